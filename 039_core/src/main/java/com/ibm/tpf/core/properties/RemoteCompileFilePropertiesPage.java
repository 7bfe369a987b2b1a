package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.SelectBuildActionDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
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
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
 * Property page for the remote compile options of one remote file. It holds four option tabs plus
 * a selector that scopes them either to the file or to its project. Values are read and written
 * through a chain of persistence managers, keyed by IDArray.
 */
public class RemoteCompileFilePropertiesPage extends PropertyPage implements 
												   IWorkbenchPropertyPage,
												   Listener,
												   IPersistableWithIDArray
{
	/**
	 * the top level composite of this page
	 */
	private Composite parent;
	
	/**
	 *The file/project selcect composite
	 */
	private FilePropertySelectComposite fileComp;
	/**
	 * Taken from the select composite in loadSelectValues, so they are null before then. Every tab
	 * load reads fileRadio.
	 */
	private Button projectRadio;
	private Button fileRadio;
	
	/**
	 * the build button that invokes the build action dialog
	 */
	private Button buildButton;
	
	/**
	 * the number of tabs for the desired pages
	 */
	private static final int TABS = 4;
	
	/**
	 * the folder for the tabs
	 */
	private TabFolder tabFolder;

	/**
	 * the General Preference Tab instance
	 */
	protected RemoteCompileGeneralPreferenceTab GeneralTab;
	
	/**
	 * the Listing Preference Tab instance
	 */
	protected RemoteCompileListingPreferenceTab ListingTab;
	
	/**
	 * the Diagnostic Preference Tab instance
	 */
	protected RemoteCompileDiagnosticPreferenceTab DiagnosticTab;
	
	/**
	 * the Other Preference Tab instance
	 */
	protected RemoteCompileOtherPreferenceTab OtherTab;
	
	/**
	 * stores all the tabs to loop through
	 */
	private IEnabledComposite[] tabs;
	
	/**
	 * keeps track of whether or not the non visible
	 * tabs have had their values loaded
	 */
	private boolean[] tabLoaded;
	
	/**
	 * the index of the current tab that is selected
	 */
	private int tabIndex;
	
	/**
	 * keeps track of the current tab being loaded
	 */
	private String TabID;
	
	/**
	 * the persistence file used for the project
	 */
	private File persistFile;
	
	/**
	 * the selected resource
	 */
	private TPFFile resource;
	
	/**
	 * the selected resource's TPFProjectFilter
	 */
	private TPFProjectFilter projFilter;
	
	/**
	 * the selected resource's TPF Project
	 */
	private TPFContainer project;
	
	/**
	 * False when the element is not a remote file. In that case no controls are built, and
	 * performOk, contributeButtons and the Default/Apply buttons all do nothing.
	 */
	private boolean resourceIsRemote;
	
	/**
	 * the list of values to be persisted
	 */
	private Vector list;
	
	/**
	 * the value used to identify
	 * where or not the input contains
	 * Filter, Filterpool, project, and resource information
	 */
	private String[] IDArray = null;
	
	/**
	 * used by persistence to be used as an identifying key
	 */
	private String ID;
	
	/**
	 * variable used to know where to load
	 * or store the values
	 */
	private FilterPersistenceManager filterManager;
	
	/**
	 * variable used to know where to load
	 * or store the values
	 */
	private ProjectPersistenceManager projManager;
	
	/**
	 * variable used to know where to load
	 * or store the values
	 */
	private SystemPersistenceManager sysManager;
	
	/**
	 * variable used to know where to load
	 * or store the values
	 */
	private PreferencePersistenceManager prefManager;
	
	/**
	 * variable used to know where to load
	 * or store the values
	 */
	private DefaultPersistenceManager defaultManager;
	
	/**
	 * the debug help prefix
	 */
	public static String TRACEPREFIX = null;
	
	/**
	 * the current thread, used for debugging
	 */
	private Thread thread = null;
	
	/**
	 * the primary composite
	 */
	private Composite composite;
	
	/**
	 * the composite that holds all tab information
	 */
	private Composite contentArea;
	
	/**
	 * the composite that holds the file/project selection
	 */
	private Composite selectArea;
	
	
	/**
	 * TRACEPREFIX is static, so each new page overwrites the value shared by all instances.
	 */
	public RemoteCompileFilePropertiesPage()
	{
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		thread = Thread.currentThread();
		tabs = new IEnabledComposite[TABS];
		tabLoaded = new boolean[TABS];
		for (int i=0; i<TABS; i++)
			tabLoaded[i] = false;
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor "+
					"RemoteCompileFilePropertiesPage()", 300, thread);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.PropertyPage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {

		this.parent = parent;
		
		resource = (TPFFile)getElement();
		
		// This must run before anything reads the parent filter or project. A local file gets only
		// an error message and no content.
		if (!validateRemote())
		{
			noDefaultAndApplyButton();
			resourceIsRemote = false;
			return null;
		}
		else
			resourceIsRemote = true;
		
		projFilter = resource.getParentFilter();
		project = projFilter.getParentTPFContainer();
		
		// The scrolled composite needs an explicit content size to scroll, so the size is set at
		// the end of this method.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NONE);
		scrollComp.setContent(composite);		
		composite.setLayout(new GridLayout());
		
		fileComp = new FilePropertySelectComposite(this);
		selectArea = (Composite)fileComp.createControl(composite);
		
		// tabs
		tabFolder = new TabFolder(composite, SWT.NONE);			
		GridData g = new GridData(GridData.FILL_HORIZONTAL);		
		
		tabFolder.setLayoutData(g);		
		CommonControls.indent(tabFolder, 10);
		
		// the General Tab creation
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage." + //$NON-NLS-1$
		"General")); //$NON-NLS-1$
		Control generalComposite = createGeneralTab(tabFolder);
		// forcing the size of the tab folder
		Point generalCompositeSize = generalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		tab.setControl(generalComposite);
		// Sizes the folder to the General tab's natural size.
		tabFolder.setSize(generalCompositeSize);
		tabs[0] = getGeneralTab();
		
		// the Listing Tab creation
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage." + //$NON-NLS-1$
		"Listing")); //$NON-NLS-1$
		tab.setControl(createListingTab(tabFolder));
		tabs[1] = getListingTab();
					
		// the Diagnostic Tab creation
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage." + //$NON-NLS-1$
		"Diagnostic")); //$NON-NLS-1$
		tab.setControl(createDiagnosticTab(tabFolder));
		tabs[2] = getDiagnosticTab();
		
		// the Other Tab creation
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage." + //$NON-NLS-1$
		"Other")); //$NON-NLS-1$
		tab.setControl(createOtherTab(tabFolder));
		tabs[3] = getOtherTab();

		tabIndex = tabFolder.getSelectionIndex();
		
		// IDArray is created here, so persistence must be set up before loadSelectValues writes
		// into it.
		initPersistence();
		
		// Sets fileRadio and projectRadio. loadAllTabs and the enable call below both read
		// fileRadio, so this must come first.
		loadSelectValues();
		fileComp.saveToLastValues();
		// loadAllTabs leaves tabIndex at the last tab it loaded, so the selected tab is read
		// from the tab folder again.
		loadAllTabs();
		tabIndex = tabFolder.getSelectionIndex();
		
		tabs[tabIndex].setEnabled(fileRadio.getSelection());
		tabFolder.addListener(SWT.Selection, this);
		
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		composite.setSize(compositeSize);
		
		Dialog.applyDialogFont(scrollComp);
		return scrollComp;
	}
	
	
	private boolean validateRemote()
	{
		if (!resource.isRemoteRepresentation())
		{
			SystemMessage msgNotRemote = TPFCorePlugin.getDefault().getPluginMessage("TPFC1004"); //$NON-NLS-1$
			msgNotRemote.makeSubstitution(resource.getName());
			String msgText = msgNotRemote.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
		else
			return true;
	}
	
	
	/**
	 * loads the values for the select composite
	 */
	private void loadSelectValues()
	{
		list = fileComp.getList();
		// The selector state is keyed by the first tab's ID and the full file keys.
		setSelectionID(tabs[0].getID());
		
		filterManager.load(this);
		
		fileComp.validateEnableState();
		fileRadio = fileComp.getFileRadio();
		projectRadio = fileComp.getProjectRadio();
	}
	
	
	/**
	 * Set the select composite values into the id array
	 * after all of the values are set
	 */
	private void setSelectionID(String tabID)
	{
		// Always fills the file-level keys, whatever radio is selected, so the selector choice is
		// stored per file. Slot 6 is always null.
		IDArray[0] = new String(tabID);
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		IDArray[2] = new String(project.getName());
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();
		IDArray[5] = resource.getUserId();
		IDArray[6] = null;
	}
	
	
	/**
	 * Creates the General tab which runs RemoteCompileGeneralPreferenceTab
	 * @return control
	 */
	protected Control createGeneralTab(Composite parent) {
		setGeneralTab(new RemoteCompileGeneralPreferenceTab(this));
		return getGeneralTab().createControl(parent);
	}
	
	/**
	 * Creates the Listing tab which runs RemoteCompileListingPreferenceTab
	 * @return control
	 */
	protected Control createListingTab(Composite parent) {
		setListingTab(new RemoteCompileListingPreferenceTab(this));
		return getListingTab().createControl(parent);
	}
	
	/**
	 * Creates the Diagnostic tab which runs RemoteCompileDiagnosticPreferenceTab
	 * @return control
	 */
	protected Control createDiagnosticTab(Composite parent) {
		setDiagnosticTab(new RemoteCompileDiagnosticPreferenceTab(this));
		return getDiagnosticTab().createControl(parent);
	}
	
	/**
	 * Creates the Other tab which runs RemoteCompileOtherPreferenceTab
	 * @return control
	 */
	protected Control createOtherTab(Composite parent) {
		setOtherTab(new RemoteCompileOtherPreferenceTab(this));
		return getOtherTab().createControl(parent);
	}

	
	/**
	 * initializes the various persistence managers
	 * and the persistence file
	 */
	private void initPersistence()
	{
		// Seven key slots: tab ID, upper-cased remote system name, project name, file name,
		// permanent location, user id, and one slot that is always null.
		IDArray = new String[7];
		filterManager = projFilter.getPersistenceManager();
		projManager = ProjectPersistenceManager.getInstance();
		sysManager = SystemPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();
		
		// Links the managers into the chain filter -> project -> system -> preference -> default.
		filterManager.setLink(projManager);
		projManager.setLink(sysManager);
		sysManager.setLink(prefManager);
		prefManager.setLink(defaultManager);
		
		persistFile = project.getProjectFile();
		projManager.setResource(persistFile);
	}
	
	
	/**
	 * Loads the tab at tabIndex with keys scoped by the current radio, then marks it loaded.
	 * Callers set tabIndex first.
	 */
	private void loadTabValues()
	{
		String buildID = new String("");
		TabID = tabs[tabIndex].getID();
		
		list = tabs[tabIndex].getList();
		setCompileID();
		filterManager.load(this);
		if (tabs[tabIndex] instanceof ISubstitutableComposite)
			((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
		// Snapshots the last values only at file scope, which is the only scope that performOk
		// saves.
		if (fileRadio.getSelection())
			tabs[tabIndex].saveToLastValues();
		tabLoaded[tabIndex] = true;
		tabs[tabIndex].setEnabled(fileRadio.getSelection());
	} 
	
	
	/**
	 * Sets the User Compile ID which sets the
	 * identifying keys of the project associated
	 * with the file for the tab files
	 */
	private void setCompileID()
	{
		IDArray[0] = new String(TabID);
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		IDArray[2] = project.getName();

		// At file scope, slots 3-5 identify the file. At project scope they are nulled, so the
		// same tab ID resolves to project-level values.
		if (fileRadio.getSelection())
		{
			IDArray[3] = resource.getName();
			IDArray[4] = resource.getPermanentLocation();
			IDArray[5] = resource.getUserId();
			IDArray[6] = null;
		}
		else
		{
			IDArray[3] = null;
			IDArray[4] = null;
			IDArray[5] = null;
			IDArray[6] = null;
		}

	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPropertyPage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply() {

		// Saves first, then refreshes variable substitution on the visible tab.
		performOk();
		if (tabs[tabIndex] instanceof ISubstitutableComposite)
			((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{		
		if (!resourceIsRemote)
			return true;
		
		boolean retValue = false;
		
		if (verifyPageContents())
		{		
			retValue = true;
			
			if (fileComp.isChanged())
			{
				list = fileComp.getList();
				persistSelection();
			}
			
			// Tabs are saved only at file scope. Unvisited tabs are loaded first so they save
			// their stored values rather than unloaded controls.
			if (fileRadio.getSelection())
			{
				loadAllTabs();
				
				for (int i=0; i<TABS; i++)
				{
					tabs[i].isChanged();
					TabID = tabs[i].getID();
					// Each tab is saved with the selector values followed by its own values, under
					// that tab's ID.
					list = new Vector();
					list.addAll(fileComp.getList());
					list.addAll(tabs[i].getList());
					setCompileID();
					
					filterManager.save(this);	
				}
			}
		}
		
		return retValue;
	}
	
	
	/**
	 * persists the selections done by the file and project radio buttons
	 *
	 */
	private void persistSelection()
	{
		// Writes the radio choice once for every tab ID. If neither radio is selected, the stored
		// vector is empty.
		for (int i=0; i<TABS; i++)
		{
			setSelectionID(tabs[i].getID());
			Vector vector = new Vector();
			if (fileRadio.getSelection())
				vector.add("File_Button_Level_File"); //$NON-NLS-1$
			else if (projectRadio.getSelection())
				vector.add("File_Button_Level_Project"); //$NON-NLS-1$
			
			filterManager.set(PersistenceManager.convertToIDObject(getIDArray()), 
					"File_Buttons_Level_Select", //$NON-NLS-1$
					vector,
					"item", //$NON-NLS-1$
					null);
		}
		// Written to disk once, after all tabs are set.
		filterManager.saveToFile();
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		
		// loads the default values into all tabs
		if (fileRadio.getSelection()) {
		loadAllTabs();
		for (int i=0; i<TABS; i++)
		{
			TabID = tabs[i].getID();
			list = tabs[i].getList();
			setCompileID();
			// Dropping the file name from the key makes loadLinkValue read past the file-level
			// entry.
			IDArray[3] = null;
			
			filterManager.loadLinkValue(this);
			
			if (tabs[i] instanceof ISubstitutableComposite)
				((ISubstitutableComposite)tabs[i]).substituteVariables(new StructuredSelection(resource));
			
			tabs[i].validateEnableState();
			tabLoaded[i] = true;
		}
		// Restores the working keys and list to the visible tab.
		TabID = tabs[tabIndex].getID();
		list = tabs[tabIndex].getList();
		setCompileID();
		}
	}
	
	
	/**
	 * Loads only tabs not yet marked loaded. As a side effect, tabIndex ends on the last one
	 * loaded; for example it is 3 when no tab was loaded before.
	 */
	private void loadAllTabs()
	{
		for (int i=0; i<TABS; i++)
		{
			if (!tabLoaded[i])
			{
				tabIndex = i;
				loadTabValues();
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.IDialogPage#isValid()
	 */
	protected boolean verifyPageContents() {
		
		// Checks only the visible tab; the other tabs are not verified here.
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		else
		{
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}
	}
	
	
	/**
	 * handles events
	 * @param e - the Event
	 */
	private void handleModify(Event e)
	{
		setErrorMessage(null);
	}
	
	
	/**
	 * This method handles events
	 * @param e - the Event
	 */
	private void handleSelection(Event e)
	{
		setErrorMessage(null);
		if (e.widget == fileRadio || e.widget == projectRadio)
		{
			// Switching scope changes the keys, so all tabs are marked stale and reloaded.
			for (int i=0; i<TABS; i++)
				tabLoaded[i] = false;
			
			loadAllTabs();
			tabIndex = tabFolder.getSelectionIndex();
		}
		else if (e.item instanceof TabItem)
		{
			tabIndex = tabFolder.getSelectionIndex();
			if (!tabLoaded[tabIndex])
				loadTabValues();
			tabs[tabIndex].setEnabled(fileRadio.getSelection());
		}
		else if (e.widget == buildButton)
		{
			performBuild();
		}
		

	}
	
	/**
	 * invoke the build menu dialog
	 *
	 */
	private void performBuild() {
	  HashMap actionMap = new HashMap();
	  HashMap actionNameMap = new HashMap();
	  HashMap idToAllActions = new HashMap();
	  
	  // Saves the page first, so the build runs with what is on screen.
	  performOk();

	  MenuEditorHelper.fillBuildActions(actionMap);
		  // Build actions are looked up by a "*.ext" key, for example "*.c" for a file with the
		  // extension c.
		  String extension = "*."+resource.getFileExtension(); //$NON-NLS-1$
		  Vector actions = (Vector)actionMap.get(extension);
		  HashMap idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
		  HashMap idToComplexAction = MenuAccessInterface.getInstance().getIdToComplexAction();
		  idToAllActions.putAll(idToAction);
		  // Complex actions are added last, so they replace simple actions that have the same ID.
		  idToAllActions.putAll(idToComplexAction);
		  for (int ix = 0; actions != null && ix < actions.size(); ix++) {
			  Action item = (Action)idToAllActions.get(actions.get(ix));
			  // Keyed by display text, so of two actions with the same text only the last one is
			  // kept.
			  if (item != null)
				  actionNameMap.put(item.getText(), item);
		  }
		  Vector names = new Vector(actionNameMap.keySet());
		  Collections.sort(names);
		  // The dialog's index refers to the sorted names list, which is also used to find the
		  // chosen action.
		  SelectBuildActionDialog dlg = new SelectBuildActionDialog(this.composite, getShell(), names);
		  if (dlg.open() == Dialog.OK && !names.isEmpty()) {
			  int ix = dlg.getSelectedActionIndex();
			  Action item = (Action)actionNameMap.get(names.get(ix));
			  item.run();
		  }
	  
  }
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.DialogPage#wantDefaultAndApplyButton()
	 */
	protected boolean wantDefaultAndApplyButton() {
		return resourceIsRemote;
	}


	/**
	 * gets the id used by persistence
	 * @see com.ibm.tpf.core.persistence.IPersistable#getID()
	 * @return ID
	 */
	public String getID() 
	{
		return ID;
	}


	/**
	 * sets the id used by persistence
	 * @see com.ibm.tpf.core.persistence.IPersistable#setID(int)
	 */
	public void setID(int level) 
	{
		// Joins slots level-1 down to 0, so the order is reversed. For example, level 3 with
		// {"General","SYS","p1"} gives "p1SYSGeneral". A null slot is appended as "null".
		StringBuffer buff = new StringBuffer();
		for (int i=level-1; i>=0; i--)
			buff.append(IDArray[i]);
		ID = new String(buff);
		
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistable#getList()
	 */
	public Vector getList() 
	{
		return list;
	}
	
	
	public String[] getIDArray()
	{
		return IDArray;
	}


	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		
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


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level)
	{
		// Clears every slot from level upward and keeps the lower ones.
		for (int i=level; i<IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}


	/* (non-Javadoc)
	 * Add the Build button.
	 * @see org.eclipse.jface.preference.PreferencePage#contributeButtons(org.eclipse.swt.widgets.Composite)
	 */
	protected void contributeButtons(Composite buttonBar) {

		if (resourceIsRemote)
		{

			GridLayout bbLayout = (GridLayout) buttonBar.getLayout();
			// The button bar is reset to a single column, for the Build button.
			bbLayout.numColumns = 1;

			Font font = parent.getParent().getFont();
			String[] strings = JFaceResources.getStrings(new String[] { "apply" });
			int heightHint = this.convertVerticalDLUsToPixels(14);
			int widthHint = this.convertHorizontalDLUsToPixels(61);

			buildButton = new Button(buttonBar, SWT.PUSH);
			buildButton.setFont(font);
			buildButton.setText(TPFCoreAccessor.getString("RemoteCompileFilePropertiesPage.Build_3")); //$NON-NLS-1$
			GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			dataBuild.heightHint = heightHint;
			// At least 61 horizontal dialog units wide, or wider if the label needs it.
			dataBuild.widthHint = Math.max(widthHint,
					buildButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			buildButton.setLayoutData(dataBuild);
			buildButton.addListener(SWT.Selection, this);

			// The Build button is disabled in disconnected mode; otherwise it follows page
			// validity.
			if (resource.isInDisconnectedMode()) {
				buildButton.setEnabled(false);
			}
			else {
				buildButton.setEnabled(this.isValid());
			}

		}
		
		super.contributeButtons(parent);
		
	}
	
	public TPFFile getResource(){

		return resource;

	}

}
