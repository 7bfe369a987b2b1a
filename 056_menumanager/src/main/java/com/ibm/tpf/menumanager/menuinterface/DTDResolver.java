/*
 * Resolves external entities while XML is parsed, using the DTD kind set at construction. A system
 * id equal to that DTD's path in the plugin project directory is returned as is. Any other system
 * id is read from the file with the same base name in that directory.
 */
package com.ibm.tpf.menumanager.menuinterface;

import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class  DTDResolver implements EntityResolver{
	int type;
	public static int CONFIG_DTD = 0;
	public static int ACTIONMENU_DTD = 1;
	public DTDResolver(int which) {
		type = which;
	}
	
	public InputSource resolveEntity(String publicID, String systemID) 
		throws SAXException, IOException {

		String dtdName = null;
		// For example, "file:/x/y/z.dtd" keeps only "z.dtd".
		File file = new File(systemID);
		String filename = file.getName();

		if(type == CONFIG_DTD)
			dtdName = "config.dtd";

		else if(type == ACTIONMENU_DTD) 
			dtdName = "actionmenufile.dtd";

		InputSource source = null;
		if(!systemID.equals("file:" + MenuManagerPlugin.getDefault().getProjectDirectory() +
			"/" + dtdName)) {
			source = 
				new InputSource ( new FileReader ( MenuManagerPlugin.getDefault().getProjectDirectory() 
					+ "/" + filename));
		} else {
			source = new InputSource(systemID);
		}
		return source;
	}
}
