package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * Loads the LLMC build page in the Properties editor
 * using the CTController file
 * 
 * 
 */
public class LLMCBuildProjectFileLoader implements IBuildScriptProjectFileLoader
{
	private ConnectionPath projectFile;
	private LLMCBuildComposite llmCBuildComposite;
	private LLMLIBIComposite llmLibiComposite;
	
	/**
	 * Both composites are used by load. Only projectFile is checked for null.
	 */
	public LLMCBuildProjectFileLoader(LLMCBuildComposite composite, LLMLIBIComposite llmLibiComposite, ConnectionPath projectFile)
	{
		this.llmCBuildComposite = composite;
		this.llmLibiComposite = llmLibiComposite;
		this.projectFile = projectFile;
	}

	/**
	 * @see com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader#load()
	 * 
	 * Sets all data from the CTController build script file to the LLMC Build 
	 * page in the Properties editor.
	 */
	@Override
	public void load()
	{
		// Without a CTC file the page is left unchanged, and nothing is cleared.
		if (projectFile == null)
		{
			return;
		}
		
		// clear the editor panels of the fields that may be determined by the CTC file
		llmCBuildComposite.setSYSLIB(null);
		llmCBuildComposite.setOBJLIB(null);
		llmCBuildComposite.setOutputLocation("");
		llmCBuildComposite.setPreLinkOptions("");
		llmCBuildComposite.setLinkOptions("");

		// parse CTC file
		BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
		if (projFileContentObj != null)
		{
			projFileContentObj.parse(); // parse CTC file
		}
		
		llmCBuildComposite.setSYSLIB(projFileContentObj.getSYLIB());
		llmCBuildComposite.setOBJLIB(projFileContentObj.getOBJLIB());
		llmCBuildComposite.setOutputLocation(projFileContentObj.getTarget());
		llmCBuildComposite.setPreLinkOptions(projFileContentObj.getPrelink());
		llmCBuildComposite.setLinkOptions(projFileContentObj.getLink());
		
		// check for both CSTRTL and CSTRTD
		String CSTRTLVersion = projFileContentObj.getCSTRTLVersion();
		// CSTRTL takes precedence. CSTRTD is used only when CSTRTL is empty.
		if (CSTRTLVersion.length() == 0)
		{
			CSTRTLVersion = projFileContentObj.getCSTRTDVersion();
		}
		
		llmCBuildComposite.setCSTRTLVersion(CSTRTLVersion);
		
		// first check old style XPDS field in CTC file.  If it exists, use it
		// otherwise use the transfer vector PDS from the LLMLIBI window
		String xpds = projFileContentObj.getXPDS();
		llmCBuildComposite.setTransferPDS(projFileContentObj.getXPDSIN()); // no harm in setting to this value. It will be overwritten if there's an XPDS value
		// Final precedence is XPDS from the CTC file, then the LLMLIBI transfer vector PDS, then
		// XPDSIN. An empty but non-null LLMLIBI value still replaces XPDSIN.
		if (xpds.length() > 0) // if XPDS found in CTC file, set it
		{
			llmCBuildComposite.setTransferPDS(xpds);
		}
		else
		{
			// get it from LLMLIBI Window
			String transferVectorPDS = llmLibiComposite.getTransferVectorPDS();
			if (transferVectorPDS != null)
			{
				llmCBuildComposite.setTransferPDS(transferVectorPDS);
			}
		}

		llmCBuildComposite.setSTUBS(projFileContentObj.getSTUBS());
		llmCBuildComposite.setLLMVersion(projFileContentObj.getLLMVersion());

	}
}
