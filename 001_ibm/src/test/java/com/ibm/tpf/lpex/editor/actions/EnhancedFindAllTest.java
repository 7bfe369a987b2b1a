package com.ibm.tpf.lpex.editor.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.nio.file.Files;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Find all from the TPF editor's find bar (its findAndReplace action) marks the matching lines with
 * the find class and keeps only them shown, in the editor's text too; Show All on the editor's
 * context menu (its show all action) brings back every line.
 */
@RunWith(testsupport.InPlatform.class)
public class EnhancedFindAllTest
{
	@Test
	public void findAllThenShowAll() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1find", "localhost", "Find all test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpffind").toFile(), "find.asm");
			Files.writeString(file.toPath(), "FIND     CSECT\n         LR    R1,R2\n         AR    R1,R3\n         LR    R4,R5\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			// Slot 0 holds the marks after Find all, slot 1 the state after Show All, and slots 2
			// and 3 the text window's text before and after Show All.
			String[] result = new String[4];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
				view.doAction(view.actionId("findAndReplace"));
				Text text = (Text) find(view.window().commandLine(), "commandLine_findText");
				// A lowercase "lr" still matches the two LR lines, so the expected marks depend on
				// the find ignoring case.
				text.setText("lr");
				find(view.window().commandLine(), "commandLine_findAll").notifyListeners(SWT.Selection, null);
				long findClass = view.classMask(EnhancedFindTextCommand.CLASS_FIND);
				StringBuilder marked = new StringBuilder();
				// Each element adds two characters: F or - for the find class, and v or . for
				// visibility. Five elements give ten characters, for example "-.Fv-.Fv-." when
				// only the two LR lines are marked and shown.
				for (int i = 1; i <= view.elements(); i++)
					marked.append((view.elementClasses(i) & findClass) != 0 ? 'F' : '-')
						.append(view.queryOn("visible", new com.ibm.lpex.core.LpexDocumentLocation(i, 1)) ? 'v' : '.');
				result[0] = marked.substring(0, 10);
				// the editor's text shows the found lines only
				result[2] = ((SystemzLpex) editable.getEditorPart()).getActiveLpexWindow().textWindow().getText();
			});
			// The search markers on the editor's local file are polled up to 50 times at 100 ms
			// intervals, until both LR lines have one.
			org.eclipse.core.resources.IFile replica = ((org.eclipse.ui.IFileEditorInput) editable.getEditorPart().getEditorInput()).getFile();
			int markers = 0;
			for (int i = 0; i < 50 && markers < 2; i++, Thread.sleep(100))
				markers = replica.findMarkers(org.eclipse.search.ui.NewSearchUI.SEARCH_MARKER, true, 0).length;
			assertEquals(2, markers);
			Display.getDefault().syncExec(() -> {
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
				long findClass = view.classMask(EnhancedFindTextCommand.CLASS_FIND);
				// Show All on the editor's context menu, which it has while lines are hidden
				org.eclipse.swt.widgets.Menu menu = ((SystemzLpex) editable.getEditorPart()).getActiveLpexWindow().textWindow().getMenu();
				// The Show event lets the menu build its items before Show All is looked up, and
				// the Hide event afterwards closes the menu cycle.
				menu.notifyListeners(SWT.Show, new org.eclipse.swt.widgets.Event());
				for (org.eclipse.swt.widgets.MenuItem item : menu.getItems())
					if (item.getText().equals("Show All"))
						item.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
				menu.notifyListeners(SWT.Hide, new org.eclipse.swt.widgets.Event());
				result[1] = (view.elementClasses(2) & findClass) + " " + view.query("visible", new com.ibm.lpex.core.LpexDocumentLocation(1, 1));
				result[3] = ((SystemzLpex) editable.getEditorPart()).getActiveLpexWindow().textWindow().getText();
			});
			assertEquals("-.Fv-.Fv-.", result[0]);
			assertEquals("0 on", result[1]);
			assertEquals("         LR    R1,R2\n         LR    R4,R5\n", result[2]);
			// All five lines are back in the text window.
			assertEquals(5, result[3].split("\n").length);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	/**
	 * Depth-first search for the control whose "ID" data equals id; returns null when no control
	 * matches.
	 */
	private static Control find(Control control, String id)
	{
		if (id.equals(control.getData("ID")))
			return control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Control found = find(child, id);
				if (found != null)
					return found;
			}
		return null;
	}
}
