package com.ibm.tpf.core.ui;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.common.IEditorEventListenerExtension;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

/**
 * This is the TPF editor event listener.  When a file
 * is opened in an editor, it hits this event listener,
 * which applies the settings of the file's project to the
 * editor and tracks the fact that the file is open, so that
 * later changes to the project settings can be pushed to it.
 * When a file is created, the TPF project navigator is
 * refreshed to show it in the project filters that include it.
 */
public class TPFEditorEventListener implements IEditorEventListener, IEditorEventListenerExtension {

   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.lpex.common.IEditorEventListener#fileOpened(org.eclipse.core.resources.IFile, com.ibm.lpex.core.LpexView)
    */
   public void fileOpened(final IFile fileOpening, final LpexView lpexFile) {

      // set message text to something cool, since some set command after this will use it as default for error message
      lpexFile.doDefaultCommand("set messageText " + TPFLpexEditorResources.getMessage("job.message")); //$NON-NLS-1$ //$NON-NLS-2$
      
      // next block of code figures out if this is in the context of a project
      TPFContainer project = getProjectForFile(fileOpening);
      
      // this occurs if no project was found for the file
      if (project == null) {

         // The original read-only state is saved before read-only is forced. The file is made
         // editable again after the root sync only if it was editable before.
         boolean readonly = lpexFile.queryOn("readonly"); //$NON-NLS-1$
         lpexFile.doDefaultCommand("screenShow view"); //$NON-NLS-1$
         lpexFile.doCommand("set readonly on"); //$NON-NLS-1$
         
         // can't start working w/ TPFModelUtil until TPF Root is initialized
         TPFModelUtil.getTPFProjectRoot();
         
         // Waiting here for a running sync root job would hold up the caller. The wait therefore
         // moves to a background job, which then runs the remaining setup on the UI thread;
         // otherwise setup runs at once.
         if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB)) {
            
            // wait for the sync root job in a background job
            final boolean isReadonly = readonly; // final var for use internally below
            Job editorOpenedJob = new Job(TPFLpexEditorResources.getMessage("job.editor2")) //$NON-NLS-1$
               {
                  public IStatus run(IProgressMonitor monitor) {

                     // wait for sync root job
                     TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
                     
                     // the view's commands run on the UI thread
                     Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                           internalEditorOpenedJobMethod(fileOpening, lpexFile, isReadonly);
                        }
                     });
                     
                     return Status.OK_STATUS;
                  }
               };
               editorOpenedJob.schedule();
               
         }else {
            internalEditorOpenedJobMethod(fileOpening, lpexFile, readonly);
         }
      }
      // the file is assigned to a project
      else {
         // Clears the default message set above before the project settings are applied.
         lpexFile.doDefaultCommand("set messageText "); //$NON-NLS-1$
         lpexFile.doDefaultCommand("screenShow view"); //$NON-NLS-1$
         
         internalFileOpened(fileOpening, lpexFile);
         
         lpexFile.doDefaultCommand("screenShow view"); //$NON-NLS-1$
      }
      
   }
   
   /**
    * This method will synchronously open the editor, once we have
    * synced up with the synch root job.
    * 
    * @param fileOpening the file opening
    * @param lpexFile the view in the file
    * @param readonly whether the file is readonly
    */
   private void internalEditorOpenedJobMethod(final IFile fileOpening, final LpexView lpexFile, boolean readonly) {
      
      TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.editor2") + " starting"); //$NON-NLS-1$ //$NON-NLS-2$
      
      // Undoes the read-only state forced in fileOpened, but only for files that were not
      // read-only to begin with.
      if (!readonly){      
         lpexFile.doCommand("set readonly off"); //$NON-NLS-1$
      }
      
      lpexFile.doDefaultCommand("set messageText "); //$NON-NLS-1$
      
      lpexFile.doDefaultCommand("screenShow view"); //$NON-NLS-1$
      
      internalFileOpened(fileOpening, lpexFile);
      
      lpexFile.doDefaultCommand("screenShow view"); //$NON-NLS-1$
      
     
      TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.editor2") + " complete"); //$NON-NLS-1$ //$NON-NLS-2$

   }
   
   /**
    * Code to be used when a file opened can be determined to be under
    * the context of a project. 
    * 
    * @param fileOpening the file opening
    * @param lpexFile the view in the file
    */
   private void internalFileOpened(final IFile fileOpening, final LpexView lpexFile) {
      
      // The project is looked up again rather than passed in. On the deferred path this lookup
      // runs after the root sync has finished, so it may now find a project.
      TPFContainer project = getProjectForFile(fileOpening);
      
      LpexParser parser = lpexFile.parser();

      // Views with any other parser get no project settings and are not tracked as open files.
      if (parser instanceof TPFHLAsmParserExtended) {
         
         setHLAsmProperties(lpexFile, project);

         // The number tags the parser kind: 1 for HLASM, 2 for C/C++. The refresh methods fetch
         // open views with the same numbers, so the two must match.
         AllProjectFileList.addOpenFile(project, lpexFile, 1);
         
      }else if (parser instanceof TPFCPPParser) {
         
         setCPPProperties(lpexFile, project);
         
         AllProjectFileList.addOpenFile(project, lpexFile, 2);
      }
   }

   /**
    * Refreshes the TPF Project Navigator in the newly saved file exists
    * in project(s) context.
    * 
    * @param newFile the newly saved file
    */
   public static void refreshTPFProjectNavigatorForNewFile(ConnectionPath newFile) {
     
      if (newFile != null) {
         
         ISupportedBaseItem baseItemFile = ConnectionManager.getBaseItemFromConnectionPath(newFile, false, true).getResult();
         if (baseItemFile != null) {
            
            Vector allProjects = TPFProjectRoot.getInstance().getProjects();
            
            TPFContainer nextProject;
            AbstractTPFRootResource[] filterChildren;         
            TPFProjectFilter nextFilter;
            ConnectionPath includedFilter;
             
            // Every filter in every project whose filter strings include the file gets the new
            // child, so the file shows wherever it belongs.
            for (int i = 0; i < allProjects.size(); i++) {
               
               nextProject = (TPFContainer)allProjects.elementAt(i);
               
               filterChildren = nextProject.getChildren();
               
               for (int j = 0; j < filterChildren.length; j++) {
                  
                  if (filterChildren[j] instanceof TPFProjectFilter) {

                  nextFilter = (TPFProjectFilter)filterChildren[j];
                  
                  includedFilter = FilterStringUtil.findFirstInclusiveFilter(nextFilter.getFilterStrings(), newFile, false);
                  
                  if (includedFilter != null) {
                     
                     try {
                       
                        //we know now this file is being populated in the project filters since
                        //it was found with the above statement, so we just need to add that it is found on the TPF system with
                        //the base item, and fire an add event so it gets displayed.
                        nextFilter.addNewChild(newFile, baseItemFile, null);
                        
                     }catch (FilterStringNotAddedException e) {
                        // A failure for one filter is only traced. The remaining filters and
                        // projects are still updated.
                        TPFCorePlugin.writeTrace(TPFEditorEventListener.class.getName(), "Problem refreshing after save as: " + e.getMessage(), 30, Thread.currentThread()); //$NON-NLS-1$
                     }
                  }
                  
                  }
               }
            }
         }else {
            // Without a base item nothing is added to any filter; the failure is only traced.
            TPFCorePlugin.writeTrace(TPFEditorEventListener.class.getName(), NLS.bind("After the saveAs, can't update the view because file {0} does not exist.", newFile), 30, Thread.currentThread()); //$NON-NLS-1$
         }
         
      }
      
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.lpex.common.IEditorEventListener#fileCreated(com.ibm.tpf.connectionmgr.core.ConnectionPath)
    */
   public void fileCreated(ConnectionPath newFile) {
      refreshTPFProjectNavigatorForNewFile(newFile);
   }
   
   /**
    * Gets the parent project of this file being opened if there is one.
    * The file needs to be open since this method asks the Eclipse persistence mechanism
    * if there is a parent project the file is assigned to.
    * If the file is only assigned to one project in filter strings, that is
    * assumed to be the parent
    * If more than one and, thus, no parent, null is returned.
    * @param associatedFile the file to find the parent project on.
    * @return the parent project if this is determined
    */
   private TPFContainer getProjectForFile(IFile associatedFile) {
      TPFContainer parentProject = null;
      // A null file gives null. A persisted association takes priority, and guessing from filter
      // strings is the fallback.
      if (associatedFile != null) {

         // first try getting the persisted associations.
         ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);
         parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);
      
         //if we didn't get the a project back from the persistence, try to "guess" based on filter strings.
         if (parentProject == null)
            parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
      }
      
      return parentProject;
   }
   
   /**
    * Sets the HLASM properties for an editor.
    * 
    * @param lpexFile the file to set the editor properties on
    * @param project the parent project of this files being opened if there is one.
    */
   private static void setHLAsmProperties(LpexView lpexFile, TPFContainer project) {

      
      if (lpexFile != null) {
         
         LpexParser parser = lpexFile.parser();
         
         if (parser instanceof TPFHLAsmParserExtended) {
            
            if (project != null) {
               String msg = null;
               TPFHLAsmParserExtended hlasmParser = (TPFHLAsmParserExtended)parser;
               
               // Parsing stays deferred while the parser settings below change, and is turned back
               // on at the end of this block.
               hlasmParser.deferParseAll(true);
               
               hlasmParser.setTPFUserMacrosF1HelpFile(project.getUserMacroF1HelpFilesforHLAsm());
               
               // see if that caused a message, just for debug
               msg = lpexFile.query("messageText"); //$NON-NLS-1$
               // Each setting step may leave a message in messageText. Non-empty ones are only
               // logged and do not stop the remaining steps.
               if (msg != null && msg.length() > 0) {
                  TPFCorePlugin.logInfo("TPFEEL: Message setting ASM F1 Help File: " + msg); //$NON-NLS-1$
               }
   
               hlasmParser.setMacrosFiles(project.getCurrentTPFMacrosFile(), project.getCurrentUserMacrosFile());
   
               // see if that caused a message, just for debug
               msg = lpexFile.query("messageText"); //$NON-NLS-1$
               if (msg != null && msg.length() > 0) {
                  TPFCorePlugin.logInfo("TPFEEL: Message setting Macros File: " + msg); //$NON-NLS-1$
               }
   
               hlasmParser.setCustomColorFile(project.getCurrentCustomColorFile());
   
               // see if that caused a message, just for debug
               msg = lpexFile.query("messageText"); //$NON-NLS-1$
               if (msg != null && msg.length() > 0) {
                  TPFCorePlugin.logInfo("TPFEEL: Message setting Custom Color File: " + msg); //$NON-NLS-1$
               }
   
               String autoComment = project.getAutoCommentBaseCommentForHLAsm();
               String acMsg = null;
               // acMsg stays null on a secondary view, so the autocomment message handling below
               // is skipped there.
               if (TPFEditor.isPrimaryView(lpexFile)) {
                  // don't set autocomment on 2nd view, gets its own profile
                  if (autoComment != null && autoComment.length() > 0) {
                        lpexFile.doCommand("autoComment on DEFAULT " + prepareAutoCommentBase(autoComment)); //$NON-NLS-1$
                  }
                  else {
                     lpexFile.doCommand("autoComment off"); //$NON-NLS-1$
                  }
                  // Captured right after the autoComment command, because the commands that follow
                  // overwrite messageText.
                  acMsg = lpexFile.query("messageText"); //see if auto comment command is in error, we'll process later //$NON-NLS-1$
               }
   
               lpexFile.doCommand("setSystemLevel " + project.getCurrentSystemLevel()); //$NON-NLS-1$
   
               // see if that caused a message, just for debug
               msg = lpexFile.query("messageText"); //$NON-NLS-1$
               if (msg != null && msg.length() > 0) {
                  TPFCorePlugin.logInfo("TPFEEL: Message setting system level: " + msg); //$NON-NLS-1$
               }
   
               lpexFile.doCommand("setPUTLevel " + project.getCurrentPUTLevel()); //$NON-NLS-1$
               
               // see if that caused a message, just for debug
               msg = lpexFile.query("messageText"); //$NON-NLS-1$
                                 if (msg != null && msg.length() > 0) {
                  TPFCorePlugin.logInfo("TPFEEL: Message setting put level: " + msg); //$NON-NLS-1$
               }
   
               issueHLAsmCommands(project, lpexFile);
   
               // Only a profile-inconsistent message is put back into messageText and logged as an
               // error. Any other message is just logged.
               if (acMsg != null) {
                  // we have an error message on profile incons, issue it here, since we didn't
                  // throw error when set command issued since we knew message text was going to be overwritten
                  // by LPEX anyway.
                  if (acMsg.startsWith(AutoCommentMessages.getMessage("SS_ProfileInconsitant", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
                                       
                     lpexFile.doCommand("set messageText " + acMsg); //$NON-NLS-1$
                     TPFCorePlugin.writeTrace(TPFEditorEventListener.class.getName(), NLS.bind("Error setting autocomment:  {0}.", acMsg), 10, Thread.currentThread());  //$NON-NLS-1$
                     TPFCorePlugin.logError("TPFEEL: " + acMsg, null); //$NON-NLS-1$
                  }
                  else {
                     TPFCorePlugin.logInfo("TPFEEL: Message setting auto comment: " + acMsg); //$NON-NLS-1$               
                  }
               }
   
               hlasmParser.deferParseAll(false);
            }
            
         }
      }
   }
   
   /**
    * Sets the C/C++ properties for an editor.
    * 
    * @param lpexFile the file to set the editor properties on
    * @param project the parent project of this files being opened if there is one.
    */
   private static void setCPPProperties(LpexView lpexFile, TPFContainer project) {
      
      if (lpexFile != null) {
         
         LpexParser parser = lpexFile.parser();
         
         if (parser instanceof TPFCPPParser) {
                  
            if (project != null) {
               
               TPFCPPParser cppParser = (TPFCPPParser)parser;
               
               cppParser.setTPFUserMacrosF1HelpFile(project.getUserMacroF1HelpFilesforCPP());
            
               // Unlike the HLASM path, any message left by the autoComment command is not
               // captured here.
               if (TPFEditor.isPrimaryView(lpexFile)) {
                  // don't set autocomment on 2nd view, gets its own profile
                  String autoComment = project.getAutoCommentBaseCommentForCPP();
                  if (autoComment != null && autoComment.length() > 0) {
                     lpexFile.doCommand("autoComment on DEFAULT " + prepareAutoCommentBase(autoComment)); //$NON-NLS-1$
                  }
                  else {
                     lpexFile.doCommand("autoComment off"); //$NON-NLS-1$
                  }
               }
   
               lpexFile.doCommand("setSystemLevel " + project.getCurrentSystemLevel()); //$NON-NLS-1$
   
               lpexFile.doCommand("setPUTLevel " + project.getCurrentPUTLevel()); //$NON-NLS-1$
               
               issueTPFCPPCommands(project, lpexFile);
            }
         }
      }
      
   }
   
   /**
    * Re-applies the project's HLASM settings to every view tracked under kind 1 for this project,
    * then redraws each view.
    */
   public static void refreshHLAsmPropertiesForProject(TPFContainer project) {
      
      // refresh view and second view, if it's open for each file in project using this parser
      Vector openFiles = AllProjectFileList.getFilesOpenInProject(project, 1);
      
      for (int i = 0; i < openFiles.size(); i++) {
         LpexView nextView = (LpexView)openFiles.elementAt(i);
         setHLAsmProperties(nextView, project);         
         // Redraws the view so the new settings show.
         nextView.doCommand("screenShow");
      }
   }
   
   /**
    * Re-applies the project's C/C++ settings to every view tracked under kind 2 for this project,
    * then redraws each view.
    */
   public static void refreshTPFCPPPropertiesForProject(TPFContainer project) {
      
      // refresh view and second view, if it's open for each file in project using this parser
      Vector openFiles = AllProjectFileList.getFilesOpenInProject(project, 2);
      
      for (int i = 0; i < openFiles.size(); i++) {
         LpexView nextView = (LpexView)openFiles.elementAt(i);
         setCPPProperties(nextView, project);         
         nextView.doCommand("screenShow");
      }
   }
   
   private static void issueHLAsmCommands(TPFContainer project, LpexView view) {
      
      if (project != null) {
         // Message present before the commands run. A command that leaves this same text is not
         // logged.
         String oldMsg = view.query("messageText"); //$NON-NLS-1$
         String msg = null;
         Vector initialCommands = project.getInitialTPFHLAsmLPEXCommands();
         if (initialCommands != null && !initialCommands.isEmpty()) {
            Iterator iter = initialCommands.iterator();
            String command = null;
            while (iter.hasNext()) {
               command = (String)iter.next();
               
               // Commands run in list order; null entries are skipped.
               if (command != null) {
                  view.doCommand(command);
                  msg = view.query("messageText"); //$NON-NLS-1$
                  if (msg != null && msg.length() > 0 && !msg.equals(oldMsg)) {
                     TPFCorePlugin.logInfo("Message running command:\n " + command + "\n" + msg); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
                  }
               }
            }
         }
      }
   }
   
   private static void issueTPFCPPCommands(TPFContainer project, LpexView view) {
      
      if (project != null) {
         String oldMsg = view.query("messageText"); //$NON-NLS-1$
         String msg = null;
         Vector initialCommands = project.getInitialTPFCPPLPEXCommands();
         if (initialCommands != null && !initialCommands.isEmpty()) {
            Iterator iter = initialCommands.iterator();
            String command = null;
            while (iter.hasNext()) {
               command = (String)iter.next();
               
               if (command != null) {
                  view.doCommand(command);
                  msg = view.query("messageText"); //$NON-NLS-1$
                  if (msg != null && msg.length() > 0 && !msg.equals(oldMsg)) {
                     TPFCorePlugin.logInfo("Message running command:\n " + command + "\n" + msg); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                  }
               }
            }
         }
      }
   }
   
   
   /**
    * Lpex parsers process quoted strings differently.  When running the
    * autoComment command, you set the base value via a quoted string.
    * If the string has a quote in it, you need to use the slash (\) to indicate
    * the quote is part of the string, not the end of the string.
    * This method does that for us.
    * 
    * @param unprepared the base string before slashes applied
    * @return the prepared base value with quotes w/ double quotes around it
    */
   private static String prepareAutoCommentBase(String unprepared) {
      
      // Null input yields an empty string with no surrounding quotes.
      String preparedBase = ""; //$NON-NLS-1$
      
      if (unprepared != null) {
         
         boolean previousWasEscape = false;
         for (int i = 0; i < unprepared.length(); i++) {
            
            // if character is quote, add slash, double quote coming
            if ((unprepared.charAt(i) == '"' || unprepared.charAt(i) == '\'') && 
                  !previousWasEscape) {
               preparedBase += "\\"; //$NON-NLS-1$
            }
            
            preparedBase += unprepared.charAt(i);
            
            previousWasEscape = unprepared.charAt(i) == '\\';
         }
         
         // The whole value is wrapped in double quotes so the autoComment command reads it as one
         // quoted string.
         preparedBase = "\"" + preparedBase + "\""; //$NON-NLS-1$ //$NON-NLS-2$
      }
            
      return preparedBase;
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.lpex.common.IEditorEventListenerExtension#getProject(com.ibm.lpex.core.LpexView)
    */
   public Object getProject(LpexView lpexView) {
   
      LpexParser parser = lpexView.parser();
      
      // Only HLASM views report a project. Views with any other parser give null.
      if (parser instanceof TPFHLAsmParserExtended) {

         IFile file =((TPFHLAsmParserExtended)parser).getIFile();
         
         TPFContainer parentProject = getProjectForFile(file);
      
         return parentProject;
      }
      
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.lpex.common.IEditorEventListenerExtension#handlesProject(java.lang.Object)
    */
   public boolean handlesProject(Object project) {
      
      return project instanceof TPFContainer;
      
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.tpf.lpex.common.IEditorEventListenerExtension#openProjectSettings(java.lang.Object, org.eclipse.swt.widgets.Shell)
    */
   public void openProjectSettings(Object project, Shell shell) {

      // The workbench adapter is on only while the property dialog shows. open() blocks until the
      // dialog closes, and the adapter is turned off again afterwards.
      if (project instanceof TPFContainer)
         ((TPFContainer)project).setEnableWorkbenchAdapter(true);
      
      PropertyDialog propertyDialog = PropertyDialog.createDialogOn(shell, "com.ibm.tpf.core.targetsystems.properties.TargetSystemProjectPropertiesPage", project); //$NON-NLS-1$
            
      propertyDialog.open();
               
      if (project instanceof TPFContainer)
         ((TPFContainer)project).setEnableWorkbenchAdapter(false);
      
   }

   
}
