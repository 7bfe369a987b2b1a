/*
 * Stand-in for the z/TPF system that the zOLDR actions (com.ibm.tpf.core.make.util.TPFRequestManager)
 * reach over TCP (there is no z/TPF here): ZTPFServer's request port hands it each XML packet of
 * ZOLDRXMLPacket (a Requests root, its PCRSMgr child with the WorkStation (name, IP, Port of the
 * TPF daemon) and the Command lines). It runs the ZDSMG and ZOLDR commands against loadset tables
 * it keeps in memory (a ZDSMG names a loadset file on this machine; ZOLDR LOAD reads it, the
 * loadset taking the file's name), answers one reply line per command, which ZTPFServer sends on
 * the same connection, and sends the same lines back through the TPF daemon: a connection to the
 * workstation's daemon port on loopback, the lines and <eom>.
 */
package ztpfserver;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ZOLDRCommands
{
	/** ZDSMG name to the loadset file it is defined for. */
	private final Map<String, File> zdsmgs = new LinkedHashMap<String, File>();
	/** Loadset name to its state: LOADED or ACTIVE. */
	private final Map<String, String> loadsets = new LinkedHashMap<String, String>();

	/** The reply lines of one packet; they also go to the workstation's TPF daemon. */
	synchronized String answer(Document packet) throws Exception
	{
		List<String> reply = new ArrayList<String>();
		NodeList commands = packet.getElementsByTagName("Command");
		for (int i = 0; i < commands.getLength(); i++)
			reply.add(run(commands.item(i).getTextContent().trim()));
		String text = String.join("\n", reply);

		NodeList ports = packet.getElementsByTagName("Port");
		if (ports.getLength() > 0 && ports.item(0).getTextContent().trim().length() > 0)
			try (Socket daemon = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(ports.item(0).getTextContent().trim())))
			{
				daemon.getOutputStream().write((text + "\n<eom>\n").getBytes(StandardCharsets.UTF_8));
			}
			catch (IOException e)
			{
				// no daemon listens there: the reply still goes on the connection
			}
		return text;
	}

	/** One command, with an optional subsystem prefix on its first word ("SS1/ZOLDR ..."): its reply line. */
	String run(String command)
	{
		String first = command.trim().split("\\s+")[0];
		String line = command.trim().substring(first.indexOf('/') + 1);
		String[] w = line.trim().split("\\s+");
		String verb = w.length > 1 ? (w[0] + " " + w[1]).toUpperCase() : line.toUpperCase();
		String arg = w.length > 2 ? w[2].toUpperCase() : "";
		String result;
		switch (verb)
		{
			case "ZDSMG DEFINE":
				// ZDSMG DEFINE name path <file>
				File file = new File(w.length > 4 ? w[4] : "");
				if (!file.isFile())
					result = "FILE " + file + " NOT FOUND";
				else
				{
					zdsmgs.put(arg, file);
					result = "ZDSMG " + arg + " DEFINED";
				}
				break;
			case "ZDSMG REL":
				result = zdsmgs.remove(arg) != null ? "ZDSMG " + arg + " RELEASED" : "ZDSMG " + arg + " NOT DEFINED";
				break;
			case "ZOLDR LOAD":
				File loadsetFile = zdsmgs.get(arg);
				if (loadsetFile == null)
					result = "ZDSMG " + arg + " NOT DEFINED";
				else
				{
					String name = loadsetFile.getName().replaceFirst("\\..*", "").toUpperCase();
					loadsets.put(name, "LOADED");
					result = "LOADSET " + name + " LOADED, " + loadsetFile.length() + " BYTES";
				}
				break;
			case "ZOLDR ACT":
				result = loadsets.containsKey(arg) ? "LOADSET " + arg + " ACTIVATED" : "LOADSET " + arg + " NOT LOADED";
				if (loadsets.containsKey(arg))
					loadsets.put(arg, "ACTIVE");
				break;
			case "ZOLDR DEACT":
				result = "ACTIVE".equals(loadsets.get(arg)) ? "LOADSET " + arg + " DEACTIVATED" : "LOADSET " + arg + " NOT ACTIVE";
				if ("ACTIVE".equals(loadsets.get(arg)))
					loadsets.put(arg, "LOADED");
				break;
			case "ZOLDR DEL":
				if ("ACTIVE".equals(loadsets.get(arg)))
					result = "LOADSET " + arg + " IS ACTIVE, NOT DELETED";
				else
					result = loadsets.remove(arg) != null ? "LOADSET " + arg + " DELETED" : "LOADSET " + arg + " NOT FOUND";
				break;
			case "ZOLDR DISPLAY":
				if (arg.equals("ALL"))
				{
					StringBuilder all = new StringBuilder(loadsets.isEmpty() ? "NO LOADSETS" : "LOADSETS:");
					for (Map.Entry<String, String> e : loadsets.entrySet())
						all.append(' ').append(e.getKey()).append(' ').append(e.getValue());
					result = all.toString();
				}
				else
				{
					// ZOLDR DISPLAY LOADSET name
					String name = w.length > 3 ? w[3].toUpperCase() : "";
					result = loadsets.containsKey(name) ? "LOADSET " + name + " " + loadsets.get(name) : "LOADSET " + name + " NOT FOUND";
				}
				break;
			default:
				result = "UNKNOWN COMMAND";
		}
		return command + " - " + result;
	}
}
