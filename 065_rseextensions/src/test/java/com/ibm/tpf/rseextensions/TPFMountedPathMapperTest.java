/*
 * Tests TPFMountedPathMapper through the dialog it shows when a remote file lies on no mount. The
 * first test runs getMountedMappingFor on the display thread, finds the dialog by title from the
 * test thread, checks its message label, presses Retry, closes the dialog, and waits for the call
 * to return null. The second test opens a real local file through a host named HOST and waits for
 * the editor. It then checks that the copy landed under RemoteSystemsTempFiles at the host name
 * plus the file path. findDialog, collectLabels and findButton inspect widgets by polling and by
 * depth-first walks.
 */
package com.ibm.tpf.rseextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.rseextensions.dialogs.RSEDialogResources;
import com.ibm.tpf.rseextensions.dialogs.UnableToConnectToFileDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The mount path mapper: a remote file on no mounted connection makes it ask the user to mount
 * it, retrying on each Retry press, and a cancel leaves the file unmapped.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMountedPathMapperTest
{
	private static final String HOST = "tpf1";
	private static final String FILE = "/u/tpfuser/src/prog.c";

	@Test
	public void anUnmountedFileAsksForAMountUntilCancelled() throws Exception
	{
		final TPFMountedPathMapper mapper = new TPFMountedPathMapper();
		// One-element arrays let the anonymous Runnable pass results back to the test thread.
		// mapped starts as a non-null value, so finding null afterwards proves the call returned
		// null.
		final String[] mapped = { "not returned" };
		final boolean[] done = { false };
		// asyncExec rather than syncExec, because the call does not return while its dialog is
		// open; syncExec would stall the test thread before it could find the dialog.
		Display.getDefault().asyncExec(new Runnable() {
			public void run()
			{
				mapped[0] = mapper.getMountedMappingFor(HOST, FILE);
				done[0] = true;
			}
		});

		final Shell[] dialog = { findDialog(RSEDialogResources.getString("UnableToConnectToFileDialog.title")) };
		assertNotNull("no dialog asks to mount the file", dialog[0]);

		final String expected = UnableToConnectToFileDialog.getFailureMessage(HOST, FILE);
		// The message must name the file and the host and contain no "!".
		assertTrue(expected, expected.contains("prog.c") && expected.contains(HOST) && !expected.contains("!"));
		final List<String> texts = new ArrayList<String>();
		final boolean[] open = new boolean[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				collectLabels(dialog[0], texts);
				// no mount holds the file yet, so a retry keeps the dialog open
				Button retry = findButton(dialog[0], IDialogConstants.RETRY_LABEL);
				// Sending a Selection event to the button acts as pressing Retry.
				retry.notifyListeners(SWT.Selection, new Event());
				open[0] = !dialog[0].isDisposed();
			}
		});
		assertTrue("the dialog does not name the file: " + texts, texts.contains(expected));
		assertTrue("a failed retry closed the dialog", open[0]);
		// getMountedMappingFor is still blocked in the dialog after the failed retry.
		assertFalse(done[0]);

		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				// Closing the shell acts as cancelling the dialog.
				dialog[0].close();
			}
		});
		// Waits at most 50 × 100 ms for the call to return after the cancel.
		for (int i = 0; i < 50 && !done[0]; i++)
			Thread.sleep(100);
		assertTrue(done[0]);
		assertNull(mapped[0]);
	}

	@Test
	public void theRSEStandInAsksTheMapperWhenItOpensARemoteFile() throws Exception
	{
		File file = new File(Files.createTempDirectory("mapped").toFile(), "prog.c");
		Files.write(file.toPath(), "int x;\n".getBytes());
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The host's name is "mapped1", but its host name is HOST. The last test shows the mapper
		// handles HOST, so opening a file here goes through the mapper.
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"mapped1", HOST, "mount path mapper test");
		try
		{
			IRemoteFileSubSystem fs = registry.getFileSubSystems(host)[0];
			fs.connect(null, false);
			final SystemEditableRemoteFile editable = new SystemEditableRemoteFile(fs.getRemoteFileObject(file.getPath(), null));
			Display.getDefault().asyncExec(new Runnable() {
				public void run()
				{
					// Run asynchronously because open brings up the mapper's dialog and waits on
					// it.
					editable.open((org.eclipse.swt.widgets.Shell) null);
				}
			});
			// the file is on no mount: the mapper's retry dialog asks for one; cancelled, the file is transferred
			final Shell dialog = findDialog(RSEDialogResources.getString("UnableToConnectToFileDialog.title"));
			assertNotNull("no dialog asks to mount the file", dialog);
			final List<String> texts = new ArrayList<String>();
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					collectLabels(dialog, texts);
					dialog.close();
				}
			});
			// The message uses the file's full local path, the remote path on this host.
			assertTrue(texts.toString(), texts.contains(UnableToConnectToFileDialog.getFailureMessage(HOST, file.getPath())));
			// Waits at most 50 × 100 ms for the editor to open.
			for (int i = 0; i < 50 && editable.getEditorPart() == null; i++)
				Thread.sleep(100);
			assertNotNull("the file did not open", editable.getEditorPart());
			// the mapper handles the host: the copy stands where its mapping puts it
			File copy = new File(Platform.getInstanceLocation().getURL().getPath(), "RemoteSystemsTempFiles/" + HOST + file.getPath());
			assertEquals("int x;\n", new String(Files.readAllBytes(copy.toPath())));
		}
		finally
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					// All editors are closed without saving before the host is deleted.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				}
			});
			registry.deleteHost(host);
		}
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds, for a visible shell whose text equals
	 * title. It returns null if none appears. The shells are read inside syncExec because SWT
	 * widgets may only be touched on the display thread; if several match, the last one listed
	 * wins.
	 */
	private static Shell findDialog(final String title) throws InterruptedException
	{
		final Shell[] dialog = new Shell[1];
		for (int i = 0; i < 100 && dialog[0] == null; i++)
		{
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					for (Shell shell : Display.getDefault().getShells())
						if (shell.isVisible() && title.equals(shell.getText()))
							dialog[0] = shell;
				}
			});
			if (dialog[0] == null)
				Thread.sleep(100);
		}
		return dialog[0];
	}

	@Test
	public void theLocalHostIsMappedOnlyOnAMountedDrive()
	{
		TPFMountedPathMapper mapper = new TPFMountedPathMapper();
		// The local host is not mapped, even for a path the mapper handles on HOST.
		assertFalse(mapper.handlesMappingFor("localhost", FILE, null));
		assertTrue(mapper.handlesMappingFor(HOST, FILE, null));
		// On HOST the workspace mapping is the remote path itself, and the actual host is the one
		// passed in.
		assertEquals(FILE, mapper.getWorkspaceMappingFor(HOST, FILE, null));
		assertEquals(HOST, mapper.getActualHostFor(HOST, FILE));
	}

	/**
	 * Adds the text of every Label under the control, depth first. Shells and other Composites are
	 * searched through their children.
	 */
	private static void collectLabels(Control control, List<String> texts)
	{
		if (control instanceof Label)
			texts.add(((Label) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collectLabels(child, texts);
	}

	/**
	 * Returns the first Button whose text equals text, searching depth first, or null when there
	 * is none.
	 */
	private static Button findButton(Control control, String text)
	{
		if (control instanceof Button && text.equals(((Button) control).getText()))
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Button found = findButton(child, text);
				if (found != null)
					return found;
			}
		return null;
	}
}
