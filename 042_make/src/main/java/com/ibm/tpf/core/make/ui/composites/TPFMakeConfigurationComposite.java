package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.properties.TPFMakefileConfigurationPreferencePage;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Acts as the persistable object for all six tabs at once: before each persistence call, TabID,
 * list and IDArray are pointed at one tab, so the manager only ever sees that tab's ID and
 * controls.
 */
public class TPFMakeConfigurationComposite implements Listener, IBuildingBlockComposite, IPersistableWithIDArray {

    private Vector list; // well known
    private String TabID; // well known
    private String[] IDArray = null; // well known
    private String ID; // well known

    /**
     * This must equal the number of tabs built in createControl. It sizes tabs and tabLoaded, and
     * indices 0 to 5 follow the tab creation order.
     */
    private static final int TABS = 6;

    private Composite mainComposite;

    private TabFolder tabFolder;

    protected TPFMakeTPFSystemComposite tpfSystemTab;
    protected TPFMakeApplicationComposite applicationTab;
    protected TPFMakeBuildOptionsComposite buildOptionsTab;
    protected TPFMakeBuildOverridesComposite buildOverridesTab;
    protected LoadTPFComposite loadTPFTab;
    protected TPFMakeAdvancedConfigurationComposite advancedTab;

    private IEnabledComposite[] tabs;
    /**
     * An entry becomes true once that tab has loaded from persistence or been reset by
     * performDefaults. isLoaded needs all six to be true.
     */
    boolean[] tabLoaded;

    private int tabIndex;

    private IBuildTargetContainer container;

    private TPFMakefileConfigurationPreferencePage parentPage;

    /**
     * The preference page serves as both the build target container and the page that shows error
     * messages.
     */
    public TPFMakeConfigurationComposite(TPFMakefileConfigurationPreferencePage container) {
        this.container = container;
        this.parentPage = container;

        // This must run before createControl, which fills the tabs array it allocates.
        initialize();
    }

    public Control createControl(Composite parent) {
        mainComposite = CommonControls.createComposite(parent);
        tabFolder = new TabFolder(mainComposite, SWT.NONE);

        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.Tab"));
        tabFolder.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                // Only the selected tab is validated by verifyPageContents, and it is the one left
                // active at the end of performDefaults.
                tabIndex = tabFolder.getSelectionIndex();
            }
        });

        tpfSystemTab = new TPFMakeTPFSystemComposite(container, this);
        Composite composite = (Composite)tpfSystemTab.createControl(tabFolder);
        tab.setControl(composite);
        tabs[0] = getTpfSystemTab();

        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Application.Tab"));
        applicationTab = new TPFMakeApplicationComposite(container, this);
        composite = (Composite)applicationTab.createControl(tabFolder);
        tab.setControl(composite);
        tabs[1] = getApplicationTab();

        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.Options.Tab"));
        buildOptionsTab = new TPFMakeBuildOptionsComposite(container, this);
        composite = (Composite)buildOptionsTab.createControl(tabFolder);
        tab.setControl(composite);
        tabs[2] = getBuildOptionsTab();

        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.Overrides.Tab"));
        buildOverridesTab = new TPFMakeBuildOverridesComposite(container, this);
        composite = (Composite)buildOverridesTab.createControl(tabFolder);
        tab.setControl(composite);
        // Slot 3 holds the build overrides tab, which getConfigMiscTab returns.
        tabs[3] = getConfigMiscTab();

        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Build.LoadTPF.Tab"));
        loadTPFTab = new LoadTPFComposite(container, this);
        composite = (Composite)loadTPFTab.createControl(tabFolder);
        tab.setControl(composite);
        tabs[4] = getLoadTPFOptionsTab();

        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFMakeResouces.getString("Build.Space.Configuration.Advanced.Tab"));
        advancedTab = new TPFMakeAdvancedConfigurationComposite(container, this);
        composite = (Composite)advancedTab.createControl(tabFolder);
        tab.setControl(composite);
        tabs[5] = getAdvancedTab();

        // This is read after all six items exist, so it is the folder's initial selection.
        tabIndex = tabFolder.getSelectionIndex();
        // IDArray is allocated only here, so setIDArray and every persistence method need
        // createControl to have run first.
        initPersistence();

        // This is added after the selection listener above, so tabIndex already names the new tab
        // when handleEvent validates.
        tabFolder.addListener(SWT.Selection, this);
        Dialog.applyDialogFont(tabFolder);
        return mainComposite;
    }

    public void initialize() {
        tabs = new IEnabledComposite[TABS];
        tabLoaded = new boolean[TABS];
        for (int j = 0; j < TABS; j++) {
            tabLoaded[j] = false;
        }
    }

    /**
     * This method is used to repopulate all of the tabs from the values in the persistence manager.
     * 
     * @param prefManager
     *            The PreferencePersistenceManager object to use.
     */
    public void performDefaults(PreferencePersistenceManager prefManager, String buildingBlockTag) {
        // load values in all of the tabs..
        // .. using forcedLoad = true.  Also, this will mark the tabs as loaded.
        loadAllTabs(prefManager, buildingBlockTag, true);

        // lastValues are not necessarily persisted yet.  update them to
        // keep state variables consistent..
        for (int i = 0; i < TABS; i++) {
            // build configuration information must be set in each tab before saving
            // we do not set it in loadAllTabs() because we allow loadAllTabs to be
            // called between instantiation of the pages and containers, and at that
            // point information in the class is invalid.
            TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), buildingBlockTag);
            // TabID, list and IDArray are switched together, so loadLinkValue(this) reads this
            // tab's entries.
            list = tabs[i].getList();
            setIDArray();
            // now load the link values
            prefManager.loadLinkValue(this);

            // set states correct
            tabs[i].validateEnableState();
            
            // Every tab is marked loaded here, even one whose load in loadAllTabs returned false.
            tabLoaded[i] = true;
        }
        
        // reset persistence values to only use the selected tab..
        TabID = TargetSystemUtil.concatIDWithName(tabs[tabIndex].getID(), buildingBlockTag);
        list = tabs[tabIndex].getList();
        setIDArray();
    }

    /**
     * This method is used to load all of the tabs with the contents of the persistence manager.
     * 
     * @param prefManager
     *            The PreferencePersistenceManager object to use.
     * @param forcedLoad
     *            If false, only tabs that haven't already be loaded are set. If true, tabs will be loaded anyway.
     * 
     */
    public void loadAllTabs(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean forcedLoad) {
        for (int i = 0; i < TABS; i++) {
            // Without forcedLoad, tabs already loaded keep their current field values.
            if (!tabLoaded[i] || forcedLoad) {
                TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), buildingBlockTag);
                list = tabs[i].getList();
                setIDArray();

                // make sure listeners see accurate states...
                TargetSystemCompositeUtil.clearAllControls(list);
                // reset fields in the tab
                if (tabs[i] instanceof AbstractTPFMakeComposite) {
                    ((AbstractTPFMakeComposite)tabs[i]).init();
                }
                // The cleared values are snapshotted first. If load fails, the tab matches these
                // values, shows no pending changes and stays unloaded.
                tabs[i].saveToLastValues();
                // Migration runs only when stored values were found.
                if (prefManager.load(this)) {
                    // migration code for values of older settings
                    if (tabs[i] instanceof TPFMakeBuildOptionsComposite) {
                        ((TPFMakeBuildOptionsComposite)tabs[i]).migrateVerifyLinkRef(prefManager, buildingBlockTag);
                    }
                    if (tabs[i] instanceof TPFMakeBuildOverridesComposite) {
                        ((TPFMakeBuildOverridesComposite)tabs[i]).migrateSettings(prefManager, buildingBlockTag);
                    }
                    if (tabs[i] instanceof LoadTPFComposite) {
                        ((LoadTPFComposite)tabs[i]).migrateSettings(prefManager, buildingBlockTag);
                    }
                    
                    // The second snapshot follows load and migration, so loaded or migrated values
                    // do not count as pending changes.
                    tabs[i].saveToLastValues();

                    tabLoaded[i] = true;
                }
            }
        }
    }

    /**
     * Deletes all values that were persisted for this building block's tabs
     * 
     * @param prefManager
     * @param buildingBlockTag
     */
    public void deleteTabs(PreferencePersistenceManager prefManager, String buildingBlockTag) {
        // Only the ID is switched here. Deletion does not need the tab's control list.
        IDObject idObject = null;
        for (int i = 0; i < TABS; i++) {            
            TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), buildingBlockTag);
            setIDArray();
            idObject = PreferencePersistenceManager.convertToIDObject(getIDArray());
            prefManager.deleteAll(idObject);
        }
    }
    
    /**
     * save values of the changed tabs to persistent storage
     * @param prefManager
     * @return boolean - returns true only if the page contents are valid
     */
    public boolean saveValues(PreferencePersistenceManager prefManager, String buildingBlockTag) {
        // Only the selected tab is validated. If it fails, no tab is saved, including changed tabs
        // that are not shown.
        boolean success = (verifyPageContents() == null);
        if (success) {
            for (int i = 0; i < TABS; i++) {
                // Unchanged tabs are not written.
                if (tabs[i].isChanged()) {  // if this tab has pending changes
                    TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), buildingBlockTag);
                    list = tabs[i].getList();
                    setIDArray();
                    prefManager.save(this);
                }
            }
        }
        return success;
    }
    
    public SystemMessage verifyPageContents() {
        // Only the selected tab is checked. The shown error is the level one and level two text
        // joined by a space.
        SystemMessage msg = tabs[tabIndex].verifyPageContents();
        if (msg == null) {
            parentPage.setErrorMessage(null);
        } else {
            String msgText = msg.getLevelOneText() + " " + msg.getLevelTwoText();
            parentPage.setErrorMessage(msgText);
        }
        
        return msg;
    }
    
    public void handleEvent(Event event) {
        // Other event types are ignored and do not trigger validation.
        switch (event.type) {
        case SWT.Selection:
            handleSelection(event);
            verifyPageContents();
            break;
        case SWT.Modify:
            handleModify(event);
            verifyPageContents();
            break;
        }    
    }
    
    // currently, child events are handled identically to parent events
    public void handleChildEvent(Event event) {
        // For Selection and Modify, verification runs in handleEvent and again below.
        handleEvent(event);
        verifyPageContents();
    }

    private void handleSelection(Event e) {
        parentPage.setErrorMessage(null);
    }
    
    private void handleModify(Event e) {
        parentPage.setErrorMessage(null);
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

    public TPFMakeBuildOverridesComposite getConfigMiscTab() {
        return buildOverridesTab;
    }
    
    public TPFMakeAdvancedConfigurationComposite getAdvancedTab() {
        return advancedTab;
    }
    
    public LoadTPFComposite getLoadTPFOptionsTab() {
        return loadTPFTab;
    }

    public ConnectionPath getBuildTargetPath() {
        // A preference composite has no build target path.
        return null;
    }

    public boolean isPreferenceOrProjectComposite() {
        return true;
    }

    public void loadProjectFile(ConnectionPath projectFile) {
    }

    public void handleMessageChange(BrowseAreaChangeEvent event_details) {
        if (event_details.current_error_message != null) {
            parentPage.setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
        } else {
            parentPage.setErrorMessage(null);
        }
    }

    public TPFContainer getTPFContainer() {
        // No TPF container exists at the preference level.
        return null;
    }

    /* ********************************************
     * Start of Persistence code..
     **********************************************/
    
    /**
     * set TabID in IDArray[0]
     */
    protected void setIDArray() {
        // TabID must already be set, because new String(null) throws NullPointerException.
        IDArray[0] = new String(TabID);
    }

    private void initPersistence() { 
        IDArray = new String[1];  
    }

    /**
     * This concatenates entries from level-1 down to 0. With the single slot, level 1 gives
     * IDArray[0], level 0 gives an empty ID, and level 2 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setID(int level) {
        StringBuffer buff = new StringBuffer();
        for (int i = level - 1; i >= 0; i--) {
            buff.append(IDArray[i]);
        }
        ID = new String(buff);
    }

    public String[] getIDArray() {
        return IDArray;
    }

    public String getID() { // well known
        return ID;
    }

    public Vector getList() {
        return list;
    }

    /**
     * With one slot, level 0 clears TabID's copy and level 1 or more clears nothing.
     */
    public void resetIDArray(int level) {
        for (int i = level; i < IDArray.length; i++) {
            IDArray[i] = null;
        }
    }
    
    public Composite getMainComposite() {
        return mainComposite;
    }

    public boolean isLoaded() {
        for (int loop = 0; loop < tabLoaded.length; loop++) {
            if (!tabLoaded[loop]) {
                return false;
            }
        }
        
        return true;
    }

    public void setLoaded(boolean value) {
        // The argument is ignored. Loaded state comes only from tabLoaded.
        ; // do nothing.  this method has little or no purpose here...
    }

    public void setEnabled(boolean isOn) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setEnabled(isOn);
        }

        // Re-validating after the enable lets view mode and each tab's own rules disable controls
        // again.
        validateEnableState();
    }

    // saveToLastValues() for all the tabs
    public void saveToLastValues() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].saveToLastValues();
        }
    }

    // return true if any of the child tabs have pending changes
    public boolean isChanged() {

        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].isChanged()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Correctly set enable state of all the tabs
     */
    public void validateEnableState() {
        // In view mode, everything is disabled first. Each tab's validateEnableState still runs
        // afterwards in both modes.
        if (parentPage.isInViewMode())
        {
            // ensures everything is grayed out
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setEnabled(false);
            }
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].validateEnableState();
        }
    }
    
    /**
     * Clears all controls.  Also performs other related functions. 
     */
    public void clear() {
        for (int i = 0; i < TABS; i++) {
            TargetSystemCompositeUtil.clearAllControls(tabs[i].getList());
            // The snapshot after clearing keeps the cleared fields from counting as pending
            // changes.
            tabs[i].saveToLastValues();
        }
    }

    /**
     * Renames all tabs in persistence.
     * 
     * @param prefManager
     * @param oldBuildingBlockTag
     * @param newBuildingBlockTag
     */
    public void renameAllTabs(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag) {
        IDObject oldIDObject = null;
        IDObject newIDObject = null;
        for (int i = 0; i < TABS; i++) {            
            // IDArray is reused, so each IDObject is built right after its own setIDArray: old tag
            // first, then new tag.
            TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), oldBuildingBlockTag);
            setIDArray();
            oldIDObject = PreferencePersistenceManager.convertToIDObject(getIDArray());
            TabID = TargetSystemUtil.concatIDWithName(tabs[i].getID(), newBuildingBlockTag);
            setIDArray();
            newIDObject = PreferencePersistenceManager.convertToIDObject(getIDArray());
            prefManager.renameAll(oldIDObject, newIDObject);
        }
    }
}
