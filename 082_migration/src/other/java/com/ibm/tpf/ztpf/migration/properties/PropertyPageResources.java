package com.ibm.tpf.ztpf.migration.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Allows access strings form the propertypage resource bundle.
 */
public class PropertyPageResources 
  {
  // The name of the bundle.
  private static final String BUNDLE_NAME = "com.ibm.tpf.ztpf.migration.properties.propertypage"; //$NON-NLS-1$

  // The properties file that holds the messages
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  /**
   * Lookup a string in the bundle.
   * @param key the code for the desired string in the bundle.
   * @return the string in the bundle identified by the 
   *         string code "key". An exclamation point is returned
   *         on the front and back of the "key" string if
   *         the string is not found in the bundle.
   */
	public static String getString(String key) 
    {
    try 
      {
      // If the bundle itself is missing, getBundle fails during class initialization, before this
      // method can run.
      return RESOURCE_BUNDLE.getString(key);
      }
    catch (MissingResourceException e) 
      {
      // A missing key shows up as, for example, "!abc!" for key "abc" instead of throwing.
      return '!' + key + '!';
      }
    }
  }
