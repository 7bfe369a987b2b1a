package com.ibm.tpf.core.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class contains the methods used to get resources from the
 * com.ibm.tpf.core.common.common.properties file, which is the 
 * resource bundle for all properties used in the common area of
 * the tpf core plugin.
 */

public class CommonResources {

   private static final String BUNDLE_NAME =
      "com.ibm.tpf.core.common.common";     //$NON-NLS-1$

   /**
    * Loaded once at class initialization; if the bundle is absent, getBundle throws and the class
    * fails to initialize.
    */
   private static final ResourceBundle RESOURCE_BUNDLE =
      ResourceBundle.getBundle(BUNDLE_NAME);

   /**
    * Return the requested resources string. If the given key is not
    * in the resource file, return the name of the key enclosed in
    * exclamation marks.
    * <p>
    * @param key the key to be used to retrieve the desired string
    * <p>
    * @return the requested string or the key enclosed in exclamation marks
    */
   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e) {
         // A missing key shows up marked as "!key!" in the UI instead of throwing.
         return "!" + key + '!';
      }
   }

}
