package com.ibm.tpf.merge.automerge;

import java.util.Vector;

/**
 * Checks ranges of numbers to ignore, given either as a single number
 * or as two numbers connected by a comma.
 */
public class Validate 
{
	/**
	 * checks whether the rangeCur is a proper range
	 * @param rangeCur     a string containing a single number or 2
	 *                     numbers connected by a comma
	 * @return     true if rangeCur is valid (passes the range test)
	 */
	public static boolean rangesToIgnoreValid(String rangeCur) 
	{
		final int length = rangeCur.length();

		try {
			final int commaPos = rangeCur.indexOf(',');  // position of comma, if any
			// A leading comma, as in ",5", falls here and fails to parse. A single number such as
			// "7" passes, "0" does not.
			if (commaPos <= 0) {

				// a single number must be positive
				return new Integer(rangeCur).intValue() > 0;
			} else {

				// "3,5" passes and "5,3" fails. "3,5,7" and "3, 5" throw NumberFormatException and
				// return false.
				int startSid = new Integer(rangeCur.substring(0, commaPos)).intValue();
				int endSid = new Integer(rangeCur.substring(commaPos + 1, length)).intValue();

				// start must be positive and must not be after the end
				return (startSid <= endSid) && startSid > 0;
			}

		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * checks that none of the ranges overlaps the lines from start to
	 * start + numOfSids - 1
	 * @return     true if there is no overlap and all ranges parse
	 */
	public static boolean rangesSidConflictCheck(Vector ignoreAparRanges, int start, int numOfSids){
		boolean result = true;

		final int startSidCur = start;
		// Last line of the checked block, e.g. start 10 with 5 lines gives 10..14.
		final int endSidCur = start + numOfSids - 1;
		
		for(int z = 0; (z < ignoreAparRanges.size()) && (result == true); z++) {
			String rangeCur = (String) ignoreAparRanges.elementAt(z);
			
			try {
				final int commaPos = rangeCur.indexOf(',');  // position of comma, if any
				int startSid, endSid;
				if (commaPos <= 0) {

					startSid = endSid = new Integer(rangeCur).intValue();          // default to its own end
				} else {

					startSid = new Integer(rangeCur.substring(0, commaPos)).intValue();
					endSid = new Integer(rangeCur.substring(commaPos + 1, rangeCur.length())).intValue();
				}

				// A range passes only if it lies wholly before or wholly after the block. With
				// 10..14, "8,9" passes and "9,10" fails.
				result = (startSid < startSidCur && endSid < startSidCur) || (startSid > endSidCur && endSid > endSidCur);
			} catch (NumberFormatException e) {
				// A range that does not parse counts as a conflict.
				return false;
			}
		}
		return result;
	}
}
