package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.ITableCellUpdater;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * TPFTableCursor is a TableCursor with ability of editing table cell value.
 * 
 */
public class TPFTableCursor extends TableCursor 
{
	/**
	 * Indexed by table column: a 0 entry marks an editable data column and any other value marks a
	 * column that is skipped. A null array turns off both editing and arrow-key remapping.
	 */
	private int[] dataColumns = null;
	private ITableCellUpdater cellUpdater = null;
	private ITPFHoverTipProvider tipProvider;
	
	public TPFTableCursor(Table parent, int style, ITPFHoverTipProvider tipProvider) 
	{
		super(parent, style);
		// init() can run before the field is assigned because the hover listener reads tipProvider
		// when the hover happens, not when it is registered.
		init();
		this.tipProvider = tipProvider;
	}
	
	private void init() 
	{
		Display display = getDisplay();
		// Set default color
		setBackground(display.getSystemColor(SWT.COLOR_LIST_SELECTION));
		setForeground(display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));//$NON-NLS-1$
		addMouseListener(new MouseAdapter(){
			public void mouseDoubleClick(MouseEvent e)
			{
				openCellEditor();
			}
	    });
		addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
			}
			
			public void widgetDefaultSelected(SelectionEvent e)
			{
				openCellEditor();
			}
		});
		addTraverseListener(new TraverseListener(){
			public void keyTraversed(TraverseEvent e) 
			{
				handleTraverseEvent(e);
			}
		});
		
		/*
		 * Show table cell tip information if the cell contains one
		 */
		addMouseTrackListener(new MouseTrackAdapter() { 
			private TableItem lastItem = null;
			// The last hovered cell is cached so the tip provider is asked only when the cell
			// changes. mouseExit clears it, so coming back to the same cell fetches the tip again.
			private int lastCol = -1;
			public void mouseExit(MouseEvent e) { 
				lastItem = null; 
			} 
			public void mouseHover(MouseEvent e) { 
				if (tipProvider == null) {
					return;
				}
				
				TableItem row = getRow();
				int column = getColumn(); 
				if (row != null && column > -1 && (lastItem != row || lastCol != column)) { 
					setToolTipText(tipProvider.getHoverTips(row, column)); 
					lastItem = row;
					lastCol = column;
				} 
			} 
		}); 
	}

	/**
	 * Requires a cell updater whenever data columns are set, because isEditable is called on it
	 * directly. The cursor column must also be a valid index into dataColumns.
	 */
	public void openCellEditor()
	{
		if (dataColumns == null || dataColumns.length == 0) {
			return;
		}
		
		int columnIndex = getColumn();
		if (!cellUpdater.isEditable(getRow(), columnIndex)) {
			return;
		}

		if (dataColumns[columnIndex] == 0) {
			new TableCellEditor(this, cellUpdater).open();
		}
	}
	
	/**
	 * This runs before the cursor's own arrow handling, so the selection is set one column short
	 * of the target and the default move finishes the step. Example: dataColumns {1,0,0,0,0},
	 * cursor on row 2 column 4, ARROW_RIGHT. No later data column exists, so the target is row 3
	 * column 1, the selection is set to column 0, and the arrow moves it to column 1.
	 */
	protected void handleTraverseEvent(TraverseEvent e)
	{
		if (getRow() == null || dataColumns == null) {
			return;
		}
		
		Table table = (Table)getParent();
		int row = table.indexOf(getRow());
		// ARROW_RIGHT or ARROW_LEFT jumps to the next data column (or next row for the last column)
		int columnIndex = getColumn(); 
		
		if (e.keyCode == SWT.ARROW_RIGHT) {
			int nextColumn = getNextDataColumn(columnIndex);
			if (nextColumn == columnIndex && row < table.getItemCount() - 1) {
				nextColumn = getFirstDataColumn(nextColumn);
				++row;
			}
			columnIndex = nextColumn - 1; // One column back - the arrow key then moves the cursor forward onto the target
		} else if (e.keyCode == SWT.ARROW_LEFT) {
			int previousrColumn = getPreviouseDataColumn(columnIndex);
			if (columnIndex == previousrColumn && row > 0) {
				previousrColumn = getLastDataColumn(previousrColumn);
				--row;
			}
			if (previousrColumn + 1 >= table.getColumnCount()) {
				// No column to the right of the target: select it directly and consume the key
				setSelection(row, previousrColumn);
				e.detail = SWT.TRAVERSE_NONE;
				e.doit = true;
				return;
			}
			columnIndex = previousrColumn + 1; // One column forward - the arrow key then moves the cursor back onto the target
		}
		
		setSelection(row, columnIndex);
	}

	/**
	 * Returns currentIndex when no data column is found. The loop stops before index 0, so column
	 * 0 is never returned.
	 */
	private int getLastDataColumn(int currentIndex)
	{
		int columnIndex = currentIndex;
		for (int i = dataColumns.length - 1; i > 0; --i) {
			if (dataColumns[i] == 0) {
				columnIndex = i;
				break;
			}
		}
		return columnIndex;
	}

	/**
	 * Looks only at columns strictly left of columnIndex and never at column 0. Returns
	 * columnIndex unchanged at the left edge, which is how the caller detects a row wrap.
	 */
	private int getPreviouseDataColumn(int columnIndex)
	{
		int previousrColumn = columnIndex;
		for (int i = columnIndex - 1; i > 0; --i) {
			if (dataColumns[i] == 0) {
				previousrColumn = i;
				break;
			}
		}
		return previousrColumn;
	}

	/**
	 * Unlike the backward searches, this one does consider column 0.
	 */
	private int getFirstDataColumn(int currentIndex)
	{
		int columnIndex = currentIndex;
		for (int i = 0; i < dataColumns.length; ++i) {
			if (dataColumns[i] == 0) {
				columnIndex = i;
				break;
			}
		}
		return columnIndex;
	}

	/**
	 * Returns columnIndex unchanged when no data column lies to the right, which is how the caller
	 * detects a row wrap.
	 */
	private int getNextDataColumn(int columnIndex)
	{
		int nextColumn = columnIndex;
		for (int i = columnIndex + 1; i < dataColumns.length; ++i) {
			if (dataColumns[i] == 0) {
				nextColumn = i;
				break;
			}
		}
		return nextColumn;
	}

	/*
	 * Set data columns of current table, the column index of zero
	 * value in an array is the editable column
	 */
	public void setDataColumns(int[] columns)
	{
		dataColumns = columns;
	}
	
	protected int[] getDataColumns()
	{
		return dataColumns;
	}
	
	/*
	 * updater is a interface for the table which allows user to modify
	 * the value from cell editor.
	 */
	public void setCellUpdater(ITableCellUpdater updater)
	{
		cellUpdater = updater;
	}
	
	public void setTableType(int tableType)
	{
		// Only a TPFTableCellUpdater takes a table type. Other updaters ignore the call.
		if (cellUpdater instanceof TPFTableCellUpdater) {
			((TPFTableCellUpdater)cellUpdater).setTableType(tableType);
		}
	}
	
	/************************************************************ Getter/Setter ***********************************************************/
	public ITableCellUpdater getCellUpdater()
	{
		return cellUpdater;
	}
}
