/*
 * Renders ECB memory as a dump table of 16-byte lines. Column 0 holds the address, then come four
 * pairs of a spacer column and a 4-byte word column headed by its byte range, then a zero-width
 * trailing column. Rows come from TPFMemoryECBDumpContentProvider and cell text from
 * TPFMemorySegmentTableLabelProvider. Selection runs both ways: a cursor click turns row and
 * column into an absolute address and fires "selectedAddress", while goToAddress and map
 * selections turn an address or offset back into a row and column for the cursor.
 * currentSelectedMemoryAddr holds the last address from any of these paths.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapSelection;
import com.ibm.tpf.memoryviews.IMemoryBlockLayoutProvider;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.memorysearch.TPFMemorySearchECBDumpAction;
import com.ibm.tpf.memoryviews.internal.table.ECBDumpRenderingTipsProvider;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.DebugUIMessages;
import org.eclipse.debug.internal.ui.views.memory.renderings.MemorySegment;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.progress.UIJob;

/**
 * Memory rendering that shows the ECB memory as a dump table.
 */
public class TPFMemoryECBDumpRendering extends TPFMemoryBaseTableRendering implements IMemoryBlockLayoutProvider, SelectionListener, IRepositionableMemoryRendering{
	
	/**
	 *  Column width
	 */
	public static final int COLUMN_SIZE = 4;	
	/**
	 *  Number of Bytes to show per line
	 */
	public static final int BYTES_PER_LINE = 16;
	
	/**
	 * One flag per table column, 1 for the address, spacer and trailing columns and 0 for word
	 * columns; filled by getDataColumns and read by fillContextMenu.
	 */
	private int[] memoryColumn;
	
	/** Action for searching segments */
	private TPFMemorySearchECBDumpAction memorySearchAction;

	/**
	* Stores the current selected absolute address
	*/
	private BigInteger currentSelectedMemoryAddr;
	
	/**
	 * Field for indicating if a address selection change is within the rendering
	 */
	private boolean isWithinAddressSelectionChange = false;
	
	/**
	 * Constructor
	 * @param renderingId
	 * @param memoryBlockMapFile
	 */
	public TPFMemoryECBDumpRendering(String renderingId, File memoryBlockMapFile){
		super(renderingId, memoryBlockMapFile);
	}

	/**
	 * @see com.ibm.tpf.memoryviews.IMemoryBlockLayoutProvider#getKnownLabels()
	 */
	public HashMap<BigInteger, String> getKnownLabels() {
		IContentProvider provider = viewer.getContentProvider();
		if (provider == null || !(provider instanceof IMemoryBlockLayoutProvider)) return null;
		return ((IMemoryBlockLayoutProvider)provider).getKnownLabels();	
	}
	
	/**
	 * @see com.ibm.debug.memorymap.AbstractMemoryMapRendering#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl (Composite parent) {
		// The table style is set before the base control is created.
		setTableStyle(SWT.MULTI | SWT.HIDE_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.VIRTUAL);
		Control control = super.createControl (parent);
		// Column 0 is packed in a system UIJob, so the resize runs later on the UI thread instead
		// of during control creation.
		UIJob pack = new UIJob("pack") {
			/**
			 * @param monitor
			 * @return IStatus
			 * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
			 */
			public IStatus runInUIThread(IProgressMonitor monitor) {
				((TableViewer)viewer).getTable().getColumn (0).pack();
				return Status.OK_STATUS;
			}	
		};
		pack.setSystem (true);
		pack.schedule();
		
	   // Cursor moves reach widgetSelected, which turns them into selectedAddress events.
	   tableCursor.addSelectionListener(this);
		return control;
	}
	
	/**
	 * Overrides TPFMemoryBaseTableRendering#createTableColumns()
	 */
	protected void createTableColumns() {
		if (!(viewer instanceof TableViewer)) {
			return;
		}
		
		// 2*4+1 gives 9 columns, the address plus four spacer/word pairs; the trailing column then
		// takes index 9, for 10 in all.
		int numColumns = 2*COLUMN_SIZE+1;
		Table table = ((TableViewer)viewer).getTable();
		for (int i=0; i<numColumns; i++) {
			@SuppressWarnings("unused")
			TableColumn col = new TableColumn(table, SWT.LEFT, i);
		}
		//add an empty trailing column
		final TableColumn emptyCol = new TableColumn(table, SWT.LEFT, numColumns);
		emptyCol.setText("");
		emptyCol.setResizable(false);
		emptyCol.setWidth(0);
		setColumnHeadings();
	}

	
	/**
	 *  Overrides TPFMemoryBaseTableRendering#getDataColumns
	 */
	protected int[] getDataColumns() {
		// Ten entries, one per column including the trailing one. Indices 0 and 9 are set to 1,
		// and the loop for i=1..4 sets 1, 3, 5, 7 to 1 and 2, 4, 6, 8 to 0, so only the even word
		// columns count as data.
		memoryColumn = new int[2*COLUMN_SIZE+2];
		memoryColumn[0] = 1;
		memoryColumn[memoryColumn.length-1] = 1;
		for (int i=1; i<COLUMN_SIZE + 1; i++) {
			memoryColumn[2*i-1] = 1;
			memoryColumn[2*i] = 0;
		}
		
		return memoryColumn;
	}

	/**
	 * Set column headings
	 */
	private void setColumnHeadings() {
		if (!(viewer instanceof TableViewer)) {
			return;
		}

		TableColumn[] columns = ((TableViewer)viewer).getTable().getColumns();
		columns[0].setText (DebugUIMessages.AbstractTableRendering_2);
		columns[0].pack();
		
		int numByteColumns = COLUMN_SIZE*2;
		
		// i enters at 1, 3, 5, 7 and the pre-increment heads columns 2, 4, 6, 8. For i=2 the
		// heading is "0 - 3", for i=4 it is "4 - 7", and for i=8 it is "C - F"; the odd spacer
		// columns stay blank.
		for (int i=1; i<numByteColumns+1; i++) {
			columns[i].setText("");
			columns[++i].setText(Integer.toHexString((i - 2) * 4 / 2).toUpperCase() + " - " +
					             Integer.toHexString((i - 1) * 4 / 2 + 1).toUpperCase());
		}
	}	
	
	/**
	 * Overrides TPFMemoryBaseTableRendering#getTipProvider()
	 */
	protected ITPFHoverTipProvider getTipProvider(){
		return new ECBDumpRenderingTipsProvider();
	}
	
	/**
	 * Overrides TPFMemoryBaseTableRendering#setupContentProvider()
	 */
	protected MemoryViewBaseContentProvider setupContentProvider() {
		return new TPFMemoryECBDumpContentProvider(this);
	}
	
	/**
	 * Overrides TPFMemoryBaseTableRendering#setupLabelProvider()
	 */
	protected ITableLabelProvider setupLabelProvider() {
		return new TPFMemorySegmentTableLabelProvider(this);
	}
		
	/**
	 * @see TPFMemoryBaseTableRendering#updateSelection(ArrayList)
	 */
	 protected void updateSelection(ArrayList items) {
		if (viewer == null || !(viewer instanceof TableViewer)) {
			return;
		}
		// A change that came from an EBCDIC rendering moves the cursor to the stored address
		// instead of to the map selection; a failure is only printed.
		if (isWithinAddressSelectionChange) {
			try {
				goToAddress(currentSelectedMemoryAddr);
			} catch (DebugException e) {
				e.printStackTrace();
			}
			return;
		}

		if (items.isEmpty()) {
			((TableViewer)viewer).getTable().deselectAll();
		} else {
			MapElement[] newSelection = (MapElement[]) items.toArray(new MapElement[items.size()]);
			// only the first selected element positions the cursor
			if (newSelection.length > 0) {
				// The element offset gives the cell. For offset 37: row 37/16=2, 37%16=5, 5/4=1,
				// column 1*2+2=4, which is the "4 - 7" word column.
				int offset = newSelection[0].getOffset();
				currentSelectedMemoryAddr = newSelection[0].getAddress();
				int row = offset / BYTES_PER_LINE;
				int column = (offset % BYTES_PER_LINE) / 4;
				column = column*2 + 2;
				tableCursor.setSelection(row, column);
			}
		}
	}

	/**
	 * @see TPFMemoryBaseTableRendering#getSelectionsFromItem(Item[] selected)
	 */
	protected MemoryMapSelection[] getSelectionsFromItem(Item[] selected) {
		// Only MemoryMap elements yield a selection. A layout's root element uses the layout's
		// reference address, and elements with no address are skipped.
		ArrayList addresses = new ArrayList();
		for (int i=0; i<selected.length; i++){
			
			if (selected[i].getData() instanceof MapElement) {
				MapElement selectedElement = (MapElement)selected[i].getData();
				
				BigInteger address = null;
				
				if (selectedElement.getLayout().getRootElement() == selectedElement)
				{
					// get the reference address
					address = selectedElement.getLayout().getReferenceAddress();
				}
				else
				{
					address = selectedElement.getAddress();
				}
				
				if (address == null) continue;
				
				// MAP selects the layout's whole reference length, STRUCTURE and BITMASK select 1
				// byte, and any other type selects the element's own length with the final flag
				// false.
				if (selectedElement instanceof MemoryMap) {
					String mapType = ((MemoryMap)selectedElement).getType();
					// For MAP, we will sync up the whole content
					if (selectedElement instanceof MemoryMap && "MAP".equals(mapType)) {
						addresses.add(new MemoryMapSelection(this, address, ((MemoryMap)selectedElement).getLayout().getReferenceLength(), true));
					// For STRUCTURE, we will just sync up the address
					} else if (selectedElement instanceof MemoryMap && ("STRUCTURE".equals(mapType) || "BITMASK".equals(mapType))) {
						addresses.add(new MemoryMapSelection(this, address, 1, true));	
					// For other types like ITEM, BIT ... we will sync up with the element length
					} else {
						addresses.add(new MemoryMapSelection(this, address, selectedElement.getLength(), false));
					}
				}	
			}
		}
		return (MemoryMapSelection[])addresses.toArray(new MemoryMapSelection[0]);
	}
	
	/**
	 * widgetDefaultSelected
	 * @param e selection event
	 */
   public void widgetDefaultSelected(SelectionEvent e){
   }

   /**
    * widgetSelected
    * @param e selection event
    */
   public void widgetSelected(SelectionEvent e) {
      // Events from widgets other than the table cursor are ignored.
      if(!(e.widget instanceof TPFTableCursor)){
      		return;
      	}
		TPFTableCursor cursor = (TPFTableCursor)e.widget;
		TableItem item = cursor.getRow();
		Object data = item.getData();
		// Rows without a MemorySegment, such as rows not yet filled, carry no address and are
		// skipped.
		if(data==null || !(item.getData() instanceof MemorySegment)){
			return;
		}
		BigInteger addr = ((MemorySegment)data).getAddress();
		int column = cursor.getColumn();
		// Column 0 is the address column, so the row address is used unchanged; other columns add
		// their word offset.
		if(column>0){
			addr = addr.add(BigInteger.valueOf(getOffset(column)));
		}
		currentSelectedMemoryAddr = addr;
		firePropertyChangedEvent(new PropertyChangeEvent(this, "selectedAddress", null, addr));
	}

   /**
    * @param column
    * @return the byte offset of the column within a line
    */
   public static int getOffset(int column){
   		// Columns 1 and 2 give 0, 3 and 4 give 4, 5 and 6 give 8, and 7 and 8 give 12.
   		return ((column-1)/2)*4;
   }

	/**
	 * @see org.eclipse.debug.ui.memory.IRepositionableMemoryRendering#getSelectedAddress()
	 */
	public BigInteger getSelectedAddress() {
		TableItem item = tableCursor.getRow();
		// Falls back to the block's start address when the cursor is on no row.
		if(item==null){
			//there is no selection, return the base address of the memory block.
			return BigInteger.valueOf(getMemoryBlock().getStartAddress());
		}
		// Maps the cursor to the even column of its pair, so 1 and 2 give 2 and 3 and 4 give 4;
		// the empty trailing column counts as the last pair.
		// That cell's text is parsed as hexadecimal, and non-hex text throws
		// NumberFormatException.
		int column = (Math.min(tableCursor.getColumn(), 2*COLUMN_SIZE)+1)/2;
		// For column 0, (0+1)/2 is 0, so the address cell itself is read.
		String data = item.getText(column*2);
		return new BigInteger(data, 16);
	}
   
	/**
	 * @see AbstractMemoryMapRendering#fillContextMenu(IMenuManager)
	 */
	protected void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		
		int column = tableCursor.getColumn();
		// On the address column or any spacer or trailing column, the cell edit and paste actions
		// are removed, so they stay only on word columns.
		if (column == 0 || memoryColumn[column]==1) {
			menu.remove("com.ibm.tpf.memoryviews.actions.celledit");
			menu.remove("com.ibm.tpf.memoryviews.command.pastecCell");
		}
		
		// The search action is appended every time the menu is filled.
		menu.appendToGroup("tableCellActions", memorySearchAction);
	}	
	
	/**
	 * Overrides TPFMemoryBaseTableRendering#recreateLayout(); the layout is not recreated here.
	 */
	protected void recreateLayout() {
	}
	
	/**
	 * @return true
	 */
	public boolean isAddRenderingActionSupported() {
		return true;
	}
	
	/**
	 * @see com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseTableRendering#getInitDisplayFileID(boolean)
	 */
	protected int getInitDisplayFileID(boolean isztpf) {
		// The same -1 is returned whatever the system type.
		int id = -1;
		
		return id;
	}
	
	/**
	 * @see com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseTableRendering#getInitMappingFileID(boolean)
	 */
	protected int getInitMappingFileID(boolean isztpf) {
		int id;
		if(isztpf){
			id = 1;
		}else{
			id = 0;
		}
		
		return id;
	}
	
	/**
	 * @see org.eclipse.debug.ui.memory.IRepositionableMemoryRendering#goToAddress(BigInteger)
	 */
	public void goToAddress(BigInteger address) throws DebugException {
		// A null address leaves both the cursor and the stored address unchanged.
		if(address==null){
			return;
		}
		currentSelectedMemoryAddr = address;
		long addr = currentSelectedMemoryAddr.longValue();
		IMemoryBlockExtension memoryBlock = (IMemoryBlockExtension)getMemoryBlock();

		long startAddr = memoryBlock.getBigBaseAddress().longValue();
	
		// The address is stored before the range checks, so an address outside the block is still
		// remembered but does not move the cursor.
		if(startAddr>addr){
			return;
		}

		long length = TPFMemoryViewsUtil.getMemoryBlockLength(this);
		
		// With a length of 0 there is no range to place the cursor in.
		if(length==0){
			return;
		}
	
		// The upper bound is exclusive, so start plus length does not position the cursor.
		if(startAddr+length<=addr){
			return;
		}
		
		// With base 0x1000 and address 0x1025, the offset is 37, so the row is 2 and the column is
		// (5/4)*2+2 = 4.
		long offset = addr - startAddr;
		
		final int row = (int)offset/BYTES_PER_LINE;
		final int column = ((int)offset%BYTES_PER_LINE)/4*2+2;
		
		// The cursor is moved in a UIJob so the change runs on the UI thread. The job checks for
		// disposal because the cursor may be gone by the time it runs.
		UIJob job = new UIJob("") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if(tableCursor.isDisposed()){
					return Status.OK_STATUS;
				}
				tableCursor.setSelection(row, column);
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
		// The event fires at once, before the scheduled job has moved the cursor.
		firePropertyChangedEvent(new PropertyChangeEvent(this, "selectedAddress", null, currentSelectedMemoryAddr));
	}

	/**
	 * Returns no selected bytes.
	 */
	public MemoryByte[] getSelectedAsBytes() {
		// Always null, whatever the cursor position.
		return null;
	}

	
	/**
	 * Returns the current selected absolute address.
	 */
	public BigInteger getSelectedMemoryAddress() {
		return currentSelectedMemoryAddr;
	}

	/**
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getProperty();
		if (property.equals("selectedAddress")){
			Object value = event.getNewValue();
			if (value instanceof BigInteger){
				// Only changes from an EBCDIC rendering set the flag that makes updateSelection
				// follow the stored address.
				if (event.getSource() instanceof TPFMemoryEBCDICRendering){
					isWithinAddressSelectionChange = true;
				}
				
				currentSelectedMemoryAddr = (BigInteger)value;
			}
		}
		super.propertyChange(event);
		// The flag is cleared after the base handling, whatever the source, so it only holds while
		// super.propertyChange runs.
		isWithinAddressSelectionChange = false;
	}
	
	  /**
	   * Creates the actions for the popup menu
	   */
	  protected void createPopupMenuActions ()
	  {
	  	super.createPopupMenuActions();
	  	
	  	// The search action is created and registered once; later calls keep the existing
	  	// instance.
	  	if (memorySearchAction != null) {
	  		return;
	  	}
	  	
	    memorySearchAction = new TPFMemorySearchECBDumpAction (this);
	    addActionToActionMamp("com.ibm.tpf.memoryviews.command.searchMemory", memorySearchAction);
	  }
}
