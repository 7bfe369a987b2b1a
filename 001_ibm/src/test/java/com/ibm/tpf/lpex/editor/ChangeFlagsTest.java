package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommenter;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.text.IDocument;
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
 * With change flags started in the TPF editor (its auto-comment command), a line the user changes
 * gets the change flag of the HLASM profile beside it once the cursor leaves the line.
 */
@RunWith(testsupport.InPlatform.class)
public class ChangeFlagsTest
{
	@Test
	public void changedLineGetsTheFlag() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1flags", "localhost", "Change flags test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfflags").toFile(), "flags.asm");
			Files.writeString(file.toPath(), "FLAGS    CSECT\n         LR    R1,R2\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] lines = new String[2];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getLpexView().doCommand(AutoCommenter.getAutoCommentCommandStarter() + " "
						+ AutoCommentMessages.getMessage(AutoCommenter.M_ON) + " " + AutoCommenter.ASM_PROFILE + " AB12");
				lines[0] = editor.getLpexView().query("messageText");
				IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
				try
				{
					// typed at the end of line 2, then a word of line 1 is selected
					org.eclipse.swt.custom.StyledText text = TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget();
					text.setFocus();
					text.setCaretOffset(document.getLineOffset(1) + document.getLineLength(1) - 1);
					text.insert(",R3");
					editor.selectAndReveal(0, 4);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			for (int i = 0; i < 50 && (lines[1] == null || !lines[1].contains("AB12")); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
					lines[1] = editor.getLpexView().elementText(2);
				});
			}
			assertTrue(lines[0] + " | " + lines[1], lines[1].startsWith("         LR    R1,R2,R3") && lines[1].contains("AB12"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
	/**
	 * The HLASM page's "Add change flag comments automatically" with its base comment starts change
	 * flags in an HLASM file the TPF editor opens.
	 */
	@Test
	public void hlasmPageStartsChangeFlags() throws Exception
	{
		org.eclipse.jface.preference.IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		store.setValue("com.ibm.tpf.lpex.editor.preferences.autoComment", true);
		store.setValue("com.ibm.tpf.lpex.editor.preferences.autoCommentValue", "@CHG01");
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1pflags", "localhost", "Change flags page test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfpflags").toFile(), "pflags.asm");
			Files.writeString(file.toPath(), "FLAGS    CSECT\n         LR    R1,R2\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] lines = new String[1];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
				try
				{
					org.eclipse.swt.custom.StyledText text = TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget();
					text.setFocus();
					text.setCaretOffset(document.getLineOffset(1) + document.getLineLength(1) - 1);
					text.insert(",R3");
					editor.selectAndReveal(0, 4);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			for (int i = 0; i < 50 && (lines[0] == null || !lines[0].contains("@CHG01")); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> lines[0] = ((SystemzLpex) editable.getEditorPart()).getLpexView().elementText(2));
			}
			assertTrue(lines[0], lines[0].startsWith("         LR    R1,R2,R3") && lines[0].contains("@CHG01"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				store.setToDefault("com.ibm.tpf.lpex.editor.preferences.autoComment");
				store.setToDefault("com.ibm.tpf.lpex.editor.preferences.autoCommentValue");
			});
			registry.deleteHost(host);
		}
	}
}
