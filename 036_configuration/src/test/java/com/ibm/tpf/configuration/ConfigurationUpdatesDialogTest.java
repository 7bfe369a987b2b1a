/*
 * Drives ConfigurationUpdatesDialog directly on the UI thread, using a temporary local folder
 * reached through the local host's file subsystem as the configuration folder. Each test builds
 * the archives with put, points eclipse.launcher at the director to run and presses OK through
 * create and okPressed without opening the shell. The first test checks the copy, the delete, the
 * installed feature and the new version. The second checks that a director that cannot start
 * leaves the version alone.
 */
package com.ibm.tpf.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.ibm.tpf.system.util.TPFUtil;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Applying an enterprise configuration update: OK downloads site.zip and workstation.zip from the
 * host's configuration folder, the p2 director installs the site's features into the installation,
 * the install handler processes the ENT_ copy and delete lists, and the offered version becomes the
 * current enterprise version.
 */
@RunWith(testsupport.InPlatform.class)
public class ConfigurationUpdatesDialogTest {

	/**
	 * Writes one UTF-8 entry; names containing slashes give folders inside the archive.
	 */
	private static void put(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	@Test
	public void okAppliesTheWorkstationListsAndTheVersion() throws Exception {
		File config = Files.createTempDirectory("entconfig").toFile(); //$NON-NLS-1$
		File destination = new File(config, "dest"); //$NON-NLS-1$
		destination.mkdirs();
		// A one-byte file listed in ENT_delete_list.txt, expected to be gone after OK.
		File obsolete = new File(destination, "old.txt"); //$NON-NLS-1$
		Files.write(obsolete.toPath(), new byte[] { 1 });
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(config, "workstation.zip")))) { //$NON-NLS-1$
			// The copy line maps the archive path deploy/startup.bat to the dest folder, so the
			// assertion below expects dest/startup.bat to hold the archive's text.
			put(zip, "ENT_workstation_copy_list.txt", "# copies\ndeploy/startup.bat=" + destination.getAbsolutePath() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			put(zip, "ENT_delete_list.txt", obsolete.getAbsolutePath() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			put(zip, "deploy/startup.bat", "echo configured\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The feature archive holds only a feature.xml with id ent.custom and version 1.0.0.
		// site.zip carries it under features as ent.custom_1.0.0.jar, which is expected to install
		// as features/ent.custom_1.0.0.
		File feature = new File(config, "feature.jar"); //$NON-NLS-1$
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(feature))) {
			put(zip, "feature.xml", "<feature id=\"ent.custom\" version=\"1.0.0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(config, "site.zip")))) { //$NON-NLS-1$
			zip.putNextEntry(new ZipEntry("features/ent.custom_1.0.0.jar")); //$NON-NLS-1$
			zip.write(Files.readAllBytes(feature.toPath()));
			zip.closeEntry();
		}
		// as ./tpf sets it
		System.setProperty("eclipse.launcher", new File("stubs/p2-director/eclipsec").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The first file subsystem of the local host, so the remote file object for the folder is
		// its plain local path.
		final IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];

		// An exception thrown inside syncExec is kept here and rethrown on the test thread as an
		// AssertionError with the cause attached.
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				ConfigurationUpdatesDialog dialog = new ConfigurationUpdatesDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), fs,
						fs.getRemoteFileObject(config.getAbsolutePath(), null), true, true);
				// Same argument order as Startup: offers 2.1 with no supported version,
				// unsupported allowed, no forced update and no details link; the last flag is
				// false where Startup passes true.
				dialog.setInitialInfo("2.1", "", null, true, false, "", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// create builds the widgets without opening the dialog, so the assertions below
				// depend on okPressed finishing the whole apply before it returns.
				dialog.create();
				dialog.okPressed();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		assertEquals("echo configured\n", new String(Files.readAllBytes(new File(destination, "startup.bat").toPath()), StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(obsolete.exists());
		assertEquals("2.1", TPFUtil.getCurrentEnterpriseVersionFromConfiguration()); //$NON-NLS-1$
		File installed = new File(System.getProperty("tpf.eclipse", "target/eclipse"), "features/ent.custom_1.0.0/feature.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(installed.isFile());
		// The installed feature and its folder are removed so a later run starts from an
		// installation without it.
		installed.delete();
		installed.getParentFile().delete();
	}

	@Test
	public void aFailedFeatureInstallKeepsTheVersion() throws Exception {
		File config = Files.createTempDirectory("entconfig").toFile(); //$NON-NLS-1$
		// The feature entry is not a real archive.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(config, "site.zip")))) { //$NON-NLS-1$
			put(zip, "features/ent.custom_1.0.0.jar", "not installed"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The offer is the current version plus ".1", for example 2.1 becomes 2.1.1, so it always
		// differs from what is recorded.
		String before = TPFUtil.getCurrentEnterpriseVersionFromConfiguration();
		String launcher = System.getProperty("eclipse.launcher"); //$NON-NLS-1$
		// a director that cannot be started
		System.setProperty("eclipse.launcher", new File(config, "eclipsec").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IRemoteFileSubSystem fs = registry.getFileSubSystems(registry.getLocalHost())[0];
		IRemoteFile folder = fs.getRemoteFileObject(config.getAbsolutePath(), null);
		try {
			Display.getDefault().syncExec(() -> {
				ConfigurationUpdatesDialog dialog = new ConfigurationUpdatesDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), fs, folder, true, false);
				dialog.setInitialInfo(before + ".1", "", null, true, false, "", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				dialog.create();
				// The failed install must not escape okPressed, since syncExec would pass the
				// exception on and fail the test.
				dialog.okPressed();
			});
		} finally {
			// Restores or clears the launcher so later tests see the value they had before.
			if (launcher == null)
				System.clearProperty("eclipse.launcher"); //$NON-NLS-1$
			else
				System.setProperty("eclipse.launcher", launcher); //$NON-NLS-1$
		}
		// The failed install must leave the recorded enterprise version unchanged.
		assertEquals(before, TPFUtil.getCurrentEnterpriseVersionFromConfiguration());
	}
}
