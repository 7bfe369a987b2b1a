/*
 * Maps a preference page ID string to a newly built target system preference page, each titled
 * with a localized string from TargetSystemAccessor.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;

import org.eclipse.jface.preference.IPreferencePage;

/**
 * This class associates the various building block preference page IDs to 
 * the building block preference page objects.
 * 
 *
 */
public class BuildingBlockPreferencePageResolver implements ITargetSystemBuildingBlockPreferencePageResolver 
{
	/**
	 * Each match builds a new page instance, so no page is shared between calls. The ID must not
	 * be null, since equals is called on it.
	 */
	public IPreferencePage getAssociatedPreferencePage(String id)
	{
		if (id.equals("com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage") )
		{
		    return new BuildAndLinkOptionsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.build_and_link_options"));
		}
		else if (id.equals("com.ibm.tpf.core.targetsystems.preferences.EditorOptionsPreferencePage") )
		{
		    return new EditorOptionsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.editor_options"));
		}
		else if (id.equals("com.ibm.tpf.core.targetsystems.preferences.LoadOptionsPreferencePage") )
		{
		    return new LoadOptionsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.load_options"));
		}
		else if (id.equals("com.ibm.tpf.core.targetsystems.preferences.MenuOptionsPreferencePage") )
		{
		    return new MenuOptionsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.menu_options"));
		}
		else if (id.equals("com.ibm.tpf.core.targetsystems.preferences.UserVariablesPreferencePage") )
		{
		    // The UserVariables ID yields a TargetSystemVariablesPreferencePage, not a page of the
		    // same name.
		    return new TargetSystemVariablesPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.target_env_variables"));
		}
		else if (id.equals("com.ibm.tpf.core.targetsystems.preferences.BuildMechanismPreferencePage") )
		{
		    return new BuildMechanismPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.build_mechanism"));
		}	
		else if (id.equals("com.ibm.tpf.core.preferences.TargetSystems"))
		{
		    return new TargetSystemsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.target_env"));
		}				
		
		// Any ID that matches none of the exact strings above gives null, so callers must check
		// for it.
		return null;
	}
}
