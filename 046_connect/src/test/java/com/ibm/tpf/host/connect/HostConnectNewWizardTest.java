/*
 * Opens the new Host Connect session wizard in a dialog on the UI thread and types a session name
 * into the first text field. It finishes the wizard, then reads the written session file back from
 * the workspace and checks its default values. A failure on the UI thread is kept in a one-element
 * array and thrown again afterwards as an AssertionError.
 */
package com.ibm.tpf.host.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import com.ibm.etools.host.connect.HostConnectUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The new Host Connect session wizard writes the session file (.hce) in the project
 * HostConnectProjectFiles with the values the page shows.
 */
@RunWith(testsupport.InPlatform.class)
public class HostConnectNewWizardTest {

	/**
	 * Searches depth-first in child order and returns the first Text found, or null if the tree
	 * holds none.
	 */
	private static Text firstText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text found = firstText(child);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theWizardWritesTheSessionFile() throws Exception {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				HostConnectNewWizard wizard = new HostConnectNewWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				// create builds the shell and the page controls without opening the dialog, so the
				// text field exists to be filled.
				dialog.create();
				// The first text field in the dialog is taken to be the session name, which the
				// check on getSessionName confirms.
				firstText(dialog.getShell()).setText("TPF1"); //$NON-NLS-1$
				assertTrue(wizard.performFinish());
				dialog.close();
				assertEquals("TPF1", wizard.getSessionName()); //$NON-NLS-1$
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// The failure from the UI thread is wrapped so the test still fails with its cause.
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getProject("HostConnectProjectFiles").getFile("TPF1.hce"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(file.exists());
		Properties session = HostConnectUtil.getHostConnectionProperties(file);
		// The defaults the page offers end up in the file: type 3270, port 23, and a code page
		// starting with 037. The code page check prints the actual value if it fails.
		assertEquals("3270", session.getProperty("sessionType")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("23", session.getProperty("hostPort")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(session.getProperty("codePage"), session.getProperty("codePage").startsWith("037")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
