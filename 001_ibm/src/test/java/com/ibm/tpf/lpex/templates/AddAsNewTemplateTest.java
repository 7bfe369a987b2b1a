/*
 * Opens an HLASM file on a z/OS host of this machine, selects its second line in the text widget
 * and runs the editor's addTemplate action. It then searches the plugin's template store for a
 * template whose pattern holds that line. The action opens a modal dialog, so a timer armed before
 * the action keeps looking for a newly opened shell with a default button and presses it. The
 * template that is found has its name and context checked and is then deleted from the store,
 * leaving the store as it was. The finally block closes the editors and deletes the host.
 */
package com.ibm.tpf.lpex.templates;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * "Add as New Template" on a selection of HLASM source opens the template dialog; its OK adds the
 * block as a template of the HLASM context to the editor's template store.
 */
@RunWith(testsupport.InPlatform.class)
public class AddAsNewTemplateTest
{
	@Test
	public void selectedBlockBecomesATemplate() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1template", "localhost", "Template test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpftemplate").toFile(), "tmpl.asm");
			Files.writeString(file.toPath(), "TMPL     CSECT\n         MVC   TARGETX,SOURCEX\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getActiveLpexView();
				// the second line selected in the editor's text widget, as with the mouse
				org.eclipse.swt.custom.StyledText text = view.window().textWindow();
				text.setSelection(text.getOffsetAtLine(1), text.getOffsetAtLine(2));
				// the dialog is modal: its OK is pressed once it stands (asked again until then); only a
				// shell the action opened counts
				java.util.List<Shell> before = java.util.Arrays.asList(Display.getDefault().getShells());
				// A holder array lets the Runnable reschedule itself by reference.
				Runnable[] pressOK = new Runnable[1];
				pressOK[0] = () -> {
					for (Shell shell : Display.getDefault().getShells())
						if (!before.contains(shell) && !shell.isDisposed() && shell.isVisible() && shell.getDefaultButton() != null)
						{
							shell.getDefaultButton().notifyListeners(SWT.Selection, null);
							return;
						}
					// When no dialog is found yet, the timer checks again 200 ms later. Timers
					// still fire while the modal dialog runs its own event loop.
					Display.getDefault().timerExec(200, pressOK[0]);
				};
				Display.getDefault().timerExec(200, pressOK[0]);
				// doAction stays inside the dialog's event loop until the timer presses OK, so the
				// store is read only after the dialog has closed.
				view.doAction(view.actionId("addTemplate"));
			});
			Template added = null;
			for (Template t : TPFEditorPlugin.getDefault().getTemplateStore().getTemplates())
				if (t.getPattern().contains("MVC   TARGETX,SOURCEX"))
					added = t;
			assertNotNull("no template made from the selection", added);
			// The expected name is the selected line with its leading blanks dropped and cut to
			// ten characters, "MVC   TARG". The context id must end in "hlasm".
			assertTrue(added.getName(), added.getName().equals("MVC   TARG") && added.getContextTypeId().endsWith("hlasm"));
			// getTemplateData(false) leaves out entries already marked deleted. The entry holding
			// this very Template object is the one removed.
			for (org.eclipse.jface.text.templates.persistence.TemplatePersistenceData data : TPFEditorPlugin.getDefault().getTemplateStore().getTemplateData(false))
				if (data.getTemplate() == added)
					TPFEditorPlugin.getDefault().getTemplateStore().delete(data);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
