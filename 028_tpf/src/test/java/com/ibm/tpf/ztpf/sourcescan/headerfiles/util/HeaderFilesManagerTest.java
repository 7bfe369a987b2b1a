package com.ibm.tpf.ztpf.sourcescan.headerfiles.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The manager returns a header's AST with those of the headers it includes, on this machine's files.
 */
@RunWith(testsupport.InPlatform.class)
public class HeaderFilesManagerTest
{
	@Test
	public void cachedHeaderIsReturnedWithItsIncludedHeaders() throws Throwable
	{
		// qhfa.h and qhfb.h include each other
		File dir = Files.createTempDirectory("hfm").toFile();
		Files.writeString(new File(dir, "qhfa.h").toPath(), "#include \"qhfb.h\"\nint a;\n");
		Files.writeString(new File(dir, "qhfb.h").toPath(), "#include \"qhfa.h\"\nint b;\n");
		Field paths = HeaderFilesManager.class.getDeclaredField("includePaths");
		paths.setAccessible(true);
		paths.set(HeaderFilesManager.getInstance(), new ConnectionPath[] {
				ConnectionManager.createStorableConnectionPath(dir.getAbsolutePath(), ConnectionPath.IS_DIRECTORY) });
		HeaderFilesManager.getInstance().retrieveHeaderFileInfo("qhfa.h", true);
		// the second request finds qhfa.h cached
		assertEquals(2, HeaderFilesManager.getInstance().retrieveHeaderFileInfo("qhfa.h", true).size());
	}
}
