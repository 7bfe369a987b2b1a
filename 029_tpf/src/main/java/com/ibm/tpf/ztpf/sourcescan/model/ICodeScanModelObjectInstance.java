package com.ibm.tpf.ztpf.sourcescan.model;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.util.SystemMessagePackage;

/**
 * Interface which represents the methods required to make an object an 
 * instance that can be used to instantiate objects in the reference model.
 * 
 *
 */
public interface ICodeScanModelObjectInstance extends ICodeScanModelObject {
	
	/**
	 * returns the reference object for this instance
	 * 
	 * @return the ICodeScanModelObjectReference for this instance
	 */
	public ICodeScanModelObjectReference getReference();
	
	/**
	 * Initialization.  Called when loading is complete
	 * to perform internal resolutions.
	 * 
	 * @param refs RootReferences
	 * @return boolean true if successful
	 */
	public boolean initialize(RootReferences refs);
	
	/**
	 * Gets the storage file
	 * @return
	 */
	public SourceScanConfigurationFileEntry getStorageFile();
	
	/**
	 * Sets the storage file
	 * @param file
	 */
	public void setStorageFile(SourceScanConfigurationFileEntry file);
	
	/**
	 * Called when a LinkModelObject is associating with the 
	 * Reference object used by this instance.
	 * 
	 * @param link the LinkModelObject
	 */
	public void handleLink(LinkModelObject link);
	
	/**
	 * Called when a LinkModelObject is being unlinked 
	 * from the the Reference object used by this instance.
	 * 
	 * @param link the LinkModelObject
	 */
	public void handleUnLink(LinkModelObject link);
	
	/**
	 * Gets the hidden state 
	 * 
	 * @return boolean indicates if this instance is hidden
	 */
	public boolean isHidden();

	/**
	 * Sets the hidden state
	 * 
	 * A system message package is returned if an error occurs
	 * 
	 * @param hidden
	 * @return 
	 */
	public SystemMessagePackage setHidden(boolean hidden);
	
	/**
	 * Resets the instance.  Called to clear out state
	 * when hierarchy changes occur.
	 */
	public void reset();
}
