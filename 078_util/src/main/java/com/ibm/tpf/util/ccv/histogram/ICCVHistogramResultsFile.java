package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Interface defining various header information as for a CCV Results File. 
 * This is potentially a vertical column in a CCV Historical Display. 
 * 
 *
 */
public interface ICCVHistogramResultsFile {
	/** 
	 * @return the TPF Host name
	 */
	public String getHostname();

	/** 
	 * @return the Session name
	 */
	public String getSession();
	
	/** 
	 * @return formatted timestamp string
	 */
	public String getFormattedTimestamp(); 
	
	/**
	 * @return the long timestamp string
	 */
	public String getLongFormattedTimestamp();
	
	/**
	 * @return a boolean denoting if this data was retrieved from the LRF/View Results location or not. 
	 */
	public boolean isViewOnly();
	
	/**
	 * @return boolean indicating if this file is a merge file.
	 */
	public boolean isMergeFile();

	/**
	 * @return the concatenated session-timestamp key.  Used for searching purposes. 
	 */
	public String getSessionTimestampKey();
	
	/**
	 * Sets the modules for this CCV Results File.  If this function is called twice, then any previous modules
	 * will be overwritten.  
	 */
	public void setModules(Vector<ICCVHistogramTreeElement> modules);
	
	/**
	 * @return the vector of extracted CCVTreeElements (modules).  
	 */
	public Vector<ICCVHistogramTreeElement> getModules();
	
	/**
	 * Resets the value of allContainedElements.
	 */
	public void resetContainedElements();
	
	/**
	 * Adds a contained element to the vector. 
	 * 
	 * @param ICCVHistogramTreeElement element: The element to add. 
	 */
	public void addContainedElements(ICCVHistogramTreeElement element) ;
	
	/**
	 * Gets a vector of all "contained elements".  In this context, this only includes
	 * ICCVHistogramTreeElement types of same type as one considered to be for display within the X-axis label. 
	 * 
	 * @return Vector<ICCVHistogramTreeElement> a non-null vector of contained elements. 
	 */
	public Vector<ICCVHistogramTreeElement> getContainedElements();
}
