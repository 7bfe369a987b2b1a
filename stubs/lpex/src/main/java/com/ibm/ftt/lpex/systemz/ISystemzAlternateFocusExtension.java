/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzAlternateFocusExtension (System z LPEX editor), written from
 * its implementers and callers in this project: the contributor that sets the focus when the editor gets it.
 */
package com.ibm.ftt.lpex.systemz;


public interface ISystemzAlternateFocusExtension
{
	public void setFocus();
}
