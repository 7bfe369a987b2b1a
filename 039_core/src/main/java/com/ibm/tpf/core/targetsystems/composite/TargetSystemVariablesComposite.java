package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.TableSection;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Wraps a single TableSection of variable/value rows. The table is the only control registered in
 * list, and isChanged compares its cell texts against the last snapshot.
 */
public class TargetSystemVariablesComposite implements Listener, IEnabledComposite, SelectionListener, IBuildingBlockComposite
{
    /**
	 * Represents the composite page which contains this composite.
	 */
	private PreferencePage container;
	
	/**
	 * Represents the main composite part of the target system variable
     * composite.
	 */
	private Composite mainComposite;

	/**
	 * Represents the table section which encapsulates the table of
     * environment (target system) variables.
	 */
	private TableSection tsVariableTableSection;	
	
	/**
	 * Represents the UI element which handles the selection and 
     * display of user variables.
	 */
	private Table tsVariableTable;
	
	/**
	 * Represents the items that are in this variables table the last time
	 * a save was performed on this. Can be null when no saves have been
	 * performed.
	 */
	private TableItem[] last_tsVariableTableItems;
	
	/**
	 * This converts this contents of this TargetSystemVariablesComposite
	 * into a series of Items that may be persisted. 
	 */
	private Vector list;
	
	/**
	 * This is the ID of this TargetSystemVariablesComposite.
	 */
	private String ID;
	
	/**
	 * This indicates whether this composite has been loaded with contents or not. We track this
	 * because it can be inefficient to load certain contents until a user actually enters 
	 * a particular page. This field will be set to true as soon as the contents for the page set on 
	 * it is loaded. 
	 */
	private boolean isLoaded;
	
	/**
	 * This constructs the user variable composite.
	 */
	public TargetSystemVariablesComposite(PreferencePage container)
	{
		this.container = container;
		list = new Vector();
		
		// Every instance has the same fixed ID.
		ID = new String("com.ibm.tpf.target.systems.variables"); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createControl(Composite parent) 
	{
        // create the main composite part of the target system variables composite
		mainComposite = CommonControls.createComposite(parent);
		
		// make the app variables label
		CommonControls.createLabel(mainComposite, TargetSystemAccessor.getString("UserVariablesComposite.MainPrompt")); //$NON-NLS-1$
		
		// create the targetSystemVariables composite to contain the data widgets on the edit side
		Composite tsVarsComp = CommonControls.createComposite(mainComposite);
		
		// create a table section for the target system variables table
		tsVariableTableSection = new TableSection("TargetSystem_Variables", "Variable", "Value", 4);	 //$NON-NLS-1$ //$NON-NLS-2$
		tsVariableTableSection.createContent(tsVarsComp, 3);

		tsVariableTable = tsVariableTableSection.getTable();
		// The key under which the table is exposed through getList.
		addToList("Target_System_Variables_Table", tsVariableTable); //$NON-NLS-1$
		
		return mainComposite;
	}
	
	/**
	 * This method returns the main composite part of the target system variable
     * composite which contains the target system variable data entry widgets and
     * their labels.
	 * @return
	 */
	@Override
	public Composite getMainComposite()
	{
		return mainComposite;
	}
	
	/**
	 * @param string
	 * @param obj
	 */
	private void addToList(String string, Object obj) 
	{
		Item item = new Item(string, obj);
		list.add(item);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#saveToLastValues()
	 */
	@Override
	public void saveToLastValues()
	{
		// Holds the table's own TableItem objects, not copies of their text. Items disposed later
		// are caught by the isDisposed check in isChanged.
		last_tsVariableTableItems = tsVariableTable.getItems();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#isChanged()
	 */
	@Override
	public boolean isChanged()
	{		
		boolean changed = false;
				
		TableItem[] current = tsVariableTable.getItems();
		int columns = tsVariableTable.getColumnCount();
		int items = tsVariableTable.getItemCount();
		
		// Requires saveToLastValues or clear to have run first so the snapshot exists. A different
		// row count counts as a change without reading any cells. For example, 3 saved rows
		// against 4 current rows is a change.
		if (current.length == last_tsVariableTableItems.length)
		{
			for (int i = 0; i < items; i++)
			{
				// the saved table items may already have been disposed,
				// in which case they cannot be compared any more.
				if (last_tsVariableTableItems[i].isDisposed())
				{
					changed = true;
					break;
				}
				
				// Compares every column of a row. Any differing cell marks the table changed.
				for (int j = 0; j < columns; j++)
				{	
					if (!current[i].getText(j).equals(last_tsVariableTableItems[i].getText(j)))
					{
						changed = true;
						break;
					}
				}
			}
		}				
		else 
		{
			changed = true;
		}
		
		// Reporting a change also re-takes the snapshot. The next call compares against the
		// current contents.
		if (changed)
		{
			// for efficiency sake, let's not call this unless
			// we really have to...
			saveToLastValues();
		}

		return changed;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#verifyPageContents()
	 */
	@Override
	public SystemMessage verifyPageContents() 
	{
		return null;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#validateEnableState()
	 */
	@Override
	public void validateEnableState() 
	{
		// This only ever disables, and only in view mode. A container that is not an
		// ITargetSystemPreferencePage leaves the state untouched.
		if (container instanceof ITargetSystemPreferencePage)
		{
			if (((ITargetSystemPreferencePage)container).isInViewMode())
			{
				Util.setEnabledHelper(mainComposite, false);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getID()
	 */
	@Override
	public String getID() 
	{
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#getList()
	 */
	@Override
	public Vector getList() 
	{
		return list;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildingBlockComposite#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) 
	{
		// this method does nothing at this time
	}
	
	/* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
    	// This method does nothing at this time.
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e)
    {
    	// This method does nothing at this time.
    }
    
	//=============================================
	// class methods from IEnabledComposite
	//=============================================
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enable) 
	{
		// The composite is toggled first, then the table section.
		Util.setEnabledHelper(mainComposite, enable);
		tsVariableTableSection.setEnabled(enable);
		
		// if we are enabling this, then we need to ensure
		// certain areas on this page are enabled as well...
		if (enable)
		{
			// Runs after enabling so that view mode switches everything back off. The table
			// section's own rules are applied last.
			validateEnableState();
			tsVariableTableSection.validateEnableState();
		}		
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#isLoaded()
	 */
	@Override
	public boolean isLoaded() 
	{
		return isLoaded;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setLoaded(boolean)
	 */
	@Override
	public void setLoaded(boolean loaded)
	{
		isLoaded = loaded;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#clear()
	 */
	@Override
	public void clear() 
	{
		TargetSystemCompositeUtil.clearAllControls(this);
		
		// Re-taking the snapshot right after clearing makes the cleared table count as unchanged.
		saveToLastValues();
	}
}
