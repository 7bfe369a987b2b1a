/*
 * Checks, inside a running platform, that converting a DLL build script through the file menu
 * writes a makefile, and that running the makefile action on that makefile builds a shared object.
 * The test writes a C source, a DLL build script and a maketpf config into a work directory. It
 * creates a z/TPF project over that directory, lists the files through filters, and starts a
 * thread that presses OK in the conversion dialog before running the convert action. The finally
 * block interrupts the thread, resets the preference and deletes the project.
 */
package com.ibm.tpf.core.make.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.builders.TPFCompileMenuTest;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.make.ui.dialogs.ConvertBuildScriptsToMakefileDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Convert to Makefile on a DLL build script as the MakeTPF file menu runs it (the shipped action of
 * IBMMakeTPFFileActions.xml, the conversion tool's stand-in in stubs/maketpf), and maketpf on the
 * makefile it writes.
 */
@RunWith(testsupport.InPlatform.class)
public class ConvertToMakefileMenuTest
{
	/**
	 * The test sets this preference key to true and resets it to its default afterwards, so later
	 * tests see the default.
	 */
	private static final String SAVE_BUILD_VALUE = "tpf:SelectBuildOptionsDialog:saveBuildValue";

	@Test
	public void convertedMakefileBuildsWithMaketpf() throws Exception
	{
		File work = HostProject.fresh(new File("target/hosts/convertmak"));
		new File(work, "src").mkdirs();
		Files.writeString(new File(work, "src/qcv1.c").toPath(), "int qcv1(void) { return 1; }\n");
		Files.writeString(new File(work, "qcv1.dll").toPath(), "qcv1.dll\nDLLVERSION(1)\nqcv1.o\nTARGET(out)\n");
		// The assertions below look for the outputs, qcv1.mak and load/qcv1.so, under this same
		// work directory.
		Files.writeString(new File(work, "proj.maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ConvertProj");
		// the user presses OK in the conversion dialog, whose application source directory is the script's
		Thread answer = GenerateControlFileMenuTest.pressingOK(ConvertBuildScriptsToMakefileDialog.class);
		TPFCorePlugin.getDefault().getPreferenceStore().setValue(SAVE_BUILD_VALUE, true);
		try (HostProject.BuildHost host = new HostProject.BuildHost("converthost"))
		{
			ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFProjectFilter filter = HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", work, "localhost");
			// The thread starts only once the project and filter exist; it then polls 600 times at
			// 100 ms intervals, about a minute, for the dialog.
			answer.start();
			TPFCompileMenuTest.runFromFileMenu(file(filter, "qcv1.dll"), "com.ibm.tpf.core.make.convert.action");
			// Stops the polling once conversion returns; the finally block interrupts again in
			// case an exception skips this line.
			answer.interrupt();
			File makefile = new File(work, "qcv1.mak");
			// The console contents serve as the failure message, so a missing makefile shows the
			// tool's output.
			assertTrue(TPFCommonConsole.getConsoleContents(), makefile.isFile());
			assertTrue(Files.readString(makefile.toPath()).contains("C_SRC := qcv1.c"));
			// Adds a filter named mak so the new makefile can be looked up by name.
			filter = HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "mak", work, "localhost");
			TPFCompileMenuTest.runFromFileMenu(file(filter, "qcv1.mak"), "com.ibm.tpf.core.make.makefile.action");
			assertTrue(TPFCommonConsole.getConsoleContents(), new File(work, "load/qcv1.so").isFile());
		}
		finally
		{
			answer.interrupt();
			TPFCorePlugin.getDefault().getPreferenceStore().setToDefault(SAVE_BUILD_VALUE);
			project.delete(true, null);
		}
	}

	private static TPFFile file(TPFProjectFilter filter, String name)
	{
		for (Object child : filter.getFileChildren())
			if (name.equals(((TPFFile) child).getName()))
				return (TPFFile) child;
		// Throwing here instead of returning null makes a missing file fail the test with its
		// name.
		throw new AssertionError(name + " not listed");
	}
}
