/*
 * Builds, on first use, one static list of compiler configurators by instantiating each
 * "compilerConfigurator" element contributed to the com.ibm.tpf.core "compiler" extension point,
 * and records the first one that reports itself as default. Lookup by compile command scans that
 * list in registry order. The three option-migration methods pass their arguments straight to the
 * default configurator. Each public entry point calls getCompilerConfigurators first, so the list
 * and the default are filled before they are read.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * Loads the compiler configurators contributed through the extension registry
 * and looks them up.
 */

public class RemoteCompilerUtilities {

	/**
	 * Stays null until the first load; after that the same list object is returned to every caller
	 * and is never rebuilt.
	 */
	private static List<ICompilerConfigurator> configurators = null;
	/**
	 * Set at most once during loading; stays null if no contribution returns true from isDefault.
	 */
	private static ICompilerConfigurator defaultConfigurator = null;
	
	/**
	 * Returns the first configurator whose compile command equals the argument, or null when none
	 * does; for example "c89" matches C89CompilerConfigurator, while "cxx" matches nothing because
	 * that configurator's compile command is "c89".
	 */
	public static ICompilerConfigurator getCompilerConfigurator(String compileCommand) {
		// Called only for its side effect of filling the static list before the loop reads it.
		getCompilerConfigurators();
		for(ICompilerConfigurator configurator: configurators) {
			if (configurator.getCompileCommand().equals(compileCommand)) return configurator;
		}
		return null;
	}
	
	public static List<ICompilerConfigurator> getCompilerConfigurators() {
		// A non-null list, even an empty one, means loading already ran, so an empty registry is
		// not queried again.
		if (configurators == null) {
			configurators = new ArrayList<ICompilerConfigurator>();
		    IExtensionPoint extensionpoint = Platform.getExtensionRegistry().getExtensionPoint(
		    	"com.ibm.tpf.core", //$NON-NLS-1$
		    	"compiler"); //$NON-NLS-1$
		    if (extensionpoint != null) {
		        IExtension[] extensions = extensionpoint.getExtensions();
		        for (int i = 0; i < extensions.length; i++) { // for each extension
		  		  IConfigurationElement[] configElements =
		  			  extensions[i].getConfigurationElements();
		  		  for (int j = 0; j < configElements.length; j++) { // for each configuration element
		    		    String name = configElements[j].getName(); // get the element name
		    		    if (name.equals("compilerConfigurator")) { //$NON-NLS-1$
		    		    	try {
								// A class that fails to load or does not implement
								// ICompilerConfigurator throws here; the catch below skips only
								// that element and loading continues.
								ICompilerConfigurator value = (ICompilerConfigurator) configElements[j].createExecutableExtension("class"); //$NON-NLS-1$
								// only the first default configurator is kept
								if (value.isDefault()) {
									if (defaultConfigurator == null) {
										defaultConfigurator = value;
									} else {
										// A later default is still added to the list below; it
										// just never becomes the one the migration methods use.
										SystemBasePlugin.logError("Default configurator already set:" + 
												defaultConfigurator.getClass().getSimpleName() + " " +
												value.getClass().getSimpleName() + " ignored");
									}
								}
		    					configurators.add(value);
							} catch (Exception e) {
								e.printStackTrace();
							}
		    		    }
		    		  }
		        }
		    }
		}
		return configurators;
	}
	
	private static ICompilerConfigurator getDefaultConfigurator() {
		getCompilerConfigurators();
		return defaultConfigurator;
	}
	
	/**
	 * The result comes entirely from the default configurator's migration method for this option
	 * type.
	 */
	public static IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticsOptionsObject(String migratedBuildingBlockName, IRemoteCompileDiagnosticsOptionsObject diagnosticOptions) {
		ICompilerConfigurator configurator = getDefaultConfigurator();
		return configurator.getRemoteCompileDiagnosticOptionsObject(migratedBuildingBlockName, diagnosticOptions);
	}
	
	public static IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(String migratedBuildingBlockName, IRemoteCompileGeneralOptionsObject generalOptions) {
		ICompilerConfigurator configurator = getDefaultConfigurator();
		return configurator.getRemoteCompileGeneralOptionsObject(migratedBuildingBlockName, generalOptions);
	}

	public static IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(String migratedBuildingBlockName, IRemoteCompileListingOptionsObject listingOptions) {
		ICompilerConfigurator configurator = getDefaultConfigurator();
		return configurator.getRemoteCompileListingOptionsObject(migratedBuildingBlockName, listingOptions);
	}
}
