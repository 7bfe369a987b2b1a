/*
 * Tests uploading the configurations. The first test makes a feature project, an RSE host and a
 * configuration project (through the wizard), lists the feature on the project's .temp/site.xml,
 * then presses OK in the upload dialog with a UNC path naming the host and a temporary directory;
 * after removing the host and projects it checks the files that arrived there. The second test
 * calls the job's private createZIPFile by reflection on a folder whose only entry is a dangling
 * symbolic link and expects an IOException.
 */
package com.ibm.tpf.administrator.updatesite;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.pde.internal.core.site.WorkspaceSiteModel;
import org.eclipse.pde.internal.core.isite.ISiteFeature;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Upload the latest configurations: the site of the configuration project's features is built
 * and sent, zipped with the workstation files and beside tpftoolkit_config.xml, to the remote
 * location given in the upload dialog.
 */
@RunWith(testsupport.InPlatform.class)
public class UploadTPFToolkitConfigurationsDialogTest {

	/**
	 * Depth-first search for the first Combo, in the same way as firstText; null when there is
	 * none.
	 */
	private static Combo combo(Control control) {
		if (control instanceof Combo)
			return (Combo) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Combo found = combo(child);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theSiteOfTheProjectsFeaturesIsUploaded() throws Exception {
		// The upload target: a local temporary directory, reached through the host name in the UNC
		// path.
		File destination = Files.createTempDirectory("entupload").toFile(); //$NON-NLS-1$
		IProject feature = ResourcesPlugin.getWorkspace().getRoot().getProject("ent.custom"); //$NON-NLS-1$
		feature.create(null);
		feature.open(null);
		// Feature id and version match the site entry made below, so the built site can contain
		// features/ent.custom_1.0.0.jar.
		feature.getFile("feature.xml").create(new ByteArrayInputStream( //$NON-NLS-1$
				"<feature id=\"ent.custom\" version=\"1.0.0\"/>".getBytes(StandardCharsets.UTF_8)), true, null); //$NON-NLS-1$
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The host's name is combined with the destination into the UNC path given to the dialog's
		// combo.
		IHost host = registry.createHost(ConnectionManagerConstants.ZLINUX_SYSTEM,
				"entupload", "entupload.example.com", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				NewTPFToolkitConfigProjectWizard wizard = new NewTPFToolkitConfigProjectWizard();
				WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				wizardDialog.create();
				NewTPFToolkitConfigProjectWizardTest.firstText(wizardDialog.getShell()).setText("EntUploadTest"); //$NON-NLS-1$
				// The return value is not checked here; the wizard test covers it.
				wizard.performFinish();
				wizardDialog.close();
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EntUploadTest"); //$NON-NLS-1$

				// the feature, as the editor's Add button puts it on the site
				WorkspaceSiteModel site = new WorkspaceSiteModel(project.getFile(".temp/site.xml")); //$NON-NLS-1$
				site.load();
				ISiteFeature entry = site.getFactory().createFeature();
				entry.setId("ent.custom"); //$NON-NLS-1$
				entry.setVersion("1.0.0"); //$NON-NLS-1$
				entry.setURL("features/ent.custom_1.0.0.jar"); //$NON-NLS-1$
				site.getSite().addFeatures(new ISiteFeature[] { entry });
				site.save();

				UploadTPFToolkitConfigurationsDialog dialog = new UploadTPFToolkitConfigurationsDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), null, project);
				dialog.create();
				combo(dialog.getShell()).setText(ConnectionPath.createUNCPath(host.getHostName(), destination.getAbsolutePath()));
				// okPressed is called directly, so the upload starts without a click on the
				// button.
				dialog.okPressed();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// Cleanup runs before the stored failure is rethrown, so the host and both projects are
		// removed even when the UI part failed.
		registry.deleteHost(host);
		feature.delete(true, null);
		ResourcesPlugin.getWorkspace().getRoot().getProject("EntUploadTest").delete(true, null); //$NON-NLS-1$
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		// The configuration file goes beside the two archives: workstation.zip and site.zip, which
		// must hold site.xml, the feature jar and artifacts.jar.
		assertTrue(new File(destination, "tpftoolkit_config.xml").isFile()); //$NON-NLS-1$
		assertTrue(new File(destination, "workstation.zip").isFile()); //$NON-NLS-1$
		try (ZipFile zip = new ZipFile(new File(destination, "site.zip"))) { //$NON-NLS-1$
			assertTrue(zip.getEntry("site.xml") != null); //$NON-NLS-1$
			assertTrue(zip.getEntry("features/ent.custom_1.0.0.jar") != null); //$NON-NLS-1$
			assertTrue(zip.getEntry("artifacts.jar") != null); //$NON-NLS-1$
		}
	}

	@Test
	public void aFileThatCannotBeReadFailsTheArchive() throws Exception {
		File folder = Files.createTempDirectory("entzip").toFile(); //$NON-NLS-1$
		// The link points at a path that is never created, so reading gone.txt fails while the
		// folder is being zipped.
		Files.createSymbolicLink(new File(folder, "gone.txt").toPath(), new File(folder, "missing").toPath()); //$NON-NLS-1$ //$NON-NLS-2$
		Method zip = UploadTPFToolkitConfigurationsJob.class.getDeclaredMethod("createZIPFile", ZipOutputStream.class, File.class, String.class); //$NON-NLS-1$
		zip.setAccessible(true);
		try {
			// Only createZIPFile runs, so the job is built with null arguments; Method.invoke
			// wraps what the method throws in InvocationTargetException, and fail() is reached
			// only when no exception comes.
			zip.invoke(new UploadTPFToolkitConfigurationsJob(null, null, null, null, null), new ZipOutputStream(new ByteArrayOutputStream()), folder, ""); //$NON-NLS-1$
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
