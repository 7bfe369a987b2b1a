package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PersistenceEntityResolver implements EntityResolver {
	
	/**
	 * Resolve the entity definition 
	 * 
	 * If the systemId is the persistence manager dtd in the project directory it is
	 * used as is; otherwise the file of the same name is read from the "project/"
	 * folder of the plugin bundle.
	 * 
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		File file = new File(systemId);
		String filename = file.getName();

		InputSource source = null;
		// Only the exact text file:<project directory>/persistence_manager.dtd is opened as given.
		// Any other system ID is replaced by the bundle entry of the same file name under
		// project/, and a missing entry ends in an exception.
		if(!systemId.equals("file:"+TPFCorePlugin.getDefault().getProjectDirectory()+"/"+
				"persistence_manager.dtd")) {
			URL url = TPFCorePlugin.getDefault().getBundle().
				getEntry("project/" + filename);

			source = new InputSource(url.openStream());
		}
		else
		{
			source = new InputSource(systemId);
		}
		
		return source;
	}

}
