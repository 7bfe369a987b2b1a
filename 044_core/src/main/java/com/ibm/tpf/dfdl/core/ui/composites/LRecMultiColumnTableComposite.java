/*
 * Adds and edits rows of a multi-column table through LRecInputDialog instead of the inherited
 * dialogs. addTableEntry appends every row the dialog returns and selects the last one.
 * editTableEntry copies the selected row's cell texts, removes that row, seeds the dialog with
 * them, then inserts the dialog's first row back at the same index. Both methods work on state
 * inherited from MultiColumnTableComposite, such as table, columns, container and validator.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.composites.MultiColumnTableComposite;
import com.ibm.tpf.dfdl.core.dialogs.LRecInputDialog;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class LRecMultiColumnTableComposite extends MultiColumnTableComposite implements Listener {

	public LRecMultiColumnTableComposite(Listener container, String groupName, String[] columnName, String[] columnTags, int rows, ITPFValidator validator) {
		super(container, groupName, columnName, columnTags, rows, validator);
	}
	
	public Composite createControl(Composite parent) {
		return super.createControl(parent);
	}
	
	/**
	 * Launch the add wizard and add anything to the table
	 * that is returned by it
	 */
	protected void addTableEntry() 
	{
		// The dialog title is the group name followed by the localized add label.
		LRecInputDialog inputDialog = new LRecInputDialog(container, addButton.getShell(), groupName + TPFCoreAccessor.getString("MultiColumnTableComposite._Add_5"), columnName, validator);
		inputDialog.setF1HelpContextID(F1HelpContextID);
		inputDialog.open();
		// The buffer is read right after open returns; each element is one row as a String[] with
		// one entry per column, and an empty buffer adds nothing.
		Vector buffer = inputDialog.getBuffer();
		int bufferSize = buffer.size();
		for (int ix = 0; ix < bufferSize; ix++) {
			// Inserting at the current item count appends, so rows keep the order the dialog
			// returned them in.
			TableItem newItem = new TableItem(table, SWT.NONE, table.getItemCount());
			newItem.setText((String[]) buffer.get(ix));
		}
		
		// The guard keeps select from running on an empty table, and selecting the last index
		// highlights the newest row.
		if (table.getItemCount() > 0)
		{
			table.select(table.getItemCount() - 1);
		}
		enableButtons();
	}
	
	/**
	 * Edit the selected entry
	 */
	protected void editTableEntry()
	{
		// getSelectionIndex gives -1 when nothing is selected, and the edit then does nothing.
		int index = table.getSelectionIndex();
		if (index >= 0) {
			TableItem selectedItem = table.getItem(index);
			String[] buffer = new String[columns];
			for (int ix = 0; ix < columns; ix++) {
				buffer[ix] = selectedItem.getText(ix);
			}
			// The row is removed before the dialog opens and recreated at the same index, so it
			// keeps its place: editing row 2 of 5 removes it and re-inserts the result at index 2.
			table.remove(index);
			LRecInputDialog inputDialog = new LRecInputDialog(container, addButton.getShell(), groupName + TPFCoreAccessor.getString("MultiColumnTableComposite._Edit_4"), columnName, validator);
			inputDialog.setF1HelpContextID(F1HelpContextID);
			inputDialog.addBuffer(buffer);
			inputDialog.open();

			TableItem newItem = new TableItem(table, SWT.NONE, index);
			// Only the first buffered row is used; the dialog was seeded with the old values
			// through addBuffer.
			buffer = (String[]) inputDialog.getBuffer().get(0);
			newItem.setText(buffer);
			table.select(index);

		}
	}

}
