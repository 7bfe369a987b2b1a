package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexView;

/**
 * Represents a High Level Assembler Syntax error according to
 * the <u>High Level Assembler - Programmers' Guide</u> document.
 * 
 *
 */
public abstract class HLAsmSyntaxError {
	/** the line number that caused the error */
    protected int _lineNum = 0;
    
    /** the view to associate with the error */
    protected LpexView view = null;
    
    /** the instruction related to the instance of the error */
    protected Instruction _inst;

    /**
     * Creates a HLAsmSyntaxError object with the specified instruction.
     * 
     * @param instruction instruction related to the error
     */
    protected HLAsmSyntaxError(Instruction instruction) {
    	// The line number stays 0 until a subclass assigns _lineNum or calls setLineNum.
    	this(0,instruction);
    }
    
    
    /**
     * Creates a HLAsmSyntaxError object with the specified line number
     * and instruction.
     * 
     * @param lineNum the line number for this error
     * @param instruction the instruction related to the error
     */
    protected HLAsmSyntaxError(int lineNum, Instruction instruction) {
        // Both values are accepted as given. Several subclasses pass a null instruction and then
        // set _lineNum directly.
        _lineNum = lineNum;
        _inst=instruction;
    }
    
    /**
     * Returns the line number for the error.
     * 
     * @return line number for the error
     */
    public int getLineNum() {
        return _lineNum;
    }
    
    /**
     * Sets the line number of this error.
     * 
     * @param lineNum the line number of this error
     */
    public void setLineNum(int lineNum) {
    	_lineNum = lineNum;
    }
    
    /**
     * Returns the text of the error message to display to the user.
     * 
     * @param useHTMLTags true if the error message will be displayed
     * 	by consuming products
     * @return text of the error message to display to the user
     */
    public abstract String getMessage (boolean useHTMLTags);

	/**
	 * Adds bolding to the specified string for use by consuming
	 * products.
	 * 
	 * @param text the text to bold the text of
	 * @return new string with added bold tags
	 */
	protected String addBoldTag (String text) {
		// The text goes between the tags as given. A null text yields "<b>null</b>", because
		// StringBuilder appends "null" for it.
		StringBuilder msg = new StringBuilder("<b>");
		msg.append(text);
		msg.append("</b>");
		return msg.toString();
	}
	
	/**
	 * Returns the assembler instruction for which this error applies.
	 * 
	 * @return assembler instruction for which this error applies
	 */
	public Instruction getInstruction() {
		// Returns null for the errors built with super(null), which are located only by their line
		// number.
		return this._inst;
	}
	
	/**
	 * Sets the assembler instruction for which this error applies.
	 * 
	 * @param instruction the assembler instruction for which this error applies
	 */
	public void setInstruction(Instruction instruction) {
		this._inst = instruction;
	}
}
