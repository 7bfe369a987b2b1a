/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexContributorExtension (System z LPEX editor), written from
 * its implementers and callers in this project: more of the contributor: whether it is initialized, and the
 * notice that the editor finished initializing.
 */
package com.ibm.ftt.lpex.systemz;


public interface ISystemzLpexContributorExtension
{
	public void initComplete(boolean correctContext);

	public boolean isInitialized();
}
