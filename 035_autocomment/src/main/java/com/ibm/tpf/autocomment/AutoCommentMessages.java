package com.ibm.tpf.autocomment;

import com.ibm.tpf.util.ExtendedString;

import java.util.ResourceBundle;

/**
 * Allows localization of messages.
 * 
 * Use resource bundle to get text.
 */
public class AutoCommentMessages 
{
	/**
	 * Base name of the message bundle; ResourceBundle picks the locale-specific variant of it.
	 */
	private static final String RESOUCE_BUNDLE_NAME = "com.ibm.tpf.autocomment.autocom";	//$NON-NLS-1$

	/**
	 * Shared by all instances. It is loaded on first need, either by the constructor or by any
	 * getMessage overload.
	 */
	private static ResourceBundle messages = null;
	
	/** Variable place-holder substituted in messages */
	private static final String S_VARIABLE_PLACE_HOLDER = "{#}";						//$NON-NLS-1$
	
	public static final String MS_ON_SUCCESS = "SS_ON_SUCCESS";								//$NON-NLS-1$
	
	public static final String M_OFF_SUCCESS = "S_OFF_SUCCESS";								//$NON-NLS-1$
	
	public static final String M_PROFILE_HEADER = "Profile Header for Autocomment Function";	//$NON-NLS-1$
	
	public AutoCommentMessages() 
	{
		if ( messages == null)
		{
			messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
		}
	}

	/***************************
	 * Get the message when there are
	 * no variables to substitute
	 **************************/
	public static String getMessage( String message_id ) 
	{
		if (messages == null) {
			messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
		}
		
		// ResourceBundle.getString throws MissingResourceException for an id not in the bundle, so
		// an unknown id fails here instead of yielding text.
		String msg = messages.getString(message_id);

		if (msg == null) {
			msg = "";  //$NON-NLS-1$
		}
		return msg;
	}

	/***************************
	 * Get the message when there is one
	 * variable to substitute
	 **************************/
	public static String getMessage( String message_id, String sub_1 ) 
	{
		if ( messages == null)
		{
			messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
		}
		String msg = messages.getString(message_id);

		String[] vars = new String[1];
		vars[0] = sub_1;		
		if (msg == null) {
			msg = "";  //$NON-NLS-1$
		} 
		else {
			// Substitutes the single value into the {#} place holder of the message text.
			msg = ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER, msg, vars);
		}
		return msg;
	}

	/**********************************************************
	 * Get the message when there are two variables to replace.  
	 *********************************************************/
	public static String getMessage( String message_id, String sub_1, String sub_2 )
	{
		if ( messages == null)
		{
			messages = ResourceBundle.getBundle( RESOUCE_BUNDLE_NAME );
		}
		String msg = messages.getString( message_id );

		// Two values, passed in argument order, for messages holding two {#} place holders.
		String[] vars = new String[2];
		vars[0] = sub_1;
		vars[1] = sub_2;
		if (msg == null) {
			msg = "";  //$NON-NLS-1$
		} 
		else {
			msg = ExtendedString.substituteVariables( S_VARIABLE_PLACE_HOLDER, msg, vars );		
		}
		
		return msg;
	}

}
