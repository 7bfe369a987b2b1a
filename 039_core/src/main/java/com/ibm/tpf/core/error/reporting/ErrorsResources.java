/*
 * Holds the localized strings for the error report action; each public static field is filled from
 * the matching key in the errors properties bundle of this package.
 */
package com.ibm.tpf.core.error.reporting;

import org.eclipse.osgi.util.NLS;

public class ErrorsResources extends NLS 
{
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.error.reporting.errors"; //$NON-NLS-1$
	
	public static String TPFToolkitReportErrorAction_copyWorkspaceLog;
	public static String TPFToolkitReportErrorAction_copyEditorLog;
	public static String TPFToolkitReportErrorAction_copyXMLFiles;
	public static String TPFToolkitReportErrorAction_checkUserExit;
	public static String TPFToolkitReportErrorAction_saveEclipseConfig;
	public static String TPFToolkitReportErrorAction_copyCommandLog;
	public static String TPFToolkitReportErrorAction_copyTraceFile;
	public static String TPFToolkitReportErrorAction_takeScreenCap;
	public static String TPFToolkitReportErrorAction_copyStackTraces;
	public static String TPFToolkitReportErrorAction_saveRemoteConsole;
	public static String TPFToolkitReportErrorAction_createZip;
	public static String TPFToolkitReportErrorAction_generateReportJob;
	public static String TPFToolkitReportErrorAction_copyMakeTPFLog;
	public static String TPFToolkitReportErrorAction_genSuccessfullyIn;
	public static String TPFToolkitReportErrorAction_generatingReport;

	static 
	{
		// Runs once when the class loads and sets each field from the bundle by its name, so a
		// renamed field must get a key with the same name.
		NLS.initializeMessages(BUNDLE_NAME, ErrorsResources.class);
	}

	/**
	 * Private so that the class serves only as a holder of its static fields.
	 */
	private ErrorsResources() 
	{
	}
}
