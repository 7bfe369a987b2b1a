/*
 * Builds the text of a BSC build script for the loadlib module type in one of two ways: from an
 * LLMBuildScriptContentObject filled from the LLMC build and LLMLIBI pages (createNew), or from an
 * existing BSC file (parseBSCFile). The constructor chosen sets createFromExistingBSC, which
 * decides whether validate checks the module type and whether getOverridingFilename returns a
 * name. Keywords are written as NAME(value) lines in a fixed order. List keywords go through the
 * inherited concatList, and an empty list adds nothing.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.LLMCBuildComposite;
import com.ibm.tpf.core.ui.composites.LLMLIBIComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Generates the BSC file for Loadlib Module Type
 * 
 * 
 */
public class LLMBuildScriptGenerator
	extends AbstractBuildScriptGeneratorForBSCFile
	implements IFileContentGenerator, IBuildScriptConstants
{
	/**
	 * Only the two new-file constructors set this. The existing-BSC constructor leaves it null, so
	 * createNew relies on one of the other constructors having run.
	 */
	private LLMBuildScriptContentObject llmScriptObj;
	/**
	 * Wraps an existing BSC file. Setting createFromExistingBSC to true makes validate run the
	 * module type check and makes getOverridingFilename use the module name read from the BSC.
	 */
	public LLMBuildScriptGenerator(BSCBuildScriptComposite comp, BSCBuildScriptContentObject contentObject)
	{

		super();

		bscComposite 			= comp;
		createFromExistingBSC 	= true;
		
		// set the existing BSC file info 
		setBSCFileContentObject(contentObject);
	}
	/**
	 * Constructor for creating a brand new BSC file
	 * @param llmCBuildComposite LLMCBuildComposite
	 * @param llmLIBIComposite LLMLIBIComposite
	 */
	public LLMBuildScriptGenerator(
		LLMCBuildComposite llmCBuildComposite, 
		LLMLIBIComposite llmLIBIComposite)
	{
		super();
		createFromExistingBSC = false;
		
		// The object reads its values from both pages, and parse is called here so that the
		// getters used by createNew are filled. The llmObject constructor instead takes its object
		// as given and does not parse it.
		llmScriptObj = new LLMBuildScriptContentObject(llmCBuildComposite, llmLIBIComposite);
		llmScriptObj.parse();
	}


	
	/**
	 * Constructor for creating a brand new BSC file
	 * @param llmObject  The LLMBuildScriptContentObject to persist
	 */
	public LLMBuildScriptGenerator(LLMBuildScriptContentObject llmObject)
	{
		super();
		
		llmScriptObj = llmObject;
		createFromExistingBSC = false;
	}
	


	@Override
	public boolean generate(AbstractTPFMenuEditorResource moduleResource, AbstractTPFMenuEditorResource resourceToUse) throws SystemMessageException
	{

		// Adds nothing of its own and simply defers to the superclass.
		return super.generate(moduleResource, resourceToUse);
	}
	
	@Override
	protected String createNew()
	{
		String fileContent = "";
		String concatString;
		
		// The version lines are always written, even when a version is empty; an empty LLM version
		// gives "LLMVERSION()".
		fileContent += getLLMVersion() + "\n";
		fileContent += getCSTRTLVersion() + "\n";
				
		concatString = getInputs();
		// List results are appended without the extra newline that the single-value keywords get.
		if (concatString.length() > 0)
		{
			fileContent += concatString;
		}
			
		concatString = getSYSLIB();
		if (concatString.length() > 0)
		{
			fileContent += concatString;
		}
			
		concatString = getOBJLIB();
		if (concatString.length() > 0)
		{
			fileContent += concatString;
		}
			
		concatString = getSTUBS();
		if (concatString.length() > 0)
		{
			fileContent += concatString;
		}
			
		fileContent += getOutputLoc() + "\n";
		
		concatString = getPreLink();
		if (concatString.length() > 0)
		{
			fileContent += concatString + "\n";
		}
			
		concatString = getLink();
		if (concatString.length() > 0)
		{
			fileContent += concatString + "\n";
		}
			
		// the rest of the keywords are mandatory
		fileContent += getLSC() + "\n";
		fileContent += getPDSLSC() + "\n";
		fileContent += getXPDSLSC() + "\n";
		
		// XPDSIN is the only optional list among the trailing keywords, and it sits between
		// XPDSLSC and OBJLSC.
		concatString = getXPDSIN();
		if (concatString.length() > 0)
		{
			fileContent += concatString;
		}
			
		fileContent += getOBJLSC() + "\n";
		
		return fileContent;
	}
	

	
	private String getLLMVersion()
	{
		// For example, a version of "4" gives "LLMVERSION(4)".
		return "LLMVERSION" + "(" + llmScriptObj.getLLMVersion() + ")";
	}
	
	private String getCSTRTLVersion()
	{
		return "CSTRTL" + "(" + llmScriptObj.getCSTRTLVersion() + ")";
	}
	
	private String getInputs()
	{
		// Inputs use the concatList overload without a keyword, unlike SYSLIB, OBJLIB, STUBS and
		// XPDSIN.
		return concatList(llmScriptObj.getInputs());
	}
	
	private String getSYSLIB()
	{
		return concatList(llmScriptObj.getSYLIB(), "SYSLIB");
	}
	
	private String getOBJLIB()
	{
		return concatList(llmScriptObj.getOBJLIB(), "OBJLIB");
	}
	
	private String getSTUBS()
	{
		return concatList(llmScriptObj.getSTUBS(), "STUBS");
	}
	
	private String getOutputLoc()
	{
		return "TARGET" + "(" + llmScriptObj.getTarget() + ")";
	}
	
	private String getPreLink()
	{
		return "PRELINK" + "(" + llmScriptObj.getPrelink() + ")";
	}
	
	private String getLink()
	{
		return "LINK" + "(" + llmScriptObj.getLink() + ")";
	}
	
	private String getLSC()
	{
		return "LSC" + "(" + llmScriptObj.getLSC() + ")";
	}
	
	private String getPDSLSC()
	{
		return "PDSLSC" + "(" + llmScriptObj.getPDSLSC() + ")";
	}
	
	private String getXPDSLSC()
	{
		return "XPDSLSC" + "(" + llmScriptObj.getXPDSLSC() + ")";
	}
	
	private String getXPDSIN()
	{
		return concatList(llmScriptObj.getXPDSIN(), "XPDSIN");
	}
	
	private String getOBJLSC()
	{
		return "OBJLSC" + "(" + llmScriptObj.getOBJLSC() + ")";
	}

	@Override
	public String getOverridingFilename() throws SystemMessageException {
		// Gives null for a new file. For an existing BSC it gives the name last stored by
		// setModuleNameFromBSC, which parseBSCFile sets.
		String filename = null;
		if (createFromExistingBSC)
		{
			filename = getModuleNameFromBSC();
		}
		return filename;
	}
	@Override
	protected String parseBSCFile() throws SystemMessageException
	{
		String fileContent = "";
		String concatString;
		
		BSCBuildScriptContentObject bscFileContent = getBSCFileContentObject();
		// A missing content object ends with the TPFC5102 plugin message instead of returning
		// empty content.
		if (bscFileContent != null) {
			//	Check that the BSC file is for the LLMC module type.
			SystemMessage msg = validateModuleType(2);
    		// A non-null message from the type check stops parsing before any output is built.
    		if (msg != null)
    		{
    			throw new SystemMessageException(msg);
    		}
			
			// This stays null and is passed to each inherited helper below, so their values come
			// from bscFileContent or from how those helpers treat a null project object.
			BuildScriptConfigFileContentObject projFileContentObj = null;
			setModuleNameFromBSC(bscFileContent.getModuleName());
			
			// Unlike createNew, this output starts with a module name line, and the name is stored
			// first so getOverridingFilename can return it.
			fileContent += getModuleNameFromBSC() + "\n";
			fileContent += getModuleVersion("LLMVERSION", bscFileContent, projFileContentObj) + "\n";

			fileContent += getCSTVersion("CSTRTL", projFileContentObj) + "\n";

			concatString = getInputs(bscFileContent);
			if (concatString.length() > 0)
			{
				fileContent += concatString;
			}
			
			concatString = getSYSLIB(projFileContentObj);
			if (concatString.length() > 0)
			{
				fileContent += concatString;
			}
			
			concatString = getOBJLIB(projFileContentObj);
			if (concatString.length() > 0)
			{
				fileContent += concatString;
			}
			
			concatString = getSTUBS(bscFileContent, projFileContentObj);
			if (concatString.length() > 0)
			{
				fileContent += concatString;
			}
			
			fileContent += getOutputLoc(projFileContentObj) + "\n";
			
			concatString = getPreLink(projFileContentObj);
			if (concatString.length() > 0)
			{
				fileContent += concatString + "\n";
			}
			
			concatString = getLink(projFileContentObj);
			if (concatString.length() > 0)
			{
				fileContent += concatString + "\n";
			}
			
			// Here each single-value keyword is added only when non-empty, while createNew always
			// writes LSC, PDSLSC, XPDSLSC and OBJLSC. XPDSIN also gets a trailing newline on this
			// path.
			String temp = getLSC(projFileContentObj);
			if (temp.length() > 0)
			{
				fileContent += temp + "\n";
			}
			
			temp = getPDSLSC(projFileContentObj);
			if (temp.length() > 0)
			{
				fileContent += temp + "\n";
			}
			
			temp = getXPDSLSC(projFileContentObj);
			if (temp.length() > 0)
			{
				fileContent += temp + "\n";
			}
			
			temp = getXPDSIN(projFileContentObj);
			if (temp.length() > 0)
			{
				fileContent += temp + "\n";
			}
	
			temp = getOBJLSC(bscFileContent, projFileContentObj);
			if (temp.length() > 0)
			{
				fileContent += temp + "\n";
			}
		}
		else
		{

			SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5102");
			throw new SystemMessageException(msg);
		}

		return fileContent;
	}
	@Override
	public SystemMessage validate() {
		//	Check that the BSC file is for the LLMC module type.
		SystemMessage msg = null;
		if (createFromExistingBSC)
		{
			// For a new file no check is made and null means valid.
			msg = validateModuleType(2);
		}
		
		return msg;
	}
}
