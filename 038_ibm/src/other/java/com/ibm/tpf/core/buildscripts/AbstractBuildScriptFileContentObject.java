/*
 * Reads a build script or configuration file through the connection manager and fills one field
 * per recognised keyword. Splitting each line into tag and value is left to the subclass's
 * extractTag and extractValue. parse skips the first line unless the object is a config file,
 * ignores blank and '#' lines, and matches tags case-insensitively. Single-valued tags are stored
 * in Strings and repeatable ones in Vectors, while untagged lines other than BBS_DeletePDS are
 * collected as inputs. The getters expose these results, so parse must run before they return
 * anything but the empty defaults.
 */
package com.ibm.tpf.core.buildscripts;

public abstract class AbstractBuildScriptFileContentObject implements IBuildScriptConstants
{
	/**
	 * Decides whether parse treats the first non-empty line as a target statement to skip (false)
	 * or as ordinary content (true).
	 */
	protected boolean isConfigFile = false;
	
	/**
	 * Single-valued settings start empty and are overwritten by each matching line, so the last
	 * occurrence in the file wins.
	 */
	private String target = ""; //$NON-NLS-1$
	private String prelink = ""; //$NON-NLS-1$
	private String link = ""; //$NON-NLS-1$
	/**
	 * Repeatable settings; each matching line appends one element, in file order.
	 */
	private java.util.Vector inputs = new java.util.Vector();
	private java.util.Vector syslib = new java.util.Vector();
	private java.util.Vector objlib = new java.util.Vector();
	private java.util.Vector stubs = new java.util.Vector();
	private java.util.Vector dsdInput = new java.util.Vector();
	private java.util.Vector dsd = new java.util.Vector();
	private String dlmVersion = ""; //$NON-NLS-1$
	private String CSTRTDVersion = ""; //$NON-NLS-1$
	private String dllVersion = ""; //$NON-NLS-1$
	private String CSTDLLVersion = ""; //$NON-NLS-1$
	private String targetDSD = ""; //$NON-NLS-1$
	private boolean bbsDeletePDS = false;
	private String llmVersion = ""; //$NON-NLS-1$
	private String CSTRTLVersion = ""; //$NON-NLS-1$
	private String lsc = ""; //$NON-NLS-1$
	private String pdslsc = ""; //$NON-NLS-1$
	private String xpdslsc = ""; //$NON-NLS-1$
	private String xpdsin = ""; //$NON-NLS-1$
	private String objlsc = ""; //$NON-NLS-1$
	private String xpds = ""; //$NON-NLS-1$
	private String jclProj = ""; //$NON-NLS-1$
	private String type = ""; //$NON-NLS-1$
	private String data = ""; //$NON-NLS-1$
	private String gdsSystem = ""; //$NON-NLS-1$
	private String sysid = ""; //$NON-NLS-1$
	private String patvers = ""; //$NON-NLS-1$
	private String salvers = ""; //$NON-NLS-1$
	private String outpds = ""; //$NON-NLS-1$
	private String volume = ""; //$NON-NLS-1$
	private String saltbds = ""; //$NON-NLS-1$
	private java.util.Vector loadmod = new java.util.Vector();
	private java.util.Vector adatahfs = new java.util.Vector();
	
	private String vrdrSystem = ""; //$NON-NLS-1$
	private String vrdrUserID = ""; //$NON-NLS-1$
	
	/**
	 * Source read by parse; when it is null, parse returns false without touching any field.
	 */
	protected com.ibm.tpf.connectionmgr.core.ConnectionPath buildScriptFile = null;
	
	/**
	 * Defaults to a build script, so parse skips its first line.
	 */
	public AbstractBuildScriptFileContentObject(com.ibm.tpf.connectionmgr.core.ConnectionPath buildScriptFile)
	{
		this(buildScriptFile, false);
	}
	
	public AbstractBuildScriptFileContentObject(com.ibm.tpf.connectionmgr.core.ConnectionPath buildScriptFile,
			boolean isConfigFile)
	{
		this.buildScriptFile = buildScriptFile;
		this.isConfigFile = isConfigFile;
	}
	  
	/**
	 * Returns false only when there is no file, the read gives null, or the content has no
	 * non-empty line; otherwise it returns true, even if no tag matched. Fields are not reset
	 * first, so a second call appends to the Vectors again.
	 */
	public boolean parse()
	{
		if (buildScriptFile == null) {return false;}
		
		String fileContent = com.ibm.tpf.connectionmgr.core.ConnectionManager.readContentsFromFile(buildScriptFile);
		if (fileContent == null) {return false;}
		
		// Splitting on "\n" alone drops empty lines, and the trim below removes any trailing '\r'
		// from CRLF text.
		java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(fileContent, 
						"\n"); //$NON-NLS-1$
		if (tokenizer.countTokens() < 1) {return false;}
		
		// Because empty lines are dropped, the skipped line is the first non-empty one, even if it
		// is a comment.
		if (!isConfigFile)
		{
			// first line is the target statement
			tokenizer.nextToken();
		}
				
		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken().trim();
			
			if (token.length() > 0)
			{
				if (!token.startsWith("#")) //$NON-NLS-1$
				{
					
					String tag = extractTag(token);
					// The value is taken even for untagged lines, where it goes unused; what both
					// methods return depends on the subclass.
					String value = extractValue(token);
				
					if (tag.length() > 0)
					{
					    // Matching is exact apart from case, so "DSD" never catches "DSDINPUT" and
					    // the order of the chain does not matter; unknown tags are dropped
					    // silently.
					    if (tag.equalsIgnoreCase("DLMVERSION")) //$NON-NLS-1$
						{
							dlmVersion = value;
						}
					    else if (tag.equalsIgnoreCase("CSTRTD")) //$NON-NLS-1$
						{
							CSTRTDVersion = value;
						}
						else if (tag.equalsIgnoreCase("DLLVERSION")) //$NON-NLS-1$
						{
							dllVersion = value;
						}
						else if (tag.equalsIgnoreCase("CSTDLL")) //$NON-NLS-1$
						{
							CSTDLLVersion = value;
						}
						else if (tag.equalsIgnoreCase("TARGETDSD")) //$NON-NLS-1$
						{
							targetDSD = value;
						}
						else if (tag.equalsIgnoreCase("BBS_DeletePDS")) //$NON-NLS-1$
						{
							// Only the tag's presence counts; its value is ignored.
							bbsDeletePDS = true;
						}
					    else if (tag.equalsIgnoreCase("OUTPUTDSD")) //$NON-NLS-1$
						{
							// OUTPUTDSD and TARGETDSD write the same field, as OUTPUT and TARGET
							// do for target, so whichever appears later in the file wins.
							targetDSD = value;
						}
						else if (tag.equalsIgnoreCase("OUTPUT")) //$NON-NLS-1$
						{
							target = value;
						}
						else if (tag.equalsIgnoreCase("LLMVERSION")) //$NON-NLS-1$
						{
							llmVersion = value;
						}
						else if (tag.equalsIgnoreCase("CSTRTL")) //$NON-NLS-1$
						{
							CSTRTLVersion = value;
						}
						else if (tag.equalsIgnoreCase("LSC")) //$NON-NLS-1$
						{
							lsc = value;
						}
						else if (tag.equalsIgnoreCase("PDSLSC")) //$NON-NLS-1$
						{
							pdslsc = value;
						}
						else if (tag.equalsIgnoreCase("XPDSLSC")) //$NON-NLS-1$
						{
							xpdslsc = value;
						}
						else if (tag.equalsIgnoreCase("XPDSIN")) //$NON-NLS-1$
						{
							xpdsin = value;
						}
						else if (tag.equalsIgnoreCase("OBJLSC")) //$NON-NLS-1$
						{
							objlsc = value;
						}
						else if (tag.equalsIgnoreCase("XPDS")) //$NON-NLS-1$
						{
							xpds = value;
						}
						else if (tag.equalsIgnoreCase("SYSLIB")) //$NON-NLS-1$
						{
							syslib.addElement(value);
						}
						else if (tag.equalsIgnoreCase("OBJLIB")) //$NON-NLS-1$
						{
							objlib.addElement(value);
						}
						else if (tag.equalsIgnoreCase("STUBS")) //$NON-NLS-1$
						{
							// A STUBS line can list several names, and each is stored as its own
							// element.
							addStubs(value);
						}
						else if (tag.equalsIgnoreCase("TARGET")) //$NON-NLS-1$
						{
							target = value;
						}
						else if (tag.equalsIgnoreCase("PRELINK")) //$NON-NLS-1$
						{
							prelink = value;
						}
						else if (tag.equalsIgnoreCase("LINK")) //$NON-NLS-1$
						{
							link = value;
						}
						else if (tag.equalsIgnoreCase("DSDINPUT")) //$NON-NLS-1$
						{
							dsdInput.addElement(value);
						}
						else if (tag.equalsIgnoreCase("DSD")) //$NON-NLS-1$
						{
							dsd.addElement(value);
						}
						else if (tag.equalsIgnoreCase("JCLProj")) //$NON-NLS-1$
						{
							jclProj = value;
						}
						else if (tag.equalsIgnoreCase("Type")) //$NON-NLS-1$
						{
							type = value;
						}
						else if (tag.equalsIgnoreCase("Data")) //$NON-NLS-1$
						{
							data = value;
						}
						else if (tag.equalsIgnoreCase("LOADMOD")) //$NON-NLS-1$
						{
							loadmod.addElement(value);
						}
						else if (tag.equalsIgnoreCase("System")) //$NON-NLS-1$
						{
							gdsSystem = value;
						}
						else if (tag.equalsIgnoreCase("Sysid")) //$NON-NLS-1$
						{
							sysid = value;
						}
						else if (tag.equalsIgnoreCase("Patvers")) //$NON-NLS-1$
						{
							patvers = value;
						}
						else if (tag.equalsIgnoreCase("Salvers")) //$NON-NLS-1$
						{
							salvers = value;
						}
						else if (tag.equalsIgnoreCase("OutPDS")) //$NON-NLS-1$
						{
							outpds = value;
						}
						else if (tag.equalsIgnoreCase("Volume")) //$NON-NLS-1$
						{
							volume = value;
						}
						else if (tag.equalsIgnoreCase("Saltbds")) //$NON-NLS-1$
						{
							saltbds = value;
						}
						else if (tag.equalsIgnoreCase("Adatahfs")) //$NON-NLS-1$
						{
							adatahfs.addElement(value);
						}
						else if (tag.equalsIgnoreCase("VRDRSystem")) //$NON-NLS-1$
						{
							vrdrSystem = value;
						}
						else if (tag.equalsIgnoreCase("VRDRUserid")) //$NON-NLS-1$
						{
							vrdrUserID = value;
						}
					}
					else 
					{
						// A bare BBS_DeletePDS line sets the flag just like the tagged form; any
						// other untagged line is kept whole as an input file name.
						if (token.equalsIgnoreCase("BBS_DeletePDS")) //$NON-NLS-1$
						{
							bbsDeletePDS = true;
						}
						else
						{
							// no tag.. then it must be an input file
							inputs.addElement(token.trim());
						}
					}
				}
				
			}
		}
		
		return true;
	}
	
	/**
	 * Splits on StringTokenizer's default whitespace set (space, tab, newline, carriage return,
	 * form feed), so "A  B\tC" adds A, B and C, and runs of blanks add nothing.
	 */
	private void addStubs(String values)
	{
		java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(values);
		
		while(tokenizer.hasMoreTokens())
		{
			String stub = tokenizer.nextToken().trim();
			if (stub.length() > 0)
				stubs.addElement(stub);
		}
	}
	
	/**
	 * Subclass hook returning the keyword of a trimmed, non-comment line, or an empty string when
	 * the line carries none.
	 */
	abstract protected String extractTag(String token);
	
	/**
	 * Subclass hook returning the setting's value from the same line; it is called for every
	 * non-empty, non-comment line.
	 */
	abstract protected String extractValue(String token);
	
	
	public boolean isBbsDeletePDS()
	{		
		return bbsDeletePDS;
	}

	public String getCSTDLLVersion() {
		
		return CSTDLLVersion;
	}

	public String getCSTRTDVersion()
	{		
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
	 * Vector getters return the field itself, not a copy, so a caller's changes alter this
	 * object's parsed state.
	 */
	public java.util.Vector getDSD() {
	
		return dsd;
	}

	public java.util.Vector getDSDInput() {
		return dsdInput;
	}

	public java.util.Vector getInputs() {
		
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

	public java.util.Vector getOBJLIB() {
		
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

	public java.util.Vector getSTUBS() {
		
		return stubs;
	}

	/**
	 * Returns the values collected from SYSLIB lines.
	 */
	public java.util.Vector getSYLIB() {
		
		return syslib;
	}

	public String getTarget() {
		
		return target;
	}

	public String getTargetDSD() {
		
		return targetDSD;
	}
	
	public String getXPDSIN() {
		
		return xpdsin;
	}

	public String getXPDSLSC() {
	
		return xpdslsc;
	}

	public String getXPDS() {
		return xpds;
	}	

	public java.util.Vector getAdatahfs() {
		return adatahfs;
	}

	public String getData() {
		return data;
	}

	public String getJclProj() {
		return jclProj;
	}

	public java.util.Vector getLOADMOD() {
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

	/**
	 * Holds the value of the System tag.
	 */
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
	 * The VRDR setters override values that parse set, and a later parse overwrites them again if
	 * the file has those tags.
	 */
	public void setVrdrSystem(String vrdrSystem) {
		this.vrdrSystem = vrdrSystem;
	}

	public void setVrdrUserID(String vrdrUserID) {
		this.vrdrUserID = vrdrUserID;
	}

	public boolean isConfigFile() {
		return isConfigFile;
	}

	/**
	 * Takes effect only on the next call to parse, which checks the flag to decide whether to skip
	 * the first line.
	 */
	public void setConfigFile(boolean configFile) {
		isConfigFile = configFile;
	}
}
