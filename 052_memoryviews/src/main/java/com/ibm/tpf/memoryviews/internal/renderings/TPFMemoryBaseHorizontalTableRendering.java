package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.table.MemoryMapTableTipsProvider;
import com.ibm.tpf.memoryviews.internal.table.TableColumnProperties;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
  * Displays a memory view with the background memory map tree loaded into a horizontally
  * displayed table, i.e the display file contents are horizontally(from left to right) displayed
  *   
  */

public abstract class TPFMemoryBaseHorizontalTableRendering extends TPFMemoryBaseTableRendering {

	/**
	 * The col titles of the TPF memory map table, which are got from the active display file
	 */
	private TableColumnProperties[] columnTitles;
	
	/**
	 * Constructor method.
	 *
	 * @param renderingId
	 * @param file
	 */
	public TPFMemoryBaseHorizontalTableRendering(String renderingId, File file) {
		super(renderingId, file);
	}

	protected void createTableColumns() {
	
		// Without titles no columns are made. setupContentProvider then returns null.
		if(columnTitles == null || columnTitles.length == 0) return;
		int numColumn = columnTitles.length;
		Table table = ((TableViewer)viewer).getTable();
		//create the first column, it will not be displayed since its width is 0 
		TableColumn emptyCol = new TableColumn(table, SWT.LEFT);
		emptyCol.setText("");//$NON-NLS-1$
		emptyCol.setResizable(false);
		emptyCol.setWidth(0);
		//create the col titles
		for (int i = 0; i < numColumn; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
		    column.setText(columnTitles[i].getTitle());
		}
		//create the last colum, it will not be dispaly
		emptyCol = new TableColumn(table, SWT.LEFT);
		emptyCol.setText("");//$NON-NLS-1$
		emptyCol.setResizable(false);
		emptyCol.setWidth(0);

	}
	
	/**
	 * @return an int array which represents whether every column in the taable is a read-only data column
	 */
	protected int[] getDataColumns() {
	    if(columnTitles == null || columnTitles.length == 0) 
	        return null;

	    // There is one entry per table column, padding included, where 1 means not editable and 0
	    // means editable. For example, 3 titles with the middle one writable give [1,1,0,1,1].
	    int[] dataColumns = new int[columnTitles.length + 2];
        dataColumns[0] = 1; // The first column is empty, so it will not be editable.
        dataColumns[columnTitles.length + 1] = 1; // The last column is empty, so it will not be editable.
        for (int i = 0; i < columnTitles.length; i++) {
            if(columnTitles[i].isReadOnly()) {
                dataColumns[i + 1] = 1;
            } else {
                dataColumns[i + 1] = 0; 
            }
        }
	    return dataColumns;
	}
	
    protected ITPFHoverTipProvider getTipProvider() {
        return new MemoryMapTableTipsProvider();
    }
	
	/**
	 * Creates content Provider. The content provider will parse
	 * the display layout of deriver from xml file. 	
	 */	
    protected MemoryViewBaseContentProvider setupContentProvider() {
        MemoryViewDispFileContentProvider contentProvider = createContentProvider();
		//need to locate the xml file for data parsing
		File configXMLFile = getConfigXMLFile(getDisplayFileID());
		//set up the parser according to the active display file
		contentProvider.setUpDisplayLayoutParser(configXMLFile);
		//initialize the memory map with raw data got from host
		contentProvider.initializeMemoryMap(getMemoryMapRoot());
		//get the col titles from the display file
		if(contentProvider instanceof MemoryViewDispFileTableContentProvider)
		    columnTitles = ((MemoryViewDispFileTableContentProvider)contentProvider).getTableColumnTitils();
		// A null provider tells the caller that the display file defined no table columns.
		if(columnTitles == null || columnTitles.length == 0) return null;
		return contentProvider;
	}
	
	/**
	 * @return the specific table-display-file content provider
	 */
	protected abstract MemoryViewDispFileContentProvider createContentProvider();

	/**
	 * Create the label provider for the table viewer. For TPF implementation,
	 * we will display map elements in multiple columns.
	 */ 
    protected ITableLabelProvider setupLabelProvider() {
		TPFMemoryMapTableLabelProvider fLabelProvider = new TPFMemoryMapTableLabelProvider(this);
        //cache the label provider to make it easier to get useful information
        setSelectedMemoryMapProvider(fLabelProvider);   
	    return fLabelProvider;
    }
	
	public BigInteger getSelectedAddress() {

		TableItem item = tableCursor.getRow();
		if(item == null) {
		    // With no row under the cursor, the block start address is returned.
		    return BigInteger.valueOf(getMemoryBlock().getStartAddress());
		}

		int column = tableCursor.getColumn();
		String data = item.getText(column);

		BigInteger addr = BigInteger.ZERO;
		try {
			// The cell text is read as hex, so "1A2B" gives 6699. Text that cannot be parsed
			// leaves the address at zero.
			addr = new BigInteger(data, 16);
		} catch (Exception e) {
			e
					.printStackTrace();
		}

		return addr;
	}
    
    protected void fillContextMenu(IMenuManager menu) {
    	super.fillContextMenu(menu);    	
    	int column = tableCursor.getColumn();
    	// column - 1 turns a table column into a title index, since column 0 is the leading
    	// padding. Cell edit and paste are removed for padding or read-only columns.
    	if(column == 0 || column > columnTitles.length || (columnTitles[column - 1]).isReadOnly()) { // it's an empty column or a read-only data column
    		menu.remove("com.ibm.tpf.memoryviews.actions.celledit"); //$NON-NLS-1$
    		menu.remove("com.ibm.tpf.memoryviews.command.pastecCell"); //$NON-NLS-1$
    	}

    }
    
    protected void setColumnTitles(TableColumnProperties[] columnTitles) {
    	this.columnTitles = columnTitles;
    }
    

    public ArrayList<MemoryMap> getSelectedElementGroup() {
    	ArrayList<MemoryMap> list = new ArrayList<MemoryMap>();
    	if (!tableCursor.isDisposed() && tableCursor.getRow() != null) {
    		TableItem item = tableCursor.getRow();
    		Object data = item.getData();
    		if (data instanceof MemoryMap) {
    			list.add((MemoryMap)data);
    		} else if (data instanceof ArrayList) {
    			// When the row holds one element for every two title columns, each pair of columns
    			// maps to one element: columns 1 and 2 give element 0, and columns 3 and 4 give
    			// element 1.
    			if (((ArrayList)data).size()*2 == columnTitles.length) {
    				int index = (tableCursor.getColumn() + 1)/2;
    				if(index > 0 && index <= ((ArrayList) data).size() && ((ArrayList)data).get(index - 1) instanceof MemoryMap) {
    					list.add((MemoryMap)((ArrayList)data).get(index - 1));
    				}
    			} else {
    				// Otherwise every MemoryMap in the row is returned.
    				Iterator iter = ((ArrayList)data).iterator();
    				while (iter.hasNext()) {
    					Object ele = iter.next();
    					if (ele instanceof MemoryMap) {
    						list.add((MemoryMap)ele);
    					}
    				}
    			}
    		} 
    	} 
    	
    	return list;
    }
}
