/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): the values of one category
 * of settings in a property group.
 */
package com.ibm.ftt.properties;

import java.util.List;

public interface ICategoryInstance {

	ICategory getCategory();

	List<IProperty> getProperties();

	/** The value of the property of that name; UnregisteredPropertyException when there is none. */
	default String getValue(String name) throws UnregisteredPropertyException {
		for (IProperty property : getProperties()) {
			if (property.getName().equals(name)) {
				return property.getValue();
			}
		}
		throw new UnregisteredPropertyException(name);
	}
}
