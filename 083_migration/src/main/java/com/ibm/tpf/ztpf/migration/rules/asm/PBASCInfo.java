package com.ibm.tpf.ztpf.migration.rules.asm;

import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

/**
 * Information about file locations
 * where .PBASC or .QBASC is used.
 *
 */
class PBASCInfo
{

	/**
	 * Operands.
	 */
	private String operands;
	/**
	 * Type (PBASC, QBASC)
	 */
	private String type;
	
	/**
	 * File location
	 */
	private SourceFileRangeLocation location;
	

	/**
	 * Constructor
	 * 
	 * @param operands
	 * @param type
	 * @param location
	 */
	public PBASCInfo(String operands, String type, SourceFileRangeLocation location)
	{
		// The arguments are kept as given with no null checks, so any getter may return null. The
		// location object passed in is the one returned later.
		this.operands = operands;
		this.type = type;
		this.location = location;
	}
	/**
	 * @return Returns the location.
	 */
	public SourceFileRangeLocation getLocation()
	{
		return location;
	}
	/**
	 * @return Returns the operands.
	 */
	public String getOperands()
	{
		return operands;
	}
	/**
	 * @return Returns the type.
	 */
	public String getType()
	{
		return type;
	}
	
	
}
