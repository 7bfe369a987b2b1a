/*
 * Lets a contributed IResourceSelectionMarkerFilter be used where the error list expects an
 * ISelectionMarkerFilter, passing each select call and its result through unchanged.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.filter.ISelectionMarkerFilter;
import com.ibm.tpf.remoteerrorlist.api.core.IResourceSelectionMarkerFilter;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class TPFRemoteMarkerSelectionFilterWrapper implements ISelectionMarkerFilter {

	private IResourceSelectionMarkerFilter _selectionFilter;
	
	protected TPFRemoteMarkerSelectionFilterWrapper(IResourceSelectionMarkerFilter selectionFilter) {
		_selectionFilter = selectionFilter;
	}

	/**
	 * True keeps the marker in the error list; false removes it.
	 */
	public boolean select(IMarker marker, SelectionChangedEvent event) {
		return _selectionFilter.select(marker, event);
	}

}
