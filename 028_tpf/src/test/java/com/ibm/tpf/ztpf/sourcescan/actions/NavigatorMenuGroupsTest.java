/*
 * Checks that the menu definitions shipped with the product place the dynamic groups where users
 * expect them. The test builds a TPF project whose filter sees two folders, a C file and an XML
 * file, and gives the project one target environment. It creates a scan group, then on the UI
 * thread builds three menus by their IDs for different selections. collect flattens each menu into
 * path labels such as "Source Scan/N3 group (enabled)". The group and project are removed in
 * finally, and the assertions then look up the expected labels in the collected lists.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shipped menu files place the registered dynamic groups: a scan group under Scan with Group
 * of the TPF file menu, Source Scan of the folder and filter menu on two folders,
 * and Deploy of the web services file menu as a submenu of the project's target environments.
 */
@RunWith(testsupport.InPlatform.class)
public class NavigatorMenuGroupsTest
{
	@Test
	public void shippedMenusHoldTheRegisteredGroups() throws Exception
	{
		// The temp directory gets two subfolders, a and b, for the folder menu, one C file for the
		// file menu, and svc.xml for the web services menu.
		File dir = Files.createTempDirectory("n3menus").toFile();
		new File(dir, "a").mkdir();
		new File(dir, "b").mkdir();
		Files.writeString(new File(dir, "qnm1.c").toPath(), "int main() { return 0; }\n");
		Files.writeString(new File(dir, "svc.xml").toPath(), "<deployment/>\n");
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer("n3menus", false, null, new NullProgressMonitor());
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		wizard.prepareForFilterCreate(parents, "src");
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		strings.add(new ConnectionPath(dir.getPath(), "*", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		// The default zTPF target environment is made the project's only applicable environment;
		// its name is the label expected inside the Deploy submenu.
		TargetSystemObject env = TargetSystemsManager.getInstance().getTargetSystem(ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF);
		Vector<TargetSystemObject> envs = new Vector<TargetSystemObject>();
		envs.add(env);
		tpfProject.setApplicableTargetSystems(envs, env);
		final List<Object> folders = new ArrayList<Object>();
		// Slot 0 gets the C file and slot 1 the other file. With only qnm1.c and svc.xml in the
		// directory, slot 1 holds svc.xml.
		final Object[] files = new Object[2];
		for (AbstractTPFRootResource child : filter.getChildren())
			if (child instanceof TPFFolder)
				folders.add(child);
			else if (child instanceof TPFFile)
				files[child.getName().endsWith(".c") ? 0 : 1] = child;
		// The group is created in the user's default model file but not saved; the test expects
		// menus built after this line to list it.
		GroupModelObject group = new GroupModelObject("N3 group", SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		final List<String> fileMenu = new ArrayList<String>();
		final List<String> folderMenu = new ArrayList<String>();
		final List<String> webServicesMenu = new ArrayList<String>();
		try
		{
			// Menus and actions are built on the UI thread. syncExec blocks until all three lists
			// are filled.
			Display.getDefault().syncExec(() -> {
				MenuAccessInterface iface = MenuManagerPlugin.getInterface();
				iface.initializeMaps(false);
				// Each call builds the menu with that ID for one selection and flattens it into a
				// list. The folder menu is built with both folders selected together.
				collect(menu(iface, "1121126094483", files[0]), fileMenu);
				collect(menu(iface, "1121126094488", folders.toArray()), folderMenu);
				collect(menu(iface, "1173478111265", files[1]), webServicesMenu);
			});
		}
		finally
		{
			// Cleanup runs even when menu building throws. The assertions come after it and only
			// read the lists collected before.
			group.delete();
			tpfProject.getBaseIResource().delete(true, null);
		}
		// The whole collected list is the failure message, so a failed run shows which labels were
		// actually built.
		assertTrue(fileMenu.toString(), fileMenu.contains("Scan with Group/N3 group (enabled)"));
		assertTrue(folderMenu.toString(), folderMenu.contains("Source Scan/N3 group (enabled)"));
		assertTrue(webServicesMenu.toString(), webServicesMenu.contains("Web Services/Deploy/" + env.getName() + " (enabled)"));
	}

	private static MenuManager menu(MenuAccessInterface iface, String id, Object... selected)
	{
		// A fixed selection provider: only getSelection answers, and listeners and setSelection
		// are ignored, since the menu only has to read the selection.
		final StructuredSelection selection = new StructuredSelection(selected);
		ISelectionProvider provider = new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {}
			public ISelection getSelection() { return selection; }
			public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
			public void setSelection(ISelection s) {}
		};
		MenuManager menu = new MenuManager();
		// makeMenu fills the given MenuManager from the menu definition with that ID. The
		// SelectionChangedEvent carries the selection the actions use for their enablement.
		iface.makeMenu(null, null, menu, iface.getMenu(id), new SelectionChangedEvent(provider, selection), true, null);
		return menu;
	}

	private static void collect(MenuManager menu, List<String> labels)
	{
		// Top-level items get an empty path prefix.
		collect(menu, "", labels);
	}

	private static void collect(MenuManager menu, String path, List<String> labels)
	{
		// Submenus add their text plus "/" to the path and recurse. Actions add path plus text,
		// and " (enabled)" when enabled; separators and other item types are skipped. An enabled
		// action "N3 group" under submenu "Scan with Group" becomes "Scan with Group/N3 group
		// (enabled)".
		for (IContributionItem item : menu.getItems())
			if (item instanceof MenuManager)
				collect((MenuManager) item, path + ((MenuManager) item).getMenuText() + "/", labels);
			else if (item instanceof ActionContributionItem)
				labels.add(path + ((ActionContributionItem) item).getAction().getText()
						+ (((ActionContributionItem) item).getAction().isEnabled() ? " (enabled)" : ""));
	}
}
