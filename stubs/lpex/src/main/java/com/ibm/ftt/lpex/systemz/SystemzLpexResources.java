/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzLpexResources (System z LPEX editor),
 * written from its callers in this project: the editor's message texts.
 */
package com.ibm.ftt.lpex.systemz;

public class SystemzLpexResources
{
	/** A margin or field command was given wrong parameters; {0} is the command's syntax. */
	public static String MSG_MARGIN_SYNTAX = "Syntax: {0}"; //$NON-NLS-1$

	public static String PREFERENCE_PAGE_DESCRIPTION = "The settings of the System z LPEX editor are on the pages below this one."; //$NON-NLS-1$
}
