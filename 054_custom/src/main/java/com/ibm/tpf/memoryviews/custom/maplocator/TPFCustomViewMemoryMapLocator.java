/*
 * Locates a map file for the custom memory view by choosing a PDT daemon launch configuration from
 * a debug profile name and searching its source lookup containers. findDebugProfile strips a known
 * session prefix, prepends "Custom_Config" and picks an exact, system-level or default
 * configuration. getMap then rebuilds that configuration's source locator and returns the
 * file-system path of a matching workspace file.
 */
package com.ibm.tpf.memoryviews.custom.maplocator;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.internal.resources.File;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;

/**
 * Find the map file for the custom view.
 */
public class TPFCustomViewMemoryMapLocator
{
	private final String TPF_MEMORY_VIEW_CONFIG_CUSTOM = "Custom_Config";
	private final String DefaultConfigProfileName = "Custom_Config.com.ibm.tpftoolkit.default";


	private ILaunchConfiguration findDebugProfile(String dbgProfileName)
	{
		// A null or empty name yields null before any launch configurations are read.
		if ((dbgProfileName == null) || (dbgProfileName.length() == 0)) return null;

		if (dbgProfileName.startsWith("Debugger.Session.")) //$NON-NLS-1$
		{
			dbgProfileName = dbgProfileName.substring("Debugger.Session.".length()); //$NON-NLS-1$
		} else if (dbgProfileName.startsWith("Dump.Viewer.Session.")) //$NON-NLS-1$
		{
			dbgProfileName = dbgProfileName.substring("Dump.Viewer.Session.".length()); //$NON-NLS-1$
		} else if (dbgProfileName.startsWith("ECB.Monitor.Session.")) //$NON-NLS-1$
		{
			dbgProfileName = dbgProfileName.substring("ECB.Monitor.Session.".length()); //$NON-NLS-1$
		}

		// For example, "Debugger.Session.ABC" becomes "Custom_ConfigABC", while a name without a
		// known prefix is only prefixed.
		dbgProfileName = TPF_MEMORY_VIEW_CONFIG_CUSTOM + dbgProfileName;

		ILaunchConfiguration systemConfig = null;
		ILaunchConfiguration defaultConfig = null;

		try
		{
			ILaunchConfiguration launchConfigArray[] = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.debug.PDTDaemonApplication")); //$NON-NLS-1$
			// An exact ProgramName match returns at once. Otherwise the last configuration whose
			// non-empty ProgramName is a prefix of the name wins, and the default configuration is
			// used only when no prefix match exists.
			for (ILaunchConfiguration config : launchConfigArray)
			{
				String configEntryProgramName = config.getAttribute("ProgramName", ""); //$NON-NLS-1$ //$NON-NLS-2$
				if (dbgProfileName.equals(configEntryProgramName))
				{
					// Found an exact match; return it right away.
					return config;
				} else if (configEntryProgramName.length() > 0 && dbgProfileName.startsWith(configEntryProgramName))
				{
					// Found the system name; remember it as a fallback.
					 systemConfig= config;
				} else if (DefaultConfigProfileName.equals(configEntryProgramName))
				{
					defaultConfig = config;
				}
			}
		} catch (CoreException ce)
		{
			// A failure while listing configurations is logged, and any fallbacks found before it
			// are still used.
			PICLUtils.logError(ce);
		}

		if (systemConfig !=null) return systemConfig;

		return defaultConfig;
	}
	
	public String getMap(String dbgProfileName, String fileName)
	{
		ILaunchConfiguration launchConfig = findDebugProfile(dbgProfileName);
		if(launchConfig == null) return null;
		
		try {
		    String memento = launchConfig.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, (String)null);
		    String type = launchConfig.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, (String)null);
		    AbstractSourceLookupDirector fLocator = (AbstractSourceLookupDirector)DebugPlugin.getDefault().getLaunchManager().newSourceLocator(type);
		    // Without a stored memento, the locator is initialized with defaults for the
		    // configuration.
		    if (memento == null) {
		        fLocator.initializeDefaults(launchConfig);
		    } else {
		        fLocator.initializeFromMemento(memento, launchConfig);
		    }
		    ISourceContainer[] containers = fLocator.getSourceContainers();
		    Object[] mapFiles = null;
		    // Containers are searched in order. The first container whose first result is a
		    // workspace File returns that file's raw location, but only when the locator is not
		    // set to find duplicates; otherwise the search moves on.
		    for (ISourceContainer container : containers)
		    {
		    	mapFiles = container.findSourceElements(fileName);
		    	if(mapFiles != null && mapFiles.length != 0)
		    	{
		    		if (mapFiles[0] instanceof File) {
		    			if(!fLocator.isFindDuplicates())
		    			{
		    				File fileResource = (File)mapFiles[0];
		    				return fileResource.getRawLocation().toOSString();
		    			}
		    		}
		    	}
		    }
		} catch (CoreException e) {
            // Errors while building or searching the locator are printed, and the method returns
            // null.
            e.printStackTrace();
		}
		return null;
		
	}



}
