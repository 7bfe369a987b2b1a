package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * Loads the LLMLIBI stub build page in the Properties editor
 * using the CTController file
 * 
 * 
 */
public class LLMLIBIProjectFileLoader implements IBuildScriptProjectFileLoader
{
	private ConnectionPath projectFile;
	private LLMCBuildComposite llmCBuildComposite;
	private LLMLIBIComposite llmLibiComposite;
	public LLMLIBIProjectFileLoader(LLMCBuildComposite llmCBuildComposite, LLMLIBIComposite llmLibiComposite, ConnectionPath projectFile)
	{
		this.llmCBuildComposite = llmCBuildComposite;
		this.llmLibiComposite = llmLibiComposite;
		this.projectFile = projectFile;
	}


	/**
	 * @see com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader#load()
	 * 
	 * Sets all data from the CTController build script file to the LLMLIBI Build 
	 * page in the Properties editor.
	 */
	@Override
	public void load()
	{
		// Without a CTC file the page is left unchanged.
		if (projectFile == null)
		{
			return;
		}
		
		// parse CTC file
		BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
		if (projFileContentObj != null)
		{
			projFileContentObj.parse(); // parse CTC file
		}
		
		// Only the stub output PDS and the transfer vector PDS come from the CTC file. The other
		// LLMLIBI fields keep their values.
		llmLibiComposite.setOutputPDSforStubs(projFileContentObj.getPDSLSC());
		
		llmLibiComposite.setTransferVectorPDS(projFileContentObj.getXPDS()); // XPDS, not XPDSIN, which is set in the LLMC Build page
	}
}
