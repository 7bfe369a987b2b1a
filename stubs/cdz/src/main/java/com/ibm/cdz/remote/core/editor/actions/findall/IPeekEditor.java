/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.findall.IPeekEditor (CDZ), written from its
 * implementer in this project: an editor that, while it shows only the lines found (find all),
 * can show more lines around one of them (peek: the number of lines shown around it).
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

public interface IPeekEditor
{
	/** Shows peek lines around the found line at the document offset. */
	public void doPeek(int offset, int peek);

	/** @return the number of lines shown around the found line at the offset */
	public int getCurrentPeek(int offset);
}
