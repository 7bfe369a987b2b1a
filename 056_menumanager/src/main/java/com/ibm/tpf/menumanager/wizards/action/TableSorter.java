/*
 * Sorts action table rows by each row's action item name.
 */
package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.model.TableElement;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class TableSorter extends ViewerSorter 
{
	public TableSorter() 
	{
		super();
	}
	
	public TableSorter(Collator collator) 
	{
		super(collator);	
	}
	
	public int compare(Viewer viewer, Object e1, Object e2) 
	{
		TableElement item1 = (TableElement)e1;
		TableElement item2 = (TableElement)e2;
		
		// Both elements must be TableElement instances; the comparison is case-sensitive, so "Zip"
		// sorts before "add".
		return item1.actionItem.name.compareTo(item2.actionItem.name);
	}
}
