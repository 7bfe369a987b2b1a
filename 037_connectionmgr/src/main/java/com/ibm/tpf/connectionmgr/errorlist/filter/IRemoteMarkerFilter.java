/*
 * Contract for error-list marker filters: viewer-style element selection, switches for enabling
 * filtering and selection-only mode, and a factory for the edit dialog.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.Viewer;

public interface IRemoteMarkerFilter
{	
	public abstract boolean select(Viewer viewer, Object element);
	
	public abstract void setMarkerFilterEnabled(boolean markerFilterEnabled);
	
	public abstract void setSelectionMarkerFilterEnabled(boolean selectionOnly);
	
	public abstract Dialog getFilterEditDialog(zOSErrorListView errorList);
	
	public abstract boolean isSelectionMarkerFilterEnabled();

}
