package com.ibm.tpf.connectionmgr.actions;

/**
 * TPFActionTempInfo is the structure which stores temporary
 * information to let the remote actions to run.
 *
 */

public class TPFActionTempInfo
{
	/**
	 * Static, so one value is shared by every user of this class.
	 */
	public static String workstationIPAddress;
}
