package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.SelectionUtil;

import java.lang.reflect.Field;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.wst.wsdl.ui.internal.wizards.NewWSDLWizard;
import org.eclipse.wst.wsdl.ui.internal.wizards.WSDLNewFileOptionsPage;
import org.eclipse.wst.wsdl.ui.internal.wizards.WSDLNewFilePage;

public class NewTPFWSDLWizard extends NewWSDLWizard implements
		IExecutableExtension {

	/**
	 * Choose the Location page.
	 */
	private NewTPFWSResourceWizardPysicalLocationPage physicalLocationPage;

	/**
	 * Choose the Filter to which this file will belong page.
	 */
	private NewTPFWSResourceWizardFilterSelectionPage filterLocationPage;

	/**
	 * the wizard based's newFilePage
	 */
	private WSDLNewFilePage newFilePage;
	private WSDLNewFileOptionsPage optionsPage;

	/**
	 * The configuration element for the wizard. This will include the class
	 * name, label and other bits of information defined in the registry.
	 */
	private IConfigurationElement configElement = null;

	/**
	 * provides an instance of ISupportedBaseItem for a supported droppable
	 * object (ex. PDSFile)
	 */
	private ISupportedBaseItem new_file_reference = null;

	/**
	 * value to hold chosen parent folder as a ISupportedBaseItem, chosen on
	 * wizard page
	 */
	private ISupportedBaseItem chosenParentItem = null;

	/** used to maintain the selection of the newly activated wizard */
	private IStructuredSelection selection = null;

	/**
	 * The parent folder ; used if the newly created folder has the same name
	 * ;this way, the first folder in the filter matching name will be used for
	 * expanding /selecting
	 */
	private TPFFolder parent_folder = null;

	/** the chosen file location's connection path, chosen on wizard page */
	private ConnectionPath newFileLocation = null;

	/**
	 * Initializes the wizard and stores the selection.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The selection is kept here as well as passed to the superclass.
		super.init(workbench, selection);

		this.selection = selection;
	}

	/**
	 * Adds all pages that are required for the TPF Create WSDL wizard.
	 */
	public void addPages() {
		physicalLocationPage = new NewTPFWSResourceWizardPysicalLocationPage(
				TPFSelectionDependentWizardBase.TYPE_FILE, false, false);
		physicalLocationPage
				.setDescription(WebServicesWizardsResources
						.getString("NewWSDeploymentDescriptorWizard.File.default.prompt"));
		physicalLocationPage.getBrowseValidator().setDefaultExtension("wsdl");

		addPage(physicalLocationPage);

		filterLocationPage = new NewTPFWSResourceWizardFilterSelectionPage(
				TPFSelectionDependentWizardBase.TYPE_FILE);
		addPage(filterLocationPage);

		// The location and filter pages are added before the superclass pages, so they come first
		// in the wizard.
		super.addPages();
	}

	public void addPage(IWizardPage page) {
		
		// The superclass's new-file page is marked complete and kept, because getNextPage fills in
		// its container and file name from the location page.
		if (page instanceof WSDLNewFilePage) {
			newFilePage = (WSDLNewFilePage) page;
			newFilePage.setPageComplete(true);
			super.addPage(page);
		} else if(page instanceof WSDLNewFileOptionsPage){
			super.addPage(page);
			// The options page is kept so the filter page and getNextPage can jump straight to it.
			optionsPage = (WSDLNewFileOptionsPage) page;
		}else {
			super.addPage(page);
		}
	}

	@Override
	public boolean performFinish() {

		// The superclass finishes first. Its result is returned whatever the filter update does.
		boolean superFinishRC = super.performFinish();
		if (!superFinishRC) {
			return false;
		}

		// get the chosen parent item - may be different than the default
		// selection folder
		chosenParentItem = physicalLocationPage.getChosenParentItem();

		// the physical location page allows only one location at a time
		newFileLocation = physicalLocationPage.getChosenLocations()[0];

		// get the file reference for the new file
		new_file_reference = physicalLocationPage.getChosenParentItem()
				.getChildFile(newFileLocation.getFilter());

		// Add the pathname to the proper filter
		updateFilter(filterLocationPage.getChosenFilter(), newFileLocation,
				new_file_reference);
		
		return superFinishRC;
	}

	 public WSDLNewFileOptionsPage getOptionsPage()
	    {
	        return optionsPage;
	    }
	    
	/**
	 * Get the WSI reporting preferences
	 * 
	 * @return String representing WSI level
	 */
	public String getWSIPreferences() {
		// Always reports level "3".
		String result = "3";

		return result;
	}

	public void openProjectWSIProperties() {
	}

	/**
	 * If a filter was chosen ("Add to one of these"), then automatically update
	 * the filter with the new file and select it. Otherwise a message is
	 * logged that the filter could not be updated.
	 * 
	 * @param filter_location
	 *            ProjectFilter to put the new file in
	 * @param new_file_location
	 *            ConnectionPath of the new file
	 * @param new_file_references
	 *            reference to the new file
	 */
	private void updateFilter(TPFProjectFilter filter_location,
			ConnectionPath new_file_location,
			ISupportedBaseItem new_file_references) {

		// If a filter was chosen ("Add to one of these"), then automatically
		// update the filter
		// with the new file
		if (filter_location != null) {
			// The parent folder is passed to addNewChild only when its absolute name equals the
			// new file's path.
			boolean show_in_parent = getParentFolder() != null
					&& getParentFolder().getFolderDescriptionAsConnectionPath()
							.getAbsoluteName().equals(
									new_file_location.getPath());
			try {
				filter_location.addNewChild(new_file_location,
						new_file_reference, show_in_parent ? getParentFolder()
								: null);
			} catch (FilterStringNotAddedException e) {
			}

			// Selection runs after addNewChild, including when that call threw
			// FilterStringNotAddedException.
			selectNewFileorFolderInFilter(filter_location,
					new_file_location.getAbsoluteName(), false);
		} else {
			// this is not critical; still translate the message
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantAddFilterForNewFileorFolder"); // $NON-NLS-1$
			user_message = NLS.bind(user_message,
					(new_file_location == null ? "null connection path" //$NON-NLS-1$
							: new_file_location.toString()));
			TPFCorePlugin.writeTrace(getClass().getName(), user_message, 20);
			TPFCorePlugin.getDefault().writeLogMessage(getClass().getName(), user_message);
		}
	}

	/**
	 * From the table drawn for the filter, select and reveal the passed in
	 * filename.
	 * 
	 * @param parent_filter
	 * @param name
	 * @param is_folder
	 */
	protected void selectNewFileorFolderInFilter(TPFProjectFilter parent_filter,
			String name, boolean is_folder) {
		TPFCorePlugin.writeTrace(
				getClass().getName(),
				"Entered select new file or folder.", 300); //$NON-NLS-1$

		// The perspective is updated before selecting, using the configuration element stored by
		// setInitializationData.
		BasicNewProjectResourceWizard.updatePerspective(getConfigurationElement());
		AbstractTPFResource found = SelectionUtil.findFileOrFolder(name, is_folder,
				parent_filter, true, true);
		// Only file or folder resources are selected in the viewers. Anything else, or nothing
		// found, is traced and logged.
		if (found != null
				&& (found instanceof TPFFile || found instanceof TPFFolder)) {
			StructuredSelection selection = new StructuredSelection(found);
			TPFProjectRoot.getInstance().getTPFProjectViewerManager()
					.setSelectionOnViewers(selection);
			TPFCorePlugin.writeTrace(getClass().getName(),
					NLS.bind("Found and selected: ''{0}''", // //$NON-NLS-1$ 
					name), 275);
		} else {
			TPFCorePlugin.writeTrace(getClass().getName(),
					NLS.bind(
							"Could not select newly created file ''{0}'' in filter ''{1}''", // //$NON-NLS-1$
							name,
							(parent_filter == null ? "null parent" : parent_filter.getName())), 40);//$NON-NLS-1$
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantFindNewItem"); // $NON-NLS-1$
			user_message = NLS.bind(user_message,
					(name == null ? "null" : name),  // $NON-NLS-1$
					(parent_filter == null ? "null" : (parent_filter.getName() == null ? "null name" : parent_filter.getName()))); //$NON-NLS-1$
			TPFCorePlugin.getDefault().writeLogMessage(
					getClass().getName(), user_message);
		}
	}

	/**
	 * Stores the configuration element of the wizard.
	 */
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		this.configElement = config;
	}

	/**
	 * This will return the configuration element for
	 * the wizard. This will include the class name, label and other bits of
	 * information defined in the registry.
	 */
	protected IConfigurationElement getConfigurationElement() {
		return configElement;
	}

	/**
	 * get the parent folder. The parent folder is the
	 * folder to which this wizard will add files
	 */
	public TPFFolder getParentFolder() {
		return parent_folder;
	}
	
	public IWizardPage getNextPage(IWizardPage page) {
		// From the filter page, the wizard goes straight to the options page.
		if (page instanceof NewTPFWSResourceWizardFilterSelectionPage) {
			return getPage(optionsPage.getName());
		} else if (page instanceof NewTPFResourceWizardPysicalLocationPage) {
			ISupportedBaseItem parentFolder = physicalLocationPage
					.getChosenParentItem();
			if(parentFolder!=null){
				// The new-file page's container is pointed at the RSE cache folder for the chosen
				// parent. Its file name is taken from the filter of the first chosen location.
				IFolder parentFolderInRSECache = prepareContainerPathInRSECache((parentFolder));
				if (parentFolderInRSECache != null) {
					newFilePage.setContainerFullPath(parentFolderInRSECache
									.getFullPath());
				}
				ConnectionPath[] fileNames = physicalLocationPage
				.getChosenLocations();
		        newFilePage.setFileName(fileNames[0].getFilter());
			}
			// Runs on every request for the page after the location page, so the base item's
			// create() is called each time.
			setFileOnNewFilePage();
			return super.getNextPage(page);
		}
		return super.getNextPage(page);
	}

	/**
	 * Find out the complete path to which we will import the xsd/wsdl file in
	 * the local RSE cache. This path is nothing but combination of local RSE
	 * cache folder, name of host and remote folder structure of ConnectionpPath
	 * 
	 * @param parent
	 *            parent remote/local folder
	 * @return IFolder IFolder path in RSE cache to where file is imported
	 */
	private IFolder prepareContainerPathInRSECache(
			ISupportedBaseItem parent) {

		// Precondition: the parent's actual item must be an IRemoteFile, or this cast throws
		// ClassCastException.
		String hostName = ((IRemoteFile) parent.getActualItem()).getHost()
				.getHostName();
		IFolder hostFolder = RSETempProjectManager.getRSETempFilesProject()
				.getFolder(hostName);
		if (!hostFolder.exists()) {
			try {
				// A failure to create the folder is only printed; the method still returns a path,
				// which may not exist.
				createFolderInRSECache((IResource) hostFolder);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		IFolder fullPath;
		String parentLoc = parent.getAbsoluteName();
		if(parent.isRemote())
		{
			// The remote absolute name is used as a path directly under the host folder.
			fullPath = hostFolder.getFolder(parentLoc);
		}
		else
		{
			int locs = parentLoc.indexOf(":");
			if (locs > -1)
			{
				// Only the first colon is dropped, so a local "C:/work/x" becomes "C/work/x" under
				// the host folder.
				parentLoc = parentLoc.replaceFirst(":", "");
			}
			fullPath = hostFolder.getFolder(parentLoc);
			fullPath = (IFolder) RSETempProjectManager.getCanonicalResource(fullPath);
		}
		if (!fullPath.exists()) {
			try {
				createFolderInRSECache((IResource) fullPath);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return fullPath;
	}

	public IWizardPage getPreviousPage(IWizardPage page) {
		if (page instanceof WSDLNewFileOptionsPage) {
			// the option page's previous page is the filter location page
			return filterLocationPage;
		}
		return super.getPreviousPage(page);
	}
	
	private void setFileOnNewFilePage()
    {
	    //get the new file from the connection manager and set it on the new
	    //file page
	    ConnectionPath[] paths = physicalLocationPage.getChosenLocations();
	    LocateBaseFileOrFolderResult result;
	    if (paths != null)
	    {
	        result = ConnectionManager.getBaseItemFromConnectionPath(paths[0], false, false);
	        if (result != null) {
		        if (result.getResult() != null)
		        {
		            try {
		                //set the newFile field declared in the superclass of the new file page
		                //through reflection
			            Class clazz = newFilePage.getClass();
			            // The newFile field is looked up on the direct superclass of the page's
			            // runtime class. If that class does not declare it, NoSuchFieldException
			            // is caught and printed.
			            Class superclazz = clazz.getSuperclass();
			            Field f = superclazz.getDeclaredField("newFile");
			            f.setAccessible(true);
			            //create the file before setting it on the new file page
		                boolean success = result.getResult().create();
		                if (success)
		                {
		                    // The page's file is set only when create() reports success; otherwise
		                    // it is left as it was.
		                    f.set(newFilePage, result.getResult().getLocalReplica());
		                }
		            } catch (Exception e)
		            {
		                e.printStackTrace();
		            }
		        }
	        }
	    }
	    
    }

	protected void createFolderInRSECache(IResource created_folder)
			throws CoreException {

		// A null or already existing resource ends the recursion.
		if (created_folder == null || created_folder.exists())
			return;

		// Missing ancestors are created first, top down, so the folder's own create() has an
		// existing parent.
		if (created_folder.getParent().exists() == false) {
			createFolderInRSECache(created_folder.getParent()); // IFolder's
		}
		// parent should be IFolder only
		((IFolder) created_folder).create(IResource.NONE, true,
				new NullProgressMonitor());
	}

}
