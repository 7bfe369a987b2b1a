/*
 * Stand-in for the host IDE's team integration (com.ibm.ftt.common.team.integration): the
 * properties of a resource (DBCS options, ...).
 */
package com.ibm.ftt.common.team.integration;

public interface IResourceProperties {

	/** The value of the property, or null. */
	String getProperty(String name);
}
