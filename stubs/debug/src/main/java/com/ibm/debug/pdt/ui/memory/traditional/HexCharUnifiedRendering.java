/*
 * Stand-in for com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering (IBM debugger
 * PDT), written from its callers in this project: the debugger's hexadecimal and character
 * rendering, a traditional rendering.
 */
package com.ibm.debug.pdt.ui.memory.traditional;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;

public class HexCharUnifiedRendering extends TraditionalRendering {

	public HexCharUnifiedRendering(String id) {
		super(id);
	}

	public int getBytesPerLine() {
		return fRendering == null ? 16 : fRendering.getBytesPerLine();
	}

	public int getRowCount() {
		return fRendering == null ? 32 : fRendering.getRowCount();
	}

	/** The bytes from the selected address to the end of its column. */
	public MemoryByte[] getSelectedAsBytes() {
		BigInteger address = getSelectedAddress();
		if (address == null || !(getMemoryBlock() instanceof IMemoryBlockExtension)) {
			return new MemoryByte[0];
		}
		int column = fRendering == null ? 4 : fRendering.getBytesPerColumn();
		try {
			return ((IMemoryBlockExtension) getMemoryBlock()).getBytesFromAddress(address, column);
		} catch (DebugException e) {
			return new MemoryByte[0];
		}
	}
}
