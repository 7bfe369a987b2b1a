package com.ibm.tpf.etos.TPFFilter;

/**
 * This is a simple evaluation object. Strings are passed into it, and the class uses
 * standard 'primitive' java static method parsing to return if the comparison is
 * valid or not. The user is allowed to specify two operands and a comparison operator
 * which distinguishes what comparison operation we're doing against the supplied
 * input.
 *
 */

class NumericalComparison {
	
	//holds the string value to' the left' of the operator
	private String operand1 = null;
	
	//holds the string value to 'right' of the operator
	private String operand2 = null;
	
	//holds the operator char that will be used when evaluating operands.
	private char operator;
	
	//
	//flags that represent the only valid operators for this comparison evaluation class.
	//
	private static final char EQUALITY = '=';
	/**
	 * '!' stands for not-equal. These four chars are the only operators accepted by the
	 * constructor and by compare.
	 */
	private static final char INEQUALITY = '!';
	private static final char LESS_THAN = '<';
	private static final char GREATER_THAN = '>';
	
	/**
	 * Constructor method that creates and sets the private data members of the object.
	 * 
	 * @param String oper1 - the first operand as a String object.
	 * @param String oper2 - the second operand as a String object.
	 * @param char op - this is the operator you want to use for comparing the operands.
	 * 
	 * @throws NumberFormatException - if an operand is null, or if the the operator char value isn't 
	 *                                 within  the set of acceptable values.
	 */
	public NumericalComparison(String oper1, String oper2, char op) throws NumberFormatException {
		
		// Only null operands and the operator are checked here. Operand text is not parsed until
		// evaluate, which is static and ignores these fields.
		if((oper1 != null) && (oper2 != null)) {
			operand1 = oper1.trim();
			operand2 = oper2.trim();
		} else throw new NumberFormatException("Operands not valid.");
		
		//verify that the operator is valid.
		if(op == EQUALITY ||
			 op == INEQUALITY ||
			 op == LESS_THAN ||
			 op == GREATER_THAN) {
			operator = op;
		} else throw new NumberFormatException("Operator not valid.");
	}
	
	/**
	 * This is the one method that actually does the evaluating of the 
	 * 'numerical' operands.
	 * 
	 * @param String operand1 - the first operand to evaluate.
	 * @param String operand2 - the second operand to evaluate.
	 * @param char operator - the operator to use when evaluating the strings operands.
	 * 
	 * @throws NumberFormatException - if the parsing fails on the operands, or the operator isn't 
	 *                                 within  the set of acceptable values.
	 *                                   
	 * @return boolean. the result of the expression. The operands that are passed
	 *         in are evaluated based on the operator they are given.
	 */
	public static boolean evaluate(String operand1, String operand2, char operator) throws NumberFormatException {
		
		// evaluate trims its own arguments, so a null operand throws NullPointerException from
		// trim rather than NumberFormatException.
		double op1 = 0.0, op2 = 0.0;
			
		//work with the trimmed parameters as local values.
		operand1 = operand1.trim();
		operand2 = operand2.trim();
		
		//
		//if either of them have tanked here, then we'll just let our calling method work with this.
		//
		op1 = parseOperand(operand1);
		// Either parse may throw NumberFormatException, which reaches the caller unchanged.
		op2 = parseOperand(operand2);
	
		return compare(op1, op2, operator);
	}
	
	/*
	 * This is the actual comparison method. It throws a NumberFormatException if the operator isn't
	 * one of the acceptable values. This method needs to be called in private context only.
	 * 
	 * @param double operand1 - the first operand number that has been parsed.
	 * @param double operand2 - the second operand number that has been parsed.
	 * @param char operator - the operator to compare to the values.
	 * 
	 * @return boolean - true if the claused numerical comparison is true. (operand1 operator operand2)
	 */
	private static boolean compare(double operand1, double operand2, char operator) throws NumberFormatException {
		
		// This is a plain double comparison: "1,000" and "1000.0" both parse to 1000.0 and compare
		// equal.
		if(operator == EQUALITY) return operand1 == operand2;
		else if(operator == INEQUALITY) return operand1 != operand2;
		else if(operator == LESS_THAN) return operand1 < operand2;
		else if(operator == GREATER_THAN) return operand1 > operand2;
		else throw new NumberFormatException("Operator not valid.");
	}
	
	/**
	 * Getter method for the first operand data member. Good for the case where
	 * someone has allocated this class, but doesn't know the values they've already set.
	 * 
	 * @return String - the first operand.
	 */
	public String getFirstOperand() { return operand1; }
	
	/**
	 * Getter method for the second operand data member. Good for the case where
	 * someone has allocated this class, but doesn't know the values they've already set.
	 * 
	 * @return String - the second operand.
	 */
	public String getSecondOperand() { return operand2; }
	
	/**
	 * Getter method for the operator data member. Good for the case where
	 * someone has allocated this class, but doesn't know the values they've already set.
	 * 
	 * @return char - the operator.
	 */
	public char getOperator() { return operator; }
	
	/**
	 * Setter method for set the 'first' operand for this comparison - the alternative
	 * to this is just to allocate another NumericalComparison and set all of the
	 * new values on the now. This doesn't take into consideration if the overall
	 * comparison is going to bork because the operator is not within the set of
	 * acceptable values.
	 * 
	 * @param String op - the String to set as the 'first' operand value for this object
	 */
	public void setFirstOperand(String op) { 
		// A null argument is ignored and the previous operand kept; the text is not parsed here.
		if(op != null) operand1 = op.trim();
	}
	
	/**
	 * Setter method for set the 'second' operand for this comparison - the alternative
	 * to this is just to allocate another NumericalComparison and set all of the
	 * new values on the now. This doesn't take into consideration if the overall
	 * comparison is going to bork because the operator is not within the set of
	 * acceptable values.
	 * 
	 * @param String op - the String to set as the 'second' operand value for this object
	 */	
	public void setSecondOperand(String op) { 
		if(op != null) operand2 = op.trim();
	}
	
	/**
	 * Prints out this particular numeric expression in the format of 'operand1' 'operator' 'operand2
	 * 
	 * @return String - the String object representing this expression.
	 */
	@Override
	public String toString() {
		return operand1+" "+operator+" "+operand2;
	}
	
	/*
	 * This method simply makes sure that there are no invalid characters included in the operand
	 * value. Valid characters are - , . and 0-9, with '-' allowed only in the first position. Commas
	 * are dropped. If we encounter an invalid character, we throw a NumberFormatException that
	 * nicely tells the caller the operand wasn't valid.
	 */
	private static double parseOperand(String op) throws NumberFormatException {
		
		// Accepts only digits, '.', ',' and a '-' at index 0. evaluate trims first, so leading
		// spaces cannot push the sign off index 0.
		double result = 0.0;
		int i = 0, off = 0;
    int len = op.length();
    
    // Sized to the input. Slots left over after dropping commas stay zero chars, which the trim
    // below removes: "1,000" fills "1000" plus one zero char and parses as 1000.0.
    char[] newOp = new char[len];
    char[] val = op.toCharArray();
		
		// Commas anywhere are dropped, so "1,2,3" parses as 123. Text that passes this filter can
		// still fail in Double.parseDouble, e.g. "1.2.3" or "-".
		for(i = 0; i < len; i ++) {
			
			//check for valid characters
			if( !(val[i] == '.' || 
						val[i] == ',' || 
						val[i] == '-' ||
						(val[i] >= '0' && val[i] <= '9') 
			   ) 
			  ) throw new NumberFormatException("Operand not valid: "+op);
			
			//check for valid placement of a negative operator.
			else if (i != 0 && val[i] == '-') throw new NumberFormatException("Operand not valid: "+op);
			
      //else if we like this one
      else if (val[i] != ',') {
          newOp[off] = val[i]; //get a copy of the character value that ISN'T a comma
          // off counts kept characters. If it stays 0 (empty or all commas), the operand is
          // rejected below.
          off ++;
      }
		}
    
    //empty operand? this can't be a legit value
    if(off == 0) throw new NumberFormatException("Operand not valid: "+op);
    
    //now get the String
    result = Double.parseDouble(new String(newOp).trim());
		
		return result;
	}
}
