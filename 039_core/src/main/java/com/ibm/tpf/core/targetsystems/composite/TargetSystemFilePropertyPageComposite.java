/*
 * Builds and drives the file-level target system settings panel of a property page. It shows a
 * read-only system information group plus collapsible sections, in each of which a setting group
 * either inherits the parent project's or subproject's building blocks or uses a custom file-level
 * building block picked from a combo. createControl builds the sections and then registers this
 * object as listener, so every radio, list, combo and View button selection funnels through
 * handleSelection and ends in validateEnableState. load fills the controls once from a
 * TargetSystemObject and the persisted item list, then snapshots them into the last_ fields that
 * isChanged compares against. getList hands the radio pairs plus the chosen custom block names to
 * persistence, and View buttons open preference dialogs after the parent page's managers are
 * temporarily detached.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.properties.TargetSystemFilePropertiesPage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This is the class which handles all property page composite view related
 * work for the target system file property page
 * (TargetSystemFilePropertiesPage).
 *
 */
public class TargetSystemFilePropertyPageComposite implements Listener, SelectionListener, IBuildingBlockComposite, ICheckStateListener
{
  
  
  /**
   * Persistence items built by the section builders: one Item per created section, pairing a tag
   * with its [parent-settings, custom] radio Button array. getList copies it and appends the
   * chosen building block names, and clear reloads from it.
   */
  private Vector list;
  
  /**
   * Read-only system information fields, filled only by load from the TargetSystemObject.
   */
  private Text ipAddressText;
  private Text systemLevelText;
  private Text putLevelText;
  /**
   * The fields of a section stay null when that section is not built, which is why most methods
   * test a radio button for null before touching the rest of its section.
   */
  private Button useTSBuildAndLinkOptionsRadioButton; // default
  /**
   * The last_ fields are the snapshot taken by saveToLastValues; isChanged compares the live
   * controls against them, and the String ones stay null until the first snapshot.
   */
  private boolean last_useTSBuildAndLinkOptions;
  private Button useCustomBLRadioButton;
  private boolean last_useCustomBuildAndLinkOptions;
  /**
   * Lists the building blocks inherited from the parent; its selection count decides whether the
   * neighbouring View button is enabled.
   */
  private List tsBuildAndLinkOptionsList;
  private Button viewTSBuildAndLinkOptionsButton;
  /**
   * Combo of all available building blocks; while the custom radio is selected, its selected entry
   * is what getList persists under "Building_Block_List".
   */
  private Combo allBuildAndLinkOptionsViewer;
  private Button viewCustomBuildAndLinkOptionsButton;
  private String last_customBuildAndLinkOptions;
  private Button useTSEditorOptionsRadioButton; // default
  private boolean last_useTSEditorOptions;
  private Button useCustomEditorOptionsRadioButton;
  private boolean last_useCustomEditorOptions;
  private Text tsEditorOptionsText;
  private Button viewTSEditorOptionsButton;
  private Combo allEditorOptionsCombo;
  private Button viewCustomEditorOptionsButton;
  private String last_customEditorOption;
  private Button useTSLoadOptionsRadioButton; // default
  private boolean last_useTSLoadOptions;
  private Button useCustomLoadOptionsRadioButton;
  private boolean last_useCustomLoadOptions;
  private List tsLoadOptionsList;
  private Button viewTSLoadOptionsButton;
  private Combo allLoadOptionsCombo;
  private Button viewCustomLoadOptionsButton;
  private String last_customLoadOptions;
  private Button useTSMenuOptionsRadioButton; // default
  private boolean last_useTSMenuOptions;
  private Button useCustomMenuOptionsRadioButton;
  private boolean last_useCustomMenuOptions;
  private Text tsMenuOptionsText;
  private Button viewTSMenuOptionsButton;
  private Combo allMenuOptionsCombo;
  private Button viewCustomMenuOptionsButton;
  private String last_customMenuOptions;
  private Button useTSVariablesRadioButton; // default
  private boolean last_useTSUserVariables;
  private Button useCustomTSVariablesRadioButton;
  private boolean last_useCustomUserVariables;
  private Text tsVariablesText;
  private Button viewTSVariablesButton;
  private Combo allTSVariablesCombo;
  private Button viewCustomTSVariablesButton;
  private String last_customUserVariables;
  
  /**
   * Composites holding the inherited-settings controls of each section; validateEnableState
   * enables each one only while its parent-settings radio is selected.
   */
  private Composite tsVarsComp;
  private Composite tsMenuOptionsComp;
  private Composite tsLoadOptionsComp;
  private Composite tsEditorComp;
  private Composite tsBuildAndLinkOptionsComp;
  
  /**
   * Composites holding the custom combo and View button of each section, enabled only while the
   * matching custom radio is selected.
   */
  private Composite customTSVarsComp;
  private Composite customMenuOptionsComp;
  private Composite customLoadOptionsComp;
  private Composite customEditorOptionsComp;
  private Composite customBuildAndLinkOptionsComp;
  
  /**
   * Root of every control built here; getMainComposite returns it, because createControl itself
   * returns null.
   */
  private Composite mainComposite;
  
  /**
   * Read by load as a guard; only setLoaded changes it, so load keeps refilling the controls on
   * each call until the caller sets it to true.
   */
  private boolean isLoaded = false;
  
  private TargetSystemFilePropertiesPage parentPage;
  /**
   * Hold the page's persistence manager and target systems manager while a preference dialog runs
   * with the page's references cleared; filled by backUpParentPageSettings.
   */
  private PersistenceManager parentPagePersistenceMgrBackup;
  private TargetSystemsManager parentPageTargetSystemsMgrBackup;
  /**
   * File whose properties are shown; its type picks which sections get built, and its parent
   * container picks the wording of the inherit radios.
   */
  private TPFFile resource;
  
  
  public TargetSystemFilePropertyPageComposite(TargetSystemFilePropertiesPage parentPageInput)
  {
	  // Only records the page and its selected resource; no widget exists until createControl
	  // runs, so every method that touches a control must be called after it.
	  parentPage = parentPageInput;
	  
	  list = new Vector();
	  this.resource = parentPage.getSelectedResource();
  }

  public Control createControl(Composite parent) 
  {
    // Sections are built first because the monitor methods read the fields they set;
    // validateEnableState then disables the half of each section whose radio is not selected. The
    // method returns null, so callers reach the control tree through getMainComposite.
    mainComposite = CommonControls.createComposite(parent);

    Group sysInfoGroup = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.system_information") , 2);

    CommonControls.createLabel(sysInfoGroup, TargetSystemAccessor.getString("TargetSystemComposite.ip_address"));
    ipAddressText = CommonControls.createFlatNonEditableTextField(sysInfoGroup,1);

    	CommonControls.createLabel(sysInfoGroup, TargetSystemAccessor.getString("TargetSystemComposite.system_level"));
    	systemLevelText = CommonControls.createFlatNonEditableTextField(sysInfoGroup,1);

    	CommonControls.createLabel(sysInfoGroup, TargetSystemAccessor.getString("TargetSystemComposite.put_level"));
    	putLevelText = CommonControls.createFlatNonEditableTextField(sysInfoGroup,1);
    
    
    // Build and link section only for these file types; for any other file its fields stay null.
    if (TPFModelUtil.isASMFile(resource) || TPFModelUtil.isCorCPPFile(resource) || TPFModelUtil.isBuildScriptFile(resource)) {
      // build and link section only for assembler, C/C++ and build script files
      createBuildAndLinkOptionsSection(mainComposite);  
    }
    
    if (TPFModelUtil.isLSETFile(resource)) {
      // load options only for LSET files
      createLoadOptionsSection(mainComposite);
    }
  
    // Menu and variables sections are always built, so the code that follows uses their fields
    // without null checks.
    createMenuOptionsSection(mainComposite);
    createTargetSystemVariablesSection(mainComposite);

    monitorRadioButtonSelections();
    monitorViewButtonSelections();
    monitorComboSelections();
    validateEnableState();

    return null;
  }
  
  
  private void createBuildAndLinkOptionsSection(Composite comp) 
  {
    // Parent-settings radio selected by default above a list of inherited blocks with a View
    // button, then a custom radio above the combo of all available blocks with its own View
    // button; the radio pair goes into list under "Build_And_Link_Options_Selection".
    Composite buildAndLinkOptionsComp = CommonControls.createTwistieComposite(comp, TargetSystemAccessor.getString("TargetSystemComposite.build_and_link_options") , 1, true);

    useTSBuildAndLinkOptionsRadioButton = CommonControls.createRadioButton(buildAndLinkOptionsComp, getParentSettingsString());
    useTSBuildAndLinkOptionsRadioButton.setData("Target_System_Build_And_Link_Options");
    useTSBuildAndLinkOptionsRadioButton.setSelection(true);
    
    tsBuildAndLinkOptionsComp = CommonControls.createComposite(buildAndLinkOptionsComp, 3, true);
    CommonControls.createLabel(tsBuildAndLinkOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.applicable_build_and_link_options") , 2);
    CommonControls.forceSpace(tsBuildAndLinkOptionsComp, 1);
    
    tsBuildAndLinkOptionsList = CommonControls.createListBox(tsBuildAndLinkOptionsComp, 2);
    // Selecting a list entry reaches handleSelection, which matches no button and falls through to
    // validateEnableState, so the View button follows the list selection.
    tsBuildAndLinkOptionsList.addListener(SWT.Selection,this);
    viewTSBuildAndLinkOptionsButton = CommonControls.createPushButton(tsBuildAndLinkOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), true );
    // The list is still empty here, so the button starts disabled; load fills the list later.
    viewTSBuildAndLinkOptionsButton.setEnabled(tsBuildAndLinkOptionsList.getSelectionCount() > 0);

    useCustomBLRadioButton = CommonControls.createRadioButton(buildAndLinkOptionsComp, TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.custom_file_level_settings")  );
    useCustomBLRadioButton.setData("Custom_Project_Build_And_Link_Options");

    customBuildAndLinkOptionsComp = CommonControls.createComposite(buildAndLinkOptionsComp, 3, true, false, true);
    CommonControls.createLabel(customBuildAndLinkOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_build_and_link_options") , 3);

    allBuildAndLinkOptionsViewer = CommonControls.createCombo(customBuildAndLinkOptionsComp, true, 2);
    viewCustomBuildAndLinkOptionsButton = CommonControls.createPushButton(customBuildAndLinkOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    Button [] buttons = new Button[] { useTSBuildAndLinkOptionsRadioButton, useCustomBLRadioButton };
    addToList(list, "Build_And_Link_Options_Selection", buttons);
  }
  
  
  private String getParentSettingsString() 
  {
	  // Picks the inherit radio label: the project-level text when the file's direct parent
	  // container is a TPFProject, otherwise the subproject-level text, e.g. a file inside a
	  // nested container gets the subproject wording.
	  String parentSettings = "";
	  TPFContainer parent = resource.getParentTPFContainer();
	  
	  if (parent instanceof TPFProject) 
	  {
		  parentSettings = TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.use_project_level_settings");
	  }
	  else 
	  {
		  parentSettings = TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.use_subproject_level_settings");
	  }
	  
	  return parentSettings;
  }
  
  
  private void createLoadOptionsSection(Composite comp) {
    // Same layout as the build and link section, for load options; the pair is registered under
    // "Load_Options_Selection".
    Composite loadOptionsComp = CommonControls.createTwistieComposite(comp, TargetSystemAccessor.getString("TargetSystemComposite.load_options") , 1, false);

    useTSLoadOptionsRadioButton = CommonControls.createRadioButton(loadOptionsComp, getParentSettingsString());
    useTSLoadOptionsRadioButton.setData("Target_System_Load_Options");
    useTSLoadOptionsRadioButton.setSelection(true);

    tsLoadOptionsComp = CommonControls.createComposite(loadOptionsComp, 3, true);
    CommonControls.createLabel(tsLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.applicable_load_options") );
    CommonControls.forceSpace(tsLoadOptionsComp, 1);
    tsLoadOptionsList = CommonControls.createListBox(tsLoadOptionsComp, 2);

    tsLoadOptionsList.addListener(SWT.Selection,this);
    viewTSLoadOptionsButton = CommonControls.createPushButton(tsLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true );
    viewTSLoadOptionsButton.setEnabled(tsLoadOptionsList.getSelectionCount() > 0);

    useCustomLoadOptionsRadioButton = CommonControls.createRadioButton(loadOptionsComp,  TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.custom_file_level_settings") );
    useCustomLoadOptionsRadioButton.setData("Custom_Project_Load_Options");

    customLoadOptionsComp = CommonControls.createComposite(loadOptionsComp, 3, true, false, true);
    CommonControls.createLabel(customLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_load_options") , 3);

    allLoadOptionsCombo = CommonControls.createCombo(customLoadOptionsComp, true, 2);
    viewCustomLoadOptionsButton = CommonControls.createPushButton(customLoadOptionsComp,TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    Button [] buttons = new Button[] { useTSLoadOptionsRadioButton, useCustomLoadOptionsRadioButton };
    addToList(list, "Load_Options_Selection", buttons);
  }
  
  
  private void createMenuOptionsSection(Composite comp) {
    // The inherited block is a single name in a read-only text field rather than a list, so its
    // View button depends only on the composite's enabled state; the pair is registered under
    // "Menu_Options_Selection".
    Composite menuOptionsComp = CommonControls.createTwistieComposite(comp, TargetSystemAccessor.getString("TargetSystemComposite.menu_options") , 1, false);

    useTSMenuOptionsRadioButton = CommonControls.createRadioButton(menuOptionsComp, getParentSettingsString());
    useTSMenuOptionsRadioButton.setData("Target_System_Menu_Options");
    useTSMenuOptionsRadioButton.setSelection(true);

    tsMenuOptionsComp = CommonControls.createComposite(menuOptionsComp, 4, true, false, true);
    CommonControls.createLabel(tsMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
    tsMenuOptionsText = CommonControls.createFlatNonEditableTextField(tsMenuOptionsComp, 2);
    viewTSMenuOptionsButton = CommonControls.createPushButton(tsMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    useCustomMenuOptionsRadioButton = CommonControls.createRadioButton(menuOptionsComp, TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.custom_file_level_settings") );
    useCustomMenuOptionsRadioButton.setData("Custom_Project_Menu_Options");

    customMenuOptionsComp = CommonControls.createComposite(menuOptionsComp, 3, true, false, true);
    CommonControls.createLabel(customMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_menu_options") , 3);

    allMenuOptionsCombo = CommonControls.createCombo(customMenuOptionsComp,true, 2);
    viewCustomMenuOptionsButton = CommonControls.createPushButton(customMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    Button [] buttons = new Button[] { useTSMenuOptionsRadioButton, useCustomMenuOptionsRadioButton };
    addToList(list, "Menu_Options_Selection", buttons);
  }
  
  
  private void createTargetSystemVariablesSection(Composite comp) 
  {
    // Laid out like the menu options section; the pair is registered under
    // "Target_System_Variables_Selection".
    Composite tsVariablesComp = CommonControls.createTwistieComposite(comp, TargetSystemAccessor.getString("TargetSystemComposite.target_env_variables") , 1, false);

    useTSVariablesRadioButton = CommonControls.createRadioButton(tsVariablesComp, getParentSettingsString());
    useTSVariablesRadioButton.setData("Target_System_Variables");
    useTSVariablesRadioButton.setSelection(true);

    tsVarsComp = CommonControls.createComposite(tsVariablesComp, 4, true, false, true);
    CommonControls.createLabel(tsVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
    tsVariablesText = CommonControls.createFlatNonEditableTextField(tsVarsComp, 2);
    viewTSVariablesButton = CommonControls.createPushButton(tsVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    useCustomTSVariablesRadioButton = CommonControls.createRadioButton(tsVariablesComp, TargetSystemAccessor.getString("TargetSystemFilePropertyPageComposite.custom_file_level_settings") );
    useCustomTSVariablesRadioButton.setData("Custom_Project_Target_System_Variables");

    customTSVarsComp = CommonControls.createComposite(tsVariablesComp, 3, true, false, true);
    CommonControls.createLabel(customTSVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_target_env_variables") , 3);

    allTSVariablesCombo = CommonControls.createCombo(customTSVarsComp,true, 2);
    viewCustomTSVariablesButton = CommonControls.createPushButton(customTSVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

    Button [] buttons = new Button [] {useTSVariablesRadioButton, useCustomTSVariablesRadioButton};
    addToList(list, "Target_System_Variables_Selection", buttons);
  }

  
  private void monitorRadioButtonSelections()
  {
    // Registers this object on both radios of each built section, so switching a radio reruns
    // validateEnableState through handleSelection.
    useTSVariablesRadioButton.addListener(SWT.Selection,this);
    useTSMenuOptionsRadioButton.addListener(SWT.Selection,this);

    if (useTSLoadOptionsRadioButton != null)
    {
      useTSLoadOptionsRadioButton.addListener(SWT.Selection,this);
      useCustomLoadOptionsRadioButton.addListener(SWT.Selection,this);
    }
    
    if (useTSEditorOptionsRadioButton != null)
    {
      useTSEditorOptionsRadioButton.addListener(SWT.Selection,this);
      useCustomEditorOptionsRadioButton.addListener(SWT.Selection,this);
    }
        
    if (useTSBuildAndLinkOptionsRadioButton != null)
    {
      useTSBuildAndLinkOptionsRadioButton.addListener(SWT.Selection,this);
      useCustomBLRadioButton.addListener(SWT.Selection,this);
    }
    
    useCustomTSVariablesRadioButton.addListener(SWT.Selection, this);
    useCustomMenuOptionsRadioButton.addListener(SWT.Selection, this);
  }
  
  
  private void monitorViewButtonSelections()
  {
    // Hooks every View button to handleSelection; the optional pairs are guarded by their custom
    // button, which exists exactly when its section was built.
    if (viewCustomBuildAndLinkOptionsButton != null)
    {
      viewCustomBuildAndLinkOptionsButton.addListener(SWT.Selection,this);
      viewTSBuildAndLinkOptionsButton.addListener(SWT.Selection,this);
    }
    
    if (viewCustomEditorOptionsButton != null)
    {
      viewCustomEditorOptionsButton.addListener(SWT.Selection,this);
      viewTSEditorOptionsButton.addListener(SWT.Selection,this);
    }
    
    if (viewCustomLoadOptionsButton != null)
    {
      viewCustomLoadOptionsButton.addListener(SWT.Selection,this);
      viewTSLoadOptionsButton.addListener(SWT.Selection,this);
    }
    
    viewCustomMenuOptionsButton.addListener(SWT.Selection,this);
    viewCustomTSVariablesButton.addListener(SWT.Selection,this);

    viewTSMenuOptionsButton.addListener(SWT.Selection,this);
    viewTSVariablesButton.addListener(SWT.Selection,this);    
  }
  
  
  private void monitorComboSelections()
  {
    // Combo changes also go through handleSelection, where they match no button branch and only
    // trigger validateEnableState.
    if (allBuildAndLinkOptionsViewer != null)
      allBuildAndLinkOptionsViewer.addListener(SWT.Selection,this);

    if (allEditorOptionsCombo != null)
      allEditorOptionsCombo.addListener(SWT.Selection,this);

    if (allLoadOptionsCombo != null)
      allLoadOptionsCombo.addListener(SWT.Selection,this);

    allMenuOptionsCombo.addListener(SWT.Selection,this);
    allTSVariablesCombo.addListener(SWT.Selection,this);
  }
  
  
  public void handleEvent(Event event)
  {
	// Only SWT.Selection is dispatched; any other event type is ignored.
	switch (event.type)
	{
	  case SWT.Selection:
		handleSelection(event);
		break;
	}
  }
  
  
  private void handleSelection(Event event)
  {
    // Maps the source widget to its View action, always with viewOnly true, then refreshes
    // enablement. Combo and list names are read via the selection index, and getItem(-1) throws,
    // so a click must come with a selection; for the lists, validateEnableState enables the button
    // only when exactly one entry is selected. Text-field View buttons pass the displayed name
    // unchanged.
    Widget source = event.widget;
    
    if (source == viewCustomBuildAndLinkOptionsButton)
    {
      handleViewOrNewBuildAndLinkOptions(allBuildAndLinkOptionsViewer.getItem(allBuildAndLinkOptionsViewer.getSelectionIndex()), true);
    }
    else if (source == viewTSBuildAndLinkOptionsButton)
    {
      handleViewOrNewBuildAndLinkOptions(tsBuildAndLinkOptionsList.getItem(tsBuildAndLinkOptionsList.getSelectionIndex()), true);
    }
    else if (source == viewCustomEditorOptionsButton)
    {
      handleViewOrNewEditorOptions(allEditorOptionsCombo.getItem(allEditorOptionsCombo.getSelectionIndex()), true);
    }
    else if (source == viewTSEditorOptionsButton)
    {
      handleViewOrNewEditorOptions(tsEditorOptionsText.getText(), true);
    }
    else if (source == viewCustomLoadOptionsButton)
    {
      handleViewOrNewLoadOptions(allLoadOptionsCombo.getItem(allLoadOptionsCombo.getSelectionIndex()), true);
    }
    else if (source == viewTSLoadOptionsButton)
    {
      handleViewOrNewLoadOptions(tsLoadOptionsList.getItem(tsLoadOptionsList.getSelectionIndex()), true);
    }
    else if (source == viewCustomMenuOptionsButton)
    {
      handleViewOrNewMenuOptions(allMenuOptionsCombo.getItem(allMenuOptionsCombo.getSelectionIndex()), true);
    }
    else if (source == viewTSMenuOptionsButton)
    {
      handleViewOrNewMenuOptions(tsMenuOptionsText.getText(), true);
    }
    else if (source == viewCustomTSVariablesButton)
    {
      handleViewOrNewUserVariables(allTSVariablesCombo.getItem(allTSVariablesCombo.getSelectionIndex()), true);
    }
    else if (source == viewTSVariablesButton)
    {
      handleViewOrNewUserVariables(tsVariablesText.getText(), true);
    }
    
    validateEnableState();
    return;
  }
  
  
  private void backUpParentPageSettings()
  {
	  // Saves and then clears the static persistence manager of TargetSystemFilePropertiesPage and
	  // the page's target systems manager, so the dialog opened next runs without them. Each call
	  // must be followed by restoreParentPageSettingsFromBackup or handleNewBuildingBlockAdded.
	  parentPagePersistenceMgrBackup = TargetSystemFilePropertiesPage.getPersistenceManager();
	  TargetSystemFilePropertiesPage.setPersistenceManager(null);
	  
	  parentPageTargetSystemsMgrBackup = parentPage.getAssociatedTargetSystemsManager();
	  parentPage.setAssociatedTargetSystemsManager(null);
	  
	  return;
  }
  
  
  private void restoreParentPageSettingsFromBackup()
  {
	  // Puts back both references saved by backUpParentPageSettings; used after a view-only
	  // dialog.
	  TargetSystemFilePropertiesPage.setPersistenceManager(parentPagePersistenceMgrBackup);
	  parentPage.setAssociatedTargetSystemsManager(parentPageTargetSystemsMgrBackup);
	  
	  return;
  }
  
  
  private void handleNewBuildingBlockAdded()
  {
	  // save overrides properties to disk
	  TargetSystemFilePropertiesPage.getPersistenceManager().saveToFile();
	  
	  // synch PreferencePersistenceManager instance to properly handle invocation of TargetSystemsManager.getInstance().loadPersistedTargetSystems()
	  PreferencePersistenceManager.getInstance().loadFromFile();
	  
	  // restore TargetSystemFilePropertiesPage PersistenceManager
	  TargetSystemFilePropertiesPage.setPersistenceManager(parentPagePersistenceMgrBackup);
	  
	  // synch TargetSystemsManager instance to reflect new overrides list
	  TargetSystemsManager.getInstance().loadPersistedTargetSystems();
	  
	  return;
  }
  
  
  public void handleViewOrNewBuildAndLinkOptions(String selected, boolean viewOnly)
  {
	  // Shared pattern of the five handleViewOrNew methods: back up, show the dialog for the named
	  // block, then either commit and resync (viewOnly false) or restore the backups (viewOnly
	  // true). Finally the combo is refilled so a newly created block gets selected. Every caller
	  // in this class passes true.
	  backUpParentPageSettings();
	  
	  TargetSystemUtil.showBuildAndLinkOptionsPrefDialog(selected, mainComposite.getShell(), viewOnly);
	  
	  if (!viewOnly)
	  {
		  handleNewBuildingBlockAdded();
	  }
	  else
	  {
		  restoreParentPageSettingsFromBackup();
	  }
	  
	  reloadBuildAndLinkOptionsAfterAdd();
	  return;
  }
  
  
  public void handleViewOrNewEditorOptions(String selected, boolean viewOnly)
  {
	  // Same sequence as handleViewOrNewBuildAndLinkOptions, with the editor options dialog and
	  // combo.
	  backUpParentPageSettings();
	  
	  TargetSystemUtil.showEditorOptionsPrefDialog(selected, mainComposite.getShell(), viewOnly);
	  
	  if (!viewOnly)
	  {
		  handleNewBuildingBlockAdded();
	  }
	  else
	  {
		  restoreParentPageSettingsFromBackup();
	  }
	  
	  reloadEditorOptionsAfterAdd();
	  return;
  }
  
  
  public void handleViewOrNewLoadOptions(String selected, boolean viewOnly)
  {
	  // Same sequence, with the load options dialog and combo.
	  backUpParentPageSettings();
	  
	  TargetSystemUtil.showLoadOptionsPrefDialog(selected, mainComposite.getShell(), viewOnly);
	  
	  if (!viewOnly)
	  {
		  handleNewBuildingBlockAdded();
	  }
	  else
	  {
		  restoreParentPageSettingsFromBackup();
	  }
	  
	  reloadLoadOptionsAfterAdd();
	  return;
  }
  
  
  public void handleViewOrNewMenuOptions(String selected, boolean viewOnly)
  {
	  // Same sequence, with the menu options dialog and combo.
	  backUpParentPageSettings();
	  
	  TargetSystemUtil.showMenuOptionsPrefDialog(selected, mainComposite.getShell(), viewOnly);
	  
	  if (!viewOnly)
	  {
		  handleNewBuildingBlockAdded();
	  }
	  else
	  {
		  restoreParentPageSettingsFromBackup();
	  }
	  
	  reloadMenuOptionsAfterAdd();
	  return;
  }
  
  
  public void handleViewOrNewUserVariables(String selected, boolean viewOnly)
  {
	  // Same sequence, with the target environment variables dialog and combo.
	  backUpParentPageSettings();
	  
	  TargetSystemUtil.showTargetEnvVarsPrefDialog(selected, mainComposite.getShell(), viewOnly);
	  
	  if (!viewOnly)
	  {
		  handleNewBuildingBlockAdded();
	  }
	  else
	  {
		  restoreParentPageSettingsFromBackup();
	  }
	  
	  reloadTargetSystemVariablesAfterAdd();
	  return;
  }
  
  
  public void widgetDefaultSelected(SelectionEvent e) 
  { 
    // Default selection, such as Enter or a double-click, is handled exactly like a normal
    // selection.
    widgetSelected(e); 
  }

  /**
   * Re-validates the page contents and updates the parent page's error
   * message and valid state.
   */
  public void widgetSelected(SelectionEvent e) 
  {
    // verifyPageContents returns null in this class, so this always clears the error message and
    // marks the page valid.
    SystemMessage msg = verifyPageContents();
    if (msg != null) {
      parentPage.setErrorMessage(msg.getLevelOneText());
    } else {
      parentPage.setErrorMessage(null);
    } 
    parentPage.setValid((msg == null));
  }
  

  /**
   * Check if the selection on the composite controls has changed from what we
   * used to when we saved the original settings.
   */
  public boolean isChanged() 
  {
    // Radio states are compared first, and combo texts only when no radio changed and only for
    // sections whose custom radio is selected. A true result also re-snapshots via
    // saveToLastValues, so two calls with no edits in between return true, then false.
    // saveToLastValues must have run before, as load does, or the String snapshots are null.
    boolean changed = false;

	    // The variables pair is compared without null checks because those buttons are always
	    // built.
	    if ((useTSBuildAndLinkOptionsRadioButton != null) &&
	        (last_useTSBuildAndLinkOptions != useTSBuildAndLinkOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useTSBuildAndLinkOptionsRadioButton != null) &&
	             (last_useTSBuildAndLinkOptions != useTSBuildAndLinkOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useCustomBLRadioButton != null) &&
	             (last_useCustomBuildAndLinkOptions != useCustomBLRadioButton.getSelection()))
	      changed = true;
	    else if ((useTSEditorOptionsRadioButton != null) &&
	             (last_useTSEditorOptions != useTSEditorOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useCustomEditorOptionsRadioButton != null) &&
	             (last_useCustomEditorOptions != useCustomEditorOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useTSLoadOptionsRadioButton != null) &&
	             (last_useTSLoadOptions != useTSLoadOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useCustomLoadOptionsRadioButton != null) &&
	             (last_useCustomLoadOptions != useCustomLoadOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useTSMenuOptionsRadioButton != null) &&
	             (last_useTSMenuOptions != useTSMenuOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((useCustomMenuOptionsRadioButton != null) &&
	             (last_useCustomMenuOptions != useCustomMenuOptionsRadioButton.getSelection()))
	      changed = true;
	    else if ((last_useTSUserVariables  != useTSVariablesRadioButton.getSelection()) ||
	             (last_useCustomUserVariables != useCustomTSVariablesRadioButton.getSelection()) )
	      changed = true;
	
	    // Example: the custom menu radio stays selected but the combo moves from "A" to "B"; no
	    // radio differs, so only this second pass catches last_customMenuOptions "A" against "B"
	    // and reports a change.
	    if (changed == false) 
	    {
	      if ((useCustomBLRadioButton != null) &&
	          (useCustomBLRadioButton.getSelection()) &&
	          (!last_customBuildAndLinkOptions.equals(allBuildAndLinkOptionsViewer.getText())))
	        changed = true;
	      else if ((useCustomEditorOptionsRadioButton != null) &&
	               (useCustomEditorOptionsRadioButton.getSelection()) &&
	               (!last_customEditorOption.equals(allEditorOptionsCombo.getText())))
	        changed = true;
	      else if ((useCustomLoadOptionsRadioButton != null) &&
	               (useCustomLoadOptionsRadioButton.getSelection()) &&
	               (!last_customLoadOptions.equals(allLoadOptionsCombo.getText())))
	        changed = true;
	      else if ( useCustomMenuOptionsRadioButton.getSelection() &&
	               (!last_customMenuOptions.equals(allMenuOptionsCombo.getText())) )
	        changed = true;   
	      else if ( useCustomTSVariablesRadioButton.getSelection() &&
	               (!last_customUserVariables.equals(allTSVariablesCombo.getText())) )
	        changed = true;
	    }
  
    if (changed) 
    {
      saveToLastValues();
    }

    return changed;
  }
  
  public void saveToLastValues() 
  {

    // Copies the current radios and combo texts into the last_ fields, skipping sections that were
    // not built, whose snapshot fields keep their earlier values.
    if (useTSBuildAndLinkOptionsRadioButton != null)
    {
      last_useTSBuildAndLinkOptions       = useTSBuildAndLinkOptionsRadioButton.getSelection();
      last_useCustomBuildAndLinkOptions   = useCustomBLRadioButton.getSelection();
      last_customBuildAndLinkOptions      = allBuildAndLinkOptionsViewer.getText();
    }

    if (useTSEditorOptionsRadioButton != null)
    {
      last_useTSEditorOptions 		= useTSEditorOptionsRadioButton.getSelection();
      last_useCustomEditorOptions 	= useCustomEditorOptionsRadioButton.getSelection();

      last_customEditorOption 		= allEditorOptionsCombo.getText();
    }
    
    if (useTSLoadOptionsRadioButton != null)
    {
      last_useTSLoadOptions		= useTSLoadOptionsRadioButton.getSelection();
      last_useCustomLoadOptions = useCustomLoadOptionsRadioButton.getSelection();
      last_customLoadOptions    = allLoadOptionsCombo.getText();
    }
    
    last_useTSMenuOptions = useTSMenuOptionsRadioButton.getSelection();
    last_useCustomMenuOptions = useCustomMenuOptionsRadioButton.getSelection();
    last_customMenuOptions  = allMenuOptionsCombo.getText();
    
    last_useTSUserVariables = useTSVariablesRadioButton.getSelection();
    last_useCustomUserVariables = useCustomTSVariablesRadioButton.getSelection();
    last_customUserVariables  = allTSVariablesCombo.getText();

    return;
  }
  
  
  public void validateEnableState() 
  {
    // manage the set enabled/disabled stuff for the settings
    Util.setEnabledHelper(tsVarsComp, useTSVariablesRadioButton.getSelection(), false);
    Util.setEnabledHelper(tsMenuOptionsComp, useTSMenuOptionsRadioButton.getSelection(), false);
    if (useTSLoadOptionsRadioButton != null)
    {
      Util.setEnabledHelper(tsLoadOptionsComp, useTSLoadOptionsRadioButton.getSelection() );
      viewTSLoadOptionsButton.setEnabled(useTSLoadOptionsRadioButton.getSelection() && (tsLoadOptionsList.getSelectionCount() == 1));
    }
    
    if (useTSEditorOptionsRadioButton != null)
    {
      Util.setEnabledHelper(tsEditorComp, useTSEditorOptionsRadioButton.getSelection());
    }
    
    if (useTSBuildAndLinkOptionsRadioButton != null)
    {
      Util.setEnabledHelper(tsBuildAndLinkOptionsComp, useTSBuildAndLinkOptionsRadioButton.getSelection());
      viewTSBuildAndLinkOptionsButton.setEnabled(useTSBuildAndLinkOptionsRadioButton.getSelection() && (tsBuildAndLinkOptionsList.getSelectionCount() == 1));
    }
    
    Util.setEnabledHelper(customTSVarsComp, useCustomTSVariablesRadioButton.getSelection());
    Util.setEnabledHelper(customMenuOptionsComp, useCustomMenuOptionsRadioButton.getSelection());
    if (useCustomLoadOptionsRadioButton != null)
    {
      Util.setEnabledHelper(customLoadOptionsComp, useCustomLoadOptionsRadioButton.getSelection());
    }
    
    if (useCustomEditorOptionsRadioButton != null)
    {
      Util.setEnabledHelper(customEditorOptionsComp, useCustomEditorOptionsRadioButton.getSelection());
    }

    if (useCustomBLRadioButton != null)
    {
      Util.setEnabledHelper(customBuildAndLinkOptionsComp, useCustomBLRadioButton.getSelection());
    }
  }
  
  
  /**
   * Error checking of the page contents goes here. Returns the error
   * message, or null if the contents are valid.
   */
  public SystemMessage verifyPageContents() 
  {
    // No check is made; the result is always null, so no caller in this class ever shows an error.
    return null;
  }
  

  /**
   * Returns the resource id for context-sensitive help.
   * 
   * @return String representing the unique resource identifier of the help
   *         context.
   */
  public String getID() {
    // Fixed help context identifier for this page.
    return("com.ibm.tpf.target.systems.overrides");
  }
  
  /*
   * Returns the persistence list plus the selected custom building blocks
   * (empty names when loading).
   */
  public Vector getList(boolean initialLoadsave) {
    int theIndex = -1;
    // Working on a copy keeps the appended names out of the shared list. For each built section
    // whose custom radio is selected, or for every built section when initialLoadsave is true, an
    // Item holding a TextItem is appended: "" on an initial load, otherwise the combo's selected
    // entry. E.g. an LSET file with only custom load options chosen yields the three radio items
    // plus one "load_options" item. That combo then needs a selection, since getItem(-1) throws.
    Vector updList = new Vector(list);

    if (useCustomBLRadioButton != null)
    {
      if (initialLoadsave || useCustomBLRadioButton.getSelection()) {
        theIndex = allBuildAndLinkOptionsViewer.getSelectionIndex();
        addToList(updList, "Building_Block_List", new TextItem(initialLoadsave ? ""
                                                                               : allBuildAndLinkOptionsViewer.getItem(theIndex)));
      }
    }

    if (useCustomEditorOptionsRadioButton != null)
    {
      if (initialLoadsave || useCustomEditorOptionsRadioButton.getSelection()) {
        theIndex = allEditorOptionsCombo.getSelectionIndex();
        addToList(updList, "editor_options", new TextItem(initialLoadsave ? ""
                                                                          : allEditorOptionsCombo.getItem(theIndex)));
      }
    }

    if (useCustomLoadOptionsRadioButton != null)
    {
      if (initialLoadsave || useCustomLoadOptionsRadioButton.getSelection()) {
        theIndex = allLoadOptionsCombo.getSelectionIndex();
        addToList(updList, "load_options", new TextItem(initialLoadsave ? ""
                                                                         : allLoadOptionsCombo.getItem(theIndex)));
      }
    }

    if (useCustomMenuOptionsRadioButton != null)
    {
      if (initialLoadsave || useCustomMenuOptionsRadioButton.getSelection()) {
        theIndex = allMenuOptionsCombo.getSelectionIndex();
        addToList(updList, "menu_options", new TextItem(initialLoadsave ? ""
                                                                        : allMenuOptionsCombo.getItem(theIndex)));
      }
    }

    if (useCustomTSVariablesRadioButton != null)
    {
      if (initialLoadsave || useCustomTSVariablesRadioButton.getSelection()) {
        theIndex = allTSVariablesCombo.getSelectionIndex();
        addToList(updList, "target_system_variables", new TextItem(initialLoadsave ? ""
                                                                                   : allTSVariablesCombo.getItem(theIndex)));
      }
    }

    return updList;

  } // getList(boolean)
  
  private void loadFromList(Vector updList) {
    // For each item tagged with one of the five building block names, selects its text in the
    // matching combo via TargetSystemUtil; null entries and items with any other tag are skipped.
    // The combos must already be filled for a name to be found.
    Iterator iter = updList.iterator();
    Item theItem;
    String theTag;
    while (iter.hasNext()) {
      theItem = (Item) iter.next();
      if (theItem != null) {
        theTag = theItem.getName();
        if (theTag.equals("Building_Block_List")) {
          TextItem theText = (TextItem) theItem.getObj();
          TargetSystemUtil.selectBuildingBlockInCombo(allBuildAndLinkOptionsViewer, theText.getText());
        } else if (theTag.equals("editor_options")) {
          TextItem theText = (TextItem) theItem.getObj();
          TargetSystemUtil.selectBuildingBlockInCombo(allEditorOptionsCombo, theText.getText());
        } else if (theTag.equals("load_options")) {
          TextItem theText = (TextItem) theItem.getObj();
          TargetSystemUtil.selectBuildingBlockInCombo(allLoadOptionsCombo, theText.getText());
        } else if (theTag.equals("menu_options")) {
          TextItem theText = (TextItem) theItem.getObj();
          TargetSystemUtil.selectBuildingBlockInCombo(allMenuOptionsCombo, theText.getText());
        } else if (theTag.equals("target_system_variables")) {
          TextItem theText = (TextItem) theItem.getObj();
          TargetSystemUtil.selectBuildingBlockInCombo(allTSVariablesCombo, theText.getText());
        }
      }

    }
  }
  
  
  /*
   * Returns the list of object that must be persisted
   */
  public Vector getList() 
  {
    // Returns the live vector, not a copy, so caller changes show up in getList(boolean) and
    // clear.
    return list;
  }
  
  private void addToList(Vector persistList, String xmlTagNameIn, Object objIn) 
  {
    // Wraps the payload with its tag name and appends it, so the vector's order follows the order
    // of the calls.
    Item theItem = new Item(xmlTagNameIn, objIn);
    persistList.addElement(theItem);
  }

  /*
   * Returns the main composite associated with this page composite.
   */
  public Composite getMainComposite() {
    return mainComposite;
  }

  
  public boolean isLoaded() {
    return isLoaded;
  }

  
  public void setLoaded(boolean loadValue) {
    isLoaded = loadValue;
  }
  
  /**
   * Enables or disables the controls of this page.
   */
  public void setEnabled(boolean enabled) {
    // A blanket enable would also turn on the halves whose radio is not selected;
    // validateEnableState disables those again.
    Util.setEnabledHelper(mainComposite, enabled, false);
    if (enabled) {
      validateEnableState();
    }
  }
  
  /*
   * Load this page from the object and the persistence vector
   */
  public void load(ITargetSystemObject theObj, Vector persistableItemList) 
  {
    // if already loaded or the object is null, do nothing
    if ((isLoaded == false) && (theObj != null))
    {
      // Runs only while isLoaded is false and theObj is non-null. It fills the system fields and
      // inherited names, refills each custom combo from the TargetSystemsManager singleton,
      // applies persisted names via loadFromList and snapshots via saveToLastValues, so isChanged
      // starts out false. Combos are filled before loadFromList because it can only select names
      // already present. An object that is not a TargetSystemObject still goes through
      // loadFromList and the snapshot.
      if (theObj instanceof TargetSystemObject) 
      {
    	TargetSystemObject targetSys = (TargetSystemObject) theObj;
        ipAddressText.setText(targetSys.getIpAddress());
    	systemLevelText.setText(targetSys.getSystemLevel());
    	putLevelText.setText(targetSys.getPutLevel());

        // A non-null list box means the build and link section was built for this file.
        if (tsBuildAndLinkOptionsList != null)
        {
          // populate the TS settings list box
          TargetSystemUtil.fillBuildingBlockListBox(targetSys.getBuildAndLinkBB(), tsBuildAndLinkOptionsList);

          // re-populate the available Build and Link Options combo's contents
          TargetSystemUtil.fillBuildingBlockCombo(TargetSystemsManager.getInstance().getBuildAndLinkOptions(), allBuildAndLinkOptionsViewer);        
        }

        if (tsEditorOptionsText != null)
        {
          TargetSystemUtil.setBuildingBlockNameInTextBox(tsEditorOptionsText, targetSys.getEditorOptionsBB());

          // re-populate the available Editor Options combo's contents
          TargetSystemUtil.fillBuildingBlockCombo(TargetSystemsManager.getInstance().getEditorOptions(), allEditorOptionsCombo);
          // Index 0 is preselected so that a non-empty combo has a selection for getList and the
          // View button even before the user picks one.
          allEditorOptionsCombo.select(0);
        }

        if (allLoadOptionsCombo != null)
        {
          // re-populate the available Load Options combo's contents
          TargetSystemUtil.fillBuildingBlockCombo(TargetSystemsManager.getInstance().getLoadOptions(), allLoadOptionsCombo);
          // Preselects the first load options entry for the same reason; the inherited load
          // options list is filled after the combo.
          allLoadOptionsCombo.select(0);

          TargetSystemUtil.fillBuildingBlockListBox(targetSys.getLoadOptionsBB(), tsLoadOptionsList);
        }
        
		TargetSystemUtil.setBuildingBlockNameInTextBox(tsMenuOptionsText, targetSys.getMenuOptionsBB());

        // re-populate the available Menu Options combo's contents
        TargetSystemUtil.fillBuildingBlockCombo(TargetSystemsManager.getInstance().getMenuOptions(), allMenuOptionsCombo);
        // Preselects the first menu options entry.
        allMenuOptionsCombo.select(0);

        TargetSystemUtil.setBuildingBlockNameInTextBox(tsVariablesText, targetSys.getTargetSystemVarsBB());

        // re-populate the available TS Variables combo's contents
        TargetSystemUtil.fillBuildingBlockCombo(TargetSystemsManager.getInstance().getTargetSystemVariables(), allTSVariablesCombo);
        // Preselects the first variables entry.
        allTSVariablesCombo.select(0);
      }

      loadFromList(persistableItemList);
      saveToLastValues();
    }
  }
  
  public void checkStateChanged(CheckStateChangedEvent event) 
  {
    // Same validation as widgetSelected, for check-box viewer events.
    SystemMessage msg = verifyPageContents();
    if (msg != null) 
    {
      parentPage.setErrorMessage(msg.getLevelOneText());
    } 
    else 
    {
    parentPage.setErrorMessage(null);
    
    } 
    parentPage.setValid((msg == null));
  }
  
  
  public void clear()
  {
    // restore the radio buttons / combo contents, etc. to defaults (selection = TS-level settings)
    TargetSystemCompositeUtil.clearAllControls(this);
    
      reset();
    
    // restore the last settings (which should now be default TS-level settings)
    loadFromList(list);
    saveToLastValues();
 
    return;  
  }
  
  
  private void reloadBuildAndLinkOptionsAfterAdd()
  {
	  // remember the current combo items and selection
	  Vector existingOverrides = new Vector(Arrays.asList(allBuildAndLinkOptionsViewer.getItems()));
	  String currOverrideSelected = allBuildAndLinkOptionsViewer.getText();

	    // re-populate the available Build And Link Options combo's contents
	    TargetSystemUtil.fillBuildingBlockCombo(parentPage.getAssociatedTargetSystemsManager().getBuildAndLinkOptions(), allBuildAndLinkOptionsViewer);

	    Vector updatedOverrides = new Vector(Arrays.asList(allBuildAndLinkOptionsViewer.getItems()));
	    
	    String itemToSelect = findNewItem(updatedOverrides, existingOverrides);
	    allBuildAndLinkOptionsViewer.setText(itemToSelect != null ? itemToSelect : currOverrideSelected);
	  
	  return;
  }
  
  
  private void reloadEditorOptionsAfterAdd()
  {
	  // remember the current combo items and selection
	  Vector existingOverrides = new Vector(Arrays.asList(allEditorOptionsCombo.getItems()));
	  String currOverrideSelected = allEditorOptionsCombo.getText();

	  // re-populate the available Editor Options combo's contents
	  TargetSystemUtil.fillBuildingBlockCombo(parentPage.getAssociatedTargetSystemsManager().getEditorOptions(), allEditorOptionsCombo);
        
	  Vector updatedOverrides = new Vector(Arrays.asList(allEditorOptionsCombo.getItems()));
	    
	  String itemToSelect = findNewItem(updatedOverrides, existingOverrides);
	  allEditorOptionsCombo.setText(itemToSelect != null ? itemToSelect : currOverrideSelected);
	  
	  return;
  }
  
  private void reloadLoadOptionsAfterAdd()
  {
	  // remember the current combo items and selection
	  Vector existingOverrides = new Vector(Arrays.asList(allLoadOptionsCombo.getItems()));
	  String currOverrideSelected = allLoadOptionsCombo.getText();

	  // re-populate the available Load Options combo's contents
	  TargetSystemUtil.fillBuildingBlockCombo(parentPage.getAssociatedTargetSystemsManager().getLoadOptions(), allLoadOptionsCombo);
        
	  Vector updatedOverrides = new Vector(Arrays.asList(allLoadOptionsCombo.getItems()));
	  String itemToSelect = findNewItem(updatedOverrides, existingOverrides);
 
	  allLoadOptionsCombo.setText(itemToSelect != null ? itemToSelect : currOverrideSelected);
	  
	  return;
  }
  
  
  private void reloadMenuOptionsAfterAdd()
  {
	  // remember the current combo items and selection
	  Vector existingOverrides = new Vector(Arrays.asList(allMenuOptionsCombo.getItems()));
	  String currOverrideSelected = allMenuOptionsCombo.getText();

	  // re-populate the available Menu Options combo's contents
	  TargetSystemUtil.fillBuildingBlockCombo(parentPage.getAssociatedTargetSystemsManager().getMenuOptions(), allMenuOptionsCombo);
        
	  Vector updatedOverrides = new Vector(Arrays.asList(allMenuOptionsCombo.getItems()));
	  String itemToSelect = findNewItem(updatedOverrides, existingOverrides);
 
	  allMenuOptionsCombo.setText(itemToSelect != null ? itemToSelect : currOverrideSelected);
	  
	  return;
  }
  
  
  private void reloadTargetSystemVariablesAfterAdd()
  {
		  // remember the current combo items and selection
		  Vector existingOverrides = new Vector(Arrays.asList(allTSVariablesCombo.getItems()));
		  String currOverrideSelected = allTSVariablesCombo.getText();

		  // re-populate the available TS Variables combo's contents
		  TargetSystemUtil.fillBuildingBlockCombo(parentPage.getAssociatedTargetSystemsManager().getTargetSystemVariables(), allTSVariablesCombo);
	        
		  Vector updatedOverrides = new Vector(Arrays.asList(allTSVariablesCombo.getItems()));
		  String itemToSelect = findNewItem(updatedOverrides, existingOverrides);
	 
		  allTSVariablesCombo.setText(itemToSelect != null ? itemToSelect : currOverrideSelected);
		  
		  return;
  }
  
  
  private String findNewItem(Vector updatedItems, Vector existingItems)
  {
	  // Returns the first entry of updatedItems that existingItems does not contain by equals, or
	  // null when every entry was already there, including an empty updatedItems. Only the first
	  // of several new entries is returned, and every entry is cast to String.
	  Iterator i = updatedItems.iterator();
	  String currItem;
	  
	  while (i.hasNext())
	  {
		  currItem = (String)i.next();
		  if (!existingItems.contains(currItem))
		  {
			  return currItem;
		  }
	  }
	  
	  return null;
  }

  
  public boolean hasOverrideOptions()
  {
	  // True as soon as any built section has its custom radio selected; sections that were not
	  // built count as inherited.
	  if (useCustomBLRadioButton != null)
	  {
		  if (useCustomBLRadioButton.getSelection())
		  {
			  return true;
		  }
	  }

	  if (useCustomEditorOptionsRadioButton != null)
	  {
		  if (useCustomEditorOptionsRadioButton.getSelection())
		  {
			  return true;
		  }
	  }

	  if (useCustomLoadOptionsRadioButton != null)
	  {
		  if (useCustomLoadOptionsRadioButton.getSelection())
		  {
			  return true;
		  }
	  }
	  
	  if (useCustomMenuOptionsRadioButton != null)
	  {
		  if (useCustomMenuOptionsRadioButton.getSelection())
		  {
			  return true;
		  }
	  }
	    
	  if (useCustomTSVariablesRadioButton != null)
	  {
		  if (useCustomTSVariablesRadioButton.getSelection())
		  {
			  return true;
		  }
	  }

	  return false;
  }
  
  
  public void reset()
  {
    // Selects the inherit radio and clears the custom radio of each built section. SWT runs no
    // Selection listeners for setSelection calls, hence the explicit validateEnableState at the
    // end.
    if (useTSBuildAndLinkOptionsRadioButton != null)
    {
      useTSBuildAndLinkOptionsRadioButton.setSelection(true);
      useCustomBLRadioButton.setSelection(false);
    }
	    
    if (useTSEditorOptionsRadioButton != null)
    {
      useTSEditorOptionsRadioButton.setSelection(true);
      useCustomEditorOptionsRadioButton.setSelection(false);
    }
    
    if (useTSLoadOptionsRadioButton != null)
    {
      useTSLoadOptionsRadioButton.setSelection(true);
      useCustomLoadOptionsRadioButton.setSelection(false);
    }
        
    useTSMenuOptionsRadioButton.setSelection(true);
    useCustomMenuOptionsRadioButton.setSelection(false);
    
    useTSVariablesRadioButton.setSelection(true);
    useCustomTSVariablesRadioButton.setSelection(false);

    validateEnableState();  
    return;
  }
}
