/*
 * Serves localized preference page strings from one resource bundle, which is loaded once when the
 * class initializes.
 */
package com.ibm.tpf.menumanager.preferencepages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accessor for the preference page resource bundle
 */
public class PreferencePageResources 
{
  private static final String BUNDLE_NAME = "com.ibm.tpf.menumanager.preferencepages.preferencepage"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private PreferencePageResources()
  {
  }

  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch(MissingResourceException e)
    {
      // A key missing from the bundle, such as "title", comes back as "!title!" instead of
      // throwing.
      return '!' + key + '!';
    }
  }
}
