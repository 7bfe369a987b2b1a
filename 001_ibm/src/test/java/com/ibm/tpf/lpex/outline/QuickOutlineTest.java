/*
 * Opens a small HLASM file through a local z/OS RSE host, inserts a line through the LPEX view,
 * then twice sends a Ctrl+O key event to the editor's text widget and looks for the quick outline
 * shell. Two recursive helpers flatten a tree's item texts and find the first Tree under a
 * control. The first outline is closed unused; in the second, START is chosen and confirmed. A
 * latch around each UI probe fails the test if the UI thread does not respond within 5 seconds.
 */
package com.ibm.tpf.lpex.outline;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Ctrl+O in an HLASM file's editor opens the quick outline, which lists the file's labels, each time it is pressed. */
@RunWith(testsupport.InPlatform.class)
public class QuickOutlineTest
{
	/**
	 * Appends each item's text and then its children's, depth first, so nested labels are listed
	 * too.
	 */
	private static void items(TreeItem[] items, List<String> into)
	{
		for (TreeItem item : items)
		{
			into.add(item.getText());
			items(item.getItems(), into);
		}
	}

	/**
	 * Returns the first Tree found depth first under control, or null when there is none.
	 */
	private static Tree tree(Control control)
	{
		if (control instanceof Tree)
			return (Tree) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				if (tree(child) != null)
					return tree(child);
		return null;
	}

	@Test
	public void ctrlOListsTheLabels() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1quick", "localhost", "");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfquick").toFile(), "quick.asm");
			Files.writeString(file.toPath(), "QUICK    CSECT\nSTART    LR    1,2\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final com.ibm.lpex.core.LpexView[] view = new com.ibm.lpex.core.LpexView[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				view[0] = ((SystemzLpex) editable.getEditorPart()).getLpexView();
				// the user edits the file first: a new line after the last one
				view[0].doCommand(new com.ibm.lpex.core.LpexDocumentLocation(3, 1), "insertText " + "         LR    3,4\n");
			});
			// A fixed 1.5 second pause gives the editor time to take in the edit before Ctrl+O; no
			// condition is polled here.
			Thread.sleep(1500);
			// Ctrl+O runs the action set to the key; a second Ctrl+O, after the first outline closed, opens it again
			for (int round = 1; round <= 2; round++)
			{
				// Ctrl+O, pressed in the editor's text
				Display.getDefault().asyncExec(() -> {
					org.eclipse.swt.custom.StyledText text = view[0].window().textWindow();
					// Sent with asyncExec so the test thread is not held if the key opens a popup
					// that runs its own event loop.
					org.eclipse.swt.widgets.Event key = new org.eclipse.swt.widgets.Event();
					// A KeyDown with keyCode o, the Ctrl mask, and character 15, the ASCII control
					// character that Ctrl+O types.
					key.keyCode = 'o';
					key.character = (char) 0x0f;
					key.stateMask = org.eclipse.swt.SWT.CTRL;
					text.notifyListeners(org.eclipse.swt.SWT.KeyDown, key);
				});
				final List<String> listed = new ArrayList<String>();
				final int r = round;
				// Up to 30 probes, 100 ms apart; the probes stop once any item text has been
				// collected.
				for (int i = 0; i < 30 && listed.isEmpty(); i++)
				{
					Thread.sleep(100);
					// The latch is counted down as soon as the probe starts on the UI thread, so
					// the 5 second wait only checks that the UI thread answers, not that an
					// outline appeared.
					java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
					Display.getDefault().asyncExec(() -> {
						done.countDown();
						// An outline candidate is a visible shell that has a parent shell and a
						// Tree somewhere inside it.
						for (Shell shell : Display.getDefault().getShells())
							if (shell.isVisible() && shell.getParent() != null && tree(shell) != null)
							{
								items(tree(shell).getItems(), listed);
								if (r == 1)
								{
									// the first outline is closed as it is
									shell.close();
									continue;
								}
								// the second: the user picks START, the outline closes and the editor goes to it
								Tree tree = tree(shell);
								// Each item that is START or has children is selected in turn, and
								// setSelection replaces the previous one, so the last match in the
								// loop is the one confirmed.
								for (TreeItem item : tree.getItems())
									if (item.getText().equals("START") || item.getItems().length > 0)
										tree.setSelection(item);
								// DefaultSelection confirms the choice as the user would; the
								// outline may dispose its own shell then, so it is closed only if
								// still open.
								tree.notifyListeners(org.eclipse.swt.SWT.DefaultSelection, new org.eclipse.swt.widgets.Event());
								if (!shell.isDisposed())
									shell.close();
							}
					});
					assertTrue("the workbench hangs", done.await(5, java.util.concurrent.TimeUnit.SECONDS));
				}
				// Each round passes only if START was among the listed texts.
				assertTrue("Ctrl+O " + round + ": " + listed, listed.contains("START"));
			}
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
