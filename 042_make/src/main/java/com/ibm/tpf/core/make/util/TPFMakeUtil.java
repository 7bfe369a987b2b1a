package com.ibm.tpf.core.make.util;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.tpf.connectionmgr.actions.RemoteScriptCommandAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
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
 * Static helpers for maketpf control files and loadfiles, makefile variable text, and Menu Manager
 * query and list actions run against a remote file. The class holds no state.
 */
public class TPFMakeUtil implements ITPFMakeConstants
{

	/**
	 * Determines the order in which the columns should be listed based on the version of the control file.  
	 * 
	 * @param version
	 * @return an ordered list of fields for the control file based on the version of the control file.
	 */
	public static ArrayList<String> getOrderedColumnsForCntlFile(int version)
	{
		// The list position is the column position. Versions below 2 get 32 columns, and version 2
		// and above get 34 with TIME_SLICE_COL and SIDCODE_COL. Without them, the numbered labels
		// from #22 on are one past the actual position.
		ArrayList<String> orderedColumns = new ArrayList<String>();
		/* column #1 */
		    orderedColumns.add("PROGRAM_NAME_COL"); //$NON-NLS-1$
		    
		/* column #2 */
		    orderedColumns.add("PROGRAM_TYPE_COL"); //$NON-NLS-1$

		/* column #3 */
		    orderedColumns.add("MAKEFILE_COL"); //$NON-NLS-1$

		/* column #4 */
			orderedColumns.add("BUILD_PASSES_COL"); //$NON-NLS-1$
		    
		/* column #5 */
			orderedColumns.add("SYSTEM_ALLOCATION_COL"); //$NON-NLS-1$

		/* column #6 */
			orderedColumns.add("OBJECT_SHIPPABLE_COL"); //$NON-NLS-1$

		/* column #7 */
			orderedColumns.add("FUNCTION_SWITCH_COL"); //$NON-NLS-1$

		/* column #8 */
			orderedColumns.add("LOADABLE_COL"); //$NON-NLS-1$

		/* column #9 */
			orderedColumns.add("STUB_GENERATION_COL"); //$NON-NLS-1$

		/* column #10 */
			orderedColumns.add("PRELOAD_COL"); //$NON-NLS-1$

		/* column #11 - Debug & trace activation */
			orderedColumns.add("DEBUG_TRACE_COL"); //$NON-NLS-1$
		    
		/* column #12 */	
			orderedColumns.add("TIMEOUT_COL"); //$NON-NLS-1$
		    
		/* column #13 */
		    orderedColumns.add("AFFINITY_COL"); //$NON-NLS-1$

		/* column #14 */
			orderedColumns.add("DUMP_GROUP_COL"); //$NON-NLS-1$

		/* column #15 */
			orderedColumns.add("TRACE_GROUP_COL"); //$NON-NLS-1$
		    
		/* column #16 */
		    orderedColumns.add("BYPASS_AUTH_COL"); //$NON-NLS-1$
		    
		/* column #17 */
		    orderedColumns.add("RESTRICTED_MACROS_COL"); //$NON-NLS-1$

		/* column #18 */
			orderedColumns.add("MONTC_MACRO_COL"); //$NON-NLS-1$

		/* column #19 */
			orderedColumns.add("KEY0_MACRO_COL"); //$NON-NLS-1$

		/* column #20 */
			orderedColumns.add("COMMON_BLOCK_COL"); //$NON-NLS-1$
		    
		    
		    // If this is version 2 or above, add in the optional Time Slice column.
	    	if (version >= 2){
	    		/* column #21 */
			    orderedColumns.add("TIME_SLICE_COL"); //$NON-NLS-1$
	    	}
	
		/* column #22 */
		    orderedColumns.add("USER_AUTH_1_COL"); //$NON-NLS-1$
		    
		/* column #23 */
		    orderedColumns.add("USER_AUTH_2_COL"); //$NON-NLS-1$
		    
		/* column #24 */
		    orderedColumns.add("USER_AUTH_3_COL"); //$NON-NLS-1$
		    
		/* column #25 */
		    orderedColumns.add("USER_AUTH_4_COL"); //$NON-NLS-1$
		    
		/* column #26 */
		    orderedColumns.add("USER_AUTH_5_COL"); //$NON-NLS-1$
		    
		/* column #27 */
		    orderedColumns.add("USER_AUTH_6_COL"); //$NON-NLS-1$
		    
		/* column #28 */
		    orderedColumns.add("USER_AUTH_7_COL"); //$NON-NLS-1$
		    
		/* column #29 */
		    orderedColumns.add("USER_AUTH_8_COL"); //$NON-NLS-1$

		/* column #30 */
			orderedColumns.add("CUSTOM_USER_1_COL"); //$NON-NLS-1$

		/* column #31 */
			orderedColumns.add("CUSTOM_USER_2_COL"); //$NON-NLS-1$

		/* column #32 */
			orderedColumns.add("CUSTOM_USER_3_COL"); //$NON-NLS-1$

		/* column #33 */
			orderedColumns.add("CUSTOM_USER_4_COL"); //$NON-NLS-1$
		    
		/* column #34 */
			// If this is version 2 or above, add in the optional SIDCODE column.
			if (version >= 2){
				orderedColumns.add("SIDCODE_COL"); //$NON-NLS-1$
			}
		    
		return orderedColumns;
	 }

	
	/**
	 * Determines the order in which the columns should be listed based on the version of the loadfile.  
	 * 
	 * @param version
	 * @return an ordered list of fields for the loadfile based on the version of the loadfile.
	 */
	public static ArrayList<String> getOrderedColumnsForLoadFile(int version) {
		ArrayList<String> orderedColumns = new ArrayList<String>();
		// Only versions 1 and 2 are known; any other version returns an empty list. Version 2
		// inserts LOAD_LIST_FILE_LOAD_INDICATOR as column 9, moving the user columns and SIDCODE
		// one place later, for 13 and 14 columns respectively.
		if (version == 1){
			/* column #1 */
			orderedColumns.add("LOAD_LIST_FILE_SRC_PATH_COL"); //$NON-NLS-1$
			
			/* column #2 */
			orderedColumns.add("LOAD_LIST_FILE_TARGET_PATH_COL"); //$NON-NLS-1$

			/* column #3 */
			orderedColumns.add("LOAD_LIST_FILE_PERMISSION_COL"); //$NON-NLS-1$

			/* column #4 */
			orderedColumns.add("LOAD_LIST_FILE_OWNER_COL"); //$NON-NLS-1$

			/* column #5 */
			orderedColumns.add("LOAD_LIST_FILE_GROUP_COL"); //$NON-NLS-1$

			/* column #6 */
			orderedColumns.add("LOAD_LIST_FILE_DATA_TYPE_COL"); //$NON-NLS-1$

			/* column #7 */
			orderedColumns.add("LOAD_LIST_FILE_SYS_ALLOC_COL"); //$NON-NLS-1$

			/* column #8 */
			orderedColumns.add("LOAD_LIST_FILE_FUNC_SWITCH_COL"); //$NON-NLS-1$

			/* column #9 */
			orderedColumns.add("LOAD_LIST_FILE_USER_1_COL"); //$NON-NLS-1$

			/* column #10 */
			orderedColumns.add("LOAD_LIST_FILE_USER_2_COL"); //$NON-NLS-1$
			    
			/* column #11 */
			orderedColumns.add("LOAD_LIST_FILE_USER_3_COL"); //$NON-NLS-1$
		
			/* column #12 */
			orderedColumns.add("LOAD_LIST_FILE_USER_4_COL"); //$NON-NLS-1$

			/* column #13 */
			orderedColumns.add("LOAD_LIST_FILE_SIDCODE_COL"); //$NON-NLS-1$
		}
		else if (version == 2){
			/* column #1 */
			orderedColumns.add("LOAD_LIST_FILE_SRC_PATH_COL"); //$NON-NLS-1$
			
			/* column #2 */
			orderedColumns.add("LOAD_LIST_FILE_TARGET_PATH_COL"); //$NON-NLS-1$

			/* column #3 */
			orderedColumns.add("LOAD_LIST_FILE_PERMISSION_COL"); //$NON-NLS-1$

			/* column #4 */
			orderedColumns.add("LOAD_LIST_FILE_OWNER_COL"); //$NON-NLS-1$

			/* column #5 */
			orderedColumns.add("LOAD_LIST_FILE_GROUP_COL"); //$NON-NLS-1$

			/* column #6 */
			orderedColumns.add("LOAD_LIST_FILE_DATA_TYPE_COL"); //$NON-NLS-1$

			/* column #7 */
			orderedColumns.add("LOAD_LIST_FILE_SYS_ALLOC_COL"); //$NON-NLS-1$

			/* column #8 */
			orderedColumns.add("LOAD_LIST_FILE_FUNC_SWITCH_COL"); //$NON-NLS-1$

			/* column #9 */
			orderedColumns.add("LOAD_LIST_FILE_LOAD_INDICATOR"); //$NON-NLS-1$

			/* column #10 */
			orderedColumns.add("LOAD_LIST_FILE_USER_1_COL"); //$NON-NLS-1$

			/* column #11 */
			orderedColumns.add("LOAD_LIST_FILE_USER_2_COL"); //$NON-NLS-1$
			    
			/* column #12 */
			orderedColumns.add("LOAD_LIST_FILE_USER_3_COL"); //$NON-NLS-1$
		
			/* column #13 */
			orderedColumns.add("LOAD_LIST_FILE_USER_4_COL"); //$NON-NLS-1$

			/* column #14 */
			orderedColumns.add("LOAD_LIST_FILE_SIDCODE_COL"); //$NON-NLS-1$
		}
		    
		return orderedColumns;
	}
	
	/**
	 * Creates variable name for the override variable.
	 * 
	 * @param progName
	 * @param segmentName
	 * @param sourceType - needed to find whether its C, C++, or ASM to determine CFLAGS, CXXFLAGS, or ASMFLAGS
	 * 
	 * @return the variable name for the override variable.
	 */
	public static String getOverrideVar(String progName, String segmentName, int sourceType)
	{
		String var = null;
		if ((progName != null) && (segmentName != null))
		{
			// For example, progName "ABCD", segmentName "ABCD01" and sourceType 1 give
			// "CXXFLAGS_ABCD_ABCD01". If either name is null, the result is null.
			StringBuffer buffer = new StringBuffer(getOverrideAllVar(progName, sourceType));
			buffer.append("_"); //$NON-NLS-1$
			buffer.append(segmentName);
			
			var = buffer.toString();
		}
		return var;
	}
	
	/**
	 * Creates variable name for the override variable for all the segment
	 * of this program.
	 * 
	 * @param progName
	 * @param sourceType - needed to find whether its C, C++, or ASM to determine CFLAGS, CXXFLAGS, or ASMFLAGS
	 * 
	 * @return the variable name for the override variable.
	 */
	public static String getOverrideAllVar(String progName, int sourceType)
	{
		String var = null;	
		String sourceTypeVar = getOverrideVarPrefix(sourceType);
		// For example, "ABCD" with sourceType 0 gives "CFLAGS_ABCD". A null progName gives null.
		if (progName != null)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(sourceTypeVar);
			buffer.append("_"); //$NON-NLS-1$
			buffer.append(progName);
			
			var = buffer.toString();
		}
		return var;
	}
	
	public static String getOverrideVarPrefix(int sourceType)
	{
		String sourceTypeVar = ""; //$NON-NLS-1$
		// Source types 0 and 3 give CFLAGS, 1 gives CXXFLAGS, and 2, 4 and 5 give ASMFLAGS. Any
		// other value gives "", so the names built from it start with "_".
		switch (sourceType)
		{
			case 0:
			case 3:
			sourceTypeVar = "CFLAGS"; //$NON-NLS-1$
				break;
			case 1:
				sourceTypeVar = "CXXFLAGS"; //$NON-NLS-1$
				break;
			case 2:
			case 4:
			case 5:
				sourceTypeVar = "ASMFLAGS"; //$NON-NLS-1$
				break;
		}
		
		return sourceTypeVar;
	}
	
	/**
	 * Creates variable name for the dependencies.
	 * 
	 * @param segmentName
	 * @return the variable name for the dependencies.
	 */
	public static String getDEPVar(String segmentName)
	{
		String var = null;
		if (segmentName != null)
		{
			// For example, "ABCD01" gives "ABCD01_deps". A null segmentName gives null.
			StringBuffer buffer = new StringBuffer();
			buffer.append(segmentName);
			buffer.append("_"); //$NON-NLS-1$
			buffer.append("deps"); //$NON-NLS-1$
			
			var = buffer.toString();
		}
		return var;
	}
	
	/**
	 * Assignment of the form "variableName := value"
	 * 
	 * @param variableName
	 * @param value
	 * 
	 * @return assignment of the form "variableName := value"
	 */
	public static String assign(String variableName, String value)
	{
		return createEntry(variableName, ":=", value); //$NON-NLS-1$
	}
	
	/**
	 * The form "variableName += value"
	 * 
	 * @param variableName
	 * @param value
	 * 
	 * @return "variableName += value"
	 */
	public static String append(String variableName, String value)
	{
		return createEntry(variableName, "+=", value); //$NON-NLS-1$
	}
	
	/**
	 * Creates an entry of the form "variableName operator value".  It will also add a newline
	 * 
	 * @param variableName
	 * @param operator - must be on of {":=", "+="}
	 * @param value 
	 * 
	 * @return the entry followed by a newline
	 */
	public static String createEntry(String variableName, String operator, String value)
	{
		// For example, ("CFLAGS_ABCD", ":=", "-O2") gives "CFLAGS_ABCD := -O2\n". A null part is
		// appended as the text "null".
		final StringBuilder entry = new StringBuilder();
		entry.append(variableName);
		entry.append(" "); //$NON-NLS-1$
		entry.append(operator);
		entry.append(" "); //$NON-NLS-1$
		entry.append(value);
		entry.append("\n"); //$NON-NLS-1$
		
		return entry.toString();
	}

	/**
	 * Generates a variable assignment and list of the form: $variableName := 'element1' $variableName += 'element2' ... $variableName += 'elementN'
	 * 
	 * @param variableName  name of variable to assign the list to
	 * @param list the list
	 * 
	 * @return  the entry string
	 */
	public static String generateList(final String variableName, final Vector<String> list) {

		String entries = ""; //$NON-NLS-1$

		if (list != null) {
			final Iterator<String> i = list.iterator();

			// The first element uses ":=", so the list replaces any earlier value of the variable,
			// and the rest append with "+=". For example, ["a", "b"] gives "V := a\nV += b\n". A
			// null or empty list gives "".
			if (i.hasNext()) {
				entries += assign(variableName, i.next());
			}
			
			while (i.hasNext()) {
				entries += append(variableName, i.next());
			}
		}
		return entries;
	}
	
	public static String includeRulesFile()
	{
		 final StringBuilder includeRulesStmt = new StringBuilder(); 
		 // Unlike createEntry, no newline is appended, so the caller must supply the line break.
		 includeRulesStmt.append("include"); //$NON-NLS-1$
		 includeRulesStmt.append(" "); //$NON-NLS-1$
		 includeRulesStmt.append("maketpf.rules"); //$NON-NLS-1$
		 return includeRulesStmt.toString();
	}
	
	/**
	 * Determines whether the line is a comment line.  A comment line being defined as a line
	 * starting with a '#' character, ignoring leading and trailing whitespace.
	 * 
	 * @param line
	 * @return true if the line is a comment line, false otherwise.
	 */
	public static boolean isCommentLine(String line)
	{
		// Trimming first means "   # note" counts as a comment. A null line throws
		// NullPointerException.
		line = line.trim();
		if (line.startsWith("#")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Determines if the override variable is specific to a segment.  If the position of the second underscore is != -1,
	 * then return the position of the second underscore in the string.  Reutrn -1 (no second underscore) if it could
	 * not find the dbl underscores.
	 * @param variable
	 * @return the position of the second underscore, or -1 if there is none
	 */
	public static int isOverrideForSegment(String variable)
	{
		int firstUnderscoreIndex = -1;
		int secondUnderscoreIndex = -1;

		// For example, "CFLAGS_ABCD" gives -1 and "CFLAGS_ABCD_ABCD01" gives 11. The CFLAGS,
		// CXXFLAGS and ASMFLAGS prefixes contain no underscore, so the second underscore follows
		// the program name unless that name contains one itself. A null variable throws
		// NullPointerException.
		firstUnderscoreIndex = variable.indexOf("_"); //$NON-NLS-1$
		if (firstUnderscoreIndex != -1)
		{
			secondUnderscoreIndex = variable.indexOf("_", firstUnderscoreIndex + 1); //$NON-NLS-1$
		}

		return secondUnderscoreIndex;
	}
	
	public static ConnectionPath getDefaultGeneratedConfigFileForProject(TPFContainer project) throws SystemMessageException
	{
		ConnectionPath cfgFile = null;
		if (project != null)
		{
			// A null project gives null. A project without a remote working dir throws rather than
			// returning null.
			ConnectionPath rwd = project.getRemoteWorkingDir();
			if (rwd == null)
			{
				throw new SystemMessageException (TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", //$NON-NLS-1$
						TPFProjectUtil.getTPFContainerPath(project)));
			}
			cfgFile = new ConnectionPath(rwd);
			cfgFile.setFilter("maketpf.cfg"); //$NON-NLS-1$
		}
		return cfgFile;
	}
	
	/**
	 * Extracts out the default control file (maketpf.cntl) based on the TPFContainer.  Sets its remote working dir.
	 * 
	 * @param project
	 * @return the default control file for a given TPFContainer.  null otherwise
	 * @throws SystemMessageException 
	 */
	public static ConnectionPath getDefaultControlFileForProject(TPFContainer project) throws SystemMessageException
	{
		ConnectionPath cntlFile = null;
		if (project != null)
		{
			// Same rules as the configuration file lookup, and the same message id.
			ConnectionPath rwd = project.getRemoteWorkingDir();
			if (rwd == null)
			{
				throw new SystemMessageException (TPFCorePlugin.getDefault().getPluginMessage("TPFC5528", //$NON-NLS-1$
						TPFProjectUtil.getTPFContainerPath(project)));
			}
			cntlFile = new ConnectionPath(rwd);
			cntlFile.setFilter("maketpf.cntl"); //$NON-NLS-1$
		}
		return cntlFile;
	}
	
	/**
	 * Extracts out the default loadfile (maketpf.loadfile) based on the TPFContainer.  Sets its remote working dir.
	 * 
	 * @param project
	 * @return the default loadfile for a given TPFContainer.  null otherwise
	 * @throws SystemMessageException 
	 */
	public static ConnectionPath getDefaultLoadFileForProject(TPFContainer project) throws SystemMessageException
	{
		ConnectionPath loadFile = null;
		if (project != null)
		{
			// Same rules as the control file lookup, but a missing working dir is reported with
			// message TPFC5701.
			ConnectionPath rwd = project.getRemoteWorkingDir();
			if (rwd == null)
			{
				throw new SystemMessageException (TPFCorePlugin.getDefault().getPluginMessage("TPFC5701", //$NON-NLS-1$
						TPFProjectUtil.getTPFContainerPath(project)));
			}
			loadFile = new ConnectionPath(rwd);
			loadFile.setFilter("maketpf.loadfile"); //$NON-NLS-1$
		}
		return loadFile;
	}
	
	/**
	 * Extracts out the stub makefile (stub.mak) based on the TPFContainer.  Sets its remote working dir.
	 * 
	 * @param project
	 * @return the stub makefile for a given TPFContainer.  null otherwise
	 */
	public static ConnectionPath getStubMakefileForProject(TPFContainer project)
	{
		ConnectionPath stubMakefile = null;
		if (project != null)
		{
			// Unlike the configuration, control and loadfile lookups, a missing working dir gives
			// null rather than an exception.
			ConnectionPath rwd = project.getRemoteWorkingDir();
			if (rwd != null)
			{
				stubMakefile = new ConnectionPath(rwd);
				stubMakefile.setFilter("stub.mak"); //$NON-NLS-1$
			}
		}
		return stubMakefile;
	}
	
	/**
	 * Generates a TPFMakeControlFileEntry that represents the stub entry.
	 * 
	 * @param project
	 * @return a TPFMakeControlFileEntry representing the stub
	 */
	public static TPFMakeControlFileEntry getStubEntryForControlFile(TPFContainer project) {
		TPFMakeControlFileEntry stubEntry = null;

		if (project != null) {
			stubEntry = new TPFMakeControlFileEntry();
			// The "PROJECTSTUB" marker in custom user 1 and the stub makefile name set here are
			// exactly what isStubEntry tests. Changing either one in only one place makes
			// generated stub entries go unrecognized.
			stubEntry.setProgramName("PRJSTUB"); //$NON-NLS-1$
			stubEntry.setNumPasses(1);
			stubEntry.setMakefileName(getStubMakefileNameForProject(project));
			stubEntry.setSystemAllocation("ALL"); //$NON-NLS-1$
			stubEntry.setObjShippable("OBJ"); //$NON-NLS-1$
			stubEntry.setFunctionSwitch("TPF_SBALL"); //$NON-NLS-1$
			stubEntry.setStubGeneration(false);
			stubEntry.setLoadable("NOLOAD"); //$NON-NLS-1$
			stubEntry.setProgramType("APP"); //$NON-NLS-1$
			stubEntry.setCustomUser1("PROJECTSTUB"); //$NON-NLS-1$
		}

		return stubEntry;
	}
	
	/**
	 * Returns the name of the stub makefile for a project. <br>
	 * We can't just use the name of the stub makefile from the project object
	 * since the stub might
	 * not exist.
	 * 
	 * @param project
	 * @return the name of the stub makefile for a project
	 */
	public static String getStubMakefileNameForProject(TPFContainer project) {
		String stubMakefileName = ""; //$NON-NLS-1$
		
		// Falls back to the bare "stub.mak" when there is no project or no remote working dir.
		// isStubEntry compares file names only, so the absolute and bare forms match each other.
		if (project != null) {
			// use what all projects use regardless if the stub exists.
			ConnectionPath stubMakefile = getStubMakefileForProject(project);
			if (stubMakefile != null) {
				stubMakefileName = stubMakefile.getAbsoluteName();
			}
			else {
				stubMakefileName = "stub.mak"; //$NON-NLS-1$
			}
		}
		else {
			stubMakefileName = "stub.mak"; //$NON-NLS-1$
		}
		return stubMakefileName;
	}
	
	/**
	 * Determines whether the entry string represents an include statement.
	 * 
	 * @param controlFileEntry
	 * @return true if the controlFileEntry represents an include statement, false otherwise.
	 */
	public static boolean isIncludeStatement(String controlFileEntry)
	{
		boolean isInclude = false;
		// A prefix test on the raw string. There is no trim, so an indented include is not
		// recognized, and any word starting with "include" counts. A null entry throws
		// NullPointerException.
		if (controlFileEntry.startsWith("include")) //$NON-NLS-1$
		{
			isInclude = true;
		}
		return isInclude;
	}
	
	/**
	 * Determines whether the entry string represents a maketpf control file version statement.
	 * 
	 * @param controlFileEntry
	 * @return true if the controlFileEntry represents a control file version statement, false otherwise.
	 */
	public static boolean isControlFileVersionStatement(String controlFileEntry)
	{
		boolean isVersion = false;
		
		if (isCommentLine(controlFileEntry))
		{
			if (controlFileEntry.length() > "#".length()) //$NON-NLS-1$
			{
				String temp = controlFileEntry.substring(controlFileEntry.indexOf("#") + 1).trim(); //$NON-NLS-1$
				// The phrase is matched case-sensitively and needs at least one character after
				// it, so a bare "# MAKETPF CONTROL FILE VERSION" is not a version statement.
				// Whitespace before the '#' is accepted because isCommentLine trims.
				if ((temp.startsWith("MAKETPF CONTROL FILE VERSION")) && //$NON-NLS-1$
					(temp.length() > "MAKETPF CONTROL FILE VERSION".length())) //$NON-NLS-1$
				{
					isVersion = true;
				}
			}
		}
		return isVersion;
	}
	
	/**
	 * Determines whether the entry string represents a maketpf loadfile version statement.
	 * 
	 * @param loadFileEntry
	 * @return true if the loadFileEntry represents a loadfile version number, false otherwise.
	 */
	public static boolean isLoadFileVersionStatement(String loadFileEntry)
	{
		boolean isVersion = false;
		
		if (isCommentLine(loadFileEntry))
		{
			if (loadFileEntry.length() > "#".length()) //$NON-NLS-1$
			{
				String temp = loadFileEntry.substring(loadFileEntry.indexOf("#") + 1).trim(); //$NON-NLS-1$
				// Same rules as the control file check: a case-sensitive phrase, with at least one
				// character after it.
				if ((temp.startsWith("MAKETPF LOADFILE VERSION")) && //$NON-NLS-1$
					(temp.length() > "MAKETPF LOADFILE VERSION".length())) //$NON-NLS-1$
				{
					isVersion = true;
				}
			}
		}
		return isVersion;
	}
	
	/**
	 * Extracts out the version number from the statement that represents a maketpf control file version statement
	 * 
	 * @param cntlFileEntry
	 * @return the control file's version number.  the default version, 1, is returned if the information that was
	 *         suppose to contain the version number could not be parsed. 
	 */
	public static int extractCntlFileVersionNumber(String cntlFileEntry)
	{
		// Default of 1 for a line that is not a version statement and for an unparsable number.
		int version = 1;
		if (isControlFileVersionStatement(cntlFileEntry))
		{
			String temp = cntlFileEntry.substring(cntlFileEntry.indexOf("#") + 1).trim(); //$NON-NLS-1$
			temp = temp.substring("MAKETPF CONTROL FILE VERSION".length()).trim(); //$NON-NLS-1$
			String versionText;
			// The version is the first word after the marker phrase. For example, "# MAKETPF
			// CONTROL FILE VERSION 2 INTRODUCED IN ..." gives temp "2 INTRODUCED IN ..." and
			// versionText "2". A non-numeric word falls back to 1.
			if (temp.indexOf(" ") > 0) { //$NON-NLS-1$
			    versionText = temp.substring(0, temp.indexOf(" ")); //$NON-NLS-1$
			} else {
			    versionText = temp;
			}
			try
			{
				version = Integer.parseInt(versionText);
			}
			catch (NumberFormatException e)
			{
				version = 1;
			}
		}

		return version;
	}
	
	/**
	 * Extracts out the version number from the statement that represents a maketpf loadfile version statement
	 * 
	 * @param loadFileEntry
	 * @return the loadfile's version number.  the default version, 2, is returned if the information that was
	 *         suppose to contain the version number could not be parsed. 
	 */
	public static int extractLoadFileVersionNumber(String loadFileEntry)
	{
		// The loadfile default is 2, not 1 as for control files. It is also returned for a line
		// that is not a version statement.
		int version = 2;
		if (isLoadFileVersionStatement(loadFileEntry))
		{
			String temp = loadFileEntry.substring(loadFileEntry.indexOf("#") + 1).trim(); //$NON-NLS-1$
			temp = temp.substring("MAKETPF LOADFILE VERSION".length()).trim(); //$NON-NLS-1$
			String versionText;
			// For example, "# MAKETPF LOADFILE VERSION 1 ..." gives versionText "1". A non-numeric
			// word falls back to 2.
			if (temp.indexOf(" ") > 0) { //$NON-NLS-1$
			    versionText = temp.substring(0, temp.indexOf(" ")); //$NON-NLS-1$
			} else {
			    versionText = temp;
			}
			try
			{
				version = Integer.parseInt(versionText);
			}
			catch (NumberFormatException e)
			{
				version = 2;
			}
		}

		return version;
	}
	
	/**
	 * Gets the statement that represents the control file version number.
	 * 
	 * @param version
	 * @return the statement that represents the control file version number.
	 */
	public static String getCntlFileVersionNumberStatement(int version)
	{
		// Builds "# MAKETPF CONTROL FILE VERSION " + version + " " + suffix. For version 1 the
		// suffix is empty, so the line ends in a space. The extract methods trim, so the statement
		// still reads back as the same version.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("#"); //$NON-NLS-1$
		buffer.append(" "); //$NON-NLS-1$
		buffer.append("MAKETPF CONTROL FILE VERSION"); //$NON-NLS-1$
		buffer.append(" "); //$NON-NLS-1$
		buffer.append(version);
		buffer.append(" "); //$NON-NLS-1$
		buffer.append(getCntlFileVersionAPARSuffix(version));
		
		return buffer.toString();
	}
	
	/**
	 * Gets the statement that represents the loadfile version number.
	 * 
	 * @param version
	 * @return the statement that represents the loadfile version number.
	 */
	public static String getLoadFileVersionNumberStatement(int version)
	{
		// Same layout for loadfiles. Versions with no suffix end in a trailing space, which the
		// extract methods trim away.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("#"); //$NON-NLS-1$
		buffer.append(" "); //$NON-NLS-1$
		buffer.append("MAKETPF LOADFILE VERSION"); //$NON-NLS-1$
		buffer.append(" "); //$NON-NLS-1$
		buffer.append(version);
		buffer.append(" "); //$NON-NLS-1$
		buffer.append(getLoadFileVersionAPARSuffix(version));
		
		return buffer.toString();
	}
	
	
	/**
	 * Extracts out the version number from a statement that could have the control file version statement information in it.
	 * Calls isControlFileVersionStatement() first to verify if the statement has version information.
	 * 
	 * @param controlFileEntry
	 * @return the version number.  The default is initialized to 1.  If the version number could not be found it is set
	 *         to the default.
	 */
	public static int extractVersionNumber(String controlFileEntry)
	{
		// Same parse and default as extractCntlFileVersionNumber; querySupportedCntlFileVersion
		// uses this one.
		int version = 1;
		if (isControlFileVersionStatement(controlFileEntry))
		{
			String temp = controlFileEntry.substring(
			controlFileEntry.indexOf("#") + 1).trim(); //$NON-NLS-1$
			temp = temp.substring("MAKETPF CONTROL FILE VERSION".length()).trim(); //$NON-NLS-1$
			
			String versionText;
			if (temp.indexOf(" ") > 0) { //$NON-NLS-1$
			    versionText = temp.substring(0, temp.indexOf(" ")); //$NON-NLS-1$
			} else {
			    versionText = temp;
			}
			try
			{
				version = Integer.parseInt(versionText);
			}
			catch (NumberFormatException e)
			{
				version = 1;
			}
		}

		return version;
	}
	
	/**
	 * Calculates the number of fields in a control file.  
	 * Could be used to determine if a specific column is needed based on version.
	 * 
	 * @param version
	 * @return the number of columns in the a control file for the given version
	 */
	public static int getCntlFileNumColumnsForVersion(int version)
	{
		// Versions other than 1 and 2, including zero, negative and higher ones, get 32.
		int numColumns = CNTL_NUM_COLUMNS_V1;
		if (version > 0)
		{
			// v1
			if (version == 1)
			{
				numColumns = CNTL_NUM_COLUMNS_V1;
			}
			// v2 adds two optional columns
			else if (version == 2)
			{
				numColumns = CNTL_NUM_COLUMNS_V2;
			}
		}
		
		return numColumns;
	}
	
	/**
	 * Calculates the number of fields in a loadfile.  
	 * Could be used to determine if a specific column is needed based on version.
	 * 
	 * @param version
	 * @return the number of columns in the a loadfile for the given version
	 */
	public static int getLoadFileNumColumnsForVersion(int version)
	{
		// Any version other than 1, including zero and negative ones, gets 14.
		int numColumns = LOAD_FILE_NUM_COLUMNS_V2;
		if (version > 0)
		{
			// v1 
			if (version == 1)
			{
				numColumns = LOAD_FILE_NUM_COLUMNS_V1;
			}
			//v2
			if (version == 2)
			{
				numColumns = LOAD_FILE_NUM_COLUMNS_V2;
			}
		}
		
		return numColumns;
	}
	
	/**
	 * Determines the APAR information to be displayed in the control file statement.
	 * 
	 * @param version
	 * @return the APAR suffix to be displayed in the control file statement.
	 */
	public static String getCntlFileVersionAPARSuffix(int version)
	{
		// Only version 2 has a suffix; every other version gives "".
		String aparSuffix = ""; //$NON-NLS-1$
		
		switch (version)
		{
			case 2:
				aparSuffix = "INTRODUCED IN PJ31515"; //$NON-NLS-1$
				break;
			default:
				break;
		}
		
		return aparSuffix;
	}
	
	/**
	 * Determines the APAR information to be displayed in the loadfile statement.
	 * 
	 * @param version
	 * @return the APAR suffix to be displayed in the loadfile statement.
	 */
	public static String getLoadFileVersionAPARSuffix(int version)
	{
		// Versions 1 and 2 have suffixes; every other version gives "".
		String aparSuffix = ""; //$NON-NLS-1$
		
		switch (version)
		{
			case 1:
				aparSuffix = "INTRODUCED IN PJ32902"; //$NON-NLS-1$
				break;
			case 2:
				aparSuffix = "INTRODUCED IN PJ45031"; //$NON-NLS-1$
				break;
			default:
				break;
		}
		
		return aparSuffix;
	}
		
	/**
	 * Parses a control file in an include statement and returns the control file name.
	 * 
	 * @param includeStmt
	 * @return the control file name non-null.  An empty string is returned in the event the controlfile name could not be parsed.
	 */
	public static String parseControlFileNameFromIncludeStatement(String includeStmt)
	{
		return parseFileNameFromIncludeStatement(includeStmt);
	}
	
	/**
	 * Parses a loadfile in an include statement and returns the loadfile name.
	 * 
	 * @param includeStmt
	 * @return the loadfile name non-null.  An empty string is returned in the event the loadfile name could not be parsed.
	 */
	public static String parseLoadFileNameFromIncludeStatement(String includeStmt) {
		return parseFileNameFromIncludeStatement(includeStmt);
	}
	
	/**
	 * Parses a filename (control file or loadfile name) from include statement and returns the filename
	 * 
	 * @param includeStmt
	 * @return the filename non-null.  An empty string is returned in the event the filename could not be parsed.
	 */
	public static String parseFileNameFromIncludeStatement(String includeStmt) {
		String filename = ""; //$NON-NLS-1$
		if (isIncludeStatement(includeStmt)) {
			// Skips "include" and exactly one following character, returning the rest untrimmed.
			// For example, "include base.cntl" gives "base.cntl", and "include  base.cntl" gives "
			// base.cntl". A bare "include" gives "".
			if (includeStmt.length() > "include".length()) { //$NON-NLS-1$
				filename = includeStmt.substring("include".length() + 1); //$NON-NLS-1$
			}
		}
		return filename;
	}
	
	/**
	 * Determines whether a line is an 'if' block of a make file.  This can be used to know 
	 * whether a make file control file entry may or may not be used depending on the evaluation of the make 'if' command.
	 * 
	 * @param line
	 * @return true if the line starts an 'if' block, false otherwise
	 */
	public static boolean isGnuMakeIfStatement(String line)
	{
		boolean isIf = false;
		
		if (line != null)
		{
			// The last test alone accepts any line starting with "if", including "ifeq". Leading
			// whitespace is not skipped, so an indented conditional gives false.
			if (line.startsWith("ifndef") || //$NON-NLS-1$
				line.startsWith("ifneq") || //$NON-NLS-1$
				line.startsWith("ifdef") || //$NON-NLS-1$
				line.startsWith("ifneq") || //$NON-NLS-1$
				line.startsWith("if")) //$NON-NLS-1$
			{
				isIf = true;
			}
		}
		
		return isIf;
	}
	
	/**
	 * Determines whether a line is an 'endif' block.
	 * 
	 * @param line
	 * @return true if the line is an 'endif', false otherwise
	 */
	public static boolean isGnuMakeEndIfStatement(String line)
	{
		boolean isEndIf = false;
		
		if (line != null)
		{
			// No trim is done, so an indented endif is not recognized.
			if (line.startsWith("endif")) //$NON-NLS-1$
			{
				isEndIf = true;
			}
		}
		
		return isEndIf;
	}
	
	/**
	 * Takes a ConnectionPath that represents a maketpf.cfg file and parses it and applies the project's default  
	 * TPF build options above it and returns the new configuration file content object.
	 * 
	 * @param project
	 * @param cfgFile
	 * @param currTargetEnvName
	 * @return the new TPFMakeConfigurationFileContentObject with the applied default TPF build options.
	 */
	public static TPFMakeConfigurationFileContentObject getMakeTPFConfigFileContentWithDefaultMakeTPFOptionsApplied(
			               TPFContainer project, ConnectionPath cfgFile, String currTargetEnvName)
	{
		final TPFMakeConfigurationFileContentObject configFileObj = new TPFMakeConfigurationFileContentObject(cfgFile);
		final boolean parseResult = configFileObj.parse();
		final MakeTPFOptionsBuildingBlockObject maketpfOptionsObj = project.getCurrentMakeTPFOptions();
		if (maketpfOptionsObj != null)
		{
			// parseResult is passed through rather than checked, so the project's options are
			// applied even when the file could not be parsed. project must be non-null.
			configFileObj.addTargetSystemMakeTPFOptionsToConfigFile(maketpfOptionsObj, parseResult, currTargetEnvName, false, null);
		}
		return configFileObj;
	}
	
	/**
	 * Helper method to get the TPFFile object for the given path.  This is useful for running actions which expect a TPFFile as the selection
	 * for them to run properly on.
	 * 
	 * @param path
	 * @param parentProject
	 * 
	 * @return the base item as a TPFFile object
	 */
	public static TPFFile getTPFFileForAction(ConnectionPath path, TPFContainer parentProject) {
		
		TPFFile tpfFile = null;
		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, 
   																							  false, false);
		if ((result != null) && (result.getResult() != null)) {
			
			ISupportedBaseItem baseItem = result.getResult();
			if (baseItem instanceof IRemoteFileBaseItem) {
				// set the userID based on what the user specified in the
				// ConnectionPath
				// object
				( (IRemoteFileBaseItem) baseItem).setUserID(path.getUserId());
			}
			// Returns null when the path cannot be located. The query and list methods then run
			// nothing and return their defaults or an empty list.
			tpfFile = new TPFFile(baseItem);
			tpfFile.setParentTPFContainer(parentProject);
		}
		return tpfFile;
	}
	
	/**
	 * Queries the control file version supported by the running TPF installation.  Runs the Menu Manager query action,
	 * looks for the control file version string, and extracts out the supported version.
	 * 
	 * @return the supported control file version. 1 is returned if the extraction has any errors.
	 */
	public static int querySupportedCntlFileVersion(ConnectionPath path, TPFContainer parentProject) {
		
		// parentProject must be non-null because it is dereferenced below. A null tpfFile is
		// accepted and yields the default version 1.
		TPFFile tpfFile = getTPFFileForAction(path, parentProject);
		
		// pull out the Menu Options Building Block from the target systems building block.
		TargetSystemObject targetSystemObj = parentProject.getCurrentTargetSystem();
		MenuOptionsBuildingBlockObject menuOptions = null;
		if (targetSystemObj != null) {
			menuOptions = targetSystemObj.getMenuOptionsBB();
		}
		
		return querySupportedCntlFileVersion(tpfFile, menuOptions);
		
	}
	
	/*
	 * Queries the loadfile version supported by the running TPF installation.
	 */
	
	public static int querySupportedLoadFileVersion(ConnectionPath path, TPFContainer parentProject) {
		
		// parentProject must be non-null. A null tpfFile yields the default version 2.
		TPFFile tpfFile = getTPFFileForAction(path, parentProject);
		
		// pull out the Menu Options Building Block from the target systems building block.
		TargetSystemObject targetSystemObj = parentProject.getCurrentTargetSystem();
		MenuOptionsBuildingBlockObject menuOptions = null;
		
		if (targetSystemObj != null) {
			menuOptions = targetSystemObj.getMenuOptionsBB();
		}
		
		return querySupportedLoadFileVersion(tpfFile, menuOptions);	
	}
	
	public static int querySupportedCntlFileVersion(TPFFile tpfFile, MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		
		// The GUI stays locked while the remote query action runs and is released before the value
		// is returned. Any new return path must come after the unlock.
		TPFUtilPlugin.setGUILocked(true);
		
		int ver = 1;
		
		String output = ""; //$NON-NLS-1$
		
		if (tpfFile != null) {

			IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile,
					                                                     "querycntlver", //$NON-NLS-1$
					                                                     menuOptionsObj);
		
			if (actionToRun != null) {
						
				IAction iAction = 
					MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
				
				if (iAction instanceof RemoteScriptCommandAction) {
					
					output = ( (RemoteScriptCommandAction) iAction).getOutputMessages();
					StringTokenizer tokenizer = new StringTokenizer(output, "\n"); //$NON-NLS-1$
					String inputLine;
					// Only the first version line in the output counts. If none appears, or the
					// action did not run or was not a remote script action, the default of 1
					// stands.
					while (tokenizer.hasMoreTokens()) {
						inputLine = tokenizer.nextToken();
						if (TPFMakeUtil.isControlFileVersionStatement(inputLine)) {
							ver = TPFMakeUtil.extractVersionNumber(inputLine);
							break;
						}
					}
				}
			}
		}

		TPFUtilPlugin.setGUILocked(false);
		
		return ver;
		
	}
	
	/*
	 * query for the supported loadfile version. The default is version 2
	 */
	
	public static int querySupportedLoadFileVersion(TPFFile tpfFile, MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		
		TPFUtilPlugin.setGUILocked(true);
		
		int ver = 2;
		
		String output = ""; //$NON-NLS-1$
		
		if (tpfFile != null) {

			IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile, "queryloadfilever", menuOptionsObj); //$NON-NLS-1$
		
			if (actionToRun != null) {
						
				IAction iAction = 
					MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
				
				if (iAction instanceof RemoteScriptCommandAction) {
					
					output = ( (RemoteScriptCommandAction) iAction).getOutputMessages();
					StringTokenizer tokenizer = new StringTokenizer(output, "\n"); //$NON-NLS-1$
					String inputLine;
					// Only the first loadfile version line counts. Without one, the default of 2
					// stands.
					while (tokenizer.hasMoreTokens()) {
						inputLine = tokenizer.nextToken();
						if (TPFMakeUtil.isLoadFileVersionStatement(inputLine)) {
							ver = TPFMakeUtil.extractLoadFileVersionNumber(inputLine);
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
	 * 
	 * Finds and runs the <i>List Included Control Files</i> feature of Menu Manager for the given
	 * TPFFile. Parses the output for included files and returns those files in a Vector of Strings.
	 * 
	 * @param tpfFile
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a control file included in the list of included control files.
	 */
	public static Vector<String> listIncludedControlFiles(TPFFile tpfFile, String maketpfOptionSet, 
	                                                      MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		return listKnownControlFiles(tpfFile, true, maketpfOptionSet, menuOptionsObj);
	}
	
	
	/**
	 * Finds and runs the <i>List Included Load Files</i> feature of Menu Manager for the given
	 * TPFFile. Parses the output for included files and returns those files in a Vector of Strings.
	 * 
	 * @param tpfFile
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a load file included in the list of included loadfiles.
	 */
	public static Vector<String> listIncludedLoadFiles(TPFFile tpfFile, String maketpfOptionSet, 
	                                                      MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		return listKnownLoadFiles(tpfFile, true, maketpfOptionSet, menuOptionsObj);
	}
	
	/**
	 * 
	 * Finds and runs the <i>List Linked Control Files</i> feature of Menu Manager for the given
	 * TPFFile. Parses the output for linked files and returns those files in a Vector of Strings.
	 * 
	 * @param tpfFile
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a control file included in the list of linked control files.
	 */
	public static Vector<String> listKnownControlFiles(TPFFile tpfFile, String maketpfOptionSet, 
	                                                      MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		return listKnownControlFiles(tpfFile, false, maketpfOptionSet, menuOptionsObj);
	}
	
	/**
	 * Finds and runs the <i> List Linked Load Files</i> feature of Menu Manager for the given
	 * TPFFile. Parses the output for linked loadfiles and returns those files in a Vector of Strings.
	 * 
	 * @param tpfFile
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a loadfile included in the list of linked loadfiles.
	 */
	public static Vector<String> listKnownLoadFiles(TPFFile tpfFile, String maketpfOptionSet, 
	                                                      MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		return listKnownLoadFiles(tpfFile, false, maketpfOptionSet, menuOptionsObj);
	}


	/**
	 * Helper method to list known control files (includes linked and included control files)
	 * 
	 * @param tpfFile
	 * @param listIncludedCntlFilesOnly
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a control file included in the list of linked control files.
	 */
	public static Vector<String> listKnownControlFiles(TPFFile tpfFile, boolean listIncludedCntlFilesOnly, 
														    String maketpfOptionSet, 
	                                                        MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		TPFUtilPlugin.setGUILocked(true);
		
		Vector<String> cntlFileList = new Vector<String>();
		
		if (tpfFile != null) {
			
			// The boolean picks the Menu Manager action fragment: "includedcntl" for included
			// files only, "maketpfcntl" for all known files.
			IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile,
			                                                             (listIncludedCntlFilesOnly ? 
			                                                               "includedcntl" : //$NON-NLS-1$
			                                                               "maketpfcntl"), //$NON-NLS-1$
		                                                   maketpfOptionSet, menuOptionsObj);
			
			if (actionToRun != null) {
				
				IAction iAction = 
					MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
				
				if (iAction instanceof RemoteScriptCommandAction) {
					
					String output = ( (RemoteScriptCommandAction) iAction).getOutputMessages();
					if ((output != null) && (output.length() > 0)) {
						BufferedReader rdr = new BufferedReader(new StringReader(output));
						if (rdr != null) {
							String line = null;
							try {
								// Only lines after the "*** Control Files List ***" header and
								// before the end marker are collected. Both markers are compared
								// whole, ignoring case, and blank lines are skipped. Output
								// without the header gives an empty list, and output without the
								// end marker is collected to its last line.
								boolean startParsing = false;
								while ((line = rdr.readLine()) != null) {
									if (startParsing == false) {
									    if (line.equalsIgnoreCase("*** Control Files List ***")) { //$NON-NLS-1$
										    startParsing = true;
									    }
									}
									else {
										if (line.equalsIgnoreCase("*********** END **********")) { //$NON-NLS-1$
											break;
										}
										else {
											if ((line != null) && (line.length() > 0)) {
												cntlFileList.addElement(line);
											}
										}
									}
								}
							}
							catch (IOException e) {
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
	 * Helper method to list known loadfiles (includes linked and included loadfiles)
	 * 
	 * @param tpfFile
	 * @param listIncludedLoadFilesOnly
	 * @param maketpfOptionSet
	 * @param menuOptionsObj
	 * 
	 * @return a Vector of Strings, where each element is a loadfile included in the list of linked loadfiles.
	 */
	public static Vector<String> listKnownLoadFiles(TPFFile tpfFile, boolean listIncludedLoadFilesOnly, 
														    String maketpfOptionSet, 
	                                                        MenuOptionsBuildingBlockObject menuOptionsObj)
	{
		TPFUtilPlugin.setGUILocked(true);
		
		Vector<String> loadFileList = new Vector<String>();
		
		if (tpfFile != null) {
			
			// The boolean picks "includedloadfile" for included loadfiles only, "maketpfloadfile"
			// for all known loadfiles.
			IMenuManagerAction actionToRun = findAndRunMenuManagerAction(tpfFile,
			                                                             (listIncludedLoadFilesOnly ? 
			                                                               "includedloadfile" : //$NON-NLS-1$
			                                                               "maketpfloadfile"), //$NON-NLS-1$
		                                                   maketpfOptionSet, menuOptionsObj);
			
			if (actionToRun != null) {
				
				IAction iAction = 
					MenuManagerPlugin.getDefault().getManager().getAction(actionToRun.getIActionId());
				
				if (iAction instanceof RemoteScriptCommandAction) {
					
					String output = ( (RemoteScriptCommandAction) iAction).getOutputMessages();
					if ((output != null) && (output.length() > 0)) {
						BufferedReader rdr = new BufferedReader(new StringReader(output));
						if (rdr != null) {
							String line = null;
							try {
								// Same scheme as the control file list, but the header is "*****
								// Loadfiles List *****" while the end marker is shared. No header
								// gives an empty list, and blank lines are skipped.
								boolean startParsing = false;
								while ((line = rdr.readLine()) != null) {
									if (startParsing == false) {
									    if (line.equalsIgnoreCase("***** Loadfiles List *****")) { //$NON-NLS-1$
										    startParsing = true;
									    }
									}
									else {
										if (line.equalsIgnoreCase("*********** END **********")) { //$NON-NLS-1$
											break;
										}
										else {
											if ((line != null) && (line.length() > 0)) {
												loadFileList.addElement(line);
											}
										}
									}
								}
							}
							catch (IOException e) {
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
	 * 
	 * Finds and runs the Menu Manager action that is defined by the given action extension type
	 *  and return it back if successful.
	 * 
	 * @param tpfFile the file doing the linking
	 * @param fileExtension Menu Manager action extension fragment (e.g. *.cntl for Include control)
	 * @param menuOptionsObj the menu options object containing the file menu to use
	 * 
	 * @return action the IMenuManagerAction that was found based on the extension frament
	 */
	public static IMenuManagerAction findAndRunMenuManagerAction(TPFFile tpfFile, 
			                                                     String fileExtension, MenuOptionsBuildingBlockObject menuOptionsObj) 
	{
		return findAndRunMenuManagerAction(tpfFile, fileExtension, null, menuOptionsObj);
	}
	
	/**
	 * 
	 * Finds and runs the Menu Manager action that is defined by the given action extension type
	 *  and return it back if successful.
	 * 
	 * @param tpfFile the file doing the linking
	 * @param fileExtension Menu Manager action extension fragment (e.g. *.cntl for Include control)
	 * @param maketpfOptionSetName the name of the maketpf option set to be used with the 
	 * action or null if no maketpf options set is needed
	 * @param menuBBObj the menu options object containing the file menu to use
	 * 
	 * @return action the IMenuManagerAction that was found based on the extension frament
	 */
	public static IMenuManagerAction findAndRunMenuManagerAction(TPFFile tpfFile, 
			                                                     String fileExtension, 
			                                                     String maketpfOptionSetName, 
			                                                     MenuOptionsBuildingBlockObject menuBBObj)
	{
		return findAndRunMenuManagerAction(tpfFile, fileExtension, maketpfOptionSetName, null, menuBBObj);
	}

	/**
	 * 
	 * Finds and runs the Menu Manager action that is defined by the given action extension type
	 *  and return it back if successful.
	 * 
	 * @param tpfFile the file being operated on
	 * @param fileExtension Menu Manager action extension fragment (e.g. *.cntl for Include control)
	 * @param maketpfOptionSetName the name of the maketpf option set to be used with the 
	 * action or null if no maketpf options set is needed
	 * @param actionParameters parameters for the action
	 * @param menuBBObj the menu options object containing the file menu to use
	 * 
	 * @return action the IMenuManagerAction that was found based on the extension frament
	 */
	public static IMenuManagerAction findAndRunMenuManagerAction(TPFFile tpfFile, 
			                                                     String fileExtension, 
			                                                     String maketpfOptionSetName,
			                                                     String actionParameters,
			                                                     MenuOptionsBuildingBlockObject menuBBObj)
	{
		IMenuManagerAction action = null;	
		IMenuManagerAction actionToRun = null;
		
		if (menuBBObj != null) {
			String fileMenuID = menuBBObj.getFileMenu();
			if (fileMenuID != null) {
				Vector<IMenuManagerAction> applicableActions =
				MenuAccessInterface.getInstance().getActionsByContainingMenu(fileMenuID, 
						                                                     fileExtension);
				if (!applicableActions.isEmpty()) {			
					// Actions are tried in list order, and the first one with a matching file type
					// wins. Actions with no file types are never chosen.
					for (IMenuManagerAction actionItem : applicableActions) {	
						String[] fileTypes = actionItem.getFileTypes();
						if (fileTypes != null && fileTypes.length != 0) {
							for (String fileType : fileTypes) {
								// only run an action that is strictly meant for my extension -- Link should
								// not run the Pre-Build menu option
								if (fileType.endsWith(fileExtension)) {
									actionToRun = actionItem;
									break;
								}
							}
							// stop at the first matching action
							if (actionToRun != null) { 
								break;
							}
						}
					}
				}
			}
		}

		// An action runs only if one matched. The result is null when there are no menu options,
		// no file menu, no match, or the run reports failure.
		if (actionToRun != null) {
			action = runMenuManagerAction(tpfFile, actionToRun, maketpfOptionSetName, actionParameters);
		}

		return action;
	}
	
	private static IMenuManagerAction runMenuManagerAction(TPFFile tpfFile, IMenuManagerAction 
		                                                       actionToRun, 
	                                                           String maketpfOptionSetName)
	{
		return runMenuManagerAction(tpfFile, actionToRun, maketpfOptionSetName, null); 
	}

	/**
	 * Run the actual MM action for given parameters
	 *
	 *
	 * @param tpfFile
	 * @param actionToRun
	 * @param maketpfOptionSetName
	 * @param actionParameters
	 * @return the action that was run, or null if it did not run
	 */
	private static IMenuManagerAction runMenuManagerAction(TPFFile tpfFile, IMenuManagerAction actionToRun, 
			                                               String maketpfOptionSetName, String actionParameters)
	{
		IMenuManagerAction action = null;

		if (actionToRun != null) {
			MenuEditorEvent newEvent = Utility.createActionEvent(actionToRun,
					TPFCorePlugin.getEngine());
			
			// The event carries a selection of just tpfFile. The option set name and parameters
			// below are set only when non-null.
			newEvent.setSelection(new StructuredSelection(tpfFile));

			// special handling for some menu options (e.g. Compile) that need extra information
			// about the build options set
			if (maketpfOptionSetName != null) {
				newEvent.setMakeTPFOptionsBuildingBlockName(maketpfOptionSetName);
			}
			
			if (actionParameters != null){
				newEvent.setAdditionalData(actionParameters);
			}

			// The action is returned only when the run reports success; otherwise the caller gets
			// null and uses its defaults.
			if (runMenuManagerAction(tpfFile, actionToRun, newEvent)) {
				action = actionToRun;
			}
		} 

		return action;
	}

	
	public static boolean runMenuManagerAction(TPFFile tpfFile,
                                               IMenuManagerAction action,
                                               MenuEditorEvent newEvent){
			                           
		String viewId = "com.ibm.tpf.core.view.TPFProjectNavigator"; //$NON-NLS-1$
		
		try {
			// The site id of the active part becomes the view id for the action. Any exception,
			// for example with no active window or part, falls back to the project navigator id.
			viewId = TPFCorePlugin.getActiveWorkbenchWindow()
					.getPartService().
					getActivePart()
					.getSite().getId();
		} catch (Exception e) {
			viewId = "com.ibm.tpf.core.view.TPFProjectNavigator"; //$NON-NLS-1$
		}
		
		return MenuAccessInterface.getInstance().runAction(action, viewId,
				                                           new SelectionChangedEvent(getDummySelectionProvider(tpfFile),
				                                                                     new StructuredSelection(tpfFile)),
				                                           newEvent);
	}

	public static ISelectionProvider getDummySelectionProvider(final TPFFile tpfFile) {
		
		// A fixed provider that always returns a new selection holding only tpfFile. Listener
		// registration and setSelection are ignored.
		return new ISelectionProvider() 
		{
			public void addSelectionChangedListener(ISelectionChangedListener listener) 
			{
				;
			}
			
			public ISelection getSelection() 
			{
				return new StructuredSelection(tpfFile);
			}
			
			public void removeSelectionChangedListener(ISelectionChangedListener listener) 
			{
				;
			}
			
			public void setSelection(ISelection selection) 
			{
				;
			}
			
		};
	}
	
	/**
	 * Helper method to sign the user on to the remote resource
	 * 
	 * @param remotePath the path that hold the information need to sign on to the remote resource
	 * @param isFolder does the path represent a folder?
	 * 
	 * @return the SystemSignonInformation containing the userId password information needed 
	 * to sign on to the remote resource, null if the signon criteria could not
	 * be constructed
	 */
	public static SystemSignonInformation initSigonInfo(ConnectionPath remotePath, 
			                                    		boolean isFolder){
		
	LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(
			                                                 remotePath, isFolder, false);
	
	SystemSignonInformation signonInfo = null;
	
	// Returns null when the path cannot be located.
	if (result != null && result.getResult() != null) {
		ISupportedBaseItem baseItem = result.getResult();
		// Mounted connections take credentials from the password manager under the default system
		// type. Otherwise, the z/OS host's own user information is tried first, then the password
		// manager with the host's system type.
		if (baseItem.isConnectionTypeMounted()) {
			signonInfo =
				TPFPasswordManager.getPassword(remotePath.getRemoteSystemName(),
						                       remotePath.getUserId(),
						                       true,
						                       "", //$NON-NLS-1$
						                       PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE);
		} else {
			IRemoteFileSubSystem remoteSubSystem =
				ConnectionManager.findDstoreConnection(remotePath.getRemoteSystemName(),
						                                     remotePath.getUserId());
			// With no matching connection for the system and user id, signonInfo stays null.
			if (remoteSubSystem != null) {
				if (remoteSubSystem.getHost() instanceof IzOSSystem) {
					signonInfo = ((IzOSSystem)remoteSubSystem.getHost()).getPasswordInformation();
				}
				if (signonInfo == null) {
				    signonInfo = TPFPasswordManager.getPassword(remotePath.getRemoteSystemName(),
		                                                        remotePath.getUserId(),
		                                                        true, "", remoteSubSystem.getHost().getSystemType()); //$NON-NLS-1$
				}
			}
		}
	}
		return signonInfo;
	}

	
	/**
	 * Determines if the given control file entry represents a Project stub program.  It uses a special
	 * custom 1 string (PROJECTSTUB) to help identify that this object is a project stub program.  It
	 * also makes sure the makefile name matches.  You have to query the current TPFProject in order
	 * to acquire this info.
	 *  
	 * @param entry
	 * @param parentProject
	 * @return true if the entry represents a Project Stub program.  false otherwise
	 */
	public static boolean isStubEntry(TPFMakeControlFileEntry entry, TPFContainer parentProject) {
		boolean isStubEntry = false;
		
		if (entry != null) {
			boolean hasStubMarker = false;
			// check for the project stub marker in the custom user 1 column
			String stubMarker = entry.getCustomUser1();
			if ((stubMarker != null) && 
				(stubMarker.equals("PROJECTSTUB"))) { //$NON-NLS-1$
				hasStubMarker = true;			
			}

			// If the makefile is the stub makefile and the custom user 1 column says "PROJECTSTUB", then
			// we have determined that the entry is a stub entry.
			String makefile = entry.getMakefileName();
			if ((makefile != null) && makefile.length() > 0) makefile = ConnectionPath.getFileNameOnly(makefile); // strip out any path
			String stubMakefile = getStubMakefileNameForProject(parentProject);
			if ((stubMakefile != null) && stubMakefile.length() > 0) stubMakefile = ConnectionPath.getFileNameOnly(stubMakefile); // strip out any path
			// Both tests must hold. The makefile's file name, with any path stripped, must equal
			// the stub makefile's name, and custom user 1 must be exactly "PROJECTSTUB". A null or
			// empty makefile never matches, because the stub makefile name here is never null.
			if (stubMakefile.equals(makefile)) {
				if (hasStubMarker) {
					isStubEntry = true;
				}
			}
		}
		return isStubEntry;
	}
	 
	/**
	 * Whether the given makefile is a Stub Makefile.  It uses a special special 
	 * CNTL_SRC additional option to help identify this makefile is the Stub Makefile.
	 *  
	 * @param makefileContent
	 * @return true if the makefileContent represents a Stub makefile.
	 */
	public static boolean isStubMakefile(TPFMakefileContentObject makefileContent) {
		boolean isStubMakefile = false;
		// Any additional option starting with "CNTL_SRC" marks the stub makefile. makefileContent
		// must be non-null.
		Vector<String> addnOptions = makefileContent.getAdditionalOptions();
		if (addnOptions != null) {
		    Iterator<String> iterator = addnOptions.iterator();
		    String entry;
		    while (iterator.hasNext()) {
		    	entry = iterator.next();
		    	if (entry.startsWith("CNTL_SRC")) { //$NON-NLS-1$
		    		isStubMakefile = true;
		    		break;
		    	}
		    }
		}
		return isStubMakefile;
	}
	
	/**
	 * Determines whether the project's control file build list contains a PROJECTSTUB program entry.
	 * 
	 * @return true if a stub program entry is found in the build list.  False is returned if no stub entry
	 * is found or the control file could not be located.
	 */
	public static boolean isProjectStubRequired(TPFContainer parentProject) {
		
		boolean needProjStub = false;
		
		// A SystemMessageException while locating the control file yields false. The result is
		// true only when the parsed build list already holds an entry that isStubEntry accepts.
		try {
			// process the valid build list
			ConnectionPath cntlFile = TPFProjectUtil.getProjectTPFMakeControlFile(parentProject);
			TPFMakeControlFileContentObject cntlFileContent = new TPFMakeControlFileContentObject(cntlFile);
			cntlFileContent.parse();
			final Vector<TPFMakeControlFileEntry> entries = cntlFileContent.getBuildListEntries();
			
			if (entries != null) {
				// see if a stub entry has already been added to the build list
				final Iterator<TPFMakeControlFileEntry> iterator = entries.iterator();
				TPFMakeControlFileEntry entry;
				while (iterator.hasNext()) {
					entry = iterator.next();
		
					if (isStubEntry(entry, parentProject)) {
						needProjStub = true;
						break;
					}
				}
			}
		} catch (SystemMessageException e) {
			// ignore this exception.
		}
		
		return needProjStub;
		
	}
}
