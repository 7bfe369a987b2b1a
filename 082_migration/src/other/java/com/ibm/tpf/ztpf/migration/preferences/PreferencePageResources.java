/*
 * Looks up localized preference page strings in one resource bundle, loaded once when the class is
 * initialised. A missing key returns the key wrapped in exclamation marks, so key "a.b" gives
 * "!a.b!".
 */
package com.ibm.tpf.ztpf.migration.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PreferencePageResources {

   private static final String BUNDLE_NAME =
                                  "com.ibm.tpf.ztpf.migration.preferences." + //$NON-NLS-1$
                                  "preferencepage"; //$NON-NLS-1$

   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
         return '!' + key + '!';
      }
   }
}
