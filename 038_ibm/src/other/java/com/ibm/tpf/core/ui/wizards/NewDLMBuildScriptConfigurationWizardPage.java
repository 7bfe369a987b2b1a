/*
 * Builds the wizard page that configures a DLM build script, either from two tabbed editors (DLM
 * settings and DLL application side-deck inputs) or from an existing BSC build script. The page is
 * build target container and message handler for its composites, so their validation events return
 * through handleMessageChange, which recomputes completeness via isPageComplete. loadTabContent
 * fills the tabs from the selected filter's persistence manager, and persistBuildScriptInfo writes
 * them back. Both need createNewBuildScriptComposite and createUseBuildScriptComposite to have
 * run, since DLMTab, DLMDLLTab and defaultScriptComposite are assigned there. setIsCreateNew
 * chooses which input's validator runs.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.DLMProjectFileLoader;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewDLMBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage implements IBuildTargetContainer, IMessageChangeHandler
{
    private TabFolder tabFolder;
    /**
     * DLM settings editor; null until createNewBuildScriptComposite runs.
     */
    private DLMComposite DLMTab;
    /**
     * Side-deck editor for the DLM's DLL applications, built with the DLM_DLL_Sidedeck string.
     */
    private SideDeckComposite DLMDLLTab;
    
    public NewDLMBuildScriptConfigurationWizardPage(String pageName)
    {
        // Delegates with the localized DLM page title and no title image.
        this(pageName, TPFWizardsResources.getString("NewDLMBuildScriptWizard.page.title"), null); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#AbstractBuildScriptConfigurationWizardPage
     */
    public NewDLMBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage)
    {
        super(pageName, title, titleImage);
        // Replaces the base page's default message with the DLM-specific text.
        defaultMsg = TPFWizardsResources.getString("NewDLMBuildScriptWizard.page.default.msg");  //$NON-NLS-1$
    }   

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createNewBuildScriptComposite()
     */
    protected void createNewBuildScriptComposite()
    {
        // Creates the DLM tab first and the side-deck tab second. Each composite gets this page as
        // both build target container and message handler.
        newComposite = CommonControls.createComposite(mainComposite, 1);
        newComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        Group group = CommonControls.createGroup(newComposite, TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.NEW"), 1); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        tabFolder = new TabFolder(group,  SWT.NONE);
        // The tab folder fills only horizontally inside a group that fills both ways.
        GridData g = new GridData(GridData.FILL_HORIZONTAL); 
        tabFolder.setLayoutData(g);
        CommonControls.indent(tabFolder, 10);
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1")); //$NON-NLS-1$
        DLMTab = new DLMComposite(this, this);
        Composite dlmComposite = (Composite)DLMTab.createControl(tabFolder);
        tab.setControl(dlmComposite);
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2")); //$NON-NLS-1$
        DLMDLLTab = new SideDeckComposite(this, this, "DLM_DLL_Sidedeck"); //$NON-NLS-1$
        dlmComposite = (Composite)DLMDLLTab.createControl(tabFolder);
        // The dlmdll help context is attached to the whole new-script composite, not just one tab.
        // The DLL page attaches its help to the side-deck tab only.
        WorkbenchHelp.setHelp(newComposite, Resources.getHelpResourceString("dlmdll")); //$NON-NLS-1$
        tab.setControl(dlmComposite);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createUseBuildScriptComposite()
     */
    protected void createUseBuildScriptComposite()
    {
        useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
        useBuildScriptComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        Group group = CommonControls.createGroup(useBuildScriptComposite, TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.FROM.BSC"), 1); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The fourth argument is 0 here and 1 on the DLL page.
        defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, 0, this);
        defaultScriptComposite.createControl(group);
    }
    
    public SideDeckComposite getDLMDLLTab()
    {
        return DLMDLLTab;
    }
    
    public DLMComposite getDLMTab()
    {
        return DLMTab;
    }
    
    public ConnectionPath getBuildTargetPath()
    {
        // Uses the wizard's first chosen location. The cast ties this page to
        // NewDLMBuildScriptWizard.
        return ((NewDLMBuildScriptWizard) getWizard()).getFirstChosenLocation();
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
     */
    public boolean isPreferenceOrProjectComposite()
    {
        return false;
    }
    
    public void loadProjectFile(ConnectionPath projectFile)
    {
        // Passes both tab editors and the project file to the loader, which runs at once.
        DLMProjectFileLoader loader = new DLMProjectFileLoader(DLMTab, DLMDLLTab, projectFile);
        loader.load();
    }
    
    public void persistBuildScriptInfo(FilterPersistenceManager filterManager)
    {
        // Saves the file-level property indicator before each tab's values: the DLM tab first,
        // then the side-deck tab.
        saveFileLevelPropertyIndicator(DLMTab, filterManager);
        saveTab(DLMTab, filterManager);
        saveFileLevelPropertyIndicator(DLMDLLTab, filterManager);
        saveTab(DLMDLLTab, filterManager);
    }
    
    public boolean isPageComplete()
    {
        // Validation stops at the first error. In create-new mode the DLM tab is checked, and the
        // side-deck tab only when the DLM tab returns no message. For example, an invalid DLM tab
        // yields its level-one text and false, even if the side-deck tab is also invalid.
        SystemMessage msg = null;
        
        if (isCreateFromExistingBSCFile())
            msg = defaultScriptComposite.verifyPageContents();
        else
        {
            msg = DLMTab.verifyPageContents();                
            if (msg == null)
                msg = DLMDLLTab.verifyPageContents();
        }
        // The message is set on every call, so a passing check restores the default message over
        // any earlier error.
        if (msg != null)
            setMessage(msg.getLevelOneText());
        else
            setMessage(getDefaultMsg());
        if (msg == null)
            return true;
        return false;
    }
    
    protected void loadTabContent()
    {
        // Reads from the persistence manager of the wizard's selected filter.
        FilterPersistenceManager filterManager = ((NewDLMBuildScriptWizard) getWizard()).getSelectedFilter().getPersistenceManager();       
        loadTabValues(DLMTab, filterManager);
        loadTabValues(DLMDLLTab, filterManager);
        // Initializes the BSC composite after both tabs have their values.
        defaultScriptComposite.init();
    }
    
    public void handleMessageChange(BrowseAreaChangeEvent event_details) 
    {
        // An error in the event is shown with instructions and forces the page incomplete without
        // re-validating. Otherwise completeness is recomputed, which also refreshes the message.
        if (event_details.current_error_message != null)   //new error message
        {
            setMessage(event_details.current_error_message.getErrorWithInstructions());
            setPageComplete(false);
        }
        else
            setPageComplete(isPageComplete());
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#setIsCreateNew(boolean)
     */
    protected void setIsCreateNew(boolean result)
    {
    	// In create-new mode only the DLM tab validator is enabled; in from-BSC mode only the BSC
    	// composite's. The side-deck tab's validator is not switched. Completeness is re-evaluated
    	// right after.
    	DLMTab.setEnableValidator(result);
    	defaultScriptComposite.setEnableValidator(!result);
    	setPageComplete(isPageComplete());
    }
    
    public TPFProject getTPFProject()
    {
        // Returns null when no filter is selected, otherwise that filter's parent project.
        TPFProjectFilter parentFilter = ((NewDLMBuildScriptWizard) getWizard()).getSelectedFilter();
        if (parentFilter != null)
            return parentFilter.getParentTPFProject();
        else
            return null;
    }
}
