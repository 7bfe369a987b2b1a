package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

/**
 * This class implements static methods to help us identify specific code patterns
 * and optimize upgrading.
 */


public class Utility {
    private static final String S_LITERAL_PREFIX = "=";

    /**
     * The largest value that can be used in a literal.
     */
    private static final int MAX_LITERAL_VALUE = 0x8000;       // literal values equal to or bigger than this cannot be replaced
    
    /**
     * This method validates a string and checks if it is a valid literal to replace for 64 bit migration
     * the following criteria must be met to replace the literal:
     *   1. the literal should start with an equal sign (=)
     *   2. the value of literal after equal sign should be a positive integer
     *   3. the value should be less then 0x8000
     *   
     * The following literal types are ignored:
     *   =C
     *   =X
     *   =B
     * @param operand string value of possible literal
     * @return the literal value if it fits the criteria, null otherwise
     */
    public static Integer getValidLiteral(String operand) {
        boolean validLiteral = false;
        String literalValue = "";
        Integer literal = null;
        if (null != operand) {
            char next;
            int literalLength = operand.length();
            // At least one character must follow the equal sign; "=" alone returns null.
            if (operand.startsWith(S_LITERAL_PREFIX)
                    && (literalLength > S_LITERAL_PREFIX.length())) {
                int index = 1;
                
                // Skip literals of type B, C and X
                next = operand.charAt(index++);
                // Only the type letter directly after '=' is checked. =F'10' and =A(10) continue,
                // while =C'10' returns null.
                if (next != 'B' 
                    && next != 'b'
                    && next != 'C'
                    && next != 'c'
                    && next != 'X'
                    && next != 'x') {
                    // Skips to just past the first '(' or quote. If neither occurs, the index
                    // reaches the end, no digit is read and the result is null; "=5" is one such
                    // case.
                    while (index < literalLength) {
                        next = operand.charAt(index++);
                        if (next == '(' || next == '\''){
                            break;
                        }
                    }
                    
                    // Digits are read up to a closing ')' or quote, or up to the end. Any other
                    // character, such as a sign, comma or blank, makes the literal invalid: =F'-1'
                    // gives null, while =F'12 gives 12. An empty value like =F'' gives null.
                    while (index < literalLength) { // assume all digits 
                        next = operand.charAt(index++);
                        if (Character.isDigit(next)) {
                            validLiteral = true;
                            literalValue += next;
                        }
                        else if (next == ')' || next == '\''){
                            break;
                        }
                        else {
                            validLiteral = false;
                            break;
                        }
                    }
                }                
            }            
        }
        
        if (validLiteral) {
            try {
                // Only 0 to 32767 are returned: =H'32767' gives 32767 and =F'32768' gives null.
                // Too many digits to fit an int throw NumberFormatException, and the result stays
                // null.
                literal = new Integer(literalValue);
            	//Values of 0x8000 or more cannot be replaced
                if(literal.intValue() >= MAX_LITERAL_VALUE){
                	validLiteral = false;
                	literal = null;
                }
              }
            catch (NumberFormatException e) {
                validLiteral = false;
            }
        }
        return literal;
    }
    
    /**
     * This method validates a string and checks if it is a valid branch to a label (simple branch)
     * the following criterias must be met:
     *   1. the branch destination does not use parameter list: commands like this will have "("
     * @param operand string value of possible branch target
     * @return True if branch to label, false otherwise
     */
    public static boolean isBranchToLabel(String operand) {
        // If the branch target does not contain "(" in it then it is a simple branch to label 
        boolean labelBranch = false;
        // A null operand is not a label branch, but an empty one is. Any '(' rules it out: LOOP
        // gives true and 0(R14) gives false.
        if (null != operand) {
            labelBranch = true;
            for (int i = 0; i < operand.length(); i++){
                if (operand.charAt(i) == '(') {
                    labelBranch = false;
                    break;
                }
            }
        }
        return labelBranch;
    }    
}
