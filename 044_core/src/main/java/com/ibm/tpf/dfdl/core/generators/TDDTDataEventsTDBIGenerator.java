package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.dfdl.core.ui.wizards.NewFileCollectionDescriptorWizardPage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generator that creates a .tdbi file collection descriptor
 * from the values entered on the file collection descriptor wizard page.
 */
public class TDDTDataEventsTDBIGenerator extends TDDTXMLFileGenerator {

	private NewFileCollectionDescriptorWizardPage tdbiPage;

	public TDDTDataEventsTDBIGenerator(NewFileCollectionDescriptorWizardPage tdbiPageIn) {
		super("Metadata"); //$NON-NLS-1$
		tdbiPage = tdbiPageIn;
	}

	@Override
	protected String getXSDFileURI() {
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-tdbiSchema.xsd"; //$NON-NLS-1$
	}

	@Override
	protected String getXSDLocalLocation() {
		return "/schema/tpf-tdbiSchema.xsd"; //$NON-NLS-1$
	}

	/**
	 * Add custom nodes to the .tdbi file, such as:
	 * 
	 * <Collection name="Message of the moment collection"
	 * collectionId="0x4321"
	 * description="tab"
	 * dfdlfile="tab">
	 *    <fileStructure>
	 *        <standardHeader type="4Byte"/>
	 *    </fileStructure>
	 * </Collection>
	 * In addition to adding these nodes, 
	 * it will replace the existing (if any) nodes with
	 * what is found in the dialog pages.
	 */
	@Override
	protected void addCustomNodes() {

		// The version attribute is always "0", whatever the existing file held.
		xmlRootElement.setAttribute("version", "0");
		// An existing Collection is reused, so attributes not set below, like an old description,
		// survive.
		Node collectionNode = existingNodes.get("Collection");
		if (collectionNode == null) {
			collectionNode = createCustomNode(xmlRootElement, "Collection");
		}
		// These settings are replaced with dialog box info
		Element collectionElement = (Element) collectionNode;
		collectionElement.setAttribute("name", tdbiPage.getCollectionName());
		collectionElement.setAttribute("collectionId", tdbiPage.getCollectionID());
		String desc = tdbiPage.getCollectionDescription();
		// Description is written only when non-empty. An empty field does not clear an existing
		// description.
		if (desc != null && desc.length() > 0) {
			collectionElement.setAttribute("description", tdbiPage.getCollectionDescription());
		}
		collectionElement.setAttribute("dfdlfile", tdbiPage.getDFDLFile());

		// The <fileStructure> and <eventName> nodes are replaced by what is specified in the dialog
		// if they existed at all
		@SuppressWarnings("unused")
		Node node = collectionNode;

		Node temp_fsNode = null;
		// Now add in the eventName & fileStructure stuff
		temp_fsNode = existingNodes.get("fileStructure");
		if (temp_fsNode != null) {
			// Old fileStructure and eventName nodes are removed before being rebuilt, so
			// regenerating never duplicates them. This requires them to be direct children of
			// Collection.
			collectionNode.removeChild(temp_fsNode);
		}
		Node temp_eventNameNode = existingNodes.get("eventName");
		if (temp_eventNameNode != null) {
			collectionNode.removeChild(temp_eventNameNode);
		}

		// With no standard header, no fileStructure is written at all.
		if (tdbiPage.getStdHdrYes()) { // Are we including a standard header in this descriptor?
			Node fsNode = null;
			Element fileStructElement = null;
			Element stdHdrElement = null;
			fileStructElement = createCustomNode((Element) collectionNode, "fileStructure");
			fsNode = fileStructElement;
			stdHdrElement = createCustomNode(fileStructElement, "standardHeader");
			Node fileStructureNode = fsNode;

			// The type is "4Byte" only when that radio is selected; any other state gives "8Byte".
			if (tdbiPage.getStdHdrType4ByteRadio()) {
				stdHdrElement.setAttribute("type", "4Byte");
			} else {
				stdHdrElement.setAttribute("type", "8Byte");
			}

			// Both chain flags are always written explicitly as "Y" or "N".
			if (tdbiPage.getStdHdrForwardChainCheckbox() == true) {
				stdHdrElement.setAttribute("forwardChain", "Y");
			} else {
				stdHdrElement.setAttribute("forwardChain", "N");
			}

			if (tdbiPage.getStdHdrBackwardChainCheckbox() == true) {
				stdHdrElement.setAttribute("backwardChain", "Y");
			} else {
				stdHdrElement.setAttribute("backwardChain", "N");
			}
		}

		String eventName = tdbiPage.getEventName();
		// An empty event name omits the element. The value must be non-null.
		if (!eventName.isEmpty()) {
			Node eventNameNode = createCustomNode((Element) collectionNode, "eventName");
			setCustomNodeValue(eventNameNode, eventName);
		}
		
	}

}
