package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Job that is used to install the nester on the view.
 */
class NestingJob extends Job {

	LpexView _view;

	
	/**
	 * Set the _view member associated with this instance
	 * @param view the LpexView that is associated with this nesting job.
	 */
	public NestingJob(LpexView view) {		
		super(TPFLpexEditorResources.getMessage("Nesting.jobName"));//$NON-NLS-1$
		_view = view;
	}

	/**
	 * When this class is scheduled this method is called.
	 * @param monitor the progress monitor to use to display the
	 *  progress of this Job
	 */
	protected IStatus run(IProgressMonitor monitor) {
		try{
			LpexView[] views = _view.getLpexViews();
			for (int i = 0; ((i < views.length) && !monitor.isCanceled()); i++) {
				LpexParser parser  =views[i].parser();
				if(parser instanceof INestingParser){
					// wait until the parser has finished parsing
					try {
						while(((INestingParser)parser).isParsing()){Thread.sleep(100);}
					} catch (InterruptedException e) {
					}
				}
				
				//run the nesting algorithm
				Nester.install(views[i], monitor);
				views[i].doDefaultCommand("screenShow view");
			}
		}catch(NullPointerException e){ // NPE could occur if _view is null
			
		}
		return new Status(IStatus.OK, "org.eclipse.core.runtime", IStatus.OK, "none", null);
	}
}
