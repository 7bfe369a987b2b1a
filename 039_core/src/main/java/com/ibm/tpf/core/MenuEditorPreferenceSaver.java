package com.ibm.tpf.core;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;

public class MenuEditorPreferenceSaver implements ISaveAble
{

  public MenuEditorPreferenceSaver()
  {

  }

  /**
   * Each save writes both the persistence file and the plugin preference store. The store key is
   * "com.ibm.tpf.menumanager." plus the property.
   */
  public void savePreference(String property, String value)
  {
    IDObject idObj = new IDObject();
    idObj.setPropertyID(getPropertyId());
    PreferencePersistenceManager.getInstance().set(idObj, property, value, null, null);
    PreferencePersistenceManager.getInstance().saveToFile();
    TPFCorePlugin.getDefault().getPreferenceStore().setValue(getPropertyId() + '.'
        + property, value);
  }

  protected String getPropertyId()
  {
    return "com.ibm.tpf.menumanager"; //$NON-NLS-1$
  }

  /**
   * Lookup order: preference store, then persistence file, then for enterprise projects view keys
   * the file again under the renamed key. Returns null or empty when nothing is found.
   */
  public String loadPreference(String property)
  {
    String result = null;
    result = TPFCorePlugin.getDefault().getPreferenceStore().getString(getPropertyId() + '.'
        + property);
    
    // if the search fails, then see if we have a persistence file.
    // search the persistence file by id
    String replaceKey = null;
    if (result == null || result.length() == 0) 
    {
      IDObject idObj = new IDObject();
      idObj.setPropertyID(getPropertyId());
      result = (String) PreferencePersistenceManager.getInstance().get(idObj, property);
      
      // if we still have not found the setting and this is a views settings we may
      // be trying to load from a new loc, then return the customizations for the 
      // view formerly known as "enterprise" projects view
      if ((result == null || result.length() == 0) && 
         (property.contains("com.ibm.ftt.customizations.enterprise.projects.view"))) //$NON-NLS-1$ 
      {
        // For example "com.ibm.ftt.customizations.enterprise.projects.view.x" is looked up as
        // "com.ibm.ftt.customizations.systemz.projects.view.x".
        replaceKey = property.replace("com.ibm.ftt.customizations.enterprise.projects.view", //$NON-NLS-1$
            "com.ibm.ftt.customizations.systemz.projects.view");                              //$NON-NLS-1$   
        result = (String) PreferencePersistenceManager.getInstance().get(idObj, replaceKey);
      }
    }

    return result;
  }
}
