/*
 * Picks which connection provider answers connection-name lookups for a file, reading the
 * SqlConnectionProvider extension point once, on first use. checkRegistry loads each contributed
 * provider and keeps the built-in default class apart from the other providers. getConnectionName
 * asks the non-default provider first and turns to the default only when the default is in use.
 * All state is static and shared, and both public methods call checkRegistry before they read it.
 */
package com.ibm.systemz.common.editor.execsql.connect;

import com.ibm.ftt.common.tracing.Trace;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ConnectionProviderManager {
	private static final String EXTENSION_POINT_ID = "com.ibm.systemz.common.editor.execsql.SqlConnectionProvider"; //$NON-NLS-1$
	private static final String DEFAULT_EXTENSION_ID = "sqlConnectionProvider.DEFAULT";   //$NON-NLS-1$
	private static final String DEFAULT_EXTENSION_CLASS = "com.ibm.systemz.common.editor.execsql.connect.DefaultConnectionProvider";   //$NON-NLS-1$
	private static final String DEFAULT_FLAG = "default";  //$NON-NLS-1$
	private static final String ID_ATTRIBUTE = "id";  //$NON-NLS-1$
	private static final String PROVIDER_CLASS_ATTRIBUTE = "providerClass";  //$NON-NLS-1$
	private static final String NATURE_ATTRIBUTE = "nature";  //$NON-NLS-1$

	private static IConfigurationElement config;

	private static IConnectionProvider connectionProvider = null;
	private static IConnectionProvider defaultConnectionProvider = null;
	/**
	 * This becomes true only when the default class was actually loaded and either the "default"
	 * flag was contributed or no other provider loaded.
	 */
	private static boolean isUsingDefault = false;

	public static boolean getUsingDefault() {
		checkRegistry();
		return isUsingDefault;
	}

	private static boolean _checkedRegistry = false;
	
	private static void checkRegistry(){
		if(_checkedRegistry){
			return;
		}
		
		boolean defaultIsRequested = false;

		IExtensionRegistry extReg = Platform.getExtensionRegistry();
		IConfigurationElement[] configEles = extReg.getConfigurationElementsFor(EXTENSION_POINT_ID);
		try {
			for (int i=0; i<configEles.length; i++) {
				config = configEles[i];
				// An element whose providerClass is the literal "default" creates no object; it
				// only asks for the default to be kept as a fallback.
				if (DEFAULT_FLAG.equals(config.getAttribute(PROVIDER_CLASS_ATTRIBUTE))) {
					defaultIsRequested = true;
				}
				else {
					Object obj = config.createExecutableExtension(PROVIDER_CLASS_ATTRIBUTE);
					if (obj instanceof IConnectionProvider) {
						if (DEFAULT_EXTENSION_CLASS.equals(config.getAttribute(PROVIDER_CLASS_ATTRIBUTE))) {
							defaultConnectionProvider = (IConnectionProvider)obj;
						}
						else connectionProvider = (IConnectionProvider)obj;
					}
				}
			}
		}
		catch (CoreException e) {
			// A CoreException ends the loop, so elements after the failing one are never loaded,
			// but the selection below still runs.
			Trace.trace(
					ConnectionProviderManager.class,
					Activator.kPluginID, 
					1, 
					"exception while loading connection providers", //$NON-NLS-1$
					e);
		}
		// Example: a custom provider plus the default class and no "default" flag goes to the else
		// branch, which drops the default and leaves isUsingDefault false.
		if (defaultIsRequested || connectionProvider == null) {
			if (defaultConnectionProvider != null) {
				isUsingDefault = true;
			}
		}
		else {
			defaultConnectionProvider = null;
		}
		Trace.trace(
				ConnectionProviderManager.class, 
				Activator.kPluginID, 
				2, 
				"default connection provider " //$NON-NLS-1$
				+ (defaultConnectionProvider == null ? "null" : defaultConnectionProvider.getClass().getName()) //$NON-NLS-1$ 
				+ ", connection provider " //$NON-NLS-1$
				+ (connectionProvider == null ? "null" : connectionProvider.getClass().getName())); //$NON-NLS-1$ 
		
		// This is set even after a caught failure, so the registry is not scanned again.
		_checkedRegistry = true;
	}	
	
	public static String getConnectionName(IFile file) {
		checkRegistry();
		String connectionName = null;
		if (file != null) {
			if (connectionProvider != null) {
				connectionName = connectionProvider.getConnectionName(file);
			}
			// The fallback runs when there is no provider or the provider returns null; a null
			// file returns null without calling any provider.
			if (connectionName == null && isUsingDefault) {
				connectionName = defaultConnectionProvider.getConnectionName(file);
			}
		}
		return connectionName;
	}
}
