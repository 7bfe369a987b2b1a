/*
 * Fills in add, edit and remove for a multi-column table by overriding hooks of
 * MultiColumnTableCompositeAbstract, using the inherited table, columns, columnName, container,
 * validator and F1HelpContextID. Add and edit open a MultiInputDialog, and each String array in
 * its buffer becomes one table row.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.dialogs.MultiInputDialog;
import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.ui.MultiColumnTableCompositeAbstract;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class MultiColumnTableComposite extends MultiColumnTableCompositeAbstract
	implements Listener
{
	/**
	 * @param container
	 * @param groupName
	 * @param columnName
	 * @param rows
	 * @param validator
	 */
	public MultiColumnTableComposite(Listener container, String groupName, String[] columnName,
		int rows, ITPFValidator validator)
	{
		super(container, groupName, columnName, rows, validator);
	}

	/**
	 * Overridden method
	 */
	protected void editTableEntry()
	{
		// Only the first selected row is edited; when nothing is selected the index is -1 and
		// nothing happens.
		int index = table.getSelectionIndex();
		if (index >= 0)
		{
			TableItem selectedItem = table.getItem(index);
			String[] buffer = new String[columns];
			for (int ix = 0; ix < columns; ix++)
			{
				buffer[ix] = selectedItem.getText(ix);
			}
			// The row is removed before the dialog opens and reinserted at the same index, so it
			// keeps its place. For example, editing row 2 of 5 puts the result back at row 2.
			table.remove(index);
			MultiInputDialog inputDialog =
				new MultiInputDialog(container, addButton.getShell(), groupName
					+ TPFCoreAccessor.getString("MultiColumnTableComposite._Edit_4"),
					columnName, validator);
			inputDialog.setF1HelpContextID(F1HelpContextID);
			inputDialog.addBuffer(buffer);
			inputDialog.open();
			TableItem newItem = new TableItem(table, SWT.NONE, index);
			// Only the first buffer entry is used for the reinserted row.
			buffer = (String[]) inputDialog.getBuffer().get(0);
			newItem.setText(buffer);
			table.select(index);
		}
	}

	/**
	 * Overridden method
	 */
	protected void addTableEntry()
	{
		MultiInputDialog inputDialog =
			new MultiInputDialog(container, addButton.getShell(), groupName
				+ TPFCoreAccessor.getString("MultiColumnTableComposite._Add_5"), columnName,
				validator);
		inputDialog.setF1HelpContextID(F1HelpContextID);
		inputDialog.open();
		Vector buffer = inputDialog.getBuffer();
		int bufferSize = buffer.size();
		// Every row the dialog returns is appended in order; an empty buffer adds no rows.
		for (int ix = 0; ix < bufferSize; ix++)
		{
			TableItem newItem = new TableItem(table, SWT.NONE, table.getItemCount());
			newItem.setText((String[]) buffer.get(ix));
		}
		// The last row is selected, if any rows exist, before the inherited enableButtons runs.
		if (table.getItemCount() > 0)
		{
			table.select(table.getItemCount() - 1);
		}
		enableButtons();
	}

	/**
	 * Overridden method
	 */
	protected void removeTableEntry()
	{
		// Removes all selected rows and then selects the first remaining row, if one is left.
		table.remove(table.getSelectionIndices());
		if (table.getItemCount() > 0)
		{
			table.select(0);
		}
		enableButtons();
	}
}
