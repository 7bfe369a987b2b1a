/*
 * Defines the contract for one command-line tool action. An implementation is run from an SWT
 * Event through runWithEvent and exposes its arguments as a CmdLineOptionBundle through
 * getCmdLineParams. Most of the interface is a table of int result codes, grouped by action, that
 * implementing classes inherit along with the constants of ITPFtoolActionTagConstants. In most
 * groups 0 is plain success, and the same number recurs across groups with different meanings, so
 * a code can only be read together with the action that produced it.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;

import org.eclipse.swt.widgets.Event;

/**
 * Every field declared here is implicitly public, static and final, and each is a compile-time
 * constant that the compiler copies into the classes that read it. Changing a value therefore
 * means recompiling every class that uses it. Implementers can use the names unqualified because
 * they inherit them.
 */
public interface ITPFtoolAction extends ITPFtoolActionTagConstants {
	
	/**
	 * These are generic codes, not tied to one action. Many per-action groups below reuse 0 for
	 * success and -1 for bad parameters, so SUCCESS, CREATEPROJ_SUCCESS and EXPORT_SUCCESS are all
	 * equal.
	 */
	public int SUCCESS = 0;
	public int INVALID_PARAMS = -1;
	/**
	 * -99 lies far outside the range used by the other codes here, which run from 4 down to -15.
	 * QUERY_TARGET_ENV_UNKNOWN_ERROR is the only other code with the same -99.
	 */
	public int UNKNOWN_ERROR = -99;
	
	/**
	 * private static class CreateProj
	 */
	public int CREATEPROJ_PROJ_ALREADY_EXISTS = 1;
	/**
	 * The already-exists result is 1, which is positive and distinct from both success and the
	 * negative failures. A test such as result >= 0 would accept it along with CREATEPROJ_SUCCESS,
	 * so compare with == when only plain success is wanted.
	 */
	public int CREATEPROJ_SUCCESS = 0;
	public int CREATEPROJ_INVALID_PARAMS = -1;
	public int CREATEPROJ_USER_EXIT_FAILED = -2;
	public int CREATEPROJ_UNEXPECTED_ERRORS = -4;
	public int CREATEPROJ_TARGET_ENV_NOT_FOUND = -5;

	/**
	 * private static class CreateSubProj
	 */
	public int CREATESUBPROJ_SUBPROJ_ALREADY_EXISTS = 1;
	public int CREATESUBPROJ_SUCCESS = 0;
	public int CREATESUBPROJ_INVALID_PARAMS = -1;
	public int CREATESUBPROJ_USER_EXIT_FAILED = -2;
	public int CREATESUBPROJ_UNEXPECTED_ERRORS = -4;
	public int CREATESUBPROJ_PROJECT_NOTEXISTS = -5;
	public int CREATESUBPROJ_SUBPROJ_INVALIDNAME = -6;
	
	/**
	 * private static class ImportProj
	 */
	public int IMPORT_RENAMED = 3;
	/**
	 * Positive import results 1 to 3 (overwrote, merged, renamed) are outcomes other than plain
	 * success. Every failure in this group is negative, from -1 down to -15.
	 */
	public int IMPORT_MERGED = 2;
	public int IMPORT_OVERWROTE = 1;
	public int IMPORT_SUCCESS = 0;
	public int IMPORT_INVALID_PARAMS = -1;
	public int IMPORT_CONFLICT = -2;
	public int IMPORT_PROJ_NOT_EXIST = -4;
	public int IMPORT_UNEXPECTED_ERRORS = -5;
	public int IMPORT_PROJ_CREATE_FAILED = -6;
	public int IMPORT_INVALID_TARGETENV = -7;
	public int IMPORT_NON_TPFPROJECT = -8;
	public int IMPORT_CANNOT_READ_DOTPROJECT = -9;
	public int IMPORT_CANNOT_DOWNLOAD_DOTPROJECT = -10;
	public int IMPORT_CORRUPT_PROJECTDEF = -11;
	public int IMPORT_TARGETENV_NOTALLOWED_V3 = -12;
	/**
	 * IMPORT_PROJ_NOT_EXISTS (-13) and IMPORT_PROJ_NOT_EXIST (-4) differ only by a final S, yet
	 * they are separate codes. A check against one does not match the other.
	 */
	public int IMPORT_PROJ_NOT_EXISTS = -13;
	public int IMPORT_SUBPROJ_NOT_EXISTS = -14;
	public int IMPORT_SUBPROJ_NOTVALID_NAME = -15;

	/**
	 * private static class ExportProj
	 */
	public int EXPORT_SUCCESS = 0;
	public int EXPORT_INVALID_PARAMS = -1;
	public int EXPORT_DEST_FOLDER_EXISTS = -2;
	public int EXPORT_SRC_FILTER_NOT_FOUND = -4;
	public int EXPORT_SRC_PROJ_NOT_FOUND = -5;
	public int EXPORT_UNEXPECTED_ERRORS = -6;
	
	/**
	 * private static class DeleteResources
	 */
	public int DELETE_SUCCESS = 0;
	public int DELETE_INVALID_PARAMS = -1;
	public int DELETE_RESOURCE_NOT_FOUND = -2;
	public int DELETE_UNEXPECTED_ERRORS = -3;
	
	/**
	 * private static class MessagePane
	 */
	public int MESSAGEPANE_SUCCESS = 0;
	public int MESSAGEPANE_INVALID_PARAMS = -1;
	
	/**
	 * private static class JCLSubmission
	 */
	public int JCLSUBMIT_INVALID_PARAMS = -1;
	public int JCLSUBMIT_UNEXPECTED_ERRORS = -2;
	
	/**
	 * private static class SetProperties
	 */
	public int SETPROPERTIES_SUCCESS = 0;
	public int SETPROPERTIES_INVALID_PARAMS = -1;
	public int SETPROPERTIES_RESOURCE_NOT_FOUND = -2;
	public int SETPROPERTIES_PROPERTY_NOT_OVERWRITTEN = -3;
	public int SETPROPERTIES_PROPERTY_NAME_INVALID_FOR_TYPE = -4;
	public int SETPROPERTIES_PROPERTY_NOT_APPLICABLE_TO_RESOURCE = -5;

	/**
	 * private static class SetPreference
	 */
	public int SETPREF_SUCCESS = 0;
	public int SETPREF_INVALID_PARAMS = -1;
	public int SETPREF_PROPERTY_NOT_OVERWRITTEN = -2;
	public int SETPREF_IP_INVALID_SELECTION = -3;
	public int SETPREF_IP_INVALID_ENTRY = -4;

	/**
	 * private static class RemoteCommand
	 */
	public int REMOTECMD_SUCCESS = 0;
	public int REMOTECMD_INVALID_PARAMS = -1;
	public int REMOTECMD_FAIL = -2;
	
	/**
	 * private static class SetPassword
	 */
	public int SETPASSWORD_SUCCESS = 0;
	public int SETPASSWORD_INVALID_PARAMS = -1;
	public int SETPASSWORD_FAILED_PROFILE_NOT_FOUND = -2;
	
	/**
	 * private static class CreateFilter
	 */
	public int CREATEFILTER_SUCCESS = 0;
	public int CREATEFILTER_INVALID_PARAMS = -1;
	public int CREATEFILTER_FILTER_ALREADY_EXIST_UNDER_PROJ = -2;
	public int CREATEFILTER_BAD_FILTERSTRING = -3;
	public int CREATEFILTER_PROJ_NOT_EXIST = -4;
	public int CREATEFILTER_FILTER_STRING_INVALID = -5;
	public int CREATEFILTER_UNEXPECTED_ERRORS = -6;
	public int CREATEFILTER_FILTER_ALREADY_EXIST_UNDER_SUBPROJ = -7;
	public int CREATEFILTER_SUBPROJ_NOT_EXIST = -8;
	
	/**
	 * private static class AddFileSystem
	 */
	public int ADDFS_SUCCESS = 0;
	public int ADDFS_INVALID_PARAMS = -1;
	public int ADDFS_BAD_FS = -2;
	public int ADDFS_PROJ_NOT_EXIST = -3;
	public int ADDFS_FILTER_NOT_EXIST_UNDER_PROJ = -4;
	public int ADDFS_FILTER_STRING_INVALID = -5;
	public int ADDFS_FILTER_STRING_SUBPROJ_NOT_EXIST = -6;
	public int ADDFS_FILTER_NOT_EXIST_UNDER_SUBPROJ = -7;
	
	/**
	 * private static class CreateFile 
	 */
	public int CREATEFILE_SUCCESS = 0;
	public int CREATEFILE_INVALID_PARAMS = -1;
	public int CREATEFILE_PROJ_NOT_EXIST = -2;
	public int CREATEFILE_FILTER_NOT_EXIST_UNDER_PROJ = -3;
	public int CREATEFILE_UNEXPECTED_ERRORS = -4;
	public int CREATEFILE_SUBPROJ_NOT_EXIST = -5;
	public int CREATEFILE_FILTER_NOT_EXIST_UNDER_SUBPROJ = -6;
	
	/**
	 * private static class Refresh 
	 */
	public int REFRESH_SUCCESS = 0;
	public int REFRESH_INVALID_PARAMS = -1;
	public int REFRESH_PROJ_NOT_EXIST = -2;
	public int REFRESH_FILTER_NOT_EXIST = -3;
	public int REFRESH_FILEFOLDER_NOT_EXIST = -4;
	public int REFRESH_UNEXPECTED_ERRORS = -5;
	public int REFRESH_SUBPROJ_NOT_EXIST = -6;
	
	/**
	 * private static class Download 
	 */
	public int DOWNLOAD_SUCCESS = 0;
	public int DOWNLOAD_INVALID_PARAMS = -1;
	/**
	 * Each download failure has its own negative value from -2 to -5, so a caller can tell the
	 * cause apart by equality alone.
	 */
	public int DOWNLOAD_FAILED_OVERWRITE = -2;
	public int DOWNLOAD_FAILED_BADREMOTEFILE = -3;
	public int DOWNLAOD_FAILED_BADLOCALFOLDER = -4;
	public int DOWNLOAD_FAILED_COPYCANCELLED = -5;
	
	/**
	 * private static class Upload 
	 */
	public int UPLOAD_SUCCESS = 0;
	/**
	 * Upload has two positive success variants, 1 after a rename and 2 after an overwrite. A
	 * caller that wants to accept any success must allow 0, 1 and 2.
	 */
	public int UPLOAD_SUCCESS_RENAME = 1;
	public int UPLOAD_SUCCESS_OVERWRITE = 2;
	public int UPLOAD_INVALID_PARAMS = -1;
	public int UPLOAD_FAILED_CONFLICT = -2;
	public int UPLOAD_FAILED_SOURCENOTFOUND = -3;
	public int UPLOAD_FAILED_NODOWNLOAD = -4;
	public int UPLOAD_FAILED_CANCELLED = -5;
	public int UPLOAD_FAILED_UNEXPECTED_ERROR = -6;
	
	/**
	 * private static class Copy 
	 */
	public int COPY_SUCCESS = 0;
	/**
	 * Copy has one positive success variant, 1 for a renamed result, alongside plain success 0.
	 * Its failures start at -2.
	 */
	public int COPY_SUCCESS_RENAME = 1;
	public int COPY_FAILED_BAD_SOURCE = -2;
	public int COPY_FAILED_BAD_TARGET = -3;
	public int COPY_FAILED_UNEXPECTED_ERROR = -4;
	
	/**
	 * private static class CreateFolder 
	 */
	public int CREATE_FOLDER_SUCCESS = 0;
	/**
	 * Folder creation returns 0, 1 or 2 for full success: single folder, already existing, or many
	 * folders.
	 */
	public int CREATE_FOLDER_SUCCESS_ALREADY_EXISTS = 1;
	public int CREATE_FOLDER_SUCCESS_MANY = 2;
	public int CREATE_FOLDER_FAILED_BAD_PARAMS = -1;
	public int CREATE_FOLDER_FAILED_BAD_PROJECT = -2;
	public int CREATE_FOLDER_FAILED_BAD_FILTER_UNDER_PROJ = -3;
	/**
	 * The three variants that succeed without adding a filter carry -4, -5 and -6. In this group
	 * the sign of the result alone does not separate success from failure.
	 */
	public int CREATE_FOLDER_SINGLE_SUCCESS_NO_FILTER_ADD = -4;
	public int CREATE_FOLDER_MULTI_SUCCESS_NO_FILTER_ADD = -5;
	public int CREATE_FOLDER_EXIST_SUCCESS_NO_FILTER_ADD = -6;
	public int CREATE_FOLDER_FAILED_UNKNOWN_ERROR = -7;
	public int CREATE_FOLDER_FAILED_BAD_SUBPROJECT = -8;
	public int CREATE_FOLDER_FAILED_BAD_FILTER_UNDER_SUBPROJ = -9;
	
	/**
	 * private static class QueryVariable
	 */
	public int QUERY_VARIABLE_SUCESS = 0;
	public int QUERY_VARIABLE_FAILED_INVALIDPARMS = -1;
	public int QUERY_VARIABLE_FAILED_NOSUCHVARIABLE = -2;
	public int QUERY_VARIABLE_FAILED_PROJECT = -3;
	public int QUERY_VARIABLE_FAILED_FILTER_UNDER_PROJ = -4;
	public int QUERY_VARIABLE_FAILED_FILE = -5;
	public int QUERY_VARIABLE_FAILED_NOTAPPLICABLE = -6;
	/**
	 * The query-variable failures run from -1 to -13. Several are specific to how the project,
	 * target environment, filter and file inputs are combined, such as -7 and -11.
	 */
	public int QUERY_VARIABLE_FAILED_PROJ_AND_TENV_SET = -7;
	public int QUERY_VARIABLE_FAILED_NO_TE_ATTACHED = -8;
	public int QUERY_VARIABLE_FAILED_INVALID_TE = -9;
	public int QUERY_VARIABLE_FAILED_GENERIC = -10;
	public int QUERY_VARIABLE_FAILED_FILE_AND_FILTER = -11;
	public int QUERY_VARIABLE_FAILED_FILTER_UNDER_SUBPROJ = -12;
	public int QUERY_VARIABLE_FAILED_SUBPROJECT = -13;
	
	/**
	 * private static class OpenFile
	 */
	public int OPEN_FILE_SUCCESS = 0;
	public int OPEN_FILE_FAILED_INVALIDPARAMS = -1;
	public int OPEN_FILE_FAILED_UNKNOWN = -2;
	
	/**
	 * private static class ParseStandardMigrationInput
	 */
	public int MIGRATION_PARSE_SUCCESS = 0;
	public int MIGRATION_PARSE_INVALIDPARAMS = -1;
	public int MIGRATION_PARSE_USER_CANCELLED = -2;
	public int MIGRATION_PARSE_FAILED_PROJ_NOT_EXIST = -3;
	public int MIGRATION_PARSE_FAILED_DESTINATION_EXISTS = -4;
	/**
	 * Values here are not declared in numeric order: WRITING_OUTPUT is -6 and CANT_CONNECT, on the
	 * next line, is -5. Only the value counts, not the position.
	 */
	public int MIGRATION_PARSE_FAILED_WRITING_OUTPUT = -6;
	public int MIGRATION_PARSE_FAILED_CANT_CONNECT = -5;
	public int MIGRATION_PARSE_FAILED_GROUP_NOT_EXIST = -7;
	public int MIGRATION_PARSE_FAILED_SUBPROJ_NOT_EXIST = -8;
	public int MIGRATION_PARSE_FAILED_POSTPROCESS_FILE_EXISTS = -9;
	
	/**
	 * private static class MigrationAction
	 */
	public int MIGRATION_ACTION_SUCCESS = 0;
	/**
	 * Migration reports partial completion as 1 or 2, not as a negative code. A caller that treats
	 * nonzero as failure would count these as errors.
	 */
	public int MIGRATION_ACTION_SUCCESS_NOT_ALL = 1;
	public int MIGRATION_ACTION_SUCCESS_NOT_ALL_OVERLAP = 2;
	public int MIGRATION_ACTION_FAILED_INVALIDPARAMS = -1;
	public int MIGRATION_ACTION_FAILED_READING_INPUT = -2;
	public int MIGRATION_ACTION_FAILED_FIXING_ERRORS = -3;

	/**
	 * private static class AddTargetEnv
	 */
	public int ADD_TARGET_ENV_SUCCESS = 0;
	public int ADD_TARGET_ENV_INVALID_PARAMS = -1;
	public int ADD_TARGET_ENV_PROJ_NOT_EXIST = -2;
	public int ADD_TARGET_ENV_ALREADY_REFERENCED = -3;
	public int ADD_TARGET_ENV_ENV_NOT_EXIST = -4;
	
	/**
	 * private static class CreateConnection
	 */
	public int CONNECTION_CREATED_SUCCESS = 0;
	public int CONNECTION_CREATED_FAILURE_INVALID_PARAMS = -1;
	public int CONNECTION_CREATED_FAILURE_EXTRA_PARAMS = -2;
	public int CONNECTION_CREATED_FAILURE_NO_LAUNCH_SELECTED = -3;
	public int CONNECTION_CREATED_FAILURE_INVALID_PORT_NUMBER = -4;
	public int CONNECTION_CREATED_FAILURE_PASSWORD_WITHOUT_USERID = -5;
	public int CONNECTION_CREATED_FAILURE_GENERIC = -6;
	public int CONNECTION_CREATED_FAILURE_INVALID_FILTERSTRING = -7;
	/**
	 * The two WARNING codes, -8 and -9, are negative like the failures declared above them.
	 */
	public int CONNECTION_CREATED_WARNING_FILTER_NAME = -8;
	public int CONNECTION_CREATED_WARNING_FILTER_STRING = -9;
	
	/**
	 * private static class ModifyBuildList
	 */
	public int MODIFYBUILDLIST_SUCCESS = 0;
	public int MODIFYBUILDLIST_INVALID_PARAMS = -1;
	public int MODIFYBUILDLIST_PROJECT_NOTEXISTS = -2;
	public int MODIFYBUILDLIST_FILTER_NOTEXISTS_INPROJ = -3;
	public int MODIFYBUILDLIST_FILTER_NOTCONTAINFILE = -4;
	/**
	 * WARNING_PROJECTBUILDMECHANISM (-5) and ACTIONINFO_IGNORED (-8) share the negative range with
	 * the real failures of this group, so their sign gives no pass or fail reading.
	 */
	public int MODIFYBUILDLIST_WARNING_PROJECTBUILDMECHANISM = -5;
	public int MODIFYBUILDLIST_ACTION_NOTFOUND = -6;
	public int MODIFYBUILDLIST_INVALID_ACTIONINFO = -7;
	public int MODIFYBUILDLIST_ACTIONINFO_IGNORED = -8;
	public int MODIFYBUILDLIST_ACTION_NOTVALID_FOREXTENSION = -9;
	public int MODIFYBUILDLIST_SUBPROJECT_NOTEXISTS = -10;
	public int MODIFYBUILDLIST_ACTION_FILTER_NOTEXISTS_INSUBPROJ = -11;
	
	/**
	 * private static class QueryFilterString
	 */
	public int QUERYFILTERSTRING_SUCCESS = 0;
	public int QUERYFILTERSTRING_INVALID_PARAMS = -1;
	public int QUERYFILTERSTRING_PROJ_NOT_EXIST = -2;
	public int QUERYFILTERSTRING_FILTER_NOT_EXIST_UNDER_PROJ = -3;
	public int QUERYFILTERSTRING_SUBPROJ_NOT_EXIST = -4;
	public int QUERYFILTERSTRING_FILTER_NOT_EXIST_UNDER_SUBPROJ = -5;
	
	/**
	 * private static class ImportTargetEnv
	 */
	
	public int IMPORT_TE_SUCCESS_WITH_OVERWRITE = 2;
	/**
	 * Target environment import uses 1 for a pending multi-import and 2 for success with
	 * overwrite.
	 */
	public int IMPORT_TE_MULTI_IMPORT_SUCCESS_PENDING = 1;
	public int IMPORT_TE_SUCCESS = 0;
	public int IMPORT_TE_INVALID_PARAMS = -1;
	public int IMPORT_TE_FILE_NOT_FOUND = -2;
	public int IMPORT_TE_FILE_INVALID = -3;
	public int IMPORT_TE_BUILDING_BLOCK_NOT_FOUND = -4;
	public int IMPORT_TE_TOO_MANY_PARAMS = -5;
	public int IMPORT_TE_NOT_A_TE_FILE = -6;
	public int IMPORT_TE_CONFLICTING_TE_NAME = -7;
	/**
	 * The two partial successes with a conflict are -8 and -9, next to the failures rather than
	 * with the positive variants.
	 */
	public int IMPORT_TE_MULTI_IMPORT_SUCCESS_WITH_CONFLICT = -8;
	public int IMPORT_TE_SINGLE_IMPORT_SUCCESS_WITH_CONFLICT = -9;
	public int IMPORT_TE_UNKNOWN_ERROR = -10;
	
	
	// export target environment
	public int EXPORT_TE_SUCCESS = 0;
	public int EXPORT_TE_INVALID_PARAMS = -1;
	public int EXPORT_TE_INVALID_FILE = -2;
	public int EXPORT_TE_NOT_ENOUGH_PARAMS = -3;
	public int EXPORT_TE_TOO_MANY_PARAMS = -4;
	public int EXPORT_TE_BLOCK_NOT_FOUND = -5;
	
	/**
	 * private static class ImportPBMIntoActionTools
	 */
	
	public int IMPORT_ACTION_FILE_PROMOTED = 4;
	/**
	 * Action-file import success has five levels, 0 to 4, from plain success through success with
	 * warning up to promoted. Its failures are -1 to -4.
	 */
	public int IMPORT_ACTION_FILE_PROJ_SUBBED = 3;
	public int IMPORT_ACTION_FILE_SHARE_SUBBED = 2;
	public int IMPORT_ACTION_FILE_SUCCESS_WITH_WARNING = 1;
	public int IMPORT_ACTION_FILE_SUCCESS = 0;
	public int IMPORT_ACTION_FILE_INVALID_PARAMS = -1;
	public int IMPORT_ACTION_FILE_FILE_EXISTS = -2;
	public int IMPORT_ACTION_FILE_INVALID_XML = -3;
	public int IMPORT_ACTION_FILE_ALREADY_ENTERPRISE = -4;
	
	/**
	 * private static class QueryTargetEnv
	 */
	public int QUERY_TARGET_ENV_SUCCESS = 0;
	/**
	 * A query that finds nothing still counts as success and returns 1, not an error code.
	 */
	public int QUERY_TARGET_ENV_SUCCESS_NO_RESULTS = 1;
	public int QUERY_TARGET_ENV_INVALID_PARAMS = -1;
	public int QUERY_TARGET_ENV_TARGET_ENV_NON_EXIST = -2;
	public int QUERY_TARGET_ENV_OPTION_SET_TYPE_INVALID = -3;
	public int QUERY_TARGET_ENV_UNKNOWN_ERROR = -99;
	
	// Import Remote C Template
	public int IMPORT_REMOTE_C_TEMPLATE_SUCCESS = 0;
	public int IMPORT_REMOTE_C_TEMPLATE_INVALID_PARAMS = -1;
	/**
	 * -4, declared before -2 and -3, is the success-with-conflicts result. The two file failures
	 * are -2 and -3.
	 */
	public int IMPORT_REMOTE_C_TEMPLATE_SUCCESS_WITH_CONFLICTS = -4;
	public int IMPORT_REMOTE_C_TEMPLATE_FILE_NOT_FOUND = -2;
	public int IMPORT_REMOTE_C_TEMPLATE_FILE_INVALID = -3;
	
	/**
	 * private class DeleteTargetEnv
	 */
	public int DELETE_TARGET_ENV_SUCESS_EXCEPT_FOR_REFERENCED_OPTIONS = 2;
	/**
	 * Target environment deletion has two positive outcomes besides 0: 1 when referenced option
	 * sets were deleted as well, and 2 when everything except referenced options was deleted.
	 */
	public int DELETE_TARGET_ENV_AND_REFERENCED_OPTION_SETS_SUCCESS = 1;
	public int DELETE_TARGET_ENV_SUCCESS = 0;
	public int DELETE_TARGET_ENV_INVALID_PARAMS = -1;
	public int DELETE_TARGET_ENV_NO_TARGET_ENV = -2;
	public int DELETE_TARGET_ENV_SINGLE_OPTION_ONLY = -3;
	public int DELETE_TARGET_ENV_ENVS_IN_SHARE = -4;
	
	/**
	 * private class DeleteOptionSet
	 */
	public int DELETE_OPTION_SET_SUCCESS_WITH_FORCE = 2;
	/**
	 * Option set deletion likewise uses 1 and 2 for success variants, with forced deletion at 2.
	 */
	public int DELETE_OPTION_SET_SUCCESS_WITH_REFERENCED_OPTION_SETS = 1;
	public int DELETE_OPTION_SET_SUCCESS = 0;
	public int DELETE_OPTION_SET_INVALID_PARAMS = -1;
	public int DELETE_OPTION_SET_OPTION_SET_DOES_NOT_EXISTS = -2;
	public int DELETE_OPTION_SET_NOT_ENOUGH_PARAMS = -3;
	public int DELETE_OPTION_SET_SETS_STORED_IN_SHARE = -4;
	
	/**
	 * private static class ModifyBuildOrder
	 */
	public int MODIFYBUILDORDER_SUCCESS = 0;
	public int MODIFYBUILDORDER_INVALID_PARAMS = -1;
	public int MODIFYBUILDORDER_PROJECT_NOTEXISTS = -2;
	public int MODIFYBUILDORDER_INVALID_ORDER = -3;
	
	/**
	 * Performs the action, triggered through an SWT Event. It returns nothing, so the codes above
	 * are not handed back through this method's return value.
	 */
	public void runWithEvent(Event event);
	/**
	 * Gives access to the action's command-line arguments as a CmdLineOptionBundle.
	 */
	public CmdLineOptionBundle getCmdLineParams();
}
