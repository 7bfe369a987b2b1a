/*
 * Copies a Navigator project under a new name, along with its subprojects. run() proposes a free
 * name, lets the user confirm or change it in a blocking dialog, and checks the project creation
 * user exit. Only then does it run a workspace operation. That operation copies the Eclipse
 * project, registers the copy with TPFProjectRoot, and reruns CopySubprojectAction for each
 * subproject under the new parent. Errors are traced at level 20, and a failed copy is also shown
 * in an error dialog.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.QueryProjectOrSubprojectInfoDialog;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.validators.ProjectNameValidator;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class CopyProjectAction extends Action {

	private Shell shell;
	/**
	 * Its base resource must be an IProject, because run() casts it without a check.
	 */
	private TPFProject projectToCopy;
	
	public CopyProjectAction(Shell shell, TPFProject projectToCopy) {
		this.shell = shell;
		this.projectToCopy = projectToCopy;
	}
	
	public void run() {
        // The first candidate is the existing name, which the validator normally rejects, so the
        // loop below usually runs at least once.
        String newParentName = projectToCopy.getName(); 
        IProject proj = (IProject)projectToCopy.getBaseIResource();
        IPath projLocation = proj.getParent().getFullPath();
	    // A null result from isValid means the name is acceptable; any non-null result counts as a
	    // rejection. The same validator later checks the name typed into the dialog.
	    ProjectNameValidator validator = new ProjectNameValidator(projLocation, newParentName, false);
        int attempt_count = 0;
        String baseName = newParentName;
        // Each try binds the prefix resource string with the try number (1 to 5) and the original
        // name. If all five candidates are rejected, the fifth is still offered in the dialog, and
        // the validator there must accept a name before OK.
        while ((validator.isValid(newParentName) != null) && (attempt_count < 5)) {
        	newParentName = NLS.bind(ActionsResources.getString("BrowseAreaComposite.suggestedFileNamePrefix"),   //$NON-NLS-1$
		                                  (new StringBuilder(String.valueOf(++attempt_count)).toString()), baseName); 
        }
		QueryProjectOrSubprojectInfoDialog dialog = new QueryProjectOrSubprojectInfoDialog(shell, 
				ActionsResources.getString("CopyProjectAction.0"), 
				ActionsResources.getString("CopyProjectAction.1"), 
				newParentName,
				validator,
				null);
		dialog.setBlockOnOpen(true);
		// Because setBlockOnOpen(true) is set, open() returns only when the dialog closes, so rc
		// is the user's final choice.
		int rc = dialog.open();
		if (rc == Window.OK) {
			newParentName = dialog.getValidName();
			
			/*
			 * If we get here then the new name chosen by the user for the new parent
			 * project directory is OK (i.e., it is valid and does not conflict with
			 * existing project/directories). Perform the copy now.
			 */
			final String newParentNameFinal = newParentName;
			// The copy runs as a workspace-modifying operation, so the project copy and the
			// subproject copies are done as one workspace change.
			WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			      protected void execute(IProgressMonitor monitor) throws CoreException, 
			                                                              InvocationTargetException,
			                                                              InterruptedException {
			         IProjectDescription desc = proj.getDescription();
			         desc.setName(newParentNameFinal);
			         // The true argument forces the copy even if resources are not in sync with
			         // the file system.
			         proj.copy(desc, true, monitor);
			         
			         // now copy subprojects
			         IProject newProj =  TPFCorePlugin.getWorkspaceRoot().getProject(newParentNameFinal);
			         // Subprojects are copied only when the registered container is a TPFProject;
			         // otherwise only the parent project is copied.
			         TPFContainer newTPFProject = TPFProjectRoot.getInstance().addProject(newProj);
			         if (newTPFProject instanceof TPFProject) {
			        	 Vector<TPFSubproject> subprojects = projectToCopy.getSubprojects();
			        	 for (int i = 0; i < subprojects.size(); i++) {
			                 // Each subproject copy keeps its own name when it can, and opens its
			                 // own dialog only on a conflict. It reports its own failures, so the
			                 // loop goes on after a failed subproject.
			                 CopySubprojectAction subprojectCopyAction = new CopySubprojectAction(shell, (IProject)subprojects.get(i).getBaseIResource(), (TPFProject)newTPFProject);
			        		 subprojectCopyAction.run();
			        	 }
			         }
			      }
			};

			try {
				// Invoke the project creation user exit for our projectToCopy just as if we were creating
				// a completely new project from scratch.
				if (invokeProjCreationUserExit(projectToCopy)) {
					// With fork false and cancelable false, op runs on the calling thread and the
					// progress dialog offers no cancel.
					new ProgressMonitorDialog(shell).run(false, false, op);
				}
			} catch (InvocationTargetException e1) {
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Error copying project: " + e1.getMessage(), 20);
				Throwable cause = e1.getTargetException();
				// The message comes from the wrapped cause when it has one, and otherwise from the
				// wrapper itself.
				MessageDialog.openError(shell, ActionsResources.getString("CopyProjectAction.0"), (cause != null && cause.getMessage() != null) ? cause.getMessage() : String.valueOf(e1.getMessage()));
			} catch (InterruptedException e1) {
				TPFCorePlugin.writeTrace(this.getClass().getName(),"Error copying project: " + e1.getMessage(), 20);
			}
		}
		else {
			// A cancelled dialog is only traced, at level 225, and nothing is copied.
			TPFCorePlugin.writeTrace(this.getClass().getName(),"Copy project action has been cancelled", 225); //$NON-NLS-1$
		}

	}
	
	
	   /**
	    * This method runs the project creation user exit for the given resource and
	    *   returns the result reported by the user exit check.
	    * 
	    * @param <code>TPFResource</code>.  The resource for which a user exit is to be checked.
	    * @return <code>boolean</code>.  Returns true if the project creation was successful, 
	    *                                returns false otherwise.
	    */
	   private boolean invokeProjCreationUserExit(AbstractTPFResource TPFResource) {
		   
		   CheckProjectCreationUserExitRunnable checkExitRunnable    =
			   new CheckProjectCreationUserExitRunnable(null,
				       TPFResource);
		   
		   boolean uExitOK = false;
		   
		      try {
		         checkExitRunnable.run(new NullProgressMonitor());
		      } catch(java.lang.reflect.InvocationTargetException e) {
		         TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                    "Exception (ITE) running project creation user exit: " + e.getMessage(),
		                    20, Thread.currentThread());
		      } catch(java.lang.InterruptedException e) {
		         TPFCorePlugin.writeTrace(this.getClass().getName(), 
		                    "Exception (IE) running project creation user exit: " + e.getMessage(),
		                    20, Thread.currentThread());
		      }

		   // The result is read even when run() threw, so the outcome is whatever the runnable
		   // stored; false is only the local default before this read.
		   uExitOK = checkExitRunnable.getExitResult();
		      
		   return uExitOK;
	   }
	   
}
