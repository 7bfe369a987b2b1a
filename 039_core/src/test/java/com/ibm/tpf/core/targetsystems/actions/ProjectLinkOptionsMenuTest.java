/*
 * Writes a shell script into a fresh host directory that appends its first argument to a log, and
 * a menu file whose Link action runs that script on *.o files. It then saves a menu options set
 * pointing at that menu, two build and link option sets, and a target environment that combines
 * them. Next it creates a TPF project on that environment through the wizard and builds the
 * project's navigator menu through the menu interface. The test walks Build > Project Link, checks
 * the items and which one is checked, runs the second item on the UI thread, and polls the log and
 * the live threads until the link is done.
 */
package com.ibm.tpf.core.targetsystems.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On the shipped TPF Project Menu, Build > Project Link of a target environment with two build and
 * link option sets is a submenu of those sets (core's link options group), the current one
 * checked; choosing the other makes it current for the project and links with the file menu's
 * link action.
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectLinkOptionsMenuTest
{
	/**
	 * The two-minute timeout covers the polling below: each wait loop runs at most 100 × 200 ms,
	 * which is 20 seconds, so the log wait and the thread wait together stay under 40 seconds.
	 */
	@Test(timeout = 120000)
	public void projectLinkSubmenuSwitchesTheOptionSet() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/linkopts"));
		File log = new File(dir, "linked.log");
		File link = new File(dir, "link.sh");
		// The script keeps only its first argument, so the command "link.sh linked" adds one line
		// "linked" per run. That is what the final comparison expects: a second run would make the
		// log "linked\nlinked\n" and fail the test.
		Files.writeString(link.toPath(), "#!/bin/sh\necho \"$1\" >> " + log.getAbsolutePath() + "\n");
		// The menu command names the script itself, not a shell, so the script needs the execute
		// bit to run.
		link.setExecutable(true);
		// the user's file menu: a link action for object files
		HostProject.useMenuFile(dir, "<entity type=\"menu\" includedas=\"menu\" id=\"lom1\" name=\"Link\" location=\"\">"
				+ "<entity type=\"action\" includedas=\"\" id=\"lo1\" name=\"Link\" location=\"\"/></entity>"
				+ "<action name=\"Link\" comment=\"\" actionType=\"ALL\" id=\"lo1\" userexit=\"\" lengthlimit=\"\" eventsfile=\"\""
				+ " iaction_id=\"\" remotecommand=\"false\" showgeneric=\"false\" collectnames=\"false\">"
				+ "<filetype>*.o</filetype><command cmd=\"" + link.getAbsolutePath() + " linked\"/></action>");

		// Every building block below is saved into this one persistence instance before the
		// manager reloads, so the reload sees all four objects: the menus, both option sets and
		// the environment.
		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		MenuOptionsBuildingBlockObject menus = new MenuOptionsBuildingBlockObject("Link Menus");
		// This id matches the id attribute "lom1" of the menu entity written above, which ties the
		// environment's file menu to the Link action.
		menus.setFileMenu("lom1");
		menus.save(prefs, new IDObject(), false, true);
		// The order of this vector is the order the submenu is expected to list, and its first set
		// is the one expected to be checked after the project is created.
		Vector<BuildAndLinkOptionsBuildingBlockObject> sets = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
		for (String name : new String[] {"Link A", "Link B"})
		{
			BuildAndLinkOptionsBuildingBlockObject options = new BuildAndLinkOptionsBuildingBlockObject(name);
			options.save(prefs, new IDObject(), false, true);
			sets.add(options);
		}
		TargetSystemObject environment = new TargetSystemObject("Link Env");
		environment.setBuildAndLinkBB(sets);
		environment.setMenuOptionsBB(menus);
		environment.save(prefs, new IDObject(), false, true);
		// Reloading after all the saves lets the manager resolve "Link Env" by name when the
		// wizard creates the project.
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		IProject base = ResourcesPlugin.getWorkspace().getRoot().getProject("LinkOptProj");
		// The build host is closed when the try block ends, before the finally deletes the
		// project.
		try (HostProject.BuildHost host = new HostProject.BuildHost("linkopthost"))
		{
			// The same connection path serves as both working directories the wizard takes: the
			// test's host directory on localhost, for the current user.
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			// A return code of 0 means the project was created, and the project must exist before
			// TPFProjectUtil can find its container.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(base, null, work, work, "Link Env", false, null, true));
			TPFContainer project = TPFProjectUtil.findTPFContainer(base);
			// the project's menu, as the TPF Project Navigator builds it
			final StructuredSelection selection = new StructuredSelection(project);
			// The provider always reports the one-project selection and ignores listener and
			// setSelection calls.
			ISelectionProvider provider = new ISelectionProvider() {
				public void addSelectionChangedListener(ISelectionChangedListener listener) {}
				public ISelection getSelection() { return selection; }
				public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
				public void setSelection(ISelection s) {}
			};
			MenuManager menu = new MenuManager();
			MenuAccessInterface iface = MenuAccessInterface.getInstance();
			// The view must be shown and the menu built on the UI thread. The checked
			// PartInitException is rethrown unchecked because the lambda cannot throw it, so it
			// fails the test.
			Display.getDefault().syncExec(() -> {
				try
				{
					IWorkbenchPart navigator = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.core.view.TPFProjectNavigator");
					iface.makeMenu("com.ibm.tpf.core.view.TPFProjectNavigator", navigator, menu,
							iface.getMenu("1121126094484"), new SelectionChangedEvent(provider, selection), true, null);
				}
				catch (PartInitException e)
				{
					throw new RuntimeException(e);
				}
			});
			// findFirst().get() throws NoSuchElementException when no submenu has this text, which
			// fails the test without a separate assertion.
			MenuManager build = (MenuManager) Arrays.stream(menu.getItems()).filter(i -> i instanceof MenuManager && "Build".equals(((MenuManager) i).getMenuText())).findFirst().get();
			MenuManager projectLink = (MenuManager) Arrays.stream(build.getItems()).filter(i -> i instanceof MenuManager && "Project Link".equals(((MenuManager) i).getMenuText())).findFirst().get();
			IContributionItem[] items = projectLink.getItems();
			// Every item of Project Link must be an ActionContributionItem, or the cast throws.
			// The text comparison checks count and order together; a third set would print "[Link
			// A, Link B, Link C]".
			assertEquals("[Link A, Link B]", Arrays.toString(Arrays.stream(items).map(i -> ((ActionContributionItem) i).getAction().getText()).toArray()));
			assertTrue(((ActionContributionItem) items[0]).getAction().isChecked());

			// Forbidding password prompts keeps the link action from stopping on a dialog that
			// nobody answers.
			TPFPasswordManager.setForbidPasswordPrompt(true);
			// chosen on the GUI thread, as a click runs it
			Display.getDefault().syncExec(() -> ((ActionContributionItem) items[1]).getAction().run());
			// The current set changes within run, before any polling, so this check needs no wait.
			assertEquals("Link B", project.getCurrentBuildAndLinkOptions().getName());
			// The link itself runs later: up to 100 polls of 200 ms give the script 20 seconds to
			// create the log.
			for (int i = 0; i < 100 && !log.exists(); i++)
				Thread.sleep(200);
			assertEquals("linked\n", Files.readString(log.toPath()));
			// the action's own thread goes on after the script (it reads the shared settings): it ends before the next test reads them
			for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("runActionHelper"))); i++)
				Thread.sleep(200);
		}
		finally
		{
			// Force deletion runs whether or not an assertion failed, so the project name is free
			// again for other tests.
			base.delete(true, null);
		}
	}
}
