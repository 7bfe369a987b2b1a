package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page with TABS tab slots whose values are loaded lazily, each the first time it is
 * shown, and saved together on OK. The fields TabID, list and IDArray describe one tab at a time.
 * The persistence manager reads them back through getList, getIDArray and setID, so they must be
 * set for a tab just before each load or save call.
 */
public class RemoteCompilePreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener 
{
  
	private Vector list;
	private String TabID;
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	/**
	 * Must match the number of slots in tabs and tabLoaded; every loop below visits and
	 * dereferences each slot up to this count.
	 */
	private static final int TABS = 4;
	private TabFolder tabFolder;
	
	protected AbstractRemoteCompileGeneralPreferenceTab GeneralTab;
	protected AbstractRemoteCompileListingPreferenceTab ListingTab;
	protected AbstractRemoteCompileDiagnosticPreferenceTab DiagnosticTab;
	protected RemoteCompileOtherPreferenceTab OtherTab;
	private ICommonComposite[] tabs;
	/**
	 * One flag per tab, true once its stored values are in the controls. This keeps a tab from
	 * being loaded twice and captures its last values only once.
	 */
	boolean[] tabLoaded;
	private int tabIndex;
	
	public static String TRACEPREFIX = null;
	private Thread thread = null;
  
    /**
     * Constructor for this page.
     */
    public RemoteCompilePreferencePage(String title) 
    {
    	  super(title);
    	  initialize();
    }
    
	/**
	 * Constructor for RemoteCompilePreferencePage.
	 */
    public RemoteCompilePreferencePage() 
    {
    	  initialize();
    }
    
    private void initialize()
    {
    	// Static, so each new page overwrites the prefix for every instance.
    	TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    	// The constructing thread is recorded once and passed with every trace entry.
    	thread = Thread.currentThread();
    	
    	if (TPFCorePlugin.DEBUG)
    	{
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " entered RemoteCompilePreferencePage ()", 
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
                " exiting RemoteCompilePreferencePage ()", 
                300, 
                thread);
    	}
    }
    
	protected AbstractRemoteCompileGeneralPreferenceTab getGeneralTab()
	{
		return GeneralTab;
	}
	
	protected AbstractRemoteCompileListingPreferenceTab getListingTab()
	{
		return ListingTab;
	}
	
	protected AbstractRemoteCompileDiagnosticPreferenceTab getDiagnosticTab()
	{
		return DiagnosticTab;
	}
	
	protected RemoteCompileOtherPreferenceTab getOtherTab()
	{
		return OtherTab;
	}
	
	private void setGeneralTab(AbstractRemoteCompileGeneralPreferenceTab tab)
	{
		GeneralTab = tab;
	}
	
	private void setListingTab(AbstractRemoteCompileListingPreferenceTab tab)
	{
		ListingTab = tab;
	}
	
	private void setDiagnosticTab(AbstractRemoteCompileDiagnosticPreferenceTab tab)
	{
		DiagnosticTab = tab;
	}
	
	private void setOtherTab(RemoteCompileOtherPreferenceTab tab)
	{
		OtherTab = tab;
	}
		
    protected Control createContents(Composite parent) 
    {
    	if (TPFCorePlugin.DEBUG)
    	{
	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
	        " entered createContents(Composite parent)", 
	        300, 
	        thread);
    	}
    	
    	tabFolder = new TabFolder(parent, SWT.NONE);
    	
        // ADD GENERAL TAB
    	TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.General")); //$NON-NLS-1$
        
        tabs[0] = new RemoteCompileGeneralPreferenceTab(this);
        tab.setControl(tabs[0].createControl(tabFolder));
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing")); //$NON-NLS-1$
        tabs[1] = new RemoteCompileListingPreferenceTab(this);
        tab.setControl(tabs[1].createControl(tabFolder));
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic")); //$NON-NLS-1$
        tabs[2] = new RemoteCompileDiagnosticPreferenceTab(this);
        tab.setControl(tabs[2].createControl(tabFolder));
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other")); //$NON-NLS-1$
        setOtherTab(new RemoteCompileOtherPreferenceTab(this));
        tabs[3] = getOtherTab();
        tab.setControl(tabs[3].createControl(tabFolder));
        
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
	   
	    if (TPFCorePlugin.DEBUG)
	    {
	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
	        " exiting createContents(Composite parent)", 
	        300, 
	        thread);
	    }
	    
	    Dialog.applyDialogFont(tabFolder);
		return tabFolder;
    }
    
	private void initPersistence()
	{
	    if (TPFCorePlugin.DEBUG)
	    {
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " entered initPersistence ()", 
		          	              300, 
		          	              thread);
	    }

	    // One level only, holding the tab ID, so setID(1) yields just that ID.
	    IDArray = new String[1];
		
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
	    // This link is what loadLinkValue reads from in performDefaults.
	    prefManager.setLink(defaultManager);
	    
	    if (TPFCorePlugin.DEBUG)
	    {	 
	      TPFCorePlugin.writeTrace(this.getClass().getName(), 
                " exiting initPersistence ()", 
                300, 
                thread);
	    }
	}

	private void loadValues() 
	{
		if (TPFCorePlugin.DEBUG)
		{
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " entered loadValues()", 
    			          	      300, thread);
		}

		loadTab(tabIndex);
		
		if (TPFCorePlugin.DEBUG)
		{
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " exiting loadValues()", 
    			          	      300, thread);
		}
	}

	/**
	 * Load the stored values of tab i into its controls. Used by loadValues for the current
	 * tab and by loadAllTabs for every tab not yet loaded.
	 */
	private void loadTab(int i)
	{
		// set the TabID 
	    TabID = tabs[i].getID();
	    // set the list for the tab page
	    list = tabs[i].getList();
		// setup the IDArray so we can get the correct list of values
		setIDArray();	
		
		// The order is load, then enable-state validation, then saving last values, so the
		// last-values snapshot holds the stored settings rather than blank controls.
		prefManager.load(this);
		
		// validate that the enable state is correct for the controls
		tabs[i].validateEnableState();
		
		// save the loaded values to the tab last values for reset to last values button
		tabs[i].saveToLastValues();
		
		// set a flag that this tab is loaded
		tabLoaded[i] = true;
	}
	
	protected boolean wantDefaultAndApplyButton() 
	{
	    if (TPFCorePlugin.DEBUG)
	    {
		  TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	          " entered and exiting wantDefaultAndApplyButton()", 
		          	              300, 
		          	              thread);
	    }

	  return true;
	}
  
    /**
     * Used if the user hits Apply
     */
    protected void performApply() {
      if (TPFCorePlugin.DEBUG)
      {
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	          	                " entered performApply()", 
          	                    300, 
          	                    thread);
      }
      
      // save the values that have changed
      performOk();
     	
   	  if (TPFCorePlugin.DEBUG)
      {
     	TPFCorePlugin.writeTrace(this.getClass().getName(), 
	          	                " entered performApply()", 
          	                    300, 
          	                    thread);
      }
    }
    
    /**
     * Used if the user hits Default
     */
    protected void performDefaults() 
    {
  	  if (TPFCorePlugin.DEBUG)
      {
     	TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                " entered performDefaults()", 
                                300, 
                                thread);
      }
     	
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
		  
          // Reads from the manager linked in initPersistence rather than the stored preferences.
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
	    
     	if (TPFCorePlugin.DEBUG)
        {
     	  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                  " exiting performDefaults()", 
                                  300, 
                                  thread);
        }
    }
    
    /**
     * Used if the user hits OK
     */
    public boolean performOk() 
    {
    	if (TPFCorePlugin.DEBUG)
        {
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                " entered performOk ()", 
                                300, 
                                thread);
        }
    	
    	
    	// Only the current tab is verified; the other tabs are saved without a check.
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
    		
    		 if (TPFCorePlugin.DEBUG)
             {
    		   TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                    " exiting performOk ()", 
                                    300, 
                                    thread);
             }
    		return true;
    	}
    	
    	if (TPFCorePlugin.DEBUG)
        {
    	  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                " exiting performOk ()", 
                                300, 
                                thread);
        }
    	
    	return false;
    }
    
    private void loadAllTabs()
    {
    	for (int i=0; i<TABS; i++)
    	{  
    	  if (tabLoaded[i] == false)
    	  {
    		loadTab(i);
    	  }
    	}  
    }
    
    /**
    * Called when the user hits ok '
    * Runs some editor page veriffication
    */
    protected boolean verifyPageContents() 
    {
    	if (TPFCorePlugin.DEBUG)
    	{
    	  TPFCorePlugin.writeTrace(this.getClass().getName(), 
    			                  " entered verifyPageContents()", 
		            	          300, 
		            	          thread);
    	}

    	// A null message means the tab is valid. Otherwise its level-one text becomes the page
    	// error and OK is refused.
    	SystemMessage msg = tabs[tabIndex].verifyPageContents();
	
    	if (msg == null) 
	    {
    	  setErrorMessage(null);
	
		  if (TPFCorePlugin.DEBUG)
	      {
	    	TPFCorePlugin.writeTrace(this.getClass().getName(), 
	    			        	  " exiting verifyPageContents()", 
			            	      300, 
			            	      thread);
	      }
	
    	  return true;
	    }
    	else
	    {
		  String msgText = msg.getLevelOneText();
		  setErrorMessage(msgText);
		
		  if (TPFCorePlugin.DEBUG)
	      {
		    TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    	                " exiting verifyPageContents()", 
		    	                300, 
		    	                thread);
	      }
		    
		  return false;
	    }
    }
    
    private void handleSelection(Event e) 
    {
      if (TPFCorePlugin.DEBUG)
      { 
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                " entered handleSelection(Event e)", 
                                300, 
                                thread);
      }
      
      // clear the error Message
      setErrorMessage(null);
      
      Object source = e.item;
      
      // Only tab switches carry a TabItem; other selection events go no further.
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
        
        if (TPFCorePlugin.DEBUG)
        { 
          TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  " exiting handleSelection(Event e)", 
                  300, 
                  thread);
        }
      
        return;
      }
      
      if (TPFCorePlugin.DEBUG)
      { 
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
                          " exiting handleSelection(Event e)", 
                          300, 
                          thread);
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
  	  if (TPFCorePlugin.DEBUG)
      {
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	          	               " entered setIDArray()", 
	          	               300, 
	          	               thread);
      }

      // Needs IDArray from initPersistence; a null TabID throws here.
      IDArray[0] = new String(TabID);
      
 	  if (TPFCorePlugin.DEBUG)
      {
   	    TPFCorePlugin.writeTrace(this.getClass().getName(), 
	          	                " exiting setIDArray()", 
          	                    300, 
          	                    thread);
      }
	}

	/*
	 * Concatenate the values from the IDArray into the ID, highest level first
	 */
	public void setID(int level)
	{
		if (TPFCorePlugin.DEBUG)
		{
		    TPFCorePlugin.writeTrace(this.getClass().getName(), 
			          	            " entered setID(int level)", 
		          	                300, 
		          	                thread);
		}

		// Joins IDArray from index level-1 down to 0. With the one-slot array, level 1 gives the
		// tab ID and level 0 gives an empty ID. A level above IDArray.length throws, and null
		// slots append as "null".
		StringBuffer buff = new StringBuffer();
    	for (int i=(level - 1); i>=0; i--)
      	{
	      buff.append(IDArray[i]);
      	}
   	      	
		ID = new String(buff);
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), 
		          	                " exiting setID(int level)", 
	          	                    300, 
	          	                    thread);
		}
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
	  // Only Selection is registered on the tab folder in this class; FocusIn is accepted and
	  // ignored.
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
