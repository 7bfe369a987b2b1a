package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The page that user interacts with when a filter is imported from a file.
 * This page allows the filter to be imported as a new filter or to be imported to
 * overwrite an existing filter.
 */
public class ImportFilterWizardTargetLocationPage extends WizardPage implements Listener, ModifyListener
{
  private static final String s_page_title = TPFWizardsResources.getString("ImportWizardTargetLocationPage.page_title"); //$NON-NLS-1$
  private static final String s_as_new_radio_button = TPFWizardsResources.getString("ImportWizardTargetLocationPage.as_new_radio_button"); //$NON-NLS-1$
  private static final String s_update_radio_button = TPFWizardsResources.getString("ImportWizardTargetLocationPage.as_merge_radio_button"); //$NON-NLS-1$
  private static final String s_parent_project_prompt = TPFWizardsResources.getString("ImportWizardTargetLocationPage.parent_project_prompt"); //$NON-NLS-1$
  private static final String s_new_button = TPFWizardsResources.getString("ImportWizardTargetLocationPage.new_button"); //$NON-NLS-1$
  private static final String s_filter_name_prompt = TPFWizardsResources.getString("ImportWizardTargetLocationPage.new_filter_name"); //$NON-NLS-1$
  private static final String s_existing_filter_prompt = TPFWizardsResources.getString("ImportWizardTargetLocationPage.filter_selection_instruction"); //$NON-NLS-1$
  private static final String S_GENERAL_INSTRUCTIONS = TPFWizardsResources.getString("ImportWizardTargetLocationPage.general_instruction"); //$NON-NLS-1$
  
  //hint for the height of the viewer
  private static final int HEIGHT_HINT = 200;
   
  //selector for the project to import under/to new filter under
  private TPFNavigatorBrowser project_selector;
  
  //selector for an existing or new filter
  private TPFNavigatorBrowser filter_selector;
  
  private Button update_existing_radio_button;
  private Button as_new_radio_button;
  
  /* the new name of the filter is based on this text */
  private Text              new_name_entry;
  
  private TPFProject        target_project      = null;
  private TPFProjectFilter  target_filter       = null;
  private String            new_filter_name     = null;
  private boolean           import_as_new       = true;
  private String            suggested_filter_name = null;
  
  /**
   * Create a new wizard page for the import filter procedure
   */
  public ImportFilterWizardTargetLocationPage()
  {
    // The page title also serves as the page name.
    super(s_page_title);
  }

  /**
   * Creates the project selector, the radio buttons to choose between importing as a
   * new filter (with a name entry field) or updating an existing filter, and the
   * selector for the existing filter to update.
   */
  public void createControl(Composite parent)
  {
    Composite main = CommonControls.createComposite(parent, 1);
    main.setFont(parent.getFont());
    
    setTitle(s_page_title);
    
    /* create the top part of the wizard, with the project selector */
    Composite project_selection_area = CommonControls.createComposite(main, 2);
    CommonControls.createLabel(project_selection_area, s_parent_project_prompt);
    /* create the TPFNavigator viewer used for the project selection */
    project_selector = new TPFNavigatorBrowser();
    project_selector.setSelectionType(1);
    project_selector.setSelectionStyle(2);
    project_selector.showNewButtons(true);
    project_selector.createControlArea(project_selection_area);
    project_selector.addListener(this);
      
    Composite radio_button_area = CommonControls.createComposite(main, 1);
    /* create "as a new filter" option */
    as_new_radio_button = CommonControls.createRadioButton(radio_button_area, s_as_new_radio_button);
    as_new_radio_button.addListener(SWT.Selection, this);
    Composite new_name_entry_area = CommonControls.createComposite(radio_button_area, 2);
    Label new_name_prompt = new Label(new_name_entry_area, SWT.NONE);
    new_name_prompt.setText(s_filter_name_prompt);
    GridData grid_data = new GridData();
    // This indents the name prompt under the "as new" radio button.
    grid_data.horizontalIndent = 20;
    new_name_prompt.setLayoutData(grid_data);
    new_name_entry = CommonControls.createTextField(new_name_entry_area, 1);
    new_name_entry.addModifyListener(this);
    // setFilterName may run before the controls exist, and then it only stores the name. The
    // stored name is applied here. Setting the text fires modifyText while filter_selector and
    // update_existing_radio_button are still null, so the null checks in the update methods are
    // needed.
    if (suggested_filter_name != null) {
    	new_name_entry.setText(suggested_filter_name);
    }
    
    /* if user selects this button, they must tell us what filter to update,
     * so expose the section to pick a TPF filter
     */
    update_existing_radio_button = CommonControls.createRadioButton(radio_button_area, s_update_radio_button);
    update_existing_radio_button.addListener(SWT.Selection, this);
    
    /* create the filter selector on the bottom half of the wizard */
    Composite existing_filter_selector_area = new Composite(main, SWT.NONE);
    GridLayout layout = new GridLayout();
    existing_filter_selector_area.setLayout(layout);
    GridData data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    // This indents the filter selector under the "update existing" radio button.
    data.horizontalIndent = 20;
    existing_filter_selector_area.setLayoutData(data);
    
    filter_selector = new TPFNavigatorBrowser();
    filter_selector.setSelectionType(2);
    filter_selector.setHeightHint(HEIGHT_HINT);
    filter_selector.setViewerRoot(project_selector.getSelectedProject(), false);
    filter_selector.showNewButtons(true);
    filter_selector.createControlArea(existing_filter_selector_area);
    filter_selector.addListener(this);
    // This must run after both selectors and both radio buttons exist, because it sets their
    // selection. It changes nothing unless the page's wizard is a TPFSelectionDependentWizardBase.
    customizeForSelection();
    
    Dialog.applyDialogFont(main);
    setControl(main);
    // This runs once at the end so the first error message, enabled states and remembered values
    // match the preselection above.
    updateControlsAndMessages();
    WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("importfilter")); //$NON-NLS-1$
  }
  
  /**
   * Sets the suggested filter name on this page.
   * @param name the name to suggest as the filter name
   */
  public void setFilterName(String name)
  {
  	// The name is always stored, so a later createControl can apply it. When the entry exists,
  	// setText also fires modifyText and revalidates the page.
  	if (new_name_entry != null) {
  		suggested_filter_name = name;
  		new_name_entry.setText(name);
  	}
  	else {
  		suggested_filter_name = name;
  	}
  }

  /**
   * Returns the project on which to import.
   * @return the project on which to import
   */
  public TPFProject getTargetProject()
  {
    // This value is null until createControl has run and a project is selected. It is refreshed
    // only on events, not read live.
    return target_project;
  }
  
  /**
   * Returns the filter selected in the existing filter selector.  Only meaningful
   * if the <code>importAsNew</code> method returned false.
   * @return the filter to import to
   */
  public TPFProjectFilter getTargetFilter()
  {
    return target_filter;
  }
  
  /**
   * Returns true if the user specified that the filter should be imported as a
   * new filter, or false if the filter should be import to overwrite an existing filter.
   * @return true if the user specified to import the filter as an added filter
   */
  public boolean importAsNew()
  {
    return import_as_new;
  }
  
  /**
   * Returns the text of the new filter name entry.  Only meaningful if the
   * <code>importAsNew</code> method returned true.
   * @return the new filter name 
   */
  public String getNewFilterName()
  {
    return new_filter_name;
  }
  
	/**
	 * Radio buttons and both selectors report here. The filter selector is re-rooted on every
	 * event, even a radio toggle, so it always shows the currently selected project.
	 */
	public void handleEvent(Event e) {
		populateFilterSelector();
		updateControlsAndMessages();
	}

	public void modifyText(ModifyEvent e) {
		updateControlsAndMessages();
	}

	/**
	 * Whether the new/browse selection radio button has changed, or if 
	 * the project selection has changed, load the active filters for the newly 
	 * selected project.
	 */
	private void populateFilterSelector()  
	{
		if (filter_selector != null && project_selector != null) {
			filter_selector.setViewerRoot(project_selector.getSelectedProject(), false);
		}
	}
	
	// preselect the project and filter the wizard was opened on, and choose
	// the matching radio button
	private void customizeForSelection() {		
		
		if (this.getWizard() instanceof TPFSelectionDependentWizardBase) {
			TPFSelectionDependentWizardBase parent_wizard = (TPFSelectionDependentWizardBase) this.getWizard();		
			
			// if no parent project or filter exists, default radio button
			// selection to "as a new filter"
			as_new_radio_button.setSelection(true);

			// if the page was opened because a project was selected,
			// set the default selection for project selector to the 		
			// selected project
			TPFProject parent_project = parent_wizard.getParentProject();
			if (parent_project != null && project_selector != null) {				
				project_selector.selectProject(parent_project.getName());
				as_new_radio_button.setSelection(true);
				// Calling setSelection on an SWT radio button does not clear its siblings, so both
				// buttons are set explicitly.
				update_existing_radio_button.setSelection(false);
			}
					
			// if the page was opened because a filter was selected,
			// select that filter in the filter selector and choose the
			// "update existing filter" radio button
			TPFProjectFilter parent_filter = parent_wizard.getParentFilter();
			if (parent_filter != null && filter_selector != null) {
				// The filter is located under its own parent project's name, which need not be the
				// project preselected above.
				filter_selector.selectFilter(parent_filter.getParentTPFProject().getName(), 
						parent_filter.getName());
				// This runs after the project block, so a selected parent filter overrides the
				// as-new default and selects update mode.
				update_existing_radio_button.setSelection(true);
				as_new_radio_button.setSelection(false);
			}
		}

	}
	
  /**
   * Verify that the correct information is supplied in this wizard.  For example,
   * if user chooses the "create new filter" radio button, but not typed in a name
   * for the new filter, then the next button is not enabled.
   */
  private void updateControlsAndMessages()
  {
    // Validation and control state come first. The remembered fields are refreshed last so the
    // getters reflect the controls after every event.
    updateErrorMessages();
    updateControls();
    rememberSelectionVariables();
  }

  /**
   * Check for error conditions and set the appropriate error text. 
   */
  private void updateErrorMessages()
  {
    String error = null;
    
    /* project selection must always be valid */
    if (project_selector != null && project_selector.getSelectionErrorCode() != 0) {
      // Any nonzero project selection code is an error, and it suppresses the filter checks below.
      SystemMessage msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4300"); //$NON-NLS-1$
      error = msg.getLevelOneText();
    }
	    
    // The new name is checked against the existing filters of the selected project only.
    if (error == null && (as_new_radio_button != null && as_new_radio_button.getSelection())) {       
      Vector selected_project = new Vector();
      selected_project.addElement(project_selector.getSelectedProject());
      NewFilterWizard.getExistingFilters(selected_project);
      FilterNameValidator name_validator = new FilterNameValidator(NewFilterWizard.getExistingFilters(selected_project));
      SystemMessage msg = name_validator.validate(new_name_entry.getText());
      if (msg != null) {
        error = msg.getLevelOneText();
      }
    } 
    else if (error == null &&
          (update_existing_radio_button != null && update_existing_radio_button.getSelection()) &&
          filter_selector != null) {
      /* filter selector must have a valid filter selected */
      int error_code = filter_selector.getSelectionErrorCode();
      // Only codes 1 and 2 block the page. Any other nonzero code from the filter selector is
      // accepted.
      if (error_code == 1 || error_code == 2) {
        SystemMessage msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC8000"); //$NON-NLS-1$
        error = msg.getLevelOneText();
      }
    }

    // The page is complete exactly when no error was found. On success the general instructions
    // replace any earlier error.
    if (error != null) {
      setMessage(error, WizardPage.ERROR);
      setPageComplete(false);
    } else {
      setMessage(S_GENERAL_INSTRUCTIONS, WizardPage.NONE);
      setPageComplete(true);
    }
    
  }


  /**
   * Appropriately enable/disable controls based on the radio button chosen.
   */
  private void updateControls()
  {
    // If neither radio button is selected, the enabled state of the controls is left unchanged.
    if (as_new_radio_button != null && as_new_radio_button.getSelection()) {
      // The selector is disabled only once its viewer exists.
      if (filter_selector != null && filter_selector.getViewer() != null) {
        filter_selector.getSelectorControl().setEnabled(false);
      }
      if (new_name_entry != null) {
        new_name_entry.setEnabled(true);
      }
    } else if (update_existing_radio_button != null && update_existing_radio_button.getSelection()) {
      if (filter_selector != null) {
        filter_selector.getSelectorControl().setEnabled(true);
      }
      if (new_name_entry != null) {
        new_name_entry.setEnabled(false);
      }     
    } 
  }
  
  /**
   * Use this method to keep the private data of this wizard consistent with the
   * wizard's controls.
   */
  private void rememberSelectionVariables()
  {
    if (project_selector != null) {
      target_project = project_selector.getSelectedProject();
    }
    if (filter_selector != null) {
      target_filter = filter_selector.getSelectedFilter();
    } 
    if (new_name_entry != null) {
      new_filter_name = new_name_entry.getText();
    }
    // import_as_new is false only when the update radio button is selected. With neither button
    // selected it stays true.
    if (update_existing_radio_button != null && update_existing_radio_button.getSelection()) {
      import_as_new = false;  
    } else {
      import_as_new = true;
    }
  }
  
}
