package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;

import java.math.BigInteger;

import org.eclipse.debug.internal.ui.views.memory.renderings.TableRenderingContentDescriptor;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;

public class TPFMemorySearchECBDumpWorker extends TPFMemorySearchAbstractWorker
{
   /**
    * Instantiate an worker instance with the specified assistant instance
    * 
    */
   protected TPFMemorySearchECBDumpWorker (TPFMemorySearchAbstractAssistant assistant)
   {
      super(assistant);
   }

   
   /**
    * Always succeeds. The end address is exclusive: start 0x2000 with length 0x100 scans up to
    * 0x2100.
    */
   protected boolean setSearchScope(IRepositionableMemoryRendering memRendering, long startAddr, long length)
   {
      // 1. Set search scope
      // Indicating the start and end addresses of the search scope
      long[] searchingAreaAddr = getSearchScope();
      searchingAreaAddr[0] = startAddr;
      searchingAreaAddr[1] = searchingAreaAddr[0] + length; // get address right after the ending address

      // 2. The whole search range is buffered
      long[] bufferAreaAddr = getBufferedScope();
      // The buffered range equals the search range, so the whole search range counts as available
      // without a table descriptor.
      bufferAreaAddr[0] = searchingAreaAddr[0];
      bufferAreaAddr[1] = searchingAreaAddr[1];
      
      return true;
   }

   /**
    * @See TPFMemorySearchAbstractWorker.getTableContentDescriptor()
    */
   protected TableRenderingContentDescriptor getTableContentDescriptor(IRepositionableMemoryRendering memRendering)
   {
      //TableRenderingContentDescriptor represent row/column; ECB Dump is using page to represent that
      return null;
   }
   
   /**
    * @See TPFMemorySearchAbstractWorker.getSelectedAddress()
    */
   protected BigInteger getSelectedAddress(IRepositionableMemoryRendering memoryRendering)
   {
      // ECB dump renderings report their own selected address. Other renderings use the
      // interface's selected address.
      if (memoryRendering instanceof TPFMemoryECBDumpRendering)
         return ((TPFMemoryECBDumpRendering)memoryRendering).getSelectedMemoryAddress();

      return memoryRendering.getSelectedAddress();
   }
}
