/*
 * Clears every token from the token manager that the system heap view exposes through a static
 * accessor. The action keeps no state of its own, so every instance acts on that same manager.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapView;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;

/**
 * Removes every token from the shared token manager of the system heap view.
 */
@SuppressWarnings("restriction")
public class TPFSystemHeapRemoveAllTokensAction extends Action
{
	public TPFSystemHeapRemoveAllTokensAction()
	{
		super();
		setText(MemoryViewsResource.sysHeapActionRemoveAllTokens);
		setToolTipText(MemoryViewsResource.sysHeapActionRemoveAllTokensTip);
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_REMOVE_ALL")); //$NON-NLS-1$
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_REMOVE_ALL")); //$NON-NLS-1$
	}

	public void run()
	{
		TPFSystemHeapView.getTokenManager().removeAllTokens();
	}
}
