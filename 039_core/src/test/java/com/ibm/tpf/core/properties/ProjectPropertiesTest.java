package com.ibm.tpf.core.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.UserVariableUtil;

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
 * dialog (as the navigator's action opens it) holds the TPF pages; the user variables page stores
 * a new variable into the project.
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

			final String[] pageTitle = new String[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run()
				{
					Shell shell = new Shell(Display.getDefault());
					final ISelection selection = new StructuredSelection(project);
					PreferenceDialog dialog = new PropertyDialogAction(() -> shell, new ISelectionProvider() {
						public void addSelectionChangedListener(ISelectionChangedListener l) {}
						public ISelection getSelection() { return selection; }
						public void removeSelectionChangedListener(ISelectionChangedListener l) {}
						public void setSelection(ISelection s) {}
					}).createDialog();
					dialog.create();
					IPreferencePage page = null;
					for (Object node : dialog.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER))
						if (((IPreferenceNode) node).getId().equals("com.ibm.tpf.core.properties.UserVariableProjectPropertyPage"))
						{
							((IPreferenceNode) node).createPage();
							page = ((IPreferenceNode) node).getPage();
						}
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
}
