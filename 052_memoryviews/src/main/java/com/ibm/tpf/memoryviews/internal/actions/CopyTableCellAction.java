/*
 * Copies the text of the table cell under the cursor to the system clipboard as plain text. The
 * cursor's current row and column select the cell. A new Clipboard is created on each run and
 * disposed when done.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class CopyTableCellAction extends Action{

	private TableCursor tableCursor;
	
	public CopyTableCellAction(TableCursor cursor) {
		super();
		tableCursor = cursor;
		setText(MemoryViewsResource.actionName_copy);
		setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.copy")); //$NON-NLS-1$
		// Binding to this command ID lets a key binding for the command trigger the action.
		setActionDefinitionId("com.ibm.tpf.memoryviews.command.copyCell"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// With no cursor or no selected row there is nothing to copy, so the action returns
		// without changing the clipboard.
		if (tableCursor == null || tableCursor.getRow() == null){
			return;
		}
		TableItem row = tableCursor.getRow();
		int column = tableCursor.getColumn();
		
		String result = row.getText(column);
		
		// copy to clipboard
		Clipboard clip = null;
		Display display = Display.getDefault(); 
		
		// The finally block disposes the Clipboard, which holds native resources, even if
		// setContents throws. clip stays null if the constructor itself fails.
		try {
			// get clipboard
			clip = new Clipboard(display);
	    	
	    	TextTransfer plainTextTransfer = TextTransfer.getInstance();
	    	
	    	// update clipboard
			clip.setContents(new Object[] { result }, new Transfer[] { plainTextTransfer });
		}finally{
	    	//cleanup
	    	if (clip != null){
	    		clip.dispose();
	    	}
		}
	}
	
}
