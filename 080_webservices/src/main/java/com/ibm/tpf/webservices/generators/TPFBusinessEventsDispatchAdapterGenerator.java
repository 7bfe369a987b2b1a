/*
 * Writes the event dispatch adapter descriptor from the values on the wizard page, either filling
 * a new document or updating elements already loaded into existingNodes, which are looked up by
 * element name. addCustomNodes sets the name, then the optional description, then the adapter type
 * and then the format. For the type and the format, any previously chosen child is first removed
 * from its parent. Only the selected WMQ or custom child, or the standard or custom format, is
 * then created or reattached.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsDispatchAdapterWizardPage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TPFBusinessEventsDispatchAdapterGenerator extends TPFDeploymentDescriptorFileGenerator {

	/**
	 * Source of every value written into the descriptor; it is read only while addCustomNodes
	 * runs.
	 */
	private NewTPFBusinessEventsDispatchAdapterWizardPage detailsPage;
	
	public TPFBusinessEventsDispatchAdapterGenerator(NewTPFBusinessEventsDispatchAdapterWizardPage detailsPage) {
		super("eventDispatchAdapterSpecification");
		this.detailsPage = detailsPage;
	}


	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#getXSDFileURI()
	 */
	protected String getXSDFileURI() {
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evda.xsd";
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#getXSDLocalLocation()
	 */
	protected String getXSDLocalLocation() {
		return "/schema/tpf-evda.xsd";
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#addCustomNodes()
	 */
	protected void addCustomNodes() {

		
		// node holds the current top-level element and is reused as the parent for the type and
		// format children; sNode holds nested leaf elements.
		Node node, sNode;
		
		// add the dispatch adapter name
		node = existingNodes.get("asName");
		if (node == null) {
			createCustomNode(xmlRootElement, "asName", detailsPage.getAdapterName());
		} else {
			setCustomNodeValue(node, detailsPage.getAdapterName());			
		}

		// add the dispatch adapter description, if any
		Node descNode = existingNodes.get("asDescription");
		// An empty description deletes an existing asDescription element instead of leaving it
		// empty; if none exists, nothing is written.
		if (detailsPage.getAdapterDesc().length() == 0 && descNode != null) {
			descNode.getParentNode().removeChild(descNode);
		} else if (detailsPage.getAdapterDesc().length() > 0) {
			if (descNode == null) {
				descNode = createCustomNode(xmlRootElement, "asDescription", detailsPage.getAdapterDesc());
				// At this point node still refers to asName, so the new description is placed
				// directly after the name.
				insertNodeAfter(xmlRootElement, node, descNode);
			} else {
				setCustomNodeValue(descNode, detailsPage.getAdapterDesc());			
			}
		}
				
		// add the transport type
		node = existingNodes.get("asAdapterType");
		if (node == null) {
			node = createCustomNode(xmlRootElement, "asAdapterType");
		} else {
			// we may be switching types, so we need to remove one of these - just in case
			removeChild(node, "atWMQAdapter");
			removeChild(node, "atCustomAdapter");
		}

		if (detailsPage.isCustomTransportType()) {		
			Element transportType = (Element)existingNodes.get("atCustomAdapter");
			if (transportType == null) {
				transportType = createCustomNode((Element)node, "atCustomAdapter");
			} else {
				// The element was detached above, so appending it reattaches it as the only
				// transport child of asAdapterType.
				node.appendChild(transportType);
			} 
			transportType.setAttribute("program", detailsPage.getCustomProgName());
			// caUserParm is written only when the parameter text is non-empty.
			if (detailsPage.getCustomProgParams().length() > 0) {
				transportType.setAttribute("caUserParm", detailsPage.getCustomProgParams());
			}
		} else {
			Element transportType = (Element)existingNodes.get("atWMQAdapter");
			if (transportType == null) {
				transportType = createCustomNode((Element)node, "atWMQAdapter");				
			} else {
				node.appendChild(transportType);
			}
			sNode = existingNodes.get("queueName");
			if (sNode == null) {			
				createCustomNode(transportType, "queueName", detailsPage.getQueueName());
			} else {
				setCustomNodeValue(sNode, detailsPage.getQueueName());			
			}
			
		}
		
		// we will always add some sort of format type
		node = existingNodes.get("asFormat");
		if (node == null) {
			node = createCustomNode(xmlRootElement, "asFormat");
		} else {
			// a format type may be there, so we will be safe and remove them
			removeChild(node, "afCustomFormat");
			removeChild(node, "afStandardFormat");
		}
		
		// NONE and CBE share one afStandardFormat element and differ only in its text.
		if (detailsPage.isFormatNONE() || detailsPage.isFormatCBE()) {
			sNode = existingNodes.get("afStandardFormat");
			if (sNode == null) {
				createCustomNode((Element)node, "afStandardFormat", detailsPage.isFormatCBE() ? "CBE" : "NONE");
			} else {
				setCustomNodeValue(sNode, detailsPage.isFormatCBE() ? "CBE" : "NONE");
				// Reattaches the standard format element that was detached at the removal step
				// above.
				node.appendChild(sNode);
			}
		} else {
			Element transportType = (Element)existingNodes.get("afCustomFormat");
			if (transportType == null) {
				transportType = createCustomNode((Element)node, "afCustomFormat");
			} else {
				node.appendChild(transportType);
			}
			transportType.setAttribute("program", detailsPage.getCustomFormatTypeProgName());
		}
			
	}
	
	
	/**
	 * Walks the live child list backwards, because removing a child shifts later indexes and a
	 * forward loop would skip the next sibling. Nodes without a local name, such as text nodes,
	 * never match.
	 */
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
