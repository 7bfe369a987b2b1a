/*
 * Collects SAX validation problems for one named file. Warnings are ignored, while errors and
 * fatal errors set a flag and append their messages to a report headed with the file name. The
 * show method displays that report in a message box.
 */
package com.ibm.tpf.menumanager.menuinterface;

import com.ibm.tpf.menumanager.common.IStringConstants;

import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DTDErrorHandler implements ErrorHandler {
	
	/**
	 * Stays 0 until an error or fatal error arrives, then becomes 1.
	 */
	int result = 0;
	StringBuffer error_messages;
	
	public DTDErrorHandler(String filename) {
		error_messages = 
			new StringBuffer(IStringConstants.ERROR_IN + filename + ":\n\n");
	}
	
	public void warning(SAXParseException e) throws org.xml.sax.SAXException {
	}
	
	public void error(SAXParseException e) throws org.xml.sax.SAXException  {
		result = 1;
		error_messages.append(e.getMessage() + "\n");
		return;
	}
	
	public void fatalError(SAXParseException e) throws org.xml.sax.SAXException {
		result = 1; 
		error_messages.append(e.getMessage() + "\n");
	}
	
	/**
	 * Method getResult.
	 * @return int
	 */
	public int getResult() {
		return result;
	}

	public void show() {
		Shell shell = new Shell();
		MessageBox box = new MessageBox(shell);
		box.setMessage(error_messages.toString());
		box.open();
		// The temporary shell is disposed once the modal box has closed.
		shell.dispose();
	}
}
