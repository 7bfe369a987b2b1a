package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.views.tasklist.TaskPropertiesDialog;

/**
 *  Opens the properties dialog for the first selected marker in the error list.
 */
public class ErrorListPropertiesAction extends ErrorListAction
{
	public ErrorListPropertiesAction(zOSErrorListView errorList, String id)
	{
		super(errorList, id);
	}
	public void run()
	{
		getSelection();
		if (selection.isEmpty()) 
		{
			return;
		}
		// Only the first selected element is used; an element that is not a marker opens nothing.
		Object o = selection.getFirstElement();
		if (o instanceof IMarker)
		{
			TaskPropertiesDialog dialog = new TaskPropertiesDialog(getShell());
			dialog.setMarker((IMarker)o);
			dialog.open();
		}

	}
}
