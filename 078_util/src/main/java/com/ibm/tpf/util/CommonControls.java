/*
 * Static factory helpers that build SWT, JFace and Eclipse Forms controls and give each one
 * GridData, so it fits into a parent laid out with GridLayout. Many families are chains of
 * overloads: each shorter overload fills in defaults and delegates to a longer one, which does the
 * actual construction, so changing a default means tracing the chain. Beyond construction, the
 * class also wires behaviour onto widget trees. It adds browse and wizard buttons that fill a
 * receiver or open a dialog when pressed, focus listeners that scroll a ScrolledComposite to
 * reveal the focused control, and a recursive enable or disable over a composite's descendants.
 * The class keeps no state of its own apart from the indent constant; the form helpers read a
 * color set from a static field of TPFUtilPlugin.
 */
package com.ibm.tpf.util;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class CommonControls {
	
	/**
	 * Horizontal indent in pixels used by every indent flag in this class (labels, groups,
	 * checkboxes, composites), so changing it shifts all of them at once.
	 */
	public static final int DEFAULT_INDENT = 20;
	
	/**
	 * Plain single-line label in one grid cell with default GridData, so it neither spans several
	 * cells nor takes spare space.
	 */
	public static Label createLabel(Composite parent, String label) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);
		l.setLayoutData(new GridData());
		return l;
	}
	
	/**
	 * wrap chooses SWT.WRAP; otherwise the label gets the same single-cell default layout as the
	 * two-argument form.
	 */
	public static Label createLabel(Composite parent, String label, boolean wrap) {
		Label l = new Label(parent, wrap ? SWT.WRAP : SWT.NONE);
		l.setText(label);
		l.setLayoutData(new GridData());
		return l;
	}
	
	public static Label createLabel(Composite parent, String label, int colSpan, boolean wrap) {
		Label l = new Label(parent, wrap ? SWT.WRAP : SWT.NONE);
		l.setText(label);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = colSpan;
		l.setLayoutData(grid_data);
		return l;
	}
	
	/**
	 * Unlike the (label, wrap) overloads, this one always sets SWT.WRAP, so calling it with
	 * colSpan 1 differs from createLabel(parent, label).
	 */
	public static Label createLabel(Composite parent, String label, int colSpan) {
		Label l = new Label(parent, SWT.WRAP);
		l.setText(label);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = colSpan;
		l.setLayoutData(grid_data);
		return l;
	}
	
	/**
	 * Delegates with indent false; max_width becomes the GridData widthHint, which gives the
	 * wrapping label a width at which its lines break.
	 */
	public static Label createLabel(Composite parent, String label, int colSpan, int max_width) {
		return createLabel(parent, label, colSpan, max_width, false);
	}

	/**
	 * Worked example: colSpan 2, max_width 300 and indent true give a label two cells wide, hinted
	 * to 300 pixels, starting DEFAULT_INDENT (20) pixels in.
	 */
	public static Label createLabel(Composite parent, String label, int colSpan, int max_width, boolean indent) {
		Label l = new Label(parent, SWT.WRAP);
		l.setText(label);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = colSpan;
		grid_data.widthHint = max_width;
		if (indent) {
			grid_data.horizontalIndent = DEFAULT_INDENT;
		}
		l.setLayoutData(grid_data);
		return l;
	}
	
	/**
	 * Defaults to one inner column; through the chain below this also means a span of one cell and
	 * no indent.
	 */
	public static Group createGroup(Composite parent, String label) {
		return createGroup(parent, label, 1);
	}
	
	public static Group createGroup(Composite parent, String label, int numColumns) {
		return createGroup(parent, label, numColumns, 1);
	}
	
	public static Group createGroup(Composite parent, String label, int numColumns, int colSpan) {		
		return createGroup(parent, label, numColumns, colSpan, false);
	}
	
	/**
	 * Two separate grids are set here. numColumns shapes the group's own GridLayout for its
	 * children, while colSpan and indent go into the group's GridData inside its parent.
	 * FILL_HORIZONTAL stretches the group across its cells and lets it take spare width.
	 */
	public static Group createGroup(Composite parent, String label, int numColumns, int colSpan, boolean indent) {
		Group group = new Group(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = numColumns;
		group.setLayout(gridLayout);		
		group.setText(label);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = colSpan;
		if (indent) {
			data.horizontalIndent = DEFAULT_INDENT;
		}
		group.setLayoutData(data);
		return group;
	}

	/**
	 * Bordered single-line field that fills its cells horizontally and takes a share of any spare
	 * width in its row.
	 */
	public static Text createTextField(Composite parent, int colSpan) {
		Text t = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = parent.getBounds().x;
		t.setLayoutData(gridData);
		return t;
	}
	
	/**
	 * No border style and setEditable(false) make this a display-only field that the user cannot
	 * edit, while code can still set its text.
	 */
	public static Text createFlatNonEditableTextField(Composite parent, int colSpan) {
		Text t = new Text(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		t.setLayoutData(gridData);
		t.setEditable(false);
		return t;
	}
	
	/**
	 * Creates a bordered, scrollable multi-line styled text area with the widget background color.
	 */
	public static StyledText createMultiLineStyledTextArea(Composite parent, int colSpan, boolean wrap) {
		// wrap replaces horizontal scrolling: wrapped text gets only a vertical bar, while
		// unwrapped text gets both bars.
		StyledText textArea = new StyledText(parent, SWT.MULTI | SWT.BORDER |
				(wrap ? SWT.WRAP : SWT.H_SCROLL) | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		textArea.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = parent.getBounds().x;
		textArea.setLayoutData(gridData);
		return textArea;		
	}
	
	public static Text createMultiLineTextArea(Composite parent, int colSpan) {
		return createMultiLineTextArea(parent, colSpan, false);
	}
	
	/**
	 * Same style rule as the styled area: wrap trades SWT.H_SCROLL for SWT.WRAP. FILL_BOTH plus
	 * both grab flags make the area take spare width and height, so several such areas in one
	 * parent share the extra space.
	 */
	public static Text createMultiLineTextArea(Composite parent, int colSpan, boolean wrap) {
		Text textArea = null;
		if (wrap) {
			textArea = new Text(parent, SWT.MULTI |
					SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		}
		else {
			textArea = new Text(parent, SWT.MULTI | SWT.BORDER |
				SWT.H_SCROLL | SWT.V_SCROLL);
		}
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = parent.getBounds().x;
		textArea.setLayoutData(gridData);
		return textArea;
	}
	
	/**
	 * Always scrolls both ways and never wraps. heightHint is in pixels here, unlike
	 * createListBox, where the height argument counts rows.
	 */
	public static Text createMultiLineTextArea(Composite parent, int colSpan, int heightHint) {
		Text textArea = new Text(parent, SWT.MULTI | SWT.BORDER |
				SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = parent.getBounds().x;
		gridData.heightHint = heightHint;
		textArea.setLayoutData(gridData);
		return textArea;
	}
	
	public static Text createReadOnlyMultiLineTextArea(Composite parent, int colSpan) {
		return createReadOnlyMultiLineTextArea(parent, colSpan, false);
	}
	
	/**
	 * Same layout as the editable variant, but SWT.READ_ONLY blocks typing, while code can still
	 * set the text.
	 */
	public static Text createReadOnlyMultiLineTextArea(Composite parent, int colSpan, boolean wrap) {
		Text textArea = null;
		if (wrap) {
			textArea = new Text(parent, SWT.MULTI | SWT.READ_ONLY |
					SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		}
		else {
			textArea = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER |
				SWT.H_SCROLL | SWT.V_SCROLL);
		}
		
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = colSpan;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = parent.getBounds().x;
		textArea.setLayoutData(gridData);
		return textArea;
	}

	/**
	 * One column and single selection. The two-argument overload below turns multi-selection on,
	 * so the two shortest overloads differ in selection mode.
	 */
	public static List createListBox(Composite parent) {
		return createListBox(parent, 1, false);
	}

	public static List createListBox(Composite parent, int colSpan) {
		return createListBox(parent, colSpan, true);
	}
	
	/**
	 * Delegates with fillVerticalSpace false and fillHorizontalSpace true.
	 */
	public static List createListBox(Composite parent, int colSpan, boolean multiSelect) {
		return createListBox(parent, colSpan, false, true, multiSelect);
	}
	
	/**
	 * Default visible height of 5 rows.
	 */
	public static List createListBox(Composite parent, int colSpan, boolean fillVerticalSpace, boolean fillHorizontalSpace, boolean multiSelect) {
		return createListBox(parent, colSpan, fillVerticalSpace, fillHorizontalSpace, multiSelect, 5);
	}
	
	/**
	 * A widthHint of -1 tells the longest overload to leave the width hint unset.
	 */
	public static List createListBox(Composite parent, int colSpan, boolean fillVerticalSpace, boolean fillHorizontalSpace, boolean multiSelect, int heightHint) {
		return createListBox(parent, colSpan, fillVerticalSpace, fillHorizontalSpace, multiSelect, heightHint, -1);
	}
	
	/**
	 * Worked example: heightHint 5 with an item height of 16 pixels gives an 80-pixel hint, room
	 * for about five rows. Only a widthHint of zero or more is applied. fillVerticalSpace sets
	 * FILL alignment but grabs no extra height, so the list stretches only within a row that is
	 * already taller.
	 */
	public static List createListBox(Composite parent, int colSpan, boolean fillVerticalSpace, boolean fillHorizontalSpace, boolean multiSelect, int heightHint, int widthHint) {
		List l = new List(parent, SWT.BORDER | (multiSelect ? SWT.MULTI : SWT.SINGLE) | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData();
		if (fillHorizontalSpace) {
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
		}
		if (fillVerticalSpace) {
			gridData.verticalAlignment = GridData.FILL;
		}
		gridData.horizontalSpan = colSpan;
		gridData.heightHint = l.getItemHeight() * heightHint;
		if (widthHint >= 0) {
			gridData.widthHint = widthHint;
		}
		l.setLayoutData(gridData);		
		return l;
	}

	/**
	 * The dialog's parent shell is taken once, here, from parent. On each press a FileDialog
	 * opens; SWT returns null when the user cancels, and a null result leaves the receiver's text
	 * unchanged. No layout data is set on the button.
	 */
	public static Button createBrowseFileButton(Composite parent, String label, final Text receiver) {
		final Shell shell = parent.getShell();
		Button b = new Button(parent, SWT.PUSH);
		b.setText(label);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String fileName = new FileDialog(shell).open();
				if (fileName != null) {
					receiver.setText(fileName);
				}
			}
		});
		return b;
	}

	/**
	 * Same behaviour as the Text variant, but the chosen path is written into the Combo's text.
	 */
	public static Button createBrowseFileButton(Composite parent, String label, final Combo receiver) {
		final Shell shell = parent.getShell();
		Button b = new Button(parent, SWT.PUSH);
		b.setText(label);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String fileName = new FileDialog(shell).open();
				if (fileName != null) {
					receiver.setText(fileName);
				}
			}
		});
		return b;
	}

	
	/**
	 * Like createBrowseFileButton, but it opens a DirectoryDialog, so the receiver gets a folder
	 * path; cancelling returns null and changes nothing.
	 */
	public static Button createBrowseDirButton(Composite parent, String label, final Text receiver) {
		final Shell shell = parent.getShell();
		Button b = new Button(parent, SWT.PUSH);
		b.setText(label);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				String fileName = new DirectoryDialog(shell).open();
				if (fileName != null) {
					receiver.setText(fileName);
				}
			}
		});
		return b;
	}
	
	/**
	 * One cell, no indent.
	 */
	public static Button createCheckbox(Composite parent, String label) {
		return createCheckbox(parent, label, 1);
	}
	
	public static Button createCheckbox(Composite parent, String label, int colSpan) {
		return createCheckbox(parent, label, colSpan, false);
	}

	/**
	 * indent shifts the checkbox right by DEFAULT_INDENT pixels within its span.
	 */
	public static Button createCheckbox(Composite parent, String label, int colSpan, boolean indent) {
		Button checkbox = new Button(parent, SWT.CHECK);
		checkbox.setText(label);
		GridData gridData = new GridData();
		gridData.horizontalSpan = colSpan;
		if (indent) {
			gridData.horizontalIndent = DEFAULT_INDENT;
		}
		checkbox.setLayoutData(gridData);
		return checkbox;
	}

	/**
	 * SWT treats radio buttons that share a parent as one group, so separate groups need separate
	 * composites.
	 */
	public static Button createRadioButton(Composite parent, String label) {
		Button radioButton = new Button(parent, SWT.RADIO);
		radioButton.setText(label);
		radioButton.setLayoutData(new GridData());		
		return radioButton;
	}
	
	/**
	 * Spans column_span cells in the parent's grid.
	 */
	public static Button createRadioButton(Composite parent, String label, int column_span) {
		Button radioButton = new Button(parent, SWT.RADIO);
		radioButton.setText(label);
		GridData gridData = new GridData();
		gridData.horizontalSpan = column_span;
		radioButton.setLayoutData(gridData);		
		return radioButton;
	}
		
	/**
	 * Works only on controls whose layout data is already a GridData, such as those made by this
	 * class. Null layout data is skipped, and any other layout data type makes the cast throw
	 * ClassCastException. The second argument is stored directly as the indent in pixels.
	 */
	public static void indent(Control control, int numColumns) {
		GridData gridData = (GridData) control.getLayoutData();
		if (gridData != null) {
			gridData.horizontalIndent = numColumns;
		}
	}
	
	/**
	 * Three visible rows by default.
	 */
	public static Table createTable(Composite parent) {
		return createTable(parent, 3);
	}

	/**
	 * Header and grid lines are turned on. The height hint is numRows times the item height, e.g.
	 * 3 rows at 18 pixels gives 54 pixels; FILL_BOTH also lets the table take spare space in both
	 * directions.
	 */
	public static Table createTable(Composite parent, int numRows) {
		Table newTable = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		newTable.setLinesVisible(true);
		newTable.setHeaderVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = newTable.getItemHeight() * numRows;
	    newTable.setLayoutData(gridData);
	    return newTable;
	}
	
	/**
	 * @return TableViewer
	 */
	public static TableViewer createTableViewer(Composite parent) {
		// Same styles as createTable, but wrapped in a TableViewer. Layout data, header and lines
		// are set on the viewer's underlying Table, because the viewer itself is not a Control.
		TableViewer viewer = new TableViewer(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		viewer.getTable().setLayoutData(gridData);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		return viewer;
	}

	/**
	 * @return TableColumn
	 */
	public static TableColumn createTableColumn(Table table, String label) {
		// pack() sizes the column to its header text at this moment, so content added later does
		// not widen it unless it is packed again.
		TableColumn col = new TableColumn(table, SWT.NONE);
		col.setText(label);
		col.pack();
		return col;
	}
	/**
	 * @return TreeViewer
	 */
	public static TreeViewer createTreeViewer(Composite parent) {
		// Mirrors createTableViewer for a tree: the settings go on the TreeViewer's underlying
		// Tree.
		TreeViewer viewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		viewer.getTree().setLayoutData(gridData);
		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		return viewer;
	}

	/**
	 * @return TreeColumn
	 */
	public static TreeColumn createTreeColumn(Tree table, String label) {
		// Sized by pack() to the header text, as in createTableColumn(Table, String).
		TreeColumn col = new TreeColumn(table, SWT.NONE);
		col.setText(label);
		col.pack();
		return col;
	}

	/**
	 * Fixed width in pixels and no pack, so a width narrower than the header text clips the label.
	 */
	public static TableColumn createTableColumn(Table table, String label, int width) {
		TableColumn col = new TableColumn(table, SWT.NONE);
		col.setWidth(width);
		col.setText(label);
		return col;
	}

	/**
	 * Trace of defaults: this goes through the four-, five- and six-argument overloads. It ends
	 * with one column, no indent, unequal columns, expandHorizontally true, a span of 1 and no
	 * border.
	 */
	public static Composite createComposite(Composite parent) {
		return createComposite(parent, 1, false, false);
	}

	/**
	 * Besides the border, this differs from createComposite(parent) in passing expandHorizontally
	 * false, so this composite takes no spare width.
	 */
	public static Composite createCompositeWithBorder(Composite parent) {
		return createComposite(parent, 1, false, false, false, 1, true);
	}
	
	public static Composite createComposite(Composite parent, int numColumns) {
		return createComposite(parent, numColumns, false, false);
	}

	/**
	 * Equal width makes GridLayout give every column the width of the widest one.
	 */
	public static Composite createCompositeWithEqualWidth(Composite parent, int numColumns) {
		return createComposite(parent, numColumns, false, true);
	}

	public static Composite createComposite(Composite parent, int numColumns, boolean indent) {
		return createComposite(parent, numColumns, indent, false);
	}

	/**
	 * The chain adds expandHorizontally true here.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean indent, boolean makeColumnsEqualWidth) {
		return createComposite(parent, numColumns, indent, makeColumnsEqualWidth, true);
	}

	public static Composite createComposite(Composite parent, int numColumns, boolean indent, boolean makeColumnsEqualWidth, boolean expandHorizontally) {
			return createComposite(parent, numColumns, indent, makeColumnsEqualWidth, expandHorizontally, 1);
	}
	
	public static Composite createComposite(Composite parent, int numColumns, boolean indent, boolean makeColumnsEqualWidth, boolean expandHorizontally, int colSpan) {
		return createComposite(parent, numColumns, indent, makeColumnsEqualWidth, expandHorizontally, colSpan, false);
	}
	
	/**
	 * The composite always fills its cells in both directions, but takes spare width only when
	 * expandHorizontally is set and never takes spare height. numColumns and makeColumnsEqualWidth
	 * configure the grid for its children; colSpan, indent and expandHorizontally place it in the
	 * parent's grid.
	 */
	public static Composite createComposite(Composite parent, int numColumns, boolean indent, boolean makeColumnsEqualWidth, boolean expandHorizontally, int colSpan, boolean withBorder) {
		Composite composite = null;
		if (withBorder) {
			composite = new Composite(parent, SWT.BORDER);
		}
		else {
			composite = new Composite(parent, SWT.NONE);
		}
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		if (makeColumnsEqualWidth) {
			layout.makeColumnsEqualWidth = true;
		}
		composite.setLayout(layout);
		
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = colSpan;
		if (expandHorizontally) {
			data.grabExcessHorizontalSpace = true;
		}
		if (indent) {
			data.horizontalIndent = DEFAULT_INDENT;
		}
		composite.setLayoutData(data);
		return composite;
	}
	
	/**
	 * When inInnerComposite is true, the spacer, separator and text go into a new composite
	 * spanning numColumns, which keeps them out of the parent's own rows. Otherwise they are added
	 * straight to parent and rely on its column count.
	 */
	public static void addInfoLabel(Composite parent, String text, int numColumns, int infoLabelWidth, boolean inInnerComposite) {
		Composite infoLabelComposite = parent;
		if (inInnerComposite) {
			infoLabelComposite = createVerticalComposite(parent, numColumns);
		}
		
		createInfoLabel(infoLabelComposite, text, numColumns, infoLabelWidth);
	}	

	/**
	 * Grabs spare height but not spare width. It uses numColumns both as its span in the parent
	 * and as the column count of its own grid, so it fits a parent with that many columns.
	 */
	public static Composite createVerticalComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);
		
		GridData data = new GridData();
		data.horizontalSpan = numColumns;
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;			
		composite.setLayoutData(data);
		return composite;		
	}
	
	/**
	 * Adds three rows in order: an empty spacer, a horizontal separator, then the wrapping text.
	 * Each spans numColumns, so each takes a full row when that equals the parent's column count.
	 * GridLayout places children in creation order, so this order decides the visual order.
	 */
	public static Label createInfoLabel(Composite parent, String text, int numColumns, int infoLabelWidth) {	
		forceSpace(parent, numColumns);
		createSeparator(parent, numColumns);
		
		Label label1 = new Label(parent, SWT.WRAP);
		label1.setText(text);
		GridData data = new GridData();
		data.horizontalSpan = numColumns;
		// The width hint gives the wrapping label the width at which its lines break; FILL then
		// stretches it across the row.
		data.widthHint = infoLabelWidth;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		label1.setLayoutData(data);
		return label1;
	}
	
	/**
	 * Empty label used only as vertical space; spanning numColumns makes it take a whole row.
	 */
	public static void forceSpace(Composite parent, int numColumns) {
		Label label = new Label(parent, SWT.NONE);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.BEGINNING;
		data.horizontalSpan = numColumns;
		label.setLayoutData(data);		
	}
	
	/**
	 * Takes spare width but not spare height, so it draws as a full-width line in its row.
	 */
	public static Label createSeparator(Composite parent, int numColumns) {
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
	
	public static Button createPushButton(Composite parent, String label) {
		return createPushButton(parent, label, false);
	}
	
	public static Button createPushButton(Composite parent, String label, boolean fillHorizontalSpace) {
		return createPushButton(parent, label, fillHorizontalSpace, false);
	}
	
	/**
	 * fillHorizontalSpace wins over rightAlign. With both true the button fills its cell; with
	 * only rightAlign it sits at the end of the cell; with neither it sits at the start. No spare
	 * space is grabbed in either direction.
	 */
	public static Button createPushButton(Composite parent, String label, boolean fillHorizontalSpace, boolean rightAlign) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		int horizontalAlignment = fillHorizontalSpace ? GridData.FILL : rightAlign ? SWT.END : GridData.BEGINNING; 
		int verticalAlignment = GridData.CENTER;
		boolean grabExcessHorizontalSpace = false;
		boolean grabExcessVerticalSpace = false;
		int horizontalSpan = 1;
		int verticalSpan = 1;
		GridData data = new GridData(horizontalAlignment, verticalAlignment, grabExcessHorizontalSpace, grabExcessVerticalSpace, horizontalSpan, verticalSpan);
		button.setLayoutData(data);
		return button;
	}

	/**
	 * Adds an empty label that takes one grid cell, so the next control created in parent lands
	 * one column further along.
	 */
	public static void tabForward(Composite parent) {
		Label vfiller = new Label(parent, SWT.LEFT);
		GridData gridData = new GridData();
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = false;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.grabExcessVerticalSpace = false;
		vfiller.setLayoutData(gridData);

	}

	

	public static Combo createCombo(Composite parent, boolean readonly) {
		return createCombo(parent, readonly, 1);
	}

	public static Combo createCombo(Composite parent, boolean readonly, int colSpan) {
		return createCombo(parent, readonly, colSpan, 0);
	}
		
	/**
	 * A combo that is not readonly lets the user type a value as well as pick one. Only a
	 * prefferredWidth above zero becomes a width hint, so the 0 passed by the shorter overload
	 * means no hint. The combo fills its cells and takes spare width.
	 */
	public static Combo createCombo(Composite parent, boolean readonly, int colSpan, int prefferredWidth) {
		Combo combo = null;
		if (readonly) {
			combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);	
		}
		else {
			combo = new Combo(parent, SWT.DROP_DOWN);			
		}
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = colSpan;
		if (prefferredWidth > 0) {
			data.widthHint = prefferredWidth;
		}
		combo.setLayoutData(data);
		return combo;
	}
	
	/**
	 * Display.getCurrent() is null off the UI thread, so the default display is used in that case.
	 * System colors belong to the display, and callers must not dispose them.
	 */
	public static Color getSystemColor(int swtColorId) {
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		return display.getSystemColor(swtColorId);
	}

	/**
	 * Each press creates and opens a new WizardDialog on the shell captured here, passing the same
	 * Wizard instance every time. The button gets no layout data.
	 */
	public static void createWizardLaunchButton(Composite parent,
			String label, final Wizard wizard) {
		final Shell shell = parent.getShell();
		Button button = new Button(parent, SWT.NONE);
		button.setText(label);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				WizardDialog dlg = new WizardDialog(shell, wizard);
				dlg.create();
				dlg.open();
			}
		});

	}

	/**
	 * Same push style as createPushButton, but with default GridData, so alignment and grab follow
	 * GridData's own defaults.
	 */
	public static Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new GridData());
		return button;
	}
	
	/**
	 * @return FormToolkit
	 * @category SWTFORMS
	 */
	public static FormToolkit createFormToolkit(Composite parent) {
		// The FormColors object comes from a static field. Clearing its background and foreground
		// therefore changes that shared instance for everything else holding it, not only the
		// toolkit built here. A null value is passed on to the toolkit as is.
		FormColors colors = TPFUtilPlugin.colors;
		if (colors != null) {
			colors.setBackground(null);
			colors.setForeground(null);
		}
		return new FormToolkit(colors);
	}
	

	/**
	 * @return a ScrolledComposite that fills its parent and expands its content in both directions
	 * @category FORM
	 */
	
	public static ScrolledComposite createTwistieContainer(Composite parent){
		// The container fills its parent and takes spare space in both directions. The expand
		// flags make the scrolled content stretch to at least the visible area.
		ScrolledComposite scrollComposite = new TwistieScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);  
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		scrollComposite.setLayoutData(data);
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.setExpandVertical(true);
		return scrollComposite;		
	}
			
	/**
	 * @return the body Composite of a new Form, laid out with a GridLayout.
	 * @category FORM
	 */
	
	public static Composite createFormComposite(Composite parent){
		// Builds a fresh toolkit on each call, creates a Form on parent and returns the Form's
		// body, not the Form, so callers add their controls to the body.
		FormToolkit toolkit = createFormToolkit(parent);
		return createFormComposite(toolkit, parent);		
	}
	
	/**
	 * @return Composite
	 * @category FORM 
	 */
	private static Composite createFormComposite(FormToolkit toolkit, Composite parent){				
		Form form = toolkit.createForm(parent);
		return createFormComposite(form);
	}
	
	/**
	 * @return Composite
	 * @category SWTFORMS
	 */
	private static Composite createFormComposite(Form form){
	   // The body gets a one-column GridLayout and fills its cell in both directions without
	   // grabbing spare space.
	   Composite scrollableComposite = null;
	   scrollableComposite = form.getBody();
	   scrollableComposite.setLayout(new GridLayout());
	   GridData data = new GridData();
	   data.verticalAlignment = GridData.FILL;
	   data.horizontalAlignment = GridData.FILL;
	   scrollableComposite.setLayoutData(data);
	   return scrollableComposite;     	
	}	
	
	/**
	 * @return a scrollable Composite.
	 * @category FORM
	 */
	
	public static Composite createScrollableComposite(Composite parent){
		// Same path as createFormComposite(parent), but through a ScrolledForm, so the returned
		// body can scroll.
		FormToolkit toolkit = createFormToolkit(parent);
		return createScrollableComposite(toolkit, parent);		
	}
	
	
	/**
	 * @return ExpandableComposite
	 * @category FORM
	 */
	
	public static ExpandableComposite createTwistieSection(Composite parent, String title){
		// One column, collapsed.
		return createTwistieSection(parent, title, 1, false);
	}
	
	public static ExpandableComposite createTwistieSection(Composite parent, String title, int colSpan){
		return createTwistieSection(parent, title, colSpan, false);
	}
	
	/**
	 * @return ExpandableComposite
	 * @category FORM
	 */
	
	public static ExpandableComposite createTwistieSection(Composite parent, String title, int colSpan, boolean expanded){
		// TWISTIE draws the expand toggle, and CLIENT_INDENT indents the client under the title.
		// The bold dialog font comes from the JFace font registry, which owns it, so it is not
		// disposed here. The section takes spare width but not spare height.
		ExpandableComposite expandableComp = new ExpandableComposite(parent, SWT.NONE, ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
		expandableComp.setText(title);
		expandableComp.setExpanded(expanded);
		Font font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
		expandableComp.setFont(font);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;
		data.horizontalSpan = colSpan;
		data.verticalSpan = 1;
		expandableComp.setLayoutData(data);
		return expandableComp;
	}
	
	/**
	 * @category FORM
	 */
	
	public static Composite createTwistieComposite(Composite parent, String title, int colSpan, boolean expanded){
		// The section always spans one column of parent; colSpan instead sets how many columns the
		// inner composite lays its children in. The inner composite is created with the section as
		// its parent and then registered as the section's client, which ExpandableComposite needs.
		// Callers add controls to the returned composite, not to the section. An expansion
		// listener is attached to handle expand and collapse.
		ExpandableComposite expandComp = createTwistieSection(parent, title, 1, expanded);
		expandComp.addExpansionListener(new TwistieSectionExpansionHandler());
		Composite comp = createComposite(expandComp, colSpan);
		expandComp.setClient(comp);
		return comp;
	}
			
	/**
	 * @return Composite
	 * @category SWTFORMS
	 */
	public static Composite createScrollableComposite(FormToolkit toolkit, Composite parent){
		// The expand flags make the form's content stretch to the visible area in both directions
		// before the body is configured.
		ScrolledForm form = toolkit.createScrolledForm(parent);
		form.setExpandHorizontal(true);
		form.setExpandVertical(true);
		return createScrollableComposite(form);		
	}
			
	/**
	 * @return Composite
	 * @category SWTFORMS
	 */
	public static Composite createScrollableComposite(ScrolledForm form){
	   // Same body setup as the private createFormComposite(Form).
	   Composite scrollableComposite = null;
	   scrollableComposite = form.getBody();
	   scrollableComposite.setLayout(new GridLayout());
	   GridData data = new GridData();
	   data.verticalAlignment = GridData.FILL;
	   data.horizontalAlignment = GridData.FILL;
	   scrollableComposite.setLayoutData(data);
	   return scrollableComposite;     	
	}
	
	/**
	 * Walks up from the control's parent until a ScrolledForm is found or no parent is left, and
	 * returns null when none encloses it. The control itself is never tested.
	 */
	public static Control getParentScrolledComposite(Composite control){
		// eclipse forms toolkit
		Control parent = control.getParent();
		while(!(parent instanceof ScrolledForm)){
			if (parent !=null) 
				parent = parent.getParent();
			else
				break;
		}
		if (parent instanceof ScrolledForm) {
			return (ScrolledForm)parent;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Must be called after comp's children exist. Listeners are attached once, to the controls
	 * present now, so controls added later do not scroll into view. Calling it twice attaches a
	 * second listener to each control.
	 */
	public static void activateScrollListeners(final ScrolledComposite scrollComp, final Composite comp){
		Listener listener = new Listener(){
			public void handleEvent(Event e) {
				// On focus, the child's bounds are converted from its parent's coordinates into
				// comp's by adding each ancestor's position up to comp.
				Control child = (Control)e.widget;
				Rectangle bounds = child.getBounds();
				// A TabFolder's size is zeroed, so focusing it only scrolls its top-left corner
				// into view rather than the whole folder.
				if (child instanceof TabFolder) {
					bounds.height = 0;
					bounds.width = 0;
				}
				Rectangle parentOffset = getParentOffset(child);
				bounds.x += parentOffset.x;
				bounds.y += parentOffset.y;
				Rectangle area = scrollComp.getClientArea();
				Point origin = scrollComp.getOrigin();
				// The origin moves only as far as needed: left or up when the child starts before
				// the visible area, right or down when it ends after it, and never below 0.
				// Example: client area 300 high, origin.y 0, child at y 500 and 20 high; 0+300 <
				// 520, so origin.y becomes 520-300 = 220. With origin.y 400 and the child at y
				// 100, origin.y becomes 100.
				if (origin.x > bounds.x)
					origin.x = Math.max(0, bounds.x);
				if (origin.y > bounds.y)
					origin.y = Math.max(0, bounds.y);
				if (origin.x + area.width < bounds.x + bounds.width)
					origin.x = Math.max(0, bounds.x + bounds.width - area.width);
				if (origin.y + area.height < bounds.y + bounds.height)
					origin.y = Math.max(0, bounds.y + bounds.height - area.height);
				scrollComp.setOrigin(origin);
			}
			
			// The recursion ends only at a parent equal to comp, so child must be a descendant of
			// comp; this holds for every control that attachListeners reaches. Each level adds the
			// parent's bounds, e.g. a child inside a group at (10, 40) within comp is offset by
			// (10, 40).
			private Rectangle getParentOffset(Control child) {
				if (child.getParent() == comp) {
					return new Rectangle(0, 0, 0, 0);
				}
				
				Composite parent = child.getParent();
				Rectangle result = parent.getBounds();
				Rectangle parentOffset = getParentOffset(parent);
				result.x += parentOffset.x;
				result.y += parentOffset.y;
				return result;
			}
		};
		attachListeners(comp, listener);
	}
	
	/**
	 * Leaf controls get the focus listener directly. A composite with no children gets it on
	 * itself, which is how Table, Tree and Combo, being composites in SWT, receive it. A TabFolder
	 * gets it and its descendants get it too; other composites only pass it on to their
	 * descendants.
	 */
	private static void attachListeners(Composite comp, Listener listener){
		Control[] controls = comp.getChildren();
		if (controls == null || controls.length == 0){
			comp.addListener(SWT.FocusIn, listener);
			return;
		}
		for(int i=0; i<controls.length;i++){
			if (controls[i] instanceof Composite){
				if (controls[i] instanceof TabFolder) {
					controls[i].addListener(SWT.FocusIn, listener);
				}
				attachListeners((Composite)controls[i], listener);
			}							
			else{
				controls[i].addListener(SWT.FocusIn, listener);
			}
		}
	}
	
	/**
	 * Depth-first: a composite's descendants are handled before the composite itself. Composites
	 * that canBeDisabled rejects, such as a Group, keep their current state. Table and Combo are
	 * composites in SWT, so they are both recursed into and switched.
	 */
	public static void setEnabledHelper(Composite control, boolean enabled){
		Control[] list = control.getChildren();
		for(int i=0; i<list.length; i++){
			if (list[i] instanceof Composite){
				setEnabledHelper((Composite)list[i], enabled);
			}
			if (canBeDisabled(list[i])){
				list[i].setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Only Text, List, Button, Combo and Table are switched; labels, trees and plain composites
	 * are not.
	 */
	private static boolean canBeDisabled(Control control){
		if (control instanceof Text || control instanceof List || control instanceof Button ||
				control instanceof Combo || control instanceof Table){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * newCheckList gives the table a checkbox in each row. FILL_HORIZONTAL stretches the table and
	 * lets it take spare width only, so it keeps its natural height.
	 */
	public static CheckboxTableViewer createCheckboxTable(Composite parent) {
		CheckboxTableViewer checkboxTable = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
	    checkboxTable.getTable().setLayoutData(gridData);
		return checkboxTable;
	}
	
}
