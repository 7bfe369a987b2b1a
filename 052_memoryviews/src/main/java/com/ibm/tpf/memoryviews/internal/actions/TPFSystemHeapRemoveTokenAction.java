/*
 * Removes the token selected in the system heap tree viewer from the system heap view's shared
 * token manager.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapTreeViewer;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapView;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class TPFSystemHeapRemoveTokenAction extends Action
{
	private TPFSystemHeapTreeViewer _systemHeapTreeViewer;

	public TPFSystemHeapRemoveTokenAction(TPFSystemHeapTreeViewer treeViewer)
	{
		super();
		this._systemHeapTreeViewer = treeViewer;
		setText(MemoryViewsResource.sysHeapActionRemoveToken);
		setToolTipText(MemoryViewsResource.sysHeapActionRemoveTokenTip);
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_REMOVE_MEMORY"));
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_REMOVE_MEMORY"));
	}

	public void run()
	{
		ISelection selected = _systemHeapTreeViewer.getSelection();

		// Only structured selections are handled; anything else makes run do nothing.
		if ((selected == null) || !(selected instanceof IStructuredSelection))
		{
			return;
		}
		// Only the first selected element is removed, so a multiple selection removes one token;
		// an empty selection yields null and is ignored below.
		Object monitor = ((IStructuredSelection)selected).getFirstElement();

		// Tree elements that are not String tokens are left alone.
		if (!(monitor instanceof String))
		{
			return;
		}

		TPFSystemHeapView.getTokenManager().removeToken((String)monitor);
	}
}
