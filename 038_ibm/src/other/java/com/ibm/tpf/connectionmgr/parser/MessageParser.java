package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.parser.extensionapi.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPattern;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPatternFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Message parser for the TPF Connection manager plug-in.This class will be used
 * to parse a message to decide whether this message should be reported into the
 * error log view. The parsing engine will consist of patterns which we will
 * pick up from a file(available and configurable in
 * $ECLIPSE_HOME/plugin/../config directory. The job of the parser would be to
 * basically create entry objects.
 *  
 */
public class MessageParser {

	/**
	 * Vector holding all the Pattern File Readers.
	 */
	private Vector readerList;
	
	/**
	 * Default constructor for the message parser
	 */
	public MessageParser() {
		// Readers from extensions come first. The built-in PatternFileReader is appended last.
		ExtensionPointManager epm = new ExtensionPointManager();
		readerList = epm.getReaderList();
		readerList.add(new PatternFileReader());
	}

	/**
	 * Parse the candidate string to create entries that can be made in the
	 * error log view
	 * 
	 * @param candidate
	 * @param defaultMsgID - Via the default message id API, one can specify a message id
     *                       at a global level which will be default associated with every
     *                       error message that is caught. This value may be null.
	 * @param sourceFileName
	 * @return boolean
	 * @throws IOException
	 */
	public boolean parse(String hostname, String userID, String candidate, String defaultMsgID, String sourceFileName) throws IOException {
		Entry entryObj = null;
		boolean returnVal = false;
		String currentLine = null;
        BufferedReader rdr = null;
		IPatternFileReader prdr = null;
        int k = readerList.size();
		for(int j=0;j<k;j++) {
			prdr = (IPatternFileReader)readerList.get(j);
			rdr = new BufferedReader(new StringReader(candidate));
		    Vector patterns = prdr.getPatterns();
			for (currentLine = rdr.readLine(); currentLine != null; currentLine = rdr.readLine()) {

			   // Blank lines are skipped. The C++ compiler format is tried first, and the
			   // configured patterns are consulted only when it does not match.
			   if(!currentLine.equals("")) {
				   entryObj = Pattern.CPPCompileMessageMatches(currentLine);
				   if(entryObj == null) {
					   for (int i = 0; i < patterns.size(); i++) {
						  IPattern p = (IPattern)patterns.get(i);
						  // Every matching pattern adds its own entry, so one line can produce
						  // several error list entries.
						  if ((entryObj = p.matches(currentLine)) != null) {
							 String msgID = entryObj.getMsgID();
							 // A missing or "<not specified>" message id is replaced by
							 // defaultMsgID, if one was given.
							 if((msgID == null) ||
							   ((msgID != null) && (msgID.equals("<not specified>")))) {
							   if(defaultMsgID != null) {
								  entryObj.setMsgID(defaultMsgID);
							   }
							 }
							 entryObj.setHostname(hostname);
						     entryObj.setUserID(userID);
							 entryObj.setSourceFileName(sourceFileName);
					         RemoteActionHelper.addToErrorList(entryObj);
				             returnVal = true;
						  }
					   }
				   } else {
					   entryObj.setHostname(hostname);
					   entryObj.setUserID(userID);
					   entryObj.setSourceFileName(sourceFileName);
					   RemoteActionHelper.addToErrorList(entryObj);
					   returnVal = true;
				   }
			   }
			}
		}
        // True when at least one entry was added to the error list.
        return returnVal; 
	} 
}
