/*
 * Matches markers against the resources currently selected in a viewer. As a selection listener,
 * it records each valid event from a focused viewer in SelectionMarkerFilterManager and refreshes
 * the visible error lists whose selection-filter action is checked. Later, select is called for
 * each marker and judges it against the recorded event. Both paths require a non-empty structured
 * selection, and select accepts every marker when the event fails that test. Subclasses supply
 * internalSelect.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.IErrorListView;
import com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerResolver;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerResolverManager;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractSelectionMarkerFilter implements ISelectionMarkerFilter, ISelectionChangedListener{

	
	/**
	 * Without a usable event, markers are kept rather than hidden.
	 */
	public boolean select(IMarker remoteMarker, SelectionChangedEvent event)
	{
		if (!basicValidation(event))
		{
			return true;
		}
		return internalSelect(remoteMarker, event);
	}
	
	protected abstract boolean internalSelect(IMarker remoteMarker, SelectionChangedEvent event);	
	
	public void selectionChanged(SelectionChangedEvent event) 
	{	
		if (!basicValidation(event))
		{
			return;
		}
		
		// An event whose viewer control lacks focus is ignored and does not replace the stored
		// event.
		if (!validateControl(event))
		{
			return; 
		}
		SelectionMarkerFilterManager mgr= SelectionMarkerFilterManager.getInstance();
		// Stored before the refresh so that the refreshed views filter against this event through
		// isMarkerSelectedByResourceList.
		mgr.setCurrentSelectionEvent(event);
		Vector<IErrorListView> errorLists= mgr.getErrorLists();
		Vector<Boolean> isErrorListViewVisible= mgr.getErrorListViewVisibleStatus();	
		// The two vectors are parallel by index; if their sizes differ, no view is refreshed.
		if(errorLists == null || isErrorListViewVisible == null || (errorLists.size() != isErrorListViewVisible.size())){
			return;
		}
		for(int i=0;i< errorLists.size(); i++){
			IErrorListView curView= errorLists.elementAt(i);
			Boolean state= isErrorListViewVisible.elementAt(i);
			if(curView != null && state != null && state.booleanValue())
				if( curView.getEnableSelectionFilterAction() != null && curView.getEnableSelectionFilterAction().isChecked()){
					curView.refreshErrorList();
				}
		}		
	}

	private boolean basicValidation(SelectionChangedEvent event) 
	{
		if ((event == null) || (event.getSelection() == null))
		{
			writeTrace("Null selection change event");
			return false;
		}
		ISelection selection = event.getSelection();
		if (!(selection instanceof StructuredSelection))
		{
			writeTrace("Invalid Selection: " + selection.getClass().getName());
			return false;
		}		
		StructuredSelection currentSelection = (StructuredSelection)selection;
		if (currentSelection.size() < 1)
		{
			writeTrace("Empty Selection: " + selection.getClass().getName());
			return false;
		}

		return true;
	}

	public void writeTrace(String errorMSG) {
		ConnectionPlugin.writeTrace(getClass().getName(), errorMSG, 100);
	}

	/**
	 * Accepts only a Viewer source whose control has focus; a source that is itself a Control
	 * leaves control null and is rejected.
	 */
	private boolean validateControl(SelectionChangedEvent event) 
	{
		Object source = event.getSource();
		Control control = null;
		if (!(source instanceof Control))
		{
			if (source instanceof Viewer)
			{
				Viewer viewer = (Viewer)source;
				control = viewer.getControl();
			}
		}
		if ((control != null) && control.isFocusControl())
		{
			return true;
		}

		if (control == null)
		{
			writeTrace("Null selected control");
		}
		else
		{
			writeTrace("Control is not in focus: " + control.getClass().getName());
		}
		return false;
	}

	/**
	 * Uses the resolver registered under the ID when it adapts to ISelectionMarkerFilter;
	 * otherwise the marker is rejected.
	 */
	protected boolean handleNonDefaultMarker(IMarker remoteMarker, SelectionChangedEvent event, String markerResolverID) 
	{
		IRemoteMarkerResolver resolver = RemoteMarkerResolverManager.getInstance().getMarkerResolver(markerResolverID);
		if ((resolver != null) && (resolver instanceof IAdaptable) && (((IAdaptable)resolver).getAdapter(ISelectionMarkerFilter.class) != null))
		{
			ISelectionMarkerFilter filter = ((IAdaptable)resolver).getAdapter(ISelectionMarkerFilter.class);
			return filter.select(remoteMarker, event);
		}
		return false;
	}	
}
