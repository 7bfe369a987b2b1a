/*
 * Persistent toggle action for a view pane. It gives the pane id, the stored-status key, the show
 * and hide tooltips, and a default status of true.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.actions.PersistentToggleViewAbstractAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewDetacDLAction extends PersistentToggleViewAbstractAction
{
    protected String getHideViewPaneToolTip()
    {
        return MemoryViewsResource.hideViewPaneToolTipDetacDL;
    }

    protected String getPaneId()
    {
        return "com.ibm.tpf.memoryviews.viewpane.Detac.dl"; //$NON-NLS-1$
    }

    protected String getShowViewPaneToolTip()
    {
        return MemoryViewsResource.showViewPaneToolTipDetacDL;
    }

    protected boolean getDefaultStatus()
    {
        return true;
    }

    protected String getPersistentId() 
    {
    	// This key differs from the decb action's key, so each pane's status is stored on its own.
    	return "com.ibm.tpf.memoryviews.status.detac.dl"; //$NON-NLS-1$
    }
}
