/*
 * Checks the negative filtering miner through an in-process DataStore that has the miner added,
 * the way a client would send the command. Four empty files, one in a subfolder, are created
 * before each test. The filter helper runs the command on the folder and turns the
 * newline-separated status text into a sorted, comma-joined list of names. Each test compares that
 * list for different filter arguments.
 */
package com.ibm.tpf.neg.filter.miner;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NegativeFilteringMinerTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String folder;

	@Before
	public void files() throws Exception
	{
		folder = temp.getRoot().getPath();
		for (String name : new String[] { "keep.c", "drop.o", "drop.lst", "sub/inner.c" })
		{
			File file = new File(folder, name);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
	}

	/** Runs the miner's command as a client would, and gives the listing sorted. */
	private String filter(String args)
	{
		DataStore store = new DataStore();
		store.addMiner(new NegativeFilteringMiner());
		DataElement path = store.createObject(store.getRoot(), NegativeFilteringMiner.T_PATH_DESCRIPTOR, folder);
		// Argument format as used here: folder, space-separated patterns and a subfolder flag
		// joined by "|", with several entries joined by "!".
		DataElement filter = store.createObject(null, NegativeFilteringMiner.T_FILTER_DESCRIPTOR, args);
		DataElement command = store.localDescriptorQuery(store.findObjectDescriptor(NegativeFilteringMiner.T_PATH_DESCRIPTOR),
				NegativeFilteringMiner.C_NEGATIVE_FILTER);
		DataElement status = store.command(command, Collections.singletonList(filter), path);
		// The status must end "done" with nothing in the log root, so a failed command fails the
		// test here rather than in the listing check.
		assertEquals("done", status.getName());
		assertEquals(0, store.getLogRoot().getNestedSize());
		List<String> lines = Arrays.asList(status.getSource().split("\n"));
		Collections.sort(lines);
		// Sorting makes the comparison independent of listing order, and stripping the folder
		// prefix leaves relative names such as "sub".
		return String.join(",", lines).replace(folder + "/", "");
	}

	@Test
	public void listsTheFilesOfTheFolderThatNoPatternOfItsEntriesMatches()
	{
		// Two entries for the same folder and one entry with two space-separated patterns must
		// exclude the same files.
		assertEquals("keep.c", filter(folder + "|*.o|false!" + folder + "|*.lst|false"));
		assertEquals("keep.c", filter(folder + "|*.o *.lst|false"));
	}

	@Test
	public void includesSubfoldersOnlyForTrue()
	{
		// With "true" the subfolder itself is listed (not sub/inner.c). The uppercase "TRUE"
		// leaves it out, so the flag is matched case-sensitively.
		assertEquals("drop.lst,keep.c,sub", filter(folder + "|*.o|true"));
		assertEquals("drop.lst,keep.c", filter(folder + "|*.o|TRUE"));
	}
}
