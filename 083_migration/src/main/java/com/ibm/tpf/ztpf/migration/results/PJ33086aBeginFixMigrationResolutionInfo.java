package com.ibm.tpf.ztpf.migration.results;

import java.util.Vector;

/**
 * Captures information specific to PJ33086a_BEGINTVsIncludingSkippedPositionsMigrationResolution -- serializable representation.
 * This information gets used by the fix to correctly remove TV's from the BEGIN statement.
 *
 */
public class PJ33086aBeginFixMigrationResolutionInfo {
	private String opcode = null;
	private String originalOperands = null;
	private String indent = null;
	
	/**
	 * The separator is not escaped, so a "|" inside the operands shifts the later fields.
	 */
	private static final String S_INFO_SEPARATOR = "|";

	public PJ33086aBeginFixMigrationResolutionInfo(String originalOperands,
											   String indent,
											   String opcode) {
		this.originalOperands = originalOperands;
		this.indent = indent;
		this.opcode = opcode;
		
	}
	
	public String getOriginalOperands() {
		return originalOperands;
	}
	
	public String getOpcode() {
		return opcode;
	}

	/**
	 * Fields are written in the order indent, operands, opcode. A null field is written as "null".
	 */
	public String getSaveInfo() {
		return indent+S_INFO_SEPARATOR+originalOperands+S_INFO_SEPARATOR+opcode;
	}
	
	public static PJ33086aBeginFixMigrationResolutionInfo getInfoFromSavedValues(String savedValues) {
		
		PJ33086aBeginFixMigrationResolutionInfo info = null;
		String opcode ="";
		String indent = "";
		String originalOperands = "";
		
		if (savedValues != null)
		{
			// put each token in a list to be used later
	        Vector<String> pieces = new Vector<String>();
	        int separatorIndex = savedValues.indexOf(S_INFO_SEPARATOR);
	        
	        while (separatorIndex >= 0)
	        {
	        	String piece = savedValues.substring(0, separatorIndex);
	        	pieces.add(piece);
	        	
	        	// A trailing separator stops the split and leaves an empty remainder. For example,
	        	// " |X|" gives indent " ", operands "X" and opcode "".
	        	if ((separatorIndex + 1) < savedValues.length())
	        	{
		        	savedValues = savedValues.substring(separatorIndex+1);
	        	}
	        	else
	        	{
	        		savedValues = "";
	        		break;
	        	}
	        	
	 	        separatorIndex = savedValues.indexOf(S_INFO_SEPARATOR);
	        }
	        
	        // Remainder
	        pieces.add(savedValues);
	        
	        // Fields missing from the end stay empty. A single piece is taken as the operands.
	        int numTokens = pieces.size();
	        
	        // A single token is the original operands; otherwise the indent comes first
	        if (numTokens <= 1) {
	        	originalOperands = pieces.elementAt(0);
	        } else if (numTokens == 2) {
	        	indent = pieces.elementAt(0);
	        	originalOperands = pieces.elementAt(1);
	        } else if (numTokens > 2) {
	        	indent = pieces.elementAt(0);
	        	originalOperands = pieces.elementAt(1);
	        	opcode = pieces.elementAt(2);
	        }
	        
	        info = new PJ33086aBeginFixMigrationResolutionInfo(originalOperands,indent,opcode);
		}
		
		// Null input returns null rather than an empty info object.
		return info;
	}

	public String getOriginalIndent() {
		return indent;
	}
}
