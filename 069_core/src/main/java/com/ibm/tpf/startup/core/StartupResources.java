package com.ibm.tpf.startup.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * A bridge class to read Strings from the properties file that is in the
 * proper country ISO format.
 * 

 */
public class StartupResources
{
  private static final String BUNDLE_NAME = "com.ibm.tpf.startup.core.Startup";  //$NON-NLS-1$
  /**
   * Loaded at class initialization; a missing bundle fails the class load, not a single lookup.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = java.util.ResourceBundle.getBundle(BUNDLE_NAME);

  public static String getString(String key)
  {
    try {
        return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e) {
        // A missing key shows in the UI as, for example, "!AddToProject.menu!" instead of
        // throwing.
        return '!' + key + '!';
    }
  }
}
