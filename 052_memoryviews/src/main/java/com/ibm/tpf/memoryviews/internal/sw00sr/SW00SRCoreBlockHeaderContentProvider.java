package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseContentProvider;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;

/**
 * Core block rendering provider for the header part of the core block rendering
 */
public class SW00SRCoreBlockHeaderContentProvider extends TPFMemoryBaseContentProvider{
	public SW00SRCoreBlockHeaderContentProvider(
			TPFMemorySW00SRCoreBlockHeaderRendering rendering) {
		super(rendering);
	}

	/**
	 * Lists the core block header fields by pointing the shared memory block at the selected core
	 * block, building the map children, then restoring the previous base address.
	 */
	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof MemoryMapParent))
			return new Object[] {};

		// get selected coreblock address
        BigInteger mblkAddr = ((TPFMemorySW00SRCoreBlockHeaderRendering)memoryRendering).getMemoryBlockAddress();
		// With no selected core block address there is nothing to show, so the result is an empty
		// list.
		if (mblkAddr == null || mblkAddr.signum() == 0)
			return new Object[] {};

		try {
	        // save original memory base address
	        BigInteger originalAddress = SW00SRCoreBlockUtil.getMemoryBlockAddress(memoryRendering);

	        // change memory base address to the coreblock header address
	        SW00SRCoreBlockUtil.setMemoryBlockAddress(memoryRendering, mblkAddr);

	        // get parent element from memory map
	        MemoryMapParent rootElement = getMemoryParent(mblkAddr);
	        // The base address is restored here too, so a failed map lookup does not leave the
	        // block pointing at the core block.
	        if (rootElement == null) {
	            // restore memory base address
	            if (originalAddress != null)
	                SW00SRCoreBlockUtil.setMemoryBlockAddress(memoryRendering, originalAddress);
	            return new Object[] {};
	        }

	        // generate child element
			Object[] children = super.getChildren(rootElement);

            // restore memory base address
	        if (originalAddress != null)
	            SW00SRCoreBlockUtil.setMemoryBlockAddress(memoryRendering, originalAddress);
			
			TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItems(children, memoryRendering);

			return children;
		} catch (DebugException e) {
			memoryRendering.handleDebugError(e);
			return new Object[] {};
		}
	}

	/**
     * @param address
     * @return
	 */
	private MemoryMapParent getMemoryParent(BigInteger address) {
		IMemoryBlockExtension mbExt = SW00SRCoreBlockUtil
				.getMemoryBlock(memoryRendering);
		if (mbExt == null) {
			return null;
		}

		try {
			mbExt.setBaseAddress(address);

			// set memory block to the rendering
			MemoryMapLayout layout = ((TPFMemorySW00SRCoreBlockHeaderRendering)memoryRendering).setMemoryBlock(mbExt);
			if (layout == null || layout.getRootElement() == null)
				return null;

			MapElement mapParent = layout.getRootElement();
			mapParent = mapParent.getParent();
			return (MemoryMapParent) mapParent;
		} catch (DebugException e) {
			memoryRendering.handleDebugError(e);
		}
		
		return null;
	}
}
