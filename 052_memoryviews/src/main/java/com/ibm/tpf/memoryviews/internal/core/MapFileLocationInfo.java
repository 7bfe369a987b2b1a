/*
 * A mutable value holder for a map file's location: the file path, the rseProfile and
 * rseConnection strings, and a remote flag. Fields start as empty strings and false, and the
 * setters store any value given.
 */
package com.ibm.tpf.memoryviews.internal.core;

/**
 * This class holds the location information of a Map file
 */
public class MapFileLocationInfo {

	/**
	 * These defaults stay in place only when the no-argument constructor is used; the other
	 * constructors overwrite all four fields.
	 */
	private String rseProfile = ""; //$NON-NLS-1$
	private String rseConnection = ""; //$NON-NLS-1$
	private String mapFileLocation = ""; //$NON-NLS-1$
	private boolean isRemote = false;
	
	/**
	 * Leaves every field at its default of an empty string or false.
	 */
	public MapFileLocationInfo() {
		
	}
	/**
	 * Constructor
	 * @param mapFileLocation
	 */
	public MapFileLocationInfo(String mapFileLocation){
		// Delegates with an empty profile, an empty connection and isRemote false, so only the
		// path is set.
		this("", "", mapFileLocation, false); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Constructor
	 * @param rseProfile
	 * @param rseConnection
	 * @param mapFileLocation
	 * @param isRemote
	 */
	public MapFileLocationInfo(String rseProfile, String rseConnection, String mapFileLocation, boolean isRemote){
		// Arguments are stored unchecked, so a null argument replaces the empty-string default.
		this.rseProfile = rseProfile;
		this.rseConnection = rseConnection;
		this.mapFileLocation = mapFileLocation;
		this.isRemote = isRemote;
	}
	
	
	public String getMapFileLocation() {
		return mapFileLocation;
	}
	public void setMapFileLocation(String mapFileLocation) {
		this.mapFileLocation = mapFileLocation;
	}


	public String getRseConnection() {
		return rseConnection;
	}


	public void setRseConnection(String rseConnection) {
		this.rseConnection = rseConnection;
	}


	public String getRseProfile() {
		return rseProfile;
	}


	public void setRseProfile(String rseProfile) {
		this.rseProfile = rseProfile;
	}
	public boolean isRemote() {
		return isRemote;
	}
	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}
	
}
