package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;

/**
 * Loads (extracts) the attributes from the project configuration file in the 
 * Data Link Module property page.
 */
public class DLMProjectFileLoader implements IBuildScriptProjectFileLoader
{

  private DLMComposite dlmComposite;                 // the composite associated with 
                                                     //   the project file for the DLM 
                                                     //   build script page
  private SideDeckComposite sideDeckComposite;       // the composite associated with 
                                                     //   the project file for the DLM 
                                                     //   build script page
  private ConnectionPath projectFile;                // the project file
    
  /**
   * Constructor
   * @param dlmComposite
   * @param sideDeckComposite
   * @param projectFile
   */
  public DLMProjectFileLoader(DLMComposite dlmComposite, SideDeckComposite sideDeckComposite, ConnectionPath projectFile)
  { 
    this.dlmComposite = dlmComposite;
    this.sideDeckComposite = sideDeckComposite;
    this.projectFile = projectFile; 
  }
  
  /*
   * (non-Javadoc)
   * @see com.ibm.tpf.core.buildscripts.IBuildScriptProjectFileLoader#load()
   */
  public void load() 
  {
    // Without a project file the widgets keep their current values; nothing is cleared.
    if (projectFile == null)
    {
      return;
    }
    
    // Only these six fields are reset before parsing. The CSTRTD version, DLM version and STUBS
    // are not reset, and neither is the side deck DSD input.
    dlmComposite.setSYSLIB(null);
    dlmComposite.setOBJLIB(null);
    dlmComposite.setOutputLocation("");
    dlmComposite.setPreLinkOptions("");
    dlmComposite.setLinkOptions("");
    sideDeckComposite.setDSDConcat(null);
    
    // parse project file
    BuildScriptConfigFileContentObject projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
    // A constructor result is never null, so parse always runs. Its boolean result is ignored, so
    // the widgets are filled even when parsing fails.
    if (projFileContentObj != null) 
    {
      projFileContentObj.parse();
    }
    
    // populate widgets
    dlmComposite.setSYSLIB(projFileContentObj.getSYLIB());
    dlmComposite.setOBJLIB(projFileContentObj.getOBJLIB());
    dlmComposite.setOutputLocation(projFileContentObj.getTarget());
    dlmComposite.setPreLinkOptions(projFileContentObj.getPrelink());
    dlmComposite.setLinkOptions(projFileContentObj.getLink());
    dlmComposite.setCSTRTDVersion(projFileContentObj.getCSTRTDVersion());
    dlmComposite.setDLMVersion(projFileContentObj.getDLMVersion());
    dlmComposite.setSTUBS(projFileContentObj.getSTUBS());
    // Only the DSD concatenation comes from the project file. The side deck DSD input is left as
    // it was.
    sideDeckComposite.setDSDConcat(projFileContentObj.getDSD());
  }

}
