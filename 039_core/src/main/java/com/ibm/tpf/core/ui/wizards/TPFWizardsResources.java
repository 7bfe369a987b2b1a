package com.ibm.tpf.core.ui.wizards;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get NLSed message bundle for wizards plugin.
 */
public class TPFWizardsResources {

	private static final String BUNDLE_NAME =
		"com.ibm.tpf.core.ui.wizards.TPFWizards";
	
	//bind-time (static) variables
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);
	
	
	/**
	 * Constructor
	 */
	private TPFWizardsResources(){
		// do nothing
	}
	
	/**
	 * @param key - key for property
	 * @return - NLSed string from bundle
	 */
	public static String getString(String key){
		try{
			return RESOURCE_BUNDLE.getString(key);
		}catch(MissingResourceException e){
			// A missing key comes back wrapped in exclamation marks instead of throwing. For
			// example "NewResourceFolderName" becomes "!NewResourceFolderName!".
			return new StringBuilder(String.valueOf('!')).append(key).append('!').toString(); //$NON-NLS-1$
		}
	}
	
}
