/*
 * Shows a combo of configuration names and notifies registered listeners whenever the selection
 * changes, whether from the user or from selectItem. currentItemName tracks the chosen name and
 * survives a refill of the combo when that name is still listed past the first entry. In editable
 * mode the combo is registered in the persisted item list; in read-only mode it is disabled
 * instead, so setReadOnly must be called before createControl to take effect. selectItem with a
 * configuration object tries the session name, then the subsystem name, then the default name, and
 * uses the first one found in the combo.
 */
package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewConfigObject;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TPFMemoryViewsConfigReadonlySelectionComposite implements ITargetSystemSelectionComposite, Listener 
{
	/**
	 * Baseline for isChanged; it is null until saveToLastValues runs, so the first isChanged call
	 * returns true and sets it.
	 */
	private String last_configOptionSelection;
	private Combo configOptionList;
	private String prompt; 
	private Vector<Item> list = new Vector();
	/**
	 * Listeners are called in registration order; a listener added twice is called twice.
	 */
	private Vector<ITargetSystemChangeListener> listeners = new Vector();
	private Composite mainComposite;
	private String currentItemName;
	private boolean isReadOnly = false;

	public TPFMemoryViewsConfigReadonlySelectionComposite(String prompt) {
		this.prompt = prompt;
	}


	public Control createControl(Composite parent) {
		// MAIN COMPOSITE
		mainComposite = CommonControls.createComposite(parent, 5);
		
		// Label
		CommonControls.createLabel(mainComposite, prompt, 5);
		
		// List
		configOptionList = CommonControls.createCombo(mainComposite, true, 2);
		// The prompt label spans all five columns, so the combo starts on the next row and takes
		// two of them. Listening here routes user selections through handleEvent.
		configOptionList.addListener(SWT.Selection, this);
		// isReadOnly is checked only at this point, so calling setReadOnly after createControl
		// changes nothing on screen.
		if (!isReadOnly)
		{
			list.add(new Item("Building_Block_List", configOptionList)); //$NON-NLS-1$
		}
		else
		{
			configOptionList.setEnabled(false);
		}

		return mainComposite;
	}

	public void saveToLastValues() {
		last_configOptionSelection = configOptionList.getText();
	}
	
	// mark as changed
	public boolean isChanged()
	{
		boolean isChanged = false;
		if (!configOptionList.getText().equals(last_configOptionSelection))
		{
			isChanged = true;
		}
		if (isChanged)
		{
			// A change resets the baseline, so a repeat call with no new selection returns false.
			saveToLastValues();
		}

		return isChanged;
	}


	public SystemMessage verifyPageContents() {
		return null;
	}


	public void validateEnableState() {
	}


	public String getID() {
		return null;
	}


	public Vector getList() {
		return list;
	}


	public Vector getListToPersist() {
		return list;
	}


	public String getSelectedItem() {
		return currentItemName;
	}


	public String[] getItems() {
		return configOptionList.getItems();
	}


	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection :
			this.handleSelection(event);
			break;
		default :
			break;
		}

	}

	private void handleSelection(Event event)
	{
		// Only selections from the combo itself update the name and notify listeners.
		if (event.widget == configOptionList)
		{
			currentItemName = configOptionList.getText();
			// The same event, built with 0, is fired for user selections and for selectItem(int).
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
		}
	}
	
	public void addListener(ITargetSystemChangeListener listener) 
	{	
		listeners.addElement(listener);
	}
	/**
	 * Fires the target system event
	 */
	public void fireTargetSystemListChangeEvent(TargetSystemChangeEvent event) 
	{
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) 
		{
			ITargetSystemChangeListener element = (ITargetSystemChangeListener) iter.next();
			element.handleTargetSystemEvent(event);
		}	
	}
	
	public void selectItem(String name) 
	{
		if (name != null)
		{
			// The name is stored before the lookup. If it is not in the combo, the index is -1 and
			// nothing is selected or fired, but currentItemName still holds the new name.
			currentItemName = name; 
			selectItem(configOptionList.indexOf(name));
		}	
	}

	public void selectItem(int index)
	{
		if (index != -1)
		{
			configOptionList.select(index);
			currentItemName = configOptionList.getText();
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));       	    
		}
	}
	
	public String getCurrentItemName()
	{
		return currentItemName;
	}
	
	public void setItems(ITargetSystemObject[] items) 
	{
	
		// Clearing first means a null or empty array leaves the combo empty with no selection, and
		// currentItemName is left unchanged.
		configOptionList.removeAll();
		if (items != null && items.length > 0) 
		{
			for (int i = 0; i < items.length; i++) 
			{	
				configOptionList.add(items[i].getName());
			}
		    setSelection();
		}
	}

	/*
	 * Set the selected option in the combo
	 */
	private void setSelection()
	{
		// check if populating the list with a new selection
		if ((currentItemName != null) && (currentItemName.length() > 0) && configOptionList.indexOf(currentItemName) > 0)
		{
			// With items A, B, C: a current name of C is found at index 2 and kept. A is found at
			// index 0 and takes the default branch, which selects A anyway. A name not in the list
			// gives -1, so A is selected and becomes the current name. No listener is notified
			// here.
			configOptionList.select(configOptionList.indexOf(currentItemName));
		}
		else  // use default
		{
			configOptionList.select(0);
			currentItemName = configOptionList.getItem(0);
		}				
	}
	
	
	public void setItems(String[] itemNames) 
	{
		configOptionList.removeAll();

		if (itemNames != null && itemNames.length > 0) 
		{
			for (int i = 0; i < itemNames.length; i++) 
			{
				configOptionList.add(itemNames[i]);
			}
			// Same rebuild as the object version, but using the names directly.
			setSelection();
		}
	}
	
	/**
	 * This method will indicate if an individual session or subsystem level override 
	 * exists
	 * 
	 * @param overrideExists boolean
	 */
	public void indicateOverride(boolean overrideExists) 
	{
	}

	/**
	 * This method will remove a item from the list.
	 * 
	 * @param item String
	 */
	public void removeItem(String item) 
	{
		// nothing to do
	}
	
	public void setReadOnly() 
	{
		// Must come before createControl; see the check there.
		isReadOnly = true;
	}
	
	public void selectItem(MemoryViewConfigObject configObj) 
	{
		if(configObj == null) 
		{
			return;
		}
		//Session level override
		if(configObj.sessionConfigName != null && configOptionList.indexOf(configObj.sessionConfigName) > -1) 
		{
			// A later tier is used only when the earlier name is null or not in the combo. If none
			// matches, the selection is left as it was.
			selectItem(configObj.sessionConfigName);
		}
		//Subsystem override but not session
		else if(configObj.subsystemConfigName != null && configOptionList.indexOf(configObj.subsystemConfigName) > -1) 
		{
			selectItem(configObj.subsystemConfigName);
		}
		//Default config
		else if(configObj.defaultConfigName != null && configOptionList.indexOf(configObj.defaultConfigName) > -1)
		{
			selectItem(configObj.defaultConfigName);
		}
	}
}
