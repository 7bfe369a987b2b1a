package com.ibm.tpf.webservices.util;

/**
 * One rule set of a WODM rule application definition: name, version, timeout and its input and
 * output parameter lists, as entered on the rule application wizard page.
 */
public class WODMILRRuleSet
{
	private String name;

	private String version;

	private String timeout;

	private String inputParams;

	private String outputParams;

	public WODMILRRuleSet(String name, String version, String timeout, String inputParams, String outputParams)
	{
		this.name = name;
		this.version = version;
		this.timeout = timeout;
		this.inputParams = inputParams;
		this.outputParams = outputParams;
	}

	public String getName()
	{
		return name;
	}

	public String getVersion()
	{
		return version;
	}

	public String getTimeout()
	{
		return timeout;
	}

	public String getInputParams()
	{
		return inputParams;
	}

	public String getOutputParams()
	{
		return outputParams;
	}
}
