package com.ibm.tpf.connectionmgr.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.Resources;
import com.ibm.tpf.connectionmgr.core.SaveErrorListInformation;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class prompts the user for information when saving the TPF Error list
 * to a file.
 */

public class SaveErrorListToFileDialog extends TitleAreaDialog
                                       implements IMessageChangeHandler, Listener, ILocationChangeHandler
	{
	//Constants for looking up strings
	private static final String S_DIALOG_TITLE = CMDialogResources.getString("SaveErrorListToFileDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTION = CMDialogResources.getString("SaveErrorListToFileDialog.generalInstructions"); //$NON-NLS-1$
	
	private static final String S_LOCATION_PROMPT = CMDialogResources.getString("SaveErrorListToFileDialog.locationPrompt"); //$NON-NLS-1$
	private static final String S_BROWSE = CMDialogResources.getString("SaveErrorListToFileDialog.browseButton"); //$NON-NLS-1$
	
	private static final String S_INCLUDE_PROMPT = CMDialogResources.getString("SaveErrorListToFileDialog.includeLabel"); //$NON-NLS-1$
	private static final String S_INCLUDE_ALL_RADIO = CMDialogResources.getString("SaveErrorListToFileDialog.includeAllRadio"); //$NON-NLS-1$
	private static final String S_INCLUDE_SELECTION_RADIO = CMDialogResources.getString("SaveErrorListToFileDialog.includeSelectionRadio"); //$NON-NLS-1$
	
	private static final String S_FIELD_SEPARATOR_PROMPT = CMDialogResources.getString("SaveErrorListToFileDialog.fieldSeparatorPrompt"); //$NON-NLS-1$
	private static final String S_SPACE_RADIO = CMDialogResources.getString("SaveErrorListToFileDialog.spaceRadioButton"); //$NON-NLS-1$
	private static final String S_OTHER_RADIO = CMDialogResources.getString("SaveErrorListToFileDialog.otherRadioButton"); //$NON-NLS-1$
	
	private static final String S_FIELD_INCLUDE_PROMPT = CMDialogResources.getString("SaveErrorListToFileDialog.feildsToIncludePrompt"); //$NON-NLS-1$
	private static final String S_FIELD_PREFIX_PROMPT = CMDialogResources.getString("SaveErrorListToFileDialog.prefixPrompt"); //$NON-NLS-1$
	
	//Controls created on page
	private Text fileNameEntryField;
	private Button browseFileNameButton;
	private Button allMessagesRadioButton;
	private Button selectedMessagesRadioButton;
	private Button spaceRadioButton;
	private Button otherRadioButton;
	private Text otherSeparatorEntryField;
	
	private int selectionCount = 0;
	
	private BrowseAreaManager outputFileBrowseManager;
	
	private SaveErrorListInformation information;
	private TableColumn[] tableColumns;
	
	private ArrayList<Button> prefixCheckBoxes = new ArrayList<Button>();
	private final String prefixFieldKey = "prefixField";
	private final String prefixLableKey = "prefixLabel";
	private final String attributIDKey = "attributID";
	private final String labelSuffix = ":";

	private String viewTabId;
	private IDialogSettings dialogSettings;
	
	// msg values
	SystemMessage SM_NO_FIELDS_SELECTED = ConnectionPlugin.getDefault().getPluginMessage("TPFR3002"); //$NON-NLS-1$

	/**
	 * Constructor
	 * @param new_parent The parent shell for this dialog.
	 */
	public SaveErrorListToFileDialog(
			Shell                      new_parent , 
			int                        selectionCount  ,
			String 					   viewTabId
		                               )
		{
		super(new_parent);
		this.selectionCount = selectionCount;
		this.viewTabId = viewTabId;
		
		IDialogSettings dset = ConnectionPlugin.getDefault().getDialogSettings();
		// The section is keyed by this class name plus the view tab id, so each view keeps its own
		// settings. JFace returns null when no such section exists yet, so dialogSettings stays
		// null until the first OK creates it.
		dialogSettings = dset.getSection(this.getClass().toString() + viewTabId);
		}

	/**
	 * Retrieve the user supplied information for this dialog.
	 * @return connection information specified.
	 */
	public SaveErrorListInformation getInformation()
		{
		return information;
		}

	
	/**
	 * This method controls the general layout of the dialog and creates the majority
	 * of the controls displayed.
	 * @param parent The parent control for the dialog.
	 * @return A Control created by this method (possibly the parent
	 *                    control, if that parent is acceptable to use for its own layout).
	 *  
	 */
	protected Control createDialogArea(Composite parent)
		{
		// create composite to use for our dialog area
		Composite main = CommonControls.createComposite(parent);
		
		//Configure the dialog settings
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(ConnectionPlugin.getDefault().getImage("com.ibm.zos.systems.core.report_wiz_ban.gifIcon"));
				
		//Create the output file entry area		
		Composite outputFileEntryArea = CommonControls.createComposite(main, 3);
			
		CommonControls.createLabel(outputFileEntryArea, S_LOCATION_PROMPT);
		fileNameEntryField = CommonControls.createTextField(outputFileEntryArea, 1);
		browseFileNameButton = CommonControls.createPushButton(outputFileEntryArea, S_BROWSE);
		
		// Create the message selection area
		Composite messageSelectionArea = CommonControls.createComposite(main); 
		
		// All messages
		CommonControls.createLabel(messageSelectionArea, S_INCLUDE_PROMPT);
		allMessagesRadioButton = CommonControls.createRadioButton(messageSelectionArea, S_INCLUDE_ALL_RADIO);
		allMessagesRadioButton.addListener(SWT.Selection, this);
		
		// Selected messages
		String substitutdedMessage = ExtendedString.substituteOneVariable(S_INCLUDE_SELECTION_RADIO, "" + selectionCount);
		selectedMessagesRadioButton = CommonControls.createRadioButton(messageSelectionArea, substitutdedMessage);
		selectedMessagesRadioButton.addListener(SWT.Selection, this);
		
		// Create the field separator area
		Composite fieldSeparatorArea = CommonControls.createComposite(main, 2);
		CommonControls.createLabel(fieldSeparatorArea, S_FIELD_SEPARATOR_PROMPT);
		CommonControls.createLabel(fieldSeparatorArea, "");
		
		// Space
		spaceRadioButton = CommonControls.createRadioButton(fieldSeparatorArea, S_SPACE_RADIO);
		spaceRadioButton.addListener(SWT.Selection, this);
		
		CommonControls.createLabel(fieldSeparatorArea, "");
		// Other 
		otherRadioButton = CommonControls.createRadioButton(fieldSeparatorArea, S_OTHER_RADIO);
		otherRadioButton.addListener(SWT.Selection, this);
		otherSeparatorEntryField = CommonControls.createTextField(fieldSeparatorArea, 1);	
		
		// Create the field selection area
		Composite fieldSelectionArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(fieldSelectionArea, S_FIELD_INCLUDE_PROMPT);
		CommonControls.createLabel(fieldSelectionArea, "");
		CommonControls.createLabel(fieldSelectionArea, "");
		
		// add field selection checkboxes
		Button checkBox;
		Text prefixField;
		// tableColumns is only set by setTableView, so that must be called before the dialog is
		// opened. Columns with a blank or whitespace-only title get no checkbox.
		for(TableColumn tc: tableColumns){
			String title = tc.getText();
			if(title.trim().length() != 0 ){
				// Each kept column fills one row of the three-column grid: a checkbox, a prefix
				// label and a prefix text field.
				checkBox = CommonControls.createCheckbox(fieldSelectionArea, title);
				checkBox.addListener(SWT.Selection, this);
				CommonControls.createLabel(fieldSelectionArea, S_FIELD_PREFIX_PROMPT);
				prefixField = CommonControls.createTextField(fieldSelectionArea, 1);
				checkBox.setData(prefixFieldKey, prefixField);
				// The default prefix is the column title plus a colon. A column titled "Severity"
				// gets the prefix "Severity:".
				checkBox.setData(prefixLableKey, title + ":");
				// Every titled column must carry data under IMarker.MARKER. Its string form
				// becomes the attribute id that keys both the saved settings and the output.
				checkBox.setData(attributIDKey, tc.getData(IMarker.MARKER).toString());
				prefixCheckBoxes.add(checkBox);
			}
		}
		
		//Add the listeners for the controls
		hookBrowseButton();
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
		helpSystem.setHelp(main, Resources.getHelpResourceString("savemessages"));
			
		//Apply the dialog font
		Dialog.applyDialogFont(main);
		
		return main;
		}
	
	// this method load the dialog settings into the page controls
	protected void loadDialogSettings(){
		// A stored separator of exactly one space selects Space. Any other value, including an
		// empty string, selects Other and is put back in the entry field.
		String separator = dialogSettings.get("fieldSeparator");
		if( separator.equals(" ") ){
			spaceRadioButton.setSelection(true);
			otherRadioButton.setSelection(false);
			otherSeparatorEntryField.setText("");
			otherSeparatorEntryField.setEnabled(false);
		}else{
			spaceRadioButton.setSelection(false);
			otherRadioButton.setSelection(true);
			otherSeparatorEntryField.setText(separator);
			otherSeparatorEntryField.setEnabled(true);
		}
		
		for( Button checkBox : prefixCheckBoxes ){
			String attributeID = (String) checkBox.getData(attributIDKey);
			checkBox.setSelection(dialogSettings.getBoolean(attributeID));
			Text prefixField = (Text) checkBox.getData(prefixFieldKey);
			// Prefix text is stored under "prefixLabel" plus the attribute id, and the check state
			// under the bare attribute id. Both live in the same section.
			String storedPrefix = dialogSettings.get(prefixLableKey + attributeID);
			if( storedPrefix != null ){
				prefixField.setText(storedPrefix);
			}
			// Only editability follows the stored check state here.
			prefixField.setEditable(checkBox.getSelection());
		}
	}
	
	// this method saves the dialog settings
	protected void saveDialogSettings()
	{
		if( dialogSettings == null )
		{
			IDialogSettings dset = ConnectionPlugin.getDefault().getDialogSettings();
			// The section is created lazily on the first OK, so the first time the dialog opens it
			// shows only the page defaults.
			dialogSettings =dset.addNewSection(this.getClass().toString() + viewTabId) ;
		}	
		
		// Space wins whenever it is selected; the Other text is ignored then.
		if( spaceRadioButton.getSelection() ){
			dialogSettings.put("fieldSeparator", " ");
		}else{
			dialogSettings.put("fieldSeparator", otherSeparatorEntryField.getText());
		}
		
		for( Button checkBox : prefixCheckBoxes ){
			String attributeID = (String) checkBox.getData(attributIDKey);
			Text prefixField = (Text) checkBox.getData(prefixFieldKey);
			dialogSettings.put(prefixLableKey + attributeID, prefixField.getText());
			dialogSettings.put(attributeID, checkBox.getSelection());
		}
	}
	
	/**
	 * Create the contents of this dialog, using default settings.
	 * @param parent
	 *                  the parent composite to contain the dialog area.
	 * @return the dialog area control.
	 */
	protected Control createContents(
			Composite                 parent 
			                                )
		{
		Control result = super.createContents(parent);
		// The defaults must be applied before the stored settings so the stored values override
		// them. super.createContents has already built the controls this uses.
		setPageDefaults();
		
		if(dialogSettings != null)
			loadDialogSettings();
		setMessage(S_GENERAL_INSTRUCTION);
		
		// OK starts disabled even when the defaults are valid. It is enabled only after the first
		// radio, checkbox or browse change triggers validation.
		updateButtonStatus(false);
		
		return result;
		}
	
	/**
	 * Add the listeners to make the browse buttons work.
	 */
	private void hookBrowseButton()
		{
		//Create and store off the validator
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		
		//Create the browse managers
		outputFileBrowseManager = new BrowseAreaManager(fileNameEntryField, browseFileNameButton, validator, this);
		// Location changes and message changes both end in validatePage.
		outputFileBrowseManager.setLocationChangeHandler(this);
		}
	
	private void setPageDefaults()
	{
		allMessagesRadioButton.setSelection(true);
		selectedMessagesRadioButton.setSelection(false);
		
		spaceRadioButton.setSelection(true);
		otherRadioButton.setSelection(false);
		
		for( Button checkBox : prefixCheckBoxes ){
			checkBox.setSelection(true);
			Text prefixField = (Text) checkBox.getData(prefixFieldKey);
			prefixField.setText((String) checkBox.getData(prefixLableKey));
		}

		otherRadioButton.setSelection(false);
		otherSeparatorEntryField.setEnabled(false);
		
		// With no selected messages, the Selected option cannot be chosen and All stays selected.
		if (selectionCount <= 0)
		{
			selectedMessagesRadioButton.setEnabled(false);
		}
	}
	
	/**
	 * This private method validates the information set on the page
	 * and either enables or disables the dialog buttons appropriately.
	 */
	private void validatePage()
		{
		SystemMessagePackage  errorMsg = null;
		
		//Always make sure that the destination file is valid
		
		if ((outputFileBrowseManager != null) &&
			 outputFileBrowseManager.getCurrentError() != null)
			{
			// A file location error takes precedence; the field check runs only when the location
			// is valid. Only one message is ever shown.
			errorMsg = outputFileBrowseManager.getCurrentError();
			}
		
		//Check at least one field is selected
		else if (!isFieldSelectionValid()) {
			errorMsg = new SystemMessagePackage(SM_NO_FIELDS_SELECTED, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		}
		
		if (errorMsg != null)
			{
			//Show the error in the title area
			errorMsg.displayInTitleAreaDialog(this);
			
			//There is an error, the OK button must be disabled
			updateButtonStatus(false);
			}
		
		else
			{
			//Everything is validated, enable the OK button
			setMessage(S_GENERAL_INSTRUCTION);
			// OK is enabled only when the location has no error and at least one field is checked.
			updateButtonStatus(true);
			}		
		}

	/**
	 * This method is called by the system when the OK button is
	 * pressed.
	 */
	protected void okPressed()
		{
		// save dialog settings
		saveDialogSettings();
		//Parse through the panel controls and save off the information
		saveValues();
		
		//Continue with standard behavior
		super.okPressed();
		}

	/**
	 * Save the user specified values into the member variable information.
	 */
	private void saveValues()
		{
		
		ArrayList<String> attributList = new ArrayList<String>();
		HashMap<String, String> prefixMap = new HashMap<String, String>();
		// Only checked fields are written. The list order follows the column order, and each
		// prefix map entry is keyed by the same attribute id.
		for( Button checkBox : prefixCheckBoxes ){
			if(checkBox.getSelection()){
				String attributeID = (String) checkBox.getData(attributIDKey);
				attributList.add(attributeID);
				prefixMap.put(attributeID, ((Text) checkBox.getData(prefixFieldKey)).getText());
			}
		}
		
		// information is built only on OK, so getInformation returns null after Cancel.
		information = new SaveErrorListInformation(attributList, prefixMap);
		
		//Save off the basic information
		information.setIncludeAllMessages(allMessagesRadioButton.getSelection());
		information.setUseSpace(spaceRadioButton.getSelection());
		information.setOtherSeparator(otherSeparatorEntryField.getText() == null ? "" : otherSeparatorEntryField.getText());
		//Save off the output file location
		information.setOutputFileName(outputFileBrowseManager.getSelectedConnectionPath());		
		}

	/**
	 * This simple method is used during validation to properly turn the buttons
	 * on or off.
	 */
	private void updateButtonStatus(boolean enable)
		{
		// getButton returns null before the button bar exists, so this may be called at any time.
		if ((getButton(IDialogConstants.OK_ID) != null) &&
			!getButton(IDialogConstants.OK_ID).isDisposed())
			{
			getButton(IDialogConstants.OK_ID).setEnabled(enable);
			}		
		}	
	
	/**
	 * Checks if the field selection is valid
	 * @return True if at least one field check box is selected.
	 */
	private boolean isFieldSelectionValid(){
		for( Button checkBox : prefixCheckBoxes )
			if(checkBox.getSelection())
				return true;
		return false;
	}
	
	/**
	 * This method is called by the BrowseAreaManager whenever the
	 * contents of the controls specifying the file change.
	 * @param event_details The contents of the controls themselves.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
		{
		validatePage();
		}

	/**
	 * This method handles events from SWT listeners.  These listeners
	 * are called when certain buttons on the page are selected (e.g., radio
	 * buttons or check boxes).
	 * @param event The event on the nested control.
	 */
	public void handleEvent(Event event)
		{
		if (event.widget != null)
			{
			//One of the radio buttons has been selected, which is selected should be
			//switched
			if ((event.widget.equals(allMessagesRadioButton)) && 
				 allMessagesRadioButton.getSelection())
				{
				selectedMessagesRadioButton.setSelection(false);
				}
			
			//One of the radio buttons has been selected, which is selected should be
			//switched		
			else if (event.widget.equals(selectedMessagesRadioButton) &&
					     selectedMessagesRadioButton.getSelection())
				{
				allMessagesRadioButton.setSelection(false);
				}
			
			//One of the radio buttons has been selected, which is selected should be
			//switched		
			else if (event.widget.equals(spaceRadioButton) && spaceRadioButton.getSelection())
				{
				otherRadioButton.setSelection(false);
				// The Other entry field is usable only while Other is selected.
				otherSeparatorEntryField.setEnabled(false);
				}
			
			//One of the radio buttons has been selected, which is selected should be
			//switched		
			else if (event.widget.equals(otherRadioButton) && otherRadioButton.getSelection())
				{
				spaceRadioButton.setSelection(false);
				otherSeparatorEntryField.setEnabled(true);
				}
			
			// one of the attribute selection check boxes
			else{
				// Unchecking a field disables its prefix field and makes it read-only. Validation
				// then rejects the page if no field is left checked.
				for(Button b : prefixCheckBoxes )
					if(event.widget == b){
						//Enable and disable the prefix fields for the associated attributes
						((Text)b.getData(prefixFieldKey)).setEnabled(b.getSelection());
						((Text)b.getData(prefixFieldKey)).setEditable(b.getSelection());
					}
			}
				
			//Validate the page
			validatePage();
			}
		}
	
	/**
	 * Override the method required by ILocationChangeHandler
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
		{
		handleMessageChange(event_details); //Treat as for a control modification
		}
	
	public void setTableView(TableViewer tableViewer) {
		// This must be called before the dialog is opened.
		tableColumns = tableViewer.getTable().getColumns();
	}
}
