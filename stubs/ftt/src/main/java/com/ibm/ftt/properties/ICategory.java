/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): a category of settings
 * (COBOL_SETTINGS, PLI_SETTINGS, ...).
 */
package com.ibm.ftt.properties;

public interface ICategory {

	String getName();
}
