/*
 * Stand-in for org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRenderingMessages (CDT
 * traditional memory rendering): the texts its callers in this project show, by key.
 */
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.util.Map;

public class TraditionalRenderingMessages {

	private static final Map<String, String> TEXTS = Map.of(
			"TraditionalRendering.RESET_TO_BASE_ADDRESS", "Reset To Base Address"); //$NON-NLS-1$ //$NON-NLS-2$

	/** The text of a key; the key in ! marks when it has none, as NLS bundles show a missing key. */
	public static String getString(String key) {
		String text = TEXTS.get(key);
		return text != null ? text : '!' + key + '!';
	}
}
