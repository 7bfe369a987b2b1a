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
 *   terminal, subsystem and program masks of the start request, the start timestamp, the module
 *   count, the object and source name field widths), one 53-byte module record per module and,
 *   after them, the modules' object records (object, source file, file name index; no function
 *   records). What ran on the z/TPF system is the state the user writes in <root>/coverage.txt, one
 *   object a line: "PROGRAM object source-file executable-lines executed-lines", the lines as ranges
 *   such as 1-40 and 3-10,12 ("-" or nothing: none ran). A module is recorded for each program
 *   there that a mask of the request matches (* and ? as wildcards), with the share of its lines
 *   that ran, and for each mask without wildcards that names no program there (not executed). Each
 *   object's line table is written beside results.ccvs as MODULE.source[.index].LTE (the source's
 *   file name; the index counts earlier objects of the module with that name): a 32-byte header,
 *   then one 3-byte entry an executable line (its one-relative number, the top bit set when it ran);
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

	/** The programs that ran on the z/TPF system, from <root>/coverage.txt (format at the top). */
	private List<String[]> ran() throws IOException
	{
		List<String[]> objects = new ArrayList<String[]>();
		File state = new File(root, "coverage.txt"); //$NON-NLS-1$
		if (!state.isFile())
		{
			return objects;
		}
		for (String line : Files.readAllLines(state.toPath()))
		{
			String[] words = line.trim().split("\\s+"); //$NON-NLS-1$
			if (words.length >= 4 && !words[0].startsWith("#")) //$NON-NLS-1$
			{
				objects.add(new String[] { words[0].toUpperCase(), words[1], words[2], words[3], words.length > 4 ? words[4] : "-" }); //$NON-NLS-1$
			}
		}
		return objects;
	}

	/** The line numbers of ranges such as 1-10,12 ("-": none). */
	private static List<Integer> lines(String ranges)
	{
		List<Integer> lines = new ArrayList<Integer>();
		for (String range : ranges.split(",")) //$NON-NLS-1$
		{
			String[] ends = range.split("-"); //$NON-NLS-1$
			if (ends.length == 0 || ends[0].isEmpty())
			{
				continue;
			}
			for (int n = Integer.parseInt(ends[0]); n <= Integer.parseInt(ends[ends.length - 1]); n++)
			{
				lines.add(Integer.valueOf(n));
			}
		}
		return lines;
	}

	/**
	 * Writes results.ccvs of the collection that the start request began into its folder: a module
	 * for each program that a mask of the request names (the masks take * and ?) and that ran, or
	 * that a mask without wildcards names; an object record for each object of the module that
	 * ran, and beside it the object's line table (MODULE.source[.index].LTE: each executable line,
	 * flagged when it ran).
	 */
	private void writeResults(Element start, File folder) throws IOException
	{
		List<String> masks = new ArrayList<String>();
		List<String> modules = new ArrayList<String>();
		NodeList programs = start.getElementsByTagName("CodeCoverageProgram"); //$NON-NLS-1$
		for (int i = 0; i < programs.getLength(); i++)
		{
			String mask = programs.item(i).getTextContent().trim().toUpperCase();
			masks.add(mask);
			if (mask.length() > 0 && mask.length() <= 4 && mask.indexOf('*') < 0 && mask.indexOf('?') < 0 && !modules.contains(mask))
			{
				modules.add(mask);
			}
		}
		List<String[]> ran = ran();
		for (String[] object : ran)
		{
			for (String mask : masks)
			{
				if (!mask.isEmpty() && ZTPFMonitors.matches(mask, object[0]) && !modules.contains(object[0]))
				{
					modules.add(object[0]);
				}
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
		ebcdic(out, String.join("", masks), 81); // run together: a mask ends at its * or after 4 characters //$NON-NLS-1$
		ebcdic(out, folder.getName(), 15);
		ebcdic(out, text(start, "SessionName"), 208); //$NON-NLS-1$
		out.writeShort(modules.size());
		boolean anyRan = ran.stream().anyMatch(object -> modules.contains(object[0]));
		out.writeShort(0); // no size analyses
		out.writeShort(anyRan ? modules.size() : 0); // source analyses: the modules that ran
		out.writeShort(0); // no analysis errors
		out.write(0); // spare
		out.write(OBJECT_NAME); // object name field length
		out.writeShort(SOURCE_NAME); // source file name field length
		out.write(new byte[100]);
		// the object records follow the module records
		ByteArrayOutputStream objectBytes = new ByteArrayOutputStream();
		DataOutputStream objectsOut = new DataOutputStream(objectBytes);
		int objectsAt = 508 + 53 * modules.size();
		for (String module : modules)
		{
			int offset = objectsAt + objectsOut.size();
			int count = 0, executable = 0, executed = 0;
			List<String> sources = new ArrayList<String>();
			for (String[] object : ran)
			{
				if (!object[0].equals(module))
				{
					continue;
				}
				List<Integer> all = lines(object[3]), done = lines(object[4]);
				done.retainAll(all);
				executable += all.size();
				executed += done.size();
				String source = object[2].substring(object[2].lastIndexOf('/') + 1);
				int index = java.util.Collections.frequency(sources, source);
				sources.add(source);
				recordHeader(objectsOut, 'O', all.isEmpty() ? 0 : done.size() * 100 / all.size(), done.isEmpty() ? 2 : 0);
				ebcdic(objectsOut, object[1], OBJECT_NAME);
				ebcdic(objectsOut, object[2], SOURCE_NAME);
				objectsOut.writeInt(0); // no functions
				objectsOut.writeInt(0);
				objectsOut.writeShort(index);
				objectsOut.write(new byte[4]);
				writeLineTable(new File(folder, module + "." + source + (index > 0 ? "." + index : "") + ".LTE"), all, done); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				count++;
			}
			recordHeader(out, 'M', executable == 0 ? 0 : executed * 100 / executable, executed == 0 ? 2 : 0);
			out.write(count > 0 ? 0x20 : 0); // flags: source analysis complete
			out.write(new byte[1 + 2]); // reserved, unreliable data flag
			ebcdic(out, "", 14); // no load timestamp //$NON-NLS-1$
			ebcdic(out, module, 4);
			ebcdic(out, "", 2); // version code //$NON-NLS-1$
			out.writeInt(count > 0 ? offset : 0);
			out.writeInt(objectsAt + objectsOut.size() - offset);
			out.writeShort(count);
			out.write(new byte[4 + 4 + 2]); // no header file section
		}
		out.write(objectBytes.toByteArray());
		Files.write(new File(folder, "results.ccvs").toPath(), bytes.toByteArray()); //$NON-NLS-1$
	}

	private static final int OBJECT_NAME = 64;
	private static final int SOURCE_NAME = 256;

	/** A record header: type, size percentage (not measured here), line percentage or not executed. */
	private static void recordHeader(DataOutputStream out, char type, int percent, int flag) throws IOException
	{
		out.write(String.valueOf(type).getBytes("Cp037")); //$NON-NLS-1$
		out.write(new byte[] { 0, (byte) (flag == 2 ? 2 : 5), 0, 0 }); // size analysis: not executed, or not available
		out.write(new byte[] { (byte) percent, (byte) flag, 0, 0 });
	}

	/** The line table: a 32-byte header (eyecatcher, version 1, entry count), then 3 bytes a line. */
	private static void writeLineTable(File file, List<Integer> all, List<Integer> done) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		ebcdic(out, "LTE", 10); //$NON-NLS-1$
		out.write(new byte[2]);
		out.writeInt(1);
		out.writeInt(all.size());
		out.write(new byte[12]);
		for (Integer line : all)
		{
			int n = line.intValue();
			out.write(((n >> 16) & 0x0F) | (done.contains(line) ? 0x80 : 0));
			out.write((n >> 8) & 0xFF);
			out.write(n & 0xFF);
		}
		Files.write(file.toPath(), bytes.toByteArray());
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
