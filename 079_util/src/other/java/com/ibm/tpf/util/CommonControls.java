package com.ibm.tpf.util;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 *
 * <p>
 * Bucket for common utility functions for creating and formatting SWT widgets.
 *
 */

public class CommonControls
{

    /**
    * Default horizontal indent used for indented composites.
    */
    public static final int DEFAULT_INDENT = 20;

    /**
  * Creates a new label and adds it to the given contatiner.
  * @param parent the parent container for this new child widget.
  * @param label The text for the new label.
  */
    public static Label createLabel(Composite parent, String label)
    {
        // The label gets plain GridData, so the parent must use a GridLayout.
        Label l = new Label(parent, SWT.NONE);
        l.setText(label);
        l.setLayoutData(new GridData());

        return l;
    }

    /**
  * Creates a new label and adds it to the given contatiner.
  * @param parent the parent container for this new child widget.
  * @param label The text for the new label.
  * @param bWrap - whether it wraps text that is too long
  */
    public static Label createLabel(
        Composite parent,
        String label,
        boolean bWrap)
    {
        // Without a width hint, SWT.WRAP only wraps when the parent layout limits the label's
        // width.
        Label l = new Label(parent, bWrap ? SWT.WRAP : SWT.NONE);
        l.setText(label);
        l.setLayoutData(new GridData());

        return l;
    }

    /**
  * Creates a new label and adds it to the given contatiner.
  * @param parent the parent container for this new child widget.
  * @param label The text for the new label.
  * @param max_width The maximum width of the label
  */
    public static Label createLabel(
        Composite parent,
        String label,
        int max_width)
    {
        Label l = new Label(parent, SWT.WRAP);
        l.setText(label);
        GridData grid_data = new GridData();
        // A wrapping label only breaks lines when its width is limited. The width hint caps it, so
        // longer text wraps onto more lines.
        grid_data.widthHint = max_width;
        l.setLayoutData(grid_data);

        return l;
    }

    /**
  * Creates a new group container.
  * @param parent The parent container.
  * @param label label/heading for the group box
  * @param numColumns Number of columns for contents of the group.
  */
    public static Group createGroup(
        Composite parent,
        String label,
        int numColumns)
    {
        Group group = new Group(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = numColumns;
        group.setLayout(gridLayout);
        group.setText(label);
        // The group fills horizontally but keeps its preferred height.
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return group;
    }

    /**
* Creates a new text field and adds it to the given container.
* @param parent The parent container for this new text field.
* @param horizontal_span The number of columns the widget should span in the grid layout
*/
    public static Text createTextField(
        Composite parent,
        int horizontal_span)
    {
        Text t = new Text(parent, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = horizontal_span;
        // Fill plus grab stretches the field across horizontal_span columns and gives it the spare
        // width.
        gridData.grabExcessHorizontalSpace = true;
        t.setLayoutData(gridData);

        return t;
    }

    /**
* Creates a new multi-line text area and adds it to the given container. The text area
* grabs all excess space (horizontal and vertical).
* @param parent The parent container for this new text field.
* @param horizontal_span The number of columns the widget should span in the grid layout
*/
    public static Text createMultiLineTextArea(
        Composite parent,
        int horizontal_span)
    {
        Text textArea = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        // FILL_BOTH sets fill alignment, and the grab flags make the area take spare space in both
        // directions.
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = horizontal_span;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        textArea.setLayoutData(gridData);

        return textArea;
    }

    /**
* Creates and lays out a new block to contain a list widget
* @param parent The parent container for this new text field.
* @param horizontal_span The number of columns the widget should span in the grid layout
*/
    public static List createListBox(Composite parent, int horizontal_span)
    {
        List l = new List(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = horizontal_span;
        gridData.grabExcessHorizontalSpace = true;
        // Five rows tall. With 15-pixel items the hint is 75 pixels, and longer lists scroll.
        gridData.heightHint = l.getItemHeight() * 5;
        l.setLayoutData(gridData);

        return l;
    }

    /**
  * Creates a new 'Browse' button and adds it to the given container, with a handler installed to
  * change the resulting text field to the file chosen in the FileDialog
  * @param parent The parent container for this new 'Browse' button.
  * @param label The label/title for the new button.
  * @param receiver The object that will receive and display the filename that results from browsing
  */
    public static Button createBrowseFileButton(
        Composite parent,
        String label,
        final Text receiver)
    {
        // The shell is taken once, at creation, and used as the parent of every dialog this button
        // opens.
        final Shell shell = parent.getShell();
        Button b = new Button(parent, SWT.PUSH);
        b.setText(label);
        b.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {

                FileDialog dlg = new FileDialog(shell);
                // open returns null when the dialog is cancelled, so the receiver keeps its
                // current text. The button gets no layout data, so the parent layout uses its
                // defaults.
                String fileName = dlg.open();
                if (fileName != null)
                    receiver.setText(fileName);
            }
        });
        return b;
    }

    /**
  * Creates a new 'Browse' button and adds it to the given container, with a handler installed to
  * change the resulting combo control to the file chosen in the FileDialog
  * @param parent The parent container for this new 'Browse' button.
  * @param label The label/title for the new button.
  * @param receiver The object that will receive and display the filename that results from browsing
  */
    public static Button createBrowseFileButton(
        Composite parent,
        String label,
        final Combo receiver)
    {
        final Shell shell = parent.getShell();
        Button b = new Button(parent, SWT.PUSH);
        b.setText(label);
        b.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {

                FileDialog dlg = new FileDialog(shell);
                // A cancelled dialog returns null and leaves the combo text unchanged.
                String fileName = dlg.open();
                if (fileName != null)
                    receiver.setText(fileName);
            }
        });
        return b;
    }

    /**
  * Creates a new 'Browse' button and adds it to the given container, with a handler installed to
  * change the passed in text field to the folder chosen in the DirectoryDialog
  * @param parent The parent container for this new 'Browse' button.
  * @param label The label/title for the new button.
  * @param receiver The object that will receive and display the directory name that results from browsing
  */
    public static Button createBrowseDirButton(
        Composite parent,
        String label,
        final Text receiver)
    {
        final Shell shell = parent.getShell();
        Button b = new Button(parent, SWT.PUSH);
        b.setText(label);
        b.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {

                DirectoryDialog dlg = new DirectoryDialog(shell);
                // A cancelled dialog returns null and leaves the text field unchanged.
                String fileName = dlg.open();
                if (fileName != null)
                    receiver.setText(fileName);

            }
        });
        return b;
    }

    /**
  * Creates a Checkbox button and adds it to the given container.
  * @param parent The parent container for this new checkbox .
  * @param label The label/title for the new checkbox button.
  */
    public static Button createCheckbox(Composite parent, String label)
    {
        Button checkbox =
            new Button(parent, SWT.CHECK);
        checkbox.setText(label);
        checkbox.setLayoutData(new GridData());

        return checkbox;
    }

    /**
  * Creates a Checkbox button and adds it to the given container.
  * @param parent The parent container for this new checkbox .
  * @param label The label/title for the new checkbox button.
  * @param horizontalSpan The number or columns for the checkbox to span
  */
    public static Button createCheckbox(
        Composite parent,
        String label,
        int horizontalSpan)
    {
        Button checkbox =
            new Button(parent, SWT.CHECK);
        checkbox.setText(label);
        GridData gridData = new GridData();
        gridData.horizontalSpan = horizontalSpan;
        checkbox.setLayoutData(gridData);

        return checkbox;
    }

    /**
  * Creates a RadioButton button and adds it to the given container.
  * @param parent The parent container for this new RadioButton .
  * @param label The label/title for the new RadioButton button.
  */
    public static Button createRadioButton(
        Composite parent,
        String label)
    {
        // Radio buttons created in the same parent act as one exclusive group, so selecting one
        // clears the others.
        Button radioButton = new Button(parent, SWT.RADIO);
        radioButton.setText(label);

        radioButton.setLayoutData(new GridData());

        return radioButton;
    }

    /**
  * Creates a RadioButton button and adds it to the given container.
  * @param parent The parent container for this new RadioButton .
  * @param label The label/title for the new RadioButton button.
  * @param column_span - The number of columns to span in the grid. Necessary for layouts
  *                      when you're appending to rows already in use.
  */
    public static Button createRadioButton(
        Composite parent,
        String label,
        int column_span)
    {
        Button radioButton = new Button(parent, SWT.RADIO);
        radioButton.setText(label);

        GridData gridData = new GridData();
        gridData.horizontalSpan = column_span;
        radioButton.setLayoutData(gridData);

        return radioButton;
    }

    /**
   * Sets the horizontal indent for the given widget. This method can be used to indent widgets from
   * other rows on the same layout. This requires that the control and its container be using a GridLayout.
   *
   * @param control The control to set horizontal space for
   * @param numColumns The horizontal indent to leave as blank space before the control
   */
    public static void indent(
        Control control,
        int numColumns)
    {
        // The control must already carry GridData layout data, set before this call, or the cast
        // fails. The value is used as a pixel indent and takes effect on the next layout of the
        // parent.
        GridData gridData = (GridData) control.getLayoutData();
        gridData.horizontalIndent = numColumns;
    }

    /**
  * Convenience method to create a new Table SWT widget. This uses defaults and makes some assumptions about the
  * style and structure of the table, such as: use preferred height of control, assume headers and lines visibility,
  *  and allow multiple selection. This routine hooks the table to the given parnet and lays it out in the layout
  *  manager.
  *  @param parent The parent composite for this new table
  *  @return A reference to the new table object
  */
    public static Table createTable(Composite parent)
    {
        // By default three rows are visible.
        return createTable(parent, 3);
    }

    /**
  * Convenience method to create a new Table SWT widget. This uses defaults and makes some assumptions about the
  * style and structure of the table, such as: use preferred height of control, assume headers and lines visibility,
  *  and allow multiple selection. This routine hooks the table to the given parnet and lays it out in the layout
  *  manager.
  *  @param parent The parent composite for this new table
  *  @param numRows The number of rows to display in the table
  *  @return A reference to the new table object
  */
    public static Table createTable(
        Composite parent,
        int numRows)
    {
        // FULL_SELECTION with MULTI lets the user select whole rows, several at once.
        Table newTable =
            new Table(
                parent,
                SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        newTable.setLinesVisible(true);
        newTable.setHeaderVisible(true);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // The height hint is item height times numRows. With 18-pixel items and the default 3 rows
        // the hint is 54 pixels, so more rows scroll.
        gridData.heightHint = newTable.getItemHeight() * numRows;
        newTable.setLayoutData(gridData);
        return newTable;
    }

    /**
  * Convenience method to create a new table column. This handles the common procedures for adding a column
  * to a table such as setting the column width and text
  * @param table The parent table to attach this new column to.
  * @param label the text to set in this column
  * @return A new TableColumn object
  */
    public static TableColumn createTableColumn(
        Table table,
        String label)
    {
        TableColumn col = new TableColumn(table, SWT.NONE);
        col.setText(label);
        // pack runs after setText so the width fits the header text. Packing first would size the
        // column for an empty header.
        col.pack();

        return col;
    }

    /**
  * Convenience method to create a new table column. This handles the common procedures for adding a column
  * to a table such as setting the column width and text
  * @param table The parent table to attach this new column to.
  * @param label the text to set in this column
  * @param width the column's preferred width
  * @return A new TableColumn object
  */
    public static TableColumn createTableColumn(
        Table table,
        String label,
        int width)
    {
        TableColumn col = new TableColumn(table, SWT.NONE);
        // The column is not packed, so a label wider than this width is clipped.
        col.setWidth(width);
        col.setText(label);

        return col;
    }

    /**
  * Creates a new Composite object and sets up a new grid layout to manage its contents.
  * @param parent The parent container for this composite.
  * @param numColumns The number of columns to use in grid layout
  * @return The new composite object
  */
    public static Composite createComposite(
        Composite parent,
        int numColumns)
    {
        return createComposite(parent, numColumns, false, false);
    }

    /**
   * Creates a new Composite object which shares the width of all columns equally. 
   * @param parent The parent container for this composite.
   * @param numColumns The number of columns to use in grid layout
   * @return The new composite object
   */
    public static Composite createCompositeWithEqualWidth(
        Composite parent,
        int numColumns)
    {
        return createComposite(parent, numColumns, false, true);
    }

    /**
  * Creates a new Composite object and sets up a new grid layout to manage its contents.
  * @param parent The parent container for this composite.
  * @param numColumns The number of columns to use in grid layout
  * @param indent - if it differs from the parent, optionally indent this group
  * @return The new composite object
  */
    public static Composite createComposite(
        Composite parent,
        int numColumns,
        boolean indent)
    {
        return createComposite(parent, numColumns, indent, false);
    }

    /**
  * Creates a new Composite object and sets up a new grid layout to manage its contents.
  * @param parent The parent container for this composite.
  * @param numColumns The number of columns to use in grid layout
  * @param indent - if it differs from the parent, optionally indent this group
  * @param makeColumnsEqualWidth columns to have an equal width or not
  * @return The new composite object
  */
    public static Composite createComposite(
        Composite parent,
        int numColumns,
        boolean indent,
        boolean makeColumnsEqualWidth)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        // GridLayout columns are unequal by default, so the flag is only set when requested.
        if (makeColumnsEqualWidth)
            layout.makeColumnsEqualWidth = true;
        composite.setLayout(layout);
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        // An indented composite is shifted right by DEFAULT_INDENT, 20 pixels.
        if (indent)
            data.horizontalIndent = DEFAULT_INDENT;

        composite.setLayoutData(data);

        return composite;
    }

    /**
  * Helper method to add an info label to any form - it surrounds it
  * with an etched line and groups it
  */
    public static void addInfoLabel(
        Composite parent,
        String text,
        int numColumns,
        int infoLabelWidth,
        boolean innerComposite)
    {
        Composite infoLabelComposite = parent;
        // With innerComposite, the spacer, separator and label go into a new composite spanning
        // numColumns instead of into parent directly.
        if (innerComposite)
            infoLabelComposite =
                createVerticalComposite(parent, numColumns);
        createInfoLabel(infoLabelComposite, text, numColumns, infoLabelWidth);
    }

    /**
   * Helper method to create a new vertical composite.
   */
    public static Composite createVerticalComposite(
        Composite parent,
        int numColumns)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        composite.setLayout(layout);
        GridData data = new GridData();
        // The composite spans numColumns of the parent and grabs space in both directions, so the
        // parent needs at least numColumns columns.
        data.horizontalSpan = numColumns;
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessVerticalSpace = true;
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        return composite;
    }

    /**
     * Creates an info label as part of a particular composite.
     */
    public static Label createInfoLabel(
        Composite parent,
        String text,
        int numColumns,
        int infoLabelWidth)
    {
        // The order is an empty spacer row, then a separator line, then the wrapped label. Each
        // spans numColumns, so each takes a full row when numColumns equals the parent's column
        // count.
        forceSpace(parent, numColumns);
        createSeparator(parent, numColumns);
        Label label1 = new Label(parent, SWT.WRAP);
        label1.setText(text);
        GridData data = new GridData();
        data.horizontalSpan = numColumns;
        data.widthHint = infoLabelWidth;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        label1.setLayoutData(data);
        return label1;
    }

    /**
     * Creates an empty label to force padding between controls
     */
    public static void forceSpace(
        Composite parent,
        int numColumns)
    {
        Label label = new Label(parent, SWT.NONE);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.BEGINNING;
        data.horizontalSpan = numColumns;
        label.setLayoutData(data);
    }

    /**
     * Convenience method to create a new horizontal separator line for layout separation of logical areas.
     */
    public static Label createSeparator(
        Composite parent,
        int numColumns)
    {
        Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.verticalAlignment = GridData.CENTER;
        data.grabExcessVerticalSpace = false;
        data.horizontalSpan = numColumns;

        label.setLayoutData(data);

        return label;
    }

    /**
     * Convenience method to create a new pushbutton.
     */
    public static Button createPushButton(Composite parent, String label)
    {
        return createPushButton(parent, label, false);
    }

    /**
    * Convenience method to create a new pushbutton.
    */
    public static Button createPushButton(Composite parent, String label, boolean fillHorizontalSpace)
    {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        GridData data = null;

        // FILL_HORIZONTAL makes the button fill and grab the row's spare width.
        if (fillHorizontalSpace == true)
        {
            data = new GridData(GridData.FILL_HORIZONTAL);
        }
        else
        {
            data = new GridData();
            data.horizontalAlignment = GridData.BEGINNING;
        }

        button.setLayoutData(data);
        return button;
    }

    /**
   * Creates an empty label to force tabbing which was not occurring due 
   * to the last control being a composite.
   */
    public static void tabForward(Composite parent)
    {
        // empty filler label that takes no extra space
        Label vfiller = new Label(parent, SWT.LEFT);

        // Beginning alignment and no grab keep the filler at its own size, so it adds a control to
        // the tab order without moving the layout.
        GridData gridData = new GridData();
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = false;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.grabExcessVerticalSpace = false;
        vfiller.setLayoutData(gridData);
    }

    /**
     * Creates a basic combo control
     * @param parent The parent container for this combo
     * @param readonly - whether the control allows user text to be typed in, or just uses the drop-down menu
     */
    public static Combo createCombo(Composite parent, boolean readonly)
    {
        // The combo spans one column.
        return createCombo(parent, readonly, 1);
    }

    /**
     * Creates a basic combo control
     * @param parent The parent container for this combo
     * @param readonly - whether the control allows user text to be typed in, or just uses the drop-down menu
     * @param numColumns - the span of number of columns this combo should fill in the parent
     */
    public static Combo createCombo(
        Composite parent,
        boolean readonly,
        int numColumns)
    {
        Combo combo = null;
        // READ_ONLY limits the user to choosing from the drop-down items.
        if (readonly)
            combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        else
            combo = new Combo(parent, SWT.DROP_DOWN);
        GridData data = new GridData();
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        data.horizontalSpan = numColumns;
        combo.setLayoutData(data);
        return combo;
    }

    /**
   * Convenience method to return a system color. Calling this routine passing a SWT color ID will request
   * the color from the current SWT <code>Display</code> object (or the default one) and return it.
   *
   * @return a color object 
   */
    public static Color getSystemColor(int swtColorId)
    {
        Display display = Display.getCurrent();
        if (display == null)
        {
            display = Display.getDefault();
        }

        // System colors belong to the display, so callers must not dispose the returned color. The
        // default display is used when this runs off the UI thread.
        return display.getSystemColor(swtColorId);
    }

    /**
    * Create a button that will launch a wizard based on the pressing of the
    * button
    * @param parent The parent container for this button
    * @param label The label for the button
    * @param wizard The wizard to launch
    */
    public static void createWizardLaunchButton(
        Composite parent,
        String label,
        final Wizard wizard)
    {
        final Shell shell = parent.getShell();
        final Button button = new Button(parent, SWT.NONE);
        button.setText(label);
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // create wizard dialog
                WizardDialog dlg = new WizardDialog(shell, wizard);
                // create builds the dialog shell and pages before open. open blocks until the
                // dialog closes. Every click opens a new dialog on the same wizard instance passed
                // in. The button gets no layout data and is not returned.
                dlg.create();
                dlg.open();
            }
        });
    }

    /**
     * Creates a plain button with the given label.
     *
     * @param parent The parent container for this button
     * @param label the label for the button
     */
    public static Button createButton(Composite parent, String label)
    {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.setLayoutData(new GridData());
        return button;
    }

} // end class
