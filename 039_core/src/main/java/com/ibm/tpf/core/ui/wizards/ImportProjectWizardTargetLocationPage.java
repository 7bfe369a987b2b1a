package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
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
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

// page for selecting the location / new name for the imported project(s)
public class ImportProjectWizardTargetLocationPage extends WizardPage implements ModifyListener, IStructuredContentProvider, ITableLabelProvider, ICellModifier, Listener 
{
	private final static String S_PAGE_TITLE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.title");
	private final static String S_RADIO_NEW_PROJECTS = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.asNewRadioButton");
	private final static String S_RADIO_MERGE_WITH_EXISTING = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.mergeWithExisting");
	private final static String S_COLUMN_SOURCE_FOLDER = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.sourceFolderColumn");
	private final static String S_COLUMN_PROJECT_NAME = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.projectNameColumn");
	private final static String S_SELECT_PROJECT_PROMPT = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectProjectPrompt");
	private final static String S_NOTE_ABOUT_MERGE_SINGLE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.singleSelectionHint");
	private final static String S_CHANGE_PROJECT_NAME_PROMPT = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.changeProjectNamePrompt");
	private final static String S_GENERAL_INSTRUCTIONS = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.generalInstructions");
	private final static String S_NO_PROJECTS_TO_MERGE = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.noExistingProjectToMerge");
	
	private final static SystemMessage SM_NO_TARGET_PROJECT_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC8027");
	private final static String S_PLACE_HOLDER = "%#";
	
	private final static boolean START_AT_0 = false;
	
	private final static SystemMessage SM_ERROR_EMPTY_NAME = TPFCorePlugin.getDefault().getPluginMessage("TPFC4301");
    private final static SystemMessage SM_ERROR_INVALID_NAME = TPFCorePlugin.getDefault().getPluginMessage("TPFC4302");
    private final static SystemMessage SM_ERROR_EXISTING_NAME = TPFCorePlugin.getDefault().getPluginMessage("TPFC4303");
    private final static SystemMessage SM_ERROR_MULTIPLE_IMPORT_SAME_NAME = TPFCorePlugin.getDefault().getPluginMessage("TPFC4304");
    private final static SystemMessage SM_TARGET_SYSTEM_NOT_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC3011");

    private final static String S_SELECT_TARGETENV_LABEL = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectTargetEnv");
    
	
	Button add_as_new_radio = null;
	Button merge_radio = null;
	Table project_table = null;
	TPFNavigatorBrowser project_list = null;
	Label merge_note = null;
	Label select_project_prompt = null;
	Label change_name_prompt = null;
	TableViewer table_viewer =null;
	Label no_target_for_merge_note = null;
	
	private Vector current_table_input = null;
	private ConnectionPath[] source_locations = null;
	private boolean use_add_as_new = false;
	private int num_projects;
	private TPFContainer tree_selected_project = null;
	private TPFContainer chosen_target_project = null;
	private Combo targetEnvCombo;
	private Label targetEnvLabel;
	private String targetEnv;
	
	/**
	 * Default constructor
	 */
	public ImportProjectWizardTargetLocationPage() 
	{
		super(S_PAGE_TITLE, S_PAGE_TITLE, null);
		
	}
	
	public void setTreeSelectedProject(TPFContainer tree_project)
	{
		tree_selected_project = tree_project;
	}
	
	public boolean isImportAsNewSelected()
	{
		return use_add_as_new;
	}
	
	public Vector getProjectSourcesAndNames()
	{
		// Returns the live Vector the viewer shows. Names edited in the table are already stored
		// in its items.
		if ((table_viewer != null) && (table_viewer.getInput() instanceof Vector))
		{
			return (Vector)table_viewer.getInput();
		}
		else
		{
			return null;
		}
	}
	
	public TPFContainer getMergeTargetProject()
	{
		return chosen_target_project;
	}
	
	
	/**
	 * Creates the page structure and leaves it ready for user 
	 * interaction.
	 * @see IWizardPage#createControl(Composite)
	 */
	public void createControl(Composite parent) 
	{
		// Create a composite and set a GridLayout
		Composite main = CommonControls.createComposite(parent, 1);
		
		// display create radio + import table, choose merge radio + project selector
		
		Composite as_new_project_area = CommonControls.createComposite(main, 2);
		
		// This radio and merge_radio sit in different parent composites, so SWT does not make them
		// exclusive; handleEvent clears the other one by hand.
		add_as_new_radio = CommonControls.createRadioButton(as_new_project_area, S_RADIO_NEW_PROJECTS, 2);
		add_as_new_radio.addListener(SWT.Selection, this);
		
		//Adding target environment field
		targetEnvLabel = CommonControls.createLabel(as_new_project_area, S_SELECT_TARGETENV_LABEL);
		
		CommonControls.indent(targetEnvLabel, 20);
		
		targetEnvCombo = CommonControls.createCombo(as_new_project_area, true);
		
		populateTargetEnvCombo();
		
		Composite table_area = CommonControls.createComposite(as_new_project_area, 1, true); 
		
		// span both columns so that we can correctly indent
		// table & prompt
		((GridData)table_area.getLayoutData()).horizontalSpan = 2;
				
		change_name_prompt = CommonControls.createLabel(table_area, S_CHANGE_PROJECT_NAME_PROMPT, 1, true);
		
		createTable(table_area);
		
		// display the selected items
		populateTable(source_locations);
		
		Composite merge_area = CommonControls.createComposite(main, 1);
		merge_radio = CommonControls.createRadioButton(merge_area, S_RADIO_MERGE_WITH_EXISTING);
		merge_radio.addListener(SWT.Selection, this);
		
		Composite project_selector_area = CommonControls.createComposite(merge_area, 1, true);
		merge_note = CommonControls.createLabel(project_selector_area, S_NOTE_ABOUT_MERGE_SINGLE);
		no_target_for_merge_note = CommonControls.createLabel(project_selector_area, S_NO_PROJECTS_TO_MERGE);
		select_project_prompt = CommonControls.createLabel(project_selector_area, S_SELECT_PROJECT_PROMPT);
		
		project_list = new TPFNavigatorBrowser();
		project_list.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
		project_list.showNewButtons(false);
		project_list.createControlArea(project_selector_area);
		project_list.addListener(this);
		
		// find out number of projects to facilitate updating message when user selects a 
		// merge, but there are multiple import projects, and only one can be merged at
		// a time
		num_projects = project_list.getItemCount();
		
		add_as_new_radio.setSelection(true);
		use_add_as_new = true;
		// Add-as-new is the default mode, so the merge selector starts disabled.
		updateMergeSectionControls(false);
		updateErrorMessage();
		
		// Sets the merge target straight from the tree selection, because selectProject may not
		// raise the selection event that handleEvent uses to set it.
		if (tree_selected_project != null)
		{
			project_list.selectProject(tree_selected_project.getName());
			chosen_target_project = tree_selected_project;
		}
		Dialog.applyDialogFont(main);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("importproject2"));
		setControl(main);
	}
	
	
	/*
	 * method to populate target environment combo
	 */
	private void populateTargetEnvCombo()
	{
		//Retrieve and adding Target environments
		Vector targetEnvs = TargetSystemsManager.getInstance().getTargetSystems();
		if(targetEnvs !=null && targetEnvs.size()>0)
		{
			for (int i = 0; i < targetEnvs.size(); i++)
			{
				TargetSystemObject obj = (TargetSystemObject) targetEnvs.get(i);
				targetEnvCombo.add(obj.getName());					
			}
			// Preselects the first target system. With none defined, targetEnv stays null and
			// validation reports SM_TARGET_SYSTEM_NOT_SELECTED.
			targetEnvCombo.select(0);
			targetEnv =targetEnvCombo.getText();
		}
		
		targetEnvCombo.addSelectionListener
		(	new SelectionListener()
			{
				public void widgetSelected(SelectionEvent event)
				{
					targetEnv = targetEnvCombo.getText();				
				}
				
				public void widgetDefaultSelected(SelectionEvent event)
				{}				
			});		
	}
	
	/**
	 * accepts array of folder locations and displays them
	 */
	public void setSelectedSources(ConnectionPath[] chosen_sources)
	{
		source_locations = chosen_sources;
		populateTable(chosen_sources);
		
		// A null array counts as zero sources.
		int num_sources = (chosen_sources == null ? 0 : chosen_sources.length);
		
		updateMergeAvailability(num_sources, num_projects);
		updateErrorMessage();
	}
	
	/**
	 * method to manage merge radio enable state, and switching to use add as new radio if 
	 * we detect merge is unavailable
	 */
	private void updateMergeAvailability(int num_source_projects, int num_target_projects)
	{
		// This is null until createControl runs, and then nothing is updated here.
		if (merge_radio != null)
		{
			// we'll toggle this below if necessary
			boolean disable_merge = false;
			// With no existing projects, merge stays off whatever the number of sources. Otherwise
			// it is off only when more than one source is chosen, since one merge takes one
			// source.
			if (num_target_projects <= 0)
			{
				// switch to add as new mode & disable merge option
				disable_merge = true;
				// update merge label
				no_target_for_merge_note.setVisible(true);
				merge_note.setVisible(false);
			}
			else if (num_source_projects > 1)
			{
				disable_merge = true;
				// update merge label
				no_target_for_merge_note.setVisible(false);
				merge_note.setVisible(true);
			}
			
			if (disable_merge)
			{
				// Forcing add-as-new keeps use_add_as_new in step with the radio, so validation
				// checks the table rather than the merge target.
				if (merge_radio.getSelection())
				{
					merge_radio.setSelection(false);
					updateMergeSectionControls(false);
					updateAsNewSectionControls(true);
				}
				add_as_new_radio.setSelection(true);
				use_add_as_new = true;
				merge_radio.setEnabled(false);
			}
			else
			{
				// enable merge button
				merge_radio.setEnabled(true);
				// update merge label
				merge_note.setVisible(false);
				no_target_for_merge_note.setVisible(false);
			}
		}
	}
	
	private void createTable(Composite parent)
	{
		// create the table
		project_table = CommonControls.createTable(parent);
		
		// add columns
		CommonControls.createTableColumn(project_table,S_COLUMN_SOURCE_FOLDER);
		CommonControls.createTableColumn(project_table,S_COLUMN_PROJECT_NAME);
		
		// add cell editors for project name column
		table_viewer = new TableViewer(project_table);
		
		// The cell modifier identifies columns by these header strings. If the two texts were
		// equal, the folder column would become editable.
		table_viewer.setColumnProperties(new String[] {S_COLUMN_SOURCE_FOLDER, S_COLUMN_PROJECT_NAME});
		CellEditor[] cell_editors = new CellEditor[2];
		TextCellEditor textEditor = new TextCellEditor(project_table);
		
		// restrict length of a project name
		((Text)textEditor.getControl()).setTextLimit(60);
		// The same editor serves both columns. Column 0 stays read-only only because canModify
		// refuses it.
		cell_editors[0] = textEditor; // readonly
		cell_editors[1] = textEditor; // real editor
		table_viewer.setCellEditors(cell_editors);
		
		// set the modifier & providers
		table_viewer.setCellModifier(this);
		table_viewer.setContentProvider(this);
		table_viewer.setLabelProvider(this);
	}
	
	/*
	 * method to load existing imports into table
	 */
	private void populateTable(ConnectionPath[] source_locations)
	{
		if (table_viewer != null)
		{ 
			Vector table_items = new Vector();
			
			for (int i = 0; (source_locations != null) && (i < source_locations.length); i++)
			{
				ConnectionPath currSourceLoc = source_locations[i];
				
				// Null entries are skipped, because NewProjectTableItem dereferences its folder in
				// the constructor.
				if (currSourceLoc != null)
				{
					NewProjectTableItem item = new NewProjectTableItem(currSourceLoc);
					if (item != null)
					{
						table_items.addElement(item);
					}
				}
			}
			// setInput triggers inputChanged, which sets current_table_input before
			// updateErrorMessage reads it.
			table_viewer.setInput(table_items);
		}
		
		updateErrorMessage();
	}
	
	/**
	 * ModifyListener interface methods
	 */
	public void modifyText(ModifyEvent e) 
	{
		System.out.println("in modifyText");
	}
	
	/**
     * IStructuredContentProvider interface methods
     */
	public Object[]	getElements(Object inputElement)
	{
		Object[] children = new Object[0];
		if (inputElement instanceof Vector)
		{
			Vector table_entries = (Vector)inputElement;
			children = new Object[table_entries.size()];
			// The array is new but holds the same item objects as the Vector.
			table_entries.copyInto(children);
		}
		
		return children;
	}
	
	/**
   	 * ITableLabelProvider interface methods
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}
	
	public String getColumnText(Object element, int columnIndex)
	{
		String text = "";
		if ((element != null) && (element instanceof NewProjectTableItem))
		{
			NewProjectTableItem table_row = (NewProjectTableItem)element;
			// Any column other than 0 shows the project name.
			if (columnIndex == 0)
			{
				text = table_row.getFolderName();
			}
			else
			{
				text = table_row.getProjectName();
			}
		}	
		return text;
	}
	
	/**
	 * IStructuredContentProvider interface method
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		if (newInput instanceof Vector)
		{
			// Validation reads this field, so it must follow the viewer's input. Non-Vector input
			// leaves the previous value in place.
			current_table_input = (Vector)newInput;
		}
	}
	
	public void addListener(ILabelProviderListener listener)
	{
		
	}
	
	public boolean isLabelProperty(Object element, String property)
	{
		// Labels never change on a property update, so the viewer needs no listener notifications.
		return false;
	}
	
	public void removeListener(ILabelProviderListener listener)
	{
		
	}
	
	/**
	 * ICellModifier interface methods
	 */
	public boolean canModify(Object element, String property)
	{
		// only the project name column is editable
		if (property.equals(S_COLUMN_PROJECT_NAME))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public Object getValue(Object element, String property)
	{
		String value = "";
		if (element instanceof NewProjectTableItem)
		{
			NewProjectTableItem item = (NewProjectTableItem)element;
			// Any property other than the folder column returns the project name.
			if (property.equals(S_COLUMN_SOURCE_FOLDER))
			{
				value = item.getFolderName();
			}
			else
			{
				value = item.getProjectName();
			}
		}
		
		return value;
	}
	
	public void modify(Object element, String property, Object value)
	{
		Object source = element;
		// The viewer passes the TableItem, not the model object, so the row item is unwrapped from
		// its data.
		if (source instanceof TableItem)
		{
			source = ((TableItem)source).getData();
		}
		
		if ((source instanceof NewProjectTableItem) && 
		    (property.equals(S_COLUMN_PROJECT_NAME) && 
		     (value instanceof String)))
		{
			// change the item's project name
			((NewProjectTableItem)source).setProjectName((String)value);
			// Refresh so the edited name shows in the row.
			table_viewer.refresh();
		}
		
		// Revalidates after every edit, even one that was not applied, so page completion follows
		// the current names.
		updateErrorMessage();
	}
	
	/**
	 * method to validate fields and display error message if necessary
	 * 
	 * does not actually check for a complete list of error conditions, only errors dependent
	 * on page state
	 */
	private void updateErrorMessage()
	{
		SystemMessagePackage current_error = getValidationErrors();
		if (current_error == null)
		{
			setMessage(S_GENERAL_INSTRUCTIONS);
			setPageComplete(true);    /* no error for now */
		}
		else
		{
			// Shows the error in the title area and blocks the page from completing until it
			// clears.
			current_error.displayInTitleAreaDialog(this);
			setPageComplete(false);
		}
	}
	
	/**
	 * method to validate field state of this page
	 * 
	 * does not actually check for a complete list of error conditions, only errors dependent
	 * on page state (an invalid folder cannot exist on a treeviewer, and therefore such errors
	 * cannot be found and displayed on this page
	 */
	private SystemMessagePackage getValidationErrors()
	{
		SystemMessagePackage error_message = null;
		
		// if using add as new, validate table entries
		if (use_add_as_new)
		{
			error_message = getAsNewValidationErrors();
		}
		else if (project_list != null)
		{
			// check to make sure a merge target project is selected
			int error_code = project_list.getSelectionErrorCode();
			// Any nonzero code means there is no usable merge target, so the page stays
			// incomplete.
			if (error_code != 0)
			{
				error_message = new SystemMessagePackage(SM_NO_TARGET_PROJECT_SELECTED, null);
				error_message.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
		}
		
		return error_message;
	}
	
	private SystemMessagePackage getAsNewValidationErrors()
	{
		SystemMessagePackage error_message = null;
		
		Vector import_items = current_table_input;
		for (int i = 0; (import_items != null) && (i < import_items.size()) && (error_message == null); i++)
		{
			// Rows are checked in table order, and the first failing check ends the outer loop. An
			// empty table yields no error, including no target-system error.
			NewProjectTableItem next_import_item = (NewProjectTableItem)import_items.elementAt(i);
			String next_name = next_import_item.getProjectName();
			
			//Checking whether target env is selected or not
			if(use_add_as_new && (targetEnvCombo.getItemCount() == 0 
					|| targetEnvCombo.getSelectionIndex() < 0))
			{
				error_message = new SystemMessagePackage(SM_TARGET_SYSTEM_NOT_SELECTED, null);
				break;
			}
			
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			// Names that are empty or only blanks are rejected before the workspace check. The
			// stored name itself is not trimmed.
			if ((next_name == null) || (next_name.trim().equals("")))
			{
				String[] sub_vars = { next_import_item.getFolderName()  };
				error_message = new SystemMessagePackage(SM_ERROR_EMPTY_NAME, sub_vars);
				break;
			}
			
			// Workspace name rules for a project; the platform's message is passed as the first
			// substitution value.
			IStatus nameStatus = workspace.validateName(next_name, IResource.PROJECT);
			if (!nameStatus.isOK())
			{
				String[] sub_vars = {nameStatus.getMessage(), next_import_item.getFolderName()};
				error_message = new SystemMessagePackage(SM_ERROR_INVALID_NAME, sub_vars);
				break;
			}
			
			// next make sure we don't already have a project with this name
			IProject existing_reference = ResourcesPlugin.getWorkspace().getRoot().getProject(next_name);			
			if (existing_reference.exists())
			{
				String[] sub_vars = {next_name, next_import_item.getFolderName()};
				error_message = new SystemMessagePackage(SM_ERROR_EXISTING_NAME, sub_vars);
				break;
			}
			
			// lastly make sure we won't have multiple project imports with the same project name
			for (int j = 0; j < i; j++)
			{
				NewProjectTableItem next_valid = (NewProjectTableItem)import_items.elementAt(j);
				String next_valid_name = next_valid.getProjectName();
				if (next_name.equals(next_valid_name))
				{
					String[] sub_vars = {next_name};
					error_message = new SystemMessagePackage(SM_ERROR_MULTIPLE_IMPORT_SAME_NAME, sub_vars);
					break;
				}
			}
		}
		
		if (error_message != null)
		{
			// using a placeholder string allows the message itself to determine where the
			// user responsibility substitution values go in the message; the boolean arg
			// determines whether the first substitution value goes to the first placeholder
			// or the second placeholder
			
			error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			error_message.setSubstitutionInfo(S_PLACE_HOLDER, START_AT_0);
		}
		
		return error_message;
	}
	
	public static class NewProjectTableItem
	{
		private ConnectionPath actual_folder = null;
		private String project_name = null;
		boolean name_changed = false;
		
		public NewProjectTableItem(ConnectionPath base_folder)
		{
			actual_folder = base_folder;
			// The default project name is the source folder's unqualified name, the same text as
			// the folder column.
			project_name = base_folder.getUnqualifiedName(true);
		}
		
		public String getFolderName()
		{
			return actual_folder.getUnqualifiedName(true);
		}
		
		public String getProjectName()
		{
			return project_name;
		}
		
		public void setProjectName(String name)
		{
			// Stores the name as typed; validation happens on the page, not here.
			project_name = name;
			
			// set boolean - so we know that the new project name is user defined
			name_changed = true;
		}
		
		public ConnectionPath getSourceFolderLocation()
		{
			return actual_folder;
		}
	}
	
	public void handleEvent(Event event)
	{
		// Radio buttons send Selection both when checked and when unchecked. The getSelection
		// tests below act only on the button that became checked.
		if ((event.widget != null) && (event.widget == add_as_new_radio))
		{
			// if user has selected add as new, enable the control area for import list, and disable
			// the project selector composite
			if (add_as_new_radio.getSelection())
			{
				use_add_as_new = true;
				updateMergeSectionControls(false);
				updateAsNewSectionControls(true);
				
				// Needed because the two radios are not in the same parent, so SWT would leave
				// both checked.
				merge_radio.setSelection(false);
			}
		}
		else if ((event.widget != null) && (event.widget == merge_radio))
		{
			if (merge_radio.getSelection())
			{
				use_add_as_new = false;
				updateAsNewSectionControls(false);
				updateMergeSectionControls(true);
				
				add_as_new_radio.setSelection(false);
			}
		}
		else if ((event.widget != null) && (event.widget == project_list.getSelectorControl()))
		{
			// Records the merge target whenever the browser selection changes. This may be null
			// when nothing valid is selected, which validation reports.
			chosen_target_project = project_list.getSelectedProject();
		}
		
		// lastly, update general error message based on page change
		updateErrorMessage();
	}
	
	/*
	 * method to update state of widgets in the add new panel
	 */
	private void updateAsNewSectionControls(boolean enable)
	{
		project_table.setEnabled(enable);
		change_name_prompt.setEnabled(enable);
		// enable env table if we are importing v2 projects 
		if(((ImportWizardSourceLocationPage)getPreviousPage()).isVersion2Projects())
		{
			targetEnvCombo.setEnabled(enable);	
			targetEnvLabel.setEnabled(enable);
		}
	}
	
	/*
	 * method to update state of widgets in the merge panel
	 */
	private void updateMergeSectionControls(boolean enable)
	{
		project_list.setEnabled(enable);
		merge_note.setEnabled(enable);
		select_project_prompt.setEnabled(enable);
		no_target_for_merge_note.setEnabled(enable);
	}
	
	
	/*
	 * Method to return the Target Envivonment name selected.
	 */
	public String getTargetEnvironmentName()
	{
		return targetEnv;
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {

		if( visible )
		{
			// Decided each time the page is shown, because the source page's choice can change
			// between visits.
			if( ! ((ImportWizardSourceLocationPage)getPreviousPage()).isVersion2Projects() )
			{
				targetEnvLabel.setVisible(false);
				targetEnvCombo.setVisible(false);
				targetEnvCombo.setEnabled(false);
				targetEnvLabel.setEnabled(false);	
			}
			else
			{
				targetEnvLabel.setVisible(true);
				targetEnvCombo.setVisible(true);
				// Enabled only in add-as-new mode, matching updateAsNewSectionControls.
				targetEnvCombo.setEnabled(use_add_as_new);
				targetEnvLabel.setEnabled(use_add_as_new);
			}
		}	
		// Called after the controls are adjusted, so the page appears in its final state.
		super.setVisible(visible);	
	}

	
}
