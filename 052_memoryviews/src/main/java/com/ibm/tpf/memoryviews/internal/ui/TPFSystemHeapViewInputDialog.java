/*
 * Prompts for a system heap token in a combo pre-filled with history from the preference store.
 * Every modify event revalidates the text and enables or disables OK. On OK the text is saved,
 * added to the history, and later returned trimmed by getToken.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapPreferenceStore;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Prompts the user for a system heap token
 * 
 */
public class TPFSystemHeapViewInputDialog extends TitleAreaDialog {

	/**
	 * @param parentShell
	 */
	public TPFSystemHeapViewInputDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Longest token accepted, in characters; a 9-character entry disables OK with the length
	 * error.
	 */
	private final int tokenLimit = 8;

	private Combo _tokenInputText;
	private String _lastTextToken;
	private String _tokenString;

	/**
	 * Runs on each text change in the combo, records the typed text and revalidates so the OK
	 * button and error message track the input.
	 */
	Listener listener = new Listener() {
		public void handleEvent(Event event) {
			if ((event.widget == _tokenInputText) && (event.type == SWT.Modify)) {
				String text = _tokenInputText.getText();
				_lastTextToken = text;
				validateInput();
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite to hold the widgets

		Label sep = new Label(parent, SWT.SEPARATOR|SWT.HORIZONTAL);
		sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		parent.getShell().setText(MemoryViewsResource.sysHeapTokenDialogTitle);
		setTitle(MemoryViewsResource.sysHeapTokenDialogInstruction);
		
		Composite mainComposite = SystemWidgetHelpers.createComposite(parent, 1);
		
		Label info = new Label(mainComposite, SWT.NULL);
		info.setText(MemoryViewsResource.sysHeapTokenDialogText);
		Group tokenInfo = SystemWidgetHelpers.createGroupComposite(mainComposite, 1, "");
		Composite tokenNameComp = SystemWidgetHelpers.createComposite(tokenInfo, 1);
		_tokenInputText = SystemWidgetHelpers.createLabeledCombo(tokenNameComp, listener, MemoryViewsResource.sysHeapTokenDialogGroup, MemoryViewsResource.sysHeapTokenDialogTip);
		// The history entries become the drop-down choices; the text itself starts empty, so OK
		// stays disabled until something valid is typed.
		_tokenInputText.setItems(TPFSystemHeapPreferenceStore.getInstance().getHistoryToken());
		_tokenInputText.addListener(SWT.Modify, listener);
		return mainComposite;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// The text must be read here, before super.okPressed closes the dialog and its widgets go
		// away.
		_tokenString = _tokenInputText.getText();
		TPFSystemHeapPreferenceStore.getInstance().addHistoryToken(_tokenString);
		super.okPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets
	 * .Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);
		// validateInput calls getButton(OK), which exists only after super.createButtonBar has
		// built the buttons, so this call must come after it.
		validateInput();
		return control;
	}

	/**
	 * Checks run in order: too long, a lone "*", then the pattern of word characters with one
	 * optional trailing "*". For example "ABC*" enables OK, "AB-C" gives the format error, and
	 * empty text disables OK with no message.
	 */
	private void validateInput() {
		if (_tokenInputText.getText().length() > tokenLimit) {
			setErrorMessage(MemoryViewsResource.sysHeapTokenDialogError);
			getButton(OK).setEnabled(false);
		}
		else if (_tokenInputText.getText().equals("*")){
			setErrorMessage(MemoryViewsResource.sysHeapTokenDialogWildcardError);
			getButton(OK).setEnabled(false);
		}
		else if (!_tokenInputText.getText().isEmpty() && !_tokenInputText.getText().matches("^\\w+\\*?$")){
			setErrorMessage(MemoryViewsResource.sysHeapTokenDialogFormatError);
			getButton(OK).setEnabled(false);
		}
		else if (_tokenInputText.getText().isEmpty()){
			setErrorMessage(null);
			getButton(OK).setEnabled(false);
		}
		else {
			setErrorMessage(null);
			getButton(OK).setEnabled(true);
		}
	
	}
	
	/**
	 * Get the token name
	 * 
	 * @return String
	 */
	public String getToken() {
		// _tokenString is set only in okPressed, so this has a value only after OK was pressed.
		return _tokenString.trim();
	}
}
