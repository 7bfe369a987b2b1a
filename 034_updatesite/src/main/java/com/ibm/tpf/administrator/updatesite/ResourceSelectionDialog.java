/*
 * A modal dialog asks the user for one resource name in a single text field, using a title,
 * message and label that the caller supplies. OK stays disabled until the field holds non-blank
 * text, and after OK the trimmed entry is read back with getResource.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ResourceSelectionDialog extends TitleAreaDialog implements ModifyListener {

	private Text resourceName;
	private String resourcePath;
	private String title;
	private String message;
	private String label;

	public ResourceSelectionDialog(Shell parentShell, String title, String message, String label) {
		super(parentShell);
		this.title = title;
		this.message = message;
		this.label = label;
	}
	
	protected Control createDialogArea(Composite parent)
	{
		setTitle(title);
		getShell().setText(title);
		setMessage(message);
		
		Composite composite = (Composite)super.createDialogArea(parent);
		
		// Four columns: the label takes one and the text field spans the other three.
		Composite mainComp = CommonControls.createComposite(composite, 4);
		
		CommonControls.createLabel(mainComp, label);
		
		resourceName = CommonControls.createTextField(mainComp, 3);
		resourceName.addModifyListener(this);
		
		return composite;
		
	}
	
	protected void okPressed()
	{
		// The text is copied here because closing the dialog disposes the widget; resourcePath is
		// set only when OK is pressed.
		resourcePath = resourceName.getText();
		super.okPressed();
	}
	
	public String getResource() { 
		return resourcePath.trim(); 
	}

	public void modifyText(ModifyEvent event) {
		String text = resourceName.getText().trim();
		getButton(OK).setEnabled(text.length() > 0);
	}
	
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// OK starts disabled because the field starts empty; modifyText enables it once the
		// trimmed text is non-empty.
		getButton(OK).setEnabled(false);
		return c;
	}
}
