/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMapSelection (IBM debugger memory map), written
 * from its callers in this project: an area of memory selected in a memory map rendering.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;

public class MemoryMapSelection {

	private final AbstractMemoryMapRendering fRendering;
	private final BigInteger fAddress;
	private final int fLength;
	private final boolean fReference;

	public MemoryMapSelection(AbstractMemoryMapRendering rendering, BigInteger address, int length, boolean reference) {
		fRendering = rendering;
		fAddress = address;
		fLength = length;
		fReference = reference;
	}

	public AbstractMemoryMapRendering getRendering() {
		return fRendering;
	}

	public BigInteger getAddress() {
		return fAddress;
	}

	public int getLength() {
		return fLength;
	}

	/** True when the area is the one a reference (pointer) field points at. */
	public boolean isReference() {
		return fReference;
	}
}
