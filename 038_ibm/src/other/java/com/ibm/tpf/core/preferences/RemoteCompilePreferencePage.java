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

public class RemoteCompilePreferencePage extends PreferencePage implements IWorkbenchPreferencePage,
                                                                           IPersistableWithIDArray,
                                                                           Listener
{

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// Member variables.
	// ///////////////////////////////////////////////////////////////////////////////////////////////

	// product-specific data
	private Vector list; // list of the complete ID's
	/**
	 * Current tab's ID, copied into IDArray[0] by setIDArray before every load, loadLinkValue or
	 * save call.
	 */
	private String TabID;
	/**
	 * Stays null until createContents runs initPersistence, so setIDArray, setID and resetIDArray
	 * need the page contents created first.
	 */
	private String[] IDArray = null;
	private String ID;

	/**
	 * Shared instance taken in initPersistence; it reads this page back through getList,
	 * getIDArray and setID.
	 */
	private PreferencePersistenceManager prefManager;

	// number of tabs on this page
	private static final int TABS = 4;

	private TabFolder tabFolder;
	protected RemoteCompileGeneralPreferenceTab GeneralTab;
	protected RemoteCompileListingPreferenceTab ListingTab;
	protected RemoteCompileDiagnosticPreferenceTab DiagnosticTab;
	protected RemoteCompileOtherPreferenceTab OtherTab;
	private ICommonComposite[] tabs;
	/**
	 * Lazy-load flags, one per tab; a tab's stored values are read only when it is first shown or
	 * when OK or Restore Defaults needs every tab.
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
	 * Constructor for RemoteCompilePreferencePage.
	 * 
	 * @param title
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

	/**
	 * Initializes the settings for this object.
	 * 
	 */
	private void initialize()
	{
		// Static, so every new instance of this page overwrites it; the value is ": " plus the
		// class name plus ": ".
		TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ")
				.toString();

		// The constructing thread is kept and passed with every trace call on this page.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered RemoteCompilePreferencePage ()", 300, thread);

		// Slot order must match the TabItem order in createContents, because
		// tabFolder.getSelectionIndex() is used directly as an index into these arrays.
		tabs = new ICommonComposite[TABS];
		this.tabLoaded = new boolean[TABS];
		for (int i = 0; i < TABS; i++)
			tabLoaded[i] = false;

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting RemoteCompilePreferencePage ()", 300, thread);
	}

	/**
	 * Create the "General" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createGeneralTab(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered createGeneralTab(Composite parent)", 300, thread);

		// The tab object is set before createControl because the getter returns it, and the page
		// keeps it in tabs[0].
		setGeneralTab(new RemoteCompileGeneralPreferenceTab(this));

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting createGeneralTab(Composite parent)", 300, thread);
		// The tab object is created afresh each time, replacing any earlier one.
		return getGeneralTab().createControl(parent);
	}

	/**
	 * Create the "Listing" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createListingTab(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered createListingTab(Composite parent)", 300, thread);

		// The tab object is set before createControl because the getter returns it, and the page
		// keeps it in tabs[1].
		setListingTab(new RemoteCompileListingPreferenceTab(this));

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting createListingTab(Composite parent)", 300, thread);

		return getListingTab().createControl(parent);
	}

	/**
	 * Create the "Diagnostic" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createDiagnosticTab(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered createDiagnosticTab(Composite parent)", 300, thread);

		// The tab object is set before createControl because the getter returns it, and the page
		// keeps it in tabs[2].
		setDiagnosticTab(new RemoteCompileDiagnosticPreferenceTab(this));

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting createDiagnosticTab(Composite parent)", 300, thread);
		return getDiagnosticTab().createControl(parent);
	}

	/**
	 * Create the "Other" tab's contents
	 * 
	 * @param parent the parent composite to contain the group
	 **/
	protected Control createOtherTab(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered createOtherTab(Composite parent)", 300, thread);
		// The tab object is set before createControl because the getter returns it, and the page
		// keeps it in tabs[3].
		setOtherTab(new RemoteCompileOtherPreferenceTab(this));
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					"exiting createOtherTab(Composite parent)", 300, thread);
		return getOtherTab().createControl(parent);
	}

	/**
	 * getter for the GeneralTab member variable
	 */
	protected RemoteCompileGeneralPreferenceTab getGeneralTab()
	{

		return GeneralTab;
	}

	/**
	 * getter for the ListingTab member variable
	 */
	protected RemoteCompileListingPreferenceTab getListingTab()
	{

		return ListingTab;
	}

	/**
	 * getter for the DiagnosticTab member variable
	 */
	protected RemoteCompileDiagnosticPreferenceTab getDiagnosticTab()
	{

		return DiagnosticTab;
	}

	/**
	 * getter for the OtherTab member variable
	 */
	protected RemoteCompileOtherPreferenceTab getOtherTab()
	{

		return OtherTab;
	}

	/**
	 * setter for the GeneralTab member variable
	 */
	private void setGeneralTab(RemoteCompileGeneralPreferenceTab tab)
	{

		GeneralTab = tab;
	}

	/**
	 * setter for the ListingTab member variable
	 */
	private void setListingTab(RemoteCompileListingPreferenceTab tab)
	{

		ListingTab = tab;
	}

	/**
	 * setter for the DiagnosticTab member variable
	 */
	private void setDiagnosticTab(RemoteCompileDiagnosticPreferenceTab tab)
	{

		DiagnosticTab = tab;
	}

	/**
	 * setter for the OtherTab member variable
	 */
	private void setOtherTab(RemoteCompileOtherPreferenceTab tab)
	{

		OtherTab = tab;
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
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered createContents(Composite parent)", 300, thread);

		tabFolder = new TabFolder(parent, SWT.NONE); // parent for all tabs.

		TabItem tab;

		// General Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.General"));
		Control generalComposite = createGeneralTab(tabFolder);
		// Only the first tab's preferred size is measured, and it sets the initial folder size.
		Point generalCompositeSize = generalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tab.setControl(generalComposite);
		tabFolder.setSize(generalCompositeSize);
		// Index 0 here must match the first TabItem added; later tabs follow in the same order.
		tabs[0] = this.getGeneralTab();

		// Listing Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing"));
		tab.setControl(createListingTab(tabFolder));
		tabs[1] = this.getListingTab();

		// Diagnostic Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic"));
		tab.setControl(createDiagnosticTab(tabFolder));
		tabs[2] = this.getDiagnosticTab();

		// Other Tab
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other"));
		tab.setControl(createOtherTab(tabFolder));
		tabs[3] = this.getOtherTab();

		// Assumes a tab is selected; the index goes straight into tabLoaded and tabs below.
		tabIndex = tabFolder.getSelectionIndex();

		// init and load data for the current tab if it hasn't been loaded yet.
		initPersistence();
		// initPersistence must come first: loadValues uses prefManager and writes into IDArray.
		if (!tabLoaded[tabIndex])
			loadValues();

		// add listener for the tabFolder
		tabFolder.addListener(SWT.Selection, this);

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting createContents(Composite parent)", 300, thread);

		// Fonts are applied after every tab control exists, so all of them get the dialog font.
		Dialog.applyDialogFont(tabFolder);

		return tabFolder;
	}

	/**
	 * Initializes the persistent storage information for the preference page.
	 */
	private void initPersistence()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered initPersistence ()", 300, thread);

		// One slot only, because setIDArray fills just index 0; a level above 1 passed to setID
		// would run past the array.
		IDArray = new String[1];

		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();

		// The default manager is linked before any load, loadLinkValue or save from this page.
		prefManager.setLink(defaultManager);

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting initPersistence ()", 300, thread);
	}

	/**
	 * Load the data values of the current tab.
	 */
	private void loadValues()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered loadValues()", 300, thread);

		// TabID, list and IDArray must point at this tab before prefManager.load, since the
		// manager reads them back from this page.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
		prefManager.load(this);
		tabs[tabIndex].validateEnableState();
		// The loaded values become the tab's last values, taken after the enable state is settled.
		tabs[tabIndex].saveToLastValues();
		tabLoaded[tabIndex] = true;

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting loadValues()", 300, thread);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#wantDefaultAndApplyButton()
	 */
	protected boolean wantDefaultAndApplyButton()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered and exiting wantDefaultAndApplyButton()", 300, thread);
		// Asks JFace for the Restore Defaults and Apply buttons.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performApply()", 300,
					thread);

		// The boolean result is dropped: a failed check leaves the error message shown and nothing
		// saved.
		performOk();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performApply()", 300,
					thread);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performDefaults()", 300,
					thread);

		// Unvisited tabs are loaded first, so each has its stored values and last values before
		// defaults overwrite the widgets.
		loadAllTabs();
		for (int i = 0; i < TABS; i++)
		{
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setIDArray();
			// Reads each tab's values through the linked manager; last values are not updated
			// here.
			prefManager.loadLinkValue(this);
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}

		// Points TabID, list and IDArray back at the visible tab after the loop left them on the
		// last tab.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performDefaults()", 300,
					thread);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered performOk ()", 300, thread);

		// Only the currently selected tab is checked; other tabs are saved without their own
		// check.
		if (verifyPageContents())
		{
			// Tabs never shown are loaded first, so saving them writes stored values rather than
			// unfilled widgets.
			loadAllTabs();
			for (int i = 0; i < TABS; i++)
			{
				tabs[i].isChanged();
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				// Each tab is saved under its own ID, set just above.
				prefManager.save(this);
			}

			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300,
						thread);
			return true;
		}
		else
		{
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting performOk ()", 300,
						thread);
			// False keeps the preference dialog open with the error shown.
			return false;
		}
	}

	/**
	 * Loads all tabs that have not already been loaded.
	 */
	private void loadAllTabs()
	{
		for (int i = 0; i < TABS; i++)
		{
			// Like loadValues, validateEnableState is called for tabs loaded here.
			if (!tabLoaded[i])
			{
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
	 * Checks that an error is not present on the page.
	 */
	protected boolean verifyPageContents()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300,
					thread);

		// A null message means the current tab has no error; any other message blocks the save.
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						" exiting verifyPageContents()", 300, thread);
			return true;
		}

		String msgText = msg.getLevelOneText();
		// Displays the message.
		setErrorMessage(msgText);
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300,
					thread);
		return false;
	}

	/**
	 * Switches tabs if a new selection is made.
	 * 
	 * @param e the Event object used in the switch
	 */
	private void handleSelection(Event e)
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" entered handleSelection(Event e)", 300, thread);

		// Any earlier error is cleared on every selection event, even when the item is not a
		// TabItem.
		setErrorMessage(null);

		if (e.item instanceof TabItem)
		{
			tabIndex = tabFolder.getSelectionIndex();
			// Values are loaded only the first time a tab is shown, so edits made on it earlier
			// are kept.
			if (!tabLoaded[tabIndex])
				loadValues();
		}

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(),
					" exiting handleSelection(Event e)", 300, thread);
	}

	/**
	 * Subroutine called when a widget is modified.
	 */
	private void handleModify(Event e)
	{
		// createContents registers only for SWT.Selection, so this runs only for Modify events
		// sent to this listener from elsewhere.
		setErrorMessage(null);
	}

	/**
	 * Sets the array of ID's, using the ID of the current tab.
	 */
	protected void setIDArray()
	{
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setIDArray()", 300, thread);

		// new String(TabID) throws NullPointerException if a tab's getID returned null.
		IDArray[0] = new String(TabID);
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setIDArray()", 300, thread);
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
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered setID(int level)", 300,
					thread);

		StringBuffer buff = new StringBuffer();
		// Entries are joined from index level - 1 down to 0: with {"X", "Y"} and level 2 the ID is
		// "YX"; level 1 gives just the tab ID.
		for (int i = level - 1; i >= 0; i--)
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting setID(int level)", 300,
					thread);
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
		// The array itself is returned, so changes by the caller go straight into the page's
		// state.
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
		// Entries at index level and above are set to null; a level of IDArray.length or more
		// clears nothing.
		for (int i = level; i < IDArray.length; i++)
			IDArray[i] = null;
	}
}
