/*
 * Drives TPFtool services through the same command path the server uses: each command line is
 * split on spaces, parsed and run, and the Reply's return code is checked for 0. Beyond the reply,
 * the tests check side effects: a non-empty error report zip in the output folder, and a stack
 * trace log in the workspace's .metadata folder. They also check text in the common console, a
 * remembered password, and an RSE connection that keeps its two filters after a rename.
 */
package com.ibm.tpf.core.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmd;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The support tools, run as TPFtool services: error report, stack trace, console message,
 * password, and RSE connections and filters.
 */
@RunWith(testsupport.InPlatform.class)
public class SupportToolsTest
{
	/** Runs one TPFtool command line as the TPFtool server does; replies go to the console. */
	private static Reply tpftool(String commandLine)
	{
		// Arguments are split on single spaces, so no argument here may contain a space or quoted
		// text.
		TPFtoolCmd cmd = new TPFtoolCmd(new Vector<String>(Arrays.asList(commandLine.split(" "))), null, 2);
		cmd.doParseCmd();
		return cmd.runCmd();
	}

	@Test
	public void errorReportAndStackTrace() throws Exception
	{
		File out = Files.createTempDirectory("report").toFile();
		Reply reply = tpftool("-s GenerateErrorReport -output " + out.getAbsolutePath());
		assertEquals(reply.getErrorMsg(), 0, reply.getRC());
		File zip = null;
		// The report is written in the background, so this polls up to 300 times, sleeping 100 ms
		// after each pass, about 30 seconds in all. Each pass looks one folder level below the
		// output folder for a TPFTKErrorReport_ zip of nonzero length.
		for (int i = 0; i < 300 && zip == null; i++, Thread.sleep(100))
			for (File dir : out.listFiles())
				for (File file : dir.listFiles())
					if (file.getName().startsWith("TPFTKErrorReport_") && file.getName().endsWith(".zip") && file.length() > 0)
						zip = file;
		assertNotNull(zip);

		reply = tpftool("-s GenerateStackTrace");
		assertEquals(reply.getErrorMsg(), 0, reply.getRC());
		// The greedy regex keeps the last token in the reply message that starts with stacktrace
		// and ends in .log. For example, "written to stacktrace_1.log." yields stacktrace_1.log.
		// If nothing matches, the whole message is left as the name.
		String name = reply.getErrorMsg().replaceAll("(?s).*(stacktrace\\S*\\.log).*", "$1");
		// The trace is looked for in the workspace's .metadata folder and must mention
		// GenerateTraceAction. Its path serves as the failure message, so a miss shows where the
		// test looked.
		File trace = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata").toFile(), name);
		assertTrue(trace + "", new String(Files.readAllBytes(trace.toPath())).contains("GenerateTraceAction"));
	}

	@Test
	public void consoleMessageAndPassword() throws Exception
	{
		// The console contents serve as the failure message, so a miss shows what was actually
		// written.
		assertEquals(0, tpftool("-s MessagePane -m support-tools-message -l").getRC());
		assertTrue(TPFCommonConsole.getConsoleContents(), TPFCommonConsole.getConsoleContents().contains("support-tools-message"));

		// The password is read back from the password manager's known passwords for the same host
		// and user it was set for.
		assertEquals(0, tpftool("-s SetPassword -h localhost -u supportuser -w s3cret -volatile").getRC());
		assertEquals("s3cret", TPFPasswordManager.findKnownPassword("localhost", "supportuser").getPassword());
	}

	@Test
	public void rseConnectionAndFilters() throws Exception
	{
		File dir = Files.createTempDirectory("rse").toFile();
		// The connection is created with filter first over all files of the folder. A second
		// filter over its .c files is then added, and the connection is renamed. The checks below
		// look up only the new name.
		assertEquals(0, tpftool("-s CreateRSE -c supportConn -h localhost -sys zLinux -launchtype SSH -f first -g "
				+ dir + "/* -filtertype name").getRC());
		assertEquals(0, tpftool("-s CreateRSEFilter -c supportConn -f second -g " + dir + "/*.c -filtertype name").getRC());
		assertEquals(0, tpftool("-s ModifyRSE -oldconnectname supportConn -c supportConn2").getRC());

		IHost host = RSECorePlugin.getTheSystemRegistry().getHost("supportConn2");
		assertNotNull(host);
		assertEquals("localhost", host.getHostName());
		Set<String> filters = new HashSet<String>();
		// Filters are gathered from the owning filter pool of each file service subsystem, and
		// only their names go into the set.
		for (ISubSystem ss : host.getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				for (ISystemFilter filter : ((FileServiceSubSystem) ss).getUniqueOwningSystemFilterPool(true).getSystemFilters())
					filters.add(filter.getName());
		// Both filters must survive the rename, and comparing sets ignores their order.
		assertEquals(new HashSet<String>(Arrays.asList("first", "second")), filters);
	}
}
