package com.ibm.tpf.core.make;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.actions.RemoteScriptCommandAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Utility for generating GMake-compatible TPF makefiles
 */
public class TPFMakeUtil
      implements ITPFMakeConstants
{
	/**
	 * Returns an ordered list of column names corresponding
	 * to the maketpf control file version passed as a parameter
	 */
	public static ArrayList<String> getOrderedColumnsForCntlFile(int version)
	{
    ArrayList<String> orderedColumns = new ArrayList<String>();

    orderedColumns.add("PROGRAM_NAME_COL");
    orderedColumns.add("PROGRAM_TYPE_COL");
    orderedColumns.add("MAKEFILE_COL");
    orderedColumns.add("BUILD_PASSES_COL");
    orderedColumns.add("SYSTEM_ALLOCATION_COL");
    orderedColumns.add("OBJECT_SHIPPABLE_COL");
    orderedColumns.add("FUNCTION_SWITCH_COL");
    orderedColumns.add("LOADABLE_COL");
    orderedColumns.add("STUB_GENERATION_COL");
    orderedColumns.add("PRELOAD_COL");
    orderedColumns.add("DEBUG_TRACE_COL");
    orderedColumns.add("TIMEOUT_COL");
    orderedColumns.add("AFFINITY_COL");
    orderedColumns.add("DUMP_GROUP_COL");
    orderedColumns.add("TRACE_GROUP_COL");
    orderedColumns.add("BYPASS_AUTH_COL");
    orderedColumns.add("RESTRICTED_MACROS_COL");
    orderedColumns.add("MONTC_MACRO_COL");
    orderedColumns.add("KEY0_MACRO_COL");
    orderedColumns.add("COMMON_BLOCK_COL");

    // The version 2 columns go in the middle of the row, after COMMON_BLOCK_COL, and at the end.
    // Any version of 2 or more gets both. The result has 32 columns for version 1 and 34 for
    // version 2, as getCntlFileNumColumnsForVersion expects.
    if (version >= 2)
    {
      orderedColumns.add("TIME_SLICE_COL");
    }

    orderedColumns.add("USER_AUTH_1_COL");
    orderedColumns.add("USER_AUTH_2_COL");
    orderedColumns.add("USER_AUTH_3_COL");
    orderedColumns.add("USER_AUTH_4_COL");
    orderedColumns.add("USER_AUTH_5_COL");
    orderedColumns.add("USER_AUTH_6_COL");
    orderedColumns.add("USER_AUTH_7_COL");
    orderedColumns.add("USER_AUTH_8_COL");
    orderedColumns.add("CUSTOM_USER_1_COL");
    orderedColumns.add("CUSTOM_USER_2_COL");
    orderedColumns.add("CUSTOM_USER_3_COL");
    orderedColumns.add("CUSTOM_USER_4_COL");

    if (version >= 2)
    {
      orderedColumns.add("SIDCODE_COL");
    }

    return orderedColumns;
	}
	
	/**
	 * Returns an ordered list of column names corresponding
	 * to the maketpf load file version passed as a parameter
	 */
	public static ArrayList<String> getOrderedColumnsForLoadFile(int version)
	{
    ArrayList<String> orderedColumns = new ArrayList<String>();

    orderedColumns.add("LOAD_LIST_FILE_SRC_PATH_COL");
    orderedColumns.add("LOAD_LIST_FILE_TARGET_PATH_COL");
    orderedColumns.add("LOAD_LIST_FILE_PERMISSION_COL");
    orderedColumns.add("LOAD_LIST_FILE_OWNER_COL");
    orderedColumns.add("LOAD_LIST_FILE_GROUP_COL");
    orderedColumns.add("LOAD_LIST_FILE_DATA_TYPE_COL");
    orderedColumns.add("LOAD_LIST_FILE_SYS_ALLOC_COL");
    orderedColumns.add("LOAD_LIST_FILE_FUNC_SWITCH_COL");
    orderedColumns.add("LOAD_LIST_FILE_USER_1_COL");
    orderedColumns.add("LOAD_LIST_FILE_USER_2_COL");
    orderedColumns.add("LOAD_LIST_FILE_USER_3_COL");
    orderedColumns.add("LOAD_LIST_FILE_USER_4_COL");
    orderedColumns.add("LOAD_LIST_FILE_SIDCODE_COL");

    return orderedColumns;
	}
	
	/**
	 * Retrieves the name of the override variable associated with this same segment and source file type
	 * in the typical override variable format
	 */
	public static String getOverrideVar(String progName, String segmentName, int sourceType)
	{
		String var = null;
		
		if (progName != null && segmentName != null)
		{
			// Example: progName "ABCD", segmentName "SEG1", sourceType 1 gives
			// "CXXFLAGS_ABCD_SEG1". If either argument is null, the result is null.
			StringBuffer buffer = new StringBuffer(getOverrideAllVar(progName, sourceType));
			buffer.append("_");
			buffer.append(segmentName);
			
			var = buffer.toString();
		}
		
		return var;
	}
	
	/**
	 * Retrieves the name of the override ALL variable associated with this program
	 */
	public static String getOverrideAllVar(String progName, int sourceType)
	{
	  String var = null;
		
	  // An unknown source type gives an empty prefix, so the name starts with "_", for example
	  // "_ABCD".
	  String sourceTypeVar = getOverrideVarPrefix(sourceType);
	  
		if (progName != null)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(sourceTypeVar);
			buffer.append("_");
			buffer.append(progName);
			
			var = buffer.toString();
		}
		
		return var;
	}
	
	/**
	 * Retrieves the prefix used for building override variable names for the given source type
	 * @param sourceType
	 * @return the flags variable name, or an empty string for an unknown source type
	 */
	public static String getOverrideVarPrefix(int sourceType)
	{
	  String sourceTypeVar = "";
    switch (sourceType)
    {
      // Source types 0 and 3 share the C flags, and 2, 4 and 5 share the assembler flags. Any
      // other value gives "".
      case 0 :
      case 3 :
        sourceTypeVar = "CFLAGS";
        break;
        
      case 1 :
        sourceTypeVar = "CXXFLAGS";
        break;
        
      case 2 :
      case 4 :
      case 5 :
        sourceTypeVar = "ASMFLAGS";
        break;

      default :
        break;
    }
    
    return sourceTypeVar;
	}
	
	/**
	 * Retrieves the name of the variable to hold all dependencies associated with this program
	 */
	public static String getDEPVar(String segmentName)
	{
		String var = null;
		
		if (segmentName != null)
		{
			StringBuffer buffer = new StringBuffer();
			// Example: "SEG1" gives "SEG1_deps". A null segment gives null.
			buffer.append(segmentName);
			buffer.append("_");
			buffer.append("deps");
			
			var = buffer.toString();
		}
		
		return var;		
	}
	
	/**
	 * Returns a String representation of a make variable assignment
	 */
	public static String assign(String variableName, String value)
	{
    return createEntry(variableName, ":=", value);
	}
	
	/**
	 * Returns a String representation of a make variable append statement
	 */
	public static String append(String variableName, String value)
	{
    return createEntry(variableName, "+=", value);
	}
	
	/**
	 * Creates an entry consisting of a variable, a separating operator, and a value
	 */
	public static String createEntry(String variableName, String operator, String value)
	{
    // Example: ("SRC", ":=", "a.c") gives "SRC := a.c\n". Every entry ends with its own newline,
    // so entries can be joined directly.
    StringBuilder entry = new StringBuilder();
    entry.append(variableName);
    entry.append(" ");
    entry.append(operator);
    entry.append(" ");
    entry.append(value);
    entry.append("\n");
    
    return entry.toString();
	}

  /**
   * Generates a make list
   * 
   * @param variableName - the name of the variable
   * @param list - the list of entries
   */
  public static String generateList(String variableName, Vector<String> list)
  {
    String           entries = "";
    Iterator<String> i;

    if (list != null)
    {
      i = list.iterator();
      // The first element uses ":=" so it replaces any earlier value, and the rest use "+=". ["a",
      // "b"] gives "VAR := a\nVAR += b\n". A null or empty list gives "".
      if (i.hasNext())
      {
        entries += TPFMakeUtil.assign(variableName, i.next());
      }
      while (i.hasNext())
      {
        entries += TPFMakeUtil.append(variableName, i.next());
      }
    }

    return entries;

  }

  /**
   * Returns a String representation of an include entry for the maketpf.rules file
   */
  public static String includeRulesFile()
  {
    StringBuilder includeRulesStmt = new StringBuilder();

    // Unlike createEntry, no trailing newline is added.
    includeRulesStmt.append("include");
    includeRulesStmt.append(" ");
    includeRulesStmt.append("maketpf.rules");

    return includeRulesStmt.toString();
  }

  /**
   * Returns true if the given control file entry is a comment line or false otherwise
   */
  public static boolean isCommentLine(String line)
  {
    // Leading whitespace before '#' is allowed. A null line throws.
    line = line.trim();

    if (line.startsWith("#"))
    {
      return true;
    }

    return false;
  }

  /**
   * Returns the index of the second underscore character in the given override variable
   * in order to identify the segment of the override.  If the index is not found in the
   * given variable, -1 is returned.
   */
  public static int isOverrideForSegment(String variable)
  {
    // This relies on neither the flags prefix nor the program name containing an underscore. For
    // "CFLAGS_ABCD_SEG1" it returns 11. For "CFLAGS_ABCD" it returns -1, which marks an override
    // for the whole program. The variable must not be null.
    int firstUnderscoreIndex = -1;
    int secondUnderscoreIndex = -1;

    firstUnderscoreIndex = variable.indexOf("_");
    if (firstUnderscoreIndex != -1)
    {
      secondUnderscoreIndex = variable.indexOf("_", firstUnderscoreIndex+1);
    }

    return secondUnderscoreIndex;
  }
  
  /**
   * Retrieves the default control file for the given project
   * 
   * @param project
   *          - the TPFContainer object from which to retrieve the  control file
   * 
   * @return - the default control file for this project
   */
  public static ConnectionPath getDefaultControlFileForProject(TPFContainer project) throws SystemMessageException
  {
    ConnectionPath cntlFile = null; 
    if (project != null)
    {
      // A null project returns null, but a project without a remote working directory throws.
      // Callers must handle both.
      ConnectionPath rwd = project.getRemoteWorkingDir();
      if (rwd == null)
      {
        throw new SystemMessageException(TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", TPFProjectUtil.getTPFContainerPath(project)));
      }
      
      // the default control file resides in the RWD
      cntlFile = new ConnectionPath(rwd);
      // Only the filter changes; the copied path keeps the RWD's connection and directory.
      cntlFile.setFilter("maketpf.cntl"); 
    }
    
    return cntlFile;
  }
  
  /**
   * Retrieves the default generated config file for the given project
   * 
   * @param project
   *          - the TPFContainer object from which to retrieve the config file
   * 
   * @return - the default generated config file for this project
   */
  public static ConnectionPath getDefaultGeneratedConfigFileForProject(TPFContainer project) throws SystemMessageException
  {
    ConnectionPath cfgFile = null; 
    if (project != null)
    {
      ConnectionPath rwd = project.getRemoteWorkingDir();
      if (rwd == null)
      {
        throw new SystemMessageException(TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", TPFProjectUtil.getTPFContainerPath(project)));
      }
      
      // the generated config file resides in the RWD
      cfgFile = new ConnectionPath(rwd);
      cfgFile.setFilter("maketpf.cfg"); 
    }
    
    return cfgFile;
  }
  
  /**
   * Retrieves the default load file for the given project
   * 
   * @param project
   *          - the TPFContainer object from which to retrieve the load file
   * 
   * @return - the default load file for this project
   */
  public static ConnectionPath getDefaultLoadFileForProject(TPFContainer project) throws SystemMessageException
  {
    ConnectionPath loadFile = null; 
    if (project != null)
    {
      ConnectionPath rwd = project.getRemoteWorkingDir();
      if (rwd == null)
      {
        // The load file uses a different message id from the control and config files.
        throw new SystemMessageException(TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", TPFProjectUtil.getTPFContainerPath(project)));
      }
      
      // the default load file resides in the RWD
      loadFile = new ConnectionPath(rwd);
      loadFile.setFilter("maketpf.loadfile"); 
    }
    
    return loadFile;
  }
  
  /**
   * Retrieves the location of the stub makefile for the given project
   * 
   * @param project
   *          - the TPFContainer object for which to locate the stub makefile
   * 
   * @return - the path of the stub makefile in the project's RWD, or null if there is no RWD
   */
  public static ConnectionPath getStubMakefileForProject(TPFContainer project)
  {
    ConnectionPath stubMakefile = null; 
    if (project != null)
    {
      // determine a suitable location to generate the stub makefile into
      ConnectionPath rwd = project.getRemoteWorkingDir();
      // Unlike the other default-file lookups, a missing RWD gives null here instead of an
      // exception.
      if (rwd != null)
      {      
        stubMakefile = new ConnectionPath(rwd);
        // The stub makefile is always named stub.mak inside the RWD.
        stubMakefile.setFilter("stub.mak"); 
      }
    }
    
    return stubMakefile;
  }

  /**
   * Generates the stubproj entry required by the given project to be added to its control file
   * 
   * @param project
   *          - the TPFContainer object for which to add the stub entry
   * 
   * @return - the TPFMakeControlFileEntry object encapsulating the projstub entry
   */
  public static TPFMakeControlFileEntry getStubEntryForControlFile(TPFContainer project)
  {
    TPFMakeControlFileEntry stubEntry = null;

    if (project != null)
    {    
      // now create the stubproj entry itself as required for every project.
      stubEntry = new TPFMakeControlFileEntry();
      // The "PROJECTSTUB" custom user 1 value and the stub makefile name are the two markers
      // isStubEntry checks. Changing either here stops existing stub entries from being
      // recognised.
      stubEntry.setProgramName("PRJSTUB");
      stubEntry.setNumPasses(1);
      stubEntry.setMakefileName(getStubMakefileNameForProject(project));
      stubEntry.setSystemAllocation("ALL");
      stubEntry.setObjShippable("OBJ");
      stubEntry.setFunctionSwitch("TPF_SBALL");
      stubEntry.setStubGeneration(false);
      stubEntry.setLoadable("NOLOAD");
      stubEntry.setProgramType("APP");
      stubEntry.setCustomUser1("PROJECTSTUB");
    }
    
    return stubEntry;
  }
  
  /**
   * Returns the name of the stub makefile name for the given project
   * 
   * @param project - the project for which to retrieve the stub makefile
   * 
   * @return the name of the stub makefile for the given project
   */
  public static String getStubMakefileNameForProject(TPFContainer project)
  {
    String stubMakefileName = "";
    if (project != null)
    {
      ConnectionPath stubMakefile = getStubMakefileForProject(project);
      if (stubMakefile != null)
      {
        stubMakefileName = stubMakefile.getAbsoluteName();
      }
      else
      {
        // Without an RWD the bare file name is used, with no directory. isStubEntry compares file
        // names only, so both forms match.
        stubMakefileName = "stub.mak";
      }
    }
    else
    {
        stubMakefileName = "stub.mak";
    }
    
    return stubMakefileName;
  }
	
	/**
	 * Checks for the presence of the include statement in a maketpf control file
	 * which is used for linking control files together and returns true if a control file include
	 * statement is found or false otherwise
	 */
	public static boolean isIncludeStatement(String controlFileEntry)
	{
	  boolean isInclude = false;
	  
	  // The test is a case-sensitive prefix match with no trimming, so an indented include line is
	  // not recognised. A null entry throws.
	  if (controlFileEntry.startsWith("include"))
	  {
	    isInclude = true;
	  }
	     
	  return isInclude;
	}
  
  /**
   * Checks for the presence of the maketpf control file version
   * 
   * @param controlFileEntry
   *          - the maketpf control file entry to check
   * 
   * @return true if the maketpf control file version statement is found or false otherwise
   */
  public static boolean isControlFileVersionStatement(String controlFileEntry)
  {
    boolean isVersion = false;

    // This needs text after the marker, so a line holding only "# MAKETPF CONTROL FILE VERSION"
    // does not count. Leading whitespace is allowed because isCommentLine trims, and the first '#'
    // is the one that is stripped.
    if ((TPFMakeUtil.isCommentLine(controlFileEntry)) && controlFileEntry.length() > "#".length())
    { // eat the comment marker
 
      String temp = controlFileEntry.substring(controlFileEntry.indexOf("#") + 1).trim();
      if ((temp.startsWith("MAKETPF CONTROL FILE VERSION")) && temp.length() > "MAKETPF CONTROL FILE VERSION".length())
      {
        isVersion = true;
      }
    }

    return isVersion;
  }
  
  /**
   * Checks for the presence of the maketpf load file version
   * 
   * @param loadFileEntry
   *          - the maketpf load file entry to check
   * 
   * @return true if the maketpf load file version statement is found or false otherwise
   */
  public static boolean isLoadFileVersionStatement(String loadFileEntry)
  {
    boolean isVersion = false;

    if ((TPFMakeUtil.isCommentLine(loadFileEntry)) && loadFileEntry.length() > "#".length())
    { // eat the comment marker
 
      String temp = loadFileEntry.substring(loadFileEntry.indexOf("#") + 1).trim();
      if ((temp.startsWith("MAKETPF LOADFILE VERSION")) && temp.length() > "MAKETPF LOADFILE VERSION".length())
      {
        isVersion = true;
      }
    }

    return isVersion;
  }
	
  /**
   * Retrieves the version number from the maketpf control file version statement
   * 
   * @param cntlFileEntry
   *          - the maketpf control file entry containing the maketpf version statement
   * 
   * @return the maketpf control file version number
   */
  public static int extractCntlFileVersionNumber(String cntlFileEntry)
  {
    int version = 1;
    if (isControlFileVersionStatement(cntlFileEntry))
    {
       // eat the comment marker
       String temp = cntlFileEntry.substring(cntlFileEntry.indexOf("#") + 1).trim();
      // Example: "# MAKETPF CONTROL FILE VERSION 2 INTRODUCED IN PJ31515" reduces to "2 INTRODUCED
      // IN PJ31515", then to "2". A non-numeric token falls back to 1. The
      // isControlFileVersionStatement check above guarantees the substring is in range.
      temp = temp.substring("MAKETPF CONTROL FILE VERSION".length()).trim();

       // eat any characters until a space is hit.
      String versionText;
      if (temp.indexOf(" ") > 0)
      {
        versionText = temp.substring(0,temp.indexOf(" "));
      }
      else
      {
        versionText = temp;        
      }
 
      try
      {
        version = Integer.parseInt(versionText);
      }
      catch (NumberFormatException e)
      {
        // return at least the default
        version = 1;
      }
    }
    return version;
  }  
  
  /**
   * Retrieves the version number from the maketpf load file version statement
   * 
   * @param loadFileEntry
   *          - the maketpf load file entry containing the maketpf version statement
   * 
   * @return the maketpf load file version number
   */
  public static int extractLoadFileVersionNumber(String loadFileEntry)
  {
    // Unlike the control file, the load file default is 2. It is used both when the line is not a
    // version statement and when the number does not parse.
    int version = 2;
    if (isLoadFileVersionStatement(loadFileEntry))
    {
       // eat the comment marker
       String temp = loadFileEntry.substring(loadFileEntry.indexOf("#") + 1).trim();
      temp = temp.substring("MAKETPF LOADFILE VERSION".length()).trim();

       // eat any characters until a space is hit.
      String versionText;
      if (temp.indexOf(" ") > 0)
      {
        versionText = temp.substring(0,temp.indexOf(" "));
      }
      else
      {
        versionText = temp;        
      }
 
      try
      {
        version = Integer.parseInt(versionText);
      }
      catch (NumberFormatException e)
      {
        // return at least the default
        version = 2;
      }
    }
    return version;
  }  
  
  /**
   * Returns the string to be used when writing out the maketpf control file version
   */
  public static String getCntlFileVersionNumberStatement(int version)
  {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("#");
    buffer.append(" ");
    buffer.append("MAKETPF CONTROL FILE VERSION");
    buffer.append(" ");
    buffer.append(version);
    buffer.append(" ");
    // For version 1 the suffix is empty, so the statement ends with a trailing space. The extract
    // methods trim it away on reading, so the statement still round-trips.
    buffer.append(getCntlFileVersionAPARSuffix(version));
    
    return buffer.toString();   
  }
  
  /**
   * Returns the string to be used when writing out the maketpf load file version
   */
  public static String getLoadFileVersionNumberStatement(int version)
  {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append("#");
    buffer.append(" ");
    buffer.append("MAKETPF LOADFILE VERSION");
    buffer.append(" ");
    buffer.append(version);
    buffer.append(" ");
    buffer.append(getLoadFileVersionAPARSuffix(version));
    
    return buffer.toString();   
  }
  
  /**
   * Retrieves the maketpf control file version number from the maketpf control file version statement
   * before using this method make sure to check to validate that the given line contains
   * a version statement using the method isControlFileVersionStatement(controlFileEntry)
   * 
   * @param controlFileEntry
   *          - the maketpf control file entry containing the maketpf version statement
   * 
   * @return the maketpf version number
   */
  public static int extractVersionNumber(String controlFileEntry)
  {
    // Parsing is the same as extractCntlFileVersionNumber: the default is 1, and the first
    // space-delimited token after the marker is used.
    int version = 1;
    if (isControlFileVersionStatement(controlFileEntry))
    {
       // eat the comment marker
       String temp = controlFileEntry.substring(controlFileEntry.indexOf("#") + 1).trim();
      temp = temp.substring("MAKETPF CONTROL FILE VERSION".length()).trim();

       // eat any characters until a space is hit.
      String versionText;
      if (temp.indexOf(" ") > 0)
      {
        versionText = temp.substring(0,temp.indexOf(" "));
      }
      else
      {
        versionText = temp;        
      }
 
      try
      {
        version = Integer.parseInt(versionText);
      }
      catch (NumberFormatException e)
      {
        // return at least the default
        version = 1;
      }
    }
    return version;
  }
  
  /**
   * Returns the APAR number associated with the control file version identified by the
   * given version number
   */
  public static String getCntlFileVersionAPARSuffix(int version)
  {
    String aparSuffix = "";
    switch (version)
    {
      // Only version 2 has a suffix. Version 1 and any other value get "".
      case 2:
        aparSuffix = "INTRODUCED IN PJ31515";
        break;
        
      default:
        break;
    }    
    
    return aparSuffix;
  }
  
  /**
   * Returns the APAR number associated with the load file version identified by the
   * given version number
   */
  public static String getLoadFileVersionAPARSuffix(int version)
  {
    String aparSuffix = "";
    switch (version)
    {
      // Versions 1 and 2 share the same suffix. Any other version gets an empty suffix.
      case 1:
        aparSuffix = "INTRODUCED IN PJ32902";
        break;
        
      case 2:
        aparSuffix = "INTRODUCED IN PJ32902";
        break;
        
      default:
        break;
    }    
    
    return aparSuffix;
  }
  
  /**
   * Parses the filename of an included control file from a string representation
   * of a CPP style include statement included into the maketpf control file
   * 
   * @param includeStmt
   *          - the include entry as read in from the maketpf control file
   * 
   * @return the path of the file included by the include statement
   */
  public static String parseControlFileNameFromIncludeStatement(String includeStmt)
  {
    return parseFileNameFromIncludeStatement(includeStmt);
  }

  /**
   * Parses the filename of an included load file from a string representation
   * of a CPP style include statement included into the maketpf load file
   * 
   * @param includeStmt
   *          - the include entry as read in from the maketpf load file
   * 
   * @return the path of the file included by the include statement
   */
  public static String parseLoadFileNameFromIncludeStatement(String includeStmt)
  {
    return parseFileNameFromIncludeStatement(includeStmt);
  }
  
  /**
   * Retrieves the filename from the given include statement
   * 
   * @param includeStmt
   *          - the include statement from which to extract the embedded filename
   * 
   * @return the filename embedded in this include statement
   */
  public static String parseFileNameFromIncludeStatement(String includeStmt)
  {
    String filename = ""; 
    if (isIncludeStatement(includeStmt))
    {
      // This skips "include" plus exactly one separator character, so "include x.cntl" gives
      // "x.cntl". A bare "include" gives "". Extra separators are kept in the result.
      if (includeStmt.length() > "include".length())
      {
        filename = includeStmt.substring("include".length() + 1);
      }
    }
    
    return filename;
  }
  
  /**
   * Returns the number of control columns expected for this version
   * 
   * @param version
   *          - the version to look up # of columns
   * 
   * @return the number of columns that must exist for this control file version
   */
  public static int getCntlFileNumColumnsForVersion(int version)
  {
    // Only version 2 gives 34. Version 1, zero, negative and any version above 2 all give 32,
    // which is 20 shared columns plus 12 trailing ones.
    int numColumns = 32; // set for version 1 by default
        
    // numColumns is 34 for Version 2 columns
    // numColumns is 32 for Version 1 columns
    if (version > 0)
    {
      if (version == 1)
      {
        numColumns = 32;
      }
      else if (version == 2)
      {
        numColumns = 34;
      }
    }
    
    return numColumns; 
  }
  
  /**
   * Returns the number of load file columns expected for this version
   * 
   * @param version
   *          - the version to look up # of columns
   * 
   * @return the number of columns that must exist for this load file version
   */
  public static int getLoadFileNumColumnsForVersion(int version)
  {
    // Only version 1 gives 13. Every other value, including 0, negatives and versions above 2,
    // gives 14. getOrderedColumnsForLoadFile returns the same 13 names for every version.
    int numColumns = 14; // set for version 2 (14 columns) by default
        
    // numColumns is 13 for Version 1 columns
    // numColumns is 14 for Version 2 columns
    if (version > 0)
    {
      if (version == 1)
      {
        numColumns = 13;
      }
      
      if (version == 2)
      {
        numColumns = 14;
      }
    }
    
    return numColumns; 
  }
  
  /**
   * Returns true if the given line of the makefile is a GNU Make-style if statement or false otherwise
   */
  public static boolean isGnuMakeIfStatement(String line)
  {
    boolean isIf = false;
    
    // Matching is by prefix only, so any line starting with the letters "if" counts. A null line
    // gives false.
    if ((line != null) && 
        (line.startsWith("ifndef") ||
         line.startsWith("ifneq")  ||
         line.startsWith("ifdef")  ||
         line.startsWith("ifneq")  || 
         line.startsWith("if")))
    {
      isIf = true;
    }
    
    return isIf;
  }
  
  /**
   * Returns true if the given line of the makefile ends the latest if statement or false otherwise
   */
  public static boolean isGnuMakeEndIfStatement(String line)
  {
    boolean isEndIf = false;
    
    // Prefix match only, so any line starting with "endif" counts, including one with trailing
    // text.
    if ((line != null) && line.startsWith("endif"))
    {
      isEndIf = true;
    }
    
    return isEndIf;
  }
  
  /**
   * Creates a TPFMakeConfigurationFileContentObject containing the content of the generated maketpf.cfg
   * plus any missing TargetEnv informational options that are defined by the active TargetEnv pjobj
   */
  public static TPFMakeConfigurationFileContentObject getMakeTPFConfigFileContentWithDefaultMakeTPFOptionsApplied(
      TPFContainer project, ConnectionPath cfgFile, String currTargetEnvName)
  {
    // replace the missing TargetEnv standard default info options in the maketpf.cfg
    TPFMakeConfigurationFileContentObject configFileObj = new TPFMakeConfigurationFileContentObject(cfgFile);
    // The parse result is passed on so the options can be applied even when the existing
    // maketpf.cfg could not be parsed. project must not be null.
    boolean parseResult = configFileObj.parse();

    MakeTPFOptionsBuildingBlockObject maketpfOptionsObj = project.getCurrentMakeTPFOptions();
    if (maketpfOptionsObj != null)
    {
      configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj, parseResult, currTargetEnvName, false);
    }
    
    return configFileObj;
  }
  
  /**
   * Returns a TPFFile for the given path with the given project as its parent,
   * or null if the path cannot be resolved
   */
  public static TPFFile getTPFFileForAction(ConnectionPath path, TPFContainer parentProject)
  {
    TPFFile tpfFile = null;
    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, false);
    if (result != null && result.getResult() != null)
    {
      ISupportedBaseItem baseItem = result.getResult();
      // Only remote file items take the path's user ID. Other item types get no user ID here.
      if (baseItem instanceof IRemoteFileBaseItem)
      {
        ((IRemoteFileBaseItem)baseItem).setUserID(path.getUserId());
      }     
      
      // The project is set as the parent so menu actions resolve project settings. A path that
      // cannot be resolved gives null.
      tpfFile = new TPFFile(baseItem);
      tpfFile.setParentTPFContainer(parentProject);
    }

    return tpfFile;
  }
  
  /**
   * parentProject must not be null. A missing target system only means null menu options, so no
   * action is found and the default version is returned.
   */
  public static int querySupportedCntlFileVersion(ConnectionPath path, TPFContainer parentProject)
  {
    TPFFile tpfFile = getTPFFileForAction(path, parentProject);
    TargetSystemObject targetSystemObj = parentProject.getCurrentTargetSystem();
    MenuOptionsBuildingBlockObject menuOptions = targetSystemObj != null ? targetSystemObj.getMenuOptionsBB() : null;
    return querySupportedCntlFileVersion(tpfFile, menuOptions);
  }
  /**
   * parentProject must not be null. The control flow is the same as the control file query, but
   * the default is 2.
   */
  public static int querySupportedLoadFileVersion(ConnectionPath path, TPFContainer parentProject)
  {
    TPFFile tpfFile = getTPFFileForAction(path, parentProject);
    TargetSystemObject targetSystemObj = parentProject.getCurrentTargetSystem();
    MenuOptionsBuildingBlockObject menuOptions = targetSystemObj != null ? targetSystemObj.getMenuOptionsBB() : null;
    return querySupportedLoadFileVersion(tpfFile, menuOptions);
  }
  
  /**
   * Queries the highest maketpf control file version supported by the target system
   * whose MAKEFILE option set is currently active
   * 
   * @param tpfFile
   *          - TPF File instance to run the query action against
   */

  public static int querySupportedCntlFileVersion(TPFFile tpfFile, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    // The GUI lock is released only by the unlock before the return. There is no early return in
    // between.
    TPFUtilPlugin.setGUILocked(true);

    IAction iAction;

    // The control file query defaults to version 1, matching extractCntlFileVersionNumber.
    int ver = 1;
    String output = "";

    if (tpfFile != null)
    {
      IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile, "querycntlver", menuOptionsObj);

      if(actionToRun != null)
      {
        // The output is read after findAndRunMenuManagerAction has run the action. The lookup by
        // IAction id is what exposes the script output.
        iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
        if (iAction instanceof RemoteScriptCommandAction)
        {
          output = ((RemoteScriptCommandAction)iAction).getOutputMessages();
          StringTokenizer tokenizer = new StringTokenizer(output, "\n");
          String inputLine;
          
          // The first version statement in the output wins. If the action is missing, is not a
          // RemoteScriptCommandAction or prints no version line, the default of 1 is kept.
          while(tokenizer.hasMoreTokens())
          {
            inputLine = tokenizer.nextToken();
            if(isControlFileVersionStatement(inputLine))
            {
              // Uses the control file parser, so an unparsable number yields 1.
              ver = extractVersionNumber(inputLine);
              break;
            }            
          }
        }
      }
    }

    TPFUtilPlugin.setGUILocked(false);
    return ver;
  }
  
  /**
   * Queries the highest maketpf load file version supported by the target system
   * whose MAKEFILE option set is currently active
   * 
   * @param tpfFile
   *          - TPF File instance to run the query action against
   */

  public static int querySupportedLoadFileVersion(TPFFile tpfFile, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    TPFUtilPlugin.setGUILocked(true);

    IAction iAction;

    // The load file query defaults to version 2, matching extractLoadFileVersionNumber.
    int ver = 2;
    String output = "";

    if (tpfFile != null)
    {
      IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile, "queryloadfilever", menuOptionsObj);
      
      if(actionToRun != null)
      {
        iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
        if (iAction instanceof RemoteScriptCommandAction)
        {
          output = ((RemoteScriptCommandAction)iAction).getOutputMessages();
          StringTokenizer tokenizer = new StringTokenizer(output, "\n");
          String inputLine;
          
          // Tokenizing on "\n" skips empty lines. Lines without the load file version marker are
          // ignored, and the default of 2 stays if none match.
          while(tokenizer.hasMoreTokens())
          {
            inputLine = tokenizer.nextToken();
            if(isLoadFileVersionStatement(inputLine))
            {
              // Uses the load file parser, so an unparsable number yields 2.
              ver = extractLoadFileVersionNumber(inputLine);
              break;
            }            
          }
        }
      }
    }

    TPFUtilPlugin.setGUILocked(false);
    return ver;
  }
  
  /**
   * Only the control files pulled in by include statements are listed, using the "includedcntl"
   * action.
   */
  public static Vector<String> listIncludedControlFiles(TPFFile tpfFile, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    return listKnownControlFiles(tpfFile, true, maketpfOptionSet, menuOptionsObj);
  }
  
  /**
   * Only the included load files are listed, using the "includedloadfile" action.
   */
  public static Vector<String> listIncludedLoadFiles(TPFFile tpfFile, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    return listKnownLoadFiles(tpfFile, true, maketpfOptionSet, menuOptionsObj);
  }
  
  /**
   * Lists the known control files in maketpf.add and maketpf.udf
   * 
   * @param tpfFile
   *          - TPF File instance to run the action against
   */
  public static Vector<String> listKnownControlFiles(TPFFile tpfFile, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    return listKnownControlFiles(tpfFile, false, maketpfOptionSet, menuOptionsObj);
  }
  
  /**
   * Lists the known loadfiles in maketpf.add and maketpf.udf
   * 
   * @param tpfFile
   *          - TPF File instance to run the action against
   */
  public static Vector<String> listKnownLoadFiles(TPFFile tpfFile, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    return listKnownLoadFiles(tpfFile, false, maketpfOptionSet, menuOptionsObj);
  }

  /**
   * Lists the known control files, or only the included ones, by running the
   * corresponding menu action and parsing its output
   * 
   * @param tpfFile
   *          - TPF File instance to run the action against
   */
  public static Vector<String> listKnownControlFiles(TPFFile tpfFile, boolean listIncludedCntlFilesOnly, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    TPFUtilPlugin.setGUILocked(true);

    IAction iAction;
 
    Vector<String> cntlFileList = new Vector<String>();

    if (tpfFile != null)
    {
      // The boolean chooses between two different menu actions, not a filter applied to one
      // output.
      IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile, listIncludedCntlFilesOnly ? "includedcntl" : "maketpfcntl", maketpfOptionSet, menuOptionsObj);
      
      if(actionToRun != null)
      {
         iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
         if (iAction instanceof RemoteScriptCommandAction)
         {
          String output = ((RemoteScriptCommandAction)iAction).getOutputMessages();
          if ((output != null) && (output.length() > 0))
          {
            // parse content of file
            BufferedReader rdr = new BufferedReader(new StringReader(output));

            if (rdr != null)
            {
              String line = null;
              try
              {
                boolean startParsing = false;
                // Lines before the header are skipped, and lines between the header and the END
                // marker are collected. If the header never appears the list stays empty. If END
                // never appears, everything to the end of the output is kept. The header and END
                // markers match case-insensitively but exactly, with no trimming, and empty lines
                // are dropped.
                while ((line = rdr.readLine()) != null)
                {
                  if (!startParsing)
                  {
                    if (line.equalsIgnoreCase("*** Control Files List ***"))
                    {
                      startParsing = true;
                    }
                  }
                  else
                  {
                    // stop parsing the cntl file if it is finished (EXCLUDE END from list)
                    if (line.equalsIgnoreCase("*********** END **********"))
                    {
                      break;
                    }
                    else
                    if ((line != null) && (line.length() > 0))
                    {
                      cntlFileList.addElement(line);
                    }
                  }
                }
              }
              catch (IOException e)
              {
                // The lock is also released again by the unlock after this block. Lines read
                // before the error stay in the list.
                TPFUtilPlugin.setGUILocked(false);
              }
            }
          }
        }
      }      
    }
    TPFUtilPlugin.setGUILocked(false);
    return cntlFileList;
  }
  
  /**
   * Lists the known loadfiles in maketpf.add and maketpf.udf
   * 
   * @param tpfFile
   *          - TPF File instance to run the action against
   *          
   * @param maketpfOptionSet
   *          - the name of the MAKEFILE constructor option set to use when running the list loadfiles action
   */
  public static Vector<String> listKnownLoadFiles(TPFFile tpfFile, boolean listIncludedLoadFilesOnly, String maketpfOptionSet, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    TPFUtilPlugin.setGUILocked(true);

    IAction iAction;
 
    Vector<String> loadFileList = new Vector<String>();

    if (tpfFile != null)
    {
      // The boolean chooses between two different menu actions, so both lists come from separate
      // scripts.
      IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile, listIncludedLoadFilesOnly ? "includedloadfile" : "maketpfloadfile", maketpfOptionSet, menuOptionsObj);

      if(actionToRun != null)
      {
         iAction = MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
         if (iAction instanceof RemoteScriptCommandAction)
         {
          String output = ((RemoteScriptCommandAction)iAction).getOutputMessages();
          if ((output != null) && (output.length() > 0))
          {
            // parse content of file
            BufferedReader rdr = new BufferedReader(new StringReader(output));

            if (rdr != null)
            {
              String line = null;
              try
              {
                boolean startParsing = false;
                // Same framing as the control file list, but with the loadfiles header. The END
                // marker is not added to the list.
                while ((line = rdr.readLine()) != null)
                {
                  if (!startParsing)
                  {
                    if (line.equalsIgnoreCase("***** Loadfiles List *****"))
                    {
                      startParsing = true;
                    }
                  }
                  else
                  {
                    // stop parsing the loadfile if it is finished (EXCLUDE END from list)
                    if (line.equalsIgnoreCase("*********** END **********"))
                    {
                      break;
                    }
                    else
                    if ((line != null) && (line.length() > 0))
                    {
                      loadFileList.addElement(line);
                    }
                  }
                }
              }
              catch (IOException e)
              {
                TPFUtilPlugin.setGUILocked(false);
              }
            }
          }
        }
      }      
    }
    TPFUtilPlugin.setGUILocked(false);
    return loadFileList;
  }
  
  /**
   * Searches for and runs the first available TPFMenuManagerAction with the given fileExtension and the others requirements
   * for which to perform querying maketpf or loadfile version
   * 
   * @param tpfFile
   *          - TPF File instance to run the TPFMenuManagerAction against
   *          
   * @param fileExtension
   *          - the file extension used to identify the requested TPFMenuManagerAction
   *          
   * @return the IMenuManagerAction instance in the case an action is found and was run or null otherwise
   */
  public static IMenuManagerAction findAndRunMenuManagerAction(TPFFile tpfFile, String fileExtension, MenuOptionsBuildingBlockObject menuOptionsObj)
  {
    return findAndRunMenuManagerAction(tpfFile, fileExtension, null, menuOptionsObj);
  }
  
  /**
   * Searches for and runs the first available TPFMenuManagerAction with the given fileExtension and the others requirements
   * for which to perform querying maketpf or loadfile version
   * 
   * @param tpfFile
   *          - TPF File instance to run the TPFMenuManagerAction against
   *          
   * @param fileExtension
   *          - the file extension used to identify the requested TPFMenuManagerAction
   *          
   * @param maketpfOptionSetName
   *          - the name of the MAKEFILE constructor option set to use when running the action
   *          
   * @return the IMenuManagerAction instance in the case an action is found and was run or null otherwise
   */
  public static IMenuManagerAction findAndRunMenuManagerAction(TPFFile tpfFile, String fileExtension, String maketpfOptionSetName, MenuOptionsBuildingBlockObject menuBBObj)
  {
    IMenuManagerAction action = null;
    IMenuManagerAction actionToRun = null; 
    
    // With no menu options, or no file menu, nothing is run and null is returned. Callers treat
    // that as "use the default".
    if (menuBBObj != null)
    {
      // only the file menu is searched for the action
      String fileMenuID = menuBBObj.getFileMenu();
      if (fileMenuID != null)
      {
        Vector<IMenuManagerAction> applicableActions = MenuAccessInterface.getInstance().getActionsByContainingMenu(fileMenuID, fileExtension);

        // Only the first matching action is run, even when several actions in the file menu carry
        // this extension. Here the extension acts as the action's identifier, for example
        // "querycntlver".
        if (!applicableActions.isEmpty())
        {
          actionToRun = applicableActions.elementAt(0);
        }
      }
    }

    if (actionToRun != null)
    {
      action = runMenuManagerAction(tpfFile, actionToRun, maketpfOptionSetName);
    }
    
    return action;
  }

  /**
   * Builds the event with the file as the selection before running the action. A null actionToRun
   * gives null.
   */
  private static IMenuManagerAction runMenuManagerAction(TPFFile tpfFile, IMenuManagerAction actionToRun, String maketpfOptionSetName)
  {
    IMenuManagerAction action = null;
    if (actionToRun != null)
    {
      MenuEditorEvent newEvent = Utility.createActionEvent(actionToRun, TPFCorePlugin.getEngine());

      newEvent.setSelection(new StructuredSelection(tpfFile));
      
      // The option set on the event is overridden only when a name is given. Otherwise the event
      // keeps whatever Utility.createActionEvent set.
      if (maketpfOptionSetName != null)
      {
        newEvent.setMakeTPFOptionsBuildingBlockName(maketpfOptionSetName);
      }
      
      // The action is returned only if it ran successfully. Callers read its output through this
      // return value.
      if(runMenuManagerAction(tpfFile, actionToRun, newEvent))
      {
        action = actionToRun;
      }
    }
    
    return action;
  }
  
  /**
   * Dynamically runs an IMenuManagerAction via the Menu Manager API
   * 
   * @param tpfFile   - the file to run this action on
   * @param action    - the IMenuManagerAction to run
   * @param newEvent  - the menu editor event to pass to the action
   * 
   * @return true if action ran ok or false otherwise
   */
  public static boolean runMenuManagerAction(TPFFile tpfFile, IMenuManagerAction action, MenuEditorEvent newEvent)
  {
    String viewId = "com.ibm.tpf.core.view.TPFProjectNavigator";
    
    try
    {
      // Any exception along this chain falls back to the project navigator id. That includes a
      // null window, part or site.
      viewId = TPFCorePlugin.getActiveWorkbenchWindow().getPartService().getActivePart().getSite().getId();
    }
    catch (Exception e)
    {
      // any exceptions default to the project navigator
      viewId = "com.ibm.tpf.core.view.TPFProjectNavigator";
    }
    
    // The same file is passed both as the event's selection and through the selection provider.
    return MenuAccessInterface.getInstance().runAction(action,
                                                       viewId,
                                                       new SelectionChangedEvent(getDummySelectionProvider(tpfFile), new StructuredSelection(tpfFile)),
                                                       newEvent);
    
  }
  
  /**
   * Returns an instance of a simple selection provider that always returns the
   * given file as the selected resources of interest to the associated action
   */
  public static ISelectionProvider getDummySelectionProvider(TPFFile tpfFile)
  {
    // The selection is fixed to the given file, and listener and setSelection calls are ignored.
    // Each getSelection call builds a new StructuredSelection.
    ISelectionProvider selProvider = new ISelectionProvider()
    {
      public void addSelectionChangedListener(ISelectionChangedListener listener) {}

      public ISelection getSelection()
      {
        return new StructuredSelection(tpfFile);
      }

      public void removeSelectionChangedListener(ISelectionChangedListener listener) {}

      public void setSelection(ISelection selection) {}     
    };
    
    return selProvider;
  }
  
  /**
   * Retrieves the signon credentials (user ID/password) for the given remote path
   */
  public static SystemSignonInformation initSigonInfo(ConnectionPath remotePath, boolean isFolder)
  {
    SystemSignonInformation signonInfo = null;

    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(remotePath, isFolder, false);

    if ((result != null)&&(result.getResult() != null))
    {
      ISupportedBaseItem baseItem = result.getResult();
      // Mounted connections take credentials from the password manager with the default system
      // type. Other connections need an existing dstore connection; without one the result stays
      // null.
      if (baseItem.isConnectionTypeMounted())
      {
        // The empty string argument is passed as is.
        signonInfo = TPFPasswordManager.getPassword(remotePath.getRemoteSystemName(), remotePath.getUserId(), true, "", PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
      }
      else
      {
    	IRemoteFileSubSystem remoteSubSystem = ConnectionManager.findDstoreConnection(remotePath.getRemoteSystemName(), remotePath.getUserId());
        if (remoteSubSystem != null)
        {
          // For a z/OS host, the host's stored user information is preferred. The password
          // manager, keyed by the host's system type, is used only when that gives null.
          if (remoteSubSystem.getHost() instanceof IzOSSystem)
          {
            signonInfo = ((IzOSSystem)remoteSubSystem.getHost()).getPasswordInformation();
          }
          if (signonInfo == null)
          {
            signonInfo = TPFPasswordManager.getPassword(remotePath.getRemoteSystemName(), remotePath.getUserId(), true, "", remoteSubSystem.getHost().getSystemType());
          }
        }
      }
    }
    return signonInfo;
  }
  
  /**
   * Checks an entry in a maketpf control file to detect if it is the entry generated by 
   * the TPF Build
   * 
   * @param entry
   *          - the maketpf control file entry to check
   * 
   * @return true if the given entry is the projstub entry generated by TPF Build or
   *  false otherwise
   */
  public static boolean isStubEntry(TPFMakeControlFileEntry entry, TPFContainer parentProject)
  {
    boolean isStubEntry = false; 
    if (entry != null)
    {
      boolean hasStubMarker = false;
      String stubMarker = entry.getCustomUser1();
      
      if (stubMarker != null)
      {
        if (stubMarker.equals("PROJECTSTUB"))
        {
          hasStubMarker = true;
        }
      }
      
      // next check for the name of the makefile
      String makefile = entry.getMakefileName(); 
      if ((makefile != null) && (makefile.length() > 0))
      {
        makefile = ConnectionPath.getFileNameOnly(makefile);
      }
      
      // This never returns null, so the equals call below is safe even for a null project.
      String stubMakefile = getStubMakefileNameForProject(parentProject);
      if ((stubMakefile != null) && (stubMakefile.length() > 0))
      {
        stubMakefile = ConnectionPath.getFileNameOnly(stubMakefile);
      }
      
      // Both tests must pass: CUSTOM_USER_1 must equal "PROJECTSTUB" exactly (case-sensitive), and
      // the makefile file names must match. Only file names are compared, so a stub.mak in a
      // different directory still counts. A null makefile name never matches.
      if (stubMakefile.equals(makefile) &&  // check if the makefile filenames match
          hasStubMarker)        // check if the CUR1 stub marker was specified on this record
      {
        isStubEntry = true;
      }
    } 
    
    return isStubEntry;
  }
    
  /**
   * Checks for and returns true if this makefile looks like an auto-generated stub
   * based on whether it has a CNTL_SRC entry among its additional options
   */
  public static boolean isStubMakefile(TPFMakefileContentObject makefileContent)
  {
    boolean isStubMakefile = false;
    
    // Matching is a case-sensitive prefix test on each additional option. makefileContent must not
    // be null.
    Vector<String> addnOptions = makefileContent.getAdditionalOptions();
    if (addnOptions != null)
    {
      for (Iterator<String> iterator = addnOptions.iterator(); iterator.hasNext();)
      {
        String entry = iterator.next();
        
        if (entry.startsWith("CNTL_SRC"))
        {
          isStubMakefile = true;
          break;
        }
      }
    }
    
    return isStubMakefile;
  }
  
  /**
   * Returns true if the given project requires the stub be built
   */
  public static boolean isProjectStubRequired(TPFContainer parentProject)
  {
    boolean needProjStub = false;
    try 
    {

      // If locating the control file throws SystemMessageException, the result is false. Despite
      // the name, the result is true exactly when the control file already holds a project stub
      // entry.
      ConnectionPath cntlFile = TPFProjectUtil.getProjectTPFMakeControlFile(parentProject); 
      TPFMakeControlFileContentObject cntlFileContent = new TPFMakeControlFileContentObject(cntlFile);
      cntlFileContent.parse();
      
      Vector<TPFMakeControlFileEntry> entries = cntlFileContent.getBuildListEntries();
      if (entries != null)
      {
        for (Iterator<TPFMakeControlFileEntry> iterator = entries.iterator(); iterator.hasNext();)
        {
          TPFMakeControlFileEntry entry = iterator.next();
          
          if (isStubEntry(entry, parentProject))
          {
            needProjStub = true;
            break;
          }
        }
      }
    } 
    catch (SystemMessageException e) 
    {
      // eat error
    }
    
    return needProjStub;
  }
}
