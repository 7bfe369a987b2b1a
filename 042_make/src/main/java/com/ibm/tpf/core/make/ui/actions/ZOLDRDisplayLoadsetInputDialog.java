package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IPAddressValidator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class is the dialog that prompts for the TPF system and the name
 * of the loadset to display
 *
 */
public class 
ZOLDRDisplayLoadsetInputDialog 
extends TitleAreaDialog
implements SelectionListener, ModifyListener
{

	// IP address of the TPF system to query.
	private Combo  tpfSystemIP;
	private Button useProjectSettings;
	private Button useCustomSettings;
	private Text   loadsetName;
	
	// the name of the selected loadset
	private String chosenLoadsetName=null;
	
	// the name of the selected system IP
	private String chosenIP = null;

	/**
	 * Holds the subsystem name plus "/", or stays empty. getSSName() turns a lone "/" into "".
	 */
	private String chosenSSName = "";
	
	private TPFContainer container;
	// the project's options as the dialog opened, shown again when project settings are chosen
	private TPFMakeConfigurationFileContentObject projectOptions;
	
	private IInputValidator IPValidator;

	/**
	 * @param parentShell
	 */
	public 
	ZOLDRDisplayLoadsetInputDialog(Shell parentShell, TPFContainer container)
	{
		super(parentShell);
		
		this.container = container;
		
		// initialize validators
		this.IPValidator = new IPAddressValidator(true);
	}

	/**
	 * Creates the dialog area
	 */
	protected Control 
	createDialogArea (Composite parent) 
	{	
		super.createDialogArea(parent);
		
		setTitle(Messages.ZOLDRDisplayLoadsetInputDialog_0); 
		getShell().setText(Messages.ZOLDRDisplayLoadsetInputDialog_1); 
		setMessage(Messages.ZOLDRDisplayLoadsetInputDialog_2);
		
		// create a composite with standard margins and spacing
    	Composite c = CommonControls.createComposite (parent);
    	    		
    	// declare
    	Composite tpfSystemGroup = null;
    	Composite loadsetGroup = null;
		
		// group the system information
		tpfSystemGroup = CommonControls.createGroup(c,
			Messages.ZOLDRActivateLoadsetInputDialog_3 ,
			2);
    	{
    		CommonControls.createLabel(tpfSystemGroup,
		  			Messages.ZOLDRActivateLoadsetInputDialog_4);

    		tpfSystemIP = CommonControls.createCombo(tpfSystemGroup, false, 1);
    		tpfSystemIP.setEnabled(true);

    		if (tpfSystemIP != null) {
    			// copy the string into the combo box
    			String[] previousValues = DialogSettingsUtil.
    				getDialogSettingsList("PromptForTPFIPDialog", 
    						"tpfIP");
    			
    			if(previousValues != null) {
    				for (int i=0; i < previousValues.length; i++) {
    					// History entries that are null or only blanks are not offered.
    					if (previousValues[i] != null && previousValues[i].trim().length() > 0) {
    						tpfSystemIP.add(previousValues[i]);
    					}
    				}
    			}
    			
    			// select the first item in the list by default
    			if (tpfSystemIP.getItemCount() > 0) {
    				// The listener is added only after this selection. validate() uses the OK
    				// button, which does not exist yet while the dialog area is built.
    				tpfSystemIP.select(0);
    			}


				// add listener
				tpfSystemIP.addModifyListener(this);
    		}
    	}
	
		// group the loadset information
		loadsetGroup = CommonControls.createGroup(c,
			Messages.ZOLDRActivateLoadsetInputDialog_5 ,
			2);
		{
			useProjectSettings = CommonControls.createRadioButton(loadsetGroup,
					Messages.ZOLDRActivateLoadsetInputDialog_6, 2);
			useProjectSettings.addSelectionListener(this);
			// The project values are used by default. The loadset field stays disabled until
			// custom settings are picked.
			useProjectSettings.setSelection(true);
			
			useCustomSettings = CommonControls.createRadioButton(loadsetGroup,
				Messages.ZOLDRActivateLoadsetInputDialog_7, 2);
			useCustomSettings.addSelectionListener(this);
			
			Label l = CommonControls.createLabel(loadsetGroup,
					Messages.ZOLDRActivateLoadsetInputDialog_8);
			GridData data = new GridData();
			data.horizontalSpan = 2;
			data.horizontalIndent = 20;
			l.setLayoutData(data);
			
			// get the current options from the properties page
			TPFMakeConfigurationFileContentObject mergedContent = ZOLDRActivateLoadsetInputDialog.getCurrentOptions(container);		
			projectOptions = mergedContent;

			if(mergedContent != null && mergedContent.getSsName() != null)
			{
				// For example, "SS1" gives the prefix "SS1/".
				chosenSSName = mergedContent.getSsName() + "/";
			}

			// open another group to organize the text fields
			Composite inner = CommonControls.createComposite(loadsetGroup, 2, true, false, true, 2, false);
			{
				CommonControls.createLabel(inner,
					Messages.ZOLDRActivateLoadsetInputDialog_11);
				
				loadsetName = CommonControls.createTextField(inner, 1);
				loadsetName.setEnabled(false);
				if(mergedContent != null)
				{
					// The field is filled from the project so the default choice is already valid
					// input.
					loadsetName.setText(mergedContent.getLoadtpf_loadsetName());
				}
				// Added after setText() so that filling the field does not run validate() before
				// the OK button exists.
				loadsetName.addModifyListener(this);
			}
		}
		
		return c;
	}
	
	protected void
	createButtonsForButtonBar(Composite parent)
	{
		// validate() reads the OK button, so it can only run once super has created it.
		super.createButtonsForButtonBar(parent);
		
		// enable/disable the OK button
		validate();
	}
	
	/*
	 * (non-Javadoc) Method declared on SelectionLister
	 */
	public void 
	widgetDefaultSelected(SelectionEvent e)
	{
	}

	/*
	 * (non-Javadoc) Method declared on SelectionLister
	 */
	public void 
	widgetSelected(SelectionEvent e) 
	{
		// the custom system values have been selected or deselected
		loadsetName.setEnabled(useCustomSettings.getSelection());
		if (useProjectSettings.getSelection())
		{
			// restore the loadset name from the project settings
			loadsetName.setText(projectOptions != null ? projectOptions.getLoadtpf_loadsetName() : "");
		}
		
		// validate
		validate();
	}
	
	/**
	 * Validates whether or not the dialog has valid data in it
	 *   to enable the user to continue
	 */
	public void modifyText(ModifyEvent e) 
	{
		validate();		
	}
	
	/**
	 * Evaluates if all required inputs have been supplied
	 */
	private void 
	validate()
	{
		// The IP is validated before the name; only one error message shows at a time. The name
		// must be 5 to 8 characters, a letter then letters or digits. "LS0001" is accepted and
		// "12345" is not. The project name is also checked while the field is disabled.
		boolean error = false;
		
		// validate the target IP address
		String errMsg = IPValidator.isValid(tpfSystemIP.getText());
		if (errMsg != null) {
			setErrorMessage(errMsg);
			error = true;
		}
		// validate the loadset name
		else if (loadsetName.getText().length() == 0 || 
				(loadsetName.getText().length() > 0 && 
				!loadsetName.getText().matches("[A-Za-z][A-Za-z0-9]{4,7}")))
		{
			// invalid character or too short or too long
			setErrorMessage((TPFCorePlugin.getDefault().getPluginMessage("TPFC5703")).getLevelOneText());
			error = true;
		}

		if (!error)
		{
			// store the selections
			chosenIP = tpfSystemIP.getText();
			// Saved only when everything is valid, so the getters never return rejected input.
			// They stay null until the first valid state.
			chosenLoadsetName = loadsetName.getText().trim();

			// clear the message field
			setErrorMessage(null);
			setMessage(Messages.ZOLDRDisplayLoadsetInputDialog_11);

			// enable the OK button
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else
		{
			// disable the OK button
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}
	
	/**
	 * Override to close the dialog
	 */
	protected void okPressed() 
	{
		// add the selected string to the list
		DialogSettingsUtil.addToDialogSettingsList("PromptForTPFIPDialog", 
				"tpfIP", 
				tpfSystemIP.getText());

		// The IP history entry is written before the dialog closes.
		super.okPressed();
	}
	
	public String 
	getTPFSystemIP()
	{
		return chosenIP;
	}
	
	public String 
	getLoadsetName()
	{
		return chosenLoadsetName;
	}

	public String
	getSSName()
	{
		if(chosenSSName == null || "/".equals(chosenSSName))
		{
			chosenSSName = "";
		}
		return chosenSSName;
	}
}
