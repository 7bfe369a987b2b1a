/*
 * Checks that Add to Project makes a selected remote file a filter string of the filter chosen in
 * its dialog, so that filter then lists the file. The test builds a temp folder holding one empty
 * file, a host entry and a TPF project with an empty "src" filter. It selects the file's remote
 * object in the action and runs the action on the UI thread, while a timer drives the modal dialog
 * to pick the project's first filter. It then polls the model until the filter has children.
 * Project and host are deleted in finally.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Add to Project: a remote file chosen in the Remote Systems view is added, through the dialog's
 * choice of filter, as a filter string of that TPF filter, which then shows the file.
 */
@RunWith(testsupport.InPlatform.class)
public class AddToProjectActionTest
{
	@Test
	public void remoteFileIsAddedToTheChosenFilter() throws Exception
	{
		File dir = Files.createTempDirectory("j2add").toFile();
		File source = new File(dir, "added.c");
		source.createNewFile();
		// Registered before the try so that finally can delete it; the project handle is only
		// fetched here, and the wizard creates the project inside the try.
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "j2add", "j2add.example.com", "");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("j2add");
		try
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "j2add.example.com", "tpfuser");
			// The wizard's create call returns 0 on success; the same ConnectionPath on the temp
			// folder fills both path arguments.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, null, false, null, true));
			TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(project);
			final TPFProjectFilter filter = new TPFProjectFilter("src", tpfProject);
			tpfProject.addFilter(filter);
			// The new filter starts empty, so a child found later can only come from the action.
			assertEquals(0, filter.getChildren().length);

			// The host's first file subsystem is connected before the remote file object is asked
			// for, so the action's selection holds a live IRemoteFile.
			RemoteFileUtility.getFileSubSystems(host)[0].connect(null, false);
			IRemoteFile remote = RemoteFileUtility.getFileSubSystems(host)[0].getRemoteFileObject(source.getPath(), null);
			final AddToProjectAction action = new AddToProjectAction();
			action.init(null);
			action.selectionChanged(action, new StructuredSelection(remote));
			final Display display = Display.getDefault();
			// run() opens a modal dialog and blocks in its event loop, so the dialog is handled by
			// a timer queued before run, which fires 1500 ms later inside that loop.
			display.syncExec(() -> {
				display.timerExec(1500, () -> {
					Shell dialog = display.getActiveShell();
					Tree tree = find(dialog);
					TreeItem projectItem = null;
					for (TreeItem item : tree.getItems())
						if (item.getText().equals("j2add"))
							projectItem = item;
					// setExpanded sends no event, so SWT.Expand is sent as a user's expand would
					// be, before the first child item is read.
					projectItem.setExpanded(true);
					Event expand = new Event();
					expand.item = projectItem;
					tree.notifyListeners(SWT.Expand, expand);
					TreeItem filterItem = projectItem.getItem(0);
					// setSelection fires no Selection event either, so one is sent for the dialog
					// to record the chosen filter before its default button is pressed.
					tree.setSelection(filterItem);
					Event select = new Event();
					select.item = filterItem;
					tree.notifyListeners(SWT.Selection, select);
					dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				});
				action.run();
			});

			// the model may hold a new instance of the filter by now (it reloads a project's filters);
			// it learns of the new filter string when the workspace build reports filter.xml changed
			AbstractTPFRootResource[] files = new AbstractTPFRootResource[0];
			// Up to 100 passes 100 ms apart, about 10 s in all. Each pass looks the filter up
			// again by its base resource, and falls back to the original object when that lookup
			// returns null.
			for (int i = 0; i < 100 && files.length == 0; i++)
			{
				TPFProjectFilter current = (TPFProjectFilter) SelectionUtil.findTPFResource(filter.getBaseIResource(), false);
				files = (current != null ? current : filter).getChildren();
				if (files.length == 0)
					Thread.sleep(100);
			}
			assertEquals(1, files.length);
			assertEquals("added.c", files[0].getName());
		}
		finally
		{
			// Runs even when an assertion fails, deleting the project with its contents and then
			// the host, so the "j2add" names are free for the next run.
			project.delete(true, true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	/**
	 * Depth-first search for the first Tree among the children; returns null when none is found. A
	 * composite holding a tree is searched twice, once to test and once to return it.
	 */
	private static Tree find(Composite parent)
	{
		for (Control c : parent.getChildren())
		{
			if (c instanceof Tree)
				return (Tree) c;
			if (c instanceof Composite && find((Composite) c) != null)
				return find((Composite) c);
		}
		return null;
	}
}
