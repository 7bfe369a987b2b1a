package com.ibm.tpf.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class TPFCoreAccessor {
 
  private static final String BUNDLE_NAME = "com.ibm.tpf.core.TPFCore"; //$NON-NLS-1$

  /**
   * Loaded once when the class initialises. A missing bundle makes class initialisation fail.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
      .getBundle(BUNDLE_NAME);

  public static String LOGPREFIX = new String ("- com.ibm.tpf.core.TPFCoreAccessor: "); //$NON-NLS-1$

  private TPFCoreAccessor() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      TPFCorePlugin.logError(LOGPREFIX+"can't find string ", e);		 //$NON-NLS-1$
      // A missing key is logged and returned as "!key!", so "abc" gives "!abc!" and the lookup
      // never returns null.
      return '!' + key + '!';
    }
  }

  /**
   * Method to get substituted strings from resource bundles
   * 
   * @param key -- the key to be found in resourceBundle
   * @param object -- values for substitution
   * @return the substituted string for this key
   */
  public static String getSubstitutedString(String key,Object[] object) {
  	String msgString = getString(key); 
  	if ( msgString != null) {
  	  try {
     	// If binding fails, a trace is written and the unsubstituted message is returned.
     	msgString = NLS.bind(msgString,object);
  	  } catch (Exception e) {  
  	    TPFCorePlugin.writeTrace(TPFCoreAccessor.class.getName(), msgString+"could not be substituted",225);
  	  }
  	}
    return msgString;
  }
  
  /**
   * no nlsation for debug strings
   */
  public static String getLogString(String key) {
  	// Same lookup as getString. Log strings get no separate handling.
  	return getString (key);
  }
}
