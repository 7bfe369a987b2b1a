/*
 * Copies the settings of an LLM build script into two UI composites. The no-argument load() builds
 * a BuildScriptContentObject from the connection path and parses it. It then hands that object to
 * load(BuildScriptContentObject), which pushes each value into the C build composite and the
 * library interface composite. Both composites must be present, or no value is set.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

public class LLMScriptFileLoader
  implements IBuildScriptConstants
{
	private LLMCBuildComposite llmCBuildComposite;
	private LLMLIBIComposite llmLibiComposite;
	private ConnectionPath llmFile;

	public LLMScriptFileLoader (LLMCBuildComposite composite, LLMLIBIComposite llmLibiComposite, ConnectionPath file)
	{
		this.llmCBuildComposite = composite;
		this.llmLibiComposite = llmLibiComposite;
		this.llmFile = file;
	}

	public BuildScriptContentObject load ()
	{
		// With no file, null is returned before anything is read, and the composites are left
		// untouched.
		if (llmFile == null)
			return null;

		// read contents from file
		BuildScriptContentObject llmScriptObj = new BuildScriptContentObject(llmFile);

		if (llmScriptObj != null)
			llmScriptObj.parse();

		// The boolean result is ignored, so the parsed object is returned even when the composites
		// were missing and nothing was filled in.
		load(llmScriptObj);

		return llmScriptObj;
	}

	public boolean load (BuildScriptContentObject llmScriptObj)
	{
		// The check is made before any setter runs, so a missing composite leaves both composites
		// entirely unchanged instead of only partly filled.
		if (llmCBuildComposite == null || llmLibiComposite == null)
			return false;

		llmCBuildComposite.setLLMVersion(llmScriptObj.getLLMVersion());	
		llmCBuildComposite.setCSTRTLVersion(llmScriptObj.getCSTRTLVersion());
		llmCBuildComposite.setInputs(llmScriptObj.getInputs());
		llmCBuildComposite.setSYSLIB(llmScriptObj.getSYLIB());
		llmCBuildComposite.setOBJLIB(llmScriptObj.getOBJLIB());
		llmCBuildComposite.setSTUBS(llmScriptObj.getSTUBS());
		llmCBuildComposite.setOutputLocation(llmScriptObj.getTarget());
		llmCBuildComposite.setPreLinkOptions(llmScriptObj.getPrelink());
		llmCBuildComposite.setLinkOptions(llmScriptObj.getLink());
		llmCBuildComposite.setTransferPDS(llmScriptObj.getXPDSIN());
		// getOBJLSC supplies two fields: the transfer object here and the transfer vector object
		// of the library interface composite below.
		llmCBuildComposite.setTransferObject(llmScriptObj.getOBJLSC());
		llmLibiComposite.setLibraryInterfaceSource(llmScriptObj.getLSC());
		llmLibiComposite.setOutputPDSforStubs(llmScriptObj.getPDSLSC());
		llmLibiComposite.setTransferVectorPDS(llmScriptObj.getXPDSLSC());
		llmLibiComposite.setTransferVectorObject(llmScriptObj.getOBJLSC());

		return true;
	}
}
