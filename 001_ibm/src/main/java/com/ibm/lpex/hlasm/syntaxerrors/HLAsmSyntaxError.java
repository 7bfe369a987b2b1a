package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This class represents a generic Syntax Error caused by parsing a HLASM instruction.
 * This class provides an easy way to describe the error in a localized manner and
 * recreate the source of the syntax error.
 * <br>
 * Intended to be the super-class for all HLASM errors.
 */
public abstract class HLAsmSyntaxError
{
    protected int _lineNum = 0;
    
    protected LpexView view = null;
    protected IInstruction _inst;

    /**
     * Constructor for the class.
     * 
     * @param lineNum The line number that the syntax error occurs on.
     * @param i The instruction that caused the syntax error.
     */
    protected HLAsmSyntaxError(int lineNum, IInstruction i)
    {
        this._lineNum = lineNum;
        _inst = i;
    }


    /**
     * The line number starts at 0 until setLineNum() is called.
     */
    protected HLAsmSyntaxError(IInstruction i)
    {
        this(0, i);
    }
    

    /**
     * Returns the first line number that this syntax error 
     * makes reference to in the Lpex file. 
     * 
     * @return the line number.
     */
    public int getLineNum()
    {
        return _lineNum;
    }


    /**
     * Sets the line number that this syntax error 
     * makes reference to in the Lpex file. 
     * 
     * @param lineNum The line number.
     */
    public void setLineNum(int lineNum)
    {
        this._lineNum = lineNum;
    }


    /**
     * Adds the necessary HTML tags to embolden the text.
     * 
     * @param text The text to embolden.
     * @return the text with the necessary tags.
     */
    protected String addBoldTag(String text)
    {
        // This is used only when building HTML messages. For "X" it returns "<b>X</b>".
        return "<b>" + text + "</b>"; //$NON-NLS-1$ //$NON-NLS-2$
    }


    /**
     * Returns a description of this syntax error. The result
     * of this method is to be displayed on the Error List.
     * The message is formatted for HTML output. In order to
     * add bold to text type begin by put <b>[text] and 
     * conclude by putting [text]</b>.
     * 
     * @return A description of this syntax error.
     */
    public abstract String getMessage();


    /**
     * Returns the instruction that is used by this error
     * for creating the HTML message.
     * 
     * @return the instruction used by the message.
     */
    public IInstruction getInstruction()
    {
        return _inst;
    }
    
    
    /**
     * Sets the instruction that is needed by this error
     * to create the HTML message.
     * 
     * @param i the instruction used by the message.
     */
    public void setInstruction(IInstruction i)
    {
        _inst = i;
    }
    

    /**
     * Returns the result of {@link #getMessage()}, using
     * the parameter to specify if HTML tags can be used or not.
     * In this class the parameter is ignored.
     * 
     * @param useHTMLTags If true HTML tags (e.g the bold tags) can be used in
     *                    the output. If false HTML tags should not be used.
     */
    public String getMessage(boolean useHTMLTags)
    {
        // By default we ignore the boolean param.
        return getMessage();
    }
}
