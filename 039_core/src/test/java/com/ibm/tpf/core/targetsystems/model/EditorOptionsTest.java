/*
 * Saves, on the UI thread, an editor options set whose C/C++ initial commands hold one tabs
 * command, plus a target environment that uses it, then reloads the target systems. A host project
 * with prog.c is switched to that environment and the file is opened with TPFOpenAction. The test
 * polls first for an editor of prog.c and then for the LPEX view's tabs setting to read "1 7 13".
 * The finally closes all editors without saving and deletes the project.
 */
package com.ibm.tpf.core.targetsystems.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The C/C++ editor options of a project's target environment: their editor commands run in the
 * TPF editor when a C file of the project opens.
 */
@RunWith(testsupport.InPlatform.class)
public class EditorOptionsTest
{
	@Test
	public void cppEditorCommandsRunWhenACFileOpens() throws Exception
	{
		// saved on the UI thread, as the preference pages do: the views read the same persistence
		Display.getDefault().syncExec(() -> {
			PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
			EditorOptionsBuildingBlockObject options = new EditorOptionsBuildingBlockObject("Edit Options");
			Vector<String> commands = new Vector<String>();
			commands.add("set tabs 1 7 13");
			options.getCppSettingsObject().setInitialCommands(commands);
			options.save(prefs, new IDObject(), false, true);
			TargetSystemObject environment = new TargetSystemObject("Edit Env");
			environment.setEditorOptionsBB(options);
			environment.save(prefs, new IDObject(), false, true);
			TargetSystemsManager.getInstance().loadPersistedTargetSystems();
		});

		HostProject host = new HostProject("j7edit", "prog.c");
		try
		{
			// The environment is made current before the open, because its commands are expected
			// to run when the file opens.
			host.project.setCurrentTargetSystem("Edit Env");
			TPFOpenAction open = new TPFOpenAction();
			open.selectionChanged(new StructuredSelection(host.file("prog.c")));
			// run is called on the UI thread, but the editor appears later, hence the polling
			// below.
			Display.getDefault().syncExec(open::run);
			AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
			// The loop polls up to 100 times at 100 ms, about 10 seconds. Each poll reads the
			// active editor on the UI thread and keeps it only if its input is named prog.c.
			for (int i = 0; i < 100 && editor.get() == null; i++)
			{
				Thread.sleep(100);
				// the editor of this file, not one that an earlier test left active
				Display.getDefault().syncExec(() -> {
					IEditorPart active = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
					if (active != null && "prog.c".equals(active.getEditorInput().getName()))
						editor.set(active);
				});
			}
			// The message shows what was found when the check fails, for example "null" when no
			// editor opened.
			assertTrue(String.valueOf(editor.get()), editor.get() instanceof LpexTextEditor);
			LpexView view = ((LpexTextEditor) editor.get()).getLpexView();
			String tabs = null;
			// The commands may run after the editor is active, so the tabs query is retried up to
			// 50 times at 100 ms. The query runs on the UI thread, and its value reaches this
			// thread through an AtomicReference.
			for (int i = 0; i < 50 && !"1 7 13".equals(tabs); i++)
			{
				Thread.sleep(100);
				AtomicReference<String> now = new AtomicReference<String>();
				Display.getDefault().syncExec(() -> now.set(view.query("tabs")));
				tabs = now.get();
			}
			assertEquals("1 7 13", tabs);
		}
		finally
		{
			// Passing false closes editors without saving, so no save prompt stops the cleanup.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
