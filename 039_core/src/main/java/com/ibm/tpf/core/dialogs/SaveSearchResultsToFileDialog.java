/*
 * Shows a modal title-area dialog that asks where and how to save search results, then packs the
 * user's choices into a SaveRemoteSearchInformation that callers read through getInformation after
 * OK. Opening the dialog builds the controls, applies hard-coded defaults, overlays any settings
 * stored from an earlier run, and fixes the line-related controls to match the files-only flag.
 * Every selection event, and every change reported by the browse area manager, goes back through
 * validatePage, which decides the title-area message and whether OK is enabled. On OK the control
 * state is written both to the plugin's dialog settings section and to a new result object before
 * the dialog closes.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.SaveRemoteSearchInformation;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This dialog allows the user to save the results of a Search
 * in a file in one of a few formats
 */
public class SaveSearchResultsToFileDialog
	extends TitleAreaDialog
	implements Listener, IMessageChangeHandler, ILocationChangeHandler
{
		
	//
	// Fields
	//

	// Invalid enabled fields cases, otherwise, 1 represents fields are valid
	private static final int I_CASE_BAD_LINEONLY_FIELDS = -2;
	/**
	 * Return codes of isFieldSelectionValid; any value above zero means valid, and the -1 case is
	 * checked first so it hides the -2 case.
	 */
	private static final int I_CASE_BAD_FIELDS = -1;
	
	// Strings
	private static final String S_DIALOG_TITLE = DialogResources.getString("SaveSearchResultsToFileDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("SaveSearchResultsToFileDialog.generalInstructions"); //$NON-NLS-1$
	private static final String S_LOCATION_HEADER = DialogResources.getString("SaveSearchResultsToFileDialog.locationHeader"); //$NON-NLS-1$
	private static final String S_LOCATION_PROMPT = DialogResources.getString("SaveSearchResultsToFileDialog.locationPrompt"); //$NON-NLS-1$
	private static final String S_BROWSE = DialogResources.getString("SaveSearchResultsToFileDialog.browseButton"); //$NON-NLS-1$
	private static final String S_INCLUDE_PROMPT = DialogResources.getString("SaveSearchResultsToFileDialog.includeLabel"); //$NON-NLS-1$
	private static final String S_INCLUDE_ALL_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.includeAllRadio"); //$NON-NLS-1$
	private static final String S_INCLUDE_SELECTION_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.includeSelectionRadio"); //$NON-NLS-1$
	private static final String S_DATA_FORMAT_HEADER = DialogResources.getString("SaveSearchResultsToFileDialog.dataFormatHeader"); //$NON-NLS-1$
	private static final String S_FILES_ONLY_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.filesOnlyRadio"); //$NON-NLS-1$
	private static final String S_LIST_LINES_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.listLinesRadio"); //$NON-NLS-1$
	private static final String S_FIELD_SEPARATOR_PROMPT = DialogResources.getString("SaveSearchResultsToFileDialog.fieldSeparatorPrompt"); //$NON-NLS-1$
	private static final String S_SPACE_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.tabRadioButton"); //$NON-NLS-1$
	private static final String S_OTHER_RADIO = DialogResources.getString("SaveSearchResultsToFileDialog.otherRadioButton"); //$NON-NLS-1$
	private static final String S_FIELD_INCLUDE_PROMPT = DialogResources.getString("SaveSearchResultsToFileDialog.fieldsToIncludePrompt"); //$NON-NLS-1$
	private static final String S_NAME_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.nameCheckbox"); //$NON-NLS-1$
	private static final String S_CLASS_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.classCheckbox"); //$NON-NLS-1$
	private static final String S_MODIFIED_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.modifiedCheckbox"); //$NON-NLS-1$
	private static final String S_SIZE_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.sizeCheckbox"); //$NON-NLS-1$
	private static final String S_PATH_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.pathCheckbox"); //$NON-NLS-1$
	private static final String S_EXTENSION_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.extensionCheckbox"); //$NON-NLS-1$
	private static final String S_PERMISSIONS_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.permissionCheckbox"); //$NON-NLS-1$
	private static final String S_OWNER_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.ownerCheckbox"); //$NON-NLS-1$
	private static final String S_GROUP_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.groupCheckbox"); //$NON-NLS-1$
	private static final String S_FIELD_PREFIX_PROMPT = DialogResources.getString("SaveSearchResultsToFileDialog.prefixPrompt"); //$NON-NLS-1$
	private static final String S_LINE_NUMBER_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.lineNumberCheckbox"); //$NON-NLS-1$
	private static final String S_LINE_TEXT_FIELD = DialogResources.getString("SaveSearchResultsToFileDialog.lineTextCheckbox"); //$NON-NLS-1$
	private static final String S_RESTORE_DEFAULTS = DialogResources.getString("SaveSearchResultsToFileDialog.restoreDefaultsButton"); //$NON-NLS-1$

	// Defaults Strings
	private static final String S_DEFAULT_NAME_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultNamePrefix"); //$NON-NLS-1$
	/**
	 * Initial prefix texts, applied by setPageDefaults when the dialog opens and when Restore
	 * Defaults is pressed.
	 */
	private static final String S_DEFAULT_CLASS_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultClassPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_MODIFIED_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultModifiedPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_SIZE_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultSizePrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_PATH_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultPathPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_EXTENSION_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultExtensionPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_PERMISSIONS_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultPermissionsPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_OWNER_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultOwnerPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_GROUP_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultGroupPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_LINE_NUMBER_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultLineNumbersPrefix"); //$NON-NLS-1$
	private static final String S_DEFAULT_LINE_TEXT_PREFIX = DialogResources.getString("SaveSearchResultsToFileDialog.defaultLineTextPrefix"); //$NON-NLS-1$

	// Messages
	SystemMessage SM_NO_FIELDS_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC2100"); //$NON-NLS-1$
	/**
	 * Message shown when listing result lines is chosen but neither line numbers nor line text is
	 * checked; validatePage shows it as a passive error that leaves OK enabled.
	 */
	SystemMessage SM_NO_LINE_FIELDS_SELECTED = TPFCorePlugin.getDefault().getPluginMessage("TPFC2101"); //$NON-NLS-1$

	// Controls
	Text fileNameEntryField;
	
	/**
	 * Control fields stay null until createDialogArea runs, so the methods that read them work
	 * only after the dialog contents exist.
	 */
	Button browseFileNameButton;
	Button allMessagesRadioButton;
	Button selectedMessagesRadioButton;
	Button tabRadioButton;
	Button otherRadioButton;
	Text otherSeparatorEntryField;
	Button filesOnlyRadio;	
	Button listResultsCheckbox;
	Button includeNameCheckbox;
	Button includeClassCheckbox;
	Button includeModifiedCheckbox;
	Button includeSizeCheckbox;
	Button includePathCheckbox;
	Button includeExtensionCheckbox;
	Button includePermissionsCheckbox;
	Button includeOwnerCheckbox;
	Button includeGroupCheckbox;
	Button includeLineNumbersCheckbox;
	Button includeLineTextCheckbox;
	Text namePrefixEntry;
	Text classPrefixEntry;
	Text modifiedPrefixEntry;
	Text sizePrefixEntry;
	Text pathPrefixEntry;
	Text extensionPrefixEntry;
	Text permissionsPrefixEntry;
	Text ownerPrefixEntry;
	Text groupPrefixEntry;
	Text lineNumbersPrefixEntry;
	Text lineTextPrefixEntry;
	Button restoreDefaultsButton;

	/**
	 * Count of selected search results; it is shown in the "selected" radio label, and a value of
	 * zero or less disables that radio.
	 */
	int selectionCount = 0;
	/**
	 * When true, the results can only be saved as a file list: validateLineEntryFields forces the
	 * files-only radio on and turns the list-lines radio and every line control off.
	 */
	boolean filesOnly = false;

	// manage the browse area
	BrowseAreaManager outputFileBrowseManager;

	// results
	SaveRemoteSearchInformation information;
	
	// settings
	private IDialogSettings dialogSettings;
	
	/**
	 * Constructor.
	 */
	public SaveSearchResultsToFileDialog(Shell shell, int selectionCount, boolean filesOnly)
	{
		// The settings section is looked up by this class's toString value, and that same key is
		// used when saveDialogSettings creates the section.
		super(shell);
		this.selectionCount = selectionCount;
		this.filesOnly = filesOnly;
		
		// load settings
		IDialogSettings dset = TPFCorePlugin.getDefault().getDialogSettings();
		// getSection gives null when no section was ever saved under this key, so createContents
		// skips loading and saveDialogSettings creates the section the first time it runs.
		dialogSettings = dset.getSection(getClass().toString());
	}

	/**
	 * Stays null until OK is pressed, because saveValues builds the object only in okPressed;
	 * after Cancel it is still null.
	 */
	public SaveRemoteSearchInformation getInformation() {
		return information;
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected Control createButtonBar(Composite parent) {
		
		// A two-column row is used so the standard OK/Cancel bar takes one cell and the Restore
		// Defaults button takes the other.
		Composite buttonBar = CommonControls.createComposite(parent, 2);
		
		// have super class create OK/Cancel buttons
		Control control = super.createButtonBar(buttonBar);
		// The layout data of the bar built by the superclass is changed in place; by the time this
		// method returns the flag is set to true, so that is the value layout sees.
		GridData gridData = (GridData)control.getLayoutData();
		gridData.grabExcessHorizontalSpace = false;
		
		// add Restore Defaults button
		restoreDefaultsButton = CommonControls.createButton(buttonBar, S_RESTORE_DEFAULTS);
		// The dialog itself is the listener, so Restore Defaults is handled in handleEvent along
		// with every other control.
		restoreDefaultsButton.addListener(SWT.Selection, this);
		
		// Layout runs after this method returns, so the bar grabs extra horizontal space and
		// pushes the Restore Defaults button to the edge.
		gridData.grabExcessHorizontalSpace = true;
		
		return control;
	}
	
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // Builds every control group in order and leaves their values unset; createContents then
        // fills them in through setPageDefaults and loadDialogSettings.
        Composite main = CommonControls.createComposite(parent);
        setTitle(S_DIALOG_TITLE);
        getShell().setText(S_DIALOG_TITLE);
        setTitleImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.report_wiz_ban.gifIcon")); //$NON-NLS-1$

        // where to put the file?
        Composite outputFileEntryArea = CommonControls.createGroup(main, S_LOCATION_HEADER, 3);
        CommonControls.createLabel(outputFileEntryArea, S_LOCATION_PROMPT);
        fileNameEntryField = CommonControls.createTextField(outputFileEntryArea, 1);
        browseFileNameButton = CommonControls.createPushButton(outputFileEntryArea, S_BROWSE);

        // which messages to include?
        Composite messageSelectionArea = CommonControls.createGroup(main, S_INCLUDE_PROMPT);
        allMessagesRadioButton = CommonControls.createRadioButton(messageSelectionArea, S_INCLUDE_ALL_RADIO);
        allMessagesRadioButton.addListener(SWT.Selection, this);
        
        // NLS.bind places the count in the label's first placeholder; for example, with
        // selectionCount 3 the label shows "3" where that placeholder sits.
        String substitutdedMessage = 
            NLS.bind(S_INCLUDE_SELECTION_RADIO, ""+selectionCount);  //$NON-NLS-1$
        selectedMessagesRadioButton = CommonControls.createRadioButton(messageSelectionArea, substitutdedMessage);
        selectedMessagesRadioButton.addListener(SWT.Selection, this);

        // do we just want a list of files or messages to?
        Composite dataFormatArea = CommonControls.createGroup(main, S_DATA_FORMAT_HEADER);
        filesOnlyRadio = CommonControls.createRadioButton(dataFormatArea, S_FILES_ONLY_RADIO);
        filesOnlyRadio.addListener(SWT.Selection, this);
        
        listResultsCheckbox = CommonControls.createRadioButton(dataFormatArea, S_LIST_LINES_RADIO);
        listResultsCheckbox.addListener(SWT.Selection, this);
        
        // what format to save the data into?
        Composite fieldSeparatorArea = CommonControls.createGroup(main, S_FIELD_SEPARATOR_PROMPT, 2);
        tabRadioButton = CommonControls.createRadioButton(fieldSeparatorArea, S_SPACE_RADIO);
        tabRadioButton.addListener(SWT.Selection, this);
        // The empty label fills the second column next to the tab radio, so the Other radio and
        // its text field begin a new row.
        CommonControls.createLabel(fieldSeparatorArea, ""); //$NON-NLS-1$
        otherRadioButton = CommonControls.createRadioButton(fieldSeparatorArea, S_OTHER_RADIO);
        otherRadioButton.addListener(SWT.Selection, this);
        otherSeparatorEntryField = CommonControls.createTextField(fieldSeparatorArea, 1);

        // What to include and what is the optional prefix?
        Composite fieldSelectionArea = CommonControls.createGroup(main, S_FIELD_INCLUDE_PROMPT, 3);
        
        // Name
        includeNameCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_NAME_FIELD);
        includeNameCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        namePrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);
        
        // Class
        includeClassCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_CLASS_FIELD);
        includeClassCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        classPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);
        
        // Modified
        includeModifiedCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_MODIFIED_FIELD);
        includeModifiedCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        modifiedPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Size
        includeSizeCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_SIZE_FIELD);
        includeSizeCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        sizePrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Path
        includePathCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_PATH_FIELD);
        includePathCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        pathPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Extension
        includeExtensionCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_EXTENSION_FIELD);
        includeExtensionCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        extensionPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);
        
        // Permissions
        includePermissionsCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_PERMISSIONS_FIELD);
        includePermissionsCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        permissionsPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Owner
        includeOwnerCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_OWNER_FIELD);
        includeOwnerCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        ownerPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Group
        includeGroupCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_GROUP_FIELD);
        includeGroupCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        groupPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);

        // Line Numbers
        includeLineNumbersCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_LINE_NUMBER_FIELD);
        includeLineNumbersCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        lineNumbersPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);
        
        // Line Text
        includeLineTextCheckbox = CommonControls.createCheckbox(fieldSelectionArea, S_LINE_TEXT_FIELD);
        includeLineTextCheckbox.addListener(SWT.Selection, this);
        CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
        lineTextPrefixEntry = CommonControls.createTextField(fieldSelectionArea, 1);
        
        // Must run after fileNameEntryField and browseFileNameButton exist, because the browse
        // manager takes both controls.
        hookBrowseButton();

        // Links the dialog area to the help context id built by Resources, so context help opens
        // the page for this dialog.
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(main, Resources.getHelpResourceString("savesearchresultstofile")); //$NON-NLS-1$
        
        // apply to dialog font
		Dialog.applyDialogFont(main);
        
        return main;
	}
	
    /**
     * Overwrites the defaults with the values stored by saveDialogSettings; createContents calls
     * it only when a settings section exists, so dialogSettings is not null here.
     */
    protected void loadDialogSettings() {
		// handled tab and other settings
		String separator = dialogSettings.get("fieldSeparator");  //$NON-NLS-1$
		// A stored tab character selects the tab radio; any other value, including an empty string
		// saved with Other selected, selects Other and puts that text into its field.
		if (separator.equals("\t")) { //$NON-NLS-1$
			tabRadioButton.setSelection(true);
			otherRadioButton.setSelection(false);
			otherSeparatorEntryField.setText(""); //$NON-NLS-1$
			otherSeparatorEntryField.setEnabled(false);
		} else {
			tabRadioButton.setSelection(false);
			otherRadioButton.setSelection(true);
			otherSeparatorEntryField.setText(separator);
			otherSeparatorEntryField.setEnabled(true);
		}
			
		// IDialogSettings.getBoolean gives false for a key that was never stored, so a missing key
		// leaves that field unchecked.
		includeNameCheckbox.setSelection(dialogSettings.getBoolean("includeNameCheckbox"));  //$NON-NLS-1$
        includeClassCheckbox.setSelection(dialogSettings.getBoolean("includeClassCheckbox")); //$NON-NLS-1$
        includeModifiedCheckbox.setSelection(dialogSettings.getBoolean("includeModifiedCheckbox")); //$NON-NLS-1$
        includeSizeCheckbox.setSelection(dialogSettings.getBoolean("includeSizeCheckbox")); //$NON-NLS-1$
        includePathCheckbox.setSelection(dialogSettings.getBoolean("includePathCheckbox")); //$NON-NLS-1$
        includeExtensionCheckbox.setSelection(dialogSettings.getBoolean("includeExtensionCheckbox")); //$NON-NLS-1$
        includePermissionsCheckbox.setSelection(dialogSettings.getBoolean("includePermissionsCheckbox")); //$NON-NLS-1$
        includeOwnerCheckbox.setSelection(dialogSettings.getBoolean("includeOwnerCheckbox")); //$NON-NLS-1$
        includeGroupCheckbox.setSelection(dialogSettings.getBoolean("includeGroupCheckbox")); //$NON-NLS-1$
        includeLineTextCheckbox.setSelection(dialogSettings.getBoolean("includeLineTextCheckbox")); //$NON-NLS-1$
        includeLineNumbersCheckbox.setSelection(dialogSettings.getBoolean("includeLineNumbersCheckbox")); //$NON-NLS-1$

        // Both format radios come from the single listResultsCheckbox key, so exactly one of them
        // is selected after loading.
        filesOnlyRadio.setSelection(!dialogSettings.getBoolean("listResultsCheckbox"));
        listResultsCheckbox.setSelection(dialogSettings.getBoolean("listResultsCheckbox")); //$NON-NLS-1$
        
        // prefixes ...
		namePrefixEntry.setText(dialogSettings.get("namePrefixEntry"));  //$NON-NLS-1$
        classPrefixEntry.setText(dialogSettings.get("classPrefixEntry")); //$NON-NLS-1$
        modifiedPrefixEntry.setText(dialogSettings.get("modifiedPrefixEntry")); //$NON-NLS-1$
        sizePrefixEntry.setText(dialogSettings.get("sizePrefixEntry")); //$NON-NLS-1$
        pathPrefixEntry.setText(dialogSettings.get("pathPrefixEntry")); //$NON-NLS-1$
        extensionPrefixEntry.setText(dialogSettings.get("extensionPrefixEntry")); //$NON-NLS-1$
        permissionsPrefixEntry.setText(dialogSettings.get("permissionsPrefixEntry")); //$NON-NLS-1$
        ownerPrefixEntry.setText(dialogSettings.get("ownerPrefixEntry")); //$NON-NLS-1$
        groupPrefixEntry.setText(dialogSettings.get("groupPrefixEntry")); //$NON-NLS-1$
        lineNumbersPrefixEntry.setText(dialogSettings.get("lineNumbersPrefixEntry")); //$NON-NLS-1$
        lineTextPrefixEntry.setText(dialogSettings.get("lineTextPrefixEntry")); //$NON-NLS-1$

        // Only the nine file-field prefixes are enabled here; the two line prefix fields are set
        // by validateLineEntryFields just below, which also looks at the format radios.
        namePrefixEntry.setEnabled(includeNameCheckbox.getSelection());
        classPrefixEntry.setEnabled(includeClassCheckbox.getSelection());
        modifiedPrefixEntry.setEnabled(includeModifiedCheckbox.getSelection());
        sizePrefixEntry.setEnabled(includeSizeCheckbox.getSelection());
        pathPrefixEntry.setEnabled(includePathCheckbox.getSelection());
        extensionPrefixEntry.setEnabled(includeExtensionCheckbox.getSelection());
        permissionsPrefixEntry.setEnabled(includePermissionsCheckbox.getSelection());
        ownerPrefixEntry.setEnabled(includeOwnerCheckbox.getSelection());
        groupPrefixEntry.setEnabled(includeGroupCheckbox.getSelection());

        // Runs after the format radios are loaded, so a files-only dialog turns the line controls
        // off even if the stored settings selected the list format.
        validateLineEntryFields();
    }

    /**
     * Writes every control's current state under the same keys that loadDialogSettings reads, so
     * the next opening of the dialog shows these choices.
     */
    protected void saveDialogSettings() {
		// The first save creates the section under the class-name key that the constructor looks
		// up on later openings.
		if (dialogSettings == null) {
			IDialogSettings dset = TPFCorePlugin.getDefault().getDialogSettings();
			dialogSettings = dset.addNewSection(getClass().toString());
		}
		
		// The tab choice is stored as an actual tab character, which is the exact value
		// loadDialogSettings compares against.
		if (tabRadioButton.getSelection())
			dialogSettings.put("fieldSeparator", "\t");   //$NON-NLS-1$ //$NON-NLS-2$
		else
			dialogSettings.put("fieldSeparator", otherSeparatorEntryField.getText());  //$NON-NLS-1$

		
		dialogSettings.put("includeNameCheckbox", includeNameCheckbox.getSelection());  //$NON-NLS-1$
        dialogSettings.put("includeClassCheckbox", includeClassCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeModifiedCheckbox", includeModifiedCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeSizeCheckbox", includeSizeCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includePathCheckbox", includePathCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeExtensionCheckbox", includeExtensionCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includePermissionsCheckbox", includePermissionsCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeOwnerCheckbox", includeOwnerCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeGroupCheckbox", includeGroupCheckbox.getSelection()); //$NON-NLS-1$
        // Only the list radio is stored; the files-only radio is restored as its opposite.
        dialogSettings.put("listResultsCheckbox", listResultsCheckbox.getSelection());
        dialogSettings.put("includeLineNumbersCheckbox", includeLineNumbersCheckbox.getSelection()); //$NON-NLS-1$
        dialogSettings.put("includeLineTextCheckbox", includeLineTextCheckbox.getSelection()); //$NON-NLS-1$
        
        // prefixes ...
		dialogSettings.put("namePrefixEntry", namePrefixEntry.getText());  //$NON-NLS-1$
        dialogSettings.put("classPrefixEntry", classPrefixEntry.getText());
        dialogSettings.put("modifiedPrefixEntry", modifiedPrefixEntry.getText());
        dialogSettings.put("sizePrefixEntry", sizePrefixEntry.getText());
        dialogSettings.put("pathPrefixEntry", pathPrefixEntry.getText());
        dialogSettings.put("extensionPrefixEntry", extensionPrefixEntry.getText());
        dialogSettings.put("permissionsPrefixEntry", permissionsPrefixEntry.getText());
        dialogSettings.put("ownerPrefixEntry", ownerPrefixEntry.getText());
        dialogSettings.put("groupPrefixEntry", groupPrefixEntry.getText());
        dialogSettings.put("lineNumbersPrefixEntry", lineNumbersPrefixEntry.getText());
        dialogSettings.put("lineTextPrefixEntry", lineTextPrefixEntry.getText());

    }

    /**
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(Composite)
	 */
	protected Control createContents(Composite parent)
	{
		// The superclass call runs createDialogArea and createButtonBar, so every control and the
		// OK button exist before the steps below.
		Control result = super.createContents(parent);
		// Defaults go first so that any key not covered by loadDialogSettings, such as the
		// message-scope radios, still has a value.
		setPageDefaults();
		
		// load previous settings - if appropriate
		if (dialogSettings != null) {
			// Stored settings override the defaults only when a section from an earlier run was
			// found.
			loadDialogSettings();
		}
		
		// Called again because setPageDefaults alone does not bring the files-only radio or the
		// line controls in line with the filesOnly flag.
		validateLineEntryFields();
		setMessage(S_GENERAL_INSTRUCTION);
		// OK starts disabled, since no output file has been chosen yet; it is enabled only when
		// validatePage runs after a control event or a browse area change.
		updateButtonStatus(false);
		return result;
	}
	
	private void hookBrowseButton()
	{
		BrowseValidator validator;
		// The browse area accepts an existing or a new file, and write access is required, so the
		// browse manager reports an error for a location that cannot be written.
		validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		// The dialog is passed as the message change handler and is also set as the location
		// change handler, so both kinds of browse events end up in validatePage.
		outputFileBrowseManager = new BrowseAreaManager(fileNameEntryField, browseFileNameButton, validator, this);
		outputFileBrowseManager.setLocationChangeHandler(this);
	}
    
	/**
	 * Reset all controls to their default values.
	 */
	private void setPageDefaults()
	{
		// Each file-field checkbox is checked with its prefix field enabled and filled with the
		// default prefix from the resource bundle.
		allMessagesRadioButton.setSelection(true);
		selectedMessagesRadioButton.setSelection(false);
		tabRadioButton.setSelection(true);
		otherRadioButton.setSelection(false);
		includeNameCheckbox.setSelection(true);
		namePrefixEntry.setEnabled(true);
		namePrefixEntry.setText(S_DEFAULT_NAME_PREFIX);
		includeClassCheckbox.setSelection(true);
		classPrefixEntry.setEnabled(true);
		classPrefixEntry.setText(S_DEFAULT_CLASS_PREFIX);
		includeModifiedCheckbox.setSelection(true);
		modifiedPrefixEntry.setEnabled(true);
		modifiedPrefixEntry.setText(S_DEFAULT_MODIFIED_PREFIX);
		includeSizeCheckbox.setSelection(true);
		sizePrefixEntry.setEnabled(true);
		sizePrefixEntry.setText(S_DEFAULT_SIZE_PREFIX);
		includePathCheckbox.setSelection(true);
		pathPrefixEntry.setEnabled(true);
		pathPrefixEntry.setText(S_DEFAULT_PATH_PREFIX);
		includeExtensionCheckbox.setSelection(true);
		extensionPrefixEntry.setEnabled(true);
		extensionPrefixEntry.setText(S_DEFAULT_EXTENSION_PREFIX);
		includePermissionsCheckbox.setSelection(true);
		permissionsPrefixEntry.setEnabled(true);
		permissionsPrefixEntry.setText(S_DEFAULT_PERMISSIONS_PREFIX);
		includeOwnerCheckbox.setSelection(true);
		ownerPrefixEntry.setEnabled(true);
		ownerPrefixEntry.setText(S_DEFAULT_OWNER_PREFIX);
		includeGroupCheckbox.setSelection(true);
		groupPrefixEntry.setEnabled(true);
		groupPrefixEntry.setText(S_DEFAULT_GROUP_PREFIX);

		// The files-only radio is not set here; validateLineEntryFields, which every caller runs
		// next, makes the two format radios agree with filesOnly.
		listResultsCheckbox.setSelection(!filesOnly);
		includeLineNumbersCheckbox.setSelection(true);
		lineNumbersPrefixEntry.setEnabled(true);
		lineNumbersPrefixEntry.setText(S_DEFAULT_LINE_NUMBER_PREFIX);
		includeLineTextCheckbox.setSelection(true);
		lineTextPrefixEntry.setEnabled(true);
		lineTextPrefixEntry.setText(S_DEFAULT_LINE_TEXT_PREFIX);

		otherRadioButton.setSelection(false);
		otherSeparatorEntryField.setEnabled(false);
		
		// With no selected results, the "selected" radio stays disabled and "all" stays selected.
		if (selectionCount <= 0){
			selectedMessagesRadioButton.setEnabled(false);
		}
	}

	/**
	 * Keeps the format radios and line controls consistent with filesOnly and with the user's
	 * current format choice; it is called after loading, after defaults, and when either format
	 * radio changes.
	 */
	private void validateLineEntryFields() {
		// The list-lines radio can be chosen only when the dialog was opened with filesOnly false.
		listResultsCheckbox.setEnabled(!filesOnly);
		
		// For a files-only dialog the files-only radio is forced on and the list radio forced off;
		// otherwise choosing the list radio clears the files-only radio.
		if (filesOnly) {
			filesOnlyRadio.setSelection(filesOnly);
			listResultsCheckbox.setSelection(!filesOnly);
		} else {
			if (listResultsCheckbox.getSelection()) {
				filesOnlyRadio.setSelection(false);
			}
		}
		
		// Handles the case where neither format radio is selected in a dialog opened with
		// filesOnly false.
		if ( !filesOnlyRadio.getSelection() && !listResultsCheckbox.getSelection()) {
			if (!filesOnly) {
				listResultsCheckbox.setSelection(filesOnly);
			}
		}
		
		// The line checkboxes are usable only while the list format is chosen; for example, with
		// filesOnly false and the list radio selected, both line checkboxes are enabled and each
		// prefix field follows its own checkbox.
		boolean enabled = listResultsCheckbox.getSelection() && !filesOnly;
		includeLineNumbersCheckbox.setEnabled(enabled);
		// A prefix field is enabled only if its line checkbox is both enabled and checked, so a
		// checked box in the files-only format still leaves its prefix field disabled.
		lineNumbersPrefixEntry.setEnabled(enabled && includeLineNumbersCheckbox.getSelection());
		includeLineTextCheckbox.setEnabled(enabled);
		lineTextPrefixEntry.setEnabled(enabled && includeLineTextCheckbox.getSelection());
	}
	
	/**
	 * Enable or disable OK button based on validation of entry fields and
	 * field selections.
	 */
	private void validatePage()
	{
		// Works out one message for the title area and the OK state, in this order: a browse error
		// from the location field, then no file fields checked, then the list format with no line
		// fields.
		SystemMessagePackage errorMsg = null;
		SystemMessagePackage browseError = null;
		// The field check runs every time, because its result decides the OK state even when a
		// browse error is the message shown.
		int i_fields_valid = isFieldSelectionValid();

		// The manager may not exist yet if validation runs before hookBrowseButton; in that case
		// only the field checks apply.
		if (outputFileBrowseManager != null && outputFileBrowseManager.getCurrentError() != null)
		{
			browseError = outputFileBrowseManager.getCurrentError();
			errorMsg = browseError;
		}
		else if (i_fields_valid == I_CASE_BAD_FIELDS) {
			errorMsg = new SystemMessagePackage(SM_NO_FIELDS_SELECTED, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		}
		else if (i_fields_valid == I_CASE_BAD_LINEONLY_FIELDS) {
			errorMsg = new SystemMessagePackage(SM_NO_LINE_FIELDS_SELECTED, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}

		// Whichever single message was chosen is shown in the title area; a browse error or the
		// no-fields case disables OK, while the no-line-fields case leaves it enabled.
		if (errorMsg != null)
		{
			errorMsg.displayInTitleAreaDialog(this);
			// For example, with a valid file, the list format, and both line boxes unchecked, the
			// result is -2, so OK stays enabled and saveValues later treats the save as a file
			// list.
			if (browseError != null)
				updateButtonStatus(false);
			else
				updateButtonStatus(i_fields_valid != I_CASE_BAD_FIELDS);
		}
		else
		{
			// With no error, the general instruction replaces any earlier error text and OK is
			// enabled.
			setMessage(S_GENERAL_INSTRUCTION);
			updateButtonStatus(true);
		}		
	}
	
    
	/*
	 * Overriden to save results
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// save settings ...
		saveDialogSettings();
		
		// Settings and values are both read from the widgets before the superclass closes the
		// dialog, because closing disposes the controls.
		saveValues();
		// The superclass sets the OK return code and closes the dialog; getInformation then
		// returns the object built just above.
		super.okPressed();
	}

	/**
	 * Copies every control's state into a new result object in okPressed, just before the dialog
	 * closes.
	 */
	private void saveValues() {
		// save results of dialog
		information = new SaveRemoteSearchInformation();
		
		// True means all results are saved; false means only the selected ones counted by
		// selectionCount.
		information.setIncludeAllMessages(allMessagesRadioButton.getSelection());

		information.setUseTab(tabRadioButton.getSelection());
		// The Other separator text is copied even when the tab radio is selected; the tab flag set
		// just above tells the reader which of the two to use.
		information.setOtherSeparator(otherSeparatorEntryField.getText() == null ? "" : otherSeparatorEntryField.getText()); //$NON-NLS-1$
		
		information.setListResults(listResultsCheckbox.getSelection());

		information.setIncludeName(includeNameCheckbox.getSelection());
        information.setIncludeClass(includeClassCheckbox.getSelection());
        information.setIncludeModified(includeModifiedCheckbox.getSelection());
        information.setIncludeSize(includeSizeCheckbox.getSelection());
        information.setIncludePath(includePathCheckbox.getSelection());
        information.setIncludeExtension(includeExtensionCheckbox.getSelection());
        information.setIncludePermissions(includePermissionsCheckbox.getSelection());
        information.setIncludeOwner(includeOwnerCheckbox.getSelection());
        information.setIncludeGroup(includeGroupCheckbox.getSelection());
        information.setIncludeLineNumbers(includeLineNumbersCheckbox.getSelection());
        information.setIncludeLineText(includeLineTextCheckbox.getSelection());

        information.setNamePrefix(namePrefixEntry.getText() == null ? "" : namePrefixEntry.getText()); //$NON-NLS-1$
        information.setClassPrefix(classPrefixEntry.getText() == null ? "" : classPrefixEntry.getText()); //$NON-NLS-1$
        information.setModifiedPrefix(modifiedPrefixEntry.getText() == null ? "" : modifiedPrefixEntry.getText()); //$NON-NLS-1$
        information.setSizePrefix(sizePrefixEntry.getText() == null ? "" : sizePrefixEntry.getText()); //$NON-NLS-1$
        information.setPathPrefix(pathPrefixEntry.getText() == null ? "" : pathPrefixEntry.getText()); //$NON-NLS-1$
        information.setExtensionPrefix(extensionPrefixEntry.getText() == null ? "" : extensionPrefixEntry.getText()); //$NON-NLS-1$
        information.setPermissionsPrefix(permissionsPrefixEntry.getText() == null ? "" : permissionsPrefixEntry.getText()); //$NON-NLS-1$
        information.setOwnerPrefix(ownerPrefixEntry.getText() == null ? "" : ownerPrefixEntry.getText()); //$NON-NLS-1$
        information.setGroupPrefix(groupPrefixEntry.getText() == null ? "" : groupPrefixEntry.getText()); //$NON-NLS-1$
        information.setLineNumbersPrefix(lineNumbersPrefixEntry.getText() == null ? "" : lineNumbersPrefixEntry.getText()); //$NON-NLS-1$
        information.setLineTextPrefix(lineTextPrefixEntry.getText() == null ? "" : lineTextPrefixEntry.getText()); //$NON-NLS-1$

        // The output path comes from the browse manager rather than directly from the text field.
        information.setOutputFileName(outputFileBrowseManager.getSelectedConnectionPath());
        
        // SPECIAL CASE (Treat as no listing results desired)
        if (!includeLineNumbersCheckbox.getSelection() && !includeLineTextCheckbox.getSelection()) {
        	// With the list format chosen but neither line field checked, the result is saved as a
        	// file list, which is why validatePage keeps OK enabled for the -2 case.
        	information.setListResults(false);
        }
	}

	/*
	 * Updates state of OK button based on validation/enablement.
	 */
	private void updateButtonStatus(boolean enable)
	{
		// getButton gives null before the button bar exists and after the dialog is torn down, so
		// the enable call is skipped in those cases.
		if (getButton(IDialogConstants.OK_ID)!=null && !getButton(IDialogConstants.OK_ID).isDisposed())
		{
			getButton(IDialogConstants.OK_ID).setEnabled(enable);
		}
	}
	
	/**
	 * Make sure that one or more of the fields are included, and that
	 * line oriented data is included when listing results.
	 */
	private int isFieldSelectionValid() {
		// Starts as valid (1) and is lowered to one of the negative return codes when a rule
		// fails.
		int valid = 1;
		
		// At least one of the nine file-field checkboxes must be checked; if none is, the result
		// is -1 and the line check below is skipped.
		if (!(includeNameCheckbox.getSelection() ||
	            includeClassCheckbox.getSelection() ||
	            includeModifiedCheckbox.getSelection() ||
	            includeSizeCheckbox.getSelection() ||
	            includePathCheckbox.getSelection() ||
	            includeExtensionCheckbox.getSelection() ||
	            includePermissionsCheckbox.getSelection() ||
	            includeOwnerCheckbox.getSelection() ||
	            includeGroupCheckbox.getSelection()))
			valid = I_CASE_BAD_FIELDS;
		
		// case: no line oriented data
		if (valid > 0) {
			// The line rule applies only while the list format is selected; in the files-only
			// format the line checkboxes do not matter.
			if (listResultsCheckbox.getSelection()) {
				if (!includeLineNumbersCheckbox.getSelection() && !includeLineTextCheckbox.getSelection()) {
					valid = I_CASE_BAD_LINEONLY_FIELDS;
				}
			}
		}
		
		// For example, with only Name checked, the list format selected, and both line boxes
		// unchecked, this returns -2; with no file field checked it returns -1 whatever the line
		// boxes hold.
		return valid;
	}
	
	/**
	 * @see IMessageChangeHandler#handleMessageChange.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) 
	{
			// Any message change from the browse area, such as a new or cleared path error,
			// triggers a full revalidation of the page.
			validatePage();
	}

	/**
	 * @see ILocationChangeHandler#handleLocationChange.
	 */
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails) 
	{		
		// Location changes are handled the same way as message changes, by revalidating the page.
		handleMessageChange(eventDetails);
	}

	/**
	 * Every control in the dialog sends its selection events here; the matching branch updates the
	 * dependent controls, and the page is then revalidated.
	 */
	public void handleEvent(Event event) {
		if (event.widget != null) {
			Widget widget = event.widget;
			
			// Each radio pair is kept exclusive by hand: selecting one radio clears its partner,
			// and unselect events change nothing.
			if (widget.equals(allMessagesRadioButton)) {
				if (allMessagesRadioButton.getSelection()) {
					selectedMessagesRadioButton.setSelection(false);
				}
			}
			else if (widget.equals(selectedMessagesRadioButton)) {
				if (selectedMessagesRadioButton.getSelection()) { 
					allMessagesRadioButton.setSelection(false);
				}
			}
			else if (widget.equals(tabRadioButton)) {
				// Choosing tab disables the Other text field but keeps its text, so it is still
				// copied into the result and stored in the settings.
				if (tabRadioButton.getSelection()) {
					otherRadioButton.setSelection(false);
					otherSeparatorEntryField.setEnabled(false);
				}
			}
			else if (widget.equals(otherRadioButton)) {
				if (otherRadioButton.getSelection()) {
					tabRadioButton.setSelection(false);
					otherSeparatorEntryField.setEnabled(true);
				}
			}
			else if (widget.equals(includeNameCheckbox))
			{
				// Each include checkbox enables or disables its own prefix field, so a prefix can
				// be edited only while its field is included.
				namePrefixEntry.setEnabled(includeNameCheckbox.getSelection());
			}
			else if (widget.equals(includeClassCheckbox))
			{
				classPrefixEntry.setEnabled(includeClassCheckbox.getSelection());
			}
			else if (widget.equals(includeModifiedCheckbox))
			{
				modifiedPrefixEntry.setEnabled(includeModifiedCheckbox.getSelection());
			}
			else if (widget.equals(includeSizeCheckbox))
			{
				sizePrefixEntry.setEnabled(includeSizeCheckbox.getSelection());
			}
			else if (widget.equals(includePathCheckbox))
			{
				pathPrefixEntry.setEnabled(includePathCheckbox.getSelection());
			}
			else if (widget.equals(includeExtensionCheckbox))
			{
				extensionPrefixEntry.setEnabled(includeExtensionCheckbox.getSelection());
			}
			else if (widget.equals(includePermissionsCheckbox))
			{
				permissionsPrefixEntry.setEnabled(includePermissionsCheckbox.getSelection());
			}
			else if (widget.equals(includeOwnerCheckbox))
			{
				ownerPrefixEntry.setEnabled(includeOwnerCheckbox.getSelection());
			}
			else if (widget.equals(includeGroupCheckbox))
			{
				groupPrefixEntry.setEnabled(includeGroupCheckbox.getSelection());
			}
			else if (widget.equals(includeLineNumbersCheckbox))
			{
				lineNumbersPrefixEntry.setEnabled(includeLineNumbersCheckbox.getSelection());
			}
			else if (widget.equals(includeLineTextCheckbox))
			{
				lineTextPrefixEntry.setEnabled(includeLineTextCheckbox.getSelection());
			}
			else if (widget.equals(filesOnlyRadio) || widget.equals(listResultsCheckbox)) {
				// Either format radio changing can enable or disable the line controls, so the
				// consistency rules are applied again.
				validateLineEntryFields();
			}
			else if (widget.equals(restoreDefaultsButton)) {
				// Resets every control and then restores consistency between format and line
				// controls before validating.
				setPageDefaults();
				validateLineEntryFields();
				validatePage();
			}	
			// Runs after every branch, including Restore Defaults, so the message and OK state
			// always match the changed control.
			validatePage();
		}
	}
}
