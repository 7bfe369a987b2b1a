package com.ibm.tpf.core.properties;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.RemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileOtherPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompilePreferencePage;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.ProjectPropertySelectComposite;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class provides the page for the Remote Compile properties for TPF Projects.
 */
public class RemoteCompileProjectPropertiesPage extends PropertyPage
                                      implements IWorkbenchPropertyPage,
                                      		     Listener, IPersistableWithIDArray
{
	private ProjectPropertySelectComposite projComp;  

    private Button workspaceRadio;
    
    private Button systemRadio;
    
    private Button projectRadio;
    
    private Button workspaceButton;
    
    private Combo systemCombo;
    
    private static final int TABS = 4;
    
    private TabFolder tabFolder;
    
    protected RemoteCompileGeneralPreferenceTab GeneralTab;
	
	protected RemoteCompileListingPreferenceTab ListingTab;
	
	protected RemoteCompileDiagnosticPreferenceTab DiagnosticTab;
	
	protected RemoteCompileOtherPreferenceTab OtherTab;
	
	private IEnabledComposite [] tabs;
	
	/**
	 * Set once a tab's widgets hold stored values, and cleared when the level or system changes so
	 * the next load refreshes them.
	 */
	private boolean [] tabLoaded;
	
	private int tabIndex;
	
	/**
	 * ID of the tab being loaded or saved, read by setIDArray.
	 */
	private String TabID;
	
	private File persistFile;
	
	private TPFContainer resource;
	
	/**
	 * The vector handed to the persistence manager through getList. It is replaced before every
	 * load and save.
	 */
	private Vector list;
	
	/**
	 * Key levels are tab ID, system name and project name. The array is allocated in
	 * initPersistence.
	 */
	private String [] IDArray = null;
	
	private String ID;
	
	private ProjectPersistenceManager projManager;
	
	private SystemPersistenceManager sysManager;
	
	private PreferencePersistenceManager prefManager;
	
	private DefaultPersistenceManager defaultManager;
	
	public static String TRACEPREFIX = null;
	
	private Thread thread = null;
	
	private Composite composite;
	
	private Composite contentArea;
	
	private Composite selectArea;
	
	 /**
     * Constructor for the RemoteCompileProjectPropertiesPage.
     */
    public RemoteCompileProjectPropertiesPage()
    {
        super();
        
        // The field is static, so each new page overwrites the prefix for all instances.
        TRACEPREFIX = new String("" + ": " + this.getClass().getName() + ": "); //$NON-NLS-1$
        thread = Thread.currentThread();
        
        tabs = new IEnabledComposite[TABS];
        tabLoaded = new boolean[TABS];
        for (int i = 0; i < TABS; i++) {
        	tabLoaded[i] = false;
        }
        
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor RemoteCompileProjectPropertiesPage()", 300, thread); //$NON-NLS-1$
        }
    }
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent) {

        // Retrieve the resource, which is the TPFContainer whose properties are shown.
        resource = (TPFContainer)getElement();
       
        // Create a scrolled composite
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NULL);
		scrollComp.setContent(composite);
		composite.setLayout(new GridLayout());
	    
	    projComp = new ProjectPropertySelectComposite(this);
	    selectArea = (Composite)projComp.createControl(composite);
	   
	    tabFolder = new TabFolder(composite, SWT.NONE);
	    GridData g = new GridData(GridData.FILL_HORIZONTAL);
	    tabFolder.setLayoutData(g);
	    CommonControls.indent(tabFolder, 10);
	    
	    TabItem tab = new TabItem(tabFolder, SWT.NONE);
	    tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.General")); 
	    Control generalComposite = createGeneralTab(tabFolder);
	    Point generalCompositeSize = generalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
	    tab.setControl(generalComposite);
	    // The folder starts at the General tab's preferred size.
	    tabFolder.setSize(generalCompositeSize);
	    
	    tabs[0] = getGeneralTab();
	    
	    tab = new TabItem(tabFolder, SWT.NONE);
	    tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing")); 
	    tab.setControl(createListingTab(tabFolder));
	    tabs[1] = getListingTab();
	    
	    tab = new TabItem(tabFolder, SWT.NONE);
	    tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic")); 
	    tab.setControl(createDiagnosticTab(tabFolder));
	    tabs[2] = getDiagnosticTab();
	    
	    tab = new TabItem(tabFolder, SWT.NONE);
	    tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other")); 
	    tab.setControl(createOtherTab(tabFolder));
	    tabs[3] = getOtherTab();
	    
	    tabIndex = tabFolder.getSelectionIndex();
	    
	    // Load selections into the project select composite 
    	initPersistence();
    	// Order matters here. initPersistence allocates IDArray and sets the project file.
    	// loadSelectValues fetches the radio and combo widgets that setIDArray reads. Both must
    	// run before loadAllTabs, and all tabs are created first because the select load uses
    	// tabs[0].
    	loadSelectValues();
    	projComp.saveToLastValues();
    	loadAllTabs();    
    	// Tab values can be edited only at the project level. At workspace or system level the
    	// shown tab is disabled.
    	tabs[tabIndex].setEnabled(projectRadio.getSelection());
	    
        // Register events
        tabFolder.addListener(SWT.Selection, this); 

    	// Set the size of the composite
        Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        // ScrolledComposite does not size its content, so the composite is set to its preferred
        // size to give the scroll bars their range.
        composite.setSize(compositeSize);

        Dialog.applyDialogFont(scrollComp);
        return scrollComp;
    }
    
    protected Control createGeneralTab(Composite parent) {
        setGeneralTab(new RemoteCompileGeneralPreferenceTab(this));
        return getGeneralTab().createControl(parent);
    }
    
    protected Control createListingTab(Composite parent) {
        setListingTab(new RemoteCompileListingPreferenceTab(this));
        return getListingTab().createControl(parent);
    }
    
    protected Control createDiagnosticTab(Composite parent) {
        setDiagnosticTab(new RemoteCompileDiagnosticPreferenceTab(this));
        return getDiagnosticTab().createControl(parent);
    }
    
    protected Control createOtherTab(Composite parent) {
        setOtherTab(new RemoteCompileOtherPreferenceTab(this));
        return getOtherTab().createControl(parent);
    }
    
    /*
     * This method instantiates the persistence managers and links them
     * from project to system to preference to default level.
     */
    private void initPersistence() {
    	// Three ID levels: tab, system and project.
    	IDArray = new String[3];
        projManager = ProjectPersistenceManager.getInstance();
        sysManager = SystemPersistenceManager.getInstance();
        prefManager = PreferencePersistenceManager.getInstance();
        defaultManager = DefaultPersistenceManager.getInstance();
        projManager.setLink(sysManager);
        sysManager.setLink(prefManager);
        prefManager.setLink(defaultManager);
        
        // Get the project file and set it in the project manager
        persistFile = resource.getProjectFile();
        projManager.setResource(persistFile);
    }
    
    /*
     * Fill in the project select composite with values from the persist file.
     */
    private void loadSelectValues() {
    	// Get the appropriate radio buttons and combo box selection values
    	workspaceRadio = projComp.getWorkspaceRadio();
    	systemRadio = projComp.getSystemRadio();
    	projectRadio = projComp.getProjectRadio();
    	workspaceButton = projComp.getWorkspaceButton();
    	systemCombo = projComp.getSystemCombo();
    	
    	Vector filters = resource.getFilters();
    	Vector v = new Vector();
    	for (int i = 0; i < filters.size(); i++) {
    		Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
    		for (int j = 0; j < paths.size(); j++) {
    			ConnectionPath path = (ConnectionPath)paths.elementAt(j);
    			if (!path.isLocal()) {
    				// Add the system name to a vector
    				v.add(path.getRemoteSystemName().toUpperCase());
    			}
    		}
    	}
    	
    	// remove duplicates from the vector, load the distinct listValues into the combo box, and select one
    	int vSize = v.size();
    	String lastAdded = new String("");
    	if (vSize > 0) {
    		// Sorting puts equal names side by side, so comparing each name only with the last one
    		// added removes the duplicates. Names are upper-cased first, so for "B", "a", "b" the
    		// combo gets "A" and "B", and "A" is selected.
    		Collections.sort(v);
    	
    		for (int i = 0; i < vSize; i++) {
    			if (!((String)v.elementAt(i)).equals(lastAdded)) {
    				systemCombo.add((String)v.elementAt(i));
    				lastAdded = ((String)v.elementAt(i)); 
    			}
    		}
    		systemCombo.select(0);
    	}
    	
    	// Load all selection values from the persist file into the appropriate widgets
    	list = projComp.getList();
    	// This must follow the combo fill, because the system level of the key is read from the
    	// combo text. persistSelection writes the button choice under every tab, so reading it
    	// through the first tab's key finds it.
    	setSelectionID(tabs[0].getID());
    	projManager.load(this);
    	projComp.validateEnableState();  	
    }
    
    /*
     * Set the ID array to contain the project and system for a given tab
     */
    private void setSelectionID(String tabID) {
    	// First level entry is the tab object
    	IDArray[0] = new String(tabID);
    	
        // The second level ID is the System name
        IDArray[1] = systemCombo.getText();
        
        // The third level ID is the project name
        IDArray[2] = resource.getName();
    }
    
    /*
     * Fill in a tab with values from the persist file. This code is called when
     * a tab that has not been loaded yet is selected.
     */
    private void loadTabValues() {
    	String systemName = new String("");
    	TabID = tabs[tabIndex].getID();
    	list = tabs[tabIndex].getList();
        setIDArray();
    	projManager.load(this);
    	
     	// Substitution runs after the load, so it works on the stored values.
     	if (tabs[tabIndex] instanceof ISubstitutableComposite) {
    		((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
    	}
		
		// Save the last values for this tab for subsequent handling of
		// change to TPF System and/or Project
		if (projectRadio.getSelection()) {
			// Last values are recorded only at the project level, where the tab can be edited.
			tabs[tabIndex].saveToLastValues();
		}
		tabLoaded[tabIndex] = true;
    }
    
    /*
     * Load all tabs that are not loaded yet from the persist file.
     */
    private void loadAllTabs() {
    	for (int i = 0; i < TABS; i++) {
    		if (!tabLoaded[i]) {
		    	TabID = tabs[i].getID();
		    	list = tabs[i].getList();
		        setIDArray();
		        projManager.load(this); 
				// Unlike loadTabValues, this records last values at every level and does no
				// variable substitution.
				tabs[i].saveToLastValues();
				tabLoaded[i] = true;
			}
	    }
    }
    
    public void init(IWorkbench workbench) {
    }
    
    /*
     * performApply handles apply by performing OK and substituting variables on the current tab
     */
    protected void performApply() {
    	performOk();
    	// Runs after performOk has saved, and only on the tab being shown.
    	if (tabs[tabIndex] instanceof ISubstitutableComposite) {
    		((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
    	}
    }

    /*
     * performOk handles OK request and writes out the persist file
     */
    public boolean performOk() {
    	boolean retValue = false;
    	if (verifyPageContents()) {
    		retValue = true;
			if (projComp.isChanged()) {
				list = projComp.getList();
				persistSelection();
			}
			// Tab values are written only at the project level and only when a system name exists.
			// Otherwise only the button selection is stored.
			if (projectRadio.getSelection() && !systemCombo.getText().equals(null) && !systemCombo.getText().equals("")) {
				// Save all tab values to the persist file
				loadAllTabs();
				for (int i = 0; i < TABS; i++) {
					tabs[i].isChanged();
					TabID = tabs[i].getID();
					list = new Vector();
			        // Add select values to the list so that they get written to the same persist file
					list.addAll(projComp.getList());   
					list.addAll(tabs[i].getList());
			        setIDArray();
			        projManager.save(this);
				}	
			}
		}	
    	return retValue;	
    }
    
    /*
     * Persist changed select values if they are not handled as part of the performOK (Built on PROJECT level)
     */
    private void persistSelection() {
        // Persist the Workspace/System/Project button selection for every system and tab.
        // Persist it on the project level.
        
        if (systemCombo == null) {
        	// The widgets are fetched in loadSelectValues, so before that there is nothing to
        	// persist.
        	return;
        }
        
        Vector vector = new Vector();				
	    
	    // If no radio button is selected, the vector stays empty and is stored that way.
	    if (workspaceRadio.getSelection()) {
	    	vector.add("Project_Button_Level_Workspace");	
	    }
	    else if (systemRadio.getSelection()) {
				vector.add("Project_Button_Level_System");	
	    }
	    else if (projectRadio.getSelection()) {
				vector.add("Project_Button_Level_Project");	
	    }
		
		String sysName = "";
		int sysIndex;
		// Stores the button choice for every system in the combo and each of the four tabs, all at
		// project level. With two systems that makes eight entries, which are written to the file
		// once afterwards.
		for (sysIndex = 0; sysIndex < systemCombo.getItemCount(); sysIndex++) {
			sysName = systemCombo.getItem(sysIndex);
			// 4 is the same count as TABS.
			for (int i = 0; i < 4; i++) {
		        IDArray[0] = new String(tabs[i].getID());
		        IDArray[1] = sysName;
		        IDArray[2] = resource.getName();
		        projManager.set(PersistenceManager.convertToIDObject(getIDArray()), "Project_Buttons_Level_Select", vector,
		                "item", null);
			}
		}	
		projManager.saveToFile();
	}
    
    protected void performDefaults(){ 
    	if (projectRadio.getSelection() && !systemCombo.getText().equals(null) && !systemCombo.getText().equals("")) {
			// Load tab defaults from the linked persistence levels
			loadAllTabs();
			for (int i = 0; i < TABS; i++) {
		    	TabID = tabs[i].getID();
		    	list = tabs[i].getList();
		        setIDArray();
		        // Set third ID to null so that system-levels defaults will be used
		        IDArray[2] = null;
		        projManager.loadLinkValue(this);
		        
		     	if (tabs[i] instanceof ISubstitutableComposite) {
		    		((ISubstitutableComposite)tabs[i]).substituteVariables(new StructuredSelection(resource));
		    	}
		     	
		     	// Validate the changes
		     	tabs[i].validateEnableState();
		    	// Marked as loaded so a later tab switch does not overwrite the defaults with the
		    	// stored project values.
		    	tabLoaded[i] = true;
			}
    	
        	// But reset the array so that any instance data is on the project level
	    	TabID = tabs[tabIndex].getID();
	    	list = tabs[tabIndex].getList();
	        setIDArray();
    	}  	
    }
    
	/*
     * Set up the array which identifies the current tab and its location
     * in the persist file.
     */
    protected void setIDArray() {
        // The key depth follows the radio buttons. The workspace level leaves out the system name,
        // and only the project level adds the project name, so the system level gives {tab,
        // system, null} and the project level gives {tab, system, project}.
        IDArray[0] = new String(TabID);
        if (workspaceRadio.getSelection()) {
        	IDArray[1] = null;
        }
        else {
        	IDArray[1] = systemCombo.getText();
        }
        if (projectRadio.getSelection()) {
        	IDArray[2] = resource.getName();
        }
        else {
        	IDArray[2] = null;
        }
    }
            
    protected boolean verifyPageContents() {
    	// Only the tab currently shown is checked. Its first-level message text becomes the page
    	// error.
    	SystemMessage msg = tabs[tabIndex].verifyPageContents();
    	if (msg == null) {
    		setErrorMessage(null);
    		return true;
    	}
    	String msgText = msg.getLevelOneText();
    	setErrorMessage(msgText);
        return false;
    }
                    
    /**
     * Handle typing events by clearing the error message.
     * @param e
     */
    private void handleModify(Event e) {
    	setErrorMessage(null);
    }
    
    /*
     * Handle selection of either tabs or system, workspace, project buttons
     */
    private void handleSelection(Event e) {
    	// Clear the warning upon a new selection
    	setErrorMessage(null);
    	if (e.widget == workspaceRadio || e.widget == systemRadio || e.widget == projectRadio) {
			// Load all tabs so that their displays can have variable substitution
			 for (int i = 0; i < TABS; i++) {
				// Clearing the flags makes loadAllTabs reload every tab under the newly chosen
				// level instead of skipping it.
				tabLoaded[i] = false;
			}
			
			// Persist any select changes
			if (projComp.isChanged()) {
				list = projComp.getList();
				persistSelection();
			}
			
			// Load all tabs for this selection values (level of setting)
			loadAllTabs();
			tabs[tabIndex].setEnabled(projectRadio.getSelection());
	    }
	    
	    else if (e.widget == systemCombo) {
		    // A new system name changes the key, so every tab is reloaded. The button selection is
		    // not persisted on this path.
		    for (int i = 0; i < TABS; i++) {
				tabLoaded[i] = false;
			}
	    	
	    	// Load all tabs for this selection values (system name button)
	    	loadAllTabs();
	    	tabs[tabIndex].setEnabled(projectRadio.getSelection());
	    }
    	
        else if ( e.item instanceof TabItem ) {
            // The user has selected a new folder tab. Load data for the new tab if needed
        	tabIndex = tabFolder.getSelectionIndex();
        	// Tabs are loaded on their first selection only. Later selections keep any edits made
        	// since.
        	if (!tabLoaded[tabIndex]) {
        		loadTabValues();
			}
        	tabs[tabIndex].setEnabled(projectRadio.getSelection());
        }
    }
    
    /*
     * Bring up the workspace Remote Compile preference page
     */
    private void handleMouseUp(Event e) {
   	   	if ((e.widget == workspaceButton)) {
   	   		// Reload all tabs so that any new workspace values show up
   	   		if (showPreferencePage()) {
   	   			for (int i = 0; i < TABS; i++) {
   	   				tabLoaded[i] = false;
   	   			}
   	   		}
   	   		loadAllTabs();
   	   	}
    }
   
    /**
     * Returning true makes the page show the Restore Defaults and Apply buttons.
     */
    protected boolean wantDefaultAndApplyButton(){
        return true;
    }
    
    /**
     * Returns the current ID 
     */
    public String getID() {
    		return ID;
    }
    
    /**
     * Sets the current ID up to the specified level
     */
    public void setID(int level) {
    	StringBuffer buff = new StringBuffer();
    	// Builds the key from the deepest level back to the tab. With IDArray {"T", "S", "P"} and
    	// level 3 the ID is "PST", and level 1 gives just "T". StringBuffer appends a null entry
    	// as the text "null".
    	for (int i = level - 1; i >= 0; i--) {
    		buff.append(IDArray[i]);	
        }
        ID = new String(buff);
    }
    
    /**
     * Returns the current Array of persistence NestedObjects 
     */
    public Vector getList() {
    		return list;
    }
    
    /**
     * Returns the current Array of persistence Strings 
     */
    public String [] getIDArray() {
    		// Returns the array itself, so later changes made by setIDArray show through to
    		// whoever holds it.
    		return IDArray;
    }
    
	private boolean showPreferencePage()
		{
			IPreferencePage page = new RemoteCompilePreferencePage(TPFCoreAccessor.getString("RemoteCompileProjectPropertiesPage.Remote_Compile_18")); //$NON-NLS-1$
			final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$

			final PreferenceManager manager = new PreferenceManager();
			manager.addToRoot(targetNode);
			final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
			// A one-element array lets the anonymous Runnable hand the result back, since captured
			// locals must be final.
			final boolean[] result = new boolean[1];
			BusyIndicator.showWhile(composite.getDisplay(), new Runnable() 
			{
				public void run()
				{
					dialog.create();
					dialog.setMessage(targetNode.getLabelText());
					// open() blocks until the dialog closes. The result is true only when the
					// dialog was closed with OK.
					result[0] = (dialog.open() == Window.OK);
				}
			});
			return result[0];
		}
    
    public void handleEvent(Event event) {
    	switch (event.type) {
			
			case SWT.MouseUp :
				handleMouseUp(event);
				break;
			
			case SWT.Modify :
				handleModify(event);
				break;
				
			case SWT.Selection : 
				handleSelection(event);
				break;
							
			default :
				break;
		}  	
    }

	protected RemoteCompileGeneralPreferenceTab getGeneralTab() {
		return GeneralTab;
	}

	protected RemoteCompileListingPreferenceTab getListingTab() {
		return ListingTab;
	}

	protected RemoteCompileDiagnosticPreferenceTab getDiagnosticTab() {
		return DiagnosticTab;
	}

	protected RemoteCompileOtherPreferenceTab getOtherTab() {
		return OtherTab;
	}
	
	private void setGeneralTab(RemoteCompileGeneralPreferenceTab tab) {
		GeneralTab = tab;
	}
	
	private void setListingTab(RemoteCompileListingPreferenceTab tab) {
		ListingTab = tab;
	}
	
	private void setDiagnosticTab(RemoteCompileDiagnosticPreferenceTab tab) {
		DiagnosticTab = tab;
	}
	
	private void setOtherTab(RemoteCompileOtherPreferenceTab tab) {
		OtherTab = tab;
	}
	
	/**
	 * Sets the current ID array to null beyond the specified level
	 * @param level the level to reset
	 */
	public void resetIDArray(int level) {
		// Clears every level from index level upward. With level 1, {"T", "S", "P"} becomes {"T",
		// null, null}.
		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}
}
