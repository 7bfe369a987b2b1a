package com.ibm.tpf.ztpf.migration.cppparser;

import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This node represents "include" pre-compiler directive statement
 * 
 */
public class CPPIncludeStatement extends CPPASTInformationNode {
    private String fileName;
    private boolean angleBracketsUsed = false;
    /**
     * Start of the quotes or angle brackets around the name; -1 until registerNameSurroundStart
     * runs.
     */
    private int otherStartLine = -1;
    private int otherStartColumn = -1;
    private SourceFileRangeLocation otherLocation = null;
    
    /**
     * Creates a include statement node
     */
    public CPPIncludeStatement() {
    }

	@Override
	public boolean isCompleteWithSemiColon() {
        return false;
    }

    /**
     * Returns the name of the file being included.
     * @return
     */
    public String getFileName() {
        return fileName;
    }
    
    /**
     * Returns a trimmed version of the file name (without quotes)
     * @return
     */
    public String getUnquotedFileName() {
        // Only names that start with a double quote and are longer than two characters are trimmed
        // by one character at each end, e.g. "a.h" in quotes gives a.h; angle-bracket names and an
        // empty quoted pair come back unchanged.
        String unquotedFileName = fileName;
        if (fileName != null && fileName.startsWith("\"") && fileName.length() > 2) { //$NON-NLS-1$
            unquotedFileName = fileName.substring(1, fileName.length() - 1);
        }
        return unquotedFileName;
    }
    
    /**
     * Returns a location of the file name with the quotes trimmed.
     * @return
     */
    public SourceFileRangeLocation getUnquotedLocation() {
    
        SourceFileRangeLocation justNameLocation = getLocation();
        
        // The range shrinks by one column at each end only when trimming removed characters, e.g.
        // columns 10 to 15 become 11 to 14; this assumes the stored location includes the quotes.
        if (justNameLocation != null && getFileName() != null && getFileName().length() != getUnquotedFileName().length()) {
            justNameLocation = new SourceFileRangeLocation(justNameLocation.getStartLineNumber(), justNameLocation.getStartColumnNumber()+1, justNameLocation.getEndLineNumber(), justNameLocation.getEndColumnNumber()-1);
        }
        return justNameLocation;
    }
    
    /**
     * Changes the name of the file being included.
     * @param fileName
     */
    public void setFileName(String fileName, SourceFileRangeLocation fileLocation) {
        this.fileName = fileName;
        setLocation(fileLocation);
    }

    @Override
	public String toString() {
        return new StringBuffer("Include: ").append(fileName).toString(); //$NON-NLS-1$
    }
   
    @Override
	public boolean isCompleteWithCodeBlock() {
        return false;
    }
    
    public void registerNameSurroundStart(int line, int column, boolean isAngleBracket) {
        this.otherStartLine = line;
        this.otherStartColumn = column;
        angleBracketsUsed = isAngleBracket;
    }
    
    /**
     * Without a prior registerNameSurroundStart the end is ignored and getSurroundLocation stays
     * null.
     */
    public void registerNameSurroundEnd(int line, int column) {
        if (otherStartLine >= 0) {
            otherLocation  = new SourceFileRangeLocation(otherStartLine, otherStartColumn, line, column);
        }
    }
    
    public SourceFileRangeLocation getSurroundLocation() {
        return otherLocation;
    }
    
    public boolean isSurroundedWithAngleBrackets() {
        return angleBracketsUsed;
    }

	@Override
	public boolean isCompleteWithComma() {
		return false;
	}
}
