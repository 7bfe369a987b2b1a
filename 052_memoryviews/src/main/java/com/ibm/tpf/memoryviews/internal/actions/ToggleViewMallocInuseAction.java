/*
 * Toggles the Malloc in-use pane and gives the persistent toggle base class its pane id, tooltips,
 * a default status of true and a persistence key.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewMallocInuseAction extends PersistentToggleViewAbstractAction
{
	protected String getHideViewPaneToolTip()
	{
		return MemoryViewsResource.hideViewPaneToolTipMallocInuse;
	}
	protected String getPaneId()
	{
		return "com.ibm.tpf.memoryviews.viewpane.Malloc.inuse"; //$NON-NLS-1$
	}
	protected String getShowViewPaneToolTip()
	{
		return MemoryViewsResource.showViewPaneToolTipMallocInuse;
	}
	protected boolean getDefaultStatus()
	{
		return true;
	}
	/**
	 * Kept separate from the pane id; renaming it breaks the link to any status saved under the
	 * old key.
	 */
	protected String getPersistentId()
	{
		return "com.ibm.tpf.memoryviews.status.inuse"; //$NON-NLS-1$
	}
}
