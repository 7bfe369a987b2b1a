package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;

import java.util.Vector;

import org.eclipse.jface.resource.StringConverter;

/**
 * Builds the remote shell commands for an assemble action.
 */
public class TPFAssembleAction extends TPFCompileAction implements ITPFConstants {
  public static final String Copyright = "(C) Copyright Sample Works 2002, 2005.  All Rights Reserved.";

  protected String tempCommandString;

  boolean isTPFSYM = false;
  String exclusionOption = "";
  protected String objectFileName = "";
  private boolean asCommandError = false;  // set when check_as finds a malformed command
  protected final String adataExtension = ".ADATA";

  /**
   * Builds the command string, header and footer for this assemble action.
   */
  protected boolean addActionSpecificString() {
  	// The event file name is needed for the -e option and for TPFSYM, so it is prepared first.
  	String eventFileName = prapareEventFile();
    //make sure we have a TPFSYM option
    if(!checkTPFSYM()){
    	return false;
    }
    boolean isASMAOPT = addASMAOPT();

	if(check_as()){
	  	TPFCorePlugin.writeTrace(getClass().getName(), "This is an as assemble action.", 150);

		if(!processObjectFileName()){
	    	return false;
		}
		//add the event file to the command
		commandString += " -e '" + eventFileName + "'";
		if (!processListFileName()){
		    return false;
		}	

		if(isTPFSYM){ 
			boolean generateADATA = checkGenerateADATA();
			boolean generateDBG = checkGenerateDBG(); 
			if(generateADATA || generateDBG){
				commandString += " -k";
				processADATA_Space();
				
				if(generateDBG){
					// Queued before cleanupTempADATA so TPFSYM reads the ADATA data set before the
					// footer deletes it.
					processTPFSYM_ADATA(eventFileName);
				}
				if(!generateADATA){
					// Debug info alone still needs -k so TPFSYM has input. The data set is removed
					// afterwards.
					cleanupTempADATA();
				} else{
					commandStringFooter += "echo \"'" + createAdataPdsName() + "' kept \" \n";
				}
			}
		}
		else{
			if(checkGenerateADATA()){
				commandString += " -k";
				processADATA_Space();
				commandStringFooter += "echo \"'" + createAdataPdsName() + "' kept \" \n";
			}
			
			if(checkGenerateDBG()){
				commandString += " -g";
				processPUT14_ADATA(eventFileName);
			}
		}
		if (isASMAOPT){
			commandString += " --asmaopts=\"$BBS_R\"rasm.asmaopt";
		}
		// This is the command text left after the object option was cut out. '&RN' and other
		// variables are resolved by the engine.parse call below.
		commandString += " " + tempCommandString + " \'&RN\'"+"\n";  //$NON-NLS-1$ //$NON-NLS-2$
			
		if (isASMAOPT){
		//remove asmaopt file
			commandString += "TPF_RC=$?\nrm \"$BBS_R\"rasm.asmaopt\n(exit $TPF_RC)\n";
		}

		commandString = engine.parse(commandString, thisSelection, this);
		exportVariables();
		// This goes first in the footer so the assemble exit status is captured before the
		// footer's echo, TPFSYM and cleanup commands run. TPFSYM later sets EXTRA_RC itself.
		commandStringFooter = "\nTPF_RC=$?\nEXTRA_RC=$?\n" + commandStringFooter;
		return true;
	}
	else{   //not an as command
		if(asCommandError){
			return false;
		}
		TPFCorePlugin.writeTrace(getClass().getName(), "This isn't an as assemble action.", 150);
		if (checkButton("com.ibm.tpf.core.assemble","Assemble_Buttons_Listings","Assemble_Button_List_Filename")){  
			//get the list file name from the persistent class instance	
			String lfName = (String)getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_List_Filename");
			if (lfName == null){ 
				lfName = engine.parse("&RX.lst",thisSelection, this);//get the default list file name
			}				
			tempCommandString = tempCommandString + " -Wa,LIST > \"" + lfName + "\"";
		}	

		// The source file's extension is exported as _C89_SSUFFIX for the non-as command.
		commandStringHeader = commandStringHeader + "export _C89_SSUFFIX=" + currentFile.getExtension() + "\n";
		// use the revised options
		commandString = engine.parse(tempCommandString + " \'&RN\'"+"\n", thisSelection, this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	return true;
  }
  
  /**
   * Determines if this is an as command
   *
   * @return boolean
   */
  protected boolean check_as(){
    	asCommandError = false;
    	if(command_command.indexOf("as ") == 0){
    		return true;
    	}
  	if(command_command.indexOf("as ") < 0){
  		return false;
  	}
	int oPosition = tempCommandString.indexOf(" -o");
	if (oPosition == -1) {
		TPFCorePlugin.writeTrace(getClass().getName(), "Can't find output file name in the command string " + tempCommandString, 150);
		asCommandError = true;
		return errorReturn("TPFR6043");  // display build error
	}

  	// A "/as " path before the -o option means as.
  	if(tempCommandString.indexOf("/as ") >= 0 && tempCommandString.indexOf("/as ") < oPosition){
		return true;
 	 }else{
  		return false;
  	}
  }
  
  /*
   * Exports the environment variables used by the assembler:
   * 
   * BBS_G         name of the ADATA file
   * _BBS__PREFIX  user id in upper case
   */
  private void exportVariables(){
  	String objName = "";
	exportFilePath();
	//determine output file
	
  	if(objectFileName.length() > 0){
		objName = ConnectionPath.getFileNameWithNoExtension(objectFileName);
		objName = objName.replace('$','X');
  	}
  	else{
		objName = currentFile.getName();
		objName = objName.replace('$','X');
		// Example: "ab$c.asm" becomes "abXc.asm", and dropping extension plus dot (8 - 3 - 1 = 4)
		// gives "abXc", so BBS_G is "abXc.ADATA".
		objName = objName.substring(0,objName.length() - currentFile.getExtension().length() - 1);
  	}
  	
  	commandStringHeader = commandStringHeader + "export BBS_G=\"" + objName + adataExtension + "\"\n";
	commandStringHeader = commandStringHeader + "export _BBS__PREFIX=\"" + signonInfo.getUserid().toUpperCase() + "\"\n";
	
	String targetPath = engine.parse("&R", thisSelection, this);
  	//refresh the ADATA file after the build
	ConnectionPath c = new ConnectionPath(targetPath, objName + adataExtension,
	signonInfo.getHostname(), signonInfo.getUserid(), true);
	// The refresh entry uses the same name exported as BBS_G, so the ADATA file produced by the
	// build is picked up.
	refreshInfoList.add(c);

  }
  
  /**
   * Adds the commands for the target path to the command header.
   */
  protected void exportFilePath(){
  	commandStringHeader = commandStringHeader + engine.getCommandString("&R", currentTPFFile, this);
  }

  private void processADATA(String eventFileName){
  	if(isTPFSYM){
		processTPFSYM_ADATA(eventFileName);
  	}
  	processPUT14_ADATA(eventFileName);
  	
  }
  
  private void processExclusionFile(){
  	exclusionOption = "";
  	String sExclusionFile = (String)getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_Exclusion_Filename");
	if (sExclusionFile == null) return;
	
	sExclusionFile = engine.parse(sExclusionFile, thisSelection, this);
	exclusionOption = "-x \"" + sExclusionFile + "\"";
  }
  
  private void cleanupTempADATA(){
  	if(checkUsePDSRM()){
  		commandStringFooter += "bbsrmpds //\\\'" + createAdataPdsName() + "\\' \n";
  	}
  	else{
	 	commandStringFooter += "tso -t \"delete '\"" + createAdataPdsName() + "\"'\" \n";
  	}
  }
  
  private void processTPFSYM_ADATA(String eventFileName){
  	//process exclusion file
  	processExclusionFile();
  	commandStringFooter += "export ADATA_HFS=\"$BBS_R$BBS_G\" \n";
  	commandStringFooter += "TPFSYM -s //\\\'" + createAdataPdsName() + "\\' -o \"$ADATA_HFS\" -e '" + 
  		eventFileName + "' -f '" + engine.parse("&RN", thisSelection, this) + "' " + exclusionOption + "\nEXTRA_RC=$?\n";  		
  }
  
  private void processPUT14_ADATA(String eventFileName){
  	//check to see if output is renamed
  	if(objectFileName.length() == 0){
  		return;
  	}
  	
  	String sourcePath = ConnectionPath.getParentPath(sourceFileName);
  	String sourceName = ConnectionPath.getFileNameWithNoExtension(sourceFileName);
  	String newName = ConnectionPath.getFileNameWithNoExtension(objectFileName);
  	
    commandStringFooter += "mv " 
		+ ConnectionPath.appendPaths(sourcePath, sourceName + ".ADATA") + " " 
		+ ConnectionPath.appendPaths(sourcePath, newName + ".ADATA") + "\n";
  }

  private boolean checkUsePDSRM(){
  	return checkButton("com.ibm.tpf.core.shHostTab", "Systems_Host_Buttons_Host", "Systems_Host_Button_BBSRMPDS");
  }
  
  private boolean checkGenerateDBG(){
  	return checkButton("com.ibm.tpf.core.assemble", "Assemble_Buttons_File_Management", "Assemble_Button_Generate_Debug_Info");  	  
  }
  
  private boolean checkGenerateADATA(){
  	return checkButton("com.ibm.tpf.core.assemble", "Assemble_Buttons_File_Management", "Assemble_Button_Generate_ADATA");  	  
  }
  
  /**
   * Creates and returns the name of the ADATA pds
   * @return the ADATA pds name in upper case
   */
	private String createAdataPdsName(){
  		 	
  		String prefix = currentFile.getName();
  		String extension = currentFile.getExtension();

  		// Example: "my$prog.v1.asm" with extension "asm" becomes "myXprog.v1", then "myXprog", and
  		// with user jdoe the result is "JDOE.MYXPROG.ADATA". A dot at index 0 is not cut.
  		prefix = prefix.substring(0,prefix.length() - extension.length() - 1).replace('$','X').replace(' ', 'X');

  		if(prefix.indexOf(".") > 0){
  	  		prefix = prefix.substring(0,prefix.indexOf("."));
  		}
  		// The qualifier is kept to at most eight characters.
  		if(prefix.length() > 8){
  			prefix = prefix.substring(0,8);
  		}
   		
  		extension = ".ADATA";
  		
  		prefix = signonInfo.getUserid() + "." + prefix + extension;
  		return prefix.toUpperCase();
  }

  /**
   * Checks to see if TPFSYM option was added to this command
   * Determines the parts of the command before and after the TPFSYM option
   */
  private boolean checkTPFSYM(){
  	TPFCorePlugin.writeTrace(getClass().getName(), "The original command string is" + command_command, 150);
  	// use the manually entered options
  	setTempCommandString(engine.parse(command_command, thisSelection, this));
  	
 	TPFCorePlugin.writeTrace(getClass().getName(), "The current command string is" + tempCommandString, 150);
  	// Anything shorter than 5 characters cannot hold a command plus an option.
  	if(tempCommandString == null || tempCommandString.length() < 5){ //length of command including option
  		return errorReturn("TPFR6043");  //generic build error
  	}
  	
	int index = tempCommandString.indexOf("-TPFSYM");
	
	// A "-TPFSYM" at index 0 counts as absent, so the option is only recognised after some command
	// text.
	if(index <= 0){
		//TPFSYM does not exist in the command option
		isTPFSYM = false;
	}
	else{   //TPFSYM option is on
		isTPFSYM = true;
		//eliminate TPFSYM from the temp command string
		setTempCommandString(tempCommandString.substring(0,index) +	tempCommandString.substring(index+7));
	}  

	return true;
  } 

  /**
   * add search paths that are enabled from search path property page
   */
  private void processSearchPath(){
	String sSearchPath = (String)getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_Search_Path");
	if (sSearchPath == null) return;
	int iStartPos = 0;
	int iStrPos = sSearchPath.indexOf(":", iStartPos);
	while (iStrPos > -1) {
	  // A colon-separated path becomes one -I per entry, e.g. "a:b" gives " -I a -I b".
	  commandString = commandString + " -I " + sSearchPath.substring(iStartPos, iStrPos);
	  iStartPos = iStrPos + 1;
	  iStrPos = sSearchPath.indexOf(":", iStartPos);
	}
	commandString = commandString + " -I " + sSearchPath.substring(iStartPos, sSearchPath.length());
  }
  
  /**
   * process ADATA Space
   * Adds the ADATA primary and secondary space options to the command string
   */
  private void processADATA_Space(){
  	// format: SPACE=(units,(primary,secondary)) where units is TRK, CYL or a decimal blocksize
	Object op = getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_ADATA_Allocation");
	if (op == null) return;
	String adataAllocation = (String)op;

	int iSpace = adataAllocation.indexOf("SPACE=(");
	if ( iSpace < 0 ) return;

	// Everything up to and including "SPACE=(" is skipped. An optional "(" before the units is also dropped.
	adataAllocation = adataAllocation.substring(iSpace + 7);
	
	if(adataAllocation.startsWith("(")){
		adataAllocation = adataAllocation.substring(1);
	}
		
	int iComma = adataAllocation.indexOf(",");	
	// With no comma, the closing parenthesis ends the units.
	if ( iComma < 0 ) iComma = adataAllocation.indexOf(")");  //no comma
	if(iComma < 0) return;
		
	String units = adataAllocation.substring(0, iComma);
		
	adataAllocation = adataAllocation.substring(iComma + 1).trim();

	if(adataAllocation.startsWith("(")){
		adataAllocation = adataAllocation.substring(1);
	}
	
	iComma = adataAllocation.indexOf(",");	
	if ( iComma < 0 ) iComma = adataAllocation.indexOf(")");
	if ( iComma < 0 ) return;

	String pri = adataAllocation.substring(0, iComma);
	// A value that does not parse falls back to 3.
	int iPri = StringConverter.asInt(pri,   3);  //3 is default					
	String sec = adataAllocation.substring(iComma+1).trim();
		
	// A ")" right after the primary means no secondary was given.
	if(sec.startsWith(")")){
		sec = "0";
	} else{		
		iComma = sec.indexOf(",");
		if ( iComma < 0 || (sec.indexOf(")") >= 0 && sec.indexOf(")") < iComma) ) iComma = sec.indexOf(")");
		if ( iComma < 0 ) sec = "0";
		else sec = sec.substring(0, iComma);
	}
		
	int iSec = StringConverter.asInt(sec,   3);  //3 is default					
		
	if (units.equals("TRK")) { // Tracks
	   // Example: 30 tracks becomes 30/15 + 1 = 3.
	   pri = String.valueOf(iPri/15 + 1);
	   sec = String.valueOf(iSec/15 + 1);
	}
	
	/* Units given as a decimal blocksize */
	if (!units.equals("CYL") && !units.equals("TRK")) {
		try {
			int iBsize = Integer.parseInt(units);
			// Example: blocksize 4096 and primary 100 gives 409600/719790 + 1 = 1.
			pri = String.valueOf(((iBsize * iPri)/719790) + 1);
			sec = String.valueOf(((iBsize * iSec)/719790) + 1);
		} catch (NumberFormatException e) {
			pri = "0";
			sec = "0";
		}
	}
			
		/* Add ADATA Space options to command string */	
		if(!pri.equals("0")){
			commandString += " --sysadataprisp=" + pri;
		}
		if(!sec.equals("0")){
			commandString += " --sysadatasecsp=" + sec;
		}

  }

  /**
   * test for a persisted button to be set
   * @param persist_ID
   * @param button_Group
   * @param button_Name
   * @return boolean - true if button is set, false otherwise
   */
  protected boolean checkButton(String persist_ID, String button_Group, String button_Name){
	boolean rc = false;
	  //	get list of butons that have been checked
	Object op = getPersistedOptions(persist_ID, button_Group);
	if (op != null){
	  Vector btns = (Vector)op;	
	  // The persisted value is a Vector whose elements are either button names or Vectors of
	  // names. Only one level of nesting is searched.
	  for(int i = 0; i < btns.size(); i++){
		  Object groupBtn = btns.elementAt(i);  
		  //handle a group of buttons
		  if(!(groupBtn instanceof String)){
			  Vector btngroup = (Vector)groupBtn;
			  for(int j = 0; j < btngroup.size(); j++){
				  if(   ((String)btngroup.elementAt(j)).equals(button_Name)   ) {
				    rc = true;
				    break;
				  }
			  }
			  if(rc){
				  break;
			  }
		  } 
		  else   if(((String)btns.elementAt(i)).equals(button_Name)) {
			   rc = true;
			   break;
		  }
	  }
	}
	return rc;
	}  

  /**
    * Adds the command that copies the saved ASMAOPT file or pds member to "$BBS_R"rasm.asmaopt.
    * @return boolean - true if it got String from saved Options, false if nothing was saved
    */
  protected boolean addASMAOPT(){
	String sASMAOPT = (String)getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_ASMAOPT");
	boolean rc = sASMAOPT != null;

	if (rc)
	{
		TPFCorePlugin.writeTrace(getClass().getName(), "The ASMOPT is " + sASMAOPT, 150);
		  // if sASMAOPT contains / it is a file with path, else it is a pds.
		if (sASMAOPT.indexOf("/") == -1){
			//escape the parentheses around the member name
		    int iStart = 0;
		    int iEnd   = 0;
		    if(sASMAOPT.indexOf("(") > 0)
		    {
			  iStart = sASMAOPT.indexOf("(");
		      iEnd   = sASMAOPT.indexOf(")");
			  if (iStart < iEnd)
			  {
		        sASMAOPT = sASMAOPT.substring(0, iStart) + "\\(" + sASMAOPT.substring(iStart+1, iEnd)+ "\\)";
		      }
		    }
			// The copy goes into the header, so rasm.asmaopt exists before the assemble line
			// passes it with --asmaopts and the following rm deletes it.
			commandStringHeader += "cat //\\\'" + sASMAOPT + "\\\' > \"$BBS_R\"rasm.asmaopt \n";
		} else{
		  commandStringHeader += "cat \"" + sASMAOPT + "\" > \"$BBS_R\"rasm.asmaopt \n";
		}
	}
	return rc;
 }

  /**
   * add list file name 
   * @return boolean if everything is fine
   */
  private boolean processListFileName(){
  	if (checkButton("com.ibm.tpf.core.assemble","Assemble_Buttons_Listings","Assemble_Button_List_Filename")){  
		//get the list file name from the persistent class instance	
		String lfName = (String)getPersistedOptions("com.ibm.tpf.core.assemble", "Assemble_Text_List_Filename");
		if (lfName == null){ 
			lfName = engine.parse("&RX.lst",thisSelection, this);//get the default list file name
		}				
		commandString = commandString + " --listfn=\"" + lfName + "\"";
		// add list file name to RefreshList
		addFileNameToRefreshList("--listfn=\"");
	}	
	else if (   tempCommandString.indexOf(" -l") == -1    ){
	  commandString = commandString + " -l";
	}
	TPFCorePlugin.writeTrace(getClass().getName(), "List file name is added: " + commandString, 150);
  	return true;
  }

   private boolean processObjectFileName(){
	int oPosition = tempCommandString.indexOf(" -c ");
	if (oPosition == -1) {
		TPFCorePlugin.writeTrace(getClass().getName(), "Can't find -c in the command string " + tempCommandString, 150);
		return errorReturn("TPFR6043");  // display build error
	}

  	// Only the three characters " -c" are removed, so the space that followed stays in the
  	// command.
  	setTempCommandString(tempCommandString.substring(0,oPosition) + tempCommandString.substring(oPosition + 3));
  		
  	//now build the command line buffer
	oPosition = tempCommandString.indexOf(" -o");
	if (oPosition == -1) {
		TPFCorePlugin.writeTrace(getClass().getName(), "Can't find output file in the command string " + tempCommandString, 150);
		return errorReturn("TPFR6043");  // display build error
	}
  		
	commandString = commandString + "\n" + tempCommandString.substring(0,oPosition); //string before output option
	//get the quoted object file name
	int objEnd = tempCommandString.indexOf("\"",oPosition + 5);
	String objFileName = tempCommandString.substring(oPosition + 5, objEnd);
	//eliminate the output stuff from the command string
	setTempCommandString(tempCommandString.substring(objEnd + 1));
  	
	if(objFileName == null || objFileName.length() == 0)
		objFileName = "&RX.o";  //default to .o if none specified
		
	objFileName = engine.parse(objFileName, thisSelection, this);
	// A "//" prefix marks a data set. The slashes, a trailing quote and any member in parentheses
	// are dropped, and an unquoted name is given the user id as a prefix, e.g. "//OBJ.LIB(M)" with
	// user JDOE becomes "JDOE.OBJ.LIB".
	if(objFileName.indexOf("//") == 0){
  		objFileName = objFileName.substring(2);
		if(objFileName.endsWith("'")){
			objFileName = objFileName.substring(0,objFileName.length() - 1);
		}
		if(objFileName.indexOf("(") > 0){
  			objFileName = objFileName.substring(0,objFileName.indexOf("("));
		}
  		if(!objFileName.startsWith("'")){
  			objFileName = signonInfo.getUserid()  + "." + objFileName;
  		}
  		commandString += " -O \"" + objFileName + "\"";
  		// Data set output is never renamed, so no ADATA move is queued for it.
  		setObjectFileName("");
	}
	else{
	  	commandString = commandString + " -o \"" + objFileName + "\"";
	  	String objFileNameStem = ConnectionPath.getFileNameWithNoExtension(objFileName);
	  	// When the object stem matches the source stem, the ADATA file already has the right name
	  	// and processPUT14_ADATA skips the move.
	  	if (ConnectionPath.getFileNameWithNoExtension(sourceFileName).equals(objFileNameStem))
	      setObjectFileName("");
	    else setObjectFileName(objFileName);
	}

	commandString = engine.parse(commandString, thisSelection, this);

  	//add object file name to refresh list
  	addFileNameToRefreshList("-o \"");
  	addFileNameToRefreshList("-O \"");

	TPFCorePlugin.writeTrace(getClass().getName(), "Output file name is added: " + commandString, 150);
  	return true;
  }

  /**
   * Writes out the EVENT file for an assemble action.
   * @return boolean
   */
  public boolean processEventFile() {
  	// ACTION_TYPE is set before the superclass writes the event file.
  	ACTION_TYPE = 0;
  	return super.processEventFile();
  }

	protected void setTempCommandString(String newString){
		tempCommandString = newString;
	}

	protected Object getPersistedOptions(String persist_ID, String persist_field){
		return currentTPFFile.load(persist_ID, persist_field);
	}

	protected void setObjectFileName(String fileName){
		objectFileName = fileName;
	}

	protected String getReturnCodeProcessCommand() {
		// The action reports the larger of the assemble and TPFSYM return codes.
		String shellCommands = "if [ $EXTRA_RC -gt $TPF_RC ]\n";
		shellCommands += "then echo TPF Toolkit return code = $EXTRA_RC\n";
		shellCommands += "else echo TPF Toolkit return code = $TPF_RC\n";
		shellCommands += "fi\n";
		return shellCommands;
	}

}
