package com.ibm.tpf.ztpf.sourcescan.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * A class to hold the resource strings for the
 * util package.
 */

public class UtilResources
{
  /**
   * This resolves to this package's name plus ".util", so the properties file must stay in this
   * package.
   */
  private final static String BUNDLE_NAME = UtilResources.class.getPackage().getName() + ".util"; //$NON-NLS-1$

  private final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle
      .getBundle(BUNDLE_NAME);

  /**
   * Returns the string from the util resource properties file with the
   * given key. If the key is not found, returns the key enclosed in '!'.
   *
   * @param key the key for the desired string
   *
   * @return the string for the given key
   */
  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A missing key gives the key wrapped in '!' instead of an exception, so "abc" shows as
      // "!abc!".
      return '!' + key + '!';
    }
  }
};
