/*
 * Stand-in for RSE's org.eclipse.rse.ui.view.ISystemResourceSelectionInputProvider, written from its
 * callers in this project: the input of a remote resource selection dialog.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.rse.core.IRSESystemType;

public interface ISystemResourceSelectionInputProvider
{
	/** Only hosts of these system types are offered. */
	public void setSystemTypes(IRSESystemType[] types);

	public IRSESystemType[] getSystemTypes();
}
