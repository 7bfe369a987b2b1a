/*
 * Toggles the ECB tree pane. It extends the non-persistent base class directly, so its status
 * always starts at true and nothing is stored.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewECBTreeAction extends ToggleViewAbstractAction
{
	public ToggleViewECBTreeAction()
	{
	}
	
	/**
	 * Declared public here, which widens the base class's protected abstract method; other callers
	 * may rely on that.
	 */
	public String getPaneId()
	{
		return "com.ibm.tpf.memoryviews.viewpane.ECB.tree"; //$NON-NLS-1$
	}

	protected String getHideViewPaneToolTip()
	{
		return MemoryViewsResource.hideViewPaneToolTipECBTree;
	}

	protected String getShowViewPaneToolTip()
	{
		return MemoryViewsResource.showViewPaneToolTipECBTree;
	}
}
