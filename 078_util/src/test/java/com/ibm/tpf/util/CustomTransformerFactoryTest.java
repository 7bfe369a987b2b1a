/*
 * Checks that a transformer from CustomTransformerFactory, given a DTD name, writes a DOCTYPE
 * declaration that names the document's root element and that DTD. It also checks that the element
 * content is still serialized.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;

public class CustomTransformerFactoryTest
{
	@Test
	public void writtenFileNamesItsDtd() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The root element is patterns with one empty child, so the output should hold the DOCTYPE
		// for patterns and a self-closed pattern element.
		doc.appendChild(doc.createElement("patterns")).appendChild(doc.createElement("pattern"));
		StringWriter out = new StringWriter();
		CustomTransformerFactory.getNewTransformer("patterns.dtd").transform(new DOMSource(doc), new StreamResult(out));
		String xml = out.toString();
		assertTrue(xml, xml.contains("<!DOCTYPE patterns SYSTEM \"patterns.dtd\">"));
		assertTrue(xml, xml.contains("<pattern/>"));
	}
}
