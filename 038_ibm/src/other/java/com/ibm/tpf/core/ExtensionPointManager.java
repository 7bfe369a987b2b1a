package com.ibm.tpf.core;

import com.ibm.tpf.core.util.Util;

import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class processes the TPF extension points and will contain convenience methods for getting
 * information about each extension.  The only extension point currently read is TPFProjectNature.
 */
public class ExtensionPointManager
{

	public static final String Copyright = "(C) Copyright Sample Company 2002, 2005.  All Rights Reserved.";

	// CLASS DATA MEMBERS
	
	private static ExtensionPointManager inst = new ExtensionPointManager();
	
	/**
	 * Stays null when no extension is declared for TPFProjectNature. getTPFProjectNatureImplClass
	 * then returns null.
	 */
	private IConfigurationElement natureElement = null;
	
	
	
	// METHODS
				
	/**
	 * Constructor.
	 * Private visibility.  Use getInstance() to retrieve the singleton instance.
	 */
	private ExtensionPointManager()
	{
		// The singleton is built when the class first loads, so the registry is read once.
		// Extensions registered after that are not seen.
		IPluginRegistry pluginRegistry = Platform.getPluginRegistry();
		initialize(pluginRegistry);
	}

	/**
	 * Singleton access method.
	 * @return the singleton instance of this class.
	 */
	public static ExtensionPointManager getInstance()
	{
		return inst;
	}


    // --------------------------
	// INITIALIZATION OF VARIABLES
	// --------------------------


	/**
	 * Reads in the definitions of the extensions for the com.ibm.tpf.core TPFProjectNature extension point
	 * and keeps the first one found.
	 */
	private void initialize(IPluginRegistry pluginRegistry)
	{
		IConfigurationElement[] natureList = null;
		natureList = pluginRegistry.getConfigurationElementsFor("com.ibm.tpf.core", "TPFProjectNature"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null or empty list leaves natureElement null. Only the first element is kept, and any
		// further extensions of the point are ignored.
		if (natureList != null && natureList.length > 0)
		{
			natureElement = natureList[0];
		}
	}

	// ----------------------------
	// ---- CONVENIENCE METHODS ----
	// ----------------------------
	
	/**
	 * This method is available to return an instance of the class exposed by the TPFProjectNature extension point.
	 * 
	 * @return the implementing class for the TPFProjectNature extension point.
	 */
	public IProjectNature getTPFProjectNatureImplClass()
	{
		try
		{
			// if the natureElement is null, we will return null!!!!
			if (this.natureElement == null)
				return null;
			IProjectNature projectNatureImpl = null;			
			// Each call asks the element to create an object from its "class" attribute. The
			// result is not stored in this class.
			projectNatureImpl = (IProjectNature) natureElement.createExecutableExtension("class"); //$NON-NLS-1$
			return projectNatureImpl;
		}
		catch (Exception e)
		{
			// Any failure, including a class that is not an IProjectNature, is reported with this
			// message id, and the method returns null.
			Util.handleException("TPFC9050", e); //$NON-NLS-1$
		}
		return null;
	}
	/**
	 * Return a string suitable for logging an extension point
	 */
	public static String getLogString(IConfigurationElement element)
	{
		// The element must be non-null and have a declaring extension and plugin descriptor. The
		// result reads like "Provider: <name> plugin: <id>".
		return new StringBuffer("Provider: ").append(element.getDeclaringExtension().getDeclaringPluginDescriptor().getProviderName()).append(" plugin: ").append(element.getDeclaringExtension().getDeclaringPluginDescriptor().getUniqueIdentifier()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
