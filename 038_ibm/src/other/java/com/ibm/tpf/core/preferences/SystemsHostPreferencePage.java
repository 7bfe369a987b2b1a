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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SystemsHostPreferencePage extends PreferencePage implements IWorkbenchPreferencePage,
                                                                         IPersistableWithIDArray,
                                                                         Listener
{

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// Member variables.
	// ///////////////////////////////////////////////////////////////////////////////////////////////

	// product-specific data
	private Vector list; // list of the complete ID's
	/**
	 * Current tab's ID, copied into IDArray[0] before each load, loadLinkValue or save call.
	 */
	private String TabID;
	/**
	 * Null until createContents runs initPersistence.
	 */
	private String[] IDArray = null;
	private String ID;

	private PreferencePersistenceManager prefManager;

	// number of tabs on this page
	private static final int TABS = 2;

	private TabFolder tabFolder;
	protected ProjectPreferencesSystemTab systemTab;
	protected ProjectPreferencesHostTab hostTab;
	private ICommonComposite[] tabs;
	/**
	 * Lazy-load flags; a tab's stored values are read only on first display or when OK or Restore
	 * Defaults needs every tab.
	 */
	boolean[] tabLoaded;
	private int tabIndex;

	//debug
	public static String TRACEPREFIX = null;
	private Thread thread = null;

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor for SystemsHostPreferencePage.
	 * 
	 * @param title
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

	/**
	 * Initializes the settings for this object.
	 * 
	 */
	private void initialize()
	{
		// Static and overwritten by every instance: ": " plus the class name plus ": ".
		TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ")
				.toString();

		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered SystemsHostPreferencePage ()", 300, thread);

		// Slot order must match the TabItem order, because the folder's selection index indexes
		// these arrays.
		tabs = new ICommonComposite[TABS];
		this.tabLoaded = new boolean[TABS];
		for (int i = 0; i < 2; i++)
			tabLoaded[i] = false;

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting SystemsHostPreferencePage ()", 300, thread);
	}

	/**
	 * Create the top level composite holding all of the entry field widgets.
	 * 
	 * @param parent the parent widget
	 * 
	 * @return Control The composite widget that contains the entire page
	 */
	protected Control createContents(Composite parent)
	{
		tabFolder = new TabFolder(parent, SWT.NONE); // parent for all tabs.

		TabItem tab;

		// Systems Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("SystemsHostPreferencePage.Systems_7"));
		Control systemComposite = createSystemTab(tabFolder);
		// Only the system tab's preferred size sets the initial folder size.
		Point systemCompositeSize = systemComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tab.setControl(systemComposite);
		tabFolder.setSize(systemCompositeSize);
		// Index 0 must stay the first TabItem, and index 1 the second.
		tabs[0] = this.getSystemTab();

		// Host Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("SystemsHostPreferencePage.Host_8"));
		tab.setControl(createHostTab(tabFolder));
		tabs[1] = this.getHostTab();

		// Assumes a tab is selected; the index is used directly below.
		tabIndex = tabFolder.getSelectionIndex();

		// init and load data for the current tab if it hasn't been loaded yet.
		initPersistence();
		// initPersistence must run first, because loadValues needs prefManager and IDArray.
		if (!tabLoaded[tabIndex])
			loadValues();

		// add listener for the tabFolder
		tabFolder.addListener(SWT.Selection, this);

		Dialog.applyDialogFont(tabFolder);

		return tabFolder;
	}

	/**
	 * Initializes the persistent storage information for the preference page.
	 */
	private void initPersistence()
	{
		// One slot, matching setIDArray, which fills only index 0.
		IDArray = new String[1];

		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();

		prefManager.setLink(defaultManager);
	}

	/**
	 * Load the data values of the current tab.
	 */
	private void loadValues()
	{
		// The current tab's ID and list must be set before prefManager.load reads them back
		// through this page.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
		prefManager.load(this);
		tabs[tabIndex].validateEnableState();
		// The freshly loaded values become the tab's last values.
		tabs[tabIndex].saveToLastValues();
		tabLoaded[tabIndex] = true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#wantDefaultAndApplyButton()
	 */
	protected boolean wantDefaultAndApplyButton()
	{
		// Asks JFace for the Restore Defaults and Apply buttons.
		return true;
	}

	/**
	 * Create the "System" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createSystemTab(Composite parent)
	{
		setSystemTab(new ProjectPreferencesSystemTab(this));
		return getSystemTab().createControl(parent);
	}

	/**
	 * Create the "Host" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createHostTab(Composite parent)
	{
		setHostTab(new ProjectPreferencesHostTab(this));
		return getHostTab().createControl(parent);
	}

	/**
	 * getter for the SystemTab member variable
	 */
	protected ProjectPreferencesSystemTab getSystemTab()
	{
		return systemTab;
	}

	/**
	 * getter for the HostTab member variable
	 */
	protected ProjectPreferencesHostTab getHostTab()
	{
		return hostTab;
	}

	/**
	 * setter for the SystemTab member variable
	 */
	private void setSystemTab(ProjectPreferencesSystemTab tab)
	{
		systemTab = tab;
	}

	/**
	 * setter for the HostTab member variable
	 */
	private void setHostTab(ProjectPreferencesHostTab tab)
	{
		hostTab = tab;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply()
	{
		// The result is dropped; on a failed check the error stays and nothing is saved.
		performOk();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults()
	{
		// Every tab is loaded first, so each has stored and last values before defaults replace
		// them.
		loadAllTabs();
		for (int i = 0; i < TABS; i++)
		{
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setIDArray();
			prefManager.loadLinkValue(this);
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}

		// Points TabID, list and IDArray back at the visible tab after the loop.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
	}

	/**
	 * Loads all tabs that have not already been loaded.
	 */
	private void loadAllTabs()
	{
		for (int i = 0; i < TABS; i++)
		{
			if (!tabLoaded[i])
			{
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.load(this);
				// validateEnableState is not called for tabs loaded here.
				tabs[i].saveToLastValues();
				tabLoaded[i] = true;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		// Only the selected tab is checked; false keeps the dialog open.
		if (verifyPageContents())
		{
			// Tabs never shown are loaded first, so their stored values are what gets saved.
			loadAllTabs();
			for (int i = 0; i < TABS; i++)
			{
				tabs[i].isChanged();
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.save(this);
			}
			return true;
		}
		else
			return false;

	}

	/**
	 * Checks that an error is not present on the page.
	 */
	protected boolean verifyPageContents()
	{
		// A null message means the selected tab has no error.
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		else
		{ // displays the message.
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
	}

	/**
	 * Switches tabs if a new selection is made.
	 * 
	 * @param e the Event object used in the switch
	 */
	private void handleSelection(Event e)
	{
		setErrorMessage(null);

		if (e.item instanceof TabItem)
		{
			tabIndex = tabFolder.getSelectionIndex();
			// Values are loaded only on the first visit, so earlier edits are kept.
			if (!tabLoaded[tabIndex])
				loadValues();
		}
	}

	/**
	 * Subroutine called when a widget is modified.
	 */
	private void handleModify(Event e)
	{
		// Only Selection is registered in createContents, so this runs only for Modify events sent
		// here from elsewhere.
		setErrorMessage(null);
	}

	/**
	 * Sets the array of ID's, using the ID of the current tab.
	 */
	protected void setIDArray()
	{
		// Throws NullPointerException if the tab's ID is null or initPersistence has not run yet.
		IDArray[0] = new String(TabID);
	}

	/************************************************************
	 * Gets and Sets *
	 ************************************************************/

	/**
	 * Sets the complete ID of the current tab.
	 * 
	 * @param level the number of valid entries in the IDArray
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		// Joined from the highest index down: {"X", "Y"} at level 2 gives "YX"; level 1 gives the
		// tab ID.
		for (int i = level - 1; i >= 0; i--)
			buff.append(IDArray[i]);
		ID = new String(buff);
	}

	/**
	 * Returns the complete list of the ID's.
	 * 
	 * @return Vector the complete list of the ID's.
	 */
	public Vector getList()
	{
		return list;
	}

	/**
	 * Returns the ID array used to find the ID of the currently selected tab.
	 * 
	 * @return String[] the array used to find the ID of the currently selected tab.
	 */
	public String[] getIDArray()
	{
		// The array itself is returned, not a copy.
		return IDArray;
	}

	/**
	 * Returns the ID of the currently selected tab.
	 * 
	 * @return String the ID of the currently selected tab.
	 */
	public String getID()
	{
		return ID;
	}

	/************************************************************
	 * IWorkbenchPreferencePage functions *
	 ************************************************************/

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{}

	/************************************************************
	 * Listener functions *
	 ************************************************************/

	/**
	 * Processes events pertaining to this page.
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
		}

	}

	/************************************************************
	 * IPersistableWithIDArray functions *
	 ************************************************************/

	/*
	 * (non-Javadoc)
	 * @see IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level)
	{
		// Clears the entries from index level up; a level at or beyond the length clears nothing.
		for (int i = level; i < IDArray.length; i++)
			IDArray[i] = null;
	}
}
