package com.ibm.tpf.webservices.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.BEWODMObjectDefinition;
import com.ibm.tpf.webservices.wizards.BEWODMObjectMembers;

import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.xml.core.internal.contentmodel.CMDocument;
import org.eclipse.wst.xml.ui.internal.wizards.NewXMLGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An object model (object list) as the business events and WODM wizards generate it: the document
 * made from the plug-in's schema, filled with the objects and their members.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFWODMObjectListGeneratorTest
{
	@Test
	public void objectListFromTheSchemaHoldsTheObjectsAndMembers() throws Exception
	{
		BEWODMObjectDefinition order = new BEWODMObjectDefinition();
		order.setcName("order"); //$NON-NLS-1$
		order.setTotalSize("count"); //$NON-NLS-1$
		Vector<BEWODMObjectMembers> members = new Vector<BEWODMObjectMembers>();
		members.add(new BEWODMObjectMembers("count", "int", "items", null, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		members.add(new BEWODMObjectMembers("name", "charString", null, null, "20")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		order.setMembers(members);
		Vector<BEWODMObjectDefinition> objects = new Vector<BEWODMObjectDefinition>();
		objects.add(order);
		TPFWODMObjectListGenerator generator = new TPFWODMObjectListGenerator("orders", "IBM-1047", objects); //$NON-NLS-1$ //$NON-NLS-2$

		// what generate() does before it writes the file
		URL url = FileLocator.find(TPFWebServicesPlugin.getDefault().getBundle(), new Path(generator.getXSDLocalLocation()), new HashMap<String, String>());
		assertNotNull(url);
		String[] error = new String[2];
		CMDocument schema = NewXMLGenerator.createCMDocument(url.toString(), error);
		assertNotNull(error[1], schema);
		NewXMLGenerator xml = new NewXMLGenerator();
		xml.setGrammarURI(generator.getXSDFileURI());
		xml.setRootElementName("ObjectList"); //$NON-NLS-1$
		xml.setCMDocument(schema);
		generator.addCustomValues(xml.createXMLDocument("orders.tdm.xml", null).toString()); //$NON-NLS-1$

		Element root = generator.xmlRootElement;
		assertEquals("http://www.ibm.com/xmlns/prod/ztpf/model", root.getNamespaceURI()); //$NON-NLS-1$
		assertEquals("orders", root.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("IBM-1047", root.getAttribute("encoding")); //$NON-NLS-1$ //$NON-NLS-2$
		NodeList objectNodes = root.getElementsByTagNameNS(root.getNamespaceURI(), "Object"); //$NON-NLS-1$
		assertEquals(1, objectNodes.getLength());
		assertEquals("order", ((Element) objectNodes.item(0)).getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		NodeList memberNodes = ((Element) objectNodes.item(0)).getElementsByTagNameNS(root.getNamespaceURI(), "Member"); //$NON-NLS-1$
		assertEquals(2, memberNodes.getLength());
		assertEquals("charString", ((Element) memberNodes.item(1)).getAttribute("type")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("20", ((Element) memberNodes.item(1)).getAttribute("length")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
