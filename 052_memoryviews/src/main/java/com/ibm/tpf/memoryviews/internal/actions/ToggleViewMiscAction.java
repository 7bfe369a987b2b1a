/*
 * Toggles the ECB summary misc pane and gives the persistent toggle base class its pane id,
 * tooltips, a default status of false and a persistence key.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewMiscAction extends PersistentToggleViewAbstractAction
{
	protected String getHideViewPaneToolTip()
	{
		return MemoryViewsResource.hideViewPaneToolTipMisc;
	}
	protected String getPaneId()
	{
		return "com.ibm.tpf.memoryviews.viewpane.ECBSummary.misc"; //$NON-NLS-1$
	}
	protected String getShowViewPaneToolTip()
	{
		return MemoryViewsResource.showViewPaneToolTipMisc;
	}
	protected boolean getDefaultStatus()
	{
		return false;
	}
	/**
	 * Kept separate from the pane id; renaming it breaks the link to any status saved under the
	 * old key.
	 */
	protected String getPersistentId()
	{
		return "com.ibm.tpf.memoryviews.status.misc"; //$NON-NLS-1$
	}
}
