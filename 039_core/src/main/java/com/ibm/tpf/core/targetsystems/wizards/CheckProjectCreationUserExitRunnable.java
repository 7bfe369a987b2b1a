package com.ibm.tpf.core.targetsystems.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class is used to check whether or not the user exit used in the CRH is defined, and if
 * so, if it allows projects to be created
 * 
 */
class CheckProjectCreationUserExitRunnable implements IRunnableWithProgress {

	private Reply reply;
	private String projName;
	private boolean exitResult;
	private ConnectionPath hmDir;
	private ConnectionPath rmDir;
	private String targetEnv;
	private NewTPFProjectWizard wizard;
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	private static final String S_TASK_NAME = TPFWizardsResources.getString("NewProjectWizard.userExitTaskName");
	
	/**
	 * Construct the runnable.
	 */
	public CheckProjectCreationUserExitRunnable(Reply reply, String projName, ConnectionPath rmDir,
			String targetEnv, NewTPFProjectWizard wizard) {
		this.reply = reply;
		this.projName = projName;
		this.wizard = wizard;
		this.hmDir = hmDir;
		this.rmDir = rmDir;
		this.targetEnv = targetEnv;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		// The total work is UNKNOWN, so the monitor shows indeterminate progress. The wizard's
		// answer is kept in exitResult for reading after run returns.
		monitor.beginTask(S_TASK_NAME, IProgressMonitor.UNKNOWN);
		exitResult = wizard.checkProjectExit(reply, projName, hmDir, rmDir, targetEnv);
		monitor.done();
	}
	
	/**
	 * This method provides the results from calling the checkProjectExit method.
	 * @return the result of the user exit check
	 */
	public boolean getExitResult() {
		// Only meaningful after run has completed; before that it is false.
		return exitResult;
	}

}
