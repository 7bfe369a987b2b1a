package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.ColorDefinition;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.util.TabOrderSetter;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class is the dialog for editing the color definitions.
 */

public class ColorEditDialog extends Dialog implements Listener {

   GridData grid_data;                                    // grid data
   Table color_list;                                      // list of colors defined by the user
   /**
    * Must equal the number of TableColumns created in createDialogArea, because the resize
    * listener calls getColumn(i) for i below this value.
    */
   private static final int COLOR_TABLE_COLUMNS = 1;      // number of columns in the color table
   TableColumn color_name_column;                         // color name column
   Button change_foreground;                              // button to change the foreground color
   Button change_background;                              // button to change the background color
   Label sample_text;                                     // sample text showing the chosen colors
   Button new_color_button;                               // add a new color
   Button delete_color_button;                            // delete selected color
   int selection_index;                                   // selected item
   Text color_name_entry;                                 // color name
   boolean exit_success;                                  // was everything OK ?
   Font label_font;                                       // label font
   Composite color_table_comp;
   Composite foreground_sample;
   Composite background_sample;

   Composite main_comp;
   Composite color_buttons_comp;
   Composite color_name_comp;
   Composite choose_color_comp;
   Composite sample_text_comp;
   Composite color_list_comp;
   TabOrderSetter tab_order;
   
   private static final String S_COLOR_LIST_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.color_list_title");
   private static final String S_FOREGROUND_COLOR = TPFLpexEditorResources.getMessage("ColorEditDialog.forground_label");
   private static final String S_BACKGROUND_COLOR = TPFLpexEditorResources.getMessage("ColorEditDialog.background_label");
   private static final String S_SAMPLE_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.sample_text_title");
   
   private static final String S_COLOR_NAME_COLUMN = TPFLpexEditorResources.getMessage("ColorEditDialog.color_name_column");
   private static final String S_CHANGE_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.change_button");
   private static final String S_SAMPLE_TEXT = TPFLpexEditorResources.getMessage("ColorEditDialog.sample_text");
   private static final String S_NEW_COLOR_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.new_color_button");
   private static final String S_DELETE_COLOR_BUTTON = TPFLpexEditorResources.getMessage("ColorEditDialog.delete_color_button");
   private static final String S_COLOR_NAME_ENTRY = TPFLpexEditorResources.getMessage("ColorEditDialog.color_name_prompt");
   private static final String S_DIALOG_TITLE = TPFLpexEditorResources.getMessage("ColorEditDialog.dialog_title");
   private static final String S_DEFAULT_NEW_COLOR_NAME = TPFLpexEditorResources.getMessage("ColorEditDialog.default_new_color_name");

   Vector all_colors = new Vector();                       // all the defined colors
   Color default_dialog_color = null;                      // background for disabled colors
   Color sample_fg_color = null;                           // sample colors owned by this dialog
   Color sample_bg_color = null;

   /**
    * Constructor of the dialog. Keeps the given list of colors.
    * @param parent the parent shell
    * @param all_colors all the colors
    */
   public ColorEditDialog(Shell parent, Vector all_colors){
      super(parent);
      // The caller's Vector is kept by reference. Every add, rename, recolor and delete below
      // changes it directly, and getColorDefinitions returns this same object.
      this.all_colors = all_colors;
      // Stays false unless OK is pressed, so closing the window any other way reports failure.
      exit_success = false; // until proven otherwise
   }

   /**
    * Creates the dialog area.
    * @param parent the parent composite
    * @return the dialog composite
    */
   protected Control createDialogArea(Composite parent){
      // set title text, if shell is not null
      if (getShell()!= null)
         getShell().setText(S_DIALOG_TITLE);
      main_comp = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      // single column
      main_comp.setLayout(layout);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      main_comp.setLayoutData(grid_data);
      // Taken from the main composite before any color is applied. updateButtonStatus paints the
      // sample areas with it so they look empty when nothing is selected.
      default_dialog_color = main_comp.getBackground();
      // composite to hold color table and buttons
      color_list_comp = new Composite(main_comp, SWT.NONE);
      GridLayout color_list_layout = new GridLayout();
      // color list and buttons side by side
      color_list_layout.numColumns = 2;
      color_list_comp.setLayout(color_list_layout);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      color_list_comp.setLayoutData(grid_data);
      // color list label
      Label title = new Label(color_list_comp, SWT.NONE);
      title.setText(S_COLOR_LIST_TITLE);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      grid_data.horizontalSpan = 2; // title spans both columns
      title.setLayoutData(grid_data);
      color_table_comp = new Composite(color_list_comp, SWT.NONE);
      GridLayout color_table_layout = new GridLayout();
      // single column in the table
      color_table_comp.setLayout(color_table_layout);
      grid_data = new GridData(GridData.FILL_BOTH |
                               GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      grid_data.widthHint = 200;
      color_table_comp.setLayoutData(grid_data);
      color_list = new Table(color_table_comp, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
      grid_data = new GridData(GridData.FILL_BOTH |
                               GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      grid_data.grabExcessHorizontalSpace = true;
      grid_data.grabExcessVerticalSpace = true;
      color_list.setLayoutData(grid_data);
      // color name column
      color_name_column = new TableColumn(color_list, SWT.CENTER);
      color_name_column.setText(S_COLOR_NAME_COLUMN);
      color_list.addListener(SWT.Selection, this);
      // buttons for color list
      color_buttons_comp = new Composite(color_list_comp, SWT.NONE);
      GridLayout color_button_layout = new GridLayout();
      // single colmn for buttons
      color_buttons_comp.setLayout(color_button_layout);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING |
                               GridData.VERTICAL_ALIGN_BEGINNING);
      color_buttons_comp.setLayoutData(grid_data);
      // new color button
      new_color_button = new Button(color_buttons_comp, SWT.PUSH);
      new_color_button.setText(S_NEW_COLOR_BUTTON);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      new_color_button.setLayoutData(grid_data);
      new_color_button.addListener(SWT.Selection, this);
      // delete color button
      delete_color_button = new Button(color_buttons_comp, SWT.PUSH);
      delete_color_button.setText(S_DELETE_COLOR_BUTTON);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      delete_color_button.setLayoutData(grid_data);
      delete_color_button.addListener(SWT.Selection, this);
      // color name entry
      color_name_comp = new Composite(color_list_comp, SWT.NONE);
      GridLayout color_name_layout = new GridLayout();
      // color name prompt and entry field side by side
      color_name_layout.numColumns = 2;
      color_name_comp.setLayout(color_name_layout);
      grid_data = new GridData(GridData.FILL_BOTH);
      grid_data.horizontalSpan = 2;
      color_name_comp.setLayoutData(grid_data);
      Label title_color_name = new Label(color_name_comp, SWT.NONE);
      title_color_name.setText(S_COLOR_NAME_ENTRY);
      color_name_entry = new Text(color_name_comp, SWT.BORDER | SWT.SINGLE);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      grid_data.grabExcessHorizontalSpace = true;
      color_name_entry.setLayoutData(grid_data);
      // when color name is changed, update the color name
      color_name_entry.addListener(SWT.Modify, this);
      // trap ENTER in the entry field so that it does not press OK
      color_name_entry.addTraverseListener(new TraverseListener(){
         public void keyTraversed(TraverseEvent e) {
            switch (e.detail) {
               case SWT.TRAVERSE_RETURN:
                  // Without this, Return in the name field would traverse to the dialog's default
                  // button and close the dialog through OK.
                  e.doit = false; // consume the event
                  break;   
            }
         }
      });
      choose_color_comp = new Composite(main_comp, SWT.NONE);
      GridLayout choose_color_layout = new GridLayout();
      // three columns - label, sample square, button
      choose_color_layout.numColumns = 3;
      choose_color_comp.setLayout(choose_color_layout);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      choose_color_comp.setLayoutData(grid_data);
      // label for foreground color
      Label foreground_label = new Label(choose_color_comp, SWT.NONE);
      foreground_label.setText(S_FOREGROUND_COLOR);
      foreground_sample = new Composite(choose_color_comp, SWT.NONE);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      grid_data.widthHint = 80;
      grid_data.heightHint = 20;
      foreground_sample.setLayoutData(grid_data);
      change_foreground = new Button(choose_color_comp, SWT.PUSH);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      change_foreground.setLayoutData(grid_data);
      change_foreground.setText(S_CHANGE_BUTTON);
      change_foreground.addListener(SWT.Selection, this);
      Label background_label = new Label(choose_color_comp, SWT.NONE);
      background_label.setText(S_BACKGROUND_COLOR);
      background_sample = new Composite(choose_color_comp, SWT.NONE);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
      grid_data.widthHint = 80;
      grid_data.heightHint = 20;
      background_sample.setLayoutData(grid_data);
      change_background = new Button(choose_color_comp, SWT.PUSH);
      grid_data = new GridData(GridData.FILL_BOTH);
      change_background.setLayoutData(grid_data);
      change_background.setText(S_CHANGE_BUTTON);
      change_background.addListener(SWT.Selection, this);

      // sample text
      sample_text_comp = new Composite(main_comp, SWT.NONE);
      GridLayout sample_text_layout = new GridLayout();
      // single column
      sample_text_comp.setLayout(sample_text_layout);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      sample_text_comp.setLayoutData(grid_data);
      Label sample_title = new Label(sample_text_comp, SWT.NONE);
      sample_title.setText(S_SAMPLE_TITLE);
      sample_text = new Label(sample_text_comp, SWT.NONE);
      grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      grid_data.horizontalIndent = 30;
      sample_text.setLayoutData(grid_data);
      // initial sample colors
      sample_fg_color = new Color(getShell().getDisplay(), 147, 29, 206);
      sample_bg_color = new Color(getShell().getDisplay(), 216, 39, 137);
      sample_text.setForeground(sample_fg_color);
      sample_text.setBackground(sample_bg_color);
      // If the font cannot be created the exception is ignored and the sample keeps its default
      // font.
      try {
         label_font = new Font(getShell().getDisplay(), "courier", 18, SWT.NORMAL);
         sample_text.setFont(label_font);
      }
      catch (Exception font_exception) {
      }
      sample_text.setText(S_SAMPLE_TEXT);
      main_comp.addListener(SWT.Dispose, new Listener() {
         public void handleEvent(Event e) {
            sample_fg_color = replaceColor(sample_fg_color, null);
            sample_bg_color = replaceColor(sample_bg_color, null);
            if (label_font != null) {
               label_font.dispose();
               label_font = null;
            }
         }
      });
      fillTableData();
      // Only the first color is preselected. With an empty list, processColorSelection sees -1 and
      // updateButtonStatus disables the color buttons and blanks the samples.
      if (all_colors.size() > 0){
         color_list.select(0);
      }
      processColorSelection();
      updateButtonStatus();
      // The same tab order is applied to each composite that holds any of the listed controls.
      setControlTabOrder(main_comp);
      setControlTabOrder(color_table_comp);
      setControlTabOrder(foreground_sample);
      setControlTabOrder(background_sample);
      setControlTabOrder(color_buttons_comp);
      setControlTabOrder(color_name_comp);
      setControlTabOrder(choose_color_comp);
      setControlTabOrder(sample_text_comp);
      setControlTabOrder(color_list_comp);
      // set the help
      WorkbenchHelp.setHelp(main_comp, TPFLpexEditorResources.getHelpResourceString("definecolors"));
      return main_comp;
   }

   /**
    * Fills the color table.
    */
   private void fillTableData() {
      // Handlers use the table row index as the index into all_colors. Rows line up with the
      // Vector only while every definition has a non-null name.
      for (int i = 0; i < all_colors.size(); i++) {
         ColorDefinition cd = (ColorDefinition) all_colors.elementAt(i);
         String name = cd.getName();
         if (name != null) {
            TableItem temp = new TableItem(color_list, SWT.NONE);
            temp.setText(0, cd.getName());
         }
      }
      // size the table properly
      adjustTableSizes();
   }

   private void adjustTableSizes() {
      // Column widths are set again on every resize of the holding composite, so the single column
      // always fills the table. For example, a client width of 200 gives one column of 200 / 1 =
      // 200.
      color_table_comp.addListener(SWT.Resize, new Listener() {
         public void handleEvent(Event e)
         {
            color_list.setRedraw(false);
            // set the position of the list
            color_list.setBounds( ((Scrollable) color_table_comp).getClientArea());
            // divide space among the columns
            Rectangle rect = ((Scrollable) color_list).getClientArea();
            for (int i = 0; i < COLOR_TABLE_COLUMNS; i++) {
               TableColumn column = color_list.getColumn(i);
               column.setWidth(rect.width / COLOR_TABLE_COLUMNS);
            }
            // turn on the list
            color_list.setRedraw(true);
            Rectangle rect2 = ((Scrollable) color_list).getClientArea();
            // Setting the column width can change the table's client area, for example when a
            // scroll bar appears or disappears. In that case the width is divided once more using
            // the new client area.
            if ( ! rect.equals(rect2)) {
               color_list.setRedraw(false);
               // reset the width
               rect.width = rect2.width;
               // divide space among the columns
               for (int i = 0; i < COLOR_TABLE_COLUMNS; i++) {
                  TableColumn column = color_list.getColumn(i);
                  column.setWidth(rect.width / COLOR_TABLE_COLUMNS);
               }
               color_list.setRedraw(true);
               color_list.update();
            };
         }
      });
   }

   /**
    * Handles events from the controls.
    * @param e the event instance
    */
   public void handleEvent(Event e) {
      Widget source = e.widget;
      // Every control registers this same listener, so the event source decides which action runs.
      if (source.equals(color_list)) {
         processColorSelection();
      }
      else if (source.equals(change_foreground)) {
         processChooseForegroundColor();
      }
      else if (source.equals(change_background)) {
         processChooseBackgroundColor();
      }
      else if (source.equals(new_color_button)) {
         processAddNewColor();
      }
      else if (source.equals(color_name_entry)) {
         processColorNameChange();
      }
      else if (source.equals(delete_color_button)) {
         processDeleteColor();
      }
   }

   /**
    * This is the OK button is pressed.
    */
   protected void okPressed() {
      processOK();
   }

   /**
    * This is the Cancel button is pressed.
    */
   protected void cancelPressed() {
      processCancel();
   }

   /**
    * Processes selection of a color from the color table list.
    */
   private void processColorSelection() {
      // Other handlers use this cached index, so it must be refreshed on every selection change.
      // It is -1 when no row is selected.
      selection_index = color_list.getSelectionIndex();
      if (selection_index >= 0 && selection_index < all_colors.size()) {
         // extract the defined color
         ColorDefinition selected_color = (ColorDefinition) all_colors.elementAt(selection_index);
         // change the colors
         Color fg = new Color(getShell().getDisplay(),
                              selected_color.getForegroundRed(),
                              selected_color.getForegroundGreen(),
                              selected_color.getForegroundBlue());
         Color bg = new Color(getShell().getDisplay(),
                              selected_color.getBackgroundRed(),
                              selected_color.getBackgroundGreen(),
                              selected_color.getBackgroundBlue());
         foreground_sample.setBackground(fg);
         background_sample.setBackground(bg);
         sample_text.setBackground(bg);
         sample_text.setForeground(fg);
         sample_fg_color = replaceColor(sample_fg_color, fg);
         sample_bg_color = replaceColor(sample_bg_color, bg);
         String color_name = selected_color.getName();
         if (color_name != null) {
            // Setting the text fires SWT.Modify, and processColorNameChange then writes the name
            // back into row selection_index. That is why selection_index is refreshed at the top
            // of this method: with the old index, the previous color would be renamed.
            color_name_entry.setText(color_name);
         }
      }
      updateButtonStatus();
   }

   /**
    * Gets the foreground color from the color picker.
    */
   private void processChooseForegroundColor() {
      RGB fg = displayColorChooser();
      // The color dialog returns null when it is cancelled, and in that case nothing changes.
      if (fg != null) {
         // Without a valid selection the picked color only changes the samples and is stored in no
         // definition. The change buttons are disabled in that state anyway.
         if (selection_index >= 0 && selection_index < all_colors.size()) {
            ColorDefinition cd = (ColorDefinition) all_colors.elementAt(selection_index);
            cd.setForegroundRGB(fg.red, fg.green, fg.blue);
         }
         Color new_color = new Color(getShell().getDisplay(), fg);
         foreground_sample.setBackground(new_color);
         sample_text.setForeground(new_color);
         sample_fg_color = replaceColor(sample_fg_color, new_color);
      }
   }

   /**
    * Gets the background color from the color picker.
    */
   private void processChooseBackgroundColor() {
      RGB bg = displayColorChooser();
      if (bg != null) {
         if (selection_index >= 0 && selection_index < all_colors.size()) {
            ColorDefinition cd = (ColorDefinition) all_colors.elementAt(selection_index);
            cd.setBackgroundRGB(bg.red, bg.green, bg.blue);
         }
         Color new_color = new Color(getShell().getDisplay(), bg);
         background_sample.setBackground(new_color);
         sample_text.setBackground(new_color);
         sample_bg_color = replaceColor(sample_bg_color, new_color);
      }
   }

   private Color replaceColor(Color old_color, Color new_color) {
      if (old_color != null) {
         old_color.dispose();
      }
      return new_color;
   }

   /**
    * Displays the color picker and returns the color picked.
    * @return the chosen color
    */
   private RGB displayColorChooser() {
      ColorDialog chooser = new ColorDialog(getShell());
      RGB chosen_color = chooser.open();
      return chosen_color;
   }

   /**
    * Adds a new color to the table.
    */
   private void processAddNewColor() {
      ColorDefinition new_color = new ColorDefinition(HLAsmParser.getNextValidColorChar(),
                                                      S_DEFAULT_NEW_COLOR_NAME,"","","0,,0,0","255,255,255");
      all_colors.add(new_color);
      String name = new_color.getName();
      if (name != null) {
         TableItem temp = new TableItem(color_list, SWT.NONE);
         temp.setText(0, name);
      }
      // all_colors.add appends to the Vector, so the new definition is matched by the last row of
      // the table.
      int num_entries = color_list.getItemCount();
      // select the last item in the list
      color_list.select(num_entries - 1);
      // process the new selection index
      processColorSelection();
      // give focus to the entry field and select its contents
      color_name_entry.setFocus();
      // Selecting the whole default name lets the user type a new name over it at once.
      color_name_entry.selectAll();
   }

   /**
    * Changes a color name.
    */
   private void processColorNameChange() {
      // With no selection, typing in the name field changes neither the table nor any definition.
      if (selection_index >= 0) {
         // update the table entry and the color definition
         TableItem[] selected_item = color_list.getSelection();
         if (selected_item.length > 0) {
            selected_item[0].setText(color_name_entry.getText());
         }
         if (all_colors.size() > selection_index) {
            ColorDefinition cd = (ColorDefinition) all_colors.elementAt(selection_index);
            cd.setName(color_name_entry.getText());
         }
      }
   }

   /**
    * Deletes a color from the table.
    */
   private void processDeleteColor() {
      if (selection_index >= 0) {
         // The row and the Vector element are removed at the same index to keep row i matched to
         // element i. Every handler uses one index for both.
         color_list.remove(selection_index);
         all_colors.removeElementAt(selection_index);
         int count = color_list.getItemCount();
         if (count > 0) {
            // After the removal, the color that followed the deleted one sits at selection_index.
            // For example, deleting row 1 of 3 leaves 2 rows, so row 1 is selected. Deleting row 2
            // of 3 also leaves 2 rows, which is not more than 2, so the selection wraps to row 0.
            if (count > selection_index) { // selection_index is already pointing to the next item
               color_list.select(selection_index);
            }
            else {
               color_list.select(0);
            }
         }
         // When the last color has been deleted nothing is selected. The table then reports -1 and
         // the color buttons are disabled.
         processColorSelection();
      }
   }

   /**
    * Processes OK at the point when the OK button is pressed.
    */
   private void processOK() {
      this.close();
      // The caller reads this flag through getExitSucess after the dialog has closed, so setting
      // it after close() still reaches the caller.
      exit_success = true;
   }

   /**
    * Processes Cancel at the point when the Cancel button is pressed.
    */
   private void processCancel() {
      this.close();
      exit_success = false;
   }

   /**
    * Check if we successfully exited.
    * @return true if we successfully exited
    */
   public boolean getExitSucess(){
      return exit_success;
   }

   /**
    * Get the color definitions.
    * @return the color definitions
    */
   public Vector getColorDefinitions(){
      return all_colors;
   }

   /**
    * Enable buttons based on choices.
    */
   private void updateButtonStatus(){
      // see if the user made a selection
      int color_index = color_list.getSelectionIndex();
      // This reads the table's own selection rather than the cached selection_index, so it
      // reflects the table's current state.
      if (color_index >= 0) {
         delete_color_button.setEnabled(true);
         change_background.setEnabled(true);
         change_foreground.setEnabled(true);
      } else {
         delete_color_button.setEnabled(false);
         change_background.setEnabled(false);
         change_foreground.setEnabled(false);
         // set the color sample squares to the disabled color
         foreground_sample.setBackground(default_dialog_color);
         background_sample.setBackground(default_dialog_color);
         sample_text.setBackground(default_dialog_color);
         sample_text.setForeground(default_dialog_color);
      }
   }
   
   private void setControlTabOrder(Composite parent) {
	    if (tab_order == null) {
	    // tab order definition
	    Control[] old_order = {
	        color_list_comp, color_table_comp, color_list, color_buttons_comp, 
	            new_color_button, delete_color_button, color_name_comp, 
	            color_name_entry, choose_color_comp, foreground_sample,
	            change_foreground, background_sample, change_background, sample_text_comp};
	       tab_order = new TabOrderSetter(old_order);
	    }
	    tab_order.applyOrder(parent);	  
   }

}
