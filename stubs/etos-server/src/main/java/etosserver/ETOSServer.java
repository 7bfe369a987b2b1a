/*
 * Stand-in for the ETOS (TOS) server that an ETOS client (com.ibm.tpf.etos.api.ETOSClient) reaches
 * over TCP in front of a TPF system. It listens on a loopback port and speaks the wire format the
 * client's ETOSModel writes and reads: the 128-byte handshake plus credentials, the 64-byte
 * handshake response with the assigned terminal address, the command connection it opens back to
 * the client's slave port, heartbeats and keep-alives, commands, command responses and the
 * 377-byte messages. There is no TPF system behind it: each command is answered with one message
 * that carries the command text back, followed by response code 0. A query (server version 5)
 * lists the terminal addresses in use; a terminate (version 6) closes the session holding the
 * given terminal address. Credentials are read and not checked. Text on the wire goes through
 * the same byte complement as the TOSCryptUE stand-in (stubs/toscrypt), which is no encryption.
 * Numbers on the wire are little-endian, as the client reads and writes them.
 *
 * Run: java -cp <classes> etosserver.ETOSServer [port]   (port 0 or none: a free port)
 */
package etosserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ETOSServer {

	static final int VERSION_QUERY = 5;
	static final int VERSION_TERMINATE = 6;
	static final int VERSION_NORMAL = 7;

	static final int RC_OK = 0;
	static final int RC_INVALID_VERSION = 5;
	static final int RC_INVALID_TA = 6;
	static final int RC_TA_IN_USE = 7;
	static final int RC_ERROR_TERMINATE = 16;
	static final int RC_NO_TA_AVAILABLE = 19;
	static final int RC_HEARTBEAT_ACK = 102;

	private static final int HANDSHAKE_LENGTH = 128;
	private static final int RESPONSE_LENGTH = 62;
	private static final int MESSAGE_LENGTH = 377;
	private static final byte HEARTBEAT = 30;
	private static final byte KEEP_ALIVE = 31;

	private final ServerSocket listener;
	private final List<Session> sessions = new ArrayList<Session>();
	private volatile boolean stopped = false;

	/** Binds a loopback port; 0 picks a free one. */
	public ETOSServer(int port) throws IOException {
		listener = new ServerSocket();
		listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	public ETOSServer start() {
		Thread t = new Thread(this::acceptLoop, "ETOS server " + getPort());
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Closes the listener and every session, as a server that goes away. */
	public void stop() {
		stopped = true;
		closeQuietly(listener);
		List<Session> all;
		synchronized (sessions) {
			all = new ArrayList<Session>(sessions);
		}
		for (Session s : all) {
			s.close();
		}
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				final Socket s = listener.accept();
				Thread t = new Thread(() -> serve(s), "ETOS session " + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!stopped) {
					System.err.println("ETOS server: accept failed: " + e);
				}
				return;
			}
		}
	}

	/** Reads the handshake on a new message connection and serves it by its server version. */
	private void serve(Socket msgSocket) {
		Session session = new Session(msgSocket);
		try {
			DataInputStream in = new DataInputStream(msgSocket.getInputStream());
			ByteBuffer hs = ByteBuffer.allocate(HANDSHAKE_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
			in.readFully(hs.array());
			int version = hs.getShort(0);
			session.hostPort = hs.getShort(2);
			int slavePort = hs.getShort(4) & 0xffff;
			session.heartBeat = hs.getShort(6);
			String ta = new String(hs.array(), 8, 2, "US-ASCII");
			String maxTA = new String(hs.array(), 10, 2, "US-ASCII");
			session.fsc = hs.getInt(12);
			int authLength = hs.getShort(20);
			if (authLength > 0) {
				// Credentials are accepted as they come; reading them keeps the stream in step.
				byte[] creds = new byte[authLength];
				in.readFully(creds);
				complement(creds, creds.length);
			}

			int rc;
			if (version == VERSION_NORMAL) {
				rc = assignTA(session, ta, maxTA);
			} else if (version == VERSION_QUERY) {
				rc = RC_OK;
			} else if (version == VERSION_TERMINATE) {
				rc = terminate(session.hostPort, ta);
			} else {
				rc = RC_INVALID_VERSION;
			}
			session.writeMessageSocket(response(rc, session.assignedTA));
			if (rc != RC_OK || version == VERSION_TERMINATE) {
				session.close();
				return;
			}
			if (version == VERSION_QUERY) {
				for (String line : queryLines()) {
					session.sendMessage(line, new byte[32]);
				}
				session.close();
				return;
			}

			// Normal session: open the command connection back to the client's slave port.
			session.cmdSocket = new Socket(msgSocket.getInetAddress(), slavePort);
			Thread cmd = new Thread(session::commandLoop, "ETOS commands " + session.assignedTA);
			cmd.setDaemon(true);
			cmd.start();
			session.messageLoop();
		} catch (IOException e) {
			// The client or the server went away; the session ends.
		} finally {
			session.close();
		}
	}

	/** Gives the session the first free terminal address from TA up to MaxTA on its host port. */
	private int assignTA(Session session, String ta, String maxTA) {
		int first, last;
		try {
			first = Integer.parseInt(ta, 16);
			last = Math.max(first, Integer.parseInt(maxTA, 16));
		} catch (NumberFormatException e) {
			return RC_INVALID_TA;
		}
		synchronized (sessions) {
			for (int t = first; t <= last; t++) {
				String candidate = String.format("%02X", t);
				if (findSession(session.hostPort, candidate) == null) {
					session.assignedTA = candidate;
					sessions.add(session);
					return RC_OK;
				}
			}
		}
		return (first == last) ? RC_TA_IN_USE : RC_NO_TA_AVAILABLE;
	}

	private int terminate(int hostPort, String ta) {
		Session target;
		synchronized (sessions) {
			target = findSession(hostPort, ta);
		}
		if (target == null) {
			return RC_ERROR_TERMINATE;
		}
		target.close();
		return RC_OK;
	}

	private Session findSession(int hostPort, String ta) {
		for (Session s : sessions) {
			if (s.hostPort == hostPort && s.assignedTA.equalsIgnoreCase(ta)) {
				return s;
			}
		}
		return null;
	}

	private List<String> queryLines() {
		List<String> lines = new ArrayList<String>();
		synchronized (sessions) {
			for (Session s : sessions) {
				lines.add("HOSTPORT " + s.hostPort + " TA " + s.assignedTA + " IN USE BY "
						+ s.msgSocket.getInetAddress().getHostAddress());
			}
		}
		if (lines.isEmpty()) {
			lines.add("NO TERMINAL ADDRESSES IN USE");
		}
		return lines;
	}

	/** A 64-byte response: length 62, the code, the assigned TA, no hide character, filler. */
	static byte[] response(int code, String assignedTA) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(2 + RESPONSE_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) RESPONSE_LENGTH).putShort((short) code);
		b.put(assignedTA.getBytes("US-ASCII"), 0, 2);
		return b.array();
	}

	/** The byte complement that the TOSCryptUE stand-in applies in both directions. */
	static void complement(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			data[i] = (byte) ~data[i];
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	/** One client connection: its message socket, its command socket and its terminal address. */
	private class Session {
		final Socket msgSocket;
		Socket cmdSocket;
		int hostPort;
		int heartBeat;
		int fsc;
		String assignedTA = "00";
		int counter = 0;

		Session(Socket msgSocket) {
			this.msgSocket = msgSocket;
		}

		void close() {
			synchronized (sessions) {
				sessions.remove(this);
			}
			closeQuietly(cmdSocket);
			closeQuietly(msgSocket);
		}

		synchronized void writeMessageSocket(byte[] data) throws IOException {
			OutputStream out = msgSocket.getOutputStream();
			out.write(data);
			out.flush();
		}

		/** Sends one message (flag 1, a single-line message) on the message connection. */
		void sendMessage(String text, byte[] generalUse) throws IOException {
			byte[] textBytes = text.getBytes();
			int textLength = Math.min(textBytes.length, 257);
			String id = text.trim().split(" ", 2)[0];
			byte[] idBytes = id.substring(0, Math.min(id.length(), 9)).getBytes();
			String time = new SimpleDateFormat("HH.mm.ss").format(new Date());

			ByteBuffer b = ByteBuffer.allocate(2 + MESSAGE_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
			b.putShort((short) MESSAGE_LENGTH);
			b.put(assignedTA.getBytes("US-ASCII"), 0, 2);
			b.putInt(fsc);
			b.putShort((short) idBytes.length);
			b.put(idBytes).position(b.position() + 9 - idBytes.length);
			b.put(time.getBytes("US-ASCII"), 0, 8);
			b.putShort((short) textLength);
			byte[] field = new byte[257];
			System.arraycopy(textBytes, 0, field, 0, textLength);
			complement(field, field.length);
			b.put(field);
			b.put("**".getBytes("US-ASCII"));                 // no CPU ID behind this stand-in
			b.put("********.********".getBytes("US-ASCII"));  // no TPF image name either
			b.putInt((int) (System.currentTimeMillis() / 1000));
			synchronized (this) {
				b.putInt(++counter);
			}
			b.putShort((short) 1);
			b.put(generalUse, 0, 32);
			b.put(assignedTA.getBytes("US-ASCII"), 0, 2);
			writeMessageSocket(b.array());
		}

		/**
		 * Reads the client's 64-byte acknowledgements on the message connection. While the line
		 * is idle for a heartbeat interval, a heartbeat (length 1, byte 30) is sent.
		 */
		void messageLoop() throws IOException {
			InputStream in = msgSocket.getInputStream();
			if (heartBeat > 0) {
				msgSocket.setSoTimeout(heartBeat * 1000);
			}
			byte[] ack = new byte[2 + RESPONSE_LENGTH];
			int have = 0;
			while (true) {
				try {
					int n = in.read(ack, have, ack.length - have);
					if (n < 0) {
						return;
					}
					have = (have + n) % ack.length;
				} catch (SocketTimeoutException idle) {
					writeMessageSocket(new byte[] { 1, 0, HEARTBEAT });
				}
			}
		}

		/** Serves heartbeats, keep-alives and commands on the command connection. */
		void commandLoop() {
			try {
				DataInputStream in = new DataInputStream(cmdSocket.getInputStream());
				OutputStream out = cmdSocket.getOutputStream();
				while (true) {
					int length = Short.reverseBytes(in.readShort()) & 0xffff;
					if (length == 1) {
						byte kind = in.readByte();
						if (kind == HEARTBEAT) {
							out.write(response(RC_HEARTBEAT_ACK, assignedTA));
							out.flush();
						} else if (kind != KEEP_ALIVE) {
							return;
						}
						continue;
					}
					if (length < 64) {
						return;
					}
					byte[] generalUse = new byte[32];
					in.readFully(generalUse);
					in.readFully(new byte[30]);
					in.readShort(); // command length in characters; the byte count follows from length
					byte[] command = new byte[length - 64];
					in.readFully(command);
					complement(command, command.length);
					sendMessage(new String(command), generalUse);
					out.write(response(RC_OK, assignedTA));
					out.flush();
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				close();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		ETOSServer server = new ETOSServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
		System.out.println("ETOS server stand-in listening on "
				+ InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
		Thread.currentThread().join();
	}
}
