package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseResources;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.QueryProjectOrSubprojectInfoDialog;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.validators.ProjectNameValidator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Copies one subproject into a new parent project. The user is asked for a name only when the
 * original short name cannot be kept.
 */
public class CopySubprojectAction extends Action {

	private IProject copiedSubproject;
	private TPFProject newParentProject;
	private Shell shell;
	
	public CopySubprojectAction(Shell shell, IProject copiedSubproject, TPFProject newParentProject) {
		this.copiedSubproject = copiedSubproject;
		this.newParentProject = newParentProject;
		this.shell = shell;
	}
	
	public void run() {
		boolean quiet = true; // indicates whether we are to get no interaction with user or not
		// Only the short subproject name is kept, and the old parent's part of the full name is
		// dropped.
		String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(copiedSubproject.getName());
        String newParentName = newParentProject.getName(); 
        IProject proj = (IProject)newParentProject.getBaseIResource();
        IPath projLocation = proj.getParent().getFullPath();
	    // Names are validated against the new parent, not the project the subproject came from.
	    ProjectNameValidator validator = new ProjectNameValidator(projLocation, newParentName, true);
        int attempt_count = 0;
        String baseName = subprojName;
        
	    /*
	     * pt 1. see if we can get a default name by appending copy number to copied subproject
	     */
        while ((validator.isValid(subprojName) != null) && (attempt_count < 5)) {
        	// Up to five numbered variants are tried, for example "1" bound with the base name on
        	// the first pass. After the fifth, the last candidate is offered to the dialog
        	// regardless.
        	subprojName = NLS.bind(BrowseResources.getString("BrowseAreaComposite.suggestedFileNamePrefix"),   //$NON-NLS-1$
		                                  (new StringBuilder(String.valueOf(++attempt_count)).toString()), baseName); 
        }

	    if(!baseName.equals(subprojName)) {
	    	quiet = false; // the original name could not be kept, we must engage user
	    } 
	    else {
	    	quiet = true; // the original name is valid, don't engage user
	       // On the quiet path the full name is built here. The dialog path builds it from the
	       // name the dialog accepts.
	       subprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newParentName,subprojName);
	    }
	    
 	    /*
	     * pt 2. If the original name could not be kept, then launch a dialog to query user (i.e., not quiet)
	     */
	    if (!quiet) {
			QueryProjectOrSubprojectInfoDialog dialog = new QueryProjectOrSubprojectInfoDialog(shell, 
					ActionsResources.getString("CopySubprojectAction.2"), 
					ActionsResources.getString("CopySubprojectAction.3"), 
					subprojName,
					validator, 
					newParentName); 
			dialog.setBlockOnOpen(true);
			int rc = dialog.open();
			if (rc == Window.OK) {
				subprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newParentName, dialog.getValidName());
			}
			else {
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Copy subproject action has been cancelled", 225); //$NON-NLS-1$
				// Cancelling returns before the user exit runs, so this subproject is not copied.
				// A calling CopyProjectAction still goes on with the remaining subprojects.
				return;
			}
		}
	    
	    try {
		    // From here on down we have to know subprojName name, and do a user exit check on the name.
	    	// We have the name; make sure it passes user exit test....
			if (invokeProjCreationUserExit(subprojName, newParentProject.getProjectWorkingDirectory(), newParentProject.getCurrentTargetSystemName())) {
				IProjectDescription desc = copiedSubproject.getDescription();
				desc.setName(subprojName);
				// A null location places the copy in the default workspace location rather than
				// alongside the source's location.
				desc.setLocation(null);
				copiedSubproject.copy(desc, true, new NullProgressMonitor());
			}
		} catch (CoreException e1) {
			// A failed copy is traced and reported to the user.
			TPFCorePlugin.writeTrace(this.getClass().getName(),"Error copying subproject: " + e1.getMessage(), 20);
			MessageDialog.openError(shell, ActionsResources.getString("CopySubprojectAction.2"), e1.getMessage()); //$NON-NLS-1$
		}

	}
	
	
	   /**
	    * This method runs the project creation user exit for the new subproject name and
	    *   returns the result reported by the user exit check.
	    * 
	    * @param <code>newSubprojName</code>.  The new name to be used for the newly created subproject.
	    * @param <code>RWD</code>.  ConnectionPath object containing RWD location.
	    * @param <code>targetEnv</code>.  String containing name of target environment.
	    * @return <code>boolean</code>.  Returns true if the subproject creation was successful, 
	    *                                returns false otherwise.
	    */
	   private boolean invokeProjCreationUserExit(String newSubprojName, ConnectionPath RWD, String targetEnv) {
		   
		   CheckProjectCreationUserExitRunnable checkExitRunnable    =
			   new CheckProjectCreationUserExitRunnable(
				 null, newSubprojName, RWD, targetEnv, false);
		   
		   boolean uExitOK = false;
		   
		      try {
		         checkExitRunnable.run(new NullProgressMonitor());
		      } catch(java.lang.reflect.InvocationTargetException e) {
		         TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                    "Exception (ITE) running subproject creation user exit: " + e.getMessage(),
		                    20, Thread.currentThread());
		      } catch(java.lang.InterruptedException e) {
		         TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                    "Exception (IE) running subproject creation user exit: " + e.getMessage(),
		                    20, Thread.currentThread());
		      }

		   // The result is read even when run() threw, so it then reflects whatever the runnable
		   // had set before failing.
		   uExitOK = checkExitRunnable.getExitResult();
		      
		   return uExitOK;
	   }
	   
	   
}
