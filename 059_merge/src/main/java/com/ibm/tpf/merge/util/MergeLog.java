package com.ibm.tpf.merge.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.osgi.util.NLS;

/**
 * Class to manage the merge process log file
 *
 */
public class MergeLog {
	/**
	 * These are static, so every MergeLog instance shares one open log file.
	 */
	private static boolean DEBUG_ = false;
	private static PrintWriter logFile = null;
	
	private static String logFileName = "";  //$NON-NLS-1$
	/**
	 * Create a log file
	 * @param path the local path for the log file
	 */
	public void createLogFile (String path)
	{
		boolean append = true;
		// The open writer is kept when the same file is requested again. An empty path or a
		// different file closes it.
		if (logFile != null) {
			if (path.equals ("") ||  //$NON-NLS-1$
				!FileTools.isSameFile(new File (logFileName), new File (path))) 
			{
				if (DEBUG_) {
					System.out.println ("  closing old log file named " + logFileName); //$NON-NLS-1$
				}
				logFile.close();
				logFile = null;
			}
		}
		// The name is recorded even if the open below fails. In that case logFile stays null and
		// later writes are ignored.
		logFileName = path;
		if (logFile == null && !(logFileName.equals (""))) { //$NON-NLS-1$
			if (DEBUG_) {
				System.out.println ("  opening new log file named " + logFileName); //$NON-NLS-1$
			}
			FileOutputStream fileOutput = null;
			try {
				// Append mode keeps entries from earlier runs.
				fileOutput = new FileOutputStream (path, append);
				PrintStream printStream = new PrintStream (fileOutput);
		        logFile = new PrintWriter (printStream);	
			}
			catch (IOException e) {
				System.out.println (e);
			}
		}
		DateFormat df = DateFormat.getDateTimeInstance (DateFormat.LONG,
														DateFormat.FULL);
		String ls = System.getProperty ("line.separator"); //$NON-NLS-1$
		// Every call writes a separator line and a timestamp, including when the existing file
		// stays open.
		writeToLog ("=======================================================================" + ls  //$NON-NLS-1$
					+ df.format (new Date()));
	}
	/**
	 * Write a line to the log file
	 * @param printThis
	 */
	public void writeToLog (String printThis)
	{
		if (logFile != null) {
			logFile.println (printThis);
			// Each line is flushed so the file is complete even if close is never called.
			logFile.flush();
		}
	}
	/**
	 * Close log file
	 */
	public void close()
	{
		if (logFile != null) {
			logFile.close();
			logFile = null;
		}
	}
	/**
	 * See if a log file exists
	 * @return true if it does exist
	 */
	public boolean exists()
	{
		if (logFile != null) {
			return true;
		}
		return false;
	}
	/**
	 * "Is this a valid log file name"
	 * Check that the named log file is not a directory, is writable
	 * if it already exists, and otherwise that its parent directory exists.
	 * @param name
	 * @return a non-null value if an error was found. The non-null value
	 * is the error message; null if no error
	 */
	public static String checkLogFile (String name) 
	{
		String msg = null;
		// An empty name means no log is wanted and is not an error.
		if (name.equals ("")) {  //$NON-NLS-1$
			return null;
		}
		File file = new File (name);
		if (file.isDirectory()) {
			msg = Resources.MergeLog_8;
		}
		else if (file.exists()) {
			if (!file.canWrite()) {
				msg = Resources.MergeLog_9;
			}
		}
		else {
			String parentString = file.getParent();
			// A bare file name has no parent, so no directory check is made.
			if (parentString != null) {
				File parent = new File (parentString);
				if (!parent.exists()) {
					msg = Resources.MergeLog_Dir_does_not_exist;
				}
			}
		}
		if (msg != null) {
			// NLS.bind inserts the file name into the message's placeholder.
			msg = NLS.bind (msg, name);
		}
		return msg;
	}
	
}
