/*
 * Drives the Build List property page of a TPF project through its Reload from Project button and
 * checks what OK stores. The test writes three files to a host directory, along with a menu file
 * whose Compile action accepts *.c. It saves menu, build mechanism and build and link option
 * building blocks and a target environment that uses them, then reloads the persisted target
 * systems so the project can select that environment by name. The project gets a filter on the
 * directory, the page is opened in a property dialog on the UI thread, the button is pressed
 * through its listeners, and the resulting build list is read back.
 */
package com.ibm.tpf.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The Build List page of a TPF project: Reload from Project fills the list with the buildable
 * files of the project's filters (those the target environment's file menu builds), and OK keeps
 * it as the project's build list.
 */
@RunWith(testsupport.InPlatform.class)
public class BuildListReloadTest
{
	@Test
	public void reloadFromProjectListsTheBuildableFiles() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/j7reload"));
		// notes.txt matches no filetype of the menu's Compile action, so it is expected to stay
		// out of the reloaded list while both .c files go in.
		for (String name : new String[] {"one.c", "two.c", "notes.txt"})
			Files.writeString(new File(dir, name).toPath(), "int x;\n");
		HostProject.useMenuFile(dir, "<entity type=\"menu\" includedas=\"menu\" id=\"rlm1\" name=\"Build\" location=\"\">"
				+ "<entity type=\"action\" includedas=\"\" id=\"rc1\" name=\"Compile\" location=\"\"/></entity>"
				+ "<action name=\"Compile\" comment=\"\" actionType=\"ALL\" id=\"rc1\" userexit=\"\" lengthlimit=\"\" eventsfile=\"\""
				+ " iaction_id=\"com.ibm.tpf.core.builders.TPFCompileAction\" remotecommand=\"true\" showgeneric=\"false\" collectnames=\"false\">"
				+ "<filetype>*.c</filetype><command cmd=\"true\"/></action>");

		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		MenuOptionsBuildingBlockObject menus = new MenuOptionsBuildingBlockObject("Reload Menus");
		// The file menu id must equal the menu entity id rlm1 in the menu file, or the environment
		// would name a menu that does not exist.
		menus.setFileMenu("rlm1");
		menus.save(prefs, new IDObject(), false, true);
		BuildMechanismBuildingBlockObject mechanism = new BuildMechanismBuildingBlockObject("Reload Build");
		mechanism.setIsProjectBuild();
		mechanism.save(prefs, new IDObject(), false, true);
		BuildAndLinkOptionsBuildingBlockObject options = new BuildAndLinkOptionsBuildingBlockObject("Reload Options");
		options.save(prefs, new IDObject(), false, true);
		TargetSystemObject environment = new TargetSystemObject("Reload Env");
		environment.setBuildAndLinkBB(new Vector<BuildAndLinkOptionsBuildingBlockObject>(java.util.Collections.singletonList(options)));
		environment.setMenuOptionsBB(menus);
		environment.setBuildMechanismBB(mechanism);
		environment.save(prefs, new IDObject(), false, true);
		// Reloading makes the manager read back the environment just saved, so
		// setCurrentTargetSystem below can find "Reload Env" by name.
		TargetSystemsManager.getInstance().loadPersistedTargetSystems();

		TPFContainer project = TPFProjectUtil.createTPFContainer("ReloadProj", false, null, new NullProgressMonitor());
		// try-with-resources closes the BuildHost before the finally block runs, so the host is
		// gone by the time the project is deleted.
		try (HostProject.BuildHost host = new HostProject.BuildHost("reloadhost"))
		{
			project.setCurrentTargetSystem("Reload Env");
			HostProject.addFilter(project, "src", dir, "localhost");
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell(Display.getDefault());
				String pageId = "com.ibm.tpf.core.properties.ProjectBuildListPropertyPage";
				// The property dialog is limited to the build list page id, and that page is also
				// the one selected.
				PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(shell, project, pageId, new String[] {pageId}, null);
				// create builds the dialog's controls without opening it, so the page's control
				// exists for press to search.
				dialog.create();
				IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
				press(page.getControl(), "Reload from Project");
				assertTrue(page.performOk());
				dialog.close();
				shell.dispose();
			});
			TreeSet<String> names = new TreeSet<String>();
			for (Object item : project.getBuildList())
				names.add(((BuildListItem) item).getFileName());
			assertEquals("[one.c, two.c]", names.toString());
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}

	private static void press(Control control, String label)
	{
		// Fires a Selection event on every button under the control whose text equals the label,
		// searching all children recursively; the event is sent with no fields set by the test.
		if (control instanceof Button && label.equals(((Button) control).getText()))
			control.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		else if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				press(child, label);
	}
}
