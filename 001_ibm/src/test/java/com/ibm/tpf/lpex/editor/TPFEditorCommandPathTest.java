/*
 * Drives the TPF editor through workbench entry points on a temporary HLASM file reached through a
 * z/OS-type host on localhost. All UI steps run in one syncExec block that records three outcomes
 * in a shared array: the Outline view's current page, the effect of a synthetic Return key, and
 * the content assist popup shell (or else the editor text). The assertions run afterwards on the
 * test thread. The finally block closes the editors and deletes the host.
 */
package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertEquals;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An HLASM file of a host, active in the TPF editor, as the workbench drives it: the Outline view
 * shows the editor's outline, the Return key in column 1 adds a line and moves the cursor to it
 * (the field action falls back on the Enter key's built-in action) and the content assist command (Ctrl+Space, Edit > Content
 * Assist) opens the proposals.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFEditorCommandPathTest
{
	@Test
	public void outlineReturnAndContentAssistFromTheWorkbench() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		// The host is on localhost, so the temp file's absolute local path also serves as its
		// remote path for getRemoteFileObject.
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1cmd", "localhost", "TPF editor command test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfcmd").toFile(), "cmd.asm");
			Files.writeString(file.toPath(), "CMD      CSECT\n         LA    R1,0\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// Slot 0 takes the outline page or the showView exception. Slot 1 takes a summary of
			// the Return key test. Slot 2 takes the popup shell, the exception from
			// executeCommand, or the editor text. Each slot is filled inside the UI runnable and
			// read after syncExec returns.
			final Object[] result = new Object[3];
			Display.getDefault().syncExec(() -> {
				// open pumps the event loop until the TPF editor reports it is initialized, so the
				// outline and key handling below see the set-up done.
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				IWorkbenchPage page = editor.getSite().getPage();
				try
				{
					// The Outline view is shown first and the editor activated after, so the
					// view's current page is the one the active editor provides.
					ContentOutline outline = (ContentOutline) page.showView("org.eclipse.ui.views.ContentOutline");
					page.activate(editor);
					result[0] = outline.getCurrentPage();
				}
				catch (Exception e)
				{
					result[0] = e;
				}
				StyledText text = TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget();
				int lines = text.getLineCount();
				// Offset 0 is column 1 of the CSECT line, where the Return key is expected to open
				// a new line above the text.
				text.setCaretOffset(0);
				// A raw KeyDown carrying both the key code and the carriage-return character is
				// sent straight to the widget's listeners, with no OS event involved.
				Event enter = new Event();
				enter.keyCode = SWT.CR;
				enter.character = '\r';
				text.notifyListeners(SWT.KeyDown, enter);
				result[1] = (text.getLineCount() - lines) + " new line, caret on line " + text.getLineAtOffset(text.getCaretOffset()) + ": " + text.getText();
				try
				{
					// The command goes through the window's handler service, the path the key
					// binding and menu item use, not through the editor's action.
					page.getWorkbenchWindow().getService(IHandlerService.class).executeCommand("org.eclipse.ui.edit.text.contentAssist.proposals", null);
				}
				catch (Exception e)
				{
					result[2] = e;
				}
				// Pumps events for up to 2 s, checking after each step for a visible shell whose
				// parent is the editor's shell, which is taken as the proposal popup; an exception
				// already stored in slot 2 ends the wait at once.
				for (long end = System.currentTimeMillis() + 2000; result[2] == null && System.currentTimeMillis() < end;)
				{
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
					for (Shell s : Display.getDefault().getShells())
						if (result[2] == null && s.isVisible() && s.getParent() == editor.getSite().getShell())
							result[2] = s;
				}
				// With no popup found, the editor text goes into slot 2, so the failure message
				// shows what the editor holds.
				if (result[2] == null)
					result[2] = text.getText();
				for (Shell s : Display.getDefault().getShells())
					if (result[2] == null && s.isVisible() && s.getParent() == editor.getSite().getShell())
						result[2] = s;
			});
			assertTrue(String.valueOf(result[0]), result[0] instanceof SystemzOutlinePage);
			assertTrue(String.valueOf(result[1]), String.valueOf(result[1]).startsWith("1 new line, caret on line 1: \nCMD      CSECT\n"));
			assertTrue("proposal popup: " + result[2], result[2] instanceof Shell);
		}
		finally
		{
			// Editors are closed without saving on the UI thread before the host, whose subsystem
			// serves their files, is deleted.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
