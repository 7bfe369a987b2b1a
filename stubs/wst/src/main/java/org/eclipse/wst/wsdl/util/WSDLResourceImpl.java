/*
 * Stand-in for the WST WSDL resource (org.eclipse.wst.wsdl.util): an EMF resource that reads a
 * WSDL document with the JDK's DOM parser (namespace aware, no external entities).
 */
package org.eclipse.wst.wsdl.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.w3c.dom.Document;

public class WSDLResourceImpl extends ResourceImpl
{
	private Definition definition;

	public WSDLResourceImpl(URI uri)
	{
		super(uri);
	}

	protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			Document document = factory.newDocumentBuilder().parse(inputStream);
			definition = new DefinitionImpl(document.getDocumentElement());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** @return the document's definitions, or null before a load */
	public Definition getDefinition()
	{
		return definition;
	}
}
