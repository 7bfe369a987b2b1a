/*
 * Lazily creates and caches four services that other plugins contribute through the Eclipse
 * extension registry: an HLASM rules manager, a C++ rules manager, a migration preference accessor
 * and an allocator file manager. Each getter builds an extension point ID from this plugin's
 * symbolic name and looks for contributed elements with the expected tag name. It then
 * instantiates the class named in each matching element's "class" attribute. The instance is kept
 * in a static field, so later calls skip the registry.
 */
package com.ibm.tpf.sourcescan.api.rules.manager;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.util.IAllocatorFileManager;
import com.ibm.tpf.util.IZTPFMigrationPreferenceAccessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 *	class that provides common access to the extension points
 *
 */
public class SourceScanEnginesExtensionUtility {
    
    /*
     * important constants
     */
	private static String S_HLASM_MANAGER_EXTENSION_NAME = "hlasmCustomPluginRulesManager";
	/**
	 * The extension name is appended to the plugin's symbolic name to form the extension point ID,
	 * and the element name must equal the contributed element's tag name.
	 */
	private static String S_HLASM_MANAGER_ELEMENT_NAME   = "HLAsmCustomPluginRulesManager"; //$NON-NLS-1$
	
	private static String S_CPP_MANAGER_EXTENSION_NAME = "cppCustomPluginRulesManager";
	private static String S_CPP_MANAGER_ELEMENT_NAME   = "CPPCustomPluginRulesManager"; //$NON-NLS-1$
	
	private static String S_ZTPF_MIGRATION_PREF_ACCESSOR_EXTENSION_NAME = "migrationPreferenceAccessor";
	private static String S_ZTPF_MIGRATION_PREF_ACCESSOR_ELEMENT_NAME   = "prefAccessor"; //$NON-NLS-1$
	
	private static String S_ZTPF_MIGRATION_ALLOCATOR_MGR_EXTENSION_NAME = "allocatorFileManager";
	private static String S_ZTPF_MIGRATION_ALLOCATOR_MGR_ELEMENT_NAME   = "allocatorManager"; //$NON-NLS-1$
	
	/*
	 * singletons that are invoked by plugins
	 */
	private static IHLAsmCustomPluginRulesManager hlasmManager = null;
	private static ICPPCustomPluginRulesManager     cppManager = null;
	private static IZTPFMigrationPreferenceAccessor  prefAccessor = null;
	private static IAllocatorFileManager       allocatorManager = null;
	
	/**
	 * returns the IHLAsmCustomPluginRulesManager from the extension registry
	 * 
	 * @return singleton IHLAsmCustomPluginRulesManager from plugin
	 */
	public static IHLAsmCustomPluginRulesManager getHLAsmCustomPluginRulesManager() {
		// A null field means either the first call or that no instance could be created earlier,
		// so the registry lookup repeats on each call until one succeeds.
		if (hlasmManager == null) {
		    String extensionID = SourceScanEnginePlugin.getDefault().getSymbolicName();
			// For a bundle whose symbolic name is p, the ID looked up is
			// p.hlasmCustomPluginRulesManager.
			extensionID += "." + S_HLASM_MANAGER_EXTENSION_NAME;

			IConfigurationElement[] elements = 
			    Platform.getExtensionRegistry().getConfigurationElementsFor(extensionID);
			
			if (elements != null)
			{
				// The loop does not stop at the first match: each matching element is
				// instantiated, and the last successful one is the instance kept.
				for (int j = 0; j < elements.length; j++)
    	        {
					if (S_HLASM_MANAGER_ELEMENT_NAME.equals(elements[j].getName()))
					{
					    try {
					        // A contributed class that does not implement the interface makes this
					        // cast throw ClassCastException, which is not caught here.
					        hlasmManager = 
					            (IHLAsmCustomPluginRulesManager) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
						}
					    catch (CoreException e) {
					        // On failure the field keeps its earlier value, possibly null, and the
					        // loop goes on with the remaining elements.
					        e.printStackTrace();
					    }
					}
    	        }
			}
			
		}
		
		// Null is returned when nothing is contributed or every instantiation failed, so callers
		// must handle it.
		return hlasmManager;
		
	}
	
	/**
	 * returns the ICPPCustomPluginRulesManager from the extension registry
	 * 
	 * @return singleton ICPPCustomPluginRulesManager from plugin
	 */
	public static ICPPCustomPluginRulesManager getCPPCustomPluginRulesManager() {
		// Uses the same lookup as the HLASM getter, with the C++ extension and element names.
		if (cppManager == null) {
		    String extensionID = SourceScanEnginePlugin.getDefault().getSymbolicName();
			extensionID += "." + S_CPP_MANAGER_EXTENSION_NAME;

			IConfigurationElement[] elements = 
			    Platform.getExtensionRegistry().getConfigurationElementsFor(extensionID);
			
			if (elements != null)
			{
				for (int j = 0; j < elements.length; j++)
    	        {
					if (S_CPP_MANAGER_ELEMENT_NAME.equals(elements[j].getName()))
					{
					    try {
					        cppManager = 
					            (ICPPCustomPluginRulesManager) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
						}
					    catch (CoreException e) {
					        e.printStackTrace();
					    }
					}
    	        }
			}
			
		}
		
		return cppManager;
		
	}
	
	/**
	 * Uses the same lookup for the accessor contributed under the prefAccessor element, and
	 * returns null if none could be created.
	 */
	public static IZTPFMigrationPreferenceAccessor getzTPFMigrationPreferenceAccessor() {
		if (prefAccessor == null) {
		    String extensionID = SourceScanEnginePlugin.getDefault().getSymbolicName();
			extensionID += "." + S_ZTPF_MIGRATION_PREF_ACCESSOR_EXTENSION_NAME;

			IConfigurationElement[] elements = 
			    Platform.getExtensionRegistry().getConfigurationElementsFor(extensionID);
			
			if (elements != null)
			{
				for (int j = 0; j < elements.length; j++)
    	        {
					if (S_ZTPF_MIGRATION_PREF_ACCESSOR_ELEMENT_NAME.equals(elements[j].getName()))
					{
					    try {
					    	prefAccessor = 
					            (IZTPFMigrationPreferenceAccessor) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
						}
					    catch (CoreException e) {
					        e.printStackTrace();
					    }
					}
    	        }
			}
			
		}
		
		return prefAccessor;
		
	}
	
	/**
	 * Uses the same lookup for the manager contributed under the allocatorManager element, and
	 * returns null if none could be created.
	 */
	public static IAllocatorFileManager getzTPFMigrationAllocatorFileManager() {
		if (allocatorManager == null) {
		    String extensionID = SourceScanEnginePlugin.getDefault().getSymbolicName();
			extensionID += "." + S_ZTPF_MIGRATION_ALLOCATOR_MGR_EXTENSION_NAME;

			IConfigurationElement[] elements = 
			    Platform.getExtensionRegistry().getConfigurationElementsFor(extensionID);
			
			if (elements != null)
			{
				for (int j = 0; j < elements.length; j++)
    	        {
					if (S_ZTPF_MIGRATION_ALLOCATOR_MGR_ELEMENT_NAME.equals(elements[j].getName()))
					{
					    try {
					    	allocatorManager = 
					            (IAllocatorFileManager) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
						}
					    catch (CoreException e) {
					        e.printStackTrace();
					    }
					}
    	        }
			}
			
		}
		
		return allocatorManager;
		
	}
	
}
