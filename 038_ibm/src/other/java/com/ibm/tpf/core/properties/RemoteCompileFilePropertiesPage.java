package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildActionDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.RemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileOtherPreferenceTab;
import com.ibm.tpf.core.ui.composites.FilePropertySelectComposite;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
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
 * This is the UI used for displaying the "Properties" dialog for a remote
 * file that supports remote compile.
 */

public class RemoteCompileFilePropertiesPage extends PropertyPage implements IWorkbenchPropertyPage, 
                                                                             Listener, 
                                                                             IPersistableWithIDArray {
	
	private Composite parent; // the parent composite
	private FilePropertySelectComposite fileComp; // the file/project selection composite
	private Button projectRadio; // the project radio button
	private Button fileRadio; // the file radio button
	private Button buildButton;
	
	private static final int TABS = 4; // the number of tabs within this property page
	
	private TabFolder tabFolder; // the tab folder
	
	protected RemoteCompileGeneralPreferenceTab GeneralTab; // the General tab
	protected RemoteCompileListingPreferenceTab ListingTab; // the Output/Listing tab
	protected RemoteCompileDiagnosticPreferenceTab DiagnosticTab; // the Diagnostic tab
	protected RemoteCompileOtherPreferenceTab OtherTab; // the Other tab
	
	private IEnabledComposite[] tabs; // an array of tabs and their associated index
	private boolean[] tabLoaded; // indicates where the tab has been loaded with default or persistent values
	private int tabIndex; // the index of the currently loaded tab
	private String TabID; // the ID for the current tab
	
	private File persistFile; // the persistance file being accessed
	private TPFFile resource; // the encapsulated remote file
	private TPFProjectFilter projFilter; // the filter of the file
	private TPFProject project; // the project of the filter
	private boolean resourceIsRemote;
	
	private Vector list; // a list of property settings
	private String[] IDArray = null; // an array of ID values into the current persistence Vector
	private String ID; // the current ID value
	
	private FilterPersistenceManager filterManager; // manages persistence data stored 'locally'
	private ProjectPersistenceManager projManager; // manages persistence data stored 'locally'
	private SystemPersistenceManager sysManager; // manages persistence data stored 'locally'
	private PreferencePersistenceManager prefManager; // manages persistence data stored in user's preferences
	private DefaultPersistenceManager defaultManager; // manages persistence data generated internally
	
	
	public static String TRACEPREFIX = null;
    private Thread thread = null;
    private Composite composite;
    private Composite contentArea;
    private Composite selectArea;
    
	
    public RemoteCompileFilePropertiesPage () {
				
	    TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ").toString();
        
        thread = Thread.currentThread();
    	tabs = new IEnabledComposite[TABS]; 
		tabLoaded = new boolean[TABS];
        
		for (int i=0; i<TABS; i++) {
			tabLoaded[i] = false;
		}
		if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                    "entered ctor RemoteCompileFilePropertiesPage()", //$NON-NLS-1$
                    300, thread);

	}
	
    protected Control createContents (Composite parent) {
    	
        this.parent = parent;        
        
        // the element to process
        resource = (TPFFile) getElement();
        
        // A resource that is not a remote representation gets a blank page with no Defaults or
        // Apply buttons, and resourceIsRemote stays false so performOk and contributeButtons do
        // nothing for it.
        if (!validateRemote()) {  // not a remote resource
        	noDefaultAndApplyButton();
        	resourceIsRemote = false;
        	return null;  // let it show a blank page
        }
        else {
        	resourceIsRemote = true;
        }
        
        projFilter = resource.getParentFilter();
        project = projFilter.getParentTPFProject();

		// The scrolled composite does not size its content by itself, so the content size is set
		// explicitly near the end of this method.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL|SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NONE);
		scrollComp.setContent(composite);
		
    	composite.setLayout(new GridLayout());
        
        // display the file/project selection area
        fileComp = new FilePropertySelectComposite(this);
        selectArea = (Composite) fileComp.createControl(composite);
        
        tabFolder = new TabFolder(composite, SWT.NONE);
        GridData g = new GridData(GridData.FILL_HORIZONTAL);
        tabFolder.setLayoutData(g);
        CommonControls.indent(tabFolder,10);
        
        // Tab items are created in the same order as the tabs array entries (0 General, 1 Listing,
        // 2 Diagnostic, 3 Other), so a tab folder selection index can be used directly as an index
        // into tabs.
        TabItem tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.General")); //$NON-NLS-1$
        Control generalComposite = createGeneralTab(tabFolder);
        Point generalCompositeSize = generalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        tab.setControl(generalComposite);
        // size the tab folder to the General tab's preferred size
        tabFolder.setSize(generalCompositeSize);
        tabs[0] = getGeneralTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing")); //$NON-NLS-1$
        tab.setControl(createListingTab(tabFolder));
        tabs[1] = getListingTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic")); //$NON-NLS-1$
        tab.setControl(createDiagnosticTab(tabFolder));
        tabs[2] = getDiagnosticTab();
        
        tab = new TabItem(tabFolder, SWT.NONE);
        tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other")); //$NON-NLS-1$
        tab.setControl(createOtherTab(tabFolder));
        tabs[3] = getOtherTab();
        
        tabIndex = tabFolder.getSelectionIndex();
                
        // Order matters: initPersistence allocates IDArray and the managers that loadSelectValues
        // uses, and loadSelectValues fetches fileRadio, which setCompileID reads while the tabs
        // load.
        initPersistence();
        loadSelectValues();
        fileComp.saveToLastValues(); // make sure that when the Defaults button is pressed it will choose the values now in the widgets.
        loadAllTabs(); // load all tabs
        // loadAllTabs leaves tabIndex at the last tab it loaded, so the selected tab is read
        // from the tab folder again.
        tabIndex = tabFolder.getSelectionIndex();
        tabs[tabIndex].setEnabled(fileRadio.getSelection()); // set enablement on initial load
        
        tabFolder.addListener(SWT.Selection, this);

        // The content gets its preferred size so the scrolled composite can show scroll bars when
        // the page is smaller than that size.
        Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        composite.setSize(compositeSize);
        Dialog.applyDialogFont(scrollComp);
        return scrollComp;
        
    }
    
    private boolean validateRemote() {
    	if (!resource.isRemoteRepresentation()) {
        	SystemMessage msgNotRemote = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC1004"); 
        	msgNotRemote.makeSubstitution(resource.getName());
        	String msgText = msgNotRemote.getLevelOneText();
        	setErrorMessage(msgText);
        	return false;
        }
        else
        	return true;
    }
        
    /**
     * Load persistent values from the File/Project selection composite.
     */
    private void loadSelectValues() {
    	
    	list = fileComp.getList();
    	
    	// The selection settings use the General tab's ID as the first key element.
    	setSelectionID(tabs[0].getID());
    	
        filterManager.load(this);
        
        fileComp.validateEnableState();
    	
        fileRadio = fileComp.getFileRadio();
        projectRadio = fileComp.getProjectRadio();
        
    }
    
    private void setSelectionID(String tabID) {

    	// Unlike setCompileID, this always fills the file elements, so the file/project choice is
    	// keyed per file whichever radio button is selected.
    	IDArray[0] = new String(tabID);
        IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
        IDArray[2] = new String(project.getName());
        IDArray[3] = resource.getName();
        IDArray[4] = resource.getPermanentLocation();
        IDArray[5] = resource.getUserID(); // user id
        IDArray[6] = null;
    	
    }
    
    
    protected Control createGeneralTab(Composite parent) {

    	setGeneralTab( new RemoteCompileGeneralPreferenceTab(this));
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

    private void initPersistence() {

    	// Seven elements: tab ID, upper-cased remote system name, project name, file name, file
    	// location, user ID, and a last slot that is always null here.
    	IDArray = new String[7]; // create the ID array with the appropriate number of elements
    	
    	// create the managers and link them together
        filterManager = projFilter.getPersistenceManager();
        projManager = ProjectPersistenceManager.getInstance();
        sysManager = SystemPersistenceManager.getInstance();
        prefManager = PreferencePersistenceManager.getInstance();
        defaultManager = DefaultPersistenceManager.getInstance();
        // Links form the chain filter, project, system, preferences, defaults; it is built on
        // every page creation because the managers other than the filter manager come from
        // getInstance.
        filterManager.setLink(projManager);
        projManager.setLink(sysManager);
        sysManager.setLink(prefManager);
        prefManager.setLink(defaultManager);

        // get the project file for use in persisting ID data
        persistFile = project.getProjectFile();
        projManager.setResource(persistFile);
    }

    /**
     * Load persistent values for the current tab.
     */
    private void loadTabValues() {
    	
    	new String("");
		
    	TabID = ((IEnabledComposite) tabs[tabIndex]).getID();
		list = tabs[tabIndex].getList();
    	
    	// set up the compile ID
    	setCompileID();
		
        filterManager.load(this);
    	
        if (tabs[tabIndex] instanceof ISubstitutableComposite) {
        	((ISubstitutableComposite) tabs[tabIndex]).substituteVariables(new StructuredSelection(resource)); 
        }

    	// change the current values and save them.
    	if (fileRadio.getSelection()) {
    		// Only file-level values become the tab's last values; at project level the loaded
    		// values are shown disabled.
    		tabs[tabIndex].saveToLastValues();
    	}
    	tabLoaded[tabIndex] = true;
    	tabs[tabIndex].setEnabled(fileRadio.getSelection()); // set enablement
    }
    
    /**
     * Sets up the ID array used for persistence.
     *
     */
    private void setCompileID() {
    	
    	IDArray[0] = new String(TabID);
    	IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
    	IDArray[2] = project.getName();
    	
    	// At file level the key reaches down to the file; at project level the file elements are
    	// null so the key stops at the project.
    	if (fileRadio.getSelection()) { // if user selects the 'file' radio button
    		IDArray[3] = resource.getName();
    		IDArray[4] = resource.getPermanentLocation();
    		IDArray[5] = resource.getUserID();
    		IDArray[6] = null;
    	}
    	else { // if project is selected
    		IDArray[3] = null;
    		IDArray[4] = null;
    		IDArray[5] = null;
    		IDArray[6] = null;
    	}   
    	
    }
    
    public void init(IWorkbench workbench) {
    	// Nothing needed
    }
    
    /**
     * After saving, variables are substituted again in the current tab so its widgets show
     * resolved values.
     */
    protected void performApply() {
        performOk();
        
        if (tabs[tabIndex] instanceof ISubstitutableComposite) {
        	((ISubstitutableComposite) tabs[tabIndex]).substituteVariables(new StructuredSelection(resource)); 
        }
    }
    
    
    public boolean performOk() {
    	
    	// Nothing was built for a non-remote resource, so there is nothing to save.
    	if (!resourceIsRemote)
    		return true;
    	
    	boolean retValue = false;
    	// Only the currently selected tab is verified before saving.
    	if (verifyPageContents()) {
    		retValue = true;
            if (fileComp.isChanged()) {
                list = fileComp.getList();
                persistSelection();
            }
    		
       		// Tab values are saved only at file level; every tab is loaded first so unvisited tabs
       		// are saved with their loaded values instead of empty ones.
       		if (fileRadio.getSelection()) { // saving data for a file
       			loadAllTabs();
       			for (int i=0; i<TABS; i++) {
       				((IEnabledComposite) tabs[i]).isChanged();
           			TabID = ((IEnabledComposite) tabs[i]).getID();
           			list = new Vector();
           			// Each saved list holds the file/project selection settings followed by that
           			// tab's own settings.
           			list.addAll(fileComp.getList());
           			list.addAll(((IEnabledComposite) tabs[i]).getList());
        	
           			// set up the compile ID
           			setCompileID();
                   
       				filterManager.save(this);
       			}   	    		
       		}
    	}
    	return retValue;
    }
    
    
    private void persistSelection() {
    	// save the file/project button defaults
        for (int i=0; i<TABS; i++) { // for each tab
            // The toggle is stored once under each tab's selection ID, so loading any tab's key
            // finds the same choice.
            setSelectionID(tabs[i].getID()); // set up the ID array for that level
            Vector vector = new Vector();  
            if (fileRadio.getSelection()) {
            // make the vector with the toggle setting
            vector.add("File_Button_Level_File"); 			         
            }
            else if (projectRadio.getSelection()) {
            // make the vector with the toggle setting
                vector.add("File_Button_Level_Project"); 			               	                	
            }
            
            filterManager.set(PersistenceManager.convertToIDObject(getIDArray()), "File_Buttons_Level_Select", vector, "item", null);
         }
        
        // Force the database to be written.
       	filterManager.saveToFile();
    
    }

    protected void performDefaults() {
    	// Defaults apply only at file level; at project level the tabs are disabled and nothing
    	// changes.
    	if (fileRadio.getSelection()) {
    		loadAllTabs(); // must load ALL tabs
    		for (int i=0; i<TABS; i++) {
    			TabID = ((IEnabledComposite) tabs[i]).getID();
    			list = tabs[i].getList();
    			setCompileID();
    			// The file-name element is cleared after setCompileID, so the key passed to
    			// loadLinkValue has no file name.
    			IDArray[3] = null;
    			filterManager.loadLinkValue(this);
            	if (tabs[i] instanceof ISubstitutableComposite)
            		((ISubstitutableComposite) tabs[i]).substituteVariables(new StructuredSelection(resource)); 

    			tabs[i].validateEnableState(); // validate enable state on initial load
    			tabLoaded[i] = true;
    		}
    		// The loop leaves TabID, list and IDArray set for the last tab, so they are reset to
    		// the selected tab.
    		TabID = ((IEnabledComposite) tabs[tabIndex]).getID();
			list = tabs[tabIndex].getList();
			setCompileID();
    	}
    }
    
    /**
     * Loads only tabs not yet loaded and sets tabIndex to each one it loads; callers that need the
     * selected tab must read it again.
     */
    private void loadAllTabs() {
    	for (int i=0; i<TABS; i++) {
    		if (!tabLoaded[i]) {
    			tabIndex = i;
    			loadTabValues();
    		}
    	}
    }

    protected boolean verifyPageContents() {
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if (msg == null) {
	    	setErrorMessage(null);
	    	return true;
		}
		else {
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
    }
    
    private void handleModify(Event e) {
    	// reset the error message
    	setErrorMessage(null);
    }
    
    private void handleSelection(Event e) {

    	// reset the error message
    	setErrorMessage(null);
    	
    	if ((e.widget == fileRadio) || (e.widget == projectRadio)) { // change level selected
    		// The persistence key depends on the file/project choice, so every tab is marked stale
    		// and reloaded under the new key.
    		for (int i=0; i<TABS; i++) { // reset load on all tabs
    				tabLoaded[i] = false;
    		}
    		loadAllTabs();
    		tabIndex = tabFolder.getSelectionIndex();
    	}
    	else if (e.item instanceof TabItem) { // tab changed
    		
    		tabIndex = tabFolder.getSelectionIndex();
    		
    		// load persistent values if not already loaded
    		if (!tabLoaded[tabIndex]) {
    			loadTabValues();
    		}
    		tabs[tabIndex].setEnabled(fileRadio.getSelection()); // set enablement
    		
    	} else if (e.widget == buildButton)
    	{
    		performBuild();
    	}
    }
    
    private void performBuild()
    {

		HashMap actionMap = new HashMap(); // these are builders that respond to menu items - based on resource type
		HashMap actionNameMap = new HashMap(); // these are builders that respond to menu items - based on resource type
		HashMap idToAllActions = new HashMap();
		
		// Settings are saved before the build so the chosen action runs with the values now on the
		// page.
		performOk();
		MenuEditorHelper.fillBuildActions(actionMap);
		
		// Build actions are keyed by a pattern such as "*.c" for a file with extension c.
		String extension = "*." + resource.getFileExtension();
		Vector actions = (Vector)actionMap.get(extension);
		if (actions == null)
			actions = new Vector();
		
    	HashMap idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
    	HashMap idToComplexAction = MenuAccessInterface.getInstance().getIdToComplexAction();
    	
    	idToAllActions.putAll(idToAction);
    	// The complex actions are added second, so when both maps hold the same ID the complex
    	// action is the one used.
    	idToAllActions.putAll(idToComplexAction);
    	
		for (int ix = 0; ix < actions.size(); ix++)
		{
			Action item = (Action)idToAllActions.get(actions.get(ix));
			if (item == null)
				continue;
			// Actions are keyed by their display text; two actions with the same text keep only
			// the later one.
			actionNameMap.put(item.getText(), item);
		}
		
		Vector names = new Vector(actionNameMap.keySet());
		// Names are sorted so the dialog's selected index maps back to the same name in this
		// sorted list.
		Collections.sort(names);

		SelectBuildActionDialog dlg = new SelectBuildActionDialog(composite, getShell(), names);
		if (dlg.open() == Window.OK && !names.isEmpty())
		{
			int ix = dlg.getSelectedActionIndex();
			Action item = (Action)actionNameMap.get(names.get(ix));
			item.run();
		}
		
		
	}

    
    protected boolean wantDefaultAndApplyButton() {
    	return resourceIsRemote;
    }
    
    public String getID() {
    	return ID;
    }
    
    /**
     * Builds the key by joining IDArray from element level-1 down to 0. For level 3 the result is
     * project name, then upper-cased system name, then tab ID. A null element is appended by
     * StringBuffer as the text "null".
     */
    public void setID(int level) {

    	StringBuffer buff = new StringBuffer();
    	for (int i=level-1; i>=0; i--) {
    		buff.append(IDArray[i]);
    	}
    	ID = new String(buff);
    	
    }

    public Vector getList() {
    	return list;
    }

    
    public String[] getIDArray() {
    	return IDArray;
    }
    
    public void handleEvent(Event event) {
    	switch (event.type) {
    		// Item has changed
    		case SWT.Selection: {
    			this.handleSelection(event);
    		} break;
    		case SWT.Modify: {
    			this.handleModify(event);
    		} break;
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
     * Clears every element from index level to the end; elements below level keep their values.
     */
    public void resetIDArray(int level) {
    	for (int i=level; i<IDArray.length; i++) {
    		IDArray[i] = null;
    	}
    }
    
    /**
     * Contributes buttons to this page's button bar.
     * <p>
     * Adds a "Build" button to the button bar when the resource is remote,
     * then lets the superclass contribute its buttons.
     * </p>
     *
     * @param buttonBar the button bar composite
     */
    protected void contributeButtons(Composite buttonBar) {
        
        if (resourceIsRemote) {
        	
	        // One column is set for the Build button before the superclass adds its own buttons to
	        // the bar.
	        GridLayout bbLayout = (GridLayout)buttonBar.getLayout();
	        bbLayout.numColumns = 1;
	        
	        Font font = parent.getParent().getFont();
	        JFaceResources.getStrings(new String[] { "apply"});
	         
	        int heightHint = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
	        int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
	        
	        buildButton = new Button(buttonBar, SWT.PUSH);
	        buildButton.setFont(font);
	        buildButton.setText(TPFCoreAccessor.getString("RemoteCompileFilePropertiesPage.Build_3"));
	        GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	        dataBuild.heightHint = heightHint;
	        // The button is at least the standard dialog button width and wider when its text
	        // needs it.
	        dataBuild.widthHint = Math.max(widthHint, buildButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	        buildButton.setLayoutData(dataBuild);
	        buildButton.addListener(SWT.Selection, this);
	        // if disconnected, dont enable, since open on offline will never work
	        if (resource.isInDisconnectedMode())
		        buildButton.setEnabled(false);
	        else
	        	buildButton.setEnabled(isValid());
        }

        super.contributeButtons(buttonBar);        
        
    }
    
	public TPFFile getResource() {
		return resource;
	}
	
	
}
