package com.ibm.tpf.core.make.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The known control files and load files that the control and load file entry wizards offer come
 * from the build host's maketpf, through the file menu's List Control Files and List Load Files
 * actions (on the fake extensions maketpfcntl and maketpfloadfile), run on the project's control file.
 */
@RunWith(testsupport.InPlatform.class)
public class ListKnownFilesTest
{
	/**
	 * Both actions get the header file for the test and lose it again in the finally block.
	 */
	private static final String[] ACTIONS = {"com.ibm.tpf.core.make.listcontrolfiles.action", "com.ibm.tpf.core.make.listloadfiles.action"};

	@Test
	public void knownFilesComeFromTheBuildHostsMaketpf() throws Exception
	{
		File work = HostProject.fresh(new File("target/hosts/listknown"));
		// TPF_ROOT is this working directory, and each expected path below lies under it.
		Files.writeString(new File(work, "maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		new File(work, "base").mkdir();
		// One control file at the top of the directory and one in base, so the expected list must
		// hold both.
		Files.writeString(new File(work, "maketpf.cntl").toPath(), "# MAKETPF CONTROL FILE VERSION 2\n");
		Files.writeString(new File(work, "base/sys.cntl").toPath(), "# MAKETPF CONTROL FILE VERSION 2\n");
		Files.writeString(new File(work, "base/sys.loadfile").toPath(), "# MAKETPF LOADFILE VERSION 2\n");
		// the site's set-up of the build host puts the stand-in tools on the PATH
		File header = new File(System.getenv("TPFSHARE"), "listknowntest.sh");
		// The header goes into the TPFSHARE directory, and the actions refer to it by file name
		// only.
		Files.writeString(header.toPath(), "export PATH=" + new File("stubs/maketpf").getAbsolutePath() + ":$PATH\n");
		for (String action : ACTIONS)
			MenuAccessInterface.getInstance().getActionItemByID(action).getCommand().setCommandHeaderFile(header.getName());
		// The build host stays open until the finally block closes it.
		HostProject.BuildHost host = new HostProject.BuildHost("listknownhost");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ListKnown");
		try
		{
			ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			// The project's control file, resolved to the TPFFile that both list actions run on.
			TPFFile cntl = TPFMakeUtil.getTPFFileForAction(TPFProjectUtil.getProjectTPFMakeControlFile(container), container);
			// Both control files are expected, the one in base first, each as an absolute path.
			assertEquals("[" + work.getAbsolutePath() + "/base/sys.cntl, " + work.getAbsolutePath() + "/maketpf.cntl]",
					TPFMakeUtil.listKnownControlFiles(cntl, null, container.getCurrentTargetSystem().getMenuOptionsBB()).toString());
			// Only sys.loadfile is expected, so neither .cntl file may appear among the load
			// files.
			assertEquals("[" + work.getAbsolutePath() + "/base/sys.loadfile]",
					TPFMakeUtil.listKnownLoadFiles(cntl, null, container.getCurrentTargetSystem().getMenuOptionsBB()).toString());
		}
		finally
		{
			// An empty header file name is set back on each action, whether or not the test
			// passed.
			for (String action : ACTIONS)
				MenuAccessInterface.getInstance().getActionItemByID(action).getCommand().setCommandHeaderFile("");
			header.delete();
			project.delete(true, null);
			host.close();
		}
	}
}
