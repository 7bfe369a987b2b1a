package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.LLMBuildScriptGenerator;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LLMLibiObject;
import com.ibm.tpf.core.targetsystems.model.LLMObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentConcatenationUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Load link map
 */
public class TPFLLMBuildAction extends TPFFileBuildAction
{	
	/**
	 * Constructor
	 */
	public TPFLLMBuildAction() {
		super();
	}

	/**
	 * Generate the LLM build script, extended with the target system's
	 * link options, into a temp file and reset the currentTPFFile
	 * location to be the temp file.  Then, create the command string
	 * by calling TPFFileBuildAction version of this method.
	 */
	protected boolean addActionSpecificString()
    {		
		// first, make a copy of the LLMBuild file, as we may need to modify it
		ConnectionPath currentTPFFileAsConnectionPath = 
			ConnectionManager.createConnectionPath(currentTPFFile.getBaseIRemoteFile());
		
		// The original LLM script is only read here; the generated output goes to the temp file
		// below.
		LLMBuildScriptContentObject llmScriptObj = 
			new LLMBuildScriptContentObject(currentTPFFileAsConnectionPath);
		if (llmScriptObj != null)
			llmScriptObj.parse(); // parse the script contents
		
		// dynamically insert any lines which are required from
		// a target system's llm object, and libi object
		BuildAndLinkOptionsBuildingBlockObject blObj = 
			TargetSystemsManager.getInstance().getBuildAndLinkOptions(
					getBuildAndLinkOptionsName());
		// Link options are inserted only when the chosen B/L options have an LLM object with a
		// libi object. Otherwise the parsed script is written unchanged.
		if (blObj != null)
		{
			LLMObject llmObj = blObj.getLlmObject();
			if (llmObj != null)
			{
				LLMLibiObject libiObj = llmObj.getLibiObj();
				if (libiObj != null)
				{
					// modify script file dynamically
					TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToLLMScript(
							llmScriptObj, llmObj, libiObj);
				}
			}
		}
		
		// now, attempt to save this modified llm build script into a temp .tmpllm file
		ConnectionPath tempLLMScriptFile = new ConnectionPath(tempDir, 
				"*.*", signonInfo.getHostname(), signonInfo.getUserId());
		
		if (tempLLMScriptFile == null)
		{
			// fall back logic, we weren't able to construct a temp llm build file, so overwrite the original
			tempLLMScriptFile = new ConnectionPath(currentTPFFileAsConnectionPath);
		}
		// The temp file goes into tempDir under the original base name, with .tmp inserted before
		// the extension.
		tempLLMScriptFile.setFilter(ConnectionPath.getFileNameWithNoExtension(currentTPFFileAsConnectionPath.getFilter()) 
				+ ".tmp" + currentTPFFileAsConnectionPath.getFileExtension());

		// make sure this final temp llm build file is created
		LocateBaseFileOrFolderResult result = 
		ConnectionManager.getBaseItemFromConnectionPath(tempLLMScriptFile, false, false);
		// If the temp path cannot be resolved, no script is generated and false is returned
		// without a message.
		if (result != null && result.getResult()!= null)
		{
			TPFFile tempFile = new TPFFile(result.getResult());

			tempFile.setParentFilter(currentTPFFile.getParentFilter());
			tempFile.setParentTPFContainer(currentTPFFile.getParentTPFContainer());

			LLMBuildScriptGenerator llmScriptGenerator = new LLMBuildScriptGenerator(llmScriptObj);
			
			// generate the llm build script into the temp file
			try {			
				// currentTPFFile is switched to the temp file only after generation succeeds. The
				// parent builds the LLMLOAD command from it, and removeTempBuildFile later deletes
				// the temp files recorded in tempBuildFiles.
				llmScriptGenerator.generate(currentTPFFile, tempFile, false);
				
				// now use the temp file 
				currentTPFFile = tempFile; 
				tempBuildFiles.add(tempFile);
				// only call parent's method if the temp file is created successfully
				return super.addActionSpecificString();
			} catch (SystemMessageException e) {
				// False is returned after the message, and currentTPFFile still names the original
				// script.
				errorReturn(e.getSystemMessage().getLevelOneText());
				return false;
			}
		}			
		
		return false;
	}
}
