package com.ibm.tpf.core.joblog;

import com.ibm.etools.serverstarter.api.IServer;
import com.ibm.etools.serverstarter.api.PortUtility;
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

public class TPFJobStatusServer extends Thread implements ITPFJobLogConstants, IServer {

	private String delimiter = "|";  //$NON-NLS-1$

	private static final String NAME = TPFCoreAccessor.getString("TPF.Job.Server.Name"); //$NON-NLS-1$

	public TPFJobStatusServer() {
		super(NAME);
	}

	public void run() {

		String possiblePorts = getPortNumber();

		if (PortUtility.startServer(possiblePorts, this)) {			// looks for a port that is not currently being used
			
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Job status server started.", 150); //$NON-NLS-1$
			Socket messageSocket = null;
			while (true) {
				try {

					messageSocket = (TPFJobStatus.jobStatusServer).accept();		// waits for client request
					if (TPFJobStatus.bStopJobStatusServer) {		// the server is shutting down
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Stopping the job status servert.", 50); //$NON-NLS-1$
						messageSocket.close();
						TPFJobStatus.jobStatusServer.close();
						return;
					}

					TPFCorePlugin.writeTrace(this.getClass().getName(),	"Connected to the host.", 150); //$NON-NLS-1$

					DataInputStream hostMSGReader = new DataInputStream(messageSocket.getInputStream());

					String hostResponse = getPortEBCDIC(hostMSGReader);						// returns the message sent by the host

					TPFCorePlugin.writeTrace(this.getClass().getName(),
										"Got message from the host :" + hostResponse, //$NON-NLS-1$
										150);

					processHostMessage(hostResponse);

					messageSocket.close();
				} 
				catch (Exception e) {
					TPFCorePlugin.writeTrace(this.getClass().getName(),
								e.getMessage() + "", 225); //$NON-NLS-1$
					// a failed connection is dropped and the server waits for the next one; the
					// thread ends only when the server is stopping or its socket is closed
					try { if (messageSocket != null) messageSocket.close(); } catch (IOException closeExp) { }
					if (TPFJobStatus.bStopJobStatusServer || TPFJobStatus.jobStatusServer.isClosed()) {
						try { TPFJobStatus.jobStatusServer.close(); } catch (IOException closeExp) { }
						return;
					}
				}
			}
		}
		else {		// no port could be opened for the server
			TPFCorePlugin.writeTrace(this.getClass().getName(), "No available port found.", 225); //$NON-NLS-1$
		}
	}

	/**
	 * Get the TCP port number(s) to open at runtime, read from the system preferences.
	 * 
	 * @return the job port preference value
	 */
	private String getPortNumber() {
		String item = null;
			IDObject obj = new IDObject();
			obj.setPropertyID("com.ibm.tpf.core.shHostTab"); //$NON-NLS-1$
			PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
			item = (String) pMgr.get(obj, "Systems_Host_Text_Job_Port"); //$NON-NLS-1$
		return item;
	}

	private void processHostMessage(String hostMessage) {

		int index = hostMessage.indexOf(delimiter);
		if (index == -1) {
			return;
		}

		String serialNumber = hostMessage.substring(0, index);
		hostMessage = hostMessage.substring(index + 1);
		index = hostMessage.indexOf(delimiter);
		if (index == -1) {
			return;
		}

		String statusText = hostMessage.substring(0, index);
		String jobID      = ""; //$NON-NLS-1$
		int status        = 0;

		if (statusText.equals("Started")) { //$NON-NLS-1$
			hostMessage = hostMessage.substring(index + 1);
			index       = hostMessage.indexOf(delimiter);
			if (index == -1) {
				return;
			}
			jobID     = hostMessage.substring(0, index);
			status    = 1;
		}
		else if (statusText.equals("Completed")) { //$NON-NLS-1$
			status = 2;
		}
		else if (statusText.equals("OutputCaptured")) { //$NON-NLS-1$
			status = 3;
		} 
		else {
			return;
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Updating JCL status with " + serialNumber + ", " + status + ", " + jobID, 100); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TPFJobStatus.updateJCLStatus(serialNumber, status, jobID);

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				TPFCorePlugin.writeTrace(this.getClass().getName(),
						"Updating the job log view...", 100);  //$NON-NLS-1$
				TPFJobStatus.updateTableViewer();
			}
		});
	}

	//	Read bytes from the input and convert them from EBCDIC until an
	//	EOFException occurs.  Once this occurs then return a String with the
	//	characters converted.  Bytes up to 0x14 are skipped.
	//
	private String getPortEBCDIC(DataInputStream rxIn) {

		String port = new String("0"); //$NON-NLS-1$
		byte buffer[] = new byte[4];
		StringBuffer buf = new StringBuffer();
		try {
			while (true) {
				byte bByte = rxIn.readByte();
				int index = (int)bByte;
				if (index < 0) {
					index += 256;
				}
				if (index > 0x14) { 
					char cChar = ebcdictounicode[index];
					buf.append(cChar);
				}
			}
		} catch (EOFException e) {
		} catch (IOException e) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage() + "", 225); //$NON-NLS-1$
			return port;
		}
		if (buf.toString().indexOf("EZYRD11E") == -1) { //$NON-NLS-1$
			port = new String(buf);
		}
		return port;
	}

	public boolean start(int port) {
		ServerSocket jobServer;

		try {
			jobServer = new ServerSocket(port);
			TPFJobStatus.serverPort = port;
			TPFJobStatus.jobStatusServer = jobServer;
			return true;
		} catch (IOException e) {
			return false;	
		}

	}

	// EBCDIC to Unicode translation table, indexed by byte value; unmapped values are 0
	//
	private static char[] ebcdictounicode;

	static {
		char[] table = new char[256];
		table[1] = '\u0001';
		table[2] = '\u0002';
		table[3] = '\u0003';
		table[5] = '\t';
		table[7] = '\u007f';
		table[11] = '\u000b';
		table[12] = '\f';
		table[13] = '\r';
		table[14] = '\u000e';
		table[15] = '\u000f';
		table[16] = '\u0010';
		table[17] = '\u0011';
		table[18] = '\u0012';
		table[19] = '\u0013';
		table[21] = '\n';
		table[22] = '\b';
		table[24] = '\u0018';
		table[25] = '\u0019';
		table[34] = '\u001c';
		table[37] = '\n';
		table[38] = '\u0017';
		table[39] = '\u001b';
		table[45] = '\u0005';
		table[46] = '\u0006';
		table[47] = '\u0007';
		table[50] = '\u0016';
		table[55] = '\u0004';
		table[60] = '\u0014';
		table[61] = '\u0015';
		table[63] = '\u001a';
		table[64] = ' ';
		table[75] = '.';
		table[76] = '<';
		table[77] = '(';
		table[78] = '+';
		table[79] = '|';
		table[80] = '&';
		table[90] = '!';
		table[91] = '$';
		table[92] = '*';
		table[93] = ')';
		table[94] = ';';
		table[96] = '-';
		table[97] = '/';
		table[106] = '|';
		table[107] = ',';
		table[108] = '%';
		table[109] = '_';
		table[110] = '>';
		table[111] = '?';
		table[121] = '`';
		table[122] = ':';
		table[123] = '#';
		table[124] = '@';
		table[125] = '\'';
		table[126] = '=';
		table[127] = '"';
		table[129] = 'a';
		table[130] = 'b';
		table[131] = 'c';
		table[132] = 'd';
		table[133] = 'e';
		table[134] = 'f';
		table[135] = 'g';
		table[136] = 'h';
		table[137] = 'i';
		table[139] = '{';
		table[143] = '+';
		table[145] = 'j';
		table[146] = 'k';
		table[147] = 'l';
		table[148] = 'm';
		table[149] = 'n';
		table[150] = 'o';
		table[151] = 'p';
		table[152] = 'q';
		table[153] = 'r';
		table[155] = '}';
		table[162] = 's';
		table[163] = 't';
		table[164] = 'u';
		table[165] = 'v';
		table[166] = 'w';
		table[167] = 'x';
		table[168] = 'y';
		table[169] = 'z';
		table[173] = '[';
		table[189] = ']';
		table[191] = '-';
		table[192] = '}';
		table[193] = 'A';
		table[194] = 'B';
		table[195] = 'C';
		table[196] = 'D';
		table[197] = 'E';
		table[198] = 'F';
		table[199] = 'G';
		table[200] = 'H';
		table[201] = 'I';
		table[208] = '}';
		table[209] = 'J';
		table[210] = 'K';
		table[211] = 'L';
		table[212] = 'M';
		table[213] = 'N';
		table[214] = 'O';
		table[215] = 'P';
		table[216] = 'Q';
		table[217] = 'R';
		table[224] = '\\';
		table[226] = 'S';
		table[227] = 'T';
		table[228] = 'U';
		table[229] = 'V';
		table[230] = 'W';
		table[231] = 'X';
		table[232] = 'Y';
		table[233] = 'Z';
		table[240] = '0';
		table[241] = '1';
		table[242] = '2';
		table[243] = '3';
		table[244] = '4';
		table[245] = '5';
		table[246] = '6';
		table[247] = '7';
		table[248] = '8';
		table[249] = '9';
		ebcdictounicode = table;
	}
}
