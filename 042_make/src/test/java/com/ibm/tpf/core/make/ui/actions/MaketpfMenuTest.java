package com.ibm.tpf.core.make.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteScriptCommandAction;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeUtil;
import com.ibm.tpf.core.make.TPFMakefileGenerator;
import com.ibm.tpf.core.targetsystems.dialogs.PromptForTPFIPDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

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
 * machine), with z/TPF's build tools maketpf and loadtpf as their stand-ins in stubs/maketpf.
 */
@RunWith(testsupport.InPlatform.class)
public class MaketpfMenuTest
{
	/**
	 * The actions that run the tools on the host: their command header file (the site's set-up of
	 * the build host) puts the stand-ins first on the PATH and changes from the home directory, where
	 * remote commands start, to the working directory that the actions export as BBS_RWD, where the
	 * maketpf command action (a plain remote command) finds the makefile and configuration.
	 */
	private static final String[] RUNNING = { "com.ibm.tpf.core.make.query.action", "11076622682461",
			"com.ibm.tpf.core.make.prjstub.action", "com.ibm.tpf.core.make.load.action", "11116550220323" };
	private static final String NAVIGATOR = "com.ibm.tpf.core.view.TPFProjectNavigator";
	private static final String SAVE_BUILD_VALUE = "tpf:SelectBuildOptionsDialog:saveBuildValue";

	private File work;
	private File header;
	private IProject project;
	private HostProject.BuildHost host;
	private TPFContainer container;

	@Before
	public void createProject() throws Exception
	{
		work = HostProject.fresh(new File("target/hosts/maketpfmenu"));
		new File(work, "src").mkdirs();
		Files.writeString(new File(work, "src/qzz1.c").toPath(), "int qzz1(void) { return 1; }\n");
		header = new File(System.getenv("TPFSHARE"), "maketpfmenutest.sh");
		Files.writeString(header.toPath(), "export PATH=" + new File("stubs/maketpf").getAbsolutePath() + ":$PATH\ncd \"$BBS_RWD\"\n");
		for (String id : RUNNING)
			MenuAccessInterface.getInstance().getActionItemByID(id).getCommand().setCommandHeaderFile(header.getName());
		// the project's maketpf configuration, which the actions write into the working directory's maketpf.cfg
		Files.writeString(new File(work, "proj.maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		Files.writeString(new File(work, "qzz1.mak").toPath(), "APP := QZZ1\nC_SRC := qzz1.c\ninclude maketpf.rules\n");
		host = new HostProject.BuildHost("maketpfhost");
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("MaketpfProj");
		ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", System.getProperty("user.name"));
		assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
				ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
		container = TPFProjectUtil.findTPFContainer(project);
		HostProject.addFilter(container, "src", work, "localhost");
		TPFMakeControlFileEntry program = TPFMakeUtil.getStubEntryForControlFile(container);
		String stub = program.getWritableFileEntry(1).toString();
		program.setProgramName("QZZ1");
		program.setMakefileName("qzz1.mak");
		program.setLoadable("LOAD");
		program.setStubGeneration(true);
		program.setCustomUser1("");
		Files.writeString(new File(work, "maketpf.cntl").toPath(), stub + program.getWritableFileEntry(1));
		// the stub makefile, as the project's build list property page writes it
		assertNull(TPFMakefileGenerator.generateProjectStubMakefile(container, new Vector<>()));
		TPFCorePlugin.getDefault().getPreferenceStore().setValue(SAVE_BUILD_VALUE, true);
	}

	@After
	public void deleteProject() throws Exception
	{
		TPFCorePlugin.getDefault().getPreferenceStore().setToDefault(SAVE_BUILD_VALUE);
		for (String id : RUNNING)
			MenuAccessInterface.getInstance().getActionItemByID(id).getCommand().setCommandHeaderFile("");
		// maketpf Checkenv sets the maketpf command action's command
		MenuAccessInterface.getInstance().getActionItemByID("11116550220323").getCommand().setCommandString("maketpf");
		header.delete();
		project.delete(true, null);
		host.close();
	}

	/**
	 * maketpf Stub builds the project's stub of the control file's programs, maketpf Query prints
	 * the configuration, maketpf Checkenv (the maketpf command action on the checkenv target of the
	 * project's makefile) finds its sources, maketpf Build compiles and links the programs, and
	 * maketpf Load makes the loadset of the loadable ones.
	 */
	@Test
	public void stubQueryCheckenvBuildAndLoadTheProject() throws Exception
	{
		run("com.ibm.tpf.core.make.stub.action");
		assertTrue(TPFCommonConsole.getConsoleContents(), new File(work, "lib/libPRJSTUB.a").isFile());
		IMenuManagerAction query = run("com.ibm.tpf.core.make.query.action");
		String output = ((RemoteScriptCommandAction) MenuManagerPlugin.getDefault().getManager().getAction(query.getIActionId())).getOutputMessages();
		assertTrue(output, output.contains("TPF_ROOT: " + work));
		run("com.ibm.tpf.core.make.checkenv.action");
		assertTrue(TPFCommonConsole.getConsoleContents(), TPFCommonConsole.getConsoleContents().contains("found: " + work + "/src/qzz1.c"));
		// the build runs the build mechanism's action on the control file as a job of its own
		run("com.ibm.tpf.core.make.build.action");
		File so = new File(work, "load/QZZ1.so");
		for (int i = 0; i < 600 && !so.isFile(); i++)
			Thread.sleep(100);
		assertTrue(TPFCommonConsole.getConsoleContents(), so.isFile());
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
		File loadset = new File(work, "loadsets/maketpfmenu.tar");
		assertTrue(TPFCommonConsole.getConsoleContents(), loadset.isFile());
		assertTrue(new String(Files.readAllBytes(loadset.toPath()), StandardCharsets.ISO_8859_1).contains("QZZ1.so"));
	}

	/** maketpf Build gives the menu's run a failed build's return code (maketpf Build and Load loads only after a 0). */
	@Test
	public void buildReturnsAFailedBuildsCode() throws Exception
	{
		Files.writeString(new File(work, "src/qzz1.c").toPath(), "int qzz1(void) { return 1 }\n");
		assertEquals(TPFCommonConsole.getConsoleContents(), 2, run("com.ibm.tpf.core.make.build.action").getReturnCode());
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

	/** Runs the shipped project action on the project selected in the navigator as the menu does, on a worker thread that must end. */
	private IMenuManagerAction run(String id) throws InterruptedException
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
		Thread run = new Thread(() -> item.setReturnCode(Utility.runActionHelper(item, null)));
		run.start();
		run.join(60000);
		assertFalse("the menu's run still waits for " + item.getName(), run.isAlive());
		return item;
	}
}
