package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.team.internal.filesystem.ui.decorators.ShareableDecorator;
import com.ibm.tpf.connectionmgr.core.IFileBaseItem;
import com.ibm.tpf.core.model.TPFFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A TPF file in disconnected mode (its base is the local copy, there is no remote file) is
 * decorated by the team decorator without error: it has no shared remote resource.
 */
@RunWith(testsupport.InPlatform.class)
public class OfflineFileDecorationTest
{
	@Test
	public void offlineFileIsDecoratedWithoutError() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("rtcoffline");
		project.create(null);
		ShareableDecorator decorator = new ShareableDecorator();
		try
		{
			project.open(null);
			decorator.decorate(new TPFFile(new IFileBaseItem(project.getFile("prog.c"))), null);
		}
		finally
		{
			decorator.dispose();
			project.delete(true, null);
		}
	}
}
