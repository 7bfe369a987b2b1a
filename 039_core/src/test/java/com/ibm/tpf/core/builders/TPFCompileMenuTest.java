package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Compile as the TPF file menu runs it: the Menu Manager runs the shipped action (its command
 * from IBMFileActions.xml) as a long-running job, with the Local host signed on beside the Linux
 * connection to localhost that the project's filter names. The script reaches the run directory
 * and runs there, with &RX expanded to the file's path on that host.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFCompileMenuTest
{
	@Test
	public void compileFromTheFileMenuRunsOnTheHost() throws Exception
	{
		File dir = Files.createTempDirectory("tpfmenu").toFile();
		Files.write(new File(dir, "hello.c").toPath(), "int main() { return 0; }\n".getBytes());
		String user = System.getProperty("user.name");
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		TPFPasswordManager.setForbidPasswordPrompt(true);
		RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0].connect(null, false);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), "menuhost", "localhost", "");
		host.getSubSystems()[0].connect(null, false);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MenuProj");
		try
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", user);
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			TPFFile file = null;
			for (Object child : HostProject.addFilter(container, "src", dir, "localhost").getFileChildren())
				if ("hello.c".equals(((TPFFile) child).getName()))
					file = (TPFFile) child;
			assertNotNull(file);

			runFromFileMenu(file, "com.ibm.tpf.core.remote.compile.action");
			File listing = new File(dir, "hello.lst");
			assertTrue("the compile script did not run in the run directory", listing.exists());
		}
		finally
		{
			TPFPasswordManager.setForbidPasswordPrompt(false);
			project.delete(true, null);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	/**
	 * A project made without a target environment compiles with the default build and link
	 * options (their listing option names hello.lst), and the menu's run ends.
	 */
	@Test
	public void compileWithoutTargetEnvironmentUsesTheDefaultOptions() throws Exception
	{
		File dir = Files.createTempDirectory("tpfnote").toFile();
		Files.write(new File(dir, "hello.c").toPath(), "int main() { return 0; }\n".getBytes());
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("NoTEProj");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("notehost"))
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work, null, false, null, true));
			TPFFile file = (TPFFile) HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", dir, "localhost").getFileChildren().get(0);
			assertFalse("the menu's run still waits for the compile", runFromFileMenu(file, "com.ibm.tpf.core.remote.compile.action").isAlive());
			assertTrue("the compile script did not run with the default options", new File(dir, "hello.lst").exists());
		}
		finally
		{
			project.delete(true, null);
		}
	}

	/**
	 * The shipped Assemble runs c89 (its listing goes to g.lst), and File Build, which makes no
	 * temp build script, leaves the selected file on the host.
	 */
	@Test
	public void assembleAndFileBuildFromTheFileMenu() throws Exception
	{
		File dir = Files.createTempDirectory("tpfasm").toFile();
		Files.writeString(new File(dir, "g.s").toPath(), "\t.text\n");
		Files.writeString(new File(dir, "v.bsc").toPath(), "TARGET(x)\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("AsmMenuProj");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("asmmenuhost"))
		{
			ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			for (Object child : HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", dir, "localhost").getFileChildren())
				runFromFileMenu((TPFFile) child, ((TPFFile) child).getName().endsWith(".s")
						? "com.ibm.tpf.core.remote.assemble.action" : "com.ibm.tpf.core.remote.filebuild.action");
			assertTrue("the assemble did not run c89 with its listing", new File(dir, "g.lst").exists());
			assertTrue("File Build deleted the file it built", new File(dir, "v.bsc").exists());
		}
		finally
		{
			project.delete(true, null);
		}
	}

	/** Runs the shipped action on the file as the TPF file menu does, on a worker thread waiting for the action's job. */
	public static Thread runFromFileMenu(TPFFile file, String actionId) throws InterruptedException
	{
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID(actionId);
		item.setSelection(new SelectionChangedEvent(new StructuredViewer() {
			protected org.eclipse.swt.widgets.Widget doFindInputItem(Object e) { return null; }
			protected org.eclipse.swt.widgets.Widget doFindItem(Object e) { return null; }
			protected void doUpdateItem(org.eclipse.swt.widgets.Widget w, Object e, boolean f) {}
			protected java.util.List getSelectionFromWidget() { return null; }
			protected void internalRefresh(Object e) {}
			public void reveal(Object e) {}
			protected void setSelectionToWidget(java.util.List l, boolean r) {}
			public org.eclipse.swt.widgets.Control getControl() { return null; }
		}, new StructuredSelection(file)), "com.ibm.tpf.core.view.TPFProjectNavigator");
		Thread run = new Thread(() -> Utility.runActionHelper(item, null));
		run.start();
		run.join(120000);
		return run;
	}
}
