package com.ibm.tpf.dfdl.core.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Element;

/**
 * The generators update the descriptor file's document: the elements they add take the root's
 * namespace, a failed update is not written, and a list rebuilt from the wizard replaces the old one.
 */
@RunWith(testsupport.InPlatform.class)
public class TDDTXMLFileGeneratorTest {

	/** A generator that adds the element b under the root. */
	private static TDDTXMLFileGenerator addingB() {
		return new TDDTXMLFileGenerator("r") { //$NON-NLS-1$
			@Override
			protected void addCustomNodes() {
				createCustomNode(xmlRootElement, "b"); //$NON-NLS-1$
			}
		};
	}

	@Test
	public void elementsOfADefaultNamespaceRootTakeNoPrefix() throws Exception {
		StringWriter writer = new StringWriter();
		addingB().addXMLDocumentToWriter(writer, "<r xmlns=\"urn:t\"><a/></r>", false); //$NON-NLS-1$
		String text = writer.toString();
		assertTrue(text, text.contains("<b")); //$NON-NLS-1$
		assertEquals(text, -1, text.indexOf("null:")); //$NON-NLS-1$
	}

	@Test
	public void aFailedUpdateIsNotWritten() throws Exception {
		TDDTXMLFileGenerator failing = new TDDTXMLFileGenerator("r") { //$NON-NLS-1$
			@Override
			protected void addCustomNodes() {
				createCustomNode(xmlRootElement, "b"); //$NON-NLS-1$
				throw new IllegalArgumentException("no value"); //$NON-NLS-1$
			}
		};
		StringWriter writer = new StringWriter();
		try {
			failing.addXMLDocumentToWriter(writer, "<r><a/></r>", false); //$NON-NLS-1$
			fail(writer.toString());
		} catch (IllegalStateException expected) {
			assertEquals("", writer.toString()); //$NON-NLS-1$
		}
	}

	@Test
	public void allApplicationsOfTheListAreRemoved() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element list = factory.newDocumentBuilder().parse(new ByteArrayInputStream(("<j:ApplicationList xmlns:j=\"urn:jam\">" //$NON-NLS-1$
				+ "<j:Application/><j:Application/><j:Application/></j:ApplicationList>").getBytes())).getDocumentElement(); //$NON-NLS-1$
		Method removeChild = JAMDescriptorGenerator.class.getDeclaredMethod("removeChild", org.w3c.dom.Node.class, String.class); //$NON-NLS-1$
		removeChild.setAccessible(true);
		removeChild.invoke(new JAMDescriptorGenerator(null, null), list, "Application"); //$NON-NLS-1$
		assertEquals(0, list.getChildNodes().getLength());
	}
}
