/*
 * Writes a small HLASM source to a temporary directory, opens it through a z/OS host on this
 * machine, and polls the Outline view until its tree lists the source's symbols. The editor is
 * opened and the embedded HLASM outline page is fetched on the UI thread. The polling loop then
 * reads the tree on the UI thread into a buffer shared with the test thread, and the assertion
 * checks that buffer. The finally block closes every editor and deletes the host, so no host is
 * left behind.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.ftt.lpex.systemz.SystemzOutlinePage;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Outline view of an HLASM file opened in the TPF editor leaves its "Refreshing" message for
 * the sections of the source and the symbols defined in them.
 */
@RunWith(testsupport.InPlatform.class)
public class HLAsmOutlineTest
{
	@Test
	public void outlineShowsSectionsAndSymbols() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1outline", "localhost", "HLASM outline test");
		try
		{
			// The host's first subsystem is used as its file subsystem and is connected before the
			// local path is looked up as a remote file.
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfoutline").toFile(), "outl.asm");
			Files.writeString(file.toPath(), "OUTL     CSECT\nSTART    LR    R1,R2\nFIELD    DC    F'0'\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// A one-element array lets the lambda that runs on the UI thread hand the page back to
			// the test thread.
			final HLAsmOutlinePage[] page = new HLAsmOutlinePage[1];
			Display.getDefault().syncExec(() -> {
				IWorkbenchPage wp = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try
				{
					wp.showView(IPageLayout.ID_OUTLINE);
				}
				catch (Exception e)
				{
					// showView throws checked exceptions, which cannot leave the Runnable, so they
					// are rethrown unchecked.
					throw new RuntimeException(e);
				}
				editable.open(Display.getDefault().getActiveShell());
				IContentOutlinePage outline = ((SystemzLpex) editable.getEditorPart()).getAdapter(IContentOutlinePage.class);
				// The editor's outline page wraps the HLASM page. The cast throws
				// ClassCastException if the file is outlined by any other page type.
				page[0] = (HLAsmOutlinePage) ((SystemzOutlinePage) outline).getEmbeddedOutlinePage();
			});
			final StringBuilder shown = new StringBuilder();
			// Polls at most 100 times, 100 ms apart, which is about ten seconds. The loop stops as
			// soon as "START" appears, because the tree fills in only after the editor has opened.
			for (int i = 0; i < 100 && shown.indexOf("START") < 0; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					// The buffer is rebuilt on every round. A null tree viewer leaves it empty, so
					// the loop keeps waiting.
					shown.setLength(0);
					if (page[0].getTreeViewer() == null)
						return;
					page[0].getTreeViewer().expandAll();
					for (TreeItem section : page[0].getTreeViewer().getTree().getItems())
					{
						// Each top-level item is a section, written as "NAME:" and followed by its
						// children separated by spaces, for example "OUTL:START FIELD ".
						shown.append(section.getText()).append(':');
						for (TreeItem item : section.getItems())
							shown.append(item.getText()).append(' ');
					}
				});
			}
			// The pattern needs section OUTL first and START before FIELD. On failure, the message
			// shows what the tree held.
			assertTrue(shown.toString(), shown.toString().matches("OUTL:.*START.*FIELD.*"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
