/*
 * Stand-in for the WST WSDL model (org.eclipse.wst.wsdl): a WSDL document read with the JDK's DOM
 * parser. Called members only.
 */
package org.eclipse.wst.wsdl;

import java.util.Map;

/** The definitions element of a WSDL document. */
public interface Definition
{
	String getTargetNamespace();

	/** @return the namespace prefix declared for the namespace, or null */
	String getPrefix(String namespaceURI);

	/** @return the services, keyed by their qualified names */
	Map getServices();
}
