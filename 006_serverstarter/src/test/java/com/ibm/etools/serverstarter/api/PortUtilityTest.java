package com.ibm.etools.serverstarter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * PortUtility as the TPF daemon and the job status server use it: expand the port text and start
 * the server on the first port that is free.
 */
public class PortUtilityTest {

	/** Binds a server socket, as TPFDaemon.start(int) does, and records each port tried. */
	private static class SocketServer implements IServer {
		final List<Integer> tried = new ArrayList<Integer>();
		ServerSocket socket;

		public boolean start(int port) {
			tried.add(port);
			try {
				socket = new ServerSocket(port);
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}

	private final List<ServerSocket> open = new ArrayList<ServerSocket>();
	private final SocketServer server = new SocketServer();

	@After
	public void closeSockets() throws IOException {
		for (ServerSocket s : open)
			s.close();
		if (server.socket != null)
			server.socket.close();
	}

	/** Returns a port that is in use, whose next port was free when checked. */
	private int busyPortBeforeAFreeOne() throws IOException {
		for (int attempt = 0; attempt < 50; attempt++) {
			ServerSocket busy = new ServerSocket(0);
			int port = busy.getLocalPort();
			if (port < 65535) {
				try (ServerSocket next = new ServerSocket(port + 1)) {
					open.add(busy);
					return port;
				} catch (IOException e) {
					// the next port is taken, try another
				}
			}
			busy.close();
		}
		throw new IOException("no two adjacent ports found");
	}

	@Test
	public void getPortsExpandsRangesInOrder() {
		assertEquals(Arrays.asList(501, 8000, 8001, 8002, 7), PortUtility.getPorts("501, 8000 - 8002 ,7"));
		assertTrue(PortUtility.getPorts(null).isEmpty());
	}

	@Test
	public void startServerSkipsABusyPortInTheRange() throws IOException {
		int busy = busyPortBeforeAFreeOne();

		assertTrue(PortUtility.startServer(busy + "-" + (busy + 1), server));
		assertEquals(Arrays.asList(busy, busy + 1), server.tried);
		assertEquals(busy + 1, server.socket.getLocalPort());
	}

	@Test
	public void startServerFailsWhenNoPortIsFree() throws IOException {
		ServerSocket busy = new ServerSocket(0);
		open.add(busy);

		assertFalse(PortUtility.startServer(String.valueOf(busy.getLocalPort()), server));
		assertFalse(PortUtility.startServer("", server));
	}
}
