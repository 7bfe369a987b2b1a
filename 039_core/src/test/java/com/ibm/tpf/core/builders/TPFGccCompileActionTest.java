/*
 * Runs the GCC Compile menu action on a host folder whose gcc is a shell script, then checks two
 * things. The first is that the arguments the script recorded contain no EVENTS option. The second
 * is that a problem marker mentioning rel_y exists afterwards. The project is created before the
 * build host opens and is deleted in finally, so a failed assertion still removes it.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * GCC Compile runs its command with no event-file option and turns the compiler's messages into
 * Remote Error List markers.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFGccCompileActionTest
{
	@Test
	public void gccCompileParsesTheCompilerOutput() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/j7gcc"));
		File source = new File(dir, "gprog.c");
		// The source uses rel_y without declaring it, which matches the diagnostic the script
		// prints.
		Files.writeString(source.toPath(), "int f(void) { return rel_y; }\n");
		File args = new File(dir, "args.txt");
		// the build host's gcc: records its arguments and reports an error on the source as gcc does
		File gcc = new File(dir, "gcc.sh");
		// The loop leaves s holding the last argument, so the error names whatever path comes
		// last, in gcc's file:line:column: error: layout; exit 1 reports the compile as failed.
		Files.writeString(gcc.toPath(), "#!/bin/sh\necho \"$@\" > " + args.getAbsolutePath() + "\n"
				+ "for a; do s=$a; done\necho \"$s:1:22: error: 'rel_y' undeclared (first use in this function)\" >&2\nexit 1\n");
		// Without the execute bit the action could not start the script.
		gcc.setExecutable(true);

		TPFContainer project = TPFProjectUtil.createTPFContainer("GccProj", false, null, new NullProgressMonitor());
		try (HostProject.BuildHost host = new HostProject.BuildHost("gcchost"))
		{
			// The folder also holds gcc.sh, so gprog.c is picked by name; get() throws if the
			// filter does not list it.
			TPFFile file = (TPFFile) HostProject.addFilter(project, "src", dir, "localhost").getFileChildren().stream()
					.filter(f -> ((TPFFile) f).getName().equals("gprog.c")).findFirst().get();
			// Fetching by id exercises the instance the menu manager registered, and the
			// assertTrue proves the id maps to the GCC action class.
			IAction action = MenuManagerPlugin.getDefault().getManager().getAction("com.ibm.tpf.core.builders.TPFGccCompileAction");
			assertTrue(action instanceof TPFGccCompileAction);
			Command command = new Command();
			// The action's own arguments follow this string, which is why the script reads the
			// source from the last argument.
			command.setCommandString(gcc.getAbsolutePath() + " -c");
			MenuEditorEvent event = new MenuEditorEvent();
			event.data = command;
			event.setSelection(new StructuredSelection(file));
			event.setEngine(TPFCorePlugin.getEngine());
			action.runWithEvent(event);
			TPFPasswordManager.setForbidPasswordPrompt(false);

			// The assertion message is the whole recorded argument line, so a failure shows what
			// was passed.
			assertFalse(Files.readString(args.toPath()), Files.readString(args.toPath()).contains("EVENTS"));
			IMarker marker = null;
			// Among all markers of this type, the last one whose message mentions rel_y is kept.
			for (IMarker m : RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.connectionmgr.zOSProblemMarker"))
				if (String.valueOf(m.getAttribute(IMarker.MESSAGE)).contains("rel_y"))
					marker = m;
			assertNotNull("no Remote Error List marker from the GCC compile", marker);
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}
}
