/*
 * Stand-in for the WST WSDL resource factory: registered for the "wsdl" extension in the
 * stand-in's plugin.xml (org.eclipse.emf.ecore.extension_parser).
 */
package org.eclipse.wst.wsdl.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class WSDLResourceFactoryImpl extends ResourceFactoryImpl
{
	public Resource createResource(URI uri)
	{
		return new WSDLResourceImpl(uri);
	}
}
