package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.validators.BuildListItemValidator;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A project's build list builds its files in list order, each with the build action of the
 * target environment's file menu, after the list is reordered; Build on the TPF Project Menu
 * runs it off the UI thread.
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectBuildListTest
{
	@Test
	public void buildListBuildsInItsOrder() throws Exception
	{
		File dir = Files.createTempDirectory("tpflist").toFile();
		File log = new File(dir, "built.log");
		for (String name : new String[] {"one.c", "two.c"})
			Files.write(new File(dir, name).toPath(), "int x;\n".getBytes());
		File cc = new File(dir, "cc.sh");
		Files.write(cc.toPath(), ("#!/bin/sh\necho \"$1\" >> " + log.getAbsolutePath() + "\n").getBytes());
		cc.setExecutable(true);

		// the user's menu file: a Compile action (the contributed compile action) on menu blm1
		HostProject.useMenuFile(dir, "<entity type=\"menu\" includedas=\"menu\" id=\"blm1\" name=\"Build\" location=\"\">"
				+ "<entity type=\"action\" includedas=\"\" id=\"c1\" name=\"Compile\" location=\"\"/></entity>"
				+ "<action name=\"Compile\" comment=\"\" actionType=\"ALL\" id=\"c1\" userexit=\"\" lengthlimit=\"\" eventsfile=\"\""
				+ " iaction_id=\"com.ibm.tpf.core.builders.TPFCompileAction\" remotecommand=\"true\" showgeneric=\"false\" collectnames=\"false\">"
				+ "<filetype>*.c</filetype><command cmd=\"" + cc.getAbsolutePath() + " &amp;N &amp;RN\"/></action>");

		// a target environment whose file menu is blm1 and that builds by build list
		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		MenuOptionsBuildingBlockObject menus = new MenuOptionsBuildingBlockObject("List Menus");
		menus.setFileMenu("blm1");
		menus.save(prefs, new IDObject(), false, true);
		BuildMechanismBuildingBlockObject mechanism = new BuildMechanismBuildingBlockObject("List Build");
		mechanism.setIsProjectBuild();
		mechanism.save(prefs, new IDObject(), false, true);
		BuildAndLinkOptionsBuildingBlockObject options = new BuildAndLinkOptionsBuildingBlockObject("List Options");
		options.save(prefs, new IDObject(), false, true);
		TargetSystemObject environment = new TargetSystemObject("List Env");
		environment.setBuildAndLinkBB(new Vector<BuildAndLinkOptionsBuildingBlockObject>(java.util.Collections.singletonList(options)));
		environment.setMenuOptionsBB(menus);
		environment.setBuildMechanismBB(mechanism);
		environment.save(prefs, new IDObject(), false, true);
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		String user = System.getProperty("user.name");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("listhost"))
		{
		TPFContainer project = TPFProjectUtil.createTPFContainer("ListProj", false, null, (org.eclipse.core.runtime.IProgressMonitor) null);
		project.setCurrentTargetSystem("List Env");
		IFolder folder = ((IProject) project.getBaseIResource()).getFolder("src");
		folder.create(true, true, null);
		TPFProjectFilter filter = project.addFilter(folder);
		Vector<ConnectionPath> strings = new Vector<ConnectionPath>();
		strings.add(new ConnectionPath(dir.getAbsolutePath() + "/", "*.c", "localhost", user));
		filter.setFilterStrings(strings);

		// add both files, then move two.c to the front, as the Build List page does
		for (AbstractTPFRootResource child : filter.getChildren())
			project.addBuildItem((TPFFile) child);
		Vector<BuildListItem> list = project.getBuildList();
		assertEquals(2, list.size());
		// the Add... dialog refuses a file that the list already holds
		assertEquals("TPFC4082E", new BuildListItemValidator(list).validate(new StructuredSelection(filter.getChildren()[0])).getFullMessageID());
		assertEquals("c1", list.get(0).getActionId());
		if (!"two.c".equals(list.get(0).getFileName()))
			list.add(0, list.remove(1));
		project.persistBuildList();

		// "do not ask again" ticked in the Select Build Options dialog
		TPFCorePlugin.getDefault().getPreferenceStore().setValue("tpf:SelectBuildOptionsDialog:saveBuildValue", true);
		// Build on the TPF Project Menu, run as the menu runs it: from the UI thread, which goes on at once
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance()
				.getActionItemByID("com.ibm.tpf.core.buildlist.build.action");
		item.setSelection(new StructuredSelection(project), "com.ibm.tpf.core.view.TPFProjectNavigator");
		Thread menu = new Thread(() -> Display.getDefault().syncExec(() -> {
			try
			{
				item.setWorkbenchPart(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.core.view.TPFProjectNavigator"));
			}
			catch (PartInitException e)
			{
				throw new IllegalStateException(e);
			}
			item.run();
		}));
		menu.start();
		menu.join(10000);
		assertEquals("the UI thread waits for the build", false, menu.isAlive());
		for (int i = 0; i < 300 && !(log.exists() && new String(Files.readAllBytes(log.toPath())).split("\n").length == 2); i++)
			Thread.sleep(100);
		TPFPasswordManager.setForbidPasswordPrompt(false);

		assertEquals("two.c\none.c\n", new String(Files.readAllBytes(log.toPath())));
		Display.getDefault().syncExec(() -> { org.eclipse.ui.IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(); page.hideView(page.findView("com.ibm.tpf.core.view.TPFProjectNavigator")); });
		}
	}
}
