package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.hlasm.ColorDefinition;
import com.ibm.lpex.hlasm.GroupDefinition;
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
import org.eclipse.ui.PlatformUI;

public class CustomColorEditDialog extends TitleAreaDialog implements Listener
{
    private static final String S_PLACE_HOLDER              = "&#";

    //	labels and column headings
    private static final String S_GROUP_NAME_PROMPT         =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_name_prompt") ;
    private static final String S_GROUP_LIST_TITLE          =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_list_title") ;
    private static final String S_INSTRUCTION_LIST_TITLE    =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.instruction_list_title") ;
    private static final String S_COLOR_LIST_TITLE          =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.color_list_title") ;
    private static final String S_COLOR_EDIT_BUTTON         =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.edit_color_button") ;
    private static final String S_GROUP_NAME_COLUMN         =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_name_column_heading") ;
    private static final String S_GROUP_COLOR_COLUMN        =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.group_color_column_heading") ;

    //	names of buttons
    private static final String S_NEW_GROUP_BUTTON          =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.new_group_button") ;
    private static final String S_DELETE_GROUP_BUTTON       =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.delete_group_button") ;
    private static final String S_ADD_INSTRUCTION_BUTTON    =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.add_instruction_button") ;
    private static final String S_REMOVE_INSTRUCTION_BUTTON =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.remove_instruction_button") ;
    private static final String S_FOREGROUND_SAMPLE_TITLE   =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.forground_sample_title") ;
    private static final String S_BACKGROUND_SAMPLE_TITLE   =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.background_sample_title") ;
    private static final String S_DIALOG_TITLE              =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.dialog_title") ;
    private static final String S_FILE_INFORMATION          =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.save_information") ;
    private static final String S_PAGE_TITLE                =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.page_title") ;
    private static final String S_PAGE_INSTRUCTION          =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.general_instructions") ;
    private static final String S_DEFAULT_NEW_GROUP_NAME    =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_group_name") ;
    private static final String S_BLACK_ON_WHITE            =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_black_on_white_name") ;
    private static final String S_EXAMPLE_TEXT              =
        TPFLpexEditorResources.getMessage("CustomColorEditDialog.default_sample_text") ;

    // combo for color selection
    Combo                       color_chooser;

    // layout data for the dialog controls
    GridData                    grid_data;



    // table displaying the color groups
    Table                       group_list;
    // the number of columns in the group table
    final int                   GROUP_TABLE_COLUMNS  = 2;

    // button for adding a new group
    Button                      new_group_button;
    // button for deleting a group
    Button                      delete_group_button;



    // column for containing group names
    TableColumn                 group_name;

    // column containing group color ids
    TableColumn                 group_color;

    //	name of the current selected group
    Text                        group_name_entry;



    //	painter for foreground and background color samples
    Table                       foreground_sample;
    Table                       background_sample;

    // table for displaying all instructions being tracked
    Table                       instruction_list;
    // number of columns in the instruction table
    final int                   INSTRUCTION_TABLE_COLUMNS = 1;
    // the column containing the instruction names
    TableColumn                 instruction_name;

    // button for adding a new instruction
    Button                      add_instruction;
    // where a user enters a new instruction
    Text                        new_instruction_entry;

    // button for deleting the currently selected instruction
    Button                      remove_instruction;

    // button for calling the color edit dialog
    Button                      edit_color_button;

    // highest level container
    Composite                   main_comp ;
    // the composite containing the group data and buttons
    Composite                   group_table_comp;
    // composite containing instruction table and buttons
    Composite                   instruction_table_comp;
    // group table and its associated label
    Composite                   group_comp;
    // buttons for manipulating the groups
    Composite                   group_buttons_comp;
    // label and associated text field for the group name
    Composite                   group_name_comp;

    // the composite containing the instruction table and buttons
    Composite                   instruction_comp;
    // buttons for manipulating the instructions
    Composite                   instruction_buttons_comp;

    // label and combo for selecting among all available colors
    Composite                   color_comp;
    // the color samples of the selected color
    Composite                   color_samples;

    // object ensuring dialog items follow logical focus traversal
    TabOrderSetter              tab_orderer;

    // the custom color definitions
    InstrColorAssoc             custom_color_profile;
    // a list of all the colors in the custom_color_profile
    Vector                      all_colors;
    // a list containing all the groups in the custom_color_profile
    Vector                      all_groups;

    // flag indicating whether or not the colors have been modified
    boolean                     colors_changed  = false;

    // the location of the custom colors definition file
    String                      custom_color_file;

    // whether or not the dialog was closed with OK
    boolean                     exit_success;

    // A reference to the currently selected group
    GroupDefinition             selected_group  = null;

    // whether the table resize listeners have been registered
    boolean                     table_listeners_added = false;

    // colors currently shown by the sample tables
    Color                       sample_foreground = null;
    Color                       sample_background = null;


    /**
     *	Instantiate a dialog instance
     *  
     *  @param	parent_shell		the shell from which this dialog was called
     *  @param  custom_color_profile	the custom color definitions
     *  @param  color_file_name	the location of the custom colors definition file
     */
    public CustomColorEditDialog (Shell parent_shell,
                                  InstrColorAssoc custom_color_profile,
                                  String color_file_name)
    {
        super(parent_shell);
        this.custom_color_profile = custom_color_profile;
        custom_color_file = color_file_name;
    }

    /**
     *  Override method from Dialog class
     *  @param  parent  the parent composite container
     */
    public Control createDialogArea (Composite parent)
    {
        // Links this dialog area to its help context id.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.lpex.editor.mvsdefinecolors") ;

        if (getShell() != null)
        {
            getShell().setText(S_DIALOG_TITLE);
        }

        setTitle(S_PAGE_TITLE);

        //  start the layout of the whole parent.
        main_comp = CommonControls.createComposite(parent, 1);
        //  layout for group data and buttons.
        group_comp = CommonControls.createComposite(main_comp, 1);
        CommonControls.createLabel(group_comp, S_GROUP_LIST_TITLE);
        group_table_comp = CommonControls.createComposite(group_comp, 2);
        // SWT.SINGLE keeps one selected group. Row i of group_list always stands for element i of
        // all_groups, and several methods use one index for both.
        group_list = new Table(group_table_comp, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION) ;
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        // Preferred height in pixels, so the group table shows several rows before the dialog is
        // resized.
        grid_data.heightHint = 150;
        group_list.setLayoutData(grid_data);

        group_name = new TableColumn(group_list, SWT.CENTER);
        group_name.setText(S_GROUP_NAME_COLUMN);
        group_color = new TableColumn(group_list, SWT.CENTER);
        group_color.setText(S_GROUP_COLOR_COLUMN);
        group_list.setLinesVisible(true);
        group_list.setHeaderVisible(true);
        group_list.addListener(SWT.Selection, this);

        //  buttons to manipulate the contents of the group table
        group_buttons_comp = CommonControls.createComposite(group_table_comp, 1);
        grid_data = new GridData();
        grid_data.horizontalAlignment = SWT.BEGINNING;
        grid_data.verticalAlignment = SWT.BEGINNING;
        group_buttons_comp.setLayoutData(grid_data);
        new_group_button = CommonControls.createPushButton(group_buttons_comp, S_NEW_GROUP_BUTTON);
        delete_group_button = CommonControls.createPushButton(group_buttons_comp, S_DELETE_GROUP_BUTTON);
        new_group_button.addListener(SWT.Selection, this);
        delete_group_button.addListener(SWT.Selection, this);

        //  layout for composite editing group name.
        group_name_comp = CommonControls.createComposite(group_comp, 2);
        Label temp = new Label(group_name_comp, SWT.NONE);
        temp.setText(S_GROUP_NAME_PROMPT);
        group_name_entry = CommonControls.createTextField(group_name_comp, 1);
        // Modify fires on every keystroke and also on setText from processGroupSelection. So
        // showing a group runs processGroupNameChange, which sets colors_changed only for a new name.
        group_name_entry.addListener(SWT.Modify, this);
        group_name_entry.addTraverseListener(
            new TraverseListener()
            {
                public void keyTraversed(TraverseEvent e)
                {
                    //  keep Enter from closing the dialog
                    switch (e.detail)
                    {
                        case SWT.TRAVERSE_RETURN:
                        {
                            // Cancel the traversal so Enter does not press the default button and
                            // close the dialog while a name is being typed.
                            e.doit = false;
                        } break;
                    }
                }
            }
        );

        // instruction components:
        // label at the top of the composite
        //  layout for editing instruction lists
        instruction_comp = CommonControls.createComposite(main_comp, 1);
        CommonControls.createLabel(instruction_comp, S_INSTRUCTION_LIST_TITLE);
        //  grid for the instruction table and buttons
        instruction_table_comp = CommonControls.createComposite(instruction_comp, 2);

        instruction_list = new Table(instruction_table_comp, SWT.BORDER | SWT.HIDE_SELECTION);
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
        grid_data.grabExcessVerticalSpace = true;
        grid_data.grabExcessHorizontalSpace = true;
        // Preferred height in pixels for the instruction table.
        grid_data.heightHint = 120;
        instruction_list.setLayoutData(grid_data);

        // The one column has no header text. Its width is set by the resize listener.
        instruction_name = new TableColumn(instruction_list, SWT.CENTER);
        instruction_list.addListener(SWT.Selection, this);

        //  buttons to manipulate the instructions
        instruction_buttons_comp = CommonControls.createComposite(instruction_table_comp, 2);
        //  add button and entry fields to the instruction button composite.
        add_instruction = CommonControls.createPushButton(instruction_buttons_comp, S_ADD_INSTRUCTION_BUTTON);
        add_instruction.addListener(SWT.Selection, this);
        new_instruction_entry = CommonControls.createTextField(instruction_buttons_comp, 1);
        new_instruction_entry.addTraverseListener(
            new TraverseListener()
            {
                public void keyTraversed(TraverseEvent e)
                {
                    //  Enter adds the instruction instead of closing the dialog
                    switch (e.detail)
                    {
                        case SWT.TRAVERSE_RETURN:
                        {
                            // Cancel the default-button traversal, then add the typed instruction,
                            // so Enter works like the add button.
                            e.doit = false;
                            processAddIntruction();
                        } break;
                    }
                }
            }
        );
        new_instruction_entry.addListener(SWT.Modify, this);
        //  the button for removing an instruction
        remove_instruction = CommonControls.createPushButton(instruction_buttons_comp, S_REMOVE_INSTRUCTION_BUTTON);
        remove_instruction.addListener(SWT.Selection, this);


        //  composite for layout of the color combo box and its label
        color_comp = CommonControls.createComposite(main_comp, 3);
        //  label indicating the combo box is for color selection
        Label color_label = new Label(color_comp, SWT.NONE);
        color_label.setText(S_COLOR_LIST_TITLE);
        //  combo used to select among pre-defined colors.
        color_chooser = CommonControls.createCombo(color_comp, true);
        color_chooser.addListener(SWT.Selection, this);
        //  modify colors button
        edit_color_button = CommonControls.createPushButton(color_comp, S_COLOR_EDIT_BUTTON);
        edit_color_button.addListener(SWT.Selection, this);

        //  composite for containing sample foreground and background color repres.
        color_samples = CommonControls.createComposite(main_comp, 2);
        //  foreground and background labels
        Label label = new Label(color_samples, SWT.NONE);
        label.setText(S_FOREGROUND_SAMPLE_TITLE);
        label = new Label(color_samples, SWT.NONE);
        label.setText(S_BACKGROUND_SAMPLE_TITLE);

        //  create painters to use to display the colors
        foreground_sample = new Table(color_samples, SWT.HIDE_SELECTION);
        // The sample tables are used only for their background color. A row of spaces gives each
        // one a visible height.
        TableItem place_holder = new TableItem(foreground_sample, SWT.NONE);
        place_holder.setText("        ");
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.grabExcessHorizontalSpace = true;
        foreground_sample.setLayoutData(grid_data);

        background_sample = new Table(color_samples, SWT.HIDE_SELECTION);
        TableItem place_holder2 = new TableItem(background_sample, SWT.NONE);
        place_holder2.setText("        ");
        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.grabExcessHorizontalSpace = true;
        background_sample.setLayoutData(grid_data);
        background_sample.addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent (Event e)
            {
                disposeSampleColors();
            }
        });


        //  fill in the table, color combo box, and instruction selector
        fillTableData();

        //  make sure all buttons are in the correct state
        updateButtonStatus();

        //  make sure tab ordering of items is correct
        setControlTabOrder(main_comp);
        // Apply the tab order at every nesting level, since each composite orders only its own
        // children.
        setControlTabOrder(group_comp);
        setControlTabOrder(group_table_comp);
        setControlTabOrder(group_buttons_comp);
        setControlTabOrder(group_name_comp);
        setControlTabOrder(instruction_comp);
        setControlTabOrder(instruction_table_comp);
        setControlTabOrder(instruction_buttons_comp);
        setControlTabOrder(color_comp);
        setControlTabOrder(color_samples);


        setMessage(S_PAGE_INSTRUCTION, IMessageProvider.NONE);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main_comp, TPFLpexEditorResources.getHelpResourceString("editcolor"));

        return main_comp;
    }

    /**
     *  Method for processing the data associated with this dialog in order
     *  to display it to the user.
     */
    private void fillTableData ()
    {
        //  clear out any lingering data in the dialog controls
        //  this may occur when new data is being set in the dialog
        group_list.removeAll();

        color_chooser.removeAll();

        instruction_list.removeAll();

        //  read the groups and colors from the profile
        if (custom_color_profile != null)
        {
            // Replace the cached group list from the profile. The rows are added in the same order
            // as the vector.
            all_groups = custom_color_profile.getAllGroups();

            for (int i = 0; i < all_groups.size(); i++)
            {
                GroupDefinition gd =
                    (GroupDefinition) all_groups.elementAt(i);
                TableItem temp = new TableItem(group_list, SWT.NONE);
                temp.setText(0, gd.getGroupName());
                temp.setText(1, gd.getColorCode().getName());
            }
            all_colors = custom_color_profile.getAllColors();
            // processColorSelection reads all_colors at the combo's selection index. The two line
            // up only while no color is skipped here for a null name, since a skipped entry shifts
            // every later combo entry by one.
            for (int i = 0; i < all_colors.size(); i++)
            {
                ColorDefinition cd =
                    (ColorDefinition) all_colors.elementAt(i);
                String name = cd.getName();
                if (name != null)
                {
                    color_chooser.add(cd.getName());
                }
            }
        }

        //  correctly size the tables in the dialog
        if (!table_listeners_added)
        {
            adjustTableSizes();
            table_listeners_added = true;
        }

        //  if there is data in the table, select the first item and pop up the
        //  color samples for this item.
        if (group_list.getItemCount() > 0)
        {
            // A programmatic select sends no Selection event in SWT, so processGroupSelection has
            // to be called directly to fill the name field, the instruction table and the color
            // samples.
            group_list.select(0);
            processGroupSelection();
        }
    }

    /**
     *  Resize the group and instruction tables contained in this dialog to
     *  follow the dialog size, giving their columns even widths.
     */
    private void adjustTableSizes ()
    {
        // Each resize splits the client width evenly between the columns using integer division.
        // For example, a 401 pixel width with 2 columns gives 200 each, and one pixel is left
        // over. Redraw is off while widths change, to avoid flicker.
        group_table_comp.addListener(SWT.Resize, new Listener()
        {
            public void handleEvent (Event e)
            {
                group_list.setRedraw(false);
                group_list.setBounds(group_table_comp.getClientArea());
                Rectangle rect = group_list.getClientArea();
                for (int i = 0; i < GROUP_TABLE_COLUMNS; i++)
                {
                    TableColumn column = group_list.getColumn(i);
                    column.setWidth(rect.width / GROUP_TABLE_COLUMNS);
                }
                group_list.setRedraw(true);
                // Setting column widths can change the client area, for example when a scroll bar
                // appears or goes away. If it changed, the widths are computed again from the new
                // width so the columns fit.
                Rectangle bound = group_list.getClientArea();
                if (!rect.equals(bound))
                {
                    group_list.setRedraw(false);
                    rect.width = bound.width;
                    for (int i = 0; i < GROUP_TABLE_COLUMNS; i++)
                    {
                        TableColumn column = group_list.getColumn(i);
                        column.setWidth(rect.width / GROUP_TABLE_COLUMNS);
                    }
                    group_list.setRedraw(true);
                    group_list.update();
                }
            }
        });

        instruction_table_comp.addListener(SWT.Resize, new Listener()
        {
            public void handleEvent (Event e)
            {
                instruction_list.setRedraw(false);
                instruction_list.setBounds(instruction_table_comp.getClientArea());
                Rectangle rect = instruction_list.getClientArea();
                for (int i = 0; i < INSTRUCTION_TABLE_COLUMNS; i++)
                {
                    TableColumn column = instruction_list.getColumn(i);
                    column.setWidth(rect.width / INSTRUCTION_TABLE_COLUMNS);
                }
                instruction_list.setRedraw(true);
                Rectangle bound = instruction_list.getClientArea();
                // Same second pass as for the group table. With one column, the only column takes
                // the whole new width.
                if (!rect.equals(bound))
                {
                    instruction_list.setRedraw(false);
                    rect.width = bound.width;
                    for (int i = 0; i < INSTRUCTION_TABLE_COLUMNS; i++)
                    {
                        TableColumn column = instruction_list.getColumn(i);
                        column.setWidth(rect.width / INSTRUCTION_TABLE_COLUMNS);
                    }
                    instruction_list.setRedraw(true);
                    instruction_list.update();
                }
            }
        });
    }

    /**
     *  Put a color example in a table cell.
     */
    private void colorTableCell (
        ColorDefinition cd,
        TableItem item)
    {
        final Color foreground = new Color(getShell().getDisplay(),
            cd.getForegroundRed(),
            cd.getForegroundGreen(),
            cd.getForegroundBlue());
        final Color background = new Color(getShell().getDisplay(),
            cd.getBackgroundRed(),
            cd.getBackgroundGreen(),
            cd.getBackgroundBlue());

        TableEditor editor = new TableEditor(group_list);
        editor.grabHorizontal = true;
        editor.grabVertical = true;
        final Canvas canvas = new Canvas(group_list, SWT.NONE);
        canvas.setData(S_EXAMPLE_TEXT, new Integer(35));
        canvas.addPaintListener(new PaintListener()
        {
            public void paintControl (PaintEvent e)
            {
                Rectangle area = canvas.getClientArea();
                Integer data = (Integer) canvas.getData(S_EXAMPLE_TEXT);
                if (data == null)
                {
                    return;
                }

                // paint the sample
                e.gc.setBackground(group_list.getBackground());
                e.gc.fillRectangle(area.x, area.y, area.width, area.height);
                e.gc.setBackground(foreground);
                e.gc.setForeground(background);
                e.gc.fillGradientRectangle(area.x, area.y, (int) (data.doubleValue() * area.width / 100.0), area.height, false);
            }
        });
        editor.setEditor(canvas, item, 1);
    }

    /**
     *  Process any event generated by the dialog controls to perform the
     *  appropriate action.
     *  
     *  @param  e   the event to be processed
     */
    public void handleEvent (Event e)
    {
        // One listener serves every control, and it dispatches on the source widget. Selection and
        // Modify events both arrive here, so each widget should be registered for only the event
        // its handler expects.
        Widget source = e.widget;

        if (source.equals(group_list))
        {
            processGroupSelection();
        }
        else if (source.equals(color_chooser))
        {
            processColorSelection();
            // The user picked a color for the selected group.
            colors_changed = true;
        }
        else if (source.equals(group_name_entry))
        {
            processGroupNameChange();
        }
        else if (source.equals(add_instruction))
        {
            processAddIntruction();
        }
        else if (source.equals(remove_instruction))
        {
            processRemoveInstruction();
        }
        else if (source.equals(new_group_button))
        {
            processNewGroup();
        }
        else if (source.equals(delete_group_button))
        {
            processDeleteGroup();
        }
        else if (source.equals(new_instruction_entry))
        {
            // Modify on the entry field only re-evaluates whether the add button is enabled.
            processAddInstructionChanged();
        }
        else if (source.equals(edit_color_button))
        {
            processEditColors();
        }
        else if (source.equals(instruction_list))
        {
            processInstructionSelection();
        }
    }

    /**
     *  Override method from the Dialog Class to process the contents
     *  of the dialog when the OK button is pressed.
     */
    @Override
    protected void okPressed()
    {
        // Routes OK to processOK, which closes the dialog and saves any changes.
        processOK();
    }

    /**
     *  Override method from the Dialog class to cancel the dialog.
     */
    @Override
    protected void cancelPressed ()
    {
        // Routes Cancel to processCancel. Nothing is written.
        processCancel();
    }


    /**
     *  Update all the dialog items to match what is currently selected in
     *  the groups table.
     */
    private void processGroupSelection ()
    {
        int element_index = group_list.getSelectionIndex();

        // getSelectionIndex is -1 when no row is selected. The upper bound keeps the index inside
        // all_groups.
        if (element_index >= 0 && element_index < all_groups.size())
        {
            // Store the group before setting the name field. setText fires a Modify event, and
            // processGroupNameChange writes the field back into selected_group. If the old group
            // were still stored, it would take the new group's name.
            selected_group = (GroupDefinition)
                all_groups.elementAt(element_index);
            group_name_entry.setText(
                selected_group.getGroupName());

            //  add the instructions belonging to this group to the instruction
            //  table
            instruction_list.removeAll();
            Vector selected_group_instructions =
                selected_group.getInstructions();
            for (int i = 0; i < selected_group_instructions.size(); i++)
            {
                TableItem temp =
                    new TableItem(instruction_list, SWT.NONE);
                temp.setText(
                    (String)selected_group_instructions.elementAt(i));
            }


            //  update the color combo box
            String color_code = selected_group.getColorCode().getName();
            // Look up the group's color by name. indexOf returns the first match, or -1 when the
            // name is not in the combo. In that case the combo is cleared and
            // processColorSelection shows white samples.
            int index =
                color_chooser.indexOf(color_code);
            if (index >= 0)
            {
                color_chooser.select(index);
            }
            else
            {
                color_chooser.deselectAll();
            }

            //  update the color sample labels
            processColorSelection();
        }
        // This runs even when no group is selected, so the group and instruction buttons are
        // disabled then.
        updateButtonStatus();
    }

    /**
     *  Update the foreground and background color labels to reflect what is
     *  currently selected in the color combo box, make the associated group
     *  table element reflect the color selection
     */
    private void processColorSelection ()
    {
        int color_index = color_chooser.getSelectionIndex();
        // A negative index means nothing is selected in the combo. The upper bound keeps the
        // lookup inside all_colors.
        if (color_index >= 0 && color_index < all_colors.size())
        {
            ColorDefinition selected_color =
                (ColorDefinition)all_colors.elementAt(color_index);
            Color foreground =
                new Color(getShell().getDisplay(),
                    selected_color.getForegroundRed(),
                    selected_color.getForegroundGreen(),
                    selected_color.getForegroundBlue());
            Color background =
                new Color(getShell().getDisplay(),
                    selected_color.getBackgroundRed(),
                    selected_color.getBackgroundGreen(),
                    selected_color.getBackgroundBlue());
            //  color the sample labels
            setSampleColors(foreground, background);
            TableItem[] selected_items = group_list.getSelection();
            if (selected_items.length > 0)
            {
                // Column 1 of the group table holds the color name. Column 0 holds the group name.
                selected_items[0].setText(1, color_chooser.getText());
            }
            if (selected_group != null)
            {
                selected_group.setGroupColor(selected_color);
            }
        }
        else
        {
            // With no valid color selected, both samples show plain white.
            setSampleColors(new Color(getShell().getDisplay(),255,255,255),
                new Color(getShell().getDisplay(),255,255,255));
        }
    }

    private void setSampleColors (Color foreground, Color background)
    {
        foreground_sample.setBackground(foreground);
        background_sample.setBackground(background);
        disposeSampleColors();
        sample_foreground = foreground;
        sample_background = background;
    }

    private void disposeSampleColors ()
    {
        if (sample_foreground != null)
        {
            sample_foreground.dispose();
        }
        if (sample_background != null)
        {
            sample_background.dispose();
        }
        sample_foreground = null;
        sample_background = null;
    }

    /**
     *  Transfer the name in the text field into the currently selected
     *  group.
     */
    private void processGroupNameChange ()
    {
        if (selected_group != null)
        {
            TableItem[] selected_item =
                group_list.getSelection();
            if (selected_item.length > 0)
            {
                // setText without a column index sets column 0, the group name.
                selected_item[0].setText(group_name_entry.getText());
            }
            // A name that differs from the group's current name marks the definitions as
            // changed. Showing a group through setText leaves the name as it was.
            if (!group_name_entry.getText().equals(selected_group.getGroupName()))
            {
                colors_changed = true;
            }
            selected_group.setGroupName(group_name_entry.getText());
        }
    }

    /**
     *  Add the instruction in the entry field to the currently selected
     *  group.
     */
    private void processAddIntruction ()
    {
        if (selected_group != null)
        {
            String new_name = new_instruction_entry.getText();
            // An empty entry is ignored. Nothing here checks for duplicates, so the same
            // instruction can be added twice.
            if (new_name != null && !new_name.equals(""))
            {
                selected_group.addNewInstruction(new_name);
                TableItem temp =
                    new TableItem(instruction_list, SWT.NONE);
                temp.setText(new_name);
                // Clearing the field fires Modify, which disables the add button again until new
                // text is typed.
                new_instruction_entry.setText("");
                colors_changed = true;
            }
        }
    }

    /**
     *  Remove the currently selected instruction from the selected group
     *  and the instruction table.
     */
    private void processRemoveInstruction ()
    {
        int inst_index = instruction_list.getSelectionIndex();
        if (inst_index >= 0)
        {
            if (selected_group != null)
            {
                // Instruction rows are added in the group's instruction order, so one index
                // removes the same entry from the group and from the table.
                selected_group.removeInstructionAt(inst_index);
                instruction_list.remove(inst_index);
                colors_changed = true;
            }
        }
    }

    /**
     *  Add a new instruction group to the group table.
     */
    private void processNewGroup ()
    {
        String name = S_DEFAULT_NEW_GROUP_NAME;
        ColorDefinition color = null;

        // A new group takes the first color. If there is none, a black-on-white color is made and
        // added to both all_colors and the combo, so combo index 0 still matches all_colors index
        // 0.
        if (all_colors.size() > 0)
        {
            color = (ColorDefinition)all_colors.elementAt(0);
        }
        else
        {
            color =
                new ColorDefinition(
                                    ' ',S_BLACK_ON_WHITE,"","","0,0,0","255,255,255");
            all_colors.add(color);
            color_chooser.add(color.getName());
        }
        Vector instructions = new Vector();


        GroupDefinition new_group =
            new GroupDefinition(color,name,instructions);
        all_groups.add(new_group);
        TableItem temp = new TableItem(group_list, SWT.NONE);
        temp.setText(0, new_group.getGroupName());
        temp.setText(1, new_group.getColorCode().getName());

        // The new row was appended last, so its index equals the new group's index in all_groups.
        // showItem scrolls it into view, and the direct call stands in for the Selection event
        // that select does not send.
        group_list.select(group_list.getItemCount() - 1);
        group_list.showItem(group_list.getSelection()[0]);
        processGroupSelection();
        colors_changed = true;
        // Focus and select the default name so the first keystroke replaces it.
        group_name_entry.setFocus();
        group_name_entry.selectAll();
    }

    /**
     *  Delete the instruction group currently selected in the group table.
     */
    private void processDeleteGroup ()
    {
        if (selected_group != null)
        {
            int group_index = group_list.getSelectionIndex();
            // The row and the list entry are removed by the same index, which keeps row i matched
            // with all_groups element i.
            if (group_index >= 0)
            {
                // Guard the list removal so an index past the end of all_groups does not throw.
                if (all_groups.size() > group_index)
                {
                    all_groups.removeElementAt(group_index);
                }

                group_list.remove(group_index);

                selected_group = null;
                group_name_entry.setText("");
                instruction_list.removeAll();
                updateButtonStatus();

                colors_changed = true;
            }
        }
    }

    /**
     *  Create a dialog for editing the available colors and their color codes.
     */
    private void processEditColors ()
    {
        // The color editor works on all_colors. Its result is read only when it was closed with
        // OK.
        ColorEditDialog color_editor = new ColorEditDialog(getShell(), all_colors);
        color_editor.open();

        if (color_editor.getExitSucess())
        {
            all_colors = color_editor.getColorDefinitions();
            // Keep the selected row before fillTableData clears the tables, since that call always
            // selects row 0. Select the row again afterwards so the user stays on the same group.
            int current_selection = group_list.getSelectionIndex();
            fillTableData();
            if (current_selection >= 0)
            {
                group_list.select(current_selection);
                processGroupSelection();
            }
            colors_changed = true;
        }
    }

    /**
     *  Check if any of the color or group definitions were
     *  changed.
     */
    public boolean wereDefinitionsChanged ()
    {
        return colors_changed;
    }

    /**
     *  Close the dialog and write any changes to file.
     */
    private void processOK ()
    {
        close();
        // Callers read this through getExitSucess after the dialog closes.
        exit_success = true;
        // Nothing is written unless an edit set colors_changed. The whole profile is written, not
        // just the changed groups.
        if (colors_changed)
        {
            String location = validateFileLocation(custom_color_file);
            // An empty location means no usable file was chosen, so the file is not written.
            if (!location.equals(""))
            {
                custom_color_profile.writeToFile(location);
            }
        }
    }

    /**
     *  Close the dialog without saving.
     */
    private void processCancel()
    {
        close();
        exit_success = false;
    }

    /**
     *  Method to be queried for whether or not the dialog was closed with OK.
     *  
     *  @return whether or not the dialog completed successfully.
     */
    public boolean getExitSucess()
    {
        return exit_success;
    }

    /**
     *  Enable/disable any buttons that should properly be enabled/disabled.
     */
    private void updateButtonStatus()
    {
        int group_index = group_list.getSelectionIndex();
        if (group_index >= 0)
        {
            delete_group_button.setEnabled(true);
            add_instruction.setEnabled(true);
            remove_instruction.setEnabled(true);
        }
        else
        {
            delete_group_button.setEnabled(false);
            add_instruction.setEnabled(false);
            remove_instruction.setEnabled(false);
        }
        // Removing an instruction needs both a selected group and a selected instruction. This
        // overrides the setting made just above.
        int instruction_index = instruction_list.getSelectionIndex();
        if (group_index >= 0 && instruction_index >= 0)
        {
            remove_instruction.setEnabled(true);
        }
        else
        {
            remove_instruction.setEnabled(false);
        }
        // This runs last, so its test of the entry field's text decides whether the add button is
        // enabled.
        processAddInstructionChanged();
    }

    /**
     *  Check if the location given references a valid writable file,
     *  asking the user for another one if it does not.
     */
    private String validateFileLocation(String custom_color_file)
    {
        String valid_file_name = "";
        ValidFileDialog validator = new ValidFileDialog(getShell());
        // checking
        validator.setWritable(true);
        validator.setExisting(false);
        validator.setReadable(false);
        validator.setInformationMessage(S_FILE_INFORMATION);
        // If the given name passes the check, it is used as is. Otherwise the user is asked for
        // another file, with the field filled in with the old name.
        if (validator.checkFileStatus(custom_color_file))
        {
            valid_file_name = custom_color_file;
        }
        else
        {
            validator.setFieldText(custom_color_file);
            valid_file_name = validator.getValidFile();
        }
        return valid_file_name;
    }

    /**
     *  Enable/Disable the Add instruction button based on whether there is anything
     *  in the entry field or not.
     */
    private void processAddInstructionChanged()
    {
        // Treat a missing field or missing text the same as empty text.
        if (new_instruction_entry == null ||
            new_instruction_entry.getText()==null ||
            new_instruction_entry.getText().compareTo("") == 0)
        {
            add_instruction.setEnabled(false);
        }
        else
        {
            add_instruction.setEnabled(true);
        }
    }

    /**
     *  Process instruction selection events.
     */
    private void processInstructionSelection ()
    {
        updateButtonStatus();
    }

    /**
     *  Create a new TabOrderSetter object to re-order the controls in the
     *  dialog.
     *  
     *  @param  parent  the parent container for the control order to be set
     */
    private void setControlTabOrder (Composite parent)
    {
        // The order array is built once, on the first call, because every control listed exists by
        // then. The same order is then applied to each composite passed in.
        if (tab_orderer == null)
        {
            Control [] order =
            {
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
                color_samples
            };

            tab_orderer = new TabOrderSetter(order);
        }

        tab_orderer.applyOrder(parent);
    }
}
