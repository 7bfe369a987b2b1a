/*
 * Runs a wizard page that edits a single menu action: its name, comment, storage file, command,
 * iAction reference, run options, clear-console mode, file types and the actions it overrides. The
 * constructor captures the item and the plugin's id maps. createControl builds a left and a right
 * half inside a scrolled area, then initActionFields copies the item into the widgets. The page
 * listens to its own widgets, and every edit that affects validity ends in validatePage, which
 * sets the error message and page completeness. Callers read the results back through the getters,
 * which need createControl to have run first.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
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
import com.ibm.tpf.menumanager.providers.TableDecoratingLabelProvider;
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
import org.eclipse.swt.custom.ScrolledComposite;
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
import org.eclipse.ui.PlatformUI;

/**
 * The page passes itself as the listener to its widgets, so widgetSelected and modifyText branch
 * on the event's widget. It also passes itself to StorageOptionsComposite.
 */
public class ActionEditWizardPage extends WizardPage implements IValidator,
                                                                SelectionListener,
                                                                ModifyListener
{
 
	/**
	 * These three labels are read once, when the class is initialized, and every instance shares
	 * them.
	 */
	private static final String S_USE_PREFERENCE_RADIO = ActionWizardResources.getString ("ActionEditWizardPage.useDefaultClearRadio");
	private static final String S_USE_CUSTOM_RADIO = ActionWizardResources.getString ("ActionEditWizardPage.useCustomClearRadio");
	private static final String S_CLEAR_CONSOLE_GROUP = ActionWizardResources.getString ("ActionEditWizardPage.clearConsoleGroup");
	/**
	 * selectAllComp2 belongs to the override table and has no listener added. selectAllComp
	 * belongs to the file-type table, and widgetSelected watches its buttons.
	 */
	private SelectAllComposite selectAllComp2;
	private SelectAllComposite selectAllComp;
	Label nameLabel;
	Text actionName;
	Label commentLabel;
	Text comment;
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
	 * These are the rows of availFileTypes in creation order. setFileTypes rebuilds them, and
	 * validatePage4, getChecked and getFileTypes read them, so they must exist before the first
	 * validation.
	 */
	TableItem fileTypes[];
	
	Label separator;
	Label overrideActionLabel;
	Text overridingAction;
	Button detailsAction;
	Label overrideOption;
	
	/**
	 * Each row's data is a TableElement holding an id and an ActionItem. The checked rows are what
	 * getOverride returns.
	 */
	TableViewer availActions;
	TableColumn action;
	TableColumn location;
	TableElement root;
	/**
	 * fillAvailActions fills this with the same elements it adds to root. createControl uses its
	 * size only to decide whether selectAllComp2 starts enabled.
	 */
	Vector availActList;
	
	/**
	 * This is the id of the action being edited. fillAvailActions uses it to leave the action out
	 * of its own override list, and initActionFields uses it to find the action that overrides it.
	 */
	String id;
	
	Button usePreferenceRadio;
	Button useCustomRadio;
	
	/**
	 * This is the action type number, matched against idToActionType values. A value of 1 hides
	 * the command-option widgets, and a value of 2 makes at least one checked file type mandatory.
	 */
	int selection;
	/**
	 * When false, createControl disables every input and the page never completes.
	 */
	boolean edit;
	ActionItem item;
	/**
	 * The three maps are fetched once in the constructor. They map an id to its ActionItem, an id
	 * to an Integer type, and an id to the id of the action that overrides it.
	 */
	HashMap idToAction;
	HashMap idToActionType;
	HashMap idToOverridenId;
	/**
	 * initActionFields sets this only when some action overrides the edited one. The details
	 * button opens that action.
	 */
	String overridingid;
    /**
     * This starts as the item's Command. A confirmed script dialog replaces it, and getCommand
     * writes the command text into whichever object it holds.
     */
    Command commandInfo;
    private Button useIActionRef;
    private Combo actionCombo;
    private Button clearConsoleCheckbox;
	private int applyAll = -1;          // User's response to apply to all
    Button guiThreadCheckbox;
	private Button showOutputInDialogCheckbox;
	private Button refreshEnclosingProjectCheckbox;
	private Button propagateActionCheckbox;
	private Button showAcknowledgmentDialogCheckbox;
	
	public ActionEditWizardPage(String pageName)
	{
		super(pageName);
	}
	
	/**
	 * item must be non-null because its Command is read here. The later item null checks in
	 * createControl's helpers never see a null after this.
	 */
	public ActionEditWizardPage (String pageName, String title, ImageDescriptor titleImage, int selection, ActionItem item, String id, boolean edit)
	{
		super (pageName, title, titleImage);
		this.selection = selection;
		this.edit = edit;
		this.item = item;
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();
		idToAction = iface.getIdToActionMap();
		idToActionType = iface.getIdToActionTypeMap ();
		this.id = id;
		idToOverridenId = iface.getIdToOverridenId();
		commandInfo = item.getCommand();
		
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl (Composite parent)
	{
      // The help context is attached to the shell, not to an individual control.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), CommonResources.getHelpResourceString("editsimpleaction"));

      // The page content lives in a composite inside this scroller. That composite is sized to its
      // preferred size at the end, so the scroll bars know its extent.
      ScrolledComposite scrollComp =
         new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
      
		Composite composite = new Composite (scrollComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout (layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      scrollComp.setContent(composite);
		
		// Both halves use four-column grids. Blank labels elsewhere pad out whole rows of four.
		Composite leftComp = new Composite (composite, SWT.NONE);
		GridData grid_data = new GridData (GridData.FILL_BOTH);
		leftComp.setLayoutData(grid_data);
		layout = new GridLayout();
		layout.numColumns = 4;
		leftComp.setLayout (layout);
		
		separator = new Label (composite, SWT.VERTICAL | SWT.SEPARATOR);
		grid_data = new GridData(GridData.FILL_VERTICAL);
		separator.setLayoutData (grid_data);
		
		Composite rightComp = new Composite (composite, SWT.NONE);
		grid_data = new GridData (GridData.FILL_BOTH);
		rightComp.setLayoutData(grid_data);
		layout = new GridLayout();
		layout.numColumns = 4;
		rightComp.setLayout (layout);
		
		// The left half goes first because its storage composite and override table do not depend
		// on right-side widgets. Both halves must exist before initActionFields runs.
		createLeftComposite (leftComp);
		createRightComposite (rightComp);
		
		// These start disabled. initActionFields and the checkbox handlers enable them when their
		// checkbox is selected.
		eventsFile.setEnabled (false);
		browse2.setEnabled (false);
		userExit.setEnabled (false);
		lengthLimit.setEnabled (false);
		// Select-all is disabled when there are no file types, whether the array is empty or was
		// never built.
		if ((fileTypes!=null&&fileTypes.length==0)||fileTypes==null)
			selectAllComp.setEnabled (false);
		if ((availActList!=null&&availActList.size()==0)||availActList==null)
			selectAllComp2.setEnabled (false);
		
		// This must come after both halves are built. Its setText calls fire modifyText, which
		// runs validatePage over widgets from both sides.
		initActionFields ();
		// With selection 1, the command options are hidden only after initActionFields, so they
		// still hold the item's values and the getters still return them.
		if (selection==1)
		{
			collectNamesCheckbox.setVisible (false);
			remoteCommandCheckbox.setVisible (false);
			scriptConfig.setVisible (false);
			eventsFileCheckbox.setVisible (false);
			userExitCheckbox.setVisible (false);
			browseUserExit.setVisible (false);
			lengthLimitCheckbox.setVisible (false);
			addFileTypes.setVisible (false);
			eventsFile.setVisible (false);
			browse2.setVisible (false);
			userExit.setVisible (false);
			lengthLimit.setVisible (false);
			fileTypesLabel.setVisible (false);
			availFileTypes.setVisible (false);
			selectAllComp.setVisible (false);
		}
		// With no substitution engines registered, the variables button stays disabled.
		if (MenuManagerPlugin.getDefault().getManager().getEngineMap().size()==0)
			subVariables.setEnabled (false);
		actionName.setFocus ();
		
		// The initial state has a name that already passes validation and satisfies storage. For
		// example, an existing action with a valid name starts complete.
		setPageComplete (validatePage()&&storage.validatePage());
		// The details button creates this page with edit false, so the overriding action is shown
		// read-only and can't be finished.
		if (!edit)
		{
			disableAll ();
			setPageComplete (false);
		}
		// The dialog font is applied before the size is computed, so the measured size matches the
		// font actually shown.
		Dialog.applyDialogFont(parent);
      composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false));
		setControl (scrollComp);
      CommonControls.activateScrollListeners(scrollComp, composite);
	}
	/**
	 * Builds the right half in this order: the overriding-action row with its details button, the
	 * command field with its browse and variables buttons, a three-column block of run-option
	 * checkboxes, the clear-console group, and the file-type table with its select-all and add
	 * buttons.
	 */
	private void createRightComposite (Composite rightComp)
	{
		overrideActionLabel = new Label (rightComp, SWT.NONE);
		overrideActionLabel.setText (ActionWizardResources.getString ("ActionEditWizardPage.OVERRIDING_LABEL"));
		GridData grid_data = new GridData ();
		grid_data.horizontalSpan = 4;
		overrideActionLabel.setLayoutData (grid_data);
		
		// The text spans three columns, so the details button fills the fourth and completes the
		// row.
		overridingAction = CommonControls.createTextField (rightComp, 3);
		((GridData)overridingAction.getLayoutData()).widthHint = 225;
		detailsAction = new Button (rightComp, SWT.PUSH);
		detailsAction.setText (ActionWizardResources.getString ("ActionEditWizardPage.DETAILS_BUTTON_LABEL"));
		grid_data = new GridData ();
		grid_data.widthHint = 70;
		grid_data.heightHint = 24;
		detailsAction.setLayoutData (grid_data);
		detailsAction.addSelectionListener (this);

		commandLabel = new Label (rightComp, SWT.NONE);
		commandLabel.setText (ActionWizardResources.getString ("ActionEditWizardPage.COMMAND_LABEL"));
		grid_data = new GridData ();
		grid_data.horizontalSpan = 4;
		commandLabel.setLayoutData (grid_data);

		command = CommonControls.createTextField (rightComp, 4);
		command.addModifyListener (this);
		browseCommand = new Button (rightComp, SWT.PUSH);
		browseCommand.setText (ActionWizardResources.getString ("ActionEditWizardPage.BROWSECOMMAND_BUTTON_LABEL"));
		grid_data = new GridData ();
		grid_data.horizontalSpan = 2;
		browseCommand.setLayoutData (grid_data);
		browseCommand.addSelectionListener (this);
		subVariables = new Button (rightComp, SWT.PUSH);
		subVariables.setText (IStringConstants.VARIABLES_BUTTON_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 2;
		subVariables.setLayoutData (grid_data);
		subVariables.addSelectionListener (this);

		// Four empty labels fill one full row of the four-column grid as vertical spacing.
		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");
		
		// Each row here is checkbox, field, button. Options without a field, such as the
		// generic-menu box, span all three columns instead.
		Composite checkBoxComp = new Composite (rightComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		checkBoxComp.setLayout (layout);
		grid_data = new GridData (GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 4;
		checkBoxComp.setLayoutData (grid_data);
		
		actionProperty = new Label (checkBoxComp, SWT.NONE);
		actionProperty.setText (IStringConstants.ACTIONPROP_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		actionProperty.setLayoutData (grid_data);
		
		showGenericCheckbox = new Button (checkBoxComp, SWT.CHECK);
		showGenericCheckbox.setText (IStringConstants.GENERICMENU_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		showGenericCheckbox.setLayoutData (grid_data);
		
		collectNamesCheckbox = new Button (checkBoxComp, SWT.CHECK);
		collectNamesCheckbox.setText (IStringConstants.COLLECTNAMES_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		collectNamesCheckbox.setLayoutData (grid_data);
		
		guiThreadCheckbox = new Button (checkBoxComp, SWT.CHECK);
		guiThreadCheckbox.setText (IStringConstants.GUI_THREAD_CHECKBOX_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		guiThreadCheckbox.setLayoutData(grid_data);
		// --------------------------------------------
        // Refresh enclosing project
		// --------------------------------------------
		refreshEnclosingProjectCheckbox = new Button (checkBoxComp, SWT.CHECK);
		refreshEnclosingProjectCheckbox.setText (ActionWizardResources.getString("RunOptionsPropertyPage.0")); 
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		refreshEnclosingProjectCheckbox.setLayoutData(grid_data);
        
		propagateActionCheckbox = new Button (checkBoxComp, SWT.CHECK);
		propagateActionCheckbox.setText (ActionWizardResources.getString("ActionEditWizardPage.PROPAGATE_ACTION_LABEL")); 
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		propagateActionCheckbox.setLayoutData(grid_data);

		// --------------------------------------------
        // Show output in dialog
		// --------------------------------------------
		showOutputInDialogCheckbox = new Button (checkBoxComp, SWT.CHECK);
		showOutputInDialogCheckbox.setText (IStringConstants.ACTION_SHOW_OUTPUT_INDIALOG); 
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		showOutputInDialogCheckbox.setLayoutData(grid_data);
		
		// --------------------------------------------
        // Show "Action completed successfully" acknowledgement
		// --------------------------------------------
		showAcknowledgmentDialogCheckbox = new Button (checkBoxComp, SWT.CHECK);
		showAcknowledgmentDialogCheckbox.setText (IStringConstants.ACTION_SHOW_ACKNOWLEDGMENT_DIALOG); 
		grid_data = new GridData ();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		showAcknowledgmentDialogCheckbox.setLayoutData(grid_data);
		
		remoteCommandCheckbox = new Button (checkBoxComp, SWT.CHECK);
		remoteCommandCheckbox.setText (IStringConstants.REMOTE_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalIndent = 30;
		remoteCommandCheckbox.setLayoutData (grid_data);
		remoteCommandCheckbox.addSelectionListener (this);
		// The script settings button starts disabled. The remote-command handler and
		// initActionFields enable it only while that box is checked.
		scriptConfig = new Button (checkBoxComp, SWT.PUSH);
		scriptConfig.setText (IStringConstants.SCRIPT_CONFIG_BUTTON_LABEL);
		grid_data = new GridData (GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		scriptConfig.setLayoutData (grid_data);
		scriptConfig.setEnabled (false);
		scriptConfig.addSelectionListener (this);

		eventsFileCheckbox = new Button (checkBoxComp, SWT.CHECK);
		eventsFileCheckbox.setText (IStringConstants.EVENTSFILE_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalIndent = 30;
		eventsFileCheckbox.setLayoutData (grid_data);
		eventsFileCheckbox.addSelectionListener (this);
		// The events-file field takes one column. browse2 is created for it and follows in the
		// same row.
		eventsFile = CommonControls.createTextField (checkBoxComp, 1);
		((GridData)eventsFile.getLayoutData()).widthHint = 110;
		eventsFile.addModifyListener (this);
 		browse2 = CommonControls.createBrowseFileButton
		               (checkBoxComp, IStringConstants.BROWSE_BUTTON_LABEL, eventsFile);
		
		userExitCheckbox = new Button (checkBoxComp, SWT.CHECK);
		userExitCheckbox.setText (IStringConstants.USEREXIT_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalIndent = 30;
		userExitCheckbox.setLayoutData (grid_data);
		userExitCheckbox.addSelectionListener (this);
		userExit = CommonControls.createTextField (checkBoxComp, 1);
		((GridData)userExit.getLayoutData()).widthHint = 110;
		userExit.addModifyListener (this);
		browseUserExit = CommonControls.createBrowseFileButton
		               (checkBoxComp, IStringConstants.BROWSE_BUTTON_LABEL, userExit);

		lengthLimitCheckbox = new Button (checkBoxComp, SWT.CHECK);
		lengthLimitCheckbox.setText (IStringConstants.LENGTHLIMIT_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalIndent = 30;
		lengthLimitCheckbox.setLayoutData (grid_data);
		lengthLimitCheckbox.addSelectionListener (this);
		// The length-limit field spans the two remaining columns of its row instead of sharing it
		// with a browse button.
		lengthLimit = CommonControls.createTextField (checkBoxComp, 2);
		lengthLimit.addModifyListener (this);

		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");
		new Label (rightComp, SWT.NONE).setText ("");

		Composite clearConsoleArea = CommonControls.createComposite(rightComp, 1);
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
		// The two radios choose between the preference setting and the custom checkbox. Their
		// handlers clear the other radio and enable the checkbox only for the custom choice.
		usePreferenceRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_PREFERENCE_RADIO);
		usePreferenceRadio.addSelectionListener(this);
		useCustomRadio = CommonControls.createRadioButton (clearConsoleGroup, S_USE_CUSTOM_RADIO); 
		useCustomRadio.addSelectionListener(this);
		clearConsoleCheckbox = new Button (clearConsoleGroup, SWT.CHECK);
		clearConsoleCheckbox.setText (IStringConstants.CLEARCONSOLE_LABEL); 
		grid_data = new GridData ();
		grid_data.horizontalSpan = 1;
		grid_data.horizontalIndent = 30;
		clearConsoleCheckbox.setLayoutData(grid_data);
		clearConsoleCheckbox.addSelectionListener(this);
		
		fileTypesLabel = new Label (rightComp, SWT.NONE);
		fileTypesLabel.setText (IStringConstants.FILETYPES_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 4;
		fileTypesLabel.setLayoutData (grid_data);
		
		// SWT.CHECK makes the rows checkable. These checks are what validatePage4 and getFileTypes
		// read.
		availFileTypes = new Table (rightComp, SWT.BORDER|SWT.H_SCROLL|
												SWT.V_SCROLL|SWT.CHECK);
		grid_data = new GridData (GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 4;
		grid_data.heightHint = 60;
		availFileTypes.setLayoutData (grid_data);
		// The rows are filled before the selection listener and the select-all wrapper are added,
		// so fileTypes exists for the first validation.
		setFileTypes ();
		availFileTypes.addSelectionListener (this);
		
		selectAllComp = new SelectAllComposite (availFileTypes);
		selectAllComp.createControls (rightComp);
		selectAllComp.addListener (this);
		addFileTypes = CommonControls.createPushButton (rightComp, IStringConstants.FILETYPES_BUTTON_LABEL);
		addFileTypes.addSelectionListener (this);
	}

	/**
	 * Builds the left half: name and comment, the iAction reference checkbox with its id combo,
	 * the storage options composite, and the override table with its select-all controls.
	 */
	private void createLeftComposite(Composite leftComp)
	{

		nameLabel = new Label (leftComp, SWT.NONE);
		nameLabel.setText (IStringConstants.ACTIONNAME_LABEL);
		GridData grid_data = new GridData ();
		grid_data.horizontalSpan = 2;
		nameLabel.setLayoutData (grid_data);
		actionName = CommonControls.createTextField (leftComp, 2);
		((GridData)actionName.getLayoutData()).widthHint = 250;
		actionName.addModifyListener(this);

		commentLabel = new Label (leftComp, SWT.NONE);
		commentLabel.setText (IStringConstants.ACTIONCOMMENT_LABEL);
		grid_data = new GridData ();
		grid_data.horizontalSpan = 2;
		commentLabel.setLayoutData (grid_data);
		comment = CommonControls.createTextField (leftComp, 2);
		((GridData)comment.getLayoutData()).widthHint = 250;

		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");
		
		useIActionRef = CommonControls.createCheckbox(leftComp, IStringConstants.IACTION_LABEL);
		((GridData)useIActionRef.getLayoutData()).horizontalSpan = 4;
		useIActionRef.addSelectionListener(this);
		
		Label idLabel = CommonControls.createLabel(leftComp, IStringConstants.ID_LABEL);
		((GridData)idLabel.getLayoutData()).horizontalIndent = 30;
		// The combo is filled and disabled before the modify listener is added. It is enabled only
		// while useIActionRef is checked.
		actionCombo = CommonControls.createCombo(leftComp,true);
		((GridData)actionCombo.getLayoutData()).horizontalSpan = 3;
		fillCombo();
		actionCombo.addModifyListener(this);

		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");
		new Label (leftComp, SWT.NONE).setText ("");

		
		Composite storageComp = new Composite (leftComp, SWT.NONE);
		storageComp.setLayout (new GridLayout());
		grid_data = new GridData (GridData.FILL_BOTH);
		grid_data.horizontalSpan = 4;
		storageComp.setLayoutData (grid_data);

		// The storage composite starts from the item's filename when an item is given.
		if (item!=null)
		{
			storage = new StorageOptionsComposite (this, selection, item.getFilename());
		}
		else
			storage = new StorageOptionsComposite (this, selection, null);
		storage.createControls (storageComp);
		
		overrideOption = new Label (leftComp, SWT.NONE);
		overrideOption.setText (ActionWizardResources.getString ("ActionEditWizardPage.OVERRIDE_INFO"));
		grid_data = new GridData ();
		grid_data.horizontalSpan = 4;
		overrideOption.setLayoutData (grid_data);

		// In this checkable table, a checked row marks an action that the edited action overrides.
		availActions = new TableViewer (leftComp, SWT.BORDER|SWT.CHECK|SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL);
		action = new TableColumn (availActions.getTable(), SWT.NONE);
		action.setText (IStringConstants.NAME_LABEL);
		location = new TableColumn (availActions.getTable(), SWT.NONE);
		location.setText (IStringConstants.LOCATION_LABEL);
		availActions.getTable().setHeaderVisible (true);
		availActions.getTable().setLinesVisible (true);
		grid_data = new GridData (GridData.FILL_BOTH);
		grid_data.widthHint = 250;
		grid_data.heightHint = 60;
		grid_data.horizontalSpan = 4;
		availActions.getTable().setLayoutData (grid_data);
		availActions.setContentProvider (new TableContentProvider ());
		availActions.setLabelProvider (new TableDecoratingLabelProvider(new TableLabelProvider (false), MenuManagerPlugin.getDefault().getWorkbench().getDecoratorManager()));
		// root becomes the viewer input before fillAvailActions adds children to it.
		// fillAvailActions then calls refresh so the rows appear.
		root = new TableElement();
		availActions.setInput(root);
		fillAvailActions ();
		// No listener is added here, so selecting or deselecting all override rows does not
		// trigger validation.
		selectAllComp2 = new SelectAllComposite (availActions.getTable());
		Composite result = selectAllComp2.createControls (leftComp);
		( (GridData)result.getLayoutData() ).horizontalSpan = 2;
	}
	/**
	 * Disables every input for the read-only mode. The file-type table itself stays enabled, but
	 * its selection listener is removed, so toggling a check no longer runs validatePage.
	 */
	private void disableAll ()
	{
		actionName.setEnabled (false);
		comment.setEnabled (false);
		storage.disableAll();
		useIActionRef.setEnabled (false);
		actionCombo.setEnabled(false);
		showGenericCheckbox.setEnabled (false);
		clearConsoleCheckbox.setEnabled (false);
		collectNamesCheckbox.setEnabled (false);
		remoteCommandCheckbox.setEnabled (false);
		eventsFileCheckbox.setEnabled (false);
		overridingAction.setEnabled (false);
		browse2.setEnabled (false);
		userExitCheckbox.setEnabled (false);
		lengthLimitCheckbox.setEnabled (false);
		scriptConfig.setEnabled (false);
		addFileTypes.setEnabled (false);
		command.setEnabled (false);
		browseUserExit.setEnabled (false);
		browseCommand.setEnabled (false);
		subVariables.setEnabled (false);
		userExit.setEnabled (false);
		lengthLimit.setEnabled (false);
		eventsFile.setEnabled (false);
		selectAllComp.setEnabled (false);
		selectAllComp2.setEnabled (false);
		availFileTypes.removeSelectionListener (this);
		useCustomRadio.setEnabled (false);
		usePreferenceRadio.setEnabled (false);
		guiThreadCheckbox.setEnabled(false);
		refreshEnclosingProjectCheckbox.setEnabled(false);
		propagateActionCheckbox.setEnabled(false);
		showOutputInDialogCheckbox.setEnabled (false);
		showAcknowledgmentDialogCheckbox.setEnabled(false);
	}
	/**
	 * Runs the checks in a fixed order: non-empty name, duplicate names in the chosen file,
	 * storage, length limit, file types, then events file or user exit. The first failure returns
	 * false with its own message.
	 */
	public boolean validatePage()
	{
		setErrorMessage (null);
		if (!actionName.getText().equals (""))
		{
			// Duplicates are checked only when the storage composite reports its available-files
			// option selected.
			if (storage.isAvailableFilesSelected())
			{
				// The map is read fresh from the interface here, not taken from the field captured
				// in the constructor.
				HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
				Set keys = idToAction.keySet();
				Iterator iter = keys.iterator();
				while(iter.hasNext())
				{
					String actionId = (String)iter.next();
					ActionItem candidate = (ActionItem)idToAction.get(actionId);
					// The item being edited is skipped by equals. Any other action with the same
					// file and name, such as a second action named "Build" in the same file, fails
					// validation.
					if(!item.equals(candidate) && 
				    (candidate.getFilename().equals(storage.getFileName()))
				    && candidate.getName().equals(actionName.getText()))
					{
						setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
						return false;
					}
				}

				HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction();
				keys = idToComplexAction.keySet();
				iter = keys.iterator();
				while(iter.hasNext())
				{
					String complexId = (String)iter.next();
					ComplexRemoteAction complexItem = (ComplexRemoteAction)idToComplexAction.get(complexId);
					// Complex remote actions are compared by file and text, with no exclusion for
					// the edited item.
					if (complexItem.getFilename().equals(storage.getFileName())
							&& complexItem.getText().equals(actionName.getText()))
					{
						setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
						return false;
					}
				}				
			}

			// Each sub-check clears the message before testing. The chain stops at the first
			// false, so the visible message always belongs to the check that failed.
			if ( !(storage.validatePage() && validatePage3 () && validatePage4 () && validatePage5()) )
	         return false;
	         
			return true;			
		}
		else if (actionName.getText().equals (""))
		{
			setErrorMessage (IStringConstants.NAME_VALIDATION_MSG);
			return false;
		}
		else
		{
			return false;
		}
	}
	/**
	 * When the length-limit box is checked, the text must be non-empty and its last character must
	 * be a digit. Only that last character is tested, so "80" passes and "80k" fails with the
	 * second message.
	 */
	private boolean validatePage3 ()
	{
		setErrorMessage (null); 
		if (lengthLimitCheckbox.getSelection ())
		{
			if (lengthLimit.getText().equals (""))
			{
				setErrorMessage (IStringConstants.LENGTHLIMIT_VALIDATION_MSG);
				return false;
			}
			else if ((lengthLimit.getText().charAt(lengthLimit.getText().length()-1)<'0'||
					  lengthLimit.getText().charAt(lengthLimit.getText().length()-1)>'9'))
			{
				setErrorMessage (IStringConstants.LENGTHLIMIT_VALIDATION_MSG2);
				return false;
			}
		}
		return true;						
	}
	/**
	 * With selection 2, at least one file-type row must be checked. An empty file-type table
	 * therefore always fails here.
	 */
	private boolean validatePage4 ()
	{
		if (selection==2)
		{
			setErrorMessage (null);
			for (int i=0; i<fileTypes.length; i++)
			{
				if (fileTypes[i].getChecked ())
					return true;
			}
			setErrorMessage (IStringConstants.FILETYPE_VALIDATION_MSG);
			return false;
		}
		return true;
	}

	/**
	 * A checked events-file box requires a non-empty events file. The user-exit text is tested
	 * only when the events-file box is unchecked.
	 */
	private boolean validatePage5()
	{
		setErrorMessage(null);
		if (this.eventsFileCheckbox.getSelection())
		{

			if (this.eventsFile.getText().equals(""))
			{
				setErrorMessage(IStringConstants.EVENTSFILE_VALIDATION_MSG);
				return false;
			}
		}
		else
		{
			if (this.userExitCheckbox.getSelection()) 
			{
				if (this.userExit.getText().equals(""))
				{
					setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Lists only editor mappings whose name is "*", such as a "*.c" mapping, by their label. The
	 * first pass counts them to size the array, and the second creates one table row for each.
	 */
	private void setFileTypes ()
	{
		IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		int count = 0;
		for (int i=0; i<list.length; i++)
		{
			if (list[i].getName().equals("*"))
				count++;
		}
		fileTypes = new TableItem[count];
		int j = 0;
		for (int i=0; i<list.length; i++)
		{
			if (list[i].getName().equals("*"))
			{
				fileTypes[j]=new TableItem (availFileTypes, SWT.NONE);
				fileTypes[j].setText (list[i].getLabel());
				j++;
			}
		}
	}
	
	/**
	 * Rebuilds the rows from the registry and then re-checks the given labels. Labels that no
	 * longer exist are dropped silently.
	 */
	private void setFileTypes (Vector result)
	{
		setFileTypes ();
		setChecked (result);
	}

	/**
	 * Returns the labels of the checked rows in table order. An empty table gives an empty Vector.
	 */
	public Vector getChecked ()
	{
		Vector result = new Vector();
		for (int i=0; i<fileTypes.length; i++)
		{
			if (fileTypes[i].getChecked ())
			{
				result.add (fileTypes[i].getText());
			}
		}
		return result;
	}
	
	/**
	 * Each wanted label checks only the first row with the same text. Labels with no row are
	 * ignored.
	 */
	public void setChecked (Vector result)
	{
		for (int i=0; i<result.size(); i++)
		{
			for (int j=0; j<fileTypes.length; j++)
			{
				if (fileTypes[j].getText().equals(result.elementAt(i)))
				{
					fileTypes[j].setChecked (true);
					break;
				}
			}
		}
	}
	
	/**
	 * With a null item, every widget keeps its default value. With an item, each value is copied
	 * in, and then enablement is derived from the copied checkbox states.
	 */
	private void initActionFields ()
	{
		if (item!=null)
		{
			actionName.setText (item.getName());
			comment.setText (item.getComment());
			// This runs before setIAction below, so the reference checkbox already shows the
			// item's state when setIAction decides whether to lock the GUI-thread box.
			setIActionSelection();
			command.setText (item.getCommand().getCommandString());
			showGenericCheckbox.setSelection (item.isShowGeneric());
			// USE_CUSTOM_CLEAR checks both the custom radio and the checkbox.
			// USE_CUSTOM_DONT_CLEAR checks only the radio. Any other value selects the preference
			// radio and disables the checkbox.
			if (item.getClearConsoleIntValue() == MenuEditorConstants.USE_CUSTOM_CLEAR){
				useCustomRadio.setSelection (true);
				clearConsoleCheckbox.setSelection (true);
			} else if (item.getClearConsoleIntValue() == MenuEditorConstants.USE_CUSTOM_DONT_CLEAR){
				useCustomRadio.setSelection (true);
			} else {
				usePreferenceRadio.setSelection(true);
				clearConsoleCheckbox.setEnabled(false);
			}
			collectNamesCheckbox.setSelection (item.isCollectNames());
			remoteCommandCheckbox.setSelection (item.isRemoteCommand());
			// The checkbox shows the inverse of the separate-thread flag, so a separate-thread
			// action appears unchecked.
			guiThreadCheckbox.setSelection (!item.isSeparateThread());
			refreshEnclosingProjectCheckbox.setSelection(
					item.getRefreshOnActionCompletionScope() == RefreshScope.PROJECT_SCOPE);
			propagateActionCheckbox.setSelection(
					item.isPropagateToSubprojects());
			showOutputInDialogCheckbox.setSelection(item.isShowOutputInDialog());
			showAcknowledgmentDialogCheckbox.setSelection(item.isShowAcknowledgmentDialog());
			// For a registered iAction id, this can overwrite the GUI-thread and output checkboxes
			// that were just set from the item.
			setIAction(item.getIActionId());
			// The map gives the id of the action that overrides the edited one. Its name and file
			// are shown as "name [file]" in the read-only field.
			if (idToOverridenId.get (id)!=null)
			{
				overridingid = (String)idToOverridenId.get (id);
				ActionItem overridden = (ActionItem)idToAction.get (overridingid);
				if ( overridden != null)
				{
					overridingAction.setText (overridden.getName()+" ["+overridden.getFilename()+"]");
				}
				
				else
				{
					
					// If the overriding id is known but its action is missing, a trace entry is
					// written, NONE is shown, and the details button is disabled so it can't open
					// a null item.
					MenuManagerPlugin.writeTrace (getClass().getName(), 
							ExtendedString.substituteOneVariableInError("The action that overrides '{0}' cannot be found.", item.getName()), 
							20, Thread.currentThread());
					
					
					overridingAction.setText (ActionWizardResources.getString ("ActionEditWizardPage.NONE_LABEL"));
					detailsAction.setEnabled (false);
				}
				overridingAction.setEnabled (false);
			}
			else
			{
				overridingAction.setEnabled (false);
				overridingAction.setText (ActionWizardResources.getString ("ActionEditWizardPage.NONE_LABEL"));
				detailsAction.setEnabled (false);
			}
			// A remote command enables the script settings and user-exit options and disables
			// command browsing. Otherwise the user-exit widgets are all disabled.
			if (remoteCommandCheckbox.getSelection())
			{
				scriptConfig.setEnabled (true);
				
				userExitCheckbox.setEnabled (true);
				browseCommand.setEnabled (false);
				browseUserExit.setEnabled (false);
			}
			else
			{
				userExitCheckbox.setEnabled (false);
				userExit.setEnabled (false);
				browseUserExit.setEnabled (false);
			}
			// A non-empty stored events file checks its box. enableEventFileGroup then decides
			// whether the field and browse button are usable.
			if (!item.getEventsFile().equals(""))
			{
				eventsFileCheckbox.setSelection (true);

				eventsFile.setText (item.getEventsFile());
			}
			// This runs after the events checkbox is set, so the field's enablement reflects the
			// loaded value and the remote and iAction boxes.
			enableEventFileGroup ();
			if (!item.getUserExit().equals(""))
			{
				userExitCheckbox.setSelection (true);
				userExit.setEnabled (true);
				userExit.setText (item.getUserExit());
			}
			if (!item.getLengthLimit().equals(""))
			{
				lengthLimitCheckbox.setSelection (true);
				lengthLimit.setEnabled (true);
				lengthLimit.setText (item.getLengthLimit());
			}
			// File-type checks are restored only for selection 2, the only case where getFileTypes
			// returns them.
			if (selection == 2)
				setSelectedTypes ();
		}
	}

	/**
	 * Recomputes events-file enablement from three checkboxes. For example, with remote and the
	 * iAction reference both checked, the events checkbox, field and browse button are all
	 * disabled even if the box is checked.
	 */
	private void enableEventFileGroup()
	{
		// the events file is not available for a remote command that uses an iAction
		eventsFileCheckbox.setEnabled(!remoteCommandCheckbox.getSelection() || !useIActionRef.getSelection());
		eventsFile.setEnabled(eventsFileCheckbox.getSelection() && 
				eventsFileCheckbox.getEnabled());
		browse2.setEnabled(eventsFileCheckbox.getSelection()&& 
				eventsFileCheckbox.getEnabled());
	}

	/**
	 * Applies a registered iAction's settings. A null or empty id changes nothing. Otherwise the
	 * registry's separate-thread flag is shown in the GUI-thread checkbox, and
	 * the GUI-thread box is locked while the iAction reference is checked. This is also called
	 * with the combo text when the reference box is unchecked.
	 */
	private void setIAction(String iActionID)
	{
		
		if (iActionID == null || iActionID.length() < 1) {
			return;
		}
		
		ExtensionPointManager mgr = 
				MenuManagerPlugin.getDefault().getManager();
		mgr.getAction(iActionID);
		boolean separateThread = mgr.isSeparateThread(iActionID);
		guiThreadCheckbox.setSelection(!separateThread);
		guiThreadCheckbox.setEnabled(!useIActionRef.getSelection());
		// The output-dialog and acknowledgment boxes stay usable when no iAction is referenced, or
		// when the referenced one supports multi-output. When re-enabled they take the item's
		// stored values, not the user's last clicks. Otherwise both are cleared and disabled.
		if (!useIActionRef.getSelection() ||
			(useIActionRef.getSelection() && mgr.doesSupportMultiOutput(iActionID))) {
			showOutputInDialogCheckbox.setEnabled(true);
			showOutputInDialogCheckbox.setSelection(item.isShowOutputInDialog());
			showAcknowledgmentDialogCheckbox.setEnabled(true);
			showAcknowledgmentDialogCheckbox.setSelection(item.isShowAcknowledgmentDialog());
		} else {
			showOutputInDialogCheckbox.setEnabled(false);
			showOutputInDialogCheckbox.setSelection(false);
			showAcknowledgmentDialogCheckbox.setEnabled(false);
			showAcknowledgmentDialogCheckbox.setSelection(false);
		}


	}

	/**
	 * An empty combo disables the reference checkbox. A stored id that is not among the combo
	 * items leaves the box unchecked and the combo on the first item.
	 */
	private void setIActionSelection()
	{
		if (actionCombo.getItemCount()==0)
		{
			useIActionRef.setEnabled(false);
		}
		else
			if (item.getIActionId()!=null&&!item.getIActionId().equals(""))
		{
			int location = contains(actionCombo, item.getIActionId());
			if (location != -1)
			{
				useIActionRef.setSelection(true);
				actionCombo.setEnabled(true);
				actionCombo.select(location);

			}
		}
	}
	/**
	 * Linear search over the combo items. It returns the index of the first exact match, or -1.
	 */
	private int contains(Combo combo, String string)
	{
		String[] list = combo.getItems();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].equals(string))
				return i;
		}
		return -1;
	}

	/**
	 * Checks every row whose label equals one of the item's file types. Unlike setChecked, it does
	 * not stop at the first match.
	 */
	private void setSelectedTypes ()
	{
		if (item.getFileTypes()!=null)
		{
			for (int j=0; j<item.getFileTypes().length; j++)
			{
				for (int i=0; i<fileTypes.length; i++)
				{
					if (fileTypes[i].getText().equals (item.getFileTypes()[j]))
						fileTypes[i].setChecked (true);
				}
			}
		}		
	}
	/**
	 * Builds the override table from actions of the same type as this page's selection, and adds
	 * placeholder rows for stored override entries whose ids are no longer registered. It then
	 * checks the rows the item already overrides.
	 */
	private void fillAvailActions ()
	{
		if (item.getOverride()!=null)
		{
			for (int i=0; i<item.getOverride().size(); i++)
			{
				if (idToActionType.get(((OverrideItem)(item.getOverride().elementAt(i))).id)==null)
					i++;
			}
		}
		availActList =  new Vector();
		int i = 0;
		for (Iterator iter1 = idToActionType.keySet().iterator(); iter1.hasNext();)
		{
			String curid = (String)iter1.next();
			// A row is offered when the action exists, its type equals selection, and it is not
			// the edited action. Its overrider must be nobody or this action, and it must not be
			// this action's overrider. For example, if B overrides A while A is edited, B is
			// hidden, and a C overridden by some other action is also hidden.
			if (idToAction.get(curid)!=null&&
					selection==((Integer)idToActionType.get (curid)).intValue()&&
					!curid.equals (id)&&
					(idToOverridenId.get (curid)==null||
					 idToOverridenId.get(curid).equals(id))&&
					(idToOverridenId.get (id)==null||
					 !idToOverridenId.get(id).equals(curid)))
			{
				ActionItem item = (ActionItem)idToAction.get (curid);
				TableElement elem = new TableElement();
				elem.actionItem = item;
				elem.setId (curid);
				root.addChild (elem);
				availActList.add (elem);
				i++;
			}
		}
		if (item.getOverride()!=null)
		{
			for (i=0; i<item.getOverride().size(); i++)
			{
				// An override id missing from the type map gets a stand-alone ActionItem built
				// from the stored name and filename, so it can still be shown and unchecked.
				if (idToActionType.get(((OverrideItem)(item.getOverride().elementAt(i))).id)==null)
				{				TableElement elem = new TableElement();
					elem.actionItem = new ActionItem();
					elem.actionItem.setName (((OverrideItem)(item.getOverride().elementAt(i))).name);
					elem.actionItem.setFilename (((OverrideItem)(item.getOverride().elementAt(i))).filename);
					elem.setId (((OverrideItem)(item.getOverride().elementAt(i))).id);
					root.addChild (elem);
					availActList.add (elem);
				}
			}
		}

		// The rows are refreshed and then sorted. The checks are applied afterwards by matching
		// row data ids, so they land on the right rows whatever the sorted order.
		availActions.refresh();
		availActions.setSorter (new TableSorter ());
		if (item.getOverride()!=null)
		{
			for (int j=0; j<item.getOverride().size(); j++)
			{
				for (i=0; i<availActions.getTable().getItemCount (); i++)
				{
					TableItem tableItem = availActions.getTable().getItem (i);
					if (((TableElement)tableItem.getData()).getId().equals(
							(((OverrideItem)(item.getOverride().elementAt(j))).id)))
					{
						tableItem.setChecked(true);
						break;
					}
				}
			}
		}
		// The columns are packed after the rows exist, so their widths fit the content.
		action.pack ();
		location.pack ();
	}

	public String getName ()
	{
		return actionName.getText();
	}
	
	public String getComment ()
	{
		
		return comment.getText();
	}
	
	
	/**
	 * Copies the command text into commandInfo, which is the item's Command unless the script
	 * dialog replaced it, and returns that same object.
	 */
	public Command getCommand ()
	{
		commandInfo.setCommandString(command.getText());
		return commandInfo;
	}

	/**
	 * @return StorableConnectionPath The file chosen in the storage options.
	 */
	public StorableConnectionPath getFileName ()
	{
		return storage.getFileName();
	}
	
	public boolean getShowGeneric ()
	{
		return showGenericCheckbox.getSelection();
		
	}
	/**
	 * The else pairs with the inner if. So the preference radio always gives USE_PREFERENCE, while
	 * the custom radio gives CLEAR or DONT_CLEAR by the checkbox.
	 */
	public int getClearConsole(){
		int result = MenuEditorConstants.USE_PREFERENCE;
		if (useCustomRadio.getSelection())
		if (clearConsoleCheckbox.getSelection())
			result = MenuEditorConstants.USE_CUSTOM_CLEAR;
		else {
			result = MenuEditorConstants.USE_CUSTOM_DONT_CLEAR;
		}
		return result;
	}
	public boolean getRemoteCommand ()
	{
		return remoteCommandCheckbox.getSelection ();
	}
	
	public boolean getCollectNames ()
	{
		return collectNamesCheckbox.getSelection ();	
	}
	
	public boolean getGUIThread ()
	{
		return guiThreadCheckbox.getSelection();
	}
	
	public String getEventsFile ()
	{
		return eventsFile.getText ();
	}
	public String getUserExit ()
	{
		return userExit.getText ();
	}
	
	public boolean getShowOutputInDialog ()
	{
		return showOutputInDialogCheckbox.getSelection();
	}
	
	public boolean getShowAcknowledgmentDialog ()
	{
		return showAcknowledgmentDialogCheckbox.getSelection();
	}
	
	public String getLengthLimit ()
	{
		return lengthLimit.getText ();		
	}
	
	/**
	 * When the reference box is unchecked, this returns an empty string even though the combo
	 * still shows an id.
	 */
	public String getIActionID()
	{
		return useIActionRef.getSelection() ? actionCombo.getText() : ""; 
	}

	/**
	 * Returns null unless selection is 2. Otherwise it returns the checked labels, the same as
	 * getChecked.
	 */
	public Vector getFileTypes ()
	{
		if (selection==2)
		{
			Vector filet= new Vector();
			for (int i=0; i<fileTypes.length; i++)
			{
				if (fileTypes[i].getChecked())
					filet.add (fileTypes[i].getText());
			}
			return filet;
		}					
		return null;
	}
	/**
	 * Returns one OverrideItem for each checked row, in sorted table order. Placeholder rows are
	 * included, built from their stored id, name and filename.
	 */
	public Vector getOverride ()
	{
		Vector result = new Vector();
		for (int i=0; i<availActions.getTable().getItemCount(); i++)
		{
			TableItem item = availActions.getTable().getItem (i);
			if (item.getChecked ())
				result.add (new OverrideItem(((TableElement)item.getData()).getId(),
						((TableElement)item.getData()).actionItem.getName(),
						((TableElement)item.getData()).actionItem.getFilename()));
		}
		return result;
	}
	public void dispose()
	{
	    super.dispose ();
	}
	
	public void widgetDefaultSelected (SelectionEvent e)
	{
	}
	/**
	 * Dispatches on which widget fired. Branches that change anything affecting validity end by
	 * calling setPageComplete with validatePage.
	 */
	public void widgetSelected (SelectionEvent e)
	{
		if (e.widget==availFileTypes)
		{
			setPageComplete (validatePage());
		}
		else
			if (e.widget==remoteCommandCheckbox)
			{
				// Events-file enablement is recomputed first because it depends on the remote box
				// that just changed.
				enableEventFileGroup ();
				if (remoteCommandCheckbox.getSelection())
				{
					browseCommand.setEnabled (false);
					userExitCheckbox.setEnabled (true);
					scriptConfig.setEnabled (true);
					
					// If the user-exit box was already checked, re-checking remote restores its
					// field and browse button.
					if (userExitCheckbox.getSelection ())
					{
						userExit.setEnabled (true);
						browseUserExit.setEnabled (true);
					}
				}
				else
				{
					browseCommand.setEnabled (true);
					scriptConfig.setEnabled (false);
					userExitCheckbox.setEnabled (false);
					userExit.setEnabled (false);
					browseUserExit.setEnabled (false);
				}
			}
			else
				if (e.widget==eventsFileCheckbox)
				{
					enableEventFileGroup ();

					setPageComplete (validatePage());
				}
				else
					if (e.widget==userExitCheckbox)
					{
						userExit.setEnabled (userExitCheckbox.getSelection());
						browseUserExit.setEnabled (userExitCheckbox.getSelection());
						setPageComplete (validatePage());
					}
					else
						if (e.widget==lengthLimitCheckbox)
						{
							if (lengthLimitCheckbox.getSelection())
								lengthLimit.setEnabled (true);
							else
								lengthLimit.setEnabled (false);
							setPageComplete (validatePage());
						}
						else
							if (e.widget==detailsAction)
							{
								// Opens the overriding action in a nested wizard with edit false,
								// so that page is read-only. The button is disabled when no
								// overriding action was found.
								ActionEditWizard wiz = new ActionEditWizard (selection, (ActionItem)idToAction.get (overridingid), overridingid, false);
								WizardDialog dlg = new WizardDialog (detailsAction.getShell(), wiz);
								dlg.create();
								dlg.open();
							}
							
							else
								if (e.widget==browseCommand)
								{


									FileDialog dialog = new FileDialog(browseCommand.getShell (), SWT.OPEN);
									String result = dialog.open();
									if (result != null)
									{
										// The chosen path is appended to the existing command, not
										// substituted. For example, "run " plus "/tmp/job.sh"
										// gives "run /tmp/job.sh".
										command.setText (command.getText()+result);
									}




								}
			        else
			        if (e.widget==subVariables)
			        {
			        	// The dialog receives the command Text widget itself, together with the
			        	// action type.
			        	SubVariableDialog dlg = new SubVariableDialog (subVariables.getShell(),
			        			command, selection);
			        	dlg.open();
			        }
								else
								if (e.widget == scriptConfig)
								{
									// The dialog starts from the current commandInfo and the
									// item's context id. Only OK replaces commandInfo, so cancel
									// keeps earlier script settings.
									ScriptSettingsDialog dlg = new ScriptSettingsDialog (eventsFile.getShell(),
											commandInfo, item.getContextId());
									if(dlg.open() == Window.OK)
									{
										commandInfo = dlg.getCommand();
									}
								}
								else
								if (e.widget == selectAllComp.getSelectAllButton())
								{
									// Select all and deselect all change the checks in bulk, so
									// the page is revalidated.
									setPageComplete (validatePage());
								}
								else
								if (e.widget == selectAllComp.getDeselectAllButton())
								{
									setPageComplete (validatePage());
								}
								else
								if (e.widget == addFileTypes)
								{
									// Unless the file-type wizard is cancelled, the table is
									// rebuilt from the registry. The checks made before the
									// rebuild are kept by label.
									FileTypeWizard wiz = new FileTypeWizard();
									WizardDialog dlg = new WizardDialog (addFileTypes.getShell(), wiz);
									dlg.create ();
									if (dlg.open()!=Window.CANCEL)
									{
										Vector result = getChecked ();
										availFileTypes.removeAll();
										setFileTypes (result);
										availFileTypes.redraw();
										selectAllComp.setEnabled (availFileTypes.getItemCount()>0);
									}
								}
								else
								if (e.widget == useIActionRef)
								{
									// Re-applies the combo's iAction settings under the new
									// checkbox state. Checking the box locks the GUI-thread
									// option, and unchecking it unlocks it. Events-file enablement
									// is recomputed because it depends on this box.
									setIAction(actionCombo.getText());
									actionCombo.setEnabled(useIActionRef.getSelection());
									setPageComplete(validatePage());
									enableEventFileGroup();
								}
								else
								if (e.widget == usePreferenceRadio){
									// Selecting a radio clears the other one and sets whether the
									// clear-console checkbox can be changed.
									if (usePreferenceRadio.getSelection()){
										useCustomRadio.setSelection(false);
										clearConsoleCheckbox.setEnabled(false);
									}
								}
								else
								if (e.widget == useCustomRadio){
									if (useCustomRadio.getSelection()){
										usePreferenceRadio.setSelection(false);
										clearConsoleCheckbox.setEnabled(true);
									}
								}
	}
	/**
	 * A combo edit re-applies that iAction's settings first. Every watched text change then
	 * revalidates the page.
	 */
	public void modifyText (ModifyEvent e)
	{
		if (e.widget == actionCombo)
		{
			setIAction(actionCombo.getText());
		}
		setPageComplete (validatePage());
	}

	/**
	 * Adds the registry's ids in HashMap iteration order, which has no fixed ordering, and selects
	 * the first one. The combo stays disabled until the reference box is checked.
	 */
	private void fillCombo()
	{   
		ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
		HashMap actionRegistry = mgr.getActionRegistry();
		Iterator iter = actionRegistry.keySet().iterator();
		while(iter.hasNext())
		{
		  actionCombo.add((String) iter.next());
		}
		if (actionCombo.getItemCount()>0 )
			actionCombo.select(0);
		actionCombo.setEnabled(false);		
	}
	public boolean getEventSelection ()
	{
		return eventsFileCheckbox.getSelection();
	}
	public boolean getRefreshOnActionCompletion()
	{
		return refreshEnclosingProjectCheckbox.getSelection();
	}
	public int getApplyAllSelection ()
	{
		return applyAll;
	}
	public boolean getUserSelection ()
	{
		return userExitCheckbox.getSelection();
	}
	public boolean getLengthSelection ()
	{
		return lengthLimitCheckbox.getSelection();
	}
}
