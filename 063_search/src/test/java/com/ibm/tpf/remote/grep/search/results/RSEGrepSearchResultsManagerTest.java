/*
 * Feeds raw output lines of the find/grep search into RSEGrepSearchResultsManager through
 * addResults, one batch per call, and reads back the files and their matching lines through
 * RSEGrepSearchConfiguration. A path line is followed by "n:text" lines for that file. A text
 * search keeps only the files that have at least one such line. A search with an empty string
 * keeps every path printed, with no lines.
 */
package com.ibm.tpf.remote.grep.search.results;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The results of a remote grep search, read from the output of find -print -exec grep -n, which
 * comes in batches: files with matching lines (a text search), or every file printed (a file
 * name search).
 */
@RunWith(testsupport.InPlatform.class)
public class RSEGrepSearchResultsManagerTest {

	@Test
	public void textSearchKeepsTheFilesWithMatches() throws Exception {
		// The files are written to disk, and the first file subsystem of the local host is passed
		// with each batch. The results come back as IRemoteFile objects with these absolute paths.
		File dir = Files.createTempDirectory("grep").toFile(); //$NON-NLS-1$
		File a = new File(dir, "a.c"); //$NON-NLS-1$
		File b = new File(dir, "b.c"); //$NON-NLS-1$
		Files.writeString(a.toPath(), "x\nfoo here\n"); //$NON-NLS-1$
		Files.writeString(b.toPath(), "nothing\n"); //$NON-NLS-1$
		IRemoteFileSubSystem ss = RSECorePlugin.getTheSystemRegistry()
				.getFileSubSystems(RSECorePlugin.getTheSystemRegistry().getLocalHost())[0];

		RSEGrepSearchConfiguration config = new RSEGrepSearchConfiguration(new RSEGrepSearchResultsManager("foo")); //$NON-NLS-1$
		// The second batch begins with "3:foo again" and no path. It still belongs to a.c from the
		// first batch, so the manager must carry the current file across calls.
		config.getResultsManager().addResults(new Vector<String>(Arrays.asList(a.getAbsolutePath(), "2:foo here")), ss); //$NON-NLS-1$
		// b.c ends the batch with no match line after it, so a text search does not list it.
		config.getResultsManager().addResults(new Vector<String>(Arrays.asList("3:foo again", b.getAbsolutePath())), ss); //$NON-NLS-1$

		Object[] files = config.getResults();
		assertEquals(1, files.length);
		assertEquals(a.getAbsolutePath(), ((IRemoteFile) files[0]).getAbsolutePath());
		IHostSearchResult[] lines = config.getResults(files[0]);
		assertEquals(2, lines.length);
		assertEquals(2, lines[0].getLine());
		assertEquals("foo here", lines[0].getText()); //$NON-NLS-1$
		assertEquals(3, lines[1].getLine());

		config.setStatus(IHostSearchResultConfiguration.FINISHED);
		assertEquals(IHostSearchResultConfiguration.FINISHED, config.getStatus());
	}

	@Test
	public void fileNameSearchKeepsEveryFilePrinted() throws Exception {
		File dir = Files.createTempDirectory("grep").toFile(); //$NON-NLS-1$
		File a = new File(dir, "a.h"); //$NON-NLS-1$
		Files.writeString(a.toPath(), "1:not a match line\n"); //$NON-NLS-1$
		IRemoteFileSubSystem ss = RSECorePlugin.getTheSystemRegistry()
				.getFileSubSystems(RSECorePlugin.getTheSystemRegistry().getLocalHost())[0];

		// An empty search string makes this a file name search. Each printed path is kept as a
		// result, even though the file's content looks like a match line.
		RSEGrepSearchConfiguration config = new RSEGrepSearchConfiguration(new RSEGrepSearchResultsManager("")); //$NON-NLS-1$
		config.getResultsManager().addResults(new Vector<String>(Arrays.asList(a.getAbsolutePath())), ss);

		assertEquals(1, config.getResults().length);
		// A file name search records no lines under its files.
		assertEquals(0, config.getResults(config.getResults()[0]).length);
	}
}
