package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import java.util.Map;

import org.eclipse.swt.widgets.Table;

/**
 * This class represents a TPF Instruction Operand TableCursor.
 *  
 *
 */
public class TPFInstructionOperandTableCursor extends TPFTableCursor
{
	private final String _alterID="alter";
	/**
	 * This is the constructor.
	 * @param parent the parent table
	 * @param style the style of this cursor
	 */
	public TPFInstructionOperandTableCursor(Table parent, int style,ITPFHoverTipProvider tipProvider)
	{
		super(parent, style, tipProvider);
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.table.TPFTableCursor#openCellEditor()
	 */
	public void openCellEditor()
	{
		// Editing needs a row whose map has alter set to ALLOW and a current column whose
		// getDataColumns entry is 0.
		if(isChangeAllowed())
			super.openCellEditor();
	}
	
	/**
	 * whether or not user can change the cell
	 * @return <code>true</code> if user can change the cell, otherwise <code>false</code> is returned.
	 */
	protected boolean isChangeAllowed()
	{
		if(getRow() == null)
			return false;
		
		Object item = getRow().getData();
		
		if(item == null || !(item instanceof Map))
			return false;
		
		// Rows without an alter value are read-only.
		if(!"ALLOW".equals(((Map)item).get(_alterID)))
			return false;
		
		int[] dataColumns =getDataColumns();
		
		if(dataColumns == null || dataColumns.length == 0)
			return false;
		
		int columnIndex = getColumn();
		
		if(dataColumns[columnIndex] == 0)
			return true;
		return false;
	}
	
}
