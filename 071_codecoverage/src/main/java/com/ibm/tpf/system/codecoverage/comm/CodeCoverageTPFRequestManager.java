/*
 * Sends one XML request packet to a remote host over a new socket per call and collects the text
 * lines that come back. submitRequest connects, writes the packet, reads the response and closes.
 * All of this goes through socket and stream fields shared by the single instance, and
 * synchronization keeps two requests from swapping those fields mid-exchange. Response lines go to
 * CodeCoverageTPFResponseHandler when echo is on and are also returned. null means the request was
 * null or the connect or write failed.
 */
package com.ibm.tpf.system.codecoverage.comm;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.DebugUtil;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class CodeCoverageTPFRequestManager
{
	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static CodeCoverageTPFRequestManager instance = null;
	private CodeCoverageTPFResponseHandler responseHandler = null;
	private Socket socket;
	/**
	 * Used when the subsystem gives no timeout, or a negative one.
	 */
	private static final int SOCKET_TIMEOUT = 15000; // in milliseconds

	/**
	 * These stream fields are rebuilt by each connectToTPF call and read by submitRequest and
	 * getResponse, so they belong to the request in progress.
	 */
	private XMLMementoOutputStreamWriter osw;
	private InputStream in = null;
	private InputStreamReader ir = null;;
	private BufferedReader bins = null;

	private CodeCoverageTPFRequestManager()
	{
		responseHandler = new CodeCoverageTPFResponseHandler();
	}

	public static CodeCoverageTPFRequestManager getInstance()
	{
		if (instance == null)
		{
			instance = new CodeCoverageTPFRequestManager();
		}

		return instance;
	}

	/**
	 * Opens the socket and wraps its streams, then sets the read timeout from the "CCVTimeout"
	 * property, which is in seconds. For example, "30" gives 30000 ms. A missing or blank value
	 * keeps -1 and gives the 15000 ms default. "0" gives 0, which for setSoTimeout means reads
	 * never time out. A connect or stream failure is traced and gives false.
	 */
	private boolean connectToTPF(String TPFAddress, int port)
	{
		boolean connected = false;

		try
		{
			socket = new Socket(TPFAddress, port);
			osw = new XMLMementoOutputStreamWriter(socket.getOutputStream());
			in = socket.getInputStream();
			ir = new InputStreamReader(in);
			bins = new BufferedReader(ir);

			// set timeout from what is set in properties
			int timeOut = -1;
			TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(TPFAddress);

			if (ss != null)
			{
				IPropertySet set = ss.getPropertySet("CCVPropertySet"); //$NON-NLS-1$

				if (set != null)
				{
					String value = set.getPropertyValue("CCVTimeout"); //$NON-NLS-1$

					if (value != null && value.trim().length() > 0) // has a value
					{
						timeOut = Integer.parseInt(value);
					}
				}
			}

			if (timeOut < 0) // an error condition, use the default
			{
				timeOut = SOCKET_TIMEOUT;
			}
			else
			{
				timeOut = timeOut * 1000; // convert to milliseconds
			}

			socket.setSoTimeout(timeOut);
			connected = true;
		}
		catch (UnknownHostException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error connecting to TPF in request manager: " + e.getMessage(), 40); //$NON-NLS-1$
			connected = false;
		}
		catch (IOException e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error connecting to TPF in request manager: " + e.getMessage(), 40); //$NON-NLS-1$
			connected = false;
		}

		return connected;
	}

	public synchronized Vector<String> submitRequest(CodeCoverageXMLRequestPacket request, String hostIP) throws InterruptedException
	{
		// The two-argument form echoes the response to the console.
		return submitRequest(request, hostIP, true);
	}

	public synchronized Vector<String> submitRequest(CodeCoverageXMLRequestPacket request, String hostIP, boolean echoToConsole) throws InterruptedException
	{
		if (request != null)
		{
			// When the system property DEBUGTPF is "true" in any case, the packet is also written
			// to a file named after its request type before sending.
			String debugValue = System.getProperty("DEBUGTPF"); //$NON-NLS-1$

			if (debugValue != null && debugValue.equalsIgnoreCase("true")) //$NON-NLS-1$
			{
				DebugUtil.writeXMLPacketToFile(request, "xmlpacket_" + request.getRequestType() + ".xml", false); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// The port comes from a preference, while the address is the caller's hostIP.
			int hostPort = TPFPlugin.getServerPortPreference();

			if (!connectToTPF(hostIP, hostPort))
			{
				//Connection to TPF failed
				SystemMessage message = TPFPlugin.getDefault().getPluginMessage("TPFT2002"); //$NON-NLS-1$
				String msgText = message.getFullMessageID() + " - " + message.getLevelOneText(); //$NON-NLS-1$
				if (msgText != null)
				{
					TPFCommonConsole.write(msgText);
				}
				return null;
			}

			try
			{
				// Flushing pushes the whole packet out before the reply is awaited. On a write
				// failure the socket is closed and null is returned without reading.
				request.getXMLPacket().save(osw);
				osw.flush();
			}
			catch (IOException e)
			{
				CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error submitting request to TPF in request manager: " + e.getMessage(), 40); //$NON-NLS-1$

				try
				{
					socket.close();
				}
				catch (IOException closeException)
				{
					CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error closing socket in request manager: " + closeException.getMessage(), 40); //$NON-NLS-1$
				}

				return null;
			}

			Vector<String> responseLines = getResponse();

			// The handler gets the lines only when echo is on and at least one line came back; the
			// lines are returned either way.
			if (echoToConsole && responseLines != null && responseLines.size() > 0)
			{
				responseHandler.handleMessage(responseLines, echoToConsole);
			}

			try
			{
				// Closing runs even after a read error, because getResponse catches its own
				// errors. A close failure is only traced.
				in.close();
				osw.super_close();
				socket.close();
			}
			catch (Exception e)
			{
				CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error closing socket in request manager: " + e.getMessage(), 40); //$NON-NLS-1$
			}

			return responseLines;
		}

		return null;
	}

	/**
	 * Reads every line until end of stream. If the first read gives null, it sleeps 100 ms and
	 * reads again, up to five more times (about half a second), and gives an empty list if nothing
	 * arrives. Each read blocks up to the socket timeout. A timeout or other read error is traced
	 * and the lines gathered so far are returned, so the result is never null.
	 */
	private Vector<String> getResponse() throws InterruptedException
	{
		Vector<String> responseLines = new Vector<String>();
		String aLine = null;

		try
		{
			aLine = bins.readLine();

			// If no data has arrived after a set number of tries,
			// stop waiting for it
			for (int x = 0; x < 5 && (aLine == null); x++, aLine = bins
					.readLine())
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					/*
					 * The sleep is purely for the performance of this connection.
					 * Sometimes, slowing the process at the pace of the TPF side
					 * makes this communications session more efficient. If there
					 * is an exception thrown by sleep, it just means that the sleep
					 * was interrupted. This exception should not stop the normal
					 * execution
					 */
				}
			}

			while (aLine != null)
			{
				// As in the daemon, a line longer than four characters that starts with the
				// four-character marker loses it; all other lines are kept whole.
				if (aLine.length() > 4)
				{
					char[] possibleMessageID = aLine.substring(0, 4).toCharArray();

					if ((possibleMessageID != null) && (possibleMessageID[0] == (char)0) && (possibleMessageID[1] == (char)0) &&
					    (possibleMessageID[2] == (char)1) &&
					    (possibleMessageID[3] == (char)22))
					{
						// strip off the leading marker
						aLine = aLine.substring(4);
					}
				}

				responseLines.add(aLine);

				aLine = bins.readLine();
			}

			return responseLines;
		}
		catch (Exception e)
		{
			CodeCoveragePlugin.writeTrace(CodeCoverageTPFRequestManager.class.getName(), "Error reading TPF response in request manager: " + e.getMessage(), 40); //$NON-NLS-1$
		}

		return responseLines;
	}
}
