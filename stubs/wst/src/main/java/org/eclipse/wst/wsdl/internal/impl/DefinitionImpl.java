/*
 * Stand-in for the WST WSDL model: the definitions element of a WSDL 1.1 document, read from its
 * DOM: target namespace, namespace prefixes, services, ports and bindings.
 */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Definition;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DefinitionImpl implements Definition
{
	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$

	/** @return whether the namespace is the SOAP 1.1 or SOAP 1.2 binding namespace of WSDL */
	public static boolean isSOAP(String namespaceURI)
	{
		return "http://schemas.xmlsoap.org/wsdl/soap/".equals(namespaceURI) //$NON-NLS-1$
				|| "http://schemas.xmlsoap.org/wsdl/soap12/".equals(namespaceURI); //$NON-NLS-1$
	}

	private final String targetNamespace;

	private final Map<String, String> prefixes = new HashMap<String, String>();

	private final Map<String, Element> bindingElements = new HashMap<String, Element>();

	private final Map<String, BindingImpl> bindings = new HashMap<String, BindingImpl>();

	private final Map<QName, ServiceImpl> services = new LinkedHashMap<QName, ServiceImpl>();

	public DefinitionImpl(Element definitions)
	{
		targetNamespace = definitions.hasAttribute("targetNamespace") ? definitions.getAttribute("targetNamespace") : null; //$NON-NLS-1$ //$NON-NLS-2$
		NamedNodeMap attributes = definitions.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr a = (Attr) attributes.item(i);
			if ("xmlns".equals(a.getPrefix())) { //$NON-NLS-1$
				prefixes.put(a.getValue(), a.getLocalName());
			}
		}
		for (Node n = definitions.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "binding".equals(n.getLocalName()) && WSDL_NS.equals(n.getNamespaceURI())) { //$NON-NLS-1$
				bindingElements.put(((Element) n).getAttribute("name"), (Element) n); //$NON-NLS-1$
			}
		}
		for (Node n = definitions.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "service".equals(n.getLocalName()) && WSDL_NS.equals(n.getNamespaceURI())) { //$NON-NLS-1$
				ServiceImpl service = new ServiceImpl((Element) n, this);
				services.put(service.getQName(), service);
			}
		}
	}

	public String getTargetNamespace()
	{
		return targetNamespace;
	}

	public String getPrefix(String namespaceURI)
	{
		return prefixes.get(namespaceURI);
	}

	public Map getServices()
	{
		return services;
	}

	/** @param qualifiedName a binding reference such as "tns:MyBinding" */
	BindingImpl getBinding(String qualifiedName)
	{
		// Only the part after the colon is used: the prefix is dropped without being resolved, so
		// a binding is matched by its local name alone. The WST model instead resolves the
		// reference as a qualified name.
		String name = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
		Element element = bindingElements.get(name);
		if (element == null) {
			return null;
		}
		BindingImpl binding = bindings.get(name);
		if (binding == null) {
			binding = new BindingImpl(element);
			bindings.put(name, binding);
		}
		return binding;
	}
}
