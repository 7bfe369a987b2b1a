package com.ibm.tpf.sourcescan.engine.util;

/**
 * Information about sequence numbers within a file 
 */
public class SequenceNumberInformation {
	// default available sequence number columns
	public static final int DEFAULT_SEQUENCE_START_COLUMN = 73;
	/**
	 * Columns are 1-based and inclusive, so 73 to 80 gives an 8-character sequence area.
	 */
	public static final int DEFAULT_SEQUENCE_END_COLUMN = 80;
	/**
	 * The scan loop uses <=, so up to 11 lines (indices 0 to 10) are examined.
	 */
	public static final int LINES_TO_CHECK = 10;
	// max number of lines to check for sequence numbers


	private boolean hasSequenceNumbers = false;
	private int startColumn;
	private int endColumn;
	private boolean removeSequenceNumbers = false;



	/**
	 * create an information holder for a file that does not have sequence numbers
	 */
	public SequenceNumberInformation(){
		hasSequenceNumbers = false;
	}

	/**
	 * create an information holder for a file with sequence numbers
	 */
	public SequenceNumberInformation(int startColumn, int endColumn) {
		hasSequenceNumbers = true;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}

	/**
	 * @return boolean
	 */
	public boolean hasSequenceNumbers() {
		return hasSequenceNumbers;
	}

	/**
	 * @return int of the start column
	 */
	public int getSequenceStartColumn() {
		return startColumn;
	}

	/**
	 * @return int of the end column
	 */
	public int getSequenceEndColumn() {
		return endColumn;
	}

	/**
	 * checks if the file has sequence numbers. Checks it by the line having 
	 * numeric information in a specific column for the line.
	 * @param linesOfFile
	 */
	public static SequenceNumberInformation checkSequenceNumbers(String[] linesOfFile) {
	// Starts as "no sequence numbers"; this is what is returned for null input or fewer than two
	// hits.
	SequenceNumberInformation sequenceInfo = new SequenceNumberInformation();
	int foundCount = 0;

	// check if arguments are valid
	if (linesOfFile != null) {
		// look at some number of lines for sequence numbers
		for (int i = 0; i<=LINES_TO_CHECK && i<linesOfFile.length; i++) {
			String nextLine = linesOfFile[i];
			// The hits need not be on consecutive lines; any two lines within the scanned range
			// are enough.
			if (hasSequenceNumber(nextLine)) {
				foundCount++;
			}
			// if we found two within in 10, we will assume the file has them
			if (foundCount >= 2) {
				break;
			}
		}
		// we found two then assume the file has sequence numbers at the default start and end columns
		if (foundCount >= 2) {
			sequenceInfo = new SequenceNumberInformation(DEFAULT_SEQUENCE_START_COLUMN, DEFAULT_SEQUENCE_END_COLUMN);
		}
	}

	return sequenceInfo;
}
/**
 * @param line to check for a sequence number
 * @return true if the text in column 73 to 80 is a number
 */
public static boolean hasSequenceNumber(String line) {
	boolean hasValidSequenceNumber = false;

	// Only lines at least 80 characters long can count, so shorter lines never register a sequence
	// number.
	if (line != null && line.length() >= DEFAULT_SEQUENCE_END_COLUMN) {
		String possibleSequenceNumber = line.substring(DEFAULT_SEQUENCE_START_COLUMN - 1, DEFAULT_SEQUENCE_END_COLUMN);
		possibleSequenceNumber = possibleSequenceNumber.trim();
		// A blank area does not count; after trimming, every remaining character must be a digit,
		// so "  123   " passes but "12 34" does not.
		if (possibleSequenceNumber.length() > 0) {
			boolean allDigits = true;
			for (int k = 0; k<possibleSequenceNumber.length(); k++) {
				if (!Character.isDigit(possibleSequenceNumber.charAt(k))) {
					allDigits = false;
					break;
				}
			}
			if (allDigits) {
				hasValidSequenceNumber = true;
			}
		}
	}

	return hasValidSequenceNumber;
}

/**
 * Set all sequence numbers to spaces
 * @param originalLine
 * @param trimTrailingSpace
 * @param SequenceNumberInformation
 * @return the line without the sequence number
 */
public static String coverSequenceNumber(String originalLine, boolean trimTrailingSpace, SequenceNumberInformation sequenceInfo) {
	String lineWithoutSequence = null;

	// Detection always uses the default columns 73 to 80, while the erase loop uses the columns in
	// sequenceInfo. A line with no detected number returns null, not the original line.
	if (hasSequenceNumber(originalLine)) {
		StringBuffer erased = new StringBuffer(originalLine);		
		// erase the sequence number
		for (int i = sequenceInfo.getSequenceStartColumn() - 1; i < sequenceInfo.getSequenceEndColumn(); i++) {
			erased.setCharAt(i,' ');
		}
		lineWithoutSequence = erased.toString();
		
		if (trimTrailingSpace) {
			// Trimming stops at one character, so an all-whitespace result keeps a single space.
			while (lineWithoutSequence.length() > 1 && Character.isWhitespace(lineWithoutSequence.charAt(lineWithoutSequence.length() - 1))) {
				lineWithoutSequence = lineWithoutSequence.substring(0,lineWithoutSequence.length() -1 );			
			}
		}
	}
	return lineWithoutSequence;
}
/**
 * Remove a sequence number from a line
 * @param originalLine
 * @param trimTrailingSpace
 * @param SequenceNumberInformation
 * @return the line without the sequence number
 */
public static String removeSequenceNumber(String originalLine, boolean trimTrailingSpace, SequenceNumberInformation sequenceInfo) {
	String lineWithoutSequence = null;

	// Returns null when no sequence number is detected, so callers must handle null.
	if (hasSequenceNumber(originalLine)) {
		
		// cut off the sequence number

		// get string leading up to the sequence number
		lineWithoutSequence = originalLine.substring(0, sequenceInfo.getSequenceStartColumn() - 1);
		
		if (trimTrailingSpace) {
			while (lineWithoutSequence.length() > 1 && Character.isWhitespace(lineWithoutSequence.charAt(lineWithoutSequence.length() - 1))) {
				lineWithoutSequence = lineWithoutSequence.substring(0,lineWithoutSequence.length() -1 );			
			}
		}
	}
	return lineWithoutSequence;
}

/**
 * @param line
 * @return the current sequence number as a Long
 */
protected Long getSequenceNumber(String line) {
	Long sequenceNumber = null;
	// Unlike hasSequenceNumber, this uses this instance's columns and accepts a line that ends
	// inside the sequence area. Text that does not parse as a long yields null.
	if (line != null && line.length() >=  getSequenceStartColumn()) {
		// a short line may end inside the sequence area
		String possibleSequenceNumber = line.substring(getSequenceStartColumn() - 1, Math.min(line.length(), getSequenceEndColumn()));
		possibleSequenceNumber = possibleSequenceNumber.trim();
		if (possibleSequenceNumber.length() > 0) {
			try {
				long result = Long.parseLong(possibleSequenceNumber);
				sequenceNumber = new Long(result);
			} catch (NumberFormatException e) {
			}
		}
	}
	return sequenceNumber;
	}

/**
 * Check to see if the array of lines is sequenced
 * @param lines - the lines to check for sequence numbers
 * @return sequence data or null
 */ 
public SequenceSection getSequencedSectionInformation(String[] lines) {
	
	// Only the first and last lines are read; the lines in between are not checked.
	SequenceSection sectionInfo = null;
	
	// if the array is not empty
	if (lines != null && lines.length > 0) {
		// get the first and last sequenced numbers
		Long firstLineSequenceNumber = getSequenceNumber(lines[0]);
		Long lastLineSequenceNumber = getSequenceNumber(lines[lines.length - 1]);
		
		// both have to be non-null to make it thru the next test
		if (firstLineSequenceNumber != null && lastLineSequenceNumber != null) {
			// create a section to handle it
			sectionInfo = new SequenceSection(firstLineSequenceNumber.longValue(), lastLineSequenceNumber.longValue());
		}
	}
	
	return sectionInfo;
}

/**
 * Set whether sequence numbers should be removed
 * @param remove
 */
public void setShouldRemoveSequenceNumbers(boolean remove) {
	removeSequenceNumbers = remove;
}

/**
 * see {@link #setShouldRemoveSequenceNumbers(boolean)}
 * @return true if sequence numbers should be removed
 */
public boolean isRemoveSequenceNumbers() {
	return removeSequenceNumbers;
}

/**
 * if the document has sequence numbers and the user doesn't want them removed
 * then we preserve them
 * @return true if sequence numbers should be preserved
 */
public boolean preserveSequenceNumbers() {
	// only preserve sequence numbers if the source has them
	// and the user didn't tell us to remove them
	if (hasSequenceNumbers() && !isRemoveSequenceNumbers()) {
		// True only when the source has sequence numbers and removal was not requested.
		return true;
	}
	return false;
}

}
