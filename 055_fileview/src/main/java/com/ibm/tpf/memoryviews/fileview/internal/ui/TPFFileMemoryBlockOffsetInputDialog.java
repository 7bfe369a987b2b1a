/*
 * Asks the user for an offset into a file of known length, typed as hex or decimal. A single
 * listener is attached to the text field and to both radio buttons. On each event it rebuilds the
 * offset string, adding a "0x" prefix in hex mode, and converts it with TPFMemoryViewsUtil. It
 * enables OK only when the number is below the file length. OK starts disabled in createButtonBar,
 * and callers read getOffset after the dialog closes.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFFileMemoryBlockOffsetInputDialog extends TitleAreaDialog {
	private Text _offsetField;	
	/**
	 * Holds the entered text with the radix prefix; it stays empty until the first text or radio
	 * event.
	 */
	private String _offset = ""; //$NON-NLS-1$
	/**
	 * Exclusive upper bound for a valid offset.
	 */
	private long _fileLength;
	private Button _hexMode;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell	the parent shell object
	 * @param fileLength	the length of file
	 */
	public TPFFileMemoryBlockOffsetInputDialog(Shell parentShell, long fileLength) {
		super(parentShell);
		_fileLength = fileLength;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData grid = new GridData(GridData.FILL_HORIZONTAL);
		separator.setLayoutData(grid);
		
		parent.getShell().setText(TPFFileViewResource.dialog_offset_title);
		setTitle(TPFFileViewResource.dialog_offset_instruction);
		setMessage(TPFFileViewResource.dialog_offset_message);
			
		Composite composite = SystemWidgetHelpers.createComposite(parent, 2);
		// One listener serves the text field and both radios, so every change revalidates with the
		// current radix.
		final Listener validator = new Listener() {
			public void handleEvent(Event e) {				
				_offset = _offsetField.getText();
				if (_hexMode.getSelection()) {
					// In hex mode "1F" is stored as "0x1F"; in decimal mode the text is stored
					// unchanged.
					_offset = "0x"+_offset; //$NON-NLS-1$
				}
									
				TPFFileMemoryBlockOffsetInputDialog parent = TPFFileMemoryBlockOffsetInputDialog.this;
				// Radio clicks rebuild _offset with the new prefix and revalidate once text has
				// been entered, so the error message and the OK state follow the chosen radix.
				if(e.widget == _offsetField || _offsetField.getText().length() > 0) {
					Integer value = TPFMemoryViewsUtil.convertTextToNumber(_offset);
					// null means the text could not be converted to a number.
					if (value == null) {
						parent.setErrorMessage(TPFFileViewResource.errorMsg_Invalid_Number);
						parent.getButton(Window.OK).setEnabled(false);
					} else {
						// With a file length of 4096, an offset of 4095 is accepted and 4096 is
						// rejected.
						if (value < _fileLength) {
							parent.setErrorMessage(null);
							parent.getButton(Window.OK).setEnabled(true);
						} else {
							// out of file boundary
							parent.setErrorMessage(TPFFileViewResource.errorMsg_Offset_Exceed_File_Length);
							parent.getButton(Window.OK).setEnabled(false);
						}
					}
				}
			} 
		};
				
		_offsetField = SystemWidgetHelpers.createLabeledTextField(
				composite, 
				validator, 
				TPFFileViewResource.dialog_offset_offsetFieldLabel, 
				TPFFileViewResource.dialog_offset_offsetFieldTip); 
		
		Composite buttonsComp = SystemWidgetHelpers.createComposite(parent, 1);
		GridData gdLayout = (GridData)buttonsComp.getLayoutData();
		// The cast relies on the composite getting GridData layout data; the indent moves the
		// radio buttons in under the field.
		gdLayout.horizontalIndent = 50;
		
		_hexMode = SystemWidgetHelpers.createRadioButton(buttonsComp, validator, TPFFileViewResource.dialog_offset_hex, TPFFileViewResource.dialog_offset_hex_tip);
		// Hex is selected by default, so typed text is read as hex until the decimal button is
		// chosen.
		_hexMode.setSelection(true);
		// No field is kept for the decimal button: decimal mode is simply hex being unselected.
		SystemWidgetHelpers.createRadioButton(buttonsComp, validator, TPFFileViewResource.dialog_offset_dec, TPFFileViewResource.dialog_offset_dec_tip);

		// for context sensitive help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.contextHelp_DialogOffsetInput"); //$NON-NLS-1$
		return composite;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		// JFace builds the button bar after the dialog area, so OK exists here and stays disabled
		// until the listener accepts an input.
		getButton(Window.OK).setEnabled(false);
		return c;
	}	
	
	/**
	 * Get the offset user input.
	 * 
	 * @return user's input, either hex or dec number
	 */
	public String getOffset() {
		// _offset is updated on every event whether or not it is valid, so its value is meaningful
		// only after OK.
		return _offset;
	}
}
