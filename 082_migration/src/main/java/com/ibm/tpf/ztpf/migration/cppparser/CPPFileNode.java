/*
 * Names a source file by its full path string. toString shows only the file-name part through
 * ConnectionPath, while getName returns the full string. The node is never completed by a
 * semicolon, code block or comma.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * This node represents a file
 * 
 */
public class CPPFileNode extends CPPASTInformationNode {

    private String name;
    
    /**
     * Constructor
     * @param fileName
     */
    public CPPFileNode(String fileName) {
        name = fileName;
    }

	@Override
	public String toString() {
        return ConnectionPath.getFileNameOnly(name);
    }

	@Override
	public boolean isCompleteWithSemiColon() {
        return false;
    }

    public String getName() {
        return name;
    }
   
    public boolean isCompleteWithCodeBlock() {
        return false;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
