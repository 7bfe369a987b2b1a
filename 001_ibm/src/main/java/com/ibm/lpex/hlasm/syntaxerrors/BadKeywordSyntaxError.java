package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This class represents a bad keyword syntax error in a parameter list.
 */
public class BadKeywordSyntaxError extends HLAsmSyntaxError
{
    String _operandName = null;
    
    /**
     * The operand name is the only detail kept, and it is the sole argument of the message.
     */
    public BadKeywordSyntaxError(String operandName, IInstruction i)
    {
        super(i);
        _operandName = operandName;
    }
    
    
    /**
     * Returns the bad keyword.
     * 
     * @return the bad keyword.
     */
    public String getBadOperand()
    {
        return _operandName;
    }
    
    
    @Override
    public String getMessage()
    {
        return HLAsmResources.message("HLASM.badKeyword", _operandName); //$NON-NLS-1$
    }
}
