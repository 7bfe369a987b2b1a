package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * This file node is a special node to represent the concept of a file.
 * It contains the file name and is a container for all of the AST information
 * for one file.
 * 
 *
 */
public class CPPFileNode extends CPPASTInformationNode {

	/**
	 * The name of the file/module this node represents.
	 */
	private String name;
	/**
	 * The ConnectionPath representing the absolute filepath to the file representd by this node.
	 */
	private ConnectionPath filePath;
	private int lineCount = 0;

	public CPPFileNode(String fileName, ConnectionPath filePath, int lineCount) {
		this.name = fileName;
		this.filePath = filePath;
		// The file node records itself as its parent file, so the root of each file's tree points
		// at itself.
		setParentFile(this);
		// A snapshot given at construction; nothing here updates it.
		this.lineCount = lineCount;
	}

	public String toString() {
		// Shows only the file-name part, while getName returns the name as stored.
		return ConnectionPath.getFileNameOnly(name);
	}
	
	public boolean isCompleteWithSemiColon() {
		return false;
	}

	/**
	 * Returns the name of the module/file.
	 * @return the name of the module/file.
	 */
	public String getName() {
		return name;
	}

	public boolean isCompleteWithCodeBlock() {
		return false;
	}

	public boolean isCompleteWithComma() {
		return false;
	}

	/**
	 * @return Returns the filePath.
	 */
	public ConnectionPath getFilePath() {
		return filePath;
	}
    
	/**
	 * @return the number of lines in this file at parse time.
	 */
	public int getLineCount() {
		return lineCount;
	}
	
	
}
