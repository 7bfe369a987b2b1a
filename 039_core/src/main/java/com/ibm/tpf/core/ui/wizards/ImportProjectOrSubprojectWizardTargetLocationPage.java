/*
 * Wizard page where the user decides where imported sources go: either as new projects or
 * subprojects, named in an editable table, or merged into one existing project or subproject
 * picked from a navigator list. The same instance drives the table and listens to both radio
 * buttons and the list, so table edits, radio switches and list selections all end in
 * updateErrorMessage, which revalidates the whole page and sets page completion.
 * setSelectedSources may run before or after createControl; the sources are kept in
 * source_locations so the table is filled whichever comes first. The wizard reads the outcome
 * through isImportAsNewSelected, getProjectSourcesAndNames, getMergeTargetProject and
 * getTargetEnvironmentName.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFContainerComparator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.wizards.ImportProjectWizardPage.PseudoProject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Collections;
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
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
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

/**
 * The label-provider listener methods do nothing and isLabelProperty always answers false, so
 * changed names reach the table only through the explicit refresh in modify.
 */
public class ImportProjectOrSubprojectWizardTargetLocationPage extends WizardPage implements ModifyListener, IStructuredContentProvider, 
											   ITableLabelProvider, ICellModifier, Listener
{
	//////////////////////////////////////////////////////////////////////////////
	// constants
	private static final String S_PAGE_TITLE = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.title"); //$NON-NLS-1$
	
	private static final String S_RADIO_NEW_PROJECTS = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.asNewRadioButton"); //$NON-NLS-1$
	private static final String S_RADIO_NEW_SUBPROJECTS = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.asNewSubprojectRadioButton"); //$NON-NLS-1$
	private static final String S_RADIO_MERGE_WITH_EXISTING = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.mergeWithExisting"); //$NON-NLS-1$
	private static final String S_RADIO_MERGE_WITH_EXISTING_SUBPROJECT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.mergeWithExistingSubproject"); //$NON-NLS-1$
	
	private static final String S_COLUMN_SOURCE_FOLDER = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.sourceFolderColumn"); //$NON-NLS-1$
	private static final String S_COLUMN_PROJECT_NAME = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.projectNameColumn"); //$NON-NLS-1$
	private static final String S_COLUMN_SUBPROJECT_NAME = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.subprojectNameColumn"); //$NON-NLS-1$
	private static final String S_SELECT_PROJECT_PROMPT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectProjectPrompt"); //$NON-NLS-1$
	private static final String S_SELECT_SUBPROJECT_PROMPT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectSubprojectPrompt"); //$NON-NLS-1$
	private static final String S_NOTE_ABOUT_MERGE_SINGLE = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.singleSelectionHint"); //$NON-NLS-1$
	private static final String S_NOTE_ABOUT_MERGE_SINGLE_SUBPROJECT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.singleSubprojectSelectionHint"); //$NON-NLS-1$
	private static final String S_CHANGE_PROJECT_NAME_PROMPT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.changeProjectNamePrompt"); //$NON-NLS-1$
	private static final String S_CHANGE_SUBPROJECT_NAME_PROMPT = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.changeSubprojectNamePrompt"); //$NON-NLS-1$
	
	private static final String S_GENERAL_INSTRUCTIONS = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.generalInstructions"); //$NON-NLS-1$
	private static final String S_GENERAL_SUBPROJECT_INSTRUCTIONS = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.generalSubprojectInstructions"); //$NON-NLS-1$
	private static final String S_NO_PROJECTS_TO_MERGE = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.noExistingProjectToMerge"); //$NON-NLS-1$
	private static final String S_NO_SUBPROJECTS_TO_MERGE = 
		TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.noExistingSubprojectToMerge"); //$NON-NLS-1$
	
	/**
	 * Info-level messages for merge mode when the navigator reports a selection error, one wording
	 * for project imports and one for subproject imports.
	 */
	private static final SystemMessage SM_NO_TARGET_PROJECT_SELECTED = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC8027" ); //$NON-NLS-1$
	private static final SystemMessage SM_NO_TARGET_SUBPROJECT_SELECTED = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC8034" ); //$NON-NLS-1$
	
	/**
	 * Passed with START_AT_0 to setSubstitutionInfo on every as-new validation error, telling the
	 * message how the sub_vars arrays fill its text.
	 */
	private static final String S_PLACE_HOLDER = "%#"; //$NON-NLS-1$
	private static final boolean START_AT_0 = false;
	
	/**
	 * The error messages come in project and subproject pairs; each check in
	 * getAsNewValidationErrors picks one by isSubprojectImport.
	 */
	private static final SystemMessage SM_ERROR_EMPTY_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4301" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_EMPTY_SUBPROJECT_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4305" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_INVALID_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4302" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_INVALID_SUBPROJECT_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4306" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_EXISTING_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4303" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_EXISTING_SUBPROJECT_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4307" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_MULTIPLE_IMPORT_SAME_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4304" ); //$NON-NLS-1$
	private static final SystemMessage SM_ERROR_MULTIPLE_SUBPROJECT_IMPORT_SAME_NAME = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC4308" ); //$NON-NLS-1$
	private static final SystemMessage SM_TARGET_SYSTEM_NOT_SELECTED = 
		TPFCorePlugin.getDefault().getPluginMessage( "TPFC3011" ); //$NON-NLS-1$

	private static final String S_SELECT_TARGETENV_LABEL = TPFWizardsResources.getString("ImportProjectWizardTargetLocationPage.selectTargetEnv"); //$NON-NLS-1$
	//////////////////////////////////////////////////////////////////////////////
	// members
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
	 * Last array handed to the viewer, captured in inputChanged; as-new validation reads it, so it
	 * stays null until the viewer first receives an array input.
	 */
	private PseudoProject[] current_table_input = null;
	/**
	 * Sources from setSelectedSources, kept so that createControl can load them into the table
	 * when they arrive before the controls exist.
	 */
	private PseudoProject[] source_locations = null;
	/**
	 * True while the add-as-new radio is selected and chooses which validation getValidationErrors
	 * runs; it stays false until createControl sets it.
	 */
	private boolean use_add_as_new = false;
	/**
	 * Item count of the navigator list, read once in createControl and used as the number of
	 * possible merge targets.
	 */
	private int num_projects;
	/**
	 * Container preset by setTreeSelectedProject; createControl preselects it in the list and
	 * copies it into chosen_target_project.
	 */
	private TPFContainer tree_selected_project = null;
	private TPFContainer chosen_target_project = null;
	private Combo targetEnvCombo;
	private Label targetEnvLabel;
	/**
	 * Name of the chosen target system; null when TargetSystemsManager lists none, otherwise
	 * updated on each user selection in the combo.
	 */
	private String targetEnv;
	private Combo parentProjectCombo;
	private boolean isSubprojectImport;
	
	//////////////////////////////////////////////////////////////////////////////
	// methods
	
	/**
	 * Constructor.
	 */
	public ImportProjectOrSubprojectWizardTargetLocationPage(boolean isSubprojectImport)
	{
		super(S_PAGE_TITLE, S_PAGE_TITLE, null);
		this.isSubprojectImport = isSubprojectImport;
	}
	
	public void setTreeSelectedProject(TPFContainer tree_project)
	{
		tree_selected_project = tree_project;
	}

	public boolean isImportAsNewSelected()
	{
		return use_add_as_new;
	}
	
	/**
	 * Returns the viewer's current input array itself, including entries that getElements hides;
	 * null before createControl or when the input is not a PseudoProject array.
	 */
	public PseudoProject[] getProjectSourcesAndNames()
	{
		if (table_viewer != null)
		{
			Object viewer_input = table_viewer.getInput();
			
			if (viewer_input instanceof PseudoProject[])
			{
				return (PseudoProject[])viewer_input;
			}
		}
		
		return null;
	}
	
	/**
	 * Set from the tree selection or from each list selection event, so it may be null, and it is
	 * not cleared when the user switches back to add-as-new.
	 */
	public TPFContainer getMergeTargetProject()
	{
		return chosen_target_project;
	}
	
	public void createControl(Composite page1) 
	{
		Composite main = CommonControls.createComposite(page1, 1);
		// as_new_project_area is a 2 column grid layout to provide
		// for presenting the pieces for selecting parent project and
		// possibly the target environment.
		Composite as_new_project_area = CommonControls.createComposite(main, 2);
		// The radio spans both columns of the grid; each row below pairs a label with its combo.
		add_as_new_radio = CommonControls.createRadioButton(as_new_project_area, isSubprojectImport ? S_RADIO_NEW_SUBPROJECTS : S_RADIO_NEW_PROJECTS, 2);
		add_as_new_radio.addListener(SWT.Selection, this);
		
		targetEnvLabel = CommonControls.createLabel(as_new_project_area, S_SELECT_TARGETENV_LABEL);
		CommonControls.indent(targetEnvLabel, 20);
		targetEnvCombo = CommonControls.createCombo(as_new_project_area, true);
		// Filling the combo here also seeds targetEnv with the first system, so a user who never
		// touches the combo still gets a name.
		populateTargetEnvCombo();
		
		if (isSubprojectImport) {
			// we need to select the parent project as well
			Label parentProjectLabel = CommonControls.createLabel(as_new_project_area, TPFWizardsResources.getString("ImportWizardTargetLocationPage.parent_project_prompt")); //$NON-NLS-1$
			CommonControls.indent(parentProjectLabel, 20);
			parentProjectCombo = CommonControls.createCombo(as_new_project_area, true);
			// when the parent project is selected we need to update the subproject names
			parentProjectCombo.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					//unused
				}

				public void widgetSelected(SelectionEvent e) {
					// parent project selection has changed
					// need to update the subproject names to include the new parent name
					Object input = table_viewer.getInput();
					// Expects the viewer input to be a PseudoProject array. Example: switching the
					// parent from P to Q rewrites each entry from the combination of P and its
					// short name to the combination of Q and the same short name.
					PseudoProject[] subprojects = (PseudoProject[])input;
					for (int i = 0; i < subprojects.length; i++) {
						// obtain the subproject name (without parent name)
						String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(subprojects[i].name);
						// update with the new name (based on latest selection)
						subprojects[i].name = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(getSelectedParentProjectName(), subprojName);
					}
					// we have updated the subproject names, call updateErrorMessage to validate
					updateErrorMessage();
				}
				
			});
			// Runs after the listener is attached, but its select call does not fire it, since SWT
			// raises selection events only for user actions. It calls getWizard, so the page must
			// already belong to an ImportTPFContainerBaseWizard.
			propulateProjectCombo();
		}
		
		Composite table_area = CommonControls.createComposite(as_new_project_area, 1, true);
		((GridData)table_area.getLayoutData()).horizontalSpan = 2;
		change_name_prompt = CommonControls.createLabel(table_area, isSubprojectImport ? S_CHANGE_SUBPROJECT_NAME_PROMPT : S_CHANGE_PROJECT_NAME_PROMPT, 1, true);
		
		createTable(table_area);
		// source_locations is whatever setSelectedSources stored earlier, or null, which
		// getElements turns into an empty table.
		populateTable( source_locations );
		
		Composite merge_area = CommonControls.createComposite(main, 1);
		merge_radio = CommonControls.createRadioButton(merge_area, isSubprojectImport ? S_RADIO_MERGE_WITH_EXISTING_SUBPROJECT : S_RADIO_MERGE_WITH_EXISTING);
		merge_radio.addListener(SWT.Selection, this);
		Composite project_selector_area = CommonControls.createComposite(merge_area, 1, true);
		
		merge_note = CommonControls.createLabel( project_selector_area, isSubprojectImport ? S_NOTE_ABOUT_MERGE_SINGLE_SUBPROJECT : S_NOTE_ABOUT_MERGE_SINGLE );
		no_target_for_merge_note = CommonControls.createLabel( project_selector_area, isSubprojectImport ? S_NO_SUBPROJECTS_TO_MERGE : S_NO_PROJECTS_TO_MERGE );
		select_project_prompt = CommonControls.createLabel( project_selector_area, isSubprojectImport ? S_SELECT_SUBPROJECT_PROMPT : S_SELECT_PROJECT_PROMPT );
		
		project_list = new TPFNavigatorBrowser();
		project_list.setHeightHint( 200 );
		project_list.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
		project_list.showNewButtons( false );
		project_list.createControlArea( project_selector_area );
		// Selections in the browser come back through handleEvent; only projects are selectable.
		project_list.addListener(this);
		
		// In a project import subprojects are hidden from the list, so they can be neither seen
		// nor chosen as merge targets.
		if (!isSubprojectImport) {
			// add filter to ignore subprojects in list
			project_list.addSelectorFilter(new ViewerFilter() {
	
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					return !(element instanceof TPFSubproject);
				}
				
			});
		}
		// Read after the filter is installed; updateMergeAvailability treats zero as having no
		// merge target.
		num_projects = project_list.getItemCount();
		// The page starts in add-as-new mode with the merge controls disabled, then validates once
		// so the title area shows the instructions or the first error.
		add_as_new_radio.setSelection( true );
		use_add_as_new = true;
		updateMergeSectionControls( false );
		updateErrorMessage();
		
		if (tree_selected_project != null)
		{
			project_list.selectProject(tree_selected_project.getName());
			// Assigned directly as well, so merge validation sees the preset target even if the
			// user never clicks the list.
			chosen_target_project = tree_selected_project;
		}

		Dialog.applyDialogFont( main );
		if (isSubprojectImport) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp( main, Resources.getHelpResourceString( "importsubproject2" ) );//$NON-NLS-1$
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp( main, Resources.getHelpResourceString( "importproject2" ) );//$NON-NLS-1$
		}
		
		setControl( main );
	}
	
	
	/**
	 * If importing a subproject, a parent project must be selected.
	 * This method populates the combo box that selects the parent project.
	 */
	private void propulateProjectCombo() {
		// get the current list of parent projects
		Vector<TPFContainer> containers = TPFProjectRoot.getInstance().getProjects();
		// Only TPFProject entries go into the combo; other containers are dropped before sorting
		// with TPFContainerComparator.
		if (containers != null && containers.size() > 0) {
			// sort alphabetically and add the project names to the combo
			Vector<TPFProject> projVector = new Vector<TPFProject>();
			for (int i = 0; i < containers.size(); i++) {
				if (containers.get(i) instanceof TPFProject) {
					projVector.add((TPFProject)(containers.get(i)));
				}
			}
			Collections.sort(projVector, new TPFContainerComparator());
			for (int i = 0; i < projVector.size(); i++) {
				parentProjectCombo.add(projVector.get(i).getName());
			}
		}
		// select parent project associated with selection if any
		if (parentProjectCombo.getItemCount() > 0) {
			// Defaults to the first name, or to the project the wizard's selection starts with.
			// Example: items A, B, C and a selection on B give index 1; a name not in the combo
			// gives -1, which falls back to 0.
			int selectionIndex = 0;
			ImportTPFContainerBaseWizard wizard = (ImportTPFContainerBaseWizard)getWizard();
			IStructuredSelection selection = wizard.getSelection();
			if (selection != null && !selection.isEmpty()) {
				Object firstElement = selection.getFirstElement();
				if (firstElement instanceof TPFProject) {
					selectionIndex = parentProjectCombo.indexOf(((TPFProject)firstElement).getName());
					if (selectionIndex < 0)
						selectionIndex = 0;
				} 
			}
			parentProjectCombo.select(selectionIndex);
			setErrorMessage(null);
		} else {
			// there are no projects
			setErrorMessage(TPFWizardsResources.getString(
				"ImportProjectWizardTargetLocationPage.noProjectError")); //$NON-NLS-1$
		}
		// With no projects the page stays incomplete; updateErrorMessage applies the same rule on
		// every later validation.
		setPageComplete(parentProjectCombo.getItemCount() > 0);
		
	}
	
	/**
	 * This method will populate the Target Environment
	 * Drop down with a list of Target Environments for the user to choose from.
	 * This list will be gathered from the TargetSystemsManager class.
	 */
	private void populateTargetEnvCombo()
	{
		// Items keep the manager's order. With an empty list nothing is selected and targetEnv
		// stays null, which as-new validation reports as a missing target system.
		Vector targetEnvs = TargetSystemsManager.getInstance().getTargetSystems();
		if (targetEnvs != null && targetEnvs.size() > 0)
		{
			for (int i=0;i<targetEnvs.size();i++)
			{
				TargetSystemObject obj = (TargetSystemObject)targetEnvs.elementAt(i);
				targetEnvCombo.add(obj.getName());
			}
			targetEnvCombo.select(0);
			targetEnv = targetEnvCombo.getText();
		}
		
		// Only targetEnv is refreshed here; the page is not revalidated on this selection.
		targetEnvCombo.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent arg0) {					
				// get the selected text
				targetEnv = targetEnvCombo.getText();
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
				//unused
			}
			
		});
	}

	public void setSelectedSources( PseudoProject[] chosen_sources )
	{
		// Stored before the table is touched, so createControl can still show the sources when
		// this runs first.
		source_locations = chosen_sources;
		populateTable( chosen_sources );
		// Counts the rows getElements would display, so in a project import subproject entries are
		// not counted as sources; null sources count as 0.
		Object[] import_projects = getElements(chosen_sources);
		int num_sources = import_projects.length;
		updateMergeAvailability( num_sources, num_projects );
		
		// Skipped while table_viewer is null, so a call made before createControl leaves the names
		// as given.
		if (isSubprojectImport && table_viewer != null && chosen_sources != null && chosen_sources.length > 0) {
			// there are elements selected and selection has changed
			// need to update the subproject names to include the parent name
			Object input = table_viewer.getInput();
			PseudoProject[] subprojects = (PseudoProject[])input;
			for (int i = 0; i < subprojects.length; i++) {
				// obtain the subproject name (without parent name)
				String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(subprojects[i].name);
				// update with the new name (based on latest selection)
				subprojects[i].name = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(getSelectedParentProjectName(), subprojName);
			}

			
		}
		
		// we have updated the subproject names, call updateErrorMessage to validate
		updateErrorMessage();
	}
	
	/**
	 * Worked cases: 0 targets disables merge and shows the no-target note; 3 targets and 2 sources
	 * disables it and shows the single-selection note; 3 targets and 1 source enables it and hides
	 * both notes. Before createControl merge_radio is null and nothing happens.
	 */
	private void updateMergeAvailability( int num_source_projects, int num_target_projects )
	{
		if ( merge_radio != null )
		{
			boolean disable_merge = false;
			
			// merge is not possible if there are no targets
			if ( num_target_projects <= 0 )
			{
				disable_merge = true;
				no_target_for_merge_note.setVisible( true );
				merge_note.setVisible( false );
			}
			// or if there is more than one source
			else if ( num_source_projects > 1 )
			{
				disable_merge = true;
				no_target_for_merge_note.setVisible( false );
				merge_note.setVisible( true );
			}
			
			if (disable_merge)
			{
				// If merge was active it is switched off first, so both sections' enablement
				// matches add-as-new before the radio is disabled.
				if ( merge_radio.getSelection() )
				{
					merge_radio.setSelection( false );
					updateMergeSectionControls( false );
					updateAsNewSectionControls( true );
				}
				add_as_new_radio.setSelection( true );
				use_add_as_new = true;
				merge_radio.setEnabled( false );
			}
			else
			{
				merge_radio.setEnabled( true );
				merge_note.setVisible( false );
				no_target_for_merge_note.setVisible( false );
			}
		}
	}
	
	private void createTable( Composite parent )
	{
		project_table = CommonControls.createTable( parent );
		CommonControls.createTableColumn( project_table, S_COLUMN_SOURCE_FOLDER );
		CommonControls.createTableColumn( project_table, isSubprojectImport ? S_COLUMN_SUBPROJECT_NAME : S_COLUMN_PROJECT_NAME );
		
		table_viewer = new TableViewer( project_table );
		// These strings are the property names that canModify, getValue and modify receive; the
		// second column always uses S_COLUMN_PROJECT_NAME, even when its header names subprojects.
		table_viewer.setColumnProperties( new String[]{ S_COLUMN_SOURCE_FOLDER, S_COLUMN_PROJECT_NAME } );
		CellEditor[] cell_editors = new CellEditor[2];
		// One text editor with a 60-character limit backs both columns, but canModify allows edits
		// only in the name column.
		TextCellEditor ce = new TextCellEditor( project_table );
		((Text)ce.getControl()).setTextLimit(60);

		cell_editors[0] = ce;
		cell_editors[1] = ce;
		table_viewer.setCellEditors( cell_editors );
		table_viewer.setCellModifier( this );
		table_viewer.setContentProvider( this );
		table_viewer.setLabelProvider( this );
	}
	
	private void populateTable( PseudoProject[] source_locations )
	{
		if (table_viewer != null)
		{
			// setInput calls inputChanged, so current_table_input is updated before
			// updateErrorMessage validates.
			table_viewer.setInput( source_locations );
		}
		updateErrorMessage();
	}
	
	public void modifyText( ModifyEvent e )
	{
		System.out.println("in modifyText"); //$NON-NLS-1$
	}
	
	/**
	 * For project imports returns a new array of the entries without isSubproject set, in input
	 * order; for subproject imports returns the input array itself. Example: entries A, a
	 * subproject of A, and B display as A and B. Any other input, null included, gives an empty
	 * array.
	 */
	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof PseudoProject[])
		{
			PseudoProject[] table_entries = (PseudoProject[])inputElement;
			if (!isSubprojectImport) {
				Vector result = new Vector();
				for (int i = 0; i < table_entries.length; i++) {
					PseudoProject proj = table_entries[i];
					if (!proj.isSubproject) {
						result.add(proj);
					}
				}
				Object[] children = new Object[result.size()];
				result.copyInto(children);
				return children;
			} else {
				return table_entries;
			}
		}
		else
		{
			return new Object[0];
		}
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}
	
	/**
	 * Column 0 shows the source folder's unqualified name. Column 1 shows only the short
	 * subproject name in subproject imports, because the parent comes from the combo, and the full
	 * name otherwise.
	 */
	public String getColumnText(Object element, int columnIndex)
	{		
		String text = ""; //$NON-NLS-1$
		if (element != null && element instanceof PseudoProject) {
			PseudoProject table_row = (PseudoProject)element;
			if (isSubprojectImport) {
				if (columnIndex == 0) {
					text = table_row.path.getUnqualifiedName(true);
				} else {
					text = TPFModelUtil.extractSubProjectNameFromFullName(table_row.name);
				}
			} else {
				if (columnIndex == 0) {
					text = table_row.path.getUnqualifiedName(true);
				} else {
					text = table_row.name;
				}
			}
		}

		return text;
	}
	
	public void inputChanged( Viewer viewer, Object oldInput, Object newInput)
	{
		// Any other input leaves current_table_input holding the previous array.
		if (newInput instanceof PseudoProject[])
		{
			current_table_input = (PseudoProject[])newInput;
		}
	}
	
	public void addListener(ILabelProviderListener listener)
	{
		// don't need to implement this one.
	}
	
	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}
	
	public void removeListener(ILabelProviderListener listener)
	{
		// don't need to implement this one.
	}
	
	public boolean canModify(Object element, String property)
	{
		// Only the name column is editable; the source folder column stays read-only.
		if (property.equals( S_COLUMN_PROJECT_NAME ))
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
		String value = ""; //$NON-NLS-1$
		if (element instanceof PseudoProject)
		{
			PseudoProject item = (PseudoProject)element;
			if (property.equals( S_COLUMN_SOURCE_FOLDER ))
			{
				value = item.path.getUnqualifiedName(true);
			}
			else
			{
				// Picks the short form by each entry's isSubproject flag rather than by import
				// mode, which is the form modify expects back.
				if (item.isSubproject) {
					value = TPFModelUtil.extractSubProjectNameFromFullName(item.name);
				} else {
					value = item.name;
				}
			}
		}
		return value;
	}
	
	public void modify(Object element, String property, Object value)
	{
		Object source = element;
		// JFace passes the TableItem of the edited row, so the PseudoProject is taken from its
		// data.
		if (source instanceof TableItem)
		{
			source = ((TableItem)source).getData();
		}
		
		if (source instanceof PseudoProject && property.equals( S_COLUMN_PROJECT_NAME ) && value instanceof String)
		{
			// Subprojects are renamed before the entry's own name changes because
			// renameAllSubprojects matches on the old parent name. This also reaches subproject
			// entries that getElements hides in a project import.
			if (!((PseudoProject)source).isSubproject) {
				renameAllSubprojects(((PseudoProject)source).name, (String)value);
				((PseudoProject)source).name = (String)value;
			} else {
				// The typed short name is joined with the parent combo text, so this branch needs
				// parentProjectCombo, which is created only in subproject imports.
				String subprojName = (String)value;
				String parentName = parentProjectCombo.getText();
				((PseudoProject)source).name = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(parentName, subprojName);
			}
			// the name of the project (or subproject) has changed
			table_viewer.refresh();
		}
		// Validation runs even when the edit was ignored.
		updateErrorMessage();
	}
	
	/*
	 * This method checks all the loaded subprojects to see if one
	 * of their parents has changed. Since we are renaming a parent,
	 * must ensure all the children are renamed with the parent. 
	 * Without this, if we rename the parent and then try to rename
	 * the children individually, the renaming will fail because the
	 * parent cannot be found. 
	 */
	private void renameAllSubprojects(String oldName, String value) {
		// Walks the whole viewer input, not only displayed rows. Matching on the parent part is
		// exact: renaming P to R turns the combination of P and s into that of R and s and leaves
		// entries under other parents alone.
		Object input = table_viewer.getInput();
		PseudoProject[] elements = (PseudoProject[])input;
		for (int i = 0; i < elements.length; i++) {
			PseudoProject proj = elements[i];
			if (proj.isSubproject) {
				String projName = TPFModelUtil.extractParentProjectNameFromFullName(proj.name);
				if (projName.equals(oldName)) {
					String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(proj.name);
					proj.name = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(value, subprojName);
				}
			}
		}
	}
	
	private void updateErrorMessage()
	{
		// Only the first error found is shown; with none, the general instructions become the page
		// message.
		SystemMessagePackage current_error = getValidationErrors();
		if (current_error == null)
		{
			setMessage( isSubprojectImport ? S_GENERAL_SUBPROJECT_INSTRUCTIONS : S_GENERAL_INSTRUCTIONS );
			// A subproject import without any parent project stays incomplete.
			setPageComplete( !isSubprojectImport || parentProjectCombo == null || parentProjectCombo.getItemCount() > 0 );
		}
		else if (current_error != null)
		{
			current_error.displayInTitleAreaDialog( this );
			setPageComplete( false );
		}
	}
	
	/**
	 * In merge mode a subproject import rejects at once any chosen target that is not a
	 * TPFSubproject, before the navigator's own check; a nonzero selection error code then yields
	 * an info-level message. In merge mode with no list yet, nothing is reported.
	 */
	private SystemMessagePackage getValidationErrors()
	{
		SystemMessagePackage error_message = null;
		if (use_add_as_new)
		{
			error_message = getAsNewValidationErrors();
		}
		else if (project_list != null)
		{
			if ( isSubprojectImport && chosen_target_project != null && !(chosen_target_project instanceof TPFSubproject)) 
			{
				// The chosen target project is not a subproject, but the import
				// is subproject specific.
				error_message = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC8033"), null); //$NON-NLS-1$
				error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				return error_message;
			}
			
			int error_code = project_list.getSelectionErrorCode();
			if ( error_code != 0 )
			{
				error_message = new SystemMessagePackage( isSubprojectImport ? SM_NO_TARGET_SUBPROJECT_SELECTED  : SM_NO_TARGET_PROJECT_SELECTED, null );
				error_message.setUserResponsibilityStatus( IStatus.INFO );
			}
		}
		
		return error_message;
	}

	/**
	 * Checks displayed rows in order and stops at the first failure: a target system is chosen,
	 * the name is not blank, it meets workspace project-name rules and container-name rules, no
	 * workspace project already has it, and no earlier row uses it. An empty table passes without
	 * any check, the target system one included.
	 */
	private SystemMessagePackage getAsNewValidationErrors()
	{
		SystemMessagePackage error_message = null;
		// make sure none of the new names mismatch
		Object[] import_items = getElements(current_table_input);
		// The loop condition also tests error_message because the break in the duplicate scan
		// leaves only the inner loop.
		for (int i = 0; import_items != null && i < import_items.length && error_message == null; i++ )
		{
			PseudoProject next_import_item = (PseudoProject)import_items[i];
			
			// Make sure the user has selected a target system.
			if (use_add_as_new) 
			{
				// Fails when the combo has no items or none selected, so an empty target system
				// list blocks every as-new import.
				if (targetEnvCombo.getItemCount() == 0 || targetEnvCombo.getSelectionIndex() < 0)
				{
					error_message = new SystemMessagePackage(SM_TARGET_SYSTEM_NOT_SELECTED, null);
					break;
				}
			}

			String next_name = next_import_item.name;
			if (next_import_item.isSubproject) {
				// create a fully qualified subproject name
				String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(next_import_item.name);
				// Requalified with the current parent here, so the check uses the name the import
				// would create even when the entry itself has not been updated yet.
				next_name = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(getSelectedParentProjectName(), subprojName);
			}
			
			// check if name is valid
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			// Verify that the value is not blank
			if (next_name == null || ( next_name.trim().equals("") )) //$NON-NLS-1$
			{
				// The source folder name is the only substitution and identifies the blank row.
				String[] sub_vars =
					{
						next_import_item.path.getUnqualifiedName(true)
					};
				error_message = new SystemMessagePackage( isSubprojectImport ? SM_ERROR_EMPTY_SUBPROJECT_NAME : SM_ERROR_EMPTY_NAME, sub_vars);
				
				break;
			}
			// Subproject names are also checked against project-name rules, since they are looked
			// up as workspace projects below.
			IStatus nameStatus = workspace.validateName(next_name, IResource.PROJECT);
			if ( !nameStatus.isOK())
			{
				String[] sub_vars =
					{
						nameStatus.getMessage(),
						next_import_item.path.getUnqualifiedName(true)
					};
				error_message = new SystemMessagePackage( isSubprojectImport ? SM_ERROR_INVALID_SUBPROJECT_NAME : SM_ERROR_INVALID_NAME, sub_vars );
				break;
			}
			// check if name is valid this container
			nameStatus = TPFProjectUtil.isValidContainerName(next_name, isSubprojectImport);
			if ( !nameStatus.isOK())
			{
				String[] sub_vars =
					{
						nameStatus.getMessage(),
						next_import_item.path.getUnqualifiedName(true)
					};
				error_message = new SystemMessagePackage( SM_ERROR_INVALID_NAME, sub_vars );
				break;
			}
			// Verify that the project name does not reference an Project that already exists in
			// this workspace
			IProject existing_reference =
				ResourcesPlugin.getWorkspace().getRoot().getProject(next_name);
			if (existing_reference.exists())
			{
				// Subproject clashes are reported by the path from TPFProjectUtil rather than the
				// raw workspace name.
				String[] sub_vars =
					{
						isSubprojectImport ? TPFProjectUtil.getTPFSubprojectPath(next_name) : next_name, // use full subproject name
						next_import_item.path.getUnqualifiedName(true)
					};
				error_message = new SystemMessagePackage( isSubprojectImport ? SM_ERROR_EXISTING_SUBPROJECT_NAME : SM_ERROR_EXISTING_NAME, sub_vars);
				break;
			}
			else
			{
				// verify that it does not match any other import item
				for (int j = 0; j < i; j++ )
				{
					PseudoProject next_valid = (PseudoProject)import_items[j];
					String next_valid_name = next_valid.name;
					if (next_name.equals( next_valid_name ))
					{
						String[] sub_vars =
							{
								next_name
							};
						error_message = new SystemMessagePackage( isSubprojectImport ? SM_ERROR_MULTIPLE_SUBPROJECT_IMPORT_SAME_NAME : SM_ERROR_MULTIPLE_IMPORT_SAME_NAME, sub_vars);
						break;
					}
				}
			}
		}
		
		if (error_message != null)
		{
			// All as-new errors are marked proactive, unlike the info-level message for a missing
			// merge target.
			error_message.setUserResponsibilityStatus( SystemMessagePackage.PROACTIVE_ERROR );
			error_message.setSubstitutionInfo( S_PLACE_HOLDER, START_AT_0 );
		}
		
		return error_message;
	}
	
	/**
	 * Get the parent project name selected from the combo box.
	 * You should only call this method during Subproject Import.
	 * 
	 * @return the name of the selected parent project.
	 */
	public String getSelectedParentProjectName() {
		// Returns an empty string when the combo has no projects; parentProjectCombo is used
		// without a null check, so the page must be a subproject import whose controls exist.
		String parentProjectName = ""; //$NON-NLS-1$
		if (parentProjectCombo.getItemCount() > 0) {
			parentProjectName = parentProjectCombo.getText();
		}
		return parentProjectName;
	}
	
	/**
	 * Handle radio button selection changes and when new project
	 * is selected from the list.
	 */
	public void handleEvent(Event event) {
		// SWT sends Selection to both radios when the choice changes; only the radio becoming
		// selected acts, so each switch is handled once.
		if ( event.widget != null && event.widget == add_as_new_radio )
		{
			if ( add_as_new_radio.getSelection() )
			{
				use_add_as_new = true;
				updateMergeSectionControls( false );
				updateAsNewSectionControls( true );
				merge_radio.setSelection( false );
			}
		}
		else if ( event.widget != null && event.widget == merge_radio )
		{
			if ( merge_radio.getSelection() )
			{
				use_add_as_new = false;
				updateAsNewSectionControls( false );
				updateMergeSectionControls( true );
				add_as_new_radio.setSelection( false );
			}
		}
		else if ( event.widget != null && event.widget == project_list.getSelectorControl())
		{
			chosen_target_project = project_list.getSelectedProject();
		}
		
		// Runs for every event, whichever widget sent it.
		updateErrorMessage();
	}
	
	private void updateAsNewSectionControls(boolean enable)
	{
		project_table.setEnabled(enable);
		change_name_prompt.setEnabled(enable);
		
		// Target environment controls follow the mode only when the previous page, which must be
		// an ImportProjectWizardPage, reports version 2 projects; otherwise setVisible keeps them
		// hidden and disabled.
		if (((ImportProjectWizardPage) getPreviousPage()).isVersion2Projects())
		{
			targetEnvCombo.setEnabled(enable);
			targetEnvLabel.setEnabled(enable);
		}
		
		// if this is a subproject import change the enablement of the combo box
		if (isSubprojectImport) {
			parentProjectCombo.setEnabled(enable);
		}
	}
	
	private void updateMergeSectionControls( boolean enable )
	{
		// Disabling also greys both notes; whether they are visible is decided separately in
		// updateMergeAvailability.
		project_list.setEnabled( enable );
		merge_note.setEnabled( enable );
		select_project_prompt.setEnabled( enable );
		no_target_for_merge_note.setEnabled( enable );
	}
	
	/**
	 * Return the name of the Target Environment the User has selected from
	 * the Target Environment drop down.  Use for determining target.
	 * @return the name of the Target Environment the User has selected.
	 */
	public String getTargetEnvironmentName()
	{
		return targetEnv;
	}

	/**
	 * Only want to modify the target Environment Drop down on visibility
	 */
	public void setVisible(boolean visible) {
		// Runs each time the page is shown, so a change made on the previous page between visits
		// takes effect, and enablement follows the current mode.
		if (visible)
		{
			if (!((ImportProjectWizardPage) getPreviousPage()).isVersion2Projects())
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
				targetEnvCombo.setEnabled(use_add_as_new);
				targetEnvLabel.setEnabled(use_add_as_new);
			}
		}
		
		super.setVisible(visible);
	}
}
