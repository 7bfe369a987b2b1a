/*
 * Stand-in for the WST WSDL model: an extensibility element (an element of another namespace
 * inside a WSDL element, such as soap:binding or soap:address).
 */
package org.eclipse.wst.wsdl.internal.impl;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class ExtensibilityElementImpl
{
	protected final Element element;

	public ExtensibilityElementImpl(Element element)
	{
		this.element = element;
	}

	/** @return the element's namespace and local name */
	public QName getElementType()
	{
		return new QName(element.getNamespaceURI(), element.getLocalName());
	}
}
