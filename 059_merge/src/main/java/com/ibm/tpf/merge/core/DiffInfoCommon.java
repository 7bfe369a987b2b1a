package com.ibm.tpf.merge.core;

/**
 * The class vector numbers needed to store the start and end numbers of
 * blocks that are common to file A and file B in the array distinguish
 */

public class DiffInfoCommon { 
	
	/**
	 * Both block numbers start at -1 so a block that was never set can be told apart from block 0.
	 */
	private int startBlock;
	private int endBlock;

	/**
	 * This is the constructor method
	 */
	public DiffInfoCommon() {  
	  
		startBlock = -1;
	    endBlock = -1;
	           
	}
    
	/**
	 * This sets the starting block number
	 * @param sb - starting block number
	 */

	public void setStartBlock(int sb) {
		startBlock = sb;
	}

	/**
	 * This sets the ending block number
	 * @param eb - ending block number
	 */
	public void setEndBlock(int eb) {
		endBlock = eb;
	}

	/** 
	 * This returns the block number
	 * @return int The starting block number
	 */
	public int getStartBlock() {
		return startBlock;
	}
	/** 
	 * This returns the block number
	 * @return int The ending block number
	 */
	public int getEndBlock() {
		return endBlock;
	}
	
	public String toString () {
		return "DiffInfoCommon: startBlock=" + startBlock + ", endBlock=" + endBlock;
	}
}
