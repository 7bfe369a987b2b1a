/*
 * Runs the file menu's shipped Build DLL, Build DLM, Build LLM, Build Loadset and Assemble actions
 * on a local build host over real object files. It then checks the files the builds leave in the
 * work directory and the markers Assemble adds to the Remote Error List. The first test depends on
 * its order: the DLL build writes out/app1.x, which the DLM script names in its DSD statement, and
 * the loadset packs what the DLL and LLM builds produced. Both tests set up their project with
 * newProjectFilter and run a file by name with run.
 */
package com.ibm.tpf.core.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Build DLL, DLM, LLM and Loadset, and Assemble, as the TPF file menu runs them (the shipped
 * actions of IBMFileActions.xml), on scripts in the form their New ... Build Script wizards write,
 * with the build host's tools as their stand-ins in stubs/maketpf and stubs/xlc.
 */
@RunWith(testsupport.InPlatform.class)
public class BuildToolsMenuTest
{
	/**
	 * Build DLL links an object into the DLL and writes its side deck, Build DLM links against that
	 * side deck, Build LLM links its input, and Build Loadset packs the DLL and the LLM, and the loadset
	 * of its data file.
	 */
	@Test
	public void buildDllDlmLlmAndLoadsetFromTheFileMenu() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/bldscripts"));
		Files.writeString(new File(dir, "a.c").toPath(), "int qa(void) { return 1; }\n");
		Files.writeString(new File(dir, "b.c").toPath(), "int qa(void);\nint qb(void) { return qa(); }\n");
		// gcc must exit 0; it leaves a.o and b.o beside the sources, and these are the objects the
		// scripts link. b.c only declares qa, so app2 relies on app1's side deck to resolve it.
		assertEquals(0, new ProcessBuilder("gcc", "-c", "-fPIC", "a.c", "b.c").directory(dir).inheritIO().start().waitFor());
		// Links a.o into the DLL under out; TARGETDSD(out) places the side deck app1.x there as
		// well.
		Files.writeString(new File(dir, "app1.dll").toPath(), "app1.dll\nDLLVERSION(1)\nCSTDLL(CSTRTDV1R1M0)\na.o\nSYSLIB()\nOBJLIB()\n"
				+ "STUBS()\nTARGET(out)\nTARGETDSD(out)\nPRELINK()\nLINK()\n");
		// DSD(out/app1.x) names the side deck that the DLL build writes, so app1.dll must be built
		// first.
		Files.writeString(new File(dir, "app2.dlm").toPath(), "app2.dlm\nDLMVERSION(1)\nCSTRTD(CSTRTDV1R1M0)\nb.o\nTARGET(out)\nPRELINK()\nLINK()\n"
				+ "DSD(out/app1.x)\n");
		// Links a.o into the LLM under out, with one stub, QS1.
		Files.writeString(new File(dir, "app3.llm").toPath(), "app3.llm\nLLMVERSION(1)\nCSTRTL(CSTRTLV1R1M0)\na.o\nSTUBS(QS1)\nTARGET(out)\n"
				+ "PRELINK()\nLINK()\nLSC()\nPDSLSC()\nXPDSLSC()\nOBJLSC()\n");
		// the data file named as the wizard names it (\\host\path\ls1.data), a PDS member in it as NAME.pds
		String data = new ConnectionPath(dir.getAbsolutePath(), "ls1.data", "bldscripthost", System.getProperty("user.name")).getUNCName();
		// The data file defines a second loadset, LS2, holding app3.pds, which is why
		// lsets/LS2.tar is expected later.
		Files.writeString(new File(dir, "ls1.data").toPath(), "Loadset LS2\n\tapp3.pds\n");
		// Packs load modules app1 and app3 from OBJLIB(out), and OutPDS(lsets) sends the archive
		// to lsets/ls1.tar.
		Files.writeString(new File(dir, "ls1.lset").toPath(), "ls1.lset\nType(OLDR)\nData(" + data + ")\nLOADMOD(app1)\nLOADMOD(app3)\nOBJLIB(out)\n"
				+ "System(SYS1)\nSysid(B)\nPatvers()\nSalvers()\nSaltbds()\nOutPDS(lsets)\nVolume()\nAdataPDS()\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("BldScriptProj");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("bldscripthost"))
		{
			TPFProjectFilter filter = newProjectFilter(project, dir);
			run(filter, "app1.dll", "com.ibm.tpf.core.remote.dll.action");
			// The console contents serve as the failure message so that the host's output is
			// visible when the build fails.
			assertTrue(TPFCommonConsole.getConsoleContents(), new File(dir, "out/app1.so").isFile());
			// The side deck must export qa, which it shows quoted.
			assertTrue(Files.readString(new File(dir, "out/app1.x").toPath()).contains("'qa'"));
			run(filter, "app2.dlm", "com.ibm.tpf.core.remote.dlm.action");
			assertTrue(TPFCommonConsole.getConsoleContents(), new File(dir, "out/app2.so").isFile());
			run(filter, "app3.llm", "com.ibm.tpf.core.remote.llm.action");
			assertTrue(TPFCommonConsole.getConsoleContents(), new File(dir, "out/app3.so").isFile());
			run(filter, "ls1.lset", "com.ibm.tpf.core.remote.loadset.action");
			File loadset = new File(dir, "lsets/ls1.tar");
			assertTrue(TPFCommonConsole.getConsoleContents(), loadset.isFile());
			// ISO-8859-1 maps each byte to exactly one character, so member names can be searched
			// in the binary tar data.
			String tar = new String(Files.readAllBytes(loadset.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(tar.contains("app1.so") && tar.contains("app3.so"));
			assertTrue(TPFCommonConsole.getConsoleContents(), new File(dir, "lsets/LS2.tar").isFile());
		}
		finally
		{
			project.delete(true, null);
		}
	}

	/** Assemble's assembler errors become Remote Error List entries at their lines. */
	@Test
	public void assemblerErrorsReachTheRemoteErrorList() throws Exception
	{
		File dir = HostProject.fresh(new File("target/hosts/asmerrors"));
		File source = new File(dir, "bad.asm");
		Files.writeString(source.toPath(), "\t.text\n\tnosuchop 1\n");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("AsmErrorProj");
		try (HostProject.BuildHost buildHost = new HostProject.BuildHost("asmerrorhost"))
		{
			run(newProjectFilter(project, dir), "bad.asm", "com.ibm.tpf.core.remote.assemble.action");
			IMarker error = null;
			// Several markers of this type can exist in the workspace, so only markers whose
			// sourceFileName is this file's absolute path count, and the last match wins.
			for (IMarker m : RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.connectionmgr.zOSProblemMarker"))
				if (source.getAbsolutePath().equals(m.getAttribute("sourceFileName", "")))
					error = m;
			assertNotNull(TPFCommonConsole.getConsoleContents(), error);
			// 0 is the default used when the marker carries no line number.
			assertEquals(2, error.getAttribute(IMarker.LINE_NUMBER, 0));
			assertTrue(String.valueOf(error.getAttribute(IMarker.MESSAGE)).contains("no such instruction"));
		}
		finally
		{
			project.delete(true, null);
		}
	}

	/**
	 * Creates the project with the default z/TPF target environment, using dir as both connection
	 * paths, and returns its "src" filter on localhost.
	 */
	private static TPFProjectFilter newProjectFilter(IProject project, File dir) throws Exception
	{
		ConnectionPath work = new ConnectionPath(dir.getPath(), "*", "localhost", System.getProperty("user.name"));
		assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, work, work,
				ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
		return HostProject.addFilter(TPFProjectUtil.findTPFContainer(project), "src", dir, "localhost");
	}

	/**
	 * Runs the action on each child whose name matches. A name that is not in the filter runs
	 * nothing, and the test's checks then fail for lack of output.
	 */
	private static void run(TPFProjectFilter filter, String name, String actionId) throws Exception
	{
		for (Object child : filter.getFileChildren())
			if (name.equals(((TPFFile) child).getName()))
				TPFCompileMenuTest.runFromFileMenu((TPFFile) child, actionId);
	}
}
