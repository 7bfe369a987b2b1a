/*
 * Exercises a TPF project's Properties support through the platform's adapter and dialog
 * machinery. The first test adapts the project to an IPropertySource and reads its location. It
 * then builds a filter on a local temporary directory, opens the dialog that the navigator's
 * Properties action would make for the filtered file and for the project, adds a row to the user
 * variables table and presses OK, and reads the variable back from the project. The second test
 * creates a project with the New TPF Project wizard on a new z/Linux host and checks that the
 * remote working directory page is valid and shows that host's home and working directories. The
 * helpers dialog and page build a dialog from a one-element selection and create a single page by
 * id.
 */
package com.ibm.tpf.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.UserVariableUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A TPF project's Properties: the Properties view source shows its location, and the Properties
 * dialog (as the navigator's action opens it, for the project and for a file of its filter) holds
 * the TPF pages; the user variables page stores a new variable into the project, and the remote
 * working directory page takes the directories the project was made with.
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectPropertiesTest
{
	@Test
	public void propertiesDialogStoresAUserVariableIntoTheProject() throws Exception
	{
		final TPFContainer project = TPFProjectUtil.createTPFContainer("J5Props", false, null, (IProgressMonitor) null);
		try
		{
			IPropertySource source = Adapters.adapt(project, IPropertySource.class);
			assertTrue(source instanceof TPFResourcePropertySource);
			// tpf.loc is the property id under which the source reports the project's file system
			// location.
			assertEquals(project.getLocation().toOSString(), source.getPropertyValue("tpf.loc"));

			// a file of the project's filter, on this machine's host (no workspace resource)
			File dir = Files.createTempDirectory("j5src").toFile();
			Files.write(new File(dir, "prog.c").toPath(), "int main() { return 0; }\n".getBytes());
			IFolder folder = ((IProject) project.getBaseIResource()).getFolder("src");
			folder.create(true, true, null);
			TPFProjectFilter filter = project.addFilter(folder);
			Vector<ConnectionPath> strings = new Vector<ConnectionPath>();
			// The filter string ends the directory path with a slash and matches *.c on LOCALHOST
			// as the current user, so prog.c is the file it lists.
			strings.add(new ConnectionPath(dir.getAbsolutePath() + "/", "*.c", "LOCALHOST", System.getProperty("user.name")));
			filter.setFilterStrings(strings);
			// The child is the filter's own file object rather than a workspace resource, and the
			// file's Properties dialog is opened on that object.
			final Object file = filter.getChildren()[0];

			final String[] pageTitle = new String[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					Shell shell = new Shell(Display.getDefault());
					// For the file, only the presence of the user variables page is checked; the
					// editing and storing are done on the project's page.
					assertNotNull("no user variables page for a TPF file",
						page(dialog(shell, file), "com.ibm.tpf.core.properties.UserVariableFilePropertyPage"));
					PreferenceDialog dialog = dialog(shell, project);
					IPreferencePage page = page(dialog, "com.ibm.tpf.core.properties.UserVariableProjectPropertyPage");
					assertNotNull("no user variables page for a TPF project", page);
					// The page is created outside the dialog's normal open path, so the container
					// is set before createControl, in the same order the dialog would use.
					page.setContainer(dialog);
					page.createControl(shell);
					pageTitle[0] = page.getTitle();
					// The page's persisted items are searched by name for the variable table, and
					// a name and value row is added directly to that Table, as a user's entry
					// would add it.
					for (Object item : ((IPersistableWithIDArray) page).getList())
						if (((Item) item).getName().equals("User_Var_Exit_Var_Table"))
							new TableItem((Table) ((Item) item).getObj(), SWT.NONE).setText(new String[] {"USR_J5", "j5value"});
					// performOk stores the table into the project, and getProjectLevelUserVars
					// reads the value back after the UI-thread work has finished.
					assertTrue(page.performOk());
					dialog.close();
					shell.dispose();
				}
			});
			assertEquals("User Variables", pageTitle[0]);
			assertEquals("j5value", UserVariableUtil.getProjectLevelUserVars(project, false).get("USR_J5"));
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}

	@Test
	public void remoteWorkingDirectoryPageTakesTheProjectsOwnDirectories() throws Exception
	{
		// a project of the New TPF Project wizard on a z/Linux host, whose paths show without their host
		File home = Files.createTempDirectory("j24home").toFile();
		new File(home, "build").mkdir();
		// Registers a z/Linux host named j24rwd with that host name; its first file subsystem is
		// connected before the wizard runs.
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "j24rwd", "j24rwd.example.com", "");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("j24rwd");
		try
		{
			RemoteFileUtility.getFileSubSystems(host)[0].connect(null, false);
			ConnectionPath homeDir = new ConnectionPath(home.getPath(), "*", "j24rwd.example.com", "tpfuser");
			ConnectionPath workDir = new ConnectionPath(home.getPath() + "/build", "*", "j24rwd.example.com", "tpfuser");
			// The test requires a result of 0 from the wizard's create method, which is given
			// homeDir and workDir as the project's remote directories.
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, homeDir, workDir, null, false, null, true));
			final TPFContainer tpfProject = TPFProjectUtil.findTPFContainer(project);
			// Slots for the home and working directories that the page's composite shows; they are
			// read on the UI thread and checked after it returns.
			final ConnectionPath[] shown = new ConnectionPath[2];
			final boolean[] valid = new boolean[1];
			Display.getDefault().syncExec(() -> {
				Shell shell = new Shell(Display.getDefault());
				PreferenceDialog dialog = dialog(shell, tpfProject);
				RemoteWorkingDirectoryPropertyPage page = (RemoteWorkingDirectoryPropertyPage) page(dialog, "com.ibm.tpf.core.properties.RemoteWorkingDirectoryPropertyPage");
				page.setContainer(dialog);
				page.createControl(shell);
				valid[0] = page.isValid();
				shown[0] = page.getRemoteWorkingDirComposite().getRemoteHomeDir();
				shown[1] = page.getRemoteWorkingDirComposite().getRemoteWorkingDir();
				dialog.close();
				shell.dispose();
			});
			assertTrue("the page refuses the project's directories", valid[0]);
			// For the home directory only the system name is compared; the working directory is
			// checked for both its path and its system.
			assertEquals("j24rwd.example.com", shown[0].getRemoteSystemName());
			assertEquals(home.getPath() + "/build", shown[1].getPath());
			assertEquals("j24rwd.example.com", shown[1].getRemoteSystemName());
		}
		finally
		{
			// The project is deleted before its host is removed from the registry.
			project.delete(true, true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	/** The Properties dialog of an element, as the navigator's Properties action creates it. */
	private static PreferenceDialog dialog(Shell shell, Object element)
	{
		// The selection provider always returns this one-element selection, so the action's dialog
		// is built for this element alone; its listener and setter methods do nothing.
		final ISelection selection = new StructuredSelection(element);
		PreferenceDialog dialog = new PropertyDialogAction(() -> shell, new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener l) {}
			public ISelection getSelection() { return selection; }
			public void removeSelectionChangedListener(ISelectionChangedListener l) {}
			public void setSelection(ISelection s) {}
		}).createDialog();
		// create builds the dialog without opening it, and callers close the dialog themselves
		// when they are done.
		dialog.create();
		return dialog;
	}

	private static IPreferencePage page(PreferenceDialog dialog, String id)
	{
		// Walks every node in pre-order and creates the page of the first node with the id,
		// returning null when no node has it.
		for (Object node : dialog.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
			if (((IPreferenceNode) node).getId().equals(id))
			{
				((IPreferenceNode) node).createPage();
				return ((IPreferenceNode) node).getPage();
			}
		return null;
	}
}
