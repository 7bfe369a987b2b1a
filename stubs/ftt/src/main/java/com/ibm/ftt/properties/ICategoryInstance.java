/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): the values of one category
 * of settings in a property group.
 */
package com.ibm.ftt.properties;

import java.util.List;

public interface ICategoryInstance {

	ICategory getCategory();

	List<IProperty> getProperties();
}
