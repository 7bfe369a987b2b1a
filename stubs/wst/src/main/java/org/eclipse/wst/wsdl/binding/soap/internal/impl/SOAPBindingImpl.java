/*
 * Stand-in for the WST WSDL SOAP binding model: a soap:binding (SOAP 1.1 or 1.2) element.
 */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.w3c.dom.Element;

public class SOAPBindingImpl extends ExtensibilityElementImpl
{
	public SOAPBindingImpl(Element element)
	{
		super(element);
	}
}
