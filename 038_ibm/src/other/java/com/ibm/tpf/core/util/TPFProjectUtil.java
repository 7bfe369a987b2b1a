package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods related to the creation and lookup of TPF projects
 * and their build files.
 */
public class TPFProjectUtil
{
	public static final String Copyright =
		"(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Create a new TPF project using the given project name and
     * creation properties
     * @param projectName the name of the TPF project being created
     * @param projectProperties the properties of the new project
     * @param monitor the status monitor for the wizard to show progress as
     * 	the project is being created.
     * @return the TPFProject object that represents the new project
     */ 
    public static final TPFProject createTPFProject(String projectName, 
    		Properties projectProperties, IProgressMonitor monitor)
    	throws CoreException
    {
    	// A null monitor is replaced so the creation steps can report progress without null
    	// checks.
    	monitor = Util.checkNullMonitorFor(monitor);
    	
        // get a project handle 
        IProject newProject = getProjectHandle(projectName);
        
        // get the workspace runnable to create the project
        IWorkspaceRunnable operation = 
        	getCreateProjectWorkspaceRunnable(newProject, projectProperties);

    	// perform the operation
		Util.performWorkspaceRunOperation(operation, monitor);
		
    	// retrieve an instance of the TPFProject object that represents the TPF
    	// project we created
    	TPFProject tpfProject = findTPFProject(newProject);
    	
        // Null if the resource found for the new project is not a TPF project.
        return tpfProject;
    }

    /**
     * Create a new TPF project using the given project name and
     * creation properties
     * @param projectName the name of the TPF project being created
     * @param projectProperties the properties of the new project
     * @param runnableContext the run context that the status of the operation
     * 	is run in (i.e. wizard, progress monitor, etc.)
     * @param shell the parent shell to use
     * @return the TPFProject object that represents the new project, or null
     * 	if the creation operation could not be prepared
     */ 
    public static final TPFProject createTPFProject(String projectName, 
    		Properties projectProperties, 
    		IRunnableContext runnableContext,
    		Shell shell)
    {
        // get a project handle 
        IProject newProject = null;
    	IWorkspaceModifyOperationInstance operation = null;
        
        // Preparing the operation only obtains handles and a description, so a failure here is
        // reported in a popup with TPFC4050 and returns null before the workspace is changed.
        try
        {
            newProject = getProjectHandle(projectName);

            // get the workspace runnable to create the project
            operation = getCreateProjectOperationInstance(newProject, projectProperties);
        }
    	catch (Exception e)
    	{
    		Util.handleExceptionWithPopUp(shell, "TPFC4050", e); //$NON-NLS-1$
    		return null;
    	}

    	// perform the operation
    	Util.performWorkspaceModifyOperationWithUI(runnableContext, operation, "TPFC4051", shell); //$NON-NLS-1$
		
    	// retrieve an instance of the TPFProject object that represents the TPF
    	// project we created
    	TPFProject tpfProject = findTPFProject(newProject);
    	
        return tpfProject;
    }

    /** 
     * Returns a workspace runnable that creates the TPF project.
     */
    private static IWorkspaceRunnable getCreateProjectWorkspaceRunnable(
    		final IProject newProject, 
    		Properties projectProperties) throws CoreException
    {
    	IProjectDescription description = getProjectDescription(newProject);
    	
        IWorkspaceRunnable operation = new IWorkspaceRunnable()
		{
		    public void run(IProgressMonitor monitor) throws CoreException {
		        // The description is built when the runnable is made and used only when it runs.
		        createTPFProject(description, newProject, monitor);
		    }
		};
		return operation;
    }

    /** 
     * Returns a workspace modify operation that creates the TPF project.
     */
    private static IWorkspaceModifyOperationInstance getCreateProjectOperationInstance(
    		final IProject newProject, 
    		Properties projectProperties) throws CoreException
    {
    	IProjectDescription description = getProjectDescription(newProject);
    	
    	IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
		{
    		public void executeOperation(IProgressMonitor monitor) 
    				throws CoreException, InvocationTargetException, InterruptedException
    		{
                createTPFProject(description, newProject, monitor);
    		}
		};
		return operation;
    }

    /**
     * Create a new TPF project in the workspace: creates and opens the
     * project and adds the TPF project nature.
     * @param description the description of the project to create
     * @param projectHandle the IProject to create
     * @param monitor the progress monitor
     */
    public static final void createTPFProject(IProjectDescription description,
    		IProject projectHandle, IProgressMonitor monitor) throws CoreException
    {
    	try
    	{
    		monitor = Util.checkNullMonitorFor(monitor);
    		// The total of 2000 units is split into four steps that report 500 each, so progress
    		// reaches exactly 2000 after the existence check. Changing one step's share means
    		// keeping the sum equal to this total.
    		monitor.beginTask("ProjectWizard.progress.title", 2000); //$NON-NLS-1$
    		
    	    // create the new project operation
            monitor.subTask("ProjectWizard.progress.title.create"); //$NON-NLS-1$
            projectHandle.create(description, monitor);
            monitor.worked(500);
            // Checked after each step so a cancel stops before the next workspace change. A cancel
            // after this point leaves the project created but not yet opened or given the nature.
            Util.checkCanceled(monitor);
            Util.sleep();

            // open the new project operation
            monitor.subTask("ProjectWizard.progress.title.open"); //$NON-NLS-1$
            projectHandle.open(monitor);
            monitor.worked(500);
            Util.checkCanceled(monitor);
            Util.sleep();
    	
        	monitor.subTask("ProjectWizard.progress.title.nature"); //$NON-NLS-1$
        	
            // add the TPF nature to the new project's description
            String[] natures = new String[] {"com.ibm.tpf.core.TPFProjectNature"}; //$NON-NLS-1$
            // This replaces the whole nature list with the single TPF nature. isTPFProject tests
            // the same identifier, so the two strings must stay equal.
            description.setNatureIds(natures);
    		// Applied to the open project; the create call above used the same description before
    		// any nature was set.
    		projectHandle.setDescription(description, monitor);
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
    		// Runs on success, failure and cancellation alike, so the task begun above is always
    		// ended.
    		monitor.done();
    	}   	    	
    }

    /**
     * Deletes the given project, including its contents, if it exists.
     * @param project the IProject to delete
     */
    private static final void deleteProject(IProject project, 
    		IProgressMonitor monitor) throws CoreException  
    {
        if (project == null)
            return;

        if (((IResource)project).exists())
            project.delete(true, true, monitor);
    }
    
    /**
     * Returns an IProjectDescription
     */
    private static final IProjectDescription getProjectDescription(IProject newProject)
    {
    	IWorkspace workspace = ResourcesPlugin.getWorkspace();
    	IProjectDescription description =workspace.newProjectDescription(((IResource)newProject).getName());
    	
    	// A null location makes Eclipse place the project in its default location under the
    	// workspace root.
    	description.setLocation(null);
    	return description;
    }
    
    /** 
     * A static method to return a project handle given the name of the TPF project whose 
     * handle is to be retrieved.  Note that a project handle does NOT mean that the project
     * actually exists in the workspace.  Handles are just simple handles which can be
     * used to look for information about the requested project or perform some
     * operations on the requested project.
     * 
     * @param projectName the name of the project.
     * @return the project handle for the given name.
     */
    public static IProject getProjectHandle(String projectName)
    {
        // get the IWorkspaceRoot
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        // get the IProject handle
        IProject newProject = root.getProject(projectName);
        
        return newProject;
    }
    
    /**
     * Given an IProject, will return the TPFProject object that
     * represents the TPF project.  If the IProject is not a TPF 
     * project or if there is no TPF project associated with the
     * given IProject, then null will be returned
     */
    public static final TPFProject findTPFProject(IProject project)
    {
        AbstractTPFRootResource tpfResource = SelectionUtil.findTPFResource(project, true);
        // resource type 1 is a TPF project
        if(tpfResource != null && tpfResource.getType() == 1)
        {
            // The cast relies on resources of type 1 being TPFProject instances.
            return (TPFProject)tpfResource; 
        }
        else
        {
            return null;
        }
    }

    /**
     * Return the TPF project nature setting for the given project.
     */ 
    public static final boolean isTPFProject(IProject project) throws CoreException
    {
    	return project.hasNature("com.ibm.tpf.core.TPFProjectNature"); //$NON-NLS-1$
    }    
  
    /**
     * Returns the project's build control file as a TPFFile, or null if
     * the remote file could not be resolved.
     * 
     * @param project the TPF project from which we're trying to get the
     * control file
     * @exception SystemMessageException if the control file cannot be located
     */    
	public static TPFFile getProjectTPFMakeControlFileAsTPFFile(TPFProject project) 
			throws SystemMessageException
	{
	    TPFFile tpfFile = null;
		SystemMessage msg = null;
	    // A SystemMessageException from this lookup, such as for a null project or a missing
	    // working directory, propagates unchanged.
	    ConnectionPath controlFile = getProjectTPFMakeControlFile(project);

	    // must convert the connection path to a primitive file
	    if(controlFile != null)
	    {
	        LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(controlFile, false, true);
	        IRemoteFile file = find_result.getConnectedResult();
	        if(file != null)
	        {
	        	ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFor(file);
	        	// A file with no supported base item gives null without any error message.
	        	if(baseItem != null)
	        	{
		            // Create a TPFFile object representing the primitive
		            tpfFile = new TPFFile(baseItem); 
		            tpfFile.setParentTPFProject(project);	        		
	        	}
	        }
	        else
	        {
	        	// find the substituted message
				SystemMessagePackage pkg = ((LocateFileOrFolderResult)find_result).getErrorReason();
	        	// If the lookup gives neither a file nor an error reason, nothing is thrown and
	        	// null is returned.
	        	if(pkg != null)
	        	{
	        		msg = pkg.getSystemMessageInstance();
	        	}
	        }
	    }
	    
		if(msg != null)
		{
			throw new SystemMessageException(msg);
		}
	    
		// Null here means the control file could not be turned into a TPFFile and no message
		// explains why.
		return tpfFile;
	}

	
    /**
     * Returns the connection path for the selected project's control file.
     * The returned connection path's filter is set as: maketpf.cntl.
     * If the project properties specify an external control file, a
     * connection path to that file on the working directory's remote
     * system is returned instead.
     * 
     * @param project the TPF project from which we're trying to get the
     * 		control file
     * @exception SystemMessageException if the control file cannot be determined
     */
    public static ConnectionPath getProjectTPFMakeControlFile(TPFProject project) throws SystemMessageException
    {
        ConnectionPath controlFile = null;
		SystemMessage msg = null;
		
    	if(project != null)
    	{
            ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
            
            // check if the project is set to use an external control file
            if(remoteWorkingDir != null && isProjectUsingExternalCntlFile(project))
            {
            	// get the control file name
            	String externalCntlFileName = getProjectExternalCntlFileName(project);
            	try
            	{
					// The external name is joined to the remote system of the working directory,
					// so the external file is looked for on that same system.
					String UNCPath = ConnectionPath.createUNCPath(remoteWorkingDir.getRemoteSystemName(), externalCntlFileName);
	            	
            		// create the connection path (of file type) for the specified UNC path.
	            	controlFile = ConnectionManager.createConnectionPathForUNCPath(UNCPath , 1);            		
            	}
            	catch(InvalidConnectionInformationException e)
            	{
            		// Converted so callers handle only SystemMessageException.
            		throw new SystemMessageException(e.getMessageDetails().getSystemMessageInstance());
            	}
            }
            else if(remoteWorkingDir != null)
            {
                // get the connection path to the maketpf.cntl file
                controlFile = new ConnectionPath(remoteWorkingDir);
                controlFile.setFilter("maketpf.cntl"); //$NON-NLS-1$            	
            }
            else
            {
            	// The config file lookup uses the same message TPFC4100; the substituted file name
            	// tells them apart.
            	msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4100"); //$NON-NLS-1$
            	msg.makeSubstitution("maketpf.cntl"); //$NON-NLS-1$
            }
        }
        else
        {
        	// A null project is reported as TPFC4093 rather than returning null.
        	msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4093"); //$NON-NLS-1$
        }

		// Failures are collected into msg and thrown in one place, so every failure path here
		// leaves through a SystemMessageException.
		if(msg != null)
		{
			throw new SystemMessageException(msg);
		}
        
        return controlFile;
    }
 
    /**
     * Returns true if the given project is set to use an external
     * build control file
     * 
     * @param project the project whose properties we'll be searching for
     * 	the external control file
     * @return true if the project is set to use an external control file
     */
    private static boolean isProjectUsingExternalCntlFile(TPFProject project)
    {
		// The setting is stored as a table: a Vector of row Vectors whose first cell holds the
		// selected option. Any other shape, an empty table or a different value counts as not
		// using an external file.
		Object loaded = project.load("com.ibm.tpf.core.make.build.list", //$NON-NLS-1$
				"TPF_Make_Build_List_Cntl_File_Selection"); //$NON-NLS-1$
		if (loaded != null && loaded instanceof Vector)
		{
			Vector rows = (Vector) loaded;
			if (!rows.isEmpty())
			{
				Object firstRow = rows.elementAt(0);
				if (firstRow != null && firstRow instanceof Vector)
				{
					Vector row = (Vector) firstRow;
					if (!row.isEmpty())
					{
						Object firstCell = row.elementAt(0);
						if (firstCell != null && firstCell instanceof String)
						{
							String value = (String) firstCell;
							if (value
									.equals("TPF_Make_Build_List_Use_Ext_Cntl_File")) //$NON-NLS-1$
							{
								return true;
							}
						}
					}
				}
			}
		}
	
		return false;
    }
    
    /**
     * Returns the user-specified name of the build control file
     * that will be used in place of the maketpf.cntl file.
     * 
     * @param project the project that we're to get the control file from
     * @return the external control file name--an empty string if one could
     * 	not be found.
     */
    private static String getProjectExternalCntlFileName(TPFProject project)
    {
    	String extCntlFileName = ""; //$NON-NLS-1$
        Object obj = project.load("com.ibm.tpf.core.make.build.list", //$NON-NLS-1$
        	"TPF_Make_Build_List_Ext_Cntl_File"); //$NON-NLS-1$
		// A missing value or one that is not a String leaves the empty default.
		if(obj != null && obj instanceof String)
		{
			extCntlFileName = (String)obj;
		}
        
        return extCntlFileName;
    }  
     
    /**
     * Returns the connection path for the selected project's configuration file.
     * The returned connection path's filter is set as: maketpf.cfg.
     * @param project the TPF project from which we're trying to get the
     * config file
     * @exception SystemMessageException if the config file cannot be determined
     */
    public static ConnectionPath getMakeTPFConfigFile(TPFProject project) throws SystemMessageException
    {
        ConnectionPath cfgFile = null;
        SystemMessage msg = null;
        
    	if(project != null)
    	{
            ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
            // Unlike the control file, the config file has no external override and is always
            // taken from the remote working directory.
            if(remoteWorkingDir != null)
            {
                // get the connection path to the maketpf.cfg file
            	cfgFile = new ConnectionPath(remoteWorkingDir);
            	cfgFile.setFilter("maketpf.cfg"); //$NON-NLS-1$
            }
            else
            {
            	msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4100"); //$NON-NLS-1$
            	msg.makeSubstitution("maketpf.cfg"); //$NON-NLS-1$
            }
        }
        else
        {
        	msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4093"); //$NON-NLS-1$
        }

		if(msg != null)
		{
			throw new SystemMessageException(msg);
		}
        
        return cfgFile;
    }        
}
