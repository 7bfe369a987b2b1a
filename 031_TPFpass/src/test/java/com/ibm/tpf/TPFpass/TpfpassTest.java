package com.ibm.tpf.TPFpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * tpfpass as a user runs it, the headless application of ./tpf -application, with its exit codes:
 * its own workspace, and a home of its own for the Eclipse secure storage that keeps the password.
 */
public class TpfpassTest
{
	private static final File HOME = new File("target/tpfpass").getAbsoluteFile();

	private static int tpfpass(String... args) throws Exception
	{
		List<String> command = new ArrayList<>(Arrays.asList("./tpf", "-application", "com.ibm.tpf.TPFpass.tpfpass"));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		builder.environment().put("TPF_NO_BUILD", "1");
		builder.environment().put("TPF_WORKSPACE", new File(HOME, "workspace").getPath());
		builder.environment().put("JAVA_TOOL_OPTIONS", "-Duser.home=" + HOME);
		return builder.start().waitFor();
	}

	/** -w with a password saves it, -w alone clears it, a clear with none saved gives -2, an unknown option -1. */
	@Test
	public void setClearAndTheErrorCodes() throws Exception
	{
		assertEquals(0, tpfpass("-h", "passhost", "-u", "passuser", "-w", "secret"));
		File storage = new File(HOME, ".eclipse/org.eclipse.equinox.security/secure_storage");
		assertTrue(Files.readString(storage.toPath()).contains("passhost"));
		assertEquals(0, tpfpass("-h", "passhost", "-u", "passuser", "-w"));
		assertEquals(254, tpfpass("-h", "passhost", "-u", "passuser", "-w"));
		assertEquals(255, tpfpass("-h", "passhost", "-u", "passuser", "-x"));
	}
}
