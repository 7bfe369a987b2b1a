package com.ibm.xmlschema.jsonschema.converter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Converts XML schemas (DFDL schemas) to a JSON schema (draft 4) for one root element.
 */
public class XMLSchemaToJSONSchemaConverter {

	/**
	 * @param xmlSchemaFileList the schema files: the one that declares the root element, then the
	 *            files whose types, elements and groups it uses
	 * @param rootElementName the global element to convert
	 * @param includeRootElementInJSON true to keep the root element as the one property of the
	 *            JSON schema, false to make its children the properties
	 * @param pathPrefix not supported, must be null
	 * @return the JSON schema
	 * @throws IllegalArgumentException for an empty list, a missing file, a null or undeclared root
	 *             element, or a pathPrefix
	 * @throws SAXException when a file is not well-formed XML
	 * @throws TransformerException when a reference cannot be resolved or a data type is not
	 *             supported
	 */
	public String convertToJSONSchema(List<File> xmlSchemaFileList, String rootElementName,
			boolean includeRootElementInJSON, String pathPrefix)
			throws SAXException, ParserConfigurationException, IOException, TransformerException {
		if (xmlSchemaFileList == null || xmlSchemaFileList.isEmpty())
			throw new IllegalArgumentException("The list of XML schema files is null or empty");
		if (rootElementName == null || rootElementName.isEmpty())
			throw new IllegalArgumentException("The root element name is null or empty");
		if (pathPrefix != null)
			throw new IllegalArgumentException("A path prefix is not supported; pass null");

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();

		List<MappedDOM> mappedDOMs = new ArrayList<MappedDOM>();
		for (File file : xmlSchemaFileList) {
			if (file == null || !file.isFile())
				throw new IllegalArgumentException("The XML schema file " + file + " does not exist");
			mappedDOMs.add(new MappedDOM(file.getName(), builder.parse(file)));
		}

		MappedXMLSchema.getInstance().map(mappedDOMs, rootElementName, includeRootElementInJSON, pathPrefix);
		return new MaptoJSON().getJSONSchema();
	}
}
