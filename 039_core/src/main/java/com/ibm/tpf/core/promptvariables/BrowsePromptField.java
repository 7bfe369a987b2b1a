/*
 * A prompt field made of a label, a text field and a browse button, with path checking handled by
 * BrowseAreaManager. setParameters must run first. It takes four strings: the label, the initial
 * text, the connection scope ("remote", "local" or "remotelocal") and the selection kind ("files",
 * "folders" or "filesfolders"). createContents uses them to build the validator, and validator
 * messages come back through handleMessageChange, which passes them to the handler under this
 * field.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class BrowsePromptField implements IPromptField, IMessageChangeHandler {

	private String label;
	private String initValue;
	private Text textField;
	/**
	 * Both defaults hold only until setParameters succeeds, because it either overwrites both
	 * fields or throws.
	 */
	private int connType = BrowseValidator.CONNECTION_TYPE_ALL;
	private BrowseAreaManager bam;
	private boolean initialized = false;
	private IErrorMessageHandler dialog;
	private int selType = BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER;
	
	public void createContents(final IErrorMessageHandler handler, Composite parent) {
		dialog = handler;
		Composite composite = CommonControls.createComposite(parent, 4);
		CommonControls.createLabel(composite, label);
	    textField = CommonControls.createTextField(composite, 2);
		Button browse = CommonControls.createButton(composite, Messages.BrowsePromptField_0);
		BrowseValidator validator = new BrowseValidator(selType);
		validator.setAcceptableConnectionType(connType);
		bam = new BrowseAreaManager(textField, browse, validator, this);
		// The flag is set before the initial text so that any error raised for that text is shown
		// rather than cleared.
		initialized = true;
		textField.setText(initValue);
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return textField.getText();
	}

	public void setParameters(Object[] params) throws InvalidTokenException {
		String selection;
		// Exactly four parameters are required, and the first one must be the label string.
		if (params.length != 4 || !(params[0] instanceof String)) throw new InvalidTokenException();
		label = (String)params[0];
		if (!(params[1] instanceof String)) throw new InvalidTokenException();
		initValue = (String)params[1];
		if (!(params[2] instanceof String)) throw new InvalidTokenException(); 
		selection = (String)params[2]; 
		// The scope is matched case-sensitively, unlike the selection kind: "Remote" throws
		// InvalidTokenException.
		if (selection.equals("remote") || selection.equals("local") || selection.equals("remotelocal")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (selection.equals("remote")) connType = BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY; //$NON-NLS-1$
			else if (selection.equals("local")) connType = BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB; //$NON-NLS-1$
        else if (selection.equals("remotelocal")) connType = BrowseValidator.CONNECTION_TYPE_ALL; //$NON-NLS-1$
		} else throw new InvalidTokenException();
		if (!(params[3] instanceof String)) throw new InvalidTokenException();
		selection = (String)params[3];
		// equalsIgnoreCase is used here, so "FILES" selects files only.
		if (selection.equalsIgnoreCase("files")) selType = BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY; //$NON-NLS-1$
		else if (selection.equalsIgnoreCase("folders")) selType = BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY; //$NON-NLS-1$
		else if (selection.equalsIgnoreCase("filesfolders")) selType = BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER; //$NON-NLS-1$
		else throw new InvalidTokenException(); 
	}

	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// Before initialization, or when the event carries no error, this field's entry in the
		// handler is cleared.
		if (initialized && event_details.current_error_message != null) {
			dialog.setErrorMessage(this, event_details.current_error_message.getRelavantTextForDisplay());
		} else {
			dialog.setErrorMessage(this, null);
		}
	}
}
