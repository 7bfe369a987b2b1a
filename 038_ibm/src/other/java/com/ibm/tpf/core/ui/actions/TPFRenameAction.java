/*
 * Renames the one item picked in a navigator tree, along two paths chosen by the item's type.
 * Files and folders get a name dialog whose validator checks against the item's parent folder, and
 * then doRename updates the file-project association manager and the model item. Projects and
 * filters are handed to the workbench rename action, fed with the item's base workspace resource.
 * Both paths run only when the viewer is a TreeViewer. Any other item, or any other viewer, leaves
 * the model unchanged.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidFileOrFolderNameDialog;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.RenameResourceAction;
import org.eclipse.ui.views.navigator.ResourceNavigatorRenameAction;

/**
 *  Class that represents TPF-specific Rename Resource action.
 * 	Renames files, folders, filters and projects.
 */
public class TPFRenameAction extends TPFSelectionListenerAction
{
	/**
	 * Label passed to the superclass by both constructors.
	 */
	private static final String action_name = ActionsResources.getString("TPFRenameAction.name"); //$NON-NLS-1$
	/**
	 * Prompt template with one variable, filled with s_folder or s_file in queryForFilterAddition.
	 */
	private static final String s_update_prompt = ActionsResources.getString("TPFRenameAction.update_filter_string"); //$NON-NLS-1$
  private static final String s_file = ActionsResources.getString("TPFActionResourceName.file"); //$NON-NLS-1$
  private static final String s_folder = ActionsResources.getString("TPFActionResourceName.folder"); //$NON-NLS-1$
	/**
	 * s_yes and s_no are button labels, and their order in queryForFilterAddition sets which
	 * answer index means yes.
	 */
	private static final String s_yes = ActionsResources.getString("TPFAction.yes"); //$NON-NLS-1$
	private static final String s_no = ActionsResources.getString("TPFAction.no"); //$NON-NLS-1$

	/**
	 * Constructor with no parameters.
	 */
	public TPFRenameAction()
	{
		super(action_name, 5);
		// Both constructors apply the same three selection settings, so the enablement rules don't
		// depend on which constructor built the action.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}
	
	/**
	 * Constructor with specified navigator viewer and navigator shell.
	 */
	public TPFRenameAction(TreeViewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, 5, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}

	/**
	 * run action
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
    TPFCorePlugin.writeTrace(getClass().getName(), "Rename Action Started.", 100, Thread.currentThread());
		// Only the first selected item is used; when it is null, both type checks below fail and
		// the run ends after tracing.
		AbstractTPFResource item = getFirstSelectedTPFItem(); 

		// rename a file or folder
		if (item != null &&
		    (item instanceof TPFFile || item instanceof TPFFolder) &&
		    getViewer() instanceof TreeViewer)
		{
		  // One flag drives both the validator and the dialog, so they always agree on whether a
		  // file or a folder name is being checked.
		  boolean is_folder = item instanceof TPFFolder;
		  if (item.getBaseRepresentation() != null)
		  {
        // Validation needs the parent of the item's base representation; when there is no parent,
        // nothing is renamed and only a trace is written.
        ISupportedBaseItem parent_folder = item.getBaseRepresentation().getParent();
        if (parent_folder != null)
        {
          // ensure the name does not already exist in the parent folder
          IValidatingParentFolder validating_parent = parent_folder.getValidationFolder();
          // The item's own actual item is passed to the validating parent as the child to skip,
          // before the validator and dialog are built on that parent.
          validating_parent.setSkipChild(item.getBaseRepresentation().getActualItem());
          FileOrFolderNameValidator rename_validator =
            new FileOrFolderNameValidator(validating_parent, is_folder);
          QueryValidFileOrFolderNameDialog dialog =
            new QueryValidFileOrFolderNameDialog(getShell(), item.getName(), rename_validator, is_folder);
          // open blocks until the dialog closes, and only OK goes on to rename; any other return
          // code leaves the item as it was.
          int rc = dialog.open();
          if (rc == Window.OK)
          {
            String changed_name = dialog.getValidName();
            // doRename receives the item while it still carries its old name.
            doRename(changed_name, item);
          }
        }
        else
        {
          // Level 20 trace; the user sees no message here or in the null-base-item case below.
          TPFCorePlugin.writeTrace(
            getClass().getName(), 
            ExtendedString.substituteOneVariableInError(
              "Can't rename with a null parent folder for item '{0}'.", 
              item.getBaseRepresentation()), 20, Thread.currentThread()); //$NON-NLS-1$
        }
		  }
		  else
		  {
        TPFCorePlugin.writeTrace(
        getClass().getName(), 
        ExtendedString.substituteOneVariableInError(
          "Can't rename with a null base item '{0}'", 
          item), 20, Thread.currentThread()); //$NON-NLS-1$
		  }
		}

		// rename a project or filter
		if (item != null &&
		    (item instanceof TPFProjectFilter || item instanceof TPFProject) && 
		    getViewer() instanceof TreeViewer)
		{
			// Projects and filters are backed by workspace resources, so the workbench rename
			// action runs on the same shell and tree viewer.
			ResourceNavigatorRenameAction rename_action = new ResourceNavigatorRenameAction(getShell(), (TreeViewer)getViewer());
			
			// Debug-only checks: locality is tested at depth zero, then one, then infinite, and
			// only the first failing depth is traced; none of this changes the rename.
			if(TPFCorePlugin.DEBUG){
	            if (!((AbstractTPFRootResource)item).getBaseIResource().isLocal(IResource.DEPTH_ZERO)) {
	              TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Resource '{0}' is not local at depth 0", item.getName()), 20, Thread.currentThread()); //$NON-NLS-1$
	              } else if (!((AbstractTPFRootResource)item).getBaseIResource().isLocal(IResource.DEPTH_ONE)) {
	                TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Resource '{0}' is not local at depth 1", item.getName()), 20, Thread.currentThread()); //$NON-NLS-1$
	              } else if (!((AbstractTPFRootResource)item).getBaseIResource().isLocal(IResource.DEPTH_INFINITE)) {
	                TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Resource '{0}' is not local at infinite depth", item.getName()), 20, Thread.currentThread()); //$NON-NLS-1$
	              } 
	          }
			
			// call the action with the selected IResource
			rename_action.selectionChanged(new StructuredSelection(((AbstractTPFRootResource) item).getBaseIResource()));
			 
			((RenameResourceAction)rename_action).run();
		}
	  TPFCorePlugin.writeTrace(getClass().getName(), "Rename Action Started.", 100, Thread.currentThread());
	}
	
  /**
   * Update the name of the item as stored in the local model
   */
	public void doRename(String new_name, AbstractTPFResource resource)
	{
		// Null, empty or unchanged names are ignored; for example, renaming "a.c" to "a.c" does
		// nothing.
		if (new_name != null && !new_name.equals("") && !new_name.equals(resource.getName())) //$NON-NLS-1$
		{
			// Only files and folders are handled, so passing a project or filter here does
			// nothing.
			if (resource instanceof TPFFile)
			{
				// rename the file
				TPFFile tpf_file = (TPFFile)resource;
				// The association manager is called before the model rename, while the file still
				// reports its old name.
				FileProjectAssicationManager.renameFile(tpf_file, new_name);
				tpf_file.rename(new_name);
			}
			else if (resource instanceof TPFFolder)
			{ 
				// rename the folder
			  TPFFolder tpf_folder = (TPFFolder)resource;
			  // Same order as for files: the manager is updated before the folder's own name
			  // changes.
			  FileProjectAssicationManager.renameFolder(tpf_folder, new_name);
			  tpf_folder.rename(new_name);
			}
		}
	}

	/*************************************************************************************
	 * Ask user if the filter string should be updated with the new portion of the path.
	 */
	private boolean queryForFilterAddition(boolean is_folder)
	{
		// Index 0 is No and index 1 is Yes; the final constructor argument 1 makes Yes the default
		// button.
		String[] button_names = { s_no, s_yes };
		boolean add_filter_string = false;
    String resource_type = is_folder ? s_folder : s_file;
		
		String question = ExtendedString.substituteOneVariable(s_update_prompt, resource_type);
		MessageDialog question_dialog = new MessageDialog(getShell(), "", null, question, MessageDialog.QUESTION, button_names, 1); //$NON-NLS-1$
		int answer = question_dialog.open();
		// Any return other than 1, such as No or closing the dialog, leaves the result false.
		if (answer == 1) add_filter_string = true;
		return add_filter_string;
	}
		
	/**
	 * Get the appropriate enabled image for this action.
	 */
	public ImageDescriptor getEnabledImage() 
	{
		// The icon comes from the systems plugin's image registry, not from ImageUtil as in the
		// other actions.
		return ((SystemBasePlugin) SystemPlugin.getDefault()).getImageDescriptor("com.ibm.etools.systems.renameIcon"); //$NON-NLS-1$
	}
}
