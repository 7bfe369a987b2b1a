/*
 * Runs the TPFtool server inside the platform and talks to it over local sockets. The class setup
 * picks a free port, stores it in the tpftool preference, starts or restarts the processor, and
 * waits until the port file under TPFPROJ shows that port; the teardown puts the old preference
 * back and saves it. Each test sends a request through send and checks the reply. Token replies
 * end in <> and a return code, and XML replies carry RC attributes. All tests share one server and
 * port, and several make host projects through HostProject.
 */
package com.ibm.tpf.core.TPFtoolMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

/**
 * The TPFtool server, started as its preference page starts it, runs the services that a client
 * on this workstation sends as a token stream or as an XML request, and replies.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFtoolServerTest
{
	private static int port;
	private static Object savedPort;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// A server socket opened on port 0 and closed at once yields a port that was free a moment
		// ago.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool");
		// Kept so the class teardown can restore this setting.
		savedPort = PreferencePersistenceManager.getInstance().get(id, "Port_number_textbox");
		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", String.valueOf(port), null, null);
		TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
		// If the processor is already running, restartServer makes it take the new port; otherwise
		// start launches it.
		if (!processor.isAlive())
			processor.start();
		else
			processor.restartServer();
		// the client finds the port in %TPFPROJ%/portNumPref.txt
		File portFile = new File(TPFEnvVarResolver.getTPFPROJEnvVar(), "portNumPref.txt");
		// Up to 100 checks 100 ms apart, about 10 seconds; read returns an empty string while the
		// file is being replaced, so the loop keeps waiting.
		for (int i = 0; i < 100 && !(portFile.exists() && read(portFile).equals(String.valueOf(port))); i++)
			Thread.sleep(100);
		assertEquals(String.valueOf(port), read(portFile));
	}

	@AfterClass
	public static void restorePortPreference()
	{
		IDObject id = new IDObject();
		id.setPropertyID("com.ibm.tpf.core.tpftool");
		// An absent saved value is restored as the empty string, and saveToFile writes the
		// restored preference out.
		PreferencePersistenceManager.getInstance().set(id, "Port_number_textbox", savedPort == null ? "" : savedPort, null, null);
		PreferencePersistenceManager.getInstance().saveToFile();
	}

	private static String read(File file) throws Exception
	{
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (java.nio.file.NoSuchFileException rewriting) { // the server deletes the old file before it writes
			return "";
		}
	}

	/** Sends a request from the given local address and returns all the server writes back. */
	private static String send(String from, String request) throws Exception
	{
		try (Socket socket = new Socket())
		{
			socket.bind(new InetSocketAddress(from, 0));
			socket.connect(new InetSocketAddress("127.0.0.1", port));
			// With a 60-second read timeout, a server that never answers makes read throw rather
			// than block the test.
			socket.setSoTimeout(60000);
			socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
			// Half-closing tells the server the request is complete while the socket stays open
			// for the reply.
			socket.shutdownOutput();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// Reads until -1, when the server closes its side, so the whole reply is collected.
			for (int b; (b = in.read()) != -1;)
				reply.write(b);
			return reply.toString("UTF-8");
		}
	}

	@Test
	public void tokenStreamServicesReply() throws Exception
	{
		String version = TPFCorePlugin.getDefault().getBundle().getVersion().toString();
		// A token request is the option line followed by a blank line; the reply must hold the
		// bundle version and end with <>0.
		String reply = send("127.0.0.1", "-s GetTPFToolkitVersion\n\n");
		assertTrue(reply, reply.contains(version) && reply.endsWith("<>0"));

		// The following query reads USR_TOOLTEST back, so the two requests together show that the
		// set took effect across connections.
		reply = send("127.0.0.1", "-s SetPreferences -y uservar -n USR_TOOLTEST -v fromTokens -r\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		reply = send("127.0.0.1", "-s QueryVariable -n USR_TOOLTEST\n\n");
		assertTrue(reply, reply.contains("fromTokens") && reply.endsWith("<>0"));
	}

	@Test
	public void xmlRequestRunsEachServiceAndRepliesInXml() throws Exception
	{
		// Two services in one Request, so the reply must be one XML document with an RC="0" for
		// each service.
		String reply = send("127.0.0.1", "<?xml version=\"1.0\"?>\n<!DOCTYPE Request SYSTEM \"request.dtd\">\n<Request>\n"
				+ "<Service><SetPreferences userVariable=\"uservar\" name=\"USR_XMLTEST\" value=\"fromXml\" replace=\"true\"/></Service>\n"
				+ "<Service><QueryVariable n=\"USR_XMLTEST\"/></Service>\n</Request>\n");
		assertTrue(reply, reply.startsWith("<?xml") && reply.contains("<Reply>"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of RC="0" occurrences, which must be exactly 2.
		assertEquals(reply, 2, reply.split("RC=\"0\"", -1).length - 1);
		assertTrue(reply, reply.contains("fromXml"));
	}

	@Test
	public void xmlElementTextIsKeptWhole() throws Exception
	{
		String reply = send("127.0.0.1", "<?xml version=\"1.0\"?>\n<!DOCTYPE Request SYSTEM \"request.dtd\">\n<Request>\n"
				+ "<Service><SetPreferences userVariable=\"uservar\" name=\"USR_CHUNKTEST\" replace=\"true\"><value>from&#67;hunks</value></SetPreferences></Service>\n</Request>\n");
		assertTrue(reply, reply.contains("RC=\"0\""));
		reply = send("127.0.0.1", "-s QueryVariable -n USR_CHUNKTEST\n\n");
		assertTrue(reply, reply.contains("fromChunks"));
	}

	@Test
	public void xmlCreateFileTakesItsPathAsTheFile() throws Exception
	{
		HostProject host = new HostProject("j3xmlfile");
		String reply = send("127.0.0.1", "<?xml version=\"1.0\"?>\n<!DOCTYPE Request SYSTEM \"request.dtd\">\n<Request>\n"
				+ "<Service><CreateFile path=\"\\\\localhost" + host.folder + "/new.asm\" projectName=\"j3xmlfile\" filterName=\"src\"/></Service>\n</Request>\n");
		assertTrue(reply, reply.contains("RC=\"0\""));
		assertTrue(new File(host.folder, "new.asm").isFile());
	}

	@Test
	public void aClosedPreferencePageTakesNoStatusOnRestart() throws Exception
	{
		// a page made for the preference dialog and closed before it was shown
		new com.ibm.tpf.core.preferences.TPFtoolPreferencePage().dispose();
		// Deleting the port file first means a matching file can only come from this restart.
		File portFile = new File(TPFEnvVarResolver.getTPFPROJEnvVar(), "portNumPref.txt");
		portFile.delete();
		StringBuilder failures = new StringBuilder();
		// Collects every logged status that carries an exception; an empty result shows that the
		// restart logged none.
		ILogListener log = (status, plugin) -> failures.append(status.getException() == null ? "" : status.getException());
		Platform.addLogListener(log);
		try
		{
			TPFtoolProcessor.getInstance().restartServer();
			// The same wait of about 10 seconds as in the class setup.
			for (int i = 0; i < 100 && !read(portFile).equals(String.valueOf(port)); i++)
				Thread.sleep(100);
		}
		finally
		{
			Platform.removeLogListener(log);
		}
		assertEquals(String.valueOf(port), read(portFile));
		assertEquals("", failures.toString());
	}

	@Test
	public void aClientThatSendsNothingIsClosed() throws Exception
	{
		// An empty request must get no bytes back and a closed connection, not a wait until the
		// 60-second timeout.
		assertEquals("", send("127.0.0.1", ""));
	}

	@Test
	public void malformedXmlRequestGetsAWholeReply() throws Exception
	{
		// The QueryVariable element is left unclosed; the reply must still carry RC="-27" and end
		// with the closing Reply tag.
		String reply = send("127.0.0.1", "<?xml version=\"1.0\"?>\n<Request>\n<Service><QueryVariable n=\"X\"></Service>\n</Request>\n");
		assertTrue(reply, reply.contains("RC=\"-27\"") && reply.trim().endsWith("</Reply>"));
	}

	@Test
	public void clientOfAnotherAddressIsRefused() throws Exception
	{
		String reply = send("127.0.0.2", "-s SetPreferences -y uservar -n USR_REFUSED -v x\n\n");
		assertTrue(reply, reply.endsWith("<>-1"));
		// A query from the allowed address must not succeed, which shows the refused request set
		// nothing.
		reply = send("127.0.0.1", "-s QueryVariable -n USR_REFUSED\n\n");
		assertTrue(reply, !reply.endsWith("<>0"));
	}

	@Test
	public void downloadCopiesAHostFileToALocalFolder() throws Exception
	{
		File hostDir = Files.createTempDirectory("dlhost").toFile();
		File local = Files.createTempDirectory("dllocal").toFile();
		Files.write(new File(hostDir, "seg.c").toPath(), "int x;".getBytes(StandardCharsets.UTF_8));
		String user = System.getProperty("user.name");
		// Caches a password for the current user at localhost, so the connect below can use it
		// instead of asking.
		TPFPasswordManager.setCachedPassword("localhost", user, "secret", null);
		// A Linux-type host named dlhost that points at localhost; its first subsystem is
		// connected before the download.
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID), "dlhost", "localhost", "");
		host.getSubSystems()[0].connect(null, false);
		// The host file is named as \\localhost followed by its path; its content int x; must
		// arrive unchanged in the local folder.
		String reply = send("127.0.0.1", "-s Download -i \\\\localhost" + hostDir + "/seg.c -d " + local + " -r\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		assertEquals("int x;", read(new File(local, "seg.c")));
	}

	@Test
	public void uploadReplacesTheHostFileWithTheLocalFile() throws Exception
	{
		HostProject host = new HostProject("j3upload", "seg.asm");
		// opened once, so the file has a local replica: through localhost, the name the upload uses
		for (Object file : HostProject.addFilter(host.project, "lh", host.folder, "localhost").getFileChildren())
			((com.ibm.tpf.core.model.TPFFile) file).getBaseRepresentation().getLocalReplica();
		File local = Files.createTempDirectory("uplocal").toFile();
		Files.writeString(new File(local, "seg.asm").toPath(), "* changed\n");
		// After this request, the host file must hold the local text.
		String reply = send("127.0.0.1", "-s Upload -i \\\\localhost" + host.folder + "/seg.asm -o " + local + " -resolution o\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		assertEquals("* changed\n", read(new File(host.folder, "seg.asm")));
	}

	@Test
	public void deleteRemovesAHostFile() throws Exception
	{
		HostProject host = new HostProject("j3delete", "old.asm");
		String reply = send("127.0.0.1", "-s Delete -i \\\\localhost" + host.folder + "/old.asm\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		// The reply alone is not enough; the file must also be gone from the host folder.
		assertFalse(new File(host.folder, "old.asm").exists());
	}

	@Test
	public void exportWritesTheFilterAndProjectDefinitions() throws Exception
	{
		HostProject host = new HostProject("j3exportsvc", "seg.asm");
		File dest = Files.createTempDirectory("export").toFile();
		String reply = send("127.0.0.1", "-s Export -p j3exportsvc -f src -d " + dest + "\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		// The filter definition is written under the filter name and must contain the host
		// folder's path.
		assertTrue(read(new File(dest, "src/filter.xml")).contains(host.folder.getPath()));
		// a project made in this session exports with its project.xml
		reply = send("127.0.0.1", "-s Export -p j3exportsvc -d " + dest + "\n\n");
		assertTrue(reply, reply.endsWith("<>0"));
		assertTrue(new File(dest, "j3exportsvc/project.xml").isFile());
	}

	@Test
	public void exportThatCannotCopyAnItemFails() throws Exception
	{
		HostProject host = new HostProject("j3exportgone", "seg.asm");
		// the filter's folder holds a link whose file was removed: it is listed but cannot be copied
		File src = host.filter.getLocation().toFile();
		// Needs a file system that allows symbolic links; otherwise createSymbolicLink throws and
		// the test errors.
		Files.createSymbolicLink(new File(src, "gone.asm").toPath(), new File(src, "removed.asm").toPath());
		File dest = Files.createTempDirectory("export").toFile();
		String reply = send("127.0.0.1", "-s Export -p j3exportgone -f src -d " + dest + "\n\n");
		// The failed copy must show up as a reply ending in -6 rather than 0.
		assertTrue(reply, reply.endsWith("<>-6"));
	}
}
