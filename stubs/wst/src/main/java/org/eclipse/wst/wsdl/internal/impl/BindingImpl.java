/*
 * Stand-in for the WST WSDL model: a binding element, its extensibility elements and operations.
 */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.binding.soap.internal.impl.SOAPBindingImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BindingImpl implements Binding
{
	private final List<Object> extensibilityElements = new ArrayList<Object>();

	private final List<Object> operations = new ArrayList<Object>();

	public BindingImpl(Element binding)
	{
		for (Node n = binding.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element child = (Element) n;
			if (DefinitionImpl.WSDL_NS.equals(child.getNamespaceURI())) {
				if ("operation".equals(child.getLocalName())) { //$NON-NLS-1$
					// Each binding operation keeps only its name here, while WST binding
					// operations also hold their input, output and faults.
					operations.add(new BindingOperationImpl(child.getAttribute("name"))); //$NON-NLS-1$
				}
			} else if ("binding".equals(child.getLocalName()) && DefinitionImpl.isSOAP(child.getNamespaceURI())) { //$NON-NLS-1$
				extensibilityElements.add(new SOAPBindingImpl(child));
			} else {
				extensibilityElements.add(new ExtensibilityElementImpl(child));
			}
		}
	}

	public List getExtensibilityElements()
	{
		return extensibilityElements;
	}

	public List getBindingOperations()
	{
		return operations;
	}
}
