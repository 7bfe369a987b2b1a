/*
 * Creates a new workspace project for toolkit configuration data through a one-page wizard, then
 * seeds it with starter files. addPages builds the standard project-name page, and performFinish
 * later reads the name and location from that page. performFinish creates the project with an
 * added nature id and opens it. It writes tpftoolkit_config.xml with default elements, copies
 * plug-in templates into workstation and workstation/deploy, and adds .temp/site.xml. All of that
 * runs inside one WorkspaceModifyOperation executed by the wizard container. Errors are traced and
 * shown, and they keep the wizard open.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.core.util.IWorkspaceModifyOperationInstance;

import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * The new project wizard for creating a TPF Toolkit 
 * configuration project.
 */
public class NewTPFToolkitConfigProjectWizard extends Wizard implements INewWizard
{
    /**
     * Initializer.
     */
    public NewTPFToolkitConfigProjectWizard() {  }
    
    /**
     * 
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, 
     *                                            org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) { }
    
    /**
     * Retrieves the title for the window.
     * 
     * @see org.eclipse.jface.wizard.Wizard#getWindowTitle()
     */
    public String getWindowTitle()
    {
        // The same string serves as the error dialog title in performFinish.
        return Messages.NewTPFToolkitConfigProjectWizard_newTKConfigProject;
    }
    
    /**
     * Assigned only in addPages. performFinish dereferences it, so the page must have been added
     * before finish is pressed.
     */
    private WizardNewProjectCreationPage mainPage;
    
    /**
     * 
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages()
    {
    	// The page name is an internal identifier for the wizard, not display text.
    	mainPage = new WizardNewProjectCreationPage("tpftkConfigProjectName");		 //$NON-NLS-1$
    	mainPage.setTitle(Messages.NewTPFToolkitConfigProjectWizard_tkConfigProj);
    	mainPage.setMessage(Messages.NewTPFToolkitConfigProjectWizard_tkConfigProj);
    	mainPage.setDescription(Messages.NewTPFToolkitConfigProjectWizard_setProjName);
    	 
    	// The banner image comes from the plug-in's own bundle entry, not from the workspace.
    	mainPage.setImageDescriptor(ImageDescriptor.createFromURL(
    	        TPFAdminUpdateSitePlugin.getDefault().getBundle().getEntry("icons/wizban/tpf_config_proj_wizban.png"))); //$NON-NLS-1$

    	addPage(mainPage);
    }
    
    /**
     * Creates and opens the project, adds the configuration nature, and seeds it with the config
     * file and template files. Returns false and reports the error when creation fails, so the
     * wizard stays open.
     */
    public boolean performFinish()
	{
        try
        {
		// The anonymous operation captures mainPage and does no work here. It runs only when the
		// WorkspaceModifyOperation below is executed by the container.
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
    			{
    	    public void executeOperation(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException
    			{
    				// create the project
    				IProject project = mainPage.getProjectHandle();
    				IWorkspace workspace = ResourcesPlugin.getWorkspace();
    				IProjectDescription description = workspace.newProjectDescription(mainPage.getProjectName());
    				// A null location means the project goes in the default workspace location.
    				// Otherwise the user's chosen path is used.
    				if (mainPage.useDefaults())
    					description.setLocation(null);
    				else 
    					description.setLocation(mainPage.getLocationPath());
    				
    				// set the nature for the project
    	            String[] natures = description.getNatureIds();
    	            // The new id is appended to whatever the description already lists. With a
    	            // fresh description holding 0 ids, newNatures has length 1 and contains only
    	            // the toolkit config nature.
    	            String[] newNatures = new String[natures.length + 1];
    	            System.arraycopy(natures, 0, newNatures, 0, natures.length);
    	            newNatures[natures.length] = "com.ibm.tpf.administrator.updatesite.toolkitConfigProjectNature"; //$NON-NLS-1$
    	            description.setNatureIds(newNatures);
    				// The project must be created and then opened before any file or folder inside
    				// it can be created.
    				project.create(description, monitor);
    				project.open(monitor);
    				
    				// create the tpftoolkit_config.xml file
    				IFile tpftkConfigFile = project.getFile("tpftoolkit_config.xml"); //$NON-NLS-1$
    	            // Seeding happens only if the config file is absent. Otherwise control skips
    	            // to the final refresh.
    	            if (tpftkConfigFile == null || !tpftkConfigFile.exists())
    				{
    		            // An empty file is created first so the workspace resource exists. The XML
    		            // is then written through java.io, outside the workspace API.
    		            tpftkConfigFile.create(new ByteArrayInputStream(new byte[0]), true, monitor);
    		            try
    		            {
    			            // The root element gets three children: an empty SupportedTKVersion,
    			            // ForceUpdateIfAvail with enabled="true", and an empty MoreDetailsURL.
    			            XMLMemento xmlConfigFile = XMLMemento.createWriteRoot(
    			            		"TPFToolkitConfigurationFile"); //$NON-NLS-1$
    			            IMemento supportedTKVersion = 
    			            	xmlConfigFile.createChild(
    			            			"SupportedTKVersion"); //$NON-NLS-1$
    			            supportedTKVersion.putTextData(""); //$NON-NLS-1$
    			            IMemento forceUpdateIfAvail = 
    			            	xmlConfigFile.createChild(
    			            			"ForceUpdateIfAvail"); //$NON-NLS-1$
    			            forceUpdateIfAvail.putBoolean("enabled", true); //$NON-NLS-1$
    			            IMemento moreDetails = 
    			            	xmlConfigFile.createChild(
    			            			"MoreDetailsURL"); //$NON-NLS-1$
    			            moreDetails.putTextData(""); //$NON-NLS-1$
    			            // The file is written directly on disk at the resource's absolute
    			            // location, so the workspace does not see the new contents until the
    			            // refresh that follows.
    			            xmlConfigFile.save(new FileWriter(
    			            		tpftkConfigFile.getRawLocation().makeAbsolute().toFile()));
    			    		tpftkConfigFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());

    			            // copy the deploy folder from templates to the new project
    			            IFolder workstationFolder = project.getFolder("workstation");			//$NON-NLS-1$
    			            // The folder is created with force true and as a local resource. The
    			            // deploy folder inside it can only be made once this folder exists.
    			            workstationFolder.create(true, true, monitor);
    			    		IFolder deployFolder = workstationFolder.getFolder("deploy");			//$NON-NLS-1$
    			    		deployFolder.create(true, true, new NullProgressMonitor());
    			            IFile startupFile = deployFolder.getFile("startup.bat");				//$NON-NLS-1$
    			    		// The startup script is copied from /templates/deploy in the plug-in
    			    		// bundle. IFile.create reads the opened stream as the new file's
    			    		// contents.
    			    		startupFile.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/deploy/startup.bat").openStream(), true, monitor);		//$NON-NLS-1$
    			    		startupFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    			            // copy the workstation files from templates to the new project
    			    		IFile afterCopy = workstationFolder.getFile(
    			    				"ENT_after_copy_scriptname.txt"); //$NON-NLS-1$
    			    		// The same pattern repeats for the five ENT_ text files: each is
    			    		// copied from /templates in the bundle into the workstation folder and
    			    		// then refreshed.
    			    		afterCopy.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/ENT_after_copy_scriptname.txt").openStream(), true, monitor);  //$NON-NLS-1$
    			    		afterCopy.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    			    		IFile delete = workstationFolder.getFile(
    			    				"ENT_delete_list.txt"); //$NON-NLS-1$
    			    		delete.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/ENT_delete_list.txt").openStream(), true, monitor); //$NON-NLS-1$
    			    		delete.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		
    			    		IFile deleteList = workstationFolder.getFile(
    			    				"ENT_feature_delete_list.txt"); //$NON-NLS-1$
    			    		deleteList.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/ENT_feature_delete_list.txt").openStream(), true, monitor); //$NON-NLS-1$
    			    		deleteList.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    			    		IFile hostCopy = workstationFolder.getFile(
    			    				"ENT_host_copy_list.txt"); //$NON-NLS-1$
    			    		hostCopy.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/ENT_host_copy_list.txt").openStream(), true, monitor); //$NON-NLS-1$
    			    		hostCopy.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    			    		IFile workstationCopy = workstationFolder.getFile(
    			    				"ENT_workstation_copy_list.txt"); //$NON-NLS-1$
    			    		workstationCopy.create(TPFAdminUpdateSitePlugin.getDefault().getBundle().getResource(
    			    				"/templates/ENT_workstation_copy_list.txt").openStream(), true, monitor); //$NON-NLS-1$
    			    		workstationCopy.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		// The parent folders are refreshed after their children are written so
    			    		// the tree shows every new file.
    			    		deployFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		workstationFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    			    		// The hidden .temp folder gets an empty site.xml, because create with
    			    		// a null stream makes a zero-length file.
    			    		IFolder tempFolder = project.getFolder(".temp");//$NON-NLS-1$
    			    		tempFolder.create(true, true, monitor);
    			    		tempFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		IFile site = tempFolder.getFile("site.xml");//$NON-NLS-1$
    			    		site.create(null, true, monitor);
    			    		site.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		tempFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			    		
    			    		// A last deep refresh of the whole project inside the seeding block
    			    		// syncs anything written outside the workspace API.
    			    		project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    		            }
    		            catch (Exception e)
    		            {
    		            	// Any failure while seeding is traced and passed on. The project stays created
    		            	// and open with whatever was made before the failure.
    		            	TPFAdminUpdateSitePlugin.writeTrace(NewTPFToolkitConfigProjectWizard.class.getName(), 
    		            			"Error when creating new project in performFinish(): " + e.getMessage(), //$NON-NLS-1$
    		            			 40);
    		            	// Wrapping keeps the original exception as the target, which matches
    		            	// executeOperation's signature. The outer handler unwraps it to show
    		            	// its message.
    		            	throw new InvocationTargetException(e);
    		            }
    				}
    	            // This refresh runs whether or not seeding happened.
    	            project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    			}
    		};
    		// WorkspaceModifyOperation runs the operation as one batched workspace change, so
    		// listeners see the project creation and all file writes together.
    		WorkspaceModifyOperation op = new WorkspaceModifyOperation()
    		{
    			protected void execute(IProgressMonitor monitor) throws CoreException,InvocationTargetException, InterruptedException
    			{
    				try
    				{
    					operation.executeOperation(monitor);
    				}
    				finally
    				{
    					// The finally block marks the monitor done even when the operation throws.
    					monitor.done();
    				}
    			}
    		};
    		// With fork false the operation runs on the UI thread. With cancelable true the
    		// progress area's cancel button is live, and using it surfaces here as
    		// InterruptedException.
    		getContainer().run(false, true, op);
        }
        catch (Exception e)
        {
        	// Failures and cancellation from run() are traced and keep the wizard open;
        	// failures are also shown to the user.
        	TPFAdminUpdateSitePlugin.writeTrace(NewTPFToolkitConfigProjectWizard.class.getName(), 
        			"Error in performFinish(): " + e.getMessage(),  //$NON-NLS-1$
        			 40);
        	// Cancellation is not an error to report, so no dialog is shown and the wizard stays
        	// open.
        	if (e instanceof InterruptedException)
        		return false;
        	// The wrapper is unwrapped to its target so the user sees the real cause. For example,
        	// a CoreException from project.create arrives as an InvocationTargetException, and its
        	// target supplies the text shown.
        	Throwable cause = (e instanceof InvocationTargetException) ? ((InvocationTargetException) e).getTargetException() : e;
        	// toString is the fallback when the cause has no message, so the dialog never shows an
        	// empty or null text.
        	MessageDialog.openError(getShell(), getWindowTitle(), cause.getMessage() != null ? cause.getMessage() : cause.toString());
        	return false;
        }
		// Returned only when creation succeeded.
		return true;
    }
}
