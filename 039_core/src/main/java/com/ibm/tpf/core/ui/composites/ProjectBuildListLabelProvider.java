package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the project build list table
 * 
 * 
 */
public class ProjectBuildListLabelProvider implements ITableLabelProvider {

	private ProjectBuildListComposite composite = null;

	/**
	 * Constructor for the ProjectBuildListLabelProvider
	 * 
	 * @param composite
	 *            -- the parent ProjectBuildListComposite object.
	 */
	public ProjectBuildListLabelProvider(ProjectBuildListComposite composite) {
		this.composite = composite;
	}


	/**
	 * gets the image associated with this row
	 */
	public Image getColumnImage(Object element, int columnIndex) {

		return null;
	}

	
	/**
	 * gets the text associated with this element row: the file's display
	 * name in the file column and the build action's name in the build
	 * action column.
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Elements are the BuildListItems of the composite's work list.
		BuildListItem buildItem = (BuildListItem) element;
		// file column
		if (columnIndex == 0) {
			// The file cell shows the display name built from the item's location, file name, host
			// and user id.
			ConnectionPath path = new ConnectionPath(buildItem
					.getLocation(), buildItem.getFileName(), buildItem
					.getHostName(), buildItem.getUserId());

			return path.getDisplayName();
		}
		// build action column
		if (columnIndex == 1) {
			String actionId = buildItem.getActionId();
			if (actionId != null) {
		
				//first look in the menu manager's action map, but if it can't
				//be found then use the default build action
				IMenuManagerAction item = (IMenuManagerAction) MenuManagerPlugin.getInterface().getIdToActionMap().
				get(actionId);
				
				//initialize
				String actionText  = "";
				// If the id is unknown, the cell falls back to the default action for the current
				// target environment. If that is also missing, the cell is empty.
				if (item == null){
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"Action item could not be found for action id: " + actionId, 
							40, 
							Thread.currentThread());						
					item = BuildListUtil.getDefaultBuildActionBasedOnCurrentTargetEnv(buildItem);
					if (item != null){
						actionText = item.getName();
					}
					
				}
				else{
					actionText = item.getName();		
				}
				
				return actionText;
			}
			// Items without an action id show an empty cell.
			return ""; //$NON-NLS-1$
		}
	
		// Only columns 0 and 1 have text; any other index gets null.
		return null;
	}
	
	

	public void addListener(ILabelProviderListener listener) {
	}


	public boolean isLabelProperty(Object element, String property) {
		// Returning false means property updates never relabel a row; only a refresh does.
		return false;
	}

	public void dispose() {
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
