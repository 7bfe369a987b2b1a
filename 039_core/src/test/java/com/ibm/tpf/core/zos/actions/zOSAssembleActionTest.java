package com.ibm.tpf.core.zos.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * z/OS USS Assemble on a remote file runs the host's as (the stand-in in stubs/xlc) on the file's
 * host (this machine) and leaves the object file beside the source.
 */
@RunWith(testsupport.InPlatform.class)
public class zOSAssembleActionTest
{
	@Test
	public void assembleRunsAsOnTheHost() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/zosussas"));
		Files.writeString(new File(dir, "prog.s").toPath(), "\t.text\n\t.globl prog\nprog:\n\tret\n");
		// the site's script parts in TPFSHARE: the header puts the host's programs on the path
		File share = new File(System.getenv("TPFSHARE"));
		Files.writeString(new File(share, "bbshtpf.bbs").toPath(), "PATH=" + new File("stubs/xlc").getAbsolutePath() + ":$PATH\n");
		for (String part : new String[] {"bbsftpf.bbs", "bbsfcmd.bbs", "bbshcmd.bbs"})
			Files.writeString(new File(share, part).toPath(), "\n");

		IHost host = RSECorePlugin.getTheSystemRegistry().getLocalHost();
		String user = host.getDefaultUserId();
		host.setDefaultUserId("tpfuser");
		TPFPasswordManager.setForbidPasswordPrompt(true);
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			IRemoteFile source = files.getRemoteFileObject(new File(dir, "prog.s").getPath(), null);
			zOSAssembleActionStarter starter = new zOSAssembleActionStarter();
			starter.selectionChanged(null, new StructuredSelection(source));
			starter.createAction().run();
			assertTrue("no object file", new File(dir, "prog.o").isFile());
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
			host.setDefaultUserId(user);
		}
	}
}
