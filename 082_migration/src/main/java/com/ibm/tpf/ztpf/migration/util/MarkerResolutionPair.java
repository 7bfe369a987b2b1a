package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;

import org.eclipse.core.resources.IMarker;

/**
 * This is a simple class that houses a marker and the migration
 * resolution that has been added to the marker.
 */
public class MarkerResolutionPair {
	private IMarker marker;
	private IMigrationResolution resolution;
	
	/**
	 * @param marker the marker
	 */
	public MarkerResolutionPair(IMarker marker) {
		// The resolution stays null until setResoultion is called, so a new pair counts as
		// unresolvable.
		this.marker = marker;
	}
	/**
	 * Sets the resolution to whatever is given here, whether or not it's null.
	 * If this is null when you're calling getResolution() it means that this
	 * object isn't fixable.
	 * @param resolution the resolution
	 */
	public void setResoultion(IMigrationResolution resolution) {
		// Passing null makes the pair unresolvable again; FixLineNumberComparator then sorts it
		// before every resolvable pair.
		this.resolution = resolution;
	}
	/**
	 * Return the marker for this object.
	 * @return the marker
	 */
	public IMarker getMarker() {
		return marker;
	}
	/**
	 * Return the resolution for this object.  This may be null
	 * @return the resolution.
	 */
	public IMigrationResolution getResolution() {
		return resolution;
	}

}
