/*
 * Two tests open a temporary HLASM file in the TPF editor through a new z/OS-type RSE host on
 * localhost. They press F3 by sending a KeyDown event to the source viewer's text widget, then
 * check where that leads. Workbench and editor calls run on the UI thread through syncExec. Each
 * finally block closes every editor without saving and deletes the host, so later tests start
 * without leftover editors or hosts.
 */
package com.ibm.tpf.lpex.tpfhlasm.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * F3 in the TPF editor on a symbol used as an operand runs the HLASM "Open" action (the view's F3
 * key action, which goes ahead of the workbench's F3 binding of Java's Open Declaration) and goes
 * to the line that defines it.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmOpenActionTest
{
	@Test
	public void openGoesToTheSymbolDefinition() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1open", "localhost", "HLASM open test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			// The subsystem must be connected before getRemoteFileObject can resolve the local
			// temp path as a remote file.
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfopen").toFile(), "open.asm");
			Files.writeString(file.toPath(), "OPEN     CSECT\n         L     R3,FIELD\n         LR    R1,R2\nFIELD    DC    F'0'\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final int[] at = new int[1];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				LpexView view = editor.getActiveLpexView();
				// Element 2 is "         L     R3,FIELD". FIELD takes columns 19 to 23, so column
				// 21 puts the cursor inside the symbol that F3 acts on.
				view.jump(2, 21);
				Event f3 = new Event();
				f3.keyCode = SWT.F3;
				// notifyListeners delivers the KeyDown straight to the widget's listeners, with no
				// real keystroke.
				TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget().notifyListeners(SWT.KeyDown, f3);
				at[0] = view.currentElement();
			});
			// FIELD is defined by the DC on element 4, so that is where the cursor has to end up.
			assertEquals(4, at[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
	/** F3 on a COPY statement opens the member, found beside the file on its host. */
	@Test
	public void openOnCopyOpensTheMember() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1copy", "localhost", "HLASM open COPY test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File dir = Files.createTempDirectory("tpfcopy").toFile();
			File file = new File(dir, "copy.asm");
			Files.writeString(file.toPath(), "COPYT    CSECT\n         COPY  CPYMEM\n         END\n");
			// Members with both .mac and .asm extensions are written beside the file, so the
			// assertion below also checks that the .mac one is the member opened.
			Files.writeString(new File(dir, "CPYMEM.mac").toPath(), "CPYFLD   DS    F\n");
			Files.writeString(new File(dir, "CPYMEM.asm").toPath(), "CPYFLD   DS    F\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				// In "         COPY  CPYMEM", CPYMEM takes columns 16 to 21, so column 17 lies on
				// the member name.
				editor.getActiveLpexView().jump(2, 17);
				Event f3 = new Event();
				f3.keyCode = SWT.F3;
				TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget().notifyListeners(SWT.KeyDown, f3);
			});
			// the member is looked for by a job, then opened
			final String[] opened = new String[1];
			// Polls up to 100 times, 100 ms apart (about 10 seconds), reading the active editor's
			// input name on the UI thread each time. If the member never opens, the assertion
			// reports the last name seen.
			for (int i = 0; i < 100 && !"CPYMEM.mac".equals(opened[0]); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> opened[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput().getName());
			}
			assertEquals("CPYMEM.mac", opened[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
