package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This dialog allows the user to review the impact of deleting the passed
 * in resources and answer an "Are you sure?" type of question.
 * A positive response can be retrieved by calling getResponse().
 * <p>
 * This dialog does not perform the deletion operation; that is left to the
 * callers of this dialog.
 */
public class DeleteConfirmationDialog extends Dialog
{
	/**
	 * These labels are resolved once, when the class loads. A missing key shows up in the dialog
	 * as the key wrapped in '!' rather than failing.
	 */
	private static final String s_confirm_question = DialogResources.getString("DeleteConfirmationDialog.are_you_sure"); //$NON-NLS-1$
	private static final String s_confirm_warning = DialogResources.getString("DeleteConfirmationDialog.warning"); //$NON-NLS-1$
	private static final String s_resource_name_col = DialogResources.getString("DeleteConfirmationDialog.resource_name_column"); //$NON-NLS-1$
	private static final String s_resource_type_col = DialogResources.getString("DeleteConfirmationDialog.resource_type_column"); //$NON-NLS-1$
	private static final String s_is_remote_col = DialogResources.getString("DeleteConfirmationDialog.remote_column"); //$NON-NLS-1$
	private static final String s_yes = DialogResources.getString("DeleteConfirmationDialog.is_remote"); //$NON-NLS-1$
	private static final String s_no = DialogResources.getString("DeleteConfirmationDialog.not_remote"); //$NON-NLS-1$
	private static final String s_type_file = DialogResources.getString("DeleteConfirmationDialog.type_file"); //$NON-NLS-1$
	private static final String s_type_folder = DialogResources.getString("DeleteConfirmationDialog.type_folder"); //$NON-NLS-1$
	private static final String s_type_filter = DialogResources.getString("DeleteConfirmationDialog.type_filter"); //$NON-NLS-1$
	private static final String s_type_project = DialogResources.getString("DeleteConfirmationDialog.type_project"); //$NON-NLS-1$
	private static final String s_type_subproject = DialogResources.getString("DeleteConfirmationDialog.type_subproject"); //$NON-NLS-1$
	private static final String s_yes_answer = DialogResources.getString("DeleteConfirmationDialog.yes_button"); //$NON-NLS-1$
	private static final String s_no_answer = DialogResources.getString("DeleteConfirmationDialog.no_button"); //$NON-NLS-1$
	private static final String s_dialog_title = DialogResources.getString("DeleteConfirmationDialog.confirm_dialog_title"); //$NON-NLS-1$

	private Vector all_files;
	private Vector all_folders;
	private Vector all_filters;
	private Vector all_projects;

	/**
	 * Only files and folders carry a remote flag. This one value decides both the warning row and
	 * the third table column, so those two always agree.
	 */
	private boolean has_files_and_folders = false;

	private Table resource_table;

	/**
	 * This stays false unless OK is pressed. Closing through the No button or the window frame
	 * therefore reads as "not approved".
	 */
	boolean response = false;

	
	/**
	 * Standard constructor.
	 * @param all_files the list of Vector of TPFFile objects to be deleted.  This can be null or empty.
	 * @param all_folders the list of Vector of TPFFolder objects to be deleted.  This can be null or empty.
	 * @param all_filters the list of Vector of TPFProjectFilters objects to be deleted.  This can be null or empty.
	 * @param all_projects the list of Vector of TPFProjects objects to be deleted.  This can be null or empty.
	 *        Both parent projects and subprojects should be included.
	 */
	public DeleteConfirmationDialog(Vector all_files, Vector all_folders, Vector all_filters, Vector all_projects,
			                        Shell shell)
	{
		super(shell);
		this.all_files = all_files;
		this.all_folders = all_folders;
		this.all_filters = all_filters;
		this.all_projects = all_projects;
		
		// This is computed once, here. && binds tighter than ||, so it is true when either vector
		// is non-null and non-empty. Filters and projects on their own never bring up the warning
		// or the remote column.
		has_files_and_folders = (all_files != null && !all_files.isEmpty() || 
				                 all_folders != null && !all_folders.isEmpty());
	}

    /**
     * Creates the dialog area.
     * 
     * @param parent the parent composite
     * @return the control
     */
    protected Control createDialogArea(Composite parent)
    {   	
    	getShell().setText(s_dialog_title);
    	
    	Composite main = CommonControls.createComposite(parent, 1);
    	
    	// fix the width of the main composite
		GridData gridData = new GridData();
		// The 500-pixel width hint fixes the dialog width, so long labels wrap or clip instead of
		// widening it.
		gridData.widthHint = 500;
		main.setLayoutData(gridData);
		
    	// add the intro question
		CommonControls.createLabel(main, s_confirm_question); 
		CommonControls.createLabel(main,""); //a line of whitespace
		
		// add the '!' warning
		if (has_files_and_folders)
		{
			Composite warning_composite = CommonControls.createComposite(main, 2); 
			// This empty label only holds the warning image, so the icon fills the first column of
			// the two-column composite and the text sits beside it.
			Label warning = CommonControls.createLabel(warning_composite,"");
			warning.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image")); //$NON-NLS-1$
			CommonControls.createLabel(warning_composite, s_confirm_warning);
		}
		CommonControls.createLabel(main,""); //a line of whitespace
		
		
		// add the table
		resource_table = new Table(main,SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION);
		resource_table.setLinesVisible(true);
		resource_table.setHeaderVisible(true);
		gridData = new GridData(GridData.FILL_BOTH);
		// The table's initial height is three rows. Any further rows are reached through the
		// vertical scroll bar.
		gridData.heightHint = resource_table.getItemHeight() * 3;
		resource_table.setLayoutData(gridData);
		TableColumn name_column = CommonControls.createTableColumn(resource_table, s_resource_name_col); 
		TableColumn type_column = CommonControls.createTableColumn(resource_table, s_resource_type_col); 
		// Column index 2 exists only when this flag is set. createTableItem writes index 2 only
		// when it receives the same flag, so the two must stay tied.
		if (has_files_and_folders)
		{
			CommonControls.createTableColumn(resource_table, s_is_remote_col); 
		}	
		name_column.setWidth(100);
		type_column.setWidth(100);
		
		// This runs after all columns exist, because each item sets its text by column index.
		populateTable(has_files_and_folders);
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(main, Resources.getHelpResourceString("deleteresource")); //$NON-NLS-1$

		return main;
    }

    
	/**
	 * Configures the dialog's buttons using localized strings.
	 */
	protected Control createButtonBar(Composite parent) 
	{
		Control control = super.createButtonBar(parent);
		// super.createButtonBar creates the OK and Cancel buttons. getButton returns them only
		// after that call, so the relabelling has to follow it.
		getButton(IDialogConstants.OK_ID).setText(s_yes_answer);
	    getButton(IDialogConstants.CANCEL_ID).setText(s_no_answer);	
	    return control;
	}
	
	
	/**
	 * Populates the table based on the vectors given to the constructor.
	 * @param populate_remote_column true to populate the "is remote" column.
	 */
	private void populateTable(boolean populate_remote_column)
	{
		// The null check in each loop condition makes a null vector behave as an empty one. An
		// element of the wrong class fails the cast with ClassCastException.
		for (int i = 0; all_files != null && i < all_files.size(); i++)
		{
			createTableItem((TPFFile) all_files.elementAt(i), populate_remote_column);
		}
		
		for (int i = 0; all_folders != null && i < all_folders.size(); i++)
		{
			createTableItem((TPFFolder) all_folders.elementAt(i), populate_remote_column);
		}
		
		for (int i = 0; all_filters != null && i < all_filters.size(); i++)
		{
			createTableItem((TPFProjectFilter) all_filters.elementAt(i), populate_remote_column);
		}
		
		for (int i = 0; all_projects != null && i < all_projects.size(); i++)
		{
			// Projects are cast to TPFContainer so that both TPFProject and subproject containers
			// are accepted.
			createTableItem((TPFContainer) all_projects.elementAt(i), populate_remote_column);
		}
	}
	
	
	/**
	 * Adds the resource information to the specified table.
	 */
	private void createTableItem(AbstractTPFResource resource, boolean use_remote)
	{
		// A resource that matches none of the branches still gets a row, with an empty name and
		// type.
		String resource_name = ""; //$NON-NLS-1$
		String resource_type = ""; //$NON-NLS-1$
		boolean is_remote = false;
		
		if (resource instanceof TPFFile)
		{
			TPFFile file = (TPFFile)resource;
			resource_name = file.getName();
			resource_type = s_type_file;
			is_remote = file.isRemoteRepresentation();
		}
		else if (resource instanceof TPFFolder)
		{
			TPFFolder folder = (TPFFolder)resource;
			resource_name = folder.getName();
			resource_type = s_type_folder;
			is_remote = folder.isRemoteRepresentation();
		}
		else if (resource instanceof TPFProjectFilter)
		{
			TPFProjectFilter filter = (TPFProjectFilter)resource;
			resource_name = filter.getName();
			resource_type = s_type_filter;
			is_remote = false; //filters don't care about this one
		}
		else if (resource instanceof TPFContainer)
		{
			TPFContainer project = (TPFContainer)resource;
			
			// Any TPFContainer that is not a TPFProject is shown as a subproject.
			if (project instanceof TPFProject)
			{
				resource_name = project.getName();
                resource_type = s_type_project; 
			}
			else
			{
				//break the display name into a subproject with it's parent project name
				String projName = TPFModelUtil.extractParentProjectNameFromFullName(project.getName());
		        String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(project.getName());	
		        // For example, parent project P and subproject S display as "P/S".
		        resource_name = projName + "/" + subprojName; //$NON-NLS-1$
                resource_type = s_type_subproject; 
			}
			is_remote = false; // projects don't care about this one
		}
		
		TableItem current_item = new TableItem(resource_table, SWT.NONE);
		current_item.setText(0,resource_name);
		current_item.setText(1,resource_type);
		// Text is written to index 2 only when that column was created.
		if (use_remote)
		{
			current_item.setText(2,(is_remote) ? s_yes : s_no);
		} 
	}

	
	/**
	 * Indicates that the user approved of the delete operation.
	 */
	protected void okPressed()
	{
		// This is set before super.okPressed() closes the dialog, so getResponse() returns true
		// once open() has returned.
		response = true;
		super.okPressed();
	}

	
	/**
	 * Returns the response of this dialog.
	 * If this method returns true, the user approved of the delete operation.
	 * The default value is false, which means that the user has not approved the delete operation.
	 * @return true if the delete operation has been approved.
	 */
	public boolean getResponse()
	{
		return response;
	}
}
