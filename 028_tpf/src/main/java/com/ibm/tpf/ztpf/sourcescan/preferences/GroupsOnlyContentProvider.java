/*
 * Feeds a tree viewer a flat list of groups: getElements turns a RootGroupModelObject input into
 * an array of its groups, while getChildren yields nothing, so no group is expanded to show its
 * contents.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RootGroupModelObject;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class GroupsOnlyContentProvider implements ITreeContentProvider
{
	
	  private RootGroupModelObject groupRootInput;
	
	
	  public Object[] getChildren(Object parentElement) {
	    // children of groups are not shown
	    
	    return null;    
	  }

	  public Object getParent(Object element) {
	    Object parent = null;
	    
	    if(element instanceof GroupModelObject)
	    {
	      parent = ((GroupModelObject) element).getParent();
	    }
	    
	    return parent; 
	  }

	  /**
	   * Only the root type reports children; any group answers false, which keeps the viewer from
	   * asking for the children that getChildren never supplies.
	   */
	  public boolean hasChildren(Object element) {
	    if(element instanceof RootGroupModelObject) {
	      return true;
	    }
	    
	    return false;
	  }

	  public Object[] getElements(Object inputElement) {
	    Object[] groups = null;
	    
	    // Any other input type returns null rather than an empty array.
	    if(inputElement instanceof RootGroupModelObject) {
	      
	      groupRootInput = (RootGroupModelObject) inputElement;      
	      Vector<GroupModelObject> groupVec = groupRootInput.getGroups();
	      
	      groups = new Object[groupVec.size()];
	      // toArray fills the pre-sized array when it fits, so a Vector of 3 groups fills and
	      // returns the same 3-slot array.
	      groups = groupVec.toArray(groups);
	    }
	    
	    return groups;
	  }

	  public void dispose() {
	    
	    
	  }

	  /**
	   * An input that is not a root group leaves the previously stored root unchanged.
	   */
	  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    if(newInput instanceof RootGroupModelObject) {
	      groupRootInput = (RootGroupModelObject)newInput;    
	    }
	    
	  }

}
