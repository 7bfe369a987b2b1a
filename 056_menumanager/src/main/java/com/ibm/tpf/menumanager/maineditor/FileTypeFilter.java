package com.ibm.tpf.menumanager.maineditor;

import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.model.TableElement;

import java.util.HashMap;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * If the action represented by the menu item contains a file type
 * that matches one of the selected types, it isn't filtered.
*/

public class FileTypeFilter extends ViewerFilter {
	
	HashMap map = MenuManagerPlugin.getInterface().getIdToActionMap();
	HashMap complexmap = MenuManagerPlugin.getInterface().getIdToComplexAction();
	
	String[] types;
	
	/**
	 * Selected types are matched by exact, case-sensitive equality.
	 */
	public FileTypeFilter(String[] array) {
		this.types = array;
	}
/*
 * @see ViewerFilter#select(Viewer, Object, Object)
 */
public boolean select(Viewer viewer, Object parentElement, Object element) {
	String id = null;
	if(element instanceof MenuItem) {
		MenuItem item = (MenuItem)element;
		if(item.isSimpleAction()  || item.isComplexAction())
			id = item.getId();
	} else if(element instanceof TableElement) {
		TableElement telement = (TableElement)element;
		id = telement.getId();
	}
	if(id == null) return true;
	// An action that is in neither map (an invalid entry) has no file types and is hidden.
	if(map.get(id) == null && complexmap.get(id) == null) return false;
	String[] list;
	// An id missing from the simple action map is read from the complex map.
	if(map.get(id) == null) 
		list = ((ComplexRemoteAction)complexmap.get(id)).getFileTypes();
	else   
		list  = ((ActionItem)map.get(id)).getFileTypes();	

	// The element is kept if any of its action's file types equals a selected type. An empty type
	// list hides it.
	for (int i=0; i<list.length; i++) {
		if(matches(list[i])) return true;
	}
	return false;
}

private boolean matches(String type) {
	for (int i=0; i<types.length; i++) {
		if(types[i].equals(type)) return true;
	}
	return false;
}

}
