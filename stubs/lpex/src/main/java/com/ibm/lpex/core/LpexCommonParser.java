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

	/** Default style attributes: black text on a white background. */
	protected static final String ATTRIBUTES_DEFAULT = "0 0 0 255 255 255"; //$NON-NLS-1$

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

	/**
	 * Initializes the parser for its view (classes, styles, actions); the view runs it once it
	 * has set the parser, before the first parse.
	 */
	protected void initParser()
	{
	}

	/** @return the document language of this parser (its profile name by default) */
	public String getLanguage()
	{
		String name = view == null ? null : view.query("parser"); //$NON-NLS-1$
		return name != null ? name : getClass().getSimpleName();
	}

	/** @return true when this parser is the one set on its view */
	public boolean isPrimaryParser()
	{
		return view != null && view.parser() == this;
	}

	/**
	 * Parser properties are editor-wide settings named LANGUAGE.KEY: getProperty gives the
	 * current value (the user's default, else the install value).
	 */
	public String getProperty(String key)
	{
		return view == null ? null : view.query("current." + getLanguage() + "." + key); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the install value of the parser property */
	public String getPropertyDefault(String key)
	{
		return view == null ? null : view.query("install." + getLanguage() + "." + key); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Sets the user's default of the parser property; null gives back the install value. */
	public void setProperty(String key, String value)
	{
		if (view != null)
			view.doDefaultCommand("set default." + getLanguage() + "." + key + " " + (value == null ? "install" : value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Parses the whole document again. */
	public void totalParse()
	{
		parseAll();
	}

	/**
	 * Defines the view action actionName, which shows only the elements of the element class
	 * className (running it again shows all elements).
	 */
	protected void defineFilterAction(String actionName, final String className)
	{
		if (view == null)
			return;
		view.defineAction(actionName, new LpexAction()
		{
			public void doAction(LpexView v)
			{
				String current = v.query("includedClasses"); //$NON-NLS-1$
				v.doDefaultCommand("set includedClasses " + (className.equals(current) ? "" : className)); //$NON-NLS-1$ //$NON-NLS-2$
			}

			public boolean available(LpexView v)
			{
				return true;
			}
		});
	}

	/**
	 * @param popupLocation 0 the pop-up without a selection, 1 its filter (selection) sub-menu
	 * @return the parser's pop-up items ("label action ..."), or null for none
	 */
	protected String getPopupItems(int popupLocation)
	{
		return null;
	}

	/** @return the display name of a style character, or the character itself */
	public String getStyleName(char styleCharacter)
	{
		return String.valueOf(styleCharacter);
	}
}
