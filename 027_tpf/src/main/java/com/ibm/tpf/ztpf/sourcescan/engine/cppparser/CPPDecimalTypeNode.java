package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * This type node is used to represent types like decimal(0, 0) or decimal<0, 0>.
 *
 */
public class CPPDecimalTypeNode extends CPPTypeNode {

	/**
	 * The first number given to the decimal statement.
	 */
	String firstNum = "0"; //$NON-NLS-1$
	/**
	 * The second number given to the decimal statement.
	 */
	String secondNum = "0"; //$NON-NLS-1$
	
	/**
	 * Start position captured at construction. appendAndSwap later widens this node's location
	 * from here to the end of the absorbed section.
	 */
	int startLine = -1;
	int startColumn = -1;
	// true if this node represents a decimal<0, 0>, false if it represents a decimal(0,0)
	private boolean isTemplated;
	private boolean noSecondParameter;
	
	public CPPDecimalTypeNode(String name, int startLine, int startColumn) {
		super(name, false, null, new CPPTypeQualifyer[0]);
		this.startLine = startLine;
		this.startColumn = startColumn;
		noSecondParameter = false;
		isTemplated = false;
	}
	
	/**
	 * Copies the flags too, so the copy prints the same form (templated or not, one or two
	 * parameters) as the original.
	 */
	public CPPDecimalTypeNode(CPPDecimalTypeNode original) {
		super(original);
		this.firstNum = original.getFirstParameter();
		this.secondNum = original.getSecondParameter();
		this.startLine = original.startLine;
		this.startColumn = original.startColumn;
		this.isTemplated = original.isTemplated;
		this.noSecondParameter = original.noSecondParameter;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode#isCompleteWithSemiColon()
	 */
	public boolean isCompleteWithSemiColon() {
		return true;
	}
	
	public String getName() {
		String ret = toString();
		// toString appends "*" when a pointer is set; strip it here. For example "decimal(5,2) *"
		// gives "decimal(5,2)". A lone "*" is left as is.
		if( (ret.endsWith("*")) && (ret.length() >= 2)) { //$NON-NLS-1$
			ret = ret.substring(0, ret.length()-1);
		}
		
		return ret.trim();
	}

	public String toString() {
		String pointerNotation = ""; //$NON-NLS-1$
		if (getPointer() != null) {
			pointerNotation = "*"; //$NON-NLS-1$
		}
		
		// Every form ends with a space, then "*" if there is a pointer. For example "decimal<5,2>
		// ", "decimal(5,2) " or "decimal(5) *".
		if (isTemplated) {
			if (!noSecondParameter) {
			    return super.getName() + "<" + firstNum + "," + secondNum + "> " + pointerNotation;   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
			else {
				return super.getName() + "<" + firstNum + "> " + pointerNotation;   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
		
		else {
			
			if (!noSecondParameter) {
			     return super.getName() + "(" + firstNum + "," + secondNum + ") " + pointerNotation;   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			}
			else {
				return super.getName() + "(" + firstNum + ") " + pointerNotation;  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			}
			
		}
	}
	
	/**
	 * Get the type name including the parameters that were added.  Basically an alias for toString for now.
	 * 
	 * @return the full type name string.
	 */
	public String getTypeNameWithParameters() {
	    return this.toString();
	}
	
  public CPPASTInformationNode appendAndSwap(CPPASTInformationNode node) {
  	CPPASTInformationNode appended = null;
  	
  	// A node that is both kinds falls through to the angle-bracket branch, so it counts as
  	// templated.
  	if ((node instanceof CPPParenthesisedSection) && !(node instanceof CPPAngleBracketedSection)) {
  		isTemplated = false;
  	}
  	
  	else if (node instanceof CPPAngleBracketedSection) { 
  		isTemplated = true;
  	}
  	
  	// Only a section with one or two name/type children is absorbed. Any other shape returns null
  	// with the parameters unchanged, but isTemplated has already been updated above.
  	if ((node instanceof CPPParenthesisedSection) || (node instanceof CPPAngleBracketedSection)) {
  		CPPASTInformationNode[] children = node.getChildren();
  		
  		if ((children.length == 2) && 
  				((children[0] instanceof VariableInformation) || (children[0] instanceof CPPTypeNode)) &&
  				((children[1] instanceof VariableInformation) || (children[1] instanceof CPPTypeNode))) { 
  			
  			if (children[0] instanceof VariableInformation) {
  				firstNum = ((VariableInformation)children[0]).name;
  			}
  			
  			else {
  				firstNum = ((CPPTypeNode)children[0]).getName();
  			}
  			
  			if (children[1] instanceof VariableInformation) {
  				secondNum = ((VariableInformation)children[1]).name;
  			}
  			
  			else {
  				secondNum = ((CPPTypeNode)children[1]).getName();
  			}
  			
  			// Returning this tells the caller the section now belongs to this node.
  			appended = this;
  			
  			// set the location now
  			SourceFileRangeLocation parenLocation = node.getLocation();
  			if (parenLocation != null) {
  				// reset the location of this node.
  				setLocation(new SourceFileRangeLocation(startLine, startColumn, 
  						parenLocation.getEndLineNumber(), parenLocation.getEndColumnNumber()));
  			}
  		}
  		
  		else if ((children.length == 1) && ((children[0] instanceof VariableInformation) || (children[0] instanceof CPPTypeNode))) {  
  			
  			if (children[0] instanceof VariableInformation) {
  				firstNum = ((VariableInformation)children[0]).name;
  			}
  			
  			else {
  				firstNum = ((CPPTypeNode)children[0]).getName();
  			}

  			secondNum = "0";
  			
  			appended = this;
 			
  			// set the location now
  			SourceFileRangeLocation parenLocation = node.getLocation();
  			if (parenLocation != null) {
  				// reset the location of this node.
  				setLocation(new SourceFileRangeLocation(startLine, startColumn, 
  						parenLocation.getEndLineNumber(), parenLocation.getEndColumnNumber()));
  			}
  			
  			noSecondParameter = true;
  		}
  	}

  	return appended;
  }
	
  /**
   * Returns true if this node is templated, false otherwise.
   * 
   * @return boolean
   */
	public boolean isTemplated() {
		return isTemplated;
	}
	
	/**
	 * Return the first parameter.
	 * 
	 * @return String
	 */
	public String getFirstParameter() {
		return firstNum;
	}
	
	/**
	 * Return the second parameter.
	 * 
	 * @return String
	 */
	public String getSecondParameter() {
		return secondNum;
	}
}
