/*
 * Stand-in for RSE's org.eclipse.rse.services.clientserver.messages.SystemMessage, written from
 * its callers in this project: one message of a message file, with its full ID (component +
 * subcomponent + number + indicator), an indicator, a level-one text (the message) and a level-two text (the
 * help), whose %1, %2, ... placeholders are filled by makeSubstitution.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage
{
	/** Indicator values, as written in the Indicator attribute of a message file. */
	public static final char ERROR = 'E';
	public static final char WARNING = 'W';
	public static final char INFORMATION = 'I';
	public static final char INQUIRY = 'Q';
	public static final char COMPLETION = 'C';
	public static final char UNEXPECTED = 'U';

	private final String component;
	private final String subComponent;
	private final String number;
	private char indicator;
	private final String levelOne;
	private final String levelTwo;
	private Object[] subs = new Object[0];

	public SystemMessage(String comp, String sub, String number, char indicator, String l1, String l2)
	{
		this.component = comp == null ? "" : comp; //$NON-NLS-1$
		this.subComponent = sub == null ? "" : sub; //$NON-NLS-1$
		this.number = number == null ? "" : number; //$NON-NLS-1$
		this.indicator = indicator;
		this.levelOne = l1 == null ? "" : l1; //$NON-NLS-1$
		this.levelTwo = l2 == null ? "" : l2; //$NON-NLS-1$
	}

	/**
	 * The full ID: component + subcomponent + number + indicator, e.g. TPFU9009E (a copy made from
	 * a full ID holds it whole in its component, with no number).
	 */
	public String getFullMessageID()
	{
		return component + subComponent + number + (number.length() > 0 ? String.valueOf(indicator) : ""); //$NON-NLS-1$
	}

	public char getIndicator()
	{
		return indicator;
	}

	/** The message text with %1, %2, ... replaced by the substitutions made so far. */
	public String getLevelOneText()
	{
		return substitute(levelOne);
	}

	/** The help text with %1, %2, ... replaced by the substitutions made so far. */
	public String getLevelTwoText()
	{
		return substitute(levelTwo);
	}

	/**
	 * Sets the values for %1, %2, ... (the first value fills %1). Replaces earlier substitutions.
	 */
	public SystemMessage makeSubstitution(Object... values)
	{
		subs = values == null ? new Object[0] : values.clone();
		return this;
	}

	private String substitute(String text)
	{
		if (subs.length == 0 || text.indexOf('%') < 0)
		{
			return text;
		}
		StringBuilder out = new StringBuilder(text.length() + 32);
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			int j = i + 1;
			while (c == '%' && j < text.length() && Character.isDigit(text.charAt(j)))
			{
				j++;
			}
			if (j > i + 1)
			{
				int n = Integer.parseInt(text.substring(i + 1, j));
				if (n >= 1 && n <= subs.length)
				{
					out.append(toText(subs[n - 1]));
					i = j;
					continue;
				}
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}

	private static String toText(Object value)
	{
		if (value == null)
		{
			return ""; //$NON-NLS-1$
		}
		if (value instanceof Throwable && ((Throwable) value).getMessage() != null)
		{
			return value.getClass().getName() + ": " + ((Throwable) value).getMessage(); //$NON-NLS-1$
		}
		return value.toString();
	}

	public String toString()
	{
		return getFullMessageID() + " " + getLevelOneText(); //$NON-NLS-1$
	}
}
