package com.ibm.tpf.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.UserVariableUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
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
 * the TPF pages; the user variables page stores a new variable into the project.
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
			assertEquals(project.getLocation().toOSString(), source.getPropertyValue("tpf.loc"));

			// a file of the project's filter, on this machine's host (no workspace resource)
			File dir = Files.createTempDirectory("j5src").toFile();
			Files.write(new File(dir, "prog.c").toPath(), "int main() { return 0; }\n".getBytes());
			IFolder folder = ((IProject) project.getBaseIResource()).getFolder("src");
			folder.create(true, true, null);
			TPFProjectFilter filter = project.addFilter(folder);
			Vector<ConnectionPath> strings = new Vector<ConnectionPath>();
			strings.add(new ConnectionPath(dir.getAbsolutePath() + "/", "*.c", "LOCALHOST", System.getProperty("user.name")));
			filter.setFilterStrings(strings);
			final Object file = filter.getChildren()[0];

			final String[] pageTitle = new String[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					Shell shell = new Shell(Display.getDefault());
					assertNotNull("no user variables page for a TPF file",
						page(dialog(shell, file), "com.ibm.tpf.core.properties.UserVariableFilePropertyPage"));
					PreferenceDialog dialog = dialog(shell, project);
					IPreferencePage page = page(dialog, "com.ibm.tpf.core.properties.UserVariableProjectPropertyPage");
					assertNotNull("no user variables page for a TPF project", page);
					page.setContainer(dialog);
					page.createControl(shell);
					pageTitle[0] = page.getTitle();
					for (Object item : ((IPersistableWithIDArray) page).getList())
						if (((Item) item).getName().equals("User_Var_Exit_Var_Table"))
							new TableItem((Table) ((Item) item).getObj(), SWT.NONE).setText(new String[] {"USR_J5", "j5value"});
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

	/** The Properties dialog of an element, as the navigator's Properties action creates it. */
	private static PreferenceDialog dialog(Shell shell, Object element)
	{
		final ISelection selection = new StructuredSelection(element);
		PreferenceDialog dialog = new PropertyDialogAction(() -> shell, new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener l) {}
			public ISelection getSelection() { return selection; }
			public void removeSelectionChangedListener(ISelectionChangedListener l) {}
			public void setSelection(ISelection s) {}
		}).createDialog();
		dialog.create();
		return dialog;
	}

	private static IPreferencePage page(PreferenceDialog dialog, String id)
	{
		for (Object node : dialog.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
			if (((IPreferenceNode) node).getId().equals(id))
			{
				((IPreferenceNode) node).createPage();
				return ((IPreferenceNode) node).getPage();
			}
		return null;
	}
}
