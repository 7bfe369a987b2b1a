/*
 * Provides the wizard page where the user chooses how the chosen source locations are imported.
 * One option imports them as new projects, through a table of source folder and editable project
 * name. The other merges them into one existing project picked in a navigator browser. The page
 * serves as the table's content provider, label provider and cell modifier, and as the listener
 * for both radio buttons and the browser. Every state change (new sources, a cell edit, a radio
 * toggle, a browser selection) ends in updateErrorMessage, which reruns validation and sets page
 * completion. setSelectedSources may arrive before createControl, so sources are stored and the
 * table is filled once it exists.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Implements the JFace provider and modifier interfaces itself, so the table viewer calls back
 * into this page for rows, cell text and edits.
 */
public class ImportProjectWizardTargetLocationPage extends WizardPage implements ModifyListener, IStructuredContentProvider, ITableLabelProvider, ICellModifier, Listener {

    private static final String S_PAGE_TITLE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.title"); //$NON-NLS-1$

    private static final String S_RADIO_NEW_PROJECTS = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.asNewRadioButton"); //$NON-NLS-1$
    private static final String S_RADIO_MERGE_WITH_EXISTING = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.mergeWithExisting"); //$NON-NLS-1$

    private static final String S_COLUMN_SOURCE_FOLDER = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.sourceFolderColumn"); //$NON-NLS-1$
    private static final String S_COLUMN_PROJECT_NAME = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.projectNameColumn"); //$NON-NLS-1$

    private static final String S_SELECT_PROJECT_PROMPT = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectProjectPrompt"); //$NON-NLS-1$
    private static final String S_NOTE_ABOUT_MERGE_SINGLE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.singleSelectionHint"); //$NON-NLS-1$

    private static final String S_CHANGE_PROJECT_NAME_PROMPT = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.changeProjectNamePrompt"); //$NON-NLS-1$
    /**
     * The standard instrutions to print
     */
    private static final String S_GENERAL_INSTRUCTIONS = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.generalInstructions"); //$NON-NLS-1$

    /**
     * String to display if there are no projects in the workspace 
     * for the merge destination of this wizard
     */
    private static final String S_NO_PROJECTS_TO_MERGE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.noExistingProjectToMerge"); //$NON-NLS-1$

    /**
     * Error shown in merge mode when the project browser reports a non-zero selection error code.
     */
    private static final SystemMessage SM_NO_TARGET_PROJECT_SELECTED = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC8027");

    /**
     * Substitution marker passed, together with START_AT_0, to setSubstitutionInfo for the as-new
     * errors; the sub_vars arrays built during validation fill it.
     */
    private static final String S_PLACE_HOLDER = "%#";
    
    /**
     * Indicates whether message substitution variables are
     * indexed from 0 or 1.
     */
    private static final boolean START_AT_0 = false;
    
    /**
     * Messages for the as-new checks, in the order getAsNewValidationErrors tests them: blank
     * name, name the workspace rejects, project that already exists, and name repeated earlier in
     * the table.
     */
    private static final SystemMessage SM_ERROR_EMPTY_NAME = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4301");
    private static final SystemMessage SM_ERROR_INVALID_NAME = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4302");
    private static final SystemMessage SM_ERROR_EXISTING_NAME = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4303");
    private static final SystemMessage SM_ERROR_MULTIPLE_IMPORT_SAME_NAME = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4304");

    Button add_as_new_radio;
    Button merge_radio;
    
    Table project_table;
    TPFNavigatorBrowser project_list;
    Label merge_note;
    Label select_project_prompt;
    Label change_name_prompt;
    TableViewer table_viewer;
    Label no_target_for_merge_note;
    
    /**
     * Kept in step with the viewer by inputChanged; as-new validation reads its rows from here.
     */
    private Vector current_table_input = null;

    /**
     * Held so that createControl can fill the table with sources that were set before the controls
     * existed.
     */
    private ConnectionPath[] source_locations = null;

    /**
     * False until createControl selects the as-new radio; decides which branch getValidationErrors
     * takes.
     */
    private boolean use_add_as_new = false;



    /**
     * Item count of the project browser, read once in createControl; updateMergeAvailability
     * treats zero as having no merge target.
     */
    private int num_projects;

    /**
     * Preselection applied only in createControl, so it must be set before the page's controls are
     * created.
     */
    private TPFProject tree_selected_project = null;
    /**
     * Merge target returned to the wizard; set from the preselection or from the latest browser
     * selection event.
     */
    private TPFProject chosen_target_project = null;

    public ImportProjectWizardTargetLocationPage() {
	super(S_PAGE_TITLE, S_PAGE_TITLE, null);
    }

    public void setTreeSelectedProject(TPFProject tree_project){
    	tree_selected_project= tree_project;
    }
    
    public boolean isImportAsNewSelected() {
	return use_add_as_new;
    }

    /**
     * Returns the viewer's own Vector of NewProjectTableItem rows, which carries any names the
     * user edited; returns null before createTable has run.
     */
    public Vector getProjectSourcesAndNames() {
	if (table_viewer != null) {
	    if (((ContentViewer)table_viewer).getInput() instanceof Vector) {
		return (Vector)((ContentViewer)table_viewer).getInput();
	    }
	}

	return null;
    }
    
    public TPFProject getMergeTargetProject() {
    	return chosen_target_project;
    }
    
    /**
     * Builds the as-new area, then the merge area, then selects as-new by default. Validation runs
     * only after use_add_as_new is true, so the first check covers the table names.
     */
    public void createControl(Composite parent) {
	Composite main = CommonControls.createComposite(parent, 1);

	Composite as_new_project_area = CommonControls.createComposite(main, 1);
	this.add_as_new_radio = CommonControls.createRadioButton(as_new_project_area, S_RADIO_NEW_PROJECTS);
	this.add_as_new_radio.addListener(SWT.Selection, this);
	

	Composite table_area = CommonControls.createComposite(as_new_project_area, 1, true);
	change_name_prompt = CommonControls.createLabel(table_area, S_CHANGE_PROJECT_NAME_PROMPT, true);
	createTable(table_area);

	// Fill the table with specified input values
	populateTable(source_locations);

	Composite merge_area = CommonControls.createComposite(main, 1);
	this.merge_radio = CommonControls.createRadioButton(merge_area, S_RADIO_MERGE_WITH_EXISTING);
	this.merge_radio.addListener(SWT.Selection, this);
	

	Composite project_selector_area = CommonControls.createComposite(merge_area, 1, true);
	
	merge_note = CommonControls.createLabel(project_selector_area, S_NOTE_ABOUT_MERGE_SINGLE);
	no_target_for_merge_note = CommonControls.createLabel(project_selector_area, S_NO_PROJECTS_TO_MERGE);
	
	select_project_prompt = CommonControls.createLabel(project_selector_area, S_SELECT_PROJECT_PROMPT);
	
	this.project_list = new TPFNavigatorBrowser();
	this.project_list.setSelectionType(1);
	this.project_list.showNewButtons(false);
	this.project_list.createControlArea(project_selector_area);
	this.project_list.addListener(this);
	
	
	// Read after createControlArea, once the browser has been filled.
	num_projects = this.project_list.getItemCount();
	
	add_as_new_radio.setSelection(true);
	use_add_as_new = true;
	updateErrorMessage();
	
	// chosen_target_project is assigned directly, so getMergeTargetProject returns the preselected
	// project even if no selection event arrives.
	if( tree_selected_project != null ){
		
		project_list.selectProject(tree_selected_project.getName());
		chosen_target_project = tree_selected_project;
	}
	
	
	Dialog.applyDialogFont(main);
	WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("importproject2"));

	setControl(main);

    }
    
    /**
     * Replaces the table rows and recomputes merge availability for the new source count. For
     * example, 3 sources with 5 workspace projects disables merge and shows the single-selection
     * note.
     */
    public void setSelectedSources(ConnectionPath[] chosen_sources) {
    	
    	this.source_locations = chosen_sources;
    	populateTable(chosen_sources);
    	// A null array counts as zero sources.
    	int num_sources = (chosen_sources == null ? 0 : chosen_sources.length);
    	updateMergeAvailability(num_sources, num_projects);
    	updateErrorMessage();
    }

    /**
     * Does nothing before createControl. An empty target list takes precedence and shows the
     * no-target note. More than one source shows the single-selection note instead. Otherwise
     * merge is enabled and both notes are hidden; for example, 1 source and 4 projects leaves
     * merge available.
     */
    private void updateMergeAvailability(int num_source_projects, int num_target_projects) {
    	if (merge_radio != null) {
    		boolean disable_merge = false;
    		if (num_target_projects <= 0) {
    			disable_merge = true;
    			no_target_for_merge_note.setVisible(true);
    			merge_note.setVisible(false);
    		}
    		else if (num_source_projects > 1) {
    			disable_merge = true;
    			no_target_for_merge_note.setVisible(false);
    			merge_note.setVisible(true);
    		}
    		// If merge was selected, its area is disabled and the table re-enabled before the page
    		// is forced back to as-new.
    		if (disable_merge) {
    			if (merge_radio.getSelection()) {
    				merge_radio.setSelection(false);
    				updateMergeSectionControls(false);
    				updateAsNewSectionControls(true);
    			}
    			// The flag is reset along with the radio so that validation follows the as-new
    			// branch.
    			add_as_new_radio.setSelection(true);
    			use_add_as_new = true;
    			merge_radio.setEnabled(false);
    		}
    		else {
    			merge_radio.setEnabled(true);
    			merge_note.setVisible(false);
    			no_target_for_merge_note.setVisible(false);
    		}
    	}
    }

    /**
     * Creates the area which enables the input of the new project names.
     * 
     * @param parent the composite parent to use
     */
    private void createTable(Composite parent) {

	// The column property names are the display strings, so canModify, getValue and modify compare
	// the property against S_COLUMN_* values.
	project_table = CommonControls.createTable(parent);

	CommonControls.createTableColumn(project_table, S_COLUMN_SOURCE_FOLDER);
	CommonControls.createTableColumn(project_table, S_COLUMN_PROJECT_NAME);

	table_viewer = new TableViewer(project_table);
	String[] names = {S_COLUMN_SOURCE_FOLDER, S_COLUMN_PROJECT_NAME};
	table_viewer.setColumnProperties(names);

	CellEditor[] cell_editors = new CellEditor[2];

	// One text editor, limited to 60 characters, serves both columns; only the project-name column
	// passes canModify.
	TextCellEditor textEditor = new TextCellEditor(project_table);
	((Text)textEditor.getControl()).setTextLimit(60);

	cell_editors[0] = textEditor;
	cell_editors[1] = textEditor;

	// Assign the cell editors to the viewer 
	table_viewer.setCellEditors(cell_editors);
	// Set the cell modifier for the viewer
	table_viewer.setCellModifier(this);
	// Set the content provider for the viewer
	table_viewer.setContentProvider(this);
	// Set the label provider for the viewer 
	table_viewer.setLabelProvider(this);

    }

    /**
     * Populates our table with the values specified.
     *
     * @param source_locations the new input for the table.
     */
    private void populateTable(ConnectionPath[] source_locations) {

	// Before createTable runs, the table is skipped and only validation happens. Null entries are
	// dropped, and a null array yields an empty table.
	if (table_viewer != null) {
	    Vector table_items = new Vector();
	    // Create the record data
	    for (int i = 0; (source_locations != null) && i < source_locations.length; i++) {
	    	ConnectionPath currSourceLoc = source_locations[i];
	    	if (currSourceLoc != null) {
	    		NewProjectTableItem item = new NewProjectTableItem(currSourceLoc);

	    		if (item != null) {
	    			table_items.addElement(item);
	    		}
	    	}
	    }
	    // Setting the input makes JFace call inputChanged, which refreshes current_table_input
	    // before validation reads it.
	    table_viewer.setInput(table_items);
	}
	updateErrorMessage();
    }

    /**
     * Only traces the call; table edits are handled through modify(...).
     */
    public void modifyText(ModifyEvent e) {
    	System.out.println("in modifyText");

    }

    /**
     * Copies the Vector into a new array; any other input yields an empty array.
     */
    public Object[] getElements(Object inputElement) {

	Object[] children = new Object[0];

	if (inputElement instanceof Vector) {
	    Vector table_entries = (Vector)inputElement;
	    children = new Object[table_entries.size()];
	    table_entries.copyInto(children);
	}

	return children;
    }

    public Image getColumnImage(Object element, int columnIndex) {

	return null;

    }

    /**
     * Column 0 shows the folder name and any other column the project name; rows that are not
     * NewProjectTableItem show blank text.
     */
    public String getColumnText(Object element, int columnIndex) {

	String text = ""; //$NON-NLS-1$

	if ( (element != null) && (element instanceof NewProjectTableItem)) {

	    NewProjectTableItem table_row = (NewProjectTableItem)element;

	    if (columnIndex == 0) {
		text = table_row.getFolderName();
	    }
	    else {
		text = table_row.getProjectName();
	    }

	}

	return text;

    }

    /**
     * Input that is not a Vector leaves the previous current_table_input in place.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	if (newInput instanceof Vector) {
	    current_table_input = (Vector)newInput;
	}

    }

    public void addListener(ILabelProviderListener listener) {

	// don't care
    }

    public boolean isLabelProperty(Object element, String property) {

	return false;

    }

    public void removeListener(ILabelProviderListener listener) {

	// don't care
    }

    public boolean canModify(Object element, String property) {

	if (property.equals(S_COLUMN_PROJECT_NAME)) {
	    return true;
	}
	else {
	    return false;
	}

    }

    /**
     * Any property other than the source-folder column returns the project name.
     */
    public Object getValue(Object element, String property) {

	String value = ""; //$NON-NLS-1$

	if (element instanceof NewProjectTableItem) {

	    NewProjectTableItem item = (NewProjectTableItem)element;

	    if (property.equals(S_COLUMN_SOURCE_FOLDER)) {
		value = item.getFolderName();
	    }
	    else {
		value = item.getProjectName();
	    }

	}

	return value;

    }

    /**
     * The element may arrive wrapped in a TableItem, so the row object is taken from its data. The
     * viewer is refreshed so the new name is shown, and validation reruns even when the edit is
     * ignored.
     */
    public void modify(Object element, String property, Object value) {

	Object source = element;

	if (source instanceof TableItem) {

	    source = ((TableItem)source).getData();

	}

	if ( (source instanceof NewProjectTableItem) && (property.equals(S_COLUMN_PROJECT_NAME)) && (value instanceof String)) {

	    ((NewProjectTableItem)source).setProjectName((String)value);

	    table_viewer.refresh();

	}

	updateErrorMessage();

    }

    /**
     * With no error, the page shows the general instructions and is complete. Otherwise the error
     * is shown in the title area and completion is blocked.
     */
    private void updateErrorMessage() {

	SystemMessagePackage current_error = getValidationErrors();

	if (current_error == null) {
	    setMessage(S_GENERAL_INSTRUCTIONS);
	    setPageComplete(true);
	}
	else {
	   current_error.displayInTitleAreaDialog(this);
	    setPageComplete(false);
	}

    }

    /**
     * Checks the current page input and returns the first error found,
     * or null if the input is valid.
     */
    private SystemMessagePackage getValidationErrors() {
    	
    	SystemMessagePackage error_message = null;

    	// As-new mode checks the table names. Merge mode only checks that the browser reports a
    	// usable selection; with no browser yet, no error is returned.
    	if (use_add_as_new) {
    			error_message = getAsNewValidationErrors();
    	}
    	else {
    		if (project_list != null) {
    		
    			int error_code = project_list.getSelectionErrorCode();
    			if (error_code != 0) {
    				error_message = new SystemMessagePackage(SM_NO_TARGET_PROJECT_SELECTED, null);
    				error_message.setUserResponsibilityStatus(1);
    			}		
    		}
    	}
    	return error_message;
    }
    
    /**
     * Walks the rows in order and returns the first error found. For rows "A", "B", "A", the third
     * row passes the first three checks, then the inner loop finds row 0 and reports a repeated
     * name with "A". The inner break ends only that loop; the outer loop stops because
     * error_message is no longer null.
     */
    private SystemMessagePackage getAsNewValidationErrors() {
    
	SystemMessagePackage error_message = null;
	
	Vector import_items = current_table_input;
	
	for (int i = 0; ((import_items != null) && (i < import_items.size()) && (error_message == null)); i++) {
	    NewProjectTableItem next_import_item = (NewProjectTableItem)import_items.elementAt(i);
	    String next_name = next_import_item.getProjectName();

        IWorkspace workspace = WorkbenchPlugin.getPluginWorkspace();
        String[] sub_vars = null;

	    // Null names and names made only of whitespace are reported with the source folder.
	    if ( (next_name == null) || (next_name.trim().equals(""))) {
	    	sub_vars = new String[1];
	    	sub_vars[0] = next_import_item.getFolderName();
	    	error_message = new SystemMessagePackage(
	    			SM_ERROR_EMPTY_NAME,
	    			sub_vars);
	    	break;
	    }
	    // The workspace's project-name rules are applied, and the returned status text is passed
	    // as the first substitution value.
	    IStatus nameStatus = workspace.validateName(next_name, IResource.PROJECT); 
	    if (!nameStatus.isOK()) {
	    	sub_vars = new String[2];
	    	sub_vars[0] = nameStatus.getMessage();
	    	sub_vars[1] = next_import_item.getFolderName();
	    	error_message = new SystemMessagePackage(
	    			SM_ERROR_INVALID_NAME, 
	    			sub_vars);
	    	break;
	    }
	    // Rejects a name that matches a project already in the workspace.
	    IProject existing_reference = ResourcesPlugin.getWorkspace().getRoot().getProject(next_name);
	    if(existing_reference.exists()) {
	    	sub_vars = new String[2];
	    	sub_vars[0] = next_name;
	    	sub_vars[1] = next_import_item.getFolderName();
	    	error_message = new SystemMessagePackage(
	    			SM_ERROR_EXISTING_NAME, 
	    			sub_vars);
	    	break;	
	    }
	
	    // Each row is compared only with earlier rows by exact string equality, so each duplicate
	    // is reported at its second occurrence.
	    for (int j = 0; j < i; j++) {
		    NewProjectTableItem next_valid = (NewProjectTableItem)import_items.elementAt(j);
		    String next_valid_name = next_valid.getProjectName();
		    if (next_name.equals(next_valid_name)) {
		    	sub_vars = new String[1];
		    	sub_vars[0] = next_name;
		    	error_message = new SystemMessagePackage(
		    			SM_ERROR_MULTIPLE_IMPORT_SAME_NAME, 
		    			sub_vars);
		    	break;		
		    }
	    }
	}
	
	// Responsibility status and substitution info are applied only to as-new errors; the merge
	// error sets its own status.
	if(null != error_message){
		error_message.setUserResponsibilityStatus(2);
		error_message.setSubstitutionInfo(S_PLACE_HOLDER, START_AT_0 );
	}
	return error_message;
    }

    /**
     * Handles the events coming from a radio button or project list change
     */
    public void handleEvent(Event event) {

	// Each radio handler acts only when its button is now selected, switches the mode flag and the
	// enabled areas, and clears the other button.
	if (event.widget != null && event.widget == add_as_new_radio) {
	    if (add_as_new_radio.getSelection()) {
		use_add_as_new = true;
		updateMergeSectionControls(false);
		updateAsNewSectionControls(true);
		merge_radio.setSelection(false); // Make sure the other button is un-pressed. 
	    }
	}
	else if (event.widget != null && event.widget == merge_radio) {
	    if (merge_radio.getSelection()) {
		use_add_as_new = false;
		updateAsNewSectionControls(false);
		updateMergeSectionControls(true);
		add_as_new_radio.setSelection(false); // Make sure the other button is un-pressed. 
	    }
	}
	else if (event.widget != null && event.widget == project_list.getSelectorControl()) {
		chosen_target_project = project_list.getSelectedProject();		
	}
	
	// Runs for every event, so page completion always reflects the current mode and selection.
	updateErrorMessage();

    }

    /**
     * Updates the enablement on the UI controls in the table area
     */
    private void updateAsNewSectionControls(boolean enable) {
	
	// Disables the table and its prompt together when merge mode is active.
	project_table.setEnabled(enable);
	change_name_prompt.setEnabled(enable);

    }

    /**
     * Updates the enablement on the UI controls in the merge area
     */
    private void updateMergeSectionControls(boolean enable) {

	// Enables or disables every control in the merge area, including both notes, according to the
	// selected mode.
	project_list.setEnabled(enable);
	merge_note.setEnabled(enable);
	select_project_prompt.setEnabled(enable);
	no_target_for_merge_note.setEnabled(enable);

    }


}
