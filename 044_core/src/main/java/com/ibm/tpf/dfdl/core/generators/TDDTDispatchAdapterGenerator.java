package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.dfdl.core.ui.wizards.NewDispatchAdapterWizardPage;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The generator/writer for a new dispatch adapter XSD content.
 */
public class TDDTDispatchAdapterGenerator extends TDDTXMLFileGenerator {

	// Wizard page to read data from.
	private NewDispatchAdapterWizardPage detailsPage;

	/**
	 * Initialize variables.
	 */
	public TDDTDispatchAdapterGenerator(NewDispatchAdapterWizardPage detailsPage) {

		super("eventDispatchAdapterSpecification");//$NON-NLS-1$

		this.detailsPage = detailsPage;
	}

	/**
	 * Provide the XSD URI to use in schema element.
	 */
	@Override
	protected String getXSDFileURI() {

		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evda.xsd"; //$NON-NLS-1$
	}

	/**
	 * Provide the XSD local location to use in file.
	 */
	@Override
	protected String getXSDLocalLocation() {

		return "/schema/tpf-evda.xsd"; //$NON-NLS-1$
	}

	/**
	 * Add nodes customized by wizard pages.
	 */
	@Override
	protected void addCustomNodes() {

		Node lastExistingNode = null;

		// Add the "asName" element, if not present.
		Node node = existingNodes.get("asName"); //$NON-NLS-1$
		if (node == null) {
			node = createCustomNode(xmlRootElement, "asName", detailsPage //$NON-NLS-1$
			        .getAdapterName());
		}
		else {
			setCustomNodeValue(node, detailsPage.getAdapterName());
		}
		lastExistingNode = node;

		// Add the "asDescription" element, if not blank.
		node = existingNodes.get("asDescription"); //$NON-NLS-1$
		// A null result leaves the previous anchor in place.
		Node ret = processNode(lastExistingNode, "asDescription", node, //$NON-NLS-1$
		        detailsPage.getAdapterDesc());
		if (ret != null) {
			lastExistingNode = ret;
		}

		// Handle the dispatch adapter type.
		node = existingNodes.get("asAdapterType"); //$NON-NLS-1$
		if (node == null) {
			node = createCustomNode(xmlRootElement, "asAdapterType"); //$NON-NLS-1$
		}
		lastExistingNode = node;
		// The custom and WMQ adapters are exclusive. The other child is removed so that only one
		// remains under asAdapterType.
		if (detailsPage.isCustomTransportType()) {
			// Select custom adapter option,
			// then (most importantly) remove WMQ adapter node.
			removeChild(node, "atWMQAdapter"); //$NON-NLS-1$
			Node transportType = existingNodes.get("atCustomAdapter"); //$NON-NLS-1$
			if (transportType == null) {
				transportType = createAttributeNode(node, "atCustomAdapter"); //$NON-NLS-1$
			}
			((Element) transportType).setAttribute("program", detailsPage //$NON-NLS-1$
			        .getCustomProgName());
			// An empty parameter string leaves any existing caUserParm as it was.
			if (detailsPage.getCustomProgParams().length() > 0) {
				((Element) transportType).setAttribute("caUserParm", detailsPage //$NON-NLS-1$
				        .getCustomProgParams());
			}
		}
		else {
			// Select WMQ Adapter option,
			// then (most importantly) remove customAdapter node.
			removeChild(node, "atCustomAdapter"); //$NON-NLS-1$
			Node transportType = existingNodes.get("atWMQAdapter"); //$NON-NLS-1$
			if (transportType == null) {
				transportType = createCustomNode((Element) node,
				        "atWMQAdapter"); //$NON-NLS-1$
			}
			Node queueNameNode = existingNodes.get("queueName"); //$NON-NLS-1$
			if (queueNameNode == null) {
				createCustomNode((Element) transportType, "queueName", //$NON-NLS-1$
				        detailsPage.getQueueName());
			}
			else {
				setCustomNodeValue(queueNameNode, detailsPage.getQueueName());
			}
			Node charSetNameNode = existingNodes.get("charSetName"); //$NON-NLS-1$
			// charSetName is optional. An empty or null value creates nothing and removes an
			// existing node.
			if (charSetNameNode == null) {
				if (detailsPage.getCharSetName() != null
				        && detailsPage.getCharSetName().length() > 0) {
					createCustomNode((Element) transportType, "charSetName", //$NON-NLS-1$
					        detailsPage.getCharSetName());
				}
			}
			else {
				if (detailsPage.getCharSetName() != null
				        && detailsPage.getCharSetName().length() > 0) {
					setCustomNodeValue(charSetNameNode, detailsPage.getCharSetName());
				}
				else {
					removeChild(transportType, "charSetName"); //$NON-NLS-1$
				}
			}
		}

		// Handle the dispatch adapter format type.
		node = existingNodes.get("asFormat"); //$NON-NLS-1$
		// An existing asFormat always loses its afCustomFormat child.
		if (node == null) {
			node = createCustomNode(xmlRootElement, "asFormat"); //$NON-NLS-1$
		}
		else {
			// Remove the afCustomFormat node.
			removeChild(node, "afCustomFormat"); //$NON-NLS-1$
		}
		lastExistingNode = node;
		if (detailsPage.isFormatNONE() || detailsPage.isFormatCBE() || detailsPage.isFormatJSON()
		        || detailsPage.isFormatXML()) {
			// Select standard format option (NONE, CBE, JSON, XML),
			// then (most importantly) remove afEventCustomFormat node.
			removeChild(node, "afEventCustomFormat"); //$NON-NLS-1$
			Node sNode = existingNodes.get("afStandardFormat"); //$NON-NLS-1$
			String format = null;
			// CBE is tested first, so it wins if more than one flag is set.
			if (detailsPage.isFormatCBE()) format = "CBE";
			else if (detailsPage.isFormatJSON()) format = "JSON";
			else if (detailsPage.isFormatNONE()) format = "NONE";
			else if (detailsPage.isFormatXML()) format = "XML";
			// The enclosing test guarantees that one of the four flags is set.
			Assert.isNotNull(format);
			if (sNode == null) {
				sNode = createCustomNode((Element) node, "afStandardFormat", //$NON-NLS-1$
				        format);
				insertNodeAfter(xmlRootElement, lastExistingNode, node);
			}
			else {
				setCustomNodeValue(sNode, format);
			}
		}
		else {
			// Select custom format type option,
			// then (most importantly) remove afSTandardFormat node.
			removeChild(node, "afStandardFormat"); //$NON-NLS-1$
			Node transportType = existingNodes.get("afEventCustomFormat"); //$NON-NLS-1$
			if (transportType == null) {
				transportType = createAttributeNode(node,
				        "afEventCustomFormat"); //$NON-NLS-1$
			}
			((Element) transportType).setAttribute("program", detailsPage //$NON-NLS-1$
			        .getCustomFormatTypeProgName());
		}
	}

	/**
	 * Create new attribute node.
	 */
	private Node createAttributeNode(Node parentNode, String nodeName) {

		Node node = createCustomNode(((Element) parentNode), nodeName);
		// Returns the node just appended to parentNode.
		parentNode.appendChild(node);
		return node;
	}

	/**
	 * Remove the specified name node from the parent.
	 */
	private void removeChild(Node parent, String nodeName) {

		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			// Text and comment nodes have no local name, hence the null check. Every direct child
			// with the name is targeted.
			if (n.getLocalName() != null && n.getLocalName().equals(nodeName)) {
				parent.removeChild(n);
			}
		}
	}
}
