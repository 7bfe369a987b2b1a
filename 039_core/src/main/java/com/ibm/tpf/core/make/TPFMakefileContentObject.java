/*
 * Parses the text of a makefile, line by line, into typed fields: program name and kind,
 * application settings, environment, library and archive lists, per-language source segment lists
 * with their dependencies and compile overrides, and a catch-all list of lines it does not model.
 * The constructor stores the text and calls parse at once, so a new object is already filled.
 * Dependency and per-segment override lines are matched against segments found on earlier lines,
 * so their effect depends on line order. Getters and setters hand out and replace the field
 * objects themselves, letting callers edit the parsed model in place.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.IFileContentObject;
import com.ibm.tpf.util.Tokenizer;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class TPFMakefileContentObject extends AbstractTPFMakeContentObject implements ITPFMakeConstants,
		IFileContentObject {

	/**
	 * Location the text came from; parse never reads it, it is only kept for getMakefile and
	 * setMakefile.
	 */
	private ConnectionPath		makefile				= null;
	private String				programName				= "";                            //$NON-NLS-1$
	/**
	 * Set from the last program line seen: APP gives 0, ARCHIVE 1, CIMR 2, IPL 3, KPT 4, EXE 5;
	 * stays 0 when no such line appears.
	 */
	private int					programType				= 0;
	private String				appType					= "";                            //$NON-NLS-1$
	private String				appEntryPoint			= "";                            //$NON-NLS-1$
	private String				appExport				= "";                            //$NON-NLS-1$
	/**
	 * Each list field is replaced by a fresh Vector on an assignment entry and appended to
	 * otherwise, so several lines for one variable accumulate.
	 */
	private Vector<String>		environments			= new Vector<String>();
	private Vector<TPFMakeSourceSegment> CSourceSegments		= new Vector<TPFMakeSourceSegment>();
	private Vector<TPFMakeSourceSegment> CPPSourceSegments	= new Vector<TPFMakeSourceSegment>();
	private Vector<TPFMakeSourceSegment> ASMSourceSegments	= new Vector<TPFMakeSourceSegment>();
	private Vector<TPFMakeSourceSegment> SQCSourceSegments	= new Vector<TPFMakeSourceSegment>();
	private Vector<TPFMakeSourceSegment> SQASourceSegments	= new Vector<TPFMakeSourceSegment>();
	private Vector<TPFMakeSourceSegment> SBTSourceSegments	= new Vector<TPFMakeSourceSegment>();
	/**
	 * Override values that name no segment, one element per matching flags line, each kept as the
	 * whole value string.
	 */
	private Vector<String>		CSourceSegmentOverrideAll = new Vector<String>();
	private Vector<String>		CPPSourceSegmentOverrideAll	= new Vector<String>();
	private Vector<String>		ASMSourceSegmentOverrideAll	= new Vector<String>();
	/**
	 * Lines kept verbatim after trimming rather than modelled: conditional blocks, unknown
	 * variables and entries extractTokens did not mark valid, in the order they appear.
	 */
	private Vector<String>		additionalOptions		= new Vector<String>();
	/**
	 * Default kept when the text has no TPF_OL line.
	 */
	private String				tpfOL					= "OS/390";                      //$NON-NLS-1$
	private Vector<String>		externalRefs			= new Vector<String>();
	private Vector<String>		archives				= new Vector<String>();
	/**
	 * Raw makefile text; when null, parse leaves every field at its default and still returns
	 * true.
	 */
	private String				fileContent				= "";                            //$NON-NLS-1$

	/**
	 * The boolean result of parse is not kept, so text with no lines simply leaves the defaults in
	 * place.
	 */
	public TPFMakefileContentObject(String fileContent, ConnectionPath makefile) {
		this.makefile = makefile;
		this.fileContent = fileContent;
		parse();
	}

	/**
	 * Can be called again; it reads fileContent into the current fields without resetting them, so
	 * single values are overwritten, list fields are only replaced by assignment entries, and
	 * additionalOptions is never cleared here.
	 */
	@Override
	public boolean parse() {
		
		if (fileContent != null){
			// Only newline splits lines, so a trailing carriage return survives until trim removes
			// it; StringTokenizer also skips the empty lines between consecutive newlines.
			StringTokenizer  tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
			// Returns false only for text that yields no line at all, such as text made only of
			// newlines.
			if (tokenizer.countTokens() < 1) {
				return false;
			}
			
			while(tokenizer.hasMoreTokens()) {
				
				String token = tokenizer.nextToken().trim();
				// Outside conditional blocks, blank lines and comment lines are dropped and never
				// reach additionalOptions.
				if ((token.length() > 0) && !TPFMakeUtil.isCommentLine(token)){
					// A conditional block is copied whole, from its opening line through the first
					// end line, comment lines included; a nested block stops at the inner end
					// line, after which normal parsing resumes, and a block never closed takes in
					// the rest of the text.
					if (TPFMakeUtil.isGnuMakeIfStatement(token)){
						while (!TPFMakeUtil.isGnuMakeEndIfStatement(token) && tokenizer.hasMoreTokens()){
							addToAdditionalOptions(token);
							token = tokenizer.nextToken().trim();
						}
						// Adds the end line, or the last line when no end line came, which the
						// loop read but had not yet added.
						addToAdditionalOptions(token);
					}
					else {
						// extractTokens comes from the parent class; only entries it marks valid
						// are sorted by variable name below.
						TPFMakefileContentEntry tokenizedEntry = extractTokens(token);
						if (tokenizedEntry.isValid()){
							
							String variable = tokenizedEntry.getVariable();
							// Each program line sets both programName and programType, so when
							// several appear the last one decides both.
							if (variable.equals("APP")) { //$NON-NLS-1$
								programType = 0;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("ARCHIVE")) { //$NON-NLS-1$
								programType = 1;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("EXE")) { //$NON-NLS-1$
								programType = 5;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("CIMR")) { //$NON-NLS-1$
								programType = 2;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("KPT")) { //$NON-NLS-1$
								programType = 4;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("IPL")) { //$NON-NLS-1$
								programType = 3;
								programName = tokenizedEntry.getValue();
							} else if (variable.equals("TPF_OL")) { //$NON-NLS-1$
								tpfOL = tokenizedEntry.getValue();
							} else if (variable.equals("APP_TYPE")) { //$NON-NLS-1$
								appType = tokenizedEntry.getValue();
							} else if (variable.equals("APP_ENTRY")) { //$NON-NLS-1$
								appEntryPoint = tokenizedEntry.getValue();
							} else if (variable.equals("APP_EXPORT")) { //$NON-NLS-1$
								appExport = tokenizedEntry.getValue();
							} else if (variable.equals("maketpf_env")) { //$NON-NLS-1$
								// An assignment entry discards values from earlier lines before
								// adding the new ones; any other entry kind adds to them.
								if (tokenizedEntry.isAssign()) {
									environments = new Vector<String>();
								}
								addListOfValuesTo(environments, tokenizedEntry.getValue());
							} else if (variable.equals("C_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									CSourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(CSourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("CXX_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									CPPSourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(CPPSourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("ASM_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									ASMSourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(ASMSourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("SQC_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									SQCSourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(SQCSourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("SQA_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									SQASourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(SQASourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("SBR_SRC")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									SBTSourceSegments = new Vector<TPFMakeSourceSegment>();
								}
								addListOfSourceSegments(SBTSourceSegments, tokenizedEntry.getValue());
							} else if (variable.equals("LIBS")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									externalRefs = new Vector<String>();
								}
								addListOfValuesTo(externalRefs, tokenizedEntry.getValue());
							} else if (variable.equals("ARCHIVES")) { //$NON-NLS-1$
								if (tokenizedEntry.isAssign()) {
									archives = new Vector<String>();
								}	
								addListOfValuesTo(archives, tokenizedEntry.getValue());
							} else if (variable.endsWith("_deps")) { //$NON-NLS-1$
								addDependency(variable, 
										tokenizedEntry.getValue(), tokenizedEntry.isAssign());
							} else if (variable.startsWith("CFLAGS")) { //$NON-NLS-1$
								addCSourceSegmentOverride(variable, 
										tokenizedEntry.getValue(), tokenizedEntry.isAssign());
							} else if (variable.startsWith("CXXFLAGS")) { //$NON-NLS-1$
								addCPPSourceSegmentOverride(variable, 
										tokenizedEntry.getValue(), tokenizedEntry.isAssign());
							} else if (variable.startsWith("ASMFLAGS")) { //$NON-NLS-1$
								addASMSourceSegmentOverride(variable, 
										tokenizedEntry.getValue(), tokenizedEntry.isAssign());
							} else {
								// unknown variable, add to additional options...
								addToAdditionalOptions(token);
							}
						} else {
							// if in here, then this item in the Makefile is not understood...
							addToAdditionalOptions(token);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Splits the value on spaces and adds one segment per non-blank word, in order; duplicates are
	 * kept and the list passed in is changed in place.
	 */
	private void addListOfSourceSegments(Vector<TPFMakeSourceSegment> segments, String values) {
		Tokenizer tokenizer = new Tokenizer(values, " ", false); //$NON-NLS-1$
		if (tokenizer != null) {
			String src = "";  //$NON-NLS-1$
			for (int i=0; i<tokenizer.countTokens(); i++){
				src = tokenizer.token(i, true);
				if (src != null && src.trim().length() > 0) {
					segments.addElement(new TPFMakeSourceSegment(src));
				}
			}
		}
	}
	
	/**
	 * The rules-file include line is compared after trimming, so it is dropped even with
	 * surrounding spaces; every other non-null line is kept, duplicates included.
	 */
	private void addToAdditionalOptions(String entry){
		if (entry != null && !entry.trim().equals(TPFMakeUtil.includeRulesFile())){
			// the include of the rules file is not kept
			additionalOptions.addElement(entry);
		}
	}
	
	/**
	 * Handles a NAME_deps line: NAME is matched without extension against the source lists in the
	 * order C, C++, assembler, SQC, SQA, SBT, and the first match gets the values. If no earlier
	 * line declared that segment, the dependencies are lost.
	 */
	private void addDependency(String variable, String value, boolean assign) {

		String depSuffix = "_deps"; //$NON-NLS-1$
		// lastIndexOf strips only the final suffix, so lib_deps gives lib and foo_deps_deps gives
		// foo_deps.
		String segmentNameWithNoExt = variable.substring(0, variable.lastIndexOf(depSuffix));
		
		TPFMakeSourceSegment segment = null;
		segment = findSegment(CSourceSegments, segmentNameWithNoExt);
		if (segment == null) {
			segment = findSegment(CPPSourceSegments, segmentNameWithNoExt);
		}
		if (segment == null) {
			segment = findSegment(ASMSourceSegments, segmentNameWithNoExt);
		}
		if (segment == null) {
			segment = findSegment(SQCSourceSegments, segmentNameWithNoExt);
		}
		if (segment == null) {
			segment = findSegment(SQASourceSegments, segmentNameWithNoExt);
		}
		if (segment == null) {
			segment = findSegment(SBTSourceSegments, segmentNameWithNoExt);
		}
		
		if (segment != null) {
			if (assign) {
				// Assignment replaces the dependency list before adding, so values from an earlier
				// line for the same segment are forgotten.
				segment.setDependencies(new Vector<String>());
			}
			Tokenizer tokenizer = new Tokenizer(value, " ", false); //$NON-NLS-1$
			if (tokenizer != null) {
				String dep = "";  //$NON-NLS-1$
				for (int i=0; i<tokenizer.countTokens(); i++){
					dep = tokenizer.token(i, true);
					// Each non-empty word becomes one dependency, so a value of a.h b.h adds two
					// entries.
					if (dep != null && dep.length() > 0) {
						segment.addDependency(dep);
					}
				}
			}
		}
	}

	/**
	 * Routes a CFLAGS line: when isOverrideForSegment gives a position, the text after it names a
	 * segment looked up in the C list, then the SQC list, and the whole value is added as one
	 * override. An unmatched segment name drops the value; a name with no segment part goes to the
	 * all-segment list.
	 */
	private void addCSourceSegmentOverride(String variable, String value, boolean assign) {

		TPFMakeSourceSegment segment = null;
		int segmentNameIndex = TPFMakeUtil.isOverrideForSegment(variable);
		if (segmentNameIndex != -1) {
			String segmentNameWithNoExt = variable.substring(segmentNameIndex+1);
			segment = findSegment(CSourceSegments, segmentNameWithNoExt);
			if (segment == null) {
				segment = findSegment(SQCSourceSegments, segmentNameWithNoExt);
			}
			
			if (segment != null) {
				if (assign) {
					segment.setOverrides(new Vector<String>());
				}
				segment.addOverrides(value);
			}
		} else {
			// otherwise this is a override that is for all C source segments...
			if (assign) {
				CSourceSegmentOverrideAll = new Vector<String>();
			}
			CSourceSegmentOverrideAll.addElement(value);
		}
	}

	/**
	 * Same routing as the C case, except a named segment is looked up only in the C++ list.
	 */
	private void addCPPSourceSegmentOverride(String variable, String value, boolean assign) {

		TPFMakeSourceSegment segment = null;
		int segmentNameIndex = TPFMakeUtil.isOverrideForSegment(variable);
		if (segmentNameIndex != -1) {
			String segmentNameWithNoExt = variable.substring(segmentNameIndex+1);
			segment = findSegment(CPPSourceSegments, segmentNameWithNoExt);
			if (segment != null) {
				if (assign) {
					segment.setOverrides(new Vector<String>());
				}
				segment.addOverrides(value);
			}
		} else {
			// otherwise this is a override that is for all C++ source segments...
			if (assign) {
				CPPSourceSegmentOverrideAll = new Vector<String>();
			}
			CPPSourceSegmentOverrideAll.addElement(value);
		}
	}
	
	/**
	 * Same routing again, searching assembler, then SQA, then SBT segments; the first list with a
	 * match wins.
	 */
	private void addASMSourceSegmentOverride(String variable, String value, boolean assign) {

		TPFMakeSourceSegment segment = null;
		int segmentNameIndex = TPFMakeUtil.isOverrideForSegment(variable);
		if (segmentNameIndex != -1) {
			String segmentNameWithNoExt = variable.substring(segmentNameIndex+1);
			segment = findSegment(ASMSourceSegments, segmentNameWithNoExt);
			if (segment == null) {
				segment = findSegment(SQASourceSegments, segmentNameWithNoExt);
			}
			if (segment == null) {
				segment = findSegment(SBTSourceSegments, segmentNameWithNoExt);
			}
			
			if (segment != null) {
				if (assign) {
					segment.setOverrides(new Vector<String>());
				}
				segment.addOverrides(value);
			}
		} else {
			// otherwise this is a override that is for all Assembler source segments...
			if (assign) {
				ASMSourceSegmentOverrideAll = new Vector<String>();
			}
			ASMSourceSegmentOverrideAll.addElement(value);
		}
	}
	
	/**
	 * Matching is by name without its extension, so "foo" matches "foo.c" but not "foobar.c". The
	 * first segment in list order wins. A null list or no match returns null.
	 */
	private TPFMakeSourceSegment findSegment(Vector<TPFMakeSourceSegment> segmentList, String segmentNameWithNoExt) {
		
		TPFMakeSourceSegment segment = null;
		if (segmentList != null) {
			TPFMakeSourceSegment temp;
			String				 segmentName;
			Iterator<TPFMakeSourceSegment>  iterator = segmentList.iterator();
			while (iterator.hasNext()) {
				temp = iterator.next();
				segmentName = temp.getName();
				// lastIndexOf keeps earlier dots, so a.b.c compares as a.b; a name with no dot is
				// compared whole.
				int extPos = segmentName.lastIndexOf('.');
				if (extPos != -1) {
					segmentName = segmentName.substring(0, extPos);
				}
				if (segmentName.equals(segmentNameWithNoExt)) {
					segment = temp;
					break;
				}
			}
		}
		return segment;
	}
	
	/**
	 * Getters return the field objects themselves, so changes made through them change this model
	 * directly.
	 */
	public Vector<TPFMakeSourceSegment> getASMSourceSegments() {
		return ASMSourceSegments;
	}

	public Vector<TPFMakeSourceSegment> getCPPSourceSegments() {
		return CPPSourceSegments;
	}

	public String getAppEntryPoint() {
		return appEntryPoint;
	}

	public String getAppType() {
		return appType;
	}

	public String getAppExport() {
		return appExport;
	}

	public Vector<TPFMakeSourceSegment> getCSourceSegments() {
		return CSourceSegments;
	}

	public Vector<String> getEnvironments() {
		return environments;
	}

	public Vector<String> getExternalRefs() {
		return externalRefs;
	}

	public Vector<String> getArchives() {
		return archives;
	}

	public String getProgramName() {
		return programName;
	}

	public int getProgramType() {
		return programType;
	}

	/**
	 * Setters replace the whole field; nothing is reparsed and fileContent is left unchanged.
	 */
	public void setASMSourceSegments(Vector<TPFMakeSourceSegment> vector) {
		ASMSourceSegments = vector;
	}

	public void setCPPSourceSegments(Vector<TPFMakeSourceSegment> vector) {
		CPPSourceSegments = vector;
	}

	public void setAppEntryPoint(String string) {
		appEntryPoint = string;
	}

	public void setAppType(String string) {
		appType = string;
	}

	public void setAppExport(String string) {
		appExport = string;
	}

	public void setCSourceSegments(Vector<TPFMakeSourceSegment> vector) {
		CSourceSegments = vector;
	}

	public void setEnvironments(Vector<String> vector) {
		environments = vector;
	}

	public void setExternalRefs(Vector<String> vector) {
		externalRefs = vector;
	}

	public void setArchives(Vector<String> archives) {
		this.archives = archives;
	}

	public void setProgramName(String string) {
		programName = string;
	}

	public void setProgramType(int i) {
		programType = i;
	}

	/**
	 * Kept lines in the order parse met them, conditional blocks line by line.
	 */
	public Vector<String> getAdditionalOptions() {
		return additionalOptions;
	}

	public Vector<String> getASMSourceSegmentOverrideAll() {
		return ASMSourceSegmentOverrideAll;
	}

	public Vector<String> getCPPSourceSegmentOverrideAll() {
		return CPPSourceSegmentOverrideAll;
	}

	public Vector<String> getCSourceSegmentOverrideAll() {
		return CSourceSegmentOverrideAll;
	}

	public void setAdditionalOptions(Vector<String> vector) {
		additionalOptions = vector;
	}

	public void setASMSourceSegmentOverrideAll(Vector<String> vector) {
		ASMSourceSegmentOverrideAll = vector;
	}

	public void setCPPSourceSegmentOverrideAll(Vector<String> vector) {
		CPPSourceSegmentOverrideAll = vector;
	}

	public void setCSourceSegmentOverrideAll(Vector<String> vector) {
		CSourceSegmentOverrideAll = vector;
	}

	public void setTPFOL(String tpfOLValue) {
		tpfOL = tpfOLValue;
	}

	public String getTPFOL() {
		return tpfOL;
	}

	public ConnectionPath getMakefile() {
		return makefile;
	}

	public void setMakefile(ConnectionPath makefile) {
		this.makefile = makefile;
	}

	public Vector<TPFMakeSourceSegment> getSQCSourceSegments() {
		return SQCSourceSegments;
	}

	public Vector<TPFMakeSourceSegment> getSQASourceSegments() {
		return SQASourceSegments;
	}

	public Vector<TPFMakeSourceSegment> getSBTSourceSegments() {
		return SBTSourceSegments;
	}

}
