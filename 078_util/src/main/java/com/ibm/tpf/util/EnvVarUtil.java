package com.ibm.tpf.util;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class provides utility methods that supply default locations
 * for the TPFPROJ and TPFSHARE folders.
 *
 */
public class EnvVarUtil 
{
	/**
	 * Return the workspace/project folder, creating it if it
	 * does not exist yet.
	 * @return a String of the folder path
	 * @throws SecurityException if a security manager denies creating the folder
	 * @see java.io.File#mkdir()
	 */
	public static String getAlternateTPFPROJ() throws SecurityException {
		
		// The folder is always workspace root + "/project". mkdir creates only this last level,
		// and the path is returned even if creation did not succeed.
		String value = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString() + "/project";
		File file = new File(value);
		if(!file.exists())
		{
			file.mkdir();
		}
		
		return value;
	}
	
	/**
	 * Caches the installer-reported path across calls. It is set only when the reflective lookup
	 * succeeds.
	 */
	private static String resolvedTPFSHAREPath = null;
	
	/**
	 * Return the Config/TPFSHARE folder below the install location. If it
	 * does not exist there, the location reported by the installer is used.
	 * @return the folder path, or <code>null</code> if it can't be resolved
	 */
	public static String getAlternateTPFSHARE()
	{
		URL url = Platform.getInstallLocation().getURL();
		Path path = new Path(url.getPath());
		String tpfsharePath = path.toOSString() + "Config/TPFSHARE";
		
		File tpfshare = new File(tpfsharePath);
		
		if (!tpfshare.exists()) {
			
			// The installer is consulted only while nothing is cached. After a failure or a
			// missing bundle, the next call tries again.
			if (resolvedTPFSHAREPath == null) {
				// ask the installer for the install location via reflection
				Bundle bundle = Platform.getBundle("com.ibm.cic.install.launcher"); //$NON-NLS-1$
				if (bundle != null) {
					try {
						// Reflection avoids a compile-time dependency on the installer bundle.
						Class clazz = bundle.loadClass("com.ibm.cic.install.info.InstallInfoUtils"); //$NON-NLS-1$
						
						Method method = clazz.getMethod("getCurrentLocation",(Class[]) null); //$NON-NLS-1$
						Object result = method.invoke(null,(Object[]) null);
						Class resultClass = result.getClass();
						
						Method getPathMethod = resultClass.getMethod("getPath",(Class[]) null); //$NON-NLS-1$
						String installPath = (String)getPathMethod.invoke(result,(Object[]) null);
						
						resolvedTPFSHAREPath = installPath + "/Config/TPFSHARE"; //$NON-NLS-1$
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				} else {
					// no bundle
					resolvedTPFSHAREPath = null;
				}
			}
			
			// If the installer path could not be resolved, null is returned.
			tpfsharePath = resolvedTPFSHAREPath;
		}
		
		return tpfsharePath;
	}
}
