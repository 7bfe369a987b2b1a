/*
 * Builds a map from each file type to a Vector of menu-manager action ids. fillBuildActions takes
 * the simple FILE actions followed by the complex actions and looks each id up in the
 * simple-action map. A simple action is added only if its context is allowed. An id missing from
 * that map is taken as complex and is always added. addAction appends the id under every file type
 * the action declares, so calling it again on the same map stores duplicate ids.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.menumanager.common.MenuEditorConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IComplexRemoteAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MenuEditorHelper {

	
	public static void fillBuildActions(HashMap actionMap, List<String> contextIds){
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();
		// simple actions, followed by all complex actions
		Vector actions = iface.getAllSimpleActions(MenuEditorConstants.FILE);
		// Simple ids come first, so they precede complex ids in every per-type Vector.
		actions.addAll(iface.getComplexActions());
		for (int i = 0; i < actions.size(); i++) {
			IMenuManagerAction item = (IMenuManagerAction) iface.getIdToActionMap().get(actions.elementAt(i));
			if (item != null) {
				if (isValidContext(item, contextIds)) {
					addAction(actionMap, item, (String) actions.elementAt(i));
				}
			}else{
				//ok, it's complex
				IComplexRemoteAction action = (IComplexRemoteAction) iface.getIdToComplexAction().get(actions.elementAt(i));
				// Complex actions skip the context check, so they are added even when contextIds
				// is given.
				addAction(actionMap, action, (String) actions.elementAt(i));
			}
			
		}
	}
	
	/**
	 * Build actions of every context.
	 */
	public static void fillBuildActions(HashMap actionMap){
		fillBuildActions(actionMap, null);
	}

	private static boolean isValidContext(IMenuManagerAction item, List<String> contextIds){
		if (contextIds != null) {
			// A null list accepts every context; otherwise the action's context id must appear in
			// the list.
			return contextIds.contains(item.getContextId());
		} else {
			return true;
		}
	}
	
	
	public static void addAction(HashMap actionMap, IBaseAction item, String id){
		Vector mapped_actions = null;
		String[] type = null;
		
		if (item instanceof IMenuManagerAction){
			type = ((IMenuManagerAction) item).getFileTypes();
		}else{
			type = ((IComplexRemoteAction) item).getFileTypes();
		}
		
		for (int j = 0; j < type.length; j++) {
			mapped_actions = (Vector) actionMap.get(type[j]);
			// The first id for a file type creates that type's Vector; later ids are appended in
			// order.
			if (mapped_actions == null) {
				Vector v = new Vector();
				v.add(id);
				actionMap.put(type[j], v);
			} else {
				mapped_actions.add(id);
			}
		}
	}
	
	
}
