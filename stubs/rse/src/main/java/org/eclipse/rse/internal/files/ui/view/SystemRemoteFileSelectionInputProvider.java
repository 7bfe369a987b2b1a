/*
 * Stand-in for RSE's org.eclipse.rse.internal.files.ui.view.SystemRemoteFileSelectionInputProvider,
 * written from its callers in this project: the input of a remote file selection dialog, the hosts
 * of the chosen system types.
 */
package org.eclipse.rse.internal.files.ui.view;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.ui.view.ISystemResourceSelectionInputProvider;

public class SystemRemoteFileSelectionInputProvider implements ISystemResourceSelectionInputProvider
{
	private IRSESystemType[] systemTypes;

	public void setSystemTypes(IRSESystemType[] types)
	{
		systemTypes = types;
	}

	public IRSESystemType[] getSystemTypes()
	{
		return systemTypes;
	}
}
