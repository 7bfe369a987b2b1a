package com.ibm.tpf.migration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ibm.tpf.util.EnvVarResolver;

/**
 * Parser class for the bbstb.xml file which contains the toolbar entries of a base build system.
 * External Tool entries in the Run Common menu are written out to the current workspace. 
 *
 */
public class BBSTbXmlParser 
{
	/** An input stream for reading the file */
	public File fileIn;
	
	/** The current workspace */
	public String workspace = null;
	
	public Document newDoc = null;
	
	public Element root = null;
	
	/** The toolbar entries read from the file */
	public ArrayList toolbarEntries = new ArrayList(18 * 2);
		
	/**
	 * Constructor for the bbstb.xml file parser class.
	 * 
	 * @param fileName Name of the file
	 * @param workSpace The current workspace
	 * @throws SAXException if there is a problem reading the file
	 * @throws IOException if there is a problem reading the file
	 */
	public BBSTbXmlParser(String fileName, String workSpace)
	throws SAXException, IOException
	{
		workspace = workSpace;
		fileIn = new File(fileName);
		if (fileIn.exists())
		{
			// A missing file only prints a warning, so toolbarEntries stays empty and no launch
			// files are written.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			// do not resolve external entities of the file
			try {
				// A failure to set either feature is only printed, and parsing goes on with the
				// factory defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {				
				e.printStackTrace();
			}
		
			newDoc = db.parse(fileIn);		
			root = newDoc.getDocumentElement();
			// The root's children include whitespace text nodes; they have no element children, so
			// they add no entry.
			NodeList toolbarList = root.getChildNodes();
			// Import must run first: the export walks the list that this call fills.
			ImportToolbar(toolbarList);
			ExportExternalTools();		
		}
		else
		{
			// the file may not exist, warn the user and continue
			System.out.println(MigrateHelper.getMessageString("TPFG7910", fileName));
		}
	}
	
	/**
	 * Walk down the Toolbar arraylist and grab the items
	 */
	public void ImportToolbar (NodeList toolbarList) 
	{
		// Each top-level child makes at most one entry. Command and FlyText fill the same entry,
		// which is added only if one of them had non-blank text.
		ToolbarEntry current = null; 		
		for (int i=0; i<toolbarList.getLength(); i++)
		{				
			Node button = toolbarList.item(i);
			if (button != null)
			{
				NodeList childNodeList = button.getChildNodes();
				int listSize = childNodeList.getLength();
	
				for (int j=0; j<listSize; j++)
				{
					Node child = childNodeList.item(j);
					
					// Text nodes between elements hold only formatting, so only element children
					// are checked.
					if (child.getNodeType() != Node.TEXT_NODE)
					{			
						String childName = child.getNodeName();					
						if (childName.compareTo("Command") == 0)
						{
							NodeList propertyList = child.getChildNodes();
							int listSize1 = propertyList.getLength();

							for (int j1=0; j1<listSize1; j1++)
							{
								Node property = propertyList.item(j1);
								if ((property != null) && (property.hasChildNodes() == true))
								{					
									String propertyName = property.getNodeName();
									if (propertyName.compareTo("FileName") == 0)
									{
										Node child1 = property.getFirstChild();
										if (child1 != null)
										{
											String ff = child1.getNodeValue().trim();
											if (ff.length() > 0)
											{
												// The entry is created lazily, so a button with
												// neither a FileName nor a FlyText adds nothing.
												if (current == null)
													current = new ToolbarEntry();
												current.setCommand(ff);
											}
										}			
									}						
								}						
							}				
						}
						else if (childName.compareTo("FlyText") == 0)
						{
							Node child1 = child.getFirstChild();
							if (child1 != null)
							{
								String ff = child1.getNodeValue().trim();			
								if (ff.length() > 0)
								{
									if (current == null)
										current = new ToolbarEntry();
									current.setFlytext(ff);												
								}
							}
						}
					}
				}
				// Resetting here keeps values from one button out of the next one.
				if (current != null) // clean up for next item
				{
					toolbarEntries.add(current);
					current = null;
				}
			}
		}
	}
	
	/**
	 * Write out each entry as an External Tool (.LAUNCH) file 
	 */
	public void ExportExternalTools() throws IOException 
	{
		EnvVarResolver resolver = EnvVarResolver.getInstance();
		String osSystemPath = resolver.getEnvVar("SystemRoot");
		// Every launch runs through cmd.exe, found under the SystemRoot environment variable.
		String cmdexe = osSystemPath + "\\system32\\cmd.exe";
		
		FileWriter fileOut = null;
		
		OutputFormat format  = new OutputFormat();
		format.setIndenting(true);
		ToolbarEntry tb = null;
		Iterator it = toolbarEntries.iterator();
		while (it.hasNext()) {
			tb = (ToolbarEntry) it.next();
			// Entries with only fly text are skipped, because there would be nothing to run.
			if ((tb.command != null) && (tb.command.length() > 0))
			{
				String launchesPath = workspace + "/.metadata/.plugins/org.eclipse.debug.core/.launches";		
				String launchname = launchesPath;			
				// The file name comes from the fly text, or from the command when there is none.
				// Text from the first ':' on is dropped, for example "Build: all files" gives
				// "Build.launch". A ':' in the first position is kept.
				if ((tb.flytext != null) && (tb.flytext.length() > 0))
				{
					String ff = tb.flytext;
					int i = 0;
					if ((i = ff.indexOf(':')) > 0)
						ff = ff.substring(0,i);
									
					launchname += ("/" + ff + ".launch");
				}
				else
				{
					String ff = tb.command;
					int i = 0;
					if ((i = ff.indexOf(':')) > 0)
						ff = ff.substring(0,i);
										
					launchname += ("/" + ff + ".launch");
				}
				File namedFile = new File(launchname);	
				File namedPath = new File(launchesPath);		 
				// A folder created just now cannot hold a file of that name, so the backup check
				// is only needed when it already existed.
				if (! namedPath.exists())
					namedPath.mkdirs();
				else
				{
					if (namedFile.exists())
					{
						/* There is a conflict - save the existing version as a .bak file 
						 * before overwriting it 
						 */				
						File namedFileBak = new File(launchname + ".bak");
						// Only one backup is kept: the older .bak is deleted before the current
						// file is renamed to it.
						namedFileBak.delete();  // out with the old (just the .bak file, not what it references)                   
						System.out.println(MigrateHelper.getMessageString("TPFG7911", namedFile.getAbsoluteFile().toString(), namedFileBak.getAbsoluteFile().toString()));
						namedFile.renameTo(namedFileBak); // in with the older version
					}
				}
				// The writer is created after the rename, so the backup holds the old content and
				// not an emptied file.
				fileOut = new	FileWriter(namedFile);	
				try {
					
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				
				DocumentBuilder db = null;
				try {
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {				
					e.printStackTrace();
				}
				// newDoc is replaced for each entry and ends up holding the last launch document,
				// not the parsed bbstb.xml.
				newDoc = db.newDocument();
				
				Element e1 = newDoc.createElement("launchConfiguration");
				e1.setAttribute("type", "org.eclipse.ui.externaltools.ProgramLaunchConfigurationType");
				
				// Create the elements with all the data we need
				MigrateHelper.CreateNewElementWithTwoAttributes(e1, "stringAttribute", "key", "org.eclipse.debug.ui.target_debug_perspective", "value", "perspective_default");				
				// The command is quoted after /C, so "build &P" becomes the argument /C "build
				// ${tpf_variable:&P}".
				MigrateHelper.CreateNewElementWithTwoAttributes(e1, "stringAttribute", "key", "org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", "value", "/C \"" + tb.command + "\"");
				MigrateHelper.CreateNewElementWithTwoAttributes(e1, "stringAttribute", "key", "org.eclipse.debug.ui.target_run_perspective", "value", "perspective_default");
				MigrateHelper.CreateNewElementWithTwoAttributes(e1, "stringAttribute", "key", "org.eclipse.ui.externaltools.ATTR_LOCATION", "value", cmdexe);
				
				Element e2 = MigrateHelper.CreateNewElementWithAttribute(e1, "listAttribute", "key", "org.eclipse.debug.ui.favoriteGroups");
				MigrateHelper.CreateNewElementWithAttribute(e2, "listEntry", "value", "org.eclipse.ui.externaltools.launchGroup");												
				
				new XMLSerializer(fileOut, format).serialize(e1);
				fileOut.flush();
				} finally {
					fileOut.close();
				}
			}
		}
		// Printed even when no launch file was written.
		System.out.println(MigrateHelper.getMessageString("TPFG7918", this.fileIn.getAbsolutePath()));
	}

	/**
	 * Holds one toolbar button. setCommand rewrites the command text as it is stored.
	 */
	public class ToolbarEntry
	{
		/** Command to execute */
		public String command = null;
		/** Fly text describing the command */
		public String flytext = null;

		/**
		 * Convert the '&' substitution tokens of the command into ${tpf_variable:...} references.
		 * 
		 *	&USR_ and &ENV_ tokens run up to and including the next '&', or to the end without one.
		 *	Internal tokens use 4 (&DPN, &RWD, &IBM, &BLD), 3 (&DP, &RN, &LN, &WD, &CF)
		 *	or 2 characters (for example &P, &D, &R, &B, &1).
		 *	Any other text is copied as-is.
		 */
		public void setCommand(String cmd)
		{			
			// Keep the text before the first substitution token
			int ampPosition = cmd.indexOf('&');
			if (ampPosition >= 0)
				command = cmd.substring(0, ampPosition);
			else
				command = cmd; // just in case no substitution variables exist				
						
			int nextAmpPosition = 0;		
			while ((ampPosition >= 0) && (ampPosition < cmd.length()))
			{
				nextAmpPosition = cmd.indexOf('&', ampPosition + 1);
				
				String ampCmd = cmd.substring(ampPosition);
				int endAmp = 0;
				
				// &USR_ and &ENV_ tokens keep their closing '&'. For example, "a &USR_X& b" gives
				// "a ${tpf_variable:&USR_X&} b".
				if (ampCmd.startsWith("&USR_") || ampCmd.startsWith("&ENV_"))
				{
					int endUsr = (nextAmpPosition < 0) ? cmd.length() : nextAmpPosition + 1;
					command += "${tpf_variable:" + cmd.substring(ampPosition, endUsr) + "}";
					ampPosition = endUsr;
					continue;
				}
				
				if (ampCmd.startsWith("&"))
				{
					// Internal tokens - use 4 characters
					if (ampCmd.startsWith("&DPN") || ampCmd.startsWith("&RWD")|| ampCmd.startsWith("&IBM") || ampCmd.startsWith("&BLD"))
						endAmp = ampPosition + 4;
					// Internal tokens - use 3 characters
					else if (ampCmd.startsWith("&DP") || ampCmd.startsWith("&RN")|| ampCmd.startsWith("&LN") || ampCmd.startsWith("&WD") || ampCmd.startsWith("&CF"))
						endAmp = ampPosition + 3;
					// Internal tokens - use 2 characters
					else if (ampCmd.startsWith("&P") || ampCmd.startsWith("&D")|| ampCmd.startsWith("&R") || ampCmd.startsWith("&B") || ampCmd.startsWith("&X")|| ampCmd.startsWith("&G") || ampCmd.startsWith("&H") || ampCmd.startsWith("&L") || ampCmd.startsWith("&C") || ampCmd.startsWith("&F") || ampCmd.startsWith("&U")|| ampCmd.startsWith("&N") || ampCmd.startsWith("&T") || ampCmd.startsWith("&S") || ampCmd.startsWith("&Q") || ampCmd.startsWith("&A")|| ampCmd.startsWith("&O") || ampCmd.startsWith("&M") || ampCmd.startsWith("&V") || ampCmd.startsWith("&E") || ampCmd.startsWith("&K")|| ampCmd.startsWith("&1") || ampCmd.startsWith("&2") || ampCmd.startsWith("&3") || ampCmd.startsWith("&4"))
						endAmp = ampPosition + 2;
					// For example, "run &P x" gives "run ${tpf_variable:&P}" here, and the
					// remaining " x" is copied on the next pass.
					if (endAmp > 0)
					{
						command += "${tpf_variable:" + cmd.substring(ampPosition, endAmp) + "}";
						ampPosition = endAmp;
						continue;
					}
				}  	
				
				// For any other text, just copy the whole substring out and continue		
				if (nextAmpPosition < 0)
				{
					// No more & in the command, so output the whole rest
					command += cmd.substring(ampPosition);
					// Moving past the end stops the loop.
					ampPosition = cmd.length() + 1;
					continue;
				}						
				command += cmd.substring(ampPosition, nextAmpPosition);				
				ampPosition = nextAmpPosition;				
			}
		}
								
		public void setFlytext(String text)
		{
			flytext = text;
		}
	}
}
