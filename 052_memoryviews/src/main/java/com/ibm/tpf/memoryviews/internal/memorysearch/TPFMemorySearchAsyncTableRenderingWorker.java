package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering;

import java.math.BigInteger;

import org.eclipse.debug.internal.ui.views.memory.renderings.TableRenderingContentDescriptor;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;

/**
 * Worker used to search any rendering created based on the org.eclipse.debug.ui.memory.IRepositionableMemoryRendering interface 
 * 
 * It will extract the load address, number of lines and buffer sizes from the TableRenderingContentDescriptor and use the information to determine the buffered scope.
 */
public class TPFMemorySearchAsyncTableRenderingWorker extends TPFMemorySearchAbstractWorker
{
   private TableRenderingContentDescriptor _contentDescriptor;
   
   /**
    * Instantiate an worker instance with the specified assistant instance
    * 
    */
   protected TPFMemorySearchAsyncTableRenderingWorker (TPFMemorySearchAbstractAssistant assistant)
   {
      super(assistant);
   }

   
   /**
    * Sets the search range [startAddr, startAddr + length) and the buffered range the rendering
    * holds. Returns false, leaving both ranges untouched, when no descriptor with lines is
    * available.
    */
   protected boolean setSearchScope(IRepositionableMemoryRendering memRendering, long startAddr, long length)
   {
      _contentDescriptor = getTableContentDescriptor(memRendering);
      if (_contentDescriptor == null)
         return false;
      
      // 1. Set search scope
      // Indicating the start and end addresses of the search scope
      long[] searchingAreaAddr = getSearchScope();
      searchingAreaAddr[0] = startAddr;
      searchingAreaAddr[1] = searchingAreaAddr[0] + length; // get address right after the ending address

      // 2. update top address
      BigInteger currentTopAddr = _contentDescriptor.getLoadAddress();
      setCurrentTopAddress(currentTopAddr);
      
      // 3. scan buffer size -- used to depict the address range available in the rendering
      // considering the rendering's pre-buffer, post buffer and the number of line to decide how much address will be available for searching
      long[] bufferAreaAddr = getBufferedScope();
      int addressableUnitsPerLine = getAddressableUnitPerLine(memRendering);
      // The buffered range runs from preBuffer lines above the load address to numLines +
      // postBuffer lines below it. Example: load address 0x1000, 16 units per line and 20/40/20
      // lines give 0xEC0 to 0x13C0.
      bufferAreaAddr[0] = currentTopAddr.subtract(BigInteger.valueOf(_contentDescriptor.getPreBuffer() * addressableUnitsPerLine)).longValue();
      bufferAreaAddr[1] = currentTopAddr.add(BigInteger.valueOf(_contentDescriptor.getNumLines() * addressableUnitsPerLine)).longValue();
      bufferAreaAddr[1] += BigInteger.valueOf(_contentDescriptor.getPostBuffer() * addressableUnitsPerLine).longValue();
      
      return true;
   }
   
   /**
    * @See TPFMemorySearchAbstractWorker.getTableContentDescriptor()
    */
   protected TableRenderingContentDescriptor getTableContentDescriptor(IRepositionableMemoryRendering memRendering)
   {
      // The first descriptor found is kept for the life of this worker, and the rendering is not
      // asked again.
      if (_contentDescriptor != null)
         return _contentDescriptor;
      
      _contentDescriptor = memRendering.getAdapter(TableRenderingContentDescriptor.class);
      // A descriptor with no lines gives no usable buffer, so it is treated as absent.
      if (_contentDescriptor != null && (_contentDescriptor.getNumLines() > 0))
         return _contentDescriptor;
      
      return null;
   }
   
   /**
    * @See TPFMemorySearchAbstractWorker.getSelectedAddress()
    */
   protected BigInteger getSelectedAddress(IRepositionableMemoryRendering memoryRendering)
   {
      return memoryRendering.getSelectedAddress();
   }
   
   /**
    * @see TPFMemorySearchAbstractWorker.setSearchScopeForUnified()
    */
   protected boolean setSearchScopeForUnified(HexCharUnifiedRendering memRendering, long startAddr, long length)
   {
      // Unlike setSearchScope, this never fails. Only the visible rows count as buffered: 16 bytes
      // per line and 30 rows give viewport to viewport + 0x1E0.
      long[] searchingAreaAddr = getSearchScope();
      searchingAreaAddr[0] = startAddr;
      searchingAreaAddr[1] = searchingAreaAddr[0] + length; // get address right after the ending address

      // 2. update top address
      BigInteger currentTopAddr = memRendering.getViewportAddress();
      setCurrentTopAddress(currentTopAddr);
      
      // 3. scan buffer size -- used to depict the address range available in the rendering
      // the visible rows starting at the viewport address are available for searching
      long[] bufferAreaAddr = getBufferedScope();
      bufferAreaAddr[0] = currentTopAddr.longValue();
      bufferAreaAddr[1] = currentTopAddr.add(BigInteger.valueOf(memRendering.getBytesPerLine() * memRendering.getRowCount())).longValue();
      
      return true;
   }
}
