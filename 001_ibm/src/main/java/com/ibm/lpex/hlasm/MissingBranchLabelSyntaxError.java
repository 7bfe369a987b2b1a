package com.ibm.lpex.hlasm;

/**
 * Represents a missing branch lable assembler syntax error.
 * 
 *
 */
public class MissingBranchLabelSyntaxError extends HLAsmSyntaxError {
	
	/** the labe for the missing branch label */
	private String _label;

	/**
	 * Creates a MissingBranchLabelSyntaxError object with the
	 * specified branch label and line number.
	 * 
	 * @param inst assembler instruction related to the 
	 * 	error
	 * @param label the text of the missing label
	 * @param line the line number where the label should reside
	 */
	public MissingBranchLabelSyntaxError (Instruction inst, String label, int line) {
		super(inst);
		_label = label;
		// Replaces the 0 that the one-argument super constructor sets, so the error carries the
		// given line.
		setLineNum(line);
	}
	
	/**
	 * Returns the text of the message to display to the user.
	 * 
	 * @param useHTMLTags true if the message will be displayed
	 * 	by consuming products
	 * @return text of the message to display to the user
	 */
	public String getMessage (boolean useHTMLTags) {
		// Only the label text appears in the message.
		String sub1 = _label;
		if (useHTMLTags)
			sub1 = addBoldTag(sub1);
		return HLAsmResources.message("HLASM.incorrectBranch",sub1);
	}
	
	/**
	 * Returns the missing branch label text.
	 * 
	 * @return text of the missing branch label
	 */
	public String getLabel () {
		return _label;
	}
}
