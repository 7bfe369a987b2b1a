/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider):
 * reads an old filter pool into its FilterPool node: SystemFilterPool gives the pool's attributes,
 * each SystemFilter a Filter child (read by a FilterHandler, which also takes its strings).
 */
package com.ibm.etools.systems.migration.provider.handlers;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterPoolHandler extends DefaultHandler {

	protected RSEDOMNode _node;

	private FilterHandler filter;

	public FilterPoolHandler(RSEDOMNode node) {
		_node = node;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = ElementNames.name(localName, qName);
		if (name.equals("SystemFilterPool")) { //$NON-NLS-1$
			FilterHandler.copyAttributes(_node, attributes, "name"); //$NON-NLS-1$
		} else if (name.equals("SystemFilter") || name.equals("filters")) { //$NON-NLS-1$ //$NON-NLS-2$
			filter = new FilterHandler(new RSEDOMNode(_node, "Filter", attributes.getValue("name"))); //$NON-NLS-1$ //$NON-NLS-2$
			filter.startElement(uri, "SystemFilter", qName, attributes); //$NON-NLS-1$
		} else if (filter != null) {
			filter.startElement(uri, localName, qName, attributes);
		}
	}
}
