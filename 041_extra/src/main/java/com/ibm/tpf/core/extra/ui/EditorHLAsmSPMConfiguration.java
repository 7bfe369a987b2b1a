package com.ibm.tpf.core.extra.ui;

import com.ibm.tpf.lpex.tpfhlasm.IHLAsmSPMExtension;

import java.util.List;
import java.util.Vector;

/**
 * A structured program macro configuration.
 */
public class EditorHLAsmSPMConfiguration implements IHLAsmSPMExtension {

	/**
	 * A list of structured program macro nesting groups.
	 */
	private static String[] NESTING_GROUPS;


	static {
		// Each group lists one structure's keywords, slash separated, with the start keyword first
		// and the end keyword last; getMatchingToken and getMatchingStartToken follow the same
		// pairs.
		NESTING_GROUPS = new String[] { "CASENTRY/CASE/ENDCASE", "DO/ENDDO", "IF/ELSE/ELSEIF/ENDIF",
				"SELECT/WHEN/OTHRWISE/ENDSEL", "STRTSRCH/EXITIF/ORELSE/ENDLOOP/ENDSRCH" };
	}

	
	/**
	 * Identify the matching token for the given start token
	 * @param startToken the starting token.
	 * @return the matching token, or null if there is none
	 */
	public String getMatchingToken(String startToken) {
		// Case is ignored and a null token throws. Intermediate keywords map to the end of their
		// own structure, so ELSE and ELSEIF both give ENDIF.
		if (startToken.equalsIgnoreCase("IF") || startToken.equalsIgnoreCase("ELSE")
				|| startToken.equalsIgnoreCase("ELSEIF")) {
			return "ENDIF";
		} else if (startToken.equalsIgnoreCase("CASENTRY") || startToken.equalsIgnoreCase("CASE")) {
			return "ENDCASE";
		} else if (startToken.equalsIgnoreCase("STRTSRCH") || startToken.equalsIgnoreCase("ORELSE")
				|| startToken.equalsIgnoreCase("ENDLOOP") || startToken.equalsIgnoreCase("EXITIF")) {
			return "ENDSRCH";
		} else if (startToken.equalsIgnoreCase("DO")) {
			return "ENDDO";
		} else if (startToken.equalsIgnoreCase("SELECT") || startToken.equalsIgnoreCase("WHEN")
				|| startToken.equalsIgnoreCase("OTHRWISE")) {
			return "ENDSEL";
		}
		
		// End keywords fall through to here as well, so "ENDIF" also returns null.
		return null;
	}
	
	/**
	 * Find the structured program macro nesting groups.
	 * @return the structured program macro nesting groups.
	 */
	public String[] getNestingGroups() {
		// The same static array is returned to every caller, so changing an element changes it for
		// all instances.
		return NESTING_GROUPS;
	}
	
	/**
	 * Identify the matching start token for the given end token
	 * @param token the end token.
	 * @return the matching start tokens.
	 */
	public List<String> getMatchingStartToken(String token) {
		 // The result is never null: it is empty for an unknown token and holds at most one start
		 // keyword.
		 List<String> result = new Vector<String>();
		 if(token.equalsIgnoreCase("ENDIF")) {
			 result.add("IF");
		 } else if(token.equalsIgnoreCase("ENDDO")) {
			 result.add("DO");
		 } else if(token.equalsIgnoreCase("ENDSRCH")) {
			 result.add("STRTSRCH");
		 } else if(token.equalsIgnoreCase("ENDCASE")) {
			 result.add("CASENTRY");
		 } else if(token.equalsIgnoreCase("ENDSEL")) {
			 result.add("SELECT");
		 }
		 return result;
	}
	
	
	/**
	 * Returns true, if the given token is an intermediate token
	 */
	public boolean isIntermediateToken(String token) {
		// Upper-casing first makes the equals checks below ignore case; a null token throws.
		token = token.toUpperCase();
		if (token.equals("ELSE") || token.equalsIgnoreCase("ELSEIF") ||
			token.equals("EXITIF") || token.equals("OTHRWISE") || token.equals("WHEN") ||
			token.equals("CASE") || token.equals("ENDLOOP") || token.equals("ORELSE")) {
			return true;
		}

		return false;
	}
}
