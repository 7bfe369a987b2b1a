package com.ibm.tpf.core.make.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.make.TPFMakeUtil;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The maketpf project actions as the MakeTPF Project Menu runs them (the shipped actions of
 * IBMMakeTPFProjectActions.xml), on a project whose working directory is on the build host (this
 * machine). maketpf and loadtpf, z/TPF's build tools, are small scripts first on the PATH that
 * log the command line they get.
 */
@RunWith(testsupport.InPlatform.class)
public class MaketpfMenuTest
{
	/** The actions that run the tools on the host: their command header file puts the logging tools first on the PATH. */
	private static final String[] RUNNING = { "com.ibm.tpf.core.make.query.action",
			"com.ibm.tpf.core.make.prjstub.action", "com.ibm.tpf.core.make.load.action", "11116550220323" };
	private static final String NAVIGATOR = "com.ibm.tpf.core.view.TPFProjectNavigator";
	private static final String SAVE_BUILD_VALUE = "tpf:SelectBuildOptionsDialog:saveBuildValue";

	private File work;
	private File log;
	private File header;
	private IProject project;
	private HostProject.BuildHost host;
	private TPFContainer container;

	@Before
	public void createProject() throws Exception
	{
		work = HostProject.fresh(new File("target/hosts/maketpfmenu"));
		File bin = new File(work, "bin");
		bin.mkdirs();
		log = new File(work, "tools.log");
		for (String tool : new String[] { "maketpf", "loadtpf" })
		{
			File script = new File(bin, tool);
			Files.writeString(script.toPath(), "#!/bin/sh\necho \"" + tool + " $*\" >> " + log + "\n");
			script.setExecutable(true);
		}
		header = new File(System.getenv("TPFSHARE"), "maketpfmenutest.sh");
		Files.writeString(header.toPath(), "export PATH=" + bin + ":$PATH\n");
		for (String id : RUNNING)
			MenuAccessInterface.getInstance().getActionItemByID(id).getCommand().setCommandHeaderFile(header.getName());
		Files.writeString(new File(work, "maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		Files.writeString(new File(work, "qzz1.mak").toPath(), "APP := QZZ1\ninclude maketpf.rules\n");
		host = new HostProject.BuildHost("maketpfhost");
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("MaketpfProj");
		ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", System.getProperty("user.name"));
		assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
				ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
		container = TPFProjectUtil.findTPFContainer(project);
		HostProject.addFilter(container, "src", work, "localhost");
		Files.writeString(new File(work, "maketpf.cntl").toPath(), TPFMakeUtil.getStubEntryForControlFile(container).getWritableFileEntry(1).toString());
		TPFCorePlugin.getDefault().getPreferenceStore().setValue(SAVE_BUILD_VALUE, true);
	}

	@After
	public void deleteProject() throws Exception
	{
		TPFCorePlugin.getDefault().getPreferenceStore().setToDefault(SAVE_BUILD_VALUE);
		for (String id : RUNNING)
			MenuAccessInterface.getInstance().getActionItemByID(id).getCommand().setCommandHeaderFile("");
		header.delete();
		project.delete(true, null);
		host.close();
	}

	/** maketpf Query on the project runs in the project's working directory, and the menu's run ends. */
	@Test
	public void queryOnTheProjectRunsMaketpf() throws Exception
	{
		run("com.ibm.tpf.core.make.query.action");
		assertEquals("maketpf", logged());
	}

	/**
	 * maketpf Checkenv hands the checkenv target of the project's makefile to the maketpf command
	 * action, a remote command that the navigator's remote action handler runs on the build host.
	 */
	@Test
	public void checkenvRunsMaketpfOnTheCheckenvTarget() throws Exception
	{
		Command command = MenuAccessInterface.getInstance().getActionItemByID("11116550220323").getCommand();
		try
		{
			run("com.ibm.tpf.core.make.checkenv.action");
			assertEquals("maketpf qzz1.mak checkenv", logged());
		}
		finally
		{
			command.setCommandString("maketpf");
		}
	}

	/** maketpf Stub builds the project's stub from its control file. */
	@Test
	public void stubBuildsTheProjectStub() throws Exception
	{
		run("com.ibm.tpf.core.make.stub.action");
		assertEquals("maketpf PRJSTUB", logged());
	}

	/** maketpf Load loads the project's control file. */
	@Test
	public void loadRunsLoadtpfOnTheControlFile() throws Exception
	{
		// the user answers the prompt for the z/TPF address that the load asks for
		Thread answer = new Thread(() -> {
			for (int i = 0; i < 600; i++)
			{
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (shell.getData() instanceof PromptForTPFIPDialog)
							answer(shell);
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
		answer.start();
		run("com.ibm.tpf.core.make.loadproject.action");
		answer.interrupt();
		assertEquals("loadtpf", logged());
	}

	/** Types the address into the prompt and presses OK. */
	private static void answer(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			if (child.isDisposed())
				return;
			if (child instanceof Combo)
			{
				((Combo) child).setText("127.0.0.1");
				child.notifyListeners(SWT.Modify, new Event());
			}
			else if (child instanceof Composite)
				answer((Composite) child);
		}
		if (parent.isDisposed())
			return;
		for (Control child : parent.getChildren())
			if (child instanceof Button && Integer.valueOf(IDialogConstants.OK_ID).equals(child.getData()) && !child.isDisposed())
				child.notifyListeners(SWT.Selection, new Event());
	}

	private String logged() throws Exception
	{
		return log.exists() ? Files.readString(log.toPath()).trim() : "nothing ran";
	}

	/** Runs the shipped project action on the project selected in the navigator as the menu does, on a worker thread that must end. */
	private void run(String id) throws InterruptedException
	{
		ActionItem item = (ActionItem) MenuAccessInterface.getInstance().getActionItemByID(id);
		Display.getDefault().syncExec(() -> {
			try
			{
				item.setWorkbenchPart(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(NAVIGATOR));
			}
			catch (PartInitException e)
			{
				throw new IllegalStateException(e);
			}
		});
		item.setSelection(new StructuredSelection(container), NAVIGATOR);
		Thread run = new Thread(() -> Utility.runActionHelper(item, null));
		run.start();
		run.join(60000);
		assertFalse("the menu's run still waits for " + item.getName(), run.isAlive());
	}
}
