package com.ibm.xmlschema.jsonschema.converter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The XML schema files of one conversion: the mapped DOM of each file, the root element, and the
 * resolution of type, element and group references across the files. MaptoJSON reads it through
 * getInstance(); XMLSchemaToJSONSchemaConverter fills it before each conversion.
 */
public class MappedXMLSchema {

	static final String XML_SCHEMA_NS = "http://www.w3.org/2001/XMLSchema";
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	// the built-in data types of XML Schema 1.0
	private static final Set<String> XML_SCHEMA_DATA_TYPES = new HashSet<String>(Arrays.asList(
			"anyType", "anySimpleType", "string", "boolean", "decimal", "float", "double", "duration",
			"dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth",
			"hexBinary", "base64Binary", "anyURI", "QName", "NOTATION", "normalizedString", "token",
			"language", "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS", "ENTITY",
			"ENTITIES", "integer", "nonPositiveInteger", "negativeInteger", "long", "int", "short",
			"byte", "nonNegativeInteger", "unsignedLong", "unsignedInt", "unsignedShort",
			"unsignedByte", "positiveInteger"));

	private static final MappedXMLSchema instance = new MappedXMLSchema();

	private List<MappedDOM> mappedDOMs = new ArrayList<MappedDOM>();
	// prefixes the schema files bind to the XML Schema namespace ("" for a default namespace)
	private Set<String> xmlSchemaPrefixes = new HashSet<String>();
	private String rootElementName;
	private NodeMappedDOMPair root;
	private boolean includeRootElementInJSON;
	private String platform;

	private MappedXMLSchema() {
	}

	public static MappedXMLSchema getInstance() {
		return instance;
	}

	/**
	 * Replaces the schema files and finds the root element: the first global element of that name
	 * in the files, in list order.
	 * @throws IllegalArgumentException when no file declares the root element
	 */
	void map(List<MappedDOM> mappedDOMs, String rootElementName, boolean includeRootElementInJSON, String platform) {
		this.mappedDOMs = new ArrayList<MappedDOM>(mappedDOMs);
		this.rootElementName = rootElementName;
		this.includeRootElementInJSON = includeRootElementInJSON;
		this.platform = platform;
		this.root = null;
		xmlSchemaPrefixes = new HashSet<String>();

		for (MappedDOM mappedDOM : mappedDOMs) {
			NamedNodeMap attributes = mappedDOM.getSchemaElement().getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr attribute = (Attr) attributes.item(i);
				if (XMLNS_NS.equals(attribute.getNamespaceURI()) && XML_SCHEMA_NS.equals(attribute.getValue()))
					xmlSchemaPrefixes.add("xmlns".equals(attribute.getName()) ? "" : attribute.getLocalName());
			}
			if (root == null) {
				Node element = mappedDOM.getGlobalDeclaration("element", rootElementName);
				if (element != null)
					root = new NodeMappedDOMPair(element, mappedDOM);
			}
		}
		if (root == null)
			throw new IllegalArgumentException("The root element " + rootElementName
					+ " is not declared in the XML schema files");
	}

	public String getRootElementName() {
		return rootElementName;
	}

	/**
	 * @return the name of the schema file that declares the root element
	 */
	public String getRootElementFilename() {
		return root == null ? null : root.getMappedDOM().getXMLSchemaFilename();
	}

	public Node getRootNode() {
		return root == null ? null : root.getNode();
	}

	public MappedDOM getRootMappedDOM() {
		return root == null ? null : root.getMappedDOM();
	}

	public boolean includeRootElementInJSON() {
		return includeRootElementInJSON;
	}

	public String getPlatform() {
		return platform;
	}

	/**
	 * Finds the global declaration that a node refers to: for a ref attribute the element, group,
	 * attributeGroup or attribute of that name, for a type attribute the complexType or simpleType.
	 * The prefix of the name gives the namespace; a file matches when it has that targetNamespace
	 * or none. The node's own file is searched first, then the files in list order.
	 * @throws ParseException when no file declares it
	 */
	public NodeMappedDOMPair getReferencedNode(NodeMappedDOMPair nodeMappedDOMPair) throws ParseException {
		Node node = nodeMappedDOMPair.getNode();
		NamedNodeMap attributes = node.getAttributes();
		String qName;
		String[] kinds;

		if (attributes.getNamedItem("ref") != null) {
			qName = attributes.getNamedItem("ref").getNodeValue();
			kinds = new String[] { node.getLocalName() };
		} else if (attributes.getNamedItem("type") != null) {
			qName = attributes.getNamedItem("type").getNodeValue();
			kinds = new String[] { "complexType", "simpleType" };
		} else
			throw new ParseException("The node " + node.getNodeName() + " has no ref or type attribute", 0);

		int colon = qName.indexOf(':');
		String prefix = colon < 0 ? null : qName.substring(0, colon);
		String localName = qName.substring(colon + 1);
		String namespace = node.lookupNamespaceURI(prefix);

		List<MappedDOM> searchOrder = new ArrayList<MappedDOM>();
		if (nodeMappedDOMPair.getMappedDOM() != null)
			searchOrder.add(nodeMappedDOMPair.getMappedDOM());
		searchOrder.addAll(mappedDOMs);

		for (MappedDOM mappedDOM : searchOrder) {
			String targetNamespace = mappedDOM.getTargetNamespace();
			if (targetNamespace != null && !targetNamespace.equals(namespace))
				continue;
			for (String kind : kinds) {
				Node declaration = mappedDOM.getGlobalDeclaration(kind, localName);
				if (declaration != null)
					return new NodeMappedDOMPair(declaration, mappedDOM);
			}
		}

		String filename = nodeMappedDOMPair.getMappedDOM() == null ? null
				: nodeMappedDOMPair.getMappedDOM().getXMLSchemaFilename();
		throw new ParseException("The " + String.join(" or ", kinds) + " " + qName + " referenced in "
				+ filename + " is not declared in the XML schema files", 0);
	}

	/**
	 * @return true when the name is a built-in XML Schema data type, such as xs:int, with a prefix
	 *         that the schema files bind to the XML Schema namespace
	 */
	public static boolean isXMLSchemaDataType(String typeName) {
		if (typeName == null)
			return false;
		int colon = typeName.indexOf(':');
		String prefix = colon < 0 ? "" : typeName.substring(0, colon);
		return XML_SCHEMA_DATA_TYPES.contains(typeName.substring(colon + 1))
				&& instance.xmlSchemaPrefixes.contains(prefix);
	}
}
