package com.ibm.tpf.ztpf.migration.results;

import java.io.Serializable;

/**
 * This class will store information about the resolution to the PJ29218 migration 
 * rule that deals with ENTMOD H BEGIN macro calls. 
 */
public class PJ29218hBeginResolutionInfo implements Serializable {

	/**
	 * Serializable. The operand string is the only state and is kept exactly as it was passed in.
	 */
	private String operands; // the operands on the ENTMOD H BEGIN macro call
	
	public PJ29218hBeginResolutionInfo(String operands) {
		this.operands = operands; 
	}
}
