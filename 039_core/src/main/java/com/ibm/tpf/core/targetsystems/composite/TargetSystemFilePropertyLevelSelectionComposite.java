/*
 * A selection panel with a single combo of target environment names and a label that shows whether
 * an override exists. Combo selections, programmatic selects and removals notify registered
 * listeners with a TargetSystemChangeEvent and then record the selected name in currentItemName.
 * The combo is also registered as an Item in list for callers of getList. This panel saves and
 * persists nothing: isChanged is always false and getListToPersist returns an empty Vector.
 * createControl must run first, because every method that touches the combo or label except
 * getSelectedItem dereferences them without a null check.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class TargetSystemFilePropertyLevelSelectionComposite implements Listener, 
                                                               ITargetSystemSelectionComposite {

	private Combo targetSystemsCombo;
	private Label overrideIndicatorLabel;
	private Vector list;
	/**
	 * Listeners are notified in registration order, and one added twice is notified twice.
	 */
	private Vector listeners;
	private AbstractTargetSystemPreferenceAndPropertyPage parentContainer;
	/**
	 * Updated only after the event fires, so a listener that reads getCurrentItemName while
	 * handling the event still sees the previous name.
	 */
	private String currentItemName;
	
	public TargetSystemFilePropertyLevelSelectionComposite(AbstractTargetSystemPreferenceAndPropertyPage parentContainer)
	{
		this.parentContainer = parentContainer;
		list = new Vector();
		listeners = new Vector();
	}
	
	public Control createControl(Composite parent)
	{
        Composite comp = CommonControls.createComposite(parent);
		
        CommonControls.createLabel(comp, TargetSystemAccessor.getString("TargetSystemFilePropertyLevelSelectionComposite.select_target_env_to_customize"), 3); //$NON-NLS-1$
        
        targetSystemsCombo = CommonControls.createCombo(comp, true);
        targetSystemsCombo.addListener(SWT.Selection, this);
        // This is the only entry ever added to list, pairing the key with the combo itself rather
        // than its text.
        addToList("com.ibm.tpf.core.Applicable Target Systems", targetSystemsCombo); //$NON-NLS-1$
        
        // Starts empty and is filled by indicateOverride.
        overrideIndicatorLabel = CommonControls.createLabel(comp, "", true); //$NON-NLS-1$

		return comp;
	}
	
	public void saveToLastValues() 
	{
	}

	public boolean isChanged() 
	{
		boolean isChanged = false;
		
		return isChanged;
	}
	
	public SystemMessage verifyPageContents()
	{
		return null;
	}
	
	/**
	* the encompassing composite must call this to validate the
	* enable state of the controls in this composite
	*/
	public void validateEnableState() {
	}
	
	public String getID() {
		return null;
	}

	public Vector getList() {
		return list;
	}

	public void addListener(ITargetSystemChangeListener listener) {
		listeners.addElement(listener);
	}
	
	  /**
	   * Dispatch is synchronous on the calling thread; a listener that registers another listener
	   * during dispatch makes the Vector iterator throw ConcurrentModificationException.
	   */
	  public void fireTargetSystemListChangeEvent(TargetSystemChangeEvent event)
	  {
		// propagate to listeners
	  	Iterator iter = listeners.iterator();
	  	while (iter.hasNext()) {
	  		ITargetSystemChangeListener element = (ITargetSystemChangeListener) iter.next();
		    element.handleTargetSystemEvent(event);
	    }
	  }

	public String[] getItems()
	{
		return targetSystemsCombo.getItems();
	}
	
	/**
	 * Never returns null: it returns "" before createControl or when nothing is selected.
	 */
	public String getSelectedItem()
	{
		String selectedItem = ""; //$NON-NLS-1$
		if (targetSystemsCombo != null)
		{
			int index = targetSystemsCombo.getSelectionIndex();
			if (index != -1)
			{
				selectedItem = targetSystemsCombo.getItem(index);
			}
		}
		return selectedItem;
	}
	
	/**
	 * When an entry is removed, the entry now at the same index is selected, or the new last one
	 * if the removed entry was last. For example, removing C from A,B,C leaves 2 items; index 2 is
	 * not below 2, so B is selected. Removing the only item fires code 7 and leaves
	 * currentItemName unchanged, and an unknown name does nothing.
	 */
	public void removeItem(String item)
	{
		int index = targetSystemsCombo.indexOf(item);
		if (index != -1)
		{
			targetSystemsCombo.remove(index);
			int numItems = targetSystemsCombo.getItemCount();
			if (numItems > 0)
			{
				if (index < numItems)
				{
					targetSystemsCombo.select(index);			
					fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
					currentItemName = getSelectedItem();		
				}
				else
				{
					targetSystemsCombo.select(numItems-1);			
					fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));			
					currentItemName = getSelectedItem();
				}
			}
			else
			{
				fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(7));						
			}
		}
	}
	
	public void handleEvent(Event event) 
	{
		switch (event.type)
		{	
			case SWT.Selection:
				handleSelection(event);
				break;
		}
	}

	private void handleSelection(Event event) 
	{
		// Only the combo registers this listener here, so this branch is the only one that runs.
		if (event.widget==targetSystemsCombo) 
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
			currentItemName = getSelectedItem();
			validateEnableState();
		}
	}
	
	private void addToList(String name, Object value) 
	{
		Item item = new Item(name, value);
		list.add(item);
	}

	/**
	 * A null name is ignored, and an unknown name gives -1, which selectItem(int) also ignores.
	 */
	public void selectItem(String name) 
	{
		if (name != null)
		{
			selectItem(targetSystemsCombo.indexOf(name));
		}
	}

	public void selectItem(int index) {
		if (index != -1)
		{
			targetSystemsCombo.select(index);
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));	
			currentItemName = getSelectedItem();
		}
	}

	public Vector getListToPersist() 
	{	
		Vector persistList = new Vector();
		
		//this feature not supported within this comp
		return persistList;
	}

	public String getCurrentItemName() {
		return currentItemName;
	}

	public void setCurrentItemName(String currentItemName) {
		this.currentItemName = currentItemName;
	}

	/**
	 * Replaces the whole list and selects the first entry without firing an event or updating
	 * currentItemName. Null or empty input leaves the combo empty with no selection.
	 */
	public void setItems(ITargetSystemObject[] items) {
		
		targetSystemsCombo.removeAll();
	
		if ((items != null) && (items.length > 0))
		{
			for (int i = 0; i < items.length; i++)
			{
				targetSystemsCombo.add(items[i].getName());
			}
			targetSystemsCombo.select(0);
		}
	}

	public void setItems(String[] itemNames) {
		
		targetSystemsCombo.removeAll();
	
		if ((itemNames != null) && (itemNames.length > 0))
		{
			for (int i = 0; i < itemNames.length; i++)
			{
				targetSystemsCombo.add(itemNames[i]);
			}
			targetSystemsCombo.select(0);
		}
	}

	/**
	 * The message depends on whether the page element is a TPFSubproject; pack resizes the label
	 * so longer text is not clipped.
	 */
	public void indicateOverride(boolean overrideExists) {
		if (overrideExists)
		{
			if (parentContainer.getElement() instanceof TPFSubproject)
			{
				overrideIndicatorLabel.setText(TargetSystemAccessor.getString("TargetSystemFilePropertyLevelSelectionComposite.subproject_customization_message")); //$NON-NLS-1$
			}
			else
			{
				overrideIndicatorLabel.setText(TargetSystemAccessor.getString("TargetSystemFilePropertyLevelSelectionComposite.customization_message")); //$NON-NLS-1$
			}
		}
		else
		{
			overrideIndicatorLabel.setText(""); //$NON-NLS-1$
		}
		overrideIndicatorLabel.setRedraw(true);
		overrideIndicatorLabel.update();
		overrideIndicatorLabel.pack();
	}
}
