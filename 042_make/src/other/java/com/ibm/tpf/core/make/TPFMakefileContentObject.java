/*
 * Turns the text of a makefile into fields that callers read and change through the getters and
 * setters. The constructor stores the text and runs parse, which splits it into lines, skips blank
 * and comment lines, and keeps each if...endif block whole in additionalOptions. Recognised
 * variables fill the program, segment, list and override fields, and every other line is also kept
 * in additionalOptions. A line that names one segment, such as a _deps or per-segment FLAGS line,
 * attaches only to a segment listed by an earlier C_SRC, CXX_SRC or ASM_SRC line, so the line
 * order of the text decides what is recorded.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.IFileContentObject;
import com.ibm.tpf.util.Tokenizer;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Responsible for creating and maintaining the contents of a Makefile.
 */
public class TPFMakefileContentObject extends AbstractTPFMakeContentObject implements ITPFMakeConstants, IFileContentObject
{
	/**
	 * Path of the makefile this content belongs to; parse never reads it.
	 */
	private ConnectionPath makefile = null;
	
	private String programName = ""; //$NON-NLS-1$
	/**
	 * Numeric kind set by parse from the program variable: APP 0, ARCHIVE 1, CIMR 2, IPL 3, KPT 4,
	 * EXE 5. When several of these lines appear, the last one read decides both this and
	 * programName.
	 */
	private int programType = 0;
	private String appType = ""; //$NON-NLS-1$
	private String appEntryPoint = ""; //$NON-NLS-1$
	private String appExport = ""; //$NON-NLS-1$
	private Vector environments = new Vector();
	private Vector CSourceSegments = new Vector();
	private Vector CPPSourceSegments = new Vector();
	private Vector ASMSourceSegments = new Vector();
	/**
	 * These three lists hold the values of FLAGS lines that have no segment part, such as
	 * CFLAGS_prog, one element per line read.
	 */
	private Vector CSourceSegmentOverrideAll = new Vector();
	private Vector CPPSourceSegmentOverrideAll = new Vector();
	private Vector ASMSourceSegmentOverrideAll = new Vector();
	/**
	 * Lines kept verbatim (trimmed) because parse does not map them to a field, including whole
	 * if...endif blocks.
	 */
	private Vector additionalOptions = new Vector();
	/**
	 * Stays "OS/390" unless the text has a TPF_OL line.
	 */
	private String tpfOL = "OS/390"; //$NON-NLS-1$
	private Vector externalRefs = new Vector();
	private Vector archives = new Vector();
	private String fileContent = ""; //$NON-NLS-1$
	
	/**
	 * Create a new makefile content object
	 * @param fileContent
	 * @param makefile, the ConnectionPath of the makefile that this content object represents
	 */
	public TPFMakefileContentObject(String fileContent, ConnectionPath makefile)
	{
		
		this.makefile = makefile;
		this.fileContent = fileContent;
		// Fields hold the parsed state as soon as construction ends; the boolean result of parse
		// is dropped here.
		parse();
	}
	
	// parses a file
	// builds the local data structures for the makefile contents
	public boolean parse()
	{
		TPFMakefileContentEntry tokenizedEntry ;
		String token = ""; //$NON-NLS-1$
		
		// A null text leaves every field at its default, and parse still returns true.
		if (fileContent != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
			// StringTokenizer drops empty tokens, so text made only of newlines, or the empty
			// string, gives zero tokens and a false result with the defaults untouched.
			if (tokenizer.countTokens() < 1) //not enough tokens
			{
				return false;
			}
									
			while (tokenizer.hasMoreTokens())
			{
				token = tokenizer.nextToken().trim();
				if(token.length()<=0){
					continue;
				}
				// skip comments
				if (TPFMakeUtil.isCommentLine(token)){
					continue;
				}
				//If this is a make if line track the whole if block as an addition
				if(TPFMakeUtil.isGnuMakeIfStatement(token))
				{
					// Every line from the if line up to the first endif goes to additionalOptions
					// unchanged, so comments inside the block are kept too. A nested if is not
					// counted, so the inner endif closes the block and the lines after it are
					// parsed normally.
					while(!TPFMakeUtil.isGnuMakeEndIfStatement(token) && tokenizer.hasMoreTokens())
					{
						addToAdditionalOptions(token);
						token = tokenizer.nextToken().trim();
					}
					// Stores the closing endif, or the last line of the text if it ended before
					// any endif.
					addToAdditionalOptions(token);
				//Else this is a non-if line
				}
				else
				{
					// extractTokens and isValid come from the base class; an entry it cannot split
					// into a variable and a value is kept in additionalOptions.
					tokenizedEntry = extractTokens(token);
					
					if(tokenizedEntry.isValid()){
						String ident = tokenizedEntry.getVariable();
						// APP=ParseInput
						if(ident.equals("APP")){ //$NON-NLS-1$
							programType = 0;
							programName = tokenizedEntry.getValue();
						}
						// ARCHIVE=ParseInput
						else if(ident.equals("ARCHIVE")){ //$NON-NLS-1$
							programType = 1;
							programName = tokenizedEntry.getValue();						
						}
						// EXE=ParseInput
						else if(ident.equals("EXE")){ //$NON-NLS-1$
							programType = 5;
							programName = tokenizedEntry.getValue();						
						}
						// CIMR=ParseInput
						else if(ident.equals("CIMR")){ //$NON-NLS-1$
							programType = 2;
							programName = tokenizedEntry.getValue();						
						}
						// KPT=ParseInput
						else if(ident.equals("KPT")){ //$NON-NLS-1$
							programType = 4;
							programName = tokenizedEntry.getValue();						
						}
						// IPL=ParseInput
						else if(ident.equals("IPL")){ //$NON-NLS-1$
							programType = 3;
							programName = tokenizedEntry.getValue();						
						}
						// TPF_OL=ParseInput
						else if(ident.equals("TPF_OL")){ //$NON-NLS-1$
							tpfOL = tokenizedEntry.getValue();						
						}
						// APP_TYPE=00
						else if(ident.equals("APP_TYPE")){ //$NON-NLS-1$
							appType = tokenizedEntry.getValue();						
						}
						// APP_ENTRY=
						else if(ident.equals("APP_ENTRY")){ //$NON-NLS-1$
							appEntryPoint = tokenizedEntry.getValue();						
						}
						// APP_EXPORT=
						else if(ident.equals("APP_EXPORT")){ //$NON-NLS-1$
							appExport = tokenizedEntry.getValue();						
						}
						// maketpf_env=x y z ...
						else if(ident.equals("maketpf_env")) //$NON-NLS-1$
						{
							// When the entry reports an assignment the list is replaced; otherwise
							// the new values are added to the existing list, so a later line of
							// each kind builds on the earlier ones.
							if(tokenizedEntry.isAssign()){
								environments = new Vector();
							}
							addListOfValuesTo(environments, tokenizedEntry.getValue());
						}
						// C_SRC=x y z ...
						else if(ident.equals("C_SRC")) //$NON-NLS-1$
						{
							if(tokenizedEntry.isAssign()){
								CSourceSegments = new Vector();
							}
							addListOfSourceSegments(CSourceSegments, tokenizedEntry.getValue());
						}
						// CXX_SRC=x y z ...
						else if(ident.equals("CXX_SRC")) //$NON-NLS-1$
						{
							if(tokenizedEntry.isAssign()){
								CPPSourceSegments = new Vector();
							}
							addListOfSourceSegments(CPPSourceSegments, tokenizedEntry.getValue());
						}
						// ASM_SRC=x y z ...
						else if(ident.equals("ASM_SRC")) //$NON-NLS-1$
						{
							if(tokenizedEntry.isAssign()){
								ASMSourceSegments = new Vector();
							}
							addListOfSourceSegments(ASMSourceSegments, tokenizedEntry.getValue());
						}
						//LIBS=x y z ...
						else if(ident.equals("LIBS")) //$NON-NLS-1$
						{
							if(tokenizedEntry.isAssign()){
								externalRefs = new Vector();
							}
							addListOfValuesTo(externalRefs, tokenizedEntry.getValue());
						}
						//ARCHIVES=x y z ...
						else if(ident.equals("ARCHIVES")) //$NON-NLS-1$
						{
							if(tokenizedEntry.isAssign()){
								archives = new Vector();
							}
							addListOfValuesTo(archives, tokenizedEntry.getValue());
						}
						else if(ident.endsWith("_deps")) //$NON-NLS-1$
						{
							addDependency(ident, tokenizedEntry.getValue(), tokenizedEntry.isAssign());
						}
						//CFLAGS_
						else if(ident.startsWith("CFLAGS")){ //$NON-NLS-1$
							addCSourceSegmentOverride(ident, tokenizedEntry.getValue(), tokenizedEntry.isAssign());
						}
						//CXXFLAGS_
						else if(ident.startsWith("CXXFLAGS")){ //$NON-NLS-1$
							addCPPSourceSegmentOverride(ident, tokenizedEntry.getValue(), tokenizedEntry.isAssign());
						}
						//ASMFLAGS_
						else if(ident.startsWith("ASMFLAGS")){ //$NON-NLS-1$
							addASMSourceSegmentOverride(ident, tokenizedEntry.getValue(), tokenizedEntry.isAssign());
						}
						//Add to additional list since we do not know how to handle
						else{
							addToAdditionalOptions(token);
						}
					}
					//Add to additional list since we do not know how to handle
					else{
						addToAdditionalOptions(token);
					}
				}
			}
		}
		return true;
	}
	
	private void addListOfSourceSegments(Vector vector, String values) {
		// Each space-separated token with text becomes a new TPFMakeSourceSegment, appended after
		// any segments already in the vector.
		Tokenizer tokenizer = new Tokenizer(values, " ", false); //$NON-NLS-1$
		if (tokenizer != null) 
		{
			String src = ""; //$NON-NLS-1$
			for (int i = 0; i < tokenizer.countTokens(); i++)
			{
				src = tokenizer.token(i, true);
				if (src != null && src.trim().length() > 0) {
					vector.addElement(new TPFMakeSourceSegment(src));
				}
			}
		}
	}
	
	private void addToAdditionalOptions(String entry) {
		// The exact line "include maketpf.rules", after trimming, is never stored, so it does not
		// appear among the additional options.
		if (entry != null && (!entry.trim().equals(TPFMakeUtil.includeRulesFile())))
		{
			additionalOptions.addElement(entry);
		} 
	}
	
	private void addDependency(String variableName, String value, boolean assign) {
		int overrideSegPos = 0;
		// Cuts at the last "_deps": "abc_deps" gives "abc".
		String segmentNameWithNoExt = variableName.substring(overrideSegPos, 
		                                                     variableName.lastIndexOf("_deps")); //$NON-NLS-1$
		TPFMakeSourceSegment segment = null;
		
		// Search order is C, then C++, then assembler, so a name listed in more than one language
		// attaches to its C segment first. A name found in no list leaves the line unrecorded.
		segment = findSegment(CSourceSegments, segmentNameWithNoExt);
		if (null == segment) {
			segment = findSegment(CPPSourceSegments, segmentNameWithNoExt);
		}
		if (null == segment) {
			segment = findSegment(ASMSourceSegments, segmentNameWithNoExt);
		}
		if (null != segment)
		{
			if (assign)
			{
				// With an assignment, earlier dependencies of this segment are cleared before the
				// new ones are added.
				segment.setDependencies(new Vector());
			}
			Tokenizer tokenizer = new Tokenizer(value, " ", false); //$NON-NLS-1$
			if (tokenizer != null)
			{
				String dep = ""; //$NON-NLS-1$
				for (int i = 0; i < tokenizer.countTokens(); i++)
				{
					dep = tokenizer.token(i, true);
					if (dep != null && dep.length() > 0)
					{
						segment.addDependency(dep);
					}
				}
			}
		}
	}
	
	private void addCSourceSegmentOverride(String variableName, String value, boolean assign)
	{
		TPFMakeSourceSegment segment = null;
		// isOverrideForSegment returns the index of the second underscore. For "CFLAGS_prog_abc"
		// that is 11, so the segment name is "abc"; for "CFLAGS_prog" it is -1 and the value
		// applies to all C segments. An underscore in the segment name stays in the name, since
		// only the second underscore is used.
		int overrideSegPos = TPFMakeUtil.isOverrideForSegment(variableName);
		if(overrideSegPos!=-1)
		{
			String segmentNameWithNoExt = variableName.substring(overrideSegPos + 1);
			segment = findSegment(CSourceSegments, segmentNameWithNoExt);
			// A per-segment override for a segment not yet read from C_SRC is not recorded
			// anywhere.
			if (null != segment)
			{
				if (assign)
				{
					segment.setOverrides(new Vector());
				}
				segment.addOverrides(value);
			}
		}
		else	// applies to all segments
		{
			if (assign)
			{
				CSourceSegmentOverrideAll = new Vector();
			}
			CSourceSegmentOverrideAll.addElement(value);
		}
	}
	
	private void addCPPSourceSegmentOverride(String variableName, String value, boolean assign)
	{
		TPFMakeSourceSegment segment = null;
		// Same rule as for C overrides, but the segment is looked up only among the C++ segments.
		int overrideSegPos = TPFMakeUtil.isOverrideForSegment(variableName);
		if(overrideSegPos!=-1)
		{
			String segmentNameWithNoExt = variableName.substring(overrideSegPos + 1);
			segment = findSegment(CPPSourceSegments, segmentNameWithNoExt);
			if (null != segment)
			{
				if (assign)
				{
					segment.setOverrides(new Vector());
				}
				segment.addOverrides(value);
			}
		}
		else	// applies to all segments
		{
			if (assign)
			{
				CPPSourceSegmentOverrideAll = new Vector();
			}
			CPPSourceSegmentOverrideAll.addElement(value);
		}
	}
	
	private void addASMSourceSegmentOverride(String variableName, String value, boolean assign)
	{
		TPFMakeSourceSegment segment = null;
		// Same rule as for C overrides, but the segment is looked up only among the assembler
		// segments.
		int overrideSegPos = TPFMakeUtil.isOverrideForSegment(variableName);
		if(overrideSegPos!=-1)
		{
			String segmentNameWithNoExt = variableName.substring(overrideSegPos + 1);
			segment = findSegment(ASMSourceSegments, segmentNameWithNoExt);
			if (null != segment)
			{
				if (assign)
				{
					segment.setOverrides(new Vector());
				}
				segment.addOverrides(value);
			}
		}
		else	//applies to all segments
		{
			if (assign)
			{
				ASMSourceSegmentOverrideAll = new Vector();
			}
			ASMSourceSegmentOverrideAll.addElement(value);
		}
	}
	
	/**
	 * Returns the first segment whose name matches, or null when none does or the list is null.
	 */
	private TPFMakeSourceSegment findSegment(Vector segmentList, 
	                                         String segmentNameWithNoExt)
	{
		TPFMakeSourceSegment segment = null;
		if (segmentList != null)
		{
			TPFMakeSourceSegment temp ;
			String segmentName = ""; //$NON-NLS-1$
			Iterator iterator = segmentList.iterator();
			while (iterator.hasNext())
			{
				temp = (TPFMakeSourceSegment) iterator.next();
				segmentName = temp.getName();
				// The name is compared without its extension, so "abc" finds "abc.c" but not
				// "abcd.c".
				int extPos = segmentName.lastIndexOf('.');
				if (extPos != -1)
				{
					segmentName = segmentName.substring(0, extPos);
				}
				if (segmentName.equals(segmentNameWithNoExt))
				{
					segment = temp;
					break;
				}
			}
		}						
		return segment;
	}

	/**
	 * Each getter returns the same Vector that parse fills and changes, and each setter stores the
	 * given reference, so changes made through one are seen by the other.
	 */
	public Vector getASMSourceSegments()
	{
		return ASMSourceSegments;
	}

	public Vector getCPPSourceSegments()
	{
		return CPPSourceSegments;
	}

	public String getAppEntryPoint()
	{
		return appEntryPoint;
	}
	public String getAppType()
	{
		return appType;
	}
	public String getAppExport()
	{
		return appExport;
	}	

	public Vector getCSourceSegments()
	{
		return CSourceSegments;
	}

	public Vector getEnvironments()
	{
		return environments;
	}

	public Vector getExternalRefs()
	{
		return externalRefs;
	}
	
	public Vector getArchives()
	{
		return archives;
	}

	public String getProgramName()
	{
		return programName;
	}

	public int getProgramType()
	{
		return programType;
	}

	public void setASMSourceSegments(Vector segments)
	{
		ASMSourceSegments = segments;
	}

	public void setCPPSourceSegments(Vector segments)
	{
		CPPSourceSegments = segments;
	}
	
	public void setAppEntryPoint(String value)
	{
		appEntryPoint = value;
	}
	
	public void setAppType(String value)
	{
		appType = value;
	}
	public void setAppExport(String value)
	{
		appExport = value;
	}

	public void setCSourceSegments(Vector segments)
	{
		CSourceSegments = segments;
	}

	public void setEnvironments(Vector list)
	{
		environments = list;
	}

	public void setExternalRefs(Vector list)
	{
		externalRefs = list;
	}
	
	public void setArchives(Vector list)
	{
		archives = list;
	}

	public void setProgramName(String value)
	{
		programName = value;
	}
	
	public void setProgramType(int type)
	{
		programType = type;
	}

	/**
	 * Lines appear in the order parse read them.
	 */
	public Vector getAdditionalOptions()
	{
		return additionalOptions;
	}

	public Vector getASMSourceSegmentOverrideAll()
	{
		return ASMSourceSegmentOverrideAll;
	}

	public Vector getCPPSourceSegmentOverrideAll()
	{
		return CPPSourceSegmentOverrideAll;
	}

	public Vector getCSourceSegmentOverrideAll()
	{
		return CSourceSegmentOverrideAll;
	}


	public void setAdditionalOptions(Vector list)
	{
		additionalOptions = list;
	}

	public void setASMSourceSegmentOverrideAll(Vector list)
	{
		ASMSourceSegmentOverrideAll = list;
	}

	public void setCPPSourceSegmentOverrideAll(Vector list)
	{
		CPPSourceSegmentOverrideAll = list;
	}

	public void setCSourceSegmentOverrideAll(Vector list)
	{
		CSourceSegmentOverrideAll = list;
	}

	/**
	 * Specify the value for the TPF_OL variable
	 * @param value
	 */
	public void setTPFOL(String value)
	{
		tpfOL = value;
	}

	/**
	 * Get the TPF_OL variable
	 * @return returns the value for TPF_OL
	 */
	public String getTPFOL()
	{
		return tpfOL;
	}

	/**
	 * Returns the ConnectionPath object that this content object represents
	 * @return
	 */
	public ConnectionPath getMakefile()
	{
		return makefile;
	}

	/**
	 * Set the ConnectionPath associated with this makefile content object
	 * @param path
	 */
	public void setMakefile(ConnectionPath path)
	{
		this.makefile = path;
	}

}
