/*
 * Builds hover text of the form "name = value" for the register under the hovered cell of a
 * register row, or null when there is nothing to show.
 */
package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.swt.widgets.TableItem;

public class DebugRegisterTipProvider implements ITPFHoverTipProvider {

	public DebugRegisterTipProvider() {
	}

	public String getHoverTips(TableItem item, int columnIndex) {
		Object data = item.getData();
		// Rejects rows that are not register arrays and columns past the last pair: with three
		// registers, column 7 gives 3*2 < 7, so the result is null.
		if (!(data instanceof IRegister[]) || ((IRegister[])data).length * 2 < columnIndex) {
			return null;
		}
		
		if (columnIndex == 0) {
			return null;
		}
		
		IRegister[] objs = (IRegister[])data;
		try {
			// Both columns of a pair share one register: columns 3 and 4 both give index 1.
			int index = (columnIndex - 1) /2 ;
			if (objs[index] == null || objs[index].getName() == null) {
				return null;
			}
			if (objs[index].getValue() == null || objs[index].getValue().getValueString() == null) {
				return null;
			}
			
			return objs[index].getName() + " = " + objs[index].getValue().getValueString();
		} catch (DebugException e) {
			e.printStackTrace();
			DebugUIPlugin.log(e);
			return MemoryViewsResource.errorMsgRegisterTip;
		}
	}

}
