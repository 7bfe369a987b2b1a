package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Actions to remove all of the markers that exist on the current tab of the
 * zOS error list.
 * 
 *  
 */
public class ErrorListRemoveAllAction extends RemoveMarkerAction
{

    /**
     * Select all of the elements on the current tab and then remove them.
     * 
     * @param errorList
     *            - the associated error list view
     * @param id
     *            the id of the action - this (strangely) is a property of the superclass. Other
     *            properties are text, tooltip and icon.
     */
    public ErrorListRemoveAllAction(zOSErrorListView errorList, String id)
    {
        super(errorList, id);
    }

    public void run()
    {
        // Acts on the currently shown tab only.
        TableViewer viewer = getErrorList().getCurrentTableViewer();
        viewer.getTable().selectAll();
        // Table.selectAll does not notify listeners. Setting the selection through the viewer
        // updates it before super.run removes the selected markers.
        viewer.setSelection(viewer.getSelection());
        super.run();
    }
}
