/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexLanguageHelp, written from its callers in this project:
 * a provider of language-sensitive help (F1): the help page for the token at a view's cursor.
 */
package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

public interface LpexLanguageHelp
{
	/** @return the help page (a help system href or URL) for the cursor position, or null */
	public String getHelpPage(LpexView lpexView);
}
