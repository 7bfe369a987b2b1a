package com.ibm.tpf.memoryviews;

import org.eclipse.jface.preference.IPreferencePage;

/**
 * This provider is looked up through the platform adapter manager when the plug-in starts. Each
 * configuration file lookup may answer null, and the properties page may also be null, so every
 * caller needs a fallback for each method. When the page is null, the default memory view
 * preference page is used. When a page is returned, the implementation owns OK, Apply, Cancel and
 * keeping the settings between sessions. Of the two file lookups, the one taking an address
 * expression may return null even when the other does not.
 */
public interface ITPFMemoryViewConfigProvider
{
	/**
	 * Preference key of the refresh interval for the TPF memory views.
	 */
	public static final String PERSISTENT_ID_MEMORY_VIEWS_REFRESH_INTERVAL = "TPFMemoryViewsRefreshInterval";

	/**
	 * TPFMemoryViewsPlugin uses this whenever the stored interval reads 0. An integer preference
	 * that was never set also reads as 0, so both a missing value and an explicit 0 give 300.
	 * Negative stored values are not replaced.
	 */
	public static final int DEFAULT_REFRESH_INTERVAL = 300;			
	
	/**
	 * Gets the full path name of the config file associated with the
	 * specified resource. The configFileName is allowed to have variability
	 * in an adapter implementation for different values and the netFileName
	 * denotes the actual net resource associated with a memory block.  The
	 * adapter implementation could ignore the netFileName and just use the
	 * configFileName (for example if memory blocks aren't network specific or
	 * if the configFile can change with varying tables) or the adapter implementation
	 * could ignore the configFileName and just use the netFileName (for example
	 * if memory blocks can change within a given net file).  If the adapter
	 * implementation's policy is to ignore the data page file entirely then
	 * a null value may be returned here.  Otherwise, this is a required
	 * piece of data.
	 * @param configFileName the name of the config file to key off of.
	 * This name is retrieved from the underlying memory block
	 * and passed to this method.  Include whole path if user has supplied
	 * the whole path in the settings view -- otherwise include remote wname
	 * (if the config file is on the remote system) or clientID-local + file 
	 * name (if the config file is on the client)
	 * @param netFileType code value of the data net file type.
	 * @return the name of the config file associated with the given
	 * core block.  If the name isn't known and the adapter implementation
	 * has no other reasonable way to map a core block to a config file 
	 * then a null value should be returned for this method.  If a non-null value is returned, it should be
	 * the full path name of the file. Fully-qualified config file name may have remote system wname if 
	 * located on the remote system, or clientID-local: if on the client.
	 */
	public String getConfigurationFile(String configFileName, int netFileType);
	
	/**
	 * Similar to the method of the same name except includes the addrExpression
	 * to allow the configFile name to alter based on the address expression.
	 * In all the other respects, it operates the same as the other method
	 * with the same name.  This method may return a null value when the other 
	 * one does not because a null value may be provided a the address expression
	 * to key into (that would happen when the source using the data page manager
	 * never presented an input address) and this keyed method requires an address
	 * expression input for a reasonable result.
	 * @param configFileName the name of the config file to key off of.
	 * This name is retrieved from the underlying memory block
	 * and passed to this method.
	 * @param netFileType code value of the data net file type.
	 * @param addrExpression the address expression to allow the configFile name to alter.
	 * @return the name of the config file associated with the given
	 * core block.  If the name isn't known and the adapter implementation
	 * has no other reasonable way to map a core block to a config file 
	 * then a null value should be returned for this method.  If a non-null value is returned, it should be
	 * the full path name of the file. Fully-qualified config file name may have remote system wname if 
	 * located on the remote system, or clientID-local: if on the client.
	 */
	public String getConfigurationFile(String configFileName, int netFileType, String addrExpression);

	/**
	 * Gets the configuration properties page from an adapter.  If this
	 * method does not return a page then
	 * the tpfMemoryViewPreferencePage preference page will be used.
	 * If this method does return a page then the implementation is
	 * responsible for the OK, APPLY, and CANCEL buttons and for managing
	 * the configuration properties between sessions.
	 * @param propertyID ID of property page to get.  The preferenceNodeID is a String
	 * that will uniquely identifies the customizer and show with the property page.
	 * @return preference page or null if using default from plugin.xml
	 */
	public IPreferencePage getConfigurationPropertiesPage(String propertyID);
}
