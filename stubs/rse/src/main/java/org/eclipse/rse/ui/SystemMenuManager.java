/*
 * Stand-in for RSE's org.eclipse.rse.ui.SystemMenuManager, written from its callers in this
 * project: the context menu of RSE's views that view and configuration adapters add their
 * actions to, in named groups (a group missing from the menu is added at its end).
 */
package org.eclipse.rse.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

public class SystemMenuManager
{
	private final IMenuManager menu;

	public SystemMenuManager(IMenuManager menu)
	{
		this.menu = menu;
	}

	public IMenuManager getMenuManager()
	{
		return menu;
	}

	/** Adds action to the group menuGroup of the menu. */
	public void add(String menuGroup, IAction action)
	{
		if (menuGroup == null)
		{
			menu.add(action);
			return;
		}
		if (menu.find(menuGroup) == null)
		{
			menu.add(new Separator(menuGroup));
		}
		menu.appendToGroup(menuGroup, action);
	}
}
