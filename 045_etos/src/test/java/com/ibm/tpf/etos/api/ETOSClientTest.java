/*
 * Tests ETOSClient against an ETOSServer run in-process on a free loopback port. Before each test
 * a new server is started and a fresh client is created; after each test the client is closed and
 * the server stopped. A class-level check first makes sure the TOSCryptUE native library can be
 * found and points Log4J at the shipped configuration. The tests cover opening from a port file or
 * a CommunicationBlock, query and kill through separate clients, and switching to the fallback
 * connection. They also cover receive timeouts, filter rules, loss of the server, and parameters
 * that are refused.
 */
package com.ibm.tpf.etos.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.tpf.etos.comm.CommunicationBlock;

import etosserver.ETOSServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ETOSClient against the ETOS server stand-in on a loopback port. Needs the TOSCryptUE stand-in
 * (stubs/toscrypt) built into a folder on -Djava.library.path.
 */
public class ETOSClientTest {

	/**
	 * Text form of the loopback address, used both in the blocks and in the port files, so client
	 * and server always agree on the interface.
	 */
	private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ETOSServer server;
	private ETOSClient client;

	@BeforeClass
	public static void configure() {
		// ETOSClient configures Log4J from this URL: the apilog.conf shipped with the library.
		System.setProperty("log4j.configuration", ETOSClientTest.class.getResource("/apilog.conf").toString());
		// Looks in each directory of the library path for the platform's file name for the
		// library, for example libTOSCryptUE.so on Linux or TOSCryptUE.dll on Windows.
		for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
			if (new File(dir, System.mapLibraryName("TOSCryptUE")).isFile()) {
				return;
			}
		}
		// Failing in a @BeforeClass method stops the whole class at once with this hint, instead
		// of failing each test later at open.
		fail("Build stubs/toscrypt into a folder and name it with -Djava.library.path");
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the server take any free port; getPort gives the real number to the tests.
		server = new ETOSServer(0).start();
		client = new ETOSClient();
	}

	@After
	public void stopServer() {
		// The client is closed before the server stops, so the session ends from the client side.
		client.close();
		server.stop();
	}

	/** A connection to the given port: host port 1, heartbeat 1 s, terminal address 01, no retries. */
	private static CommunicationBlock block(int port) {
		return new CommunicationBlock(LOOPBACK, port, (short) 1, (short) 1, "01", "01", 0x4000, false, "00", false, false, 0, 5);
	}

	/** Receives until a message with the given ID arrives; fails after 10 seconds. */
	private static MessageBlock receiveId(ETOSClient c, String id) {
		// Each receive call waits up to 200 ms, and messages with any other ID are dropped. The
		// order of arrival therefore does not matter, only that the ID arrives within 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			MessageBlock mb = new MessageBlock();
			if (c.receive(mb, 200) == ETOSClient.ETOS_SUCCESS && mb.getMsgID().equals(id)) {
				return mb;
			}
		}
		// fail always throws, so the return below is never reached; it is there only so the method
		// compiles.
		fail("No message " + id + " received");
		return null;
	}

	private File write(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		// Written as ISO-8859-1 so each character of these ASCII texts becomes exactly one byte.
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}

	@Test
	public void openSendReceiveClose() throws IOException {
		// The port file asks for terminal address 05, which the client then reports as its
		// assigned address and which the echo carries.
		File portFile = write("etos.port", "name=test\n"
				+ "connection.server=" + LOOPBACK + "\n"
				+ "connection.serverport=" + server.getPort() + "\n"
				+ "connection.terminaladdress=05\n"
				+ "connection.heartbeat=1\n"
				+ "connection.credentials.num=2\n"
				+ "connection.credential1=user\n"
				+ "connection.credential2=secret\n");

		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(portFile.getPath()));
		assertEquals("05", client.getAssignedTA());
		assertEquals(ETOSClient.ETOS_SUCCESS, client.send("ZDSYS ABC"));
		// The reply is matched by its ID ZDSYS, the first word of the sent text, and holds the
		// whole text.
		MessageBlock reply = receiveId(client, "ZDSYS");
		assertEquals("ZDSYS ABC", reply.getMsg());
		assertEquals("05", reply.getTA());
		assertEquals(ETOSClient.ETOS_SUCCESS, client.close());
	}

	@Test
	public void queryListsTheSessionAndKillEndsIt() {
		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(server.getPort())));

		ETOSClient query = new ETOSClient();
		// A second client only queries the server. It has no open session, so its send returns
		// ETOS_NO_OPEN. The HOSTPORT reply lists the first client's session under TA 01.
		assertEquals(ETOSClient.ETOS_SUCCESS, query.queryServer(LOOPBACK, server.getPort(), 1));
		assertEquals(ETOSClient.ETOS_NO_OPEN, query.send("ZDSYS"));
		assertTrue(receiveId(query, "HOSTPORT").getMsg().contains(" TA 01 "));
		query.close();

		ETOSClient kill = new ETOSClient();
		// Killing TA 01 ends the first client's session. That client then gets AAEC0207E and
		// refuses further sends.
		assertEquals(ETOSClient.ETOS_SUCCESS, kill.killServer(LOOPBACK, server.getPort(), 1, "01"));
		kill.close();
		receiveId(client, "AAEC0207E");
		assertEquals(ETOSClient.ETOS_NO_OPEN, client.send("ZDSYS"));
	}

	@Test
	public void openUsesTheFallbackWhenThePrimaryIsDown() throws IOException {
		int deadPort;
		// The socket is bound to a free port and closed at once, so nothing listens there and the
		// primary connect fails.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			deadPort = s.getLocalPort();
		}
		// The open as a whole succeeds through the fallback. The per-connection codes show the
		// primary failed with ETOS_BAD_SERVER.
		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(deadPort), block(server.getPort()), 0, 5, false, false, null));
		assertEquals(ETOSClient.ETOS_BAD_SERVER, client.getLastOpenRC(ETOSClient.PRCCONN));
		assertEquals(ETOSClient.ETOS_SUCCESS, client.getLastOpenRC(ETOSClient.FBKCONN));

		assertEquals(ETOSClient.ETOS_SUCCESS, client.send("ZFBK"));
		// isFromPrcConn false shows the echo came back over the fallback connection.
		assertFalse(receiveId(client, "ZFBK").isFromPrcConn());
	}

	@Test
	public void sendMovesToTheFallbackWhenThePrimaryDrops() throws IOException {
		ETOSServer fallback = new ETOSServer(0).start();
		try {
			assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(server.getPort()), block(fallback.getPort()), 0, 5, false, false, null));
			// The primary is stopped after the open has succeeded. The client must report the loss
			// before the next send switches to the fallback.
			server.stop();
			receiveId(client, "AAEC0207E");

			assertEquals(ETOSClient.ETOS_SUCCESS, client.send("ZALT"));
			assertFalse(receiveId(client, "ZALT").isFromPrcConn());
		} finally {
			// The fallback is stopped here. The primary is stopped again by the @After method.
			fallback.stop();
		}
	}

	@Test
	public void receiveWaitsOutTheTimeoutWhenNothingArrives() {
		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(server.getPort())));
		MessageBlock mb = new MessageBlock();
		// A zero timeout returns at once, so this drains the messages queued by the open until
		// none is left.
		while (client.receive(mb, 0) == ETOSClient.ETOS_SUCCESS) {
			// drop the connection messages
		}
		long start = System.currentTimeMillis();
		assertEquals(ETOSClient.ETOS_NONE, client.receive(mb, 500));
		// Accepts 450 ms or more, so receive must have waited close to its full 500 ms before
		// giving up.
		assertTrue(System.currentTimeMillis() - start >= 450);
	}

	@Test
	public void filterRulesPickByOriginTriggerAndKeyword() throws IOException {
		// Traced through the asserts: "zold abc" ends in D and is a command, so the first rule
		// rewrites it to "ZNEW abc". The second rule matches ZN* with keyword abc and sets a red
		// foreground. The third rule needs keyword xyz, so the background stays null.
		File rules = write("rules.txt", "* rewrite commands ending in D\n"
				+ "-T *D -O COMMAND -NEW \"ZNEW &1\"\n"
				+ "-T ZN* -K abc -FG RED\n"
				+ "-T ZNEW -K xyz -BG BLUE\n");
		// The rules are loaded before open, so they already apply to the first message sent.
		assertEquals(ETOSClient.ETOS_SUCCESS, client.addFilterConfig(rules.getPath()));
		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(server.getPort())));

		assertEquals(ETOSClient.ETOS_SUCCESS, client.send("zold abc"));
		MessageBlock reply = receiveId(client, "ZNEW");
		assertEquals("ZNEW abc", reply.getMsg());
		assertEquals(Utility.parseColor("red"), reply.getForeground());
		assertNull(reply.getBackground());
	}

	@Test
	public void sessionEndsWhenTheServerGoesAway() {
		assertEquals(ETOSClient.ETOS_SUCCESS, client.open(block(server.getPort())));
		server.stop();
		receiveId(client, "AAEC0207E");
		// Once the server is gone, both send and receive report ETOS_NO_OPEN instead of waiting.
		assertEquals(ETOSClient.ETOS_NO_OPEN, client.send("ZDSYS"));
		MessageBlock mb = new MessageBlock();
		assertEquals(ETOSClient.ETOS_NO_OPEN, client.receive(mb, 500));
	}

	@Test
	public void badPortFileIsRefusedBeforeConnecting() throws IOException {
		// A port file that does not exist is refused with ETOS_BAD_PARMS.
		assertEquals(ETOSClient.ETOS_BAD_PARMS, client.open(new File(tmp.getRoot(), "missing.port").getPath()));
		File portFile = write("bad.port", "name=bad\n"
				+ "connection.server=" + LOOPBACK + "\n"
				+ "connection.serverport=" + server.getPort() + "\n"
				+ "connection.terminaladdress=F0\n");
		// A port file naming terminal address F0 is also refused, and the primary's last open code
		// records the same ETOS_BAD_PARMS.
		assertEquals(ETOSClient.ETOS_BAD_PARMS, client.open(portFile.getPath()));
		assertEquals(ETOSClient.ETOS_BAD_PARMS, client.getLastOpenRC(ETOSClient.PRCCONN));
	}

	@Test
	public void sendAfterAFailedOpenReportsNoOpen() {
		// A negative open retry count fails the open before a connection is made.
		assertEquals(ETOSClient.ETOS_ERROR, client.open(block(server.getPort()), -1, 0, null));
		// Since the open failed, the client holds no session to send on.
		assertEquals(ETOSClient.ETOS_NO_OPEN, client.send("ZDSYS"));
	}

	@Test
	public void anUnknownHostIsReportedWithItsMessage() {
		// Names under the .invalid top-level domain are reserved and never resolve, so the lookup
		// is sure to fail.
		CommunicationBlock unknown = new CommunicationBlock("no.such.host.invalid", server.getPort(), (short) 1, (short) 1, "01", "01", 0x4000, false, "00", false, false, 0, 5);
		assertFalse(client.open(unknown) == ETOSClient.ETOS_SUCCESS);
		// The error message AAEC0007E ends with the host name that could not be reached.
		assertTrue(receiveId(client, "AAEC0007E").getMsg().endsWith("no.such.host.invalid"));
	}
}
