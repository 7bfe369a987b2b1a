package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * contains information for creating LLMs
 */
public class LLMBuildScriptContentObject extends BuildScriptContentObject {
	
	// LLM (C) components: 
	private LLMCBuildComposite _cbuildComposite;
	
	// LISBI components: 
	private LLMLIBIComposite    _libiComposite;

	/**
	 * This constructor is invoked when loading the LLM Script File contents from a file.
	 */
  	public LLMBuildScriptContentObject(ConnectionPath buildScriptFile) {
		super(buildScriptFile);
	    // Only the file path is kept; both composites stay null on this path.
	    parseFromFile = true;
  	}
  
  	/**
  	 * This constructor is invoked when creating the LLM Script File from the UI Composites.
  	 */
  	public LLMBuildScriptContentObject(LLMCBuildComposite cbuildComposite,
  	                            LLMLIBIComposite libiComposite) {
		this._cbuildComposite = cbuildComposite;  		
		this._libiComposite = libiComposite;  		
  		// parseFromComposite reads both composites; neither is copied here.
  		parseFromFile = false;
  	}

  	/**
  	 * Returns false and leaves every field unchanged unless both composites are present. The C
  	 * Build and LISBI masks are read together, never one alone.
  	 */
  	protected boolean parseFromComposite() {
  		// Load data from UI:
		if ((_cbuildComposite != null) && (_libiComposite != null)) {
			// C Build mask
			llmVersion   = _cbuildComposite.getLLMVersion();
			CSTRTLVersion = _cbuildComposite.getCSTRTLVersion();
			target  = _cbuildComposite.getOutputLocation();
			xpdsin  = _cbuildComposite.getTransferPDS();
			objlib   = _cbuildComposite.getOBJLIB();
			inputs  = _cbuildComposite.getInputs();
			stubs   = _cbuildComposite.getSTUBS();
			syslib   = _cbuildComposite.getSYSLIB();
			prelink  = _cbuildComposite.getPreLinkOptions();
			link     = _cbuildComposite.getLinkOptions();

			// LISBI mask
			lsc     = _libiComposite.getLibraryInterfaceSource();
			pdslsc  = _libiComposite.getOutputPDSforStubs();
			objlsc  = _libiComposite.getTransferVectorObject();
			xpdslsc = _libiComposite.getTransferVectorPDS();
			
	  		return true;
      	}
  		return false;
  	}
	  
}
