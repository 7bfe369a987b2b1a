package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.ColorDefinition;
import com.ibm.tpf.util.TabOrderSetter;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A dialog page which lets the user add, change or rename custom colors.
 *
 */

public class ColorEditDialog extends Dialog  implements Listener
{

	GridData grid_data;
	
	// The list of all colors 
	Table color_list;
	
	// A single column for color name in the color table
	private static final int COLOR_TABLE_COLUMNS = 1;
	TableColumn color_name_column;
	
	// Where user selects which value to change
	Button change_foreground;
	Button change_background;
	
	// Control to show what the text looks like
	Label sample_text;
	
	// Buttons to create and delete colors
	Button new_color_button;
	Button delete_color_button;
	
	// Stores the currently selected color in list of all colors.
	int selection_index;

	// The entry field to name a color
	Text color_name_entry;

	//The flag to determine if OK was selected
    boolean exit_success;

    // Font to display sample text
    Font label_font;

    // Compoments in this dialog
    Composite color_table_comp, foreground_sample, background_sample, main_comp, color_buttons_comp,
    		  color_name_comp, choose_color_comp, sample_text_comp, color_list_comp;

	// To set tab order
	TabOrderSetter tab_order;
    
	// Strings used in this class
	private static final String S_COLOR_LIST_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.color_list_title"); //$NON-NLS-1$
	private static final String S_FOREGROUND_COLOR = TPFLpexEditorResources.getMessage("ColorEditDialog.forground_label"); //$NON-NLS-1$
	private static final String S_BACKGROUND_COLOR = TPFLpexEditorResources.getMessage("ColorEditDialog.background_label"); //$NON-NLS-1$
	private static final String S_SAMPLE_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.sample_text_title"); //$NON-NLS-1$
	private static final String S_COLOR_NAME_COLUMN = TPFLpexEditorResources.getMessage("ColorEditDialog.color_name_column"); //$NON-NLS-1$
	private static final String S_CHANGE_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.change_button"); //$NON-NLS-1$
	private static final String S_SAMPLE_TEXT = TPFLpexEditorResources.getMessage("ColorEditDialog.sample_text"); //$NON-NLS-1$
	private static final String S_NEW_COLOR_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.new_color_button"); //$NON-NLS-1$
	private static final String S_DELETE_COLOR_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.delete_color_button"); //$NON-NLS-1$
	private static final String S_COLOR_NAME_ENTRY = TPFLpexEditorResources.getMessage("ColorEditDialog.color_name_prompt"); //$NON-NLS-1$
	private static final String S_DIALOG_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.dialog_title"); //$NON-NLS-1$
	private static final String S_DEFAULT_NEW_COLOR_NAME = TPFLpexEditorResources.getMessage("ColorEditDialog.default_new_color_name"); //$NON-NLS-1$

	// Stores all the color definitions
	Vector all_colors;
	Vector all_colors_backup;
	
	// The color for this dialog
	Color default_dialog_color = null;
	
	// Colors currently shown by the samples; owned by this dialog
	Color sample_fg_color = null;
	Color sample_bg_color = null;
	
	/**
	 * Keeps the caller's vector itself, so every edit in the dialog changes the caller's
	 * definitions in place. Cancel undoes them from all_colors_backup, which fillTableData fills.
	 */
	public ColorEditDialog( Shell parent, Vector all_colors )
	{
		super( parent );
		this.all_colors = new Vector();
		this.all_colors = all_colors;
		
		all_colors_backup = new Vector();
	
		exit_success = false;
	}
	
	protected Control createDialogArea( Composite parent )
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		 IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem(); 
		 helpSystem.setHelp( parent, "com.ibm.tpf.lpex.editor.mvseditcolor"); //$NON-NLS-1$
		
		// Set the title
		if( getShell() != null )
		{
			getShell().setText( S_DIALOG_TITLE );
		}
		
		// Create the main Composite 
		main_comp = new Composite( parent, SWT.NONE );

		GridLayout layout = new GridLayout();
		main_comp.setLayout( layout );

		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		main_comp.setLayoutData( grid_data );
		
		// Captured before any sample is recolored. updateButtonStatus uses it to blank the samples
		// when nothing is selected.
		default_dialog_color = main_comp.getBackground();
		
		// Create a composite to hold the color list title, table and buttons.
		color_list_comp = new Composite( main_comp, SWT.NONE );
		GridLayout color_list_layout = new GridLayout();
		color_list_layout.numColumns = 2;
		color_list_comp.setLayout( color_list_layout );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		color_list_comp.setLayoutData( grid_data );

		// Create the Label to go next to the list of colors
		Label title = new Label( color_list_comp, SWT.NONE );
		title.setText( S_COLOR_LIST_TITLE );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		grid_data.horizontalSpan = 2;
		title.setLayoutData( grid_data );
		
		// Create a composite for the color list table, for resizable..
		color_table_comp = new Composite( color_list_comp, SWT.NONE );
		GridLayout color_table_layout = new GridLayout();
		color_table_comp.setLayout( color_table_layout );
		grid_data = new GridData( GridData.FILL_BOTH );
		grid_data.widthHint = 200;
		color_table_comp.setLayoutData( grid_data );

		// Create the List containing the color names.
		color_list = new Table( color_table_comp, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE );
		grid_data = new GridData( GridData.FILL_BOTH );
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		color_list.setLayoutData( grid_data );

		// Color name column in the table
		color_name_column = new TableColumn(color_list, SWT.CENTER);
		color_name_column.setText(S_COLOR_NAME_COLUMN);

		// Register to be notified when an item in the list is selected.
		color_list.addListener( SWT.Selection, this );
		
		// Create a composite to hold the new color and delete color buttons.
		color_buttons_comp = new Composite( color_list_comp, SWT.NONE );
		GridLayout color_button_layout = new GridLayout();
		color_buttons_comp.setLayout( color_button_layout );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
		color_buttons_comp.setLayoutData( grid_data );

		// Setup the new color button.
		new_color_button = new Button( color_buttons_comp, SWT.PUSH );
		new_color_button.setText( S_NEW_COLOR_BUTTON );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		new_color_button.setLayoutData( grid_data );
		new_color_button.addListener( SWT.Selection, this );

		// Setup the delete color button.
		delete_color_button = new Button( color_buttons_comp, SWT.PUSH );
		delete_color_button.setText( S_DELETE_COLOR_BUTTON );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		delete_color_button.setLayoutData( grid_data );
		delete_color_button.addListener( SWT.Selection, this );

		// Create a composite to hold the new color name label and text field.
		color_name_comp = new Composite( color_list_comp, SWT.NONE );
		GridLayout color_name_layout = new GridLayout();
		color_name_layout.numColumns = 2;
		color_name_comp.setLayout( color_name_layout );
		grid_data = new GridData( GridData.FILL_BOTH );
		grid_data.horizontalSpan = 2;
		color_name_comp.setLayoutData( grid_data );

		Label color_name_label = new Label( color_name_comp, SWT.NONE );
		color_name_label.setText( S_COLOR_NAME_ENTRY );

		// Create the text field to enter new color names
		color_name_entry = new Text( color_name_comp, SWT.SINGLE | SWT.BORDER );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		grid_data.grabExcessHorizontalSpace = true;
		color_name_entry.setLayoutData( grid_data );
		color_name_entry.addListener( SWT.Modify, this );
		
		// Setting doit to false keeps Return in the name field from reaching the dialog's default
		// button. Pressing Return while typing a name therefore does not close the dialog.
		color_name_entry.addTraverseListener(
				new TraverseListener() {
					public void keyTraversed(TraverseEvent e) {
						// Keep the Return key from traversing out of
						// the color name field.
						switch (e.detail) {
						case SWT.TRAVERSE_RETURN:
							e.doit = false;
						}
					}
				});

		// Create a composite to hold the label and change buttons 
		// for foreground and background color.
		choose_color_comp = new Composite( main_comp, SWT.NONE );
		GridLayout choose_color_layout = new GridLayout();
		choose_color_layout.numColumns = 3;
		choose_color_comp.setLayout( choose_color_layout );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		choose_color_comp.setLayoutData( grid_data );

		// Setup the foreground color label and change button.
		Label foreground_label = new Label( choose_color_comp, SWT.NONE );
		foreground_label.setText( S_FOREGROUND_COLOR );

		foreground_sample = new Composite( choose_color_comp, SWT.NONE );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		grid_data.widthHint = 80;
		grid_data.heightHint = 20;
		foreground_sample.setLayoutData( grid_data );

		change_foreground = new Button( choose_color_comp, SWT.PUSH );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		change_foreground.setLayoutData( grid_data );
		change_foreground.setText( S_CHANGE_BUTTON );
		change_foreground.addListener( SWT.Selection, this );

		// Setup the background color label and change button.
		Label background_label = new Label( choose_color_comp, SWT.NONE );
		background_label.setText( S_BACKGROUND_COLOR );

		background_sample = new Composite( choose_color_comp, SWT.NONE );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING );
		grid_data.widthHint = 80;
		grid_data.heightHint = 20;
		background_sample.setLayoutData( grid_data );

		change_background = new Button( choose_color_comp, SWT.PUSH );
		grid_data = new GridData( GridData.FILL_BOTH );
		change_background.setLayoutData( grid_data );
		change_background.setText( S_CHANGE_BUTTON );
		change_background.addListener( SWT.Selection, this );

		
		// Create a composite to hold the sample text label and the sample text
		sample_text_comp = new Composite( main_comp, SWT.NONE );
		GridLayout sample_text_layout = new GridLayout();
		sample_text_comp.setLayout( sample_text_layout );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		sample_text_comp.setLayoutData( grid_data );

		// setup the sample text control
		Label sample_label = new Label( sample_text_comp, SWT.NONE );
		sample_label.setText( S_SAMPLE_TITLE );

		sample_text = new Label( sample_text_comp, SWT.NONE );
		grid_data = new GridData( GridData.HORIZONTAL_ALIGN_FILL );
		grid_data.horizontalIndent = 30;
		sample_text.setLayoutData( grid_data );

		// These initial colors are overwritten by processColorSelection or updateButtonStatus
		// before the dialog is shown.
		sample_fg_color = new Color( getShell().getDisplay(), 147, 29, 206 );
		sample_bg_color = new Color( getShell().getDisplay(), 216,39,137 );
		sample_text.setForeground( sample_fg_color );
		sample_text.setBackground( sample_bg_color );

		// Use COURIER font for sample text.
		try
		{
			label_font = new Font( getShell().getDisplay(),
									"courier", 18, SWT.NONE); //$NON-NLS-1$
			sample_text.setFont( label_font );
		}
		catch( Exception e1 )
		{
		}
		
		sample_text.setText( S_SAMPLE_TEXT );

		main_comp.addListener( SWT.Dispose, new Listener() {
			public void handleEvent( Event e ) {
				sample_fg_color = replaceColor( sample_fg_color, null );
				sample_bg_color = replaceColor( sample_bg_color, null );
				if( label_font != null )
				{
					label_font.dispose();
					label_font = null;
				}
			}
		});

		// Must run before the first selection, since it creates the table rows. It also builds the
		// backup that processCancel relies on.
		fillTableData();
		
		// Table row indexes are used directly as indexes into all_colors. This only lines up while
		// every definition has a non-null name and therefore its own row.
		if( all_colors.size() > 0 )
		{
			color_list.select( 0 );
		}
		
		processColorSelection();

		updateButtonStatus();
		
		// The first call builds the TabOrderSetter, so every listed control must already exist at
		// this point.
		setControlTabOrder( main_comp );
		setControlTabOrder( color_table_comp );
		setControlTabOrder( foreground_sample );
		setControlTabOrder( background_sample );
		setControlTabOrder( color_buttons_comp );
		setControlTabOrder( color_name_comp );
		setControlTabOrder( choose_color_comp );
		setControlTabOrder( sample_text_comp );
		setControlTabOrder( color_list_comp );
		
		IWorkbench workbench1 = PlatformUI.getWorkbench();
		if (workbench1!=null)
		{
			IWorkbenchHelpSystem helpSystem1 = workbench1.getHelpSystem();
			helpSystem1.setHelp( main_comp, TPFLpexEditorResources.getHelpResourceString("definecolors")); //$NON-NLS-1$
		}
		
		return main_comp;
	}

	private void fillTableData()
	{
		
		// A backup entry is added for every definition, including those without a row. The backup
		// size therefore always equals the vector size on entry.
		for( int i = 0; i < all_colors.size(); i++ )
		{

			ColorDefinition cd = (ColorDefinition)all_colors.elementAt( i );
			
			// Add the item to the table.
			String name = cd.getName();
			if( name != null )
			{
				TableItem temp = new TableItem( color_list, SWT.NONE );
				temp.setText( 0, cd.getName() );				
			}
			
			// Save copy of original color definitions, used for cancel operation.
			all_colors_backup.add(new ColorDefinition(cd.getColorCode(),cd.getName(),"", "", cd.getForeground(), cd.getBackground())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Called once, from createDialogArea through fillTableData, so only one resize listener is
		// registered.
		adjustTableSizes();
	}

	/*
	 * Adds a listener to adjust the color table sizes when the panel is resized.
	 */
	private void adjustTableSizes() {
		color_table_comp.addListener(SWT.Resize,  new Listener() {
	        public void handleEvent(Event e) {
	        	
	        	// Redraw is turned off while the bounds and column widths change, so the table
	        	// repaints once.
	        	color_list.setRedraw(false);
	        	
	    		color_list.setBounds(color_table_comp.getClientArea());
	    		
	        	
				Rectangle rect = color_list.getClientArea();
				for (int i = 0; i < COLOR_TABLE_COLUMNS; i++) {
					TableColumn column = color_list.getColumn(i);
					// Each column gets an equal share of the client width; with one column and a
					// 200-pixel client area, the column is 200 wide.
					column.setWidth(rect.width / COLOR_TABLE_COLUMNS);
				}

	    		color_list.setRedraw(true);

				// force redraw

				Rectangle rect2 = color_list.getClientArea();
				// Resizing the column can change the table's client area. If it did, the widths
				// are recomputed once from the new area.
				if (!rect.equals(rect2)) {
					color_list.setRedraw(false);
					rect.width = rect2.width;
					for (int i = 0; i < COLOR_TABLE_COLUMNS; i++) {
						TableColumn column = color_list.getColumn(i);
						column.setWidth(rect.width / COLOR_TABLE_COLUMNS);
					}
					color_list.setRedraw(true);
					color_list.update();
				}
				return;
	        }
	    });
	}

	/**
	 * Event handler for all widgets controlled by this dialog
	 */
	public void handleEvent( Event e )
	{
		// All registered widgets share this one listener, and the handler is chosen by which
		// widget sent the event.
		Widget source = e.widget;
		
		if( source.equals( color_list ) )
		{
			processColorSelection();
		}
		else if( source.equals( change_foreground ) )
		{
			processChooseForegroundColor();
		}
		else if( source.equals( change_background ) )
		{
			processChooseBackgroundColor();
		}
		else if( source.equals( new_color_button ) )
		{
			processAddNewColor();
		}
		else if( source.equals( color_name_entry ) )
		{
			processColorNameChange();
		}
		else if( source.equals( delete_color_button ) )
		{
			processDeleteColor();
		}
	}	

	/**
	 * Called when ok button is selected
	 */
	protected void okPressed()
	{
		processOK();
	}
	
	/**
	 * Called when the canel button is selected.
	 */
	protected void cancelPressed()
	{
		processCancel();
	}
	
	/**
	 * This method is called when an item is selected from the list box.  It
	 * gets the currently selected color from the vector of all colors and then
	 * makes swt color objects from the selected ColorDefinition object.  Once 
	 * the swt Color objects have been created, they are used to determine the 
	 * colors of the fields which indicate the chosen colors as well as the
	 * field which shows the example text.
	 */
	private void processColorSelection()
	{
		// The index is cached here; the change, rename and delete handlers use it instead of
		// asking the table again. It is -1 when nothing is selected.
		selection_index = color_list.getSelectionIndex();
		if( (selection_index >= 0) && (selection_index < all_colors.size()) )
		{
			ColorDefinition selected_color =
					(ColorDefinition)all_colors.elementAt( selection_index );

			Color fg = new Color( getShell().getDisplay(),
								  selected_color.getForegroundRed(),
								  selected_color.getForegroundGreen(),
								  selected_color.getForegroundBlue() );

			Color bg = new Color( getShell().getDisplay(),
								  selected_color.getBackgroundRed(),
								  selected_color.getBackgroundGreen(),
								  selected_color.getBackgroundBlue() );
						
			foreground_sample.setBackground( fg );
			background_sample.setBackground( bg );
			sample_text.setBackground( bg );
			sample_text.setForeground( fg );
			sample_fg_color = replaceColor( sample_fg_color, fg );
			sample_bg_color = replaceColor( sample_bg_color, bg );
			
			String color_name = selected_color.getName();
			if( color_name != null )
			{
				// setText fires SWT.Modify, which runs processColorNameChange and writes the same
				// name back to the row and the definition. A null name leaves the previous text in
				// the field.
				color_name_entry.setText( color_name );
			}
		}
		updateButtonStatus();
	}

	/**
	 * This method is called when the change button is selected for the 
	 * foreground color.  It leaves the new color in the vector of all
	 * colors.
	 */
	private void processChooseForegroundColor()
	{
		RGB fg = displayColorChooser();
		
		// ColorDialog.open returns null when the user cancels, and then nothing changes.
		if( fg != null )
		{
			// With no valid selection, only the preview changes and no definition is updated.
			if( (selection_index >= 0) && (selection_index < all_colors.size()) )
			{				
				ColorDefinition cd = (ColorDefinition)all_colors.elementAt( selection_index );
				cd.setForegroundRGB( fg.red, fg.green, fg.blue );
			}						
			Color new_color = new Color( getShell().getDisplay(), fg );
			foreground_sample.setBackground( new_color );
			sample_text.setForeground( new_color );
			sample_fg_color = replaceColor( sample_fg_color, new_color );
		}
	}

	/**
	 * This method is called when the change button is selected for the 
	 * background color.  It leaves the new color in the vector of all
	 * colors.
	 */
	private void processChooseBackgroundColor()
	{		
		RGB bg = displayColorChooser();

		if( bg != null )
		{
			if( (selection_index >= 0) && (selection_index < all_colors.size()) )
			{			
				ColorDefinition cd = (ColorDefinition)all_colors.elementAt( selection_index );
				cd.setBackgroundRGB( bg.red, bg.green, bg.blue );
			}		
			
			Color new_color = new Color( getShell().getDisplay(), bg );
			background_sample.setBackground( new_color );

			sample_text.setBackground( new_color );		
			sample_bg_color = replaceColor( sample_bg_color, new_color );
		}
	}

	/**
	 * This method will make the system color chooser, wait until the dialog
	 * is closed and the user has selected a color, and then obtain and 
	 * return the selected color.
	 */
	private RGB displayColorChooser()
	{
		ColorDialog chooser = new ColorDialog( getShell() );
		return chooser.open();
	}

	/**
	 * This method adds a new color to the table with the default name and adds
	 * the new color to the vector of all colors.  The default color will be
	 * black on white.
	 */
	private void processAddNewColor()
	{
		ColorDefinition new_color =
			new ColorDefinition( ' ', S_DEFAULT_NEW_COLOR_NAME, "", "", "0,,0,0", "255,255,255" ); //$NON-NLS-1$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		// The new definition is appended to both the vector and the table. That keeps the two
		// aligned, so the last row is the new color.
		all_colors.add( new_color );

		String name = new_color.getName();
		if( name != null )
		{
			TableItem temp = new TableItem( color_list, SWT.NONE );
			temp.setText( 0, name );			
		}
		
		int num_entries = color_list.getItemCount();
		color_list.select( num_entries -1 );
		processColorSelection();
		
		// Selecting all of the text lets typing replace the default name, and each keystroke
		// renames the entry through processColorNameChange.
		color_name_entry.setFocus();
		color_name_entry.selectAll();
	}
	
	/**
	 * This method is called when the color name is changed via the color
	 * name text field.  It updates the name shown in the list box for the
	 * selected color and updates the ColorDefinition object that corresponds
	 * to the selected color item.
	 */
	private void processColorNameChange()
	{
		// The row and the definition at selection_index are renamed together to keep the table and
		// the vector in step.
		if( selection_index >= 0 )
		{
			TableItem[] selected_item = color_list.getSelection();
			if( selected_item.length > 0 )
			{
				selected_item[ 0 ].setText( color_name_entry.getText() );
			}
			
			if( all_colors.size() > selection_index )
			{				
				ColorDefinition cd = (ColorDefinition)all_colors.elementAt( selection_index );
				cd.setName( color_name_entry.getText() );
			}
		}
	}

	/**
	 * This method is called when a color is to be deleted form the list
	 * of all colors.  IT updates the listbox item count, the vector of
	 * all colors and the selected item in the listbox to the next item
	 * in the resulting list of colors.
	 */
	private void processDeleteColor()
	{
		if( selection_index >= 0 )
		{
			// The row and the vector entry are removed at the same index so both stay aligned.
			color_list.remove( selection_index );
			all_colors.removeElementAt( selection_index );
			
			int count = color_list.getItemCount();
			if( count > 0 )
			{				
				// The same index now holds the next color. If the last row was removed, the
				// selection wraps to the first; for example, deleting index 2 of 3 leaves 2 rows,
				// so row 0 is selected. When the list becomes empty, nothing is selected and the
				// buttons are disabled.
				if( count > selection_index )
				{
					color_list.select( selection_index );
				}
				else
				{
					color_list.select( 0 );					
				}
			}
			
			processColorSelection();
		}
	}

	
	/**
	 * This method is called when the ok button is selected.  It checks that
	 * all color names are unique and shows an error message for each
	 * duplicate name.  Finally the dialog is closed.
	 */
	private void processOK()
	{
		// Every pair is compared once, so a name used three times gives three messages: (0,1),
		// (0,2) and (1,2). The dialog closes whether or not any duplicates were reported.
		for( int i = 0; i < all_colors.size(); i++ )
		{
			ColorDefinition checkColor = (ColorDefinition)all_colors.elementAt( i );
			String checkName = checkColor.getName();
			for( int j = i+1; j < all_colors.size(); j++ )
			{
				ColorDefinition compareColor = (ColorDefinition)all_colors.elementAt( j );
				if( ( checkName != null ) && ( checkName.equals( compareColor.getName() ) ) )
				{
					SystemMessage warning =  TPFEditorPlugin.getDefault().getPluginMessage( "TPFL2001" ); //$NON-NLS-1$
					warning.makeSubstitution( checkName );
					SystemMessageDialog.displayErrorMessage( getShell(), warning );
				}
			}
		}

		close();
		// Callers read this flag through getExitSucess after the dialog closes.
		exit_success = true;
	}

	/**
	 * This method is called when the cancel button is selected. It cancels 
	 * out any modifications made by restoring all color definitions to their
	 * state before this dialog was opened.
	 */
	private void processCancel()
	{		
        // Cancel works in three steps. First it drops entries added in the dialog, meaning every
        // index at or beyond the backup size. Then it restores the surviving entries position by
        // position, and finally it re-appends backup copies for entries that were deleted.
        for( int i = (all_colors.size()-1); i >= all_colors_backup.size(); i-- )
        {
        	all_colors.removeElementAt( i );
        }

        // Restoring is by position, not by identity. After deleting the middle of three colors,
        // the two remaining objects receive the original first and second values, and the third is
        // appended from the backup.
        for( int i = 0; i < all_colors.size(); i++ )
		{
			ColorDefinition cd_backup = (ColorDefinition)all_colors_backup.elementAt( i );
			ColorDefinition cd = (ColorDefinition)all_colors.elementAt( i );

			cd.setName( cd_backup.getName() );
			cd.setColorCode( cd_backup.getColorCode() );
			cd.setBackground( cd_backup.getBackground() );
			cd.setForeground( cd_backup.getForeground() );
		}

        for( int i = all_colors.size(); i < all_colors_backup.size(); i++ )
        {
        	// The backup objects themselves are added here, so these entries carry "" for the two
        	// fields the backup did not copy.
        	all_colors.add( all_colors_backup.elementAt( i ) );
        }

		close();
		exit_success = false;    	
	}

	private Color replaceColor( Color old_color, Color new_color )
	{
		if( old_color != null )
		{
			old_color.dispose();
		}
		return new_color;
	}

	public boolean getExitSucess()
	{
		return exit_success;
	}

	public Vector getColorDefinitions()
	{
		return all_colors;
	}

	private void updateButtonStatus()
	{
		// Delete and the two change buttons are enabled only while a table row is selected.
		// Without a selection, both samples and the sample text take the dialog's background
		// color.
		int color_index = color_list.getSelectionIndex();
		if( color_index >=0 )
		{
			delete_color_button.setEnabled( true );
			change_background.setEnabled( true );
			change_foreground.setEnabled( true );
		}	
		else
		{
			delete_color_button.setEnabled( false );
			change_background.setEnabled( false );
			change_foreground.setEnabled( false );
			
			foreground_sample.setBackground( default_dialog_color );
			background_sample.setBackground( default_dialog_color );
			sample_text.setBackground( default_dialog_color );
			sample_text.setForeground( default_dialog_color );			
		}
	}
	
//	 Set the tab order for input controls.
	private void setControlTabOrder(Composite parent) {
		// The order is built only once, but it is applied to each composite passed in.
		if (tab_order == null) 
		{
			tab_order = new TabOrderSetter(new Control[] {
				color_list_comp,
					color_table_comp,
						color_list,
					color_buttons_comp,
						new_color_button,
						delete_color_button,
					color_name_comp,
						color_name_entry,
					choose_color_comp,
						foreground_sample,
						change_foreground,
						background_sample,
						change_background,
					sample_text_comp
			});
		}
		tab_order.applyOrder(parent);
	}
}
