package com.ibm.tpf.lpex.editor.syntax;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Quick Fix (Ctrl+1) with the cursor on an unknown instruction lists the spelling suggestions of
 * its syntax error; the chosen one replaces the instruction.
 */
@RunWith(testsupport.InPlatform.class)
public class QuickFixKeyTest
{
	@Test
	public void ctrl1OffersAndAppliesTheSpellingSuggestions() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1ctrl1", "localhost", "Quick fix key test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfctrl1").toFile(), "ctrl1.asm");
			Files.writeString(file.toPath(), "CTRL1    CSECT\n         MVCC  A,B\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final SystemzLpex[] editor = new SystemzLpex[1];
			// OpenInTPFEditor.open hands back the editor part, which is kept in an array for use
			// outside the lambda.
			Display.getDefault().syncExec(() -> editor[0] = OpenInTPFEditor.open(editable));
			boolean marked = false;
			for (int i = 0; i < 100 && !marked; i++)
			{
				Display.getDefault().syncExec(() -> {});
				for (IMarker m : editable.getLocalResource().findMarkers("com.ibm.tpf.lpex.editor.syntax.error", false, IResource.DEPTH_ZERO))
					marked |= m.getAttribute(IMarker.LINE_NUMBER, 0) == 2;
				if (!marked)
					Thread.sleep(100);
			}
			assertTrue("no syntax error marker on MVCC", marked);

			final List<String> listed = new ArrayList<String>();
			final String[] line = new String[1];
			Display.getDefault().syncExec(() -> {
				StyledText text = editor[0].getActiveLpexWindow().textWindow();
				text.setCaretOffset(text.getOffsetAtLine(1) + 11);
				// Ctrl+1 runs the editor's Quick Fix action
				editor[0].getAction(ITextEditorActionConstants.QUICK_ASSIST).run();
				// The popup is recognised by its shape: a visible shell whose only child is a
				// Table; every such shell is read.
				for (Shell shell : Display.getDefault().getShells())
					if (shell.isVisible() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Table)
					{
						Table table = (Table) shell.getChildren()[0];
						for (TableItem item : table.getItems())
							listed.add(item.getText());
						// The first row ending in " with MVC" is selected and gets
						// DefaultSelection, the event SWT sends for Enter or a double click, which
						// applies it.
						for (int i = 0; i < listed.size(); i++)
							if (listed.get(i).endsWith(" with MVC"))
							{
								table.setSelection(i);
								table.notifyListeners(SWT.DefaultSelection, null);
								break;
							}
					}
				line[0] = editor[0].getActiveLpexView().elementText(2);
			});
			// The message shows the resulting line and every row the popup listed.
			assertTrue(line[0] + " " + listed, line[0].matches("\\s+MVC\\s+A,B\\s*"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
