/*
 * Exposes view text as public static String fields that NLS fills once, when the class is
 * initialized, from the properties bundle named by BUNDLE_NAME; each field's name is the key
 * looked up in that bundle.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import org.eclipse.osgi.util.NLS;

public class ViewResources extends NLS 
{
	/**
	 * Base name of the properties bundle that NLS resolves from the classpath; it must match where
	 * that file is packaged.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.ui.view.view"; //$NON-NLS-1$

	   
	/**
	 * Fields must stay public, static and non-final so NLS can assign them by reflection; renaming
	 * one means renaming its key in the bundle too.
	 */
	public static String CodeCoverageViewContentProvider_pending;
		
	public static String TPFCodeCoverageView_SizePercentageColumn;
	
	public static String TPFCodeCoverageView_LinePercentageColumn;
	
	public static String TPFCodeCoverageView_RemoveResultsAction;
	
	public static String TPFCodeCoverageView_RestoreStateJob;
	
	public static String TPFCodeCoverageView_ExportDialogMessage;
			
	public static String TPFCodeCoverageView_semicolonSeparator;
	
	public static String TPFCodeCoverageView_otherSeparator;
	
	public static String TPFCodeCoverageView_errorOtherSeparatorIsSpace;
	
	public static String TPFCodeCoverageView_errorOtherSeparatorIsComma;
	
	public static String TPFCodeCoverageView_exportModules;
	
	public static String TPFCodeCoverageView_exportObjects;
	
	public static String TPFCodeCoverageView_exportFunctions;
	
	public static String TPFCodeCoverageView_exportSelectRecords;
	
	public static String TPFCodeCoverageView_allSessionsGroup;
	
	public static String TPFCodeCoverageView_exportAllSessions;
	
	public static String TPFCodeCoverageView_exportSomeSessions;
	
	public static String CodeCoverageViewLabelProvider_OneFunctionCovered;
	
	public static String CodeCoverageViewLabelProvider_xFunctionsCovered;
	
	public static String CodeCoverageViewLabelProvider_notInAllCollections;
	
	public static String TPFCodeCoverageView_openingSourceFile;
	
	public static String TPFCodeCoverageView_performingSourceLookup;
	
	public static String TPFCodeCoverageView_viewResultsInEditor;
	
	public static String TPFCodeCoverageView_createDebugSession;
	
	public static String TPFCodeCoverageView_compareResultsAction;
	
	public static String TPFCodeCoverageView_showSummaryAction;
		
	
	/**
	 * Runs once when the class loads, so every field is filled before any caller can read it.
	 */
	static 
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ViewResources.class);
	}

	/**
	 * Private so no instance is made; the class is used only through its static fields.
	 */
	private ViewResources() 
	{
	}
}
