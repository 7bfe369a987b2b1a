/*
 * Opens the filter configuration dialog, but when the filter manager has no filters it first opens
 * the new-filter dialog. If that dialog is cancelled, the configuration dialog is never shown.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * TPF MallocView FilterConfig Action.
 *
 */
public class TPFMallocViewConfigureFilterAction extends Action
{

    /**
     * Constructor
     * @param actionName
     */
    public TPFMallocViewConfigureFilterAction(String actionName)
    {
        super(actionName);
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        if (TPFMallocFilterManager.getInstance().getFilterNameList().length == 0)
        {
            int rc = new TPFMallocFilterNewDialog(SystemBasePlugin.getActiveWorkbenchShell()).open();
            // Any result other than OK, such as cancel or closing the window, ends the action with
            // no filter created.
            if (rc != Window.OK)
            {
                return;
            }
        }

        new TPFMallocFilterConfigDialog(SystemBasePlugin.getActiveWorkbenchShell()).open();
    }
}
