/*
 * Gathers the constants the job log view shares: resource-bundle keys, the separator and marker
 * text used when reading the log, icon paths with their image-registry ids, and integer codes for
 * status, attribute and action kinds. Most keys and ids are built by string concatenation from a
 * few prefixes. Renaming a prefix therefore changes every key derived from it, and those keys must
 * still match the entries in the resource bundle.
 */
package com.ibm.tpf.core.joblog;

/**
 * Interface used to specify the constants used for the job log view
 */
public interface ITPFJobLogConstants
{
	
	// constants for resource strings
	public static final String RSID_TPF_JOB_LOG_PREFIX = "TPFJobLogView.";
	/**
	 * Column keys chain two prefixes, so RSID_TPF_JOB_LOG_JCLFILENAME resolves to
	 * "TPFJobLogView.column.JCL_File_Name".
	 */
	public static final String RSID_TPF_JOB_LOG_COLUMN_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "column.";
	public static final String RSID_TPF_JOB_LOG_JCLFILENAME=RSID_TPF_JOB_LOG_COLUMN_PREFIX + "JCL_File_Name";
	public static final String RSID_TPF_JOB_LOG_JCLFILLOCATION = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "JCL_File_Location";
	public static final String RSID_TPF_JOB_LOG_JOBNAME = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Job_Name";
	public static final String RSID_TPF_JOB_LOG_JOBID = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Job_ID";
	public static final String RSID_TPF_JOB_LOG_JOBDATE = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Date";
	public static final String RSID_TPF_JOB_LOG_JOBSTATUS = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Status";
	public static final String RSID_TPF_JOB_LOG_ACTION_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "action.";
	public static final String RSID_TPF_JOB_LOG_ACTION_DELETE = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete";
	/**
	 * Each tip key appends ".tip" to its action key, giving for example
	 * "TPFJobLogView.action.delete.tip".
	 */
	public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_TIP = RSID_TPF_JOB_LOG_ACTION_DELETE + ".tip";
	public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete_both";
	public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH_TIP = RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH + ".tip";
	public static final String RSID_TPF_JOB_LOG_ACTION_OPEN= RSID_TPF_JOB_LOG_ACTION_PREFIX + "open";
	public static final String RSID_TPF_JOB_LOG_ACTION_OPEN_TIP = RSID_TPF_JOB_LOG_ACTION_OPEN + ".tip";
	public static final String RSID_TPF_JOB_LOG_ACTION_REFRESH= RSID_TPF_JOB_LOG_ACTION_PREFIX + "refresh";
	public static final String RSID_TPF_JOB_LOG_ACTION_REFRESH_TIP = RSID_TPF_JOB_LOG_ACTION_REFRESH + ".tip";
	public static final String RSID_TPF_JOB_LOG_STATUS_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "status.";
	/**
	 * Status keys follow the same pattern, such as "TPFJobLogView.status.submitted". The icon ids
	 * further down reuse these keys.
	 */
	public static final String RSID_TPF_JOB_LOG_STATUS_SUBMITTED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "submitted";
	public static final String RSID_TPF_JOB_LOG_STATUS_COMPLETED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "completed";
	public static final String RSID_TPF_JOB_LOG_STATUS_UNKNOWN = RSID_TPF_JOB_LOG_STATUS_PREFIX + "unknown";
	public static final String RSID_TPF_JOB_LOG_STATUS_STARTED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "started";
	public static final String RSID_TPF_JOB_LOG_STATUS_DATACAPTURED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "datacaptured";
	// the following are constants I need, basically hard coded from the output file
	public static final String JOB_INFO_SEPARATOR = ";";
	/**
	 * The marker keeps its trailing equals sign and the space before it. Any match against log
	 * text has to use this exact string.
	 */
	public static final String NEXT_JOB_ID = "Next Job ID =";

	
	// -----------------------------------------------------
	// These are not set in the properties file
	// -----------------------------------------------------	
	public static final String JOB_LOG_FILE_NAME = "\\TPFJob.log";
	
	// constants specifying the icons
	public static final String JOB_STATUS_ICON_SUBMITTED = "obj16\\job_status_submitted.gif";
	/**
	 * Like the submitted icon above, each icon path is relative and separated with backslashes.
	 */
	public static final String JOB_STATUS_ICON_COMPLETED = "obj16\\job_status_completed.gif";
	public static final String JOB_STATUS_ICON_UNKNOWN = "obj16\\job_status_unknown.gif";
	public static final String JOB_STATUS_ICON_STARTED = "obj16\\job_status_started.gif";
	public static final String JOB_STATUS_ICON_DATACAPTURED = "obj16\\job_status_datacaptured.gif";
	// the icon id to be used when adding the images to the image registry, these values
	// are constructed from the RSID values above
	public static final String JOB_STATUS_ICON_STARTED_ID = RSID_TPF_JOB_LOG_STATUS_STARTED + ".id";
	/**
	 * Each id is its status key plus ".id", so "TPFJobLogView.status.datacaptured" becomes
	 * "TPFJobLogView.status.datacaptured.id". The label key and the registry id differ only by
	 * that suffix.
	 */
	public static final String JOB_STATUS_ICON_DATACAPTURED_ID = RSID_TPF_JOB_LOG_STATUS_DATACAPTURED + ".id";
	public static final String JOB_STATUS_ICON_SUBMITTED_ID = RSID_TPF_JOB_LOG_STATUS_SUBMITTED + ".id";
	public static final String JOB_STATUS_ICON_COMPLETED_ID = RSID_TPF_JOB_LOG_STATUS_COMPLETED + ".id";
	public static final String JOB_STATUS_ICON_UNKNOWN_ID = RSID_TPF_JOB_LOG_STATUS_UNKNOWN + ".id";
	public static final String JOB_LOG_ACTION_ICON_DELETE_BOTH = "obj16\\datadelete.gif";
	public static final String JOB_LOG_ACTION_ICON_DELETE_BOTH_ID = RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH + ".id";
	public static final String JOB_LOG_ACTION_ICON_E_DELETE_BOTH = "obj16\\datadelete_e.gif";
	/**
	 * The _e and _d image variants get ids ending in ".e.id" and ".d.id". This keeps them distinct
	 * from the base ".id" entry for the same action.
	 */
	public static final String JOB_LOG_ACTION_ICON_E_DELETE_BOTH_ID = RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH + ".e.id";
	public static final String JOB_LOG_ACTION_ICON_D_DELETE_BOTH = "obj16\\datadelete_d.gif";
	public static final String JOB_LOG_ACTION_ICON_D_DELETE_BOTH_ID = RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH + ".d.id";
	public static final String JOB_LOG_ACTION_ICON_OPEN = "obj16\\open_log.gif";
	public static final String JOB_LOG_ACTION_ICON_OPEN_ID = RSID_TPF_JOB_LOG_ACTION_OPEN + ".id";
	public static final String JOB_LOG_ACTION_ICON_E_OPEN = "obj16\\open_log_e.gif";
	public static final String JOB_LOG_ACTION_ICON_E_OPEN_ID = RSID_TPF_JOB_LOG_ACTION_OPEN + ".e.id";
	public static final String JOB_LOG_ACTION_ICON_D_OPEN = "obj16\\open_log_d.gif";
	public static final String JOB_LOG_ACTION_ICON_D_OPEN_ID = RSID_TPF_JOB_LOG_ACTION_OPEN + ".d.id";
	// a represenation of the status in the file to status number
	public static final int JOB_STATUS_SUBMITTED = 0;
	/**
	 * Status codes run from 0 to 4 with no gaps, and UNKNOWN is the highest.
	 */
	public static final int JOB_STATUS_STARTED = 1;
	public static final int JOB_STATUS_COMPLETED = 2;
	public static final int JOB_STATUS_DATA_CAPTURED = 3;
	public static final int JOB_STATUS_UNKNOWN = 4;
	// constants specifying what is written in the job log
	public static final String JOB_STATUS_STARTED_TEXT = "Started";
	public static final String JOB_STATUS_COMPLETED_TEXT = "Completed";
	/**
	 * Only started, completed and data captured have log text. Here the written word
	 * "OutputCaptured" differs from the "datacaptured" used in the resource key.
	 */
	public static final String JOB_STATUS_DATA_CAPTURED_TEXT = "OutputCaptured";
	/**
	 * These attribute indices share the values 0 to 2 with the status codes and action types. They
	 * are a separate set, so the numbers are not interchangeable across kinds.
	 */
	public static final int ATTRIBUTE_REMOTE_FILE = 0;
	public static final int ATTRIBUTE_STATUS = 1;
	public static final int ATTRIBUTE_HOST_INFO = 2;
	// the following constants specify the type of action
	public static final int ACTION_TYPE_OPEN_FILE = 1;
	/**
	 * Action type values are not declared in numeric order: check status is 0, open file is 1 and
	 * remove file is 2.
	 */
	public static final int ACTION_TYPE_CHECK_STATUS = 0;
	public static final int ACTION_TYPE_REMOVE_FILE = 2;
}
