package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Implementation for an interface defining various CCV Results File.
 * 
 *
 */
public class CCVHistogramResultsFile implements ICCVHistogramResultsFile {
	private String hostName;
	private String session;
	private String formattedTimestamp;
	private String longTS;
	private boolean isViewOnly;
	private boolean isMergeFile;
	private String sessionTimestampKey;
	private Vector<ICCVHistogramTreeElement> modules;
	private Vector<ICCVHistogramTreeElement> containedElements;
	
	/**
	 * Constructor using all the fields of a CCV Results File
	 * 
	 * @param hostname host name of the TPF system containing these results
	 * @param session name of the session to which these results file(s) belong
	 * @param formattedTimestamp formatted string representing a short, human-readable timestamp
	 * @param longTS string representing the long timestamp
	 * @param isViewOnly if this file was retrieved from the LRF/View Results section
	 * @param isMergeFile if this file is the merge file of the session
	 * @param sessionTimestampKey the concatenated session and long timestamp, for searching purposes. 
	 */
	public CCVHistogramResultsFile (String hostname, String session, String formattedTimestamp, String longTS, boolean isViewOnly, boolean isMergeFile, String sessionTimestampKey) {
		// The modules stay null until setModules is called, and the contained-elements list always
		// starts empty.
		this.hostName = hostname;
		this.session = session;
		this.formattedTimestamp = formattedTimestamp;
		this.longTS = longTS;
		this.isViewOnly = isViewOnly;
		this.isMergeFile = isMergeFile;
		this.sessionTimestampKey = sessionTimestampKey;
		this.containedElements = new Vector<ICCVHistogramTreeElement>();
	}

	/**
	 * Constructor that takes in a CCVHistogramResultsFile and duplicates it.  Note that modules are not duplicated.
	 */
	public CCVHistogramResultsFile(ICCVHistogramResultsFile otherFile){
		this(otherFile.getHostname(), otherFile.getSession(), otherFile.getFormattedTimestamp(), otherFile.getLongFormattedTimestamp(), otherFile.isViewOnly(), otherFile.isMergeFile(), otherFile.getSessionTimestampKey());
	}
	/**
	 * Sets the modules for this CCV Results File.  If this function is called twice, then any previous modules
	 * will be overwritten.  
	 */
	public void setModules(Vector<ICCVHistogramTreeElement> modules) {
		// The given vector is stored as it is, so later changes the caller makes to it show up
		// here.
		this.modules = modules;
	}
	
	/**
	 * @return the vector of extracted CCVTreeElements (modules); null until setModules is called.  
	 */
	public Vector<ICCVHistogramTreeElement> getModules() {
		return this.modules;
	}
	
	/**
	 * @return a boolean denoting if this data was retrieved from the LRF/View Results location or not. 
	 */
	public boolean isViewOnly() {
		return this.isViewOnly;
	}
	
	/**
	 * @return boolean indicating if this file is a merge file.
	 */
	public boolean isMergeFile() {
		return this.isMergeFile;
	}
	
	/**
	 * @return the concatenated session-timestamp key.  Used for searching purposes. 
	 */
	public String getSessionTimestampKey() {
		return this.sessionTimestampKey;
	}

	/**
	 * Resets the value of allContainedElements.
	 */
	public void resetContainedElements() {
		this.containedElements = new Vector<ICCVHistogramTreeElement>();
	}
	
	/**
	 * Adds a contained element to the vector. 
	 * 
	 * @param ICCVHistogramTreeElement element: The element to add. 
	 */
	public void addContainedElements(ICCVHistogramTreeElement element) {
		this.containedElements.add(element);
	}
	
	/**
	 * Gets a vector of all "contained elements".  In this context, this only includes
	 * ICCVHistogramTreeElement types considered to be for display within the X-axis label. 
	 * 
	 * @return Vector<ICCVHistogramTreeElement> a non-null vector of contained elements. 
	 */
	public Vector<ICCVHistogramTreeElement> getContainedElements() {
		return this.containedElements;
	}
	
	public String getHostname() { 
		return this.hostName; 
	}
	
	public String getSession() { 
		return this.session; 
	}
	
	public String getFormattedTimestamp() { 
		return this.formattedTimestamp; 
	}
	public String getLongFormattedTimestamp() { 
		return this.longTS; 
	}
	
}
