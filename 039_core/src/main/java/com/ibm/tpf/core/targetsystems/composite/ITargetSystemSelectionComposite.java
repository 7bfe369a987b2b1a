package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.ITargetSystemChangeListener;
import com.ibm.tpf.core.targetsystems.util.TargetSystemChangeEvent;
import com.ibm.tpf.core.ui.composites.ICommonComposite;

import java.util.Vector;

/**
 * A composite that shows target systems in a combo or a list. Items can be set from target system
 * objects or from plain strings, and selected by index or by matching string. The items are
 * persisted as a Vector. Registered listeners are told of changes through
 * fireTargetSystemListChangeEvent, and indicateOverride blocks selection while override mode is
 * checked.
 */
public interface ITargetSystemSelectionComposite extends ICommonComposite
{
	/**
	 * retrieves the current name in either the item list or combo box
	 * as appropriate for the combos/lists in this composite.
	 * @return java.lang.String  the selected item in the list/combo.
	 */
	public String getCurrentItemName();
	
	/**
	 * Gets the selected value of the combo or the selected item of the list
	 * @return String
	 */
	public String getSelectedItem();
	
	/**
	 * selects an item in the combo/list composite
	 * @param index integer index of the item
	 */
	public void selectItem(int index);
	
	/**
	 * Selects the item in their combo/list which matches the given string.
	 * @param item the string to compare to each item in the combo/list
	 */
	public void selectItem(String item);
	
	/**
	 * removes an item from the combo/list in this composite
	 * @param item the item to remove
	 */
	public void removeItem(String item);

	/**
	 * sets the items in the combo/list composite
	 * @param items array of target system objects to place in the combo/list
	 */
	public void setItems(ITargetSystemObject[] items);
	
	/**
	 * sets the items in the combo/list composite
	 * @param items array of strings to place in the combo/list
	 */
	public void setItems(String[] items);
	
	/**
	 * @return Returns the items.
	 */
	public String[] getItems();

	/**
	 * returns this list as a Vector . if the combo/list composite is a combo call that version, and
	 * include the rest of the items (not selected) if it is a list
	 * @return Vector list of items
	 */
	public Vector getListToPersist();

	/**
	 * @param listener
	 *            The listener to add to the register.
	 */
	public void addListener(ITargetSystemChangeListener listener);

	/**
	 * fires the change events to notify listeners
	 * @param item the change event
	 */
	public void fireTargetSystemListChangeEvent(TargetSystemChangeEvent item);

	/**
	 * indicates if the override has been checked (in override mode) so we don't allow selections
	 * 
	 * @param indicate boolean to indicate value
	 */
	public void indicateOverride(boolean indicate);
}
