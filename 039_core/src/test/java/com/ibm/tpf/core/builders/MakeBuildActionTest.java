/*
 * Runs MakeBuildAction directly with a hand-built MenuEditorEvent whose command calls a shell
 * script that records its arguments in ran.log. Before the run, a make option set named Mk Opts is
 * persisted and the target systems are reloaded, so that the project's default z/TPF environment
 * can resolve it as its current make options. The test then checks the option set name reported on
 * the event, a zero return code, and the arguments the command expanded to.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Make on a makefile, with a make option set saved as the Make Options page saves one: the
 * project's current make options are that set, and the action's command, parsed by the
 * substitution engine, runs on the build host.
 */
@RunWith(testsupport.InPlatform.class)
public class MakeBuildActionTest
{
	@Test
	public void makeRunsTheCommandWithTheCurrentMakeOptions() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/mkproj"));
		Files.writeString(new File(dir, "prog.mak").toPath(), "all:\n");
		File make = new File(dir, "make.sh");
		// The script writes all its arguments on one line to ran.log, using an absolute path.
		Files.writeString(make.toPath(), "#!/bin/sh\necho \"$@\" > " + new File(dir, "ran.log") + "\n");
		// Without the executable bit the command cannot run.
		make.setExecutable(true);
		new MakeOptionsBuildingBlockObject("Mk Opts").save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true);
		// Reloading makes the newly saved set visible to the target systems manager.
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		// The container is created before the try so that finally can delete it.
		TPFContainer project = TPFProjectUtil.createTPFContainer("MkProj", false, null, new NullProgressMonitor());
		try (HostProject.BuildHost host = new HostProject.BuildHost("mkhost"))
		{
			project.setCurrentTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF);
			// findFirst().get() throws if prog.mak is not in the filter.
			TPFFile file = (TPFFile) HostProject.addFilter(project, "src", dir, "localhost").getFileChildren().stream()
					.filter(f -> ((TPFFile) f).getName().equals("prog.mak")).findFirst().get();

			Command command = new Command();
			// The substitution engine expands &N to the selected file's name, so the script
			// receives "-f prog.mak".
			command.setCommandString(make.getAbsolutePath() + " -f &N");
			MenuEditorEvent event = new MenuEditorEvent();
			event.data = command;
			event.setSelection(new StructuredSelection(file));
			event.setEngine(TPFCorePlugin.getEngine());
			// The action is looked up by its id and run with the prepared event, not through the
			// file menu.
			MenuManagerPlugin.getDefault().getManager().getAction("com.ibm.tpf.core.builders.MakeBuildAction").runWithEvent(event);

			assertEquals("Mk Opts", event.getMakeOptionsBuildingBlockName());
			assertEquals(0, event.getReturnCode());
			// echo adds the trailing newline.
			assertEquals("-f prog.mak\n", Files.readString(new File(dir, "ran.log").toPath()));
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}
}
