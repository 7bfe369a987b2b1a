/*
 * Shows a dialog that builds a positional-parameter match rule from two choices: a position (any
 * position, or a positive number) and a value (one typed string, or a file of values picked
 * through a browse area). createDialogArea builds the controls and sends their selection and
 * modify events to handleEvent and modifyText. Both of these call updatePageStatus, which
 * re-validates the controls, copies the position and value into fields and turns the OK button on
 * or off. The loading flag keeps validation quiet until createContents has made the button bar.
 * After the dialog closes, getCreatedPositional builds the criteria from those stored fields.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.PositionalParameterMatchCriteria;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.PositionalParameterMatchFromFileCriteria;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The dialog is its own listener for widget events, for text changes and for the browse area's
 * message and location callbacks.
 */
public class CreatePositionalParameterDialog extends TitleAreaDialog
implements ModifyListener, Listener, IMessageChangeHandler, ILocationChangeHandler{

	// static strings
	private static final String S_DIALOG_TITLE = DialogResources.
		getString("CreatePositionalParameterDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_POSITION_PROMPT = DialogResources.
		getString("CreatePositionalParameterDialog.positionPrompt"); //$NON-NLS-1$
	private static final String S_POSITIONAL_VALUE_PROMPT = DialogResources.
		getString("CreatePositionalParameterDialog.positionValuePrompt"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS = DialogResources.
		getString("CreatePositionalParameterDialog.generalInstructions"); //$NON-NLS-1$
	private static final String S_ANY_POSITON_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.anyPositonValue"); //$NON-NLS-1$
	private static final String S_ANY_POSITON_RADIO_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.anyPositionRadioButton"); //$NON-NLS-1$
	private static final String S_SPECIFIC_POSITION_RADIO_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.specificPositionRadioButton"); //$NON-NLS-1$
	private static final String S_SPECIFIC_VALUE_RADIO_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.specificValueRadioText"); //$NON-NLS-1$
	private static final String S_VALUES_FROM_FILE_RADIO_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.valuesFromFileRadioText"); //$NON-NLS-1$
	private static final String S_VALUES_FILE_BROWSE_BUTTON_TEXT = DialogResources.
		getString("CreatePositionalParameterDialog.valuesFileBrowseButtonText"); //$NON-NLS-1$
	private static final String S_VALUES_FROM_FILE_INSTRUCTION = DialogResources.
		getString("CreatePositionalParameterDialog.valuesFromFileInstructions"); //$NON-NLS-1$

	// system messages
	private static final SystemMessage SM_POSITION_INVALID = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1205"); //$NON-NLS-1$
	/**
	 * updatePageStatus shows the invalid-position message as a proactive error and the
	 * missing-value message as a passive one.
	 */
	private static final SystemMessage SM_POSITION_VALUE_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1206"); //$NON-NLS-1$
	
	// GUI items
	Button anyPositionRadio;
	Button specificPositionRadio;
	Text positionEntryField;
	Text specificPositionValueField;
	Button insertValueVariableButton;
	Button specificValueRadio;
	Button valuesFromFileRadio;
	Text valuesFileField;
	Button valuesFileBrowseButton;
	BrowseAreaManager bam;
	
	//internal values
	boolean specificValueSelected = true;
	ExpressionDataManager variables;
	/**
	 * Stays true while super.createContents builds the area and the buttons. Until then
	 * getButton(OK_ID) has nothing to return, so updatePageStatus must not run.
	 */
	boolean loading = true;
	
	// pre-existing values:
	PositionalParameterMatchCriteria existingCriteria = null;
	
	// entered values:
	int position = -1;
	/**
	 * The text of the specific value field as of the last validation, or the operand text loaded
	 * from existing criteria.
	 */
	String value = null;
	/**
	 * Set from the browse area on each location change, or taken from existing file-based
	 * criteria.
	 */
	StorableConnectionPath valuesFilePath = null;
	
	/**
	 * Creates the dialog for a new rule: existingCriteria stays null, so the controls keep their
	 * defaults.
	 */
	public CreatePositionalParameterDialog(Shell shell,
			ExpressionDataManager variables) {
		super(shell);
		this.variables = variables;
	}

	/**
	 * Creates the dialog for editing: createDialogArea calls initializeValues to copy the given
	 * criteria into the controls.
	 */
	public CreatePositionalParameterDialog(Shell shell,
			ExpressionDataManager variables,
			PositionalParameterMatchCriteria existingCriteria) {
		super(shell);
		
		this.variables = variables;
		this.existingCriteria = existingCriteria;
	}

	protected Control createDialogArea(Composite parent) {
		
		setTitle(S_DIALOG_TITLE); 
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/temp/parameterdialog.gif")); //$NON-NLS-1$
		
		Composite main = CommonControls.createComposite(parent);
		
		// position layout
		Composite positionArea = CommonControls.createComposite(main, 1);
		
		CommonControls.createLabel(positionArea, S_POSITION_PROMPT);
		
		Composite positionEntryArea = CommonControls.createComposite(positionArea, 2, true);
		
		// The any-position radio spans both columns, so the specific-position radio and its entry
		// field share the next row.
		anyPositionRadio = CommonControls.createRadioButton(positionEntryArea, S_ANY_POSITON_RADIO_TEXT, 2);
		specificPositionRadio = CommonControls.createRadioButton(positionEntryArea, S_SPECIFIC_POSITION_RADIO_TEXT);
		positionEntryField = CommonControls.createTextField(positionEntryArea, 1);

		anyPositionRadio.addListener(SWT.Selection, this);
		specificPositionRadio.addListener(SWT.Selection, this);
		// The default position is set before the modify listener is added, so it fires no
		// validation.
		positionEntryField.setText("1"); //$NON-NLS-1$
		positionEntryField.addModifyListener(this);
		
		// value layout
		Composite valueArea = CommonControls.createComposite(main, 1);

		CommonControls.createLabel(valueArea, S_POSITIONAL_VALUE_PROMPT);
		
		Composite valueEntryArea = CommonControls.createComposite(valueArea, 3, true);

		specificValueRadio = CommonControls.createRadioButton(valueEntryArea, S_SPECIFIC_VALUE_RADIO_TEXT, 1);
		// This default matches specificValueSelected being true at construction.
		specificValueRadio.setSelection(true);
		
		specificPositionValueField = CommonControls.createTextField(valueEntryArea, 1);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		gd.widthHint = 200;
		specificPositionValueField.setLayoutData(gd);
		
		insertValueVariableButton = CommonControls.createPushButton(valueEntryArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
		insertValueVariableButton.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));

		specificValueRadio.addListener(SWT.Selection, this);
		specificPositionValueField.addModifyListener(this);
		insertValueVariableButton.addListener(SWT.Selection, this);
		
		valuesFromFileRadio = CommonControls.createRadioButton(valueEntryArea, S_VALUES_FROM_FILE_RADIO_TEXT, 1);
		valuesFileField = CommonControls.createTextField(valueEntryArea, 1);
		// The file field and browse button stay off until the values-from-file radio is chosen in
		// handleEvent.
		valuesFileField.setEnabled(false);
		valuesFileBrowseButton = CommonControls.createButton(valueEntryArea, S_VALUES_FILE_BROWSE_BUTTON_TEXT);
		valuesFileBrowseButton.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));
		valuesFileBrowseButton.setEnabled(false);
		
		// The browse area accepts only an existing file with read access, and allows environment
		// variables in the path.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		validator.setAllowEnvironementVariables(true);
		
		// bam reports errors back through handleMessageChange and chosen paths through
		// handleLocationChange.
		bam = new BrowseAreaManager(valuesFileField, valuesFileBrowseButton, validator, this);
		bam.setLocationChangeHandler(this);
		
		valuesFromFileRadio.addListener(SWT.Selection, this);
		valuesFileField.addModifyListener(this);
		
		CommonControls.createLabel(valueArea, "");
		CommonControls.createLabel(valueArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);
		
		setMessage(S_GENERAL_INSTRUCTIONS);
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();	
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.
				getHelpResourceString("createPositionalOperandMatch")); //$NON-NLS-1$
		
		// initializeValues runs here while loading is still true, so its updatePageStatus call
		// does nothing yet.
		if (existingCriteria != null) {
			initializeValues();
		}
		
		Dialog.applyDialogFont(main);
		
		return main;
	}
	
	/**
	 * Builds the area and buttons with validation held off, then validates once so the title area
	 * shows the right message. Because OK is then turned off regardless, it stays off until the
	 * user changes a control.
	 */
	protected Control createContents(Composite parent) {
		
		loading = true;
		Control dialog = super.createContents(parent);
		loading = false;
		updatePageStatus();
		Button okButton = getButton(IDialogConstants.OK_ID);
		
		if (okButton != null) {
			okButton.setEnabled(false);
		}
		return dialog;
		
	}
	
	/**
	 * Copies existing criteria into the controls: a from-file subclass selects the file radio, and
	 * any other criteria selects the specific value radio with its operand text.
	 */
	private void initializeValues() {
		
		if (existingCriteria != null) {
			
			// set the value based settings
			if (existingCriteria instanceof PositionalParameterMatchFromFileCriteria) {
				specificValueSelected = false;
				PositionalParameterMatchFromFileCriteria criteria = 
					(PositionalParameterMatchFromFileCriteria)existingCriteria;
				specificValueRadio.setSelection(false);
				valuesFromFileRadio.setSelection(true);
				specificPositionValueField.setEnabled(false);
				specificPositionValueField.setText("");
				insertValueVariableButton.setEnabled(false);
				// With no stored path, the file radio is selected but the file field and browse
				// button remain disabled.
				if (criteria.getValuesFilePath() != null) {
					valuesFilePath = criteria.getValuesFilePath();
					valuesFileField.setText(valuesFilePath.getAbsoluteName());
					valuesFileField.setEnabled(true);
					valuesFileBrowseButton.setEnabled(true);
				}
			} else {
				specificValueSelected = true;
				specificValueRadio.setSelection(true);
				specificPositionValueField.setEnabled(true);
				specificPositionValueField.setText("");
				if (existingCriteria.getOperandText() != null) {
					specificPositionValueField.setText(existingCriteria.getOperandText());
					// value is set directly too, because updatePageStatus does not run while
					// loading.
					value = existingCriteria.getOperandText();
				}
				valuesFromFileRadio.setSelection(false);
				insertValueVariableButton.setEnabled(true);
				valuesFilePath = null;
				valuesFileField.setText("");
				valuesFileField.setEnabled(false);
				valuesFileBrowseButton.setEnabled(false);
			}
			
			// set the position based settings
			int pos = existingCriteria.getPosition();
			// A stored position of -1 maps to the any-position radio, with the entry field cleared
			// and disabled.
			if (pos == -1) {
				anyPositionRadio.setSelection(true);
				specificPositionRadio.setSelection(false);
				positionEntryField.setText("");
				positionEntryField.setEnabled(false);
			} else {
				anyPositionRadio.setSelection(false);
				specificPositionRadio.setSelection(true);
				positionEntryField.setText(pos+""); //$NON-NLS-1$
				positionEntryField.setEnabled(true);
			}
		}
		updatePageStatus();
	}
	
	/**
	 * Every edit in the position, value or file field re-validates the dialog.
	 */
	public void modifyText(ModifyEvent event) {
		updatePageStatus();

	}

	/**
	 * Handles selection events from the insert button and both radio pairs. The pairs are checked
	 * separately, and validation runs after any event.
	 */
	public void handleEvent(Event event) {
		
		if ( (event != null) && (event.widget != null)) {
			if (event.widget.equals(insertValueVariableButton)) {
				
				// Lets the expression manager insert a variable into the value field, labelled
				// with the value prompt.
				variables.handleInsertExpressionVariable(specificPositionValueField,
						S_POSITIONAL_VALUE_PROMPT);
			} 
			
			if ( (event.widget.equals(anyPositionRadio)) || (event.widget.equals(specificPositionRadio)) ) {
				if (anyPositionRadio.getSelection() ) {
					positionEntryField.setEnabled(false);
				} else {
					positionEntryField.setEnabled(true);
				}
			}
			
			// Switching the value source swaps which controls are enabled and which instruction
			// shows, and records the choice for getCreatedPositional.
			if ( (event.widget.equals(specificValueRadio)) || (event.widget.equals(valuesFromFileRadio)) ) {
				if (specificValueRadio.getSelection()) {
					specificPositionValueField.setEnabled(true);
					insertValueVariableButton.setEnabled(true);
					valuesFileField.setEnabled(false);
					valuesFileBrowseButton.setEnabled(false);
					setMessage(S_GENERAL_INSTRUCTIONS);
					specificValueSelected = true;
				} else {
					specificPositionValueField.setEnabled(false);
					insertValueVariableButton.setEnabled(false);
					valuesFileField.setEnabled(true);
					valuesFileBrowseButton.setEnabled(true);
					setMessage(S_VALUES_FROM_FILE_INSTRUCTION);
					specificValueSelected = false;
				}
			}
		}
		
		updatePageStatus();
	}
	
	/**
	 * Checks the position first, then the typed value, then the file, and shows only the first
	 * error. OK is enabled only when all three pass.
	 */
	private void updatePageStatus() {
		
		if (!loading) {
			
			SystemMessagePackage errorMsg = null;
			boolean positionValid = false;
			
			// With the any-position radio chosen, the entry field is ignored and no position error
			// can arise.
			if (anyPositionRadio.getSelection()) {
				
				position = -1;
			} else {
				String sposition = positionEntryField.getText();
				
				if (sposition != null) {
					// Text equal to the any-position string counts as a valid any position (-1).
					if (sposition.compareTo(S_ANY_POSITON_TEXT) == 0) {
						position = -1;
						positionValid = true;
					} else {
						try {
							// For example, "3" gives position 3 and is valid. "0" or "-2" parse,
							// but fail the greater-than-zero check. "abc" throws and stays
							// invalid. position keeps whatever did parse, even when it is invalid.
							position = Integer.parseInt(sposition);
							if (position > 0) {
								positionValid = true;
							}
						} catch (NumberFormatException nfe) {
							// not a number: position stays invalid
						}
					}
				}
				
				if (!positionValid) {
					errorMsg  = new SystemMessagePackage(SM_POSITION_INVALID, null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
			
			// An empty typed value gives a passive error, but value is still stored as the empty
			// string.
			if ((errorMsg == null) && specificValueRadio.getSelection()) {
				value = specificPositionValueField.getText();
				if ( (value == null) || (value.length() == 0) ) {
					errorMsg = new SystemMessagePackage(SM_POSITION_VALUE_MISSING, null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
				}
			}

			if ((errorMsg == null) && valuesFromFileRadio.getSelection()) {
				// For the file source the error comes from the browse area's validator, for
				// example a missing or unreadable file.
				errorMsg = bam.getCurrentError();
			}
			
			if (errorMsg != null) {
				errorMsg.displayInTitleAreaDialog(this);
				getButton(IDialogConstants.OK_ID).setEnabled(false);
			} else {
				// With no errors, the error line is cleared and the instruction matching the
				// chosen value source is shown again.
				setErrorMessage(null);
				if (specificValueRadio.getSelection()) {
					setMessage(S_GENERAL_INSTRUCTIONS);
				} else {
					setMessage(S_VALUES_FROM_FILE_INSTRUCTION);
				}
				getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		}
	}

	/**
	 * Reacts only when the browse area reports an error, by showing it and turning OK off. When
	 * the error clears, OK comes back through the file field's modify event.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		
		try {
			if (event_details != null) {
				if (event_details.current_error_message != null) {
					event_details.current_error_message.displayInTitleAreaDialog(this);
					// The check guards against a callback that arrives before the button bar
					// exists.
					if (getButton(IDialogConstants.OK_ID) != null) {
						getButton(IDialogConstants.OK_ID).setEnabled(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleLocationChange(BrowseAreaChangeEvent event_details) {
		
		try {
			// Keeps the chosen path in a field, because the browse area is not queried after the
			// dialog closes.
			valuesFilePath = bam.getSelectedConnectionPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds criteria from the stored fields. It returns null when a specific value was chosen but
	 * is empty. It builds file-based criteria even if valuesFilePath is still null.
	 */
	public PositionalParameterMatchCriteria getCreatedPositional() {
		PositionalParameterMatchCriteria created = null;
		
		if (specificValueSelected) {
			if ( (value != null) && (value.length() > 0) ) {
				// The value is wrapped as an expression-supporting string, so variables inserted
				// through the insert button are carried into the criteria.
				created = new PositionalParameterMatchCriteria(position, 
						new ExpressionSupportingString(value, true, true));
			}
		} else {
			created = new PositionalParameterMatchFromFileCriteria(position, valuesFilePath);
		}
		return created;
	}
	
}
