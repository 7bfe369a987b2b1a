package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
* This class is used to generate the contents of a Build Script.
*/
public class DLMBuildScriptGenerator extends AbstractBuildScriptGeneratorForBSCFile implements IFileContentGenerator, IBuildScriptConstants {
  /**
   * Set only by the composite and script-object constructors; the BSC constructor leaves it null,
   * and every private getter below reads it.
   */
  private DLMBuildScriptContentObject _dlmScriptObject;
  
    public DLMBuildScriptGenerator(DLMComposite dlmComposite, SideDeckComposite sideDeckComposite) {
    	// the user clicked the 'Generate' button from the Composite
    	createFromExistingBSC = false;
        _dlmScriptObject = new DLMBuildScriptContentObject(dlmComposite, sideDeckComposite);
        // Parsed here, so the script reflects the composite values at the moment Generate was
        // clicked.
        _dlmScriptObject.parse();
     }
 
  public DLMBuildScriptGenerator(BSCBuildScriptComposite bscComposite, BSCBuildScriptContentObject bscFileContent) {
	// the user clicked the 'Generate' button from a BSC File
    this.bscComposite = bscComposite;
    createFromExistingBSC = true;
	// No DLM script object is built on this path; the content comes from the BSC file through
	// parseBSCFile.
	setBSCFileContentObject(bscFileContent);
  }

	/**
	 * This constructor is used when creating the DLM Script File from the Loaded Build Script Object
	 * (which could have been loaded from a Blank Template or an existing DLM Script File).
	 */
	public DLMBuildScriptGenerator(DLMBuildScriptContentObject dlmScriptObject) {
		// the user clicked the 'Save' or 'Save As' from the DLM Script File Editor
		createFromExistingBSC = false;
    	// Taken as already loaded; unlike the composite constructor, parse() is not called here.
    	_dlmScriptObject = dlmScriptObject;
	}
 
  /**
   * Generate the DLM build script.
   * @throws SystemMessageException system error occurred.
   * @return true if generate succeeded; false if generate failed due to some non-system error.
   */
  public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource newResourceLocation) throws SystemMessageException {
     return super.generate(originalResource, newResourceLocation);
  }
    
  /**
  * Creates the contents of a new DLM Build Script file.
  *
  * @return the contents of the file
  */
  protected String createNew() {
  	String concatString;
  	
  	// DLMVERSION
  	String fileContent = getDLMVersion() + NEW_LINE;
  	
  	// CSTRTD
  	fileContent += getCSTRTDVersion() + NEW_LINE;
  	
  	// Inputs
  	concatString = getInputs();
  	// Empty list sections are left out entirely. List sections are appended without an extra
  	// NEW_LINE, unlike PRELINK and LINK below.
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}  	
  	// SYSLIB
  	concatString = getSYSLIB();
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// OBJLIB
  	concatString = getOBJLIB();
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// STUBS
  	concatString = getSTUBS();
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// TARGET
  	fileContent += getOutputLoc() + NEW_LINE;
  	
  	// PRELINK
    concatString = getPreLink();
  	// getPreLink always returns at least the keyword and brackets, so this line is written even
  	// with no options, as "PRELINK()".
  	if (concatString.length() > 0) {
  		fileContent += concatString + NEW_LINE;
  	}
  	
  	// LINK
    concatString = getLink();
  	if (concatString.length() > 0) {
  		fileContent += concatString + NEW_LINE;
  	}
    
  	// DSDINPUT
  	concatString = getDSDInput();
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
     
  	// DSD
  	concatString = getDSDConcat();
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
     
  	return fileContent; 
  }
  
	/**
	 * @return a string representation of the dlm version
	 */
	private String getDLMVersion() {
		// For example, a version of "1" gives "DLMVERSION(1)".
		return DLMVERSION + START_BRACKET + _dlmScriptObject.getDLMVersion() + END_BRACKET;
	}
  
  /**
   * @return a string representation of the cst version
   */
  private String getCSTRTDVersion() {
  	return CSTRTD + START_BRACKET + _dlmScriptObject.getCSTRTDVersion() + END_BRACKET;
  }
  
  /**
   * @return a string representation of the inputs list
   */
  private String getInputs() {
  	return concatList(_dlmScriptObject.getInputs());
  }
  
  /**
   * @return all the SYSLIB locations as 1 string
   */
  private String getSYSLIB() {
	  return concatList(_dlmScriptObject.getSYLIB(), SYSLIB);
  }
  
  /**
   * @return all the OBJLIB locations as 1 string
   */
  private String getOBJLIB() {
	  return concatList(_dlmScriptObject.getOBJLIB(), OBJLIB);
  }
  
  /**
   * @return all the STUBS list as 1 string
   */
  private String getSTUBS() {
  	return concatList(_dlmScriptObject.getSTUBS(), STUBS);
  }
  
  /**
   * @return a string representation of the targets location
   */
  private String getOutputLoc() {
  	return TARGET + START_BRACKET + _dlmScriptObject.getTarget() + END_BRACKET;
  }
  
  /**
   * @return a string representation of the prelink options
   */
  private String getPreLink() {
  	return PRELINK + START_BRACKET + _dlmScriptObject.getPrelink() + END_BRACKET;
  }
  
  /**
   * @return a string representation of the link options
   */
  private String getLink() {
  	return LINK + START_BRACKET + _dlmScriptObject.getLink() + END_BRACKET;
  }
  

  /**
   * @return a string representation of the DSD Input list
   */
  private String getDSDInput() {
  	return concatList(_dlmScriptObject.getDSDInput(), DSDINPUT);
  }
  
  /**
   * @return a string representation of the DSD Concat list
   */
  private String getDSDConcat() {
  	return concatList(_dlmScriptObject.getDSD(), DSD);
  }
  
  /**
   * Returns the Module Name from the BSC File when generating from an existing BSC File.
   * @return name of the output module to be created, or null.
   */
  public String getOverridingFilename() throws SystemMessageException {
  	// Null when generating from the composites or a script file, so no file name is overridden.
  	String filename = null;
	if (createFromExistingBSC) {
		filename = getModuleNameFromBSC();
	}
  	return filename;   
  }

	/**
	 * Parses the input BSC File and builds the Build Script contents from it.
	 * @return the contents of the file
	 */
	protected String parseBSCFile() throws SystemMessageException {
  	// The sections follow the same order as createNew, with the module name as an extra first
  	// line.
  	String fileContent = "";
	
	BSCBuildScriptContentObject bscFileContent = getBSCFileContentObject();
	if (bscFileContent != null) {
		// A BSC whose module type is not DLM is rejected before any content is built.
		SystemMessage msg = validateModuleType(DLM);
		if (msg != null) {
			throw new SystemMessageException(msg);
		}
		
		// Every helper below that takes this object receives null.
		BuildScriptConfigFileContentObject projFileContentObj = null; // not used for a BSC-based Build Script
		
		// Get the Module Name
		setModuleNameFromBSC(bscFileContent.getModuleName());
		// The module name goes first, ahead of DLMVERSION; createNew writes no such line.
		fileContent += getModuleNameFromBSC() + NEW_LINE;
		
		// DLMVERSION
  	fileContent += getModuleVersion(DLMVERSION, bscFileContent, projFileContentObj) + NEW_LINE;
  	
  	// CSTRTD
  	fileContent += getCSTVersion(CSTRTD, projFileContentObj) + NEW_LINE;
  	
  	// Inputs
		String concatString; 
  	concatString = getInputs(bscFileContent);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}  	
  	// SYSLIB
  	concatString = getSYSLIB(projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// OBJLIB
  	concatString = getOBJLIB(projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// STUBS
  	concatString = getSTUBS(bscFileContent, projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
  	
  	// TARGET
  	fileContent += getOutputLoc(projFileContentObj) + NEW_LINE;
  	
  	// PRELINK
    concatString = getPreLink(projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString + NEW_LINE;
  	}
  	
  	// LINK
    concatString = getLink(projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString + NEW_LINE;
  	}
    
  	// DSDINPUT
  	concatString = getDSDInput(bscFileContent, projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
     
  	// DSD
  	concatString = getDSDConcat(projFileContentObj);
  	if (concatString.length() > 0) {
  		fileContent += concatString;
  	}
	}
	else {
		// file couldn't be located
		SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5102");
		// A missing BSC content object is an error, not an empty script.
		throw new SystemMessageException(msg);
	}

  	return fileContent; 
  }

	/**
	 * Only BSC-based generation is checked; otherwise this always returns null.
	 */
	public SystemMessage validate() {
		SystemMessage msg = null;
		if (createFromExistingBSC) {
			msg = validateModuleType(DLM);
		}
		return msg;
	}
}
