/*
 * A menu action bound to a named LPEX action: run issues it through the "action" command, then the
 * default screenShow, and refreshEnabled copies the action's availability into the menu item's
 * enabled state.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.Action;

public class IssueLpexActionAction extends Action
{
	private LpexView associatedView = null;
	private String action = null;
	
	public IssueLpexActionAction(LpexView associatedView, String actionName, String action)
	{
		super();
		
		setText(actionName);
		this.associatedView = associatedView;
		this.action = action;
	}
	
	public void run()
	{
		if ((associatedView != null) && (action != null))
		{
			associatedView.doCommand("action " + action);
			associatedView.doDefaultCommand("screenShow");
		}
	}
	
	public void refreshEnabled()
	{
		if ((associatedView != null) && (action != null))
		{
			// An unknown action name gives no LpexAction, so the enabled state is left unchanged.
			LpexAction lAction = associatedView.action(action);
			
			if (lAction != null)
			{
				setEnabled(lAction.available(associatedView));
			}
		}
	}
}
