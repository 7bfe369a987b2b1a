package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * Loads the LLMC build page and LLMLIBI Library Interface Module page in the Properties editor
 * using the .llm script file
 * 
 * 
 */
public class LLMScriptFileLoader implements IBuildScriptConstants
{
	private LLMCBuildComposite llmCBuildComposite;
	private LLMLIBIComposite llmLibiComposite;
	private ConnectionPath llmFile;
	public LLMScriptFileLoader(LLMCBuildComposite composite, LLMLIBIComposite llmLibiComposite, ConnectionPath llmFile)
	{
		this.llmCBuildComposite = composite;
		this.llmLibiComposite = llmLibiComposite;
		this.llmFile = llmFile;
	}

	/**
	 * Sets all data from the llm script file to the LLMC Build 
	 * page and the LLMLIBI library interface module page in the Properties editor.
	 */
	public BuildScriptContentObject load()
	{
		// Without a .llm file, no composite is touched and null is returned.
		if (llmFile == null)
		{
			return null;
		}
		
		// parse .llm file
		BuildScriptContentObject llmScriptObj = new LLMBuildScriptContentObject(llmFile);
		if (llmScriptObj != null)
		{
			llmScriptObj.parse(); // parse .llm file
		}
		
		// The parsed object is returned even when a composite is missing and nothing was set.
		load(llmScriptObj);
		return llmScriptObj;
	}
	
	public boolean load(BuildScriptContentObject llmScriptObj)
	{
		// If either composite is missing, nothing is set and false is returned. True means both
		// pages were filled.
		if ((llmCBuildComposite == null) || (llmLibiComposite == null))
		{
			return false;
		}

		llmCBuildComposite.setLLMVersion(llmScriptObj.getLLMVersion());
		llmCBuildComposite.setCSTRTLVersion(llmScriptObj.getCSTRTLVersion());
		llmCBuildComposite.setInputs(llmScriptObj.getInputs());
		llmCBuildComposite.setSYSLIB(llmScriptObj.getSYLIB());
		llmCBuildComposite.setOBJLIB(llmScriptObj.getOBJLIB());
		llmCBuildComposite.setSTUBS(llmScriptObj.getSTUBS());
		llmCBuildComposite.setOutputLocation(llmScriptObj.getTarget());
		llmCBuildComposite.setPreLinkOptions(llmScriptObj.getPrelink());
		llmCBuildComposite.setLinkOptions(llmScriptObj.getLink());
		// The build page transfer PDS takes XPDSIN, while the LLMLIBI transfer vector PDS below
		// takes XPDSLSC.
		llmCBuildComposite.setTransferPDS(llmScriptObj.getXPDSIN());
		llmCBuildComposite.setTransferObject(llmScriptObj.getOBJLSC());

		llmLibiComposite.setLibraryInterfaceSource(llmScriptObj.getLSC());
		llmLibiComposite.setOutputPDSforStubs(llmScriptObj.getPDSLSC());
		llmLibiComposite.setTransferVectorPDS(llmScriptObj.getXPDSLSC());
		// OBJLSC feeds both the build page transfer object and this transfer vector object.
		llmLibiComposite.setTransferVectorObject(llmScriptObj.getOBJLSC());

		return true;
	}
}
