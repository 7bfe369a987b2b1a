package com.ibm.tpf.ztpf.migration.results;

import static org.junit.Assert.assertEquals;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The new line goes ahead of the line that is fixed, so that line is the one after the line to insert after.
 */
@RunWith(testsupport.InPlatform.class)
public class InsertAdditionalCodeGeneralMigrationResolutionTest
{
	@Test
	public void insertIsPlacedAfterItsLine() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("migrationinsert");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IMarker marker = project.createMarker(IMarker.PROBLEM);
		marker.setAttribute("resolutionDetails", new InsertAdditionalCodeResolutionInfo(5, "Insert an include", "#include <c.h>").getSaveInfo());
		assertEquals(6, new InsertAdditionalCodeGeneralMigrationResolution().getFixLocation(marker).getStartLineNumber());
	}
}
