package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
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
 * Preference page with three tabs that are loaded lazily. The page itself is the persistable
 * handed to prefManager. Before each load or save, list, TabID and IDArray are pointed at one tab,
 * so that retargeting must come before every prefManager call.
 */
public class GCCPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, IPersistableWithIDArray, Listener {
	private Vector list;
	private String TabID;
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	
	// need 3 tabs
	private static final int TABS = 3;
	private TabFolder tabFolder;
	private GCCOtherTab otherTab;
	private GCCDiagnosticTab diagnosticTab;
	private GCCGeneralTab generalTab;
	private ICommonComposite[] tabs;
	/**
	 * Prevents a later visit to a tab from reloading stored values over the user's unsaved edits.
	 */
	boolean[] tabLoaded; // keeps track of which tab is loaded.
	private int tabIndex;
	
	// tracing facility
	public static String TRACEPREFIX = null; // prefix for tracing for this class
	
	private Thread thread = null;

	public GCCPreferencePage() {
	
		// Initialise the prefix for tracing
		TRACEPREFIX =  new String(": " + getClass().getName() + ": ");
		// Obtain the current thread
    		thread = Thread.currentThread();    
    		
		// Write entering constructor to the trace file   			
    		if (TPFCorePlugin.DEBUG)
		TPFCorePlugin.writeTrace(getClass().getName(), "entered GCCPreferencePage ()",
			300, thread);  	
		
		// TABS must match the tabs built in createContents. Index 0 is general, 1 is diagnostic
		// and 2 is other.
		tabs = new ICommonComposite[TABS];
		tabLoaded = new boolean[TABS];
		for (int i = 0 ; i < TABS; i++) {
			tabLoaded[i] = false;
		}
		
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting GCCPreferencePage ()",
				300, thread);  
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		// The tab objects must exist before their controls are created below.
		createTabs();
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.General_7")); //$NON-NLS-1$
		tab.setControl(generalTab.createControl(tabFolder));
		tabs[0] = generalTab;
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.Diagnostic_8")); //$NON-NLS-1$
		tab.setControl(diagnosticTab.createControl(tabFolder));
		tabs[1] = diagnosticTab;
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.Other_9")); //$NON-NLS-1$
		tab.setControl(otherTab.createControl(tabFolder));		
		tabs[2] = otherTab;
		tabIndex = tabFolder.getSelectionIndex();
		// This must run before loadValues, which uses prefManager and writes IDArray[0].
		initPersistence();
		if (! tabLoaded[tabIndex]) {
			loadValues();
		}
		
		// The listener is added after the first load, so the initial selection does not trigger a
		// second load.
		tabFolder.addListener(SWT.Selection, this);
		
		Dialog.applyDialogFont(tabFolder);
		return tabFolder;
	}

	/**
	 * Order matters: target the tab, load the stored values, set the enable state from those
	 * values, and only then snapshot for change detection.
	 */
	private void loadValues() {
		// add the tab information to the PreferencePage data structures
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
		// call the persistence manager to get the data.
		prefManager.load(this);
        tabs[tabIndex].validateEnableState();
        // Save the current values so that we can determine if they
        // change for this tab
        tabs[tabIndex].saveToLastValues();
        tabLoaded[tabIndex] = true;
	}
	
	/**
	 * Copies the current tab ID into the ID array.
	 */
	protected void setIDArray() {
		// IDArray has length 1, so only slot 0 is ever set. This throws a NullPointerException if
		// called before initPersistence.
		IDArray[0] = new String(TabID);
	}

	private void initPersistence() {
		IDArray = new String[1];
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager
				.getInstance();
		prefManager.setLink(defaultManager);
	}

	private void createTabs() {
		generalTab = new GCCGeneralTab(this);
		diagnosticTab = new GCCDiagnosticTab(this);
		otherTab = new GCCOtherTab(this);
	}

	protected boolean wantDefaultAndApplyButton() {
		return true;
	}

	protected void performApply() {
		performOk();
	}
	
	/**
	 * Defaults are applied to every tab, not just the visible one. Nothing is stored until OK or
	 * Apply. The shared fields are afterwards retargeted to the current tab.
	 */
	protected void performDefaults() {
		loadAllTabs();
		for (int i = 0; i < TABS; i++){
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setIDArray();
			// Load the default values from the linked manager
			prefManager.loadLinkValue(this);
			// Ensure that the enable state correponds to the default values
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
	}
	
	/**
	 * Loads any tab never shown, so a save or a default reset writes each tab from its stored
	 * values rather than from empty controls.
	 */
	private void loadAllTabs() {
		for (int i = 0; i < TABS; i++) {
			if (! tabLoaded[i]) {
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
			    prefManager.load(this);
			    tabs[i].validateEnableState();
			    tabs[i].saveToLastValues();
			    tabLoaded[i] = true;
			}
		}
	}
	
	/**
	 * Saves the state of all tabs.
	 */
	public boolean performOk() {
		
		// Only the currently selected tab is verified.
		if (verifyPageContents()) {
			loadAllTabs();
			for (int i = 0; i < TABS; i++) {
				// Update the tab's last values
				tabs[i].isChanged();
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.save(this);
			}
			return true;
		}
		return false;
	}

	
	
	private boolean verifyPageContents() {
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if (msg == null) {
			setErrorMessage(null);
			return true;
		} else {
			String msgText = msg.getLevelOneText(); 
			setErrorMessage(msgText);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level) {
		// Joins IDArray from slot level-1 down to 0. For example, level 2 with {"A","B"} gives
		// "BA". With a length-1 array, any level above 1 throws ArrayIndexOutOfBoundsException.
		StringBuffer buff = new StringBuffer();
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}

	public String[] getIDArray() {
		return IDArray;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
	 */
	public String getID() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
	 */
	public Vector getList() {
		return list;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// The tabs forward their own widget events here too, so selections can come from
		// checkboxes as well as the tab folder.
		switch (event.type) {
		case SWT.Modify:
			handleModify(event);
			break;
		case SWT.Selection:
			handleSelection(event);
			break;
		}  
	}
	
	   /**
	     * This method handles the event occurring when a widget is selected
	     * @param e
	     */
	    private void handleSelection(Event e)
	    {
	    		setErrorMessage(null);
	    	    // Only tab-folder selections carry a TabItem, so checkbox selections just clear
	    	    // the error message.
	    	    if (e.item instanceof TabItem) {
	    	        tabIndex = tabFolder.getSelectionIndex();
            	        if (!tabLoaded[tabIndex]) {
            	        	loadValues();
            	        }
            
     	    }
	    }
	    
	    
	    /**
	     * This method handles the event occurring when a widget has its contents
	     * modified in some way.
	     * @param e
	     */
	    private void handleModify(Event e)
	    {
		    	setErrorMessage(null);
	    }
	    
	    /**
	     * Removes items from the ID Array starting at the given level.
	     * @param level
	     */
	    public void resetIDArray(int level)
	    {
	        for (int i = level; i < IDArray.length; i++) 
	            IDArray[i] = null;
	    }
}
