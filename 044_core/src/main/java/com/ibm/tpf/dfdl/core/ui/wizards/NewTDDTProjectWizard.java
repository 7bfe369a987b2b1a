package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.IWorkspaceModifyOperationInstance;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.dfdl.core.TPFDFDLProjectSupport;
import com.ibm.tpf.dfdl.core.generators.TDDTGeneratorsUtil;
import com.ibm.tpf.dfdl.core.model.LoadFileObject;
import com.ibm.tpf.dfdl.core.model.ProjectLoadFile;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewTDDTProjectWizard extends Wizard implements INewWizard, IExecutableExtension
{
	private final String DOUBLE_BACK_SLASH = "\\\\";

	private NewTDDTProjectWizardMainPage	tddtProjectMainPage = null;

	/** add a flag to track if new project creation was successfully **/
	private boolean createdSuccessfully = true;

	private IConfigurationElement _configurationElement;

	/**
	 * Default constructor
	 */
	public NewTDDTProjectWizard()
	{
		super();
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages()
	{
		tddtProjectMainPage = new NewTDDTProjectWizardMainPage();
		tddtProjectMainPage.setWizard(this);
		addPage(tddtProjectMainPage);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish()
	{
		// Nothing is created unless the load file page validates.
		boolean ok = tddtProjectMainPage.loadfileComposite.validatePage();

		if (ok)
		{
			ok = createNewProject();
		}
        // True when an existing load file is to be copied; listeners receive it along with the
        // association.
        boolean refresh = tddtProjectMainPage.loadfileComposite.getLoadFileToCopy() != null;

		if (ok)
		{
		    // let any listeners know a new tddt project has been associated
		    // with a tpf project
	        MakeConfigurationChangesBroadcaster.getInstance().broadcastTPFProjectAssociated(tddtProjectMainPage.getSelectedProject(),
	        		                 tddtProjectMainPage.getProjectHandle(), refresh);
		}

		return ok;
	}

	/**
	 * This is unused for this wizard.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}

    /**
     * Store the configuration element in case we need it later.
     *
     * @param config
     * @param propertyName
     * @param data
     */
    public void setInitializationData(IConfigurationElement config,
            String propertyName, Object data) throws CoreException
    {
        _configurationElement = config;
    }

    public String getWindowTitle()
    {
        return TDDTWizardsResources.getString("NewTDDTProjectWizard.title");
    }

    /**
     * Performs the task of creating the new TDDT project.
     *
     * @return true if new project is created successfully; otherwise, false
     */
    private boolean createNewProject()
    {
        /* default to true before we attempt this */
        createdSuccessfully = true;

        // Resetting the flag just before this call keeps a failure from an earlier Finish from
        // carrying over.
        performWorkspaceModifyOperation();

        return createdSuccessfully;
    }

    /**
     * Runs the project creation as a WorkspaceModifyOperation on this wizard.
     */
    public void performWorkspaceModifyOperation()
    {
        IWorkspaceModifyOperationInstance op = new IWorkspaceModifyOperationInstance() {
            public void executeOperation(IProgressMonitor monitor)
                    throws CoreException, InvocationTargetException,
                    InterruptedException
            {
                doPerformWorkspaceModifyOperation(monitor);
            }
        };

        // The operation runs inside the wizard container. doPerformWorkspaceModifyOperation only
        // ever clears createdSuccessfully, so createNewProject reads the flag after this call
        // returns.
        Util.performWorkspaceModifyOperationWithUI(getContainer(), op, null, getShell());
    }

    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor)
            throws CoreException, InterruptedException, InvocationTargetException
    {
        IProject newProject = tddtProjectMainPage.getProjectHandle();

        createProject(newProject);

        // createProject gives no result of its own, so the project's existence is the only check
        // that it was created.
        if (newProject.exists())
        {
            /** Project is successfully created. Now set the TPF Project **/
            TPFProject associatedTPFProject = tddtProjectMainPage.getSelectedProject();

            // This is false only when the TDDT resource cannot be found for the new project.
            boolean linuxConnected= setTPFProject(newProject, associatedTPFProject);

            if (!linuxConnected){

                createdSuccessfully = false;

            } else
            {
                // create a handle to the project load file
                ProjectLoadFile plf = new ProjectLoadFile();
                plf.setProjLFName(tddtProjectMainPage.loadfileComposite.lc.getFileNameWithSuffix());
                plf.setProjLFPath(tddtProjectMainPage.loadfileComposite.lc.getLocation());
                LoadFileObject lf =  new LoadFileObject(plf);
                // store the basic information we know about the project load file
                boolean setLF = setProjectLoadFile(newProject, lf);
                // try to create the project load file here so that we know it
                // does exist
                setLF = createProjectLoadFile();
                if (!setLF){
                	createdSuccessfully = false;
                }
            }
        } else {

            createdSuccessfully = false;
        }
    }

    /**
     * Creates the new project, at the chosen location if it is not the default one.
     *
     * @param newProject
     * @throws CoreException
     */
    private void createProject(IProject newProject) throws CoreException
    {
	    IPath defaultPath = Platform.getLocation();
	    IPath newPath = tddtProjectMainPage.getLocationPath();

	    // Passing null instead of the workspace location lets the project go to the default
	    // location; only a different path is handed on.
	    if ( newPath.equals(defaultPath)) {
	    	newPath = null;
	    }
    	TPFDFDLProjectSupport.createProject(newProject.getName(), newPath);
    }

    /**
     * Associates the TPF project with the TDDT project.
     *
     * @param newProject
     * @param aTPFProj
     * @return false if the TDDT project could not be found; otherwise, true
     */
    private boolean setTPFProject(IProject newProject, TPFProject aTPFProj)
    {
        // A null argument or a missing project still returns true; only a failed TDDT lookup
        // counts as failure.
        if (newProject != null && newProject.exists() && aTPFProj != null)
        {
            TDDTProject tddtProject = TDDTUtil.findTDDTResource(newProject, true);

            if (tddtProject == null)
            {
                return false;
            }

            tddtProject.setTPFProject(aTPFProj);
        }

        return true;
    }

    /**
     * Returns false for a null project or when no TDDT resource is found for it.
     */
    private boolean setProjectLoadFile(IProject newProject, LoadFileObject lfObj)
    {
        if (newProject != null)
        {
            TDDTProject tddtProject = TDDTUtil.findTDDTResource(newProject, true);

            if (tddtProject == null)
            {
                return false;
            }

            tddtProject.setLoadFileObject(lfObj);
            return true;
        }

        return false;
    }

    /** if Project load file information was given, make sure we can write
     * the project load file information **/
    private boolean createProjectLoadFile()
    {
        boolean sucessful = false;

    	String location = tddtProjectMainPage.loadfileComposite.lc.getLocation();
        String fileName = tddtProjectMainPage.loadfileComposite.lc.getFileNameWithSuffix();
        TDDTProject project = TDDTUtil.findTDDTResource(tddtProjectMainPage.getProjectHandle(),  true);
        // The remote system name of the selected TPF project's working directory locates the load
        // file.
        String device = tddtProjectMainPage.tpfProjComposite.getSelectedProject().getRemoteWorkingDir().getRemoteSystemName();
        

    	boolean exists = TDDTGeneratorsUtil.checkExists(project, location, fileName, device);

        if (! exists) {

        	try {


                // Builds a UNC-style path of two backslashes, the remote system name, the
                // directory and the file name: "\\" + device + location + "/" + fileName.
                String uncPath = DOUBLE_BACK_SLASH+device+location+"/"+fileName;

                ConnectionPath cp = ConnectionManager.createConnectionPath(uncPath, ConnectionPath.IS_NOT_DIRECTORY);

                LocateBaseFileOrFolderResult  rf = ConnectionManager.getBaseItemFromConnectionPath(cp, false , false);

                ISupportedBaseItem newFile = rf.getResult();

//              "DOUBLE SLASH" returns RemoteFile as parent
        		ISupportedBaseItem parentItem = newFile.getParent();

                try {
					newFile = parentItem.createChildFile(fileName);

				} catch (SystemMessageException e) {
					newFile = null;
					e.printStackTrace();
				}
                if (newFile != null) {
                	sucessful =true;

                    // When a load file to copy was chosen, success depends on the copy alone, not
                    // just on creating the empty file.
                    if (tddtProjectMainPage.loadfileComposite.getLoadFileToCopy() != null)
                    {
                    	// until proven true
                    	sucessful=false;

                        String copyFromPath = DOUBLE_BACK_SLASH+device+ tddtProjectMainPage.loadfileComposite.getLoadFileToCopy();
                        ConnectionPath copyFromCP = ConnectionManager.createConnectionPath(copyFromPath, ConnectionPath.IS_NOT_DIRECTORY);

                        LocateBaseFileOrFolderResult  r = ConnectionManager.getBaseItemFromConnectionPath(copyFromCP, false , true);

                        if (r.getResult() != null)
                        {

                        	IFile newf = newFile.getLocalReplica();

                			// The chosen file's contents are copied through the local replicas,
                			// keeping local history, and newFile is then saved.
                			newf.setContents(r.getResult().getLocalReplica().getContents(), IResource.KEEP_HISTORY, new NullProgressMonitor());

                			newFile.save(false);

                			sucessful=true;
                        }
                    }

                }

        	} catch (InvalidConnectionInformationException e) {
    			// A connection or workspace error always counts as failure, even after a file was
    			// created.
    			sucessful=false;
    			e.printStackTrace();
    		} catch (CoreException e) {
    			sucessful=false;
    			e.printStackTrace();
    		}
        }

        // Any failure here sets the page error message; the caller then marks the whole creation
        // as failed.
        if (!sucessful) {
        	tddtProjectMainPage.setErrorMessage(TDDTWizardsResources.getString("NewTDDTProjectWizardMainPage.CantWriteLoadFile")); //$NON-NLS-1$
        }

        return sucessful;
    }
}
