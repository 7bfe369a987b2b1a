package com.ibm.tpf.core.util;

/**
 * This interface provides image names.
 */
public interface IImageConstants
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Path where the icons are located.
	 */
	public static final String ICONS_PATH = "icons/";

	// Add icon image - creation time, on first time opening an RSE and TPF project.
	public static final String TPF_NATURE_ICON = "tpf_nature_ovr.gif";

	/**
	 * Image names are looked up as written, relative to ICONS_PATH. Some use a backslash separator
	 * and some a forward slash, so keep each string exactly as it is.
	 */
	public static final String NEW_PROJECT_WIZ_ACTION_IMAGE = "project_wiz.gif";
	/**
	 * The three pages of the new project wizard share one banner image.
	 */
	public static final String NEW_PROJECT_WIZ_PAGE1_IMAGE = "wizban\\tnewpr_wiz.gif";
	public static final String NEW_PROJECT_WIZ_PAGE2_IMAGE = "wizban\\tnewpr_wiz.gif";
	public static final String NEW_PROJECT_WIZ_PAGE3_IMAGE = "wizban\\tnewpr_wiz.gif";

	// New TPF file image for the resource navigator
	public static final String NEW_FILE_ACTION = "file.gif";
	// New TPF file image for wizard page.
	public static final String NEW_TPF_FILE_WIZARD_PAGE1_IMAGE = "wizban\\nufil_wiz.gif";

	// New folder action image - resource navigator.
	public static final String NEW_FOLDER_ACTION = "folder.gif";
	// New TPF folder image for the wizard page.
	public static final String NEW_TPF_FOLDER_WIZARD_PAGE1_IMAGE = "wizban\\nufldr_wiz.gif";
	
	// New filter icon
	public static final String NEW_FILTER_ACTION = "projectfilter.gif";	
	// image for the move wizard
	public static final String MOVE_FILE_OR_FOLDER = "wizban\\move_wiz.gif";
	/**
	 * Copy, paste, delete and refresh each have a grey disabled counterpart below, named with a
	 * leading 'd'. Import, export and search have none.
	 */
	public static final String TPF_COPY_ACTION = "copy_edit.gif";
	public static final String TPF_PASTE_ACTION = "paste_edit.gif";
	public static final String TPF_DELETE_ACTION = "delete_edit.gif";
	public static final String TPF_IMPORT_ACTION = "import_wiz.gif";
	public static final String TPF_EXPORT_ACTION = "export_wiz.gif";
	public static final String TPF_SEARCH_ACTION = "search.gif";
	public static final String TPF_REFRESH_ACTION = "refresh_nav.gif";

	/* Disabled versions of the above actions (look grey).
	 */
	public static final String TPF_PASTE_ACTION_DISABLED = "dpaste_edit.gif";
	public static final String TPF_COPY_ACTION_DISABLED = "dcopy_edit.gif";
	public static final String TPF_DELETE_ACTION_DISABLED = "ddelete_edit.gif";
	public static final String TPF_REFRESH_ACTION_DISABLED = "drefresh_nav.gif";

	/**
	 * Overlay images for resource navigator.
	 */	
	// Refresh action from RSE to avoid too many actions/images for every not RSE TPF
	// related image.
	public static final String NAV_REFRESH_IMAGE = "com.ibm.etools.systems.refreshIcon";
	
	/**
	 * Navigator overlays that mark where a resource exists (local, remote, both, or both in
	 * conflict) and whether it is in error, warning or read-only state.
	 */
	public static final String NAV_LOCAL_OVR = "local_ovr.gif"; 
	public static final String NAV_REMOTE_OVR = "remote_ovr.gif";
	public static final String NAV_LOCAL_AND_REMOTE_OVR = "local_remote_ovr.gif";	
	public static final String NAV_LOCAL_AND_REMOTE_CONFLICT_OVR = "local_remote_conflict_ovr.gif";
	/**
	 * This name and NAV_READ_ONLY carry an ovr16 subfolder, unlike the other navigator overlays.
	 */
	public static final String NAV_DISCONNECTED = "ovr16/locrep_tsk.gif";
	public static final String NAV_ERROR_OVR = "error_ovr.gif"; 
	public static final String NAV_WARNING_OVR = "warning_ovr.gif"; 
	public static final String NAV_READ_ONLY = "ovr16/rdonly_ovr.gif";
	
	// Misc image
	public static final String NAV_PROJECT_FILTER = "projectfilter.gif";

	public static final String NEW_PROJECT_FILTER_WIZ_PAGE1_IMAGE = "newfilter_wiz.gif";
	
	// Image used for the 'TPF' search results.
	public static final String REMOTE_SEARCH_RESULT_ICON = "folder.gif";
		
	// Images for resources' overlay to indicate state after a freshly created
	// tpf file system connection (i.e. "file system reconnected").
	// New resource (previously imported)
	public static final String RE_CONNECT_NEW_OVERLAY = "ovr16\\locnew_tsk.gif";	
	// Changed resources (edit timestamp changed)
	public static final String RE_CONNECT_CHANGED_OVERLAY = "ovr16\\locchg_tsk.gif";
	// Deleted resources (previously imported)
	public static final String RE_CONNECT_DELETE_OVERLAY = "ovr16\\locdel_tsk.gif";


	//connection
	public static final String DISCONNECTED_HOST_ICON = "obj16\\host_obj.gif";

	// Add to build list menu action.
	public static final String ADD_TO_BUILD_LIST_ACTION = "add_to_build_list.gif";
	
	// Disabled version of add to build list menu action.
	public static final String ADD_TO_BUILD_LIST_ACTION_DISABLED = "dadd_to_build_list.gif";

	// Browse resources (remote) by location (AKA Find Files/Folders).
	public static final String BROWSE_RESOUCES_IMAGE = "wizban\\brwswrscs_wiz.gif";

	// used for the image of the "Invalid Filer Name" dialog.
	public static final String INVALID_FILTER_NAME_IMAGE = "wizban\\badfil_wiz.gif";
	/**
	 * Wizard banner images. MOVE_WIZARD_IMAGE names the same file as MOVE_FILE_OR_FOLDER.
	 */
	public static final String IMPORT_FILTER_WIZARD_IMAGE = "wizban\\imflt_wiz.gif";
	public static final String MOVE_WIZARD_IMAGE = "wizban\\move_wiz.gif";
	public static final String DISCONNECT_WIZARD_IMAGE = "wizban\\disc_wiz.gif";
	public static final String RECONNECT_WIZARD_IMAGE = "wizban\\recon_wiz.gif";
		
}
