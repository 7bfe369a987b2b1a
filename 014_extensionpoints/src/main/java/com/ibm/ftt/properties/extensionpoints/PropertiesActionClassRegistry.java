/*
 * Instantiates the action classes that plug-ins contribute to the exportimportAction extension
 * point and keeps those implementing IPropertiesAction in a list. A lazily created shared instance
 * scans the extension registry in its constructor, and getLoadedClasses hands back the result.
 */
package com.ibm.ftt.properties.extensionpoints;

import com.ibm.ftt.common.logging.LogUtil;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Handles the extension point -- com.ibm.ftt.properties.extensionpoints.exportimportAction.
 */
public class PropertiesActionClassRegistry {
	
	public static final String COPY_RIGHT = "  Licensed " + //$NON-NLS-1$
			"Materials - Property of Example Corp, 5724-T07, Copyright Example Corp. 2007 All rights reserved.  US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	

	/**
	 * Filled only by the constructor's scan; holds created instances in registry order.
	 */
	private Vector actionClasses = new Vector();
	private static PropertiesActionClassRegistry propertiesActionClassRegistry = null;

	/**
	 * Returns the shared PropertiesActionClassRegistry, creating it on first use.
	 */
	public static PropertiesActionClassRegistry getPropertiesActionClassRegistry()
	{
	    if(propertiesActionClassRegistry == null)
	      propertiesActionClassRegistry = new PropertiesActionClassRegistry();
		
		return propertiesActionClassRegistry;
	}
	
	
	/**
	 * Package-private, so other packages go through getPropertiesActionClassRegistry; each new
	 * instance rescans the registry.
	 */
	PropertiesActionClassRegistry() 
	{	
		populateActionClassesMap();
	}
	
    /**
     * runs through the extension registry, and registers each action
     */
    private void populateActionClassesMap() {

		IExtensionRegistry registry = Platform.getExtensionRegistry();
	
		IExtensionPoint ep = registry.getExtensionPoint("com.ibm.ftt.properties.extensionpoints", "exportimportAction"); //$NON-NLS-1$ //$NON-NLS-2$
		IExtension[] extensions = ep.getExtensions();
		for( int i=0; i < extensions.length; i++ )
		{
			IExtension extension = extensions[i];
			IConfigurationElement[] configElements = extension.getConfigurationElements();
			for( int j=0; j < configElements.length; j++ )
			{
				IConfigurationElement element = configElements[j];
				// Only elements named "action", compared ignoring case, are instantiated; other
				// elements are skipped.
				if( element.getName().equalsIgnoreCase("action") )
				{
					Object actionClass = null;
					try 
					{
						// Loads and creates an object of the class named by the element's "class"
						// attribute.
						actionClass = element.createExecutableExtension("class"); //$NON-NLS-1$
						// Objects that do not implement IPropertiesAction are dropped without any
						// log entry.
						if( actionClass instanceof IPropertiesAction) 
						{
							actionClasses.add(actionClass);
						}						
					}
					// Include logging statement since exceptions are being caught
					// and ignored.
					catch (CoreException e) {
						// Logs and goes on, so one failing contribution does not stop the scan of
						// the remaining elements.
						LogUtil.log(4,
								"Exception while creating the executable class for:  " + actionClass, //$NON-NLS-1$
								"com.ibm.ftt.properties.extensionpoints", //$NON-NLS-1$
								e);
					}
					catch (NoClassDefFoundError ncdfe) {
						// A class whose dependencies are missing is caught here as well.
						LogUtil.log(4,
								"Exception while creating the executable class for:  " + actionClass, //$NON-NLS-1$
								"com.ibm.ftt.properties.extensionpoints", //$NON-NLS-1$
								ncdfe);
					}
				}
			}
		}		
    	
    }  

	/**
	 * Returns the registry's own vector, so changes made by callers affect later calls.
	 */
	public Vector getLoadedClasses() {
		return actionClasses;
	}	
}
