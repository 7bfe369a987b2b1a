/*
 * Stand-in for the WST WSDL model: a port of a service, its address element and its binding.
 */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPAddressImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PortImpl
{
	private final List<Object> extensibilityElements = new ArrayList<Object>();

	private final Binding binding;

	PortImpl(Element port, DefinitionImpl definition)
	{
		for (Node n = port.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				if ("address".equals(child.getLocalName()) && DefinitionImpl.isSOAP(child.getNamespaceURI())) { //$NON-NLS-1$
					extensibilityElements.add(new SOAPAddressImpl(child));
				} else {
					extensibilityElements.add(new ExtensibilityElementImpl(child));
				}
			}
		}
		binding = definition.getBinding(port.getAttribute("binding")); //$NON-NLS-1$
	}

	public List getExtensibilityElements()
	{
		return extensibilityElements;
	}

	/** @return the binding the port names, or null when the document has none of that name */
	public Binding getEBinding()
	{
		return binding;
	}
}
