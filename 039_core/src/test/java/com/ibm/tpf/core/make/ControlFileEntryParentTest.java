package com.ibm.tpf.core.make;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.actions.HostProject;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The entries read from a control file know the file they came from: the control file entry
 * wizard's extraction page orders the entries the user picked by their control file, and its
 * Finish failed on entries without one.
 */
@RunWith(testsupport.InPlatform.class)
public class ControlFileEntryParentTest
{
	@Test
	public void parsedEntriesKnowTheirControlFile() throws Exception
	{
		File folder = HostProject.fresh(new File("target/hosts/cntlparent"));
		Files.writeString(new File(folder, "other.cntl").toPath(),
				"QZZ5;APP;qzz5.mak;1;ALL;OBJ;TPF_SBALL;LOADONLINE;STUB;DEMAND;NODEBUG;;NONE;;;NOBPAUTH;NORESTRICT;NOMONTC;NOKEY0;NOCMB;;;;;;;;;;;;;\n");
		RSECorePlugin.getTheSystemRegistry().getLocalHost().getSubSystems()[0].connect(null, false);
		ConnectionPath cntl = new ConnectionPath(folder.getPath(), "other.cntl", "LOCALHOST", System.getProperty("user.name"));
		TPFMakeControlFileContentObject content = new TPFMakeControlFileContentObject(cntl);
		content.parse();
		assertEquals("QZZ5", content.getBuildListEntries().get(0).getProgramName());
		assertEquals(cntl.getAbsoluteName(), content.getBuildListEntries().get(0).getParentCntlFile().getAbsoluteName());
	}
}
