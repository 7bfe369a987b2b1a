package com.ibm.tpf.memoryviews.internal.memorysearch;

import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;

/**
 * Assistant used to search any rendering created based on the org.eclipse.debug.ui.memory.IRepositionableMemoryRendering interface 
 * 
 * Its worker extracts the load address and number of lines from the TableRenderingContentDescriptor.
 */
public class TPFMemorySearchAsynchTableAssistant extends TPFMemorySearchRepositionalAbstractAssistant
{
   public TPFMemorySearchAsynchTableAssistant(IRepositionableMemoryRendering memoryRendering)
   {
      super(memoryRendering);
   }

   
   /**
    * @see TPFMemorySearchRepositionalAbstractAssistant.initMemorySearcherWorker()
    */
   protected ITPFMemorySearchWorker initMemorySearcherWorker(TPFMemorySearchDialog searchDialog)
   {
      // Use a worker which can retrieve TableRenderingContentDescriptor instance to get load address, number of lines and etc.
      return new TPFMemorySearchAsyncTableRenderingWorker(this);
   }

   
   /**
    * @see TPFMemorySearchAbstractAssistant.getAddressRange()
    */
   protected long[] getAddressRange()
   {
      // Index 0 stays 0, so any address from 0 up to Long.MAX_VALUE is accepted. The dialog caps
      // its default 4096-byte length against this upper bound.
      long[] addressRange = new long[2];
      addressRange[1] = Long.MAX_VALUE;
      return addressRange;
   }
}
