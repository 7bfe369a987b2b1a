package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.QueryValidResourcerNameDialog;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.ProjectNameValidator;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a TPF project or subproject, after running the rename user exit if one is configured.
 * Renaming a project also renames its subprojects.
 */
@SuppressWarnings("restriction")
public class TPFRenameResourceAction extends Action {
	// TPFContainer that will be renamed 
	private TPFContainer container;

/**
 * Creates a new <code>TPFRenameResourceAction</code>.
 *
 * @param shell the shell for any dialogs
 */
public TPFRenameResourceAction(Shell shell, TPFContainer container) {
	// The container is the only state kept. Each run reads the container's current base resource.
	this.container = container;
}
/* (non-Javadoc)
 * Method declared on IAction.
 */
public void run() {
	// get the new resource name
	final IResource baseResource = container.getBaseIResource();
	// The name is asked for before the job is scheduled. A null result, from a cancel or a
	// resource that is not an IProject, makes the job do nothing.
	String newName = queryNewResourceName(baseResource);
	
	// validate the new project/subproject name, then make renames and move
	// to proper directory for subprojects
	Job j = new Job(ActionsResources.getString("TPFRenameAction.name"))
	{
		protected IStatus run(IProgressMonitor arg0) 
		{
			if (newName != null){			
				try {
					// A CoreException ends the work, and the job returns its status.
					invokeOperation(newName, new NullProgressMonitor());
				} catch (CoreException e) {
					return e.getStatus();

				}
			}
	    	return Status.OK_STATUS;
		}
	};
	
	j.setUser(true);
	j.schedule();
	
}
/** 
 * Asks the user for the new resource name.
 */
@SuppressWarnings("restriction")
private String queryNewResourceName(final IResource resource) {
	
	String displayName = resource.getName();
	String parentProjectPrefix = new String("");
	
	if (resource instanceof IProject) {
		IProject project = (IProject) resource;
		
		if (TPFProjectUtil.isSubproject(project)) {
			// For a subproject the dialog shows only the subproject part. The parent prefix is
			// kept apart and joined back on at OK, so the parent cannot be changed.
			displayName = TPFModelUtil.extractSubProjectNameFromFullName(resource.getName());
			parentProjectPrefix = TPFModelUtil.extractParentProjectNameFromFullName(resource.getName());
		}
		
		ProjectNameValidator validator = new ProjectNameValidator(
				resource.getFullPath().removeLastSegments(1),
				parentProjectPrefix,
				TPFProjectUtil.isSubproject(project));
		
		final QueryValidResourcerNameDialog dialog = new QueryValidResourcerNameDialog(
				TPFCorePlugin.getActiveWorkbenchShell(), 
				displayName, 
				validator, 
				(TPFProjectUtil.isSubproject(project)) ? 
				         101 : 4);
		
		dialog.setBlockOnOpen(true);
		// This is a one-element array so the Runnable can hand the return code out.
		final int[] rc = new int[1]; 
		
		// The dialog has to open on the UI thread, and run() may be called from a background job.
		// syncExec blocks until the dialog closes.
		Display.getDefault().syncExec(new Runnable(){
			@Override
			public void run() {
				rc[0] = dialog.open();				
			}			
		});
		
		if (rc[0] == Window.OK) {
			String newName = null;
			if (TPFProjectUtil.isSubproject(project)) {
				newName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(parentProjectPrefix, dialog.getValidName());
			} else {
				newName = dialog.getValidName();
			}
			return newName;
		}

	}
	return null;
}
	
/**
 * Performs the project rename
 */
	private void invokeOperation(String newName,IProgressMonitor monitor) throws CoreException {
	
		// The user exit can stop the rename. If it returns false, nothing is moved or broadcast.
		if(invokeRenameActionUserExit(newName)){
			IProject proj = (IProject) container.getBaseIResource();
			IProjectDescription desc = proj.getDescription();
			String oldName = desc.getName();

			desc.setName(newName);
			proj.move(desc, true, monitor);
			
			// The broadcast happens only after the project move has succeeded.
			MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFProjectRenamed(oldName, newName);
			
			// rename the subprojects belonging to the project as well
			if (container instanceof TPFProject){
				TPFProject tpfProject = (TPFProject)container;
				@SuppressWarnings("unchecked")
				Vector<TPFSubproject> subprojects = (Vector<TPFSubproject>)tpfProject.getSubprojects().clone();	
				
				CoreException failure = null;
				for (int i = 0;  i < subprojects.size(); i++){
					// Each new subproject name is the new parent name plus the subproject's
					// own part. A failed subproject does not stop the rest; the first
					// CoreException is thrown once all have been tried.
					try {
						renameSubproject(subprojects.get(i), newName, monitor);
					}catch (CoreException e){
						if (failure == null) failure = e;
					}
				}
				if (failure != null) throw failure;
			}		
		}
	}

private boolean invokeRenameActionUserExit(String newProjName){

	CheckProjectRenameUserExitRunnable checkExitRunnable = 
		new CheckProjectRenameUserExitRunnable(null, container, newProjName);
	
	// Run the check for project exit, else return false
	if (checkExitRunnable != null)
	{
		try {
			// Caught exceptions are only traced. exitResult is set only when checkProjectExit
			// returns, so in that case it stays false and the rename is stopped.
			checkExitRunnable.run(new NullProgressMonitor());
		} catch (InvocationTargetException e) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Exception (ITE) running project creation user exit: "+ e.getMessage(),
					20,Thread.currentThread());
		} catch (InterruptedException e) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"Exception (IE) running project creation user exit: "+ e.getMessage(),
					20,Thread.currentThread());
		}
			
		return checkExitRunnable.getExitResult();
	} else {
	
		return false;
	}
}

private void renameSubproject(TPFSubproject subproject, String newProjectName,IProgressMonitor monitor) throws CoreException{
	// get the existing subproject (long) name then extract from it the unique name for the subproject
	String oldSubprojName = TPFModelUtil.extractSubProjectNameFromFullName(subproject.getName());
	// with the parent's new name, reconstitute the new name for the subproject
	String newSubprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newProjectName, oldSubprojName);
	// rename and move the subproject
	IProject proj = (IProject) subproject.getBaseIResource();
	IProjectDescription desc = proj.getDescription();
	desc.setName(newSubprojName);
	proj.move(desc, true, monitor);
}

class CheckProjectRenameUserExitRunnable implements IRunnableWithProgress
{
	private Reply reply;
	private String newProjName;
	private String oldProjName;
	private boolean exitResult;
	private boolean isFromProject;
	
	private static final String S_TASK_NAME = "TPF_PROJ_RENAME_TASK"; //$NON-NLS-1$

	public CheckProjectRenameUserExitRunnable(Reply reply, TPFContainer container, String newProjName){
		this.reply = reply;
		this.newProjName = newProjName;
		this.oldProjName = container.getName();
		// isFromProject defaults to false, so any container that is not a TPFProject uses the
		// subproject exit keys and messages.
		if (container instanceof TPFProject){
			isFromProject = true;
		} else if (container instanceof TPFSubproject){
			isFromProject = false;
		}
	}
	
	@Override
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		monitor.beginTask(S_TASK_NAME,IProgressMonitor.UNKNOWN);
		exitResult = checkProjectExit(reply);
		monitor.done();
	}

	public boolean getExitResult(){
		return exitResult;
	}
	
	/**
	 * param reply if null does not return information
	 */
	private boolean checkProjectExit(Reply reply)
	{
		String RENAME_ACTION_USER_EXIT_PROGRAM_ID = 
			"USER_VAR_EXIT_TEXT_RENAME_PROJ";
		String RENAME_ACTION_USER_EXIT_PROGRAM_ARGS = 
			"USER_VAR_EXIT_TEXT_RENAME_PROJ_ARGS";
		
		String MSG_ID = "TPFC4057";
		String FAILURE_MSG_ID = "UserExitMessage.Project_rename_user_exit_failed";
		
		if (!isFromProject){
			RENAME_ACTION_USER_EXIT_PROGRAM_ID = 
				"USER_VAR_EXIT_TEXT_RENAME_SUBPROJ";
			RENAME_ACTION_USER_EXIT_PROGRAM_ARGS = 
				"USER_VAR_EXIT_TEXT_RENAME_SUBPROJ_ARGS";
			
			MSG_ID = "TPFC4058";
			FAILURE_MSG_ID = "UserExitMessage.Subproject_rename_user_exit_failed";
		}
		String newProjExit = null;

		/*
		 * Retrieve and run the user exit if there is one.  A non-zero return code
		 * stops the rename.
		 */
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.userExit");
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		Object exit = pMgr.get(obj,RENAME_ACTION_USER_EXIT_PROGRAM_ID);
		// If no exit program is configured, the rename is allowed, as at the end of this method.
		if ( exit != null )
		{
			String exit_program_name = (String) exit;
			
			// Wrap program name and parameters in quotes if we have spaces
			if ( !exit_program_name.startsWith("\"") ) //$NON-NLS-1$
			{
				// A name with a space or % that is not already quoted is wrapped in quotes. For
				// example, a b.cmd becomes "a b.cmd".
				if ( exit_program_name.indexOf(" ") >= 0 || exit_program_name.indexOf("%") >= 0 ) //$NON-NLS-1$ //$NON-NLS-2$
				{
					exit_program_name = "\"" + exit_program_name + "\""; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

          /* 
          We want to append the arguments to the program name. Parse
          for local so any % are replaced, without the escape characters
          since we are using one string for the entire command.
          */
		 Object exit_parameters = pMgr.get(obj,RENAME_ACTION_USER_EXIT_PROGRAM_ARGS);
         // The arguments are expanded for local use without escape characters because the whole
         // command is passed as one string.
         if ( exit_parameters != null && (exit_parameters instanceof String) )
         {
           newProjExit = exit_program_name + " " + //$NON-NLS-1$
             TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar((String)exit_parameters,null,null);
         }
         else 
         {
           newProjExit = exit_program_name;
         }
			
			TPFUtilPlugin.setGUILocked(true);
			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
			// the user exit must expect that two parameters will be appended
			String result = center.run(newProjExit + " " + oldProjName + " " + newProjName);
			int rc = center.getLastRC();
			Object oRC = Integer.toString(rc);
			TPFUtilPlugin.setGUILocked(false);
			if (reply == null)
				TPFCorePlugin.getDefault().write(result);
			
			SystemMessage msg =
				TPFCorePlugin.getDefault().getPluginMessage(MSG_ID);
			msg.makeSubstitution(exit,oRC);
			String messageText = msg != null ? msg.getLevelOneText() : ""; //$NON-NLS-1$
			if (reply == null)
				TPFCommonConsole.write(messageText);

			if (reply != null){			
				reply.setRC(rc);
				reply.setErrorMsg(result + "\n" + messageText);				
			}
			// Any non-zero return code stops the rename. The reply's error text is replaced with a
			// message that shows the full command.
			if (rc != 0) // allow full command to be displayed
			{	
				messageText = TPFCoreAccessor.getString(FAILURE_MSG_ID) + newProjExit + "   RC = " + rc;
				if (reply != null)
					reply.setErrorMsg(messageText);

				return false;
			}
			return true;
		}
		return true;
	}
}

}
