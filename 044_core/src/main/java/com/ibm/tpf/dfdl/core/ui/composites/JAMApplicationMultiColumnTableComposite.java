package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.ui.composites.MultiColumnTableComposite;
import com.ibm.tpf.dfdl.core.dialogs.JAMApplicationInputDialog;
import com.ibm.tpf.util.ITPFValidator;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Creates a multi-column table composite
 * 
 */

public class JAMApplicationMultiColumnTableComposite extends
		MultiColumnTableComposite implements Listener {


	/**
	 * Creates a multi-column table composite
	 * 
	 * @param container
	 *            a listener (eg. wizard page) used to report events
	 * @param groupName
	 *            the group name to be used as a label on the multi-column table
	 * @param columnName
	 *            a <tt>String</tt> array ofthe column headings
	 * @param columnTags
	 *            a <tt>String</tt> array of the column tags.
	 * @param rows
	 *            the <tt>MultiColumnTableComposite</tt> will allocate a minimum of <tt>rows</tt> rows 
	 *			  in the table.
	 * @param validator
	 *            an input validator
	 */
	public JAMApplicationMultiColumnTableComposite(Listener container,
	     String groupName, String[] columnName, String[] columnTags, int rows,
	     ITPFValidator validator) {
		// Layout and buttons all come from MultiColumnTableComposite.
		super(container, groupName, columnName, columnTags, rows, validator);

	}

	
	/**
	 * Creates controls
	 * 
	 * @param parent
	 *            the parent composite
	 * @return the controls
	 */
	public Composite createControl(Composite parent) {

		/*
		 * Build the composite
		 */
		Composite cmp = super.createControl(parent);

		/*
		 * Return the composite
		 */
		return cmp;
	}

	  /**
	   * Add table entry.
	   * This is an override of the superclass so that the JAMApplicationInputDialog is used.
	   */
	  protected void addTableEntry()
	  {
		/* 
		 * Use the JAMApplicationInputDialog for input validation
		 */
	    JAMApplicationInputDialog inputDialog = new JAMApplicationInputDialog(container, addButton.getShell(),
						   groupName + TPFCoreAccessor.getString("MultiColumnTableComposite._Add_5"), columnName, validator);
	    inputDialog.setF1HelpContextID(F1HelpContextID);
	    inputDialog.open();
	    // get entered values and create new table item with them
	    Vector buffer = inputDialog.getBuffer();
	    int bufferSize = buffer.size();
	    for (int ix=0; ix<bufferSize; ix++)
	    {
	      TableItem newItem = new TableItem(table,SWT.NULL,table.getItemCount());
	      newItem.setText((String[])buffer.get(ix));                              
	    }

	    // select added row
	    if (table.getItemCount() > 0)
	    {
	      table.select(table.getItemCount()-1);
	    }
	    // Button states follow the new row count and selection.
	    enableButtons();
	  }

	  /**
	   * Edit table entry
	   * This is an override of the superclass so that the JAMApplicationInputDialog is used.
	   */
	  protected void editTableEntry()
	  {
	    // The selected row is removed before the dialog opens and a new row is built at the same
	    // index from the dialog's first buffer row, keeping table order.
	    int index = table.getSelectionIndex();
	    if (index >= 0)
	    {
	      TableItem selectedItem = table.getItem(index);
	      String[] buffer = new String[columns];
	      for (int ix=0; ix<columns; ix++)
	        buffer[ix] = selectedItem.getText(ix);
	  
	      // delete selected entry
	      table.remove(index);

	      // prepare dialog with selected entry as input
	      JAMApplicationInputDialog inputDialog = new JAMApplicationInputDialog(container, addButton.getShell(),
						   groupName + TPFCoreAccessor.getString("MultiColumnTableComposite._Edit_4"), columnName, validator); 
	      inputDialog.setF1HelpContextID(F1HelpContextID);
	      // The dialog starts with the old values of the row.
	      inputDialog.addBuffer(buffer);
	      inputDialog.open();

	      // create edited entry again
	      TableItem newItem = new TableItem(table,SWT.NULL,index);
	      Vector newBuffer = inputDialog.getBuffer();
	      buffer = (String[])newBuffer.get(0); // we know this to be singlerow input
	      newItem.setText(buffer);

	      // reselect edited entry
	      table.select(index);
	    }

	  }
}
