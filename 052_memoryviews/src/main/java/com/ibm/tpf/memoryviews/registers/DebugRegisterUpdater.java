/*
 * Writes edited cell text into the register behind that cell, recording the change first, and
 * tells the cursor which cells accept edits.
 */
package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.ITableCellUpdater;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.swt.widgets.TableItem;

public class DebugRegisterUpdater implements ITableCellUpdater {

	public void modify(TableItem tableElement, int columnIndex, String value) {
		if(tableElement.getData() != null &&  tableElement.getData() instanceof IRegister[])
		{
			IRegister[] registers = (IRegister[])tableElement.getData();
			// Columns 2 and 3 give index 0, and 4 and 5 give 1; columns 0 and 1 give a negative
			// index and are ignored, as is any index past the end of the array.
			int col = columnIndex / 2 - 1;
		
			if (registers.length < col + 1 || col < 0)
				return;
		
			try {
				// Text that matches the current value is neither written nor recorded.
				if (registers[col].getValue().getValueString().equals(value))
					return;
				// The old and new values are recorded before setValue, so the record stays even if
				// the write then fails.
				TPFMemoryViewsDebugRecordUtil.writeActionRegisterChange(registers[col].getName(), 
						registers[col].getValue().getValueString(), value,  
						registers[col].getDebugTarget());
				registers[col].setValue(value);
			} catch (DebugException e) {
				e.printStackTrace();
			}

		}
	}

	public boolean isEditable(TableItem tableElement, int columnIndex) {
		if(tableElement.getData() != null &&  tableElement.getData() instanceof IRegister[])
		{
			IRegister[] registers = (IRegister[])tableElement.getData();
		
			// Uses the same mapping as modify; the PSW register is not excluded here.
			int col = columnIndex / 2 - 1;
		
			if (registers.length < col + 1 || col < 0 )
				return false;
		
			return true;
		}
		else
		{
			return false;
		}
	}

}
