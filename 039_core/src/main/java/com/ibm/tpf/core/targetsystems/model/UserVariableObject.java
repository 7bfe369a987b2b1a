package com.ibm.tpf.core.targetsystems.model;

/**
 * One variable of a target environment: its name and its value.
 */
public class UserVariableObject
{
	private String name;
	private String value;

	public UserVariableObject(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
