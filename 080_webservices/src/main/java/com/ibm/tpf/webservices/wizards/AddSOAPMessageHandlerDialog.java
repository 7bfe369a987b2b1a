package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog for entering required info to add an TPF SOAP handler
 */
public class AddSOAPMessageHandlerDialog extends TitleAreaDialog implements Listener
{

	/**
	 * Only switches the title and prompt between add and edit wording; the checks in validate are
	 * the same in both modes.
	 */
	private boolean isEditMode = false;

	private Text nameText;

	private Button requiredCheckbox;

	private Text extensionFileText;

	// return values for this dialog.  these will be set when the user presses OK
	private String name;

	private boolean required;

	private String extensionFile;

	// duplicate names will not be allowed
	private Vector<SOAPMessageHandler> existingMsgHandlers;

	// default prompt  
	private static final String defaultPrompt = WebServicesWizardsResources
			.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.message.generic"); //$NON-NLS-1$

	/**
	 * Constructor 
	 * 
	 * @param parentShell shell of parent
	 */
	public AddSOAPMessageHandlerDialog(Shell parentShell, Vector<SOAPMessageHandler> existingMsgHandlers, boolean isEditMode)
	{
		super(parentShell);
		// The caller's vector is held by reference and read on every keystroke, so later changes
		// to it by the caller show up in the duplicate check.
		this.existingMsgHandlers = existingMsgHandlers;
		this.isEditMode = isEditMode;
	}

	/**
	 * @see Dialog#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// The OK button exists only after super.createContents has built the button bar, so
		// validation has to run here. Any earlier call finds no button, and enableOKButton then
		// does nothing.
		Control control = super.createContents(parent);

		// do an initial validate just in case...
		validate();

		return control;
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		String windowTitle = WebServicesWizardsResources.getString("AddSoapHandlerDialog.add.title"); //$NON-NLS-1$
		String prompt = WebServicesWizardsResources.getString("AddSoapHandlerDialog.add.message"); //$NON-NLS-1$
		if (isEditMode)
		{
			windowTitle = WebServicesWizardsResources.getString("AddSoapHandlerDialog.edit.title"); //$NON-NLS-1$
			prompt = WebServicesWizardsResources.getString("AddSoapHandlerDialog.edit.message"); //$NON-NLS-1$
		}
		getShell().setText(windowTitle);
		setTitle(prompt);

		Composite parentControl = (Composite)super.createDialogArea(parent);

		// Create a group to hold the contents of this pane
		Composite composite = CommonControls.createComposite(parentControl, 3);

		// name:  label, input, 

		CommonControls.createLabel(composite, new StringBuilder(WebServicesWizardsResources
				.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Name.column")) //$NON-NLS-1$
				.append(":").toString()); //$NON-NLS-1$
		nameText = CommonControls.createTextField(composite, 2);
		// Every change revalidates, including text put in through setName and setExtensionFile.
		nameText.addListener(SWT.Modify, this);

		CommonControls.createLabel(composite, new StringBuilder(WebServicesWizardsResources
				.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.ExtensionFile.column")) //$NON-NLS-1$		  
				.append(":").toString()); //$NON-NLS-1$

		extensionFileText = CommonControls.createTextField(composite, 2);
		extensionFileText.addListener(SWT.Modify, this);

		requiredCheckbox = CommonControls.createCheckbox(composite, WebServicesWizardsResources
				.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Required.label"), 3); //$NON-NLS-1$
		// Starts disabled. validate enables it once the name has non-blank text.
		requiredCheckbox.setEnabled(false);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parentControl,
				Resources.getHelpResourceString("AddSOAPMsgHandlerDialog")); //$NON-NLS-1$		
		
		// set default message
		setMessage(defaultPrompt);

		return parentControl;
	}

	/**
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
		validate();
	}

	/**
	 * Validate the user input, set messages.  This handles the enabling and 
	 * disabling of the OK button as well.
	 */
	private void validate()
	{
		// Checks run in this order, and the first failure wins: blank name, duplicate name, name
		// over 32 characters after trimming, extension file over 256 characters after trimming.
		if ((nameText.getText() == null) || (nameText.getText().trim().length() == 0))
		{
			setErrorMessage(null);
			setMessage(WebServicesWizardsResources
					.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.message")); //$NON-NLS-1$
			enableOKButton(false);
			requiredCheckbox.setEnabled(false);
		}
		else
		{
            // enable required checkbox once a name is entered
            requiredCheckbox.setEnabled(true);

            // validate
          	if (isDuplicateEntry())
			{
				enableOKButton(false);
				setErrorMessage(WebServicesWizardsResources
						.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.message.duplicate")); //$NON-NLS-1$
			}
            else if (nameText.getText().trim().length() > 32)
            {
            	// error message for name field if we have invalid text...
            	enableOKButton(false);
            	SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1050"); //$NON-NLS-1$
            	// If the plugin message is not found, OK stays disabled but no error text is
            	// shown.
            	if (msg != null)
            		setErrorMessage(msg.getLevelOneText());
            }
            else if (extensionFileText.getText().trim().length() > 256)
            {
                // error message for extension file field if we have invalid text...
                enableOKButton(false);
                SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1052"); //$NON-NLS-1$
                if (msg != null)
                    setErrorMessage(msg.getLevelOneText());
            }            
			else
			{
				// The error must be cleared here, because the title area shows an error in place
				// of the normal message.
				setErrorMessage(null);
				setMessage(defaultPrompt);
				enableOKButton(true);
			}
		}
	}

	/**
	 * Enable or disable the OK button, if it exists.
	 * @param enabled
	 */
	private void enableOKButton(boolean enabled)
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			okButton.setEnabled(enabled);
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		// Values are copied out before the dialog closes and its widgets go away. If the dialog is
		// cancelled, the getters return null and false.
		name = nameText.getText().trim();
		required = requiredCheckbox.getSelection();
		extensionFile = extensionFileText.getText().trim();
		super.okPressed();
	}

	/**
	 * Check whether or not the user is entering a duplicate (i.e. a name that
	 * is already in the TPF SOAP Message handler list).
	 */
	private boolean isDuplicateEntry()
	{
		boolean duplicate = false;

		Iterator<SOAPMessageHandler> iter = existingMsgHandlers.iterator();
		while (iter.hasNext())
		{
			SOAPMessageHandler element = iter.next();
			// The comparison uses the trimmed text and is case-sensitive. " Foo" matches an
			// existing "Foo", but "foo" does not.
			if (nameText.getText().trim().equals(element.getName()))
			{
				duplicate = true;
				break;
			}

		}

		return duplicate;
	}

	//
	// Accessors
	//

	public String getName()
	{
		return name;
	}
	
	public String getExtensionFile()
	{
		return extensionFile;
	}
	
	/**
	 * These setters write straight into the widgets, so they only work after the dialog area has
	 * been created. Each one fires a Modify event and so revalidates.
	 */
	public void setExtensionFile(String extensionFile)
	{
		this.extensionFileText.setText(extensionFile);
	}

	public void setName(String name)
	{
		this.nameText.setText(name);
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.requiredCheckbox.setSelection(required);
	}
}
