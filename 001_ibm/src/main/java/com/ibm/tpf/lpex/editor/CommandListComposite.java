/*
 * Builds a preference group where the user keeps an ordered list of editor commands. It has an
 * entry field with an Add button, a list, and Edit, Remove, Up and Down buttons. This object is
 * the one listener for every widget, and handleEvent sends each event to a process method, which
 * changes the list, refreshes the button states and sets isModified. Commands come in and go out
 * as one semicolon-separated string through fillCommandList and getCommandListString.
 * createContent must run before any other method, because until then every widget field is null.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.util.CommonControls;

import java.util.StringTokenizer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class CommandListComposite implements Listener
{
    private static final String S_COMMAND_SECTION = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.command_label"); //$NON-NLS-1$
    private static final String S_ADD_NEW_COMMAND = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.add_button_text"); //$NON-NLS-1$
    private static final String S_MOVE_COMMAND_UP = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_up_button_text"); //$NON-NLS-1$
    private static final String S_MOVE_COMMAND_DOWN = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_down_button_text"); //$NON-NLS-1$
    private static final String S_EDIT_COMMAND = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_text"); //$NON-NLS-1$
    private static final String S_REMOVE_COMMAND = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.remove_command_text"); //$NON-NLS-1$
    private static final String S_EDIT_COMMAND_TITLE = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_title_text"); //$NON-NLS-1$
    private static final String S_EDIT_COMMAND_PROMPT = TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_prompt"); //$NON-NLS-1$
    private static final String S_COMMAND_ENTRY_EXAMPLE = TPFLpexEditorResources.getMessage("CommandListComposite.exampleText"); //$NON-NLS-1$
    private static final String S_COMMAND_GROUP_NAME = TPFLpexEditorResources.getMessage("CommandListComposite.commandGroupName"); //$NON-NLS-1$
    private static final String S_COMMAND_GROUP_INSTRUCTIONS = TPFLpexEditorResources.getMessage("CommandListComposite.instructions"); //$NON-NLS-1$

    /**
     * Add, edit, remove and move set this to true even when they change nothing, such as a
     * cancelled edit or a move at the list's edge. Nothing in this class sets it back to false.
     */
    boolean isModified = false;
    private Shell shell;
    private Text new_command_entry;
    private Button add_new_command;
    private Button commands_move_up;
    private Button commands_move_down;
    private Button edit_command;
    private Button remove_command;
    private List command_list;
    /**
     * This starts as false, so until setEnabled(true) is called, handleEvent ignores every button
     * and Return in the entry field adds nothing.
     */
    private boolean enabled;

    /**
     * @param shell the parent shell
     */
    public CommandListComposite(Shell shell)
    {
        // Only the shell is kept here, to parent the edit dialog; the widgets are built later in
        // createContent.
        this.shell = shell;
    }

    /**
     * Creates the contents of the composite.
     * @param main the parent composite
     * @return the control for the composite
     */
    public Control createContent(Composite main)
    {
        //create the command group
        Group commandGroup = CommonControls.createGroup(main, S_COMMAND_GROUP_NAME);

        //create the instructions
        CommonControls.createLabel(commandGroup, S_COMMAND_GROUP_INSTRUCTIONS, true);

        // The grid has three columns: the entry field spans two and the Add button takes the
        // third.
        Composite command_comp = CommonControls.createComposite(commandGroup, 3);

        new_command_entry = CommonControls.createTextField(command_comp, 2);
        new_command_entry.addTraverseListener(new TraverseListener() {

            public void keyTraversed(TraverseEvent e)
            {
                switch(e.detail){
                    case SWT.TRAVERSE_RETURN:
                        // Setting doit to false stops SWT's normal Return traversal, so Return
                        // adds the typed command rather than moving on.
                        e.doit = false;
                        if(enabled)
                            processAddCommand();
                        break;
                }

            }
                    
        });
        // Each keystroke fires Modify, which re-runs processAddCommandEntryChanged so that Add is
        // enabled only while the field holds text.
        new_command_entry.addListener(SWT.Modify, this);
        add_new_command = CommonControls.createPushButton(command_comp, S_ADD_NEW_COMMAND, true, true);
        add_new_command.addListener(SWT.Selection, this);
        
        //create the example text
        CommonControls.createLabel(command_comp, S_COMMAND_ENTRY_EXAMPLE, true);
        CommonControls.forceSpace(command_comp, 1);

        //create the new list
        command_list = CommonControls.createListBox(command_comp, 2, true, true, false);
        // Selecting an item in the list re-runs processCommandListSelection to match Edit, Remove,
        // Up and Down to the new selection.
        command_list.addListener(SWT.Selection, this);

        Composite command_button_comp = CommonControls.createComposite(command_comp, 1, false, true, false);
        
        ((GridData)command_button_comp.getLayoutData()).horizontalAlignment = GridData.END;

        edit_command = CommonControls.createPushButton(command_button_comp, S_EDIT_COMMAND, true, true);
        edit_command.addListener(SWT.Selection, this);
    
        remove_command = CommonControls.createPushButton(command_button_comp, S_REMOVE_COMMAND, true, true);
        remove_command.addListener(SWT.Selection, this);
        
        commands_move_up = CommonControls.createPushButton(command_button_comp, S_MOVE_COMMAND_UP, true, true);
        commands_move_up.addListener(SWT.Selection, this);
        
        commands_move_down = CommonControls.createPushButton(command_button_comp, S_MOVE_COMMAND_DOWN, true, true);
        commands_move_down.addListener(SWT.Selection, this);
        
        // At this point the list and the field are both empty, so this call leaves all five
        // buttons disabled.
        updateButtonStatus();
        
        // The list control is returned, not the surrounding group.
        return command_list;
    }

    /**
     * StringTokenizer skips empty tokens, so "a;;b" gives two items, and each token is trimmed:
     * "cmd1; cmd2" gives "cmd1" and "cmd2". A null argument leaves the list empty. The first item
     * is selected, but the button states are not refreshed here.
     */
    public void fillCommandList(String all_commands)
    {
        command_list.removeAll();
        if(all_commands != null) {
            StringTokenizer commands = new StringTokenizer(all_commands, ";");
            while(commands.hasMoreTokens()){
                String next_command = commands.nextToken();
                command_list.add(next_command.trim());
            }    
            
        }
        if(command_list.getItemCount() > 0)
            command_list.select(0);
        
    }

    /**
     * Items are joined with ";" and are not trimmed or escaped. For example, ["a","b"] gives "a;b"
     * and an empty list gives "". A command that itself contains ";" comes back as two items when
     * the string is passed to fillCommandList again.
     */
    public String getCommandListString()
    {
        String all_commands = "";
        
        for(int i = 0; i < command_list.getItemCount(); i++) { 
            if(i!= 0)
                all_commands += ";";
            all_commands += command_list.getItem(i);
           
        }

        return all_commands;
        
        
    }

    /**
     * The text is added untrimmed at the end of the list, then selected, and the buttons are
     * refreshed. The field is cleared in every case, which fires Modify and disables Add.
     */
    private void processAddCommand()
    {
        String new_command = new_command_entry.getText();
        if(new_command != null && new_command.length() > 0){ 
            
            command_list.add(new_command);
            command_list.select(command_list.getItemCount()-1);
            processCommandListSelection();
        }
        new_command_entry.setText("");
        isModified = true;
    }

    public void handleEvent(Event event)
    {
        // While disabled, any event clears the list selection, so clicks on the list cannot select
        // anything. The button states are not refreshed here.
        if(!this.enabled) {
            command_list.deselectAll();
            return;
        }
        
        Widget source = event.widget;

        if(source.equals(add_new_command))
            processAddCommand();
        else if(source.equals(edit_command))
            processEditCommand();
        else if(source.equals(remove_command))
            processRemoveCommand();    
        else if(source.equals(commands_move_up))
            processMoveUpCommand();
        else if(source.equals(commands_move_down))
            processMoveDownCommand();
        else if(source.equals(command_list))
            processCommandListSelection();
        else if(source.equals(new_command_entry))
            processAddCommandEntryChanged();
        
    }

    /**
     * The selected text fills the dialog. The item is replaced only if the user presses OK and the
     * dialog returns non-empty text.
     */
    private void processEditCommand()
    {
        String selected = getSelectedCommand();
        // The index is read before the dialog opens, so the same item is replaced after it closes.
        int selection_index = command_list.getSelectionIndex();
        
        if(selected !=null) {
            EditorInputDialog command_changer = new EditorInputDialog(getShell(), S_EDIT_COMMAND_TITLE, S_EDIT_COMMAND_PROMPT, selected, null, "com.ibm.tpf.lpex.editor.mvseditcommand");
            int status = command_changer.open();
            
            if(status == Window.OK) {
                String new_text = command_changer.getValue();
                
                if(new_text != null && new_text.length() > 0 && selection_index >= 0) {
                    command_list.setItem(selection_index, new_text);
                    
                }
                
            }    
            
        }
        isModified = true;
    }

    /**
     * Only the first selected item is returned; null means nothing is selected.
     */
    private String getSelectedCommand()
    {
        String command = null;
        String[] selected_commands = command_list.getSelection();

        if(selected_commands != null && selected_commands.length > 0)
            command = selected_commands[0];
        
        return command;
    }
    
    /**
     * After removal, the same index stays selected if an item is still there, otherwise the one
     * before it. For example, removing index 2 of 3 items leaves 2 items and selects index 1.
     * Removing the only item calls select(-1), which SWT ignores as out of range, so nothing is
     * selected.
     */
    private void processRemoveCommand()
    {
        int selection_index = command_list.getSelectionIndex();
        
        if(selection_index >= 0){ 
            command_list.remove(selection_index);
            if(command_list.getItemCount() > selection_index)
                command_list.select(selection_index);
            else if(command_list.getItemCount() > selection_index - 1)
                command_list.select(selection_index - 1);                
        }
        processCommandListSelection();
        isModified = true;
    }

    /**
     * Index 0 is excluded because the top item cannot move up. Otherwise the item is removed and
     * put back one place higher: selected index 2 moves to 1 and stays selected.
     */
    private void processMoveUpCommand()
    {
        int command_index = command_list.getSelectionIndex();
        
        if(command_index > 0) {
            String command_value = getSelectedCommand();
            
            if(command_value != null) {
                command_list.remove(command_index);
                command_list.add(command_value, command_index -1);
                command_list.select(command_index - 1);
                
            }
            
        }    
        // This refresh disables Up once the moved item reaches index 0.
        processCommandListSelection();
        isModified = true;
    }

    private void processMoveDownCommand()
    {
        int command_index = command_list.getSelectionIndex();
        int total_count = command_list.getItemCount();
        
        // Only indexes 0 through count-2 can move down; with 3 items, index 2 is the last and
        // stays put.
        if(command_index >= 0 && command_index < total_count - 1) {
            String command_value = getSelectedCommand();
            
            if(command_value != null) {
                command_list.remove(command_index);
                command_list.add(command_value, command_index + 1);
                command_list.select(command_index + 1);
                
            }
            
        }    
        processCommandListSelection();
        isModified = true;
    }

    /**
     * The selection decides which buttons work. With 3 items and index 0 selected, Up is off and
     * Down is on; with index 2 selected, Down is off. With a single item both are off, and with no
     * selection all four are off.
     */
    private void processCommandListSelection()
    {
        int selection_index = command_list.getSelectionIndex();
        int total_items = command_list.getItemCount();
        
        if(selection_index < 0) {
            commands_move_up.setEnabled(false);
            commands_move_down.setEnabled(false);
            remove_command.setEnabled(false);
            edit_command.setEnabled(false);
        }
        else {
            edit_command.setEnabled(true);          
            remove_command.setEnabled(true);
            
            if(selection_index != 0)
                commands_move_up.setEnabled(true);
            else   
                commands_move_up.setEnabled(false);
            
            if(selection_index != total_items - 1)
                commands_move_down.setEnabled(true);
            else   
                commands_move_down.setEnabled(false);
         
        }
    }
    
    private void updateButtonStatus()
    {
        processCommandListSelection();
        processAddCommandEntryChanged();
    }

    private void processAddCommandEntryChanged()
    {
        // Whitespace-only text counts as non-empty here, so Add is enabled and processAddCommand
        // will add that blank text as a command.
        if(new_command_entry.getText() != null && !new_command_entry.getText().equals("")) 
            add_new_command.setEnabled(true);
        else   
            add_new_command.setEnabled(false);
        
    }

    private Shell getShell()
    {
        return this.shell;
    }

    /**
     * Only the flag is stored; the widgets' own enabled states are not changed.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isModified()
    {
        return this.isModified;
    }
}
