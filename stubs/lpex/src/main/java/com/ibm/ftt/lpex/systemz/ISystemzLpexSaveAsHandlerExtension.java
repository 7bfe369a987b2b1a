/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexSaveAsHandlerExtension (System z LPEX editor), written from
 * its implementers and callers in this project: whether Save As is allowed.
 */
package com.ibm.ftt.lpex.systemz;


public interface ISystemzLpexSaveAsHandlerExtension
{
	public boolean isSaveAsAllowed();
}
