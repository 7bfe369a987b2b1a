/*
 * Collects where an imported filter should go: a target project, plus either a new filter name or
 * an existing filter to merge into. createControl builds a project browser, a pair of radio
 * buttons with a name field, and a filter browser rooted at the project currently selected.
 * Selection events reach handleEvent, which re-roots the filter browser at the selected project.
 * Name edits reach modifyText. Both then call updateControlsAndMessages, which validates, enables
 * or disables widgets, and copies the widget state into fields that the getters return.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
import org.eclipse.ui.PlatformUI;

/**
 * Prompts the user for a TPF project to import a TPF Filter into
 * After this page executes, the target project and target filter
 * can be retrieved using the getTargetProject and getTargetFilter
 * methods.
 */
public class ImportFilterWizardTargetLocationPage
	 extends WizardPage implements Listener, ModifyListener
{
    
    private static final String s_page_title = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.page_title"); //$NON-NLS-1$
        
    private static final String s_as_new_radio_button = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.as_new_radio_button"); //$NON-NLS-1$

    private static final String s_update_radio_button = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.as_merge_radio_button"); //$NON-NLS-1$
    
    private static final String s_parent_project_prompt = 
        TPFWizardsResources.getString("NewFilterWizardFilterNamePage.Projects.Label"); //$NON-NLS-1$
    
    private static final String s_new_button = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.new_button"); //$NON-NLS-1$
    
    private static final String s_filter_name_prompt = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.new_filter_name"); //$NON-NLS-1$
    
    private static final String s_existing_filter_prompt = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.filter_selection_instruction"); //$NON-NLS-1$
        
    private static final String S_GENERAL_INSTRUCTIONS = 
        TPFWizardsResources.getString("ImportWizardTargetLocationPage.general_instruction"); //$NON-NLS-1$
    
    /**
     * The project browser gets half of this (100) and the filter browser gets all of it (200).
     */
    private static final int HEIGHT_HINT = 200;
    private TPFNavigatorBrowser project_selector;
    private TPFNavigatorBrowser filter_selector;
    private Button update_existing_radio_button;
    private Button as_new_radio_button;
    private Text new_name_entry;

    /**
     * These stay at their initial values until rememberSelectionVariables first runs, which
     * happens at the end of createControl.
     */
    private TPFContainer target_project = null;
    private TPFProjectFilter target_filter = null;
    private String new_filter_name = null;
    /**
     * Defaults to true, and rememberSelectionVariables sets it to false only when the merge radio
     * button is selected.
     */
    private boolean import_as_new = true;
    /**
     * Holds a name passed to setFilterName before the text field exists, so createControl can put
     * it into the field once the field is built.
     */
    private String suggested_filter_name = null;

    
    /**
     * Standard constructor.
     */
    public ImportFilterWizardTargetLocationPage()
    {
        super(s_page_title);
    }

    
    /**
     * Create the main page.
     */
    public void createControl(Composite parent)
    {
        Composite main = CommonControls.
            createComposite(parent, 1);
        main.setFont(parent.getFont());
        setTitle(s_page_title);
        
        Composite project_selection_area = CommonControls.
            createComposite(main, 1);
        CommonControls.createLabel(project_selection_area, s_parent_project_prompt);
        
        // This browser registers this page as its listener before filter_selector is created, so
        // populateFilterSelector and the validation code guard against a null filter_selector.
        project_selector = new TPFNavigatorBrowser();
        project_selector.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
        project_selector.setHeightHint(HEIGHT_HINT / 2);
        project_selector.setSelectionStyle(2);
        project_selector.showNewButtons(true);
        project_selector.createControlArea(project_selection_area);
        project_selector.addListener(this);

        Composite radio_button_area = CommonControls.
            createComposite(main, 1);
        as_new_radio_button = CommonControls.
            createRadioButton(radio_button_area, s_as_new_radio_button);
        // Both radio buttons are created in the same composite, so selecting one deselects the
        // other, and each selection routes through handleEvent.
        as_new_radio_button.addListener(SWT.Selection, this);

            Composite new_name_entry_area = CommonControls.
                createComposite(radio_button_area, 2);
            Label new_name_prompt = new Label(new_name_entry_area, SWT.NULL);
            new_name_prompt.setText(s_filter_name_prompt);
            GridData grid_data = new GridData();
            grid_data.horizontalIndent = 20;
            new_name_prompt.setLayoutData(grid_data);
            new_name_entry = CommonControls.
                createTextField(new_name_entry_area, 1);
            new_name_entry.addModifyListener(this);
            // Non-null only if setFilterName was called before this page's controls were created.
            if ( suggested_filter_name != null )
            {
              new_name_entry.setText(suggested_filter_name);
            }
        
        update_existing_radio_button = CommonControls.
            createRadioButton(radio_button_area, s_update_radio_button);
        update_existing_radio_button.addListener(SWT.Selection, this);

            // Indented by 20 pixels, like the name prompt, to show it belongs to the merge radio
            // button above it.
            Composite existing_filter_selector_area = new Composite(main, SWT.NULL);
            GridLayout layout = new GridLayout();
            existing_filter_selector_area.setLayout(layout);
            GridData data = new GridData();
            data.verticalAlignment = SWT.FILL;
            data.horizontalAlignment = SWT.FILL;
            data.grabExcessHorizontalSpace = true;
            data.horizontalIndent = 20;
            existing_filter_selector_area.setLayoutData(data);
        
            filter_selector = new TPFNavigatorBrowser();
            filter_selector.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
            filter_selector.setHeightHint(HEIGHT_HINT);
            // Roots the filter tree at whatever project the project browser has selected at
            // creation time; populateFilterSelector re-roots it on each later event.
            filter_selector.setViewerRoot(project_selector.getSelectedProject(), false);
            filter_selector.showNewButtons(true);
            filter_selector.createControlArea(existing_filter_selector_area);
            filter_selector.addListener(this);
            
            // Must run after both browsers and both radio buttons exist, because it sets the
            // selection of both buttons without null checks.
            customizeForSelection();
            Dialog.applyDialogFont(main);
        setControl(main);
        // Runs after customizeForSelection so the first message, page completeness and stored
        // fields reflect the preselected project, filter and radio button.
        updateControlsAndMessages();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("importfilter"));
    }

    
    /**
     * Both branches store the name, so a later createControl also applies it. When the field
     * already exists, setText fires a Modify event, and modifyText then revalidates the page.
     */
    public void setFilterName(String name) {
      if ( new_name_entry != null )
      {
          suggested_filter_name = name;
          new_name_entry.setText(name);
      }
      else
      {
          suggested_filter_name = name;
      }
    } 
    
    /**
     * Get the selected project
     */
    public TPFContainer getTargetProject()
    {
        return target_project;
    }


    /**
     * Get the selected filter.
     */
    public TPFProjectFilter getTargetFilter()
    {
        return target_filter;
    }
    
    /**
     * @return true if we should import this as a new filter, false if we should
     *   merge with the existing filter.
     */
    public boolean importAsNew()
    {
        return import_as_new;
    }
    
    /**
     * Get the name of the filter which we should import as a new filter.
     * @return The text entered as the new filter name.
     */
    public String getNewFilterName()
    {
        return new_filter_name;
    }


    
    /**
     * Handle events for this page
     */
    @Override
    public void handleEvent(Event e)
    {
        // Re-rooting happens on every event, including radio button clicks, not only on project
        // changes.
        populateFilterSelector();
        updateControlsAndMessages();
    }

    
    public void modifyText(ModifyEvent e)
    {
        // Only the name text changes here, so the filter browser is not re-rooted.
        updateControlsAndMessages();
    }
    
    /**
     * Populates the filter_selector widget.
     */
    private void populateFilterSelector()
    {
        if ((filter_selector != null) && (project_selector != null)) 
        {
            // Passing false is the same argument createControl uses when it first sets the root.
            filter_selector.setViewerRoot(project_selector.getSelectedProject(), false);
        }
    }

    /**
     * If the parent wizard extends the TPFSelectionDependentWizardBase class,
     * use values retrieved from that class in order to initialize the
     * selectors and radio buttons.
     */
    private void customizeForSelection()
    {
      // When the wizard is not of this type, neither radio button is set. Validation then adds no
      // name or filter error, updateControls changes nothing, and import_as_new stays true.
      if (getWizard() instanceof TPFSelectionDependentWizardBase)
      {
        TPFSelectionDependentWizardBase parent_wizard = (TPFSelectionDependentWizardBase) getWizard();
        
        // initialize the radio buttons
        as_new_radio_button.setSelection(true);
        
        // look at the parent wizard object for a starting point
        TPFContainer parent_project = parent_wizard.getParentProject();
        if ((parent_project != null) && (project_selector != null))
        {
          // The parent project preselects "import as new".
          project_selector.selectProject(parent_project.getName());
          as_new_radio_button.setSelection(true);
          update_existing_radio_button.setSelection(false);
        }

        TPFProjectFilter parent_filter = parent_wizard.getParentFilter();
        if ((parent_filter != null) && (filter_selector != null))
        {
          // This check comes after the project check, so when the wizard supplies both a project
          // and a filter, the merge button ends up selected and "as new" is cleared.
          filter_selector.
            selectFilter(parent_filter.getParentTPFContainer().getName(),
                         parent_filter.getName());
          update_existing_radio_button.setSelection(true);
          as_new_radio_button.setSelection(false);
        }
      }
    }
    
    /**
     *  Update UI in response to events, such as button selections.
     */
    private void updateControlsAndMessages()
    {
        // Validation, enabling and the field snapshot run together on every event, so the page
        // message, the Next/Finish state and the getters stay consistent with the widgets.
        updateErrorMessages();
        updateControls();
        rememberSelectionVariables();
    }

    /**
     * Update the error message (and enable/disable the Finish button) 
     * in response to the state of the other controls.
     */
    private void updateErrorMessages()
    {
        String error = null;
        // A project selection error takes priority: it sets error, and the non-null error skips
        // both radio-specific checks below.
        if ((project_selector != null) && 
            (project_selector.getSelectionErrorCode() != 0))
        {
                SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4300");
                error = msg.getLevelOneText();
        }
        if ((error == null) && 
            (as_new_radio_button != null) && 
            as_new_radio_button.getSelection())
        {
            // Filter with the name given does not exist in the target project
            Vector selected_project = new Vector();
            // Existing filter names are collected only from the selected project, so the same name
            // can exist in another project without an error here.
            selected_project.addElement(project_selector.getSelectedProject());
            NewFilterWizard.getExistingFilters(selected_project);
            FilterNameValidator name_validator = 
                new FilterNameValidator(NewFilterWizard.getExistingFilters(selected_project));
            // A null message from the validator means the name is acceptable. Any returned message
            // becomes the page error.
            SystemMessage msg = name_validator.validate(new_name_entry.getText());
            if (msg != null)
            {
                error = msg.getLevelOneText();
            }
        }
        else if (    (error == null) &&
                    (update_existing_radio_button != null) && 
                    update_existing_radio_button.getSelection() && 
                    (filter_selector != null) 
               )
        {
            int error_code = filter_selector.getSelectionErrorCode();
            // Only codes 1 and 2 count as a selection error here; any other nonzero code from the
            // filter browser leaves the page complete.
            if ((error_code == 1) ||
                (error_code == 2)) 
            {
                    SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8000");
                    error = msg.getLevelOneText();
            }
        }
        // An error blocks completion. Otherwise the general instructions replace any earlier error
        // text.
        if (error != null)
        {
            setMessage(error, ERROR);
            setPageComplete(false);
        }
        else
        {
            setMessage(S_GENERAL_INSTRUCTIONS, NONE);
            setPageComplete(true);
        }
    }


    /**
     * Activate or disable controls based on the state of other controls.
     */
    private void updateControls()
    {
        if ((as_new_radio_button != null) && as_new_radio_button.getSelection())
        {
            // The filter browser is disabled only once its viewer exists, while in merge mode it
            // is enabled without that check.
            if ((filter_selector != null) && (filter_selector.getViewer() != null)) 
            {
                filter_selector.getSelectorControl().setEnabled(false);
            }
            if (new_name_entry != null)
            {
                new_name_entry.setEnabled(true);
            }
        }
        else if ((update_existing_radio_button != null) && 
                 update_existing_radio_button.getSelection())
        {
            // In merge mode the name field is disabled, but its text is kept and still copied into
            // new_filter_name.
            if (filter_selector != null) 
            {
                filter_selector.getSelectorControl().setEnabled(true);
            }
            if (new_name_entry != null )
            {
                new_name_entry.setEnabled(false);
            }
        }
    }

    
    /**
     * Save off the selection values into member variables 
     * so they can be read even when the page object is no longer 
     * available. 
     */
    private void rememberSelectionVariables()
    {
        // Each stored value is updated only if its widget exists, so a value survives when its
        // widget has not been built.
        if (project_selector != null)
        {
            target_project = project_selector.getSelectedProject();
        }
        if (filter_selector != null)
        {
            target_filter = filter_selector.getSelectedFilter();
        }
        if (new_name_entry != null)
        {
            new_filter_name = new_name_entry.getText();
        }
        // When neither radio button is selected, this falls to the else branch and import_as_new
        // is true.
        if ((update_existing_radio_button != null) && 
            update_existing_radio_button.getSelection())
        {
            import_as_new = false;
        }
        else
        {
            import_as_new = true;
        }
    }
    
}
