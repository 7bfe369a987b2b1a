package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

/**
 * This class represents a bad machine operand specification.
 */
public class BadMachineOperandSyntaxError extends HLAsmSyntaxError
{
    IParameter _operand;
    String _opString;
    int _position;
    
    /**
     * position and operand are not used in the message; they are kept only for the getters. The
     * message shows only opString.
     */
    public BadMachineOperandSyntaxError(String opString, int position, IParameter operand, IInstruction instruction)
    {
        super(instruction);
        _opString = opString;
        _position = position;
        _operand = operand;
    }
    
    
    /**
     * Returns the parameter which holds this part of the 
     * machine instuction.
     * 
     * @return The parameter which holds this part of the 
     *         machine instuction.
     */
    public IParameter getOperand()
    {
        return _operand;
    }
    
    /**
     * Returns the bad operand string.
     * 
     * @return the bad operand string.
     */
    public String getOperandString()
    {
        return _opString;
    }


    /** Returns the position of the bad operand */
    public int getPosition()
    {
        return _position;
    }

    @Override
    public String getMessage()
    {
        return HLAsmResources.message("HLASM.badMachineSpec", _opString); //$NON-NLS-1$
    }
}
