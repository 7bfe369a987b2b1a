/*
 * Stand-in for the WST WSDL model: a service and its ports.
 */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceImpl
{
	private final QName qName;

	private final Map<String, PortImpl> ports = new LinkedHashMap<String, PortImpl>();

	ServiceImpl(Element service, DefinitionImpl definition)
	{
		qName = new QName(definition.getTargetNamespace(), service.getAttribute("name")); //$NON-NLS-1$
		for (Node n = service.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "port".equals(n.getLocalName()) && DefinitionImpl.WSDL_NS.equals(n.getNamespaceURI())) { //$NON-NLS-1$
				ports.put(((Element) n).getAttribute("name"), new PortImpl((Element) n, definition)); //$NON-NLS-1$
			}
		}
	}

	public QName getQName()
	{
		return qName;
	}

	/** @return the ports, keyed by name */
	public Map getPorts()
	{
		return ports;
	}
}
