/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): the document shared by an LpexView and its
 * split views: the list of elements, the element classes registered on it, its name and the
 * views open on it.
 */
package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentModel
{
	final List<Element> elements = new ArrayList<Element>();
	final List<LpexView> views = new ArrayList<LpexView>();
	final Map<String, Long> classes = new LinkedHashMap<String, Long>();
	String name;
	String lineSeparator = System.lineSeparator();
	boolean dirty;

	long registerClass(String className)
	{
		Long bit = classes.get(className);
		if (bit == null)
		{
			if (classes.size() >= 64)
				return 0;
			bit = Long.valueOf(1L << classes.size());
			classes.put(className, bit);
		}
		return bit.longValue();
	}

	/** Number of non-show elements up to and including index (0-based). */
	int lineOfIndex(int index)
	{
		int line = 0;
		for (int i = 0; i <= index && i < elements.size(); i++)
			if (!elements.get(i).show)
				line++;
		return line;
	}

	/** 0-based index of the element holding document line line (1-based), or -1. */
	int indexOfLine(int line)
	{
		int n = 0;
		for (int i = 0; i < elements.size(); i++)
		{
			if (!elements.get(i).show && ++n == line)
				return i;
		}
		return -1;
	}

	int lines()
	{
		int n = 0;
		for (Element e : elements)
			if (!e.show)
				n++;
		return n;
	}

	/** The document's text: its non-show elements joined by separator. */
	String text(String separator)
	{
		StringBuilder b = new StringBuilder();
		boolean first = true;
		for (Element e : elements)
		{
			if (e.show)
				continue;
			if (!first)
				b.append(separator);
			b.append(e.text);
			first = false;
		}
		return b.toString();
	}

	void fireChanged(int type, int number, int position, int size)
	{
		dirty = true;
		for (LpexView v : new ArrayList<LpexView>(views))
			v.fireDocumentChanged(type, number, position, size);
	}
}
