/*
 * Keeps a text field or combo and its browse button in sync with a StringSelectionAnalyzer, which
 * parses the typed text into connection paths under the BrowseValidator's rules. Typing or picking
 * a combo entry re-parses the text and revalidates it. The browse button opens a BrowseRSEDialog
 * seeded from a default location or from the parsed paths, then writes the chosen paths and their
 * display text back. Every validation result goes through setErrorStatus, which tells the message
 * handler when the message object changes and the location handler whenever there is no error.
 * dispose detaches the listeners that the constructors add.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class manages a hooked text field and it's corresponding browse button.
 * This class is NOT meant as a general connection manager browse mechanism for use
 * outside of the browse_package.  This is heavily dependent on the BrowseValidator
 * API, and it's properties therein.
 */
public class BrowseAreaManager
  implements ModifyListener, Listener
{
	/**
	 * Each constructor sets only one of the combo and text fields, so the other stays null; the
	 * code checks the text field first.
	 */
	private Combo associated_combo_field;
	private Text associated_text_field;
	private Button associated_browse_button;
	private BrowseValidator browse_validator;
	private StringSelectionAnalyzer text_field_manager;
	private IMessageChangeHandler message_handler;
	/**
	 * Optional; it is told about a change only when an update carries no error.
	 */
	private ILocationChangeHandler cp_change_handler = null;
	/**
	 * True only while setStartingLocation writes the field, so modifyText keeps the ConnectionPath
	 * it was given instead of re-parsing the display name.
	 */
	private boolean ignore_next_delta = false;

	// prompts
	private final static String S_INITIAL_EXISTING_FILE = BrowseResources.getString("BrowseAreaManager.initial_prompt_existing_file_only");
	private final static String S_INITIAL_EXISTING_OR_NEW_FILE = BrowseResources.getString("BrowseAreaManager.initial_prompt_existing_or_new_file");
	private final static String S_INITIAL_EXISTING_PATH = BrowseResources.getString("BrowseAreaManager.initial_prompt_existing_path");
	private final static String S_INITIAL_FILTERED_GROUP = BrowseResources.getString("BrowseAreaManager.initial_prompt_filtered_group");
	private final static String S_INITIAL_INCLUDE_PATH = BrowseResources.getString("BrowseAreaManager.initial_prompt_include_path");
	private final static String S_INITIAL_NEW_FILE_ONLY = BrowseResources.getString("BrowseAreaManager.initial_prompt_new_file_only");
	private final static String S_INITIAL_NEW_FOLDER_ONLY = BrowseResources.getString("BrowseAreaManager.initial_prompt_new_folder_only");

	private final static String S_INITIAL_FORMAT_INSTRUCTION = BrowseResources.getString("BrowseAreaManager.initial_unc_or_drive_instruction");

	public final static SystemMessage SM_EMPTY_FILE_NAME = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8034");

	public final static SystemMessage SM_EMPTY_FOLDER_NAME = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR8035");

	/**
	 * Compared by reference in setErrorStatus. It starts as a non-null package, so a first result
	 * of null still counts as a change and is sent to the handler.
	 */
	private SystemMessagePackage last_message = null;
	/**
	 * When true, getCurrentError returns last_message without asking the analyzer again; every
	 * path shown here sets it false before revalidating.
	 */
	private boolean last_is_current = false;
	/**
	 * Applied to every message that getCurrentError computes, including a custom empty-field
	 * message.
	 */
	private String message_prefix = null;
	private SystemMessagePackage empty_input_message = null;
	/**
	 * When set, this takes precedence over the typed text as the dialog's starting point;
	 * defaultIsFolder is read only in that case.
	 */
	private ConnectionPath[] defaultStartingPoints = null;
	private boolean defaultIsFolder;

	/**
	 * Registers the modify and button listeners, then validates at once, so the handler gets the
	 * initial state during construction.
	 */
	public BrowseAreaManager(Text text_field, Button browse_button, BrowseValidator validation_rules, IMessageChangeHandler message_handler)
	{
		this.associated_browse_button = browse_button;
		this.associated_text_field = text_field;
		this.browse_validator = validation_rules;
		this.message_handler = message_handler;
		this.text_field_manager = new StringSelectionAnalyzer(validation_rules);
		text_field.addModifyListener(this);
		browse_button.addListener(SWT.Selection, this);
		this.last_message = new SystemMessagePackage(null, null);
		this.last_is_current = false;

		// refresh error status now...
		setErrorStatus(getCurrentError());
	}
	
	public BrowseAreaManager(Combo combo_field, Button browse_button, BrowseValidator validation_rules, IMessageChangeHandler message_handler)
	{
		this.associated_browse_button = browse_button;
		this.associated_combo_field = combo_field;
		this.browse_validator = validation_rules;
		this.message_handler = message_handler;
		this.text_field_manager = new StringSelectionAnalyzer(validation_rules);
		combo_field.addModifyListener(this);
		// The combo also listens for Selection, so picking a list entry is revalidated through
		// handleEvent as well.
		combo_field.addListener(SWT.Selection, this);
		browse_button.addListener(SWT.Selection, this);
		this.last_message = new SystemMessagePackage(null, null);
		this.last_is_current = false;

		// refresh error status now...
		setErrorStatus(getCurrentError());
	}

	/**
	 * A null location does nothing. The analyzer gets the path object itself, and the field shows
	 * its display name; setText still fires modifyText, which revalidates but does not re-parse.
	 */
	public void setStartingLocation(ConnectionPath starting_location)
	{
		if (starting_location != null)
		{
			this.text_field_manager.setSelection(starting_location);
			this.ignore_next_delta = true;
			if (this.associated_text_field != null)
			{
				this.associated_text_field.setText(starting_location.getDisplayName());

			}
			else if (this.associated_combo_field != null)
			{
				this.associated_combo_field.setText(starting_location.getDisplayName());	
			}
			this.ignore_next_delta = false;
		}
	}
	
	public void setLocationChangeHandler(ILocationChangeHandler path_change_handler)
	{
		this.cp_change_handler = path_change_handler;
	}

	/**
	 * The cache is cleared and validation rerun even when re-parsing is suppressed.
	 */
	public void modifyText(ModifyEvent e)
	{
		if (!this.ignore_next_delta)
		{
			// decide which widget it happened in...
			if (e.widget == this.associated_text_field)
			{
				this.text_field_manager.setSelection(this.associated_text_field.getText());
			}
			else if (e.widget == this.associated_combo_field)
			{
				this.text_field_manager.setSelection(this.associated_combo_field.getText());
			}
		}
		this.last_is_current = false;
		this.setErrorStatus(getCurrentError());
		
	}

	/**
	 * Button clicks open the browse dialog, while combo selections are handled like typing.
	 */
	public void handleEvent(Event event)
	{
		// selection events come from the browse button or the combo field
		if (event.widget == this.associated_browse_button)
		{
			BrowseRSEDialog browse_dialog = new BrowseRSEDialog(this.associated_browse_button.getShell(), this.browse_validator);
			
			// A default location set through setDefaultBrowseLocation wins over whatever is typed
			// in the field.
			if (defaultStartingPoints != null)
			{
				browse_dialog.setStartingPoint(defaultStartingPoints, defaultIsFolder);
			}
			else
			{
				ConnectionPath[] current_locations = (ConnectionPath[])null;
				try
				{
					// get the current text...
					current_locations = this.text_field_manager.getConnectionPaths();
				}
				catch (InvalidConnectionInformationException e)
				{
				}
				
				// Null when the text could not be parsed, in which case the dialog opens unseeded.
				if (current_locations != null)
				{
					setStartingPoint(current_locations, browse_dialog);
				}
				
			}

			// open and see what the return code is     		
			int rc = browse_dialog.open();
			// Any result other than OK leaves the field, the analyzer and the error status
			// untouched.
			if (rc == Window.OK)
			{
				ConnectionPath[] browse_output = browse_dialog.getConnectionPaths();
				String updated_text = this.browse_validator.getDisplayText(browse_output);
				
				// Load our output values...
				this.text_field_manager.setSelection(browse_output, updated_text);

				// setText fires modifyText, which re-parses the new text and revalidates it before
				// the forced status below.
				if (this.associated_text_field != null)
				{
					this.associated_text_field.setText(updated_text);
				}
				else if (this.associated_combo_field != null)
				{
					this.associated_combo_field.setText(updated_text);
				}
				// After OK, the status is forced to no error, which also notifies the location
				// handler with the new selection.
				this.last_is_current = false;

				// also do an update of the error state...
				this.setErrorStatus(null);
			}
		}
		else if (event.widget == this.associated_combo_field)
		{
			if (!this.ignore_next_delta)
			{
				this.text_field_manager.setSelection(this.associated_combo_field.getText());
			}
			this.last_is_current = false;
			this.setErrorStatus(getCurrentError());				
		}
	}

	/**
	 * Seeds the dialog according to the validator's selection type code, using the meanings given
	 * in the case labels. An empty or null array leaves the dialog unseeded, and unknown codes
	 * fall to the default branch, which does nothing.
	 */
	private void setStartingPoint(ConnectionPath[] dialog_starting_locations, BrowseRSEDialog browse_dialog)
	{
		if ((dialog_starting_locations != null) && (dialog_starting_locations.length > 0))
		{
			final boolean IS_FOLDER = true;
			switch (this.browse_validator.getSelectionType())		      
			{
				case 1: // existing file
					browse_dialog.setStartingPoint(dialog_starting_locations, !IS_FOLDER);
					break;
		       
				case 2: // existing or new file
					if (dialog_starting_locations.length == 1)
					{
						// A single entry is looked up as a file. If it is missing, the dialog
						// starts at that location as a folder with its filter as the starting
						// text; if it exists, it starts there with the item's own folder flag.
						LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(dialog_starting_locations[0], !IS_FOLDER, true);
						ISupportedBaseItem base_file = find_result.getResult();
						if ((base_file == null) || (!base_file.exists()))
						{
							browse_dialog.setStartingPoint(dialog_starting_locations[0], IS_FOLDER);
							browse_dialog.setStartingText(dialog_starting_locations[0].getFilter());
						}
						else
						{
							browse_dialog.setStartingPoint(dialog_starting_locations[0], base_file.isFolder());
						}			    	   
					}
					else 
					{
						// don't know what type of item this is, so just use the first item
						browse_dialog.setStartingPoint(dialog_starting_locations[0], IS_FOLDER);
						// With several entries, the dialog starts at the first one, and all of
						// their names are joined into the starting text.
						browse_dialog.setStartingText(this.browse_validator.getDelimitedFileNamesFor(dialog_starting_locations));
					}
					break;
		       
				case 3: // existing path
				case 7: // include path
					browse_dialog.setStartingPoint(dialog_starting_locations, IS_FOLDER);
					break;
		       
				case 4: // new files only
				case 6: // filtered group
					browse_dialog.setStartingPoint(dialog_starting_locations, IS_FOLDER);
					browse_dialog.setStartingText(this.browse_validator.getDelimitedFileNamesFor(dialog_starting_locations));
					break;
		       
				case 5: // new folders only
					// Only the first entry is used: the dialog opens at the path from
					// ConnectionPath.getParentPath, with the folder names as starting text.
					if ((dialog_starting_locations != null) && (dialog_starting_locations[0] != null))
					{
						ConnectionPath parent_path = new ConnectionPath(dialog_starting_locations[0]);
						parent_path.setPath(ConnectionPath.getParentPath(dialog_starting_locations[0].getPath()));
						browse_dialog.setStartingPoint(parent_path, IS_FOLDER);
						browse_dialog.setStartingText(this.browse_validator.getDelimitedFolderNamesFor(dialog_starting_locations));
					}
					break;
		       
				case 8: // new folder
					if (dialog_starting_locations.length == 1)
					{
						// This time the entry is looked up as a folder. If it does not exist, the
						// dialog opens in its parent with the unqualified name pre-typed;
						// otherwise it opens on the entry itself.
						LocateBaseFileOrFolderResult find_ne_result = ConnectionManager.getBaseItemFromConnectionPath(dialog_starting_locations[0], IS_FOLDER, true);
						ISupportedBaseItem base_folder = find_ne_result.getResult();
						if ((base_folder == null) || (!base_folder.exists()))
						{
							ConnectionPath parent_path = new ConnectionPath(dialog_starting_locations[0]);
							parent_path.setPath(ConnectionPath.getParentPath(dialog_starting_locations[0].getPath()));
							browse_dialog.setStartingPoint(parent_path, IS_FOLDER);
							browse_dialog.setStartingText(dialog_starting_locations[0].getUnqualifiedName(true));
						}
						else
						{
							browse_dialog.setStartingPoint(dialog_starting_locations, base_folder.isFolder());
						}			    	   
					}
					else
					{
						// don't know what type of item this is, so just use the first item
						browse_dialog.setStartingPoint(dialog_starting_locations[0], IS_FOLDER);
						browse_dialog.setStartingText(this.browse_validator.getDelimitedFolderNamesFor(dialog_starting_locations));
					}
					break;
		       
				default:
					// we'll just not do anything...
					break;		     
			}
		}
	}

	private void setErrorStatus(SystemMessagePackage error_details)
	{
		// This is reference equality, so passing the same package object twice sends nothing,
		// while a new but equal package is sent again; repeated nulls are not re-sent.
		if (error_details != this.last_message)
		{
			this.last_message = error_details;
			if (this.message_handler != null)
			{
				// send out an event with the current info...
				BrowseAreaChangeEvent event_details = new BrowseAreaChangeEvent();
				event_details.current_error_message = error_details;
				// Null whenever the analyzer reports an error, because getSelectedConnectionPaths
				// returns only error-free selections.
				event_details.current_selection = getSelectedConnectionPaths();
				event_details.affected_manager = this;
				this.message_handler.handleMessageChange(event_details);
			}
		}
		
		// Unlike the message handler, the location handler hears about every error-free call,
		// including repeated ones.
		if ((this.cp_change_handler != null) && (error_details == null))
		{
			BrowseAreaChangeEvent event_details = new BrowseAreaChangeEvent();
			event_details.current_error_message = error_details;
			event_details.current_selection = getSelectedConnectionPaths();
			event_details.affected_manager = this;
			this.cp_change_handler.handleLocationChange(event_details);				
		}
		
	}

	/**
	 * Returns the first parsed path, or null when the analyzer has an error, finds no paths or
	 * throws while parsing.
	 */
	public StorableConnectionPath getSelectedConnectionPath()
	{
		StorableConnectionPath return_path = null;
		try
		{
			if (this.text_field_manager.getErrorMessage() == null)
			{
				StorableConnectionPath[] all_paths = this.text_field_manager.getConnectionPaths();
				if ((all_paths != null) && (all_paths.length > 0))
				{
					return_path = all_paths[0];
				}
			}
		}
		catch (InvalidConnectionInformationException e)
		{
			// we know there's an error here already...
		}

		return return_path;
	}

	public StorableConnectionPath[] getSelectedConnectionPaths()
	{
		StorableConnectionPath[] return_paths = null;
		try
		{
			if (this.text_field_manager.getErrorMessage() == null)
			{
				// An InvalidConnectionInformationException is swallowed, leaving the result null.
				return_paths = this.text_field_manager.getConnectionPaths();
			}
		}
		catch (InvalidConnectionInformationException e)
		{
			// we know there's an error here already...
		}

		return return_paths;
	}

	/**
	 * Recomputes the error unless the cache is marked current. An analyzer error on a blank or
	 * whitespace-only field is replaced by the custom empty message if one was set. Otherwise it
	 * is replaced by a built-in message: shouldBeDirectory() == 0 picks the folder message and any
	 * other value picks the file message. A blank field with no analyzer error yields null.
	 */
	public SystemMessagePackage getCurrentError()
	{
		SystemMessagePackage message_package = null;
		if (this.last_is_current)
		{
			message_package = this.last_message;
		}
		else
		{
			message_package = this.text_field_manager.getErrorMessage();
			String field_text = "";
			// read the text from whichever field is hooked
			if (this.associated_text_field != null)
			{
				field_text = this.associated_text_field.getText();
			}
			else if (this.associated_combo_field != null)
			{
				field_text = this.associated_combo_field.getText();
			}
			
			if (message_package != null)
			{
				// See if any text was actually entered...if the field is just blank, give a message...
				if ((field_text == null) || (field_text.equals("")) || (field_text.trim().equals("")))
				{
					if (this.empty_input_message != null)
					{
						message_package = this.empty_input_message;
					}
					else
					{
						int is_directory = this.browse_validator.shouldBeDirectory();
						message_package = new SystemMessagePackage((is_directory == 0 ? SM_EMPTY_FOLDER_NAME : SM_EMPTY_FILE_NAME), null);
						message_package.setUserResponsibilityStatus(1);
					}
				}
			}

			// check for additional prefix needs
			if (this.message_prefix != null)
			{
				if (message_package != null)
				{
					// This sets the prefix on the package object itself, so a custom empty message
					// is changed in place on every call.
					message_package.setMessagePrefix(this.message_prefix);
				}
			}
		}

		return message_package;
	}

	public void setMessagePrefix(String prefix)
	{
		this.message_prefix = prefix;
	}

	public void setEmptyFieldMessage(SystemMessagePackage custom_message)
	{
		this.empty_input_message = custom_message;
	}

	/**
	 * Chooses a prompt by selection type, using the existing-path prompt for unknown codes. Two
	 * spaces and the format instruction are then appended in every case.
	 */
	public String getInitialMessage()
	{
		String initial_prompt = S_INITIAL_EXISTING_PATH;

		switch (this.browse_validator.getSelectionType())		      
		{
			case 1: // existing file
				initial_prompt = S_INITIAL_EXISTING_FILE;
				break;
	       
			case 2: // existing or new file
				initial_prompt = S_INITIAL_EXISTING_OR_NEW_FILE;
				break;
	       
			case 3: // existing path
				initial_prompt = S_INITIAL_EXISTING_PATH;
				break;
	       
			case 4: // new files only
				initial_prompt = S_INITIAL_NEW_FILE_ONLY;
				break;
	       
			case 5: // new folders only
			case 8: // new folder
				initial_prompt = S_INITIAL_NEW_FOLDER_ONLY;
				break;
	       
			case 6: // filtered group
				initial_prompt = S_INITIAL_FILTERED_GROUP;
				break;
	      
			case 7: // include path
				// The validator's path separator char is turned into a string by + "" and
				// substituted into the include-path prompt.
				initial_prompt = ExtendedString.substituteOneVariable(S_INITIAL_INCLUDE_PATH, this.browse_validator.getPathSeparator() + "");
				break;
	       
			default:
				// we'll just not do anything...
				break;		     
		}

		return (initial_prompt + "  " + S_INITIAL_FORMAT_INSTRUCTION);
	}
	
	/**
	 * Detaches the button, modify and selection listeners and drops the message handler, so later
	 * changes send no message events.
	 */
	public void dispose()
	{
		this.associated_browse_button.removeListener(SWT.Selection, this);
		if (this.associated_text_field != null)
			this.associated_text_field.removeModifyListener(this);
		if (this.associated_combo_field != null)
		{
			this.associated_combo_field.removeModifyListener(this);
			this.associated_combo_field.removeListener(SWT.Selection, this);
		}
		
		// Only the message handler is cleared; cp_change_handler stays set, though with the
		// listeners removed, no widget event reaches this manager.
		this.message_handler = null;
	}
	
	public void refreshValidator(BrowseValidator validator)
	{
		// The new analyzer replaces the old one, which discards any path object given through
		// setStartingLocation; the current field text is re-parsed in its place.
		this.browse_validator = validator;
		this.text_field_manager = new StringSelectionAnalyzer(validator);
		// reload the selection from whichever field is hooked
		if (this.associated_text_field != null)
			this.text_field_manager.setSelection(this.associated_text_field.getText());
		else if (this.associated_combo_field != null)
			this.text_field_manager.setSelection(this.associated_combo_field.getText());
		
		this.forceValidation();
	}
	
	/**
	 * Clearing the cache first makes getCurrentError ask the analyzer instead of returning
	 * last_message.
	 */
	public void forceValidation()
	{
		this.last_is_current = false;
		this.setErrorStatus(getCurrentError());
	}
	
	/**
	 * Null when there is no valid selected path.
	 */
	public String getSaveableText()
	{
		String text = null;
		StorableConnectionPath selection = this.getSelectedConnectionPath();
		if (selection != null)
			text = selection.getStorageString();
		
		return text;
	}
	
	public ISupportedBaseItem getRemoteRepresentation()
	{
		ISupportedBaseItem file_or_folder = null;
		if (this.getSelectedConnectionPath() != null)
		{
			// A shouldBeDirectory() result of 1 passes false, and any other value passes true, for
			// the same flag that the seeding code fills from its folder checks. The selected path
			// is parsed twice, once for the test and once for the argument.
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(this.getSelectedConnectionPath(), 
			this.browse_validator.shouldBeDirectory() != 1, 
			true);

			file_or_folder = find_result.getResult();
		}
		return file_or_folder;
	}
	
	public void setDefaultBrowseLocation(ConnectionPath defaultLocation, boolean defaultIsFolder)
	{
		// Passing null clears the default, so the dialog goes back to seeding from the typed text;
		// defaultIsFolder keeps its old value but is not read.
		if (defaultLocation != null)
		{
			this.defaultStartingPoints = new ConnectionPath[]{defaultLocation};
			this.defaultIsFolder = defaultIsFolder;
		}
		else
		{
			this.defaultStartingPoints = null;
		}
	}
}
