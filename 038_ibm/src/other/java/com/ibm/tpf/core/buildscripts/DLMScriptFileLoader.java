package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;

/**
 * Loads (extracts) the attributes from a DLM build script file in the 
 * Data Link Module property page.
 */
public class DLMScriptFileLoader
{

  private DLMComposite dlmComposite;                 // the composite associated with 
                                                     //   the project file for the DLM 
                                                     //   build script page
  private SideDeckComposite sideDeckComposite;       // the composite associated with 
                                                     //   the project file for the DLM 
                                                     //   build script page
  private ConnectionPath dlmFile;                    // the DLM file

  /**
   * Constructor
   * @param dlmComposite
   * @param sideDeckComposite
   * @param dlmFile
   */
  public DLMScriptFileLoader(DLMComposite dlmComposite, SideDeckComposite sideDeckComposite, ConnectionPath dlmFile)
  { 
    this.dlmComposite = dlmComposite;
    this.sideDeckComposite = sideDeckComposite;
    this.dlmFile = dlmFile; 
  }
  
  /**
   * Parses the DLM file and populates the widgets on the property page
   * @return the parsed script content, or null if there is no DLM file
   */
  public BuildScriptContentObject load() 
  {
    // Without a DLM file nothing is parsed, the widgets are untouched and the caller gets null.
    if (dlmFile == null)
    {
      return null;
    }
    
    // parse DLM build script file
    BuildScriptContentObject dlmScriptObj = new BuildScriptContentObject(dlmFile);
    // This check is always true. The parse result is ignored, so the widgets are populated even if
    // parsing fails.
    if (dlmScriptObj != null) 
    {
      dlmScriptObj.parse();
    }
    
    // populate the widgets on the property page from the values parsed from the dlm script
    load(dlmScriptObj);
    
    // The parsed object is returned even when load(dlmScriptObj) returned false and no widget was
    // set.
    return dlmScriptObj;
  }
  
  /**
   * Populate the widgets on the property page from the values parsed 
   * from the dlm script
   * @param dlmScriptObj
   * @return true if successful; otherwise false
   */
  public boolean load(BuildScriptContentObject dlmScriptObj) 
  { 
    // Missing composites make this a no-op returning false. dlmScriptObj must be non-null, because
    // its getters are called without a check.
    if (dlmComposite == null || sideDeckComposite == null)
    {
      return false;
    }
    
    // Nothing is cleared first. Every field, including the input list and DSD input, is
    // overwritten from the script.
    dlmComposite.setDLMVersion(dlmScriptObj.getDLMVersion());
    dlmComposite.setCSTRTDVersion(dlmScriptObj.getCSTRTDVersion());
    dlmComposite.setInputList(dlmScriptObj.getInputs());
    dlmComposite.setSYSLIB(dlmScriptObj.getSYLIB());
    dlmComposite.setOBJLIB(dlmScriptObj.getOBJLIB());
    dlmComposite.setSTUBS(dlmScriptObj.getSTUBS());
    dlmComposite.setOutputLocation(dlmScriptObj.getTarget());
    dlmComposite.setPreLinkOptions(dlmScriptObj.getPrelink());
    dlmComposite.setLinkOptions(dlmScriptObj.getLink());
    sideDeckComposite.setDSDInput(dlmScriptObj.getDSDInput());
    sideDeckComposite.setDSDConcat(dlmScriptObj.getDSD());
    
    return true;
  }

}
