/*
 * A mutable holder for the five string values that describe a target system: name, id, salvers,
 * patvers and SALTBDS. LSETBuildScriptGenerator reads all five of them to write the System, Sysid,
 * Patvers, Salvers and Saltbds lines.
 */
package com.ibm.tpf.core.buildscripts;

public class LSETSystemInfoObject
{
	private String sysName;
	private String sysID;
	private String salvers;
	private String patvers;
	private String SALTBDS;

	/**
	 * These constants number the values 0 to 4, in the same order as the constructor arguments.
	 * Nothing in this class reads them.
	 */
	public static final int SYSTEM_NAME_COLUMN = 0; 
	public static final int SYSTEM_ID_COLUMN   = 1; 
	public static final int SALVERS_COLUMN     = 2; 
	public static final int PATVERS_COLUMN     = 3; 
	public static final int SALTBDS_COLUMN     = 4; 

	public LSETSystemInfoObject(String sysName, String sysID, String salvers, String patvers, String SALTBDS)
	{
		this.sysName = sysName;
		this.sysID = sysID;
		this.salvers = salvers;
		this.patvers = patvers;
		this.SALTBDS = SALTBDS;
	}

	public String getSALTBDS() {
		return SALTBDS;
	}
 
	public String getSalvers() {
		return salvers;
	}
 
	public String getSysID() {
		return sysID;
	}
 
	public String getSysName() {
		return sysName;
	}
 
	public void setSALTBDS(String string)
	{
		SALTBDS = string;
	}
 
	public void setSalvers(String string)
	{
		salvers = string;
	}
 
	public void setSysID(String string) {
		sysID = string;
	}
 
	public void setSysName(String string)
	{
		sysName = string;
	}
 
	public String getPatvers()
	{
		return patvers;
	}
 
	public void setPatvers(String patvers)
	{
		this.patvers = patvers;
	}

}
