/*
 * Shows and edits the build settings stored in a remote .dlm, .dll, .llm or .lset build-target
 * file as a property page with one or two tabs per file type. createContents picks the type from
 * the file extension, rejects local files and DLL files whose first line is not the file's own
 * name, then builds the matching tab composites and fills them from the parsed build script. The
 * is* flags chosen there decide which tab fields are non-null, and every dispatch method branches
 * on them. Persistence managers are chained filter, project, system, preference, default, and they
 * read the key held in IDArray through this page. On OK or Apply the tabs are validated, and only
 * if a tab changed is the build script regenerated into the same remote file, under a busy cursor.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.AbstractBuildScriptFileContentObject;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.BuildScriptFileLoader;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptGenerator;
import com.ibm.tpf.core.buildscripts.DLLProjectFileLoader;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptGenerator;
import com.ibm.tpf.core.buildscripts.DLMProjectFileLoader;
import com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptGenerator;
import com.ibm.tpf.core.buildscripts.LLMCBuildProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LLMLIBIProjectFileLoader;
import com.ibm.tpf.core.buildscripts.LSETBuildScriptGenerator;
import com.ibm.tpf.core.buildscripts.LSETGenerationScriptContentObject;
import com.ibm.tpf.core.buildscripts.LSETProjectFileLoader;
import com.ibm.tpf.core.dialogs.SelectBuildActionDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.targetsystems.dialogs.CompletePropertiesPreviewDialog;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.composites.DLLTabs;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.DLMTabs;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.ui.composites.LLMTabs;
import com.ibm.tpf.core.ui.composites.LSETTabs;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.internal.ui.view.monitor.TabFolderLayout;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Serves as the widget listener, the persistence key source and the build-target container handed
 * to every tab composite it creates, so the tabs call back into it for validation, IDs, project
 * lookup and project file loading.
 */
public class BuildTargetFilePropertiesPage extends PropertyPage implements
		IWorkbenchPropertyPage, Listener, IPersistableWithIDArray,
		IBuildTargetContainer, IMessageChangeHandler {

	private Composite parent;

	/**
	 * Sizes both tabLoaded and IDArray, so the tab indices below and the seven key slots filled by
	 * setBuildTargetID must stay within 0 to 6.
	 */
	private static final int TABS = 7;

	/**
	 * Set from the tab in loadTabValues and returned by getList, so the persistence managers fill
	 * the list of the tab currently being loaded.
	 */
	private Vector list;

	/**
	 * Created in initPersistence and null before it, so any method that writes the key must not
	 * run before createContents reaches that call.
	 */
	private String[] IDArray = null;

	/**
	 * Built by setID from the leading IDArray entries and read back through getID.
	 */
	private String ID;

	/**
	 * One flag per tab index, all false after construction and set to true only by the
	 * load*TabValues methods.
	 */
	private boolean[] tabLoaded;

	/**
	 * Selection index of the tab folder right after the tabs are created.
	 */
	private int tabIndex;

	/**
	 * The project file given to the project persistence manager as its resource.
	 */
	private File persistFile;

	/**
	 * The element the page was opened on, cast to TPFFile in createContents.
	 */
	private TPFFile resource;

	/**
	 * Set only after the remote and DLL checks pass, so it stays null on pages that returned early
	 * from createContents.
	 */
	private TPFProjectFilter projFilter;

	/**
	 * Container of the parent filter; it supplies the project name in the key and the project file
	 * for persistence.
	 */
	private TPFContainer project;

	/**
	 * This variable is true if the resource represented by this property page
	 * is a remote resource.
	 */
	private boolean resourceIsRemote;

	/**
	 * Also read by loadProjectFile, which uses the title of the selected tab to choose the LLM
	 * loader.
	 */
	private TabFolder tabFolder;

	/**
	 * Only the pair of tabs for the detected file type is created; the fields for the other types
	 * stay null.
	 */
	private DLMComposite DLMTab;
	private SideDeckComposite DLMDLLTab;
	private LoadsetComposite LoadsetTab;
	private LLMCBuildComposite LLMCBuildTab;
	private LLMLIBIComposite LLMLIBITab;
	private TPFDLLComposite TPFDLLTab;
	private SideDeckComposite TPFDSDTab;

	/**
	 * Head of the persistence chain; load calls start here and pass on to the next managers linked
	 * in initPersistence.
	 */
	private FilterPersistenceManager filterManager;

	private ProjectPersistenceManager projManager;

	private SystemPersistenceManager sysManager;

	private PreferencePersistenceManager prefManager;

	private DefaultPersistenceManager defaultManager;

	/**
	 * Static and overwritten by every constructor, so it holds the prefix of the most recent
	 * instance.
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Thread that constructed the page, passed along with each trace entry.
	 */
	private Thread thread = null;

	/**
	 * Contains array of dynamic composites
	 */
	private Composite composite;
	
	/**
	 * Content area used to hold the below elements for horizontal
	 * alignment
	 */
	private Composite contentArea;

	/**
	 * Selection Area for build type selector
	 */
	private Composite selectArea;

	/**
	 * At most one of isDLM, isDLL, isLLM and isLSET is set by createContents; with none set the
	 * page has no content.
	 */
	private boolean isDLM = false;
	private boolean isDLL = false;
	private boolean isLLM = false;
	private boolean isLSET = false;
	/**
	 * True only for a .dll whose first non-empty line matches the file name; performOk and
	 * wantDefaultAndApplyButton both check it.
	 */
	private boolean isTPFDLL = false;

	// Tab indices
	private static final int DLM_TAB_INDEX = 0;
	/**
	 * Indices into tabLoaded, one per tab composite across all four file types.
	 */
	private static final int DLMDLL_TAB_INDEX = 1;
	
	private static final int TPFDLL_TAB_INDEX = 2;
	private static final int TPFDSD_TAB_INDEX = 3;
	
	private static final int LLMCBUILD_TAB_INDEX = 4;
	private static final int LLMLIBI_TAB_INDEX = 5;
	
	private static final int LOADSET_TAB_INDEX = 6;
	
	private BuildScriptFileLoader buildScriptFileContentLoader = null;
	/**
	 * Parsed build script, loaded at most once per page by loadTabContentFromFile.
	 */
	private BuildScriptContentObject buildScriptContentObj = null;
	/**
	 * Connection path of the file itself, used to read its contents, to load the build script and
	 * to locate the save target.
	 */
	private ConnectionPath remoteResourceObj = null;
	private boolean loadedFromFile = false;

	/**
	 * Created in contributeButtons; both handleEvent and handleSelection compare event widgets
	 * against it.
	 */
	private Button previewButton;

	/**
	 * Constructor
	 */
	public BuildTargetFilePropertiesPage() {

		super();
		// The prefix is the runtime class name wrapped in colons and spaces.
		TRACEPREFIX = new String(": " + //$NON-NLS-1$
				getClass().getName() + ": "); //$NON-NLS-1$
		thread = Thread.currentThread();
		// Starts with every tab marked as not yet loaded from persistence.
		tabLoaded = new boolean[TABS];
		for (int i = 0; i < TABS; i++)
			tabLoaded[i] = false;
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(),
					"entered ctor BuildTargetFilePropertiesPage()", //$NON-NLS-1$
					300, this.thread);
		}
	}

	/**
	 * Creates and returns a SWT control for the properties contents.
	 * 
	 * @param parent -the parent composite to contain the property page
	 */
	protected Control createContents(Composite parent) {

		this.parent = parent;

		// Assumes the page is registered only for TPFFile elements; any other element fails this
		// cast.
		resource = (TPFFile) this.getElement();
		remoteResourceObj = resource.getFileDescriptionAsConnectionPath();
		
		// Compared without regard to case, so a file named BUILD.LLM sets isLLM just like
		// build.llm.
		String fileExt = resource.getFileExtension();
		if (fileExt.equalsIgnoreCase("dlm")) { //$NON-NLS-1$
			isDLM = true;
		} else if (fileExt.equalsIgnoreCase("dll")) { //$NON-NLS-1$
			isDLL = true;
		} else if (fileExt.equalsIgnoreCase("llm")) { //$NON-NLS-1$
			isLLM = true;
		} else if (fileExt.equalsIgnoreCase("lset")) { //$NON-NLS-1$
			isLSET = true;
		} else {
			// Cannot display since it's not a supported type
			return null;
		}
		
		// A local file gets the TPFC1004 error from validateRemote and no content;
		// resourceIsRemote stays false, so performOk later returns true without saving.
		if (!(this.validateRemote())) {
			noDefaultAndApplyButton();
			resourceIsRemote = false;
			return null;
		}

		resourceIsRemote = true;
		
		if (isDLL) {
			// let's see if this file is from a TPF DLL
			String name = resource.getName();
			// StringTokenizer treats runs of newlines as one delimiter, so the first token is the
			// first non-empty line; trimming drops a trailing carriage return. Example: contents
			// starting "APP.dll\r\n" give "APP.dll", which matches a file named app.dll. Null
			// contents give a null first token, which never matches.
			String contents = ConnectionManager.readContentsFromFile(remoteResourceObj);
			StringTokenizer tokenizer = new StringTokenizer(
					contents == null ? "" : contents, "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			String firstToken = tokenizer.hasMoreTokens() ? tokenizer.nextToken().trim() : null;
			if (!name.equalsIgnoreCase(firstToken)) {
				noDefaultAndApplyButton();
				isTPFDLL = false;
				// A DLL that fails the check gets the TPFC1005 error naming the file and no page
				// content.
				SystemMessage msgNotTPFDLL = TPFCorePlugin
						.getDefault().getPluginMessage("TPFC1005"); //$NON-NLS-1$
				msgNotTPFDLL.makeSubstitution(resource.getName());
				String msgText = msgNotTPFDLL.getLevelOneText();
				setErrorMessage(msgText);
				return null;
			} else {
				isTPFDLL = true;
			}
		}
		noDefaultAndApplyButton();
		
		projFilter = resource.getParentFilter();

		project = projFilter.getParentTPFContainer();

		// The scrolled composite does not size its content itself, so the content size is computed
		// and set explicitly once all tabs are built.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = CommonControls.createComposite(scrollComp);
		scrollComp.setContent(composite);
		Composite comp1 = CommonControls.createComposite(composite);

		tabFolder = new TabFolder(comp1, SWT.NULL);

		tabFolder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));

		tabFolder.setLayout(new TabFolderLayout());

		CommonControls.indent(tabFolder, 10);
		
		// The tabs must exist before persistence is set up and before file content is loaded,
		// since both steps use the tab fields.
		createTabs(tabFolder);

		tabIndex = tabFolder.getSelectionIndex();

		initPersistence();

		// Need to load file-based defaults right away here
		loadTabContentFromFile();
		
		// Enables all tabs of the current type, then validates once so the initial error message
		// and valid state reflect the loaded values.
		enableTabs(true);
		
		verifyPageContents();

		Point compositeSize = composite.computeSize(
				SWT.DEFAULT, SWT.DEFAULT, false);
		composite.setSize(compositeSize);
		Dialog.applyDialogFont(scrollComp);
		
		return scrollComp;
	}

	/**
	 * Builds only the tab set for the flag chosen in createContents.
	 */
	private void createTabs(TabFolder tabFolder) {

		if (isDLM) {
			createDLMTabs(tabFolder);
		} else if (isLSET) {
			createLSETTabs(tabFolder);
		} else if (isLLM) { 
			createLLMTabs(tabFolder);
		} else if (isDLL) {
			createDLLTabs(tabFolder);
		}
	}

	private void createDLMTabs(TabFolder tabFolder) {

		DLMTabs tabs = new DLMTabs(tabFolder, this, this);
		DLMTab = tabs.getDLMTab();
		DLMDLLTab = tabs.getDLMDLLTab();
	}

	private void createDLLTabs(TabFolder tabFolder) {

		DLLTabs tabs = new DLLTabs(tabFolder, this, this);
		TPFDLLTab = tabs.getDLLTab();
		TPFDSDTab = tabs.getDSDTab();
	}

	/**
	 * Creates Tabs for LLMs
	 */
	private void createLLMTabs(TabFolder parent) {

		LLMTabs tabs = new LLMTabs(parent, this, this);
		LLMCBuildTab = tabs.getLLMCBuildTab();
		LLMLIBITab = tabs.getLLMLIBITab();

	}
	
	/**
	 * Creates Tabs for Loadsets
	 */
	private void createLSETTabs(TabFolder tabFolder) {
		// The page is passed three times, filling each role the loadset tabs need; the final false
		// is passed through as given.
		LSETTabs tabs = new LSETTabs(tabFolder, this, this, this, false);
		LoadsetTab = tabs.getLoadsetTab();
	}

	/**
	 * Enables/disables dynamic tabs.
	 */
	private void setEnabled(boolean isFileLevelProperty) {

		if (isDLM) {
			setDLMTabsEnabled(isFileLevelProperty);
		} 
		if (isDLL) {
			setDLLTabsEnabled(isFileLevelProperty);
		}
		if (isLLM) {
			setLLMTabsEnabled(isFileLevelProperty);
		}	
		if (isLSET) {
			setLSETTabsEnabled(isFileLevelProperty);
		}
	}

	private void setDLMTabsEnabled(boolean isFileLevelProperty) {

		DLMTab.setEnabled(isFileLevelProperty);
		DLMDLLTab.setEnabled(isFileLevelProperty);
	}

	private void setDLLTabsEnabled(boolean isFileLevelProperty) {

		TPFDLLTab.setEnabled(isFileLevelProperty);
		TPFDSDTab.setEnabled(isFileLevelProperty);
	}

	private void setLLMTabsEnabled(boolean isFileLevelProperty) {

		LLMCBuildTab.setEnabled(isFileLevelProperty);
		LLMLIBITab.setEnabled(isFileLevelProperty);
	}

	private void setLSETTabsEnabled(boolean isFileLevelProperty) {

		LoadsetTab.setEnabled(isFileLevelProperty);
	}

	/**
	 * Let's check to make sure this is a remote-type resource.
	 */
	private boolean validateRemote() {

		if (!resource.isRemoteRepresentation()) {

			SystemMessage msgNotRemote = TPFCorePlugin.getDefault()
					.getPluginMessage("TPFC1004"); //$NON-NLS-1$
			msgNotRemote.makeSubstitution(resource.getName());
			String msgText = msgNotRemote.getLevelOneText();
			setErrorMessage(msgText);
			return false;
		}

		return true;
	}

	/**
	 * Sets 0th element to Tab's ID
	 */
	private void setSelectionID(String tabID) {

		IDArray[0] = new String(tabID);
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName()
				.toUpperCase();
		IDArray[2] = new String(project.getName());
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();
		IDArray[5] = resource.getUserId();
		IDArray[6] = null;
	}

	/**
	 * Initializes persistence manager references
	 */
	private void initPersistence() {

		// Create persistence array (for determining correct value)
		IDArray = new String[TABS];

		// Retrieve appropriate Persistence Managers
		filterManager = projFilter.getPersistenceManager();
		projManager = ProjectPersistenceManager.getInstance();
		sysManager = SystemPersistenceManager.getInstance();
		prefManager = PreferencePersistenceManager.getInstance();
		defaultManager = DefaultPersistenceManager.getInstance();

		// Build linked list order (This is b/c Singly-Linked List)
		filterManager.setLink(projManager);
		projManager.setLink(sysManager);
		sysManager.setLink(prefManager);
		prefManager.setLink(defaultManager);

		// Set persistence file
		persistFile = project.getProjectFile();
		// The project manager persists into the project file of the owning container.
		projManager.setResource(persistFile);
	}

	private void loadTabContentFromFile() {
		
		// Parses the remote file only on the first call; later calls reuse the same content
		// object.
		if (buildScriptContentObj == null) {
			buildScriptContentObj = 
				BuildScriptFileLoader.load(remoteResourceObj);
		}
		
		if(isDLM) {
			loadDLMTabContentFromFile();
		} else if (isDLL) {
			loadDLLTabContentFromFile();
		} else if (isLLM) {
			loadLLMTabContentFromFile();
		} else if (isLSET) {
			loadLSETTabContentFromFile();
		}
	}
	
	private void loadDLMTabContentFromFile() {
		// Each tab loads from the file before recording its last values, so the two calls must
		// stay in this order.
		DLMTab.loadFromFile(buildScriptContentObj);
		DLMDLLTab.loadFromFile(buildScriptContentObj);
		
		DLMTab.saveToLastValues();
		DLMDLLTab.saveToLastValues();
	}
	
	private void loadDLLTabContentFromFile() {
		TPFDLLTab.loadFromFile(buildScriptContentObj);
		TPFDSDTab.loadFromFile(buildScriptContentObj);
		
		TPFDLLTab.saveToLastValues();
		TPFDSDTab.saveToLastValues();
	}
	
	private void loadLLMTabContentFromFile() {
		LLMCBuildTab.loadFromFile(buildScriptContentObj);
		LLMLIBITab.loadFromFile(buildScriptContentObj);
		
		LLMCBuildTab.saveToLastValues();
		LLMLIBITab.saveToLastValues();
	}
	
	private void loadLSETTabContentFromFile() {
		LoadsetTab.loadFromFile(buildScriptContentObj);

		LoadsetTab.saveToLastValues();
	}

	/**
	 * Loads values for all tabs
	 */
	private void loadTabContent() {
		
		if (isDLM) {
			loadDLMTabValues();
		} else if(isDLL) {
			loadDLLTabValues();
		} else if (isLLM) {
			loadLLMTabValues();
		} else if (isLSET) {
			loadLSETTabValues();
		}
	}

	/**
	 * load values for the DLM tabs.
	 */
	private void loadDLMTabValues() {
		
		loadTabValues(DLMTab);
		loadTabValues(DLMDLLTab);
		tabLoaded[DLM_TAB_INDEX] = true;
		tabLoaded[DLMDLL_TAB_INDEX] = true;
		
	}
	
	/**
	 * load values for the TPF DLL tabs.
	 */
	private void loadDLLTabValues() {
		
		loadTabValues(TPFDLLTab);
		loadTabValues(TPFDSDTab);
		tabLoaded[TPFDLL_TAB_INDEX] = true;
		tabLoaded[TPFDSD_TAB_INDEX] = true;
		
	}
	
	/**
	 * load values for the LLM tabs.
	 */
	private void loadLLMTabValues() {
		
		loadTabValues(LLMCBuildTab);

		loadTabValues(LLMLIBITab);
		tabLoaded[LLMCBUILD_TAB_INDEX] = true;
		tabLoaded[LLMLIBI_TAB_INDEX] = true;
		
	}

	/**
	 * load values for the LSET tabs.
	 */
	private void loadLSETTabValues() {
		
		loadTabValues(LoadsetTab);
		tabLoaded[LOADSET_TAB_INDEX] = true;
		
	}
	
	
	/**
	 * Loads Tab values
	 */
	private void loadTabValues(ICommonComposite tab) {

		String TabID = tab.getID();

		list = tab.getList();

		setBuildTargetID(TabID);

		// Fill the tab with the persisted values
		filterManager.load(this);
		
		/*
		 * We need to load the loadset inputs composite here, since it is
		 * not loaded through a persistence manager load
		 */
		if (tab instanceof LoadsetComposite) {
			// Loadset inputs are loaded separately with the same key converted to an IDObject and
			// passed the loadsets of the composite.
			IDObject idObj = PersistenceManager.convertToIDObject(IDArray);
			LoadsetComposite lsetComp = (LoadsetComposite) tab;
			lsetComp.getLoadsetInputsComposite().loadInputs(
					filterManager, idObj, lsetComp.getLoadsets());
		} 
		
		// Variables are substituted before the last values are recorded, so the baseline holds the
		// substituted text.
		substitutedVariablesForTabs();
		
		// set the last values
		tab.saveToLastValues();

	}

	/**
	 * Sets IDArray's contents in order to set persistence 0th element holds
	 * Tab's ID
	 */
	protected void setBuildTargetID(String TabID) {

		IDArray[0] = new String(TabID);
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName()
				.toUpperCase();
		IDArray[2] = project.getName();
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();
		IDArray[5] = resource.getUserId();
		IDArray[6] = null;
	}

	/**
	 * Sets IDArray's contents in order to set persistence 0th element holds
	 * Tab's ID
	 */
	protected void setFileBuildTargetID(String TabID) {

		IDArray[0] = new String(TabID);
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName()
				.toUpperCase();
		IDArray[2] = project.getName();
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();
		IDArray[5] = resource.getUserId();
		IDArray[6] = null;
	}

	/**
	 * Initializes the window.
	 * 
	 * @see org.eclipse.ui.IWorkbenchPropertyPage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Called when Apply button is pressed
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	@Override
	protected void performApply() {
		// Substitution runs again only after a successful OK, so a failed save leaves the tab text
		// as typed.
		if (performOk()) {
			substitutedVariablesForTabs();
		}
	}

	/*
	 * used when performing Apply or OK
	 */
	private void substitutedVariablesForTabs() {
		
		StructuredSelection sSel = new StructuredSelection(resource);
		
		if (isDLM) {
			DLMTab.substituteVariables(sSel);
		} else if (isDLL) {
			TPFDLLTab.substituteVariables(sSel);
			
		} else if (isLLM) {
			LLMCBuildTab.substituteVariables(sSel);
			LLMLIBITab.substituteVariables(sSel);
		} else if (isLSET) {
			
			LoadsetTab.substituteVariables(sSel);
		}
	}
	
	/**
	 * Called when OK button is pressed
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		
		// Pages that showed no content (local file or non-TPF DLL) report success without saving
		// anything.
		if ((!resourceIsRemote) || (isDLL && !isTPFDLL)) {
			return true;
		}
		boolean retValue = false;
		if (verifyPageContents()) {
			retValue = true;
			// A one-element array lets the anonymous Runnable hand back its result, since it can
			// only capture effectively final locals.
			final boolean [] retValueArray = new boolean[1];
			retValueArray[0] = false;
			// BusyIndicator.showWhile runs the Runnable on the calling thread before returning, so
			// the result is ready when read below.
			BusyIndicator.showWhile(Display.getDefault(), new Runnable () {
				@Override
				public void run () {
					try {
						retValueArray[0] = saveTabContentToFile();
					}
					catch (SystemMessageException e) {
						// On a failed save the result stays false and the message, when present,
						// becomes the page error.
						SystemMessage msg = e.getSystemMessage();
						if (msg != null) {
							setErrorMessage(e.getSystemMessage().getLevelOneText());
						}
					}
				}
			});
			retValue = retValueArray[0];
		}
		return retValue;
	}
	
	/**
	 * Save the current tab contents to the persistent storage sink.
	 * @throws SystemMessageException Thrown when there is a problem saving the build script 
	 * content to the file represented by this properties pages. 
	 */
	private boolean saveTabContentToFile() throws SystemMessageException {
		// Returns true when no tab changed, so an OK with no edits writes nothing to the remote
		// file.
		boolean result = true;
		boolean isChanged = false;
		IFileContentGenerator fileGenerator = null;

		if (isDLM) {
			isChanged = DLMTab.isChanged() || DLMDLLTab.isChanged();
			if (isChanged) {
				fileGenerator = new DLMBuildScriptGenerator(DLMTab, DLMDLLTab);
			}
		} else if (isDLL) {
			isChanged = TPFDLLTab.isChanged() || TPFDSDTab.isChanged();
			if (isChanged) {
				fileGenerator = new DLLBuildScriptGenerator(TPFDLLTab, TPFDSDTab);
			}
		} else if (isLLM) {
			isChanged = LLMCBuildTab.isChanged() || LLMLIBITab.isChanged();
			if (isChanged) {
				fileGenerator = new LLMBuildScriptGenerator(LLMCBuildTab, LLMLIBITab);
			}
		} else if (isLSET) {
			isChanged = LoadsetTab.isChanged();
			if (isChanged) {
				fileGenerator = new LSETBuildScriptGenerator(LoadsetTab);
			}
		}
		
		if (isChanged) {
			// Looks up the remote file again without reading its contents or refreshing, to get a
			// base item the generator can write to.
			ISupportedBaseItem targetBaseItem = ConnectionManager
			.getBaseItemFromConnectionPath(remoteResourceObj, false/*do not read contents*/, false /*do not refresh*/)
			.getResult();

			if (targetBaseItem != null && fileGenerator != null) {
				TPFFile targetFile = new TPFFile(targetBaseItem);
				targetFile.setParentFilter(projFilter);
				targetFile.setParentTPFContainer(project);

				// The generator receives both the page's resource and a fresh TPFFile tied to the
				// same filter and project; its result becomes the save result.
				result = fileGenerator.generate(resource, targetFile);

			} else {
				// A missing remote item, or a change with no generator, becomes a TPFC5200
				// exception that performOk shows as the page error.
				SystemMessage msg = TPFCorePlugin.getDefault()
				.getPluginMessage("TPFC5200");	
				throw new SystemMessageException(msg);						
			}
		}
		
		return result;
	} 
	
	/**
	 * Clears or sets the error message and the page's valid state from the first tab error, and
	 * returns whether there was none.
	 */
	protected boolean verifyPageContents() {

		SystemMessage msg = verifyTabContents(); 

		if (msg == null) {
			setErrorMessage(null);
		} else {
			String msgText = msg.getLevelOneText();
			setErrorMessage(msgText);
		}

		setValid(msg == null);
		if (msg == null)
			return true;
		else
			return false;
	}

	/**
	 * Verifies the tabs for the current file type.
	 * 
	 * @return the first error message, or null if all tabs are valid
	 */
	private SystemMessage verifyTabContents() {
		
		SystemMessage msg = null;
		if(isDLM) {
			msg = verifyDLMTabContents();
		} else if (isDLL) {
			msg = verifyDLLTabContents();
		} else if (isLLM) {
			msg = verifyLLMTabContents();
		} else if (isLSET) {
			msg = verifyLSETTabContents();
		}
		return msg;
	}
	
	private SystemMessage verifyDLMTabContents() {
		SystemMessage msg = null;
		
		msg = verifyTabContents(DLMTab);
		if (msg == null) {
			msg = verifyTabContents(DLMDLLTab);
		}
		return msg;
	}

	private SystemMessage verifyDLLTabContents() {
		SystemMessage msg = null;
		
		msg = verifyTabContents(TPFDLLTab);
		if (msg == null) {
			msg = verifyTabContents(TPFDSDTab);
		}
		return msg;
	}
	
	private SystemMessage verifyLLMTabContents() {
		SystemMessage msg = null;
		msg = verifyTabContents(LLMCBuildTab);
		if(msg == null) {
			msg = verifyTabContents(LLMLIBITab);		
		}
		
		return msg;
	}

	private SystemMessage verifyLSETTabContents() {
		return verifyTabContents(LoadsetTab);
	}
	
	/**
	 * Provides generic method to call the 
	 * tab's verification method
	 * 
	 * @return the tab's error message, or null if the tab is valid or missing
	 */
	private SystemMessage verifyTabContents(ICommonComposite tab) {

		if (tab == null) {
			return null;
		}
		return tab.verifyPageContents();
	}
	
	/**
	 * called when a widget is modified
	 */
	private void handleModify(Event e) {
		
		if (isLLM) {
			
			if (LLMCBuildTab != null && e.widget == LLMCBuildTab.getVectorObjText()) {
				LLMLIBITab.updateVectorObj(LLMCBuildTab.getVectorObjText().getText());
			} else if (LLMLIBITab != null && e.widget == LLMLIBITab.getVectorObject()) {
				LLMCBuildTab.updateVectorObj(LLMLIBITab.getVectorObject().getText());
			}
			
		} 		
	}
	/**
	 * Clears the current error, then opens the preview when the event came from the preview
	 * button.
	 */
	private void handleSelection(Event e) {
		setErrorMessage(null);
		if (e.widget == previewButton) {
			this.performPreview();
		}
	}
	
	/**
	 * Prompts for one of the build actions of this file type and runs it
	 */
	private void performBuild() {
		HashMap actionMap = new HashMap();
		HashMap actionNameMap = new HashMap();
		HashMap idToAllActions = new HashMap();
		
		performOk();
		MenuEditorHelper.fillBuildActions(actionMap);		
		String extension = "*." + resource.getFileExtension(); //$NON-NLS-1$
		Vector actions = (Vector)actionMap.get(extension);
		HashMap idToAction = MenuAccessInterface.getInstance().getIdToActionMap();
		HashMap idToComplexAction = MenuAccessInterface.getInstance().getIdToComplexAction();
		
		idToAllActions.putAll(idToAction);
		// Complex actions are added second, so one of them replaces a simple action with the same
		// ID.
		idToAllActions.putAll(idToComplexAction);
		for (int ix=0; ix<actions.size();ix++)
		{
			Action item = (Action)idToAllActions.get(actions.get(ix));
			// Actions are keyed by display text, so of two actions with the same text only the
			// later one stays in the list.
			actionNameMap.put(item.getText(),item);
		}
		Vector names = new Vector(actionNameMap.keySet());
		// The dialog index refers to this sorted list, which is why the selected name is looked up
		// again in actionNameMap.
		Collections.sort(names);
		SelectBuildActionDialog dlg = new SelectBuildActionDialog(composite, this.getShell(),names);
		if (dlg.open() == Dialog.OK)
		{
			int ix = dlg.getSelectedActionIndex();
			Action item = (Action)actionNameMap.get(names.get(ix));
			item.run();
		}
	}
	
	/**
	 * Enables or disables all tabs
	 */
	private void enableTabs(boolean enable) {
		
		if (isDLM) {
			enableDLMTabs(enable);
		} else if (isDLL) {
			enableDLLTabs(enable);
		} else if (isLLM) {
			enableLLMTabs(enable);
		} else if (isLSET) {
			enableLSETTabs(enable);
		}
	}
	
	private void enableDLMTabs(boolean enable) {
		enableTab(DLMTab, enable);
		enableTab(DLMDLLTab, enable);
	}
	
	private void enableDLLTabs(boolean enable) {
		enableTab(TPFDLLTab, enable);
		enableTab(TPFDSDTab, enable);
	}
	
	private void enableLLMTabs(boolean enable) {
		enableTab(LLMCBuildTab, enable);
		enableTab(LLMLIBITab, enable);
	}
	
	private void enableLSETTabs(boolean enable) {
		enableTab(LoadsetTab, enable);
	}

	/**
	 * Enable tab
	 * 
	 * @param tab
	 * @param enable
	 */
	private void enableTab(IEnabledComposite tab, boolean enable) {
		tab.setEnabled(enable);
	}

	/**
	 * Shows the Default and Apply buttons only for a remote file that is not a DLL, or for a DLL
	 * that passed the TPF DLL check.
	 */
	protected boolean wantDefaultAndApplyButton() {
		if (resourceIsRemote) {
			if (isDLL) {
				return isTPFDLL;
			}
			return true;
		}
		return false;
	}

	/**
	 * Gets ID.
	 */
	@Override
	public String getID() {

		return ID;
	}

	/**
	 * Sets ID if level is specified
	 */
	@Override
	public void setID(int level) {

		StringBuffer buff = new StringBuffer();

		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}

		ID = new String(buff);
	}

	/**
	 * Gets list.
	 */
	@Override
	public Vector getList() {

		return list;
	}

	/**
	 * @return Returns the iDArray.
	 */
	@Override
	public String[] getIDArray() {
		return this.IDArray;
	}
	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		// Any selection revalidates the page before the preview opens; a modify event first syncs
		// the LLM fields, then revalidates.
		switch (event.type) {
		case SWT.Selection: {
			this.verifyPageContents();
			if (event.widget == previewButton) {
				this.performPreview();
			}
			break;
		}
		
		case SWT.Modify: {
			handleModify(event);
			this.verifyPageContents();
			break;
		}
		}
	}
	
	/**
	 * Resets ID array from the specified level
	 */
	@Override
	public void resetIDArray(int level) {

		for (int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
	}

	/**
	 * @return Returns the ConnectionPath of the current selection.
	 */
	@Override
	public ConnectionPath getBuildTargetPath() {
		ConnectionPath path = new ConnectionPath(this.resource.getParentFilterString());
		path.setFilter(this.resource.getName());
		return path;
	}

	/**
	 * @return Returns whether or not this composite is a preference page or project properties. This method returns false.
	 */
	@Override
	public boolean isPreferenceOrProjectComposite() {
		// Always false, because this page edits properties of a single file.
		return false;
	}

	/**
	 * Loads a project file into the tabs.
	 * @param projectFile -the file to load.
	 */
	@Override
	public void loadProjectFile(ConnectionPath projectFile) {
		IBuildScriptProjectFileLoader projFileLoader = null;
		
		if (isDLM) {
			projFileLoader = new DLMProjectFileLoader(DLMTab, DLMDLLTab, projectFile);			
		} else if (isDLL) {
			projFileLoader = new DLLProjectFileLoader(TPFDLLTab, TPFDSDTab, projectFile);			
		} else if (isLLM) {
			
			int selectionIndex = tabFolder.getSelectionIndex();
			if(selectionIndex >= 0) {
				TabItem selectedTab = tabFolder.getItem(selectionIndex);
				if( (selectedTab.getText()).equals(
						TPFCoreAccessor.getString("BuildTargetPreferencePage.LLM_CBUILD_4"))){ //$NON-NLS-1$
					projFileLoader = new LLMCBuildProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
				} else {
					projFileLoader = new LLMLIBIProjectFileLoader(LLMCBuildTab, LLMLIBITab, projectFile);
				}
			}
		}else if (isLSET) {
			projFileLoader = new LSETProjectFileLoader(LoadsetTab, projectFile);
		}
		
		if (projFileLoader != null) {
			projFileLoader.load();
		}
	}

	/**
	 * Receives callback from the selection listener when a change to a selection
	 * in the browse area occurs.  If there was no problem, then ensure that the
	 * message is set to null.  Otherwise, if there was a problem, then set the 
	 * given message as the error message.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		if (event_details.current_error_message != null) {
			this.setErrorMessage(event_details.current_error_message.getErrorWithInstructions());
		} else {
			this.setErrorMessage(null);
			this.verifyPageContents();
		}

	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getTPFContainer()
	 */
	@Override
	public TPFContainer getTPFContainer() {
		return project;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#contributeButtons(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void contributeButtons(Composite buttonBar) {
		((GridLayout)buttonBar.getLayout()).numColumns++;
		int widthHint = convertHorizontalDLUsToPixels(61);
		previewButton = new Button(buttonBar, SWT.PUSH );
		previewButton.setText(TargetSystemAccessor.getString("PreviewPropertiesDialog.Title")); //$NON-NLS-1$
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Width is at least 61 horizontal dialog units, or wider if the label needs more room.
		data.widthHint = Math.max(widthHint, previewButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		previewButton.setLayoutData(data);
		previewButton.addListener(SWT.Selection, this);
		// Takes the page's valid state at the time the button is created.
		previewButton.setEnabled(isValid());
		super.contributeButtons(buttonBar);
	}
	/**
	 * Builds the preview from the current tab values, not from the saved file. Loadset files are
	 * previewed with load options and the other types with build and link options, each offering
	 * the matching option sets from the target systems manager.
	 */
	private void performPreview() {
		AbstractBuildScriptFileContentObject fileContent = null;
		if (isDLM)
		{
			fileContent = new DLMBuildScriptContentObject(DLMTab, DLMDLLTab);
		}
		else if (isLLM)
		{
			fileContent = new LLMBuildScriptContentObject(LLMCBuildTab, LLMLIBITab);
		} 
		else if (isDLL)
		{
			fileContent = new DLLBuildScriptContentObject(TPFDLLTab, TPFDSDTab);
		} 
		else if (isLSET)
		{
			fileContent = new LSETGenerationScriptContentObject(LoadsetTab);
		}
		if (fileContent == null)
		{
			return;
		} 
		CompletePropertiesPreviewDialog dialog;
		if (isLSET)
		{
			dialog = new CompletePropertiesPreviewDialog(getShell(), fileContent, resource.getCurrentLoadOptions());
			dialog.setAvailableOptionSets(TargetSystemsManager.getInstance().getLoadOptions());
		} 
		else 
		{
			dialog = new CompletePropertiesPreviewDialog(getShell(), fileContent, resource.getCurrentBuildAndLinkOptions());
			dialog.setAvailableOptionSets(TargetSystemsManager.getInstance().getBuildAndLinkOptions());
		}
		dialog.open();
	}
}// end of class
