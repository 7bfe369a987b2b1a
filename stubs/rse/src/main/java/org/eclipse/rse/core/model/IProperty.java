/*
 * Stand-in for RSE's org.eclipse.rse.core.model.IProperty, written from its callers in this
 * project: one key and value of a property set.
 */
package org.eclipse.rse.core.model;

public interface IProperty
{
	public String getKey();

	public String getValue();

	public void setValue(String value);
}
