/*
 * Runs the file menu's Build DLL, Build DLM, Build LLM and Build Loadset actions on four small
 * scripts on a local build host. Each action's host command is first swapped for cat, so the
 * console shows the script text the host received. The first test writes link options, a side deck
 * and an object library into the project's current build-and-link and load option sets and
 * persists them. It then checks that each value appears in the echoed script and that the DLL's
 * temporary copy is gone. The second test builds a loadset in a project made with no target
 * environment. Action commands and option sets are global Menu Manager and preference state, so
 * the finally blocks put back every one that was changed.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Build DLL, DLM, LLM and Loadset from the TPF file menu, with the host command a user gives
 * each action in the Menu Manager (here cat, which shows what it is handed): the build host gets
 * the generated copy of the script, with the options of the project's target environment, and the
 * run ends with the copy removed.
 */
@RunWith(testsupport.InPlatform.class)
public class BuildScriptMenuTest
{
	@Test
	public void buildScriptsFromTheFileMenuHandTheHostTheGeneratedScript() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/scriptbuild"));
		// Each build script starts with its own name, then a version statement, an object and a
		// target; the loadset script names one load module.
		Files.writeString(new File(dir, "qzz1.dll").toPath(), "qzz1.dll\nDLLVERSION(01)\nqzz1.o\nTARGET(/u/out/qzz1)\n");
		Files.writeString(new File(dir, "qzz2.dlm").toPath(), "qzz2.dlm\nDLMVERSION(01)\nqzz2.o\nTARGET(/u/out/qzz2)\n");
		Files.writeString(new File(dir, "qzz3.llm").toPath(), "qzz3.llm\nLLMVERSION(01)\nqzz3.o\nTARGET(/u/out/qzz3)\n");
		Files.writeString(new File(dir, "qzz4.lset").toPath(), "qzz4.lset\nLOADMOD(QZZ1)\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ScriptProj");
		// Id fragments of the actions, each completed as com.ibm.tpf.core.remote.<id>.action by
		// setCommand.
		String[] ids = { "dll", "dlm", "llm", "loadset" };
		// shipped[i] holds the command that action ids[i] had before the test; it stays null until
		// that command is replaced, so finally restores only commands that were actually changed.
		String[] shipped = new String[ids.length];
		// The option sets as first read, saved back in finally; while null, nothing is restored.
		BuildAndLinkOptionsBuildingBlockObject saved = null;
		LoadOptionsBuildingBlockObject savedLoad = null;
		// The build host is closed by try-with-resources after the finally block has run.
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("scripthost"))
		{
			// The same work path serves as both connection path arguments: every file ("*") in dir
			// on localhost, as the current user.
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			// the target environment's options, as its Build and Link and Load Options pages save them
			TargetSystemsManager manager = TargetSystemsManager.getInstance();
			// saved and savedLoad are looked up through the names of the container's current
			// option sets; bl and load are then fetched by those same names and edited.
			saved = manager.getBuildAndLinkOptions(container.getCurrentBuildAndLinkOptions().getName());
			savedLoad = manager.getLoadOptions(container.getCurrentLoadOptions().getName());
			BuildAndLinkOptionsBuildingBlockObject bl = manager.getBuildAndLinkOptions(saved.getName());
			// Each value set here is one that the console assertions look for later: DLLOPT, the
			// side deck qzz1sd.c, DLMOPT, LLMOPT and LSETLIB.
			bl.getTpfDLLObject().setLinkOptions("DLLOPT");
			bl.getTpfDLLObject().getSideDeckObj().setSideDecks(new Vector<String>(List.of("qzz1sd.c")));
			bl.getDlmObject().setLinkOptions("DLMOPT");
			bl.getLlmObject().setLinkOptions("LLMOPT");
			LoadOptionsBuildingBlockObject load = manager.getLoadOptions(savedLoad.getName());
			load.getLoadsetObject().setOBJLIBList(new Vector<String>(List.of("LSETLIB")));
			// The edits reach the builds only after save persists them and reloads the target
			// systems.
			save(bl, load);

			for (int i = 0; i < ids.length; i++)
				shipped[i] = setCommand(ids[i], "cat");
			// Clearing the console means the assertions below see only the output of these four
			// runs.
			TPFCommonConsole.clear();
			for (Object child : HostProject.addFilter(container, "src", dir, "localhost").getFileChildren())
			{
				TPFFile file = (TPFFile) child;
				// The kind is the text after the first dot, for example "qzz1.dll" gives "dll";
				// "lset" is mapped to the action id "loadset".
				String kind = file.getName().substring(file.getName().indexOf('.') + 1);
				// runFromFileMenu waits up to 120000 ms for its thread, so a thread still alive
				// means the build did not finish in that time.
				assertFalse("the menu's run still waits for " + file.getName(), TPFCompileMenuTest.runFromFileMenu(file,
						"com.ibm.tpf.core.remote." + ("lset".equals(kind) ? "loadset" : kind) + ".action").isAlive());
			}
			String console = TPFCommonConsole.getConsoleContents();
			// the temp copy names the script it was made from
			assertTrue(console, console.contains("\nqzz1.dll\nDLLVERSION(01)\nCSTDLL(40)"));
			assertTrue(console, console.contains("DSDINPUT(qzz1sd.c)") && console.contains("DLLOPT)"));
			assertTrue(console, console.contains("DLMOPT)"));
			assertTrue(console, console.contains("LLMOPT)"));
			assertTrue(console, console.contains("OBJLIB(LSETLIB)"));
			// qzz1.tmpdll is the temporary copy of qzz1.dll, and it must not outlive the run.
			assertFalse("the DLL build left its temp script", new File(dir, "qzz1.tmpdll").exists());
		}
		finally
		{
			// Commands are restored before the option sets and the project.
			for (int i = 0; i < ids.length; i++)
				if (shipped[i] != null)
					setCommand(ids[i], shipped[i]);
			if (saved != null)
				save(saved, savedLoad);
			// The first argument forces the deletion even if the workspace is out of sync with the
			// files.
			project.delete(true, null);
		}
	}

	/**
	 * A project made without a target environment builds a loadset with the default load
	 * options, and the menu's run ends.
	 */
	@Test
	public void loadsetWithoutTargetEnvironmentUsesTheDefaultLoadOptions() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/scriptnote"));
		Files.writeString(new File(dir, "qzz5.lset").toPath(), "qzz5.lset\nLOADMOD(QZZ5)\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("NoTEScriptProj");
		String shipped = null;
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("scriptnotehost"))
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			// A null target environment makes the project fall back to the default load options.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, null, false, null, true));
			// qzz5.lset is the only file in dir, so it is the first child.
			TPFFile file = (TPFFile) HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", dir, "localhost").getFileChildren().get(0);
			shipped = setCommand("loadset", "cat");
			TPFCommonConsole.clear();
			assertFalse("the menu's run still waits for the loadset build", TPFCompileMenuTest.runFromFileMenu(file, "com.ibm.tpf.core.remote.loadset.action").isAlive());
			// cat echoes the script, so its LOADMOD line shows the host received it.
			assertTrue(TPFCommonConsole.getConsoleContents(), TPFCommonConsole.getConsoleContents().contains("LOADMOD(QZZ5)"));
		}
		finally
		{
			if (shipped != null)
				setCommand("loadset", shipped);
			project.delete(true, null);
		}
	}

	/**
	 * Persists both option sets, each with a fresh IDObject, and then reloads the persisted target
	 * systems so that the manager and the builds use the saved values.
	 */
	private static void save(BuildAndLinkOptionsBuildingBlockObject bl, LoadOptionsBuildingBlockObject load)
	{
		bl.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true);
		load.save(PreferencePersistenceManager.getInstance(), new IDObject(), false, true);
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();
	}

	/** The action's host command, as the Menu Manager's action editor saves it; returns the one it had. */
	private static String setCommand(String id, String command)
	{
		// Looks up the action by its full id, replaces only the command string, and sets the
		// Command back on the item; the previous string is returned so the caller can restore it.
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID("com.ibm.tpf.core.remote." + id + ".action");
		Command info = item.getCommand();
		String had = info.getCommandString();
		info.setCommandString(command);
		item.setCommand(info);
		return had;
	}
}
