/*
 * Writes the consumer web service deployment descriptor from the details wizard page.
 * addCustomNodes runs a fixed sequence of setters that create, update or remove elements under
 * xmlRootElement, reusing any element found in existingNodes. The consumer and provider code pages
 * are placed between TransportAutoFailover and TransportChain by looking up neighbouring elements.
 * The transport chain is rebuilt from scratch out of the page's transport list, with one typed
 * child per transport.
 */
package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceHTTPTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceMQTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceTPFTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceUserTransport;
import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;
import com.ibm.tpf.webservices.wizards.NewConsumerWebServicesDDDetailsWizardPage;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TPFConsumerWebServicesDDGenerator extends TPFWebServicesDDGenerator {
	private NewConsumerWebServicesDDDetailsWizardPage detailsPage;
	
	public TPFConsumerWebServicesDDGenerator(NewConsumerWebServicesDDDetailsWizardPage detailsPage) {
		super("ConsumerDeploymentDescriptor", detailsPage);
		this.detailsPage = detailsPage;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.webservices.generators.TPFDeploymentDescriptorFileGenerator#addCustomNodes()
	 */
	protected void addCustomNodes() {
		// Transport chain handling runs last, so a newly created TransportChain is appended after
		// every element added by the earlier steps.
		setCustomServiceURIValue();
		setCustomStubValue();
		setCustomSOAPProcessing();
		setCustomOperations();
		setCustomDescriptionValue();
		setCustomAutoTransportFailOver();
		setCustomCodePage();
		setCustomTransportChain();
	}

	private void setCustomStubValue() {
		// When the stub is not customized, an existing Stub element is left as it is rather than
		// removed.
		if (detailsPage.isStubCustomized()) {
			Node node = existingNodes.get("Stub");
			if (node==null) {
				createCustomNode(xmlRootElement, "Stub", detailsPage.getWrapperProgramName());
			} else {
				setCustomNodeValue(node, detailsPage.getWrapperProgramName());			
			}
		}
	}
	
	private void setCustomAutoTransportFailOver() {
		Node node = existingNodes.get("TransportAutoFailover");
		if (node==null) {
			// Always written; Boolean.toString yields "true" or "false".
			createCustomNode(xmlRootElement, "TransportAutoFailover", Boolean.toString(detailsPage.isAutoTransportFailOver()));
		} else {
			setCustomNodeValue(node, Boolean.toString(detailsPage.isAutoTransportFailOver()));
		}		
	}

	private void setCustomCodePage() {
		Node existingConsCodePageNode = existingNodes.get("ConsumerCodePage");
		if (detailsPage.isConsumerCodePageCustomized()) {
			if (existingConsCodePageNode==null) {
				// The element is created without a parent and then positioned explicitly, so that
				// it keeps its place among its siblings.
				Node consCodePageNode = createCustomNode("ConsumerCodePage", detailsPage.getConsumerCodePage());
				// Placement order: directly after TransportAutoFailover, otherwise before
				// ProviderCodePage or TransportChain, otherwise at the end. For example, a
				// document holding only a TransportChain gets ConsumerCodePage inserted just
				// before that chain.
				Node prevSibling = getPrevSiblingNodeForConsumerCodePage();
				if (prevSibling != null) {
					insertNodeAfter(xmlRootElement, prevSibling, consCodePageNode);
				} else {
					Node nextSibling = getNextSiblingNodeForConsumerCodePage();
					if (nextSibling != null) {
						xmlRootElement.insertBefore(consCodePageNode, nextSibling);
					} else {
						xmlRootElement.appendChild(consCodePageNode);
					}						
				}
			} else {
				setCustomNodeValue(existingConsCodePageNode, detailsPage.getConsumerCodePage());			
			}
		} else {
			// Clearing the customization deletes the element so the default applies.
			if (existingConsCodePageNode!=null) { // release customization, should revert back to default
				xmlRootElement.removeChild(existingConsCodePageNode);				
			} 
		}
		
		Node existingProvCodePageNode = existingNodes.get("ProviderCodePage");
		if (detailsPage.isProviderCodePageCustomized()) {
			if (existingProvCodePageNode==null) {
				Node provCodePageNode = createCustomNode("ProviderCodePage", detailsPage.getProviderCodePage());
				// This searches the live document, so a ConsumerCodePage inserted moments earlier
				// by this method counts as the previous sibling, keeping the provider code page
				// after the consumer code page.
				Node prevSibling = getPrevSiblingNodeForProviderCodePage();
				if (prevSibling != null) {
					insertNodeAfter(xmlRootElement, prevSibling, provCodePageNode);
				} else {
					// This point is only reached when neither ConsumerCodePage nor
					// TransportAutoFailover exists. The provider code page is then placed before
					// TransportChain if present, otherwise appended.
					Node nextSibling = getNextSiblingNodeForProviderCodePage();
					if (nextSibling != null) {
						xmlRootElement.insertBefore(provCodePageNode, nextSibling);
					} else {
						xmlRootElement.appendChild(provCodePageNode);
					}						
				}
			} else {
				setCustomNodeValue(existingProvCodePageNode, detailsPage.getProviderCodePage());			
			}
		} else {
			if (existingProvCodePageNode!=null) { // release customization, should revert back to default
				xmlRootElement.removeChild(existingProvCodePageNode);				
			} 
		}
	}
		
	private void setCustomTransportChain() {
		if (detailsPage.isTransportChainCustomized()) {
			// A fresh chain is built each time. Each transport yields one Transport element, and a
			// transport of an unrecognised type yields an empty one.
			Node transportChainNode = createCustomNode("TransportChain");
			// add the Transport elements to the TransportChain
			Vector<IConsumerWebServiceTransport> transports = detailsPage.getTransports();
			Iterator<IConsumerWebServiceTransport> iterator = transports.iterator();
			while (iterator.hasNext()) {
				IConsumerWebServiceTransport transport = iterator.next();
				Node transportNode = createCustomNode((Element)transportChainNode,"Transport");
				if (transport instanceof ConsumerWebServiceHTTPTransport) {
					transportNode.appendChild(createHTTPTransportNode((ConsumerWebServiceHTTPTransport)transport));
				} else if (transport instanceof ConsumerWebServiceMQTransport) {
					transportNode.appendChild(createMQTransportNode((ConsumerWebServiceMQTransport)transport));
				} else if (transport instanceof ConsumerWebServiceTPFTransport) {
					transportNode.appendChild(createTPFTransportNode((ConsumerWebServiceTPFTransport)transport));
				} else if (transport instanceof ConsumerWebServiceUserTransport) {
					transportNode.appendChild(createUserTransportNode((ConsumerWebServiceUserTransport)transport));
				}
			}
			Node existingTransportChainNode = existingNodes.get("TransportChain");
			if (existingTransportChainNode!=null) {
				// Replacing keeps the chain at its old position, whereas a new chain goes at the
				// end.
				xmlRootElement.replaceChild(transportChainNode, existingTransportChainNode);
			} else {
				xmlRootElement.appendChild(transportChainNode);
			}
		} else {
			// just keep the previous value (if any) and do nothing
			return;
		}
	}

	private Node createHTTPTransportNode(ConsumerWebServiceHTTPTransport transport) {
		Element httpTransportNode = createCustomNode("HTTPTransport");
		createCustomNode(httpTransportNode, "HTTPURL", transport.getHttpURL());
		// add the headers to this HTTP transport
		Vector<String> headers = transport.getHttpHeaderList();
		// HTTPHeaderList is omitted entirely when there are no headers.
		if (headers!=null && headers.size()>0) {
			Element headerListNode = createCustomNode("HTTPHeaderList");
			httpTransportNode.appendChild(headerListNode);
			Iterator<String> iterator = headers.iterator();
			while (iterator.hasNext()) {
				String header = iterator.next();
				createCustomNode(headerListNode, "HTTPHeader", header);
			}
		}
		return httpTransportNode;
	}

	private Node createMQTransportNode(ConsumerWebServiceMQTransport transport) {
		Element mqTransportNode = createCustomNode("MQTransport");
		// add the transport MQ attributes
		createCustomNode(mqTransportNode, "MQQueueName", transport.getMqQueueName());
		createCustomNode(mqTransportNode, "MQAsyncReplyQueueName", transport.getMqAsyncReplyQueueName());
		createCustomNode(mqTransportNode, "MQSyncReplyQueueName", transport.getMqSyncReplyQueueName());
		// MQRFH2 appears only when requested, and MQsoapAction only for a non-empty action URI, so
		// MQRFH2 can be an empty element.
		if (transport.isMqIncludeMQRFH2()) {
			Element mqrfh2 = createCustomNode(mqTransportNode, "MQRFH2");
			if (transport.getMqSOAPActionURI()!=null && transport.getMqSOAPActionURI().length()>0) {
				createCustomNode(mqrfh2, "MQsoapAction", transport.getMqSOAPActionURI());				
			}
		}				
		return mqTransportNode;
	}

	private Node createTPFTransportNode(ConsumerWebServiceTPFTransport transport) {
		Element tpfTransportNode = createCustomNode("TPFTransport");
		// add the transport TPF attributes
		if (transport.isLocal()) {
			createCustomNode(tpfTransportNode, "TPFLocal");
		} else {
			if (transport.getTpfHost() != null && transport.getTpfHost().length() > 0) {
				Element tpfToTPFNode = createCustomNode(tpfTransportNode, "TPFtoTPF");
				createCustomNode(tpfToTPFNode, "TPFHost", transport.getTpfHost());
				// The port is written as its decimal text, for example 5001 becomes "5001".
				createCustomNode(tpfToTPFNode, "TPFPort", String.valueOf(transport.getTpfPort()));
			}
		}	
		return tpfTransportNode;
	}
	
	private Node createUserTransportNode(ConsumerWebServiceUserTransport transport) {
		Element userTransportNode = createCustomNode("UserTransport");
		createCustomNode(userTransportNode, "UserProgramName", transport.getUserProgram());
		createCustomNode(userTransportNode, "UserData", transport.getUserData());
		return userTransportNode;		
	}
	
	private Node getPrevSiblingNodeForConsumerCodePage() {
		// Only elements recorded in existingNodes are found here, not ones created during this
		// run.
		return existingNodes.get("TransportAutoFailover");
	}

	private Node getNextSiblingNodeForConsumerCodePage() {
		Node nextSibling= null;
		NodeList  nodeList= null;
		// Searches by namespace and takes the last match in document order, so an element inserted
		// during this run is also found.
		nodeList = xmlRootElement.getElementsByTagNameNS(this.nameSpaceURI, "ProviderCodePage");
		if (nodeList!=null && nodeList.getLength()>0) { 
			nextSibling = nodeList.item(nodeList.getLength()-1);
		}
		if (nextSibling==null) {
			// Falls back to TransportChain when no ProviderCodePage exists.
			nextSibling = existingNodes.get("TransportChain");
		}
		return nextSibling;
	}

	private Node getPrevSiblingNodeForProviderCodePage() {
		Node prevSibling= null;
		NodeList  nodeList= null;
		// Finds a ConsumerCodePage even if it was just inserted, before falling back to
		// TransportAutoFailover.
		nodeList = xmlRootElement.getElementsByTagNameNS(this.nameSpaceURI, "ConsumerCodePage");
		if (nodeList!=null && nodeList.getLength()>0) { 
			prevSibling = nodeList.item(nodeList.getLength()-1);
		}
		if (prevSibling==null) {
			prevSibling = existingNodes.get("TransportAutoFailover");
		}
		return prevSibling;
	}

	private Node getNextSiblingNodeForProviderCodePage() {
		// The provider code page is inserted before TransportChain when it has no earlier
		// neighbour.
		return existingNodes.get("TransportChain");
	}
}
