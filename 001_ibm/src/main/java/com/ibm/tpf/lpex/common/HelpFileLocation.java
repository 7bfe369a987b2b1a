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

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * HelpFileLocation abstracts the notion of a set of help.  The location is
 * either a TOC file in a plugin or a mapping file reached through the connection manager.
 *
 */
public class HelpFileLocation
{
  /**
   * Set once the first load starts, whether or not it succeeds, so a missing or unreadable file is
   * never retried by this instance.
   */
  private boolean read_attempted = false;
  private StorableConnectionPath mapping_file_name;
  private String plugin_name;
  private String toc_file_name;
  /**
   * Token to help-page table. It stays null until a load gets far enough to create it, and lookups
   * return null while it is null.
   */
  Properties associated_properties = null;
  
  /**
   * SEPARATOR ("||") splits whole locations in a stored list, while a single "|" splits a plugin
   * name from its TOC path inside one location.
   */
  public static final String PLUGIN_SEPARATOR = "|",
      SEPARATOR = PLUGIN_SEPARATOR+PLUGIN_SEPARATOR;
  private static final String TOPIC_ITEM_NAME = "topic";
  private static final String TOPIC_LABEL_ATTRIBUTE = "label";
  private static final String TOPIC_HREF_ATTRIBUTE = "href";
  private static final String TOC_ITEM_NAME = "toc";

  
  /**
   * Create a reference to a Help locator from a mapping file (properties file)
   * @param mapping_file_name   The name of the mapping file.  This contains key-value
   * strings, and the "value" is a path to a topic.  Path is relative to the root of the plugin.
   */
  public HelpFileLocation( StorableConnectionPath mapping_file_name )
  {
    this.mapping_file_name = mapping_file_name;
  }
  
  /**
   * Create a reference to a Help locator from a Plugin/Toc file
   * @param pluginName       A plugin name
   * @param tocFileName      A TOC file contained in XML.  Should be a file/path relative to the root of the plugin.
   */
  public HelpFileLocation( String pluginName, String tocFileName )
  {
    plugin_name = pluginName;
    toc_file_name = tocFileName;
  }
  
  /**
   * Instantiate one of these beasts from a persisted string (presumably from a property)
   * @param persisted_value   Either a mapping filename or a plugin name (plugin name + toc file)
   * separated by | characters.
   */
  public HelpFileLocation( String persisted_value )
  {
    if ( persisted_value!=null )
    {
      // Only the first "|" splits, so the TOC part may hold further single bars. Index 0 is not a
      // split, so a value starting with "|" goes to the connection manager as a mapping file.
      int sep_index = persisted_value.indexOf( PLUGIN_SEPARATOR );
      if ( sep_index>0 )
      {
        plugin_name = persisted_value.substring( 0, sep_index );
        // A value ending in the bar, such as "plugin|", leaves toc_file_name null, so the location
        // is incomplete.
        if ( sep_index+1<persisted_value.length() ) 
        {
          toc_file_name = persisted_value.substring(sep_index+1);
        }
      }
      else
      {
        try
        { 
          mapping_file_name = ConnectionManager.createStorableConnectionPath( persisted_value, ConnectionPath.IS_NOT_DIRECTORY );
        }
        catch( InvalidConnectionInformationException ex )
        {
          // A bad value leaves every field null, so the instance is incomplete and
          // getHelpFilesFromString drops it.
          TPFEditorPlugin.writeTrace(getClass().getName(), 
                                 "Could not create F1 mapping file from input: "+persisted_value, 30, Thread.currentThread());
        }          
      }
    }
  }

  
  /**
   * Utility function to obtain the value used by persistence (property files)
   * @return  The string (file locator or plugin name) associated with this help file.
   */
  private String getStorageValue()
  {
    String persistance_string = null;
    // A mapping file takes precedence. A plugin entry without a TOC yields null and is left out of
    // stored strings.
    if ( mapping_file_name!=null )
    {
      persistance_string = mapping_file_name.getStorageString();
    }
    else if ( plugin_name!=null && toc_file_name!=null )
    {
      persistance_string = plugin_name+PLUGIN_SEPARATOR+toc_file_name; 
    }
    return persistance_string;
  }
  
  /**
   * Accessor used to access names properly for display to users.
   * @return  A displayable string representing the persisted name associated with this help file.
   */
  public String getDisplayName()
  {
    return getStorageValue();
  }
  
  /**
   * 
   * @param appended_values    A large string representing all of the stored help values.
   * This string should be composed of the preferred "SEPARATOR" between individual help files
   * @return A new set of HelpFileLocation instances which are complete (have a locator)
   */
  public static HelpFileLocation[] getHelpFilesFromString( String appended_values )
  {
    Vector<HelpFileLocation> all_files = new Vector<HelpFileLocation>();
        
    if ( appended_values!=null )
    {
      // Example: "p|t.xml||m.properties" finds "||" at 7, so the first part is "p|t.xml" and the
      // next search starts at 9, leaving "m.properties" for the tail below.
      int next_file_end = appended_values.indexOf(SEPARATOR);
      int previous_file_end = 0;
      // A value starting with "||" gives 0 here, so the loop is skipped and the whole value is
      // parsed as one location below. Later indexes are at least previous_file_end, so they stay
      // positive.
      while ( next_file_end>0 )
      {
        String next_file = appended_values.substring(previous_file_end, next_file_end);
        HelpFileLocation next = new HelpFileLocation(next_file);
        // Incomplete entries are dropped without notice, so the result can be shorter than the
        // number of parts.
        if ( next.isComplete() ) all_files.addElement(next);
        previous_file_end = next_file_end+SEPARATOR.length();
        next_file_end = appended_values.indexOf(SEPARATOR, previous_file_end);
      }
      // Text after the last separator, or the whole value when there is none, is the final
      // location. A trailing "||" leaves nothing here.
      if ( previous_file_end<appended_values.length() )
      {
        String next_file = appended_values.substring(previous_file_end);
        HelpFileLocation next = new HelpFileLocation(next_file);
        if ( next.isComplete() ) all_files.addElement(next);
      }
    }

    HelpFileLocation[] result = new HelpFileLocation[all_files.size()];
    for( int i=0; i<all_files.size(); i++ )
    {
      result[i] = all_files.elementAt(i);
    }
    return result;
  }
  
  /**
   * Take an array of help file locations and return a string suitable for being stored
   * on a property file.
   * @param all_files   A list of help file locations, in priority order (searched by increasing index)
   * @return  A string suitable for being persisted
   */
  public static String getStorageStringFor( HelpFileLocation[] all_files )
  {
    String s_all_files = new String("");
    boolean first = true;
    // A null array, or one holding only null or incomplete entries, gives "", which
    // getHelpFilesFromString turns back into an empty array.
    for( int i=0; all_files!=null && i<all_files.length; i++ ) 
    {
      if ( all_files[i]!=null )
      {
        String storage_string = all_files[i].getStorageValue();
        if ( storage_string!=null )
        {
          if ( first ) 
          {
            s_all_files = all_files[i].getStorageValue();
            first = false;
          }
          else
          {
            s_all_files = s_all_files+SEPARATOR+all_files[i].getStorageValue();
          }
        }    
      }
    }
    return s_all_files;
  }

  /**
   * Accessor for the validity of these help files.
   * @return True iff the help file locations is valid (filenames or plugin name/toc filename)
   */
  private boolean isComplete()
  {
    if ( mapping_file_name==null && (plugin_name==null || toc_file_name==null) )
    {
      return false;
    }
    return true;
  }
  
  /**
   * Search this help location to find a page for the
   * passed token, which represents either a macro parm or a machine instruction.
   *
   * @param token  the token to find help for.
   * @return help page location, or null if none found.
   */
  public String getHelpPageFor( String token ) 
  {
    String match = null;
    // loadFile runs at most once per instance, so this call and the one in
    // getStringFromPropertiesFile only read the file the first time.
    loadFile();
    match = getStringFromPropertiesFile( token );
    return match;
  }

  /**
   * 
   * @param token    The key
   * @return         If the property file has a values then it is returned.  Otherwise null.
   */
  private String getStringFromPropertiesFile( String token )
  {
    String value = null;
    loadFile();
    if ( associated_properties!=null )
    {
      value = associated_properties.getProperty(token);
    }
    return value;
  }
  
  /**
   * Utility function to load the associated properties data structure.
   * This can come from a data file or an XML file depending on the setup
   * of the help file location.  One time loading only.
   */
  private void loadFile()
  {
    if ( !read_attempted )
    {
      // Set before loading so that a failure, or an exception escaping the load, is not retried on
      // later lookups.
      read_attempted = true;

      // The mapping file wins when both kinds of field are set. The TOC is then not consulted,
      // even if the mapping file cannot be read.
      if ( associated_properties==null && mapping_file_name!=null )
      {
        File local_location = null;
        local_location = ConnectionManager.getReadableLocation(mapping_file_name);
        // An absent or unreadable file leaves associated_properties null, and every lookup on this
        // instance returns null.
        if ( local_location!=null && local_location.exists() && local_location.canRead() )
        {
          // Read the properties from the disk file.
          try
          {
            FileInputStream file_input = new FileInputStream(local_location);
            try
            {
              // If load fails partway, the keys read so far stay in the table and are still used.
              associated_properties = new Properties();
              associated_properties.load(file_input);
            }
            finally
            {
              file_input.close();
            }
          }
          catch ( FileNotFoundException e1 )
          {
            TPFEditorPlugin
                .writeTrace(
                    getClass().getName(),
                    "Can't read user help mappings from file: " + mapping_file_name + " Exception is: " +
                         e1.getMessage(), 225, Thread.currentThread());
          }
          catch ( IOException e1 )
          {
            TPFEditorPlugin
                .writeTrace(
                    getClass().getName(),
                    "Can't read user help mappings from file: " + mapping_file_name + " Exception is: " +
                         e1.getMessage(), 225, Thread.currentThread());
          }
        }
      }
      else if ( associated_properties==null && plugin_name!=null && toc_file_name!=null )
      {
        // Search for / read and map the TOC file.
        Bundle bundle = getPluginFor( plugin_name );
        if ( bundle!=null )
        {
          Path toc_path = new Path(toc_file_name);
          URL toc_file_location = bundle.getEntry(toc_path.toString());
          if ( toc_file_location != null )
          {
            String full_file_name = ""; //$NON-NLS-1$
            try
            {
              // The entry as a file on disk: a packed bundle's entry is extracted first.
              full_file_name = FileLocator.toFileURL( toc_file_location ).getFile();
            }
            catch ( IOException e )
            {
              TPFEditorPlugin.writeTrace( getClass().getName(), "Can't read TOC file: " + toc_file_name + " Exception is: " + //$NON-NLS-1$ //$NON-NLS-2$
                  e.getMessage(), 225, Thread.currentThread() );
            }
            File file = new File( full_file_name );
            // Nothing is loaded when the file cannot be read.
            if ( file!=null && file.exists() && file.canRead() )
            {
              loadPropertiesFromXMLFile(file);
            } 
          }  
        }
      }    
    }
  }
  
  private void loadPropertiesFromXMLFile( File xml_file )
  {
    // Created before parsing, so after a parse error the table is empty rather than null and
    // lookups still return null.
    associated_properties = new Properties();
    if ( xml_file!=null )
    {
      try
      {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or external DTDs referenced by the TOC file.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // If the parser does not support one of these features, setFeature throws
        // ParserConfigurationException and the file is skipped with only a trace entry.
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document xml_doc = db.parse( new FileInputStream(xml_file) );
        NodeList elements = xml_doc.getChildNodes();
        // Only top-level nodes named "toc" are examined, which in a well-formed document means the
        // root element.
        for( int i=0; i<elements.getLength(); i++ )
        {
          Node next = elements.item(i);
          if ( next!=null )
          {
            String node_type = next.getNodeName();
            if ( node_type.equals(TOC_ITEM_NAME) )
            {
              extractTopicsFromTOC( next );
            }
          }
        }
      }
      catch ( FactoryConfigurationError e )
      {
        TPFEditorPlugin
            .writeTrace(
                getClass().getName(),
                "Can't read XML file: " + xml_file.getAbsolutePath() + " Exception is: " +
                     e.getMessage(), 225, Thread.currentThread());
      }
      catch ( ParserConfigurationException e )
      {
        TPFEditorPlugin
            .writeTrace(
                getClass().getName(),
                "Can't read XML file: " + xml_file.getAbsolutePath() + " Exception is: " +
                     e.getMessage(), 225, Thread.currentThread());
      }
      catch ( SAXException e )
      {
        TPFEditorPlugin
            .writeTrace(
                getClass().getName(),
                "Can't read XML file: " + xml_file.getAbsolutePath() + " Exception is: " +
                     e.getMessage(), 225, Thread.currentThread());
      }
      catch ( IOException e )
      {
        TPFEditorPlugin
            .writeTrace(
                getClass().getName(),
                "Can't read XML file: " + xml_file.getAbsolutePath() + " Exception is: " +
                     e.getMessage(), 225, Thread.currentThread());
      }
    }
  }
  
  /**
   * Extract each TOPIC item defined inside the passed TOC Item
   * @param toc_node  The TOC node to search.
   */
  private void extractTopicsFromTOC( Node toc_node )
  {
    if ( toc_node!=null )
    {
      NodeList children = toc_node.getChildNodes();
      for( int i=0; children!=null && i<children.getLength(); i++ )
      {
        extractSubTopicsFromTopic( children.item(i) );
      }
    }
  }
  
  /**
   * Recursive algorithm to search a TOC trie for all TOPIC items.
   * @param topic  The node to search.
   */
  private void extractSubTopicsFromTopic( Node topic )
  {
    if ( topic!=null )
    {
      String node_type = topic.getNodeName();
      if ( node_type.equals(TOPIC_ITEM_NAME) )
      {
        NamedNodeMap attributes = topic.getAttributes();
        Node n_label = attributes.getNamedItem(TOPIC_LABEL_ATTRIBUTE );
        Node n_href = attributes.getNamedItem(TOPIC_HREF_ATTRIBUTE);
        if ( n_label!=null && n_href!=null )
        {
          String label = n_label.getNodeValue();
          String href = n_href.getNodeValue();
          // The label is the lookup key and may be empty. A topic without a non-empty href is
          // skipped. A label seen again later in the document replaces the earlier entry.
          if ( label!=null && href!=null && href.length()>0 )
          {
            // Prefix the href with "/" and the plugin name so the path starts from the plugin root.
            String path = ConnectionPath.appendPaths("/", plugin_name);
            path = ConnectionPath.appendPaths(path, href);
            associated_properties.setProperty( label, path );
          }
        }
      }
          
      // Recursion goes below every node, topic or not, so topics nested under other elements are
      // also collected. Depth is bounded only by the stack.
      NodeList children = topic.getChildNodes();
      for( int i=0; children!=null && i<children.getLength(); i++ )
      {
        extractSubTopicsFromTopic( children.item(i) );
      }
    }
  }
  
  /**
   * Look up the bundle with the passed name.
   * @param plugin_name  The symbolic name of the plugin.
   * @return  The bundle, or null if it is not installed.
   */
  public static Bundle getPluginFor( String plugin_name )
  {
    return Platform.getBundle( plugin_name );
  }
 
  
}
