package com.ibm.tpf.core.util;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.HashMap;
import java.util.Vector;

/**
 * Some extra utilities for manipulating preferences.
 */
public class PreferencesUtil
{
	/**
	 * Built on the first getDefaultBuildAction call; null means not yet loaded.
	 */
	private static HashMap defaultBuildActionsMap;
	
	/**
	 * Re read the preferences to get the default build actions.
	 */
	public static void refreshDefaultActionsMap()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("Default_Build_Actions");
		// The map is replaced before reading, so a missing preference leaves it empty rather than
		// null, and later lookups do not reload it.
		defaultBuildActionsMap = new HashMap();
		Vector defaultBuildActions = 
			(Vector)PreferencePersistenceManager.getInstance().get(idObj, "Default_Build_Actions_Map");
		if (defaultBuildActions != null)
		{
			for (int i=0;i<defaultBuildActions.size();i++)
			{
				// Each stored entry is a two-element Vector: file type at 0 and action id at 1. A
				// later entry for the same file type replaces an earlier one.
				Vector buildActions = (Vector)defaultBuildActions.elementAt(i);
				defaultBuildActionsMap.put((String)buildActions.elementAt(0), 
						                   (String)buildActions.elementAt(1));								
			}
		}
	}
	
	/**
	 * Return the String representing the action id that is defined to be the default
	 * build action for the given file type.
	 * @param fileType The file type.
	 * @return The String representing the build action id that is defined as the default
	 * for this file type.  Null if none is defined.
	 */
	public static String getDefaultBuildAction(String fileType)
	{
		if (defaultBuildActionsMap == null)
		{
			refreshDefaultActionsMap();
		}
		return (String)defaultBuildActionsMap.get(fileType);
	}
	
}
