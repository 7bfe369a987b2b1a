package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import java.util.HashMap;
import java.util.Stack;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.TableItem;

/**
 * This UI class is an action used to implemented the undo cell area function in table.
 */
public class UndoTableCellAction extends Action implements IDebugEventSetListener, PaintListener
{
	/**
	 * Keys of each history entry map.
	 */
	private final String ID_OLD_VALUE = "oldValue"; //$NON-NLS-1$
	private final String ID_NEW_VALUE = "newValue"; //$NON-NLS-1$
	private final String ID_TABLE_ITEM = "tableItem"; //$NON-NLS-1$
	private final String ID_COLUMN = "column"; //$NON-NLS-1$
	
	private TPFTableCursor tableCursor;
	/** The stack that stores the undoable history */
	private Stack<HashMap<String, Object>> history = new Stack<HashMap<String, Object>>();
	/** The row of the current cell */
	private TableItem currentRow;		
	/** The underlying column */
	private int currentCol;
	/** The value of the cell */
	private String currentValue = ""; //$NON-NLS-1$
	private HashMap<String, Object> change;

	/**
	 * This class constructor specifies the tableCursor, and takes care about the UI of the action.
	 * @param cursor the input cursor
	 */
	public UndoTableCellAction(TPFTableCursor cursor) {
		tableCursor = cursor;
		setText(MemoryViewsResource.actionName_undo);
		setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.undo_e"));//$NON-NLS-1$
		setDisabledImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.undo_d"));//$NON-NLS-1$
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.undo"); //$NON-NLS-1$
		// Disabled until paintControl records the first edit.
		setEnabled(false);
	}

	/**
	 * Pops up the history from the stack and load back, then deletes this change from the stack. Similar to undo.
	 */
	public void run() 
	{
		if(tableCursor != null && !history.isEmpty())
		{
			// Once the cursor is disposed, the stored TableItems cannot be restored, so the whole
			// history is dropped.
			if(tableCursor.isDisposed())
			{
				// tableItem gone
				reset();
				return;
			}
			
			// The popped entry is kept in the field. When the restored text repaints, paintControl
			// matches it and does not record the undo as a new edit.
			change = history.pop();
			tableCursor.getCellUpdater().modify((TableItem)change.get(ID_TABLE_ITEM), (Integer)change.get(ID_COLUMN), (String)change.get(ID_OLD_VALUE));
			if (history.isEmpty()){
				setEnabled(false);
			}
		}
	}
	
	/**
	 * Reset the undo keeps for this editor (called to purge the undo keeps e.g. on !SUSPEND events, refresh, etc)
	 */
	public void reset() 
	{
		setEnabled(false);
		history.clear();
	}
	
	/**
	 * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(org.eclipse.debug.core.DebugEvent[])
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		// Nothing to purge, so events are not scanned.
		if(history.isEmpty())
			return;
		
		for(int i=0; i<events.length; i++) {
			// A single non-CHANGE event is enough to clear all history, hence the break.
			if (events[i].getKind() != DebugEvent.CHANGE)
			{
				// any event other than a change purges the history
				reset();
				break;
			}
		}
	}

	/**
	 * This method doesn't only paint in TableCursor, but actually to record the change in the cell area.
	 */
	public void paintControl(PaintEvent e) 
	{
		// Edits are detected on paint by comparing the cell's text with the value seen at the
		// previous paint of that cell.
		if(e.getSource() !=null && e.getSource() == tableCursor){
			int col = tableCursor.getColumn();
			TableItem row = tableCursor.getRow();
			// an empty table's cursor paints with no cell
			if (row == null)
				return;
			if (change != null){
				// This is the repaint after an undo: the cell now shows the old value, so the new
				// text becomes the baseline and nothing is pushed.
				if (((Integer)change.get(ID_COLUMN)).intValue() == col && change.get(ID_TABLE_ITEM).equals(row) && change.get(ID_OLD_VALUE).equals(row.getText(col))){
					change = null;
					currentCol = col;
					currentRow = row;
					currentValue = currentRow.getText(currentCol);
					return;
				}
			}
			
			// Same cell with different text is an edit. Its old and new text, row and column are
			// pushed, and undo is enabled.
			if (col == currentCol && row == currentRow){
				if (currentRow.getText(currentCol).equals(currentValue)){
					return;
				}else{
					change = null;
					HashMap<String, Object> change = new HashMap<String, Object>(6);
					change.put(ID_OLD_VALUE, currentValue);
					currentValue = currentRow.getText(currentCol);
					change.put(ID_NEW_VALUE, currentValue);
					change.put(ID_TABLE_ITEM, currentRow);
					change.put(ID_COLUMN, currentCol);
					history.push(change);
					setEnabled(true);
				}
			}else{
				// The cursor moved, so the new cell's text becomes the baseline without adding
				// history.
				currentCol = col;
				currentRow = row;
				currentValue = currentRow.getText(currentCol);
				return;
			}
		}
	}

}
