/*
 * Stand-in for the WST XML editor's new-XML-from-schema generator: writes a document whose root
 * element is the chosen global element of the schema, in the schema's target namespace, with its
 * xsi:schemaLocation pointing at the grammar URI.
 */
package org.eclipse.wst.xml.ui.internal.wizards;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NewXMLGenerator
{
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private String grammarURI, rootElementName, defaultSystemId;

	private CMDocument cmDocument;

	private int buildPolicy;

	public void setGrammarURI(String grammarURI)
	{
		this.grammarURI = grammarURI;
	}

	public void setRootElementName(String rootElementName)
	{
		this.rootElementName = rootElementName;
	}

	public void setDefaultSystemId(String defaultSystemId)
	{
		this.defaultSystemId = defaultSystemId;
	}

	public void setCMDocument(CMDocument cmDocument)
	{
		this.cmDocument = cmDocument;
	}

	/** The namespace information comes with the content model here: nothing more to gather. */
	public void createNamespaceInfoList()
	{
	}

	public void setBuildPolicy(int buildPolicy)
	{
		this.buildPolicy = buildPolicy;
	}

	/**
	 * Reads an XML Schema.
	 *
	 * @param uri the schema's URL
	 * @param errorInfo [0] a title and [1] the reason, set when the schema cannot be read
	 * @return the content model, or null
	 */
	public static CMDocument createCMDocument(String uri, String[] errorInfo)
	{
		try (InputStream in = new URL(uri).openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			Element schema = factory.newDocumentBuilder().parse(in).getDocumentElement();
			if (!XSD_NS.equals(schema.getNamespaceURI()) || !"schema".equals(schema.getLocalName())) { //$NON-NLS-1$
				throw new IllegalArgumentException(uri + " is not an XML Schema"); //$NON-NLS-1$
			}
			final String ns = schema.getAttribute("targetNamespace"); //$NON-NLS-1$
			String prefix = "tns"; //$NON-NLS-1$
			NamedNodeMap attributes = schema.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr a = (Attr) attributes.item(i);
				if ("xmlns".equals(a.getPrefix()) && a.getValue().equals(ns)) { //$NON-NLS-1$
					prefix = a.getLocalName();
				}
			}
			final String nsPrefix = prefix;
			final List<String> names = new ArrayList<String>();
			for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "element".equals(n.getLocalName()) && XSD_NS.equals(n.getNamespaceURI())) { //$NON-NLS-1$
					names.add(((Element) n).getAttribute("name")); //$NON-NLS-1$
				}
			}
			return new CMDocument() {
				public String getTargetNamespace() { return ns; }
				public String getPrefix() { return nsPrefix; }
				public List<String> getElementNames() { return names; }
			};
		} catch (Exception e) {
			if (errorInfo != null && errorInfo.length > 1) {
				errorInfo[0] = "Cannot read the schema"; //$NON-NLS-1$
				errorInfo[1] = String.valueOf(e.getMessage());
			}
			return null;
		}
	}

	/**
	 * @param fileName the file the document is for (only its name matters here)
	 * @param charset the encoding, UTF-8 where null
	 * @return the document: the root element, empty, with its namespace declarations
	 */
	public ByteArrayOutputStream createXMLDocument(String fileName, String charset) throws Exception
	{
		if (cmDocument == null || rootElementName == null) {
			throw new IllegalStateException("No content model or root element for " + fileName); //$NON-NLS-1$
		}
		if (!cmDocument.getElementNames().contains(rootElementName)) {
			throw new IllegalArgumentException("The schema has no element " + rootElementName); //$NON-NLS-1$
		}
		String encoding = charset == null ? "UTF-8" : charset; //$NON-NLS-1$
		String ns = cmDocument.getTargetNamespace();
		String p = cmDocument.getPrefix();
		String location = grammarURI != null ? grammarURI : defaultSystemId;
		String nl = System.lineSeparator();
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>").append(nl); //$NON-NLS-1$ //$NON-NLS-2$
		xml.append('<').append(p).append(':').append(rootElementName)
			.append(" xmlns:").append(p).append("=\"").append(ns).append('"') //$NON-NLS-1$ //$NON-NLS-2$
			.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"") //$NON-NLS-1$
			.append(" xsi:schemaLocation=\"").append(ns).append(' ').append(location).append("\">").append(nl) //$NON-NLS-1$ //$NON-NLS-2$
			.append("</").append(p).append(':').append(rootElementName).append('>').append(nl); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(xml.toString().getBytes(encoding.equals("UTF-8") ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(encoding))); //$NON-NLS-1$
		return out;
	}
}
