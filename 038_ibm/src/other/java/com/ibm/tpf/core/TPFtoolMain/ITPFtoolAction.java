/*
 * Declares the contract for a TPFtool action, which hands out a CmdLineOptionBundle for its
 * parameters and runs against an SWT Event, together with the integer return codes each service
 * reports. By extending ITPFtoolActionTagConstants it also inherits the option tag strings, so an
 * implementer reaches both the codes and the tags as plain names.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;

import org.eclipse.swt.widgets.Event;

public interface ITPFtoolAction extends ITPFtoolActionTagConstants {
	
    //RC values for other services
    static final int SUCCESS=0;//expect to be overridden by certain handler
    /**
     * Many per-service codes below are defined through these two names, and all of them are
     * compile-time constants, so their values are inlined into every class that reads them;
     * changing a value means recompiling those classes.
     */
    static final int INVALID_PARAMS=-1;//expect to be overridden by certain handler
    
    //RC values for createProject:
    static final int CREATEPROJ_PROJ_ALREADY_EXISTS = 1;
    /**
     * Return codes are scoped per service, so one number means different things: -4 is
     * CREATEPROJ_UNEXPECTED_ERRORS here but IMPORT_PROJ_NOT_EXIST below, and a caller must know
     * which service produced a code before reading it.
     */
    static final int CREATEPROJ_SUCCESS = SUCCESS;
    static final int CREATEPROJ_INVALID_PARAMS = INVALID_PARAMS;
    static final int CREATEPROJ_USER_EXIT_FAILED = -2;
    /**
     * createProject jumps from -2 to -4 with no -3, so its codes are not a consecutive range;
     * compare against these names rather than bounds.
     */
    static final int CREATEPROJ_UNEXPECTED_ERRORS = -4;

    //RC values for import projects:
    static final int IMPORT_RENAMED = 3;
    /**
     * Import reports 3, 2 and 1 for its renamed, merged and overwritten outcomes, all above
     * IMPORT_SUCCESS, so a test such as rc < 0 keeps them apart from the negative codes that
     * follow.
     */
    static final int IMPORT_MERGED = 2;
    static final int IMPORT_OVERWROTE = 1;
    static final int IMPORT_SUCCESS = SUCCESS;
    static final int IMPORT_INVALID_PARAMS = INVALID_PARAMS;
    static final int IMPORT_CONFLICT = -2;
    static final int IMPORT_PROJ_NOT_EXIST = -4;
    static final int IMPORT_UNEXPECTED_ERRORS = -5;
    static final int IMPORT_PROJ_CREATE_FAILED = -6;
    
    //RC values for exportObjects:
    static final int EXPORT_SUCCESS = SUCCESS;
    static final int EXPORT_INVALID_PARAMS = INVALID_PARAMS;
    /**
     * Export also skips -3, going from -2 straight to -4.
     */
    static final int EXPORT_DEST_FOLDER_EXISTS = -2;
    static final int EXPORT_SRC_FILTER_NOT_FOUND = -4;
    static final int EXPORT_SRC_PROJ_NOT_FOUND = -5;
    static final int EXPORT_UNEXPECTED_ERRORS = -6;
    
    //RC values for deleteResource:
    static final int DELETE_SUCCESS = SUCCESS;
    static final int DELETE_INVALID_PARAMS = INVALID_PARAMS;
    static final int DELETE_RESOURCE_NOT_FOUND = -2;
    static final int DELETE_UNEXPECTED_ERRORS = -3;
    
    //RC values for messagePane:
    static final int MESSAGEPANE_SUCCESS = SUCCESS;
    static final int MESSAGEPANE_INVALID_PARAMS = INVALID_PARAMS;
    
    //RC values for jobSubmission:
    static final int JCLSUBMIT_INVALID_PARAMS = INVALID_PARAMS;
    static final int JCLSUBMIT_UNEXPECTED_ERRORS = -2;
    
    //RC values for setProperties:
    static final int SETPROPERTIES_SUCCESS = SUCCESS;
    static final int SETPROPERTIES_INVALID_PARAMS = INVALID_PARAMS;
    static final int SETPROPERTIES_RESOURCE_NOT_FOUND = -2;
    static final int SETPROPERTIES_PROPERTY_NOT_OVERWRITTEN = -3;
    static final int SETPROPERTIES_PROPERTY_NAME_INVALID_FOR_TYPE = -4;
    static final int SETPROPERTIES_PROPERTY_NOT_APPLICABLE_TO_RESOURCE = -5;
    
    //RC values for setPreferences:
    static final int SETPREF_SUCCESS = SUCCESS;
    static final int SETPREF_INVALID_PARAMS = INVALID_PARAMS;
    static final int SETPREF_PROPERTY_NOT_OVERWRITTEN = -2;
    
    //RC values for remote command:
    static final int REMOTECMD_SUCCESS = SUCCESS;
    static final int REMOTECMD_INVALID_PARAMS = INVALID_PARAMS;
    static final int REMOTECMD_FAIL = -2;
    
    //RC values for setPassword:
    static final int SETPASSWORD_SUCCESS = SUCCESS;
    static final int SETPASSWORD_INVALID_PARAMS = INVALID_PARAMS;
    
    //RC values for createFilter
    static final int CREATEFILTER_SUCCESS = SUCCESS;
    static final int CREATEFILTER_INVALID_PARAMS = INVALID_PARAMS;
    static final int CREATEFILTER_FILTER_ALREADY_EXIST = -2;
    static final int CREATEFILTER_BAD_FILTERSTRING = -3;
    static final int CREATEFILTER_PROJ_NOT_EXIST = -4;
    static final int CREATEFILTER_FILTER_STRING_INVALID = -5;
    static final int CREATEFILTER_UNEXPECTED_ERRORS = -6;
    
    //RC values for addFilterString
    static final int ADDFS_SUCCESS = SUCCESS;
    static final int ADDFS_INVALID_PARAMS = INVALID_PARAMS;
    static final int ADDFS_BAD_FS = -2;
    static final int ADDFS_PROJ_NOT_EXIST = -3;
    static final int ADDFS_FILTER_NOT_EXIST = -4;
    static final int ADDFS_FILTER_STRING_INVALID = -5;
    
    //RC values for createBlankFile
    static final int CREATEFILE_SUCCESS = SUCCESS;
    static final int CREATEFILE_INVALID_PARAMS = INVALID_PARAMS;
    static final int CREATEFILE_PROJ_NOT_EXIST = -2;
    static final int CREATEFILE_FILTER_NOT_EXIST = -3;
    static final int CREATEFILE_UNEXPECTED_ERRORS = -4;
        
    //RC values for refresh
    static final int REFRESH_SUCCESS = SUCCESS;
    static final int REFRESH_INVALID_PARAMS = INVALID_PARAMS;
    static final int REFRESH_PROJ_NOT_EXIST = -2;
    static final int REFRESH_FILTER_NOT_EXIST = -3;
    static final int REFRESH_FILEFOLDER_NOT_EXIST = -4;
    static final int REFRESH_UNEXPECTED_ERRORS = -5;
    
    //RC values for download
    static final int DOWNLOAD_SUCCESS = SUCCESS;
    static final int DOWNLOAD_INVALID_PARAMS = INVALID_PARAMS;
    static final int DOWNLOAD_FAILED_OVERWRITE = -2;
    static final int DOWNLOAD_FAILED_BADREMOTEFILE = -3;
    static final int DOWNLAOD_FAILED_BADLOCALFOLDER = -4;
    static final int DOWNLOAD_FAILED_COPYCANCELLED = -5;
    
    //RC values for upload
    static final int UPLOAD_SUCCESS = SUCCESS;
    /**
     * Upload uses 1 for rename and 2 for overwrite, the reverse of import, where 1 means
     * overwrote; copy follows upload with 1 for rename, so the same positive number must be read
     * per service.
     */
    static final int UPLOAD_SUCCESS_RENAME = 1;
    static final int UPLOAD_SUCCESS_OVERWRITE = 2;   
    static final int UPLOAD_INVALID_PARAMS = INVALID_PARAMS;     
    static final int UPLOAD_FAILED_CONFLICT = -2;
    static final int UPLOAD_FAILED_SOURCENOTFOUND = -3;
    static final int UPLOAD_FAILED_NODOWNLOAD = -4;
    static final int UPLOAD_FAILED_CANCELLED = -5;
    static final int UPLOAD_FAILED_UNEXPECTED_ERROR = -6;
    
    //RC values for Copy:
    static final int COPY_SUCCESS = SUCCESS;
    static final int COPY_SUCCESS_RENAME = 1;
    static final int COPY_FAILED_BAD_SOURCE = -2;
    static final int COPY_FAILED_BAD_TARGET = -3;
    static final int COPY_FAILED_UNEXPECTED_ERROR = -4;
    
    //RC values for createFolder
    static final int CREATE_FOLDER_SUCCESS = SUCCESS;
    static final int CREATE_FOLDER_SUCCESS_ALREADY_EXISTS = 1;
    static final int CREATE_FOLDER_SUCCESS_MANY = 2;
    static final int CREATE_FOLDER_FAILED_BAD_PARAMS = INVALID_PARAMS;
    static final int CREATE_FOLDER_FAILED_BAD_PROJECT = -2;
    static final int CREATE_FOLDER_FAILED_BAD_FILTER = -3;
    /**
     * For createFolder the sign alone does not settle the outcome: -4 to -6 name single, multiple
     * or already-existing folders that succeeded without a filter being added, while -2, -3 and -7
     * name outright failures.
     */
    static final int CREATE_FOLDER_SINGLE_SUCCESS_NO_FILTER_ADD = -4;
    static final int CREATE_FOLDER_MULTI_SUCCESS_NO_FILTER_ADD = -5;
    static final int CREATE_FOLDER_EXIST_SUCCESS_NO_FILTER_ADD = -6;
    static final int CREATE_FOLDER_FAILED_UNKNOWN_ERROR = -7;

    //RC values for queryVariable
    static final int QUERY_VARIABLE_SUCESS = SUCCESS;
    /**
     * Query variable, open file, migration parse and migration action give their invalid-parameter
     * code as the literal -1 instead of INVALID_PARAMS, so a change to INVALID_PARAMS would not
     * reach these four.
     */
    static final int QUERY_VARIABLE_FAILED_INVALIDPARMS = -1;
    static final int QUERY_VARIABLE_FAILED_NOSUCHVARIABLE = -2;
    static final int QUERY_VARIABLE_FAILED_PROJECT = -3;
    static final int QUERY_VARIABLE_FAILED_FILTER = -4;
    static final int QUERY_VARIABLE_FAILED_FILE = -5;
    static final int QUERY_VARIABLE_FAILED_NOTAPPLICABLE = -6;
    static final int QUERY_VARIABLE_FAILED_WRITEOUTPUT = -7;
    
    //RC values for openFile
    static final int OPEN_FILE_SUCCESS = SUCCESS;
    static final int OPEN_FILE_FAILED_INVALIDPARAMS = -1;
    static final int OPEN_FILE_FAILED_UNKNOWN = -2;

    //RC values for migrationParse
    static final int MIGRATION_PARSE_SUCCESS = SUCCESS;
    static final int MIGRATION_PARSE_INVALIDPARAMS = -1;
    static final int MIGRATION_PARSE_USER_CANCELLED = -2;
    /**
     * migrationParse has no -3; its codes jump from -2 to -4.
     */
    static final int MIGRATION_PARSE_FAILED_PROJ_NOT_EXIST =-4;
    static final int MIGRATION_PARSE_FAILED_DESTINATION_EXISTS = -5;
    static final int MIGRATION_PARSE_FAILED_WRITING_OUTPU = -6;
    static final int MIGRATION_PARSE_FAILED_CANT_CONNECT = -7;

    //RC values for migrationAction
    static final int MIGRATION_ACTION_SUCCESS = SUCCESS;
    /**
     * Migration action returns 1 when it succeeds only in part, above MIGRATION_ACTION_SUCCESS, so
     * callers checking for exactly 0 would treat a partial run as something other than full
     * success.
     */
    static final int MIGRATION_ACTION_SUCCESS_NOT_ALL = 1;
    static final int MIGRATION_ACTION_FAILED_INVALIDPARAMS = -1;
    static final int MIGRATION_ACTION_FAILED_READING_INPUT = -2;

	/**
	 * Returns the CmdLineOptionBundle that will 
	 * be used later in runWithEvent.
	 * 
	 * @return the command line parameters
	 */
	public CmdLineOptionBundle getCmdLineParams();

	/**
	 * Runs the TPFToolAction with the specified
	 * SWT event and with the CommandLineParams 
	 * that were set (by filling the object
	 * returned from getCmdLineParams).
	 * 
	 * @param event
	 */
	public void runWithEvent(Event event);
}
