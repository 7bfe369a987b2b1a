package com.ibm.tpf.core.make.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The control file version that a new project control file is written in comes from the maketpf
 * of the build host, through the target environment's file menu action for "querycntlver" (also
 * what the maketpf environments dialog and the load file version use).
 */
@RunWith(testsupport.InPlatform.class)
public class QueryCntlFileVersionTest
{
	private static final String ACTION = "com.ibm.tpf.core.make.querycntlver.action";

	@Test
	public void versionComesFromTheBuildHostsMaketpf() throws Exception
	{
		File work = HostProject.fresh(new File("target/hosts/querycntlver"));
		Files.writeString(new File(work, "maketpf.cfg").toPath(), "TPF_ROOT := " + work + "\n");
		// the site's set-up of the build host puts the stand-in tools on the PATH
		File header = new File(System.getenv("TPFSHARE"), "querycntlvertest.sh");
		Files.writeString(header.toPath(), "export PATH=" + new File("stubs/maketpf").getAbsolutePath() + ":$PATH\n");
		MenuAccessInterface.getInstance().getActionItemByID(ACTION).getCommand().setCommandHeaderFile(header.getName());
		HostProject.BuildHost host = new HostProject.BuildHost("querycntlverhost");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("QueryCntlVer");
		try
		{
			ConnectionPath dir = new ConnectionPath(work.getPath(), "*", "localhost", System.getProperty("user.name"));
			assertEquals(0, new NewTPFProjectWizard().TPFtoolCreateProject(project, null, dir, dir,
					ITargetSystemConstants.DEFAULT_TARGET_ENV_FOR_ZTPF, false, null, true));
			TPFContainer container = TPFProjectUtil.findTPFContainer(project);
			ConnectionPath cntl = TPFMakeUtil.getDefaultControlFileForProject(container);
			// Generate Control File asks on the GUI thread
			int[] onGui = new int[1];
			Display.getDefault().syncExec(() -> onGui[0] = TPFMakeUtil.querySupportedCntlFileVersion(cntl, container));
			assertEquals(2, onGui[0]);
			assertEquals(2, TPFMakeUtil.querySupportedCntlFileVersion(cntl, container));
		}
		finally
		{
			MenuAccessInterface.getInstance().getActionItemByID(ACTION).getCommand().setCommandHeaderFile("");
			header.delete();
			project.delete(true, null);
			host.close();
		}
	}
}
