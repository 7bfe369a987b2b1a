/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexDebugMenuContributor (System z LPEX editor), written from
 * its implementers and callers in this project: the debug actions of the editor's ruler and context menus.
 */
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexTextEditor;
import org.eclipse.jface.action.IMenuManager;

public interface ISystemzLpexDebugMenuContributor
{
	public void createDebugMenuActions(LpexTextEditor editor);

	public void addDebugEditorRulerActions(IMenuManager menu);

	public void addDebugEditorMenuActionsToContextMenu(IMenuManager menu);
}
