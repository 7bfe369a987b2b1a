/*
 * Stand-in for the IBM personalization framework: helpers for contributed pages.
 */
package com.ibm.personalization;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;

public class PersonalizationUtils {

	private PersonalizationUtils() {
	}

	/**
	 * Returns the file system path of the bundle's root, ending with a slash, so that a path inside
	 * the bundle can be appended; an empty string when the bundle is not on the file system.
	 */
	public static String getPluginPath(Bundle bundle) {
		try {
			File root = FileLocator.getBundleFileLocation(bundle).orElse(null);
			if (root == null) {
				return ""; //$NON-NLS-1$
			}
			if (root.isFile()) {
				// a packed bundle: its root entry is extracted to a folder of the platform's cache
				root = new File(FileLocator.toFileURL(bundle.getEntry("/")).getPath()); //$NON-NLS-1$
			}
			return root.getAbsolutePath().replace('\\', '/') + "/"; //$NON-NLS-1$
		} catch (IOException e) {
			return ""; //$NON-NLS-1$
		}
	}
}
