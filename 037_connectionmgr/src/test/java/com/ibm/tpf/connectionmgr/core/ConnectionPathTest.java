/*
 * Plain unit tests, run without the platform, of ConnectionPath's static path helpers, its
 * constructors, equality and hashing, and of MountPointInformation.getRelativePath. Each assertion
 * pairs an input with the exact string or null that must come back, so the expected values also
 * serve as worked examples of the rules.
 */
package com.ibm.tpf.connectionmgr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * The path rules of ConnectionPath and MountPointInformation that the file API rests on.
 */
public class ConnectionPathTest
{
	@Test
	public void appendPathsFollowsTheSeparatorOfTheFirstPiece()
	{
		// The first piece uses backslashes, so the slash in the second becomes a backslash. A
		// slash ending the first piece and one starting the second collapse to one. Two pieces
		// with no separator are joined with a slash.
		assertEquals("d:\\a\\b\\c.c", ConnectionPath.appendPaths("d:\\a", "b/c.c"));
		assertEquals("/u/a/b.c", ConnectionPath.appendPaths("/u/a/", "/b.c"));
		assertEquals("x/y", ConnectionPath.appendPaths("x", "y"));
		// Appending only a separator leaves the first piece as it is, trailing slash included.
		assertEquals("/u/a/", ConnectionPath.appendPaths("/u/a/", "/"));
	}

	@Test
	public void absoluteNameLeavesOutWildcardFilters()
	{
		// A wildcard filter makes the path broad and is left out of the absolute name, and the
		// folder's trailing slash is dropped; a plain file name is joined on.
		assertEquals("/u/src", new ConnectionPath("/u/src/", "*.c", "zhost", "tpfuser").getAbsoluteName());
		assertEquals("/u/src/a.c", new ConnectionPath("/u/src", "a.c", "zhost", "tpfuser").getAbsoluteName());
		assertTrue(new ConnectionPath("/u/src", "*.c", "zhost", null).isBroad());
		assertFalse(new ConnectionPath("/u/src", "a.c", "zhost", null).isBroad());
	}

	@Test
	public void fileAndParentParts()
	{
		assertEquals("b.c", ConnectionPath.getFileNameOnly("/u/a/b.c"));
		// A path ending in a separator has no file name part, so null comes back, not an empty
		// string.
		assertNull(ConnectionPath.getFileNameOnly("/u/a/"));
		assertEquals("/u/a", ConnectionPath.getFilePathOnly("/u/a/b.c"));
		// A file at the root keeps / as its parent, while the root itself has none.
		assertEquals("/", ConnectionPath.getFilePathOnly("/b.c"));
		assertNull(ConnectionPath.getParentPath("/"));
		assertEquals("/u", ConnectionPath.removeTrailingSlashes("/u///"));
		assertEquals("c", ConnectionPath.getFileExtension("a.b.c"));
	}

	@Test
	public void userIdNeverBecomesNullAndCopiesKeepTheNegativeFilter()
	{
		ConnectionPath path = new ConnectionPath("/u/src", "*.o", "zhost", "tpfuser", true);
		path.setUserID(null);
		// setUserID(null) stores an empty string.
		assertEquals("", path.getUserID());
		path.setIsNegativeFilter(true);
		path.setRemoteSystemName("otherhost");

		// The copy carries over the negative filter, the files-only flag given as the fifth
		// constructor argument, and the changed system name.
		ConnectionPath copy = new ConnectionPath(path);
		assertTrue(copy.isNegativeFilter());
		assertTrue(copy.isFilesOnly());
		assertEquals("otherhost", copy.getRemoteSystemName());
	}

	@Test
	public void pathsWithoutFilterCompareAndHashAsEqual()
	{
		ConnectionPath one = new ConnectionPath("/u/src", null, "zhost", "tpfuser");
		ConnectionPath two = new ConnectionPath("/u/src", null, "zhost", "tpfuser");
		assertTrue(one.equals(two));
		assertTrue(one.isEqual(two));
		HashSet<ConnectionPath> set = new HashSet<ConnectionPath>();
		// Two paths built from the same four values must hash alike for the set to keep just one.
		set.add(new ConnectionPath("/u/src", "a.c", "zhost", "tpfuser"));
		set.add(new ConnectionPath("/u/src", "a.c", "zhost", "tpfuser"));
		assertEquals(1, set.size());
	}

	@Test
	public void mountPointCoversItsOwnFolderOnly()
	{
		MountPointInformation mount = new MountPointInformation();
		mount.setMountPoint("/u/joe");
		// The mount point /u/joe is matched against UNC names of the form \\host\folder and gives
		// the rest of the name with its leading backslash. The mount folder itself gives an empty
		// string, and a sibling whose name only starts with joe gives null.
		assertEquals("\\a.c", mount.getRelativePath("\\\\zhost\\u\\joe\\a.c"));
		assertEquals("", mount.getRelativePath("\\\\zhost\\u\\joe"));
		assertNull(mount.getRelativePath("\\\\zhost\\u\\joe2\\a.c"));
		mount.setMountPoint("/");
		// With the root mounted, the leading backslash of the rest is dropped.
		assertEquals("u\\a.c", mount.getRelativePath("\\u\\a.c"));
	}
}
