package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.parser.extensionapi.ExtensionPointManager;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPattern;
import com.ibm.tpf.connectionmgr.parser.extensionapi.IPatternFileReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * This class parses a candidate string (i.e. one that possibly contains errors)
 * passed from the remote host and adds the found messages and warnings to the
 * error list.
 *
 */
public class MessageParser {

	private Vector readerList;

	/**
	 * MessageParser constructor.
	 * 
	 * @param path the connection path whose pattern file is added to the readers
	 */
	public MessageParser(ConnectionPath path) {
		// Readers from extensions come first, then one for the given connection path's pattern
		// file.
		ExtensionPointManager mgr = new ExtensionPointManager();
		readerList = mgr.getReaderList();
		readerList.add(new PatternFileReader(path));
	}

	/**
	 * Method to parse a candidate string (i.e. one that possibly contains
	 * errors) passed from the remote host and add the errors and warnings
	 * that it finds to the error list
	 */
	public boolean parse(String hostname, String userID, String candidateString, String defaultMsgID, String sourceFileName) throws IOException {
		// Becomes true once any line yields at least one entry.
		boolean returnVal = false;
		Entry entry;
		String currentLine;
		StringReader strRdr = new StringReader(candidateString);
		BufferedReader rdr = new BufferedReader(strRdr);

		for (int k = 0; k < readerList.size(); k++) {
			IPatternFileReader patternReader = (IPatternFileReader)readerList.get(k);
			Vector patterns = patternReader.getPatterns();
			// Read one line at a time from the candidate string
			rdr = new BufferedReader(new StringReader(candidateString));
			currentLine = rdr.readLine();
			while (currentLine != null) 
			{
				// Blank lines are skipped without trying any pattern.
				if (currentLine.equals(""))
				{
					currentLine = rdr.readLine();
					continue;
				}
				// Built-in compile message patterns are tried first in fixed order; the first that
				// matches wins.
				entry = Pattern.zLinuxDIGNUSCompileMessageMatches(currentLine);
				if (entry == null)
				{
					entry = Pattern.CPPCompileMessageMatches(currentLine);
				}
				if (entry == null)
					entry = Pattern.C89CompileMessageMatches(currentLine);
				if (entry == null)
				{
					entry = Pattern.zLinuxCPPCompileMessageMatches(currentLine);
					if (entry != null) {
						// get the message ID. If not set, use the default message id
						String msgID = entry.getMsgID();
						// A missing or "<not specified>" message ID is replaced only when a
						// default is given.
						if (msgID == null || (msgID != null && msgID.equals("<not specified>"))) { //$NON-NLS-1$
							if (defaultMsgID != null) {
								entry.setMsgID(defaultMsgID);
							}
						}
					}
				}
				// Every reader pattern is tried, so one line can yield several entries; an empty
				// list is still passed on.
				if (entry == null) {
					Vector<Entry> entries = new Vector<Entry>();
					for (int i = 0; i < patterns.size(); i++) {
						IPattern pattern = (IPattern)patterns.get(i);

						entry = pattern.matches(currentLine);
						if (entry != null) {
							// get the message ID. If not set, use the default message id
							String msgID = entry.getMsgID();
							if (msgID == null || (msgID != null && msgID.equals("<not specified>"))) { //$NON-NLS-1$
								if (defaultMsgID != null) {
									entry.setMsgID(defaultMsgID);
								}
							}
							entry.setHostname(hostname);
							entry.setUserID(userID);
							entry.setSourceFileName(sourceFileName);
							entries.add(entry);
							returnVal = true;
						}
					}
					RemoteActionHelper.addToErrorList(entries);
				} else {
					entry.setHostname(hostname);
					entry.setUserID(userID);
					entry.setSourceFileName(sourceFileName);
					
					Vector<Entry> entries = new Vector<Entry>();
					entries.add(entry);
					RemoteActionHelper.addToErrorList(entries);
					returnVal = true;
				}
				currentLine = rdr.readLine();
			}
		}

		return returnVal;
	}
}
