package com.ibm.ftt.core.migration.utils;

/**
 * This interface is used to perform migration of user data.
 * 
 */
public interface IPBWorkspaceMigration {

	/**
	 * Interface fields are implicitly public, static and final, so every implementing class
	 * inherits this constant.
	 */
	static final String COPY_RIGHT = 

			"  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2007 All rights reserved." +  //$NON-NLS-1$
			"  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Perform migration of user data.
	 * 
	 */	
	public void performMigration();
}
