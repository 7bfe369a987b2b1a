/*
 * Configures a new LLM build script, either from scratch through two tabs (an LLM CBUILD composite
 * and an LLM LIBI composite) or from an existing BSC build script file through a
 * BSCBuildScriptComposite. Fields such as mainComposite, newComposite, useBuildScriptComposite,
 * defaultScriptComposite and defaultMsg come from AbstractBuildScriptConfigurationWizardPage.
 * Completion is the verification result of whichever side is active, and the vector object value
 * is mirrored between the two tabs. Tab values are loaded from, and saved to, the persistence
 * manager of the filter selected in NewLLMBuildScriptWizard.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMCBuildProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMLIBIProjectFileLoader;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class NewLLMBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage 
                                                      implements IBuildTargetContainer, IMessageChangeHandler {

	/**
	 * loadProjectFile picks its loader from the currently selected tab of this folder.
	 */
	private TabFolder       tabFolder;   
    protected LLMCBuildComposite LLMCBuildTab;
    protected LLMLIBIComposite   LLMLIBITab; 
  
    public NewLLMBuildScriptConfigurationWizardPage(String pageName) {
        this(pageName, TPFWizardsResources.getString("NewLLMBuildScriptWizard.page.title"), null); //$NON-NLS-1$
    }

    public NewLLMBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
       
		// Shown by isPageComplete whenever no composite reports a message.
		defaultMsg = TPFWizardsResources.getString("NewLLMBuildScriptWizard.page.default.msg");
    }

    @Override
    protected void createNewBuildScriptComposite() {

		newComposite = CommonControls.createComposite(mainComposite, 1);
		newComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group group = CommonControls.createGroup(newComposite, TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.NEW"), 1); //$NON-NLS-1$
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		tabFolder = new TabFolder(group, SWT.NONE);
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		tabFolder.setLayoutData(g);
		// Indents the tab folder by 10 inside its group.
		CommonControls.indent(tabFolder, 10);

	    TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4")); //$NON-NLS-1$
		// This page is passed for both constructor arguments; the tab's control is created inside
		// the tab folder and attached to the tab item.
		LLMCBuildTab = new LLMCBuildComposite(this, this);
		Composite composite = (Composite)LLMCBuildTab.createControl(tabFolder);
		tab.setControl(composite);

	    tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5")); //$NON-NLS-1$
		LLMLIBITab = new LLMLIBIComposite(this, this);
		composite = (Composite)LLMLIBITab.createControl(tabFolder);
		tab.setControl(composite);
	  
    }
    
    @Override
    protected void createUseBuildScriptComposite() {
    	
		useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
		useBuildScriptComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group group = CommonControls.createGroup(useBuildScriptComposite, TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.FROM.BSC"), 1);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, 2, this);

		defaultScriptComposite.createControl(group);
	
    }

    public LLMCBuildComposite getLLMCBuildTab() {
		return LLMCBuildTab;
    }
    
	public LLMLIBIComposite getLLMLIBITab() {
		return LLMLIBITab;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
	 */
	@Override
	public ConnectionPath getBuildTargetPath() {
	    // The build target is the first location chosen in the wizard; the cast requires the page
	    // to belong to a NewLLMBuildScriptWizard.
	    return ((NewLLMBuildScriptWizard)getWizard()).getFirstChosenLocation();
	}
	
	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
	 */
	@Override
	public boolean isPreferenceOrProjectComposite() {
		// Returns false, since this page sits in a creation wizard.
		return false;
	}

    
	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(ConnectionPath)
	 */
	@Override
	public void loadProjectFile(ConnectionPath projectFile) {
		 
		IBuildScriptProjectFileLoader loader = null;
		
		// A negative index means no tab is selected; the loader then stays null and nothing is
		// loaded.
		int selectionIndex = tabFolder.getSelectionIndex();
		if(selectionIndex >= 0){
			TabItem selectedTab = tabFolder.getItem(selectionIndex);
			// The tab is identified by comparing its label with the same resource string used for
			// the CBUILD tab; any other tab gets the LIBI loader, and both loaders receive both
			// tabs.
			if(selectedTab.getText().equals(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"))){ //$NON-NLS-1$
				loader = new LLMCBuildProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
			}
			else {
				loader = new LLMLIBIProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
			}
		}
		
		if(loader != null){
			loader.load();
		}
		
	}
    
	/**
     * 
     * persistBuildScriptInfo() persists state of build script information.
     *  
     */    
    @Override
    public void persistBuildScriptInfo(FilterPersistenceManager filterManager)
    {
    	// Each tab saves its file-level property indicator, then its values, CBUILD before LIBI.
    	saveFileLevelPropertyIndicator(LLMCBuildTab, filterManager);
    	saveTab(LLMCBuildTab, filterManager);
		saveFileLevelPropertyIndicator(LLMLIBITab, filterManager);
		saveTab(LLMLIBITab, filterManager);
    }
    /**
     * Verifies the active composites and shows their message, or the default message.
     */
     @Override
     public boolean isPageComplete() {
    	 
    	 SystemMessage msg = null;
    	 
    	 // In create-from-BSC mode only the BSC composite is verified; otherwise CBUILD is checked
    	 // first and LIBI only when CBUILD passes, so at most one message is shown.
    	 if(isCreateFromExistingBSCFile()){
    		 msg = defaultScriptComposite.verifyPageContents();
    	 } else {
			 msg = LLMCBuildTab.verifyPageContents();
			 if(msg == null) {
				msg = LLMLIBITab.verifyPageContents();
			 }
    	 }
     
		// The message area is rewritten on every call, falling back to the default message when
		// verification passes.
		if(msg != null) {
			setMessage(msg.getLevelOneText());
		}
		else {
			setMessage(getDefaultMsg());
		}
        
		if(msg == null){
		    return true;
		}
		else {
		    return false;
		}
    	
     }
	
	/*
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#loadTabContent()
	 */
	@Override
	protected void loadTabContent(){
		
		// Both tabs load from the selected filter's persistence manager before the BSC composite
		// initialises; the chain assumes a selected filter exists.
		FilterPersistenceManager filterManager = ((NewLLMBuildScriptWizard)getWizard()).getSelectedFilter().getPersistenceManager();
		
		loadTabValues(LLMCBuildTab, filterManager);
		loadTabValues(LLMLIBITab, filterManager);
		
		defaultScriptComposite.init();
	}
	
	/*
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event){
	 	
	    // Edits to the vector object field in one tab are copied into the other, so typing in the
	    // CBUILD field calls LIBI's updateVectorObj with that text; the base class still handles
	    // the event afterwards.
	    if (event.type == SWT.Modify) {
			if(LLMCBuildTab != null && event.widget == LLMCBuildTab.getVectorObjText()){
				LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
			} else if(LLMLIBITab != null && event.widget == LLMLIBITab.getVectorObject()){
				LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
			}
	    }
	    super.handleEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
	
	    // An error from the browse area is shown with its instructions and blocks the page;
	    // otherwise completion is recomputed, which also restores the normal message.
	    if (event_details.current_error_message != null) {
	        // set error message for the wizard to show, and disable forward buttons etc.
	        setMessage(event_details.current_error_message.getErrorWithInstructions());
	        setPageComplete(false);
	    }
	    else {
	        // reset dialog's message text and enable next/finish button...
	        setPageComplete(isPageComplete());
	    }	
	}
	
	/*
	 * @see AbstractBuildScriptConfigurationWizardPage#setIsCreateNew(boolean)
	 */
	@Override
	protected void setIsCreateNew(boolean result){
		
		// Only the active side validates: create-new mode enables the two tab validators and
		// disables the BSC composite's, and the reverse otherwise.
		LLMCBuildTab.setEnableValidator(result);
		LLMLIBITab.setEnableValidator(result);
		defaultScriptComposite.setEnableValidator(!result);
		setPageComplete(isPageComplete());
	}
	
	@Override
	public TPFContainer getTPFContainer(){
		// Returns the parent container of the filter chosen in the wizard, or null when no filter
		// is selected.
		TPFProjectFilter parentFilter = ((NewLLMBuildScriptWizard)getWizard()).getSelectedFilter();
		if(parentFilter != null){
		    return parentFilter.getParentTPFContainer();
		}
		return null;
	}
}
