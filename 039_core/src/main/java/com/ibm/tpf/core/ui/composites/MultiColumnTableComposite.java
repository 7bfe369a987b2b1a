package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.dialogs.MultiInputDialog;
import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.ui.MultiColumnTableCompositeAbstract;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table composite whose rows are entered through a MultiInputDialog, one text value per column.
 */
public class MultiColumnTableComposite extends MultiColumnTableCompositeAbstract implements Listener
{

	/**
	 * Constructor.
	 * @param container
	 * @param groupName
	 * @param columnName
	 * @param columnTags
	 * @param rows
	 * @param validator - a validator to use when entering data
	 */
	public MultiColumnTableComposite(Listener container, String groupName,
			                         String [] columnName, String [] columnTags, int rows, ITPFValidator validator)
	{
		super(container, groupName, columnName, columnTags, rows, validator);
	}

	protected void editTableEntry()
	{
		//get the selected index
		int index = table.getSelectionIndex();
		// -1 means nothing is selected, and then nothing is edited.
		if(index >= 0)
        {
            // save the old info so it can be put back in case the operation is cancelled
            TableItem selectedItem = table.getItem(index);
            // Copies each column's text before the row is removed, since the item cannot be read
            // after removal.
            String[] buffer = new String[columns];
            for(int ix = 0; ix < columns; ix++)
            {
                buffer[ix] = selectedItem.getText(ix);
            }
            // remove the existing item temporarily
            table.remove(index);
			MultiInputDialog inputDialog = 
				                new MultiInputDialog(container,
                                                     addButton.getShell(),
                                                     groupName +
                                                     TPFCoreAccessor.getString("MultiColumnTableComposite._Edit_4"),
                                                     columnName,
                                                     validator);
			inputDialog.setF1HelpContextID(F1HelpContextID);

			// add the selected item to the buffer
			inputDialog.addBuffer(buffer);

			// edit the item
			inputDialog.open();

			// The row is recreated at the same index whether the dialog was confirmed or not,
			// filled from the first buffer entry.
			TableItem newItem = new TableItem(table, SWT.NONE, index);
            // replace the edited item
			buffer = (String[])inputDialog.getBuffer().get(0);
			newItem.setText(buffer);

			table.select(index);
		}
	}

	protected void addTableEntry() 
	{    	
		// not in edit mode so add a new entry
		MultiInputDialog inputDialog =
                    new MultiInputDialog(container, 
                                         addButton.getShell(),
                    	   		         groupName + TPFCoreAccessor.getString("MultiColumnTableComposite._Add_5"), 
                    		             columnName, 
                    		             validator);
		inputDialog.setF1HelpContextID(F1HelpContextID);
		// add new entry
		inputDialog.open();
		
		Vector buffer = inputDialog.getBuffer();
		int bufferSize = buffer.size();
		
		// put the selection in the buffer into the table
		for(int ix = 0; ix < bufferSize; ix++)
		{
			// Each buffered entry is appended at the end in buffer order; an empty buffer adds
			// nothing.
			TableItem newItem = new TableItem(table, SWT.NONE, table.getItemCount());
			newItem.setText((String[])buffer.get(ix));
		}
		
		// Selects the last row, which is the last added one when the buffer was not empty.
		if (table.getItemCount() > 0)
		{
			table.select(table.getItemCount() - 1);
		}
		
		//enable the controls appropriately
		enableButtons();
	}

	protected void removeTableEntry() 
	{
   		// After removal the first remaining row is selected so edit and remove stay usable.
   		table.remove(table.getSelectionIndices());
		if (table.getItemCount() > 0)
		{
			table.select(0);
		}
    	enableButtons();
	}
}
