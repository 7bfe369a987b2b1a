package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the action called when double clicking on an error in the error
 * list. It looks up the marker resolver named by the markerResolverID
 * attribute of the selected marker and lets it open the file.
 * 
 * 
 */
public class RemoteErrorListFileOpener implements IDoubleClickListener
{
	/*
	 * The zOS errorloglist
	 */
	private zOSErrorListView errorListView;

	public RemoteErrorListFileOpener(zOSErrorListView errorList)
	{
		this.errorListView = errorList;
	}

	/**
	 * Only the first selected element is opened, and only when it is an IMarker; any other
	 * selection is ignored.
	 */
	public void doubleClick(DoubleClickEvent event)
	{
		ISelection selection = event.getSelection();
		if (!(selection instanceof IStructuredSelection))
		{
			return;
		}

		IStructuredSelection sel = (IStructuredSelection) selection;
		Object selectedElement = sel.getFirstElement();

		if (!(selectedElement instanceof IMarker))
			return;

		Map attributes = null;
		IMarker marker = (IMarker) selectedElement;
		try
		{
			attributes = marker.getAttributes();
		}
		catch (CoreException e)
		{
			e.printStackTrace();
		}

		// Reached when the marker's attributes could not be read, for example because the marker
		// no longer exists.
		if (attributes == null)
		{
			ConnectionPlugin
					.writeTrace("The attributes of the marker could not be found.\nThe marker might not exist.");
			return;
		}
		String markerResolverID = (String) attributes
				.get("markerResolverID");

		// The marker's "markerResolverID" attribute selects the resolver that opens the file.
		IRemoteMarkerResolver resolver = ConnectionPlugin.getDefault()
				.getTPFMarkerControlCenter().getMarkerResolver(
						markerResolverID);

		resolver.openFileForMarker(attributes);

	}
}
