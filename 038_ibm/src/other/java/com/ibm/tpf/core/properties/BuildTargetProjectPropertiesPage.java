/*
 * Shows a project property page that edits build target settings in seven tabs, each backed by a
 * composite, and reads and writes them through a chain of persistence managers. A selection area
 * picks the level (workspace, system or project) and a remote system taken from the project's
 * filters. Each load or save fills the shared IDArray and list fields and then passes the page
 * itself to ProjectPersistenceManager, which reads those values back through getIDArray, getID and
 * getList. Tabs are loaded lazily and tracked in tabLoaded. Changing the level or the system marks
 * every tab unloaded and reloads it under the new key.
 */
package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.preferences.BuildTargetPreferencePage;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.ProjectPropertySelectComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The page serves as the SWT listener for its own tab folder and is handed to each composite it
 * builds. It is also the persistable object that the persistence managers read the current key and
 * value list from.
 */
public class BuildTargetProjectPropertiesPage	extends PropertyPage
										 		implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray, IBuildTargetContainer, IMessageChangeHandler
{
	//**************************************************************************************
	//Widgets
	private ProjectPropertySelectComposite projComp;
	/**
	 * These widgets are owned by projComp and fetched in loadSelectValues, so they are null until
	 * createContents has run that step.
	 */
	private Button workspaceRadio;
	private Button systemRadio;
	private Button projectRadio;
	private Button workspaceButton;
	private Combo systemCombo;

	//**************************************************************************************
	//Tab count, persisted values and identifiers
	private static final int TABS = 7;
	/**
	 * Holds the values list for the load or save in progress; getList returns it, so it must be
	 * set before each projManager call.
	 */
	private Vector list;
	/**
	 * ID of the tab being loaded or saved; setIDArray copies it into IDArray[0].
	 */
	private String TabID;
	/**
	 * Three-part key: [0] tab ID, [1] system name, [2] project name. A null entry drops that level
	 * from the key.
	 */
	private String[] IDArray = null;
	/**
	 * Built by setID from IDArray and returned by getID.
	 */
	private String ID;
	
	//**************************************************************************************
	//Tab state
	private IEnabledComposite[] tabs;
	/**
	 * One flag per entry in tabs. A false flag makes loadAllTabs or a tab switch read that tab
	 * again from the persistence managers.
	 */
	boolean[] tabLoaded;
	/**
	 * Index of the selected tab; only this tab is checked by verifyPageContents.
	 */
	private int tabIndex;

	//**************************************************************************************
	//Files
	private File persistFile;
	
	private TPFProject resource;
	
	//**************************************************************************************
	//Composite Variables
	private TabFolder tabFolder;
	/**
	 * Tab order in tabs[] is DLM 0, DLM DLL side deck 1, Loadset 2, LLM CBUILD 3, LLM LIBI 4, TPF
	 * DLL 5, TPF DLL DSD 6.
	 */
	protected DLMComposite DLMTab;
	protected SideDeckComposite DLMDLLTab;
	protected LoadsetComposite LoadsetTab;
	protected LLMCBuildComposite LLMCBuildTab;
	protected LLMLIBIComposite LLMLIBITab;
	protected TPFDLLComposite TPFDLLTab;
	protected SideDeckComposite TPFDSDTab;
	
	//**************************************************************************************
	//Persistence manager variables
	private ProjectPersistenceManager projManager;
	private SystemPersistenceManager sysManager;
	private PreferencePersistenceManager prefManager;
	private DefaultPersistenceManager defaultManager;

	//***********************************************************************************************
	//Static Variables for tracing...
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	
	
	/**
     * Constructor for the build target property page.
     */
    public BuildTargetProjectPropertiesPage()
    {
		super();

		// Static, so each new page instance overwrites the prefix shared by all instances.
		TRACEPREFIX = new String(": "+getClass().getName()+": ");

		thread = Thread.currentThread();
		if(TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered BuildTargetProjectPropertiesPage ()", 300, thread);
		
		// Both arrays are sized by TABS, so adding a tab means changing TABS as well as
		// createContents.
		tabs = new IEnabledComposite[TABS];
		tabLoaded = new boolean[TABS];
		
		for(int i=0; i<TABS; ++i)
		{
			tabLoaded[i] = false;
		}
		
		if(TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting BuildTargetProjectPropertiesPage ()", 300, thread);
    }

    protected Control createContents(Composite parent)
    {
    	// The page's element must be a TPFProject; any other element type fails this cast.
    	resource = (TPFProject) getElement();
		
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL);
	    	    	
    	// The content is set inside a ScrolledComposite and sized explicitly at the end, so the
    	// page scrolls when its tabs are larger than the dialog.
    	composite = new Composite(scrollComp,0);
		
    	scrollComp.setContent(composite);
    	
   		composite.setLayout(new GridLayout());
   		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
   		
		projComp = new ProjectPropertySelectComposite(this);
		selectArea = (Composite) projComp.createControl(composite);
		
		tabFolder = new TabFolder(composite, 0);
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		tabFolder.setLayoutData(g);
		CommonControls.indent(tabFolder,10);
		
		TabItem tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1"));
		
		DLMTab = new DLMComposite(this,this);
		Composite tabComposite = (Composite) DLMTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		
		
		// Each slot in tabs is filled right after its tab is created. Later loops over TABS depend
		// on all seven slots being non-null.
		tabs[0] = getDLMTab();


		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2"));
		
		DLMDLLTab = new SideDeckComposite(this,this,"DLM_DLL_Sidedeck");
		tabComposite = (Composite) DLMDLLTab.createControl(tabFolder);
		WorkbenchHelp.setHelp(tabComposite, Resources.getHelpResourceString("dlmdll"));//$NON-NLS-1$ 
		tab.setControl(tabComposite);
		

		tabs[1] = getDLMDLLTab();
		
		
		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.Loadset_3"));
		
		LoadsetTab = new LoadsetComposite(this, this, this);
		tabComposite = (Composite) LoadsetTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		
		tabs[2] = getLoadsetTab();
		
		
		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"));
		
		LLMCBuildTab = new LLMCBuildComposite(this,this);
		tabComposite = (Composite) LLMCBuildTab.createControl(tabFolder);
		tab.setControl(tabComposite);
		
		tabs[3] = getLLMCBuildTab();
		
		
		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_LIBI_5"));
		
		LLMLIBITab = new LLMLIBIComposite(this,this);
		tabComposite = (Composite) LLMLIBITab.createControl(tabFolder);
		tab.setControl(tabComposite);
		
		tabs[4] = getLLMLIBITab();
		
		
		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6"));
		
		TPFDLLTab = new TPFDLLComposite(this,this);
		tabComposite = (Composite) TPFDLLTab.createControl(tabFolder);
		tab.setControl(tabComposite);

		tabs[5] = getTPFDLLTab();


		tab = new TabItem(tabFolder,0);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7"));
		
		TPFDSDTab = new SideDeckComposite(this,this,"TPF_DLL_Sidedeck");
		tabComposite = (Composite) TPFDSDTab.createControl(tabFolder);
		WorkbenchHelp.setHelp(tabComposite, Resources.getHelpResourceString("tpfdlldsd"));//$NON-NLS-1$
		tab.setControl(tabComposite);

		tabs[6] = getTPFDSDTab();
		
		// The order below matters. initPersistence sets up the managers and IDArray, and
		// loadSelectValues fetches the radio buttons and combo that setIDArray reads. Only after
		// that can loadAllTabs build a key for each tab.
		tabIndex = tabFolder.getSelectionIndex();
		
		//*********************************************
		//initialize everything
		
		initPersistence();
		
		loadSelectValues();
		
		projComp.saveToLastValues();
		
		loadAllTabs();
		
		// Tab contents are editable only when the project level is selected; otherwise they show
		// inherited values.
		tabs[tabIndex].setEnabled(projectRadio.getSelection());

		//***********************
		//listeners
		tabFolder.addListener(SWT.Selection,this);
				
		//******************************
		//size it
		Point compositeSize = composite.computeSize(-1,-1,false);
		composite.setSize(compositeSize);
		
		Dialog.applyDialogFont(scrollComp);
		return scrollComp; 
			
    }
    
	
	/**
	 * Builds a full three-level key from the first tab's ID, the chosen system and the project
	 * name. It ignores the radio selection, so the selection state is always read at project
	 * level.
	 */
	private void setSelectionID(String tabID)
	{
		IDArray[0] = new String(tabID);
		
		IDArray[1] = systemCombo.getText();
		
		IDArray[2] = resource.getName();
		
	}
	
		
	/**
	 * Links the managers in the order project, system, preference, default, and points the project
	 * manager at the project's own file. The IDArray must be allocated here before any key is
	 * filled.
	 */
	private void initPersistence()
	{
		IDArray = new String[3];
		
		projManager = ProjectPersistenceManager.getInstance();
		sysManager = SystemPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();
		projManager.setLink(sysManager);
		sysManager.setLink(prefManager);
		prefManager.setLink(defaultManager);
		
		persistFile = resource.getProjectFile();
		projManager.setResource(persistFile);
	}

	private void loadSelectValues()
	{
		workspaceRadio = projComp.getWorkspaceRadio();
		systemRadio = projComp.getSystemRadio();
		projectRadio = projComp.getProjectRadio();
		
		workspaceButton = projComp.getWorkspaceButton();
		
		systemCombo = projComp.getSystemCombo();
		
		// Collects the names of remote systems from every filter string of every project filter.
		// Local paths are skipped, and each name is upper-cased so that case variants merge.
		Vector filters = resource.getFilters();
		
		Vector v = new Vector();
		for(int i=0; i<filters.size(); ++i)
		{
			Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
			for(int j=0; j<paths.size(); ++j)
			{
				ConnectionPath path = (ConnectionPath)paths.elementAt(j);
				if(!path.isLocal())
				{
					v.add(path.getRemoteSystemName().toUpperCase());
				}
			}
		}
		
		int vSize = v.size();
		
		// Sorting puts duplicates side by side, so comparing with the last name added removes
		// them. For example, sysb, SYSA and sysb become SYSA, SYSB, SYSB after upper-casing and
		// sorting, and the combo gets SYSA then SYSB. With no remote paths the combo stays empty
		// and nothing is selected.
		String lastAdded = new String("");
		if(vSize>0)
		{
			java.util.Collections.sort(v);
		
			for(int i=0; i<vSize; ++i)
			{
				if(!((String)v.elementAt(i)).equals(lastAdded))
				{
					systemCombo.add((String)v.elementAt(i));
					lastAdded = (String)v.elementAt(i);
				}
			}
			
			systemCombo.select(0);
		}
	
		list = projComp.getList();
		
		// Loads the selection-area values (the radio level) through projComp's list, using the key
		// from setSelectionID.
		setSelectionID(tabs[0].getID());
		
		projManager.load(this);
		
		projComp.validateEnableState();
	}
	
	
	/**
	 * Loads only the currently selected tab, under the key for the current radio level and system.
	 * The Loadset tab also needs its inputs and system information, read with the same key
	 * converted to an IDObject.
	 */
	private void loadTabValues()
	{
		String  projPromptStatus = new String("");
		
		TabID = tabs[tabIndex].getID();
		
		list = tabs[tabIndex].getList();
		
		setIDArray();
		
		projManager.load(this);
		
		if(tabs[tabIndex] instanceof LoadsetComposite)
		{
			IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
			
			LoadsetComposite lsetComp = (LoadsetComposite)tabs[tabIndex];
			lsetComp.getLoadsetInputsComposite().loadInputs(projManager,idObj,lsetComp.getLoadsets());
			
			lsetComp.loadSystemInfoFromPreferences();
			lsetComp.loadSystemInformation(projManager,idObj);
		}
		
		if(tabs[tabIndex] instanceof ISubstitutableComposite)
		{
			((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
		}
		
		// Saves the loaded values as this tab's last values only at project level. loadAllTabs
		// saves them whatever the level.
		if(projectRadio.getSelection())
		{
			tabs[tabIndex].saveToLastValues();
		}
		
		tabLoaded[tabIndex] = true;
		
	}

	public void init(IWorkbench workbench)
	{
		
	}
	
    /**
     * Saves through performOk and then substitutes the project into variables on the current tab.
     * The substitution runs even when performOk returned false.
     */
    protected void performApply()
    {
        performOk();
        
        //now substitute project name for variable
		if(tabs[tabIndex] instanceof ISubstitutableComposite)
		{
			((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(resource));
		}
    }	

    /**
     * Only the current tab is checked before saving. Returns false and saves nothing if that check
     * fails.
     */
    public boolean performOk()
    {
    	boolean retValue = false;
		
    	
		if(verifyPageContents())
		{
			
			retValue = true;
			// The level selection is written to the file only when the selection area reports a
			// change.
			if(projComp.isChanged())
			{
				list = projComp.getList();
				
				persistSelection();
				
			}
		
			// Tab values are written only at project level with a system chosen. Workspace and
			// system level values are not stored by this page.
			if(projectRadio.getSelection() && !systemCombo.getText().equals(null) && !systemCombo.getText().equals(""))
			{
				//save everything
				loadAllTabs();
				
		    	for(int i=0; i<TABS; ++i)
		    	{
		    		tabs[i].isChanged();
		    		
		    		TabID = tabs[i].getID();
		    		
		    		// Each tab is saved with a fresh list made of the selection-area values
		    		// followed by that tab's own values, under a key holding the current level's
		    		// tab, system and project.
		    		list = new Vector();
		    		list.addAll(projComp.getList());
		    		list.addAll(tabs[i].getList());
		    		setIDArray();
		    		
		    		projManager.save(this);
		    		
		    		if(tabs[i] instanceof LoadsetComposite)
		    		{
		    			IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
		    			((LoadsetComposite)tabs[i]).getLoadsetInputsComposite().saveInputs(projManager, idObj);
		    			((LoadsetComposite)tabs[i]).persistSystemInformation(projManager,idObj);

		    			// The Loadset inputs and system information are stored through the same
		    			// manager and key, and the file is written after them.
		    			projManager.saveToFile();
		    		}
		    		
		    	}

		    	
			}
		}
		
		return retValue;
    }
    
    /**
     * Writes the chosen level under every system in the combo and every tab. For example, two
     * systems and seven tabs give fourteen set calls and one file write. Returns at once if the
     * combo has not been fetched yet.
     */
    private void persistSelection()
    {
    	//store selection info to deeper levels
    	if(systemCombo == null)
    	{
    		return;
    	}
    	
    	Vector vector = new Vector();
		
		if(workspaceRadio.getSelection()) { 
			vector.add("Project_Button_Level_Workspace"); //$NON-NLS-1$
		} else if(systemRadio.getSelection()) {
			vector.add("Project_Button_Level_System"); //$NON-NLS-1$
		} else if(projectRadio.getSelection()) {
			vector.add("Project_Button_Level_Project"); //$NON-NLS-1$
		}
		
		String sysName = ""; //$NON-NLS-1$
		for(int sysIndex=0; sysIndex<systemCombo.getItemCount(); ++sysIndex)
		{
			sysName = systemCombo.getItem(sysIndex);
			
			for(int i=0; i<TABS; ++i)
    		{
				IDArray[0] = new String(tabs[i].getID());
				
				IDArray[1] = sysName;
				
				IDArray[2] = resource.getName();
			
				
				projManager.set(PersistenceManager.convertToIDObject(getIDArray()),"Project_Buttons_Level_Select",vector,"item",null); //$NON-NLS-1$ //$NON-NLS-2$
    		}
		}
		
		projManager.saveToFile();
    }
	
    protected void performDefaults()
    {
    	// Defaults apply only at project level with a system chosen; otherwise the tabs already
    	// show inherited values.
    	if(!projectRadio.getSelection() || systemCombo.getText().equals(null) || systemCombo.getText().equals(""))
    	{
    		return;
    	}
     			
    	loadAllTabs();
		
		for(int i=0; i<TABS; ++i)
    	{
			TabID = tabs[i].getID();
    		
			list = tabs[i].getList();
			
			setIDArray();
			
			// Clearing the project part makes the key one level up (tab and system), so
			// loadLinkValue fills the tab from that level and not from the project's own values.
			IDArray[2] = null;
			
			projManager.loadLinkValue(this);
			
			if(tabs[i] instanceof LoadsetComposite)
    		{
    			IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
    			LoadsetComposite lsetComp = (LoadsetComposite)tabs[i];
    			lsetComp.getLoadsetInputsComposite().loadDefaultInputs(projManager,idObj,lsetComp.getLoadsets());
    		}
			
			if(tabs[i] instanceof ISubstitutableComposite)
			{
				((ISubstitutableComposite)tabs[i]).substituteVariables(new StructuredSelection(resource));
			}

			tabs[i].validateEnableState();
			
			// Every tab is marked loaded, so a later tab switch or loadAllTabs does not overwrite
			// the defaults with the project's saved values.
			tabLoaded[i] = true;
			
		}
		
		// Restores the tab and project parts of the key for the selected tab after the loop
		// changed them.
		TabID = tabs[tabIndex].getID();
		
		list = tabs[tabIndex].getList();
		
		IDArray[0] = new String(TabID);
		
		IDArray[2] = resource.getName();
	
    }
    
    
	/**
	 * Builds the key for TabID from the radio level. Workspace level gives {tab, null, null},
	 * system level gives {tab, system, null}, and project level gives {tab, system, project}.
	 */
	protected void setIDArray()
	{
		IDArray[0] = new String(TabID);
		
		if(workspaceRadio.getSelection()) {
			IDArray[1] = null;
		} else {
			IDArray[1] = systemCombo.getText();
		}
		
		if(projectRadio.getSelection()) {
			IDArray[2] = resource.getName();
		} else {
			IDArray[2] = null;
		}
	}
	
	
	/**
	 * Loads each tab whose flag is false under the current key and marks it loaded. Callers reset
	 * the flags first when the key has changed.
	 */
	private void loadAllTabs()
	{
		for(int i=0; i<TABS; ++i)
    	{
    		if(!tabLoaded[i])
    		{
    			TabID = tabs[i].getID();
    		
    			list = tabs[i].getList();
			
    			setIDArray();
    			
    			projManager.load(this);
    			
    			if(tabs[i] instanceof LoadsetComposite)
    			{
    				IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
    				LoadsetComposite lsetComp = (LoadsetComposite)tabs[i];
    				lsetComp.getLoadsetInputsComposite().loadInputs(projManager,idObj,lsetComp.getLoadsets());
    				
    				lsetComp.loadSystemInfoFromPreferences();
    				lsetComp.loadSystemInformation(projManager,idObj);
    			}
    			
    			tabs[i].saveToLastValues();
    			
    			tabLoaded[i] = true;
    		} 		
    	}
	}

	
	/**
	 * Shows the current tab's first-level message text as the page error. A null message counts as
	 * valid and clears any error.
	 */
	protected boolean verifyPageContents() {
			
		SystemMessage msg = tabs[tabIndex].verifyPageContents();
			
        if (msg == null) {
        	setErrorMessage(null);
            return true;
        } else {
            String msgText = msg.getLevelOneText();
            setErrorMessage(msgText);
            return false;
        }
	}
	
	
	/**
	 * Keeps the vector object text in the LLM CBUILD and LLM LIBI tabs in step. Editing either one
	 * copies its text into the other.
	 */
	private void handleModify(Event e)
	{
		setErrorMessage(null);

		if(((LLMCBuildTab != null) && (e.widget == LLMCBuildTab.getVectorObjText())))
		{
			LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
		}
		else if(((LLMLIBITab != null) && (e.widget == LLMLIBITab.getVectorObject())))
		{
			LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
		}
		
	}
	
	
	private void handleSelection(Event e)
	{
		setErrorMessage(null);
		
		// A new radio level or a new system changes every key, so all tabs are marked unloaded and
		// read again.
		if(((e.widget == workspaceRadio) || (e.widget == systemRadio) || (e.widget == projectRadio)))
    	{
        	for(int i=0; i<TABS; ++i)
        	{
        		tabLoaded[i] = false;
        	}
	    	
	    	loadAllTabs();
	    	tabs[tabIndex].setEnabled(projectRadio.getSelection());

    	}
    	else if(e.widget == systemCombo)
    	{
    		for(int i=0; i<TABS; ++i)
    		{
    			tabLoaded[i] = false;
    		}
    		
    		loadAllTabs();
    		tabs[tabIndex].setEnabled(projectRadio.getSelection());
    	}
    	else if(e.item instanceof TabItem)
		{
			// On a tab switch only the newly shown tab is loaded, and only if it has not been
			// loaded already.
			tabIndex = tabFolder.getSelectionIndex();
			if(!tabLoaded[tabIndex])
			{
			
				loadTabValues();
			
			}
			tabs[tabIndex].setEnabled(projectRadio.getSelection());
		}
    			
	}
	
	/**
	 * The workspace button opens the workspace build target preferences. If that dialog ends with
	 * OK, all tabs are reloaded. If it is cancelled the flags stay set, so loadAllTabs reads only
	 * tabs not yet loaded.
	 */
	private void handleMouseUp(Event e)
	{
		if(e.widget == workspaceButton)
		{
			if(showPreferencePage())
			{
				for(int i=0; i<TABS; ++i)
				{
					tabLoaded[i] = false;
				}
			}
			loadAllTabs();
		}
	}
	
	
	protected boolean wantDefaultAndApplyButton()
    {
    	return true;
    }

  //***********************************************************************************************
  //implementations
	
	
	public String getID()
	{
		return ID;
	}
	
	
	/**
	 * Joins the first level entries of IDArray in reverse order. For example, level 3 with {"DLM",
	 * "SYSA", "p1"} gives "p1SYSADLM". A null entry is appended by StringBuffer as the text
	 * "null".
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		
		for(int i=level-1; i>=0; --i)
		{
			buff.append(IDArray[i]);
		}
		
		ID = new String(buff);
	}
	
	

	/**
	 * Returns the list prepared by the last load, save or defaults step, not a copy.
	 */
	public Vector getList()
	{
		return list;
	}
	
	
	/**
	 * Returns the live array, so changes by the persistence managers or resetIDArray show up in
	 * later keys.
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}
	
	private Composite composite;
	private Composite contentArea;	
    private Composite selectArea;
    
	/**
	 * Opens BuildTargetPreferencePage alone in a temporary preference dialog while a busy cursor
	 * shows. Returns true only when the dialog closes with OK.
	 */
	private boolean showPreferencePage()
	{
		IPreferencePage page = new BuildTargetPreferencePage(TPFCoreAccessor.getString("BuildTargetProjectPropertiesPage.Build_Target_14"));
		final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$
		final PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(targetNode);
		final PreferenceDialog dialog = new PreferenceDialog(composite.getShell(), manager);
		// A one-element array lets the anonymous Runnable pass its result out, since it cannot
		// assign to a local variable.
		final boolean[] result = {false};
		BusyIndicator.showWhile(composite.getDisplay(), new Runnable() {
						public void run() {
							dialog.create();
							dialog.setMessage(targetNode.getLabelText());
							result[0] = (dialog.open() == Window.OK);
						}
		});
			
		return result[0];
	}

    /**
     * Single listener for the page's widgets. Modify, Selection and MouseUp events go to their
     * handlers, and other event types are ignored.
     */
    public void handleEvent(Event event)
    {
	      switch (event.type) {
	      //Listener implementation to handle a modify condition
	      case SWT.Modify:
	        handleModify(event);
	        break;
	      //Listener implementation to handle a selection
	      case SWT.Selection:
	        handleSelection(event);
	        break;
	      case SWT.MouseUp:
	    	  handleMouseUp(event);
	    	  break;
	      }
   	}


	public SideDeckComposite getDLMDLLTab() {
		return DLMDLLTab;
	}
	
	public DLMComposite getDLMTab() {
		return DLMTab;
	}
	
	
	public LLMCBuildComposite getLLMCBuildTab() {
		return LLMCBuildTab;
	}
	
	public LLMLIBIComposite getLLMLIBITab() {
		return LLMLIBITab;
	}
	
	public LoadsetComposite getLoadsetTab() {
		return LoadsetTab;
	}
	
	public TPFDLLComposite getTPFDLLTab() {
		return TPFDLLTab;
	}
	
	public SideDeckComposite getTPFDSDTab() {
		return TPFDSDTab;
	}


	/**
	 * Clears IDArray from index level to the end. For example, level 1 clears the system and
	 * project parts and keeps the tab ID.
	 */
	public void resetIDArray(int level) {
		for(int i=level; i<IDArray.length; ++i)
		{
			IDArray[i] = null;
		}
		
	}

	public ConnectionPath getBuildTargetPath() {
		return null;
	}

	/**
	 * Reports that this container is a preference or project page and not a build target editor.
	 */
	public boolean isPreferenceOrProjectComposite() {
		return true;
	}

	public void loadProjectFile(ConnectionPath projectFile) {
		
	}

	/**
	 * Handle error from browse composite
	 * @param event_details
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// A browse error is shown with its instructions. Once the error clears, the current tab is
		// checked again so that any remaining problem is still shown.
		if (event_details.current_error_message != null) {
			setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
		} else {
			setErrorMessage(null);
			verifyPageContents();
		}
	}


	/**
	 * Returns the project this page was opened on, set when createContents runs.
	 */
	public TPFProject getTPFProject() {
		return resource;
	}

	
}
