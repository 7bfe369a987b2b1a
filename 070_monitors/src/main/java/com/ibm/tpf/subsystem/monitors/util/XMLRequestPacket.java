package com.ibm.tpf.subsystem.monitors.util;

import com.ibm.tpf.subsystem.monitors.ITPFMonitorsConstants;
import com.ibm.tpf.subsystem.monitors.RequestPacket;
import com.ibm.tpf.system.util.TPFUtil;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * The XML packet of the monitor requests sent to the z/TPF system in one go, with the node names
 * of ITPFMonitorsConstants:
 * <pre>
 * 	&lt;Requests&gt;
 * 		&lt;TPFToolkitVersion&gt;$(STR)&lt;/TPFToolkitVersion&gt;
 * 		&lt;DumpView RequestType="Query"&gt;
 * 			&lt;RequestID&gt;$(NUM)&lt;/RequestID&gt;
 * 			&lt;Select&gt;&lt;ProcID/&gt;&lt;Complex/&gt;&lt;Date/&gt;&lt;Dump/&gt;&lt;DumpPgm/&gt;&lt;SENum/&gt;&lt;DumpTerm/&gt;&lt;Subsystem/&gt;&lt;/Select&gt;
 * 		&lt;/DumpView&gt;
 * 		&lt;DumpView RequestType="DetailView"|"Debug"|"Delete"&gt;
 * 			&lt;RequestID/&gt; &lt;FileID&gt;$(the dump's short name)&lt;/FileID&gt; &lt;WorkStation&gt;&lt;IP/&gt;&lt;Port/&gt;&lt;/WorkStation&gt;
 * 		&lt;/DumpView&gt;
 * 		&lt;ECBMonitor RequestType="Query"&gt;&lt;RequestID/&gt; &lt;OlderThan&gt;$(seconds)&lt;/OlderThan&gt;&lt;/ECBMonitor&gt;
 * 		&lt;ECBMonitor RequestType="Snapshot"&gt;&lt;RequestID/&gt; &lt;ECBAddr/&gt; &lt;WorkStation&gt;...&lt;/WorkStation&gt;&lt;/ECBMonitor&gt;
 * 	&lt;/Requests&gt;
 * </pre>
 * Only the values a packet holds are written. The monitor type of a packet (DUMP or ECB) picks
 * its node.
 */
public class XMLRequestPacket implements ITPFMonitorsConstants
{
	private XMLMemento xmlPacket;

	/**
	 * @param packets the request packets
	 * @param subsystem the monitor subsystem that sends them
	 */
	public XMLRequestPacket(Vector packets, ISubSystem subsystem)
	{
		xmlPacket = XMLMemento.createWriteRoot(XML_PACKET_REQUEST_NODE);
		xmlPacket.createChild(XML_PACKET_TOOLKIT_VERSION_ID_NODE).putTextData(String.valueOf(TPFUtil.getTPFToolkitVersion()));
		for (int i = 0; i < packets.size(); i++)
		{
			RequestPacket packet = (RequestPacket) packets.get(i);
			if (packet == null)
				continue;
			IMemento node = xmlPacket.createChild(packet.getMonitorType() == ECB ? XML_PACKET_ECB_MONITOR_NODE : XML_PACKET_DUMP_VIEW_NODE);
			node.putString(XML_PACKET_REQUEST_TYPE_ATTR, packet.getRequestType());
			node.createChild(XML_PACKET_REQUEST_ID_NODE).putTextData(String.valueOf(packet.getRequestID()));
			if (packet.getMonitorType() == ECB)
			{
				putChild(node, XML_PACKET_ECB_OLDERTHAN_NODE, packet.getOlderThan());
				putChild(node, XML_PACKET_ECB_ADDRESS_NODE, packet.getECBAddress());
			}
			else if (DUMP_REQUEST_QUERY.equals(packet.getRequestType()))
			{
				IMemento select = node.createChild(XML_PACKET_SELECT_NODE);
				putChild(select, XML_PACKET_PROC_ID_NODE, packet.getProcessorID());
				putChild(select, XML_PACKET_COMPLEX_NODE, packet.getComplexName());
				putChild(select, XML_PACKET_DATE_NODE, packet.getDate());
				putChild(select, XML_PACKET_DUMP_TYPE_NODE, packet.getDumpType());
				putChild(select, XML_PACKET_PROGRAM_NODE, packet.getProgramName());
				putChild(select, XML_PACKET_SYS_ERRNUM_NODE, packet.getSysError());
				putChild(select, XML_PACKET_TERMINAL_NODE, packet.getTerminalAddress());
				putChild(select, XML_PACKET_SUBSYSTEM_NODE, packet.getSubSystemName());
			}
			else if (packet.getDump() != null)
			{
				putChild(node, XML_PACKET_FILE_ID_NODE, packet.getDump().getShortName());
			}
			if (packet.getWorkstationIP() != null || packet.getWorkstationPort() != null)
			{
				IMemento workstation = node.createChild(XML_PACKET_WORKSTATION_NODE);
				putChild(workstation, XML_PACKET_WORKSTATION_IP_NODE, packet.getWorkstationIP());
				putChild(workstation, XML_PACKET_WORKSTATION__PORT_NODE, packet.getWorkstationPort());
			}
		}
	}

	private static void putChild(IMemento node, String name, String value)
	{
		if (value != null)
			node.createChild(name).putTextData(value);
	}

	/**
	 * @return the XML request packet
	 */
	public XMLMemento getPacket()
	{
		return xmlPacket;
	}
}
