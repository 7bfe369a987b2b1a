/*
 * Polls every active host at a fixed interval to learn which sessions it has registered for this
 * workstation. Each cycle builds one request packet. For each host it then opens a socket
 * (connectToTPF), writes the packet (sendInfoToTPF), reads the reply until the server closes it,
 * and parses its lines into sessionsForHost. A host whose round trip fails or lists nothing is
 * disabled in the tracker. The gathered map then goes to the tracker, and if the tracker reports a
 * change, the Debug, Performance Analyzer and Code Coverage subsystems of each host get a refresh
 * event. The socket, writer and input stream are fields replaced per host, so these calls must run
 * in that order on this thread.
 */
package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.XMLMemento;

public class HeartbeatThread extends Thread {
	
	private Socket socket;
	/**
	 * Read timeout in milliseconds (15000). A read that blocks longer throws an IOException, so
	 * the reply counts as failed and the host is disabled.
	 */
	private static final int SOCKET_TIMEOUT = 1000 * 15; //read in 65K chunks, wait at most 15s
	/**
	 * A reply is read until the server closes the connection; at most 65536 bytes of it are parsed.
	 */
	private static final int READ_BUFFER_SIZE = 1024 * 64;
	private XMLMementoOutputStreamWriter osw;
	/**
	 * Reused for every host and zeroed before each read. The whole buffer is turned into a string,
	 * so trailing zero bytes become control characters that the parsers blank out and trim.
	 */
	byte[] readBuffer = new byte[READ_BUFFER_SIZE];	
	private InputStream in = null;
	/**
	 * Maps the host name written in each reply line to a set of "type|session|timestamp" strings.
	 * It is cleared at the start of each cycle and filled across all hosts before being handed to
	 * the tracker.
	 */
	private HashMap<String,HashSet<String>> sessionsForHost = new HashMap<String,HashSet<String>>();
	private boolean stop = false;
	/**
	 * Set from another thread through setStopThread. It is checked only at the top of each cycle,
	 * so the thread ends only after any sleep in progress.
	 */
	private volatile boolean stopNoOverride = false;
	
	private boolean debug = false;
	
	private boolean allowIPUpdate;
	private String prefWSName;
	private String userToken;
	/**
	 * Seconds between cycles; run multiplies it by 1000 for Thread.sleep, so 30 waits 30000 ms.
	 */
	private int heartbeatFreq;
	
	public HeartbeatThread() {
		super();
		// Setting the system property DEBUGTPF to "true", in any letter case, turns on packet
		// dumps and console tracing.
		String debugValue = System.getProperty("DEBUGTPF");
		if ((debugValue != null) && debugValue.equalsIgnoreCase("true")) {
			debug = true;
		}
	}
	
	public HeartbeatThread(boolean allowIPUpdate, String prefWSName, String userToken, int heartbeatFreq) {
		super();
		String debugValue = System.getProperty("DEBUGTPF");
		if ((debugValue != null) && debugValue.equalsIgnoreCase("true")) {
			debug = true;
		}
		this.allowIPUpdate = allowIPUpdate;
		this.prefWSName = prefWSName;
		this.userToken = userToken;
		this.heartbeatFreq = heartbeatFreq;
	}
	
	public void setStopThread(boolean stop) {
		this.stopNoOverride = stop;
	}

	@Override
	public void run() {
		
		try {
			
			while (!stop) {
				
				if (stopNoOverride) return;
				
				// Cleared first so that sessions from a host that no longer answers are not
				// carried into this cycle's report.
				sessionsForHost.clear(); //clear previous info
				
				// Built anew each cycle, so the workstation name, IP and port it carries are read
				// again every time.
				SessionInfoRequestPacket packet = new SessionInfoRequestPacket(
						SessionInfoRequestTypeEnum.RegisteredSessionNameByWorkstationName,
						userToken, allowIPUpdate, prefWSName);
				
				ArrayList<IHost> hosts = TPFSystemSessionRegistrationTracker.getInstance().getActiveHosts();
				stop = false;
				for (int i=0; i<hosts.size(); i++) {
					// Each host gets its own connection. False means the connect or send failed,
					// the read failed or timed out, the first line was not the expected header, or
					// the reply had no session lines.
					boolean result = doesHostHaveRegisteredSession(packet.getXMLPacket(), hosts.get(i));
					if (result == false) {
						TPFSystemSessionRegistrationTracker.getInstance().disableActiveHost(hosts.get(i));
					}
				}
				
				// When no active host remains, the loop still finishes this cycle's processing and
				// sleep, then ends.
				if (TPFSystemSessionRegistrationTracker.getInstance().getActiveHosts().size() == 0) {
					stop = true;
				}
				
				// The host list passed here is the one fetched at the start of the cycle.
				boolean needRefresh = TPFSystemSessionRegistrationTracker.getInstance().processHeartbeatResponse(sessionsForHost, hosts);
				if (needRefresh) {
					for (int i=0; i<hosts.size(); i++) {
						// One event is fired per host, listing only subsystems whose name matches
						// one of the three names ignoring case. It is fired even when none match.
						Vector<ISubSystem> refreshSubSys = new Vector<ISubSystem>();
						for (ISubSystem subSys : hosts.get(i).getSubSystems()) {
							String subSysName = subSys.getName();
							if (subSysName.equalsIgnoreCase("Debug") || //$NON-NLS-1$
									subSysName.equalsIgnoreCase("Performance Analyzer") || //$NON-NLS-1$
									subSysName.equalsIgnoreCase("Code Coverage")) { //$NON-NLS-1$
								refreshSubSys.add(subSys);
							}
						}
						// 82: refresh event type
						RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(refreshSubSys.toArray(), 82, hosts.get(i)));
					}
				}
				
				// An interrupt during the sleep throws InterruptedException; the outer catch
				// prints it and the thread ends.
				Thread.sleep(1000 * heartbeatFreq);
			}
		} catch (Exception e) {
			// Any exception ends the thread for good; the loop is not re-entered.
			e.printStackTrace();
		}
	}
	
	/**
	 * Performs one request and reply with a host and closes the connection afterwards; returns
	 * true only if the reply carried at least one session line. In debug mode the packet is first
	 * written to xmlpacket_heartbeat.xml under the workspace .metadata folder, overwriting that
	 * file on each call, and echoed to standard output.
	 */
	public boolean doesHostHaveRegisteredSession(XMLMemento xmlPacket, IHost TPFhost) {
		
		if (debug) {
			FileWriter fwr = null;
			try {
				IPath workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation();
				if (workspace != null) {
					String filePath = workspace.append(".metadata\\").append("xmlpacket_heartbeat.xml").toOSString(); //$NON-NLS-1$//$NON-NLS-2$
					fwr = new FileWriter(new File(filePath));
					xmlPacket.save(fwr);
					fwr.close();
				}
					
				// This writer shadows the field and wraps System.out, so it is flushed but not
				// closed; closing it would close standard output.
				OutputStreamWriter osw = new OutputStreamWriter(System.out);
				xmlPacket.save(osw);
				osw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The same port preference is used for every host.
		int port = TPFPlugin.getServerPortPreference();
		
		if (!connectToTPF(TPFhost, port)) {
			return false;
		}
		
		// Only the socket is closed on a failed send; closing a socket also closes its streams.
		if (!sendInfoToTPF(xmlPacket)) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		boolean result = doesServerResponseContainDebugSessions();
		
		try {
			in.close();
			osw.super_close();
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Opens a new socket to the host name on the given port, wraps its output in a UTF-8 writer
	 * and sets the read timeout. This replaces the socket, osw and in fields used by the later
	 * send and read. Returns false, after printing the trace, if the host cannot be resolved or
	 * reached.
	 */
	public boolean connectToTPF(IHost TPFhost, int port) {
		
		boolean connected = false;
		
		final IHost curHost = TPFhost;
		
		try {			
			socket = new Socket(curHost.getHostName(), port);
            osw = new XMLMementoOutputStreamWriter(socket.getOutputStream(), "UTF-8"); //$NON-NLS-1$
            in = socket.getInputStream();
            socket.setSoTimeout(SOCKET_TIMEOUT);
			connected = true;
		} catch (UnknownHostException e) {
			connected = false;
			e.printStackTrace();
		} catch (IOException e) {
			connected = false;
			e.printStackTrace();
		}
		
		if (debug) {
			final boolean finalConnected = connected;
			// The console write is posted to the UI thread without waiting, so its timestamp is
			// taken when the message runs, not when the connect finished.
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {

					//set up to add timestamp to console output
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS"); //$NON-NLS-1$
					String output = null;
					if (finalConnected) {
						output = String.format("%s %s Heartbeat request sent....%n", dateFormat.format(date), curHost.getName()); //$NON-NLS-1$
						TPFCommonConsole.write(output);
					} else {
						output = String.format("%s %s Heartbeat request NOT sent... Not connected!%n", dateFormat.format(date), curHost.getName()); //$NON-NLS-1$
						TPFCommonConsole.write(output);
					}
				}
			});
		}
		return connected;
	}
	
	/**
	 * Reads the whole reply into readBuffer, then hands it to handleResponse. An IOException,
	 * including the read timeout, gives false.
	 */
	public boolean doesServerResponseContainDebugSessions() {
		
		boolean result = false;
		try {
			clearReadBuffer();
			int count = 0;
			int n;
			// Stops at end of stream, which happens when the server closes the connection, or once
			// 65536 bytes are held; anything past that is not read.
			while (count < readBuffer.length && (n = in.read(readBuffer, count, readBuffer.length - count)) != -1) {
				count += n;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// Decodes all 65536 bytes, trailing zeros included, with the platform default charset.
		String fullResponse = new String(readBuffer);
		
		if (debug) {
			TPFPlugin.showConsole();
			TPFCommonConsole.write(fullResponse);
		}
		result = handleResponse(fullResponse);
		return result;
	}
	
	/**
	 * Accepts the reply only if its first line starts with TPFT3652I after control characters
	 * become blanks and the ends are trimmed. Otherwise, or if parsing throws, the result is
	 * false.
	 */
	public boolean handleResponse(String fullResponse) {
		
		boolean result = false;
		
		try {
			String[] lines = fullResponse.split("\n"); //$NON-NLS-1$
			
			if ((lines != null) && (lines.length > 0)) {
				String firstLine = lines[0];
				if (firstLine != null) {
					firstLine = firstLine.replaceAll("\\p{C}", " ").trim();   //replace control characters with blanks //$NON-NLS-1$//$NON-NLS-2$
					if (firstLine.startsWith("TPFT3652I")) {
						result = handleLines(lines);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Parses each non-blank line after the header as a type character, one separator character, a
	 * host name, a dot, a session name, a colon and a timestamp. For example, "D
	 * myhost.lab.S1:12345" gives type "D", host "myhost.lab", session "S1" and timestamp "12345",
	 * stored as "D|S1|12345" under "myhost.lab". A line with no colon or no dot makes substring
	 * throw; handleResponse catches this, and entries already added are kept.
	 */
	public boolean handleLines(String[] lines) {
		//skip first line
		boolean any = false;
		for (int i=1; i<lines.length; i++) {
			String curLine = lines[i];
			curLine = curLine.replaceAll("\\p{C}", " ").trim();   //replace control characters with blanks //$NON-NLS-1$//$NON-NLS-2$
			if ((curLine != null) && (curLine.length() > 0)) {

				int firstColon = curLine.indexOf(':');
				// Splitting at the first colon lets the timestamp itself contain colons.
				String hostAndSession = curLine.substring(0, firstColon);
				int ind = hostAndSession.lastIndexOf('.'); //session name cannot contain '.', but host name can
				
				String type = hostAndSession.substring(0, 1);
				String host = hostAndSession.substring(2, ind);
				String session = hostAndSession.substring(ind+1);
				String timestamp = curLine.substring(firstColon+1);
				
				any = true; //received at least one line with debug session info
				
				
				if (debug) {
					writeSessionInfoToConsole(type, host, session, timestamp);
				}
				
				// Entries are keyed by the host name written in the line, not by the host that was
				// queried, and the set drops an exact repeat.
				HashSet<String> list = sessionsForHost.get(host);
				if (list == null) {
					list = new HashSet<String>();
				}
				list.add(type + "|" + session+"|"+timestamp); //$NON-NLS-1$//$NON-NLS-2$
				
				sessionsForHost.put(host, list);
			}
		}
		// True once any non-blank line follows the header, even if all its entries were
		// duplicates.
		if (!any) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Posts one line to the console from the UI thread without waiting, for example "type: D,
	 * host: myhost.lab, session: S1, timestamp: 12345".
	 */
	public void writeSessionInfoToConsole(final String type, final String host, final String session, final String timestamp) {

		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("type: ");  //$NON-NLS-1$
				sb.append(type);
				sb.append(", "); //$NON-NLS-1$
				sb.append("host: "); //$NON-NLS-1$
				sb.append(host);
				sb.append(", "); //$NON-NLS-1$
				sb.append("session: "); //$NON-NLS-1$
				sb.append(session);
				sb.append(", "); //$NON-NLS-1$
				sb.append("timestamp: ");  //$NON-NLS-1$
				sb.append(timestamp);
				TPFCommonConsole.write(sb.toString());
			}
		});
	}
	
	/**
	 * Serialises the packet through the writer opened by connectToTPF, so it must follow a
	 * successful connect. The flush pushes the buffered XML onto the socket; without it the
	 * request could stay buffered while the read waits for a reply.
	 */
	public boolean sendInfoToTPF(XMLMemento xmlPacket) {
		
		try {
			xmlPacket.save(osw);
			osw.flush();
			if (debug) {
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
				TPFCommonConsole.write(dateFormat.format(date) + " - sendInfoToTPF flush() returning true\n"); //$NON-NLS-1$
			}
		} catch (IOException e) {
			if (debug) {
				Date date = new Date(System.currentTimeMillis());
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
				TPFCommonConsole.write(dateFormat.format(date) + " - sendInfoToTPF IO Exception thrown: request not sent\n"); //$NON-NLS-1$
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Zeroes every byte so a shorter reply does not carry text left over from an earlier, longer
	 * one.
	 */
	public void clearReadBuffer() {
		for (int i=0; i<readBuffer.length; i++) {
			readBuffer[i] = 0;
		}
	}
	
	public boolean getStopStatus() {
		return stop;
	}
	
	/**
	 * Returns the live map, which the next cycle clears and refills.
	 */
	public HashMap<String,HashSet<String>> getSessionForHost() {
		return sessionsForHost;
	}
}
