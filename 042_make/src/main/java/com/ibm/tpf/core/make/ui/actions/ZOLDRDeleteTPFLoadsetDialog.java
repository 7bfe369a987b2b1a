package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.util.DialogSettingsUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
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
 * of the loadset to delete
 *
 */
public class 
ZOLDRDeleteTPFLoadsetDialog 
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
	 * Holds the subsystem name with a trailing "/", ready to put in front of a command. Empty when
	 * the project gives no name.
	 */
	private String chosenSSName = "";

	private TPFContainer container;

	private IInputValidator IPValidator;

	/**
	 * @param parentShell
	 */
	public 
	ZOLDRDeleteTPFLoadsetDialog(Shell parentShell, TPFContainer container)
	{
		super(parentShell);
		
		this.container = container;
		
		// initialize validators
		this.IPValidator = new IPAddressValidator(true);
	}
	
	/**
	 * Builds the project's make configuration with the Target System Make TPF options added in.
	 * Returns null only when an external config file is selected and merging is switched off. If
	 * nothing is stored, both flags stay false and the content is still built.
	 */
	public static TPFMakeConfigurationFileContentObject getCurrentOptions(TPFContainer container)
	{
		boolean externalConfigFile = false;
		boolean mergeWithTargEnvVars = false;
		ProjectPersistenceManager manager = container.getPersistenceManager();
		IDObject idObj = new IDObject();
		idObj.setProj(true);
		idObj.setPropertyID("com.ibm.tpf.core.make.config");
		
		// check the project to see if we use an external file
		Object value = manager.get(idObj, "TPF_Make_Config_Config_File_Selection");
		// The stored selection is a Vector of option Vectors, and the first part of each names the
		// option. Any other shape leaves both flags at false.
		if (value != null && value instanceof Vector)
		{
			Vector values = (Vector) value;
			
			if (!values.isEmpty())
			{
				Object firstOption = values.elementAt(0);
				if (firstOption != null && firstOption instanceof Vector)
				{
					Vector firstOptionParts = (Vector) firstOption;
					
					if (firstOptionParts.elementAt(0).toString().equals("TPF_Make_Config_Use_Ext_Config_File") &&
						values.elementAt(0) != null)
					{
						// a "Yes"
						externalConfigFile = true;
					}
					else
					{
						externalConfigFile = false;
					}
				}
			}
			
			// check the project to see if we merge with the Target Environment
			if (values.size() > 1)
			{
				Object secondOption = values.elementAt(1);
				if (secondOption != null && secondOption instanceof Vector)
				{
					Vector secondOptionParts = (Vector) secondOption;
					
					if (secondOptionParts.elementAt(0).toString().equals("TPF_Make_Config_Ext_Config_Merge_Check") &&
						secondOptionParts.elementAt(0) != null)
					{
						// a "Yes", change the merge from its default of "Yes" to "No"
						mergeWithTargEnvVars = false;
					}
					else
					{
						mergeWithTargEnvVars = true;
					}
				}
			}
			else
			{
				// Only one option is stored, so merging keeps its default of on.
				mergeWithTargEnvVars = true;
			}
		}
		
		// retrieve the content if necessary
		ConnectionPath projConfigFile = null;
		// A failure to fetch the file is not reported here. projConfigFile stays null and is still
		// passed on below.
		try
		{
			projConfigFile = TPFProjectUtil.getMakeTPFConfigFile(container);
		}
		catch (SystemMessageException e)
		{
			// the file cannot be retrieved
		}
		
		MakeTPFOptionsBuildingBlockObject targetEnvOptions = container.getCurrentMakeTPFOptions();
		TPFMakeConfigurationFileContentObject mergedContent = null;
		
		// This reduces to "no external file, or merge is on". Only an external file with merge off
		// skips the build.
		if (!externalConfigFile || (externalConfigFile && mergeWithTargEnvVars))
		{
			/**
			 * either an external Config file does not exist,
			 * or it exists and it must be merged with the Target System Properties,
			 * so some merging work must be done
			 */
			
			// set our object to be the content from the external file
			mergedContent = new TPFMakeConfigurationFileContentObject(projConfigFile);
			mergedContent.parse();
			
			// now add in what is specified in the Target System properties
			mergedContent.addTargetSystemMakeTPFOptionsToConfigFile(targetEnvOptions,
				true,
				null,
				false,
				null);
		}
		
		return mergedContent;
	}

	/**
	 * Creates the dialog area
	 */
	protected Control 
	createDialogArea (Composite parent) 
	{	
		super.createDialogArea(parent);
		
		setTitle(Messages.ZOLDRDeleteLoadsetInputDialog_19); 
		getShell().setText(Messages.ZOLDRDeleteLoadsetInputDialog_20); 
		setMessage(Messages.ZOLDRDeleteLoadsetInputDialog_21); 
		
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
    			
    			// Null or blank history entries are left out, so every combo item is a real entry.
    			if(previousValues != null) {
    				for (int i=0; i < previousValues.length; i++) {
    					if (previousValues[i] != null && previousValues[i].trim().length() > 0) {
    						tpfSystemIP.add(previousValues[i]);
    					}
    				}
    			}
    			
    			// select the first item in the list by default
    			if (tpfSystemIP.getItemCount() > 0) {
    				// The modify listener is attached only after this selection. validate() needs
    				// the OK button, and the button bar is created after the dialog area.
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
			// Project settings are the default, so the loadset field below starts disabled.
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
			TPFMakeConfigurationFileContentObject mergedContent = getCurrentOptions(container);

			if(mergedContent != null && mergedContent.getSsName() != null)
			{
					// For example, "SS1" becomes "SS1/". getSSName() maps a lone "/" back to
					// empty.
					chosenSSName = mergedContent.getSsName() + "/";
			}

			// open another group to organize the text fields
			Composite inner = CommonControls.createComposite(loadsetGroup, 2, true, false, true, 2, false);
			{
				CommonControls.createLabel(inner,
					Messages.ZOLDRActivateLoadsetInputDialog_11);
				
				loadsetName = CommonControls.createTextField(inner, 1);
				// Enabled only while custom settings are chosen; widgetSelected() keeps this in
				// step.
				loadsetName.setEnabled(false);
				if(mergedContent != null)
				{
					loadsetName.setText(mergedContent.getLoadtpf_loadsetName());
				}
				// Attached after setText() for the same reason as the combo: setText fires a
				// modify event before the OK button exists.
				loadsetName.addModifyListener(this);
			}
		}
		
		return c;
	}
	
	protected void
	createButtonsForButtonBar(Composite parent)
	{
		// The OK button exists only after super runs, so the first validate() must come after it.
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
		// The IP is checked first, and only the first error is shown. A loadset name is one letter
		// followed by 4 to 7 letters or digits, 5 to 8 characters in all. "ABC12" passes; "1ABCD"
		// and "ABCD" fail. The name is checked even while the field is disabled.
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
			// The chosen values change only on valid input. The getters return the last valid
			// values, or null if input was never valid.
			chosenLoadsetName = loadsetName.getText().trim();

			// clear the message field
			setErrorMessage(null);
			setMessage(Messages.ZOLDRDeleteLoadsetInputDialog_21);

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

		// The IP is added to the shared "PromptForTPFIPDialog" history before closing, so the next
		// prompt lists it.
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
		// A lone "/" comes from an empty subsystem name. Returning "" keeps a bare slash off the
		// command.
		if(chosenSSName == null || "/".equals(chosenSSName))
		{
			chosenSSName = "";
		}
		return chosenSSName;
	}
}
