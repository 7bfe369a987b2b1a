/*
 * Lets the user pick where the make configuration of a project or subproject comes from: an
 * external file, the project's file, or, for a subproject only, the subproject's own file. Custom
 * settings are edited on six tab composites. createContents builds the choice controls and
 * restores their saved state through the persistence manager. It then resolves the configuration
 * file (initConfigFile) and fills the tabs from it (loadTabContentFromFile). handleEvent repeats
 * that resolve-and-reload on each source change and then revalidates. performOk validates, writes
 * the tabs to the file in the remote working directory when custom settings are chosen, then saves
 * the persisted items. Change detection depends on each tab's last-values baseline, which is
 * refreshed after every load or write.
 */
package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileGenerator;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.LoadTPFComposite;
import com.ibm.tpf.core.make.ui.composites.MakeTPFConfigTabs;
import com.ibm.tpf.core.make.ui.composites.TPFMakeAdvancedConfigurationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeApplicationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOptionsComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOverridesComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeTPFSystemComposite;
import com.ibm.tpf.core.make.ui.dialogs.CompleteTPFMakeConfigPreviewDialog;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.MakeConfigurationChangesBroadcaster;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Acting as the single Listener lets one handleEvent route events from the radio buttons, browse
 * and import buttons, the text field, the tab folder and the preview button. As an
 * IPersistableWithIDArray, the persistence manager loads and saves the Items held in list under
 * the key built from IDArray.
 */
public class TPFMakeConfigurationPropertiesPage extends PropertyPage 
                                                implements IWorkbenchPropertyPage,
                                                           Listener, 
                                                           IPersistableWithIDArray,
                                                           IBuildTargetContainer,
                                                           IMessageChangeHandler
{
	/**
	 * Holds what loadTabContentFromFile returned when createContents ran. It is true only if an
	 * existing file was parsed into the tabs. Assigned only there.
	 */
	private boolean loadedFromFile = false;
	
	// private data
	private static final int TABS = 6;
	/**
	 * Items for the persistence manager. createContents adds exactly two: the array of choice
	 * buttons and the external file text field.
	 */
	private Vector list;
	private String TabID;
	/**
	 * Key parts for persistence. Index 0 is the page id, index 1 is null, and index 2 is the
	 * resource name. setID joins them.
	 */
	private String[] IDArray = null;
	private String ID;
	/**
	 * The six tab composites, in the order filled by createContents: system, application, build
	 * options, build overrides, load, advanced. verifyPageContents and loadTabContentFromFile walk
	 * this array by index.
	 */
	private IEnabledComposite tabs[];
	/**
	 * Set true for every tab only after a configuration file parses successfully.
	 */
	boolean[] tabLoaded;
	/**
	 * Tab folder selection index captured once in createContents. performApply uses it to pick the
	 * tab for variable substitution.
	 */
	private int tabIndex;
	private TPFContainer resource;
	private TabFolder tabFolder;
	
	// all of the different tabs
	protected TPFMakeTPFSystemComposite tpfSystemTab;
	protected TPFMakeApplicationComposite applicationTab;
	protected TPFMakeBuildOptionsComposite buildOptionsTab;
	protected TPFMakeBuildOverridesComposite buildOverridesTab;
	protected LoadTPFComposite loadTPFTab;
	protected TPFMakeAdvancedConfigurationComposite advancedTab;
	
	/**
	 * Static, so every construction of this page overwrites it with the class-name prefix.
	 */
	public static String TRACEPREFIX=null;
	/**
	 * The constructing thread, passed to the trace calls.
	 */
	private Thread thread= null;

    private Composite composite;
    private ScrolledComposite scrollComp;

    /**
     * Shown as an information hint, not an error, when custom settings are chosen and the resolved
     * file does not exist. It is loaded once, when the class initializes.
     */
    private static final SystemMessage configFileNotExistMessage = 
    	TPFCorePlugin.getDefault().getPluginMessage("TPFC5550");
    
    /**
     * Constructor for TPFMakeConfigurationPropertiesPage
     */
    public TPFMakeConfigurationPropertiesPage()
    {
        TRACEPREFIX= ": "+ getClass().getName() + ": ";
        
        thread= Thread.currentThread();

        if (TPFCorePlugin.DEBUG)
        {
           TPFCorePlugin.writeTrace(getClass().getName(),
        		  "entered BuildTargetProjectPropertiesPage ()",
	               300,thread);
        }
              
        // initialize internal data
        tabs = new IEnabledComposite[TABS];
        // Every tab starts as not loaded; only a successful file parse marks them loaded.
        tabLoaded = new boolean[TABS];
        
        for (int i=0; i < TABS; i++)
        {
           tabLoaded[i] = false;
        }
        
        if (TPFCorePlugin.DEBUG)
        {
           TPFCorePlugin.writeTrace( getClass().getName(),
        		  "exiting BuildTargetProjectPropertiesPage ()",
        	      300,thread);
        }        
        
        // Must exist before createContents adds the persisted controls and initPersistence loads
        // into them.
        list = new Vector();       
    }
    
    /**
     * Creates the Item and adds it to the list.
     * 
     * @param id - panel id
     * @param value - item value
     */   
    protected void addToList(String id, Object value)
    {
       // Pairs the persistence id with a control, or an array of controls, whose state the
       // persistence manager restores and stores.
       Item item = new Item(id, value);
       list.add(item);
    }
    
    /**
     * Create the properties page to configure the make TPF project.
     * 
     * @param parent - composite for the property page
     * 
     * @return the scrolled composite holding the page contents
     */    
    protected Control createContents(Composite parent) 
    {	    	
    	// The page element must be a TPFContainer; any other element type fails this cast with a
    	// ClassCastException.
    	resource = (TPFContainer) getElement();

        // The scrolled composite hosts all page content. Its content size is fixed later from
        // computeSize, once all controls exist.
        scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        
        composite = CommonControls.createComposite(scrollComp); 
        scrollComp.setContent(composite);
		
        // Two-column grid: each radio button sits in one cell and its related controls follow in
        // the next cells.
        Composite radioButtonComp = CommonControls.createComposite(composite, 2); 
		useExternalConfigFileButton = CommonControls.createRadioButton(radioButtonComp, 
				TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.0")); //$NON-NLS-1$;
		useExternalConfigFileButton.setData("TPF_Make_Config_Use_Ext_Config_File");
		useExternalConfigFileButton.setSelection(false);
		useExternalConfigFileButton.addListener(SWT.Selection, this);
		
		// For a subproject an empty label fills a grid cell here, keeping the later controls in
		// line with the extra subproject radio row.
		if (resource instanceof TPFSubproject)
			CommonControls.createLabel(radioButtonComp, ""); //$NON-NLS-1$
		
		// composite containing the external config file label, field and browse button
		Composite useExternalConfigFileComposite = 
			CommonControls.createComposite(radioButtonComp, 4, true, false, true, 2);
		useExternalConfigFileLabel = 
	        CommonControls.createLabel(useExternalConfigFileComposite, 
	    		TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.1")); //$NON-NLS-1$
		useExternalConfigFileText = CommonControls.createTextField(useExternalConfigFileComposite, 2);
        useExternalConfigFileBrowse =
           CommonControls.createButton(useExternalConfigFileComposite, 
        		   TPFMakeResouces.getString("TPFMakeProjectBuildListComposite.browse")); //$NON-NLS-1$
        useExternalConfigFileBrowse.addListener(SWT.Selection, this);
		CommonControls.forceSpace(useExternalConfigFileComposite, 1);
		externalExampleLabel = CommonControls.createLabel(useExternalConfigFileComposite, 
		    		TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.2"));//$NON-NLS-1$
		useExternalConfigFileCheckBoxOption = 
		CommonControls.createCheckbox(useExternalConfigFileComposite,
				TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.7"),4);
		useExternalConfigFileCheckBoxOption.setData("TPF_Make_Config_Ext_Config_Merge_Check");
		useExternalConfigFileCheckBoxOption.addListener(SWT.Selection, this);

        // The label of the project radio differs between a subproject and a project.
        useProjConfigFileButton = CommonControls.createRadioButton
        (radioButtonComp, 
         (resource instanceof TPFSubproject)? TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.3"):
        	                                  TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.4")); //$NON-NLS-1$
        useProjConfigFileButton.setData("TPF_Make_Config_Proj_Config_File");
        // The project file is the default choice until initPersistence restores a saved selection.
        useProjConfigFileButton.setSelection(true);
        useProjConfigFileButton.addListener(SWT.Selection, this);
		
        // All choice buttons, including the merge checkbox, are stored as one persisted Item so
        // their selection states are saved and restored together.
        Vector buttons = new Vector();
        buttons.add(useExternalConfigFileButton);
        buttons.add(useProjConfigFileButton);
        buttons.add(useExternalConfigFileCheckBoxOption);
		
        // only add the subproject options if we are editing a subproject
        if (resource instanceof TPFSubproject)
        {
        	CommonControls.createLabel(radioButtonComp, "");
        	useSubprojConfigFileButton = CommonControls.createRadioButton(radioButtonComp,
        	        				     TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.5")); //$NON-NLS-1$
        	useSubprojConfigFileButton.setData("TPF_Make_Config_Subproj_Config_File");
        	useSubprojConfigFileButton.setSelection(false);
        	useSubprojConfigFileButton.addListener(SWT.Selection, this);
        	buttons.add(useSubprojConfigFileButton);
        	ImportConfigs = CommonControls.createButton(radioButtonComp,
        	        		TPFMakeResouces.getString("TPFMakeConfigurationPropertiesPage.6"));
        	GridData ImportConfigsGridData = new GridData();
        	ImportConfigsGridData.horizontalAlignment = GridData.END;
        	// Right-aligns the import button in its cell.
        	ImportConfigs.setLayoutData(ImportConfigsGridData);
        	ImportConfigs.addListener(SWT.Selection, this);
        }
        
		addToList("TPF_Make_Config_Config_File_Selection", buttons.toArray(new Button[buttons.size()]));
		addToList("TPF_Make_Config_Ext_Config_File", useExternalConfigFileText);
                        
		// Must follow the addToList calls so the loaded values reach these controls. It must also
		// precede initConfigFile, which reads the restored selections and text.
		initPersistence();
	
		// Added only after persistence has set the text. A Modify event at that point would reach
		// handleEvent, which reads tabFolder before it is created.
		useExternalConfigFileText.addListener(SWT.Modify, this);
					
		// Resolves the file from the restored choice. This sets configFileObj and
		// configFileExists, which loadTabContentFromFile relies on below.
		initConfigFile();

		Composite tabComp = CommonControls.createComposite(composite);
    				                
        // create the tab folder
        tabFolder = new TabFolder(tabComp, SWT.NULL);
        GridData gd = new GridData();
        gd.horizontalIndent = 20;
        tabFolder.setLayoutData(gd);
        
        // creates all of the tabs for this page
		MakeTPFConfigTabs configTabs = new MakeTPFConfigTabs(tabFolder, this, this);

		tpfSystemTab = configTabs.getTpfSystemTab();
		applicationTab = configTabs.getApplicationTab();
		buildOptionsTab = configTabs.getBuildOptionsTab();
		buildOverridesTab = configTabs.getBuildOverridesTab();
		loadTPFTab =  configTabs.getLoadTPFTab();
		advancedTab = configTabs.getAdvancedTab();
		
		// The order here defines the tab indices used by verifyPageContents and
		// loadTabContentFromFile.
		tabs[0] = tpfSystemTab;
		tabs[1] = applicationTab;
		tabs[2] = buildOptionsTab;
		tabs[3] = buildOverridesTab;
		tabs[4] = loadTPFTab;
		tabs[5]       = advancedTab;
		
		tabIndex = tabFolder.getSelectionIndex();
		// Runs only after all six tab fields are set, because it calls each of them directly.
		loadedFromFile = loadTabContentFromFile();
		
		// Lets a tab switch reach handleEvent, which rechecks the load tab when index 4 is
		// selected and revalidates the page.
		tabFolder.addListener (SWT.Selection, this);

		
        // The scrolled content has no layout-driven size, so it is sized explicitly to its
        // preferred size.
        Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        composite.setSize(compositeSize);

        // Removes the Defaults and Apply buttons from the page's button bar.
        noDefaultAndApplyButton();
        
		// Needs the tab composites, so it runs after they are created.
		loadEnabledState();
		
		// Initial validation, so an invalid restored state is reported as soon as the page opens.
		SystemMessage msg = verifyPageContents();
		if (msg != null)
		{
			setErrorMessage(msg.getLevelOneText());
		}
		else
		  setErrorMessage(null);

        CommonControls.activateScrollListeners(scrollComp, composite);
		
		return scrollComp;
    }
    
	private Button useExternalConfigFileButton; // radio button 
	private Button useProjConfigFileButton;     // radio button
	private Button useSubprojConfigFileButton; // radio button - only for sub projects 
	private Button ImportConfigs; //only for sub project 
	private Composite customConfigComposite;

	private Label useExternalConfigFileLabel; // label to accompany the use external configuration file text field
	private Text useExternalConfigFileText;
	private Button useExternalConfigFileBrowse;
	private Button useExternalConfigFileCheckBoxOption;
	/**
	 * An example label to accompany the use external configuration file text field
	 */
	private Label externalExampleLabel;

	/**
	 * External file controls are enabled only while the external radio is selected. The tabs are
	 * enabled only while the custom choice is selected: the subproject radio for a subproject, the
	 * project radio for any other container. For example, a subproject with the project radio
	 * selected gets all six tabs and the import button disabled.
	 */
	private void loadEnabledState()
	{
		useExternalConfigFileText.setEnabled(useExternalConfigFileButton.getSelection());
		useExternalConfigFileBrowse.setEnabled(useExternalConfigFileButton.getSelection());
		
		useExternalConfigFileLabel.setEnabled(useExternalConfigFileButton.getSelection());
		externalExampleLabel.setEnabled(useExternalConfigFileButton.getSelection());

        useExternalConfigFileCheckBoxOption.setEnabled(useExternalConfigFileButton.getSelection());
		
		if (resource instanceof TPFSubproject)
		{
			tpfSystemTab.setEnabled(useSubprojConfigFileButton.getSelection());
			applicationTab.setEnabled(useSubprojConfigFileButton.getSelection());
			buildOptionsTab.setEnabled(useSubprojConfigFileButton.getSelection());
			buildOverridesTab.setEnabled(useSubprojConfigFileButton.getSelection());
			loadTPFTab.setEnabled(useSubprojConfigFileButton.getSelection());
			advancedTab.setEnabled(useSubprojConfigFileButton.getSelection());
			ImportConfigs.setEnabled(useSubprojConfigFileButton.getSelection());
		}
		else
		{
			tpfSystemTab.setEnabled(useProjConfigFileButton.getSelection());
			applicationTab.setEnabled(useProjConfigFileButton.getSelection());
			buildOptionsTab.setEnabled(useProjConfigFileButton.getSelection());
			buildOverridesTab.setEnabled(useProjConfigFileButton.getSelection());
			loadTPFTab.setEnabled(useProjConfigFileButton.getSelection());
			advancedTab.setEnabled(useProjConfigFileButton.getSelection());
		}
	}
	
    /**
     * IDArray must be filled before load, because the manager keys the stored values by it. load
     * then writes the saved values into the controls in list.
     */
    private void initPersistence() {
        // set IDArray values
		IDArray= new String[3];
		IDArray[0]="com.ibm.tpf.core.make.config";
		IDArray[1]=null;
		IDArray[2]=resource.getName();
		
		// Same element as resource, cast again to reach its persistence manager.
		ProjectPersistenceManager projManager=((TPFContainer)getElement()).getPersistenceManager();
		projManager.load(this);
	}

    /**
     * Maps the radio selection to a location. When neither the external nor the project radio is
     * selected, SUBPROJECT is used. The utility call can throw SystemMessageException, which
     * callers must handle.
     */
    private ConnectionPath getMakeTPFConfigFile(TPFContainer container) throws SystemMessageException {
    	TPFProjectUtil.MakeTPFConfigLocation location = null;
    	if (useExternalConfigFileButton.getSelection())
    	{
    		location = TPFProjectUtil.MakeTPFConfigLocation.EXTERNAL;
    	}
        else if (useProjConfigFileButton.getSelection())
        {
        	location = TPFProjectUtil.MakeTPFConfigLocation.PROJECT;
        }
        else
        {
        	location = TPFProjectUtil.MakeTPFConfigLocation.SUBPROJECT;
        }
		return TPFProjectUtil.getMakeTPFConfigFile(container, location, useExternalConfigFileText.getText());
	}

	private ConnectionPath configFileObj = null;
	private boolean configFileExists = false;
	private Label messageLabel;
	private Label spacerLabel;
	private Button previewButton;

    /**
     * Sets the shared state configFileObj and configFileExists. An existing file clears the error
     * message. A missing file leaves any current message in place. A failed resolve nulls
     * configFileObj and shows plugin message TPFC5580 with the file name substituted.
     */
    private void initConfigFile() {
    	try {
			configFileObj = getMakeTPFConfigFile(resource);
		    LocateBaseFileOrFolderResult locateResult = ConnectionManager.getBaseItemFromConnectionPath(configFileObj, false, true);
		    ISupportedBaseItem targetFile = locateResult.getResult();
			if (targetFile != null && targetFile.exists())
			{
				configFileExists = true;
				setErrorMessage(null);
			}
			else
			{
				configFileExists = false;
			}
		} catch (SystemMessageException e) {
			configFileObj = null;
			
			SystemMessage msg = 
				TPFCorePlugin.getDefault().getPluginMessage("TPFC5580");
    		msg.makeSubstitution("proj.maketpf.cfg"); //$NON-NLS-1$
    		setErrorMessage(msg.getLevelOneText());
			configFileExists = false;
		}
	}

	/**
	 * Returns true only when an existing file was parsed into the tabs. A one-element array is
	 * used because the anonymous Runnable cannot assign a local variable.
	 */
	private boolean loadTabContentFromFile() {
		
		boolean[] result = new boolean[] {true};
		
		/* Show a busy indicator while the configuration file is loaded
		 * into the tabs.
		 */
		BusyIndicator.showWhile(tabFolder.getDisplay(), new Runnable()
		{
			public void run()
			{	 
				// Both checks are needed: configFileObj is null after a failed resolve, and
				// configFileExists is false for a missing file.
				if (configFileExists && configFileObj != null)
				{
					TPFMakeConfigurationFileContentObject configFile = 
						new TPFMakeConfigurationFileContentObject(configFileObj);
					if (configFile.parse())
					{
						tpfSystemTab.loadFromFile(configFile);
					    applicationTab.loadFromFile(configFile);
					    buildOptionsTab.loadFromFile(configFile);
					    buildOverridesTab.loadFromFile(configFile);
					    loadTPFTab.loadFromFile(configFile);
					    advancedTab.loadFromFile(configFile);
					    
					    // Refreshing each baseline after the load makes the freshly loaded values
					    // count as unchanged in anyTabChanged.
					    for (int i=0; i < tabLoaded.length; i++)
				        {
				           tabLoaded[i] = true;
				           tabs[i].saveToLastValues();
				        }					    
					}
					else
					{
						// A parse failure is written to the plugin log with the file's absolute
						// name. The tabs keep whatever they showed before.
						SystemMessage msg = 
							TPFCorePlugin.getDefault().getPluginMessage("TPFC5539");
			    		msg.makeSubstitution(configFileObj.getAbsoluteName());
			    		TPFCorePlugin.getDefault().writeMsg(msg);
			    		result[0] = false;
					}
				}
				else
				{
					// With no usable file, every tab is cleared. Three of the tabs are then
					// reinitialized before their baseline is taken, so the cleared or initial
					// state counts as unchanged.
					TargetSystemCompositeUtil.clearAllControls(tpfSystemTab.getList());
					tpfSystemTab.saveToLastValues();
			    	
					TargetSystemCompositeUtil.clearAllControls(applicationTab.getList());
					applicationTab.saveToLastValues();
					
					TargetSystemCompositeUtil.clearAllControls(buildOptionsTab.getList());
					buildOptionsTab.init();
					buildOptionsTab.saveToLastValues();
					
					TargetSystemCompositeUtil.clearAllControls(buildOverridesTab.getList());
					buildOverridesTab.init();
					buildOverridesTab.saveToLastValues();
					
					TargetSystemCompositeUtil.clearAllControls(loadTPFTab.getList());
					loadTPFTab.init();
					loadTPFTab.saveToLastValues();
					
					TargetSystemCompositeUtil.clearAllControls(advancedTab.getList());
					advancedTab.saveToLastValues();

					result[0] = false;
				}
			}
		});

		
		return result[0];
	}

	/**
	 * Initializes this preference page for the given workbench.
	 * 
	 * @param workbench - the workbench
	 */    
	public void init(IWorkbench workbench) 
	{
		// does nothing
	}
	
	/**
	 *  Saves the current fields in this page and substitutes variables
	 *  on the current tab if it supports it.
	 */
	protected void performApply()
	{
		// Saves first, then substitutes variables on the tab at tabIndex if that tab supports it.
		// The substitution runs whatever performOk returned.
		performOk();
		
		if (tabs[tabIndex] instanceof ISubstitutableComposite)
		{
			((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
		}
	}
	
	/**
	 * Method declared on IPreferencePage. Saves the make configuration
	 * and the persisted page settings.
	 * @return a boolean specifying to continue on with the performOk
	 */
	public boolean performOk() 
	{
		// An empty external file field clears the external directory stored on the resource.
		if (useExternalConfigFileText.getText().equalsIgnoreCase(""))
		{
			resource.setExternalConfigFileDir(null, false);
		}
		
		boolean retValue = true;
		
		/*
		 * if tab has been loaded then attempt to save the appropriate
		 * data to the appropriate data model objects and then load the
		 * fields of the tab back again if necessary.
		 */
		
		//Determine is any tab has changed
		boolean anyTabChagned = anyTabChanged(false);
		
		// if there is nothing to do, short circuit the process
		if (anyTabChagned)
		{

			// first, determine if the page contents are valid
			SystemMessage msg = verifyPageContents();
			
			if (msg == null) // the tab is in a valid state so we can save the data
			{	    
				setErrorMessage(null);
	
				// A one-element array again, so the Runnable can hand back the write result.
				boolean[] retValueArray = new boolean[1];
				retValueArray[0] = false;  

				BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
				{
					public void run()
					{
		    		    // make sure user remote working dir is set before we write file
		    		    forceSaveRemoteWorkingDirChanges();
					    
					    // Only custom settings have tab content to write. For the external file
					    // choice there is nothing to generate, so the save counts as successful.
					    if (isCustomSettings())
					    {                      
					        retValueArray[0] = writeToConfigFile();
					    }
					    else
					    {
					        retValueArray[0] = true;
					    }
					}
				});
				retValue = retValueArray[0];
	    	}
			else // page contents are in an invalid state
			{
				setErrorMessage(msg.getLevelOneText());
			
				// check for specific error message to see if we need to provide user with more options
				SystemMessage knownMsg = 
					TPFCorePlugin.getDefault().getPluginMessage("TPFC5549");
				
				// Only plugin message TPFC5549 leads to the Keep or Discard question. Keep (index
				// 0), or closing the dialog, which returns another index, leaves rc at 45 and
				// returns false, so the page stays open. Discard (index 1) sets rc to 46 and
				// returns true.
				if (msg.getFullMessageID().equals(knownMsg.getFullMessageID()))
				{
					String prompt = NLS.bind(DialogResources.getString("QueryKeepOrDiscardDialog.CntlCfgFile.prompt"), getTitle());                          
					MessageDialog keepOrDiscard = new MessageDialog(getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null,
	                        prompt,MessageDialog.QUESTION, new String[] { QuerySaveOrCancelDialog.S_KEEP_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON }, 0);
	        		
					int closeIndex = keepOrDiscard.open();
	        		
					int rc = 45;
	        		
					if (closeIndex == 0)
					{
						rc = 45;
					}
	        	    else if (closeIndex == 1)
	        		{
	        			rc = 46;
	        		}
	        		
	                if (rc == 45)
	                    retValue = false;	                		
	        		else if (rc == 46)
	        		    retValue = true;
				}
				else
				{
		            // Any other validation error blocks the save.
		            retValue = false;
				}
			}			        	    
		
		}
		else
		{
		     // first, determine if the page contents are valid
			 SystemMessage msg = verifyPageContents();
			
			 if (msg == null) // the tab is in a valid state so we can save the data
			 {
			    retValue = true;
		        setErrorMessage(null);	            	
			 }
			 else // page contents are in an invalid state
			 {
		          retValue = false;
			 }			        	    		
        }
		
		// Persisted choices are saved only on success. The broadcast follows any tab change, even
		// when no file was written because custom settings were not chosen.
		if (retValue)
		{
		   // call the persistence manager for my resource
		   resource.getPersistenceManager().save(this);
		   //Broadcast the changes if tab changed
		   if(anyTabChagned)
			   MakeConfigurationChangesBroadcaster
			   .getInstance().broadcastTPFMakeConfigModified(resource.getName());
		}
		
		return retValue;
	}

	/**
	 * Asks every tab whether it has changed. With true, every tab's baseline is refreshed by
	 * this call.
	 */
	private boolean anyTabChanged(boolean saveToLastValues)
	{
		//Determine is any tab has changed
		boolean isChanged = false;
		if (tpfSystemTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		} 
		if (applicationTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		} 
		if (buildOptionsTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		} 
		if (buildOverridesTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		} 
		if (loadTPFTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		} 
		if (advancedTab.isChanged(saveToLastValues)) 
		{
			isChanged = true;
		}
		
		return isChanged;
	}
	
	/**
	 * Generates the configuration file in the resource's remote working directory from the six
	 * tabs. A missing base item or a failed generate gives plugin message TPFC5547. A missing
	 * remote working directory gives TPFC5549. Either message is shown and false returned. On
	 * success the tab baselines are refreshed and the superclass performOk result is returned.
	 */
	private boolean writeToConfigFile()
	{
	    SystemMessage msg = null;
        ConnectionPath rwd = resource.getRemoteWorkingDir();
        if (rwd != null)
        {
 
      			
			// This local path is built separately from the configFileObj field, which this method
			// does not update.
			ConnectionPath configFileObj = new ConnectionPath(rwd);
	        configFileObj.setFilter("proj.maketpf.cfg"); //$NON-NLS-1$

            TPFMakeConfigurationFileGenerator configFileGenerator = 
        	   new TPFMakeConfigurationFileGenerator(tpfSystemTab,                  
        							              applicationTab,
        							              buildOptionsTab,
        							              buildOverridesTab,
        							              loadTPFTab,
        							              advancedTab
        							              );
        		                                    
        	ISupportedBaseItem configFileResource = 
        		ConnectionManager.getBaseItemFromConnectionPath(configFileObj, false, false).getResult();

		    TPFFile configFile = new TPFFile(configFileResource);
		    configFile.setParentTPFContainer(resource);
		
		   if (configFileResource == null || !configFileGenerator.generate(resource, configFile))
		   {
			   msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5547");
		   }
        }
        else
        {
         	msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5549");     
        }

        if (msg != null)
        {    
           // show error msg and return false  
           setErrorMessage(msg.getLevelOneText());
           return false;
        }
        else
        {
       	   // call super class so we tracked as being modified
     	   setErrorMessage(null);
     	   // Baselines are refreshed only after the file is generated successfully.
     	   anyTabChanged(true);
     	   // Baselines are refreshed before returning, so a later anyTabChanged(false) sees no
     	   // change until the user edits again.
     	   return super.performOk();
        }		            	
	}
		
	/**
	 * Sets ID array after properties have been initiated by
	 * init method in super class.
	 */ 
	protected void setIDArray()
	{
		// Overwrites the page id and resource name parts of the key; IDArray[1] is left as it is.
		IDArray[0]=new String(TabID);
		IDArray[2]=resource.getName();
	}
	
	/**
	 *  Returns null if contents are valid, otherwise returns an error
	 *  
	 *  @return null if contents are valid, otherwise returns an error
	 */
	protected SystemMessage verifyPageContents()
	{
		SystemMessage msg = null;
		ConnectionPath rwd = null;
		
		rwd = resource.getRemoteWorkingDir();
		
		if (useExternalConfigFileButton.getSelection())
		{
			// sub project and project property pages
			if (useExternalConfigFileText.getText() == null ||
				useExternalConfigFileText.getText().length() == 0)
			{
				 msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5552");
			}
			else
			{
				try {
					ConnectionPath generatedConfigFile = 
						TPFMakeUtil.getDefaultGeneratedConfigFileForProject(resource);
					if (useExternalConfigFileText.getText().equals(generatedConfigFile.getAbsoluteName()))
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5554");
				} catch (SystemMessageException e) {}
			}			
		}
		else if (isCustomSettings())
		{
			// Without a remote working directory, the file is resolved again only to detect a
			// failure; the resolved path itself is not used.
			if (rwd == null) // try to get it again
			{
				try
				{
					getMakeTPFConfigFile(resource);
				}
				catch (SystemMessageException e)
				{
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5549");
					msg.makeSubstitution("proj.maketpf.cfg"); //$NON-NLS-1$
				}
			}
			if (msg == null)
			{
				for (int i=0; i < TABS; i++)
				{
					msg = tabs[i].verifyPageContents();
					if (msg != null)
						break;
				}

				setValid(msg==null);
			}
		}
	
		// It is a usage hint to the user of the page. 
		if (!configFileExists && msg == null) {
			if (isCustomSettings())
				setMessage(configFileNotExistMessage.getLevelOneText(), IMessageProvider.INFORMATION);
			else
				setMessage(null, IMessageProvider.INFORMATION);
		}
		else if (msg != null)
		{
			// Errors show both text levels here, while most callers show only level one.
			setErrorMessage(msg.getLevelOneText() + " " + msg.getLevelTwoText()); //$NON-NLS-1$
		}
		else
		{
			setErrorMessage(null);
			setMessage(null, IMessageProvider.INFORMATION);
		}
		
		return msg;
	}
		
	/**
	 * Returns true if and only if we want a default and apply button.
	 */    
	protected boolean wantDefaultAndApplyButton()
	{
		// Declares that no Defaults and Apply buttons are wanted, matching noDefaultAndApplyButton
		// in createContents.
		return false;
	}
	

    /**
     * Gets the Property Page Identification string
     * 
     * @return the TPF Page ID string for this page
     */
    public String getID()
    {
       return ID;
       
    }
    
    /**
     * Sets the Property Page identification string 
     */   
    public void setID(int level)
    {
       // Joins the first level entries of IDArray in reverse order. With level 1 the id is just
       // IDArray[0]. With level 3 it is IDArray[2], IDArray[1], IDArray[0] in that order, and a
       // null entry is appended as the text null by StringBuffer.
       StringBuffer buff = new StringBuffer();
                    
       for (int i = level - 1; i >= 0; i--)
       {
          buff.append(IDArray[i]);
       }
       
       ID = new String(buff);
    }
    /**
     * Get the list of persisted items.
     * 
     * @return The list of persisted items
     */
    public Vector getList() 
    {
        return list;
    }

	public String[] getIDArray() 
	{
		return IDArray;
	}
		
	/**
	 *  Handles the checking of mutually exclusive options, and all others
	 */
	public void handleEvent(Event event) 
	{
		SystemMessage msg = null;
		
    	switch (event.type)
    	{
    	   case SWT.Selection:
    	      if (event.widget != null) 
    	      {
    	      	 if (event.widget == previewButton)
                 {
    	      		performPreview();   
                 }
    	      	 else if (event.widget == ImportConfigs) {
    	      	  importProjectConfigurations();
    	      	  } 
    	      	 else if (event.widget == useExternalConfigFileButton ||
    	      		 event.widget == useProjConfigFileButton ||
    	      		 event.widget == useSubprojConfigFileButton)
    	      	 {
    	      		// The merge checkbox is enabled only with the external choice;
    	      		// loadEnabledState sets the same state again.
    	      		useExternalConfigFileCheckBoxOption.setEnabled(useExternalConfigFileButton.getSelection());
    	      		loadEnabledState();
    	    	      // The file must be re-resolved before reloading, since
    	    	      // loadTabContentFromFile reads the new configFileObj and configFileExists.
    	    	      initConfigFile();
    	    	      loadTabContentFromFile();
    	      	 }
                 else if (event.widget == useExternalConfigFileBrowse)
                 {
                	 // The tabs are reloaded even when the browse dialog is cancelled and the text
                	 // is unchanged.
                	 browseForExternalConfigFile();
            	      initConfigFile();
            	      loadTabContentFromFile();
                 }          	      	    	      		      		        		                        
    	      }
    	      if (tabFolder.getSelectionIndex() == 4)
    	      {
    	    	  msg = loadTPFTab.verifyPageContents();
    	      }  
    	      
    	      // Keeps the import button enabled only while the subproject choice is selected.
    	      if (resource instanceof TPFSubproject) {
    	   		ImportConfigs.setEnabled(useSubprojConfigFileButton.getSelection());
    	    	  }
    	      break;
    	   case SWT.Modify:
    		   if (tabFolder.getSelectionIndex() == 4)
      	      {
      	    	  msg = loadTPFTab.verifyPageContents();
      	      }    		      		   
    		   break;      
                    		
        } // select case
       
        if (msg == null)
        {
	        // setValid(true) comes first because verifyPageContents only calls setValid on the
	        // custom settings path. Without it, a page made invalid earlier would stay invalid
	        // after switching to the external choice.
	        setValid(true);
        	
			msg = verifyPageContents();
			if (msg != null)
			{
   			    setErrorMessage(msg.getLevelOneText());
			}
			else
			  setErrorMessage(null);
        }
        else
        {
           // Only plugin message TPFC5560E shows both text levels.
           if (msg.getFullMessageID().equals("TPFC5560E"))
           {
      	     setErrorMessage(msg.getLevelOneText() + " " + msg.getLevelTwoText()); //$NON-NLS-1$
           }
           else
           { 
              setErrorMessage(msg.getLevelOneText());
           }
           
           setValid(false);
        }
       	    
	}

    /**
     * Copies the parent project's configuration file into the subproject tabs. Baselines are not
     * refreshed, so the imported values are not recorded as the tabs' last values. A parse failure
     * changes nothing, and a resolve failure is only printed.
     */
    private void importProjectConfigurations() {
		TPFProjectUtil.MakeTPFConfigLocation location = TPFProjectUtil.MakeTPFConfigLocation.PROJECT;
		try {
			ConnectionPath parentProjectConnectionPath = TPFProjectUtil.getMakeTPFConfigFile(resource, location, useExternalConfigFileText.getText());
			TPFMakeConfigurationFileContentObject parentConfigFile = new TPFMakeConfigurationFileContentObject(parentProjectConnectionPath);
			if (parentConfigFile.parse())
			{
				tpfSystemTab.loadFromFile(parentConfigFile);
			    applicationTab.loadFromFile(parentConfigFile);
			    buildOptionsTab.loadFromFile(parentConfigFile);
			    buildOverridesTab.loadFromFile(parentConfigFile);
			    loadTPFTab.loadFromFile(parentConfigFile);
			    advancedTab.loadFromFile(parentConfigFile); 
			    }
		} catch (SystemMessageException e) {
			e.printStackTrace();
		}
	}
        
	/**
	 * Opens a remote browse dialog limited to a single existing, readable file with the .cfg
	 * extension. The dialog starts at the remote working directory when one is set. Setting the
	 * text fires the field's Modify listener, which rechecks the load tab and revalidates the
	 * page.
	 */
	private void browseForExternalConfigFile()
    {
       FilterGroup filter = new FilterGroup();
       filter.setGroupName("Make Configuration Files"); //$NON-NLS-1$
       filter.setGroupExtensions("*.cfg"); //$NON-NLS-1$
       BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
       validator.setAllowMultipleSelection(false);
       validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
       validator.setRemoteObjectOnly(true);
       validator.setFileFilters(filter);
       BrowseRSEDialog browseDialog = new BrowseRSEDialog(useExternalConfigFileBrowse.getShell(), validator);          
       browseDialog.setBlockOnOpen(true);	
               
       // start the browse dialog at the remote working directory
       ConnectionPath startingPoint = getBuildTargetPath();
       
       if (startingPoint != null)
       {
          browseDialog.setStartingPoint(startingPoint, false);      
       }
       
      if (browseDialog.open() == Window.OK) 
      {               	                      
   	    // use the fully qualified name so it can be turned
      	// into a connection path later.
        ConnectionPath path = browseDialog.getConnectionPath();
        String filename = path.getAbsoluteName();
          
        // now place this file into the external configuration file field
        useExternalConfigFileText.setText(filename);
	  }
    }
	
	public TPFMakeTPFSystemComposite getTpfSystemTab() {
	  return tpfSystemTab;
	}
	
	public TPFMakeBuildOptionsComposite getBuildOptionsTab() {
	  return buildOptionsTab;
	}
	
	public TPFMakeApplicationComposite getApplicationTab() {
	    return applicationTab;
	}
	
	public TPFMakeBuildOverridesComposite getConfigMiscTab() 
	{
	    return buildOverridesTab;
	}
	
	public TPFMakeAdvancedConfigurationComposite getAdvancedTab() {
	    return advancedTab;
	}

	public LoadTPFComposite getLoadTPFOptionsTab() {
	    return loadTPFTab;
	}
	
	/**
	 * Nulls every IDArray entry from index level onward. For example, level 1 clears indices 1 and
	 * 2 and keeps the page id.
	 */
	public void resetIDArray(int level) 
	{
		for (int i = level; i < IDArray.length; i++)
		{
			IDArray[i] = null;
		}		
	}
	
	/**
	 * Returns the remote working directory of the resource.
	 *
	 * @return the remote working directory of the resource, or null
	 *  if not applicable
	 */
	public ConnectionPath getBuildTargetPath()
	{
        ConnectionPath path = null;
        
		if (resource != null)
		{
		    path = resource.getRemoteWorkingDir();    
		}
		
		return path;
	}
		
	/**
	 * Always true for this page.
	 */
	public boolean isPreferenceOrProjectComposite()
	{
		return true;
	}

	public void loadProjectFile(ConnectionPath projectFile) 
	{	
		// does nothing
	}
	
    /**
     * Call back routine for browse events.
     * @param evt_details - the browse area change event which has occured.
     */
    public void handleMessageChange(BrowseAreaChangeEvent evt_details)
    {
       // Shows the browse area's error together with its instructions, or clears the error when
       // none is reported.
       if (evt_details.current_error_message != null)
       {
     	    /* if this happens at the same time the syntax area is non-blank,
    	     * we probably have anomaly changing focus from one field to another
    	     */
    	   setErrorMessage(evt_details.current_error_message.getErrorWithInstructions());       
       }
       else
       {
     	   setErrorMessage(null);       
       }        
    }

	public TPFContainer getTPFContainer()
	{
		return resource;
	}
	
	/**
	 * True only when a TPFProject has the project radio selected or a TPFSubproject has the
	 * subproject radio selected. The external choice, or any other container type, gives false.
	 */
	private boolean isCustomSettings()
	{
		if ((resource instanceof TPFProject && useProjConfigFileButton.getSelection()) ||
			(resource instanceof TPFSubproject && useSubprojConfigFileButton.getSelection()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * On each show the file is resolved again, since choices made on other property pages can
	 * change where it lives. The comparison with configFileObj and the capture of previousExisted
	 * must both happen before initConfigFile overwrites that state. A failed resolve shows the
	 * exception message and stops here.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
		{
			ConnectionPath newConfigFile = null;
			try {
				newConfigFile = getMakeTPFConfigFile(resource);
			} catch (SystemMessageException e) {
				setErrorMessage(e.getMessage());
				return;
			}
			
			boolean isConfigFileDifferent = false;
			boolean previousExisted = configFileExists;
			
			if (newConfigFile != null)
			{
				// Only matters for custom settings. With the external choice the path is not
				// compared and no save prompt appears.
				isConfigFileDifferent = isCustomSettings() && !newConfigFile.equals(configFileObj);
			}
			
			initConfigFile();
		
			/*
			 * if any tab is dirty, then prompt the user to do something if the
			 * config file name has changed...otherwise just load the data
			 * from the file path (if any).
			 */
			boolean isChanged = anyTabChanged(false);
			
			if (isChanged)
			{
				if (newConfigFile != null)
				{
					if (isConfigFileDifferent)
					{
						String prompt = NLS.bind(DialogResources.getString("QuerySaveOrDiscardDialog.prompt"),"proj.maketpf.cfg"); //$NON-NLS-1$ //$NON-NLS-2$                         
						MessageDialog saveOrDiscard = new MessageDialog(getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null,
					        prompt,MessageDialog.QUESTION, new String[] { QuerySaveOrCancelDialog.S_SAVE_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON }, 0);
						
						int closeIndex = saveOrDiscard.open();
			    		
						int rc = 45;
			    		
						if (closeIndex == 0)
						{
							rc = 45;
						}
			    	    else if (closeIndex == 1)
			    		{
			    			rc = 46;
			    		}
			    		
		 				// Save (index 0), or closing the dialog, which leaves rc at 45, validates
		 				// and writes the file under the old tab values. Discard (index 1, rc 46)
		 				// reloads the tabs from the newly resolved file.
		 				if (rc == 45)
				        {                
					        // first, determine if the page contents are valid
							SystemMessage msg = verifyPageContents();
					        
					        if (msg == null) // the tab is in a valid state so we can save the data
					        {
					           setErrorMessage(null);
		
			            	   boolean[] retValueArray = new boolean[1];
			            	   retValueArray[0] = false;  
					
			            	   BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
					           {
			            		   public void run()
			            		   {
									   retValueArray[0] = writeToConfigFile();
			            		   }
			            	   });  
					        }
		    	           else // page contents are in an invalid state
					       {
					          setErrorMessage(msg.getLevelOneText());
					       }			        	    
				        }
						else if (rc == 46)
						{
							loadTabContentFromFile();
						}
					}
				}
				else if (previousExisted)
				{
					String prompt = NLS.bind(DialogResources.getString("QueryKeepOrDiscardDialog.prompt"),"maketpf.cntl");                           
					MessageDialog keepOrDiscard = 
						new MessageDialog(getShell(), QuerySaveOrCancelDialog.S_DIALOG_TITLE, null,
				        prompt,MessageDialog.QUESTION, 
				        new String[] { QuerySaveOrCancelDialog.S_KEEP_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON }, 0);
					
					int closeIndex = keepOrDiscard.open();
		    		
					int rc = 45;
		    		
					if (closeIndex == 0)
					{
						rc = 45;
					}
		    	    else if (closeIndex == 1)
		    		{
		    			rc = 46;
		    		}
		    		
	                if (rc == 45)
	                {
	                    // keep the current values
	                }	                		
	        		else if (rc == 46)
	        		{
	    				TargetSystemCompositeUtil.clearAllControls(tpfSystemTab.getList());
	    				tpfSystemTab.saveToLastValues();
	    		    	
	    				TargetSystemCompositeUtil.clearAllControls(applicationTab.getList());
	    				applicationTab.saveToLastValues();
	    				
	    				TargetSystemCompositeUtil.clearAllControls(buildOptionsTab.getList());
	    				buildOptionsTab.saveToLastValues();
	    				
	    				TargetSystemCompositeUtil.clearAllControls(buildOverridesTab.getList());
	    				buildOverridesTab.saveToLastValues();
	    				
	    				TargetSystemCompositeUtil.clearAllControls(loadTPFTab.getList());
	    				loadTPFTab.saveToLastValues();
	    				
	    				TargetSystemCompositeUtil.clearAllControls(advancedTab.getList());
	    				advancedTab.saveToLastValues();
	        		}
				}
			}
			else {
				// With no unsaved edits, the tabs simply follow the newly resolved file.
				loadTabContentFromFile();
			}

			
			// It is a usage hint to the user of the page. 
			if (!configFileExists && getErrorMessage() == null) {
				if (isCustomSettings()) {
					setMessage(configFileNotExistMessage.getLevelOneText(), IMessageProvider.INFORMATION);
				}
				else
					setMessage(null, IMessageProvider.INFORMATION);
			} else
				verifyPageContents();
			
		}
		
	}

	/**
	 * Walks all nodes of the property dialog in pre-order until it finds the remote working
	 * directory page, then calls its performOk so the resource holds the current directory. A node
	 * whose page was never created returns null from getPage, fails the instanceof test, and the
	 * search continues. The cast assumes the page container is a PreferenceDialog.
	 */
	private void forceSaveRemoteWorkingDirChanges() 
	{
		// first, search through the pages until we reach the remote working directory page ...
		Iterator nodes = ((PreferenceDialog)getContainer()).getPreferenceManager().getElements(PreferenceManager.PRE_ORDER).iterator();
	    while(nodes.hasNext()) 
	 	{
	       IPreferenceNode node = ((IPreferenceNode) nodes.next());
	       String id = node.getId();
       
	       if (id.equals("com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage")) //$NON-NLS-1$
	       { 
	    	  IPreferencePage page = node.getPage();
	    	  if (page instanceof RemoteWorkingDirectoryPropertyPage)
	    	  {
	    		  RemoteWorkingDirectoryPropertyPage rwdPage = 
	    			  (RemoteWorkingDirectoryPropertyPage)page;
	    		  
	    		  rwdPage.performOk();
	    		  
	    		  break;
	    	  }
	       }
	    }
	}
	
    /**
     * One grid column is added before the preview button is created, so the button bar layout has
     * a cell for it. The button is at least the standard dialog button width. It is enabled
     * according to the page validity at the time the bar is built. The superclass then adds its
     * own buttons.
     */
    protected void contributeButtons(Composite buttonBar) 
    {
        ((GridLayout) buttonBar.getLayout()).numColumns++;
        
        int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
        previewButton =
           new Button(buttonBar, SWT.PUSH );
        previewButton.setText(TargetSystemAccessor.getString("PreviewPropertiesDialog.Title")); //$NON-NLS-1$
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.widthHint = Math.max(widthHint, previewButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        previewButton.setLayoutData(data);
        previewButton.addListener(SWT.Selection, this);
        previewButton.setEnabled(isValid());
        super.contributeButtons(buttonBar);
    }
    
    /**
     * Previews a content object built from the current tab values, not from the file on disk,
     * together with the resource's current make options.
     */
    private void performPreview()
    {           
       
       CompleteTPFMakeConfigPreviewDialog dlg = 
    	   new CompleteTPFMakeConfigPreviewDialog(this.getShell(),
    			                                  new TPFMakeConfigurationFileContentObject(
    											  tpfSystemTab,
			                                      applicationTab,
			                                      buildOptionsTab,
                                                  buildOverridesTab,
			                                      loadTPFTab,
			                                      advancedTab),
			                                      resource.getCurrentMakeTPFOptions());
       
       dlg.open();
    }
}
