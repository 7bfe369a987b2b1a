/*
 * Project property page for remote compile options: a selector picks whether settings come from
 * the workspace, a remote system or the project, and four tabs hold the option values. Values are
 * loaded and saved through project, system, preference and default persistence managers linked in
 * that order. They are keyed by an ID array of tab ID, system name and project name, which
 * setIDArray fills according to the selected radio button. The page itself is the object handed to
 * the managers, so TabID, list and IDArray must point at the target tab right before each load or
 * save. Per-tab loaded flags prevent reloading until a level, system or preference change clears
 * them.
 */
package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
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
import org.eclipse.jface.preference.PreferencePage;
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

/**
 * @see IWorkbenchPropertyPage
 */
public class RemoteCompileProjectPropertiesPage
	extends PropertyPage
	implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray
{

  /**
   * Selector composite that owns the level radios, the workspace button and the system combo;
   * loadSelectValues copies those widgets into the fields below.
   */
  private ProjectPropertySelectComposite projComp;

  private Button workspaceRadio;
  private Button systemRadio;
  private Button projectRadio;
  private Button workspaceButton;
  private Combo systemCombo;

  /**
   * tabs and tabLoaded are indexed 0 to 3 in the order createContents adds the tabs: General,
   * Listing, Diagnostic, Other.
   */
  private final static int     TABS = 4;
  private TabFolder            tabFolder;
  protected RemoteCompileGeneralPreferenceTab    GeneralTab;
  protected RemoteCompileListingPreferenceTab    ListingTab;
  protected RemoteCompileDiagnosticPreferenceTab DiagnosticTab;
  protected RemoteCompileOtherPreferenceTab      OtherTab;
  private IEnabledComposite[]      tabs;
  /**
   * Set once a tab has been loaded for the current level and system; handleSelection and
   * handleMouseUp clear it to force a reload.
   */
  private boolean[]            tabLoaded;
  /**
   * Index of the shown tab; verification, the enable state and the substitution in performApply
   * act only on this tab.
   */
  private int                  tabIndex;

  /**
   * Tab ID used for the next load or save; setIDArray copies it into IDArray[0].
   */
  private String               TabID;
  private File                 persistFile;
  private TPFProject           resource;
  /**
   * Value vector the persistence manager reads or fills through getList; it is pointed at the
   * selector's or a tab's list before each load or save.
   */
  private Vector               list;
  /**
   * Key parts: [0] tab ID, [1] system name or null, [2] project name or null.
   */
  private String[]             IDArray    = null;
  /**
   * Key string that setID builds from IDArray.
   */
  private String               ID;
  private ProjectPersistenceManager projManager;
  private SystemPersistenceManager  sysManager;
  private PreferencePersistenceManager prefManager;
  private DefaultPersistenceManager defaultManager;


  /**
   * Static, so each new page overwrites it with its own class-name prefix.
   */
  public static String TRACEPREFIX = null;
  /**
   * Thread that built the page, passed along with trace output.
   */
  private Thread thread = null;

  private Composite composite;
  private Composite contentArea;
  private Composite selectArea;

  /**
   * Constructor for RemoteCompileProjectPropertiesPage.
   */
  public RemoteCompileProjectPropertiesPage()
  {
    super();
    this.TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    this.thread = Thread.currentThread();
    this.tabs = new IEnabledComposite[TABS];
    this.tabLoaded = new boolean[TABS];
    for (int i=0;i<TABS;i++) {
      tabLoaded[i] = false;
    }
    if (TPFCorePlugin.DEBUG) {
      TPFCorePlugin.writeTrace(this.getClass().getName(),
          "entered ctor RemoteCompileProjectPropertiesPage()", 300, this.thread);
    }
  }

  /**
   * @see PreferencePage#createContents(Composite)
   */
  protected Control createContents(Composite parent)
  {
    // Must be set first, because initPersistence and loadSelectValues both read the project.
    resource = (TPFProject) getElement();
	ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

    // create general composite (ie our parent)
    composite = new Composite(scrollComp, SWT.NONE);

    // make scrolled composite scroll our composite                                    
    scrollComp.setContent(composite);

    // set the layout for our composite, cols=1, NOT homogenous                                                     
    composite.setLayout(new GridLayout());
    
    projComp = new ProjectPropertySelectComposite(this);
    selectArea = (Composite) projComp.createControl(composite);

    tabFolder = new TabFolder(composite, SWT.NONE);
    GridData g = new GridData(GridData.FILL_HORIZONTAL);
    tabFolder.setLayoutData(g);
    CommonControls.indent(tabFolder, 10);

    TabItem tab = new TabItem(tabFolder, SWT.NONE);
    tab.setText(TPFCoreAccessor.getString("RemoteCompilePreferencePage.General")); //$NON-NLS-1$
    Control generalComposite = createGeneralTab(tabFolder);
    Point generalCompositeSize = generalComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    tab.setControl(generalComposite);
    // Sizes the folder to the General tab's preferred size, measured before the other tabs are
    // added.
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

    // Starts as the folder's selected tab and is updated when the user switches tabs.
    tabIndex = tabFolder.getSelectionIndex();

    // Order matters: the manager chain and project file must exist before loadSelectValues loads
    // the selector. The selector must be loaded before the tabs, because setIDArray reads its
    // radios and system combo.
    initPersistence();
    loadSelectValues();
    // Stores the loaded selector values as its last values; performOk and handleSelection persist
    // the selector only when projComp.isChanged() reports a change.
    projComp.saveToLastValues();

    // load the values of all tabs up front
    loadAllTabs();
    
    // Tab controls are enabled only at project level and are disabled at workspace or system
    // level.
    tabs[tabIndex].setEnabled(projectRadio.getSelection());

    // Tab switches reach handleEvent as SWT.Selection events whose item is a TabItem.
    tabFolder.addListener(SWT.Selection, this);

    // force height of page - akin to forcing size of shell!
    Point compositeSize =  composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    // A ScrolledComposite shows its content at the content's own size, so the composite must be
    // given an explicit size.
    composite.setSize(compositeSize);

    Dialog.applyDialogFont(scrollComp);
    
    return scrollComp;
  }

  /**
   * Add a compiler preference page to the tab folder.
   * 
   * @param parent
   *          parent composite for the preference page
   * @return
   *          Control of the preference page
   */
  protected Control createGeneralTab(Composite parent)
  {
    // The tab is stored through the setter before its control is built, so getGeneralTab in
    // createContents returns this same instance; the other create methods follow the same pattern.
    setGeneralTab(new RemoteCompileGeneralPreferenceTab(this));
    return getGeneralTab().createControl(parent);
  }

  /**
   * Add a listing preference page to the tab folder.
   * 
   * @param parent
   *          parent composite for the preference page
   * @return
   *          Control of the preference page
   */
  protected Control createListingTab(Composite parent)
  {
    setListingTab(new RemoteCompileListingPreferenceTab(this));
    return getListingTab().createControl(parent);
  }

  /**
   * Add a diagnostic preference page to the tab folder.
   * 
   * @param parent
   *          parent composite for the preference page
   * @return
   *          Control of the preference page
   */
  protected Control createDiagnosticTab(Composite parent)
  {
    setDiagnosticTab(new RemoteCompileDiagnosticPreferenceTab(this));
    return getDiagnosticTab().createControl(parent);
  }

  /**
   * Add another preference page to the tab folder.
   * 
   * @param parent
   *          parent composite for the preference page
   * @return
   *          Control of the preference page
   */
  protected Control createOtherTab(Composite parent)
  {
    setOtherTab(new RemoteCompileOtherPreferenceTab(this));
    return getOtherTab().createControl(parent);
  }

  private void initPersistence()
  {
    // Three slots: tab ID, system name, project name.
    this.IDArray = new String[3];
    this.projManager = ProjectPersistenceManager.getInstance();
    this.sysManager = SystemPersistenceManager.getInstance();
    this.prefManager = PreferencePersistenceManager.getInstance();
    this.defaultManager = DefaultPersistenceManager.getInstance();
   
    // Links each manager to the next: project to system, system to preference, preference to
    // default.
    this.projManager.setLink(this.sysManager);
    this.sysManager.setLink(prefManager);
    this.prefManager.setLink(defaultManager);
    // Project-level values are read from and written to the project's own file.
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

    // Collects the system names of all non-local paths in every filter string of every project
    // filter.
    Vector filters = resource.getFilters();
    Vector v = new Vector();
    for (int i=0;i<filters.size();i++) {
      Vector paths = ((TPFProjectFilter)filters.elementAt(i)).getFilterStrings();
      for (int j=0;j<paths.size();j++) {
        ConnectionPath path = (ConnectionPath)paths.elementAt(j);
        if (!path.isLocal()) {
          // Upper-casing before sorting makes the duplicate check below ignore case.
          v.add(path.getRemoteSystemName().toUpperCase());
        }
      }
    }

    // Sorting puts equal names next to each other, so comparing with the last added name drops
    // duplicates. For example, B, a, b become A, B, B, and the combo gets A then B.
    int vSize = v.size();
    String lastAdded = new String("");
    if (vSize > 0) {
      Collections.sort(v);
      for (int i=0;i<vSize;i++) {
        if (!((String)v.elementAt(i)).equals(lastAdded)) {
          systemCombo.add((String)v.elementAt(i));
          lastAdded = (String)v.elementAt(i);
        }
      }
      // Selects the first system only when there is one; otherwise the combo stays empty and
      // performOk and performDefaults skip their project-level work.
      systemCombo.select(0);
    }

    list = projComp.getList();
    // The selector state is loaded under the General tab's ID, the selected system and the project
    // name, with list pointing at the selector's own values.
    setSelectionID(tabs[0].getID());
    projManager.load(this);
    projComp.validateEnableState();    
  }

  /**
   * Unlike setIDArray, this always fills all three parts, whatever level is selected.
   */
  private void setSelectionID(String tabID)
  {
    IDArray[0] = new String(tabID);
    IDArray[1] = systemCombo.getText();
    IDArray[2] = resource.getName();
  }
  
  /**
   * Loads only the shown tab; handleSelection calls it when the user switches to a tab that is not
   * yet loaded.
   */
  private void loadTabValues()
  {
    TabID = tabs[tabIndex].getID();
    list = tabs[tabIndex].getList();

    setIDArray();
 
    projManager.load(this);

    if (tabs[tabIndex] instanceof ISubstitutableComposite) {
      ((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(this.resource));
    }   
    
    // set values
    if (projectRadio.getSelection()) {
      // Only at project level are the loaded values stored as the tab's last values.
      tabs[tabIndex].saveToLastValues();
    }
   
    tabLoaded[tabIndex] = true;
  }

  public void init(IWorkbench workbench)
  {
  }

  /**
   * Saves as OK does, then runs variable substitution again on the shown tab with the project as
   * the selection.
   */
  protected void performApply()
  {
    performOk();
    if (tabs[tabIndex] instanceof ISubstitutableComposite) {
      ((ISubstitutableComposite)tabs[tabIndex]).substituteVariables(new StructuredSelection(this.resource));
    }
  }

  /**
   * Method to save the changes made in the preference and property pages.
   * 
   * @return boolean
   *          true or false depending on success of ok
   */
  public boolean performOk()
  {
    // Stays false and nothing is saved if the shown tab fails verification; the other tabs are not
    // verified here.
    boolean retValue = false;
    if (verifyPageContents()) {
      retValue = true;
     
      if (projComp.isChanged()) {
        list = projComp.getList();
        persistSelection();
      }
     
      // Tab values are written only at project level with a system chosen; at other levels only
      // the selector choice is persisted above.
      if (projectRadio.getSelection() && !systemCombo.getText().equals(null) &&
        !systemCombo.getText().equals("")) { //$NON-NLS-1$
        // Loads any unopened tabs first, so all four tabs have values before each one is saved.
        loadAllTabs();
        for (int i=0;i<TABS;i++) {
          tabs[i].isChanged();
          TabID = tabs[i].getID();
          // Each save combines the selector's values with the tab's own values under that tab's
          // key.
          list = new Vector();
          list.addAll(projComp.getList());
          list.addAll(tabs[i].getList());
          setIDArray();
          projManager.save(this);
        }
      }    
    }
    return retValue;
  }

  private void persistSelection()
  {
    if (systemCombo != null) {
      Vector vector = new Vector();

      // Records the selected level as a one-element vector; if no radio is selected the vector
      // stays empty.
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

      // Writes the same level choice under every combo system for every tab, for example 2 systems
      // × 4 tabs = 8 entries, then writes the file once.
      for (int sysIndex=0;sysIndex<systemCombo.getItemCount();sysIndex++) {
        sysName = systemCombo.getItem(sysIndex);
        for (int i=0;i<TABS;i++) {
          // Leaves IDArray holding project-level keys; later loads and saves rebuild it with
          // setIDArray.
          IDArray[0] = new String(tabs[i].getID());
          IDArray[1] = sysName;
          IDArray[2] = resource.getName();
          projManager.set(PersistenceManager.convertToIDObject(getIDArray()),
            "Project_Buttons_Level_Select",
            vector, 
            "item", 
            null); //$NON-NLS-1$
        }
      }      
      projManager.saveToFile();
    }
  }

  /**
   * Method to load the default values into the tabs of the current property page
   * 
   */
  protected void performDefaults()
  {
    // Defaults are applied only at project level with a system chosen.
    if (projectRadio.getSelection() && !systemCombo.getText().equals(null) &&
        !systemCombo.getText().equals("")) { //$NON-NLS-1$
      loadAllTabs();

      for (int i=0;i<TABS;i++) {
        TabID = tabs[i].getID();
        list = tabs[i].getList();

        setIDArray();
        // Clears the project part, so loadLinkValue receives a key without the project name.
        IDArray[2] = null;

        projManager.loadLinkValue(this);
        
        if (tabs[i] instanceof ISubstitutableComposite) {
          ((ISubstitutableComposite)tabs[i]).substituteVariables(new StructuredSelection(this.resource));
        }
   
        tabs[i].validateEnableState();
        // Marks the tab loaded so a later loadAllTabs does not replace the defaults.
        tabLoaded[i] = true;
      }  
      // The loop left TabID, list and IDArray on the last tab, so they are reset to the shown tab.
      TabID = tabs[tabIndex].getID();
      list = tabs[tabIndex].getList();
 
      setIDArray();
    }
  }

  /**
   * Workspace level gives {tab, null, null}, system level {tab, system, null}, and project level
   * {tab, system, project}.
   */
  protected void setIDArray()
  {
    IDArray[0] = new String(TabID);
    if (this.workspaceRadio.getSelection()) {
      IDArray[1] = null;
    }
    else {
      IDArray[1] = this.systemCombo.getText();
    }
    if (this.projectRadio.getSelection()) {
      IDArray[2] = this.resource.getName();
    }
    else {
      IDArray[2] = null;
    }
  }

  /**
   * Each tab with a clear flag is loaded under the current level's key, its values are stored as
   * last values, and its flag is set; loaded tabs are left unchanged.
   */
  private void loadAllTabs()
  {
    for (int i=0;i<TABS;i++) {
      if (!tabLoaded[i]) {
        TabID = tabs[i].getID();
        list = tabs[i].getList();
        
        setIDArray();
        projManager.load(this);

        tabs[i].saveToLastValues();
        tabLoaded[i] = true;
      }
    }
  }

  protected boolean verifyPageContents()
  {
    // A null message means the tab is valid; otherwise the message's level-one text is shown as
    // the page error.
    SystemMessage msg = tabs[tabIndex].verifyPageContents();
    if (msg == null) {
      setErrorMessage(null);
      return true;
    }
    String msgText = msg.getLevelOneText();
    setErrorMessage(msgText);

    return false;  
  }

  private void handleModify(Event e)
  {
    this.setErrorMessage(null);
    return;
  }

  /**
   * Any selection first clears the page error.
   */
  private void handleSelection(Event e)
  {
    this.setErrorMessage(null);
    // A level change clears every flag, persists the selector if it changed, then reloads all tabs
    // under the new key.
    if (e.widget == workspaceRadio || e.widget == systemRadio || e.widget == projectRadio) {
      for (int i=0;i<TABS;i++) {
        tabLoaded[i] = false;
      }
      if (projComp.isChanged()) {
        list = projComp.getList();
        persistSelection();
      }
      loadAllTabs();
      tabs[tabIndex].setEnabled(projectRadio.getSelection());      
      return;
    }
    else if (e.widget == systemCombo) {
      for (int i=0;i<TABS;i++) {
        tabLoaded[i] = false;
      }
      loadAllTabs();
      tabs[tabIndex].setEnabled(projectRadio.getSelection());
        
      return;
    }
    else if (e.item instanceof TabItem) {
      tabIndex = tabFolder.getSelectionIndex();
      if (!tabLoaded[tabIndex]) {
        loadTabValues();
      }
      tabs[tabIndex].setEnabled(projectRadio.getSelection());     
      return;
    }
  }

  /**
   * After OK in the workspace preference dialog every tab is reloaded; after Cancel only tabs that
   * are not yet loaded get loaded.
   */
  private void handleMouseUp(Event e)
  {
    if (e.widget == workspaceButton) {
      if (showPreferencePage()) {
        for (int i=0;i<TABS;i++) {
          tabLoaded[i] = false;
        }
      }
      loadAllTabs();
    }
  }

  /**
   * Shows the Defaults and Apply buttons on this page.
   */
  protected boolean wantDefaultAndApplyButton() 
  {
    return true;
  }

  public String getID() {
    return ID;
  }

  /**
   * Joins the first level parts of IDArray in reverse order. For example, level 3 with
   * {"T","S","P"} gives "PST", and level 1 gives just the tab ID.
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

  /**
   * Pops up the remote compile preference page dialog.
   * 
   * @return
   *          a boolean indicating if the page finished or was cancelled
   */
  private boolean showPreferencePage()
  {
    // Opens a standalone preference dialog whose only node holds a new
    // RemoteCompilePreferencePage.
    final IPreferencePage page = new RemoteCompilePreferencePage
        (TPFCoreAccessor.getString("RemoteCompileProjectPropertiesPage.Remote_Compile_18")); //$NON-NLS-1$
        
    final IPreferenceNode targetNode = new PreferenceNode("TempID", page); //$NON-NLS-1$

    PreferenceManager manager = new PreferenceManager();
    manager.addToRoot(targetNode);
    final PreferenceDialog dialog = new PreferenceDialog(this.composite.getShell(), manager);
    // One-element array, because the anonymous Runnable can only pass a value out through a final
    // local.
    final boolean[] result = new boolean[1];
    // showWhile runs the runnable on the calling thread under a busy cursor, so result[0] is set
    // once it returns.
    BusyIndicator.showWhile(this.composite.getDisplay(), new Runnable()
    {
      public void run()
      {
        dialog.create();
        dialog.setMessage(targetNode.getLabelText());
        result[0] = dialog.open() == Window.OK;
      }
    });
    return result[0];
  }

	public void handleEvent(Event event)
  {
    switch (event.type){
      case SWT.Selection :
        handleSelection(event);
      return;
      case SWT.Modify :
        handleModify(event);
      break;
      case SWT.MouseUp :
        handleMouseUp(event);
      return;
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
   * Sets every IDArray slot from level upward to null; for example, level 1 keeps only the tab ID.
   */
  public void resetIDArray(int level) {
    for (int i=level; i<IDArray.length; i++) {
      IDArray[i] = null;
    }    
  }
}
