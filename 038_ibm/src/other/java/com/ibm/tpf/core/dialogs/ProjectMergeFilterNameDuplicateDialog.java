/*
 * Asks how to resolve a filter name that already exists in the target project: merge into the
 * existing filter, or rename the incoming one. handleEvent keeps the two radio buttons mutually
 * exclusive by hand, and the rename text field is enabled only for rename. Every selection or text
 * change runs updatePageMessages, which validates the typed name against the project's filter
 * names and enables OK only when there is no error. Callers read didUserChooseMerge and
 * getRenameName after the dialog closes.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog displayed when a user tries to import a filter from a previously existing project
 * into a project which already has a filter with the given name.
 *
 */


public class ProjectMergeFilterNameDuplicateDialog extends TitleAreaDialog
									 implements Listener, ModifyListener {

    private final static String S_DIALOG_TITLE   = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.dialog_title");//$NON-NLS-1$
    private final static String S_PAGE_TITLE		= DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.page_title");//$NON-NLS-1$
    private final static String S_GENERAL_INSTRUCTIONS = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.general_instructions");//$NON-NLS-1$

    private final static String S_MERGE_RADIO  = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.merge_radio_button");//$NON-NLS-1$
    private final static String S_RENAME_RADIO = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.rename_radio_button");//$NON-NLS-1$
    private final static String S_RENAME_ENTRY_PROMPT = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.filter_name_label");//$NON-NLS-1$

    private final static String S_QUESTION = DialogResources.getString("ProjectMergeFilterNameDuplicateDialog.prompt");//$NON-NLS-1$

    private String duplicate_name;
    private TPFProject parent_project;

    /**
     * True while merge is selected; the rename name is validated only when this is false.
     */
    private boolean chose_merge;
    /**
     * Tracks the rename field's text whether or not rename was chosen, so callers should check
     * didUserChooseMerge first.
     */
    private String chosen_rename = null;

    FilterNameValidator name_validator;

    Button merge_radio_button, rename_radio_button;
    Label new_filter_name_prompt;
    Text  new_filter_name_entry;

    public ProjectMergeFilterNameDuplicateDialog(Shell shell,
    							TPFProject existing_project,
    							String duplicate_name)
    {   super(shell);
		this.duplicate_name = duplicate_name;
		this.parent_project = existing_project;
		// Validates candidate names against the filter names gathered from the parent project.
		name_validator = new FilterNameValidator( FilterNameValidator.getFilterNamesFrom(parent_project) );
		name_validator.setSelectionErrorCode(0);
	}

	public boolean didUserChooseMerge() {
		return chose_merge;
	}

	public String getRenameName() {
		return chosen_rename;
	}

	/**
   	 * Overriden to construct dialogs area
   	 */
    protected Control createDialogArea(Composite parent)
    {	getShell().setText(S_DIALOG_TITLE);
	    setTitle(S_PAGE_TITLE);
	    setMessage(ExtendedString.substituteOneVariable(S_GENERAL_INSTRUCTIONS,duplicate_name));

	    Composite main = CommonControls.createComposite(parent,1);

	    // The question: What to do when a duplicate filter name was found.
    	CommonControls.createLabel(main,S_QUESTION);

    	// Radio button: merge
    	merge_radio_button = CommonControls.createRadioButton(main,S_MERGE_RADIO);

    	// Radio button: rename
      	rename_radio_button = CommonControls.createRadioButton(main,S_RENAME_RADIO);

      	// New filter name entry
      	Composite rename_area = CommonControls.createComposite(main,2,true);

    	new_filter_name_prompt = CommonControls.createLabel(rename_area,S_RENAME_ENTRY_PROMPT);
    	new_filter_name_entry  = CommonControls.createTextField(rename_area,1);

    	merge_radio_button.addListener(SWT.Selection,this);
    		rename_radio_button.addListener(SWT.Selection,this);
    	new_filter_name_entry.addModifyListener(this);

    	// Initial supply of data and state of controls
    	merge_radio_button.setSelection(true);
    	// setText fires modifyText, which stores the suggestion in chosen_rename and validates it
    	// while chose_merge is still false. The OK button does not exist yet, hence the null guard
    	// in updatePageMessages.
    	new_filter_name_entry.setText(getSuggestedName());
    	// Called last, so merge is the initial choice and the rename field starts disabled.
    	handleMergeButtonSelected();

		Dialog.applyDialogFont(main);
	    return main;
	}

	// **********************************************
    // *********************  Event handling methods

    public void handleEvent(Event event) {
		if (event.widget == merge_radio_button) {
			// The getSelection checks ignore selection events on a button that has just been
			// turned off.
			if (merge_radio_button.getSelection()) handleMergeButtonSelected();
		} else if (event.widget == rename_radio_button) {
			if (rename_radio_button.getSelection()) {
				// forget last selection
				chose_merge = false;
				// Switching to rename enables the name field. The page message is refreshed
				// afterwards, so a name that is already taken disables OK at once.
				updateRenameControls(true);
				merge_radio_button.setSelection(false);
		}   }

		updatePageMessages();

	}

	private void handleMergeButtonSelected() {
		chose_merge = true;
		updateRenameControls(false);
		rename_radio_button.setSelection(false);
	}

	private void updateRenameControls(boolean enable) {
		new_filter_name_prompt.setEnabled(enable);
		new_filter_name_entry.setEnabled(enable);
	}

	public void modifyText(ModifyEvent e) {
		chosen_rename = new_filter_name_entry.getText();
		updatePageMessages();
    }

	private void updatePageMessages() {

    	SystemMessage error_message = validatePage();
    	if (error_message==null) {
    		setMessage(ExtendedString.substituteOneVariable(S_GENERAL_INSTRUCTIONS,duplicate_name));
    	} else {
			// The validator's first-level text replaces the instructions as an error-level
			// message.
			setMessage(error_message.getLevelOneText(),IMessageProvider.ERROR);
		}
		// OK is enabled only for a valid choice. getButton returns null until the button bar has been created.
		if (getButton(IDialogConstants.OK_ID)!=null) {
			getButton(IDialogConstants.OK_ID).setEnabled(error_message==null);
		}
	}


    private SystemMessage validatePage() {
    	SystemMessage error_message = null;

		// When merge is chosen, or before the text field exists, there is nothing to validate, and
		// null means valid.
		if ((!chose_merge)&&(new_filter_name_entry!=null)) {
			error_message = name_validator.validate(new_filter_name_entry.getText());
		}
    	return error_message;
    }

	/**
	 * Tries "name (2)", "name (3)" and so on until the validator accepts one; e.g. with a base of
	 * "Main" and "Main (2)" taken, it returns "Main (3)". After 50 rejections it returns "Main
	 * (52)" without checking it.
	 */
	private String getSuggestedName() {
		int copy_count = 2;
		String base = ( duplicate_name==null ? "" : duplicate_name );
	    String next_suggestion = base + " (" + copy_count + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	    final int MAX_TRIES = 50; // to keep it from wandering to infinity
	    for (int i=0; i<MAX_TRIES; ++i) {
	    	SystemMessage error = name_validator.validate(next_suggestion);
	    	if (error==null) break;
	    	next_suggestion = base + " (" + (++copy_count) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	    }
	    return next_suggestion;
	}
	
}
