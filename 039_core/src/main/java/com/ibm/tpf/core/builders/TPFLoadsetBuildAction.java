package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.buildscripts.LSETBuildScriptGenerator;
import com.ibm.tpf.core.buildscripts.LSETGenerationScriptContentObject;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.actions.ILoadOptionsBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadsetObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentConcatenationUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The action to build load set files
 */
public class TPFLoadsetBuildAction extends TPFFileBuildAction implements ILoadOptionsBuildingBlockAction
	{

	private String sALDRCPL = "";		//Aldr-cpl values
	private String sSALTB = "";			//SALTBL values
	private String sADATAIN = "";		//ADATA values
	private String sOUTPUT = " :::::::::::";		//OUTPUT values
	
	private LoadAttributesObject loadOptions;

	private LSETGenerationScriptContentObject lsetObj = null;
 	
	/**
	 * Creates the build string for the execution of the load set build
     */
	@Override
	protected boolean addActionSpecificString() 
		{
		// Resets the values left from a previous build, so a reused action starts from the same
		// defaults as a new one.
		clearCache();
		// When the event names no load options building block, the current load options of the
		// first resource are used (the default load options where it has none). A resource that is not a TPF resource ends the build with
		// TPFR6054.
		if (menuEvent.getLoadOptionsBuildingBlockName() == null)
			{
			if (!(firstResource instanceof AbstractTPFResource))
				{
				return errorReturn("TPFR6054");
				}
			LoadOptionsBuildingBlockObject currLoadOptions = 
				((AbstractTPFResource)firstResource).getCurrentLoadOptions();
			if (currLoadOptions == null) currLoadOptions = TargetSystemUtil.getDefaultLoadOptionsForTPF41();
			menuEvent.setLoadOptionsBuildingBlockName(currLoadOptions.getName());
			}
		
		// Get the active load option
		LoadOptionsBuildingBlockObject blObj = TargetSystemsManager
			.getInstance().getLoadOptions(menuEvent.getLoadOptionsBuildingBlockName());
		loadOptions = null;
		if (blObj != null)
			{
			loadOptions = blObj.getLoadAttributesObject();
			}
		if (loadOptions == null) return false;
		
		// apply target system level load options to load set
		applyTargetSystemLoadOptions();
		
		StructuredSelection thisSelection = new StructuredSelection(
				currentTPFFile);
		
		// parse out all of the load information that we need
		if (!collectLoadInformation()) return false;
		
		// The command is command_command, then the OUTPUT values, then the source file name.
		commandString += engine.parse(command_command + sOUTPUT + getSourceFileNameWithoutEscape(thisSelection), thisSelection, this);
		return true;
		}

	private boolean collectLoadInformation()
		{
		if (!setLoadsetVariables()) return false;
		
		if (lsetObj.isVRDR())
			{
			// If VRDR is detected, the output values are left empty
			sOUTPUT = " :::::::::::";
			}
		else
			{
			TPFOUTPUTParser parser = new TPFOUTPUTParser(loadOptions);
			sOUTPUT = parser.parse();
			}
		return true;
		}

	
	private boolean setLoadsetVariables()
		{
		// A non-empty value gets a trailing colon so it is put in front of the existing variable.
		// For example, "A" gives "export TPFLDR_ALDRCPL=A:$TPFLDR_ALDRCPL". An empty value leaves
		// the variable unchanged.
		sALDRCPL = loadOptions.getALDRCPL().trim();
		if (sALDRCPL.length() > 0)
			{
			sALDRCPL  += ":";
			}
	    
		sSALTB = loadOptions.getSalTable();
		if (sSALTB.length() > 0)
			{
			sSALTB += ":";
			}
	    
		sADATAIN = lsetObj.getAdatapds();
		if (sADATAIN.length() > 0)
			{
			sADATAIN += ":";
			}
		
		commandStringHeader += "\n" + "export TPFLDR_ALDRCPL=" + sALDRCPL + "$TPFLDR_ALDRCPL" +
			"\n" + "export TPFLDR_SALTB=" + sSALTB + "$TPFLDR_SALTB" +
			"\n" + "export TPFLDR_ADATA=" + sADATAIN + "$TPFLDR_ADATA" + "\n";

		return true;
		}

	@Override
	public boolean processEventFile() 
		{
		return true;
		}
	
	/**
	 * Always keeps the temporary file
     */
	@Override
	protected boolean checkKeepTmpFile()
		{
		return true;
		}
		
	
	private void clearCache()
		{
		sALDRCPL = "";		//Aldr-cpl values
		sSALTB = "";			//SALTBL values
		sADATAIN = "";		//ADATA values
		// This must match the field initializer, so a cleared action behaves like a new one.
		sOUTPUT = " :::::::::::";		//OUTPUT values
		}
		
	/**
	 * This applies any target system level settings to the load
	 * set
	 */
	private void applyTargetSystemLoadOptions()
		{
		ConnectionPath currentTPFFileAsConnectionPath = ConnectionManager
				.createConnectionPath(currentTPFFile.getBaseIRemoteFile());
		lsetObj = new LSETGenerationScriptContentObject(currentTPFFileAsConnectionPath);
		if (lsetObj != null)
			{
			// Parsing comes before the target system options are added to the same object.
			lsetObj.parse();
			}

		// get the load set and load options objects
		LoadOptionsBuildingBlockObject loadObj = TargetSystemsManager
				.getInstance().getLoadOptions(menuEvent.getLoadOptionsBuildingBlockName());
		if (loadObj != null)
			{
			LoadsetObject loadsetObj = loadObj.getLoadsetObject();
			LoadAttributesObject loadAttrObj = loadObj.getLoadAttributesObject();
			if ((loadsetObj != null) && (loadAttrObj != null))
				{
				TargetEnvironmentConcatenationUtil.
						addTargetSystemLoadOptionsToLoadsetScript(lsetObj, loadsetObj, loadAttrObj);
				}
			}

		// create our temp file
		ConnectionPath tempLsetScriptFile = new ConnectionPath(tempDir,
				"*.*", signonInfo.getHostname(), signonInfo.getUserId()); //$NON-NLS-1$
		if (tempLsetScriptFile == null)
			{
			tempLsetScriptFile = new ConnectionPath(currentTPFFileAsConnectionPath); 
			}
		
		// The temporary script uses the source's base name with ".tmp" placed before its
		// extension, in the temp directory.
		tempLsetScriptFile.setFilter(ConnectionPath.getFileNameWithNoExtension(
			currentTPFFileAsConnectionPath.getFilter()) + ".tmp" +
			currentTPFFileAsConnectionPath.getFileExtension());
		
		// get base files from the connection paths
		LocateBaseFileOrFolderResult result = ConnectionManager
				.getBaseItemFromConnectionPath(
						tempLsetScriptFile, false, false);

		// If the temporary file cannot be located, no script is generated and the build keeps
		// using the original source file.
		if ((result != null) && (result.getResult() != null))
			{
			TPFFile tempFile = new TPFFile(result.getResult());
			tempFile.setParentFilter(currentTPFFile.getParentFilter());
			tempFile.setParentTPFContainer(currentTPFFile
					.getParentTPFContainer());

			LSETBuildScriptGenerator lsetScriptGenerator = new LSETBuildScriptGenerator(
					lsetObj, false);
			lsetScriptGenerator.generate(currentTPFFile, tempFile, false);
			// From here on, the build runs the generated temporary script instead of the selected
			// source.
			currentTPFFile = tempFile;
			currentFile = tempFile.getBaseIRemoteFile();
			tempBuildFiles.add(tempFile);
			}
		}

	
	@Override
	public String getCurrentLoadOptionsName()
		{
		if (menuEvent != null)
			{
			return menuEvent.getLoadOptionsBuildingBlockName();
			}
		else
			{
			// With no menu event there is no building block name.
			return "";
			}
		}
	}
