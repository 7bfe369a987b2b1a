/*
 * Stand-in for com.ibm.debug.pdt.ui.memory.traditional.ITraditionalMemoryElement (IBM debugger
 * PDT): the bytes at an address of a traditional rendering.
 */
package com.ibm.debug.pdt.ui.memory.traditional;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalMemoryByte;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;

public interface ITraditionalMemoryElement {

	TraditionalRendering getRendering();

	BigInteger getAddress();

	TraditionalMemoryByte[] getMemoryBytes();
}
