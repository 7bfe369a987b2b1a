package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.util.ITargetEnvironmentChangesListener;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * <p> Rescans TPF file(s) having scan results when something pertaining to the TE or target system changes:
 * <li> a source scan option set is modified or deleted
 * <li> a new source scan option set is defined for a TE
 * <li> a project gets a new TE
 * <li> the overridden source scan option set for a TE changes
 */
public class SSTargetEnvironmentChangesListener extends JobChangeAdapter implements ITargetEnvironmentChangesListener
{
	
	/**
	 * Mapping from projects to files having markers for that project
	 * This is populated in: initializeFilesForProject()
	 */
	private HashMap<TPFContainer, Collection<String>> filesForProject = null;

	/**
	 * Mapping from file names having markers to container object (project)
	 * This is populated in: initializeFilesForProject()
	 */
	private HashMap<String, TPFContainer> projectForFile = new HashMap<String,TPFContainer>();

	/**
	 * Mapping from file names having markers to scan group
	 * This is populated in: initializeFilesForProject()
	 */
	private HashMap<String, GroupModelObject> scanForFile = new HashMap<String, GroupModelObject>();
	
	/**
	 * Names of SS option sets for which a rescan job is still running,
	 * so that the same option set does not start a second rescan before the first one finishes
	 */
	private HashSet<String> jobsAlreadyRunningForSSOptionSet = new HashSet<String>();

	/**
	 * This initializes files that need to be rescanned based on a possible
	 * scan option change. Results are stored in an instance variable and used later.
	 */
	private void initializeFilesForProject()
	{
		// If retrieving the markers fails, filesForProject keeps the map from the previous call,
		// or stays null on the first call, so callers check it for null before use.
		try 
		{
			HashSet<IMarker> allMarkers = RemoteActionHelper.getAllMarkersInErrorLists();
			// filesForProject is rebuilt from the current error-list markers on every call, but
			// projectForFile and scanForFile are only added to, so entries from earlier calls
			// remain and a later marker for the same file replaces the earlier entry.
			filesForProject = getProjectInfo(allMarkers);

		}
		catch (Exception e)
		{
			// only trace any problems retrieving the files
            SourceScanPlugin.writeTrace(getClass().getName(), "Error retrieving project from markers in REL/IEL: " + e.getMessage(), 40);
		}
		
	}

	/**
	 * Creates map of: project --> file names for that project
	 * Populates the instance variables projectForFile and scanForFile in the process
	 * @param markers the markers in the error lists
	 * @return map from projects to associated files
	 * @throws CoreException if attempts to retrieve marker attributes are unsuccessful
	 */
	private HashMap<TPFContainer, Collection<String>> getProjectInfo(HashSet<IMarker> markers) throws CoreException
	{
		// With null markers, or when an exception stops the loop, the map built so far is
		// returned; exceptions are traced here, not rethrown.
		HashMap<TPFContainer, Collection<String>> projectInfo = new HashMap<TPFContainer, Collection<String>>();
		String groupID = null;
		try
		{

			if (markers != null)
			{
				for (IMarker marker : markers)
				{
					if (marker != null)
					{
						// Markers without a project-name attribute, or naming a project that no
						// longer exists, are skipped.
						String projectNameAttr = (String) marker.getAttribute("ssProjectNameForMarker");

						if ((projectNameAttr != null) && (projectNameAttr.length() > 0))
						{
							TPFContainer project = TPFProjectRoot.getInstance().getProject(projectNameAttr);

							if (project != null)
							{
								Collection<String> associatedFiles = projectInfo.get(project);
								// First file seen for this project: a new list is created, and the
								// put below stores it in the map.
								if (associatedFiles == null)
								{
									associatedFiles = new Vector<String>();
								}

								String fileName = ConnectionManager.getFilenameForMarker(marker);
								if (fileName != null)
								{
									// Several markers usually point at the same file, so each file
									// name is kept once per project.
									boolean included = associatedFiles.contains(fileName);
									if (!included)
									{
										associatedFiles.add(fileName);
									}
									projectInfo.put(project, associatedFiles);
								}
								if (projectForFile != null)
								{
									projectForFile.put(fileName, project);
								}

								// The scan group is looked up per marker, so if one file has
								// markers from several scans, the last marker read decides its
								// group.
								groupID = (String) marker.getAttribute("scanID");

								if ((scanForFile != null) && (groupID != null) && (groupID.length() > 0))
								{
									GroupModelObject group = null;
									group = ModelManager.getGroupRoot().getGroupByID(groupID);

									if (group != null)
									{
										scanForFile.put(fileName, group);
									}
								}
							}
						}
					}
				}

				return projectInfo;
			}
		}
		catch (Exception e)
		{
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while populating project information (map from projects --> files): " + e.getMessage(), 40); 
		}


		return projectInfo;
	}
	
	/**
	 * Called internally to rescan ALL files belonging to a project that has been modified in such a way
	 * that a rescan is needed (overridden SS option is changed or replaced)
	 * 
	 * @param projectName the name of the project that has had its SS option overridden
	 */
	private void rescanAllAffectedProjects(String projectName)
	{
		// Rebuild the maps first so the rescan works from the markers present now.
		initializeFilesForProject();
		if ((projectName != null) && (projectName.length() > 0) && (filesForProject != null) && (filesForProject.keySet() != null)) // Guard against possible NPE when using iterator below
		{
			Iterator<TPFContainer> iter = filesForProject.keySet().iterator();
			HashSet<String> filesToRescan = new HashSet<String>();
			
			if (iter != null)
			{
				while (iter.hasNext())
				{
					// Get modified files for current project
					TPFContainer curContainer = iter.next();
					
					// Only containers whose own name matches are taken; subprojects of that
					// project are not, unlike in handleNewTEForProject.
					if ((curContainer != null) && (curContainer.getName() != null) &&  // Guard against possible NPEs
						curContainer.getName().equals(projectName))
					{
						Collection<String> files = filesForProject.get(curContainer);
						if (files != null) 
						{
							filesToRescan.addAll(files);
						}
					}
				}
			}

			// Do NOT present a dialog - just rescan relevant files automatically
			if (filesToRescan != null && filesToRescan.size()>0)
			{
				// The option set name is null, so this rescan is not tracked in
				// jobsAlreadyRunningForSSOptionSet and done() has nothing to release for it.
				RescanFilesDueToTargetEnvChanges rescanJob = new RescanFilesDueToTargetEnvChanges(filesToRescan, projectForFile, scanForFile, null);
				IStructuredSelection selectedFiles = new StructuredSelection(filesToRescan);

				// Prevent simultaneous rescans
				rescanJob.setRule(new ScanJobRule(selectedFiles));
				// ScanJobRule conflicts with every other scan rule and every resource rule, so the
				// job starts only after any running scan ends.
				rescanJob.schedule();
			}
		}
	}

	/**
	 * Called when an EXISTING source scan option set is modified
	 * @param ssOptionSetName name of the modified source scan option set
	 */
	public void handleSourceScanOptionSetModified(String ssOptionSetName)
	{
		try 
		{
			initializeFilesForProject();
			if ((ssOptionSetName != null) && (ssOptionSetName.length() > 0) && (filesForProject != null) && (filesForProject.keySet() != null))   // Guard against possible NPEs
			{
				Iterator<TPFContainer> iter = filesForProject.keySet().iterator();
				HashSet<String> filesToRescan = new HashSet<String>();
				
				if (iter != null)
				{
					while (iter.hasNext())
					{
						// Get modified files for current project
						TPFContainer curProj = iter.next();
						
						if (curProj != null) // Guard against possible NPE
						{
							// A project is affected when its currently effective option set
							// carries the modified name.
							SourceScanOptionsBuildingBlockObject ssOptionSet = curProj.getCurrentSourceScanOptions();

							if ((ssOptionSet != null) && (ssOptionSet.getName() != null) &&  // Guard against possible NPEs
								ssOptionSetName.equals(ssOptionSet.getName()))
							{
								// Instead of entire project, with a scan option change just rescan the files which had results previously
								Collection<String> files = filesForProject.get(curProj);
								if (files != null) 
								{
									filesToRescan.addAll(files);
								}
							}
						}
					}
				}

                // Do NOT present a dialog - just rescan relevant files automatically
	    	    if (filesToRescan != null && filesToRescan.size()>0)
	    	    {
	    	    	// A modification that arrives while a rescan for the same option set is still
	    	    	// running starts no new job; it is dropped, not queued.
	    	    	synchronized (jobsAlreadyRunningForSSOptionSet)
	    	    	{
	    	    	if (!jobsAlreadyRunningForSSOptionSet.contains(ssOptionSetName))
	    	    	{
	    	    		// The name is recorded before scheduling and released in done(), which
	    	    		// sees this job only because of the listener added below.
	    	    		jobsAlreadyRunningForSSOptionSet.add(ssOptionSetName);
	    	    		RescanFilesDueToTargetEnvChanges rescanJob = 
	    	    			new RescanFilesDueToTargetEnvChanges(filesToRescan, projectForFile, scanForFile, ssOptionSetName);
	    	    		IStructuredSelection selectedFiles = new StructuredSelection(filesToRescan);

	    	    		// Prevent simultaneous rescans
	    	    		rescanJob.setRule(new ScanJobRule(selectedFiles));
	    	    		rescanJob.addJobChangeListener(this);
	    	    		rescanJob.schedule();
	    	    	}
	    	    	}
	    	    }
			}
		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling source scan option set modification: " + e.getMessage(), 40); 
		}
	}

	/**
	 * Called when a source scan option SET is DELETED
	 * @param projectName the project whose override used the deleted option set
	 */
	public void handleSourceScanOptionSetDeleted(String projectName)
	{
		try
		{
		    rescanAllAffectedProjects(projectName);
		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling deleted SS option set used in project override: " + e.getMessage(), 40);		
		}
	}
	
	/**
	 * Called when a NEW source scan option set is defined in the target system with which the EXISTING
	 * TE is associated.  All files in containers using that TE without overridden source scan settings are rescanned,
	 * so the project name is irrelevant.
	 * @param ssOptionSetName name of the new source scan option set
	 * @param TEName name of the target environment
	 */
	public void handleNewSSOptionSetInTargetEnv(String ssOptionSetName, String TEName)
	{
		try 
		{
			initializeFilesForProject();
			
			// ssOptionSetName must be non-empty but is not used to pick files; every container on
			// the named target environment qualifies.
			if ((TEName != null) && (TEName.length() > 0) && (ssOptionSetName != null) && (ssOptionSetName.length() > 0) && (filesForProject != null) && (filesForProject.keySet() != null)) // Guard against possible NPEs
			{
				Iterator<TPFContainer> iter = filesForProject.keySet().iterator();
				HashSet<String> filesToRescan = new HashSet<String>();
				
				if (iter != null)
				{
					while (iter.hasNext())
					{
						// Get modified files for current project
						TPFContainer curContainer = iter.next();
						
						// Containers with overridden source scan settings for this TE keep their
						// own option set, so the new set does not change their results.
						if ((curContainer != null) && (curContainer.getCurrentTargetSystemName() != null) && // Guard against possible NPEs
							(curContainer.getCurrentTargetSystemName().equals(TEName)) &&
							(!curContainer.hasOverriddenSourceScanTargetSystemSettings(TEName))) // Here's the reason we don't care about the project name
						{
							Collection<String> files = filesForProject.get(curContainer);
							if (files != null) 
							{
								filesToRescan.addAll(files);
							}
						}
					}
				}

                // Do NOT present a dialog - just rescan relevant files automatically
				if (filesToRescan != null && filesToRescan.size()>0)
				{
					RescanFilesDueToTargetEnvChanges rescanJob = new RescanFilesDueToTargetEnvChanges(filesToRescan, projectForFile, scanForFile, null);
					IStructuredSelection selectedFiles = new StructuredSelection(filesToRescan);

					// Prevent simultaneous rescans
					rescanJob.setRule(new ScanJobRule(selectedFiles));
					rescanJob.schedule();
				}
			}
		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
	    	SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling source scan option set modification: " + e.getMessage(), 40);		
		}
	}
	
	/**
	 * Called when project changes target systems, thus there may be scan results that need to be refreshed now.
	 * Files of the project and of its subprojects are rescanned.
	 * @param projectName name of project that has a new target system
	 */
	public void handleNewTEForProject(String projectName)
	{
		try 
		{
			initializeFilesForProject();
			if ((projectName != null) && (projectName.length() > 0) && (filesForProject != null) && (filesForProject.keySet() != null)) // Guard against possible NPEs
			{
				Iterator<TPFContainer> iter = filesForProject.keySet().iterator();
				HashSet<String> filesToRescan = new HashSet<String>();
				
				if (iter != null)
				{
					while (iter.hasNext())
					{
						// Get modified files for current project
						TPFContainer curContainer = iter.next();
						
						if ((curContainer != null) && (curContainer.getName() != null))
						{
							boolean rescanFilesInCurContainer = false;
							// A project matches by its own name; a subproject matches through its
							// parent's name, so a new TE rescans the files of both.
							if (curContainer instanceof TPFProject)
							{
								TPFProject curProject = (TPFProject) curContainer;
								String curProjectName = curProject.getName();
								
								if (curProjectName.equals(projectName))
								{
									rescanFilesInCurContainer = true;
								}
							}
							else  // Could be a subproject of the project
							{
								if (curContainer instanceof TPFSubproject)
								{
									TPFSubproject subproject = (TPFSubproject) curContainer;
									TPFContainer parentForSubproject = subproject.getParentTPFContainer();
									if ((parentForSubproject != null) && (parentForSubproject.getName() != null) &&
										(parentForSubproject.getName().equals(projectName)))
									{
										rescanFilesInCurContainer = true;
									}
								}
							}
							
							if (rescanFilesInCurContainer)
							{
								Collection<String> files = filesForProject.get(curContainer);
								if (files != null) 
								{
									filesToRescan.addAll(files);
								}
							}
						}
					}
				}
	
				// Do NOT present a dialog - just rescan relevant files automatically
				if (filesToRescan != null && filesToRescan.size()>0)
				{
					RescanFilesDueToTargetEnvChanges rescanJob = new RescanFilesDueToTargetEnvChanges(filesToRescan, projectForFile, scanForFile, null);
					IStructuredSelection selectedFiles = new StructuredSelection(filesToRescan);

					// Prevent simultaneous rescans
					rescanJob.setRule(new ScanJobRule(selectedFiles));
					rescanJob.schedule();
				}
			}

		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling new TE for project: " + e.getMessage(), 40);					
		}
	}

	/**
	 * Called for when the overridden SS option set for a TE is changed when the TE itself doesn't
	 * have a different name
	 * @param projectName the project which has an overridden option that should now be something different
	 */
	public void handleSSOptionSetOverrideChangedForTE(String projectName)
	{
		try
		{
	    	rescanAllAffectedProjects(projectName);
		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling overridden SS option set for TE: " + e.getMessage(), 40);					
		}
	}

	/**
	 * Overridden event listener for job changes.  In this case we are listening for when the RescanFilesDueToTargetEnvChanges 
	 * job completes, at which point its SS option set no longer counts as having a running rescan
	 * @param event the event describing what job had its state changed and in what way
	 * 
	 * @see org.eclipse.core.runtime.jobs.JobChangeAdapter#done(org.eclipse.core.runtime.jobs.IJobChangeEvent)
	 */
	@Override
	public void done(IJobChangeEvent event) 
	{
		try
		{
		    // Called for every job this listener is registered on; only jobs scheduled from
		    // handleSourceScanOptionSetModified register it.
		    if (event != null)
		    {
		    	Job j = event.getJob(); 
		    	
		    	if ((j != null) && (j instanceof RescanFilesDueToTargetEnvChanges))
		    	{
		    		RescanFilesDueToTargetEnvChanges rescanJob = (RescanFilesDueToTargetEnvChanges) j;
		    		// The name is released however the job ended, so a failed or cancelled rescan
		    		// does not block later rescans for the same option set.
		    		String ssOptionSetName = rescanJob.getSSOptionSetName();
		    		
		    		if ((ssOptionSetName != null) && (jobsAlreadyRunningForSSOptionSet != null))
		    		{
		    			synchronized (jobsAlreadyRunningForSSOptionSet)
		    			{
		    				jobsAlreadyRunningForSSOptionSet.remove(ssOptionSetName);
		    			}
		    		}
		    	}

		    }
		}
		catch (Exception e)
		{
			// Don't open a dialog; just trace the problem
			SourceScanPlugin.writeTrace(getClass().getName(), "Exception while handling finished rescan job: " + e.getMessage(), 40);							
		}

		// Always reached, because exceptions in the handling above are caught.
		super.done(event);
	}


}
