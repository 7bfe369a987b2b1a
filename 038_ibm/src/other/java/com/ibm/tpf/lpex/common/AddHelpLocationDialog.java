package com.ibm.tpf.lpex.common;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.net.URL;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.help.WorkbenchHelp;

	/**
	 * This class is a dialog which allows the user to indicate the location
	 * of a file which contains F1 help page mappings.  The user is provided
	 * the choice of choosing a mapping file directly, or choosing an Eclipse
	 * help plug-in and this plug-in's TOC file.
	 */

public class AddHelpLocationDialog extends TitleAreaDialog
								implements IMessageChangeHandler, Listener, ModifyListener
{

	// radio button components used to choose the mapping file to use
	Button toc_file_radio;
	Button mapping_file_radio;

	// controls associated with the mapping file
	Text mapping_file_entry_field;
	Button mapping_browse_button;

	// controls associated with the choice of choosing a TOC file
	Text toc_file_plugin_entry;
	Text toc_file_path_entry;
	
	Label mapping_prompt;
	Label mapping_example;
	
	Label plugin_prompt;
	Label example_plugin;
	Label toc_name_prompt;
	Label example_to_entry;
	
	// general title area message
	private static final String S_BASE_TITLE_AREA_MESSAGE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.GeneralInstructions");
	
	// global message which is fixed - i.e. not substituted for other placeholders
	private static final String S_DIALOG_TITLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.DialogTitle");
	
	private static final String S_MAPPING_FILE_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileExample");
	private static final String S_BROWSE_MANAGER_PREFIX = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileBAMPrefix");
	
	// labels on the initial radio button control
	private static final String S_MAPPING_FILE_RADIO = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFileRadio");

	// labels associated with the mapping file
	private static final String S_MAPPING_FILE_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.MappingFilePrompt");
	private static final String S_BROWSE_BUTTON = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.BrowseButton");

	// labels associated with the choice of a TOC file
	private static final String S_TOC_RADIO_BUTTON = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCRadioButton");
	
	private static final String S_TOC_PLUGIN_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCPluginPrompt");
	private static final String S_TOC_PLUGIN_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCPluginExample");

	private static final String S_TOC_NAME_PROMPT = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCNamePrompt");
	private static final String S_TOC_NAME_EXAMPLE = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.TOCNameExample");

	// label to use for the file
	private static final String S_HELP_GROUP_NAME = TPFLPEXCommonResources.getMessage("AddHelpLocationDialog.HelpFileGroupName");

	// place holder string to use in message substitutions
	public static final String S_PLACE_HOLDER = "%#";

	/**
	 * Passed with S_PLACE_HOLDER to setSubstitutionInfo, used only for the not-XML message.
	 */
	public static final boolean START_AT_ZERO = false;
	
	// title area specific messages
	public static final SystemMessage SM_TOC_FILE_NAME_BLANK = ((AbstractTPFPlugin)TPFEditorPlugin.getDefault()).getPluginMessage("TPFL1001");
	/**
	 * All five messages are looked up during class initialization, so TPFEditorPlugin.getDefault()
	 * must already return the plug-in as an AbstractTPFPlugin before this class is first used.
	 */
	public static final SystemMessage SM_TOC_NOT_XML = ((AbstractTPFPlugin)TPFEditorPlugin.getDefault()).getPluginMessage("TPFL1002");
	public static final SystemMessage SM_TOC_PLUGIN_BLANK = ((AbstractTPFPlugin)TPFEditorPlugin.getDefault()).getPluginMessage("TPFL1003");
	public static final SystemMessage SM_TOC_PLUGIN_NONEXISTANT = 
							((AbstractTPFPlugin)TPFEditorPlugin.getDefault()).getPluginMessage("TPFL1004");
	public static final SystemMessage SM_TOC_NOT_IN_PLUGIN = ((AbstractTPFPlugin)TPFEditorPlugin.getDefault()).getPluginMessage("TPFL1005");

	BrowseAreaManager browse_manager;
	
	HelpFileLocation chosen_file;
	
	/**
	 * Creates a new mapping file selection dialog.
	 * @param shell The shell to use to display
	 */
	public AddHelpLocationDialog(Shell shell)
	{
		super(shell);
	}
	
	/**
	 * Overrides method from Dialog
	 * This method creates the main composite for the mapping file selection
	 * dialog. 
	 * 
	 * @param  parent  org.eclipse.swt.widgets.Composite
	 *           Composite created by the parent of the dialog.  This is
	 *           what is returned by the super's createDialogArea() method.
	 * @return main  org.eclipse.swt.widgets.Control
	 *           The Control of the composite for the page.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog
	 */	
	protected Control createDialogArea(Composite parent) 
	{
		((Window)this).getShell().setText(S_DIALOG_TITLE);
		// One column, so each radio button and its field group stack vertically.
		Composite main = CommonControls.createComposite(parent, 1);
		
		// create the radio button which allows the user to go with a mapping file (BAM)
		mapping_file_radio = CommonControls.createRadioButton(main, S_MAPPING_FILE_RADIO);
		((Widget)mapping_file_radio).addListener(SWT.Selection, this);
		
			// create a widget so that this group looks better
			Composite file_name_area = CommonControls.createComposite(main, 3);
			mapping_prompt = CommonControls.createLabel(file_name_area, S_MAPPING_FILE_PROMPT);
			mapping_file_entry_field = CommonControls.createTextField(file_name_area, 1);
			mapping_browse_button = CommonControls.createPushButton(file_name_area, S_BROWSE_BUTTON);
			// The filler takes the prompt column of the second row so the example lines up under
			// the entry field. The browse column of that row stays empty.
			CommonControls.createLabel(file_name_area, ""); // first column filler
			mapping_example = CommonControls.createLabel(file_name_area, S_MAPPING_FILE_EXAMPLE);

			
		// create the radio button which allows the user to choose an Eclipse
		// help plug-in and that plug-in's TOC file		
		toc_file_radio = CommonControls.createRadioButton(main, S_TOC_RADIO_BUTTON);
		((Widget)toc_file_radio).addListener(SWT.Selection, this);

			// create a widget so that this group looks better
			Composite toc_file_area = CommonControls.createComposite(main, 2);
			plugin_prompt = CommonControls.createLabel(toc_file_area, S_TOC_PLUGIN_PROMPT);
			toc_file_plugin_entry = CommonControls.createTextField(toc_file_area, 1);
			// Typing in either TOC field revalidates the whole TOC choice, because the TOC name
			// check also depends on the plug-in name.
			toc_file_plugin_entry.addModifyListener(this);
			// Skips the prompt column so the example sits under the plug-in field in the
			// two-column grid.
			CommonControls.createLabel(toc_file_area, ""); // first column filler
			example_plugin = CommonControls.createLabel(toc_file_area, S_TOC_PLUGIN_EXAMPLE);

			toc_name_prompt = CommonControls.createLabel(toc_file_area, S_TOC_NAME_PROMPT);
			toc_file_path_entry = CommonControls.createTextField(toc_file_area, 1);
			toc_file_path_entry.addModifyListener(this);
			CommonControls.createLabel(toc_file_area, ""); // first column filler
			example_to_entry = CommonControls.createLabel(toc_file_area, S_TOC_NAME_EXAMPLE);

		// hook up the browse button
		hookBrowseButton();
				
		WorkbenchHelp.setHelp(main, TPFLpexEditorResources.getHelpResourceString("TPFparserhelp"));
		Dialog.applyDialogFont(main);
		
		return main;
	}
	
	/**
	 * Creates a new BrowseAreaManager and tells it about the components 
	 * which this dialog needs to use.
	 * 
	 */
	private void hookBrowseButton()
	{
		// This must run only after the mapping entry field and browse button exist, because the
		// manager is bound to those two controls.
		BrowseValidator validator = new BrowseValidator(1);
		FilterGroup help_mapping_group = new FilterGroup(S_HELP_GROUP_NAME, "*.hlp");
		
		// besides the help mapping filter, add an all files filter so that
		// the data files shown are not restricted to that filter.
		validator.setFileFilters(help_mapping_group);
		validator.getFilterSetManager().addAllFilesFilter();
		validator.setAllowEnvironementVariables(true);
		// This dialog is the message handler, so every change the manager reports comes back
		// through handleMessageChange and refreshes the title area and OK button.
		browse_manager = new BrowseAreaManager(mapping_file_entry_field, mapping_browse_button, validator, this);
		browse_manager.setMessagePrefix(S_BROWSE_MANAGER_PREFIX);
	}
	
	/**
	 * This method is provided by an implementation of the IMessageChangeHandler
	 * interface.  It is used when a browse areas contents change.
	 * 
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		// simply call our update the error message helper method 
		updateErrorMessage();
	}	
	
	protected void okPressed()
	{
		// If neither radio is selected, chosen_file stays null and getChosenFile reports no
		// choice. The same holds after Cancel, since only this method assigns it.
		if (mapping_file_radio.getSelection())
		{
			// someone has selected a mapping file
			chosen_file = new HelpFileLocation(browse_manager.getSelectedConnectionPath());
		}
		else if (toc_file_radio.getSelection())
		{
			// the user has selected a plug-in and a TOC file in that plug-in
			chosen_file = new HelpFileLocation(toc_file_plugin_entry.getText(),
														 toc_file_path_entry.getText());
		}
		
		// Called last so that chosen_file is set before the dialog closes with OK.
		super.okPressed();  // Call super so Dialog can close as before...
	}	

	/**
	 * This is the callback for radio button presses
	 * 
	 */
	public void handleEvent(Event event)
	{
		Widget control = event.widget ;
		if (control != null)
		{
			// Both branches do the same work: the enabled sections and the title message depend
			// only on the current radio selections, not on which button fired.
			if (control.equals(toc_file_radio))
			{
				// make the TOC file radio active
				updateButtonStatus();
				updateErrorMessage();
			}
			else if (control.equals(mapping_file_radio))
			{
				// make the mfm file radio active
				updateButtonStatus();		
				updateErrorMessage();
			}
		}
	}
	
	/**
	 * This method updates the status (enable/disable) buttons for the
	 * TOC and mapping file sections based on which option is currently selected.
	 */
	private void updateButtonStatus()
	{
		// If neither radio is selected, nothing is changed and both sections keep their current
		// enabled state.
		if (toc_file_radio.getSelection())
		{
			// enable buttons for the TOC file and disable the mapping file
			updateTOCSectionButtons(true);
			updateMappingSectionButtons(false);			
		}
		else if (mapping_file_radio.getSelection())
		{
			// enable buttons for the mfm file and disable the TOC file
			updateMappingSectionButtons(true);
			updateTOCSectionButtons(false);			
		}
	}
	
	/**
	 * This helper method enables or disables the buttons associated with
	 * selecting a TOC file and plug-in.
	 * 
	 * @param turn_on  boolean
	 *             specifies whether the buttons should be turned on or off
	 */
	private void updateTOCSectionButtons(boolean turn_on)
	{	
		toc_file_plugin_entry.setEnabled(turn_on);
		plugin_prompt.setEnabled(turn_on);
		example_plugin.setEnabled(turn_on);
		toc_name_prompt.setEnabled(turn_on);
		example_to_entry.setEnabled(turn_on);
		toc_file_path_entry.setEnabled(turn_on);
	}

	/**
	 * This helper method enables or disables the buttons associated with
	 * selecting a TPF mapping file.
	 * 
	 * @param turn_on  boolean
	 *             specifies whether the buttons should be turned on or off
	 */
	private void updateMappingSectionButtons(boolean turn_on)
	{
		mapping_file_entry_field.setEnabled(turn_on);
		mapping_browse_button.setEnabled(turn_on);
		
		mapping_prompt.setEnabled(turn_on);
		mapping_example.setEnabled(turn_on);
	}	
	
	/**
	 * This helper method is called when information about the selected
	 * method of choosing mapping info changes.  It updates the title area
	 * so that it provides appropriate information to the user.
	 */
	private void updateErrorMessage()
	{		
		SystemMessagePackage error_message = null;

		// The plug-in check runs first and its error wins. The TOC name is checked only once the
		// plug-in is found, so validateTOCFileName can treat a missing descriptor as already
		// reported.
		if (toc_file_radio.getSelection())
		{
			// see if we can find the specified plug-in
			error_message = validatePluginName();
			
			if (error_message == null)
			{
				// see if we can find the specified TOC file
				error_message = validateTOCFileName();
			}
		}
		else if (mapping_file_radio.getSelection())
		{
			// the browse area manager will validate the file and
			// return any appropriate error message
			error_message = browse_manager.getCurrentError(); 
		}
		
		// show the error message if there is one - or the general title area
		// message if not.
		if (error_message == null)
		{
			// With no radio selected error_message stays null, so OK is enabled and the general
			// instructions are shown.
			updateOKButton(true);
			this.setMessage(S_BASE_TITLE_AREA_MESSAGE); 
		}
		else
		{
			updateOKButton(false);
			error_message.displayInTitleAreaDialog(this);
		}
	}
	
	/**
	 * This method populates the error messages necessary for when the
	 * plug-in information is not valid.
	 */
	private SystemMessagePackage validatePluginName()
	{
		SystemMessagePackage error = null;
		String toc_plugin = toc_file_plugin_entry.getText() ;
		// A name of only blanks counts as missing. The lookup uses the untrimmed text, so
		// surrounding spaces reach getPluginFor as typed.
		if ((toc_plugin != null) && (!(toc_plugin.trim().equals(""))))
		{
			// validate the plugin name - i.e. make sure it is a valid plug-in
			IPluginDescriptor descriptor = HelpFileLocation.getPluginFor(toc_plugin);
			if (descriptor == null)
			{
				error = new SystemMessagePackage(SM_TOC_PLUGIN_NONEXISTANT,
											new String[] { toc_plugin });
				
				// this is a situation in which the user should be aware of the
				// error
				error.setUserResponsibilityStatus(2);
			}
		}
		else
		{
			// there is no plug-in name specified which is an error
			error = new SystemMessagePackage(SM_TOC_PLUGIN_BLANK,
										null);
			
			// this is a situation in which the user needs to take some action
			error.setUserResponsibilityStatus(1);
		}
		return error;
	}
	
	/**
	 * This method populates the error messages necessary for when the
	 * TOC file name is not valid.
	 */
	private SystemMessagePackage validateTOCFileName()
	{
		SystemMessagePackage error = null;
 
		String toc_file_name = toc_file_path_entry.getText() ;
		if ((toc_file_name == null) || (toc_file_name.trim().equals("")))
		{
			// there is no TOC file name specified in the TOC text entry field
			// this is an error for which the user corrective action
			error = new SystemMessagePackage(SM_TOC_FILE_NAME_BLANK,
					null);
			error.setUserResponsibilityStatus(1);
		}
		else
		{
			// Now, validate other aspects of the TOC file
			// First check to see if it is an XML file
			String file_extension = ConnectionPath.getFileExtension(toc_file_name);
			// The extension is compared without regard to case, so toc.XML passes; a name with no
			// extension fails here.
			if (!("xml".equalsIgnoreCase(file_extension)))
			{
				// the file does not end with ".xml" which is an error
				error = new SystemMessagePackage(SM_TOC_NOT_XML,
						new String[] { toc_file_name });
				error.setSubstitutionInfo(S_PLACE_HOLDER, START_AT_ZERO);
				error.setUserResponsibilityStatus(1);
			}
			else
			{
				String plugin_name = toc_file_plugin_entry.getText() ;
				IPluginDescriptor descriptor = HelpFileLocation.getPluginFor(plugin_name);

				// An unknown plug-in gives no error here, because updateErrorMessage calls this
				// only after validatePluginName has passed.
				if (descriptor != null)
				{
					// now check if the XML file actually exists
					Path toc_path = new Path(toc_file_name);
					// The path is resolved relative to the plug-in; a null URL means the file is
					// not in it.
					URL toc_file_location = descriptor.find(toc_path);
					if (toc_file_location == null)
					{
						error = new SystemMessagePackage(SM_TOC_NOT_IN_PLUGIN,
								   new String[] { toc_file_name, plugin_name });
						error.setUserResponsibilityStatus(2);
					}
				}
			}
		}
		return error;
	}
	
	/**
	 * Overrides method from ModifyListener
	 * 
	 * This is called when the text entry field associated with the TOC file name
	 * and/or plugin name changes so that the title area can be updated correctly.
	 * 
	 * @param e  org.eclipse.swt.events.ModifyEvent
	 * 		the event details
	 * 
	 * @see org.eclipse.swt.events.ModifyListener
	 */	
	public void modifyText(ModifyEvent e)
	{
		// simply call our update the error message helper method 
		updateErrorMessage(); 
	}
	
	/**
	 * This helper method enables the ok Button in the case of no input
	 * errors, and disables it in the case of any errors.
	 * 
	 * @param is_enabled
	 *           true  -> enable the Ok Button
	 *           false -> disable the Ok Button
	 */
	private void updateOKButton(boolean is_enabled)
	{
		// Guards against calls made before the button bar exists or after it has been disposed.
		Button ok_button = this.getButton(Dialog.OK) ;
		if (ok_button != null)
		{
			if (!(ok_button.isDisposed()))
			{
					ok_button.setEnabled(is_enabled);
			}
		}
	}
	
	/**
	 * Null until OK is pressed with one of the radio buttons selected.
	 */
	public HelpFileLocation getChosenFile()
	{
		return chosen_file;
	}
}
