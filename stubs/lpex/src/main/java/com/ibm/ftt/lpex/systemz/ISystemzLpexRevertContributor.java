/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexRevertContributor (System z LPEX editor), written from
 * its implementers and callers in this project: told before and after the editor reverts to the saved file.
 */
package com.ibm.ftt.lpex.systemz;


public interface ISystemzLpexRevertContributor
{
	/** @return false to cancel the revert */
	public boolean preRevert();

	public void postRevert();
}
