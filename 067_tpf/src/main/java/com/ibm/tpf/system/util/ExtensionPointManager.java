package com.ibm.tpf.system.util;

import com.ibm.tpf.system.core.TPFPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Class responsible exclusively for loading classes associated with extension points.
 */
public class ExtensionPointManager
{
	
	private static String S_CCV_DAEMON_EXTENSION_NAME = "codeCoverageDaemon"; //$NON-NLS-1$
	private static String S_CCV_DAEMON_ELEMENT_NAME = "CodeCoverageDaemon";	//$NON-NLS-1$	
	
	private static ICodeCoverageDaemon codeCoverageDaemon = null;
	
	/**
	 * Returns a handle to the code coverage daemon found on this system.  If there are multiple,
	 * the last one found is used.  Could be null.
	 */
	public static ICodeCoverageDaemon getCodeCoverageDaemon()
	{				
		// Only a non-null result is cached, so the registry lookup repeats on every call until a
		// daemon has been created.
		if (codeCoverageDaemon == null)
		{
			String extensionID = TPFPlugin.getDefault().getSymbolicName();
			// The extension point id is the plugin's symbolic name plus ".codeCoverageDaemon".
			extensionID += "." + S_CCV_DAEMON_EXTENSION_NAME; //$NON-NLS-1$

			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IConfigurationElement[] elements = registry.getConfigurationElementsFor(extensionID);
			
			if (elements != null)
			{
				// The loop does not stop at the first match. Every matching element is
				// instantiated, and the last one created is kept. A failed creation leaves any
				// earlier daemon in place.
				for (int j = 0; j < elements.length; j++)
				{
					if (S_CCV_DAEMON_ELEMENT_NAME.equals(elements[j].getName()))
					{
						try 
						{
							codeCoverageDaemon = (ICodeCoverageDaemon)elements[j].createExecutableExtension("class"); //$NON-NLS-1$							
						} 
						catch (CoreException e) 
						{
							e.printStackTrace();
						}
					}
				}			
			}
		}
		
		return codeCoverageDaemon;
	}
	
}
