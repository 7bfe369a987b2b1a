/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.properties): named sets of build and
 * editor settings, by category, that apply to resources.
 */
package com.ibm.ftt.properties;

import java.util.List;

public interface IPropertyGroup {

	String getName();

	String getDescription();

	List<ICategoryInstance> getCategoryInstances();
}
