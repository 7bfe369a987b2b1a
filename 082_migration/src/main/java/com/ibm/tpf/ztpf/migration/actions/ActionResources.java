/*
 * Looks up strings for this package from the actions resource bundle, which is loaded once when
 * the class initializes; a missing key returns the key wrapped in exclamation marks, so "x" gives
 * "!x!".
 */
package com.ibm.tpf.ztpf.migration.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resource strings for action only categories
 */
public class ActionResources {

  private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.actions.actions";	//$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
  
} // end ActionResources
