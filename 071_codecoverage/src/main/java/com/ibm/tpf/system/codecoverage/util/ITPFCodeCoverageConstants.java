package com.ibm.tpf.system.codecoverage.util;

/**
 * This interface contains constants used in the TPF 
 * Code Coverage subsystem
 * and TPF code coverage views and dialogs.
 *
 */
public interface ITPFCodeCoverageConstants 
{
	/*
	 * Current CCVS version
	 */
	public static final String CCVS_CUR_VERSION = "2"; //$NON-NLS-1$
	
	// =========================== Packet Information on TPF ===========================================================
	
	// Node and attribute names of the XML packet sent over the socket to the TPF side.
	//
	// ============================================================================================================
	//
	// Top level node that designates a code coverage request.
	/** XML node - Top level, or all requests */
	public static final String XML_PACKET_REQUESTS_NODE = "Requests"; //$NON-NLS-1$
	
	/** XML node - Top level node for designating code coverage requests */
	public static final String XML_PACKET_CODECOVERAGE_NODE = "CodeCoverage"; //$NON-NLS-1$
	
	/** XML attribute - RequestType */
	public static final String XML_PACKET_REQUEST_TYPE_ATTR = "RequestType"; //$NON-NLS-1$
	
	/** XML node - workstation information */
	public static final String XML_PACKET_WORKSTATION_NODE = "WorkStation"; //$NON-NLS-1$
	
	/** XML node - Name of host workstation */
	public static final String XML_PACKET_WORKSTATION_NAME_NODE = "WorkstationName"; //$NON-NLS-1$
	
	/** XML node - IP of host workstation */
	public static final String XML_PACKET_WORKSTATION_IP_NODE = "IP"; //$NON-NLS-1$
	
	/** XML node - Port of host workstation */
	public static final String XML_PACKET_WORKSTATION_PORT_NODE = "Port"; //$NON-NLS-1$
	
	/** XML node - Timeout value on TPF for calling back to workstation */
	public static final String XML_PACKET_CONNECT_TIMEOUT_NODE = "ConnectTimeout"; //$NON-NLS-1$
	
	/** XML node - User token needed for validation purposes on the TPF side */
	public static final String XML_PACKET_USER_TOKEN_NODE = "UserToken"; //$NON-NLS-1$

	/** XML node - Root directory of the code coverage results on TPF */
	public static final String XML_PACKET_ROOT_DIRECTORY_NODE = "CodeCoverageRootDirectory"; //$NON-NLS-1$
	
	/** XML node - SessionName */
	public static final String XML_PACKET_SESSION_NAME_NODE = "SessionName"; //$NON-NLS-1$
	
	/** XML node - Subsystem name */
	public static final String XML_PACKET_COLLECTION_SUBSYSTEM_NODE = "CodeCoverageCollectionSubsystem"; //$NON-NLS-1$
	
	/** XML node - Terminal connection information */
	public static final String XML_PACKET_TERMINAL_NODE = "Terminal"; //$NON-NLS-1$
	
	/** XML attribute of Terminal node - None or ALC */
	public static final String XML_PACKET_TERMINAL_TYPE_ATTR = "Type"; //$NON-NLS-1$
	
	/** XML node - Program mask - shows all programs to collect if in collect mode */
	public static final String XML_PACKET_PROGRAM_MASK_NODE = "CodeCoverageProgramMask"; //$NON-NLS-1$
	
	/** XML node - Single program to collect on */
	public static final String XML_PACKET_PROGRAM_NODE = "CodeCoverageProgram"; //$NON-NLS-1$
	
	/** XML node - Automatically perform analysis after collection - true or false */
	public static final String XML_PACKET_AUTO_ANALYSIS_NODE = "CodeCoverageAutomaticallyPerformAnalysis"; //$NON-NLS-1$
	
	/** XML node - Analysis type - ANNOTATEDSOURCE or XML */
	public static final String XML_PACKET_ANALYSIS_TYPE_NODE = "CodeCoverageAnalysisType"; //$NON-NLS-1$
	
	/** XML node - Progressive update - return analysis results while still analyzing */
	public static final String XML_PACKET_PROGRESSIVE_UPDATE_NODE = "CodeCoverageAnalysisProgressiveUpdate"; //$NON-NLS-1$
	
	/** XML node - Analyze the entire file or just the lines that were covered? */
	public static final String XML_PACKET_ANALYZE_ENTIRE_FILE_NODE = "CodeCoverageAnalyzeEntireFile"; //$NON-NLS-1$
	
	/** XML node - Program mask - shows all programs to analyze if in analysis mode (contains Programmask) */
	public static final String XML_PACKET_ANALYSIS_PROGRAM_MASK_NODE = "CodeCoverageAnalysisProgramMask"; //$NON-NLS-1$
	
	/** XML node - Object mask - shows all object members to analyze if in analysis mode (contains objectmask) */
	public static final String XML_PACKET_ANALYSIS_OBJECT_MASK_NODE = "CodeCoverageAnalysisObjectMask"; //$NON-NLS-1$
	
	/** XML node - Object module name - used in analysis mode for filtering results by module (i.e., object) */
	public static final String XML_PACKET_ANALYSIS_OBJECT_MODULE_NODE = "CodeCoverageAnalysisObjectModule"; //$NON-NLS-1$
	/** XML node - Object name - used in analysis mode */
	public static final String XML_PACKET_ANALYSIS_OBJECT_NAME_NODE		= "CodeCoverageAnalysisObjectName";	//$NON-NLS-1$
	
	/** XML node - Retry (true) or don't retry (false) previously analyzed programs in error (used for CCVS analysis) */
	public static final String XML_PACKET_ANALYSIS_RETRY_PROGRAMS_ERR			= "CodeCoverageAnalyzeRetryProgramsInError";
	
	
	/** XML node - Program mask - shows all programs to analyze if in analysis mode */
	public static final String XML_PACKET_ANALYSIS_PROGRAM_NODE = "CodeCoverageAnalysisProgram"; //$NON-NLS-1$
	
	/** XML node - CCVS Analysis Start Timestamp - specifies starting timestamp/earliest results to analyze */
	public static final String XML_PACKET_START_TIMESTAMP_NODE = "CodeCoverageStartTimestamp"; //$NON-NLS-1$
	
	/** XML node - ls directory command - used when obtaining a list of results */
	public static final String XML_PACKET_LS_DIRECTORY_NODE = "CodeCoverageLSDirectory"; //$NON-NLS-1$
	
	/** XML node - CCVS Analysis customer description */
	public static final String XML_PACKET_CUSTOMER_DESCRIPTION_NODE = "CodeCoverageAnalysisCustomerDescription"; //$NON-NLS-1$
    
	/** XML value of RequestType - CCVS Analysis */
	public static final String XML_PACKET_CCV_ANALYSIS_REQUEST_TYPE	=		"CodeCoverageAnalysis"; //$NON-NLS-1$

	/** XML node - CCVS Latest version */
	public static final String XML_PACKET_CCVS_LATEST_VERSION_NODE	=		"CCVSLatestVersion"; //$NON-NLS-1$

	/******** XML nodes for merge ********************************************************************/
	public static final String XML_PACKET_CCV_COLLECTION_NAME		=		"CCV_Collection_Name"; //$NON-NLS-1$
	/**
	 * The values in this block are element names written into the XML packet sent to TPF for a
	 * merge request. They are matched by exact spelling, and XML names are case sensitive, so
	 * changing a quoted value breaks the exchange even when every Java reference is updated. The
	 * Java constant names can be renamed freely, but the quoted strings cannot.
	 */
	public static final String XML_PACKET_CCVMERGE_DISCARD_COLLECTIONS		=		"CCVMerge_DiscardCollections"; //$NON-NLS-1$
	/**
	 * This differs from the next constant only by its plural ending. Using one where the other is
	 * meant still produces a well-formed packet, just with the wrong element name, and nothing on
	 * this side would catch it.
	 */
	public static final String XML_PACKET_CCVMERGE_ENTRIES		=		"CCVMerge_Entries"; //$NON-NLS-1$
	public static final String XML_PACKET_CCVMERGE_ENTRY		=		"CCVMerge_Entry"; //$NON-NLS-1$
	/**
	 * This value ends in a lowercase "root", unlike the capitalised suffixes of the other entry
	 * names. It must stay exactly as written to match the receiving side, so don't bring it into
	 * line with the others.
	 */
	public static final String XML_PACKET_CCVMERGE_ENTRY_ROOT		=		"CCVMerge_Entry_root"; //$NON-NLS-1$
	/**
	 * The per-entry names from here on share the "CCVMerge_Entry_" prefix. Each value is sent
	 * verbatim, so a change to the prefix must be made on both ends at once.
	 */
	public static final String XML_PACKET_CCVMERGE_ENTRY_WORKSTATIONNAME		=		"CCVMerge_Entry_WorkstationName"; //$NON-NLS-1$
	public static final String XML_PACKET_CCVMERGE_ENTRY_SESSION_NAME		=		"CCVMerge_Entry_SessionName"; //$NON-NLS-1$
	public static final String XML_PACKET_CCVMERGE_ENTRY_TIMESTAMP		=		"CCVMerge_Entry_Timestamp"; //$NON-NLS-1$
	/**
	 * The constant name says RESULT_DEST but the value spells out "ResultDestination". Only the
	 * value goes on the wire.
	 */
	public static final String XML_PACKET_CCVMERGE_ENTRY_RESULT_DEST		=		"CCVMerge_Entry_ResultDestination"; //$NON-NLS-1$
	/***************************************************************************************************/

	/** Analysis status icon for output view, individual result nodes, timestamp directory, etc */
	public static final String ICON_TIMESTAMP_DIR			=		"ICON_TIMESTAMP_DIR"; //$NON-NLS-1$
	
	// =========================== Path names for Actions and ToolItems  ===========================================================
	
	/** Analysis status icon for output view, individual result nodes, timestamp directory, etc */
	public static final String ICON_TIMESTAMP_DIR_PATH		=		"icons/timestamp_dir2.gif"; //$NON-NLS-1$
	
	/** Start Analysis icon */
	public static final String ICON_START_ANALYSIS			=		"ICON_START_ANALYSIS"; //$NON-NLS-1$
	
	/** Start Analysis icon path */
	public static final String ICON_START_ANALYSIS_PATH		=		"icons/start_analysis.gif"; //$NON-NLS-1$
	
	/** View results icon */
	public static final String ICON_VIEW_RESULTS			=		"ICON_VIEW_RESULTS"; //$NON-NLS-1$
	
	/** View results icon path */
	public static final String ICON_VIEW_RESULTS_PATH		=		"icons/view_results2.gif"; //$NON-NLS-1$
	
	/** Show Analysis status icon */
	public static final String ICON_SHOW_STATUS				=		"ICON_SHOW_STATUS"; //$NON-NLS-1$
	
	/** Show Analysis status icon path */
	public static final String ICON_SHOW_STATUS_PATH		=		"icons/show_status.gif"; //$NON-NLS-1$
	
	/** Cancel Analysis status icon */
	public static final String ICON_CANCEL_ANALYSIS			=		"ICON_CANCEL_ANALYSIS"; //$NON-NLS-1$
	
	/** Cancel Analysis status icon path */
	public static final String ICON_CANCEL_ANALYSIS_PATH	=		"icons/cancel_analysis.gif"; //$NON-NLS-1$

	/** Export icon (for results node in analysis view) */
	public static final String ICON_EXPORT						=		"ICON_EXPORT"; //$NON-NLS-1$
	
	/** Export icon path (for results node in analysis view) */
	public static final String ICON_EXPORT_PATH					=		"icons/export.gif"; //$NON-NLS-1$
	
	/** Icon for deleting */
	public static final String ICON_DELETE						=		"ICON_DELETE"; //$NON-NLS-1$
	
	/** Icon for deleting - path */
	public static final String ICON_DELETE_PATH					=		"icons/delete.gif"; //$NON-NLS-1$
	
	/** Start Collection icon */
	public static final String ICON_START_COLLECTION				=		"ICON_START_COLLECTION"; //$NON-NLS-1$

	/** Start Collection icon path */
	public static final String ICON_START_COLLECTION_PATH			=		"icons/start_collection.gif"; //$NON-NLS-1$

	/** Stop Collection icon */
	public static final String ICON_STOP_COLLECTION					=		"ICON_STOP_COLLECTION"; //$NON-NLS-1$

	/** Stop Collection icon path */
	public static final String ICON_STOP_COLLECTION_PATH			=		"icons/stop_collection.gif"; //$NON-NLS-1$

	/** Save Collection icon */
	public static final String ICON_SAVE_COLLECTION					=		"ICON_SAVE_COLLECTION"; //$NON-NLS-1$

	/** Save Collection icon path */
	public static final String ICON_SAVE_COLLECTION_PATH			=		"icons/save_collection.gif"; //$NON-NLS-1$

	/** Edit annotations icon */
	public static final String ICON_EDIT_ANNOTATIONS			=		"ICON_EDIT_ANNOTATIONS"; //$NON-NLS-1$
	
	/** Icon path for edit annotations image */
	public static final String ICON_EDIT_ANNOTATIONS_PATH			=		"icons/edit_annotation.gif"; //$NON-NLS-1$
	
	/** Edit annotations icon for the top banner of the dialog */
	public static final String ICON_EDIT_ANNOTATIONS_BANNER			=		"ICON_EDIT_ANNOTATIONS_BANNER"; //$NON-NLS-1$
	
	/** Icon path for edit annotations image on the top banner of the dialog */
	public static final String ICON_EDIT_ANNOTATIONS_BANNER_PATH			=		"icons/edit_annotation_banner.gif"; //$NON-NLS-1$
	
	/** Sort icon - this is the toplevel icon */
	public static final String ICON_SORT_VIEW					=		"ICON_SORT_VIEW"; //$NON-NLS-1$
	
	/** Sort icon path = this is the toplevel icon */
	public static final String ICON_SORT_VIEW_PATH				=		"icons/sort_view.gif"; //$NON-NLS-1$
	
	/** Sort by name icon */
	public static final String ICON_SORT_BY_NAME				=		"ICON_SORT_BY_NAME"; //$NON-NLS-1$
	
	/** Sort by name icon path */
	public static final String ICON_SORT_BY_NAME_PATH			=		"icons/sort_view_name.gif"; //$NON-NLS-1$
	
	/** Sort by percentage icon */
	public static final String ICON_SORT_BY_PERCENTAGE				=		"ICON_SORT_BY_PERCENTAGE"; //$NON-NLS-1$
	
	/** Sort by percentage icon path */
	public static final String ICON_SORT_BY_PERCENTAGE_PATH			=		"icons/sort_view_percentage.gif"; //$NON-NLS-1$
	
	/** Filter icon = toplevel icon */
	public static final String ICON_FILTER_VIEW					=		"ICON_FILTER_VIEW"; //$NON-NLS-1$
	
	/** Filter icon path = toplevel icon */
	public static final String ICON_FILTER_VIEW_PATH			=		"icons/filter_view.gif"; //$NON-NLS-1$
	
	/** Icon for filter dialog banner */
	public static final String ICON_FILTER_DIALOG_BANNER		=		"ICON_FILTER_DIALOG_BANNER"; //$NON-NLS-1$
	
	/** Icon path for filter dialog banner */
	public static final String ICON_FILTER_DIALOG_BANNER_PATH	=		"icons/filter_view_dialog.gif";	//$NON-NLS-1$

	/** Icon for export view action */
	public static final String ICON_EXPORT_VIEW					=		"ICON_EXPORT_VIEW"; //$NON-NLS-1$
	
	/** Icon path for export view action */
	public static final String ICON_EXPORT_VIEW_PATH			=		"icons/export.gif"; //$NON-NLS-1$
	
	/** Icon for export wizard banner */
	public static final String ICON_EXPORT_WIZARD				=		"ICON_EXPORT_WIZARD"; //$NON-NLS-1$
	
	/** Icon path for export wizard banner */
	public static final String ICON_EXPORT_WIZARD_PATH			=		"icons/export_wizban.gif";	//$NON-NLS-1$

	/** Icon for import view action */
	public static final String ICON_IMPORT_VIEW					=		"ICON_IMPORT_VIEW"; //$NON-NLS-1$
	
	/** Icon path for import view action */
	public static final String ICON_IMPORT_VIEW_PATH				=		"icons/import.gif"; //$NON-NLS-1$
	
	/** Icon for import wizard banner */
	public static final String ICON_IMPORT_WIZARD				=		"ICON_IMPORT_WIZARD"; //$NON-NLS-1$
	
	/** Icon path for import wizard banner */
	public static final String ICON_IMPORT_WIZARD_PATH			=		"icons/import_wizban.gif";	//$NON-NLS-1$

	/** Icon for refresh view action */
	public static final String ICON_REFRESH_VIEW					=		"ICON_REFRESH_VIEW"; //$NON-NLS-1$
	
	/** Icon path for refresh view action */
	public static final String ICON_REFRESH_VIEW_PATH			=		"icons/refresh_view.gif"; //$NON-NLS-1$

	/** Icon for print view action */
	public static final String ICON_PRINT_VIEW					=		"ICON_PRINT_VIEW"; //$NON-NLS-1$
	
	/** Icon path for print view action */
	public static final String ICON_PRINT_VIEW_PATH				=		"icons/print_view.gif"; //$NON-NLS-1$

	/** Icon for save view action */
	public static final String ICON_SAVE_VIEW					=		"ICON_SAVE_VIEW"; //$NON-NLS-1$
	
	/** Icon path for save view action */
	public static final String ICON_SAVE_VIEW_PATH				=		"icons/save_view.gif"; //$NON-NLS-1$

	/** Icon for collapse All action */
	public static final String ICON_COLLAPSE_ALL_E				=		"ICON_COLLAPSE_ALL_E"; //$NON-NLS-1$
	
	/** Icon path for collapse all action */
	public static final String ICON_COLLAPSE_ALL_E_PATH			=		"icons/collapseall_e.gif"; //$NON-NLS-1$

	/** Icon for expand All action */
	public static final String ICON_EXPAND_ALL_E				=		"ICON_EXPAND_ALL_E"; //$NON-NLS-1$
	
	/** Icon path for expand all action */
	public static final String ICON_EXPAND_ALL_E_PATH			=		"icons/expand.gif"; //$NON-NLS-1$

	/** Icon for Link With Editor action */
	public static final String ICON_LINK_EDITOR_E				=		"ICON_LINK_EDITOR_E"; //$NON-NLS-1$
	
	/** Icon path for Link With Editor action */
	public static final String ICON_LINK_EDITOR_E_PATH			=		"icons/editor_link_co_en.gif"; //$NON-NLS-1$

	/** Icon for Link With Editor disabled action */
	public static final String ICON_LINK_EDITOR_D				=		"ICON_LINK_EDITOR_D"; //$NON-NLS-1$
	
	/** Icon path for Link With Editor disabled action */
	public static final String ICON_LINK_EDITOR_D_PATH			=		"icons/editor_link_co_di.gif"; //$NON-NLS-1$

	/** Icon for compare results action in TPF analysis */
	public static final String ICON_COMPARE_RESULTS				=		"ICON_COMPARE_RESULTS"; //$NON-NLS-1$
	
	/** Icon path for compare results action in TPF analysis */
	public static final String ICON_COMPARE_RESULTS_PATH			=		"icons/compare_coverages.gif"; //$NON-NLS-1$

	/** Icon for toggle compare view to split for HTML compare results */
	public static final String ICON_SPLIT_COMPARE_VIEW			=		"ICON_SPLIT_COMPARE_VIEW"; //$NON-NLS-1$
	
	/** Icon path for toggle compare view to split for HTML compare results */
	public static final String ICON_SPLIT_COMPARE_VIEW_PATH			=		"icons/split.gif"; //$NON-NLS-1$

	/** Icon for toggle compare view to composite for HTML compare results */
	public static final String ICON_COMPOSITE_COMPARE_VIEW			=		"ICON_COMPOSITE_COMPARE_VIEW"; //$NON-NLS-1$
	
	/** Icon path for toggle compare view to composite for HTML compare results */
	public static final String ICON_COMPOSITE_COMPARE_VIEW_PATH		=		"icons/composite.gif"; //$NON-NLS-1$

	/** Icon for toggle show deltas for HTML compare results */
	public static final String ICON_SHOW_DELTAS			=		"ICON_SHOW_DELTAS"; //$NON-NLS-1$
	
	/** Icon path for toggle show deltas for HTML compare results */
	public static final String ICON_SHOW_DELTAS_PATH			=		"icons/delta.gif"; //$NON-NLS-1$

	/** Icon for link-in-split-view for HTML compare results */
	public static final String ICON_LINK_SPLIT_VIEW			=		"ICON_LINK_SPLIT_VIEW"; //$NON-NLS-1$
	
	/** Icon path for link-in-split-view for HTML compare results */
	public static final String ICON_LINK_SPLIT_VIEW_PATH		=		"icons/sync1.gif"; //$NON-NLS-1$

	/** Icon for results timestamp directory in CCVS view */
	public static final String ICON_CCV_TIMESTAMP_DIR		=		"ICON_CCV_TIMESTAMP_DIR"; //$NON-NLS-1$
	
	/** Icon path for results timestamp directory in CCVS view */
	public static final String ICON_CCV_TIMESTAMP_DIR_PATH		=		"icons/timestamp_dir2.gif"; //$NON-NLS-1$
	
	
	/** Icon for results timestamp directory in CCVS view - read only */
	public static final String ICON_CCV_TIMESTAMP_DIR_RO		=		"ICON_TIMESTAMP_DIR_VIEW_ONLY"; //$NON-NLS-1$
	
	/** Icon path for results timestamp directory in CCVS view - read only */
	public static final String ICON_CCV_TIMESTAMP_DIR_RO_PATH		=		"icons/timestamp_dir_viewonly.gif"; //$NON-NLS-1$
	
	/** Icon for module record in CCVS view */
	public static final String ICON_CCV_MODULE_RECORD		=		"ICON_CCV_MODULE_RECORD"; //$NON-NLS-1$
	
	/** Icon path for module record in CCVS view */
	public static final String ICON_CCV_MODULE_RECORD_PATH		=		"icons/module_rec2.gif"; //$NON-NLS-1$
	
	/** Icon object for object record in CCVS view */
	public static final String ICON_CCV_OBJECT_RECORD		=		"ICON_CCV_OBJECT_RECORD"; //$NON-NLS-1$
	
	/** Icon object path for object record in CCVS view */
	public static final String ICON_CCV_OBJECT_RECORD_PATH		=		"icons/obj_rec.gif"; //$NON-NLS-1$
	
	/** Icon for function record in CCVS view */
	public static final String ICON_CCV_FUNCTION_RECORD		=		"ICON_CCV_FUNCTION_RECORD"; //$NON-NLS-1$
	
	/** Icon path for function record in CCVS view */
	public static final String ICON_CCV_FUNCTION_RECORD_PATH		=		"icons/func_rec.gif"; //$NON-NLS-1$

	/** Icon for module record in CCVS view if there's an error with that module */
	public static final String ICON_CCV_MODULE_RECORD_ERROR		=		"ICON_CCV_MODULE_RECORD_ERROR"; //$NON-NLS-1$
	
	/** Icon path for module record in CCVS view if there's an error with that module */
	public static final String ICON_CCV_MODULE_RECORD_ERROR_PATH		=		"icons/module_rec_error.gif"; //$NON-NLS-1$

	/** Icon for module record if the module is part of a section that is no longer valid */
	public static final String ICON_CCV_MODULE_RECORD_UNRELIABLE = "ICON_CCV_MODULE_RECORD_UNRELIABLE"; //$NON-NLS-1$
	
	/** Icon path for module record if the module is part of a section that is no longer valid */
	public static final String ICON_CCV_MODULE_RECORD_UNRELIABLE_PATH = "icons/question.gif"; //$NON-NLS-1$
	
	
	/** Icon for compare results dialog */
	public static final String ICON_CCV_COMPARE_DIALOG		=		"ICON_CCV_COMPARE_DIALOG"; //$NON-NLS-1$
	
	/** Icon path for compare results dialog */
	public static final String ICON_CCV_COMPARE_DIALOG_PATH		=		"icons/compare_results_parm.png"; //$NON-NLS-1$

	/** Icon for merge results action */
	public static final String ICON_CCV_MERGE_ACTION		=		"ICON_CCV_MERGE_ACTION"; //$NON-NLS-1$
	
	/** Icon path for merge results action */
	public static final String ICON_CCV_MERGE_ACTION_PATH		=		"icons/merge_results.gif"; //$NON-NLS-1$

	/** Icon for merge results dialog */
	public static final String ICON_CCV_MERGE_DIALOG		=		"ICON_CCV_MERGE_DIALOG"; //$NON-NLS-1$
	
	/** Icon path for merge results dialog */
	public static final String ICON_CCV_MERGE_DIALOG_PATH		=		"icons/merge_ccv_dialog.png"; //$NON-NLS-1$


	/** Icon for merge timestamp directory in CCVS view */
	public static final String ICON_CCV_TIMESTAMP_DIR_MERGE		=		"ICON_TIMESTAMP_DIR_MERGE"; //$NON-NLS-1$
	
	/** Icon path for merge timestamp directory in CCVS view */
	public static final String ICON_CCV_TIMESTAMP_DIR_MERGE_PATH		=		"icons/merge_timestamp_dir_obj.gif"; //$NON-NLS-1$
	
	
	/** Icon for merge timestamp directory in CCVS view - read only */
	public static final String ICON_CCV_TIMESTAMP_DIR_MERGE_RO		=		"ICON_TIMESTAMP_DIR_MERGE_RO"; //$NON-NLS-1$
	
	/** Icon path for merge  timestamp directory in CCVS view - read only */
	public static final String ICON_CCV_TIMESTAMP_DIR_MERGE_RO_PATH		=		"icons/viewonly_merge_timestamp_dir_obj.gif"; //$NON-NLS-1$
	
	/** Icon for cancel merge action */
	public static final String ICON_CANCEL_MERGE_ACTION		=		"ICON_CANCEL_MERGE_ACTION"; //$NON-NLS-1$
	
	/** Icon path for cancel merge action */
	public static final String ICON_CANCEL_MERGE_ACTION_PATH		=		"icons/cancel_merge.gif"; //$NON-NLS-1$
	
	/** Icon for show merge status action */
	public static final String ICON_SHOW_MERGE_STATUS_ACTION		=		"ICON_SHOW_MERGE_STATUS_ACTION"; //$NON-NLS-1$
	
	/** Icon path for show merge status action */
	public static final String ICON_SHOW_MERGE_STATUS_ACTION_PATH		=		"icons/show_merge_status.gif"; //$NON-NLS-1$

	
	/** Icon for percentage histogram action */
	public static final String ICON_CCV_HISTOGRAM_PERCENT	=		"ICON_CCV_HISTOGRAM_PERCENT"; //$NON-NLS-1$
	
	/** Icon path for percentage histogram action */
	public static final String ICON_CCV_HISTOGRAM_PERCENT_PATH		=		"icons/percentage.gif"; //$NON-NLS-1$
	
	/** Icon for Range Setup action */
	public static final String ICON_CCV_HISTOGRAM_RANGE	=		"ICON_CCV_HISTOGRAM_RANGE"; //$NON-NLS-1$

	/** Icon path for Range Setup action */
	public static final String ICON_CCV_HISTOGRAM_RANGE_PATH	=		"icons/ranges.gif"; //$NON-NLS-1$
	
	// =========================== TPF Preferences, Preferences Pages, and Preference Stores ======================================
	/** Code coverage preference id */
	public static final String CODE_COVERAGE_PREFERENCE_ID				=		"com.ibm.tpf.system.codecoverage.prefpage"; //$NON-NLS-1$

	/** Code coverage connection timeout preference id */
	public static final String CODE_COVERAGE_CONNECTION_TIMEOUT_PREF_ID	=		"connTimeout"; //$NON-NLS-1$
	
	/** Code coverage daemon port preference id */
	public static final String CODE_COVERAGE_CODE_COVERAGE_DAEMON_PORT_PREF_ID	=		"ccvDaemonPort"; //$NON-NLS-1$
	
	/** Enable or disable line highlighting preference ID */
	public static final String CODE_COVERAGE_HIGHLIGHT_LINES_PREF_ID	=		"ccvHighlightLines"; //$NON-NLS-1$
	
	/** Enable or disable line highlighting preference ID's data */
	public static final String CODE_COVERAGE_HIGHLIGHT_LINES_PREF_DATA	=		"ccvHighlightLinesData"; //$NON-NLS-1$
	
	/** Enable or disable whether CCV Compare uses source lookup ID */
	public static final String CODE_COVERAGE_USE_SOURCE_LOOKUP_PREF_ID	=		"useSourceLookupCCVCompare"; //$NON-NLS-1$
	
	/** Enable or disable whether CCV Compare uses source lookup ID's data */
	public static final String CODE_COVERAGE_USE_SOURCE_LOOKUP_PREF_DATA	=		"useSourceLookupCCVCompareData"; //$NON-NLS-1$
	
	/** loadedResultsPage preference store id */
	public static final String CODE_COVERAGE_LOADED_CCVS_FILES_PREF_STORE_ID	=		"loadedCCVSFiles"; //$NON-NLS-1$
	
	/** Loaded LTE that CCV Compare is using - preference storage ID */
	public static final String CODE_COVERAGE_LOADED_LTE_FILES_PREF_STORE_ID	=		"loadedLTEFiles"; //$NON-NLS-1$
	
	/** Loaded merge directories upon workbench startup */
	public static final String CODE_COVERAGE_KNOWN_MERGE_TIMESTAMP_DIRS_ID				=		"knownMergeTimestampDirs"; //$NON-NLS-1$
	
	/** Filter user selections for "filter all" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_FILTER_AT_ALL		=		"filterDialog.filterAtAll"; //$NON-NLS-1$

	/** Filter user selections for "filter module names" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_FILTER_MODULE_NAMES				=		"filterDialog.filterModulesNames"; //$NON-NLS-1$

	/** Filter user selections for "name" of modules - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_MODULE_NAMES		        =		"filterDialog.moduleNames"; //$NON-NLS-1$

	/** Filter user selections for "extension" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_FILTER_FILE_EXTS		=		"filterDialog.filterFileExts"; //$NON-NLS-1$

	/** Filter user selections for "extension" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_FILE_EXTS		        =		"filterDialog.fileExts"; //$NON-NLS-1$

	/** Filter user selections for "Size Percentage Low Value" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_SIZE_LOW_PCT		        =		"filterDialog.sizeLowPct"; //$NON-NLS-1$

	/** Filter user selections for "Size Percentage High Value" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_SIZE_HIGH_PCT		        =		"filterDialog.sizeHighPct"; //$NON-NLS-1$

	/** Filter user selections for "Line Coverage Percentage Low Value" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_LINE_LOW_PCT		        =		"filterDialog.lineLowPct"; //$NON-NLS-1$

	/** Filter user selections for "Line Coverage Percentage High Value" - used for preference keys */
	public static final String CODE_COVERAGE_VIEW_FILTER_DIALOG_LINE_HIGH_PCT		        =		"filterDialog.lineHighPct"; //$NON-NLS-1$

	/** Early versions Sort criteria for the results (for original view only) */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA							= "ccv.sortCriteria"; //$NON-NLS-1$

	/** Early versions Sort criteria for the results (for original view only - is sorting by module name?) */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA_MODULE_NAME							= "ccv.sortCriteria.moduleName"; //$NON-NLS-1$

	/** Early versions Sort criteria for the results (for original view based on size percentage) */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA_SIZE_PCT							= "ccv.sortCriteria.sizePct"; //$NON-NLS-1$

	/** Early versions Sort criteria for the results (for original view based on source percentage) */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA_SOURCE_PCT							= "ccv.sortCriteria.sourcePct"; //$NON-NLS-1$
	
	/** The REAL workbench view Code coverage sort criteria for the results */
	public static final String CODE_COVERAGE_VIEW_SORT_VIEW_CRITERIA							= "ccv.sortCriteriaForView"; //$NON-NLS-1$

	/** The REAL workbench view - sort by session name */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA_SESSION_NAME							= "ccv.sortCriteria.sessionName"; //$NON-NLS-1$
	
	/** The REAL workbench view - sort by timestamp name of the analysis results directory */
	public static final String CODE_COVERAGE_VIEW_SORT_CRITERIA_TIMESTAMP_NAME							= "ccv.sortCriteria.timestampName"; //$NON-NLS-1$

	// =========================== TPF Subsystem information ======================================
	
	/** Subsystem name */
	public static final String CODE_COVERAGE_SUBSYSTEM_PROPERTY_SET		=		"CCVPropertySet"; //$NON-NLS-1$
	
	/** Timeout value for subsystem connectivity to TPF */
	public static final String CODE_COVERAGE_SUBSYSTEM_PROPERTY_ATTR_TIMEOUT	=		"CCVTimeout"; //$NON-NLS-1$
	
	// =========================== Workbench Page and View F1 Help related items =================
	
	/** Code coverage plugin ID prefix */
	public static final String CODE_COVERAGE_PLUGIN_ID_PREFIX	=		"com.ibm.tpf.system.codecoverage."; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for preference page */
	public static final String CODE_COVERAGE_PREF_PAGE_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovprefpage"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for import dialog */
	public static final String CODE_COVERAGE_IMPORT_DIALOG_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovimport"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for filter dialog */
	public static final String CODE_COVERAGE_FILTER_DIALOG_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovefilter"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for Edit Annotations dialog */
	public static final String CODE_COVERAGE_EDIT_ANNOTATIONS_DIALOG_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovannot"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for Export dialog */
	public static final String CODE_COVERAGE_EXPORT_DIALOG_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovexport"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for the code coverage view */
	public static final String CODE_COVERAGE_VIEW_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovview"; //$NON-NLS-1$
	
	/** Code coverage F1 Help ID for the histogram view */
	public static final String CODE_COVERAGE_HISTO_VIEW_F1	=		CODE_COVERAGE_PLUGIN_ID_PREFIX + "codecovhistoview"; //$NON-NLS-1$
	
	// =========================== Miscellaneous =================================================
	
	/** Default value for the connection timeout that we will use during startup of the workbench and for re-loading
	 *  timestamp directories within the result LTE files
	 */
	public static final int DEFAULT_CONNECTION_TIMEOUT_VALUE			=		3;
	
	/** Default port range for code coverage data transfer */
	public static final String DEFAULT_CODE_COVERAGE_DAEMON_PORT_VALUE		= "8100-8200"; //$NON-NLS-1$
	
	/** Default timeout for socket timeout for data coming back from TPF */
	public static final int DEFAULT_SOCKET_TIMEOUT_VALUE	=		15;
	
	/** Local results directory name - this directory will reside in the user's workspace within the user's project */
	public static final String CCVS_RESULTS_LOCAL_DIR				=		"TPFCodCov"; //$NON-NLS-1$ - Local results directory name
	
	/** CCVS results filename */	
	public static final String RESULTS_CCVS_FILENAME				=		"results.ccvs";			//$NON-NLS-1$ - Filename of the CCVS file sent to TPF (will reside on PC)
	
	/** Annotations file name (only exists in timestamp directory on PC side */
	public static final String CCVS_ANNOTATIONS_FILENAME			=		"annotations.txt";			//$NON-NLS-1$ - Filename of the annotations file that accompanies the ccvs file

	/** Merge info file name (only exists in merge timestamp directory on PC side */
	public static final String CCVS_MERGE_INFO_FILENAME			=		"mergeinfo.txt";			//$NON-NLS-1$ - Filename of the merge info file that accompanies the merged ccvs file
	
	/** Length of the 14 character timestamp directory name */
	public static final int I_TIMESTAMP_DIR_LENGTH = 14;
	
	/** Ls successfully requested from TPF */
	public static final String CODE_COVERAGE_LS_SUCCESS_MESSAGE_ID		= "TPFT3553I";				//$NON-NLS-1$
	
	/** Ls wants to continue */
	public static final String CODE_COVERAGE_LS_CONTINUATION_MESSAGE_ID	=		"TPFT3652I";	//$NON-NLS-1$
	
	/** Ls ends */
	public static final String CODE_COVERAGE_LS_END_MESSAGE_ID			=		"TPFT3653I";	//$NON-NLS-1$

	/** Ls did not get a response because there were no results or directory */
	public static final String CODE_COVERAGE_LS_FAIL_EMPTY_MESSAGE_ID			=		"TPFT3581I";	//$NON-NLS-1$
	
	/** Delete of analysis results was successful */
	public static final String CODE_COVERAGE_DELETE_SUCCESS_MESSAGE_ID			=		"TPFT3555I";	//$NON-NLS-1$
	
	/** Save of analysis results was successful */
	public static final String CODE_COVERAGE_SAVE_SUCCESS_MESSAGE_ID			=		"TPFT3545I";	//$NON-NLS-1$

	/** Analysis complete message was received */
	public static final String CODE_COVERAGE_ANALYIS_COMPLETE_MESSAGE_ID			=		"TPFT3526I";	//$NON-NLS-1$
	
	/** Return status message for different stages in CCVS analysis on TPF */
	public static final String CODE_COVERAGE_ANALYSIS_STATUS_MESSAGE_ID			=		"TPFT3549I";	//$NON-NLS-1$

	/** Start collection was successful (just started subtask on TPF) */
	public static final String CODE_COVERAGE_START_COLLECTION_SUCCESS_MESSAGE_ID			=		"TPFT3558I";	//$NON-NLS-1$

	/** Merge of timestamp directories complete */
	public static final String CODE_COVERAGE_MERGE_COMPLETE_MESSAGE_ID			=		"TPFT3623I";	//$NON-NLS-1$
	
	/** Merge of timestamp directories - progress message for status monitor */
	public static final String CODE_COVERAGE_MERGE_STATUS_MESSAGE_ID			=		"TPFT3624I";	//$NON-NLS-1$

	/** No access on TPF */
	public static final String CODE_COVERAGE_NO_ACCESS_ON_TPF_MESSAGE_ID			=		"TPFT3007E";	//$NON-NLS-1$
	
	/** Directory text prefix - used for the parsing of out the different lines of data */
	public static final String CODE_COVERAGE_ANALYSIS_STATUS_DIRECTORY_PREFIX			=		"Directory:";	//$NON-NLS-1$
	
	/**
	 * Delimiter between the time stamp of the last refresh and the currently selected node in the CC View
	 */
	public static final String CODE_COVERAGE_MEMENTO_DELIMITER = "##"; //$NON-NLS-1$
	
	/** XML tag for saving off expanded node values of the CC View */
	public static final String CODE_COVERAGE_EXPANDED_NODE_ROOT_TAG = "ccvExpanded"; //$NON-NLS-1$
	
	/** XML tag for saving off expanded node values of the CC View */
	public static final String CODE_COVERAGE_EXPANDED_NODE_TAG = "ccvEntry"; //$NON-NLS-1$
	
	/** XML tag for saving off expanded node values of the CC View - values for the node */
	public static final String CODE_COVERAGE_EXPANDED_NODE_VALUE_TAG = "ccvValue"; //$NON-NLS-1$
	
	/** XML tag for saving off selected node values of the CC View */
	public static final String CODE_COVERAGE_SELECTED_NODE_ROOT_TAG = "ccvSelectedRoot"; //$NON-NLS-1$
	
	/** XML tag for saving off selected node values of the CC View */
	public static final String CODE_COVERAGE_SELECTED_NODE_TAG = "ccvSelected"; //$NON-NLS-1$
	
	/** XML tag for saving off selected node values of the CC View - values for the node */
	public static final String CODE_COVERAGE_SELECTED_NODE_VALUE_TAG = "ccvSelectedValue"; //$NON-NLS-1$
	
	/** Separate the keys with the timestamp using this character sequence*/
	public static final String CODE_COVERAGE_KEY_SEPARATOR = "<<"; //$NON-NLS-1$
	
	// =========================== Export types ==============================
	
	/** Byte used internally during export to determine which types of data to export - modules */
	public static final byte B_EXPORT_MODULES = 0x01;
	
	/** Byte used internally during export to determine which types of data to export - objects */
	public static final byte B_EXPORT_OBJECTS = 0x02;
	
	/** Byte used internally during export to determine which types of data to export - functions */
	public static final byte B_EXPORT_FUNCTIONS = 0x04;


	/**
	 * Code Coverage perspective ID - from the plugin.xml file
	 */
	public static final String CODE_COVERAGE_PERSPECTIVE_ID = "com.ibm.tpf.system.codecoverage.perspective"; //$NON-NLS-1$
	
	/**
	 * Code Coverage view ID - from the plugin.xml file
	 */
	public static final String CODE_COVERAGE_VIEW_ID = "com.ibm.tpf.system.codecoverage.ui.ccview"; //$NON-NLS-1$
	
	/**
	 * Code Coverage histogram view ID - from the plugin.xml file
	 */
	public static final String CODE_COVERAGE_HISTOGRAM_VIEW_ID = "com.ibm.tpf.system.codecoverage.histogram.view"; //$NON-NLS-1$
}
