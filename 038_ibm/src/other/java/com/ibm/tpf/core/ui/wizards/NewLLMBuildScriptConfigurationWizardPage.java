package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMCBuildProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMLIBIProjectFileLoader;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * This page provides options to create a new LLM build script
 */
public class NewLLMBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage
		implements IBuildTargetContainer, IMessageChangeHandler
{
	/**
	 * Tab labels double as keys: loadProjectFile compares the selected tab's text with the
	 * resource string to choose a loader.
	 */
	private TabFolder tabFolder;

	// widgets to support the different tabs
	protected LLMCBuildComposite LLMCBuildTab;
	protected LLMLIBIComposite LLMLIBITab;

	/**
	 * constructor
	 * 
	 * @param String pageName - the page name
	 */
	public NewLLMBuildScriptConfigurationWizardPage(String pageName)
	{
		// Title comes from the resource bundle and no title image is used.
		this(pageName, TPFWizardsResources.getString("NewLLMBuildScriptWizard.page.title"), //$NON-NLS-1$
		null);
	}

	/**
	 * Constructor
	 * 
	 * @param String pageName - the page name 
	 * @param title - the page title 
	 * @param titleImage - the page image
	 */
	public NewLLMBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		this.defaultMsg = TPFWizardsResources.getString("NewLLMBuildScriptWizard.page.default.msg"); //$NON-NLS-1$
	}

	/**
	 * Create the composite which displays the UI components necessary for 
	 * creating a new build script from scratch
	 */
	protected void createNewBuildScriptComposite() 
	{
		/*
		 * Create the overall composite
		 */
		newComposite = CommonControls.createComposite(mainComposite, 1);
		newComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
		
		/*
		 * Create the group box holding the tabs
		 */
		Group group = CommonControls.createGroup(newComposite, 
                                                                                 TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.NEW"), //$NON-NLS-1$
												 1);  // num columns
		group.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
		
		// create the tab folder ..
		this.tabFolder = new TabFolder(group, SWT.NONE);
		
		// set all the layout data on the folder ..
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		tabFolder.setLayoutData(g);
		
		// indent the tab folder
		CommonControls.indent(tabFolder, 10);

		// .. create each tab 

		//  LLM CBUILD tab ..
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		// The label must stay the same resource string that loadProjectFile compares against, or
		// the CBUILD tab would get the LIBI loader.
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"));
		// Each tab composite is created before its TabItem gets a control, so both fields are set
		// once this method returns.
		this.LLMCBuildTab = new LLMCBuildComposite(this, this);
		Composite composite = (Composite)LLMCBuildTab.createControl(tabFolder);
		tab.setControl(composite);
		
		// LLM LIBI tab ..
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5"));  //$NON-NLS-1$
		this.LLMLIBITab = new LLMLIBIComposite(this, this);
		composite = (Composite)LLMLIBITab.createControl(tabFolder);
		tab.setControl(composite);
	}

	/**
	 * Create the composite which displays the UI components necessary for 
	 * grabbing settings from an existing build script from which the new page will 
	 * be based on
	 */
	protected void createUseBuildScriptComposite() 
	{
		/*
		 * Create the overall composite
		 */
		useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
		useBuildScriptComposite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH));
		
		/*
		 * Create the group box for the existing build script settings
		 */
		Group group = CommonControls.createGroup(useBuildScriptComposite, 
                                                                                 TPFWizardsResources.getString("NewLLMBuildScriptWizard.LLM.FROM.BSC"), //$NON-NLS-1$
												 1);  // num columns
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, 2, this);
		defaultScriptComposite.createControl(group);
	}

	/**
	 * get the LLM CBUILD composite
	 */
	public LLMCBuildComposite getLLMCBuildTab()
	{
		return LLMCBuildTab;
	}

	/**
	 * get the LLM LIBI composite
	 */
	public LLMLIBIComposite getLLMLIBITab()
	{
		return LLMLIBITab;
	}

	/**
	 * get the build target file (the file which will be loaded into the GUI components on the page)
	 */
	public ConnectionPath getBuildTargetPath() 
	{
		return (((NewLLMBuildScriptWizard)getWizard())).getFirstChosenLocation();
	}

	/**
	 * indicate whether or not this is a preference or project properties page
	 */
	public boolean isPreferenceOrProjectComposite() 
	{
		return false;
	}

	/**
	 * Each implementation of this method should get the file information for the 
	 * target file and will call the appropriate method for the loading the GUI 
	 * controls of the page
	 */
	public void loadProjectFile(ConnectionPath projectFile) 
	{		
		IBuildScriptProjectFileLoader loader = null;
		TabItem selectedTab;
		// getSelectionIndex returns -1 when no tab is selected; in that case nothing is loaded.
		int selectionIndex = tabFolder.getSelectionIndex();
		
		if(selectionIndex >= 0) {
			selectedTab = tabFolder.getItem(selectionIndex);

			// Any selected tab whose label differs from the CBUILD label, including LIBI, gets the
			// LIBI loader. Both loaders receive both tabs.
			if(selectedTab.getText().equals(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"))) {
				loader = new LLMCBuildProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
			}
			else {
				loader = new LLMLIBIProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
			}
		}

		if(loader != null) {
			loader.load();
		}
	}

	/**
	 * Persist the build script information
	 * 
	 * @param filterManager FilterPersistenceManager
	 */
	public void persistBuildScriptInfo(FilterPersistenceManager filterManager)
	{
		/*
		 * Save the tabs ..
		 */
		 
		// save the LLM CBUILD tab ..
		saveFileLevelPropertyIndicator(LLMCBuildTab, filterManager);
		// Both tabs are saved whichever creation mode is shown.
		saveTab(LLMCBuildTab, filterManager);
		
		// save the other tabs ..
		saveFileLevelPropertyIndicator(LLMLIBITab, filterManager);
		saveTab(LLMLIBITab, filterManager);
	}

	/**
	 * Test if the current page complete
	 * 
	 * This is called when the dialog is first displayed and in response to page events
	 * 
	 * This method verifies the page contents, and if they are verified
	 * returns true.
	 * 
	 * If the page is not complete, this method sets the dialog's error
	 * message with an appropriate error message.
	 */
	public boolean isPageComplete()
	{		
       	SystemMessage msg = null;
  		// Only the composite for the active mode is verified. In the new mode CBUILD is checked
  		// first, so its message wins when both tabs fail.
  		if (isCreateFromExistingBSCFile())
		{
   			msg = defaultScriptComposite.verifyPageContents();
  		}
		else
  		{
  			msg = LLMCBuildTab.verifyPageContents();
  			if(msg == null)  // all is well so far
  				msg = LLMLIBITab.verifyPageContents();
		}

   		// The message is set on both paths, so a cleared error puts the default message back.
   		if(msg != null)
   			setMessage(msg.getLevelOneText());
   		else
   			setMessage(getDefaultMsg());
   		
		if(msg == null)   // no error occurred
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Load the values for the tabs which are associated with the settings
	 */
	protected void loadTabContent()
	{
		// Relies on a filter having been chosen on the earlier page; getSelectedFilter is not
		// null-checked here.
		FilterPersistenceManager filterManager = ((NewLLMBuildScriptWizard)getWizard()).getSelectedFilter().getPersistenceManager();

		// load LLM CBUILD & LIBI tabs
		loadTabValues(LLMCBuildTab, filterManager);
		loadTabValues(LLMLIBITab, filterManager);
		
		// The existing-script composite is initialised after both tabs have their values.
		defaultScriptComposite.init(); 
	}

	/**
	 * This method keeps the vector object fields of the CBUILD and LIBI tabs in sync 
	 */
	public void handleEvent(Event event) 
	{
		if (event.type == SWT.Modify) {
			// A Modify on either tab's vector object field copies its text into the other tab,
			// keeping the two fields equal.
			if(LLMCBuildTab != null && event.widget == LLMCBuildTab.getVectorObjText())
			{
				LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
			}
			else if(LLMLIBITab != null && event.widget == LLMLIBITab.getVectorObject())
			{
				LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
			}
		}
		// The superclass still receives every event, after the sync.
		super.handleEvent(event);
	}

    /**
     * update the page message and completion state when a browse area message changes
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {    	
    	// A browse-area error forces the page incomplete without rechecking the tabs. With no
    	// error, full verification recomputes both the message and the state.
    	if (event_details.current_error_message != null) {
    		this.setMessage(event_details.current_error_message.getErrorWithInstructions());
    		setPageComplete(false);
    	}
    	else {
    		setPageComplete(isPageComplete());
   		}
	}

	/**
	 * set whether a new build script is being created.
	 */
	protected void setIsCreateNew(boolean result)
	{
		// Only the composites for the chosen mode validate: the tabs when creating new, the
		// existing-script composite otherwise.
		LLMCBuildTab.setEnableValidator(result);
		LLMLIBITab.setEnableValidator(result);
		defaultScriptComposite.setEnableValidator(!result);
		
		setPageComplete(isPageComplete());
	}

	/**
	 * 
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#getTPFProject()
	 */
	public TPFProject getTPFProject() 
	{
		TPFProjectFilter parentFilter = ((NewLLMBuildScriptWizard)getWizard()).getSelectedFilter();
		// Null when no filter has been chosen yet.
		if (parentFilter != null)
		{
		    return parentFilter.getParentTPFProject();		
		}
		return null;
	}
}
