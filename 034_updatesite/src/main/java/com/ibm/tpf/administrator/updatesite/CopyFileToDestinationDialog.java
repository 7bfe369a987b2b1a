/*
 * Shows a dialog that asks for a file name and a destination, each prefilled from the constructor
 * arguments. The OK button is enabled only while both fields hold non-blank text. When OK is
 * pressed, the typed values are copied into fields so they can still be read after the widgets are
 * disposed. The getters return those values trimmed.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CopyFileToDestinationDialog extends TitleAreaDialog implements ModifyListener 
{
	private Text fileName;
	private Text destination;
	/**
	 * Holds the constructor's initial file name until OK is pressed, then the text typed in the
	 * field.
	 */
	private String filename;
	/**
	 * Holds the initial destination until OK is pressed, then the typed destination.
	 */
	private String dest;
	
	
	protected CopyFileToDestinationDialog(Shell parentShell, String initFile, String initDestination) 
	{
		super(parentShell);
		this.filename = initFile;
		this.dest = initDestination;
	}
	
	protected Control createDialogArea(Composite parent) 
	{
		setTitle(Messages.CopyFileToDestinationDialog_0);
		getShell().setText(Messages.CopyFileToDestinationDialog_1);
		setMessage(Messages.CopyFileToDestinationDialog_2);

		Composite composite = (Composite) super.createDialogArea(parent);

		Composite mainComp = CommonControls.createComposite(composite, 4);

		CommonControls.createLabel(mainComp, Messages.CopyFileToDestinationDialog_3);
		this.fileName = CommonControls.createTextField(mainComp, 3);
		this.fileName.addModifyListener(this);

		CommonControls.createLabel(mainComp, Messages.CopyFileToDestinationDialog_4);
		this.destination = CommonControls.createTextField(mainComp, 3);
		this.destination.addModifyListener(this);
		
		return composite;
	}

	protected void okPressed() 
	{
		// Copied before super.okPressed closes the dialog, because the Text widgets are disposed
		// after that and can no longer be read.
		this.filename = this.fileName.getText();
		this.dest = this.destination.getText();
		super.okPressed();
	}

	public void modifyText(ModifyEvent event) 
	{
		// Both fields are trimmed, so whitespace alone does not count: " " and "a.txt" leave OK
		// disabled, while "a.txt" and "dir" enable it.
		String text1 = this.fileName.getText().trim();
		String text2 = this.destination.getText().trim();
		getButton(IDialogConstants.OK_ID).setEnabled(text1.length()>0 && text2.length()>0);
	}
	
	public String getFilename() 
	{
		return this.filename.trim();
	}
	
	public String getDestination() 
	{
		return this.dest.trim();
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// OK stays disabled until both fields have text
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		// setText fires modifyText, so two non-blank initial values re-enable the OK button that
		// was disabled just above; with that order reversed, prefilled values would leave OK off.
		if (this.filename != null) 
		{
			this.fileName.setText(this.filename);
		}
		if (this.dest != null) 
		{
			this.destination.setText(this.dest);
		}
		return control;
	}


}
