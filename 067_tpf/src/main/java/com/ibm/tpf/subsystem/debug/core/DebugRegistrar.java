/*
 * Sends a registration XML packet to a TPF debug server over a TCP socket and reports the server's
 * reply on the plugin console. register gets the shared instance, which also sets a static request
 * label from the session type. sendRequest then runs a fixed sequence: an optional debug dump,
 * connect, write the packet, read one reply, start the local debug daemon when needed, and close.
 * The socket, its streams and the read buffer are instance fields shared by these steps, so one
 * request must finish before another uses the same instance.
 */
package com.ibm.tpf.subsystem.debug.core;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.XMLMemento;

public class DebugRegistrar implements ITPFDbgConstants, IDebugMessages
{
	private Socket socket;
	/**
	 * Milliseconds, applied with setSoTimeout after the socket is created, so it bounds the reply
	 * read in displayServerFeedback, not the connect itself.
	 */
	private static final int SOCKET_TIMEOUT = 15000;
	private static final int READ_BUFFER_SIZE = 64 * 1024;
	private XMLMementoOutputStreamWriter osw;
	/**
	 * Reused for every reply and zeroed before each read, so the decoded text ends at the first
	 * byte the read did not fill, which retrieveErrorMessage relies on.
	 */
	byte readBuffer[] = new byte[READ_BUFFER_SIZE];
	private InputStream in = null;
	private static DebugRegistrar registrar = null;
	/**
	 * Static and overwritten on every getRegistrar call; sendRequest and displayServerFeedback
	 * compare it with the exact labels set there, so changing a label means changing those
	 * comparisons too.
	 */
	private static String requestType = ""; //$NON-NLS-1$
	private boolean debug = false;
	
	private DebugRegistrar()
	{
		// Setting the DEBUGTPF system property to true, in any letter case, makes sendRequest dump
		// each packet before sending it.
		String debugValue = System.getProperty("DEBUGTPF"); //$NON-NLS-1$
		if (debugValue != null && debugValue.equalsIgnoreCase("true")) //$NON-NLS-1$
		{
			debug = true;
		}
	}

	/**
	 * Lazily creates the single instance and relabels requestType each time. Any type other than
	 * PA, DEBUG and CODECOVERAGE, including null, gets the combined label, and sendRequest then
	 * starts the daemon on connect.
	 */
	private static DebugRegistrar getRegistrar(SessionTypeEnum type)
	{
		if (registrar == null)
		{
			registrar = new DebugRegistrar();
		}
		if (type == SessionTypeEnum.PA)
		{
			requestType = "Performance Analyzer"; //$NON-NLS-1$
		}
		else if (type == SessionTypeEnum.DEBUG)
		{
			requestType = "Debug"; //$NON-NLS-1$
		}
		else if (type == SessionTypeEnum.CODECOVERAGE)
		{
			requestType = "Code Coverage"; //$NON-NLS-1$
		}
		else
		{
			requestType = "Performance Analyzer and Debug"; //$NON-NLS-1$
		}
		return registrar;
	}

	
	/**
	 * Returns true only when the connect, the packet write and any daemon start succeed; the
	 * server's return code is shown on the console but never changes the result.
	 */
	public static boolean
	register(
			XMLMemento xmlPacket, 
			String TPFaddr, 
			RegistrationActionEnum registrationType,
			SessionTypeEnum requestType)
	{
		return getRegistrar(requestType).sendRequest(xmlPacket, TPFaddr, registrationType);

	}

	private boolean sendRequest(XMLMemento xmlPacket, String TPFaddr, RegistrationActionEnum registrationType)
	{
		if (debug)
		{
			FileWriter fwr = null;
			try
			{
				// The dump file under the workspace .metadata folder is overwritten on each
				// request. The packet is echoed to standard output even with no workspace
				// location, and failures are only printed, so the request still proceeds.
				IPath workspace = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
				if (workspace != null)
				{
					String filePath = workspace.append(".metadata\\").append("xmlpacket_reg.xml").toOSString(); //$NON-NLS-1$ //$NON-NLS-2$
					fwr = new FileWriter(new File(filePath));
					xmlPacket.save(fwr);
					fwr.close();
				}
				OutputStreamWriter osw = new OutputStreamWriter(System.out);
				xmlPacket.save(osw);
				osw.flush();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		int port = TPFPlugin.getServerPortPreference();
		TPFPlugin.showConsole();
		TPFPlugin.getDefault().writeMsg(
			MSG_CONNECT_TO_DEBUG_SERVER, System.getProperty("line.separator") + "\t", TPFaddr, Integer.toString(port)); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the later failures, a failed connect returns without calling closeConnection.
		if (!connectToTPF(TPFaddr, port))
		{
			return false;
		}
		if (!sendInfoToTPF(xmlPacket))
		{
			closeConnection();
			return false;
		}
		displayServerFeedback();
		// if this is a connect operation, we will need to start the debug daemon
		if (registrationType == RegistrationActionEnum.DBG_OPERATION_CONNECT &&
			!"Performance Analyzer".equals(requestType) && //$NON-NLS-1$
			!"Code Coverage".equals(requestType)) //$NON-NLS-1$
		{
			if (!startDebugDaemon())
			{
				closeConnection();
				return false;
			}
		}
		closeConnection();
		return true;
	}


	/**
	 * Closes the socket and its streams. Close failures are ignored.
	 */
	private void closeConnection()
	{
		try
		{
			in.close();
			osw.super_close();
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	private boolean startDebugDaemon()
	{
		boolean started = CoreDaemon.startListening();
		if (!started)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_DAEMOM_NOT_STARTED);
		}
		return started;
	}
	


	/**
	 * Opens the socket, wraps its output in a UTF-8 XML writer and keeps its input stream,
	 * replacing fields left by an earlier request. Both failure kinds print the exception and
	 * write the same console message.
	 */
	private boolean connectToTPF(String TPFAddress, int port)
	{
		boolean connected = false;
		try
		{
			socket = new Socket(TPFAddress, port);
			osw = new XMLMementoOutputStreamWriter(socket.getOutputStream(), "UTF-8"); //$NON-NLS-1$
			in = socket.getInputStream();
			socket.setSoTimeout(SOCKET_TIMEOUT);
			connected = true;
		}
		catch (UnknownHostException e)
		{
			System.out.println(e);
			connected = false;
		}
		catch (IOException e)
		{
			System.out.println(e);
			connected = false;
		}
		if (connected)
		{
			TPFPlugin.getDefault().writeMsg(MSG_SUCCESSFUL_CONNECT_TO_DEBUG_SERVER);
		}
		else
		{
			TPFPlugin.getDefault().writeMsg(MSG_UNSUCCESSFUL_CONNECT_TO_DEBUG_SERVER);
		}
		return connected;
	}


	private void displayServerFeedback()
	{
		try
		{
			clearReadBuffer();
			in.read(readBuffer);
		}
		catch (IOException e)
		{
			TPFPlugin.getDefault().writeMsg(MSG_UNSUCCESSFUL_RECEIVE_INFO_FROM_DEBUG_SERVER, requestType);
			return;
		}
		// Decoded with the platform default charset; the first four characters are the return code
		// and the next four a program name that some messages substitute.
		String fullResponse = new String(readBuffer);

		String RC = fullResponse.substring(0, 4);
		String progName = fullResponse.substring(4, 8);
		// If toHexString gives two digits per byte, reply bytes 00 00 01 02 become "00000102",
		// which parses as 0x102, the trace-entry-created message. If parsing fails, errorCode
		// stays -1 and the unknown-code branch runs.
		String response = TPFUtil.toHexString(RC.getBytes());
		int errorCode = -1;
		try
		{
			errorCode = Integer.parseInt(response.substring(0, 8), 16);
		}
		catch (NumberFormatException e)
		{
		}
		TPFPlugin.showConsole();
		if (errorCode == 0x101)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_INTERNAL_ERROR);
		}
		else if (errorCode == 0x102)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_CREATED);
		}
		else if (errorCode == 0x103)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_ALREADY_EXISTS);
		}
		else if (errorCode == 0x100)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_UPDATED);
		}
		else if (errorCode == 0x105)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_REMOVED);
		}
		else if (errorCode == 0x106)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_IN_DEBUG);
		}
		else if (errorCode == 0x107)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_NOT_FOUND);
		}
		else if (errorCode == 0x108)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_NOT_ALL_REMOVED);
		}
		else if (errorCode == 0x109)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_REMOVED_ALL);
		}
		else if (errorCode == 0x110)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_TRACE_ENTRY_IP_PORT_NOT_FOUND);
		}
		else if (errorCode == 0x111)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_PROG_NAME_NOT_IN_PAT, progName);
		}
		else if (errorCode == 0x112)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_PROG_NOT_DLM_OR_BAL, progName);
		}
		else if (errorCode == 0x113)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_PROG_MARKED_NODEBUG, progName);
		}
		else if (errorCode == 0x114)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_PROG_SPECIAL_LIB_LINKAGE, progName);
		}
		else if (errorCode == 0x115)
		{
			TPFPlugin.getDefault().writeMsg(MSG_DEBUG_SERVER_RESPONSE_PROG_DATA_RECORD, progName);
		}
		else if (errorCode == 0x117)
		{
			TPFPlugin.getDefault().writeMsg(MSG_ECB_LAUNCH_REQUEST_PROCESSED);
		}
		else if (errorCode == 0x116)
		{
			// the response carries its own error text after the RC
			TPFPlugin.getDefault().write(retrieveErrorMessage(fullResponse));
		}
		else
		{
			// unknown return code
			if (requestType != null && "Code Coverage".equals(requestType)) //$NON-NLS-1$
			{
				// For a Code Coverage request, an unmatched code is reported as an unsupported
				// system, and nothing is written if that message is not found.
				SystemMessage notSupported = TPFPlugin.getDefault().getPluginMessage(MSG_UNSUPPORTED_SYSTEM_FOR_CCV);
				if (notSupported != null)
				{
					TPFPlugin.getDefault().writeMsg(notSupported);
				}
			}
			else
			{
				SystemMessage msg = TPFPlugin.getDefault().getPluginMessage(MSG_DEBUG_SERVER_RESPONSE_UNKNOWN);
				// Shows the same eight hex digits that were parsed, so text that failed to parse
				// still appears here.
				msg.makeSubstitution("0x" + response.substring(0, 8)); //$NON-NLS-1$
				TPFPlugin.getDefault().writeMsg(msg);
			}
		}
	}

	private boolean sendInfoToTPF(XMLMemento xmlPacket)
	{
		try
		{
			// This should use the osw obtained in connectToTPF() ...
			xmlPacket.save(osw);
			osw.flush();
		}
		catch (IOException e)
		{
			TPFPlugin.getDefault().writeMsg(MSG_UNSUCCESSFUL_SEND_INFO_TO_DEBUG_SERVER);
			return false;
		}
		return true;
	}

	private void clearReadBuffer()
	{
		for (int i = 0; i < readBuffer.length; i++)
		{
			readBuffer[i] = 0;
		}
	}

	/**
	 * Retrieve Error message from fullResponse.  Strip off the RC.
	 * @param fullResponse
	 * @return Error message (without the RC code prepended).
	 */
	private String retrieveErrorMessage(String fullResponse)
	{
		// Keeps the characters after the four-character return code up to the first NUL; with no
		// NUL the whole rest is returned, and a NUL right after the code gives an empty string.
		String errorMessage = fullResponse.substring(4);
		String returnMessage = ""; //$NON-NLS-1$
		for (int i = 0; i < errorMessage.length(); i++)
		{
			if (errorMessage.charAt(i) == 0)
			{
				break;
			}
			returnMessage += errorMessage.charAt(i);
		}

		return returnMessage;
	}

}
