package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.NewSOAPExtensionFileWizardPage;

import org.w3c.dom.Node;

/**
 * Produces a SOAPMessageHandlerExtensionFile document whose only user value is the handler URI
 * from the wizard page.
 */
public class TPFSOAPExtensionFileGenerator extends TPFDeploymentDescriptorFileGenerator {

	private NewSOAPExtensionFileWizardPage detailsPage;
	
	
	public TPFSOAPExtensionFileGenerator(NewSOAPExtensionFileWizardPage detailsPage) {
		super("SOAPMessageHandlerExtensionFile");//$NON-NLS-1$
		this.detailsPage = detailsPage;
	}
	
	protected void addCustomNodes() {
		//get the default values from the detailsPage
		Node node;
		
		node = existingNodes.get("SOAPMessageHandlerName"); //$NON-NLS-1$
		// A newly created node is appended at the end of the root.
		if (node == null)
			// create new node
			createCustomNode(xmlRootElement, "SOAPMessageHandlerName",  //$NON-NLS-1$
				detailsPage.getSOAPMessageHandlerURI());
		else 
			// it already exists (unlikely for new file, not likely for well-formed existing file)
			setCustomNodeValue(node, detailsPage.getSOAPMessageHandlerURI());
	}
}
