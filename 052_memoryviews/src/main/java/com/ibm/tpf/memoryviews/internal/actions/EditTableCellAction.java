/*
 * An action with a fixed ID that asks the given table cursor to open its cell editor.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import org.eclipse.jface.action.Action;

public class EditTableCellAction extends Action{

	private TPFTableCursor tableCursor;
	
	public EditTableCellAction(TPFTableCursor cursor) {
		super(MemoryViewsResource.editTableCellActionName);
		tableCursor = cursor;
		setId("com.ibm.tpf.memoryviews.actions.celledit"); //$NON-NLS-1$
	}

	public void run() {
		// There is no null check here, so the constructor must receive a non-null cursor.
		tableCursor.openCellEditor();
	}
	
}
