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

	/** @return the view this parser parses */
	public LpexView lpexView()
	{
		return view;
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

	/** @return true when this parser is the one set on its view, or the view has none set (a parser made on it directly) */
	public boolean isPrimaryParser()
	{
		return view != null && (view.parser() == this || view.parser() == null);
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
		{
			view.doDefaultCommand("set default." + getLanguage() + "." + key + " " + (value == null ? "install" : value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			String name = key;
			for (String scope : new String[] { "view.", "global.", "default." }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (name.startsWith(scope))
					name = name.substring(scope.length());
			propertySet(name);
		}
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

	/**
	 * Called after a parser property was set (name without its view./global./default. scope).
	 */
	protected void propertySet(String key)
	{
	}

	/** Class of the parser's message elements. */
	private static final String MESSAGE_CLASS = "Message"; //$NON-NLS-1$

	/** Shows a message (a show element of class Message) after the element. */
	protected void addMessage(int element, String text)
	{
		if (view == null || text == null || element < 1 || element > view.elements())
			return;
		// parser property errorMessages off: the view shows no parser messages
		if ("off".equals(view.query("parserProperty.view.errorMessages"))) //$NON-NLS-1$ //$NON-NLS-2$
			return;
		long message = view.registerClass(MESSAGE_CLASS);
		int after = element;
		while (after < view.elements() && view.show(after + 1))
			after++;
		view.doDefaultCommand(new LpexDocumentLocation(after, 1), "insertShow " + text); //$NON-NLS-1$
		view.setElementClasses(after + 1, message);
	}

	/** Removes the parser's messages shown after the elements from..to. */
	protected void removeMessages(int from, int to)
	{
		if (view == null)
			return;
		long message = view.classMask(MESSAGE_CLASS);
		if (message == 0)
			return;
		int last = Math.min(to, view.elements());
		while (last < view.elements() && view.show(last + 1))
			last++;
		for (int e = last; e >= Math.max(1, from); e--)
		{
			if (view.show(e) && (view.elementClasses(e) & message) != 0)
				view.doDefaultCommand(new LpexDocumentLocation(e, 1), "delete"); //$NON-NLS-1$
		}
	}

	/** Ends the parser's work on its view: its messages are removed. */
	public void terminateParser()
	{
		if (view != null && !view.isDisposed())
			removeMessages(1, view.elements());
	}

	/** @return true when the character is a token by itself (none is by default) */
	public boolean isTokenDelimiter(char ch)
	{
		return false;
	}

	/** @return the location of the first character of the token at the location */
	public LpexDocumentLocation getTokenLocation(LpexDocumentLocation location)
	{
		String text = location == null || view == null ? null : view.elementText(location.element);
		int pos = location == null ? 0 : location.position - 1;
		if (text == null || pos < 0 || pos >= text.length() || isTokenDelimiter(text.charAt(pos)))
			return location;
		while (pos > 0 && !Character.isWhitespace(text.charAt(pos - 1)) && !isTokenDelimiter(text.charAt(pos - 1)))
			pos--;
		return new LpexDocumentLocation(location.element, pos + 1);
	}

	/**
	 * @return the token at the location: a token delimiter character, or the run of other
	 *         non-blank characters around it; null on a blank or past the text
	 */
	public String getToken(LpexDocumentLocation location)
	{
		String text = location == null || view == null ? null : view.elementText(location.element);
		int pos = location == null ? 0 : location.position - 1;
		if (text == null || pos < 0 || pos >= text.length() || Character.isWhitespace(text.charAt(pos)))
			return null;
		if (isTokenDelimiter(text.charAt(pos)))
			return text.substring(pos, pos + 1);
		int start = getTokenLocation(location).position - 1, end = pos;
		while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && !isTokenDelimiter(text.charAt(end)))
			end++;
		return text.substring(start, end);
	}

	/** @return the style characters of comments (none by default) */
	public String getCommentStyleCharacters()
	{
		return ""; //$NON-NLS-1$
	}

	/** @return the language-sensitive help token at the cursor (the token text by default) */
	public String getLshToken()
	{
		if (view == null)
			return ""; //$NON-NLS-1$
		String text = view.elementText(view.currentElement());
		int pos = view.currentPosition() - 1;
		if (text == null || pos < 0 || pos >= text.length() || Character.isWhitespace(text.charAt(pos)))
			return ""; //$NON-NLS-1$
		int start = pos, end = pos;
		while (start > 0 && !Character.isWhitespace(text.charAt(start - 1)))
			start--;
		while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
			end++;
		return text.substring(start, end);
	}

	/** @return the leading blanks of the element, or of the nearest non-blank element before it */
	public String getTextIndent(int element)
	{
		for (int e = element; view != null && e >= 1; e--)
		{
			if (view.show(e))
				continue;
			String text = view.elementText(e);
			if (text.trim().length() > 0)
			{
				int i = 0;
				while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
					i++;
				return text.substring(0, i);
			}
		}
		return ""; //$NON-NLS-1$
	}

	/** @return the 1-based cursor column for a new line after the element */
	public int cursorIndent(int element)
	{
		return getTextIndent(element).length() + 1;
	}

	/** Replaces the leading blanks of the element with indent. */
	public void indentText(int element, String indent)
	{
		if (view == null || element < 1 || element > view.elements())
			return;
		String text = view.elementText(element);
		int i = 0;
		while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
			i++;
		view.setElementText(element, (indent == null ? "" : indent) + text.substring(i)); //$NON-NLS-1$
	}
}
