package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.HashMap;
import java.util.Vector;

public class PreferencesUtil {
	
	/**
	 * This HashMap will store all the file type for it associated default build action.
	 */
	private static HashMap defaultBuildActionsMap;
	
	/**
	 * This method will refresh the default build actions map for the file types by retrieving
	 * all of the information from the local preferences manager.
	 */
	public static void refreshDefaultActionsMap()
	{
		// Rebuilt from scratch on every call. Each stored entry is a Vector whose elements 0 and 1
		// are the file type and action. A later entry with the same type overwrites an earlier
		// one.
		IDObject idObj = new IDObject();
		idObj.setPropertyID("Default_Build_Actions");
		defaultBuildActionsMap = new HashMap();
		Vector defaultBuildActions = (Vector)PreferencePersistenceManager.getInstance().get(idObj, "Default_Build_Actions_Map"); 
		if(defaultBuildActions != null)
		{
			for(int i = 0; i < defaultBuildActions.size(); i++)
			{
				Vector buildActions = (Vector)defaultBuildActions.elementAt(i);						
				defaultBuildActionsMap.put((String)buildActions.elementAt(0), (String)buildActions.elementAt(1));
			}
		}
	}	
	
	/**
	 * This method will return the default build action for the file type that is passed in.
	 * @param fileType - the file type for which the default build action needs to be retrieved from 
	 * 		the preferences.
	 * @return a String which represents the default build action for the file type which is passed in.
	 */
	public static String getDefaultBuildAction(String fileType)
	{
		// Reloads preferences on every lookup so changes are always seen. Returns null for a type
		// with no stored default.
		refreshDefaultActionsMap();
		return (String)defaultBuildActionsMap.get(fileType);
	}
	
	/**
	 * With nothing stored, project build counts as selected.
	 */
	public static boolean isProjectBuildSelected(TPFProject project)
	{
		IDObject idObj = new IDObject();		
		Vector result = (Vector) project.load("com.ibm.tpf.core.build", "Build_Buttons_Radio");
		if(result!= null )
		{
			Vector buttons = (Vector) result.get(0);
			return buttons.contains("Build_Button_Project_Build");
		}
		
		return true;
	}
}
