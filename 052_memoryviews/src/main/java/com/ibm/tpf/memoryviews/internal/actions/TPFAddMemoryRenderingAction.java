package com.ibm.tpf.memoryviews.internal.actions;

import org.eclipse.debug.internal.ui.views.memory.AddMemoryRenderingAction;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;

/**
 * Add-rendering action bound to one rendering container. See updateAction for how it differs from
 * the base class.
 */
public class TPFAddMemoryRenderingAction extends AddMemoryRenderingAction
{

	public TPFAddMemoryRenderingAction(IMemoryRenderingContainer container)
	{
		super(container);
	}

	protected void updateAction(Object debugContext)
	{
		// Intentionally does nothing: the enabled state is not updated from the debug context.
	}

}
