/*
 * Collects the target system IP address and the loadset parameters for the zOLDR load-and-activate
 * flow, and checks them as the user types. When the dialog area is built, getCurrentOptions reads
 * the project's make configuration and fills the loadset fields with its values. The radio pair
 * either keeps those project values locked or lets the user edit them. Every edit or button click
 * runs validate, which enables OK only when all fields pass and then copies the trimmed values
 * into the chosen* fields that the getters return after the dialog closes.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.Resources;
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
import org.eclipse.ui.PlatformUI;

/**
 * This class is a dialog for input required for the zOLDR load and activate
 * utility.  Defaults are put in the input fields, if selected, based on 
 * project build settings
 */
public class ZOLDRActivateLoadsetInputDialog extends TitleAreaDialog implements SelectionListener, ModifyListener {

	/**
	 * Editable combo whose items are earlier IP entries kept in the dialog settings under the same
	 * keys that okPressed writes to.
	 */
	private Combo tpfSystemIP;
	private Button useProjectSettings;
	private Button useCustomSettings;
	private Text loadsetFilePath;
	private Text loadsetFileName;
	private Text loadsetName;
	private Text zdsmgName;
	private TPFContainer container;
	// the project's options as the dialog opened, shown again when project settings are chosen
	private TPFMakeConfigurationFileContentObject projectOptions;
	/**
	 * Checks the IP text; a non-null result is an error message that validate shows.
	 */
	private IInputValidator IPValidator;
	/**
	 * The chosen* values are copied only when validate passes, so each getter returns null until
	 * the fields have been valid at least once.
	 */
	private String chosenIP = null;
	private String chosenLoadsetFilePath = null;
	private String chosenLoadsetFileName = null;
	private String chosenLoadsetName = null;
	private String chosenZDSMGName = null;
	/**
	 * Becomes the project's subsystem name plus "/", for example "SS1/", so callers can put it
	 * directly in front of each command.
	 */
	private String chosenSSName = "";
	
	/**
	 * Constructor
	 */
	public ZOLDRActivateLoadsetInputDialog(Shell parentShell, TPFContainer container) {
		super(parentShell);
		this.container = container;
		IPValidator = new IPAddressValidator(true);
	}
	
	/**
	 * Returns null when the project uses an external config file without merging, so callers must
	 * handle a null result.
	 */
	public static TPFMakeConfigurationFileContentObject getCurrentOptions(TPFContainer container) {
		boolean externalConfigFile = false;
		boolean mergeWithTargEnvVars = false;
		
		ProjectPersistenceManager manager = container.getPersistenceManager();
        IDObject idObj = new IDObject();
        idObj.setProj(true);
        idObj.setPropertyID("com.ibm.tpf.core.make.config");
        // The stored selection is expected to be a Vector of Vectors, where the first element of
        // each inner Vector is a setting key.
        Object configSelection = 
            manager.get(idObj, "TPF_Make_Config_Config_File_Selection");
        
        if (configSelection != null && configSelection instanceof Vector) {
		    
            Vector selectionList = (Vector) configSelection;

		    if (!selectionList.isEmpty()) {
	            Object firstItem = selectionList.elementAt(0);

		    	if (firstItem != null && firstItem instanceof Vector) {
		    		Vector firstItemList = (Vector) firstItem;
	
		    		// The first entry turns on the external config file only when its key matches
		    		// the external-file marker.
		    		if (firstItemList.elementAt(0).toString().equals(
		    				"TPF_Make_Config_Use_Ext_Config_File") &&
		    			selectionList.elementAt(0) != null) {
		    			externalConfigFile = true;
		    		}
		    		else externalConfigFile = false;
		    	}
		    }

		    if (selectionList.size() > 1) {
		    	Object secondItem = selectionList.elementAt(1);

		    	if (secondItem != null && secondItem instanceof Vector) {
		    		Vector secondItemList = (Vector) secondItem;

		    		// Merging is turned off only when the second entry's key is the merge-check
		    		// marker; any other key, or a missing second entry, leaves merging on.
		    		if (secondItemList.elementAt(0).toString().equals(
		    				"TPF_Make_Config_Ext_Config_Merge_Check") &&
		    			secondItemList.elementAt(0) != null) {
		    			mergeWithTargEnvVars = false;
		    		}
		    		else mergeWithTargEnvVars = true; 
		    	}
		    }
		    else mergeWithTargEnvVars = true; //default is to merge with target environment build variables
		}
		
		ConnectionPath projConfigFile = null;

		// If the config file can't be resolved, projConfigFile stays null and parsing still goes
		// ahead with that null path.
		try {
			projConfigFile = TPFProjectUtil.getMakeTPFConfigFile(container);
		} catch (SystemMessageException e) {
            // ignored; the config file stays null
		}
		
        MakeTPFOptionsBuildingBlockObject targetEnvOptions = 
            container.getCurrentMakeTPFOptions();
        
        TPFMakeConfigurationFileContentObject mergedContent = null;
        
        // Content is built unless an external file is used without merging; in that case null is
        // returned and the loadset fields keep their empty text.
        if (!externalConfigFile || 
        	externalConfigFile && mergeWithTargEnvVars) {        
	        
	        mergedContent = new TPFMakeConfigurationFileContentObject(projConfigFile);
	        mergedContent.parse();
	        // Adds the current target environment's make options on top of the parsed config file
	        // content.
	        mergedContent.addTargetSystemMakeTPFOptionsToConfigFile(
	                targetEnvOptions, true,
	                null,
	                false,
	                null);
        }
        
        return mergedContent;
	}
	
	protected Control createDialogArea(Composite parent) {
        
        super.createDialogArea(parent);
        
        setTitle(Messages.ZOLDRActivateLoadsetInputDialog_0);
        getShell().setText(Messages.ZOLDRActivateLoadsetInputDialog_1);
        setMessage(Messages.ZOLDRActivateLoadsetInputDialog_2);
        
        // create the dialog controls
        Composite c = CommonControls.createComposite(parent);
        
		// first add the group to specify a TPF system
		Composite tpfSystemGroup = CommonControls.createGroup(c,
				Messages.ZOLDRActivateLoadsetInputDialog_3, 2);
		CommonControls.createLabel(tpfSystemGroup,
				Messages.ZOLDRActivateLoadsetInputDialog_4);
		// The IP combo stays enabled whichever radio button is selected; only the loadset fields
		// depend on that choice.
		tpfSystemIP = CommonControls.createCombo(tpfSystemGroup, false, 1);
		tpfSystemIP.setEnabled(true);

		// load the list with previous entries for the dialog
		if (tpfSystemIP != null) {
			String previousValues[] = DialogSettingsUtil.getDialogSettingsList(
					"PromptForTPFIPDialog",
					"tpfIP");
			if (previousValues != null) {
				for (int i = 0; i < previousValues.length; i++) {
					// Blank or null stored entries are skipped, so the list holds only real
					// earlier inputs.
					if (previousValues[i] != null
							&& previousValues[i].trim().length() > 0) {
						tpfSystemIP.add(previousValues[i]);
					}
				}
			}
			if (tpfSystemIP.getItemCount() > 0)
				tpfSystemIP.select(0);
			// The listener is added after the first item is selected, so that selection does not
			// run validate before the OK button exists.
			tpfSystemIP.addModifyListener(this);
		}
		
		// define the zOLDR fields
		Composite loadsetGroup = CommonControls.createGroup(c,
				Messages.ZOLDRActivateLoadsetInputDialog_5, 2);

		useProjectSettings = CommonControls.createRadioButton( 
				loadsetGroup, Messages.ZOLDRActivateLoadsetInputDialog_6, 2);
		useProjectSettings.addSelectionListener(this);
		// Project settings start selected, which is why each loadset text field below is created
		// disabled.
		useProjectSettings.setSelection(true);
		
		useCustomSettings = CommonControls.createRadioButton(
				loadsetGroup, Messages.ZOLDRActivateLoadsetInputDialog_7, 2);
		useCustomSettings.addSelectionListener(this);

		Label l = CommonControls.createLabel(
				loadsetGroup, Messages.ZOLDRActivateLoadsetInputDialog_8);
		GridData data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalIndent = 20;
		l.setLayoutData(data);		
		
		TPFMakeConfigurationFileContentObject mergedContent =
			getCurrentOptions(container);
		// Kept so that widgetSelected can restore these values when the user switches back to
		// project settings.
		projectOptions = mergedContent;
        
		if (mergedContent != null) {
			if (mergedContent.getSsName() != null) {
				chosenSSName = mergedContent.getSsName() + "/"; //$NON-NLS-1$
			}
		}
		
		// define a sub-composite for the loadset parms
		Composite inner = CommonControls.createComposite(
				loadsetGroup, 2, true, false, true, 2, false);
		
		CommonControls.createLabel(
				inner, Messages.ZOLDRActivateLoadsetInputDialog_9);
		loadsetFilePath = CommonControls.createTextField(inner, 1);
		loadsetFilePath.setEnabled(false);
		if (mergedContent != null) {
			loadsetFilePath.setText(mergedContent.getLoadtpf_loadDir());
		}
		// Each modify listener is attached after the initial setText so that filling the field
		// does not call validate before the buttons are created.
		loadsetFilePath.addModifyListener(this);
		
		CommonControls.createLabel(
				inner, Messages.ZOLDRActivateLoadsetInputDialog_10);
		loadsetFileName = CommonControls.createTextField(inner, 1);
		loadsetFileName.setEnabled(false);
		if (mergedContent != null) {
			loadsetFileName.setText(mergedContent.getLoadtpf_loadfileName());
		}
		loadsetFileName.addModifyListener(this);
	
		CommonControls.createLabel(
				inner, Messages.ZOLDRActivateLoadsetInputDialog_11);
		loadsetName = CommonControls.createTextField(inner, 1);
		loadsetName.setEnabled(false);
		if (mergedContent != null) {
			loadsetName.setText(mergedContent.getLoadtpf_loadsetName());
		}
		loadsetName.addModifyListener(this);
		
		CommonControls.createLabel(
				inner, Messages.ZOLDRActivateLoadsetInputDialog_12);
		zdsmgName = CommonControls.createTextField(inner, 1);
		zdsmgName.setEnabled(false);
		if (mergedContent != null) {
			zdsmgName.setText(mergedContent.getLoadtpf_ZDSMGName());
		}
		zdsmgName.addModifyListener(this);
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(
                c, Resources.getHelpResourceString(
                        "loadandactivate"));

        return c;
    }
	
	protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // validate runs here, after super has created the OK button, because validate enables or
        // disables that button.
        validate();   
    }
	
	public void widgetDefaultSelected(SelectionEvent event) {}

	/*
	 * Runs when a button was clicked by the user
	 */
	public void widgetSelected(SelectionEvent e) {
		// The fields are editable only under custom settings. Switching back to project settings
		// restores the project values.
		loadsetFilePath.setEnabled(useCustomSettings.getSelection());
		loadsetFileName.setEnabled(useCustomSettings.getSelection());
		loadsetName.setEnabled(useCustomSettings.getSelection());
		zdsmgName.setEnabled(useCustomSettings.getSelection());
		// Each setText fires modifyText, so validate runs once per field as well as the explicit
		// call below.
		if (useProjectSettings.getSelection() && projectOptions != null) {
			loadsetFilePath.setText(projectOptions.getLoadtpf_loadDir());
			loadsetFileName.setText(projectOptions.getLoadtpf_loadfileName());
			loadsetName.setText(projectOptions.getLoadtpf_loadsetName());
			zdsmgName.setText(projectOptions.getLoadtpf_ZDSMGName());
		}
		validate();
	}
	
	/**
	 * Called when the user modifies text in one of the dialog fields
	 */
	public void modifyText(ModifyEvent e) { 
		 validate(); 
	 }
	
	/**
	 * Checks the fields in a fixed order and shows only the first failure. On success it stores
	 * the trimmed values, clears the error and enables OK; on failure it disables OK.
	 */
	private void validate() {
		boolean error = false; //used to keep track of cumulative validation
        
		// The IP is checked first, so an invalid address hides every loadset field error.
		String errMsg = IPValidator.isValid(tpfSystemIP.getText());
		if (errMsg != null) {
			setErrorMessage(errMsg);
			error = true;       
		} else if (loadsetFilePath.getText().length() == 0 ||
				   !loadsetFilePath.getText().startsWith("/")) {
			// The path must be non-empty and start with "/", so "loads/dir" fails while
			// "/loads/dir" passes.
			setErrorMessage(Messages.ZOLDRActivateLoadsetInputDialog_14);
			error = true;
		} else if (loadsetFileName.getText().length() == 0) {
			setErrorMessage(Messages.ZOLDRActivateLoadsetInputDialog_15);
			error = true;
		} else if (loadsetName.getText().length() == 0 || 
				   loadsetName.getText().length() > 0 &&
				   !loadsetName.getText().matches("[A-Za-z][A-Za-z0-9]{4,7}")) {
			// The loadset name must be a letter followed by 4 to 7 letters or digits, 5 to 8
			// characters in all: "AB123" passes, "AB12" is too short and "1ABCD" starts with a
			// digit.
			String text = TPFCorePlugin.getDefault().
				getPluginMessage("TPFC5703").
				getLevelOneText();
			
			setErrorMessage(text);
			error = true;
		} else if (zdsmgName.getText().length() == 0 || zdsmgName.getText().length() > 0 &&
				   !zdsmgName.getText().matches("[A-Za-z]{1,16}")) {
			// The ZDSMG name must be 1 to 16 letters only, so "PKGA" passes and "PKG1" fails.
			String text = TPFCorePlugin.getDefault().
				getPluginMessage("TPFC5705").
				getLevelOneText();
			
			setErrorMessage(text);
			error = true;
		}
		
		// The checks use the untrimmed text, but the stored values are trimmed; for the IP the
		// combo text is stored as it is.
		if (!error) {
			chosenIP = tpfSystemIP.getText();
			chosenLoadsetFilePath = loadsetFilePath.getText().trim();
			chosenLoadsetFileName = loadsetFileName.getText().trim();
			chosenLoadsetName = loadsetName.getText().trim();
			chosenZDSMGName = zdsmgName.getText().trim();
			
			setErrorMessage(null);
			setMessage(Messages.ZOLDRActivateLoadsetInputDialog_18);
			// The OK button is re-enabled here because an earlier failed check may have disabled
			// it.
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	/**
	 * Called when the ok button is pressed
	 */	
	protected void okPressed() {
		// Saves the entered IP so that the combo lists it the next time the dialog opens.
		DialogSettingsUtil.addToDialogSettingsList(
				"PromptForTPFIPDialog", "tpfIP", tpfSystemIP.getText());
        
		super.okPressed();
	}
	
	public String getTPFSystemIP() {
		return chosenIP;
	}
	
	public String getLoadsetFilePath() {
		return chosenLoadsetFilePath;
	}
	
	public String getLoadsetFileName() {
		return chosenLoadsetFileName;
	}
	
	public String getLoadsetName() {
		return chosenLoadsetName;
	}
	
	public String getZDSMGName() {
		return chosenZDSMGName;
	}
	
	public String getSSName() {
        // When the project has an empty subsystem name, chosenSSName is just "/", so it becomes ""
        // and no bare slash is put in front of the commands.
        if (chosenSSName == null || "/".equals(chosenSSName)) {
            chosenSSName = "";
        }
        
		return chosenSSName;
	}
}
