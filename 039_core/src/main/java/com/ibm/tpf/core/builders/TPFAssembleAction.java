package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.RemoteAssembleObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Vector;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.StringConverter;

/**
 * TPFAssembleAction builds the remote command string for an assemble action.
 * TPFAssembleAction is a subTask of TPFCompileAction.
 */
public class TPFAssembleAction extends TPFCompileAction implements ITPFConstants
{

	public static final String Copyright =	"\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved.";

	protected String tempCommandString;						//temp

	boolean isTPFSYM = false;								// flag to identify whether -TPFSYM option is specified in this command.
 	String exclusionOption = "";							// exclusion option passed to TPFSYM. 

 	/**
 	 * Empty when the object shares the source stem or is a data set; ADATA naming then falls back
 	 * to the source name.
 	 */
 	protected String objectFileName="";							// The object file name in the command string.
 	
	protected final String adataExtension = ".ADATA";	// adata file extension

	
	private RemoteAssembleObject assembleOptions;			//use to hold the assemble options.
	private boolean asCommandError;							//set when check_as finds a malformed command.


	/*
	 * addActionSpecificString method will build the action string based on the build properties and current event.
	 */
	protected boolean addActionSpecificString()
	{
		// Both codes start from the assemble command's status, so the final comparison has two
		// values even when no extra step runs. The TPFSYM step later overwrites EXTRA_RC.
		setRetrieveTPF_RC_Command("\nCOMMAND_RC=$?\nEXTRA_RC=$?\n");

		// With no option name in the event, the first resource's current build and link
		// options are used, which requires a TPF resource.
		if (getBuildAndLinkOptionsName() == null)
		{
			return errorReturn("TPFR6054");
		}

		BuildAndLinkOptionsBuildingBlockObject blObj = TargetSystemsManager.getInstance().getBuildAndLinkOptions(menuEvent.getBuildAndLinkOptionsBuildingBlockOptionName());
		if (blObj != null){
			assembleOptions = blObj.getRemoteAssembleObject();
		}
		
		//create the event file.
		String eventFileName = prapareEventFile();
		
		//check whether there is a -TPFSYM
		if (!checkTPFSYM())
			return false;
		
		//prepare the ASMAOPT file if one is specified.
		boolean isASMAOPT = addASMAOPT(); 

		//prepare the command string for as.
		if (check_as())
		{
			//This command is compiled as.
			TPFCorePlugin.writeTrace(this.getClass().getName(), "This is an as assemble action.", 150);
			
			//set the object name
			if (!processObjectFileName())				//-o:  this is remote side object file name
				return false;
			
			commandString = commandString + " -e '" + eventFileName + "'";
			
			//set the list name
			if (!processListFileName())
				return false;

			// With -TPFSYM the ADATA data set is kept with -k so TPFSYM can read it for debug
			// info. It is deleted afterwards unless ADATA output itself was requested.
			if (isTPFSYM){
				boolean generateADATA = checkGenerateADATA();
				boolean generateDBG = checkGenerateDBG();
				
			    if (generateADATA || generateDBG) {
			    	commandString = commandString + " -k";
			    	
			    	//allocate the pds
			    	processADATA_Space();

			    	if (generateDBG) processTPFSYM_ADATA(eventFileName);

					if (!generateADATA)
						//delete the temporary ADATA data set
					    cleanupTempADATA();
					else {
						
						//report the kept ADATA data set
				        commandStringFooter = commandStringFooter +
				                              "echo \"'" + createAdataPdsName() + "' kept \" \n";			
					}
			    } 
			} else {
			
			    // Without -TPFSYM, debug info comes from -g and the ADATA file is renamed after
			    // the object file.
			    if (checkGenerateADATA()) {
			    	commandString = commandString + " -k";
			    	
			    	//allocate the pds
			    	processADATA_Space();
			    	
			    	//report the kept ADATA data set
			        commandStringFooter = commandStringFooter +
			                              "echo \"'" + createAdataPdsName() + "' kept \" \n";
			    }
			    
			    if (checkGenerateDBG()) {
			    	commandString = commandString + " -g";
			    	processPUT14_ADATA(eventFileName);
			    }
			    
			}
			
			if (isASMAOPT)
				commandString = commandString + " --asmaopts=\"$BBS_R\"rasm.asmaopt";
			// tempCommandString now holds only what followed the object file name.
			commandString = commandString + " " + tempCommandString + getSourceFileNameWithoutEscape() + "\n";			//add the rest of the commans	
			
			// The options file is removed right after the assemble; the non-as path never
			// references it.
			if (isASMAOPT)
				commandString = commandString + "COMMAND_RC=$?\nrm \"$BBS_R\"rasm.asmaopt\n(exit $COMMAND_RC)\n";
			
			// Parsed again to resolve variables in the options appended above.
			commandString = engine.parse(commandString,thisSelection,this);
			
			//export the global variables for later steps.
			exportVariables();

			//the command to check the return code. 
			setRetrieveTPF_RC_Command(getRetrieveTPF_RC_Command() + getReturnCodeProcessCommand());	

			return true;
		}

		if (asCommandError)
			return false;

		//This command is not compiled by as
		TPFCorePlugin.writeTrace(this.getClass().getName(), "This isn't an as assemble action.", 150);
		
		//check if need add -Wa,LIST
		if (assembleOptions.isListing()) {

			String listFileName =  assembleOptions.getLISTFileName();
			if (listFileName == null || listFileName.length() == 0) listFileName =  engine.parse("&RX.lst",thisSelection,this);

			// The non-as path sends the listing through shell redirection instead of --listfn.
			tempCommandString = tempCommandString + " -Wa,LIST > \"" + listFileName + "\"";
		}
		
		//export the _source_ext first.
		commandStringHeader = commandStringHeader + "export _C89_SSUFFIX=" + currentFile.getExtension() + "\n"; 

		//prepare the whole command string.
		commandString = engine.parse(tempCommandString + getEventsFileOption(eventFileName) + getSourceFileNameWithoutEscape() + "\n",thisSelection,this);
		
		//the command to check the return code.
		setRetrieveTPF_RC_Command(getRetrieveTPF_RC_Command() + getReturnCodeProcessCommand());
		
		return true;
	}


	/*
	 * check if the action is as
	 */
	protected boolean check_as() {
		asCommandError = false;

		// "as " at the start of the command means as. If it appears later, a "/as " path before
		// the -o option counts as well.
		if (command_command.indexOf("as ")==0){
			//as is the first word
			return true;
		} else {
			if (command_command.indexOf("as ")<0){
				return false;
			} else {
				//find "as "
				int oPosition = tempCommandString.indexOf(" -o");
				// A command naming as anywhere but the start needs an -o option; without one it is
				// reported as malformed.
				if (oPosition==-1){
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't find output file name in the command string " + tempCommandString, 150);
					asCommandError = true;
					return errorReturn("TPFR6043"); //This is not a correct format of the compile command.	
				}
				if (tempCommandString.indexOf("/as ")>=0 && tempCommandString.indexOf("/as ")<oPosition){
					//found /as
					return true;
				} else {
					return false;
				}
			}
		}		
	}


	/*
	 * Export the global variables BBS_R, BBS_G and _BBS__PREFIX for later processes.
	 */
	private void exportVariables(){

		//export the file path
		exportFilePath();

		String fileNameStem = getADATAFileNameWithoutPath();

		//export the file name	
		commandStringHeader = commandStringHeader + "export BBS_G=\"" + fileNameStem + adataExtension + "\"\n";

		//export _BBS__PREFIX
		commandStringHeader = commandStringHeader + "export _BBS__PREFIX=\""+signonInfo.getUserId().toUpperCase()+"\"\n";
		

	}


	/*
	 * get the TPFSYM ADATA file name without the path.
	 */
	private String getADATAFileNameWithoutPath() {

		String fileNameStem = null;
		
		// generate the fileNameStem used for BBS_G.
		
		//check the ADATA location in the assemble options.
		String adataLocation = assembleOptions.getAdataLocation();
		// The stem comes from the ADATA location first, then the object file name, then the source
		// name.
		if ((adataLocation!=null) && (adataLocation.length()>0)){
			adataLocation = engine.parse(adataLocation,thisSelection,this);

				int slashIndex = adataLocation.lastIndexOf('/');
				if (slashIndex != -1)
					fileNameStem = adataLocation.substring(slashIndex + 1);
				else
					fileNameStem = adataLocation;

		} else {
			//check the object file name.
			if(objectFileName.length()>0){
				
				// "\\$" is a backslash followed by $, an already escaped dollar. Such names are
				// split by hand instead of through ConnectionPath, so /u/a/ab\$c.o gives ab\$c.
				if (objectFileName.indexOf("\\$") < 0)
					fileNameStem = ConnectionPath.getFileNameWithNoExtension(objectFileName);
				else {
					fileNameStem = objectFileName;
					if (objectFileName.indexOf(".") > -1)
						fileNameStem = objectFileName.substring(0, objectFileName.lastIndexOf("."));
					if (fileNameStem.indexOf("/") > -1)
						if (fileNameStem.length() > fileNameStem.indexOf("/"))
							fileNameStem = fileNameStem.substring(fileNameStem.lastIndexOf("/") + 1); 
				}
				
			} else
				//the source file name, use the stem of source file name (prefix) 
			{
				fileNameStem = currentFile.getName();
				// For abc.asm with extension asm this removes four characters and leaves abc.
				fileNameStem = fileNameStem.substring(0, 
											fileNameStem.length() -
											currentFile.getExtension().length() - 1);
			}
		}
		return fileNameStem;
	}


	/*
	 * setting the export BBS_R explicitly.
	 */
	protected void exportFilePath(){
		commandStringHeader = commandStringHeader + engine.getCommandString("&R",currentTPFFile,this);
	}

	   /**
	    * check exclusion file
	    */
	   private void processExclusionFile()
	   {
	      // Reset first so an option from an earlier call never carries over.
	      exclusionOption = "";
	      String sExclusionFile = assembleOptions.getExclusionFileName();
	      if ((sExclusionFile == null) || (sExclusionFile.trim().length() == 0)) {
	         return;
	      }

	      // replace all &RX; stuff
	      sExclusionFile = engine.parse(sExclusionFile, thisSelection, this);
	      // An exclusion file named after the source itself, e.g. /u/a/foo.ADATA for foo.asm, adds
	      // no -x option.
	      if (sExclusionFile != null && sExclusionFile.trim().length() > 0 && sExclusionFile.endsWith(adataExtension))
	      {
	         // no exclusion when the file name part matches the source file name
	         Path exclusionFilePath = new Path(sExclusionFile);
	         String exclusionFileNameStem = exclusionFilePath.removeFileExtension().lastSegment();
	         Path sourceFilePath = new Path(sourceFileName);
	         String sourceFileNameStem = sourceFilePath.removeFileExtension().lastSegment();
	         if (exclusionFileNameStem.equals(sourceFileNameStem))
	         {
	            return;
	         }
	      }
	      exclusionOption = "-x " + "\"" + sExclusionFile + "\"";
	   }

	/*
	 * cleanupTempADATA
	 */
	private void cleanupTempADATA(){
		if (checkUsePDSRM()){
			commandStringFooter = commandStringFooter + "bbsrmpds //\\'" + createAdataPdsName() + "\\' \n";
		} else
			commandStringFooter = commandStringFooter + "tso -t 1>/dev/null 2>/dev/null \"delete '\"" + createAdataPdsName() + "\"'\" \n";
	}


	/*
	 * Process the ADATA file with TPFSYM.
	 */
    private void processTPFSYM_ADATA(String eventFileName){
      
    	processExclusionFile();
    
    	// Defaults to the BBS_R and BBS_G values exported in the header; a configured ADATA
    	// location replaces it.
    	String cmdADATA = "export ADATA_HFS=\"$BBS_R$BBS_G\" \n";
        
		String adataLocation = assembleOptions.getAdataLocation();
		if ((adataLocation!=null) && (adataLocation.length()>0)){

			//set up the adata file name.
			adataLocation = engine.parse(adataLocation,thisSelection,this);

			cmdADATA = "export ADATA_HFS=\"" + adataLocation + "\" \n";
		}
			
		// EXTRA_RC takes TPFSYM's status, so the final check reports the higher of the two codes.
		cmdADATA = cmdADATA + "TPFSYM -s //\\'" + createAdataPdsName() + "\\' -o \"$ADATA_HFS\" -f " + getSourceFileNameWithoutEscape() + " " + exclusionOption + "\nEXTRA_RC=$?\n";  
        
	    setRetrieveTPF_RC_Command(getRetrieveTPF_RC_Command() + cmdADATA);
	}



	/*
	 * Rename the ADATA file after the object file name.
	 */
	private void processPUT14_ADATA(String eventFileName){
		                   
    	// An empty objectFileName means the ADATA file already has the source stem, so nothing is
    	// renamed.
    	if (objectFileName.length()==0)
    		return;

         String sourceFilePath = ConnectionPath.getParentPath(sourceFileName);
         String sourceFileNameStem = ConnectionPath.getFileNameWithNoExtension(sourceFileName);
         
         String objectFileNameStem = ConnectionPath.getFileNameWithNoExtension(objectFileName);
         
         // For source /u/s/foo.asm and object bar.o this runs mv /u/s/foo.ADATA /u/s/bar.ADATA.
         commandStringFooter = commandStringFooter + "mv " + ConnectionPath.appendPaths(sourceFilePath, sourceFileNameStem + adataExtension) + " " +ConnectionPath.appendPaths(sourceFilePath, objectFileNameStem + adataExtension) + "\n";
    }

	/*
	 *  check whether bbsrmpds is used to remove the PDS.
	 */
	private boolean checkUsePDSRM(){
		IDObject obj = new IDObject();
		    obj.setPropertyID("com.ibm.tpf.core.shHostTab");
	    		
	    PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
	    Object Propertyvalue = pMgr.get(obj,
	    						"Systems_Host_Buttons_Host");
	    if (Propertyvalue!=null){
	    		Vector listVector = (Vector)Propertyvalue;
	    		Object temp;
	    		Vector listOptions;
	    		for (int i=0; i<listVector.size(); i++){
	    			temp = listVector.elementAt(i);
	    			if (temp instanceof Vector){
	    				listOptions = (Vector)temp;
	    				for (int j=0; j<listOptions.size(); j++){
	    					// The preference is a Vector of Vectors of strings. bbsrmpds is used
	    					// if any inner list holds this button ID; non-Vector entries are
	    					// skipped.
	    					if (((String)listOptions.elementAt(j)).equals("Systems_Host_Button_BBSRMPDS")){
	    						return true;
	    					}
	    				}
	    			}
	    		}
	    } else
	    		return false;
				
		return false;
	}


	/*
	 *  check if the debug info is needed.
	 */
	private boolean checkGenerateDBG(){

		return assembleOptions.isGenerateDebugInfo();
	}

	
	/*
	 * check if the adata file needs to be generated.
	 */
	private boolean checkGenerateADATA(){
		return assembleOptions.isGenerateADATA();
	}


   /**
    * Generates the PDS name for the ADATA file. The member part is the
    * file name without extension, cut at the first period and
    * to at most 8 characters.
    * 
    * @return <signonInfo.userId>.memberName.ADATA in upper case
    */
   private String createAdataPdsName()
   {
      int lengthPrgmName = 8;                  // may be less than 8
      
      String fileName = currentFile.getName();
      String fileExtension = currentFile.getExtension();
      // For user abc and file "my prog.v1.asm" this gives "my prog.v1", then "myXprog.v1", then
      // "myXprog", and the result is ABC.MYXPROG.ADATA.
      fileName = fileName.substring(0, fileName.length() - fileExtension.length() - 1).replace(' ', 'X');
      
      //check whether there is a period in the file name.
      if (fileName.indexOf(".")>0)
    	  fileName = fileName.substring(0, fileName.indexOf("."));

      //check with the length
      if ((fileName.length() > lengthPrgmName - 1)){
      	// Names of eight or more characters keep the first eight, e.g. segment01 becomes segment0.
      	fileName = fileName.substring(0, lengthPrgmName);
      }
      
      if (fileName.indexOf("$")>-1){
    	  	// A $ is escaped for the shell unless the name already holds an escaped one.
    	  	if (fileName.indexOf("\\$")<0)
    	  		fileName = fileName.replaceAll("\\$","\\\\\\$");
      }
      
      String adataPDSName = signonInfo.getUserId() + "." + fileName + adataExtension;

      return adataPDSName.toUpperCase();

   }
	
	/*
	 * Returns true if -TPFSYM option is included, else false. And remove the -TPFSYM option from the command string.
	 */
	private boolean checkTPFSYM(){
	
		TPFCorePlugin.writeTrace(this.getClass().getName(), "The original command string is" + command_command, 150);
		setTempCommandString(engine.parse(command_command,thisSelection,this));
		TPFCorePlugin.writeTrace(this.getClass().getName(), "The current command string is" + tempCommandString, 150);
	
		// Commands shorter than five characters after parsing are rejected as malformed.
		if (tempCommandString==null || tempCommandString.length()<5)
			return errorReturn("TPFR6043");			//This is not a correct format of the compile command.

		// Removed only when not at the very start; "as -TPFSYM -c" becomes "as  -c", keeping both
		// spaces.
		int index = tempCommandString.indexOf("-TPFSYM");
		if (index>0) {
			isTPFSYM = true;
			setTempCommandString(tempCommandString.substring(0,index) + tempCommandString.substring(index+7));

		} else
			isTPFSYM = false;

		return true;
		
	}

	/*
	 * check and process the list file name 
	 * If listing is on, then add " --listfn=" option in the command string
	 */
	private boolean processListFileName(){

		//get the Listing flag from the assembleOptions.
		boolean listBoolean = assembleOptions.isListing();

		if (listBoolean){
			String listFileName = assembleOptions.getLISTFileName();
			if ((listFileName==null) || (listFileName.length()==0))
				listFileName = engine.parse("&RX.lst",thisSelection,this);

			commandString = commandString + " --listfn=\"" + listFileName + "\"";
		} else {
			// With listing off, -l is added unless the command already has it.
			if (tempCommandString.indexOf(" -l")==-1)
				commandString = commandString + " -l";
		}

		TPFCorePlugin.writeTrace(this.getClass().getName(), "List file name is added: " + commandString, 150);
		return true;

	}

	/*
	 * Remove the -c from the command string, get the output file name and add it with -o, or with -O for a data set.
	 */
	private boolean processObjectFileName(){

		//remove the -c
		int oPosition = tempCommandString.indexOf(" -c ");
		if (oPosition==-1){
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't find -c in the command string " + tempCommandString, 150);
			return errorReturn("TPFR6043"); //This is not a correct format of the compile command.
		}
		
		setTempCommandString(tempCommandString.substring(0,oPosition) + tempCommandString.substring(oPosition+3));


		//find out the output file name; find the position of output string -o.
		oPosition = tempCommandString.indexOf(" -o");
		if (oPosition==-1){
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't find output file in the command string " + tempCommandString, 150);
			return errorReturn("TPFR6043"); //This is not a correct format of the compile command.
		}

		commandString = commandString + "\n" + tempCommandString.substring(0,oPosition);		//set the part before -o

		// The object name must be written as -o "name": the +5 skips the space, -o, a space and
		// the opening quote, and the name ends at the next quote. For ` -o "/u/a/foo.o" x.asm` it
		// yields /u/a/foo.o and leaves ` x.asm` as the rest.
		int objEnd = tempCommandString.indexOf("\"",oPosition+5);
		String objFileName = tempCommandString.substring(oPosition+5,objEnd);

		//set the rest of the command after the object file name
		setTempCommandString(tempCommandString.substring(objEnd+1));
		
		if ((objFileName==null) || (objFileName.length()==0))
			objFileName = "&RX.o";

		//Get full path of output file name
		objFileName = engine.parse(objFileName, thisSelection, this);
		// A leading // marks a data set. The slashes, a trailing quote and any member in
		// parentheses are dropped, and an unquoted name gets the user ID as high-level qualifier,
		// so //OBJ(X) becomes <user>.OBJ and is passed with -O.
		if (objFileName.indexOf("//")==0){
			objFileName = objFileName.substring(2);
			if (objFileName.endsWith("'"))
				objFileName = objFileName.substring(0,objFileName.length()-1);
			if (objFileName.indexOf("(")>0)
				objFileName = objFileName.substring(0,objFileName.indexOf("("));
			if (!objFileName.startsWith("'"))
				objFileName = signonInfo.getUserId() + "." + objFileName;
			
			commandString = commandString + " -O \"" + objFileName + "\"";
			// Data sets leave objectFileName empty, so the ADATA rename is skipped and the BBS_G
			// stem falls back to the source name.
			setObjectFileName("");

		} else {
			commandString = commandString + " -o \"" + objFileName + "\"";
			
			String objFileNameStem = ConnectionPath.getFileNameWithNoExtension(objFileName);
			
			// The same stem as the source means the ADATA file already carries the right name, so
			// no rename is recorded.
			if(ConnectionPath.getFileNameWithNoExtension(sourceFileName).equals(objFileNameStem)){
				setObjectFileName("");
			} else {
				setObjectFileName(objFileName);
			}
		}
		
		commandString = engine.parse(commandString,thisSelection,this);
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Output file name is added: " + commandString, 150);

		return true;
	}
	

	/*
	 * Set the action type before processing the event file.
	 */
	public boolean processEventFile(){

		ACTION_TYPE = 0;

		return super.processEventFile();
		
	}
	
	
	
	
	protected void setTempCommandString(String newString){
		tempCommandString = newString;
	}

	protected void setObjectFileName(String fileName){
		objectFileName = fileName;
	}

	/*
	 * Get the shell script that will return the higher return code of the remote command and the extra command.
	 */
	protected String getReturnCodeProcessCommand(){
		String shellCommands = "";
		// When the codes are equal, COMMAND_RC is printed.
		shellCommands = "if [ $EXTRA_RC -gt $COMMAND_RC ]\n";
		shellCommands = shellCommands + "then echo Remote command return code = $EXTRA_RC\n";
		shellCommands = shellCommands + "else echo Remote command return code = $COMMAND_RC\n"; 
		shellCommands = shellCommands + "fi\n";
		
		return shellCommands;
	}


	   /**
	    * Processes the adata file allocation string and adds the
	    * primary and secondary space options to the command string.
	    */
	   private void processADATA_Space()
	   {
		  Object options = assembleOptions.getADATAAllocation();
	      if (options == null)
	         return;
	      String ADATA_Allocation = (String)options;

	      int index;
	      String units, primary, secondary;
	      int iPrimary, iSecondary;

	      // nothing to do if "SPACE=(" is not found
	      index = ADATA_Allocation.indexOf("SPACE=(");
	      if (index < 0)
	         return;

	      // Cuts everything up to and including "SPACE=(", wherever it appears in the allocation
	      // string.
	      ADATA_Allocation = ADATA_Allocation.substring(index + 7);

	      if (ADATA_Allocation.startsWith("("))
	         ADATA_Allocation = ADATA_Allocation.substring(1);

	      // Parse the units
	      index = ADATA_Allocation.indexOf(",");
	      if (index < 0)
	         index = ADATA_Allocation.indexOf(")");
	      if (index < 0)
	         return;            // Error

	      units = ADATA_Allocation.substring(0, index);

	      ADATA_Allocation = ADATA_Allocation.substring(index + 1).trim();
	      if (ADATA_Allocation.startsWith("("))
	         ADATA_Allocation = ADATA_Allocation.substring(1);

	      // Parse the primary space
	      index = ADATA_Allocation.indexOf(",");
	      if (index < 0)
	         index = ADATA_Allocation.indexOf(")");
	      if (index < 0)
	         return;            // Error

	      primary = ADATA_Allocation.substring(0, index);
	      // asInt falls back to 3 when the text is not an integer.
	      iPrimary = StringConverter.asInt(primary, 3);

	      secondary = ADATA_Allocation.substring(index + 1).trim();
	      if (secondary.startsWith(")"))
	         secondary = "0";
	      else
	      {
	         // Parse the secondary space
	         // it ends at whichever of "," and ")" comes first
	         index = secondary.indexOf(",");
	         int close = secondary.indexOf(")");
	         if (index < 0 || (close >= 0 && close < index))
	            index = close;
	         if (index < 0)
	            secondary = "0";
	         else
	            secondary = secondary.substring(0, index);
	      }

	      iSecondary = StringConverter.asInt(secondary, 3);
	      if (units.equals("TRK"))
	      {
	         primary = String.valueOf((iPrimary / 15) + 1);
	         secondary  = String.valueOf((iSecondary  / 15) + 1);
	      }
	      // Blocksize units are converted here; TRK was converted above and CYL is passed on as is.
	      if (! units.equals("CYL") && ! units.equals("TRK"))
	      {
	         //allocate via number defined in units -> assume 1 unit = 719,790
	         try
	         {
	            int block;
	            block = Integer.parseInt(units);
	            // For SPACE=(3120,(100,50)) the units are 3120, so primary is 3120*100/719790+1 =
	            // 1 and secondary is 3120*50/719790+1 = 1.
	            primary = String.valueOf(((block * iPrimary) / 719790) + 1);
	            secondary  = String.valueOf(((block * iSecondary)  / 719790) + 1);
	         }
	         catch (NumberFormatException e)
	         {
	            primary = "0";
	            secondary = "0";
	         }
	      }

	      if (!primary.equals("0"))
	         commandString = commandString + " --sysadataprisp=" + primary;

	      if (!secondary.equals("0"))
	         commandString = commandString + " --sysadatasecsp=" + secondary;

	      return;
	   }
   
	   //write the ASMAOPT options to a temporary file
	   protected boolean addASMAOPT(){
	      String optionText = assembleOptions.getASMAOPT();
	      boolean isASMAOPT = ((optionText!=null) && (optionText.length()>0));
	      if (isASMAOPT){

		      TPFCorePlugin.writeTrace(this.getClass().getName(), "The ASMOPT is " + optionText, 150);
		      // Text without a slash is a data set name read through //'...'; text with a slash is
		      // a path copied as is.
		      if (optionText.indexOf("/")==-1){
		    	  			      
		    	  // A member in parentheses is escaped for the shell, so A.B.OPTS(MEM) becomes
		    	  // A.B.OPTS\(MEM\).
		    	  if (optionText.indexOf("(")>0){
		    		  int iStart = optionText.indexOf("(");
		    		  int iEnd = optionText.indexOf(")");
		    		  if (iStart<iEnd)
		    			  optionText = optionText.substring(0,iStart)+"\\("+optionText.substring(iStart+1, iEnd)+"\\)"; 
		    	  }
		    	  
		    	  commandStringHeader = commandStringHeader + "cat //\\'" + optionText + "\\' > \"$BBS_R\"rasm.asmaopt \n";
		      } else {
		    	  commandStringHeader = commandStringHeader + "cat \"" + optionText + "\" > \"$BBS_R\"rasm.asmaopt \n";
		      }
	      }
	      return isASMAOPT;
	   }
	   
}
