/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): one setting.
 */
package com.ibm.ftt.properties;

public interface IProperty {

	String getName();

	String getValue();
}
