/*
 * Pastes the clipboard's text into the table cell under the cursor by handing it to the cursor's
 * cell updater. The updater is the same object that decides whether the cell may be edited, so a
 * cell it reports as not editable is left alone. The clipboard is opened only for the one read and
 * then released.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

/**
 * Pastes the clipboard's text into the cell under the cursor, as if it had been typed into the
 * cell's editor (so only an editable cell takes it).
 */
public class PasteTableCellAction extends Action {

	private TPFTableCursor tableCursor;

	public PasteTableCellAction(TPFTableCursor cursor) {
		super();
		tableCursor = cursor;
		setText(MemoryViewsResource.actionName_paste);
		setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.paste")); //$NON-NLS-1$
		setActionDefinitionId(ITPFMemoryViewsConstants.COMMAND_ID_PASTE_CELL);
	}

	public void run() {
		// Nothing is done without a cursor, a row under it, or an updater to check and apply the
		// change.
		if (tableCursor == null || tableCursor.getRow() == null || tableCursor.getCellUpdater() == null) {
			return;
		}
		TableItem row = tableCursor.getRow();
		int column = tableCursor.getColumn();
		if (!tableCursor.getCellUpdater().isEditable(row, column)) {
			return;
		}

		String text = null;
		Clipboard clip = null;
		try {
			// A Clipboard holds a system resource, so it is disposed in the finally block even
			// when reading its contents throws.
			clip = new Clipboard(Display.getDefault());
			text = (String) clip.getContents(TextTransfer.getInstance());
		} finally {
			if (clip != null) {
				clip.dispose();
			}
		}
		// A null result means the clipboard holds no text, for example only an image, and the cell
		// stays unchanged.
		if (text == null) {
			return;
		}
		// Surrounding blanks and line breaks are trimmed, so copied text such as "C1F2" followed
		// by a newline arrives as "C1F2".
		tableCursor.getCellUpdater().modify(row, column, text.trim());
	}
}
