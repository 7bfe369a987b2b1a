/*
 * Stand-in for WST's org.eclipse.wst.xml.ui.internal.wizards.NewXMLGenerator, written from its
 * callers in this project: builds an XML instance document of a root element declared in an XML
 * Schema. The document holds the root element (in the target namespace, with the prefix the
 * schema declares for it, and a schema location pointing at the grammar) and, under it, the
 * required elements and attributes of its declared type; optional ones are added too when the
 * build policy says so, and of a choice the first alternative is built.
 */
package org.eclipse.wst.xml.ui.internal.wizards;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NewXMLGenerator
{
	/** Build policy: optional attributes too. */
	public static final int BUILD_OPTIONAL_ATTRIBUTES = 1;
	/** Build policy: optional elements too. */
	public static final int BUILD_OPTIONAL_ELEMENTS = 2;
	/** Build policy: the first alternative of each choice. */
	public static final int BUILD_FIRST_CHOICE = 4;

	private static final String XSD = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	private static final int MAX_DEPTH = 12;

	private String grammarURI;
	private String rootElementName;
	private String defaultSystemId;
	private CMDocument cmDocument;
	private int buildPolicy;
	private String prefix = ""; //$NON-NLS-1$

	public void setGrammarURI(String grammarURI)
	{
		this.grammarURI = grammarURI;
	}

	public void setRootElementName(String rootElementName)
	{
		this.rootElementName = rootElementName;
	}

	/** The schema location written into the document. */
	public void setDefaultSystemId(String defaultSystemId)
	{
		this.defaultSystemId = defaultSystemId;
	}

	public void setCMDocument(CMDocument cmDocument)
	{
		this.cmDocument = cmDocument;
	}

	public void setBuildPolicy(int buildPolicy)
	{
		this.buildPolicy = buildPolicy;
	}

	/**
	 * Reads the grammar at uri.
	 * @param errorInfo receives, on failure, the uri (0) and the reason (1)
	 * @return the content model, or null when the grammar cannot be read
	 */
	public static CMDocument createCMDocument(String uri, String[] errorInfo)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			final Element schema = builder.parse(uri).getDocumentElement();
			if (!"schema".equals(schema.getLocalName()) || !XSD.equals(schema.getNamespaceURI())) //$NON-NLS-1$
			{
				throw new IOException("Not an XML Schema: " + uri); //$NON-NLS-1$
			}
			return new CMDocument()
			{
				public Element getSchemaElement()
				{
					return schema;
				}

				public String getTargetNamespace()
				{
					return schema.getAttribute("targetNamespace"); //$NON-NLS-1$
				}
			};
		}
		catch (Exception e)
		{
			if (errorInfo != null && errorInfo.length > 1)
			{
				errorInfo[0] = uri;
				errorInfo[1] = e.getMessage();
			}
			return null;
		}
	}

	/**
	 * Chooses the prefix of the target namespace: the one the schema itself declares for it, else
	 * the last word of the namespace.
	 */
	public void createNamespaceInfoList()
	{
		prefix = ""; //$NON-NLS-1$
		if (cmDocument == null || cmDocument.getTargetNamespace().length() == 0)
		{
			return;
		}
		String namespace = cmDocument.getTargetNamespace();
		NamedNodeMap attributes = cmDocument.getSchemaElement().getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Node attribute = attributes.item(i);
			if (attribute.getNodeName().startsWith("xmlns:") && namespace.equals(attribute.getNodeValue())) //$NON-NLS-1$
			{
				prefix = attribute.getNodeName().substring("xmlns:".length()); //$NON-NLS-1$
				return;
			}
		}
		String[] words = namespace.split("[^A-Za-z0-9]+"); //$NON-NLS-1$
		for (int i = words.length - 1; i >= 0 && prefix.length() == 0; i--)
		{
			if (words[i].length() > 0 && Character.isLetter(words[i].charAt(0)))
			{
				prefix = words[i];
			}
		}
		if (prefix.length() == 0)
		{
			prefix = "p"; //$NON-NLS-1$
		}
	}

	/**
	 * @param xmlFileName the file the document is for (not written here)
	 * @param charset the encoding, or null for UTF-8
	 * @return the document's bytes
	 */
	public ByteArrayOutputStream createXMLDocument(String xmlFileName, String charset) throws Exception
	{
		if (cmDocument == null)
		{
			throw new IllegalStateException("No grammar for " + xmlFileName); //$NON-NLS-1$
		}
		Element declaration = findGlobal("element", rootElementName); //$NON-NLS-1$
		if (declaration == null)
		{
			throw new IllegalArgumentException("The grammar " + grammarURI + " declares no element " + rootElementName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Charset encoding = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Writer out = new OutputStreamWriter(bytes, encoding);
		out.write("<?xml version=\"1.0\" encoding=\"" + encoding.name() + "\"?>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuilder rootAttributes = new StringBuilder();
		String namespace = cmDocument.getTargetNamespace();
		if (namespace.length() > 0)
		{
			rootAttributes.append(" xmlns:").append(prefix).append("=\"").append(escape(namespace)).append('"'); //$NON-NLS-1$ //$NON-NLS-2$
			rootAttributes.append(" xmlns:xsi=\"").append(XSI).append('"'); //$NON-NLS-1$
			String location = defaultSystemId != null ? defaultSystemId : grammarURI;
			if (location != null)
			{
				rootAttributes.append(" xsi:schemaLocation=\"").append(escape(namespace + ' ' + location)).append('"'); //$NON-NLS-1$
			}
		}
		else if (defaultSystemId != null || grammarURI != null)
		{
			rootAttributes.append(" xmlns:xsi=\"").append(XSI).append('"'); //$NON-NLS-1$
			rootAttributes.append(" xsi:noNamespaceSchemaLocation=\"").append(escape(defaultSystemId != null ? defaultSystemId : grammarURI)).append('"'); //$NON-NLS-1$
		}
		writeElement(out, declaration, rootAttributes.toString(), 0, new HashSet<String>());
		out.flush();
		return bytes;
	}

	private void writeElement(Writer out, Element declaration, String extraAttributes, int depth, Set<String> typesInUse) throws IOException
	{
		if (declaration.hasAttribute("ref")) //$NON-NLS-1$
		{
			Element referenced = findGlobal("element", localPart(declaration.getAttribute("ref"))); //$NON-NLS-1$ //$NON-NLS-2$
			if (referenced == null)
			{
				return;
			}
			declaration = referenced;
		}
		String name = declaration.getAttribute("name"); //$NON-NLS-1$
		boolean qualified = depth == 0 || declaration.getParentNode() == cmDocument.getSchemaElement()
				|| "qualified".equals(declaration.getAttribute("form")) //$NON-NLS-1$ //$NON-NLS-2$
				|| (!declaration.hasAttribute("form") && "qualified".equals(cmDocument.getSchemaElement().getAttribute("elementFormDefault"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String tag = qualified && prefix.length() > 0 ? prefix + ':' + name : name;
		indent(out, depth);
		out.write('<' + tag + extraAttributes);

		Element type = child(declaration, "complexType"); //$NON-NLS-1$
		String typeName = null;
		if (type == null && declaration.hasAttribute("type")) //$NON-NLS-1$
		{
			typeName = localPart(declaration.getAttribute("type")); //$NON-NLS-1$
			type = findGlobal("complexType", typeName); //$NON-NLS-1$
		}
		if (type == null || depth >= MAX_DEPTH || (typeName != null && typesInUse.contains(typeName)))
		{
			String value = declaration.hasAttribute("fixed") ? declaration.getAttribute("fixed") //$NON-NLS-1$ //$NON-NLS-2$
					: declaration.getAttribute("default"); //$NON-NLS-1$
			out.write('>' + escape(value) + "</" + tag + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		if (typeName != null)
		{
			typesInUse.add(typeName);
		}
		writeAttributes(out, type);
		StringBuilderWriter children = new StringBuilderWriter();
		writeContent(children, type, depth + 1, typesInUse);
		if (children.length() == 0)
		{
			out.write("/>\n"); //$NON-NLS-1$
		}
		else
		{
			out.write(">\n" + children + ""); //$NON-NLS-1$ //$NON-NLS-2$
			indent(out, depth);
			out.write("</" + tag + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (typeName != null)
		{
			typesInUse.remove(typeName);
		}
	}

	private void writeAttributes(Writer out, Element type) throws IOException
	{
		Element holder = type;
		Element extension = descendantContent(type, "extension"); //$NON-NLS-1$
		for (Node n = holder.getFirstChild(); n != null; n = n.getNextSibling())
		{
			writeAttribute(out, n);
		}
		if (extension != null)
		{
			for (Node n = extension.getFirstChild(); n != null; n = n.getNextSibling())
			{
				writeAttribute(out, n);
			}
		}
	}

	private void writeAttribute(Writer out, Node n) throws IOException
	{
		if (!(n instanceof Element) || !"attribute".equals(n.getLocalName())) //$NON-NLS-1$
		{
			return;
		}
		Element attribute = (Element) n;
		boolean required = "required".equals(attribute.getAttribute("use")); //$NON-NLS-1$ //$NON-NLS-2$
		if (!required && (buildPolicy & BUILD_OPTIONAL_ATTRIBUTES) == 0)
		{
			return;
		}
		String name = attribute.hasAttribute("name") ? attribute.getAttribute("name") : localPart(attribute.getAttribute("ref")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String value = attribute.hasAttribute("fixed") ? attribute.getAttribute("fixed") : attribute.getAttribute("default"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		out.write(' ' + name + "=\"" + escape(value) + '"'); //$NON-NLS-1$
	}

	/** Writes the elements of a complex type, a group or a particle, in document order. */
	private void writeContent(Writer out, Element particle, int depth, Set<String> typesInUse) throws IOException
	{
		for (Node n = particle.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element) || !XSD.equals(n.getNamespaceURI()))
			{
				continue;
			}
			Element e = (Element) n;
			String kind = e.getLocalName();
			if (!isRequired(e) && (buildPolicy & BUILD_OPTIONAL_ELEMENTS) == 0)
			{
				continue;
			}
			if ("element".equals(kind)) //$NON-NLS-1$
			{
				writeElement(out, e, "", depth, typesInUse); //$NON-NLS-1$
			}
			else if ("sequence".equals(kind) || "all".equals(kind) || "complexContent".equals(kind) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					|| "restriction".equals(kind)) //$NON-NLS-1$
			{
				writeContent(out, e, depth, typesInUse);
			}
			else if ("extension".equals(kind)) //$NON-NLS-1$
			{
				Element base = findGlobal("complexType", localPart(e.getAttribute("base"))); //$NON-NLS-1$ //$NON-NLS-2$
				if (base != null)
				{
					writeContent(out, base, depth, typesInUse);
				}
				writeContent(out, e, depth, typesInUse);
			}
			else if ("choice".equals(kind)) //$NON-NLS-1$
			{
				Element first = firstParticle(e);
				if (first != null)
				{
					Element holder = (Element) e.cloneNode(false);
					holder.appendChild(first.cloneNode(true));
					writeContent(out, holder, depth, typesInUse);
				}
			}
			else if ("group".equals(kind) && e.hasAttribute("ref")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				Element group = findGlobal("group", localPart(e.getAttribute("ref"))); //$NON-NLS-1$ //$NON-NLS-2$
				if (group != null)
				{
					writeContent(out, group, depth, typesInUse);
				}
			}
		}
	}

	private static boolean isRequired(Element particle)
	{
		return !"0".equals(particle.getAttribute("minOccurs")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Element firstParticle(Element choice)
	{
		for (Node n = choice.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && XSD.equals(n.getNamespaceURI()) && !"annotation".equals(n.getLocalName())) //$NON-NLS-1$
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static Element descendantContent(Element type, String kind)
	{
		for (Node n = type.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && ("complexContent".equals(n.getLocalName()) || "simpleContent".equals(n.getLocalName()))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				return child((Element) n, kind);
			}
		}
		return null;
	}

	private Element findGlobal(String kind, String name)
	{
		for (Node n = cmDocument.getSchemaElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && kind.equals(n.getLocalName()) && name.equals(((Element) n).getAttribute("name"))) //$NON-NLS-1$
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static Element child(Element parent, String kind)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && kind.equals(n.getLocalName()))
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static String localPart(String qname)
	{
		int colon = qname.indexOf(':');
		return colon < 0 ? qname : qname.substring(colon + 1);
	}

	private static void indent(Writer out, int depth) throws IOException
	{
		for (int i = 0; i < depth; i++)
		{
			out.write("  "); //$NON-NLS-1$
		}
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	/** A writer into a string, for a child list written before its parent's start tag ends. */
	private static final class StringBuilderWriter extends Writer
	{
		private final StringBuilder text = new StringBuilder();

		public void write(char[] buffer, int offset, int length)
		{
			text.append(buffer, offset, length);
		}

		public void flush()
		{
		}

		public void close()
		{
		}

		int length()
		{
			return text.length();
		}

		public String toString()
		{
			return text.toString();
		}
	}
}
