package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.make.TPFMakefileLoader;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

public class TPFProjectUtil
{
	public static final String Copyright = 
		"\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Marks a missing or unreadable build order. Positions written by this class start at 0, so a
	 * written position never equals this value.
	 */
	public static final int NO_ORDER = -99;
	
	/**
	 * Create a new TPFContainer project.
	 * Creates a project in the workbench, and sets the TPF project nature 
	 *   based on whether this is a subproject or not.
	 * @param projectName - name to give the new project. Must be pre-validated
	 * @param isForSubproject - true if creating a subproject, false if a project
	 * @param monitor - the progress monitor to use
	 * @return TPFContainer instance for the newly created project. 
	 */
	public static final TPFContainer createTPFContainer(final String projectName, 
			                                            final boolean isForSubproject, 
			                                            final Properties projectProperties,
			                                            IProgressMonitor monitor) 
	throws CoreException 
	{
	    // A null monitor is replaced, so the later steps need not check for it.
	    monitor = Util.checkNullMonitorFor(monitor);
	    IProject newProject = TPFProjectUtil.getProjectHandle(projectName);
	    
	    IWorkspaceRunnable operation = getCreateProjectWorkspaceRunnable(newProject, isForSubproject, projectProperties); 
	    Util.performWorkspaceRunOperation(operation, monitor);
	    
	    // May be null if the new project is not yet registered as a TPF resource.
	    return TPFProjectUtil.findTPFContainer(newProject);
	}
        
	/**
	 * Create a new TPFContainer project.
	 * Creates a project in the workbench, and sets the TPF project nature 
	 *   based on whether this is a subproject or not.
	 * @param projectName - name to give the new project. Must be pre-validated
	 * @param isForSubproject - true if creating a subproject, false if a project
	 * @param context - the runnable context to run the operation in
	 * @param shell - the shell used to report errors
	 * @return TPFContainer instance for the newly created project. 
	 */
	public static final TPFContainer createTPFContainer(final String projectName, 
	                                                         final boolean isForSubproject, 
	                                                         final Properties projectProperties,
	                                                         IRunnableContext context,
	                                                         final Shell shell)
	    
	{
	    // Errors while building the operation are shown in a pop-up and give null. Only a handle
	    // and a description exist at that point; no project has been created.
	    IWorkspaceModifyOperationInstance operation = null;
	    IProject newProject = null;
	    try
	    {
	        newProject = TPFProjectUtil.getProjectHandle(projectName);		
	        operation = getCreateProjectOperationInstance(newProject, isForSubproject, projectProperties);
	    }
	    catch (Exception e)
	    {
	    	Util.handleExceptionWithPopUp(shell, "TPFC4050", e); //$NON-NLS-1$
	        return null;
	    }
	    
	    // The container lookup below runs after this call returns. It gives null when no container
	    // is found, for example if creation did not complete.
	    Util.performWorkspaceModifyOperationWithUI(context, operation, "TPFC4051", shell); //$NON-NLS-1$
	    
	    return TPFProjectUtil.findTPFContainer(newProject);

	}
	
	private static IWorkspaceRunnable getCreateProjectWorkspaceRunnable(final IProject newProject, 
	                                                                    final boolean isForSubproject, 
	                                                                    final Properties projectProperties) throws CoreException
	{
	    // The description is built when the runnable is created, not when it runs.
	    final IProjectDescription description = TPFProjectUtil.getProjectDescription(newProject);
	    IWorkspaceRunnable operation = new IWorkspaceRunnable() {
        	public void run(IProgressMonitor monitor) throws CoreException {
        	    createTPFProject(description, newProject, isForSubproject, monitor);
        	}
    	};
    	
    	return operation;
	}
	
	private static IWorkspaceModifyOperationInstance getCreateProjectOperationInstance(final IProject newProject, 
                                                                                       final boolean isForSubproject, 
                                                                                       final Properties projectProperties) throws CoreException
	{
	    final IProjectDescription description = TPFProjectUtil.getProjectDescription(newProject);
	    return new IWorkspaceModifyOperationInstance()
	    {
	        public void executeOperation(IProgressMonitor monitor)
	        	throws CoreException, InvocationTargetException, InterruptedException	
	        {
	    	    createTPFProject(description, newProject, isForSubproject, monitor);	    	
	        }
	    };
	}
	
	/**
	 * Public, so it can be called directly with a prepared description. CoreException from
	 * create() or open() and OperationCanceledException both reach the caller unchanged.
	 */
	public static final void createTPFProject(IProjectDescription description, IProject projectHandle, boolean isForSubproject, 
											  IProgressMonitor monitor)
			throws CoreException
	{
	    try 
	    {
	    	monitor = Util.checkNullMonitorFor(monitor);
	    	// Four steps of 500 fill the 2000 units of work. The monitor is checked for
	    	// cancellation after each step. A cancel after create() throws
	    	// OperationCanceledException with the project already created.
	    	monitor.beginTask(TPFWizardsResources.getString("NewTPFProjectWizard.progress.title"), 2000);		               //$NON-NLS-1$
	    	
	    	// Create the project
		    String sMsg = TPFWizardsResources.getString("NewTPFProjectWizard.progress.title.nature"); //$NON-NLS-1$
		    monitor.subTask(sMsg);
	        // The natures go into the description before create(), so the project is created with
	        // them already set rather than being changed afterwards.
	        addTPFNature(description, isForSubproject);
	        monitor.worked(500);
	    	Util.checkCanceled(monitor);
	    	Util.sleep();
	        
	    	sMsg = TPFWizardsResources.getString("NewTPFProjectWizard.progress.title");     //$NON-NLS-1$
		    monitor.subTask(sMsg);
	        projectHandle.create(description, monitor);
	        monitor.worked(500);
	    	Util.checkCanceled(monitor);
	    	Util.sleep();
	    	
		    monitor.subTask(TPFWizardsResources.getString("NewTPFProjectWizard.progress.title.open")); //$NON-NLS-1$
	        projectHandle.open(monitor);
	        monitor.worked(500);
	    	Util.checkCanceled(monitor);
	    	Util.sleep();
	        
	        projectHandle.exists();
	        monitor.worked(500);
	    	Util.checkCanceled(monitor);
	    	Util.sleep();
	    } 
	    catch (CoreException e) 
	    {
	    	throw e;
	    }
	    catch (OperationCanceledException e) 
	    {
	    	throw e;
	    }
	    finally	
	    {
	    	// Runs on success, failure and cancellation, so the monitor is always closed.
	    	monitor.done();
	    }
	  }

/**
	 * Add the TPF project nature, and also the TPF Subproject nature
	 * depending upon the "isForSubproject" parameter. Nothing is changed
	 * if the TPF project nature is already present.
	 * 
	 * @param description The description of the one being created
	 * @param isForSubproject True if this is for a subproject
	 */
	private static void addTPFNature(IProjectDescription description, boolean isForSubproject) 
	{	    	
	    // If the project nature is already present nothing is added. This includes the subproject
	    // nature, even when isForSubproject is true.
	    String[] oldnatures= description.getNatureIds();	    
	    for (int i = 0; i < oldnatures.length; i++) 
	    {	    	
	    	if (oldnatures[i].equals("com.ibm.tpf.core.TPFProjectNature")) //$NON-NLS-1$
	    	{
	    		return;
	    	}
	    }	
	    	   	    
	    String[] newnatures = null;	    		    		    
	    if (isForSubproject)
	    {	    		    		    	
	    	// Room for the existing natures plus one or two new ones. Example: two existing
	    	// natures and a subproject give a length of 4, with the project nature at index 2 and
	    	// the subproject nature at index 3.
	    	newnatures = new String[oldnatures.length + 2]; 
	    }
	    else
	    {
	    	newnatures = new String[oldnatures.length + 1];
	    }
	    
	    System.arraycopy(oldnatures, 0, newnatures, 0, oldnatures.length);
	    newnatures[oldnatures.length] = "com.ibm.tpf.core.TPFProjectNature"; //$NON-NLS-1$
	    if (isForSubproject)
	    {
	    	newnatures[oldnatures.length + 1] = "com.ibm.tpf.core.TPFSubprojectNature"; //$NON-NLS-1$
	    }
	    
	    description.setNatureIds(newnatures);	    
	}

	/**
	 * Delete a project from the workbench, if it exists.
	 * @param project - the project to delete
	 * @param monitor - the progress monitor to use
	 */
	private static final void deleteProject(IProject project,	IProgressMonitor monitor) 
	throws CoreException 
	{	    
		// A null handle or a project that does not exist is a no-op. The flags ask Eclipse to
		// delete the contents on disk and to force the deletion even if resources are out of sync.
		if(project == null){
			return;
		}
		if(project.exists()){
			project.delete(true, true, monitor); 
		}
	}
	
	private static final IProjectDescription getProjectDescription(IProject newProject)
    {
	    IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProjectDescription description = workspace.newProjectDescription(newProject.getName());
        // A null location places the project in the default location under the workspace root.
        description.setLocation(null);
        return description;
    }
	
	public static IProject getProjectHandle(String projectName) 
	{
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// This only creates a handle. The project need not exist yet.
		return root.getProject(projectName);
	}
	
	/**
	 * Find the TPFContainer for the given project.
	 * Almost all of the time, this will be found, but there may be a very small
	 *   window during new project creation that it will not yet exist as
	 *   a registered resource that we can find.
	 * @param project the resource
	 * @return the project as a TPFContainer, or null if not found
	 */
	public static final TPFContainer findTPFContainer(IProject project, boolean sync) 
	{
		// Anything not found, or whose type is not 1, yields null instead of failing on the cast.
		// During project creation the resource may not be registered yet, so callers must allow
		// for null.
		AbstractTPFRootResource tpfResource = SelectionUtil.findTPFResource(project, true, sync);
		if (tpfResource != null && tpfResource.getType() == AbstractTPFRootResource.PROJECT)
		{
			return (TPFContainer)tpfResource;
		}
		return null;
	}
	
	public static final TPFContainer findTPFContainer(IProject project) 
	{
	    return findTPFContainer(project, true);
	}
	
	/**
	 * hasNature throws CoreException when the project does not exist or is closed. isSubproject
	 * below turns that case into false instead.
	 */
	public static final boolean isTPFProject(IProject project) throws CoreException
	{
	    return project.hasNature("com.ibm.tpf.core.TPFProjectNature"); //$NON-NLS-1$
	}
	
	public static boolean isSubproject(IProject project)
	{
		try {
			return project.hasNature("com.ibm.tpf.core.TPFSubprojectNature"); //$NON-NLS-1$
		} catch (CoreException ce) {}
		
		return false;
	}
	
	/**
	 *  Return the TPFFile object corresponding to the TPF make control file 
	 *  associated with the TPF project.
	 * @param TPFContainer project
	 * @return TPFFile object referring to the TPF make control file.
	 * @throws SystemMessageException if there is no TPF make control file for this project
	 */ 
	public static TPFFile getProjectTPFMakeControlFileAsTPFFile(TPFContainer project) throws SystemMessageException
	{
		// Returns null when there is no control file path or the remote file has no base item.
		// TPFC4101 is thrown only when the path is known but no remote file is found for it.
		TPFFile tpfFile = null;
		SystemMessage msg = null;
		
		ConnectionPath controlFile = getProjectTPFMakeControlFile(project);
		if (controlFile != null)
		{
			LocateRemoteFileResult findResult = ConnectionManager.getIRemoteFileFromConnectionPath(controlFile, false, true);
			IRemoteFile file = findResult.getConnectedResult();
			if (file != null)
			{
				ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFor(file);
				if (baseItem != null)
				{
					tpfFile = new TPFFile(baseItem);
					tpfFile.setParentTPFContainer(project);
				}
			}				
			else
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4101"); //$NON-NLS-1$
				msg.makeSubstitution(controlFile.getAbsoluteName(), TPFProjectUtil.getTPFContainerPath(project));
			}
		}
		
		if (msg != null)
		{
			throw new SystemMessageException(msg);
		}
		
		return tpfFile;
	}
	
	/**
	 *  Return the TPFFile object corresponding to the TPF make load file
	 *  associated with the TPF project.
	 * @param TPFContainer project
	 * @return TPFFile object referring to the TPF make load file.
	 * @throws SystemMessageException if the TPF make load file for this project can not be found
	 */ 
	public static TPFFile getProjectTPFMakeLoadFileAsTPFFile(TPFContainer project) throws SystemMessageException
	{
		TPFFile tpfFile = null;
		SystemMessage msg = null;
		
		// mustExist is false, so the project-specific path is returned even if the file may not
		// exist. A file that cannot be located is then reported by TPFC5721 below.
		ConnectionPath loadFile = getProjectTPFMakeLoadFile(project, false);
		if (loadFile != null)
		{
			LocateRemoteFileResult findResult = ConnectionManager.getIRemoteFileFromConnectionPath(loadFile, false, true);
			IRemoteFile file = findResult.getConnectedResult();
			if (file != null)
			{
				ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFor(file);
				if (baseItem != null)
				{
					tpfFile = new TPFFile(baseItem);
					tpfFile.setParentTPFContainer(project);
				}
			}				
			else
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5721"); //$NON-NLS-1$
				msg.makeSubstitution(loadFile.getAbsoluteName(), TPFProjectUtil.getTPFContainerPath(project));
			}
		}
		
		if (msg != null)
		{
			throw new SystemMessageException(msg);
		}
		
		return tpfFile;
	}
	
	/**
	 * Return a ConnectionPath object pointing to the TPF make control file
	 *  for this project.  
	 * @return ConnectionPath for the TPF make control file. This will
	 *  either point to the project-specific maketpf.cntl file in the project
	 *  remote working directory, or to an external cntl file.
	 * 
	 * @throws SystemMessageException if it can not find the control file specification
	 */ 
	public static ConnectionPath getProjectTPFMakeControlFile(TPFContainer project) throws SystemMessageException 
	{
		return getProjectTPFMakeControlFile(project, false);
	}
	
	/**
	 * Return a ConnectionPath object pointing to the TPF make control file
	 *  for this project.  
	 * @param mustExist Only return a filename that exists	
	 * @return ConnectionPath for the TPF make control file. This will
	 *  either point to the project-specific maketpf.cntl file in the project
	 *  remote working directory, or to an external cntl file.
	 *  Will be null if the project-specific file was asked for with
	 *  mustExist and the file does not exist
	 * 
	 * @throws SystemMessageException if it can not find the control file specification
	 */ 
	public static ConnectionPath getProjectTPFMakeControlFile(TPFContainer project, boolean mustExist) throws SystemMessageException 
	{
		ConnectionPath controlFile = null;
		SystemMessage msg = null;
		
		if (project != null)
		{
			ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
			// The external file is addressed by a UNC path on the working directory's host. A
			// project without a remote working directory therefore falls through to the TPFC4100
			// error, even when an external file is selected.
			if (isProjectUsingExternalCntlFile(project) && remoteWorkingDir != null)
			{
				String externalCntlFileName = getProjectExternalCntlFileName(project);
				
				// try to make a full path UNC out of it, and then connect to this
				try 
				{
					String UNCPath = ConnectionPath.createUNCPath(remoteWorkingDir.getRemoteSystemName(), externalCntlFileName);
					controlFile = ConnectionManager.createConnectionPathForUNCPath(UNCPath, ConnectionPath.IS_NOT_DIRECTORY);
				} 
				catch (InvalidConnectionInformationException e) 
				{
				    throw new SystemMessageException(e.getMessageDetails().getSystemMessageInstance());
				}
			}
			else if (remoteWorkingDir != null)
			{
				controlFile = new ConnectionPath(remoteWorkingDir);
				controlFile.setFilter("maketpf.cntl"); //$NON-NLS-1$
				
				// if it must exist, then we don't return this control file if
				// it does not exist.
				if (mustExist)
				{
					// Only a lookup that returns an item reporting it does not exist clears the
					// path. If the lookup gives no result, the path is still returned.
					LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(controlFile, false, false);
					if (result != null && result.getResult() != null && !result.getResult().exists())
					{
						controlFile = null;
					}
				}
			}				
			else
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4100"); //$NON-NLS-1$
				msg.makeSubstitution("maketpf.cntl", TPFProjectUtil.getTPFContainerPath(project)); //$NON-NLS-1$
			}
		}
		else
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4093"); //$NON-NLS-1$
		}
		
		// Every failure except invalid connection information ends here. That one is rethrown
		// directly with its own message.
		if (msg != null)
		{
			throw new SystemMessageException(msg);
		}
		
		return controlFile;
	}
	
	
	/**
	 * Return a ConnectionPath object pointing to the TPF make load file
	 *  for this project.
	 * @param mustExist Only return a filename that exists
	 * @return ConnectionPath for the TPF make load file. This will
	 *  either point to the project-specific maketpf.loadfile file in the project
	 *  remote working directory, or to an external load file.
	 * 
	 * @throws SystemMessageException if it can not find the load file specification
	 */ 
	public static ConnectionPath getProjectTPFMakeLoadFile(TPFContainer project, boolean mustExist) throws SystemMessageException 
	{
		ConnectionPath loadFile = null;
		SystemMessage msg = null;
		if (project != null)
		{
			ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
			// Same rules as for the control file: the external file needs a remote working
			// directory for its host name.
			if (isProjectUsingExternalLoadFile(project) && remoteWorkingDir != null)
			{
				String externalLoadFileName = getProjectExternalLoadFileName(project);
				
				// try to make a full path UNC out of it, and then connect to this
				try 
				{
					String UNCPath = ConnectionPath.createUNCPath(remoteWorkingDir.getRemoteSystemName(), externalLoadFileName);
					loadFile = ConnectionManager.createConnectionPathForUNCPath(UNCPath, ConnectionPath.IS_NOT_DIRECTORY);
				} 
				catch (InvalidConnectionInformationException e) 
				{
				    throw new SystemMessageException(e.getMessageDetails().getSystemMessageInstance());
				}
			}
			else if (remoteWorkingDir != null)
			{
				loadFile = new ConnectionPath(remoteWorkingDir);
				loadFile.setFilter("maketpf.loadfile"); //$NON-NLS-1$
				
				// if it must exist, then we don't return this load file if
				// it does not exist.
				if (mustExist)
				{
					LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, false);
					if (result != null && result.getResult() != null && !result.getResult().exists())
					{
						loadFile = null;
					}
				}
			}				
			else
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4100"); //$NON-NLS-1$
				msg.makeSubstitution("maketpf.loadfile", TPFProjectUtil.getTPFContainerPath(project)); //$NON-NLS-1$
			}
		}
		else
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4093"); //$NON-NLS-1$
		}
		
		if (msg != null)
		{
			throw new SystemMessageException(msg);
		}
		
		return loadFile;
	}
	
	private static boolean isProjectUsingExternalCntlFile(TPFContainer project)
	{
		// The setting is stored as a Vector of Vectors, and only the first value of the first
		// entry is read. Any other shape or value means the project-specific file.
		Object setting = project.load("com.ibm.tpf.core.make.build.list", "TPF_Make_Build_List_Cntl_File_Selection"); //$NON-NLS-1$ //$NON-NLS-2$
		if (setting != null && setting instanceof Vector)
		{
			Vector list = (Vector) setting;
			if (!list.isEmpty())
			{
				Object entry = list.elementAt(0);
				if (entry != null && entry instanceof Vector)
				{
					Vector entryVector = (Vector) entry;
					if (!entryVector.isEmpty())
					{
						Object valueObj = entryVector.elementAt(0);
						if (valueObj != null && valueObj instanceof String)
						{
							String value = (String) valueObj;
							if (value.equals("TPF_Make_Build_List_Use_Ext_Cntl_File")) //$NON-NLS-1$
								return true;
						}
					}
				}
			}
		}
		
		// default to use project-specific cntl file
		return false;
	}

	private static boolean isProjectUsingExternalLoadFile(TPFContainer project)
	{
		// Same layout and default as the control file selection above.
		Object setting = project.load("com.ibm.tpf.core.make.load.list", "TPF_Make_Load_List_Load_File_Selection"); //$NON-NLS-1$ //$NON-NLS-2$
		if (setting != null && setting instanceof Vector)
		{
			Vector list = (Vector) setting;
			if (!list.isEmpty())
			{
				Object entry = list.elementAt(0);
				if (entry != null && entry instanceof Vector)
				{
					Vector entryVector = (Vector) entry;
					if (!entryVector.isEmpty())
					{
						Object valueObj = entryVector.elementAt(0);
						if (valueObj != null && valueObj instanceof String)
						{
							String value = (String) valueObj;
							if (value.equals("TPF_Make_Load_List_Use_Ext_Load_File")) //$NON-NLS-1$
								return true;
						}
					}
				}
			}
		}
		
		// default to use project-specific load file
		return false;
	}
	
	private static String getProjectExternalCntlFileName(TPFContainer project)
	{
		String extCntlFileName = ""; //$NON-NLS-1$
		Object obj = project.load("com.ibm.tpf.core.make.build.list", "TPF_Make_Build_List_Ext_Cntl_File"); //$NON-NLS-1$ //$NON-NLS-2$
		if (obj != null && obj instanceof String)
		{
			extCntlFileName = (String)obj;
		}
		return extCntlFileName;
	}
	private static String getProjectExternalLoadFileName(TPFContainer project)
	{
		String extLoadListFileName = ""; //$NON-NLS-1$
		Object obj = project.load("com.ibm.tpf.core.make.load.list", "TPF_Make_Load_List_Ext_Load_File"); //$NON-NLS-1$ //$NON-NLS-2$
		if (obj != null && obj instanceof String)
		{
			extLoadListFileName = (String)obj;
		}
		return extLoadListFileName;
	}
	public static ConnectionPath getMakeTPFConfigFile(TPFContainer project, MakeTPFConfigLocation location, String externalFileLocation) throws SystemMessageException
	{
		ConnectionPath cfgFile = null;
		SystemMessage msg = null;
		
		if (project != null)
		{
			// A SUBPROJECT location on a TPFProject matches none of the branches and returns null
			// without a message.
			if ((location == MakeTPFConfigLocation.PROJECT && project instanceof TPFProject) ||
				(location == MakeTPFConfigLocation.SUBPROJECT && project instanceof TPFSubproject))
			{
				ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
				if (remoteWorkingDir != null)
				{
					cfgFile = new ConnectionPath(remoteWorkingDir);
					cfgFile.setFilter("proj.maketpf.cfg"); //$NON-NLS-1$
				}				
				else
				{
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4105"); //$NON-NLS-1$
					msg.makeSubstitution("proj.maketpf.cfg", TPFProjectUtil.getTPFContainerPath(project)); //$NON-NLS-1$
				}
			}
			// a subproject using the project config file takes it from its parent project
			else if ((location == MakeTPFConfigLocation.PROJECT && project instanceof TPFSubproject))
			{
				// The parent's own stored location decides which file it uses. A subproject set to
				// PROJECT can therefore end up with the parent's external file. If the parent is
				// set to SUBPROJECT, null is returned.
				TPFProject parentProj = (TPFProject)project.getParentTPFContainer();
				
				cfgFile = getMakeTPFConfigFile(parentProj);
			}
			else if (location == MakeTPFConfigLocation.EXTERNAL)
			{
				// An explicit location overrides the one stored on the project.
				String configFileLocation = (externalFileLocation !=null ? externalFileLocation : getProjectExternalConfigFileName(project));
				
				ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
				if (remoteWorkingDir != null)
				{
					try 
					{
						String UNCPath = ConnectionPath.createUNCPath(remoteWorkingDir.getRemoteSystemName(), configFileLocation);
						cfgFile = ConnectionManager.createConnectionPathForUNCPath(UNCPath, ConnectionPath.IS_NOT_DIRECTORY);			
					} 
					catch (InvalidConnectionInformationException e) 
					{
					    throw new SystemMessageException(e.getMessageDetails().getSystemMessageInstance());
					}
				}
				else
				{
					// Without a remote working directory there is no host to build the UNC path
					// on.
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5580"); //$NON-NLS-1$
					msg.makeSubstitution("proj.maketpf.cfg"); //$NON-NLS-1$
				}
			}
		}
		else
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4093"); //$NON-NLS-1$
		}
		
		if (msg != null)
		{
			throw new SystemMessageException(msg);
		}
		
		return cfgFile;
	}
	
	/**
	 * Return a ConnectionPath object pointing to the TPF make configuration file
	 *  for this project.  
	 * @return ConnectionPath for the TPF make configuration file, or null if
	 *  no project is given. This will either point to the project-specific
	 *  proj.maketpf.cfg file in the project remote working directory, or to
	 *  an external cfg file.
	 * 
	 * @throws SystemMessageException if it can not find the config file specification
	 */ 
	public static ConnectionPath getMakeTPFConfigFile(TPFContainer project) throws SystemMessageException 
	{
		if (project != null)
		{
			MakeTPFConfigLocation location = getMakeTPFConfigLocation(project);
			return getMakeTPFConfigFile(project, location, null);
		}
		return null;
	}
	
	/**
	 * Type-safe enumeration. The constructor is private, so these three instances are the only
	 * values, and callers compare them with ==.
	 */
	public static class MakeTPFConfigLocation
	{
		private int type;
		
		private MakeTPFConfigLocation(int type) 
		{ 
			this.type = type; 
		}
		
		public static MakeTPFConfigLocation EXTERNAL = new MakeTPFConfigLocation(0);
		public static MakeTPFConfigLocation PROJECT = new MakeTPFConfigLocation(1);
		public static MakeTPFConfigLocation SUBPROJECT = new MakeTPFConfigLocation(2);
	}

	public static String getProjectExternalConfigFileName(TPFContainer project)
	{
		String extConfigFileName = ""; //$NON-NLS-1$
		Object obj = project.load("com.ibm.tpf.core.make.config", "TPF_Make_Config_Ext_Config_File"); //$NON-NLS-1$ //$NON-NLS-2$
		if (obj != null && obj instanceof String)
		{
			extConfigFileName = (String)obj;
		}
		return extConfigFileName;
	}
	
	 /**
	 * Return the property of the project that represents where the 
	 * MakeTPF config file is stored
	 * @param project The TPF Project 
	 * @return MakeTPFConfigLocation A type-safe enumeration indicating where the
	 * configuration file should be found
	 */ 
	public static MakeTPFConfigLocation getMakeTPFConfigLocation(TPFContainer project)
	{
		ProjectPersistenceManager manager = project.getPersistenceManager();
        IDObject idObj = new IDObject();
        idObj.setProj(true);
        idObj.setPropertyID("com.ibm.tpf.core.make.config"); //$NON-NLS-1$
		Object setting = manager.get(idObj, "TPF_Make_Config_Config_File_Selection"); //$NON-NLS-1$
		//If we couldn't read the property, return the default value for this field
		if (setting != null && setting instanceof Vector)
		{
			Vector list = (Vector) setting;
			if (!list.isEmpty())
			{
				Object entry = list.elementAt(0);
				if (entry != null && entry instanceof Vector)
				{
					Vector entryVector = (Vector) entry;
					if (!entryVector.isEmpty())
					{
						Object valueObj = entryVector.elementAt(0);
						if (valueObj != null && valueObj instanceof String)
						{
							String value = (String) valueObj;
							if (value.equals("TPF_Make_Config_Use_Ext_Config_File")) //$NON-NLS-1$
								return MakeTPFConfigLocation.EXTERNAL;
							else if (value.equals("TPF_Make_Config_Proj_Config_File")) //$NON-NLS-1$
								return MakeTPFConfigLocation.PROJECT;
							else if (value.equals("TPF_Make_Config_Subproj_Config_File")) //$NON-NLS-1$
								return MakeTPFConfigLocation.SUBPROJECT;
						}	
					}
				}
			}
		}
		// Missing, malformed or unknown settings all default to PROJECT.
		return MakeTPFConfigLocation.PROJECT;
	}
	  
	  /**
	   * Get the list of programs built by the project for its current target system.
	   */
	  public static Vector getProgramList(TPFContainer project)
	  {
		  return getProgramList(project, project.getCurrentTargetSystem());
	  } 
	  
	  /**
	   * Get the list of programs built by the project for the given target system.
	   */	  
	  public static Vector getProgramList(TPFContainer project, TargetSystemObject tsObj)
	  {
		  Vector programList = new Vector();
		  // Never returns null. An empty list comes back when the project, the target system or
		  // its build mechanism is missing, or when the lookup fails.
		  if (project != null && tsObj != null)
		  {
			  BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			  if (buildMech != null)
			  {
				  //If we aren't using maketpf, just enumerate build list entries and their extensions
				  if (buildMech.getType() == 0)
				  {			
					  Vector buildList = project.getBuildList();
					  if (buildList != null)		  
					  {
						  Iterator iter = buildList.iterator();
						  while (iter.hasNext())
						  {
							  BuildListItem element = (BuildListItem)iter.next();
							  //Only assembler files and DLM/LLM build scripts name programs
							  String ext = element.getFileExtension();
							  if (TPFModelUtil.isASMFile(ext) ||
								  TPFModelUtil.isDLMBuildScriptFile(ext) ||
								  TPFModelUtil.isLLMBuildScriptFile(ext))
							  {
								  //Need to drop the extension and make a routine/program out of this name
								  String programName = ConnectionPath.getFileNameWithNoExtension(element.getFileName());
								  // Program names are stored upper-cased and without their
								  // extension.
								  programList.addElement(programName.toUpperCase());
							  }								  
						  }
						  return programList;
					  } 
				  }
				  //If we are using maketpf, we'll need to open the control file and enumerate its entries
				  else if (buildMech.getType() == 1)
				  {
					  ConnectionPath cntlFile = null;
					  try 
					  {
						cntlFile = getProjectTPFMakeControlFile(project);
						
						//For z/TPF, read the program names directly out of the control file
						if (tsObj.getSystemLevel().equals("z/TPF")) //$NON-NLS-1$
						{
							String cntlFileContent = ConnectionManager.readContentsFromFile(cntlFile);
							if (cntlFileContent != null && cntlFileContent.length() > 0)
							{
								// StringTokenizer skips empty lines. The "#" and "include" tests
								// only match at the start of a line, while a line containing
								// NOLOAD anywhere is skipped. Example: "ABC1;x" adds "ABC1", and a
								// line without ";" adds nothing. Only the text before ";" is kept,
								// so a trailing carriage return never becomes part of a name.
								StringTokenizer tokenizer = new StringTokenizer(cntlFileContent, "\n"); //$NON-NLS-1$
								while (tokenizer.hasMoreTokens())
								{
									String line = tokenizer.nextToken();
									if (!line.startsWith("#") && !line.startsWith("include") && line.indexOf("NOLOAD") == -1) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									{
										//The program name is everything before the ;
										int separatorIndex = line.indexOf(";"); //$NON-NLS-1$
										if (separatorIndex >= 0)
										{
											programList.addElement(line.substring(0, separatorIndex));
										}
									}							
								}
								// Null or empty content falls through and returns the empty list
								// at the end.
								return programList;
							}						
						} 
						//Otherwise find the programs through the makefiles of the control file entries
						else
						{
							programList.addAll(registerTPF41WithMakeTPFPrograms(project, tsObj, cntlFile));
						}
					  } 
					  catch (SystemMessageException e) 
					  {
						  //If we can't find the control file or the config file, don't show anything here
						  TPFCorePlugin.getDefault().
							writeMsg(e.getSystemMessage());							
						TPFCorePlugin.writeTrace(
							"TPFProjectUtil", //$NON-NLS-1$
							e.getMessage(),
							275,
							Thread.currentThread()
						);						
					} 					  
				  }
			  }			  
		  }
		  return programList;
	  }

	//Parse the control file to get its build list entries, locate the makefile of
	// each entry in the current directory or in the appl and tpf source roots of
	// the config file, and add the program name of each DLM, LLM or untyped
	// makefile that is not a CNTL_SRC stub makefile.
	private static Vector registerTPF41WithMakeTPFPrograms(TPFContainer project, TargetSystemObject tsObj, ConnectionPath cntlFile)
	{
		Vector programList = new Vector();
		try 
		{
			TPFMakeControlFileContentObject cntlFileContent =
				new TPFMakeControlFileContentObject(cntlFile);
			cntlFileContent.parse();
			Vector buildListEntries = cntlFileContent.getBuildListEntries();
			if (buildListEntries != null && !buildListEntries.isEmpty())
			{
				TPFMakeConfigurationFileContentObject cfgFileContent =
					new TPFMakeConfigurationFileContentObject(TPFProjectUtil.getMakeTPFConfigFile(project));
				// configExists starts as whether the file parsed. When the target system has
				// options, they are merged in and count as a configuration even without a file.
				// Only the first options set is used.
				boolean configExists = cfgFileContent.parse();
				//If the configuration file doesn't exist, we still want to 
				// continue processing with the options of the target system
				Vector maketpfOptionsSets = tsObj.getMakeTPFOptionsBB();
				if (maketpfOptionsSets != null && !maketpfOptionsSets.isEmpty())
				{
					//We can only have one set of Make build options
					MakeTPFOptionsBuildingBlockObject maketpfOptions = (MakeTPFOptionsBuildingBlockObject)maketpfOptionsSets.elementAt(0);
					cfgFileContent.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptions, configExists, tsObj.getName(), false);
					configExists = true;
				}
				if (configExists)
				{
					//Run through the build list entries, getting their associated makefiles
					Iterator iter = buildListEntries.iterator();
					while (iter.hasNext())
					{
						TPFMakeControlFileEntry buildListEntry = (TPFMakeControlFileEntry) iter.next();
						if (buildListEntry != null)
						{
							//Look for the makefile of the entry in the current directory, then in the
							// appl source and tpf source dirs found in the config file for this project.
							// Once we have found it, we can break out of the loops
							String makefileName = buildListEntry.getMakefileName();
							IRemoteFile makefile;
							// Search order is the bare makefile name first, then each appl source
							// root, then each tpf source root, in the order the config file lists
							// them. The first hit wins.
							makefile = locateRemoteMakeFile(cntlFile.getRemoteSystemName(), "", makefileName); //$NON-NLS-1$
							if (makefile == null)
							{
								Vector applRoots = cfgFileContent.getApplSource();
								Iterator applRootIter = applRoots.iterator();
								while (applRootIter.hasNext())
								{
									String applRoot = (String) applRootIter.next();
									
									makefile = locateRemoteMakeFile(cntlFile.getRemoteSystemName(), applRoot, makefileName);
									if (makefile != null)
									{
										break;
									}
								}
							
								if (makefile == null)
								{
									Vector tpfRoots = cfgFileContent.getTpfSource();
									Iterator tpfRootIter = tpfRoots.iterator();
									while (tpfRootIter.hasNext())
									{
										String tpfRoot = (String) tpfRootIter.next();
										
										makefile = locateRemoteMakeFile(cntlFile.getRemoteSystemName(), tpfRoot, makefileName);
										if (makefile != null)
										{
											break;
										}
									}
								}
							}
							if (makefile != null)
							{
								//Get the program name for the makefile
								// and register it with the list							
								TPFMakefileContentObject makefileContent = 
									TPFMakefileLoader.load(ConnectionManager.createConnectionPath(makefile));
								if (makefileContent != null)
								{
									//Only DLM, LLM or untyped makefiles are considered
									String appType = makefileContent.getAppType();
									// Only DLM, LLM or empty app types give programs. The DLM and
									// LLM tests ignore case.
									if (appType.equalsIgnoreCase(ITPFMakeConstants.APP_TYPE_DLM) ||
										appType.equalsIgnoreCase(ITPFMakeConstants.APP_TYPE_LLM) ||
										appType.equals("")) //$NON-NLS-1$
									{
										//Check the additional options for CNTL_SRC option
										//If that exists, then we shouldn't add this to the 
										// list
										boolean isStubMakefile = false;
										Vector addnOptions = makefileContent.getAdditionalOptions();
										if (addnOptions != null)
										{
											Iterator iterator = addnOptions.iterator();
											while (iterator.hasNext())
											{
												String entry = (String) iterator.next();
												// A makefile with any additional option starting
												// with CNTL_SRC is treated as a stub and left out.
												if (entry.startsWith("CNTL_SRC")) //$NON-NLS-1$
												{
													isStubMakefile = true;
													break;
												}
											}
										}	
										if (!isStubMakefile)
										{
											programList.addElement(makefileContent.getProgramName());
										}
									}
								}
							}
						}
					}
				}
			}
		} 
		catch (SystemMessageException e) 
		{
			TPFCorePlugin.getDefault().
			writeMsg(e.getSystemMessage());							
			TPFCorePlugin.writeTrace(
				"TPFProjectUtil", //$NON-NLS-1$
				e.getMessage(),
				275,
				Thread.currentThread()
			);											
		} 
		return programList;
	}

	private static IRemoteFile locateRemoteMakeFile(String hostName, String parentPath, String makefileName) 
	{
		// Returns null after logging when the connection information is invalid. It also returns
		// null when there is no connected result for the path.
		String makefileUNC = ConnectionPath.createUNCPath(hostName, ConnectionPath.appendPaths(parentPath, makefileName));
		try 
		{
			ConnectionPath path = ConnectionManager.createConnectionPathForUNCPath(makefileUNC, ConnectionPath.IS_NOT_DIRECTORY);
			LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(path, false, true);
			return result.getConnectedResult();			
		} catch (InvalidConnectionInformationException e) 
		{	
			//If we can't locate the makefile, don't show anything here
			TPFCorePlugin.getDefault().
			writeMsg(e.getMessageDetails().getSystemMessageInstance());							
			TPFCorePlugin.writeTrace(
				"TPFProjectUtil", //$NON-NLS-1$
				e.getMessage(),
				275,
				Thread.currentThread()
			);										
		}
		return null;
	}

	/**
	   * Return the TPFProject that corresponds to the name of the subproject passed in.
	   * Basically this is doing:  IProject project = getProjectHandle(parentProjectName),
	   *   then doing findTPFContainer(project).
	   * @param project the subproject
	   * @return TPFProject
	   */
	  public static TPFProject findTPFProjectForSubproject(IProject project)
	  {  	
	  	  // Null when the name has no parent part or the parent is not a TPFProject.
	  	  String parentProjectName = TPFModelUtil.extractParentProjectNameFromFullName(project.getName());
	  	  if (parentProjectName != null && parentProjectName.length() > 0)
	  	  {
	  	  	IProject parentProject = TPFProjectUtil.getProjectHandle(parentProjectName);
	  	  	TPFContainer cont = TPFProjectUtil.findTPFContainer(parentProject);
	  	  	if (cont != null && cont instanceof TPFProject)
	  	  	{
		  	  	return (TPFProject)cont;
	  	  	}
	  	  }	  	  
	  	  return null;
	  }
	  
	  /**
	   * Example: a subproject whose parent is "proj" gives "proj/" followed by the subproject name
	   * taken from its full name. A project gives just its name.
	   */
	  public static String getTPFContainerPath(TPFContainer container)
	  {
		  //If we were given a project, return the name of that;
		  //If we were given a subproject, return the full path:
		  // project/subproject
		  String projName = container.getName();
		  if (container instanceof TPFSubproject)
		  {
			  String parentProjName = container.getParentTPFContainer().getName();
			  String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(projName);
			  String path = parentProjName + "/" + subprojName; //$NON-NLS-1$
			  return path;
		  }
		  return projName;
	  }

	  /**
	   * Convert the full name for a TPFSubproject into the path/name using the
	   * raw name
	   * @param subprojFullName the full name of the subproject
	   * @return the path as prj/subprj
	   */
	  public static String getTPFSubprojectPath(String subprojFullName)
	  {
		  // Same "parent/subproject" form as getTPFContainerPath, built only from the full name
		  // without looking up any container.
		  String parentName = TPFModelUtil.extractParentProjectNameFromFullName(subprojFullName);
		  String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(subprojFullName);
		  return parentName + "/" + subprojName; //$NON-NLS-1$
	  }

	  /**
	   * Projects in the build order share the caller's event object itself, while each subproject
	   * gets its own copy. Setting a subproject's target environment therefore never changes the
	   * event used for the project. The map iterates in build order. A container listed twice
	   * keeps its first position and the last event put for it.
	   */
	  public static LinkedHashMap<TPFContainer, MenuEditorEvent> getBuildOrderInformation(TPFProject project, MenuEditorEvent mEvent)
	  {		    					
		  LinkedHashMap<TPFContainer, MenuEditorEvent> result = new LinkedHashMap<TPFContainer, MenuEditorEvent>();
		  Vector<TPFContainer> buildOrder = project.getBuildOrder();
			
		  // have to add in target system properties 
		  TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);
		  
		  for (int i = 0; i < buildOrder.size(); i++) 
		  {
			TPFContainer container = buildOrder.get(i);
			if (container instanceof TPFProject)
			{
				result.put(container, mEvent);
			}
			else
			{
				MenuEditorEvent event = mEvent.createNewCopy();
				TargetSystemUtil.setTargetEnvInfoInEvent(container, event);
				result.put(container, event);
			}			
		  }
		  return result;
	  }

	  /**
	   * Any value that is not a String, or text that Integer.parseInt rejects such as "" or "2a",
	   * yields NO_ORDER. A stored "-99" also reads as NO_ORDER, so it cannot be told apart from a
	   * missing entry.
	   */
	  public static int getOrder(Object buildOrder)
	  {	
		  if (buildOrder != null && buildOrder instanceof String) 
		  {	
			  try
			  {
				  return Integer.parseInt((String) buildOrder);
			  }
			  catch (NumberFormatException e)
			  {
				  return NO_ORDER;
			  }
		  }
		  return NO_ORDER;
	  }
	  
	  /**
	   * @param container
	   * Reset the TPF Build Order property on this TPFContainer to the default value
	   */
	  public static void resetContainerBuildOrderEntry(TPFContainer container)
	  {		
		  // Projects reset to 0. A subproject resets to the number of subprojects of its parent.
		  // With three subprojects it gets 3, one past the positions 0 to 2 that writeBuildOrder
		  // assigns to a list of three, so it does not take a position written for a sibling. The
		  // cast assumes a subproject's parent is a TPFProject.
		  int resetValue = 0;
		  //In the case of the TPFSubproject, the build order ought to rest at its
		  // default position:  the last of all the subprojects.  This
		  // value will not jeopardize build orders of other sibling subprojects.
		  if (container instanceof TPFSubproject)
		  {
			  TPFProject project = (TPFProject)container.getParentTPFContainer();
			  resetValue = project.getSubprojects().size();
		  }
		  IDObject idObj = new IDObject();
		  idObj.setProj(true);
		  idObj.setPropertyID("com.ibm.tpf.core.Build Order"); //$NON-NLS-1$
		  Vector list = new Vector();
		  list.add(new Item("com.ibm.tpf.core.project.build.order", String.valueOf(resetValue))); //$NON-NLS-1$
		  synchronized (ProjectPersistenceManager.getInstance())
		  {
			  container.getPersistenceManager().save(list, idObj);
		  }
	  }
	  
	  public static void importContainerBuildOrderEntry(TPFContainer container)
	  {
		  IDObject idObj = new IDObject();
		  idObj.setProj(true);
		  idObj.setPropertyID("com.ibm.tpf.core.Build Order"); //$NON-NLS-1$
		  Object buildOrder = container.getPersistenceManager().get(idObj, "com.ibm.tpf.core.project.build.order"); //$NON-NLS-1$
		  // if we have no build order value at all, or if the build order value is currently defined as NO_ORDER, then this is a missing build order property entry
		  if (buildOrder == null || !(buildOrder instanceof String))
		  {
			  resetContainerBuildOrderEntry(container);
		  }
		  else
		  {
			  // Valid stored positions are kept. Only missing, non-String or unparsable values, or
			  // "-99", are replaced.
			  if (getOrder(buildOrder) == NO_ORDER)
			  {
				  resetContainerBuildOrderEntry(container);
			  }
		  }
	  }

	  public static void writeBuildOrder(Vector<TPFContainer> result)
	  {
		  IDObject obj = new IDObject();
		  obj.setProj(true);
		  obj.setPropertyID("com.ibm.tpf.core.Build Order"); //$NON-NLS-1$
		  // position always equals i, so each container's stored order is its index in the given
		  // list. The value is saved through each container's own persistence manager.
		  int position = 0;
		  for (int i = 0; i < result.size(); i++) 
		  {
			TPFContainer container = result.get(i);				
			Vector list = new Vector();
			list.add(new Item("com.ibm.tpf.core.project.build.order", String.valueOf(position))); //$NON-NLS-1$
			ProjectPersistenceManager mgr = container.getPersistenceManager();
			mgr.save(list, obj);		  
			position++;
		  }
	  }
	  
	  /**
	   * Return a vector of the systems referenced by the filters in the given
	   *   TPFContainer project.
	   * @param project - the target TPFContainer project
	   * @return A unique set of all the connection names referenced by the
	   *   filters in the project.
	   */
	  public static Vector<String> getAllSystemsReferencedByProject(TPFContainer project)
	  {
	  	// we want each system only once
	  	Vector<String> referencedSystemNames = new Vector<String>();
	  	// Each system name appears once, in the order first seen across the filters. An empty
	  	// vector is returned when there are no filter strings.
	  	Vector<ConnectionPath> filterStrings = getAllFilterStrings(project); 
		if (filterStrings == null || filterStrings.isEmpty())
		{
			return referencedSystemNames;
		}
		Iterator<ConnectionPath> iter = filterStrings.iterator();
		while (iter.hasNext())
		{
			ConnectionPath filterString = iter.next();
			// add if not already there ...
			if (!referencedSystemNames.contains(filterString.getRemoteSystemName()))
			{
				referencedSystemNames.addElement(filterString.getRemoteSystemName());
			}
		}
		
		return referencedSystemNames;
	  }
	  
	  
	  /**
	   * Return a vector of all systems referenced by the filter
	   * @param filter - the filter to examine
	   * @return Vector - A vector of connection names
	   */
	  public static Vector<String> getAllSystemsReferencedByFilter(TPFProjectFilter filter)
	  {
	  	Vector<String> referencedSystemNames = new Vector<String>();
		Vector<ConnectionPath> filterStrings = filter.getFilterStrings(); 
		if (filterStrings == null || filterStrings.isEmpty())
		{
			return referencedSystemNames;
		}
		Iterator<ConnectionPath> iter = filterStrings.iterator();
		while (iter.hasNext())
		{
			ConnectionPath filterString = iter.next();
			// add if not already there ...
			if (!referencedSystemNames.contains(filterString.getRemoteSystemName()))
			{
				referencedSystemNames.addElement(filterString.getRemoteSystemName());
			}
		}
	  	return referencedSystemNames;
	  }
	  
	  /**
	   * Never null. Null filters and empty string lists are skipped, and strings are kept in
	   * filter order with duplicates.
	   */
	  public static Vector<ConnectionPath> getAllFilterStrings(TPFContainer project)
	  {
	  	Vector<ConnectionPath> allFilterStrings = new Vector<ConnectionPath>();
	  	if (project != null)
	  	{
			Vector<TPFProjectFilter> filters = project.getFilters();
		  
			if (filters != null && !filters.isEmpty())
			{
				Iterator<TPFProjectFilter> iter = filters.iterator();
				while (iter.hasNext())
				{
					TPFProjectFilter filter = iter.next();
					if (filter != null)
					{
						Vector<ConnectionPath> filterStrings = filter.getFilterStrings();
						if (filterStrings != null && !filterStrings.isEmpty())
						{
							allFilterStrings.addAll(filterStrings);
						}
					}
				}
			}
	  	}
	  	return allFilterStrings;	  	
	  }
	  
	  /**
	   * Can name be used as a new project or subproject name?
	   * @param name New project or subproject name.
	   * @param isForSubproject For a new subproject
	   * @return Status object telling whether name can be used as a project or subproject name.
	   */
	  public static IStatus isValidContainerName(String name, boolean isForSubproject)
	  {
		  // The preference list is loaded into listItem, and each item is a disallowed substring.
		  // A zero-length item is tested as a single space and reported with the space-character
		  // text.
		  ListItem listItem = new ListItem(null);
		  Vector list = new Vector();
		  list.addElement(new Item("DLM_List_TextTPF_Validation_Suffix", listItem)); //$NON-NLS-1$
		  
		  PreferencePersistenceManager persMgr = PreferencePersistenceManager.getInstance();
	      IDObject idObj = new IDObject();
	      idObj.setPropertyID("TPF_Validation"); //$NON-NLS-1$
	      if (persMgr.load(idObj, list))
	      {
	    	  String[] disallowedChars = listItem.getItems();
	    	  if (disallowedChars != null && disallowedChars.length > 0)
	    	  {
	    		  for(int i = 0; i < disallowedChars.length; i++)
	    		  {
	    			  boolean isSpace = false;
	    			  if(disallowedChars[i].length() == 0)
	    			  {
	    				  isSpace = true;
	    			  }
	    			String message = null;
	    			if (name.contains(isSpace ? " " : disallowedChars[i])) //$NON-NLS-1$
	    			{
    					if (isForSubproject)
    					{
	    					message = NLS.bind(DialogUtilResources.getString("TPFProjectUtil.invalidSubprojectNameMessage"),
	    					  isSpace ?  DialogUtilResources.getString("TPFProjectUtil.spaceChar") : disallowedChars[i]);
    					}
    					else
    					{
	    					message = NLS.bind(DialogUtilResources.getString("TPFProjectUtil.invalidProjectNameMessage"),
	    					  isSpace ?  DialogUtilResources.getString("TPFProjectUtil.spaceChar") : disallowedChars[i]);
    					}
	    				// The first disallowed entry found ends the check with an error naming it.
	    				return new Status(IStatus.ERROR, "com.ibm.tpf.core", message); //$NON-NLS-1$
	    				 
	    			}				 
	    		  }
	    	  }
	      }
	      // Also OK when the preference cannot be loaded or the list is empty.
	      return new Status(IStatus.OK, "com.ibm.tpf.core", null); //$NON-NLS-1$
	  }

}
