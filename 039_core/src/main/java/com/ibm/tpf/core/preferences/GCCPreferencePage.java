/*
 * Hosts three GCC option tabs in a tab folder and persists each one through a single
 * PreferencePersistenceManager, acting itself as the persistable object. Before each load or save,
 * the page points its shared TabID, list and one-entry ID array at one tab, so the manager, given
 * this page, works on that tab's items. Tabs are loaded lazily on first selection, tracked by
 * tabLoaded. Defaults, OK and Apply first load every tab not yet visited, so no tab is reset or
 * saved from widgets that were never filled. OK and Apply save all three tabs.
 */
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GCCPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray, Listener
{
	/**
	 * list, TabID and IDArray describe whichever tab was set up last; each load, default or save
	 * step overwrites them.
	 */
	private Vector list;
	private String TabID;
	/**
	 * Holds a single entry, the current tab's ID. It is allocated in initPersistence, so
	 * setIDArray cannot run before that.
	 */
	private String[] IDArray = null;
	private String ID;
	
	private PreferencePersistenceManager prefManager;
	
	private final static int TABS = 3;
	
	private TabFolder tabFolder;

	private GCCOtherTab otherTab;
	private GCCDiagnosticTab diagnosticTab;
	private GCCGeneralTab generalTab;

	private ICommonComposite[] tabs;

	/**
	 * Indexes match the tabs array: 0 general, 1 diagnostic, 2 other.
	 */
	boolean[] tabLoaded;
	
	/**
	 * Index of the selected tab; it drives lazy loading and decides which tab verifyPageContents
	 * checks.
	 */
	private int tabIndex;

	public static String TRACEPREFIX = null;

	private Thread thread = null;
	 
	public GCCPreferencePage() {
		super();

		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

		thread = Thread.currentThread();
	    if (TPFCorePlugin.DEBUG)
        TPFCorePlugin.writeTrace(
                this.getClass().getName(),
                "entered GCCPreferencePage ()", 300, thread);
		
		tabs = new ICommonComposite[3];
		tabLoaded = new boolean[3];
		
		for (int i = 0; i < TABS; i++) {
			tabLoaded[i] = false;
		}
		
		if (TPFCorePlugin.DEBUG)
	       TPFCorePlugin.writeTrace(
	               this.getClass().getName(),
	               "exiting GCCPreferencePage ()", 300, thread);
	}

	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {

		tabFolder = new TabFolder(parent, SWT.NULL);

		// create the tabs
		createTabs();

		// display General tab's contents
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.General_7"));
		tab.setControl(generalTab.createControl(tabFolder));
		tabs[0] = generalTab;

		// display Diagnostic tab's contents
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.Diagnostic_8"));
		tab.setControl(diagnosticTab.createControl(tabFolder));
		tabs[1] = diagnosticTab;

		// display Other tab's contents
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("GCCPreferencePage.Other_9"));
		tab.setControl(otherTab.createControl(tabFolder));
		tabs[2] = otherTab;
		
		// Read after all three items exist, so it can serve as an index into tabs.
		tabIndex = tabFolder.getSelectionIndex();	// get currently selected tab
		
		// Must come before loadValues, which writes into the ID array created here.
		initPersistence();
		if (!tabLoaded[tabIndex])
			loadValues();
		
		tabFolder.addListener(SWT.Selection, this);     // set up listener for selected tabs
		
		Dialog.applyDialogFont(tabFolder);

		return tabFolder;		
	}
	
	/**
	 * Set values on currently selected tab.
	 */
	private void loadValues() {
		// These three steps must come before load, because the manager is handed this page and
		// gets the current tab's data from it.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
		prefManager.load(this);
		// Enable state is set from the loaded values before the snapshot, so isChanged starts from
		// the stored values.
		tabs[tabIndex].validateEnableState();
		tabs[tabIndex].saveToLastValues();
		tabLoaded[tabIndex] = true;
	}
	

	
	/**
	 * Puts the current tab ID into the ID array.
	 */
	protected void setIDArray()
	{
		// Overwrites the only slot with the selected tab's ID.
		IDArray[0] = new String(TabID);
	}
	
	
	private void initPersistence()
	{
		IDArray = new String[1];

		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		
		// Linking the default manager gives loadLinkValue in performDefaults its source.
		prefManager.setLink(defaultManager);
	}

	// create the tabs...does not load the values
	private void createTabs()
	{
		generalTab = new GCCGeneralTab(this);
		diagnosticTab = new GCCDiagnosticTab(this);
		otherTab = new GCCOtherTab(this);
	}

	
	protected boolean wantDefaultAndApplyButton()
	{
		return true;
	}
	
	/**
	 * Method declared on PreferencePage
	 */
	protected void performApply() {
		performOk();
	}
	

	// replace values in tabs with default values
	protected void performDefaults()
	{
		// Loading unvisited tabs first snapshots their stored values, so once defaults replace the
		// widgets, isChanged reports the difference.
		loadAllTabs();
		for (int i = 0; i < TABS; i++) {
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setIDArray();
			// No saveToLastValues follows, so the defaults count as changes until they are saved.
			prefManager.loadLinkValue(this);
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}
		// Points the shared fields back at the selected tab after the loop.
		TabID = tabs[tabIndex].getID();	
		list = tabs[tabIndex].getList();
		setIDArray();
	}

	// load all tabs that have not yet been visited
	private void loadAllTabs()
	{
		for (int i = 0; i < TABS; i++) {
			if (!tabLoaded[i]) {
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
	
	

	public boolean performOk() {
    	// Only the currently selected tab is verified.
    	if (verifyPageContents())
    	{
    		
    		loadAllTabs();
    		for (int i = 0; i < TABS; i++) {
				// The result is ignored. When a tab differs, this call re-snapshots it, so its
				// last values match what is about to be saved. Each tab is saved whether it
				// changed or not.
				tabs[i].isChanged();	// needed to set saveToLastValues on all tabs
    			TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.save(this);
    		}

    		return true;
    	}
    	return false;
	}
	
	private boolean verifyPageContents()
	{
		// A null message means the tab is valid; otherwise its level-one text becomes the page
		// error and saving stops.
		SystemMessage msg = tabs[tabIndex].verifyPageContents();

        if (msg == null) {
        	setErrorMessage(null);
        	return true;
        }
        
        String msgText = msg.getLevelOneText();
        setErrorMessage(msgText);			// display at top of property/preference page
        return false;
	}
	
	private void handleSelection(Event e) {
		setErrorMessage(null);
		// Selection events also arrive from the tabs, which forward their own widget events; only
		// events whose item is a TabItem switch tabs.
		if (e.item instanceof TabItem) {
			tabIndex = tabFolder.getSelectionIndex();
			if (!tabLoaded[tabIndex])
				loadValues();
		}			
	}
	
	private void handleModify(Event e) {
		setErrorMessage(null);
	}
	
	
	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		
		// Joins IDArray entries from index level-1 down to 0. Level 1 therefore yields just the
		// current tab ID, for example "com.ibm.tpf.core.GCCOther" for the Other tab.
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);	
	}
	
	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}
	
	
	public String getID()
	{
		return ID;
	}
	
	public Vector getList()
	{
		return list;
	}
	
	public void handleEvent(Event event)
	{
		switch(event.type) {
			case SWT.Selection:
				handleSelection(event);
				break;
			case SWT.Modify:
				handleModify(event);
				break;
			default:
				break;
		}
	}
	
	/**
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level)
	{
		// Clears entries from level onward. With a one-entry array, level 0 clears the tab ID and
		// any level of 1 or more changes nothing.
		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}	
}
