package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * Loads (extracts) the attributes from the project configuration file in the 
 * Load Link Module property page - Library Interface Build Information tab.
 */
public class LLMLIBIProjectFileLoader implements IBuildScriptProjectFileLoader
{

  private LLMCBuildComposite llmCBuildComposite;     // the composite associated with 
                                                     //   the project file for the LLM 
                                                     //   build script page - C Build tab
  private LLMLIBIComposite llmLibiComposite;         // the composite associated with 
                                                     //   the project file for the LLM 
                                                     //   build script page - LIBI tab
  private ConnectionPath projectFile;                // the project file
    
  /**
   * Constructor
   * @param llmCBuildComposite
   * @param llmLibiComposite
   * @param projectFile
   */
  public LLMLIBIProjectFileLoader(LLMCBuildComposite llmCBuildComposite, LLMLIBIComposite llmLibiComposite, ConnectionPath projectFile)
  {
    this.llmCBuildComposite = llmCBuildComposite;
    this.llmLibiComposite = llmLibiComposite;
    this.projectFile = projectFile;
  }

  /**
   * @see com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader#load()
   */
  public void load() 
  {
    // Without a project file the LIBI widgets are left unchanged.
    if (projectFile == null)
    {
      return;
    }
    
    // parse project file
    BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
    // This check is always true. The parse result is ignored, so the widgets are set even if
    // parsing fails.
    if (projFileContentObj != null) 
    {
      projFileContentObj.parse();
    }
    
    // populate widgets
    llmLibiComposite.setOutputPDSforStubs(projFileContentObj.getPDSLSC());
    // XPDS feeds the LIBI transfer vector PDS directly. The C Build loader uses XPDS only when
    // XPDSIN is empty.
    llmLibiComposite.setTransferVectorPDS(projFileContentObj.getXPDS());
  }

}
