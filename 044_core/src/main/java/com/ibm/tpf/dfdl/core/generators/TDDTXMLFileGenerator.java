package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.eclipse.wst.xml.ui.internal.wizards.NewXMLGenerator;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base for generators that build a schema-based XML file and then let a subclass add or update its
 * own nodes. An instance keeps the parsed document, its root, the root's prefix and URI, and the
 * node maps between calls, so it is not meant to be shared between concurrent generations.
 */
public abstract class TDDTXMLFileGenerator implements ITDDTFileContentGenerator
{

private NewXMLGenerator generator;
protected Element xmlRootElement;
protected String tns = ""; //$NON-NLS-1$
protected String nameSpaceURI = ""; //$NON-NLS-1$
protected String rootElementName = "ProviderDeploymentDescriptor"; //$NON-NLS-1$

/**
 * Maps a local name to the last node seen with that name anywhere under a non-schema root.
 * Subclasses look up the nodes to update here.
 */
protected HashMap<String, Node> existingNodes = new HashMap<String, Node>();

/**
 * Filled only when the root is an XML Schema "schema" element.
 */
protected List<Node> existingNodesList = new ArrayList<Node>();
Document xmlFileDoc;

public TDDTXMLFileGenerator(String rootElementName)
{
  
    generator = new NewXMLGenerator();
    this.rootElementName = rootElementName;
  
}

/**
 * @see com.ibm.tpf.dfdl.core.generators.ITDDTFileContentGenerator#generate(com.ibm.tpf.core.model.AbstractTPFMenuEditorResource, com.ibm.tpf.core.model.AbstractTPFMenuEditorResource)
 */
public boolean generate(AbstractTPFMenuEditorResource selectedResource, AbstractTPFMenuEditorResource outputTPFResource) 
                                                            throws SystemMessageException
{
 
    String xsdFileURI = getXSDFileURI();
    generator.setGrammarURI(xsdFileURI);
    generator.setRootElementName(rootElementName);
    generator.setDefaultSystemId(xsdFileURI);
    String[] errorInfo = new String[2];
    URL url = FileLocator.find(TPFDFDLCorePlugin.getDefault().getBundle(), new Path(getXSDLocalLocation()), new HashMap());
    CMDocument cmDocument = NewXMLGenerator.createCMDocument(url.toString(), errorInfo);
    if(cmDocument == null)
    {
        TPFDFDLCorePlugin.writeTrace(getClass().getName(),
                NLS.bind("Error creating Deployment Descriptor {0}. {1}",  //$NON-NLS-1$
                        outputTPFResource.toString(), Arrays.toString(errorInfo)),
                200, Thread.currentThread());
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405");
        
        if (msg != null)
        {
         
             msg.makeSubstitution(outputTPFResource.toString(), errorInfo[1]);
             throw new SystemMessageException(msg);
                      
        }
        
       
    } 
    generator.setCMDocument(cmDocument);
    generator.createNamespaceInfoList();
    
    generator.setBuildPolicy(4);
    
    String fullXMLFileName = outputTPFResource.getBaseRepresentation().getLocalReplica().getLocation().toString();
    boolean errorGeneratingFile = false;
    try
    {
        ByteArrayOutputStream outputStream = generator.createXMLDocument(fullXMLFileName, null);
        String xmlContent = outputStream.toString();
        if (!addCustomValues(xmlContent, true))
        {
            throw new IllegalStateException("Could not add custom values to " + fullXMLFileName); //$NON-NLS-1$
        }
 
        saveToFile(xmlRootElement, new File(fullXMLFileName));
        
       
        // force a save of the file
        
        errorGeneratingFile =  !outputTPFResource.getBaseRepresentation().save(false);

    }
    catch (Exception e)
    {
     
        e.printStackTrace();
        errorGeneratingFile = true;
    }
   
    if (errorGeneratingFile)
    {
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405");
        
        if (msg != null)
        {
         
             msg.makeSubstitution(outputTPFResource.toString(), errorInfo[1]);
             throw new SystemMessageException(msg);
                      
        }
    }
    
    // Returns false only when message TPFTDDT1405 cannot be loaded. Otherwise any failure throws.
    return !errorGeneratingFile;
 
   
  
}



/**
 * Used to update an existing TDDT file
 *  
 * @param selectedResource
 * @param outputTPFResource
 * @param currentText
 * @throws SystemMessageException
 */

public boolean generateByReplacement(AbstractTPFMenuEditorResource selectedResource, AbstractTPFMenuEditorResource outputTPFResource, String currentText) throws SystemMessageException
{

    String fullXMLFileName = outputTPFResource.getBaseRepresentation().getLocalReplica().getLocation().toString();
    boolean errorGeneratingFile = false;
    try
    {

        if (!addCustomValues(currentText, true))
        {
            throw new IllegalStateException("Could not add custom values to " + fullXMLFileName); //$NON-NLS-1$
        }
 
        saveToFile(xmlRootElement, new File(fullXMLFileName));
        
        // force a save of the file
        
        errorGeneratingFile =  !outputTPFResource.getBaseRepresentation().save(false);

    }
    catch (Exception e)
    {
    
        e.printStackTrace();
        errorGeneratingFile = true;
    }
    if (errorGeneratingFile)
    {
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405");
        
        if (msg != null)
        {
         
             // No schema error text exists on this path, so an empty string fills the second
             // substitution.
             msg.makeSubstitution(outputTPFResource.toString(), "");
             throw new SystemMessageException(msg);
                      
        }
    }
    
    return !errorGeneratingFile;
    

}

/**
 * Adds the custom nodes to the document.
 * Subclasses must implement this method
 * 
 */
abstract protected void addCustomNodes();
    

/**
 * Parses xmlContent and sets xmlFileDoc, xmlRootElement, tns and nameSpaceURI, then calls
 * addCustomNodes. Null or empty content does nothing, returns true, and leaves the fields from any
 * earlier call. existingNodes is never cleared here, so earlier entries persist on the same
 * instance.
 */
protected boolean addCustomValues(String xmlContent, boolean newFile) throws SystemMessageException
{
   
    boolean success = true;
    DocumentBuilder db  = getDocumentBuilder();
    if(xmlContent != null && xmlContent.length() > 0)
    {
        try
        {
            // The error handler from getErrorHandler only traces warnings and errors. Content that
            // breaks the grammar therefore still parses unless the error is fatal.
            xmlFileDoc = db.parse(new InputSource(new StringReader(xmlContent)));
           
     
           
            if(TPFDFDLCorePlugin.DEBUG)
            { 
                TPFDFDLCorePlugin.writeTrace(getClass().getName(),"Ready to add custom values to DD xml" ,  //$NON-NLS-1$
                       300, Thread.currentThread());
                
            }
            xmlRootElement = xmlFileDoc.getDocumentElement();
            
            if(newFile)
            {
                
                 DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$
                 Date date = new Date();
                 String commentText = "Generated by IBM TPF Toolkit " +  dateFormat.format(date); //$NON-NLS-1$
                 xmlRootElement = xmlFileDoc.getDocumentElement();
                 Comment comment = xmlFileDoc.createComment(commentText);
                 // The root's parent is the Document, so the comment becomes a top-level node
                 // printed just above the root element.
                 xmlRootElement.getParentNode().insertBefore(comment, xmlRootElement);
            }
            
            // Every element created later uses this prefix and URI, so new nodes share the root's
            // namespace.
            tns = xmlRootElement.getPrefix();
            nameSpaceURI = xmlRootElement.getNamespaceURI();
            
            // The parser is namespace aware, so getLocalName is set on the root element.
            if (xmlRootElement.getLocalName().equals("schema")) //$NON-NLS-1$
            {
                List<Node> allNodes = new ArrayList<Node>();
                existingNodesList = TDDTGeneratorsUtil.getAllSchemaNodes(allNodes, xmlRootElement); 
                addCustomNodes();
            }
            else
            {
                NodeList childNodeList = xmlRootElement.getChildNodes();
               if (childNodeList != null)
               {
                   for (int i = 0; i < childNodeList.getLength(); i++)
                   {
                       Node node = childNodeList.item(i);
                       if (node != null)
                       {
                           // Keyed by local name, so a later node with the same name replaces an
                           // earlier one. Text and comment nodes have a null local name and all
                           // share the null key.
                           existingNodes.put(node.getLocalName(),  childNodeList.item(i));
                           //TODO: check if the nodes we want as children actually exist under the
                           //TODO: right parent, when multiple nodes with same name exist at different levels in
                           // xml hierarchy
                           if (node.hasChildNodes())
                           {
                               addChildNodes(node);  // add children of this node
                           }
                       }
                   }
                  
                   addCustomNodes();
               }
            }
            
            if(TPFDFDLCorePlugin.DEBUG)
            {
                TPFDFDLCorePlugin.writeTrace(getClass().getName(), 
                        "Successfully completed adding custom values to DD xml", //$NON-NLS-1$
                        300, Thread.currentThread());
                
            }
        }
        catch (SAXException e)
        {
            TPFDFDLCorePlugin.writeTrace(getClass().getName(), 
                    NLS.bind("SAX Exception caught while parsing DD xml content. Content is: {0}. \n"  //$NON-NLS-1$
                            + "Exception is:", xmlContent) + e.getMessage(),  20); //$NON-NLS-1$

            e.printStackTrace();
            SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1418");
        
            if (msg != null)
            {
         
                 msg.makeSubstitution(e.getMessage(), "");
                 throw new SystemMessageException(msg);
                      
            }
            // Reached only when message TPFTDDT1418 cannot be loaded.
            success = false;
            
        }
        catch (IOException e)
        {
            TPFDFDLCorePlugin.writeTrace(getClass().getName(), 
                    NLS.bind("IO Exception caught while reading DD xml content {0}. \n" //$NON-NLS-1$
                            + "Exception is: ", xmlContent) + e.getMessage(),  20);
            e.printStackTrace();
            success = false;
        }
        catch (Exception e)
        {
            TPFDFDLCorePlugin.writeTrace(getClass().getName(), 
                    NLS.bind("Exception caught while reading DD xml content {0}. \nException is: ", xmlContent) //$NON-NLS-1$
                          + e.getMessage(),  20);
            e.printStackTrace();
            success = false;
        }
    }
 
    return success;
}

// add existing descendant nodes of nodeWithChildren to the map
private void addChildNodes(Node nodeWithChildren)
{
 
    NodeList childNodeList = nodeWithChildren.getChildNodes();
    if (childNodeList != null)
    {
        for (int i = 0; i < childNodeList.getLength(); i++)
        {
            Node node = childNodeList.item(i);
            if (node != null)
            {
                existingNodes.put(node.getLocalName(),  childNodeList.item(i));
                //TODO: check if the nodes we want as children actually exist under the
                //TODO: right parent, when multiple nodes with same name exist at different levels in
                // xml hierarchy
                if (node.hasChildNodes())
                {
                    addChildNodes(node);  // add children of this node
                }
            }
        }
  
    }
    
}

/**
 * Convenience method to process a node for a custom value.
 * 
 * @param prevSibling
 * @param tagName
 *            tag name/local name of the node to be processed.
 * @param node
 *            the node to process, null if the node does not exist in the editor.
 * @param val
 *            the value to be assigned to the given node. If this value is null or empty, node is
 *            removed from the parent if it exists or is not added if it does not exist
 */
protected Node processNode(Node prevSibling, String tagName, Node node, String val)
{
    // An empty string counts as no value here, so it removes an existing node. processNewChildNode
    // treats only null that way.
    if (null != val && val.length() > 0)
    {
        // Create Node if node tag doesn't exist
        if (node == null)
        {
            // createCustomNode already appends the node to the root. insertNodeAfter then moves
            // that same node, because a DOM insert of an existing child relocates it. The net
            // result is one new child directly after prevSibling.
            node = createCustomNode(xmlRootElement, tagName, val);
            // prevSibling must be non-null, since insertNodeAfter calls getNextSibling on it.
            insertNodeAfter(xmlRootElement, prevSibling, node);
        }
        // Modify node value if node tag exists
        else
        {
            setCustomNodeValue(node, val);
        }
    }
    else if (node != null)
    {
        // node must be a direct child of the root, or removeChild throws a DOM exception.
        xmlRootElement.removeChild(node);
        node = null;

    }
    return node;
}



/**
 * Set the value of the node
 * @param node the node whose value is to be set; nothing is done if it is null
 * @param nodeValue to value of the node to be set
 */
protected void setCustomNodeValue(Node node, String nodeValue)
{
   
    // Modify node value if node tag exists
    if(node != null)
    {
        node.getNodeValue();
       
        // Only the first child is replaced, and other children stay. For example,
        // <a>x<!--c-->y</a> set to "z" becomes <a>z<!--c-->y</a>.
        Node oldChild = node.getFirstChild();
        if(oldChild == null)
        {
            node.appendChild(node.getOwnerDocument().createTextNode(nodeValue));
        }
        else
        {
            node.replaceChild(node.getOwnerDocument().createTextNode(nodeValue), oldChild);
        }
      
    }
}
  

protected Element createCustomNode(String nodeName)
{
  
    Document doc = xmlRootElement.getOwnerDocument();
    // The qualified name carries the root's prefix, for example tns "dd" and nodeName "Service"
    // give "dd:Service".
    return doc.createElementNS(nameSpaceURI, appendTNSPrefix(nodeName));
}


protected Element createCustomNode(String nodeName, String nodeValue)
{
    Element customValueNode = createCustomNode(nodeName);
    customValueNode.appendChild(customValueNode.getOwnerDocument().createTextNode(nodeValue));
    return customValueNode;
}

/**
 * Convenience method to create a child node under the specified parent.
 * 
 * @param parent
 * @param nodeName
 * @return Element
 */
protected Element createCustomNode(Element parent, String nodeName)
{ 
    Element customNode = createCustomNode(nodeName);
    parent.appendChild(customNode);
   
    return customNode;
}


/**
 * Convenience method to process a new child node under the specified parent for a custom value.
 * 
 * @param parent
 * @param prevSibling
 * @param newNodeName
 * @param node
 *            the existing node, null if it does not exist
 * @param val
 *            the value to be assigned to the given node. If this value is null, node is
 *            removed from the parent if it exists or is added without a value if it does not exist
 */
protected Node processNewChildNode(Element parent, Node prevSibling, String newNodeName, Node node, String val)
{
    // Modify node value if node tag exists

    if (node != null)
    {
        // Here only null removes the node. An empty string is kept as an empty text value.
        if (val == null)
        {
            // remove existing child node
            parent.removeChild(node);
            node = null;
        }
        else
        {
            setCustomNodeValue(node, val);
           
        }
    }
    // Create Node if node tag doesn't exist
    else
    {
        
        if (val == null)
        {
            // With no value an empty element is added. As in processNode, the append done here is
            // undone by the move in insertNodeAfter.
            node = createCustomNode(parent, newNodeName);
        }
        else
        {
            node = createCustomNode(parent, newNodeName, val);
         
        }
      
        insertNodeAfter(parent, prevSibling, node);
    
       
    }
    return node;
}

/**
 * Convenience method to create a child node under the specified parent.
 * 
 * @param parent
 * @param nodeName
 * @param nodeValue
 * @return Element
 */
protected Element createCustomNode(Element parent, String nodeName, String nodeValue)
{
    Element customValueNode = createCustomNode(parent, nodeName);
    customValueNode.appendChild(customValueNode.getOwnerDocument().createTextNode(nodeValue));
    
    return customValueNode;
}




protected DocumentBuilder getDocumentBuilder()
{
    DocumentBuilder db;
    try
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // JAXP applies this only when validating, which is why validation is also switched on.
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setValidating(true);
        dbf.setNamespaceAware(true);
        // do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        
        // Any rejected setting ends in the catch below, where the failure is only traced and null
        // is returned.
        db = dbf.newDocumentBuilder();

        if (getErrorHandler() != null)
            db.setErrorHandler(getErrorHandler());
        return db;
    }
    catch (Exception e)
    {
        TPFDFDLCorePlugin.writeTrace(getClass().getName(), "Could not get a DocumentBuilder.",   //$NON-NLS-1$
                10, Thread.currentThread());
    }
    return null;

}


/**
 * A new handler is built on each call. None of its methods throws, so warnings and validation
 * errors are logged at levels 30 and 20 and parsing continues.
 */
protected ErrorHandler getErrorHandler() {
    return new ErrorHandler(){
    public void warning(SAXParseException exception) throws SAXException {
        TPFDFDLCorePlugin.writeTrace( PersistenceManager.class.getName(), exception.getMessage(), 30 );
    }

    public void error(SAXParseException exception) throws SAXException {
        TPFDFDLCorePlugin.writeTrace( PersistenceManager.class.getName(), exception.getMessage(), 20 );
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        TPFDFDLCorePlugin.writeTrace( PersistenceManager.class.getName(), exception.getMessage(), 10 );
    }
};
}

public String getOverridingFilename() throws SystemMessageException 
{
      return null;
}


// URI of the schema used as grammar and system id of the generated document
protected String getXSDFileURI()
{
    // Used as both the grammar URI and the default system id of the generated document.
    return "file:/etc/tpf-ws/schema/tpf_ws_dd_v3.xsd"; //$NON-NLS-1$
}

// location of the schema inside the plug-in bundle
protected String getXSDLocalLocation()
{
    // Resolved inside this plug-in's bundle to build the content model the generator fills from.
    return "/schema/tpf_ws_dd_v3.xsd"; //$NON-NLS-1$
}

/**
 * @see com.ibm.tpf.dfdl.core.generators.ITDDTFileContentGenerator#validate()
 */
public SystemMessage validate()
{
  
    return null;
}

/**
 * Writes the whole xmlFileDoc, not just element. The element only decides whether anything is
 * written. The stream is opened first, so an existing file is truncated even when element is null.
 */
private void saveToFile(Element element, File file)
{

    try
    {
        File newFile = file;
        FileOutputStream fos = new FileOutputStream(newFile);
        try
        {
    
        if (element != null)
        {
            OutputFormat format = new OutputFormat();
            // Output is indented and wrapped at 100 characters, the same format used in
            // addXMLDocumentToWriter.
            format.setLineWidth(100);
            format.setIndenting(true);
            XMLSerializer xSer = new XMLSerializer(fos, format);
            xSer.serialize(xmlFileDoc);
          
        }
        else
        {
            TPFDFDLCorePlugin.writeTrace(getClass().getName(),
                    NLS.bind("Can't write null element to xml file ''{0}''",  //$NON-NLS-1$
                            newFile == null ? "null file" : newFile.getName()), //$NON-NLS-1$
                    20, Thread.currentThread());

        }
        }
        finally
        {
            fos.close();
        }
 
    }
    catch (IOException e)
    {
        throw new RuntimeException(e);
      
       
    }
    
    catch (Exception e)
    {
      
        
    }
}



/**
 * Convenience method to insert a node after a specified sibling 
 * @param parentNode
 * @param prevSibling
 * @param newNode to be inserted
 */
protected void insertNodeAfter(Node parentNode, Node prevSibling, Node newNode)
{
  
    // Need to insert new node in its appropriate place
    Node nextSibling = prevSibling.getNextSibling();
    // A null next sibling means prevSibling is the last child, so appending keeps the new node
    // right after it.
    if(nextSibling != null)
    {
        parentNode.insertBefore(newNode, nextSibling);
    }
    else
    {
        parentNode.appendChild(newNode);
    }
    
}

/**
 * Convenience method to append prepend the value in tns to the specified Tag.
 * 
 * @param nodeName
 * @return The nodeName with the tns prepended.
 */
protected String appendTNSPrefix(String nodeName)
{
    // For example, tns "dd" and nodeName "Port" give "dd:Port".
    if (tns == null || tns.length() == 0)
    {
        return nodeName;
    }
    return tns + ":" + nodeName; //$NON-NLS-1$
}

/**
 * @see com.ibm.tpf.dfdl.core.generators.ITDDTFileContentGenerator#getFileContent(java.lang.String)
 */
public String getFileContent(String fileName) throws SystemMessageException
{
   
    String content = null;
    try
    {
        content = generate(fileName);
    }
    catch (SystemMessageException e)
    {
      
        e.printStackTrace();
        throw e;
    }
    return content;
}

public String getFileContent(ConnectionPath connectionPath) throws SystemMessageException
{
    
    // Existing content is passed with newFile false, so no "Generated by" comment is added. Null
    // content is returned as is.
    String content = ConnectionManager.readContentsFromFile(connectionPath, true);
    
    StringWriter writer = new StringWriter();
    if(content != null)
    {
        addXMLDocumentToWriter(writer, content, false);
        return writer.toString();
    }
    
    return content;
}

public String generate(String outputTPFResource) throws SystemMessageException
{
    String xsdFileURI = getXSDFileURI();
    generator.setGrammarURI(xsdFileURI);
    generator.setRootElementName(rootElementName);
    generator.setDefaultSystemId(xsdFileURI);
    String[] errorInfo = new String[2];
    URL url = FileLocator.find(TPFDFDLCorePlugin.getDefault().getBundle(), new Path(getXSDLocalLocation()), new HashMap());
    CMDocument cmDocument = NewXMLGenerator.createCMDocument(url.toString(), errorInfo);
    if(cmDocument == null)
    {
        TPFDFDLCorePlugin.writeTrace(getClass().getName(),
                NLS.bind("Error creating Deployment Descriptor {0}. {1}",  //$NON-NLS-1$
                        outputTPFResource.toString(), Arrays.toString(errorInfo)),
                200, Thread.currentThread());
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405");
        
        if (msg != null)
        {
         
             msg.makeSubstitution(outputTPFResource.toString(), errorInfo[1]);
             throw new SystemMessageException(msg);
                      
        }
        
       
    }

    generator.setCMDocument(cmDocument);
    generator.createNamespaceInfoList();
    
    generator.setBuildPolicy(4);
    
    String xmlDocument = null;
    StringWriter writer = new StringWriter();
    try
    {
          // A failure while building or customizing the document, including a
          // SystemMessageException from addCustomValues, is caught below and thrown on as a
          // SystemMessageException.
          xmlDocument = generator.createXMLDocument(outputTPFResource, null).toString();
          addXMLDocumentToWriter(writer, xmlDocument, true); 
          

    }
    catch (SystemMessageException e)
    {
        e.printStackTrace();
        throw e;
    }
    catch (Exception e)
    {
        e.printStackTrace();
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405");
        if (msg != null)
        {
            msg.makeSubstitution(outputTPFResource, "");
            throw new SystemMessageException(msg);
        }
    }
    
    
    
    return writer.toString();
    
}

public void addXMLDocumentToWriter(Writer writer, String xmlDocument, boolean newFile) throws SystemMessageException
{
    try
    {
        if (!addCustomValues(xmlDocument, newFile))
        {
            throw new IllegalStateException("Could not add custom values to the XML document"); //$NON-NLS-1$
        }
    }
    catch (SystemMessageException e1)
    {
        e1.printStackTrace();
        throw e1;
    }
    
    // Serializes xmlFileDoc, the document from the latest parse on this instance, not the
    // xmlDocument string itself.
    if (xmlRootElement != null)
    {
        OutputFormat format = new OutputFormat();
        format.setLineWidth(100);
        format.setIndenting(true);
        XMLSerializer xSer = new XMLSerializer(writer, format);
        try
        {
            xSer.serialize(xmlFileDoc);
        }
        catch (IOException e)
        {
         
            e.printStackTrace();
        }
    }
}






}
