package com.ibm.tpf.sourcescan.model.configuration;

/**
 * This class represents control parameters for group permissions on a SourceScanConfigurationFileEntry 
 */
public class ConfigurationPermissions
{
	/** 
	 * Specifies whether or not group states may be modified. 
	 * If true, group disable(false) settings may be changed. 
	 * The default is true.
	 */
	private boolean allowGroupDisables = true;


	/**
	 * Initializes a new instance of <code>ConfigurationPermissions</code>
	 */
	public ConfigurationPermissions()
	{
		//no-op
	}

	/**
	 * Initializes a new instance of <code>ConfigurationPermissions</code> 
	 * in which the data values are copied from an instance of a parsed 
	 * permission definition.
	 * 
	 * @param copyFrom the permission definition from which data values are to be copied
	 */
	public ConfigurationPermissions(ConfigurationPermissions copyFrom)
	{
		// Only one flag exists, so the new instance shares no state with copyFrom.
		allowGroupDisables = copyFrom.allowGroupDisables;
	}
	

	/**
	 * @return true if group disable by user is allowed
	 */
	public boolean allowGroupDisables() {
		return allowGroupDisables;
	}


	/**
	 * @param preventDisables true to prevent the user from changing group disables, false to allow them
	 */
	public void setPreventGroupDisables(boolean preventDisables) {
		// The argument has the inverse sense of the field: passing true stores allowGroupDisables
		// = false, and allowGroupDisables() then returns false.
		this.allowGroupDisables = !preventDisables;
	}

}
