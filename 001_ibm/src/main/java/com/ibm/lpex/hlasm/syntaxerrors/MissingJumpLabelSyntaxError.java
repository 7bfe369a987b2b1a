package com.ibm.lpex.hlasm.syntaxerrors;

import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.instructions.IInstruction;

public class MissingJumpLabelSyntaxError extends HLAsmSyntaxError {
	private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. © Copyright Example Corp.  2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * Invalid jump label.
     */
	private String _label;
	
    /**
     * Creates a new MissingJumpLabelSyntaxError.
     * @param instruction Instruction that contains invalid jump.
     * @param label invalid jump label.
     * @param line the error's line number.
     */
	
	public MissingJumpLabelSyntaxError(IInstruction instruction, String label, int line) {
		super(instruction);
		_label = label;
		setLineNum(line);
	}

	@Override
	public String getMessage() {
		return getMessage(false);
	}

	@Override
	public String getMessage(boolean HTMLTags) {
		String sub1 = _label;
		if( HTMLTags ) {
			sub1=addBoldTag( sub1 );
		}
		return HLAsmResources.message("HLASM.incorrectJump", sub1); //$NON-NLS-1$
	}
	
    /**
     * Gets the bad label name.
     * @return The label which caused the MissingJumpLabelSyntaxError
     */
	public String getLabel(){
		return _label;
	}

}
