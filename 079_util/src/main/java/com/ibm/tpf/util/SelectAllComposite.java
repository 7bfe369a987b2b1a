/*
 * Adds a pair of push buttons that check or uncheck every item of a given table. The object
 * listens to both buttons itself: widgetSelected sets the check state of each row, then forwards
 * the same event to the listeners registered through addSelectionListener, so they see the table
 * already updated. The buttons exist only once createControls has run, so setEnabled, setVisible,
 * the getters and addListener need it called first.
 */
package com.ibm.tpf.util;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implementation of Select All composite
 * 
 */

public class SelectAllComposite extends SelectionAdapter
{
	private Button selectAllButton;
	private Button deselectAllButton;

	/**
	 * Table whose items are checked or unchecked; it is set at construction and never replaced.
	 */
	Table table;
	/**
	 * Listeners told after the table check states change, in the order they were added.
	 */
	Vector listeners;

	public SelectAllComposite(Table table)
	{
		this.table = table;
		listeners = new Vector();
	}

	public Composite createControls(Composite parent, int numColumns, boolean fillHorizontalSpace)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridLayout layout = new GridLayout();
		// The default of 2 columns puts both buttons on one row.
		layout.numColumns = numColumns;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		selectAllButton = CommonControls.createPushButton(composite, UtitlityResources.getString("SelectAllComposite.selectAll"), fillHorizontalSpace); //$NON-NLS-1$
		// Registering this object is what lets either button update the table.
		selectAllButton.addSelectionListener(this);

		deselectAllButton = CommonControls.createPushButton(composite, UtitlityResources.getString("SelectAllComposite.deselectAll"), fillHorizontalSpace); //$NON-NLS-1$
		deselectAllButton.addSelectionListener(this);

		return composite;
	}

	/**
	 * Create controls with default parameters.
	 * 
	 * @param parent - the parent composite
	 * @return composite containing controls
	 */
	public Composite createControls(Composite parent)
	{
		return createControls(parent, 2, false);
	}

	/**
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		TableItem[] list = table.getItems();

		if (list != null)
		{
			for (int i=0; i<list.length; i++)
			{
				// Any source other than the Select All button, Deselect All included, clears the
				// check.
				if(e.widget == selectAllButton)
				{
					list[i].setChecked(true);
				}
				else
				{
					list[i].setChecked(false);
				}
			}
		}
		
		for(Iterator i = listeners.iterator(); i.hasNext();)
		{
			((SelectionListener)i.next()).widgetSelected(e);
		}
	}

	public void setEnabled(boolean enabled)
	{
		// An empty table keeps both buttons disabled even when true is passed.
		enabled = enabled && table.getItemCount() > 0;

		selectAllButton.setEnabled(enabled);
		deselectAllButton.setEnabled(enabled);
	}

	public void setVisible(boolean visible)
	{
		selectAllButton.setVisible(visible);
		deselectAllButton.setVisible(visible);
	}

	public Button getSelectAllButton()
	{
		return selectAllButton;
	}

	public Button getDeselectAllButton()
	{
		return deselectAllButton;
	}

	/**
	 * Adds the listener directly to both buttons.
	 * 
	 * @param listener - the listener to add
	 */
	public void addListener(SelectionListener listener)
	{
		selectAllButton.addSelectionListener(listener);
		deselectAllButton.addSelectionListener(listener);
	}
	
	/**
	 * Adds a listener that is notified after the table items have been checked or unchecked.
	 * 
	 * @param listener - the listener to add
	 */
	public void addSelectionListener(SelectionListener listener)
	{
		if(listeners == null)
		{
			listeners = new Vector();
		}
		listeners.addElement(listener);
	}

}
