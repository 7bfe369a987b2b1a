/*
 * Three tests of the TPF navigator. The first makes a temp folder holding one C file, a z/Linux
 * RSE host and a TPF project whose filter string matches *.c. In one UI-thread block it walks the
 * navigator tree, fills the filter's context menu and runs Show Children in Table, gathering the
 * texts into lists that are checked afterward. The second disconnects a local Linux host and
 * expects the filter over it still to list its file. The third asks the overlay registry for two
 * variants of a blank image.
 */
package com.ibm.tpf.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF Project Navigator shows a TPF project, its filter and the remote files the filter
 * string matches; the filter's context menu comes from the navigator's action provider; Show
 * Children in Table fills the details table with the filter's files.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFProjectNavigatorTest
{
	@Test
	public void navigatorShowsProjectFilterAndRemoteFiles() throws Exception
	{
		File dir = Files.createTempDirectory("j2nav").toFile();
		new File(dir, "prog.c").createNewFile();
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "j2nav", "j2nav.example.com", "");
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("j2nav");
		try
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "j2nav.example.com", "tpfuser");
			// The test takes 0 as a created project. The same work path is passed for both
			// connection path arguments.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, null, false, null, true));
			TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(project);
			final TPFProjectFilter filter = new TPFProjectFilter("src", tpfProject);
			tpfProject.addFilter(filter);
			Vector strings = new Vector();
			strings.add(new ConnectionPath(dir.getPath(), "*.c", "j2nav.example.com", "tpfuser"));
			filter.setFilterStrings(strings);
			// The filter's children are read from the model before any view opens: only prog.c
			// matches *.c, giving one child.
			AbstractTPFRootResource[] files = filter.getChildren();
			assertEquals(1, files.length);
			assertEquals("prog.c", files[0].getName());

			final List<String> shown = new ArrayList<String>();
			final List<String> menu = new ArrayList<String>();
			final List<String> table = new ArrayList<String>();
			Display.getDefault().syncExec(() -> {
				try
				{
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					CommonNavigator navigator = (CommonNavigator) page.showView("com.ibm.tpf.core.view.TPFProjectNavigator");
					// Refresh and then expand everything so tree items exist at each level before
					// the walk. JFace tree viewers create child items only as nodes expand.
					navigator.getCommonViewer().refresh();
					navigator.getCommonViewer().expandAll();
					// Only the top item named j2nav is walked, so other projects in the workspace
					// do not enter the list.
					for (org.eclipse.swt.widgets.TreeItem item : navigator.getCommonViewer().getTree().getItems())
						if (item.getText().equals("j2nav"))
							collect(item, shown);
					// The filter is selected before the menu is filled, so the menu is built for
					// that filter.
					navigator.getCommonViewer().setSelection(new StructuredSelection(filter));
					MenuManager context = new MenuManager();
					navigator.getNavigatorActionService().fillContextMenu(context);
					// Only action items are recorded; submenus and separators are skipped.
					for (org.eclipse.jface.action.IContributionItem i : context.getItems())
						if (i instanceof org.eclipse.jface.action.ActionContributionItem)
							menu.add(((org.eclipse.jface.action.ActionContributionItem) i).getAction().getText());

					TPFShowChildrenInTableAction show = new TPFShowChildrenInTableAction();
					// The action gets its selection through selectionChanged, because it is run
					// directly rather than from a menu.
					show.selectionChanged(new SelectionChangedEvent(navigator.getCommonViewer(), new StructuredSelection(filter)));
					show.run();
					NavigatorTableView details = (NavigatorTableView) page.findView("com.ibm.tpf.core.ProjectNavigatorDetailsView");
					for (TableItem t : details.getCurrentViewer().getTable().getItems())
						table.add(t.getText());
				}
				catch (Exception e)
				{
					// The Runnable cannot throw checked exceptions, so they are wrapped in an
					// unchecked one.
					throw new RuntimeException(e);
				}
			});
			// collect records a node before its children, which gives the order project, filter,
			// file.
			assertEquals("[j2nav, src, prog.c]", shown.toString());
			assertTrue("no Show Children in Table in " + menu, menu.contains("Show Children in Table"));
			assertEquals("[prog.c]", table.toString());
		}
		finally
		{
			project.delete(true, true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	@Test
	public void filterOfASignedOffLinuxHostSignsOnToList() throws Exception
	{
		com.ibm.tpf.core.ui.actions.HostProject host = new com.ibm.tpf.core.ui.actions.HostProject("j5signon", "a.asm");
		IHost linux = RSECorePlugin.getTheSystemRegistry().createHost(RSECorePlugin.getTheCoreRegistry()
				.getSystemTypeById(org.eclipse.rse.core.IRSESystemType.SYSTEM_LINUX_ID), "j5linux", "localhost", "");
		try
		{
			// The filter reads host.folder on the host named localhost, the same host name as the
			// Linux connection defined above.
			TPFProjectFilter filter = com.ibm.tpf.core.ui.actions.HostProject.addFilter(host.project, "lx", host.folder, "localhost");
			// as after a restart: the host the filter names is defined but signed off
			linux.getSubSystems()[0].disconnect(false);
			// The filter's one file must be listed even though the subsystem was disconnected just
			// before.
			assertEquals(1, filter.getFileChildren().size());
		}
		finally
		{
			RSECorePlugin.getTheSystemRegistry().deleteHost(linux);
		}
	}

	@Test
	public void warningAndErrorOverlaysDecorateTheIcon()
	{
		// Slots hold the base image and the two decorated results.
		final Image[] images = new Image[3];
		Display.getDefault().syncExec(() -> {
			images[0] = new Image(Display.getDefault(), 16, 16);
			TPFOverlayImageRegistry registry = TPFCorePlugin.getDefault().getOverlayImageRegistry();
			images[1] = registry.get(images[0], 1);
			images[2] = registry.get(images[0], 2);
		});
		// Each decorated image must be a different object from the base and from the other
		// decorated image.
		assertNotSame(images[0], images[1]);
		assertNotSame(images[0], images[2]);
		assertNotSame(images[1], images[2]);
	}

	/**
	 * Adds the item's text, then its children's texts depth-first in item order.
	 */
	private static void collect(org.eclipse.swt.widgets.TreeItem item, List<String> names)
	{
		names.add(item.getText());
		for (org.eclipse.swt.widgets.TreeItem child : item.getItems())
			collect(child, names);
	}
}
