/*
 * Persistent toggle action for one view pane. It supplies the pane id, the key under which its
 * status is stored, its show and hide tooltips, and a default status of true.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.actions.PersistentToggleViewAbstractAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewALASCHexAction extends PersistentToggleViewAbstractAction
{
    protected boolean getDefaultStatus()
    {
        return true;
    }

    protected String getPersistentId()
    {
        // This key differs from the text pane's key (mem2), so each pane's status is stored
        // separately.
        return "com.ibm.tpf.memoryviews.status.alasc.mem1"; //$NON-NLS-1$
    }

    protected String getHideViewPaneToolTip()
    {
        return MemoryViewsResource.hideViewPaneToolTipALASCHex;
    }

    protected String getPaneId()
    {
        return "com.ibm.tpf.memoryviews.viewpane.alasc.mem1"; //$NON-NLS-1$
    }

    protected String getShowViewPaneToolTip()
    {
        return MemoryViewsResource.showViewPaneToolTipALASCHex;
    }

}
