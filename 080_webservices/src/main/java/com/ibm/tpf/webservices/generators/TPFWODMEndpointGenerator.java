package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.util.EndpointsInfo;
import com.ibm.tpf.webservices.wizards.NewTPFWODMEndpointDefinitionWizardPage;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Builds an EndpointGroup document, with the group attributes on the root and one Endpoint element
 * per entry from the wizard page.
 */
public class TPFWODMEndpointGenerator extends
		TPFDeploymentDescriptorFileGenerator {

	private NewTPFWODMEndpointDefinitionWizardPage detailsPage;
	
	public TPFWODMEndpointGenerator(NewTPFWODMEndpointDefinitionWizardPage detailsPage) {
		super("EndpointGroup"); //$NON-NLS-1$
		this.detailsPage = detailsPage;
	}
	
	/**
	 * Returns the XSD File URI.
	 * 
	 * @return the XSD file URI
	 */
	protected String getXSDFileURI() {
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_endpoint_schema.xsd"; //$NON-NLS-1$
	}
	
	/**
	 * Returns the location of the XSD file within the plugin bundle.
	 * 
	 * @return the local location (from the xsd dir) of the XSD file
	 */
	protected String getXSDLocalLocation() {
		return "/schema/tpf_endpoint_schema.xsd"; //$NON-NLS-1$
	}
	
	protected void addCustomNodes() {
		//get the root node and setting the attributes
		xmlRootElement.setAttribute("groupName", detailsPage.getWODMEndpointGroupName());  //$NON-NLS-1$
		xmlRootElement.setAttribute("qThreshold", detailsPage.getQThresholdValue());  //$NON-NLS-1$
		xmlRootElement.setAttribute("qMaxDepth", detailsPage.getQMaxDepthValue()); //$NON-NLS-1$
		
		//get the existing "Endpoint" node
		Node endpointNode = existingNodes.get("Endpoint"); //$NON-NLS-1$
		// Only the Endpoint node held in existingNodes is removed, which is the last Endpoint in
		// the generated content.
		if (endpointNode != null)
		{
			//remove it from the root node because the endpoints
			//are re-added here
			xmlRootElement.removeChild(endpointNode);
		}
			
		Vector<EndpointsInfo> endpointsInfo = detailsPage.getEndpointsInfo();
		if (endpointsInfo != null && endpointsInfo.size() > 0){
			for (int i=0; i<endpointsInfo.size(); i++){
				// Read again on every pass, so each new Endpoint lands right after the root's
				// first child. For example, entries A then B end up as first child, B, A.
				Node prevSibling = xmlRootElement.getFirstChild();
				EndpointsInfo curInfo = endpointsInfo.elementAt(i);
				if (curInfo != null){
					// Appended to the root first. insertNodeAfter then moves it, because inserting
					// a node that is already in the tree relocates it.
					Node node = createCustomNode(xmlRootElement, "Endpoint"); //$NON-NLS-1$
					
					node.appendChild(createCustomNode("destination", curInfo.getDestination())); //$NON-NLS-1$
					node.appendChild(createCustomNode("startSocket", curInfo.getStartSocket())); //$NON-NLS-1$
					node.appendChild(createCustomNode("maxSocket", curInfo.getMaxSocket())); //$NON-NLS-1$
					
					String procs = curInfo.getProcsStr();
					if (procs != null){
						// For example, "A, B" yields tpfProcId elements "A" and "B". An empty
						// string still yields one empty tpfProcId.
						String[] parts = procs.split(","); //$NON-NLS-1$
						if (parts != null && parts.length > 0){
							for(int j=0;j<parts.length; j++){
								String proc = parts[j].trim();
								node.appendChild(createCustomNode("tpfProcId", proc )); //$NON-NLS-1$
							}
						}	
					}
					
					insertNodeAfter(xmlRootElement, prevSibling, node);
					prevSibling = node;
				}
			}
		}
	}

}
