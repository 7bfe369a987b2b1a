/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider):
 * reads an old connection file into its Host node: the element with a systemType attribute gives
 * the name (aliasName), type (the old system type name), systemType (its current id,
 * migrateSystemType), hostname, description and defaultUserId.
 */
package com.ibm.etools.systems.migration.provider.handlers;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectionHandler extends DefaultHandler {

	protected RSEDOMNode _node;

	public ConnectionHandler(RSEDOMNode node) {
		_node = node;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String systemType = attributes.getValue("systemType"); //$NON-NLS-1$
		if (systemType == null) {
			return;
		}
		if (attributes.getValue("aliasName") != null) { //$NON-NLS-1$
			_node.setName(attributes.getValue("aliasName")); //$NON-NLS-1$
		}
		_node.addAttribute("type", systemType); //$NON-NLS-1$
		_node.addAttribute("systemType", migrateSystemType(systemType)); //$NON-NLS-1$
		copy(attributes, "hostName", "hostname"); //$NON-NLS-1$ //$NON-NLS-2$
		copy(attributes, "description", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		copy(attributes, "defaultUserId", "defaultUserId"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void copy(Attributes attributes, String from, String to) {
		if (attributes.getValue(from) != null) {
			_node.addAttribute(to, attributes.getValue(from));
		}
	}

	/** The current system type id for an old system type name; the same by default. */
	protected String migrateSystemType(String systemType) {
		return systemType;
	}
}
