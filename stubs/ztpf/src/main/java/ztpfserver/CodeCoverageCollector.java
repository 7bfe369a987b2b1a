/*
 * Stand-in for the code coverage collector of the z/TPF system that the code coverage plug-in
 * (071) talks to over its request port (there is no z/TPF here): ZTPFServer's request port hands
 * it each XML <Requests><CodeCoverage RequestType="..."> document, answers with its lines of text
 * and closes the connection. The z/TPF file system is ZTPFServer's folder (its FTP serves the
 * results): a session's results are in <root>/<root save directory>/<workstation>.<session>/
 * <timestamp>, one folder per collection, named YYYYMMDDhhmmss.
 *
 * - CodeCoverageStartCollection: makes the collection's folder and starts collecting
 *   (TPFT3558I ... <timestamp>);
 * - CodeCoverageSaveCollection, CodeCoverageStopCollection: writes the collection's results file
 *   results.ccvs into its folder and answers the folder (TPFT3545I ... <path>); stop also ends the
 *   collection. The file is a version 1 CCVS results file as 071's ccvs package reads it (big-endian
 *   numbers, EBCDIC text padded with nulls): the 508-byte header (the session, workstation,
 *   terminal, subsystem and program mask of the start request, the start timestamp, the module
 *   count) and one 53-byte module record per module the session registered (each program of its
 *   program mask that names one module: no wildcard). No program runs here, so each module is
 *   recorded as not executed, with no objects;
 * - CodeCoverageCancelCollection: ends the collection and removes its folder;
 * - CodeCoverageShowCollectionStatus: whether the session collects, and into which folder;
 * - CodeCoverageLS: the entries of CodeCoverageLSDirectory with their last-modified times
 *   (TPFT3553I LS-V2, then TPFT3652I, "name YYYYMMDDhhmmss" lines, TPFT3653I);
 * - CodeCoverageDelete: removes the collection folder CodeCoverageStartTimestamp (TPFT3555I);
 * - analysis and merge requests: no coverage is measured here, so they get the reply of a
 *   system that does not support the request (one line of 1024 section signs).
 */
package ztpfserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CodeCoverageCollector
{
	private final File root;
	/** The folder each collecting session (workstation.session) collects into. */
	private final Map<String, File> collecting = new HashMap<String, File>();
	/** The start request of each collecting session. */
	private final Map<String, Element> started = new HashMap<String, Element>();

	public CodeCoverageCollector(File root)
	{
		this.root = root;
	}

	/** The reply lines of one request document. */
	synchronized String[] answer(String request) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(request.trim())));
		Element cc = (Element) doc.getElementsByTagName("CodeCoverage").item(0); //$NON-NLS-1$
		if (cc == null)
		{
			return new String[] { "The request holds no code coverage request." }; //$NON-NLS-1$
		}
		String type = cc.getAttribute("RequestType"); //$NON-NLS-1$
		String session = text(cc, "SessionName"); //$NON-NLS-1$
		String workstation = text(cc, "WorkstationName"); //$NON-NLS-1$
		String rootDir = text(cc, "CodeCoverageRootDirectory"); //$NON-NLS-1$
		String key = workstation + (session.length() > 0 ? "." + session : ""); //$NON-NLS-1$ //$NON-NLS-2$
		String sessionPath = "/" + (rootDir.length() > 0 ? rootDir : "TPFCodCov") + "/" + key; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File current = collecting.get(key);
		switch (type)
		{
			case "CodeCoverageStartCollection": //$NON-NLS-1$
			{
				if (current != null)
				{
					return new String[] { "Session " + session + " is already collecting code coverage into " + hostPath(current) + "." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()); //$NON-NLS-1$
				File folder = file(sessionPath + "/" + timestamp); //$NON-NLS-1$
				folder.mkdirs();
				collecting.put(key, folder);
				started.put(key, cc);
				return new String[] { "TPFT3558I Code coverage collection started for session " + session + " in " + timestamp }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			case "CodeCoverageSaveCollection": //$NON-NLS-1$
			case "CodeCoverageStopCollection": //$NON-NLS-1$
			{
				if (current == null)
				{
					return new String[] { "Session " + session + " is not collecting code coverage." }; //$NON-NLS-1$ //$NON-NLS-2$
				}
				writeResults(started.get(key), current);
				if (type.equals("CodeCoverageStopCollection")) //$NON-NLS-1$
				{
					collecting.remove(key);
					started.remove(key);
				}
				return new String[] { "TPFT3545I Code coverage results of session " + session + " saved in " + hostPath(current) }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			case "CodeCoverageCancelCollection": //$NON-NLS-1$
			{
				if (current == null)
				{
					return new String[] { "Session " + session + " is not collecting code coverage." }; //$NON-NLS-1$ //$NON-NLS-2$
				}
				collecting.remove(key);
				started.remove(key);
				delete(current);
				return new String[] { "The code coverage collection of session " + session + " was cancelled." }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			case "CodeCoverageShowCollectionStatus": //$NON-NLS-1$
				return new String[] { current == null ? "Session " + session + " is not collecting code coverage." //$NON-NLS-1$ //$NON-NLS-2$
						: "Session " + session + " is collecting code coverage into " + hostPath(current) + "." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case "CodeCoverageLS": //$NON-NLS-1$
			{
				File folder = file(text(cc, "CodeCoverageLSDirectory")); //$NON-NLS-1$
				String[] names = folder.list();
				names = names == null ? new String[0] : names;
				Arrays.sort(names);
				String[] lines = new String[names.length + 3];
				lines[0] = "TPFT3553I LS-V2 listing of " + hostPath(folder); //$NON-NLS-1$
				lines[1] = "TPFT3652I Start of the listing"; //$NON-NLS-1$
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); //$NON-NLS-1$
				for (int i = 0; i < names.length; i++)
				{
					lines[i + 2] = names[i] + " " + format.format(new Date(new File(folder, names[i]).lastModified())); //$NON-NLS-1$
				}
				lines[lines.length - 1] = "TPFT3653I End of the listing"; //$NON-NLS-1$
				return lines;
			}
			case "CodeCoverageDelete": //$NON-NLS-1$
			{
				String timestamp = text(cc, "CodeCoverageStartTimestamp"); //$NON-NLS-1$
				File folder = file(sessionPath + "/" + timestamp); //$NON-NLS-1$
				if (timestamp.length() == 0 || !folder.isDirectory() || folder.equals(current))
				{
					return new String[] { "The results " + timestamp + " of session " + session + " cannot be deleted." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				delete(folder);
				return new String[] { "TPFT3555I The results " + timestamp + " of session " + session + " were deleted." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			default:
			{
				char[] unsupported = new char[1024];
				Arrays.fill(unsupported, '\u00a7');
				return new String[] { new String(unsupported) };
			}
		}
	}

	/** Writes results.ccvs of the collection that the start request began into its folder. */
	private static void writeResults(Element start, File folder) throws IOException
	{
		List<String> modules = new ArrayList<String>();
		NodeList programs = start.getElementsByTagName("CodeCoverageProgram"); //$NON-NLS-1$
		for (int i = 0; i < programs.getLength(); i++)
		{
			String program = programs.item(i).getTextContent().trim().toUpperCase();
			if (program.length() > 0 && program.length() <= 4 && program.indexOf('*') < 0 && program.indexOf('?') < 0 && !modules.contains(program))
			{
				modules.add(program);
			}
		}
		Element terminal = (Element) start.getElementsByTagName("Terminal").item(0); //$NON-NLS-1$
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1); // version
		ebcdic(out, text(start, "CodeCoverageCollectionSubsystem"), 5); //$NON-NLS-1$
		ebcdic(out, text(start, "WorkstationName"), 33); //$NON-NLS-1$
		ebcdic(out, text(start, "IP"), 25); //$NON-NLS-1$
		ebcdic(out, terminal == null ? "" : terminal.getAttribute("Type"), 7); //$NON-NLS-1$ //$NON-NLS-2$
		ebcdic(out, terminal == null ? "" : terminal.getTextContent().trim(), 20); //$NON-NLS-1$
		ebcdic(out, String.join(" ", modules), 81); //$NON-NLS-1$
		ebcdic(out, folder.getName(), 15);
		ebcdic(out, text(start, "SessionName"), 208); //$NON-NLS-1$
		out.writeShort(modules.size());
		out.write(new byte[2 + 2 + 2 + 1 + 1 + 2 + 100]); // no analyses, no errors, spare fields
		for (String module : modules)
		{
			out.write("M".getBytes("Cp037")); //$NON-NLS-1$ //$NON-NLS-2$
			out.write(new byte[] { 0, 2, 0, 0, 0, 2, 0, 0 }); // size and line: 0 %, not executed, no error
			out.write(new byte[1 + 1 + 2]); // flags, reserved, unreliable data flag
			ebcdic(out, "", 14); // no load timestamp //$NON-NLS-1$
			ebcdic(out, module, 4);
			ebcdic(out, "", 2); // version code //$NON-NLS-1$
			out.write(new byte[4 + 4 + 2 + 4 + 4 + 2]); // no object or header file sections
		}
		Files.write(new File(folder, "results.ccvs").toPath(), bytes.toByteArray()); //$NON-NLS-1$
	}

	/** The text in EBCDIC, cut or padded with nulls to the width. */
	private static void ebcdic(DataOutputStream out, String text, int width) throws IOException
	{
		byte[] field = new byte[width];
		byte[] given = text.getBytes(Charset.forName("Cp1047")); //$NON-NLS-1$
		System.arraycopy(given, 0, field, 0, Math.min(width, given.length));
		out.write(field);
	}

	private static String text(Element parent, String tag)
	{
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim(); //$NON-NLS-1$
	}

	/** The file of a z/TPF path. */
	private File file(String hostPath)
	{
		return new File(root, hostPath.startsWith("/") ? hostPath.substring(1) : hostPath); //$NON-NLS-1$
	}

	/** The z/TPF path of a file. */
	private String hostPath(File file)
	{
		return "/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'); //$NON-NLS-1$
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
		}
		file.delete();
	}
}
