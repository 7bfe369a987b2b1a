package com.ibm.tpf.sourcescan.engine.util;

import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;

/**
 * A block in a set of lines to be "resequenced" 
 */
public class SequenceSection {
	
	/**
	 * Marks a section with no following section, which means it is treated as the end of the file.
	 */
	public static final long NO_LIMIT = -1;
	private static final int DEFAULT_INCREMENT = 1000;
	private long firstSequenceNumber;
	private long lastSequenceNumber;
	private long followingSequenceNumber = NO_LIMIT;

	/** 
	 * constructor 
	 * @param firstSequenceNumber
	 * @param lastSequenceNumber
	 */
	public SequenceSection(long firstSequenceNumber, long lastSequenceNumber) {
		this.firstSequenceNumber = firstSequenceNumber;
		this.lastSequenceNumber = lastSequenceNumber;
	}

	/**
	 * if this section is an intermediate section (not at the end) 
	 * this should be set to the first line of the next section
	 * @param followingLine
	 */
	public void setUpperLimit(String followingLine, SequenceNumberInformation sequenceInfo ){

		Long result = sequenceInfo.getSequenceNumber(followingLine);
		// If the following line has no readable number, the limit stays NO_LIMIT and the section
		// is handled as the end of the file.
		if (result != null) {
			followingSequenceNumber = result.longValue();
		}
	}


	/**
	 * Resequence the lines in the given section if we can.
	 * If there is not enough numeric range to fit all the lines, the lines are left unchanged.
	 * If this section starts and ends with the same values, the range is extended
	 * to the following section or by a default increment per line.
	 * @param lines
	 * @return the resequenced lines or original lines
	 */
	public String[] resequenceSection(String[] lines, SequenceNumberInformation info) {
		// create a sequenced array
		String[] result = null;

		// only if the arguements are not null
		if (lines != null) {
			int lineCount = lines.length;
			long first = firstSequenceNumber;
			long last = lastSequenceNumber;
			
			// if the sequence number agree, we can recover some numeric range
			if (firstSequenceNumber == lastSequenceNumber) {
				// if the section is the end of the file
				if (followingSequenceNumber == NO_LIMIT) {
					// increment by 1000's based on lines
					last = firstSequenceNumber + (lineCount * DEFAULT_INCREMENT);
				} else {
					last = followingSequenceNumber;
					// since the following line is the first line of the next section
					// get the range available to the end of the whole section
					lineCount++;
				}
			}

			result = resequenceSection(lines, lineCount, info, first, last);
		}
		return result;

	}

	/**
	 * @param lines
	 * @param lineCount
	 * @param info
	 * @param first
	 * @param last
	 */
	private String[] resequenceSection(String[] lines, int lineCount, SequenceNumberInformation info, long first, long last) {
		// assume it will work
		String[] result = lines;
		boolean success = false;
		if (lines != null) {
			// create an array of the sequence numbers we are going to put in
			long[] sequenceNumbers = new long[lineCount];
			long increment;
			// This is the count of available numbers, inclusive. For example, 100 to 104 gives 5.
			long range = (last - first) + 1;
			
			// make sure we have sequence numbers available to resequence with and we can resequence with enough increment to keep the correct order
			if (range >= lineCount) {
				// figure our the increment, using just the whole number part.  Anything left over throw away.
				increment = range / (lineCount > 1 ? lineCount - 1 : 1);
				// a single line only needs the first number
				if (lineCount == 1) {
					// With one line, only the first number is written.
					increment = range;
				} // for a section with two lines start with the the real start and then increment to less than or equal to the last line
				else if (lineCount == 2){
					// Two lines get exactly first and last, for example 100 and 400.
					increment = last - first;
				} // if it is some true section include the lowest number
				else {
					// For example, 5 lines from 100 to 200 give increment (200 - 100) / 4 = 25, so
					// the numbers are 100, 125, 150, 175 and 200.
					increment = (last - first) / (lineCount - 1);
				}
				// make sure increment great enough to sequence the lines
				if (increment > 0) {
					// numbers start at the first sequence number for that line
					long nextNumber = first;

					// add the sequence numbers to the array
					for (int i = 0; i<lineCount; i++) {
						sequenceNumbers[i] = nextNumber;
						nextNumber = nextNumber + increment;
					}
					success = true;
				}
				
			} else {
				// Writes a trace at level 30; the lines are returned unchanged.
				SourceScanEnginePlugin.writeTrace(getClass().getName(), 
						"Could not resequence, range not big enough.", 
						30, Thread.currentThread());

			}
			if (success) {
				// add the sequence numbers to the lines
				for (int i = 0; i<result.length; i++) {
					// A null line stays null because addSequenceNumber returns null for it.
					String nextLine = addSequenceNumber(result[i], sequenceNumbers[i], info);
					result[i] = nextLine;
				}
			}
		}
		return lines;
	}
/**
 * Add the sequence number to the line provided
 * @param line
 * @param sequenceNumber
 * @param SequenceNumberInformation
 * @return the sequenced line
 */
	private String addSequenceNumber(String line, long sequenceNumber, SequenceNumberInformation sequenceInfo){
		StringBuffer sequencedLine = null;
		
		if (line != null && sequenceInfo != null) {
			sequencedLine = new StringBuffer(line);
			// add spaces if the line isn't long enough
			while (sequencedLine.length() < sequenceInfo.getSequenceEndColumn()) {
				sequencedLine.append(' ');
			}
			// string of digits for the whole range of the sequence area of the line, padded by 0's
			int seqLength = sequenceInfo.getSequenceEndColumn() - sequenceInfo.getSequenceStartColumn() + 1;
			String sequenceNumberString = "" + sequenceNumber; //$NON-NLS-1$
			// Zero-pads to the width of the area, so 125 becomes "00000125" for columns 73 to 80.
			while (sequenceNumberString.length() < seqLength){
				sequenceNumberString = "0" + sequenceNumberString; //$NON-NLS-1$
			}
			// place the number into the line
			int numIndex = 0;
			for (int i = sequenceInfo.getSequenceStartColumn(); i <= sequenceInfo.getSequenceEndColumn(); i++) {
				// Columns are 1-based, so the buffer index is i - 1.
				sequencedLine.setCharAt(i - 1, sequenceNumberString.charAt(numIndex++));
			}
		}
		return sequencedLine == null ? null : sequencedLine.toString();
	}

	/**
	 * test resequenceSection
	 */
	public static void testReSequence(){
		// set information about where sequence numbers go in each line
		SequenceNumberInformation info;

		// create the lines to test with
		String[] testLines = {
			"Line 1",
			"Line 2",
			"Line 3",
			"Line 4",
			"Line 5",
		};



		// basic test 5 line section from 100 to 104
		info = new SequenceNumberInformation(73, 80);
		// Each call rewrites testLines in place, so later sections overwrite the numbers written
		// by earlier ones.
		SequenceSection section1 = new SequenceSection(100, 104);
		testLines = section1.resequenceSection(testLines, info);

		// sections with increment
		SequenceSection section2 = new SequenceSection(100, 200);
		testLines = section2.resequenceSection(testLines, info);
		// not enough range
		SequenceSection section3 = new SequenceSection(100, 103);
		// A range of 4 is less than the 5 lines, so this call leaves the lines as they are.
		testLines = section3.resequenceSection(testLines, info);
		// exact range
		SequenceSection section4 = new SequenceSection(100, 108);
		// Range 9 over 4 gaps gives increment 2, so the numbers run 100, 102 and so on up to 108.
		testLines = section4.resequenceSection(testLines, info);
		// borderline range
		SequenceSection section5 = new SequenceSection(100, 109);
		testLines = section5.resequenceSection(testLines, info);
		// large range
		SequenceSection section6 = new SequenceSection(10001000, 10009000);
		testLines = section6.resequenceSection(testLines, info);

		// test with 1 line
		testLines = new String[] {
				"Line 1"
		};
		// single line section
		SequenceSection sectionLimitTest1 = new SequenceSection(100, 109);
		testLines = sectionLimitTest1.resequenceSection(testLines, info);
		// single line section with a slightly larger range
		SequenceSection sectionLimitTest2 = new SequenceSection(100, 110);
		testLines = sectionLimitTest2.resequenceSection(testLines, info);

		// test with 2 lines
		testLines = new String[] {
				"Line 1",
				"Line 2"
		};
		// section plenty of range
		SequenceSection sectionLimitTest3 = new SequenceSection(100, 400);
		testLines = sectionLimitTest3.resequenceSection(testLines, info);
		// section with a slightly larger range
		SequenceSection sectionLimitTest4 = new SequenceSection(100, 401);
		testLines = sectionLimitTest4.resequenceSection(testLines, info);

		System.out.println("Done Tests");
	}

}
