/*
 * A single shared instance sends an XML request packet to a TPF host over a TCP socket and parses
 * the one-line XML reply into a map from request id to ResponsePacket. submitQuery reads a TimeOut
 * property from the subsystem. submitRequest sets the request type, resolves host and port, and
 * connects through connectToTPF. It then writes the packet and calls getResponse. The socket,
 * streams, timeout, monitor, request type and result map all live on the instance, so the public
 * submit methods synchronize on it. The returned map is the instance's own field and is cleared
 * when the next request starts.
 */
package com.ibm.tpf.webservices.subsystem.util;

import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;
import com.ibm.tpf.webservices.subsystem.ConsumerWebServicesSubSystem;
import com.ibm.tpf.webservices.subsystem.ResponsePacket;
import com.ibm.tpf.webservices.subsystem.SOAPMsgHandlerSubSystem;
import com.ibm.tpf.webservices.subsystem.TestTPFServer;
import com.ibm.tpf.webservices.subsystem.WebServicesSubSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class TPFRequestManager 
{	
	private static TPFRequestManager inst = null;
	/**
	 * Keyed by request id. It holds the key -2 mapped to null when the reply is not valid XML, and
	 * it is empty when connecting fails or no reply line arrives.
	 */
	private HashMap<Integer,ResponsePacket> responses;

	private String hostIP = null;
	private int hostPort = 0;
	private Socket socket;
	/**
	 * Read timeout in milliseconds, used when timeOut is not positive.
	 */
	private final static int SOCKET_TIMEOUT = 15000; 
	
	private XMLMementoOutputStreamWriter osw;
	private InputStream in = null;
	/**
	 * Read timeout in seconds; connectToTPF multiplies it by 1000.
	 */
	int timeOut = 0;
	private IProgressMonitor pMon;

	/**
	 * requestType takes one of these values from the subsystem's class; it picks the reply's root
	 * and detail node names.
	 */
	public static int WEB_SERVICE_REQUEST = 0;
	public static int SOAP_MSG_HANDLER_REQUEST = 1;
	public static int CONSUMER_WEB_SERVICE_REQUEST = 2;
	private int requestType = WEB_SERVICE_REQUEST;

	private static boolean debug = false;
	
	// For testing purpose set this variable to "true" so that sample XML can be passed without connecting to TPF
	private static boolean USE_TEST_SERVER = false; 
	
	private TPFRequestManager()
	{
		responses = new HashMap<Integer, ResponsePacket>();		
		
		// debug is static, so once DEBUGWS is "true" (any case), every later request prints and
		// saves its packet.
		String debugValue = System.getProperty("DEBUGWS");
		if(debugValue != null && debugValue.equalsIgnoreCase("true"))
		{
			debug = true;
		}		
	}

	/**
	 * The progress monitor and timeout are reset on every call, so they never carry over from an
	 * earlier caller. The reset waits for a request still running on the instance. Only
	 * submitQuery reloads TimeOut.
	 */
	public static synchronized TPFRequestManager getInstance()
	{
		if (inst == null)
			inst = new TPFRequestManager();
		
		synchronized (inst)
		{
			inst.pMon = null;
			inst.timeOut = 0;
		}
		return inst;
	}
	
	/**
	 * Example: TimeOut "30" sets a 30-second read timeout. A blank or missing value leaves timeOut
	 * as it was, which getInstance reset to 0, so the 15000 ms default applies. Subsystems of
	 * other classes have no property set here.
	 */
	public synchronized HashMap<Integer,ResponsePacket> submitQuery(XMLRequestPacket xrp, SubSystem subsystem, boolean expectOnlyMsgInResponse) throws InterruptedException
	{
		IPropertySet rsi = null;
		if(subsystem instanceof WebServicesSubSystem)
			rsi = subsystem.getPropertySet("WebServices");
		else if(subsystem instanceof SOAPMsgHandlerSubSystem)
			rsi = subsystem.getPropertySet("Soap");
		else if(subsystem instanceof ConsumerWebServicesSubSystem)			
			rsi = subsystem.getPropertySet("ConsumerWebServices");
			
		
		String value = null;
		if(rsi != null)
			value = rsi.getPropertyValue("TimeOut");
		
		if (value != null && value.trim().length() > 0)
			this.timeOut = Integer.parseInt(value);
		
		return submitRequest(xrp, subsystem,expectOnlyMsgInResponse);
	}
	
	/**
	 * The monitor is checked once, after connecting and before the packet is sent.
	 */
	public synchronized HashMap<Integer, ResponsePacket> submitRequest(XMLRequestPacket xrp, ISubSystem subsystem, IProgressMonitor mon, boolean expectOnlyMsgInResponse) throws InterruptedException
	{
		pMon = mon;
		return submitRequest(xrp,subsystem,expectOnlyMsgInResponse);
	}
	
	public synchronized HashMap<Integer, ResponsePacket> submitRequest(XMLRequestPacket xrp, ISubSystem subsystem, boolean expectOnlyMsgInResponse) throws InterruptedException
	{
		Thread anotherThread = null;
		if(USE_TEST_SERVER)
		{
			anotherThread = new Thread(new Runnable() 
			{
				public void run() 
				{
					Display.getDefault().syncExec(new Runnable() 
					{
						public void run()
						{
							TestTPFServer.startServer();
						}
					});		
				}
			});
			
			anotherThread.start();
		}
		
		
		// Clearing first means a failed connection returns an empty map, not the previous results.
		responses.clear();
		setRequestType(subsystem);
		
		hostIP = subsystem.getHost().getHostName();
		hostPort = subsystem.getConnectorService().getPort();
		// A port of 0 falls back to the plugin's server port preference.
		if (hostPort == 0)
			hostPort = TPFPlugin.getServerPortPreference();

		if(USE_TEST_SERVER)
		{
			hostPort = 8007;
		}
		
		if (!connectToTPF(hostIP, hostPort))
		{
			if(USE_TEST_SERVER)
			{
				if(anotherThread != null)
				{
					if(anotherThread.isAlive())
					{
						TestTPFServer.stopServer();
					}
				}
			}
			return this.responses;
		}
		// On cancellation the socket is closed and InterruptedException is thrown, so the caller
		// gets no map.
		if (pMon != null && pMon.isCanceled())
		{
			closeSocket();
			throw new  InterruptedException();
		}
		
		try 
		{			
			// The whole packet is written and flushed before the reply is read on the same socket.
			xrp.getPacket().save(osw);
			osw.flush();
			
			if(debug)
			{
				xrp.getPacket().save(new OutputStreamWriter(System.out));
				System.out.flush();
			}
			
			if(debug)
			{
				try (FileWriter fwr = new FileWriter(new File("C:\\temp\\xmlpacket_WS.xml")))
				{
					xrp.getPacket().save(fwr);
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}

			if(USE_TEST_SERVER)
			{				
				if(anotherThread != null)
				{
					// give the test server up to five seconds to come up
					int i = 0;
					while(!TestTPFServer.isServerStarted() && (++i <= 5))
					{
						Thread.sleep(1000);
					}
				}
			}
				
			// Blocks until a line arrives or the socket timeout ends the read.
			this.responses = this.getResponse(expectOnlyMsgInResponse);
		} 
		catch (IOException e) 
		{
			closeSocket();
			if(USE_TEST_SERVER)
			{
				TestTPFServer.stopServer();
			}
			return this.responses;			
		}
		
		// Streams close before the socket; errors while closing are ignored because the responses
		// are already collected.
		try 
		{
			in.close();
			osw.super_close();
			socket.close();
		} 
		catch (IOException e) 
		{
			
		}
		if(USE_TEST_SERVER)
		{
			TestTPFServer.stopServer();
		}
		
		return this.responses;
	}
	
	/**
	 * Closes the socket, and with it its streams, when a request ends early.
	 */
	private void closeSocket()
	{
		try
		{
			socket.close();
		}
		catch (IOException closeError)
		{
		}
	}
	
	private void setRequestType(ISubSystem subsystem) 
	{
		if(subsystem instanceof WebServicesSubSystem)
		requestType = WEB_SERVICE_REQUEST;
		else if(subsystem instanceof SOAPMsgHandlerSubSystem)
		requestType = SOAP_MSG_HANDLER_REQUEST;
		else if(subsystem instanceof ConsumerWebServicesSubSystem)			
		requestType = CONSUMER_WEB_SERVICE_REQUEST;
		
	}

	/**
	 * Reads exactly one line, so the whole reply must be on a single line. Each root child with
	 * both RequestID and StatusCode becomes an entry. Example: a web service request with
	 * StatusCode 0 collects its ProviderWS children, while a nonzero code, or
	 * expectOnlyMsgInResponse, collects Message children instead. A repeated request id replaces
	 * the earlier entry.
	 */
	private HashMap<Integer, ResponsePacket> getResponse(boolean expectOnlyMsgInResponse)
	{
		try 
		{
			BufferedReader br = new BufferedReader (new InputStreamReader(in));
			String line = "";
			try 
			{
				line = br.readLine();
				
				if(debug)
				{
					System.out.println(line);
					System.out.flush();
				}
			} 
			catch (IOException e) 
			{
				// A failed read counts as an empty reply, so the map ends up with no entries.
				line = "";
				e.printStackTrace();
			}
			if(line!=null && line.trim().length() > 0)
			{
				XMLMemento response = XMLMemento.createReadRoot (new StringReader (line));
				
				String mainNode = "WebServices";
				// Consumer requests use the same WebServices root as provider requests.
				if(requestType == WEB_SERVICE_REQUEST || requestType == CONSUMER_WEB_SERVICE_REQUEST)
				{
					mainNode = "WebServices";
				}
				else if(requestType == SOAP_MSG_HANDLER_REQUEST)
				{
					mainNode = "SOAPMsgHandlers";
				}
					
				IMemento[] typeNodes = response.getChildren(mainNode);
				if(typeNodes != null)
				{
					for(int i=0; i < typeNodes.length; ++i)
					{
						IMemento typeNode = typeNodes[i];
						if(typeNode!=null)
						{
							String requestID = typeNode.getString("RequestID");
		
							if(requestID != null)
							{
								int reqID = Integer.parseInt(requestID);
								ResponsePacket rp = new ResponsePacket(reqID);
		
								String statusCode = typeNode.getString("StatusCode");
								if(statusCode != null)
								{
									int sc = Integer.parseInt(statusCode);
									rp.setStatusCode(sc);
									
									String detailsTag = "ProviderWS";
									if(expectOnlyMsgInResponse)
									{
										detailsTag = "Message";
									}
									else if(sc == 0) //here sc is the status code
									{
										detailsTag = getRootDetailsTag();
									}		
									else
									{
										detailsTag = "Message";
									}
									
									IMemento[] responseDataNodes = typeNode.getChildren(detailsTag);									
									
									if(responseDataNodes != null)
									{
										Vector<IMemento> responseData =  rp.getResponseData();
										responseData.addAll (Arrays.asList(responseDataNodes));		
										rp.setResponseData(responseData);
										responses.put(Integer.valueOf(requestID),rp);
									}
								}
							}
						}
					}
				}
			}	
		} 
		catch (WorkbenchException e) 
		{			
			// -2 mapped to null marks a reply that could not be parsed as XML.
			responses.put(-2,null);
			e.printStackTrace();
		}
		return responses;
	}

	private String getRootDetailsTag() 
	{
		String mainDetailsNode = "ProviderWS";
		if(requestType == WEB_SERVICE_REQUEST)
		{
			mainDetailsNode = "ProviderWS";
		}
		else if(requestType == SOAP_MSG_HANDLER_REQUEST)
		{
			mainDetailsNode = "MsgHandler";
		}
		else if(requestType == CONSUMER_WEB_SERVICE_REQUEST)
		{
			mainDetailsNode = "ConsumerWS";
		}
		return mainDetailsNode;
	}

	/**
	 * Example: timeOut 30 gives a 30000 ms read timeout. Connection errors are printed and
	 * reported as false rather than thrown.
	 */
	private boolean connectToTPF(String TPFAddress, int port) 
	{
		boolean connected = false;
		
		try 
		{
			socket = new Socket(TPFAddress,port);
			osw = new XMLMementoOutputStreamWriter (socket.getOutputStream ());
			in = socket.getInputStream ();
			if(timeOut > 0)
				socket.setSoTimeout(this.timeOut * 1000);
			else
				socket.setSoTimeout(SOCKET_TIMEOUT);
			connected = true;
		} 
		catch (UnknownHostException e) 
		{
			System.out.println (e);
			connected = false;
		} 
		catch (IOException e) 
		{
			System.out.println (e);
			connected = false;
		}
		return connected;
	}

	/**
	 * Host and port reflect the last request; submitRequest overwrites them, so the setters do not
	 * change where the next request connects.
	 */
	public String getHostIP() 
	{
		return hostIP;
	}

	public int getHostPort() {
		return hostPort;
	}
	
	public void setHostIP(String ip) 
	{
		this.hostIP = ip;
	}

	public void setHostPort(int port) 
	{
		this.hostPort = port;
	}

}
