/*
 * Decides whether a marker belongs to the resources named in a selection event.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public interface ISelectionMarkerFilter 
{
	public abstract boolean select(IMarker remoteMarker, SelectionChangedEvent event);
}
