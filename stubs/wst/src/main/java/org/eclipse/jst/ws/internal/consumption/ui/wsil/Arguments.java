/*
 * Stand-in for the JST WSIL command arguments: options (-wsil, -wsdl, -resolvewsdl ...) with their
 * values, in order.
 */
package org.eclipse.jst.ws.internal.consumption.ui.wsil;

import java.util.ArrayList;
import java.util.List;

public class Arguments
{
	private final List<String[]> args = new ArrayList<String[]>();

	/** @param value a String, a URI or null for an option without value */
	public void add(String option, Object value)
	{
		args.add(new String[] { option, value == null ? null : value.toString() });
	}

	/** @return the values given for the option, in order */
	public List<String> getValues(String option)
	{
		List<String> values = new ArrayList<String>();
		for (String[] a : args) {
			if (a[0].equals(option)) {
				values.add(a[1]);
			}
		}
		return values;
	}

	public boolean has(String option)
	{
		return !getValues(option).isEmpty();
	}
}
