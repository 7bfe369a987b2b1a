/*
 * Stand-in for the IBM debugger daemon core (com.ibm.debug.daemon.internal.core.DaemonCore):
 * the loopback socket on which the debug engines of hosts would call back. No debug engine
 * runs here; the socket accepts connections and closes them.
 */
package com.ibm.debug.daemon.internal.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DaemonCore
{
	private final ServerSocket serverSocket;

	public DaemonCore(int port) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("Debug daemon " + getPort()) //$NON-NLS-1$
		{
			public void run()
			{
				while (!serverSocket.isClosed())
				{
					try (Socket s = serverSocket.accept())
					{
						// no debug engine: the call-back is accepted and closed
					}
					catch (IOException e)
					{
						// closed
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort()
	{
		return serverSocket.getLocalPort();
	}

	public void stop()
	{
		try
		{
			serverSocket.close();
		}
		catch (IOException e)
		{
			// already closed
		}
	}
}
