package com.ibm.tpf.core.zos.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * z/OS USS Compile on a remote file runs c89 on the file's host (this machine), in the script made
 * of the site's header and footer files in TPFSHARE.
 */
@RunWith(testsupport.InPlatform.class)
public class zOSCompileActionTest
{
	@Test
	public void compileRunsC89OnTheHost() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/zosuss"));
		Files.writeString(new File(dir, "prog.c").toPath(), "int main() { return 0; }\n");
		File c89 = new File(dir, "c89");
		Files.writeString(c89.toPath(), "#!/bin/sh\necho \"$@\" > " + new File(dir, "ran.log") + "\n");
		c89.setExecutable(true);
		// the site's script parts in TPFSHARE: the header puts the host's c89 on the path
		File share = new File(System.getenv("TPFSHARE"));
		Files.writeString(new File(share, "bbshtpf.bbs").toPath(), "PATH=" + dir + ":$PATH\n");
		for (String part : new String[] {"bbsftpf.bbs", "bbsfcmd.bbs", "bbshcmd.bbs"})
			Files.writeString(new File(share, part).toPath(), "\n");

		TPFPasswordManager.setForbidPasswordPrompt(true);
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0];
			files.connect(null, false);
			IRemoteFile source = files.getRemoteFileObject(new File(dir, "prog.c").getPath(), null);
			zOSCompileAction compile = new zOSCompileAction(new StructuredSelection(source), null);
			compile.run();
			File log = new File(dir, "ran.log");
			assertTrue("c89 did not run", log.isFile());
			assertTrue(Files.readString(log.toPath()).contains("prog.c"));
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
		}
	}
}
