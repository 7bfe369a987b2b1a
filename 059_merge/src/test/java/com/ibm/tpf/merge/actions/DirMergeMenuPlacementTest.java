/*
 * Checks, in a running workbench, that no menu from the menu access interface shows an action
 * labelled "TPF Merge" when two filters of a new TPF project are selected. The test wraps the
 * selection in a fixed selection provider and rebuilds every known menu with makeMenu on the UI
 * thread. It gathers every action label by walking submenus, deletes the project, and then
 * asserts.
 */
package com.ibm.tpf.merge.actions;

import static org.junit.Assert.assertFalse;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
 * The directory merge group takes TPF folders only; folders and filters share the navigator's base
 * file menu, so no shipped menu offers TPF Merge on a selection of two filters.
 */
@RunWith(testsupport.InPlatform.class)
public class DirMergeMenuPlacementTest
{
	@Test
	public void noShippedMenuOffersTheDirectoryMergeOnFilters() throws Exception
	{
		// Both filters below are added on this one folder.
		File dir = HostProject.fresh(new File("target/hosts/dirmergemenus"));
		TPFContainer project = TPFProjectUtil.createTPFContainer("DirMergeMenus", false, null, new NullProgressMonitor());
		final List<String> labels = new ArrayList<String>();
		try
		{
			final StructuredSelection selection = new StructuredSelection(new Object[] {
					HostProject.addFilter(project, "a", dir), HostProject.addFilter(project, "b", dir)});
			ISelectionProvider provider = new ISelectionProvider() {
				public void addSelectionChangedListener(ISelectionChangedListener listener) {}
				public ISelection getSelection() { return selection; }
				public void removeSelectionChangedListener(ISelectionChangedListener listener) {}
				public void setSelection(ISelection s) {}
			};
			// syncExec blocks until the UI thread has built every menu, so the label list is
			// complete before the finally block runs.
			Display.getDefault().syncExec(() -> {
				MenuAccessInterface iface = MenuAccessInterface.getInstance();
				// The maps are loaded before getIdToMenuMap is read. Each menu is built into its
				// own new MenuManager, so labels from earlier menus are not carried into the next
				// one.
				iface.initializeMaps(false);
				for (Object menu : iface.getIdToMenuMap().values())
				{
					MenuManager shown = new MenuManager();
					iface.makeMenu(null, null, shown, (MenuItem) menu, new SelectionChangedEvent(provider, selection), true, null);
					collect(shown, labels);
				}
			});
		}
		finally
		{
			// The project is deleted even when building a menu throws. The assertion comes after
			// this cleanup, and its message lists every label collected.
			project.getBaseIResource().delete(true, null);
		}
		assertFalse(labels.toString(), labels.contains("TPF Merge"));
	}

	/**
	 * Depth-first walk: a nested MenuManager is descended into, and an action item adds its text.
	 * Separators and other kinds of contribution item add nothing.
	 */
	private static void collect(MenuManager menu, List<String> labels)
	{
		for (IContributionItem item : menu.getItems())
			if (item instanceof MenuManager)
				collect((MenuManager) item, labels);
			else if (item instanceof ActionContributionItem)
				labels.add(((ActionContributionItem) item).getAction().getText());
	}
}
