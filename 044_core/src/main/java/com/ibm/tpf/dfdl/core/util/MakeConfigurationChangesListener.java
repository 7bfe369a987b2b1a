package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.DialogUtilResources;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;
import com.ibm.tpf.dfdl.core.miner.MissingMinerException;
import com.ibm.tpf.dfdl.core.model.CheckEnvResultsObject;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.view.ErrorDecorator;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.dfdl.core.view.actions.RefreshProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.ViewActionsUtil;
import com.ibm.tpf.util.IMakeConfigurationChangesListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This adapter is called when TPF projects notify interested parties about 
 * changes to their make configuration.
 */
public class MakeConfigurationChangesListener extends JobChangeAdapter implements
		IMakeConfigurationChangesListener {

	/**
	 * Key under which the template directory list is stored in the CheckEnvResultsObject.
	 */
	private static final String TDDT_DFDL_TEMPLATE_DIRS = "TDDT_DFDL_TEMPLATE_DIRS";
	
	private static final String TDDT_DFDL_DIRS = "TDDT_DFDL_DIRS";
		
	/**
	 * Constructor.
	 */
	public MakeConfigurationChangesListener() {
	}

	/**
	 * Method called when the make configuration of a TPF project changes.
	 * 
	 * @param tpfProjectName the name of the TPF project whose make configuration has
	 *     changed.
	 */
	public void handleTPFMakeConfigModified(String tpfProjectName) {		
		kickOffMaketpfCheckenv(tpfProjectName);
	}
	
	/**
	 * Method called when the target environment information of a TPF project changes.
	 * 
	 * @param tpfProjectName the name of the TPF project whose target environment has
	 *     changed.
	 */
	public void handleTPFTargetEnvModified(String tpfProjectName) {		
		kickOffMaketpfCheckenv(tpfProjectName);
	}	
	
	/**
	 * Method called to notify listeners that one or more TPF projects has been deleted.
	 * 
	 * @param tpfProject A Vector containing each TPF project deleted.
	 **/
	public void handleTPFProjectDeleted(Vector tpfProject)
	{		
		TDDTProjectRoot           tddtRoot     = TDDTProjectRoot.getInstance();
		Vector<TDDTProject>       tddtProjects = tddtRoot.getProjects();
		// Elements that are not TPFProject are ignored. Only open TDDT projects whose persisted
		// TPF name matches are marked deleted and redecorated.
		for (Object t : tpfProject)
		{
			for (TDDTProject p : tddtProjects)
			{
				if (p.getBaseIProject().isOpen()) {
					
					if (t instanceof TPFProject && ((TPFProject) t).getName().equals(p.getTPFProjectNameFromPersistence()))
					{
						p.setTpfProjectDeleted(true);
						// Do an error decoration refresh.
						ErrorDecorator ed = new ErrorDecorator();
						ed.refresh(p);									
					}
				}
			}
		}
	}	
	
	/**
	 * Method called to notify listeners that one or more TPF projects have been renamed.
	 * 
	 * @param oldTPFProjectName the old name of the TPF project being renamed.
	 * @param newTPFProjectName the new name of the TPF project being renamed.
	 **/
	public void handleTPFProjectRenamed(String oldTPFProjectName, String newTPFProjectName)
	{
		TDDTProjectRoot           tddtRoot     = TDDTProjectRoot.getInstance();
		Vector<TDDTProject>       tddtProjects = tddtRoot.getProjects();
		TPFProject tpf = null;
		
		// Wait up to 10 seconds for the renamed TPF project to become available.
		for (int i=0; i < 10; i++) {
			// Polls up to 10 times, sleeping 1 second between tries, so the caller can block about
			// 10 seconds. An interrupt is printed and polling continues.
			tpf = TDDTUtil.getTPFProjectFromName(newTPFProjectName);
			if (tpf != null) {
				break;
			}			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		for (TDDTProject p : tddtProjects)
		{
			
			if (p.getBaseIProject().isOpen()) {
				
				// Matching uses the old persisted name. If the new project never appeared, linked
				// projects are marked deleted rather than relinked.
				if (oldTPFProjectName.equals(p.getTPFProjectNameFromPersistence()))
				{
					if(tpf != null) {
						p.setTPFProject(tpf);						
					}
					else {
						p.setTpfProjectDeleted(true);
					}
				}			
			}
		}
	}		
	
	/**
	 * This method notifies the listener that a TPF project has been associated with a TDDT project.
	 * 
	 * @param tpfProject the TPF project that has been associated with the TDDT project.
	 * @param tddtProject the TDDT project that has been associated with the TPF project.
	 */
	public void handleTPFProjectAssociated(Object tpfProject, Object tddtProject)
	{
		// Assumes tddtProject is an IProject and tpfProject is a TPFProject. Any other type throws
		// ClassCastException.
		TDDTProject tddtProj = TDDTUtil.findTDDTResource((IProject)tddtProject, true);
		
		kickOffMaketpfCheckenv((((TPFProject)tpfProject).getName()), tddtProj);
	}	
	
	/**
	 * This method notifies the listener that a TPF project has been associated with a TDDT project.
	 * 
	 * @param tpfProject the TPF project that has been associated with the TDDT project.
	 * @param tddtProject the TDDT project that has been associated with the TPF project.
	 * @param refresh whether the TDDT project should be refreshed afterwards.
	 */
	public void handleTPFProjectAssociated(Object tpfProject, Object tddtProject, boolean refresh)
	{
		TDDTProject tddtProj = TDDTUtil.findTDDTResource((IProject)tddtProject, true);
		
		kickOffMaketpfCheckenv((((TPFProject)tpfProject).getName()), tddtProj);
		
		// This refresh is in addition to the one kickOffMaketpfCheckenv already runs on the same
		// project.
		if(refresh) {
			RefreshProjectAction action = new RefreshProjectAction(null);
			action.doRefresh(tddtProj);
		}
	}	

	
	/**
	 * Determines which TDDT projects are relevant when we have received
	 * notification about changes to the make configuration, and kicks off the 
	 * checkenv job.
	 * 
	 * @param tpfProjectName
	 */
	private void kickOffMaketpfCheckenv(String tpfProjectName)
	{
		// A null TDDT project means all TDDT projects associated with the TPF project.
		kickOffMaketpfCheckenv(tpfProjectName, null);
	}

	/**
	 * Determines which TDDT projects are relevant when we have received
	 * notification about changes to the make configuration, and kicks off the 
	 * checkenv job.
	 * 
	 * @param tpfProjectName
	 * @param tddtProject
	 */
	private void kickOffMaketpfCheckenv(String tpfProjectName, TDDTProject tddtProject)
	{
		TPFContainer proj = TDDTUtil.getTPFProjectFromName(tpfProjectName);

		Vector<TDDTProject> tddtProjects = getRelevantTDDTProjects(proj, tddtProject);

		// With no related TDDT projects, there is no config lookup, merge or refresh.
		if (tddtProjects == null || tddtProjects.isEmpty()) { 
			
			return;
		}

		String configLocation = "";
		
		ConnectionPath configCP = null;
		try {
			// A failed config file lookup ends processing, with no merge, no directory update and
			// no refresh.
			configCP = TPFProjectUtil.getMakeTPFConfigFile(proj);
			configLocation = configCP.getAbsoluteName();
		} catch (SystemMessageException e1) {
			e1.printStackTrace();
			return;
		}
		
		// Makefiles are merged before the environment variables are queried from the config file.
		TDDTUtil.mergeMakefiles(configCP, (TPFProject) proj);
		
		try {
			// A missing miner is swallowed here. getAndSaveTemplateDirectories has already marked
			// the projects not compatible, and the refresh below still runs.
			getAndSaveTemplateDirectories(proj, configLocation, tddtProjects);
		} catch (MissingMinerException e) {
			// do nothing.
		}
		
		// Refresh tddt projects		
		RefreshProjectAction action = new RefreshProjectAction(null);
		
		for(TDDTProject p : tddtProjects) {
			action.doRefresh(p);
		}

		return;		
	}	
	
	/**
	 * Reads the TDDT environment variables from the make config through the load-file subsystem
	 * and stores the outcome on every given project. Returns with nothing changed when no
	 * load-file subsystem exists.
	 */
	public static void getAndSaveTemplateDirectories(TPFContainer proj, String configLocation, Vector<TDDTProject> tddtProjects) throws MissingMinerException
	{		
		
		String[] tddtDFDLTemplateDirs = null;
		String device = null;
		boolean tpfCompatible = false;
		boolean dfdlDirsFound = true;
				
		IRemoteFileSubSystem ss = ViewActionsUtil.getRemoteFileSubSystem(proj.getRemoteWorkingDir());		
		
		// the host name, which UNC names carry (\\device\path), not the connection's name
		device = ss.getHost().getHostName();
		
		ILoadFileParsingSubsystem loadfileSS		= ViewActionsUtil.getLoadFileParsingSubSystem(ss);
		
		if (loadfileSS == null)
		{			
			return;
		}
		
		try		
		{	
			String[] result = loadfileSS.getTDDTEnvironmentVariables(configLocation);
			
			if (loadfileSS.isResultOK())
			{ 												
				// A trailing TDDT_DFDL_DIRS entry is dropped and clears dfdlDirsFound. For
				// example, ["a","b","TDDT_DFDL_DIRS"] becomes ["a","b"].
				if (result[result.length - 1].equals("TDDT_DFDL_DIRS")) 
				{					
					tddtDFDLTemplateDirs = Arrays.copyOf(result, result.length - 1);
					dfdlDirsFound = false;
				}
				else
				{
					tddtDFDLTemplateDirs = result;
					dfdlDirsFound = true;
				}
			}
			else
			{
				// On failure, the first element holds an ErrorCodeMaketpf name.
				tddtDFDLTemplateDirs = result;
				
				if (tddtDFDLTemplateDirs[0].equals(ILoadFileParsingSubsystem.ErrorCodeMaketpf.COMMAND_PROBLEM.name()) ||
					tddtDFDLTemplateDirs[0].equals(ILoadFileParsingSubsystem.ErrorCodeMaketpf.CONFIG_PROBLEM.name()) )
				{	
					//
					// something went wrong with the makefile variables. This may still be a tpf 
					// compatible TDDT project so just show the error and let the user look
					// at the makefile
					//
					Display.getDefault().asyncExec(new Runnable() {
						@Override											
						public void run() 							
						{												
							MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), DialogUtilResources.getString("ErrorDialog.errorTitle"), TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1109").getLevelOneText());
						}
					});
					
					// Command or config problems still count as possibly compatible, so the user
					// is shown the error and the project stays usable.
					tpfCompatible = true;
				}
				else if (tddtDFDLTemplateDirs[0].equals(ILoadFileParsingSubsystem.ErrorCodeMaketpf.NO_RESULT.name()))
				{										
					// For NO_RESULT, a TDDT_DFDL_DIRS entry anywhere in the array clears
					// dfdlDirsFound.
					for (String dirName : tddtDFDLTemplateDirs)
					{
						if (dirName.equals("TDDT_DFDL_DIRS"))
						{
							dfdlDirsFound = false;
						}
					}
				}
			}			
			// When the result is not OK, setProjectsInfo passes no directory list to the projects.
			setProjectsInfo(tddtProjects, loadfileSS.isResultOK(), tddtDFDLTemplateDirs, device, dfdlDirsFound, tpfCompatible);						
		}	
		catch (MissingMinerException e)
		{
			// Marks the projects not compatible with an empty list before rethrowing, so callers
			// see the exception after the state is saved.
			setProjectsInfo(tddtProjects, false, new String[0], device, false, false); //for a missing miner, the projects are marked as not tpf compatible.
			throw e;
		}		
		
		// This will update the TDDT Projects view, if TDDT template directories are updated.
		TDDTProjectNavigator.getInstance().refreshView();			
	}
	
	
	/**
	 * returns the vector of tddtProject that needs to be updated based on the tpfProject
	 * @param tpfProject
	 * @param tddtProject
	 * @return
	 */
	private Vector<TDDTProject> getRelevantTDDTProjects (TPFContainer tpfProject, TDDTProject tddtProject)
	{
		Vector<TDDTProject> tddtProjects = null;

		// Get all TDDT projects that are associated with the TPF Project.
		if (tddtProject == null)
		{
			 // Assumes the container is a TPFProject.
			 tddtProjects = TDDTUtil.getTDDTProjectsFromTPFProject((TPFProject)tpfProject);
		}
		else
		{
			tddtProjects = new Vector<TDDTProject>();
			tddtProjects.add(tddtProject);
		}
		return tddtProjects;
	}

	/**
	 * @param tddtProjects
	 * @param resultOK
	 * @param tddtDFDLTemplateDirs
	 * @param device
	 * @param dfdlDir
	 * @param maybeCompatible
	 */
	private static void setProjectsInfo(Vector<TDDTProject> tddtProjects, boolean resultOK, String[] tddtDFDLTemplateDirs, String device, boolean dfdlDir, boolean maybeCompatible) {
		
		CheckEnvResultsObject chkObj = null;
		
		// Template directories are stored only on success. Otherwise null is passed to each
		// project as its check-env results.
		if (tddtDFDLTemplateDirs != null && resultOK)
		{
			chkObj = new CheckEnvResultsObject();		
			Vector<String> dirs = new Vector<String>();
			Collections.addAll(dirs, tddtDFDLTemplateDirs); 
			
			chkObj.setResult(TDDT_DFDL_TEMPLATE_DIRS, dirs);
		}
		
		boolean gotAllTDDTVars = false;					 				
		
		if (resultOK && dfdlDir)
		{
			gotAllTDDTVars = true;
		}
		
		// Compatible means success with the DFDL dirs found, or a command or config problem that
		// flagged maybeCompatible.
		boolean compatible = (gotAllTDDTVars || maybeCompatible);
	
		// Finally update all of the projects
		for(TDDTProject p : tddtProjects) {
			p.persistTDDTandTPFCompatible(compatible);
			p.setCheckEnvResults(chkObj, device);
			p.setGoodTDDT_DFDL_DIR(dfdlDir);
		}
	}
		
	private void showError(final String errorText)
	{
		Display.getDefault().asyncExec(new Runnable() {
			@Override											
			public void run() 							
			{
				
				TDDTDialogUtil.displayErrorMessage(errorText, null);
			}
		});
	}
	
	private void showError(final String errorText, final String variable)
	{
		final String[] variableArr  = new String[1];
		variableArr[0] = variable;
		
		Display.getDefault().asyncExec(new Runnable() {
			@Override											
			public void run() 							
			{												
				TDDTDialogUtil.displayErrorMessage(errorText, variableArr, null);
			}
		});
	}
}
