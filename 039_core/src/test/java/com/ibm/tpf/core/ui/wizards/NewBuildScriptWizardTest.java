/*
 * Makes a host project holding prog.c and opens the DLM build script wizard on that project's
 * filter inside a dialog on the UI thread. It sets the parent folder and script paths directly and
 * calls performFinish, whose result leaves the UI block through an AtomicBoolean. The script file
 * is then read from the host folder and its start checked. The project is deleted whether or not
 * the test passes.
 */
package com.ibm.tpf.core.ui.wizards;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.actions.HostProject;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The new DLM build script wizard, finished on a filter of a TPF project, writes the build script
 * on the host: its name first, then the DLM build options of the configuration page.
 */
@RunWith(testsupport.InPlatform.class)
public class NewBuildScriptWizardTest
{
	@Test
	public void dlmWizardWritesTheScript() throws Exception
	{
		HostProject host = new HostProject("j7scripts", "prog.c");
		File script = new File(host.folder, "qzz1.dlm");
		AtomicBoolean finished = new AtomicBoolean();
		try
		{
			Display.getDefault().syncExec(() -> {
				NewDLMBuildScriptWizard wizard = new NewDLMBuildScriptWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(host.filter));
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.create();
				String user = System.getProperty("user.name");
				// The first path gives the project folder as its parent plus its name. The second
				// names qzz1.dlm inside the folder, the same file the test reads afterward.
				wizard.setSelectedPaths(new ConnectionPath(host.folder.getParent(), host.folder.getName(), "LOCALHOST", user),
						new ConnectionPath(host.folder.getPath(), "qzz1.dlm", "LOCALHOST", user), host.filter);
				finished.set(wizard.performFinish());
				dialog.close();
			});
			String text = Files.readString(script.toPath());
			assertTrue(finished.get());
			// The script text is the assertion message, so a failure shows what was actually
			// written.
			assertTrue(text, text.startsWith("qzz1.dlm\nDLMVERSION("));
		}
		finally
		{
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
