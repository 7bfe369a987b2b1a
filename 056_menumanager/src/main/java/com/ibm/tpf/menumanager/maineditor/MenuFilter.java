package com.ibm.tpf.menumanager.maineditor;

import com.ibm.tpf.menumanager.model.MenuItem;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MenuFilter extends ViewerFilter 
{
    Vector ids;
    
    /**
     * Creates an instance of MenuFilter with a vector 
     * of ids whose menus should not appear in the viewer 
     * that this MenuFilter is associated with 
     * @param excludedids
     */
    public MenuFilter(Vector excludedids)
    {
        this.ids = excludedids;
    }
    
    /**
     * This filter only applies to the top level menus
     * Menus that have the ids contained in the vector
     * will not be shown to the user
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) 
    {
    	// Every element must be a MenuItem with a non-null parent. An item whose parent has no
    	// parent is top level. Only top-level items are checked, and deeper items always pass.
    	MenuItem item = (MenuItem)element; 

    	//only top level menus are checked against the ids vector
    	if (item.getParent().getParent() == null)
        {
    	    return !matches(item.getId());
        }
        else
        	return true;
    }
    
    /**
     * Returns true if the id passed in matches an id in the vector
     * @param id
     * @return boolean
     */
    public boolean matches(String id)
    {
        // Each stored id is compared with equals, so matching is exact and case sensitive.
        for (int i = 0; i < this.ids.size(); i++)
        {
            if (this.ids.elementAt(i).equals(id))
                return true;
        }
        
        return false;
    }

}
