/*
 * Stand-in for org.eclipse.cdt.debug.ui.memory.traditional.TraditionalMemoryByte (CDT
 * traditional memory rendering): a byte shown by the rendering.
 */
package org.eclipse.cdt.debug.ui.memory.traditional;

import org.eclipse.debug.core.model.MemoryByte;

public class TraditionalMemoryByte extends MemoryByte {

	public TraditionalMemoryByte(byte value, byte flags) {
		super(value, flags);
	}
}
