/*
 * Runs earlyStartup against a temporary folder reached through a new RSE host, then polls the UI
 * for the updates dialog. The host and the preference are removed as soon as earlyStartup returns.
 * The dialog is still expected to appear, because it is posted with asyncExec only after the file
 * has been read. Polling stops once the offer is seen or after 100 tries 100 ms apart, about ten
 * seconds.
 */
package com.ibm.tpf.configuration;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * At start, a configuration folder whose tpftoolkit_config.xml names another enterprise version
 * gets the updates dialog, offering that version.
 */
@RunWith(testsupport.InPlatform.class)
public class StartupTest {

	@Test
	public void aNewEnterpriseVersionIsOffered() throws Exception {
		File config = Files.createTempDirectory("entupdate").toFile(); //$NON-NLS-1$
		Files.write(new File(config, "tpftoolkit_config.xml").toPath(), ("<TPFToolkitConfigurationFile><SupportedTKVersion></SupportedTKVersion>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<ForceUpdateIfAvail enabled=\"false\"/><TPFToolkitUpdate><EnterpriseVersion>9.1.0.0</EnterpriseVersion></TPFToolkitUpdate>" //$NON-NLS-1$
				+ "</TPFToolkitConfigurationFile>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(ConnectionManagerConstants.ZLINUX_SYSTEM,
				"entupdates", "entupdates.example.com", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The preference holds a UNC path made from the new host's name and the folder's absolute
		// path.
		TPFConfigurationPlugin.getDefault().getPreferenceStore().setValue(Startup.CONFIG_LOCATION,
				ConnectionPath.createUNCPath(host.getHostName(), config.getAbsolutePath()));
		try {
			new Startup().earlyStartup();
		} finally {
			registry.deleteHost(host);
			TPFConfigurationPlugin.getDefault().getPreferenceStore().setToDefault(Startup.CONFIG_LOCATION);
		}

		final boolean[] offered = new boolean[1];
		for (int i = 0; i < 100 && !offered[0]; i++) {
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if (ConfigurationResources.ConfigurationUpdatesDialog_updatesAvailable.equals(shell.getText())) {
						// Every shell with the updates title is checked and closed, and the last
						// one found decides the result.
						offered[0] = shows(shell, "9.1.0.0"); //$NON-NLS-1$
						shell.close();
					}
				}
			});
		}
		assertTrue(offered[0]);
	}

	/**
	 * Depth-first search for a Label whose text equals the given text, descending into every
	 * nested Composite.
	 */
	private static boolean shows(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if ((c instanceof Label && text.equals(((Label) c).getText())) || (c instanceof Composite && shows((Composite) c, text)))
				return true;
		}
		return false;
	}
}
