/*
 * Reads a makefile's text through the connection manager and wraps it in a parsed content object,
 * returning null when there is no path, the read gives null, or a stub makefile is to be ignored.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

public class TPFMakefileLoader {

	public static TPFMakefileContentObject load(ConnectionPath makefile){
		return load(makefile, false);
	}
	public static TPFMakefileContentObject load(ConnectionPath makefile, boolean ignoreStubMakefile){
		
		TPFMakefileContentObject makefileContentObj = null;
	
		if (makefile != null) {
			String fileContent = ConnectionManager.readContentsFromFile(makefile);
			if (fileContent != null){
				makefileContentObj = new TPFMakefileContentObject(fileContent, makefile);
				// The stub check looks at the already parsed object.
				if (ignoreStubMakefile  && TPFMakeUtil.isStubMakefile(makefileContentObj)){
					makefileContentObj = null;
				}
			}
		}
		return makefileContentObj;
	}

}
