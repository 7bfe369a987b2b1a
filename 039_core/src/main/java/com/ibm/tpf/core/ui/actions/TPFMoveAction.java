package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.MoveConfirmationDialog;
import com.ibm.tpf.core.dialogs.ProjectSelectorDialog;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.wizards.TPFMoveFileAndFolderWizard;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.MoveProjectAction;

/**
 * TPF Move Action
 * 
 * Multiple selection move supported.  Delegates to TPFMoveFileAndFolderWizard
 * and to Eclipse actions for projects.
 * 
 */
public class TPFMoveAction extends TPFSelectionListenerAction
{
	
	/**
	 * Action name
	 */
	private static final String action_name = ActionsResources.getString("TPFMoveAction.name"); //$NON-NLS-1$
	
    private static final String s_duplicate_name_msg =  ActionsResources.getString("TPFMoveAction.duplicate_filter_name_msg");
	private static final String s_confirm_title = ActionsResources.getString("TPFMoveAction.confirm_title");
    private static final String s_yes = ActionsResources.getString("TPFMoveAction.Yes");
	private static final String s_no = ActionsResources.getString("TPFMoveAction.No");

    
	/**
	 * Items being dragged. When non-null, the getSelected* overrides read from this array instead
	 * of the viewer selection.
	 */
	private AbstractTPFResource[] dragSource;
	/**
	 * Where the dragged items were dropped. When non-null, every move runs without a dialog onto
	 * this target. When null, the user picks the destination interactively.
	 */
	private AbstractTPFResource dropTarget;
    
	/**
	 * Default constructor
	 * Used when constructing the framework of actions
	 */
	public TPFMoveAction()
	  {
		  super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF);
		  // Multiple selection is allowed, but canEnableForSelection still limits a projects-only
		  // selection to one item.
		  setAllowOnMultipleSelection(true);
		  setAllowOnNoSelection(false);
		  setAllowOnMixedSelection(false);
	  }
	
	/**
	 * Constructor that takes references to the navigator view.
	 * 
	 * @param Viewer navigator_viewer reference the navigator view
	 * @param Shell navigator_site reference to the navigator view's shell
	 */
	public TPFMoveAction(Viewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_FOLDER_AND_FILTER, navigator_viewer,
		  navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}


	/*------------------------------------------------------*/
	/* Methods that implement the IAction interface         */
	/*------------------------------------------------------*/	
	
	/**
	 * Moves the selected item (or items).  If the items are tpf files or tpf folders,
	 * this action will use the move wizard to move the selected TPF resources.
	 * If the items are filters, this action will perform a move of the filter.  If the
	 * items are projects, we will use the existing Eclipse actions to move projects.
	 * If the item is a subproject, we will use MoveSubprojectAction.
	 */	
	@Override
	public void run()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), 
				"Move action started.",
				100);
		
		// All four lists are built, but only the first non-empty kind is moved. The order is
		// files, then folders, then filters, then projects. A drag source holding mixed kinds
		// therefore moves only its files when any are present.
		Vector selected_files = getSelectedFiles();
		Vector selected_folders = getSelectedFolders();
		Vector selected_filters = getSelectedFilters();
		Vector selected_projects = getSelectedProjects();
		
		if (selected_files != null && !selected_files.isEmpty())
		{
			moveFiles(selected_files);
		}
		else if (selected_folders != null && !selected_folders.isEmpty())
		{
			moveFolders(selected_folders);
		}
		else if (selected_filters != null && !selected_filters.isEmpty())
		{
			moveFilters(selected_filters);
		}
		else if (selected_projects != null && !selected_projects.isEmpty())
		{
			moveProjects(selected_projects);
		}
		else
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"No selection for move action.  Doing nothing.",
					20);
			
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), 
				"Move action finished.",
				100);

	}
	
	/**
	 * Wrapper method that takes a vector of TPF file
	 *  objects to be moved and calls the move file wizard.
	 * 
	 * @param files  a vector of TPFfile objects to be moved
	 */
	private void moveFiles(Vector files)
	{
		TPFMoveFileAndFolderWizard move_wizard = new TPFMoveFileAndFolderWizard();
		boolean validMove = false;
		// Drop path: no dialog is shown. Nothing calls addPages unless a WizardDialog is created,
		// so it is called here before the move information fills the pages and performFinish runs
		// directly.
		if(dropTarget != null){
			move_wizard.setSelection(getViewer(),files);
			move_wizard.addPages();
			// Targets other than TPFFolder or TPFProjectFilter leave validMove false, so such a
			// drop moves nothing.
			if(dropTarget instanceof  TPFFolder){
				TPFFolder targetFolder = (TPFFolder)dropTarget;
				validMove = move_wizard.setMoveInformation(true, true, targetFolder.getBaseRepresentation().getConnectionPath(), targetFolder.getParentFilter(), targetFolder.getBaseRepresentation(), 3);
			}else if(dropTarget instanceof TPFProjectFilter){
				validMove = move_wizard.setMoveInformation(false, true, null, (TPFProjectFilter)dropTarget, null, 2, true);
			}
			// Only runs when setMoveInformation accepted the target.
			if(validMove){
			  move_wizard.performFinish();		
			}
		}else{
		    move_wizard.setSelection(getViewer(), getSelectedFiles());
	
	        ResizableWizardDialog wizard_dialog = 
		        new ResizableWizardDialog(getShell(), move_wizard);
		    wizard_dialog.create();
	
		    int rc = wizard_dialog.open();
		    // Any other return code, such as a cancel, is only traced.
		    if (Window.OK != rc)
		    {
		        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        		"Move file action cancelled by the user.",
		        		100);
		    }
		}
	}
	
	/**
	 * Wrapper method that takes a vector of TPF folder
	 *  objects to be moved and calls the move folder wizard.
	 * 
	 * @param folders  a vector of TPFFolder objects to be moved
	 */
	private void moveFolders(Vector folders)
	{
		TPFMoveFileAndFolderWizard move_wizard = new TPFMoveFileAndFolderWizard();
		if(dropTarget != null){
			// Same drop handling as moveFiles. Only a TPFProjectFilter or TPFFolder target can
			// produce a move.
			move_wizard.setSelection(getViewer(), folders);
			move_wizard.addPages();
			boolean validMove = false;
			if(dropTarget instanceof  TPFProjectFilter){
				validMove = move_wizard.setMoveInformation(false, true, null, (TPFProjectFilter)dropTarget, null, 2);
			}else if(dropTarget instanceof  TPFFolder){
				TPFFolder targetFolder = (TPFFolder)dropTarget;
				validMove = move_wizard.setMoveInformation(true, true, targetFolder.getBaseRepresentation().getConnectionPath(), targetFolder.getParentFilter(), targetFolder.getBaseRepresentation(), 3);
			}
			if(validMove){
			move_wizard.performFinish();		
			}
		}else{
		    move_wizard.setSelection(getViewer(), getSelectedFolders());

	        ResizableWizardDialog wizard_dialog = 
		        new ResizableWizardDialog(getShell(), move_wizard);
		    wizard_dialog.create();

		    int rc = wizard_dialog.open();
		    if (Window.OK != rc)
		    {
		        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        		"Move folder action cancelled by the user.",
		        		100);
		    }
		}
	}
	
	/**
	 * Wrapper method that takes a vector of TPF project filter
	 *  objects to be moved and moves them to a project or subproject.
	 * 
	 * @param filters  a vector of TPFProjectFilter objects to be moved
	 */
	 private void moveFilters(Vector filters)
	    { 
		 // Stays null when the drop target is not a TPFContainer or the selector dialog is not
		 // confirmed with OK. In either case the loop below never runs.
		 TPFContainer destination = null;
		 Vector selection = new Vector(); 
		   
		 if(dropTarget != null){
			 // the filters should be dropped on a project or subproject 
			 if(dropTarget instanceof TPFContainer){
			   destination = (TPFContainer) dropTarget;
			 }else{
		       TPFCorePlugin.writeTrace(this.getClass().getName(), 
        		"Move filter action has an invalid drop Target(not TPFContainer)",
        		225);
			 }

		 }else{
		   // use the project selector dialog
           ProjectSelectorDialog destdialog= new ProjectSelectorDialog(getShell(), filters);
           int response = destdialog.open();
	       if (response == Window.OK)
             destination = destdialog.getDestination();
		  }
          //Perform move filters
	      if(destination != null){
	        for (int i = 0; i < filters.size(); i++)
	        {
		        TPFProjectFilter filter = (TPFProjectFilter)filters.elementAt(i);
		        //don't try to move a filter onto itself!
		        if(!filter.getParentTPFContainer().equals(destination)){
		            try{
						moveFilter(filter, destination);
					    // After the move the new model object is found by name in the destination,
					    // so that it can be reselected in the viewer.
					    TPFProjectFilter new_filter = SelectionUtil.findFilter(filter.getName(), destination);
					    if (new_filter != null)
					    {
						    selection.addElement(new_filter);
					    }		   
	                } catch (CoreException e) {
							// A failure on one filter is printed and the loop goes on with the
							// remaining filters.
							e.printStackTrace();
					}
		        }
	        }
		    // The viewer selection changes only if at least one moved filter was found again in
		    // the destination.
		    if ((!selection.isEmpty()) && (getViewer() != null))
		    {
			    getViewer().setSelection(new StructuredSelection(selection));
		    }
		    else
		    {
		        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        		"Could not update selection for moved filter.  Selection or viewer is null.",
		        		20);
		    }
	    }
    }

    
    /**
	 * Wrapper method that takes a vector of TPF project 
	 *  objects to be moved and moves the first one, using MoveSubprojectAction
	 *  for subprojects and the Eclipse move project action otherwise.
	 * 
	 * @param all_projects  a vector of TPFContainer objects to be moved
	 */
	private void moveProjects(Vector all_projects)
	{
		// Only the first element is moved. A projects-only selection is enabled only with exactly
		// one item.
		TPFContainer container = (TPFContainer)all_projects.firstElement();
			
		// Subprojects are checked first because they are handled by MoveSubprojectAction rather
		// than the Eclipse project move.
		if(container instanceof TPFSubproject){
		  //create new Action MoveSubprojectAction
		  MoveSubprojectAction action = new MoveSubprojectAction(getShell(), (TPFSubproject)container);
		  // Hands over the drop target, which is null when the move was not started by a drop.
		  action.setDropTarget(this.dropTarget);
		  action.run();		
		}
		else{
		  //use Eclipse move project action
		  try {	
		    MoveProjectAction eclipse_move_action = null;
		    eclipse_move_action = new MoveProjectAction(getShell()); 		  
			// The Eclipse action works on workspace resources, so it is given the underlying
			// IResource of the container.
			eclipse_move_action.selectionChanged(
					new StructuredSelection(container.getBaseIResource()));
			eclipse_move_action.run();
		  }
		  catch (Exception e)
		  {
			// Any failure of the Eclipse move is only traced, never rethrown to the caller.
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
	        		"Project move failed with unknown exception" + e.getMessage(),
	        		20);
		  }
		}
	}
	
	
	/*-------------------------------------------*/
	/*  Define icon for toolbar button           */   
	/*-------------------------------------------*/
	
	@Override
	public ImageDescriptor getEnabledImage(){
		return RSEUIPlugin.getDefault().getImageDescriptor("org.eclipse.rse.ui.moveIcon");

	}
	
	/*--------------------------------------*/
	/* Helper method for moving filters     */
	/*--------------------------------------*/
	private void moveFilter(TPFProjectFilter sourceFilter,TPFContainer destination) throws CoreException{
		// 1. refresh navigator for old filter 
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().
			refreshAllViewersAt(sourceFilter.getParentTPFContainer());
		
		// 2. check for filter with same name on the destination , if is does not exist
		//    move it the usual way
		IResource sourceResource=sourceFilter.getBaseIResource();
		IResource destResource=destination.getBaseIResource();

		// The destination path is the destination's full path plus the source folder's last
		// segment. For example, filter folder "f1" moved into /proj/sub becomes /proj/sub/f1.
		String filterName=sourceResource.getLocation().lastSegment();
	    IPath destPath=destResource.getFullPath().append(sourceResource.getLocation().lastSegment());

		// Starts at 1, so the overwrite branch below runs only when the dialog returns 0, the
		// index of the first button label, s_yes.
		int confirmed = 1;
		// Compares the source filter's name with the base resource names of the destination's
		// filter children.
		if(hasFilterWithSameName(sourceFilter.getName(), destination))
		{
			//build warning message
		    String[] variables = new String[] {filterName, TPFProjectUtil.getTPFContainerPath(destination), 
	    			                           TPFProjectUtil.getTPFContainerPath(sourceFilter.getParentTPFContainer())};
	    	String warningMsg= ExtendedString.substituteVariables(s_duplicate_name_msg, variables);
  	    	//create and open dialog
		    MoveConfirmationDialog confirmDialog = new MoveConfirmationDialog(getShell(),
    					      s_confirm_title, warningMsg, MessageDialog.WARNING,
    					          new String[] {s_yes, s_no}, 0);
		    confirmed = confirmDialog.open();	
		}else{
        //3. delete and update 
			DeleteAndUpdate(sourceResource, sourceFilter, destPath, destination);
		}
	    // Overwrite path: the existing destination filter is deleted with FORCE before the move,
	    // so the move does not run into a resource of the same name.
	    if(confirmed == 0){
	    	//3. delete destination Filter and delete in workspace
		    TPFProjectFilter filterToDelete = destination.getFilterByName(sourceFilter.getName());
		    filterToDelete.getBaseIResource().delete(IResource.FORCE, new NullProgressMonitor());
		    destination.removeFilterByName(filterToDelete.getName());
		    
		    //4.delete and update
		    DeleteAndUpdate(sourceResource, sourceFilter, destPath, destination);
	    }
	}
	
	/*---------------------------------------*/
    /*hasFilterWithSameName                  */
    /*--------------------------------------*/
	private boolean hasFilterWithSameName(String sourceName, TPFContainer destination){
		// Only TPFProjectFilter children are compared. A container with no children yields false.
		Object[] destChildren = destination.getChildren();
    	for(int i= 0; i < destChildren.length; i++){
    		if(destChildren[i] instanceof TPFProjectFilter && ((TPFProjectFilter)destChildren[i]).getBaseIResource().getName().equals(sourceName))
		      return true;
    	}
		return false;
	}
	/*--------------------------------------*/
	/* move, delete and update Filter        */
	/*--------------------------------------*/
    private void DeleteAndUpdate(IResource sourceResource,TPFProjectFilter sourceFilter,IPath destPath, TPFContainer destination){
        try{
        	// Build list entries are removed before the resource moves, and the model entry is
        	// removed only after a successful move. If the move throws, the filter stays in the
        	// source model.
        	sourceFilter.removeBuildListEntries();
		    
		  //move from old to new position
	    	sourceResource.move(destPath, IResource.FORCE, new NullProgressMonitor());
	    	//remove filter in Project Model		    
	    	((TPFContainer)sourceFilter.getParent()).removeFilterByName(sourceFilter.getName());
		    }catch (CoreException e) {
				// Errors are printed, not propagated, so moveFilter returns normally even when the
				// move failed.
				e.printStackTrace();
			}
    }
	/**
	 * Determines whether the action can be enabled for the current selection.
	 */
	 @Override
	 protected boolean canEnableForSelection(){
		 
		 // No-selection and mixed-selection cases are already handled by the flags set in the
		 // constructors. Only the projects rule is checked here.
		 boolean can_enable = true;
		 
		/**
		 * If only projects are selected, then we can only move a single project
		 */		
		if (getSelectionDetails().isProjectsOnly())
		{
			// For example, two selected projects disable the action, while one selected project
			// enables it.
			if (getSelectionDetails().getSelectionCount() != 1)
			{
				can_enable = false;
			}
		}
		
		return can_enable;
	}
	  
	  /**
	   * Overrides existing Super-class method
	   * 
	   * Return a vector of TPFFile objects that are currently selected.  This handles
       * the case of the drop target not being one of the current selected resources.
       * For example, if you drag a file over a folder, but the folder is not selected.
	   * 
	   * @return Vector of TPFFile objects that are currently selected 
	   */
	   @Override
	   public Vector getSelectedFiles()
		{
		  // With a drag source, the files come from the dragged items even when the drop target is
		  // the current selection.
		  if (dragSource == null){
			  return super.getSelectedFiles();
		  } 
		  else{
	  	     Vector files = new Vector();
	  	     for(int i = 0; i < dragSource.length; i++){
	  		   if(dragSource[i] instanceof TPFFile){
	  			   files.add(dragSource[i]);
	  		   }
	  	     }
	  	     return files;
		  }
		}
	  
	   /**
	    * Overrides existing Super-class method
	    * 
	    * Return a vector of TPFFolder objects that are currently selected.  This handles
        * the case of the drop target not being one of the current selected resources.
        * For example, if you drag a file over a folder, but the folder is not selected.
	    * 
	    * @return Vector of TPFFolder objects that are currently selected 
	    */
    	@Override
    	public Vector getSelectedFolders()
    	{
    	  if(dragSource == null){
    	     return super.getSelectedFolders();
    	  }else{
    	     Vector folders = new Vector();
    	    
    	     for(int i = 0; i < dragSource.length; i++){
    		   if(dragSource[i] instanceof TPFFolder){
    			   folders.add(dragSource[i]);
    		   }
    	     }
    	     return folders;
    	  }
    	}
    
    	/**
    	 * Overrides existing Super-class method
    	 * 
    	 * Return a vector of TPFFilter objects that are currently selected.  This handles
         * the case of the drop target not being one of the current selected resources.
         * For example, if you drag a file over a folder, but the folder is not selected.
    	 * 
    	 * @return Vector of TPFFilter objects that are currently selected 
    	 */
    	@Override
    	public Vector getSelectedFilters()
    	{
    	  if(dragSource == null){
    	     return super.getSelectedFilters();
    	  }else{
    	     Vector filters = new Vector();
    	     for(int i = 0; i < dragSource.length; i++){
    		   if(dragSource[i] instanceof TPFProjectFilter){
    			   filters.add(dragSource[i]);
    		   }
    	     }
    	     return filters;
    	  }
    	}
   	
    	/**
    	 * Overrides existing Super-class method
    	 * 
    	 * Return a vector of TPFContainer objects that are currently selected.  This handles
         * the case of the drop target not being one of the current selected resources.
         * For example, if you drag a file over a folder, but the folder is not selected.
    	 * 
    	 * @return Vector of TPFContainer objects that are currently selected 
    	 */
    	@Override
    	public Vector getSelectedProjects()
    	{
    		if(dragSource == null){
    			return super.getSelectedProjects();
    		}else{
    			Vector projects = new Vector();
    			for(int i = 0; i < dragSource.length; i++){
    				// Any TPFContainer counts, including subprojects, which moveProjects tells
    				// apart.
    				if(dragSource[i] instanceof TPFContainer){
    					projects.add(dragSource[i]);
    				}
    			}
    			return projects;
    		}
    	}

	/**
	 * Neither setter is cleared by run, so a target or source stays in effect until it is set
	 * again.
	 */
	public void setTarget(AbstractTPFResource obj) {
		dropTarget = obj;
	}

	public void setSource(AbstractTPFResource[] source) {
		dragSource = source;
	}
}
