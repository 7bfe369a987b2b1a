package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;

public class LSETProjectFileLoader extends AbstractBuildScriptFileLoader implements IBuildScriptProjectFileLoader, IBuildScriptConstants {
	
	private LoadsetComposite composite;
	private ConnectionPath projectFile;

	public LSETProjectFileLoader(LoadsetComposite composite, ConnectionPath projectFile) {
		
		this.composite = composite;
		this.projectFile = projectFile;
	}
	
	/**
	 * This reads in the project file and loads the LOADMOD and OBJLIB lists back into the LoadsetComposite
	 * 
	 * @see com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader#load()
	 */
	@Override
	public void load() {
		
		// A null project file leaves the composite unchanged.
		if (projectFile == null) {
			return;
		}
		
		// get the contents of the file and parse out each line....
		BuildScriptContentObject projFileContentObj = new BuildScriptContentObject(projectFile);

		if (projFileContentObj != null) {
			// The file is parsed as a config file, and only its LOADMOD and OBJLIB lists are
			// copied into the composite.
			projFileContentObj.setConfigFile(true);
			projFileContentObj.parse();
		}
		
		// get the libs
		composite.setLOADMOD(projFileContentObj.getLOADMOD());
		composite.setOBJLIB(projFileContentObj.getOBJLIB());
	}

}
