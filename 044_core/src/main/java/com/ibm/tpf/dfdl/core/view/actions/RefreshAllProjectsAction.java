/*
 * Refreshes every descriptor project in a background job. It synchronizes the project root, takes
 * its project list, then resolves each project again by name and passes it to
 * RefreshProjectAction's doRefresh, one project at a time. Cancellation is checked before each
 * project.
 */
package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class RefreshAllProjectsAction extends Action {	
	public RefreshAllProjectsAction() {
		super("Refresh All");
		ImageDescriptor id = ImageUtil.getImageDescriptor("elcl16/refresh_nav.gif"); //$NON-NLS-1$
		setImageDescriptor(id);
	}
	
	@Override
	public void run() {		
		TDDTProjectRoot.getInstance().synchronize();
		
		final Vector<TDDTProject> allProjects = TDDTProjectRoot.getInstance().getProjects();

		Job job = new Job("Refresh All Descriptor Projects") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) 
			{
				SubMonitor subMonitor = SubMonitor.convert(monitor, allProjects.size());
				
				for (TDDTProject p : allProjects)
				{
					String name = p.getName();
					subMonitor.setTaskName("Refreshing project: " + name); //$NON-NLS-1$
					// Each project uses one of allProjects.size() units, so with four projects
					// each step is a quarter of the bar.
					subMonitor.newChild(1);
					if (subMonitor.isCanceled())
					{
						return Status.CANCEL_STATUS;
					}
					
					TDDTProject proj = TDDTUtil.getTDDTProjectFromName(name);
					
					// A null viewer is acceptable here because doRefresh and its helpers never
					// read treeViewer.
					RefreshProjectAction refreshAction = new RefreshProjectAction(null);
					refreshAction.doRefresh(proj);
				}
				
				// Reached once every doRefresh call has returned, which can be before the jobs
				// they scheduled have finished.
				return Status.OK_STATUS;			
			}
		};
		
		job.schedule();	
	}
}
