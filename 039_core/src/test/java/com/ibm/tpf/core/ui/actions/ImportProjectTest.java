package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.TPFUtilPlugin;

/**
 * Import a TPF project from the folder of another (its project.xml and its filters' filter.xml):
 * the new project holds the same filter, listing the same folder on the host.
 */
@RunWith(testsupport.InPlatform.class)
public class ImportProjectTest
{
	@Test
	public void importedProjectKeepsItsFilters() throws Throwable
	{
		HostProject host = new HostProject("j3export", "prog.asm");
		File exported = host.project.getLocation().toFile();

		Reply reply = new Reply();
		ConnectionPath from = ConnectionManager.createConnectionPath(exported.getPath(), 0);
		// as TPFtool runs it: the GUI is locked, so a name conflict asks nothing
		TPFUtilPlugin.setGUILocked(true);
		try
		{
			TPFImport.importResource(from, "j3import", null, null, TPFImport.RENAME, null, reply, false, false);
		}
		finally
		{
			TPFUtilPlugin.setGUILocked(false);
		}
		assertEquals(reply.getErrorMsg(), 0, reply.getRC());

		TPFContainer imported = TPFProjectRoot.getInstance().getProject("j3import");
		assertNotNull(imported);
		TPFProjectFilter filter = imported.getFilterByName("src");
		assertNotNull(filter);
		assertEquals(host.folder.getPath(), ((ConnectionPath) filter.getFilterStrings().firstElement()).getPath());
	}

	@Test
	public void projectImportedWhereItLiesIsMadeOnThatFolder() throws Throwable
	{
		HostProject host = new HostProject("j3inplacesrc", "prog.asm");
		// the project's folder already lies in the chosen destination
		java.nio.file.Path src = host.project.getLocation().toFile().toPath();
		File dest = HostProject.fresh(new File("target/imports"));
		File lying = new File(dest, "j3inplace");
		try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(src))
		{
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) all::iterator)
				java.nio.file.Files.copy(p, lying.toPath().resolve(src.relativize(p).toString()));
		}
		Reply reply = new Reply();
		TPFImport.importResource(ConnectionManager.createConnectionPath(lying.getPath(), 0), "j3inplace", null, null, TPFImport.RENAME, dest.getPath(), reply, false, false);
		assertEquals(reply.getErrorMsg(), 0, reply.getRC());
		TPFContainer imported = TPFProjectRoot.getInstance().getProject("j3inplace");
		assertEquals(lying, imported.getBaseIResource().getLocation().toFile());
		assertNotNull(imported.getFilterByName("src"));
	}
}
