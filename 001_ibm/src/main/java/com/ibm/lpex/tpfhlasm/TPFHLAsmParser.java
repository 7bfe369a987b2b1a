package com.ibm.lpex.tpfhlasm;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.HLAsmResources;
import com.ibm.lpex.hlasm.IFileLocator;
import com.ibm.lpex.hlasm.MacroParseException;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.osgi.util.NLS;

/**
 * HLASM parser for TPF documents. It adds TPF and TPFDF macro
 * classes, TPF/user macro files and PUT level handling.
 */
public class TPFHLAsmParser extends HLAsmParser {
	
	// data members
	static int tpf_ii = 0;
	/**
	 * True once the TPF source has been read to its end or found unreadable; clearInstructionTable
	 * and resetInstructionTableLoadingFlags clear it.
	 */
	private boolean tpf_instructions_loaded;
	/**
	 * While true, parseElement does nothing.
	 */
	private boolean showingProposals;
	private BufferedReader tpf_instruction_reader;

	protected static OrderedInstructionList tpf_loaded_instructions = null;
	
	/**
	 * Set once any list has been installed through setCurrentInstructionList, after which the
	 * shared TPF list is no longer pushed in.
	 */
	private boolean instructionsSet = false;
	
	// The lpex file types we will be registering (in order to allow a user
	// to filter on them using the quick filter mechanism).
	/** tpfMacro */
	public static final String CLASS_TPFMACRO = "tpfMacro";
	/** tpfdfMacro */
	public static final String CLASS_TPFDFMACRO = "tpfdfMacro";

	private long classTpfMacro;
	private long classTpfdfMacro;

	// Some file specifiers we might see in our macro files that we know how
	// to interpret.
	private static final int ITYPE_TPF = 20;
	private static final int ITYPE_TPFDF = 21;

	// The PUT level selected for the source; -1 when none is in use.
	int current_put_level = -1;
	
	
	// The SystemLevel property comes from the zOS profile. Add this here so that the TPF
	// parser is aware of it.
	String systemLevel = null;

	// The current element we are doing code assist at.
	private int current_code_assist_element;

	
	/**
	 * Constructor.
	 * 
	 * @param lpexView  the LpexView for this parser
	 */
	public TPFHLAsmParser(LpexView lpexView) {
		super(lpexView);
	}
	
	@Override protected void initParser()
	{		
		 super.initParser();	       
	     
	     classTpfMacro = view.registerClass(CLASS_TPFMACRO);
	     classTpfdfMacro = view.registerClass(CLASS_TPFDFMACRO);
	         
	     classAll |= classTpfMacro | classTpfdfMacro;;
	         
	     createTPFLpexActions();
	     
	     setTPFSpecificDefaultPreferences();
	     
	     // Parsers created after the shared TPF list was loaded start with that list instead of
	     // loading their own.
	     if ( !instructionsSet && tpf_loaded_instructions != null )
	     {
	     	setCurrentInstructionList(tpf_loaded_instructions);
	     }
	}
	
	/**
	 * Call this routine before cursor movement so if we are
	 * at a new element, we can do code assist for that element
	 * @param element  the new element
	 */
	public void setCurrentCodeAssistElement(int element){
		current_code_assist_element = element;
	}
	
	// register custom Lpex actions
	private void createTPFLpexActions() {
		// Filter actions for the TPF macro classes.
		defineFilterAction("tpfMacros", CLASS_TPFMACRO);
		defineFilterAction("tpfdfMacros", CLASS_TPFDFMACRO);
		

		view.defineCommand("queryUserMacrosFile",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
						v.doDefaultCommand(
								"set messageText "
										+ retrieveMessage("HLASM.displayUserMacFile", getUserMacrosFileName()));
						return true;
					}
				});
		
		view.defineCommand("setUserMacrosFile",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
							
						// The property is stored before the file is checked, so a name that cannot
						// be located still replaces the old one. The message then reports both the
						// error and the name now in effect.
						setUserMacrosFile(params, false, true, true);
						
						// Empty or blank parameters skip the check and only report the current
						// name.
						if (params != null && params.trim().length() > 0) {
							File tempUserMacrosFile = getFileLocator().locateFile(params);
							if (tempUserMacrosFile == null || !tempUserMacrosFile.exists()) {
								v
										.doCommand("set messageText "
												+ NLS.bind(TPFLpexEditorResources
														.getMessage("OPEN_ERROR"), params) + " "
												+ retrieveMessage("HLASM.displayUserMacFile",
														getUserMacrosFileName()));
								return false;
							}
						}
						v.doCommand("queryUserMacrosFile");
						return true;
					}
				});	
		
		view.defineCommand("queryTPFMacrosFile",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
						v.doDefaultCommand(
								"set messageText "
										+ HLAsmResources.message("HLASM.displayTPFMacrosFile", getTPFMacrosFileName()));
						return true;
					}
				});
		
		view.defineCommand("setTPFMacrosFile",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
						
						setTPFMacrosFile(params, false, true, true);
						
						if (params != null && params.trim().length() > 0) {
							File tempTPFMacrosFile = getFileLocator().locateFile(params);
							if (tempTPFMacrosFile == null || !tempTPFMacrosFile.exists()) {
								v
										.doCommand("set messageText "
												+ NLS.bind(TPFLpexEditorResources
														.getMessage("OPEN_ERROR"), params) + " "
												+ HLAsmResources.message("HLASM.displayTPFMacrosFile",
														getTPFMacrosFileName()));
								return false;
							}
						}
						
						v.doCommand("queryTPFMacrosFile");
						return true;
					}
				});	

		view.defineCommand("setPUTLevel",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
												
						setPUTLevelString(params, true, true);						
						
						v.doCommand("queryPUTLevel");
						return true;
					}
				});	
				
		view.defineCommand("queryPUTLevel",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {	
						
						v.doDefaultCommand("set messageText " + getPUTLevelString());
						return true;
					}
				});
		
		view.defineCommand("setSystemLevel",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {
								
						setSystemLevel(params);						
						
						v.doCommand("querySystemLevel");
						return true;
					}
				});	
				
		view.defineCommand("querySystemLevel",
				new LpexCommand() {
					public boolean doCommand(LpexView v, String params) {	
						
						v.doDefaultCommand("set messageText " + getSystemLevel());
						return true;
					}
				});
		
		view.defineCommand("reloadUserMacrosFile",
						new LpexCommand() {
							public boolean doCommand(LpexView view, String params) {
								reloadInstructions(true);						
								view.doDefaultCommand(
								"set messageText "
										+ HLAsmResources.message("HLASM.reloadedUserMacros"));
								return true;
							}
						});		
		
		view.defineCommand("reloadTPFMacrosFile",
				new LpexCommand() {
					public boolean doCommand(LpexView view, String params) {
						reloadInstructions(true);						
						view.doDefaultCommand(
						"set messageText "
								+ HLAsmResources.message("HLASM.reloadedTPFMacros"));
						return true;
					}
				});		
	}
	
	// popup menu items, with the TPF macro filters when macro types are shown
	protected String getPopupItems(int popupLocation) {
		switch (popupLocation)
		{
			case 1:
				String additionalMacros = "";
				
				// The TPF filter items, whose actions are defined in createTPFLpexActions, appear
				// only when macro types are shown.
				if(MacroExtensionPointManager.getInstance().isShowMacroTypes()){
					additionalMacros = getLanguage() + ".popup.tpfMacros tpfMacros " +
					getLanguage() + ".popup.tpfdfMacros tpfdfMacros ";
				}
				
				return getLanguage() + ".popup.asmInstructions asmInstructions " +
					getLanguage() + ".popup.branches branches " +
					getLanguage() + ".popup.macroCalls macros " +
					additionalMacros +
					getLanguage() + ".popup.comments comments " + "popup.errors" + " errors separator " +
					getLanguage() + ".popup.references references separator " +
					"popup.tasks" + " tasks";
				
			default:
				return super.getPopupItems(popupLocation);
		}
	}

	// create a set of styles.
	public void setStyleAttributes() {
    	super.setStyleAttributes();
    	
    	String toBackground = LpexPaletteAttributes.background(view);
    	String attributes = LpexPaletteAttributes.convert("0 0 255 255 255 255", "255 255 255", toBackground);

		// Style "sf" is defined only when macro types are shown.
		if(MacroExtensionPointManager.getInstance().isShowMacroTypes()){
    	    setStyle("sf", attributes);
		}
    }
    
    public String getUserMacrosFileName() {
    	return getProperty("global.tpf_user_macro_file");
    }    
    
    public File getUserMacrosFile() {
    	File local_location = null;
    	
    	String unc_or_drive_letter = getUserMacrosFileName();
    	
    	IFileLocator fileLocator = getFileLocator();
        if (fileLocator!=null ) {
        	local_location = fileLocator.locateFile(unc_or_drive_letter);           
            
        }
    	return local_location;
    }
    
    public void setUserMacrosFile(
    		String fileName,
    		boolean macro_file_updated,
    		boolean update,
    		boolean re_parse) {
    	
    	String oldFileName = getProperty("global.tpf_user_macro_file");
    	
    	// Names compare case-insensitively, so changing only the case of a path neither stores nor
    	// reloads anything. macro_file_updated forces a reload for an unchanged name, and update
    	// false only stores the name, as during parser setup.
    	boolean sameFileName = (fileName == null && oldFileName == null ) ||
    						   (fileName != null && fileName.equalsIgnoreCase(oldFileName));
    	
    	if (!sameFileName || macro_file_updated)
    	{
    		if ( !sameFileName )
    		{
    			setProperty("global.tpf_user_macro_file", fileName);
    		}
    		if (update)
    		{
        		reloadInstructions(re_parse);
    		}
    	}
    }    
    
    protected void reloadInstructions(boolean re_parse)
    {
    	// Dropping the cached instructions makes the next lookup rebuild them from the reloaded
    	// macro files before totalParse runs.
    	_currentInstructions = null;
    	
    	/* load the TPF file(s) */
    	MacroFilesMaps.reloadInstructions(getTPFMacrosFileName(), getUserMacrosFileName(), re_parse);
    	totalParse();
    }
    
    /**
     * Clears our list of instructions and then optionally re-parses
     * all of the open documents.
     * @param re_parse boolean indicating if files should be re-parsed or not
     */
    public void reloadInstructionTable(boolean re_parse)
    {
	      clearInstructionTable();
	      
	      // at this point if re_parse is true, we want to re-parse all open files.
	      if (re_parse)
	      {
	    	  parseAllOpenFiles();
	      }
    }
    
    public void setTPFMacrosFile(
    		String fileName,
    		boolean macro_file_updated,
    		boolean update,
    		boolean re_parse)
    {
    	String oldFileName = getProperty("global.tpf_macro_file");
    	
    	// The same rules apply as for the user macro file: comparison ignores case, and
    	// macro_file_updated forces a reload.
    	boolean sameFileName = (fileName == null && oldFileName == null ) ||
    	                       (fileName != null && fileName.equalsIgnoreCase(oldFileName));
    	
    	if (!sameFileName || macro_file_updated)
    	{
    		if ( !sameFileName )
    		{
    			setProperty("global.tpf_macro_file", fileName);
    		}
    		if (update)
    		{
        		reloadInstructions(re_parse);
    		}
    	}
    }   

	/**
	 * Returns an int indicating what type of instruction follows the
	 * type specifier (like [TPF] or [TPFDF]) in an instructions/macro
	 * specification file we read.
	 * @param tag       string telling instruction type
	 */
	protected int getTypeOfTag(String tag) {

		tag = tag != null ? tag.trim() : null;
		
		int iType = super.getTypeOfTag(tag);
		// TPF tags are checked only when the base class did not recognise the tag and returned 0.
		if (iType == 0 && tag != null) {
			if (tag.equals("[TPF]"))
				return ITYPE_TPF;
			if (tag.equals("[TPFDF]"))
				return ITYPE_TPFDF;
			// This tag changes state but is not an instruction type, so 0 is still returned for
			// it.
			if (tag.equals("[NO_USER_OVERRIDES]"))
				_allowUserOverrides = false;
			
		}

		return iType;
	}

	/**
	 * Tell our base class that it is acceptable for the user/installation
	 * macro library to override older definitions.
	 * @param instructionList  instructions we are now loading
	 */
	public void loadInstrTable(OrderedInstructionList instructionList)
	{
		// Each load starts with overrides allowed. nextUserInstruction later narrows this to
		// _allowUserOverrides before the user file is read.
		_allowOverrides = true; //allow overrides initially. (If we are loading the TPF macro table
		                        //and find a [NO_USER_OVERRIDES] tag, user overrides are turned off).
		super.loadInstrTable(instructionList);
	}
	
	/**
	 * Support file types we know about.
	 * @param type          tag (like [TPF]) indicating kind of instructions
	 * @param lineX         instruction we are adding
	 * @param instructionList  instructions we are now loading
	 * @param replace       replacement flag                                        
	 */
	protected void createInstruction(int type, String lineX, OrderedInstructionList instructionList, boolean replace)
		throws MacroParseException {
		
		if (type == ITYPE_TPF) {
			instructionList.addInstruction(new TPFMacroInstructions(lineX), replace);
		} else if (type == ITYPE_TPFDF) {
			instructionList.addInstruction(new TPFDFMacroInstruction(lineX), replace);
		} else {
			super.createInstruction(type, lineX, instructionList, replace);
		}
	}
	
	
	boolean _readingMacroFile = false;
	boolean _readingUserMacroFile = false;
	private boolean _allowUserOverrides = true;
	/**
	 * Retrieve our next instruction, if we are reading from an external
	 * file for instruction build-up
	 * @return String containing the next line in a file
	 */
	public String nextInstruction() {
		// Instruction lines come from three sources in turn: the base class, then the TPF macro
		// file (or the built-in resource), then the user macro file. Each source ends with null,
		// so a null from one source only means moving on to the next.
		String next = super.nextInstruction();                       //super class first, then self
		if (next == null){
			// The flag makes the line counter restart once, when the TPF source begins, and not on
			// every call while that source is being read.
			if (!_readingMacroFile) {
				_lineNumber = 0;
				_readingMacroFile = true;
			}
			File macroFile = getReadableTPFMacroFile();
			if (macroFile != null) {
				_macroFileName = macroFile.getAbsolutePath();
			}
			else {
				// This name is used when no TPF macro file was located and the built-in resource
				// is read instead.
				_macroFileName = "Internal:TPFHLAsmParser:tpfhlasm.dat";
			}

			// continue with nextTPFInstruction
			next = nextTPFInstruction();                             //load the TPF file instead
			if (next == null) {
				if (!_readingUserMacroFile) {
					_lineNumber = 0;
					_readingUserMacroFile = true;
				}
				macroFile = getUserMacrosFile();
				// continue with next UserInstruction
				next = nextUserInstruction();
				if (macroFile != null) {
					_macroFileName = macroFile.getAbsolutePath();
				}
				else {
					_macroFileName = "unknown";
				}
			}

		}
		else {
			// A line from the base class means a new load cycle has started, so both later sources
			// must restart their line counters when reached again.
			_readingMacroFile = false;
			_readingUserMacroFile = false;
		}
		return next;                                                        //and return value
	}

	protected String nextUserInstruction() {
		if (userMacrosRead) {
			return null;
		}
		if (userReader == null) {
			try {
				// if user files load after TPF, treat possible instruction
				// replacements as new instructions.
				_replaceInst = false;
				
				// The TPF user macro file has additional rules
				// about overriding/adding to the macros defined
				// by the system. Set the parser's override flag based
				// on whether the user macro file requested this
				_allowOverrides = _allowUserOverrides;
				
				File loaded_user_macro_file = getUserMacrosFile();
				
				// userMacrosRead stays false here, so each later call tries again to locate the
				// file.
				if ( loaded_user_macro_file == null )
				{
					//We don't have an immediately readable file, so just leave.
					return null;
				}		
				
				userReader = new BufferedReader(new FileReader( loaded_user_macro_file ));

				// A "[TPF]" tag is handed out before the first file line, so the user file's lines
				// are built as TPF macro instructions unless the file sets its own tag.
				return "[TPF]";
			} catch (FileNotFoundException fnfe) {
				return null;
			}
		}

		try {
			String line = userReader.readLine();
			
			if (line != null) {
				return line;
			}
			userReader.close();

			// all instruction lines have been read from the external file.
			_resetReplacedInstructions = true;
		} catch (IOException ioe) {
		}
		// This is reached at end of file and after a read error alike, so a failed read is not
		// retried in this load cycle.
		userMacrosRead = true;
		return null;
	}

	/**
	 * Retrieve our next instruction, if we are reading from an external
	 * file for instruction build-up
	 * @return String containing the next line in a file
	 */
	protected String nextTPFInstruction() {
        if (tpf_instructions_loaded) {
            return null;
        }
        if (tpf_instruction_reader == null) {
            try {
                // if TPF files load after user files, treat possible instruction
                // replacements as new instructions.
                _replaceInst = false;
                
                File tpfMacroFile = getReadableTPFMacroFile();
                if (tpfMacroFile != null) {
                	tpf_instruction_reader = new BufferedReader(new FileReader(tpfMacroFile));
                	// As with the user file, "[TPF]" precedes the file's lines. The built-in
                	// resource gets no such tag, so its own tags decide the instruction types.
                	return "[TPF]";
                }
                else
                {
                	tpf_instruction_reader = getInternalTPFMacroFile();
                	
                	// Neither a file nor the resource can be read, so loading is marked finished
                	// and later calls end at once.
                	if ( tpf_instruction_reader == null )
                	{
                		//No file to read. Let's be done!
                		tpf_instructions_loaded = true;
                		return null;
                	}
                }
            }
            catch (FileNotFoundException fnfe) {
                return null;
            }
        }

        try {
        	String line = tpf_instruction_reader.readLine();
        	
            if (line != null) {
                return line;
            }
            tpf_instruction_reader.close();

            // all instruction lines have been read from the external file.
            _resetReplacedInstructions = true;
        }
        catch (IOException ioe) {
            //don't log an error when there is no instructions file to read
        }
        // This is set at end of file and after a read error alike, so later calls return null
        // until the loading flags are reset.
        tpf_instructions_loaded = true;
        return null;
    }
	
	public File getReadableTPFMacroFile()
	{
        File local_location = null;
    	
    	String unc_or_drive_letter = getTPFMacrosFileName();
    	
    	IFileLocator fileLocator = getFileLocator();
        if (fileLocator != null)
        {
        	local_location = fileLocator.locateFile(unc_or_drive_letter);           
            
        }
    	return local_location;
	}

	protected BufferedReader getInternalTPFMacroFile()
	{
		BufferedReader br = null;
		try {
			// If the resource is absent, getResourceAsStream returns null and the
			// InputStreamReader constructor throws; the catch turns that into a null result.
			br = new BufferedReader(new InputStreamReader(TPFHLAsmParser.class.getResourceAsStream("tpfhlasm.dat")));
		}
		catch (Exception e)
		{}
		
		return br;
	}
	
	public String getTPFMacrosFileName()
	{
		return getProperty("global.tpf_macro_file");
	}
	
	/**
	 * Clear the instruction table
	 * In particular, make sure to clear our TPF instruction table.
	 */
	 public void clearInstructionTable() {
		 // Resetting the loading flags and dropping the readers makes the next load reopen the TPF
		 // and user sources from the start.
		 tpf_ii = 0;
		 userMacrosRead = false;
		 userReader = null;
		 tpf_instructions_loaded = false;
		 tpf_instruction_reader = null;
		 super.clearInstructionTable();
	 }	
	 public void setPUTLevelString(String s_put_level,
			                       boolean update,
			                       boolean re_parse)
	 {	
		 int i_put_level = -1;
		 
		 // A null string maps to -1, which clears the level. Text that is not an integer returns
		 // early and leaves the level as it was. " 12 " parses to 12.
		 if (s_put_level != null)
		 {
			 try
			 {
				 i_put_level = Integer.parseInt(s_put_level.trim());
			 }
			 catch(Exception e)
			 {
				 return;
			 }
		 }
		 
		 setPUTLevel(i_put_level, update, re_parse);
	 }
	 
	 
	 public void setPUTLevel(int i_put_level,
			                 boolean update,
			                 boolean re_parse)
	 {		 
		 // A stale current level outside MIN_PUT_LEVEL..MAX_PUT_LEVEL (0..1000) is first treated
		 // as "none", so a valid new value is never compared against it.
		 if ( current_put_level != -1 &&
			  (current_put_level < TPFHLAsmParserConstants.MIN_PUT_LEVEL ||
			   current_put_level > TPFHLAsmParserConstants.MAX_PUT_LEVEL) )
		 {
			 //The current value is not within the defined range
			 current_put_level = -1;				 
		 }
		 
		 // Out-of-range values are ignored and the current level is kept. -1 is always accepted
		 // and clears the level. For example, at level 5, a request for 1500 leaves 5, and a
		 // request for 5 returns without a reparse.
		 if (i_put_level == current_put_level || 
				 ((i_put_level < TPFHLAsmParserConstants.MIN_PUT_LEVEL ||
				   i_put_level > TPFHLAsmParserConstants.MAX_PUT_LEVEL) && 
				   i_put_level != -1))
		 {
			 //The user has set a bad PUT level,
			 //or has set a PUT level which is 
			 //already in use (hence what's the point
			 //in reparsing?).
			 return;
		 }
		 current_put_level = i_put_level;
		 
		 if (re_parse)
		 {
			 performReParse();
		 }
	 }
	 
	 public void setSystemLevel(String systemLevel){
		 
		 this.systemLevel = systemLevel;
		 
	 }

	public int getPUTLevel()
	{
		return current_put_level;
	}

	/**
	 * Get a string of text to use when showing the document's current
	 * PUT level to the user.
	 * @return String string to show the user
	 */
	public String getPUTLevelString()
	{
		if (current_put_level == TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE)
		{
			return retrieveMessage("HLASM.displayNoPUTlevel", null);
		}
		else
		{
			String putNumber = String.valueOf(current_put_level);
			// Levels below 10 are shown with two digits: 7 gives "07", while 123 stays "123".
			if (current_put_level < 10)
			{
				putNumber = "0" + current_put_level;
			}
			return retrieveMessage("HLASM.displayPUTLevel", putNumber);
		}
	}
	 
	public String getSystemLevel(){
		return systemLevel;
	}
	
	/** (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.HLAsmParser#getParserPropertiesFileName()
	 */
    public String getParserPropertiesFileName()
    {
    	// The same switch that controls the TPF menu items and style also picks which of the two
    	// profiles is read.
    	if(MacroExtensionPointManager.getInstance().isShowMacroTypes()){
    		return TPFHLAsmParserConstants.PROFILE_NAME;
    	}else{
    		return TPFHLAsmParserConstants.PROFILE_RDz_NAME;
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.HLAsmParser#parseAll()
	 */
    public void parseAll()
    {
    	super.parseAll();
        
    }

    /* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.HLAsmParser#parseElement(int)
	 */
    public void parseElement(int changedElement){

    	//Don't parse the changed element while proposals are being displayed.
    	if (showingProposals)
    		return;
    	
    	super.parseElement(changedElement);
    }

	public void setShowingProposals(boolean shownTip){
		showingProposals = shownTip;
	}

	
	/* ==========================================================================
	 * The following are added to address state needing "resetting" in 
	 * the parser other than the basic HLAsmParser parse throughout a
	 * single cycle.
	 * ==========================================================================
	 */
	
	/**
	 * Resets properties we need for TPF to operate properly. These are
	 * based on preference values, but we can't rely on them being taken
	 * care of by user actions, so we solve the user-action problem by
	 * setting them when we initialize the parser.
	 */
	protected void setTPFSpecificDefaultPreferences()
	{	
		setTPFMacrosFile(getProperty("global.tpf_macro_file"), false, false, false);
		setUserMacrosFile(getProperty("global.tpf_user_macro_file"), false, false, false);
		
		// This applies the document's default PUT level without a reparse. A value that is not an
		// integer leaves the level unchanged.
		setPUTLevelString(getProperty("default.tpf_put_level"), false, false);
	}  
	
	protected void resetInstructionTableLoadingFlags()
	{
		super.resetInstructionTableLoadingFlags();
		tpf_ii = 0;
		userMacrosRead = false;
		userReader = null;
		tpf_instructions_loaded = false;
		tpf_instruction_reader = null;
	}
	
	/**
	 * We may have several versions of a single instruction (for instance
	 * "PRINT" may appear several times, but with different requirements
	 * based on the PUT level of the parsed document. Thus here we are
	 * given an instruction name, but here we choose which instruction 
	 * of potentially several instructions by that name we want to apply.
	 */
	protected IInstruction getInstruction(String instruction_name, boolean case_sensitive)
	{
		// A name may have several definitions, chained through getNextInstruction, each valid for
		// some PUT levels.
		IInstruction inst = getCurrentInstructions().findInstruction(instruction_name, case_sensitive);
		
		//We have found something, now check the PUT level (if the field is set).
		if (inst instanceof MacroInstruction && current_put_level > TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE)				
		{
			MacroInstruction macro = (MacroInstruction)inst;
			if ( !macro.isSupportedPUTLevel(current_put_level) )
			{
				//We're at the first macro, but we are not supported under the current PUT level.
				//Check if we have later macros.
				if (macro.getNextInstruction() instanceof MacroInstruction)
				{
					macro = (MacroInstruction)macro.getNextInstruction();
					if ( macro.isSupportedPUTLevel(current_put_level) )
					{
						return macro;
					}
				}
				
				//See if any further macro in the list is supported.
				boolean ok = false;
				while (macro.getNextInstruction() != null &&
					   macro.getNextInstruction() instanceof MacroInstruction)
				{
					macro = (MacroInstruction)macro.getNextInstruction();
					if (macro.isSupportedPUTLevel(current_put_level))
					{
						ok = true;
						inst = macro;
						break;
					}
				}
				
				// No definition in the chain supports the level, so the name is treated as
				// unknown.
				if (!ok)
				{
					inst = null;
				}				
			}
		}
		
		return inst;
	}
	
	/**
	 * Returns the current instruction list. If the TPF instructions have not
	 * yet been loaded, creates a new instruction list and loads it first.
	 * 
	 * @return		The current instruction list.
	 */
	public OrderedInstructionList getCurrentInstructionList()
	{
		
		// The list is static, so it is loaded once and shared by every parser instance until it is
		// set back to null.
		if ( tpf_loaded_instructions == null )
		{
			//The TPF instructions have to be loaded by the time that this routine 
			//is called. If we couldn't find a system macro file, we have internal
			//macros to fall back on.
			tpf_loaded_instructions = new OrderedInstructionList();
			 ii = 0;
			 loadInstrTable(tpf_loaded_instructions);
		}
		
		if ( !instructionsSet )
		{
			setCurrentInstructionList(tpf_loaded_instructions);

		}
		
		return super.getCurrentInstructionList();
	}
	
	public void setCurrentInstructionList(OrderedInstructionList list)
	{
		super.setCurrentInstructionList(list);
		
		instructionsSet = true;
	}
	
	public void performReParse()
	{
		super.performReParse();
	}

	@Override
	protected InstructionsAndHLAsmSettingsMap loadInstructions(
			InstructionsAndHLAsmSettingsMap defaultInstructions) {
		
		/* load the TPF file(s) */
		return MacroFilesMaps.getInstructions(getTPFMacrosFileName(), getUserMacrosFileName(), view, _CICSLevel);
	}
	
}
