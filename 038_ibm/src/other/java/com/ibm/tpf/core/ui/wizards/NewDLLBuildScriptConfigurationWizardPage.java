/*
 * Builds the wizard page that configures a DLL build script, either from two tabbed editors (DLL
 * settings and side-deck inputs) or from an existing BSC build script. The page serves as build
 * target container and message handler for every composite it creates, so their validation events
 * return through handleMessageChange, which recomputes completeness with isPageComplete. Tab
 * values are loaded from the selected filter's persistence manager in loadTabContent and written
 * back in persistBuildScriptInfo. Both rely on createNewBuildScriptComposite and
 * createUseBuildScriptComposite having run first, because the tab fields and
 * defaultScriptComposite are assigned there. setIsCreateNew switches which input's validator is
 * active.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.DLLProjectFileLoader;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.help.WorkbenchHelp;

public class NewDLLBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage implements IBuildTargetContainer, IMessageChangeHandler
{
    private TabFolder tabFolder;
    /**
     * DLL settings editor; stays null until createNewBuildScriptComposite runs, and every method
     * that reads it depends on that call.
     */
    private TPFDLLComposite TPFDLLTab;
    /**
     * Side-deck input editor, built with the TPF_DLL_Sidedeck string where the DLM page uses
     * DLM_DLL_Sidedeck.
     */
    private SideDeckComposite TPFDSDTab;
    
    public NewDLLBuildScriptConfigurationWizardPage(String pageName)
    {
        // Delegates with the localized page title and no title image.
        this(pageName, TPFWizardsResources.getString("NewDLLBuildScriptWizard.page.title"), null); //$NON-NLS-1$
    }

    public NewDLLBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage)
    {
        super(pageName, title, titleImage);
        // Replaces the base page's default message with the DLL-specific text.
        defaultMsg = TPFWizardsResources.getString("NewDLLBuildScriptWizard.page.default.msg");  //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createNewBuildScriptComposite()
     */
    protected void createNewBuildScriptComposite()
    {
        // Creates two tabs in order, DLL settings first and then side-deck inputs. Each composite
        // receives this page twice, as its build target container and as its message handler.
        newComposite = CommonControls.createComposite(mainComposite, 1);
        newComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        Group group = CommonControls.createGroup(newComposite, TPFWizardsResources.getString("NewDLLBuildScriptWizard.DLL.NEW"), 1); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        tabFolder = new TabFolder(group,  SWT.NONE);
        // The tab folder fills only horizontally, while the enclosing group fills both ways.
        GridData g = new GridData(GridData.FILL_HORIZONTAL); 
        tabFolder.setLayoutData(g);
        CommonControls.indent(tabFolder, 10);
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6")); //$NON-NLS-1$
        TPFDLLTab = new TPFDLLComposite(this, this);
        Composite composite = (Composite)TPFDLLTab.createControl(tabFolder);
        tab.setControl(composite);
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7")); //$NON-NLS-1$
        TPFDSDTab = new SideDeckComposite(this, this, "TPF_DLL_Sidedeck"); //$NON-NLS-1$
        composite = (Composite)TPFDSDTab.createControl(tabFolder);
        // The tpfdlldsd help context is attached to the side-deck tab's control only.
        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("tpfdlldsd")); //$NON-NLS-1$
        tab.setControl(composite);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createUseBuildScriptComposite()
     */
    protected void createUseBuildScriptComposite()
    {
        useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
        useBuildScriptComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        Group group = CommonControls.createGroup(useBuildScriptComposite, TPFWizardsResources.getString("NewDLLBuildScriptWizard.DLL.FROM.BSC"), 1); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The fourth argument is 1 here and 0 on the DLM page. This page is also passed as
        // container and handler.
        defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, 1, this);
        defaultScriptComposite.createControl(group);
    }
    
    public TPFDLLComposite getTPFDLLTab()
    {
        return TPFDLLTab;
    }
    
    public SideDeckComposite getTPFDSDTab()
    {
        return TPFDSDTab;
    }
    
    public ConnectionPath getBuildTargetPath()
    {
        // The build target path is the wizard's first chosen location. The cast means this page
        // only works inside a NewDLLBuildScriptWizard.
        return ((NewDLLBuildScriptWizard) getWizard()).getFirstChosenLocation();
    }
    
    public boolean isPreferenceOrProjectComposite()
    {
        // Marks this container as a wizard page rather than a preference or project composite.
        return false;
    }
    
    public void loadProjectFile(ConnectionPath projectFile)
    {
        // Hands both tab editors and the chosen project file to the loader, then runs it at once.
        DLLProjectFileLoader loader = new DLLProjectFileLoader(TPFDLLTab, TPFDSDTab, projectFile);
        loader.load();
    }
    
    public void persistBuildScriptInfo(FilterPersistenceManager filterManager)
    {
        // For each tab, saves the file-level property indicator before the tab's own values: the
        // DLL tab first, then the side-deck tab.
        saveFileLevelPropertyIndicator(TPFDLLTab, filterManager);
        saveTab(TPFDLLTab, filterManager);
        saveFileLevelPropertyIndicator(TPFDSDTab, filterManager);
        saveTab(TPFDSDTab, filterManager);
    }
    
    protected void loadTabContent()
    {       
        // Values come from the persistence manager of the wizard's selected filter.
        FilterPersistenceManager filterManager = ((NewDLLBuildScriptWizard) getWizard()).getSelectedFilter().getPersistenceManager();
        loadTabValues(TPFDLLTab, filterManager);
        loadTabValues(TPFDSDTab, filterManager);
        // The BSC script composite is initialized only after both tabs are loaded.
        defaultScriptComposite.init();
    }
    
    public boolean isPageComplete()
    {
        // Validation stops at the first error. In create-new mode the DLL tab is checked first,
        // and the side-deck tab only if the DLL tab passed. For example, with both tabs invalid,
        // only the DLL tab's level-one text appears and false is returned.
        SystemMessage msg = null;
        
        if (isCreateFromExistingBSCFile())
            msg = defaultScriptComposite.verifyPageContents();
        else
        {
            msg = TPFDLLTab.verifyPageContents();
            
            if (msg == null)
                msg = TPFDSDTab.verifyPageContents();
        }
        // Sets the page message on every call, so a passing check also replaces a stale error with
        // the default message.
        if (msg != null)
            setMessage(msg.getLevelOneText());
        else
            setMessage(getDefaultMsg());
        if (msg == null)
            return true;
        return false;
    }
    
    public void handleMessageChange(BrowseAreaChangeEvent event_details) 
    {
        // An error carried by the event is shown with its instructions and marks the page
        // incomplete without re-validating. With no error, completeness is recomputed, which also
        // resets the message.
        if (event_details.current_error_message != null)   //new error message
        {
            setMessage(event_details.current_error_message.getErrorWithInstructions());
            setPageComplete(false);
        }
        else
            setPageComplete(isPageComplete());
    }
    protected void setIsCreateNew(boolean result)
    {
        // Enables the DLL tab validator in create-new mode and the BSC composite validator in the
        // other mode, so only the active input is validated. The side-deck tab's validator is not
        // toggled.
        TPFDLLTab.setEnableValidator(result);
        defaultScriptComposite.setEnableValidator(!result);
        setPageComplete(isPageComplete());
    }
    
    public TPFProject getTPFProject()
    {
        // Returns null when no filter is selected, otherwise the filter's parent project.
        TPFProjectFilter parentFilter = ((NewDLLBuildScriptWizard) getWizard()).getSelectedFilter();
        if (parentFilter != null)
            return parentFilter.getParentTPFProject();
        else
            return null;
    }
}
