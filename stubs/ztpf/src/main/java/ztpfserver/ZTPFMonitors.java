/*
 * Stand-in for the z/TPF system that the ECB Monitor and the TPF Dump Viewer (070_monitors) send
 * their requests to (there is no z/TPF here): ZTPFServer's request port hands it each XML
 * <Requests> document (TPFToolkitVersion, then DumpView and ECBMonitor nodes with a
 * RequestType attribute and RequestID, Select, FileID, OlderThan, ECBAddr and WorkStation
 * children) and answers one line of XML:
 *   <Responses><Response RequestID=.. StatusCode=..><Line>..</Line>...</Response>... markers</Responses>
 * with the markers MAX_EXCEEDED (more items than sent) and UNSUPPORTED (a request type it does
 * not know).
 *
 * - The system's ECBs are the processes of this machine: ECBMonitor Query lists those older than
 *   OlderThan seconds, one line each: "ADDRESS SSU IS PGM TRACE MINUTES SECONDS ORIGIN OFFSET SVC"
 *   (the process id as 8 hex digits, its user, I-stream 1, its command name, "-" for the fields a
 *   process has not); Snapshot answers 0 when the ECB still exists, else 1.
 * - Its dumps are the files <root>/dumps/NAME.dump: the first line holds the dump's attributes
 *   "SYSERROR|DUMPTYPE|PROCESSOR|SUBSYSTEM|PROGRAM|OBJECT|OFFSET|DATE|TIME|COMPLEX|TERMINAL", the
 *   other lines its formatted contents. DumpView Query lists the dumps whose attributes match the
 *   Select patterns (* any characters, ? one; empty matches all) as
 *   "NAME|SYSERROR|DUMPTYPE|PROCESSOR|SUBSYSTEM|PROGRAM|OBJECT|OFFSET|DATE|TIME"; DetailView answers
 *   the contents, Delete removes the file, Debug accepts the request (no debug engine runs here):
 *   0, or 1 when there is no such dump.
 *
 * The connection's host name and the TPF server port preference (Window > Preferences > TPF
 * Toolkit) point the subsystems at ZTPFServer.
 */
package ztpfserver;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ZTPFMonitors
{
	/** The most items one answer lists; MAX_EXCEEDED tells of more. */
	static final int MAX_ITEMS = 500;

	private final File root;

	public ZTPFMonitors(File root)
	{
		this.root = root;
	}

	/** The answer (one line of XML) to a <Requests> document of the monitors. */
	public String answer(String requestText) throws Exception
	{
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(requestText)));
		Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element responses = reply.createElement("Responses"); //$NON-NLS-1$
		reply.appendChild(responses);
		boolean maxExceeded = false, unsupported = false;
		for (Node n = request.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
				continue;
			Element node = (Element) n;
			String type = node.getAttribute("RequestType"); //$NON-NLS-1$
			String id = text(node, "RequestID"); //$NON-NLS-1$
			List<String> lines = new ArrayList<String>();
			int status;
			if (node.getTagName().equals("ECBMonitor") && type.equals("Query")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				status = 0;
				maxExceeded |= listECBs(parseInt(text(node, "OlderThan"), 0), lines); //$NON-NLS-1$
			}
			else if (node.getTagName().equals("ECBMonitor") && type.equals("Snapshot")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				status = ecb(text(node, "ECBAddr")).isPresent() ? 0 : 1; //$NON-NLS-1$
			}
			else if (node.getTagName().equals("DumpView") && type.equals("Query")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				status = 0;
				maxExceeded |= listDumps(child(node, "Select"), lines); //$NON-NLS-1$
			}
			else if (node.getTagName().equals("DumpView") //$NON-NLS-1$
					&& (type.equals("DetailView") || type.equals("Delete") || type.equals("Debug"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				File dump = dumpFile(text(node, "FileID")); //$NON-NLS-1$
				status = dump == null ? 1 : 0;
				if (dump != null && type.equals("DetailView")) //$NON-NLS-1$
				{
					List<String> all = Files.readAllLines(dump.toPath(), StandardCharsets.UTF_8);
					lines.addAll(all.subList(Math.min(1, all.size()), all.size()));
				}
				else if (dump != null && type.equals("Delete") && !dump.delete()) //$NON-NLS-1$
				{
					status = 2;
				}
			}
			else
			{
				if (node.getTagName().equals("ECBMonitor") || node.getTagName().equals("DumpView")) //$NON-NLS-1$ //$NON-NLS-2$
					unsupported = true;
				continue;
			}
			Element response = reply.createElement("Response"); //$NON-NLS-1$
			response.setAttribute("RequestID", id); //$NON-NLS-1$
			response.setAttribute("StatusCode", String.valueOf(status)); //$NON-NLS-1$
			for (String l : lines)
			{
				Element e = reply.createElement("Line"); //$NON-NLS-1$
				e.setTextContent(l);
				response.appendChild(e);
			}
			responses.appendChild(response);
		}
		if (maxExceeded)
			responses.appendChild(reply.createElement("MAX_EXCEEDED")); //$NON-NLS-1$
		if (unsupported)
			responses.appendChild(reply.createElement("UNSUPPORTED")); //$NON-NLS-1$
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
		t.setOutputProperty(OutputKeys.INDENT, "no"); //$NON-NLS-1$
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(reply), new StreamResult(w));
		return w.toString().replace('\n', ' ').replace('\r', ' ');
	}

	/** The processes older than the seconds: true when there are more than MAX_ITEMS. */
	private static boolean listECBs(int olderThan, List<String> lines)
	{
		Instant now = Instant.now();
		int count = 0;
		for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.allProcesses()::iterator)
		{
			Optional<Instant> start = p.info().startInstant();
			if (start.isEmpty())
				continue;
			long age = Duration.between(start.get(), now).getSeconds();
			if (age < olderThan)
				continue;
			if (++count > MAX_ITEMS)
				return true;
			lines.add(String.format("%08X %s 1 %s - %d %d - - -", p.pid(), word(p.info().user().orElse("-")), //$NON-NLS-1$ //$NON-NLS-2$
					word(p.info().command().map(c -> new File(c).getName()).orElse("-")), age / 60, age % 60)); //$NON-NLS-1$
		}
		return false;
	}

	private static Optional<ProcessHandle> ecb(String address)
	{
		try
		{
			return address == null ? Optional.empty() : ProcessHandle.of(Long.parseLong(address.trim(), 16));
		}
		catch (NumberFormatException e)
		{
			return Optional.empty();
		}
	}

	/** The dumps matching the Select patterns: true when there are more than MAX_ITEMS. */
	private boolean listDumps(Element select, List<String> lines) throws IOException
	{
		String[] patterns = { text(select, "SENum"), text(select, "Dump"), text(select, "ProcID"), text(select, "Subsystem"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				text(select, "DumpPgm"), null, null, text(select, "Date"), null, text(select, "Complex"), text(select, "DumpTerm") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		File[] files = new File(root, "dumps").listFiles((d, n) -> n.endsWith(".dump")); //$NON-NLS-1$ //$NON-NLS-2$
		if (files == null)
			return false;
		java.util.Arrays.sort(files);
		int count = 0;
		for (File f : files)
		{
			List<String> all = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			String[] fields = (all.isEmpty() ? "" : all.get(0)).split("\\|", -1); //$NON-NLS-1$ //$NON-NLS-2$
			boolean match = true;
			for (int i = 0; i < patterns.length && match; i++)
				match = matches(patterns[i], i < fields.length ? fields[i].trim() : ""); //$NON-NLS-1$
			if (!match)
				continue;
			if (++count > MAX_ITEMS)
				return true;
			StringBuilder line = new StringBuilder(f.getName().substring(0, f.getName().length() - 5));
			for (int i = 0; i < 9; i++)
				line.append('|').append(i < fields.length && fields[i].trim().length() > 0 ? fields[i].trim() : "-"); //$NON-NLS-1$
			lines.add(line.toString());
		}
		return false;
	}

	private File dumpFile(String name)
	{
		if (name == null || name.trim().isEmpty() || name.contains("/") || name.contains("..")) //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		File f = new File(new File(root, "dumps"), name.trim() + ".dump"); //$NON-NLS-1$ //$NON-NLS-2$
		return f.isFile() ? f : null;
	}

	/** Whether value matches the pattern (* any characters, ? one); an empty or absent pattern matches all. */
	static boolean matches(String pattern, String value)
	{
		if (pattern == null || pattern.trim().isEmpty())
			return true;
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.trim().toUpperCase(Locale.ROOT).toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
		return value.toUpperCase(Locale.ROOT).matches(regex.toString());
	}

	private static String word(String s)
	{
		String w = s.trim().replaceAll("\\s+", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		return w.isEmpty() ? "-" : w; //$NON-NLS-1$
	}

	private static int parseInt(String s, int fallback)
	{
		try
		{
			return s == null ? fallback : Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	private static Element child(Element node, String name)
	{
		for (Node n = node == null ? null : node.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(name))
				return (Element) n;
		return null;
	}

	private static String text(Element node, String name)
	{
		Element e = child(node, name);
		return e == null ? null : e.getTextContent();
	}
}
