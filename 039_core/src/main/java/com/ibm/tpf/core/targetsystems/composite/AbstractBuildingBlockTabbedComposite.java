package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.internal.ui.view.monitor.TabFolderLayout;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * This abstract class is a partial implementation of IBuildingBlockComposite that contains tabs
 * for another AbstractBuildingBlockComposite.
 */

public abstract class AbstractBuildingBlockTabbedComposite implements IBuildingBlockComposite, IPersistableWithIDArray
{
    protected IEnabledComposite[] tabs; //the composites that corresponds to each tab.
    protected boolean[] tabLoaded;

    protected int tabIndex; //current tab being loaded, saved, etc...

    protected Composite mainComposite; //the main composite which contains all the stuff on the page.
    protected TabFolder tabFolder;  //the tab folder.
    
    // following fields are needed/used to make sure there are no problems 
    // when preference page is opened and closed multiple times and changes
    // are not saved.  Opening the page again should bring back saved values.
    protected boolean isLoaded;

    //persistence fields
    protected String ID;
    protected String[] IDArray = null;
    protected Vector list;
    protected String TabID;

    /**
     * Constructor
     */
    public AbstractBuildingBlockTabbedComposite()
    {
        // initialize() runs before any subclass constructor body, so getNumTabs() must not depend
        // on subclass instance fields; those are still at their default values here.
        initialize();
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isLoaded()
     */
    public boolean isLoaded()
    {
        // True only when every tab is loaded. With zero tabs the result is true.
        for (int i = 0; i < tabLoaded.length; i++)
        {
            if (tabLoaded[i] == false)
            {
                return false;
            }
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setLoaded(boolean)
     */
    public void setLoaded(boolean loaded)
    {
        for (int i = 0; i < tabLoaded.length; i++)
        {
            tabLoaded[i] = loaded;
        }
    }

    /**
     * Method creates the page contents.
     * 
     * @param parent parent parent Composite object
     * 
     * @return Control the created control -- the main composite
     */
    public Control createControl(Composite parent)
    {
        mainComposite = CommonControls.createComposite(parent);
        tabFolder = new TabFolder(mainComposite, SWT.NONE);
        tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
        tabFolder.setLayout(new TabFolderLayout());

        TabItem tab = null;
        IBuildingBlockComposite bbComp = null;
        for (int index = 0; index < getNumTabs(); index++)
        {
            tab = new TabItem(tabFolder, SWT.SINGLE);
            tab.setText(getTabLabel(index));
            bbComp = createBuildingBlockCompositeForTab(index);
            tab.setControl(bbComp.createControl(tabFolder));
            // Tab composites exist only after this loop, so methods that walk "tabs" need
            // createControl() to have run first.
            tabs[index] = bbComp;
        }

        // remember the currently selected tab
        tabIndex = tabFolder.getSelectionIndex();

        return mainComposite;
    }

    /**
     * @return Composite the main composite for the page.
     */
    public Composite getMainComposite()
    {
        return mainComposite;
    }

    /**
     * Clears all fields on the page.
     */
    public void clear()
    {
        for (int i = 0; i < tabs.length; i++)
        {
            // Last values are taken after clearing, so the empty page is not reported as a change.
            TargetSystemCompositeUtil.clearAllControls(tabs[i].getList());
            tabs[i].saveToLastValues();
        }
    }

    /**
     * Sets each tab that is part of this composite to the passed in enablement state.
     * 
     * @param enable if true then validate the enable state, else do not
     */
    public void setEnabled(boolean enable)
    {
        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].setEnabled(enable);
        }

        // After a blanket enable, view mode and each tab's own rules are applied again; disabling
        // needs no such check.
        if (enable)
        {
            validateEnableState();
        }
    }

    /**
     * Intializes the tabs and the isLoaded fields, as well as the other fields needed for
     * persistence.
     */
    protected void initialize()
    {
        // Both arrays are sized from getNumTabs(), and every loop in this class relies on that
        // size. Tab entries stay null until createControl() fills them.
        tabs = new IEnabledComposite[getNumTabs()];
        tabLoaded = new boolean[getNumTabs()];
        for (int i = 0; i < getNumTabs(); i++)
        {
            tabLoaded[i] = false;
        }

        // single-level persistence ID array, filled in by setIDArray()
        IDArray = new String[1];
    }

    /**
     * Saves the values on the page to the last values fields of each tab.
     */
    public void saveToLastValues()
    {
        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].saveToLastValues();
        }
    }

    /**
     * Returns whether the state on the page is changed from what it was originally loaded into the
     * page
     * 
     * @return true if changed
     */
    public boolean isChanged()
    {
        for (int i = 0; i < tabs.length; i++)
        {
            if (tabs[i].isChanged())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Verifies the page contents.
     * 
     * @return SystemMessage the system message representing a verification failure, or null upon
     *         success
     */
    public SystemMessage verifyPageContents()
    {
        SystemMessage msg = null;

        for (int i = 0; i < tabs.length; i++)
        {
            // The first tab with a failure wins, and later tabs are not checked.
            msg = tabs[i].verifyPageContents();
            if (msg != null)
            {
                break;
            }
        }

        if (msg == null)
        {
            // On success any earlier error shown on the parent page is removed.
            getParentPreferencePage().setErrorMessage(null);
        }
        else
        {
            String msgText = msg.getLevelOneText();
            // Only the message's level-one text is shown on the page.
            getParentPreferencePage().setErrorMessage(msgText);
        }

        return msg;
    }

    /**
     * Validates the enable state of each tab in this composite and the composites contained on
     * them.
     */
    public void validateEnableState()
    {
        // In view mode every tab is disabled first. Each tab's own validation then runs after
        // that.
        if (getParentPreferencePage().isInViewMode())
        {
            for (int i = 0; i < tabs.length; i++)
            {
                tabs[i].setEnabled(false);
            }
        }

        for (int i = 0; i < tabs.length; i++)
        {
            tabs[i].validateEnableState();
        }
    }

    /**
     * Returns the ID that is this tab's identifier in the property file. Note: this method needs to
     * be in sync with setIDArray().
     * 
     * @return ID the path in the property file.
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Gets the vector of all controls on the tab.
     * 
     * @return Vector the vector containing each control on the tab.
     */
    public Vector getList()
    {
        return list;
    }

    /**
     * Returns the persistence array (the "real" id obtained from this ID).
     * 
     * @return String[] the persistence array that is used to obtain the persistence "real" id.
     */
    public String[] getIDArray()
    {
        return IDArray;
    }

    /**
     * Clears the persistence ID array from the specified level on.
     * 
     * @param level level at which we start reseting the ID array.
     */
    public void resetIDArray(int level)
    {
        // With a one-entry array, only level 0 clears anything; any level of 1 or more leaves the
        // array as it is.
        for (int i = level; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }
    }

    /**
     * Sets the property file identifier (ID) from the ID array based on the passed in level.
     * 
     * @param level the level of the tab.
     */
    public void setID(int level)
    {
        StringBuffer buff = new StringBuffer();
        //assuming correct array contents and appending in reverse order.
        for (int i = (level - 1); i >= 0; i--)
        {
            // IDArray has one entry, so level 1 gives ID equal to IDArray[0], level 0 gives an
            // empty ID, and any level above 1 indexes past the array.
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }

    /**
     * Sets the ID array of strings that is used for persistence.
     */
    protected void setIDArray()
    {
        // TabID must be set before this call; every caller in this class sets it first.
        IDArray[0] = new String(TabID);
    }

    /**
     * Loads all the tabs for the given list composites ID array.
     * 
     * @param prefManager the preference manager that is used to load persisted controls.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     * @param forced if true then call load regardless of what the <code>tabLoaded</code> array
     *            indicates is already loaded.
     */
    public void loadAllTabs(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean forced)
    {
        for (int i = 0; i < getNumTabs(); i++)
        {
            // only load tabs that have not been loaded yet, unless forced
            boolean load = false;
            if ((tabLoaded[i] == false) || forced)
            {
                load = true;
            }
            if (load)
            {
                tabIndex = i;
                handleTabValues(prefManager, buildingBlockTag, true, false);
                // Last values are taken right after loading, so isChanged() compares against what
                // was loaded. The tab is marked loaded even when the load failed and its controls
                // were cleared.
                tabs[i].saveToLastValues();
                tabLoaded[i] = true;
            }
        }
    }

    /**
     * Handles persisting this tab's values, or load them from the backing store, incidating this
     * tab has now been loaded. Note: the Vector is where the controls on the tab have their values
     * stored for later persistence.
     * 
     * @param prefManager the preference manager that is used to load persisted controls.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     * @param load if true then load the tab, else save the tab
     * @param loadLink if true, then load the link.
     * 
     * @return boolean true upon success
     */
    protected boolean handleTabValues(PreferencePersistenceManager prefManager, String buildingBlockTag,
        boolean load, boolean loadLink)
    {
        // Every persistence call passes "this" to the preference manager, which reads TabID, list
        // and IDArray from these shared fields. They must be set for the tab at tabIndex before
        // load or save, so callers set tabIndex first.
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), buildingBlockTag);
        list = tabs[tabIndex].getList();

        setIDArray();
        if (load)
        {
            boolean loadResult = false;

            if (loadLink)
            {
                loadResult = prefManager.loadLinkValue(this);
            }
            else
            {
                loadResult = prefManager.load(this);
            }

            // If the load fails, the tab's controls are cleared rather than keeping values from
            // another target system.
            if (!loadResult)
            {
                TargetSystemCompositeUtil.clearAllControls(list);
            }

            return loadResult;
        }
        else if (tabLoaded[tabIndex] && tabs[tabIndex].isChanged())
        {
            prefManager.save(this);
            return true;
        }
        return false;
    }

    /**
     * Deletes controls that are present under the ID of this composite. Additionally, sets the
     * loaded status to true for each tab.
     * 
     * @param prefManager the preference manager that is used to delete persisted controls.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     */
    public void deleteAllTabs(PreferencePersistenceManager prefManager, String buildingBlockTag)
    {
        for (int i = 0; i < getNumTabs(); i++)
        {
            tabIndex = i;
            deleteTabs(prefManager, buildingBlockTag);
        }
    }

    /**
     * Deletes the values for this tab in the persistent store. Additionally, sets the loaded status
     * to true for this tab.
     * 
     * @param prefManager the preference manager that is used to delete a persisted control.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     */
    protected void deleteTabs(PreferencePersistenceManager prefManager, String buildingBlockTag)
    {
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), buildingBlockTag);
        setIDArray();
        prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(getIDArray()));
        // After the delete the tab counts as loaded and unchanged. A later saveValues() writes it
        // only if it is edited again.
        tabs[tabIndex].saveToLastValues();
        tabLoaded[tabIndex] = true;
    }

    /**
     * Saves all tabs for this composite, and returns whether the tab's contents actually changed
     * from persisted state. Note: this is different from whether they were modified.
     * 
     * @param prefManager the preference manager that is used to save a persisted control.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     * 
     * @return boolean if the saved values actually differ from the values that were loaded at
     *         page-entry
     */
    public boolean saveValues(PreferencePersistenceManager prefManager, String buildingBlockTag)
    {
        boolean optionsChanged = false;

        // do not want to save if the page has errors
        if (verifyPageContents() == null)
        {
            // If verifyPageContents() reports an error, no tab is saved and the result is false.
            for (int i = 0; i < getNumTabs(); i++)
            {
                tabIndex = i;
                // The result is true if at least one tab was actually written.
                if (handleTabValues(prefManager, buildingBlockTag, false, false))
                {
                    optionsChanged = true;
                }
            }
        }
        return optionsChanged;
    }

    /**
     * Loads the defaults for this tab.
     * 
     * @param prefManager the preference manager that is used to load persisted controls.
     * @param buildingBlockTag the tag that identifies the subsystem to which we are saving
     *            controls.
     */
    public void performDefaults(PreferencePersistenceManager prefManager, String buildingBlockTag)
    {
        for (int i = 0; i < getNumTabs(); i++)
        {
            tabIndex = i;
            // Defaults come through the link value rather than the tab's own entry. Unlike
            // loadAllTabs(), last values are not updated here.
            handleTabValues(prefManager, buildingBlockTag, true, true);
            tabLoaded[i] = true;
        }

        // After the loop tabIndex is the last tab, so the shared persistence fields are left
        // pointing at that tab.
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), buildingBlockTag);
        list = tabs[tabIndex].getList();
        setIDArray();
    }

    /**
     * Renames all tabs from the old building block tag to the new one.
     * 
     * @param prefManager the preference manager that is used to persisted controls being renamed.
     * @param oldBuildingBlockTag the old tag that identifies the subsystem to which we are renaming
     *            controls.
     * @param newBuildingBlockTag the new tag that identifies the subsystem to which we are renaming
     *            controls.
     */
    public void renameAllTabs(PreferencePersistenceManager prefManager, String oldBuildingBlockTag,
        String newBuildingBlockTag)
    {
        for (int i = 0; i < getNumTabs(); i++)
        {
            tabIndex = i;
            renameTabs(prefManager, oldBuildingBlockTag, newBuildingBlockTag);
        }
    }

    /**
     * Renames the tabs for this list from the old building block tag to the new one.
     * 
     * @param prefManager the preference manager that is used to persisted controls being renamed.
     * @param oldBuildingBlockTag the old tag that identifies the subsystem to which we are renaming
     *            controls.
     * @param newBuildingBlockTag the new tag that identifies the subsystem to which we are renaming
     *            controls.
     */
    protected void renameTabs(PreferencePersistenceManager prefManager, String oldBuildingBlockTag,
        String newBuildingBlockTag)
    {
        //set relative id to be old buildng block tag
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), oldBuildingBlockTag);
        // The old ID object is built before TabID and IDArray are overwritten with the new tag
        // below.
        setIDArray();
        IDObject oldIDObj = PreferencePersistenceManager.convertToIDObject(getIDArray());

        //set relative id to be new buildng block tag
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), newBuildingBlockTag);
        setIDArray();
        IDObject newIDObj = PreferencePersistenceManager.convertToIDObject(getIDArray());

        prefManager.renameAll(oldIDObj, newIDObj);
    }

    /**
     * Get the number of tabs this composite will have.
     * 
     * @return int number of tabs
     */
    protected abstract int getNumTabs();

    /**
     * @return AbstractTargetSystemPreferencePage the parent preference page.
     */
    protected abstract AbstractTargetSystemPreferencePage getParentPreferencePage();

    /**
     * Creates the control for an index of the tab folder, and returns the associated composite.
     * 
     * @param index the tab's index
     * 
     * @return IBuildingBlockComposite teh building block composite associated with this tab.
     */
    protected abstract IBuildingBlockComposite createBuildingBlockCompositeForTab(int index);

    /**
     * Get the label for the tab with given index.
     * 
     * @param index index of the tab
     * 
     * @return String tab label
     */
    protected abstract String getTabLabel(int index);
}
