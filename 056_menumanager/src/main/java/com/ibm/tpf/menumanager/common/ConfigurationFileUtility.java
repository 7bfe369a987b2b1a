/*
 * Reads and writes the Menu Manager's XML configuration files, whose root element holds one child
 * element per entry, and turns those entries into FileObject arrays: "project" elements become
 * type 1 and all other elements type 2. getAllSourceFiles starts with the default user
 * configuration and then lets each source-list contribution build on the list. Files named by a
 * ConnectionPath are reached through their local replica from ConnectionManager; they are read or
 * written as local files, and the replica is saved back after a successful write. Two static
 * fields carry state between calls: the root of the default user configuration, which the add and
 * save methods edit in memory, and the root of the most recent parse.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;
import com.ibm.tpf.menumanager.menuinterface.DTDErrorHandler;
import com.ibm.tpf.menumanager.menuinterface.DTDResolver;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Vector;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import com.ibm.tpf.util.CustomTransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ConfigurationFileUtility
{
	/**
	 * Resolved under the plug-in's state location by getDefaultUserConfigFile.
	 */
	private static final String defaultConfigFileName = "menumanagerconfig.xml";
	/**
	 * Flags that name boolean arguments; call sites pass them negated (for example !MUST_EXIST) to
	 * mean false.
	 */
	private static final boolean IS_FOLDER = true, MUST_EXIST = true, ALLOW_REMOVAL = true, IS_USER_DEFAULT_CONFIG = true;
	/**
	 * Root of the default user configuration: cached when that file is parsed or rewritten, or
	 * created empty on demand; writeToDefaultConfigFile adds to it and saveUserConfigurationFile
	 * writes it out.
	 */
	private static Element defaultUserConfigRoot = null;
	/**
	 * Document element of the latest successful parse; each extract call sets it to null first, so
	 * it stays null when that file cannot be read or parsed.
	 */
	private static Element lastElement = null;

	public static FileObject[] getAllSourceFiles()
	{
		FileObject[] userConfigurationFiles = new FileObject[0];

		// the default user configuration entries come first, plugin contributions are appended after them
		DefaultUserConfiguration defaultConfigContributor = new DefaultUserConfiguration();
		userConfigurationFiles = defaultConfigContributor.addSources(userConfigurationFiles);

		return appendContributionsFromPlugins(userConfigurationFiles);
	}

	public static String getDefaultUserConfigFile()
	{
		// The cast to Plugin exposes getStateLocation, the plug-in's per-workspace state folder.
		IPath defaultFileLocation = ((Plugin)MenuManagerPlugin.getDefault()).getStateLocation().append(defaultConfigFileName);
		return defaultFileLocation.toOSString();
	}

	public static FileObject[] extractEntriesFrom(ConnectionPath configurationFile, boolean allowRemovals, ISourceList contributor)
	{
		// Cleared first so that a failed lookup leaves no root from an earlier parse for
		// getLastParsedElement.
		lastElement = null;
		FileObject[] mentionedFiles = (FileObject[])null;

		// The lookup does not require the file to exist; a null base item is only traced, and the
		// method then returns null.
		ISupportedBaseItem baseConfigFile = ConnectionManager.getBaseItemFromConnectionPath(configurationFile, !MUST_EXIST, ALLOW_REMOVAL).getResult();
		if (baseConfigFile != null)
		{
			IFile tempConfigFile = baseConfigFile.getLocalReplica();
			if (tempConfigFile != null)
			{
				File file = new File(tempConfigFile.getLocation().toOSString());
				// Always parsed as a non-default configuration, so defaultUserConfigRoot keeps its
				// value.
				mentionedFiles = extractEntriesFromLocalFile(file, allowRemovals, !IS_USER_DEFAULT_CONFIG, contributor);
			}
			else
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
							"Can't get replica for configuration file: '{0}'.",
							configurationFile), 20,
							Thread.currentThread());
			}
		}
		else
		{
			MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
						"Can't read configuration file: '{0}'.  File may not exist.",
						configurationFile), 225,
						Thread.currentThread());
		}
		// Null, not an empty array, when the file cannot be reached or parsed or lists no entries.
		return mentionedFiles;
	}

	private static FileObject[] extractFileElements(Element rootElement, boolean allowRemoval, ISourceList contributor)
	{
		FileObject[] fileNames = (FileObject[])null;

		// temporary node which will hold a reference to each child
		NodeList list = rootElement.getChildNodes();

		// Every non-empty child node is read as an entry, so this relies on the validating parse
		// dropping whitespace between elements.
		for (int i = 0; i < list.getLength(); i++)
		{
			if (list.item(i).getFirstChild() == null) continue;
			FileObject file_object = new FileObject(list.item(i).getFirstChild().getNodeValue(), contributor);
			// Only "project" maps to type 1; any other element name becomes type 2, the same split
			// that addElementForFile and removeFileFromElement use.
			if (list.item(i).getNodeName().equals("project"))
			{
				file_object.setType(1);
			}
			else
			{
				file_object.setType(2);
			}
			file_object.setAllowRemove(allowRemoval);
			// addFileObject ignores an entry equal to one already collected, so a name listed
			// twice yields a single entry.
			fileNames = addFileObject(file_object, fileNames);
		}
		return fileNames;
	}

	/**
	 * Returns a new array one longer, with nextFile at the end, or the very same existingEntries
	 * array when an equal entry is already in it; a null array gives a one-element array. Example:
	 * [a, b] plus c gives a new [a, b, c], while [a, b] plus b returns the original [a, b] object.
	 * Equality is FileObject.equals.
	 */
	public static FileObject[] addFileObject(FileObject nextFile, FileObject[] existingEntries)
	{
		FileObject[] result = (FileObject[])null;
		if (existingEntries != null)
		{
			int existingEntryCount = existingEntries.length;
			// Allocated before the duplicate search and dropped if a match is found.
			result = new FileObject[existingEntryCount + 1];

			boolean found = false;
			for (int i = 0; i < existingEntries.length; i++)
			{
				if (existingEntries[i].equals(nextFile))
				{					
					result = existingEntries;
					found = true;
					break;
				}
				result[i] = existingEntries[i];
			}
			if (!found)
			{			
				result[existingEntryCount] = nextFile;			
			}
		}
		else
		{
			result = new FileObject[] { nextFile }; // convert the single fileobject to array
		}
		return result;
	}

	private static FileObject[] appendContributionsFromPlugins(FileObject[] userConfigurations)
	{
		FileObject[] cumulativeList = userConfigurations;
		ISourceList[] sourceContributors = ExtensionPointManager.getAllSourceListContributions();
		for (int i = 0; i < sourceContributors.length; i++)
		{
			// Each contributor gets the list built so far, and its result becomes the input for
			// the next one, so the order of contributions follows the array from
			// ExtensionPointManager.
			cumulativeList = sourceContributors[i].addSources(cumulativeList);
		}
		return cumulativeList;
	}

	public static FileObject[] extractEntriesFromLocalFile(File file, boolean allowRemoval, boolean isUserDefault,
			ISourceList contributor)
	{
		lastElement = null;
		FileObject[] mentionedFiles = (FileObject[])null;
		// A null, missing or unreadable file is only traced, and null is returned.
		if (file != null && file.exists() && file.canRead())
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Together with validation against the DTD, this drops whitespace between
				// elements, so extractFileElements sees only entry elements.
				dbf.setIgnoringElementContentWhitespace(true);
				dbf.setValidating(true);
				// do not resolve external general entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);

				// Parse the document
				DocumentBuilder db = dbf.newDocumentBuilder();

				// trap validation errors
				DTDErrorHandler handle = new DTDErrorHandler(file.getAbsolutePath());
				db.setErrorHandler(handle);
				// The resolver provides the configuration DTD that the validating parse checks
				// against.
				db.setEntityResolver(new DTDResolver(DTDResolver.CONFIG_DTD));

				Document xmlFile = db.parse(new FileInputStream(file));

				// When the error handler's result is 1 its messages are shown, but extraction
				// still goes ahead on the parsed document.
				if (handle.getResult() == 1)
				{
					handle.show();
				}

				if (xmlFile != null)
				{
					mentionedFiles = extractFileElements(xmlFile.getDocumentElement(), allowRemoval, contributor);
					if (isUserDefault)
					{
						// Cached so that later additions through writeToDefaultConfigFile go into
						// the document that was just read.
						defaultUserConfigRoot = xmlFile.getDocumentElement(); // so we have handle to it, ie: the root element
					}
					lastElement = xmlFile.getDocumentElement();
				}
			}
			catch (Exception e)
			{
				// Any parse or I/O failure opens a message box with the file path and the
				// exception message, in a temporary shell disposed afterwards; the result stays
				// null.
				Shell shell = new Shell();
				MessageBox box = new MessageBox(shell);
				box.setMessage(new StringBuffer(String.valueOf(IStringConstants.ERROR_IN)).append(file.getAbsolutePath()).append(":").append("\n\n")
						.append(e.getMessage()).toString());
				box.open();
				shell.dispose();
			}
		}
		else
		{
			MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
						"File '{0}' does not exist or could not be read.", (file == null ? "" : file.getAbsolutePath())), 20,
						Thread.currentThread());
		}
		return mentionedFiles;
	}

	public static Element getDefaultUserConfigurationRoot()
	{
		// When no default configuration has been parsed or rewritten yet, builds an empty document
		// with a "root" element; it exists only in memory until saveUserConfigurationFile writes
		// it.
		if (defaultUserConfigRoot == null)
		{
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				// create an empty document holding only the root element
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document xmlFile = db.newDocument();

				defaultUserConfigRoot = xmlFile.createElement("root");
				xmlFile.appendChild(defaultUserConfigRoot);

				// NOTE: the new file is not written here
			}
			catch (Exception e)
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), new StringBuffer(
						"Could not create configuration file root element.  Exception: ").append(e.getMessage()).toString(),
						20, Thread.currentThread());
			}
		}
		// Null if building the document failed.
		return defaultUserConfigRoot;
	}

	public static boolean saveUserConfigurationFile()
	{
		File file = new File(getDefaultUserConfigFile());
		// A failure to create the file is only traced; the write below is still attempted.
		if (!file.exists())
		{
			// create the file
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), 
					ExtendedString.substituteOneVariableInError("Could not create default configuration file '{0}'.", 
							(file == null ? "" : file.getAbsolutePath())), 
					20, Thread.currentThread());
			}
		}
		// Writes the cached root, or a fresh empty root when nothing has been cached.
		return writeToConfigurationFile(file, getDefaultUserConfigurationRoot());
	}

	protected static boolean writeToConfigurationFile(File file, Element rootElement)
	{
		boolean success = false;
		// Writes only when the file is missing or writable; an existing read-only file returns
		// false without a trace.
		if ((file.exists() && file.canWrite()) || !file.exists())
		{
			// write out the elements
			try
			{
				FileWriter writer = new FileWriter(file);
				try
				{
					// The writer is closed in finally even when the transform throws, and success
					// is set only after both the transform and the close succeed.
					CustomTransformerFactory.getNewTransformer("config.dtd").transform(new DOMSource(rootElement), new StreamResult(writer)); // configuration DTD
				}
				finally
				{
					writer.close();
				}
				success = true;
			}
			catch (Exception e)
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(),ExtendedString.substituteTwoVariablesInError(
						"Could not write to '{0}' configuration file.  Exception: {1}", (file == null ? "null" : file.getAbsolutePath()),
						e.getMessage()), 20, Thread.currentThread());
			}
		}
		return success;
	}

	/**
	 * The files named in a "fileList" preference value: file paths separated by ';'.
	 */
	public static FileObject[] getFilesFromPreferences(String fileList, ISourceList contributor)
	{
		// Empty names are skipped and names are trimmed, so " a.c ; ;b.h" gives two entries, "a.c"
		// and "b.h"; a null list gives an empty array.
		Vector files = new Vector();
		if (fileList != null)
		{
			String[] names = fileList.split(";"); //$NON-NLS-1$
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].trim().length() > 0)
				{
					files.addElement(new FileObject(names[i].trim(), contributor));
				}
			}
		}
		return (FileObject[]) files.toArray(new FileObject[files.size()]);
	}

	/**
	 * Null arrays count as empty; order and duplicates are kept, so [a] plus null gives [a].
	 */
	public static FileObject[] appendFileObjectArrays(FileObject[] first, FileObject[] second)
	{
		int firstSize = (first == null ? 0 : first.length);
		int secondSize = (second == null ? 0 : second.length);
		FileObject[] result = new FileObject[firstSize + secondSize];

		int resultIndex = 0;
		for (int i = 0; i < firstSize; i++)
		{
			result[resultIndex++] = first[i];
		}
		for (int i = 0; i < secondSize; i++)
		{
			result[resultIndex++] = second[i];
		}
		return result;
	}

	public static Element getLastParsedElement()
	{
		// Null when the latest extract call failed or read nothing.
		return lastElement;
	}

	/**
	 * Looks among the elements named by the entry's type, compares their text with the entry's
	 * storage string ignoring case, and removes only the first match from root. The change is made
	 * in memory; writing the element out is a separate call.
	 */
	public static boolean removeFileFromElement(Element root, FileObject fileObject)
	{
		boolean removed = false;
		NodeList children = null;
		if (fileObject.getType() == 1)
		{
			children = root.getElementsByTagName("project");
		}
		else
		{
			children = root.getElementsByTagName("file");
		}
		root.getChildNodes();
		Node temp;
		for (int i = 0; i < children.getLength(); i++)
		{
			temp = children.item(i);
			if (temp.getFirstChild() != null && temp.getFirstChild().getNodeValue().compareToIgnoreCase(fileObject.getFilename().getStorageString()) == 0)
			{
				root.removeChild(temp);
				removed = true;
				break;
			}
		}
		return removed;
	}

	public static boolean writeToConfigurationFile(ConnectionPath configurationFile, Element rootElement)
	{
		boolean success = false;

		// Resolved the same way as in extractEntriesFrom, without requiring the file to exist.
		ISupportedBaseItem baseConfigFile = ConnectionManager.getBaseItemFromConnectionPath(configurationFile, !MUST_EXIST, ALLOW_REMOVAL).getResult();
		if (baseConfigFile != null)
		{
			IFile tempConfigFile = baseConfigFile.getLocalReplica();
			if (tempConfigFile != null)
			{							
				File file = new File(tempConfigFile.getLocation().toOSString());	
				success = writeToConfigurationFile(file, rootElement);
				if (success)
				{
					// The replica is saved back only after the local write succeeded.
					baseConfigFile.save(false);
				}
			}
			else
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
								"Can't get replica to write configuration file: '{0}'.", 
								configurationFile), 20,
								Thread.currentThread());
			}
		}
		else
		{
			MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
						"Can't write configuration file: '{0}'.  File may not exist.",
						configurationFile), 225,
						Thread.currentThread());
		}
		return success;
	}

	public static boolean reWriteConfigurationFile(FileObject[] items, ConnectionPath configurationFile)
	{
		boolean success = false;

		// This lookup passes !ALLOW_REMOVAL, and a base item that does not exist yet is created
		// before its replica is taken.
		ISupportedBaseItem baseConfigFile = ConnectionManager.getBaseItemFromConnectionPath(configurationFile, !MUST_EXIST, !ALLOW_REMOVAL).getResult();
		if (baseConfigFile != null)
		{
			if (!baseConfigFile.exists())
			{
				baseConfigFile.create();
			}			
			IFile tempConfigFile = baseConfigFile.getLocalReplica();
			if (tempConfigFile != null)
			{			
				File file = new File(tempConfigFile.getLocation().toOSString());
				success = reWriteConfigurationLocalFile(file, items, !IS_USER_DEFAULT_CONFIG);
				if (success)
				{
					baseConfigFile.save(false);
				}
			}
			else
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
								"Can't get replica for configuration file: '{0}'.", 
								configurationFile), 20,
								Thread.currentThread());
			}
		}
		else
		{
			MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(), ExtendedString.substituteOneVariableInError(
					"Can't get base item for configuration file: '{0}'.  File may not exist.",
					configurationFile), 225,
					Thread.currentThread());
		}
		return success;
	}

	// returns true if file has been written otherwise false	
	private static boolean reWriteConfigurationLocalFile(File file, FileObject[] fileObjects, boolean isUserDefaultConfig)
	{
		boolean success = false;
		if (file != null)
		{
			try
			{
				if (!file.exists())
				{
					file.createNewFile();
				}

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

				// build a new document holding the root element
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document xmlFile = db.newDocument();
				Element root = xmlFile.createElement("root");
				xmlFile.appendChild(root);
				Document rootDoc = root.getOwnerDocument();

				// add an element for each file object in the array
				for (int i = 0; fileObjects != null && i < fileObjects.length; i++)
				{
					addElementForFile(rootDoc, root, fileObjects[i]);
				}
				if (isUserDefaultConfig)
				{
					// The cached root is replaced, so later writeToDefaultConfigFile calls add to
					// the rewritten content.
					defaultUserConfigRoot = root; // so we have handle to it, ie: the root element
				}
				// write out the elements
				success = writeToConfigurationFile(file, root);
			}
			catch (Exception e)
			{
				MenuManagerPlugin.writeTrace(ConfigurationFileUtility.class.getName(),
						ExtendedString.substituteTwoVariablesInError("Could not re-write to '{0}' configuration file.  Exception: {1}",
								(file == null ? "null" : file.getAbsolutePath()), e.getMessage()), 20,
						Thread.currentThread());
			}
		}
		return success;
	}

	/**
	 * Writes the entry in the form that extractFileElements reads back: type 1 becomes a "project"
	 * element and any other type a "file" element, holding the storage string as text.
	 */
	public static void addElementForFile(Document rootDoc, Element root, FileObject file)
	{
		Element child = null;
		if (file.getType() == 1)
		{
			child = rootDoc.createElement("project");
		}
		else
		{
			child = rootDoc.createElement("file");
		}
		Text text = rootDoc.createTextNode(file.getFilename().getStorageString());
		child.appendChild(text);
		root.appendChild(child);
	}

	/**
	 * Adds the file (fileObject, made from file) of the given type to the cached default user
	 * configuration root, in the form addElementForFile writes; saveUserConfigurationFile writes it out.
	 */
	public static void writeToDefaultConfigFile(com.ibm.tpf.connectionmgr.core.StorableConnectionPath file, FileObject fileObject, int type)
	{
		// The entry's type is set before it is added; nothing happens when no root can be built or
		// fileObject is null, and unlike addFileObject there is no duplicate check.
		Element root = getDefaultUserConfigurationRoot();
		if (root != null && fileObject != null)
		{
			fileObject.setType(type);
			addElementForFile(root.getOwnerDocument(), root, fileObject);
		}
	}

	/**
	 * Replaces the entries of the default user configuration file and, through the flag, its
	 * cached root.
	 */
	public static boolean reWriteDefaultUserConfigFile(FileObject[] entries)
	{
		File userConfigFile = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
		return reWriteConfigurationLocalFile(userConfigFile, entries, IS_USER_DEFAULT_CONFIG);
	}
}
