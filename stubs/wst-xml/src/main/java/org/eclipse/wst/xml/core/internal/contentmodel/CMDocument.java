/*
 * Stand-in for WST's org.eclipse.wst.xml.core.internal.contentmodel.CMDocument, written from its
 * callers in this project: the content model of a grammar (here an XML Schema), from which
 * NewXMLGenerator builds an instance document.
 */
package org.eclipse.wst.xml.core.internal.contentmodel;

import org.w3c.dom.Element;

public interface CMDocument
{
	/** The schema element of the grammar. */
	public Element getSchemaElement();

	/** The grammar's target namespace, or "" when it has none. */
	public String getTargetNamespace();
}
