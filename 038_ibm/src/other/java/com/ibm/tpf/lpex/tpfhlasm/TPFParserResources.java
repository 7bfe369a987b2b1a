package com.ibm.tpf.lpex.tpfhlasm;

import java.util.ResourceBundle;

/**
 * Get external resources (ie Messages) for
 * HLASM Language.
 */
public class TPFParserResources
{
  private static final String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.tpfhlasm.tpfparser";

  /**
   * Loaded on first use by either the constructor or getMessage, then shared.
   */
  private static ResourceBundle messages = null;

  /**
   * Constructor
   */
  public TPFParserResources()
  {
    if (messages == null) {
      messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
    }
  }

  /**
   * Retrieve localizable message
   * 
   * @param message_id Properties Key for message text to be retrieved
   * 
   * @return Message text
   * 
   */
  public static String getMessage(String message_id)
  {
    if (messages == null)
    {
      messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
    }

    // An unknown key makes getString throw MissingResourceException instead of returning null.
    String msg = messages.getString(message_id);
    if (msg == null)
    {
      msg = "";
    }

    return msg;
  }

}
