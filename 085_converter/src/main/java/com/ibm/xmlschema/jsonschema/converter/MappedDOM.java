package com.ibm.xmlschema.jsonschema.converter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The parsed DOM of one XML schema file, with lookup of its top-level (global) declarations.
 */
public class MappedDOM {

	private final String xmlSchemaFilename;
	private final Element schema;

	public MappedDOM(String xmlSchemaFilename, Document document) {
		this.xmlSchemaFilename = xmlSchemaFilename;
		this.schema = document.getDocumentElement();
	}

	/**
	 * @return the name of the schema file, used in messages
	 */
	public String getXMLSchemaFilename() {
		return xmlSchemaFilename;
	}

	/**
	 * @return the targetNamespace of the schema, or null when it has none
	 */
	public String getTargetNamespace() {
		String targetNamespace = schema.getAttribute("targetNamespace");
		return targetNamespace.isEmpty() ? null : targetNamespace;
	}

	/**
	 * @return the root element of the file (xs:schema)
	 */
	public Element getSchemaElement() {
		return schema;
	}

	/**
	 * Finds a top-level declaration such as xs:element, xs:complexType or xs:group by its name.
	 * @param kind the local name of the declaration, for example "complexType"
	 * @param name the value of its name attribute
	 * @return the declaration, or null when the file has none
	 */
	public Node getGlobalDeclaration(String kind, String name) {
		NodeList children = schema.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& MappedXMLSchema.XML_SCHEMA_NS.equals(child.getNamespaceURI())
					&& kind.equals(child.getLocalName())
					&& name.equals(((Element) child).getAttribute("name")))
				return child;
		}
		return null;
	}
}
