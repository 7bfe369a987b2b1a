package com.ibm.tpf.core.preferences;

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

/**
 * Abstract class that has a tabFolder with tabItems. Each tabItem has an
 * abstractPreferencesComposite.
 * 
 * 
 */
public abstract class AbstractTPFToolkitPreferencePageWithTabs extends
        PreferencePage implements IWorkbenchPreferencePage,
        IPersistableWithIDArray, Listener
{

    private Vector list;

    private String TabID;

    private String[] IDArray = null;

    private String ID;

    private PreferencePersistenceManager prefManager;

    private int numTabs = 0;

    private TabFolder tabFolder;

    private ICommonComposite[] tabs;

    /**
     * Holds one flag per tab, indexed like tabs and the TabItems. A tab is loaded from the store
     * only once, unless its flag is cleared.
     */
    boolean[] tabLoaded;
    
    public static String TRACEPREFIX = null; //$NON-NLS-1$
    
    private Thread thread = null;

    /**
     * Constructor for AbstractTPFToolkitPreferencePageWithTabs
     * 
     * @param title the title
     */
    public AbstractTPFToolkitPreferencePageWithTabs(String title)
    {
        super(title);
        initialize();
    }

    /**
     * Constructor for AbstractTPFToolkitPreferencePageWithTabs
     *
     */
    public AbstractTPFToolkitPreferencePageWithTabs()
    {
        initialize();
    }
    
    /**
     * This runs from the constructors, so getNumberOfTabs is called before subclass field
     * initializers have run. An override must not depend on the subclass's instance fields.
     */
    private void initialize()
    {
        // TRACEPREFIX is static, so each page instance overwrites it.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$  //$NON-NLS-1$//$NON-NLS-2$
        thread = Thread.currentThread();

        numTabs = getNumberOfTabs();
        tabs = new ICommonComposite[numTabs];
        tabLoaded = new boolean[numTabs];
        for (int i = 0; i < numTabs; i++)
        {
            tabLoaded[i] = false;
        }
    }
       
    /**
     * The Preference dialog calls this method. <br>
     * This method creates the contents of the PreferencesPage. This includes
     * creating the tabFolder and creating the tabItems in that tabFolder. Also,
     * it initializes the persistence variables by calling the initPersistence()
     * method. Finally, it only loads the values for the selected tab. The other
     * tabs are loaded when selected by the user.
     * 
     * @param parent the parent composite.
     */
    protected Control createContents(Composite parent)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
              " entered createContents(Composite parent)", 300, thread); //$NON-NLS-1$
        }

        tabFolder = new TabFolder(parent, SWT.NONE);
        TabItem tab = null;

        // tabs[i] belongs to the i-th TabItem. The rest of the class uses
        // tabFolder.getSelectionIndex() directly as an index into tabs and tabLoaded.
        for (int i = 0; i < numTabs; i++)
        {
            tab = new TabItem(tabFolder, SWT.NONE);
            tab.setText(getTabLabel(i));

            tabs[i] = createTab(i);
            tab.setControl(tabs[i].createControl(tabFolder));
        }

        // This must come before loadTab, which needs IDArray and prefManager. The page assumes at
        // least one tab: with none, the selection index is -1.
        initPersistence();
        int tabIndex = tabFolder.getSelectionIndex();

        if (!tabLoaded[tabIndex])
        {
            loadTab(tabIndex);
        }

        // Only the initially selected tab is loaded here. The others load on their first selection
        // through handleEvent.
        tabFolder.addListener(SWT.Selection, this);

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
              " exiting createContents(Composite parent)", 300, thread); //$NON-NLS-1$
        }

        Dialog.applyDialogFont(tabFolder);
        
        return tabFolder;
    }

    /**
     * This method initializes the persistence by creating the IDArray
     * variable, and then getting the PreferencePersistenceManager and the
     * DefaultPersistenceManager. The former is then told that the latter is its
     * link. <br>
     * Once the persistence is initialized, the loadTab() method should be
     * called.
     */
    private void initPersistence()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered initPersistence ()", 300, thread); //$NON-NLS-1$
        }

        // One shared slot, overwritten with the current tab's ID by setIDArray before every load
        // or save.
        IDArray = new String[1];

        // get a reference to the persistence manager for preferences
        prefManager = PreferencePersistenceManager.getInstance();
        // get a reference to the default persistence manager
        DefaultPersistenceManager defaultManager = DefaultPersistenceManager
                .getInstance();
        // make the default the link for the preferences persistence
        // manager
        prefManager.setLink(defaultManager);

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " exiting initPersistence ()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * This is a generic class that is used to load the value of a single tab.
     * <br>
     * This gets the ID, and list from the tab at the given index. Then it sets
     * the ID array using the setIDArray() method. Finally, it loads the contents
     * of the tab by calling the load method on the prefManager. <br>
     * Before exiting, it sets a flag at the index to indicate that that tab has
     * already been loaded.
     * 
     * @param index the index of the tab to be loaded.
     */
    protected void loadTab(int index)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered loadValues()", 300, thread); //$NON-NLS-1$
        }

        // The shared TabID, list and IDArray are rebound to this tab before load, because the
        // manager reads them back through this page. Any later load or save must rebind them the
        // same way.
        TabID = tabs[index].getID();
        list = tabs[index].getList();
        setIDArray();
        prefManager.load(this);
        tabs[index].validateEnableState();
        // The freshly loaded values become the tab's baseline for later change checks.
        tabs[index].saveToLastValues();
        tabLoaded[index] = true;

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " exiting loadValues()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Returns whether this preference page has the 'Restore Defaults' and
     * 'Apply' buttons. <br>
     * This page does.
     * 
     * @return true if this page has the 'Restore Defaults' and 'Apply' buttons.
     */
    protected boolean wantDefaultAndApplyButton()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered and exiting wantDefaultAndApplyButton()", 300, thread); //$NON-NLS-1$
        }

        return true;
    }

    /**
     * Called when user presses Apply button in Preferences dialog. <br>
     * This just calls performOK().
     * 
     */
    protected void performApply()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered performApply()", 300, thread); //$NON-NLS-1$
        }

        performOk();

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered performApply()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Called when user presses Defaults button in Preferences dialog. <br>
     * This sets all tabs to their default values. <br>
     * All tabs that have not yet been loaded are loaded first, then the default
     * values are loaded into each tab.
     * 
     */
    protected void performDefaults()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered performDefaults()", 300, thread); //$NON-NLS-1$
        }

        // Unloaded tabs are loaded first, so none is left with tabLoaded false. Otherwise a later
        // selection would load stored values over the defaults set below.
        loadAllTabs();

        for (int i = 0; i < numTabs; i++)
        {
            TabID = tabs[i].getID();
            list = tabs[i].getList();

            setIDArray();
            // Defaults come from the manager linked to prefManager in initPersistence.
            prefManager.loadLinkValue(this);
            tabs[i].validateEnableState();
            tabLoaded[i] = true;
        }
        // The loop leaves the shared ID state pointing at the last tab, so it is rebound to the
        // selected tab.
        int tabIndex = tabFolder.getSelectionIndex();
        TabID = tabs[tabIndex].getID();
        list = tabs[tabIndex].getList();
        setIDArray();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " exiting performDefaults()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Called when user presses OK button in Preferences dialog. <br>
     * First verifies the page contents. If that is ok, then loads all the tabs if
     * they are not already been loaded, and then saves the changed ones. <br>
     * If the page contents are invalid, then the error message is set and false is
     * returned.
     * 
     * @return true if the page contents are valid.
     */
    public boolean performOk()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered performOk ()", 300, thread); //$NON-NLS-1$
        }
        // Only the selected tab is verified. Other tabs are saved without a check.
        if (verifyPageContents())
        {
            // Every tab is loaded before saving, so isChanged compares against stored values. Only
            // tabs reporting a change are written, each after its ID state is rebound.
            loadAllTabs();
            for (int i = 0; i < numTabs; i++)
            {
                if (tabs[i].isChanged())
                {
                    TabID = tabs[i].getID();

                    list = tabs[i].getList();

                    setIDArray();
                    prefManager.save(this);
                }
            }

            if (TPFCorePlugin.DEBUG)
            {
                TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  " exiting performOk ()", 300, thread); //$NON-NLS-1$
            }

            return true;
        }
        else
        {
            if (TPFCorePlugin.DEBUG)
            {
                TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  " exiting performOk ()", 300, thread); //$NON-NLS-1$
            }

            return false;
        }
    }

    /**
     * Loads the values for all the tabs that have not yet been loaded.
     */
    private void loadAllTabs()
    {
        for (int i = 0; i < numTabs; i++)
        {
            if (!tabLoaded[i])
            {
                loadTab(i);
            }
        }
    }

    /**
     * This method should be called to verify the contents when
     * <code>performOk</code> or <code>performApply</code> gets called. <br>
     * This method calls the verifyPageContents of the currently selected tab.
     * If it returns null, then return true, else set the error message on the
     * page and return false.
     * 
     * @return true if it is ok to continue <br>
     *         false if the content is not valid and an error message was
     *         produced
     */
    protected boolean verifyPageContents()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered verifyPageContents()", 300, thread); //$NON-NLS-1$
        }
        
        // The selected index indexes tabs because tabs were created in TabItem order.
        int index = tabFolder.getSelectionIndex();
        SystemMessage msg = tabs[index].verifyPageContents();
        if (msg == null)
        {
            setErrorMessage(null);

            if (TPFCorePlugin.DEBUG)
            {
                TPFCorePlugin.writeTrace(this.getClass().getName(), 
                  " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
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
                  " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
            }

            return false;
        }
    }

    /**
     * Handles the select event. <br>
     * This clears the error message. If this is the first time one of the tabs
     * is selected, then it will load that tab.
     * 
     * @param e the Event object which represents the event that occurred.
     * 
     */
    private void handleSelection(Event e)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered handleSelection(Event e)", 300, thread); //$NON-NLS-1$
        }

        setErrorMessage(null);

        // Selection events whose item is not a TabItem only clear the error message.
        if (e.item instanceof TabItem)
        {
            int index = tabFolder.getSelectionIndex();
            if (!tabLoaded[index])
            {
                loadTab(index);
            }
        }

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " exiting handleSelection(Event e)", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Handles the Modify event by clearing the error message.
     * 
     * @param e the Event object which represents the event that occurred.
     */
    private void handleModify(Event e)
    {
        setErrorMessage(null);
    }

    /**
     * Sets the IDArray to an array whose only element is the TabID
     */
    protected void setIDArray()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered setIDArray()", 300, thread); //$NON-NLS-1$
        }

        // Only slot 0 is set. It is a new String, so later changes to TabID do not affect it.
        IDArray[0] = new String(TabID);

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " exiting setIDArray()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Sets the ID, given a level. <br>
     * This is implemented based on the concept that each entry in 'IDArray' is
     * the name of the 'tag' (of the id attribute) corresponding to some
     * preference or some group of preferences. Therefore, to get the list of
     * 'IDObjects' corresponding to the 'leaves' of a preference tree, concatenate
     * the entries in the array from the end of the array to the beginning.
     * 
     * @param level the level to set the ID to.
     */
    public void setID(int level)
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
              " entered setID(int level)", 300, thread); //$NON-NLS-1$
        }

        StringBuffer buff = new StringBuffer();

        // With this page's one-slot IDArray, level 1 yields the current TabID and level 0 yields
        // "".
        for (int i = level - 1; i >= 0; i--)
        {
            buff.append(IDArray[i]);
        }

        ID = new String(buff);
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
              " exiting setID(int level)", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * Returns the list field.
     * 
     * @return the saved list
     */
    public Vector getList()
    {
        return list;
    }

    /**
     * Returns the array of IDs.
     * 
     * @return the array of IDs
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Returns the ID.
     * 
     * @return the ID
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Called to initialize a preference page.
     * 
     * @param workbench the workbench
     */
    public void init(IWorkbench workbench)
    {}

    /**
     * Handles the widget event given the event object.
     * 
     * @param event the Event object representing the event that occurred.
     */
    public void handleEvent(Event event)
    {
        // Events other than Modify and Selection are ignored.
        switch (event.type)
        {
        case SWT.Modify:
            handleModify(event);
            break;
        case SWT.Selection:
            handleSelection(event);
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
     */
    public void resetIDArray(int level)
    {
        // IDArray is null until createContents has run initPersistence, so this must not be called
        // before then.
        for (int i = level; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }

    /**
     * Get the number of tabs.
     * @return numberOfTabs the number of tabs on Preferences Page.
     */
    abstract protected int getNumberOfTabs();

    /**
     * Get the tab label.
     * 
     * @param index the index of the tab.
     * 
     * @return the tab label.
     */
    protected abstract String getTabLabel(int index);

    /**
     * Create the tab at the index.
     * 
     * @param index the index.
     * 
     * @return the ICommonComposite of the tab.
     */
    protected abstract ICommonComposite createTab(int index);

    protected boolean isTabLoaded(int index)
    {
        return tabLoaded[index];
    }

    /**
     * Clearing a flag makes the next selection, OK or Defaults reload that tab from the store.
     */
    protected void setTabLoaded(int index, boolean set)
    {
        tabLoaded[index] = set;
    }

    protected PreferencePersistenceManager getPersistenceManager()
    {
        return prefManager;
    }
}
