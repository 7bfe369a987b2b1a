/*
 * Lets the user edit file-merge preferences: three combos whose first entry is none, a log file
 * path field with a Browse button, and an auto-merge checkbox that enables a conflict-resolution
 * combo. createContents builds the controls, registers this page as listener on them and loads the
 * stored values. performOk checks the log path, then writes each control's value under the
 * ID_FILE_PREF keys. Two flags coordinate the log-file check: validateOnClose marks text the user
 * typed or touched with a non-left mouse button, which defers the check, and okOverwrite records
 * the outcome of the existing-file check or overwrite prompt. setVisible resets both flags each
 * time the page is shown.
 */
package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Serves as listener for its own widgets, as the message handler of the log browse area, and,
 * through validate, as an extra validator for paths picked in the browse dialog.
 */
public class FilePreferencePage extends MergePreferencePageModel implements SelectionListener, ModifyListener,
		IMessageChangeHandler, KeyListener, MouseListener, IBrowseDialogValidator {

	private static final String MSG_SELECTED_FILE_EXISTS_DO_YOU_WANT_TO_OVERWRITE_IT = Resources.FilePreferencePage_1;

	private static final String DLG_TITLE_CONFIRM = Resources.FilePreferencePage_2;

	private static final String MSG_SPECIFIED_LOG_FILE_IS_READ_ONLY = Resources.FilePreferencePage_3;

	private static final String MSG_FOR_AUTO_MERGE_THE_PRIME_OUTPUT_FILE_OPTION_MUST_SET_TO_NONE = Resources.FilePreferencePage_4;
	private static final String MSN_FOR_AUTO_MERGE_THE_IGNORE_UNIQUE_DIFFERENCES_OPTION_MUST_SET_TO_NONE = Resources.FilePreferencePage_5;
	private static final String CONFLICT_RESOLUTION = Resources.FilePreferencePage_6;
	private static final String MERGE_CHANGES_AUTOMATICALLY = Resources.FilePreferencePage_7;
	private static final String AUTO_MERGE = Resources.FilePreferencePage_8;

	private static final String BROWSE = Resources.FilePreferencePage_9;

	private static final String LOG_FILE = Resources.FilePreferencePage_10;
	private static final String ITEM_THIRD_DIRECTORY = Resources.FilePreferencePage_11;
	private static final String ITEM_SECOND_DIRECTORY = Resources.FilePreferencePage_12;
	private static final String ITEM_FIRST_DIRECTORY_BASE = Resources.FilePreferencePage_13;
	private static final String DRIVING_DIRECTORY = Resources.FilePreferencePage_14;
	private static final String PRIME_OUTPUT_FILE = Resources.FilePreferencePage_15;
	private static final String ITEM_THIRD_FILE = Resources.FilePreferencePage_16;
	private static final String ITEM_SECOND_FILE = Resources.FilePreferencePage_17;
	private static final String ITEM_FIRST_FILE_BASE = Resources.FilePreferencePage_18;
	private static final String ITEM_NONE = Resources.FilePreferencePage_19;
	private static final String IGNORE_UNIQUE_DIFFERENCES = Resources.FilePreferencePage_20;
	private static final String FOLDER_WITH_GIVEN_NAME_EXISTS = Resources.FilePreferencePage_folderWithSpecifiedFileNameExists;

	private static final String ITEM_AUTO_M_CONFLICTS_IGNORE_FILE_WITH_CONFLICTS = Resources.FilePreferencePage_27;
	private static final String ITEM_AUTO_M_CONFLICTS_APPLY_DIFFERENCES_FROM_BOTH_FILES = Resources.FilePreferencePage_28;
	private static final String ITEM_AUTO_M_CONFLICTS_APPLY_FILE_3_DIFFERENCES = Resources.FilePreferencePage_29;
	private static final String ITEM_AUTO_M_CONFLICTS_APPLY_FILE_2_DIFFERENCES = Resources.FilePreferencePage_30;
	private static final String ITEM_AUTO_M_CONFLICTS_APPLY_DIFFERENCES_MANUALLY = Resources.FilePreferencePage_31;

	/**
	 * Preference Key Names
	 */
	public static final String ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX = "ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX"; //$NON-NLS-1$
	public static final String ID_FILE_PREF_AUTO_MERGE = "ID_FILE_PREF_AUTO_MERGE"; //$NON-NLS-1$
	public static final String ID_FILE_PREF_DRIVING_DIR_INDEX = "ID_FILE_PREF_DRIVING_DIR_INDEX"; //$NON-NLS-1$
	public static final String ID_FILE_PREF_PRIME_OUTPUT_FILE_INDEX = "ID_FILE_PREF_PRIME_OUTPUT_FILE_INDEX"; //$NON-NLS-1$
	public static final String ID_FILE_PREF_IGNORE_UNIQUE_DIF_INDEX = "ID_FILE_PREF_IGNORE_UNIQUE_DIF_INDEX"; //$NON-NLS-1$
	/**
	 * The absolute name resolved by the browse area goes under the public key and the field's raw
	 * text under the private one. loadFilePrefValues puts the raw text back into the field, and
	 * validateLogFilePath compares against the absolute name so that the already saved file raises
	 * no overwrite prompt.
	 */
	public static final String ID_FILE_PREF_LOG_FILE_ABS_PATH = "ID_FILE_PREF_LOG_FILE_ABS_PATH"; //$NON-NLS-1$
	private static final String ID_FILE_PREF_LOG_FILE_PATH = "ID_FILE_PREF_LOG_FILE_PATH"; //$NON-NLS-1$
	/**
	 * These values follow the order in which createContents adds items to the conflict-resolution
	 * combo (manual, file 2, file 3, both, ignore), so a stored combo index can be compared with
	 * them directly.
	 */
	public static final int AUTO_MERGE_CONFLICTS_MANUAL = 0;
	public static final int AUTO_MERGE_CONFLICTS_FILE2 = 1;
	public static final int AUTO_MERGE_CONFLICTS_FILE3 = 2;
	public static final int AUTO_MERGE_CONFLICTS_BOTH = 3;
	public static final int AUTO_MERGE_CONFLICTS_IGNORE = 4;
	
	/**
	 * All three combos hold none, then the first, second and third entries; index 0 is none, and
	 * the index itself is what gets stored.
	 */
	private Combo drivingDirCombo;
	private Combo primeOutputFileCombo;
	private Combo ignoreUniqueDiffCombo;

	private Text logFileText;

	private Button autoMergeCheckbox;

	private Combo auto_merge_conflictResolutionCombo;
	private BrowseAreaManager logFileAreaManager;

	/**
	 * Set to true by validateLogFilePath for any non-empty resolved path, then replaced by the
	 * user's answer when an existing file other than the saved one would be overwritten; performOk
	 * refuses to save a non-empty field while it is false.
	 */
	private boolean okOverwrite;
	
	/**
	 * Set by key presses and non-left mouse clicks in the log field; while true, modifyText skips
	 * the path check and leaves it to performOk or the next Browse press.
	 */
	private boolean validateOnClose;
	
	private Button browseButton;

	/**
	 * Create a composite that contains the difference option combos, the log file field and the auto merge group
	 */
	protected Control createContents(Composite parent) {
		int numCol = 2;
		Composite mainComposite = CommonControls.createComposite(parent, numCol);

		CommonControls.createLabel(mainComposite, IGNORE_UNIQUE_DIFFERENCES);
		ignoreUniqueDiffCombo = CommonControls.createCombo(mainComposite, true, numCol);
		ignoreUniqueDiffCombo.add(ITEM_NONE);
		ignoreUniqueDiffCombo.add(ITEM_FIRST_FILE_BASE);
		ignoreUniqueDiffCombo.add(ITEM_SECOND_FILE);
		ignoreUniqueDiffCombo.add(ITEM_THIRD_FILE);

		CommonControls.createLabel(mainComposite, PRIME_OUTPUT_FILE);
		primeOutputFileCombo = CommonControls.createCombo(mainComposite, true, numCol);
		primeOutputFileCombo.add(ITEM_NONE);
		primeOutputFileCombo.add(ITEM_FIRST_FILE_BASE);
		primeOutputFileCombo.add(ITEM_SECOND_FILE);
		primeOutputFileCombo.add(ITEM_THIRD_FILE);
		CommonControls.createLabel(mainComposite, DRIVING_DIRECTORY);
		drivingDirCombo = CommonControls.createCombo(mainComposite, true, numCol);
		drivingDirCombo.add(ITEM_NONE);
		drivingDirCombo.add(ITEM_FIRST_DIRECTORY_BASE);
		drivingDirCombo.add(ITEM_SECOND_DIRECTORY);
		drivingDirCombo.add(ITEM_THIRD_DIRECTORY);
		CommonControls.createLabel(mainComposite, LOG_FILE, numCol);
		logFileText = CommonControls.createTextField(mainComposite, 1);
		browseButton = CommonControls.createButton(mainComposite, BROWSE);
		// addValidator(this) makes the browse area also run this page's validate methods on the
		// chosen path, on top of the existing-or-new-file, environment-variable and local/NFS/SMB
		// rules set here.
		BrowseValidator browseValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		browseValidator.setAllowEnvironementVariables(true);
		browseValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		browseValidator.addValidator(this);
		logFileAreaManager = new BrowseAreaManager(logFileText, browseButton, browseValidator, this);

		// Auto Merge Check
		Group autoMergeGroup = CommonControls.createGroup(mainComposite, AUTO_MERGE, 2, numCol);
		autoMergeCheckbox = CommonControls.createCheckbox(autoMergeGroup, MERGE_CHANGES_AUTOMATICALLY, 2);
		autoMergeCheckbox.addSelectionListener(this);
		// The log field's key and mouse listeners only set validateOnClose; edits to the prime
		// output and ignore unique combos reach modifyText, which rechecks the auto-merge rules.
		logFileText.addModifyListener(this);
		logFileText.addKeyListener(this);
		logFileText.addMouseListener(this);
		browseButton.addSelectionListener(this);
		ignoreUniqueDiffCombo.addSelectionListener(this);
		drivingDirCombo.addSelectionListener(this);
		primeOutputFileCombo.addModifyListener(this);
		ignoreUniqueDiffCombo.addModifyListener(this);
		
		Group conflictResolutionGroup = CommonControls.createGroup(autoMergeGroup, CONFLICT_RESOLUTION);
		auto_merge_conflictResolutionCombo = CommonControls.createCombo(conflictResolutionGroup, true);
		auto_merge_conflictResolutionCombo.add(ITEM_AUTO_M_CONFLICTS_APPLY_DIFFERENCES_MANUALLY);
		auto_merge_conflictResolutionCombo.add(ITEM_AUTO_M_CONFLICTS_APPLY_FILE_2_DIFFERENCES);
		auto_merge_conflictResolutionCombo.add(ITEM_AUTO_M_CONFLICTS_APPLY_FILE_3_DIFFERENCES);
		auto_merge_conflictResolutionCombo.add(ITEM_AUTO_M_CONFLICTS_APPLY_DIFFERENCES_FROM_BOTH_FILES);
		auto_merge_conflictResolutionCombo.add(ITEM_AUTO_M_CONFLICTS_IGNORE_FILE_WITH_CONFLICTS);
		// Has to run after every control above exists, because it selects or fills each of them.
		loadFilePrefValues();
		return mainComposite;
	}
	
	/**
	 * Resets the three combos and the conflict combo to index 0 and turns auto merge off with the
	 * conflict combo disabled; the log file field keeps its text.
	 */
	protected void performDefaults() {
		ignoreUniqueDiffCombo.select(0);
		primeOutputFileCombo.select(0);
		drivingDirCombo.select(0);
		autoMergeCheckbox.setSelection(false);
		auto_merge_conflictResolutionCombo.setEnabled(false);
		auto_merge_conflictResolutionCombo.select(0);
		super.performDefaults();
	}

	/**
	 * Copies each stored value into its control; the conflict combo is disabled only when auto
	 * merge is off, so loading on its own never enables it.
	 */
	private void loadFilePrefValues() {
		
		int ignoreUniqueIndex = super.getPreferenceStore().getInt(ID_FILE_PREF_IGNORE_UNIQUE_DIF_INDEX);
		int primeOutputIncex = super.getPreferenceStore().getInt(ID_FILE_PREF_PRIME_OUTPUT_FILE_INDEX);
		int drivingDirIndex = super.getPreferenceStore().getInt(ID_FILE_PREF_DRIVING_DIR_INDEX);
		boolean isAutomerge = super.getPreferenceStore().getBoolean(ID_FILE_PREF_AUTO_MERGE);
		int automerge_conflictOptionIndex = super.getPreferenceStore().getInt(ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX);
		String logFileName = super.getPreferenceStore().getString(ID_FILE_PREF_LOG_FILE_PATH);
		
		ignoreUniqueDiffCombo.select(ignoreUniqueIndex);
		primeOutputFileCombo.select(primeOutputIncex);
		drivingDirCombo.select(drivingDirIndex);
		autoMergeCheckbox.setSelection(isAutomerge);
		if(!isAutomerge){
			auto_merge_conflictResolutionCombo.setEnabled(isAutomerge);
		}
		auto_merge_conflictResolutionCombo.select(automerge_conflictOptionIndex);
		// Setting the text fires modifyText; validateOnClose is still false here, so the stored
		// path is checked at once, and because it matches the saved absolute name it raises no
		// prompt.
		logFileText.setText(logFileName);
	}
	
	/**
	 * With auto merge on, ignore unique must be none and then prime output must be none; the first
	 * rule that fails sets its message and returns false. A read-only existing log file fails
	 * next. Example: auto merge on and ignore unique at index 2 gives the ignore-unique message
	 * and an invalid page, whatever prime output holds.
	 */
	private boolean validateValues(){
		// Starting from valid lets a rule that no longer fails make the page valid again.
		setValid(true);
		if(autoMergeCheckbox.getSelection()){
			if(ignoreUniqueDiffCombo.getSelectionIndex() != 0){
				setErrorMessage(MSN_FOR_AUTO_MERGE_THE_IGNORE_UNIQUE_DIFFERENCES_OPTION_MUST_SET_TO_NONE);
				setValid(false);
				return false;
			} else if(primeOutputFileCombo.getSelectionIndex() != 0){
				setErrorMessage(MSG_FOR_AUTO_MERGE_THE_PRIME_OUTPUT_FILE_OPTION_MUST_SET_TO_NONE);
				setValid(false);
				return false;
			} else {
				setErrorMessage(null);
			}
		}
		
		if (isLogFileReadOnly()) {
			setErrorMessage(MSG_SPECIFIED_LOG_FILE_IS_READ_ONLY);
			setValid(false);
			return false;
		}
		
		// This also clears any error set elsewhere once the log file is not read-only.
		setErrorMessage(null);
		return true;
	}
	
	/**
	 * A blank field or an unresolved path counts as not read-only, and so does a file that does
	 * not exist; only an existing file that lacks read or write permission returns true.
	 */
	private boolean isLogFileReadOnly() {
		ConnectionPath selectedPath = logFileAreaManager.getSelectedConnectionPath();
		if (selectedPath == null || logFileText.getText().trim().isEmpty()) {
			return false;
		}
		File file = new File(selectedPath.getAbsoluteName());
		return file.exists() && !(file.canRead() && file.canWrite());
	}
	
	/**
	 * The path check runs again if the field was typed into or okOverwrite is still false.
	 * Example: the user declines the overwrite prompt, okOverwrite stays false, OK is refused, and
	 * the next OK asks again.
	 */
	public boolean performOk() {

		if (validateOnClose || !okOverwrite) {
			validateLogFilePath();
		}
		// Saving is blocked while the page is invalid, or while okOverwrite is still false and the
		// field holds text. Otherwise an empty field saves, and stores an empty absolute path.
		if (!isValid() || (!okOverwrite && !logFileText.getText().trim().isEmpty())) {
			return false;
		}
		
		// Selection indices are saved as they are, so the item order in createContents is the
		// stored format.
		super.getPreferenceStore().setValue(ID_FILE_PREF_IGNORE_UNIQUE_DIF_INDEX, ignoreUniqueDiffCombo.getSelectionIndex());
		super.getPreferenceStore().setValue(ID_FILE_PREF_PRIME_OUTPUT_FILE_INDEX, primeOutputFileCombo.getSelectionIndex());		
		super.getPreferenceStore().setValue(ID_FILE_PREF_DRIVING_DIR_INDEX, drivingDirCombo.getSelectionIndex());

		String logFileTextPath = ""; //$NON-NLS-1$
		// For a non-empty field the absolute name comes from the browse area's selected connection
		// path; an empty field stores an empty string.
		if (logFileAreaManager != null && !logFileText.getText().isEmpty()) {
			logFileTextPath = logFileAreaManager.getSelectedConnectionPath().getAbsoluteName();
		}
		super.getPreferenceStore().setValue(ID_FILE_PREF_LOG_FILE_ABS_PATH, logFileTextPath);
		super.getPreferenceStore().setValue(ID_FILE_PREF_LOG_FILE_PATH, logFileText.getText());
		super.getPreferenceStore().setValue(ID_FILE_PREF_AUTO_MERGE, autoMergeCheckbox.getSelection());
		super.getPreferenceStore().setValue(ID_FILE_PREF_AUTO_MERGE_CONFLICTS_LIST_INDEX, auto_merge_conflictResolutionCombo.getSelectionIndex());
		
		return super.performOk();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/**
	 * The checkbox enables or disables the conflict combo and rechecks the rules. A Browse press
	 * runs the deferred check for typed text and clears validateOnClose, so text that arrives
	 * afterwards is checked straight away in modifyText.
	 */
	public void widgetSelected(SelectionEvent e) {

		if (e.widget == autoMergeCheckbox) {
			if (autoMergeCheckbox.getSelection()) {
				auto_merge_conflictResolutionCombo.setEnabled(true);
			} else {
				auto_merge_conflictResolutionCombo.setEnabled(false);
			}
			validateValues();
		} else if (e.widget == browseButton){
			if (validateOnClose){
				validateLogFilePath();
				validateOnClose = false;
			}
		}
	}

	public void modifyText(ModifyEvent e) {

		if (e.widget == logFileText) {
			// Clearing the field drops any log file error, because no log file is an accepted
			// choice.
			if (logFileText.getText().trim().isEmpty()) {
				validateValues();
				if (logFileAreaManager != null) {
					setMessage(null);
				}
			} else if (!validateOnClose) {
				validateLogFilePath();
			}
		}

		if (e.widget == primeOutputFileCombo || e.widget == ignoreUniqueDiffCombo) {
			validateValues();
		}
	}
	
	/**
	 * Does nothing while the page is invalid or shows an error. A non-empty resolved path sets
	 * okOverwrite to true. An existing file with read and write access, not equal to the saved
	 * absolute name and not a folder, opens a yes/no question whose answer becomes okOverwrite. An
	 * existing path lacking either permission gets the read-only error and makes the page invalid.
	 */
	private void validateLogFilePath() {
		if (isValid() && getErrorMessage() == null) {
			String path = ""; //$NON-NLS-1$
			if (logFileAreaManager.getSelectedConnectionPath() != null) {
				path = logFileAreaManager.getSelectedConnectionPath().getAbsoluteName();
			}
			if (!path.isEmpty()) {
				File file = new File(path);
				okOverwrite = true;
				if (file.exists()) {
					if (file.canRead() && file.canWrite()) {
						if (!getPreferenceStore().getString(ID_FILE_PREF_LOG_FILE_ABS_PATH).equals(path)) {
							if (file.isFile()) {
								// This page's Browse listener is detached while the question
								// dialog is open and attached again afterwards, so widgetSelected
								// is not called for the button during that time.
								browseButton.removeSelectionListener(this);
								okOverwrite = MessageDialog.openQuestion(TPFMergePlugin.getActiveWorkbenchShell(), DLG_TITLE_CONFIRM,
										NLS.bind(MSG_SELECTED_FILE_EXISTS_DO_YOU_WANT_TO_OVERWRITE_IT, path));
								browseButton.addSelectionListener(this);
							}
						}
					} else {
						setErrorMessage(MSG_SPECIFIED_LOG_FILE_IS_READ_ONLY);
						setValid(false);
					}
				}
			}
		}
	}
	
	/**
	 * A null path becomes a one-element array holding null; that element is skipped, so the result
	 * is null.
	 */
	public SystemMessagePackage validate(ConnectionPath path) {
		return validate(new ConnectionPath[] {path });
	}

	/**
	 * Each non-null path is resolved through ConnectionManager; when the item has a parent, its
	 * name is checked as a folder name that must be unique in the parent's validation folder. The
	 * first message from that check is replaced by an error built from
	 * FOLDER_WITH_GIVEN_NAME_EXISTS and the path's absolute name, and returned at once. Exceptions
	 * are printed and the loop goes on, so the method returns null when no path fails or the array
	 * is null or empty.
	 */
	public SystemMessagePackage validate(ConnectionPath[] paths) {
		SystemMessagePackage errorMsg = null;

		if (paths != null && paths.length > 0 ) { 
			for (int i = 0; i < paths.length; i++) {
				if (paths[i] != null){
	
					try {
				
						FileOrFolderNameValidator nameValidator = new FileOrFolderNameValidator();
						// check if a file name already exists
	
						LocateBaseFileOrFolderResult result  = ConnectionManager.getBaseItemFromConnectionPath(
								paths[i], false, false);
						ISupportedBaseItem baseFile = null;
						if (result != null){
							baseFile = result.getResult();
						}
						if (baseFile != null && baseFile.getParent() != null) {
							nameValidator.setParentFolder(baseFile.getParent().getValidationFolder());
							nameValidator.setIsFolder(true);
							nameValidator.setCheckUniqueNames(true);
							errorMsg = nameValidator.validateReturnSystemMessage(paths[i].getFilter());
							if (errorMsg  != null) {
								String msg = NLS.bind(FOLDER_WITH_GIVEN_NAME_EXISTS, paths[i].getAbsoluteName());
								errorMsg = new SystemMessagePackage(new SystemMessage("", "", "", 'E', msg, ""), null); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ //$NON-NLS-6$
								return errorMsg;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return errorMsg;
		}
		return errorMsg;
	}
	
	/**
	 * Each time the page is shown, both flags return to false, so a path chosen on an earlier
	 * visit is checked again before it can be saved.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			okOverwrite = false;
			validateOnClose = false;
		}
	}
	
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		
		// Each browse-area change starts from a valid state with no message. An error reported
		// by the area, or conflicting merge options, make the page invalid again.
		setValid(true);
		// reset the message line (even though we normally display it below the field
		setMessage(null);
		
		// An event with no affected manager leaves the page valid and without a message.
		BrowseAreaManager logFieldManager = event_details.affected_manager;
		if (logFieldManager != null) {
			// display the message
			if (event_details.current_error_message != null) {
				event_details.current_error_message.displayInPreferencePage(this);
				setValid(false);
			} else {
				// turn off message line and error indicator unless the merge options still conflict
				validateValues();
			}
		}
	}
	
	/**
	 * Any key in the log field, navigation keys included, marks the text as typed and so defers
	 * the path check.
	 */
	public void keyPressed(KeyEvent e) {
		validateOnClose = true;
	}

	public void keyReleased(KeyEvent e) {
		keyPressed(e);		
	}

	/**
	 * mouseDown and mouseUp also use this method; any button other than 1 (left), for example a
	 * right click (button 3), marks the field for a deferred check.
	 */
	public void mouseDoubleClick(MouseEvent e) {
		int pressedButton = e.button;
		if(pressedButton != 1) {
			validateOnClose = true;
		}
	}

	public void mouseDown(MouseEvent e) {
		mouseDoubleClick(e);
	}

	public void mouseUp(MouseEvent e) {
		mouseDoubleClick(e);
	}
}
