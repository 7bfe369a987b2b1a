package com.ibm.debug.pdt.zod.internal;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;
import com.ibm.debug.pdt.internal.core.ISpecializedDebugTargetProvider;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Debug provider implementation for Code Coverage targets.
 */
public class ZodCCDebugProvider implements ISpecializedDebugTargetProvider {

	private static final boolean fIsCCInstalled = (Platform.getBundle("com.ibm.debug.pdt.codecoverage.ui.launch") != null); //$NON-NLS-1$

	@Override
	public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo,
			ILaunchConfiguration launchConfig, int startMode) {

		boolean isCC = (launch != null && launch.getLaunchMode().equals(ZodLicenseCheck.COVERAGE_MODE))
				|| (startupInfo instanceof PICLAbstractStartupInfo
						&& ((PICLAbstractStartupInfo) startupInfo).isCodeCoverage());

		if (isCC) {
			if (fIsCCInstalled) {
				// If Code Coverage is installed, let it create the debug target.
			} else if (!ZodLicenseCheck.isCodeCoverageLicenseValid(true)) {
				// Check the user has a license for Code Coverage before we allow
				// users to debug.
				if (startMode != -1) {
					PICLDebugPlugin.showMessageDialog(null, ZodMessages.CRRDG8901, true);
				}
			}
		}

		// We don't implement this method, so return null to defer to whatever
		// happens by default.
		return null;
	}
}
