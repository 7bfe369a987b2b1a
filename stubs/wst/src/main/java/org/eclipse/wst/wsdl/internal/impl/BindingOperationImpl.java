/*
 * Stand-in for the WST WSDL model: an operation of a binding.
 */
package org.eclipse.wst.wsdl.internal.impl;

public class BindingOperationImpl
{
	private final String name;

	public BindingOperationImpl(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
