package com.ibm.tpf.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.util.TPFProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A project's saved remote working directory is its working directory when the project is read
 * again (as at the next start), through the IValidResource getter that remote actions use.
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectWorkingDirectoryTest
{
	@Test
	public void savedWorkingDirectoryIsReadBack() throws Exception
	{
		TPFContainer project = TPFProjectUtil.createTPFContainer("c1workdir", false, null, new NullProgressMonitor());
		try
		{
			String dir = System.getProperty("java.io.tmpdir");
			project.setRemoteWorkingDir(new ConnectionPath(dir, "*", "localhost", "tpfuser"));
			TPFContainer reread = new TPFProject((IProject) project.getBaseIResource(), true);
			assertEquals(dir, reread.getProjectWorkingDirectory().getPath());
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}
}
