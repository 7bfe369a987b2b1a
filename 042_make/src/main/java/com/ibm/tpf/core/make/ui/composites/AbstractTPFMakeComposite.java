package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Widget;

/*
 * Abstract class for an SWT Composite which is the content of
 * a property page tab. It keeps a list of the keyed widgets
 * shown on the page.
 */
public abstract class AbstractTPFMakeComposite  
{
	/**
	 * Holds Item and ItemWithArray entries. Each subclass must create it before any add method
	 * runs, or the add throws NullPointerException.
	 */
	protected Vector<Item> list;
	protected String ID;
	
	protected void addToList(String key, Object widget)
	{
		Item item = new Item(key, widget);
		list.add(item);
	}
	
	protected void addWithArrayToList(String key, Object widget, Object[] objects)
	{
		// The item is also stored as the widget's data, so code holding only the widget can reach
		// the array. The widget must be an SWT Widget or the cast fails.
		ItemWithArray item = new ItemWithArray(key, widget, objects);
		
		((Widget)(widget)).setData(item);
		
		((Vector) list).add(item);
	}
	
	protected Vector<String> getItemsAsVector(List list)
	{
		Vector<String> newVector = new Vector();
		
		String items[] = list.getItems();
		
		newVector.addAll(Arrays.asList(items));
	
		return newVector;
	}
	
	/* add item to list if is valid AND is unique */
	protected void setListContent(List list, Vector<String> values)
	{
		// The list is cleared before the null check, so null input leaves it empty, not unchanged.
		list.removeAll();
		
		if (values == null) {
			return;
		}
		
		Iterator<String> i = values.iterator();
		while (i.hasNext())
		{
			String listEntry = i.next();
			// Null and blank entries are skipped, and only the first of equal entries is kept. For
			// example, ["a", " ", "a"] gives ["a"]. Kept entries are added untrimmed.
			if (listEntry != null && listEntry.trim().length() > 0)
			{
				if (list.indexOf(listEntry) < 0) {
					list.add(listEntry);
				}
			}
		}
	}
	
	/**
	 * @param combo - combo box
	 * @param text - entry to see if already in combo box
	 * @return - true if entry is already in list
	 */
	protected boolean isAlreadyInList(Combo combo, String text)
	{
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			String fileAtIndex = combo.getItem(i);
			// The match is exact and case-sensitive. A null text gives false.
			if (fileAtIndex.equals(text)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Save a combo to a vector
	 * @param key - unique location
	 * @param combo - combo box to add
	 */
	protected void addComboToList(String key, Combo combo)
	{
		// This is a copy of the items at call time. Unlike addWithArrayToList, the combo's data is
		// not set here.
		Vector <String>initial = new Vector();
		for (int i=0; i < combo.getItemCount(); i++)
		{
			initial.add(combo.getItem(i));
		}
	
		Object[] objects = new Object[1];
		
		objects[0] = initial;

		ItemWithArray item = new ItemWithArray(key, combo, objects);
		
		((Vector) list).add(item);		
	}
	
	// Public Interfaces
	
	public void init() {
	}
	
	public abstract void loadFromFile(AbstractTPFMakeContentObject tpfMakeObj);
	
}
