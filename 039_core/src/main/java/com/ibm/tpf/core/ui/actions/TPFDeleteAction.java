package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.DeleteConfirmationDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class TPFDeleteAction extends TPFSelectionListenerAction implements ITPFtoolAction, TPFtoolCmdConstants
{
    /**
     * The icon to use for this action
     */
    private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/delete_edit.gif");
    
    /**
     * The label for this action
     */
    private static final String action_name =  ActionsResources.getString("TPFDeleteAction.name");
    
    /**
     * Position of the file to delete in the command line parameters
     */
    private static final int POSITION_FILE_TODELETE = 6;
    
    /**
     * Position of the folder to delete in the command line parameters
     */
    private static final int POSITION_FOLDER_TODELETE = 9;
    
    /**
     * Default constructor
     */
    public TPFDeleteAction() 
    {
        super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
        // Mixed and multiple selections enable the action; an empty selection never does.
        setAllowOnMixedSelection(true);
        setAllowOnMultipleSelection(true);
        setAllowOnNoSelection(false);
    }
    
    /**
     * Constructor which identifies Viewer and Shell
     */
    public TPFDeleteAction(Viewer navigator_viewer, Shell view_part)
    {
        super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, view_part);
        setAllowOnMultipleSelection(true);
        setAllowOnMixedSelection(true);
        setAllowOnNoSelection(false);
    }

    /**
     * Delete all items currently selected in the navigator.
     * Current items can include project, filter, file, or folders.
     */
    public void run()
    {
        TPFCorePlugin.writeTrace(getClass().getName(), "Delete action started.", 100);
        if (getSelectionDetails() != null)
        {
            /* selection contains projects? */
            if (getSelectionDetails().hasProjects())
            {
                // A selection with projects is handed to the separate project delete action.
                // canEnableForSelection only enables this action for such a selection when it
                // holds nothing but projects, so no file, folder or filter can be left out here.
                TPFProjectDeleteAction delete_action = new TPFProjectDeleteAction(getShell(),getSelectedProjects());
                TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Delete TPF Project(s): ''{0}''", getProjectNames(getSelectedProjects())), 275, Thread.currentThread());
                delete_action.run();
            }

            /* mixture of stuff to delete? */
            else
            {
               // user consent is needed to perform this action
                boolean delete = getConfirmation();
                // If the user declines, nothing is scheduled and nothing is deleted.
                if (delete)
                {

                    // The deletion runs in a Job, off the UI thread. The selection is read
                    // once the user has confirmed, and pruned inside the job.
                    final Vector selected_resources = getSelectedTPFItems();
                    Job deleteJob = new Job(action_name) {
                        protected IStatus run(IProgressMonitor monitor) {
                            Vector all_resources = selected_resources;
                            /* eliminate files if their parent folder is there */
                            removeContainedFilesFromFolders(all_resources);
                            /* delete the rest */
                            boolean ok = TPFdelete(all_resources, true, monitor); //true to refresh
                            // TPFdelete returns false both when the monitor is cancelled and when
                            // any single item fails, so either case ends the job with
                            // CANCEL_STATUS.
                            return (ok ? Status.OK_STATUS : Status.CANCEL_STATUS);
                        }

                        private boolean isInFolder(IRemoteFile item, IRemoteFile folder) {
                            String path = item.getAbsolutePath();
                            String folderPath = folder.getAbsolutePath();
                            String separator = folder.getSeparator();
                            return path.startsWith(folderPath) && (path.length() == folderPath.length()
                                    || folderPath.endsWith(separator) || path.startsWith(separator, folderPath.length()));
                        }

                        private void removeContainedFilesFromFolders(Vector all_resources) {
                            // Files and folders are copied into separate lists so that
                            // all_resources can have items removed while these copies are
                            // iterated, without a ConcurrentModificationException.
                            Vector<TPFFile> all_Files = new Vector<TPFFile>();
                            Vector<TPFFolder> all_Folders = new Vector<TPFFolder>();
                            /* split 'file' and 'folder' */
                            for (Object selection : all_resources) {

                                if (selection instanceof TPFFile) {
                                    all_Files.add((TPFFile)selection);
                                }
                                else if (selection instanceof TPFFolder) {
                                    all_Folders.add((TPFFolder)selection);
                                }
                            }
                            /* look at all files */
                            file: for (TPFFile file : all_Files) {
                                
                                /* and each folder */
                                for (TPFFolder folder : all_Folders) {
                                    /* is the file included in this folder*/
                                    if (isInFolder(file.getBaseIRemoteFile(), folder.getBaseIRemoteFile())) {
                                        // A file is dropped when its absolute path starts with a
                                        // selected folder's path, e.g. /a/b/x.c under /a/b,
                                        // because deleting the folder already takes the file with
                                        // it. The test is a prefix on the absolute paths that
                                        // ends at a path separator.
                                        all_resources.remove(file);
                                        // One containing folder is enough, so the remaining
                                        // folders are not checked for this file.
                                        continue file;
                                    }
                                }
                            }

                            /* look at all folders */
                            for (TPFFolder folder : all_Folders) {
                                /* and each folder */
                                for (TPFFolder containingFolder : all_Folders) {
                                    // Every path is a prefix of itself, so without this skip every
                                    // selected folder would remove itself.
                                    if (folder == containingFolder) {
                                        continue;
                                    }
                                    /* is the folder included in containingFolder*/
                                    if (isInFolder(folder.getBaseIRemoteFile(), containingFolder.getBaseIRemoteFile())) {
                                        // A folder nested in another selected folder is dropped,
                                        // e.g. /a/b/c under /a/b, because deleting the outer
                                        // folder removes it. Only the outermost selected folders
                                        // stay in the list.
                                        all_resources.remove(folder);
                                        break;
                                    }
                                }
                            }

                        }
                    };

                    // A user job, so the platform shows its progress to the user, and the user can
                    // cancel it through the monitor.
                    deleteJob.setUser(true);
                    deleteJob.schedule();

                }
            }
        }
        else
        {
            TPFCorePlugin.writeTrace(getClass().getName(), "Null selection details.  Can't perform delete action.", 20);
        }
        TPFCorePlugin.writeTrace(getClass().getName(), "Delete action completed.", 100);
    }
    
    /**
     * Performs the deletion of the specified object.
     * This action is done by a command in the TPFtool
     * framework.
     * @param e The event holding the command parameters
     */
    public void runWithEvent(Event e)
    {
        // Reply codes set below: 0 for success, -1 for a missing or unusable option, -2 when the
        // named project, subproject, filter or resource is not found, and -3 when a delete fails.
        if (e instanceof TPFtoolCmdEvent)
        {
            TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) e;
            AbstractCmdLineOption[] params = tpftoolevent.params;
            
            /* Always update the project view before looking for the
             * target of the action.
             */
            TPFProjectRoot.getInstance().synchronize();
            Vector TPFprojects = TPFProjectRoot.getInstance().getProjects();
            TPFSubproject subProj = null;
           // Passed to IProject.delete as the deleteContent flag, so a project's contents on disk
           // are removed as well. It also picks which of the two success messages is sent.
           boolean deleteContents=true;
           
           /* 
            * The command line parameters decide what is deleted:
            * a subproject (or a filter in it), a filter, a project,
            * a remote file or a remote folder.
            */
            /* Deleting a subproject */
            if (params[2].hasValue()) {
            	//parameters include -s for subproject
                   String subProjectName = (String) params[2].getValue();
                   // Without -p the project lookup is made with an empty name.
                   String parentProj = "";
                   if(params[1].hasValue()){
                     parentProj = (String)params[1].getValue();
                   }

                   TPFContainer container = TPFProjectRoot.getInstance().getProject(parentProj);
                   if(container !=null){
                	  /* 
                	   * Convert TPFContainer to TPFProject and then to 
                	   *  TPFSubproject for completion of processes
                	   */
                	  TPFProject  proj = null;
                      if(container instanceof TPFProject){
                          proj=(TPFProject)container;
                          subProj = proj.getSubprojectbyName(subProjectName);                                     															
                          if (subProj != null){
                        	  /* a filter name given: delete only that filter of the subproject */
                        	   if(params[5].hasValue()){
                        		   String filterName = (String)params[5].getValue();
                                   TPFProjectFilter filter = subProj.getFilterByName(filterName);
                                   if(filter !=null){    
                                	   Vector toDelete = new Vector();
                                       toDelete.add(filter);
                                       // Filters are deleted without a view refresh and with a
                                       // NullProgressMonitor, so this call cannot be cancelled.
                                       if (TPFdelete(toDelete, false, new NullProgressMonitor())) {
                                           if(deleteContents){
                                             tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav+FileSys", new String[] { filterName });
                                           }
                                           else{                                                                               
                                             tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav", new String[] { filterName });
                                           }
                                        } 
                                        else {
                                            customizeFailedReply(tpftoolevent.reply, filterName);
                                        }
                                	}
                                   else{                                	         
                                	     tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.filterDoesNotExists", new String[] {filterName, subProjectName});
                                   }                                                                                                                                    
                        	   } 
                   		       /*
                   		        * No filter given: delete the subproject itself
                   		        */
                        	   else{                                                                                           		
	                               // Only a subproject whose base resource is an Eclipse project
	                               // is deleted.
	                               if (subProj.getBaseIResource().getType() == IResource.PROJECT){	
	                            	   IProject subproject = (IProject)subProj.getBaseIResource();
	                            	   try {
											// The force argument is true, so the project is
											// deleted even if the workspace is out of sync with
											// the file system.
											subproject.delete(deleteContents, true, null);
										} catch (CoreException e1) {
											customizeFailedReply(tpftoolevent.reply, subProjectName);
											TPFCorePlugin.writeTrace(getClass().getName(), "Project was not deleted :" + e1.getMessage(), 20);
										}												
	                          	       // The outcome depends on whether the project still exists
	                          	       // after the call, not on the exception. When a
	                          	       // CoreException left the project in place, this sets the
	                          	       // same failure reply again.
	                          	       if (subproject.exists()) {
	                          	    	   customizeFailedReply(tpftoolevent.reply, subProjectName);
	                   		           }
	                          	       else {
	                          	    	   if(deleteContents){
	                          	    	     tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav+FileSys", new String[] { subProjectName });
	                                       }
	                          	    	   else{
	                          	    		 tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav", new String[] { subProjectName });
	                                       }
	                          	       }
                               }
                        	}
                          }
                          else
                          {
                        	tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.subprojDoesNotExist", new String[] {subProjectName, parentProj });
                          }
                      }
                   }
                   else{
                      tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.projDoesNotExist", new String[] { parentProj });
                   }
            }
            
            /*
             * Filter deletion STARTS.
             */
            else if(params[5].hasValue()){  
            	TPFCorePlugin.writeTrace(getClass().getName(), "TPFDeleteAction prepares to delete an item that's not a project(TPFfile/TPFfolder/TPFfilter)", 275);
            	Vector to_delete  = new Vector();
            	String to_find = (String)params[5].getValue(); //to_find = the name of the filter to delete
            	String parentProj = "";
            	if(params[3].hasValue()){                    
            		parentProj = (String)params[3].getValue();                                                                           
            		for (int i = 0; i < TPFprojects.size(); i++) {
            			Object obj = TPFprojects.elementAt(i);
            			if( obj instanceof TPFContainer ){
            				// An empty -p value matches every container, so filters with this name
            				// are collected from all projects.
            				if(parentProj.equals("") || ((TPFContainer)obj).getName().equals(parentProj)){                    		         
            					Vector TPFfilters = ((TPFContainer)obj).getFilters();
            					for (int j = 0; j < TPFfilters.size(); j++) {
            						TPFProjectFilter filter = (TPFProjectFilter)TPFfilters.elementAt(j);
            						if(filter.getName().equals(to_find)){
            							to_delete.add(filter);
            						}
            					}
            				}
            			}
            		}

            		// When no filter matched, the message names the project only if one was given.
            		// The command ends here.
            		if (to_delete.size() <= 0) {	
            			if (parentProj.equals("")) {
            				tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.rsrcDoesNotExists", new String[] {to_find});
                        }
                        else {
                        	tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.filterDoesNotExists", new String[] {to_find, parentProj});
                        }
                        return;
                    }
                   
                    if (TPFdelete(to_delete, false, new NullProgressMonitor())) {// false not to refresh
                        tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteFilterSuccess", new String[] { to_find});
                    }
                    else{
                        customizeFailedReply(tpftoolevent.reply, to_find);
                    }                                                                                                                                                         
            	}    	
            	else {
            		// -f without a -p value from the filter option set is rejected as invalid.
            		tpftoolevent.reply.customizeReply(-1, "TPFDelete.msg.invalidParam_noProjNoFilter", null);                	
            	}
            }        	
            /* Filter deletion ENDS. */            
            
           /*
            * Project by name deletion STARTS.
            * The subprojects of the project are deleted as well.
            */
            else if(params[0].hasValue()){  
            	TPFCorePlugin.writeTrace(getClass().getName(), "TPFDeleteAction prepares to delete a project via Eclipse's delete", 275);
                 String projName = (String)params[0].getValue();
                 boolean found = false;
                 // Subprojects are queued before the project itself, so they are deleted first.
                 Vector<TPFContainer> toDelete = new Vector();
                 //loops through the list looking for the specified project
				for (int i = 0; i < TPFprojects.size(); i++) {
					Object obj = TPFprojects.elementAt(i);

					if (obj instanceof TPFContainer) {
						TPFContainer proj = (TPFContainer) obj;
						if (proj.getName().equals(projName)) {
							if (proj instanceof TPFProject) {
								TPFProject TPFproj = (TPFProject) proj;
								// subprojects are deleted before the project
								Vector subProjs = TPFproj.getSubprojects();
								// A null subproject list is treated as having no subprojects.
								for (int j = 0; subProjs != null
										&& j < subProjs.size(); j++) {
									toDelete.add((TPFContainer) subProjs
											.elementAt(j));
								}
								toDelete.add(proj);
							}
							for (int j = 0; j < toDelete.size(); j++) {
								TPFContainer projToDelete = toDelete
										.elementAt(j);
								// Each queued container must be backed by an Eclipse project. The
								// first one that is not ends the command with a failure reply, and
								// containers earlier in the list stay deleted.
								if (projToDelete.getBaseIResource().getType() == IResource.PROJECT) {
									IProject project = (IProject) projToDelete
											.getBaseIResource();
									// found is set only when a project resource is actually
									// reached. Otherwise the not-found reply below replaces any
									// reply set in this loop.
									found = true;
									try {
										project.delete(deleteContents, true,
												null);
									} catch (CoreException e1) {
										customizeFailedReply(
												tpftoolevent.reply, projName);
										TPFCorePlugin
												.writeTrace(
														getClass().getName(),
														"Project was not deleted :"
																+ e1.getMessage(),
														20);
									}
								} else {
									customizeFailedReply(tpftoolevent.reply,
											projName);
									TPFCorePlugin
											.writeTrace(
													getClass().getName(),
													"The project type is not IResource.PROJECT. Nothing is deleted. DeleteAction exits.",
													50);
									return;
								}
								
							}
							// Success is judged by whether the named project still exists, not by
							// the individual delete calls.
							if (!proj.getBaseIResource().exists()) {
								if (deleteContents) {
									tpftoolevent.reply
											.customizeReply(
													0,
													"TPFDelete.msg.deleteProjSuccessFromNav+FileSys",
													new String[] { projName });
								} else {
									tpftoolevent.reply
											.customizeReply(
													0,
													"TPFDelete.msg.deleteProjSuccessFromNav",
													new String[] { projName });
								}
							} else {
								customizeFailedReply(tpftoolevent.reply,
										projName);
							}

						}
					}

				}
                 if (!found) {
                     tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.projDoesNotExist", new String[] { projName });
                     TPFCorePlugin.writeTrace(getClass().getName(), "Cannot find the TPFproject in the list. Nothing is deleted. DeleteAction exits.", 50);
                 }

            }            
            /* Project by name deletion ENDS. */

            
            /* The target is a remote file */
            else if (params[POSITION_FILE_TODELETE].hasValue()) {
                // A new Reply replaces the event's reply at the end of this branch.
                // getFileToDelete sets it to -3 with a message when the path does not resolve, and
                // then nothing is deleted.
                Reply action_reply = new Reply(0);
                ISupportedBaseItem file_to_delete = getFileToDelete(params, action_reply);
                if (file_to_delete != null) {
                    String name = file_to_delete.getAbsoluteName();
                    DeleteResourceRunnable deleteRunnable = new DeleteResourceRunnable(file_to_delete);

                    // Place the Runnable on the UI thread's queue
                    TPFToolActionUtility.runTPFToolRunnable(deleteRunnable);

                    // Check success of the Runnable's work						
                    boolean success = deleteRunnable.getSuccess();
                    if (success) {
                        action_reply.setRC(0);
                        // Format success message
                        SystemMessage success_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6510");
                        success_message.makeSubstitution(name);
                        action_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(success_message));
                    }
                    else {
                        action_reply.setRC(-3);
                        // Format failure message
                        SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6512");
                        failure_message.makeSubstitution(name);
                        action_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failure_message));
                    }
                }
                tpftoolevent.reply = action_reply;
            }

            /* The target is a remote folder */
            else if (params[POSITION_FOLDER_TODELETE].hasValue()) {
                // Same handling as the remote file branch, using the folder option and the folder
                // messages.
                Reply action_reply = new Reply(0);
                ISupportedBaseItem folder_to_delete =  getFolderToDelete(params, action_reply);
                if (folder_to_delete != null) {
                    String name = folder_to_delete.getAbsoluteName();
                    DeleteResourceRunnable deleteRunnable = new DeleteResourceRunnable(folder_to_delete);

                    // Place the Runnable on the UI thread's queue
                    TPFToolActionUtility.runTPFToolRunnable(deleteRunnable);

                    // Check success of the Runnable's work						
                    boolean success = deleteRunnable.getSuccess();
                    if (success) {
                        action_reply.setRC(0);
                        // Format success message
                        SystemMessage success_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6511");
                        success_message.makeSubstitution(name);
                        action_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(success_message));                       
                    }
                    else {
                        action_reply.setRC(-3);
                        // Format failure message
                        SystemMessage failure_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6512");
                        failure_message.makeSubstitution(name);
                        action_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failure_message));
                    }
                }
                tpftoolevent.reply = action_reply;
            }
            
            /* no supported parameter given */
            else{            
            	// None of the recognised options carried a value.
            	tpftoolevent.reply.customizeReply(-1, "TPFDelete.msg.invalidParam_noProjNoFilter", new String[] { });                	
            }                              
        }
        else
        {
        	/* If no event at all, just call the run with no params */
            run();
        }
    }
    
    
    /**
     * Deletes all of the specified items.
     * 
     * @param all_resources list containing the TPF items to be deleted
     * @param refresh true if the view should be refreshed
     * @param monitor  The progress monitor associating with the job of deleting the items
     * @return true if all items were deleted
     */
    public boolean TPFdelete(Vector all_resources, boolean refresh, IProgressMonitor monitor)
    {
        boolean success = true;
        Vector<IRemoteFile> deletedIRemoteFiles = new Vector<IRemoteFile>();
        for (int i = 0; i < all_resources.size(); i++)
        {
            Object current = all_resources.elementAt(i);
            // Cancellation is checked before each item, so an item already being deleted finishes.
            // Items deleted before the cancel stay deleted.
            if(monitor != null && monitor.isCanceled())
            {
            	success = false;
            	break;
            }
            
            // Only files, folders and filters are handled. Items of any other type are skipped and
            // do not affect the result.
            if (current instanceof TPFFile)
            {
                TPFFile to_delete = (TPFFile) current;
                IRemoteFile remote_file = to_delete.getBaseIRemoteFile();
                if (!to_delete.delete(refresh,getViewer()))
                {
                    // A failure does not stop the loop. The remaining items are still tried, and
                    // the method returns false.
                    success = false;
                    TPFCorePlugin.writeTrace(getClass().getName(), "Cannot delete the TPFfile " + to_delete.getName(), 20);
                }
                else{
                	deletedIRemoteFiles.add(remote_file);
                	TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Delete TPF File: ''{0}''", to_delete), 275, Thread.currentThread());
                }
            }
            else if (current instanceof TPFFolder)
            {
                TPFFolder to_delete = (TPFFolder) current;
                IRemoteFile remote_file = to_delete.getBaseIRemoteFile();
                if (!to_delete.delete(refresh,getViewer()))
                {
                    success = false;
                    TPFCorePlugin.writeTrace(getClass().getName(), "Cannot delete the TPFfolder " + to_delete.getName(), 20);
                }
                else{               		
                	deletedIRemoteFiles.add(remote_file);
                	TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Delete TPF Folder: ''{0}''", to_delete), 275, Thread.currentThread());
                }
            }
            else if (current instanceof TPFProjectFilter)
            {
                TPFProjectFilter to_delete = (TPFProjectFilter) current;
                if (!to_delete.delete(refresh))
                {
                    success = false;
                    TPFCorePlugin.writeTrace(getClass().getName(), "Cannot delete the TPFProjectFilter " + to_delete.getName(), 20);
                }
                else{
                	TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("Delete TPF Filter: ''{0}''", to_delete), 275, Thread.currentThread());
                }
            }
        }
        // update system registry
        if(!deletedIRemoteFiles.isEmpty())
        {
            // The registry is notified only when at least one file or folder was deleted.
            // Filters are never included in this event.
            SystemRegistry r = SystemRegistry.getInstance();
            r.fireRemoteResourceChangeEvent(2, deletedIRemoteFiles, null, null, null,getViewer());
        }
        return success;
    }
    
    /**
     * Determines whether this action should be enabled based on the current
     * selection.
     * <p>
     * Returns <code>false</code> if there are no selection details or if
     * projects are selected together with other items.
     * </p>
     *
     * @return <code>true</code> if the action should be enabled
     *   and <code>false</code> otherwise
     */
    protected boolean canEnableForSelection()
	{
		// The action is disabled whenever no selection details are available.
		boolean valid = true;
		if(getSelectionDetails() != null)
		{
			// Projects mixed with other items disable the action, because run() passes a selection
			// with projects to the project delete action only.
			if ((getSelectionDetails().hasProjects() && !getSelectionDetails().isProjectsOnly() ))
			{
                valid = false;
			}
		}
		else
		{
			valid = false;
			TPFCorePlugin.writeTrace(getClass().getName(), "Selection details are null.  Disabaling the delete action because nothing to delete.", 20);
		}
		return valid;
	}
	
	/**
	 * Returns the image which decorates the enabled action
	 * @return image for this action in enabled state
	 */
	public ImageDescriptor getEnabledImage()
	{
		return enabled_image;
	}

	/**
	 * Get confirmation to delete from the user
	 * @return true if OK to delete
	 */
	private boolean getConfirmation()
	{
		DeleteConfirmationDialog dialog = new DeleteConfirmationDialog(getSelectedFiles(), getSelectedFolders(), getSelectedFilters(), getSelectedProjects(), getShell());
		dialog.open();
		return dialog.getResponse();
	}

	/**
	 * Return all of the command line parameters supported by this action.
	 * @return the command that represents this action on a command line
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
	    //valid tpftool command lines
	    // -d -p <project-name>                             | delete a TPFproject with name <project-name>
	    // -d -p <project-name> -s <sub-project-name>       | delete a TPFsubproject under TPFproject with <project-name> by the name <sub-project-name>
	    // -d -p <project-name> -s <sub-project-name> -f <filter-name> | delete a TPFfilter
	    // -d -I <rem-file-path> -U <user> -W <passwd>      | delete a file with name <rem-file-path> at remote
	    // -d -O <rem-folder-path> -U <user> -W <passwd>    | delete a folder with name <rem-folder-path> at remote
	    
	    //param set for deletion of local Project
	    //-d -p <project-name> 
	    CmdLineOptionSet projOptions = new CmdLineOptionSet(
	        new AbstractCmdLineOption[]{
	        new StringOption(PROJECT_TAG_P,TPFtoolCmdResources.getString("project.name"),
	                TPFtoolCmdResources.getString("TPFDelete.proj.des"), 
	                false,               //is this option mandatory?
	                false,              //is this option mutex from other options?
	                null,                //valid settings, null means any string
	                true
	                )},
	        false,              //is this set mutex from other sets?
	                1);                 //id of this option set
	    
	    //param set for deletion of local Sub-project
	    //-d -p <project-name> -s <sub-project-name>
	    CmdLineOptionSet subProjOptions = new CmdLineOptionSet(
	            new AbstractCmdLineOption[]{
	            new StringOption(PROJECT_TAG_P,TPFtoolCmdResources.getString("project.name"),
	                    TPFtoolCmdResources.getString("TPFDelete.parentProj.des"), 
	                    false,               //is this option mandatory?
	                    false,              //is this option mutex from other options?
	                    null,                //valid settings, null means any string
	                    true
	                    ),
	            new StringOption(SUBPROJECT_TAG_P,TPFtoolCmdResources.getString("subproject.name"),
	                            TPFtoolCmdResources.getString("TPFDelete.subproj.des"), 
	                            false,               //is this option mandatory?
	                            false,              //is this option mutex from other options?
	                            null,                //valid settings, null means any string
	                            true
	                            )},
	            false,              //is this set mutex from other sets?
	                    6);                 //id of this option set
	    
	        
	    //param set for deletion of local TPF filter
	    //-d -p <project-name> -s <sub-project-name> -f <filter-name>
	    CmdLineOptionSet filterOptions = new CmdLineOptionSet(
	            new AbstractCmdLineOption[]{
	            new StringOption(PROJECT_TAG_P,TPFtoolCmdResources.getString("parentProj.name"),
	                TPFtoolCmdResources.getString("TPFDelete.parentProj.des"), 
	                    false,               //is this option mandatory?
	                    false,              //is this option mutex from other options?
	                    null,                //valid settings, null means any string
	                    true
	                    ),
	            new StringOption(SUBPROJECT_TAG_P,TPFtoolCmdResources.getString("subproject.name"),
	                     TPFtoolCmdResources.getString("TPFDelete.subprojForFilter.des"), 
	                    true,               //is this option mandatory?
	                    false,              //is this option mutex from other options?
	                    null,                //valid settings, null means any string
	                    true
	                    ),
	            new StringOption(FILTER_TAG_F,TPFtoolCmdResources.getString("filter.name"),
	                    TPFtoolCmdResources.getString("TPFDelete.filter.des"),
	                            false,               //is this option mandatory?
	                            false,              //is this option mutex from other options?
	                            null,                //valid settings, null means any string
	                            true
	                            )},
	            false,              //is this set mutex from other sets?
	                    2);                 //id of this option set
	    
	    //param set for deletion of remote file
	    BrowseValidator fileNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
	    // The remote path may contain environment variables.
	    fileNameValidator.setAllowEnvironementVariables(true);
	   //-d -I <path> -U <user> -W <passwd>
	    CmdLineOptionSet fileOptions = new CmdLineOptionSet(
	            new AbstractCmdLineOption[]{
	            new PathOption(FILE_TAG_I,TPFtoolCmdResources.getString("file.name"), 
	                    TPFtoolCmdResources.getString("delete.file.des"),
	                            false,                //is this option mandatory?
	                            false,              //is this option mutex from other options?
	                            fileNameValidator                
	                           ),
	             new StringOption(USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), 
	                     TPFtoolCmdResources.getString("delete.file.userid.des"), 
	                     true,                //is this option mandatory?
	                     false,              //is this option mutex from other options?
	                     null,                //valid settings, null means any string
	                     false),
	             new StringOption(PASSWORD_TAG_W,TPFtoolCmdResources.getString("password.name"),
	                     TPFtoolCmdResources.getString("delete.file.password.des"),
	                     true,               //is this option mandatory?
	                     false,              //is this option mutex from other options?
	                     "",                 //valid settings
	                     false)
	             }, 
	    false,                             //is this set mutex from other sets?
	            3);                        //id of this option set
	    
	    //param set for deletion of remote folder
		BrowseValidator folderNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		// The remote path may contain environment variables.
		folderNameValidator.setAllowEnvironementVariables(true);
		//-d -O <path> -U <user> -W <passwd>
		CmdLineOptionSet folderOptions = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new PathOption(FOLDER_TAG_O, TPFtoolCmdResources
								.getString("folder.name"), TPFtoolCmdResources
								.getString("delete.folder.des"), 
								false, // is this option mandatory?
								false, // is this option mutex from other options?
								folderNameValidator),
						new StringOption(USERID_TAG_U, TPFtoolCmdResources
								.getString("userID.name"), TPFtoolCmdResources
								.getString("delete.folder.userid.des"),
								true, // is this option mandatory?
								false, // is this option mutex from other options?
								null, false),
						new StringOption(PASSWORD_TAG_W, TPFtoolCmdResources
								.getString("password.name"), TPFtoolCmdResources
								.getString("delete.folder.password.des"),
								true, 
								false, // is this option mutex from other options?
								"", false) },
				false,// is this set mutex from other sets?
				4); // id of this option set 

	    //bundle them all
	    CmdLineOptionBundle bundle = new CmdLineOptionBundle();
	    // The order of these sets fixes the flat positions that runWithEvent reads from the
	    // event's params: -p of the project set is 0; -p and -s of the subproject set are 1 and 2;
	    // -p, -s and -f of the filter set are 3, 4 and 5; -I, -U and -W of the file set are 6, 7
	    // and 8; -O, -U and -W of the folder set are 9, 10 and 11. Reordering or resizing a set
	    // shifts every later index, including POSITION_FILE_TODELETE and POSITION_FOLDER_TODELETE.
	    bundle.add(new CmdLineOptionSet[] { projOptions, subProjOptions, filterOptions, fileOptions, folderOptions });
	    return bundle;
	}
	
    /**
     * Customize reply.  This will add the failed string to the reply errorMessage.
     * @param reply reply to modify
     * @param itemNotDeleted what failed to delete
     */
    private void customizeFailedReply(Reply reply, String itemNotDeleted)
    {
       // -3 is the code used for every failed delete in this class.
       reply.customizeReply(-3, "TPFDelete.msg.deleteFailed", new String[] { itemNotDeleted });        
    }

	/**
	 * Gets the TPFtool remote file to delete.
	 * @param given_arguments command line arguments
	 * @return ISupportedBaseItem file to be deleted
	 * @param tpftool_reply reply to set success/failure
	 */
    private ISupportedBaseItem getFileToDelete(AbstractCmdLineOption[] given_arguments, Reply tpftool_reply) {    	
    	ISupportedBaseItem fileToDelete = null;
    	String target_name = "";
    	// A null argument array is reported in the same way as an unresolved file.
    	if (given_arguments != null) {
    		AbstractCmdLineOption option = given_arguments[POSITION_FILE_TODELETE];
    		if (option instanceof PathOption) {
    			PathOption file_option = (PathOption)option;
    			ConnectionPath cp_file = (ConnectionPath)file_option.getValue();
    			if (cp_file != null) {
    				target_name = cp_file.getDisplayName();
    				// Lookup for a file. getFolderToDelete makes the same call with true as the
    				// second argument.
    				fileToDelete = ConnectionManager.getBaseItemFromConnectionPath(cp_file, false, true).getResult();
    			}    			
    		}
    	}

    	// A null result covers a missing or non-path option, an empty path, and a path that did
    	// not resolve. target_name stays empty when no path was given.
    	if (fileToDelete == null) {
    		tpftool_reply.setRC(-3);
    		SystemMessage error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6508");
    		error_msg.makeSubstitution(target_name);
    		tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_msg));
    		TPFCorePlugin.writeTrace(getClass().getName(), "TPFTool Delete failing with bad file to delete.", 20, Thread.currentThread());
    	}
    	else {
    		TPFCorePlugin.writeTrace(getClass().getName(), "Target for TPFTool delete is: " + fileToDelete.getAbsoluteName(), 275);
    	}
    	
    	return fileToDelete;
    }
   
    /**
     * Gets the TPFtool remote folder to delete.
     * @param given_arguments command line arguments
     * @return ISupportedBaseItem folder to be deleted
     * @param tpftool_reply reply to set success/failure
     */
    private ISupportedBaseItem getFolderToDelete(AbstractCmdLineOption[] given_arguments, Reply tpftool_reply) {
    	ISupportedBaseItem folderToDelete = null;
    	String target_name = "";
    	if (given_arguments != null) {
    		AbstractCmdLineOption option = given_arguments[POSITION_FOLDER_TODELETE];
    		if (option instanceof PathOption) {
    			PathOption folder_option = (PathOption)option;
    			ConnectionPath cp_folder = (ConnectionPath)folder_option.getValue();
    			if (cp_folder != null) {
    				target_name = cp_folder.getDisplayName();
    				folderToDelete  = ConnectionManager.getBaseItemFromConnectionPath(cp_folder, true, true).getResult();
    			}    			
    		}
    	}

    	if (folderToDelete == null) {
    		tpftool_reply.setRC(-3);
    		SystemMessage error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6509");
    		error_msg.makeSubstitution(target_name);
    		tpftool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_msg));
    		TPFCorePlugin.writeTrace(getClass().getName(), "TPFTool Delete failing with bad folder to delete.", 20, Thread.currentThread());
    	}
    	else {
    		TPFCorePlugin.writeTrace(getClass().getName(), "Target folder for TPFTool delete is: " + folderToDelete.getAbsoluteName(), 275);
    	}
    	return folderToDelete;
    }
    
    //Utility method for tracing
   	private String getProjectNames(Vector projectList)
	{
		String projects = "";

		if (projectList != null)
		{
			for (Iterator iterator = projectList.iterator(); iterator.hasNext();)
			{
				Object next = iterator.next();
				// Every name is followed by " | ", e.g. "A | B | ". An empty or null list gives
				// "".
				projects = projects + ((TPFContainer) next).getName() + " | "; //$NON-NLS-1$
			}
		}
		return projects;
	}

}
