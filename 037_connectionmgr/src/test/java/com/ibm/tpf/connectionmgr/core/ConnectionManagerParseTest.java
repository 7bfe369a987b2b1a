/*
 * Calls ConnectionManager.createConnectionPath, with 1 as the second argument, on a file in a
 * fresh temporary folder and on a location ending in a slash. The first result is checked through
 * ConnectionPath's getters. The second must throw InvalidConnectionInformationException carrying
 * the exact message.
 */
package com.ibm.tpf.connectionmgr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Turning a location typed by the user into a ConnectionPath, and the messages for locations
 * that cannot be one.
 */
@RunWith(testsupport.InPlatform.class)
public class ConnectionManagerParseTest
{
	@Test
	public void localFileLocationIsSplitIntoFolderAndName() throws Throwable
	{
		File folder = Files.createTempDirectory("cm").toFile();
		ConnectionPath path = ConnectionManager.createConnectionPath(folder.getPath() + "/prog.c", 1);

		assertEquals("prog.c", path.getFilter());
		assertTrue(path.isLocal());
		// The folder is compared with isSameFolder rather than equals, so the test does not hang
		// on the exact spelling the parser keeps.
		assertTrue(ConnectionPath.isSameFolder(folder.getPath(), path.getPath()));
		assertEquals(new File(folder, "prog.c").getPath(), path.getAbsoluteName());
	}

	@Test
	public void fileLocationWithoutNameIsRejectedWithItsMessage()
	{
		try
		{
			// The trailing slash leaves nothing after the last separator to take as a file name.
			ConnectionManager.createConnectionPath("/u/src/", 1);
			fail("a folder was accepted as a file");
		}
		catch (InvalidConnectionInformationException e)
		{
			assertEquals("No file name was given in /u/src/.", e.getMessage());
		}
	}
}
