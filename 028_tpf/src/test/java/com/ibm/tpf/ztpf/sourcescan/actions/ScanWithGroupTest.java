/*
 * Checks that a scan group offered for a filter's selection really scans. The test creates a C
 * file in a temp directory and a TPF project whose filter lists C files there. It then creates a
 * group with rule OTRPRAGc in the user's model file and saves it. It picks the group's action from
 * StartScanDynamicGroup by label, runs it, polls the workspace for the file's migration marker,
 * and finally removes the group and the project.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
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
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A scan group made in the rules editor's model and saved to the user's model file is offered on
 * the context menu of a TPF filter; running it marks the filter's C file with the group's rule.
 */
@RunWith(testsupport.InPlatform.class)
public class ScanWithGroupTest
{
	@Test
	public void groupFromTheContextMenuMarksTheFile() throws Exception
	{
		File dir = Files.createTempDirectory("s1scan").toFile();
		Files.writeString(new File(dir, "qpr1.c").toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer("s1scan", false, null, new NullProgressMonitor());
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		wizard.prepareForFilterCreate(parents, "src");
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		// Pattern *.c restricts the filter to the C file in the temp directory.
		strings.add(new ConnectionPath(dir.getPath(), "*.c", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);

		GroupModelObject group = new GroupModelObject("S1 pragmas", SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID("OTRPRAGc"));
		ModelManager.saveToFileSystem();
		// The save must leave sourcescandata.xml in the directory named by the TPFPROJ environment
		// variable.
		assertTrue(new File(System.getenv("TPFPROJ"), "sourcescandata.xml").isFile());

		IAction scan = null;
		// getGroupContributions gives the actions for this selection; the one whose text equals
		// the group name runs this group.
		for (IAction action : new StartScanDynamicGroup().getGroupContributions(new StructuredSelection(filter)))
		{
			if (action.getText().equals("S1 pragmas"))
				scan = action;
		}
		// run starts the scan and returns; the marker is polled for below.
		scan.run();
		IMarker found = null;
		// Up to 120 tries at 500 ms apart, about one minute, for a marker whose sourceFileName
		// ends with /qpr1.c.
		for (int i = 0; i < 120 && found == null; i++)
		{
			Thread.sleep(500);
			for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
			{
				if (marker.getAttribute("sourceFileName", "").endsWith("/qpr1.c"))
					found = marker;
			}
		}
		// The marker's message is expected to begin with the rule ID.
		assertTrue(found.getAttribute(IMarker.MESSAGE, "").startsWith("OTRPRAGc"));
		// Deleting and saving again removes the group from the user's model file; then the project
		// is deleted.
		group.delete();
		ModelManager.saveToFileSystem();
		tpfProject.getBaseIResource().delete(true, null);
	}
}
