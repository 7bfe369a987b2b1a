/*
 * Stand-in for the WST WSDL model (org.eclipse.wst.wsdl): a binding of a WSDL document.
 */
package org.eclipse.wst.wsdl;

import java.util.List;

public interface Binding
{
	/** @return the binding's extensibility elements (a SOAP binding element among them) */
	List getExtensibilityElements();

	/** @return the binding's operations */
	List getBindingOperations();
}
