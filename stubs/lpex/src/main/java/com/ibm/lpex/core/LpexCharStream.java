/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexCharStream, written from its callers in this project:
 * the character stream over a range of a view's elements that the lexers of the document parsers
 * read. The text of each element between the margins is read followed by '\n'; show elements
 * are skipped. The stream keeps the styles and classes the lexer gives the tokens and writes them
 * to the view when it moves past an element, at the end of the range and on setCurrentStyles.
 * The token methods (BeginToken, readChar, backup, GetImage, getBegin/End*) follow the usual
 * generated-lexer character stream.
 */
package com.ibm.lpex.core;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class LpexCharStream
{
	private final LpexView view;

	private int beginElement = 1;
	private int endElement;
	private int leftMargin = 1;
	private int rightMargin = Integer.MAX_VALUE;
	private char defaultStyle = '_';
	private long clearClasses;
	private long spaceClass;
	private boolean parseResults = true;
	private boolean maintainBidiMarks;

	// next position to read: element and 0-based column (the column at the line end stands for '\n')
	private int curElement;
	private int curColumn;
	private boolean anythingRead;
	private boolean eof;

	private int tokenBeginElement, tokenBeginColumn; // 1-based column
	private int lastElement, lastColumn;               // last character read, 1-based column

	private final Map<Integer, StringBuilder> styles = new TreeMap<Integer, StringBuilder>();
	private final Map<Integer, Long> classes = new TreeMap<Integer, Long>();

	public LpexCharStream(LpexView view)
	{
		this.view = view;
	}

	public LpexView getLpexView()
	{
		return view;
	}

	/**
	 * Prepares the stream for the elements beginElement..endElement. Their styles start as
	 * defaultStyle and their classes lose clearClasses; an element with no text gets spaceClass.
	 * @param incremental true when only part of the document is parsed
	 */
	public void Init(int beginElement, int endElement, long clearClasses, long spaceClass, char defaultStyle, boolean incremental)
	{
		styles.clear();
		classes.clear();
		this.beginElement = Math.max(1, beginElement);
		this.endElement = Math.min(endElement, view.elements());
		this.clearClasses = clearClasses;
		this.spaceClass = spaceClass;
		this.defaultStyle = defaultStyle;
		leftMargin = 1;
		rightMargin = Integer.MAX_VALUE;
		eof = false;
		anythingRead = false;
		for (int e = this.beginElement; e <= this.endElement; e++)
			prepare(e);
		curElement = skipShow(this.beginElement);
		curColumn = 0;
		lastElement = tokenBeginElement = curElement;
		lastColumn = tokenBeginColumn = 0;
	}

	private void prepare(int element)
	{
		if (view.show(element) || styles.containsKey(element))
			return;
		String text = view.elementText(element);
		StringBuilder style = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
			style.append(defaultStyle);
		styles.put(element, style);
		long c = view.elementClasses(element) & ~clearClasses;
		if (text.trim().length() == 0)
			c |= spaceClass;
		classes.put(element, c);
	}

	/** Extends the range of the stream to endElement. */
	public void Expand(int endElement)
	{
		int end = Math.min(endElement, view.elements());
		for (int e = this.endElement + 1; e <= end; e++)
			prepare(e);
		if (end > this.endElement)
		{
			this.endElement = end;
			if (eof)
			{
				eof = false;
				curElement = skipShow(lastElement + 1);
				curColumn = leftMargin - 1;
			}
		}
	}

	/**
	 * Reads only the columns left..right (1-based) of each element; the styles of the other
	 * columns are left as they are.
	 */
	public void setMargins(int left, int right, char outsideStyle)
	{
		leftMargin = Math.max(1, left);
		rightMargin = right < leftMargin ? leftMargin : right;
		if (!anythingRead)
			curColumn = leftMargin - 1;
	}

	public void setMaintainBidiMarks(boolean maintain)
	{
		maintainBidiMarks = maintain;
	}

	/** Whether the styles and classes found are written to the view (on by default). */
	public void setParseResults(boolean parseResults)
	{
		this.parseResults = parseResults;
	}

	public int getEndElement()
	{
		return endElement;
	}

	/** @return the text of the element */
	public String getBufferText(int element)
	{
		return view.elementText(element);
	}

	// ------------------------------------------------------------------ reading

	private int skipShow(int element)
	{
		while (element <= endElement && view.show(element))
			element++;
		return element;
	}

	private int lineEnd(int element)
	{
		return Math.max(leftMargin - 1, Math.min(view.elementText(element).length(), rightMargin));
	}

	/** @return true once the end of the range was read past */
	public boolean EOFSeen()
	{
		return eof;
	}

	/** @return the next character ('\n' at each element end) */
	public char readChar() throws IOException
	{
		if (curElement > endElement || curElement < 1)
		{
			if (!eof)
			{
				eof = true;
				setCurrentStyles();
			}
			throw new IOException("end of stream"); //$NON-NLS-1$
		}
		anythingRead = true;
		int end = lineEnd(curElement);
		char c = curColumn >= end ? '\n' : view.elementText(curElement).charAt(curColumn);
		lastElement = curElement;
		lastColumn = curColumn + 1;
		if (curColumn >= end)
		{
			int previous = curElement;
			curElement = skipShow(curElement + 1);
			curColumn = leftMargin - 1;
			flush(previous);
		}
		else
			curColumn++;
		return c;
	}

	/** Reads the first character of a token. */
	public char BeginToken() throws IOException
	{
		char c = readChar();
		tokenBeginElement = lastElement;
		tokenBeginColumn = lastColumn;
		return c;
	}

	/** Skips one character (after an error); at the end of the range it does nothing. */
	public void skipChar()
	{
		try
		{
			readChar();
		}
		catch (IOException e)
		{
			// end of stream
		}
	}

	/** Goes back amount characters, to be read again. */
	public void backup(int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			if (eof)
			{
				eof = false;
				continue;
			}
			if (curColumn > leftMargin - 1 && curElement <= endElement)
				curColumn--;
			else
			{
				int e = curElement - 1;
				while (e >= beginElement && view.show(e))
					e--;
				if (e < beginElement)
					break;
				curElement = e;
				curColumn = lineEnd(e);
			}
		}
		// the last character read is now the one before the read position
		if (curColumn > leftMargin - 1)
		{
			lastElement = curElement;
			lastColumn = curColumn;
		}
		else
		{
			int e = curElement - 1;
			while (e >= beginElement && view.show(e))
				e--;
			lastElement = Math.max(e, beginElement);
			lastColumn = e >= beginElement ? lineEnd(e) + 1 : 0;
		}
	}

	/** @return the text of the current token */
	public String GetImage()
	{
		StringBuilder b = new StringBuilder();
		for (int e = tokenBeginElement; e <= lastElement; e++)
		{
			if (view.show(e))
				continue;
			String text = view.elementText(e);
			int from = e == tokenBeginElement ? tokenBeginColumn - 1 : leftMargin - 1;
			int to = e == lastElement ? lastColumn : lineEnd(e) + 1;
			for (int i = Math.max(0, from); i < to; i++)
				b.append(i < Math.min(text.length(), lineEnd(e)) ? text.charAt(i) : '\n');
		}
		return b.toString();
	}

	public int getBeginLine()
	{
		return tokenBeginElement;
	}

	/** @return the 1-based column of the first character of the current token */
	public int getBeginColumn()
	{
		return tokenBeginColumn;
	}

	/** @return the element of the last character read */
	public int getEndLine()
	{
		return lastElement;
	}

	/** @return the 1-based column of the last character read */
	public int getEndColumn()
	{
		return lastColumn;
	}

	// ------------------------------------------------------------------ results

	/**
	 * Gives the characters of the current token from beginColumn (on its first element) to
	 * endColumn (on its last element) the style.
	 */
	public void setStyles(int beginColumn, int endColumn, char style)
	{
		for (int e = tokenBeginElement; e <= lastElement; e++)
		{
			StringBuilder s = styles.get(e);
			if (s == null)
				continue;
			int from = e == tokenBeginElement ? beginColumn : leftMargin;
			int to = e == lastElement ? endColumn : lineEnd(e);
			for (int col = Math.max(1, from); col <= to && col <= s.length(); col++)
				s.setCharAt(col - 1, style);
		}
	}

	/** Gives the whole current token the style. */
	public void setStyles(char style)
	{
		setStyles(tokenBeginColumn, lastColumn, style);
	}

	/** Adds the classes to the element of the last character read. */
	public void setClasses(long elementClasses)
	{
		Long c = classes.get(lastElement);
		if (c != null)
			classes.put(lastElement, c.longValue() | elementClasses);
	}

	/** Writes the styles and classes found so far to the view. */
	public void setCurrentStyles()
	{
		for (Integer e : styles.keySet().toArray(new Integer[0]))
			flush(e.intValue());
	}

	/** Ends the use of the stream, writing the results. */
	public void close()
	{
		setCurrentStyles();
	}

	private void flush(int element)
	{
		StringBuilder s = styles.get(element);
		Long c = classes.get(element);
		if (s == null || !parseResults || element > view.elements())
			return;
		view.setElementStyle(element, s.toString());
		if (c != null)
			view.setElementClasses(element, c.longValue());
	}
}
