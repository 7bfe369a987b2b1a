/*
 * Persistent toggle action for a second view pane. It supplies the pane id, the status key, the
 * show and hide tooltips, and a default status of false.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.actions.PersistentToggleViewAbstractAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

public class ToggleViewALASCTextAction extends PersistentToggleViewAbstractAction
{
    /**
     * The default is false here, while the hex pane's default is true.
     */
    protected boolean getDefaultStatus()
    {
        return false;
    }

    protected String getPersistentId()
    {
        return "com.ibm.tpf.memoryviews.status.alasc.mem2"; //$NON-NLS-1$
    }

    protected String getHideViewPaneToolTip()
    {
        return MemoryViewsResource.hideViewPaneToolTipALASCText;
    }

    protected String getPaneId()
    {
        return "com.ibm.tpf.memoryviews.viewpane.alasc.mem2"; //$NON-NLS-1$
    }

    protected String getShowViewPaneToolTip()
    {
        return MemoryViewsResource.showViewPaneToolTipALASCText;
    }

}
