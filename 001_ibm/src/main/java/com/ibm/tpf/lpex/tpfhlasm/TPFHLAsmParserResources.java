/*
 * Loads the parser message bundle lazily into one shared static field; the constructor, getMessage
 * and getEditorResourceBundle each load it on first use, so any of them may be called first and
 * later calls reuse the same bundle.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import java.util.ResourceBundle;

public class TPFHLAsmParserResources
{
		
		private static final String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.lpex.tpfhlasm.tpfhlasmparser";
	
	    private static ResourceBundle messages = null;
	    
	    public TPFHLAsmParserResources()
		{
		
	        if (messages == null) {
	            messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
	        }
		}

	    public static String getMessage(String message_id)
		{
	        if (messages == null) {
	            messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
	        }
	
	        // A key absent from the bundle makes getString throw MissingResourceException.
	        String msg = messages.getString(message_id);
	
	        if (msg == null) {
	            msg = "";
	        }
	
	        return msg;
		}
	    
	    public static ResourceBundle getEditorResourceBundle()
	    {
	        if (messages == null) {
	            messages = ResourceBundle.getBundle(RESOUCE_BUNDLE_NAME);
	        }
	
	        return messages;
	    }

}
