/*
 * Stand-in for com.ibm.debug.pdt.internal.ui.memory.TextRendering (IBM debugger PDT), written
 * from its callers in this project: the debugger's text rendering of memory, the platform's
 * asynchronous text rendering in the code page that a debug platform preference names (the
 * callers give the preference's key, e.g. org.eclipse.debug.ui.defaultEbcdicCodePage).
 */
package com.ibm.debug.pdt.internal.ui.memory;

import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTextRendering;
import org.eclipse.debug.ui.DebugUITools;

@SuppressWarnings("restriction")
public class TextRendering extends AbstractAsyncTextRendering {

	public TextRendering(String id, String codePagePreference) {
		super(id, codePage(codePagePreference));
	}

	/** The code page the preference names; a value that is no preference key is taken as the code page. */
	private static String codePage(String preference) {
		String value = DebugUITools.getPreferenceStore().getString(preference);
		return value == null || value.length() == 0 ? preference : value;
	}
}
