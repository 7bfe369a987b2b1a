package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;

/**
 * This Runnable is used to create a new view that holds a copy of
 * the current document text, parsed with the same parser.
 *
 */
class ViewRunnable implements Runnable {

	protected LpexView _view;
	
	ViewRunnable(LpexView view){
		_view = view;
	}
	/**
	 * Reads the name, text and parser before _view is replaced by a fresh view; the original view
	 * is left unchanged.
	 */
	public void run(){
		String name = _view.query("parser");
		String oldText = _view.text();
		LpexParser oldParser = _view.parser();
		_view = new LpexView();
		_view.doDefaultCommand("set updateProfile.parser " + name);
		_view.doDefaultCommand("updateProfile");
		LpexParser newParser = _view.parser();
		// Copies parser settings from the old parser so the copy parses the same way.
		if(newParser instanceof INestingParser){
			((INestingParser)newParser).setParserValues(oldParser);
		}
		_view.doDefaultCommand(new LpexDocumentLocation(1,1), "insert "); 
		_view.doDefaultCommand(new LpexDocumentLocation(1,1),"insertText " + oldText);
		_view.doDefaultCommand("parse");
	}
}
