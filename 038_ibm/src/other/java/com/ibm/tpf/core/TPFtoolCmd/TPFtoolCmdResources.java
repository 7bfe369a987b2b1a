/*
 * Looks up TPFtool command text in the TPFtoolCmd resource bundle, which is loaded once at class
 * initialization; an unknown key is returned between exclamation marks instead of throwing.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TPFtoolCmdResources
{
  
  private static final String BUNDLE_NAME = "com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd";//$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private TPFtoolCmdResources()
  {    
  }

  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // For example, a missing key foo gives !foo!.
      return '!' + key + '!';
    }
  }
}
