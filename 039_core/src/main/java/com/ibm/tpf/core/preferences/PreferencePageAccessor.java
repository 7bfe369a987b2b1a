package com.ibm.tpf.core.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PreferencePageAccessor
{
   private PreferencePageAccessor()
   {
   }

   private static final String BUNDLE_NAME = "com.ibm.tpf.core.preferences.projectpreferences"; //$NON-NLS-1$

   /**
    * Loaded once when the class initializes; a missing bundle fails class initialization.
    */
   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   /**
    * Retrieve a resource string.
    *
    * @param key the key to retrieve
    *
    * @return the string associated with the key.  If not found, return a string that is the same as the key, 
    * framed with "!".
    */
   public static String getString(String key)
   {
      try
      {
         return RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e)
      {
         // An absent key comes back framed, e.g. "abc" becomes "!abc!", so it shows up on screen
         // instead of throwing.
         return '!' + key + '!';
      }
   }
}
