/*
 * Creates an scm/Config/TPFSHARE folder holding one file and a setup_zos.properties file in the
 * tpf folder of the install location, then runs earlyStartup. It polls up to 100 times at 100 ms
 * until the scm folder is gone and a host named zosFromSetup exists. It then asserts that the file
 * reached the TPFSHARE location and the host was created. The setup file and the host are removed
 * in finally.
 */
package com.ibm.tpf.startup.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The startup tasks: a setup_zos.properties file in <install>/tpf gives an RSE connection, and the
 * files of an scm folder left there are carried into TPFSHARE and the folder removed.
 */
@RunWith(testsupport.InPlatform.class)
public class StartupPluginTest {

	@Test
	public void setupFilesGiveAConnectionAndScmFilesGoToTpfshare() throws Exception {
		File tpf = new File(new File(Platform.getInstallLocation().getURL().getPath()), "tpf"); //$NON-NLS-1$
		File scm = new File(tpf, "scm"); //$NON-NLS-1$
		File share = new File(scm, "Config/TPFSHARE"); //$NON-NLS-1$
		share.mkdirs();
		Files.write(new File(share, "scmsettings.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		File setup = new File(tpf, "setup_zos.properties"); //$NON-NLS-1$
		// CONNECTION_NAME must match the name the loop looks up; the other keys describe the
		// connection to be created.
		Files.write(setup.toPath(), ("CONNECTION_NAME=zosFromSetup\nHOST_NAME=localhost\nCONNECTION_TYPE=Daemon\n" //$NON-NLS-1$
				+ "PORT=4075\nPATH=/opt/server\nSCRIPT=server.sh\nSSH_AUTH_TYPE=true\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = null;
		try {
			new StartupPlugin().earlyStartup();
			for (int i = 0; i < 100 && (scm.exists() || host == null); i++) {
				// The empty syncExec returns only after the UI thread has run the work queued
				// before it, so startup work posted to the UI thread can go ahead.
				Display.getDefault().syncExec(() -> { });
				Thread.sleep(100);
				host = registry.getHost("zosFromSetup"); //$NON-NLS-1$
			}
			assertFalse(scm.exists());
			assertTrue(new File(TPFEnvVarResolver.getTPFSHAREEnvVarAsString(), "scmsettings.txt").exists()); //$NON-NLS-1$
			assertNotNull(host);
		} finally {
			// The setup file is deleted so that later startups do not create the connection again.
			setup.delete();
			if (host != null)
				registry.deleteHost(host);
		}
	}
}
