/*
 * Part of the LPEX stand-in (com.ibm.lpex.core): a named mark of a view, a range from one
 * element and position to another. It follows its elements when others are inserted or deleted,
 * and goes away when one of its elements is deleted.
 */
package com.ibm.lpex.core;

final class Mark
{
	private static int nextId = 1;

	final String name;
	final int id;
	Element startElement;
	int startPosition;
	Element endElement;
	int endPosition;
	boolean highlight;
	char style;

	Mark(String name)
	{
		this.name = name;
		synchronized (Mark.class)
		{
			this.id = nextId++;
		}
	}
}
