package com.ibm.tpf.connectionmgr.parser;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Implementation of SAX EntityResolver which checks a standard location for
 * the patterns DTD; ensuring that the document will get validated.
 * 
 */
public class EntityResolver implements org.xml.sax.EntityResolver 
{

	/**
	 * Both ids are ignored; every external entity resolves to the patterns DTD bundled with the
	 * plugin.
	 */
	public InputSource resolveEntity(String publicId, String systemId)
		throws SAXException, IOException {

		URL url = ConnectionPlugin.getDefault().getBundle().getEntry("config/patterns.dtd"); //$NON-NLS-1$
		return new InputSource(url.openStream());
	}
}
