/*
 * Runs a local listening socket that accepts connections, reads each one line by line, and shows
 * lines tagged "[POPUP]" as error dialogs. The socket field is set only by start(int), the IServer
 * method. The constructor and restartServer pass this object and the configured port to
 * PortUtility.startServer and report the outcome on the console. startListening needs a socket to
 * exist, and launches one background thread that serves connections one at a time.
 */
package com.ibm.tpf.system.codecoverage.comm;

import com.ibm.etools.serverstarter.api.IServer;
import com.ibm.etools.serverstarter.api.PortUtility;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.util.ICodeCoverageDaemon;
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

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;

public class CodeCoverageDaemon implements ICodeCoverageDaemon, IServer
{
	/**
	 * Listening socket; stays null until start(int) binds it, and restartServer closes and clears
	 * it before binding again.
	 */
	private ServerSocket socket = null;
	/**
	 * Set once the accept thread is launched, so repeated startListening calls do not start a
	 * second thread.
	 */
	private boolean started = false;

	public CodeCoverageDaemon()
	{
		super();

		internalStartServer();
	}

	public void restartServer() //Stop other code coverage listener, start new one
	{
		// Closing the old socket first releases its port for the new bind; a close failure is
		// printed and the rebind still goes ahead.
		if (socket != null)
		{
			try
			{
				socket.close();
				socket = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		internalStartServer();
	}

	private void internalStartServer()
	{
		boolean success = PortUtility.startServer(CodeCoverageUtil.getCodeCoverageDaemonPort(), this);

		if (success)
		{
			SystemMessage sm = CodeCoveragePlugin.getDefault().getPluginMessage("TPFT3000"); //$NON-NLS-1$
			// getCurrentPort reads the bound socket, so the message shows the port actually in
			// use.
			sm.makeSubstitution(Integer.valueOf(getCurrentPort()));
			TPFCommonConsole.write(sm.getFullMessageID() + ": " + sm.getLevelOneText()); //$NON-NLS-1$
		}
		else
		{
			SystemMessage sm = CodeCoveragePlugin.getDefault().getPluginMessage("TPFT3001"); //$NON-NLS-1$
			TPFCommonConsole.write(sm.getFullMessageID() + ": " + sm.getLevelOneText() + " " + sm.getLevelTwoText()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public boolean startListening()
	{
		Thread t = null;

		// With no socket, or with a thread already started, t stays null and false is returned.
		if (!started && socket != null)
		{
			started = true;

			t = new Thread()
			{
				public void run()
				{
					// There is no exit from this loop. Each pass blocks in accept until a client
					// connects, handles that connection to end of stream, then waits again, so
					// connections are served one after another.
					while (true)
					{
						try
						{
							Socket backendSocket = socket.accept();

							InputStream in = backendSocket.getInputStream();

							InputStreamReader ir = new InputStreamReader(in);

							BufferedReader bins = new BufferedReader(ir);

							try
							{
								Vector<String> responseLines = new Vector<String>();
								String line = bins.readLine();

								while (line != null)
								{
									// Only lines longer than four characters are checked, so a
									// line that is exactly the marker is kept. For example, a
									// 10-character line starting with the marker becomes its
									// 6-character remainder.
									if (line.length() > 4)
									{
										char[] possibleMessageID = line.substring(0, 4).toCharArray();

										if ((possibleMessageID != null) && (possibleMessageID[0] == (char)0) && (possibleMessageID[1] == (char)0) &&
										    (possibleMessageID[2] == (char)1) && (possibleMessageID[3] == (char)22))
										{
											// strip off the leading marker
											line = line.substring(4);
										}
									}

									if (line.startsWith("[POPUP]")) //$NON-NLS-1$
									{
										// The seven-character "[POPUP]" tag is dropped, and these
										// lines do not go into responseLines.
										final String msg = line.substring(7);
										// this thread is no UI thread, so the dialog is opened on the UI thread
										Display.getDefault().asyncExec(new Runnable()
										{
											public void run()
											{
												MessageDialog.openError(CodeCoveragePlugin.getActiveWorkbenchShell(), "Error", msg); //$NON-NLS-1$
											}
										});
									}
									else
									{
										responseLines.add(line);
									}

									if (!backendSocket.isInputShutdown())
									{
										line = bins.readLine();
									}

									// once we've processed the lines we got, prepare
									// for showing the next batch
									if (line == null)
									{
										responseLines.clear();
									}
								}
							}
							catch (IOException e)
							{
								CodeCoveragePlugin.writeTrace(CodeCoverageDaemon.class.getName(), "Error reading from client socket in code coverage daemon: " + e.getMessage(), 40); //$NON-NLS-1$
							}
							finally
							{
								// the connection is finished here, read to its end or failed
								backendSocket.close();
							}
						}
						catch (Exception e)
						{
							// Catching here keeps the loop alive after a failed accept or close,
							// so one bad connection does not stop the listener.
							CodeCoveragePlugin.writeTrace(CodeCoverageDaemon.class.getName(), "Error in code coverage daemon thread: " + e.getMessage(), 40); //$NON-NLS-1$
						}
					}
				}
			};

			// As a daemon thread it does not keep the JVM running at shutdown.
			t.setDaemon(true);
			t.start();
		}

		// Returns true only when this call started a thread that is still running; a second call
		// returns false even though the first thread is listening.
		if (t != null && t.isAlive())
		{
			return true;
		}

		return false;
	}

	public int getCurrentPort()
	{
		int result = 0;

		// Returns 0 when no socket is bound.
		if (socket != null)
		{
			result = socket.getLocalPort();
		}

		return result;
	}

	/**
	 * Binds a server socket on the given port; a bind failure is traced rather than thrown.
	 */
	public boolean start(int port)
	{
		boolean result = false;

		try
		{
			socket = new ServerSocket(port);
		}
		catch (UnknownHostException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageDaemon.class.getName(), "Error creating server socket for code coverage daemon: " + e.getMessage(), 40); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageDaemon.class.getName(), "Error creating server socket for code coverage daemon: " + e.getMessage(), 40); //$NON-NLS-1$
		}

		if (socket != null)
		{
			try
			{
				// result is set before setSoTimeout, so a failure there is only traced and the
				// bind still counts as success.
				result = true;
				// To reset timeout to infinite
				socket.setSoTimeout(0);
			}
			catch (SocketException e)
			{
				CodeCoveragePlugin.writeTrace(CodeCoverageDaemon.class.getName(), "Error setting timeout for server socket for code coverage daemon: " + e.getMessage(), 40); //$NON-NLS-1$
			}
		}

		return result;
	}
}
