package com.ibm.tpf.subsystem.monitors.util;

import com.ibm.tpf.subsystem.monitors.ITPFMonitorsConstants;
import com.ibm.tpf.subsystem.monitors.ResponsePacket;
import com.ibm.tpf.subsystem.monitors.TPFMonitorsPlugin;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.XMLMementoOutputStreamWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Sends the monitor requests to the z/TPF system of a subsystem's host and collects its answers.
 * Each request opens its own socket (the host name of the connection; the port of its connector
 * service, else the TPF server port preference), sends one XML packet (XMLRequestPacket) and
 * reads one line of XML back:
 * <pre>
 * 	&lt;Responses&gt;
 * 		&lt;Response RequestID=$(NUM) StatusCode=$(NUM)&gt;&lt;Line&gt;$(STR)&lt;/Line&gt;...&lt;/Response&gt;
 * 		&lt;MISFITS/&gt; &lt;MAX_EXCEEDED/&gt; &lt;UNSUPPORTED/&gt;
 * 	&lt;/Responses&gt;
 * </pre>
 * The answers come back keyed by request ID (Integer), with the marker keys "MISFITS" (responses
 * to requests of others were received), "MAX_EXCEEDED" (more items than were sent) and
 * "UNSUPPORTED" (the z/TPF system does not know the request) when the reply names them. A
 * connection that fails gives an empty map.
 */
public class TPFRequestManager
{
	private static TPFRequestManager inst = null;

	/** The read timeout of a request, in milliseconds, unless the subsystem sets its own. */
	private static final int SOCKET_TIMEOUT = 15000;

	private int timeOut;

	private TPFRequestManager()
	{
	}

	public static synchronized TPFRequestManager getInstance()
	{
		if (inst == null)
			inst = new TPFRequestManager();
		synchronized (inst)
		{
			inst.timeOut = 0;
		}
		return inst;
	}

	/**
	 * A query of a subsystem's filter: the subsystem's "TimeOut" property (seconds), of its
	 * "ECBs" or "Dumps" property set, bounds the wait for the answer.
	 */
	public synchronized HashMap submitQuery(XMLRequestPacket xrp, ISubSystem subsystem) throws InterruptedException
	{
		IPropertySet set = subsystem.getPropertySet(ITPFMonitorsConstants.ECBS_PROPERTY_SET);
		if (set == null)
			set = subsystem.getPropertySet(ITPFMonitorsConstants.DUMPS_PROPERTY_SET);
		String value = set == null ? null : set.getPropertyValue(ITPFMonitorsConstants.ATTRIBUTE_TIME_OUT);
		if (value != null && value.trim().length() > 0)
		{
			try
			{
				timeOut = Integer.parseInt(value.trim());
			}
			catch (NumberFormatException e)
			{
				timeOut = 0;
			}
		}
		return submitRequest(xrp, subsystem, null);
	}

	/**
	 * Sends the packet and waits for the answer; a cancelled monitor stops it before anything is
	 * sent.
	 */
	public synchronized HashMap submitRequest(XMLRequestPacket xrp, ISubSystem subsystem, IProgressMonitor monitor) throws InterruptedException
	{
		HashMap responses = new HashMap();
		String host = subsystem.getHost().getHostName();
		int port = subsystem.getConnectorService() == null ? 0 : subsystem.getConnectorService().getPort();
		if (port == 0)
			port = TPFPlugin.getServerPortPreference();
		if (monitor != null && monitor.isCanceled())
			throw new InterruptedException();
		try (Socket socket = new Socket(host, port))
		{
			socket.setSoTimeout(timeOut > 0 ? timeOut * 1000 : SOCKET_TIMEOUT);
			XMLMementoOutputStreamWriter out = new XMLMementoOutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			xrp.getPacket().save(out);
			out.write('\n');
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine();
			if (line != null && line.trim().length() > 0)
				readResponses(line, responses);
		}
		catch (IOException e)
		{
			TPFMonitorsPlugin.getDefault().writeLogError("No answer from " + host + ":" + port + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return responses;
	}

	private static void readResponses(String line, HashMap responses)
	{
		try
		{
			XMLMemento reply = XMLMemento.createReadRoot(new StringReader(line));
			for (IMemento node : reply.getChildren("Response")) //$NON-NLS-1$
			{
				String id = node.getString("RequestID"); //$NON-NLS-1$
				String status = node.getString("StatusCode"); //$NON-NLS-1$
				if (id == null || status == null)
					continue;
				try
				{
					ResponsePacket rp = new ResponsePacket(Integer.parseInt(id.trim()));
					rp.setStatusCode(Integer.parseInt(status.trim()));
					for (IMemento data : node.getChildren("Line")) //$NON-NLS-1$
					{
						String text = data.getTextData();
						rp.getResponseData().add(text == null ? "" : text); //$NON-NLS-1$
					}
					responses.put(Integer.valueOf(rp.getResponseID()), rp);
				}
				catch (NumberFormatException e)
				{
					// not an answer to any request
				}
			}
			for (String marker : new String[] { ITPFMonitorsConstants.KEY_MISFITS, ITPFMonitorsConstants.KEY_MAX_EXCEEDED, ITPFMonitorsConstants.UNSUPPORTED })
			{
				if (reply.getChild(marker) != null)
					responses.put(marker, Boolean.TRUE);
			}
		}
		catch (WorkbenchException e)
		{
			TPFMonitorsPlugin.getDefault().writeLogError("Unreadable answer: " + line); //$NON-NLS-1$
		}
	}
}
