/*
 * Dialog that asks for a file address or expression and hands back a converted view expression.
 * setDefaultValues, called before open, picks address or expression mode and seeds the text and
 * history. createDialogArea then builds a combo and two context radio buttons from that mode. In
 * address mode each edit checks the text after its first two characters as hex and disables OK on
 * error. okPressed saves the raw text to history, then converts it with the mode type and the ECB
 * choice, and getExpression returns the result after the dialog closes.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewExpressionConverter;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewPreferencesStore;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Input dialog for input a file address
 * 
 * 
 */
public class TPFFileViewInputDialog extends TitleAreaDialog
{
	public TPFFileViewInputDialog(Shell parentShell)
	{
		super(parentShell);
	}
	
	/**
	 * Text limit in address mode; after the two-character prefix this leaves sixteen hex digits.
	 */
	private final int addressLimit = 18;

	private Combo  _fileMonitorCombo;
	private Button _contextECB;
	private Button _contextSubSystem;
	
	private String _fileInfoString;
	
	/**
	 * Address text starts with the prefix that validation drops.
	 */
	private String _lastTextAddr = "0x"; //$NON-NLS-1$
	private String _lastTextExp  = ""; //$NON-NLS-1$
	private String _lastTextRec  = ""; //$NON-NLS-1$
	
	// Flag to indicate if the dialog should be in address mode. True for Address
	// false to indicate expression or records
	private boolean _isDefaultModeAddr = true;
	
	Listener listener = new Listener()
	{ 
		public void handleEvent(Event event)
		{			
			// Only combo edits in address mode are handled; the radio buttons share this listener
			// but trigger nothing, and expression text is never validated.
			if (
			    _isDefaultModeAddr &&
			    event.widget == _fileMonitorCombo &&
			    event.type == SWT.Modify)
			{
   				String text = _fileMonitorCombo.getText();
   				_lastTextAddr = text;
   				validateInput();
			}
		}
	};
	
	protected Control createDialogArea(Composite parent)
	{
		
		Label separator = new Label(parent,SWT.HORIZONTAL|SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		parent.getShell().setText(TPFFileViewResource.dialog_fileInfo_title);
	    setTitle(TPFFileViewResource.dialog_fileInfo_instruction);
	    setMessage(TPFFileViewResource.dialog_fileInfo_message);
	    
	    
		
		// Create the main composite. Always one column
		Composite mainComposite = SystemWidgetHelpers.createComposite(parent, 1);
		
		Group fileInfo = SystemWidgetHelpers.createGroupComposite(
				                 mainComposite, 1, TPFFileViewResource.dialog_fileInfo_FileInfoGroup);
		
		Composite fileNameComp = SystemWidgetHelpers.createComposite(fileInfo, 2);

		_fileMonitorCombo = SystemWidgetHelpers.createLabeledCombo(
				                    fileNameComp,
				                    listener,
				                    TPFFileViewResource.dialog_fileInfo_ButtonAddress, 
				                    TPFFileViewResource.dialog_fileInfo_FileFieldTip);
		
		if (_isDefaultModeAddr)
		{
			// History list 0 holds addresses and 1 expressions, the same numbers okPressed uses as
			// the type.
			_fileMonitorCombo.setTextLimit(addressLimit);
		    _fileMonitorCombo.setItems(TPFFileViewPreferencesStore.getInstance().getHistoryExpression(0));
		    _fileMonitorCombo.setText(_lastTextAddr);
		}
		else
		{
		    _fileMonitorCombo.setTextLimit(Combo.LIMIT);
			_fileMonitorCombo.setItems(TPFFileViewPreferencesStore.getInstance().getHistoryExpression(1));
			_fileMonitorCombo.setText(_lastTextExp);		
		}
		
		_fileMonitorCombo.addListener(SWT.Modify, listener);
		
		Group fileContext = SystemWidgetHelpers.createGroupComposite(mainComposite, 2, TPFFileViewResource.dialog_fileInfo_LabelContext);

		// Create the radio button fields 
		_contextECB = SystemWidgetHelpers.createRadioButton(fileContext, listener, TPFFileViewResource.dialog_fileInfo_LabelContextECB);
		_contextSubSystem = SystemWidgetHelpers.createRadioButton(fileContext, listener, TPFFileViewResource.dialog_fileInfo_LabelContextSystem);
	
		// The default context is ECB mode 
		_contextECB.setSelection(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, "com.ibm.tpf.memoryviews.contextHelp_DialogInput");

		return mainComposite;
	}	

	protected void okPressed()
	{
		_fileInfoString = _fileMonitorCombo.getText();

		// Type 0 is address and 1 is expression, matching the history lists.
		int type            = _isDefaultModeAddr ? 0 : 1;
		boolean is4byteMode = false;
	
	    // save the string in the preferences store. This way the next time dialog
	    // is shown, these values can be repopulated. 
	    TPFFileViewPreferencesStore.getInstance().addHistoryExpression(type, _fileInfoString);
		
		// is4byteMode is always false here.
		_fileInfoString = new TPFFileViewExpressionConverter(type, _fileInfoString, _contextECB.getSelection(), is4byteMode).getTPFFileViewExpression();
		super.okPressed();
	}

	protected Control createButtonBar(Composite parent)
	{
		Control control = super.createButtonBar(parent);		
		if (_isDefaultModeAddr)
		{
			// Validation needs the OK button, which exists only once the button bar is made, so
			// the first check runs here.
			validateInput();
		}
		return control;
	}
	
	private void validateInput()
	{
		String text = _fileMonitorCombo.getText();
		// The first two characters are dropped whatever they are: "0x1A" checks "1A", "0" checks
		// an empty string; a null message means valid and enables OK.
		String msg = TPFMemoryViewsUtil.isValidHexString(text.substring(Math.min("0x".length(), text.length())));
		setErrorMessage(msg);
		getButton(IDialogConstants.OK_ID).setEnabled(msg == null);
	}

	public String getExpression()
	{
		return _fileInfoString;
	}
	
	public void setDefaultValues(boolean isAddressMode, String expressionDefault) 
	{
		_isDefaultModeAddr = isAddressMode;
		if (_isDefaultModeAddr)
		{
			// An empty default falls back to the last monitored address kept in the store.
			if (expressionDefault.length() == 0)
			{
				expressionDefault = 
					TPFFileViewPreferencesStore.getInstance().getLastTPFFileMonitorAddress();
			}

			// A default of "1A2B" becomes "0x1A2B", which is also added to the address history.
			_lastTextAddr = "0x" + expressionDefault; //$NON-NLS-1$
			TPFFileViewPreferencesStore.getInstance().addHistoryExpression(0, _lastTextAddr );

		}
		else
		{
		    _lastTextExp = expressionDefault;
		    TPFFileViewPreferencesStore.getInstance().addHistoryExpression(1, _lastTextExp);
		}
	}

}
