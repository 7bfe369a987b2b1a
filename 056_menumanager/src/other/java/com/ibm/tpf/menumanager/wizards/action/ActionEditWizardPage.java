/*
 * Builds a wizard page for editing one menu action: its name, comment, storage file, command,
 * iAction reference, run options, clear-console mode, file types and overridden actions. The
 * constructor takes the item and the plugin's id maps. createControl lays the controls out
 * directly on the parent, and initActionFields loads the item's public fields into them. The page
 * is its own selection and modify listener, and each relevant change ends in validatePage, which
 * sets the error message and page completeness. Callers read the edited values through the getters
 * after createControl has run.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.StorageOptionsComposite;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.ScriptSettingsDialog;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.OverrideItem;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.providers.TableContentProvider;
import com.ibm.tpf.menumanager.providers.TableLabelProvider;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.menumanager.wizards.general.FileTypeWizard;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Wizard page for editing the properties of an action
 * 
 */

public class ActionEditWizardPage
    extends WizardPage
    implements IValidator, SelectionListener, ModifyListener {

	/**
	 * These labels are read once, when the class is initialized, and every instance shares them.
	 */
	private static final String S_USE_PREFERENCE_RADIO = 
	        ActionWizardResources.getString
		("ActionEditWizardPage.useDefaultClearRadio"); //$NON-NLS-1$

    private static final String S_USE_CUSTOM_RADIO = 
            ActionWizardResources.getString
		("ActionEditWizardPage.useCustomClearRadio"); //$NON-NLS-1$

	private static final String  S_CLEAR_CONSOLE_GROUP = 
	        ActionWizardResources.getString
		("ActionEditWizardPage.clearConsoleGroup"); //$NON-NLS-1$

    /**
     * selectAllComp2 belongs to the override table and gets no listener. selectAllComp belongs to
     * the file-type table, and widgetSelected watches its two buttons.
     */
    private SelectAllComposite selectAllComp2;

	private SelectAllComposite selectAllComp;

	Label nameLabel;
	Text actionName;
	Label commentLabel;
	Text comment;

	/**
	 * The storage composite receives this page and the action type, and takes part in
	 * validatePage.
	 */
	StorageOptionsComposite storage;

	Button browse2;
	Button browseUserExit;

		Label actionProperty;
		Button showGenericCheckbox;
		Button collectNamesCheckbox;
		
		Button remoteCommandCheckbox;
		Button eventsFileCheckbox;
		Text eventsFile;
		Button userExitCheckbox;
		Text userExit;
		Button lengthLimitCheckbox;
		Text lengthLimit;
		
		Button scriptConfig;

			Button addFileTypes;

	Label commandLabel;
	Text command;
		Button browseCommand;
		Button subVariables;
	Label fileTypesLabel;
	Table availFileTypes;
	/**
	 * These are the rows of availFileTypes in creation order. setFileTypes builds them, and the
	 * validator and getters read them.
	 */
	TableItem[] fileTypes;
	
		Label separator;

	Label overrideActionLabel;
	Text overridingAction;
	Button detailsAction;
	Label overrideOption;
	/**
	 * Each row's data is a TableElement holding an id and an ActionItem. The checked rows become
	 * getOverride's result.
	 */
	TableViewer availActions;
	TableColumn action;
	TableColumn location;

	TableElement root;
	/**
	 * Only its size is read, to decide whether selectAllComp2 starts enabled.
	 */
	Vector availActList;
	
	// id of the action item that is being edited or added
	String id;
	
	Button usePreferenceRadio;
	Button useCustomRadio;
	
	/**
	 * This is the action type number, compared with idToActionType values. A value of 1 hides the
	 * command options, and a value of 2 requires a checked file type.
	 */
	int selection;
	/**
	 * When false, every input is disabled and the page never completes.
	 */
	boolean edit;
	ActionItem item;
	/**
	 * The three maps are fetched once in the constructor. They map an id to its ActionItem, an id
	 * to an Integer type, and an id to the id of the action overriding it.
	 */
	HashMap idToAction;
	HashMap idToActionType;
	HashMap idToOverridenId;
	/**
	 * This is set by initActionFields only when another action overrides this one. The details
	 * button opens it.
	 */
	String overridingid;
	
	// command
	Command commandInfo;

    private Button useIActionRef, applyButton;    
    private Combo actionCombo;
    private Button clearConsoleCheckbox;
    private int applyAll = -1;

    /**
     * Shows the inverse of the separate-thread flag. It is locked while an iAction is referenced.
     */
    Button guiThreadCheckbox;
    
	/**
	 * Creates the page with the given name.
	*/
	public ActionEditWizardPage(String pageName) {
		super(pageName);
	}
	
	/*
	 * Creates the page for the given action item and its id
	 */
	public ActionEditWizardPage(String pageName, String title, ImageDescriptor titleImage, int selection, ActionItem item, String id, boolean edit) {
		super(pageName, title, titleImage);
		this.selection = selection;
		this.edit = edit;
		this.item = item;
		MenuAccessInterface iface =
			MenuManagerPlugin.getInterface();
		this.idToAction = iface.getIdToActionMap();
		this.idToActionType = iface.getIdToActionTypeMap();
		this.id = id;
		this.idToOverridenId = iface.getIdToOverridenId();
		// item must be non-null because its command field is read here.
		commandInfo = item.command;
	}
	
	/**
	 * Creates the controls for editing an action
	 * 
	 * @param parent -  parent of the resources
	 */
	public void createControl(Composite parent) {
		// The parent itself becomes the page control, and its layout is replaced by a three-column
		// grid, so there is no scrolling wrapper.
		setControl(parent);
		
		// main layout
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		parent.setLayout(layout);
		
		// The help context is attached to the whole shell.
		WorkbenchHelp.setHelp(getShell(), CommonResources.getHelpResourceString("editsimpleaction")); //$NON-NLS-1$
				
		// left area of wizard page is composed of name, comment, and storage option
		Composite leftComp = new Composite(parent, SWT.NONE);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		leftComp.setLayoutData(grid_data);
		layout = new GridLayout();
		layout.numColumns = 4;
		leftComp.setLayout(layout);
		
		separator = new Label(parent, SWT.SEPARATOR|SWT.VERTICAL);
		// The separator fills the middle column vertically, between the left and right halves.
		grid_data = new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_CENTER);
		separator.setLayoutData(grid_data);
		
		// right are of the page is composed of command, filetypes, remote command, and overriding
		// action
		Composite rightComp = new Composite(parent, SWT.NONE);
		grid_data = new GridData(GridData.FILL_BOTH);
		rightComp.setLayoutData(grid_data);
		layout = new GridLayout();
		layout.numColumns = 4;
		rightComp.setLayout(layout);
				
		// The left half is built first. Both halves must exist before initActionFields, because
		// its setText calls fire modifyText and validatePage reads widgets from both sides.
		createLeftComposite(leftComp);
		
		createRightComposite(rightComp);
		
		// disable these buttons
		eventsFile.setEnabled(false);
		// These start disabled. initActionFields and the checkbox handlers enable them when their
		// box is checked.
		browse2.setEnabled(false);
		userExit.setEnabled(false);
		lengthLimit.setEnabled(false);
		
		// if no available file types then disable the select all or deselect all menu items
		if (fileTypes != null && fileTypes.length == 0 || fileTypes == null)
			selectAllComp.setEnabled(false);
		// if no override actions available than disable the select all and deselect all options
		if ((availActList != null && availActList.size() == 0)||(availActList == null))
			selectAllComp2.setEnabled(false);
		
		// Must follow both layout calls, and must precede the selection-1 hiding below so the
		// hidden widgets still carry the item's values.
		initActionFields();
		
		// if it is one of the general types of actions
		if (selection == 1) {
			// Hiding does not clear these widgets, so their getters still return the values loaded
			// from the item.
			collectNamesCheckbox.setVisible(false);
			remoteCommandCheckbox.setVisible(false);
			scriptConfig.setVisible(false);
			eventsFileCheckbox.setVisible(false);
			userExitCheckbox.setVisible(false);
			browseUserExit.setVisible(false);
			lengthLimitCheckbox.setVisible(false);
			addFileTypes.setVisible(false);
			eventsFile.setVisible(false);
			browse2.setVisible(false);
			userExit.setVisible(false);
			lengthLimit.setVisible(false);
			fileTypesLabel.setVisible(false);
			availFileTypes.setVisible(false);
			selectAllComp.setVisible(false);
		}
		// With no substitution engines, the variables button stays disabled.
		if (MenuManagerPlugin.getDefault().getManager().getEngineMap().size() == 0)
			subVariables.setEnabled(false);
		
		actionName.setFocus();
		// The page starts complete only if the loaded values already pass validation.
		setPageComplete(validatePage() && storage.validatePage());
		// The details button creates this page with edit false, giving a read-only view that can't
		// be finished.
		if (!edit) {
			disableAll();
			setPageComplete(false);
		}
		Dialog.applyDialogFont(parent);
	}
	
    /**
     * Builds the right half on a four-column grid in this order: the overriding-action row, the
     * command row with browse and variables buttons, a three-column block of run options, the
     * clear-console group, and the file-type table with its select-all and add buttons.
     */
    private void createRightComposite(Composite rightComp) {
        overrideActionLabel = new Label(rightComp, SWT.NONE);
		overrideActionLabel.setText(ActionWizardResources.getString("ActionEditWizardPage.OVERRIDING_LABEL")); //$NON-NLS-1$

		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		overrideActionLabel.setLayoutData(grid_data);

		// The field spans three columns, so the details button completes the row of four.
		overridingAction = CommonControls.createTextField(rightComp, 3);
		((GridData)overridingAction.getLayoutData()).widthHint = 225;
		
		detailsAction = new Button(rightComp, SWT.PUSH);
		detailsAction.setText(ActionWizardResources.getString("ActionEditWizardPage.DETAILS_BUTTON_LABEL")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.widthHint = 70;
		grid_data.heightHint = 24;
		detailsAction.setLayoutData(grid_data);
		detailsAction.addSelectionListener(this);

		commandLabel = new Label(rightComp, SWT.NONE);
		commandLabel.setText(ActionWizardResources.getString("ActionEditWizardPage.COMMAND_LABEL")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		commandLabel.setLayoutData(grid_data);
		
		command = CommonControls.createTextField(rightComp, 4);
		command.addModifyListener(this);
		
		browseCommand = new Button(rightComp, SWT.PUSH);
		browseCommand.setText(ActionWizardResources.getString("ActionEditWizardPage.BROWSECOMMAND_BUTTON_LABEL")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		browseCommand.setLayoutData(grid_data);
		browseCommand.addSelectionListener(this);
		
		subVariables = new Button(rightComp, SWT.PUSH);
		subVariables.setText(IStringConstants.VARIABLES_BUTTON_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		subVariables.setLayoutData(grid_data);
		subVariables.addSelectionListener(this);

		// Four blank labels fill one whole grid row as vertical space.
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		// action property label
		// action property options
		
		Composite checkBoxComp = new Composite(rightComp, SWT.NONE);
		// Rows in this block are checkbox, field, button. Options without a field span all three
		// columns.
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		checkBoxComp.setLayout(layout);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 4;
		checkBoxComp.setLayoutData(grid_data);
		
		actionProperty = new Label(checkBoxComp, SWT.NONE);
		actionProperty.setText(IStringConstants.ACTIONPROP_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		actionProperty.setLayoutData(grid_data);
		
		showGenericCheckbox = new Button(checkBoxComp, SWT.CHECK);
		showGenericCheckbox.setText(IStringConstants.GENERICMENU_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		showGenericCheckbox.setLayoutData(grid_data);
		
		collectNamesCheckbox = new Button(checkBoxComp, SWT.CHECK);
		collectNamesCheckbox.setText(IStringConstants.COLLECTNAMES_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		collectNamesCheckbox.setLayoutData(grid_data);
		
        guiThreadCheckbox = new Button(checkBoxComp, SWT.CHECK);
        guiThreadCheckbox.setText(IStringConstants.GUI_THREAD_CHECKBOX_LABEL);
        grid_data = new GridData();
        grid_data.horizontalSpan = 3;
        grid_data.horizontalIndent = 30;
        guiThreadCheckbox.setLayoutData(grid_data);
        
		remoteCommandCheckbox = new Button(checkBoxComp, SWT.CHECK);
		remoteCommandCheckbox.setText(IStringConstants.REMOTE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		remoteCommandCheckbox.setLayoutData(grid_data);
		remoteCommandCheckbox.addSelectionListener(this);
		
		// Starts disabled. Only a checked remote-command box enables the script settings button.
		scriptConfig = new Button(checkBoxComp, SWT.PUSH);
		scriptConfig.setText(IStringConstants.SCRIPT_CONFIG_BUTTON_LABEL);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		scriptConfig.setLayoutData(grid_data);
		scriptConfig.setEnabled(false);
		scriptConfig.addSelectionListener(this);
	
        eventsFileCheckbox = new Button(checkBoxComp, SWT.CHECK);
		eventsFileCheckbox.setText(IStringConstants.EVENTSFILE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		eventsFileCheckbox.setLayoutData(grid_data);
		eventsFileCheckbox.addSelectionListener(this);
		
		eventsFile = CommonControls.createTextField(checkBoxComp, 1);
		((GridData)eventsFile.getLayoutData()).widthHint = 110;
		eventsFile.addModifyListener(this);
		
		// The browse button is created for the events-file field and takes the third column of its
		// row.
		browse2 = CommonControls.createBrowseFileButton(checkBoxComp, 
		        IStringConstants.BROWSE_BUTTON_LABEL, eventsFile);
		
		userExitCheckbox = new Button(checkBoxComp, SWT.CHECK);
		userExitCheckbox.setText(IStringConstants.USEREXIT_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		userExitCheckbox.setLayoutData(grid_data);
		userExitCheckbox.addSelectionListener(this);
		
		userExit = CommonControls.createTextField(checkBoxComp, 1);
		((GridData)userExit.getLayoutData()).widthHint = 110;
		userExit.addModifyListener(this);
		
		browseUserExit = CommonControls.createBrowseFileButton(checkBoxComp,
		        IStringConstants.BROWSE_BUTTON_LABEL, userExit);
		
		lengthLimitCheckbox = new Button(checkBoxComp, SWT.CHECK);
		lengthLimitCheckbox.setText(IStringConstants.LENGTHLIMIT_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 30;
		lengthLimitCheckbox.setLayoutData(grid_data);
		lengthLimitCheckbox.addSelectionListener(this);

		// The length field spans the last two columns, since it has no browse button.
		lengthLimit = CommonControls.createTextField(checkBoxComp,
		        2);
		lengthLimit.addModifyListener(this);
		
		
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(rightComp, SWT.NONE).setText(""); //$NON-NLS-1$
		
		// The clear-console area fills all four columns and grabs any extra space.
		Composite clearConsoleArea = CommonControls.createComposite(rightComp,
		        1);
		GridData compData = new GridData(GridData.FILL_BOTH);
		compData.grabExcessHorizontalSpace = true;
		compData.grabExcessVerticalSpace = true;
		compData.horizontalSpan = 4;
		clearConsoleArea.setLayoutData(compData);
		
		Group clearConsoleGroup = CommonControls.createGroup(clearConsoleArea,
		        S_CLEAR_CONSOLE_GROUP, 1);
		GridData groupData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		groupData.grabExcessHorizontalSpace = true;
		clearConsoleGroup.setLayoutData(groupData);	        
		
		// whether to use preference settings for this option or the values below
		this.usePreferenceRadio = CommonControls.createRadioButton(clearConsoleGroup, 
		        S_USE_PREFERENCE_RADIO);
		usePreferenceRadio.addSelectionListener(this);
		// use this set of values for this option rather than the preference settings
		this.useCustomRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_CUSTOM_RADIO);
		useCustomRadio.addSelectionListener(this);
			
		// The checkbox sits indented under the radios. initActionFields and the radio handlers
		// enable it only for the custom choice.
		clearConsoleCheckbox = new Button(clearConsoleGroup, SWT.CHECK);
		clearConsoleCheckbox.setText(IStringConstants.CLEARCONSOLE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 1;
		grid_data.horizontalIndent = 30;
		clearConsoleCheckbox.setLayoutData(grid_data);
		clearConsoleCheckbox.addSelectionListener(this);
		
		// File types area

		fileTypesLabel = new Label(rightComp, SWT.NONE);
		fileTypesLabel.setText(IStringConstants.FILETYPES_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		fileTypesLabel.setLayoutData(grid_data);

		// The rows are checkable. A check here is what validatePage4 requires when selection is 2.
		availFileTypes = new Table(rightComp, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 4;
		grid_data.heightHint = 60;
		availFileTypes.setLayoutData(grid_data);
		// The rows are filled before the listener and select-all wrapper are added, so fileTypes
		// is ready for the first validation.
		setFileTypes();
		availFileTypes.addSelectionListener(this);

		// The wrapper gets this page as a listener, so its buttons reach widgetSelected.
		selectAllComp = new SelectAllComposite(availFileTypes);
		selectAllComp.createControls(rightComp);
		selectAllComp.addListener(this);
		
		addFileTypes = CommonControls.createPushButton(rightComp, IStringConstants.FILETYPES_BUTTON_LABEL);
		addFileTypes.addSelectionListener(this);
        
    }

    /**
     * Builds the left half: name and comment, the iAction checkbox and id combo, the storage
     * composite, and the override table with its select-all controls.
     */
    private void createLeftComposite(Composite leftComp) {
        
        // action name
		nameLabel = new Label(leftComp, SWT.NONE);
		nameLabel.setText(IStringConstants.ACTIONNAME_LABEL);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		nameLabel.setLayoutData(grid_data);
		
		actionName = CommonControls.createTextField(leftComp, 2);
		((GridData)actionName.getLayoutData()).widthHint = 250;
		actionName.addModifyListener(this);

		//comment
		
		commentLabel = new Label(leftComp, SWT.NONE);
		commentLabel.setText(IStringConstants.ACTIONCOMMENT_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		commentLabel.setLayoutData(grid_data);
		
		comment = CommonControls.createTextField(leftComp, 2);
		((GridData)comment.getLayoutData()).widthHint = 250;

		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		
		// iaction options
		useIActionRef = CommonControls.createCheckbox(leftComp,
		        IStringConstants.IACTION_LABEL);
		((GridData)useIActionRef.getLayoutData()).horizontalSpan = 4;
		useIActionRef.addSelectionListener(this);

        // create row with combo of existing iactions
        Label idLabel = CommonControls.createLabel(leftComp,
                IStringConstants.ID_LABEL);
        ((GridData)idLabel.getLayoutData()).horizontalIndent = 30;
        actionCombo = CommonControls.createCombo(leftComp, true);
        ((GridData)actionCombo.getLayoutData()).horizontalSpan = 3;
		// The combo is filled and disabled before its modify listener is attached.
		fillCombo();
        actionCombo.addModifyListener(this);

		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		new Label(leftComp, SWT.NONE).setText(""); //$NON-NLS-1$
		
		Composite storageComp = new Composite(leftComp, SWT.NONE);
		storageComp.setLayout(new GridLayout());
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 4;
		storageComp.setLayoutData(grid_data);
		
		// The storage composite starts from the item's filename when an item exists.
		if (item != null)
		    storage = new StorageOptionsComposite(this, selection, item.filename);
		else
		    storage = new StorageOptionsComposite(this, selection, null);
		storage.createControls(storageComp);
		
		// override info
		overrideOption = new Label(leftComp, SWT.NONE);
		overrideOption.setText(ActionWizardResources.getString("ActionEditWizardPage.OVERRIDE_INFO")); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		overrideOption.setLayoutData(grid_data);
		
		// In this checkable table, a checked row marks an action that this one overrides.
		availActions = new TableViewer(leftComp, SWT.FULL_SELECTION|SWT.CHECK|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		action = new TableColumn(availActions.getTable(), SWT.NONE);
		action.setText(IStringConstants.NAME_LABEL);
		location = new TableColumn(availActions.getTable(), SWT.NONE);
		location.setText(IStringConstants.LOCATION_LABEL);
		availActions.getTable().setHeaderVisible(true);
        availActions.getTable().setLinesVisible(true);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.heightHint = 60;
		grid_data.horizontalSpan = 4;
		availActions.getTable().setLayoutData(grid_data);
		availActions.setContentProvider(new TableContentProvider());
		availActions.setLabelProvider(new TableLabelProvider(false));
		// root is set as input before fillAvailActions adds children. That method's refresh then
		// shows them.
		root = new TableElement();
		availActions.setInput(root);
		
		fillAvailActions();
		
		// No listener is added here, so select all on the override table does not trigger
		// validation.
		selectAllComp2 = new SelectAllComposite(availActions.getTable());
		Composite result = selectAllComp2.createControls(leftComp);
		((GridData)result.getLayoutData()).horizontalSpan = 2;

        
    }	

	/**
	 * Disables every input for the read-only mode. The file-type table stays enabled, but its
	 * listener is removed, so checking rows no longer revalidates.
	 */
	private void disableAll() {
		actionName.setEnabled(false);
		comment.setEnabled(false);
		storage.disableAll();
		useIActionRef.setEnabled(false);
		showGenericCheckbox.setEnabled(false);
		clearConsoleCheckbox.setEnabled(false);
		if (applyButton != null)
			applyButton.setEnabled(false);
		collectNamesCheckbox.setEnabled(false);
		remoteCommandCheckbox.setEnabled(false);
		eventsFileCheckbox.setEnabled(false);
		overridingAction.setEnabled(false);
		browse2.setEnabled(false);
		userExitCheckbox.setEnabled(false);
		lengthLimitCheckbox.setEnabled(false);
		scriptConfig.setEnabled(false);
		addFileTypes.setEnabled(false);
		command.setEnabled(false);
		browseUserExit.setEnabled(false);
		browseCommand.setEnabled(false);
		subVariables.setEnabled(false);
		userExit.setEnabled(false);
		lengthLimit.setEnabled(false);
		eventsFile.setEnabled(false);
		selectAllComp.setEnabled(false);
		selectAllComp2.setEnabled(false);
		availFileTypes.removeSelectionListener(this);
        useCustomRadio.setEnabled(false);
        usePreferenceRadio.setEnabled(false);
        guiThreadCheckbox.setEnabled(false);
	}

	/**
	 * Check to make sure that all fields have been correctly entered.
	 * 
	 * @return true if all fields have been correctly entered, false otherwise.
	 */
	public boolean validatePage() {
		// Tests in order: non-empty name, duplicate names in the chosen file, storage, length
		// limit, file types, then events file or user exit. It returns false at the first failure,
		// leaving that check's message.
		setErrorMessage(null);
		if (! actionName.getText().equals(""))
		{
			// check to make sure we don't have a duplicate action
			if (storage.isAvailableFilesSelected())
			{
				// The map is read fresh from the interface, not taken from the field captured in
				// the constructor.
				HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
				Set keys = idToAction.keySet();
				Iterator iter = keys.iterator();
				while (iter.hasNext())
				{
					String id = (String) iter.next();
					ActionItem otherAction = (ActionItem) idToAction.get(id);
					// The edited item is skipped by equals. Any other action with the same file
					// and name, such as a second "Build" in the same file, fails.
					if (!this.item.equals(otherAction))
					{
						if (otherAction.filename.equals(storage.getFileName()))
						{
							if (otherAction.name.equals(this.actionName.getText()))
							{
								this.setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
								return false;
							}
						}
					}
				}
				// now check the complex remote actions
				HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction();
				keys = idToComplexAction.keySet();
				iter = keys.iterator();
				while (iter.hasNext())
				{
					String id = (String) iter.next();
					ComplexRemoteAction item = (ComplexRemoteAction)idToComplexAction.get(id);
					// Complex remote actions are matched by file and text, with no exclusion for
					// the edited item.
					if (item.getFilename().equals(storage.getFileName()))
					{
						if (item.getText().equals(this.actionName.getText()))
						{
							setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
							return false;
						}
					}
				}
			}
			// Each sub-check clears the message before testing, so only the first failing check's
			// message remains.
			if (! storage.validatePage())	
				return false;
			if (! validatePage3())
				return false;
			if (! validatePage4())
				return false;
			if (! validatePage5())
				return false;
		}
		else
		{
			if (actionName.getText().equals(""))
			{
				setErrorMessage(IStringConstants.NAME_VALIDATION_MSG);
				return false;
			}
			return false;
		}
		return true;
	}
	
	/*
	 * Check that the length limit, if selected, is filled in and ends with a digit
	 */
	private boolean validatePage3()
	{
		// With the box checked, the text must be non-empty and its last character a digit. Only
		// that character is tested: "80" passes, while "80k" gets the second message.
		this.setErrorMessage(null);
		if (this.lengthLimitCheckbox.getSelection())
		{
			if (lengthLimit.getText().equals(""))
			{
				this.setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG);
				return false;
			}
			if (lengthLimit.getText().charAt(lengthLimit.getText().length() - 1) < '0' ||
			        lengthLimit.getText().charAt(lengthLimit.getText().length() - 1) > '9')
			{
				this.setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG2);
				return false;
			}
		}
		return true;
	}
		
	/* 
	 * Check to see if a fileType is selected 
	 */
	private boolean validatePage4()
	{
		// With selection 2, at least one row must be checked. An empty table therefore always
		// fails.
		if (selection == 2)
		{
			this.setErrorMessage(null);
			for (int i = 0; i < fileTypes.length; i++)
			{
				if (fileTypes[i].getChecked())
				{	
					return true;
				}
			}
			this.setErrorMessage(IStringConstants.FILETYPE_VALIDATION_MSG);
			return false;
		}
		return true;
	}

	/*
	 * Check that the events file or user exit, if selected, is filled in
	 */
	private boolean validatePage5()
	{
		this.setErrorMessage(null);
		// A checked events-file box needs a non-empty path. The user-exit text is tested only when
		// the events-file box is unchecked.
		if (eventsFileCheckbox.getSelection())
		{
			if (eventsFile.getText().equals(""))
			{
				this.setErrorMessage(IStringConstants.EVENTSFILE_VALIDATION_MSG);
				return false;
			}
		}
		else
		{
			if (userExitCheckbox.getSelection())
		{
			if (userExit.getText().equals(""))
			{
				this.setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
				return false;
			}
		}
		}
		return true;
	}
	
	/*
	 * initialize the file types table
	 */
	private void setFileTypes()
	{
		// Only mappings whose name is "*", such as a "*.c" mapping, are listed, by label. The
		// first pass counts them to size the array, and the second creates the rows.
		IEditorRegistry registry = ((AbstractUIPlugin)MenuManagerPlugin.getDefault()).getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		int count = 0;
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].getName().equals("*"))
				count++;
		}
		fileTypes = new TableItem[count];
		int index = 0;
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].getName().equals("*"))
			{
				fileTypes[index] = new TableItem(availFileTypes, SWT.NONE);
				fileTypes[index].setText(list[i].getLabel());
				index++;
			}
		}		
	}
	
	/* set the fileTypes based on the given values provided */
	private void setFileTypes(Vector result)
	{
		// Rebuilds the rows and re-checks the given labels. Labels no longer in the registry are
		// dropped.
		setFileTypes();
		setChecked(result);
	}

	/*
	 * Gets a list of checked filetypes and returns them as a vector
	 */
	public Vector getChecked()
	{
		// Returns the labels of the checked rows in table order. An empty table gives an empty
		// Vector.
		Vector result = new Vector();
		for (int i = 0; i < fileTypes.length; i++)
		{
			if (this.fileTypes[i].getChecked())
			{
				result.add(fileTypes[i].getText());
			}
		}
		return result;
	}

	/* check the fileTypes based on the given values provided */
	public void setChecked(Vector result)
	{
		// Each label checks only the first matching row. Unmatched labels are ignored.
		for (int i = 0; i < result.size(); i++)
		{
			for (int j = 0; j < fileTypes.length; j++)
			{
				if (fileTypes[j].getText().equals(result.elementAt(i)))
				{	
					fileTypes[j].setChecked(true);
					break;
				}
			}
		}
	}
	
	private void initActionFields()
	{
		// With a null item, the widgets keep their defaults. Otherwise each public field is copied
		// in, and enablement is derived afterwards.
		if (item != null)
		{
			actionName.setText(item.name);
			comment.setText(item.comment);
            
            // Runs before setIActionGUIThread so the reference checkbox is already set when that
            // method decides whether to lock the GUI-thread box.
            this.setIActionSelection();
            
			command.setText(item.command.command);

			// action properties
			this.showGenericCheckbox.setSelection(item.showGeneric);

			// The codes read here match getClearConsole: 1 is custom and clear, 2 is custom and
			// don't clear, and anything else uses the preference with the checkbox disabled.
			if (item.clearConsole == 1)
			{
				useCustomRadio.setSelection(true);
				clearConsoleCheckbox.setSelection(true);
			}
			else if (item.clearConsole == 2)
            {
				useCustomRadio.setSelection(true);
            }
			else
			{
				usePreferenceRadio.setSelection(true);				
				clearConsoleCheckbox.setEnabled(false);
			}

			collectNamesCheckbox.setSelection(item.collectNames);
			remoteCommandCheckbox.setSelection(item.remoteCommand);
			
			// for iactions, if selected, need to disable the GUI thread checkbox as well
			// and also set it
			guiThreadCheckbox.setSelection(!item.isSeparateThread());
			// For a non-empty id, this replaces the selection just made from the item with the
			// value from the extension manager.
			this.setIActionGUIThread(item.iaction_id);
			
			// overridden id information
			if (idToOverridenId.get(id) != null)
			{
				// The overriding action is shown read-only as its name followed by its filename in
				// square brackets.
				overridingid = (String)idToOverridenId.get(id);
				ActionItem overriding = (ActionItem)idToAction.get(overridingid);
				if (overriding != null)
				{
					StringBuffer buffer = new StringBuffer();
					buffer.append(overriding.name);
					buffer.append(" [");
					buffer.append(overriding.filename);
					buffer.append("]");
					overridingAction.setText(buffer.toString());
				}
				else
				{
					// If the overriding id is known but its action is missing, a trace entry is
					// written and the details button is disabled, so it can't open a null item.
					MenuManagerPlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("The action that overrides '{0}' cannot be found.", item.name), 20, Thread.currentThread());
					overridingAction.setText(ActionWizardResources.getString("ActionEditWizardPage.NONE_LABEL")); //$NON-NLS-1$
					detailsAction.setEnabled(false);
				}
				// The field is display-only in either case.
				overridingAction.setEnabled(false);
			}
			else
			{
				// no override action
				overridingAction.setEnabled(false);
				overridingAction.setText(ActionWizardResources.getString("ActionEditWizardPage.NONE_LABEL")); //$NON-NLS-1$
				detailsAction.setEnabled(false);
			}
			
			// command based action options
			if (remoteCommandCheckbox.getSelection())
			{
				// A remote command enables the script settings and user-exit box, and disables
				// command browsing and the events-file checkbox.
				eventsFileCheckbox.setEnabled(false);
				scriptConfig.setEnabled(true);
				eventsFile.setEnabled(false);
				userExitCheckbox.setEnabled(true);
				browseCommand.setEnabled(false);
				browseUserExit.setEnabled(false);
			}
			else
			{
				// For a local command, the events-file field and browse button follow the events
				// checkbox, and the user-exit widgets are disabled.
				eventsFileCheckbox.setEnabled(true);
				if (eventsFileCheckbox.getSelection())
				{
					eventsFile.setEnabled(true);
					browse2.setEnabled(true);
				}
				else
				{
					eventsFile.setEnabled(false);
					browse2.setEnabled(false);
				}	
				userExitCheckbox.setEnabled(false);			
				userExit.setEnabled(false);
				browseUserExit.setEnabled(false);
			}
			
			// events file and userExit
			if (!item.eventsFile.equals(""))
			{
				// A stored events file checks its box, enables the field and browse button, and
				// fills in the path.
				eventsFileCheckbox.setSelection(true);
				eventsFile.setEnabled(true);
				eventsFile.setText(item.eventsFile);
				browse2.setEnabled(true);
			}
			if (!item.userExit.equals(""))
			{
				// A stored user exit checks its box and enables and fills the field. The browse
				// button is left as set above.
				userExitCheckbox.setSelection(true);
				userExit.setEnabled(true);
				userExit.setText(item.userExit);
			}
			if (!item.lengthLimit.equals(""))
			{
				lengthLimitCheckbox.setSelection(true);
				lengthLimit.setEnabled(true);
				lengthLimit.setText(item.lengthLimit);
			}

			//file types
			if (selection == 2)
			{
				// File-type checks are restored only for selection 2.
				setSelectedTypes();
			}
		}
	}

    /**
     * Set the GUI thread checkbox based on the selected iaction
     * @param iActionID id of the selected iaction
     */
    private void setIActionGUIThread(String iActionID)
    {
        // A null or empty id leaves the checkbox untouched.
        if (iActionID != null && iActionID.length() >= 1)
        {
            ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
            mgr.getAction(iActionID);
            // The separate-thread flag comes from the extension manager. The checkbox shows its
            // inverse, as running in the GUI thread. It is disabled while an iaction is
            // referenced, because the value then comes from that iaction.
            guiThreadCheckbox.setSelection(!mgr.isSeparateThread(iActionID));
            guiThreadCheckbox.setEnabled(!useIActionRef.getSelection());
        }
    }

    /**
     * Change the selection of the iaction checkbox appropriately for this item
     * Also select the correct item in the iaction combo, if an iaction exists
     */
    private void setIActionSelection()
    {
        if (item.iaction_id != null && !item.iaction_id.equals(""))
        {
            // An id not found among the combo items leaves the box unchecked and the combo on the
            // first item that fillCombo selected.
            int location = this.contains(item.iaction_id);
            if (location != -1)
            {
                // make the iaction option selected
                useIActionRef.setSelection(true);
                actionCombo.setEnabled(true);
                
                // set the selection of the combo appropriately as well
                actionCombo.select(location);
            }
        }
    }
    
    /**
     * Determine if the iaction_id given is within the set of iaction_ids
     * @param text iaction id to be searched for
     * @return index of the iaction_id in the array or -1 if not found
     */
    private int contains(String text)
    {
        // Linear scan of the combo items for an exact match.
        String[] list = actionCombo.getItems();
        for (int i = 0; i < list.length; i++)
        {
            if (list[i].equals(text))
                return i;
        }
        return -1;
    }

	/* Set the selected filetypes according to the filetypes in the selected item
	 * 
	 */
	public void setSelectedTypes()
	{
		// Checks every row whose label equals any of the item's file types. It keeps scanning
		// after a match, unlike setChecked.
		if (item.getFileTypes() != null)
		{
			for (int j = 0; j < item.getFileTypes().length; j++)
			{
				for (int i = 0; i < fileTypes.length; i++)
				{
					if (this.fileTypes[i].getText().equals(item.getFileTypes()[j]))
					{	
						fileTypes[i].setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * Fill in the table with the list of available actions to be overridden
	 * only show actions of the same type as the inputted param
	 */
	private void fillAvailActions()
	{
		int i = 0;
		if (item.override != null)
		{
			for (i = 0; i < item.override.size(); i++)
			{
				if (this.idToActionType.get(((OverrideItem)item.override.elementAt(i)).id) == null)
					i++;
			}
		}
		// availActList gets the same elements as root. Only its size is used later.
		availActList = new Vector();
		i = 0;
		Iterator iter = idToActionType.keySet().iterator();
		while (iter.hasNext())
		{
			String curid = (String)iter.next();
			// A row is offered only if the action exists and its type equals selection, and then
			// only if the conditions below hold. For example, while A is edited and B overrides A,
			// B is hidden; an action overridden by some other action is hidden too.
			if (idToAction.get(curid) != null)
			{
				if (selection == ((Integer)idToActionType.get(curid)).intValue())
				{
					// the overriding item cannot be displayed.  Also if an item overrides, it cannot be overridden
					// furthermore, an overridden item cannot be selected as an item to be overridden.
					if (!curid.equals(this.id) && 
						    (idToOverridenId.get(curid) == null || 
						        idToOverridenId.get(curid).equals(this.id)) &&
						        (idToOverridenId.get(this.id) == null ||
						            !idToOverridenId.get(this.id).equals(curid))) 
					{
						// This local shadows the field. The field is reached through this.item in
						// the placeholder block below.
						ActionItem item = (ActionItem)idToAction.get(curid);
						TableElement elem = new TableElement();
						elem.actionItem = item;
						elem.setId(curid);
						root.addChild(elem);
						availActList.add(elem);
						i++;
					}
				}
			}
		}
		if (this.item.override != null)
		{
			for (i = 0; i < item.override.size(); i++)
			{
				// Stored override ids missing from the type map get a fresh ActionItem built from
				// the stored name and filename, so they still show up and can be unchecked.
				if (this.idToActionType.get(((OverrideItem)item.override.elementAt(i)).id) == null)
				{ 
					TableElement elem = new TableElement();
					elem.actionItem = new ActionItem();
					elem.actionItem.name = ((OverrideItem)item.override.elementAt(i)).name;
					elem.actionItem.filename = ((OverrideItem)item.override.elementAt(i)).filename;
					elem.setId(((OverrideItem)item.override.elementAt(i)).id);
					root.addChild(elem);
					availActList.add(elem);
				}
			}
		}
		// Rows are refreshed, then sorted. The checks are applied afterwards by matching row ids,
		// so they do not depend on row order.
		availActions.refresh();
		availActions.setSorter(new TableSorter());
		if (this.item.override != null)
		{
			for(int j = 0; j < item.override.size(); j++)
			{
				for (i = 0; i < availActions.getTable().getItemCount(); i++)
				{	
					TableItem tableItem = availActions.getTable().getItem(i);
					if (((TableElement)tableItem.getData()).getId().equals(((OverrideItem)item.override.elementAt(j)).id))
					{

	                    tableItem.setChecked(true);
						break;
					}
				}
			}
		}	
		// The columns are sized to their content after the rows exist.
		action.pack();
		location.pack();
	}

	/** get methods for ActionItem information
	 */
	public String getName()
	{
		return actionName.getText();
	}
	
	public String getComment()
	{
		return comment.getText();
	}
		
	public Command getCommand()
	{
		// Writes the text into commandInfo, which is the item's Command unless the script dialog
		// replaced it, and returns that same object.
		commandInfo.command = this.command.getText();
		return commandInfo;
	}

	public StorableConnectionPath getFileName()
	{
		return storage.getFileName();
	}
	
	public boolean getShowGeneric()
	{
		return showGenericCheckbox.getSelection();
	}
	
	public int getClearConsole()
	{
		// The preference radio gives 0. The custom radio gives 1 with the checkbox checked and 2
		// without, the same codes initActionFields reads.
		int result = 0;

		// if the preference radio button was selected, return the default
		if (this.useCustomRadio.getSelection())
        {
			// otherwise use the checkbox
			if (clearConsoleCheckbox.getSelection())
				result = 1;
			else
				result = 2;
        }
		return result;
	}
	
	public boolean getRemoteCommand()
	{
		return remoteCommandCheckbox.getSelection();
	}
	
	public boolean getCollectNames()
	{
		return this.collectNamesCheckbox.getSelection();
	}
	
    /**
     * Gets the executeInGUIThread value.
     * @return Returns a boolean
     */
    public boolean getGUIThread()
    {
        return this.guiThreadCheckbox.getSelection();
    }
    
	public String getEventsFile()
	{
		return eventsFile.getText();
	}
	
	public String getUserExit()
	{
		return userExit.getText();
	}
	
	public String getLengthLimit()
	{
		return lengthLimit.getText();
	}
	
    /**
     * @return the iaction id
     */
    public String getIActionID()
    {
        // When the box is unchecked, this returns an empty string even though the combo still
        // holds an id.
        return useIActionRef.getSelection() ? actionCombo.getText() : "";
    }
    
	public Vector getFileTypes()
	{
		// Returns null for any selection other than 2.
		if (selection == 2)
		{			
			Vector checkedTypes = new Vector();
			for (int i = 0; i < this.fileTypes.length; i++)
			{
				if (fileTypes[i].getChecked())
				{
					checkedTypes.add(fileTypes[i].getText());
				}
			}	
			return checkedTypes;
		}
		else
			return null;
	}
	
	public Vector getOverride()
	{
		// Returns one OverrideItem for each checked row in sorted table order, placeholder rows
		// included.
		Vector result = new Vector();
		TableItem item;
		for (int i = 0; i < availActions.getTable().getItemCount(); i++)
		{
			item = availActions.getTable().getItem(i);
			if (item.getChecked())
			{
				result.add(new OverrideItem(((TableElement)item.getData()).getId(),
				                            ((TableElement)item.getData()).actionItem.name,
				                            ((TableElement)item.getData()).actionItem.filename));
			}
		}
		return result;
	}
	
		public void dispose()
	{
		super.dispose();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * Update the status of the page due to user action.
	 * @param - the SelectionEvent caused by user action.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		// Dispatches on which widget fired. Handlers that change validity finish with
		// setPageComplete and validatePage.
		if (e.widget == availFileTypes)
		{
			setPageComplete(validatePage());
		}
		else if (e.widget == applyButton)
		{
			applyAll = clearConsoleCheckbox.getSelection() ? 1 : 0;
			applyButton.setEnabled(false);
		}
		else if (e.widget == clearConsoleCheckbox)
		{
			if (applyButton != null)
				applyButton.setEnabled(true);
		}
		else if (e.widget == remoteCommandCheckbox)
		{
			// Checking remote disables command browsing and the events file, and enables the
			// user-exit and script options. The user-exit field and browse button come back only
			// if that box is already checked.
			if (remoteCommandCheckbox.getSelection())
			{
				browseCommand.setEnabled(false);
				eventsFileCheckbox.setEnabled(false);
				eventsFile.setEnabled(false);
				userExitCheckbox.setEnabled(true);
				scriptConfig.setEnabled(true);
				if (userExitCheckbox.getSelection())
				{
					userExit.setEnabled(true);
					browseUserExit.setEnabled(true);
				}
			}
			else
			{
				browseCommand.setEnabled(true);
				eventsFileCheckbox.setEnabled(true);
				if (eventsFileCheckbox.getSelection())
					eventsFile.setEnabled(true);
				scriptConfig.setEnabled(false);
				userExitCheckbox.setEnabled(false);			
				userExit.setEnabled(false);
				browseUserExit.setEnabled(false);
			}
		}	
		else if (e.widget == eventsFileCheckbox)
		{
			// The events field and browse button follow the checkbox, and then the page is
			// revalidated.
			if (eventsFileCheckbox.getSelection())
			{
				eventsFile.setEnabled(true);
				browse2.setEnabled(true);
			}
			else
			{
				eventsFile.setEnabled(false);
				browse2.setEnabled(false);
			}
			setPageComplete(validatePage());
		}
		else if (e.widget == userExitCheckbox)
		{
			// The user-exit field and browse button follow their checkbox.
			userExit.setEnabled(userExitCheckbox.getSelection());
			browseUserExit.setEnabled(userExitCheckbox.getSelection());
			setPageComplete(validatePage());
		}
		else if (e.widget == lengthLimitCheckbox)
		{
			// The length field is enabled exactly while its checkbox is checked.
			if (lengthLimitCheckbox.getSelection())
				lengthLimit.setEnabled(true);
			else
				lengthLimit.setEnabled(false);
			setPageComplete(validatePage());
		}
		else if (e.widget == detailsAction)
		{
			// Opens the overriding action in a nested wizard with edit false, so that page is
			// read-only.
			ActionEditWizard wiz = new ActionEditWizard(this.selection, (ActionItem)idToAction.get(overridingid), overridingid, false);
			WizardDialog dlg = new WizardDialog(detailsAction.getShell(), wiz);
			dlg.create();
			dlg.open();
		}
		else if (e.widget == browseCommand)
		{
			// The chosen path is appended to the current command. For example, "run " plus
			// "/tmp/job.sh" gives "run /tmp/job.sh". Cancel changes nothing.
			FileDialog fileDialog = new FileDialog(browseCommand.getShell(), SWT.OPEN);

			String result = fileDialog.open();
			if (result != null)
				this.command.setText(this.command.getText() + result);
		}
		else if (e.widget == subVariables)
		{
			// The dialog gets the command Text widget and the action type.
			SubVariableDialog dlg = new SubVariableDialog(this.subVariables.getShell(), command, this.selection);
			dlg.open();
		}
		else if (e.widget == this.scriptConfig)
		{
			// The dialog starts from the current commandInfo. Only OK replaces it, so cancel keeps
			// the earlier settings.
			ScriptSettingsDialog dlg = new ScriptSettingsDialog(this.eventsFile.getShell(), commandInfo);
			if (dlg.open() == Window.OK)
				commandInfo = dlg.getCommand();
		}
		else if (e.widget == selectAllComp.getSelectAllButton())
		{				
			// Bulk checks change the file types, so the page is revalidated.
			setPageComplete(validatePage());
		}
		else if (e.widget == selectAllComp.getDeselectAllButton())
		{				
			setPageComplete(validatePage());
		}
		else if (e.widget == this.addFileTypes)
		{
			// Unless cancelled, the table is rebuilt from the registry and the previous checks are
			// restored by label.
			FileTypeWizard wiz = new FileTypeWizard();
			WizardDialog dlg = new WizardDialog(this.addFileTypes.getShell(), wiz);
			dlg.create();
			if (dlg.open() != WizardDialog.CANCEL)
			{
				Vector result = this.getChecked();
				this.availFileTypes.removeAll();
				this.setFileTypes(result);
				availFileTypes.redraw();
				selectAllComp.setEnabled(availFileTypes.getItemCount() > 0);
			}
		}
        else if (e.widget == useIActionRef)
        {
            // Re-applies the combo's iAction thread setting under the new checkbox state. Checking
            // locks the GUI-thread box, and unchecking unlocks it but keeps the registry's value.
            this.setIActionGUIThread(actionCombo.getText());
            actionCombo.setEnabled(useIActionRef.getSelection());
            setPageComplete(validatePage());
        }
		else if (e.widget == usePreferenceRadio)
		{
			// Each radio handler clears the other radio and sets whether the clear-console
			// checkbox can be changed.
			if (this.usePreferenceRadio.getSelection())
			{
				useCustomRadio.setSelection(false);
				clearConsoleCheckbox.setEnabled(false);
			}
		}
		else if (e.widget == this.useCustomRadio)
		{
			if (this.useCustomRadio.getSelection())
			{
				this.usePreferenceRadio.setSelection(false);
				clearConsoleCheckbox.setEnabled(true);
			}
		}

	}
	
	/**
     * @see ModifyListener#modifyText(ModifyEvent)
     */
    public void modifyText(ModifyEvent e)
    {
        // A combo edit re-applies that iAction's thread setting. Every watched text change then
        // revalidates the page.
        if (e.widget == actionCombo)
            setIActionGUIThread(this.actionCombo.getText());
        setPageComplete(validatePage());
    }

    /**
     * adds all the actions currently defined in the action registry to the combo
     */
    private void fillCombo()
    {
        // Ids arrive in HashMap iteration order, which has no fixed ordering. The first one is
        // selected, and the combo stays disabled until the reference box is checked.
        HashMap actionRegistry = MenuManagerPlugin.getDefault().getManager().getActionRegistry();
        Iterator iter = actionRegistry.keySet().iterator();
        while (iter.hasNext())
        {
            actionCombo.add((String)iter.next());
        }
        if (actionCombo.getItemCount() > 0)
            actionCombo.select(0);
        actionCombo.setEnabled(false);
    }
    
    
    /*
     * get information whether the event file selected 
     */
    public boolean getEventSelection()
    {
    	return eventsFileCheckbox.getSelection();
    }

    /*
     * Get information whether the apply All is selected
     * -1 No acton
     * 1 yes
     * 0 no
     */
    public int getApplyAllSelection()
    {
    	return applyAll;
    }

    /*
     * get information whether the user exit option is selected 
     */
    public boolean getUserSelection()
    {
    	return userExitCheckbox.getSelection();
    }

    /*
     * get information whether the length limit is selected 
     */
    public boolean getLengthSelection()
    {
    	return lengthLimitCheckbox.getSelection();
    }

}
