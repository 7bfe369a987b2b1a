package com.ibm.tpf.core.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.BuildTargetPreferencePage;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.ProjectPropertySelectComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.PlatformUI;

/**
 * Title: BuildTargetProjectPropertiesPage
 *
 * Description: Used for users to change settings for projects. 
 * 
 */
public class BuildTargetProjectPropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, 
                                                        Listener, IPersistableWithIDArray, 
                                                        IBuildTargetContainer, IMessageChangeHandler
{
	// Widgets
	private ProjectPropertySelectComposite projComp;
	private Button workspaceRadio;
	private Button systemRadio;
	private Button projectRadio;
	private Button workspaceButton;
	private Combo systemCombo;	
	
	// The number of tabs
	private static final int TABS = 7;
	
	// List of values for this tab
	private Vector list;	
	
	// Holds the ID for this tab
	private String TabID;
	
	// Holds the IDArray used to identify this page
	private String[] IDArray = null;
	
	// Holds the ID for this page
	private String ID;
	
	// Array of each tab
	private IEnabledComposite[] tabs;
	
	// Boolean array based on if the tab has loaded.
	boolean[] tabLoaded;
	
	// Current tab
	private int tabIndex;
	
	// The file where info is stored.
	private File persistFile;
	
	// The current resource			
	private TPFContainer resource;
	
	// The tab folder
	private TabFolder tabFolder;
	
	// The DLM tab
	protected DLMComposite DLMTab;
	
	// The DLM DLL Sidedeck tab
	protected SideDeckComposite DLMDLLTab;
	
	// The Loadset tab
	protected LoadsetComposite LoadsetTab;
	
	// The CBuild tab
	protected LLMCBuildComposite LLMCBuildTab;
	
	// The LIBI tab
	protected LLMLIBIComposite LLMLIBITab;
	
	// The TPF DLL tab
	protected TPFDLLComposite TPFDLLTab;
	
	// The TPF DLL Sidedeck tab
	protected SideDeckComposite TPFDSDTab;
	
	// Project manager
	private ProjectPersistenceManager projManager;
	
	// System manager
	private SystemPersistenceManager sysManager;

	// Preference manager
	private PreferencePersistenceManager prefManager;
	
	// Default manager
	private DefaultPersistenceManager defaultManager;
	
	public static String TRACEPREFIX = null;
	
	private Thread thread = null;

    //the overall scrolling composite
    private Composite composite;

    //the upper portion which contains the project/system/workspace widgets
    private Composite selectArea;
    
    private Composite contentArea;
    
  /**
   * The constructor.
   */
  public BuildTargetProjectPropertiesPage()
  {
    super();         
    // This field is static, so each new page resets it for all instances.
    TRACEPREFIX = new StringBuilder(": ").append(getClass().getName()).append(": ").toString();
    
    thread = Thread.currentThread();
    if (TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(getClass().getName(), "entered BuildTargetProjectPropertiesPage ()", 300, thread);
    }  

    // Both arrays have one slot per tab. All tabs start unloaded, so the first access reads them.
    tabs = new IEnabledComposite[TABS];   
    tabLoaded = new boolean[TABS];

    // Set all tabs to not loaded.
    for (int i=0; i< TABS; i++)
    {
      tabLoaded[i] = false;
    }
    
    if (TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(getClass().getName(), "exiting BuildTargetProjectPropertiesPage ()", 300, thread);
    }  
  }
    
  /**
   * Creates the composite. 
   */
  protected Control createContents(Composite parent) 
  {
  	// The element must be a TPFContainer, or this cast throws.
  	resource = (TPFContainer)getElement();
  	
  	//
    // allow only this scrolling composite to scroll in the dialog
    //
    ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);

    composite = new Composite(scrollComp, SWT.NONE);
    
    scrollComp.setContent(composite);

    //1st level layout
    composite.setLayout(new GridLayout());
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
  	// The top part
  	projComp = new ProjectPropertySelectComposite(this);
  	// This is created before the tab folder so that it lays out above it.
  	selectArea = (Composite)projComp.createControl(composite);
  	
  	// The tab folder
  	tabFolder = new TabFolder(composite, SWT.NONE);	
  	GridData g = new GridData(GridData.FILL_HORIZONTAL);
  	tabFolder.setLayoutData(g);
  	CommonControls.indent(tabFolder, 10);
  		
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1")); //$NON-NLS-1$
		DLMTab = new DLMComposite(this, this);
		Composite tabComposite = (Composite)DLMTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		// The index in tabs must match the TabItem order, because tabIndex comes from
		// tabFolder.getSelectionIndex.
		tabs[0] = getDLMTab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2")); //$NON-NLS-1$
		DLMDLLTab = new SideDeckComposite(this, this, "DLM_DLL_Sidedeck"); //$NON-NLS-1$
    DLMDLLTab.setPersistLastFilterGroup("DLM_DLL_Sidedeck", "LastUsedFilterGroup");
		tabComposite = (Composite)DLMDLLTab.createControl(tabFolder);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(tabComposite, Resources.getHelpResourceString("dlmdll"));
		tab.setControl(tabComposite);
		tabs[1] = getDLMDLLTab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.Loadset_3")); //$NON-NLS-1$
		LoadsetTab = new LoadsetComposite(this, this, this);	
		tabComposite = (Composite)LoadsetTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		tabs[2] = getLoadsetTab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4")); //$NON-NLS-1$
		LLMCBuildTab = new LLMCBuildComposite(this, this);	
		tabComposite = (Composite)LLMCBuildTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		tabs[3] = getLLMCBuildTab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5")); //$NON-NLS-1$
		LLMLIBITab = new LLMLIBIComposite(this, this);	
		tabComposite = (Composite)LLMLIBITab.createControl(tabFolder);
		tab.setControl(tabComposite);
		tabs[4] = getLLMLIBITab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6")); //$NON-NLS-1$
		TPFDLLTab = new TPFDLLComposite(this, this);	
		tabComposite = (Composite)TPFDLLTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		tabs[5] = getTPFDLLTab();		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7")); //$NON-NLS-1$
		TPFDSDTab = new SideDeckComposite(this, this, "TPF_DLL_Sidedeck"); //$NON-NLS-1$
    TPFDSDTab.setPersistLastFilterGroup("TPF_DLL_Sidedeck", "LastUsedFilterGroup");
		tabComposite = (Composite)TPFDSDTab.createControl(tabFolder);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(tabComposite, Resources.getHelpResourceString("tpfdlldsd"));
		tab.setControl(tabComposite);
		tabs[6] = getTPFDSDTab();		

		// This is read before the listener is added, so it is the folder's initial selection.
		tabIndex = tabFolder.getSelectionIndex();
		
		
		// Initialize persistence
		initPersistence();
		
		// Load values for the select area(workspace/system/project).
		loadSelectValues();
		
		// Force the save for the project level
    projComp.saveToLastValues();
			
		// Load all tabs.				
		loadAllTabs();  			
			
		// Enable the current tab.
		tabs[tabIndex].setEnabled(projectRadio.getSelection());
		
		// Add listener to the tab folder
		tabFolder.addListener(SWT.Selection, this); 		
		
    // The scrolled content has no size of its own. Without setSize to its preferred size, nothing
    // inside would show.
    Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    composite.setSize(compositeSize);

    Dialog.applyDialogFont(scrollComp);

    return scrollComp;
  }  
  
  /**
   * Sets the IDArray for the given tab at the project level of the selected system.
   */
  private void setSelectionID(String tabID){
    // This always uses the project-level key, whatever radio is selected, so the button state is
    // read from where persistSelection stores it.
    IDArray[0] = new String(tabID);
    IDArray[1] = systemCombo.getText();
    IDArray[2] = resource.getName();
    
  }
  
  /**
   * Initialize persistence.
   */
  private void initPersistence()
  {
  	// The three slots are tab ID, host name and project name, as set by setIDArray. This must run
  	// before loadSelectValues, which writes into the array.
  	IDArray = new String[3];
  	
    projManager = ProjectPersistenceManager.getInstance();
    sysManager = SystemPersistenceManager.getInstance();
    prefManager = PreferencePersistenceManager.getInstance();
    defaultManager = DefaultPersistenceManager.getInstance();
    
    // Link together
    projManager.setLink(sysManager);
    sysManager.setLink(prefManager);
    prefManager.setLink(defaultManager);
    
    persistFile = resource.getProjectFile();
    projManager.setResource(persistFile);
  }
  
  /**
   * Load and init the select controls
   */
  private void loadSelectValues()
  {
  	// Get the radio/button widgets.
    workspaceRadio = projComp.getWorkspaceRadio();
    systemRadio = projComp.getSystemRadio();
    projectRadio = projComp.getProjectRadio();
    workspaceButton = projComp.getWorkspaceButton();
    systemCombo = projComp.getSystemCombo();
   			    
    // Get the system filters from the project page 
    Vector filters = resource.getFilters();
    Vector v = new Vector();
    // Only remote paths count. Names are upper-cased, sorted, then added to the combo skipping
    // repeats. For example, b, A, B become A, B. With no remote paths the combo stays empty, which
    // blocks project-level save and defaults.
    for(int i=0; i<filters.size(); i++)
    {
    	Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
      for (int j=0; j<paths.size();j++)
      {
      	// Save if this is a host.
        ConnectionPath path = (ConnectionPath) paths.elementAt(j);
        if (!path.isLocal())
        {
          v.add(path.getRemoteSystemName().toUpperCase());
        }
      }
    }
    
    // Sort
    int vSize = v.size();
    // Starting from "" also skips any empty host name that sorts first.
    String lastAdded = new String("");
    if (vSize > 0)
    {
      Collections.sort(v);
   	  
      // Add to the list without repeating.
      for (int i=0;i<vSize;i++)
      {
        if ( !((String)v.elementAt(i)).equals(lastAdded) )
        {
      		systemCombo.add((String)v.elementAt(i));
       	  lastAdded = (String) v.elementAt(i);
        }
      }
      systemCombo.select(0);
    }
    
    // projManager.load reads the list and IDArray back from this page, so both are set before the
    // call.
    list = projComp.getList();
    
    // Load the project level properties
    setSelectionID(tabs[0].getID());
    projManager.load(this);
    projComp.validateEnableState();         
  }
  
  /**
   * Load the current tabs properties
   */  
  private void loadTabValues()
  {
  	String extension = new String("");
    
  	// Set the ID
    TabID = tabs[tabIndex].getID();
    
    // Set the master list.
    list = tabs[tabIndex].getList();    
    
    // Set the IDArray
    setIDArray();
    
    // Load values/extension based on the IDArray
    projManager.load(this);
    
    // For the LoadsetComposite, load the input(s)
    if (tabs[tabIndex] instanceof LoadsetComposite)
    {   	    	
      // Loadset inputs are stored under the same key as the tab's other values.
      IDObject idObj = PersistenceManager.convertToIDObject(IDArray); 	
      LoadsetComposite lsetComp = (LoadsetComposite) tabs[tabIndex];			
      lsetComp.getLoadsetInputsComposite().loadInputs(projManager, idObj, lsetComp.getLoadsets());
    }
    
    // If ISubstitutable, do the substitution.
    if (tabs[tabIndex] instanceof ISubstitutableComposite)
    {
    	((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
    }
        	
    // Save to last values only at the project level.
  	if (projectRadio.getSelection()){
  	  
      tabs[tabIndex].saveToLastValues();
  	}
    
    tabLoaded[tabIndex] = true;
  }  
  
  /**
   * Does nothing
   */
  public void init(IWorkbench workbench) 
  {
  }
  
  /**
   * Saves the page and performs substitution.
   */
  protected void performApply() 
  {		  	
  	// Substitution is done again after the save, and only for the visible tab.
  	performOk();
    // If ISubstitutable, do the substitution.
    if (tabs[tabIndex] instanceof ISubstitutableComposite)
    {
      ((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
    }
  }
  
  /**
   * Save changes to a project level build target.  Will not save at the
   * system or workspace level.
   * 
   * @return true or false indicating if the page contents are valid
   */
  public boolean performOk()
  {  	 
    boolean retValue = false;  
    
    if (verifyPageContents())
    {    		    	
  		retValue = true;
  		    		    		
    	// Save if the button changed.  
    	if (projComp.isChanged())
      {
      	list = projComp.getList();
      	
      	// Save the current selected button
      	persistSelection();
      }
    		
    	if (projectRadio.getSelection())
    	{
    		// If system not set, do not allow save.
    		if (systemCombo.getText().equals(null) || systemCombo.getText().equals(""))
    		{
    			// With no host there is no project key to save under. The page still reports
    			// valid, so the dialog can close without saving tab values.
    			return retValue;
    		}
	      		
    	  // Make sure all tabs are loaded.
    		loadAllTabs();
    		
	      // Set these values based on the UI widgets.
	      for (int i=0; i<TABS; i++)
	      {
	      	// Check if the tab changed
	      	boolean changed = tabs[i].isChanged();
	      	     
	        // Set the ID
	        TabID = tabs[i].getID();
	        
	        // Set the master list.
	        list = new Vector();
	        // Each tab's record is saved with the select composite's list first, so the button
	        // level is stored alongside every tab's own values.
	        list.addAll(projComp.getList());
	        list.addAll(tabs[i].getList());
	                                
  	      // Set the IDArray
  	      setIDArray();
  	      
  	      // The loadset branch below also writes its inputs to the file after saving them.
  	      projManager.save(this);
  	      
  	    	// For the LoadsetComposite, save the input(s)
  	      if (tabs[i] instanceof LoadsetComposite)
  	      {   	    	
  	        IDObject idObj = PersistenceManager.convertToIDObject(IDArray); 					
  	        ((LoadsetComposite) tabs[i]).getLoadsetInputsComposite().saveInputs(projManager, idObj);
  	        
              projManager.saveToFile();
  	      }
  	      
	      }
    	}
    }          
    return retValue;
  }  
  
  /** 
   * Save the last user selected button.
   */
  private void persistSelection()
  {
    // systemCombo is null until loadSelectValues has run, so nothing is stored before then.
    if (systemCombo != null)
    {
      Vector vector = new Vector();
      if (workspaceRadio.getSelection())
      {
        vector.add("Project_Button_Level_Workspace");
      }
      else if (systemRadio.getSelection())
      {
        vector.add("Project_Button_Level_System");
      }
      else if (projectRadio.getSelection())
      {
        vector.add("Project_Button_Level_Project");
      }

      String sysName = "";
      for (int sysIndex=0; sysIndex<systemCombo.getItemCount(); sysIndex++)
      {
        sysName = systemCombo.getItem(sysIndex);

          // The button level is written under every tab ID and every host in the combo, so it is
          // found whichever tab and host are loaded later. For example, 3 hosts and 7 tabs give 21
          // entries. This overwrites all of IDArray and leaves it at the last tab and host, so
          // callers must rebuild it with setIDArray before the next load or save.
          for (int i = 0; i < TABS; i++)
          {
            IDArray[0] = new String(tabs[i].getID());
            IDArray[1] = sysName;
            IDArray[2] = resource.getName();
            
            projManager.set(PersistenceManager.convertToIDObject(getIDArray()),
                "Project_Buttons_Level_Select", vector, "item",
                null);
          }
      }
      // The file is written even when the combo is empty and nothing was set.
      projManager.saveToFile();
    }
  }
  
  /**
   * Loads defaults for all tabs.
   */
  protected void performDefaults() 
  {		    	
  	// Restore defaults only at the project level with a system set.
  	if (!projectRadio.getSelection() || systemCombo.getText().equals(null) || systemCombo.getText().equals(""))
  	{
  		return;
  	}
  	
    loadAllTabs();
  	for (int i=0; i<TABS; i++)
  	{  	      		    		    	    	
      // Set the ID
      TabID = tabs[i].getID(); 
      
      // Set the master list.
      list = tabs[i].getList();
        
      // Set the IDArray
      setIDArray();
      
      // Null out index two
      IDArray[2] = null;
      
      // Load the linked (non-project) values to use as defaults.
      projManager.loadLinkValue(this);
      
      // For the LoadsetComposite, load the default input(s)
      if (tabs[i] instanceof LoadsetComposite)
      {   	    	
        IDObject idObj = PersistenceManager.convertToIDObject(IDArray); 	
        LoadsetComposite lsetComp = (LoadsetComposite) tabs[i];			
        lsetComp.getLoadsetInputsComposite().loadDefaultInputs(projManager, idObj, lsetComp.getLoadsets());
      }
      
      // If ISubstitutable, do the substitution.
      if (tabs[i] instanceof ISubstitutableComposite)
      {
      	((ISubstitutableComposite)tabs[i]).substituteVariables(new StructuredSelection(resource));
      }
     	    	
      // Validate the enabled state
      tabs[i].validateEnableState();
     	      
      // The tabs now hold defaults, so they must not be reloaded from stored values before Apply
      // or OK.
      tabLoaded[i] = true;
  	}
  	
  	// Restore the ID and list of the current tab.
    TabID = tabs[tabIndex].getID();
    
    // Set the master list.
    list = tabs[tabIndex].getList();
      
    // Index zero is tab ID based.
    IDArray[0] = new String(TabID);
    
    // Restore the project index.
    IDArray[2] = resource.getName();
  }
  
  /**
   * Sets the IDArray correctly.
   * 
   * Index 0: Not based on widget selection; Tab based
   * Index 1: Based on widget selection; Host based
   * Index 2: Based on widget selection; Project based
   */
  protected void setIDArray()
  {  
  	// Tab based, not on selection
    IDArray[0] = new String(TabID);
    
    // Based on workspace
    if (workspaceRadio.getSelection())
    {
    	IDArray[1] = null;
    }
    // Based on system
    else 
    {
    	IDArray[1] = systemCombo.getText();
    }
           
    // Based on project
    if (projectRadio.getSelection())
    {
    	IDArray[2] = resource.getName();
    }
    else
    {
    	IDArray[2] = null;
    }        
  }  
  
  /**
   * Load all tabs.
   */
  private void loadAllTabs()
  {
  	for (int i=0; i<TABS; i++)
  	{  	      		    		    	    	
  		// Only tabs not yet loaded are read, so tabs edited by the user keep their unsaved values.
  		// Callers that need a reload clear tabLoaded first.
  		if (!tabLoaded[i])
    	{
        // Set the ID
        TabID = tabs[i].getID(); 
        
        // Set the master list.
        list = tabs[i].getList();
          
        // Set the IDArray
        setIDArray();
        
        // Load values/extension based on the IDArray      
        projManager.load(this);
        
        // For the LoadsetComposite, load the input(s)
        if (tabs[i] instanceof LoadsetComposite)
        {   	    	
          IDObject idObj = PersistenceManager.convertToIDObject(IDArray); 	
          LoadsetComposite lsetComp = (LoadsetComposite) tabs[i];			
          lsetComp.getLoadsetInputsComposite().loadInputs(projManager, idObj, lsetComp.getLoadsets());
        }
        
        // Save to LastValues on load.
        tabs[i].saveToLastValues();
          
        tabLoaded[i] = true;
    	}
  	}
  }
  
  /**
   * Returns true if the page is complete, otherwise false
   */
  protected boolean verifyPageContents() 
  {
    // Verify the current tab
  	SystemMessage msg = tabs[tabIndex].verifyPageContents();
     	
  	if (msg == null)
    {
  		setErrorMessage(null);
  		return true;
  	}
  	
  	String msgText = msg.getLevelOneText();
  	setErrorMessage(msgText);
  	
  	return false;
  }	
  
  /**
   * Handle modify events
   */
  private void handleModify(Event e)
  {
  	setErrorMessage(null);

    // Update vector objects
    if (LLMCBuildTab != null && e.widget == LLMCBuildTab.getVectorObjText())
    {
      LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
    }
    else if (LLMLIBITab != null && e.widget == LLMLIBITab.getVectorObject())
    {
      LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
    }
  }
  
  /**
   * Handles selection events
   */
  private void handleSelection(Event e)
  {
    setErrorMessage(null);
 
    
    if (e.widget == workspaceRadio || e.widget == systemRadio || e.widget == projectRadio)
    {
    	// A new level or host changes the IDArray key, so every tab is marked stale and reloaded
    	// from the new key.
    	for (int i=0; i<TABS; i++)
    	{
    		tabLoaded[i] = false;
    	}
    	loadAllTabs();
      // Tab fields are editable only at the project level, because only that level is saved.
      tabs[tabIndex].setEnabled(projectRadio.getSelection());
    }    
    else if (e.widget == systemCombo)
    {
    	for (int i=0; i<TABS; i++)
    	{
    		tabLoaded[i] = false;
    	}
    	loadAllTabs();
      tabs[tabIndex].setEnabled(projectRadio.getSelection());
    }
    // Tab has been selected.
    else if (e.item instanceof TabItem)
    {
    	// Get the tab selection
      tabIndex = tabFolder.getSelectionIndex();
      
      // Tabs are read lazily the first time they are shown.
      if (!tabLoaded[tabIndex])
    	{
    	  loadTabValues();
    	}
      
      tabs[tabIndex].setEnabled(projectRadio.getSelection());
    }
  }
  
  /**
   * Handle mouse up events
   */
  private void handleMouseUp(Event e)
  {
    if (e.widget == workspaceButton)
    {
      // Reload all tabs.
      if (showPreferencePage())
      {
        for (int i = 0; i < TABS; ++i)
        {
          tabLoaded[i] = false;
        }
      }
      loadAllTabs();
    }
  }

  protected boolean wantDefaultAndApplyButton() 
  {
    return true;
  }  
  
  /**
   * Returns the ID
   */
  public String getID()
  {
  	return ID;
  }
  
  /**
   * Sets the ID
   */
  public void setID(int level)
  {
    StringBuffer buff = new StringBuffer();
    
    // Slots are joined from level-1 down to 0. For example, level 3 with [DLM, H1, P] gives
    // "PH1DLM". A null slot is appended as the text "null".
    for (int i=level-1; i>=0; i--)
    {
      buff.append(IDArray[i]);
    }
 
    ID = new String(buff);
  }
  
  /**
   * Returns the list
   */
  public Vector getList()
  {
  	return list;
  }
  
  /**
   * Returns the IDArray
   */
  public String[] getIDArray()
  {
  	return IDArray;
  }

  private boolean showPreferencePage() 
  {
    final IPreferencePage page = new BuildTargetPreferencePage(TPFCoreAccessor.getString("BuildTargetProjectPropertiesPage.Build_Target_14")); //$NON-NLS-1$
    
    final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$
    
    final PreferenceManager manager = new PreferenceManager();
    
    manager.addToRoot(targetNode);

    final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);

    // The one-element array lets the Runnable hand back its result. The value is true only if the
    // dialog closed with OK.
    final boolean[] result = new boolean[1];
    
    // open() blocks until the modal dialog closes. The busy cursor shows while it is being
    // created.
    BusyIndicator.showWhile(composite.getDisplay(), new Runnable() {
      public void run() {
        dialog.create();

        dialog.setMessage(targetNode.getLabelText());

        result[0] = dialog.open() == Window.OK;
      }
    });
    
    return result[0];
  }
  
  /**
   * Handle events
   */
  public void handleEvent(Event event) 
  {
    switch (event.type)
    {
      case SWT.Selection:
        handleSelection(event);
        break;
      case SWT.MouseUp:    	
        handleMouseUp(event);
        break;
      case SWT.Modify:
      	handleModify(event);
      	break;
      default:
      	break;
    }
  }
  
  public SideDeckComposite getDLMDLLTab() 
  {
    return DLMDLLTab;
  } 
  
  public DLMComposite getDLMTab() 
  {
    return DLMTab;
  }  
  
  public LLMCBuildComposite getLLMCBuildTab() 
  {
    return LLMCBuildTab;
  } 
  
  public LLMLIBIComposite getLLMLIBITab() 
  {
    return LLMLIBITab;
  }

  public LoadsetComposite getLoadsetTab() 
  {
    return LoadsetTab;
  } 
  
  public TPFDLLComposite getTPFDLLTab() 
  {
    return TPFDLLTab;
  } 
  
  public SideDeckComposite getTPFDSDTab() 
  {
    return TPFDSDTab;
  }
  
  public void resetIDArray(int level)
  {
    // For example, level 1 keeps only the tab ID: [tab, null, null].
    for (int i=level; i<IDArray.length; i++)
    {
      IDArray[i] = null;
    }
  }

  public ConnectionPath getBuildTargetPath() 
  {
    return null;
  }

  public boolean isPreferenceOrProjectComposite() 
  {
    return true;
  }

  public void loadProjectFile(ConnectionPath projectFile) 
  {
  }
  
  public void handleMessageChange(BrowseAreaChangeEvent event_details)
  {
    if (event_details.current_error_message != null)
    {
      setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
    }
    else
    {
      setErrorMessage(null);
      // When an external message clears, the visible tab's own error, if any, is shown again.
      verifyPageContents();
    }
  }

  public TPFContainer getTPFContainer()
  {
    return resource;
  }
}
