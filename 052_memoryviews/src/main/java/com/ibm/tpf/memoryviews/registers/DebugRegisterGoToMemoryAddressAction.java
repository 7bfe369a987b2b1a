package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;

import java.math.BigInteger;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.swt.custom.TableCursor;

/**
 * Go to memory address action for debug registers tab
 */
public class DebugRegisterGoToMemoryAddressAction extends GoToMemoryAddressAction {

	private TableCursor tableCursor;

	/**
	 * constructor
	 * 
	 * @param rendering memory rendering
	 */
	public DebugRegisterGoToMemoryAddressAction(AbstractMemoryRendering rendering)
	{
		super(rendering);
	}

	/**
	 * gets the selected address for the debug table cursor selected item
	 * 
	 * @param selectedAddr address used if the cell text cannot be parsed
	 * @return the cell text parsed as hexadecimal, or selectedAddr
	 */
	protected BigInteger getSelectedAddress(BigInteger selectedAddr) {
		if (tableCursor != null && tableCursor.getRow() != null) {
			BigInteger addr = selectedAddr;
			// Text of the cell under the cursor, which may be a register name or one half of a
			// split PSW value.
			String addString = tableCursor.getRow().getText(tableCursor.getColumn());
			try {
				// Parsed as an unsigned 64-bit hex number. Null, non-hex text or text above
				// FFFFFFFFFFFFFFFF throws, and the swallowed exception leaves selectedAddr as the
				// result.
				addr = parseUnsignedHex(addString);
			} catch (Exception e) {
			}
			return addr;
		} else
			return selectedAddr;
	}

	/**
	 * sets the table cursor
	 * 
	 * @param cursor table cursor
	 */
	public void setTableCursor(TableCursor cursor) {
		tableCursor = cursor;
	}
}
