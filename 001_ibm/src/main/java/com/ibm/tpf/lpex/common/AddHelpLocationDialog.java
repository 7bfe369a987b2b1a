package com.ibm.tpf.lpex.common;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.net.URL;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.osgi.framework.Bundle;

/**
 * Dialog to be shown when adding a local file to the TPF help mapping.  This dialog allows the user to
 * pick a TPF help mapping file to install, including support for environment variables, or allows the 
 * user to enter in the location of a TOC file, instead of a mapping file.
 *
 */
public class AddHelpLocationDialog extends TitleAreaDialog implements IMessageChangeHandler, Listener, ModifyListener {

	//UI widgets.
	Button toc_file_radio;
	Button mapping_file_radio;
	
	Text mapping_file_entry_field;	
	Button mapping_browse_button;
	
	Text toc_file_plugin_entry;
	Text toc_file_path_entry;
	
	Label mapping_prompt;
	Label mapping_example;
	
	Label plugin_prompt;
	Label example_plugin;
	Label toc_name_prompt;
	Label example_to_entry;
	//String constants
	private static final String S_BASE_TITLE_AREA_MESSAGE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.GeneralInstructions"); //$NON-NLS-1$
	private static final String S_DIALOG_TITLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.DialogTitle"); //$NON-NLS-1$
	
	private static final String S_MAPPING_FILE_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileExample"); //$NON-NLS-1$
	private static final String S_BROWSE_MANAGER_PREFIX = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileBAMPrefix"); //$NON-NLS-1$
	private static final String S_MAPPING_FILE_RADIO = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileRadio"); //$NON-NLS-1$
	private static final String S_MAPPING_FILE_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFilePrompt"); //$NON-NLS-1$
	
	private static final String S_BROWSE_BUTTON = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.BrowseButton"); //$NON-NLS-1$	
	
	private static final String S_TOC_RADIO_BUTTON = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCRadioButton"); //$NON-NLS-1$
	private static final String S_TOC_PLUGIN_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCPluginPrompt"); //$NON-NLS-1$
	private static final String S_TOC_PLUGIN_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCPluginExample"); //$NON-NLS-1$
	private static final String S_TOC_NAME_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCNamePrompt"); //$NON-NLS-1$
	private static final String S_TOC_NAME_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCNameExample"); //$NON-NLS-1$
	
	private static final String S_HELP_GROUP_NAME = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.HelpFileGroupName"); //$NON-NLS-1$
	
	//Place holder within messages that can be replaced with file name.
	public static final String S_PLACE_HOLDER = "%#"; //$NON-NLS-1$
	/**
	 * Passed together with S_PLACE_HOLDER to setSubstitutionInfo when building the SM_TOC_NOT_XML
	 * error.
	 */
	public static final boolean START_AT_ZERO = false;
	
	//Message reporting no TOC file name was specified.
	public static final SystemMessage SM_TOC_FILE_NAME_BLANK = TPFEditorPlugin.getDefault().getPluginMessage("TPFL1001"); 
	//Local message with error substitution for reporting that TOC file name does not end in .xml
	public static final SystemMessage SM_TOC_NOT_XML = TPFEditorPlugin.getDefault().getPluginMessage("TPFL1002");
	//Message reporting no plugin was specified.
	public static final SystemMessage SM_TOC_PLUGIN_BLANK = TPFEditorPlugin.getDefault().getPluginMessage("TPFL1003");
	//Message reporting the plugin from which a TOC was needed was not found.
	public static final SystemMessage SM_TOC_PLUGIN_NONEXISTANT = TPFEditorPlugin.getDefault().getPluginMessage("TPFL1004");
	//Message reporting the specified TOC file could not be found under the specified plugin.
	public static final SystemMessage SM_TOC_NOT_IN_PLUGIN = TPFEditorPlugin.getDefault().getPluginMessage("TPFL1005");
	/**
	 * Browse area manager, used to manage UI elements involved in selecting a local mapping file.
	 */
	BrowseAreaManager browse_manager;
	
	/**
	 * Store the chosen file to allow external instances to retrieve the result.
	 */
	HelpFileLocation chosen_file;
	
	/**
	 * Initialize the dialog.
	 * @param shell The shell to appear on top of in the GUI.
	 */
	public AddHelpLocationDialog(Shell shell)  {
		super(shell);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		//Set help hook
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.lpex.editor.addhelpfile"); //$NON-NLS-1$
		//Install title and dialog title.
		setTitle(S_DIALOG_TITLE);
		// The same text goes to both the title area and the window caption.
		getShell().setText(S_DIALOG_TITLE);
		//Create composite for main area. 
		Composite main = CommonControls.createComposite(parent, 1);

		//Layout mapping file section.
		mapping_file_radio = CommonControls.createRadioButton(main, S_MAPPING_FILE_RADIO);
		// SWT also sends Selection to a radio when it is deselected, so switching radios reaches
		// handleEvent through both buttons.
		mapping_file_radio.addListener(SWT.Selection, this);
		// Three columns: prompt, field and browse button. The empty label below fills the first
		// column so the example lands under the text field.
		Composite file_name_area = CommonControls.createComposite(main, 3);
		mapping_prompt = CommonControls.createLabel(file_name_area, S_MAPPING_FILE_PROMPT);
		mapping_file_entry_field = CommonControls.createTextField(file_name_area, 1);
		mapping_browse_button = CommonControls.createPushButton(file_name_area, S_BROWSE_BUTTON);
		CommonControls.createLabel(file_name_area, ""); //$NON-NLS-1$   
		mapping_example = CommonControls.createLabel(file_name_area, S_MAPPING_FILE_EXAMPLE);
		//Layout TOC file section.
		toc_file_radio = CommonControls.createRadioButton(main, S_TOC_RADIO_BUTTON);
		toc_file_radio.addListener(SWT.Selection, this);
		// Two columns: prompt and field. The empty labels below shift each example under its own
		// text field.
		Composite toc_file_area = CommonControls.createComposite(main, 2);
		plugin_prompt = CommonControls.createLabel(toc_file_area, S_TOC_PLUGIN_PROMPT);
		toc_file_plugin_entry = CommonControls.createTextField(toc_file_area, 1);
		// Every keystroke in either TOC field revalidates through modifyText.
		toc_file_plugin_entry.addModifyListener(this);
		CommonControls.createLabel(toc_file_area, ""); //$NON-NLS-1$   
		example_plugin = CommonControls.createLabel(toc_file_area, S_TOC_PLUGIN_EXAMPLE);
		toc_name_prompt = CommonControls.createLabel(toc_file_area, S_TOC_NAME_PROMPT);
		toc_file_path_entry = CommonControls.createTextField(toc_file_area, 1);
		toc_file_path_entry.addModifyListener(this);
		CommonControls.createLabel(toc_file_area, ""); //$NON-NLS-1$   
		example_to_entry = CommonControls.createLabel(toc_file_area, S_TOC_NAME_EXAMPLE);
		
		//Hook up file browse button to dialog
		hookBrowseButton();

		//Establish help for this pop-up.
		IWorkbench workbench = PlatformUI.getWorkbench();
		// The parent already got the addhelpfile context; this gives the inner composite its own
		// help id.
		if (workbench != null)
		{
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();	

			helpSystem.setHelp(main, TPFLpexEditorResources.getHelpResourceString("TPFparserhelp")); //$NON-NLS-1$
		}
		//Return dialog area
		Dialog.applyDialogFont(main);
		return main;
	}
	
	/**
	 * Initialize the browse button.
	 */
	private void hookBrowseButton() {
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		// The *.hlp filter is offered first, and the all-files filter added below still lets other
		// names be picked.
		FilterGroup help_mapping_group = new FilterGroup(S_HELP_GROUP_NAME,"*.hlp"); //$NON-NLS-1$
		validator.setFileFilters(help_mapping_group);
		validator.getFilterSetManager().addAllFilesFilter();
		// Paths may contain environment variables, so the typed text is not necessarily a literal
		// file path.
		validator.setAllowEnvironementVariables(true);
		browse_manager = new BrowseAreaManager(mapping_file_entry_field, mapping_browse_button, validator, this);
		browse_manager.setMessagePrefix(S_BROWSE_MANAGER_PREFIX);		
	}


	/**
	 * Notification of a message change.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// Browse-area errors go through the same validation as the TOC fields, so the OK button
		// and title message stay in step.
		updateErrorMessage();
	}

	/**
	 * Calculate a chosen file, and then allow for the inherited behavior.
	 */
	@Override
	protected void okPressed() {
		//Determine the chosen file
		if (mapping_file_radio.getSelection()) {
			//Create a help file location that points to the mapping file.
			chosen_file = new HelpFileLocation(browse_manager.getSelectedConnectionPath());
		} else if (toc_file_radio.getSelection()) {
			// Both entries are stored exactly as typed, untrimmed, even though validation ignores
			// surrounding whitespace. If neither radio is selected, chosen_file keeps its previous
			// value, which is null on a new dialog.
			chosen_file = new HelpFileLocation(toc_file_plugin_entry.getText(), toc_file_path_entry.getText());
		}
		//Continue on the way.
		super.okPressed();
	}
	/**
	 * Notification of an event from the file section's radio buttons.
	 */
	public void handleEvent(Event event) {
		Widget control = event.widget;
		if (control != null) {
			// Both radios take the same path: re-enable the sections, then revalidate.
			if (control.equals(this.toc_file_radio)) {
				updateButtonStatus();		
				updateErrorMessage();
			} else if (control.equals(this.mapping_file_radio)) {
				updateButtonStatus();
				updateErrorMessage();
			}
		}
	}


	/**
	 * Update the status of the prompts to be aligned with the selection
	 * of the two options to determine the decriptive pane of the title portion of the dialog.
	 */
	private void updateButtonStatus() {
		// With neither radio selected, nothing is changed, so both sections keep their current
		// enabled state.
		if (toc_file_radio.getSelection()) {
			updateTOCSectionButtons(true);
			updateMappingSectionButtons(false);
		} else if (mapping_file_radio.getSelection()) {
			updateMappingSectionButtons(true);
			updateTOCSectionButtons(false);
		}
	}	
	/**
	 * Enable/disable the buttons for the TOC selection section.
	 * @param enable Pass true to enable, false to disable.
	 */
	private void updateTOCSectionButtons(boolean enable) {
		toc_file_plugin_entry.setEnabled(enable);
		plugin_prompt.setEnabled(enable);
		example_plugin.setEnabled(enable);
		toc_name_prompt.setEnabled(enable);
		example_to_entry.setEnabled(enable);
		toc_file_path_entry.setEnabled(enable);
	}
	/**
	 * Enable/disable the buttons for the mapping file selection section.
	 * @param enable Pass true to enable, false to disable.
	 */
	private void updateMappingSectionButtons(boolean enable) {
		this.mapping_file_entry_field.setEnabled(enable);
		this.mapping_browse_button.setEnabled(enable);
		this.mapping_prompt.setEnabled(enable);
		this.mapping_example.setEnabled(enable);
	}

	/**
	 * Propogate any error that exists or clear it if no longer necissary.
	 */
	private void updateErrorMessage() {
		// The plugin is checked first, and the TOC file only once the plugin is valid, so at most
		// one error is shown. With no radio selected, there is no error and OK is enabled.
		SystemMessagePackage error_message = null;
		if (toc_file_radio.getSelection()) {
			error_message = validatePluginName();
			if (error_message == null) {
				error_message = validateTOCFileName();
			}
		} else if (mapping_file_radio.getSelection()) {
			error_message = browse_manager.getCurrentError();
		}
		if (error_message == null) {
			updateOKButton(true);
			setMessage(S_BASE_TITLE_AREA_MESSAGE);
		} else {
			updateOKButton(false);
			// Displays the message in the title area; OK stays disabled until the error clears.
			error_message.displayInTitleAreaDialog(this);
		}
	}

	/**
	 * Validate the name of the plugin to search for the TOC file.
	 * @return Error if one exists, null otherwise.
	 */
	private SystemMessagePackage validatePluginName() {
		SystemMessagePackage error = null;
		//Get plugin and validate.
		String toc_plugin = this.toc_file_plugin_entry.getText();
		// Whitespace-only input counts as blank.
		if (toc_plugin == null || toc_plugin.trim().equals("")) { //$NON-NLS-1$
			error = new SystemMessagePackage(SM_TOC_PLUGIN_BLANK,null);
			error.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		} else {
			// A non-blank name is still rejected when no bundle resolves for it.
			Bundle bundle = HelpFileLocation.getPluginFor(toc_plugin);
			if (bundle == null) {
				error = new SystemMessagePackage(SM_TOC_PLUGIN_NONEXISTANT,new String[]{toc_plugin});
				error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			}
		}
		return error;
	}

	/**
	 * Validates the TOC file location against the specfied plugin.
	 * @return Error if one exists, null otherwise.
	 */
	private SystemMessagePackage validateTOCFileName() {
		SystemMessagePackage error = null;
		//Get filename and check for various errors.
		String toc_file_name = this.toc_file_path_entry.getText();
		if (toc_file_name == null || toc_file_name.trim().equals("")) { //$NON-NLS-1$
			error = new SystemMessagePackage(SM_TOC_FILE_NAME_BLANK,null);
			error.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			return error;
		}
		String file_extension = ConnectionPath.getFileExtension(toc_file_name);
		// The comparison ignores case, so "toc.XML" passes.
		if (!"xml".equalsIgnoreCase(file_extension)) { //$NON-NLS-1$
			error = new SystemMessagePackage(SM_TOC_NOT_XML,new String[]{toc_file_name});
			error.setSubstitutionInfo(S_PLACE_HOLDER, START_AT_ZERO);
			error.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		} else {
			String plugin_name = this.toc_file_plugin_entry.getText();
			Bundle bundle = HelpFileLocation.getPluginFor(plugin_name);
			// A missing bundle is not reported here; validatePluginName covers that case and runs
			// first in updateErrorMessage.
			if (bundle != null) {
				// Path turns the typed text into a '/'-separated string before the bundle lookup.
				Path toc_path = new Path(toc_file_name);
				// The entry is looked up relative to the bundle's root.
				URL toc_file_location = bundle.getEntry(toc_path.toString());
				if (toc_file_location == null) {
					error = new SystemMessagePackage(SM_TOC_NOT_IN_PLUGIN,new String[] {toc_file_name,plugin_name});
					error.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
		}

		return error;
	}

/* (non-Javadoc)
 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
 */
public void modifyText(ModifyEvent e) {
	// Only the two TOC text fields register this listener.
	updateErrorMessage();
}
/**
 * Enables/disables the OK button so that one cannot complete the dialog with an invalid state.
 * @param enable True to enable, false to disabled.
 */
private void updateOKButton(boolean enable) {
	// The OK button is null until the button bar exists. Text changes made while the dialog area
	// is being built can reach this method first.
	Button ok_button = getButton(IDialogConstants.OK_ID);
	if (ok_button!= null && !ok_button.isDisposed()) {
		ok_button.setEnabled(enable);
	}
}

/**
 * Get the chosen file location that is result of the interaction associated with this dialog.
 * @return The chosen help file location, or null if none was chosen
 */
public HelpFileLocation getChosenFile() {
	// Null after Cancel, or when OK was pressed with neither radio selected.
	return chosen_file;
}
}
