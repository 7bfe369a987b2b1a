/*
 * Decides whether password prompting is permitted by reading the saved tool button list from
 * preferences under a fixed property ID. Prompting is refused only when some entry of that list is
 * itself a Vector whose first element equals "Button_Forbid_PW"; a missing or non-Vector list, or
 * one without that entry, gives true.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.Vector;

public class PasswordPromptPermissionChecker
{
	
	public PasswordPromptPermissionChecker()
	{
		
		
	}
	
	public boolean checkPermission()
	{
		boolean permissionGiven = true; // assume we can permit password prompting

		IDObject obj = new IDObject();    	
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();

		obj.setPropertyID("com.ibm.tpf.core.tpftool");
		Object toolButtons = pMgr.get(obj, "Button_list"); //get the cmd buttons saved previously
		if( (toolButtons != null) && (toolButtons instanceof Vector) )
		{
			Vector vButtons = (Vector) toolButtons;
			for(int i=0; i<vButtons.size(); i++)
			{
				if(vButtons.elementAt(i) instanceof Vector)
				{
					Vector item = (Vector) vButtons.elementAt(i);
					if(item.elementAt(0).equals("Button_Forbid_PW"))
					{
						permissionGiven = false;
						break;
					}
				}
			}
		}
				
		return permissionGiven;
	}

}
