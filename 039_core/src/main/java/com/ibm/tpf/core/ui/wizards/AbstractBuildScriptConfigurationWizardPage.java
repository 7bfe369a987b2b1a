package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * An abstract class for creating the final page for build script wizards. This class, and its subclasses, helps handle
 * the changing of a button press from the wizard page. The visual portion of the last page can be changed from
 * "Create New Build Script" to "Create build file from existing Build Script File".
 * <p>
 * For each subclass, make sure to implement the abstract methods below. Methods such as createNewBuildScriptComposite
 * and createUseBuildScriptComposite will need to be implemented for whatever languages your build script can support.
 *
 */
public abstract class AbstractBuildScriptConfigurationWizardPage extends WizardPage implements IPersistableWithIDArray,
        Listener {

    /**
     * Seven-slot persistence key. The setters below fill slot 0 with the tab ID, slot 1 with the
     * remote system name, slot 2 with null or "", slots 3 to 5 with filter, path and user ID or
     * nulls, and slot 6 always with null.
     */
    protected String[] IDArray = new String[7];
    /**
     * Replaced by the current tab's list just before each save or load, so manager.save(this) and
     * manager.load(this) work on that tab's values.
     */
    protected Vector list = new Vector();
    protected String ID; // The ID identifying the filter/project
    /**
     * Set after the first loadTabValues call; once true, setVisible no longer reloads tab content.
     */
    protected boolean isLoaded = false;

    protected Button createNewRadio;
    protected Button createFromBuildScriptRadio;

    protected BSCBuildScriptComposite defaultScriptComposite;
    protected Composite newComposite;
    protected Composite useBuildScriptComposite;
    protected Composite mainComposite;

    protected Composite bldScriptComposite;
    protected ScrolledComposite scrollComp;

    protected StackLayout stacklayout;
    /**
     * Only setCreateFromExistingBSCFile changes this field; the radio buttons do not. While it is
     * true, setVisible never loads tab content.
     */
    protected boolean createFromExistingBSCFile = false;

    protected Composite origParent;

    /**
     * The default message used by the build file wizard
     */
    protected String defaultMsg = ""; //$NON-NLS-1$

    /**
     * Constructor.
     * 
     * @param pageName the name of the wizard page
     */
    public AbstractBuildScriptConfigurationWizardPage(String pageName) {
        super(pageName);
    }

    /**
     * Constructor.
     * 
     * @param pageName the name of the wizard page
     * @param title the title of the wizard page
     * @param titleImage the wizard page title image
     */
    public AbstractBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt .widgets.Composite)
     */
    public void createControl(Composite parent) {
        origParent = parent;

        scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        bldScriptComposite = CommonControls.createComposite(scrollComp, 1);
        scrollComp.setContent(bldScriptComposite);

        createNewRadio = CommonControls.createRadioButton(bldScriptComposite, TPFCoreAccessor
                .getString("BuildScript.Create.New"));
        createFromBuildScriptRadio = CommonControls.createRadioButton(bldScriptComposite, TPFCoreAccessor
                .getString("BuildScript.Create.From.Existing"));

        mainComposite = CommonControls.createComposite(bldScriptComposite, 1);
        mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        stacklayout = new StackLayout();
        mainComposite.setLayout(stacklayout);

        // create all of the build script composites now
        // Hide the options the user doesnt want to use while allowing the user to switch later
        {
            // Both panels are built up front, so switching radios only swaps the stack layout's
            // top control. These calls are expected to assign newComposite and
            // useBuildScriptComposite, which the stack shows.
            createNewBuildScriptComposite();

            createUseBuildScriptComposite();
        }

        // Listeners are added after both panels exist, because handleSelection switches between
        // them.
        createNewRadio.addListener(SWT.Selection, this);
        createFromBuildScriptRadio.addListener(SWT.Selection, this);

        Dialog.applyDialogFont(mainComposite);

        // A programmatic setSelection sends no Selection event, so the initial top control is set
        // here directly.
        createNewRadio.setSelection(true);
        stacklayout.topControl = newComposite;
        mainComposite.layout();

        // without this the page size will be off
        Point compositeSize = bldScriptComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        // ScrolledComposite does not size its content itself, so the content gets its preferred
        // size after the first layout.
        bldScriptComposite.setSize(compositeSize);

        setControl(scrollComp);
        CommonControls.activateScrollListeners(scrollComp, bldScriptComposite);
    }

    /**
     * Creates everything the composite for the creating a new build script.
     */
    protected abstract void createNewBuildScriptComposite();

    /**
     * Creates the composite for creating a build script from an existing BSC file
     */
    protected abstract void createUseBuildScriptComposite();

    /**
     * Tells the content page to create new build script or not.
     * 
     * @param createNew <code>true</code> if we are going to create a new build script
     */
    protected abstract void setIsCreateNew(boolean createNew);

    /**
     * Persists the build script information.
     * 
     * @param manager the object used to persist the data to file
     */
    public abstract void persistBuildScriptInfo(FilterPersistenceManager manager);

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
     */
    public String[] getIDArray() {
        return IDArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray (int)
     */
    public void resetIDArray(int level) {
        // Clears slots from level through 6. Level 0 clears the whole key, level 7 or more clears
        // nothing, and a negative level throws.
        for (int i = level; i < IDArray.length; i++) {
            IDArray[i] = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
     */
    public void setID(int level) {
        // Behaves exactly like resetIDArray; no ID is assigned here.
        for (int i = level; i < IDArray.length; i++) {
            IDArray[i] = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getID()
     */
    public String getID() {
        return ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getList()
     */
    public Vector getList() {
        return list;
    }

    /**
     * Sets the build target ID.
     * 
     * @param TabID the extended option pane ID
     */
    private void setBuildTargetID(String TabID) {
        // get the filter or project location the user identified to NPV
        ConnectionPath buildScript = ((NewTPFFileWizard)getWizard()).getFirstChosenLocation();

        // Save key for the chosen location, with slot 2 null. The load key in setDefaultTargetID
        // uses "" there and leaves filter, path and user null, so saves and loads use different
        // keys. The wizard must be a NewTPFFileWizard.
        IDArray[0] = new String(TabID);
        IDArray[1] = buildScript.getRemoteSystemName();
        IDArray[2] = null;
        IDArray[3] = buildScript.getFilter();
        IDArray[4] = buildScript.getPath();
        IDArray[5] = buildScript.getUserId();
        IDArray[6] = null;
    }

    /**
     * Sets the default target ID.
     * 
     * @param TabID the extended option pane ID
     */
    private void setDefaultTargetID(String TabID) {
        // get the filter or project location the user identified to NPV
        ConnectionPath buildScript = ((NewTPFFileWizard)getWizard()).getFirstChosenLocation();

        IDArray[0] = new String(TabID);
        IDArray[1] = buildScript.getRemoteSystemName();
        IDArray[2] = ""; //$NON-NLS-1$
        IDArray[3] = null;
        IDArray[4] = null;
        IDArray[5] = null;
        IDArray[6] = null;
    }

    /**
     * Saves the extended option in the supplied extended option pane.
     * 
     * @param tab the extended options pane  to be saved
     * @param manager the persistence manager
     */
    protected void saveTab(ICommonComposite tab, FilterPersistenceManager manager) {
        // Order matters: the list and key are set first, loadset inputs are saved under that same
        // key, and manager.save(this) then reads both.
        String TabID = tab.getID();
        list = tab.getList();

        setBuildTargetID(TabID);

        if (tab instanceof LoadsetComposite) {
            IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
            ((LoadsetComposite)tab).getLoadsetInputsComposite().saveInputs(manager, idObj);
        }

        manager.save(this);

    }

    /**
     * Saves the indicator that the properties of the supplied extended option pane are set at file level.
     * 
     * @param tab the extended options pane
     * @param manager the persistence manager
     */
    protected void saveFileLevelPropertyIndicator(ICommonComposite tab, FilterPersistenceManager manager) {

        // This key comes from setSelectionID: the system name is uppercased and slot 2 is "". It
        // is written to file at once rather than left for a later save.
        String tabID = tab.getID();
        setSelectionID(tabID);

        IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
        Vector vector = new Vector();
        vector.addElement("File_Button_Level_File"); //$NON-NLS-1$
        manager.set(idObj, "File_Buttons_Level_Select", vector, "item", null); //$NON-NLS-1$ //$NON-NLS-2$
        manager.saveToFile();
    }

    /**
     * Sets the selection ID.
     * 
     * @param tabID the extended option pane ID
     */
    private void setSelectionID(String tabID) {
        ConnectionPath buildScript = ((NewTPFFileWizard)getWizard()).getFirstChosenLocation();

        IDArray[0] = new String(tabID);
        // Only this key uppercases the remote system name; the other two setters keep its case.
        IDArray[1] = buildScript.getRemoteSystemName().toUpperCase();
        IDArray[2] = ""; //$NON-NLS-1$
        IDArray[3] = buildScript.getFilter();
        IDArray[4] = buildScript.getPath();
        IDArray[5] = buildScript.getUserId();
        IDArray[6] = null;
    }

    /**
     * Loads the tab values.
     * 
     * @param tab the tab whose values are to be loaded
     * @param manager the persistence manager
     */
    protected void loadTabValues(ICommonComposite tab, FilterPersistenceManager manager) {
        String TabID = tab.getID();
        list = tab.getList();

        // Loads use the default key: tab and remote system only, with no filter, path or user.
        setDefaultTargetID(TabID);
        manager.load(this);

        if (tab instanceof LoadsetComposite) {
            IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
            LoadsetComposite lsetComp = (LoadsetComposite)tab;
            lsetComp.getLoadsetInputsComposite().loadInputs(manager, idObj, lsetComp.getLoadsets());
            // update default data file name
            ConnectionPath buildScript = ((NewTPFFileWizard)getWizard()).getFirstChosenLocation();
            String UNCName = buildScript.getUNCName();
            // The UNC name must contain a dot, because only the text after the last dot is
            // replaced. For example, "a.b.llm" becomes "a.b" and then "a.b.data".
            UNCName = UNCName.substring(0, UNCName.lastIndexOf("."));
            lsetComp.setDataFilename(UNCName + "." + "data"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        tab.saveToLastValues();
        // Marks content loaded, so a later setVisible(true) keeps whatever the user has edited.
        isLoaded = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
     */
    public void handleEvent(Event event) {
        // Only Selection events from the two radios switch the panel. Every event, however,
        // re-evaluates page completion.
        if ((event.type == SWT.Selection) && (event.widget != null)) {
            if ((event.widget.equals(createNewRadio)) || (event.widget.equals(createFromBuildScriptRadio))) {
                handleSelection();
            }
        }

        // update the page completion status
        setPageComplete(isPageComplete());
    }

    /**
     * Handles changing from the default build script to using a user defined build script.
     */
    private void handleSelection() {
        // A radio click fires Selection on both the deselected and the selected button. This reads
        // the current state, so running it twice gives the same result.
        if (createNewRadio.getSelection()) {
            stacklayout.topControl = newComposite;
        } else {
            stacklayout.topControl = useBuildScriptComposite;
        }
        setIsCreateNew(createNewRadio.getSelection());
        mainComposite.layout();
    }

    /**
     * Determines if the user wants to create a new build file from an existing BSC file.
     * 
     * @return <code>true</code> if selected
     */
    public boolean isCreateFromExistingBSCFile() {
        // Reads the live radio state, not the createFromExistingBSCFile field.
        return createFromBuildScriptRadio.getSelection();
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Content is loaded on the first show only, and never in existing-BSC mode.
            if (!createFromExistingBSCFile) {
                if (!isLoaded) {
                    loadTabContent();
                }
            }
        }
    }

    /**
     * Load the tab contents with the appropriate values. This will be called when entering this composite if the user is
     * not creating a build script file from an existing BSC file.
     */
    protected abstract void loadTabContent();

    /**
     * Must be called after createControl, since the radios and the stack are created there. Both
     * radios and the top control are set directly, because setSelection fires no event;
     * setIsCreateNew is not called here.
     */
    public void setCreateFromExistingBSCFile(boolean createFromExisting) {
        createFromExistingBSCFile = createFromExisting;
        createNewRadio.setSelection(!createFromExisting);
        createFromBuildScriptRadio.setSelection(createFromExisting);
        if (createFromExistingBSCFile) {
            stacklayout.topControl = useBuildScriptComposite;
        } else {
            stacklayout.topControl = newComposite;
        }
        mainComposite.layout();

    }

    public void setDisableCreateNewBuildScript(boolean disable) {
        // Only enables or disables the radio; its current selection is left as it is.
        createNewRadio.setEnabled(!disable);
    }

    /**
     * Gets the default build script composite that has all of the default values
     * 
     * @return the default build script composite
     */
    public BSCBuildScriptComposite getDefaultScriptComposite() {
        return defaultScriptComposite;
    }

    /**
     * Gets the default message associated with the build script composite.
     * 
     * @return String the default message
     */
    public String getDefaultMsg() {
        return defaultMsg;
    }

    /**
     * Sets the default message associated with the build script composite.
     * 
     * @param msg The new default message
     */
    public void setDefaultMsg(String msg) {
        defaultMsg = msg;
    }
}
