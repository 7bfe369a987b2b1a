package com.ibm.tpf.lpex.editor.preferences;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each preference page of the TPF editor opens in the Preferences dialog without an error, and
 * its texts are texts, not resource keys; an HLASM file's editor opens its per-file page.
 */
@RunWith(testsupport.InPlatform.class)
public class EditorPreferencePagesTest
{
	private static void texts(Control control, List<String> into)
	{
		if (control instanceof Label)
			into.add(((Label) control).getText());
		else if (control instanceof Button)
			into.add(((Button) control).getText());
		else if (control instanceof Group)
			into.add(((Group) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				texts(child, into);
	}

	@Test
	public void pagesOpenWithTheirTexts() throws Exception
	{
		final List<String> problems = new ArrayList<String>();
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && status.getException() != null)
				problems.add(status.getMessage() + " " + status.getException());
		};
		Platform.addLogListener(listener);
		try
		{
			for (IConfigurationElement page : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
			{
				if (!page.getContributor().getName().equals("com.ibm.tpf.lpex.editor"))
					continue;
				final String id = page.getAttribute("id");
				Display.getDefault().syncExec(() -> {
					PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, new String[] { id }, null);
					dialog.setBlockOnOpen(false);
					dialog.open();
					IPreferencePage current = (IPreferencePage) dialog.getSelectedPage();
					if (current == null || current.getControl() == null)
						problems.add(id + " did not open");
					else
					{
						List<String> texts = new ArrayList<String>();
						texts(current.getControl(), texts);
						for (String text : texts)
							if (text.startsWith("NLS missing") || text.matches("!.*!") || text.matches("[A-Za-z]+([._][A-Za-z]+)+"))
								problems.add(id + ": " + text);
					}
					while (Display.getDefault().readAndDispatch())
						;
					dialog.close();
				});
			}
			// the per-file page, from the Preferences... item of an HLASM file's editor
			IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
					RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"), "e1prefs", "localhost", "");
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfprefs").toFile(), "page.asm");
			Files.writeString(file.toPath(), "PAGE     CSECT\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				PreferenceDialog dialog = ((SystemzLpex) editable.getEditorPart()).openViewPreferences();
				IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
				if (page == null || page.getControl() == null)
					problems.add("the per-file page did not open");
				dialog.close();
			});
			// the editor's Properties... item opens the LPEX, System z and TPF pages on the parser's page
			final com.ibm.lpex.core.LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
			Display.getDefault().asyncExec(() -> new com.ibm.tpf.lpex.editor.actions.PropertiesAction().doAction(view));
			final PreferenceDialog[] opened = new PreferenceDialog[1];
			for (int i = 0; i < 50 && opened[0] == null; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					for (org.eclipse.swt.widgets.Shell shell : Display.getDefault().getShells())
						if (shell.getData() instanceof PreferenceDialog)
							opened[0] = (PreferenceDialog) shell.getData();
				});
			}
			Display.getDefault().syncExec(() -> {
				if (opened[0] == null || opened[0].getSelectedPage() == null)
					problems.add("Properties... did not open the editor's pages");
				else
					opened[0].close();
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			});
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
		finally
		{
			Platform.removeLogListener(listener);
		}
		assertTrue(problems.toString(), problems.isEmpty());
	}
}
