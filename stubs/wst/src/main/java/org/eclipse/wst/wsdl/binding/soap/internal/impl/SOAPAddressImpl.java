/*
 * Stand-in for the WST WSDL SOAP binding model: a soap:address element and its location.
 */
package org.eclipse.wst.wsdl.binding.soap.internal.impl;

import org.eclipse.wst.wsdl.internal.impl.ExtensibilityElementImpl;
import org.w3c.dom.Element;

public class SOAPAddressImpl extends ExtensibilityElementImpl
{
	public SOAPAddressImpl(Element element)
	{
		super(element);
	}

	public String getLocationURI()
	{
		return element.getAttribute("location"); //$NON-NLS-1$
	}
}
