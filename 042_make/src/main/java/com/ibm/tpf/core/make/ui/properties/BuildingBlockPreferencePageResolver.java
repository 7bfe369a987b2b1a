package com.ibm.tpf.core.make.ui.properties;

import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemBuildingBlockPreferencePageResolver;

import org.eclipse.jface.preference.IPreferencePage;

/**
 * A resolver for building block TPF make preference pages
 */
public class BuildingBlockPreferencePageResolver implements ITargetSystemBuildingBlockPreferencePageResolver
{
  /*
   * @see
   * com.ibm.tpf.core.targetsystems.preferences.ITargetSystemBuildingBlockPreferencePageResolver#getAssociatedPreferencePage
   * ()
   */
  public IPreferencePage getAssociatedPreferencePage(String id)
  {
    // only the makefile configuration page has an associated preference page

    if (id.equals("com.ibm.tpf.core.make.ui.properties.TPFMakefileConfigurationPreferencePage"))
    {
      // Only this exact page ID gets a page, and each call builds a new page instance.
      return new TPFMakefileConfigurationPreferencePage(TPFMakeResouces
          .getString("BuildingBlockPreferencePageResolver.page.name"));
    }

    // Any other ID has no associated page, so callers must handle a null result.
    return null;
  }
}
