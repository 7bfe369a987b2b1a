package com.ibm.tpf.core.view.columns;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class loads up the resource bundle with the keys for the 
 * Navigator Details Area.
 */
public class NavigatorDetailsResources {

	  private static final String BUNDLE_NAME = "com.ibm.tpf.core.view.columns.NavigatorDetails"; //$NON-NLS-1$

	  /**
	   * The bundle loads once, when the class is initialized. A missing bundle makes class
	   * initialization fail.
	   */
	  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	  public static String getString(String key) {
	    try {
	      return RESOURCE_BUNDLE.getString(key);
	    } catch (MissingResourceException e) {
	      // A missing key yields "!key!", for example "!NavigatorDetails.displayArea.none!",
	      // instead of throwing.
	      return '!' + key + '!';
	    }
	  }

}
