/*
 * Stand-in for the host IDE's language manager (com.ibm.ftt.language.manager): the extensions of a
 * language are the instance preference "<language>.extensions" of com.ibm.ftt.language.manager,
 * by default those below.
 */
package com.ibm.ftt.language.manager;

import com.ibm.ftt.core.language.manager.ILanguage;
import com.ibm.ftt.core.language.manager.ILanguageManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.InstanceScope;

public class LanguageManagerFactory {

	public static final String PLUGIN_ID = "com.ibm.ftt.language.manager"; //$NON-NLS-1$

	private static final Map<String, String> DEFAULT_EXTENSIONS = new HashMap<String, String>();
	static {
		DEFAULT_EXTENSIONS.put("COBOL", "cbl cob ccp cpy"); //$NON-NLS-1$ //$NON-NLS-2$
		DEFAULT_EXTENSIONS.put("PLI", "pli pl1 plx inc"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static final ILanguageManager singleton = name -> {
		if (!DEFAULT_EXTENSIONS.containsKey(name)) {
			return null;
		}
		return new ILanguage() {
			public String getName() {
				return name;
			}

			public String getExtensions() {
				return InstanceScope.INSTANCE.getNode(PLUGIN_ID).get(name + ".extensions", DEFAULT_EXTENSIONS.get(name)); //$NON-NLS-1$
			}
		};
	};

	public static ILanguageManager getSingleton() {
		return singleton;
	}
}
