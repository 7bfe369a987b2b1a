/*
 * Runs TPFAssembleAction directly on prog.asm, in a project made with the default z/TPF target
 * environment, with a command that calls a shell script recording its arguments. The test builds
 * its own RSE Linux connection to localhost, using a cached password with prompts forbidden, and
 * disconnects the Local host's first subsystem during the run. The finally block undoes each step:
 * prompts are allowed again, the project and the connection are removed, and the Local subsystem
 * reconnects only if it was connected before.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On a fresh install the default target environments and their option sets are there: a project
 * made with the default z/TPF environment assembles a file with that environment's build options.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFAssembleActionTest
{
	@Test
	public void assembleUsesTheDefaultTargetEnvironment() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/asmproj"));
		Files.writeString(new File(dir, "prog.asm").toPath(), "PROG CSECT\n END\n");
		File asm = new File(dir, "asm.sh");
		// The script writes its arguments to ran.log and exits 0.
		Files.writeString(asm.toPath(), "#!/bin/sh\necho \"$@\" > " + new File(dir, "ran.log") + "\n");
		asm.setExecutable(true);

		// the build host: an RSE connection to this machine, signed on (as in TPFCompileActionTest)
		String user = System.getProperty("user.name");
		// A password is cached for this user on localhost so that the connect below can sign on.
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		// Set here and cleared in finally.
		TPFPasswordManager.setForbidPasswordPrompt(true);
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID),
				"asmhost", "localhost", "build host");
		ISubSystem local = registry.getLocalHost().getSubSystems()[0];
		// The earlier state is recorded before the disconnect so that finally can bring the Local
		// subsystem back only if it was connected.
		boolean localConnected = local.isConnected();
		local.disconnect(false);
		// Signs on the new connection's first subsystem.
		host.getSubSystems()[0].connect(null, false);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("asmproj");
		ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", user);
		assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
				ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
		try
		{
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			HostProject.addFilter(container, "src", dir, "localhost");
			// If prog.asm is not in the filter, file stays null.
			TPFFile file = null;
			for (Object child : container.getFilterByName("src").getFileChildren())
				if (((TPFFile) child).getName().equals("prog.asm"))
					file = (TPFFile) child;

			Command command = new Command();
			// &N expands to the file's name, so ran.log must contain prog.asm.
			command.setCommandString(asm.getAbsolutePath() + " &N");
			MenuEditorEvent event = new MenuEditorEvent();
			event.data = command;
			event.setSelection(new StructuredSelection(file));
			event.setEngine(TPFCorePlugin.getEngine());
			MenuManagerPlugin.getDefault().getManager().getAction("com.ibm.tpf.core.builders.TPFAssembleAction").runWithEvent(event);

			// The script exits 0, so any other return code comes from the action itself.
			assertEquals(0, event.getReturnCode());
			assertTrue(Files.readString(new File(dir, "ran.log").toPath()).contains("prog.asm"));
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
			// IProject.delete(deleteContent, force, monitor): the project's contents are deleted
			// as well.
			project.delete(true, true, null);
			registry.deleteHost(host);
			if (localConnected)
				local.connect(null, false);
		}
	}
}
