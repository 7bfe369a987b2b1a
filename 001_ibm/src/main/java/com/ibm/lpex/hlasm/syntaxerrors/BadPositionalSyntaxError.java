package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;

/**
 * This class represents a bad positional parameter error.
 */
public class BadPositionalSyntaxError extends HLAsmSyntaxError
{
    private String _opName;
    private int _position;

    public BadPositionalSyntaxError(String op, int position, IInstruction instruction)
    {
        super(instruction);

        // A null or empty operand is shown as "<" + NULL + ">", so the message never holds an
        // empty name.
        if (op != null && op.length() > 0) {
            _opName = op;
        } else {
            _opName = "<" + MacroFileResources.NULL + ">"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        _position = position;
    }

    /**
     * Returns a string representation of the positional.
     * 
     * @return a string representation of the positional.
     */
    public String getOperand()
    {
        return _opName;
    }

    /** 
     * Returns the position of the positional operand parameter; 0
     * indicates the first operand. 
     */
    public int getOperandPosition()
    {
        return _position;
    }

    @Override
    public String getMessage()
    {
        return HLAsmResources.message("HLASM.badPositional", _opName); //$NON-NLS-1$
    }
}
