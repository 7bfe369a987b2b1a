package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.NewSOAPMsgHandlerDDDetailsWizardPage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills a SOAPMessageHandlerDeploymentDescriptor from the wizard page. Only fields the page
 * reports as customized are touched, and the rest keep what the schema generated.
 */
public class TPFSOAPMsgHandlerDDGenerator extends TPFDeploymentDescriptorFileGenerator {

	private NewSOAPMsgHandlerDDDetailsWizardPage detailsPage;
	
	
	public TPFSOAPMsgHandlerDDGenerator(NewSOAPMsgHandlerDDDetailsWizardPage detailsPage) {
		super("SOAPMessageHandlerDeploymentDescriptor");//$NON-NLS-1$
		this.detailsPage = detailsPage;
	}
	
	protected void addCustomNodes() {
		//get the default values from the detailsPage
		setCustomMsgHandlerName();
		// The order matters. URIs are placed after SOAPMessageHandlerProgram, and Description
		// looks for the extension program and URI nodes added before it, so it must run last.
		setCustomMsgHandlerProgramValue();
		setCustomApplicableURIs();
		setCustomMsgHandlerExtensionProgramValue();
		setCustomDescriptionValue();
	}
	
	private void setCustomMsgHandlerName() {
		
		if (detailsPage.isMsgHandlerNameCustomized()){
			Node node;
			
			node = existingNodes.get("SOAPMessageHandlerName"); //$NON-NLS-1$
			if (node == null)
				// create new node
				createCustomNode(xmlRootElement, "SOAPMessageHandlerName",  //$NON-NLS-1$
					detailsPage.getMsgHandlerName());
			else 
				// it already exists (unlikely for new file, not likely for well-formed existing file)
				setCustomNodeValue(node, detailsPage.getMsgHandlerName());
		}
	}
	
	private void setCustomMsgHandlerProgramValue() {
		if (detailsPage.isMsgHandlerProgramNameCustomized()){
			
			Node node;
			
			node = existingNodes.get("SOAPMessageHandlerProgram"); //$NON-NLS-1$
			if (node == null)
				// create new node
				createCustomNode(xmlRootElement, "SOAPMessageHandlerProgram", //$NON-NLS-1$
					detailsPage.getMsgHandlerProgramName());
			else 
				// it already exists (unlikely for new file, not likely for well-formed existing file)
				setCustomNodeValue(node, detailsPage.getMsgHandlerProgramName());
		}
	}
	
	private void setCustomMsgHandlerExtensionProgramValue() {
		
		if (detailsPage.isMsgHandlerExtensionProgramNameCustomized()){
			// Appended as the last child of the root, after any URI nodes inserted earlier.
			createCustomNode(xmlRootElement, "SOAPMessageHandlerExtensionProgram", //$NON-NLS-1$
					detailsPage.getMsgHandlerExtensionProgramName());
		}
		
	}
	
	private void setCustomDescriptionValue() {
		
		if (detailsPage.isDescriptionCustomized()){
			// Placed after the last extension program element, else after the last URI, else after
			// SOAPMessageHandlerProgram, else at the end.
			Node descNode = createCustomNode("Description", //$NON-NLS-1$
				detailsPage.getDescriptionText());
			
			Node prevSibling = getPrevSiblingNodeForDescription();
			if (prevSibling != null)
				insertNodeAfter(xmlRootElement, prevSibling, descNode);
			else
				xmlRootElement.appendChild(descNode);
		}
		
	}
	
	private void setCustomApplicableURIs() {
		
		if (detailsPage.isApplicableURICustomized()){
			String [] uris = detailsPage.getApplicableURIs();
			
			Node prevSibling;
			Node prevURINode = null;
			
			// Each URI goes directly after the previous one, so the page order is kept. For
			// example, a, b, c follow the program node as a, b, c.
			for (int i=0; i < uris.length; i++){
				Node newURINode = createCustomNode("SOAPMessageHandlerURI", //$NON-NLS-1$
						uris[i]);
				if (i == 0) //the first node should be inserted after the MsgHandlerProgram
					prevSibling = getPrevSiblingNodeForSOAPMessageHandlerURI();
				else
					prevSibling = prevURINode;
				
				if (prevSibling != null)
					insertNodeAfter(xmlRootElement, prevSibling, newURINode);
				else
					xmlRootElement.appendChild(newURINode);
				
				prevURINode = newURINode;
			}
		}
	}
	
	private Node getPrevSiblingNodeForSOAPMessageHandlerURI() {
		// Looked up in existingNodes, so this finds only a program node from the generated
		// content, not one created by setCustomMsgHandlerProgramValue.
		Node prevNode = existingNodes.get("SOAPMessageHandlerProgram");//$NON-NLS-1$
		return prevNode;
	}
	
	
	private Node getPrevSiblingNodeForDescription(){
		Node prevNode = null;
		// Searched in the live DOM rather than in existingNodes, so nodes added earlier in
		// addCustomNodes are found. The last match wins.
		NodeList nodeList = xmlRootElement.getElementsByTagNameNS(nameSpaceURI, "SOAPMessageHandlerExtensionProgram");//$NON-NLS-1$
		if (nodeList != null && nodeList.getLength() > 0)
			prevNode = nodeList.item(nodeList.getLength() -1);//last node in the list
		
		if (prevNode == null){
			nodeList = xmlRootElement.getElementsByTagNameNS(nameSpaceURI, "SOAPMessageHandlerURI");//$NON-NLS-1$
			if (nodeList != null && nodeList.getLength() > 0)
				prevNode = nodeList.item(nodeList.getLength() -1);
			
			//if no previous uri, then this should be inserted after the msg handler program
			if (prevNode == null)
				prevNode = existingNodes.get("SOAPMessageHandlerProgram");//$NON-NLS-1$
		}
		return prevNode;
	}
}
