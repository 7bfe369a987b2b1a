/*
 * Shows a read-only preview of the full make configuration in the standard configuration tabs.
 * createTabs builds the tabs, disables them and loads the option set chosen in the constructor.
 * setSelectedOptionSet, an override of the base-class hook, parses the configuration content
 * again, adds the chosen option set's values to it, reloads all six tabs from the result and
 * disables them again. The content object passed in is changed in place on every load.
 */
package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.LoadTPFComposite;
import com.ibm.tpf.core.make.ui.composites.MakeTPFConfigTabs;
import com.ibm.tpf.core.make.ui.composites.TPFMakeAdvancedConfigurationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeApplicationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOptionsComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOverridesComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeTPFSystemComposite;
import com.ibm.tpf.core.targetsystems.dialogs.AbstractCompletePropertiesPreviewDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;

public class CompleteTPFMakeConfigPreviewDialog extends AbstractCompletePropertiesPreviewDialog
{
	////////////////////////////////////////////////////////
    // member variables
    ////////////////////////////////////////////////////////
    private TPFMakeTPFSystemComposite tpfSystemTab;
    /**
     * The six tab fields are set only in createTabs, and setSelectedOptionSet reads them, so it
     * works only after the tabs have been built.
     */
    private TPFMakeApplicationComposite applicationTab;
    private TPFMakeBuildOptionsComposite buildOptionsTab;
    private TPFMakeBuildOverridesComposite buildOverridesTab;
    private LoadTPFComposite loadtpfTab;
    private TPFMakeAdvancedConfigurationComposite advancedTab;
    
    /**
     * The caller's content object, parsed again and extended with option-set values on each
     * selection.
     */
    private TPFMakeConfigurationFileContentObject concatenatedConfigFileContent;
	
    ////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////
    /**
     * Creates a new CompleteTPFMakeConfigPreviewDialog
     * @param parentShell the parent shell
     * @param configFileContent the configuration file content to preview
     */
    public CompleteTPFMakeConfigPreviewDialog(Shell parentShell,
    		                                  TPFMakeConfigurationFileContentObject configFileContent,
                                              MakeTPFOptionsBuildingBlockObject selectedMakeConfigOption)
    {
    	super(parentShell, selectedMakeConfigOption);
    	concatenatedConfigFileContent = configFileContent;
    	
    	// selectedOptionSet and availableOptionSets are inherited fields; the list of choices is
    	// every option set known to TargetSystemsManager.
    	selectedOptionSet = selectedMakeConfigOption;
    	
    	availableOptionSets = TargetSystemsManager.getInstance().getMaketpfOptions();
    }
    
    ///////////////////////////////////////////////////////////////
	// Overridden methods
	///////////////////////////////////////////////////////////////
    
    protected void setSelectedOptionSet(ITargetSystemObject selectedSystem)
    {
    	// Any other object, including null, is ignored, so the previous selection and the tab
    	// contents stay as they were.
    	if (!(selectedSystem instanceof MakeTPFOptionsBuildingBlockObject)) {
    		return;
    	}
    	
    	selectedOptionSet = selectedSystem;    	
    	
    	// Parsing comes before the option set is added and before any tab reads the content, so
    	// every tab loads the same merged state.
    	concatenatedConfigFileContent.parse();
    	
		// add the target system options to the concatenated file content to preview
    	concatenatedConfigFileContent.addTargetSystemMakeTPFOptionsToConfigFile((MakeTPFOptionsBuildingBlockObject)selectedSystem, true, null, false, null);
    	
    	// next, load up the config file contents into all of the config tabs
        tpfSystemTab.loadFromFile(concatenatedConfigFileContent);
        // All six tabs read the same content object, one after the other.
        applicationTab.loadFromFile(concatenatedConfigFileContent);
        buildOptionsTab.loadFromFile(concatenatedConfigFileContent);
        buildOverridesTab.loadFromFile(concatenatedConfigFileContent);
        loadtpfTab.loadFromFile(concatenatedConfigFileContent);
        advancedTab.loadFromFile(concatenatedConfigFileContent);
        
        // disable all of the controls, to allow the user to view data only
        tpfSystemTab.setEnabled(false);
        // The tabs are disabled again after each reload, so every selection stays view-only.
        applicationTab.setEnabled(false);
        buildOptionsTab.setEnabled(false);
        buildOverridesTab.setEnabled(false);
        loadtpfTab.setEnabled(false);
        advancedTab.setEnabled(false);
    }
    
    protected void createTabs(TabFolder tabFolder)
    {        
    	MakeTPFConfigTabs configTabs = new MakeTPFConfigTabs(tabFolder, null, this);
    	// Each tab field comes from the MakeTPFConfigTabs instance and must be set before
    	// setSelectedOptionSet runs below.
    	tpfSystemTab = configTabs.getTpfSystemTab();
    	applicationTab = configTabs.getApplicationTab();
    	buildOptionsTab = configTabs.getBuildOptionsTab();
    	buildOverridesTab = configTabs.getBuildOverridesTab();
    	loadtpfTab = configTabs.getLoadTPFTab();
    	advancedTab = configTabs.getAdvancedTab();
           
        // The tabs are disabled as soon as they are created, before any content is loaded.
        tpfSystemTab.setEnabled(false);
        applicationTab.setEnabled(false);
        buildOptionsTab.setEnabled(false);
        buildOverridesTab.setEnabled(false);
        loadtpfTab.setEnabled(false);
        advancedTab.setEnabled(false);
        
        setMessage(TPFMakeResouces.getString("CompleteTPFMakeConfigPreviewDialog.Message"));
        // Loads the option set from the constructor into the new tabs; if it was null, the tabs
        // stay disabled and empty until another set is chosen.
        setSelectedOptionSet(selectedOptionSet);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(tabFolder.getParent(),
        		                                          Resources.getHelpResourceString("tpfmakeconfigurationpreview"));            
    }
    
    protected String getHintMessage() {
    	// Returns the option-set hint text from the make resources.
    	return TPFMakeResouces.getString("CompleteTPFMakeConfigPreviewDialog.OptionSet.Hint.Message");
    }
}
