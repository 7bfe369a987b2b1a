package com.ibm.tpf.sourcescan.model.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DialogResources
{  
   /**
    * Resolves to this package name plus ".dialogs". If the bundle cannot be found, getBundle
    * throws and the class fails to initialise.
    */
   private static final String BUNDLE_NAME = DialogResources.class.getPackage().getName() + ".dialogs"; //$NON-NLS-1$
   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
   
   /**
    * Get a string from the resource bundle. 
    * @param key the key.
    * @return the string.
    */
   public static String getString(String key)
   {
      String ret;
      try
      {
         ret = RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e)
      {
         // A missing key shows up as "!key!" in the UI instead of throwing.
         ret = '!' + key + '!';
      }
      return ret;
   }
}
