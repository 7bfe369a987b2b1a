/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider):
 * reads an old filter into its Filter node: SystemFilter gives its attributes, each strings (or
 * SystemFilterString) element a FilterString child named by its string.
 */
package com.ibm.etools.systems.migration.provider.handlers;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterHandler extends DefaultHandler {

	protected RSEDOMNode _node;

	public FilterHandler(RSEDOMNode node) {
		_node = node;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = ElementNames.name(localName, qName);
		if (name.equals("SystemFilter")) { //$NON-NLS-1$
			copyAttributes(_node, attributes, "name"); //$NON-NLS-1$
		} else if ((name.equals("strings") || name.equals("SystemFilterString")) && attributes.getValue("string") != null) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String string = attributes.getValue("string"); //$NON-NLS-1$
			if (_node.getChild("FilterString", string) == null) { //$NON-NLS-1$
				new RSEDOMNode(_node, "FilterString", string).addAttribute("string", string); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** Each attribute but skip as an attribute of node. */
	static void copyAttributes(RSEDOMNode node, Attributes attributes, String skip) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String key = ElementNames.name(attributes.getLocalName(i), attributes.getQName(i));
			if (!key.equals(skip)) {
				node.addAttribute(key, attributes.getValue(i));
			}
		}
	}
}
