package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Vector;

/**
 * This structure holds the results of reading a migration events file into 
 * attribute maps, along with any error and ignored line messages and the included files.
 *
 */
public class ReadMigrationEventsFileResult {
	/**
	 * Null until setAttributeMaps is called. The arrays below start empty, so their getters never
	 * return null.
	 */
	private Vector attributeMaps; // the attribute maps that were read
	/**
	 * Null when no general error was recorded.
	 */
	private String errorMsg; // a general error message
	private String[] ignoredLineMessages = new String[0]; // the error message for the ignored line
	private ConnectionPath[] includedFiles = new ConnectionPath[0];
	
	/**
	 * @return the attributeMaps
	 */
	public Vector getAttributeMaps() {
		return attributeMaps;
	}
	/**
	 * @param attributeMaps the attributeMaps to set
	 */
	public void setAttributeMaps(Vector attributeMaps) {
		this.attributeMaps = attributeMaps;
	}
	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * @param errorMsg the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	/**
	 * Add a single ignored line message to this object.  This does not check for duplicates.
	 * @param message	the message to add
	 */
	public void addIgnoredLineMessage(String message) {
		// Null messages are dropped. Each add copies the array into one a single slot longer.
		if (message != null) {
			int oldSize = ignoredLineMessages.length;
			String[] newIgnoredLines = new String[oldSize + 1];
			
			for (int i=0; i < oldSize; i++) {
				newIgnoredLines[i] = ignoredLineMessages[i];
			}
			
			newIgnoredLines[oldSize] = message;
			ignoredLineMessages = newIgnoredLines;
		}
	}
	
	/**
	 * Add an individual included file to the include set.  Uniqueness is not guaranteed 
	 * by the callers, so the file is only added if it is not already present.
	 * @param includedFile	the included file connection path to add
	 */
	public void addIncludedFile(ConnectionPath includedFile) {
		// Null paths are dropped. Duplicates are detected with ConnectionPath.equals.
		if (includedFile != null) {
			boolean included = false;
			int oldSize = includedFiles.length;
			ConnectionPath[] newIncludedFiles = new ConnectionPath[oldSize + 1];
			
			for (int i=0; i < oldSize; i++) {
				if (includedFiles[i].equals(includedFile)) {
					included = true;
					// Leaving early leaves the new array partly filled, but it is discarded
					// because included is now true.
					break;
				}
				newIncludedFiles[i] = includedFiles[i];
			}
			
			if (!included) {
				newIncludedFiles[oldSize] = includedFile;
				// The array grows by one only when the path was not already present.
				includedFiles = newIncludedFiles;
			}
		}
	}

	/**
	 * Return the ignored line messages
	 * @return	the ignored line messages array
	 */
	public String[] getIgnoredLineErrors() {
		return ignoredLineMessages;
	}

	/**
	 * Return the array of files that were determined to be included
	 * @return	the named paths to included files.  This is empty if none were included.
	 */
	public ConnectionPath[] getIncludedFiles() {
		return includedFiles;
	}
}
