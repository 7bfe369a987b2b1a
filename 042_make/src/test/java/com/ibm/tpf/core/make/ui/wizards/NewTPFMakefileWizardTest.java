/*
 * Opens the new makefile wizard on the filter of a fresh host project holding qzz1.c, gives it the
 * project folder and qzz1.mak as its paths, finishes it on the display thread and checks that the
 * file written there is a makefile ending in the maketpf rules include.
 */
package com.ibm.tpf.core.make.ui.wizards;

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
 * The new maketpf makefile wizard, finished on a filter of a TPF project, writes the makefile on
 * the host from its configuration page.
 */
@RunWith(testsupport.InPlatform.class)
public class NewTPFMakefileWizardTest
{
	@Test
	public void makefileWizardWritesTheMakefile() throws Exception
	{
		HostProject host = new HostProject("j7make", "qzz1.c");
		File makefile = new File(host.folder, "qzz1.mak");
		AtomicBoolean finished = new AtomicBoolean();
		try
		{
			// syncExec blocks until the wizard has finished, so the makefile can be read straight
			// after it returns.
			Display.getDefault().syncExec(() -> {
				NewTPFMakefileWizard wizard = new NewTPFMakefileWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(host.filter));
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				// The dialog is created before the paths are set and the wizard finished, so the
				// wizard's pages exist by then.
				dialog.create();
				String user = System.getProperty("user.name");
				// The first path is the project folder given as parent directory and folder name;
				// the second is the makefile itself within that folder.
				wizard.setSelectedPaths(new ConnectionPath(host.folder.getParent(), host.folder.getName(), "LOCALHOST", user),
						new ConnectionPath(host.folder.getPath(), "qzz1.mak", "LOCALHOST", user), host.filter);
				finished.set(wizard.performFinish());
				dialog.close();
			});
			// If the wizard wrote no file, this read throws before the assertions run.
			String text = Files.readString(makefile.toPath());
			assertTrue(finished.get());
			assertTrue(text, text.contains("APP := ") && text.trim().endsWith("include maketpf.rules"));
		}
		finally
		{
			// The base resource is deleted even if the test fails.
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
