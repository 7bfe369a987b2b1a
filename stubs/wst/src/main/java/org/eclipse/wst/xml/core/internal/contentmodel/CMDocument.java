/*
 * Stand-in for the WST XML content model: an XML Schema's target namespace, the prefix its
 * document declares for it, and its global element names.
 */
package org.eclipse.wst.xml.core.internal.contentmodel;

import java.util.List;

public interface CMDocument
{
	String getTargetNamespace();

	/** @return the prefix for the target namespace (the schema's own, or "tns") */
	String getPrefix();

	List<String> getElementNames();
}
