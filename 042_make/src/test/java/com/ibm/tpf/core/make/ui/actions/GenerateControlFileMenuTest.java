package com.ibm.tpf.core.make.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.make.ui.dialogs.TPFMakeGetControlFileEntriesDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Generate Control File as the MakeTPF project menu runs it (on the GUI thread), on a project of a
 * z/Linux connection to this machine: its dialog runs the control file entries tool (the action the
 * MakeTPF file menu has for the GENSOURCE type, maketpf -d with the project's folders, the stand-in in
 * stubs/maketpf), whose generated control file becomes the project's control file.
 */
@RunWith(testsupport.InPlatform.class)
public class GenerateControlFileMenuTest
{
	@Test
	public void generateControlFileRunsTheEntriesTool() throws Exception
	{
		File work = HostProject.fresh(new File("target/hosts/gencntl"));
		Files.writeString(new File(work, "qgc1.mak").toPath(), "APP := QGC1\nC_SRC := qgc1.c\ninclude maketpf.rules\n");
		Files.writeString(new File(work, "proj.maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		String user = System.getProperty("user.name");
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(ConnectionManagerConstants.ZLINUX_SYSTEM, "gencntlhost", "localhost", "");
		host.getSubSystems()[0].connect(null, false);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("GenCntlProj");
		// the user presses OK in the control file entries dialog
		Thread answer = pressingOK(TPFMakeGetControlFileEntriesDialog.class);
		try
		{
			ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", user);
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			HostProject.addFilter(container, "src", work, "localhost");
			answer.start();
			ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID("com.ibm.tpf.core.make.controlfile.action");
			Display.getDefault().syncExec(() -> {
				try
				{
					item.setWorkbenchPart(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.tpf.core.view.TPFProjectNavigator"));
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				item.setSelection(new StructuredSelection(container), "com.ibm.tpf.core.view.TPFProjectNavigator");
				item.run();
			});
			String cntl = Files.readString(new File(work, "maketpf.cntl").toPath());
			// the tool's entry (it generates no stubs), read from its control file, which is then removed
			assertTrue(cntl, cntl.contains("\nQGC1;APP;qgc1.mak;1;ALL;OBJ;TPF_SBALL;LOAD;NOSTUB;"));
			assertFalse(new File(work, "prj.cntl").exists());
		}
		finally
		{
			answer.interrupt();
			TPFPasswordManager.setForbidPasswordPrompt(false);
			project.delete(true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	/** A thread that presses OK in each dialog of the type that opens, until interrupted. */
	static Thread pressingOK(Class<?> dialogType)
	{
		return new Thread(() -> {
			for (int i = 0; i < 600; i++)
			{
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (!shell.isDisposed() && dialogType.isInstance(shell.getData()))
							pressOK(shell);
				});
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
	}

	private static void pressOK(Composite parent)
	{
		for (Control child : parent.getChildren())
			if (child instanceof Button && Integer.valueOf(IDialogConstants.OK_ID).equals(child.getData()))
				child.notifyListeners(SWT.Selection, new Event());
			else if (child instanceof Composite && !child.isDisposed())
				pressOK((Composite) child);
	}
}
