package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The base class for TPF Deployment Descriptor files generator. 
 */
public abstract class TPFDeploymentDescriptorFileGenerator implements
		IFileContentGenerator {
	//used to create the generic xml content
	private NewXMLGenerator generator;

	//used to add custom values into the generate xml file
	//use a document root node as a base
	//to add "stable" nodes (ie. modify or add data)
	protected Element xmlRootElement;
	//the target namespace prefix
	protected String tns = "";
	//the target namespace URI
	protected String nameSpaceURI = "";
	//the root node name, can be overwritten by clients as needed
	protected String rootElementName = "ProviderDeploymentDescriptor";
	//a map with nodename/Node key/value for a quick access
	protected HashMap<String,Node> existingNodes = new HashMap<String,Node>();
	
	/**
	 * Class constructor
	 * 
	 * @param rootElemName the XML document root element name
	 */
	public TPFDeploymentDescriptorFileGenerator(String rootElemName) {
		// One XML generator is created per instance and reused by every generate call on it.
		generator = new NewXMLGenerator();
		rootElementName = rootElemName;
	}	
	
	/**
	 * Returns the XSD File URI.
	 * 
	 * @return the XSD file URI
	 */
	protected String getXSDFileURI() {
		// Used both as the grammar URI and as the default system id of the generated document. The
		// content model itself is read from the bundled copy named by getXSDLocalLocation.
		return "file:/etc/tpf-ws/schema/tpf_ws_dd_v3.xsd";
	}
	
	/**
	 * Returns the location of the XSD file within the plugin bundle.
	 * 
	 * @return the local location (from the xsd dir) of the XSD file
	 */
	protected String getXSDLocalLocation() {
		// The path is resolved against the plugin bundle root. Subclasses that change the schema
		// override this together with getXSDFileURI.
		return "/schema/tpf_ws_dd_v3.xsd";
	}
	
	/**
	 * Generates the new Deployment Descriptor file.
	 * 
	 * @param tpfResource the selected resource
	 * @param fileResource the (new) Deployment Descriptor file
	 * @return true if the file is successfully generated, false otherwise
	 * @throws SystemMessageException if a message needs to be displayed to the user
	 */
	public boolean generate(AbstractTPFMenuEditorResource tpfResource,
			AbstractTPFMenuEditorResource fileResource) throws SystemMessageException {
		
		//XSD file URI
		String xsdFileURI = getXSDFileURI();
		generator.setGrammarURI(xsdFileURI);
		
		//root element name
		generator.setRootElementName(rootElementName);
		
		//XSD file default system Id
		generator.setDefaultSystemId(xsdFileURI); 
		
		// createCMDocument fills this when it fails. Only index 1 is read, as the detail text of
		// the TPFW1030 message, so on success a null detail is substituted.
		String[] errorMsgInfo = new String[2];
		
		//locate the XSD file bundled with the plugin
	    URL url = FileLocator.find(TPFWebServicesPlugin.getDefault().getBundle(), new Path(getXSDLocalLocation()), new HashMap());
		
		// The content model is built from the bundled XSD copy, not from the URI set above.
		CMDocument cmDocument = NewXMLGenerator.createCMDocument(url.toString(), errorMsgInfo);
		
		// The exception is thrown only when TPFW1030 can be loaded. Otherwise execution continues
		// with a null content model.
		if (cmDocument == null) {
			TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS.bind("Error creating Deployment Descriptor {0}. {1}", fileResource.toString(), errorMsgInfo[1] ), 200, Thread.currentThread()); //$NON-NLS-1$
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1030"); //$NON-NLS-1$
			if (msg != null) {
				msg.makeSubstitution(fileResource.toString(), errorMsgInfo[1]);
				throw new SystemMessageException(msg);
			}
		}
		
		generator.setCMDocument(cmDocument);
		generator.createNamespaceInfoList();
		generator.setBuildPolicy(4);
		
		//save to a file
		String fullXMLFileName = fileResource.getBaseRepresentation().getLocalReplica().getLocation().toString();
		// Set when writing or the resource save fails. It decides both the thrown message and the
		// return value.
		boolean errorGeneratingFile = false;
		try {
			//the generated file is put into a byte array stream
			ByteArrayOutputStream outputStream = generator.createXMLDocument(fullXMLFileName, null);
			String xmlContent = outputStream.toString();
			//add the custom values that were created by the Wizard
			//into the generic XML file
			if (!addCustomValues(xmlContent)) {
				throw new IOException("Could not add custom values to the generated XML content."); //$NON-NLS-1$
			}
			//now save the file
			
			saveToFile(xmlRootElement, new File(fullXMLFileName));			
			errorGeneratingFile = !fileResource.getBaseRepresentation().save(false);
		}
		catch (Exception e)
		{
			// Failures in generation, parsing or saving all end up as the same TPFW1030 message.
			TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS.bind("Error creating XML document {0}.", fullXMLFileName), 200, Thread.currentThread()); //$NON-NLS-1$
			e.printStackTrace();
			errorGeneratingFile = true;
		}
		
		// If TPFW1030 cannot be loaded, no exception is thrown and false is returned instead.
		if (errorGeneratingFile){
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFW1030"); //$NON-NLS-1$
			if (msg != null) {
				msg.makeSubstitution(fileResource.toString(), errorMsgInfo[1]);
				throw new SystemMessageException(msg);
			}
		} 
		
		return !errorGeneratingFile;
	}

	/**
	 * Adds custom values to the generated xml.
	 * <br>
	 * Some values are set as default values in the XSD and need to be set
	 * based on user input.<br>
	 * 
	 * To add these values from the user input, we use the "xml content model"
	 * as a base so that missing elements from the user input are kept (and
	 * will have the default values from the XSD).
	 * 
	 * @param xmlContent the given xml content (with programmatically overwritten values)
	 * @return true if the custom values were successfully added
	 */
	protected boolean addCustomValues(String xmlContent) {
		// Stays true for null or empty content. Nothing is parsed then and xmlRootElement is left
		// unchanged.
		boolean success = true;
		
		// If no builder can be created this is null, and the parse below then lands in the generic
		// Exception catch.
		DocumentBuilder db = getDocumentBuilder();
		
		if (xmlContent != null && xmlContent.length() > 0) {
			try {
				Document xmlFileDoc = db.parse(new InputSource(new StringReader(
						xmlContent)));
				
				if (TPFWebServicesPlugin.DEBUG) {
					TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
							"Ready to add custom values to DD xml", 300, Thread.currentThread()); //$NON-NLS-1$
				}
				
				
				//add the custom values for the elements and attributes in the DD parser
				xmlRootElement = xmlFileDoc.getDocumentElement();
				
				//keep the target namespace values
				tns = xmlRootElement.getPrefix();
				// Kept so that nodes created later by createCustomNode use the same namespace and
				// prefix as the generated root.
				nameSpaceURI = xmlRootElement.getNamespaceURI();
				
				//get the node list of the root element and put them into a map for easier lookup
				NodeList childNodeList = xmlRootElement.getChildNodes();
				
				// Subclasses read existingNodes inside addCustomNodes, so the map must be filled
				// before that call.
				if (childNodeList != null){
					// The map is keyed by local name. Text and whitespace children go under a null
					// key, and a repeated element name keeps only its last occurrence.
					for (int i =0; i< childNodeList.getLength(); i++){
						Node node = childNodeList.item(i);
						if (node != null)
							existingNodes.put(node.getLocalName(), childNodeList.item(i));
					}
					
					//call the node specific method. Each generator must implement the custom nodes
					//add/set logic to make this more generic
					addCustomNodes();
				}
				
				if (TPFWebServicesPlugin.DEBUG) {
					TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
							"Successfully completed adding custom values to DD xml", 300, Thread.currentThread()); //$NON-NLS-1$
				}
			} catch (SAXException e) {
				TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS.bind("SAX Exception caught while parsing DD xml content. Content is: {0}. \nException is:", xmlContent) + e.getMessage(), 20); //$NON-NLS-1$
				e.printStackTrace();
				success = false; 
			} catch (IOException e) {
				TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS.bind("IO Exception caught while reading DD xml content {0}. \nException is: ", xmlContent) + e.getMessage(), 20); //$NON-NLS-1$
				e.printStackTrace();
				success = false; 
			} catch (Exception e) {
				TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS.bind("Exception caught while reading DD xml content {0}. \nException is: ", xmlContent) + e.getMessage(), 20); //$NON-NLS-1$
				e.printStackTrace();
				success = false; 
			}
		}
		return success;
	}
	
	/**
	 * Add the custom nodes for the given descriptor.
	 * Each specific descriptor must override this method
	 * and add the custom data into the DOM model.
	 * Use the <code>xmlRootElement</code> as a base.
	 */
	protected abstract void addCustomNodes();
	
	/*
	 * Sets the value of a custom node with the given text value.
	 * The node is associated with a text node that represents the value of the node. 
	 * 
	 * @param node the node to set the value to
	 * @param nodeValue the node's value
	 */
	protected void setCustomNodeValue(Node node, String nodeValue) {
		if (node != null) {
			// Appends rather than replaces, so any existing text stays and the node ends up
			// holding both the old and the new text. A null node is ignored.
			node.appendChild(node.getOwnerDocument().createTextNode(nodeValue));
		}
	}
	
	/**
	 * Creates a new Element with the given name in the target namespace
	 * of the xml DOM model.
	 * 
	 * @param nodeName the name of the element to create
	 */
	protected Element createCustomNode(String nodeName) {
		// Requires addCustomValues to have parsed a document first, because xmlRootElement is null
		// until then.
		Document doc = xmlRootElement.getOwnerDocument();
		// The new element is not attached anywhere. The caller decides where it goes.
		return doc.createElementNS(nameSpaceURI, 
				appendTNSPrefix(nodeName));
	}
	
	/**
	 * Creates a new Element with the given name and text value in the target
	 * namespace of the xml DOM model.
	 * 
	 * @param nodeName the name of the element to create
	 * @param nodeValue the text value of the element
	 */
	protected Element createCustomNode(String nodeName, String nodeValue) {
		Element customValueNode = createCustomNode(nodeName);
		customValueNode.appendChild(customValueNode.getOwnerDocument().createTextNode(nodeValue));
		return customValueNode;
	}
	
	/**
	 * Creates a new Element with the given name as the child element of the 
	 * specified parent Element and add it to the xml DOM model.
	 * 
	 * @param parent the parent element
	 * @param nodeName the name of the element to create
	 */
	protected Element createCustomNode(Element parent, String nodeName) {
		Element customNode = createCustomNode(nodeName);
		// Always added as the last child. Callers that need a specific position use
		// insertNodeAfter instead.
		parent.appendChild(customNode);
		
		return customNode;
	}
	
	/**
	 * Creates a new Element with the given name as the child element of the 
	 * specified parent Element and add it to the xml DOM model.
	 * 
	 * @param parent the parent element
	 * @param nodeName the name of the element to create
	 * @param nodeValue the text value of the element
	 */
	protected Element createCustomNode(Element parent, String nodeName, String nodeValue) {
		Element customValueNode = createCustomNode(parent, nodeName);
		customValueNode.appendChild(customValueNode.getOwnerDocument().createTextNode(nodeValue));
		
		return customValueNode;
	}
	
	/**
	 * Returns an XML namespace-aware document builder instance.
	 * 
	 * @return an XML namespace-aware document builder instance
	 */
	protected DocumentBuilder getDocumentBuilder() {
		DocumentBuilder db;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Ignoring element-content whitespace only takes effect on a validating parser, which
			// is why validation is switched on as well.
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			dbf.setNamespaceAware(true);
			db = dbf.newDocumentBuilder();
			// No handler method throws, so warnings and recoverable errors are only traced and do
			// not stop the parse.
			if (getErrorHandler() != null) {
				db.setErrorHandler(getErrorHandler());
			}
		} catch (Exception e) {
			TPFWebServicesPlugin.writeTrace(this.getClass().getName(),
					"Could not get a DocumentBuilder.", //$NON-NLS-1$
					10, Thread.currentThread());
			return null;
		}

		return db;
	}
	
	/**
	 * Returns a default error handler for the
	 * <code>DocumentBuilder</code> of this manager.
	 * 
	 * @return a default error handler for the
	 *         <code>DocumentBuilder</code> of this manager
	 */
	protected ErrorHandler getErrorHandler() {
		// A new handler is created on each call. It traces warnings, errors and fatal errors at
		// levels 30, 20 and 10.
		return new ErrorHandler() {

			public void warning(SAXParseException exception) throws SAXException {
				TPFWebServicesPlugin.writeTrace(PersistenceManager.class
						.getName(), exception.getMessage(),
						30);
			}

			public void error(SAXParseException exception) throws SAXException {
				TPFWebServicesPlugin.writeTrace(PersistenceManager.class
						.getName(), exception.getMessage(),
						20);
			}

			public void fatalError(SAXParseException exception)
					throws SAXException {
				TPFWebServicesPlugin.writeTrace(PersistenceManager.class
						.getName(), exception.getMessage(),
						10);
			}
		};
	}
	
	/**
	 * Returns null, unless a subclass overrides this to provide its own filename.
	 * This is useful in case the file is created and we need to override this name.
	 *
	 * @return null, unless a subclass overrides this to provide its own filename
	 */
	public String getOverridingFilename() throws SystemMessageException {
		return null;
	}
	
	/**
	 * Returns null if this generator determines that the content is valid,
	 * nonnull is invalid and has a new or nested SystemMessage with information
	 * about the failure.
	 *
	 * @return null if the content is valid, invalid object if not.
	 */
	public SystemMessage validate() {
		return null;
	}
	
	 /**
	 * Saves the given XML node to a specified file. 
	 * 
	 * @param element the <code>Element</code> to save
	 * @param file the <code>File</code> where the node will be saved
	 */
	private void saveToFile(Element element, File file) {
		File newFile = file;
		// Opening the stream truncates the file before the null check, so a null element
		// leaves an empty file.
		try (FileOutputStream fos = new FileOutputStream(newFile)) {
			if (element != null) {
				OutputFormat format = new OutputFormat();
				format.setIndenting(true);
				XMLSerializer xSer = new XMLSerializer(fos, format);
				xSer.serialize(element);
			}
			else {
				TPFWebServicesPlugin.writeTrace(this.getClass().getName(), NLS
						.bind("Can't write null element to xml file ''{0}''", //$NON-NLS-1$
								newFile == null ? "null file" : newFile.getName()), 20, Thread.currentThread()); //$NON-NLS-1$
			}
		}
		// Exceptions raised while writing or closing are passed on to generate.
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Inserts the new child node (newNode) into the given parent element (parentNode)
	 * right after the given sibling node (prevSibling)
	 * 
	 * @param parentNode the parent element
	 * @param prevSibling the previous sibling node
	 * @param newNode the node to insert
	 */
	protected void insertNodeAfter(Node parentNode, Node prevSibling, Node newNode){
		// prevSibling must already be a child of parentNode. When it has no next sibling, the new
		// node goes at the end.
		Node nextSibling = prevSibling.getNextSibling();
		if (nextSibling != null){
			parentNode.insertBefore(newNode, nextSibling);
		} else
			parentNode.appendChild(newNode);
	}
	
	/**
	 * Returns the name passed with the Target namespace prefix appended.
	 * Element names have to be namespace-qualified to be generated with proper namespace prefixes.
	 * 
	 * @param nodeName the name to which the TN prefix is appended
	 * @return the name with the TN prefix appended
	 */
	protected String appendTNSPrefix(String nodeName){
		// For example, prefix "tns" and "Endpoint" give "tns:Endpoint".
		return tns + ":" + nodeName;//$NON-NLS-1$
	}
}
