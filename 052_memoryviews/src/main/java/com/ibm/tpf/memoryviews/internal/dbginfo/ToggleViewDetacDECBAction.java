/*
 * Persistent toggle action for a view pane. It supplies the pane id, the key for the stored
 * status, the show and hide tooltips, and a default status of true.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.actions.PersistentToggleViewAbstractAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewDetacDECBAction extends PersistentToggleViewAbstractAction
{
    protected String getHideViewPaneToolTip()
    {
        return MemoryViewsResource.hideViewPaneToolTipDetacDECB;
    }

    protected String getPaneId()
    {
        return "com.ibm.tpf.memoryviews.viewpane.Detac.decb"; //$NON-NLS-1$
    }

    protected String getShowViewPaneToolTip()
    {
        return MemoryViewsResource.showViewPaneToolTipDetacDECB; 
    }

    protected boolean getDefaultStatus()
    {
        return true;
    }

    protected String getPersistentId() 
    {
    	// This status key is distinct from the dl action's key, so the two panes keep separate
    	// stored states.
    	return "com.ibm.tpf.memoryviews.status.detac.decb"; //$NON-NLS-1$
    }
}
