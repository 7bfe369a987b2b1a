package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Two-tab page for system and host that loads each tab's values the first time it is shown, and
 * loads then saves every tab on OK. TabID, list and IDArray are scratch fields set for one tab
 * before each persistence call.
 */
public class SystemsHostPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener 
{
  
	private Vector list;
	private String TabID;
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	/**
	 * Must equal the number of tab items created and slots filled in createContents.
	 */
	private static final int TABS = 2;
	private TabFolder tabFolder;
	
	protected ProjectPreferencesSystemTab systemTab;
	protected ProjectPreferencesHostTab hostTab;
	private ICommonComposite[] tabs;
	boolean[] tabLoaded;
	private int tabIndex;
	
	public static String TRACEPREFIX = null;
	private Thread thread = null;
  
    /**
     * Constructor for this page.
     */
    public SystemsHostPreferencePage(String title) 
    {
    	  super(title);
    	  initialize();
    }
    
	/**
	 * Constructor for SystemsHostPreferencePage.
	 */
    public SystemsHostPreferencePage() 
    {
    	  initialize();
    }
    
    private void initialize()
    {
    	TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    	thread = Thread.currentThread();
    	
    	if (TPFCorePlugin.DEBUG)
    	{
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " entered SystemsHostPreferencePage ()", 
    			          	      300, 
    			          	      thread);
    	}
    	
    	// initialise tab Control Array
    	tabs = new ICommonComposite[TABS];
    	tabLoaded = new boolean[TABS];
    	for (int i=0; i<TABS; i++)
	    {  
    	  tabLoaded[i] = false;
	    }
    	
    	if (TPFCorePlugin.DEBUG)
    	{
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    				"exiting SystemsHostPreferencePage ()", 
    				300, 
    				thread);
    	}
    }

	/**
	 * Create the page controls.
	 */
    protected Control createContents(Composite parent) 
    {
    	tabFolder = new TabFolder(parent, SWT.NONE);
 
    	// ADD SYSTEM TAB
    	TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("SystemsHostPreferencePage.Systems_7")); //$NON-NLS-1$
        // add the control for this tab
        Control systemComposite = createSystemTab(tabFolder);
        // set the control size
        Point systemCompositeSize = systemComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        // set the control for this tab item
		tab.setControl(systemComposite);
		// set the size of the tab folder
		tabFolder.setSize(systemCompositeSize);
		
		// Filled only after createSystemTab, because that call creates the tab object.
		tabs[0] = getSystemTab();
    	
    	// ADD HOST TAB
    	tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("SystemsHostPreferencePage.Host_8")); //$NON-NLS-1$
        // add the control for this tab
        tab.setControl(createHostTab(tabFolder));
        
        tabs[1] = getHostTab();
        
        // Read before the listener is attached, so the initially selected tab is loaded here
        // rather than by a selection event.
        tabIndex = tabFolder.getSelectionIndex();
		
		// initialise the persistence manager settings
		initPersistence();
		
		if (!tabLoaded[tabIndex])
		{
		  // load all of the values for the current tab
		  loadValues();
		}

		// listen for events on the control
		tabFolder.addListener(SWT.Selection, this);

		Dialog.applyDialogFont(tabFolder);
		return tabFolder;
    }
	
	private void initPersistence()
	{
		// One level only, holding the tab ID, so setID(1) yields just that ID.
		IDArray = new String[1];
		
		prefManager = PreferencePersistenceManager.getInstance();
	    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}

	private void loadValues() 
	{
		// set the TabID 
	    TabID = tabs[tabIndex].getID();
	    // set the list for the tab page
	    list = tabs[tabIndex].getList();
		// setup the IDArray so we can get the correct list of values
		setIDArray();	
		
		// Loading comes before saveToLastValues so the last values are the stored ones.
		prefManager.load(this);
		
		// validate that the enable state is correct for the controls
		tabs[tabIndex].validateEnableState();
		
		// save the loades values to the tabs last values for reset to last values button
		tabs[tabIndex].saveToLastValues();
		
		// set a flag that this tab is loaded
		tabLoaded[tabIndex] = true;
	}
	
	protected boolean wantDefaultAndApplyButton() 
	{
	  return true;
	}
  
    protected Control createSystemTab(Composite parent) 
    {
	  setSystemTab(new ProjectPreferencesSystemTab(this));
	  return getSystemTab().createControl(parent);
    }
 
    protected Control createHostTab(Composite parent) {
    	setHostTab(new ProjectPreferencesHostTab(this));
    	return getHostTab().createControl(parent);
    }
    
    protected ProjectPreferencesSystemTab getSystemTab()
	{
		return systemTab;
	}
	
	protected ProjectPreferencesHostTab getHostTab()
	{
		return hostTab;
	}
	
	private void setSystemTab(ProjectPreferencesSystemTab tab)
	{
		systemTab = tab;
	}
	
	private void setHostTab(ProjectPreferencesHostTab tab)
	{
		hostTab = tab;
	}
    
    /**
     * Used if the user hits Apply
     */
    protected void performApply() 
    {
      // save the values that have changed
      performOk();
    }
    
    /**
     * Used if the user hits Default
     */
    protected void performDefaults() 
    {
     	// load the All tabs if they are not loaded
     	loadAllTabs();
     	
	    for (int i=0; i<TABS; i++)
	    {  
		  // set the TabID 
		  TabID = tabs[i].getID();
		  // set the list for the tab page
		  list = tabs[i].getList();
		  // set IDArray
		  setIDArray();
		  
          prefManager.loadLinkValue(this);
		
		  // validate that the enable state is correct for the controls
		  tabs[i].validateEnableState();
	    
	      // set a flag that this tab is loaded
		  tabLoaded[i] = true;
	    }    
	    
	    // set the data for the current tab
	    // set the TabID 
	    TabID = tabs[tabIndex].getID();
	    // set the list for the tab page
	    list = tabs[tabIndex].getList();
	    setIDArray();
    }
    
    private void loadAllTabs()
    {
    	for (int i=0; i<TABS; i++)
    	{  
    	  if (tabLoaded[i] == false)
    	  {
    	    // set the TabID 
    	    TabID = tabs[i].getID();
    		// set the list for the tab page
    		list = tabs[i].getList();
    		// set IDArray
    		setIDArray();
    		
    		prefManager.load(this);

    		// save the loaded values to the tabs last values for reset to last values button
    		tabs[i].saveToLastValues();
    		
    		// set this tab to loaded
    		tabLoaded[i]=true;
    	  }
    	}  
    }
    
    /**
     * Used if the user hits OK
     */
    public boolean performOk() 
    {
    	// Only the current tab is verified; the other tab is saved without a check.
    	if (verifyPageContents()) 
    	{
    		 // load the All tabs if they are not loaded
    		 loadAllTabs();
    		
    	     for (int i=0; i<TABS; i++)
    	     {  
    	       tabs[i].isChanged();
    	
               // set the TabID 
    	       TabID = tabs[i].getID();
    		   // set the list for the tab page
    		   list = tabs[i].getList();
    		   // set IDArray
    		   setIDArray();

    		   prefManager.save(this);
    	     }
    		return true;
    	}
    	return false;
    }
    
    /**
    * Called when the user hits ok '
    * Runs some editor page veriffication
    */
    protected boolean verifyPageContents() 
    {
    	SystemMessage msg = tabs[tabIndex].verifyPageContents();
	
    	if (msg == null) 
	    {
    	  setErrorMessage(null);
	
		  return true;
	    }
    	else
	    {
		  String msgText = msg.getLevelOneText();
		  setErrorMessage(msgText);
		
		  return false;
	    }
    }
    
    private void handleSelection(Event e) 
    {
      // clear the error Message
      setErrorMessage(null);
      
      Object source = e.item;
      
      // Only tab switches carry a TabItem; any selection has already cleared the error.
      if (source instanceof TabItem) 
      { 
    	// we are switching tabs for this Composite
      	// change the tab Index
        tabIndex = tabFolder.getSelectionIndex();
        
        // if the current tab id not loaded then we need to load it's values
        if (!tabLoaded[tabIndex])
        {
    	  loadValues();
        }
        return;
      }
    }

    // clear the error message on modification
    private void handleModify(Event e) 
    {
      setErrorMessage(null);
    }
	
	/**
	 * Set up the IDArray for the current Tab
	 */
	protected void setIDArray()
	{
      // Needs IDArray from initPersistence; a null TabID throws here.
      IDArray[0] = new String(TabID);
	}

	/*
	 * Concatenate the values from the IDArray into the ID, highest level first
	 */
	public void setID(int level)
	{
		// Joins IDArray from index level-1 down to 0. Level 1 gives the tab ID, level 0 an empty
		// ID, and a level above IDArray.length throws.
		StringBuffer buff = new StringBuffer();
    	for (int i=(level - 1); i>=0; i--)
      	{
	      buff.append(IDArray[i]);
      	}
   	      	
		ID = new String(buff);
	}
	
	/**
	 * Get the list of values for this page.  This list
	 * will be used as a filter.
	 */
	public Vector getList()
    {
      return list;
    }
    public String[] getIDArray()
    {
      return IDArray;
    }
    public String getID()
    {
      return ID;
    }
    
    public void init(IWorkbench workbench) {
    }
    
    /**
     * Get the current Event
     */
	public void handleEvent(Event event) 
	{
	  switch (event.type)
	  {
	    case SWT.Selection:
		  handleSelection(event);
		  break;
	    case SWT.Modify:
	  	  handleModify(event);
		  break;
		case SWT.FocusIn:
		  break;
	  }
	}
	
	  /**
		 * Method to reset all of the values in IDArray >= level to null
		 */
		public void resetIDArray(int level)
		{
		  // A level at or past IDArray.length clears nothing.
		  for (int i=level; i < IDArray.length; i++)
		  {  
			 IDArray[i] = null;
		  }
		}

}
