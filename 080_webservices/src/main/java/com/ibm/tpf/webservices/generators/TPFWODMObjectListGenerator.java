package com.ibm.tpf.webservices.generators;

import com.ibm.tpf.webservices.wizards.BEWODMObjectDefinition;
import com.ibm.tpf.webservices.wizards.BEWODMObjectMembers;
import com.ibm.tpf.webservices.wizards.NewTPFWODMObjectListDefinitionWizardPage;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds an ObjectList document either from the wizard page or from values passed in directly.
 * When a page is set, it takes precedence over the stored values.
 */
public class TPFWODMObjectListGenerator extends
		TPFDeploymentDescriptorFileGenerator {

	private NewTPFWODMObjectListDefinitionWizardPage detailsPage = null;
	
	private String name = null;
	private String encoding = null;
	private Vector<BEWODMObjectDefinition> objects = null;
	
	public TPFWODMObjectListGenerator(NewTPFWODMObjectListDefinitionWizardPage detailsPage) {
		super("ObjectList"); //$NON-NLS-1$
		this.detailsPage = detailsPage;
	}
	
	/**
	 * Used without a wizard page. getName, getEncoding and getObjects then return these values.
	 */
	public TPFWODMObjectListGenerator(String name, String encoding, Vector<BEWODMObjectDefinition> objects) {
		super("ObjectList"); //$NON-NLS-1$
		this.name = name;
		this.encoding = encoding;
		this.objects = objects;
	}
	
	/**
	 * Returns the XSD File URI.
	 * 
	 * @return the XSD file URI
	 */
	protected String getXSDFileURI() {
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_object_model_schema.xsd"; //$NON-NLS-1$
	}
	
	/**
	 * Returns the location of the XSD file within the plugin bundle.
	 * 
	 * @return the local location (from the xsd dir) of the XSD file
	 */
	protected String getXSDLocalLocation() {
		return "/schema/tpf_object_model_schema.xsd"; //$NON-NLS-1$
	}
	
	/**
	 * For optional attributes, a null or empty value removes the attribute instead of writing an
	 * empty one.
	 */
	private void processAttribute(Element elem, String attrName, String val) {
		if (val != null && val.length() > 0) {
			elem.setAttribute(attrName, val);
		}
		else {
			if (elem.hasAttribute(attrName))
				elem.removeAttribute(attrName);
		}
	}
	
	private String getName() {
		if (detailsPage != null) {
			return detailsPage.getWODMObjectListName();
		}
		
		else {
			return name;
		}
	}
	
	private String getEncoding() {
		if (detailsPage != null) {
			return detailsPage.getWODMObjectListEncoding();
		}
		
		else {
			return encoding;
		}
	}
	
	private Vector<BEWODMObjectDefinition> getObjects() {
		if (detailsPage != null) {
			return detailsPage.getObjects();
		}
		
		else {
			return objects;
		}
	}
	
	protected void addCustomNodes() {
		// Unlike the optional attributes, name and encoding are set whatever their value.
		xmlRootElement.setAttribute("name", getName()); //$NON-NLS-1$
		xmlRootElement.setAttribute("encoding", getEncoding()); //$NON-NLS-1$
		Vector<BEWODMObjectDefinition> objects = getObjects();
		// With no objects, the Object node produced from the schema stays as it is.
		if (objects != null && objects.size() > 0) {
			// get the existing <Object> node if there is one
			Node objectNode = existingNodes.get("Object"); //$NON-NLS-1$
			// existingNodes holds only the last Object child, so only that one is removed.
			if (objectNode != null) {
				// remove the <Object> node; the objects are
				// re-created below
				xmlRootElement.removeChild(objectNode);
			}
			// for each of the objects
			for (int i=0; i<objects.size(); i++){
				BEWODMObjectDefinition curObject = objects.elementAt(i);
				if (curObject != null) {
					Element objNode = createCustomNode(xmlRootElement, "Object"); //$NON-NLS-1$
					// The name attributes of objects and members, and the member type, are always
					// set. The remaining attributes go through processAttribute.
					objNode.setAttribute("name", curObject.getcName()); //$NON-NLS-1$
					processAttribute(objNode, "jName", curObject.getJavaName()); //$NON-NLS-1$
					processAttribute(objNode, "aName", curObject.getAsmName()); //$NON-NLS-1$
					processAttribute(objNode, "totalSize", curObject.getTotalSize()); //$NON-NLS-1$
					processAttribute(objNode, "comment", curObject.getComment()); //$NON-NLS-1$
					
					Vector<BEWODMObjectMembers> objMembers = curObject.getMembers();
					if (objMembers != null) {
						// get rid of any existing members
						removeChild(objNode, "Member"); //$NON-NLS-1$
						// for each of the members of the object
						for (int j=0; j<objMembers.size(); j++) {
							BEWODMObjectMembers curObjMember = objMembers.elementAt(j);
							if (curObjMember != null) {
								Element memberNode = createCustomNode(objNode, "Member"); //$NON-NLS-1$
								memberNode.setAttribute("name", curObjMember.getName()); //$NON-NLS-1$
								memberNode.setAttribute("type", curObjMember.getType()); //$NON-NLS-1$
								processAttribute(memberNode, "length", curObjMember.getLength()); //$NON-NLS-1$
								processAttribute(memberNode, "repeat", curObjMember.getRepeat()); //$NON-NLS-1$
								processAttribute(memberNode, "description", curObjMember.getDescription()); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
	}
	
	private void removeChild(Node parent, String nodeName) {
		NodeList list = parent.getChildNodes();
		for (int i=0; i<list.getLength(); i++) {
			Node n = list.item(i);
			// Matches on local name only, ignoring the namespace. Text nodes have a null local
			// name and are skipped.
			if (n.getLocalName() != null && n.getLocalName().equals(nodeName))
				parent.removeChild(n);
		}
	}
}
