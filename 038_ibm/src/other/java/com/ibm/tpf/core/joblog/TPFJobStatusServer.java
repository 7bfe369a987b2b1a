/*
 * Runs as a background thread that receives job status reports from the host over TCP and turns
 * them into job log updates. run binds a server socket on the port held in
 * TPFJobStatus.serverPort, first replacing it with the stored preference if there is one. It then
 * accepts one connection at a time, reads every byte until the host closes the stream, and maps
 * each byte through the ebcdictounicode table. processHostMessage parses the resulting text,
 * updates TPFJobStatus, and refreshes the job log view on the SWT display thread. TPFJobStatus
 * also holds the shared stop flag and a reference to the listening socket.
 */
package com.ibm.tpf.core.joblog;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.swt.widgets.Display;

public class TPFJobStatusServer extends Thread implements ITPFJobLogConstants{
	
	/**
	 * Field separator for host messages; processHostMessage finds it with indexOf, so it is
	 * matched as literal text.
	 */
	private String delimiter = "|";
	
	private final static String NAME = TPFCoreAccessor.getString("TPF.Job.Server.Name"); //$NON-NLS-1$

	
	/**
	 * The EBCDIC to Unicode conversion table, indexed by the EBCDIC byte value.
	 */
	private static char[] ebcdictounicode = {
		(char) 0, // 0
		(char) 0x01, // 1
		(char) 0x02, // 2
		(char) 0x03, // 3
		(char) 0, // 4
		(char) 0x09, // 5
		(char) 0, // 6
		(char) 0x7f, // 7
		(char) 0, // 8
		(char) 0, // 9
		(char) 0, // 10
		(char) 0x0b, // 11
		(char) 0x0c, // 12
		(char) 0x0d, // 13
		(char) 0x0e, // 14
		(char) 0x0f, // 15
		(char) 0x10, // 16
		(char) 0x11, // 17
		(char) 0x12, // 18
		(char) 0x13, // 19
		(char) 0, // 20
		(char) 0x0a, // 21
		(char) 0x08, // 22
		(char) 0, // 23
		(char) 0x18, // 24
		(char) 0x19, // 25
		(char) 0, // 26
		(char) 0, // 27
		(char) 0, // 28
		(char) 0, // 29
		(char) 0, // 30
		(char) 0, // 31
		(char) 0, // 32
		(char) 0, // 33
		(char) 0x1c, // 34
		(char) 0, // 35
		(char) 0, // 36
		(char) 0x0a, // 37
		(char) 0x17, // 38
		(char) 0x1b, // 39
		(char) 0, // 40
		(char) 0, // 41
		(char) 0, // 42
		(char) 0, // 43
		(char) 0, // 44
		(char) 0x05, // 45
		(char) 0x06, // 46
		(char) 0x07, // 47
		(char) 0, // 48
		(char) 0, // 49
		(char) 0x16, // 50
		(char) 0, // 51
		(char) 0, // 52
		(char) 0, // 53
		(char) 0, // 54
		(char) 0x04, // 55
		(char) 0, // 56
		(char) 0, // 57
		(char) 0, // 58
		(char) 0, // 59
		(char) 0x14, // 60
		(char) 0x15, // 61
		(char) 0, // 62
		(char) 0x1a, // 63
		(char) 0x20, // 64
		(char) 0, // 65
		(char) 0, // 66
		(char) 0, // 67
		(char) 0, // 68
		(char) 0, // 69
		(char) 0, // 70
		(char) 0, // 71
		(char) 0, // 72
		(char) 0, // 73
		(char) 0, // 74
		(char) 0x2e, // 75
		(char) 0x3c, // 76
		(char) 0x28, // 77
		(char) 0x2b, // 78
		(char) 0x7c, // 79
		(char) 0x26, // 80
		(char) 0, // 81
		(char) 0, // 82
		(char) 0, // 83
		(char) 0, // 84
		(char) 0, // 85
		(char) 0, // 86
		(char) 0, // 87
		(char) 0, // 88
		(char) 0, // 89
		(char) 0x21, // 90
		(char) 0x24, // 91
		(char) 0x2a, // 92
		(char) 0x29, // 93
		(char) 0x3b, // 94
		(char) 0, // 95
		(char) 0x2d, // 96
		(char) 0x2f, // 97
		(char) 0, // 98
		(char) 0, // 99
		(char) 0, // 100
		(char) 0, // 101
		(char) 0, // 102
		(char) 0, // 103
		(char) 0, // 104
		(char) 0, // 105
		(char) 0x7c, // 106
		(char) 0x2c, // 107
		(char) 0x25, // 108
		(char) 0x5f, // 109
		(char) 0x3e, // 110
		(char) 0x3f, // 111
		(char) 0, // 112
		(char) 0, // 113
		(char) 0, // 114
		(char) 0, // 115
		(char) 0, // 116
		(char) 0, // 117
		(char) 0, // 118
		(char) 0, // 119
		(char) 0, // 120
		(char) 0x60, // 121
		(char) 0x3a, // 122
		(char) 0x23, // 123
		(char) 0x40, // 124
		(char) 0x27, // 125
		(char) 0x3d, // 126
		(char) 0x22, // 127
		(char) 0, // 128
		(char) 0x61, // 129
		(char) 0x62, // 130
		(char) 0x63, // 131
		(char) 0x64, // 132
		(char) 0x65, // 133
		(char) 0x66, // 134
		(char) 0x67, // 135
		(char) 0x68, // 136
		(char) 0x69, // 137
		(char) 0, // 138
		(char) 0x7b, // 139
		(char) 0, // 140
		(char) 0, // 141
		(char) 0, // 142
		(char) 0x2b, // 143
		(char) 0, // 144
		(char) 0x6a, // 145
		(char) 0x6b, // 146
		(char) 0x6c, // 147
		(char) 0x6d, // 148
		(char) 0x6e, // 149
		(char) 0x6f, // 150
		(char) 0x70, // 151
		(char) 0x71, // 152
		(char) 0x72, // 153
		(char) 0, // 154
		(char) 0x7d, // 155
		(char) 0, // 156
		(char) 0, // 157
		(char) 0, // 158
		(char) 0, // 159
		(char) 0, // 160
		(char) 0, // 161
		(char) 0x73, // 162
		(char) 0x74, // 163
		(char) 0x75, // 164
		(char) 0x76, // 165
		(char) 0x77, // 166
		(char) 0x78, // 167
		(char) 0x79, // 168
		(char) 0x7a, // 169
		(char) 0, // 170
		(char) 0, // 171
		(char) 0, // 172
		(char) 0x5b, // 173
		(char) 0, // 174
		(char) 0, // 175
		(char) 0, // 176
		(char) 0, // 177
		(char) 0, // 178
		(char) 0, // 179
		(char) 0, // 180
		(char) 0, // 181
		(char) 0, // 182
		(char) 0, // 183
		(char) 0, // 184
		(char) 0, // 185
		(char) 0, // 186
		(char) 0, // 187
		(char) 0, // 188
		(char) 0x5d, // 189
		(char) 0, // 190
		(char) 0x2d, // 191
		(char) 0x7d, // 192
		(char) 0x41, // 193
		(char) 0x42, // 194
		(char) 0x43, // 195
		(char) 0x44, // 196
		(char) 0x45, // 197
		(char) 0x46, // 198
		(char) 0x47, // 199
		(char) 0x48, // 200
		(char) 0x49, // 201
		(char) 0, // 202
		(char) 0, // 203
		(char) 0, // 204
		(char) 0, // 205
		(char) 0, // 206
		(char) 0, // 207
		(char) 0x7d, // 208
		(char) 0x4a, // 209
		(char) 0x4b, // 210
		(char) 0x4c, // 211
		(char) 0x4d, // 212
		(char) 0x4e, // 213
		(char) 0x4f, // 214
		(char) 0x50, // 215
		(char) 0x51, // 216
		(char) 0x52, // 217
		(char) 0, // 218
		(char) 0, // 219
		(char) 0, // 220
		(char) 0, // 221
		(char) 0, // 222
		(char) 0, // 223
		(char) 0x5c, // 224
		(char) 0, // 225
		(char) 0x53, // 226
		(char) 0x54, // 227
		(char) 0x55, // 228
		(char) 0x56, // 229
		(char) 0x57, // 230
		(char) 0x58, // 231
		(char) 0x59, // 232
		(char) 0x5a, // 233
		(char) 0, // 234
		(char) 0, // 235
		(char) 0, // 236
		(char) 0, // 237
		(char) 0, // 238
		(char) 0, // 239
		(char) 0x30, // 240
		(char) 0x31, // 241
		(char) 0x32, // 242
		(char) 0x33, // 243
		(char) 0x34, // 244
		(char) 0x35, // 245
		(char) 0x36, // 246
		(char) 0x37, // 247
		(char) 0x38, // 248
		(char) 0x39, // 249
		(char) 0, // 250
		(char) 0, // 251
		(char) 0, // 252
		(char) 0, // 253
		(char) 0, // 254
		(char) 0, // 255
	};

	/**
	 * Creates the job status server thread.  When run, it listens on the
	 * configured job port for EBCDIC status messages from the host.
	 */
	public TPFJobStatusServer()
	{
		// The thread is named with the localized name, so traces and thread dumps identify the
		// server.
		super(NAME);
	}
	
	public void run()
	{
		TPFCorePlugin.writeTrace(getClass().getName(), 
								 "Job status server started.", //$NON-NLS-1$
							     150);
		ServerSocket jobServer = null;
		Socket messageSocket = null;
		try
		{
			// Must run before the ServerSocket is created, so a stored port preference takes
			// effect for this bind.
			getPortNumber();
			jobServer = new ServerSocket(TPFJobStatus.serverPort);
			// Publishes the listening socket in shared state so it can be reached from outside
			// this thread.
			TPFJobStatus.jobStatusServer = jobServer;
			while(true)
			{				
				// accept blocks, so each connection is read and processed completely before the
				// next one is taken.
				messageSocket = jobServer.accept();
				// The stop flag is only checked after accept returns, so a stop request takes
				// effect when the next connection arrives; that connection is closed without being
				// read.
				if(TPFJobStatus.bStopJobStatusServer)
				{
					TPFCorePlugin.writeTrace(getClass().getName(), 
								  			 "Stopping the job status servert.", //$NON-NLS-1$
								  			 50);
					messageSocket.close();
					jobServer.close();					
					break;
				}
				TPFCorePlugin.writeTrace(getClass().getName(), 
						 				 "Connected to the host.", //$NON-NLS-1$
						 			     150);				
				try
				{
				DataInputStream hostMSGReader = new DataInputStream(messageSocket.getInputStream());
				// Blocks until the host closes its side; each connection carries exactly one
				// message.
				String hostResponse = getPortEBCDIC(hostMSGReader);
				TPFCorePlugin.writeTrace(getClass().getName(), 
			 							 "Got message from the host :" + hostResponse, //$NON-NLS-1$
			 							 150);
				// The message comes back as "0" after a read error or when the text contains the
				// marker; it has no delimiter, so processHostMessage ignores it.
				processHostMessage(hostResponse);
				}
				catch(IOException e)
				{
					// a failed connection is dropped and the server waits for the next one
					TPFCorePlugin.writeTrace(getClass().getName(), "" + e.getMessage(), 225); //$NON-NLS-1$
				}
				// The connection is closed after every message, whether or not processing
				// succeeded.
				messageSocket.close();
			}
		}
		catch(IOException e)
		{
			// Reached when the bind or an accept fails; the loop ends and the finally block
			// releases both sockets.
			TPFCorePlugin.writeTrace(getClass().getName(), 
									 "" + e.getMessage(), //$NON-NLS-1$
						   			 225);		
		}
		finally
		{
			// Each socket is closed in its own try, so a failure closing one still lets the other
			// close; closing an already closed socket does nothing.
			try
			{
				if(messageSocket != null)
					messageSocket.close();
			}
			catch(IOException e)
			{
			}
			try
			{
				if(jobServer != null)
					jobServer.close();
			}
			catch(IOException e)
			{
			}
		}
	}

	/**
	 * Reads the job port from the host tab preferences; if no value is stored,
	 * TPFJobStatus.serverPort keeps its current value.
	 */
	private void getPortNumber()
	{
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.core.shHostTab"); //$NON-NLS-1$
		
		String item;
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		item = (String)pMgr.get(obj, "Systems_Host_Text_Job_Port"); //$NON-NLS-1$
		if(item != null)
		{
			int port = Integer.parseInt(item);
			TPFJobStatus.serverPort = port;
		}
	}
	
	/**
	 * Expects "serial|status|" or, for Started, "serial|Started|jobID|"; a message missing any
	 * required delimiter is dropped silently. For example, "A1|Started|J42|" gives serial "A1",
	 * status 1, job "J42", while "A1|Completed" is dropped because no delimiter follows the
	 * status.
	 */
	private void processHostMessage(String hostMessage)
	{
		String serialNumber;
		String statusText;
		String jobID;
		int status;
		int index;
		
		index = hostMessage.indexOf(delimiter);
		if(index == -1)
			return;
		
		serialNumber = hostMessage.substring(0, index);
		
		hostMessage = hostMessage.substring(index + 1);
		index = hostMessage.indexOf(delimiter);
		if(index == -1)
			return;
		
		statusText = hostMessage.substring(0, index);
		// Only a Started message carries a job ID, so every other status is reported with an empty
		// ID.
		jobID = ""; //$NON-NLS-1$
		status = 0;
		
		// Maps status text to codes: Started is 1, Completed is 2, OutputCaptured is 3; the
		// comparison is case sensitive.
		if(statusText.equals("Started")) //$NON-NLS-1$
		{
			hostMessage = hostMessage.substring(index + 1);
			index = hostMessage.indexOf(delimiter);
			if(index == -1)
				return;
			jobID = hostMessage.substring(0, index);
			status = 1;
		}
		else if(statusText.equals("Completed")) //$NON-NLS-1$
		{
			status = 2;
		}
		else if(statusText.equals("OutputCaptured")) //$NON-NLS-1$
		{
			status = 3;
		}
		else
		{
			// Any unrecognized status text is ignored, so TPFJobStatus is left unchanged.
			return;
		}
		
		TPFCorePlugin.writeTrace(getClass().getName(), 
				  			 "Updating JCL status with " + //$NON-NLS-1$
				  			 serialNumber + ", " + status + ", " + jobID, //$NON-NLS-1$ //$NON-NLS-2$
				  			 100);
		// The shared status model is updated on this server thread, before the view refresh is
		// scheduled.
		TPFJobStatus.updateJCLStatus(serialNumber, status, jobID);
		
		// SWT widgets may only be touched on the display thread; syncExec also blocks the server
		// until the refresh finishes, so the next connection is not accepted until then.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run() 
			{
				// Inside the anonymous Runnable, getClass() names the inner class, so this trace
				// entry carries that class name rather than the server's.
				TPFCorePlugin.writeTrace(getClass().getName(), 
										 "Updating the job log view...", //$NON-NLS-1$
										 100);
				TPFJobStatus.updateTableViewer();
			}
		});		
	}

	/**
	 * Returns the decoded message text, not a port number. The result is "0" when an IOException
	 * other than end of stream occurs, or when the decoded text contains the marker "EZYRD11E".
	 * End of stream is the normal way the loop finishes.
	 */
	private String getPortEBCDIC(DataInputStream rxIn)
	{
		String port = new String("0"); //$NON-NLS-1$
		byte[] bs = new byte[4];
		StringBuffer buf = new StringBuffer();
		try
		{
			// read until end of stream, converting each byte above 20 from EBCDIC
			while(true)
			{
				int index;
				byte bByte = rxIn.readByte();
				// Java bytes are signed, so values above 127 arrive negative and are shifted back
				// into 0..255 to index the table. For example, byte 0xC1 is read as -63 and
				// becomes 193.
				index = bByte;
				if(index < 0)
				{
					index = index + 256;
				}
				// Bytes 0 through 20 are dropped outright. Higher bytes whose table entry is 0 are
				// still appended, as char 0.
				if(index > 20)
				{
					char cChar = ebcdictounicode[index];
					buf.append(cChar);
				}
			}
		}
		catch(EOFException e)
		{
		}
		catch(IOException e)  
		{		
			TPFCorePlugin.writeTrace(getClass().getName(), 
									 "" + e.getMessage(), //$NON-NLS-1$
									 225);
			return port;
		}
		// If the marker appears anywhere in the text, the whole message is discarded and "0" is
		// returned in its place.
		if(buf.toString().indexOf("EZYRD11E") == -1) //$NON-NLS-1$
		{
			port = new String(buf);
		}
		return port;
	}

}
