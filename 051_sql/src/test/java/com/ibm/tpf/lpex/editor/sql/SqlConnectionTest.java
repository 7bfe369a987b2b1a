/*
 * Saves an empty Editor Options set named "Sql Options", then drives the HLASM tab of the Editor
 * Options page to type SAMPLEDB into its SQL connection field and persist the tab's items for that
 * set. It then saves a target environment using the set, reloads the persisted environments and
 * makes that environment current on a new host project. The project's assembler file is opened
 * through the TPF open action, and the test waits for an LPEX editor and for the core init job.
 * Finally it checks the connection name read from the editor's view, and in all cases closes the
 * editors and deletes the project.
 */
package com.ibm.tpf.lpex.editor.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.EditorOptionsHLAsmComposite;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The SQL connection typed on the HLASM tab of a target environment's Editor Options is the
 * connection of the HLASM files of a project on that environment.
 */
@RunWith(testsupport.InPlatform.class)
public class SqlConnectionTest
{
	@Test
	public void projectEditorOptionsGiveTheSqlConnection() throws Exception
	{
		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		EditorOptionsBuildingBlockObject options = new EditorOptionsBuildingBlockObject("Sql Options");
		// The set is persisted under its name before its HLASM values are written below; those
		// values go under an ID built from the tab's ID and the same name, "Sql Options", which is
		// what ties them to this set.
		options.save(prefs, new IDObject(), false, true);
		// the HLASM tab of the Editor Options page, as it saves the set's values
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			// The page serves only as the parent the composite's constructor takes, so its own
			// contents are just an empty composite.
			PreferencePage page = new PreferencePage() {
				protected Control createContents(Composite parent) { return new Composite(parent, SWT.NONE); }
			};
			page.createControl(shell);
			EditorOptionsHLAsmComposite tab = new EditorOptionsHLAsmComposite(page);
			tab.createControl(shell);
			// The tab's item list pairs persistence names with widgets; the item named
			// HLASM_SQL_CONNECTION holds a Text, and the text set here is what the save below
			// records.
			for (Object item : tab.getList())
				if ("HLASM_SQL_CONNECTION".equals(((Item) item).getName()))
					((Text) ((Item) item).getObj()).setText("SAMPLEDB");
			IDObject id = new IDObject();
			id.setPropertyID(TargetSystemUtil.concatIDWithName(tab.getID(), "Sql Options"));
			prefs.save(tab.getList(), id, false, true);
			// The shell, and with it the tab's widgets, is disposed only after the save has taken
			// the items' values.
			shell.dispose();
		});
		TargetSystemObject environment = new TargetSystemObject("Sql Env");
		environment.setEditorOptionsBB(options);
		environment.save(prefs, new IDObject(), false, true);
		// Reloading makes the manager's list of environments include the one just saved before the
		// project selects it by name.
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		HostProject host = new HostProject("e19sql", "prog.asm");
		try
		{
			host.project.setCurrentTargetSystem("Sql Env");
			TPFOpenAction open = new TPFOpenAction();
			open.selectionChanged(new StructuredSelection(host.file("prog.asm")));
			Display.getDefault().syncExec(open::run);
			AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
			// Polls every 100 ms, at most 100 rounds (about 10 seconds), reading the active editor
			// on the UI thread each time, until it is an LpexTextEditor and INIT_TPFCORE_JOB has
			// finished; if time runs out the assertion below fails and shows the editor found.
			for (int i = 0; i < 100 && !(editor.get() instanceof LpexTextEditor && TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB)); i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> editor.set(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()));
			}
			assertTrue(String.valueOf(editor.get()), editor.get() instanceof LpexTextEditor);
			AtomicReference<String> connection = new AtomicReference<String>();
			// The connection is read on the UI thread from the editor's view and must come out as
			// the SAMPLEDB typed on the tab.
			Display.getDefault().syncExec(() -> connection.set(SqlUtils.getConnectionName(((LpexTextEditor) editor.get()).getLpexView())));
			assertEquals("SAMPLEDB", connection.get());
		}
		finally
		{
			// Editors are closed without asking to save, then the project's resource is deleted
			// with force set to true.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
