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
 * - CodeCoverageSaveCollection, CodeCoverageStopCollection: the collection's results folder
 *   (TPFT3545I ... <path>); stop also ends the collection;
 * - CodeCoverageCancelCollection: ends the collection and removes its folder;
 * - CodeCoverageShowCollectionStatus: whether the session collects, and into which folder;
 * - CodeCoverageLS: the entries of CodeCoverageLSDirectory with their last-modified times
 *   (TPFT3553I LS-V2, then TPFT3652I, "name YYYYMMDDhhmmss" lines, TPFT3653I);
 * - CodeCoverageDelete: removes the collection folder CodeCoverageStartTimestamp (TPFT3555I);
 * - analysis and merge requests: no coverage is measured here, so they get the reply of a
 *   system that does not support the request (one line of 1024 section signs).
 */
package ztpfserver;

import java.io.File;
import java.io.StringReader;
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
				return new String[] { "TPFT3558I Code coverage collection started for session " + session + " in " + timestamp }; //$NON-NLS-1$ //$NON-NLS-2$
			}
			case "CodeCoverageSaveCollection": //$NON-NLS-1$
			case "CodeCoverageStopCollection": //$NON-NLS-1$
			{
				if (current == null)
				{
					return new String[] { "Session " + session + " is not collecting code coverage." }; //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (type.equals("CodeCoverageStopCollection")) //$NON-NLS-1$
				{
					collecting.remove(key);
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
