/*
 * Drives the TPF project import wizard from the test thread against a host project made for the
 * test. It builds the wizard and its dialog on the UI thread, then polls until the target page's
 * tree lists that project. In one UI-thread block it writes the source page's version field by
 * reflection and picks merge into the listed project. It then replaces the single source with two
 * and checks that the page switches to import as new and is no longer complete. Failures inside
 * that block are carried out and rethrown. The finally block closes the dialog and deletes the
 * project.
 */
package com.ibm.tpf.core.ui.wizards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ibm.tpf.core.ui.actions.WorkDisconnectedTest.find;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.HostProject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The import project wizard's target page: with merge chosen, choosing a second source forces
 * import as new, and the new project names are then checked (the name of an existing project
 * keeps Finish disabled).
 */
@RunWith(testsupport.InPlatform.class)
public class ImportProjectWizardTargetLocationPageTest
{
	@Test
	public void secondSourceAfterMergeChecksTheNewNames() throws Exception
	{
		HostProject host = new HostProject("j9target");
		// An AtomicReference lets the UI-thread lambda set the dialog, so the finally block can
		// close it only when it was made.
		AtomicReference<WizardDialog> dialog = new AtomicReference<WizardDialog>();
		try
		{
			// the project model has the project before the wizard opens
			for (int i = 0; i < 100 && TPFProjectRoot.getInstance().getProject("j9target") == null; i++)
				Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				ImportTPFProjectWizard wizard = new ImportTPFProjectWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(host.project));
				dialog.set(new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard));
				dialog.get().create();
			});
			// The page is reached through the wizard's page array: index 1 is cast to the target
			// location page, and index 0 is the page whose version field is written below.
			ImportProjectWizardTargetLocationPage page = (ImportProjectWizardTargetLocationPage) dialog.get().getCurrentPage().getWizard().getPages()[1];
			// the project shows in the page's merge target list
			AtomicReference<TreeItem> target = new AtomicReference<TreeItem>();
			// Tries up to 100 times with a 100 ms sleep, about ten seconds in all. Each pass reads
			// the tree items on the UI thread, and the loop ends as soon as an item starting with
			// j9target is seen.
			for (int i = 0; i < 100 && target.get() == null; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					for (TreeItem item : find(page.getControl(), Tree.class).getItems())
						if (item.getText().startsWith("j9target"))
							target.set(item);
				});
			}
			assertNotNull(target.get());
			// An assertion thrown inside syncExec would reach the test thread wrapped by SWT. It
			// is caught into this reference and rethrown once syncExec returns, so the original
			// failure is the cause.
			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				try
				{
					// the source page's folders hold version 2 projects
					Field version = ImportWizardSourceLocationPage.class.getDeclaredField("version");
					// setAccessible lets the reflective write succeed whatever access the field
					// declares.
					version.setAccessible(true);
					version.set(page.getWizard().getPages()[0], "2.0");
					String dir = host.folder.getParent();
					String user = System.getProperty("user.name");
					page.setSelectedSources(new ConnectionPath[] { new ConnectionPath(dir, "j9one", "LOCALHOST", user) });
					// the user picks merge and the existing project to merge into
					Button merge = radios(page.getControl()).get(1);
					merge.setSelection(true);
					merge.notifyListeners(SWT.Selection, new Event());
					Tree projects = target.get().getParent();
					projects.setSelection(target.get());
					// The event carries the chosen item as well as the tree selection, for
					// listeners that read event.item.
					Event select = new Event();
					select.item = target.get();
					projects.notifyListeners(SWT.Selection, select);
					assertFalse(page.isImportAsNewSelected());
					assertTrue(page.isPageComplete());
					// then two sources, one named as the existing project
					page.setSelectedSources(new ConnectionPath[] { new ConnectionPath(dir, "j9target", "LOCALHOST", user),
							new ConnectionPath(dir, "j9two", "LOCALHOST", user) });
					// After two sources are set, import as new is selected even though merge was
					// chosen. Since one source is named j9target like the existing project, the
					// page must report itself incomplete.
					assertTrue(page.isImportAsNewSelected());
					assertFalse(page.isPageComplete());
				}
				catch (Throwable t)
				{
					failure.set(t);
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());
		}
		finally
		{
			// The dialog is null if creation failed before it was set, so it is closed only when
			// present.
			if (dialog.get() != null)
				Display.getDefault().syncExec(() -> dialog.get().close());
			host.project.getBaseIResource().delete(true, null);
		}
	}

	/**
	 * Collects radio-style buttons depth-first, with each control before its children and children
	 * in getChildren order.
	 */
	private static List<Button> radios(Control control)
	{
		List<Button> found = new ArrayList<Button>();
		if (control instanceof Button && (control.getStyle() & SWT.RADIO) != 0)
			found.add((Button) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(radios(child));
		return found;
	}
}
