/*
 * Previews a build script (DLM, loadset generation, LLM or DLL) combined with the options of a
 * chosen target system option set, showing the result in disabled tabs. createTabs picks a tab set
 * by the runtime type of the script content object. It then calls the matching load method, which
 * parses the script, adds options from the option set when that set is of the right building block
 * type, and loads the script into the tabs. Choosing another option set in the combo stores it in
 * selectedOptionSet and reruns the same load method. The IBuildTargetContainer methods return null
 * or false, or do nothing, because the dialog passes itself to the tab sets but has no project or
 * build target.
 */
package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.AbstractBuildScriptFileContentObject;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LSETGenerationScriptContentObject;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.composite.LoadAttributesComposite;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.DLMObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LLMLibiObject;
import com.ibm.tpf.core.targetsystems.model.LLMObject;
import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadsetObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.model.TPFDLLObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentConcatenationUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.ui.composites.DLLTabs;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.DLMTabs;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LLMTabs;
import com.ibm.tpf.core.ui.composites.LSETTabs;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;

public class CompletePropertiesPreviewDialog extends AbstractCompletePropertiesPreviewDialog
	implements IBuildTargetContainer
{
    /**
     * Only the tab fields for the script's type are assigned by createTabs; the rest stay null.
     */
    private TPFDLLComposite TPFDLLTab;
    private SideDeckComposite TPFDSDTab;
    private DLMComposite DLMTab;
    private SideDeckComposite DLMDLLTab;
    private LoadsetComposite LoadsetTab;
    private LoadAttributesComposite loadOptions;
    private LLMCBuildComposite LLMCBuildTab;
    private LLMLIBIComposite    LLMLIBITab;
    /**
     * Its runtime type selects the tab set in createTabs, setSelectedOptionSet and getHintMessage,
     * and every load method parses it again.
     */
    private AbstractBuildScriptFileContentObject buildScriptFileContent;

    /**
     * Constructor. 
     * 
     * @param parentShell the parent shell
     * @param buildScriptFileContent - the build script file content
     * @param parentEnv - the initially selected option set
     */
    public CompletePropertiesPreviewDialog(Shell parentShell, AbstractBuildScriptFileContentObject buildScriptFileContent,
    		ITargetSystemObject parentEnv)
    {
        super(parentShell, parentEnv);
        this.buildScriptFileContent = buildScriptFileContent;
    }

    /**
     * DLM is checked first, then LSET, LLM and DLL; if none matches, no tabs are created, but the
     * help ID is still set on the folder's parent.
     */
    protected void createTabs(TabFolder tabFolder)
    {
        
        if (buildScriptFileContent instanceof DLMBuildScriptContentObject)
        {
        	createDLMTabs(tabFolder);
        }
        else if (buildScriptFileContent instanceof LSETGenerationScriptContentObject)
        {
        	createLSETTabs(tabFolder);
        }
        else if (buildScriptFileContent instanceof LLMBuildScriptContentObject)
        {
        	createLLMTabs(tabFolder);
        }
        else if (buildScriptFileContent instanceof DLLBuildScriptContentObject)
        {
        	createDLLTabs(tabFolder);
        }
        // add help context ID
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(tabFolder.getParent(),
                        Resources.getHelpResourceString("buildscriptfilepreview"));
        
    }
    
    private void createDLLTabs(TabFolder tabFolder)
    {
    	// The dialog is passed as both containers, so the tabs call back into the
    	// IBuildTargetContainer methods below.
    	DLLTabs tabs = new DLLTabs(tabFolder,	// parent for this tabs
				this, 							// build target container
                this);                          // model target container
    	
    	TPFDLLTab = tabs.getDLLTab();
		TPFDSDTab = tabs.getDSDTab();
		// The tabs are loaded before they are disabled, so the user sees the combined content but
		// cannot edit it.
		loadDLLTabs();
		TPFDSDTab.setEnabled(false);
		TPFDLLTab.setEnabled(false);
		
        // set the message
        setMessage(TargetSystemAccessor.getString("PreviewPropertiesDialog.DLL.Message"));

    }

    private void loadDLLTabs()
    {
        DLLBuildScriptContentObject fileContentDLL = (DLLBuildScriptContentObject)buildScriptFileContent;
        // This method runs at creation and again on each option-set change, so the script is
        // parsed before every merge.
        fileContentDLL.parse();
        
        // Only a BuildAndLinkOptionsBuildingBlockObject supplies DLL link options; for any other
        // type, or for null, the tabs show the parsed script alone.
        if (selectedOptionSet != null && 
        		selectedOptionSet instanceof BuildAndLinkOptionsBuildingBlockObject)
        {
            // add the link options of the selected option set to the script
            TPFDLLObject dllObj = ((BuildAndLinkOptionsBuildingBlockObject)selectedOptionSet).getTpfDLLObject();
       		// Options are added only when both the DLL object and its side deck exist.
       		if (dllObj != null)
       		{
       			SideDeckObject sideDeckObj = dllObj.getSideDeckObj();
       			if (sideDeckObj != null)
       			{
       				TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToDLLScript(fileContentDLL, dllObj, sideDeckObj);
       			}
            }

        }
        
        //Update the tab
        TPFDLLTab.loadFromFile(fileContentDLL);
        TPFDSDTab.loadFromFile(fileContentDLL);
    }
    
    private void createDLMTabs(TabFolder tabFolder)
    {
    	// As with DLL, the dialog serves as both the build target container and the model target
    	// container.
    	DLMTabs tabs = new DLMTabs(tabFolder,	// parent for this tabs
				this, 							// build target container
                this);                          // model target container
		
    	
		DLMTab = tabs.getDLMTab();
		DLMDLLTab = tabs.getDLMDLLTab();
		DLMTab.setEnabled(false);
		DLMDLLTab.setEnabled(false);
		loadDLMTabs();
		
        // set the message
        setMessage(TargetSystemAccessor.getString("PreviewPropertiesDialog.DLM.Message"));
    }
    
    private void loadDLMTabs()
    {
    	// The cast holds because createTabs and setSelectedOptionSet call this only for
    	// DLMBuildScriptContentObject content.
    	DLMBuildScriptContentObject fileContentDLM = (DLMBuildScriptContentObject)buildScriptFileContent;
    	fileContentDLM.parse();
    	
        if (selectedOptionSet != null && 
        		selectedOptionSet instanceof BuildAndLinkOptionsBuildingBlockObject)
        {
            // add the link options of the selected option set to the script
        	DLMObject dlmObj = ((BuildAndLinkOptionsBuildingBlockObject)selectedOptionSet).getDlmObject();
       		// The merge needs both the DLM object and its side deck object.
       		if (dlmObj!= null)
       		{
       			SideDeckObject sideDeckObj = dlmObj.getSideDeckObject();
       			if (sideDeckObj != null)
       			{
       				TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToDLMScript(fileContentDLM, dlmObj, sideDeckObj);
       			}
            }
        }
        
        // Both DLM tabs are loaded from the same script object.
        DLMTab.loadFromFile(fileContentDLM);
		DLMDLLTab.loadFromFile(fileContentDLM);
    }
    
    private void createLLMTabs(TabFolder tabFolder)
    {
    	LLMTabs tabs = new LLMTabs(tabFolder,	// parent for this tabs
				this, 							// build target container
                this);                          // model target container
    	
    	LLMCBuildTab = tabs.getLLMCBuildTab();
	    LLMLIBITab = tabs.getLLMLIBITab();
	    LLMCBuildTab.setEnabled(false);
	    LLMLIBITab.setEnabled(false);
	    
	    loadLLMTabs();
	    
	    setMessage(TargetSystemAccessor.getString("PreviewPropertiesDialog.LLM.Message"));
    }
    
    private void loadLLMTabs()
    {
    	// The cast holds because this method is reached only for LLMBuildScriptContentObject
    	// content.
    	LLMBuildScriptContentObject fileContentLLM = (LLMBuildScriptContentObject)buildScriptFileContent;
    	fileContentLLM.parse();
    	
        if (selectedOptionSet != null && 
        		selectedOptionSet instanceof BuildAndLinkOptionsBuildingBlockObject)
        {
            // add the link options of the selected option set to the script
       		LLMObject llmObj = ((BuildAndLinkOptionsBuildingBlockObject)selectedOptionSet).getLlmObject();
       		if (llmObj != null)
       		{
       			// The LLM merge needs the LIBI object as well as the LLM object.
       			LLMLibiObject llmLIBIObj = llmObj.getLibiObj();
       			if (llmLIBIObj != null)
       			{
       				TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToLLMScript(fileContentLLM, llmObj, llmLIBIObj);
       			}
            }

        }
        
	    LLMCBuildTab.loadFromFile(fileContentLLM);
	    LLMLIBITab.loadFromFile(fileContentLLM);
    }

    private void createLSETTabs(TabFolder tabFolder)
    {
    	// The loadset tab set takes two extra arguments, null and true, beyond the two container
    	// references.
    	LSETTabs tabs = new LSETTabs(tabFolder,	// parent for this tab
    			this, 							// build target container
    			this,                            // model target container
    			null,
    			true);
		
		
		LoadsetTab = tabs.getLoadsetTab();
		loadOptions = tabs.getLoadOptionTab();
		// The tabs are loaded before they are disabled, as on the DLL path.
		loadLSETTabs();
		loadOptions.setEnabled(false);
		LoadsetTab.setEnabled(false);
		
        // set the message
        setMessage(TargetSystemAccessor.getString("PreviewPropertiesDialog.LSET.Message"));
    }
    
    private void loadLSETTabs()
    {
    	LSETGenerationScriptContentObject fileContentLSET = (LSETGenerationScriptContentObject)buildScriptFileContent;
        fileContentLSET.parse();
        
        // Loadset previews use a LoadOptionsBuildingBlockObject, not a build and link one, so
        // build and link option sets add nothing here.
        if (selectedOptionSet != null && 
        		selectedOptionSet instanceof LoadOptionsBuildingBlockObject)
        {
            // add the load options of the selected option set to the script
       		LoadsetObject lsetObj = ((LoadOptionsBuildingBlockObject)selectedOptionSet).getLoadsetObject();
       		LoadAttributesObject loadObj = ((LoadOptionsBuildingBlockObject)selectedOptionSet).getLoadAttributesObject();
       		// The load attributes tab is filled from the option set's object directly, before the
       		// merge.
       		loadOptions.loadFromFile(loadObj);
       		// The merge runs when either part exists; e.g. an option set with load attributes but
       		// no loadset object still merges, with lsetObj passed as null.
       		if (lsetObj != null || loadObj != null)
       		{
       			TargetEnvironmentConcatenationUtil.addTargetSystemLoadOptionsToLoadsetScript(fileContentLSET, lsetObj, loadObj);
            }

        }
        
       // Update the tab
	       LoadsetTab.loadFromFile(fileContentLSET);
	       // Data file content may be absent, and then setLoadsetInputs is not called.
	       if (fileContentLSET.getDataFileContentObj() != null)
	       {
	    	   Vector loadsetInputs = fileContentLSET.getDataFileContentObj().getLoadsetInputs();
	    	   LoadsetTab.setLoadsetInputs(loadsetInputs);
	       }

    }

    //**** BEGIN methods required to satisfy IBuildTargetContainer *******//
    public ConnectionPath getBuildTargetPath()
	{
		// N/A
		return null;
	}
	
	/**
	 * The preview is neither a preference composite nor a project composite.
	 */
	public boolean isPreferenceOrProjectComposite()
	{
		// n/a
		return false;
	}
	
	public void loadProjectFile(ConnectionPath projectFile)
	{
		// n/a
		return;
	}

	public TPFContainer getTPFContainer() {
		// N/A
		return null;
	}

	//**** END methods required to satisfy IBuildTargetContainer *******//

	protected void setSelectedOptionSet(ITargetSystemObject optionSet)
	{
		// Assigned first, because every load method reads selectedOptionSet.
		selectedOptionSet = optionSet;
		// Same type order as createTabs, so the tab set built there is the one reloaded.
		if (buildScriptFileContent instanceof DLMBuildScriptContentObject)
        {
        	loadDLMTabs();
        	DLMTab.setEnabled(false);
        }
        else if (buildScriptFileContent instanceof LSETGenerationScriptContentObject)
        {
        	loadLSETTabs();
        	LoadsetTab.setEnabled(false);
        }
        else if (buildScriptFileContent instanceof LLMBuildScriptContentObject)
        {
        	loadLLMTabs();
        }
        else if (buildScriptFileContent instanceof DLLBuildScriptContentObject)
        {
        	loadDLLTabs();
        	TPFDLLTab.setEnabled(false);
        }

	}
	
	/**
	 * Must be called before the dialog is opened, because the base class reads this vector only
	 * while creating the dialog area; the reference is stored, not copied.
	 */
	public void setAvailableOptionSets(Vector availableOptionSets)
	{
		this.availableOptionSets = availableOptionSets;
		
	}
	
	/**
	 * Loadset scripts get the load-option hint; every other type, including an unrecognised one,
	 * gets the build and link hint.
	 */
	protected String getHintMessage()
	{
		if (buildScriptFileContent instanceof LSETGenerationScriptContentObject)
		{
			return TargetSystemAccessor.getString("PreviewPropertiesDialog.OptionSetSelect.Load.Hint.Message");
		}
		
		return TargetSystemAccessor.getString("PreviewPropertiesDialog.OptionSetSelect.BuildAndLink.Hint.Message");
	}
}
