package com.ibm.tpf.lpex.common;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLSHSupport;

import java.util.Properties;

/**
 * <p>
 * This class provides access to the F1 help keyword maps.  It implements a Singleton
 * pattern by:
 *  - making all public methods static;
 *  - using private fields to hold the contents of the maps once they have been
 *    read into memory; and
 *  - using methods to access the fields instead of accessing directly.
 *  
 */
public class F1HelpUtil {

	/** Mapping from keywords to names of files in which F1 help for the keyword can be found */
	private static Properties libMap = null;
	/** Mapping from keywords to names of files in which F1 help for the keyword can be found */
	private static Properties cMap = null;

	/**
	 * Returns a representation of the keyword-to-filename map of the C runtime library.
	 * The map is loaded on first use and kept in memory afterwards.
	 * @return - a Properties representation of the keyword-to-filename map is returned
	 */
	public static Properties getLibProperties() {

		// Cached after the first successful load. If loadProperties yields null, the next call
		// tries the load again.
		if (libMap == null) {
			libMap = TPFEditorPlugin.loadProperties(TPFLSHSupport.getInputStream("CRuntimeLIB", -1, null)); //$NON-NLS-1$
		}

		return libMap;
	}

	/**
	 * Returns a representation of the C keyword-to-filename map.
	 * The map is loaded on first use and kept in memory afterwards.
	 * @return - a Properties representation of the keyword-to-filename map is returned
	 */
	public static Properties getProperties() {

		// Same lazy caching as getLibProperties, but for the "Clsh" map. It is kept in a separate
		// field, so loading one map never loads the other.
		if (cMap == null) {
			cMap = TPFEditorPlugin.loadProperties(TPFLSHSupport.getInputStream("Clsh", -1, null)); //$NON-NLS-1$
		}

		return cMap;
	}

}
