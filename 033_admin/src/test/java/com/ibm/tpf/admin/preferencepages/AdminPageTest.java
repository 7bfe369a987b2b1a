package com.ibm.tpf.admin.preferencepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.admin.FeatureFileReader;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Features On/Off tab: a feature the administrator checks is written to the feature file in
 * TPFSHARE when the page is saved. The page stands in a shell of its own, closed after; nothing
 * on the page opens a dialog (no change is left for okToLeave); the feature file is restored.
 */
@RunWith(testsupport.InPlatform.class)
public class AdminPageTest {

	private static Button find(Control control, String text) {
		if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0 && text.equals(((Button) control).getText()))
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Button found = find(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void aCheckedFeatureIsWrittenToTheFeatureFile() throws Exception {
		File featureFile = new File(System.getenv("TPFSHARE"), "feature.enabler"); //$NON-NLS-1$ //$NON-NLS-2$
		byte[] saved = featureFile.exists() ? Files.readAllBytes(featureFile.toPath()) : null;
		try {
			inShell(shell -> {
				AdminPage page = new AdminPage();
				page.init(PlatformUI.getWorkbench());
				page.createControl(shell);
				Button menuManager = find(shell, "Menu Manager"); //$NON-NLS-1$
				assertNotNull(menuManager);
				menuManager.setSelection(true);
				assertTrue(page.performOk());
				page.dispose();
			});
			FeatureFileReader reader = new FeatureFileReader();
			try {
				assertTrue(reader.canRead());
				assertEquals("com.ibm.tpf.menumanager", reader.readLine()); //$NON-NLS-1$
			} finally {
				reader.close();
			}
		} finally {
			if (saved != null)
				Files.write(featureFile.toPath(), saved);
			else
				featureFile.delete();
		}
	}

	/** The text field after the label text, in the same composite. */
	private static Text field(Control control, String label) {
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()) && i + 1 < children.length
						&& children[i + 1] instanceof Text)
					return (Text) children[i + 1];
				Text found = field(children[i], label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The Miscellaneous tab: a forced connection with a host name and a valid daemon port leaves
	 * the page valid, with no error (the launcher form's check clears the page's error).
	 */
	@Test
	public void aForcedConnectionWithAValidPortIsAccepted() throws Exception {
		inShell(shell -> {
			AdminPage page = new AdminPage();
			MiscellaneousAdminSettingsComposite misc = new MiscellaneousAdminSettingsComposite(page);
			misc.createContents(shell);
			Button force = find(shell, "Force a connection to this host at startup"); //$NON-NLS-1$
			force.setSelection(true);
			force.notifyListeners(SWT.Selection, new Event());
			misc.launcherForm.setDaemonPort("4075"); //$NON-NLS-1$
			field(shell, "Host name:").setText("localhost"); //$NON-NLS-1$ //$NON-NLS-2$
			assertNull(page.getErrorMessage());
			assertTrue(page.isValid());
		});
	}

	/** The Miscellaneous tab: checking only the forced connection is a change to save (not reloaded over). */
	@Test
	public void checkingOnlyTheForcedConnectionIsAnUnsavedChange() throws Exception {
		inShell(shell -> {
			MiscellaneousAdminSettingsComposite misc = new MiscellaneousAdminSettingsComposite(new AdminPage());
			misc.createContents(shell);
			Button force = find(shell, "Force a connection to this host at startup"); //$NON-NLS-1$
			force.setSelection(!force.getSelection());
			force.notifyListeners(SWT.Selection, new Event());
			assertTrue(misc.hasUnsavedChanges());
		});
	}

	/** Runs test on the UI thread with a shell of its own, disposed after; its failure fails the test. */
	private static void inShell(Consumer<Shell> test) {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				test.accept(shell);
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				shell.dispose();
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
