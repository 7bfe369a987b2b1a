package com.ibm.tpf.core.joblog;

public interface ITPFJobLogConstants
{

   // These variables are used by TPFJobLogView
   /**
    * TPF Job Log View resource bundle key prefix
    */
   public static final String RSID_TPF_JOB_LOG_PREFIX = "TPFJobLogView."; //$NON-NLS-1$
   /**
    * TPF Job Log View column resource bundle key prefix
    */
   public static final String RSID_TPF_JOB_LOG_COLUMN_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "column."; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View Job Log File Name JCL File Name column header 
    */
   public static final String RSID_TPF_JOB_LOG_JCLFILENAME = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "JCL_File_Name"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View JCL File Name on TPF File System Column Header
    */
   public static final String RSID_TPF_JOB_LOG_JCLFILLOCATION = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "JCL_File_Location"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View Job Name Column Header
    */
   public static final String RSID_TPF_JOB_LOG_JOBNAME = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Job_Name"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View Job ID Column Header
    */
   public static final String RSID_TPF_JOB_LOG_JOBID = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Job_ID"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View Date Column Header
    */
   public static final String RSID_TPF_JOB_LOG_JOBDATE = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Date"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View Status Column Header
    */
   public static final String RSID_TPF_JOB_LOG_JOBSTATUS = RSID_TPF_JOB_LOG_COLUMN_PREFIX + "Status"; //$NON-NLS-1$

   /**
    * TPF Job Log View action resource bundle key prefix
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "action."; //$NON-NLS-1$   

   /**
    * The RSID for TPF Job Log View "Delete JCL Record" action
    */   
   public static final String RSID_TPF_JOB_LOG_ACTION_DELETE = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete"; //$NON-NLS-1$
   /**
    * The tool tip text for TPF Job Log View "Delete JCL Record" action
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_TIP = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete.tip"; //$NON-NLS-1$
   /**
    * The RSID for TPF Job Log View "Delete JCL Record and Output File" action
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete_both"; //$NON-NLS-1$
   /**
    * The tool tip text for TPF Job Log View "Delete JCL Record and Output File" action
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_DELETE_BOTH_TIP = RSID_TPF_JOB_LOG_ACTION_PREFIX + "delete_both.tip"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Open Job Listing File" action
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_OPEN = RSID_TPF_JOB_LOG_ACTION_PREFIX + "open"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Open Job Listing File" action tool tip
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_OPEN_TIP = RSID_TPF_JOB_LOG_ACTION_PREFIX + "open.tip"; //$NON-NLS-1$
   
   /**
    * The RSID for the TPF Job Log View "Refresh JCL File" action
    * 
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_REFRESH = RSID_TPF_JOB_LOG_ACTION_PREFIX + "refresh"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Refresh JCL File" action tool tip
    */
   public static final String RSID_TPF_JOB_LOG_ACTION_REFRESH_TIP = RSID_TPF_JOB_LOG_ACTION_PREFIX + "refresh.tip"; //$NON-NLS-1$   
    
   /**
    * TPF Job Log View job status resource bundle key prefix
    */ 
   public static final String RSID_TPF_JOB_LOG_STATUS_PREFIX = RSID_TPF_JOB_LOG_PREFIX + "status."; //$NON-NLS-1$ 
   /**
    * The RSID for the TPF Job Log View "Job Status Submitted" key
    */
   public static final String RSID_TPF_JOB_LOG_STATUS_SUBMITTED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "submitted"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Job Status Completed" key
    */
   public static final String RSID_TPF_JOB_LOG_STATUS_COMPLETED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "completed"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Job Status Unknown" key
    */
   public static final String RSID_TPF_JOB_LOG_STATUS_UNKNOWN = RSID_TPF_JOB_LOG_STATUS_PREFIX + "unknown"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Job Status Started" key
    */
   public static final String RSID_TPF_JOB_LOG_STATUS_STARTED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "started"; //$NON-NLS-1$
   /**
    * The RSID for the TPF Job Log View "Job Data Captured" key
    */
   public static final String RSID_TPF_JOB_LOG_STATUS_DATACAPTURED = RSID_TPF_JOB_LOG_STATUS_PREFIX + "datacaptured"; //$NON-NLS-1$
      
   /**
    * The separator used to separate out the fields of a job record
    */
   public static final String JOB_INFO_SEPARATOR =";"; //$NON-NLS-1$
   /**
    * String to use to check which job number job is to be assigned next
    */
   public static final String NEXT_JOB_ID = "Next Job ID ="; //$NON-NLS-1$
   /**
    *  Name of the file where information of the jobs submitted by the workbench will 
    *  be saved.
    */
   public static final String JOB_LOG_FILE_NAME = "\\TPFJob.log"; //$NON-NLS-1$
   
   /**
    * Signifies the job status of a job that was just submitted
    */
   public static final String JOB_STATUS_ICON_SUBMITTED = "obj16/job_status_submitted.gif"; //$NON-NLS-1$
   /**
    * Signifies the status of a job that executed normally
    */
   public static final String JOB_STATUS_ICON_COMPLETED = "obj16/job_status_completed.gif"; //$NON-NLS-1$
   /**
    * Signifies the job status of a job that has an unknown status
    */
   public static final String JOB_STATUS_ICON_UNKNOWN = "obj16/job_status_unknown.gif"; //$NON-NLS-1$
   /**
    * Signifies the job status of a job that has been started
    */
   public static final String JOB_STATUS_ICON_STARTED = "obj16/job_status_started.gif"; //$NON-NLS-1$
   /**
    * Signifies the job status of a job whose output data has been captured
    */
   public static final String JOB_STATUS_ICON_DATACAPTURED = "obj16/job_status_datacaptured.gif"; //$NON-NLS-1$
   /**
    * Signifies the key of the job status of a job that has been started for the workbench plug in with the image registry
    */
   public static final String JOB_STATUS_ICON_STARTED_ID = "TPFJobLogView.status.started.id"; //$NON-NLS-1$
   /**
    * Signifies the key of the job status of a job whose output data has been captured for the workbench plug in with the image registry
    */
   public static final String JOB_STATUS_ICON_DATACAPTURED_ID = "TPFJobLogView.status.datacaptured.id"; //$NON-NLS-1$
   /**
    * Signifies the key of the job status of a job that is just submitted for the workbench plug in with the image registry
    */
   public static final String JOB_STATUS_ICON_SUBMITTED_ID = "TPFJobLogView.status.submitted.id"; //$NON-NLS-1$
   /**
    * Signifies the key of the status of a job that executed normally for the workbench plug in with the image registry
    */
   public static final String JOB_STATUS_ICON_COMPLETED_ID = "TPFJobLogView.status.completed.id"; //$NON-NLS-1$
   /**
    * Signifies the key of the job status of a job that has an unknown status for the workbench plug in with the image 
    * registry
    */   
   public static final String JOB_STATUS_ICON_UNKNOWN_ID = "TPFJobLogView.status.unknown.id"; //$NON-NLS-1$
   
   /**
    * Icon representing TPFJobLogView's delete JCL and OutputFile action.
    */
   public static final String JOB_LOG_ACTION_ICON_DELETE_BOTH = "obj16/datadelete.gif"; //$NON-NLS-1$
   /**
    * ID representing TPFJobLogView's delete JCL and OutputFile action.
    */
   public static final String JOB_LOG_ACTION_ICON_DELETE_BOTH_ID = "TPFJobLogView.action.delete_both.id"; //$NON-NLS-1$
   /**
    * Icon representing TPFJobLogView's delete JCL and OutputFile action when the TPF Job Log View area is empty
    */
   public static final String JOB_LOG_ACTION_ICON_E_DELETE_BOTH = "obj16/datadelete_e.gif"; //$NON-NLS-1$ 
   /**
    * ID representing TPFJobLogView's delete JCL and OutputFile action when the TPF Job Log View area is empty
    */
   public static final String JOB_LOG_ACTION_ICON_E_DELETE_BOTH_ID = "TPFJobLogView.action.delete_both.e.id"; //$NON-NLS-1$ 
   /**
    * Icon representing TPFJobLogView's delete JCL and OutputFile action when the tool item is disabled
    * 
    */
   public static final String JOB_LOG_ACTION_ICON_D_DELETE_BOTH = "obj16/datadelete_d.gif"; //$NON-NLS-1$ 
   /**
    * ID representing TPFJobLogView's delete JCL and OutputFile action when the tool item is disabled
    */
   public static final String JOB_LOG_ACTION_ICON_D_DELETE_BOTH_ID = "TPFJobLogView.action.delete_both.d.id"; //$NON-NLS-1$ 
   /**
    * Icon representing TPFJobLogView's open JCL Listing action.
    */
   public static final String JOB_LOG_ACTION_ICON_OPEN = "obj16/open_log.gif"; //$NON-NLS-1$
   /**
    * Icon representing TPFJobLogView's open JCL Listing action, id of resource "TPFJobLogView.action.open.id"
    */
   public static final String JOB_LOG_ACTION_ICON_OPEN_ID = "TPFJobLogView.action.open.id"; //$NON-NLS-1$
   /**
    * Icon representing TPFJobLogView's open JCL Listing action, id of resource "TPFJobLogView.action.open.e.id"
    * when TPFJobLogView is shown empty
    */
   public static final String JOB_LOG_ACTION_ICON_E_OPEN = "obj16/open_log_e.gif"; //$NON-NLS-1$ 
   /**
    * ID of TPFJobLogView's open JCL Listing action icon
    * when TPFJobLogView is shown empty
    */
   public static final String JOB_LOG_ACTION_ICON_E_OPEN_ID = "TPFJobLogView.action.open.e.id"; //$NON-NLS-1$ 
   /**
    * Icon representing TPFJobLogView's open JCL Listing action, id of resource "TPFJobLogView.action.open.d.id"
    * when the tool item is disabled
    */
   public static final String JOB_LOG_ACTION_ICON_D_OPEN = "obj16/open_log_d.gif"; //$NON-NLS-1$ 
   /**
    * ID of TPFJobLogView's open JCL Listing action icon
    * when the tool item is disabled
    */
   public static final String JOB_LOG_ACTION_ICON_D_OPEN_ID = "TPFJobLogView.action.open.d.id"; //$NON-NLS-1$ 
   /**
    * Icon representing TPFJobLogView's update status action.
    */ 
   public static final String JOB_LOG_ACTION_ICON_REFRESH = "elcl16/refresh_nav.gif"; //$NON-NLS-1$
   /**
    * ID representing TPFJobLogView's update status action.
    */ 
   public static final String JOB_LOG_ACTION_ICON_REFRESH_ID = "elcl16/refresh_nav.gif.id"; //$NON-NLS-1$
   /**
    * Icon representing TPFJobLogView's delete JCL File action
    */
   public static final String JOB_LOG_ACTION_ICON_DELETE = "obj16/delete_selected_e.gif"; //$NON-NLS-1$
   /**
    * ID representing TPFJobLogView's delete JCL File action
    */
   public static final String JOB_LOG_ACTION_ICON_DELETE_ID = "TPFJobLogView.action.delete.id"; //$NON-NLS-1$
   /**
    * Icon representing TPFJobLogView's delete JCL action when the tool item is disabled
    */
   public static final String JOB_LOG_ACTION_ICON_D_DELETE = "obj16/delete_selected_d.gif"; //$NON-NLS-1$ 
   /**
    * ID representing TPFJobLogView's delete JCL action when the tool item is disabled
    */
   public static final String JOB_LOG_ACTION_ICON_D_DELETE_ID = "TPFJobLogView.action.delete.d.id"; //$NON-NLS-1$ 
   
   ///////////////////////Variables used by TPFJobStatus/////////////////////////////////////////// 
   /**
    * Signifies a status was just submitted
    */
   public static final int JOB_STATUS_SUBMITTED = 0;
   /**
    * Signifies a status of executing normally
    */
   public static final int JOB_STATUS_STARTED = 1;
   /**
    * Signifies a status of completely executing normally
    */
   public static final int JOB_STATUS_COMPLETED = 2;
   /**
    * Signifies a status of where the JCL File is updated with data but not started completely
    */
   public static final int JOB_STATUS_DATA_CAPTURED = 3;

   /**
    * Signifies an unknown status of a JCL file deployed from the workbench
    */   
   public static final int JOB_STATUS_UNKNOWN = 4;
   /**
    * Text to indicate that the job has been started on TPF
    */
   public static final String JOB_STATUS_STARTED_TEXT = "Started"; //$NON-NLS-1$
   /**
    * Text to indicate that the job had completed on TPF
    */
   public static final String JOB_STATUS_COMPLETED_TEXT = "Completed"; //$NON-NLS-1$
   /**
    * Text to indicate that the ouput data has been captured
    */
   public static final String JOB_STATUS_DATA_CAPTURED_TEXT = "OutputCaptured"; //$NON-NLS-1$
   /**
    * Attribute position of the remote file
    */
   public static final int ATTRIBUTE_REMOTE_FILE = 0;
   /**
    * Attribute position of the job status
    */
   public static final int ATTRIBUTE_STATUS = 1;
   /**
    * Attribute position of the host information
    */
   public static final int ATTRIBUTE_HOST_INFO = 2;
   /**
    * Integer used to specify the openfile action type when executing
    * an action on a separate thread
    */
   public static final int ACTION_TYPE_OPEN_FILE = 1;
   /**
    * Integer used to specify the check status action type when executing
    * an action on a separate thread
    */
   public static final int ACTION_TYPE_CHECK_STATUS = 0;
   /**
    * Integer used to specify the remove file action type when executing 
    * an action on a separate thread
    */
   public static final int ACTION_TYPE_REMOVE_FILE = 2;
   /**
    * String used to locate the job number of the last job submitted
    */
   public static final String JOB_INDEX = "JOB INDEX ="; //$NON-NLS-1$
}
