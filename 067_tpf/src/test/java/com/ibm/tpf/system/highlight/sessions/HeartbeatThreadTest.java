/*
 * A loopback server sends a heartbeat reply in two writes 300 ms apart, cutting one session entry
 * in the middle. The test checks that HeartbeatThread still reads the reply whole: it reports
 * debug sessions, and the host's set holds exactly "D|S1|1234".
 */
package com.ibm.tpf.system.highlight.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import org.eclipse.rse.core.model.IHost;
import org.junit.Test;

public class HeartbeatThreadTest
{
	@Test
	public void aReplyThatArrivesInTwoPartsIsParsedWhole() throws Exception
	{
		// Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			new Thread(() -> {
				try (Socket s = server.accept())
				{
					OutputStream out = s.getOutputStream();
					out.write("TPFT3652I Sessions\nD.127.0.0.1.S1".getBytes()); //$NON-NLS-1$
					out.flush();
					Thread.sleep(300);
					out.write(":1234\n".getBytes()); //$NON-NLS-1$
				}
				catch (Exception e)
				{
				}
			}).start();
			IHost host = (IHost) Proxy.newProxyInstance(IHost.class.getClassLoader(), new Class[] { IHost.class }, (p, m, a) -> "127.0.0.1"); //$NON-NLS-1$
			HeartbeatThread heartbeat = new HeartbeatThread();
			assertTrue(heartbeat.connectToTPF(host, server.getLocalPort()));
			assertTrue(heartbeat.doesServerResponseContainDebugSessions());
			assertEquals(Collections.singleton("D|S1|1234"), heartbeat.getSessionForHost().get("127.0.0.1")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
