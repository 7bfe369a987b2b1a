/*
 * Provides memory search for the ECB dump rendering: it reports the rendering's selected address,
 * limits the searchable range to the memory block's base address plus its length, and hands
 * searches to an ECB dump worker. The search action keeps one static assistant, so updateTarget
 * refreshes the rendering field that getSelectedAddress and getAddressRange read.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryECBDumpRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.ui.IWorkbenchPart;

public class TPFMemorySearchECBDumpAssistant extends TPFMemorySearchRepositionalAbstractAssistant
{
   private TPFMemoryECBDumpRendering _memoryRendering;
   public TPFMemorySearchECBDumpAssistant(TPFMemoryECBDumpRendering memoryRendering)
   {
      super(memoryRendering);
      _memoryRendering = memoryRendering;
   }
   
   @Override
   protected long getSelectedAddress()
   {
      return _memoryRendering.getSelectedMemoryAddress().longValue();
   }

   /**
    * @see TPFMemorySearchRepositionalAbstractAssistant.initMemorySearcherWorker()
    */
   protected ITPFMemorySearchWorker initMemorySearcherWorker(TPFMemorySearchDialog searchDialog)
   {
      // ECB Dump uses a worker which treats the whole search range as buffered
      return new TPFMemorySearchECBDumpWorker(this);
   }

   /**
    * @see TPFMemorySearchAbstractAssistant.getAddressRange()
    */
   protected long[] getAddressRange()
   {
      long length = TPFMemoryViewsUtil.getMemoryBlockLength(_memoryRendering);
      try
      {
         IMemoryBlockExtension memBLK = (IMemoryBlockExtension)_memoryRendering.getMemoryBlock();
         long startAddr = memBLK.getBigBaseAddress().longValue();

         // The dialog rejects any start plus length above the second value, so it is one past the
         // last byte: base 0x1000 and length 0x200 give {0x1000, 0x1200}.
         return new long[] {startAddr, startAddr + length};
      }
      catch (DebugException e)
      {
         e.printStackTrace();
      }
      // If reading the base address fails, the range falls back to zero through Long.MAX_VALUE.
      long[] addressRange = new long[2];
      addressRange[1] = Long.MAX_VALUE;
      return addressRange;
   }
   
   protected void updateTarget(IMemoryRendering memoryRendering, IWorkbenchPart targetPart)
   {
      // Any other rendering type leaves the field on the previous ECB dump rendering, while the
      // superclass still gets the new target.
      if (memoryRendering instanceof TPFMemoryECBDumpRendering)
         _memoryRendering = (TPFMemoryECBDumpRendering)memoryRendering;
      
      super.updateTarget(memoryRendering, targetPart);
   }
}
