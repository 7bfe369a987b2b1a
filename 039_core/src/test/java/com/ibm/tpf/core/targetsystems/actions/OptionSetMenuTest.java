/*
 * Builds the Compile menu of a C file the way the TPF Project Navigator does and checks how build
 * and link option sets appear on it. A shell script appends each argument it gets to built.log,
 * and the user's menu file names that script in its Compile command. A target environment is saved
 * with two option sets, the menu and a build mechanism, then reloaded. The submenu under the
 * Compile id must list both sets with the first one checked. Running the second action on the UI
 * thread must make Opt B current for the file and launch a compile whose script logs one.c.
 */
package com.ibm.tpf.core.targetsystems.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On a file's menu, the compile action of a target environment with two build and link option
 * sets is a submenu of those sets, the current one checked; choosing the other makes it current
 * for the file and compiles.
 */
@RunWith(testsupport.InPlatform.class)
public class OptionSetMenuTest
{
	/**
	 * The timeout bounds the whole test, including the polling wait at the end for the compile
	 * script to write its log.
	 */
	@Test(timeout = 120000)
	public void compileSubmenuSwitchesTheOptionSet() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/j7opts"));
		File log = new File(dir, "built.log");
		Files.writeString(new File(dir, "one.c").toPath(), "int x;\n");
		File cc = new File(dir, "cc.sh");
		// The script appends its first argument and a newline to the log. The command passes &N to
		// it, which the final assertion expects to arrive as one.c.
		Files.writeString(cc.toPath(), "#!/bin/sh\necho \"$1\" >> " + log.getAbsolutePath() + "\n");
		cc.setExecutable(true);
		// the user's menu file: menu opm1 with a Compile action (the contributed compile action)
		HostProject.useMenuFile(dir, "<entity type=\"menu\" includedas=\"menu\" id=\"opm1\" name=\"Build\" location=\"\">"
				+ "<entity type=\"action\" includedas=\"\" id=\"oc1\" name=\"Compile\" location=\"\"/></entity>"
				+ "<action name=\"Compile\" comment=\"\" actionType=\"ALL\" id=\"oc1\" userexit=\"\" lengthlimit=\"\" eventsfile=\"\""
				+ " iaction_id=\"com.ibm.tpf.core.builders.TPFCompileAction\" remotecommand=\"true\" showgeneric=\"false\" collectnames=\"false\">"
				+ "<filetype>*.c</filetype><command cmd=\"" + cc.getAbsolutePath() + " &amp;N\"/></action>");

		// a target environment that builds by build list, with two build and link option sets
		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		MenuOptionsBuildingBlockObject menus = new MenuOptionsBuildingBlockObject("Opt Menus");
		// opm1 must equal the menu entity id in the menu file, because makeMenu later builds from
		// that menu.
		menus.setFileMenu("opm1");
		menus.save(prefs, new IDObject(), false, true);
		BuildMechanismBuildingBlockObject mechanism = new BuildMechanismBuildingBlockObject("Opt Build");
		mechanism.setIsProjectBuild();
		mechanism.save(prefs, new IDObject(), false, true);
		Vector<BuildAndLinkOptionsBuildingBlockObject> sets = new Vector<BuildAndLinkOptionsBuildingBlockObject>();
		// Order matters: the submenu is expected to list the sets as Opt A then Opt B, with the
		// first one checked.
		for (String name : new String[] {"Opt A", "Opt B"})
		{
			BuildAndLinkOptionsBuildingBlockObject options = new BuildAndLinkOptionsBuildingBlockObject(name);
			options.save(prefs, new IDObject(), false, true);
			sets.add(options);
		}
		TargetSystemObject environment = new TargetSystemObject("Opt Env");
		environment.setBuildAndLinkBB(sets);
		environment.setMenuOptionsBB(menus);
		environment.setBuildMechanismBB(mechanism);
		environment.save(prefs, new IDObject(), false, true);
		// Reloading lets the project find "Opt Env" by name when it is set as the current target
		// system.
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		TPFContainer project = TPFProjectUtil.createTPFContainer("OptProj", false, null, new NullProgressMonitor());
		try (HostProject.BuildHost host = new HostProject.BuildHost("opthost"))
		{
			project.setCurrentTargetSystem("Opt Env");
			// Searches the filter's file children for one.c; the menu is then built for this
			// TPFFile object.
			TPFFile file = (TPFFile) HostProject.addFilter(project, "src", dir, "localhost").getFileChildren().stream()
					.filter(f -> ((TPFFile) f).getName().equals("one.c")).findFirst().get();

			// the file's menu, as the TPF Project Navigator builds it
			MenuManager menu = new MenuManager();
			// A viewer with empty methods only serves as the event's source; the event's
			// StructuredSelection carries the file the menu is made for.
			SelectionChangedEvent event = new SelectionChangedEvent(new StructuredViewer() {
				protected org.eclipse.swt.widgets.Widget doFindInputItem(Object e) { return null; }
				protected org.eclipse.swt.widgets.Widget doFindItem(Object e) { return null; }
				protected void doUpdateItem(org.eclipse.swt.widgets.Widget w, Object e, boolean f) {}
				protected java.util.List getSelectionFromWidget() { return null; }
				protected void internalRefresh(Object e) {}
				public void reveal(Object e) {}
				protected void setSelectionToWidget(java.util.List l, boolean r) {}
				public org.eclipse.swt.widgets.Control getControl() { return null; }
			}, new StructuredSelection(file));
			MenuAccessInterface.getInstance().makeMenu("com.ibm.tpf.core.view.TPFProjectNavigator", null, menu,
					MenuAccessInterface.getInstance().getMenu("opm1"), event, true, null);
			// Under the Compile action id oc1 the menu holds a submenu with one action per option
			// set, not a single action.
			IContributionItem[] items = ((MenuManager) menu.find("oc1")).getItems();
			assertEquals("[Opt A, Opt B]", Arrays.toString(Arrays.stream(items).map(i -> ((ActionContributionItem) i).getAction().getText()).toArray()));
			assertTrue(((ActionContributionItem) items[0]).getAction().isChecked());

			// Password prompting is forbidden before the compile action is run.
			TPFPasswordManager.setForbidPasswordPrompt(true);
			// chosen on the GUI thread, as a click runs it
			Display.getDefault().syncExec(() -> ((ActionContributionItem) items[1]).getAction().run());
			// The chosen option set is current as soon as run returns; only the compile output has
			// to be waited for.
			assertEquals("Opt B", file.getCurrentBuildAndLinkOptions().getName());
			// Polls up to 100 times at 200 ms, about 20 seconds, for the script to create the log;
			// if it never appears, the read below fails.
			for (int i = 0; i < 100 && !log.exists(); i++)
				Thread.sleep(200);
			// A single line holding one.c shows exactly one compile, of the chosen file.
			assertEquals("one.c\n", Files.readString(log.toPath()));
		}
		finally
		{
			// Runs after the BuildHost has been closed by try-with-resources.
			project.getBaseIResource().delete(true, null);
		}
	}
}
