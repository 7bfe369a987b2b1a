package com.ibm.systemz.common.editor.execsql.connect;

import org.eclipse.core.resources.IFile;

public interface IConnectionProvider {
	/**
	 * Returns the connection name for the given file
	 * 
	 * @param inputFile
	 * @return the connection name
	 */
	String getConnectionName(IFile inputFile);
	
	/**
	 * The same lookup, keyed by the file's absolute path instead of an IFile.
	 */
	String getConnectionName(String inputFileAbsolutePathStr);
}
