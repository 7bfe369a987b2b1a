package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.compare.CCVSCompareInput;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFile;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.ScheduledDownloadLTEFileInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Action used to compare CCVS Object records.
 *
 */
public class CompareCCVSObjectsAction extends Action implements IJobChangeListener
{   
   /****************************************************************************/
   /* Holds set of all scheduled download LTE file jobs so that view can be 
    * shown on the UI thread.
    */
   private HashSet<ScheduledDownloadLTEFileInfo> scheduledDownloadLTEJobs = new HashSet<ScheduledDownloadLTEFileInfo>();
   
   /****************************************************************************/
   /* The CCVS object record to compare */
   private CCVSCompareObjectRecord compareObjRecord;
   
   /****************************************************************************/
   /* The session id that the user picked */
   private int session1ID;
   
   /****************************************************************************/
   /* The session id that the user picked */
   private int session2ID;
   
   /****************************************************************************/
   /* The session connection path for view of the selected session */
   private ConnectionPath session1CP;
   
   /****************************************************************************/
   /* The session connection path for view of the selected session */
   private ConnectionPath session2CP;
   
   /****************************************************************************/
   /* Whether the LTE file is done */
   private boolean session1Done = false;
   
   /****************************************************************************/
   /* Whether the LTE file is done */
   private boolean session2Done = false;
   
   /****************************************************************************/
   /* The session 1 LTE file name to show */
   private String session1LTEFileName = null;
   
   /****************************************************************************/
   /* The session 2 LTE file name to show */
   private String session2LTEFileName = null;
   
   /****************************************************************************/
   /**
    * Constructor.  The action registers as a job change listener in run(), while
    * the downloads it started are pending.
    */
   public CompareCCVSObjectsAction()
   {
      // registration as a job change listener happens in run()
   }

   /****************************************************************************/
   /**
    * Returns the id of the action
    * @return String
    */       
   public String getId()
   {
      return "com.ibm.tpf.system.codecoverage.trends.actions.compareccvs";
   }
   
   /****************************************************************************/
   /**
    * Returns the icon to use
    * @return ImageDescriptor
    */   
   public ImageDescriptor getImageDescriptor()
   {
      return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_COMPARE_RESULTS");
   }
   
   /****************************************************************************/
   /**
    * Returns the text label for the action.
    * @return String   
    */   
   public String getText()
   {
      return ActionsResources.CompareCCVSObjectsAction_text;
   }
   
   /****************************************************************************/
   /**
    * Returns the tooltip text
    * @return String
    */   
   public String getToolTipText()
   {
      return ActionsResources.CompareCCVSObjectsAction_tooltip;
   }  
   
   /****************************************************************************/
   /**
    * Returns whether this action is enabled.
    * @return boolean
    */    
   public boolean isEnabled()
   {   
      return true;
   }
   
   /****************************************************************************/
   /**
    * Set the source object for which we will compare corresponding results
    * @param objRecord - the object record to use
    */    
   public void setObject(CCVSCompareObjectRecord objRecord)
   {
      this.compareObjRecord = objRecord;
   }
   
   /****************************************************************************/
   /**
    * Called when object is garbage collected.   Removes itself as a job change
    * listener
    */   
   @Override
   protected void finalize() throws Throwable 
   {
      IJobManager jobManager = Job.getJobManager();
      jobManager.removeJobChangeListener(this);    
   }
   
   /****************************************************************************/
   /**
    * Called when job is about to run.  Do nothing
    * @param arg0 - the job change event  
    */     
   public void aboutToRun(IJobChangeEvent arg0) {}

   /****************************************************************************/
   /**
    * Called when job is awakened.  Do nothing
    * @param arg0 - the job change event  
    */     
   public void awake(IJobChangeEvent arg0) {}

   /****************************************************************************/
   /**
    * Called when job is running.  Do nothing
    * @param arg0 - the job change event  
    */     
   public void running(IJobChangeEvent arg0) {}

   /****************************************************************************/
   /**
    * Called when job is scheduled.  Do nothing
    * @param arg0 - the job change event  
    */     
   public void scheduled(IJobChangeEvent arg0) {}

   /****************************************************************************/
   /**
    * Called when job is sleeping.  Do nothing
    * @param arg0 - the job change event  
    */     
   public void sleeping(IJobChangeEvent arg0) {}

   /****************************************************************************/
   /**
    * Called when job is done.  If the job downloaded one of the tracked LTE
    * files, records it and opens the compare editor once both are available.
    * @param arg0 - the job change event   
    */  
   public synchronized void done(IJobChangeEvent arg0) 
   {
      // Every exception is traced at level 50 and swallowed, so a failure here never propagates
      // back into the job manager.
      try
      {
         if (arg0 != null)
         {
             // get the job 
             Job job = arg0.getJob();
             if (job != null)
             {     
                // get the name of the job   
                String jobName = job.getName();
                if (jobName != null)
                {   
                   // only continue if we are tracking any jobs
                   if (scheduledDownloadLTEJobs != null && scheduledDownloadLTEJobs.size() > 0)
                   {
	                  // Matched entries are collected and removed only after the loop, because
	                  // removing from the HashSet while iterating over it would make the iterator
	                  // fail.
	                  Vector<ScheduledDownloadLTEFileInfo> infoToRemove = new Vector<ScheduledDownloadLTEFileInfo>();
	                  Iterator<ScheduledDownloadLTEFileInfo> iter = scheduledDownloadLTEJobs.iterator();
	                  if (iter != null)
	                  {
	                      while (iter.hasNext())
	                      {
	                          ScheduledDownloadLTEFileInfo info = iter.next();
	                          String LTEFileName = info.getLTEFileName();
	                          
	                          // The opening quote is part of the match, so a name that is only a
	                          // suffix of another does not match by accident: a job ending in
	                          // "AX.LTE" in quotes does not end with "X.LTE" in quotes.
	                          if (jobName.endsWith("\"" + LTEFileName + "\"")) // the job name ends with the quoted LTE file name
	                          {                            	  
	                             infoToRemove.add(info);
	                             CCVSResultsFile resultsFile = info.getResultsFile();
	                             String sessionName = info.getSessionName();
	                             String timestampDirName = info.getTimestampDirName();
	                             String hostName = info.getHostName();
	                             String parentSessionFilterString = info.getParentSessionFilterString();
	                             CCVSResultsFileModuleRecord moduleRec = info.getModuleRec();
	                             String destinationDirectory = info.getDestinationDirectory();
	                             CCVSResultsFileObjectRecord objRecord = info.getObjRecord();
	                             
	                             // This value is compared with session1ID and session2ID to tell
	                             // which side of the comparison the file belongs to.
	                             int sessionID = info.getLineNumberToShow();
	                             
	                             // This is an identity comparison, so only a job whose result is
	                             // the shared Status.OK_STATUS instance counts as a fresh
	                             // download.
	                             boolean downloadedFreshLTEResultsFile = job.getResult() == Status.OK_STATUS;
	                             boolean unknownLTEResultsFile = false;
	
	                             // does this lte results file already exist?
                                 String key = resultsFile.getSessionTimestampKey();
                                 // The key is built from the session timestamp key and the LTE
                                 // file name. doOpenCompareEditor builds the LTE keys for both
                                 // sides with the same call, so both places must stay in step.
                                 key = CodeCoverageUtil.getLTEKey(key, LTEFileName);
	                             LTEResultsFile existingData = LTEResultsFileManager.getLTEResultsFileAndTimestamp(key);
	                             if (existingData == null)
	                             {
	                                unknownLTEResultsFile = true;
	                             }
	                             else
	                             {
	                                // if we downloaded a fresh version and the existing set has any data, 
	                                // remove it since we know there was something downloaded
	                                if (downloadedFreshLTEResultsFile)
	                                {
	                                   // A fresh download replaces any cached data, and the file
	                                   // is added again below with the new remote timestamp.
	                                   LTEResultsFileManager.removeLTEResultsFile(key);
                                    }
	                             }
	                             
	                             // just grab existing LTE results file if it is there
	                             if (downloadedFreshLTEResultsFile == false && unknownLTEResultsFile == false)
	                             {
	                                if (existingData == null)
	                                {
	                                   continue;
	                                }
	                                
	                          	    // if this is the first LTE file being opened, don't show the editor yet.
	                          	    // only show the editor once we have both files written locally.
	                              	if (session1ID == sessionID)
	                                {
	                              	    session1Done = true;
	                              	    session1LTEFileName = LTEFileName;
	                                }
	                              	else if (session2ID == sessionID)
	                                {
	                              	    session2Done = true;
	                              	    session2LTEFileName = LTEFileName;
	                                }
	                              	    
	                              	// The first file to arrive only records its side, and the
	                              	// second one opens the editor. If both picked IDs are equal,
	                              	// only session1Done is ever set.
	                              	if (session1Done && session2Done)
	                              	{
	                              	   // show view using main thread
                                       doOpenCompareEditor();
	                              	}
	
	                          	    // and we're done doing LTE files for a single edit or view call
	                          	    break;
	                             }
	                             	     	                             
	                             // get the remote timestamp of the local LTE file
                                 long lastModifiedTimestamp = 0;
                                 // The local path is joined with a backslash.
                                 // lastModifiedTimestamp stays 0 when the file is not found in the
                                 // workspace.
                                 IPath path = new Path(destinationDirectory + java.io.File.separator + LTEFileName);
                                 IFile iFile = null;
                                 if (path != null)
                                 {
                                    iFile = CodeCoveragePlugin.getWorkspaceRoot().getFileForLocation(path);
                                    if (iFile != null && iFile.exists())
                                    {
                                       SystemIFileProperties properties = new SystemIFileProperties(iFile);
                                       lastModifiedTimestamp = properties.getRemoteFileTimeStamp();                                      
                                    }
                                 }
                                 
                                 // add the LTE results file to the LTE results file manager
                                 LTEResultsFile fileAdded = LTEResultsFileManager.addLTEResultsFile(LTEFileName, 
                                                                                                      sessionName, 
                                                                                                      timestampDirName, 
                                                                                                      destinationDirectory, 
                                                                                                      hostName, 
                                                                                                      parentSessionFilterString,
                                                                                                      lastModifiedTimestamp,
                                                                                                      moduleRec.getName(),
                                                                                                      objRecord.getRecordHeader().getLinePercentage());
                                 // The entry is already queued for removal, so this session is
                                 // never marked done and the editor is not opened for this
                                 // comparison.
                                 if (fileAdded == null)
                                 {
                                    // the LTE results file could not be added
                                    continue;
                                 }
                                 
                                 // if this is the first LTE file being opened, don't show the editor yet.
                                 // only show the editor once we have both files written locally.
	                             if (session1ID == sessionID)
	                             {
	                           	    session1Done = true;
	                           	    session1LTEFileName = LTEFileName;
	                             }
	                             else if (session2ID == sessionID)
	                             {
	                           	    session2Done = true;
	                           	    session2LTEFileName = LTEFileName;
	                             }
	                           	    
	                             if (session1Done && session2Done)
	                             {
	                           	   // show view using main thread
                                    doOpenCompareEditor();
	                             }
	
	                             // Only one tracked entry is handled per finished job, even if
	                             // several entries share the same LTE file name.
	                             break;
	                          }
	                      }
	                      
	                      // remove any information we can remove
	                      for (int i = 0; i < infoToRemove.size(); i++)
	                      {
	                         ScheduledDownloadLTEFileInfo info = infoToRemove.elementAt(i);
	                         if (info != null)
	                         {
	                            scheduledDownloadLTEJobs.remove(info);   
	                         }
	                      }
	                  }	                	
                   }
                }
             }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CompareCCVSObjectsAction.class.getName(), "Error occurred while processing job completion: " + e.getMessage(), 50);
      }
   }    

   /****************************************************************************/
   /**
    * Downloads the LTE results file of the compared object for the given session
    */
   private void downloadAndOpenWithCCVResults(int session)
   {
      // get the corresponding CCVS results file that matches the session
      if (compareObjRecord != null)
      {
         // Without a results file for this session nothing is scheduled, and the editor does not
         // open for this comparison.
         CCVSResultsFile compareResultsFile = compareObjRecord.getCCVSResultsFile(session);
         if (compareResultsFile != null)
         {
            // The module and object are looked up by name in the results of the chosen session,
            // because each session has its own records.
            CCVSResultsFileModuleRecord modRecord = compareResultsFile.getCCVSResultsFileModuleRecordByName(compareObjRecord.getParent().getName());
            if (modRecord != null)
            {
               CCVSResultsFileObjectRecord objRecord = modRecord.getCCVSResultsFileObjectRecordByName(compareObjRecord.getName());
               if (objRecord != null)
               {
                  CCVSResultsFile resultsFile = objRecord.getParentResultsFile();
                  
                  // view-only results are not downloaded
                  boolean viewOnly = resultsFile.isViewOnly();
                  
                  // Nothing is scheduled for view-only results, so that session never becomes done
                  // and the compare editor does not open.
                  if (viewOnly)
                  {
                     // do nothing
                  }
                  else
                  {
                     // get information about the session that the selected object record came from
                     String sessionName = resultsFile.getSession();
                     String timestampDirName = resultsFile.getTimestampDirName();
                     String hostName = resultsFile.getHostName();
                     String parentSessionFilterString = resultsFile.getParentSessionFilterString();
                     TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(hostName);
                     CCVSResultsFileModuleRecord moduleRec = objRecord.getParent();
                     // The remote LTE directory is this directory plus the timestamp directory
                     // name, joined with "/".
                     String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(parentSessionFilterString, sessionName);
                     
                     try
                     {
                        // get directory and LTE file name of the remote LTE results file
                        String remoteLTEResultsDirectory = directory + "/" + timestampDirName;
                        String destinationDirectory = CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles(hostName, remoteLTEResultsDirectory);
                        String srcFileName = objRecord.getSourceFileName();               
                        String indexString = "";
                        short fileNameIndex = objRecord.getFileNameIndex();
                        // An index of 0 or less adds no suffix. Index 2 adds ".2".
                        if (fileNameIndex > 0)
                        {
                           indexString = "." + fileNameIndex;
                        }        
                        
                        // only use the file name and not the full path
                        srcFileName = srcFileName.substring(srcFileName.lastIndexOf("/") + 1);
                        
                        // form the LTE file name
                        String LTEFileName = null;
                        // srcFileName is cut after the last "/", or left whole when there is none.
                        // With module ABC1, source dir/foo.c and index 2, version 1 gives
                        // ABC1.foo.c.2.LTE, and later versions put the module timestamp after
                        // ABC1.
                        if (resultsFile.getCCVSResultsFileHeader().getVersion() == 1)
                        {
                           LTEFileName = moduleRec.getName() + "." + srcFileName + indexString + ".LTE";	      
                        }
                        else
                        {
                           LTEFileName = moduleRec.getName() + "." + moduleRec.getTimestamp() + "." + srcFileName + indexString + ".LTE";
                        }
                        
                        // download the LTE file
                        if (LTEFileName != null)
                        {
                           // add this LTE job to our list of jobs we're waiting on
                           synchronized (this)
                           {
                              scheduledDownloadLTEJobs.add(new ScheduledDownloadLTEFileInfo(resultsFile, sessionName, timestampDirName, hostName, parentSessionFilterString, ss, moduleRec, destinationDirectory, objRecord, srcFileName, LTEFileName, session));
                           }
      
                           // download the LTE file
                           CodeCoverageUtil.downloadLTEResultsFile((CodeCoverageConnectorService)ss.getConnectorService(), LTEFileName, hostName, sessionName, parentSessionFilterString, remoteLTEResultsDirectory, destinationDirectory);
                        }
                     }
                     catch (Exception e)
                     {
                        CodeCoveragePlugin.writeTrace(CompareCCVSObjectsAction.class.getName(), "Error occurred while viewing LTE analysis results for: " + timestampDirName + ": " + e.getMessage(), 50);
                     }
                  }
               }
            }
         }
      }
   }

   /****************************************************************************/
   /**
    * Opens compare editor for the two LTE results files
    */
   private void doOpenCompareEditor()
   {
      // Errors are traced, and the flag reset after the try still runs.
      try
      {
         // make sure both LTE results files are downloaded
         if (session1Done && session2Done && session1LTEFileName != null && session2LTEFileName != null)
         {
            ISupportedBaseItem leftBaseItem = null;
            ISupportedBaseItem rightBaseItem = null; 
            String leftKey = null;
            String rightKey = null;
            if (session1CP != null)
            {
                LocateBaseFileOrFolderResult res = 
                    ConnectionManager.getBaseItemFromConnectionPath(session1CP, false, false);
                if (res != null)
                {
                    leftBaseItem = res.getResult();
                    if (leftBaseItem != null)
                    {
                       // This throws if the record has no results file for this session. The
                       // exception is traced, and then the flags are reset.
                       leftKey = CodeCoverageUtil.getLTEKey(compareObjRecord.getCCVSResultsFile(session1ID).getSessionTimestampKey(), session1LTEFileName);
                    }
                }
            }
            if (session2CP != null)
            {
                LocateBaseFileOrFolderResult res = 
                    ConnectionManager.getBaseItemFromConnectionPath(session2CP, false, false);
                if (res != null)
                {
                    rightBaseItem = res.getResult();
                    if (rightBaseItem != null)
                    {
                       rightKey = CodeCoverageUtil.getLTEKey(compareObjRecord.getCCVSResultsFile(session2ID).getSessionTimestampKey(), session2LTEFileName);                       
                    }
                }
            }
            // If either connection path cannot be resolved to a base item, nothing is opened and
            // no message is shown.
            if (leftBaseItem != null && leftKey != null && rightBaseItem != null && rightKey != null)
            {
               // set up compare configuration and input
	            CompareConfiguration cc= new CompareConfiguration();
	            cc.setProperty("org.eclipse.compare.internal.CONFIRM_SAVE_PROPERTY", new Boolean(false));
	            // These properties pass the LTE keys to the compare input, so it can find the data
	            // for each side in LTEResultsFileManager.
	            cc.setProperty("LTEKey_LEFT", leftKey);
	            cc.setProperty("LTEKey_RIGHT", rightKey);
	            final CCVSCompareInput fInput= new CCVSCompareInput(cc, leftBaseItem, rightBaseItem);
	            
	            // add the editables
	            IRemoteFile first_remote_file = (IRemoteFile) leftBaseItem.getActualItem();
	            IRemoteFile second_remote_file = (IRemoteFile) rightBaseItem.getActualItem();
	            SystemEditableRemoteFile first_editable_file = new SystemEditableRemoteFile(first_remote_file);
	            SystemEditableRemoteFile second_editable_file = new SystemEditableRemoteFile(second_remote_file);
	            fInput.addRemoteEditable(first_editable_file);
	            fInput.addRemoteEditable(second_editable_file);
	            
	            // done() runs on the thread of the finished job, so opening the editor is posted
	            // to the UI thread. Everything before this point runs on the caller's thread.
	            Display.getDefault().asyncExec(new Runnable()
	            {
	               public void run() 
	               {
	                  CompareUI.openCompareEditor(fInput);
	               }
	            }); 
            }
         }
      }
      catch (Exception e)
      {
         CodeCoveragePlugin.writeTrace(CompareCCVSObjectsAction.class.getName(), "Error occurred while attempting to open compare editor: " + e.getMessage(), 50);
      }
      
      // reset variables
      session1Done = false;
      session2Done = false;
      session1LTEFileName = null;
      session2LTEFileName = null;         
   }   
   
   /****************************************************************************/
   /**
    * Run the action
    */
   public void run()
   {
      // Cancelling the dialog leaves all state from any earlier comparison as it was.
      CompareCCVSObjectsDialog dialog = new CompareCCVSObjectsDialog(CodeCoveragePlugin.getActiveWorkbenchShell(), compareObjRecord);
      if (dialog.open() == Window.OK)
      {	         
         try
         {
            synchronized (this)
            {
            // The job manager reports every job in the workbench here, not only the downloads this
            // action starts, so done() has to pick out its own jobs by name.
            Job.getJobManager().addJobChangeListener(this);
            // reset variables
            session1Done = false;
            session2Done = false;
            session1LTEFileName = null;
            session2LTEFileName = null;            
            
            // get which session IDs were picked
            session1ID = dialog.getSession1ID();
            session2ID = dialog.getSession2ID();
            
            // get the corresponding connection paths for each
            session1CP = dialog.getSession1CP();
            session2CP = dialog.getSession2CP();
            }
            
	        // download CCVS analysis results for each lte file
            downloadAndOpenWithCCVResults(session1ID);
            downloadAndOpenWithCCVResults(session2ID);
	     }
	     catch (Exception e)
	     {
            CodeCoveragePlugin.writeTrace(CompareCCVSObjectsAction.class.getName(), "Error occurred while running main method: " + e.getMessage(), 50);
         }
         
         // Each download is waited for, and its done event handled, before
         // downloadLTEResultsFile returns, so stop listening now.
         Job.getJobManager().removeJobChangeListener(this);
      }
   }  
}
