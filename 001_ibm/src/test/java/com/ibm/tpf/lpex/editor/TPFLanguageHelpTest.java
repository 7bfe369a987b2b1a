package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * F1 in the TPF editor on an HLASM file: the macro at the cursor is looked up in the user macro F1
 * help file of the preferences (a mapping file of macro names and help pages) and the workbench
 * help system shows its page in the help window, served by the help server; an instruction that no
 * help file maps gets the editor's message (the product's help maps come with its documentation
 * plug-ins, not installed here).
 */
@RunWith(testsupport.InPlatform.class)
public class TPFLanguageHelpTest
{
	@Test
	public void f1OpensTheUserMacroHelpPage() throws Exception
	{
		File helpFile = new File(Files.createTempDirectory("tpfhelp").toFile(), "macros.properties");
		// a page of an installed plug-in (here the help system's own home page)
		Files.writeString(helpFile.toPath(), "MYMAC=/org.eclipse.help.base/doc/help_home.html\n");
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		store.setValue("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles", helpFile.getAbsolutePath());

		ISystemRegistry hosts = RSECorePlugin.getTheSystemRegistry();
		IHost host = hosts.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"f1help", "localhost", "F1 help test");
		IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
		files.connect(null, false);
		File file = new File(helpFile.getParentFile(), "help.asm");
		String text = "HELP     CSECT\n         MYMAC 1\n         LA    R1,0\n         END\n";
		Files.writeString(file.toPath(), text);
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
		final SystemzLpex[] editor = new SystemzLpex[1];
		try
		{
			Display.getDefault().syncExec(() -> {
				editor[0] = OpenInTPFEditor.open(editable);
			});
			// and the macro file jobs are done, with the progress dialog of the macro file's migration to
			// XML (help opens in the help window outside a modal dialog)
			final boolean[] busy = { true };
			for (long end = System.currentTimeMillis() + 60000; busy[0] && System.currentTimeMillis() < end; Thread.sleep(250))
			{
				busy[0] = false;
				for (Job job : Job.getJobManager().find(null))
					busy[0] |= job.getClass().getName().endsWith("MacroFileInitJob");
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						busy[0] |= shell.isVisible() && shell != editor[0].getSite().getShell();
				});
			}
			final String[] message = new String[1];
			Display.getDefault().syncExec(() -> {
				StyledText widget = TPFSourceViewerConfiguration.getSourceViewer(editor[0]).getTextWidget();
				LpexView view = editor[0].getLpexView();
				Event f1 = new Event();
				f1.keyCode = SWT.F1;
				widget.setCaretOffset(text.indexOf("MYMAC") + 2);
				widget.notifyListeners(SWT.KeyDown, f1);
				widget.setCaretOffset(text.indexOf("LA ") + 1);
				widget.notifyListeners(SWT.KeyDown, f1);
				message[0] = view.query("messageText");
			});
			// the help window's browser shows the page, which the help server serves
			final Browser[] browser = new Browser[1];
			final String[] url = new String[1];
			Display.getDefault().syncExec(() -> {
				for (long end = System.currentTimeMillis() + 30000; browser[0] == null && System.currentTimeMillis() < end;)
				{
					for (Shell shell : Display.getDefault().getShells())
						browser[0] = browser[0] != null ? browser[0] : find(shell);
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				}
				url[0] = browser[0] == null ? null : browser[0].getUrl();
			});
			assertTrue("no help window shows the page", browser[0] != null);
			try (InputStream in = new URL(new URL(url[0]), "/help/topic/org.eclipse.help.base/doc/help_home.html").openStream())
			{
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Using the help system</h1>"));
			}
			Display.getDefault().syncExec(() -> browser[0].getShell().close());
			assertTrue(String.valueOf(message[0]), String.valueOf(message[0]).startsWith("TPFL3003"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			hosts.deleteHost(host);
			store.setToDefault("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles");
		}
	}

	/** The browser under this control whose page is the help page of MYMAC. */
	private static Browser find(Control control)
	{
		if (control instanceof Browser && ((Browser) control).getUrl().contains("help_home.html"))
			return (Browser) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				Browser found = find(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
