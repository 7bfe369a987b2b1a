/*
 * Runs a command on a remote host over the rexec protocol and returns everything the host printed
 * as one string. `run` opens a socket to the configured port and may open a second, locally
 * listening socket for standard error. It then sends the user ID, password and command, each ended
 * by a zero byte, and reads standard output and then standard error line by line. Lines are echoed
 * to the console as they arrive unless the GUI is locked, in which case `writeHostResponse`
 * replays them later on the UI thread. `getInstance` hands out one lazily created shared client.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.core.model.SystemSignonInformation;
import com.ibm.tpf.connectionmgr.actions.TPFActionEnvInfo;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Display;

/**
 * REXECClient is a REXEC client used to invoke commands on remote hosts
 * Usage:
 * 1) instantiate an instance via REXECClient.getInstance()
 * 2) invoke run(), passing:
 * 	  - the command string
 * 	  - a SystemSignonInformation instance containing <host>/<userid>/<password>
 * 	  - a TPFActionEnvInfo instance containing:
 * 	    - single socket setting
 *      - REXEC port number
 *      - DisplayOutput in console
 */
public class REXECClient
{
	/**
	 * The shared instance that `getInstance` creates on its first call and returns on every later
	 * call.
	 */
	private static REXECClient client;

	/**
	 * Returns the shared REXECClient instance, creating it on first use.
	 */
	public static REXECClient getInstance()
	{
		if (client == null)
		{
			client = new REXECClient();      
		}
		return client;     
	}
     
	/**
	 * Returns the host's response when the command executed
	 */
	public String run(String commandString, SystemSignonInformation key, TPFActionEnvInfo actionInfo)
	{
		// Shortcut
		String host = key.getHostname();
		String userID = key.getUserId();
		String hostResponse = ""; //$NON-NLS-1$
		// These are declared outside the try block so that the finally block can close whichever
		// of them were opened.
		Socket hostSocket = null;
		Socket errSocket = null;
		ServerSocket errServer = null;
          
		try
		{
			BufferedReader errOutput = null;
			
			hostSocket = new Socket(host, actionInfo.rexecPort);
			DataOutputStream dataToHost = new DataOutputStream(hostSocket.getOutputStream());
			BufferedReader hostOutput = new BufferedReader(new InputStreamReader(hostSocket.getInputStream()));
          
			// An empty error-port field, meaning only the terminating zero byte, asks the server
			// to send standard error on the same connection.
			if (actionInfo.singleSocket)
			{
				dataToHost.writeByte(0);
			}
			else
			{
				// Port 0 lets the system pick a free port. Its number is sent as ASCII digits,
				// such as "51234", followed by a zero byte, and the server then connects back to
				// it.
				errServer = new ServerSocket(0);               
				String errPort = String.valueOf(errServer.getLocalPort());
				dataToHost.writeBytes(errPort); 
				dataToHost.writeByte(0);
				// The flush must come before `accept`, which blocks until the server connects;
				// unflushed port digits would leave both sides waiting.
				dataToHost.flush();
				errSocket = errServer.accept();
				errOutput = new BufferedReader(new InputStreamReader(errSocket.getInputStream()));
			}
          
			ConnectionPlugin.writeTrace("Sending userID and pwd ... " + " " + userID); //$NON-NLS-1$ //$NON-NLS-2$
			// `writeBytes` sends only the low byte of each char, so each field goes out as
			// single-byte text ending in a zero byte.
			dataToHost.writeBytes(userID);
			dataToHost.writeByte(0);
			dataToHost.writeBytes(key.getPassword());
			dataToHost.writeByte(0);
			dataToHost.flush();
          
			ConnectionPlugin.writeTrace("Sending command ... " + " " + commandString); //$NON-NLS-1$ //$NON-NLS-2$ 
			dataToHost.writeBytes(commandString);
			dataToHost.writeByte(0);
			dataToHost.flush();
          
			String newLine = ""; //$NON-NLS-1$
			do
			{
				// Reading stops only when the server closes the stream and `readLine` returns
				// null. Each line is trimmed and given exactly one "\n", so "  RC=0  " is stored
				// as "RC=0\n".
				newLine = hostOutput.readLine();
				if (newLine != null)
				{
					newLine = newLine.trim() + "\n"; //$NON-NLS-1$
					hostResponse += newLine;
					// Live console output happens only while the GUI is unlocked; otherwise the
					// whole response is written after the sockets close.
					if (actionInfo.displayOutputInConsole && !TPFUtilPlugin.isGUILocked())
					{
						TPFCommonConsole.write(newLine, key.getHostname(), key.getUserId());
					}
				}
			} while (newLine != null);
          
			// Standard error is read only after standard output ends, so error lines always follow
			// all output lines in the result.
			if (!actionInfo.singleSocket)
			{
				do
				{
					newLine = errOutput.readLine();
					if (newLine!= null)
					{
						newLine = newLine.trim() + "\n"; //$NON-NLS-1$
						hostResponse += newLine;
						if (actionInfo.displayOutputInConsole && !TPFUtilPlugin.isGUILocked())
						{
							TPFCommonConsole.write(newLine, key.getHostname(), key.getUserId());
						}
					}
				} while (newLine != null);
				errServer.close();
				errOutput.close();
				errSocket.close();
			}

			hostOutput.close();
			hostSocket.close();
			dataToHost.close();
     		
		}
		catch (UnknownHostException e)
		{
			// Any earlier result is replaced by message TPFR6060 with the host name substituted.
			SystemMessage msg = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR6060"); //$NON-NLS-1$
			msg.makeSubstitution(host);
			hostResponse = msg.getLevelOneText(); 
			if (actionInfo.displayOutputInConsole && !TPFUtilPlugin.isGUILocked())
			{
				TPFCommonConsole.write(hostResponse, key.getHostname(), key.getUserId());
			}
		}
		catch (IOException e)
		{
			// Any other I/O failure, even after some lines were read, replaces the accumulated
			// response with message TPFR6061 naming the command and host.
			SystemMessage msg = ((AbstractTPFPlugin)ConnectionPlugin.getDefault()).getPluginMessage("TPFR6061");  //$NON-NLS-1$
			msg.makeSubstitution(commandString, host);
			hostResponse = msg.getLevelOneText(); 
			if (actionInfo.displayOutputInConsole && !TPFUtilPlugin.isGUILocked())
			{
				TPFCommonConsole.write(hostResponse, key.getHostname(), key.getUserId());
			}
		}
		finally
		{
			// Each close has its own try so that a failure closing one socket does not stop the
			// others from closing.
			try
			{
				if (errSocket != null) errSocket.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				if (errServer != null) errServer.close();
			}
			catch (IOException e)
			{
			}
			try
			{
				if (hostSocket != null) hostSocket.close();
			}
			catch (IOException e)
			{
			}
		}
          
		ConnectionPlugin.writeTrace("The message from host " + host + " is " + hostResponse); //$NON-NLS-1$ //$NON-NLS-2$
		// If we need to defer writing to console until UI thread is unlocked
		if (actionInfo.displayOutputInConsole && TPFUtilPlugin.isGUILocked())
		{				
			// The response is handed to the UI thread, since the console could not be written
			// while the GUI was locked.
			writeHostResponse(key, hostResponse);
		}
          
		return hostResponse;
	}

	/**
	 * Writes the host response to the console asynchronously on the UI thread.
	 * @param key - signon information
	 * @param hostResponse - the response to write to the console
	 */
	private void writeHostResponse( final SystemSignonInformation key, final String hostResponse)
	{
		// runnables require final variables
		final StringTokenizer messages = new StringTokenizer(hostResponse, "\n"); //$NON-NLS-1$
		final String aHostname = key.getHostname();
		final String aUserID = key.getUserId();

		Runnable r = new Runnable()
		{
			public void run()
			{
				// `StringTokenizer` skips empty tokens, so blank lines are dropped and each
				// remaining line is written without its "\n".
				while (messages.hasMoreTokens())
				{
					TPFCommonConsole.write(messages.nextToken(), aHostname, aUserID);
				}				
			}			
		};
		
		// `asyncExec` queues the runnable on the UI thread and returns at once, so `run` does not
		// wait for the console write.
		Display.getDefault().asyncExec(r);
	}

    /**
     * Method to parse the EBCDIC port number returned by the C/S server
     */
    private String getPortEBCDIC(DataInputStream rxIn){

    	String port = new String("0"); //$NON-NLS-1$
    	byte [] con = new byte [4];
    	int index;
    	char cChar;
    	byte bByte;
    	StringBuffer buf = new StringBuffer();
    	StringBuffer buf1 = new StringBuffer();
    	
    	try{    		
    		// Read until the end of the stream
    		while(true){
    			// This reads one byte at a time until the stream ends, and the `EOFException` that
    			// ends the loop is the normal exit.
    			bByte = rxIn.readByte();
    			// This turns the signed byte into the range 0–255, so -16 becomes 240 before it
    			// indexes the table.
    			if((index = bByte) < 0) index+=256;
    			// Bytes of 20 or less are left out of the translated text but are still kept in
    			// the raw copy built at the next append.
    			if(index > 20) {
    				cChar = ebcdictounicode[index];
    				
    				buf.append(cChar);
    			} 
    			buf1.append((char)bByte);
    		}
    	}
		catch(EOFException ioe)
		{
		}
		catch(IOException e)
		{
		}
		
		port = new String(buf1);
		System.out.println(port);
		
		// The raw text is returned when it contains "EZYRD11E"; otherwise the table-translated
		// text is returned.
		if (port.indexOf("EZYRD11E") == -1) //$NON-NLS-1$
			port = new String(buf);
		System.out.println(port);
    	
    	return port;
    }
    
    //EBCDIC -> ASCII table
    private static char ebcdictounicode[]={
    	0, 1, 2, 3, 0, 9, 0, 127, 0, 0, 0, 11, 12, 13, 14, 15,
    	16, 17, 18, 19, 0, 10, 8, 0, 24, 25, 0, 0, 0, 0, 0, 0,
    	0, 0, 28, 0, 0, 10, 23, 27, 0, 0, 0, 0, 0, 5, 6, 7,
    	0, 0, 22, 0, 0, 0, 0, 4, 0, 0, 0, 0, 20, 21, 0, 26,
    	32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 46, 60, 40, 43, 124,
    	38, 0, 0, 0, 0, 0, 0, 0, 0, 0, 33, 36, 42, 41, 59, 0,
    	45, 47, 0, 0, 0, 0, 0, 0, 0, 0, 124, 44, 37, 95, 62, 63,
    	0, 0, 0, 0, 0, 0, 0, 0, 0, 96, 58, 35, 64, 39, 61, 34,
    	0, 97, 98, 99, 100, 101, 102, 103, 104, 105, 0, 123, 0, 0, 0, 43,
    	0, 106, 107, 108, 109, 110, 111, 112, 113, 114, 0, 125, 0, 0, 0, 0,
    	0, 0, 115, 116, 117, 118, 119, 120, 121, 122, 0, 0, 0, 91, 0, 0,
    	0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 93, 0, 45,
    	125, 65, 66, 67, 68, 69, 70, 71, 72, 73, 0, 0, 0, 0, 0, 0,
    	125, 74, 75, 76, 77, 78, 79, 80, 81, 82, 0, 0, 0, 0, 0, 0,
    	92, 0, 83, 84, 85, 86, 87, 88, 89, 90, 0, 0, 0, 0, 0, 0,
    	48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 0, 0, 0, 0, 0, 0};
}
