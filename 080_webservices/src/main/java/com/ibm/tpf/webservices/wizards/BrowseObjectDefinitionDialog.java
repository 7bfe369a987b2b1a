package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.Resources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for browsing object definitions
 * on a connection path in the
 * Web Services Sub Systems
 * 
 *
 */
public class BrowseObjectDefinitionDialog extends TitleAreaDialog
                                          implements IMessageHandler{

	private BrowseObjectDefinitionComposite comp;
	private BEWODMObjectDefinition curObjDef = null;
	private ConnectionPath existingCP = null;
	private Image titleImage = null;
	/**
	 * -1 means no connection-path index was given, which leaves the OK button disabled when the
	 * button bar is built.
	 */
	private int existingChecked = -1;
	
	public BrowseObjectDefinitionDialog(Shell parentShell) {
		super(parentShell);
	}
	
	public BrowseObjectDefinitionDialog(Shell parentShell, ConnectionPath conPath, int existChecked) {
		super(parentShell);
		existingCP = conPath;
		existingChecked = existChecked;
	}

	protected Control createDialogArea(Composite parent) {
		Composite main = new Composite(parent,SWT.NONE);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
                    true,false));
		
		setTitle(WebServicesWizardsResources.getString("BrowseObjectDefinitionDialog.title")); 
		getShell().setText(WebServicesWizardsResources.getString("BrowseObjectDefinitionDialog.title")); 
		if (titleImage == null) {
			titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor("wizban/tpf_wizban.png").createImage();
		}
		setTitleImage(titleImage);
		setMessage(WebServicesWizardsResources.getString("BrowseObjectDefinitionDialog.msg")); 
		
		// The dialog passes itself as the message handler, so the composite's validation messages
		// arrive through messageChanged and errorMessageChanged.
		comp = new BrowseObjectDefinitionComposite(this);
		comp.createContents(main);
		// Preselect only when the dialog was built with a connection path; the default constructor
		// leaves the composite's own defaults.
		if(existingCP != null){
			comp.setSelectedCP(existingCP);
			comp.setExistingChecked(existingChecked);
		}
		
		PlatformUI.getWorkbench().getHelpSystem()
			.setHelp(main, 
				Resources.getHelpResourceString("browsenewobjdef"));
		
		applyDialogFont(main);
		return main;
	}
	
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null){
			// OK starts enabled only when a non-negative index was passed in; otherwise the user
			// must select before confirming.
			okButton.setEnabled(existingChecked >= 0);
		}
		return c;
	}
	
	public void messageChanged(String message) {
		setMessage(message);
	}
	public void errorMessageChanged(String newErrorMessage) {
		setErrorMessage(newErrorMessage);
		
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null){
			okButton.setEnabled(newErrorMessage == null);
			// An empty object definition field keeps OK disabled even when there is no error
			// message.
			if(comp.isObjDefTextFieldEmpty())
				okButton.setEnabled(false);
		}
	}
	
	public boolean close() {
		boolean closed = super.close();
		if (closed && titleImage != null) {
			titleImage.dispose();
			titleImage = null;
		}
		return closed;
	}
	
	protected void okPressed(){
		// set current objects
		curObjDef = comp.findAndSetSelectedObject();
			
		super.okPressed();
	}
	
	/**
	 * Gets selected object name. 
	 * @return the selected object name.
	 */
	public String getObjectName() {
		// Stays null until OK is pressed, including after Cancel.
		if (curObjDef != null){
			return curObjDef.getcName();
		}
		return null;
	}
	
	/**
	 * Gets the composite.
	 * @return the composite.
	 */
	public BrowseObjectDefinitionComposite getComposite() { return comp; }
	
	/**
	 * Gets the selected object definition.
	 * @return the selected object definition.
	 */
	public BEWODMObjectDefinition getCreatedObject() {
		return curObjDef;
	}
	
	/**
	 * Gets the selected connection path.
	 * @return the selected connection path.
	 */
	public ConnectionPath getConnectionPath() {
		// The composite exists only after createDialogArea has run; before that comp is null.
		return comp.getSelectedCP();
	}
	
	/**
	 * Sets the connection path to browse object definitions
	 * from.
	 * @param conPath the connection path.
	 */
	public void setConnectionPath(ConnectionPath conPath) {
		// conPath is dereferenced here, so it must not be null.
		System.out.println(conPath.getDisplayName());
		comp.setSelectedCP(conPath);
	}
	
	
	/**
	 * Sets the array index into the array of
	 * supported connection paths that the
	 * Existing Object Definition browser will default to.
	 */
	public void setExistingChecked (int existchecked)
	{
		comp.setExistingChecked(existchecked);
	}

	/**
	 * Gets the array index into the array of supported connection paths.
	 * 
	 * @return array index into the array of supported connection paths.
	 */
	public int getExistingChecked() {
		return comp.getExistingChecked();
	}
}
