package com.ibm.tpf.ztpf.migration.allocatorParser;

/**
 * Data structure used to record information about a program that is 
 * listed as having transfer vectors associated with it in the allocator
 * file.
 * 
 */
public class AllocatorFileProgramResult
{
	/**
	 * An array of TV names corresponding to TV positions in the parent program
	 */
	private String[] transferVectorNames;
	
	/**
	 * The name of the program area for which this transfer vector is defined
	 */
	private String programName;
	
	/**
	 * Constructs an entry program entry
	 * 
	 * @param programName the program area name 
	 */
	public AllocatorFileProgramResult(String programName) {
		super();
		this.programName = programName;
		transferVectorNames = new String[0];
	}
	
	/**
	 * Adds a TV name at the given position, growing the list as needed
	 * 
	 * @param  transferVectorName  the TV name
	 * @param  position  the position of the TV
	 */
	public void addTransferVector(String transferVectorName, int position) {

		if (transferVectorNames == null) {
			transferVectorNames = new String[0];
		}
		
		// The array grows to position+1 but never shrinks. For example, length 3 with position 5
		// gives length 6, with slots 3 and 4 null. A negative position throws
		// NumberFormatException, which the parser traces before going on with the next line.
		if (position < 0) {
			throw new NumberFormatException("Transfer vector position must be 0 or greater: " + position); //$NON-NLS-1$
		}
		int newSize = Math.max((position + 1), transferVectorNames.length); 
		String[] newTransferVectorNames = new String[newSize];

		for (int i = 0; i < (transferVectorNames.length); i++) {
			newTransferVectorNames[i] = transferVectorNames[i]; 
		}

		// A repeated position overwrites the earlier name.
		newTransferVectorNames[position] = transferVectorName;

		transferVectorNames = newTransferVectorNames;
	}
	
	/**
	 * True when any slot below the highest position is empty.
	 */
	public boolean hasGaps() {
		boolean hasGaps = false;
		if (transferVectorNames != null) {
			for (int i = 0; i < transferVectorNames.length; i++) {
				if (transferVectorNames[i] == null) {
					hasGaps = true;
					break;
				}
			}
		}
		return hasGaps;
	}
	
	public boolean requiresALIASParameter() {
		// True only when slot 0 holds a name. An empty list or an empty slot 0 gives false.
		boolean result = true;
		if (transferVectorNames != null && transferVectorNames.length > 0) {
			if (transferVectorNames[0] == null) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	public String getALIASParameterValue() {
		String result = "";
		if (transferVectorNames != null && transferVectorNames.length > 0) {
			// Slot 0 may still be null when the list is non-empty.
			result = transferVectorNames[0];
		}
		return result;
	}
	
	/**
	 * Returns the TV names from position 1 on, separated by commas; empty
	 * positions still get their separator.
	 */
	public String getCommaSeparatedNames() {
		String names = "";
		// Names [A, B, null, D] give "B,,D".
		for (int i = 1; transferVectorNames != null && i < transferVectorNames.length; i++) {
			if (i > 1) {
				names = names + ",";
			}
			if (transferVectorNames[i] != null) {
				names = names + transferVectorNames[i];
			}
		}
		return names;
	}
	
	/**
	 * Counts occupied slots from 1 on. Slot 0 holds the ALIAS value.
	 */
	public int getTVCountExcludingPosition0() {
		int count = 0;
		for (int i = 1; transferVectorNames != null && i < transferVectorNames.length; i++) {
			if (transferVectorNames[i] != null) {
				count++;
			}
		}
		return count;
	}

	public int getTransferVectorCount() {
		int count = 0;
		for (int i = 0; transferVectorNames != null && i < transferVectorNames.length; i++) {
			if (transferVectorNames[i] != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the program name.
	 * 
	 * @return the program name.
	 */
	public String getProgramName() {
		return programName;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.getProgramName();
	}	
}
