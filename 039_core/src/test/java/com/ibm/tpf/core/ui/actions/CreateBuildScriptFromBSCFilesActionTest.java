package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.io.File;
import java.nio.file.Files;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;

import com.ibm.tpf.util.userid.TPFPasswordManager;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The menu action that builds a script from a BSC file opens the wizard of the file's module type
 * (DLM here), filled from the file; finished, it writes the script named after the module beside
 * the BSC file.
 */
@RunWith(testsupport.InPlatform.class)
public class CreateBuildScriptFromBSCFilesActionTest
{
	@Test
	public void bscFileGivesADlmScript() throws Exception
	{
		File folder = HostProject.fresh(new File("target/hosts/j7bsc"));
		Files.writeString(new File(folder, "qzz2.bsc").toPath(), "DLM QZZ201\nqzz2.o\n");
		File script = new File(folder, "QZZ2.dlm");
		// a remote host (the browse pages take no Local host), which is this machine as all hosts here
		TPFContainer project = TPFProjectUtil.createTPFContainer("j7bsc", false, null, new NullProgressMonitor());
		try (HostProject.BuildHost host = new HostProject.BuildHost("bschost"))
		{
			TPFProjectFilter filter = HostProject.addFilter(project, "src", folder, "localhost");
			TPFFile bsc = (TPFFile) filter.getFileChildren().get(0);
			Display display = Display.getDefault();
			display.syncExec(() -> {
				IAction action = MenuManagerPlugin.getDefault().getManager().getAction("com.ibm.tpf.core.ui.actions.CreateBuildScriptFromBSCFilesAction");
				MenuEditorEvent event = new MenuEditorEvent();
				event.setSelection(new StructuredSelection(bsc));
				event.data = new Command();
				// the wizard opens modally: finish it once it shows, where it starts (on the BSC file's
				// connection and folder, beside the Local host of the same host name), and close what else it opens
				Runnable closeOthers = () -> {
					for (Shell shell : display.getShells())
						if (shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell() && !(shell.getData() instanceof WizardDialog))
							shell.close();
				};
				display.timerExec(20000, closeOthers);
				display.timerExec(1500, new Runnable() {
					public void run() {
						for (Shell shell : display.getShells())
							if (shell.getData() instanceof WizardDialog)
							{
								WizardDialog dialog = (WizardDialog) shell.getData();
								NewDLMBuildScriptWizard wizard = (NewDLMBuildScriptWizard) dialog.getCurrentPage().getWizard();
								wizard.performFinish();
								dialog.close();
								return;
							}
						display.timerExec(500, this);
					}
				});
				action.runWithEvent(event);
				display.timerExec(-1, closeOthers); // not to close the shells of later tests
			});
			String text = Files.readString(script.toPath());
			assertTrue(text, text.startsWith("QZZ2.dlm\nDLMVERSION(01)\n"));
			assertTrue(text, text.contains("qzz2.o"));
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
			TPFPasswordManager.setForbidPasswordPrompt(false);
		}
	}
}
