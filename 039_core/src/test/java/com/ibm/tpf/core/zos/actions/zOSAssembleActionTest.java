/*
 * Before each test, makes a fresh host folder, writes the site script parts into the TPFSHARE
 * folder and connects an RSE Linux host on localhost, with password prompts forbidden. After each
 * test, prompting is allowed again and the host is deleted. The tests write assembler sources
 * through source and run assemble actions on the returned remote files. One expects an object
 * file, one a problem marker on the faulty line, and one reads back the command properties after
 * storing assemble settings for the host.
 */
package com.ibm.tpf.core.zos.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * z/OS USS Assemble and Remote Assemble on a remote file run the host's as (the stand-in in
 * stubs/xlc, which the site's header puts on the path) on the file's host (this machine).
 */
@RunWith(testsupport.InPlatform.class)
public class zOSAssembleActionTest
{
	/**
	 * Shared by setUp and tearDown: the host is created from this registry and deleted from it.
	 */
	private ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
	private IHost host;
	private IRemoteFileSubSystem files;
	private File dir;

	@Before
	public void setUp() throws Exception
	{
		dir = HostProject.fresh(new File("target/hosts/zosussas"));
		File share = new File(System.getenv("TPFSHARE"));
		// The header file prepends the absolute stubs/xlc folder to PATH so commands found there
		// win. A relative path would depend on the shell's working directory.
		Files.writeString(new File(share, "bbshtpf.bbs").toPath(), "PATH=" + new File("stubs/xlc").getAbsolutePath() + ":$PATH\n");
		// The other parts hold just a newline, so each file exists but adds no commands.
		for (String part : new String[] {"bbsftpf.bbs", "bbsfcmd.bbs", "bbshcmd.bbs"})
			Files.writeString(new File(share, part).toPath(), "\n");
		host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), "zosussas", "localhost", "");
		// Keeps the last file subsystem of the host. If there is none, files stays null and the
		// connect call fails.
		for (Object subSystem : host.getSubSystems())
			if (subSystem instanceof IRemoteFileSubSystem)
				files = (IRemoteFileSubSystem) subSystem;
		files.connect(null, false);
		// Prompting is forbidden for the test and re-allowed in tearDown, which runs even when a
		// test fails.
		TPFPasswordManager.setForbidPasswordPrompt(true);
	}

	@After
	public void tearDown()
	{
		TPFPasswordManager.setForbidPasswordPrompt(false);
		registry.deleteHost(host);
	}

	/**
	 * Writes the text locally and then asks the subsystem for the same path, which works because
	 * the host is this machine.
	 */
	private IRemoteFile source(String name, String text) throws Exception
	{
		Files.writeString(new File(dir, name).toPath(), text);
		return files.getRemoteFileObject(new File(dir, name).getPath(), null);
	}

	@Test
	public void assembleWritesTheObjectFile() throws Exception
	{
		zOSAssembleActionStarter starter = new zOSAssembleActionStarter();
		starter.selectionChanged(null, new StructuredSelection(source("prog.s", "\t.text\n\t.globl prog\nprog:\n\tret\n")));
		starter.createAction().run();
		assertTrue("no object file", new File(dir, "prog.o").isFile());
	}

	@Test
	public void remoteAssembleListsTheAssemblerErrors() throws Exception
	{
		// The bad instruction is the third line of the text: .text, then bad:, then the
		// instruction. So the expected marker line is 3.
		IRemoteFile bad = source("bad.s", "\t.text\nbad:\n\tbogus %eax\n");
		assertTrue(new RemoteAssembleAction("", null).run(new StructuredSelection(bad)));
		// Searches the whole workspace for that marker type and keeps the last marker whose
		// sourceFileName is the bad file's path.
		IMarker[] errors = ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE);
		IMarker error = null;
		for (IMarker marker : errors)
			if (bad.getAbsolutePath().equals(marker.getAttribute("sourceFileName")))
				error = marker;
		assertTrue("no Remote Error List entry", error != null);
		// A missing line attribute reads as the default 0 and fails the check.
		assertEquals(3, error.getAttribute(IMarker.LINE_NUMBER, 0));
	}

	@Test
	public void remoteAssembleListsToTheListFilename() throws Exception
	{
		IRemoteFile prog = source("prog.s", "\t.text\n");
		// The settings are keyed by the host name and the assemble property ID, so they apply to
		// this host's assemble action.
		IDObject id = new IDObject();
		id.setHostname(host.getHostName());
		id.setPropertyID("com.ibm.tpf.core.assemble");
		SystemPersistenceManager settings = SystemPersistenceManager.getInstance();
		Vector<String> listings = new Vector<String>();
		listings.add("Assemble_Button_List_Filename");
		// Both the output and listing names are patterns. For prog.s the check below expects the
		// listing name to become prog.list.
		settings.set(id, "Assemble_Text_Output_Filename", "&RX.obj", null, null);
		settings.set(id, "Assemble_Text_List_Filename", "&RX.list", null, null);
		// The listings setting holds one item naming the list-filename button.
		settings.set(id, "Assemble_Buttons_Listings", listings, "item", null);
		try
		{
			String properties = new RemoteAssembleAction("", null).extractProperties(prog);
			assertTrue(properties, properties.endsWith("prog.list\""));
		}
		finally
		{
			// The stored settings are removed even when the assertion fails, so they do not carry
			// into other tests.
			settings.delete(id, false);
		}
	}
}
