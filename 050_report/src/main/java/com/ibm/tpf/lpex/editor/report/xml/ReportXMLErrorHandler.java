/*
 * Collects SAX warnings, errors and fatal errors during validation and groups their text by source
 * line number. None of the handlers rethrow, so this handler does not itself stop the parse.
 * Callers parse first, then read getErrorCount or call logErrors to write everything as one log
 * entry.
 */
package com.ibm.tpf.lpex.editor.report.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handles XML errors that are generated during a validation
 * of the report XML files.
 * 
 */
public class ReportXMLErrorHandler implements ErrorHandler {
	
	/**
	 * Maps line number to that line's messages, in the order they were reported.
	 */
	private HashMap<Integer, Vector<String>> _messageMap = new HashMap<Integer, Vector<String>>();
	/**
	 * Counts warnings as well as errors, so getErrorCount includes warnings.
	 */
	private int _numMessages = 0;
	
	private void addMessage(SAXParseException exception, String type) {
		Vector<String> messages = null;
		// SAX reports -1 when the line is unknown, so such messages share the -1 group.
		Integer i = new Integer(exception.getLineNumber());
		if( _messageMap.containsKey(i) )
			messages = _messageMap.get(i);
		else {
			messages = new Vector<String>();
			_messageMap.put(i, messages);
		}
		messages.add(type + ": " + exception.toString());
		_numMessages++;
	}
	
	public void error(SAXParseException exception) throws SAXException {
		addMessage(exception, "ERROR");
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		addMessage(exception, "FATAL");
	}
	
	/**
	 * Gets the number of errors that occurred during parsing.
	 * @return int
	 */
	public int getErrorCount() {
		return _numMessages;
	}


	public void warning(SAXParseException exception) throws SAXException {
		addMessage(exception, "WARNING");
	}
	
	
	/**
	 * Logs errors, if any were added to this handler.
	 * @param fileName
	 */
	public void logErrors(String fileName) {
		// Nothing is logged when no message was recorded.
		if( _messageMap.keySet().size() > 0 ) {
			StringBuilder error = new StringBuilder();
			error.append("Error parsing file:");
			error.append(fileName);
			error.append("\n");
			// HashMap order is unspecified, so lines may not appear in ascending order.
			Iterator<Integer> i = _messageMap.keySet().iterator();
			while(i.hasNext()) {
				Integer key = i.next();
				error.append("Line ");
				error.append(key);
				error.append(":\n");
				Vector<String> messages = _messageMap.get(key);
				for( int j = 0; j < messages.size(); j++ ) {
					error.append(messages.elementAt(j));
					error.append("\n");
				}
			}
			
			SystemBasePlugin.logError(error.toString());
		}
	}
}
