/*
 * Resolves a DTD or other external entity from resources beside this class, using the system ID
 * or, failing that, the public ID. Returning null when no resource matches lets the parser fall
 * back to its default resolution.
 */
package com.ibm.tpf.lpex.editor.report.xml;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves local DTDs for Reporter's XML parsing
 * 
 */
public class ReportEntityResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId)
			throws SAXException, IOException {
		InputSource result = null;
		if (systemId == null && publicId != null)
			systemId = publicId;

		if (systemId != null) {			
			IPath path = new Path(systemId);
			// Only the file name is kept, so a system ID like dtd/report.dtd becomes report.dtd.
			// The name is then resolved relative to this class's package.
			systemId = path.lastSegment();
			InputStream stream = ReportEntityResolver.class.getResourceAsStream(systemId);
			if ( stream != null) {
				result = new InputSource(stream);
			}
		}
		return result;
	}
}
