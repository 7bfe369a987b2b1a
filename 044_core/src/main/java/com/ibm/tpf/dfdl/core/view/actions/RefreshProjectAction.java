package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;
import com.ibm.tpf.dfdl.core.miner.MissingMinerException;
import com.ibm.tpf.dfdl.core.model.CheckEnvResultsObject;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.MakeConfigurationChangesListener;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to implement the refresh action on the 
 * descriptor project navigator.
 *
 */
public class RefreshProjectAction extends Action
{
	/**
	 * Replaced on every run with the viewer's current selection.
	 */
	private ISelection selection = null;
	private TreeViewer treeViewer = null;
		
	private final String TITLE = "Project refresh action failed."; //$NON-NLS-1$
	private final String REFRESH_LABEL = TDDTActionsResources.getString("RefreshAction.refreshProjectLabel"); //$NON-NLS-1$
		
	/**
	 * The constructor.
	 * 
	 * @param treeViewer the viewer that contains the selection to refresh
	 */
	public RefreshProjectAction(TreeViewer treeViewer) 
	{
		super("Refresh");  //$NON-NLS-1$
		this.treeViewer = treeViewer;
		ImageDescriptor id = ImageUtil.getImageDescriptor("elcl16/refresh_nav.gif"); //$NON-NLS-1$
		setImageDescriptor(id);
	}
	
	@Override
	public void run() 
	{		
		selection = treeViewer.getSelection();
		// Only tree selections are accepted. Any other selection type gets an error dialog and
		// nothing is refreshed.
		if (!(selection instanceof TreeSelection))
		{
			Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", //$NON-NLS-1$
				"A descriptor definition project in the descriptor project navigator was not " +
				"selected for this action."); //$NON-NLS-1$
			ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), TITLE,
				"Project refresh action failed due to a selection that was not valid.", status); //$NON-NLS-1$
			return;
		}
		if (!TDDTWizardUtils.analyzeTreeSelectionForWizards((TreeSelection) selection))           
		{
			return;   // appropriate messages put up by above method
		}	
		// Only the first selected element is refreshed. Its toString value is taken as the project
		// name.
		String name = ((TreeSelection) selection).getFirstElement().toString();
		
		TDDTProject proj = TDDTUtil.getTDDTProjectFromName(name);
		
		// doRefresh schedules a job and returns at once, so the view refresh below can run before
		// the job has updated the file list.
		doRefresh(proj);

		// update TDDTProject model
		TDDTProjectNavigator.getInstance().refreshView();
	}
	
	/**
	 * Performs the actual work for refreshing a project, can be run from
	 * outside the selection via the Refresh All action 
	 * 
	 * @param proj - the project to be refreshed
	 */
	public void doRefresh(TDDTProject proj)
	{
		// Projects whose TPF project was deleted from persistence are skipped silently, with no
		// dialog.
		if (proj.getTPFProjectDeletedFromPersistence())
		{
			return;
		}
		TPFContainer tpfProj = TDDTUtil.getTPFProjectFromName(proj.getTPFProjectNameFromPersistence());
		final TDDTProject finalProj = proj;
		
		// Assume the make configuration file exists. clearProject(proj, true) resets this on a
		// config failure. A load file failure leaves it true.
		proj.setMakeConfigFileExists(true);
		
		// remember connection path for load file
		final ConnectionPath loadfileCP = proj.getProjectLoadFileConnectionPath();
		final String loadfileLocation = loadfileCP.getAbsoluteName();
		
		// get the config location if it hasn't changed
		ConnectionPath configFile = null;
		try
		{
			// A SystemMessageException is treated as an offline TPF project. The file list is
			// cleared, the config is flagged missing, and the user is told.
			configFile = TPFProjectUtil.getMakeTPFConfigFile(tpfProj);
		}
		catch (SystemMessageException e1)
		{
			//offline TPF project
			e1.printStackTrace();			
			
			clearProject(proj, true);
			
			// notify user
			showError("Could not refresh project " + finalProj + ".", 
					"The associated TPF Project's make configuration file could not be obtained. Verify the project's remote working directory exists and is readable."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		TPFProject p = TDDTUtil.getTPFProjectFromName(proj.getTPFProjectNameFromPersistence());
		ISupportedBaseItem baseItem = TDDTUtil.getISupportedBaseItemFromConnectionPath(p, loadfileCP);
		// The load file is checked before the config file. If both are missing, the load file
		// message is shown and the config flag stays true.
		if (baseItem == null)
		{		
			clearProject(proj, false);
			
			showError("Could not refresh project " + finalProj + ".", //$NON-NLS-1$ //$NON-NLS-2$
				"Project load file does not exist. Restore the file if it has been removed " +
				"or renamed, or use the load file editor to create a new load file."); //$NON-NLS-1$
			return;
		}
		
		// A config path that is null or does not resolve to an item counts as missing.
		if ((configFile == null) || (TDDTUtil.getISupportedBaseItemFromConnectionPath(p, configFile) == null))
		{
			clearProject(proj, true);
			
			// notify user
			showError("Could not refresh project " + finalProj + ".",  //$NON-NLS-1$ //$NON-NLS-2$
				"The associated TPF Project's make configuration file does not exist."); //$NON-NLS-1$
			return;
		}
		
		final String configLocation = configFile.getAbsoluteName();
		final ConnectionPath finalConfigFile = configFile;

		Job job = new Job(REFRESH_LABEL + finalProj.getName()) 
		{
			protected IStatus run(IProgressMonitor monitor) 
			{
				// Ten units in total: 4 for checkenv, 4 for the makefile merge, 1 for listing load
				// file contents and 1 for the model update. Without a subsystem only 8 are
				// reported.
				SubMonitor subMonitor = SubMonitor.convert(monitor, 10);
				
				CheckEnvResultsObject res = finalProj.getCheckenvResultsFromPeristence();
				boolean noPaths = res.getTDDT_DFDL_TEMPLATE_DIRS().getPaths().isEmpty();
				boolean noDevice = res.getDevice() == null;
				// Checkenv runs only when no template directories or no device are persisted.
				// Otherwise the persisted results are reused.
				if (noPaths || noDevice)
				{				
					// do the checkenv if we don't have the data yet					
					Vector<TDDTProject> v = new Vector<TDDTProject>();
					v.add(finalProj);
					try	{
						MakeConfigurationChangesListener.getAndSaveTemplateDirectories(p, configLocation, v);
					} catch (MissingMinerException e)	{
						// A missing miner ends the job as cancelled, so no error dialog appears.
						// The merge and file listing are skipped.
						return Status.CANCEL_STATUS;
					}
				}
				subMonitor.worked(4);
								
				// make the new makefile here
				TDDTUtil.mergeMakefiles(finalConfigFile, finalProj);
				subMonitor.worked(4);
				// The host is taken from the load file's UNC name, so the subsystem used is the
				// one for the load file's system.
				String hostName = ConnectionManager.getHostNameFromUNCPath(loadfileCP.getUNCName());
				IRemoteFileSubSystem ss = ConnectionManager.getDstoreConnection(hostName, null);
				ILoadFileParsingSubsystem loadfileSS = ViewActionsUtil.getLoadFileParsingSubSystem(ss);					
				
				// A null subsystem means no RSE connection. The error is shown, but the job still
				// returns OK.
				if (loadfileSS != null)
				{															
					String[] filePaths;
					try
					{
						filePaths = loadfileSS.getFilesInLoadFile(loadfileLocation, configLocation, finalProj.getName());
					}
					catch (MissingMinerException e)
					{
						return Status.CANCEL_STATUS;
					}
					
					subMonitor.worked(1);
					
					TDDTProjectModel tddtRoot = TDDTProjectNavigator.getInstance().getRoot();
					
					// FIXME this loop and the one in refreshFiles is not nice
					for (int k = 0; k < tddtRoot.getProjects().size(); k++)
					{
						// Model entries are matched by project name. Every entry with that name is
						// refreshed, because the loop does not break.
						if (tddtRoot.getProjects().get(k).getName().equals(finalProj.getName()))
						{
							TDDTProjectModel curProj = tddtRoot.getProjects().get(k);
							curProj.refreshFiles(filePaths);			
						}
					}
					subMonitor.worked(1);
				}				
				else
				{
					// The job runs off the UI thread, so the dialog is posted to the display
					// thread.
					Display.getDefault().asyncExec(new Runnable()       		
					{
				    	public void run()
				    	{
				    		Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", //$NON-NLS-1$
				    			"System not connected through RSE."); //$NON-NLS-1$
				    		ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				    			"Project refresh action failed.", //$NON-NLS-1$
				    			"Need to connect to system through Remote System Explorer.", status);  //$NON-NLS-1$
				    	}
				    });				    
				}
				
				return Status.OK_STATUS;			
			}
		};
		
		job.schedule();	
	}
	
	/**
	 * Clears the files shown in the model of a project.
	 * 
	 * @param proj - project to clear
	 * @param configProblem - whether or not to set false make config file problem for the project
	 */
	private void clearProject(TDDTProject proj, boolean configProblem)
	{
		// When false, the make config flag keeps its current value. An empty array empties the
		// project's file list.
		if (configProblem)
		{
			proj.setMakeConfigFileExists(false);
		}
		
		// clear out model
		String[] filePaths = new String[0];
		TDDTProjectModel tddtRoot = TDDTProjectNavigator.getInstance().getRoot();
		
		for (int k = 0; k < tddtRoot.getProjects().size(); k++)
		{
			if (tddtRoot.getProjects().get(k).getName().equals(proj.getName()))
			{
				TDDTProjectModel curProj = tddtRoot.getProjects().get(k);
				
				curProj.refreshFiles(filePaths);			
			}
		}
	}
	
	/**
	 * Shows a modal error to the user that this refresh action has failed, error given by description.
	 * 
	 * @param errorMessage - a string title describing the basic error
	 * @param statusMessage - a more specific error with details and recommended actions
	 */
	private void showError(final String errorMessage, final String statusMessage)
	{
		// Posted asynchronously, so this can be called from any thread. It returns before the
		// dialog is shown.
		Display.getDefault().asyncExec(new Runnable()       		
		{
	    	public void run()
	    	{
	    		Status status = new Status(IStatus.ERROR, "com.ibm.tpf.dfdl.core.view.actions", //$NON-NLS-1$
	    			statusMessage);
	    		ErrorDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	    			"Project refresh action failed.", //$NON-NLS-1$
	    			errorMessage, status);  			    		
	    	}
	    });		
	}	
}
