package com.ibm.tpf.etos.comm;

import com.ibm.tpf.etos.api.Credential;
import com.ibm.tpf.etos.api.MessageBlock;
import com.ibm.tpf.etos.api.SystemMessages;
import com.ibm.tpf.etos.api.TOSClientConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Manages the primary and optional fallback connections.
 */
public class ETOSConnection {

	private static Logger log = Logger.getLogger(ETOSConnection.class.getName());

	// fbkConnection is only set for a dual connection
	private JCConnection prcConnection = null;
	private JCConnection fbkConnection = null;
	private CommunicationListener commClient = null;
	private short activeConnection; // either 0 (primary) or 1 (fallback).
	private short lastReturnCode = 0xff; // return code of last TPF command.

	protected TOSClientConfig configBlock;
	private MessageBlock cmd = null;
	private boolean isDualConnection = false; // dualConnection enabled, but might not be active
	private boolean isMatchedTA = false;
	private String sMatchedTAOriginalTA;
	private String sMatchedTAOriginalMaxTA;
	private volatile boolean openComplete = false;
	private boolean gotCmdReturnCode = false;
	private boolean cmdWasRetried = false;
	private volatile boolean waitingForAck = false;
	private List connectionResultQueue = null;
	private ConnectResponse prcResult = null;
	private ConnectResponse fbkResult = null;
	private final static String blankCPUID = "**";
	private final static String blankImageName = "********.********";
	private String lastKnownCPUID = blankCPUID;
	private String lastKnownImageName = blankImageName;


	/**
	 * Constructor
	 */
	public ETOSConnection(TOSClientConfig cb)  throws UserExitException {
		
		// connect() polls this list while results are added through addConnectResponse, so it is
		// synchronized.
		connectionResultQueue = Collections.synchronizedList(new ArrayList());
		configBlock = cb;

		// fbkConnection stays null for a single connection, so every use of it is guarded by
		// isDualConnection.
		prcConnection = new ETOSModel(configBlock.getPriCommBlock()); // throws UserExitException
		prcConnection.setFW(this); // to receive msgs from prcConn

		isDualConnection = configBlock.isDualConnection();
		if(isDualConnection) {
			fbkConnection = new ETOSModel(configBlock.getFbkCommBlock()); // throws UserExitException
			fbkConnection.setFW(this); // to receive msgs from fbkConn
		}

		activeConnection = 0;
	}
	
	protected void addConnectResponse(ConnectResponse c) {
		if( connectionResultQueue != null && c != null )
			connectionResultQueue.add(c);
	}

	/**
	 * Open the connection(s), with retries.
	 */
	public void connect() throws CommunicationException {

		boolean prcSuccess    = false;
		boolean fbkSuccess    = false;
		boolean prcRetrying   = false;
		boolean fbkRetrying   = false;
		int iTA = 0xf;
		int iMaxTA = 0xf;
		int iPrcTA = 0;
		int iPrcMAXTA = 0;
		boolean bStopScanFBKTA = false;

		// Results left over from an earlier connect would otherwise be read as this attempt's
		// results.
		connectionResultQueue.clear();

		// Number of attempts must be at least 1.
		int openRetries = configBlock.getOpenNumRetry();
		// The setting counts retries, so attempts are one more. For example, 0 retries gives a
		// single attempt.
		openRetries++;
		CommunicationBlock prcCommBlk = configBlock.getPriCommBlock();
		CommunicationBlock fbkCommBlk = configBlock.getFbkCommBlock();

		// TA strings are hex without a prefix, so "1F" decodes to 31. A non-hex value makes
		// Integer.decode throw NumberFormatException.
		iPrcTA = (Integer.decode("0x" + prcCommBlk.getTA())).shortValue();
		iPrcMAXTA = (Integer.decode("0x" + prcCommBlk.getMaxTA())).shortValue();

		// both connections use the same TA range, MAX TA is bigger than TA, and they go to different endpoints
		if( prcCommBlk.getTA().equalsIgnoreCase(fbkCommBlk.getTA())
				&& prcCommBlk.getMaxTA().equalsIgnoreCase(fbkCommBlk.getMaxTA())
				&& (iPrcMAXTA > iPrcTA)
				&& configBlock.isNeedBothConnections() 
				&& (  (!prcCommBlk.getServerIP().equalsIgnoreCase(fbkCommBlk.getServerIP()))
						|| (prcCommBlk.getServerPort() != fbkCommBlk.getServerPort())
						|| (prcCommBlk.getHostPort()   != fbkCommBlk.getHostPort())
				)
		) {

			// isMatchedTA is only ever set here, so the entered TA and MaxTA are captured on the
			// first connect through this branch and reused by every later restore.
			if(!isMatchedTA) {
				// Save Entered TA/MAXTA
				sMatchedTAOriginalTA = prcCommBlk.getTA();
				sMatchedTAOriginalMaxTA = prcCommBlk.getMaxTA();
				isMatchedTA = true;
			}
			fbkCommBlk.setMaxTA(new String("00"));// set FBK connection MAX TA diff than PRC connection MAX TA
			// This is the upper bound of the TA scan. For example, TA "10" with MaxTA "13" lets
			// the primary try 0x10 through 0x13.
			iMaxTA = (Integer.decode("0x" + prcCommBlk.getMaxTA())).shortValue();

			int retry = 1;
			while(retry <= openRetries) {
				prcResult    = null;
				prcSuccess   = true ;
				prcRetrying  = true ;
				fbkResult    = null ;
				fbkSuccess   = true ;
				fbkRetrying = true ;

				// single connect attempt on the primary
				try {
					// Only one attempt is made with no delay, because this loop does its own
					// retrying. The outcome arrives through addConnectResponse, which is why the
					// queue is polled.
					prcConnection.connect(1, 0, false);
					prcSuccess = true;
				} catch (CommunicationException ce) {
					prcSuccess = false;
				}

				// Wait on primary result
				while( prcResult == null ) {
					if(connectionResultQueue.isEmpty()) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException csi) {
							// This really shouldn't happen.
						}
						continue;
					}
					ConnectResponse ret = (ConnectResponse)connectionResultQueue.remove(0);
					prcResult   = ret;
					prcRetrying = ret.isStillRetrying();
					prcSuccess  = (ret.getResponseCode() == 0);
					if(!prcRetrying)
						break;
				}

				bStopScanFBKTA = false;

				if(prcSuccess) {
					try {
						// The fallback asks for the TA the host gave the primary.
						fbkCommBlk.setTA(prcCommBlk.getAssignedTA());
						fbkConnection.connect(1, 0, false);
						fbkSuccess = true;
					} catch (CommunicationException ce) {
						fbkSuccess = false;
						prcConnection.disconnect();
						prcSuccess = false;
					}
					while( fbkResult == null ) {
						if(connectionResultQueue.isEmpty()) {
							try {
								Thread.sleep(50);
							} catch (InterruptedException csi) {
								// This really shouldn't happen.
							}
							continue;
						}
						ConnectResponse ret = (ConnectResponse)connectionResultQueue.remove(0);
						fbkResult   = ret;
						fbkRetrying = ret.isStillRetrying();
						fbkSuccess  = (ret.getResponseCode() == 0);

						if(!fbkSuccess) {

							// next TA to try on the primary connection
							iTA = (Integer.decode("0x" + prcCommBlk.getAssignedTA())).shortValue();
							// increase by 1
							iTA = iTA + 1;

							// disconnect PRC connection
							prcConnection.disconnect();
							prcSuccess = false;

							if(!fbkRetrying)
								break;

							// stop scanning when the TA range is exhausted or on these response codes
							if( (iTA > iMaxTA) || (ret.getResponseCode() == 0x3) || (ret.getResponseCode() == 0xb) || (ret.getResponseCode() == 0xd) || (ret.getResponseCode() == 0xd2) ) {
								bStopScanFBKTA = true;
								// restore PRC connection TA
								prcCommBlk.setTA(sMatchedTAOriginalTA);
								break;
							}

							Formatter f = new Formatter();
							// set PRC connection TA increased by 1
							prcCommBlk.setTA(f.format("%02x", iTA).toString());
						}
						else
							break;
					}

					// try the next TA without counting a retry
					if( (!bStopScanFBKTA) && (prcRetrying && fbkRetrying) && ((!prcSuccess) || (!fbkSuccess)) )
						continue;

				} else
					fbkRetrying = true;

				// A failed attempt while both sides are still retrying uses up one retry and
				// resets the primary TA so the scan starts over. It waits getOpenSecRetry seconds,
				// except after the last attempt.
				if( (prcRetrying && fbkRetrying) && ((!prcSuccess) || (!fbkSuccess)) ) {
					prcCommBlk.setTA(sMatchedTAOriginalTA);
					if(retry < openRetries) {
						try {
							Thread.sleep((configBlock.getOpenSecRetry() * 1000));
						} catch (InterruptedException ie) { }
					}
					retry++;
					continue;
				}
				break;
			} // while

			// success
			if(prcSuccess && fbkSuccess) {
				// On success both blocks hold exactly the TAs the host assigned.
				prcCommBlk.setMaxTA(new String("00")); // update PRC connection Max TA to 0x00
				prcCommBlk.setTA(prcCommBlk.getAssignedTA()); // Connection TA is the Assigned TA
				fbkCommBlk.setTA(fbkCommBlk.getAssignedTA());
			}
			else {// Connection error
				// restore PRC connection & FBK connection TA & Max TA
				prcCommBlk.setTA(sMatchedTAOriginalTA);
				prcCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
				fbkCommBlk.setTA(sMatchedTAOriginalTA);
				fbkCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
			}
		}
		else {
			prcResult = null;
			fbkResult = null;
			try {
				// Here the connections retry on their own with the configured delay, and a
				// connection may queue several results while isStillRetrying() is true.
				prcConnection.connect(openRetries, configBlock.getOpenSecRetry(), false);
				prcSuccess = true;
			} catch (CommunicationException ce) {
				prcSuccess = false;
			}
			if(isDualConnection) {
				try {
					fbkConnection.connect(openRetries, configBlock.getOpenSecRetry(), false);
					fbkSuccess = true;
				} catch (CommunicationException cf) {
					fbkSuccess = false;
				}
			}

			// Wait on results, and check after each...
			while( (prcResult==null) || (fbkResult==null)) {
				if(connectionResultQueue.isEmpty()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException csi) {
						// This really shouldn't happen.
					}
					continue;
				}
				ConnectResponse ret = (ConnectResponse)connectionResultQueue.remove(0);
				if(ret.getSource() == prcConnection) {
					prcResult   = ret;
					prcRetrying = ret.isStillRetrying();
					prcSuccess  = (ret.getResponseCode() == 0);
				} else {
					fbkResult   = ret;
					fbkRetrying = ret.isStillRetrying();
					fbkSuccess  = (ret.getResponseCode() == 0);
				}
				if(log.isDebugEnabled())
					log.debug("connection attempt result: " + ret.getSource() + " :: " + ret.getResponseCode() + " :: " + ret.isStillRetrying());

				// for single connections, we only wait for the 1 connection resp.
				if(!isDualConnection) {
					if(!ret.isStillRetrying())
						break;
					// for dualConnection, we can quit early on success or once retrying is over.
				} else {
					if(configBlock.isNeedBothConnections()) {
						if(prcResult != null && fbkResult != null && !prcRetrying && !fbkRetrying)
							break;
						else if(ret.getResponseCode() != 0 && !ret.isStillRetrying()) {
							prcConnection.setCompleteShutdown(true);
							fbkConnection.setCompleteShutdown(true);
							break;
						}

					} else if(prcResult != null && fbkResult != null && (prcSuccess || fbkSuccess || (!prcRetrying && !fbkRetrying))) {
						break;
					}
				}
			} // while
		} // else

		// throw errors
		if(!configBlock.isDualConnection()) {
			if(!prcSuccess)
				throw new CommunicationException("Connection failed." , (prcResult != null) ? prcResult.getResponseCode() : -1 );
		}
		else {
			if(!configBlock.isNeedBothConnections()) {
				if(!prcSuccess && !fbkSuccess) {
					throw new CommunicationException("Dual connection failed." , (prcResult != null) ? prcResult.getResponseCode() : -1, (fbkResult != null) ? fbkResult.getResponseCode() : -1);
				}
			}
			else if( !prcSuccess || !fbkSuccess ) { // not required when NeedBothConnections = false
				// When both connections are required, the one that did come up is shut down before
				// the exception.
				if(prcSuccess) {
					prcConnection.setCompleteShutdown(true);
					prcConnection.disconnect();
				} else if(fbkSuccess) {
					fbkConnection.setCompleteShutdown(true);
					fbkConnection.disconnect();
				}

				throw new CommunicationException("Dual connection failed." , (prcResult != null) ? prcResult.getResponseCode() : -1, (fbkResult != null) ? fbkResult.getResponseCode() : -1);
			}
		}

		// mark the open complete on whichever connection is up
		if(prcConnection.isConnected()) // for both prc non dual single connection as well as dual connection
		{
			activeConnection = 0;
			configBlock.setActiveConnection(activeConnection);
			openComplete = true;
			updateClientConnStatus(activeConnection);
			if(configBlock.isDualConnection() && !fbkConnection.isConnected()) {
				// log fbk failed
				log.warn(SystemMessages.getMessage(46)+"Fallback failed with error code " + ((fbkResult != null) ? fbkResult.getResponseCode() : -1));
			}
		}
		else if(configBlock.isDualConnection() && fbkConnection.isConnected()) // FBK connection
		{
			activeConnection = 1;
			configBlock.setActiveConnection(activeConnection);
			openComplete = true;
			updateClientConnStatus(activeConnection);
			if(configBlock.isDualConnection() && !prcConnection.isConnected()) {
				// log prc failed
				log.warn(SystemMessages.getMessage(46)+"Primary failed with error code " + ((prcResult != null) ? prcResult.getResponseCode() : -1));
			}
		}
	}

	/**
	 * This is false until connect() has brought a connection up. In dual mode one live connection
	 * is enough.
	 */
	public boolean isConnected() {
		boolean ret = false;
		if(!openComplete)
			ret = false;
		else {
			if(!isDualConnection())
				ret = prcConnection.isConnected() ? true : false;
			else
				ret = (!prcConnection.isConnected() && !fbkConnection.isConnected()) ? false : true; // false if both conn not connected otherwise true
		}
		return ret;
	}

	public boolean isMatchedTA() {
		return isMatchedTA;
	}

	/**
	 * Disconnect ETOSModel(s).
	 */
	public void disconnect() {
		// Disconnect both primary and FBK connection
		prcConnection.setCompleteShutdown(true);
		prcConnection.disconnect();
		waitingForAck = false;
		if(isDualConnection) {
			fbkConnection.setCompleteShutdown(true);
			fbkConnection.disconnect();
		}

		gotCmdReturnCode = false;
		cmdWasRetried = false;
		activeConnection = 0;

		// The entered TA and MaxTA are restored so the next connect starts scanning from them.
		if(isMatchedTA) {
			CommunicationBlock prcCommBlk = configBlock.getPriCommBlock();
			CommunicationBlock fbkCommBlk = configBlock.getFbkCommBlock();
			prcCommBlk.setTA(sMatchedTAOriginalTA);
			prcCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
			fbkCommBlk.setTA(sMatchedTAOriginalTA);
			fbkCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
		}
	}

	/**
	 * Flag ETOSModel(s) for complete shutdown and restore the original TA settings.
	 */
	public void setCompleteShutdown() {
		prcConnection.setCompleteShutdown(true);
		if(isDualConnection)
			fbkConnection.setCompleteShutdown(true);

		if(isMatchedTA) {
			CommunicationBlock prcCommBlk = configBlock.getPriCommBlock();
			CommunicationBlock fbkCommBlk = configBlock.getFbkCommBlock();
			prcCommBlk.setTA(sMatchedTAOriginalTA);
			prcCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
			fbkCommBlk.setTA(sMatchedTAOriginalTA);
			fbkCommBlk.setMaxTA(sMatchedTAOriginalMaxTA);
		}
	}

	/**
	 * Pass a message from an ETOSModel on to the listener.
	 */
	public synchronized void addMessage(MessageBlock newMsg, JCConnection tosConnection) {
		
		short flag = 0;

		// This message ID clears hidden credential values, as logoff does.
		if(newMsg != null && newMsg.getMsgID().startsWith("AAES4802W")) {
			Credential[] creds = configBlock.getCreds();
			for(int i=0; i<configBlock.getNumCredentials(); i++) {
				if(creds[i].hideText)
					creds[i].value = null;
			}
		}
		// newMsg is non-null past this point, since null messages return here.
		if(newMsg == null || !isDualConnection) {
			// single connection, send all messages to commClient
			commClient.addMessage(newMsg);
			return;
		}

		// From now on, we only do this dualConnection block...
		if (newMsg != null) {
			flag = newMsg.getFlag();
		}
		// Blank image name and CPUID are filled from the last non-blank values, which are only
		// updated from messages that reach the end of this method.
		if (newMsg.getImageName().equals(blankImageName)) { // use the "last" known non-blank value if blank
			newMsg.setImageName(lastKnownImageName);
		}
		if (newMsg.getCPUID().equals(blankCPUID)) { // use the "last" known non-blank value if blank
			newMsg.setCPUID(lastKnownCPUID);
		}

		boolean bProcessingFbkConnection = tosConnection == fbkConnection;
		boolean bProcessingPrcConnection = tosConnection == prcConnection;
		
		// If it's a routed message, and one connection or the other is not the
		// active connection, and both connections are active, ignore the msg.
		if( ((flag == 5) || (flag == 6))
			&& ((bProcessingPrcConnection && (activeConnection != 0) && isDualConnection && fbkConnection.isConnected())
			|| (bProcessingFbkConnection && (activeConnection != 1) && prcConnection.isConnected()))) {
			if((flag == 6) && cmdWasRetried) {
				cmdWasRetried = false;
			} else if((flag == 5) && configBlock.isAllowAllRoutedMsgs()) {
				// routed messages are passed through when allowed
				newMsg.setFromPrcConn(bProcessingPrcConnection);
				commClient.addMessage(newMsg);
			}
			// else, the routed message through the non-active connection is ignored
			return;
		}
		else {
			// The trio of IDs matches only for non-routed flags, while OSAC and CSMP IDs match for
			// any flag. Of these, only OSAC changes the active connection: from the primary it
			// moves to the fallback if that is up, otherwise the primary becomes active if it is
			// up.
			if( (((flag != 5) && (flag != 6))
					&& ((newMsg.getMsgID().compareToIgnoreCase("ACRS0064I") == 0)
					|| (newMsg.getMsgID().compareToIgnoreCase("ACRS64I") == 0)
					|| (newMsg.getMsgID().compareToIgnoreCase("AAES0006I") == 0)))
					|| ( (newMsg.getMsgID().length() >= 4) && (newMsg.getMsgID().substring(0, 4).compareToIgnoreCase("OSAC") == 0) )
					|| (newMsg.getMsgID().compareToIgnoreCase("CSMP0097I") == 0)
					|| (newMsg.getMsgID().compareToIgnoreCase("CSMP97I") == 0)
					) {
				// check is rerouted to which connection
				if((newMsg.getMsgID().compareToIgnoreCase("CSMP0097I") != 0)
				&& (newMsg.getMsgID().compareToIgnoreCase("CSMP0097I") != 0)
				&& (newMsg.getMsgID().length() >= 4) && (newMsg.getMsgID().substring(0, 4).compareToIgnoreCase("OSAC") == 0)) {
					if(bProcessingPrcConnection && isDualConnection && fbkConnection.isConnected())
						activeConnection = 1;
					else if(prcConnection.isConnected())
						activeConnection = 0;
				}
			} else if(!newMsg.getMsgID().startsWith("AAEC") && !newMsg.getMsgID().startsWith("AAES")) {
				// if msg from fbk cnxn, set FBK as the active connection, else set PRC.
				if(bProcessingPrcConnection)
					activeConnection = 0;
				else
					activeConnection = 1;
			}

			configBlock.setActiveConnection(activeConnection);
			newMsg.setFromPrcConn(bProcessingPrcConnection);
			if(isConnected())
				updateClientConnStatus(activeConnection);
			setCPUID(newMsg.getCPUID());
			setImageName(newMsg.getImageName());
			commClient.addMessage(newMsg);
		}
	}

	/**
	 * In dual mode a response counts only while waitingForAck is set. The first 100 or -1 is held
	 * in lastReturnCode and the saved command is resent on the other connection. When the next
	 * response arrives, it is reported if it is in the listed set; otherwise the held code is
	 * reported.
	 */
	public synchronized void setCommandResponse(short s, JCConnection tosConnection) {

		if(!isDualConnection) {
			waitingForAck = false;
			commClient.setCommandResponse(new Short(s));
		}
		else {
			if(waitingForAck) {
				if(((s == 100) || (s == -1)) && !gotCmdReturnCode) {
					// command rejected: retry it on the other connection
					lastReturnCode = s;
					if(tosConnection == prcConnection) {
						try {
							// If the resend fails, the original code is reported at once and the
							// retry state is reset.
							fbkConnection.send(cmd);
						} catch (CommunicationException ce) {
							if(log.isDebugEnabled())
								log.debug("FBK send() on a PRC TPFCommandReject failed.");
							commClient.setCommandResponse(new Short(s));
							gotCmdReturnCode = false;
							lastReturnCode = 0xff;
							return;
						}
					}
					else {
						try {
							prcConnection.send(cmd);
						} catch (CommunicationException ce) {
							if(log.isDebugEnabled())
								log.debug("PRC send() on a FBK TPFCommandReject failed.");
							commClient.setCommandResponse(new Short(s));
							gotCmdReturnCode = false;
							lastReturnCode = 0xff;
							return;
						}
					}

					gotCmdReturnCode = true;
					// The flag-6 routed message that follows a resend is swallowed once in
					// addMessage through this flag.
					cmdWasRetried = true;
				}

				else if(gotCmdReturnCode) {
					if((s == 0) || (s == 101) || (s == 14) || (s == 10) || (s == 28) || (s == 29))
						commClient.setCommandResponse(new Short(s));
					else
						commClient.setCommandResponse(new Short(lastReturnCode));
					lastReturnCode = 0xff;
					gotCmdReturnCode = false;
					waitingForAck = false;
				}

				else {
					commClient.setCommandResponse(new Short(s));
					waitingForAck = false;
				}
			} // if waiting for ack
		}
	}

	/**
	 * Send a command on the active connection, falling back to the alternate one.
	 */
	public void send(MessageBlock cmd) throws CommunicationException {
		boolean sendCommandFailed = true;
		this.cmd = new MessageBlock(cmd);

		// logon and logoff go to both connections.
		if(cmd.getMsg().toLowerCase().startsWith("[logon")) {
			short ret1 = 0;
			short ret2 = 0;

			try {
				parseAndSaveCredentials(cmd.getMsg());
			} catch (IndexOutOfBoundsException ai) {
				if(log.isDebugEnabled())
					log.debug("pASC exception: ", ai);
			}

			if(isDualConnection)
			{
				ret1 = getActiveConnection().sendAndWait(cmd);
				ret2 = getAltConnection().sendAndWait(cmd);
				commClient.setCommandResponse(new DualCmdResponse(ret1, ret2));
				return;
			}
		}
		else if (cmd.getMsg().toLowerCase().equalsIgnoreCase("[logoff]")) {
			short ret1 = 0;
			short ret2 = 0;

			Credential[] creds = configBlock.getCreds();
			for (int i = 0; i < configBlock.getNumCredentials(); i++) {
				if (creds[i].hideText) {
					creds[i].value = null;
				}
			}

			if (isDualConnection) {
				ret1 = getActiveConnection().sendAndWait(cmd);
				ret2 = getAltConnection().sendAndWait(cmd);
				commClient.setCommandResponse(new DualCmdResponse(ret1, ret2));
				return;
			}
		}

		// If the active connection fails, the alternate is tried, but activeConnection is not
		// switched.
		try {
			getActiveConnection().send(cmd);
			sendCommandFailed = false;
			waitingForAck = true;
		} catch (CommunicationException ce) {
			try{
				if (getAltConnection() != null) {
					getAltConnection().send(cmd);
					sendCommandFailed = false;
					waitingForAck = true;
				}
			}  catch (CommunicationException cf) {
			}
		}
		if (sendCommandFailed)
			throw new CommunicationException();

		else if(getAltConnection()!=null && getAltConnection().isConnected()){
			// After a successful send the alternate also gets an empty message built with 0xc
			// whenever it is connected.
			getAltConnection().send(new MessageBlock("", (short)0xc));
		}

	}

	/**
	 * A resend goes to the fallback only when the rejection came from the primary in dual mode and
	 * nothing was retried yet. Otherwise it goes to the primary unless a retry already happened.
	 * waitingForAck shows whether the resend went out.
	 */
	protected void retrySend(MessageBlock cmd, JCConnection tosConnection) {
		if(!isDualConnection || (tosConnection != prcConnection) || cmdWasRetried) {
			if(!cmdWasRetried) {
				try {
					prcConnection.send(cmd);
				} catch (CommunicationException ce) {
					waitingForAck = false;
					return;
				}
				waitingForAck = true;
			}
		} else { // (prcConnection == tosConnection) && (isDualConnection) && !cmdWasRetried
			try {
				fbkConnection.send(cmd);
			} catch (CommunicationException ce) {
				waitingForAck = false;
				return;
			}
			waitingForAck = true;
		}
	}

	// Sets the listener that receives messages and command responses
	public void setFW(CommunicationListener fw) {
		commClient = fw;
	}

	public void updateClientConnStatus(short activeConnection) {
		if(isDualConnection)
			commClient.updateClientConnStatus(activeConnection);
	}

	public InetAddress getLocalAddress() {
		InetAddress retIP = null;
		// If the prc connection is active, return its IP
		if(activeConnection == 0)
			retIP = prcConnection.getLocalAddress();
		else if (isDualConnection) // else, return the fbk connection IP, but only if we're dual connection
			retIP = fbkConnection.getLocalAddress();

		return retIP;
	}

	private JCConnection getActiveConnection() {
		if(activeConnection == 0)
			return prcConnection;
		else
			return fbkConnection;
	}

	/**
	 * activeConnection is only 0 or 1, so this returns null only for a single connection.
	 */
	private JCConnection getAltConnection() {
		if(!isDualConnection())
			return null;
		else if(activeConnection == 0)
			return fbkConnection;
		else if(activeConnection == 1)
			return prcConnection;
		return null;
	}

	public boolean isDualConnection() {
		return isDualConnection;
	}

	/**
	 * In dual mode a reconnect counts as in progress only while both connections are reconnecting.
	 */
	public boolean isReconnectInProgress() {
		if(!isDualConnection)
			return prcConnection.isReconnectInProgress();
		else {
			if(prcConnection.isReconnectInProgress() && fbkConnection.isReconnectInProgress())
				return true;
			else
				return false;
		}
	}

	public boolean isOpenComplete() {
		return openComplete;
	}

	/**
	 * Queued results are drained first so the latest one is returned.
	 */
	public int getFallbackResult() {
		flushConnectionResultQueue();
		return fbkResult != null ? fbkResult.getResponseCode() : -1;
	}

	public int getPrimaryResult() {
		flushConnectionResultQueue();
		return prcResult != null ? prcResult.getResponseCode() : -1;
	}

	/**
	 * Only the latest result per connection is kept, and any source other than the primary is
	 * counted as the fallback.
	 */
	private synchronized void flushConnectionResultQueue() {
		// drain queued results, keeping the latest one per connection
		while(!connectionResultQueue.isEmpty()) {
			ConnectResponse ret = (ConnectResponse)connectionResultQueue.remove(0);
			if(ret.getSource() == prcConnection)
				prcResult   = ret;
			else
				fbkResult   = ret;
		}
	}

	private void setImageName(final String s) {
		if(s.equals(lastKnownImageName))
			return;
		lastKnownImageName = s;
	}

	private void setCPUID(final String s) {
		if(s.equals(lastKnownCPUID))
			return;
		lastKnownCPUID = s;
	}

	/**
	 * parseAndSaveCredentials
	 * @param s String
	 * @throws IndexOutOfBoundsException 
	 */
	private void parseAndSaveCredentials(String s) throws IndexOutOfBoundsException {
		final int max_num_creds = 10;
		int i = 0;
		String tmp = null;
		StringTokenizer st = new StringTokenizer(s.trim());
		Credential[] creds = new Credential[max_num_creds];
		Credential[] existing = configBlock.getCreds();
		tmp = st.nextToken(); // first token is the command itself

		while (st.hasMoreTokens() && i < max_num_creds) {
			if (creds[i] == null)
				creds[i] = new Credential();
			tmp = st.nextToken();
			if (tmp.equals("\"\""))
				tmp="";// handle String ""

			if (tmp.startsWith("\"") && !(tmp.length() > 1 && tmp.endsWith("\"")) && st.hasMoreTokens()) {
				// quoted value may contain blanks: read up to the closing quote
				tmp = tmp.substring(1) + st.nextToken("\"");
				try {
					st.nextToken(" \t\n\r\f"); // restore the whitespace delimiters
				} catch (NoSuchElementException nei) {
					if (log.isDebugEnabled())
						log.debug("Credentials missing closing double-quote.");
				}
			}
			else if (tmp.startsWith("\"")) { // just a single token surrounded by quotes.
				if (tmp.endsWith("\"]"))
					tmp = tmp.substring(1, tmp.length()-2);
				else if (tmp.endsWith("\""))
					tmp = tmp.substring(1, tmp.length()-1);
				else
					tmp = tmp.substring(1);
			}
			creds[i].value = tmp.trim();
			if ((existing != null) && (i < existing.length) && (existing[i] != null)) {
				creds[i].hideText = existing[i].hideText;
				if (existing[i].name != null)
					creds[i].name = existing[i].name;
			}
			i++;
		}

		if (i > 0) {
			// A lone "]" token closes the command and is dropped from the count; a value ending in
			// "]" only loses that last character.
			if (creds[i - 1].value.equals("]")) {
				creds[i - 1] = null;
				i--;
			} else if (creds[i - 1].value.endsWith("]"))
				creds[i - 1].value = creds[i - 1].value.substring(0, creds[i - 1].value.length() - 1);
		}

		configBlock.setCreds(creds);
		configBlock.setNumCredentials(i);
	}
	/**
	 * With waitingForAck cleared, later dual-mode responses are ignored by setCommandResponse.
	 */
	public synchronized void signalForgetCommandResponse() {
		waitingForAck = false;
		prcConnection.signalForgetCommandResponse();
		if(isDualConnection() && fbkConnection != null)
			fbkConnection.signalForgetCommandResponse();
	}

}
