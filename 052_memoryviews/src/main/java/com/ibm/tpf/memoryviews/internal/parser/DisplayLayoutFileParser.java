package com.ibm.tpf.memoryviews.internal.parser;

import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses a display layout file for a given xml file to determine the nodes that are child
 * nodes of a given node.  The node names retrieved are the header attribute values of 
 * the xml nodes.
 */
public class DisplayLayoutFileParser
{
  //----------------------------------------------------------
  // DATA
  //----------------------------------------------------------
  
  /**
   * xml file to parse
   */
  private File xmlFile = null;
  
  /**
   * Root xml node.
   */
  private Element rootNode = null;
  
  /**
   * Name of the root node.
   */
  private String rootName = "";
  
  /**
   * Maps parent to child nodes.
   */
  private HashMap<String, LayoutTreeElement> treeMap = new HashMap<String, LayoutTreeElement>();
  
  /**
   * the repetition number 
   */
  private int repeat = 0;
  
  //----------------------------------------------------------
  // METHODS 
  //----------------------------------------------------------
  
  /**
   * Constructor
   * 
   * @param xmlFile xml file to parse
   */
  public DisplayLayoutFileParser(File xmlFile)
  {
    this.xmlFile = xmlFile;
  }
  
  /**
   * Determines if the tree map has been built by parsing the display layout file.
   * If not, init() is called to build it.
   * 
   * @return true if build successfully, false otherwise
   * 
   * @throws MemoryMapException if failure occurs
   */
  public boolean isTreeMapBuilt() throws MemoryMapException
  {
    // Parsing happens only while rootNode is null; once a root is set, later calls reuse the
    // existing treeMap and do not read the file again.
    if (rootNode == null)
    {
      init();
    }
    
    if (rootNode != null)
    {
      return true;
    }

    return false;
  }
  
  /**
   * Adds a child name to the parent if the child doesn't exist.
   * 
   * @param parentName name of parent
   * @param childName  name of child to add if it doesn't exist
   * 
   * @return true if successful, false otherwise
   */
  public boolean addChildrenNames(String parentName, String childName)
  {
    // Only a parent already in treeMap can gain children. An unknown parent or a null child
    // returns false and changes nothing. A child already listed is not added again, but the call
    // still returns true.
    LayoutTreeElement parent = treeMap.get(parentName);
    if (parent != null && childName != null)
    {
      if (!parent.children.contains(childName))
      {
        parent.children.add(childName);
      }
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Returns the children names for the given name.  The name is 
   * found in the bookkeeping data structure, treeMap.
   * 
   * @param name parent name to lookup
   */
  public String[] getDirectChildrenNames(String name)
  {
    // Unknown names give an empty array, never null.
    String[] childrenNames = new String[0];
    LayoutTreeElement element = treeMap.get(name);
    if (element != null)
    {
      childrenNames = element.children.toArray(new String[0]);
    }
    
    return childrenNames;
  }

  /**
   * Returns the description for the given name.  The name is 
   * found in the bookkeeping data structure, treeMap.
   * 
   * @param name name to lookup
   */  
  public String getDescription(String name)
  {
    // Unknown names give "", never null.
    String description = "";
    LayoutTreeElement element = treeMap.get(name);
    if (element != null)
    {
      description = element.description;
    }
    return description;
  }
  /**
   * Returns the root name.
   */
  public String getRootName()
  {
    return rootName;
  }
  
  /**
   * Builds a map of all the elements of the display layout xml file.
   * 
   * @throws MemoryMapException if an error occurs.
   */
  private void init() throws MemoryMapException
  {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setIgnoringElementContentWhitespace(true);
    dbf.setValidating(false);
    // Namespace awareness makes getPrefix() available, which getAttribute uses to match prefixed
    // attributes such as "p:Header".
    dbf.setNamespaceAware(true);
    
    
    try
    {
      DocumentBuilder db = dbf.newDocumentBuilder();

      // DTDs referenced by the file are loaded from the plugin's config folder, not from the
      // location written in the document.
      db.setEntityResolver(new DisplayEntityResolver());

      FileInputStream in = new FileInputStream(xmlFile);
      Document xmlFileDoc;
      try
      {
        xmlFileDoc = db.parse(in);
      }
      finally
      {
        in.close();
      }
      
      rootNode = xmlFileDoc.getDocumentElement();
      
      // The root's name is its Header attribute, or "" if it has none.
      rootName = getTreeElementName(rootNode);

      //check repetition number
      String repeatTime = getAttribute(rootNode,"Repeat");

      // Repeat is optional; absent or blank leaves repeat at 0. Otherwise it must be a positive
      // integer: "3" gives 3, while "0", "-1" or "x" raise MemoryMapException. The inner catch
      // also receives the exception thrown for non-positive values, so both cases carry the same
      // message.
      if (repeatTime.length() > 0)
      {
    	  try
    	  {
    		  repeat = Integer.parseInt(repeatTime);
    		  if (repeat <= 0)
    		  {
    		      String string = getXMLString(rootNode);
    			  throw new MemoryMapException(string, NLS.bind(MemoryViewsResource.errorMsg_DisplayFileParser_invalid_Repeat,repeatTime), xmlFile.getAbsolutePath(), 2);
    		  }
    	  }
    	  catch (Exception e)
    	  {
    	      String string = getXMLString(rootNode);
    		  throw new MemoryMapException(string, NLS.bind(MemoryViewsResource.errorMsg_DisplayFileParser_invalid_Repeat,repeatTime), xmlFile.getAbsolutePath(), 2);
    	  }
      }

      // The map is built only after Repeat has been accepted, so a rejected Repeat leaves treeMap
      // empty.
      addNodeToTreeMap(rootNode);
    }
    catch (Exception e)
    {
      // Parse, I/O and Repeat errors are all rewrapped here; callers get only the message text and
      // the file path.
      rootNode = null;
      throw new MemoryMapException("", e.getMessage(), xmlFile.getAbsolutePath(), 2);
    }
  }
  
  /**
   * Builds an opening tag string containing the node name and all of its attributes.
   */
  private String getXMLString(Node node)
  {
    NamedNodeMap map = node.getAttributes();
    
    // Gives error context, e.g. <Layout Header="Top" Repeat="0" >. Attribute values are appended
    // as they are.
    StringBuffer layout = new StringBuffer("<");
    layout.append(node.getNodeName()).append(" ");
    
    for (int i = 0; i < map.getLength(); i++)
    {
      String nodeName, nodeValue;
      Node att = map.item(i);
      
      nodeName = att.getNodeName();
      nodeValue = att.getNodeValue();
      
      layout.append(nodeName).append("=\"").append(nodeValue).append("\" ");
    }
    
    layout.append(">");
    return layout.toString();
  }
  
  /**
   * Recursively adds all nodes of given point to the tree map data structure.
   * 
   * @param currentNode point to start at
   */
  private void addNodeToTreeMap(Node currentNode)
  {
    // Child nodes without a Header, including text and comment nodes, are skipped along with their
    // whole subtree. A parent gets an entry only when it has a named child; leaves get theirs from
    // the call below. Names are global keys: equal Headers anywhere share one entry, and their
    // children lists merge.
    String currentName = getTreeElementName(currentNode);
    NodeList childNodes = currentNode.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++)
    {
      String childName = getTreeElementName(childNodes.item(i));
      String childDescription = getAttribute(childNodes.item(i), "description"); 
      if (childName != null && childName.length() != 0)
      {
        LayoutTreeElement treeElement = createTreeElement(currentName, "");
        // No contains check here, so a Header repeated under the same parent is listed twice, in
        // document order.
        treeElement.children.add(childName);
        
        createTreeElement(childName, childDescription);
        
        addNodeToTreeMap(childNodes.item(i));
      }
    }
  }
  
  /**
   * Gets an existing or creates a new tree element given a name.
   * 
   * @param currentName name of element
   */
  private LayoutTreeElement createTreeElement(String currentName, String description)
  {
    // An existing entry is returned unchanged and the description argument is ignored, so the
    // first description seen for a name is the one kept.
    LayoutTreeElement treeElement = treeMap.get(currentName);
    if (treeElement == null)
    {
      treeElement = new LayoutTreeElement(currentName, description);
      treeMap.put(currentName, treeElement);
    }
    
    return treeElement;
  }

  /**
   * Returns the tree name of the given node.
   * 
   * @param node node in which to retrieve the name
   * 
   * @return name of the xml node
   */
  private String getTreeElementName(Node node)
  {
    return getAttribute(node, "Header");
  }

  /**
   * Returns the value of the xml attribute of the given xml node.
   * 
   * @param node node in which to retrieve the attribute
   * @param attr attribute name to retrieve
   * 
   * @return attribute value
   */
  private String getAttribute(Node node, String attr)
  {
    // Nodes other than elements have no attributes and yield "".
    NamedNodeMap attributes = node.getAttributes();
    if (attributes == null)
    {
      return "";
    }
    
    String attributeValue = "";
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Node attNode = attributes.item(i);
      
      // If both a plain and a prefixed form are present, the last one in attribute-map order wins.
      // The result is trimmed.
      if (attNode.getNodeName().equals(attr))
      {
        attributeValue = attNode.getNodeValue();
      }
      else if (attNode.getPrefix() != null && attNode.getNodeName().equals(attNode.getPrefix() + ":" + attr))
      {
        attributeValue = attNode.getNodeValue();
      }
    }
    
    return attributeValue.trim();
  }
  
  //----------------------------------------------------------
  // INNER CLASSES 
  //----------------------------------------------------------
    
  /**
   * Used to keep track of an xml node and it's children.
   */
  private class LayoutTreeElement
  {
    String name;
    String description;
    ArrayList<String> children = new ArrayList<String>();
    
    LayoutTreeElement(String name, String description)
    {
      this.name = name;
      this.description = description;
    }
  }
  
  /**
   * Implementation for the EntityResolver used for extracting the DTD
   * for a parsed DisplayLayout XML file
   */
  private class DisplayEntityResolver implements EntityResolver
  { 
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException
    {
      // Only the last path segment of systemId is used, e.g. "file:/x/y/layout.dtd" is looked up
      // as the bundle entry "/config/layout.dtd".
      File file = new File(systemId);

      URL url = TPFMemoryViewsPlugin.getDefault().getBundle().getEntry("/config/" + file.getName());
            
      // Turns the bundle URL into one that openStream can read.
      url = FileLocator.resolve(url);


      InputSource source = new InputSource(url.openStream());
    
      return source;
    }
  }

  /**
   * get the <B>repeat</B> number.
   */
  public int getRepeat()
  {
	  return repeat;
  }
}
