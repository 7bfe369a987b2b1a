/*
 * Tests the configuration project wizard, the general options page of the configuration editor and
 * the new configuration dialog, each on the UI thread through Display.syncExec. Every test catches
 * any Throwable inside its runnable into a one-element array and rethrows it after syncExec
 * returns as an AssertionError, so a failure on the UI thread fails the JUnit test. The static
 * helpers search a widget tree depth first or read a private field by reflection; firstText is
 * package-visible and the upload dialog test reuses it to fill in the wizard.
 */
package com.ibm.tpf.administrator.updatesite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.XMLMemento;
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

	/**
	 * Pre-order search in child order, so the first Text in the tree wins; the wizard test takes
	 * it as the project name field. Returns null when the tree holds no Text.
	 */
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

	/** The first control of the given type, editable where it is a text, or the button with the given data. */
	static <T extends Control> T find(Control control, Class<T> type, Object data) {
		// With data null, a Text matches only when editable, so a read-only Text earlier in the
		// tree is skipped, and any other type matches at once; with data given, getData must equal
		// it, e.g. Integer.valueOf(OK_ID) finds the OK button, because JFace dialog buttons carry
		// their id as data.
		if (type.isInstance(control) && (data == null ? !(control instanceof Text) || ((Text) control).getEditable() : data.equals(control.getData())))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, data);
				if (found != null)
					return found;
			}
		return null;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared by the owner's runtime class itself, not
		// inherited ones; setAccessible lets the test reach private widgets.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void theWizardMakesAConfigurationProjectThatOpensInTheEditor() throws Exception {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				NewTPFToolkitConfigProjectWizard wizard = new NewTPFToolkitConfigProjectWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				// create builds the shell and pages without running a blocking event loop, so the
				// test can fill controls and finish in the same runnable.
				dialog.create();
				firstText(dialog.getShell()).setText("EntConfigTest"); //$NON-NLS-1$
				// Finishing is called directly rather than through the Finish button.
				assertTrue(wizard.performFinish());
				dialog.close();

				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EntConfigTest"); //$NON-NLS-1$
				// The wizard must have seeded the workstation copy list and the temporary site
				// file inside the new project.
				assertTrue(project.getFile("workstation/ENT_workstation_copy_list.txt").exists()); //$NON-NLS-1$
				assertTrue(project.getFile(".temp/site.xml").exists()); //$NON-NLS-1$
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// The configuration file must open in CopyListEditor; closeAllEditors(false) then
				// closes it without asking to save.
				assertTrue(IDE.openEditor(page, project.getFile("tpftoolkit_config.xml")) instanceof CopyListEditor); //$NON-NLS-1$
				page.closeAllEditors(false);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	@Test
	public void theGeneralOptionsSaveTheMinimumVersionAndTheRestart() throws Exception {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("GeneralOptionsTest"); //$NON-NLS-1$
				project.create(null);
				project.open(null);
				IFile file = project.getFile("tpftoolkit_config.xml"); //$NON-NLS-1$
				// A root element with no children, so every element the assertions find was
				// written by the general page's save.
				file.create(new ByteArrayInputStream("<TPFToolkitConfigurationFile/>".getBytes("UTF-8")), true, null); //$NON-NLS-1$ //$NON-NLS-2$
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				CopyListEditor editor = (CopyListEditor) IDE.openEditor(page, file);
				GeneralOptionsPage general = new GeneralOptionsPage(editor, "general", "General", editor.configFile); //$NON-NLS-1$ //$NON-NLS-2$
				// The page is added to the open editor so its widgets exist before the test sets
				// them.
				editor.addPage(general, editor.getEditorInput());
				((Button) field(general, "enforceMinTKVersion")).setSelection(true); //$NON-NLS-1$
				((Text) field(general, "minTKVersionText")).setText("9.1"); //$NON-NLS-1$ //$NON-NLS-2$
				Button restart = (Button) field(general, "forceRestartAfterUpdate"); //$NON-NLS-1$
				restart.setSelection(true);
				// SWT setSelection sends no event, so the restart checkbox's listeners are
				// notified by hand.
				restart.notifyListeners(SWT.Selection, new Event());
				general.save();
				// Editors close without saving; the checks below read the file, so they see only
				// what general.save wrote.
				page.closeAllEditors(false);

				InputStreamReader reader = new InputStreamReader(file.getContents(true), "UTF-8"); //$NON-NLS-1$
				// The memento is fully parsed here, which is why the reader can be closed before
				// the children are read.
				XMLMemento root = XMLMemento.createReadRoot(reader);
				IMemento saved = root.getChild("EnforceMinTKVersion"); //$NON-NLS-1$
				reader.close();
				// Expected layout: EnforceMinTKVersion with enabled="true" and text 9.1, and
				// ForceRestartAfterUpdate with enabled="true".
				assertEquals(Boolean.TRUE, saved.getBoolean("enabled")); //$NON-NLS-1$
				assertEquals("9.1", saved.getTextData()); //$NON-NLS-1$
				assertEquals(Boolean.TRUE, root.getChild("ForceRestartAfterUpdate").getBoolean("enabled")); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	@Test
	public void aNewConfigurationKnowsTheVersionInTheFile() throws Exception {
		final Throwable[] failure = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				TPFToolkitUpdatesConfigurationFile configFile = new TPFToolkitUpdatesConfigurationFile();
				// The file already holds enterprise version 1.0, which the dialog offers as the
				// one existing version.
				configFile.getUpdateConfig().setEnterpriseVersion("1.0"); //$NON-NLS-1$
				NewTPFToolkitConfigurationDialog dialog = new NewTPFToolkitConfigurationDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), configFile);
				// Non-blocking open, so open returns and the test can inspect the shell.
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					Combo existing = find(dialog.getShell(), Combo.class, null);
					assertArrayEquals(new String[] { "1.0" }, existing.getItems()); //$NON-NLS-1$
					Text version = find(dialog.getShell(), Text.class, null);
					version.setText("1.0"); //$NON-NLS-1$
					// Typing a version already in the file must leave OK disabled.
					assertFalse(find(dialog.getShell(), Button.class, Integer.valueOf(IDialogConstants.OK_ID)).isEnabled());
				} finally {
					// Closed in finally so a failed assertion does not leave the dialog open.
					dialog.close();
				}
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
