/*
 * Holds one scanned token: its text, the line and start and end columns where it sits, and a kind
 * code that is one of three constants; toString gives back the text and the three is-methods each
 * test the kind code.
 */
package com.ibm.tpf.ztpf.migration.cppparser;

/**
 * User for lexical scanning. Represents a token, it's type and it's position within a 
 *string. 
 */
class TempToken {
    public static final int TYPE_TYPE = 1;
    public static final int TYPE_ID = 2;
    public static final int TYPE_CONSTANT = 3;
    String tokenText;
    
    private int type = TempToken.TYPE_ID;

    public int lineNum;
    
    public int startCol;
    public int endCol;
    
    /**
     * The kind is stored unchecked, so a value other than 1, 2 or 3 makes isType, isConstant and
     * isID all return false.
     */
    public TempToken(String tokenText, int line, int startCol, int endCol, int type) {
    	this.tokenText = tokenText;
    	this.type = type;
    	lineNum = line;
    	this.startCol = startCol;
    	this.endCol = endCol;
    }
    

    public String toString() {
    	return tokenText;
    }
    public boolean isType() {
    	if (type == TYPE_TYPE) {
    		return true;
    	}
    	return false;
    }

    public boolean isConstant() {
    	if (type == TYPE_CONSTANT) {
    		return true;
    	}
    	return false;
    }

    public boolean isID() {
    	if (type == TYPE_ID) {
    		return true;
    	}
    	return false;
    }

}
