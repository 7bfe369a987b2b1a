package com.ibm.tpf.merge.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.MergeDialogParams;
import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.merge.core.TPFMergeException;
import com.ibm.tpf.merge.preferences.MergeOptions;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.StringUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

public class MergeDialog extends TitleAreaDialog 
							implements 
								SelectionListener,
								ModifyListener,
								IMessageChangeHandler{
	
	/**
	 * The order must match the INDEX_* constants; errors name an entry by looking up its index
	 * here.
	 */
	public static final String[] LABELS_FOR_MD_MSG_INPUT_OUTPUT = 
		{UIResources.MergeDialog_11,
		UIResources.MergeDialog_12,
		UIResources.MergeDialog_13,
		UIResources.MergeDialog_14,
		UIResources.MergeDialog_26};
	
	private static final String WITH_AUTO_MERGE = UIResources.MergeDialog_0;
	private static final String MSG_READY_FOR_THE_DIRECTORY_MERGE = UIResources.MergeDialog_1;
	private static final String MSG_READY_FOR_THE_FILE_MERGE = UIResources.MergeDialog_2;
	private static final String VALIDATING_SELECTIONS = UIResources.MergeDialog_3;
	
	private static final String SECOND_INPUT = UIResources.MergeDialog_4;
	private static final String THIRD_INPUT = UIResources.MergeDialog_5;
	private static final String LOCATION = UIResources.MergeDialog_6;
	private static final String LABEL_FIRST_INPUT_BASE = 
		UIResources.MergeDialog_7;
	private static final String LABEL_TPF_MERGE = UIResources.MergeDialog_8;
	private static final String TITLE_DLG_TPF_DIRECTORY_MERGE = UIResources.MergeDialog_9;
	private static final String TITLE_DLG_TPF_FILE_MERGE = UIResources.MergeDialog_10;
	
	
	/**
	 * The order must match the INDEX_* constants. Reordering it would load each saved history into
	 * the wrong combo.
	 */
	private static final String[] IDs_DS_BROWSE_COMBO = 
		{"ID_DS_BROWSE_COMBO_INPUT_1",				//$NON-NLS-1$
		"ID_DS_BROWSE_COMBO_INPUT_2",				//$NON-NLS-1$
		"ID_DS_BROWSE_COMBO_INPUT_3",				//$NON-NLS-1$
		"ID_DS_BROWSE_COMBO_OUTPUT",				//$NON-NLS-1$
		"ID_DS_BROWSE_COMBO_SAVESESSION"};			//$NON-NLS-1$
	
	private static final String LABEL_FILE_FILTER_TIP = UIResources.MergeDialog_15;
	private static final String LABEL_USE_COSTOM_TITLE_PREFIX = 
			UIResources.MergeDialog_16;
	private static final String LABEL_FILE_FILTER_FOR_DIR_MERGE = 
			UIResources.MergeDialog_17;
	private static final String LABEL_LINE_BREAK_MODE = 
		UIResources.MergeDialog_18;
	private static final String LABEL_SAVE_MERGE_SESSION =
		UIResources.MergeDialog_25;
	private static final String LABEL_COPY_UNMATCHED_FILES_TO_OUTPUT = UIResources.MergeDialog_19;
	
	private static final String LABEL_INPUT = UIResources.MergeDialog_20;
	private static final String LABEL_OUTPUT = UIResources.MergeDialog_21;
	private static final String LABEL_DIR_NESTING_LEVEL =UIResources.MergeDialog_22;
	private static final String OVERWRITE = UIResources.MergeDialog_23; 
	private static final String BROWSE = UIResources.MergeDialog_24;
	
	private static final String COMBO_ITEM_UNIX = "UNIX";						//$NON-NLS-1$
	private static final String COMBO_ITEM_DOS = "DOS";							//$NON-NLS-1$

	/**
	 * This message and the next are used only to recognise, and then ignore, errors for a field
	 * that is still empty.
	 */
	public static final SystemMessage MSG_EMPTY_FILE_NAME = 
		ConnectionPlugin.getDefault().getPluginMessage("TPFR8034"); //$NON-NLS-1$
	
	public static final SystemMessage MSG_EMPTY_FOLDER_NAME = 
		ConnectionPlugin.getDefault().getPluginMessage("TPFR8035"); //$NON-NLS-1$
	
	
	// DialogStore IDs
	public static final String ID_DS_LINE_BREAK_MODE_INDEX = "ID_DS_LINE_BREAK_MODE_INDEX";		//$NON-NLS-1$
	public static final String ID_DS_COPY_UNMATCHED_FILE = "ID_DS_COPY_UNMATCHED_FILE";				//$NON-NLS-1$
	public static final String ID_DIALOG_SETTING_FILE_MERGE_SECTION = "ID_DIALOG_SETTING_FILE_MERGE_SECTION";	//$NON-NLS-1$
	public static final String ID_DIALOG_SETTING_DIR_MERGE_SECTION = "ID_DIALOG_SETTING_DIR_MERGE_SECTION";		//$NON-NLS-1$
	public static final String ID_DIRS_IN_NAME = "ID_DIRS_IN_NAME";											//$NON-NLS-1$
	public static final String ID_DS_REPLACE = "ID_DS_REPLACE";												//$NON-NLS-1$
	public static final String ID_DS_FILE_FILTERS = "ID_DS_FILE_FILTERS";									//$NON-NLS-1$
	
	// Help Contexts
	public static final String MERGEDIRECTORIES_DIALOG_F1 = "com.ibm.tpf.merge.MergingDirectoriesdialoghelp";      //$NON-NLS-1$
	public static final String MERGEFILES_DIALOG_F1 = "com.ibm.tpf.merge.MergingFilesdialoghelp";                	//$NON-NLS-1$
	
	// size of button and combo array
	protected static final int SIZE_BUTTON_COMBO_ARRAY = 5;

	// Index numbers
	public static final int INDEX_INPUT_1		= 0;
	public static final int INDEX_INPUT_2		= INDEX_INPUT_1 + 1;
	public static final int INDEX_INPUT_3		= INDEX_INPUT_2 + 1;
	public static final int INDEX_OUPUT			= INDEX_INPUT_3 + 1;
	public static final int INDEX_SAVESESSION 	= INDEX_OUPUT + 1;
	
	private static final String SAVE_SESSION_PATTERN = ".mg";
	private static final String SAVE_SESSION_FILE_PATTERN = "*.mg";
	private static final String SAVE_SESSION_LABEL = UIResources.MergeDialog_28;
	
	private BrowseAreaManager browseMgrs[];
	private Text titlesFields[];
	private Button titleCheckboxes[];
	private Button browseButtons[];
	private Button cancelButton, okButton;
	private Button copyUnmatchedFileToOutputCheckButton, overwriteCheckButton;
	private Combo browseCombos[], linebreakModeCombo, fileFilterForDirMergeCombo;
	private Spinner dirNastingLevelSpinner;
	
	private TPFMerge tpfMerge;
	private MergeDialogParams mdParams;
	private MergeOptions options;
	private File[] mergeLocalFiles;
	private String[] mergeFileLocalPaths;
	private String[] mergeFileUNCPaths;
	
	
	private boolean  isFromTPFNavi, isDirMerge;
	
	private Vector<String> naviSelections;
	private Vector<String[]> browseHistory;
	
	private SystemMessagePackage current_error_message;
	
	
	/**
	 * Constructor
	 * @param parent parent shell.
	 * @param tpfMerge merge editor instances
	 * @param mdParams the assigned merging dialog parameters
	 */
	public MergeDialog(Shell parent, TPFMerge tpfMerge, MergeDialogParams mdParams){
		super(parent);
		this.tpfMerge = tpfMerge;
		this.mdParams = mdParams;
		this.isDirMerge = tpfMerge.isDirMerge();
		options = tpfMerge.getPreferences().getMergeOptions();
		setShellStyle(SWT.APPLICATION_MODAL | SWT.MIN | SWT.RESIZE);
		setTitleImage(TPFMergePlugin.getDefault().getImage("com.ibm.tpf.merge.icon.id.MERGE_DIALOG")); //$NON-NLS-1$
	}
	
	
	protected Control createContents(Composite parent){
		Control main = super.createContents(parent);
		
		BrowseValidator browseValidator = null;
		if(!isDirMerge){
			setTitle(TITLE_DLG_TPF_FILE_MERGE);
			browseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		}
		else{
			setTitle(TITLE_DLG_TPF_DIRECTORY_MERGE);
			browseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		}
		
		// init the BrowseAreaManagers
		browseMgrs = new BrowseAreaManager[SIZE_BUTTON_COMBO_ARRAY];
		
		for(int i=0; i<browseButtons.length; i++){
			// The session file, the output and the inputs each get their own validator. All three
			// inputs share one.
			if(i == INDEX_SAVESESSION){
				BrowseValidator saveSessionBrowseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
				saveSessionBrowseValidator.setFileFilters(new FilterGroup(SAVE_SESSION_LABEL, SAVE_SESSION_FILE_PATTERN));
				saveSessionBrowseValidator.setDefaultExtension(SAVE_SESSION_FILE_PATTERN);
				browseMgrs[i] = new BrowseAreaManager(browseCombos[i], browseButtons[i], saveSessionBrowseValidator, this);
			}
			else if (i!= INDEX_OUPUT) {
				browseMgrs[i] = new BrowseAreaManager(browseCombos[i], browseButtons[i], browseValidator, this);
			}
			else{
				// need to use a different validator for the output if this is a file based merge.
				if(isDirMerge){
					browseMgrs[i] = new BrowseAreaManager(browseCombos[i], browseButtons[i], 
							new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH), this);
				}
				else{
					browseMgrs[i] = new BrowseAreaManager(browseCombos[i], browseButtons[i], 
							new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE), this);
				}
			}
		}

		// Listeners are attached only after every browse manager exists. Restoring settings in
		// createDialogArea changes combo text, and an earlier listener would run
		// checkCurrentErrorMessages while browseMgrs is still null.
		activeListeners(true);
	   
		// context sensitive help
	    if (isDirMerge) {
	    	PlatformUI.getWorkbench().getHelpSystem().setHelp(main, MERGEDIRECTORIES_DIALOG_F1);
	    } else {
	    	PlatformUI.getWorkbench().getHelpSystem().setHelp(main, MERGEFILES_DIALOG_F1);    	
	    }
		
		// Validates every field once before the dialog is shown, so OK starts in the right state.
		firstTimeValidation();
		checkCurrentErrorMessages();
		
		return main;
	}
	
	protected Control createButtonBar(Composite parent) {

		GridData gridData = null;
		Composite buttonComp = CommonControls.createComposite(parent);
		okButton     = createButton(buttonComp, IDialogConstants.OK_ID,     IDialogConstants.OK_LABEL, true);
		cancelButton = createButton(buttonComp, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		// get center all on the right
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = true;
		okButton.setLayoutData(gridData);
		
		gridData = new GridData();
		cancelButton.setLayoutData(gridData);
		
		// finally adjust width to be equal for all
		int startButtonWidth = okButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		int closeButtonWidth = cancelButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		// Both buttons get the same width, at least 80 pixels. Example: 60 and 72 give 80, while
		// 60 and 95 give 95.
		int buttonWidth = Math.max(Math.max(startButtonWidth, closeButtonWidth), 80);
		((GridData)okButton.getLayoutData()).widthHint = buttonWidth;
		((GridData)cancelButton.getLayoutData()).widthHint = buttonWidth;
		
		return parent;
	}
	
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		parent.setLayout(layout);
		parent.getShell().setText(LABEL_TPF_MERGE);
		
		GridData gridData = null;
		browseButtons = new Button[SIZE_BUTTON_COMBO_ARRAY];
		browseCombos = new Combo[SIZE_BUTTON_COMBO_ARRAY];
		
		// There are four checkboxes: one title checkbox per input at 0 to 2, plus the save-session
		// checkbox at 3. Only the three inputs have title fields.
		titleCheckboxes = new Button[SIZE_BUTTON_COMBO_ARRAY - 1];
		titlesFields = new Text[SIZE_BUTTON_COMBO_ARRAY - 2];
		
		/* Input group */
		Group inputGroup = CommonControls.createGroup(parent, LABEL_INPUT, 2);
		inputGroup.setLayout(new GridLayout(5, false));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gridData.verticalIndent = 6;
		inputGroup.setLayoutData(gridData);
		
		/* 1. input group */
		Group firstInputGroup = CommonControls.createGroup(inputGroup, LABEL_FIRST_INPUT_BASE, 5);
		firstInputGroup.setLayout(new GridLayout(5, false));
		firstInputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		//browse combo input 1
		CommonControls.createLabel(firstInputGroup, LOCATION, 1);
		browseCombos[INDEX_INPUT_1] = CommonControls.createCombo(firstInputGroup, false, 3);	
		browseButtons[INDEX_INPUT_1] = CommonControls.createButton(firstInputGroup, BROWSE);		
		//input 1 custom title group
		titleCheckboxes[INDEX_INPUT_1] = CommonControls.createCheckbox(firstInputGroup, LABEL_USE_COSTOM_TITLE_PREFIX, 1);		
		titlesFields[INDEX_INPUT_1] = CommonControls.createTextField(firstInputGroup, 4);		
		
		/* 2. input group */
		Group secondInputGroup = CommonControls.createGroup(inputGroup, SECOND_INPUT, 5);
		secondInputGroup.setLayout(new GridLayout(5, false));
		secondInputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		//browse combo input 2
		CommonControls.createLabel(secondInputGroup, LOCATION, 1);
		browseCombos[INDEX_INPUT_2] = CommonControls.createCombo(secondInputGroup, false, 3);	
		browseButtons[INDEX_INPUT_2] = CommonControls.createButton(secondInputGroup,BROWSE);		
		//input 2 custom title group
		titleCheckboxes[INDEX_INPUT_2] = CommonControls.createCheckbox(secondInputGroup, LABEL_USE_COSTOM_TITLE_PREFIX, 1);		
		titlesFields[INDEX_INPUT_2] = CommonControls.createTextField(secondInputGroup, 4);		

		/* 3. input group */
		Group thirdInputGroup = CommonControls.createGroup(inputGroup, THIRD_INPUT, 5);
		thirdInputGroup.setLayout(new GridLayout(5, false));
		thirdInputGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1));
		//browse combo input 3
		CommonControls.createLabel(thirdInputGroup, LOCATION, 1);
		browseCombos[INDEX_INPUT_3] = CommonControls.createCombo(thirdInputGroup, false, 3);	
		browseButtons[INDEX_INPUT_3] = CommonControls.createButton(thirdInputGroup,BROWSE);		
		//input 3 custom title group
		titleCheckboxes[INDEX_INPUT_3] = CommonControls.createCheckbox(thirdInputGroup, LABEL_USE_COSTOM_TITLE_PREFIX, 1);		
		titlesFields[INDEX_INPUT_3] = CommonControls.createTextField(thirdInputGroup, 4);		

		
		/* File Filter combo */
		if (isDirMerge) {
			CommonControls.createLabel(inputGroup, LABEL_FILE_FILTER_TIP, 5, true);		
			CommonControls.createLabel(inputGroup, LABEL_FILE_FILTER_FOR_DIR_MERGE);		
			fileFilterForDirMergeCombo = CommonControls.createCombo(inputGroup, false, 4);
			
			((GridData)fileFilterForDirMergeCombo.getLayoutData()).horizontalIndent = 10;
			
			/* Spinning control for the nesting level */
			CommonControls.createLabel(inputGroup, LABEL_DIR_NESTING_LEVEL);
			dirNastingLevelSpinner = new Spinner(inputGroup, SWT.BORDER);
			// Spinner values range from 0, the SWT default minimum, to 9.
			dirNastingLevelSpinner.setMaximum(9);
			dirNastingLevelSpinner.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
			((GridData)dirNastingLevelSpinner.getLayoutData()).horizontalIndent = 10;
			
			/* attach content assist text message */
			new MergeDialogContentAssist(this, fileFilterForDirMergeCombo);
		}
		
		/* Output group */
		Group outputGroup = CommonControls.createGroup(parent, LABEL_OUTPUT, 2);
		outputGroup.setLayout(new GridLayout(5, false));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gridData.verticalIndent = 5;
		outputGroup.setLayoutData(gridData);
		
		CommonControls.createLabel(outputGroup, LOCATION, 1);
		browseCombos[INDEX_OUPUT] = CommonControls.createCombo(outputGroup, false, 3);	
		browseButtons[INDEX_OUPUT] = CommonControls.createPushButton(outputGroup, BROWSE);		
		
		CommonControls.createLabel(outputGroup,LABEL_LINE_BREAK_MODE, 1);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		linebreakModeCombo = CommonControls.createCombo(outputGroup, true, 4, 30);
		gridData.horizontalSpan = 4;
		linebreakModeCombo.setLayoutData(gridData);
		linebreakModeCombo.add(COMBO_ITEM_UNIX);
		linebreakModeCombo.add(COMBO_ITEM_DOS);
		linebreakModeCombo.setText(COMBO_ITEM_UNIX);
		
		/* Controls for directory merge */
		if (isDirMerge) {
			copyUnmatchedFileToOutputCheckButton = CommonControls.createCheckbox(outputGroup, LABEL_COPY_UNMATCHED_FILES_TO_OUTPUT, 4);
			gridData = (GridData) copyUnmatchedFileToOutputCheckButton.getLayoutData();
			gridData.verticalIndent = 8;
			gridData.grabExcessHorizontalSpace = true;		
			copyUnmatchedFileToOutputCheckButton.setLayoutData(gridData);		
		}
		
		/* serialized session file group; the last title checkbox is the save session checkbox */
		titleCheckboxes[3] = CommonControls.createCheckbox(outputGroup, LABEL_SAVE_MERGE_SESSION, 5);
		
		gridData = new GridData();
		Label saveSessionLabel = CommonControls.createLabel(outputGroup, LOCATION, 1);
		gridData.horizontalIndent = 25;
		saveSessionLabel.setLayoutData(gridData);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		browseCombos[INDEX_SAVESESSION] = CommonControls.createCombo(outputGroup, false, 3);
		// The session location starts disabled until its checkbox is selected; retrieveSettings
		// may enable it.
		browseCombos[INDEX_SAVESESSION].setEnabled(false);
		gridData.horizontalIndent = 10;
		browseButtons[INDEX_SAVESESSION] = CommonControls.createPushButton(outputGroup, BROWSE);	
		browseButtons[INDEX_SAVESESSION].setEnabled(false);
		
		if (!isDirMerge) {
			overwriteCheckButton = CommonControls.createCheckbox(outputGroup, OVERWRITE, 4);
			gridData = (GridData) overwriteCheckButton.getLayoutData();
			gridData.verticalIndent = 5;
		}
		
		if (isDirMerge) {
			overwriteCheckButton = CommonControls.createCheckbox(outputGroup, OVERWRITE, 4);
		}
		
		// This must come last, because restoring settings touches every control created above.
		retrieveSettings();
		return parent;
	}
	
	private void activeListeners(boolean isAdd){
		
		if(isAdd){
			
			if(isDirMerge){
				copyUnmatchedFileToOutputCheckButton.addSelectionListener(this);				
			}
			
			overwriteCheckButton.addSelectionListener(this);		
			cancelButton.addSelectionListener(this);
			okButton.addSelectionListener(this);
			
			for(int i=0; i<browseCombos.length; i++){
				browseCombos[i].addModifyListener(this);
			}
			
			for (int i = 0; i < titleCheckboxes.length; i++) {
				titleCheckboxes[i].addSelectionListener(this);
			}
			
			if (isDirMerge){
				fileFilterForDirMergeCombo.addModifyListener(this);
			}
			
			linebreakModeCombo.addModifyListener(this);
			
		}
		else if(!isAdd){
			
			// Only the modify listeners are removed; the selection listeners stay attached.
			for(int i=0; i<browseCombos.length; i++){
				browseCombos[i].removeModifyListener(this);
			}
			if(isDirMerge){
				fileFilterForDirMergeCombo.removeModifyListener(this);
			}
			linebreakModeCombo.removeModifyListener(this);
		}
	}
	
	// ==========================================================
	// Part that manages the GUI, message display and user input
	// listeners
	// ==========================================================
	
	public void widgetDefaultSelected(SelectionEvent e) {
		 widgetSelected(e);		
	}
	
	public void widgetSelected(SelectionEvent e) {
		Widget buttonPressed = e.widget;
		if(buttonPressed == cancelButton){
			//notify dialog that cancel was pressed, after which the dialog
			//should dispose.
			super.close();
		}		
		else if (buttonPressed == overwriteCheckButton){
			checkCurrentErrorMessages();
		}
		else  if(isDirMerge) {
			if (buttonPressed == copyUnmatchedFileToOutputCheckButton) {
				checkCurrentErrorMessages();
			}
		} 

		/* Handles the button press for title checkbox */
		for (int i = 0; i < SIZE_BUTTON_COMBO_ARRAY; i++){
			// Only indexes 0 to 3 exist in titleCheckboxes. The i <= 3 test stops
			// titleCheckboxes[4] from being read when the loop reaches i = 4.
			if (i <= 3 && buttonPressed == titleCheckboxes[i]) {
				handleTitleCheckBox(i);
				break;
			}
		}
	}	
	
	public void modifyText(ModifyEvent e) {
		checkCurrentErrorMessages();
	}
	
	
	private void checkCurrentErrorMessages() {
		/* Base class throws pluginMessages of 0 length.  We actually want 
		 * to ignore those cases because the user hasn't yet put text in the field
		 */
		if (current_error_message != null) {
			// An error that only reports an empty field is dropped, so an untouched field does not
			// keep OK disabled.
			if (current_error_message.getErrorOnly().equals(MSG_EMPTY_FOLDER_NAME.getLevelOneText())) {
				current_error_message = null;
			} else if (current_error_message.getErrorOnly().equals(MSG_EMPTY_FILE_NAME.getLevelOneText())) {
				current_error_message = null;
			}
		} 	
		if (current_error_message == null) {
			/* first go through the browse manager's error messages. */
			for (int i = 0; i < browseMgrs.length; i++) {
				// The session browse manager's error is ignored while its combo is disabled, so a
				// stale error from it cannot block OK.
				if (i == INDEX_SAVESESSION) {
					if (browseCombos[INDEX_SAVESESSION].isEnabled()) {
						current_error_message = browseMgrs[i].getCurrentError();
					} else {
						current_error_message = null;
					}
				} else {
					current_error_message = browseMgrs[i].getCurrentError();
				}
				/* Base class throws pluginMessages of 0 length.  We actually want 
				 * to ignore those cases because the user hasn't yet put text in the field
				 */
				if (current_error_message != null) {
					if (current_error_message.getErrorOnly().equals(MSG_EMPTY_FOLDER_NAME.getLevelOneText())) {
						current_error_message = null;
					} else if (current_error_message.getErrorOnly().equals(MSG_EMPTY_FILE_NAME.getLevelOneText())) {
						current_error_message = null;
					}
				}
				// The first remaining error, in combo order, wins and stops the scan.
				if (current_error_message != null) {
					break;
				}
			}
		}
		// Validation of the whole selection runs only when no field-level error is left.
		if (current_error_message == null) {
			validateSelections();
		} else {
			/* If you set the error message to the title area dialog, then the system will
			 * default the display to the title area, and overwrite our setting below.
			 */
			setErrorMessage(null);
			current_error_message.displayInTitleAreaDialog(this);
			okButton.setEnabled(false);
		}
	}
	
	/**
	 * Handles the check button's selection event.
	 * @param selectedIndex the selected check button index.
	 */
	private void handleTitleCheckBox(int selectedIndex) {
		Button checkBox = titleCheckboxes[selectedIndex];
		if (selectedIndex == 3) {		// the last checkbox is the save session checkbox
			if (checkBox.getSelection()) {
				browseButtons[INDEX_SAVESESSION].setEnabled(true);
				browseCombos[INDEX_SAVESESSION].setEnabled(true);
				browseMgrs[INDEX_SAVESESSION].forceValidation();
				checkCurrentErrorMessages();
			}
			else {
				browseButtons[INDEX_SAVESESSION].setEnabled(false);
				browseCombos[INDEX_SAVESESSION].setEnabled(false);
				current_error_message = null;
				checkCurrentErrorMessages();
			}
		} else {
			Text titleField = titlesFields[selectedIndex];
			if (checkBox.getSelection()) {			
				titleField.setEnabled(true);
			} else {				
				titleField.setEnabled(false);
			}
		}
	}
	
	/**
	 * The OK button handler, this will put in mdParams the data user entered
	 * into the dialog.
	 */
	private void handleOKButtonPress(){
	    
	    mdParams.setOverwriteExistingOutput(overwriteCheckButton.getSelection());
	    mdParams.setIsDirMerge(isDirMerge);
	    if (isDirMerge) {
	    	mdParams.setCopyUnmatchedFiles(copyUnmatchedFileToOutputCheckButton.getSelection());
	    }
	    
		String modeChoicesAnswer = linebreakModeCombo.getText();
		// Any text other than DOS, including an empty one, means UNIX line breaks.
		if(modeChoicesAnswer.equals(COMBO_ITEM_DOS)) {
			mdParams.setUnixLinebreak(false);
		} else {
			mdParams.setUnixLinebreak(true);
		}
		
		// Dialog slots 0 to 2 are stored as inputs 1 to 3. The output and the session file are
		// passed separately.
		for(int n=0; n<3; n++) {
			mdParams.setInputFileLocalPath(n+1, mergeFileLocalPaths[n]);
		}

		mdParams.setMergeFileUNCPaths(mergeFileUNCPaths);
		if (isDirMerge) {
			Vector<String> fileFiltersList = new Vector<String>();
			StringUtil.parseFileFilters(fileFilterForDirMergeCombo.getText(), fileFiltersList);
			mdParams.setFileFilters(fileFiltersList);
			
			mdParams.setDirsNestingLevel(dirNastingLevelSpinner.getSelection());
		}
		
		mdParams.setOutputFile(mergeLocalFiles[INDEX_OUPUT]);

		mdParams.saveFileEntries();
		mdParams.setSaveMergeSession(titleCheckboxes[3].getSelection());
		// mergeLocalFiles has a session slot only when saving is on; reading it here depends on
		// this check.
		if (titleCheckboxes[3].getSelection()) {
			mdParams.setSaveMergeSessionLocation(mergeLocalFiles[INDEX_SAVESESSION]);
		}
	}	
	
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		//save message; checkCurrentErrorMessages takes the current error
		//message and displays it.
		current_error_message = event_details.current_error_message;
	}	
	
	private void validateSelections() {
		Runnable job = new Runnable(){
			public void run(){internalValidateSelections();};
		};
		// The job runs at once on the calling UI thread and shows a busy cursor, since the checks
		// below may access remote systems.
		BusyIndicator.showWhile(getShell().getDisplay(), job);	
	}
	
	private void internalValidateSelections() {
		// OK stays disabled and "validating" is shown until a check below either passes or throws.
		setIsReadyToMerge(false,false, null);
		
		int n=0,k=0;
		
		int numberOfCombosToCheck;
		
		/* if Session save is enabled then include it as one of the browse combos that need checking */
		if(browseCombos[INDEX_SAVESESSION].isEnabled())
		{
			numberOfCombosToCheck = SIZE_BUTTON_COMBO_ARRAY;			
		}
		else
		{
			numberOfCombosToCheck = SIZE_BUTTON_COMBO_ARRAY - 1;			
		}
		
		// There are 5 slots while session saving is enabled and 4 otherwise. Code that reads slot
		// INDEX_SAVESESSION must check the enabled state or the array length first.
		this.mergeLocalFiles = new File[numberOfCombosToCheck];
		this.mergeFileUNCPaths = new String[numberOfCombosToCheck];
		this.mergeFileLocalPaths = new String[numberOfCombosToCheck];
		
		for(n=0; n<numberOfCombosToCheck; n++) {
			
			String path = browseCombos[n].getText().trim();
			// The session file always ends in the session extension. Example: "run" becomes
			// "run.mg", and "run.mg" is left as it is.
			if (n == INDEX_SAVESESSION) {
				// Appends the default extension if not found
				if (!path.isEmpty() && !path.endsWith(SAVE_SESSION_PATTERN)) {
					path = path.concat(SAVE_SESSION_PATTERN);
				}
			}
			mergeFileUNCPaths[n] = TPFMergeRemoteUtil.convert2UNCPath(path, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		}
		
		//make sure selections are present
		try {
			
			// The checks run in a fixed order: input 1, input 2, output, session file, auto-merge
			// overwrite, duplicates, then input 3. Only the first failure is shown.
			if (isMergeUNCPathEmpty(INDEX_INPUT_1)) {
				if(isDirMerge) {
					throw new TPFMergeException(11);
				} else {
					throw new TPFMergeException(12);
				}
			}
			
			if(isMergeUNCPathEmpty(INDEX_INPUT_2)){
				if(isDirMerge) {
					throw new TPFMergeException(13);
				} else {
					throw new TPFMergeException(14);
				}
			}

			if(isMergeUNCPathEmpty(INDEX_OUPUT)){
				if (isDirMerge) {
					throw new TPFMergeException(15);
				} else {
					throw new TPFMergeException(16);
				}
			}

			/* Make sure that session save file is specified in case save session is enabled */
			if(browseCombos[INDEX_SAVESESSION].isEnabled())
			{
				if(isMergeUNCPathEmpty(INDEX_SAVESESSION))
				{
					throw new TPFMergeException(61);
				}
			}
			
			// now ensure overwrite was check marked in auto merge
			if(options.isAutoMerge() && overwriteCheckButton.getSelection()==false){
				throw new TPFMergeException(17);
			}
						
			// now ensure no duplicates specified
			boolean match = false;
			// Each non-empty entry is compared with every earlier non-empty entry, and the first
			// matching pair stops both loops. Empty entries never count as duplicates.
			for(n=0; !match && n<numberOfCombosToCheck; n++){
				for (k=0; !match && k<n; k++){
					if (!isMergeUNCPathEmpty(k) && !isMergeUNCPathEmpty(n)) {
						match = PathUtil.isSamePath(mergeFileUNCPaths[k], mergeFileUNCPaths[n], isDirMerge);
					}
				}
			}
			// Both loop counters have already stepped once past the matching pair when the loops
			// exit. The inner loop runs k++ after setting match, and the outer loop then runs n++.
			// So k - 1 and n - 1 name the pair. Example: if input 1 (0) equals the output (3), the
			// match is found at n=3, k=0; the loops exit with k=1, n=4, and the message gets
			// labels 0 and 3.
			if(match){
				n--;
				throw new TPFMergeException(73,
						LABELS_FOR_MD_MSG_INPUT_OUTPUT[k - 1], LABELS_FOR_MD_MSG_INPUT_OUTPUT[n]);	
			}
			
			if(isMergeUNCPathEmpty(INDEX_INPUT_3)){
				// a missing third input is only accepted when none of these options requires it
				if(options.isAutoMerge()){
					throw new TPFMergeException(18);
				}
				if(options.get_File_Pref_IgnoreUniqueIndex() != 0) {
					throw new TPFMergeException(19);
				}
				if(options.get_File_Pref_PrimeOutputIndex() == 3){
					throw new TPFMergeException(20);
				}
			}
			
			// find out how many unique inputs (including optional 3rd)
			int numOfInputs = 0;
			
			for(n=0; n<numberOfCombosToCheck; n++){
				
				String displayPath = "";
				if(n != INDEX_SAVESESSION){
					displayPath = PathUtil.convert2DisplayPath(mergeFileUNCPaths[n], isDirMerge);
				}
				else{
					// session save, don't intend to obtain connection information, set is dir to false
					displayPath = PathUtil.convert2DisplayPath(mergeFileUNCPaths[n], false);
				}
								
				ConnectionPath cp = null;
				// Despite its name, numOfInputs counts every checked combo with a remote
				// representation, including the output but not the session file.
				if(browseMgrs[n].getRemoteRepresentation() != null){
					cp = browseMgrs[n].getRemoteRepresentation().getConnectionPath();
					if (n != INDEX_SAVESESSION) {
						numOfInputs++;
					}
				}
				
				// note: 2nd input is known to be not empty by this point so no need
				// to check isMergeUNCPathEmpty() like this is done for 3rd input
				if(n != INDEX_INPUT_3 && n != INDEX_OUPUT && n!= INDEX_SAVESESSION){
					// names that are not in Resource table are naughty too
					if(!isMergeUNCPathEmpty(n) && cp == null){
						if(isDirMerge) {
							throw new TPFMergeException(71, 
									LABELS_FOR_MD_MSG_INPUT_OUTPUT[n], displayPath);						
						} else {
							throw new TPFMergeException(72,
									LABELS_FOR_MD_MSG_INPUT_OUTPUT[n], displayPath);
						}
					}
				}
			
				if (!isMergeUNCPathEmpty(n) && cp != null) {		
					TPFMergeException mergeException = null;
					if(n!= INDEX_SAVESESSION){
						mergeException = TPFMergeRemoteUtil.getAccessibilityProblems(cp,
							isDirMerge, n);
					}
					else{
						//session save, set isDirMerge to false.
						//Note: The extension check has been done at start
						mergeException = TPFMergeRemoteUtil.getAccessibilityProblems(cp,
								false, n);
					}
					// file expected but directory specified, or other error
					if (isDirMerge && (n!= INDEX_SAVESESSION) && cp.isFilesOnly()) {
						throw new TPFMergeException(52,
								LABELS_FOR_MD_MSG_INPUT_OUTPUT[n]); 
					} else if (mergeException != null) {
						throw mergeException;
					}
				}
			}
			
			// now ensure that if based dir, that not picking input1 as driving dir and at least 3 input specified
			if(isDirMerge && options.get_File_Pref_DrivingDirIndex() == 3 && numOfInputs-1 < 3){
				throw new TPFMergeException(21);
			}
			
			/* if we get here, then we can merge and just need to echo the basic info about the merge.*/ 
			String titleMsg = MSG_READY_FOR_THE_FILE_MERGE;
			if(isDirMerge){
				titleMsg = MSG_READY_FOR_THE_DIRECTORY_MERGE;
			}
			
			String withAutoMerge = "";
			if(options.isAutoMerge()){
				withAutoMerge = WITH_AUTO_MERGE;
			}

			setIsReadyToMerge(true, false, NLS.bind(titleMsg, withAutoMerge));

		} catch(TPFMergeException e){
			// we got a warning that we need to display
			setIsReadyToMerge(e.isWarning(), e.isWarning(), e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// getLocalReplica must run first; handleOKButtonPress reads the mergeLocalFiles and
		// mergeFileLocalPaths it fills.
		getLocalReplica();
		handleOKButtonPress();
		// The modify listeners are removed first because saveSettings empties and refills the
		// combos. Each of those changes would otherwise run modifyText and revalidate while the
		// combos are half rebuilt.
		activeListeners(false);
		saveSettings();
		super.okPressed();
	}


	private void getLocalReplica() {
		
		int numberOfCombosToCheck;
		
		/* if Session save is enabled then include it as one of the browse combos that need checking */
		if(browseCombos[INDEX_SAVESESSION].isEnabled())
		{
			numberOfCombosToCheck = SIZE_BUTTON_COMBO_ARRAY;			
		}
		else
		{
			numberOfCombosToCheck = SIZE_BUTTON_COMBO_ARRAY - 1;			
		}
		
		
		// This uses the UNC paths from the last validation run with the same session-save state,
		// so the array lengths match the count computed above.
		for(int n=0; n<numberOfCombosToCheck; n++){
			String unc = mergeFileUNCPaths[n];
			// An empty entry gets no local file; the loop below turns it into an empty path
			// string.
			if(unc.isEmpty()) {
				mergeLocalFiles[n] = null;
			} else {
				ProgressMonitorDialog progressMonitorDialog = tpfMerge.createProgressMonitorDialog();
				if(PathUtil.isEndWith(unc, 38)){
					// The shortest forms of these paths map straight to the file system root, with
					// no remote lookup.
					if (unc.length() == 2) {
						//"\\" localpath
						mergeLocalFiles[n] = new File(File.separator);
					} else {
						PathUtil.convert2DirDislpayPathEndWith(unc, 37);
						mergeLocalFiles[n] = TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc, ConnectionPath.IS_DIRECTORY, progressMonitorDialog);
					}
				}
				else if(PathUtil.isEndWith(unc, 37)){
					if (unc.length() == 1) {
						//"/" mapped
						mergeLocalFiles[n] = new File(File.separator);
					} else {
						mergeLocalFiles[n] = TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc, ConnectionPath.IS_DIRECTORY, progressMonitorDialog);
					}
				}
				else{
					mergeLocalFiles[n] = TPFMergeRemoteUtil.getLocalFileFromUNCPath(unc, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY, progressMonitorDialog);
				}
			}
		}		
		
		// After this loop every slot up to the count holds either a local path or "", never null.
		for(int n=0; n<numberOfCombosToCheck; n++) {
			if (mergeLocalFiles[n] != null && !mergeLocalFiles[n].getPath().isEmpty()) {
				mergeFileLocalPaths[n] = mergeLocalFiles[n].getPath();
			} else {
				mergeFileLocalPaths[n] = "";
			}
		}				
	}
	
	public void fillBrowseCombos(IDialogSettings settings, String DS_ID, Combo browseCombo)
	{
		
		String []browseItemArray = settings.getArray(DS_ID);
		// The array is added even when it is null, so history slot i stays aligned with combo i
		// for saveSettings.
		browseHistory.add(browseItemArray);		
		if(browseItemArray != null && browseItemArray.length > 0){
			browseCombo.setItems(browseItemArray);
			browseCombo.select(0);				
		}
	}
	
	
	private void addComboItem(Combo combo, boolean isAllowAddEmptyString) {
		String newComboItem = combo.getText();
		if (!newComboItem.isEmpty() || isAllowAddEmptyString) {
			// An empty combo just takes the text. Text that is already first is left in place, and
			// the size cap below still applies.
			if(combo.getItemCount() == 0){
				combo.add(newComboItem, 0);
			}
			else if(!newComboItem.equals(combo.getItem(0))){	
				/* remove new string from any old entry before changing its position to the top */
				for(int i=0; i<combo.getItemCount(); i++){
					String oldItem = combo.getItem(i);
					if (oldItem.equals(newComboItem)) {
						combo.remove(oldItem);
						combo.setText(newComboItem);
						break;
					}
				}
				combo.add(newComboItem, 0);
			}				
			// The history keeps at most 15 entries. Example: with 15 entries, adding a new text at
			// the top makes 16, and the oldest, now at index 15, is dropped.
			if(combo.getItemCount() > 15){
				combo.remove(15);
			}
		}
	}

	private void saveSettings(){
		IDialogSettings pluginDialogSettings =
			TPFMergePlugin.getDefault().getDialogSettings();
		
		IDialogSettings settings = null;
		if (isDirMerge) {
			settings = pluginDialogSettings.getSection(ID_DIALOG_SETTING_DIR_MERGE_SECTION);
		} else {
	    	settings = pluginDialogSettings.getSection(ID_DIALOG_SETTING_FILE_MERGE_SECTION);				
		}

		if(settings == null){
			if (isDirMerge) {
				settings = pluginDialogSettings.addNewSection(ID_DIALOG_SETTING_DIR_MERGE_SECTION);
			} else {
		    	settings = pluginDialogSettings.addNewSection(ID_DIALOG_SETTING_FILE_MERGE_SECTION);				
			}
		}
		
		for(int i=0; i<browseCombos.length; i++){
			// put current text in front of old list in order to preserve old items
			if(naviSelections != null  && naviSelections.size() > 0){
				String currentComboItem = browseCombos[i].getText();
				// This drops the navigation-view items added in retrieveSettings and puts the
				// saved history back before the current text is added.
				browseCombos[i].removeAll();

				// only one selection may have been made form navi view and then dialog closed with input not set, so check for back up history
				if(browseHistory.size() > i && browseHistory.elementAt(i) != null){
					browseCombos[i].setItems(browseHistory.elementAt(i));
				}
				// removeAll clears the text, so the value read before it is restored here.
				browseCombos[i].setText(currentComboItem);
			}

			addComboItem(browseCombos[i], false);
			settings.put(IDs_DS_BROWSE_COMBO[i], browseCombos[i].getItems());
		}

		if (naviSelections != null) {
			naviSelections.clear();
		}

		// clear the history as it's served whatever purpose it was intended to service at this point
		browseHistory.clear();

		if (isDirMerge) {
			addComboItem(fileFilterForDirMergeCombo, true);
		} 

		for (int i = 0; i < SIZE_BUTTON_COMBO_ARRAY - 2; i++) {
			Text titleField = titlesFields[i];
			String title = titleField.getText();
			if (title.isEmpty()) {
				title = " ";
			}
			String ID_PREF_SPLIT_PAENL_TITLE_PREFIX = "ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX_";
			if (isDirMerge) {
				ID_PREF_SPLIT_PAENL_TITLE_PREFIX = "ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_";
			}
			// A title prefix is written to the preferences only while its checkbox is on. The
			// checkbox state itself is always saved.
			if (titleField.isEnabled()) {
				TPFMergePlugin.getDefault().getPreferenceStore().setValue(ID_PREF_SPLIT_PAENL_TITLE_PREFIX + i, title);
			}
			settings.put(ID_PREF_SPLIT_PAENL_TITLE_PREFIX + i, titleCheckboxes[i].getSelection());
		}
		String ID_PREF_SPLIT_PAENL_TITLE_PREFIX = "ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX_";
		if (isDirMerge) {
			ID_PREF_SPLIT_PAENL_TITLE_PREFIX = "ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_";
		}
		// The save-session checkbox uses suffix 3 on the same prefix. retrieveSettings reads it
		// back with i = 3.
		settings.put(ID_PREF_SPLIT_PAENL_TITLE_PREFIX + 3, titleCheckboxes[3].getSelection());
		
		// save the combos to settings
		for(int i=0; i<IDs_DS_BROWSE_COMBO.length; i++){
			settings.put(IDs_DS_BROWSE_COMBO[i], browseCombos[i].getItems());
		}

		if (isDirMerge) {
			settings.put(ID_DS_FILE_FILTERS, fileFilterForDirMergeCombo.getItems());
			settings.put(ID_DIRS_IN_NAME, dirNastingLevelSpinner.getSelection());
			settings.put(ID_DS_COPY_UNMATCHED_FILE, copyUnmatchedFileToOutputCheckButton.getSelection());
		} 

		settings.put(ID_DS_REPLACE, overwriteCheckButton.getSelection());
		// The index saved here is restored by retrieveSettings, which falls back to UNIX when it
		// is missing.
		settings.put(ID_DS_LINE_BREAK_MODE_INDEX, linebreakModeCombo.getSelectionIndex());
	}
	

	private void retrieveSettings(){
		browseHistory = new Vector<String[]>();

		IDialogSettings settings = null;
		if (isDirMerge) {
			settings = TPFMergePlugin.getDialogSettingsSection(ID_DIALOG_SETTING_DIR_MERGE_SECTION);
		} else {
			settings = TPFMergePlugin.getDialogSettingsSection(ID_DIALOG_SETTING_FILE_MERGE_SECTION);
		}
		
		Vector<String> inputTitles = options.getSplitInputPanelTitles(isDirMerge);
		
		if (settings != null) {
			
			/* restore states from settings */
			for(int i=0; i<SIZE_BUTTON_COMBO_ARRAY; i++){
				fillBrowseCombos(settings, IDs_DS_BROWSE_COMBO[i], browseCombos[i]);
			}

			/* Restore the boolean selection of the title check boxes */
			for(int i=0; i< SIZE_BUTTON_COMBO_ARRAY - 1; i++){
				boolean isEnabled = false;
				if (isDirMerge) {
					isEnabled = settings.getBoolean("ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_" + i);
				} else {
					isEnabled = settings.getBoolean("ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX_" + i);				
				}
				titleCheckboxes[i].setSelection(isEnabled);
				// The session combo and button start disabled, and they are enabled only when the
				// saved checkbox state was true.
				if (i == 3) {		// the save session checkbox
					if (isEnabled) {
						browseCombos[INDEX_SAVESESSION].setEnabled(true);
						browseButtons[INDEX_SAVESESSION].setEnabled(true);
					}
				} else {
					if(!isEnabled){
						titlesFields[i].setEnabled(false);
					}
					// inputTitles must hold at least three entries, one per input title field.
					titlesFields[i].setText(inputTitles.elementAt(i));
				}
			}
			
			if (isDirMerge) {
				String[] fileFilters = settings.getArray(ID_DS_FILE_FILTERS);
				if (fileFilters != null && fileFilters.length > 0) {
					fileFilterForDirMergeCombo.setItems(fileFilters);
				}
				fileFilterForDirMergeCombo.select(0);
			} 

			try {
				// getInt throws NumberFormatException when no index was ever saved; the fallback 0
				// selects UNIX, the first item.
				linebreakModeCombo.select(settings.getInt(ID_DS_LINE_BREAK_MODE_INDEX));			
			} catch(NumberFormatException nfe) {
				linebreakModeCombo.select(0);
			}
			boolean isCopyUnmatchedFile = settings.getBoolean(ID_DS_COPY_UNMATCHED_FILE);
			boolean isReplace = settings.getBoolean(ID_DS_REPLACE);
			
			/* set states on gui from settings */
			overwriteCheckButton.setSelection(isReplace);

			if (isDirMerge) {
				// The key is tested first because getInt on a missing key throws instead of
				// returning 0.
				if (settings.get(ID_DIRS_IN_NAME) != null) {
					dirNastingLevelSpinner.setSelection(settings.getInt(ID_DIRS_IN_NAME));
				} else {
					dirNastingLevelSpinner.setSelection(0);
				}
				copyUnmatchedFileToOutputCheckButton.setSelection(isCopyUnmatchedFile);
			}
		} else {
			/* Initializing the title fields */
			for (int i = 0; i < SIZE_BUTTON_COMBO_ARRAY - 2; i++){
				titlesFields[i].setEnabled(false);
				titlesFields[i].setText(inputTitles.elementAt(i));
			}
		}

		// fill in from navi selections
		isFromTPFNavi = false;
		naviSelections = tpfMerge.getSelectedPaths();
		if(naviSelections != null && naviSelections.size() != 0) {
			isFromTPFNavi = true;
		}

		// fill in navi view selections
		if(isFromTPFNavi){
			// Combo i gets every navigation selection, in selection order, and then selects item
			// i. Example: with selections A, B, C, all three input combos list A, B, C, and inputs
			// 1 to 3 show A, B and C.
			for(int comboIndex = 0; comboIndex < naviSelections.size(); comboIndex++){
				
				// add all selections as items in this combo
				for (int naviSelectionIndex = 0; naviSelectionIndex<naviSelections.size(); naviSelectionIndex++) {
					browseCombos[comboIndex].add(naviSelections.elementAt(naviSelectionIndex), naviSelectionIndex);
				}
				
				// select the combo based on order combos are laid out
				browseCombos[comboIndex].select(comboIndex);
			}
			
			// if only two selections were made, then no third input is specified
			if (naviSelections.size() == 2) {
				browseCombos[INDEX_INPUT_3].deselectAll();
			}
			
			/* deselect the output and session save combos */
			browseCombos[INDEX_OUPUT].deselectAll();
			browseCombos[INDEX_SAVESESSION].deselectAll();
		}	
	}
	
	/**
	 * Sets up the gui as correct for ready to merge/not ready to merge
	 * @param isReady
	 * @param msg
	 */
	private void setIsReadyToMerge(boolean isReady, boolean isWarning, String msg) {

		// at this point we got what it takes to report to the GUI
		if (isReady) {
			// OK is enabled exactly when isReady is true; a null message while not ready shows the
			// validating notice instead of an error.
			okButton.setEnabled(true);
			setErrorMessage(null);
			if(isWarning){
				setMessage(msg,IMessageProvider.WARNING);	
			}
			else{
				setMessage(msg,IMessageProvider.INFORMATION);
			}
			
		} else {
			okButton.setEnabled(false);
			if (msg != null) {
				setErrorMessage(msg);
			} else {
				setErrorMessage(null);
				setMessage(VALIDATING_SELECTIONS,IMessageProvider.INFORMATION);
			}
		}
	}
	
	/**
	 * Returns the local file paths of the merge files. It is the caller
	 * responsibility to examine the returned paths for null and empty strings
	 * @return the merge file paths of the merge files.
	 */
	protected String[] getMergeFileLocalPaths() {
		// Each call converts the paths again from the last validated UNC paths.
		getLocalReplica();
		return mergeFileLocalPaths;
	}
	
	/**
	 * Returns the merge dialog parameters
	 * @return the merge dialog parameters
	 */
	protected MergeDialogParams getMergeDialogParams() {
		return mdParams;
	}
	
	/**
	 * Tests whether a path is empty.
	 * @param index index of the path
	 * @return {@code true} if the path is {@code null}, or empty
	 *         if it is not null, not empty, not all space but unaccessible,
	 *         (it may or may not exist),
	 *         this method will return {@code false}. 
	 */
	private boolean isMergeUNCPathEmpty(int index) {
		// Returns true for a null array, an index past the end (the session slot while saving is
		// off), a null entry, or a path of spaces only.
		if (mergeFileUNCPaths != null && mergeFileUNCPaths.length > index && mergeFileUNCPaths[index] != null) {
			return mergeFileUNCPaths[index].trim().isEmpty();
		}
		return true;
	}
	
	/** 
	 * Returns the dir nesting level specified by the dialog.
	 * @return the dir nesting level specified by the dialog.
	 */
	protected int getDirNestingLevel() {
		return dirNastingLevelSpinner.getSelection();
	}
	
	/**
	 * The session combo is validated only while enabled, in line with checkCurrentErrorMessages.
	 */
	private void firstTimeValidation(){
		for(int n = 0; n < browseMgrs.length; n++){
			/* The session save combo is only validated when it is enabled */
			if(n == INDEX_SAVESESSION){
				if(browseCombos[INDEX_SAVESESSION].isEnabled()){
					browseMgrs[n].forceValidation();
				}
			}
			else{
				browseMgrs[n].forceValidation();
			}
		}
	}
}
