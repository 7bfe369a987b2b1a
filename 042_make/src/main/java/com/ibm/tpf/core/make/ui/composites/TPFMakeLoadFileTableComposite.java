/*
 * Builds and maintains a table of load list file entries whose columns follow a versioned list of
 * column keys. createControl makes either a checkbox viewer or a multi-select table viewer and
 * adds one column per key. It then installs a label provider built with the same version, so
 * column i and label index i name the same field. refreshTableLayout later swaps the version,
 * disposes and recreates the columns, and packs them. On the checkbox variant, clicking a header
 * hands that column's key to a shared sorter, which toggles direction on repeated clicks.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

public class TPFMakeLoadFileTableComposite implements Listener
{
	/**
	 * Created in createControl. packColumns, refreshTableLayout and handleEvent all use it, so
	 * they must be called after createControl.
	 */
	private TableViewer loadFileContentViewer;
	/**
	 * Defaults to 2, matching the default orderedColumns.
	 */
	private int version = 2;
	/**
	 * Also gates sorting: header clicks sort only when this is true.
	 */
	private boolean createCheckBoxViewer = false;
	private ArrayList<String> orderedColumns = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V2; // this is the default
	private TPFMakeLoadFileContentLabelProvider labelProvider;
	/**
	 * One sorter serves the table for its whole lifetime, so it remembers the last column and
	 * direction across clicks.
	 */
	private TPFMakeLoadFileTableSorter sorter = new TPFMakeLoadFileTableSorter();
	
	public TPFMakeLoadFileTableComposite(int version, boolean createCheckBoxViewer) {
		this.createCheckBoxViewer = createCheckBoxViewer;
		// Fixes orderedColumns now; the viewer and its columns are built later, in createControl.
		setVersion(version);
	}
	
	public TableViewer createControl(Composite parent)
	{
		Composite mainComposite = CommonControls.createComposite(parent, 1);
		
		// The checkbox variant gets no SWT.MULTI style, while the plain viewer adds it so several
		// rows can be selected.
		if (createCheckBoxViewer) {
			loadFileContentViewer = CheckboxTableViewer.newCheckList(mainComposite,
		    		SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		} else {
			loadFileContentViewer = new TableViewer(mainComposite, 
				SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		}
		
		// The columns go in before the label provider so that their count matches the key list the
		// provider indexes.
		createTableColumns();
		
		loadFileContentViewer.getTable().setHeaderVisible(true);
		loadFileContentViewer.getTable().setLinesVisible(true);
		loadFileContentViewer.setContentProvider(new TableContentProvider());
		// Built with the same version as the columns, so its key list stays in step with
		// orderedColumns.
		labelProvider = new TPFMakeLoadFileContentLabelProvider(version);
		loadFileContentViewer.setLabelProvider(labelProvider);
				
		return loadFileContentViewer;
	}
	
	private void createTableColumns() {
		// Declared outside the loop, so a key that matches no branch keeps the previous column's
		// header, or "" for the first column.
		String columnHeader = "";
		
		Iterator<String> iter = orderedColumns.iterator();
		while (iter.hasNext()) {
			String columnType = iter.next();
			
			if (columnType.equals("LOAD_LIST_FILE_SRC_PATH_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Source.Path.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_TARGET_PATH_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Target.Path.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_PERMISSION_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Permission.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_OWNER_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Owner.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_GROUP_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Group.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_DATA_TYPE_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Source.Data.Type.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_SYS_ALLOC_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.System.Allocation.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_FUNC_SWITCH_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Function.Switch.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_LOAD_INDICATOR")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Load.Indicator.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_USER_1_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.User.1.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_USER_2_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.User.2.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_USER_3_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.User.3.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_USER_4_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.User.4.Col"); //$NON-NLS-1$
			} else if (columnType.equals("LOAD_LIST_FILE_SIDCODE_COL")) {
				columnHeader = TPFMakeResouces.getString("Load.List.File.Sidcode.Col"); //$NON-NLS-1$
			}
			
			// Columns are appended in key order, so column i gets key i.
			createTableColumn(columnHeader, columnType);
		}	
	}
		
	private TableColumn createTableColumn(final String columnHeader, final String columnType)
    {
		TableColumn col = new TableColumn(loadFileContentViewer.getTable(), SWT.NONE);
		col.setText(columnHeader);
		// The key travels with the column so handleEvent can tell the sorter which field to
		// compare.
		col.setData(columnType);
		
		// setup a listener so we know when the column is clicked so we can sort by that column
		col.addListener(SWT.Selection, this);
		
		return col;
    }
	
	/**
	 * Resize column width to fit all content
	 */
	public void packColumns()
	{
		// resize all columns to fit best
		TableColumn[] columns = loadFileContentViewer.getTable().getColumns();
		for (int i = 0; i < columns.length; i++) {
			columns[i].pack();
		}
	}
	
	public void refreshTableLayout(int version) {
		setVersion(version);
		// The composite and its label provider both switch to the new key list before the columns
		// are rebuilt. Updating only one of them would misalign the headers and the cell text.
		labelProvider.setVersion(version);
		
		// destroy the current columns
		TableColumn[] columns = loadFileContentViewer.getTable().getColumns();
		for (int i = 0; i < columns.length; i++) {
			// Disposing all old columns first means the new ones start again at index 0.
			columns[i].dispose();
		}
		
		createTableColumns();
		// Widths are fitted to the content now shown under the new headers.
		packColumns();
	}
	
	/**
	 * Any other version value updates version but keeps the current column list.
	 */
	private void setVersion(int version) {
		this.version = version;
		
		if (version == 1) {
			orderedColumns = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V1;
		}
		if (version == 2) {
			orderedColumns = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V2;			
		}
	}

	@Override
	public void handleEvent(Event event)
	{
		// user clicked on column to sort by that column
		if (event.widget instanceof TableColumn && createCheckBoxViewer) {
			TableColumn col = (TableColumn) event.widget;
			// Passing the same key twice toggles the direction; a new key starts ascending.
			sorter.setColumnToSortBy((String) col.getData());
			// Clearing and then reinstalling the same sorter makes the viewer re-sort with the
			// updated column and direction.
			loadFileContentViewer.setComparator(null);
			loadFileContentViewer.setComparator(sorter);
		}
	}
	
}
