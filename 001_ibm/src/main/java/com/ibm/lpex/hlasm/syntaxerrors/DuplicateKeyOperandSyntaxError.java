/*
 * Records a key operand given twice in one parameter list, keeping the parameter and the text
 * after its equals sign.
 */
package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

/**
 * This class represents a duplicate key operand used twice in a parameter list.
 */
public class DuplicateKeyOperandSyntaxError extends HLAsmSyntaxError
{
    private String _afterEqual;

    private IParameter _op;

    public DuplicateKeyOperandSyntaxError(IParameter op, String afterEqual, IInstruction instruction)
    {
        super(instruction);
        this._op = op;
        this._afterEqual = afterEqual;
    }

    public IParameter getOperand()
    {
        return _op;
    }

    public String getValue()
    {
        return _afterEqual;
    }

    @Override
    public String getMessage()
    {
        // The message uses only the parameter's name, so _op must be non-null here; the stored
        // value is only for getValue callers.
        String sub1 = _op.getName();
        return HLAsmResources.message("HLASM.dupParm", sub1); //$NON-NLS-1$
    }
}
