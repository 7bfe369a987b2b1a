/*
 * Adapts the shared memory search to a memory map rendering. It creates the map worker, gives the
 * search range and its default start from the rendering's memory block, and exposes the current
 * map selection so the worker can step between results. It keeps its own typed rendering field,
 * which updateTarget refreshes before handing the new target to the superclass.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.ui.IWorkbenchPart;

public class TPFMemorySearchMapAssistant extends
		TPFMemorySearchAbstractAssistant {
	private MemoryMapRendering _memoryMapRendering;

	public TPFMemorySearchMapAssistant(MemoryMapRendering memoryRendering) 
	{
		super(memoryRendering);
		_memoryMapRendering = memoryRendering;
	}

	@Override
	protected ITPFMemorySearchWorker initMemorySearcherWorker(TPFMemorySearchDialog _searchDialog) 
	{
		// Every call makes a new worker tied to this assistant, so the worker can read the
		// selection back through getMemoryMapSelection; the dialog argument is not used.
		return new TPFMemorySearchMapWorker(this);
	}

	/**
	 * @see TPFMemorySearchAbstractAssistant#getAddressRange
	 */
	protected long[] getAddressRange() 
	{
		long length = _memoryMapRendering.getRootElement().getLength();
		try {
			IMemoryBlockExtension memBLK = (IMemoryBlockExtension)_memoryMapRendering.getMemoryBlock();
			long startAddr = memBLK.getBigBaseAddress().longValue();
			// The range runs from the block's base address over the root element's length, e.g.
			// base 0x1000 with length 0x200 gives {0x1000, 0x1200}.
			return new long[] {startAddr, startAddr+length};
		} catch (DebugException e) {
			e.printStackTrace();
		}
		// Reached only when the base address cannot be read, so the range falls back to every
		// non-negative address.
		return new long[] { 0, Long.MAX_VALUE };
	}

	/**
	 * @see TPFMemorySearchAbstractAssistant#getSelectedAddress
	 */
	protected long getSelectedAddress() 
	{
        MemoryMap selection = TPFMemorySearchUtil.getSelection(_memoryMapRendering);
        if (selection != null)
        {
        	return selection.getAddress().longValue();
        }
        // if there is no selection, return the base address of the memory block
        IMemoryBlock memBlock = _memoryMapRendering.getMemoryBlock();
        // The plain start address is the answer when the block is not an extension or when reading
        // its big base address fails.
        long addr = memBlock.getStartAddress();
        if (memBlock instanceof IMemoryBlockExtension){
        	try {
				addr = ((IMemoryBlockExtension)memBlock).getBigBaseAddress().longValue();
			} catch (DebugException e) {
				e.printStackTrace();
			}
        }
        return addr;
	}

	/**
	 * @see TPFMemorySearchAbstractAssistant#updateTarget
	 */
	@Override
	protected void updateTarget(IMemoryRendering memoryRendering,
			IWorkbenchPart targetPart) 
	{
		if (memoryRendering instanceof MemoryMapRendering)
        {
        	// Other rendering kinds leave the old map rendering in this field, even though the
        	// superclass still receives the new rendering.
        	_memoryMapRendering = (MemoryMapRendering)memoryRendering;
        }
		
        super.updateTarget(memoryRendering, targetPart);		
	}
	
	/**
	 * @return the current selected memory map
	 */
	protected MemoryMap getMemoryMapSelection(){
		return TPFMemorySearchUtil.getSelection(_memoryMapRendering);
	}
}
