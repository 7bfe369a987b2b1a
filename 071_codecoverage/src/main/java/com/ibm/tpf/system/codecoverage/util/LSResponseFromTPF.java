package com.ibm.tpf.system.codecoverage.util;

import java.util.Vector;

/**
 * Class to save off the seek and find response from TPF (seek) and the ls files (find)
 */
public class LSResponseFromTPF 
{
	/**
	 * The response from seek - will be sequential line dates for each directory found
	 */
	private Vector<String> response;
	
	/**
	 * The files found when searching for results.ccvs.timestamp on the TPF side
	 */
	private Vector<LSFileAndLastModifiedTimestamp> lsFiles;
	
	/**
	 * Constructor
	 * @param response - The response from seek - will be sequential line dates for each directory found
	 * @param lsFiles - The files found when searching for results.ccvs.timestamp on the TPF side
	 */
	public LSResponseFromTPF(Vector<String> response, Vector<LSFileAndLastModifiedTimestamp> lsFiles)
	{
		// This keeps the caller's vectors as given, with no copy and no null check. Either
		// argument may be null, and later changes the caller makes to them show through the
		// getters.
		this.response = response;
		this.lsFiles = lsFiles;
	}
	
	/**
	 * Get the response from seek
	 * @return the response
	 */
	public Vector<String> getResponse()
	{
		// This returns the stored vector itself, not a copy. It is null if null was passed in, and
		// edits made through it change what every holder of this object sees.
		return response;
	}
	
	/**
	 * Get the files found when searching for results.ccvs.timestamp on the TPF side
	 * @return the lsFiles
	 */
	public Vector<LSFileAndLastModifiedTimestamp> getLSFiles()
	{
		// As with getResponse, this hands back the stored vector itself, possibly null. Changes
		// made to it alter this object's state.
		return lsFiles;
	}
}
