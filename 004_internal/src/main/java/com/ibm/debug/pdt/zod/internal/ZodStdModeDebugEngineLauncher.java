package com.ibm.debug.pdt.zod.internal;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.ftt.rse.debug.extensionpoints.IDebugEngineLauncher;

public class ZodStdModeDebugEngineLauncher implements IDebugEngineLauncher {

	@Override
	public boolean usePKCSKeystore() {
		// we don't need to set up a PKCS encrypted call to the remote debug engine
		return false;
	}

	@Override
	public boolean launchEngine(String hostConnection, int portDebugger, String kspwPassword, String probeVersion, boolean useSSL,
			String kspwKeyringInServer, String keyringKeyLabel) {
		// Check for the base license (IDz Advanced)
		if (!ZodLicenseCheck.isIDzAdvLicenseValid(true)) {
			PICLDebugPlugin.showMessageDialog(null, ZodMessages.CRRDG8900, true);
		}
		return true;
	}

}
