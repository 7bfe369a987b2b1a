package com.ibm.tpf.lpex.editor.contentassist.hlasm;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Content assist (the editor's ContentAssistProposal action) on an HLASM operation lists the
 * instructions that start with it, with their operands; the chosen one is written into the line.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmContentAssistTest
{
	@Test
	public void instructionProposalsListAndApply() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1assist", "localhost", "HLASM content assist test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfassist").toFile(), "assist.asm");
			Files.writeString(file.toPath(), "ASSIST   CSECT\n         L\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> listed = new ArrayList<String>();
			final String[] line = new String[1];
			Display.getDefault().syncExec(() -> editable.open(Display.getDefault().getActiveShell()));
			// the macro files the parser's instructions come from are loaded once, after the first LPEX view
			for (int i = 0; i < 100 && !com.ibm.tpf.util.TPFJobManager.getInstance().isJobFinished("MACRO_FILE_JOB"); i++)
				Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				editor.getActiveLpexView().jump(2, 11);
				editor.getAction("ContentAssistProposal").run();
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						table.setSelection(listed.indexOf("LR R1,R2"));
						table.notifyListeners(SWT.DefaultSelection, null);
					}
				line[0] = editor.getActiveLpexView().elementText(2);
			});
			assertTrue(listed.toString(), listed.contains("L R1,D2(X2,B2)") && listed.contains("LR R1,R2") && !listed.contains("ST R1,D2(X2,B2)"));
			assertTrue(line[0], line[0].matches("\\s+LR\\s+R1,R2\\s*"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
