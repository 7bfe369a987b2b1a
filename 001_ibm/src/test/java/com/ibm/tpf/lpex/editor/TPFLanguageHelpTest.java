package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.IContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.AbstractHelpUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * F1 in the TPF editor on an HLASM file: the macro at the cursor is looked up in the user macro F1
 * help file of the preferences (a mapping file of macro names and help pages) and the workbench
 * help system is asked for its page; an instruction that no help file maps gets the editor's
 * message (the product's help maps come with its documentation plug-ins, not installed here).
 */
@RunWith(testsupport.InPlatform.class)
public class TPFLanguageHelpTest
{
	/** The help system's UI for this test: records the pages it is asked to display. */
	public static class RecordingHelpUI extends AbstractHelpUI
	{
		static final List<String> pages = new ArrayList<String>();

		public void displayHelp() {}
		public void displayContext(IContext context, int x, int y) {}
		public void displayHelpResource(String href) { pages.add(href); }
		public boolean isContextHelpDisplayed() { return false; }
		public URL resolve(String href, boolean documentOnly) { return null; }
	}

	@Test
	public void f1OpensTheUserMacroHelpPage() throws Exception
	{
		File helpFile = new File(Files.createTempDirectory("tpfhelp").toFile(), "macros.properties");
		Files.writeString(helpFile.toPath(), "MYMAC=/my.macros.doc/mymac.html\n");
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		store.setValue("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles", helpFile.getAbsolutePath());
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		String ui = "<plugin><extension id=\"f1test\" point=\"org.eclipse.ui.helpSupport\"><config class=\"" + RecordingHelpUI.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(ui.getBytes()), ContributorFactoryOSGi.createContributor(TPFEditorPlugin.getDefault().getBundle()), false, null, null, token);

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
				editable.open(Display.getDefault().getActiveShell());
				editor[0] = (SystemzLpex) editable.getEditorPart();
				// the editor is ready once its set-up job (macro files, help files, parse) is done
				for (long end = System.currentTimeMillis() + 20000; !((TPFEditor) editor[0].getContributor()).isInitialized() && System.currentTimeMillis() < end;)
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
			});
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
			assertEquals("[/my.macros.doc/mymac.html]", RecordingHelpUI.pages.toString());
			assertTrue(String.valueOf(message[0]), String.valueOf(message[0]).startsWith("TPFL3003"));
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			for (IExtension e : registry.getExtensionPoint("org.eclipse.ui.helpSupport").getExtensions())
				if (e.getUniqueIdentifier() != null && e.getUniqueIdentifier().endsWith("f1test"))
					registry.removeExtension(e, token);
			hosts.deleteHost(host);
			store.setToDefault("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles");
		}
	}
}
