/*
 * Completes a feature install: it opens an append-mode log beside the feature's site, runs the
 * classic tools installer against the site only when the handler type is the install action, then
 * closes the log.
 */
package com.ibm.tpf.installHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.IFeatureContentConsumer;

/**
 * Runs the classic tools installation when the feature is installed.
 */

public class InstallHandler extends BaseInstallHandler {
	
	public static final String copyright = "\u00A9 Copyright Example Vendor 2003, 2007."; //$NON-NLS-1$
	
	public void completeInstall(IFeatureContentConsumer consumer) throws CoreException {
	    InstallHandlerUtil installUtil = new InstallHandlerUtil();
	    installUtil.initializeWriters(consumer.getFeature());
	    // 1 is the install action
	    if (type == 1) {
	    	ClassicToolsInstaller cti = new ClassicToolsInstaller(consumer.getFeature());
	      cti.go(installUtil, consumer.getFeature().getSite());
	    }
	    // The log is closed after the installer has run, so all of the installer's entries are
	    // flushed to the file first.
	    installUtil.closeWriters();
	}
}
