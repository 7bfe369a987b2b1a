package com.ibm.tpf.webservices.wizards;

/**
 * One member of a business events / WODM object definition: its name, type, description, repeat
 * count and length, each the raw attribute string (null where the attribute is absent).
 */
public class BEWODMObjectMembers
{
	private String name;

	private String type;

	private String description;

	private String repeat;

	private String length;

	public BEWODMObjectMembers(String name, String type, String description, String repeat, String length)
	{
		this.name = name;
		this.type = type;
		this.description = description;
		this.repeat = repeat;
		this.length = length;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getDescription()
	{
		return description;
	}

	public String getRepeat()
	{
		return repeat;
	}

	public String getLength()
	{
		return length;
	}
}
