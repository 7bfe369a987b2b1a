/*
 * Opens a C file of a generated host project through the TPF open action, then waits for the
 * editor to appear. It selects the editor's second tab and reads the title of the scrolled form
 * inside it. Both steps poll on the display thread so the editor opening and form creation can
 * finish. Editors are closed and the project deleted in finally.
 */
package com.ibm.tpf.core.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A C file of a TPF project opens in the TPF editor with a Properties tab beside its source; the
 * tab shows the editor context form page (its include paths and macros).
 */
@RunWith(testsupport.InPlatform.class)
public class TPFContextFormPageTest
{
	@Test
	public void propertiesTabShowsTheEditorContext() throws Exception
	{
		HostProject host = new HostProject("a9context", "prog.c");
		try
		{
			TPFOpenAction open = new TPFOpenAction();
			open.selectionChanged(new StructuredSelection(host.file("prog.c")));
			Display.getDefault().syncExec(open::run);
			AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
			AtomicReference<CTabFolder> tabs = new AtomicReference<CTabFolder>();
			// Polls up to 100 times at 100 ms, about ten seconds, until the LPEX window's parent
			// is a tab folder.
			for (int i = 0; i < 100 && tabs.get() == null; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					editor.set(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
					if (editor.get() instanceof LpexTextEditor && ((LpexTextEditor) editor.get()).getLpexView().window().getParent() instanceof CTabFolder)
						tabs.set((CTabFolder) ((LpexTextEditor) editor.get()).getLpexView().window().getParent());
				});
			}
			// The message prints the editor last seen, showing what opened when no tab folder was
			// found.
			assertTrue(String.valueOf(editor.get()), tabs.get() != null);
			AtomicReference<String> title = new AtomicReference<String>();
			// Retries until a ScrolledForm exists under the tab, since the form page may be built
			// after the selection is handled.
			for (int i = 0; i < 100 && title.get() == null; i++)
			{
				Display.getDefault().syncExec(() -> {
					// Index 1 is the tab after the source; the assertion inside the lambda fails
					// the test if its label differs.
					CTabItem properties = tabs.get().getItem(1);
					assertEquals("Properties", properties.getText());
					tabs.get().setSelection(properties);
					Event selected = new Event();
					selected.item = properties;
					// setSelection alone fires no event, so a Selection event carrying the item is
					// sent by hand to reach the folder's listeners.
					tabs.get().notifyListeners(SWT.Selection, selected);
					for (Control child : ((Composite) properties.getControl()).getChildren())
						if (child instanceof ScrolledForm)
							title.set(((ScrolledForm) child).getText());
				});
				Thread.sleep(100);
			}
			assertEquals("Editor Context", title.get());
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
