package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLMBuildScriptGenerator;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.DLMObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentConcatenationUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Builds a DLM through a generated temp copy of its build script.
 *
 *
 */
public class TPFDLMBuildAction extends TPFFileBuildAction 
{
	/**
	 * Generate the DLM build script, extended with the target system's
	 * link options, into a temp file and build with that temp file.
	 */
	protected boolean addActionSpecificString()
    {
		// first, make a copy of the DLMBuild file, as we may need to modify it
		ConnectionPath currentTPFFileAsConnectionPath = 
			ConnectionManager.createConnectionPath(currentTPFFile.getBaseIRemoteFile());
		
		// The original DLM script is only read here; the generated output goes to the temp file
		// below.
		DLMBuildScriptContentObject dlmScriptObj = 
			new DLMBuildScriptContentObject(currentTPFFileAsConnectionPath);
		if (dlmScriptObj != null)
			dlmScriptObj.parse(); // parse the script contents
		
		// dynamically insert any lines which are required from
		// a target system's dlm object, and side deck object
		BuildAndLinkOptionsBuildingBlockObject blObj = 
			TargetSystemsManager.getInstance().getBuildAndLinkOptions(
					getBuildAndLinkOptionsName());
		// Link options are inserted only when the chosen B/L options have a DLM object with a side
		// deck. Otherwise the parsed script is written unchanged.
		if (blObj != null)
		{
			DLMObject dlmObj = blObj.getDlmObject();
			if (dlmObj != null)
			{
				SideDeckObject sideDeckObj = dlmObj.getSideDeckObject();
				if (sideDeckObj != null)
				{
					// modify script file dynamically
					TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToDLMScript(
							dlmScriptObj, dlmObj, sideDeckObj);
				}
			}
		}
		
		// now, attempt to save this modified dlm build script into a temp .tmpdlm file
		ConnectionPath tempDLMScriptFile = new ConnectionPath(tempDir, 
				"*.*", signonInfo.getHostname(), signonInfo.getUserId());
		
		if (tempDLMScriptFile == null)
		{
			// fall back logic, we weren't able to construct a temp dlm build file, so overwrite the original
			tempDLMScriptFile = new ConnectionPath(currentTPFFileAsConnectionPath);
		}
		// The temp file is placed in tempDir with the original base name and .tmp inserted before
		// the extension.
		tempDLMScriptFile.setFilter(ConnectionPath.getFileNameWithNoExtension(currentTPFFileAsConnectionPath.getFilter()) 
				+ ".tmp" + currentTPFFileAsConnectionPath.getFileExtension());

		// make sure this final temp dlm build file is created
		LocateBaseFileOrFolderResult result = 
		ConnectionManager.getBaseItemFromConnectionPath(tempDLMScriptFile, false, false);
		// An unresolved temp path ends the build with false and no error message.
		if (result != null && result.getResult()!= null)
		{
			TPFFile tempFile = new TPFFile(result.getResult());

			tempFile.setParentFilter(currentTPFFile.getParentFilter());
			tempFile.setParentTPFContainer(currentTPFFile.getParentTPFContainer());

			DLMBuildScriptGenerator dlmScriptGenerator = new DLMBuildScriptGenerator(dlmScriptObj);
			
			// generate the dlm build script into the temp file
			try {			
				// currentTPFFile is replaced by the temp file only once generation succeeds. The
				// parent builds the command from it, and removeTempBuildFile later deletes
				// the temp files recorded in tempBuildFiles.
				dlmScriptGenerator.generate(currentTPFFile, tempFile, false);
				
				// now use the temp file 
				currentTPFFile = tempFile; 
				tempBuildFiles.add(tempFile);
				// only call parent's method if the temp file is created successfully
				return super.addActionSpecificString();
			} catch (SystemMessageException e) {
				// False is returned after the message, with currentTPFFile still naming the
				// original script.
				errorReturn(e.getSystemMessage().getLevelOneText());
				return false;
			}
		}			
		return false;
	}	
}
