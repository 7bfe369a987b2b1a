package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsSpecificationWizardPage;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills the eventSpecification root from the wizard page and attaches an object model. Optional
 * child elements are kept in a fixed order by inserting each one after the last element that is
 * present.
 */
public class TPFBusinessEventsSpecificationGenerator extends TPFDeploymentDescriptorFileGenerator {
	
	private NewTPFBusinessEventsSpecificationWizardPage detailsPage;

	public TPFBusinessEventsSpecificationGenerator(NewTPFBusinessEventsSpecificationWizardPage detailsPage) {
		super("eventSpecification");
		this.detailsPage = detailsPage;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#getXSDFileURI()
	 */
	protected String getXSDFileURI() {
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evspec.xsd";
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#getXSDLocalLocation()
	 */
	protected String getXSDLocalLocation() {
		return "/schema/tpf-evspec.xsd";
	}
	
	
	/**
	 * A non-empty val creates or updates the tagName element after prevSibling. A null or empty
	 * val removes any existing element. Returns the element, or null if none is left, so the
	 * caller can tell where the next element goes.
	 */
	private Node processNode(Node prevSibling, String tagName, Node node, String val) {
		if (val != null && val.length() > 0) {
			if (node == null) {
				node = createCustomNode(xmlRootElement, tagName, val);
				insertNodeAfter(xmlRootElement, prevSibling, node);
			} else {
				setCustomNodeValue(node, val);			
			}
		} else {
			if (node != null) {// no value, remove the node, if found
				xmlRootElement.removeChild(node);
				node = null;
			}
		}
		
		return node;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#addCustomNodes()
	 */
	protected void addCustomNodes() {
		// Tracks the last optional element present, so a skipped element never breaks the order.
		// For example, if the description and user tag are empty, the enrichment program goes
		// right after esName.
		Node lastExistingNode = null;
		
		// add the event specification attributes 
		xmlRootElement.setAttribute("persistent", detailsPage.getEventSpecificationPersistence());
		xmlRootElement.setAttribute("priority", detailsPage.getEventSpecificationPriority());
		xmlRootElement.setAttribute("expiry", detailsPage.getEventSpecificationExpiry());
		
		// add namespace as attribute
		xmlRootElement.setAttribute("xmlns:tns", "http://www.ibm.com/xmlns/prod/ztpf/model");
		
		// add the event specification name
		String name = detailsPage.getEventSpecificationName();
		Node nameNode = existingNodes.get("esName");
		if (nameNode == null) {			
			nameNode = createCustomNode(xmlRootElement, "esName", name);
		} else {
			setCustomNodeValue(nameNode, name);
		}
		lastExistingNode = nameNode;

		// add the event specification description
		String desc = detailsPage.getEventSpecificationDesc();
		Node descNode = existingNodes.get("esDescription");
		Node ret = processNode(nameNode, "esDescription", descNode, desc);
		if (ret != null) {
			lastExistingNode = ret;
		}

		// add the event specification user tag
		String userTag = detailsPage.getEventSpecificationUserTag();
		Node userTagNode = existingNodes.get("esUserTag");
		ret = processNode(lastExistingNode, "esUserTag", userTagNode, userTag);
		if (ret != null) {
			lastExistingNode = ret;
		}

		// add the event specification enrichment program
		String enrichmentProg = detailsPage.getEventSpecificationEnrichmentProg();
		Node enrichmentProgNode = existingNodes.get("esEnrichmentProgram");
		ret = processNode(lastExistingNode, "esEnrichmentProgram", enrichmentProgNode, enrichmentProg);
		if (ret != null) {
			lastExistingNode = ret;
		}

		// add the event specification dispatch queue name
		String dispatchQueueName = detailsPage.getEventSpecificationDispatchQueueName();
		Node dispatchQueueNameNode = existingNodes.get("esDispatchQueueName");
		ret = processNode(lastExistingNode, "esDispatchQueueName", dispatchQueueNameNode, dispatchQueueName);
		if (ret != null) {
			lastExistingNode = ret;
		}

		// add the event specification error queue
		String errorQueueName = detailsPage.getEventSpecificationErrorQueueName();
		Node errorQueueNameNode = existingNodes.get("esErrorQueue");
		ret = processNode(lastExistingNode, "esErrorQueue", errorQueueNameNode, errorQueueName);
		// The error attributes are only written when esErrorQueue has a value.
		if (ret != null) {
			// if the queue is not specified, then the attribute should be ignored
			((Element)ret).setAttribute("esErrorPersistent", detailsPage.getEventSpecificationErrorPersistence());
			((Element)ret).setAttribute("esErrorExpiry", detailsPage.getEventSpecificationErrorExpiry());
			lastExistingNode = ret;
		}

		// add the event specification error program
		String errorProg = detailsPage.getEventSpecificationErrorProg();
		Node errorProgNode = existingNodes.get("esErrorProgram");
		ret = processNode(lastExistingNode, "esErrorProgram", errorProgNode, errorProg);
		if (ret != null) {
			lastExistingNode = ret;
		}

		// add the event specification dispatch adapter list
		String[] dispatchAdapterList = detailsPage.getEventSpecificationDispatchAdapterList();
		Node dispatchAdapterListNode = existingNodes.get("esDispatchAdapterList");
		// A null or empty adapter list removes the whole esDispatchAdapterList element.
		if (dispatchAdapterList != null && dispatchAdapterList.length > 0) {
			// add the dispatch adapter list if necessary
			if (dispatchAdapterListNode == null) {
				dispatchAdapterListNode = createCustomNode(xmlRootElement, "esDispatchAdapterList");
				insertNodeAfter(xmlRootElement, lastExistingNode, dispatchAdapterListNode);
			}

			// add each of the specified dispatch adapters to the list
			if (dispatchAdapterListNode != null) {
				// first delete the old dispatch adapters
				removeChild(dispatchAdapterListNode, "esDispatchAdapter");
		        // Adapters are written in the order they appear in the page's array.
		        for ( int i = 0; i < dispatchAdapterList.length; i++ ) {
		            String curDispatchAdapter = dispatchAdapterList[i];
					createCustomNode((Element)dispatchAdapterListNode, "esDispatchAdapter", curDispatchAdapter);
		        }
				lastExistingNode = dispatchAdapterListNode;
			}
		} else {
			// the dispatch adapter list is empty, so remove it
			if (dispatchAdapterListNode != null) {
				xmlRootElement.removeChild(dispatchAdapterListNode);
			}
		}

		// Any failure while looking up or parsing the model is only printed. The elements set
		// above stay in the document.
		try {
			// retrieve the nodes from an existing document
			Node existingObjectListNode = existingNodes.get("ObjectList");
			// Old model nodes are removed first, so only the model appended below remains, placed
			// after all other elements.
			if (existingObjectListNode != null) {
				// remove the old object list
				xmlRootElement.removeChild(existingObjectListNode);
			}
			Node existingObjectNode = existingNodes.get("Object");
			if (existingObjectNode != null)
			{
				// remove the old object
				xmlRootElement.removeChild(existingObjectNode);
			}

			// we need to get the object model and append it to this document
			boolean usingExisting = detailsPage.isUsingExisting();
			// Three sources are possible: an existing model file, a new model file, or, when no
			// new model path is given, an object list built from the page's definitions.
			if (usingExisting) {
				ConnectionPath cp = detailsPage.getExistingObjectModelCP();
				if (cp != null) {
					// retrieve the base item for the model
					ISupportedBaseItem baseItem = 
							ConnectionManager.getBaseItemFromConnectionPath(cp, false, false).getResult();
					if (baseItem != null && baseItem.exists()) {
						IFile iFile = baseItem.getLocalReplica();
						File f = iFile.getRawLocation().makeAbsolute().toFile();						
						// get a document builder factory
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						// do not resolve external entities
						dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						dbFactory.setExpandEntityReferences(false);
						// get a document builder
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						// now parse this document
						Document doc = dBuilder.parse(f);
						// if we want to normalize the document
						doc.getDocumentElement().normalize();
						Node rootNode = doc.getDocumentElement();
						if (rootNode != null) {
							// importNode makes a deep copy owned by this document. A node from
							// another document cannot be appended directly.
							xmlRootElement.appendChild(xmlRootElement.getOwnerDocument().importNode(rootNode, true));
						}
					}
				}
			} else {
				// we need to get the object model and append it to this document
				ConnectionPath cp = detailsPage.getNewObjectModelCP();
				if (cp != null) {
					// retrieve the base item for the model
					ISupportedBaseItem baseItem = 
							ConnectionManager.getBaseItemFromConnectionPath(cp, false, false).getResult();
					if (baseItem != null && baseItem.exists()) {
						IFile iFile = baseItem.getLocalReplica();
						File f = iFile.getRawLocation().makeAbsolute().toFile();						
						// get a document builder factory
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						// do not resolve external entities
						dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						dbFactory.setExpandEntityReferences(false);
						// get a document builder
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						// now parse this document
						Document doc = dBuilder.parse(f);
						// if we want to normalize the document
						doc.getDocumentElement().normalize();
						Node rootNode = doc.getDocumentElement();
						if (rootNode != null) {
							xmlRootElement.appendChild(xmlRootElement.getOwnerDocument().importNode(rootNode, true));
						}
					}
				} else {					
					// do we need to create an object list and object definition instead?
					TPFWODMObjectListGenerator	objListGen = new TPFWODMObjectListGenerator(detailsPage.getExistingObjectListName(), 
																						detailsPage.getExistingObjectListEncoding(),
																						detailsPage.getExistingObjDefinitions());
					// The list is built on a template root that declares the same tns namespace as
					// this document.
					objListGen.addCustomValues("<tns:ObjectList xmlns:tns=\"http://www.ibm.com/xmlns/prod/ztpf/model\"></tns:ObjectList>");
					xmlRootElement.appendChild(xmlRootElement.getOwnerDocument().importNode(objListGen.xmlRootElement, true));
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	

	private void removeChild(Node parent, String nodeName) {
		NodeList list = parent.getChildNodes();
		for (int i = list.getLength() - 1; i >= 0; i--) {
			Node n = list.item(i);
			if (n.getLocalName() != null && n.getLocalName().equals(nodeName)) {
				parent.removeChild(n);
			}
		}
	}
}
