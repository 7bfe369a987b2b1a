/*
 * Represents a preprocessor directive in the parse tree, keyed by its directive text, with the ??=
 * spelling accepted alongside #. Conditional openers (#if, #ifdef, #ifndef) are flagged in the
 * constructor. appendAndSwap later takes a following #endif node as a child and stretches this
 * node's location from its recorded start to the end of the #endif. The is... predicates classify
 * the text ignoring case, and toString adds the first child as details.
 */
package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

import org.eclipse.osgi.util.NLS;

public class CPPDirectiveNode extends CPPASTInformationNode {

	/**
	 * The type of the directive:
	 * #include, #define, #ifdef ... etc
	 */
	private String directive = null;
	
	/**
	 * A case-insensitive match against any entry sets requiresEndIf. #else is not listed, so it
	 * never opens a span of its own.
	 */
	private static final String[] directivesRequiringEnds =
		{"#if", "#ifndef", "#ifdef", "??=if", "??=ifndef", "??=ifdef"};
	
	private static final String[] S_END_IF = { "#endif", "??=endif" }; //$NON-NLS-1$
	private static final String[] S_DEFINE = { "#define", "??=define" }; //$NON-NLS-1$
	private static final String[] S_IFDEF = { "#ifdef", "??=ifdef" }; //$NON-NLS-1$ 
	private static final String[] S_IFNDEF = { "#ifndef", "??=ifndef" }; //$NON-NLS-1$
	private static final String[] S_ELSE = { "#else", "??=else" }; //$NON-NLS-1$
	
	private boolean requiresEndIf = false;
	
	/**
	 * beginLine and beginColumn keep the start given to the constructor so setEndLocation can
	 * build a full range later. -1 means unknown.
	 */
	private static final int NOT_SET = -1;
	int beginLine = NOT_SET;
	int beginColumn = NOT_SET;

	public CPPDirectiveNode(String directive, int startLine, int startColumn) {
		this.directive = directive;

		// A null directive leaves requiresEndIf false, and every is... predicate also returns
		// false for it.
		if (directive != null) {
			for (int i = 0; i < directivesRequiringEnds.length; i++) {
				if (directivesRequiringEnds[i].compareToIgnoreCase(directive) == 0) {
					requiresEndIf = true;
				}
			}
		}
	
		beginLine = startLine;
		beginColumn = startColumn;
	}

	
	public boolean requiresEndIfDirective() {
		return requiresEndIf;
	}
	
	public boolean isCompleteWithSemiColon() {
		return false;
	}

	public String toString() {
		String result = ""; //$NON-NLS-1$
		if (directive != null) {
			result += directive;
		}
		// Only the first child is printed, so an absorbed #endif shows here only when it is the
		// sole child.
		CPPASTInformationNode details = getFirstChild();
		if (details != null) {
			result += "  " + "Details: " + details.toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return result;
	}

	public boolean isCompleteWithCodeBlock() {
		return false;
	}

	public String getDirective() {
		return directive;
	}

  /**
   * Returns this when the node was absorbed and null when it was not taken. Only an #endif offered
   * to a conditional opener is taken; any other directive, including #else, is refused here.
   */
  public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node) {

  	CPPASTInformationNode changedParent = null;
  	if (requiresEndIfDirective() && (node instanceof CPPDirectiveNode)) {
  		CPPDirectiveNode possibleEndNode = (CPPDirectiveNode) node;
  		if (possibleEndNode != null) {
  			if (possibleEndNode.isEndIf()) {
  				// An #endif without a location is still attached, but this node's range is left
  				// unchanged.
  				if (possibleEndNode.getLocation() != null) {
  					setEndLocation(possibleEndNode.getLocation().getEndLineNumber(),
    					     possibleEndNode.getLocation().getEndColumnNumber());
  				}
  				addChildInformation(possibleEndNode);
    			changedParent = this;
  			}
  		}
  	}
  	
  	return changedParent;
  }
  
	public boolean isIfdef() {

		if (S_IFDEF != null) {
			for (int i = 0; i < S_IFDEF.length; i++) {
				if ((S_IFDEF[i] != null) && (directive != null)) {
					if (S_IFDEF[i].equalsIgnoreCase(directive)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean isIfndef() {

		if (S_IFNDEF != null) {
			for (int i = 0; i < S_IFNDEF.length; i++) {
				if ((S_IFNDEF[i] != null) && (directive != null)) {
					if (S_IFNDEF[i].equalsIgnoreCase(directive)) {
						return true;
					}
				}
			}
		}

		return false;
	}

		public boolean isEndIf() {

			if (S_END_IF != null) {
				for (int i = 0; i < S_END_IF.length; i++) {
					if ((S_END_IF[i] != null) && (directive != null)) {
						if (S_END_IF[i].equalsIgnoreCase(directive)) {
							return true;
						}
					}
				}
			}

			return false;
		}
		
	public boolean isElse() {

		if (S_ELSE != null) {
			for (int i = 0; i < S_ELSE.length; i++) {
				if ((S_ELSE[i] != null) && (directive != null)) {
					if (S_ELSE[i].equalsIgnoreCase(directive)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean isDefine() {

		if (S_DEFINE != null) {
			for (int i = 0; i < S_DEFINE.length; i++) {
				if ((S_DEFINE[i] != null) && (directive != null)) {
					if (S_DEFINE[i].equalsIgnoreCase(directive)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean isCompleteWithComma() {
		return false;
	}

	/**
	 * Example: a start of 10,1 and an end of 14,7 give the range 10:1–14:7. Any coordinate of -1
	 * or less, such as a start left unset, skips the update and writes a trace instead.
	 */
	public void setEndLocation(int endLine, int endColumn) { 
		if ((beginLine > NOT_SET) && (beginColumn > NOT_SET) && 
				(endLine > NOT_SET) && (endColumn > NOT_SET)) {
			setLocation(new SourceFileRangeLocation(beginLine, beginColumn, endLine, endColumn));
		}
		
		else {
			SourceScanEnginePlugin.writeTrace(getClass().getName(),
	    			NLS.bind("Unable to set a location for the directive {0}.",directive), 30, Thread.currentThread()); //$NON-NLS-1$
		}
	}
}
