/*
 * Expands build variables for one selected remote file into text: paths, names, the install
 * directory, or assembler and compiler option strings built from persisted build-and-link
 * settings. findValue picks a handler from the variable's prefix; the option strings come from
 * concatAssembleOptions and concatCompileOptions, which call addProperty, addBoolean,
 * addSearchPath and addWithSubOptions. These helpers share the idObject key: addProperty and
 * isChecked set its hostname and property ID, while addSearchPath and the direct get calls read
 * whatever key was set last, so call order matters. exportVariable turns ampersand tokens of a
 * command line into shell export lines.
 */
package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.connectionmgr.core.IBaseAction;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class MiniSubstitutionEngine extends SubstitutionEngine
{
  /**
   * Shared singleton that answers every setting lookup in this class.
   */
  protected SystemPersistenceManager systemPersistenceManager = SystemPersistenceManager.getInstance();
  /**
   * One reused lookup key; each setter call overwrites its hostname and property ID, so every
   * later get reads the key left by the most recent setter.
   */
  protected IDObject idObject = new IDObject();
  /**
   * Suffix appended to each build-and-link property ID built below.
   */
  public static final String BUILDING_BLOCK_TAG = ".Default Build and Link Options"; 
  
  /**
   * Returns null for an empty variable, a null or multi-element selection, a non-remote-file
   * element, or an unsupported or unknown prefix. Only the matched prefix is replaced and the rest
   * of bbsVar is kept, so "Nfoo" for file a.c gives "a.cfoo". connectionName and forPropertySheet
   * are not read here.
   */
  protected String findValue(String bbsVar, StructuredSelection fileSelected, IBaseAction
		                     myAction, String connectionName, boolean forPropertySheet){
	if(bbsVar.length() == 0)
	  return null;
	if(fileSelected == null || fileSelected.size() > 1)
	  return null;
	
	Object fileObj = fileSelected.getFirstElement();
	if (! (fileObj instanceof IRemoteFile)){
	  return null;
	}
	IRemoteFile myIFile = (IRemoteFile)fileObj; 
	
	// Works on a copy so any text after the matched prefix survives the replacement.
	StringBuffer value = new StringBuffer(bbsVar); 
	
	// Order of tests matters: RWD, RN and RX must be checked before R, or they would be taken as R
	// followed by other text.
	if (bbsVar.startsWith("RWD")){
	  // remote working directory is not supported
	  return null;
	}
	else if (bbsVar.startsWith("RN")){
	  // match before "R" so that RN is not taken for R
	  int rnlen = "RN".length();
	  // For /u/me/src/a.c, RN yields /u/me/src/a.c.
	  value.replace(0, rnlen, getRemotePathWithFilename(myIFile));
	}
	else if (bbsVar.startsWith("RX")){
	  // match before "R" so that RX is not taken for R
	  int rxlen = "RX".length();
	  // For /u/me/src/a.c, RX yields /u/me/src/a.
	  value.replace(0, rxlen, getRemotePathWithFilenameWithoutExtension(myIFile));
	}
	else if (bbsVar.startsWith("DP")){
	  // not supported
	  return null;
	}
	else if (bbsVar.startsWith("N")){
	  int nlen = "N".length();
	  value.replace(0, nlen, getName(myIFile));
	}
	else if (bbsVar.startsWith("V")){
	  int vlen = "V".length();
	  // V takes the install directory from the inherited getInstallDirectory.
	  value.replace(0, vlen, getInstallDirectory());
	}
	else if (bbsVar.startsWith("X")){
	  int xlen = "X".length();
	  value.replace(0, xlen, getFileNameWithoutExtension(myIFile));
	}
	else if (bbsVar.startsWith("R")){
	  int rlen = "R".length();
	  // R yields the parent directory with a trailing slash, e.g. /u/me/src/ for /u/me/src/a.c.
	  value.replace(0, rlen, getRemotePath(myIFile));
	}
	else if (bbsVar.startsWith("A")){
	  int alen = "A".length();
	  // A and O yield empty text for files without an extension.
	  value.replace(0, alen, getRemoteAssembleOptions(myIFile));
	}
	else if (bbsVar.startsWith("O")){
	  int olen = "O".length();
	  value.replace(0, olen, getRemoteCompileOptions(myIFile));
	}
	else {
	  // Unknown prefixes give null so callers can tell an unresolved variable from an empty value.
	  return null;
	}
	
	return value.toString();
  }

  /**
   * A dot counts only after the last slash: /u/my.dir/file is returned whole, while /u/me/a.c
   * becomes /u/me/a.
   */
  private String getRemotePathWithFilenameWithoutExtension(IRemoteFile myIFile) {
	String tempPath = myIFile.getAbsolutePath();
	int dotIndex = tempPath.lastIndexOf('.');
	if (dotIndex <= tempPath.lastIndexOf('/'))
	  return tempPath;
	return tempPath.substring(0, dotIndex);
  }
  
  private String getRemotePath(IRemoteFile ifile){
	// The slash is appended so a file name can be concatenated directly; a parent path that
	// already ends in a slash is kept as is.
	String val = ifile.getParentRemoteFile().getAbsolutePath();
	if(! val.endsWith("/")){
	  val = val + "/";
	}
	
	return val;
  }
  
  private String getRemotePathWithFilename(IRemoteFile ifile){
	return ifile.getAbsolutePath();
  }
  
  private String getName(IRemoteFile ifile){
	return ifile.getName();
  }
  
  /**
   * Cuts at the last dot only: "a.b.c" gives "a.b", a name without a dot is unchanged, and
   * ".profile" gives an empty string.
   */
  private String getFileNameWithoutExtension(IRemoteFile ifile){
	String tempName = ifile.getName();
	int dotIndex = tempName.lastIndexOf('.');
	if (dotIndex == -1)
	  return tempName;
	return tempName.substring(0, dotIndex);
  }

  
  private String getRemoteAssembleOptions(IRemoteFile ifile){
	
	String aOpts = "";
	
	// Points the shared key at the file's host before the options are assembled.
	idObject.setHostname(ifile.getParentRemoteFileSubSystem().getHost().getHostName()); 
		
	// only files with an extension get options
	if (ifile.getExtension() != null) {
	  aOpts += aOpts.equals("") ? "" : " "; 
	  aOpts += concatAssembleOptions(ifile);
	}
	
	return aOpts;
  }
  
  /**
   * The host is not set here; the first addProperty call in concatCompileOptions sets both
   * hostname and property ID.
   */
  private String getRemoteCompileOptions(IRemoteFile ifile){
	String cOpts = "";
	  
	// only files with an extension get options
	if (ifile.getExtension() != null) {
	  cOpts += cOpts.equals("") ? "" : " "; 
	  cOpts += concatCompileOptions(ifile);
	}
	
	return cOpts;
  }
  
  /**
   * Builds the assembler argument string: -c, an optional -o, -I entries, then -Wa, settings. Each
   * "-Wa," is written first and addBoolean completes it, giving for example "-Wa,RENT " or
   * "-Wa,NORENT ".
   */
  private String concatAssembleOptions(IRemoteFile resource)
  {
    // construct the -Wa parms
	String id = "com.ibm.tpf.target.systems.buildandlinkoptions.assemble" + BUILDING_BLOCK_TAG;
				
    // The first addProperty below sets idObject to this property ID; addSearchPath depends on that
    // because it reads idObject without setting it.
    StringBuffer buffer = new StringBuffer(); 

    // object code
    buffer.append("-c ");
    
    // output to a file 
    addProperty(buffer, resource, id, "Assemble_Text_Output_Filename", "-o");
    
    // search path
    addSearchPath(buffer, resource, id, "Assemble_Text_Search_Path", "-I", ":");

    // line width 
    buffer.append("-Wa,LINECOUNT'(");
    // An empty or missing line count still leaves "-Wa,LINECOUNT'()' " in the output.
    addProperty(buffer, resource, id, "Assemble_Text_Linecount", null);
    buffer.append(")' ");//$NON-NLS-1$
    
    // file management
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, 
    		"Assemble_Buttons_File_Management", 
    		"Assemble_Button_LIBMAC", "LIBMAC", false, null);

    // code control
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", 
    		"Assemble_Button_OBJECT", "OBJECT", false, null);
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", 
    		"Assemble_Button_RENT", "RENT", false, null);
    buffer.append("-Wa,");
    // With XOBJECT checked the output is "XOBJECT'(text)' "; the text is read with the key left by
    // isChecked, which is this same ID.
    addBoolean(buffer, resource, id, "Assemble_Buttons_Code_Control", 
    		 "Assemble_Button_XOBJECT", "XOBJECT", true, 
    		 "Assemble_Text_XOBJECT"); 

    // listing control
    buffer.append("-Wa,FLAG'(");//$NON-NLS-1$
    // An empty flag setting leaves "-Wa,FLAG'()' ".
    addProperty(buffer, resource, id, "Assemble_Text_Flag", null);  
    buffer.append(")' ");//$NON-NLS-1$
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", 
    		"Assemble_Button_DXREF", "DXREF", false, null);  
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", 
    		"Assemble_Button_ESD", "ESD", false, null);
    buffer.append("-Wa,");
    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", 
    		"Assemble_Button_RLD", "RLD", false, null);
    buffer.append("-Wa,");
    // XREF uses a text field, so a checked box gives "XREF'(text)' ".
    addBoolean(buffer, resource, id, "Assemble_Buttons_Listings", 
    		"Assemble_Button_XREF", "XREF", true, // use text field 
    		"Assemble_Text_XREF");

    // other options
    addProperty(buffer, resource, id, "Assemble_Text_Other_Opt", null);

    // The free-form other options come last and are appended raw, with no trailing space.
    return buffer.toString();
  }
  
  /**
   * Add a property value to the buffer.
   */
  private void addProperty(StringBuffer buffer,
		                   IRemoteFile remoteFile,
                           String id, 
                           String name, 
                           String option)
  {
	// Sets both parts of the shared key, so lookups made right after this call use this host and
	// ID.
	idObject.setHostname(remoteFile.getParentRemoteFileSubSystem().getHost().getHostName());
	idObject.setPropertyID(id);
    Object obj = systemPersistenceManager.get(idObject, name); 
	// With an option the value is quoted and followed by a space, e.g. -o "a.o" ; without one it
	// is appended raw with no space; a null or empty value appends nothing.
	if (option != null && obj != null && !obj.equals(""))
       buffer.append(option + " " + "\"" + (String)systemPersistenceManager.get(idObject, name) + "\" ");
    else if (obj != null && !obj.equals(""))
       buffer.append(obj);
    else
       buffer.append("");
  }
  
  /**
   * Add a boolean value to the buffer.
   */
  private void addBoolean(StringBuffer buffer, 
		                  IRemoteFile remoteFile,
                          String id, 
                          String group, 
                          String buttonName, 
                          String name,
                          boolean expectsText,
                          String textFieldName)
  {
	// isChecked also sets the shared key, so the text lookup below reads from the same host, ID
	// and group context.
	if (isChecked(remoteFile, id, group, buttonName)) {
	  buffer.append(name);
	  // Checked gives the name plus either a space or "'(text)' "; unchecked gives "NO" plus the
	  // name, e.g. "NORENT ".
	  if (expectsText)
		buffer.append("'(" + systemPersistenceManager.get(idObject, textFieldName)+ ")' ");
	  else
		buffer.append(" ");      
	}
	else {
	  buffer.append("NO" + name + " ");      
	}     
  }

  /**
   * Builds the compiler argument string from three property IDs (general, listings, diagnostics),
   * switching id between sections. After the shared part it branches on the file extension: a "c"
   * extension gets C-specific settings, any other extension gets the other set. The extension is
   * not null here because getRemoteCompileOptions only calls this for files with one.
   */
  private String concatCompileOptions(IRemoteFile resource)
  {
    // construct the -Wc parms
	String id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral" + BUILDING_BLOCK_TAG;
		
    StringBuffer buffer = new StringBuffer(); 

    // object code
    buffer.append("-c ");
    
    // output to a file 
    addProperty(buffer, resource, id, "Compile_Text_Output_Filename", "-o");
    
    // search paths
    buffer.append("-Wc,\"LSEARCH(");
    // Include paths go inside LSEARCH( ) joined by commas; with no option and no &FILE entry the
    // stored string is copied unchanged.
    addSearchPath(buffer, resource, id, "Compile_Text_Include_Path", null, ",");
    buffer.append(")\" ");
    addSearchPath(buffer, resource, id, "Compile_Text_System_Include_Path", "-I", ",");

	// Reads idObject directly and relies on the general-options key set by the addProperty call
	// above.
	Object obj = systemPersistenceManager.get(idObject, "Compile_Text_Define_Macros");
    if (obj != null && ! obj.equals("") ) {
      // add the define macros
      buffer.append("-Wc,DEFINE'(");
      addProperty(buffer, resource, id, "Compile_Text_Define_Macros", null);  
      buffer.append(")' ");
    }

    // here comes the optimize flag
    if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_OPTIMIZE")){
      // The stored optimize level is prefixed with a dash, so a stored O2 would give "-O2 ".
      buffer.append("-" + systemPersistenceManager.get(idObject, "Compile_Combo_Level") + " ");        	      
    }
    
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_General", 
    		"Compile_Button_PPONLY", "PPONLY", true, "Compile_Text_PPONLY_Filename"); 
   
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_General", 
    		"Compile_Button_CSECT", "CSECT", true, "Compile_Text_CSECT"); 
    
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_General", 
    		"Compile_Button_EXPORTALL", "EXPORTALL", false, null); 

    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_General", 
    		"Compile_Button_LONGNAME", "LONGNAME", false, null); 

    buffer.append("-Wc,");
    // The START box emits STA or NOSTA.
    addBoolean(buffer, resource, id, "Compile_Buttons_General", 
    		"Compile_Button_START", "STA", false, null); 
    
    // listing control
    buffer.append("-Wc,");
    // Switching id after writing "-Wc," is harmless because appending does not use the key.
    id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings" + BUILDING_BLOCK_TAG;
    
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", 
    		"Compile_Button_XREF", "XREF", false, null);
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", 
    		"Compile_Button_OFFSETCheckbox", "OFFSET", false, null);
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", 
    		"Compile_Button_SHOWINC", "SHOWINC", false, null);
    buffer.append("-Wc,");
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", 
    		"Compile_Button_EXPMAC", "EXPMAC", false, null);
    buffer.append("-Wc,");
    // Checked writes "LIST > " and unchecked "NOLIST > ", which the test below inspects.
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", 
    		"Compile_Button_LIST", "LIST >", false, null);
    /* "LIST >" is followed by the listing file name; without a listing
     * the redirection is dropped again */
	if (buffer.substring(buffer.length()-"NOLIST > ".length()).equals("NOLIST > ")){
	  // Removing the last two characters turns "NOLIST > " into "NOLIST ", dropping the
	  // redirection.
	  buffer.delete(buffer.length()-2, buffer.length());
	}
	else{
      // A checked LIST is followed by the quoted listing file name, e.g. LIST > "x.lst" .
      buffer.append("\"");
      addProperty(buffer, resource, id, "Compile_Text_List_Filename", null);
      buffer.append("\" ");
	}
    buffer.append("-Wc,");
    // SOURCE takes the listing file name as its text.
    addBoolean(buffer, resource, id, "Compile_Buttons_Listing", "Compile_Button_SOURCE", "SOURCE", true, "Compile_Text_List_Filename");
  
    // diagnostics
    buffer.append("-Wc,");
    id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics" + BUILDING_BLOCK_TAG;

    // TEST for non-c files emits only the HOOK sub-option; for c files all five are listed.
    addWithSubOptions(buffer, resource, id,
    					"Compile_Buttons_TEST",
    					"Compile_Button_TEST", "TEST", 
    					new String[]{
    						"Compile_Button_HOOK",
    						"Compile_Button_SYM",
    						"Compile_Button_BLOCK",
    						"Compile_Button_LINE",
    						"Compile_Button_PATH"}, 
    					new String[]{
    						"HOOK,", "SYM,", "BLOCK,", "LINE,", "PATH"});
    
    // The extension comparison ignores case, so "C" and "c" both take the C branch.
    if (!resource.getExtension().equalsIgnoreCase("c")) { 
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral" + BUILDING_BLOCK_TAG;
      // includes to temp location
      buffer.append("-Wc,");
      addBoolean(buffer, resource, id, 
    		  "Compile_Buttons_General", 
    		  "Compile_Button_TEMPINC", "TEMPINC", true, 
    		  "Compile_Text_Location"); 
      
      // sequence numbers
      buffer.append("-Wc,");
      addBoolean(buffer, resource, id, 
    		  "Compile_Buttons_General", 
    		  "Compile_Button_SEQNUMBER", "SEQ", false, null); 

	  id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings" + BUILDING_BLOCK_TAG;
      
      buffer.append("-Wc,");
      addWithSubOptions(buffer, resource, id,
    					"Compile_Buttons_Listing",
    					"Compile_Button_ATTRIBUTE", "ATTRIBUTE", 
    					new String[]{
    						"Compile_Button_FULL"},
    					new String[]{
    						"FULL"});

      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics" + BUILDING_BLOCK_TAG;

      
      // INFO suboptions
      buffer.append("-Wc,");
      addWithSubOptions(buffer, resource, id,
    					"Compile_Buttons_INFO",
    					"Compile_Button_INFO", "INFO", 
    					new String[]{
							"Compile_Button_CLS",
							"Compile_Button_CMP",
							"Compile_Button_CND",
							"Compile_Button_CNV",
							"Compile_Button_CNS",
							"Compile_Button_CPY",
							"Compile_Button_EFF",
							"Compile_Button_ENU",
							"Compile_Button_GNR",
							"Compile_Button_GEN", 
							"Compile_Button_LAN",
							"Compile_Button_PAR",
							"Compile_Button_POR",
							"Compile_Button_PPC",
							"Compile_Button_PPT",
							"Compile_Button_REA",
							"Compile_Button_RET",
							"Compile_Button_TRD",
							"Compile_Button_UND",
							"Compile_Button_USE",
							"Compile_Button_VFT"}, 
    					new String[]{
    						"CLS,", "CMP,", "CND,", "CNV,", "CNS,", "CPY,", "EFF,", "ENU,",
    						"GNR,", "GEN,", "LAN,", "PAR,", "POR,", "PPC,", "PPT,", "REA,",
							"RET,", "TRD,", "UND,", "USE,", "VFT"});
      
      // other options
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther" + BUILDING_BLOCK_TAG;
    
      addProperty(buffer, resource, id, "Compile_Text_Other_Options_Cpp_Other", null);
		
    }
    else if (resource.getExtension().equalsIgnoreCase("c")){
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral" + BUILDING_BLOCK_TAG;
      
      // sequence numbers
      if (isChecked(resource, id, "Compile_Buttons_General", "Compile_Button_SEQNUMBER")){
        // Produces "-Wc,SEQ'(m,n)' " from the two stored margin values.
        buffer.append("-Wc,SEQ'(" + systemPersistenceManager.get(idObject, "Compile_Text_SEQ_M") 
               + "," 
               + systemPersistenceManager.get(idObject, "Compile_Text_SEQ_N") 
               + ")' ");	         
      }
      else{
        buffer.append("-Wc,NOSEQ ");	      
      }
            
      buffer.append("-Wc,");
      // DLL with its single CBA sub-option.
      addWithSubOptions(buffer, resource, id,
    		  			"Compile_Buttons_General",
    		  			"Compile_Button_DLL", "DLL", 
    		  			new String[]{
    		  				"Compile_Button_CALLBACKANY"}, 
    		  			new String[]{
    		  				"CBA"});

      buffer.append("-Wc,");
      addBoolean(buffer, resource, id, "Compile_Buttons_General",
    		     "Compile_Button_RENT", "RENT", false, null);

      // listing control
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings" + BUILDING_BLOCK_TAG;
      
      buffer.append("-Wc,");
      addBoolean(buffer, resource, id, "Compile_Buttons_Listing",
    		  "Compile_Button_AGGREGATE", "AGGREGATE", false, null);
      // diagnostics
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics" + BUILDING_BLOCK_TAG;

      buffer.append("-Wc,");
      // CHECKOUT is written as CHE, with ALL or NONE taking precedence over the individual
      // sub-options.
      addWithSubOptions(buffer, resource, id, 
    		  			"Compile_Buttons_CHECKOUT",
    		  			"Compile_Button_CHECKOUT", "CHE", 
    		  			new String[]{
    		  				"Compile_Button_ACCURACY",
    		  				"Compile_Button_ENUM",
    		  				"Compile_Button_EXTERN",
    		  				"Compile_Button_GENERAL",
    		  				"Compile_Button_GOTO",
    		  				"Compile_Button_INIT", 
    		  				"Compile_Button_PARM",
    		  				"Compile_Button_PORT",
    		  				"Compile_Button_PPCHECK",
    		  				"Compile_Button_PPTRACE",
    		  				"Compile_Button_TRUNC" }, 
    		  			new String[]{
    		  				"AC,", "EN,", "EX,", "GE,", "GO,", "I,", "PAR,", "POR,", "PPC,", "PPT,", "TRU"});    	
      
      // other options
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther" + BUILDING_BLOCK_TAG;

      addProperty(buffer, resource, id, "Compile_Text_Other_Options_C_Other", null);
    }
    else {      
      id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther" + BUILDING_BLOCK_TAG;
    	
      addProperty(buffer, resource, id, "Compile_Text_Other_Options", null);
    }
    
    return buffer.toString();
  }
  
  /**
   * Writes an option with sub-options. Because && binds tighter than ||, each pair of tests forms
   * one alternative. Order: an ALL choice for CHECKOUT or INFO gives "X'(ALL)' ", then NONE gives
   * "X'(NONE)' ", then checked TEST on a non-c file gives only HOOK, otherwise a checked box lists
   * every sub-option and an unchecked one gives "NOX ".
   */
  private void addWithSubOptions(StringBuffer buffer,
		  						 IRemoteFile remoteFile,
								 String id,
								 String groupText,
								 String compileOption, 
								 String ckBoxOption, 
								 String[] otherOptions, 
								 String[] otherOptionOptions)
  {          
	if (compileOption.equals("Compile_Button_CHECKOUT") && 
		isChecked(remoteFile,id,groupText, "Compile_Button_CHECKOUT_ALL") || 
		compileOption.equals("Compile_Button_INFO") && 
		isChecked(remoteFile,id,groupText, "Compile_Button_INFO_ALL")) {
		buffer.append(ckBoxOption + "'(ALL)' ");
	}
	else if (compileOption.equals("Compile_Button_CHECKOUT") && 
			isChecked(remoteFile,id,groupText,"Compile_Button_CHECKOUT_NONE") || 
			compileOption.equals("Compile_Button_INFO") && 
			isChecked(remoteFile,id,groupText,"Compile_Button_INFO_NONE")){
		buffer.append(ckBoxOption + "'(NONE)' ");
	}
	else if (compileOption.equals("Compile_Button_TEST") && 
			isChecked(remoteFile,id,groupText,"Compile_Button_TEST") && 
			!remoteFile.getExtension().equalsIgnoreCase("c")) {
		buffer.append(ckBoxOption + "'(");
		addBoolean(buffer, remoteFile, id, groupText, otherOptions[0], "HOOK", false, null);
		buffer.append(")' ");
	}
	else {
		if (isChecked(remoteFile,id,groupText,compileOption)) {
			buffer.append(ckBoxOption + "'(");
			// The two arrays are parallel. With HOOK and SYM checked the TEST output is
			// "TEST'(HOOK, SYM, NOBLOCK, NOLINE, NOPATH )' ".
			for (int i=0;i<otherOptions.length;i++){
				addBoolean(buffer, remoteFile, id, groupText, otherOptions[i], otherOptionOptions[i], false, null);
			}
			buffer.append(")' ");
		}
		else {
			buffer.append("NO" + ckBoxOption + " ");      
		}     
	}

  }

  /**
   * A group is stored as a Vector; elements that are Vectors hold a button name at index 0, and
   * any match returns true. A missing group or no match gives false. Sets the shared key as a side
   * effect.
   */
  private boolean isChecked(IRemoteFile remoteFile,
  		                    String id, 
  		                    String group,
  		                    String buttonCheckboxName)
  {
	  idObject.setHostname(remoteFile.getParentRemoteFileSubSystem().getHost().getHostName());
	  idObject.setPropertyID(id);
	  Vector v = (Vector)systemPersistenceManager.get(idObject, group);
	  for (int i=0; v!=null && i<v.size(); i++){
		if (v.elementAt(i) instanceof Vector){
		  if (((Vector)v.elementAt(i)).elementAt(0).equals(buttonCheckboxName)){
			return true;
		  }
		}
	  }
	  return false;
  }
  
  /**
   * Does not set idObject, so it reads the group from the key left by the previous call.
   */
  private void addSearchPath(StringBuffer buffer,
  		                     IRemoteFile resource,
                             String id,
                             String groupText, 
                             String option, 
                             String delimiter){
	
	Object obj = systemPersistenceManager.get(idObject, groupText);
	if(obj == null || obj.equals(""))
	  return;
	  
	String fullPathStr = (String)obj;
	TPFCorePlugin.writeTrace(getClass().getName(), "Got the raw search path: " + fullPathStr, 300); 
	// With no &FILE entry and no option the stored string is appended unchanged.
	if (fullPathStr.indexOf("&FILE")==-1 && option == null)
	  buffer.append(obj);
	else {
	  String ppsParm = ""; //$NON-NLS-1$
      StringTokenizer stuPath = new StringTokenizer(fullPathStr, delimiter);
      int noOfTokens = stuPath.countTokens();
      // Plain tokens become path plus delimiter when option is null, otherwise option "path" with
      // a trailing space; &FILE tokens are replaced by the path list from the referenced file.
      for (int i=0; i<noOfTokens; i++) {
    	  String path = stuPath.nextToken();
    	  TPFCorePlugin.writeTrace(getClass().getName(), "Got a part of the search path: " + path, 300); 
    	  int fileIndex = path.indexOf("&FILE");
    	  if( -1 == fileIndex){
    		  if (option == null)
    		    ppsParm += path + delimiter;
    		  else ppsParm += option + " \"" + path + "\" ";
    	  }
    	  else{
    		  // With a colon delimiter, a token exactly one character longer than "&FILE" is
    		  // rejoined with the next token and the colon; i is advanced so the loop count stays
    		  // in step with consumed tokens.
    		  if (delimiter.equals(":") && path.length() == "&FILE".length()+1) {
    		    /* the token was split at a colon -- concatenate it with the next token */
    			i++;
    			path = path + ":" + stuPath.nextToken(); 
    			TPFCorePlugin.writeTrace(getClass().getName(), "Updated part of the search path is: " + path, 300); 
    		  }
              // A null result from either resolution step skips the entry.
              path = resolveEnvVariable(path);
              TPFCorePlugin.writeTrace(getClass().getName(), "The search path file name has been resolved as: " + path, 300); 

              if (path != null) {
                /* replace the file reference by the paths listed in that file */
                path = getFileContents(path, option, delimiter);
                TPFCorePlugin.writeTrace(getClass().getName(), "The search path has been resolved to: " + path, 300); 
                
                if (path != null) {
                  ppsParm += path;
                }
              }        	  
    	  }
      } // end for loop


  	/* make sure that it does not end with delimiter */
  	if (ppsParm.endsWith(delimiter)) {
  		// Strips one trailing delimiter, so "a,b," becomes "a,b"; option-style entries end in a
  		// space and are not affected.
  		ppsParm = ppsParm.substring(0, ppsParm.length()-1);
  	}
  	
  	if(ppsParm.length() > 0){
  	  buffer.append(ppsParm);
  	}
    }
  }
  
  /**
   * Splits on spaces and, for each token starting with an ampersand, optionally inside single
   * quotes, emits a line "export BBS_name=value" with the value from the inherited parse. A
   * closing ampersand is optional: &RN& and &RN both give name RN. Other tokens are skipped.
   */
  public String exportVariable(String cmdLineArgs, IRemoteFile resource, IBaseAction action)
  {
	
	StringBuffer cmdLineBuff = new StringBuffer();
	StringTokenizer cmdLine = new StringTokenizer(cmdLineArgs, " "); //$NON-NLS-1$
	
	int size = cmdLine.countTokens();
	for(int i=0;i<size;i++){
	  String firstToken = cmdLine.nextToken();
	  String file = null;
	  int firstQuote = firstToken.indexOf("'");
	  int lastQuote = firstToken.lastIndexOf("'");
	  int firstAmp = -1;
	  int lastAmp = -1;
	  // Quoted tokens keep single quotes around the value and pass the inner text to parse;
	  // unquoted ones use double quotes and pass the whole token.
	  if(firstQuote == 0 && lastQuote == (firstToken.length()-1)){//single-quoted token
		file = firstToken.substring(firstQuote+1, lastQuote);
		firstAmp = file.indexOf('&');
		lastAmp = file.lastIndexOf('&');
		if(firstAmp == 0){
		  String varName;
		  if(lastAmp != file.length()-1){//no closing ampersand
			varName = file.substring(firstAmp + 1);
		  }else{
		    varName = file.substring(firstAmp + 1, lastAmp);
		  }
	      cmdLineBuff.append("export " + "BBS_" + varName + "=" + "'" + parse(file, new StructuredSelection(resource), action) + "'" + "\n");
		}
	  }else{//pull out if has ampersands
		firstAmp = firstToken.indexOf('&');
		lastAmp = firstToken.lastIndexOf('&');
		if(firstAmp == 0){
		  if(lastAmp != firstToken.length()-1){//no closing ampersand
		    file = firstToken.substring(firstAmp + 1);
		  }else{
		    file = firstToken.substring(firstAmp + 1, lastAmp);
		  }
		  cmdLineBuff.append("export " + "BBS_" + file + "=" + "\"" + parse(firstToken, new StructuredSelection(resource), action) + "\"" + "\n");
		}
	  }
	}
	
	return cmdLineBuff.toString();
  }
  
  /**
   * Keeps only remote files, in their original order; an empty or all-invalid list gives an empty
   * selection.
   */
  protected StructuredSelection removeInvalidResources(List files){
	Vector validFiles = new Vector();
	for(int i=0;i<files.size();i++){
	  if(files.get(i) instanceof IRemoteFile){
		validFiles.add(files.get(i));
	  }
	}
	return new StructuredSelection(validFiles);
  }

  
}
