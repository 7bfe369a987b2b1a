package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptContentObject;
import com.ibm.tpf.core.buildscripts.DLLBuildScriptGenerator;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.model.TPFDLLObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentConcatenationUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class TPFDLLBuildAction extends TPFFileBuildAction {
	
	/**
	 * Constructor
	 */
	public TPFDLLBuildAction() {
		super();
	}

	/**
	 * Generate the DLL build script, extended with the target system's
	 * link options, into a temp file and reset the currentTPFFile
	 * location to be the temp file.  Then, create the command string
	 * by calling TPFFileBuildAction version of this method.
	 */
	protected boolean addActionSpecificString()
    {		
		// first, make a copy of the DLLBuild file, as we may need to modify it
		ConnectionPath currentTPFFileAsConnectionPath = 
			ConnectionManager.createConnectionPath(currentTPFFile.getBaseIRemoteFile());
		
		// The original script is only read here; the generated output goes to the temp file below.
		DLLBuildScriptContentObject dllScriptObj = 
			new DLLBuildScriptContentObject(currentTPFFileAsConnectionPath);
		if (dllScriptObj != null)
			dllScriptObj.parse(); // parse the script contents
		
		// dynamically insert any lines which are required from
		// a target system's dll object, and side deck object
		BuildAndLinkOptionsBuildingBlockObject blObj = 
			TargetSystemsManager.getInstance().getBuildAndLinkOptions(
					getBuildAndLinkOptionsName());
		// Link options are added only when the chosen B/L options have a DLL object with a side
		// deck. Otherwise the script is written out as parsed.
		if (blObj != null)
		{
			TPFDLLObject dllObj = blObj.getTpfDLLObject();
			if (dllObj != null)
			{
				SideDeckObject sideDeckObj = dllObj.getSideDeckObj();
				if (sideDeckObj != null)
				{
					// modify script file dynamically
					TargetEnvironmentConcatenationUtil.addTargetSystemLinkOptionsToDLLScript(
							dllScriptObj, dllObj, sideDeckObj);
				}
			}
		}
		
		// now, attempt to save this modified dll build script into a temp .tmpdll file
		ConnectionPath tempDLLScriptFile = new ConnectionPath(tempDir, 
				"*.*", signonInfo.getHostname(), signonInfo.getUserId());
		
		if (tempDLLScriptFile == null)
		{
			// fall back logic, we weren't able to construct a temp dll build file, so overwrite the original
			tempDLLScriptFile = new ConnectionPath(currentTPFFileAsConnectionPath);
		}
		// The temp file lives in tempDir and keeps the original base name, with .tmp inserted
		// before the extension.
		tempDLLScriptFile.setFilter(ConnectionPath.getFileNameWithNoExtension(currentTPFFileAsConnectionPath.getFilter()) 
				+ ".tmp" + currentTPFFileAsConnectionPath.getFileExtension());

		// make sure this final temp dll build file is created
		LocateBaseFileOrFolderResult result = 
		ConnectionManager.getBaseItemFromConnectionPath(tempDLLScriptFile, false, false);
		// If the temp path cannot be resolved, nothing is generated and false is returned without
		// an error message.
		if (result != null && result.getResult()!= null)
		{
			TPFFile tempFile = new TPFFile(result.getResult());

			tempFile.setParentFilter(currentTPFFile.getParentFilter());
			tempFile.setParentTPFContainer(currentTPFFile.getParentTPFContainer());

			DLLBuildScriptGenerator dllScriptGenerator = new DLLBuildScriptGenerator(dllScriptObj);
			
			// generate the dll build script into the temp file
			try {			
				// currentTPFFile switches to the temp file only after generation succeeds. The
				// parent then builds the command from the temp file, and removeTempBuildFile later
				// deletes the temp files recorded in tempBuildFiles.
				dllScriptGenerator.generate(currentTPFFile, tempFile, false);
				
				// now use the temp file 
				currentTPFFile = tempFile; 
				tempBuildFiles.add(tempFile);
				// only call parent's method if the temp file is created successfully
				return super.addActionSpecificString();
			} catch (SystemMessageException e) {
				// After the message is reported, false is returned and currentTPFFile still names
				// the original script.
				errorReturn(e.getSystemMessage().getLevelOneText());
				return false;
			}
		}			
		return false;
	}
}
