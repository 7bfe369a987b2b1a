/*
 * At workbench early startup, schedules a background job that waits for the TPF core
 * initialization job to finish. It then initializes the preference change listener and the
 * persistence manager change listener, so that neither starts before core setup is done.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IStartup;

public class Startup implements IStartup {

	public void earlyStartup() {
		
		TPFCorePlugin.getDefault();
		// initialize the update site listener
		Job initJob = new Job("Initialize update site listener") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) 
			{
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);
				
				PreferenceChangeListener.getInstance().init();
				PersistenceManagerChangeListener.getInstance().init();
				return Status.OK_STATUS;
			}
		};
		
		initJob.schedule();
	}
	
}
