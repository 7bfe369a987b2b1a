/*
 * Stand-in for the IBM debugger PDT's rendering type of its hexadecimal and character rendering
 * (com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm): makes a HexCharUnifiedRendering.
 */
package com.ibm.debug.pdt.ui.memory.traditional;

import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

public class HexCharUnifiedRenderingTypeDelegate implements IMemoryRenderingTypeDelegate {

	public IMemoryRendering createRendering(String id) {
		return new HexCharUnifiedRendering(id);
	}
}
