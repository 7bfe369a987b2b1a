/*
 * Stand-in for the z/TPF system that the zOLDR actions (com.ibm.tpf.core.make.util.TPFRequestManager)
 * reach over TCP. It listens on a loopback port (the z/TPF server port preference, 8000 when unset)
 * and reads the XML packet of ZOLDRXMLPacket: a Requests root, its PCRSMgr child with the
 * WorkStation (name, IP, Port of the TPF daemon) and the Command lines. It runs the ZDSMG and ZOLDR
 * commands against loadset tables it keeps in memory (a ZDSMG names a loadset file on this
 * machine; ZOLDR LOAD reads it, the loadset taking the file's name), answers on the same
 * connection with one reply line per command, and sends the same lines back through the TPF
 * daemon: a connection to the workstation's daemon port on loopback, the lines and <eom>.
 * There is no z/TPF system behind it.
 *
 * Run: ./tpf --java ztpfsystem.ZTPFSystem [port]
 */
package ztpfsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ZTPFSystem
{
	/** ZDSMG name to the loadset file it is defined for. */
	private final Map<String, File> zdsmgs = new LinkedHashMap<String, File>();
	/** Loadset name to its state: LOADED or ACTIVE. */
	private final Map<String, String> loadsets = new LinkedHashMap<String, String>();

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
		ZTPFSystem system = new ZTPFSystem();
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress()))
		{
			System.out.println("z/TPF system stand-in on 127.0.0.1:" + server.getLocalPort());
			while (true)
			{
				try (Socket client = server.accept())
				{
					system.serve(client);
				}
				catch (Exception e)
				{
					System.out.println("request failed: " + e);
				}
			}
		}
	}

	private void serve(Socket client) throws Exception
	{
		Document packet = readPacket(client.getInputStream());
		if (packet == null)
			return;
		List<String> reply = new ArrayList<String>();
		NodeList commands = packet.getElementsByTagName("Command");
		for (int i = 0; i < commands.getLength(); i++)
			reply.add(run(commands.item(i).getTextContent().trim()));
		String text = String.join("\n", reply) + "\n";
		OutputStream out = client.getOutputStream();
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.flush();
		System.out.print(text);

		NodeList ports = packet.getElementsByTagName("Port");
		if (ports.getLength() > 0 && ports.item(0).getTextContent().trim().length() > 0)
			try (Socket daemon = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(ports.item(0).getTextContent().trim())))
			{
				daemon.getOutputStream().write((text + "<eom>\n").getBytes(StandardCharsets.UTF_8));
			}
	}

	/**
	 * The packet ends with its root's end tag (or an empty root); the client keeps the connection open for the reply.
	 * A connection that sends nothing gives null.
	 */
	private static Document readPacket(InputStream in) throws Exception
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			data.write(buffer, 0, n);
			String text = data.toString(StandardCharsets.UTF_8).trim();
			if (text.endsWith("</Requests>") || text.endsWith("<Requests/>"))
				break;
		}
		if (data.size() == 0)
			return null;
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data.toByteArray()));
	}

	/** One command, with an optional subsystem prefix ("SS1/ZOLDR ..."): its reply line. */
	String run(String command)
	{
		String line = command.substring(command.indexOf('/') + 1);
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
