/*
 * Stand-in for RSE's org.eclipse.rse.persistence.dom.RSEDOMNodeAttribute, written from its callers
 * in this project: a key, its value and the value's type.
 */
package org.eclipse.rse.persistence.dom;

public class RSEDOMNodeAttribute
{
	private final String key;
	private final String value;
	private final String type;

	public RSEDOMNodeAttribute(String key, String value, String type)
	{
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}

	public String getType()
	{
		return type;
	}
}
