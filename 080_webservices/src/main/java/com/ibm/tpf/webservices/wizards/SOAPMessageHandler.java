package com.ibm.tpf.webservices.wizards;

/**
 * One SOAP message handler of a provider deployment descriptor's handler chain: its name, whether
 * it is required, and its SOAP extension file.
 */
public class SOAPMessageHandler
{
	private String name;

	private boolean required;

	private String extensionFile;

	public SOAPMessageHandler(String name, boolean required, String extensionFile)
	{
		this.name = name;
		this.required = required;
		this.extensionFile = extensionFile;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isRequired()
	{
		return required;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public String getExtensionFile()
	{
		return extensionFile;
	}

	public void setExtensionFile(String extensionFile)
	{
		this.extensionFile = extensionFile;
	}
}
