package com.ibm.tpf.etos.comm;

import com.ibm.tpf.etos.api.Credential;
import com.ibm.tpf.etos.api.MessageBlock;
import com.ibm.tpf.etos.api.SystemMessages;
import com.ibm.tpf.etos.api.Utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

// Class for managing a single connection.
public final class ETOSModel implements JCConnection, Runnable {
	/** Logger for tracing back ETOSModel */
	private static Logger log =Logger.getLogger(ETOSModel.class.getName());
	
	// Identifier attached to the messages received on this connection
	private int idNum;					
	// Pointer to initiating parent
	private ETOSConnection commClient;

	// Socket reading buffer constants
	private static final int REC_SOCKET_BUFFER = 65535;
	/**
	 * The receive buffer holds at most 32767 bytes, the largest positive short length.
	 */
	private static final int MAX_RECV_BUFFER = 32767;

	// Handshake/response packet constants
	private static final int RESPONSE_LENGTH = 62;
	private static final int MSGLENGTH_LENGTH = 2;
	/**
	 * The byte-swapped form of RESPONSE_LENGTH, used only in the ACK debug trace.
	 */
	private static final short ackLength = Utility.reverseEndian((short)RESPONSE_LENGTH);

	
	private Socket messageSocket = null;						// Socket associated with message thread
	private Socket commandSocket = null;						// Socket associated with command thread
	private ServerSocket serverSocket = null;					// Server socket to listen for command connections
		 
	private DataOutputStream message_out = null;				// Data stream for message thread
	private DataInputStream message_in = null;
	private DataOutputStream command_out = null;				// Data stream for command thread
	private DataInputStream command_in = null; 

	private Thread messageThread;								// Message thread thread
	private Thread commandThread;								// Command thread thread

	private List commandBuffer;									// Buffer for send() calls to push to command thread
	private CommunicationBlock commBlock;						// Holds data for instantiating connection
	
	private volatile Boolean connectInProgress = Boolean.FALSE; // Indicates if connect thread currently restarting connection
	private final Object threadExceptionMutex = new Object();	// Serializes exception handling between the threads
	private volatile boolean isConnected = false;				// True if connection established on both threads
	private volatile boolean isLastThreadExit = true;			// Indicates if the next thread to exit is the connection's last
	private boolean exceptionRetryAgain = false;				// Retry decision of the first thread to fail, kept for the last

	private long lastTime;
	final int heartBeatInterval;
	private int version;										// Version of ETOS to connect to
	private InetAddress localaddress;							// Local address of the slave (command) server socket
		
	// Indicates the connection is to be shutdown completely.  This means both threads are inactive, connection has been closed.
	private volatile boolean completeShutdown = false;
	private volatile Object isConnectedSendMutex = new Object(); //Mutex protects isConnected and commandBuffer writes
	// Indicates a command has been sent to the server and we are waiting for a response
	private volatile boolean waitingForCommandAck = false;					

	// Crypto interoperability class and constant
	private UECrypt ueCrypt = null;
	private static final int RESERVED_REQ_BYTES = 104;

	// Indicates that this ETOSModel is being driven synchronously
	private volatile boolean waitingForCmdAckLocally = false;
	private boolean bCmdHeartBeatAckLostOnce = false;
	private Object localCmdAckMutex = new Object();
	private volatile short localCmdAck = 0;

	/**
	 *  Constructor: stores the connection data; the connection itself is made by connect().
	 *  @param commData CommunicationBlock containing data needed to instantiate the connection
	 */
	public ETOSModel(CommunicationBlock commData) throws UserExitException {
		if (log.isDebugEnabled()) { log.debug("ETOSModel constructor begun..."); }

		commBlock = commData;			// Contains fields for several connections
		idNum = 0;

		// Pass the version and heartbeat for ease of reference.
		version = commBlock.getServerVersion();
		// Only version 7 runs a command thread beside the message thread.
		isLastThreadExit = version != 7;
		// Heartbeat interval is specified in seconds, change to milliseconds
		heartBeatInterval = commBlock.getHeartBeat() * 1000;

		// A missing or failing crypto user exit is reported here, where ETOSConnection and
		// APIFramework expect it, rather than only when connect() runs.
		initializeCrypto(commBlock);
	}
	
	private void initializeCrypto(CommunicationBlock commData) throws UserExitException {
		int ip = 0;
		String hostName = null;
		
		// Gather the local address data for the user exit.
		InetAddress addr = this.getLocalAddress();
        if(addr != null){
		    // This expects a 4-byte IPv4 address; a longer address array throws
		    // BufferOverflowException. ByteBuffer is big-endian by default, so the first octet
		    // becomes the most significant byte of ip.
		    ByteBuffer buf = ByteBuffer.allocateDirect(4);
		    buf.put(addr.getAddress());
		    buf.rewind();
		    ip = buf.getInt();
		    hostName = addr.getCanonicalHostName();
        }else{
            // With no local address, ip stays 0 and the host name passed to the exit is "0".
            hostName = "0";
        }
		// Create the user exit object handle, passing data to it and then initializing the UE code.
		ueCrypt = new UECrypt(ip, hostName, commData.getHostPort(),
				Short.parseShort(commData.getTA(), 16),
				commData.getFSC(),
				commData.isShadow(),
				Short.parseShort(commData.getShadowTA(), 16),
				commData.isTransfer());
		
		String testString = "what is the meaning of this rubbish??";
		byte[] tb = testString.getBytes();
		// Verify proper encryption.
		if (ueCrypt.Encrypt(tb, tb.length) != 0) {
			throw new UserExitException("Crypto user exit did not properly encrypt test string.", "TOSCryptUE.dll");
		}
		// Verify proper de-encryption.
		if (ueCrypt.Decrypt(tb, tb.length) != 0) {
			throw new UserExitException("Crypto user exit did not properly decrypt test string.", "TOSCryptUE.dll");
		}
		// Verify the functionality of the user exit by ensuring we got original string.
		if (!testString.equals(new String(tb))) {
			throw new UserExitException("Crypto user exit did not properly encrypt/decrypt test string.", "TOSCryptUE.dll");
		}
		if (log.isDebugEnabled()) { log.debug("TOSCryptUE.dll check OK."); }
	}
	
	/**
	 * Internal call to create sockets and send handshake message.
	 */
	public void _connect() throws CommunicationException
	{
		MessageBlock aMsg = null;
		short responseCode = 0;
		
		// Each attempt starts with an empty command queue and no command awaiting an ACK.
		commandBuffer = Collections.synchronizedList(new ArrayList());
		waitingForCommandAck = false;
			
		if (log.isDebugEnabled()) { log.debug("_connect()..."); }

		// If since SOME previous connect() call our connection is valid, ignore
		// connect() call.
		if(isConnected) {
			log.warn("_connect() called while already connected.");
			return;
		}
		
		// Request a free socket for the command thread packet from the system.
		serverSocket = getServerSocket();
		if (serverSocket == null) {
			// No need to handle this, all threads haven't been spawned yet.
			commClient.addMessage(new MessageBlock (SystemMessages
					.getMessage(300)
					+ "Unable to allocate socket.", (short) 1), this);
			throw new CommunicationException("Error creating slave server socket.", 201);
		}
		
		// Try to create the sockets, using the settings from the communication block
		try {
            messageSocket = new Socket();
        	messageSocket.setReceiveBufferSize(REC_SOCKET_BUFFER);
        	messageSocket.setSendBufferSize(512);
        	messageSocket.setTrafficClass(16); // hex 10 for IPTOS_LOWDELAY
        	
        	messageSocket.connect( new InetSocketAddress(commBlock.getServerIP(), commBlock.getServerPort()) );
        } catch(UnknownHostException e) {
            // Same as above, no need to handle because threads haven't spawned and GUI has not taken control.
			commClient.addMessage(new MessageBlock (SystemMessages
					.getMessage(7)
					+ commBlock.getServerIP(), (short) 1), this);
			throw new CommunicationException(SystemMessages
					.getMessage(7)
					+ commBlock.getServerIP(), e,  210);
        } catch(IOException e) {
			throw new CommunicationException(SystemMessages
					.getMessage(5)
                    + commBlock.getServerIP()
                    + " - "
                    + commBlock.getServerPort(), e,  210);
        }
		
		// Create the connection message block and send it off to the GUI.
		aMsg = new MessageBlock (SystemMessages
				.getMessage(41)
				+ commBlock.getServerIP()
                + " ["
                + commBlock.getServerPort()
                + "]", idNum);
		aMsg.setFlag((short) 1);	// Flag as a continue
				
		commClient.addMessage(aMsg, this);
		
		// Get the data pipes for this socket, and set appropriate socket options
		try {
			message_out = new DataOutputStream(messageSocket.getOutputStream());
			message_in = new DataInputStream(messageSocket.getInputStream());
		} catch(Exception e) {
			commClient.addMessage(new MessageBlock (SystemMessages
					.getMessage(300)
					+ "Unable to allocate data streams.", (short) 1), this);
			throw new CommunicationException("Error creating data streams: ", e, 201);
		}

		// Save the slave port number for the handshake message.
		commBlock.setSlavePort((short) serverSocket.getLocalPort());
			
		// Perform the initial handshake, where we exchange version, heartbeat, version, etc.
		try {
			etosHandshake();
		} catch (CommunicationException e) {
			throw new CommunicationException("Error writing to handshake stream: ", e, 201);
		}

		// Begin reading the data from the buffer
		try {
			int tmp = Utility.reverseEndian(message_in.readShort());
			
			// If first packet isn't the appropriate immediate length, something is wrong.
			if (tmp != RESPONSE_LENGTH) {
				commClient.addMessage(new MessageBlock (SystemMessages
						.getMessage(300)
						+ "Error in handshake response length ["
						+ tmp
						+ "], check version.", (short) 1), this);
				throw new CommunicationException("Error in response length: "
						+ tmp, 201);
			}

			// After the 2-byte length, the 62-byte response is a 2-byte code, a 2-byte TA, a
			// 1-byte hide character and 57 trailing bytes.
			responseCode = Utility.reverseEndian(message_in.readShort());
			
			// Bailout if we have an error at this point.
			if (responseCode != 0) {// A response code other than zero is an error.
				throw new CommunicationException("Error in handshake response: ", responseCode);
			}
			
			// Read in our assigned terminal address 
			byte[] tmpb = new byte[MSGLENGTH_LENGTH];
			message_in.readFully(tmpb, 0, MSGLENGTH_LENGTH);
			if (log.isDebugEnabled()) { log.debug("Assigned terminal address is: "+new String(tmpb)); }
			commBlock.setAssignedTA(new String(tmpb));

			// Read in the hide character
			tmpb = new byte[1];
			message_in.readFully(tmpb, 0, 1);
			// Only printable characters 33 to 126 are kept as the hide character; anything else
			// becomes an empty string.
			char c = new String(tmpb).charAt(0);
			// Normal ASCII values range from 33 to 126 inclusive
			if ((c > 32 && c < 127)) { 
				commBlock.setHideChar(new String(tmpb));
			} else { 
				commBlock.setHideChar(""); // discard c if not in valid range
			}
			if (log.isDebugEnabled()) { log.debug("Hide character value is: "+commBlock.getHideChar()+" ["+tmpb[0]+"]."); }
			
			// Read final 57 bytes of stream
			message_in.readFully(new byte[57], 0, 57);

		} catch (Exception e) {
			// The response-code exception thrown above is also caught here. A nonzero responseCode
			// separates it from a plain read failure.
			if (responseCode != 0) {
				throw new CommunicationException("Error in handshake response: ", e, responseCode);
			} else {
				commClient.addMessage(new MessageBlock (SystemMessages
						.getMessage(300)
						+ "Input stream read failed.", (short) 1), this);
				throw new CommunicationException("Input stream error in handshake: ", e, 201);
			}
		}

		if (responseCode != 0) {
			throw new CommunicationException("Error in handshake response: ", responseCode);
		}
		
		if (log.isDebugEnabled()) { log.debug("Good handshake response from server."); }
		
		// Since socket connection is okay, create slave socket, setup readers / writers
		if (version == 7) {

			// Accept the slave connection, this is a blocking call.
			try{
				// Only version 7 uses the command connection. The server socket takes a single
				// connection within 5 seconds and is then closed.
				serverSocket.setSoTimeout(5000); // 5 sec timeout for accept.
				commandSocket = serverSocket.accept();
				serverSocket.close();
			} catch (Exception e) {
				throw new CommunicationException("Error accepting slave connection: ", e, 201);
			}

			// Get the data pipes for this socket, and set appropriate socket options
			try {
	        	commandSocket.setTrafficClass(16); // hex 10 for IPTOS_LOWDELAY
	        } catch(SocketException e) {
				commClient.addMessage(new MessageBlock (SystemMessages
						.getMessage(300)
						+ "Unable to adjust socket options.", (short) 1), this);
				throw new CommunicationException(SystemMessages
						.getMessage(300)
						+ "Unable to adjust socket options.", e, 201);
	        }
			
			try {
				command_out = new DataOutputStream(commandSocket.getOutputStream());
				command_in = new DataInputStream(commandSocket.getInputStream());
			} catch(Exception e) {
				throw new CommunicationException("Error creating data streams: ", e, 201);
			}

			// Grab address of this socket and port
			localaddress = serverSocket.getInetAddress();
		}
			
		if (log.isDebugEnabled()) { log.debug("Handshake complete."); }

		// Add message to GUI that connection is alive and well.
		aMsg = new MessageBlock (SystemMessages
				.getMessage(43)
				+ commBlock.getServerIP()
                + " ["
                + commBlock.getServerPort()
                + "]", (short)1);

		commClient.addMessage(aMsg, this);
		
		// Set before the threads start, because the command loop runs only while isConnected is
		// true.
		isConnected = true;
		
		// Start both communications threads as we are now connected
		messageThread = new Thread(this, "messageThread - "+idNum);
		// messageThread is assigned before start() because run() picks the role by comparing the
		// current thread against it. Any other thread running this object acts as the command
		// thread.
		messageThread.start();
		
		if (version == 7) {
			commandThread = new Thread(this, "commandThread - "+idNum);
			commandThread.start();
		}
		
		if (log.isDebugEnabled()) { log.debug("Message and command threads begun."); }
	}
	
	/**
	 * ConnectThread for maintaining connections.
	 * 
	 */
	private class ConnectThread extends Thread {

		// Retry count for re/attempting to connect.
		int retryCount;
		int seconds;
		
		public ConnectThread(int retry, int sec) {
			super("Connect thread - ["+retry+", "+sec+"].");
			retryCount = retry;
			seconds = sec;
		}
		
		public void run() {
            boolean isNotify = false;
			boolean isRetryMatchedTA = false;
			int errorCode = -1;
			int i =1;
            // Retry per user's specifications
			while ( (i <= retryCount || retryCount == -1) && !completeShutdown) {
                try {
					if (log.isDebugEnabled()) { log.debug("entering _connect() ["+commBlock.getServerPort()+"]: "+i); }
					_connect();
                    errorCode = 0;
					if (commClient.isMatchedTA()) { isRetryMatchedTA = true; }
                } catch (CommunicationException e) {
                    errorCode = e.getErrorCode();
                    // Release the sockets and streams of the failed attempt.
                    disconnect();
                    // Once, we tell the connect(void) method that parameters are acceptable,
                    //   the user can use the UI during retries.  We don't want to lock it
                    //   for the total timeout period.
                    if (!isNotify) {
                        try {
                            synchronized (this) {
                                this.notify();
                                isNotify = true;
                            }
                        } catch (IllegalMonitorStateException ise) {
							// Just ignore this exception.
						}
                    }
                    // If we failed in a certain manner, don't attempt reconnect.
					if (errorCode != 1 && errorCode != 2 && errorCode != 5 && errorCode != 6 && errorCode != 8
							&& errorCode != 9 && errorCode != 18 && errorCode != 17 && errorCode != 25
							&& errorCode != 26 && errorCode != 27) {
						if (commClient.isMatchedTA()) {
							isRetryMatchedTA = true;
							try {
								Thread.sleep(seconds*1000);
							} catch (InterruptedException e1) {
								// This shouldn't occur...
								break;
							}
						} else if (i < retryCount || retryCount == -1) {
							try {
								commClient.addConnectResponse(new ConnectResponse(ETOSModel.this, errorCode, true));
								Thread.sleep(seconds*1000);
							} catch (InterruptedException e1) {
								// This shouldn't occur either...
								break;
							}
						}
						i++;
						continue;
					}
                }
                break;
    		}

			// If the entire process failed, IMMEDIATELY notify user.
			if (errorCode != 0) {
				commClient.addMessage(new MessageBlock(SystemMessages.getMessage(45)
						+ Utility.errorCodeToString(errorCode), (short)1), ETOSModel.this);
			}

			if (commClient.isMatchedTA()) {
				commClient.addConnectResponse(new ConnectResponse(ETOSModel.this, errorCode, isRetryMatchedTA));
			} else {
				// Only inform parent of completion if we are not restarting a connection.
				commClient.addConnectResponse(new ConnectResponse(ETOSModel.this, errorCode, false));
			}

			// Indicate that our connection is no longer in progress (normal or reconnect).
			connectInProgress = Boolean.FALSE;

            // If we got here quickly, I want to ensure that the initiating thread
            //  has gotten the message that we succeeded / failed.
            if (!isNotify) {
                try {
    				synchronized (this) {
    					this.notify();
    				}
    			} catch (IllegalMonitorStateException ise) {
					// Just ignore this exception.
                }
			}
		}
	}

	/**
	 * Starts process of reconnecting, using the retry settings of the communication block.
	 * @param t Calling thread
	 */
	public void connect(Thread t) throws CommunicationException {
		// Indicate that a reconnection is now in progress (reconnect).
		connectInProgress = Boolean.TRUE;
		connect(commBlock.getNum_Retry(), commBlock.getSec_Retry(), true);
	}
	
	/**
	 * Starts process of creating a connection.
	 * @param retryCount Number of times to retry
	 * @param seconds Delay of time between each retry
	 * @param isReconnect True if this is a reconnect
	 * @throws CommunicationException
	 */
	public void connect(int retryCount, int seconds, boolean isReconnect) throws CommunicationException {
		if(isConnected()) { return; }
		
		if (isReconnect) {
			// Indicate that a reconnection is now in progress (reconnect).
			connectInProgress = Boolean.TRUE;
		} else {
			// Indicate that a normal connection is now in progress (connect).
			connectInProgress = Boolean.FALSE;
		}
		
		// If we have crypto turned on and it's a reconnect, turn it off temporarily.
		if (isReconnect && commBlock.isTransfer()) {
			// The transfer flag is off only while the crypto exit is set up, and the finally block
			// restores it even if setup fails.
			commBlock.setTransfer(false);
			try {
				initializeCrypto(commBlock);
			} catch (UserExitException e) {
				throw new CommunicationException(e);
			} finally {
				commBlock.setTransfer(true);
			}
		} else {
			try {
				initializeCrypto(commBlock);
			} catch (UserExitException e) {
				throw new CommunicationException(e);
			}
		}

		ConnectThread connection = new ConnectThread(retryCount, seconds);
		
		try {
			synchronized (connection) {
                // The thread starts while this monitor is held, and wait() releases it. The
                // ConnectThread's notify therefore cannot happen before the caller is waiting.
                connection.start();
    			connection.wait(10000);
			}
		} catch (IllegalMonitorStateException e) {
			throw new CommunicationException(e);
		} catch (InterruptedException e) {
			throw new CommunicationException(e);
		}
		
		// If the first attempt fails, the early notify returns here with isConnected false. This
		// then throws while the ConnectThread keeps retrying in the background.
		if(isConnected()) { return; }
		
		// If we connected, we return above, if we somehow got here, send exception.
		throw new CommunicationException();
	}
	
	// Perform the ETOS handshake.
	private void etosHandshake() throws CommunicationException {
		if (log.isDebugEnabled()) { log.debug("Server version "+commBlock.getServerVersion()+" requested. [ETOS]"); }
		
		short authDataLength = 0;
		StringBuffer tmpCredsBuf = new StringBuffer();
		String tmpCreds = null;
		short etosClientFlag = 0;
		
		// Grab the credentials, verify validity
		Credential[] creds = commClient.configBlock.getCreds();
		for(int i = 0; i < commClient.configBlock.getNumCredentials(); i++) {
			if (creds[i].value != null) {
                if (creds[i].value.length() > 0) {
                    tmpCredsBuf.append(creds[i].value);
                } else if (creds[i].value.length() == 0) {
                    tmpCredsBuf.append("\"\"");
                }
            } else if (creds[i].value == null) {
                tmpCredsBuf.append("\"\"");
            }
			if (i+1 < commClient.configBlock.getNumCredentials()) {
				tmpCredsBuf.append(" ");
			}
		}
		
		tmpCreds = tmpCredsBuf.toString().trim();
		authDataLength = (short)tmpCreds.length();

		// Write it all out
		try {
			// Shorts and the FSC int are byte-swapped. writeBytes sends only the low byte of each
			// character of TA, MaxTA and ShadowTA.
			message_out.writeShort(Utility.reverseEndian(commBlock.getServerVersion()));
			message_out.writeShort(Utility.reverseEndian(commBlock.getHostPort()));
			message_out.writeShort(Utility.reverseEndian(commBlock.getSlavePort()));
			message_out.writeShort(Utility.reverseEndian(commBlock.getHeartBeat()));
			message_out.writeBytes(commBlock.getTA());
			message_out.writeBytes(commBlock.getMaxTA());
			message_out.writeInt(Utility.reverseEndian(commBlock.getFSC()));
			message_out.writeBoolean(commBlock.isShadow());
			message_out.writeBytes(commBlock.getShadowTA());
			// While reconnecting, the transfer flag is sent as false, matching the crypto setup
			// that connect() does with transfer switched off.
			if (isReconnectInProgress()) {
				message_out.writeBoolean(false);
			} else {
				message_out.writeBoolean(commBlock.isTransfer());
			}
			message_out.writeShort(Utility.reverseEndian(authDataLength));
			
			// If we are doing a backup connection, set the appropriate bit flag.
			if (commBlock.isBackup()) {
				etosClientFlag = (short) (etosClientFlag | 0x0001);
			}
			message_out.writeShort(Utility.reverseEndian(etosClientFlag));
										
			// Write out the filler to fill the packet.
			message_out.write(new byte[RESERVED_REQ_BYTES]);
														
			// Flush the data
			message_out.flush();
								
			// Send encrypted version of creds as this is required to authenticate us.
			if (authDataLength > 0) {
				byte[] tb = tmpCreds.getBytes();
				int ret = ueCrypt.Encrypt(tb, tb.length);
				if (ret != 0) {
					if (log.isDebugEnabled()) { log.debug("User exit encrypt returned: "+ret); }
					log.error(SystemMessages.getMessage(116) + "encryption failed:"+ret);
					throw new CommunicationException(SystemMessages.getMessage(116) +"encryption failed:"+ret);
				}
				message_out.write(tb);
				// Flush the data
				message_out.flush();
				if (log.isDebugEnabled()) { log.debug("Sent encrypted credentials, length "+tb.length+"."); }
			}
		} catch(IOException e) {
			throw new CommunicationException("Error writing to handshake stream, check version. ", e, 201);
		}

		if (log.isDebugEnabled()) { log.debug("Handshake completed. [ETOS]"); }
	}

	/**
	 * Stops a connection and closes the socket.
	 *
	 */
	public void disconnect() {
		if (log.isDebugEnabled()) { log.debug("disconnect() issued."); }

		// Indicate to the threads that they should shut themselves down.
		isConnected = false;
				
		// Try closing the streams and sockets.	
		try {
			if (command_in != null) {
				command_in.close();
			}
			
			if (command_out != null) {
				command_out.close();
			}
			
			if (message_in != null) {
				message_in.close();
			}
			
			if (message_out != null) {
				message_out.close();
			}
		} catch(IOException e) {
			log.warn("I/O Exception closing streams: ", e);
		}
		
		try {
			if (messageSocket != null) {
				messageSocket.close();
			}
			
			if (commandSocket != null) {
				commandSocket.close();
			}

			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch(IOException e) {
			log.warn("I/O Exception closing sockets: ", e);
		}
	}
	
	/**
	 * Returns the status of the connection.
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Adds a command to the queue for the command thread to send.
	 * @param command MessageBlock containing command data
	 * @throws CommunicationException 
	 */
	public void send(MessageBlock command) throws CommunicationException {
		synchronized(isConnectedSendMutex) {
			if (!isConnected) {
				throw new CommunicationException(SystemMessages.getMessage(119), 201);
			}
			
			commandBuffer.add(command);
		}
	}
	
	/**
	 * For use when running ETOSConnection synchronously.
	 * After adding the command to the command thread buffer, will block caller until a RC is received from server.
	 * @param command Command to send to server.
	 * @return Command RC received from server
	 */
	public short sendAndWait(MessageBlock command) {
		short ret=0;
		
		if (command == null) { return -1; }
		
		// Both locks are held across the wait, and wait() releases only localCmdAckMutex. send()
		// and other sendAndWait callers therefore block until this response arrives.
		synchronized(isConnectedSendMutex) {
			if (!isConnected) { return -1; }
			
			synchronized(localCmdAckMutex) {
				// Set that we are waiting for a remote command.
				waitingForCmdAckLocally = true;
				// Add the flagged command to the command thread queue.
				commandBuffer.add(command);
				// Now wait...
				try {
					localCmdAckMutex.wait();
					ret = localCmdAck;
					localCmdAck = 0;
				} catch (InterruptedException e) {
					if (log.isDebugEnabled()) { log.debug(e); }
					ret = -1;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Message thread representative.
	 *
	 */
	private void messageReceive() {
		if (log.isDebugEnabled()) { log.debug("messageReceive()..."); }

		// Buffers for sending acknowledgments
		byte[] msgAckPacket = new byte[RESPONSE_LENGTH+MSGLENGTH_LENGTH];
		byte[] hbAckPacket = new byte[RESPONSE_LENGTH+MSGLENGTH_LENGTH];
		// Each ACK is 64 bytes: a little-endian length of 62, a 2-byte response code and 60 zero
		// bytes. The message ACK code is 0; the heartbeat ACK code is 0x66, which is 102, the
		// value the command thread treats as a heartbeat ACK.
		msgAckPacket[0] = RESPONSE_LENGTH;
		hbAckPacket[0] = RESPONSE_LENGTH;
		hbAckPacket[2] = 0x66;								// ASCII f, heartbeat ACK

		boolean needMore = false;
		boolean haveLength = false;
		int messageLength = -2;
		byte[] tmpMsgBuffer = new byte[MAX_RECV_BUFFER];
		ByteBuffer msgBuffer = ByteBuffer.allocateDirect(MAX_RECV_BUFFER);
		int bytesRead = 0; 
		MessageBlock aMsg = null;
		
		msgBuffer.clear();
		// Lengths and numeric fields on the message socket are little-endian. Elsewhere the
		// big-endian DataInputStream reads are passed through reverseEndian to get the same
		// values.
		msgBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		// The data is coming on the socket, choose to read and parse (status) or just parse (msg)
		try {
			while (!completeShutdown) {
				if (needMore) {
					// On the first pass the buffer is still empty and in write mode. After that,
					// the inner loop always exits with needMore set, and compact keeps the
					// unparsed bytes, including a half-read length, ahead of the new data.
					msgBuffer.compact();
				}
				
				// Each read is capped at msgBuffer.remaining(), so the put below cannot overflow.
				// With nothing available, the read blocks for up to the free space.
				int avail = message_in.available();
				if ( avail > msgBuffer.remaining()) {
					bytesRead = message_in.read(tmpMsgBuffer, 0, msgBuffer.remaining());
				} else {
					bytesRead = message_in.read(tmpMsgBuffer, 0, (avail == 0) ? msgBuffer.remaining() : avail);
				}
				if (bytesRead == -1) {
					throw new EOFException("End-of-stream on socket read.");
				}

				try {
					msgBuffer.put(tmpMsgBuffer, 0, bytesRead);
				} catch (BufferOverflowException e) {
					log.error("Internal buffer error, not enough space.  (read: "+bytesRead+", avail1: "+avail+", avail2: "+msgBuffer.remaining(), e);
					throw new IOException("Internal buffer error, not enough space.");
				}
				msgBuffer.flip();
				
				if (log.isDebugEnabled()) { log.debug("Data read ["+MSGLENGTH_LENGTH+"], parsing beginning on "+bytesRead+" bytes [buffer remaining: "+msgBuffer.remaining()+"]"); }
	
				// This is a fragmentation issue, with the message so we can have partial messages.  The big issue here
				// is that message lengths are gotten via reading SHORT values, so we may have just half the length sometimes.
	
				needMore = false;
				while (!needMore) {
					if (!haveLength) {
						try {
							// With only one byte left, getShort throws and leaves the position
							// unchanged, so that byte is kept for the next read.
							messageLength = msgBuffer.getShort();
						} catch (BufferUnderflowException e) {
							needMore = true;
							continue;
						}
					}
					if (log.isDebugEnabled()) { log.debug("New message length: "+messageLength); }
	
					// Lengths -1 and -2 carry no body. Each is answered with the 64-byte message
					// ACK, and haveLength stays false so the next short is read as a new length.
					if (messageLength == -1 || messageLength == -2) {
						// Write an acknowledgment for getting the current status information
						message_out.write(msgAckPacket);
						message_out.flush();
						
						if (log.isDebugEnabled()) { log.debug("Message ACK sent:"+ackLength+"["+MSGLENGTH_LENGTH+"] "+Utility.reverseEndian((short) 0)+"["+MSGLENGTH_LENGTH+"]"); }
					} else {
						// Wait for the rest of the message if it is not fully buffered yet.
						if (msgBuffer.remaining() < messageLength) {
							haveLength = true;
							needMore = true;
							continue;
						}
						try {
							aMsg = readETOSMessage(messageLength, msgBuffer);
						} catch (BufferUnderflowException e) {
							log.error("Error reading message data.", e);
							throw new IOException("Error reading message data.");
						} catch (CommunicationException e) {
							log.error("Error reading message data.", e);
							throw new IOException("Error reading message data.");
						}
						// Only continue if we truly have an ETOS message here.
						if (aMsg == null) {
							// Write an acknowledgment for a heartbeat packet.
							message_out.write(hbAckPacket);
							message_out.flush();
							
							if (log.isDebugEnabled()) { log.debug("Heartbeat ACK sent:"+ackLength+"["+MSGLENGTH_LENGTH+"] "+102+"["+MSGLENGTH_LENGTH+"]"); }
	
							haveLength = false;
							continue;
						}
						
						// With Num_Retry at 0, a later threadException does not start a reconnect.
						if (aMsg.getMsgID().compareToIgnoreCase("AAES0006I") == 0) {
							// Protects against backup connection inability to shutdown if down for a long time.
							commBlock.setNum_Retry(0);
						}
						
						// Let the caller handle any synchronization.
						commClient.addMessage(aMsg, this);
						
						haveLength = false;

						// Since data last came in, push the heartbeat window out by one interval.
						lastTime += heartBeatInterval;
					}
				}
			}
		} catch (EOFException e) {
			// If the connection was lost during processing, just wrap that up here.
			if (log.isDebugEnabled()) { log.debug("Message stream terminated: ", e); }
			threadException(e);
        } catch(IOException e) {
			if (isConnected()) {
				log.error("Exception in thread: ", e);
			} else if (log.isDebugEnabled()) {
				//	Exceptions thrown during the following methods indicate that either message
				//		or command thread errored and terminated both threads, closing connection.
				//		We should throw this exception, but we should ensure the external error
				//		is NOT displayed / logged!
				log.debug("Possible exception, isConnected already false: ", e);
			}
			threadException(e);
		}
		
		if (log.isDebugEnabled()) { log.debug("messageReceive() exiting..."); }
	}
		
	private void threadException(Exception exc) {
				
		// Serialize exception handling between the message and command threads.
		synchronized(threadExceptionMutex) {
			// Only the first thread to fail while connected disconnects and decides on a retry.
			// Closing the streams makes the other thread's reads fail so it comes through here as
			// well.
			if (isConnected()) { 
				disconnect(); 

				// A remote disconnect from a version 5 server shuts the connection down completely.
				if (exc.getClass().equals(EOFException.class) && commBlock.getServerVersion() == 5) {
					setCompleteShutdown(true);
				} else {
					commClient.addMessage(new MessageBlock( SystemMessages.getMessage(207) + commBlock.getServerIP() + " [" + commBlock.getServerPort() + "]", (short)1), this);
					//  Only retry if retry were originally specified (and if we aren't doing a complete shutdown).
					if ((commBlock.getNum_Retry() > 0 || commBlock.getNum_Retry() == -1) && !completeShutdown) {
						exceptionRetryAgain = true;
					}
				}
			}

			// A synchronous sendAndWait caller holds isConnectedSendMutex while waiting, so it is
			// released here before that mutex is needed below.
			if (waitingForCmdAckLocally) {
				setCommandResponse(exceptionRetryAgain ? (short) 22 : (short) -1);
			}

			if (Thread.currentThread() == messageThread) {
				cleanupMsgThread();
			} else {
				cleanupCmdThread();
			}
			
			// If the disconnect occurred in such a way that we will not retry the connection, the credentials
			// could be marked as hidden and should be expunged from the credentials array.  If we must
			// retry however, don't get rid of anything as the attempt is only presumptive.
			if (!exceptionRetryAgain) {
				Credential[] creds = commClient.configBlock.getCreds();

				for(int i = 0; i < commClient.configBlock.getNumCredentials(); i++) {
					if (creds[i].hideText) {
						// Clearing hidden credentials makes the next handshake send two double
						// quotes in their place.
						creds[i].value = null;
					} 
				}
			}
			
			// High concern here, only reconnect if we are the last thread to exit, and we haven't completed shutdown.
			//	Only attempt reconnect if retry is enabled.
			if (exceptionRetryAgain && getLastThreadExit() && !isConnected() && !isReconnectInProgress()) {
				// Start trying to connect here if we are the last thread and a reconnect isn't already in progress.
				connectInProgress = Boolean.TRUE;

				// Empty the buffer of commands send / signal waiting on ACK
				synchronized(isConnectedSendMutex) {
					// Only the first queued command is dropped. Response 22 releases anyone
					// waiting on it before the reconnect starts.
					if (!commandBuffer.isEmpty() || waitingForCommandAck) {
						if (!commandBuffer.isEmpty()) {
							commandBuffer.remove(0);
						}
						waitingForCommandAck = false;
						setCommandResponse((short) 22);
					}
				}
				
				// The other thread has exited already, so the new connection's threads are the only ones.
				try {
					reconnect();
					if (log.isDebugEnabled()) { log.debug("reconnected successfully. "); }
				} catch (CommunicationException e) {
					if (log.isDebugEnabled()) { log.debug("reconnect was unsuccessful. "); }
					
					// Disconnect to close what the failed attempt left open.
					disconnect();
				}

			} else if ((!commandBuffer.isEmpty() || waitingForCommandAck) && !exceptionRetryAgain) {
				// Here, we were not the last thread, we can't restart the connection..
				// We get here if other thread is exiting because of exception and we don't retry.
				// Lock until we can clear the buffer out and signal the UI that it's over...
				synchronized(isConnectedSendMutex) {
					if (!commandBuffer.isEmpty()) {
						commandBuffer.remove(0);
					}
					waitingForCommandAck = false;
					// Response -1 releases a waiter when no reconnect will follow.
					setCommandResponse((short) -1);
				}
			}
			
			if (!getLastThreadExit()) {
				// The other thread of this connection is now the last to exit.
				setLastThreadExit();
			} else {
				// The last thread readies the flags for the threads of the next connection.
				exceptionRetryAgain = false;
				isLastThreadExit = version != 7;
			}
		}
	}
	
	/**
	 * Cleans up while exiting this message thread when needed.
	 *
	 */
	private void cleanupMsgThread() {
		if (log.isDebugEnabled()) { log.debug("Cleaning up MT streams + sockets..."); }

		try {
			if (message_in != null) {
				message_in.close();
			}

			if (message_out != null) {
				message_out.close();
			}

			if (messageSocket != null) {
				messageSocket.close();
			}
		} catch(IOException e) {
			log.warn("I/O Exception closing sockets: ", e);
		}
	}

	/**
	 * Cleans up while exiting this command thread when needed.
	 *
	 */
	private void cleanupCmdThread() {
		if (log.isDebugEnabled()) { log.debug("Cleaning up CT streams + sockets..."); }

		try {
			if (command_in != null) {
				command_in.close();
			}

			if (command_out != null) {
				command_out.close();
			}

			if (commandSocket != null) {
				commandSocket.close();
			}

			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch(IOException e) {
			log.warn("I/O Exception closing sockets: ", e);
		}
	}
	
	/**
	 * Private utility method used by receiver thread to parse the incoming message and store into an object.
	 * @param length
	 * @return MessageBlock with all required fields filled out, or null for a heartbeat.
	 */
	private MessageBlock readETOSMessage(int length, ByteBuffer msgBuffer) throws CommunicationException, BufferUnderflowException {
		MessageBlock retBlock = new MessageBlock();
		byte[] tmpMsg = new byte[257];
		
		switch (length) {
			// A 1-byte body must be 30, the same ID the command thread sends in its heartbeat
			// packet. Null tells the caller to answer with the heartbeat ACK.
			case 1:
				byte tmpByte = msgBuffer.get();
				if (tmpByte != 30) {
					throw new CommunicationException(SystemMessages.getMessage(201)+length);
				}
				return null;

			// A 377-byte message body is laid out as 2 TA + 4 FSC + 2 ID length + 9 ID + 8
			// timestamp + 2 text length + 257 text + 2 CPU ID + 17 image name + 4 ETOS timestamp +
			// 4 counter + 2 flag + 32 general use + 2 from-TA + 30 reserved, which sums to 377.
			case 377:
				// Get the tpf Address
				msgBuffer.get(tmpMsg, 0, 2);
				retBlock.setTA(new String(tmpMsg, 0, 2));

				// Get the FSC
				retBlock.setFSC(msgBuffer.getInt());
				
				// Retrieve the message ID string
				length = msgBuffer.getShort();
				// The full 9-byte field is consumed before the length is checked, so the buffer
				// position always moves by the fixed field width.
				msgBuffer.get(tmpMsg, 0, 9);
				if (length < 0 || length > 9) {
					throw new CommunicationException(SystemMessages.getMessage(201)+length);
				}
				retBlock.setMsgID(new String(tmpMsg, 0, length));

				// Set the TPF Timestamp and associated fields.
				msgBuffer.get(tmpMsg, 0, 8);
				retBlock.setTPFTimestamp(new String(tmpMsg, 0, 8));
				
				// Retrieve the message text
				length = msgBuffer.getShort();
				// All 257 bytes are read and decrypted whatever the text length; only the first
				// length bytes become the message text.
				msgBuffer.get(tmpMsg, 0, 257);
				if (length < 0 || length > 257) {
					throw new CommunicationException(SystemMessages.getMessage(201)+length);
				}
				
				// Decrypt the message text
				int ret = ueCrypt.Decrypt(tmpMsg, 257);
				
				if (ret != 0) {
					if (log.isDebugEnabled()) { log.debug("User exit decrypt returned: "+ret); }
					log.error(SystemMessages.getMessage(116) + "Decryption failed:"+ret);
					throw new CommunicationException(SystemMessages.getMessage(116) + "Decryption failed:"+ret);
				}

				retBlock.setMsg(new String(tmpMsg, 0, length));

				// Get the name of the CPU Id
				msgBuffer.get(tmpMsg, 0, 2);
				retBlock.setCPUID(new String(tmpMsg, 0, 2));

				// Get the TPF image name
				msgBuffer.get(tmpMsg, 0, 17);
				retBlock.setImageName(new String(tmpMsg, 0, 17));

				// Get the ETOS timestamp
				retBlock.setETOSTimestamp(msgBuffer.getInt());
				
				// Get the general purpose counter
				retBlock.setCounter(msgBuffer.getInt());
 
				// Get the flag field
				retBlock.setFlag(msgBuffer.getShort());

				// Get the filler/other generix
				msgBuffer.get(tmpMsg, 0, 32);
				retBlock.setGeneral_use(tmpMsg);
				
				// Get the from TA
				msgBuffer.get(tmpMsg, 0, 2);
				retBlock.setFromTA(new String(tmpMsg, 0, 2));
				
				// Get the IBM-reserved field
				msgBuffer.get(tmpMsg, 0, 30);
				retBlock.setIbm_reserved(tmpMsg);

				break;
			default:
				throw new CommunicationException(SystemMessages.getMessage(201)+length);
		}
		
		retBlock.setIDNum(idNum);
		return retBlock;
	}
		
	/**
	 * Command thread representative.
	 *
	 */
	private void commandSend() {
		// A heartbeat setting of 0 or less turns off heartbeat sending and ACK timeouts.
		boolean hbActive = commBlock.getHeartBeat() > 0;
		boolean heartBeatSent = false;
		// Absolute time of next heartbeat send.
		long nextHBsendTime =0;
	
		if (log.isDebugEnabled()) { log.debug("commandSend(), heartbeat active: "+hbActive); }
		
		// Set up skeleton heartbeat/keep-alive packets
		byte[] hbPacket = new byte[3];
		// Heartbeat and keep-alive packets are a little-endian length of 1 followed by the
		// one-byte ID.
		hbPacket[0] = 0x01;
		hbPacket[2] = 0x1e;							// Heartbeat ID
				
		byte[] kaPacket = new byte[3];
		kaPacket[0] = 0x01;
		kaPacket[2] = 0x1f;							// Keep-alive ID

		boolean msgLengthRecv = false;
		short msgLength = 0;
		short responseCode = 0;
		byte[] TPFCommand = null;
		MessageBlock tmpBlock = null;
		
		// Set the command thread first HB to NOW and prime next HB
		lastTime = System.currentTimeMillis();

		try {
			// If the client wishes to implement a heartbeat, send initial packet.
			if (hbActive) {
				command_out.write(hbPacket);
				command_out.flush();
				if (log.isDebugEnabled()) { log.debug("Sent intitial heartbeat: 30[2]"); }
				
				//	Force this to be true at this point, given that we just transmitted one.
				heartBeatSent = true; 
				lastTime = System.currentTimeMillis();
				nextHBsendTime = lastTime + (heartBeatInterval);
			}
			
			while (isConnected && !completeShutdown) {
				// If the next heartbeat is scheduled more than one interval ahead
				//   (the clock moved backwards), send it now.
				if (System.currentTimeMillis() + heartBeatInterval < nextHBsendTime) {
					nextHBsendTime = System.currentTimeMillis();
				}
				// If we have an outstanding heartbeat waiting for ACK, time out after one
				//	heartbeat interval; the second miss in a row ends the connection.
				if (hbActive && heartBeatSent) {
					// After a heartbeat goes out, an ACK must arrive within one interval. The
					// first miss restarts the wait; a second miss in a row throws. Any response
					// clears the miss flag.
					if (System.currentTimeMillis() - lastTime > heartBeatInterval) {
						if (bCmdHeartBeatAckLostOnce) {
							throw new CommunicationException(SystemMessages.getMessage(438) + "expected heartbeat ACK not found.");
						} else {
							bCmdHeartBeatAckLostOnce = true;
							lastTime = System.currentTimeMillis();
							log.error("", new CommunicationException(SystemMessages.getMessage(438) + "expected hearbeat ACK not found.  Wait again."));
						}
					}
				} else if (hbActive && !heartBeatSent && 
						System.currentTimeMillis() > nextHBsendTime) {
					command_out.write(hbPacket);
					command_out.flush();
					if (log.isDebugEnabled()) { log.debug("Sent heartbeat: 30[2]"); }
					
					//	Force this to be true at this point, given that we just transmitted one.
					heartBeatSent = true; 
					lastTime = System.currentTimeMillis();
					
					// After a heartbeat is sent, the loop restarts without reading or sending a
					// command on this pass.
					continue;
				}

				// Only read once enough data is available, to avoid blocking on a read.
				if (!msgLengthRecv && command_in.available() >= RESPONSE_LENGTH+MSGLENGTH_LENGTH) {					
					msgLength = Utility.reverseEndian(command_in.readShort());
					msgLengthRecv = true;					
					
					if (msgLength != RESPONSE_LENGTH) {
						if (log.isDebugEnabled()) {
							log.debug(SystemMessages.getMessage(300) +
								"Unknown message response length received: "+msgLength);
						}
						throw new CommunicationException(SystemMessages.getMessage(300)
								+ "Unknown message response length received: " + msgLength);
					}
				}
				
				if (msgLengthRecv && command_in.available() >= RESPONSE_LENGTH) {					
					responseCode = Utility.reverseEndian(command_in.readShort());
					bCmdHeartBeatAckLostOnce = false;
					// The 62-byte body is a 2-byte code followed by these 60 bytes, which are
					// discarded.
					command_in.read(new byte[RESPONSE_LENGTH-MSGLENGTH_LENGTH], 0, RESPONSE_LENGTH-MSGLENGTH_LENGTH);
					msgLengthRecv = false;
								
					lastTime = System.currentTimeMillis();

					// The listed codes complete the command in flight and free the queue for the
					// next one. 102 is the heartbeat ACK. Any other code is passed to the waiter
					// and then ends the thread.
					switch (responseCode) {
						case 0:
						case 10:
						case 14:
						case 28:
						case 29:
						case 100:
						case 101:
							lastTime += heartBeatInterval;
							if (log.isDebugEnabled()) { log.debug("Response received: "+responseCode); }
							setCommandResponse(responseCode);							
							waitingForCommandAck = false;
							break;
						case 102:
							if (hbActive) {
								if (log.isDebugEnabled()) { log.debug("Heartbeat ACK received..."); }
								// Now that we received an ACK, return to normal HB cycle.
								heartBeatSent = false;
								// The next heartbeat is due one interval after its ACK arrives.
								nextHBsendTime = lastTime + heartBeatInterval;
							} else {
								log.warn("Heartbeat ACK received without heartbeat.");
							}
							break;	
						default:
							setCommandResponse(responseCode);							
							throw new CommunicationException("Error response received: ", responseCode);
					}
				}
			    
				// Get the first command from the command buffer and send.
				if (commandBuffer.size() > 0 && !waitingForCommandAck) {
					tmpBlock = (MessageBlock)commandBuffer.remove(0);
					
					// Keep-alive request: send the keep-alive packet instead of a command.
					if (tmpBlock.getFlag() == 12) {
						command_out.write(kaPacket);
						command_out.flush();
						if (log.isDebugEnabled()) { log.debug("Sent KAP."); }
						lastTime = System.currentTimeMillis();
						nextHBsendTime = lastTime + heartBeatInterval;
						continue;
					}
					
					int cmdlength = tmpBlock.getMsg().length();
					
					// Commands over 256 characters are dropped with a message to the GUI and
					// reported with response 101, so the waiter is released as for a completed
					// command.
					if (cmdlength > 256) {
						tmpBlock = SystemMessages.getMessageBlock(203);
						tmpBlock.setFlag((short)1);	// Flag as a continue message.	
						commClient.addMessage(tmpBlock, this);
						setCommandResponse((short) 101);						

						continue;
					}
					
					byte[] tb = tmpBlock.getMsg().getBytes();
					int ret = ueCrypt.Encrypt(tb, tb.length);
					if (ret != 0) {
						if (log.isDebugEnabled()) { log.debug("User exit encrypt returned: "+ret); }
						log.error(SystemMessages.getMessage(116) + "encryption failed:"+ret);
						throw new CommunicationException(SystemMessages.getMessage(116) + "encryption failed:"+ret);
					}
										
					// Format the command for sending.
					int length = 64 + tb.length;
					TPFCommand = new byte[MSGLENGTH_LENGTH + length];
					// Format the packet length data
					for (int i = 0; i < MSGLENGTH_LENGTH; i++) {
						// Both length fields go out low byte first, matching the little-endian
						// reading on the message socket.
						TPFCommand[i] = (byte)(length & 0xFF);
						length >>= 8;
					}
									 	
					length = MSGLENGTH_LENGTH;
					
					// Copy in the filler/catchall area
					System.arraycopy(tmpBlock.getGeneral_use(), 0, TPFCommand, length, 32);
					length += 32;
					
					// Copy in the IBM-reserved area
					System.arraycopy(tmpBlock.getIbm_reserved(), 0, TPFCommand, length, 30);
					length += 30;

					// Copy in the command length data
					for (int i = 0; i < MSGLENGTH_LENGTH; i++) {
						TPFCommand[length] = (byte)(cmdlength & 0xFF);
						cmdlength >>= 8;
						length++;
					}
				
					// Copy command over from the MessageBlock					
					try {
						System.arraycopy(tb, 0, TPFCommand, length, tb.length);
					} catch (IndexOutOfBoundsException e) {
						throw new CommunicationException(SystemMessages.getMessage(300)
								+ "Array access failed.  src: ["+new String(tb)+"], src len: "+tb.length
								+", dest: ["+new String(TPFCommand)+"], total dest len: "+TPFCommand.length
								+", position: "+length
								+".  Original cmd: ["+tmpBlock.getMsg()+"].", e);
					}
					
					try {
						// Write out and flush the command packet to the server.
						command_out.write(TPFCommand);
						command_out.flush();
						if (log.isDebugEnabled()) { log.debug("Sent command: "+new String(TPFCommand)+" ["+length+"]...[size: "+command_out.size()+"]"); }
						// wait for server response
						waitingForCommandAck = true;
					} catch (Exception e) {
						// The outputstream connection terminated because there was a problem
						// writing.  Tell that other thread something is wrong.
						isConnected = false;
						// A command that failed to write is handed back to the parent for the
						// other connection. This is skipped for a synchronous sendAndWait caller,
						// who is still blocked on this connection.
						if (commClient.isDualConnection() && !waitingForCmdAckLocally) {
							commClient.retrySend(tmpBlock, this);
						}
						throw e;
					}
				}

				// Yield briefly between polls.
				Thread.sleep(1);
			}
			// A disconnect ends the loop. This exit also goes through threadException, so that the
			// last of the two threads to exit is the one that reconnects.
			if (!isConnected) {
				throw new CommunicationException("Connection closed.");
			}
		} catch (Exception e) {
			if (isConnected()) {
				log.error("Exception in thread: ", e);
			} else if (log.isDebugEnabled()) {
				//	Exceptions thrown during the following methods indicate that either message
				//		or command thread errored and terminated both threads, closing connection.
				//		We should throw this exception, but we should ensure the external error
				//		is NOT displayed / logged!
				log.debug("Possible exception, isConnected already false: ", e);
			}
			threadException(e);
		}
		
		if (log.isDebugEnabled()) { log.debug("commandSend() exiting..."); }
	}
	
	/**
	 * Representative run() for running both threads.
	 */
	public void run() {
		if(Thread.currentThread() == messageThread) {
			messageReceive();	// Message thread
		} else {
			commandSend(); 		// Command thread
		}
	}
	
	/**
	 * Setter for FW, used to send the messages to the GUI
	 * 
	 * @param fw Calling ETOSConnection object 
	 */
	public void setFW(ETOSConnection fw) {
		// Must be set before connect(), since connecting posts messages through commClient and
		// reads credentials from it.
		commClient = fw;
	}
	
	public InetAddress getLocalAddress() {
        InetAddress i = null;
        
        // localaddress is set only by a version 7 connect. Until then, the local host address is
        // used.
        if (localaddress == null) {
            try {
                i = InetAddress.getLocalHost();    
            } catch (UnknownHostException e) {
                log.error("Unable to determine local IP address:", e);
                return null;
            }
        } else {
            return localaddress;
        }
        
        return i;
	}

	/**
	 * Finds a free ServerSocket 
	 * @return A ServerSocket
	 */
	private ServerSocket getServerSocket() {				
		ServerSocket s;
		// Create a socket using the default settings
		try {
			s = new ServerSocket();
		} catch (IOException e) {
			log.error("Unable to allocate server socket: ", e);
			return null;
		}
		
		SocketAddress sa = new InetSocketAddress(0);
		
		// Ask for a random port
		try {
			s.bind(sa);
		} catch (IOException e) {
			log.error("Unable to bind random port: ", e);
			return null;
		}
		
		// If it's above the range which TPF asks for, get a new port (within range indicated by TPF)
		if(s.getLocalPort() > 32767) {
			// Kill it
			try {
				s.close();
			} catch (IOException e) {
				log.error("Unable to recycle socket: ", e);
				return null;
			}
			
			// Let's get 1024 - 32766;
			Random rand = new Random();
			int port = 0;
			// The loop ends only on a successful bind.
			while(true) {
				// Get a random number between 1024 and 32766
				port = rand.nextInt(31743) + 1024;
				
				// Try it and return if it works
				try {
					s = new ServerSocket(port);
					break;
				} catch (IOException e) {
					log.warn("Unable to bind random port ("+port+"): ", e);
				}
			}
		}
		
		return s;
	}

	// Retrieves the status of the last thread's exit and permit access
	private boolean getLastThreadExit() {
		return isLastThreadExit;
	}
	
	// Allows the exiting thread to set the last thread variable to indicate which is last.
	private synchronized void setLastThreadExit() {
		// Each call flips the flag.
		if (!isLastThreadExit) {
			isLastThreadExit = true;
		} else {
			isLastThreadExit = false;
		}
	}
	
	// Indicates if the connection is in a reconnect attempt or initial connection.
	public boolean isReconnectInProgress() {
		// The Boolean is unboxed on return.
		synchronized (connectInProgress) {
			return connectInProgress;
		}
	}
		
	private synchronized void reconnect() throws CommunicationException {
		// Reconnect using the details of the communication block.
		this.connect(Thread.currentThread());
	}

	// Sets this connection to close completely and call it quits.  Unlike normal disconnect, disconnect here
	//   won't auto-reconnect, it requires a call to connect to restart, or it will just shutdown.
	public void setCompleteShutdown(boolean completeShutdown) {
		this.completeShutdown = completeShutdown;
	}

	private void setCommandResponse(short response) {
		// A local waiter receives exactly one response. Clearing the flag sends later responses
		// back to the parent.
		if (!waitingForCmdAckLocally) {
			commClient.setCommandResponse(response, this);
		} else {
			// Process the response locally...
			synchronized(localCmdAckMutex) {
				localCmdAck = response;
				
				waitingForCmdAckLocally = false;
		    	localCmdAckMutex.notify();
		    }
		}
	}

	/**
	 * Clearing the flag lets the command thread send the next queued command without waiting for
	 * this response.
	 */
	public void signalForgetCommandResponse() {
		// Stop waiting for the response to the command in flight.
		waitingForCommandAck = false;
	}
}
