package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.connectionmgr.parser.EntityResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class will resolve any entity (such as a DTD) and will load it from
 * where it lives, either on the local system or in the plugin's jar.
 */
public class TPFtoolEntityResolver extends EntityResolver {

    /* (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        InputSource inputSource = null;

        // Only the exact systemId "file:" + project directory + "/request.dtd" is read from disk.
        // Every other systemId, including other DTD names, gets the request.dtd bundled in the
        // plugin.
        if (systemId.equals("file:" + TPFCorePlugin.getDefault().getProjectDirectory() + "/" + "request.dtd")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // the DTD exist on the local system

            inputSource = new InputSource(systemId);

        } else {
            // the DTD exists in the plugin's jar

            URL entry = TPFCorePlugin.getDefault().getBundle().getEntry("project/request.dtd"); //$NON-NLS-1$
            // The stream is opened here and handed to the parser through the InputSource.
            inputSource = new InputSource(entry.openStream());
        }

        return inputSource;
    }

}
