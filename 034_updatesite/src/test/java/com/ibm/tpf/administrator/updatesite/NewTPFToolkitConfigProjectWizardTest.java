package com.ibm.tpf.administrator.updatesite;

import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The new configuration project wizard seeds the project with tpftoolkit_config.xml and the
 * workstation lists, and the configuration file opens in the configuration editor.
 */
@RunWith(testsupport.InPlatform.class)
public class NewTPFToolkitConfigProjectWizardTest {

	static Text firstText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text found = firstText(child);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theWizardMakesAConfigurationProjectThatOpensInTheEditor() throws Exception {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				NewTPFToolkitConfigProjectWizard wizard = new NewTPFToolkitConfigProjectWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.create();
				firstText(dialog.getShell()).setText("EntConfigTest"); //$NON-NLS-1$
				assertTrue(wizard.performFinish());
				dialog.close();

				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EntConfigTest"); //$NON-NLS-1$
				assertTrue(project.getFile("workstation/ENT_workstation_copy_list.txt").exists()); //$NON-NLS-1$
				assertTrue(project.getFile(".temp/site.xml").exists()); //$NON-NLS-1$
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				assertTrue(IDE.openEditor(page, project.getFile("tpftoolkit_config.xml")) instanceof CopyListEditor); //$NON-NLS-1$
				page.closeAllEditors(false);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
