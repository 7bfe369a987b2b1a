/*
 * Builds a property panel where, for eight option categories, the user either inherits the
 * parent's building block or picks a custom one from all blocks known to TargetSystemsManager.
 * createControl must run first: it builds the widgets and registers this object as the listener
 * for all of them. load then fills them from a TargetSystemObject plus persisted Items and
 * snapshots the state into the last_ fields. Every event path re-runs verifyPageContents to set
 * the parent page's error and validity, and validateEnableState to enable only the chosen side.
 * isChanged compares the widgets with that snapshot, and getList(boolean) turns custom choices
 * into tagged Items.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.properties.TargetSystemProjectPropertiesPage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Acts as the single listener for every widget it creates. Listener covers buttons, lists, tables
 * and combos; SelectionListener covers the select-all composites; ICheckStateListener covers the
 * three checkbox viewers. So all user input reaches handleEvent, widgetSelected or
 * checkStateChanged on this one instance.
 */
public class TargetSystemProjectPropertyPageComposite implements Listener, 
                                                                 SelectionListener, 
                                                                 IBuildingBlockComposite,
                                                                 ICheckStateListener {

    /**
     * Base persistence list, filled once during createControl. Each section appends one Item whose
     * tag names the section and whose object is its two-element radio button array, parent button
     * first and custom button second. getList(boolean) copies it before adding custom values, so
     * this vector itself only ever holds those eight radio entries.
     */
    private Vector list;
    /**
     * Read-only information fields filled by load from the TargetSystemObject; they are never
     * persisted or compared by isChanged.
     */
    private Text ipAddressText;
    private Text systemLevelText;
    private Text putLevelText;

    /* Build and Link options widgets */
    private Button useTSBuildAndLinkOptionsRadioButton;
    /**
     * Each last_ field holds the value captured by saveToLastValues. isChanged compares the
     * current widget state against these and then refreshes them, so they describe the state at
     * the last load, clear or detected change.
     */
    private boolean last_useTSBuildAndLinkOptions;

    private Button useCustomBLRadioButton;
    private boolean last_useCustomBuildAndLinkOptions;

    /**
     * Lists the build-and-link blocks that the target system itself applies; a single selected row
     * here enables the matching view button in validateEnableState.
     */
    private List tsBuildAndLinkOptionsList;
    private Button viewTSBuildAndLinkOptionsButton;

    /**
     * Holds every known build-and-link option with a checkbox; its checked elements become the
     * custom list stored under the "Building_Block_List" tag.
     */
    private CheckboxTableViewer allBuildAndLinkOptionsViewer;
    private Button viewCustomBuildAndLinkOptionsButton;
    /**
     * Its select-all and deselect-all buttons report back through widgetSelected, which
     * re-validates the page because checking everything can clear the empty-list error and
     * unchecking everything can raise it.
     */
    private SelectAllComposite buildAndLinkOptionsSelectAllComp;
    /**
     * Ordered copy of the checked elements. isChanged compares it index by index, so a different
     * order alone counts as a change.
     */
    private String[] last_customBuildAndLinkOptions;

    /* Build mechanism widgets */
    private Button useTSBuildMechRadioButton;
    private boolean last_useTSBuildMech;

    private Button useCustomBuildMechRadioButton;
    private boolean last_useCustomBuildMech;

    private Text tsBuildMechanismText;
    private Button viewTSBuildMechanismButton;

    /**
     * Offers every known build mechanism. A selection index of -1 means no custom choice, which
     * makes verifyPageContents fail while the custom radio is on.
     */
    private Combo allBuildMechanismsCombo;
    private Button viewCustomBuildMechanismButton;
    /**
     * Combo text at the last snapshot; isChanged compares it with the current getText.
     */
    private String last_customBuildMechanism;

    /* Editor options widgets */
    private Button useTSEditorOptionsRadioButton;
    private boolean last_useTSEditorOptions;

    private Button useCustomEditorOptionsRadioButton;
    private boolean last_useCustomEditorOptions;

    private Text tsEditorOptionsText;
    private Button viewTSEditorOptionsButton;

    private Combo allEditorOptionsCombo;
    private Button viewCustomEditorOptionsButton;
    private String last_customEditorOption;

    /* Load options widgets */
    private Button useTSLoadOptionsRadioButton;
    private boolean last_useTSLoadOptions;

    private Button useCustomLoadOptionsRadioButton;
    private boolean last_useCustomLoadOptions;

    /**
     * Parent-side list for load options; it is filled from the target system and only selectable
     * while the parent load radio is on.
     */
    private  List tsLoadOptionsList;
    private Button viewTSLoadOptionsButton;

    private CheckboxTableViewer allLoadOptionsViewer;
    private Button viewCustomLoadOptionsButton;
    private String[] last_customLoadOptions;
    private SelectAllComposite loadOptionsSelectAllComp;

    /* MakeTPF options widgets */
    private Button useTSMakeTPFOptionsRadioButton;
    private boolean last_useTSMakeTPFOptions;

    private Button useCustomMakeTPFOptionsRadioButton;
    private boolean last_useCustomMakeTPFOptions;

    /**
     * The MakeTPF section mirrors the load options section: a parent-side list, a checkbox viewer
     * of all options and a select-all composite, persisted under "maketpf_options".
     */
    private List tsMakeTPFOptionsList;
    private Button viewTSMakeTPFOptionsButton;

    private CheckboxTableViewer allMakeTPFOptionsViewer;
    private Button viewCustomMakeTPFOptionsButton;
    private String[] last_customMakeTPFOptions;
    private SelectAllComposite makeTPFOptionsSelectAllComp;

    /* Menu options widgets */
    private Button useTSMenuOptionsRadioButton;
    private boolean last_useTSMenuOptions;

    private Button useCustomMenuOptionsRadioButton;
    private boolean last_useCustomMenuOptions;

    private Text tsMenuOptionsText;
    private Button viewTSMenuOptionsButton;

    private Combo allMenuOptionsCombo;
    private Button viewCustomMenuOptionsButton;
    private String last_customMenuOptions;

    /* Source scan options widgets */
    private Button useTSSourceScanOptionsRadioButton;
    private boolean last_useTSSourceScanOptions;

    private Button useCustomSourceScanOptionsRadioButton;
    private boolean last_useCustomSourceScanOptions;

    private Text tsSourceScanOptionsText;
    private Button viewTSSourceScanOptionsButton;

    private Combo allSourceScanOptionsCombo;
    private Button viewCustomSourceScanOptionsButton;
    private String last_customSourceScanOptions;

    /* Target system variables widgets */
    private Button useTSVariablesRadioButton;
    private boolean last_useTSUserVariables;

    private Button useCustomTSVariablesRadioButton;
    private boolean last_useCustomUserVariables;

    private Text tsVariablesText;
    private Button viewTSVariablesButton;

    private Combo allTSVariablesCombo;
    private Button viewCustomTSVariablesButton;
    private String last_customUserVariables;

    /**
     * Each ts composite holds the parent-side widgets of one section, and each custom composite
     * holds its custom-side widgets; validateEnableState enables exactly one of each pair
     * according to the radio buttons.
     */
    private Composite tsVarsComp;
    private Composite tsMenuOptionsComp;
    private Composite tsSourceScanOptionsComp;
    private Composite tsMakeTPFOptionsComp;
    private Composite tsLoadOptionsComp;
    private Composite tsEditorComp;
    private Composite tsBuildMechComp;
    private Composite tsBuildAndLinkOptionsComp;
    private Composite customTSVarsComp;
    private Composite customMenuOptionsComp;
    private Composite customSourceScanOptionsComp;
    private Composite customMakeTPFOptionsComp;
    private Composite customLoadOptionsComp;
    private Composite customEditorOptionsComp;
    private Composite customBuildMechComp;
    private Composite customBuildAndLinkOptionsComp;

    /**
     * Root of the whole panel. Its shell parents every preference dialog opened by the view
     * handlers, so those handlers need createControl to have run.
     */
    private Composite mainComposite;
    /**
     * Shows the remote working directory: the target system's value, or "build" when that is null,
     * or a persisted "remote_working_directory" item applied afterwards.
     */
    private Text remoteWorkingDirectory;
    /**
     * Stops load from filling the widgets again once set; only setLoaded changes it.
     */
    private boolean isLoaded = false;
    /**
     * Receives the error message and validity from every validation path, and supplies the
     * selected container and the associated TargetSystemsManager used by the reload methods.
     */
    private TargetSystemProjectPropertiesPage parentPage;
    /**
     * Hold the parent page's persistence manager and target systems manager while a preference
     * dialog runs. backUpParentPageSettings sets them; the restore and add-handling methods read
     * them.
     */
    private PersistenceManager parentPagePersistenceMgrBackup;
    private TargetSystemsManager parentPageTargetSystemsMgrBackup;
    /**
     * Set by isChanged when the source scan choice differs from the snapshot, and read afterwards
     * through isSourceScanOptionSetChanged.
     */
    private boolean isSourceScanOptionSetChanged = false;

    /**
     * Constructor.
     * @param parentPage The parent page.
     */
    public TargetSystemProjectPropertyPageComposite(TargetSystemProjectPropertiesPage parentPage) {
        // Only stores the page and creates the base list; no widgets exist until createControl is
        // called.
        this.parentPage = parentPage;
        list = new Vector();
    }

    /**
     * Create the containing composite control.
     * @param parent The parent Composite.
     * @return The control created on the Composite.
     */
    public Control createControl(Composite parent) {
        // All sections and the information group are children of this composite; the information
        // fields stay empty until load fills them.
        mainComposite = CommonControls.createComposite(parent);       

        /* information group*/
        Group group = CommonControls.createGroup(mainComposite, 
                        TargetSystemAccessor.getString("TargetSystemComposite.system_information"), 2);

        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.ip_address"));
        // Non-editable fields in a two-column group, with one label and one value per row.
        ipAddressText = CommonControls.createFlatNonEditableTextField(group, 1);
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.system_level"));
        systemLevelText = CommonControls.createFlatNonEditableTextField(group, 1);
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.put_level"));
        putLevelText = CommonControls.createFlatNonEditableTextField(group, 1);

        // Sections are created in this order, which is also their order on screen; each one
        // appends its radio pair to list in the same order.
        createBuildAndLinkOptionsSection(mainComposite);
        createBuildMechanismSection(mainComposite);
        createEditorOptionsSection(mainComposite);
        createLoadOptionsSection(mainComposite);
        createMakeTPFOptionsSection(mainComposite);
        createMenuOptionsSection(mainComposite);
        createSourceScanOptionsSection(mainComposite);    
        createTargetSystemVariablesSection(mainComposite);

        createRemoteWorkingDirectorySection(mainComposite);

        // Listener registration comes after every section because the monitor methods touch
        // widgets from all eight sections; running them earlier would dereference null fields.
        monitorRadioButtonSelections();
        monitorViewButtonSelections();
        monitorComboSelections();
        // Every parent-side radio starts selected, so this first pass disables all custom
        // composites and the view buttons whose lists or texts are still empty.
        validateEnableState();

        return null;
    }
    
    /**
     * Chooses the label of the inherit radio button from the kind of container the page shows. A
     * TPFProject inherits target environment settings, and any other container inherits
     * project-level settings. The label is fixed at creation time, so the page must already know
     * its selected container by then.
     */
    private String getParentSettingsString()
    {
        String result = null;
        
        TPFContainer cont = parentPage.getSelectedProject();
                
        if (cont instanceof TPFProject)
        {
            result = TargetSystemAccessor.getString(
            	"TargetSystemProjectPropertyPageComposite.use_target_env_settings");
        }
        else
        {
        	result = TargetSystemAccessor.getString(
        			"TargetSystemFilePropertyPageComposite.use_project_level_settings");
        }
    	
    	return result;
    }
    
    /**
     * Uses the same container test as getParentSettingsString to pick the custom-settings label:
     * project wording for a TPFProject, subproject wording for anything else.
     */
    private String getCustomSettingsString()
    {
        String result = null;
        
        TPFContainer cont = parentPage.getSelectedProject();
                
        if (cont instanceof TPFProject)
        {
            result = TargetSystemAccessor.getString(
            	"TargetSystemProjectPropertyPageComposite.use_custom_project_settings");
        }
        else
        {
            result = TargetSystemAccessor.getString(
            	"TargetSystemProjectPropertyPageComposite.use_custom_subproject_settings");
        }
    	
    	return result;
    }

    /**
     * Create the Build and Link options section.
     * @param parent The top-level composite.
     */
    private void createBuildAndLinkOptionsSection(Composite parent) {
        // Build-and-link is the only section whose twistie composite is created with true as its
        // last argument; the other seven pass false.
        Composite comp = CommonControls.createTwistieComposite(parent, 
                        TargetSystemAccessor.getString("TargetSystemComposite.build_and_link_options"), 1, true);

        useTSBuildAndLinkOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        // The data string tags the button, but handleSelection identifies sources by object
        // identity instead.
        useTSBuildAndLinkOptionsRadioButton.setData("Target_System_Build_And_Link_Options");
        // The parent side is the default; clear and reset restore the same pairing.
        useTSBuildAndLinkOptionsRadioButton.setSelection(true);
        tsBuildAndLinkOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(tsBuildAndLinkOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.applicable_build_and_link_options"), 2);
        CommonControls.forceSpace(tsBuildAndLinkOptionsComp, 1);
        tsBuildAndLinkOptionsList = CommonControls.createListBox(tsBuildAndLinkOptionsComp, 2, false, true, false, 2);
        // List selections go through handleEvent, so preProcess can cancel them when the parent
        // radio is off and validateEnableState can update the view button.
        tsBuildAndLinkOptionsList.addListener(SWT.Selection, this);
        viewTSBuildAndLinkOptionsButton = CommonControls.createPushButton(tsBuildAndLinkOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.view"), true);
        // The list is still empty here, so the button starts disabled; validateEnableState later
        // requires exactly one selected row.
        viewTSBuildAndLinkOptionsButton.setEnabled(tsBuildAndLinkOptionsList.getSelectionCount()>0);

        useCustomBLRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomBLRadioButton.setData("Custom_Project_Build_And_Link_Options");
        // A three-column composite: the checkbox table spans two columns and the button column
        // fills the third.
        customBuildAndLinkOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(customBuildAndLinkOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.available_build_and_link_options"), 3);
        allBuildAndLinkOptionsViewer = createCheckboxList(customBuildAndLinkOptionsComp);
        Composite buttonComp = CommonControls.createComposite(customBuildAndLinkOptionsComp);
        // The select-all composite acts on the table inside the viewer; this object listens to it
        // so that bulk checking re-validates the page.
        buildAndLinkOptionsSelectAllComp = new SelectAllComposite(allBuildAndLinkOptionsViewer.getTable());
        buildAndLinkOptionsSelectAllComp.addSelectionListener(this);
        // The returned composite already holds the select-all buttons; the view button is added to
        // it.
        Composite result = buildAndLinkOptionsSelectAllComp.createControls(buttonComp, 1, true);
        viewCustomBuildAndLinkOptionsButton = CommonControls.createPushButton(result, 
                        TargetSystemAccessor.getString("TargetSystemComposite.view"), true);
        // Puts the view button before the select-all button in the child order, so it appears
        // first in that column.
        viewCustomBuildAndLinkOptionsButton.moveAbove(buildAndLinkOptionsSelectAllComp.getSelectAllButton());
                
        // The radio pair is persisted under the section tag through the shared list, parent button
        // first.
        Button[] buttons = {useTSBuildAndLinkOptionsRadioButton, useCustomBLRadioButton};
        addToList(list, "Build_And_Link_Options_Selection", buttons);
    }

    /**
     * Create the build mechanism section.
     * @param parent The top-level composite.
     */
    private void createBuildMechanismSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.build_mechanism"), 1, false);

        useTSBuildMechRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSBuildMechRadioButton.setData("Target_System_Build_Mechanism");
        useTSBuildMechRadioButton.setSelection(true);
        // Four columns: a label, a two-column read-only text and the view button.
        tsBuildMechComp = CommonControls.createComposite(comp, 4, true, false, true);
        CommonControls.createLabel(tsBuildMechComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
        tsBuildMechanismText = CommonControls.createFlatNonEditableTextField(tsBuildMechComp, 2);
        // Unlike the other single-value sections, this view button is created with true as its
        // third argument.
        viewTSBuildMechanismButton = CommonControls.createPushButton(tsBuildMechComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), true, true);

        useCustomBuildMechRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomBuildMechRadioButton.setData("Custom_Project_Build_Mechanism");
        customBuildMechComp = CommonControls.createComposite(comp, 3, true, false, true);
        CommonControls.createLabel(customBuildMechComp, TargetSystemAccessor.getString("TargetSystemComposite.available_build_mechanisms"), 3);
        // The combo spans two of the three columns, leaving the last one for the view button.
        allBuildMechanismsCombo = CommonControls.createCombo(customBuildMechComp, true, 2);
        viewCustomBuildMechanismButton = CommonControls.createPushButton(customBuildMechComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        Button[] buttons = {useTSBuildMechRadioButton, useCustomBuildMechRadioButton};
        addToList(list, "Build_Mechanism_Selection", buttons);
    }

    /**
     * Create the editor options section.
     * @param parent The top-level composite. 
     */
    private void createEditorOptionsSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.editor_options"), 1, false);

        useTSEditorOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSEditorOptionsRadioButton.setData("Target_System_Editor_Options");
        useTSEditorOptionsRadioButton.setSelection(true);
        tsEditorComp = CommonControls.createComposite(comp, 4, true, false, true);
        CommonControls.createLabel(tsEditorComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
        tsEditorOptionsText = CommonControls.createFlatNonEditableTextField(tsEditorComp, 2);
        viewTSEditorOptionsButton = CommonControls.createPushButton(tsEditorComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        useCustomEditorOptionsRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomEditorOptionsRadioButton.setData("Custom_Project_Editor_Options");
        customEditorOptionsComp = CommonControls.createComposite(comp, 3, true, false, true);
        CommonControls.createLabel(customEditorOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.available_editor_options"), 3);
        allEditorOptionsCombo = CommonControls.createCombo(customEditorOptionsComp, true, 2);
        viewCustomEditorOptionsButton = CommonControls.createPushButton(customEditorOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        Button[] buttons = {useTSEditorOptionsRadioButton, useCustomEditorOptionsRadioButton};
        addToList(list, "Editor_Options_Selection", buttons);
    }

    /**
     * Create the load options section.
     * @param parent The top-level composite.
     */
    private void createLoadOptionsSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.load_options"), 1, false);

        useTSLoadOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSLoadOptionsRadioButton.setData("Target_System_Load_Options");
        useTSLoadOptionsRadioButton.setSelection(true);
        tsLoadOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(tsLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.applicable_load_options"));
        CommonControls.forceSpace(tsLoadOptionsComp, 1);
        // Same parent-side list box layout as build-and-link; its row selection is policed by
        // preProcess.
        tsLoadOptionsList = CommonControls.createListBox(tsLoadOptionsComp, 2, false, true, false, 2);
        tsLoadOptionsList.addListener(SWT.Selection, this);
        viewTSLoadOptionsButton = CommonControls.createPushButton(tsLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);
        viewTSLoadOptionsButton.setEnabled(tsLoadOptionsList.getSelectionCount()>0);

        useCustomLoadOptionsRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomLoadOptionsRadioButton.setData("Custom_Project_Load_Options");
        customLoadOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(customLoadOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_load_options"), 3);
        // Same checkbox table and select-all layout as the build-and-link section; the checked
        // rows are persisted under "load_options".
        allLoadOptionsViewer = createCheckboxList(customLoadOptionsComp);
        Composite buttonComp = CommonControls.createComposite(customLoadOptionsComp);
        loadOptionsSelectAllComp = new SelectAllComposite(allLoadOptionsViewer.getTable());
        loadOptionsSelectAllComp.addSelectionListener(this);
        Composite result = loadOptionsSelectAllComp.createControls(buttonComp, 1, true);
        viewCustomLoadOptionsButton = CommonControls.createPushButton(result, 
                        TargetSystemAccessor.getString("TargetSystemComposite.view"), true);
        viewCustomLoadOptionsButton.moveAbove(loadOptionsSelectAllComp.getSelectAllButton());

        Button[] buttons = {useTSLoadOptionsRadioButton, useCustomLoadOptionsRadioButton};
        addToList(list, "Load_Options_Selection", buttons);
    }

    /**
     * Create the MakeTPF options section.
     * @param parent The top-level composite.
     */
    private void createMakeTPFOptionsSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.maketpf_options"), 1, false);

        useTSMakeTPFOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSMakeTPFOptionsRadioButton.setData("Target_System_MakeTPF_Options");
        useTSMakeTPFOptionsRadioButton.setSelection(true);
        tsMakeTPFOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(tsMakeTPFOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.applicable_maketpf_options"));
        CommonControls.forceSpace(tsMakeTPFOptionsComp, 1);
        tsMakeTPFOptionsList = CommonControls.createListBox(tsMakeTPFOptionsComp, 2, false, true, false, 2);
        tsMakeTPFOptionsList.addListener(SWT.Selection, this);
        viewTSMakeTPFOptionsButton = CommonControls.createPushButton(tsMakeTPFOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);
        viewTSMakeTPFOptionsButton.setEnabled(tsMakeTPFOptionsList.getSelectionCount()>0);

        useCustomMakeTPFOptionsRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomMakeTPFOptionsRadioButton.setData("Custom_Project_MakeTPF_Options");
        customMakeTPFOptionsComp = CommonControls.createComposite(comp, 3, true);
        CommonControls.createLabel(customMakeTPFOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_maketpf_options"), 3);
        allMakeTPFOptionsViewer = createCheckboxList(customMakeTPFOptionsComp);
        Composite buttonComp = CommonControls.createComposite(customMakeTPFOptionsComp);
        // Here the view button goes first into its own composite, and the select-all controls are
        // then created directly in the section composite with a span of 2. This section therefore
        // lays out differently from the load and build-and-link sections.
        viewCustomMakeTPFOptionsButton = CommonControls.createPushButton(buttonComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.view"), true);
        makeTPFOptionsSelectAllComp = new SelectAllComposite(allMakeTPFOptionsViewer.getTable());
        makeTPFOptionsSelectAllComp.addSelectionListener(this);
        makeTPFOptionsSelectAllComp.createControls(customMakeTPFOptionsComp, 2, true);


        Button[] buttons = {useTSMakeTPFOptionsRadioButton, useCustomMakeTPFOptionsRadioButton};
        addToList(list, "MakeTPF_Options_Selection", buttons);
    }

    /**
     * Create the menu options section.
     * @param parent The top-level composite.
     */
    private void createMenuOptionsSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.menu_options"), 1, false);

        useTSMenuOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSMenuOptionsRadioButton.setData("Target_System_Menu_Options");
        useTSMenuOptionsRadioButton.setSelection(true);
        // Same layout as the editor section: a read-only text showing the inherited menu options
        // block, plus a view button.
        tsMenuOptionsComp = CommonControls.createComposite(comp, 4, true, false, true);
        CommonControls.createLabel(tsMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
        tsMenuOptionsText = CommonControls.createFlatNonEditableTextField(tsMenuOptionsComp, 2);
        viewTSMenuOptionsButton = CommonControls.createPushButton(tsMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        useCustomMenuOptionsRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomMenuOptionsRadioButton.setData("Custom_Project_Menu_Options");
        customMenuOptionsComp = CommonControls.createComposite(comp, 3, true, false, true);
        CommonControls.createLabel(customMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_menu_options"), 3);
        allMenuOptionsCombo = CommonControls.createCombo(customMenuOptionsComp, true, 2);
        viewCustomMenuOptionsButton = CommonControls.createPushButton(customMenuOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        Button[] buttons = {useTSMenuOptionsRadioButton, useCustomMenuOptionsRadioButton};
        addToList(list, "Menu_Options_Selection", buttons);
    }

    /**
     * Create the source scan options section.
     * @param parent The top-level composite.
     */
    private void createSourceScanOptionsSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.sourcescan_options"), 1, false);

        useTSSourceScanOptionsRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSSourceScanOptionsRadioButton.setData("Target_System_SourceScan_Options");
        useTSSourceScanOptionsRadioButton.setSelection(true);
        tsSourceScanOptionsComp = CommonControls.createComposite(comp, 4, true, false, true);
        CommonControls.createLabel(tsSourceScanOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
        tsSourceScanOptionsText = CommonControls.createFlatNonEditableTextField(tsSourceScanOptionsComp, 2);
        viewTSSourceScanOptionsButton = CommonControls.createPushButton(tsSourceScanOptionsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        useCustomSourceScanOptionsRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomSourceScanOptionsRadioButton.setData("Custom_Project_SourceScan_Options");
        customSourceScanOptionsComp = CommonControls.createComposite(comp, 3, true, false, true);
        CommonControls.createLabel(customSourceScanOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.available_sourcescan_options"), 3);
        // A change in this combo's choice is reported separately through
        // isSourceScanOptionSetChanged.
        allSourceScanOptionsCombo = CommonControls.createCombo(customSourceScanOptionsComp, true, 2);
        viewCustomSourceScanOptionsButton = CommonControls.createPushButton(customSourceScanOptionsComp, 
                        TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        Button[] buttons = {useTSSourceScanOptionsRadioButton, useCustomSourceScanOptionsRadioButton};
        addToList(list, "SourceScan_Options_Selection", buttons);
    }

    /**
     * Create the target system variables section.
     * @param parent The top-level composite.
     */
    private void createTargetSystemVariablesSection(Composite parent) {
        Composite comp = CommonControls.createTwistieComposite(parent, TargetSystemAccessor.getString("TargetSystemComposite.target_env_variables"), 1, false);

        useTSVariablesRadioButton = CommonControls.createRadioButton(comp, 
        		getParentSettingsString());
        useTSVariablesRadioButton.setData("Target_System_Variables");
        useTSVariablesRadioButton.setSelection(true);
        tsVarsComp = CommonControls.createComposite(comp, 4, true, false, true);
        CommonControls.createLabel(tsVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.selected"));
        tsVariablesText = CommonControls.createFlatNonEditableTextField(tsVarsComp, 2);
        viewTSVariablesButton = CommonControls.createPushButton(tsVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        useCustomTSVariablesRadioButton = CommonControls.createRadioButton(comp, getCustomSettingsString());
        useCustomTSVariablesRadioButton.setData("Custom_Project_Target_System_Variables");
        customTSVarsComp = CommonControls.createComposite(comp, 3, true, false, true);
        CommonControls.createLabel(customTSVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.available_target_env_variables"), 3);
        // Custom choice for target system variables, persisted under "target_system_variables".
        allTSVariablesCombo = CommonControls.createCombo(customTSVarsComp, true, 2);
        viewCustomTSVariablesButton = CommonControls.createPushButton(customTSVarsComp, TargetSystemAccessor.getString("TargetSystemComposite.view"), false, true);

        Button[] buttons = {useTSVariablesRadioButton, useCustomTSVariablesRadioButton};
        addToList(list, "Target_System_Variables_Selection", buttons);
    }

    /**
     * Create the remote working directory section.
     * @param parent The top level composite.
     */
    private void createRemoteWorkingDirectorySection(Composite parent) {
        // The directory is display-only. No method here puts it into getList, so it is only set
        // through load.
        Composite comp = CommonControls.createComposite(parent, 1, false, false, true, 1);
        Group group = CommonControls.createGroup(comp, TargetSystemAccessor.getString("TargetSystemComposite.remote_working_directory"), 2, 1);

        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.rwd_default"), 1);
        remoteWorkingDirectory = CommonControls.createFlatNonEditableTextField(group, 1);
    }


    /**
     * Create a composite viewer with check boxes.
     * @param parent The composite to be used as a container of the checkbox viewer.
     * @return The CheckboxTableViewer created.
     */
    private CheckboxTableViewer createCheckboxList(Composite parent)
    {
        // SWT.SINGLE limits row selection to one row, while any number of rows can be checked; the
        // view button acts on that one selected row.
        CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_BOTH);
        // Two rows of height and at least 300 pixels of width, spanning two of the parent's three
        // columns.
        data.heightHint = viewer.getTable().getItemHeight() * 2;
        data.horizontalSpan = 2;
        data.minimumWidth = 300;
        viewer.getTable().setLayoutData(data);
        // Row selections go to handleEvent for preProcess, and check toggles go to
        // checkStateChanged, which can undo them.
        viewer.getTable().addListener(SWT.Selection, this);
        viewer.addCheckStateListener(this);
        return viewer;
    }

    /**
     * Monitor radio button events.
     */
    private void monitorRadioButtonSelections()
    {
        // Both buttons of each pair are registered because SWT sends a selection event to the
        // radio being turned off as well as to the one being turned on, so each switch runs
        // handleSelection twice.
        useTSVariablesRadioButton.addListener(SWT.Selection, this);
        useTSMenuOptionsRadioButton.addListener(SWT.Selection, this);
        useTSSourceScanOptionsRadioButton.addListener(SWT.Selection, this);
        useTSMakeTPFOptionsRadioButton.addListener(SWT.Selection, this);
        useTSLoadOptionsRadioButton.addListener(SWT.Selection, this);
        useTSEditorOptionsRadioButton.addListener(SWT.Selection, this);
        useTSBuildMechRadioButton.addListener(SWT.Selection, this);
        useTSBuildAndLinkOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomTSVariablesRadioButton.addListener(SWT.Selection, this);
        useCustomMenuOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomSourceScanOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomMakeTPFOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomLoadOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomEditorOptionsRadioButton.addListener(SWT.Selection, this);
        useCustomBuildMechRadioButton.addListener(SWT.Selection, this);
        useCustomBLRadioButton.addListener(SWT.Selection, this);
    }

    /**
     * Monitor view button events.
     */
    private void monitorViewButtonSelections()
    {
        // Each view button routes through handleSelection to the matching handleViewOrNew method
        // with isViewOnly true.
        viewCustomBuildAndLinkOptionsButton.addListener(SWT.Selection, this);
        viewCustomBuildMechanismButton.addListener(SWT.Selection, this);
        viewCustomEditorOptionsButton.addListener(SWT.Selection, this);
        viewCustomLoadOptionsButton.addListener(SWT.Selection, this);
        viewCustomMakeTPFOptionsButton.addListener(SWT.Selection, this);
        viewCustomMenuOptionsButton.addListener(SWT.Selection, this);
        viewCustomSourceScanOptionsButton.addListener(SWT.Selection, this);
        viewCustomTSVariablesButton.addListener(SWT.Selection, this);
        viewTSBuildAndLinkOptionsButton.addListener(SWT.Selection, this);
        viewTSBuildMechanismButton.addListener(SWT.Selection, this);
        viewTSEditorOptionsButton.addListener(SWT.Selection, this);
        viewTSLoadOptionsButton.addListener(SWT.Selection, this);
        viewTSMakeTPFOptionsButton.addListener(SWT.Selection, this);
        viewTSMenuOptionsButton.addListener(SWT.Selection, this);
        viewTSSourceScanOptionsButton.addListener(SWT.Selection, this);
        viewTSVariablesButton.addListener(SWT.Selection, this);
    }

    /**
     * Monitor combo events.
     */
    private void monitorComboSelections()
    {
        // Combo selections match no branch of handleSelection, so they only refresh enablement,
        // which turns on the custom view button once an index is chosen; page validity is not
        // recomputed on this path.
        allBuildMechanismsCombo.addListener(SWT.Selection, this);
        allEditorOptionsCombo.addListener(SWT.Selection, this);
        allMenuOptionsCombo.addListener(SWT.Selection, this);
        allSourceScanOptionsCombo.addListener(SWT.Selection, this);
        allTSVariablesCombo.addListener(SWT.Selection, this);
    }

    /**
     * Handle events related to this composite.
     * @param event The event that occurred.
     */
    public void handleEvent(Event event)
    {
        // Only SWT.Selection is handled; every widget here is registered for that event type
        // alone.
        switch (event.type)
        {
            case SWT.Selection:
            {
                handleSelection(event);
            }
            break;
        }
    }

    /**
     * Handle selection events.
     * @param event The event that occurred.
     */
    private void handleSelection(Event event)
    {
        // Sources are matched by identity against the fields. The first matching branch wins, and
        // widgets that match none fall through to validateEnableState.
        Widget source = event.widget;

        // pre-process
        if (!preProcess(source)) {
            return;
        }

        // The view branches read the current selection. validateEnableState only enables a view
        // button when exactly one row is selected, a combo index is at least 0, or the read-only
        // text is non-empty, which keeps these getItem calls in range.
        if (source==viewCustomBuildAndLinkOptionsButton) {
            handleViewOrNewBuildAndLinkOptions(allBuildAndLinkOptionsViewer.getTable().
                            getItem(allBuildAndLinkOptionsViewer.getTable().getSelectionIndex()).getText(),
                            								true);
        } else if (source == viewTSBuildAndLinkOptionsButton) {
            // For the parent-side list, the selected row's text is the block name passed to the
            // dialog.
            handleViewOrNewBuildAndLinkOptions(tsBuildAndLinkOptionsList.getItem(tsBuildAndLinkOptionsList.getSelectionIndex()),
										          		true);
        } else if (source == viewCustomBuildMechanismButton) {
            handleViewOrNewBuildMechanism(allBuildMechanismsCombo.getItem(allBuildMechanismsCombo.getSelectionIndex()),
            		true);
        } else if (source == viewTSBuildMechanismButton) {
            // Single-value parent sections pass the name shown in their read-only text.
            handleViewOrNewBuildMechanism(tsBuildMechanismText.getText(),true);
        } else if (source == viewCustomEditorOptionsButton) {
            handleViewOrNewEditorOptions(allEditorOptionsCombo.getItem(allEditorOptionsCombo.getSelectionIndex()),true);
        } else if (source == viewTSEditorOptionsButton) {
            handleViewOrNewEditorOptions(tsEditorOptionsText.getText(),true);
        } else if (source == viewCustomLoadOptionsButton) {
            handleViewOrNewLoadOptions(allLoadOptionsViewer.getTable().
                            getItem(allLoadOptionsViewer.getTable().getSelectionIndex()).getText(),true);
        } else if (source == viewTSLoadOptionsButton) {
            handleViewOrNewLoadOptions(tsLoadOptionsList.getItem(tsLoadOptionsList.getSelectionIndex()),true);
        } else if (source == viewCustomMakeTPFOptionsButton) {
            handleViewOrNewMakeTPFOptions(allMakeTPFOptionsViewer.getTable().
                            getItem(allMakeTPFOptionsViewer.getTable().getSelectionIndex()).getText(),true);
        } else if (source == viewTSMakeTPFOptionsButton) {
            handleViewOrNewMakeTPFOptions(tsMakeTPFOptionsList.getItem(tsMakeTPFOptionsList.getSelectionIndex()),true);
        } else if (source == viewCustomMenuOptionsButton) {
            handleViewOrNewMenuOptions(allMenuOptionsCombo.getItem(allMenuOptionsCombo.getSelectionIndex()),true);
        }  else if (source == viewTSMenuOptionsButton) {
            handleViewOrNewMenuOptions(tsMenuOptionsText.getText(),true);            
        } else if (source == viewCustomSourceScanOptionsButton) {
            handleViewOrNewSourceScanOptions(allSourceScanOptionsCombo.getItem(allSourceScanOptionsCombo.getSelectionIndex()),true);
        } else if (source == viewTSSourceScanOptionsButton) {
            handleViewOrNewSourceScanOptions(tsSourceScanOptionsText.getText(),true);
        } else if (source == viewCustomTSVariablesButton) {
            handleViewOrNewUserVariables(allTSVariablesCombo.getItem(allTSVariablesCombo.getSelectionIndex()),true);
        } else if (source == viewTSVariablesButton) {
            handleViewOrNewUserVariables(tsVariablesText.getText(),true);
        }
        else if (source == useCustomBLRadioButton || source == useTSBuildAndLinkOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomBuildMechRadioButton || source == useTSBuildMechRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomEditorOptionsRadioButton || source == useTSEditorOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomLoadOptionsRadioButton || source == useTSLoadOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomMakeTPFOptionsRadioButton || source == useTSMakeTPFOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomMenuOptionsRadioButton || source == useTSMenuOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomSourceScanOptionsRadioButton || source == useTSSourceScanOptionsRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
        else if (source == useCustomTSVariablesRadioButton || source == useTSVariablesRadioButton) {
        	SystemMessage msg = verifyPageContents();
        	if (msg != null)
        	{
        		parentPage.setErrorMessage(msg.getLevelOneText());
        	}
        	else
        	{
        		parentPage.setErrorMessage(null);
        	}

        	parentPage.setValid(msg == null);
        }
                
        // Runs after every accepted selection, including the radio branches, so the enabled side
        // always follows the radios.
        validateEnableState();
    }
        
    /**
     * Back up some crucial assets of the parent page. 
     */
    private void backUpParentPageSettings()
    {
        // The persistence manager is static on the page class, while the target systems manager
        // belongs to this page instance. Both are saved and then set to null before the dialog
        // opens.
        parentPagePersistenceMgrBackup = TargetSystemProjectPropertiesPage.getPersistenceManager();
        TargetSystemProjectPropertiesPage.setPersistenceManager(null);
        
        parentPageTargetSystemsMgrBackup = parentPage.getAssociatedTargetSystemsManager();
        parentPage.setAssociatedTargetSystemsManager(null);
    }
    
    /**
     * Restore some crucial assets of the parent page from the backup. 
     */
    private void restoreParentPageSettingsFromBackup()
    {
        // Puts back both saved managers; used after a view-only dialog, where nothing was added.
        TargetSystemProjectPropertiesPage.setPersistenceManager(parentPagePersistenceMgrBackup);
        parentPage.setAssociatedTargetSystemsManager(parentPageTargetSystemsMgrBackup);
    }
    
    /**
     * Handle the new building block added by the user.
     */
    private void handleNewBuildingBlockAdded()
    {
        // The order matters. The manager current after the dialog is saved to file first, so the
        // preference manager's loadFromFile and the target systems reload both read the new block;
        // the page's own persistence manager is reinstalled in between.
        TargetSystemProjectPropertiesPage.getPersistenceManager().saveToFile();
        PreferencePersistenceManager.getInstance().loadFromFile();
        TargetSystemProjectPropertiesPage.setPersistenceManager(parentPagePersistenceMgrBackup);
        
        TargetSystemsManager.getInstance().loadPersistedTargetSystems();        
    }
    
    /**
     * Handle the view or new request of build-and-link options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewBuildAndLinkOptions(String selectedItem, boolean isViewOnly)
    {
        // The backup must come before the dialog, and one of the two restore paths after it; every
        // handleViewOrNew method follows this same sequence. Inside this file, all callers pass
        // isViewOnly true.
        backUpParentPageSettings();
        // The dialog is parented on this panel's shell and preselects selectedItem.
        TargetSystemUtil.showBuildAndLinkOptionsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Runs on both paths. It refills the checkbox viewer from the parent page's associated
        // manager while keeping the current checks.
        reloadBuildAndLinkOptionsAfterAdd();
    }
        
    /**
     * Handle the view or new request of build mechanism.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewBuildMechanism(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showBuildMechanismPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Refills the combo and selects a block added in the dialog, or otherwise keeps the
        // previous text.
        reloadBuildMechanismAfterAdd();
    }
        
    /**
     * Handle the view or new request of editor options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewEditorOptions(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showEditorOptionsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Same refresh for the editor options combo.
        reloadEditorOptionsAfterAdd();
    }
    
    /**
     * Handle the view or new request of load options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewLoadOptions(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showLoadOptionsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Refreshes the load options viewer, keeping the checked rows that still exist.
        reloadLoadOptionsAfterAdd();
    }
    
    /**
     * Handle the view or new request of make-TPF options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewMakeTPFOptions(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showMakeTPFPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Refreshes the MakeTPF options viewer, keeping the checked rows that still exist.
        reloadMakeTPFOptionsAfterAdd();
    }
    
    /**
     * Handle the view or new request of menu options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewMenuOptions(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showMenuOptionsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Same refresh for the menu options combo.
        reloadMenuOptionsAfterAdd();
    }
    
    /**
     * Handle the view or new request of source-scan options.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewSourceScanOptions(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showSourceScanOptionsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Same refresh for the source scan options combo.
        reloadSourceScanOptionsAfterAdd();
    }
    
    /**
     * Handle the view or new request of user variables.
     * @param selectedItem The item to be selected in the preference dialog. 
     * @param isViewOnly True if the dialog is for view only purpose; False if for new purpose.
     */
    public void handleViewOrNewUserVariables(String selectedItem, boolean isViewOnly)
    {
        backUpParentPageSettings();
        TargetSystemUtil.showTargetEnvVarsPrefDialog(selectedItem, mainComposite.getShell(), isViewOnly);
        
        if (!isViewOnly)
        {
            handleNewBuildingBlockAdded();
        }
        else
        {
            restoreParentPageSettingsFromBackup();
        }
        
        // Same refresh for the target system variables combo.
        reloadTargetSystemVariablesAfterAdd();
    }
    
    /**
     * Handle default selection events.
     * @param e The event that occured.
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // A default selection, such as a double-click, is treated like a normal selection.
        widgetSelected(e);
    }

    /**
     * Handle selection events.
     * @param e The event that occured.
     */
    public void widgetSelected(SelectionEvent e)
    {
    	// Reached from the select-all composites. It re-validates but does not call
    	// validateEnableState, since bulk checking does not change which side is enabled.
    	SystemMessage msg = verifyPageContents();
    	if (msg != null)
    	{
    		parentPage.setErrorMessage(msg.getLevelOneText());
    	}
    	else
    	{
    		parentPage.setErrorMessage(null);
    	}

    	parentPage.setValid(msg == null);
    }

    /**
     * Determine if anything changed on the composite.
     * @return True if contents of composite changed; False otherwise.
     */
    public boolean isChanged()
    {
        // Resets the source-scan flag on each call, so isSourceScanOptionSetChanged reports only
        // on the latest call.
        boolean changed = false;
        isSourceScanOptionSetChanged = false;

        // if anything changed
        if ((last_useTSBuildAndLinkOptions != useTSBuildAndLinkOptionsRadioButton.getSelection()) ||
            (last_useCustomBuildAndLinkOptions != useCustomBLRadioButton.getSelection()) ||
            (last_useTSBuildMech != useTSBuildMechRadioButton.getSelection()) ||
            (last_useCustomBuildMech != useCustomBuildMechRadioButton.getSelection()) ||
            (last_useTSEditorOptions != useTSEditorOptionsRadioButton.getSelection()) ||
            (last_useCustomEditorOptions != useCustomEditorOptionsRadioButton.getSelection()) ||
            (last_useTSLoadOptions != useTSLoadOptionsRadioButton.getSelection()) ||
            (last_useCustomLoadOptions != useCustomLoadOptionsRadioButton.getSelection()) ||
            (last_useTSMakeTPFOptions != useTSMakeTPFOptionsRadioButton.getSelection()) ||
            (last_useCustomMakeTPFOptions != useCustomMakeTPFOptionsRadioButton.getSelection()) ||
            (last_useTSMenuOptions != useTSMenuOptionsRadioButton.getSelection()) ||
            (last_useCustomMenuOptions != useCustomMenuOptionsRadioButton.getSelection()) ||
            (last_useCustomSourceScanOptions != useCustomSourceScanOptionsRadioButton.getSelection()) ||
            (last_useTSUserVariables != useTSVariablesRadioButton.getSelection()) ||
            (last_useCustomUserVariables != useCustomTSVariablesRadioButton.getSelection()))
        {
            changed = true;
        }
        
        // A flip of the custom source-scan radio alone also marks the source-scan set as changed.
        if (useCustomSourceScanOptionsRadioButton != null &&
            last_useCustomSourceScanOptions != useCustomSourceScanOptionsRadioButton.getSelection()) {
            isSourceScanOptionSetChanged = true;
        }

        // Checked lists are compared only while their custom side is active and nothing has
        // changed yet. The comparison is by position with equals: last {"A","B"} against checked
        // {"B","A"} differs at index 0 and counts as a change. Differing lengths count as a change
        // without looking at the elements.
        if (!changed && useCustomBLRadioButton.getSelection()) {			
            Object[] checkedItems = allBuildAndLinkOptionsViewer.getCheckedElements();			
            if (last_customBuildAndLinkOptions.length == checkedItems.length) {				
                for (int ix=0; ix < last_customBuildAndLinkOptions.length; ix++) {					
                    if (!(last_customBuildAndLinkOptions[ix].equals(checkedItems[ix]))) {
                        // something has changed so lets store everything
                        saveToLastValues();
                        changed = true;
                        break;
                    }
                }
            } else {
                // size has changed
                changed = true;
            }
        }

        // Same positional comparison for the load options viewer.
        if (!changed && useCustomLoadOptionsRadioButton.getSelection()) {			
            Object[] checkedItems = allLoadOptionsViewer.getCheckedElements();			
            if (last_customLoadOptions.length == checkedItems.length) {				
                for (int ix=0; ix < last_customLoadOptions.length; ix++) {					
                    if (!(last_customLoadOptions[ix].equals(checkedItems[ix]))) {
                        // something has changed so lets store everything
                        saveToLastValues();
                        changed = true;
                        break;
                    }
                }
            } else {
                // size has changed
                changed = true;
            }
        }
        // Same positional comparison for the MakeTPF options viewer.
        if (!changed && useCustomMakeTPFOptionsRadioButton.getSelection()) {			
            Object[] checkedItems = allMakeTPFOptionsViewer.getCheckedElements();			
            if (last_customMakeTPFOptions.length == checkedItems.length) {				
                for (int ix=0; ix < last_customMakeTPFOptions.length; ix++) {					
                    if (!(last_customMakeTPFOptions[ix].equals(checkedItems[ix]))) {
                        // something has changed so lets store everything
                        saveToLastValues();
                        changed = true;
                        break;
                    }
                }
            } else {
                // size has changed
                changed = true;
            }
        } 

        // Only sections switched to custom are compared, and this chain stops at the first combo
        // whose text differs from its snapshot.
        if (!changed) {			
            if (useCustomBuildMechRadioButton.getSelection() && 
                !((last_customBuildMechanism.equals(allBuildMechanismsCombo.getText())))) {
                changed = true;				
            } else if (useCustomEditorOptionsRadioButton.getSelection() && 
                       !(last_customEditorOption.equals(allEditorOptionsCombo.getText()))) {
                changed = true;								
            }else if (useCustomMenuOptionsRadioButton.getSelection() && 
                      !((last_customMenuOptions.equals(allMenuOptionsCombo.getText())))) {
                changed = true;							
            } else if (useCustomSourceScanOptionsRadioButton.getSelection() && 
                       !(last_customSourceScanOptions.equals(allSourceScanOptionsCombo.getText()))) {
                changed = true;		
                // The source-scan flag is raised alongside changed, so callers can react to a new
                // source scan block specifically.
                isSourceScanOptionSetChanged = true;
            } else if (useCustomTSVariablesRadioButton.getSelection() && 
                       !(last_customUserVariables.equals(allTSVariablesCombo.getText()))) {
                changed = true;				
            }
        }
        // Refreshing the snapshot makes isChanged consume the change: a second call with no
        // further edits returns false.
        if (changed) {
            // save everything
            saveToLastValues();
        }

        return changed;
    }

    /**
     * Return the indication of whether or not the selected source scan options is changed.
     * @return True if source scan options is changed; False otherwise.
     */
    public boolean isSourceScanOptionSetChanged() {
        // Meaningful only after isChanged, which recomputes it.
        return isSourceScanOptionSetChanged;
    }
       
    /**
     * Remember the current state of the composite's widgets.
     */
    public void saveToLastValues()
    {
        // save everything
        last_useTSBuildAndLinkOptions = useTSBuildAndLinkOptionsRadioButton.getSelection();
        last_useCustomBuildAndLinkOptions = useCustomBLRadioButton.getSelection();			
        // The checked elements are copied into a new String array, so the snapshot does not follow
        // later check changes. System.arraycopy throws ArrayStoreException if any checked element
        // is not a String.
        last_customBuildAndLinkOptions = new String[allBuildAndLinkOptionsViewer.getCheckedElements().length];			
        System.arraycopy(allBuildAndLinkOptionsViewer.getCheckedElements(), 
                        0, last_customBuildAndLinkOptions, 
                        0, last_customBuildAndLinkOptions.length);

        last_useTSBuildMech = useTSBuildMechRadioButton.getSelection();				
        last_useCustomBuildMech = useCustomBuildMechRadioButton.getSelection();				
        // getText returns "" for an empty combo, so after clear the snapshot texts are empty
        // strings.
        last_customBuildMechanism = allBuildMechanismsCombo.getText();

        last_useTSEditorOptions = useTSEditorOptionsRadioButton.getSelection();	
        last_useCustomEditorOptions = useCustomEditorOptionsRadioButton.getSelection();	
        last_customEditorOption = allEditorOptionsCombo.getText();

        last_useTSLoadOptions = useTSLoadOptionsRadioButton.getSelection();				
        last_useCustomLoadOptions = useCustomLoadOptionsRadioButton.getSelection();				
        last_customLoadOptions = new String[allLoadOptionsViewer.getCheckedElements().length];				
        System.arraycopy(allLoadOptionsViewer.getCheckedElements(), 
                        0, last_customLoadOptions, 
                        0, last_customLoadOptions.length);

        last_useTSMakeTPFOptions = useTSMakeTPFOptionsRadioButton.getSelection();					
        last_useCustomMakeTPFOptions = useCustomMakeTPFOptionsRadioButton.getSelection();					
        last_customMakeTPFOptions = new String[allMakeTPFOptionsViewer.getCheckedElements().length];					
        System.arraycopy(allMakeTPFOptionsViewer.getCheckedElements(), 
                        0, last_customMakeTPFOptions, 
                        0, last_customMakeTPFOptions.length);


        last_useTSMenuOptions = useTSMenuOptionsRadioButton.getSelection();					
        last_useCustomMenuOptions = useCustomMenuOptionsRadioButton.getSelection();					
        last_customMenuOptions = allMenuOptionsCombo.getText();

        last_useTSSourceScanOptions = useTSSourceScanOptionsRadioButton.getSelection();					
        last_useCustomSourceScanOptions = useCustomSourceScanOptionsRadioButton.getSelection();					
        last_customSourceScanOptions = allSourceScanOptionsCombo.getText();

        last_useTSUserVariables = useTSVariablesRadioButton.getSelection();					
        last_useCustomUserVariables = useCustomTSVariablesRadioButton.getSelection();
        last_customUserVariables = allTSVariablesCombo.getText();

    }

    /**
     * Validate the enable/disable state of widgets.
     */
    public void validateEnableState()
    {
        // Each composite is enabled exactly when its radio is selected; because the two radios of
        // a pair are exclusive, one side is on and the other off.
        Util.setEnabledHelper(tsVarsComp, useTSVariablesRadioButton.getSelection(), false);
        Util.setEnabledHelper(tsMenuOptionsComp, useTSMenuOptionsRadioButton.getSelection(), false);
        Util.setEnabledHelper(tsSourceScanOptionsComp, useTSSourceScanOptionsRadioButton.getSelection(), false);
        // The list-based parent sections use the two-argument helper, while the single-value ones
        // pass false as a third argument.
        Util.setEnabledHelper(tsMakeTPFOptionsComp, useTSMakeTPFOptionsRadioButton.getSelection());			
        Util.setEnabledHelper(tsLoadOptionsComp, useTSLoadOptionsRadioButton.getSelection());			
        Util.setEnabledHelper(tsEditorComp, useTSEditorOptionsRadioButton.getSelection(), false);					
        Util.setEnabledHelper(tsBuildMechComp, useTSBuildMechRadioButton.getSelection(), false);				
        Util.setEnabledHelper(tsBuildAndLinkOptionsComp, useTSBuildAndLinkOptionsRadioButton.getSelection());				

        Util.setEnabledHelper(customTSVarsComp, useCustomTSVariablesRadioButton.getSelection());
        Util.setEnabledHelper(customMenuOptionsComp, useCustomMenuOptionsRadioButton.getSelection());
        Util.setEnabledHelper(customSourceScanOptionsComp, useCustomSourceScanOptionsRadioButton.getSelection());			
        Util.setEnabledHelper(customMakeTPFOptionsComp, useCustomMakeTPFOptionsRadioButton.getSelection());			
        Util.setEnabledHelper(customLoadOptionsComp, useCustomLoadOptionsRadioButton.getSelection());			
        Util.setEnabledHelper(customEditorOptionsComp, useCustomEditorOptionsRadioButton.getSelection());					
        Util.setEnabledHelper(customBuildMechComp, useCustomBuildMechRadioButton.getSelection());				
        Util.setEnabledHelper(customBuildAndLinkOptionsComp, useCustomBLRadioButton.getSelection());

        // view buttons
        viewTSBuildAndLinkOptionsButton.setEnabled(useTSBuildAndLinkOptionsRadioButton.getSelection() && tsBuildAndLinkOptionsList.getSelectionCount() == 1);
        viewCustomBuildAndLinkOptionsButton.setEnabled(useCustomBLRadioButton.getSelection() && allBuildAndLinkOptionsViewer.getTable().getSelectionCount() == 1);
        // The select-all composite follows only the custom radio, not the table contents.
        buildAndLinkOptionsSelectAllComp.setEnabled(useCustomBLRadioButton.getSelection());
        viewTSBuildMechanismButton.setEnabled(useTSBuildMechRadioButton.getSelection() && tsBuildMechanismText.getText() != null && tsBuildMechanismText.getText().length() > 0);
        viewCustomBuildMechanismButton.setEnabled(useCustomBuildMechRadioButton.getSelection() && allBuildMechanismsCombo.getSelectionIndex() >= 0);
        viewTSEditorOptionsButton.setEnabled(useTSEditorOptionsRadioButton.getSelection() && tsEditorOptionsText.getText() != null && tsEditorOptionsText.getText().length() > 0);
        viewCustomEditorOptionsButton.setEnabled(useCustomEditorOptionsRadioButton.getSelection() && allEditorOptionsCombo.getSelectionIndex() >= 0);
        viewTSLoadOptionsButton.setEnabled(useTSLoadOptionsRadioButton.getSelection() && tsLoadOptionsList.getSelectionCount() == 1);
        viewCustomLoadOptionsButton.setEnabled(useCustomLoadOptionsRadioButton.getSelection() && allLoadOptionsViewer.getTable().getSelectionCount() == 1);
        loadOptionsSelectAllComp.setEnabled(useCustomLoadOptionsRadioButton.getSelection());
        viewTSMakeTPFOptionsButton.setEnabled(useTSMakeTPFOptionsRadioButton.getSelection() && tsMakeTPFOptionsList.getSelectionCount() == 1);
        viewCustomMakeTPFOptionsButton.setEnabled(useCustomMakeTPFOptionsRadioButton.getSelection() && allMakeTPFOptionsViewer.getTable().getSelectionCount() == 1);
        makeTPFOptionsSelectAllComp.setEnabled(useCustomMakeTPFOptionsRadioButton.getSelection());
        viewTSMenuOptionsButton.setEnabled(useTSMenuOptionsRadioButton.getSelection() && tsMenuOptionsText.getText() != null && tsMenuOptionsText.getText().length() > 0);
        viewCustomMenuOptionsButton.setEnabled(useCustomMenuOptionsRadioButton.getSelection() && allMenuOptionsCombo.getSelectionIndex() >= 0);
        viewTSSourceScanOptionsButton.setEnabled(useTSSourceScanOptionsRadioButton.getSelection() && tsSourceScanOptionsText.getText() != null && tsSourceScanOptionsText.getText().length() > 0);
        viewCustomSourceScanOptionsButton.setEnabled(useCustomSourceScanOptionsRadioButton.getSelection() && allSourceScanOptionsCombo.getSelectionIndex() >= 0);
        viewTSVariablesButton.setEnabled(useTSVariablesRadioButton.getSelection() && tsVariablesText.getText() != null && tsVariablesText.getText().length() > 0);
        viewCustomTSVariablesButton.setEnabled(useCustomTSVariablesRadioButton.getSelection() && allTSVariablesCombo.getSelectionIndex() >= 0);
    }

    /**
     * Checks only the sections switched to custom and stops at the first failure, in section order
     * from build-and-link to target system variables. An empty checked list or a combo without a
     * selection fails. Example: custom editor options with no selection plus custom load options
     * with nothing checked returns the editor message, since editor is checked first. Returns null
     * when nothing fails.
     */
    public SystemMessage verifyPageContents()
    {
    	SystemMessage msg = null;
    	
        if (useCustomBLRadioButton.getSelection()) {
            if (allBuildAndLinkOptionsViewer.getCheckedElements().length == 0) {
            	// getPluginMessage looks the message up by its id; callers show its level-one text
            	// on the page.
            	msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9601");
            }
        } 		
        
        if (msg == null) {
        	if (useCustomBuildMechRadioButton.getSelection()) {
        		if (allBuildMechanismsCombo.getSelectionIndex() < 0) {
        			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9602");
        		}		
            } 	
        }
        
        if (msg == null) {
        	if (useCustomEditorOptionsRadioButton.getSelection()) {
            	if (allEditorOptionsCombo.getSelectionIndex() < 0) {
            		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9603");
            	}			
            } 			
        }
        
        if (msg == null) {
        	if (useCustomLoadOptionsRadioButton.getSelection())  {				
        		if (allLoadOptionsViewer.getCheckedElements().length == 0) {
        			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9604");
        		}			
            }
        }
        
        if (msg == null) {
        	if (useCustomMakeTPFOptionsRadioButton.getSelection()) {				
            	if (allMakeTPFOptionsViewer.getCheckedElements().length == 0) {
            		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9605");
            	}			
            } 		
        }
        
        if (msg == null) {
        	if (useCustomMenuOptionsRadioButton.getSelection()) {				
            	if (allMenuOptionsCombo.getSelectionIndex() < 0) {
            		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9606");
            	}			
            } 			
        }
        
        if (msg == null) {
        	if (useCustomSourceScanOptionsRadioButton.getSelection()) {				
            	if (allSourceScanOptionsCombo.getSelectionIndex() < 0) {
            		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9612");
            	}			
            } 			
        }
        
        if (msg == null) {
        	if (useCustomTSVariablesRadioButton.getSelection())  {				
            	if (allTSVariablesCombo.getSelectionIndex() < 0) {
            		msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9608");
            	}			
            } 			       
        }
        
        return msg;
    }

    /**
     * Return the ID associated with this composite.
     * @return The ID.
     */
    public String getID()
    {
        // Fixed identifier of this composite, independent of any widget state.
        return "com.ibm.tpf.target.systems.overrides";
    }

    /**
     * Return a complete vector of Items to be persisted when this is called.
     * @return The complete vector of Items to be persisted when this is called.
     */	
    public Vector getList(boolean toLoad) 
    {
        // Copying list keeps the eight radio-pair items from piling up in the base vector across
        // calls; the section values are appended after them.
        Vector updatedList = new Vector(list);

        // With toLoad true, every tag is added regardless of the radios: text items carry "" and
        // list items carry the currently checked elements. Otherwise a tag is added only when its
        // custom radio is on. Example: only custom menu options on and toLoad false gives the
        // eight radio items plus one "menu_options" item.
        if (toLoad || useCustomBLRadioButton.getSelection())
        {
            // The array length comes from the checked elements, so an empty check set yields a
            // ListItem over a zero-length array.
            String[] blList = new String[allBuildAndLinkOptionsViewer.getCheckedElements().length];

            if (blList != null && blList.length > 0) 
            {   					
                System.arraycopy(allBuildAndLinkOptionsViewer.getCheckedElements(), 0, blList, 0, blList.length);
            }

            addToList(updatedList, "Building_Block_List", new ListItem(blList));
        }

        int index = -1;
        if (toLoad || useCustomBuildMechRadioButton.getSelection())
        {
          // Expects a selected entry whenever the custom radio is on, which verifyPageContents
          // enforces; an index of -1 would make Combo.getItem throw IllegalArgumentException.
          index = allBuildMechanismsCombo.getSelectionIndex();
          addToList(updatedList, "build_mechanism", new TextItem(toLoad ? "" : allBuildMechanismsCombo.getItem(index)));
        }

        if (toLoad || useCustomEditorOptionsRadioButton.getSelection())
        {
            index = allEditorOptionsCombo.getSelectionIndex();
            addToList(updatedList, "editor_options", new TextItem(toLoad ? "" : allEditorOptionsCombo.getItem(index)));
        }

        if (toLoad || useCustomLoadOptionsRadioButton.getSelection())
        {
            String[] loadOptionsList = new String[allLoadOptionsViewer.getCheckedElements().length];

            if (loadOptionsList != null && loadOptionsList.length > 0) 
            {   					
                System.arraycopy(allLoadOptionsViewer.getCheckedElements(), 0, loadOptionsList, 0, loadOptionsList.length);
            }

            addToList(updatedList, "load_options", new ListItem(loadOptionsList));
        }

        if (toLoad || useCustomMakeTPFOptionsRadioButton.getSelection())
        {
            String[] maketpfOptionsList = new String[allMakeTPFOptionsViewer.getCheckedElements().length];

            if (maketpfOptionsList != null && maketpfOptionsList.length > 0) 
            {   					
                System.arraycopy(allMakeTPFOptionsViewer.getCheckedElements(), 0, maketpfOptionsList, 0, maketpfOptionsList.length);
            }

            addToList(updatedList, "maketpf_options", new ListItem(maketpfOptionsList));
        }

        if (toLoad || useCustomMenuOptionsRadioButton.getSelection())
        {
            index = allMenuOptionsCombo.getSelectionIndex();
            addToList(updatedList, "menu_options", new TextItem(toLoad ? "" : allMenuOptionsCombo.getItem(index)));
        }
        
        if (toLoad || useCustomSourceScanOptionsRadioButton.getSelection())
        {
            index = allSourceScanOptionsCombo.getSelectionIndex();
            addToList(updatedList, "sourcescan_options", new TextItem(toLoad ? "" : allSourceScanOptionsCombo.getItem(index)));
        }
        
        if (toLoad || useCustomTSVariablesRadioButton.getSelection())   
        {
            index = allTSVariablesCombo.getSelectionIndex();
            addToList(updatedList, 
                      "target_system_variables", 
                      new TextItem(toLoad ? "" : allTSVariablesCombo.getItem(index)));
        }

        return updatedList;
    }

    /**
     * Handle the load from a persisted list.
     * @param persistableItemList The list to load from.
     */
    private void loadFromList(Vector persistableItemList) 
    {
        // Applies persisted values by tag onto the custom widgets. Tags it does not know,
        // including the radio-pair tags, are ignored, and null items are skipped.
        Iterator iter = persistableItemList.iterator();
        while (iter.hasNext()) 
        {
            Item element = (Item)iter.next();
            if (element != null) 
            {
                String tag = element.getName();
                if (tag.equals("Building_Block_List")) 
                {
                    // The object is cast according to the tag, so an Item whose object type does
                    // not match its tag throws ClassCastException.
                    ListItem blList = (ListItem)element.getObj();
                    if (blList != null)
                    {
                        // setCheckedElements checks only elements present in the viewer, so a
                        // persisted option that no longer exists is dropped without notice.
                        allBuildAndLinkOptionsViewer.setCheckedElements(blList.getItems());
                    }
                } 
                else 
                if (tag.equals("build_mechanism")) 
                {
                    TextItem text = (TextItem)element.getObj();
                    // The helper picks the combo entry for the persisted name; load has already
                    // selected index 0 before this runs.
                    TargetSystemUtil.selectBuildingBlockInCombo(allBuildMechanismsCombo, text.getText());
                } 
                else 
                if (tag.equals("editor_options")) 
                {
                    TextItem text = (TextItem)element.getObj();
                   	TargetSystemUtil.selectBuildingBlockInCombo(allEditorOptionsCombo, text.getText());
                } 
                else 
                if (tag.equals("load_options")) 
                {
                    ListItem loadOptionsList = (ListItem)element.getObj();
                    if (loadOptionsList != null)
                    {
                        allLoadOptionsViewer.setCheckedElements(loadOptionsList.getItems());
                    }
                } 
                else 
                if (tag.equals("maketpf_options")) 
                {
                    ListItem maketpfOptionsList = (ListItem)element.getObj();
                    if (maketpfOptionsList != null)
                    {
                        allMakeTPFOptionsViewer.setCheckedElements(maketpfOptionsList.getItems());
                    }
                } 
                else
                if (tag.equals("menu_options")) 
                {
                    TextItem text = (TextItem)element.getObj();
                    TargetSystemUtil.selectBuildingBlockInCombo(allMenuOptionsCombo, text.getText());
                }
                else   
                if (tag.equals("sourcescan_options")) 
                {
                    TextItem text = (TextItem)element.getObj();
                    TargetSystemUtil.selectBuildingBlockInCombo(allSourceScanOptionsCombo, text.getText());
                }		
                else   				      			  			
                if (tag.equals("target_system_variables")) 
                {
                    TextItem text = (TextItem)element.getObj();
                    TargetSystemUtil.selectBuildingBlockInCombo(allTSVariablesCombo, text.getText());
                }
                else
                if (tag.equals("remote_working_directory")) 
                {
                    TextItem text = (TextItem)element.getObj();
                    // The remote working directory is the only non-option value restored here, and
                    // it overrides the value load set from the target system.
                    remoteWorkingDirectory.setText(text.getText());
                } 
            }	  		
        }
    }

    /**
     * Return a complete vector of Items to be persisted when this is called.
     * @return The complete vector of Items to be persisted when this is called.
     */	
    public Vector getList() 
    {		
        // Returns the live base vector, not a copy, so changes made by the caller also show up in
        // later getList(boolean) results.
        return list;
    }

    /**
     * Add an item to a Vector.
     * @param persistList The list into which the item is inserted.
     * @param tag The tag associated with this item.
     * @param obj The object to be included in the item.
     */
    private void addToList(Vector persistList, String tag ,Object obj) 
    {	
        // add the item		
        Item item = new Item(tag, obj);				
        // Appends without checking for an existing tag, so a tag added twice stays duplicated.
        persistList.addElement(item);			
    }

    /**
     * Return the main composite.
     * @return The main composite.
     */
    public Composite getMainComposite() 
    {
        return mainComposite;
    }

    public boolean isLoaded() 
    {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) 
    {
        // The only way isLoaded changes; load relies on the caller to set it after a load.
        isLoaded = loaded;
    }

    public void setEnabled(boolean enabled) 
    {
        // Disabling reaches the whole widget tree. When enabling, validateEnableState then
        // switches off each side whose radio is not selected, so both sides of a pair are never
        // left active together.
        Util.setEnabledHelper(mainComposite, enabled, false);
        if (enabled)
        {
            validateEnableState();					
        }

    }

    /**
     * Load the data on this composite from an Object.
     * @param tsObj The Object associated with this composite.
     * @param persistableItemList A Vector containing items that were persisted.
     */
    public void load(ITargetSystemObject tsObj, Vector persistableItemList) 
    {	
        // Does nothing once setLoaded(true) has been called, or when tsObj is null; load itself
        // never sets the flag.
        if (!isLoaded && tsObj != null)
        {	
            // Any other ITargetSystemObject skips filling the widgets but still gets the persisted
            // values and the snapshot.
            if (tsObj instanceof TargetSystemObject)
            {
                TargetSystemObject targetSys = (TargetSystemObject)tsObj;
                
                ipAddressText.setText(targetSys.getIpAddress());
                systemLevelText.setText(targetSys.getSystemLevel());
                putLevelText.setText(targetSys.getPutLevel());

                // The parent-side widgets show the target system's own blocks, while the
                // custom-side widgets list all blocks held by the TargetSystemsManager singleton.
                TargetSystemUtil.fillBuildingBlockListBox(
                			targetSys.getBuildAndLinkBB(), tsBuildAndLinkOptionsList);
                TargetSystemUtil.fillBuildingBlockCheckBoxList(
                			TargetSystemsManager.getInstance().getBuildAndLinkOptions(), 
                			allBuildAndLinkOptionsViewer);
                
                TargetSystemUtil.setBuildingBlockNameInTextBox(
                			tsBuildMechanismText, targetSys.getBuildMechanismBB());
                TargetSystemUtil.fillBuildingBlockCombo(
                			TargetSystemsManager.getInstance().getBuildMechanisms(), 
                			allBuildMechanismsCombo);
                // Index 0 gives each custom combo a default selection, so the custom radio
                // validates at once. On an empty combo, select(0) has no effect and the index
                // stays -1.
                allBuildMechanismsCombo.select(0);
                
                TargetSystemUtil.setBuildingBlockNameInTextBox(
                			tsEditorOptionsText, targetSys.getEditorOptionsBB());
                TargetSystemUtil.fillBuildingBlockCombo(
                			TargetSystemsManager.getInstance().getEditorOptions(), 
                			allEditorOptionsCombo);
                allEditorOptionsCombo.select(0);

                TargetSystemUtil.fillBuildingBlockListBox(
                			targetSys.getLoadOptionsBB(), tsLoadOptionsList);
                TargetSystemUtil.fillBuildingBlockCheckBoxList(
                			TargetSystemsManager.getInstance().getLoadOptions(), 
                			allLoadOptionsViewer);
                
                TargetSystemUtil.fillBuildingBlockListBox(
                			targetSys.getMakeTPFOptionsBB(), tsMakeTPFOptionsList);
                TargetSystemUtil.fillBuildingBlockCheckBoxList(
                			TargetSystemsManager.getInstance().getMaketpfOptions(), 
                			allMakeTPFOptionsViewer);

                TargetSystemUtil.setBuildingBlockNameInTextBox(
                			tsMenuOptionsText, targetSys.getMenuOptionsBB());
                TargetSystemUtil.fillBuildingBlockCombo(
                			TargetSystemsManager.getInstance().getMenuOptions(), 
                			allMenuOptionsCombo);
                allMenuOptionsCombo.select(0);
                
                TargetSystemUtil.setBuildingBlockNameInTextBox(
                			tsSourceScanOptionsText, targetSys.getSourceScanOptionsBB());
                TargetSystemUtil.fillBuildingBlockCombo(
                			TargetSystemsManager.getInstance().getSourceScanOptions(), 
                			allSourceScanOptionsCombo);
                allSourceScanOptionsCombo.select(0);

                TargetSystemUtil.setBuildingBlockNameInTextBox(
                			tsVariablesText, targetSys.getTargetSystemVarsBB());
                TargetSystemUtil.fillBuildingBlockCombo(
                		TargetSystemsManager.getInstance().getTargetSystemVariables(), 
                		allTSVariablesCombo);
                allTSVariablesCombo.select(0);     
                
                // A null remote working directory is shown as "build".
                if (targetSys.getRemoteWorkingDirectory() != null)
                {
                    remoteWorkingDirectory.setText(targetSys.getRemoteWorkingDirectory());
                }
                else
                {
                    remoteWorkingDirectory.setText("build");
                }
            }

            // Persisted items come after the defaults so they override them. The snapshot taken
            // last makes isChanged return false until the user edits something.
            loadFromList(persistableItemList);
            saveToLastValues();			
        }
    }


    public void checkStateChanged(CheckStateChangedEvent event) 
    { 
        // The element is the toggled row, and the source is the viewer that fired the event.
        Object element = event.getElement(); 
        Object source = event.getSource(); 
        if (source instanceof CheckboxTableViewer)			
        {	 			 
            // Any other viewer source keeps isEnabled true, so only the three known viewers can be
            // reverted.
            boolean isEnabled = true;
            if (source == allBuildAndLinkOptionsViewer)
            {
                if (!useCustomBLRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == allLoadOptionsViewer)
            {
                if (!useCustomLoadOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == allMakeTPFOptionsViewer)
            {
                if (!useCustomMakeTPFOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            } 			  			   
            // A toggle on the disabled side is undone by reading the new state and setting its
            // opposite: a row that was just checked reads true and is set back to false.
            if (!isEnabled)        			
            {				
                // revert the check state change
                boolean changedStatus = ((CheckboxTableViewer)source).getChecked(element);
                ((CheckboxTableViewer)source).setChecked(element, !changedStatus);			
            }		
        }
    	// The page is re-validated after every toggle, including reverted ones, since checking or
    	// unchecking the last box clears or raises the empty-list error.
    	SystemMessage msg = verifyPageContents();
    	if (msg != null)
    	{
    		parentPage.setErrorMessage(msg.getLevelOneText());
    	}
    	else
    	{
    		parentPage.setErrorMessage(null);
    	}

    	parentPage.setValid(msg == null);
    }

    /**
     * Clear the contents of the composite.
     */
    public void clear() {
        // reset everything
        tsBuildAndLinkOptionsList.removeAll();
        // Empties all lists, tables and combos and puts every pair back on the parent side; the
        // information fields and the remote working directory keep their text.
        allBuildAndLinkOptionsViewer.getTable().removeAll();
        useTSBuildAndLinkOptionsRadioButton.setSelection(true);
        useCustomBLRadioButton.setSelection(false);

        tsBuildMechanismText.setText("");
        allBuildMechanismsCombo.removeAll();
        useTSBuildMechRadioButton.setSelection(true);
        useCustomBuildMechRadioButton.setSelection(false);					

        tsEditorOptionsText.setText("");
        allEditorOptionsCombo.removeAll();
        useTSEditorOptionsRadioButton.setSelection(true);
        useCustomEditorOptionsRadioButton.setSelection(false);					

        tsLoadOptionsList.removeAll();
        allLoadOptionsViewer.getTable().removeAll();
        useTSLoadOptionsRadioButton.setSelection(true);
        useCustomLoadOptionsRadioButton.setSelection(false);				

        tsMakeTPFOptionsList.removeAll();
        allMakeTPFOptionsViewer.getTable().removeAll();
        useTSMakeTPFOptionsRadioButton.setSelection(true);
        useCustomMakeTPFOptionsRadioButton.setSelection(false);					

        tsMenuOptionsText.setText("");
        allMenuOptionsCombo.removeAll();
        useTSMenuOptionsRadioButton.setSelection(true);
        useCustomMenuOptionsRadioButton.setSelection(false);				

        tsSourceScanOptionsText.setText("");
        allSourceScanOptionsCombo.removeAll();
        useTSSourceScanOptionsRadioButton.setSelection(true);
        useCustomSourceScanOptionsRadioButton.setSelection(false);				

        tsVariablesText.setText("");
        allTSVariablesCombo.removeAll();
        useTSVariablesRadioButton.setSelection(true);
        useCustomTSVariablesRadioButton.setSelection(false);										

        // Snapshot of the cleared state, with empty checked arrays and empty combo texts, so
        // isChanged compares against nothing selected.
        saveToLastValues();			
    }

    /**
     * Reloads the build-and-link options after a new build-and-link option is added.
     */
    private void reloadBuildAndLinkOptionsAfterAdd()
    {
        // Checks are captured before the refill and reapplied after it, and options missing from
        // the refreshed list stay unchecked. The list comes from the parent page's associated
        // manager, not the singleton used by load.
        Object[] checkedItems = allBuildAndLinkOptionsViewer.getCheckedElements();
        TargetSystemUtil.fillBuildingBlockCheckBoxList(
        		parentPage.getAssociatedTargetSystemsManager().getBuildAndLinkOptions(),
                					allBuildAndLinkOptionsViewer);
        allBuildAndLinkOptionsViewer.setCheckedElements(checkedItems);
    }

    /**
     * Reloads the build mechanisms after a new build mechanism is added.
     */
    private void reloadBuildMechanismAfterAdd()
    {
        // Items and text are captured before the refill so the newly added block can be found and
        // selected. Example: old items {A, B} with B shown, refreshed to {A, B, C}: findNewItem
        // returns C and C is shown. If nothing was added, B is restored.
        Vector existingItems = new Vector(Arrays.asList(allBuildMechanismsCombo.getItems()));
        String selectedItem = allBuildMechanismsCombo.getText();
        TargetSystemUtil.fillBuildingBlockCombo(
        		parentPage.getAssociatedTargetSystemsManager().getBuildMechanisms(), 
                allBuildMechanismsCombo);
        Vector newItems = new Vector(Arrays.asList(allBuildMechanismsCombo.getItems()));
        String newItemToSelect = findNewItem(newItems, existingItems);
        allBuildMechanismsCombo.setText(newItemToSelect == null? selectedItem:newItemToSelect);
    }

    /**
     * Reloads the editor options after a new editor option is added.
     */
    private void reloadEditorOptionsAfterAdd()
    {
        // Same capture, refill and reselect sequence as reloadBuildMechanismAfterAdd, applied to
        // the editor options combo.
        Vector existingItems = new Vector(Arrays.asList(allEditorOptionsCombo.getItems()));
        String selectedItem = allEditorOptionsCombo.getText();
        TargetSystemUtil.fillBuildingBlockCombo(
        		parentPage.getAssociatedTargetSystemsManager().getEditorOptions(), 
                allEditorOptionsCombo);
        Vector newItems = new Vector(Arrays.asList(allEditorOptionsCombo.getItems()));
        String newItemToSelect = findNewItem(newItems, existingItems);
        allEditorOptionsCombo.setText(newItemToSelect == null? selectedItem:newItemToSelect);
    }

    /**
     * Reloads the load options list after a new item is added.
     */
    private void reloadLoadOptionsAfterAdd()
    {
        // Same capture-and-reapply of checks as the build-and-link reload, for the load options
        // viewer.
        Object[] checkedItems = allLoadOptionsViewer.getCheckedElements();
        TargetSystemUtil.fillBuildingBlockCheckBoxList(
        		parentPage.getAssociatedTargetSystemsManager().getLoadOptions(), 
                allLoadOptionsViewer);
        allLoadOptionsViewer.setCheckedElements(checkedItems);
    }

    /**
     * Reloads the MakeTPF options list after a new item is added.
     */
    private void reloadMakeTPFOptionsAfterAdd()
    {
        // Same capture-and-reapply of checks, for the MakeTPF options viewer.
        Object[] checkedItems = allMakeTPFOptionsViewer.getCheckedElements();
        TargetSystemUtil.fillBuildingBlockCheckBoxList(
        		parentPage.getAssociatedTargetSystemsManager().getMaketpfOptions(), 
        		allMakeTPFOptionsViewer);
        allMakeTPFOptionsViewer.setCheckedElements(checkedItems);
    }
    
    /**
     * Reloads the Menu options list after a new item is added.
     */
    private void reloadMenuOptionsAfterAdd()
    {
        // Same capture, refill and reselect sequence, for the menu options combo.
        Vector existingItems = new Vector(Arrays.asList(allMenuOptionsCombo.getItems()));
        String selectedItem = allMenuOptionsCombo.getText();
        TargetSystemUtil.fillBuildingBlockCombo(
        		parentPage.getAssociatedTargetSystemsManager().getMenuOptions(), 
                allMenuOptionsCombo);
        Vector newItems = new Vector(Arrays.asList(allMenuOptionsCombo.getItems()));
        String newItemToSelect = findNewItem(newItems, existingItems);
        allMenuOptionsCombo.setText(newItemToSelect == null? selectedItem:newItemToSelect);
    }

    /**
     * Reloads the SourceScan options list after a new item is added.
     */
    private void reloadSourceScanOptionsAfterAdd()
    {
        // Same capture, refill and reselect sequence, for the source scan options combo.
        Vector existingItems = new Vector(Arrays.asList(allSourceScanOptionsCombo.getItems()));
        String selectedItem = allSourceScanOptionsCombo.getText();
        TargetSystemUtil.fillBuildingBlockCombo(
                        parentPage.getAssociatedTargetSystemsManager().getSourceScanOptions(), 
                        allSourceScanOptionsCombo);
        Vector newItems = new Vector(Arrays.asList(allSourceScanOptionsCombo.getItems()));
        String newItemToSelect = findNewItem(newItems, existingItems);
        allSourceScanOptionsCombo.setText(newItemToSelect == null? selectedItem:newItemToSelect);
    }

    /**
     * Reloads the target system variables list after a new item is added.
     */
    private void reloadTargetSystemVariablesAfterAdd()
    {
        // Same capture, refill and reselect sequence, for the target system variables combo.
        Vector existingItems = new Vector(Arrays.asList(allTSVariablesCombo.getItems()));
        String selectedItem = allTSVariablesCombo.getText();
        TargetSystemUtil.fillBuildingBlockCombo(
                        parentPage.getAssociatedTargetSystemsManager().getTargetSystemVariables(), 
                        allTSVariablesCombo);
        Vector newItems = new Vector(Arrays.asList(allTSVariablesCombo.getItems()));
        String newItemToSelect = findNewItem(newItems, existingItems);
        allTSVariablesCombo.setText(newItemToSelect == null? selectedItem:newItemToSelect);
    }
    
    /**
     * Finds one new item between the two lists.
     * 
     * @param newItems
     * @param oldItems
     * @return  The new item which is in newItems but not in oldItems. If no such item found, return null.
     */
    private String findNewItem(Vector newItems, Vector oldItems)
    {
        // Walks newItems in order and returns the first string that oldItems does not contain by
        // equals. An empty newItems, or one that is a subset of oldItems, gives null. Only one new
        // item is reported even if several were added. Example: new {A, C, D} against old {A}
        // returns C.
        Iterator iter = newItems.iterator();
        String newItem;
        while (iter.hasNext())
        {
            newItem = (String) iter.next();
            if (!oldItems.contains(newItem))
            {
                return newItem;
            }
        }
        
        return null;
    }
    
    /**
     * Checks if has any override options.
     * 
     * @return  True if has any override options. False otherwise.
     */
    public boolean hasOverrideOptions()
    {
        // True as soon as any section uses its custom radio; false only when every section
        // inherits.
        if (useCustomBLRadioButton.getSelection() ||
            useCustomBuildMechRadioButton.getSelection() ||
            useCustomEditorOptionsRadioButton.getSelection() ||
            useCustomLoadOptionsRadioButton.getSelection() ||
            useCustomLoadOptionsRadioButton.getSelection() ||
            useCustomMakeTPFOptionsRadioButton.getSelection() ||
            useCustomMenuOptionsRadioButton.getSelection() ||
            useCustomSourceScanOptionsRadioButton.getSelection() ||
            useCustomTSVariablesRadioButton.getSelection()
        	)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Reset all the settings to the initial state.
     */
    public void reset()
    {
        // Moves every pair back to the parent side without touching list, table or combo contents
        // or the last_ snapshot. isChanged afterwards reports the radio flips, and switching back
        // to custom still finds the earlier choices.
        useTSBuildAndLinkOptionsRadioButton.setSelection(true);
        useCustomBLRadioButton.setSelection(false);
        
        useTSBuildMechRadioButton.setSelection(true);
        useCustomBuildMechRadioButton.setSelection(false);
        
        useTSEditorOptionsRadioButton.setSelection(true);
        useCustomEditorOptionsRadioButton.setSelection(false);
        
        useTSLoadOptionsRadioButton.setSelection(true);
        useCustomLoadOptionsRadioButton.setSelection(false);
        
        useTSMakeTPFOptionsRadioButton.setSelection(true);
        useCustomMakeTPFOptionsRadioButton.setSelection(false);
        
        useTSMenuOptionsRadioButton.setSelection(true);
        useCustomMenuOptionsRadioButton.setSelection(false);
        
        useTSSourceScanOptionsRadioButton.setSelection(true);
        useCustomSourceScanOptionsRadioButton.setSelection(false);
        
        useTSVariablesRadioButton.setSelection(true);
        useCustomTSVariablesRadioButton.setSelection(false);
        
        // Called directly because setSelection sends no selection events, so handleSelection would
        // not run to re-enable the parent sides.
        validateEnableState();
    }
    
    /**
     * Preprocess the event before handling it.
     * 
     * @param source The widget which generates the event to be handled.
     * @return  True if the preprocessing does not discard the rest of event handling. False otherwise.
     */
    private boolean preProcess(Widget source)
    {
        // Applies only to the three checkbox tables and the three parent-side lists; buttons,
        // combos and any other table or list pass unchanged.
        boolean isEnabled = true;
        
        if (source instanceof Table)
        {
            if (source == allBuildAndLinkOptionsViewer.getTable())
            {
                if (!useCustomBLRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == allLoadOptionsViewer.getTable())
            {
                if (!useCustomLoadOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == allMakeTPFOptionsViewer.getTable())
            {
                if (!useCustomMakeTPFOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            } 	
            
            // A row selected while the table's custom side is off is deselected, and the event
            // stops there, so the view button stays disabled. Example: clicking a load option row
            // while the parent load radio is selected clears that row and returns false.
            if (!isEnabled)        			
            {				
                // disable any selections
                ((Table)source).deselectAll();
                
                return false;
            }
        }
        else if (source instanceof List)
        {
            if (source == tsBuildAndLinkOptionsList)
            {
                if (!useTSBuildAndLinkOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == tsLoadOptionsList)
            {
                if (!useTSLoadOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            }
            else if (source == tsMakeTPFOptionsList)
            {
                if (!useTSMakeTPFOptionsRadioButton.getSelection())
                {
                    isEnabled = false;
                }
            } 	
            
            // The same rule for the parent-side lists when their parent radio is off.
            if (!isEnabled)        			
            {				
                // disable any selections
                ((List)source).deselectAll();
                
                return false;
            }
        }
        
        return true;        
    }
}
