package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Selects all of the markers in the current table
 * 
 *  
 */
public class ErrorListSelectAllAction extends ErrorListAction
{

    /**
     * Select all of the elements on the current tab.
     * 
     * @param errorList
     *            - the associated error list view
     * @param id
     *            the id of the action - this (strangely) is a property of the superclass. Other
     *            properties are text, tooltip and icon.
     */
    public ErrorListSelectAllAction(zOSErrorListView errorList, String id)
    {
        super(errorList, id);
    }

    public void run()
    {
        // Acts on the currently shown tab only.
        TableViewer viewer = getErrorList().getCurrentTableViewer();
        viewer.getTable().selectAll();
        // Table.selectAll does not notify listeners. Setting the selection through the viewer
        // makes the change visible to them.
        viewer.setSelection(viewer.getSelection());
    }
}
