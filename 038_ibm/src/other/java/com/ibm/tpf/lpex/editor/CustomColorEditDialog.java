package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.ColorDefinition;
import com.ibm.lpex.hlasm.GroupDefinition;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.tpf.lpex.common.ValidFileDialog;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TabOrderSetter;

import java.util.Vector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Class to handle both creating and updating a custom color profile.
 *
 */

public class CustomColorEditDialog extends TitleAreaDialog implements Listener {

	private static final String			S_PLACE_HOLDER						= "&#"; //$NON-NLS-1$
	
	private static final String	 S_GROUP_NAME_PROMPT				= TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_name_prompt");  //$NON-NLS-1$ 
	private static final String	 S_GROUP_LIST_TITLE					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_list_title");  //$NON-NLS-1$ 
	private static final String	 S_INSTRUCTION_LIST_TITLE			= TPFLpexEditorResources.getMessage("CustomColorEditDialog.instruction_list_title"); //$NON-NLS-1$ 
	private static final String	 S_COLOR_LIST_TITLE					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.color_list_title"); //$NON-NLS-1$ 
	private static final String	 S_COLOR_EDIT_BUTTON				= TPFLpexEditorResources.getMessage("CustomColorEditDialog.edit_color_button"); //$NON-NLS-1$ 
	private static final String	 S_GROUP_NAME_COLUMN				= TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_name_column_heading");  //$NON-NLS-1$ 
	private static final String	 S_GROUP_COLOR_COLUMN				= TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_color_column_heading");  //$NON-NLS-1$ 
	private static final String	 S_NEW_GROUP_BUTTON					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.new_group_button");  //$NON-NLS-1$ 
	private static final String	 S_DELETE_GROUP_BUTTON				= TPFLpexEditorResources.getMessage("CustomColorEditDialog.delete_group_button"); //$NON-NLS-1$ 
	private static final String	 S_ADD_INSTRUCTION_BUTTON			= TPFLpexEditorResources.getMessage("CustomColorEditDialog.add_instruction_button"); //$NON-NLS-1$ 
	private static final String	 S_REMOVE_INSTRUCTION_BUTTON		= TPFLpexEditorResources.getMessage("CustomColorEditDialog.remove_instruction_button"); //$NON-NLS-1$ 
	private static final String	 S_FOREGROUND_SAMPLE_TITLE			= TPFLpexEditorResources.getMessage("CustomColorEditDialog.forground_sample_title"); //$NON-NLS-1$ 
	private static final String	 S_BACKGROUND_SAMPLE_TITLE			= TPFLpexEditorResources.getMessage("CustomColorEditDialog.background_sample_title"); //$NON-NLS-1$ 
	private static final String	 S_DIALOG_TITLE						= TPFLpexEditorResources.getMessage("CustomColorEditDialog.dialog_title"); //$NON-NLS-1$ 
	private static final String	 S_FILE_INFORMATION					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.save_information"); //$NON-NLS-1$ 
	private static final String	 S_PAGE_TITLE						= TPFLpexEditorResources.getMessage("CustomColorEditDialog.page_title");  //$NON-NLS-1$
	private static final String	 S_PAGE_INSTRUCTION					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.general_instructions");  //$NON-NLS-1$
	private static final String	 S_DEFAULT_NEW_GROUP_NAME			= TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_group_name"); //$NON-NLS-1$
	private static final String	 S_BLACK_ON_WHITE					= TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_black_on_white_name"); //$NON-NLS-1$
	private static final String	 S_EXAMPLE_TEXT						= TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_sample_text"); //$NON-NLS-1$
	
	GridData grid_data; // temporary grid data variable, reused for the layout of each control
	
	//
	// Group Information instance variables
	//
	Table				group_list;
	/**
	 * Must equal the number of TableColumns created for group_list; the resize listener calls
	 * getColumn for each index up to this count.
	 */
	final int GROUP_TABLE_COLUMNS = 2;
	Button				new_group_button;
	Button				delete_group_button;
	TableColumn			group_name;
	TableColumn			group_color;
	Text				group_name_entry;
	
	//
	// Instruction Information instance variables
	//
	Table			instruction_list; 
	/**
	 * Must equal the number of TableColumns created for instruction_list.
	 */
	final int INSTRUCTION_TABLE_COLUMNS = 1;
	TableColumn		instruction_name;
	Button			add_instruction;
	Button 			remove_instruction;
	Combo			color_chooser;
	Button			edit_color_button;
	Table			foreground_sample;
	Table			background_sample;
	
	Text			new_instruction_entry;
	//
	// Composites
	//
	Composite		main_comp;
	Composite 		group_table_comp;
	Composite		instruction_table_comp;
	Composite		group_comp;
	Composite		group_buttons_comp;
	Composite		group_name_comp;
	Composite		instruction_comp;
	Composite		instruction_buttons_comp;
	Composite		color_comp;
	Composite		color_samples;
	
	//
	//  Tab Order Handling
	//
	TabOrderSetter tab_orderer; 
	
	//
	// Variables we get passed to us upon creation
	//
	InstrColorAssoc custom_color_profile;
	
	//
	// Variables used to keep track of the custom color profile itself.
	//
	Vector all_colors;
	Vector all_groups;
	
	//
	// Variables to keep track of other variables we need
	//
	boolean colors_changed = false;
	/**
	 * May be null; validateFileLocation then asks the user for a file.
	 */
	String custom_color_file;
	/**
	 * False until processOK runs, so closing by any other route reports failure.
	 */
	boolean exit_success;
	/**
	 * Null until a group row is selected.
	 */
	GroupDefinition selected_group = null;
	
	// whether the table resize listeners have been registered
	boolean table_listeners_added = false;
	
	// colors currently shown by the sample tables
	Color sample_foreground = null;
	Color sample_background = null;
	
	/**
	 * Set up the base dialog using the color profile and color file we are passed.
	 * 
	 * @param parent the parent shell of this dialog
	 * @param custom_color_profile the custom color profile we should edit
	 * @param color_file_name the name of the file we should write the color profile to when it changes
	 */
	protected CustomColorEditDialog(Shell parent, InstrColorAssoc custom_color_profile, String color_file_name) {
		super(parent);
		
		this.custom_color_profile = custom_color_profile;
		custom_color_file = color_file_name;
	}
	
	
	/**
	 * Create the content area for this dialog
	 * 
	 * @param parent the parent of this composite
	 * @return the control created by this routine
	 */
	protected Control createDialogArea(Composite parent) {
		
		// Initialize all elements on this page
		
		// set dialog title constants
		if(getShell() != null) {
			// getShell is checked first because the shell may not exist yet.
			getShell().setText(S_DIALOG_TITLE);
		}
		setTitle(S_PAGE_TITLE);
		
		main_comp = CommonControls.createComposite(parent, 1);
		
		group_comp = CommonControls.createComposite(main_comp, 1);
		
		// Group Information
		CommonControls.createLabel(group_comp, S_GROUP_LIST_TITLE);
		group_table_comp = CommonControls.createComposite(group_comp, 2);
		
		// SINGLE selection: the code only ever reads the first selected group row.
		group_list = new Table(group_table_comp, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		grid_data.heightHint = 150;
		group_list.setLayoutData(grid_data);
		
		group_name  = new TableColumn(group_list, SWT.CENTER);
		group_name.setText(S_GROUP_NAME_COLUMN);
		group_color = new TableColumn(group_list, SWT.CENTER);
		group_color.setText(S_GROUP_COLOR_COLUMN);
		group_list.setLinesVisible(true);
		group_list.setHeaderVisible(true);
		
		group_list.addListener(SWT.Selection, this);
		
		group_buttons_comp = CommonControls.createComposite(group_table_comp, 1);
		grid_data = new GridData();
		grid_data.horizontalAlignment = GridData.BEGINNING;
		grid_data.verticalAlignment   = GridData.BEGINNING;
		group_buttons_comp.setLayoutData(grid_data);
		
		new_group_button = CommonControls.createPushButton(group_buttons_comp, S_NEW_GROUP_BUTTON);
		delete_group_button = CommonControls.createPushButton(group_buttons_comp, S_DELETE_GROUP_BUTTON);
		
		new_group_button.addListener(SWT.Selection, this);
		delete_group_button.addListener(SWT.Selection, this);
		
		group_name_comp = CommonControls.createComposite(group_comp, 2);
		
		(new Label(group_name_comp, SWT.NULL)).setText(S_GROUP_NAME_PROMPT);
		group_name_entry = CommonControls.createTextField(group_name_comp, 1);
		
		group_name_entry.addListener(SWT.Modify, this);
		group_name_entry.addTraverseListener(new TraverseListener() {
			
			public void keyTraversed(TraverseEvent e) {
				switch (e.detail) {
					case SWT.TRAVERSE_RETURN :
						// Swallow Return so it does not press the dialog's default button and
						// close the dialog while a name is being typed.
						e.doit = false;
						break;
				}
			}
			
		});
		
		// Instruction Table Information
		instruction_comp = CommonControls.createComposite(main_comp, 1);
		
		CommonControls.createLabel(instruction_comp, S_INSTRUCTION_LIST_TITLE);
		instruction_table_comp    = CommonControls.createComposite(instruction_comp, 2);
		instruction_list = new Table(instruction_table_comp, SWT.HIDE_SELECTION | SWT.BORDER);
		
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		grid_data.grabExcessVerticalSpace = true;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.heightHint = 120;
		instruction_list.setLayoutData(grid_data);
		
		instruction_name = new TableColumn(instruction_list, SWT.CENTER);
		instruction_list.addListener(SWT.Selection, this);
		
		instruction_buttons_comp = CommonControls.createComposite(instruction_table_comp, 2);
		add_instruction = CommonControls.createPushButton(instruction_buttons_comp, S_ADD_INSTRUCTION_BUTTON);
		add_instruction.addListener(SWT.Selection, this);
		new_instruction_entry = CommonControls.createTextField(instruction_buttons_comp, 1);
		new_instruction_entry.addTraverseListener(new TraverseListener() {
			
			public void keyTraversed(TraverseEvent e) {
				switch(e.detail) {
					case SWT.TRAVERSE_RETURN :
						// Return adds the typed instruction instead of pressing the dialog's
						// default button.
						e.doit = false;
						processAddIntruction();
						break; // SWT.TRAVERSE_RETURN
				}
			}
			
		});
		new_instruction_entry.addListener(SWT.Modify, this);
		remove_instruction = CommonControls.createPushButton(instruction_buttons_comp, S_REMOVE_INSTRUCTION_BUTTON);
		remove_instruction.addListener(SWT.Selection, this);
		
		// Color Information
		color_comp = CommonControls.createComposite(main_comp, 3);
		(new Label(color_comp, SWT.NULL)).setText(S_COLOR_LIST_TITLE);
		color_chooser = CommonControls.createCombo(color_comp, true);
		color_chooser.addListener(SWT.Selection, this);
		edit_color_button = CommonControls.createPushButton(color_comp, S_COLOR_EDIT_BUTTON);
		edit_color_button.addListener(SWT.Selection, this);
		
		// Color Samples
		color_samples = CommonControls.createComposite(main_comp, 2);
		(new Label(color_samples, SWT.NULL)).setText(S_FOREGROUND_SAMPLE_TITLE);
		(new Label(color_samples, SWT.NULL)).setText(S_BACKGROUND_SAMPLE_TITLE);
		foreground_sample = new Table(color_samples, SWT.HIDE_SELECTION);
        
		TableItem place_holder = new TableItem(foreground_sample, SWT.NONE);
		// Each sample table gets one row of blank text; the sample color shows through the table
		// background set in processColorSelection.
		place_holder.setText("        "); //$NON-NLS-1$
        
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		foreground_sample.setLayoutData(grid_data);
		
		background_sample = new Table(color_samples, SWT.HIDE_SELECTION);
        
		TableItem place_holder2 = new TableItem(background_sample, SWT.NONE);
		place_holder2.setText("        "); //$NON-NLS-1$
        
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		background_sample.setLayoutData(grid_data);
		background_sample.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				disposeSampleColors();
			}
		});
		
		//
		// Populate table with data
		fillTableData();
		
		//
		// Set states of buttons
		updateButtonStatus();
		
		//
		//  Set tab order flow as appropriate
		//
		setControlTabOrder(main_comp);
		setControlTabOrder(group_comp);
		setControlTabOrder(group_table_comp);
		setControlTabOrder(group_buttons_comp);
		setControlTabOrder(group_name_comp);
		setControlTabOrder(instruction_comp);
		setControlTabOrder(instruction_table_comp);
		setControlTabOrder(instruction_buttons_comp);
		setControlTabOrder(color_comp);
		setControlTabOrder(color_samples);
		
		//
		// Add a brief message to the dialog
		setMessage(S_PAGE_INSTRUCTION, IMessageProvider.NONE);
		
		// Set help
		WorkbenchHelp.setHelp(main_comp, TPFLpexEditorResources.getHelpResourceString("editcolor")); //$NON-NLS-1$
		
		return main_comp;
	}
	
	
	/**
	 *  Fill information from our color profiles into the lists.
	 */
	private void fillTableData() {
		
		group_list.removeAll();
		color_chooser.removeAll();
		instruction_list.removeAll();
		
		if(custom_color_profile != null) {
			all_groups  = custom_color_profile.getAllGroups();
			// fill in group list
			
			for(int i=0; i < all_groups.size(); i++) {
				GroupDefinition gd = (GroupDefinition) all_groups.elementAt(i);
				TableItem temp = new TableItem(group_list, SWT.NONE);
				temp.setText(0, gd.getGroupName());
				temp.setText(1, gd.getColorCode().getName());
			}
			
			// fill in color chooser list
			
			all_colors  = custom_color_profile.getAllColors();
			for(int i=0; i < all_colors.size(); i++) {
				ColorDefinition cd = (ColorDefinition) all_colors.elementAt(i);
				String name = cd.getName();
				if(name != null) {
					color_chooser.add(cd.getName());
				}
			}
			
		}
		
		if (!table_listeners_added) {
			adjustTableSizes();
			table_listeners_added = true;
		}
		
		//
		// Select first item in table, and select instructions for this group
		//
		if(group_list.getItemCount() > 0) {
			// A programmatic select sends no Selection event, so the group's details are filled in
			// by calling processGroupSelection directly.
			group_list.select(0);
			processGroupSelection();
		}
		
		return;
	}
	
	
	/**
	 * Make tables resize their columns properly when their composites are resized.
	 */
	private void adjustTableSizes() {
		
		group_table_comp.addListener(SWT.Resize,  new Listener() {
			public void handleEvent(Event e) {
				
				group_list.setRedraw(false);
				// The table fills the composite's client area and the columns share its width
				// evenly; a width of 301 with two columns gives 150 each, with the remaining pixel
				// unused.
				group_list.setBounds(group_table_comp.getClientArea());
				Rectangle rect = group_list.getClientArea();
				for (int i = 0; i < GROUP_TABLE_COLUMNS; i++) {
					TableColumn column = group_list.getColumn(i);
					column.setWidth(rect.width / GROUP_TABLE_COLUMNS);
				}
				
				group_list.setRedraw(true);
				
				// did the columns autoexpand?
				Rectangle rect2 = group_list.getClientArea();
				// Setting the widths can change the client area, so the widths are worked out
				// again from the new area when it differs.
				if (!rect.equals(rect2)) {
					group_list.setRedraw(false);
					rect.width = rect2.width;
					for (int i = 0; i < GROUP_TABLE_COLUMNS; i++) {
						TableColumn column = group_list.getColumn(i);
						column.setWidth(rect.width / GROUP_TABLE_COLUMNS);
					}
					group_list.setRedraw(true);
					group_list.update();
				}
			}
		});
		
		instruction_table_comp.addListener(SWT.Resize,  new Listener() {
			public void handleEvent(Event e) {
				
				instruction_list.setRedraw(false);
				instruction_list.setBounds(instruction_table_comp.getClientArea());
				Rectangle rect = instruction_list.getClientArea();
				for (int i = 0; i < INSTRUCTION_TABLE_COLUMNS; i++) {
					TableColumn column = instruction_list.getColumn(i);
					column.setWidth(rect.width / INSTRUCTION_TABLE_COLUMNS);
				}
				
				instruction_list.setRedraw(true);
				
				// did the columns autoexpand?
				Rectangle rect2 = instruction_list.getClientArea();
				if (!rect.equals(rect2)) {
					instruction_list.setRedraw(false);
					rect.width = rect2.width;
					for (int i = 0; i < INSTRUCTION_TABLE_COLUMNS; i++) {
						TableColumn column = instruction_list.getColumn(i);
						column.setWidth(rect.width / INSTRUCTION_TABLE_COLUMNS);
					}
					instruction_list.setRedraw(true);
					instruction_list.update();
				}
			}
		});
		return;
	}
    
    
	/**
	 * Use a table editor and an SWT canvas to color the table cell on screen.
	 * 
	 * @param cd the color definition for this row.
	 * @param item the item to be colored
	 */
	private void colorTableCell(ColorDefinition cd, TableItem item) {
        
		final Color foreground = new Color(this.getShell().getDisplay(),
				cd.getForegroundRed(), cd.getForegroundGreen(), cd.getForegroundBlue());
        
		final Color background = new Color(this.getShell().getDisplay(),
				cd.getBackgroundRed(), cd.getBackgroundGreen(), cd.getBackgroundBlue());
        
		// Use the Table Editor to place a canvas over the color column of the
		// given row.  The canvas draws the color sample; nothing is placed in
		// the cell itself.
		final TableEditor editor = new TableEditor(group_list);
		editor.grabHorizontal = true;
		editor.grabVertical = true;
      
		// Canvas is really just a good ol drawing area
		final Canvas canvas = new Canvas(group_list, SWT.NONE);
        
		// Store the percentage of the cell width covered by the gradient
		canvas.setData(S_EXAMPLE_TEXT, new Integer(35));
        
		// handle paint events for the canvas itself.  The colors come from
		// the color definition.
		canvas.addPaintListener( new PaintListener() {
			public void paintControl(PaintEvent e) {
              
				Rectangle area = canvas.getClientArea();
                
				Integer data;
                
				data = (Integer) canvas.getData(S_EXAMPLE_TEXT);
				if(data == null) {
					return;
				}
              
				// clear the area with the table background, then draw the gradient
				e.gc.setBackground(group_list.getBackground());
              
				e.gc.fillRectangle(area.x, area.y, area.width, area.height);
              
				e.gc.setBackground(foreground);
				e.gc.setForeground(background);
				e.gc.fillGradientRectangle(area.x, area.y, (int)((data.doubleValue() * area.width) / 100), area.height, false);
              
			}
		});
        
		editor.setEditor(canvas, item, 1);
		
		return;
	}
    
	
	/**
	 *  Handle events posted by the controls of this dialog.
	 * 
	 * @param e the event that needs handled.
	 */
	public void handleEvent(Event e) {
		// Branches are chosen by the widget that sent the event; every control registered with
		// this listener needs a branch here, or its events are silently ignored.
		Widget source = e.widget;
        
		// handle group selection - fill in color and instructions
		if(source.equals(group_list)) {	
			
			processGroupSelection();
            
		} else if (source.equals(color_chooser)) {
          
			processColorSelection();
			// The user picked a color for the selected group.
			colors_changed = true;
		} else if (source.equals(group_name_entry)) {
          
			processGroupNameChange();
		} else if (source.equals(add_instruction)) {
          
			processAddIntruction();
		} else if (source.equals(remove_instruction)) {
          
			processRemoveInstruction();
		} else if (source.equals(new_group_button)) {
          
			processNewGroup();
		} else if (source.equals(delete_group_button)) {
          
			processDeleteGroup();
		} else if (source.equals(new_instruction_entry)) {
          
			processAddInstructionChanged();
		} else if (source.equals(edit_color_button)) {
          
			processEditColors();
		} else if (source.equals(instruction_list)) {
          
			processInstructionSelection();
		}
		
		return;
	}
	
	
	
	
	/**
	 * Just close the dialog as if the OK button was pressed.
	 */
	protected void okPressed() {
		processOK();	
	}
	
	
	/**
	 * Just close the dialog as if the cancel button was pressed.
	 */
	protected void cancelPressed() {
		processCancel();
	}
	
	
	/**
	 * Populate the GroupDefinition and color fields on the screen based on a group.  This
	 * method needs to be called anytime the selected group or color changes.
	 */
	private void processGroupSelection() {
		int element_index = group_list.getSelectionIndex();
		
		// handle group selection - fill in color and instructions
		if((element_index >= 0) && (element_index < all_groups.size())){
			
			selected_group = (GroupDefinition)all_groups.elementAt(element_index);
			
			group_name_entry.setText(selected_group.getGroupName());
        	
			// Populate the instruction table with instructions for this group
			instruction_list.removeAll();
			Vector selected_group_instructions = selected_group.getInstructions();
			for(int i=0; i < selected_group_instructions.size(); i++) {              	
				new TableItem(instruction_list, SWT.NONE).setText((String)selected_group_instructions.elementAt(i));
			}
			
			// Update color combo box to the color associated with this group
			String color_code = selected_group.getColorCode().getName();
			// Combo positions are used as indexes into all_colors, which holds only while the
			// combo lists every color in vector order; fillTableData leaves out colors whose name
			// is null.
			int index = color_chooser.indexOf(color_code);
			if(index >= 0) {
				color_chooser.select(index);
			} else { 
				color_chooser.deselectAll();
			}
			
			// Called so that the samples and the group's color follow the newly shown group, or go
			// white when its color is not in the combo.
			processColorSelection();
		}
		
		updateButtonStatus();
	}


	/**
	 * Handle a selection of a color by the user by updating the sample colors and group color.
	 */
	private void processColorSelection() {
		int color_index = color_chooser.getSelectionIndex();
		
		if((color_index >= 0) && (color_index < all_colors.size())) {
          
			// The foreground sample shows the color's foreground values and the background sample
			// its background values, each as a table background.
			ColorDefinition selected_color = (ColorDefinition)all_colors.elementAt(color_index);
            
			Color foreground = new Color(this.getShell().getDisplay(),
					selected_color.getForegroundRed(),
					selected_color.getForegroundGreen(),
					selected_color.getForegroundBlue());
			Color background = new Color(this.getShell().getDisplay(),
					selected_color.getBackgroundRed(),
					selected_color.getBackgroundGreen(),
					selected_color.getBackgroundBlue());
			setSampleColors(foreground, background);
            
			// show the chosen color name in the selected group's color column
            
			TableItem[] selected_items = group_list.getSelection();
			if(selected_items.length > 0) {
				// Column 1 of the selected group row shows the name of the chosen color.
				selected_items[0].setText(1, color_chooser.getText());
			}
          
			if(selected_group != null) {
               
				selected_group.setGroupColor(selected_color);
			}
		} else {
          
			// no color selected.  So make sure our user can see that
			setSampleColors(new Color(this.getShell().getDisplay(), 255, 255, 255),
					new Color(this.getShell().getDisplay(), 255, 255, 255));
		}
	}
	
	private void setSampleColors(Color foreground, Color background) {
		foreground_sample.setBackground(foreground);
		background_sample.setBackground(background);
		disposeSampleColors();
		sample_foreground = foreground;
		sample_background = background;
	}
	
	private void disposeSampleColors() {
		if (sample_foreground != null) {
			sample_foreground.dispose();
		}
		if (sample_background != null) {
			sample_background.dispose();
		}
		sample_foreground = null;
		sample_background = null;
	}
	
	
	/**
	 * 	Handle a change of the name of the group - update all group specific data.
	 */
	private void processGroupNameChange() {
		if(selected_group != null) {
			TableItem[] selected_item = group_list.getSelection();
            
			if(selected_item.length > 0) {
				// setText with no column index sets column 0, the group name.
				selected_item[0].setText(group_name_entry.getText());
			}
            
			// A name that differs from the group's current name marks the definitions as
			// changed. Showing a group through setText leaves the name as it was.
			if (!group_name_entry.getText().equals(selected_group.getGroupName())) {
				colors_changed = true;
			}
			selected_group.setGroupName(group_name_entry.getText());
		}
	}
	
	
	/**
	 * Add a new instruction routine to the current group
	 */
	private void processAddIntruction() {
		// make sure a group has been selected
		if(selected_group != null) {
			String new_name = new_instruction_entry.getText();
			// Empty text is ignored; no check for a duplicate instruction is made here.
			if((new_name != null) && (!new_name.equals(""))) { //$NON-NLS-1$
				selected_group.addNewInstruction(new_name);
				new TableItem(instruction_list, SWT.NONE).setText(new_name);
                
				// Clearing the field sends Modify, which disables the Add button again through
				// processAddInstructionChanged.
				new_instruction_entry.setText(""); //$NON-NLS-1$
				colors_changed = true;
			}
		}
		return;
	}
	
	
	/**
	 * Remove an instruction from the instruction list for the currently selected group.
	 */
	private void processRemoveInstruction() {
		int inst_index = instruction_list.getSelectionIndex();
		if((inst_index >= 0) && (selected_group != null)) {
          
			// Instruction rows are filled in the order of the group's instruction vector and new
			// ones are appended to both, so the row index is the vector index.
			selected_group.removeInstructionAt(inst_index);
        	
			instruction_list.remove(inst_index);
			colors_changed = true;
		}
	}
	
	
	/**
	 * Create a new group with the first valid color as its color.
	 */
	private void processNewGroup() {
		
		String name = S_DEFAULT_NEW_GROUP_NAME;
		
		ColorDefinition color = null;
		// A new group takes the first color in the profile, or a black on white color when there
		// are none yet.
		if(all_colors.size() > 0) {
			color = (ColorDefinition)all_colors.elementAt(0);
		} else {
			// No colors defined yet, so use a black on white color.
			color = new ColorDefinition(HLAsmParser.getNextValidColorChar(), S_BLACK_ON_WHITE, "", "", "0,0,0", "255,255,255");  //$NON-NLS-1$
			// Added to both all_colors and the combo at the end, keeping the combo positions in
			// step with the vector.
			all_colors.add(color);
			color_chooser.add(color.getName());
		}
		
		// set the group color to this color
		Vector instructions = new Vector();
		GroupDefinition new_group = new GroupDefinition(color, name, instructions);
		all_groups.add(new_group);
      
		TableItem temp = new TableItem(group_list, SWT.NONE);
		temp.setText(0, new_group.getGroupName());
		temp.setText(1, new_group.getColorCode().getName());
      
		// The new row is always the last one; showItem scrolls it into view, and
		// processGroupSelection is called because select sends no event.
		group_list.select(group_list.getItemCount() -1);
		group_list.showItem(group_list.getSelection()[0]);
		processGroupSelection();
      
		colors_changed = true;
		// Focus the name with its text selected so the default name can be typed over at once.
		group_name_entry.setFocus();
		group_name_entry.selectAll();
	}
	
	
	/**
	 * Delete the currently selected group
	 */
	private void processDeleteGroup() {
      if(selected_group != null) {
         int group_index = group_list.getSelectionIndex();
         if(group_index >= 0) {
            // Note we need to check if the group list we maintain is smaller than
            // the group list window objects.
            if(all_groups.size() > group_index) {
               // Removing the table row and the vector element at the same index keeps the two
               // lists aligned.
               all_groups.removeElementAt(group_index);
            }
            group_list.remove(group_index);

            selected_group = null;
            group_name_entry.setText(""); //$NON-NLS-1$
            instruction_list.removeAll();
            updateButtonStatus();

            colors_changed = true;
         }
      }
   }


	/**
	 * 	Allow user to edit entire color list.
	 */
	private void processEditColors() {
	  	ColorEditDialog color_editor = new ColorEditDialog(this.getShell(), all_colors);
    	color_editor.open();
 
	  	// Only a successful color edit replaces the colors and rebuilds the lists.
	  	if(color_editor.getExitSucess()) {
		 	all_colors = color_editor.getColorDefinitions();
	  		
	  		// record currently selected index
	  		int current_selection = group_list.getSelectionIndex();
		 	fillTableData();
		 	if(current_selection >= 0) {
		 	   	group_list.select(current_selection);
		 	   	processGroupSelection();
		 	}
		 	
		 	colors_changed = true;
	  	}
	  	
	  	return;
   	}
	
	
	/**
	 * Let caller know whether the profile in this dialog has changed.
	 * 
	 * @return true if profile has changed, false otherwise.
	 */
	public boolean wereDefinitionsChanged() {
		
		return colors_changed;
	}
	
	
	/**
	 * 	Close the dialog, flag it as successful and persist the data if the profile changed.
	 */
	private void processOK() {
		// exit_success is read through getExitSucess once open returns, so the flag and the file
		// write below happen after close.
		close();
		exit_success = true;
		// Now, write results out, if we actually have changed anything
		if(colors_changed) {
		    // only write if we got a usable file location
			String location = validateFileLocation(custom_color_file);
			// An empty string means no usable location was found; the dialog still closes with
			// exit_success true, but nothing is written.
			if(!location.equals("")) { //$NON-NLS-1$
				custom_color_profile.writeToFile(location);
			}
		}
	}
	
	
	/**
	 * Close the dialog and flag it as failure
	 */
	private void processCancel() {
		close();
		exit_success = false;
	}
	
	
	/**
	 * Indicate whether this dialog completed successfully (e.g. they hit OK).
	 * 
	 * @return true if the user pressed the OK button
	 */
	public boolean getExitSucess() {
		return exit_success;
	}
	
	
	/**
	 * Reflect the application state by enabling or disabling buttons as needed.  This
	 * call is very quick so don't be shy calling it several times.
	 */
	private void updateButtonStatus() {
		// The delete, add and remove buttons need a selected group; the remove and add states are
		// narrowed further below.
		int group_index = group_list.getSelectionIndex();
		
		if(group_index >= 0) {
			delete_group_button.setEnabled(true);
			add_instruction.setEnabled(true);
			remove_instruction.setEnabled(true);
		} else {
			delete_group_button.setEnabled(false);
			add_instruction.setEnabled(false);
			remove_instruction.setEnabled(false);
		}
		
		// next, adjust according to if we have something to remove
		int instruction_index = instruction_list.getSelectionIndex();
		
		// Remove needs both a selected group and a selected instruction, which overrides the state
		// set above.
		if(group_index >= 0 && instruction_index >= 0) {
			remove_instruction.setEnabled(true);
		} else {
			remove_instruction.setEnabled(false);
		}
		
		// finally, add instruction button is grayed if we don't have text entered
		processAddInstructionChanged();		
	}
    
	
	/**
	 * Do the appropriate logic to ensure that we have a file that we can write out to
	 * 
	 * @param custom_color_file the name of the file to be validated, changed, created, etc.  May be null.
	 * @return the name of a file that we can persist the custom color profiles in.  If we are unable to find one, 
	 * 		   we will return an empty string
	 */
	private String validateFileLocation(String custom_color_file) {
		String valid_file_name = ""; //$NON-NLS-1$
		ValidFileDialog validator = new ValidFileDialog(this.getShell());
		
		// The target must be writable, but it does not have to exist or be readable, since the
		// profile is written to it.
		validator.setWritable(true);
		validator.setExisting(false);
		validator.setReadable(false);
		validator.setInformationMessage(S_FILE_INFORMATION); 
		
		// A name that passes the check is used unchanged; otherwise the user is asked for a file,
		// starting from the given name.
		if(validator.checkFileStatus(custom_color_file)) {
			valid_file_name = custom_color_file;
		} else {
			validator.setFieldText(custom_color_file);
          
			valid_file_name = validator.getValidFile();
		}
          
		return valid_file_name;
	}
    
	
	/**
	 *  We have selected an instructions in the instruction list.  So update any buttons
	 *  that may have been changed by this operation.
	 */
	private void processInstructionSelection() {
		updateButtonStatus();
	}
    
	
	/**
	 *  The text in the new instruction entry box has been changed - let's possibly enable or disable
	 *  the add instruction button
	 */
	private void processAddInstructionChanged() {
		if((new_instruction_entry != null) &&
				(new_instruction_entry.getText() != null) &&
				(new_instruction_entry.getText().compareTo("") != 0)) { //$NON-NLS-1$
			// Any text that is not empty enables Add, even if it is only spaces.
			add_instruction.setEnabled(true);
		} else {
			add_instruction.setEnabled(false);
		}
	}
	
	/**
	 * Fix tab ordering to match look of dialog
	 * 
	 * @param parent the composite whose tab order is applied
	 */
	private void setControlTabOrder(Composite parent) {
		
		if (tab_orderer == null) {
			// The order of this array is the tab order across the dialog; every control here must
			// already exist, so this is only called once createDialogArea has built them all.
			Control controls[] = {
					group_comp,
					group_table_comp,
					group_list,
					group_buttons_comp,
					new_group_button,
					delete_group_button,
					group_name_comp,
					group_name_entry,
					instruction_comp,
					instruction_table_comp,
					instruction_list,
					instruction_buttons_comp,
					new_instruction_entry,
					add_instruction,
					remove_instruction,
					color_comp,
					color_chooser,
					edit_color_button,
					color_samples,
			};
			// Built once on the first call; later calls reuse the same order for each composite.
			tab_orderer = new TabOrderSetter(controls);
		}
		
		tab_orderer.applyOrder(parent);
	}
}
