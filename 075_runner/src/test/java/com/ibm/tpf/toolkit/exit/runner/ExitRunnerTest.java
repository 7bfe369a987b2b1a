/*
 * Tests ExitRunner.run, which takes an exit path, a log file path and an install location, runs
 * the exit and writes its output to the given writer. A shell script exit echoes its first
 * argument, which shows the install location reaches it as $1. The output is also copied to the
 * log file when the exit exists. A missing exit gets only a message, and fewer than three
 * arguments throw.
 */
package com.ibm.tpf.toolkit.exit.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExitRunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runsTheExitWithTheInstallLocationAndLogsItsOutput() throws Exception {
		File exit = folder.newFile("exit.sh");
		Files.writeString(exit.toPath(), "#!/bin/sh\necho \"installed in $1\"\necho done\n");
		exit.setExecutable(true);
		File log = new File(folder.getRoot(), "exit.log");
		StringWriter out = new StringWriter();

		new ExitRunner().run(new String[] { exit.getPath(), log.getPath(), "/opt/tpf toolkit" }, new PrintWriter(out));

		// The space in "/opt/tpf toolkit" survives into $1, so the location is passed as one
		// argument and not split.
		assertEquals("installed in /opt/tpf toolkit\ndone\n", out.toString());
		assertEquals(out.toString(), Files.readString(log.toPath()));
	}

	@Test
	public void aMissingExitIsReportedAndNothingIsLogged() throws Exception {
		File log = new File(folder.getRoot(), "exit.log");
		StringWriter out = new StringWriter();

		new ExitRunner().run(new String[] { "/no/such/exit", log.getPath(), "x" }, new PrintWriter(out));

		// No log file is created when the exit is not found.
		assertTrue(out.toString().endsWith("not found. Exit will not be run."));
		assertFalse(log.exists());
	}

	@Test(expected = Exception.class)
	public void fewerThanThreeArgumentsAreRefused() throws Exception {
		new ExitRunner().run(new String[] { "a", "b" }, new PrintWriter(new StringWriter()));
	}
}
