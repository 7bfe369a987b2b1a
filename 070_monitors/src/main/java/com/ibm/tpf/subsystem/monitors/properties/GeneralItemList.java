package com.ibm.tpf.subsystem.monitors.properties;

/**
 * A list of names kept as one property value, its items separated by '|' or ','; an item may hold
 * '*' (any characters) and '?' (one character).
 */
public class GeneralItemList
{
	/**
	 * @param name the name to test
	 * @param filterString the list of names
	 * @param isInclusive whether the list names what is included (true) or what is excluded
	 * @return whether the list names the name; an empty list names everything included and nothing
	 *         excluded (isInclusive)
	 */
	public static boolean isNameIncludedInFilter(String name, String filterString, boolean isInclusive)
	{
		if (filterString == null || filterString.trim().length() == 0)
			return isInclusive;
		if (name == null)
			return false;
		for (String item : filterString.split("[|,]")) //$NON-NLS-1$
		{
			String pattern = item.trim();
			if (pattern.length() > 0 && name.trim().toUpperCase().matches(toRegex(pattern.toUpperCase())))
				return true;
		}
		return false;
	}

	private static String toRegex(String pattern)
	{
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray())
		{
			if (c == '*')
				regex.append(".*"); //$NON-NLS-1$
			else if (c == '?')
				regex.append('.');
			else
				regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		return regex.toString();
	}
}
