/*
 * Builds two small folder trees on disk and loads each into a FileSystemTree. It then checks the
 * change summary that FileSystemDeltaTree gives for its root.
 */
package com.ibm.tpf.util.datastructures;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemDeltaTreeTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates an empty file, with any missing parent folders, and sets its modification time in
	 * milliseconds. That time is what marks a file as changed.
	 */
	private static File file(File dir, String name, long modified) throws IOException
	{
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		new FileWriter(f).close();
		f.setLastModified(modified);
		return f;
	}

	@Test
	public void deltaCountsDeletedChangedAndNewFiles() throws Exception
	{
		File before = new File(tmp.newFolder("before"), "root");
		File after = new File(tmp.newFolder("after"), "root");
		file(before, "kept.c", 1000000L);
		file(before, "changed.c", 1000000L);
		file(before, "sub/gone.c", 1000000L);
		// kept.c keeps its time and changed.c moves from 1000000 to 2000000. sub/gone.c disappears
		// and two files appear in sub, so the root counts 1 deleted, 1 changed and 2 new.
		file(after, "kept.c", 1000000L);
		file(after, "changed.c", 2000000L);
		file(after, "sub/added1.c", 1000000L);
		file(after, "sub/added2.c", 1000000L);

		FileSystemTree original = new FileSystemTree();
		original.setContents(before, null);
		FileSystemTree current = new FileSystemTree();
		current.setContents(after, null);

		FileSystemDeltaTree delta = new FileSystemDeltaTree(original, current);
		IFileSystemTreeDeltaData rootData = (IFileSystemTreeDeltaData)delta.getRoot().data;
		assertEquals(" (1 deleted file, 1 changed file, 2 new files)", rootData.getChangeDisplayData());
	}
}
