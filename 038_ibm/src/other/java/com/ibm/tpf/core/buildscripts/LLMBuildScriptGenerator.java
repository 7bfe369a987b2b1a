package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.util.AbstractTPFPlugin;

/**
 * Generator class for Load Link Module (LLM) build script files ("llm" files).  
 *
 */
public class LLMBuildScriptGenerator extends AbstractBuildScriptGeneratorForBSCFile 
                                     implements IFileContentGenerator, IBuildScriptConstants
{

  /**
   * These stay null when the BSC constructor is used. createNew reads them, so it needs an
   * instance built by the composite constructor.
   */
  private LLMCBuildComposite llmComposite;                // the LLM properties composite
  private LLMLIBIComposite llmLibiComposite;              // the LLM library interface properties composite
    
  /**
   * Constructor
   * @param bscComposite
   * @param bscFileContent created from parser associated with the build script
   */
  public LLMBuildScriptGenerator(BSCBuildScriptComposite bscComposite, BSCBuildScriptContentObject bscFileContent) 
  {
    this.bscComposite = bscComposite;  
    // This flag selects the BSC path in getOverridingFilename and validate.
    createFromExistingBSC = true;
    setBSCFileContentObject(bscFileContent);
  }
  
  /**
   * Constructor
   * @param llmComposite
   * @param llmLibiComposite
   */
  public LLMBuildScriptGenerator(LLMCBuildComposite llmComposite, 
                                 LLMLIBIComposite llmLibiComposite) 
  {    
    this.llmComposite = llmComposite;
    this.llmLibiComposite = llmLibiComposite;
    createFromExistingBSC = false;
  }
  
  /**
   * Generates the build script at the given location
   * @param llmFileLoc the location of the build script
   */
  public boolean generate(AbstractTPFMenuEditorResource llmFileLoc) throws SystemMessageException
  {
    return super.generate(llmFileLoc);    
  }
  
  /**
   * generates the build script file content
   * @return the build script file content
   */
  protected String createNew()
  {
    // versioning   
    String fileContent = "";
    // Version lines are always written, even with an empty value. For example, version "1" gives
    // "LLMVERSION(1)\n".
    fileContent += getLLMVersion() + NEW_LINE;
    fileContent += getCSTRTLVersion() + NEW_LINE;

    // inputs
    String concatString = getInputs();
    // List options are added only when non-empty, and no NEW_LINE is appended after them here.
    if (concatString.length() > 0) 
    {
      fileContent += concatString;
    }
    
    // System Library location
    concatString = getSYSLIB();
    if (concatString.length() > 0) 
    {
      fileContent += concatString;
    }    
    
    // Object Library location
    concatString = getOBJLIB();
    if (concatString.length() > 0) 
    {
      fileContent += concatString;
    }  
    
    // Stub Library location
    concatString = getSTUBS();
    if (concatString.length() > 0) 
    {
      fileContent += concatString;
    } 

    // output location
    fileContent += getOutputLoc() + NEW_LINE;
    
    // prelink options
    concatString = getPreLink();
    // The wrapped string always contains at least "PRELINK()", so this test never skips the line.
    if (concatString.length() > 0) 
    {
      fileContent += (concatString + NEW_LINE);
    }
    
    // link options
    concatString = getLink();
    if (concatString.length() > 0) 
    {
      fileContent += (concatString + NEW_LINE);
    }
    
    // LSC
    fileContent += (getLSC() + NEW_LINE);
    
    // PDSLSC
    fileContent += (getPDSLSC() + NEW_LINE);
    
    // XPDSLSC
    fileContent += (getXPDSLSC() + NEW_LINE);
    
    // XPDSIN
    fileContent += (getXPDSIN() + NEW_LINE);
    
    // OBJLSC
    fileContent += (getOBJLSC() + NEW_LINE);
    
    return fileContent;
  }
  
  /**
   * gets the LLM version as a string representation
   * @return the LLM version as a string representation
   */
  private String getLLMVersion()
  {
    return LLMVERSION + START_BRACKET + llmComposite.getLLMVersion() + END_BRACKET; 
  }
  
  /**
   * gets the CSTRTL version as a string representation
   * @return the CSTRTL version as a string representation
   */
  private String getCSTRTLVersion()
  {
    return CSTRTL + START_BRACKET + llmComposite.getCSTRTLVersion() + END_BRACKET; 
  }
    
  /**
   * gets the concatenation of the specified input files as a string
   * @return the concatenation of the input files as a string
   */
  private String getInputs()
  {    
    return concatList(llmComposite.getInputs()); 
  }
  
  /**
   * gets the option and it's elements as a string
   * @return the option and it's elements as a string
   */
  private String getSYSLIB()
  {
    return concatList(llmComposite.getSYSLIB(), SYSLIB); 
  }
  
  /**
   * gets the option and it's elements as a string
   * @return the option and it's elements as a string
   */
  private String getOBJLIB()
  {
    return concatList(llmComposite.getOBJLIB(), OBJLIB); 
  }
  
  /**
   * gets the option and it's elements as a string
   * @return the option and it's elements as a string
   */
  private String getSTUBS()
  {
    return concatList(llmComposite.getSTUBS(), STUBS); 
  }
  
  /**
   * gets the output location command line representation
   * @return the output location command line representation
   */
  private String getOutputLoc()
  {
    return TARGET + START_BRACKET + llmComposite.getOutputLocation() + END_BRACKET; 
  }
  
  /**
   * gets the PRELINK command line representation
   * @return the PRELINK command line representation
   */
  private String getPreLink()
  {
    return PRELINK + START_BRACKET + llmComposite.getPreLinkOptions() + END_BRACKET; 
  }
  
  /**
   * gets the LINK command line representation
   * @return the LINK command line representation
   */
  private String getLink()
  {
    return LINK + START_BRACKET + llmComposite.getLinkOptions() + END_BRACKET; 
  }
  
  /**
   * gets the LSC command line representation
   * @return the LSC command line representation
   */
  private String getLSC()
  {
    return LSC + START_BRACKET + llmLibiComposite.getLibraryInterfaceSource() + END_BRACKET; 
  }
  
  /**
   * gets the PDSLSC command line representation
   * @return the PDSLSC command line representation
   */
  private String getPDSLSC()
  {
    return PDSLSC + START_BRACKET + llmLibiComposite.getOutputPDSforStubs() + END_BRACKET; 
  }
  
  /**
   * gets the XPDSLSC command line representation
   * @return the XPDSLSC command line representation
   */
  private String getXPDSLSC()
  {
    return XPDSLSC + START_BRACKET + llmLibiComposite.getTransferVectorPDS() + END_BRACKET; 
  }
  
  /**
   * gets the XPDSIN command line representation
   * @return the XPDSIN command line representation
   */
  private String getXPDSIN()
  {
    // XPDSIN reads the transfer PDS from the C Build composite. The other library interface lines
    // read the LIBI composite.
    return XPDSIN + START_BRACKET + llmComposite.getTransferPDS() + END_BRACKET; 
  }
  
  /**
   * gets the OBJLSC command line representation
   * @return the OBJLSC command line representation
   */
  private String getOBJLSC()
  {
    return OBJLSC + START_BRACKET + llmLibiComposite.getTransferVectorObject() + END_BRACKET; 
  }
  
  /**
   * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGenerator#getOverridingFilename()
   */
  public String getOverridingFilename() throws SystemMessageException
  {
    // This stays null for the composite constructor. Only the BSC path supplies a module name.
    String filename = null;   
    
    if (createFromExistingBSC)
    {
      filename = getModuleNameFromBSC();
    }
    
    return filename;
  }
  
  /**
   * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#parseBSCFile()
   */
  protected String parseBSCFile() throws SystemMessageException
  {
    String fileContent = "";
    
    BSCBuildScriptContentObject bscFileContent = getBSCFileContentObject();
    if (bscFileContent != null)
    {
      // A BSC whose module type is not LLM is rejected before any content is built.
      SystemMessage msg = validateModuleType(LLM);   
      if (msg != null)
      {
        throw new SystemMessageException(msg);
      }
     
      // The project file is optional. When it is absent, projFileContentObj stays null and every
      // helper below receives null.
      ConnectionPath projectFile = bscComposite.getProjectFile();
      BuildScriptConfigFileContentObject projFileContentObj = null;
      if (projectFile != null)
      {
        projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
        if (projFileContentObj != null) 
        {
          projFileContentObj.parse();
        }
      }
      
      // module name   
      setModuleNameFromBSC(bscFileContent.getModuleName());
      // The module name is stored for getOverridingFilename and also becomes the first line of the
      // script.
      fileContent += getModuleNameFromBSC() + NEW_LINE;
            
      // versioning   
      fileContent += getModuleVersion(LLMVERSION, bscFileContent, projFileContentObj) + NEW_LINE;
      // The CST version comes only from the project file. The module version also consults the BSC
      // content.
      fileContent += getCSTVersion(CSTRTL, projFileContentObj) + NEW_LINE;

      // inputs
      String concatString = getInputs(bscFileContent);
      if (concatString.length() > 0) 
      {
        fileContent += concatString;
      }
      
      // System Library location
      concatString = getSYSLIB(projFileContentObj);
      if (concatString.length() > 0) 
      {
        fileContent += concatString;
      }    
      
      // Object Library location
      concatString = getOBJLIB(projFileContentObj);
      if (concatString.length() > 0) 
      {
        fileContent += concatString;
      }  
      
      // Stub Library location
      concatString = getSTUBS(bscFileContent, projFileContentObj);
      if (concatString.length() > 0) 
      {
        fileContent += concatString;
      } 

      // output location
      fileContent += getOutputLoc(projFileContentObj) + NEW_LINE;
      
      // prelink options
      concatString = getPreLink(projFileContentObj);
      if (concatString.length() > 0) 
      {
        fileContent += (concatString + NEW_LINE);
      }
      
      // link options
      concatString = getLink(projFileContentObj);
      if (concatString.length() > 0) 
      {
        fileContent += (concatString + NEW_LINE);
      }
      
      // LSC
      String temp = getLSC(projFileContentObj);
      // Unlike createNew, each library interface line is skipped when its helper returns an empty
      // string.
      if (temp.length() > 0) 
      {    
        fileContent += (temp + NEW_LINE);
      }
      
      // PDSLSC
      temp = getPDSLSC(projFileContentObj);
      if (temp.length() > 0) 
      {      
        fileContent += (temp + NEW_LINE);
      }
      
      // XPDSLSC
      temp = getXPDSLSC(projFileContentObj);
      if (temp.length() > 0) 
      {      
        fileContent += (temp + NEW_LINE);
      }
      
      // XPDSIN
      temp = getXPDSIN(projFileContentObj);
      if (temp.length() > 0) 
      {     
        fileContent += (temp + NEW_LINE);
      }
      
      // OBJLSC
      temp = getOBJLSC(bscFileContent, projFileContentObj);
      if (temp.length() > 0) 
      {
        fileContent += (temp + NEW_LINE);
      }
            
      return fileContent;
    }
    else
    {
      // With no parsed BSC content, message TPFC5102 is raised instead of returning an empty
      // script.
      SystemMessage msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC5102");
      throw new SystemMessageException(msg);
    }
  }

  /**
   * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#validate()
   */
  public SystemMessage validate()
  {
    SystemMessage msg = null;
    
    // Only the BSC path is checked, and only for module type. The composite path always returns
    // null.
    if (createFromExistingBSC)
    {
      msg = validateModuleType(LLM);
    }
    
    return msg;
  }
   
}
