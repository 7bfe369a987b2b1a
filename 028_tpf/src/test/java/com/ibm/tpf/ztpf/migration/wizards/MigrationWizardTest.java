/*
 * Runs the migration wizard end to end in a running workbench. The test creates a temp directory
 * with one assembler file, a TPF project with a filter over that directory, and a scan group
 * holding rule PJ33562a, saved to the user's model file. On the UI thread it opens the wizard on
 * the filter, types a scan name and checks the group on the second page, then finishes. It then
 * polls the workspace for a migration marker on the file, checks the marker's message, and removes
 * the group and the project.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The migration scan wizard on a TPF filter: the filter's files stay checked, the user names the
 * scan and checks a rule group on the second page, and Finish marks the HLASM file.
 */
@RunWith(testsupport.InPlatform.class)
public class MigrationWizardTest
{
	@Test
	public void wizardScansTheSelectionWithTheCheckedGroup() throws Exception
	{
		// The single line in qwz1.asm is the input the scan is expected to report under rule
		// PJ33562a.
		File dir = Files.createTempDirectory("s1wiz").toFile();
		Files.writeString(new File(dir, "qwz1.asm").toPath(), "         GETPC CORE=R2\n");
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer("s1wiz", false, null, new NullProgressMonitor());
		NewFilterWizard filterWizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		// Preparing the wizard with the project as parent and then performing the operation
		// creates the filter named src, which getFilterByName fetches by that same name.
		filterWizard.prepareForFilterCreate(parents, "src");
		filterWizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		// The local path with pattern * on LOCALHOST, under the current user, makes the filter
		// list every file in the temp directory.
		strings.add(new ConnectionPath(dir.getPath(), "*", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		// the start has loaded the model in the background before a group is added to it
		TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
		// This polls every 200 ms with no upper limit, so the test waits as long as any platform
		// job is still running.
		while (!Job.getJobManager().isIdle())
			Thread.sleep(200);
		// The group goes into the user's default model file, and saveToFileSystem writes it there
		// before the wizard reads the groups.
		GroupModelObject group = new GroupModelObject("S1 getpc", SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID("PJ33562a"));
		ModelManager.saveToFileSystem();

		// SWT widgets may only be touched on the UI thread. syncExec runs the block there and
		// blocks the test thread until the wizard is finished and closed.
		Display.getDefault().syncExec(() -> {
			MigrationWizard wizard = new MigrationWizard(new StructuredSelection(filter));
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.create();
			// Page index 1 is the wizard's second page. find takes the first Text and the first
			// Tree under its control, depth first.
			Composite info = (Composite) wizard.getPages()[1].getControl();
			((Text) find(info, Text.class)).setText("s1 scan");
			// setChecked alone fires no event, so a Selection event with detail CHECK is sent as a
			// click would send it. This lets the wizard's listener record the checked group before
			// canFinish is asked.
			for (TreeItem item : ((Tree) find(info, Tree.class)).getItems())
			{
				if (item.getText().equals("S1 getpc"))
				{
					item.setChecked(true);
					Event check = new Event();
					check.item = item;
					check.detail = SWT.CHECK;
					item.getParent().notifyListeners(SWT.Selection, check);
				}
			}
			// performFinish returns once the scan is started. The markers appear later, which is
			// why the loop below polls for them.
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();
		});
		IMarker found = null;
		// Polls up to 120 times at 500 ms, about one minute, for a marker whose sourceFileName
		// ends with /qwz1.asm.
		for (int i = 0; i < 120 && found == null; i++)
		{
			Thread.sleep(500);
			for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
			{
				if (marker.getAttribute("sourceFileName", "").endsWith("/qwz1.asm"))
					found = marker;
			}
		}
		// The marker's message is expected to begin with the ID of the rule that found it.
		assertTrue(found.getAttribute(IMarker.MESSAGE, "").startsWith("PJ33562a"));
		// The group is deleted and the model saved again, so the user's model file loses the test
		// group; the project is then deleted along with its contents.
		group.delete();
		ModelManager.saveToFileSystem();
		tpfProject.getBaseIResource().delete(true, null);
	}

	/**
	 * Searches depth first, in child order, and returns the first control of the given type, or
	 * null when none exists under the parent.
	 */
	private static Control find(Composite parent, Class<?> type)
	{
		for (Control child : parent.getChildren())
		{
			if (type.isInstance(child))
				return child;
			if (child instanceof Composite && find((Composite) child, type) != null)
				return find((Composite) child, type);
		}
		return null;
	}
}
