package com.ibm.tpf.lpex.editor.report;

/**
 * Help context ids for the report editor.
 * <br><br>
 * This class does not have any dependencies on Eclipse.
 */
public interface IReportHelpContexts {

	/**
	 * Every help id is this prefix plus a suffix, so REPORT_LINE_HELP becomes
	 * "com.ibm.tpf.lpex.editor.report.filter.reportLine". The prefix ends with a dot, so suffixes
	 * must not start with one. Changing the prefix changes every id at once.
	 */
	public static final String HELP_PREFIX="com.ibm.tpf.lpex.editor.report.filter."; //$NON-NLS-1$
	/**
	 * Help for the selected line on the ReportEditorView
	 */
	public static final String REPORT_LINE_HELP=HELP_PREFIX+"reportLine";  //$NON-NLS-1$
	
	/**
	 * Help for entering a new report filter
	 */
	public static final String FILTER_DIALOG_HELP=HELP_PREFIX+"filterDialog"; //$NON-NLS-1$

	/**
	 * Help for filter criteria popup
	 */
	public static final String FILTER_CRITERIA_HELP=HELP_PREFIX+"filterCriteria"; //$NON-NLS-1$

	/**
	 * Help for the report preference page
	 */
	public static final String REPORT_PREFERENCES=HELP_PREFIX+"reportPreferences"; //$NON-NLS-1$

	/**
	 * Help for the trace log editor tab
	 */
	public static final String TRACE_LOG_TAB=HELP_PREFIX+"traceLogTab"; //$NON-NLS-1$

	/**
	 * Help for adding an analysis column
	 */
	public static final String COLUMN_DIALOG=HELP_PREFIX+"manageColumns";	 //$NON-NLS-1$
	
	/**
	 * Help for the report analysis view
	 */
	public static final String ANALYSIS_VIEW=HELP_PREFIX+"analysisView"; //$NON-NLS-1$
	
	/**
	 * Help for the trace log editor compare page
	 */
	public static final String TRACE_LOG_COMP_PAGE=HELP_PREFIX+"traceLogComparePage"; //$NON-NLS-1$
	
	/**
	 * Help for the trace log compare dialog
	 */
	public static final String TRACE_LOG_COMP_DIAG=HELP_PREFIX+"traceLogCompareDiag"; //$NON-NLS-1$
	/**
	 * Help for the trace log compare find dialog
	 */
	public static final String TRACE_LOG_COMP_FIND_DIAG=HELP_PREFIX+"traceLogCompareFindDiag"; //$NON-NLS-1$

	/**
	 * Help for the trace log compare mode dialog
	 */
	public static final String MODE_DIALOG=HELP_PREFIX+"traceLogCompareModeDialog"; //$NON-NLS-1$
	
	
}
