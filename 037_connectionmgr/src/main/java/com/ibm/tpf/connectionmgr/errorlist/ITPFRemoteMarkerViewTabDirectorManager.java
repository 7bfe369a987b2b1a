package com.ibm.tpf.connectionmgr.errorlist;

import java.util.ArrayList;

/**
 * This interface lets errorlist views query TPF extension point
 * contributions directly.
 *
 *
 */
public interface ITPFRemoteMarkerViewTabDirectorManager {
	
	/**
	 * Get all of the 'active' extension point contributions.
	 * @return an ArrayList containing the tab director objects.
	 */
	public abstract ArrayList<ITPFRemoteMarkerViewTabDirector> getTPFRemoteMarkerViewTabDirectors();

}
