/*
 * Points XML entity lookups at the project directory: the exact request.dtd system ID there is
 * returned as given, and any other system ID is read by file name from that directory.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.connectionmgr.parser.EntityResolver;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TPFtoolEntityResolver extends EntityResolver {
	public InputSource resolveEntity(String pubID, String sysID)
		throws SAXException, IOException { 
	    File file = new File(sysID);
	    String filename = file.getName();
	    
	    InputSource in = null;
	    
	    // For example, "file:/a/b/x.dtd" opens the project directory's "x.dtd", and FileReader
	    // throws an IOException if that file is missing.
	    if (!sysID.equals("file:" + TPFCorePlugin.getProjectDirectory() + "/" + "request.dtd"))
			 in = new InputSource(new FileReader(TPFCorePlugin.getProjectDirectory() + "/" + filename));
	    else
	    	in = new InputSource(sysID);
	    	
		return in;
	}

}
