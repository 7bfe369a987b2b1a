/*
 * Holds the localized strings used across the performance plugin. The static initializer runs
 * NLS.initializeMessages when the class is first loaded. That call fills every public static
 * String field from the properties bundle whose keys match the field names, so a field renamed
 * without renaming its key no longer receives its text. The strings are then read directly as
 * fields, for example as provider names, button labels and tooltips.
 */
package com.ibm.tpf.performance;

import org.eclipse.osgi.util.NLS;

public class PerformanceMessages extends NLS
{
	/**
	 * Resolved as messages.properties in the com/ibm/tpf/performance package, along with any
	 * locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.performance.messages"; //$NON-NLS-1$

	//
	// analyze trace
	//
	public static String analyzeTraceAction_name;

	//
	// convert trace
	//
	public static String convertTraceAction_name;
	
	public static String convertAndAnalyzeTraceAction_name;

	//
	// download trace
	//
	public static String downloadTraceAction_text;
	public static String downloadTraceAction_tooltip;
	public static String downloadTraceActionJob_taskName;
	public static String downloadAndConvertTraceAction_text;
	public static String downloadAndConvertTraceJob_convertTaskName;
	public static String downloadAndConvertTraceAction_tooltip;
	public static String downloadAndAnalyzeTraceAction_text;
	public static String downloadAndAnalyzeTraceJob_analyzeTaskName;
	public static String downloadAndAnalyzeTraceAction_tooltip;

	/**
	 * Returned by DefaultOpenSourceProvider.getName as the provider's display name.
	 */
	public static String defaultOpenSourceProvider_name;
	public static String defaultOpenSourceProvider_message;
	public static String defaultOpenSourceProvider_dialogTitle;
	
	/**
	 * These keys are matched by name like all the others; their numeric suffixes carry no order.
	 */
	public static String MergeTraceFileDialog_0;
	public static String MergeTraceFileDialog_1;
	public static String MergeTraceFileDialog_11;
	public static String MergeTraceFileDialog_12;
	public static String MergeTraceFileDialog_13;
	public static String MergeTraceFileDialog_14;
	public static String MergeTraceFileDialog_18;
	public static String MergeTraceFileDialog_2;
	public static String MergeTraceFileDialog_25;
	public static String MergeTraceFileDialog_26;
	public static String MergeTraceFileDialog_3;
	public static String MergeTraceFileDialog_4;
	public static String MergeTraceFileDialog_5;
	public static String MergeTraceFileDialog_6;
	public static String MergeTraceFileDialog_7;
	public static String MergeTraceFileDialog_8;
	public static String MergeTraceFileDialog_9;
	
	/**
	 * Passed through bind with the source name, so its text may hold a {0} placeholder that is
	 * replaced by that name.
	 */
	public static String sourceNotFoundInput_toolTip;
	/**
	 * Label of the extra button that PASourceNotFoundEditor adds for picking a replacement source
	 * file.
	 */
	public static String sourceNotFound_changeSource;
	
	public static String downloadTraceOptions_saveGroup;
	public static String downloadTraceOptions_saveLocationLabel;	
	public static String downloadTraceOptions_saveLocationBrowse;
	public static String downloadTraceOptions_downloadGroup;
	public static String downloadTraceOptions_TFTPButton;
	public static String downloadTraceOptions_TFTPPathLabel;
	public static String downloadTraceOptions_TFTPPathExample;
	public static String downloadTraceOptions_FTPButton;
	public static String downloadTraceOptions_FTPPathLabel;
	public static String downloadTraceOptions_FTPPathExample;
	public static String FTP_Error_Message;
	public static String TPFDownloadTraceOptionsComposite_1;
	public static String TPFDownloadTraceOptionsComposite_3;
	public static String TPFDownloadTraceOptionsComposite_4;
	public static String TPFDownloadTraceOptionsComposite_5;
	public static String TPFDownloadTraceOptionsComposite_6;
	public static String TPFDownloadTraceOptionsComposite_7;
	
	public static String downloadTraceOptions_propertiesGroup;
	public static String downloadTraceOptions_propertiesGroup_timeout;
	/**
	 * Like every field here, this is set only by the static initializer and is plain text until
	 * bound.
	 */
	public static String ErrorMsg_specifyPositiveNumber;
	public static String downloadTraceOptions_propertiesGroup_remote;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PerformanceMessages.class);
	}
}
