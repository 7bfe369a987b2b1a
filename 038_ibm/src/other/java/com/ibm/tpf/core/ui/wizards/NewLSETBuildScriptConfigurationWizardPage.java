package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.LSETProjectFileLoader;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This page provides options to create a new LSET build script
 */
public class NewLSETBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage
  implements Listener, IBuildTargetContainer, IMessageChangeHandler
{
	/**
	 * Single composite holding all LSET settings; completion, loading and saving all go through
	 * it.
	 */
	protected LoadsetComposite lsetComposite;
	
	// the new composite
	private Composite newComposite;

    // the main composite for the page
    private  Composite mainComposite;

    // the page's title
    private String pageTitle;

	// the default message displayed on the page
	private String defaultMsg = TPFWizardsResources.getString("NewLSETBuildScriptWizard.page.default.msg");

	/**
	 * constructor
	 */
	public NewLSETBuildScriptConfigurationWizardPage(String pageName)
	{
		this(pageName,
				TPFWizardsResources.getString("NewLSETBuildScriptWizard.page.title"),
				null);
	}

	/**
	 * Constructor
	 */
	public NewLSETBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
	}

	/**
	 * Creates the page controls
	 */
	public void createControl(Composite parent)
	{
		ScrolledComposite scrollComp;

		// Scrolling lets the page fit dialogs smaller than its content.
		scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		mainComposite = CommonControls.createComposite(scrollComp, 1);
		
		scrollComp.setContent(mainComposite);
		
		createLSETComposite();

		// The dialog font is applied before measuring, so the computed size matches the final
		// font.
		Dialog.applyDialogFont(mainComposite);

		// set the layout of the composite 
		Point compositeSize = mainComposite.computeSize(-1, -1, false);
		// ScrolledComposite does not size its content, so without this the content stays at zero
		// size and nothing shows.
		mainComposite.setSize(compositeSize);
			
		setControl(scrollComp);		
	}

	/**
	 * Create the LSET project file composite
	 */
	private void createLSETComposite() 
	{
		// The page is passed as all three arguments.
		lsetComposite = new LoadsetComposite(this, this, this);
		Composite composite = (Composite)lsetComposite.createControl(mainComposite);
	}

	/**
	 * Create the composite which displays the UI components necessary for 
	 * creating a new page with default settings
	 */
	protected void createNewBuildScriptComposite() 
	{
	}

	/**
	 * Create the composite which displays the UI components necessary for 
	 * grabbing settings from an existing build script from which the new page will 
	 * be based on
	 */
	protected void createUseBuildScriptComposite() 
	{
	}

	/**
	 * handle widget change events
	 */
	public void handleEvent(Event event)
	{
		// Every event type recomputes completion and the page message.
		switch (event.type) 
		{
			default:
      		{
				setPageComplete(isPageComplete());
				break;
			}
		}
	}

	/**
	 * get the LSET composite
	 */
	public LoadsetComposite getLoadsetTab()
	{
		return lsetComposite;
	}

	/**
	 * get the build target file (the file which will be loaded into the GUI components on the page)
	 */
	public ConnectionPath getBuildTargetPath() 
	{
		return (((NewLSETBuildScriptWizard)getWizard())).getFirstChosenLocation();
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
		LSETProjectFileLoader loader = new LSETProjectFileLoader(lsetComposite, projectFile);
		loader.load();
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
		 
		// save the LSET tab ..
		saveFileLevelPropertyIndicator(lsetComposite, filterManager);
		saveTab(lsetComposite, filterManager);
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
       	// Completion depends only on the LSET composite.
       	SystemMessage msg = lsetComposite.verifyPageContents();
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
	 * Get property value
	 */
	public String getDefaultMsg()
	{
		return defaultMsg;
	}

	/**
	 * Set property value.
	 */
	public void setDefaultMsg(String message)
	{
		defaultMsg = message;
	}

	/**
	 * Load the values for the tabs which are associated with the settings
	 */
	protected void loadTabContent()
	{
		// Set before values are loaded so the loaded data file is checked against this rule.
		lsetComposite.setDataFileMustExistOnSameHostAsLSETBuildScript();

		// Relies on a filter having been chosen; getSelectedFilter is not null-checked here.
		FilterPersistenceManager filterManager = ((NewLSETBuildScriptWizard)getWizard()).getSelectedFilter().getPersistenceManager();

		// load LSET tab ..
		loadTabValues(lsetComposite, filterManager);

		// output destination type: 0 for GDS, 1 for VRDR
		if(lsetComposite.isGDS())
			lsetComposite.setLSETOutputDestinationType(0);
		else if(lsetComposite.isVRDR())
			lsetComposite.setLSETOutputDestinationType(1);
	}

    /**
     * update the page message and completion state when a browse area message changes
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {    	
    	// An error only updates the message. Completion is recomputed only on the no-error path,
    	// which also restores the default message and clears any error.
    	if (event_details.current_error_message != null) {
    		this.setMessage(event_details.current_error_message.getErrorWithInstructions());
    	}
    	else {
    		this.setMessage(defaultMsg);
    		this.setErrorMessage(null);
    		setPageComplete(isPageComplete());
    	}
	}

	/**
	 * set whether a new build script is being created.
	 */
	protected void setIsCreateNew(boolean result)
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#getTPFProject()
	 */
	public TPFProject getTPFProject() 
	{
		TPFProjectFilter parentFilter = ((NewLSETBuildScriptWizard)getWizard()).getSelectedFilter();
		if (parentFilter != null)
		{
		    return parentFilter.getParentTPFProject();		
		}
		return null;
	}
}
