package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import java.util.Comparator;

/**
 * This compares 2 elements in an array and determines if they are exactly the same by
 * contents or some has to be swapped for the Arrays sort utility to work.
 */
public class InstructionPairComparator implements Comparator {
	public static final int I_EQUAL = 0;
    public static final int I_FIRST_IS_FIRST = -1;
    public static final int I_SECOND_IS_FIRST = 1;
    public static final int I_ERROR = -99;

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object ofirst, Object osecond) {
    	// Either argument may be a pair or a plain opcode String. This lets binarySearch compare
    	// array elements with a String key.
    	String firstName = (ofirst == null ? null : ofirst.toString());
    	String secondName = (osecond == null ? null : osecond.toString());
    	
    	if(ofirst instanceof InstructionPair){
    		firstName = ((InstructionPair)ofirst).getOriginalInstruction();
    	}
    	
    	if(osecond instanceof InstructionPair){
    		secondName = ((InstructionPair)osecond).getOriginalInstruction();
    	}
    	
        int result = I_ERROR;
        
        // A null on either side returns -99, which counts as less than. A search with a null key
        // therefore ends with a negative index and finds nothing.
        if (firstName == null || secondName == null) {
        	return result;
        }
        
        // Case-insensitive, so the arrays searched with this comparator must be sorted in the same
        // ignore-case order.
        result = firstName.compareToIgnoreCase(secondName);

        return result;
    }

}
