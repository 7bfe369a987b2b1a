/*
 * Opens TPF Toolkit build preference pages in the workbench's Preferences dialog and inspects
 * their widgets. open builds a non-blocking dialog on the UI thread and returns it together with
 * its selected page; each test examines the page and then closes the dialog in a finally block.
 * The recursive helpers first and count walk the page's control tree. One test also checks the
 * order of the contributed compiler configurators, one counts tabs and tables, and one adds a
 * Loadset systems row, presses OK and reopens the page to find the row kept.
 */
package com.ibm.tpf.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompilerUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The build pages open from Window > Preferences under TPF Toolkit with all their parts.
 */
@RunWith(testsupport.InPlatform.class)
public class BuildPreferencePagesTest
{
	/** Opens Preferences on the page and hands back its page, with the dialog still open. */
	private static Object[] open(final String pageId)
	{
		// Slot 0 carries the dialog and slot 1 the selected page out of the UI-thread runnable,
		// because syncExec returns no value.
		final Object[] result = new Object[2];
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), pageId, null, null);
				// Without this, open would run the dialog's event loop and block until the dialog
				// closed, so syncExec would never return to the test.
				dialog.setBlockOnOpen(false);
				dialog.open();
				result[0] = dialog;
				result[1] = dialog.getSelectedPage();
			}
		});
		return result;
	}

	/**
	 * Closes on the UI thread, since SWT widget calls must not come from the test thread.
	 */
	private static void close(final Object dialog)
	{
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				((PreferenceDialog) dialog).close();
			}
		});
	}

	@Test
	public void buildingBlockPageOffersTheContributedCompilers() throws Exception
	{
		Object[] opened = open("com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage");
		try
		{
			// The page's string form is the failure message, so a wrong page reports which page
			// actually opened.
			assertTrue(String.valueOf(opened[1]), opened[1] instanceof com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage);
			assertNotNull(((IPreferencePage) opened[1]).getControl());
		}
		finally
		{
			close(opened[0]);
		}
		// Configurators are compared by simple class name in the order getCompilerConfigurators
		// returns them, so any added, removed or reordered contribution changes the expected
		// string.
		List<String> compilers = new ArrayList<String>();
		for (ICompilerConfigurator configurator : RemoteCompilerUtilities.getCompilerConfigurators())
			compilers.add(configurator.getClass().getSimpleName());
		assertEquals("[C89CompilerConfigurator, GCCCompilerConfigurator, XlcCompilerConfigurator]", compilers.toString());
	}

	@Test
	public void remoteCompileAndLoadsetPagesOpenWhole() throws Exception
	{
		Object[] opened = open("com.ibm.tpf.core.preferences.RemoteCompilePreferencePage");
		try
		{
			final IPreferencePage page = (IPreferencePage) opened[1];
			assertNotNull("the Remote Compile page has no contents", page.getControl());
			// One-element holder for the tab count, which is computed inside the UI-thread
			// runnable and asserted outside it.
			final int[] tabs = new int[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					tabs[0] = count(page.getControl(), TabItem.class);
				}
			});
			// General, Listing, Diagnostic and Other
			assertEquals(4, tabs[0]);
		}
		finally
		{
			close(opened[0]);
		}
		opened = open("com.ibm.tpf.core.preferences.LoadsetSystemInfoPreferencePage");
		try
		{
			final IPreferencePage page = (IPreferencePage) opened[1];
			assertNotNull("the Loadset System Information page has no contents", page.getControl());
			final int[] tables = new int[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					tables[0] = count(page.getControl(), Table.class);
					assertTrue(page.isValid());
				}
			});
			// the systems, VRDR and GDS tables
			assertEquals(3, tables[0]);
		}
		finally
		{
			close(opened[0]);
		}
	}

	@Test
	public void loadsetSystemsAreShownAgainAfterOk() throws Exception
	{
		Object[] opened = open("com.ibm.tpf.core.preferences.LoadsetSystemInfoPreferencePage");
		try
		{
			final IPreferencePage page = (IPreferencePage) opened[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					// the user's Add... on the Loadset systems table leaves this row there
					new TableItem(first(page.getControl()), 0).setText(new String[] {"SYSX", "X", "1", "2", "SAL.TABLE"});
					// performOk must return true, which means the page accepted and stored its
					// rows, including the new SYSX row.
					assertTrue(page.performOk());
				}
			});
		}
		finally
		{
			close(opened[0]);
		}
		// A new dialog builds the page again, so the row can only reappear from what performOk
		// stored.
		opened = open("com.ibm.tpf.core.preferences.LoadsetSystemInfoPreferencePage");
		try
		{
			final IPreferencePage page = (IPreferencePage) opened[1];
			final String[] row = new String[2];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					Table systems = first(page.getControl());
					// The added row is expected to be last. Column 0 holds the system name and
					// column 4 the fifth value given, SAL.TABLE. An empty table yields null, so
					// the assertion fails instead of an index error being thrown.
					row[0] = systems.getItemCount() == 0 ? null : systems.getItem(systems.getItemCount() - 1).getText(0);
					row[1] = systems.getItemCount() == 0 ? null : systems.getItem(systems.getItemCount() - 1).getText(4);
				}
			});
			assertEquals("SYSX", row[0]);
			assertEquals("SAL.TABLE", row[1]);
		}
		finally
		{
			close(opened[0]);
		}
	}

	/** The first table under the control: the Loadset systems table of its page. */
	private static Table first(Control control)
	{
		// Depth-first search in child order: it returns the control itself if it is a Table,
		// otherwise the first Table found under a Composite, otherwise null.
		if (control instanceof Table)
			return (Table) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (first(child) != null)
					return first(child);
		return null;
	}

	private static int count(Control control, Class<?> kind)
	{
		// Counts the control itself if it is of the requested kind. For a TabFolder it adds the
		// folder's item count when TabItems are counted, because TabItems are not controls and are
		// not found among the children. It then recurses into the children; a folder with four
		// tabs therefore adds 4.
		int n = kind.isInstance(control) ? 1 : 0;
		if (control instanceof TabFolder)
			n += kind == TabItem.class ? ((TabFolder) control).getItemCount() : 0;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				n += count(child, kind);
		return n;
	}
}
