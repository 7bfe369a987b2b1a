package com.ibm.tpf.util;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * An interface that allows classes to work with editors that keep track of the change flags
 * both for change flag insertion purposes and to be able to undo these changes.
 *
 */
public interface IChangeFlagInsertionEnabled {

	/**
	 * Writes a text message to the user's display system (message line, dialog).
	 * 
	 * @param message the text to be displayed
	 */
	public void displayMessage(String message);

	/**
	 * Returns the document for the editor in which the change flag insertion will
	 * occur.
	 * 
	 * @return the document to which flags should be added.
	 */
	public IDocument getDocument();
	
	/**
	 * Returns the name of the source file the editor in which the change bars will
	 * be added is editing. 
	 * 
	 * @return the source file being edited in this editor
	 */
	public String getFileName();
	
	/**
	 * Returns the cursor/selection provider for the editor.  This should be used 
	 * to get the current position of the cursor prior to any changes.
	 * 
	 * @return the provider to be used to query selection position
	 */
	public ISelectionProvider getCursorSelectionProvider();
	
	/**
	 * Returns the tab info stored in the preference pages 
	 * 
	 * @return the tab info stored in the preference pages
	 */
	public String getTabStops();
	
}
