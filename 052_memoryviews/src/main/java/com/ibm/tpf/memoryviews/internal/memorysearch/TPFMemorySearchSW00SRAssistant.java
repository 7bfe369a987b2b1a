/*
 * Search assistant for a core block rendering with an LREC list pane. It creates the matching
 * worker, uses the memory block's base address as the default start, and bounds the range by the
 * core block address and the end of the last LREC in the pane. The pane is replaced together with
 * the rendering through the three-argument updateTarget.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.internal.sw00sr.LRECListPane;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECObject;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockRendering;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.ui.IWorkbenchPart;

public class TPFMemorySearchSW00SRAssistant extends
		TPFMemorySearchAbstractAssistant {
	private TPFMemorySW00SRCoreBlockRendering _memoryRendering;
	private LRECListPane _tableLREC;
	
	protected TPFMemorySearchSW00SRAssistant(TPFMemorySW00SRCoreBlockRendering memoryRendering, LRECListPane tableLREC) {
		super(memoryRendering);
		_memoryRendering = memoryRendering;
		_tableLREC = tableLREC;
	}
	
	/**
	 * Both fields are set before the superclass is retargeted, so anything the superclass update
	 * triggers sees the new pane.
	 */
	protected void updateTarget(TPFMemorySW00SRCoreBlockRendering memoryRendering, 
			LRECListPane tableLREC,
			IWorkbenchPart targetPart){
		_memoryRendering = memoryRendering;
		_tableLREC = tableLREC;
		
		super.updateTarget(memoryRendering, targetPart);
	}

	@Override
	protected ITPFMemorySearchWorker initMemorySearcherWorker(
			TPFMemorySearchDialog _searchDialog) {
		return new TPFMemorySearchSW00SRWorker(this);
	}

	@Override
	protected long getSelectedAddress() {
        // return the base address of the memory block
        IMemoryBlock memBlock = _memoryRendering.getMemoryBlock();

        // This start address stays the result when the block is not an extension or when its big
        // base address cannot be read.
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
	
	protected LRECListPane getLRECTable(){
		return _tableLREC;
	}
	
	@Override
	protected long[] getAddressRange() {
        long startAddr = _tableLREC.getCoreBlockAddress();
        long endAddr = Long.MAX_VALUE;
        
        // get the end address from the last lrec object
        Object[] listLREC = _tableLREC.getLRECList();
        // With no LRECs, the range has no upper bound.
        if (listLREC == null || listLREC.length == 0)
        	return new long[] { startAddr, endAddr };
        
        Object lastLREC = listLREC[listLREC.length-1];
        if (lastLREC instanceof LRECObject){
        	// The hex displacement of the last LREC plus its length gives its end, e.g. core block
        	// 0x2000, disp "1F0" and length 0x10 give 0x2200; if the last entry is not an
        	// LRECObject, the end stays Long.MAX_VALUE.
        	endAddr = startAddr + Long.parseLong(((LRECObject)lastLREC).disp, 16) + ((LRECObject)lastLREC).length;
        }
        
		return new long[] { startAddr, endAddr };
	}

}
