/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexContextContributor (System z LPEX editor), written from
 * its implementers and callers in this project: an action bar contributor of the editor (menus, tool bar,
 * status line) for the active editor.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;

public interface ISystemzLpexContextContributor
{
	public void contributeToMenu(IMenuManager menuManager);

	public void contributeToToolBar(IToolBarManager toolBarManager);

	public void contributeToStatusLine(IStatusLineManager statusLineManager);

	public void setActiveEditor(IEditorPart editor);

	public void dispose();
}
