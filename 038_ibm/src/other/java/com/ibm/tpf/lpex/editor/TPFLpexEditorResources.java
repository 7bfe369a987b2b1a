package com.ibm.tpf.lpex.editor;

import java.util.ResourceBundle;

/**
 * Retrieves strings from the com.ibm.tpf.lpex.editor.editor
 * resource bundle.
 */
public class TPFLpexEditorResources
{

	  private final static String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.editor.editor"; //$NON-NLS-1$

	  private static final String HELP_PREFIX = "com.ibm.tpf.lpex.editor."; //$NON-NLS-1$

	  /**
	   * Loaded once on first use by any of the methods below and then shared.
	   */
	  private static ResourceBundle messages = null;
	  
	  public TPFLpexEditorResources()
	  {
		  super();
		  if (messages==null) {
			  messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
		  }
	  }

	  public static String getMessage(String message_id)
	  {
	    if (messages == null) {
	      messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
	    }
	      
	    // An unknown key makes getString throw MissingResourceException rather than return null.
	    String msg = messages.getString(message_id);
	    if (msg == null)
	      msg = new String();  
	    
	    return msg;
	  }

	  /**
	   * Modify the passed-in resource string so it can be used as a string
	   * resource for infopops.  Add the HELP_PREFIX to the passed-in string.
	   */
	  public static String getHelpResourceString(String key)
	  {
	  	// Same prefix as HELP_PREFIX; for example, "abc" becomes "com.ibm.tpf.lpex.editor.abc".
	  	return "com.ibm.tpf.lpex.editor." + key;
	  }
	  
	  /**
	   * Returns the resource bundle for the editor strings.
	   */
	  public static ResourceBundle getEditorResourceBundle()
	  {
	    if (messages == null) {
	      messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
	    }
	    return messages;
	  }
	  


}
