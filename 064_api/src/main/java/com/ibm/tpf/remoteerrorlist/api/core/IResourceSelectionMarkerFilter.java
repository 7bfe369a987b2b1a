package com.ibm.tpf.remoteerrorlist.api.core;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * This class is used to filter markers that display in the error list
 * view based on resource selection.
 */
public interface IResourceSelectionMarkerFilter {
	
	/**
	 * This method tests whether markers associated with marker view selection 
	 * should be included in displayed marker list
	 *
	 * Markers which return 'true' to this test, are retained in Error List; else they are removed
	 * <p>
	 * The SelectionChangedEvent will always be a structured selection
	 * </p>
	 * @param marker The marker to test against the filter
	 * @param event The selection changed event containing the current selections
	 */
	public boolean select(IMarker marker, SelectionChangedEvent event);

}
