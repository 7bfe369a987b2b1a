package com.ibm.tpf.merge.core;

/**
 * The class vector numbers can have up to 3 numbers (2 for file A and any for
 * for file B).  This class idendfies the starting number, ending number, and 
 * area that had the change for each file A and B.
 */

public class DiffInfoComposite {

	/**
	 * Slots 0, 1 and 2 each keep their own start and end, chosen by index in setStart, setEnd,
	 * getStart and getEnd.
	 */
	private int startZero;
	private int startOne;
	private int startTwo;
	private int endZero;
	private int endOne;
	private int endTwo;
	private int changedFile;

	/**
	 * This is the class compsite constructor
	 */
	public DiffInfoComposite() {
		// Every slot starts at -1, meaning not set.
		startZero = -1;
		startOne = -1;
		startTwo = -1;
		endZero = -1;
		endOne = -1;
		endTwo = -1;
		changedFile = -1;
	}

	/**
	 * This sets the starting number for file A/B.  The value of i specifies
	 * either file A or file B vector number.
	 *  
	 * @param i - specifies which file the starting number applies to (file A or file B)
	 * @param start - starting number
	 */
	public void setStart(int i, int start) {
		// Only indexes 0, 1 and 2 are stored; any other index is ignored without error.
		if (i == 0) {
			startZero = start;
		} else if (i == 1) {
			startOne = start;
		} else if (i == 2) {
			startTwo = start;
		}
	}

	/**
	 * This obtains the starting number for file A/B.  The value of i specifies
	 * either file A or file B vector number.
	 *  
	 * @param i - specifies which file the starting number applies to (file A or file B)
	 * 
	 * @return int - the starting number 
	 */
	public int getStart(int i) {
		// An index outside 0 to 2 returns -100, which differs from the -1 of an unset slot.
		int returnValue = -100;
		if (i == 0) {
			returnValue = startZero;
		} else if (i == 1) {
			returnValue = startOne;
		} else if (i == 2) {
			returnValue = startTwo;
		}
		return returnValue;
	}

	/**
	 * This sets the ending number for file A/B.  The value of i specifies
	 * either file A or file B vector number.
	 *  
	 * @param i - specifies which file the ending number applies to (file A or file B)
	 * @param end - ending number
	 */
	public void setEnd(int i, int end) {
		if (i == 0) {
			endZero = end;
		} else if (i == 1) {
			endOne = end; 
		} else  if (i == 2) {
			endTwo = end;
		}
	}

	/**
	 * This obtains the ending number for file A/B.  The value of i specifies
	 * either file A or file B vector number.
	 *  
	 * @param i - specifies which file the ending number applies to (file A or file B)
	 * 
	 * @return int - the ending number 
	 */
	public int getEnd(int i) {
		// Same rule as getStart: -100 for an index outside 0 to 2.
		int returnValue = -100;
		if (i == 0) {
			returnValue = endZero;
		} else if (i == 1) {
			returnValue = endOne;
		} else if (i == 2) {
			returnValue = endTwo;
		}
		return returnValue;
	}
    
	/**
	 * This sets which file was what was changed as part of that difference
	 *  
	 * @param cf - the changed file
	 *
	 */
	public void setChangedFile(int cf) {
		changedFile = cf;
	}

	/**
	 * This obtains which file was what was changed as part of that difference
	 *  
	 * @return int - which file was what was changed as part of that difference 
	 */
	public int getChangedFile() {
		return changedFile;
	}
}
