/*
 * Loads the TPF parser resource bundle once into a static field and returns message text by key.
 * The constructor and getMessage both load the bundle if it is still null, so lookups work even if
 * no instance has been created.
 */
package com.ibm.tpf.lpex.tpfcpp;

import java.util.ResourceBundle;

/**
 * Provides access to the messages of the TPF parser resource bundle.
 */
public class TPFParserResources {
  
  private static final String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.tpfhlasm.tpfparser";
  /**
   * Shared by all instances and loaded on first use. After that, later calls reuse the same
   * bundle.
   */
  private static ResourceBundle messages = null;

  public TPFParserResources() {
      if( messages == null ) { 
        messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
      }
  }

  public static String getMessage(String message_id) {

      if( messages == null ) { 
        messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
      }
    
      // For a key the bundle lacks, ResourceBundle.getString throws MissingResourceException.
      String msg = messages.getString(message_id);
      if (msg == null)
        msg = "";
      return(msg);
  }
}
