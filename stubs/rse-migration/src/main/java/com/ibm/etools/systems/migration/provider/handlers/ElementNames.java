/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider):
 * the element name of an XMI element, with or without a namespace-aware parser.
 */
package com.ibm.etools.systems.migration.provider.handlers;

class ElementNames {

	static String name(String localName, String qName) {
		if (localName != null && localName.length() > 0) {
			return localName;
		}
		return qName == null ? "" : qName.substring(qName.indexOf(':') + 1); //$NON-NLS-1$
	}
}
