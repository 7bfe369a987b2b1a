package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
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

/**
 * When the user tries to delete one or more files, folders, or filters, this dialog will appear
 * asking if the delete operation is really what the user wants.  This dialog is also used for
 * removing multiple projects at once.
 */
public class DeleteConfirmationDialog
	extends Dialog {
	
	/**
	 * Labels are looked up once, when the class loads. A missing key shows as "!key!" instead of
	 * failing.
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
	private static final String s_yes_answer = DialogResources.getString("DeleteConfirmationDialog.yes_button"); //$NON-NLS-1$
	private static final String s_no_answer = DialogResources.getString("DeleteConfirmationDialog.no_button"); //$NON-NLS-1$
	private static final String s_dialog_title = DialogResources.getString("DeleteConfirmationDialog.confirm_dialog_title"); //$NON-NLS-1$
	
	/**
	 * Any of the four vectors may be null, and each null one is treated as empty. Elements must
	 * match the type their list is cast to in populateTable.
	 */
	private Vector all_files = null;
	private Vector all_folders = null;
	private Vector all_filters = null;
	private Vector all_projects = null;
	private boolean has_files_and_folders = false;
	private Table resource_table = null;
	/**
	 * Stays false unless OK is pressed. Cancel or closing the window leaves it false.
	 */
	boolean response = false;
	

	/**
	 * Constructor for the dialog.
	 * 
	 * @param all_files_selected The <code>TPFFile</code>'s selected for deletion.
	 * @param all_folders_selected The <code>TPFFolder</code>'s selected for deletion.
	 * @param all_filters_selected The <code>TPFProjectFilter</code>'s selected for deletion.
	 * @param all_projects The projects selected for deletion.
	 * @param shell The parent shell for the dialog.
	 */
	public DeleteConfirmationDialog(Vector all_files_selected, Vector all_folders_selected,
	                                Vector all_filters_selected, Vector all_projects,
	                                Shell shell) {
		super(shell);
		all_files = all_files_selected;
		all_folders = all_folders_selected;
		all_filters = all_filters_selected;
		this.all_projects = all_projects;
		// True when at least one file or folder is given, even if there are no filters or
		// projects. Both the warning row and the third "remote" column depend on this.
		has_files_and_folders = (all_files_selected != null && !(all_files_selected.isEmpty())) ||
		                        (all_folders_selected != null && !(all_folders_selected.isEmpty()));
	}
	
	/**
	 * Give the dialog contents and set the dialog title.
	 * 
	 * @param parent The parent control for the dialog's contents.
	 * 
	 * @return The control containing the dialog contents.
	 */
	protected Control createDialogArea(Composite parent) {
		getShell().setText(s_dialog_title);
		Composite main = CommonControls.createComposite(parent, 1);
		GridData gridData = new GridData();
		gridData.widthHint = 500;
		main.setLayoutData(gridData);
		// add the dialog warning text
		CommonControls.createLabel(main, s_confirm_question);
		// Empty labels act as blank spacer rows in the one-column layout.
		CommonControls.createLabel(main, ""); //$NON-NLS-1$
		// add the table warning image
		if (has_files_and_folders) {
			Composite warning_composite = CommonControls.createComposite(main, 2);
			Label warning = CommonControls.createLabel(warning_composite, ""); //$NON-NLS-1$
			
			// The image comes from the shared JFace registry under this key. The key must match
			// the registered name.
			warning.setImage(JFaceResources.getImageRegistry().get(
			                                             "dialog_warning_image")); //$NON-NLS-1$
			CommonControls.createLabel(warning_composite, s_confirm_warning);
		}
		CommonControls.createLabel(main, ""); //$NON-NLS-1$
		// create the table with the columns of data about each item to be deleted
		resource_table = new Table(main, SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		resource_table.setLinesVisible(true);
		resource_table.setHeaderVisible(true);
		gridData = new GridData(GridData.FILL_BOTH);
		// The height is fixed to three item heights, so longer lists scroll instead of growing the
		// dialog.
		gridData.heightHint = resource_table.getItemHeight() * 3; // only show 3 rows at a time
		resource_table.setLayoutData(gridData);
		TableColumn name_column = CommonControls.createTableColumn(resource_table, 
		                                                           s_resource_name_col);
		TableColumn type_column = CommonControls.createTableColumn(resource_table, 
		                                                           s_resource_type_col);
		// The remote column exists only in this case. createTableItem writes column 2 under the
		// same flag, so no row writes to a column that does not exist.
		if (has_files_and_folders) {
			CommonControls.createTableColumn(resource_table, s_is_remote_col);
		}
		name_column.setWidth(100);
		type_column.setWidth(100);
		populateTable(has_files_and_folders);
		
		return main;
	}
	
	/**
	 * The OK and Cancel buttons exist only after super.createButtonBar returns, so they can be
	 * relabelled only here and afterwards.
	 */
	protected Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setText(s_yes_answer);
		getButton(IDialogConstants.CANCEL_ID).setText(s_no_answer);
		
		return control;
	}
	
	/**
	 * Fill items needing deletion into the table.
	 */
	private void populateTable(boolean populate_remote_column) {
		for (int i = 0; (all_files != null) && (i < all_files.size()); i++) {
			createTableItem((TPFFile)all_files.elementAt(i), populate_remote_column);
		}
		for (int i = 0; (all_folders != null) && (i < all_folders.size()); i++) {
			createTableItem((TPFFolder)all_folders.elementAt(i), populate_remote_column);
		}
		for (int i = 0; (all_filters != null) && (i < all_filters.size()); i++) {
			createTableItem((TPFProjectFilter)all_filters.elementAt(i), populate_remote_column);
		}
		for (int i = 0; (all_projects != null) && (i < all_projects.size()); i++) {
			createTableItem((TPFProject)all_projects.elementAt(i), populate_remote_column);
		}
	}
	
	/**
	 * Create a table row based on a resource.
	 */
	private void createTableItem(AbstractTPFResource resource, boolean use_remote) {
		String resource_name = ""; //$NON-NLS-1$
		String resource_type = ""; //$NON-NLS-1$
		boolean is_remote = false;
		if (resource instanceof TPFFile) {
			TPFFile file = (TPFFile)resource;
			resource_name = file.getName();
			resource_type = s_type_file;
			is_remote = file.isRemoteRepresentation();
		}
		else if (resource instanceof TPFFolder) {
			TPFFolder folder = (TPFFolder)resource;
			resource_name = folder.getName();
			resource_type = s_type_folder;
			is_remote = folder.isRemoteRepresentation();
		}
		else if (resource instanceof TPFProjectFilter) {
			TPFProjectFilter filter = (TPFProjectFilter)resource;
			resource_name = filter.getName();
			resource_type = s_type_filter;
			is_remote = false; // TPF filters are not remote representations
		}
		else if (resource instanceof TPFProject) {
			TPFProject project = (TPFProject)resource;
			resource_name = project.getName();
			resource_type = s_type_project;
			is_remote = false; // TPF projects are not remote representations
		}
		
		// Column 0 holds the name and column 1 the type, matching the order the columns were
		// created in createDialogArea.
		TableItem current_item = new TableItem(resource_table, SWT.NONE);
		current_item.setText(0, resource_name);
		current_item.setText(1, resource_type);
		if (use_remote) {
			current_item.setText(2, is_remote ? s_yes : s_no);
		}
	}
	
	/**
	 * The response is recorded before super.okPressed() closes the dialog, so getResponse() is
	 * already valid once open() returns.
	 */
	protected void okPressed() {
		response = true;
		super.okPressed();
	}
	
	/**
	 * Was the OK button pressed or was the CANCEL button pressed?
	 * 
	 * @return <code>true</code> if the OK button was pressed.
	 */
	public boolean getResponse() {
		return response;
	}
}
