/*
 * Builds the text of a maketpf makefile from the values held by a set of editor tabs and saves it
 * to the remote file behind a resource. generate is the entry point: it appends the program
 * section, the environment and library lists, the source segment sections, any additional options
 * and finally the include of the build rules, in that order. generateProgramInfo stores progName
 * and programType in fields, and generateSegments and the override variable names read them later,
 * so the program section must be built before the segments. The static generateProjectStubMakefile
 * works on its own and shares no state with the instance.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileExternalReferenceTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileOtherTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileProgramTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileSourceSegmentTab;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.IFileContentGenerator;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Class useful to write the maketpf file content.
 */
public class TPFMakefileGenerator implements IFileContentGenerator, ITPFMakeConstants {

	/**
	 * May be null; generate then writes no program section, and progName and programType keep
	 * whatever an earlier call left (empty name and 0 on a fresh instance).
	 */
	private TPFMakefileProgramTab programTab;
	/**
	 * Each segment tab may be null, in which case its section is left out of the makefile.
	 */
	private TPFMakefileSourceSegmentTab CSourceSegmentTab;
	private TPFMakefileSourceSegmentTab CPPSourceSegmentTab;
	private TPFMakefileSourceSegmentTab ASMSourceSegmentTab;
	private TPFMakefileSourceSegmentTab SQCSourceSegmentTab;
	private TPFMakefileSourceSegmentTab SQASourceSegmentTab;
	private TPFMakefileSourceSegmentTab SBTSourceSegmentTab;
	private TPFMakefileExternalReferenceTab externalReferenceTab;
	private TPFMakefileOtherTab additionalOptionsTab;
	/**
	 * Set by generateProgramInfo and read by generateSegments; the switch there maps 0 to APP, 1
	 * to ARCHIVE, 2 to CIMR, 3 to IPL, 4 to KPT and 5 to EXE.
	 */
	private int programType;
	/**
	 * Copied from the program tab and passed into the per-segment and override-for-all variable
	 * names, so it must be set before segments are generated.
	 */
	private String progName = "";

	/** 
	 * Constructor for the TPFMakeFileGenerator class.  
	 * @param programTab TPFMakefileProgramTab
	 * @param ASMSegmentTab TPFMakefileSourceSegmentTab
	 * @param CSegmentTab TPFMakefileSourceSegmentTab
	 * @param CPPSegmentTab TPFMakefileSourceSegmentTab
	 * @param SQCSegmentTab to generate SQC file
	 * @param SQASegmentTab to generate SQA file
	 * @param SBTSegmentTab to generate SBT file
	 * @param extRefTab TPFMakefileExternalReferenceTab
	 * @param addnOptionsTab TPFMakefileOtherTab
	 */
	public TPFMakefileGenerator(TPFMakefileProgramTab programTab,  TPFMakefileSourceSegmentTab ASMSegmentTab,
			TPFMakefileSourceSegmentTab CSegmentTab, TPFMakefileSourceSegmentTab CPPSegmentTab,
			TPFMakefileSourceSegmentTab SQCSegmentTab, TPFMakefileSourceSegmentTab SQASegmentTab, TPFMakefileSourceSegmentTab SBTSegmentTab,
			TPFMakefileExternalReferenceTab extRefTab, TPFMakefileOtherTab addnOptionsTab)
	{
		// The parameters arrive as ASM, C, CPP, which is not the field order, and all six segment
		// tabs share one type, so swapped arguments still compile but would list, for example, C
		// segments under ASM_SRC.
		this.programTab = programTab;
		this.ASMSourceSegmentTab = ASMSegmentTab;
		this.CSourceSegmentTab = CSegmentTab;
		this.CPPSourceSegmentTab = CPPSegmentTab;
		externalReferenceTab = extRefTab;
		additionalOptionsTab = addnOptionsTab;
		
		this.SQCSourceSegmentTab = SQCSegmentTab;
		this.SQASourceSegmentTab = SQASegmentTab;
		this.SBTSourceSegmentTab = SBTSegmentTab;
	}

	/**
	 * Generates the content required by the maketpf file.
	 * @param originalResource The original resource from which this editor page was derived
	 * @param fileResource The file resource that needs to be saved
	 * @return boolean Whether the save was successful
	 */
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource fileResource) {

		// This path is used for tracing and for generateProgramInfo; the same path is fetched
		// again when saving.
		ConnectionPath fileLoc = fileResource.getBaseRepresentation().getConnectionPath();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Generating the content of the makefile: " + fileLoc.getDisplayName(), 40);

		StringBuffer fileContent = new StringBuffer();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Initialized. fileContent = [" + fileContent.toString() + "]", 40);

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Gathering Program info for makefile... ", 40);
		// Without a program tab neither the program section nor the ARCHIVES list is written,
		// because the archives are emitted only from inside generateProgramInfo.
		if (programTab != null) {
			String programInfo = generateProgramInfo(fileLoc);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Returned from generateProgramInfo with [" + programInfo.toString() + "]", 40);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Appending programInfo to  [" + programInfo.toString() + "]", 40);
			fileContent.append(programInfo);			
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Finished gathering program info. fileContent = [" + fileContent.toString() + "]", 40);

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Gathering External References info for makefile...", 40);
		// Environments and libraries need the external reference tab; archives check for it
		// separately because generateProgramInfo calls them without this guard.
		if (externalReferenceTab != null) {
			fileContent.append(generateEnvironments());
			fileContent.append(generateReferencedLIBs());
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Finished gathering ext refs. fileContent = [" + fileContent.toString() + "]", 40);

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Gathering source segment info for makefile... ", 40);
		// Must follow generateProgramInfo, since which segment sections are written depends on the
		// programType it stored.
		fileContent.append(generateSegments());		

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Gathering additional options info for makefile... ", 40);
		if (additionalOptionsTab != null) {
			fileContent.append(generateAdditionalOptions());
		}
		// The include of the build rules is always appended last, even when every other section is
		// empty.
		fileContent.append(generateIncludes());

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Asking Connection Manager to save the contents to the makefile: " + fileLoc.getDisplayName(), 40);

		// The assembled text goes through the plugin engine's parse step with the original
		// resource as the selection, and only its result is written to the file.
		String resolvedFileContent = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(fileContent.toString(),
				new StructuredSelection(originalResource), null);
		
		// The boolean from the connection manager is passed straight back, so false means the
		// content was not saved.
		return ConnectionManager.saveContentsToFile(fileResource.getBaseRepresentation().getConnectionPath(), resolvedFileContent);
	}

	/**
	 * Generates the program entries for the program tab.
	 * @param fileLoc ConnectionPath
	 * @return String
	 */
	private String generateProgramInfo(ConnectionPath fileLoc) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "In generateProgramInfo with fileLoc = " + fileLoc.getDisplayName(), 40);

		StringBuffer programEntries = new StringBuffer();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Initialized. programEntries = [" + programEntries.toString() + "]", 40);

		programEntries.append("#######################################################################\n"); //$NON-NLS-1$
		programEntries.append("# Define shared object name\n"); //$NON-NLS-1$
		programEntries.append("#######################################################################\n"); //$NON-NLS-1$

		TPFCorePlugin.writeTrace(this.getClass().getName(), "Added program section comment. programEntries = [" + programEntries.toString() + "]", 40);

		// Stored in fields rather than locals because generateSegments and the override variable
		// names read them after this method returns.
		progName = programTab.getProgramName();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "progName = [" + progName + "]", 40);

		programType = programTab.getProgramType();
		TPFCorePlugin.writeTrace(this.getClass().getName(), "programType = [" + programType + "]", 40);		

		String appEntry = "";
		// Each program type writes its own variable holding the program name; for example type 5
		// with name QZZ1 writes an EXE assignment for QZZ1 followed by a TPF_OL assignment from
		// the tab.
		switch (programType) {
		
		case 0:
			TPFCorePlugin.writeTrace(this.getClass().getName(), "processing PROGRAM_TYPE_APP", 40);
			programEntries.append(TPFMakeUtil.assign("APP", progName));
			TPFCorePlugin.writeTrace(this.getClass().getName(), "added app var label. programEntries = [" + programEntries.toString() + "]", 40);
			// getAPPType must not return null, since equals is called on it; APP_TYPE is written
			// only when the type is not APP_TYPE_NONE.
			if (!programTab.getAPPType().equals(APP_TYPE_NONE)){
				TPFCorePlugin.writeTrace(this.getClass().getName(), "app type. programEntries = [" + programEntries.toString() + "]", 40);
				programEntries.append(TPFMakeUtil.assign("APP_TYPE", programTab.getAPPType()));
				TPFCorePlugin.writeTrace(this.getClass().getName(), "added app type var label. programEntries = [" + programEntries.toString() + "]", 40);
			}
			// An empty export string writes no APP_EXPORT line; a null one would throw here
			// because it is not checked.
			if (programTab.getAPPExport().length() > 0){
				TPFCorePlugin.writeTrace(this.getClass().getName(), "app export. programEntries = [" + programEntries.toString() + "]", 40);
				programEntries.append(TPFMakeUtil.assign("APP_EXPORT", programTab.getAPPExport()));
				TPFCorePlugin.writeTrace(this.getClass().getName(), "added app export var label. programEntries = [" + programEntries.toString() + "]", 40);
			}
			appEntry = programTab.getAPPEntryPoint();
			// Unlike the type and export values, the entry point is checked for null before its
			// length is read.
			if (appEntry != null && appEntry.length() > 0) {
				programEntries.append(TPFMakeUtil.assign("APP_ENTRY",appEntry));
				TPFCorePlugin.writeTrace(this.getClass().getName(), "added app entry point. programEntries = [" + programEntries.toString() + "]", 40);
			}
			break;

		case 1:
			programEntries.append(TPFMakeUtil.assign("ARCHIVE", progName));
			break;


		case 2:
			programEntries.append(TPFMakeUtil.assign("CIMR", progName));
			break;

		case 3:
			programEntries.append(TPFMakeUtil.assign("IPL", progName));
			break;

		case 4:
			programEntries.append(TPFMakeUtil.assign("KPT", progName));
			break;

		case 5:
			programEntries.append(TPFMakeUtil.assign("EXE", progName));
			programEntries.append(TPFMakeUtil.assign("TPF_OL", programTab.getTPFOL()));
			break;

		// An unknown type writes no name variable, but the section header and the archive list
		// below are still emitted.
		default:
			break;
		}

		programEntries.append("\n"); //$NON-NLS-1$
		// The archive list sits between two blank lines inside the program section, not in the
		// external references section.
		programEntries.append(generateReferencedArchives());
		programEntries.append("\n");  //$NON-NLS-1$
		TPFCorePlugin.writeTrace(this.getClass().getName(), "returning from generateProgramInfo with programEntries = [" + programEntries.toString() + "]", 40);
		return programEntries.toString();
	}

	/**
	 * Generates the environment entries for the external references tab.
	 * @return String
	 */
	private String generateEnvironments() {
		StringBuffer buffer = new StringBuffer();
		// TPFMakeUtil.generateList builds the maketpf_env lines from the tab's environment list;
		// the header is added only if that produced text.
		buffer.append(TPFMakeUtil.generateList("maketpf_env", externalReferenceTab.getEnvList()));
		if (buffer.length() > 0) {
			// Each insert at index 0 pushes the earlier ones down, so the final order is rule
			// line, title, rule line.
			buffer.insert(0, "#######################################################################\n"); //$NON-NLS-1$
			buffer.insert(0, " # Environments needed for build\n"); //$NON-NLS-1$
			buffer.insert(0, "#######################################################################\n"); //$NON-NLS-1$
		}
		// The trailing newline is added even when the list is empty, so this method never returns
		// an empty string.
		buffer.append("\n"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Generates the library entries for the external references tab.
	 * @return String
	 */
	private String generateReferencedLIBs() {
		StringBuffer buffer = new StringBuffer();
		// Same pattern as generateEnvironments, but for the LIBS variable built from the tab's
		// library list.
		buffer.append(TPFMakeUtil.generateList("LIBS", externalReferenceTab.getLIBList()));
		if (buffer.length() > 0) {
			buffer.insert(0, "#######################################################################\n"); //$NON-NLS-1$
			buffer.insert(0, " # External references needed for build\n"); //$NON-NLS-1$
			buffer.insert(0, "#######################################################################\n"); //$NON-NLS-1$
		}
		buffer.append("\n"); //$NON-NLS-1$

		return buffer.toString();
	}

	/**
	 * Returns referenced archive entries
	 *
	 * @return String
	 */
	private String generateReferencedArchives() {
		StringBuffer buffer = new StringBuffer();
		// Needed here because generateProgramInfo calls this method whether or not the external
		// reference tab exists; without the tab only a newline is returned.
		if (externalReferenceTab != null) {
			buffer.append(TPFMakeUtil.generateList("ARCHIVES",
					externalReferenceTab.getArchives()));
		}
		buffer.append("\n"); //$NON-NLS-1$
		return buffer.toString();
	}

	/**
	 * Generates all segments entries for various tabs.
	 * @return String
	 */
	private String generateSegments() {
		StringBuffer segmentList = new StringBuffer();
		// Types 0 and 5 get all six language sections; types 2, 3 and 4 get only ASM segments;
		// type 1 and any other value get none.
		switch (programType) {
		case 0:
		case 5:
			generateSegements(segmentList);
			break;
		case 2:
			segmentList.append(generateASMSegments());
			break;
		case 3:
			segmentList.append(generateASMSegments());
			break;
		case 4:
			segmentList.append(generateASMSegments());
			break;
		default:
			break;
		}
		return segmentList.toString();
	}

	/**
	 * Generate segments
	 * 
	 * @param segmentList StringBuffer
	 */
	private void generateSegements(StringBuffer segmentList) {
		// Sections are written in the fixed order ASM, C, CPP, SQC, SQA, SBT, and each one is
		// empty when its tab is null or has nothing to list.
		segmentList.append(generateASMSegments());
		segmentList.append(generateCSegments());
		segmentList.append(generateCPPSegments());
		
		segmentList.append(generateSQCSegments());
		segmentList.append(generateSQASegments());
		segmentList.append(generateSBTSegments());
	}

	/**
	 * Generates the C_SRC segments.
	 * @return String
	 */
	private String generateCSegments() {
		StringBuffer sourceSegEntries = new StringBuffer();
		if (CSourceSegmentTab != null) {
			// Type code 0 selects the C_SRC variable and the override-for-all list in
			// generateSourceSegmentEntries.
			sourceSegEntries.append(generateSourceSegmentEntries(CSourceSegmentTab, 0));
			// The header and trailing blank line are added only when the tab produced text, so a
			// tab with nothing to list adds nothing.
			if (sourceSegEntries.length() > 0) {
				sourceSegEntries.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sourceSegEntries.insert(0, "# C segments\n"); //$NON-NLS-1$
				sourceSegEntries.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sourceSegEntries.append("\n"); //$NON-NLS-1$
			}
		}
		return sourceSegEntries.toString();
	}

	/**
	 * Generates the CXX_SRC segments.
	 * @return String
	 */
	private String generateCPPSegments() {
		StringBuffer cppSegs = new StringBuffer();
		if (CPPSourceSegmentTab != null) {
			// Type code 1 selects CXX_SRC, the variable name used for C++ segments.
			cppSegs.append(generateSourceSegmentEntries(CPPSourceSegmentTab, 1));
			if (cppSegs.length() > 0) {
				cppSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				cppSegs.insert(0, "# CPP segments\n"); //$NON-NLS-1$
				cppSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				cppSegs.append("\n"); //$NON-NLS-1$
			}
		}
		return cppSegs.toString();
	}

	/**
	 * Generates the ASM_SRC segments.
	 * @return String
	 */
	private String generateASMSegments() {
		StringBuffer asmSegs = new StringBuffer();
		if (ASMSourceSegmentTab != null) {
			// Type code 2 selects ASM_SRC; this is the only section also written for types 2, 3
			// and 4.
			asmSegs.append(generateSourceSegmentEntries(ASMSourceSegmentTab, 2));
			if (asmSegs.length() > 0) {
				asmSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				asmSegs.insert(0, "# ASM segments\n"); //$NON-NLS-1$
				asmSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				asmSegs.append("\n"); //$NON-NLS-1$
			}
		}
		return asmSegs.toString();
	}

	/**
	 * Returns the segment entries for the specified source segment tab and entry type
	 * @param srcSegmentTab
	 * @param srcSegmentType
	 * @return String
	 */
	private String generateSourceSegmentEntries(TPFMakefileSourceSegmentTab srcSegmentTab, int srcSegmentType) {
		StringBuffer sourceSegEntries = new StringBuffer();
		// Only C, C++ and ASM segments (codes 0 to 2) also get an override-for-all list; the SQC,
		// SQA and SBT codes leave this false.
		boolean generateOverrideForAllList = false;
		String varName = ""; //$NON-NLS-1$
		
		switch(srcSegmentType)
		{
		case 0:
			varName = "C_SRC";
			generateOverrideForAllList = true;
			break;
		case 1:
			varName = "CXX_SRC";
			generateOverrideForAllList = true;
			break;
		case 2:
			varName = "ASM_SRC";
			generateOverrideForAllList = true;
			break;
		case 3:
			varName = "SQC_SRC";
			break;
		case 4:
			varName = "SQA_SRC";
			break;
		case 5:
			// Type 5 writes its segments under SBR_SRC.
			varName = "SBR_SRC";
			break;
		// An unknown type code leaves the variable name empty.
		default:
			break;
		}
		
		// A null list writes no segment lines, though the override-for-all list may still be
		// appended below.
		Vector<TPFMakeSourceSegment> sourceSegList = srcSegmentTab.getSourceSegmentList();
		if (sourceSegList != null) {
			TPFMakeSourceSegment sourceSeg = null;
			for (int i = 0; i < sourceSegList.size(); i++) {
				Object item = sourceSegList.elementAt(i);
				// Elements that are not segments are skipped without output.
				if (item instanceof TPFMakeSourceSegment) {
					sourceSeg = (TPFMakeSourceSegment) item;
				}
				else {
					continue;
				}
				
				if (sourceSeg != null) {
					String sourceSegName = sourceSeg.getName();
					
					// assign the first source segment, and append the rest
					if (i == 0) {
						sourceSegEntries.append(TPFMakeUtil.assign(varName, sourceSegName));
					}
					else {
						sourceSegEntries.append(TPFMakeUtil.append(varName, sourceSegName));
					}
					
					// The name without its extension (for example abc for abc.c) is what
					// TPFMakeUtil uses to build the dependency and per-segment override variable
					// names; if it is null both lists are left out.
					String sourceSegNameNoExt = ConnectionPath.getFileNameWithNoExtension(sourceSegName);
					if (sourceSegNameNoExt != null) {
						sourceSegEntries.append(TPFMakeUtil.generateList(TPFMakeUtil.getDEPVar(sourceSegNameNoExt), sourceSeg.getDependencies()));
						// The override variable name also takes progName and the type code, so
						// progName must already hold the current program name.
						sourceSegEntries.append(TPFMakeUtil.generateList(TPFMakeUtil.getOverrideVar(progName, sourceSegNameNoExt, srcSegmentType),
								sourceSeg.getOverrides()));
					}
					// A blank line follows every segment, whether or not any dependency or
					// override lines were written for it.
					sourceSegEntries.append("\n"); //$NON-NLS-1$
				}
			}
		}

		if (generateOverrideForAllList) {
			Vector<String> overrideAll = srcSegmentTab.getOverrideForAllList();
			if (overrideAll != null) {
				// The override-for-all variable name is built from progName and the type code; a
				// null list writes nothing.
				sourceSegEntries.append(TPFMakeUtil.generateList(TPFMakeUtil.getOverrideAllVar(progName, srcSegmentType),
						overrideAll));
			}
		}
		return sourceSegEntries.toString();
	}

	/**
	 * Generates the entries for the additional options tab.
	 * @return String
	 */
	private String generateAdditionalOptions() {
		StringBuffer addnOptions = new StringBuffer();
		// Always true when called from generate, which checks the tab first; getAdditionalOptions
		// must not return null, or replaceAll throws.
		if (additionalOptionsTab != null) {
			String additionalText = additionalOptionsTab.getAdditionalOptions();
			// The regex removes every carriage return, so text typed as "a\r\nb" is written as
			// "a\nb" and the file keeps only newline line endings.
			additionalText = additionalText.replaceAll("\\r", "");  //$NON-NLS-1$ //$NON-NLS-2$
			addnOptions.append(additionalText);
			// The header goes in only when some option text remains after the carriage returns are
			// removed.
			if (addnOptions.length() > 0) {
				addnOptions.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				addnOptions.insert(0, "# Additional maketpf options\n"); //$NON-NLS-1$
				addnOptions.insert(0, "#######################################################################\n"); //$NON-NLS-1$
			}
		}
		// As with the other sections, a newline is appended even when there is no option text.
		addnOptions.append("\n");  //$NON-NLS-1$
		return addnOptions.toString();
	}

	/**
	 * Generates the include of the maketpf build rules.
	 * @return String
	 */
	private String generateIncludes() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("#######################################################################\n"); //$NON-NLS-1$
		buffer.append("# Include maketpf build rules\n"); //$NON-NLS-1$
		buffer.append("#######################################################################\n"); //$NON-NLS-1$
		// The include line itself comes from TPFMakeUtil.includeRulesFile; this method only adds
		// the header and a trailing newline.
		buffer.append(TPFMakeUtil.includeRulesFile());
		buffer.append("\n"); //$NON-NLS-1$
		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.util.IFileContentGenerator#getOverridingFilename()
	 */
	public String getOverridingFilename() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.util.IFileContentGenerator#validate()
	 */
	public SystemMessage validate() {
		return null;
	}

	/**
	 * Generates a stub makefile for the specified project
	 * @param project TPFContainer
	 * @param envs the environments to list in the stub makefile
	 * @return SystemMessage non-<code>null</code> if there is an error
	 */
	public static SystemMessage generateProjectStubMakefile(TPFContainer project, Vector<String> envs) {
		// Stays null only when the stub file is written; every failure path sets a plugin message,
		// substituting the stub path where one is known.
		SystemMessage msg = null;
		
		StringBuffer content = new StringBuffer();
		if (project != null) {
			// If no stub makefile path can be found for the project, the message names stub.mak,
			// because no real path exists to show.
			ConnectionPath stubMakefile = TPFMakeUtil.getStubMakefileForProject(project);
			if (stubMakefile != null) {
				// The content is built in the order APP, maketpf_env, CNTL_SRC, then the rules
				// include, and nothing is written unless every check passes.
				content.append(TPFMakeUtil.assign("APP","PRJSTUB")); //$NON-NLS-1$
				ConnectionPath cntlFile;
				try {
					// A SystemMessageException here skips the rest of the block, and its own
					// message is returned by the catch below.
					cntlFile = TPFMakeUtil.getDefaultControlFileForProject(project);
					// A null environment list fails with its own message; an empty list is
					// accepted and goes to generateList.
					if (envs != null) {
						content.append(TPFMakeUtil.generateList("maketpf_env", envs));
						// A control file is required; without one nothing is saved and a message
						// naming the stub path is returned.
						if (cntlFile != null) {
							content.append(TPFMakeUtil.assign("CNTL_SRC", cntlFile.getAbsoluteName()));
							content.append(TPFMakeUtil.includeRulesFile());
							content.append("\n"); //$NON-NLS-1$
							// Save failure is the only error reported after content has been
							// built; the built text is then discarded.
							if (!ConnectionManager.saveContentsToFile(stubMakefile, content.toString())) {
								msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5531");
								msg.makeSubstitution(stubMakefile.getAbsoluteName());
							}
						}
						else {
							msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5532");
							msg.makeSubstitution(stubMakefile.getAbsoluteName());
						}
					}
					else {
						msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5533");
						msg.makeSubstitution(stubMakefile.getAbsoluteName());
					}
				} catch (SystemMessageException e) {
					// Messages carried by the exception are returned unchanged, with no
					// substitution added.
					msg = e.getSystemMessage();
				} 
			}
			else {
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5534");
				msg.makeSubstitution("stub.mak"); //$NON-NLS-1$
			}
		}
		else {
			// A null project gives a message without any substitution, since there is no path to
			// name.
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5535");
		}
		
		return msg;
	}
	
	/**
	 * Generates the SQC segments.
	 * @return String
	 */
	private String generateSQCSegments() {
		StringBuffer sqcSegs = new StringBuffer();
		if (SQCSourceSegmentTab != null) {
			// Type code 3 selects SQC_SRC and no override-for-all list, so the section holds only
			// the per-segment lines.
			sqcSegs.append(generateSourceSegmentEntries(SQCSourceSegmentTab, 3));
			if (sqcSegs.length() > 0) {
				sqcSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sqcSegs.insert(0, "# SQC segments\n"); //$NON-NLS-1$
				sqcSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sqcSegs.append("\n"); //$NON-NLS-1$
			}
		}
		return sqcSegs.toString();
	}
	
	/**
	 * Generates the SQA segments.
	 * @return String
	 */
	private String generateSQASegments() {
		StringBuffer sqaSegs = new StringBuffer();
		if (SQASourceSegmentTab != null) {
			// Type code 4 selects SQA_SRC; as with SQC, no override-for-all list is written.
			sqaSegs.append(generateSourceSegmentEntries(SQASourceSegmentTab, 4));
			if (sqaSegs.length() > 0) {
				sqaSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sqaSegs.insert(0, "# SQA segments\n"); //$NON-NLS-1$
				sqaSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sqaSegs.append("\n"); //$NON-NLS-1$
			}
		}
		return sqaSegs.toString();
	}
	
	/**
	 * Generates the SBT segments.
	 * @return String
	 */
	private String generateSBTSegments() {
		StringBuffer sbtSegs = new StringBuffer();
		if (SBTSourceSegmentTab != null) {
			// Type code 5 selects the SBR_SRC variable, although this section's header reads
			// SabreTalk segments.
			sbtSegs.append(generateSourceSegmentEntries(SBTSourceSegmentTab, 5));
			if (sbtSegs.length() > 0) {
				sbtSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sbtSegs.insert(0, "# SabreTalk segments\n"); //$NON-NLS-1$
				sbtSegs.insert(0, "#######################################################################\n"); //$NON-NLS-1$
				sbtSegs.append("\n"); //$NON-NLS-1$
			}
		}
		return sbtSegs.toString();
	}

}
