/*
 * Builds an SWT panel for editing an ordered list of command strings, and converts that list to
 * and from one semicolon-separated string. The caller constructs it with a Shell and calls
 * createContent once to build the widgets. It then calls fillCommandList to load the list and
 * getCommandListString to read it back; both depend on the widgets that createContent creates. One
 * handleEvent receives Selection events from all the buttons and the list, and Modify events from
 * the entry field, and dispatches them by source widget. After a list change,
 * processCommandListSelection sets which of edit, remove, move up and move down are enabled, based
 * on the selected index and the item count.
 */
package com.ibm.tpf.lpex.editor;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class CommandListComposite implements Listener {
	
	// Nationalized strings
	private final static String S_COMMAND_SECTION = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.command_label");
	private final static String S_ADD_NEW_COMMAND = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.add_button_text");
	private final static String S_MOVE_COMMAND_UP = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_up_button_text");
	private final static String S_MOVE_COMMAND_DOWN = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.move_down_button_text");
	private final static String S_EDIT_COMMAND = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_text");
	private final static String S_REMOVE_COMMAND = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.remove_command_text");
	/**
	 * Reads the same resource key as S_EDIT_COMMAND, so the dialog title matches the edit button
	 * text.
	 */
	private final static String S_EDIT_COMMAND_TITLE = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_text");
	private final static String S_EDIT_COMMAND_PROMPT = 
		TPFLpexEditorResources.getMessage("ParserLevelPrefPage.edit_command_prompt");
	private final static String S_COMMAND_ENTRY_EXAMPLE = 
		TPFLpexEditorResources.getMessage("CommandListComposite.exampleText");
	private final static String S_COMMAND_GROUP_NAME = 
		TPFLpexEditorResources.getMessage("CommandListComposite.commandGroupName");
	private final static String S_COMMAND_GROUP_INSTRUCTIONS = 
		TPFLpexEditorResources.getMessage("CommandListComposite.instructions");
	
	// Cached reference to the parent dialog
	private Shell shell;
	
    // UI components
	private Text new_command_entry;
	private Button add_new_command;
	private Button commands_move_up;
	private Button commands_move_down;	
	private Button edit_command;
	private Button remove_command;
	/**
	 * The list's index order is the order in which getCommandListString writes the commands.
	 */
	private List command_list;
	
	/**
	 * Stores the shell, which is used only as the parent of the edit InputDialog; no widgets exist
	 * until createContent runs.
	 */
	public CommandListComposite(Shell shell) {
		this.shell = shell;
	}

    /**
     * Returns the outer Group so the caller can place it. All fields except shell are assigned
     * here, so every other method needs this call first.
     */
    public Control createContent(Composite main) {
        Group commandGroup = new Group(main, SWT.NONE);
        commandGroup.setText(S_COMMAND_GROUP_NAME);
        GridLayout command_layout = new GridLayout();
        commandGroup.setLayout(command_layout);
        GridData grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        commandGroup.setLayoutData(grid_data);
        
        Label instructions = new Label(commandGroup, SWT.WRAP);
        instructions.setText(S_COMMAND_GROUP_INSTRUCTIONS);
                
        Composite command_comp = new Composite(commandGroup, SWT.NONE);
        command_layout = new GridLayout();
        // GridLayout fills cells row by row, left to right. The empty filler labels keep the entry
        // field paired with Add, and the list paired with the button column.
        command_layout.numColumns = 2;
        command_comp.setLayout(command_layout);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        command_comp.setLayoutData(grid_data);

        Label command_label = new Label(command_comp, SWT.NONE);
        command_label.setText(S_COMMAND_SECTION);
        
        // Empty cell to fill the second column
        Label dummy = new Label(command_comp, SWT.NONE);
        
        this.new_command_entry = new Text(command_comp, SWT.SINGLE |SWT.BORDER);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        this.new_command_entry.setLayoutData(grid_data);
        this.new_command_entry.addTraverseListener(
        	new TraverseListener() {
        		public void keyTraversed(TraverseEvent e) {
					switch (e.detail) {
						case SWT.TRAVERSE_RETURN:
							// Setting doit to false cancels the Return traversal, so Return does
							// not activate the enclosing dialog's default button; the typed
							// command is added instead.
							e.doit = false;
							processAddCommand();
							break;
					}
        		}        		
        	});
        
        // Modify events go to handleEvent, which enables Add only while the field holds text.
        this.new_command_entry.addListener(SWT.Modify, this);

        Composite add_but_comp = new Composite(command_comp, SWT.NONE);
        GridLayout add_but_layout = new GridLayout();        
        add_but_comp.setLayout(add_but_layout);        
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        add_but_comp.setLayoutData(grid_data);
        
        this.add_new_command = new Button(add_but_comp, SWT.PUSH);
        this.add_new_command.setText(S_ADD_NEW_COMMAND);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.add_new_command.setLayoutData(grid_data);
        this.add_new_command.addListener(SWT.Selection, this);
        
        Label command_example = new Label(command_comp, SWT.WRAP);
        command_example.setText(S_COMMAND_ENTRY_EXAMPLE);
        grid_data = new GridData();
        grid_data.grabExcessHorizontalSpace = true;
        command_example.setLayoutData(grid_data);
        
        // Empty cell to fill the second column
        Label temp2 = new Label(command_comp, SWT.NONE);
        
        Label blankRow = new Label(command_comp, SWT.NONE);
        // A single space gives the label a line of height, which leaves a visible gap above the
        // list.
        blankRow.setText(" ");
        grid_data = new GridData(); 
        grid_data.horizontalSpan = 2;
        blankRow.setLayoutData(grid_data);
        
        // SWT.SINGLE allows at most one selected item, so getSelectionIndex and getSelection()[0]
        // always refer to the same item.
        this.command_list = new List(command_comp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        this.command_list.setLayoutData(grid_data);
        this.command_list.addListener(SWT.Selection, this);
        
        Composite command_button_comp = new Composite(command_comp, SWT.NONE);
        GridLayout command_but_layout = new GridLayout();        
        command_button_comp.setLayout(command_but_layout);        
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        command_button_comp.setLayoutData(grid_data);        
        
        this.edit_command = new Button(command_button_comp, SWT.PUSH);
        this.edit_command.setText(S_EDIT_COMMAND);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.edit_command.setLayoutData(grid_data);
        this.edit_command.addListener(SWT.Selection, this);
        
        this.remove_command = new Button(command_button_comp, SWT.PUSH);
        this.remove_command.setText(S_REMOVE_COMMAND);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.remove_command.setLayoutData(grid_data);
        this.remove_command.addListener(SWT.Selection, this);
        
        this.commands_move_up = new Button(command_button_comp, SWT.PUSH);
        this.commands_move_up.setText(S_MOVE_COMMAND_UP);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.commands_move_up.setLayoutData(grid_data);
        this.commands_move_up.addListener(SWT.Selection, this);
        
        this.commands_move_down = new Button(command_button_comp, SWT.PUSH);
        this.commands_move_down.setText(S_MOVE_COMMAND_DOWN);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        this.commands_move_down.setLayoutData(grid_data);
        this.commands_move_down.addListener(SWT.Selection, this);
        
        return commandGroup;
    }
	
    /**
     * Fill command list from the supplied string of commands.
     *
     * @param all_commands string containing all commands separated by semicolons
     */
    public void fillCommandList(String all_commands) {
        // Clears the list first, so repeated calls replace the contents rather than append to
        // them.
        command_list.removeAll();
        if (all_commands != null) {
        	// StringTokenizer drops empty tokens and trim removes surrounding spaces, so " ls ;;
        	// pwd" gives the items "ls" and "pwd". A token made only of spaces, as in "a; ;b",
        	// becomes an empty item.
        	StringTokenizer commands = new StringTokenizer(all_commands, ";");	
        	while(commands.hasMoreTokens()) {
        		String next_command = commands.nextToken();
        		command_list.add(next_command.trim());
        	}
        }
       
        // Select first command in list 
        if (command_list.getItemCount() > 0) {
        	command_list.select(0);
        }
    }
    
    /**
     * Creates an encoded string from all values in the command list.
     * All values will be separated by a semicolon.
     * 
     * @return encoded string containing all commands separated by semicolons
     */
    public String getCommandListString() {
    	// Joins the items with ";" and adds no trailing separator: "ls" and "pwd" give "ls;pwd",
    	// and an empty list gives "".
    	String all_commands = "";
    	for (int i = 0; i < command_list.getItemCount(); i++) {
    		if (i != 0) {
    			all_commands = all_commands + ";"; 
    		}
    		all_commands = all_commands + command_list.getItem(i);
    	}
    	return all_commands;
    }

    /**
     * Appends the text exactly as typed, without trimming, which differs from fillCommandList.
     * Empty text is ignored, but the field is cleared in either case.
     */
    private void processAddCommand() {
        String new_command = this.new_command_entry.getText();
        if (new_command != null && new_command.length() > 0) {
        	command_list.add(new_command);
        	// Selects the new last item so the user sees it. select does not send a Selection
        	// event, so the button refresh on the next line is called directly.
        	command_list.select(command_list.getItemCount() - 1);
        	processCommandListSelection();
        }
        // Clearing the field sends a Modify event, and that event disables the Add button again.
        this.new_command_entry.setText("");        
    }
    
    
    /**
     * Handle user triggered events.
     * 
     * @param event user triggered event
     */
    public void handleEvent(Event event) {
        // Compares the source against each widget registered in createContent. Events from any
        // other source are ignored.
        Widget source = event.widget;
        if (source.equals(this.add_new_command)) {
        	processAddCommand();
        }
        else if (source.equals(this.edit_command)) {
        	processEditCommand();
        }
        else if (source.equals(this.remove_command)) {
        	processRemoveCommand();
        }
        else if (source.equals(this.commands_move_up)) {
        	processMoveUpCommand();
        }
        else if (source.equals(this.commands_move_down)) {
        	processMoveDownCommand();
        }
        else if (source.equals(this.command_list)) {
       		processCommandListSelection();
        }
        else if (source.equals(this.new_command_entry)) {
        	processAddCommandEntryChanged();
        }        	
    }
    
	/**
	 * Opens a modal InputDialog filled with the selected command. The null validator means any
	 * text is accepted.
	 */
	private void processEditCommand() {
		String selected = getSelectedCommand();
		// The index is read before the dialog opens; the list cannot change while the modal dialog
		// is open.
		int selection_index = command_list.getSelectionIndex();
		if (selected != null) {
			InputDialog command_changer = new InputDialog(
				getShell(),
				S_EDIT_COMMAND_TITLE,
	        	S_EDIT_COMMAND_PROMPT,
	        	selected, 
	        	null);
			// open blocks until the dialog closes. Only Window.OK with non-empty text replaces the
			// item, at the same index; cancelling or clearing the text leaves the list unchanged.
			int status = command_changer.open();
	    	if (status == Window.OK) {
	    		String new_text = command_changer.getValue();
	    		if(new_text != null && new_text.length() > 0) {
	    			if (selection_index >= 0) {
	    				command_list.setItem(selection_index, new_text);
	    			}
	    		}
    		}
		}    	
	}
	
	/**
	 * Returns the single selected item, or null when nothing is selected.
	 */
	private String getSelectedCommand() {
		String command = null;
		String selected_commands[] = command_list.getSelection();
		if (selected_commands != null && selected_commands.length > 0) {
			command = selected_commands[0];
		}
		return command;
	}
	
	private void processRemoveCommand() {
		int selection_index = command_list.getSelectionIndex();
		if (selection_index >= 0) {
			command_list.remove(selection_index);
			// Keeps a selection near the removed item. With a, b, c: removing index 1 leaves two
			// items, 2 > 1, so index 1 ("c") is selected. Removing index 2 leaves two items, 2 is
			// not > 2, so index 1 ("b") is selected.
			if (command_list.getItemCount() > selection_index) {
            	command_list.select(selection_index);
            } else if (command_list.getItemCount() > selection_index - 1) {
            	command_list.select(selection_index - 1);            	
            }
			// select() does not fire Selection, so the button states are refreshed here.
			processCommandListSelection();
		}    	
	}
	
	private void processMoveUpCommand() {
    	int command_index = command_list.getSelectionIndex();        		
		// Index 0 (already at the top) and -1 (no selection) leave the list unchanged.
		if (command_index > 0) {
			String command_value = getSelectedCommand();
			if (command_value != null) {
        		// Moves the item by removing and reinserting it. With a, b, c and index 2
        		// selected, removing gives a, b, inserting "c" at 1 gives a, c, b, and index 1 is
        		// selected.
        		command_list.remove(command_index);
        		command_list.add(command_value, command_index - 1);
        		command_list.select(command_index - 1);         			
			}			
		}
		// Need to gray out move up button when top of list is reached
		processCommandListSelection();		
	}
	
	private void processMoveDownCommand() {
    	int command_index = command_list.getSelectionIndex();
    	int total_count = command_list.getItemCount();
		// The last index and -1 are excluded. With a, b, c and index 0 selected, removing gives b,
		// c, inserting "a" at 1 gives b, a, c, and index 1 is selected.
		if (command_index >= 0 && command_index < total_count - 1) {
			String command_value = getSelectedCommand();
			if (command_value != null) {
        		command_list.remove(command_index);
        		command_list.add(command_value, command_index + 1);
        		command_list.select(command_index + 1);         			
			}			
		}
		// Need to gray out move down button when bottom of list is reached
		processCommandListSelection();		
	}

    /**
     * With no selection, all four list buttons are disabled. Otherwise edit and remove are
     * enabled, move up is disabled only at index 0, and move down is disabled only at the last
     * index. With a single item, both move buttons are off.
     */
    private void processCommandListSelection() {
    	int selection_index = command_list.getSelectionIndex();
    	int total_items = command_list.getItemCount();
    	if (selection_index < 0) {
    		this.commands_move_up.setEnabled(false);
    		this.commands_move_down.setEnabled(false);
    		this.remove_command.setEnabled(false);
    		this.edit_command.setEnabled(false);
    	} else {
    		this.edit_command.setEnabled(true);
    		this.remove_command.setEnabled(true);
    		if (selection_index != 0) {
    			this.commands_move_up.setEnabled(true);    			
    		} else {
    			this.commands_move_up.setEnabled(false);    			    			
    		}
    		if (selection_index != total_items - 1) {
    			this.commands_move_down.setEnabled(true);    			    			
    		} else {
    			this.commands_move_down.setEnabled(false);    			    			
    		} 
    	}
    }
    
    /**
     * Refreshes the list-driven buttons and the Add button together.
     */
    private void updateButtonStatus() {
    	this.processCommandListSelection();
    	this.processAddCommandEntryChanged();     	    	
    }
    
    private void processAddCommandEntryChanged() {
    	// Add is enabled for any non-empty text, including text made only of spaces.
    	if (this.new_command_entry.getText() == null ||
    		this.new_command_entry.getText().equals("")) {
    			this.add_new_command.setEnabled(false);
    	} else {
			this.add_new_command.setEnabled(true);    
		}
	}
    
    /**
     * Returns the shell passed to the constructor, which serves as the edit dialog's parent.
     */
    private Shell getShell() {
    	return this.shell;
    }
}
