package com.ibm.tpf.memoryviews.internal.memorysearch;

import org.eclipse.debug.ui.memory.IMemoryRendering;

/**
 * <p>
 *  TPFMemorySegmentSearchElement is a helper class.  It contains the IMemoryRendering and the address range of a segment in the given rendering.
 */

public class TPFMemorySegmentSearchElement {
	/**
	 * Stored as passed, without a copy, so later changes by the caller are visible here.
	 */
	private long[] _addressRange;
	private IMemoryRendering _memoryRendering;
	
	/**
	 * Pairs a rendering with one segment's address range in it.
	 */
	public TPFMemorySegmentSearchElement(IMemoryRendering rendering, long[] addressRange) {
		_addressRange = addressRange;
		_memoryRendering = rendering;
	}

	/**
	 * @return the memoryRendering
	 */
	protected IMemoryRendering getMemoryRendering() {
		return _memoryRendering;
	}

	/**
	 * @return the addressRange
	 */
	protected long[] getAddressRange() {
		return _addressRange;
	}

}
