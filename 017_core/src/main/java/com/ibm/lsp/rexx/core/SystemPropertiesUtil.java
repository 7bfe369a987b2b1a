/*
 * Looks up a named setting, first among environment variables and then among JVM system
 * properties. A null or empty name skips both lookups and gives null, or the caller's default.
 */
package com.ibm.lsp.rexx.core;

public class SystemPropertiesUtil {
	
	public static String getEnv(String propName) {
		String rc = null;
		if (propName != null && !propName.isEmpty()) {
			rc = System.getenv(propName);
		}
		return rc;
	}
	
	public static String getProperty(String propName) {
		String rc = null;
		if (propName != null && !propName.isEmpty()) {
			rc = System.getProperty(propName);
		}
		return rc;
	}
	
	public static String get(String propName) {
		String rc = getEnv(propName);
		if (rc == null) {
			rc = getProperty(propName);
		}
		return rc;
	}
	
	/**
	 * An environment variable with the same name wins over a system property, and the default
	 * applies only when neither exists.
	 */
	public static String get(String propName, String defaultValue) {
		String rc = get(propName);
		if (rc == null) { 
			rc = defaultValue;
		}
		return rc;
	}
	
	
}
