package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.MenuItem;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content Provider for the Tree Viewer
 */
public class TreeContentProvider implements ITreeContentProvider {

	/**
	 * Get the Children of this node
	 *
	 * @param the parent
	 * @return the children
	 */
	public Object[] getChildren(Object parentElement) {
		// The parent must be a MenuItem. Its child list is turned into an array before filtering.
		Object [] result = (((com.ibm.tpf.menumanager.model.MenuItem) parentElement).getChildren()).toArray();
		// Dynamic groups are hidden unless the plugin-wide showDynamicGroup flag is set.
		return MenuManagerPlugin.showDynamicGroup ? result : filterDynamicGroups( result );
	}

	private Object [] filterDynamicGroups( Object [] result){
		if( result != null ){
			Vector temp = new Vector();
			
			for( int i = 0; i < result.length; i++ ){
				// Every child must be a MenuItem or this cast throws.
				if(( (MenuItem) result[i]).isDynamicGroup() == false){
					temp.add( result[i]);
				}
			}
			return temp.toArray();
		}
		
		// A null array passes through as null.
		return null;
	}
	
	/**
	 * Get the parent of this node
	 *
	 * @param the current item
	 * @return the parent
	 */
	public java.lang.Object getParent(java.lang.Object element) {
		return ((com.ibm.tpf.menumanager.model.MenuItem) element).getParent();
	}

	/**
	 * Determine if this has children
	 *
	 * @param the current item
	 * @return whether or not that this has children
	 */
	public boolean hasChildren(java.lang.Object element) {
		// This counts all children, dynamic groups included. A node whose only children are
		// dynamic groups still reports children while getChildren returns an empty array.
		if (((com.ibm.tpf.menumanager.model.MenuItem) element).getChildren().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the elements
	 *
	 * @param the children
	 * @return the elements
	 */
	public java.lang.Object[] getElements(java.lang.Object inputElement) {
		// The viewer input is itself a MenuItem; its filtered children are the top rows.
		return getChildren(inputElement);
	}


	/**
	 * Dispose of the elements
	 */
	public void dispose() {
		// Do nothing
	}

	/**
	 * Ignore the input changes
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Do nothing
	}
}
