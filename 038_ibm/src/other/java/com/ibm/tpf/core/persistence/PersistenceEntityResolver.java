/*
 * Resolves external entities met while parsing persistence XML. A reference to
 * persistence_manager.dtd in the project directory is opened from its own system ID. Any other
 * reference is cut to its last name segment and read from that name in the project directory, so a
 * missing file raises IOException.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PersistenceEntityResolver implements EntityResolver {
	
	public InputSource resolveEntity(java.lang.String publicId, java.lang.String systemId) 
                 throws SAXException, IOException {

		File file = new File(systemId);

		String filename = file.getName();

		InputSource source = null;
		
		if (!systemId.equals("file:" + TPFCorePlugin.getProjectDirectory() + "/" + "persistence_manager.dtd")){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			source = new InputSource(new FileReader(TPFCorePlugin.getProjectDirectory() + "/" + filename)); //$NON-NLS-1$
		}
		else {
			source = new InputSource(systemId);
		}

		return source;
	 }
}
