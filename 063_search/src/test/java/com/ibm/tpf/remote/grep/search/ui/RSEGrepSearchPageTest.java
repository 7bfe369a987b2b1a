/*
 * Runs a whole text search against this machine. It writes three files, caches a password and
 * forbids password prompts so that connecting does not stop for input, and connects the file
 * subsystem of a Linux-type host pointing at localhost. It then calls doGrepSearch on the display
 * thread and polls the result set until the search stops running. Only a.c should be listed: b.c
 * has no match, and c.h is outside the "*.c" name filter.
 */
package com.ibm.tpf.remote.grep.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.util.userid.TPFPasswordManager;

/**
 * The Remote Search page runs a text search as find/grep on the host (this machine, through the
 * RSE stand-in) and lists the files with matching lines in the search results view.
 */
@RunWith(testsupport.InPlatform.class)
public class RSEGrepSearchPageTest {

	@Test
	public void grepSearchListsTheMatchingLines() throws Exception {
		File dir = Files.createTempDirectory("grep").toFile(); //$NON-NLS-1$
		Files.writeString(new File(dir, "a.c").toPath(), "x\nint -foo;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, "b.c").toPath(), "nothing\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.writeString(new File(dir, "c.h").toPath(), "foo\n"); //$NON-NLS-1$ //$NON-NLS-2$
		String user = System.getProperty("user.name"); //$NON-NLS-1$
		// Connecting reads this cached password, and with prompts forbidden no dialog can block
		// the test. The finally block puts both settings back.
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null); //$NON-NLS-1$ //$NON-NLS-2$
		TPFPasswordManager.setForbidPasswordPrompt(true);
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), "grephost", "localhost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The host's first subsystem is taken as its file subsystem and connected before the
		// search starts.
		IRemoteFileSubSystem ss = (IRemoteFileSubSystem) host.getSubSystems()[0];
		ss.connect(null, false);
		final RSEGrepSearchPage page = new RSEGrepSearchPage();
		final Vector<String> folders = new Vector<String>();
		folders.add(dir.getPath());
		final Vector<String> names = new Vector<String>();
		names.add("*.c"); //$NON-NLS-1$
		final Vector<String> hosts = new Vector<String>();
		hosts.add("localhost"); //$NON-NLS-1$
		final Vector<IRemoteFileSubSystem> subsystems = new Vector<IRemoteFileSubSystem>();
		subsystems.add(ss);
		final Vector<String> negFilter = new Vector<String>();
		negFilter.add(null);
		try {
			// doGrepSearch runs through syncExec, so it runs on the display thread. The pattern
			// begins with a dash, and the expected match line contains it literally.
			Display.getDefault().syncExec(() -> page.doGrepSearch(folders, "-foo", true, false, names, true, false, false, true, hosts, subsystems, negFilter, false, "")); //$NON-NLS-1$ //$NON-NLS-2$
			IHostSearchResultSet results = page.getSearchResult();
			assertNotNull(results);
			// Waits at most 300 × 100 ms, about 30 seconds, for the search to finish. The results
			// are read afterwards even if it is still running.
			for (int i = 0; i < 300 && results.isRunning(); i++)
				Thread.sleep(100);
			Object[] files = results.getAllResults();
			assertEquals(1, files.length);
			assertEquals(new File(dir, "a.c").getPath(), ((IRemoteFile) files[0]).getAbsolutePath()); //$NON-NLS-1$
			IHostSearchResult[] lines = results.getResultsForFile(files[0]);
			assertEquals(1, lines.length);
			assertEquals(2, lines[0].getLine());
			// The "2:" prefix from grep's -n output is split off into the line number, leaving
			// only the text.
			assertEquals("int -foo;", lines[0].getText()); //$NON-NLS-1$
		} finally {
			TPFPasswordManager.setForbidPasswordPrompt(false);
			TPFPasswordManager.clearCachedPassword("localhost", user); //$NON-NLS-1$
		}
	}
}
