/*
 * Single-client test server on a fixed port: startServer opens the listening socket once, loads
 * three canned XML responses and blocks until one client connects. The send methods then write a
 * stored response to that connection, and stopServer closes everything. All state is static, so
 * calls must follow that order.
 */
package com.ibm.tpf.webservices.subsystem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class TestTPFServer {
   private static ServerSocket serverSocket = null;
	private static XMLMemento WSqueryResponse = null;
	private static XMLMemento SOAPqueryResponse = null;
   private static XMLMemento actionResponse = null;
   private static Socket socket = null;
   private static OutputStream os = null;
   public static void startServer (){
   		try {
   			if (serverSocket==null){
      			// The listening socket is reused across calls; only stopServer resets it to null.
      			serverSocket = new ServerSocket (8007);
      		}
	   		WSqueryResponse = readMemento("C:\\temp\\xmlWSQueryResponse.xml");
            SOAPqueryResponse = readMemento("C:\\temp\\xmlSOAPQueryResponse.xml");
	    	actionResponse = readMemento("C:\\temp\\xmlWSActionResponse.xml");
	    	// Blocks until a client connects; the send methods need this socket, so they cannot
	    	// run before it returns.
	    	socket = serverSocket.accept();
   		} catch (IOException e) {
			e.printStackTrace();
    	} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	private static XMLMemento readMemento(String path) throws IOException, WorkbenchException {
		// The reader is closed in finally even when parsing throws.
		FileReader reader = new FileReader(new File (path));
		try {
			return XMLMemento.createReadRoot(reader);
		} finally {
			reader.close();
		}
	}
	
	public static boolean isServerStarted()
	{
		if(serverSocket!=null)
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	public static void sendQueryResponse(boolean isWS) {
		try {
            os = socket.getOutputStream();
            // true sends the Web service query response, false the SOAP message handler one.
            if (isWS)
            {
	            WSqueryResponse.save(new PrintWriter(os));
            }else
            {
                 SOAPqueryResponse.save(new PrintWriter(os));
            }
            os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void sendActionResponse() {
		try {
            os = socket.getOutputStream();
            actionResponse.save(new PrintWriter(os));
            os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	public static void stopServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				// Cleared first, so isServerStarted reports false and a later startServer opens a
				// new listening socket.
				serverSocket = null;
				if (os != null) {
					os.close();
				}
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
   }
}
