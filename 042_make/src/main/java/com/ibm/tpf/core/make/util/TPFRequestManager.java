/*
 * Sends an XML memento request to a TPF host over a TCP socket and writes the host's reply to the
 * common console. sendRequest drives the sequence: an optional debug dump of the packet, then
 * connect, save the packet to the socket's UTF-8 writer, read a single reply, and close the input
 * stream, writer and socket. The socket and its two streams are instance fields set by
 * connectToTPF and used by the later steps, so connectToTPF must succeed before sendInfoToTPF or
 * displayServerFeedback runs. getInstance hands out one shared instance, so these fields are
 * reused from one request to the next.
 */
package com.ibm.tpf.core.make.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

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

public class TPFRequestManager {
    private Socket socket;
	/**
	 * Applied with setSoTimeout, so it bounds the reply read. If nothing arrives within 15 s, the
	 * read throws an IOException and displayServerFeedback returns without writing anything.
	 */
	private static final int SOCKET_TIMEOUT = 15000;           // 15 seconds, 15*1000 ms
	// write variables 
	private XMLMementoOutputStreamWriter osw; 
	// read variables
	private InputStream in = null;
	private static final int READ_BUFFER_SIZE = 65536;
    /**
     * Only one read fills this buffer, so a reply longer than 65536 bytes, or one split across
     * several reads, is cut to whatever that first read returns.
     */
    byte[] readBuffer = new byte[READ_BUFFER_SIZE];
    private static TPFRequestManager registrar = null;
	private boolean debug = false;

	private TPFRequestManager() {
		// Debug mode is fixed when the single instance is created. It is on only when the DEBUGTPF
		// property equals "true", ignoring case.
		String debugValue = System.getProperty("DEBUGTPF");
		if (debugValue != null && debugValue.equalsIgnoreCase("true")) {
			debug = true;
		}
	}

	public static TPFRequestManager getInstance() {
		if (registrar == null) {
			registrar = new TPFRequestManager();
		}
		return registrar;
	}

 	public boolean sendRequest(XMLMemento xmlPacket, String TPFaddr, String type) { 
  		if (debug) {
			//write the contents of the packet to a file as well as
			//standard output for debugging purposes.
			FileWriter fwr =  null; 
			try {       
				IPath workspace= TPFUtilPlugin.getWorkspace().getRoot().getLocation(); 
				if(workspace != null) { 
					// For example, type "LOAD" gives
					// <workspace>/.metadata/xmlpacket_ZOLDR_LOAD.xml, which is overwritten by
					// every later request of the same type.
					String filePath = workspace.append(".metadata").append("xmlpacket_ZOLDR_" + type + ".xml").toOSString();
					File file = new File(filePath); 
					fwr = new FileWriter(file); 
					xmlPacket.save(fwr); 
					fwr.close(); 
				}
				OutputStreamWriter consoleWriter =  new OutputStreamWriter(System.out);
				xmlPacket.save(consoleWriter);
				consoleWriter.flush();  
			}            
			catch(Exception e) { 
		    	// A failure while dumping the packet is only printed; the request itself still
		    	// goes ahead.
		    	e.printStackTrace(); 
		    } 
			finally {
				if (fwr != null) {
					try {
						fwr.close();
					}
					catch (IOException e) {
					}
				}
			}
		}
  		// Open a connection to the TPF system specified by 'TPFaddr'
 		int port = TPFPlugin.getServerPortPreference ();
 		
 		TPFPlugin.showConsole();
 		TPFPlugin.getDefault().writeMsg("TPFT2001", System.getProperty("line.separator") + "\t", TPFaddr,Integer.toString(port));
 		// connectToTPF has already written the failure message to the console, so this only
 		// returns.
 		if (!connectToTPF (TPFaddr, port)) {
			return false;
		}
				
		// Send XML Packet off to TPF machine
		if (!sendInfoToTPF (xmlPacket)) {
			TPFPlugin.getDefault().writeMsg("TPFT2004");
			try {
				// Closing the socket also closes its input and output streams.
				socket.close();
			}
			catch (IOException e) { // ignore broken connection errors
			}
			return false;
		}
		displayServerFeedback();
		try {
			in.close();
			osw.super_close();
			socket.close(); 
		} 
		catch (IOException e) { // ignore broken connection errors
		} 
		return true;
	}
 	
	private boolean connectToTPF (String TPFAddress, int port) { 
		boolean connected = false;
		try {             
			socket = new Socket(TPFAddress , port);
			// The writer encodes the packet as UTF-8 onto the socket and stays open for
			// sendInfoToTPF.
			osw = new XMLMementoOutputStreamWriter(socket.getOutputStream(), "UTF-8"); 
			in = socket.getInputStream();          
			socket.setSoTimeout(SOCKET_TIMEOUT);
			connected = true;
		}  
		catch (UnknownHostException e){            
			System.out.println(e);          
			connected = false;
		} 
		catch (IOException e) {            
			System.out.println(e);          
			connected = false;
		} 
		// display appropriate message in the Console
		if (connected) {
			TPFPlugin.getDefault().writeMsg("TPFT2003");
		} 
		else {
			TPFPlugin.getDefault().writeMsg("TPFT2002");
		}          
		return connected;
	}
	
 	private boolean sendInfoToTPF (XMLMemento xmlPacket) {
  		try {  
			xmlPacket.save(osw);   
			// Flushing pushes the buffered XML onto the socket before the reply is read; without
			// it the host could wait for data still held in the writer.
			osw.flush();
			return true;
  		} 
  		catch (IOException e) {
			return false;
		}
  	}

 	private void displayServerFeedback () {
 		// read back the response
		int count = 0;
		try {   
			// This blocks until data arrives, the stream ends, or the 15 s timeout expires.
			count = in.read( readBuffer);
		}
		catch (IOException e) {
			return;
		}  	
		// read returns -1 at end of stream; Math.max turns that into a length of 0, so an empty
		// string is written instead of throwing.
		String fullResponse = new String (readBuffer, 0, Math.max(count, 0));
		// A reply of at least 1024 characters that begins with this fixed prefix is replaced by
		// plugin message TPFC5706. When that message is found, its ID and both text levels are
		// written instead of the raw bytes.
		if ((fullResponse != null) && (fullResponse.length() >= 1024) && (fullResponse.startsWith("§§§§§§§§§§§§§§§§"))) {
			SystemMessage notSupported = TPFCorePlugin.getDefault().getPluginMessage("TPFC5706");
			if (notSupported != null) {
				TPFCommonConsole.write(notSupported.getFullMessageID() + ": " + notSupported.getLevelOneText() + " " +
					notSupported.getLevelTwoText());
			}
		}
		else if (fullResponse != null) {
			TPFCommonConsole.write(fullResponse);
		}
		
 		TPFPlugin.showConsole();   
 	}

 }
