/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexDocumentListener, written from its callers in this
 * project: told of each change to the text of a view's document.
 */
package com.ibm.lpex.core;

public interface LpexDocumentListener
{
	/** Kinds of change passed as the type argument. */
	public static final int TEXT_REPLACED = 1;
	public static final int ELEMENT_INSERTED = 2;
	public static final int ELEMENT_REMOVED = 3;

	/**
	 * The document of view changed.
	 * @param type one of TEXT_REPLACED (line's text changed), ELEMENT_INSERTED (a new element at
	 *        line), ELEMENT_REMOVED (the element at line was deleted)
	 * @param line the element number (1-based) of the change
	 * @param position the first changed position (1-based), 1 for whole elements
	 * @param changeSize the number of characters changed
	 */
	public void documentChanged(LpexView view, int type, int line, int position, int changeSize);
}
