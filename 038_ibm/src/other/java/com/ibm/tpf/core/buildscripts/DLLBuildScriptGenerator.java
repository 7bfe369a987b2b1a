package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.util.AbstractTPFPlugin;

/**
 * This class generates the build script file for building TPF DLLs.
 **/
public class DLLBuildScriptGenerator extends AbstractBuildScriptGeneratorForBSCFile 
	implements IFileContentGenerator, IBuildScriptConstants 
{
	private TPFDLLComposite dllComposite = null;
	private SideDeckComposite sideDeckComposite = null;
	
	/**
	 * Constructor
	 * @param dllComposite the composite to read from...
	 * @param sideDeckComposite the side deck composite to read from
	 */
	public DLLBuildScriptGenerator(TPFDLLComposite dllComposite, SideDeckComposite sideDeckComposite)
	{
		// Both composites are read by createNew, so neither may be null on this path.
		this.dllComposite = dllComposite;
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
	public DLLBuildScriptGenerator(BSCBuildScriptComposite bscComposite, BSCBuildScriptContentObject bscFileContent)
	{
		// On this path dllComposite and sideDeckComposite stay null, so reaching createNew from an
		// object built here would fail with a NullPointerException.
		this.bscComposite = bscComposite;
		createFromExistingBSC = true;
		setBSCFileContentObject(bscFileContent);
	}
	
	/**
	 * Overriding here just to define what is thrown
	 * this class throws a SystemMessageException
	 */
	public boolean generate(AbstractTPFMenuEditorResource dllFile) throws SystemMessageException
	{
		return super.generate(dllFile);
	}
	
	/**
	 * Creates the text content for the file from values entered in 
	 * the various wizard fields.  This is intended to be used when the
	 * wizard fields where EMPTY and not populated from reading an existing
	 * BSC file.
	 */
	protected String createNew()
	{
		// The order below sets the line order of the script: versions, input and library lists,
		// targets, link options, delete flag, then side deck lists. List sections are appended as
		// concatList returns them with no added newline, while single-value lines get one; keep
		// that difference when reordering.
		String fileContent = "";
		
		// first add in the DLL version
		fileContent = fileContent + getDLLVersion() + "\n";
		
		// next add in the CST DLL Version
		fileContent = fileContent + getCSTDLLVersion() + "\n";
		
		// Next get the inputs
		String mem = getInputs();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		
		// Next get the SYSLIB information
		mem = getSYSLIB();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		// Next get the OBJLIB information
		mem = getOBJLIB();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		// Next get the STUBS information
		mem = getSTUBS();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		
		// Next add in the output/target location
		fileContent = fileContent + getOutputLoc() + "\n";
		
		// Next add in the output/target DSD location
		fileContent = fileContent + getOutputLocDSD() + "\n";
		
		// Get Pre-Link options
		mem = getPreLink();
		// The keyword wrapper makes this string at least nine characters, so the check always
		// passes and empty options still give "PRELINK()".
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem + "\n";
		}
		
		// Get Link options
		mem = getLink();
		// As with PRELINK, empty options still write "LINK()".
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem + "\n";
		}
		
		// A bare flag line, written only when the option is set; it takes no value.
		if(deletePDS())
		{
			fileContent = fileContent + "BBS_DeletePDS" + "\n";
		}
		
		// Get DSD Input
		mem = getDSDInput();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		
		// Get DSD Concats
		mem = getDSDConcat();
		if(mem.length() > 0)
		{
			fileContent = fileContent + mem;
		}
		
		return fileContent;
	}
	
	// method to parse/read the DLL version from the composite
	private String getDLLVersion()
	{
		// StringBuffer.append writes a null value as the text "null", giving "DLLVERSION(null)".
		return (new StringBuffer("DLLVERSION(")).append(dllComposite.getDLLVersion()).append(")").toString();
	}
	
	private String getCSTDLLVersion()
	{
		return (new StringBuffer("CSTDLL(")).append(dllComposite.getCSTDLLVersion()).append(")").toString();
	}
	
	// method to parse/read the inputs from the composite
	private String getInputs()
	{
		String fileContent = "";
		// Inputs use the one-argument concatList, so no keyword is passed, unlike the other lists.
		fileContent = concatList(dllComposite.getInputs());
		return fileContent;
	}
	
	// method to parse/read the SYSLIB from the composite
	private String getSYSLIB()
	{
		String fileContent = "";
		fileContent = concatList(dllComposite.getSYSLIB(), "SYSLIB");
		return fileContent;
	}

	// method to parse/read the OBJLIB from the composite
	private String getOBJLIB()
	{
		String fileContent = "";
		fileContent = concatList(dllComposite.getOBJLIB(), "OBJLIB");
		return fileContent;
	}
	
	private String getSTUBS()
	{
		String fileContent = "";
		fileContent = concatList(dllComposite.getSTUBS(), "STUBS");
		return fileContent;
	}
	
	private String getOutputLoc()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("TARGET(")).append(dllComposite.getOutputLocation()).append(")").toString();
		return fileContent;
	}
	
	private String getOutputLocDSD()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("TARGETDSD(")).append(dllComposite.getOutputDSD()).append(")").toString();
		return fileContent;
	}
	
	private String getPreLink()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("PRELINK(")).append(dllComposite.getPreLinkOptions()).append(")").toString();
		return fileContent;
	}
	
	private String getLink()
	{
		String fileContent = "";
		fileContent = (new StringBuffer("LINK(")).append(dllComposite.getLinkOptions()).append(")").toString();
		return fileContent;
	}
	
	private boolean deletePDS()
	{
		return dllComposite.deletePDS();
	}
	
	// method to parse/read the DSDINPUT from the side deck composite
	private String getDSDInput()
	{
		String fileContent = "";
		fileContent = concatList(sideDeckComposite.getDSDInput(), "DSDINPUT");
		return fileContent;
	}
	
	// method to parse/read the DSD concatenation from the side deck composite
	private String getDSDConcat()
	{
		String fileContent = "";
		fileContent = concatList(sideDeckComposite.getDSDConcat(), "DSD");
		return fileContent;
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
			// This generator passes 1; the DLM generator passes 0. A mismatch stops generation
			// with the returned message.
			SystemMessage msg = validateModuleType(1);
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
			
			// second line is the version of dll to use
			fileContent = fileContent + getModuleVersion("DLLVERSION", bscFileContent, projFileContentObj) + "\n";
			
			// next line is the CST version of DLL
			fileContent = fileContent + getCSTVersion("CSTDLL", projFileContentObj) + "\n";
			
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
			
			// next is the TARGETDSD
			String temp = getOutputLocDSD(projFileContentObj);
			// Unlike createNew, which always writes TARGETDSD, this path drops the line when the
			// value is empty.
			if(temp.length() > 0)
			{
				fileContent = fileContent + temp + "\n";
			}
			
			concatString = getPreLink(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString + "\n";
			}
			
			concatString = getLink(projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString + "\n";
			}
			
			concatString = getDSDInput(bscFileContent, projFileContentObj);
			if(concatString.length() > 0)
			{
				fileContent = fileContent + concatString;
			}
			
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
	 * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#validate()
	 */
	public SystemMessage validate() 
	{
		SystemMessage msg = null;
		// Wizard mode always passes validation here.
		if(createFromExistingBSC)
		{
			msg = validateModuleType(1);
		}
		return msg;
	}
}
