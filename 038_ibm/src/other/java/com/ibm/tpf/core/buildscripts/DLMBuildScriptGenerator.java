package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.util.AbstractTPFPlugin;

/**
 * This class generates the file contents to be used for the
 * TPF DLM build script
 *
 **/
public class DLMBuildScriptGenerator extends AbstractBuildScriptGeneratorForBSCFile 
	implements IFileContentGenerator, IBuildScriptConstants 
{
	private DLMComposite dlmComposite = null;
	private SideDeckComposite sideDeckComposite = null;
	
	/**
	 * Constructor
	 * 
	 * @param dlmComposite the wizard page composite this will read from
	 * @param sideDeckComposite the wizard page composite this will read from
	 */
	public DLMBuildScriptGenerator(DLMComposite dlmComposite, SideDeckComposite sideDeckComposite)
	{
		// Both composites are read by createNew, so neither may be null on this path.
		this.dlmComposite = dlmComposite;
		this.sideDeckComposite = sideDeckComposite;
		
		// In wizard mode getOverridingFilename returns null and validate skips the module type
		// check.
		createFromExistingBSC = false;
	}	
	
	/**
	 * Constructor
	 * @param bscComposite the build script composite to read from...
	 * @param bscFileContent the contents of the bsc file
	 */
	public DLMBuildScriptGenerator(BSCBuildScriptComposite bscComposite, BSCBuildScriptContentObject bscFileContent)
	{
		// On this path dlmComposite and sideDeckComposite stay null, so reaching createNew from an
		// object built here would fail with a NullPointerException.
		this.bscComposite = bscComposite;
		createFromExistingBSC = true;
		setBSCFileContentObject(bscFileContent);
	}
	
	/**
	 * Overriding here just to define what is thrown
	 * this class throws a SystemMessageException
	 */
	public boolean generate(AbstractTPFMenuEditorResource dlmFileLoc) throws SystemMessageException
	{
		return super.generate(dlmFileLoc);
	}	
	
	/**
	 * Creates the text content for the file from values entered in 
	 * the various wizard fields.  This is intended to be used when the
	 * wizard fields where EMPTY and not populated from reading an existing
	 * BSC file.
	 */
	protected String createNew()
	{
		// Same line order as the DLL script but with no TARGETDSD line and no delete PDS flag.
		// List sections are appended as returned with no added newline; single-value lines get
		// one.
		String fileContent = "";
		String mem = "";

		// first add in the DLM version
		fileContent = fileContent + getDLMVersion() + "\n";

		// Next add in the CST RTD Version  
		fileContent = fileContent + getCSTRTDVersion() + "\n";

		// Next get the inputs
		mem = getInputs();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}

		// Next get the SYSLIB information
		mem = getSYSLIB();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		// Next get the OBJLIB information
		mem = getOBJLIB();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		// Next get the STUBS information
		mem = getSTUBS();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}

		// Next add in the output/target location
		fileContent = fileContent + getOutputLoc() + "\n";

		// Get Pre-Link options 
		mem = getPreLink();
		// The keyword wrapper makes this string non-empty, so empty options still write
		// "PRELINK()".
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem + "\n";
		}

		// Get Link options 
		mem = getLink();
		// As with PRELINK, empty options still write "LINK()".
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem + "\n";
		}

		// Get DSD Input
		mem = getDSDInput();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}

		// Get DSD Concats
		mem = getDSDConcat();
		if (mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}

		return fileContent;
	}

	// method to parse/read the DLM version from the composite
	private String getDLMVersion()
	{
		// StringBuffer.append writes a null value as the text "null", giving "DLMVERSION(null)".
		return (new StringBuffer("DLMVERSION(")).append(dlmComposite.getDLMVersion()).append(")").toString();
	}

	private String getCSTRTDVersion()
	{
		return (new StringBuffer("CSTRTD(")).append(dlmComposite.getCSTRTDVersion()).append(")").toString();
	}

	// method to parse/read the inputs from the composite
	private String getInputs()
	{
		String fileContent = "";
		// Inputs use the one-argument concatList, so no keyword is passed, unlike the other lists.
		fileContent = concatList(dlmComposite.getInputList());
		return fileContent;
	}

	private String getSYSLIB()
	{
		String fileContent = "";
		fileContent = concatList(dlmComposite.getSYSLIB(), "SYSLIB");
		return fileContent;
	}

	private String getOBJLIB()
	{
		String fileContent = "";
		fileContent = concatList(dlmComposite.getOBJLIB(), "OBJLIB");
		return fileContent;
	}

	private String getSTUBS()
	{
		String fileContent = "";
		fileContent = concatList(dlmComposite.getSTUBS(), "STUBS");
		return fileContent;
	}

	private String getOutputLoc()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("TARGET(")).append(dlmComposite.getOutputLocation()).append(")").toString();
		return fileContent;
	}

	private String getPreLink()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("PRELINK(")).append(dlmComposite.getPreLinkOptions()).append(")").toString();
		return fileContent;
	}

	private String getLink()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("LINK(")).append(dlmComposite.getLinkOptions()).append(")").toString();
		return fileContent;
	}

	// method to parse/read the DSDINPUT from the side deck composite
	private String getDSDInput()
	{
		String fileContent = ""; 
		// Get input list from DSD Tab
		fileContent = concatList(sideDeckComposite.getDSDInput(), "DSDINPUT");
		return fileContent;
	}

	// method to parse/read the DSD concatenation from the side deck composite
	private String getDSDConcat()
	{
		String fileContent = "";
		// Get concatenation list from DSD Tab 
		fileContent = concatList(sideDeckComposite.getDSDConcat(), "DSD");
		return fileContent;
	}
	
	/**
	 * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#getOverridingFilename()
	 */
	public String getOverridingFilename() throws SystemMessageException
	{
		String filename = null;
		// Null means no overriding name; only scripts built from a BSC file take the module name.
		if(createFromExistingBSC)
		{
			filename = getModuleNameFromBSC();
		}
		return filename;
	}
	
	/**
	 * overriding so we change the method signature to include throwing an exception
	 */
	protected String parseBSCFile() throws SystemMessageException
	{
		String fileContent = ""; 
		
		// Check for our bsc file content
		BSCBuildScriptContentObject bscFileContent = getBSCFileContentObject();
		if(bscFileContent != null)
		{
			// This generator passes 0; the DLL generator passes 1. A mismatch stops generation
			// with the returned message.
			SystemMessage msg = validateModuleType(0);
			if(msg != null)
			{
				throw new SystemMessageException(msg);
			}
			
			ConnectionPath projectFile = bscComposite.getProjectFile();
			// Stays null when the composite has no project file, and the getters below then
			// receive null. The parse result is not checked.
			BuildScriptConfigFileContentObject projFileContentObj = null;
			if(projectFile != null)
			{
				projFileContentObj = new BuildScriptConfigFileContentObject(projectFile);
				if(projFileContentObj != null)
				{
					projFileContentObj.parse();
				}
			}
			
			// first line is the module name from the bsc file
			setModuleNameFromBSC(bscFileContent.getModuleName());
			fileContent = fileContent + getModuleNameFromBSC() + "\n";
			
			// second line is the version of dlm to use
			fileContent = fileContent + getModuleVersion("DLMVERSION", bscFileContent, projFileContentObj) + "\n";
			
			// next line is the CST version of DLM
			fileContent = fileContent + getCSTVersion("CSTRTD", projFileContentObj) + "\n";
			
			// next line is the Inputs
			String concatString = getInputs(bscFileContent);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
			concatString = getSYSLIB(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
			concatString = getOBJLIB(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
			// next line is the STUBS
			concatString = getSTUBS(bscFileContent, projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
			// next is the TARGET
			fileContent = fileContent + getOutputLoc(projFileContentObj) + "\n";
			
			// next is the prelink
			concatString = getPreLink(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString + "\n";
			}
			
			// next is the link 
			concatString = getLink(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString + "\n";
			}
			
			// next is the dsd input
			concatString = getDSDInput(bscFileContent, projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
			// next is the dsd concat
			concatString = getDSDConcat(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
		}
		else
		{
			// Without BSC content there is nothing to build from, so this raises TPFC5102 rather
			// than returning empty content.
			SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5102");
			throw new SystemMessageException(msg);
		}
				
		return fileContent;
	}

	/**
	 * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#validate()
	 */
	public SystemMessage validate() 
	{
		SystemMessage msg = null;
		// Wizard mode always passes validation here.
		if(createFromExistingBSC)
		{
			msg = validateModuleType(0);
		}
		return msg;
	}
}
