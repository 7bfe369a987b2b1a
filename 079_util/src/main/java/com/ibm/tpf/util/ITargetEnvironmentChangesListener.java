package com.ibm.tpf.util;

/**
 * <p>This listener allows plugins to participate in the process of responding to Target
 * Environment changes.</p>
 * 
 */
public interface ITargetEnvironmentChangesListener
{
	/**
	 * Called when an already existing Source Scan Options Set is modified.
	 * 
	 * @param modifiedSourceScanOptionsSet - the name of the Source Scan Option Set to be
	 * modified
	 */
	public void handleSourceScanOptionSetModified(String modifiedSourceScanOptionsSet);
	
	/**
	 * Called when a Source Scan Options Set is deleted.
	 * 
	 * @param deletedSourceScanOptionsSet - the name of the Source Scan Options Set to be 
	 * deleted
	 */
	public void handleSourceScanOptionSetDeleted(String deletedSourceScanOptionsSet);
	
	/**
	 * Called when a new Source Scan Options Set is added to a Target Environment.
	 * 
	 * @param newSourceScanOptionsSet - the name of the new Source Scan Options Set 
	 * to be associated with the Target Environment 
	 * @param targetEnvironment - the name of the Target Environment now to be associated 
	 * with the new Source Scan Options Set
	 */
	public void handleNewSSOptionSetInTargetEnv(String newSourceScanOptionsSet, String targetEnvironment);
	
	/**
	 * Called when a new Target Environment definition is added to a TPF project.
	 *  
	 * @param newTargetEnvironment - the name of the new Target Environment
	 */
	public void handleNewTEForProject(String newTargetEnvironment);
	
	/**
	 * Called when the setting of whether or not Source Scan Options may be 
	 * overridden for a Target Environment is changed.
	 * 
	 * @param targetEnvironmentName - the name of the Target Environment to have the 
	 * current override setting changed
	 */
	public void handleSSOptionSetOverrideChangedForTE(String targetEnvironmentName);
}
