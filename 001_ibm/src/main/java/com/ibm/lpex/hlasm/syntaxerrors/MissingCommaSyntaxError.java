package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * Represents the error where a required comma between operands is missing.
 * 
 */
public class MissingCommaSyntaxError extends HLAsmSyntaxError
{
    
    /**
     * The line goes to the parent constructor together with the instruction, unlike most errors
     * here.
     */
    public MissingCommaSyntaxError(int line, IInstruction instruction)
    {
      super(line, instruction);
    }

    @Override
    public String getMessage()
    {
        return HLAsmResources.message("HLASM.missingComma");
    }
}
