/*
 * Exposes the labels and tooltips of the code coverage view's actions as public static strings
 * that Eclipse NLS fills from a message bundle; each field is matched to the bundle key of the
 * same name, so renaming a field means renaming its key too.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import org.eclipse.osgi.util.NLS;

public class ActionsResources extends NLS
{
	/**
	 * NLS adds the properties suffix and locale variants to this base name when it loads the
	 * bundle.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.view.actions.actions"; //$NON-NLS-1$

	public static String ExportViewAction_text;
	public static String ExportViewAction_tooltipText;
	public static String ImportViewAction_text;
	public static String ImportViewAction_tooltipText;
	public static String FilterViewAction_text;
	public static String FilterViewAction_tooltipText;
	public static String FilterViewAction_filterEnabled;
	public static String FilterViewAction_filterDisabled;
	public static String PrintViewAction_text;
	public static String PrintViewAction_tooltipText;
	public static String RefreshViewAction_text;
	public static String RefreshViewAction_tooltipText;
	public static String SaveViewAction_text;
	public static String SaveViewAction_tooltipText;
	public static String SortViewAction_text;
	public static String SortEntireViewAction_text;
	public static String SortViewAction_tooltipText;
	public static String SortEntireViewAction_sortBySessionText;
	public static String SortEntireViewAction_sortByTimestampText;
	public static String SortViewAction_sortByModuleText;
	public static String SortViewAction_sortBySizeText;
	public static String SortViewAction_sortByLineText;
	public static String CollapseAllAction_text;
	public static String CollapseAllAction_tooltipText;
	public static String ExpandAllAction_text;
	public static String ExpandAllAction_tooltipText;

	/**
	 * Runs once when the class is loaded, so the strings are set before any action getter reads
	 * them.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ActionsResources.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private ActionsResources()
	{
	}
}
