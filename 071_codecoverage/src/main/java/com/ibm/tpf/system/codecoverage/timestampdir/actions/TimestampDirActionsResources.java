/*
 * Holds localized strings for the timestamp directory actions and their download and annotation
 * tasks. The static block calls NLS.initializeMessages, which fills each public static String
 * field from the bundle entry of the same name, so field names must match bundle keys. The private
 * constructor keeps the class from being instantiated.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import org.eclipse.osgi.util.NLS;

public class TimestampDirActionsResources extends NLS {
	
	/**
	 * Base name of the properties bundle looked up on the classpath; NLS adds locale suffixes when
	 * it resolves it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.system.codecoverage.timestampdir.actions.actions"; //$NON-NLS-1$

	private TimestampDirActionsResources() {
		// Do not instantiate
	}

	public static String ViewResultsTimestampDirAction_viewResults;
	
	public static String ViewResultsTimestampDirAction_downloadCCVSFileJob;
	
	public static String ViewResultsTimestampDirAction_connectingToFTPTask;
	
	public static String ViewResultsTimestampDirAction_downloadCCVSFileJobTask;

	public static String PerformSizeAnalysisTimestampDirAction_performSizeAnalysis;

	public static String PerformSourceAnalysisTimestampDirAction_performSourceAnalysis;

	public static String ShowAnalysisStatusTimestampDirAction_showAnalysisStatus;

	public static String CancelAnalysisTimestampDirAction_cancelAnalysis;

	public static String ExportSummaryTimestampDirAction_exportSummary;

	public static String DeleteTimestampDirAction_delete;

	public static String EditAnnotationTimestampDirAction_editAnnotation;

	public static String EditAnnotationTimestampDirAction_downloadAnnotationsFileJob;

	public static String EditAnnotationTimestampDirAction_creatingAnnotationsFileTask;

	public static String CodeCoverageUtil_downloadLTEFileJob;


	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TimestampDirActionsResources.class);
	}
}
