package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

/**
 *  This class loads the project file contents into
 *  the DLL and side deck composites
 * 
 **/
public class DLLProjectFileLoader implements IBuildScriptProjectFileLoader
{

	private TPFDLLComposite dllComposite = null;
	private SideDeckComposite sideDeckComposite = null;
	private ConnectionPath projectFile = null;
	
	/**
	 * Constructor
	 * 
	 * @param dllComposite to be populated
	 * @param sideDeckComposite to be populated
	 * @param projectFile the file containing the data to load
	 */
	public DLLProjectFileLoader(TPFDLLComposite dllComposite, SideDeckComposite sideDeckComposite, ConnectionPath projectFile)
	{
		this.dllComposite = dllComposite;
		this.sideDeckComposite = sideDeckComposite;
		this.projectFile = projectFile;
	}
	
	/**
	 * Method to take load information from the given project file
	 * and populate the corresponding fields in the wizard page
	 */
	public void load()
	{
		// With no project file the composites keep whatever they already show.
		if (projectFile == null)
			return;

		// reinitialize the components before loading
		dllComposite.setSYSLIB(null);
		dllComposite.setOBJLIB(null);
		dllComposite.setOutputLocation("");
		dllComposite.setOutputDSD("");
		dllComposite.setPreLinkOptions("");
		dllComposite.setLinkOptions("");
		sideDeckComposite.setDSDConcat(null);

		// Then try to load up the project file
		BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
		if(projFileContentObj != null)
		{
			// The parse result is not checked; the getters below run even when parsing found
			// nothing.
			projFileContentObj.parse();
		}

		dllComposite.setSYSLIB(projFileContentObj.getSYLIB());
		dllComposite.setOBJLIB(projFileContentObj.getOBJLIB());
		dllComposite.setOutputDSD(projFileContentObj.getTargetDSD());
		dllComposite.setOutputLocation(projFileContentObj.getTarget());
		dllComposite.setPreLinkOptions(projFileContentObj.getPrelink());
		dllComposite.setLinkOptions(projFileContentObj.getLink());
		// Versions and STUBS are not cleared above, only overwritten here.
		dllComposite.setCSTDLLVersion(projFileContentObj.getCSTDLLVersion());
		dllComposite.setDLLVersion(projFileContentObj.getDLLVersion());
		dllComposite.setSTUBS(projFileContentObj.getSTUBS());
		sideDeckComposite.setDSDConcat(projFileContentObj.getDSD());		
	}
}
