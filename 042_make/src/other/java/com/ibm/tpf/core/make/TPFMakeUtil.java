package com.ibm.tpf.core.make;

import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.Vector;

/**
 * Provides utilities (names of variables and its values required to generate the final code of the
 * makefile) for the makefile content objects.
 */
public class TPFMakeUtil implements ITPFMakeConstants
{
	/**
	 * @return the make statement that includes the TPF rules file
	 */
	public static String includeRulesFile()
	{
		String newline = ""; //$NON-NLS-1$
		newline = newline + "include maketpf.rules"; //$NON-NLS-1$
		return newline;
	}
	
	/**
	 * @param comment, a line within a makefile
	 * @return true, when the line is a GNU Makefile comment, false otherwise
	 */
	public static boolean isCommentLine(String comment)
	{
		boolean isComment = false;
		
		// Leading whitespace is ignored, so "  # x" is a comment. A null line throws.
		comment = comment.trim();
		if(comment.startsWith("#")) //$NON-NLS-1$
		{
			isComment = true;
		}
		return isComment;
	}

	/**
	 * Returns null for a null project and throws when the project has no remote working directory.
	 * Otherwise it returns a path in that directory with the filter maketpf.cntl.
	 */
	public static ConnectionPath getDefaultControlFileForProject(TPFProject tpfProject) throws SystemMessageException
	{
		ConnectionPath cntlFile = null;
		
		if(tpfProject!=null)
		{
			ConnectionPath rwd = tpfProject.getRemoteWorkingDir();
			if(rwd==null)
			{
				throw new SystemMessageException(((AbstractTPFPlugin)(TPFCorePlugin.getDefault())).getPluginMessage("TPFC5528")); //$NON-NLS-1$
			}
			else
			{
				cntlFile = new ConnectionPath(rwd);
				cntlFile.setFilter("maketpf.cntl"); //$NON-NLS-1$
			}
		}
		
		return cntlFile;
	}
	
	public static String getStubMakefileNameForProject(TPFProject tpfProject)
	{
		// Stays empty when no stub makefile path can be built.
		String stubMakefileName = ""; //$NON-NLS-1$
		
		ConnectionPath stubMakefile = getStubMakefileForProject(tpfProject);
		if(stubMakefile!=null)
		{
			stubMakefileName = stubMakefile.getAbsoluteName();
		}
		
		return stubMakefileName;
	}
	
	/**
	 * The stub makefile is named after the project, so project "abc" gives "abcstub.mak" in the
	 * remote working directory. A missing project or directory gives null here, not an exception.
	 */
	public static ConnectionPath getStubMakefileForProject(TPFProject tpfProject)
	{
		ConnectionPath stubMakefile = null;
				
		if(tpfProject!=null)
		{
			ConnectionPath rwd = tpfProject.getRemoteWorkingDir();
			if(rwd!=null)
			{
				stubMakefile = new ConnectionPath(rwd);
				stubMakefile.setFilter(new StringBuffer(String.valueOf(tpfProject.getName())).append("stub.mak").toString()); //$NON-NLS-1$
			}
		}
		
		return stubMakefile;
	}
	
	/**
	 * Builds the fixed control file entry for the project's stub program; project "abc" gives
	 * program "abcstub". A null project gives null, and the makefile name is empty when the
	 * project has no remote working directory.
	 */
	public static TPFMakeControlFileEntry getStubEntryForControlFile(TPFProject tpfProject)
	{
		TPFMakeControlFileEntry stubEntry = null;
		
		if(tpfProject!=null)
		{
			stubEntry = new TPFMakeControlFileEntry();

			stubEntry.setProgramName(new StringBuffer(String.valueOf(tpfProject.getName())).append("stub").toString()); //$NON-NLS-1$
			stubEntry.setNumPasses(1);
			stubEntry.setMakefileName(getStubMakefileNameForProject(tpfProject));
			stubEntry.setSystemAllocation("ALL"); //$NON-NLS-1$
			stubEntry.setObjShippable("OBJ"); //$NON-NLS-1$
			stubEntry.setFunctionSwitch("TPF_SBALL"); //$NON-NLS-1$
			stubEntry.setStubGeneration(false);
			stubEntry.setLoadable("LOAD"); //$NON-NLS-1$
			stubEntry.setProgramType("APP"); //$NON-NLS-1$
		}
		return stubEntry;
	}
	
	/**
	 * @param overrideVar an override variable, such as CFLAGS_prog_abc
	 * @return the index of the underscore preceding the segment name if this override is for a specific segment, otherwise, return -1
	 */
	public static int isOverrideForSegment(String overrideVar)
	{
		// Returns the index of the second underscore, not the first: "CFLAGS_prog_abc" gives 11
		// and "CFLAGS_prog" gives -1. The input must not be null.
		int overrideSegFirstIndex =  -1;
		int overrideSegLastIndex =  -1;
		
		overrideSegFirstIndex = overrideVar.indexOf("_"); //$NON-NLS-1$
				
		if(overrideSegFirstIndex!=-1)
		{
			overrideSegLastIndex = overrideVar.indexOf("_", overrideSegFirstIndex+1); //$NON-NLS-1$
		}
			
		return overrideSegLastIndex;
	}
	
	/**
	 * Determined whether or not a script entry is an "include" statement
	 * @param controlFileEntry
	 * @return
	 */
	public static boolean isIncludeControlFileStatement(String controlFileEntry)
	{
		boolean isInclude = false;
		// This is a prefix test on the raw line. Leading blanks prevent a match, and any word that
		// begins with "include" matches.
		if(controlFileEntry.startsWith("include")){ //$NON-NLS-1$
			isInclude = true;
		}
		return isInclude;
	}
	
	/**
	 * Gets the control file name from an "include" statement
	 * @param includeStmt
	 * @return
	 */
	public static String parseControlFileNameFromIncludeStatement(String includeStmt)
	{
		String filename = ""; //$NON-NLS-1$
		if(isIncludeControlFileStatement(includeStmt))
		{
			// Skips the keyword plus one separator character, so "include foo.cntl" gives
			// "foo.cntl". A bare "include" gives "".
			if(includeStmt.length() > "include".length()) //$NON-NLS-1$
			{
				filename = includeStmt.substring("include".length()+1); //$NON-NLS-1$
			}
		}
		return filename;
	}
	
	/**
	 * Checks the line to see if it is a GNU make "if" statement
	 * @param line
	 * @return
	 */
	public static boolean isGnuMakeIfStatement(String line)
	{
		boolean isIf = false;
		// The final "if" prefix test matches every line the other tests match. Any line starting
		// with "if" therefore counts, including a variable such as "ifile".
		if((line!=null) && ((line.startsWith("ifndef")) || (line.startsWith("ifneq")) || (line.startsWith("ifdef")) || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						    (line.startsWith("ifneq")) || line.startsWith("if")) ) //$NON-NLS-1$ //$NON-NLS-2$
		{
			isIf = true;
		}
		return isIf;
	}
	
	/**
	 * Checks the line to see if it is a GNU make "endif" statement
	 * @param line
	 * @return
	 */
	public static boolean isGnuMakeEndIfStatement(String line)
	{
		boolean isEndIf = false;
		if((line!=null) && (line.startsWith("endif"))) //$NON-NLS-1$
		{
			isEndIf = true;
		}
		return isEndIf;
	}
	
	/**
	 * Returns the string to be used as the name of a make OVERRIDE variable for a single segment.
	 * The general format of such a variable is CFLAGS_prog_segment
	 * @param progName, the name of a cntl file entry
	 * @param segmentName, the name of a source segment
	 * @param sourceType, the type of a source segment
	 * @return
	 */
	public static String getOverrideVar(String progName, String segmentName, int sourceType)
	{
		String overrideVar = null;
		
		if(progName!=null && segmentName!=null)
		{
			// For example, ("prog", "abc", 0) gives "CFLAGS_prog_abc". The result is null if
			// either name is null.
			StringBuffer buffer =  new StringBuffer(getOverrideAllVar(progName, sourceType));
			buffer.append("_"); //$NON-NLS-1$
			buffer.append(segmentName);
			
			overrideVar = buffer.toString();
		}
		return overrideVar;
	}
	
	/**
	 * Returns the string to be used as the name of a make OVERRIDE variable for all segments.
	 * @param progName, the name of a cntl file entry
	 * @param sourceType, the type of a source segment
	 * @return the Override all variable in the form prefix_progName (e.g. CFLAGS_prog)
	 */
	public static String getOverrideAllVar(String progName, int sourceType)
	{
		String overrideVar = null;
		
		// An unknown source type gives an empty prefix, so the name begins with "_", as in
		// "_prog".
		String sourceTypeVar = getOverrideVarPrefix(sourceType);
		
		if(progName!=null)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(sourceTypeVar);
			buffer.append("_"); //$NON-NLS-1$
			buffer.append(progName);
			
			overrideVar = buffer.toString();
		}
		return overrideVar;
	}
	
	/**
	 * Returns the string to be used as the prefix for a make OVERRIDE variable.
	 * @param sourceType, the type of a source segment (0 = C, 1 = C++, 2 = assembler)
	 * @return the prefix of a make override variable, empty for an unknown type
	 */
	public static String getOverrideVarPrefix(int sourceType)
	{
		String sourceTypeVar = ""; //$NON-NLS-1$
		
		switch(sourceType)
		{
			case 0:
			{
				sourceTypeVar = "CFLAGS"; //$NON-NLS-1$
			}
			break;
			case 1:
			{
				sourceTypeVar = "CXXFLAGS"; //$NON-NLS-1$
			}
			break;
			case 2:
			{
				sourceTypeVar = "ASMFLAGS"; //$NON-NLS-1$
			}
			break;
			default:
		}
		
		return sourceTypeVar;
	}
	
	/**
	 * Returns the string to be used as the name of a make DEP variable.
	 * The general format of a DEP variable is segment_deps
	 * @param segmentName, the name of a source segment
	 * @return DEP variable as a String
	 */
	public static String getDEPVar(String segmentName)
	{
		String retval = null;
		
		if(segmentName!=null)
		{
			// For example, "abc" gives "abc_deps", the suffix that parse recognises as a
			// dependency line.
			StringBuffer buffer = new StringBuffer();
			buffer.append(segmentName);
			buffer.append("_"); //$NON-NLS-1$
			buffer.append("deps"); //$NON-NLS-1$
			
			retval = buffer.toString();
		}
		return retval;
	}
	
	/**
	 * @param var a makefile variable
	 * @param value value for the makefile variable
	 * @return the correct line in the makefile to assign var to value
	 */
	public static String assign(String var, String value)
	{
		// ":=" replaces any earlier value of the variable.
		return createEntry(var, ":=", value); //$NON-NLS-1$
	}

	/**
	 * @param var
	 * @param value value that is appended to the var
	 * @return the correct line in the makefile to append value to var
	 */
	public static String append(String var, String value)
	{
		return createEntry(var, "+=", value); //$NON-NLS-1$
	}
	
	/**
	 * @param var a makefile variable
	 * @param operator the make operator placed between var and value
	 * @param value value for the makefile variable
	 * @return the makefile line "var operator value" ending in a newline
	 */
	public static String createEntry(String var, String operator, String value)
	{
		// For example, ("X", ":=", "a") gives "X := a\n". A null var or value is written as
		// "null".
		StringBuffer var_operator_value =  new StringBuffer(String.valueOf(var));
		var_operator_value.append(" "); //$NON-NLS-1$
		var_operator_value.append(operator);
		var_operator_value.append(" "); //$NON-NLS-1$
		var_operator_value.append(value);
		var_operator_value.append("\n"); //$NON-NLS-1$
				
		return var_operator_value.toString();
	}

	/**
	 * @param var any makefile variable
	 * @param list a Vector object containing values (Strings) that all are to be assigned to the variable
	 * @return the correct a correct makefile code containing assignments for the values in the list to the variable
	 */
	public static String generateList(String var, Vector list)
	{
		String vars = ""; //$NON-NLS-1$
		if(list!=null)
		{
			Iterator iterator = list.iterator();
			// The first value is assigned so that earlier contents are replaced, and the rest are
			// appended: ["a","b"] gives "V := a\nV += b\n". A null or empty list gives "". Every
			// element must be a String.
			if(iterator.hasNext())
			{
				vars += assign(var, (String) iterator.next());
			}
			while(iterator.hasNext())
			{
				vars += append(var, (String) iterator.next());
			}
		}
		return vars;
	}

}
