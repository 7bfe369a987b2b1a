/*
 * Builds a preference group that shows a list of F1 help file display names, with buttons to add,
 * remove, move up, move down and (optionally) reload them, and routes all of these list and button
 * selection events through the single handleEvent listener. createContents must run before any
 * other method, because the rest of the class uses the widgets it creates. populateF1HelpList
 * fills the list from a string parsed by HelpFileLocation, each edit sets isModified, and
 * getAllHelpF1Files turns the current items back into HelpFileLocation objects. After every
 * change, processF1HelpListSelection recomputes which buttons are enabled from the selection index
 * and the item count.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.lpex.common.AddHelpLocationDialog;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class UserMacroF1HelpComposite implements Listener
{	
	private List           f1_help_file_entry    ;
	private Button         reload_f1_help_file   ;
	private Button         add_f1_help_file      ;
	private Button f1_move_up;
	private Button f1_move_down;
	private Button f1_remove;
	
	private final static String S_RELOAD_MACROS =
		    TPFLpexEditorResources.getMessage("ParserLevelPrefPage.reload_button_text");  //$NON-NLS-1$
	
	private final static String S_MOVE_COMMAND_UP =
    	TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_up_button_text");  //$NON-NLS-1$
	private final static String S_MOVE_COMMAND_DOWN =
    	TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_down_button_text");  //$NON-NLS-1$
	private final static String S_REMOVE_COMMAND =
    	TPFLpexEditorResources.getMessage("ParserLevelPrefPage.remove_command_text");  //$NON-NLS-1$
	
	private final static String S_TPF_USER_MACRO_F1_HELP_PROMPT  =
		    TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_prompt");  //$NON-NLS-1$
	private final static String S_TPF_USER_MACRO_F1_HELP_ERROR  =
		    TPFLpexEditorResources.getMessage("ParserLevelPrefPage.user_macro_f1_help_file_wrong");  //$NON-NLS-1$
	private final static String S_ADD_F1_HELP  =
		    TPFLpexEditorResources.getMessage("ParserLevelPrefPage.add_user_macro_f1_help_file");  //$NON-NLS-1$
	
	/**
	 * Only processReloadHelpFile sets this to true, and nothing in this class clears it; callers
	 * read it through isUserMacrosHelpChanged.
	 */
	boolean user_macros_help_changed = false;
	
	// Determines if this object should be enabled or not.
	private boolean enabled = true; 
	/**
	 * Set by the add, remove and move handlers even when the list does not change, for example
	 * when the add dialog is cancelled or up is pressed on the first item.
	 */
	private boolean isModified = false;

	/**
	 * Lays out a two-column group: the list fills the first column and a one-column stack of
	 * buttons sits in the second. When showReloadButton is false, reload_f1_help_file stays null,
	 * and handleEvent and processF1HelpListSelection both check for that. Returns the list
	 * control.
	 */
	public Control createContents(Composite parent, boolean showReloadButton)
	{
        // Create a container
        Group file_entry_area = CommonControls.createGroup(parent, S_TPF_USER_MACRO_F1_HELP_PROMPT, 2);
        GridData grid_data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        
        // Create list box for user macro F1 help file entry.
        
        f1_help_file_entry = CommonControls.createListBox(file_entry_area, 1, false);
        grid_data = new GridData();
        grid_data.horizontalAlignment = GridData.FILL;
        grid_data.verticalAlignment = GridData.FILL;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        f1_help_file_entry.setLayoutData(grid_data);
        // List selection events also reach handleEvent, so the button enablement follows the
        // selected row.
        f1_help_file_entry.addListener(SWT.Selection, this);
		
        Composite help_file_buttons = 
		CommonControls.createComposite(file_entry_area, 1);
		grid_data = new GridData();
		grid_data.horizontalAlignment=GridData.FILL;
		help_file_buttons.setLayoutData(grid_data);
		// Add button 
		add_f1_help_file = CommonControls.createButton(help_file_buttons, S_ADD_F1_HELP);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
		add_f1_help_file.setLayoutData(grid_data);
		add_f1_help_file.addListener(SWT.Selection, this);
		
		
		// Create a push button for reloading the values.
		if(showReloadButton)
		{
			reload_f1_help_file = CommonControls.createPushButton(help_file_buttons, S_RELOAD_MACROS);
			grid_data = new GridData(GridData.FILL_HORIZONTAL);
			reload_f1_help_file.setLayoutData(grid_data);
			reload_f1_help_file.addListener(SWT.Selection, this);
		}
		
		f1_remove = 
		CommonControls.createPushButton(help_file_buttons, S_REMOVE_COMMAND);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_remove.setLayoutData(grid_data);
		f1_remove.addListener(SWT.Selection, this);
		
		f1_move_up = 
	        CommonControls.createPushButton(help_file_buttons, S_MOVE_COMMAND_UP);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_move_up.setLayoutData(grid_data);
		f1_move_up.addListener(SWT.Selection, this);
		
		f1_move_down = 
		        CommonControls.createPushButton(help_file_buttons, S_MOVE_COMMAND_DOWN);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		f1_move_down.setLayoutData(grid_data);
		f1_move_down.addListener(SWT.Selection, this);
		
		// The list is still empty here, so this leaves the move, remove and reload buttons
		// disabled until populateF1HelpList or an add selects a row.
		updateButtonStatus();
	    
        return f1_help_file_entry;
    }
	
	/**
	 * Handle events in the composite.
	 */
	public void
	handleEvent(Event event)
	{
		// While disabled, any event only clears the list selection; button presses change nothing.
		// Button enablement is not recomputed here.
		if (!enabled)
		{
			f1_help_file_entry.deselectAll();
			return;
		}
		
		// The reload button is compared only after a null check, because it exists only when
		// createContents was asked for it.
		Widget source = event.widget;
		if(source.equals(f1_help_file_entry))
		{
			processF1HelpListSelection();
		} else if((reload_f1_help_file != null) && source.equals(reload_f1_help_file)){
			// Activate the reload process
			processReloadHelpFile();
		} else if(source.equals(add_f1_help_file)){
			// Add help file.
			processAddF1HelpFile();
		}
		else if(source.equals(f1_move_down))
		{
			// Move Command down.
			processMoveDownF1HelpFile();
		}
			
		else if(source.equals(f1_move_up))
		{
			// Move Command up.
			processMoveUpF1HelpFile();
		}	
		else if(source.equals(f1_remove))
		{
			 // Activate F1 help File remove
			processRemoveF1HelpFile();
		}
			
			
	}
	
	/**
	 * Update button status 
	 *
	 */
	private void updateButtonStatus()
	{
		 processF1HelpListSelection();	
	}
	
	/**
	 * Populate the F1 Help list.
	 * @param help_files
	 */
	public void
	populateF1HelpList(String help_files)
	{
		// Replaces all existing entries. If the parsed array is not empty, the first row is
		// selected so the buttons become usable; otherwise the move, remove and reload buttons end
		// up disabled.
		f1_help_file_entry.removeAll();
		
		HelpFileLocation[] all_f1_help_files = HelpFileLocation.getHelpFilesFromString(help_files);
		
		for(int i = 0; i < all_f1_help_files.length;i ++)
		   f1_help_file_entry.add(all_f1_help_files[i].getDisplayName());
		
		if(f1_help_file_entry.getItemCount() > 0)
			f1_help_file_entry.select(0);
		processF1HelpListSelection();
	}
	
	/**
	 * Reload help file.
	 *
	 */
	private void processReloadHelpFile()
	{
		// Reload only records the request; the owning page reads it through
		// isUserMacrosHelpChanged and acts on it.
		user_macros_help_changed = true;
		
	}
	
	/**
	 * Add help file to F1 list.
	 */
	private void processAddF1HelpFile()
	{
		// The dialog is parented to the shell of the add button, so it opens over the preference
		// page.
		AddHelpLocationDialog add_dialog = 
			new AddHelpLocationDialog(add_f1_help_file.getShell());
		int rc = add_dialog.open();
		// Only OK adds the chosen file. Only its display name is kept, and
		// getAllHelpF1Files rebuilds locations from that text.
		if(rc == Window.OK)
	    	f1_help_file_entry.add(add_dialog.getChosenFile().getDisplayName());
		
		// Update selection for buttons
		processF1HelpListSelection();
		
		isModified = true;
	}
	/**
	 * Remove F1 help file entry.
	 *
	 */
	private void processRemoveF1HelpFile()
	{
		// Keeps a row selected after removal. Example: three items with index 2 removed leaves a
		// count of 2, which is not greater than 2, so index 1 is selected. Removing the only item
		// makes select(-1), which SWT ignores, so nothing is selected and the buttons are
		// disabled.
		int selection_index = f1_help_file_entry.getSelectionIndex();
		if(selection_index >= 0)
		{
			f1_help_file_entry.remove(selection_index);
			// If a row remains at the same index, the row after the removed one moves up into it
			// and takes the selection.
			if(f1_help_file_entry.getItemCount() > selection_index)
				f1_help_file_entry.select(selection_index);
			else if(f1_help_file_entry.getItemCount() > (selection_index - 1))
				f1_help_file_entry.select(selection_index - 1);
		}
		isModified = true;
		processF1HelpListSelection();
	}
	/**
	 * Move F1 Help File Up.
	 *
	 */
	private void processMoveUpF1HelpFile()
	{
		
		int   selection_index = f1_help_file_entry.getSelectionIndex();
		
		// No selection (-1) or the first row (0) leaves the list unchanged.
		if(selection_index > 0)
		{
			String command_value = f1_help_file_entry.getItem(selection_index);
			if(command_value != null)
			{
				// Removing and re-inserting at the index above swaps the row with its neighbour.
				// Example: [a,b,c] with c selected at 2 becomes [a,b], then [a,c,b], and index 1
				// is selected.
				f1_help_file_entry.remove(selection_index);
				f1_help_file_entry.add(command_value, selection_index - 1);
				f1_help_file_entry.select(selection_index  - 1);
			}
		}
		isModified = true;
		processF1HelpListSelection();
	}
	/**
	 * Move F1 help file down.
	 *
	 */
	private void processMoveDownF1HelpFile()
	{
		int   command_index = f1_help_file_entry.getSelectionIndex();
		int   total_count   = f1_help_file_entry.getItemCount();
		
		// The last row (index total_count - 1) or no selection leaves the list unchanged. Example:
		// with 3 items, index 2 cannot move down.
		if(command_index >= 0 && command_index < total_count - 1)
		{
			String command_value = f1_help_file_entry.getItem(command_index);
			if(command_value != null)
			{
				f1_help_file_entry.remove(command_index);
				f1_help_file_entry.add(command_value, command_index + 1);
				f1_help_file_entry.select(command_index + 1);
			}
		}
		processF1HelpListSelection();
		
		isModified = true;
	}
	
	
	/**
	 * Check button enablement.
	 *
	 */
	private void processF1HelpListSelection()
	{
		
		// Enables the buttons from the selection. Example: 3 items with index 0 selected means up
		// is disabled and down, remove and reload are enabled. With a single item, both move
		// buttons are disabled and remove stays enabled.
		int selection_index = f1_help_file_entry.getSelectionIndex();
		int total_items     = f1_help_file_entry.getItemCount();
		
		if(selection_index < 0)
		{	
			// Disable move buttons
			f1_move_up.setEnabled(false);
			f1_move_down.setEnabled(false);
			// Disable remove button
            f1_remove.setEnabled(false);
            if(reload_f1_help_file != null)
				reload_f1_help_file.setEnabled(false);
				
		}
		else
		{
			// Always enable reload button and remove button 
			if(reload_f1_help_file != null)
				reload_f1_help_file.setEnabled(true);
			f1_remove.setEnabled(true);
			// Check to see if we are not the first element of the list
			if(selection_index != 0)
			{
				// Allow the UP button to be enabled
				f1_move_up.setEnabled(true);
			}
			else
				f1_move_up.setEnabled(false);
			
			// Check to see if we are not the last element of the list
			if(selection_index != (total_items - 1))
			{
				// Allow the DOWN button to be enabled
				f1_move_down.setEnabled(true);
			}
			else
				f1_move_down.setEnabled(false);
		}
	
	}
	
	public HelpFileLocation[] getAllHelpF1Files()
	{
		HelpFileLocation[] allHelpFiles = new HelpFileLocation[0];
		
		// Returns an empty array if createContents never ran or the list was disposed, such as
		// after the page closed.
		if ( (f1_help_file_entry == null) || f1_help_file_entry.isDisposed() )
			return allHelpFiles;
		
		allHelpFiles = new HelpFileLocation[f1_help_file_entry.getItemCount()];
		
		for(int i=0;i<f1_help_file_entry.getItemCount();i++)
		{
			// Each location is rebuilt from its display text only, so the result is whatever
			// HelpFileLocation's string constructor derives from that name.
			allHelpFiles[i] = new HelpFileLocation(f1_help_file_entry.getItem(i));
		}
		
		return allHelpFiles;
	}
	
	/**
	 * Were user macros help changed?
	 */
	public boolean 
	isUserMacrosHelpChanged() { return user_macros_help_changed;}
	
	
	/**
	 * Only stores the flag: the widgets stay enabled, and handleEvent checks the flag on each
	 * event.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isModified() {
		return isModified;
	}
}
