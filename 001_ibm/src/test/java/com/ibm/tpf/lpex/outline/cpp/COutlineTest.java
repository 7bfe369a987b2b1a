/*
 * Writes a C source with an include, a struct and a function, shows the Outline view, opens the
 * file through a local z/OS RSE host, and checks both the view's parser and the outline's
 * top-level items. The embedded outline page and the parser are fetched together on the UI thread
 * and handed out through an array. The outline tree is then polled until the function appears.
 * Editors and host are cleaned up in finally.
 */
package com.ibm.tpf.lpex.outline.cpp;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.ftt.lpex.systemz.SystemzOutlinePage;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A C file opened in the TPF editor is parsed by the TPF C/C++ parser, and its Outline view lists
 * the includes, types, variables and functions of the source.
 */
@RunWith(testsupport.InPlatform.class)
public class COutlineTest
{
	@Test
	public void outlineListsIncludesTypesAndFunctions() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1coutline", "localhost", "C outline test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfcoutline").toFile(), "outl.c");
			Files.writeString(file.toPath(), "#include <stdio.h>\nstruct rec { int a; };\nint add(int x, int y)\n{\n  return x + y;\n}\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// page[0] holds the embedded outline page and page[1] the view's parser.
			final Object[] page = new Object[2];
			Display.getDefault().syncExec(() -> {
				try
				{
					// showView throws a checked exception, which a Runnable cannot pass on, so it
					// is rethrown unchecked.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_OUTLINE);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
				editable.open(Display.getDefault().getActiveShell());
				SystemzLpex editor = (SystemzLpex) editable.getEditorPart();
				// The editor's outline adapter is cast to SystemzOutlinePage and its embedded page
				// taken; that page is later cast to COutlinePage.
				page[0] = ((SystemzOutlinePage) editor.getAdapter(IContentOutlinePage.class)).getEmbeddedOutlinePage();
				page[1] = editor.getLpexView().parser();
			});
			assertTrue(String.valueOf(page[1]), page[1] instanceof TPFCPPParser);
			final StringBuilder shown = new StringBuilder();
			// Up to 100 polls, 100 ms apart, until the text add appears; each poll clears the
			// buffer and rebuilds it from the tree.
			for (int i = 0; i < 100 && shown.indexOf("add") < 0; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					shown.setLength(0);
					// Only top-level items are read, joined with spaces.
					if (((COutlinePage) page[0]).getControl() instanceof Tree)
						for (TreeItem item : ((Tree) ((COutlinePage) page[0]).getControl()).getItems())
							shown.append(item.getText()).append(' ');
				});
			}
			// The header, the struct and the function must appear in that order, the function as
			// add() with empty parentheses.
			assertTrue(shown.toString(), shown.toString().matches(".*stdio.h.*rec.*add\\(\\).*"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
