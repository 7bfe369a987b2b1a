/*
 * Stand-in for the debug registration table of the z/TPF system that the TPF system plug-in (067)
 * registers its debug and Performance Analyzer sessions with, over ZTPFServer's request port
 * (there is no z/TPF here), written from the plug-in's callers:
 *
 * - <Requests> with Debug or PA nodes (RequestType Connect, Disconnect or Disconnectall; the
 *   WorkStation's IP and the SessionName name the entry): Connect adds the entry (return code
 *   0x102) or updates it (0x100), Disconnect removes it (0x105, or 0x107 when there is none),
 *   Disconnectall removes every entry of the workstation (0x109). The answer is the return code of
 *   the last node as 4 bytes, then 4 blanks for the program name.
 * - <Requests><SessionInfo RequestType="RegisteredSessionNameByWorkstationName">: the sessions
 *   registered from the WorkStation (its IP or its name), as the heartbeat reads them: TPFT3652I, then one line
 *   "D|P.<system>.<session>:<registration timestamp>" each, where the system is the address the
 *   request came in on (this machine's loopback: 127.0.0.1).
 */
package ztpfserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DebugRegistrations
{
	/** "IP.session" to { D or P, workstation name, session, timestamp }. */
	private final Map<String, String[]> entries = new TreeMap<String, String[]>();

	/** @return whether the request document is one of this table's */
	static boolean handles(Document requests)
	{
		return requests.getElementsByTagName("CodeCoverage").getLength() == 0 //$NON-NLS-1$
				&& (requests.getElementsByTagName("Debug").getLength() > 0 || requests.getElementsByTagName("PA").getLength() > 0 //$NON-NLS-1$ //$NON-NLS-2$
						|| requests.getElementsByTagName("SessionInfo").getLength() > 0); //$NON-NLS-1$
	}

	/** @return the reply bytes to a registration or session information request */
	synchronized byte[] answer(Document requests, String system)
	{
		Element info = (Element) requests.getElementsByTagName("SessionInfo").item(0); //$NON-NLS-1$
		if (info != null)
		{
			String ip = text(info, "IP"); //$NON-NLS-1$
			String name = text(info, "WorkstationName"); //$NON-NLS-1$
			StringBuilder reply = new StringBuilder("TPFT3652I Sessions registered from ").append(name).append('\n'); //$NON-NLS-1$
			for (Map.Entry<String, String[]> e : entries.entrySet())
			{
				String[] v = e.getValue();
				if (e.getKey().startsWith(ip + ".") || v[1].equals(name)) //$NON-NLS-1$
				{
					reply.append(v[0]).append('.').append(system).append('.').append(v[2]).append(':').append(v[3]).append('\n');
				}
			}
			return reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		int rc = 0x101;
		for (Node n = requests.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element) || !("Debug".equals(n.getNodeName()) || "PA".equals(n.getNodeName()))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				continue;
			}
			Element r = (Element) n;
			String ip = text(r, "IP"); //$NON-NLS-1$
			String key = ip + "." + text(r, "SessionName"); //$NON-NLS-1$ //$NON-NLS-2$
			String type = r.getAttribute("RequestType"); //$NON-NLS-1$
			if (type.equals("Connect")) //$NON-NLS-1$
			{
				rc = entries.containsKey(key) ? 0x100 : 0x102;
				entries.put(key, new String[] { "PA".equals(r.getNodeName()) ? "P" : "D", text(r, "WorkstationName"), text(r, "SessionName"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) }); //$NON-NLS-1$
			}
			else if (type.equals("Disconnect")) //$NON-NLS-1$
			{
				rc = entries.remove(key) != null ? 0x105 : 0x107;
			}
			else if (type.equals("Disconnectall")) //$NON-NLS-1$
			{
				entries.keySet().removeIf(k -> k.startsWith(ip + ".")); //$NON-NLS-1$
				rc = 0x109;
			}
		}
		return new byte[] { (byte) (rc >>> 24), (byte) (rc >>> 16), (byte) (rc >>> 8), (byte) rc, ' ', ' ', ' ', ' ' };
	}

	private static String text(Element parent, String tag)
	{
		Node n = parent.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent().trim(); //$NON-NLS-1$
	}
}
