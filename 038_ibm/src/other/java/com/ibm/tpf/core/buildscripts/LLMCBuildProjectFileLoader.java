package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;

/**
 * Loads (extracts) the attributes from the project configuration file in the 
 * Load Link Module property page - C Build tab.
 */
public class LLMCBuildProjectFileLoader implements IBuildScriptProjectFileLoader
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
  public LLMCBuildProjectFileLoader(LLMCBuildComposite llmCBuildComposite, LLMLIBIComposite llmLibiComposite, ConnectionPath projectFile)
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
    // Without a project file nothing is cleared or loaded.
    if (projectFile == null)
    {
      return;
    }
    
    // Only these five fields are reset. CSTRTL version, transfer PDS, STUBS and LLM version are
    // only overwritten below.
    llmCBuildComposite.setSYSLIB(null);
    llmCBuildComposite.setOBJLIB(null);
    llmCBuildComposite.setOutputLocation("");
    llmCBuildComposite.setPreLinkOptions("");
    llmCBuildComposite.setLinkOptions("");
    
    // parse project file
    BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
    // A constructor result is never null, so parse always runs. Its result is ignored.
    if (projFileContentObj != null) 
    {
      projFileContentObj.parse();
    }
    
    // populate widgets
    llmCBuildComposite.setSYSLIB(projFileContentObj.getSYLIB());
    llmCBuildComposite.setOBJLIB(projFileContentObj.getOBJLIB());
    llmCBuildComposite.setOutputLocation(projFileContentObj.getTarget());
    llmCBuildComposite.setPreLinkOptions(projFileContentObj.getPrelink());
    llmCBuildComposite.setLinkOptions(projFileContentObj.getLink());    
    // CSTRTL falls back to CSTRTD when empty. For example, no CSTRTL entry and CSTRTD "40" gives
    // "40". This getter must not return null.
    String CSTRTLVersion = projFileContentObj.getCSTRTLVersion();
    if (CSTRTLVersion.length() == 0)
    {
      CSTRTLVersion = projFileContentObj.getCSTRTDVersion();
    }
    llmCBuildComposite.setCSTRTLVersion(CSTRTLVersion);    
    
    // populate transfer library on C Build tab
    String xpds = projFileContentObj.getXPDS();
    // Precedence is XPDSIN, then XPDS, then the LIBI tab's transfer vector PDS. Both getters must
    // return non-null values.
    String xpdsin = projFileContentObj.getXPDSIN();
    if (xpdsin.length() > 0)
    {
      llmCBuildComposite.setTransferPDS(xpdsin);
    }
    else
    {
      if (xpds.length() > 0)
      {
        llmCBuildComposite.setTransferPDS(xpds);
      }
      else
      {      
        // no XPDSIN or XPDS in the project file, so see if there is a value on the LIBI tab    
        String transferVectorPDS = llmLibiComposite.getTransferVectorPDS();
        // Only null is skipped; an empty LIBI value is still copied. If every source is unset, the
        // transfer PDS keeps its previous value.
        if (transferVectorPDS != null)
        {
          llmCBuildComposite.setTransferPDS(transferVectorPDS);
        }
      }
    }
    
    llmCBuildComposite.setSTUBS(projFileContentObj.getSTUBS());  
    llmCBuildComposite.setLLMVersion(projFileContentObj.getLLMVersion());
  }

}
