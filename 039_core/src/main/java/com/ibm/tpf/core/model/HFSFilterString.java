package com.ibm.tpf.core.model;

import com.ibm.etools.remote.project.common.filters.ILogicalFilterString;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.DisconnectModeStatusManager;

/**
 * Logical filter string backed by a ConnectionPath. Most accessors return null or false when the
 * path is null instead of throwing.
 */
public class HFSFilterString implements ILogicalFilterString {
	private ConnectionPath path;
	
	public HFSFilterString(ConnectionPath path){
		// Keeps the given path object itself, so the setters below change it for every holder of
		// that object.
		this.path = path;
	}
	
	public HFSFilterString(HFSFilterString filterString){
		// The copy gets its own ConnectionPath, so setters on the copy leave the original's path
		// unchanged.
		this.path = new ConnectionPath(filterString.getPath(), filterString.getPattern(), filterString.getHostname(), filterString.getUserId());
	}
	
	public String getFilterString(){
		if (path != null)
			return path.getUNCName();
		return null;
	}

	public String getHostname() {
		if (path != null){
			return path.getRemoteSystemName();
		}
		return null;
	}

	public void setHostname(String hostName) {
		if (path != null){
			path.setRemoteSystemName(hostName);
		}
	}

	public String getPath() {
		if (path != null){
			return path.getPath();
		}
		return null;
	}

	public void setPath(String path) {
		// A null argument is ignored here, while the other setters pass null through.
		if (path != null && this.path != null){
			this.path.setPath(path);
		}
	}

	public String getPattern() {
		if (path != null){
			return path.getFilter();
		}
		return null;
	}

	public void setPattern(String pattern) {
		if (path != null){
			path.setFilter(pattern);
		}
	}

	public boolean containsWildCard() {
		if (path != null){
			return path.isBroad();
		}
		return false;
	}

	public boolean includes(ILogicalFilterString filterString) {
		// The argument must be an HFSFilterString, or a ClassCastException is thrown. This path
		// must also be non-null.
		ConnectionPath pathToCompare = ((HFSFilterString)filterString).getConnectionPath();
		return path.includes(pathToCompare);
	}

	public boolean hasOverlap(ILogicalFilterString filterString){
		ConnectionPath pathToCompare = ((HFSFilterString)filterString).getConnectionPath();
		return path.overlapsOnAnyLevel(pathToCompare);
	}
	
	/**
	 * Returns whether the connection path behind this includes subdirectories.
	 */
	public boolean includesSubDirectories() {
		return path.includesSubdirectories();
	}
	
	/**
	 * Tests if this filter string is on the same system
	 * as the given filter string.
	 */
	public boolean isOnSameSystem(ILogicalFilterString filterString){
		if (path != null){
			return path.isOnSameSystem(((HFSFilterString)filterString).getConnectionPath());
		}
		return false;
	}
	
	/**
	 * Tests if this filter string is on the same system
	 * as the given filter string.  This version works on a ConnectionPath instead
	 * of a HFSFilterString.
	 */
	public boolean isOnSameSystem(ConnectionPath filterString){
		if (path != null){
			return path.isOnSameSystem(filterString);
		}
		return false;
	}
	
	/**
	 * Always returns false.
	 */
	public boolean isOnSameSubSystem(ILogicalFilterString filterString) {
		// Always false, whatever the argument.
		return false;
	}

	public boolean equalsIgnorePattern(ILogicalFilterString filterString) {
		return path.isEqualUpToFilterPattern(((HFSFilterString)filterString).getConnectionPath());
	}
	
	/**
	 * @return true if the connection path behind this represents a file.
	 * @see ConnectionPath#isFilesOnly()
	 */
	public boolean isFilesOnly(){
		if (path != null){
			return path.isFilesOnly();
		}
		return false;
	}
	
	public ConnectionPath getConnectionPath(){
		return path;
	}
	
	/**
	 * Is this filterstring pointing to the local host?
	 */
	public boolean isLocal() {
	   boolean is_local = false;
	   // The hostname is null when there is no path.
	   if (DisconnectModeStatusManager.isLocalHost(getHostname()))
	     is_local = true;
	   return is_local;
	}	
	
	/**
	 * Set whether this ConnectionPath represents a file location.
	 * @param filesOnly true if this connection path represents a file.
	 */
	public void setFilesOnly(boolean filesOnly){
		// Requires a non-null path.
		path.setFilesOnly(filesOnly);
	}
	
	public String getUserId() {
		if (path != null){
			return path.getUserId();
		}
		return null;
	}

	public void setUserID(String userID) {
		if (path != null){
			path.setUserID(userID);
		}	
	}
	
	/**
	 * Gets the absolute name of the filter string.  This is specific to the representation
	 * and not an acutal indicator of the absolute name of what the filter logically represents.
	 * @return the absolute name.
	 * @see ConnectionPath#getAbsoluteName()
	 */
	public String getAbsoluteName(){
		if (path != null){
			return path.getAbsoluteName();
		}
		return null;
	}
	
	/**
	 * Gets the display name for the resource.
	 */
	public String getDisplayName(){
		if (path != null){
			return path.getDisplayName();
		}
		return null;
	}
	
	/**
	 * FullName (path is a folder path and the filter) 
	 * If the filter is empty, use the folder path
	 * @return the complete path
	 */
	public String getPathWithFilterOrFileName() {
		if (path != null){
			return path.getPathWithFilterOrFileName();
		}
		return null;
	}
	
	  /**
	   * Overriding equals
	   */
	  public boolean equals(Object obj) {
	  	// instanceof is false for null, so equals(null) returns false. Only the paths are
	  	// compared, and the other object's path must be non-null.
	  	if (obj instanceof HFSFilterString == false)
	  		return false;
	  	
	  	return ((HFSFilterString)obj).path.equals(path);
	  }

	  /**
	   * Overriding hashCode to match equals
	   */
	  public int hashCode() {
	  	return path == null ? 0 : path.hashCode();
	  }
}
