/*
 * Stand-in for com.ibm.debug.pdt.internal.core.model.View (IBM debugger PDT): one view of a
 * program's source (source, listing or disassembly).
 */
package com.ibm.debug.pdt.internal.core.model;

public class View {

	private final boolean fDisassembly;

	public View(boolean disassembly) {
		fDisassembly = disassembly;
	}

	public boolean isDisassemblyView() {
		return fDisassembly;
	}
}
