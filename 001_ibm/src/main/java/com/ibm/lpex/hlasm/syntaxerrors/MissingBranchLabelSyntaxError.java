package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;

/**
 * This class represents a syntax error where the operand of a branch instruction does not match an existing label.
 */
public class MissingBranchLabelSyntaxError extends HLAsmSyntaxError
{

  private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp.  2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";    

    
  private String _label;

    
    public MissingBranchLabelSyntaxError(IInstruction instruction, String label, int line)
    {
      super(instruction);
      _label = label;
      // Set after super(instruction) so the line number given by the caller is the one kept for
      // this error.
      setLineNum(line);
    }
    
    /**
     * @return the label
     */
    public String getLabel()
    {
        return _label;
    }
    
    @Override
    public String getMessage()
    {
        // The label as the user wrote it is the only substitution in the message.
        return HLAsmResources.message("HLASM.incorrectBranch", _label);
    }
}
