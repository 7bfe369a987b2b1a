/*
 * Deletes TPF projects, filters, files and folders, either from a navigator selection or from a
 * tpftool command event. In the UI path, run() sends any selection that holds projects to
 * Eclipse's DeleteResourceAction. Any other selection is confirmed in a dialog and then removed
 * item by item through TPFdelete. In the command path, runWithEvent reads the parsed options by
 * array index and tries filter, project, file and folder in that order, then writes the outcome to
 * the event's Reply with return code 0, -1, -2 or -3. The indices it reads line up with the
 * options of getCmdLineParams counted across its four sets in order: 0 project, 1 delete-content,
 * 2 parent project, 3 filter, 4 file and 7 folder.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.DeleteConfirmationDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.DeleteResourceAction;

/**
 * Deletes TPF projects, filters, files and folders.
 */
public class TPFDeleteAction extends TPFSelectionListenerAction implements ITPFtoolAction, TPFtoolCmdConstants {
 
    /** Pre-loaded enabled image for this action */
    private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("delete_edit.gif"); //$NON-NLS-1$

    /** Name of action */
    private static final String action_name = ActionsResources.getString("TPFDeleteAction.name"); 

    /** -I option position for the tpftool command "delete" */
    private static final int POSITION_FILE_TODELETE = 4;
    
    /** -O option position for the tpftool command "delete" */
    private static final int POSITION_FOLDER_TODELETE = 7;

    /**
     * Constructor.
     */
    public TPFDeleteAction(){

        // Multiple and mixed selections are allowed here, but canEnableForSelection still disables
        // the action when projects are mixed with other items; an empty selection never enables
        // it.
        super(action_name, 5); 
        super.setAllowOnMixedSelection(true);
        super.setAllowOnMultipleSelection(true);
        super.setAllowOnNoSelection(false);

    } // end default constructor

    /**
     * Constructor.
     * 
     * @param navigator_viewer viewer that this action was invoked from
     * @param view_part shell that this action was invoked from
     */
    public TPFDeleteAction(TreeViewer navigator_viewer, Shell view_part){

        // Same selection rules as the default constructor, bound to the given viewer and shell.
        super(action_name, 5, navigator_viewer, view_part);
        super.setAllowOnMultipleSelection(true);
        super.setAllowOnMixedSelection(true);
        super.setAllowOnNoSelection(false);
        
    } // end constructor

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run(){

        TPFCorePlugin.writeTrace(getClass().getName(), "Delete action started.", //$NON-NLS-1$
                                 100);

        // Every branch below depends on the selection details, so a null value only traces and
        // returns without deleting anything.
        if (getSelectionDetails() != null){  // just in-case, but this should never be null

            // canEnableForSelection enables the action with projects only when the selection holds
            // nothing but projects, so this branch normally sees only projects and hands every
            // selected IResource to Eclipse's own delete.
            if (getSelectionDetails().hasProjects()){

                // if TPF projects, go to usual IResources delete:
                DeleteResourceAction eclipse_delete_action = new DeleteResourceAction(getShell());
                StructuredSelection selection = new StructuredSelection(getSelectionDetails().getSelectedIResources());
                // The Eclipse action works from the selection it was last given, so
                // selectionChanged must be called before run() at the end of this branch.
                eclipse_delete_action.selectionChanged(selection);  // WARNING: selection guaranteed to be not null
                                                                    // at this point, since getSelectionDetails()
                                                                    // not null
                
                TPFCorePlugin.writeTrace(getClass().getName(),
                                   ExtendedString.substituteOneVariableInError("Delete TPF Project(s): '{0}'", //$NON-NLS-1$
                                                                               getProjectNames(selection)), 
                                   275,
                                   Thread.currentThread());
                eclipse_delete_action.run();                                                              
            } // end if
            else{

                // display deletion confirmation dialog
                boolean delete = getConfirmation();

                // Nothing is deleted unless the dialog returned a positive response.
                if (delete) {

                    // Passing refresh as true makes every TPFFile, TPFFolder and TPFProjectFilter
                    // delete itself with refresh on.
                    Vector all_resources = getSelectedTPFItems();                    
                    TPFdelete(all_resources, true); 
                } 
            } // end else
        }
        else{

            TPFCorePlugin.writeTrace(getClass().getName(),
                                     "Null selection details.  Can't perform delete action.", //$NON-NLS-1$
                                     20);
        } // end else

        TPFCorePlugin.writeTrace(getClass().getName(), "Delete action completed.", //$NON-NLS-1$
                                 100);
    } // end run()

    /**
    * @see org.eclipse.jface.action.Action#runWithEvent(Event)
    * 
    * @param e the event that triggers this action call; a TPFtoolCmdEvent runs the tpftool delete, any other event runs run()
    */
    public void runWithEvent(Event e){
    	// Only a tpftool event takes the command path; a plain SWT event falls through to the
    	// interactive run().
    	if (e instanceof TPFtoolCmdEvent) {
    		TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)e;
    		Reply action_result;
    		
    		AbstractCmdLineOption[] params = tpftoolevent.params;
    		// The project root is synchronized before its project list is read, so the name
    		// lookups below search the list as it stands after synchronizing.
    		TPFProjectRoot.getInstance().synchronize();
    		Vector TPFprojects = TPFProjectRoot.getInstance().getProjects();

    		// A filter name takes precedence: when index 3 is set, the project, file and folder
    		// options are ignored.
    		if (params[3].hasValue()) { //delete a TPF filter
    			TPFCorePlugin.writeTrace(getClass().getName(), "TPFDeleteAction prepares to delete an item that's not a project(TPFfile/TPFfolder/TPFfilter)",
    					275);
    			Vector to_delete = new Vector();
    			
    			String to_find = (String)params[3].getValue();
    			// An empty parent name means every TPF project is searched for the filter.
    			String parentProj = ""; //$NON-NLS-1$
    			if (params[2].hasValue()) {
    				parentProj = (String)params[2].getValue();
    			}

    			for (int i = 0; i < TPFprojects.size(); i ++) {
    				Object obj = TPFprojects.elementAt(i);
    				if (obj instanceof TPFProject) {
    					// Without a parent project, every filter with the name is collected from
    					// every project; for example, a filter "F1" in projects A and B yields two
    					// entries, and both are deleted.
    					if (parentProj.equals("") || ((TPFProject)obj).getName().equals(parentProj)) { // this project is the parentProj  //$NON-NLS-1$
    						//look for the TPFfilter in this project
    						Vector TPFfilters = ((TPFProject)obj).getFilters();
    						for (int j = 0; j < TPFfilters.size(); j ++) {
    							TPFProjectFilter filter = (TPFProjectFilter)TPFfilters.elementAt(j);
    							// Names are compared with equals, so the match is exact and case
    							// sensitive.
    							if (filter.getName().equals(to_find))
    								to_delete.add(filter);
    						}						
    					}
    				}
    			}
    			if (to_delete.size() > 0) {
    				// Filters are deleted without refresh; if any one fails, the whole reply
    				// becomes -3 even though the others may already be gone.
    				if (TPFdelete(to_delete, false)) //delete all the TPFProjectFilters in this vector
    					tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteFilterSuccess", new String[]{to_find}); //$NON-NLS-1$
    				else {
    					customizeFailedRely(tpftoolevent.reply, to_find);
    				}
    				
    			}
    			else {
    				// Return code -2 means nothing matched; the message names the parent project
    				// only when one was given.
    				if (parentProj.equals("")) //$NON-NLS-1$
    					tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.rsrcDoesNotExists", new String[]{to_find}); //$NON-NLS-1$
    				else 
    					tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.filterDoesNotExists", new String[]{to_find, parentProj}); //$NON-NLS-1$
    			}    				
    		} else if (params[0].hasValue()) { //delete a project
    			TPFCorePlugin.writeTrace(getClass().getName(), "TPFDeleteAction prepares to delete a project via Eclipse's delete",
    					275);
    			// Project branch: index 0 holds the project name, and index 1 optionally says
    			// whether its contents are deleted as well.
    			String projName = (String)params[0].getValue();
    			boolean found = false;	
    			for (int i = 0; i < TPFprojects.size(); i ++) {
    				Object obj = TPFprojects.elementAt(i);

    				if (obj instanceof TPFProject) {
    					TPFProject proj = (TPFProject) obj;

    					// The loop does not stop at the first match, so every TPFProject with this
    					// name is processed and may overwrite the reply.
    					if (proj.getName().equals(projName)) {
    						found = true;
    						// Only a real workspace project can be cast to IProject below; any
    						// other base resource is reported as a failed delete, and break leaves
    						// the loop with found already true.
    						if (proj.getBaseIResource().getType() != IResource.PROJECT) {
    							customizeFailedRely(tpftoolevent.reply, projName);
    							TPFCorePlugin.writeTrace(getClass().getName(), "The project type is not IResource.PROJECT. Nothing is deleted. DeleteAction exits.",
    			    					50);
    							break;
    						}
    						
    						IProject project = (IProject) proj.getBaseIResource();
    					
    						// By default the project is removed from the workspace only; the
    						// delete-content option, when given as true, also removes its contents
    						// from the file system.
    						boolean deleteContents = false;
    						if (params[1].hasValue()) {
    							deleteContents = ((Boolean)params[1].getValue()).booleanValue();
    						}
    						try {
    							// Deletion is forced and runs without a progress monitor.
    							project.delete(deleteContents, true, null /* no progress monitor */);

    							// Success is judged by whether the project still exists
    							// afterwards, not only by the absence of an exception.
    							if (project.exists() == false) {
    								if (deleteContents)
    									tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav+FileSys", new String[]{projName}); //$NON-NLS-1$
    								else
    									tpftoolevent.reply.customizeReply(0, "TPFDelete.msg.deleteProjSuccessFromNav", new String[]{projName}); //$NON-NLS-1$
    							} else {
    								customizeFailedRely(tpftoolevent.reply, projName);
    							}
    						} catch (CoreException e1) {
    							customizeFailedRely(tpftoolevent.reply, projName);
    							TPFCorePlugin.writeTrace(getClass().getName(), "Project was not deleted :"+e1.getMessage(),
    									20);
    						}															
    					}
					}					
				}				
    			
    			// Return code -2 is set only when no TPFProject had the name.
    			if (!found) {
    				tpftoolevent.reply.customizeReply(-2, "TPFDelete.msg.rsrcDoesNotExists", new String[]{projName}); //$NON-NLS-1$
    				TPFCorePlugin.writeTrace(getClass().getName(), "Cannot find the TPFproject in the list. Nothing is deleted. DeleteAction exits.",
			    					50);
    			}
    		}
    		else if (params[POSITION_FILE_TODELETE].hasValue()) {
    			// File branch: a new Reply starting at 0 is built. getFileToDelete sets -3 and a
    			// message on it when the path cannot be resolved, and the reply then skips the
    			// delete below.
    			action_result = new Reply(0);
    			ISupportedBaseItem file_to_delete = getFileToDelete(params, action_result);    		
    			if (file_to_delete != null) {
    				String name =
    				file_to_delete.getAbsoluteName();
    				// The delete runs through the tpftool runnable utility, and the outcome is
    				// read from the runnable once that call returns.
    				DeleteResourceRunnable deleteRunnable = new DeleteResourceRunnable(file_to_delete);
    				TPFToolActionUtility.runTPFToolRunnable(deleteRunnable);
    				boolean success = deleteRunnable.getSuccess();
    				if (success) {
    					// On success the catalog message TPFC6510, with the item's absolute name,
    					// is stored through setErrorMsg together with return code 0.
    					action_result.setRC(0);
    					com.ibm.etools.systems.core.ui.messages.SystemMessage success_msg =
    						(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6510"));
    					success_msg.makeSubstitution(name);
    					action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(success_msg));
    				}
    				else {
    					// A failed delete gives -3 and catalog message TPFC6512.
    					action_result.setRC(-3);
    					com.ibm.etools.systems.core.ui.messages.SystemMessage failed_msg =
    						(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6512"));
    					failed_msg.makeSubstitution(name);
    					action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failed_msg));
    				}
    			}
    			
    			// The event's reply object is replaced, so callers must read tpftoolevent.reply
    			// after this call rather than keep an earlier reference.
    			tpftoolevent.reply = action_result;
    		} 
    		else if (params[POSITION_FOLDER_TODELETE].hasValue()) {
    			// Folder branch: it mirrors the file branch but resolves the path at index 7
    			// through getFolderToDelete and reports success with TPFC6511.
    			action_result = new Reply(0);
    			ISupportedBaseItem folder_to_delete = getFolderToDelete(params, action_result);
    			if (folder_to_delete != null) {
    				String name =
    				folder_to_delete.getAbsoluteName();
    				DeleteResourceRunnable deleteRunnable = new DeleteResourceRunnable(folder_to_delete);
    				TPFToolActionUtility.runTPFToolRunnable(deleteRunnable);
    				boolean success = deleteRunnable.getSuccess();
    				if (success) {
    					action_result.setRC(0);
    					com.ibm.etools.systems.core.ui.messages.SystemMessage success_msg =
    						(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6511"));
    					success_msg.makeSubstitution(name);
    					action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(success_msg));
    				}
    				else {
    					action_result.setRC(-3);
    					com.ibm.etools.systems.core.ui.messages.SystemMessage failed_msg =
    						(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6512"));
    					failed_msg.makeSubstitution(name);
    					action_result.setErrorMsg(TPFToolActionUtility.extractTextFrom(failed_msg));
    				}
    			}
    			
    			// The reply object is replaced here as well; if none of the four options had a
    			// value, the existing reply instead receives -1.
    			tpftoolevent.reply = action_result;
    		} else
    			tpftoolevent.reply.customizeReply(-1, "TPFDelete.msg.invalidParam_noProjNoFilter", new String[0]); //$NON-NLS-1$
    	}
    	else
	      	run();
    }

    /**
     * Delete the selected resources, specified in the parameter all_resources.
     * 
     * @param all_resources Vector where all the resources to delete are stored.
     * @param refresh passed on to the delete call of each item
     * 
     * @return boolean <code>true</code> if all the resources were successfully deleted, otherwise <code>false</code>
     */
    public boolean TPFdelete(Vector all_resources, boolean refresh) {
        // The result starts true and becomes false on the first failed item. An empty vector
        // therefore returns true, and items of any other type are skipped without affecting the
        // result.
        boolean success = true;

        // A failure does not stop the loop, so the remaining items are still attempted.
        for (int i = 0; i < all_resources.size(); i ++) {

            Object current = all_resources.elementAt(i);
            if (current instanceof TPFFile) {
                // then delete the selected file
                TPFFile to_delete = (TPFFile) current;
                // In this branch refresh is false, so delete(false) is called; the else branch
                // calls delete(true), which equals the refresh value there.
                if (refresh == false) {
                    if (to_delete.delete(refresh) == false) {
                        success = false;
                        TPFCorePlugin
                            .writeTrace(getClass().getName(),
                                        "Cannot delete the TPFfile "+((TPFFile) current).getName(), 20); //$NON-NLS-1$
                    } else {
                        // The item itself is substituted into the trace text, so the trace shows
                        // its string form.
                        TPFCorePlugin.writeTrace(getClass().getName(),
                                                 ExtendedString
                                                     .substituteOneVariableInError("Delete TPF File: '{0}'", //$NON-NLS-1$
                                                                                   to_delete),
                                                 275,
                                                 Thread.currentThread());
                    }
                }
                else {
                    TPFFile file = (TPFFile) current;                
                    if (file.delete(true) == false) {
                        success = false;
                        TPFCorePlugin
                            .writeTrace(getClass().getName(),
                                        "Cannot delete the TPFfile "+ file.getName(), 20); //$NON-NLS-1$
                    } else {
                        TPFCorePlugin.writeTrace(getClass().getName(),
                                                 ExtendedString
                                                     .substituteOneVariableInError("Delete TPF File: '{0}'", //$NON-NLS-1$
                                                                                   file),
                                                 275,
                                                 Thread.currentThread());
                    }
                }    
            }
            else if (current instanceof TPFFolder) {
                // then delete the folder
                if (refresh == false) {
                    // Folders follow the same rule as files: delete is called with the refresh
                    // value, and a false return marks the whole call as failed.
                    TPFFolder to_delete = (TPFFolder) current;
                    if(to_delete.delete(refresh) == false) {
                        success = false;
                        TPFCorePlugin.writeTrace(getClass().getName(),
                                                 "Cannot delete the TPFfolder "+ to_delete.getName(), 20); //$NON-NLS-1$
                    } else {
                        TPFCorePlugin
                            .writeTrace(getClass().getName(),
                                        ExtendedString
                                            .substituteOneVariableInError("Delete TPF Folder: '{0}'", //$NON-NLS-1$
                                                                          to_delete),
                                        275,
                                        Thread.currentThread());
                    }
                }
                else {
                    TPFFolder to_delete = (TPFFolder) current;
                    if(to_delete.delete(refresh) == false) {
                        success = false;
                        TPFCorePlugin.writeTrace(getClass().getName(),
                                                 "Cannot delete the TPFfolder "+ to_delete.getName(), 20); //$NON-NLS-1$
                    } else {
                        TPFCorePlugin
                            .writeTrace(getClass().getName(),
                                        ExtendedString
                                            .substituteOneVariableInError("Delete TPF Folder: '{0}'", //$NON-NLS-1$
                                                                          to_delete),
                                        275,
                                        Thread.currentThread());
                    }
                }
            }
            else if (current instanceof TPFProjectFilter) {
                // Filters are deleted with the given refresh value directly, with no separate
                // branches.
                TPFProjectFilter to_delete = (TPFProjectFilter) current;
                if(to_delete.delete(refresh) == false) {
                    success = false;
                    TPFCorePlugin.writeTrace(getClass().getName(),
                                             "Cannot delete the TPFProjectFilter "+ to_delete.getName(), 20); //$NON-NLS-1$
                } else {
                    TPFCorePlugin.writeTrace(getClass().getName(),
                                             ExtendedString
                                                 .substituteOneVariableInError("Delete TPF Filter: '{0}'", //$NON-NLS-1$
                                                                               to_delete),
                                             275,
                                             Thread.currentThread());
                }
            }
        }
        return success;

    }
    /**
     * @see TPFSelectionListenerAction#canEnableForSelection()
     * 
     * When deleting, the preference is StructuredSelection must contain at-least one TPF File, Folder, or Project.
     * Mixed selections are okay, but will disable project deletes
     */
    protected boolean canEnableForSelection(){

        // Enablement by case: null details disable the action; projects alone enable it; projects
        // mixed with files, folders or filters disable it; any selection without projects enables
        // it.
        boolean valid = true;

        if (getSelectionDetails() != null){
            if (getSelectionDetails().hasProjects()){

                if (getSelectionDetails().isProjectsOnly()){
                    valid = true;
                } // end if
                else{
                    // Project deletes go through Eclipse's resource delete, so they cannot be
                    // combined with TPF item deletes in one run.
                    valid = false;  // disable mixed select when projects selected
                } // end else
            } // end if
            else{
                valid = true;
            } // end else
        } // end if
        else{
            valid = false;
            TPFCorePlugin.writeTrace(getClass().getName(),
                                     "Selection details are null.  Disabaling the delete action because nothing to delete.", //$NON-NLS-1$
                                     20);
        } // end else

        return valid;
    } // end canEnableForSelection()

    /**
     * Returns Enabled image.
     */
    public ImageDescriptor getEnabledImage(){
        return enabled_image;
    }

    /**
     * Get user confirmation of deletes
     */
    private boolean getConfirmation(){

        // display a confirmation dialog
        DeleteConfirmationDialog dialog = new DeleteConfirmationDialog(getSelectedFiles(), getSelectedFolders(),
                                                                       getSelectedFilters(), getSelectedProjects(),
                                                                       getShell());

        // The response is read after open() returns and decides whether run() deletes anything.
        dialog.open();
        return dialog.getResponse();

    }  // end getConfirmation

    /**
     * Gets the command line parmeters
     */
    public CmdLineOptionBundle getCmdLineParams(){
        // Set 1 holds the project name and the delete-content flag, which runWithEvent reads at
        // indices 0 and 1.
        CmdLineOptionSet set0 = new CmdLineOptionSet(new AbstractCmdLineOption[] {
             new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
            		 TPFtoolCmdResources.getString("project.name"),
                             TPFtoolCmdResources.getString("TPFDelete.proj.des"), 
                             false, false, null, true), //$NON-NLS-1$ //$NON-NLS-2$
          new BooleanOption(TPFtoolCmdResources.getString("TPFDelete.deleteContent.tag"), //$NON-NLS-1$
                          TPFtoolCmdResources.getString("TPFDelete.deleteContent.des"), true, false) //$NON-NLS-1$
        }, false, 1);
        // Set 2 holds the parent project and the filter name, read at indices 2 and 3.
        CmdLineOptionSet set1 = new CmdLineOptionSet(new AbstractCmdLineOption[] {
              new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, 
            		  TPFtoolCmdResources.getString("parentProj.name"), TPFtoolCmdResources.getString("TPFDelete.parentProj.des"), //$NON-NLS-1$ //$NON-NLS-2$
                   true, false, null, true),//$NON-NLS-1$ //$NON-NLS-2$
              new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, 
            		  TPFtoolCmdResources.getString("filter.name"), TPFtoolCmdResources.getString("TPFDelete.filter.des"), //$NON-NLS-1$ //$NON-NLS-2$
                  false, false, null, true)//$NON-NLS-1$ //$NON-NLS-2$
        }, false, 2);
        BrowseValidator cp_file = new BrowseValidator(1);
        // Environment variables are allowed in the file path.
        cp_file.setAllowEnvironementVariables(true);
        // Set 3 holds the file path, user ID and password, at indices 4 to 6; only the path is
        // read by runWithEvent.
        CmdLineOptionSet set2 = new CmdLineOptionSet(new AbstractCmdLineOption[] {
                new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, TPFtoolCmdResources.getString("file.name"),
                               TPFtoolCmdResources.getString("delete.file.des"), false,  //$NON-NLS-1$ //$NON-NLS-2$
                               false, cp_file),
                new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"),  //$NON-NLS-1$
                                 TPFtoolCmdResources.getString("delete.file.userid.des"), true, false, null, false), //$NON-NLS-1$
                new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                		TPFtoolCmdResources.getString("delete.file.password.des"), true, false, "", false)            		 //$NON-NLS-1$ //$NON-NLS-2$
        }, false, 3);
        BrowseValidator cp_folder = new BrowseValidator(3);
        // Environment variables are allowed in the folder path.
        cp_folder.setAllowEnvironementVariables(true);
        // Set 4 holds the folder path, user ID and password, at indices 7 to 9.
        CmdLineOptionSet set3 = new CmdLineOptionSet(new AbstractCmdLineOption[] {
                new PathOption(ITPFtoolActionTagConstants.FOLDER_TAG_O, TPFtoolCmdResources.getString("folder.name"),
                               TPFtoolCmdResources.getString("delete.folder.des"), false,  //$NON-NLS-1$ //$NON-NLS-2$
                               false, cp_folder),
                new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"),  //$NON-NLS-1$
                                 TPFtoolCmdResources.getString("delete.folder.userid.des"), false, false, null, false), //$NON-NLS-1$
                 new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                		TPFtoolCmdResources.getString("delete.folder.password.des"), true, false, "", false) //$NON-NLS-1$ //$NON-NLS-2$
        }, false, 4);
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        // The order of the sets here fixes the indices read in runWithEvent and the position
        // constants; reordering them would break the lookups there.
        bundle.add(new CmdLineOptionSet[] {set0, set1, set2, set3});
        return bundle;
    }

	/**
	 * Any failed deletion is reported as return code -3, with the item's name substituted into the
	 * message.
	 */
	private void customizeFailedRely(Reply reply, String itemNotDeleted) {
		reply.customizeReply(-3, "TPFDelete.msg.deleteFailed", new String[]{itemNotDeleted}); //$NON-NLS-1$
	}

    /**
     * Extracts the TPF file to delete from the arguments.
     * 
     * @param given_arguments array of AbstractCmdLineOption objects
     * @param tpftool_reply reply that receives the error when no file is found
     * @return ISupportedBaseItem for the file to be deleted or null if none found
     */
    private ISupportedBaseItem getFileToDelete(AbstractCmdLineOption[] given_arguments, Reply tpftool_reply) {    
        				
        // The result stays null when the arguments are null, when the option at the file position
        // is not a PathOption, or when it carries no ConnectionPath; each of these cases is
        // reported as a bad file.
        ISupportedBaseItem fileToDelete = null;
        String target_name = ""; //$NON-NLS-1$
        
        if (given_arguments != null) {
        	AbstractCmdLineOption option = given_arguments[POSITION_FILE_TODELETE];
        	if (option instanceof PathOption) {
        		PathOption file_option = (PathOption) option;
        		ConnectionPath cp_file = (ConnectionPath) file_option.getValue();
        		if (cp_file != null) {
        			target_name = cp_file.getDisplayName();
        			// The file lookup passes false as the second argument, where the folder lookup
        			// in getFolderToDelete passes true.
        			fileToDelete = ConnectionManager.getBaseItemFromConnectionPath(cp_file, false, true).getResult();
        		}
        	}
        }    
                
        // The reply gets -3 and message TPFC6508 with the path's display name, which is empty when
        // no path was given.
        if (fileToDelete == null ) {
        	// from msg catalog set return code and messages
    		tpftool_reply.setRC(-3);
    		com.ibm.etools.systems.core.ui.messages.SystemMessage failure_msg =
    			(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6508"));
    		failure_msg.makeSubstitution(target_name);
    		tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom((failure_msg)));
    		
    		TPFCorePlugin.writeTrace(getClass().getName(), "TPFTool Delete failing with bad file to delete.",//$NON-NLS-1$
    				20, Thread.currentThread());
    	} else {
    		TPFCorePlugin.writeTrace(getClass().getName(), "Target for TPFTool delete is: " +//$NON-NLS-1$
    				fileToDelete.getAbsoluteName(), 275);
    	}
    	return fileToDelete;
    }

    /**
     * Extracts the TPF Folder to delete from the arguments.
     * 
     * @param given_arguments array of AbstractCmdLineOption objects
     * @param tpftool_reply reply that receives the error when no folder is found
     * @return ISupportedBaseItem for the folder to be deleted or null if none found
     */
    private ISupportedBaseItem getFolderToDelete(AbstractCmdLineOption[] given_arguments, Reply tpftool_reply) {    
        // Same resolution rules as getFileToDelete, applied to the option at the folder position.
        ISupportedBaseItem folderToDelete = null;
        String target_name = ""; //$NON-NLS-1$
        
        if (given_arguments != null) {
        	AbstractCmdLineOption option = given_arguments[POSITION_FOLDER_TODELETE];
        	if (option instanceof PathOption) {
        		PathOption folder_option = (PathOption) option;
        		ConnectionPath cp_folder = (ConnectionPath) folder_option.getValue();
        		if (cp_folder != null) {
        			target_name = cp_folder.getDisplayName();
        			folderToDelete = ConnectionManager.getBaseItemFromConnectionPath(cp_folder, true, true).getResult();
        		}
        	}
        }
                    
        // The reply gets -3 and message TPFC6509 with the path's display name, or an empty name
        // when no path was given.
        if (folderToDelete == null) {
    		// set return code
    		tpftool_reply.setRC(-3);
    		
    		com.ibm.etools.systems.core.ui.messages.SystemMessage failure_msg =
    			(((com.ibm.tpf.util.AbstractTPFPlugin)(com.ibm.tpf.core.TPFCorePlugin.getDefault())).getPluginMessage("TPFC6509"));
    		failure_msg.makeSubstitution(target_name);
    		tpftool_reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(failure_msg));
    		
    		TPFCorePlugin.writeTrace(getClass().getName(), "TPFTool Delete failing with bad folder to delete.",//$NON-NLS-1$
    				20, Thread.currentThread());
    	} else {
    		// trace the destination 
    		TPFCorePlugin.writeTrace(getClass().getName(), "Target folder for TPFTool delete is: " +//$NON-NLS-1$
    				folderToDelete.getAbsoluteName(), 275);
    	} 
            
    	return folderToDelete;
    }
    
 	/**
 	 * The string form of every selected element is joined, each followed by " | ", for the trace
 	 * in run(); for example, projects A and B give "A | B | ", and a null or empty selection gives
 	 * "".
 	 */
 	private String getProjectNames(StructuredSelection selection) {
 		String projects = ""; //$NON-NLS-1$
 		
 		if (selection != null) {
 			Iterator iterator = selection.iterator();
 			
 			while (iterator.hasNext()) {
 				Object next = iterator.next();
 				projects = projects + next.toString() + " | "; //$NON-NLS-1$
 		    } 
 		}
 		
 		return projects;
    }	
}
