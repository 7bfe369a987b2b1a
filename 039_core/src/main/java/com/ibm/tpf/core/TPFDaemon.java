package com.ibm.tpf.core;

import com.ibm.etools.serverstarter.api.IServer;
import com.ibm.etools.serverstarter.api.PortUtility;
import com.ibm.tpf.core.util.ITPFDaemonMessageHandler;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * A Daemon that listens for messages from the backend programs
 */
public class TPFDaemon implements IServer
{
	private static TPFDaemon instance = null;

	private ServerSocket socket = null;

	private boolean started = false;

	/**
	 * Constructs a new <code>TPFDaemon</code> and starts it on the port read
	 * from the preferences of this plugin.
	 */
	private TPFDaemon()
	{
		super();
		internalStartServer();
	}

	public static TPFDaemon getInstance()
	{
		if (instance == null)
			instance = new TPFDaemon();
		return instance;
	}

	public void restartServer()
	{
		if (socket != null)
		{
			try
			{
				socket.close();
				socket = null;
				started = false;
			}
			catch (Exception e)
			{
				// not fatal, the server is started again below
				e.printStackTrace();
			}
		}
		internalStartServer();
		startListening();
	}

	/**
	 * Starts the TPF daemon on the selected port.
	 */
	private void internalStartServer()
	{
		boolean success = PortUtility.startServer(TPFCorePlugin.getTPFDaemonPort(), this);
		if (success)
		{
			SystemMessage sm = TPFCorePlugin.getDefault().getPluginMessage("TPFC9514"); //$NON-NLS-1$
			sm.makeSubstitution(Integer.valueOf(getCurrentPort()));
			TPFCommonConsole.write(sm.getFullMessageID() + " - " + sm.getLevelOneText());
		}
		else
		{
			SystemMessage sm = TPFCorePlugin.getDefault().getPluginMessage("TPFC9515"); //$NON-NLS-1$
			TPFCommonConsole.write(sm.getFullMessageID() + " - " + sm.getLevelOneText() + " "
					+ sm.getLevelTwoText());
		}
	}

	public boolean startListening()
	{
		Thread t = null;

		if (!started)
		{
			if (socket != null)
			{
				started = true;

				// create a thread that will loop to read requests from the
				// socket port
				final ServerSocket serverSocket = socket;
				t = new Thread()
				{
					public void run()
					{
						while (!serverSocket.isClosed())
						{
							try
							{
								// Wait for a backend connection on the port.
								Socket backendSocket = serverSocket.accept();
								// Get the input stream and read from it
								InputStream in = backendSocket.getInputStream();
								InputStreamReader ir = new InputStreamReader(in);
								BufferedReader bins = new BufferedReader(ir);

								try
								{
									Vector<String> responseLines = new Vector<String>();
									String line = bins.readLine();
									if (line != null)
										// replace all control characters with
										// blanks and trim the string
										line = line.replaceAll("\\p{C}", " ").trim();

									while (line != null)
									{
										if (!"<eom>".equals(line))
											responseLines.add(line);

										if (!backendSocket.isInputShutdown())
										{
											line = bins.readLine();
											if (line != null)
												// replace all control
												// characters with blanks and
												// trim the string
												line = line.replaceAll("\\p{C}", " ").trim();
										}

										// we can get here with a null line that
										// wasn't the eom
										// if the socket input stream is shutdown
										// by the backend side
										// because the input hasn't been flushed
										// yet
										if ((line == null) || "<eom>".equals(line))
										{
											Vector<ITPFDaemonMessageHandler> messageHandlers = ExtensionPointManager
													.getInstance().getTPFDaemonMessageHandlers();
											if (messageHandlers != null && messageHandlers.size() > 0)
											{
												for (int i = 0; i < messageHandlers.size(); i++)
												{
													ITPFDaemonMessageHandler curMsgHandler = messageHandlers
															.elementAt(i);
													if (curMsgHandler != null)
														curMsgHandler.handleMessage(responseLines, true);
												}
											}
											// move on to the next message if
											// there is one
											responseLines.clear();
										}
									}
								}
								catch (IOException e)
								{
									TPFCorePlugin.writeTrace(TPFDaemon.class.getName(),
											"Error reading from client socket in TPF daemon: " + e.getMessage(),
											40);
								}
								finally
								{
									try
									{
										backendSocket.close();
									}
									catch (IOException e)
									{
										// ignore, the connection is finished
									}
								}
							}
							// keep running, we don't want to stop trying in case
							// something had an exception
							catch (Exception e)
							{
								TPFCorePlugin.writeTrace(TPFDaemon.class.getName(),
										"Error in TPF daemon thread: " + e.getMessage(), 40);
							}
						}
					}
				};
				// daemon thread so that it doesn't keep the application from
				// shutting down
				t.setDaemon(true);
				t.start();
			}
		}

		if (t != null && t.isAlive())
			return true;
		else
			return false;
	}

	/**
	 * Returns the port on which this daemon is listening. Returns 0 if this
	 * daemon isn't listening.
	 * 
	 * @return the port on which this daemon is listening. Returns 0 if this
	 *         daemon isn't listening.
	 */
	public int getCurrentPort() {
		int result = 0;
		if (socket != null)
			result = socket.getLocalPort();
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.serverstarter.api.IServer#start(int)
	 */
	public boolean start(int port) {
		boolean result = false;
		try {
			socket = new ServerSocket(port);
		}
		catch (UnknownHostException e) {
			TPFCorePlugin.writeTrace(TPFDaemon.class.getName(),
					"Error creating server socket for TPF daemon: " + e.getMessage(),
					40);
		}
		catch (IOException e) {
			TPFCorePlugin.writeTrace(TPFDaemon.class.getName(),
					"Error creating server socket for TPF daemon: " + e.getMessage(),
					40);
		}

		if (socket != null) {
			try {
				result = true;
				socket.setSoTimeout(0); // SO_TIMEOUT = 0 means block indefinitely
			}
			catch (SocketException e) {
				TPFCorePlugin.writeTrace(TPFDaemon.class.getName(),
						"Error setting timeout for server socket for TPF daemon: " + e.getMessage(),
						40);
			}
		}

		return result;
	}
}
