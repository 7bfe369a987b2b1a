package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;

/**
 * @see IBuildScriptProjectFileLoader
 */
public class LSETProjectFileLoader
extends AbstractBuildScriptFileLoader
implements IBuildScriptProjectFileLoader, IBuildScriptConstants
{
	private LoadsetComposite composite;
	private ConnectionPath projectFile;

	/**
	 * Constructor
	 */
	public LSETProjectFileLoader(LoadsetComposite composite, ConnectionPath projectFile)
	{
		this.composite = composite;
		this.projectFile = projectFile;
	}

	/**
	 * This method will use the project file contained within the layout, if present, to fill in the GUI.
	 */
	public void load()
	{
		if (projectFile == null)
			return;

		BuildScriptContentObject projFileContentObj = new BuildScriptContentObject(projectFile);

		if (projFileContentObj != null)
		{
			projFileContentObj.setConfigFile(true);  // Indicate that this is a Config file to parse (we need to know on
			                                         // the parsing side)
			projFileContentObj.parse();
		}

		composite.setLOADMOD(projFileContentObj.getLOADMOD());
		composite.setOBJLIB(projFileContentObj.getOBJLIB());
	}

}
