/*
 * Tests HLASM field mode on files from a z/OS host of this machine. The first test sends an Enter
 * key-down to the text widget with the caret at the start of the second operand of an MVC. It
 * checks that exactly one line is added, that the split line is 72 columns long and ends in '*',
 * and that the moved operand starts at column 16. The second test writes a file whose second line
 * is already continued, runs the join action on it directly, and checks that the operands are
 * rejoined and the file drops to two lines. Each test closes the editors and deletes its host in
 * finally.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * In HLASM field mode, the Enter key in the operand field moves the rest of the operands to one
 * new line at the operand column, and the line they leave gets the continuation character in
 * column 72.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmFieldEnterTest
{
	@Test
	public void enterSplitsOperandsOntoAContinuationLine() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1field", "localhost", "Field mode test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpffield").toFile(), "field.asm");
			Files.writeString(file.toPath(), "FIELD    CSECT\n         MVC   TARGET,SOURCE\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] lines = new String[3];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				LpexView view = editor.getActiveLpexView();
				// The element count before the key press. The difference afterwards is reported as
				// "n new line", which shows that a single line was added.
				int before = view.elements();
				view.jump(2, 23);
				// the Enter key, pressed in the editor's text: its action alone makes the new line
				org.eclipse.swt.custom.StyledText text = com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget();
				text.setCaretOffset(text.getOffsetAtLine(1) + 22);
				org.eclipse.swt.widgets.Event enter = new org.eclipse.swt.widgets.Event();
				enter.keyCode = org.eclipse.swt.SWT.CR;
				// Both the key code and the character are set, so a listener that reads either one
				// sees Enter.
				enter.character = '\r';
				text.notifyListeners(org.eclipse.swt.SWT.KeyDown, enter);
				lines[0] = (view.elements() - before) + " new line";
				lines[1] = view.elementText(2);
				lines[2] = view.elementText(3);
			});
			// The split line keeps everything up to the comma, is exactly 72 characters long and
			// has '*' at index 71, which is column 72. The failure message shows the line count
			// and the line.
			assertTrue(lines[0] + ": " + lines[1], lines[1].startsWith("         MVC   TARGET,") && lines[1].length() == 72 && lines[1].charAt(71) == '*');
			// The moved operand starts in column 16, after 15 blanks.
			assertEquals("               SOURCE", lines[2]);
			assertEquals("1 new line", lines[0]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/** The join of field mode (Alt+J) on a continued line pulls the next line's text up, also when that line is the file's last. */
	@Test
	public void joinPullsUpTheLastLine() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1join", "localhost", "Field mode join test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfjoin").toFile(), "join.asm");
			// %-71s pads "         MVC   TARGET," to 71 characters so that '*' lands in column 72.
			// No line end follows SOURCE, so the continuation line is the file's last.
			Files.writeString(file.toPath(), "JOIN     CSECT\n" + String.format("%-71s*", "         MVC   TARGET,") + "\n               SOURCE");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] lines = new String[2];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getActiveLpexView();
				view.jump(2, 23);
				// Runs the join action object directly on the view instead of through a key
				// binding.
				new com.ibm.tpf.lpex.tpfhlasm.actions.HlasmFieldJoinAction("join").doAction(view);
				lines[0] = view.elementText(2);
				lines[1] = view.elements() + " lines";
			});
			// Trailing blanks are dropped before comparing, since the joined line may keep its
			// padding.
			assertEquals("         MVC   TARGET,SOURCE", lines[0].replaceAll("\\s+$", ""));
			// Two lines remain, the CSECT line and the joined line, because the continuation line
			// has been removed.
			assertEquals("2 lines", lines[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
