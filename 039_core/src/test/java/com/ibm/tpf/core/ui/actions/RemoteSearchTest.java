/*
 * Checks a TPF remote search for "needle" over a temporary folder tree. Three files are written:
 * one in a subfolder, and one with no match. The search runs directly without the UI. Its result
 * set is then flattened into a sorted map from each file's path to its line number and text.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The TPF remote search of a folder and its subfolders, as the TPF Remote Search page starts it:
 * the RSE stand-in searches this machine's files and the result set holds each matching line.
 */
@RunWith(testsupport.InPlatform.class)
public class RemoteSearchTest
{
	@Test
	public void searchFindsTheMatchingLinesOfAFolderTree() throws Throwable
	{
		File dir = Files.createTempDirectory("tpfsearch").toFile();
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "a.txt").toPath(), "alpha\nneedle here\nomega\n".getBytes());
		Files.write(new File(dir, "sub/b.c").toPath(), "needle two\n".getBytes());
		Files.write(new File(dir, "c.txt").toPath(), "nothing\n".getBytes());

		ConnectionPath folder = ConnectionManager.createConnectionPath(dir.getPath(), 0, null);
		// With the file pattern "*", both the .txt and the .c files are searched.
		TPFRemoteSearchOperation search = new TPFRemoteSearchOperation("needle", "*", false, new ConnectionPath[] { folder }, true);
		// Marking the search as non-UI lets runSearch be called directly on the test thread, with
		// the result set read right after it.
		search.setNonUISearch(true);
		search.runSearch();

		IHostSearchResultSet results = search.getSearchResult();
		Map<String, String> found = new TreeMap<String, String>();
		for (Object file : results.getAllResults())
			for (IHostSearchResult line : results.getResultsForFile(file))
				found.put(((IRemoteFile) file).getAbsolutePath(), line.getLine() + ":" + line.getText().trim());
		Map<String, String> expected = new TreeMap<String, String>();
		// Line numbers are 1-based: needle is on the second line of a.txt and the first line of
		// b.c. The file c.txt gets no entry.
		expected.put(dir.getPath() + "/a.txt", "2:needle here");
		expected.put(dir.getPath() + "/sub/b.c", "1:needle two");
		assertEquals(expected, found);
	}
}
