/*
 * Supplies the EBCDIC memory rendering when the debug UI asks for this rendering type.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryEBCDICRendering;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

public class TPFMemoryEBCDICRenderingDelegate implements IMemoryRenderingTypeDelegate {

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate#createRendering(java.lang.String)
	 */
	public IMemoryRendering createRendering(String renderingId)
			throws CoreException {
		
		// Builds a new rendering for each call, passing the debug UI key for the default EBCDIC
		// code page.
		return new TPFMemoryEBCDICRendering(renderingId,
				"org.eclipse.debug.ui.defaultEbcdicCodePage");
	}
}
