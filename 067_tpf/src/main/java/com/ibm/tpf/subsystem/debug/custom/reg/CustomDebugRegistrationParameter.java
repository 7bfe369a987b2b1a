package com.ibm.tpf.subsystem.debug.custom.reg;

/**
 * One named parameter of a custom debug registration type, with the value the user gave it
 * (null until a value is given).
 */
public class CustomDebugRegistrationParameter
{
	private String paramName;
	private String paramValue;

	public CustomDebugRegistrationParameter(String paramName, String paramValue)
	{
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public String getParamName()
	{
		return paramName;
	}

	public String getParamValue()
	{
		return paramValue;
	}

	public void setParamValue(String paramValue)
	{
		this.paramValue = paramValue;
	}

	public boolean equals(Object obj)
	{
		return equals(obj, false);
	}

	/**
	 * @param skipParamValue compare the names only
	 */
	public boolean equals(Object obj, boolean skipParamValue)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof CustomDebugRegistrationParameter))
			return false;
		CustomDebugRegistrationParameter that = (CustomDebugRegistrationParameter) obj;
		return same(paramName, that.paramName) && (skipParamValue || same(paramValue, that.paramValue));
	}

	public int hashCode()
	{
		return (paramName == null ? 0 : paramName.hashCode()) * 31 + (paramValue == null ? 0 : paramValue.hashCode());
	}

	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
