package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This abstract class should be used as a base class for wizard which use
 * the user's selection to decide on their information (such as a remote file
 * from which to launch remote execution).  The derived class can look into the
 * selection object to discover what was selected in the navigator or outline
 * view.
 */
public abstract class TPFSelectionDependentWizardBase extends AbstractTPFPerspectiveWizard {
	
	// maintained variables
	private IWorkbench workbench;
	/**
	 * Analysis can replace this field: an empty selection is swapped for the viewers' selection,
	 * and an IResource is swapped for its TPF item. getSelection returns the replaced value.
	 */
	private IStructuredSelection selection = null;
	private ConnectionPath parent_folder_path = null;
	private TPFProjectFilter parent_filter = null;
	private TPFContainer parent_project = null;
	private TPFFolder parent_folder = null;
	/**
	 * This flag only counts while startingLocation is non-null. Otherwise
	 * isStartingLocationAFolder reports true.
	 */
	private boolean startIsFolder = false;
	/**
	 * When set, this overrides the path derived from the selection for open dialogs. It is never
	 * cleared once set.
	 */
	private ConnectionPath startingLocation = null;
	
	// main pieces of information from various wizards looking to use this
	public static int TYPE_FILE = 0;
	public static int TYPE_FOLDER = 1;
	public static final String s_folder_resource_type = 
		TPFWizardsResources.getString("NewResourceFolderName"); //$NON-NLS-1$
	public static final String s_file_resource_type = 
		TPFWizardsResources.getString("NewResourceFileName"); //$NON-NLS-1$
	
	/* 
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	@Override
	public void init(IWorkbench _workbench, IStructuredSelection currentSelection) {
		// Both fields are assigned before analyzeSelection, because the analysis reads the
		// selection field.
		workbench = _workbench;
		selection = currentSelection;
		setWindowTitle(getWizardTitle());
		setDefaultPageImageDescriptor(getWizardImage());
		analyzeSelection();
	}
	
	/*
	 * @see com.ibm.tpf.core.ui.wizards.AbstractTPFPerspectiveWizard#doPerformWorkspaceModifyOperation(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws CoreException,
			InterruptedException, InvocationTargetException {
		// does nothing here; concrete wizards override this when needed
	}
	
	/**
	 * Pass the responsibility for performing any action on 'finish' 
	 * (which might include file creation) to the corresponing wizard
	 * 
	 * @return true if things completed successfully to allow the wizard to close
	 */
	public abstract boolean performFinish();
	
	/**
	 * Add all wizard pages to this wizard
	 */
	public abstract void addPages();
	
	/**
	 * @return a string describing this wizard
	 */
	public abstract String getWizardTitle();
	
	/**
	 * @return an ImageDescriptor for this wizard
	 */
	public abstract ImageDescriptor getWizardImage();
	
	/**
	 * This method retrieves the user's selection as transmitted to this wizard
	 * through the <code>init</code> method.  The selection object may hold anything,
	 * depending on what has been selected by the user.  
	 * 
	 * @return the IStructuredSelection object initializing this wizard.
	 */
	@Override
	public IStructuredSelection getSelection() {
		return selection;
	}
	
	/**
	 * @return the parent folder path as found in the structured selection
	 * object initializing this wizard
	 */
	public ConnectionPath getParentFolderPath() {
		return parent_folder_path;
	}
	
	/**
	 * @return the remote filter TPFProjectFilter where the user was working, parent
	 * to the folder selected by the user
	 */
	public TPFProjectFilter getParentFilter() {
		return parent_filter;
	}
	
	/**
	 * @return the TPFContainer (root of all tree items, as seen in the tree) relevant
	 * to the user's selection
	 */
	public TPFContainer getParentProject() {
		return parent_project;
	}
	
	public TPFFolder getParentFolder(){
		return parent_folder;
	}
	
	/**
	 * Fills the parent path, filter, project and folder from a single-element selection. Type
	 * checks run in order and only the first match is used. A single element of any other type
	 * leaves every field unset. A multi-element selection also leaves them unset. Each branch only
	 * assigns fields, so values from the initial pass stay in place when a recursive pass does not
	 * overwrite them.
	 */
	private void analyzeSelection() {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "START - Wizard selection analysis", 300); //$NON-NLS-1$
		if (selection == null || selection.isEmpty()) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"No selection for wizard, looking for IResource selection in default tree", 275); //$NON-NLS-1$
			// The default viewers are only queried while the plugin instance exists.
			if(TPFCorePlugin.getDefault() != null){
				// The cast assumes the viewers hand back a structured selection. The recursion
				// below runs only on a non-empty result, so an empty viewer selection cannot loop.
				selection = (IStructuredSelection)TPFProjectRoot.getInstance().getTPFProjectViewerManager().getSelectionFromViewers();
				
				if(selection != null && !selection.isEmpty()){
					analyzeSelection();
					TPFCorePlugin.writeTrace(this.getClass().getName(), 
							"Resource selection found and analyzed.", 300); //$NON-NLS-1$
				} else {
					TPFCorePlugin.writeTrace(this.getClass().getName(), 
							"Default navigator contains no selection, check completed successfully.", 300);
				}
			} else {
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
						"No default object available for selection check.", 50);
			}
		} else if (selection.size() == 1) {
			Object selected_item = selection.getFirstElement();
			if (selected_item instanceof TPFFile) {
				TPFFile selected_file = (TPFFile)selected_item;
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Selection is a file: " + //$NON-NLS-1$
						(selected_file.getBaseRepresentation() == null ? "null" : selected_file.getBaseRepresentation().getAbsoluteName()), 275); //$NON-NLS-1$
				// For a file, parent_folder stays null. The path is the file's own connection path
				// with its filter part emptied.
				parent_folder_path = selected_file.getFileDescriptionAsConnectionPath();
				// extension part
				parent_folder_path.setFilter(""); //$NON-NLS-1$
				parent_filter = selected_file.getParentFilter();
				parent_project = selected_file.getParentTPFContainer();
			} else if (selected_item instanceof TPFFolder) {
				TPFFolder selected_folder = (TPFFolder)selected_item;
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Selection is a folder: " + //$NON-NLS-1$
						(selected_folder.getBaseRepresentation() == null ? "null" : selected_folder.getBaseRepresentation().getAbsoluteName()), 275); //$NON-NLS-1$
				// Only a folder selection sets parent_folder. Every other branch leaves
				// getParentFolder returning null.
				parent_folder = selected_folder;
				parent_folder_path = selected_folder.getFolderDescriptionAsConnectionPath();
				parent_filter = selected_folder.getParentFilter();
				parent_project = selected_folder.getParentTPFContainer();
			} else if (selected_item instanceof TPFProjectFilter) {
				TPFProjectFilter selected_filter = (TPFProjectFilter)selected_item;
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Selection is a filter: " +  //$NON-NLS-1$
						(selected_filter.getName() == null ? "null" : selected_filter.getName()), 275); //$NON-NLS-1$
				parent_filter = selected_filter;
				parent_project = selected_filter.getParentTPFContainer();
				
				Vector all_paths = parent_filter.getParentDirectorySummary();
				// The first entry is taken only when the summary holds exactly two paths. Any
				// other size falls back to the project's remote working directory.
				if (all_paths != null && all_paths.size() == 2) {
					ConnectionPath parent_directory = (ConnectionPath)all_paths.firstElement();
					parent_folder_path = parent_directory;
				} else {
					ConnectionPath remoteWorkingDirLoc = parent_project.getRemoteWorkingDir();
					// If the project has no remote working directory, parent_folder_path stays
					// null.
					if (remoteWorkingDirLoc != null) 
						parent_folder_path = remoteWorkingDirLoc;
				}
			} else if (selected_item instanceof TPFContainer) {
				TPFContainer selected_project = (TPFContainer)selected_item;
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Selection is a project: " +  //$NON-NLS-1$
						(selected_project.getName() == null ? "null" : selected_project.getName()), 275); //$NON-NLS-1$
				parent_project = selected_project;
				ConnectionPath remoteWorkingDirLoc = parent_project.getRemoteWorkingDir();
				if (remoteWorkingDirLoc != null) 
					parent_folder_path = remoteWorkingDirLoc;
			} else if (selected_item instanceof IResource){
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Selection is an IResource", 300); //$NON-NLS-1$
				// A workspace resource is mapped to its TPF item, wrapped in a new selection and
				// analyzed again. An unmapped resource leaves all fields unset.
				AbstractTPFRootResource selected_tpf_item = SelectionUtil.findTPFResource(((IResource)selected_item), false);
				if (selected_tpf_item != null) {
					selection = new StructuredSelection(selected_tpf_item);
					analyzeSelection();
				} else {
					TPFCorePlugin.writeTrace(
							this.getClass().getName(), 
							"IResource '" + ((IResource)selected_item).getName() + "' cannot be found as TPF Item", 275); //$NON-NLS-1$
				}
			}
		} else {
			// Selections with more than one element are ignored on purpose, so callers see null
			// details.
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
				"Multiple objects in selections, wizard will not have any selection details.", 275); //$NON-NLS-1$
		}
	}
	
	/**
	 * This method should be used by all wizards requiring the selection of an
	 * existing file or folder as viewed in the remote filter to have the tree
	 * put focus on their new file or folder and select it as soon as it is created
	 * from the other side of the wizard.
	 * 
	 * @param parent containing the filter where a file or folder was created and needs
	 * to be selected by the wizard
	 * @param file_name of new file or folder
	 * @param is_folder - true if a folder is of interest, false if a file is to be selected
	 */
	protected void selectNewFileorFolderInFilter(TPFProjectFilter parent, String file_name, boolean is_folder) {
		// Switches to the configured perspective first, then selects the new item in the viewers.
		// Only a TPFFile or TPFFolder result is selected. Any other outcome is traced and logged,
		// with null parent, name or file shown as placeholder text.
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Entered select new file or folder.", 300);
		//need to set the perspective containing the remote filter
		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
		
		AbstractTPFResource found = SelectionUtil.findFileOrFolder(file_name, is_folder, parent, true, true);
		
		if(found != null && (found instanceof TPFFile || found instanceof TPFFolder)){
			StructuredSelection selection = new StructuredSelection(found);
			TPFProjectRoot.getInstance().getTPFProjectViewerManager().setSelectionOnViewers(selection);

			TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("Found and selected: ''{0}''", file_name), 275);
		} else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("Could not select newly created file ''{0}'' in filter ''{1}''", 
					file_name, parent == null ? "null parent" : parent.getName()), 40);
			String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantFindNewItem");
			user_message = NLS.bind(user_message, file_name == null ? "null" : file_name, parent == null ? "null" : (parent.getName() == null ? "null name" : parent.getName()));
			TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(), user_message);			
		}
	}
	
	/**
	 * This method can be used to tell the program where to start with its open dialog search
	 * If invoked, there is no need to analyze initial wizard selection for starting location (done in analyze selection)
	 * @param startingPath to be used in the file or folder open dialog
	 * @param isFolder most specific part of path is folder and not file
	 */
	public void setStartingLocation(ConnectionPath startingPath, boolean isFolder) {
		startingLocation = startingPath;
		startIsFolder = isFolder;
	}
	
	/**
	 * This method can be used to retrieve the critical starting path location for open dialogs
	 * If set explicitly, this method will return the path that was set (i.e. <code>setStartingLocation()</code>),
	 * If not set explicitly, this method will return the path as found in the last selection set to the 
	 * wizard (i.e. <code>getParentFolderPath()</code>)
	 * @return critical starting location for open dialogs
	 */
	public ConnectionPath getStartingConnectionPath() {
		// An explicit starting location always wins over the selection-derived path, even when
		// that path is set later.
		if (startingLocation !=  null)
			return startingLocation;
		return getParentFolderPath();
	}
	
	/**
	 * This method will tell you if the most specific (rightmost) part of the starting path 
	 * is meant to be a folder rather than a file selection
	 * If no starting location was set with <code>setStartingLocation</code>, this returns true.
	 * @return true if the starting location is a folder
	 */
	public boolean isStartingLocationAFolder() {
		if (startingLocation != null)
			return startIsFolder;
		// With no explicit location, the selection-derived path is treated as a folder, even when
		// it came from a file selection.
		return true;
	}
	
}
