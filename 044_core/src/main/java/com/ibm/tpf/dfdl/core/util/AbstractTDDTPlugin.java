package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TraceUtil;
import com.ibm.tpf.util.UtitlityResources;

import java.util.ResourceBundle;

import org.eclipse.rse.logging.Logger;
import org.eclipse.rse.logging.LoggerFactory;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.BundleContext;

/**
 * This abstact class is the entry point for a TDDT plugin. It contains the
 * message file for this plugin. It also contains the start() method that is
 * used to start the plugin.
 * All TDDT plugins should subclass this and write their own.
 */
public abstract class AbstractTDDTPlugin extends AbstractTPFPlugin
{

	// Instance variables:
	private SystemMessageFile messageFile = null;
	private SystemMessageFile defaultMessageFile = null;
	private ResourceBundle resourceBundle = null;
	private static TraceUtil tracer = null;
	
	private Logger out = null;

	/**
	 * The constant that will be used when a message was not found.
	 */
	public static final String NO_MESSAGE = UtitlityResources.getString("AbstractTPFPlugin.noLogDetailsAvailable"); //$NON-NLS-1$

	
	/** Represents the 'real' thread behind the one using this plug-in.
	 */
	public static Thread thread = null;

	  /**
	   * The normal plugin start.
	   * Loads the resource bundle and the plugin message files.
	   * @param context The context of the plugin.
	   * @param resourceBundleName The resource bundle name.
	   * @param messageFileName - the nl message file relative to the plugin.
	   * @throws java.lang.Exception
	   * 
	   */
	  public void start (BundleContext context, String resourceBundleName, String messageFileName) throws Exception
	  {
		  //deal with values that deal with the specific plugin
		  
		  super.start(context);
		 		 
		  // getPluginMessage searches messageFile first and defaultMessageFile second, so both are
		  // loaded here from the same messageFileName.
		  resourceBundle = getResourceBundle(resourceBundleName);		
		  messageFile = loadMessageFile(getBundle(), messageFileName);
		  
		  defaultMessageFile = loadDefaultMessageFile(getBundle(), messageFileName);
		 
	      // Reference to 'real' thread behind plug-in.
		  thread = Thread.currentThread();
		  
	      // tracer and thread are static, so every subclass that starts overwrites the values left
	      // by a plugin started earlier.
	      tracer = TraceUtil.getInstance();
	  }
	  
	  /**
	   * @return The out
	   */
	  private Logger getLoggerInstance() 
	  {
	  	// The logger is created on first use and cached in out. Later calls reuse it.
	  	if(out == null)
	  	{
	  		out = LoggerFactory.getLogger(this);
	  	}
	  	return out;
	  }
	  
	  /**
	   * Subclasses supply the bundle for the name passed to start. The result is kept in
	   * resourceBundle.
	   */
	  protected abstract ResourceBundle getResourceBundle(String resourceBundleName);
	  
	  /**
	   * Returns the internally generated cataloged message for the 
	   * given message key.
	   * @param messageKey a valid message key (id) from the catalog.
	   * @return the message object for further customization
	   */
	  public SystemMessage getMessage(String messageKey)
	  {
		// Call the method that has the precondition.
	    return getPluginMessage(messageKey);
	  }

	  /**
	   * Returns the message for the given message id.
	   * We first look in the plugin's message file, then in the default message file.
	   * Precondition: All message keys are unique
	   * @param messageID The message id in the resource bundle.
	   * @return The message found in the plugin message file or in the default message file.
	   */
	  public SystemMessage getPluginMessage(String messageID)
	  {
	    // The plugin's own file wins. Only a null from it falls through to the default file, and
	    // if that also gives null, null is returned.
	    SystemMessage msg = getMessage(messageFile, messageID);
	    if (msg == null)
	      msg = getMessage(defaultMessageFile, messageID);
	   
	    return msg;
	  }
	    
	  /**
	   * Returns the message file for the plugin.
	   */
	  public SystemMessageFile getPluginMessageFile()
	  {
	    // Only the plugin's own file is returned, never the default message file.
	    return messageFile;
	  }
	  
}
