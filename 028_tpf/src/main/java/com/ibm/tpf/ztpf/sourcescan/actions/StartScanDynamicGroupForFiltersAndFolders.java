/*
 * Puts the per-group scan actions from the parent class into one named submenu followed by a
 * separator. When the parent yields null or no items, it returns null, so nothing is contributed.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class StartScanDynamicGroupForFiltersAndFolders extends StartScanDynamicGroup
{
	private final static String S_SCAN_SUBMENU_NAME = ActionResources.getString("StartScanDynamicGroup.menuName");

	public IContributionItem[] getContributions(SelectionChangedEvent event, IMenuManagerAction action)
    {
		IContributionItem[] actions = super.getContributions(event, action);
		
		if (actions != null && actions.length > 0)
		{
			MenuManager submenu = new MenuManager(S_SCAN_SUBMENU_NAME);
			for(int i = 0; i < actions.length; i++)
				submenu.add(actions[i]);
			// The separator keeps the submenu apart from the entries that follow it.
			return new IContributionItem[]{submenu, new Separator()};
		}
		
	    return null;
	}
}
