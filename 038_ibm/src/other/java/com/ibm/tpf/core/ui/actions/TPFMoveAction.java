package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MoveConfirmationDialog;
import com.ibm.tpf.core.dialogs.ProjectSelectorDialog;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.TPFMoveFileAndFolderWizard;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.MoveProjectAction;

/**
 *  The move action moves the all items selected (projects, 
 *  filters, folders & files) to the specified destination.
 */
public class TPFMoveAction extends TPFSelectionListenerAction 
{
	private static final String action_name = ActionsResources.getString("TPFMoveAction.name"); //$NON-NLS-1$ 
	private static final String s_duplicate_name_msg = ActionsResources.getString("TPFMoveAction.duplicate_filter_name_msg"); //$NON-NLS-1$ 
	private static final String s_confirm_title = ActionsResources.getString("TPFMoveAction.confirm_title"); //$NON-NLS-1$
	private static final String s_yes = ActionsResources.getString("TPFMoveAction.Yes"); //$NON-NLS-1$
	private static final String s_no = ActionsResources.getString("TPFMoveAction.No"); //$NON-NLS-1$
	
	/**
	 * When set, the getSelected* methods build their lists from this array instead of the viewer
	 * selection; null means use the superclass selection.
	 */
	private AbstractTPFResource[] dragSource;
	/**
	 * When non-null, moves run without a dialog. Files and folders accept only a TPFFolder or
	 * TPFProjectFilter target, filters only a TPFProject; any other type moves nothing.
	 */
	private AbstractTPFResource dropTarget;
	
	/**
	 *   Constructor.
	 */
	public TPFMoveAction()
	{
		// Both constructors apply the same selection rules: several items of one kind may be
		// moved, but never an empty or mixed selection.
		super(action_name, 5);
	
		// allow move on muliple selections, but not with mixed selections
		setAllowOnMultipleSelection(true); 
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
		
	}
	
	/**
	 *   Constructor, with tree viewer and shell provided.
	 */
	public TPFMoveAction(TreeViewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, 8, navigator_viewer, navigator_site);
		
		// allow move on muliple selections, but not with mixed selections
		setAllowOnMultipleSelection(true); 
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}
	
	/**
	 *  Executes the action
	 */
	public void run()
	{
		TPFCorePlugin.writeTrace(getClass().getName(), "Move action started.", 100); //$NON-NLS-1$ 
		
		// All four lists are fetched, but only the first non-empty kind, in the order files,
		// folders, filters, projects, is moved. If a drag source holds several kinds, the others
		// are ignored.
		Vector selected_files = getSelectedFiles();
		Vector selected_folders = getSelectedFolders();
		Vector selected_filters = getSelectedFilters();
		Vector selected_projects = getSelectedProjects();
		
		// move the files (if any selected)
		if (selected_files != null && !selected_files.isEmpty())
		{
			moveFiles(selected_files);
		}
		
		// move the folders (if any selected)
		else if (selected_folders != null && !selected_folders.isEmpty())
		{
		    moveFolders(selected_folders);
		}
		
		// move the filters (if any selected)
		else if (selected_filters != null && !selected_filters.isEmpty())
		{			
		    moveFilters(selected_filters);
		}
		
		// move the projects (if any selected)
		else if (selected_projects != null && !selected_projects.isEmpty())
		{
			moveProjects(selected_projects);
		}
		
		//If no selection is set for the action then writing the trace message
		else
		{
			TPFCorePlugin.writeTrace(getClass().getName(), "No selection for move action.  Doing nothing.", 20); //$NON-NLS-1$
		}
		
		TPFCorePlugin.writeTrace(getClass().getName(), "Move action finished.", 100); //$NON-NLS-1$ 
	}
	
	/**
	 *   Moves the files specified in the drag-source to the 
	 *   drop-target.
	 *   
	 *   @param files  the files to move.
	 */
	private void moveFiles(Vector files)
	{
		TPFMoveFileAndFolderWizard move_wizard = new TPFMoveFileAndFolderWizard();
		boolean validMove = false;
		if(dropTarget!=null){
			// Pages must be added before setMoveInformation so it has pages to fill; the wizard is
			// then finished directly, without being shown.
			move_wizard.setSelection(getViewer(),files);
			move_wizard.addPages();
			if(dropTarget instanceof TPFFolder){
				TPFFolder targetFolder = (TPFFolder)dropTarget;
				validMove = move_wizard.
				setMoveInformation(true,true,targetFolder.getBaseRepresentation().getConnectionPath(),
						targetFolder.getParentFilter(), targetFolder.getBaseRepresentation(),3);
				
			}
			else if (dropTarget instanceof TPFProjectFilter) {
				validMove = move_wizard.setMoveInformation(false, true, null, (TPFProjectFilter)dropTarget, null, 2);
			}
			// validMove stays false for any other target type, so performFinish only runs after
			// the wizard accepted the target.
			if(validMove)
				move_wizard.performFinish(); // call performFinish directly
		}
		else{
		   // set up the wizard
		   move_wizard.setSelection(getViewer(), getSelectedFiles());
		
		    // call the wizard
		    ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(getShell(), move_wizard);
		    wizard_dialog.create();		    
		    // Cancelling is only traced; the move itself happens in the wizard when the dialog
		    // finishes with OK.
		    int rc = wizard_dialog.open();
		    if (rc != Window.OK)
		    {
			    TPFCorePlugin.writeTrace(getClass().getName(), "Move file action cancelled by the user.", 100); //$NON-NLS-1$ 
		    }
		}
	}

	/**
	 *   Moves the folders specified in the drag-source to the 
	 *   drop-target.
	 *   
	 *   @param folders  the folders to move.
	 */
	private void moveFolders(Vector folders)
	{
		TPFMoveFileAndFolderWizard move_wizard = new TPFMoveFileAndFolderWizard();
		if (dropTarget != null) {
			// Same headless sequence as for files: select, add pages, set the target, then finish
			// only if the wizard accepts it.
			move_wizard.setSelection(getViewer(), folders);
			move_wizard.addPages();
			boolean validMove= false;
			if (dropTarget instanceof TPFProjectFilter) {
				validMove = move_wizard.setMoveInformation(false, true, null, (TPFProjectFilter)dropTarget, null, 2);
			}
			else if (dropTarget instanceof TPFFolder) {
				TPFFolder targetFolder = (TPFFolder)dropTarget;
				validMove = move_wizard.
				setMoveInformation(true, true, targetFolder.getBaseRepresentation().getConnectionPath(),
						targetFolder.getParentFilter(), targetFolder.getBaseRepresentation(),3);
			}
			if(validMove)
				move_wizard.performFinish(); // call performFinish directly
				
		} else {

			// set up the wizard
			move_wizard.setSelection(getViewer(), getSelectedFolders());
	
			// call the wizard
			ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(getShell(), move_wizard);
			wizard_dialog.create();		    
			int rc = wizard_dialog.open();
			if (rc != Window.OK)	{
				TPFCorePlugin.writeTrace(getClass().getName(), "Move folder action cancelled by the user.", 100); //$NON-NLS-1$ 
			}
		}
	}
	
        /**
	 *   Moves the filters specified in the drag-source to the 
	 *   drop-target.
	 *   
	 *   @param filters  the filters to move.
	 */
	private void moveFilters(Vector filters)
	{
	    //the destination project will be set from the dialog
		TPFProject destination = null;
		// Collects the moved filters as found in the destination project, so the viewer can select
		// them afterwards.
		Vector selection = new Vector();
		
		if (dropTarget != null) {
            // Any other drop target leaves destination null, so no filter is moved and only a
            // trace is written.
            if (dropTarget instanceof TPFProject) {
                destination = (TPFProject)dropTarget;
            } else {
                TPFCorePlugin.writeTrace(getClass().getName(), 
                    "Move filter action has an invalid drop Target(not TPFProject)", 225);  //$NON-NLS-1$ 
            }
		} else {
	        //Project selector dialog
		    ProjectSelectorDialog destdialog = new ProjectSelectorDialog(getShell(),filters);        
            int response = destdialog.open();    
            
            // Cancelling the project selector leaves destination null, so nothing is moved.
            if(response == Window.OK){
                destination = destdialog.getDestination();
            }
		
		}
    
        if(destination != null){
            for (int i = 0; i < filters.size(); i++) {
                // Every element must be a TPFProjectFilter; anything else fails on this cast.
                TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
                // only needs the move when the destination is different:
                if(!filter.getParentTPFProject().equals(destination)) {
                    try {
                        moveFilter(filter, destination);
                        
                        // The moved filter is looked up by name in the destination. If the user
                        // declined the overwrite or the move failed, it is not found and is not
                        // added to the selection.
                        TPFProjectFilter new_filter = SelectionUtil.findFilter(filter.getName(), destination);
                        if (new_filter != null) {
                            selection.addElement(new_filter);
                        }
                    } catch (CoreException e) {
                        // A failure on one filter is printed and the loop goes on with the
                        // remaining filters.
                        e.printStackTrace();
                    }
                }
            }
        
            // update selection
            if (selection.isEmpty() || getViewer() == null) 
            {
                // If nothing was moved, or there is no viewer, the selection is left unchanged.
                TPFCorePlugin.writeTrace(getClass().getName(), 
                    "Could not update selection for moved filter.  Selection or viewer is null.", 20);  //$NON-NLS-1$ 
            } 
            else 
            {
                getViewer().setSelection(new StructuredSelection(selection));
            }
        }
    }   

	/**
	 *   Moves the first selected project using the Eclipse move project action.
	 *   
	 *   @param all_projects  the projects to move.
	 */
	private void moveProjects(Vector all_projects)
	{
		try
		{
			MoveProjectAction eclipse_move_action = new MoveProjectAction(getShell());
			// Only the first project is passed on. canEnableForSelection allows a project-only
			// selection of exactly one, and run only calls this with a non-empty list.
			eclipse_move_action.selectionChanged(new StructuredSelection(  ((TPFProject)all_projects.firstElement()).getBaseIResource()    ));
			eclipse_move_action.run();
			
		} catch (Exception e)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), 
			   new StringBuffer("Project move failed with unknown exception").append(e.getMessage()).toString(),//$NON-NLS-1$
				20);    
		}
	}
	
	/*
	 *  Returns the icon for this action.
	 */
	public ImageDescriptor getEnabledImage()
	{	
		return SystemPlugin.getDefault().getImageDescriptor("com.ibm.etools.systems.moveIcon"); //$NON-NLS-1$
	}
	
	/**
	 * Move a filter to the destination project which will be set from the project selecting dialog
	 * @param sourceFilter
	 * @param destination
	 * @throws CoreException 
	 */
	private void moveFilter(TPFProjectFilter sourceFilter,  TPFProject destination) throws CoreException {

            // The viewers showing the source project are refreshed before its filter resources are
            // moved.
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(sourceFilter.getParentTPFProject());
            
            IResource sourceResource = sourceFilter.getBaseIResource();
            IResource destResource = destination.getBaseIResource();
           
            // The confirmation text uses the resource location's last segment. The duplicate check
            // below compares sourceFilter.getName() with the base resource names of the
            // destination's filters.
            String filterName = sourceResource.getLocation().lastSegment();
            // Destination full path plus the source folder name; for example, destination /ProjB
            // and a source location ending in F1 give /ProjB/F1.
            IPath destPath = destResource.getFullPath().append(sourceResource.getLocation().lastSegment());
            
            //Message box for confirmation
            int confirmed = 1;
                
            // let the user know the destination filter with the same name will be wiped out
            if(hasFilterWithSameName(sourceFilter.getName(), destination)) {
                // Message variables in order: filter name, destination project folder name, source
                // parent name.
                String[] variables = {filterName, destResource.getLocation().lastSegment(), sourceFilter.getParent().getName()};
                String warningMsg = ExtendedString.substituteVariables(s_duplicate_name_msg, variables);
                       
                // Yes is button index 0 and the default, No is 1. open() returns the index
                // pressed, so only Yes gives 0.
                MoveConfirmationDialog confirmDialog = new MoveConfirmationDialog(
                              getShell(), s_confirm_title,
                              warningMsg , 
                              MessageDialog.WARNING,
                              new String[] { s_yes, s_no }, 0); // defaultIndex 
            
                confirmed = confirmDialog.open();
            }
            else {
                // With no name clash the move happens at once. confirmed stays 1, so the block
                // below is skipped.
                DeleteAndUpdate(sourceResource, sourceFilter, destPath, destination);
            }
            
            // Only reached after the user pressed Yes on the overwrite warning; any other result
            // leaves both filters in place.
            if (confirmed == 0) {
                // the eclipse requires at least first delete the destination filer
                TPFProjectFilter filterToDelete = destination.getFilterByName(sourceFilter.getName());
                // The existing destination filter is removed first because the resource move needs
                // destPath to be free.
                filterToDelete.getBaseIResource().delete(IResource.FORCE, new NullProgressMonitor());
                destination.removeFilterByName(filterToDelete.getName());
                // finish the move
                DeleteAndUpdate(sourceResource, sourceFilter, destPath, destination);
            }
	}
	
	/**
	 * Matches on each child filter's base resource name, ignoring children that are not filters. A
	 * project with no filters gives false.
	 */
	private boolean hasFilterWithSameName(String sourceName, TPFProject destination) {
	    Object[] destChildren = destination.getChildren();
	    for (int i = 0; i < destChildren.length; i++) {
	        if (destChildren[i] instanceof TPFProjectFilter 
	                && ((TPFProjectFilter)destChildren[i]).getBaseIResource().getName().equals(sourceName)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * The helper method to fulfill the move filter requirement
	 * @param sourceResource
	 * @param sourceFilter
	 * @param destPath the full path the source resource is moved to
	 * @param destination
	 */
	private void DeleteAndUpdate(IResource sourceResource, TPFProjectFilter sourceFilter, IPath destPath, TPFProject destination) {
	    // the resource must not already exist at the destination path
        try {
            // After a successful move the source filter is dropped from its old project's list. On
            // CoreException that list is unchanged, and the exception is printed, not rethrown.
            sourceResource.move(destPath, IResource.FORCE, new NullProgressMonitor());
            ((TPFProject)sourceFilter.getParent()).removeFilterByName(sourceFilter.getName());
        } catch (CoreException e) {
            e.printStackTrace();
        }
	}
	
	
	
	/**
	 *   Overrides super-class.  Indicates whether the enablement
	 *   checks succeeded.
	 *   
	 *   When only projects are selected, exactly one project must be selected.
	 */
	protected boolean canEnableForSelection()
	{
		// Apart from the single-project rule, enablement is left to the selection rules set in the
		// constructors.
		boolean can_enable = true;
		
		// a selection of projects only is allowed for a single project
		if (getSelectionDetails().isProjectsOnly() && getSelectionDetails().getSelectionCount() != 1)
		{
			can_enable = false;
		}
		
		return can_enable;
	}
	
    /**
     * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#getSelectedFiles()
     */
    public Vector getSelectedFiles() 
    {
        // return superclasses select files when dragSource not set
        if (dragSource == null) 
        {
            // With a drag source this returns a new Vector of its TPFFile elements only; it may be
            // empty but is never null.
            return super.getSelectedFiles();
        }
        
        Vector files = new Vector();
        
        for (int i = 0; i < dragSource.length; i++) 
        {
            if (dragSource[i] instanceof TPFFile) 
            {
                files.add(dragSource[i]);
            }  
        }
        
        return files;
    }
    
    /**
     * 
     * @see com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction#getSelectedFolders()
     */
    public Vector getSelectedFolders()
    {
        // return superclasses selected folders when dragSource not set
        if (dragSource == null) 
        {
            // Same rule as getSelectedFiles, keeping only TPFFolder elements.
            return super.getSelectedFolders();
        }
                
        Vector folders = new Vector();
        
        for (int i = 0; i < dragSource.length; i++) 
        {
            if (dragSource[i] instanceof TPFFolder) 
            {
                folders.add(dragSource[i]);
            }       
        }
        
        return folders;
    }
    
    public Vector getSelectedFilters()
    {
        // return superclasses selected filters when dragSource not set
        if (dragSource == null) 
        {
            // Same rule, keeping only TPFProjectFilter elements.
            return super.getSelectedFilters();
        }
        
        Vector filters = new Vector();

        for (int i = 0; i < dragSource.length; i++) 
        {
            if (dragSource[i] instanceof TPFProjectFilter) 
            {
                filters.add(dragSource[i]);
            }       
        }        
        
        
        return filters;
    }
    
    public Vector getSelectedProjects()
    {
        // return superclasses selected projects when dragSource not set
        if (dragSource == null) 
        {
            // Same rule, keeping only TPFProject elements.
            return super.getSelectedProjects();
        }
        
        Vector projects = new Vector();
        
        for (int i = 0; i < dragSource.length; i++) 
        {
            if (dragSource[i] instanceof TPFProject) 
            {
                projects.add(dragSource[i]);
            }       
        }       
        
        return projects;
    }
    
    public void setTarget(AbstractTPFResource obj) {
    	// The target stays set for later runs until it is replaced; null restores the
    	// dialog-driven moves.
    	dropTarget = obj;
    }
    
    public void setSource(AbstractTPFResource[] source) {
    	// The source stays set for later runs; null makes the getSelected* methods use the viewer
    	// selection again.
    	dragSource = source;
    }
}
