package com.ibm.tpf.core.util;

import org.eclipse.swt.graphics.Color;

/**
 * UI image constants used by this plugin
 * <p>
 * 
 */
public interface IImageConstants {
	/**
	 * Display IBM copyright
	 */
	public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2020.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * icon directory
	 */
	public static final String ICONS_PATH = "icons/"; //$NON-NLS-1$

	/**
	 * colour of the substitution variables highlighted in text fields; disposed when the plug-in stops
	 */
	public static final Color blueColor = new Color(0, 0, 255);

	/**
	 * overlay for the TPF nature
	 */
	public static final String TPF_NATURE_ICON = "tpf_nature_ovr.gif"; //$NON-NLS-1$

	/**
	 * icon for New project action
	 */
	public static final String NEW_PROJECT_WIZ_ACTION_IMAGE = "obj16/uss_subproject.gif"; //$NON-NLS-1$

	/**
	 * the picture for the first page of the new project wizard
	 */
	public static final String NEW_PROJECT_WIZ_PAGE1_IMAGE = "wizban/tnewpr_wiz.gif"; //$NON-NLS-1$

	/**
	 * the picture for the second page of the new project wizard
	 */
	public static final String NEW_PROJECT_WIZ_PAGE2_IMAGE = "wizban/tnewpr_wiz.gif"; //$NON-NLS-1$

	/**
	 * the picture for the third page of the new project wizard
	 */
	public static final String NEW_PROJECT_WIZ_PAGE3_IMAGE = "wizban/tnewpr_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for new TPF file action
	 */
	public static final String NEW_FILE_ACTION = "obj16/file.gif"; //$NON-NLS-1$

	/**
	 * icon for new TPF file wizard page 1
	 */
	public static final String NEW_TPF_FILE_WIZARD_PAGE1_IMAGE = "wizban/nufil_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for new TPF folder action
	 */
	public static final String NEW_FOLDER_ACTION = "obj16/folder.gif"; //$NON-NLS-1$

	/**
	 * icon for new TPF folder wizard page 1
	 */
	public static final String NEW_TPF_FOLDER_WIZARD_PAGE1_IMAGE = "wizban/nufldr_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for new filter action
	 */
	public static final String NEW_FILTER_ACTION = "elcl16/projectfilter.gif"; //$NON-NLS-1$

	/**
	 * icon for the move file or folder wizard
	 */
	public static final String MOVE_FILE_OR_FOLDER = "wizban/move_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for copy action
	 */
	public static final String TPF_COPY_ACTION = "elcl16/copy_edit.gif"; //$NON-NLS-1$

	/**
	 * icon for paste action
	 */
	public static final String TPF_PASTE_ACTION = "elcl16/paste_edit.gif"; //$NON-NLS-1$

	/**
	 * icon for delete action
	 */
	public static final String TPF_DELETE_ACTION = "elcl16/delete_edit.gif"; //$NON-NLS-1$

	/**
	 * icon for import action
	 */
	public static final String TPF_IMPORT_ACTION = "elcl16/import_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for export action
	 */
	public static final String TPF_EXPORT_ACTION = "elcl16/export_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for search action
	 */
	public static final String TPF_SEARCH_ACTION = "elcl16/search.gif"; //$NON-NLS-1$

	/**
	 * icon for refresh action
	 */
	public static final String TPF_REFRESH_ACTION = "elcl16/refresh_nav.gif"; //$NON-NLS-1$

	/**
	 * icon for project refresh action
	 */
	public static final String NAV_REFRESH_IMAGE = "elcl16/refresh_nav.gif"; //$NON-NLS-1$
	
    /**
    * icon for local navigator only file/folder
    */
	public static final String NAV_LOCAL_OVR = "ovr16/local_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for remote navigator only file/folder
    */
	public static final String NAV_REMOTE_OVR = "ovr16/remote_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for both remote and local folders mirror file/folder
    */
	public static final String NAV_LOCAL_AND_REMOTE_OVR = "ovr16/local_remote_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for both remote and local folders but not mirrored
    */
	public static final String NAV_LOCAL_AND_REMOTE_CONFLICT_OVR = "ovr16/local_remote_conflict_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for dirty file/folder noting that the server connection 
    * currently is down
    */
	public static final String NAV_DISCONNECTED = "ovr16/locrep_tsk.gif"; //$NON-NLS-1$
	
    /**
    * icon for file or folder that is read only in the filter view
    */
	public static final String NAV_READ_ONLY = "ovr16/rdonly_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for file or folder that has overridden property settings from the host system settings
    */
	public static final String NAV_OVERRIDDEN_TARGET_SYSTEM_SETTINGS = "ovr16/propertyoverride_ovr.gif"; //$NON-NLS-1$

    /**
    * icon for file or folder whose path is invalid with respect to the target system settings
    */
	public static final String NAV_INVALID_TARGET_SYSTEM_SETTINGS = "ovr16/error_ovr.gif"; //$NON-NLS-1$
	
    /**
    * icon for a subproject
    */	
	public static final String NAV_PROJECT = "obj16/uss_subproject.gif"; //$NON-NLS-1$
	
	/**
	 * icon for a project filter
	 */
	public static final String NAV_PROJECT_FILTER = "elcl16/projectfilter.gif"; //$NON-NLS-1$
	
    /**
    * icon for new project filter wizard
    */
	public static final String NEW_PROJECT_FILTER_WIZ_PAGE1_IMAGE = "wizban/newfilter_wiz.gif"; //$NON-NLS-1$
	
    /**
     *  icon for create-new filter string wizard
     */
	public static final String NEW_FILTER_STRING_WIZ_PAGE_IMAGE = "wizban/newfilterstring_wiz.gif"; //$NON-NLS-1$
	
    /**
     *  icon for the results of server-side searches
     */
	public static final String REMOTE_SEARCH_RESULT_ICON = "obj16/folder.gif"; //$NON-NLS-1$
	
    /**
     *  overlay for pending disconnected changes
     */
	public static final String RE_CONNECT_NEW_OVERLAY = "ovr16/locnew_tsk.gif";	 //$NON-NLS-1$
	/**
	 * Same kind of overlay as RE_CONNECT_NEW_OVERLAY, for changed and for deleted resources.
	 */
	public static final String RE_CONNECT_CHANGED_OVERLAY = "ovr16/locchg_tsk.gif";	 //$NON-NLS-1$
	public static final String RE_CONNECT_DELETE_OVERLAY = "ovr16/locdel_tsk.gif";	 //$NON-NLS-1$
	
    /**
     *  icon for disconnected host object
     */
	public static final String DISCONNECTED_HOST_ICON = "obj16/host_obj.gif";	 //$NON-NLS-1$

    /**
    * Icon for the wizard routine 'Browse resources'
    */	
	public static final String BROWSE_RESOUCES_IMAGE = "wizban/brwswrscs_wiz.gif"; //$NON-NLS-1$

    /**
    * Icon for the wizard reporting invalid filter names
    */	
	public static final String INVALID_FILTER_NAME_IMAGE = "wizban/badfil_wiz.gif"; //$NON-NLS-1$

    /**
    * Icon for the wizard importing filter objects
    */	
	public static final String IMPORT_FILTER_WIZARD_IMAGE = "wizban/imflt_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for move file or folder wizard
	 */
	public static final String MOVE_WIZARD_IMAGE = "wizban/move_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for disconnect wizard
	 */
	public static final String DISCONNECT_WIZARD_IMAGE = "wizban/disc_wiz.gif"; //$NON-NLS-1$

	/**
	 * icon for reconnect wizard
	 */
	public static final String RECONNECT_WIZARD_IMAGE = "wizban/recon_wiz.gif"; //$NON-NLS-1$

	/**
	 * Indicates an invalid build mechanism
	 */
	public static final String OVR_INVALID_BUILDMECHANISM = "ovr16/warning_co.gif"; //$NON-NLS-1$

	/**
	 * Indicates a warning message
	 */
	public static final String WARNING_IMG = "obj16/warning.gif"; //$NON-NLS-1$

    /**
     *  Indicates an information message
     */
	public static final String INFO_IMG = "obj16/inform.gif"; //$NON-NLS-1$

    /**
     *  Indicates an error message
     */
	public static final String ERROR_IMG = "obj16/error.gif"; //$NON-NLS-1$
	
	/**
	 *  icon for trace file in merge project
	 */
	public static final String MERGE_TRACE_IMG = "elcl16/merge_trace.gif"; //$NON-NLS-1$
	
}
