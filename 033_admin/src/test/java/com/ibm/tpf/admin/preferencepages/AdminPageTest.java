package com.ibm.tpf.admin.preferencepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.admin.FeatureFileReader;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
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
		final Throwable[] failure = new Throwable[1];
		try {
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell(Display.getDefault());
				try {
					AdminPage page = new AdminPage();
					page.init(PlatformUI.getWorkbench());
					page.createControl(shell);
					Button menuManager = find(shell, "Menu Manager"); //$NON-NLS-1$
					assertNotNull(menuManager);
					menuManager.setSelection(true);
					assertTrue(page.performOk());
					page.dispose();
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					shell.dispose();
				}
			});
			if (failure[0] != null)
				throw new AssertionError(failure[0]);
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
}
