package com.ibm.tpf.ztpf.sourcescan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.actions.TargetSystemsDynamicGroupAction;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.ztpf.sourcescan.actions.StartScanDynamicGroup;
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
 * When the target environment of a project gets another source scan option set, the project's
 * files with scan results in the error list are scanned again with their scan group: a problem
 * mended meanwhile leaves the list.
 */
@RunWith(testsupport.InPlatform.class)
public class RescanTest
{
	private static int markers(String fileName) throws Exception
	{
		int count = 0;
		for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
		{
			if (marker.getAttribute("sourceFileName", "").endsWith("/" + fileName))
				count++;
		}
		return count;
	}

	@Test
	public void aNewOptionSetOfTheTargetEnvironmentScansTheFilesAgain() throws Exception
	{
		File dir = Files.createTempDirectory("rescan").toFile();
		File source = new File(dir, "rsc1.c");
		Files.writeString(source.toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer("rescan", false, null, new NullProgressMonitor());
		new TargetSystemsDynamicGroupAction(tpfProject, "RESCANTE", new TargetSystemObject("RESCANTE"), true).run();
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		wizard.prepareForFilterCreate(parents, "src");
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		strings.add(new ConnectionPath(dir.getPath(), "*.c", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		GroupModelObject group = new GroupModelObject("Rescan pragmas", SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID("OTRPRAGc"));
		for (IAction action : new StartScanDynamicGroup().getGroupContributions(new StructuredSelection(filter)))
		{
			if (action.getText().equals("Rescan pragmas"))
				action.run();
		}
		for (int i = 0; i < 120 && markers("rsc1.c") == 0; i++)
			Thread.sleep(500);
		assertTrue(markers("rsc1.c") > 0);

		Files.writeString(source.toPath(), "int main() { return 0; }\n");
		TargetEnviromentChangesBroadcaster.getInstance().broadcastSSOptionSetInTEChanged("RESCANTE", "RESCANSS");
		for (int i = 0; i < 120 && markers("rsc1.c") > 0; i++)
			Thread.sleep(500);
		assertEquals(0, markers("rsc1.c"));
		group.delete();
		tpfProject.getBaseIResource().delete(true, null);
	}
}
