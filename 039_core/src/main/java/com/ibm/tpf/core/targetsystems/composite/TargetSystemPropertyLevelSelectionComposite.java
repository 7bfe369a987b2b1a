/*
 * A selection panel for a project property page: a combo of target environment names with Add and
 * Remove buttons and a message label. Add asks the parent page for new names through handleAdd,
 * appends them and selects the last entry; Remove only fires an event and leaves the combo
 * unchanged, so any removal happens outside this class, for example through removeItem. Combo and
 * button actions, programmatic selects and removals notify registered listeners, then record the
 * selected name in currentItemName. saveToLastValues snapshots the combo, isChanged compares
 * against that snapshot, and getListToPersist builds the single persisted item from the selection
 * and the names the parent reports as loaded from TPFPROJ.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.properties.TargetSystemProjectPropertiesPage;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class TargetSystemPropertyLevelSelectionComposite implements Listener, 
                                                               ITargetSystemSelectionComposite {

	private Combo targetSystemsCombo;
	private Button addTargetSystemButton;
	private Button removeTargetSystemButton;
	private Label messageLabel;
	/**
	 * Snapshot taken by saveToLastValues; null until then, so the first isChanged call before any
	 * snapshot reports a change, because getText is compared against null.
	 */
	private String last_targetSystemComboSelection;
	private String[] last_targetSystemComboContent;
	private Vector list;
	private Vector listeners;
	private TargetSystemProjectPropertiesPage parentContainer;
	/**
	 * Set after each event fires, so listeners see the previous name while they handle it.
	 */
	private String currentItemName;
	
	public TargetSystemPropertyLevelSelectionComposite(TargetSystemProjectPropertiesPage parentContainer)
	{
		this.parentContainer = parentContainer;
		list = new Vector();
		listeners = new Vector();
	}
	
	public Control createControl(Composite parent)
	{
        Composite comp = CommonControls.createComposite(parent, 3);
		
        CommonControls.createLabel(comp, TargetSystemAccessor.getString("TargetSystemPropertyLevelSelectionComposite.select_current_target_env"), 3); //$NON-NLS-1$
        
        targetSystemsCombo = CommonControls.createCombo(comp, true, 2);
        targetSystemsCombo.addListener(SWT.Selection, this);
        // This is the only entry ever added to list, pairing the key with the combo control
        // itself.
        addToList("com.ibm.tpf.core.Applicable Target Systems", targetSystemsCombo); //$NON-NLS-1$
        
        addTargetSystemButton = CommonControls.createPushButton(comp, CommonResources.getString("Add.With.Extension"), true); //$NON-NLS-1$
        addTargetSystemButton.addListener(SWT.Selection, this);  
        
        // Starts empty and is filled by showMessage.
        messageLabel = CommonControls.createLabel(comp, ""); //$NON-NLS-1$
        CommonControls.forceSpace(comp, 1);
        
        removeTargetSystemButton = CommonControls.createPushButton(comp, CommonResources.getString("Remove"), true); //$NON-NLS-1$
        removeTargetSystemButton.addListener(SWT.Selection, this); 
        
		return comp;
	}
	
	public void saveToLastValues() {
		last_targetSystemComboSelection = targetSystemsCombo.getText();
		last_targetSystemComboContent = targetSystemsCombo.getItems();
	}

	/**
	 * Comparing the selected text first and then the full item list, in order, catches both a new
	 * selection and an added or removed entry. Any difference re-snapshots the combo, so a second
	 * call with no further edits returns false.
	 */
	public boolean isChanged() {
		boolean isChanged = false;
		if (!(targetSystemsCombo.getText().equals(last_targetSystemComboSelection))) 
		{
			isChanged = true;
		}
		else if (!Arrays.equals(last_targetSystemComboContent, targetSystemsCombo.getItems()))
		{
			isChanged = true;
		}
		if (isChanged) 
		{
			saveToLastValues();
		}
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
		// With one item or none the button is disabled, so the last remaining entry cannot be
		// removed through it.
		removeTargetSystemButton.setEnabled(targetSystemsCombo.getItemCount() > 1);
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
	 * The neighbour now at the same index is selected, or the new last entry if the removed one
	 * was last; for example, removing C from A,B,C selects B. Emptying the list fires code 7
	 * instead and leaves currentItemName unchanged.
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
		if (event.widget==targetSystemsCombo) 
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(0));
			currentItemName = getSelectedItem();
			validateEnableState();
		}
		else
		{
			// Code 8 is fired before the parent's add dialog opens, so listeners are notified even
			// if the dialog adds nothing.
			if (event.widget==addTargetSystemButton) 
			{
				fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(8));					
				addNewTargetSystem();
			}
			else if (event.widget==removeTargetSystemButton) 
			{
				deleteTargetSystem();
			}
			// Runs after either button, so the Remove button's enabled state follows the new item
			// count.
			validateEnableState();
		}
	}
	
	private void addToList(String name, Object value) 
	{
		Item item = new Item(name, value);
		list.add(item);
	}

	/**
	 * Null and empty names are skipped. After any non-empty result the last combo entry is
	 * selected, code 1 is fired and the name is recorded; a null or empty array changes nothing.
	 */
	private void addNewTargetSystem()
	{
		String[] names = parentContainer.handleAdd(addTargetSystemButton.getShell());
		if ((names != null) && (names.length > 0))
		{
			for (int i = 0; i < names.length; i++)
			{
				if ((names[i] != null) && (names[i].length() > 0))
				{
					targetSystemsCombo.add(names[i]);		
				}
			}
			targetSystemsCombo.select((targetSystemsCombo.getItemCount())-1);				
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(1));	
			currentItemName = getSelectedItem();									
		}
	}

	/**
	 * Fires code 4 only when an entry is selected; the combo itself is not modified here.
	 */
	private void deleteTargetSystem()
	{
		int index = targetSystemsCombo.getSelectionIndex();
		if (index != -1)
		{
			fireTargetSystemListChangeEvent(new TargetSystemChangeEvent(4));					
		}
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

	/**
	 * Only entries the parent reports as loaded from TPFPROJ are persisted. For example, with
	 * items A,B where only B qualifies and A selected, this gives one Item "Building_Block_List"
	 * holding selection "A" and names [B]. The selection is stored even when the selected name
	 * itself is not one of the persisted names.
	 */
	public Vector getListToPersist() 
	{	
		Vector persistList = new Vector();
		
		String[] items = targetSystemsCombo.getItems();
		Vector tpfprojItems = new Vector();
		if ((items != null) && (items.length > 0))
		{
			for (int i = 0; i < items.length; i++)
			{
				if (parentContainer.isLoadedFromTPFPROJ(items[i]))
				{
					tpfprojItems.addElement(items[i]);
				}
			}		
		}
		
		int index = targetSystemsCombo.getSelectionIndex();
		String selectedValue = ""; //$NON-NLS-1$
        if (index != -1)
        {
        	// Stays "" when nothing is selected, so the stored selection is never null.
        	selectedValue = targetSystemsCombo.getText();
        }
		
		ComboItem comboItem = new ComboItem(selectedValue, (String[])tpfprojItems.toArray(new String[tpfprojItems.size()]));
		persistList.addElement(new Item("Building_Block_List", comboItem)); //$NON-NLS-1$
		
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
	 * currentItemName; null or empty input leaves the combo empty.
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
	 * The cleared state passes "" so the label is emptied rather than hidden.
	 */
	public void indicateOverride(boolean overrideExists) {
		if (overrideExists)
		{
			showMessage(TargetSystemAccessor.getString("TargetSystemPropertyLevelSelectionComposite.customization_message")); //$NON-NLS-1$
		}
		else
		{
			showMessage(""); //$NON-NLS-1$
		}
	}
	
	  /**
	   * pack resizes the label to the new text; without it, longer messages would be clipped to
	   * the label's earlier size.
	   */
	  public void showMessage(String msgText) 
	  {
		 messageLabel.setText(msgText);
		 messageLabel.setRedraw(true);
		 messageLabel.update();
		 messageLabel.pack();		    
	  }

}
