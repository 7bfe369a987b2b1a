package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Basic tool space file content model.
 * Basic API to support tool space file contents as it applies to the supported build scripts for TPF.
 */
public abstract class AbstractBuildScriptFileContentObject implements IBuildScriptConstants {

	/**
	 * All String attributes start empty and all Vectors start empty, so getters return "" or an
	 * empty Vector for anything the file does not set.
	 */
	protected boolean isConfigFile = false;

	// Large Model Build Script Attributes
	//
	protected String target = ""; //$NON-NLS-1$
	protected String prelink = ""; //$NON-NLS-1$
	protected String link = ""; //$NON-NLS-1$
	protected Vector inputs = new Vector();
	protected Vector syslib = new Vector();
	protected Vector objlib = new Vector();
	protected Vector stubs = new Vector();

	// DLL Build Script Attributes
	//
	protected Vector dsdInput = new Vector();
	protected Vector dsd = new Vector();
	protected String dlmVersion = ""; //$NON-NLS-1$
	protected String CSTRTDVersion = ""; //$NON-NLS-1$
	protected String dllVersion = ""; //$NON-NLS-1$
	protected String CSTDLLVersion = ""; //$NON-NLS-1$
	protected String targetDSD = ""; //$NON-NLS-1$
	protected boolean bbsDeletePDS = false;

	// Small Model Build Script Attributes
	//
	protected String llmVersion = ""; //$NON-NLS-1$
	protected String CSTRTLVersion = ""; //$NON-NLS-1$
	protected String lsc = ""; //$NON-NLS-1$
	protected String pdslsc = ""; //$NON-NLS-1$
	protected String xpdslsc = ""; //$NON-NLS-1$
	protected Vector xpdsin = new Vector();
	protected String objlsc = ""; //$NON-NLS-1$
	protected String xpds = ""; //$NON-NLS-1$

	// GDS Remote/GDS Local build (shared) Attributes
	protected String jclProj = ""; //$NON-NLS-1$
	protected String type = ""; //$NON-NLS-1$
	protected String data = ""; //$NON-NLS-1$
	protected String gdsSystem = ""; //$NON-NLS-1$
	protected String sysid = ""; //$NON-NLS-1$
	protected String patvers = ""; //$NON-NLS-1$
	protected String salvers = ""; //$NON-NLS-1$
	protected String outpds = ""; //$NON-NLS-1$
	protected String volume = ""; //$NON-NLS-1$
	protected String saltbds = ""; //$NON-NLS-1$
	protected Vector loadmod = new Vector();
	protected Vector adatahfs = new Vector();
	protected String adatapds = ""; //$NON-NLS-1$
	
	// VRDR build attributes
	protected String vrdrSystem = "";  //$NON-NLS-1$
	protected String vrdrUserID = "";  //$NON-NLS-1$
	
	/**
	 * GDS is the default mode until a VRDR tag is parsed.
	 */
	protected boolean isGDS = true;
	protected boolean isVRDR = false;

	protected ConnectionPath buildScriptFile = null;
	
	protected boolean parseFromFile = true;

	public AbstractBuildScriptFileContentObject(ConnectionPath buildScriptFile) {
		this(buildScriptFile, false);
	}

	public AbstractBuildScriptFileContentObject(ConnectionPath buildScriptFile, boolean isConfigFile) {
		this.buildScriptFile = buildScriptFile;
		this.isConfigFile = isConfigFile;
		parseFromFile = true;
	}
	
	/**
	 * Objects built this way have no file and are always parsed from the composite.
	 */
	public AbstractBuildScriptFileContentObject()
	{
		parseFromFile = false;;
	}

	public boolean parse()
	{
		if (parseFromFile)
		{
			return parseFromFile();
		}
		else
		{
			// The composite path always reports success, whatever parseFromComposite returns.
			parseFromComposite();
			return true;
		}		
	}
	
	protected boolean parseFromFile() {
		
		if (buildScriptFile == null) {
			return false;
		}

		String fileContent = ConnectionManager.readContentsFromFile(buildScriptFile);
		if (fileContent == null) {
			return false;
		}

		// The "\n" delimiter never yields empty tokens. A trailing "\r" is removed later by trim,
		// so both line-ending styles parse the same.
		StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
		// Empty content fails here. A non-config file whose only line is the surrogate name still
		// parses and returns true, with every attribute left at its default.
		if (tokenizer.countTokens() < 1) {
			return false;
		}

		// If the file is a surrogate, then remove the surrogate prefix as well.
		if (!isConfigFile) {
			// Any file that is not a config file carries the surrogate filename as its first line,
			// so that line is dropped before parsing. A config file has no such line, and skipping
			// here would lose its first attribute.
			tokenizer.nextToken(); // Surrogate Filename. unused
		}

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();

			// Whitespace-only lines are ignored.
			if (token.length() <= 0) {
				continue;
			}

			// The check runs after trim, so indented "#" lines are comments as well.
			if (token.startsWith("#")) {	 //$NON-NLS-1$
				// skip build script comment lines.
				continue;
			}

			// Tag matching below ignores case and needs the whole tag, so the order of the
			// branches does not change which one matches. Unknown tags are dropped without a
			// trace.
			String tag = extractTag(token);
			String value = extractValue(token);

			// We can't add the value to the attribute list, if 
			// the tag didn't extract. This could be because the value
			// belongs to an attribute that has a single token that isn't an absolute path.
			if (tag.length() > 0) {
				// Large Model
				//
				if (tag.equalsIgnoreCase("DLMVERSION")) { //$NON-NLS-1$
					dlmVersion = value;
				} else if (tag.equalsIgnoreCase("CSTRTD")) { //$NON-NLS-1$
					CSTRTDVersion = value;
				} else if (tag.equalsIgnoreCase("DLLVERSION")) { //$NON-NLS-1$
					dllVersion = value;
				} else if (tag.equalsIgnoreCase("CSTDLL")) { //$NON-NLS-1$
					CSTDLLVersion = value;
				} else if (tag.equalsIgnoreCase("TARGETDSD")) { //$NON-NLS-1$
					targetDSD = value;
				} else if (tag.equalsIgnoreCase("BBS_DeletePDS")) { //$NON-NLS-1$
					// Any value after the tag is ignored. The tag alone turns the flag on, and
					// nothing in parsing turns it off.
					bbsDeletePDS = true;
				} else if (tag.equalsIgnoreCase("OUTPUTDSD")) { //$NON-NLS-1$
					// OUTPUTDSD and TARGETDSD set the same field, as do OUTPUT and TARGET.
					// Whichever appears last in the file wins.
					targetDSD = value;
				} else if (tag.equalsIgnoreCase("OUTPUT")) { //$NON-NLS-1$
					target = value;
				}

				// Small Model
				//
				else if (tag.equalsIgnoreCase("LLMVERSION")) { //$NON-NLS-1$
					llmVersion = value;
				} else if (tag.equalsIgnoreCase("CSTRTL")) { //$NON-NLS-1$
					CSTRTLVersion = value;
				} else if (tag.equalsIgnoreCase("LSC")) { //$NON-NLS-1$
					lsc = value;
				} else if (tag.equalsIgnoreCase("PDSLSC")) { //$NON-NLS-1$
					pdslsc = value;
				} else if (tag.equalsIgnoreCase("XPDSLSC")) { //$NON-NLS-1$
					xpdslsc = value;
				} else if (tag.equalsIgnoreCase("XPDSIN")) { //$NON-NLS-1$
					// Multi-valued tags append in file order, while single-valued tags overwrite,
					// so a repeated scalar tag keeps only its last value.
					xpdsin.addElement(value);
				} else if (tag.equalsIgnoreCase("OBJLSC")) { //$NON-NLS-1$
					objlsc = value;
				} else if (tag.equalsIgnoreCase("XPDS")) { //$NON-NLS-1$
					xpds = value;
				}

				// Syslib, Objlib, Stubs
				//
				else if (tag.equalsIgnoreCase("SYSLIB")) { //$NON-NLS-1$
					// syslib
					syslib.addElement(value);
				} else if (tag.equalsIgnoreCase("OBJLIB")) { //$NON-NLS-1$
					// objlib
					objlib.addElement(value);
				} else if (tag.equalsIgnoreCase("STUBS")) { //$NON-NLS-1$
					// stubs
					addStubs(value);
				}

				// Target is in both large model and dll build scripts
				else if (tag.equalsIgnoreCase("TARGET")) { //$NON-NLS-1$
					target = value;
				} else if (tag.equalsIgnoreCase("PRELINK")) { //$NON-NLS-1$
					prelink = value;
				} else if (tag.equalsIgnoreCase("LINK")) { //$NON-NLS-1$
					link = value;
				}

				// DLL Build Script Flags
				//
				else if (tag.equalsIgnoreCase("DSDINPUT")) { //$NON-NLS-1$
					dsdInput.addElement(value);
				} else if (tag.equalsIgnoreCase("DSD")) { //$NON-NLS-1$
					dsd.addElement(value);
				}

				// GDS Build Flags
				//
				else if (tag.equalsIgnoreCase("JCLProj")) { //$NON-NLS-1$
					jclProj = value;
				} else if (tag.equalsIgnoreCase("Type")) { //$NON-NLS-1$
					type = value;
				} else if (tag.equalsIgnoreCase("Data")) { //$NON-NLS-1$
					data = value;
				} else if (tag.equalsIgnoreCase("LOADMOD")) { //$NON-NLS-1$
					loadmod.addElement(value);
				} else if (tag.equalsIgnoreCase("System")) { //$NON-NLS-1$
					gdsSystem = value;
				} else if (tag.equalsIgnoreCase("Sysid")) { //$NON-NLS-1$
					sysid = value;
				} else if (tag.equalsIgnoreCase("Patvers")) { //$NON-NLS-1$
					patvers = value;
				} else if (tag.equalsIgnoreCase("Salvers")) { //$NON-NLS-1$
					salvers = value;
				} else if (tag.equalsIgnoreCase("OutPDS")) { //$NON-NLS-1$
					outpds = value;
					// OutPDS and Volume both switch the object back to GDS, undoing any earlier
					// VRDR tag.
					isVRDR = false;
					isGDS = true;
				} else if (tag.equalsIgnoreCase("Volume")) { //$NON-NLS-1$
					volume = value;
					isVRDR = false;
					isGDS = true;
				}else if (tag.equalsIgnoreCase("Saltbds")) { //$NON-NLS-1$
					saltbds = value;
				} else if (tag.equalsIgnoreCase("Adatahfs")) { //$NON-NLS-1$
					adatahfs.addElement(value);
				} else if (tag.equalsIgnoreCase("AdataPDS")) { //$NON-NLS-1$
					adatapds = value;
				} else if (tag.equalsIgnoreCase("VRDRSystem")) { //$NON-NLS-1$
					vrdrSystem = value;
					// The mode flags follow the last GDS or VRDR tag in the file. A file with
					// OutPDS followed by VRDRSystem ends with isVRDR true and isGDS false, and the
					// reverse order gives the reverse.
					isVRDR = true;
					isGDS = false;
				} else if (tag.equalsIgnoreCase("VRDRUserid")) { //$NON-NLS-1$
					vrdrUserID = value;
					isVRDR = true;
					isGDS = false;
				} 
			
			} else {
				// Extracting the token as a tag didn't yield anything.
				// If we've come across the BBS_DeletePDS which has a single token, then that's ok.
				if (token.equalsIgnoreCase("BBS_DeletePDS")) { //$NON-NLS-1$
					// A line with no extractable tag is BBS_DeletePDS or else becomes an input.
					// Any unrecognised bare line, such as a composite entry, is appended to inputs
					// as written.
					bbsDeletePDS = true;
				} else {
					// Add the attribute as an input - which assumes this value is a pure file/group/etc.
					// This is the case when extracting values from composite files.
					// (I.E. LM with ** in Composites)
					inputs.addElement(token.trim());
				}
			}
		}
		
		return true;
	}


	// Some attributes like libraries can be multi-valued with each element presented in whitespace delimited tokens.
	private void addStubs(String value) {
		// The value is split on whitespace, so "A B  C" adds three elements. Duplicates are kept.
		StringTokenizer tokenizer = new StringTokenizer(value);
		while(tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (token.length() > 0) {
				stubs.addElement(token);
			}
		}
	}


	protected abstract boolean parseFromComposite();

	/**
	 * An empty string, never null, must be returned when the line has no tag, since its length is
	 * read directly.
	 */
	protected abstract String extractTag(String line);

	protected abstract String extractValue(String line);

	public boolean isBbsDeletePDS() {
		return bbsDeletePDS;
	}

	public String getCSTDLLVersion() {
		return CSTDLLVersion;
	}

	public String getCSTRTDVersion() {
		return CSTRTDVersion;
	}
	
	public String getCSTRTLVersion() {
		return CSTRTLVersion;
	}

	public String getDLLVersion() {
		return dllVersion;
	}
	
	public String getDLMVersion() {
		return dlmVersion;
	}

	/**
	 * The returned Vector is the field itself, so changes made by callers alter this object.
	 */
	public Vector getDSD() {
		return dsd;
	}

	public Vector getDSDInput() {
		return dsdInput;
	}

	public Vector getInputs() {
		return inputs;
	}

	public String getLink() {
		return link;
	}
	
	public String getLLMVersion() {
		return llmVersion;
	}

	public String getLSC() {
		return lsc;
	}

	public Vector getOBJLIB() {
		return objlib;
	}
	
	public String getOBJLSC() {
		return objlsc;
	}



	public String getPDSLSC() {
		return pdslsc;
	}

	public String getPrelink() {
		return prelink;
	}

	public Vector getSTUBS() {
		return stubs;
	}

	public Vector getSYLIB() {
		return syslib;
	}

	public String getTarget() {
		return target;
	}

	public String getTargetDSD() {
		return targetDSD;
	}

	public Vector getXPDSIN() {
		return xpdsin;
	}

	public String getXPDSLSC() {
		return xpdslsc;
	}
	
	public String getXPDS(){
		return xpds;
	}
	// Method is for GDS Local also
	public Vector getAdatahfs(){
		return adatahfs;
	}
	public String getAdatapds(){
		return adatapds;
	}
	public void setAdatapds(String adatapds) {
		this.adatapds = adatapds;
	}
	public void addAdatapds(String adatapds) {
		if(this.adatapds==null) {
			this.adatapds = ""; //$NON-NLS-1$
		}
		// Values are joined with ":". Adding "X" to an empty value gives "X", then adding "Y"
		// gives "X:Y".
		if(this.adatapds.length() > 0 ){
			this.adatapds+= ":"; //$NON-NLS-1$
		}
		this.adatapds+=adatapds;
	}
	
	// GDS Remote Attributes
	//
	public String getData() {
		return data;
	}

	public String getJclProj() {
		return jclProj;
	}

	public Vector getLOADMOD() {
		return loadmod;
	}

	public String getOutPDS() {
		return outpds;
	}

	public String getPatvers() {
		return patvers;
	}


	public String getSaltbds() {
		return saltbds;
	}

	public String getSalvers() {
		return salvers;
	}

	public String getSysid() {
		return sysid;
	}

	public String getLSETTargetSystem() {
		return gdsSystem;
	}

	public String getType() {
		return type;
	}

	public String getVolume() {
		return volume;
	}
	
	public String getVrdrSystem() {
		return vrdrSystem;
	}

	public String getVrdrUserID() {
		return vrdrUserID;
	}

	/**
	 * sets Tpf Target machine for VRDR Build Script parameter
	 * @param vrdrSystem
	 */
	public void setVrdrSystem(String vrdrSystem) {
		this.vrdrSystem = vrdrSystem;

	}
	
	/**
	 * sets the user ID for VRDR Build Script parameter
	 * @param vrdrUserID
	 */
	public void setVrdrUserID(String vrdrUserID) {
		this.vrdrUserID = vrdrUserID;

	}

		
	public boolean isConfigFile() {
		return isConfigFile;
	}

	public void setConfigFile(boolean isConfigFile) {
		this.isConfigFile = isConfigFile;
	}
	

	public void setDLMVersion(String newDLMVersion) {
		dlmVersion = newDLMVersion;
	}


	/**
	 * The given elements are appended after any already present, with no duplicate check. The same
	 * rule holds for the other add methods that take a Vector.
	 */
	public void addOBJLIB(Vector objlibs) {
		if (objlib == null) {
			objlib = new Vector();
		}
		objlib.addAll(objlibs);
	}
	
	public void addSYSLIB(Vector syslibs) {
		if (syslib == null) {
			syslib = new Vector();
		}
		syslib.addAll(syslibs);		
	}
	
	public void addSTUBS(Vector stubsLib) {
		if (stubs == null) {
			stubs = new Vector();
		}
		stubs.addAll(stubsLib);
	}

	public void addPrelinkOptions(String options) {
		if (prelink == null) {
			prelink = ""; //$NON-NLS-1$
		}
		
		// if the existing string contains the MAP option, then 
		// just add the non-MAP options from the specified options.
		if (containsMapOption(prelink) && containsMapOption(options)) {
			// Only the first MAP is kept, and the existing one wins. With prelink "MAP LIST" and
			// options "map RENT", the result is "MAP LIST RENT". If prelink has no MAP, a MAP in
			// options is added as given.
			options = removeMapOption(options);
		}
		
		// The trim removes the leading space when prelink starts empty. An empty options string
		// leaves prelink unchanged.
		prelink+= " " + options; //$NON-NLS-1$
		prelink = prelink.trim();
	}	
	
	public void addLinkOptions(String options){
		if (link == null) {
			link = ""; //$NON-NLS-1$
		}
		
		// if the existing string contains the MAP option, then 
		// just add the non-MAP options from the specified options.
		if (containsMapOption(link) && containsMapOption(options)) {
			options = removeMapOption(options);
		}

		link+= " " + options; //$NON-NLS-1$
		link = link.trim();
	}
	
	public void addDSDInputs(Vector inputs) {
		if (dsdInput == null) {
			dsdInput = new Vector();
		}
		dsdInput.addAll(inputs);
	}
	
	public void addDSDConcat(Vector concats) {
		if (dsd == null) {
			dsd = new Vector();
		}
		dsd.addAll(concats);
	}

	public void setBbsDeletePDS(boolean bbsDeletePDS) {
		this.bbsDeletePDS = bbsDeletePDS;
	}

	public void setCSTDLLVersion(String CSTDLLVersion) {
		this.CSTDLLVersion = CSTDLLVersion;
	}

	public void setCSTRTDVersion(String CSTRTDCSTRTDVersion) {
		this.CSTRTDVersion = CSTRTDCSTRTDVersion;
	}

	public void setCSTRTLVersion(String CSTRTLVersion) {
		this.CSTRTLVersion = CSTRTLVersion;
	}
	
	public void setDllVersion(String dllVersion) {
		this.dllVersion = dllVersion;
	}

	public void setDlmVersion(String dlmVersion) {
		this.dlmVersion = dlmVersion;
	}

	public void setLlmVersion(String lmodVersion) {
		this.llmVersion = lmodVersion;
	}
	
	// allowing this LOADMODs to be added instead of a setLoadmod
	// so that the GDSLocal process can accumulate multiple modules into the
	// small machine build script.
	public void addLoadmod(Vector loadmods) {
		if (loadmod == null) {
			loadmod = new Vector();
		}
		loadmod.addAll(loadmods);
	}

	public void setLSC(String lsc) {
		this.lsc = lsc;
	}

	public void setOBJLSC(String objlsc) {
		this.objlsc = objlsc;
	}

	public void setOUTPDS(String outpds) {
		this.outpds = outpds;
	}

	public void setPatvers(String patvers) {
		this.patvers = patvers;
	}

	public void setPDSLSC(String pdslsc) {
		this.pdslsc = pdslsc;
	}

	public void setSaltbds(String saltbds) {
		this.saltbds = saltbds;
	}

	public void setSalvers(String salvers) {
		this.salvers = salvers;
	}

	public void setSYSID(String sysid) {
		this.sysid = sysid;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTargetDSD(String targetDSD) {
		this.targetDSD = targetDSD;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public void setXPDS(String xpds) {
		this.xpds = xpds;
	}

	public void addXPDSIN(Vector xpdsins) {
		if (xpdsin == null) {
			xpdsin = new Vector();
		}
		xpdsin.addAll(xpdsins);		
	}
	
	public void setXPDSLSC(String xpdslsc) {
		this.xpdslsc = xpdslsc;
	}
	
	public boolean isGDS() {
		return isGDS;
	}
	
	public boolean isVRDR() {
		return isVRDR;
	}
	
	public void addAdataHFS(Vector adatahfs){
		if (this.adatahfs == null) {
			this.adatahfs = new Vector();
		}
		this.adatahfs.addAll(adatahfs);		
	}
	
	public void addAdataHFS(String adatahfs){
		if (this.adatahfs == null) {
			this.adatahfs = new Vector();
		}
		this.adatahfs.addElement(adatahfs);		
	}
	

	// utility methods.
	// These methods are in place to determine that when adding values to an attribute, which
	// the user can only specify once, we should parse the possible value we're planning
	// to add. For example, most options are quite listable, but what about the MAP option? 
	// How should that (or any other single valued option) be treated?  
	// replace it, or append?  
	// These methods will search out the MAP option and determine that if there is an
	// existing MAP option and then we find one more MAP option, then the "new" MAP
	// should be ignored, not overriding the first.
	
	protected boolean containsMapOption(String option) {
		StringTokenizer options = new StringTokenizer(option);
		String nextOption = null;
		
		while (options.hasMoreTokens()) {
			nextOption = options.nextToken();
			
			if (nextOption.equalsIgnoreCase("MAP")) { //$NON-NLS-1$
				return true;
			}
		}
	
		return false;
	}

	protected String removeMapOption(String options) {
		// return a new "filtered" options string with any MAP options removed.
		
		String noMAPOptions = ""; //$NON-NLS-1$
		StringTokenizer optionsTok = new StringTokenizer(options);
		String nextOption = null;
		
		while (optionsTok.hasMoreTokens()) {
			nextOption = optionsTok.nextToken();
			
			// Matching ignores case, so "map" and "Map" are also dropped. Rebuilding from tokens
			// collapses the spacing, so "A   MAP  B" becomes "A B".
			if (!nextOption.equalsIgnoreCase("MAP")){ //$NON-NLS-1$
				noMAPOptions+=nextOption+ " "; //$NON-NLS-1$
			}			
		}

		// remove extra spaces
		noMAPOptions = noMAPOptions.trim();
		return noMAPOptions;
	}
	

}
