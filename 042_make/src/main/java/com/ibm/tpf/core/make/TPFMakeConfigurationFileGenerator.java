/*
 * Builds the text of a maketpf configuration file from a TPFMakeConfigurationFileContentObject and
 * writes it to a remote file. One constructor builds and parses that content object from six UI
 * composites, and the other takes one the caller has already filled. The generate method joins the
 * sections in a fixed order: HFS roots, PDS roots, subsystem names, build options, build
 * overrides, loadtpf settings, additional options and an optional PRJSTUB line. It then resolves
 * variables in the text through the core plugin engine against the original resource before
 * saving. setGeneratePRJSTUBStatement only affects output if it is called before generate.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.composites.LoadTPFComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeAdvancedConfigurationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeApplicationComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOptionsComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeBuildOverridesComposite;
import com.ibm.tpf.core.make.ui.composites.TPFMakeTPFSystemComposite;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.util.IFileContentGenerator;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Generates the configuration file.
 */
public class TPFMakeConfigurationFileGenerator implements IFileContentGenerator, ITPFMakeConstants
{
	/**
	 * Every private generate method reads its values from this object, so it must be non-null
	 * before generate is called.
	 */
	private TPFMakeConfigurationFileContentObject configFile = null;
	/**
	 * Defaults to false and is changed only through setGeneratePRJSTUBStatement; when true,
	 * generate appends the PRJSTUB assignment as the final line.
	 */
	private boolean generatePRJSTUBStatement = false;

	public TPFMakeConfigurationFileGenerator(TPFMakeTPFSystemComposite tpfSystemTab, TPFMakeApplicationComposite applicationTab, TPFMakeBuildOptionsComposite buildOptionsTab,TPFMakeBuildOverridesComposite buildOverridesTab,LoadTPFComposite loadTPFTab,TPFMakeAdvancedConfigurationComposite additionalOptionsTab)
	{
		super();
		// parse is called immediately so that the getters return values read from the six tabs by
		// the time generate runs.
		configFile = new TPFMakeConfigurationFileContentObject(tpfSystemTab,applicationTab,buildOptionsTab,buildOverridesTab,loadTPFTab,additionalOptionsTab);
		configFile.parse();
	}

	public TPFMakeConfigurationFileGenerator(TPFMakeConfigurationFileContentObject configFile)
	{
		super();
		// No parse happens here, so the caller must pass an object whose values are already
		// populated.
		this.configFile = configFile;
	}
	
	
	/**
	 * Generates the configuration file with change notification turned on.
	 */
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource fileResource)
	{
		// Delegates to the three-argument overload with notification set to true.
		return generate(originalResource,fileResource,true);
	}
	
	/**
	 * Generates the configuration file content from the information in the local object,
	 * resolves its variables and saves it to the given file resource.
	 * 
	 * @param originalResource the resource used as the selection when resolving variables
	 * @param fileResource the resource whose file is written with the generated content
	 * @param turnOnNotification whether change notification is turned on when saving
	 * 
	 * @return true if the file was written to successfully or false otherwise
	 */	
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource fileResource, boolean turnOnNotification)
	{
		String fileContent = ""; //$NON-NLS-1$
		
	
    // The call order fixes the order of sections in the file. Build options and overrides supply
    // their own trailing blank lines, so only the earlier sections get separators here.
    fileContent += generateHFSSourceLocations();
		fileContent += "\n"; //$NON-NLS-1$
    fileContent += generatePDSSourceLocations();
    fileContent += "\n"; //$NON-NLS-1$
    fileContent +="\n"; //$NON-NLS-1$
    fileContent += generateTPFSystemInfo();
    fileContent +="\n"; //$NON-NLS-1$
    fileContent += generateBuildOptions();
    fileContent += generateBuildOverrides();
    fileContent += generateLoadTPFOptions();
    fileContent += generateAdditionalOptions();
    
    // The PRJSTUB assignment comes after the additional options, so it is always the last
    // statement written.
    if(generatePRJSTUBStatement){
    	fileContent += "MAKETPF_TOOLKIT_PRJSTUB := PRJSTUB";  //$NON-NLS-1$
    	fileContent += "\n";//$NON-NLS-1$
    }
    
		// Variables in the assembled text are resolved by the engine's local parse, with
		// originalResource wrapped in a StructuredSelection as the context and null passed as the
		// third argument.
		String resolvedFileContent = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(fileContent.toString(),new StructuredSelection(originalResource),null);
		// The text is written to the connection path of fileResource's base representation, and
		// the save result is returned unchanged, so false means the save did not succeed.
		return ConnectionManager.saveContentsToFile(fileResource.getBaseRepresentation().getConnectionPath(), resolvedFileContent, turnOnNotification); 
		
	}
	
	/**
	 * Writes TPF_ROOT before APPL_ROOT. The header says list order sets precedence, so swapping
	 * these calls would change which roots take priority.
	 */
	private String generateHFSSourceLocations()
	{
		String buffer = ""; //$NON-NLS-1$
		// The header is written unconditionally, even when both source lists are empty.
		buffer +="################################################################################\n# Define the list of hfs's that contain TPF or application code\n# - the order listed defines the order of precedence\n# - the first name in the list will be the one used for all output files\n################################################################################\n";  //$NON-NLS-1$
	  buffer += TPFMakeUtil.generateList("TPF_ROOT",this.configFile.getTpfSource()); //$NON-NLS-1$
	  buffer += TPFMakeUtil.generateList("APPL_ROOT",this.configFile.getApplSource());		 //$NON-NLS-1$	
	  return buffer;
	}
	
	/**
	 * Mirrors the HFS section but uses the PDS name pattern lists, again with the TPF list ahead
	 * of the application list.
	 */
	private String generatePDSSourceLocations()
	{
		String buffer = new String(""); //$NON-NLS-1$
		buffer += "################################################################################\n# Define the list of PDSs name patterns (currently needed for macros)\n# - the order listed defines the order of precedence\n# - the first name in the list will be the one used for all output files\n# - the * will be replaced by the TPF macro naming convention for PDS files\n#   MACRO, MACRO.NOSHIP, etc. according to the envs used in the build\n################################################################################\n";  //$NON-NLS-1$
   	buffer += TPFMakeUtil.generateList("TPF_ROOTPDS",this.configFile.getTpfPDS()); //$NON-NLS-1$
    buffer += TPFMakeUtil.generateList("APPL_ROOTPDS",this.configFile.getApplPDS());		 //$NON-NLS-1$	
    return buffer;
	}
	
	private String generateTPFSystemInfo(){
		String buffer = new String(""); //$NON-NLS-1$
		// The header appears only if at least one name is non-empty, and each assignment is
		// guarded on its own. Both getters must return non-null strings, because length() is
		// called on them.
		if(this.configFile.getBssName().length() > 0 || this.configFile.getSsName().length() > 0)
			buffer += "################################################################################\n# Define the basic subsystem name and (optional) subsystem name \n################################################################################\n";  //$NON-NLS-1$
		
	  if(this.configFile.getBssName().length() > 0)
	  	buffer += TPFMakeUtil.assign("TPF_BSS_NAME",this.configFile.getBssName()); //$NON-NLS-1$

	  if(this.configFile.getSsName().length() > 0)
	  	buffer += TPFMakeUtil.assign("TPF_SS_NAME",this.configFile.getSsName()); //$NON-NLS-1$
	  return buffer;
	}
	
	/**
	 * The four user flag lists and the gdwarf level are always written, even when empty. The link
	 * reference switch is written only when it has a value.
	 */
	private String generateBuildOptions(){
		String buffer = new String(""); //$NON-NLS-1$
		buffer += "################################################################################\n# Define assemble/compile option temporary overrides\n################################################################################\n";  //$NON-NLS-1$
		buffer += TPFMakeUtil.generateList("ASMFLAGS_USER",this.configFile.getAsmOptions()); //$NON-NLS-1$
    buffer += TPFMakeUtil.generateList("CFLAGS_USER",this.configFile.getCOptions()); //$NON-NLS-1$
    buffer += TPFMakeUtil.generateList("CXXFLAGS_USER",this.configFile.getCppOptions());	 //$NON-NLS-1$
    buffer += TPFMakeUtil.generateList("LDFLAGS_USER",this.configFile.getLinkOptions()); //$NON-NLS-1$
    buffer += "\n";     //$NON-NLS-1$
		buffer += "################################################################################\n# Define the gdwarf level to be used for C/CPP compiles\n# - default is 2\n# - supported values are 0 (-gdwarf omitted), 2\n################################################################################\n";  //$NON-NLS-1$
	  // Assigned without any emptiness check, so an empty gdwarf level still produces a
	  // TPF_GDWARF_LEVEL line.
	  buffer += TPFMakeUtil.assign("TPF_GDWARF_LEVEL",this.configFile.getGdwarfLevel()); //$NON-NLS-1$
		buffer += "\n"; //$NON-NLS-1$
		buffer +="################################################################################\n# Define whether or not to resolve external references in link (LD) command\n# - whether or not -l & -L are to be included in LD link command\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
		// An empty value skips the assignment and leaves only the header block; equals is called
		// on the getter's result, so it must not be null.
		if(!this.configFile.getVerifyLinkRef().equals("")) //$NON-NLS-1$
			buffer +=TPFMakeUtil.assign("TPF_VERIFY_LINK_REFS",this.configFile.getVerifyLinkRef()); //$NON-NLS-1$
		buffer +="\n";		 //$NON-NLS-1$
		return buffer;
	}
	
	/**
	 * The readelf, objdump, strip and local mods switches are each written only when non-empty.
	 * Keep listings is always written, and the default environments section is written only when
	 * its list produces text.
	 */
	private String generateBuildOverrides(){
		String buffer = new String(""); //$NON-NLS-1$
		
     // Holds the generated default environment list so its length can be tested before the section
     // header is written.
     String toAdd = "";     //$NON-NLS-1$
     
		buffer += "################################################################################\n# Define whether or not to run the readelf post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
		// As with the other switches below, an empty string omits the assignment while the header
		// is still emitted.
		if(!this.configFile.getRunReadElf().equals(""))  //$NON-NLS-1$
			buffer += TPFMakeUtil.assign("TPF_RUN_READELF",this.configFile.getRunReadElf());  //$NON-NLS-1$
		buffer += "\n";   //$NON-NLS-1$
		buffer += "################################################################################\n# Define whether or not to run the objdump post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
		if(!this.configFile.getRunObjDump().equals(""))  //$NON-NLS-1$
			buffer += TPFMakeUtil.assign("TPF_RUN_OBJDUMP",this.configFile.getRunObjDump()); //$NON-NLS-1$
		buffer += "\n";   //$NON-NLS-1$
		buffer += "################################################################################\n# Define whether or not to run the strip post process utility\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
		if(!this.configFile.getRunStrip().equals(""))  //$NON-NLS-1$
			buffer += TPFMakeUtil.assign("TPF_RUN_STRIP",this.configFile.getRunStrip()); //$NON-NLS-1$
		buffer += "\n";   //$NON-NLS-1$
    buffer +="################################################################################\n# Define whether or not to include local mods in the bulid\n# - default is YES\n################################################################################\n"; //$NON-NLS-1$
    if(!this.configFile.getLocalMods().equals("")) //$NON-NLS-1$
  		buffer += TPFMakeUtil.assign("TPF_USE_LOCAL_MODS",this.configFile.getLocalMods());				 //$NON-NLS-1$
    buffer += "\n";    //$NON-NLS-1$
    buffer += "################################################################################\n# Define whether or not to keep the listings generated during the build.\n# - YES or NO can be specified\n# - default is YES\n################################################################################\n";     //$NON-NLS-1$
    // Because the flag is a boolean, TPF_KEEP_LISTINGS is always present with either YES or NO.
    if (this.configFile.isKeepListings())
    {
    	buffer += TPFMakeUtil.assign("TPF_KEEP_LISTINGS", "YES"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    else
    {
    	buffer += TPFMakeUtil.assign("TPF_KEEP_LISTINGS", "NO"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    buffer += "\n";      //$NON-NLS-1$
    
    toAdd = TPFMakeUtil.generateList("maketpf_env_default", this.configFile.getDefaultEnvs());       //$NON-NLS-1$
    // When generateList returns an empty string, the whole section is omitted, including its
    // header and trailing blank line.
    if(toAdd.length() > 0){
    	buffer += "################################################################################\n# Define is a list of maketpf environments to be used as the default, if not otherwise specified.\n# This is intended for use when compiling or assembling segments that do not yet reside in a makefile.\n# If maketpf_env is set in a makefile, maketpf_env_default is ignored.\n################################################################################\n"; //$NON-NLS-1$
    	buffer += toAdd;
    	buffer += "\n";    //$NON-NLS-1$
    }
    return buffer;
	}
	
	/**
	 * Uses a StringBuffer for its many appends, unlike the other sections, which use string
	 * concatenation.
	 */
	private String generateLoadTPFOptions(){
		StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$

		buffer.append("################################################################################\n# Define the loadtpf settings for generating and loading loadsets \n################################################################################\n"); //$NON-NLS-1$
		// Type 0 writes OLDR and type 2 writes TLDR. Any other value, for example 1, writes no
		// LOADTPF_LOADFORMAT line at all.
		int type = this.configFile.getLoadtpf_loadsetType();
		
		if (type == 0)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_LOADFORMAT","OLDR")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (type == 2)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_LOADFORMAT","TLDR")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Maps 1 to YES and 0 to NO. Any other value, for example -1, omits LOADTPF_FCTB_CLEAR.
		// The ELDR and PROG clear settings below follow the same rule.
		if (this.configFile.getLoadtpf_fctbClear() == 1)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_FCTB_CLEAR", "YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (this.configFile.getLoadtpf_fctbClear() == 0)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_FCTB_CLEAR", "NO")); //$NON-NLS-1$ //$NON-NLS-2$
		}		

		if (this.configFile.getLoadtpf_eldrClear() == 1)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_ELDR_CLEAR", "YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (this.configFile.getLoadtpf_eldrClear() == 0)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_ELDR_CLEAR", "NO")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if (this.configFile.getLoadtpf_progClear() == 1)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_PROG_CLEAR", "YES")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (this.configFile.getLoadtpf_progClear() == 0)
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_PROG_CLEAR", "NO")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// The loadset, ZDSMG and loaddeck names are assigned unconditionally, so empty values
		// still produce lines.
		buffer.append(TPFMakeUtil.assign("LOADTPF_LOADSET", this.configFile.getLoadtpf_loadsetName())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_ZDSMG", this.configFile.getLoadtpf_ZDSMGName())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_LOADDECK", this.configFile.getLoadtpf_loaddeckName())); //$NON-NLS-1$

		// the output file name is only written when generating to a file or to tape
		if (this.configFile.isLoadtpf_generateToFile())
		{
			buffer.append(TPFMakeUtil.assign("LOADTPF_OUTFILE", this.configFile.getLoadtpf_loadfileName())); //$NON-NLS-1$
		}
		else if (this.configFile.isLoadtpf_generateToTape())
		{
			// The tape case writes the same loadfile name as the file case.
			buffer.append(TPFMakeUtil.assign("LOADTPF_OUTFILE", this.configFile.getLoadtpf_loadfileName())); //$NON-NLS-1$
		}
		else
		{
			// When neither file nor tape output is chosen, the variable is still written with an
			// empty value, so LOADTPF_OUTFILE is present in every case.
			buffer.append(TPFMakeUtil.assign("LOADTPF_OUTFILE", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// These assignments are unconditional, so every loadtpf variable from here on appears even
		// when its value is empty.
		buffer.append(TPFMakeUtil.assign("LOADTPF_DIR", this.configFile.getLoadtpf_loadDir()));  //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_VOLSER", this.configFile.getLoadtpf_volser()));		 //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_DSN", this.configFile.getLoadtpf_dsn())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_EXPDT", this.configFile.getLoadtpf_expirationDate())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_RETPD", this.configFile.getLoadtpf_retentionPeriod())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_REPORTFILE", this.configFile.getLoadtpf_reportFileName())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_TRACEFILE", this.configFile.getLoadtpf_traceFileName())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_USERDATA", this.configFile.getLoadtpf_userData())); //$NON-NLS-1$
		buffer.append(TPFMakeUtil.assign("LOADTPF_LOADSET_COMMENT", this.configFile.getLoadtpf_comment())); //$NON-NLS-1$
		buffer.append("\n");      //$NON-NLS-1$
		return buffer.toString();
	}
	
	/**
	 * Generates the values for the Additional Options section of the TPFmakefile
	 * configure page
	 */
	private String generateAdditionalOptions()
	{
		// Each option is trimmed and joined with newlines, with no newline after the last one, and
		// a single newline is then added. For example, [" A=1 ", "B=2"] gives "A=1\nB=2\n", and a
		// null or empty vector gives just "\n".
		StringBuffer addnOptions = new StringBuffer();
		Vector<String> options = this.configFile.getAddnOptions();
		if (options != null && !options.isEmpty())
		{
			Iterator<String> iter = options.iterator();
			while (iter.hasNext()) 
			{
				String element = iter.next();
				addnOptions.append(element.trim());
				if (iter.hasNext())
				{
					addnOptions.append("\n"); //$NON-NLS-1$
				}
			}
		}
		addnOptions.append("\n");  //$NON-NLS-1$
		return addnOptions.toString();
	}	
	
	/**
	 * Always returns null.
	 */
	public String getOverridingFilename()
	{
		return null;
	}
	
	/**
	 * Always returns null; no checks are performed before generating.
	 */
	public SystemMessage validate()
	{
		return null;
	}

	/**
	 * This setter is the only way to change the PRJSTUB flag, which generate reads when it builds
	 * the content.
	 */
	public void setGeneratePRJSTUBStatement(boolean generate){
		this.generatePRJSTUBStatement = generate;
	}
	
	
}
