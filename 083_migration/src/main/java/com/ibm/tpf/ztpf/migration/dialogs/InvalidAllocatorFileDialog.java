package com.ibm.tpf.ztpf.migration.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationHelpResources;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.preferences.PropertyAndPreferenceAccessor;
import com.ibm.tpf.ztpf.migration.preferences.RulesAdditionalInformationComposite;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Prompt shown when allocator-dependent rules are enabled without an allocator file. OK saves
 * either the chosen file or the prompt-suppression choice. Any other close makes
 * validateAllocatorFileExistence return false.
 */
public class InvalidAllocatorFileDialog extends TitleAreaDialog implements
		IMessageChangeHandler, Listener {
	/**
	 * These strings are resolved when the class loads. A missing key shows as the key between
	 * exclamation marks.
	 */
	public static final String S_DIALOG_TITLE = DialogResources.getString("InvalidAllocatorFileDialog.dialogTitle");

	public static final String S_PAGE_TITLE = DialogResources.getString("InvalidAllocatorFileDialog.pageTitle");

	public static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("InvalidAllocatorFileDialog.generalText");

	public static final String S_RULE_DETAILS_INTRO_TEXT = DialogResources.getString("InvalidAllocatorFileDialog.ruleDescriptionsPrefix");

	public static final String S_RULE_ID_COLUMN_NAME = DialogResources.getString("InvalidAllocatorFileDialog.ruleIDColumn");

	public static final String S_RULE_DESCRIPTION_COLUMN_NAME = DialogResources.getString("InvalidAllocatorFileDialog.ruleDescriptionColumn");

	public static final String S_WARNING_MSG = DialogResources.getString("InvalidAllocatorFileDialog.warning");


	public static final String S_ACTION_QUESTION = DialogResources.getString("InvalidAllocatorFileDialog.question");

	public static final String S_ANSWER_NOTHING = DialogResources.getString("InvalidAllocatorFileDialog.answerContinueWithout");

	public static final String S_ANSWER_SPECIFY = DialogResources.getString("InvalidAllocatorFileDialog.answerSpecify");


	public static final String S_DO_NOT_SHOW_CHECKBOX_NAME = DialogResources.getString("InvalidAllocatorFileDialog.doNotShowDialogCheckboxName");

	/**
	 * The fixed width of the combined description column of the allocator-dependent rules table
	 */
	public static final int DESCRIPTION_COLUMN_WIDTH = 250;

	private ISourceScanRule rules[];												//The allocator-dependent rules that are enabled

	private ConnectionPath invalidAllocatorPath;									//An allocator file name that is not valid

	Button radioSpecifyAllocator;

	Button radioContinueWithout;

	Text allocationFileEntry;

	Button browseAllocation;

	BrowseAreaManager allocatorBrowseManager;

	Label exampleText;

	Label allocationPrompt;

	// Do not prompt about allocator file issues
	Button doNotShowPrompt;

	private static final int DEFAULT_TABLE_ROWS = 5;

	private static final int DEFAULT_WARNING_LABEL_MAX = 500;

	/**
	 * Array of rule IDs, which identify rules that rely on the existence of an allocator utility file.
	 */
	private static final String[] ALLOCATOR_FILE_DEPENDENT_RULES = new String[] {
		"OTRPRAGb",
		"PJ33086a"

	};

	/**
	 * Set to the button result of the dialog. Should be set to true unless the
	 * user pressed "Cancel".
	 */
	private static boolean lastValidationResult = true;

	/**
	 * Contructor
	 * @param shell - the shell for this dialog
	 * @param enabledRules - defines the dialog content (the allocator rules that are enabled/selected
	 *                       by the user)
	 * @param existingAllocatorValue - the invalid allocator file path
	 */
	public InvalidAllocatorFileDialog(Shell shell, ISourceScanRule enabledRules[], ConnectionPath existingAllocatorValue) {
		super(shell);
		// Adds resizing to the inherited style rather than replacing it.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);

		// createDialogArea reads rules.length, so enabledRules must not be null when the dialog
		// opens.
		rules = enabledRules;
		invalidAllocatorPath = existingAllocatorValue;
	}

	/**
	 * This is a validation utility method to determine if an allocator file has been specified.
	 * If the user has enabled rules that require an allocator
	 * file and one has not been specified, this will prompt the user to specify an allocator file.
	 * @param inputArray is the array of rules that are enabled.
	 * @return true - if the migration process is to continue;
	 *         false - if the user pressed "Cancel"
	 */
	public static boolean validateAllocatorFileExistence(final ISourceScanRule[] inputArray) {
		boolean allocatorOK = true;

		// Extract out which rules are allocator-dependent and which are also enabled
		final ISourceScanRule[] allocatorRules = getEnabledAllocatorDependentRules(inputArray);
		// Empty means no enabled rule ID appears in ALLOCATOR_FILE_DEPENDENT_RULES, so no prompt
		// is needed.
		if (allocatorRules == null || allocatorRules.length <= 0) {
			// The allocator file is not being checked if the associated rules have not been selected.
			return allocatorOK;
		}

		// No allocator file is looked up here, so the file is always treated as missing
		final ConnectionPath allocatorFile = null;

		if (allocatorFile != null) {
			// Verify that the allocator file exists
			ISupportedBaseItem baseAllocatorFile = ConnectionManager.getBaseItemFromConnectionPath(allocatorFile, false, true).getResult();
			if (baseAllocatorFile == null) {
				allocatorOK = false;
			}
		} else {
			allocatorOK = false;
		}

		if (!allocatorOK) {
			// Prompt the user if they want to continue even though they selected migration rules
			// that are allocator-file-dependent and for which they have not specified an allocator
			// utility TPFMACRO file. Check to see if the user has suppressed this prompt previously:

            IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
            // The stored flag means "do not prompt", so it is negated. A key never written reads
            // as false, so the dialog shows by default.
            boolean showWarningDialog = !store.getBoolean("tpf:migration:PromptMissingRulePreferences");

            if (showWarningDialog) {

                // syncExec opens the dialog on the UI thread even when validation runs on another
                // thread, and makes the caller wait for the user's answer.
                Display.getDefault().syncExec(new Runnable() {
	     			public void run()
	     			{
	     				// allocatorFile is null here, so hookBrowseButton sets no starting
	     				// location in the browse area.
	     				InvalidAllocatorFileDialog allocatorDialog = new InvalidAllocatorFileDialog(Display.getDefault().getActiveShell(), allocatorRules, allocatorFile);

	     				int rc = allocatorDialog.open();

	     				// Set the result that will be returned to "false" for any result other than OK
	     				if (rc != Window.OK) {
	     					// Cancel, Escape and closing the window all count as not OK and stop
	     					// the migration.
	     					lastValidationResult = false;
	     				} else {
	     					lastValidationResult = true;
	     				}
	     			}
	     		});

	     		// The anonymous Runnable cannot assign a local, so the answer goes through the
	     		// static field. syncExec blocks until run() finishes, so the value read here is
	     		// the one this dialog set.
	     		allocatorOK = lastValidationResult;  // Match whatever the dialog quitting procedure yielded

            } else {
	     		// A suppressed prompt counts as agreeing to continue without an allocator file.
	     		allocatorOK = true;
            }

		}

		return allocatorOK;
	}

	/**
	 * Creates the dialog content
	 * @param parent
	 * @return the content for the dialog
	 */
	protected Control createDialogArea(Composite parent) {
		Composite main = CommonControls.createComposite(parent);

		setTitle(S_PAGE_TITLE);
		getShell().setText(S_DIALOG_TITLE);

		setTitleImage(ZTPFMigrationPlugin.getDefault().getImage("icons/wizban/migratn_wiz.gif")); //$NON-NLS-1$

		//  Explain that the user has selected allocator-dependent rules to enable, but the allocator file
		//  being used for SCAN has not been defined.
		CommonControls.createLabel(main, S_RULE_DETAILS_INTRO_TEXT);
		// Empty labels act as vertical spacers between sections.
		CommonControls.createLabel(main, "");

		Table rulesDetailsTable = CommonControls.createTable(main, DEFAULT_TABLE_ROWS);

		TableColumn idColumn = CommonControls.createTableColumn(rulesDetailsTable, S_RULE_ID_COLUMN_NAME);
		TableColumn descriptionColumn = CommonControls.createTableColumn(rulesDetailsTable, S_RULE_DESCRIPTION_COLUMN_NAME, DESCRIPTION_COLUMN_WIDTH);

		for (int i = 0; i < rules.length; i++) {
			TableItem nextRow = new TableItem(rulesDetailsTable, SWT.NONE);

			// Column 0 holds the ID and column 1 the description, matching the order the columns
			// were created in.
			nextRow.setText(0, rules[i].getID());
			nextRow.setText(1, rules[i].getRuleDescription());
		}

		// Size the columns and the table to fit their content
		idColumn.pack();
		descriptionColumn.pack();
		rulesDetailsTable.pack();

		CommonControls.createLabel(main, "");		//$NON-NLS-1$
		CommonControls.createLabel(main, "");		//$NON-NLS-1$

		// Warn the user:
		Composite warningComp = CommonControls.createComposite(main, 2);
		Label warningIcon = CommonControls.createLabel(warningComp, "");		//$NON-NLS-1$
		warningIcon.setImage(Dialog.getImage("dialog_warning_image"));
		CommonControls.createLabel(warningComp, S_WARNING_MSG, 1, DEFAULT_WARNING_LABEL_MAX);

		// Ask the user how to proceed
		CommonControls.createLabel(main, "");		//$NON-NLS-1$
		CommonControls.createLabel(main, "");		//$NON-NLS-1$
		CommonControls.createLabel(main, S_ACTION_QUESTION);

		Composite questionArea = CommonControls.createComposite(main);
		radioSpecifyAllocator = CommonControls.createRadioButton(questionArea, S_ANSWER_SPECIFY);
		radioSpecifyAllocator.addListener(SWT.Selection, this);

		// Three-column grid: prompt, text field, browse button. The next row is blank, example,
		// blank, so the example sits under the text field.
		Composite allocationArea = CommonControls.createComposite(questionArea, 3, true);
		allocationPrompt = CommonControls.createLabel(allocationArea, RulesAdditionalInformationComposite.S_ALLOCATION_PROMPT);
		allocationFileEntry = CommonControls.createTextField(allocationArea, 1);
		browseAllocation = CommonControls.createPushButton(allocationArea, RulesAdditionalInformationComposite.S_BROWSE_BUTTON_NAME);

		CommonControls.createLabel(allocationArea, "");
    	exampleText = CommonControls.createLabel(allocationArea, RulesAdditionalInformationComposite.S_ALLOCATION_EXAMPLE);
    	CommonControls.createLabel(allocationArea, "");


		radioContinueWithout = CommonControls.createRadioButton(questionArea, S_ANSWER_NOTHING);
		radioContinueWithout.addListener(SWT.Selection, this);

		// Do not bother prompting this question at a later time:
		doNotShowPrompt = CommonControls.createCheckbox(questionArea, S_DO_NOT_SHOW_CHECKBOX_NAME);

		GridData gridData = new GridData();
		// Indents the checkbox 20 pixels so it sits under the radio options.
		gridData.horizontalIndent = 20;
		doNotShowPrompt.setLayoutData(gridData);

		//	Hook into the browse button, etc for specifying a TPFMACRO file:
		hookBrowseButton();

		// Visual elements have been instantiated. Update the current values for the page:
		setInitialValues();

		// Validate the initial values to dim out the allocation-specific fields:
		validatePage();

		setMessage(S_GENERAL_INSTRUCTIONS);

		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), ZTPFMigrationHelpResources.getHelpResourceString("allocatorfile"));

		// Make sure the text in the dialog is proper size
		Dialog.applyDialogFont(main);

		return main;
	}

	/**
	 * Makes the dialog
	 */
	protected Control createContents(Composite parent) {
		Control result = super.createContents(parent);

		// Do not permit OK to be clicked prior to having valid data on this page
		updateOKButton(false);

		return result;
	}

	/**
	 * Internal method to set the state of the dialog based on the current data
	 *
	 */
	private void setInitialValues() {
		// Only the specify allocator file option is selected initially:
		radioSpecifyAllocator.setSelection(true);
	}

	/**
	 * Sets up the browse button to be fully functional
	 *
	 */
	private void hookBrowseButton() {
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		// Lets the entered allocator path contain environment variables.
		validator.setAllowEnvironementVariables(true);

		// validatePage dereferences this manager. It must exist before createDialogArea calls
		// validatePage and before any radio event fires.
		allocatorBrowseManager = new BrowseAreaManager(allocationFileEntry, browseAllocation, validator, this);

		// Do not attempt to set an invalid value:
		if (invalidAllocatorPath != null) {
			// We know a possible alternate filename:
			allocatorBrowseManager.setStartingLocation(invalidAllocatorPath);
		}
	}

	/**
	 * Handler for browse-area events
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// React to all user input changes
		validatePage();
	}

	/**
	 * Handler for user-changes to options.
	 */
	public void handleEvent(Event event) {
		// React to button changes
		validatePage();
	}

	/**
	 * Verify allocator file value (if set to specify), and set the state of the OK button.
	 *
	 */
	private void validatePage() {
		boolean valid = false;
		boolean useAllocator = radioSpecifyAllocator.getSelection();
		if (useAllocator) {
			updateAllocatorControls(true);
			// Suppression is only saved when continuing without a file, so the checkbox is usable
			// only for that option.
			doNotShowPrompt.setEnabled(false);

			//The browse manager maintains a running total of errors to report back to the user
			if (allocatorBrowseManager.getCurrentError() != null) {
				// The error is shown in the title area, and valid stays false, so OK is disabled
				// until the error clears.
				allocatorBrowseManager.getCurrentError().displayInTitleAreaDialog(this);
			} else {
				setMessage(S_GENERAL_INSTRUCTIONS);
				valid = true;
			}
		} else {
			updateAllocatorControls(false);
			doNotShowPrompt.setEnabled(true);
			valid = true;
		}

		updateOKButton(valid);
	}

	/**
	 * This is a convenience method to set the state of the OK button.
	 * @param enable is used to set the state of the button:
	 * <br> - If true, the button is enabled
	 * <br> - If false, the button is disabled.
	 */
	private void updateOKButton(boolean enable) {
		// Do not permit OK to be clicked prior to having valid data on this page
		Button okButton = getButton(IDialogConstants.OK_ID);
		// The button bar is built after the dialog area, so the call from createDialogArea's
		// validatePage finds no button. createContents then disables OK, and it is first enabled
		// by a radio or browse-area change.
		if (okButton != null && !okButton.isDisposed()) {
			okButton.setEnabled(enable);
		}
	}

	/**
	 * Internal method to dim the allocation controls (or enable them depending on user input)
	 * @param enable
	 */
	private void updateAllocatorControls(boolean enable) {
		allocationPrompt.setEnabled(enable);
		allocationFileEntry.setEnabled(enable);
		exampleText.setEnabled(enable);
		browseAllocation.setEnabled(enable);
	}

	/**
	 * Utility method to retrieve from an array of enabled rules only those that are allocator-file-depending.
	 * @param enabledRules is the array of the enabled rules in the TPF rules set.
	 * @return an array of rules that are both dependent on an allocator file attribute and are enabled for
	 *         the source scan operation.
	 */
	private static ISourceScanRule[] getEnabledAllocatorDependentRules(ISourceScanRule[] enabledRules) {
		Vector allocatorDependentRules = new Vector();

		if (enabledRules != null) {
			// Determine which of the rules in the analysis library are allocator dependent and added them to this array:
			for (int i = 0; i < enabledRules.length; i++) {
				for (int j = 0; j < ALLOCATOR_FILE_DEPENDENT_RULES.length; j++)
					if (enabledRules[i].getID().equals(ALLOCATOR_FILE_DEPENDENT_RULES[j])) {
						allocatorDependentRules.addElement(enabledRules[i]);
						break;
					}
			}
		}

		// A null input array yields an empty result, never null. toArray fills this typed array,
		// which the raw Vector needs for the cast.
		ISourceScanRule results[] = new ISourceScanRule[allocatorDependentRules.size()];
		results = (ISourceScanRule[]) allocatorDependentRules.toArray(results);

		return results;
	}

	/**
	 * Set the values in the preferences page if the user has specified new ones.
	 */
	protected void okPressed() {
		// Save the changes to the preferences:
		if (radioSpecifyAllocator.getSelection()) {
			// Specifying a file leaves the prompt preference untouched, because the checkbox is
			// disabled in this mode.
			PropertyAndPreferenceAccessor.setAllocatorFileName(allocatorBrowseManager.getSelectedConnectionPath());
		} else {
            IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
            // The checkbox is saved only on the continue-without path. True suppresses every later
            // prompt from validateAllocatorFileExistence.
            store.setValue("tpf:migration:PromptMissingRulePreferences", doNotShowPrompt.getSelection());
		}

		super.okPressed();
	}
}
