package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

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
import org.eclipse.ui.PlatformUI;

/**
 * Preference page that shows seven build target composites in one tab folder. The page is the
 * single persistable object for all of them: before each load or save, TabID, list and IDArray are
 * pointed at one tab, and prefManager reads them back through getIDArray and getList.
 */
public class BuildTargetPreferencePage extends PreferencePage implements  IWorkbenchPreferencePage, IPersistableWithIDArray, Listener, IBuildTargetContainer, IMessageChangeHandler {

	// list of attributes in the generic area of the page for loading values
	private Vector list;	                 // list of fields to be persisted
	
	// these fields are used by the persistence manager to load and save information to the backing of each field in the dialog
	private String TabID;                  // the ID for this tab in the tabfolder
    /**
     * Stays null until createContents calls initPersistence. setIDArray, setID and resetIDArray
     * all index into it, so none of them may run earlier.
     */
    private String[] IDArray = null;        // the array representation of the id #(see persistence manager)
    private String ID;                      // this tab's id (in the context of the overall page)
    
    private PreferencePersistenceManager prefManager;
	
	// content controls
	private static final int TABS = 7;
	private TabFolder tabFolder;
	protected DLMComposite DLMTab;
	protected SideDeckComposite DLMDLLTab;
	protected LoadsetComposite LoadsetTab;
	protected LLMCBuildComposite LLMCBuildTab;
	protected LLMLIBIComposite LLMLIBITab;
	protected TPFDLLComposite TPFDLLTab;
	protected SideDeckComposite TPFDSDTab;
	
	// place to keep references
	private ICommonComposite tabs[];
	
	/**
	 * A tab's stored values are loaded only the first time it is shown. loadAllTabs loads the rest
	 * before a save or a defaults reset, so an unvisited tab is never written back from unloaded
	 * controls.
	 */
	boolean tabLoaded[];
	
	// track which tab is active
	private int tabIndex;
	
    /**
     * Static, so every new instance overwrites it with its own class name.
     */
    public static String TRACEPREFIX = null;

    private Thread thread = null;

	
	/**
     * Constructor for BuildTargetPreferencePage.
     */
    public BuildTargetPreferencePage() {
        super();
        initialize();
    }

    /**
     * Constructor for BuildTargetPreferencePage.
     * @param title String for label
     */
    public BuildTargetPreferencePage(String title) {
        super(title);
        initialize();
    }

    private void initialize() {

        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                    "com.ibm.tpf.core/3" + TRACEPREFIX
                            + " entered " + "BuildTargetPreferencePage ()",
                    300, thread);
        }
        
        tabs = new ICommonComposite[TABS];
        tabLoaded = new boolean[TABS];
        for(int i=0;i < TABS;i++) {
        	tabLoaded[i] = false;
        }
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                    "com.ibm.tpf.core/3" + TRACEPREFIX
                            + " exiting "  + "BuildTargetPreferencePage ()",
                    300, thread);
        }       
    }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Creates the tab folder with one tab per build target composite.
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		tabFolder = new TabFolder(parent, SWT.NONE);
		
		// Creation order fixes each tab's index. tabs[n] must be the composite of the nth TabItem,
		// because tabIndex comes from getSelectionIndex and indexes tabs directly.
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1")); //$NON-NLS-1$
		DLMTab = new DLMComposite(this, this);
		Composite composite = (Composite)DLMTab.createControl(tabFolder);
		tab.setControl(composite);
		tabs[0] = getDLMTab();
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2")); //$NON-NLS-1$
		// The two SideDeckComposite tabs differ only by the ID string passed here and the group
		// name given to setPersistLastFilterGroup.
		DLMDLLTab = new SideDeckComposite(this, this, "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck");
		DLMDLLTab.setPersistLastFilterGroup("DLM_DLL_Sidedeck", "LastUsedFilterGroup");
		composite = (Composite)DLMDLLTab.createControl(tabFolder);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("dlmdll"));

		tab.setControl(composite);
		tabs[1] = getDLMDLLTab();

		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.Loadset_3")); //$NON-NLS-1$
		LoadsetTab = new LoadsetComposite(this, this, this);
		composite = (Composite)LoadsetTab.createControl(tabFolder);
		tab.setControl(composite);
		tabs[2] = getLoadsetTab();

		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4")); //$NON-NLS-1$
		LLMCBuildTab = new LLMCBuildComposite(this, this);
		composite = (Composite)LLMCBuildTab.createControl(tabFolder);
		tab.setControl(composite);
		tabs[3] = getLLMCBuildTab();

		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5")); //$NON-NLS-1$
		LLMLIBITab = new LLMLIBIComposite(this, this);
		composite = (Composite)LLMLIBITab.createControl(tabFolder);
		tab.setControl(composite);
		tabs[4] = getLLMLIBITab();

		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6")); //$NON-NLS-1$
		TPFDLLTab = new TPFDLLComposite(this, this);
		composite = (Composite)TPFDLLTab.createControl(tabFolder);
		tab.setControl(composite);
		tabs[5] = getTPFDLLTab();

		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7")); //$NON-NLS-1$
		TPFDSDTab = new SideDeckComposite(this, this, "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck");
		TPFDSDTab.setPersistLastFilterGroup("TPF_DLL_Sidedeck", "LastUsedFilterGroup");
		composite = (Composite)TPFDSDTab.createControl(tabFolder);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("tpfdlldsd"));

		tab.setControl(composite);
		tabs[6] = getTPFDSDTab();
		
		// initPersistence must run before loadValues, which needs prefManager and IDArray.
		tabIndex = tabFolder.getSelectionIndex();
		initPersistence();
		if(!tabLoaded[tabIndex]) {
			loadValues();
		}

		// Added after the first load, so handleSelection never runs before the persistence fields
		// exist.
		tabFolder.addListener(SWT.Selection, this);
		
		Dialog.applyDialogFont(tabFolder);
		
		return tabFolder;
	}

	/**
	 * Loads the selected tab only. The Loadset tab also keeps inputs outside its list, which are
	 * loaded under an IDObject built from the same IDArray. saveToLastValues then takes the loaded
	 * values as the baseline.
	 */
	private void loadValues() {
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
		prefManager.load(this);
		
		if(tabs[tabIndex] instanceof LoadsetComposite) {
			IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
			LoadsetComposite lsetComp = (LoadsetComposite)tabs[tabIndex];
			lsetComp.getLoadsetInputsComposite().loadInputs(prefManager, idObj, lsetComp.getLoadsets());
		}
		tabs[tabIndex].validateEnableState();
		tabs[tabIndex].saveToLastValues();
		tabLoaded[tabIndex] = true;
	}
	
	protected boolean wantDefaultAndApplyButton() {
		return true;
	}
 
	
	/**
	 * Apply runs the full OK path, which saves every tab.
	 */
	protected void performApply() {
		performOk();
	}

	/**
	 * Unvisited tabs are loaded first, so their baseline comes from stored values. Each tab is
	 * then marked loaded, so a later first view cannot reload stored values over the defaults.
	 * saveToLastValues is not called here, so the baseline stays at the stored values.
	 */
	protected void performDefaults() {
		
		loadAllTabs();

		for(int i=0;i<TABS;i++) {
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setIDArray();
			// loadLinkValue is called instead of load, so the values come through the
			// DefaultPersistenceManager link set in initPersistence.
			prefManager.loadLinkValue(this);
			if(tabs[i] instanceof LoadsetComposite) {
				IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
				LoadsetComposite lsetComp = (LoadsetComposite)tabs[i];
				lsetComp.getLoadsetInputsComposite().loadDefaultInputs(prefManager, idObj, lsetComp.getLoadsets());
			}
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}
		
		// The loop left TabID, list and IDArray on the last tab; they are pointed back at the
		// selected tab.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setIDArray();
	}

	
	/**
	 * Already loaded tabs are skipped, so edits made on visited tabs are kept.
	 */
	private void loadAllTabs() {
		for(int i=0;i<TABS;i++) {
			if(!tabLoaded[i]) {
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.load(this);
				
				if(tabs[i] instanceof LoadsetComposite) {
					IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
					LoadsetComposite lsetComp = (LoadsetComposite)tabs[i];
					lsetComp.getLoadsetInputsComposite().loadInputs(prefManager, idObj, lsetComp.getLoadsets());
				}
				
				tabs[i].saveToLastValues();
				tabLoaded[i] = true;
			}			
		}
	}

	
	/**
	 * Only the selected tab is checked by verifyPageContents; if it reports an error, nothing is
	 * saved and false is returned.
	 */
	public boolean performOk() {
		// persist the data
		if(verifyPageContents()) {

			// Unvisited tabs are loaded before saving, so every tab saves real stored values
			// rather than empty controls.
			loadAllTabs();
			
			for(int i=0;i<TABS;i++) {

				tabs[i].isChanged();
				TabID = tabs[i].getID();
				list = tabs[i].getList();
				setIDArray();
				prefManager.save(this);
				
				if(tabs[i] instanceof LoadsetComposite) {
					IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
					((LoadsetComposite)tabs[i]).getLoadsetInputsComposite().saveInputs(prefManager, idObj);
				}
				
				// Runs inside the loop, so the file is written once per tab.
				prefManager.saveToFile();
			}			
			return(true);
		}
		else {
			return(false);
		}
	}

	/**
	 * A null message from the selected tab means valid and clears the page error. Otherwise its
	 * level one text is shown and false is returned.
	 */
	protected boolean verifyPageContents() {

		// get error message from subtab and set it on the page.
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if(msg == null) {
			setErrorMessage(null);
			return(true);
		}
		else {
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			return(false);
		}
	}
	
	/**
	 * Sets the ID array to be used in the generic getters. It is used to create
	 * a string used by the persistence manager to load and save values in
	 * all of the controls on the page.
	 */
	protected void setIDArray() {

		// TabID must not be null, because new String(null) throws NullPointerException.
		IDArray[0] = new String(TabID);
	}

	/**
	 * Gets the persistence manager and links it to the default persistence manager.
	 */
	private void initPersistence() {
	    // A single element, so only level 1 of the ID exists for this page.
	    IDArray = new String[1];
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}
	
	
	/**
	 * Joins IDArray entries from index level-1 down to 0. With one element, level 1 gives the tab
	 * ID, level 0 gives an empty string, and any level above 1 indexes past the array.
	 */
	public void setID(int level) {
		StringBuffer buff = new StringBuffer();
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}

	public String[] getIDArray() {
		return(IDArray);
	}
	public String getID() {
		return(ID);
	}
	/**
	 * Gets the list.
	 * @return Returns a Vector
	 */
	public Vector getList() {
		return(list);
	}
	/**
	 * Handles both tab folder events and events from child composites, which were built with this
	 * page as their listener. The page is re-validated after every event.
	 */
	public void handleEvent(Event event) {
		
		switch(event.type) {
		
		// item has been selected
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
	
	/**
	 * Handle the update of the vector object whenever something in the LLMC Build tab
	 * or the LLMLIBI tab changes.
	 * @param event
	 */
	public void handleChildEvent(Event event) {
		handleEvent(event);
		verifyPageContents();
	}
	
	private void handleSelection(Event e) {
		setErrorMessage(null);
		// Selection events from child widgets also arrive here. Only a TabItem selection changes
		// tabIndex.
		if(e.item instanceof TabItem) {
			tabIndex = tabFolder.getSelectionIndex();
			if(!tabLoaded[tabIndex]) {
				loadValues();
			}
		}
	}

	
	/**
	 * Keeps the vector object text of the LLMC Build and LLMLIBI tabs equal: a change in either
	 * field is copied into the other.
	 */
	private void handleModify(Event e) {
		setErrorMessage(null);
		if (LLMCBuildTab != null && e.widget == LLMCBuildTab.getVectorObjText()) {
			LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
		}
		else if (LLMLIBITab != null && e.widget == LLMLIBITab.getVectorObject()) {
			LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
		}
	}
	/**
	 * Returns the dLMDLLTab.
	 * @return SideDeckComposite
	 */
	public SideDeckComposite getDLMDLLTab() {
		return DLMDLLTab;
	}

	/**
	 * Returns the dLMTab.
	 * @return DLMComposite
	 */
	public DLMComposite getDLMTab() {
		return DLMTab;
	}

	/**
	 * Returns the lLMCBuildTab.
	 * @return LLMCBuildComposite
	 */
	public LLMCBuildComposite getLLMCBuildTab() {
		return LLMCBuildTab;
	}

	/**
	 * Returns the lLMLIBITab.
	 * @return LLMLIBIComposite
	 */
	public LLMLIBIComposite getLLMLIBITab() {
		return LLMLIBITab;
	}

	/**
	 * Returns the loadset tab.
	 * @return The loadset tab.
	 */
	public LoadsetComposite getLoadsetTab() {
		return LoadsetTab;
	}

	/**
	 * Returns the tPFDLLTab.
	 * @return TPFDLLComposite
	 */
	public TPFDLLComposite getTPFDLLTab() {
		return TPFDLLTab;
	}
	/**
	 * Returns the TPFDSDTab.
	 * @return SideDeckComposite
	 */
	public SideDeckComposite getTPFDSDTab()
	{
		return TPFDSDTab;
	}

	/**
	 * Sets the dLMDLLTab.
	 * @param dLMDLLTab The dLMDLLTab to set
	 */
	public void setDLMDLLTab(SideDeckComposite dLMDLLTab) {
		DLMDLLTab = dLMDLLTab;
	}

	/**
	 * Sets the dLMTab.
	 * @param dLMTab The dLMTab to set
	 */
	public void setDLMTab(DLMComposite dLMTab) {
		DLMTab = dLMTab;
	}

	/**
	 * Sets the lLMCBuildTab.
	 * @param lLMCBuildTab The lLMCBuildTab to set
	 */
	public void setLLMCBuildTab(LLMCBuildComposite lLMCBuildTab) {
		LLMCBuildTab = lLMCBuildTab;
	}

	/**
	 * Sets the lLMLIBITab.
	 * @param lLMLIBITab The lLMLIBITab to set
	 */
	public void setLLMLIBITab(LLMLIBIComposite lLMLIBITab) {
		LLMLIBITab = lLMLIBITab;
	}

	
	
	public void setLoadsetTab(LoadsetComposite lSetTab) {
		LoadsetTab = lSetTab;
	}
	
	
	/**
	 * Sets the tPFDLLTab.
	 * @param tPFDLLTab The tPFDLLTab to set
	 */
	public void setTPFDLLTab(TPFDLLComposite tPFDLLTab) {
		TPFDLLTab = tPFDLLTab;
	}

	/**
	 * Sets the tPFDSDTab.
	 * @param tPFDSDTab The tPFDSDTab to set
	 */
	public void setTPFDSDTab(SideDeckComposite tPFDSDTab) {
		TPFDSDTab = tPFDSDTab;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level) {
		for(int i = level;i < IDArray.length;++i) {
			IDArray[i] = null;
		}
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
	 */
	public ConnectionPath getBuildTargetPath() {
		// this page is a system configuration page - no build target is defined
		return(null);
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
	 */
	public boolean isPreferenceOrProjectComposite() {
		// Tells composites they sit on a preference page, with no build target or project behind
		// them.
		return(true);
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(ConnectionPath)
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
		// nothing to be done here - is a system configuration page - no project file used
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isValid()
	 */
	public boolean isValid() {
		return(verifyPageContents());
	}

	/**
	 * @see IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
	 * 
	 * This method handles any message change from any of the controls that use this class as their message change handler.
	 * The event will either have a null error message, meaning no errors, or it contains the error message object.
	 * Set the error message to have the same text as the error message object.  
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// A non-null message is shown with its instructions. When it clears, the page is
		// re-validated so an error from the selected tab can show again.
		if(event_details.current_error_message != null) 
		{
			   setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
		}
		else 
		{
			setErrorMessage(null);
			verifyPageContents();
		}
	}

	/*
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getTPFContainer()
	 */
	public TPFContainer getTPFContainer() {
	  // No TPF container backs a preference page, so callers receive null.
	  return(null);
	}

}
