/*
 * Checks that the modifyBuildList TPFtool action, run with the loadfromparent option, refills a
 * new project's build list from a filter over a host folder. The folder gets three files. The
 * project is created and given the filter while a build host is open. The action's command-line
 * parameters are filled in by position before the action runs with the event.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPFtool command modifyBuildList with the option loadfromparent: the project's build list
 * is reloaded from the buildable files of its filters.
 */
@RunWith(testsupport.InPlatform.class)
public class ModifyBuildListActionTest
{
	@Test
	public void reloadFromTheProjectListsEveryBuildableFile() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/j57modify"));
		// Two .c files and one .txt file are written. The assertion below expects only the two .c
		// files to count as buildable, so the expected size of 2 depends on this mix.
		for (String name : new String[] {"one.c", "two.c", "notes.txt"})
			Files.writeString(new File(dir, name).toPath(), "int x;\n");
		TPFContainer project = TPFProjectUtil.createTPFContainer("ModifyProj", false, null, new NullProgressMonitor());
		try (HostProject.BuildHost host = new HostProject.BuildHost("modifyhost"))
		{
			HostProject.addFilter(project, "src", dir, "localhost");
			ModifyBuildListAction action = new ModifyBuildListAction();
			TPFtoolCmdEvent event = new TPFtoolCmdEvent();
			// The event carries the action's own parameter array, so the values set by index below
			// reach the action: index 0 takes the project name and index 1 the option.
			event.params = action.getCmdLineParams().getParamsArray();
			event.params[0].setValue("ModifyProj");
			event.params[1].setValue("loadfromparent");
			action.runWithEvent(event);
			assertEquals(2, project.getBuildList().size());
		}
		finally
		{
			// The project is deleted even when the assertion fails, so no project named ModifyProj
			// is left in the workspace afterwards.
			project.getBaseIResource().delete(true, null);
		}
	}
}
