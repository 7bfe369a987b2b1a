package com.ibm.tpf.core.joblog;

/**
 * Action to manually update the Job status of the jobs in the entry
 */
public class JobStatusUpdateAction extends JobLogAction
{
   
   /**
    * Action to manually update the job status
    * @param view The job list view
    * @param id The id associated with the view 
    */
   public JobStatusUpdateAction(TPFJobLogView view, String id)
   {
     super(view, id); 
   }
   
   /**
    * Checks the status of the jobs
    */
   public void run()
   {
      // Refreshes every job in the log, regardless of the table selection.
      TPFJobStatus.checkJobStatus();
   }
}
