/*
 * Loads an XML configuration file when constructed and turns each FIELD element directly under the
 * root into a TPFMemoryCustomMonitor built from that element's attributes. Two maps link each
 * monitor to the attribute map it had when last synced, and that map to its DOM node.
 * persistConfiguration uses these links to rebuild the DOM from the current monitor list, write it
 * back to the same file, and fire a preference-store property change so listeners can react.
 */
package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TPFCustomViewConfigFileParser {

	
	/**
	 * Element name that marks one monitor entry, used both when reading and when creating nodes.
	 */
	private final String ID_ENTRY = "FIELD"; //$NON-NLS-1$
	private TPFCustomViewConfigTreeModel _treeViewModel = null;
	
	private File     _xmlFile;	
	private Document _xmlFileDoc;
	private ArrayList<TPFMemoryCustomMonitor> _customMonitorList = new ArrayList<TPFMemoryCustomMonitor>();
	// Link between attributes and node
	private Map<Map<String,String>,Node>                    _attributesToNode   = new HashMap<Map<String, String>, Node>();
	/**
	 * Holds the attribute map object each monitor had when its node was last created or read, so
	 * updateXMLModel can tell whether it has changed.
	 */
	private Map<TPFMemoryCustomMonitor, Map<String, String>> _monitorToAttributes = new HashMap<TPFMemoryCustomMonitor, Map<String,String>>();
	
	protected TPFCustomViewConfigFileParser(File xmlFile)
	{
		_xmlFile = xmlFile;
		// Parsing happens at construction, so getConfiguration is filled as soon as the object
		// exists.
		init();
	}
	
	/**
	 * Returns the live list rather than a copy, so edits made to it are what persistConfiguration
	 * writes back.
	 */
	public ArrayList<TPFMemoryCustomMonitor> getConfiguration()
	{
		return _customMonitorList;
	}
	
	
	/**
	 * Relies on init having parsed the file into _xmlFileDoc, and returns false if the transformer
	 * cannot be created or the write fails.
	 */
	public boolean persistConfiguration(TPFMemoryCustomMonitor monitor)
	{
		// Update the XML model
		updateXMLModel(_customMonitorList);
		
		// Dump the XML model into the file
		Transformer transformer;
		try {
			transformer = TransformerFactory.newInstance().newTransformer();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			return false;
		}
		DOMSource  source = new DOMSource(_xmlFileDoc);
		// Writes to the same file that was parsed, overwriting it with the whole updated DOM.
		StreamResult  result = new StreamResult(_xmlFile);
		
		try {
			transformer.transform(source, result);
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		}
		
		// Fire event
		TPFMemoryViewsPlugin.getDefault().getPreferenceStore().firePropertyChangeEvent(
				ITPFMemoryCustomViewConstants.CUSTOM_VIEW_ID + ITPFMemoryCustomViewConstants.ID_PERSIST_CONFIGFILE_PREPERENCE, 
				null, 
				monitor);
		return true;
	}
	
	private void init() {
		// Create a DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		dbf.setIgnoringElementContentWhitespace(true);
		dbf.setValidating(false);
		dbf.setNamespaceAware(true);
		try {
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			FileInputStream in = new FileInputStream(_xmlFile);
			try {
				_xmlFileDoc = db.parse(in);
			} finally {
				in.close();
			}
			Node rootNode = _xmlFileDoc.getDocumentElement();
			parseConfigFile(rootNode);
		    
		} catch (Exception e) {

			// On failure the error is shown in a dialog and not rethrown, which leaves the monitor
			// list empty or partly filled.
			e.printStackTrace();

			String msg = NLS.bind(MemoryViewsResource.errorMsg_FailedOpenCustomConfigFile_msg, _xmlFile.getAbsolutePath());
			MemoryViewUtil.openError(
					MemoryViewsResource.errorMsg_FailedOpenCustomConfigFile_title,
					msg, e);
		}
	}	
	
	private void parseConfigFile(Node currentNode)
	{
		NodeList childNodes = currentNode.getChildNodes();
		// Only direct children of the root are checked, so text nodes and nested FIELD elements
		// are skipped.
		for(int i = 0; i<childNodes.getLength(); i++)
		{
			Node childNode = childNodes.item(i);
			String childName = childNode.getNodeName();
			if(ID_ENTRY.equals(childName))
			{
				_customMonitorList.add(getNodeAttributes(childNode));
			}
		}
	}
	
	private TPFMemoryCustomMonitor getNodeAttributes(Node currentNode)
	{
		NamedNodeMap attributesMap = currentNode.getAttributes();
		Map<String,String> attributes = new HashMap<String, String>();
		// Every attribute is copied as a name and value pair, and the resulting map becomes the
		// monitor's attributes.
		for(int i=0; i<attributesMap.getLength(); i++)
		{
			String childName = attributesMap.item(i).getNodeName();
			String childDescription = attributesMap.item(i).getNodeValue();
			attributes.put(childName, childDescription);
		}
		
		TPFMemoryCustomMonitor monitor = new TPFMemoryCustomMonitor(attributes);
		
		createLinks(monitor,currentNode);
		
		return monitor;
	}
	
	/**
	 * For example, with saved monitors A and C and a list of A (unchanged) and B (new): A keeps
	 * its node, B gets a new FIELD appended, C's node is removed from the root, and C's links are
	 * dropped.
	 */
	private boolean updateXMLModel(ArrayList<TPFMemoryCustomMonitor> monitors)
	{
		Node rootNode = _xmlFileDoc.getDocumentElement();
		ArrayList<Node> currentNodesList = new ArrayList<Node>();
		for(TPFMemoryCustomMonitor monitor : monitors)
		{
			Map<String, String> attributesSaved = _monitorToAttributes.get(monitor);
			// A new node is built when the monitor has no link yet or its attributes no longer
			// equal the saved map.
			if(attributesSaved == null || (!attributesSaved.equals(monitor.getAttributes())))
			{
				createMonitorNode(rootNode,monitor,attributesSaved);
			}
			// Looked up after createMonitorNode, so a rebuilt node is found under the current
			// attributes.
			currentNodesList.add(_attributesToNode.get(monitor.getAttributes()));
		}
		
		// Clean up the tree for any removed nodes which have a link
		Collection<Node> nodes  = _attributesToNode.values();
		ArrayList<Node> removeNodesList = new ArrayList<Node>();
		for(Node node : nodes)
		{
			// Any linked node that is not in the current list belongs to a monitor that was
			// removed.
			if(!currentNodesList.contains(node))
			{
				removeNodesList.add(node);
			}
		}
		
		for(Node node : removeNodesList)
		{
			rootNode.removeChild(node);
		}
		
		// Clean up the links of removed monitors
		Set<TPFMemoryCustomMonitor> monitorsSaved = _monitorToAttributes.keySet();
		ArrayList<TPFMemoryCustomMonitor> removeMonitorList = new ArrayList<TPFMemoryCustomMonitor>();
		
		for(TPFMemoryCustomMonitor monitor : monitorsSaved)
		{
			// Monitors that were linked before but are missing from the list lose both links.
			if(!monitors.contains(monitor))
			{
				removeMonitorList.add(monitor);
			}
		}
		
		for(TPFMemoryCustomMonitor monitor : removeMonitorList)
		{
			_attributesToNode.remove(monitor.getAttributes());
			_monitorToAttributes.remove(monitor); 
		}
		return true;
	}
	
	private void createMonitorNode(Node rootNode,  TPFMemoryCustomMonitor monitor, Map<String, String> attributesSaved)
	{	
		// A fresh element is always built, even for a changed monitor.
		Element entry = _xmlFileDoc.createElement(ID_ENTRY);

		// Add to root
		if(attributesSaved == null)
		{
			rootNode.appendChild(entry);
		}
		else
		{
			Node node = _attributesToNode.get(attributesSaved);
			// Replacing the old node in place keeps the entry in its original position in the
			// file, and the old attribute key is removed so it is not cleaned up twice.
			rootNode.replaceChild(entry, node);
			_attributesToNode.remove(attributesSaved);
		}
			
		for(String attribute : monitor.getAttributes().keySet())
		{
			Attr attr = _xmlFileDoc.createAttribute(attribute);
			attr.setValue(monitor.getAttributes().get(attribute));
			entry.setAttributeNode(attr);
		}
		
		// Relinks the monitor to its new node and to its current attribute map.
		createLinks(monitor, entry);
	}

	private void createLinks(TPFMemoryCustomMonitor monitor, Node entry) {
		// Create map
		_attributesToNode.put(monitor.getAttributes(), entry);
		_monitorToAttributes.put(monitor, monitor.getAttributes());
	}
	
}
