package com.ibm.tpf.lpex.common;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

	/**
	 * This class represents the location for a file which contains
	 * mappings for F1 help tokens to help pages.  The location can
	 * be file based (e.g. C:/MyFiles/TPF/tpfhelp.hpf) or a TOC file
	 * in an Eclipse help plug-in (e.g. com.ibm.tpf.lpex.editor and 
	 * HelpFiles/toc.xml)
	 *
	 */

public class HelpFileLocation
{
	// the file form of the mapping file - the form used if a local file
	// has been specified
	private StorableConnectionPath mapping_file_name; 

	// file data when the mapping file is located in an Eclipse help 
	// plug-in 
	private String plugin_name;
	private String toc_file_name;

	// indicator of whether a read has been attempted on this file yet
	// if one has, then the next time they want a help page associated
	// with a token we will look at the data we already read in - if a 
	// read has not been attempted, we will read in the data when the 
	// user requests it.
	private boolean read_attempted = false;
	
	// the Properties which describe the help pages for the tokens in this file
	Properties associated_properties = null;
	
	/**
	 * Storage format: a plug-in entry is stored as plugin|toc, and entries are joined with ||. For
	 * example "p|t.xml||f.hlp" holds two locations. A plug-in name must not contain |, and no
	 * stored value may contain ||, or it will be split differently when read back.
	 */
	public static final String PLUGIN_SEPARATOR = "|";
	public static final String SEPARATOR = "||";

	// String constants which represent information we will look for in the
	// XML file.
	private static final String TOPIC_ITEM_NAME = "topic";
	private static final String TOPIC_LABEL_ATTRIBUTE = "label";  
	private static final String TOPIC_HREF_ATTRIBUTE = "href";

	/**
	 * Only a document-level element with this name is searched for topics.
	 */
	private static final String TOC_ITEM_NAME = "toc";
	
	/**
	 * Creates a new HelpFileLocation based on the input location
	 * as a StorageConnectionPath.
	 * @param input_name
	 */
	public HelpFileLocation(StorableConnectionPath input_name)
	{
		this.mapping_file_name = input_name;
	}

	/**
	 * Creates a new HelpFileLocation based on the input plug-in name and
	 * help file in that plug-in.
	 * 
	 * @param plugin_name
	 * @param toc_file_name 
	 */
	public HelpFileLocation(String plugin_name, String toc_file_name)
	{
		this.plugin_name = plugin_name;
		this.toc_file_name = toc_file_name;
	}
	
	/**
	 * This method creates a new HelpFileLocation object based on the String input which 
	 * tells what the file name is.  It does certain parsing on the String to see if
	 * it represents form where the HelpFileLocation is a file based connection or a
	 * plug-in based connection.
	 * @param persisted_value The file name of the help file location - this might also
	 *                        be a mapping file in an Eclipse help plug-in.
	 */
	private HelpFileLocation(String persisted_value)
	{
		if (persisted_value != null)
		{
			int sep_index = persisted_value.indexOf(PLUGIN_SEPARATOR);
			
			// The first | splits the plug-in name from the TOC name, so a TOC name may itself
			// contain |. An index of 0 means there is no plug-in name, and the value is taken as a
			// file entry.
			if (sep_index > 0) // might be a plug-in entry represented as a String
			{
				this.plugin_name = persisted_value.substring(0, sep_index); 
				// A trailing | leaves toc_file_name null, which makes the location incomplete, so
				// the list parser drops it.
				if ((sep_index +1) < persisted_value.length())
				{
					this.toc_file_name = persisted_value.substring(sep_index + 1);
				}
			}
			else // represented as a mfm file entry
			{
				try
				{
						this.mapping_file_name = ConnectionManager.createStorableConnectionPath(persisted_value, 1);
				}
				catch (InvalidConnectionInformationException e)
				{
					// On failure no form is set; isComplete then rejects this object instead of
					// the whole parse stopping.
					TPFEditorPlugin.writeTrace(this.getClass().getName(),
							"Could not create F1 mapping file from input: " + persisted_value,
							30, Thread.currentThread());
				}
			}
		}//end of valid input check (persisted_value != null)
	}
	
	/**
	 * Returns the String which can be persisted in the preference store which
	 * represents the help file location.  This value may be an mfm file name or
	 * the combination of a plug-in and a help file in that plug-in.
	 * @return Return the persisted value - if this HelpFileLocation can't be represented
	 *         in this way - return null.
	 */
	private String getStorageValue()
	{
		// Null for an incomplete location; getStorageStringFor leaves such entries out.
		String persistance_string = null ;

		if (mapping_file_name != null)
		{
			// represented as an mfm file 
			persistance_string = mapping_file_name.getStorageString();
		}
		else if (plugin_name != null && toc_file_name != null)
		{
			// represented as a plug-in and file within that plug-in
			persistance_string = plugin_name + PLUGIN_SEPARATOR + toc_file_name ;
		}
		
		return persistance_string;
	}
	
	/**
	 * Returns the user visible name which makes sense to use for this HelpFileLocation.
	 * If this location is based on a mfm file, then the mfm file's name is used.  If
	 * this HelpFileLocation is based on an Eclipse help plug-in and that plug-in's TOC
	 * file, then the plug-in and TOC file is used to create a combined file name for
	 * displaying to the user.
	 * 
	 * @return the user visible name of this HelpFileLocation
	 */
	public String getDisplayName()
	{
		// Null for an incomplete location.
		String display_name = null;
		
		if (mapping_file_name != null)
		{
			// represented as an mfm file 
			display_name = mapping_file_name.getStorageString();
		}
		else if (plugin_name != null && toc_file_name != null)
		{
			// represented as a plug-in and file within that plug-in - to
			// the user this looks like a single file name - joined with a /
			display_name = ConnectionPath.appendPaths(plugin_name, toc_file_name) ;
		}
		
		return display_name;
	}
	
	/**
	 * Returns an array of HelpFileLocation objects based on the String passed in to 
	 * this method.  The HelpFileLocation objects and File entries in the specified input
	 * string are separated by the HelpFileLocation.SEPARATOR constant.
	 * @param appended_values  The String which represents one or more mapping file 
	 *                         names separated by the HelpFileLocation.SEPARATOR constant
	 * 
	 * @return a HelpFileLocation[] which represents the indivual HelpFileLocation objects 
	 *         represented in the passed in String - an empty array if no valid file
	 *         locations can be extracted from the String
	 */
	public static HelpFileLocation[] getHelpFilesFromString(String appended_values)
	{
		Vector all_files = new Vector();
		
		if (appended_values != null)
		{
			// get the index of the first occurrence of the separation token
			int next_file_end = appended_values.indexOf(SEPARATOR) ;
			int previous_file_end = 0;
			
			// Worked example: for "p|t.xml||f.hlp" the first || is at index 7, giving "p|t.xml".
			// The search resumes at 9, finds none, and the tail "f.hlp" is handled below. A || at
			// index 0 ends this loop at once and leaves the whole string to the tail step.
			while (next_file_end > 0)
			{
				String next_file = appended_values.substring(previous_file_end,
									next_file_end);
				HelpFileLocation next = new HelpFileLocation(next_file);
				// Incomplete entries are skipped silently, so the result may be shorter than the
				// number of pieces.
				if (next.isComplete())
				{
					all_files.addElement(next);
				}
				previous_file_end = next_file_end + SEPARATOR.length();
				next_file_end =
					appended_values.indexOf(SEPARATOR, previous_file_end);
			}
			// at the end of the loop, we will have fully processed all the
			// fully delimited file names.  If there is a final file without
			// a delimiter at the end, we want to process it too.  If
			// previous_file_end is equal the length of the data, everything
			// has been processed.
			if (previous_file_end < appended_values.length())
			{
				String next_file =
					appended_values.substring(previous_file_end);
				HelpFileLocation next = new HelpFileLocation(next_file);
				if (next.isComplete())
				{
					all_files.addElement(next);
				}
			}
		}//end of valid input check (string != null
		
		// An empty array, never null, when the input was null or nothing usable was found.
		HelpFileLocation[] result = new HelpFileLocation[all_files.size()];
		for (int i = 0; i < all_files.size(); i++)
		{
			result[i] = (HelpFileLocation)all_files.elementAt(i);	
		}

		return result;
	}	

	/**
	 * Returns the String which represents the HelpFileLocations connected to this preference.
	 *  
	 * @return the String version of the mapping file locations - the same HelpFileLocation
	 *         delimiter as parsed by getHelpFilesFromString() - with HelpFileLocation.SEPARATOR
	 *         separating indiviual HelpFileLocations
	 */
	public static String getStorageStringFor(HelpFileLocation[] all_files)
	{
		// A null array, null entries and incomplete entries add nothing. With none left the result
		// is the empty string, which getHelpFilesFromString reads back as no locations.
		String s_all_files = new String("");
		
		boolean first = true;
		
		for (int i = 0; (all_files != null) && (i < all_files.length); i++)
		{
			if (all_files[i] != null)
			{
				String storage_string = all_files[i].getStorageValue();
				
				if (storage_string != null)
				{
					// The separator goes only between entries, never first or last, matching how
					// the parser splits.
					if (first)
					{
						s_all_files = all_files[i].getStorageValue();
						first = false;
					}
					else
					{
						s_all_files = s_all_files + SEPARATOR + all_files[i].getStorageValue();
					}
				}
			}//end of non-null mapping file check (file[i] != null)
		}//end of forall mapping file loop (i < list.length)
		
		return s_all_files;
	}
	
	/**
	 * Returns whether this is a complete HelpFileLocation.  This method
	 * would fail if this was only based on a plug-in and not a file within
	 * that plug-in, or if was only partially based on a mapping file name.
	 * 
	 * @return true  -> valid HelpFileLocation location
	 * @return false -> invalid HelpFileLocation location
	 */
	private boolean isComplete()
	{
		// A file form alone is enough; a plug-in form needs both names.
		if ((mapping_file_name == null) &&
				((plugin_name == null) || (toc_file_name == null)))
		{
			// neither a file nor plugin based help location has been specified
			return false;
		}
		
		return true;
	}
	
	/**
	 * Searches for a key in a property file and returns the value associated
	 * with that key.  If there is no property value associated with the token
	 * the method returns null.  The properties file used here may be INI/property
	 * file which is specified as a mapping file, or in the case of Eclipse help
	 * plug-ins - an XML file.
	 * @param token The token whose form of a help file we are interested in
	 * @return The help page associated with the passed in token - or null if
	 *         no help page can be found
	 */
	public String getHelpPageFor(String token)
	{
		String match = null ;
	
		// attempts to load the properties if they haven't already been read in
		loadFile();
		
		// The loadFile call inside this helper does nothing after the first, because
		// read_attempted is already set.
		match = getStringFromPropertiesFile(token);
		
		return match;
	}
	
	/**
	 * Gets the value associated with the token from the associated properties
	 * file.  How this properties file is found depends upon the type of help file
	 * location.
	 * 
	 * @param token The token to use as a key into the properties file. 
	 * @return The value associated with the token - or null of no token/string
	 *         combination can be found in the properties file.
	 */
	private String getStringFromPropertiesFile(String token)
	{
		String value = null;

		// attempts to load the properties if they haven't already been read in
		loadFile();		
		
		if (associated_properties != null)
		{
			// Null when the token has no entry or the file could not be read.
			value = associated_properties.getProperty(token);
		}
		
		return value;
	}
	
	/**
	 * If no file read has previously occurred, this method will attempt to read
	 * the file and populate the associated_properties Properties object with the
	 * data in the properties file.  The method then updates the read_attempted
	 * boolean field to indicate an attempt has occurred.
	 *
	 */
	private void loadFile()
	{
		if (!read_attempted)
		{
			// Set before reading, so a missing or unreadable file is not retried on every lookup.
			// Nothing here resets it, so a new location is needed to read again.
			read_attempted = true;

			// if there is no file based help info associated with this location, get the
			// local, accessible name for the mapping file and read it into our
			// properties object
			if ((associated_properties == null) && 
				   (mapping_file_name != null))
			{
				File local_location = null;				
				// remote mapping file, get the local location of the mapping file:
				local_location = ConnectionManager.getReadableLocation(mapping_file_name);
				
				// now attempt to read in the properties object from the local file
				if ((local_location != null) &&
					(local_location.exists() && local_location.canRead()))
				{
					try
					{
						// If the file cannot be opened, associated_properties stays null and every
						// lookup returns null.
						FileInputStream file_input = new FileInputStream(local_location);
						try
						{
							associated_properties = new Properties();
							associated_properties.load(file_input);
						}
						finally
						{
							file_input.close();
						}
					}
					catch (FileNotFoundException e1)
					{
						// bad mapping file name
						// consolidate the user provided mapping file info for our log:
						StringBuffer mapping_file_list = new StringBuffer();
						mapping_file_list.append(mapping_file_name);

						// notify the programmer as to the problems with the connection path provided via traces file:
						TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read user help mappings " +
								"from file: " + mapping_file_list + " Exception is: " +
								e1.getMessage(), 225, Thread.currentThread());
					}
					catch (IOException e1)
					{
						// consolidate the user provided mapping file info for our log:
						StringBuffer mapping_file_list = new StringBuffer();
						mapping_file_list.append(mapping_file_name);

						// notify the programmer as to the problems with the connection path provided via traces file:
						TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read user help mappings " +
								"from file: " + mapping_file_list + " Exception is: " +
								e1.getMessage(), 225, Thread.currentThread());
					}
					
				}
			}// end of read file  attempt if there are no properties yet and we have a source file
			 // for new properties 
			else if ((associated_properties == null) && (plugin_name != null) && (toc_file_name != null))
			{
				// this help location is associated with a plugin and a file within that plugin - find the plugin
				// asscociated with this file name
				IPluginDescriptor descriptor = HelpFileLocation.getPluginFor(plugin_name);
				
				if (descriptor != null)
				{
					// now extract a File which represents the XML file associated with the TOC
					// which we would like to read
					Path toc_path = new Path(toc_file_name);
					URL toc_file_location = descriptor.find(toc_path);
					
					if (toc_file_location != null)
					{
						// getFile takes the path part of the URL; the exists check below rejects
						// anything that is not a readable local file.
						String full_file_name = toc_file_location.getFile(); 
						File file = new File(full_file_name);
						if ((file != null) && file.exists() && file.canRead())
						{
							// read mapping information from the XML file in to the associated_properties object
							loadPropertiesFromXMLFile(file);
						}
					}
				}	
			}
		}// end of read_attempted check
	}
	
	/**
	 * This method extracts properties data from an XML file which represents an Eclipse format
	 * TOC file and stores it up in the associated_properties object.  The XML file represents
	 * the relationship between token and help file as a list of topic links in a TOC file.  The
	 * XML file may have additional data, but this method will ignore that blob of data.
	 * 
	 * @param xml_file The associated XML file object which should be a valid Eclipse TOC file
	 */
	private void loadPropertiesFromXMLFile(File xml_file)
	{
		// instantiate the associated Properties object so that we can load it up with new
		// items from the XML file.
		associated_properties = new Properties();
    
		// The Properties object is created before parsing, so after a parse error lookups find an
		// empty set rather than null.
		if (xml_file != null)
		{
		    try
		    {
		    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    	// do not resolve external entities or DTDs referenced by the TOC file
		    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    	// This feature is parser specific. If it is unsupported, setFeature throws
		    	// ParserConfigurationException, which is traced below and leaves the properties
		    	// empty.
		    	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    	dbf.setExpandEntityReferences(false);
		    	DocumentBuilder db = dbf.newDocumentBuilder();
		    	Document xml_doc = db.parse(new FileInputStream(xml_file));
		    	// Only top-level nodes are scanned. Comments or a doctype at that level are
		    	// skipped because their names do not match.
		    	NodeList elements = xml_doc.getChildNodes();

		    	for (int i = 0; i < elements.getLength(); i++)
		    	{
		    		Node next = elements.item(i);					
					if (next != null)
					{
						String node_type = next.getNodeName();
						
						if (node_type.equals(TOC_ITEM_NAME))
						{
							extractTopicsFromTOC(next);
						}
					}
		    	}	
		    }
		    catch (FactoryConfigurationError e)
		    {
				TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read XML file: " +
						xml_file.getAbsolutePath() + " Exception is: " +
						e.getMessage(), 225, Thread.currentThread());
		    }
		    catch (ParserConfigurationException e)
		    {
				TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read XML file: " +
						xml_file.getAbsolutePath() + " Exception is: " +
						e.getMessage(), 225, Thread.currentThread());
		    }
		    catch (SAXException e)
		    {
				TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read XML file: " +
						xml_file.getAbsolutePath() + " Exception is: " +
						e.getMessage(), 225, Thread.currentThread());
		    }
		    catch (IOException e)
		    {
				TPFEditorPlugin.writeTrace(this.getClass().getName(), "Can't read XML file: " +
						xml_file.getAbsolutePath() + " Exception is: " +
						e.getMessage(), 225, Thread.currentThread());
		    }
		}
	}
	
	/**
	 * This method extracts the values associated with each topic token and places that
	 * in the associated properties object.  This method invokes the extractSubTopicsFromTopic()
	 * method to make sure it does a depth first search through the TOC document for token
	 * matches.
	 * 
	 * @param toc_node Some node representation of the TOC file.  This Node must be a TOC Node
	 *                 which lists all the topics defined in this file
	 */
	private void extractTopicsFromTOC(Node toc_node)
	{
		if (toc_node != null)
		{
			NodeList children = toc_node.getChildNodes();
			for (int i = 0; (children != null) && (i < children.getLength()); i++)
			{
				extractSubTopicsFromTopic(children.item(i));
			}
		}
	}
	
	/**
	 * This method checks whether the Node passed in to the method is a topic Node, and if so
	 * adds that Node's label and link pair to the associated properties object.  This method 
	 * also checks all the children of the Node that was passed in and does the same - using
	 * recursion.
	 * 
	 * @param topic The Node which represents the portion of the XML file we are looking at
	 *              at the current node of the recursion.
	 */
	private void extractSubTopicsFromTopic(Node topic)
	{
		if (topic != null)
		{
			String node_type = topic.getNodeName();
			if (node_type.equals(TOPIC_ITEM_NAME))
			{
				NamedNodeMap attributes = topic.getAttributes();
				Node n_label = attributes.getNamedItem(TOPIC_LABEL_ATTRIBUTE);
				Node n_href = attributes.getNamedItem(TOPIC_HREF_ATTRIBUTE);
				if ((n_label != null) && (n_href != null))
				{
					String label = n_label.getNodeValue();
					String href = n_href.getNodeValue();
					// A topic needs a non-empty href; an empty label is still stored as a key.
					if ((label != null) && (href != null) && (href.length() > 0))
					{
						// Values become plug-in-rooted paths: plug-in p with href doc/a.html gives
						// /p/doc/a.html, since appendPaths joins with a /.
						String path = ConnectionPath.appendPaths("/", this.plugin_name);
						path = ConnectionPath.appendPaths(path, href);
						
						// Labels are the keys, so a later topic with the same label replaces an
						// earlier one in document order.
						associated_properties.setProperty(label, path);
					}
				}
			}
			
			// Children are visited for every node, not only topics, so topics nested inside other
			// elements are still found.
			NodeList children = topic.getChildNodes();
			for (int i = 0; (children != null) && (i < children.getLength()); i++)
			{
				extractSubTopicsFromTopic(children.item(i));
			}
		}
	}
	
	/**
	 * This helper method looks up the plug-in with the passed in name in the
	 * plug-in registry.  If a plug-in can be found with this name, the 
	 * plug-in is returned, otherwise null is returned.
	 * 
	 * @param plugin_name The name of the plug-in.
	 * @return The plug-in associated with the passed in name.
	 */
	public static IPluginDescriptor getPluginFor(String plugin_name)
	{
		IPluginRegistry registry = Platform.getPluginRegistry();
		// Null for an unknown name, which callers treat as a missing plug-in.
		IPluginDescriptor result = registry.getPluginDescriptor(plugin_name);
		return result;
	}
}
