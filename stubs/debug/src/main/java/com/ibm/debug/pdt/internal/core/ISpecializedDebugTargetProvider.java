/*
 * Stand-in for the IBM debugger (PDT): a contributed provider that may create the debug target of
 * a session; a null result leaves it to the debugger.
 */
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface ISpecializedDebugTargetProvider {

	IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo,
			ILaunchConfiguration launchConfig, int startMode);
}
