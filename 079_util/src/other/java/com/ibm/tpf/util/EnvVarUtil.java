/*
 * Resolves two fallback folder paths: a project folder under the workspace root, created when
 * missing, and a configuration share folder under the install location. When that share folder is
 * absent, the second method returns the static field resolvedTPFSHAREPath instead.
 */
package com.ibm.tpf.util;

import java.io.File;
import java.net.URL;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class EnvVarUtil {
	private static String resolvedTPFSHAREPath = null;
	
	public static String getAlternateTPFPROJ() throws SecurityException {
		// use a "project" folder under the workspace root location as the TPFPROJ
		String value = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString() + "/project";
		File file = new File(value);
		if (!file.exists()) {
			file.mkdir();
		}				
		
		return value;
	}
	
	
	public static String getAlternateTPFSHARE() {
		URL url = Platform.getInstallLocation().getURL();
		Path path = new Path(url.getPath());	
		// No separator is added, so the install location path must already end in one.
		String tpfsharePath = path.toOSString() + "Config/TPFSHARE";
		File tpfshare = new File(tpfsharePath);
		if (!tpfshare.exists()) {
			tpfsharePath = resolvedTPFSHAREPath;
		} 
		
		return tpfsharePath;
	}
}
