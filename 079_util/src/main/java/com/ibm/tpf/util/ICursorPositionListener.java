package com.ibm.tpf.util;

/**
 * An interface that determines file location for the 
 * insertion of a change Flag
 *
 */
public interface ICursorPositionListener {

	/**
	 * Callback to indicate that an event that could affects where 
	 * the change flags are going to go has occurred and that this can be
	 * reacted to in terms of visually placing the change flags 
	 * 
	 * @param caret_loc position of the document cursor/caret.
	 */
	public void cursorPositionChanged(int caret_loc);
}
