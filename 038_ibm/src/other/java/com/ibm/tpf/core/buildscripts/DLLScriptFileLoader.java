package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

/**
 * This loads the build script file into the DLL wizard page and
 * the side deck page
 **/
public class DLLScriptFileLoader implements IBuildScriptConstants 
{

	private TPFDLLComposite dllComposite = null;
	private SideDeckComposite sideDeckComposite = null;
	private ConnectionPath dllFile = null;
	
	/**
	 * Constructor
	 * 
	 * @param dllComposite the composite this loader will populate
	 * @param sideDeckComposite the composite this loader will populate
	 * @param dllFile the actual file whose contents we want to load into
	 * 		the wizard pages
	 */
	public DLLScriptFileLoader(TPFDLLComposite dllComposite, SideDeckComposite sideDeckComposite, ConnectionPath dllFile) 
	{
		this.dllComposite = dllComposite;
		this.sideDeckComposite = sideDeckComposite;
		this.dllFile = dllFile;
	}
	
	/**
	 * Method to take load information from the given dll file
	 * and populate the corresponding fields in the wizard pages
	 */
	public BuildScriptContentObject load()
	{
		// Returns null for a null file. The object is returned even when parsing fails, but the
		// composites are filled only on success.
		BuildScriptContentObject dllScriptObj = null;
		if(dllFile == null)
		{
			return dllScriptObj;
		}
		
		dllScriptObj = new BuildScriptContentObject(dllFile);
		if(dllScriptObj != null)
		{
			boolean parsed = dllScriptObj.parse();
			if(parsed)
			{
				load(dllScriptObj);
			}
		}
		
		return dllScriptObj;
	}
	
	/**
	 * Fills nothing and returns false unless both composites are present. dllScriptObj must not be
	 * null. Unlike the project file loader, this also sets inputs, DSD input and the delete PDS
	 * flag.
	 */
	public boolean load(BuildScriptContentObject dllScriptObj)
	{
		if((dllComposite != null) && (sideDeckComposite != null))
		{
			dllComposite.setDLLVersion(dllScriptObj.getDLLVersion());
			dllComposite.setCSTDLLVersion(dllScriptObj.getCSTDLLVersion());
			dllComposite.setInputs(dllScriptObj.getInputs());
			dllComposite.setSYSLIB(dllScriptObj.getSYLIB());
			dllComposite.setOBJLIB(dllScriptObj.getOBJLIB());
			dllComposite.setSTUBS(dllScriptObj.getSTUBS());
			dllComposite.setOutputLocation(dllScriptObj.getTarget());
			dllComposite.setOutputDSD(dllScriptObj.getTargetDSD());
			dllComposite.setPreLinkOptions(dllScriptObj.getPrelink());
			dllComposite.setLinkOptions(dllScriptObj.getLink());
			dllComposite.setDeletePDS(dllScriptObj.isBbsDeletePDS());
			sideDeckComposite.setDSDInput(dllScriptObj.getDSDInput());
			sideDeckComposite.setDSDConcat(dllScriptObj.getDSD());
			
			return true;
		}
		return false;
	}
}
