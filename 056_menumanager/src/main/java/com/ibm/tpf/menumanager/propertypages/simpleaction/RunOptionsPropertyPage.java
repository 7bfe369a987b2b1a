package com.ibm.tpf.menumanager.propertypages.simpleaction;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.CustomizationContainer;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.KeybindingManager;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.KeybindingChange;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.dialogs.IActionSelectionDialog;
import com.ibm.tpf.menumanager.dialogs.ScriptSettingsDialog;
import com.ibm.tpf.menumanager.extensionpoint.api.IContext;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.menumanager.propertypages.simpleaction.commandui.CommandSourceViewerConfiguration;
import com.ibm.tpf.menumanager.propertypages.simpleaction.commandui.ContentProposalProvider;
import com.ibm.tpf.menumanager.propertypages.simpleaction.commandui.LabelProvider;
import com.ibm.tpf.menumanager.propertypages.simpleaction.commandui.StyledTextContentAdapter;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.menumanager.wizards.action.ActionWizardResources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeySequenceText;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.keys.IBindingService;

/**
 * Specifies the options for running an action.
 * 
 */
public class RunOptionsPropertyPage extends AbstractSimpleActionPropertyPage implements SelectionListener, ModifyListener
{	
	// selection for Clear Console Options
	private static final String S_USE_PREFERENCE_RADIO = 
	ActionWizardResources.getString("ActionEditWizardPage.useDefaultClearRadio"); //$NON-NLS-1$
	private static final String S_USE_CUSTOM_RADIO = 
	ActionWizardResources.getString("ActionEditWizardPage.useCustomClearRadio"); //$NON-NLS-1$
	private static final String S_CLEAR_CONSOLE_GROUP =
	ActionWizardResources.getString("ActionEditWizardPage.clearConsoleGroup"); //$NON-NLS-1$
	
	// - - - - - - - - - - - - - - - - - - - Member variables - - - - - - - - - - - - - - - - - - - - -
	private ISourceViewer command;					// the text control for the command
	private Button browseCommand;					// the button to browse for the command
	private Button subVariables;					// the button to access variables
	private Label actionProperty;
	private Button showGenericCheckbox;				// checkbox indicating whether to show the generic output view
	private Button guiThreadCheckbox;				// checkbox indicating whether to run the action on the GUI thread
	private Button remoteCommandCheckbox;			// checkbox indicating whether to run the action on an end-device
	private Button scriptConfig;					// button to configure script message settings
	private Button eventsFileCheckbox;				// checkbox indicating whether to use an events file
	private Text eventsFile;						// the events file
	private Button userExitCheckbox;				// the checkbox to indicate if a user exit program is to be used
	private Text userExit;							// the user exit program
	private Button browseUserExit;					// button to browse for the user exit program
	private Button browse2;							// additional file browsing button
	/**
	 * The Command edited by the script settings dialog. Its command string is replaced from the
	 * viewer on save.
	 */
	private Command commandInfo;					// hidden state data
	/**
	 * The type from FileComposite at page creation. 1 hides the remote, events file, user exit,
	 * name-collecting and length-limit controls, and 2 shows them for the "ALL" context.
	 */
	private int selection;
	private Button useIActionRef;					// IAction reference checkbox
	private Text actionText;						// widget to display the IAction reference
	private Button actionSelectionButton;			// button to bring up a dialog to select an IAction
	private Button collectNamesCheckbox; 			// checkbox for collecting names from the action results
	private Button lengthLimitCheckbox;				// checkbox specifying if the action should use a length limit for its output
	private Text lengthLimit;						// widget to display the length for the output
	private Button usePreferenceRadio;				// use the preference to clear console
	private Button useCustomRadio;					// use the custom preference to clear the console
	private Button clearConsoleCheckbox;			// checkbox to specify whether to clear the console
	private Button showOutputInDialogCheckbox;		// checkbox to indicate if the action should display in dialog
	private Button refreshEnclosingProjectCheckbox;	// checkbox to indicate if the action should refresh enclosing project
	private Button propagateActionCheckbox;			// checkbox to indicate if the action should propagate to subprojects
	private Group addPropGroup;						// group of controls for the additional property section
	private ILabelProvider variableLabelProvider;	// label provider for work with content assistants
	private Label idLabel;						// label for IAction ID
	private Text keybindingText;						// widget to display the keybinding to bring up the action
	private KeySequenceText keySequenceText;		// turns key strokes typed into keybindingText into a key sequence
	private Button refreshRTCCheckbox;				// checkbox to indicate if RTC has to be refreshed

// - - - - - - - - - - - - - - - - - - - Method declarations - - - - - - - - - - - - - - - - - - - - -	
	/**
	 * Creates the contents for the property pages.
	 */
	protected Control createContents(Composite parent)
	{
		super.createContents(parent);
		
		commandInfo = item.getCommand();
		// The type is read once, so later changes in FileComposite do not affect this page.
		selection = FileComposite.getInstance().getType();
		
		TabFolder folder = new TabFolder(parent, SWT.NULL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		folder.setLayoutData(gd);	
		
		// common tab
		TabItem commonOptions = new TabItem(folder, SWT.NULL);
		commonOptions.setText(ActionWizardResources.getString("ActionEditWizardPage.COMMON_TAB_LABEL")); //$NON-NLS-1$

		Composite rightComp = new Composite(folder, SWT.NONE);
		commonOptions.setControl(rightComp);	
		rightComp.setLayout(new GridLayout(4, false));
		Label commandLabel = new Label(rightComp, SWT.NONE);
		commandLabel.setText(ActionWizardResources.getString("ActionEditWizardPage.COMMAND_LABEL")); //$NON-NLS-1$
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		commandLabel.setLayoutData(grid_data);	
		
		command = new SourceViewer(rightComp, null, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.widthHint = 200;
		grid_data.heightHint = 75;
		grid_data.horizontalSpan = 4;
		command.getTextWidget().setLayoutData(grid_data);
		Collection engines = new ArrayList();
		// The "ALL" context collects the engine of every name in the view name map, skipping names
		// with no engine. Any other context uses only its own engine, and the list may be empty.
		if (item.getContextId().equals("ALL")) //$NON-NLS-1$
		{
			Iterator iter = ExtensionPointManager.getInstance().getViewNameMap().keySet().iterator();
			while (iter.hasNext())
			{
				ISubstitutionEngine engine = ExtensionPointManager.getInstance().getEngine((String) iter.next());
				if (engine != null)
				{
					engines.add(engine);	
				}
			}
		}
		else
		{
			ISubstitutionEngine engine = ExtensionPointManager.getInstance().getEngine(item.getContextId());
			if (engine != null)
			{
				engines.add(engine);	
			}
		}
		// The same engine list drives syntax configuration, content proposals and the
		// auto-activation characters.
		command.configure(new CommandSourceViewerConfiguration(engines, FileComposite.getInstance().getType()));
		command.setDocument(new Document());
		command.addTextListener(new ITextListener()
		{
			public void textChanged (TextEvent event)
			{
				// Repaints the whole text widget after every change to the document.
				command.getTextWidget().redraw();
			}
		});
		
		// add content assistant to the page
		ContentAssistCommandAdapter adapter = new ContentAssistCommandAdapter(
												command.getTextWidget(), 
												new StyledTextContentAdapter(), 
												new ContentProposalProvider(engines, FileComposite.getInstance().getType()), 
												null, 
												Utility.getAutoActivationCharacters(engines));
		variableLabelProvider = new LabelProvider();
		adapter.setLabelProvider(variableLabelProvider);
		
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

		// Four empty labels fill one row of the four-column layout, leaving a gap before the
		// property group.
		Label filler = new Label(rightComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		filler = new Label(rightComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		filler = new Label(rightComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		filler = new Label(rightComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		Composite checkBoxComp = CommonControls.createGroup(rightComp, IStringConstants.ACTIONPROP_LABEL, 4, 4);
		
		// show generic menu checkbox
		showGenericCheckbox = new Button(checkBoxComp, SWT.CHECK);
		showGenericCheckbox.setText(IStringConstants.GENERICMENU_LABEL);	
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		showGenericCheckbox.setLayoutData(grid_data);	

		// show output in dialog checkbox
		showOutputInDialogCheckbox = new Button(checkBoxComp,SWT.CHECK);
		showOutputInDialogCheckbox.setText(IStringConstants.ACTION_SHOW_OUTPUT_INDIALOG);		
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		showOutputInDialogCheckbox.setLayoutData(grid_data);
		showOutputInDialogCheckbox.addSelectionListener(this);

		// IAction checkbox
		useIActionRef = CommonControls.createCheckbox(checkBoxComp, IStringConstants.IACTION_LABEL);
		((GridData) useIActionRef.getLayoutData()).horizontalSpan = 4;
		useIActionRef.addSelectionListener(this);
		
		// IAction reference text
		idLabel = CommonControls.createLabel(checkBoxComp, IStringConstants.ID_LABEL);
		((GridData) idLabel.getLayoutData()).horizontalIndent = 30;
		actionText = CommonControls.createTextField(checkBoxComp, 2);
		// The ID is read-only here. It changes only through the selection dialog, the item or the
		// context defaults.
		actionText.setEditable(false);
		actionText.addModifyListener(this);
		actionSelectionButton = CommonControls.createButton(checkBoxComp, IStringConstants.SELECT_BUTTON_LABEL);
		actionSelectionButton.addSelectionListener(this);
		// The select button stays disabled until the IAction reference is checked.
		actionSelectionButton.setEnabled(false);
		

		// run the action on the GUI thread checkbox
		guiThreadCheckbox = new Button(checkBoxComp, SWT.CHECK);
		guiThreadCheckbox.setText(IStringConstants.GUI_THREAD_CHECKBOX_LABEL);		
		grid_data = new GridData();
		grid_data.horizontalSpan = 4;
		guiThreadCheckbox.setLayoutData(grid_data);
		
		// run on remote device checkbox
		remoteCommandCheckbox = new Button(checkBoxComp, SWT.CHECK);
		remoteCommandCheckbox.setText(IStringConstants.REMOTE_LABEL);		
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		remoteCommandCheckbox.setLayoutData(grid_data);	
		remoteCommandCheckbox.addSelectionListener(this);

		// configuration script settings		
		scriptConfig = new Button(checkBoxComp, SWT.PUSH);
		scriptConfig.setText(IStringConstants.SCRIPT_CONFIG_BUTTON_LABEL);		
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		scriptConfig.setLayoutData(grid_data);	
		// Script settings apply only to remote commands, so the button starts disabled.
		scriptConfig.setEnabled(false);
		scriptConfig.addSelectionListener(this);
		
		// events file checkbox
		eventsFileCheckbox = new Button(checkBoxComp, SWT.CHECK);
		eventsFileCheckbox.setText(IStringConstants.EVENTSFILE_LABEL);		
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		eventsFileCheckbox.setLayoutData(grid_data);	
		eventsFileCheckbox.addSelectionListener(this);
		
		// events file text box
		eventsFile = CommonControls.createTextField(checkBoxComp, 1);	
		((GridData) eventsFile.getLayoutData()).widthHint = 110;
		eventsFile.addModifyListener(this);
		
		// events file browse		
		browse2 = CommonControls.createButton(checkBoxComp, IStringConstants.BROWSE_BUTTON_LABEL);
		browse2.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String path = browseForEventFiles(browse2.getShell());
				// A cancelled browse returns "", so the current events file text is kept.
				if((path!=null)&&(path.length()>0)) 
				{
					eventsFile.setText(path);
				}
			}
		
			public void widgetDefaultSelected(SelectionEvent e) { }
		});	
		
		// user exit program checkbox
		userExitCheckbox = new Button(checkBoxComp, SWT.CHECK);
		userExitCheckbox.setText(IStringConstants.USEREXIT_LABEL);		
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		userExitCheckbox.setLayoutData(grid_data);
		userExitCheckbox.addSelectionListener(this);
		
		// user exit program file text box
		userExit = CommonControls.createTextField(checkBoxComp, 1);	
		((GridData) userExit.getLayoutData()).widthHint = 110;
		userExit.addModifyListener(this);
		
		// user exit program browse button
		browseUserExit = CommonControls.createBrowseFileButton(checkBoxComp, IStringConstants.BROWSE_BUTTON_LABEL, userExit);

    	refreshRTCCheckbox = new Button(checkBoxComp, SWT.CHECK);
    	refreshRTCCheckbox.setText(ActionWizardResources.getString("ActionEditWizardPage.RTC_REFRESH")); //$NON-NLS-1$
    	grid_data = new GridData();
    	grid_data.horizontalSpan = 2;
    	refreshRTCCheckbox.setLayoutData(grid_data);
    	refreshRTCCheckbox.addSelectionListener(this);
		
		// Advanced tab
		TabItem advancedOptions = new TabItem(folder, SWT.NULL);
		advancedOptions.setText(ActionWizardResources.getString("ActionEditWizardPage.ADVANCED_TAB_LABEL")); //$NON-NLS-1$
		
		Composite advComp = createAdvancedTab(folder);
		advancedOptions.setControl(advComp);
		
		// The fields are filled only after both tabs exist, because initActionFields also sets the
		// advanced tab's radios, checkboxes and length limit.
		initActionFields();
		
		// For type 1 these controls stay hidden. The "ALL" branch of
		// checkContextClassForFilteringAndDefaults only makes them visible again for type 2.
		if (selection == 1)
		{	
			collectNamesCheckbox.setVisible(false);
			remoteCommandCheckbox.setVisible(false);
			scriptConfig.setVisible(false);			
			eventsFileCheckbox.setVisible(false);
			userExitCheckbox.setVisible(false);
			browseUserExit.setVisible(false);
			lengthLimitCheckbox.setVisible(false);
			eventsFile.setVisible(false);
			browse2.setVisible(false);
			userExit.setVisible(false);
			lengthLimit.setVisible(false);
		}
		
		// This runs after initActionFields, so an action ID or remote setting supplied by the
		// context overrides the values loaded from the item.
		checkContextClassForFilteringAndDefaults();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), CommonResources.getHelpResourceString("editsimpleprop4")); //$NON-NLS-1$
		
		// The common tab's composite is returned, not the tab folder.
		return rightComp;
	}
	
	/**
	 * Browse for the events file.
	 * @param shell the shell used for the dialog
	 * @return the remote file selected (fully qualified)
	 */
	private String browseForEventFiles(Shell shell)
	{
		ConnectionPath browsedPath = null;
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		// Substitution and environment variables are accepted in the chosen path.
		validator.setAllowSubstitutionVariables(true);
		validator.setAllowEnvironementVariables(true);
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, validator);
		browseDialog.addAllFilesFilter();
		
		int result = browseDialog.open();
		
		if (result == Window.OK)
		{
			browsedPath = browseDialog.getConnectionPath();
			return(browsedPath.getAbsoluteName());
		}
		// "" signals a cancelled dialog to the caller.
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Create the advanced control over the clear console options
	 * @return A Composite object that represents a collection of controls
	 */
	private Composite createAdvancedTab(TabFolder folder)
	{
		Composite checkBoxComp = new Composite(folder, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		checkBoxComp.setLayout(layout);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		checkBoxComp.setLayoutData(grid_data);
		
		// clear console group
		Group clearConsoleGroup = CommonControls.createGroup(checkBoxComp, S_CLEAR_CONSOLE_GROUP, 1, 3);
		usePreferenceRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_PREFERENCE_RADIO);
		usePreferenceRadio.addSelectionListener(this);
		useCustomRadio = CommonControls.createRadioButton(clearConsoleGroup, S_USE_CUSTOM_RADIO);
		useCustomRadio.addSelectionListener(this);
		// clear console checkbox		
		clearConsoleCheckbox = new Button(clearConsoleGroup, SWT.CHECK);
		clearConsoleCheckbox.setText(IStringConstants.CLEARCONSOLE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 1;
		grid_data.horizontalIndent = 30;
		clearConsoleCheckbox.setLayoutData(grid_data);	
		clearConsoleCheckbox.addSelectionListener(this);		
		
		// Three empty labels fill one row of the three-column layout below the clear console
		// group.
		Label filler = new Label(checkBoxComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		filler = new Label(checkBoxComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$
		
		filler = new Label(checkBoxComp, SWT.NONE); // to help lay out the text boxes and buttons
		filler.setText(""); //$NON-NLS-1$

		
		// additional action properties group
		addPropGroup = CommonControls.createGroup
						(	checkBoxComp, ActionWizardResources.getString("ActionEditWizardPage.ADDITIONAL_PROPERTIES_LABEL"), 3, 3
					);

		// refresh on Completion checkbox
		refreshEnclosingProjectCheckbox = new Button(addPropGroup, SWT.CHECK);
		refreshEnclosingProjectCheckbox.setText(ActionWizardResources.getString("RunOptionsPropertyPage.0")); //$NON-NLS-1$		
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		refreshEnclosingProjectCheckbox.setLayoutData(grid_data);
		
		// propagate To Subprojects checkbox
		propagateActionCheckbox = new Button(addPropGroup, SWT.CHECK);
		propagateActionCheckbox.setText(ActionWizardResources.getString("ActionEditWizardPage.PROPAGATE_ACTION_LABEL")); //$NON-NLS-1$		
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		propagateActionCheckbox.setLayoutData(grid_data);

		// collecting names checkbox
		collectNamesCheckbox = new Button(addPropGroup, SWT.CHECK);
		collectNamesCheckbox.setText(IStringConstants.COLLECTNAMES_LABEL);	
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		collectNamesCheckbox.setLayoutData(grid_data);
		
		// length limit checkbox
		lengthLimitCheckbox = new Button(addPropGroup, SWT.CHECK);
		lengthLimitCheckbox.setText(IStringConstants.LENGTHLIMIT_LABEL);			
		grid_data = new GridData();
		lengthLimitCheckbox.setLayoutData(grid_data);	
		lengthLimitCheckbox.addSelectionListener(this);
		
		// length limit text box
		lengthLimit = CommonControls.createTextField(addPropGroup, 2);
		lengthLimit.addModifyListener(this);
		
		// keybinding widgets
		final IBindingService fBindingService = PlatformUI.getWorkbench().getService(IBindingService.class); 
		CommonControls.createLabel(addPropGroup, ActionWizardResources.getString("ActionInfoPage.KEYBINDING_LABEL"), 1); //$NON-NLS-1$
		keybindingText = CommonControls.createTextField(addPropGroup, 2);
		// disable the key service when we gain focus
		keybindingText.addFocusListener(new FocusListener ()
		{
			public void focusGained (FocusEvent e)
			{
				fBindingService.setKeyFilterEnabled(false);
			}
			
			public void focusLost (FocusEvent e)
			{
				fBindingService.setKeyFilterEnabled(true);
			}
		});
		// Focus-lost may never arrive if the page is closed while this field has focus, so
		// disposal turns the key filter back on if it is still off.
		keybindingText.addDisposeListener(new DisposeListener ()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if (!fBindingService.isKeyFilterEnabled())
				{
					fBindingService.setKeyFilterEnabled(true);
				}
			}
		});
		
		keySequenceText = new KeySequenceText(keybindingText);
		// At most four key strokes can be entered in one sequence.
		keySequenceText.setKeyStrokeLimit(4);
		keySequenceText.addPropertyChangeListener(
			new IPropertyChangeListener ()
			{
				public final void propertyChange(final PropertyChangeEvent event)
				{
					// Only react to real changes; an event whose old and new values are equal is
					// ignored.
					if (!event.getOldValue().equals(event.getNewValue()))
					{
						final KeySequence keySequence = keySequenceText.getKeySequence();
						// Incomplete sequences are left alone.
						if (!keySequence.isComplete())
						{
							return;
						}
						 // Once the typed sequence is complete, the caret is moved to the end of
						 // the text.
						 keybindingText.setSelection(keybindingText.getTextLimit());
					}
				}
			});	

		return(checkBoxComp);
	}

	/**
	 * Handle selection of checkboxes for action browse etc.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == useIActionRef)
		{
			// An events file is allowed unless both remote command and IAction reference are
			// checked. A disabled checkbox is also unchecked, so saveValues stores no events file.
			eventsFileCheckbox.setEnabled(!remoteCommandCheckbox.getSelection() || !useIActionRef.getSelection());		
			if (!eventsFileCheckbox.isEnabled())
				eventsFileCheckbox.setSelection(false);
			
			eventsFile.setEnabled(eventsFileCheckbox.getSelection() && eventsFileCheckbox.getEnabled());
			browse2.setEnabled(eventsFileCheckbox.getSelection() && eventsFileCheckbox.getEnabled());
			// Toggling the IAction reference re-reads the thread and dialog-output settings from
			// the IAction.
			setIActionGUIThread(actionText.getText());
			actionText.setEnabled(useIActionRef.getSelection());
			actionSelectionButton.setEnabled(useIActionRef.getSelection());
			setValid(validatePage());
		}
		else if (e.widget == actionSelectionButton)
		{
			IActionSelectionDialog dlg = new IActionSelectionDialog(getShell(), actionText.getText());
			if (dlg.open() == Window.OK)
			{
				actionText.setText(dlg.getActionID());
			}
		}
		else if (e.widget == remoteCommandCheckbox)
		{
			if (remoteCommandCheckbox.getSelection())
			{
				// Browsing with the local FileDialog is off for remote commands. Script settings
				// and user exit are only available for remote commands.
				browseCommand.setEnabled(false);

				if (useIActionRef.getSelection())
				{
					eventsFile.setEnabled(false);
					eventsFileCheckbox.setSelection(false);
					eventsFileCheckbox.setEnabled(false);
					browse2.setEnabled(false);
				}
				
				userExitCheckbox.setEnabled(true);	

				scriptConfig.setEnabled(true);
				
				// The user exit text and its browse button are re-enabled only if the user exit
				// box was already checked.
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
				{
					eventsFile.setEnabled(true);
				}
				
				scriptConfig.setEnabled(false);
				userExitCheckbox.setEnabled(false);
				userExit.setEnabled(false);
				browseUserExit.setEnabled(false);				
			}
			
		}
		else if (e.widget == eventsFileCheckbox)
		{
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
			setValid(validatePage());
		}
		else if (e.widget == userExitCheckbox)
		{
			userExit.setEnabled(userExitCheckbox.getSelection());
			browseUserExit.setEnabled(userExitCheckbox.getSelection());
			setValid(validatePage());
		}		
		else if (e.widget == browseCommand)
		{
			FileDialog f = new FileDialog(browseCommand.getShell(), SWT.OPEN);
			String result = f.open();
			// The chosen path is appended to the existing command text instead of replacing it. A
			// cancelled dialog returns null and changes nothing.
			if (result != null)
				command.getDocument().set(command.getDocument().get() + result);
		}
		else if (e.widget == subVariables)
		{
			SubVariableDialog dlg = new SubVariableDialog(subVariables.getShell(), command, item.getContextId(), selection);
			dlg.open();
		}
		else if (e.widget == scriptConfig)
		{
			ScriptSettingsDialog dlg = new ScriptSettingsDialog(eventsFile.getShell(), commandInfo, item.getContextId());
			if (dlg.open() == Window.OK)
			{
				// The Command is replaced only when the dialog is confirmed. getCommand later
				// writes the viewer's text into it.
				commandInfo = dlg.getCommand();
			}
		}
		else if (e.widget == lengthLimitCheckbox)
		{
			if (lengthLimitCheckbox.getSelection())
			{
				lengthLimit.setEnabled(true);
			}
			else
			{
				lengthLimit.setEnabled(false);
			}
			setValid(validatePage());
		}
		else if(e.widget == usePreferenceRadio && usePreferenceRadio.getSelection())
		{
			this.useCustomRadio.setSelection(false);
			this.clearConsoleCheckbox.setEnabled(false);
		}
		else if(e.widget == useCustomRadio && useCustomRadio.getSelection())
		{
			this.usePreferenceRadio.setSelection(false);
			this.clearConsoleCheckbox.setEnabled(true);
		}
		else if(e.widget == showOutputInDialogCheckbox)
		{
			boolean outputInDialog = this.showOutputInDialogCheckbox.getSelection();
			outputSelection(outputInDialog);
		}
		else if(e.widget == refreshRTCCheckbox){
			setValid(validatePage());
		}
	}
	
	/**
	 * When output goes to a dialog, the clear console controls are locked to "use preference" with
	 * the checkbox unchecked. Otherwise the radios are enabled, and the checkbox is enabled only
	 * under the custom radio.
	 */
	private void outputSelection(boolean outputInDialog){
		this.useCustomRadio.setEnabled(!outputInDialog);
		this.usePreferenceRadio.setEnabled(!outputInDialog);
		if(!outputInDialog){
			this.clearConsoleCheckbox.setEnabled(useCustomRadio.getSelection());
		}
		
		if(outputInDialog==true){
			this.clearConsoleCheckbox.setSelection(false);
			this.usePreferenceRadio.setSelection(true);
			this.useCustomRadio.setSelection(false);
			this.clearConsoleCheckbox.setEnabled(false);
		}
	}

	/**
	 * Handle default selection; nothing to do here.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
	
	/**
	 * Handle modification of text
	 */
	public void modifyText(ModifyEvent e)
	{
		// A new IAction ID can change the thread and dialog-output controls, so they are refreshed
		// before validation.
		if (e.widget == actionText)
			setIActionGUIThread(actionText.getText());
		setValid(validatePage());
	}
	
	/**
	 * Determine whether valid settings have been entered.
	 * 
	 * @return An indication of whether valid settings have been entered
	 */
	private boolean validatePage()
	{
		// The previous message is cleared first, so a page that passes validation shows no error.
		setErrorMessage(null);
		
		// The events file field is checked first, then the user exit field.
		if (eventsFileCheckbox.getSelection())
		{
			if (eventsFile.getText().equals("")) //$NON-NLS-1$
			{
				setErrorMessage(IStringConstants.EVENTSFILE_VALIDATION_MSG);
				return(false);
			}
		}
		if (userExitCheckbox.getSelection())
		{
			if (userExit.getText().equals("")) //$NON-NLS-1$
			{
				setErrorMessage(IStringConstants.USEREXIT_VALIDATION_MSG);
				return(false);
			}
		}		
		
		if (lengthLimitCheckbox.getSelection())
		{
			if (lengthLimit.getText().equals("")) //$NON-NLS-1$
			{
				setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG);
				return(false);
			}	
			else if (!lengthLimit.getText().matches("[0-9]+")) //$NON-NLS-1$
			{
				setErrorMessage(IStringConstants.LENGTHLIMIT_VALIDATION_MSG2);
				return(false);
			}
		}
		
		return(true);
	}
	
	
	/**
	 * Set the IAction reference selection on the form.
	 */
	private void setIActionSelection()
	{
		HashMap actionRegistry = MenuManagerPlugin.getDefault().getManager().getActionRegistry();
		
		// With no registered IActions the reference checkbox is disabled. It is only preselected
		// when the item has a non-empty ID.
		if (actionRegistry.isEmpty())
			useIActionRef.setEnabled(false);

		else if (item.getIActionId() != null && !item.getIActionId().equals("")) //$NON-NLS-1$
		{
			useIActionRef.setSelection(true);
			actionText.setEnabled(true);
			actionSelectionButton.setEnabled(true);
			actionText.setText(item.getIActionId());
		}
	}
	
	/** 
	 * Check if one of the entries in the combo is equal to the string that is
	 * given as the input.  Returns the index into the array that the string was found, 
	 * -1 if the string is not found.
	 */
	private int contains(Combo combo, String string)
	{
		// Returns the first index whose item equals the string, or -1 when none does, including
		// for an empty combo.
		String[] list = combo.getItems();
		
		for (int i=0; i<list.length; ++i)
			if (list[i].equals(string))
				return(i);
		
		return(-1);
	}
	
	/**
	 * Initialize the action widgets with default values
	 */
	protected void initActionFields()
	{
		if (item != null)
		{
			// This comes before setIActionGUIThread because that method reads the IAction checkbox
			// to decide whether the GUI thread checkbox stays enabled.
			setIActionSelection();
			command.getDocument().set(item.getCommand().getCommandString());
			showGenericCheckbox.setSelection(item.isShowGeneric());
			remoteCommandCheckbox.setSelection(item.isRemoteCommand());
			// The item stores "separate thread", which is the inverse of the checkbox. If an
			// IAction ID is set, the next call overwrites this with the IAction's own value.
			guiThreadCheckbox.setSelection(!item.isSeparateThread());
			setIActionGUIThread(item.getIActionId());
			collectNamesCheckbox.setSelection(item.isCollectNames());
			refreshEnclosingProjectCheckbox.setSelection(item.getRefreshOnActionCompletionScope()==RefreshScope.PROJECT_SCOPE);
			propagateActionCheckbox.setSelection(item.isPropagateToSubprojects());
			showOutputInDialogCheckbox.setSelection(item.isShowOutputInDialog());
			// Clear console values: 1 means custom and clear, 2 means custom without clearing,
			// anything else means use the preference. getClearConsole writes the same encoding.
			if(item.getClearConsoleIntValue()==MenuEditorConstants.USE_CUSTOM_CLEAR)
			{
				useCustomRadio.setSelection(true);
				this.clearConsoleCheckbox.setSelection(true);
			}
			else if(item.getClearConsoleIntValue()==MenuEditorConstants.USE_CUSTOM_DONT_CLEAR)
			{
				useCustomRadio.setSelection(true);
			}
			else
			{
				usePreferenceRadio.setSelection(true);
				clearConsoleCheckbox.setEnabled(false);
			}
			// This is applied after the radios are set, so output in a dialog forces the
			// preference radio and clears the custom choice.
			outputSelection(this.showOutputInDialogCheckbox.getSelection());

			if (!item.getLengthLimit().equals("")) //$NON-NLS-1$
			{
				lengthLimitCheckbox.setSelection(true);
				lengthLimit.setEnabled(true);
				lengthLimit.setText(item.getLengthLimit());
			}
			else
			{
				lengthLimit.setEnabled(false);
			}
			
			// Remote commands start with the user exit checkbox enabled but its text and browse
			// button disabled; a stored user exit below re-enables them. Local commands never
			// allow a user exit.
			if (remoteCommandCheckbox.getSelection())
			{
				eventsFileCheckbox.setEnabled(true);
				scriptConfig.setEnabled(true);
				eventsFile.setEnabled(false);
				userExitCheckbox.setEnabled(true);	
				userExit.setEnabled(false);	
				browseCommand.setEnabled(false);	
				browseUserExit.setEnabled(false);
			}
			else
			{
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
			
			// A stored events file checks the box and enables the field, even for a remote
			// command.
			if (!item.getEventsFile().equals("")) //$NON-NLS-1$
			{
				eventsFileCheckbox.setSelection(true);
				eventsFile.setEnabled(true);
				eventsFile.setText(item.getEventsFile());
				browse2.setEnabled(true);
			}
			
			// This rule runs after the stored events file is applied, so a remote command with an
			// IAction reference never keeps an events file, even if the item has one.
			if (remoteCommandCheckbox.getSelection() && useIActionRef.getSelection())
			{
				eventsFileCheckbox.setEnabled(false);
				eventsFileCheckbox.setSelection(false);
				eventsFile.setEnabled(false);
				eventsFile.setText(""); //$NON-NLS-1$
				browse2.setEnabled(false);
			}
			
			if (!item.getUserExit().equals("")) //$NON-NLS-1$
			{
				userExitCheckbox.setSelection(true);
				userExit.setEnabled(true);
				userExit.setText(item.getUserExit());
				browseUserExit.setEnabled(true);
			}
			
			KeySequence sequence = item.getKeySequence();
			if (sequence != null)
			{
				keySequenceText.setKeySequence(sequence);
			}
			
			refreshRTCCheckbox.setSelection(item.isRefreshRTC());
		}
	
		// The superclass initializes its own fields even when item is null.
		super.initActionFields();
	}
	
	/**
	 * Sets whether an IAction is to be run on the GUI thread based
	 * on the property of the IAction class that has the passed in
	 * ID value.
	 * 
	 * @param iActionID the ID of the IAction to query for the run on the GUI thread property
	 */
	private void setIActionGUIThread(String iActionID)
	{		
		// A null or empty ID changes nothing, so the checkbox keeps whatever it was last set to.
		if (iActionID != null && iActionID.length() >= 1){
			ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
			
			mgr.getAction(iActionID);
			// The IAction's thread setting is shown in the checkbox only. saveValues then stores
			// the inverse of the checkbox into the item.
			guiThreadCheckbox.setSelection(!mgr.isSeparateThread(iActionID));
			// While an IAction reference is in use its thread setting cannot be edited, because
			// the value comes from the IAction.
			guiThreadCheckbox.setEnabled(!useIActionRef.getSelection());
			// An IAction that does not support multiple outputs cannot show output in a dialog, so
			// the option is disabled and unchecked. Otherwise the item's stored value is restored.
			if(useIActionRef.getSelection()==true && (useIActionRef.getSelection() && mgr.doesSupportMultiOutput(iActionID)==false)){
				showOutputInDialogCheckbox.setEnabled(false);
				showOutputInDialogCheckbox.setSelection(false);
			}else{
				showOutputInDialogCheckbox.setEnabled(true);
				showOutputInDialogCheckbox.setSelection(item.isShowOutputInDialog());
			}
			// The clear console controls are realigned to whatever the dialog checkbox now holds.
			outputSelection(showOutputInDialogCheckbox.getSelection());
		}
	}
	
	/**
	 * Disables all the GUI fields.
	 */
	protected void disableAllFields()
	{
		useIActionRef.setEnabled(false);
		actionText.setEnabled(false);
		actionSelectionButton.setEnabled(false);
		showGenericCheckbox.setEnabled(false);
		clearConsoleCheckbox.setEnabled(false);
		collectNamesCheckbox.setEnabled(false);
		remoteCommandCheckbox.setEnabled(false);
		eventsFileCheckbox.setEnabled(false);
		browse2.setEnabled(false);
		
		userExitCheckbox.setEnabled(false);
		lengthLimitCheckbox.setEnabled(false);
		scriptConfig.setEnabled(false);
		command.getTextWidget().setEnabled(false);
		browseUserExit.setEnabled(false);
		browseCommand.setEnabled(false);
		subVariables.setEnabled(false);
		userExit.setEnabled(false);
		lengthLimit.setEnabled(false);
		eventsFile.setEnabled(false);
		useCustomRadio.setEnabled(false);
		usePreferenceRadio.setEnabled(false);
		guiThreadCheckbox.setEnabled(false);
		showOutputInDialogCheckbox.setEnabled(false);
		refreshEnclosingProjectCheckbox.setEnabled(false);
		propagateActionCheckbox.setEnabled(false);
		
		refreshRTCCheckbox.setEnabled(false);
	}
	
	/**
	 * Saves the one item form the property page so that it is propagated to the model when the page is
	 * exited properly. 
	 */
	protected void saveValues()
	{
		item.setCommand(getCommand());
		item.setIActionId(getIActionID());
		item.setCollectNames(getCollectNames());
		item.setRemoteCommand(getRemoteCommand());
		item.setShowGeneric(getShowGeneric());
		// Only project scope is kept. Any other stored scope is saved as NO_SCOPE, matching the
		// check in initActionFields.
		item.setRefreshOnActionCompletionScope((refreshEnclosingProjectCheckbox.getSelection() ? RefreshScope.PROJECT_SCOPE : RefreshScope.NO_SCOPE));
		item.setClearConsole(getClearConsole());
		// Optional values are saved as "" when their checkbox is unchecked, even if their text
		// fields still hold text.
		item.setEventsFile((getEventSelection() ? getEventsFile() : ""));	
		item.setUserExit((getUserSelection() ? getUserExit() : ""));
		item.setLengthLimit((getLengthSelection() ? getLengthLimit() : ""));
		item.setShowOutputInDialog(getShowOutputInDialog());
		// The checkbox means "run on the GUI thread", so the item receives its inverse.
		item.setSeparateThread(!getGUIThread());
		item.setPropagateToSubprojects(this.propagateActionCheckbox.getSelection());
		item.setRefreshRTC(getRefreshRTC());
		
		// save the keybinding
		KeySequence currentKeySequence = keySequenceText.getKeySequence();
		
		// only record a keybinding change if the new key sequence differs from the current one
		KeySequence oldKeySequence = item.getKeySequence();
		// An unchanged sequence records nothing. When the item had no sequence, equals(null) is
		// false, so a change is recorded. The new sequence is held as a temporary value and queued
		// with the KeybindingManager instead of being set directly.
		if (!(currentKeySequence.equals(oldKeySequence)))
		{
			item.setTempKeySequence(currentKeySequence);
			KeybindingManager.getInstance().addKeybindingChange(new KeybindingChange(KeybindingChange.ChangeType.CHANGE_BINDING, item, null));
		}	
	}
	
	/**
	 * Returns the command to populate the action attribute with.
	 * 
	 * @return The command to populate the action attribute with.
	 */
	private Command getCommand()
	{
		// This writes the current viewer text into commandInfo, which is either the item's Command
		// or the one returned by the script settings dialog.
		commandInfo.setCommandString(command.getDocument().get());
		
		return(commandInfo);
	}
	
	/**
	 * Returns the remote command indicator to populate the action attribute with.
	 * 
	 * @return The remote command indicator to populate the action attribute with.
	 */
	private boolean getRemoteCommand()
	{
		return(remoteCommandCheckbox.getSelection());
	}

	/**
	 * Returns the collect names indicator to populate the action attribute with.
	 * 
	 * @return The collect names indicator to populate the action attribute with.
	 */
	private boolean getCollectNames()
	{
		return(collectNamesCheckbox.getSelection());
	}
	
	/**
	 * Returns the GUI thread indicator to populate the action attribute with.
	 * 
	 * @return The GUI thread indicator to populate the action attribute with.
	 */
	private boolean getGUIThread()
	{
		return(guiThreadCheckbox.getSelection());
	}
	
	/**
	 * Returns the events file to populate the action attribute with.
	 * 
	 * @return The events file to populate the action attribute with.
	 */
	private String getEventsFile()
	{
		return(eventsFile.getText());
	}
	
	/**
	 * Returns the user exit program to populate the action attribute with.
	 * 
	 * @return The user exit program to populate the action attribute with.
	 */
	private String getUserExit()
	{
		return(userExit.getText());
	}
	
	/**
	 * Returns whether the action should show output in a dialog
	 * @return Whether the action should show output in a dialog
	 */
	private boolean getShowOutputInDialog()
	{
		return showOutputInDialogCheckbox.getSelection();
	}
	
	/**
	 * Returns the length limit to populate the action attribute with.
	 * 
	 * @return The length limit to populate the action attribute with.
	 */
	private String getLengthLimit()
	{
		return(lengthLimit.getText());
	}
	
	/**
	 * Returns the ID of the IAction to populate the action attribute with.
	 * 
	 * @return The ID of the IAction to populate the action attribute with.
	 */
	private String getIActionID()
	{
		String value = ""; //$NON-NLS-1$
		
		// Without the reference checkbox the ID is saved as "", whatever actionText shows.
		if (useIActionRef.getSelection())
			value = actionText.getText();
		
		return(value);
	}
	  
	/**
	 * Returns the show generic menu indicator to populate the action attribute with.
	 * 
	 * @return The show generic menu indicator to populate the action attribute with.
	 */
	public boolean getShowGeneric()
	{
		return(showGenericCheckbox.getSelection());
	}

	/**
	 * Returns the clear console setting to populate the action attribute with:
	 * 0 to use the preference, 1 to clear the console, 2 not to clear it.
	 * 
	 * @return The clear console setting to populate the action attribute with.
	 */
	private int getClearConsole()
	{
		int result = MenuEditorConstants.USE_PREFERENCE;
		if(useCustomRadio.getSelection())
		{
			if(clearConsoleCheckbox.getSelection())
			{
				result = MenuEditorConstants.USE_CUSTOM_CLEAR;
			}
			else
			{
				result = MenuEditorConstants.USE_CUSTOM_DONT_CLEAR;
			}
		}
		return result;
	}

	/**
	 * Returns the events file selection indicator to populate the action attribute with.
	 * 
	 * @return The events file selection indicator to populate the action attribute with.
	 */
	private boolean getEventSelection()
	{
		return(eventsFileCheckbox.getSelection());
	}
	
	/**
	 * Returns the user exit program selection indicator to populate the action attribute with.
	 * 
	 * @return The user exit program selection indicator to populate the action attribute with.
	 */
	private boolean getUserSelection()
	{
		return(userExitCheckbox.getSelection());
	}
	
	/**
	 * Returns the length limit selection indicator to populate the action attribute with.
	 * 
	 * @return The length limit selection indicator to populate the action attribute with.
	 */
	private boolean getLengthSelection()
	{
		return(lengthLimitCheckbox.getSelection());
	}
	
	/**
	 * Returns the isRefreshRTC boolean to populate the Action item
	 * with.
	 * @return The RTC Boolean
	 */
	private boolean getRefreshRTC()
	{
		return refreshRTCCheckbox.getSelection();
	}
	/**
	 * Examines the context class/class for any filtering and defaults, hiding
	 * UI widgets the context does not use.
	 */
	private void checkContextClassForFilteringAndDefaults()
	{		
		String actionType = item.getContextId();
		
		if(!actionType.equals("ALL")) //$NON-NLS-1$
		{
			// A context ID with no entry in the context map leaves every control as it is.
			IContext context = (IContext)ExtensionPointManager.getInstance().getContextMap().get(actionType);
			if(context != null)
			{
				CustomizationContainer container = new CustomizationContainer();
				context.getContextCustomizations(container);				

				// Hiding the additional-properties controls hides the whole group. The
				// refresh-project option is only checked on its own when the group stays shown.
				if(!container.isShowAddActionPropControl())
				{
					collectNamesCheckbox.setVisible(false);
					lengthLimit.setVisible(false);
					lengthLimitCheckbox.setVisible(false);
					refreshEnclosingProjectCheckbox.setVisible(false);
					addPropGroup.setVisible(false);
				}
				else if(!container.isShowRefreshEnclosingProjectControl())
				{
					refreshEnclosingProjectCheckbox.setVisible(false);
				}
				if(!container.isShowRemoteCommandControl())
				{
					remoteCommandCheckbox.setVisible(false);
					scriptConfig.setVisible(false);					
				}
				if(!container.isShowEventsFileControl())
				{
					eventsFile.setVisible(false);	
					eventsFileCheckbox.setVisible(false);	
					browse2.setVisible(false);
				}
				if(!container.isShowUserExitControl())
				{
					userExit.setVisible(false);	
					userExitCheckbox.setVisible(false);	
					browseUserExit.setVisible(false);					
				}
				if(!container.isShowIActionControl())
				{
					useIActionRef.setVisible(false);
					idLabel.setVisible(false);
					actionText.setVisible(false);
					actionSelectionButton.setVisible(false);	
				}
				if(!container.isShowRunInForegroundControl())
				{
					guiThreadCheckbox.setVisible(false);	
				}
				// A context-supplied action ID forces the IAction reference on and replaces any ID
				// loaded from the item.
				String actionIDValue = container.getActionID();
				if(actionIDValue != null)
				{
					useIActionRef.setSelection(true);
					actionText.setEnabled(true);
					actionSelectionButton.setEnabled(true);
					actionText.setText(actionIDValue);
				}
				// see if remote command is enabled
				boolean enableRemoteCommand = container.isRemoteCommandControlEnabled();
				// A context can force the remote command on. Only the script settings button is
				// enabled here; the other remote-dependent controls keep their earlier state.
				if (enableRemoteCommand)
				{
					remoteCommandCheckbox.setSelection(true);
					scriptConfig.setEnabled(true);
				}
			}	
		}
		else 	// all contexts: show the default controls
		{
			// For "ALL", type 2 shows the type-specific controls again and hides propagation to
			// subprojects. The remaining controls are shown for every type.
			if(selection == 2)
			{
				collectNamesCheckbox.setVisible(true);
				lengthLimit.setVisible(true);
				lengthLimitCheckbox.setVisible(true);
				remoteCommandCheckbox.setVisible(true);
				scriptConfig.setVisible(true);				
				eventsFile.setVisible(true);	
				eventsFileCheckbox.setVisible(true);	
				browse2.setVisible(true);
				
				userExit.setVisible(true);	
				userExitCheckbox.setVisible(true);	
				browseUserExit.setVisible(true);
				// hiding the propagate to subprojects button
				this.propagateActionCheckbox.setVisible(false);
			}
	
			refreshEnclosingProjectCheckbox.setVisible(true);
			addPropGroup.setVisible(true);		
			useIActionRef.setVisible(true);
			idLabel.setVisible(true);
			actionText.setVisible(true);
			actionSelectionButton.setVisible(true);	
			guiThreadCheckbox.setVisible(true);
		}
	}
	
	public void dispose()
	{
		// Releases the label provider created for content assist.
		variableLabelProvider.dispose();
	}
}
