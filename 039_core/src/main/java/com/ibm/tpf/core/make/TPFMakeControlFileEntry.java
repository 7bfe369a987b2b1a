/*
 * Holds the settings of one build entry: program name, type, makefile path, pass count,
 * allocation, and a set of string and flag options, plus the comment lines that precede it and the
 * control file it belongs to. Entries start from fixed defaults and are then filled from explicit
 * values, from makefile content (with the makefile path made relative to roots in a configuration
 * file), by copying another entry, or by parsing a semicolon-delimited line. parseEntry and
 * getWritableFileEntry both walk the column list from getOrderedColumns for a format version, so a
 * field is read from and written to the same position. Flags are written as a positive or negative
 * tag and read back as true only when the positive tag matches, ignoring case.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.Tokenizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a single TPF build entry within a TPF build definition file
 */
public class TPFMakeControlFileEntry {

	/**
	 * Read from and written to the PROGRAM_NAME_COL position; empty until a constructor or
	 * parseEntry supplies a name.
	 */
	private String programName;
	private String programType;
	/**
	 * Starts at 1, and parseEntry falls back to 1 when its column is not an integer.
	 */
	private int numPasses;
	/**
	 * Holds either the makefile's absolute name or, when a configuration file was given to a
	 * constructor, the path relative to the first matching source root.
	 */
	private String makefileName;
	private String systemAllocation;
	private String functionSwitch;
	/**
	 * Written as STUB or NOSTUB; parseEntry sets it true only for STUB in any case, so any other
	 * text, including NOSTUB, gives false.
	 */
	private boolean stubGeneration;
	private String objShippable;
	private String loadable;
	private String preload;
	/**
	 * Written as DEBUG or NODEBUG and parsed like the other tag flags.
	 */
	private boolean debugTrace;
	private boolean restricted;
	private boolean issueMONTCMacro;
	private boolean issueKey0Macro;
	private boolean commonBlock;
	private String timeslice;
	private String timeout;
	private String affinity;
	private String dumpGroup;
	private String traceGroup;
	/**
	 * Written as BPAUTH or NOBPAUTH; read and written through getByPassAuth and setByPassAuth.
	 */
	private boolean byPass_Auth;
	private String userAuth1;
	private String userAuth2;
	private String userAuth3;
	private String userAuth4;
	private String userAuth5;
	private String userAuth6;
	private String userAuth7;
	private String userAuth8;
	private String customUser1;
	private String customUser2;
	private String customUser3;
	private String customUser4;

	private String sidCode;

	/**
	 * Set only through setBuildIndex: no constructor, parseEntry or getWritableFileEntry touches
	 * it, and the copy constructor leaves it at 0. It counts in equals(Object) and hashCode but
	 * not in the overloaded equals.
	 */
	private int buildIndex;
	
	/**
	 * Raw lines written, each followed by a newline, before the entry line; null unless set, and
	 * the copy constructor makes both entries refer to the same Vector.
	 */
	private Vector comments;

	/**
	 * Not written to the file and not compared by either equals method or hashCode.
	 */
	private ConnectionPath parentCntlFile = null;

	/**
	 * Gives every String field a non-null value, which the overloaded equals depends on because it
	 * calls equals on this entry's own fields without null checks.
	 */
	public TPFMakeControlFileEntry() {
		programName = "";
		programType = "APP";
		numPasses = 1;
		makefileName = "";
		systemAllocation = "ALL";
		functionSwitch = "TPF_SBALL"; //$NON-NLS-1$
		stubGeneration = true;
		objShippable = "OBJ";
		loadable = "LOAD";
		preload = "DEFAULT";
		debugTrace = false;
		restricted = false;
		issueMONTCMacro = false;
		issueKey0Macro = false;
		commonBlock = false;
		timeslice = "TIMESLICE";
		timeout = "";
		affinity = "NONE";
		dumpGroup = "";
		traceGroup = "";
		byPass_Auth = false;
		userAuth1 = "";
		userAuth2 = "";
		userAuth3 = "";
		userAuth4 = "";
		userAuth5 = "";
		userAuth6 = "";
		userAuth7 = "";
		userAuth8 = "";
		customUser1 = "";
		customUser2 = "";
		customUser3 = "";
		customUser4 = "";
		sidCode = "";
	}

	/**
	 * The four given values replace their defaults; every other setting keeps the value from the
	 * no-argument constructor.
	 */
	public TPFMakeControlFileEntry(String programName, String programType, String makefileName, String systemAllocation, ConnectionPath parentCntlFile) {
		this();
		this.programName = programName;
		this.programType = programType;
		this.makefileName = makefileName;
		this.systemAllocation = systemAllocation;
		this.parentCntlFile = parentCntlFile;
	}

	/**
	 * makefileContent is dereferenced at once, so it must not be null. Program type codes 0 to 5
	 * map to names; any other code leaves the default APP.
	 */
	public TPFMakeControlFileEntry(TPFMakefileContentObject makefileContent, ConnectionPath configFile, ConnectionPath parentCntlFile) {
		this();
		programName = makefileContent.getProgramName();
		makefileName = makefileContent.getMakefile().getAbsoluteName();
		if (configFile != null) {
			// Parses the configuration file again to find the source roots; with a null configFile
			// the absolute name set just above is kept.
			makefileName = getRelativePath(makefileContent.getMakefile().getAbsoluteName(), configFile);
		}
		switch (makefileContent.getProgramType()) {
		case 0:
			programType = "APP";
			break;
		case 2:
			programType = "CIMR";
			break;
		case 5:
			programType = "UTIL";
			break;
		case 1:
			programType = "ARCHIVE";
			break;
		case 3:
			programType = "IPL";
			break;
		case 4:
			programType = "KPT";
			break;
		}
		this.parentCntlFile = parentCntlFile;
	}

	/**
	 * If makefile is null or the loader returns null, the entry keeps all defaults, with an empty
	 * program and makefile name, but still records parentCntlFile.
	 */
	public TPFMakeControlFileEntry(ConnectionPath makefile, ConnectionPath configFile, ConnectionPath parentCntlFile) {
		this();
		if (makefile != null) {
			TPFMakefileContentObject makefileContent = TPFMakefileLoader.load(makefile);
			if (makefileContent != null) {
				programName = makefileContent.getProgramName();
				// Uses the name of the given path rather than anything read from the loaded
				// content, then replaces it with a relative path when a configuration file is
				// supplied.
				makefileName = makefile.getAbsoluteName();
				if (configFile != null) {
					makefileName = getRelativePath(makefile.getAbsoluteName(), configFile);
				}
				switch (makefileContent.getProgramType()) {
				case 0:
					programType = "APP";
					break;
				case 2:
					programType = "CIMR";
					break;
				case 5:
					programType = "UTIL";
					break;
				case 1:
					programType = "ARCHIVE";
					break;
				case 3:
					programType = "IPL";
					break;
				case 4:
					programType = "KPT";
					break;
				}
			}
		}
		this.parentCntlFile = parentCntlFile;
	}

	/**
	 * Copies every written setting from item; buildIndex is left at 0, and the comments Vector is
	 * shared, not duplicated. A null item leaves all defaults and a null parent.
	 */
	public TPFMakeControlFileEntry(TPFMakeControlFileEntry item) {
		this();
		if (item != null) {
			this.programName = item.getProgramName();
			this.programType = item.getProgramType();
			this.numPasses = item.getNumPasses();
			this.makefileName = item.getMakefileName();
			this.systemAllocation = item.getSystemAllocation();
			// A null or empty function switch in item is not copied, so the copy keeps the default
			// TPF_SBALL; the copy can then differ from item under either equals.
			if (item.getFunctionSwitch() != null && item.getFunctionSwitch().length() > 0) {
				this.functionSwitch = item.getFunctionSwitch();
			}
			this.stubGeneration = item.isStubGeneration();
			this.objShippable = item.getObjShippable();
			this.loadable = item.getLoadable();
			this.preload = item.getPreload();
			this.debugTrace = item.isDebugTrace();
			this.restricted = item.isRestricted();
			this.issueMONTCMacro = item.isIssueMONTCMacro();
			this.issueKey0Macro = item.isIssueKey0Macro();
			this.commonBlock = item.isCommonBlock();
			this.timeout = item.getTimeout();
			this.affinity = item.getAffinity();
			this.dumpGroup = item.getDumpGroup();
			this.traceGroup = item.getTraceGroup();
			this.userAuth1 = item.getUserAuth1();
			this.userAuth2 = item.getUserAuth2();
			this.userAuth3 = item.getUserAuth3();
			this.userAuth4 = item.getUserAuth4();
			this.userAuth5 = item.getUserAuth5();
			this.userAuth6 = item.getUserAuth6();
			this.userAuth7 = item.getUserAuth7();
			this.userAuth8 = item.getUserAuth8();
			this.customUser1 = item.getCustomUser1();
			this.customUser2 = item.getCustomUser2();
			this.customUser3 = item.getCustomUser3();
			this.customUser4 = item.getCustomUser4();
			this.byPass_Auth = item.getByPassAuth();
			this.timeslice = item.getTimeslice();
			this.sidCode = item.getSidCode();
			this.comments = item.getComments();
		}
		this.parentCntlFile = item != null ? item.getParentCntlFile() : null;
	}

	/**
	 * Assumes an already valid line from the build control data file, parses the line into this objects data fields
	 * 
	 * @param fileEntry the line to parse
	 * @param version the control file format version
	 * @return true if the line had enough columns and was parsed
	 */
	public boolean parseEntry(String fileEntry, int version) {
		// Fields are assigned as columns are read, so a false return leaves the entry unchanged,
		// while a true return may overwrite every column field.
		boolean success = false;
		
		Tokenizer tokenizer = new Tokenizer(fileEntry, ";", true);
		// Rejects a line with fewer tokens than the version requires; extra trailing tokens are
		// allowed and ignored because the loop stops at the column list's size.
		if (tokenizer == null || (tokenizer != null && tokenizer.countTokens() < TPFMakeUtil.getCntlFileNumColumnsForVersion(version)) ) {
			return success;
		} else {
			// Uses the same column order that getWritableFileEntry writes, so token i always
			// belongs to the column named at index i.
			ArrayList<String> orderedColumns = getOrderedColumns(version);
			String columnType = "";
			String value = "";
			for (int i = 0; i < orderedColumns.size(); i++) {
				columnType = orderedColumns.get(i);
				// A column name with no matching branch below is skipped, so its token is read but
				// discarded.
				value = tokenizer.token(i, true);
				if( columnType.equals("PROGRAM_NAME_COL")){
					this.programName = value;
				}
				else if(columnType.equals("PROGRAM_TYPE_COL")){
					this.programType = value;
				}
				else if(columnType.equals("MAKEFILE_COL")){
					this.makefileName = value;
				}
				else if(columnType.equals("BUILD_PASSES_COL")){
					try {
						// For example, a value of 3 gives three passes, while an empty or
						// non-numeric value such as x gives 1.
						this.numPasses = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						this.numPasses = 1;
					}
				}
				else if(columnType.equals("SYSTEM_ALLOCATION_COL")){
					this.systemAllocation = value;
				}
				else if(columnType.equals("OBJECT_SHIPPABLE_COL")){
					this.objShippable = value;
				}
				else if(columnType.equals("FUNCTION_SWITCH_COL")){
					functionSwitch = value;
				}
				else if(columnType.equals("LOADABLE_COL")){
					loadable = value;
				}
				else if(columnType.equals("STUB_GENERATION_COL")){
					// For example, stub gives true, while NOSTUB or an empty value gives false.
					stubGeneration = parseBooleanValue(value, "STUB");
				}
				else if(columnType.equals("PRELOAD_COL")){
					preload = value;
				}
				else if(columnType.equals("DEBUG_TRACE_COL")){
					debugTrace = parseBooleanValue(value, "DEBUG");
				}
				else if(columnType.equals("TIMEOUT_COL")){
					timeout = value;
				}
				else if(columnType.equals("AFFINITY_COL")){
					affinity = value;
				}
				else if(columnType.equals("DUMP_GROUP_COL")){
					dumpGroup = value;
				}
				else if(columnType.equals("TRACE_GROUP_COL")){
					traceGroup = value;
				}
				else if(columnType.equals("BYPASS_AUTH_COL")){
					byPass_Auth = parseBooleanValue(value, "BPAUTH");
				}
				else if(columnType.equals("RESTRICTED_MACROS_COL")){
					restricted = parseBooleanValue(value, "RESTRICT");
				}
				else if(columnType.equals("MONTC_MACRO_COL")){
					issueMONTCMacro = parseBooleanValue(value, "MONTC");
				}
				else if(columnType.equals("KEY0_MACRO_COL")){
					issueKey0Macro = parseBooleanValue(value, "KEY0");
				}
				else if(columnType.equals("COMMON_BLOCK_COL")){
					commonBlock = parseBooleanValue(value, "CMB");
				}
				else if(columnType.equals("USER_AUTH_1_COL")){
					userAuth1 = value;
				}
				else if(columnType.equals("USER_AUTH_2_COL")){
					userAuth2 = value;
				}
				else if(columnType.equals("USER_AUTH_3_COL")){
					userAuth3 = value;
				}
				else if(columnType.equals("USER_AUTH_4_COL")){
					userAuth4 = value;
				}
				else if(columnType.equals("USER_AUTH_5_COL")){
					userAuth5 = value;
				}
				else if(columnType.equals("USER_AUTH_6_COL")){
					userAuth6 = value;
				}
				else if(columnType.equals("USER_AUTH_7_COL")){
					userAuth7 = value;
				}
				else if(columnType.equals("USER_AUTH_8_COL")){
					userAuth8 = value;
				}
				else if(columnType.equals("CUSTOM_USER_1_COL")){
					customUser1 = value;
				}
				else if(columnType.equals("CUSTOM_USER_2_COL")){
					customUser2 = value;
				}
				else if(columnType.equals("CUSTOM_USER_3_COL")){
					customUser3 = value;
				}
				else if(columnType.equals("CUSTOM_USER_4_COL")){
					customUser4 = value;
				}
				else if(columnType.equals("TIME_SLICE_COL")){
					timeslice = value;
				}
				else if(columnType.equals("SIDCODE_COL")){
					sidCode = value;
				}
			}
			
			// Reached only after every listed column has been visited, whether or not each value
			// was recognised.
			success = true;
		}
		return success;
	}

	/**
	 * Returns true only for a non-null value equal to tag ignoring case; a null value gives false
	 * rather than an exception.
	 */
	private boolean parseBooleanValue(String value, String tag) {
		boolean result = false;
		if (value != null && value.equalsIgnoreCase(tag)) {
			result = true;
		}
		return result;
	}
	
	public int getBuildIndex() {
		return buildIndex;
	}

	public void setBuildIndex(int i) {
		buildIndex = i;
	}

	/**
	 * Compares every setting that getWritableFileEntry writes, but not buildIndex, comments or
	 * parentCntlFile. Java picks this overload only when the argument's static type is this class;
	 * collections and Object-typed calls use equals(Object). A null item throws
	 * NullPointerException, as does any null String field on this side.
	 */
	public boolean equals(TPFMakeControlFileEntry item) {
		
		if(programName.equals(item.getProgramName()) &&
		   programType.equals(item.getProgramType()) &&
		   numPasses == item.getNumPasses() &&
		   makefileName.equals(item.getMakefileName()) &&
		   systemAllocation.equals(item.getSystemAllocation()) &&
		   functionSwitch.equals(item.getFunctionSwitch()) &&
		   stubGeneration == item.isStubGeneration() &&
		   objShippable.equals(item.getObjShippable()) &&
		   loadable.equals(item.getLoadable()) &&
		   preload.equals(item.getPreload()) &&
		   debugTrace == item.isDebugTrace() &&
		   restricted == item.isRestricted() &&
		   issueMONTCMacro == item.isIssueMONTCMacro() &&
		   issueKey0Macro == item.isIssueKey0Macro() &&
		   commonBlock == item.isCommonBlock() &&
		   timeout.equals(item.getTimeout()) &&
		   affinity.equals(item.getAffinity()) &&
		   dumpGroup.equals(item.getDumpGroup()) &&
		   traceGroup.equals(item.getTraceGroup()) &&
		   userAuth1.equals(item.getUserAuth1()) &&
		   userAuth2.equals(item.getUserAuth2()) &&
		   userAuth3.equals(item.getUserAuth3()) &&
		   userAuth4.equals(item.getUserAuth4()) &&
		   userAuth5.equals(item.getUserAuth5()) &&
		   userAuth6.equals(item.getUserAuth6()) &&
		   userAuth7.equals(item.getUserAuth7()) &&
		   userAuth8.equals(item.getUserAuth8()) &&
		   customUser1.equals(item.getCustomUser1()) &&
		   customUser2.equals(item.getCustomUser2()) &&
		   customUser3.equals(item.getCustomUser3()) &&
		   customUser4.equals(item.getCustomUser4()) &&
		   byPass_Auth == item.getByPassAuth() &&
		   timeslice.equals(item.getTimeslice()) &&
		   sidCode.equals(item.getSidCode())){
			return true;
		}
		
		return false;

	}

	public String getMakefileName() {
		return makefileName;
	}

	public int getNumPasses() {
		return numPasses;
	}

	public String getProgramName() {
		return programName;
	}

	public String getSystemAllocation() {
		return systemAllocation;
	}

	public void setMakefileName(String string) {
		makefileName = string;
	}

	public void setNumPasses(int i) {
		numPasses = i;
	}

	public void setProgramName(String string) {
		programName = string;
	}

	public void setSystemAllocation(String string) {
		systemAllocation = string;
	}

	public String getAffinity() {
		return affinity;
	}

	public boolean isCommonBlock() {
		return commonBlock;
	}

	public boolean isDebugTrace() {
		return debugTrace;
	}

	public String getDumpGroup() {
		return dumpGroup;
	}

	public String getFunctionSwitch() {
		return functionSwitch;
	}

	public boolean isIssueKey0Macro() {
		return issueKey0Macro;
	}

	public boolean isIssueMONTCMacro() {
		return issueMONTCMacro;
	}

	public String getLoadable() {
		return loadable;
	}

	public String getObjShippable() {
		return objShippable;
	}

	public String getPreload() {
		return preload;
	}

	public String getProgramType() {
		return programType;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public boolean isStubGeneration() {
		return stubGeneration;
	}

	public String getTimeout() {
		return timeout;
	}

	public String getTraceGroup() {
		return traceGroup;
	}

	public void setAffinity(String string) {
		affinity = string;
	}

	public void setCommonBlock(boolean b) {
		commonBlock = b;
	}

	public void setDebugTrace(boolean b) {
		debugTrace = b;
	}

	public void setDumpGroup(String string) {
		dumpGroup = string;
	}

	public void setFunctionSwitch(String string) {
		functionSwitch = string;
	}

	public void setIssueKey0Macro(boolean b) {
		issueKey0Macro = b;
	}

	public void setIssueMONTCMacro(boolean b) {
		issueMONTCMacro = b;
	}

	public void setLoadable(String s) {
		loadable = s;
	}

	public void setObjShippable(String s) {
		objShippable = s;
	}

	public void setPreload(String s) {
		preload = s;
	}

	public void setProgramType(String string) {
		programType = string;
	}

	public void setRestricted(boolean b) {
		restricted = b;
	}

	public void setStubGeneration(boolean b) {
		stubGeneration = b;
	}

	public void setTimeout(String s) {
		timeout = s;
	}

	public void setTraceGroup(String string) {
		traceGroup = string;
	}

	public String getCustomUser1() {
		return customUser1;
	}

	public String getCustomUser2() {
		return customUser2;
	}

	public String getCustomUser3() {
		return customUser3;
	}

	public String getCustomUser4() {
		return customUser4;
	}

	public String getUserAuth1() {
		return userAuth1;
	}

	public String getUserAuth2() {
		return userAuth2;
	}

	public String getUserAuth3() {
		return userAuth3;
	}

	public String getUserAuth4() {
		return userAuth4;
	}

	public String getUserAuth5() {
		return userAuth5;
	}

	public String getUserAuth6() {
		return userAuth6;
	}

	public String getUserAuth7() {
		return userAuth7;
	}

	public String getUserAuth8() {
		return userAuth8;
	}

	public void setCustomUser1(String string) {
		customUser1 = string;
	}

	public void setCustomUser2(String string) {
		customUser2 = string;
	}

	public void setCustomUser3(String string) {
		customUser3 = string;
	}

	public void setCustomUser4(String string) {
		customUser4 = string;
	}

	public void setUserAuth1(String string) {
		userAuth1 = string;
	}

	public void setUserAuth2(String string) {
		userAuth2 = string;
	}

	public void setUserAuth3(String string) {
		userAuth3 = string;
	}

	public void setUserAuth4(String string) {
		userAuth4 = string;
	}

	public void setUserAuth5(String string) {
		userAuth5 = string;
	}

	public void setUserAuth6(String string) {
		userAuth6 = string;
	}

	public void setUserAuth7(String string) {
		userAuth7 = string;
	}

	public void setUserAuth8(String string) {
		userAuth8 = string;
	}

	public boolean getByPassAuth() {
		return byPass_Auth;
	}

	public void setByPassAuth(boolean bypassAuth) {
		byPass_Auth = bypassAuth;
	}

	/**
	 * Stores the caller's Vector itself, so later changes to it show up in the written output.
	 */
	public void setComments(Vector comments) {
		this.comments = comments;
	}

	/**
	 * Returns the live Vector, which the copy constructor also shares.
	 */
	public Vector getComments() {
		return comments;
	}
	
	/**
	 * Provides a string buffer of all attributes of this entry, separated by the predefined data delimiter
	 * @param version the control file format version
	 * @return the comments followed by the entry line
	 */
	public StringBuffer getWritableFileEntry(int version) {
		
		// Builds the comment lines and the entry line into one buffer for the caller to write.
		StringBuffer fileContent = new StringBuffer();
		
		/* attributes must be written in order specified in the CNTL file format! */
		
		/* if there are comments then write them out first */
		if( comments != null && !comments.isEmpty()){
			// Each element is cast to String, so a non-String element in the Vector throws
			// ClassCastException.
			Iterator i = comments.iterator();
			while( i.hasNext() ){
				fileContent.append( (String) i.next());
				fileContent.append("\n");
			}
		}
		
		/* now build up the entry based on proper order*/
		ArrayList<String> orderedColumns = getOrderedColumns(version);
		String columnType = "";
		for (int i = 0; i < orderedColumns.size(); i++) {
			columnType = orderedColumns.get(i);
			/* grab appropriate value to write */
			if( columnType.equals("PROGRAM_NAME_COL")){
				// A null String field is appended by StringBuffer as the text null, which
				// parseEntry would later read back as that literal word.
				fileContent.append(this.programName);
			}
			else if(columnType.equals("PROGRAM_TYPE_COL")){
				fileContent.append(this.programType);
			}
			else if(columnType.equals("MAKEFILE_COL")){
				fileContent.append(this.makefileName);
			}
			else if(columnType.equals("BUILD_PASSES_COL")){
				fileContent.append(Integer.toString(this.numPasses));
			}
			else if(columnType.equals("SYSTEM_ALLOCATION_COL")){
				fileContent.append(this.systemAllocation);
			}
			else if(columnType.equals("OBJECT_SHIPPABLE_COL")){
				fileContent.append(this.objShippable);
			}
			else if(columnType.equals("FUNCTION_SWITCH_COL")){
				fileContent.append(functionSwitch);
			}
			else if(columnType.equals("LOADABLE_COL")){
				fileContent.append(loadable);
			}
			else if(columnType.equals("STUB_GENERATION_COL")){
				// Flags are written as explicit negative tags, so a round trip through parseEntry
				// restores false as well as true.
				fileContent.append(stubGeneration ? "STUB" : "NOSTUB");
			}
			else if(columnType.equals("PRELOAD_COL")){
				fileContent.append(preload);
			}
			else if(columnType.equals("DEBUG_TRACE_COL")){
				fileContent.append(debugTrace ? "DEBUG" : "NODEBUG");
			}
			else if(columnType.equals("TIMEOUT_COL")){
				fileContent.append(timeout);
			}
			else if(columnType.equals("AFFINITY_COL")){
				fileContent.append(affinity);
			}
			else if(columnType.equals("DUMP_GROUP_COL")){
				fileContent.append(dumpGroup);
			}
			else if(columnType.equals("TRACE_GROUP_COL")){
				fileContent.append(traceGroup);
			}
			else if(columnType.equals("BYPASS_AUTH_COL")){
				fileContent.append(byPass_Auth ? "BPAUTH" : "NOBPAUTH");
			}
			else if(columnType.equals("RESTRICTED_MACROS_COL")){
				fileContent.append(restricted ? "RESTRICT" : "NORESTRICT");
			}
			else if(columnType.equals("MONTC_MACRO_COL")){
				fileContent.append(issueMONTCMacro ? "MONTC" : "NOMONTC");
			}
			else if(columnType.equals("KEY0_MACRO_COL")){
				fileContent.append(issueKey0Macro ? "KEY0" : "NOKEY0");
			}
			else if(columnType.equals("COMMON_BLOCK_COL")){
				fileContent.append(commonBlock ? "CMB" : "NOCMB");
			}
			else if(columnType.equals("USER_AUTH_1_COL")){
				fileContent.append(userAuth1);
			}
			else if(columnType.equals("USER_AUTH_2_COL")){
				fileContent.append(userAuth2);
			}
			else if(columnType.equals("USER_AUTH_3_COL")){
				fileContent.append(userAuth3);
			}
			else if(columnType.equals("USER_AUTH_4_COL")){
				fileContent.append(userAuth4);
			}
			else if(columnType.equals("USER_AUTH_5_COL")){
				fileContent.append(userAuth5);
			}
			else if(columnType.equals("USER_AUTH_6_COL")){
				fileContent.append(userAuth6);
			}
			else if(columnType.equals("USER_AUTH_7_COL")){
				fileContent.append(userAuth7);
			}
			else if(columnType.equals("USER_AUTH_8_COL")){
				fileContent.append(userAuth8);
			}
			else if(columnType.equals("CUSTOM_USER_1_COL")){
				fileContent.append(customUser1);
			}
			else if(columnType.equals("CUSTOM_USER_2_COL")){
				fileContent.append(customUser2);
			}
			else if(columnType.equals("CUSTOM_USER_3_COL")){
				fileContent.append(customUser3);
			}
			else if(columnType.equals("CUSTOM_USER_4_COL")){
				fileContent.append(customUser4);
			}
			else if(columnType.equals("TIME_SLICE_COL")){
				fileContent.append(timeslice);
			}
			else if(columnType.equals("SIDCODE_COL")){
				fileContent.append(sidCode);
			}
			
			// Each column, including the last and any unrecognised one, ends with a semicolon, so
			// positions stay aligned; three columns A, APP and mk give A;APP;mk; followed by a
			// newline.
			fileContent.append(";");
		}
		
		// Ends the line so that consecutive entries written one after another stay on separate
		// lines.
		fileContent.append("\n"); //$NON-NLS-1$
		
		return fileContent;
	}

	/**
	 * Attempt to figure out the relative path for the make.config for the makefile name
	 * @param makefilePath
	 * @param configFile
	 */
	private String getRelativePath(String makefilePath, ConnectionPath configFile) {

		// The configuration file is loaded and parsed on every call; each constructor that passes
		// a configuration file pays this cost.
		TPFMakeConfigurationFileContentObject configFileContent = new TPFMakeConfigurationFileContentObject(configFile);
		configFileContent.parse();

		// Application roots are tried before TPF roots, so when both kinds match, the application
		// root decides the result.
		Vector applRootDirs = configFileContent.getApplSource();
		String applRootDir = ""; //$NON-NLS-1$
		Iterator i = applRootDirs.iterator();
		while (i.hasNext()) {
			applRootDir = (String) i.next();
			if (applRootDir != null && applRootDir.length() > 0) {
				if (makefilePath.startsWith(applRootDir)) {
					// With root /src/ and path /src/app/x.mak the cut starts at index 4, leaving
					// /app/x.mak; root /src gives the same remainder, and the leading slash is
					// then dropped to give app/x.mak.
					String relPath = makefilePath.substring(applRootDir.endsWith("/") ? applRootDir.length() - 1 : applRootDir.length()); //$NON-NLS-1$
					// Requiring a leading slash rejects partial name matches: root /sr leaves
					// c/app/x.mak and a path equal to root /src leaves an empty string, so both
					// fall through to the next root.
					if (relPath.startsWith("/")) { //$NON-NLS-1$
						return relPath.substring(1);
					}
				}
			}
		}

		// Same prefix test as the loop above, applied to the TPF roots only after no application
		// root matched.
		Vector tpfRootDirs = configFileContent.getTpfSource();
		String tpfRootDir = ""; //$NON-NLS-1$
		Iterator i1 = tpfRootDirs.iterator();
		while (i1.hasNext()) {
			tpfRootDir = (String) i1.next();
			if (tpfRootDir != null && tpfRootDir.length() > 0) {
				if (makefilePath.startsWith(tpfRootDir)) {
					String relPath = makefilePath.substring(tpfRootDir.endsWith("/") ? tpfRootDir.length() - 1 : tpfRootDir.length()); //$NON-NLS-1$
					if (relPath.startsWith("/")) { //$NON-NLS-1$
						return relPath.substring(1);
					}
				}
			}
		}

		// If no root yields a match that returns early, the path is returned unchanged.
		return makefilePath;
	}

	public String getSidCode() {
		return sidCode;
	}

	public void setSidCode(String sidCode) {
		this.sidCode = sidCode;
	}

	public String getTimeslice() {
		return timeslice;
	}

	public void setTimeslice(String timeslice) {
		this.timeslice = timeslice;
	}

	public ConnectionPath getParentCntlFile() {
		return parentCntlFile;
	}

	/**
	 * Returns the shared constant list itself, so callers must only read it.
	 */
	private ArrayList<String> getOrderedColumns(int version){
		
		// Version 2 selects the second layout; version 1 and any other value fall back to the
		// first layout.
		ArrayList<String> columnOrder = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
		
		if( version == 1){
			columnOrder = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
		}
		else if( version == 2){
			columnOrder = ITPFMakeConstants.CNTL_COLUMN_ORDER_V2;
		}
			
		return columnOrder;
	}
	
	@Override
	public int hashCode() {
		// Combines each field with the usual multiply-by-31 scheme, booleans adding 1231 or 1237.
		// It covers the same fields as equals(Object), including buildIndex and comments, which
		// the overloaded equals ignores, so two entries that overload reports equal can still hash
		// differently.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((affinity == null) ? 0 : affinity.hashCode());
		result = prime * result + buildIndex;
		result = prime * result + (byPass_Auth ? 1231 : 1237);
		result = prime * result + ((comments == null) ? 0 : comments.hashCode());
		result = prime * result + (commonBlock ? 1231 : 1237);
		result = prime * result + ((customUser1 == null) ? 0 : customUser1.hashCode());
		result = prime * result + ((customUser2 == null) ? 0 : customUser2.hashCode());
		result = prime * result + ((customUser3 == null) ? 0 : customUser3.hashCode());
		result = prime * result + ((customUser4 == null) ? 0 : customUser4.hashCode());
		result = prime * result + (debugTrace ? 1231 : 1237);
		result = prime * result + ((dumpGroup == null) ? 0 : dumpGroup.hashCode());
		result = prime * result + ((functionSwitch == null) ? 0 : functionSwitch.hashCode());
		result = prime * result + (issueKey0Macro ? 1231 : 1237);
		result = prime * result + (issueMONTCMacro ? 1231 : 1237);
		result = prime * result + ((loadable == null) ? 0 : loadable.hashCode());
		result = prime * result + ((makefileName == null) ? 0 : makefileName.hashCode());
		result = prime * result + numPasses;
		result = prime * result + ((objShippable == null) ? 0 : objShippable.hashCode());
		result = prime * result + ((preload == null) ? 0 : preload.hashCode());
		result = prime * result + ((programName == null) ? 0 : programName.hashCode());
		result = prime * result + ((programType == null) ? 0 : programType.hashCode());
		result = prime * result + (restricted ? 1231 : 1237);
		result = prime * result + ((sidCode == null) ? 0 : sidCode.hashCode());
		result = prime * result + (stubGeneration ? 1231 : 1237);
		result = prime * result + ((systemAllocation == null) ? 0 : systemAllocation.hashCode());
		result = prime * result + ((timeout == null) ? 0 : timeout.hashCode());
		result = prime * result + ((timeslice == null) ? 0 : timeslice.hashCode());
		result = prime * result + ((traceGroup == null) ? 0 : traceGroup.hashCode());
		result = prime * result + ((userAuth1 == null) ? 0 : userAuth1.hashCode());
		result = prime * result + ((userAuth2 == null) ? 0 : userAuth2.hashCode());
		result = prime * result + ((userAuth3 == null) ? 0 : userAuth3.hashCode());
		result = prime * result + ((userAuth4 == null) ? 0 : userAuth4.hashCode());
		result = prime * result + ((userAuth5 == null) ? 0 : userAuth5.hashCode());
		result = prime * result + ((userAuth6 == null) ? 0 : userAuth6.hashCode());
		result = prime * result + ((userAuth7 == null) ? 0 : userAuth7.hashCode());
		result = prime * result + ((userAuth8 == null) ? 0 : userAuth8.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TPFMakeControlFileEntry other = (TPFMakeControlFileEntry) obj;
		if (affinity == null) {
			if (other.affinity != null)
				return false;
		} else if (!affinity.equals(other.affinity))
			return false;
		if (buildIndex != other.buildIndex)
			return false;
		if (byPass_Auth != other.byPass_Auth)
			return false;
		// Compares comment Vectors element by element, so two entries that differ only in
		// preceding comment lines are not equal here.
		if (comments == null) {
			if (other.comments != null)
				return false;
		} else if (!comments.equals(other.comments))
			return false;
		if (commonBlock != other.commonBlock)
			return false;
		if (customUser1 == null) {
			if (other.customUser1 != null)
				return false;
		} else if (!customUser1.equals(other.customUser1))
			return false;
		if (customUser2 == null) {
			if (other.customUser2 != null)
				return false;
		} else if (!customUser2.equals(other.customUser2))
			return false;
		if (customUser3 == null) {
			if (other.customUser3 != null)
				return false;
		} else if (!customUser3.equals(other.customUser3))
			return false;
		if (customUser4 == null) {
			if (other.customUser4 != null)
				return false;
		} else if (!customUser4.equals(other.customUser4))
			return false;
		if (debugTrace != other.debugTrace)
			return false;
		if (dumpGroup == null) {
			if (other.dumpGroup != null)
				return false;
		} else if (!dumpGroup.equals(other.dumpGroup))
			return false;
		if (functionSwitch == null) {
			if (other.functionSwitch != null)
				return false;
		} else if (!functionSwitch.equals(other.functionSwitch))
			return false;
		if (issueKey0Macro != other.issueKey0Macro)
			return false;
		if (issueMONTCMacro != other.issueMONTCMacro)
			return false;
		if (loadable == null) {
			if (other.loadable != null)
				return false;
		} else if (!loadable.equals(other.loadable))
			return false;
		if (makefileName == null) {
			if (other.makefileName != null)
				return false;
		} else if (!makefileName.equals(other.makefileName))
			return false;
		if (numPasses != other.numPasses)
			return false;
		if (objShippable == null) {
			if (other.objShippable != null)
				return false;
		} else if (!objShippable.equals(other.objShippable))
			return false;
		if (preload == null) {
			if (other.preload != null)
				return false;
		} else if (!preload.equals(other.preload))
			return false;
		if (programName == null) {
			if (other.programName != null)
				return false;
		} else if (!programName.equals(other.programName))
			return false;
		if (programType == null) {
			if (other.programType != null)
				return false;
		} else if (!programType.equals(other.programType))
			return false;
		if (restricted != other.restricted)
			return false;
		if (stubGeneration != other.stubGeneration)
			return false;
		if (systemAllocation == null) {
			if (other.systemAllocation != null)
				return false;
		} else if (!systemAllocation.equals(other.systemAllocation))
			return false;
		if (timeout == null) {
			if (other.timeout != null)
				return false;
		} else if (!timeout.equals(other.timeout))
			return false;
		if (sidCode == null) {
			if (other.sidCode != null)
				return false;
		} else if (!sidCode.equals(other.sidCode))
			return false;
		if (timeslice == null) {
			if (other.timeslice != null)
				return false;
		} else if (!timeslice.equals(other.timeslice))
			return false;
		if (traceGroup == null) {
			if (other.traceGroup != null)
				return false;
		} else if (!traceGroup.equals(other.traceGroup))
			return false;
		if (userAuth1 == null) {
			if (other.userAuth1 != null)
				return false;
		} else if (!userAuth1.equals(other.userAuth1))
			return false;
		if (userAuth2 == null) {
			if (other.userAuth2 != null)
				return false;
		} else if (!userAuth2.equals(other.userAuth2))
			return false;
		if (userAuth3 == null) {
			if (other.userAuth3 != null)
				return false;
		} else if (!userAuth3.equals(other.userAuth3))
			return false;
		if (userAuth4 == null) {
			if (other.userAuth4 != null)
				return false;
		} else if (!userAuth4.equals(other.userAuth4))
			return false;
		if (userAuth5 == null) {
			if (other.userAuth5 != null)
				return false;
		} else if (!userAuth5.equals(other.userAuth5))
			return false;
		if (userAuth6 == null) {
			if (other.userAuth6 != null)
				return false;
		} else if (!userAuth6.equals(other.userAuth6))
			return false;
		if (userAuth7 == null) {
			if (other.userAuth7 != null)
				return false;
		} else if (!userAuth7.equals(other.userAuth7))
			return false;
		if (userAuth8 == null) {
			if (other.userAuth8 != null)
				return false;
		} else if (!userAuth8.equals(other.userAuth8))
			return false;
		return true;
	}
	/**
	 * The parent control file set here is not used by equality, hashing or the written line.
	 */
	public void setParentCntlFile(ConnectionPath parentCntlFile) {
		this.parentCntlFile = parentCntlFile;
	}

}
