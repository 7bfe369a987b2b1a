package com.ibm.tpf.core.util;

import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.action.Action;

public class MenuEditorHelper 
{
	/**
	 * Assemble the build actions that are supported by this interface 
	 * into types of files that they apply to.  
	 * <hr>
	 * @see MenuAccessInterface#getAllSimpleActions(int)
	 * @see MenuAccessInterface#getComplexActions()
	 * @see com.ibm.tpf.menumanager.model.ActionItem#getFileTypes()
	 * @see com.ibm.tpf.menumanager.model.ComplexRemoteAction#getFileTypes()
	 */
	
	public static void fillBuildActions(HashMap actionMap) 
	{
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();  
						
		// 2 selects the build actions
		Vector actions = iface.getAllSimpleActions(2);		
		Vector complexActions = iface.getComplexActions();		
		// Simple and complex ids share one list. Each id is resolved through the simple map first,
		// and through the complex map only if it is absent there.
		actions.addAll(complexActions);

		for (int i=0; i<actions.size(); i++) 
		{
			ActionItem item = (ActionItem)iface.getIdToActionMap().get(actions.elementAt(i));
			
			if (item != null) { // Simple Action
				addAction(actionMap,item,(String)actions.elementAt(i));
			}
			else {// Must be a Complex Remote Action
				ComplexRemoteAction action = (ComplexRemoteAction)iface.getIdToComplexAction().get(actions.elementAt(i));
				if (action != null) {
					addAction(actionMap,action,(String)actions.elementAt(i));
				}			
			}
		}
	}

	/**
	 * Appends id to the list kept under each file type of the action, creating that list on first
	 * use. Any Action that is not an ActionItem is cast to ComplexRemoteAction. A repeated call
	 * appends the id again.
	 */
	public static void addAction(HashMap actionMap, Action item, String id) 
	{
		String[] type = (String[])null;
		if (item instanceof ActionItem) {
			type = ((ActionItem)item).getFileTypes();
		}
		else {
			type = ((ComplexRemoteAction)item).getFileTypes();
		}

		for (int j=0; j<type.length; j++) {
			Vector mapped_actions = (Vector)actionMap.get(type[j]);
			if (mapped_actions==null) {
				Vector v = new Vector();
				v.add(id);
					actionMap.put(type[j], v);
			}
			else {
				mapped_actions.add(id);
			}
		}
	}	
	
}
