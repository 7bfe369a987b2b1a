package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

/**
 * A Hide/Show check box menu item which controls whether
 * the ECB info block formatted text is displayed/hidden.
 */
public class ToggleViewECBTextAction extends ToggleViewAbstractAction
{
	protected String getHideViewPaneToolTip()
	{
		return MemoryViewsResource.hideViewPaneToolTipECBText;
	}

	protected String getPaneId()
	{
		// The view finds the pane by this id, so it must stay in step with the view's pane ids.
		return "com.ibm.tpf.memoryviews.viewpane.ECB.EBCDIC"; //$NON-NLS-1$
	}

	protected String getShowViewPaneToolTip()
	{
		return MemoryViewsResource.showViewPaneToolTipECBText;
	}
}
