/*
 * Keeps the cell editor closed on a row whose first register is named PSW, and also when reading
 * that name fails; every other row opens the inherited editor.
 */
package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.swt.widgets.Table;

public class DebugRegisterTableCursor extends TPFTableCursor {

	public DebugRegisterTableCursor(Table parent, int style, ITPFHoverTipProvider provider) {
		super(parent, style, provider);
	}
	
	public void openCellEditor() {
		// Rows whose data is not a register array skip the check and open normally.
		Object item  = getRow().getData();
		if (item instanceof IRegister[]) {
			IRegister[] registers = (IRegister[])item;
			try {
				if (registers[0].getName().equals("PSW"))
					return;
			} catch (DebugException e) {
				e.printStackTrace();
				return;
			}		
		}
		
		super.openCellEditor();
	}
}
