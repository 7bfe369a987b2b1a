/*
 * Table-based system tab component whose createControl returns only an empty composite. isChanged
 * compares the TFTP, TEMPDIR and HFSS tables row by row and column by column against item arrays
 * saved by saveToLastValues, then refreshes those arrays when anything differs. Both methods read
 * the three table fields, so those must be set first, and saveToLastValues must run before the
 * first isChanged call. verifyPageContents never reports an error.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.MultiColumnTableComposite;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ProjectPreferencesSystemTab implements Listener, ICommonComposite
{

	private Listener container;

	private Composite entryTable;

	private TableSection TFTPSection;

	private MultiColumnTableComposite TEMPDIRSection;

	private TableSection HFSSection;

	private Table TFTPTable;

	private Table TEMPDIRTable;

	private Table HFSSTable;

	/**
	 * Arrays of the tables' TableItem objects as returned by getItems when saveToLastValues last
	 * ran.
	 */
	private TableItem[] last_TFTPTableItems;

	private TableItem[] last_TEMPDIRTableItems;

	private TableItem[] last_HFSSTableItems;

	private Vector list;

	private String ID;

	public static String TRACEPREFIX = null;

	private Thread thread = null;

	public ProjectPreferencesSystemTab(Listener container)
	{

		// Static, so every construction overwrites it with the same value.
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG)
		{

			TPFCorePlugin
					.writeTrace(
							this.getClass().getName(),
							" entered ProjectPreferencesSystemTab(Listener container)", 300, thread); //$NON-NLS-1$

		}

		this.container = container;

		list = new Vector();

		ID = new String("com.ibm.tpf.core.shSystemTab");

		if (TPFCorePlugin.DEBUG)
		{

			TPFCorePlugin
					.writeTrace(
							getClass().getName(),
							"exiting ProjectPreferencesSystemTab(Listener container)", 300, thread); //$NON-NLS-1$

		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent)
	{
		// The composite is created with no layout and no children.
		entryTable = new Composite(parent, SWT.NONE);

		return entryTable;
	}

	/**
	 * Wraps the key and object in an Item and appends it to the Vector that getList returns.
	 */
	private void addToList(String string, Object obj)
	{

		Item item = new Item(string, obj);

		list.add(item);

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues()
	{
		/* Don't forget to add each component*/
		last_TFTPTableItems = TFTPTable.getItems();
		last_TEMPDIRTableItems = TEMPDIRTable.getItems();
		last_HFSSTableItems = HFSSTable.getItems();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
	 */
	public boolean isChanged()
	{

		// Accumulates across all three tables; every table is scanned even after one differs, and
		// the snapshot is refreshed once at the end.
		boolean changed = false;

		TableItem newer[] = TFTPTable.getItems();

		int cols = 0, rows = 0;

		cols = TFTPTable.getColumnCount();

		rows = TFTPTable.getItemCount();

		// A different row count counts as a change; for example, 3 saved rows and 2 current rows
		// give true without comparing any text.
		if (newer.length == last_TFTPTableItems.length)
		{

			for (int i = 0; i < rows; i++)
			{

				// A disposed item in the snapshot means that row was removed from the table, so it
				// counts as a change even when the row count is the same.
				if (!last_TFTPTableItems[i].isDisposed())
				{

					for (int j = 0; j < cols; j++)
					{

						if (!(newer[i].getText(j).equals(
										last_TFTPTableItems[i].getText(j))))
						{

							changed = true;

							// Leaves only the column loop; the remaining rows are still scanned,
							// which cannot change the result.
							break;

						}

					}

				}
				else
				{

					changed = true;

					// Leaves the row loop for this table; the next table is still checked.
					break;
				}

			}

		}
		else
		{

			changed = true;
		}

		// Same comparison for the TEMPDIR table.
		newer = TEMPDIRTable.getItems();

		cols = TEMPDIRTable.getColumnCount();

		rows = TEMPDIRTable.getItemCount();

		if (newer.length == last_TEMPDIRTableItems.length)
		{

			for (int i = 0; i < rows; i++)
			{

				if (!last_TEMPDIRTableItems[i].isDisposed())
				{

					for (int j = 0; j < cols; j++)
					{

						if (!(newer[i].getText(j).equals(
										last_TEMPDIRTableItems[i].getText(j))))
						{

							changed = true;

							break;

						}

					}

				}
				else
				{

					changed = true;

					break;

				}

			}

		}
		else
		{

			changed = true;

		}

		// Now HFSS table.

		newer = HFSSTable.getItems();

		cols = HFSSTable.getColumnCount();

		rows = HFSSTable.getItemCount();

		if (newer.length == last_HFSSTableItems.length)
		{

			for (int i = 0; i < rows; i++)
			{

				if (!last_HFSSTableItems[i].isDisposed())
				{

					for (int j = 0; j < cols; j++)
					{

						if (!(newer[i].getText(j).equals(
										last_HFSSTableItems[i].getText(j))))
						{

							changed = true;

							break;

						}

					}

				}
				else
				{

					changed = true;

					break;

				}

			}

		}
		else
		{

			changed = true;

		}

		// Refreshing the snapshot means a change is reported once; a second call with no further
		// edits returns false.
		if (changed)
		{

			saveToLastValues();

		}

		return changed;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents()
	{
		// No validation is done for this tab.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
	 */
	public void validateEnableState()
	{


	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
	 */
	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		return list;
	}

}
