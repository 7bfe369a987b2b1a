package com.ibm.tpf.ztpf.migration.rules.cpp;

import java.util.Vector;

/**
 * This object is used to store the results of processing
 * a pragma statement.
 * It contains the list of flagged pragmas, as well as the list
 * of unflagged pragmas
 */
class OTRPRAGdProcessedPragmas {

	//flagged pragmas - these are the pragma parameters that need to be removed
	//from the statement
	private Vector<String> flaggedPragmas;
	
	//unflagged pragmas - pragma parameters that will remain in the resulting
	//fixed statement after the flagged pragmas are removed
	private Vector<String> unflaggedPragmas;
	
	/**
	 * Constructor
	 * @param flaggedPragmas a list of flagged pragmas
	 * @param unflaggedPragmas a list of unflagged pragmas
	 */
	public OTRPRAGdProcessedPragmas(Vector<String> flaggedPragmas, Vector<String> unflaggedPragmas){
		// The vectors are stored as given, so mergeProcessedPragmas also changes the caller's
		// vectors. Both must be non-null before a merge.
		this.flaggedPragmas = flaggedPragmas;
		this.unflaggedPragmas = unflaggedPragmas;
	}
	
	/**
	 * Returns the flagged pragmas.
	 * @return the flagged pragmas
	 */
	public Vector<String> getFlaggedPragmas(){
		return this.flaggedPragmas;
	}
	
	/**
	 * Returns the unflagged pragmas.
	 * @return the unflagged pragmas
	 */
	public Vector<String> getUnflaggedPragmas(){
		return this.unflaggedPragmas;
	}
	
	/**
	 * Merges this instance and the given instance into one 
	 * instance.
	 * 
	 * @param otherPragmas the processed pragmas to add to this instance
	 */
	public void mergeProcessedPragmas(OTRPRAGdProcessedPragmas otherPragmas){
		if (otherPragmas != null){
			Vector<String> otherFlaggedPragmas = otherPragmas.getFlaggedPragmas();
			Vector<String> otherUnflaggedPragmas = otherPragmas.getUnflaggedPragmas();
			if (otherFlaggedPragmas != null){
				// The other instance's entries are appended after this instance's, keeping order.
				// A null list on the other side is skipped.
				this.flaggedPragmas.addAll(otherFlaggedPragmas);
			}
			if (otherUnflaggedPragmas != null){
				this.unflaggedPragmas.addAll(otherUnflaggedPragmas);
			}
		}
	}
}
