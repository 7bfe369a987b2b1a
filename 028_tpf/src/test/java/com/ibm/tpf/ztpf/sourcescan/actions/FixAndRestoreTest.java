package com.ibm.tpf.ztpf.sourcescan.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectBackupFileInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Fix Problems on a reported problem corrects the file and keeps a backup of the original, which
 * the Restore Originals preference page lists and restores.
 */
@RunWith(testsupport.InPlatform.class)
public class FixAndRestoreTest
{
	@Test
	public void fixKeepsABackupThatRestoresTheOriginal() throws Exception
	{
		File dir = Files.createTempDirectory("s5fix").toFile();
		String original = "#pragma strings(readonly)\nint main() { return 0; }\n";
		File source = new File(dir, "qpr5.c");
		Files.writeString(source.toPath(), original);
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer("s5fix", false, null, new NullProgressMonitor());
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		wizard.prepareForFilterCreate(parents, "src");
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		strings.add(new ConnectionPath(dir.getPath(), "*.c", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		GroupModelObject group = new GroupModelObject("S5 pragmas", SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID("OTRPRAGc"));
		for (IAction action : new StartScanDynamicGroup().getGroupContributions(new StructuredSelection(filter)))
		{
			if (action.getText().equals("S5 pragmas"))
				action.run();
		}
		IMarker found = null;
		for (int i = 0; i < 120 && found == null; i++)
		{
			Thread.sleep(500);
			for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
			{
				if (marker.getAttribute("sourceFileName", "").endsWith("/qpr5.c"))
					found = marker;
			}
		}

		IMarker[] fix = { found };
		Display.getDefault().syncExec(() -> QuickFixMigrationAction.run(fix, false));
		assertTrue(Files.readString(source.toPath()).startsWith("#ifndef _LP64"));
		AutoCorrectBackupFileInformation backup = null;
		for (AutoCorrectBackupFileInformation next : AutoCorrectBackupFileInformation.getAvailableBackups())
		{
			if (next.getOriginalFileLocation().getAbsoluteName().endsWith("/qpr5.c"))
				backup = next;
		}
		AutoCorrectBackupFileInformation restore = backup;
		Display.getDefault().syncExec(() -> restore.restoreFromBackup());
		assertEquals(original, Files.readString(source.toPath()));
		group.delete();
		tpfProject.getBaseIResource().delete(true, null);
	}
}
