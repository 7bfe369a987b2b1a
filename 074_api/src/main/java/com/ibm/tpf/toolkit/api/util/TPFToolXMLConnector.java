package com.ibm.tpf.toolkit.api.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.EnvVarResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Sends XML commands to the GUI TPFTool Listener for execution
 * and parses the XML response.
 *
 */
class TPFToolXMLConnector {

	/**
	 * Shared static state: each call replaces the socket and writer, so commands must be sent one
	 * at a time.
	 */
	private static Socket receiveSocket;
	private static PrintWriter osw = null;
	private static final int DEFAULT_PORT_NUM=9000;

	static {
		receiveSocket = null;
	}


	/**
	 * Takes in an IMemento (representing the xml which will be the actual command
	 * executed by tpftool), sends it over to the GUI Server Tool via a socket.
	 * It then waits for a response by the GUI tool, parses the response,
	 * and returns the information to the caller.
	 * @param mem the command to send
	 * @return the parsed reply, or null if the command could not be sent
	 */
	static Reply sendTPFToolCommand(XMLMemento mem) {
		Reply reply = null;
		
		// The port is re-read from the preference file on every call, falling back to 9000.
		int portNum = getPersistedTPFToolPort();
				
		try {

			// Connects to this machine's own host name, so the listener must run locally.
			String host = InetAddress.getLocalHost().getHostName();

			receiveSocket = new Socket(host, portNum);

			// Auto-flush is on, so println pushes the whole command out before the output is shut
			// down.
			osw =
				new PrintWriter(
						receiveSocket.getOutputStream(), true);

			// get the xml from the memento
			StringWriter writer = new StringWriter();
			mem.save(writer);

			StringBuffer buf = writer.getBuffer();

			osw.println(buf.toString());

			// send EOF to the host.
			receiveSocket.shutdownOutput();
			
			// Reading blocks until the listener answers. The shutdownOutput call above is what
			// tells it the command is complete.
			XMLMemento memento = XMLMemento.createReadRoot(new InputStreamReader(
					receiveSocket.getInputStream()));

			reply = parseOutput(memento);

			// clean up
			osw.close();
			receiveSocket.close();

		} catch (SocketException e) {
			// SocketException is a subclass of IOException, so it must be caught first. Only this
			// case yields a Reply, with code -1. The other exceptions leave reply null.
			reply = new Reply(TPFException.INVALID_OPTIONS_RC, "Error sending command. Operation aborted."); //$NON-NLS-1$
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WorkbenchException e) {
			e.printStackTrace();
		} finally {
			// cleanup
			try {
				// The socket and writer may already be closed on the success path. Closing them
				// again has no effect.
				if (osw != null)
					osw.close();
				if (receiveSocket != null)
					receiveSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return reply;
	}


	/**
	 * Parses the output (XML) and creates a Reply object from it.
	 * This method parses the return code and the message for use
	 * by the TPF Toolkit API.
	 * @param memento the XML response
	 * @return the reply holding the return code and message
	 */
	private static Reply parseOutput(XMLMemento memento) {

		String msg = ""; //$NON-NLS-1$
		int rc = TPFException.INVALID_OPTIONS_RC;

		// The reply must contain a Service element. A missing RC attribute keeps -1, and a missing
		// message gives null.
		IMemento serviceNode = memento.getChild("Service"); //$NON-NLS-1$
		msg = serviceNode.getString("message"); //$NON-NLS-1$

		Integer intRC = serviceNode.getInteger("RC"); //$NON-NLS-1$
		if (intRC != null) {
			rc = intRC.intValue();
		}		
		return new Reply(rc, msg);		
	}
	
	/**
	 * Reads the first line of portNumPref.txt under TPFPROJ as the port; for example, "9100" gives
	 * 9100. A missing file or a non-numeric line leaves the default 9000.
	 */
	private static int getPersistedTPFToolPort() {
		BufferedReader br;
		EnvVarResolver resolver = EnvVarResolver.getInstance();
		String tpfproj = resolver.getEnvVar("TPFPROJ"); //$NON-NLS-1$
		int portNum = DEFAULT_PORT_NUM;
		try {
			String prefFileLocation = ConnectionPath.appendPaths(tpfproj, "portNumPref.txt"); //$NON-NLS-1$
			File portNumFile = new File(prefFileLocation);
			if(portNumFile != null) {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(portNumFile)));
				String valueFromFile = br.readLine();
				portNum = Integer.parseInt(valueFromFile);
				br.close();
			} else {
				portNum = DEFAULT_PORT_NUM;
			}
		} catch (FileNotFoundException e1) {
			System.err.println(e1.getMessage());
		} catch (IOException e2) {
			System.err.println(e2.getMessage());
		} catch (NumberFormatException e) {
		}
		return portNum;		
	}
}
