/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexCommonParser, written from its callers in this
 * project: the base of the document parsers. It keeps the view it parses and the style
 * characters it defines: setStyle gives each character its display attributes in the view,
 * getStyles lists the characters defined so far (empty until the parser has set its styles).
 */
package com.ibm.lpex.core;

public abstract class LpexCommonParser implements LpexParser
{
	/** The view this parser parses. */
	protected LpexView view;

	private final StringBuilder styles = new StringBuilder();

	public LpexCommonParser(LpexView lpexView)
	{
		this.view = lpexView;
	}

	/**
	 * Gives each of the style characters in styles the display attributes attributes
	 * ("fr fg fb br bg bb [effects]") in the view.
	 */
	protected void setStyle(String styles, String attributes)
	{
		if (styles == null)
			return;
		for (int i = 0; i < styles.length(); i++)
		{
			char c = styles.charAt(i);
			if (view != null)
				view.doDefaultCommand("set styleAttributes." + c + " " + (attributes == null ? "" : attributes)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (this.styles.indexOf(String.valueOf(c)) < 0)
				this.styles.append(c);
		}
	}

	/** @return the style characters this parser has defined, in the order set */
	public String getStyles()
	{
		return styles.toString();
	}
}
