/*
 * Supplies the text for the build list table's two columns from each BuildListItem: column 0 shows
 * a display name built from the item's location, file name, host name and user id, column 1 the
 * name of its build action, and no column has an image.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProjectBuildListLabelProvider implements ITableLabelProvider 
{
	private ProjectBuildListComposite composite = null;   
   
	public ProjectBuildListLabelProvider(ProjectBuildListComposite composite)
	{
		this.composite = composite;
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
		//No images for this composite
        return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		// Elements are cast straight to BuildListItem, so the viewer's input must hold only those.
		BuildListItem item = (BuildListItem) element;
 
        if (columnIndex == 0 ) //file column
        {
      	  ConnectionPath fullPath = new ConnectionPath(item.getLocation(), item.getFileName(), item.getHostName(), item.getUserId());
      	  return fullPath.getDisplayName();
        }
        else if (columnIndex == 1 ) //build action column
        {
        	// A null action id gives an empty cell. Otherwise the id is looked up in the menu
        	// manager's id-to-action map; with no entry, a trace is written and BuildListUtil's
        	// default action for the item is used instead, and if that is null too the cell stays
        	// empty.
        	String actionId = item.getActionId(); 
        	if (actionId != null)        	
        	{
        		ActionItem actionItem = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);
        		String name = ""; //$NON-NLS-1$
        		
        		if (actionItem == null)
        		{       			
        			TPFCorePlugin.writeTrace(getClass().getName(), "Action item could not be found for action id: " + actionId, 40, Thread.currentThread());  //$NON-NLS-1$
        			actionItem = BuildListUtil.getDefaultBuildAction(item);
					if (actionItem != null)
					{
						name = actionItem.name;
					} 
        		}
        		else
        		{
        			name = actionItem.name;
        		}
        		
				return name;
        	}
        	return ""; //$NON-NLS-1$
        }
		// Any column index other than 0 or 1 gets null.
		return null;
	}

	public void addListener(ILabelProviderListener listener)
	{
	}

	public void dispose()
	{
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}
	
}
