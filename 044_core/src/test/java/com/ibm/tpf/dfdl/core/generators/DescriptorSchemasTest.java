/*
 * Both tests drive the WST NewXMLGenerator the same way: load the grammar, set the root, build
 * with the first-choice policy, then inspect the result. newDocumentRoot parses the output
 * namespace-aware, so the first test can check each root's local name, prefix, namespace and
 * schemaLocation. The second test uses a temporary schema to pin which content is built: required
 * elements and attributes with their default or fixed values, no optional elements, and only the
 * first branch of a choice.
 */
package com.ibm.tpf.dfdl.core.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.eclipse.wst.xml.ui.internal.wizards.NewXMLGenerator;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The bundle's descriptor schemas make the new files the generators start from: the root element
 * each generator names, in the namespace the descriptor files use, with the prefix the generators
 * build their element names with.
 */
public class DescriptorSchemasTest {

	private static Element newDocumentRoot(String schema, String root) throws Exception {
		// The path is relative, so it resolves against the working directory, which must be the
		// one holding 044_core.
		String uri = new File("044_core/schema/" + schema).toURI().toString(); //$NON-NLS-1$
		// createCMDocument fills this array, and index 1 serves as the failure message when no
		// grammar is returned.
		String[] errorInfo = new String[2];
		CMDocument grammar = NewXMLGenerator.createCMDocument(uri, errorInfo);
		assertNotNull(errorInfo[1], grammar);
		NewXMLGenerator generator = new NewXMLGenerator();
		generator.setGrammarURI(uri);
		generator.setRootElementName(root);
		// This system id is the location the generator writes into schemaLocation, as the JAM
		// assertion checks.
		generator.setDefaultSystemId("file:/sys/tpf_pbfiles/tpf-fdes/schema/" + schema); //$NON-NLS-1$
		generator.setCMDocument(grammar);
		// Reads the root's namespace and prefix from the grammar, so it must follow setCMDocument.
		generator.createNamespaceInfoList();
		// With this policy only the first alternative of a choice is built.
		generator.setBuildPolicy(NewXMLGenerator.BUILD_FIRST_CHOICE);
		byte[] document = generator.createXMLDocument("new.xml", null).toByteArray(); //$NON-NLS-1$
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A parser that is not namespace aware leaves getLocalName and getNamespaceURI null.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(document)).getDocumentElement();
	}

	@Test
	public void eachGeneratorsRootIsDeclaredInItsNamespace() throws Exception {
		Element root = newDocumentRoot("tpf-evspec.xsd", "eventSpecification"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("eventSpecification", root.getLocalName()); //$NON-NLS-1$
		// evesspec is the prefix the generators build element names with.
		assertEquals("evesspec", root.getPrefix()); //$NON-NLS-1$
		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", root.getNamespaceURI()); //$NON-NLS-1$

		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", //$NON-NLS-1$
				newDocumentRoot("tpf-evda.xsd", "eventDispatchAdapterSpecification").getNamespaceURI()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/tdbi", //$NON-NLS-1$
				newDocumentRoot("tpf-tdbiSchema.xsd", "Metadata").getNamespaceURI()); //$NON-NLS-1$ //$NON-NLS-2$
		Element jam = newDocumentRoot("tpf_jam_schema.xsd", "JAM"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/jam", jam.getNamespaceURI()); //$NON-NLS-1$
		assertEquals("file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf_jam_schema.xsd", //$NON-NLS-1$
				jam.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation").split(" ")[1]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void requiredContentOfTheRootIsBuilt() throws Exception {
		// The root r is in urn:t with elementFormDefault qualified, so every local element takes
		// the t prefix.
		File schema = File.createTempFile("required", ".xsd"); //$NON-NLS-1$ //$NON-NLS-2$
		schema.deleteOnExit();
		java.nio.file.Files.writeString(schema.toPath(),
				"<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t' targetNamespace='urn:t' elementFormDefault='qualified'>" //$NON-NLS-1$
				+ "<xs:element name='r'><xs:complexType><xs:sequence><xs:element name='a' type='t:A'/><xs:element name='b' minOccurs='0'/>" //$NON-NLS-1$
				+ "<xs:choice><xs:element name='c1'/><xs:element name='c2'/></xs:choice></xs:sequence>" //$NON-NLS-1$
				+ "<xs:attribute name='v' use='required' default='1'/></xs:complexType></xs:element>" //$NON-NLS-1$
				+ "<xs:complexType name='A'><xs:sequence><xs:element name='x' fixed='X'/></xs:sequence></xs:complexType></xs:schema>"); //$NON-NLS-1$
		String[] errorInfo = new String[2];
		NewXMLGenerator generator = new NewXMLGenerator();
		generator.setRootElementName("r"); //$NON-NLS-1$
		generator.setCMDocument(NewXMLGenerator.createCMDocument(schema.toURI().toString(), errorInfo));
		generator.createNamespaceInfoList();
		generator.setBuildPolicy(NewXMLGenerator.BUILD_FIRST_CHOICE);
		String text = generator.createXMLDocument("r.xml", null).toString("UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		// The root carries the t prefix and declares urn:t on itself.
		assertEquals(true, text.contains("<t:r xmlns:t=\"urn:t\"")); //$NON-NLS-1$
		// The required attribute v is written with its default value of 1.
		assertEquals(true, text.contains("v=\"1\"")); //$NON-NLS-1$
		// Element a's type A requires x, so nested required content is built with x's fixed value
		// X.
		assertEquals(true, text.contains("<t:x>X</t:x>")); //$NON-NLS-1$
		// b has minOccurs 0, so the generator leaves it out.
		assertEquals(false, text.contains("<t:b")); //$NON-NLS-1$
		// Only c1, the first branch of the choice, is built.
		assertEquals(true, text.contains("<t:c1")); //$NON-NLS-1$
		assertEquals(false, text.contains("<t:c2")); //$NON-NLS-1$
	}
}
