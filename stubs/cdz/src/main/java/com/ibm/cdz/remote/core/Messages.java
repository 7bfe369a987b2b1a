/*
 * Stand-in for com.ibm.cdz.remote.core.Messages (CDZ), written from its callers in this project:
 * texts of the remote C/C++ editor's actions and context page, and the resource bundle of its
 * editor actions (keys PREFIX.label, PREFIX.tooltip, PREFIX.description).
 */
package com.ibm.cdz.remote.core;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class Messages
{
	public static String ContentAssist_ShowLocalProposals = "Press Ctrl+Space to show local proposals"; //$NON-NLS-1$
	public static String ContentAssist_ShowRemoteProposals = "Press Ctrl+Space to show remote proposals"; //$NON-NLS-1$
	/** {0}: the name looked up */
	public static String RemoteOpenDeclarationJob = "Looking up {0}"; //$NON-NLS-1$
	public static String RemoteOpenDefinitionAction_1 = "Open Definition"; //$NON-NLS-1$
	public static String RemoteOpenIncludeAction = "Open Include"; //$NON-NLS-1$
	public static String SystemMacroDefinition_GettingMacros = "Getting the system macro definitions"; //$NON-NLS-1$
	/* the context page of the remote C/C++ editor (TPFContextFormPage) */
	public static String ContextFormPage_0 = "Context"; //$NON-NLS-1$
	public static String ContextFormPage_1 = "Editor Context"; //$NON-NLS-1$
	public static String ContextFormPage_2 = "System Include Paths"; //$NON-NLS-1$
	public static String ContextFormPage_3 = "Macros"; //$NON-NLS-1$
	public static String ContextFormPage_4 = "Name"; //$NON-NLS-1$
	public static String ContextFormPage_5 = "Value"; //$NON-NLS-1$
	public static String ContextFormPage_6 = "User Include Paths"; //$NON-NLS-1$
	public static String ContextFormPage_7 = "Editor Properties"; //$NON-NLS-1$
	public static String ContextFormPage_8 = "Column limit:"; //$NON-NLS-1$
	public static String ContextFormPage_9 = "Edit..."; //$NON-NLS-1$
	public static String ContextFormPage_10 = "The column limit must be -1 (no limit) or more."; //$NON-NLS-1$
	public static String ContextFormPage_11 = "The column limit must be a whole number."; //$NON-NLS-1$
	public static String ContextFormPage_12 = "Edit Column Limit"; //$NON-NLS-1$
	public static String ContextFormPage_13 = "Enter the column limit (-1 for no limit):"; //$NON-NLS-1$
	public static String ContextFormPage_14 = "No limit"; //$NON-NLS-1$
	public static String ContextFormPage_15 = "Save"; //$NON-NLS-1$
	public static String ContextFormPage_16 = "Active context:"; //$NON-NLS-1$
	public static String ContextFormPage_17 = "Refresh"; //$NON-NLS-1$
	public static String ContextFormPage_18 = "System Macros"; //$NON-NLS-1$
	public static String ContextFormPage_19 = "Reload System Macros"; //$NON-NLS-1$

	private static final ResourceBundle BUNDLE = new ListResourceBundle()
	{
		protected Object[][] getContents()
		{
			return new Object[][] {
				{ "PeekAction.label", "Show Lines Around" }, //$NON-NLS-1$ //$NON-NLS-2$
				{ "PeekAction.tooltip", "Show more lines around this found line" }, //$NON-NLS-1$ //$NON-NLS-2$
				{ "PeekAction.description", "Shows one more line above and below the found line" } //$NON-NLS-1$ //$NON-NLS-2$
			};
		}
	};

	public static ResourceBundle getEditorResourceBundle()
	{
		return BUNDLE;
	}
}
