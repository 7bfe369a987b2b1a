/*
 * Looks up navigator UI strings in a resource bundle loaded once when the class initializes; a
 * missing key comes back wrapped in exclamation marks, e.g. key title gives !title!.
 */
package com.ibm.tpf.core.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TPFProjectNavigatorResources {
   private static final String BUNDLE_NAME = "com.ibm.tpf.core.view.TPFProjectNavigator";//$NON-NLS-1$

   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   private TPFProjectNavigatorResources() {
   }

   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e) {
         return '!' + key + '!';
      }
   }
}
