package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.util.ExtendedString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TPFHLAsmParser extends HLAsmParser
{

	static int tpf_ii = 0;
	
	/**
	 * Static, like the reader below, so it is shared by every parser instance. Once set, the TPF
	 * macros file is not read again until clearInstructionTable resets it.
	 */
	private static boolean tpf_instructions_loaded = false;

	/**
	 * Flag which indicates if the parser is attempting to show code
     * assist proposals.
	 */
    private boolean showingProposals = false;
	
	
	//reader used to read TPF specific instructions
	private static BufferedReader tpf_instruction_reader = null;
	
	//the PUT level currently in use, or NO_PUT_LEVEL_IN_USE if none is set
	int current_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
	

    public static final String S_TPF_MACRO_FILE_NAME_PREFIX = TPFParserResources.getMessage("TPFHLAsmParser.queryTPFMacFilePrefix");
    public static final String S_TPF_USER_MACRO_HELP_FILE_PREFIX = TPFParserResources.getMessage("TPFHLAsmParser.queryTPFUserMacHelpFilePrefix");
    public static final String S_RELOAD_USER_MACRO_FILE = TPFParserResources.getMessage("TPFHLAsmParser.reloadUserMacroFileSuccess");
    public static final String S_RELOAD_TPF_MACROS_FILE = TPFParserResources.getMessage("TPFHLAsmParser.reloadTPFMacrosFileSuccess");
    public static final String S_RELOAD_USER_MACRO_F1_HELP_FILE = TPFParserResources.getMessage("TPFHLAsmParser.reloadUserMacroF1HelpFileSuccess");


	
	/**
	 * element classes of TPF and TPFDF macro lines
	 **/
	static final String CLASS_TPFMACRO = "tpfMacro";
	static final String CLASS_TPFDFMACRO = "tpfdfMacro";
	private long classTpfMacro;
	/**
	 * Class bit masks returned by registerClass for the two element classes.
	 */
	private long classTpfdfMacro;
	
	private static final int ITYPE_TPF = 20;
	private static final int ITYPE_TPFDF = 21;
	
	/**
	 * current element being parsed for proposals for code assist invocations.
	 */
	private int current_code_assist_element = 0;
	
    // resolver used to look up F1 help for user macros
    private static ILSHHelpFileManager F1_resolver = null;
	
	public TPFHLAsmParser(LpexView lpexView)
	{
		super(lpexView);
		
		// Registering the TPF classes and adding them to classAll lets the parser include them in
		// the classes it handles.
		classTpfMacro = view.registerClass(CLASS_TPFMACRO);
		classTpfdfMacro = view.registerClass(CLASS_TPFDFMACRO);
		classAll |= classTpfMacro | classTpfdfMacro;
		
		createTPFLpexActions();
		
		// All update flags are false here, so building a parser stores the preferences without
		// loading the table or reparsing.
		setTPFSpecificDefaultPreferences();
	}
	
	public void setCurrentCodeAssistElement(int element)
	{
		current_code_assist_element = element;
	}
	
	/**
	 * return a reference to the ordered instruction list
	 */
	public static OrderedInstructionList getInstructions()
	{
		// This is the shared list that createInstruction adds TPF and TPFDF macros to.
		return loaded_instructions;
	}
	
	/**
	 * create and store TPF specific Lpex Actions
	 */
	private void createTPFLpexActions()
	{
		//defines the tpfMacros action, which shows only the tpfMacro and tpfdfMacro classes
		LpexAction lpexAction = new LpexAction()
        {
            public void doAction(LpexView lpxView)
            {
                // Clearing excludedClasses keeps an earlier exclusion from hiding the TPF macro
                // lines shown by this action.
                lpxView.doDefaultCommand("set includedClasses " + CLASS_TPFMACRO + " " + CLASS_TPFDFMACRO);
                lpxView.doDefaultCommand("set excludedClasses");
            }
            public boolean available(LpexView lpxView)
            {
                return true;
            }
        };
        view.defineAction("tpfMacros", lpexAction);
        
        //displays the current User Macros File Name
        LpexCommand lpexCommand = new LpexCommand()
        {
        	public boolean doCommand(LpexView lpxView, String commandText)
        	{
				lpxView.doDefaultCommand("set messageText " + 
                        retrieveMessage("HLASM.displayUserMacFile", getUserMacrosFileName())); 
        		return true;
        	}
        };
		view.defineCommand("queryUserMacrosFile", lpexCommand);        
        
        //allows the user to set the TPF User Macros File
        lpexCommand = new LpexCommand()
        {
        	public boolean doCommand(LpexView lpxView, String commandText)
        	{
        		// The command text is taken as the new file name. An unchanged name, ignoring
        		// case, loads nothing.
        		setUserMacrosFile(commandText, false, true, true);
        		lpxView.doCommand("queryUserMacrosFile");
        		return true;
        	}
        };
		view.defineCommand("setUserMacrosFile", lpexCommand); 
		
        //displays the current TPF Macros File Name
        lpexCommand = new LpexCommand()
        {
        	public boolean doCommand(LpexView lpxView, String commandText)
        	{
        		lpxView.doDefaultCommand("set messageText " + ExtendedString.substituteOneVariable(
        				S_TPF_MACRO_FILE_NAME_PREFIX, getTPFMacrosFileName())); 
        		return true;
        	}
        };
		view.defineCommand("queryTPFMacrosFile", lpexCommand);        
        
		//allows the user to set the TPF Macros File        
        lpexCommand = new LpexCommand()
        {
        	public boolean doCommand(LpexView lpxView, String commandText)
        	{
        		setTPFMacrosFile(commandText, false, true, true);
        		lpxView.doCommand("queryTPFMacrosFile");
        		return true;
        	}
        };
		view.defineCommand("setTPFMacrosFile", lpexCommand); 
		
		
		//displays the F1 help mapping file for user macros
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView lexpView, String commandText)
			{
				lexpView.doDefaultCommand("set messageText " + 
						ExtendedString.substituteOneVariable(TPFHLAsmParser.S_TPF_USER_MACRO_HELP_FILE_PREFIX,
						getUserMacroF1HelpFileName()));
				return true;
			}
		};
		view.defineCommand("queryUserMacroF1HelpFile", lpexCommand);
		
		//allows the user to set the F1 help map file to be used for finding user macro help
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView lexpView, String commandText)
			{
				setTPFUserMacrosF1HelpFile(commandText, false);
				lexpView.doCommand("queryUserMacroF1HelpFile");
				return true;
			}
		};
		view.defineCommand("setUserMacroF1HelpFile", lpexCommand);
		
		
		//allows the user to specify the PUT level which should be used when determining
		//what macros are in use in a given file
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView lexpView, String commandText)
			{
				// Text that is not a number or out of range leaves the level unchanged. The
				// following query shows the level actually in use.
				setPUTLevelString(commandText, true, true);
				lexpView.doCommand("queryPUTLevel");
				return true;			
			}
		};
		view.defineCommand("setPUTLevel", lpexCommand);
		
		//allows the user to see what put level is currently in use
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView lexpView, String commandText)
			{
				lexpView.doDefaultCommand("set messageText " + getPUTLevelString());
				return true;
			}
		};
		view.defineCommand("queryPUTLevel", lpexCommand);
		
		
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView view, String commandText)
			{
                (TPFHLAsmParser.this).setUserMacrosFile((TPFHLAsmParser.this).getUserMacrosFileName(), true, true, true);
                view.doDefaultCommand("set messageText " + S_RELOAD_USER_MACRO_FILE); 
				return true;
			}
		};
		view.defineCommand("reloadUserMacrosFile", lpexCommand); 
		
		
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView view, String commandText)
			{
                (TPFHLAsmParser.this).setTPFMacrosFile((TPFHLAsmParser.this).getTPFMacrosFileName(), true, true, true);
                view.doDefaultCommand("set messageText " + S_RELOAD_TPF_MACROS_FILE); 
				return true;
			}
		};
		view.defineCommand("reloadTPFMacrosFile", lpexCommand); 
				
		
		lpexCommand = new LpexCommand()
		{
			public boolean doCommand(LpexView view, String commandText)
			{
                (TPFHLAsmParser.this).setTPFUserMacrosF1HelpFile((TPFHLAsmParser.this).getUserMacroF1HelpFileName(), true);
                    
                view.doDefaultCommand("set messageText " + 
                        S_RELOAD_USER_MACRO_F1_HELP_FILE); 

				return true;
			}
		};
		view.defineCommand("reloadUserHelpFile", lpexCommand);
	}
	
	/**
	 * returns the popup view items, including the tpfMacros view
	 */
	public String getPopupViewItems()
	{
		// Items come in pairs: a message key, then the action name. "tpfMacros" must match the
		// action defined in createTPFLpexActions.
		return getLanguage() + ".popup.asmInstructions"
			+ " asmInstructions " +
				getLanguage() + ".popup.branches" + " branches " +
				getLanguage() + ".popup.tpfMacros" + " tpfMacros " +
				getLanguage() + ".popup.comments" + " comments " +
				"popup.errors" + " errors";
	}
	
	
	/**
	 * Override method from Lpex parser, also sets style "s" used for TPF macros
	 */
	public void setStyleAttributes(boolean colours)
	{
		super.setStyleAttributes(colours);
		
		//set style "s" (TPF macros) to blue when colours are used
		String background = com.ibm.lpex.core.LpexPaletteAttributes.background(view);
		// Blue on white when colours are on, otherwise the default attributes. Either is converted
		// against the view's palette background.
		if (colours)
		{
			String blue_style_attr = com.ibm.lpex.core.LpexPaletteAttributes.convert(
				"0 0 255 255 255 255", "255 255 255", background);
			setStyle("s", blue_style_attr);
		}
		else
		{
			String blue_style_attr = com.ibm.lpex.core.LpexPaletteAttributes.convert(
					ATTRIBUTES_DEFAULT, "255 255 255", background);
			setStyle("s", blue_style_attr);
		}
	}
	
	/***************************************************************************************************************************************************/
	/********************************* get and set methods for TPF Macro file names ******************************************************************/
	/***************************************************************************************************************************************************/
	public String getUserMacrosFileName()
	{
		return getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE);
	}

	/**
	 * locates and returns a File object which represents the current user macro file.
	 * @return a File object which represents the current user macro file.
	 */
	public File getUserMacrosFile()
	{
		StorableConnectionPath file_location = null;
		File local_location = null;
		String unc_or_drive_letter = getUserMacrosFileName();
		try
		{
			// A catch leaves local_location null, so callers get null when the path information is
			// invalid.
			file_location = ConnectionManager.createStorableConnectionPath(unc_or_drive_letter, 1);
			local_location = ConnectionManager.getReadableLocation(file_location);
		}
		catch (InvalidConnectionInformationException icie)
		{		
			//don't handle here
		}
		return local_location;                                                                               
	}
	
	public void setUserMacrosFile(String fileName, boolean macro_file_updated, boolean update, boolean re_parse)
	{
		String old_macros_file = getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE) ;
		
		// Names are compared ignoring case, so a name differing only in case is neither stored nor
		// reloaded unless macro_file_updated is true.
		boolean files_equal = (fileName == null && old_macros_file == null) || (fileName != null && fileName.equalsIgnoreCase(old_macros_file));
		if (files_equal && !macro_file_updated)
		{
			return;
		}
		if (!files_equal)
		{
			setProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE, fileName);
		}
		
		if (update)
		{
			// The table is cleared before loading so that the readers are reset and both files are
			// read from their first line.
			clearInstructionTable();
			loadInstrTable();
			if (re_parse)
				parseAllOpenFiles();
		}
	}
	
	public void setTPFMacrosFile(String fileName, boolean macro_file_updated, boolean update, boolean re_parse)
	{
		String old_macros_file = getProperty(TPFHLAsmParserConstants.PARSER_TPF_MACRO_FILE) ;
		
		boolean files_equal = (fileName == null && old_macros_file == null) || (fileName != null && fileName.equalsIgnoreCase(old_macros_file));
		if (files_equal && !macro_file_updated)
		{
			return;
		}
		if (!files_equal)
		{
			setProperty(TPFHLAsmParserConstants.PARSER_TPF_MACRO_FILE, fileName);
		}
		
		if (update)
		{
			clearInstructionTable();
			loadInstrTable();
			if (re_parse)
				parseAllOpenFiles();
		}
	}
	
	/**
	 * locates and returns a File object which represents the TPF Macros File.
	 * @return a File object which represents the TPF Macros File, or null if such
	 * a file could not be located.
	 */
	public File getReadableTPFMacroFile()
	{
		StorableConnectionPath file_location = null;
		File local_location = null;
		String unc_or_drive_letter = getTPFMacrosFileName();
		try
		{
			file_location = ConnectionManager.createStorableConnectionPath(unc_or_drive_letter, 1);
			local_location = ConnectionManager.getReadableLocation(file_location);
		}
		catch (InvalidConnectionInformationException icie)
		{		
			//don't handle here
		}
		return local_location;                                                                               
	}
	
	
	/**
	 * returns the name of the TPF macros file
	 * @return the TPF macros file name
	 */
	public String getTPFMacrosFileName()
	{
		return getProperty(TPFHLAsmParserConstants.PARSER_TPF_MACRO_FILE);
	}
	
	/**
	 * returns the F1 help mapping file Name to use to lookup user macro help
	 * @return the F1 help mapping file name
	 */
	public String getUserMacroF1HelpFileName()
	{
		return getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_F1_HELP_FILE);
	}
	
	public void setTPFUserMacrosF1HelpFile(String fileNames, boolean file_updated)
	{
		String old_F1_help_file = getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_F1_HELP_FILE) ;
		
		boolean files_equal =   (fileNames == null && old_F1_help_file == null) || 
								(fileNames != null && fileNames.equalsIgnoreCase(old_F1_help_file));
		
		if (files_equal && !file_updated)
		{
			return;
		}
        
		if (!files_equal)
		{
			setProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_F1_HELP_FILE, fileNames);
		}
		
		// Without a resolver the new name is only stored. Nothing is reloaded.
		if (F1_resolver != null)
		{
            F1_resolver.reloadHelpFiles(fileNames);
		}
	}
	
    public File getReadableF1HelpMappingFile()
    {
        StorableConnectionPath file_location = null;
        File local_location = null;
        String unc_or_drive_letter = getUserMacroF1HelpFileName();
        try
        {
            file_location = ConnectionManager.createStorableConnectionPath(unc_or_drive_letter, 1);
            local_location = ConnectionManager.getReadableLocation(file_location);
        }
        catch (InvalidConnectionInformationException icie)
        { 
            //don't handle here
        }
        return local_location;                                                                               
    }
	
	
	/***************************************************************************************************************************************************/
	/********************************** tag parsing methods ********************************************************************************************/
	/***************************************************************************************************************************************************/
	
	//overrides getTypeOfTag in parent
	protected int getTypeOfTag(String tag)
	{
		String just_tag = null;
		if (tag != null)
		{
			just_tag = tag.trim();
		}
		
		// The parent gets the trimmed tag. Only when it returns 0 are the exact, case-sensitive
		// "[TPF]" and "[TPFDF]" tags checked.
		int iType = super.getTypeOfTag(just_tag);
		
		if (iType == 0 && just_tag != null)
		{
			if (just_tag.equals("[TPF]"))
				iType = TPFHLAsmParser.ITYPE_TPF;
			else if (just_tag.equals("[TPFDF]"))
				iType = TPFHLAsmParser.ITYPE_TPFDF;
		}
		return iType;
	}
		
	// overrides createInstruction, allowing creation of TPF and TPFDF macro instructions
	protected void createInstruction(int type, String line)
	{
		if (type == TPFHLAsmParser.ITYPE_TPF)
		{
			loaded_instructions.addInstruction(new TPFMacroInstructions(line));
		}
		else if (type == TPFHLAsmParser.ITYPE_TPFDF)
		{
			loaded_instructions.addInstruction(new TPFDFMacroInstruction(line));
		}
		else
		{
			super.createInstruction(type, line);
		}
	}
	
	//after the parent's instructions, returns the lines of the TPF macros file and then of the user macros file
	public String nextInstruction()
	{
		// Instructions come in a fixed order: the parent's first, then the TPF macros file, then
		// the user macros file. Each file's first line is a synthetic "[TPF]" tag, so its lines
		// are created as TPFMacroInstructions until a tag inside the file changes the type.
		String nextMacro = super.nextInstruction();
		if (nextMacro == null)
		{
			nextMacro = nextTPFInstruction();
			
			if (nextMacro == null)
			{
				nextMacro = nextUserInstruction();
			}
		}
		return nextMacro;
	}
	
	protected String nextUserInstruction()
	{
		// When no user file is located, or it cannot be opened, this returns null without setting
		// userMacrosRead, so the lookup is repeated on the next call.
		if (userMacrosRead)
		{
			return null;
		}
		if (userReader == null)
		{
            try
            {
                File loaded_user_macro_file = getUserMacrosFile();
                
                if(loaded_user_macro_file != null)
                {
                    userReader = new BufferedReader(new FileReader(loaded_user_macro_file));
                    return "[TPF]";
                }
                else  return null;
            }
            catch (FileNotFoundException fnfe) {return null;}
		}
		try
		{
			String line;
			if ( (line = userReader.readLine()) != null)
			{
				return line;
			}
			// The flag is set both at end of file and after a read error, so reading ends either
			// way.
			userReader.close();
		}
		catch (IOException ioe) {}
		userMacrosRead = true;
		return null;
	}
	
	protected String nextTPFInstruction()
	{
		if (tpf_instructions_loaded)
		{
			return null;
		}
		if (tpf_instruction_reader == null)
		{
            try
            {
                File tpf_macro_file = getReadableTPFMacroFile();
                if (tpf_macro_file != null)
                {
                    tpf_instruction_reader = new BufferedReader(new FileReader(tpf_macro_file));
                    return "[TPF]";
                }
                else
                {
                    // A missing TPF macros file is marked as loaded, so it is not looked up again
                    // until clearInstructionTable.
                    tpf_instructions_loaded = true;
                    return null;
                }
            }
            catch (FileNotFoundException fnfe) {return null;}
		}
		try
		{
			String line;
			if ( (line = tpf_instruction_reader.readLine()) != null)
			{
				return line;
			}
			tpf_instruction_reader.close();
		}
		catch (IOException ioe) {}
		tpf_instructions_loaded = true;
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.lpex.hlasm.HLAsmParser#clearInstructionTable()
	 */
	public void clearInstructionTable()
	{
		// Resets static state as well, so the next load by any instance reads both macro files
		// again from the start.
		tpf_ii = 0;
		userMacrosRead = false;
		userReader = null;
		tpf_instructions_loaded = false;
		tpf_instruction_reader = null;
		super.clearInstructionTable();
	}
	
	/**
	 * given a String representation for a PUT level, try to validate and set that PUT level, and 
	 * then indicate that parsing should occur if this actually represents a valid OTHER put level 
	 * which is different then the PUT level currently in use
	 * @param s_put_level String respresentation of a PUT level which can be between 11 and 1000 inclusive
	 * @see TPFHLAsmParserConstants#MIN_PUT_LEVEL
	 * @see TPFHLAsmParserConstants#MAX_PUT_LEVEL 
	 */
	public void setPUTLevelString(String s_put_level, boolean update, boolean re_parse)
	{
		// A null string clears the PUT level. Text that is not an integer returns here and leaves
		// the current level unchanged.
		int i_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
		if (s_put_level != null)
		{
			try
			{
				i_put_level = Integer.parseInt(s_put_level);
			}
			catch (Exception e)
			{
				return;
			}
		}
		setPUTLevel(i_put_level, update, re_parse);
				
	}
	
			
	/**
	 * sets the put level to the specified put level, and 
	 * then indicate that parsing should occur if this actually represents a valid OTHER put level 
	 * which is different then the PUT level currently in use
	 * @see int constants NO_PUT_LEVEL_IN_USE, MIN_PUT_LEVEL, and MAX_PUT_LEVEL defined in 
	 * com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserConstants
	 */
	public void setPUTLevel(int i_put_level, boolean update, boolean re_parse)
	{
		// A stored level outside MIN_PUT_LEVEL..MAX_PUT_LEVEL is treated as no level. A new value
		// of -1 then counts as unchanged.
		if (current_put_level != TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE 
			&& (current_put_level < TPFHLAsmParserConstants.MIN_PUT_LEVEL || current_put_level > TPFHLAsmParserConstants.MAX_PUT_LEVEL))
		{
			current_put_level = TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE;
		}
		
		if (i_put_level != current_put_level)
		{
			// Out-of-range values such as 5 or 1001 are ignored without a message. For example,
			// with level 11 in use, 12 is stored and a reparse follows when re_parse is true.
			if ( (i_put_level >= TPFHLAsmParserConstants.MIN_PUT_LEVEL && i_put_level <= TPFHLAsmParserConstants.MAX_PUT_LEVEL) 
					|| i_put_level == TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE)
			{
				current_put_level = i_put_level;
				
				if (re_parse)
				{
	                performReParse();
				}
			}
		}
	}
	
	/**
	 * @return the current put level
	 * @see int constants NO_PUT_LEVEL_IN_USE, MIN_PUT_LEVEL, and MAX_PUT_LEVEL defined in 
	 * com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserConstants
	 */
	public int getPUTLevel()
	{
		return current_put_level;
	}
	
	public String getPUTLevelString()
	{
		String rv;
		if (current_put_level == TPFHLAsmParserConstants.NO_PUT_LEVEL_IN_USE)
			rv = retrieveMessage("HLASM.displayNoPUTlevel", null);
		else
			rv = retrieveMessage("HLASM.displayPUTLevel", String.valueOf(current_put_level));
		return rv;
	}	
	
	/**
	 * overrides parent and calls parent, then executes all parser specific
	 * default configuration steps
	 */
	protected void setDefaultPreferences()
	{
		super.setDefaultPreferences();

		setTPFSpecificDefaultPreferences();
	}
	
	/**
	 * called when parser is instantiated or when reseting preferences
	 */
	protected void setTPFSpecificDefaultPreferences()
	{
		setTPFMacrosFile(getProperty(TPFHLAsmParserConstants.PARSER_TPF_MACRO_FILE), false, false, false);
		setUserMacrosFile(getProperty(TPFHLAsmParserConstants.PARSER_USER_MACRO_FILE), false, false, false);
		// The PUT level comes from the document property and is applied without a reparse.
		setPUTLevelString(getProperty(TPFHLAsmParserConstants.DOCUMENT_PUT_LEVEL), false, false);
	}
	
	
	/**
	 * overrides parser to return a different profile preference file name
	 */
	public String getParserPropertiesFileName()
	{
		return TPFHLAsmParserConstants.PROFILE_NAME;
	}
	
	/**
	 * overrides parseAll in Parser to set the current PUT level 
	 * so that the correct TPF macros are used in parsing operand information
	 * @see #getPUTLevel()
	 * @see #setPUTLevel(int, boolean, boolean) 	 
	 */
	public void parseAll()
	{
		// The PUT level is held statically in TPFMacroInstructions and shared by all views, so
		// each parse sets its own view's level first.
		TPFMacroInstructions.setCurrentPUTLevel(getPUTLevel());
		super.parseAll();
	}
	
	/**
	 * overrides parseElement to indicate the current PUT level 
	 * so that the correct TPF macros to use in parsing operand information;
	 * nothing is parsed while code assist proposals are being shown
	 * @see #getPUTLevel()
	 * @see #setPUTLevel(int, boolean, boolean) 
	 */
	public void parseElement(int changedElement)
	{
        // While code assist proposals are shown, edits are not parsed at all, so elements parsed
        // in that time keep their previous parse results.
        if (showingProposals)
		{
			return;
		}

		// Set on every element parse for the same reason as in parseAll.
		TPFMacroInstructions.setCurrentPUTLevel(getPUTLevel());
		super.parseElement(changedElement);
	}
	
	/**
	 * indicates that the parser should be in pause mode because proposals
	 * are in the process of being obtained.
     * @param showing true if proposals are being obtained, otherwise false
	 */
    public void setShowingProposals(boolean showing)
	{
		showingProposals = showing;
	}

    
    public static void setHelpFileResolver(ILSHHelpFileManager resolver)
    {
        F1_resolver = resolver;
    }

    public static ILSHHelpFileManager getHelpFileResolver()
    {
        return F1_resolver;
    }
}
