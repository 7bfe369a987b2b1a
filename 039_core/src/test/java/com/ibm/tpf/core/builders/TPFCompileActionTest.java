/*
 * Runs TPFCompileAction on prog.c through a shell-script compiler that writes an event file and
 * exits 12. The test then checks that the action reports that return code and turns the event
 * file's error record into a Remote Error List marker on the source. The project is built without
 * the wizard: a src folder becomes a filter whose filter string lists *.c in a temp directory on
 * localhost, and the file to compile is taken from the filter's children.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The compile action that a menu file names by id runs its command, expanded by the substitution
 * engine, on the file's host (this machine), and the compiler's event file becomes Remote Error
 * List markers on the source.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCompileActionTest
{
	@Test
	public void compileRunsOnTheHostAndFillsTheErrorList() throws Exception
	{
		File dir = Files.createTempDirectory("tpfsrc").toFile();
		File source = new File(dir, "prog.c");
		// The source refers to rel_x, the identifier the script's error message names.
		Files.write(source.toPath(), "int main() { return rel_x; }\n".getBytes());
		// the build host's compiler: writes an event file named by -Wc,EVENTS(...) for its source
		File cc = new File(dir, "cc.sh");
		// The loop takes the event file path from any -Wc,EVENTS(...) argument, between the first
		// "(" and the last ")". Every other argument is assigned to s, so s ends as the last
		// ordinary argument. The FILEID record names s, the ERROR message names $1, and exit 12
		// marks the compile as failed.
		Files.write(cc.toPath(), ("#!/bin/sh\n"
				+ "for a; do case \"$a\" in -Wc,EVENTS*) e=${a#*(}; e=${e%)*};; *) s=$a;; esac; done\n"
				+ "printf 'FILEID C 00000001 D0503260 103628 %s\\nERROR C 00000001 00000000 00000000 00000001 00000007 SU 0 CCN3045 E xx R Undeclared identifier rel_x in %s.\\n' \"$s\" \"$1\" > \"$e\"\n"
				+ "exit 12\n").getBytes());
		// Without the executable bit the command cannot run.
		cc.setExecutable(true);

		// the build host: an RSE connection to this machine, signed on
		String user = System.getProperty("user.name");
		// null until created, so finally deletes only a project that exists.
		TPFContainer project = null;
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("buildhost"))
		{
			project = TPFProjectUtil.createTPFContainer("CompileProj", false, null, (org.eclipse.core.runtime.IProgressMonitor) null);
			IFolder folder = ((org.eclipse.core.resources.IProject) project.getBaseIResource()).getFolder("src");
			folder.create(true, true, null);
			TPFProjectFilter filter = project.addFilter(folder);
			Vector<ConnectionPath> strings = new Vector<ConnectionPath>();
			// The trailing "/" ends the directory path, and "*.c" limits the filter to C sources.
			strings.add(new ConnectionPath(dir.getAbsolutePath() + "/", "*.c", "localhost", user));
			filter.setFilterStrings(strings);
			TPFFile file = null;
			for (AbstractTPFRootResource child : filter.getChildren())
				if (child instanceof TPFFile && "prog.c".equals(child.getName()))
					file = (TPFFile) child;
			assertNotNull("the filter does not show prog.c", file);

			IAction action = MenuManagerPlugin.getDefault().getManager().getAction("com.ibm.tpf.core.builders.TPFCompileAction");
			// The id must resolve to a TPFCompileAction, not to some other action.
			assertTrue(action instanceof TPFCompileAction);
			Command command = new Command();
			// &N expands to the file's name and becomes the script's $1, which is why the marker
			// message reads "in prog.c".
			command.setCommandString(cc.getAbsolutePath() + " &N &RN");
			MenuEditorEvent event = new MenuEditorEvent();
			event.data = command;
			event.setSelection(new StructuredSelection(file));
			event.setEngine(TPFCorePlugin.getEngine());
			action.runWithEvent(event);
			// Clears the forbid-prompt flag right after the run, ahead of the asserts, so an
			// assert failure does not leave it set.
			TPFPasswordManager.setForbidPasswordPrompt(false);

			// 12 is the script's exit status, passed through to the event.
			assertEquals(12, event.getReturnCode());
			IMarker marker = null;
			// Markers from other tests can share this type, so this one is found by its message
			// prefix.
			for (IMarker m : RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.connectionmgr.zOSProblemMarker"))
				if (String.valueOf(m.getAttribute(IMarker.MESSAGE)).startsWith("Undeclared identifier rel_x"))
					marker = m;
			assertNotNull("no Remote Error List marker from the compile", marker);
			// &N expanded to the file's name before the command ran
			assertEquals("Undeclared identifier rel_x in prog.c.", marker.getAttribute(IMarker.MESSAGE));
			// sourceFileName is the path that the FILEID record named, the s value of the script,
			// and it must be the source's absolute path.
			assertEquals(source.getAbsolutePath(), marker.getAttribute("sourceFileName", ""));
		}
		finally
		{
			if (project != null)
				project.getBaseIResource().delete(true, null);
		}
	}
}
