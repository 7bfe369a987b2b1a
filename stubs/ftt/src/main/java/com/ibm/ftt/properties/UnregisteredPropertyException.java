/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): a property was asked for
 * that its category does not hold.
 */
package com.ibm.ftt.properties;

public class UnregisteredPropertyException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnregisteredPropertyException(String propertyName) {
		super("Unregistered property: " + propertyName); //$NON-NLS-1$
	}
}
