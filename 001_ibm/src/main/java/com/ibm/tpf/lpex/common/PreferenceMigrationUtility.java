package com.ibm.tpf.lpex.common;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility class for obtaining preferences values used by a previous release
 * 
 *
 */
public class PreferenceMigrationUtility {

	private static TPFHLAsmParser dummyParser = null;
	private static TPFCPPParser dummyCPPParser = null;

	private final static String OLD_PARSER_USER_MACRO_F1_HELP_FILE = "global.tpf_user_macro_f1_help_file"; //$NON-NLS-1$

	private static final String S_DEFAULT_TPF_MACROS_FILE = "%TPFSHARE%\\tpfhlasm.dat"; //$NON-NLS-1$

	private static final String S_HLASM_INITIAL_COMMANDS_DEFAULT = "set tabs 10 16 40 72 ; set insertMode off"; //$NON-NLS-1$

	private static final String S_CPP_INITIAL_COMMANDS_DEFAULT = ""; //$NON-NLS-1$

	private static InitialCommandsParseResult initalCommandsInfo = null;
	private static InitialCommandsParseResult cppInitialCommandsInfo = null;
	
	/**
	   * Determines whether any editor settings were customized
	   * in the previous release.
	   * returns true if any were customized
	   * @return boolean 
	   */
	  public static boolean customizedEditorSettingsExist() {
		  // The checks stop at the first customized setting found. A missing or empty file name
		  // counts as unchanged, and so does a string equal to the old default.
		  boolean changed = false;
		  // check for color file
		  if (getColorFileName() != null && getColorFileName().length() > 0) {
			  changed = true;
		  // check for macro file
		  } else if (getUserMacrosFileName() != null && getUserMacrosFileName().length() > 0) {
			  changed = true;
		   //check to see if user macros by f1 help file has been set
		  } else if (getUserMacroF1HelpFilesForHLAsm().size() > 0) { 
			  changed = true;
		// check to see if tpf macros file has been changed
		  } else if (getTPFMacrosFileName(false) != null && !(getTPFMacrosFileName().equals(S_DEFAULT_TPF_MACROS_FILE))) {
			  changed = true;
		// check to see if initial commands has been changed
		  } else if (getInitialCommandsString() != null && !(getInitialCommandsString().equals(S_HLASM_INITIAL_COMMANDS_DEFAULT))) {
			  changed = true;
		  } else if (getInitialCommandsStringCPP() != null && !(getInitialCommandsStringCPP().equals(S_CPP_INITIAL_COMMANDS_DEFAULT))) {
			  changed = true;
		// check for auto comment preference 
		  } else if (isAutoCommentOnForHLAsm()) { 
			  changed = true;
		//check to see user macros by f1 help file has been set
		  } else if (getUserMacroF1HelpFilesForCPP().size() > 0) { 
			  changed = true;
		  } else if (isAutoCommentOnForCPP()) { 
			  changed = true;
		  }
		  
		  return changed;
	   }
	  
	  /**
	   * Obtains the default HLASM Initial Commands found in a previous release
	   * 
	   * @return The default command string
	   */
      public static String getDefaultHLAsmInitialCommands() 
	  {
		  return S_HLASM_INITIAL_COMMANDS_DEFAULT;
	  }
      /**
	   * Obtains the default CPP Initial Commands found in a previous release
	   * 
	   * @return The default command string
	   */
      public static String getDefaultCPPInitialCommands() 
	  {
		  return S_CPP_INITIAL_COMMANDS_DEFAULT;
	  }
      
      /**
       * Obains the HLASM Initial Commands that were set in the previous release AFTER
       * removing commands related to automatic commenting.
       * 
       * @return The original commands minus any automatic commenting options.
       */
      public static Vector<?> getInitialCommands() {
    	  // The parse result is cached after the first call and shared with
    	  // isAutoCommentOnForHLAsm and getAutoCommentBaseCommentForHLAsm, so later preference
    	  // changes are not seen.
    	  if (initalCommandsInfo == null) {
				String unSeparatedCommands = getDummyParser().getInitialCommands();				
				initalCommandsInfo = parseInitialCommands(unSeparatedCommands, S_HLASM_INITIAL_COMMANDS_DEFAULT);
			}
			return initalCommandsInfo.getReducedInitialCommands();

      };
	
		/**
		 * Obains the CPP Initial Commands that were set in the previous release AFTER
		 * removing commands related to automatic commenting.
		 * 
		 * @return The original commands minus any automatic commenting options.
		 */
	  public static Vector<String> getInitialCommandsCPP() {
		  // The parse result is cached after the first call and shared with isAutoCommentOnForCPP
		  // and getAutoCommentBaseCommentForCPP.
		  if (cppInitialCommandsInfo == null) {
				String unSeparatedCommands = getDummyCPPParser().getInitialCommands();				
				cppInitialCommandsInfo = parseInitialCommands(unSeparatedCommands, S_CPP_INITIAL_COMMANDS_DEFAULT);
			}
			return cppInitialCommandsInfo.getReducedInitialCommands();
		};

	  /**
	   * Obtains the HLASM user macros f1 help files
	   * 
	   * @return A Vector containing the display names of the user macros f1 help files.
	   */
		  public static Vector<String> getUserMacroF1HelpFilesForHLAsm() 
		  {
			  // An unset property gives an empty Vector, never null, so callers can call size()
			  // directly.
			  Vector<String> helpFileNames = new Vector<String>();
			  String unSeparatedHelpFileNames = getDummyParser().getProperty(OLD_PARSER_USER_MACRO_F1_HELP_FILE);
			  if (unSeparatedHelpFileNames != null) {
				HelpFileLocation[] allFiles = HelpFileLocation.getHelpFilesFromString(unSeparatedHelpFileNames);
				
				for (int i = 0; i < allFiles.length; i ++) {
					helpFileNames.addElement(allFiles[i].getDisplayName());
				}
					return helpFileNames;
			  } else {
				  return helpFileNames;
			  }
			  
		  };
		
		/**
		 * Obtains the TPF macros file name, using the default if none was set.
		 * 
		 * @return The TPF Macros file name string
		 */
		  public static String getTPFMacrosFileName() {
			  return getTPFMacrosFileName(true);
		  };
		  
		/**
		 * Obtains the HLASM user macros file name.
		 * 
		 * @return The user macros file name string
		 */
		  public static String getUserMacrosFileName() {
			  return getDummyParser().getUserMacrosFileName();
		  };
		  /**
		   * Obtains the HLASM custom color file name.
		   * 
		   * @return The custom color file name string
		   */
		  public static String getColorFileName() {
			  return getDummyParser().getProperty("global.custom_color_file"); //$NON-NLS-1$
		  };
		  
	  	/**
	  	 * Determines whether automatic commenting was turned on for HLASM.
	  	 * 
	  	 * @return true if AutoCommenting was set to on, and false otherwise.
	  	 */
		  public static boolean isAutoCommentOnForHLAsm() {
			  if (initalCommandsInfo == null) {
					String unSeparatedCommands = getDummyParser().getInitialCommands();				
					initalCommandsInfo = parseInitialCommands(unSeparatedCommands, S_HLASM_INITIAL_COMMANDS_DEFAULT);
				}
				return initalCommandsInfo.isAutoCommentOn();
			
		  };

	  	/**
	  	 * Obtains the base comment used by automatic commenting for HLASM.
	  	 * 
	  	 * @return The base comment
	  	 */
		  public static String getAutoCommentBaseCommentForHLAsm() {
			  if (initalCommandsInfo == null) {
					String unSeparatedCommands = getDummyParser().getInitialCommands();
					initalCommandsInfo = parseInitialCommands(unSeparatedCommands, S_HLASM_INITIAL_COMMANDS_DEFAULT);
				}
				return initalCommandsInfo.getBaseComment();
		  }

		  /**
		   * The parser is built once over a throwaway view and is only used to read the stored
		   * preferences of the previous release.
		   */
		  private static TPFHLAsmParser getDummyParser() {
			  if (dummyParser == null) {
				  LpexView tempView = new LpexView();
				  dummyParser = new TPFHLAsmParser(tempView);
			  }
			  return dummyParser;
		  }
		  /**
		   * Private method to retrieve TPF macros file name
		   * 
		   * @param use_defaults flag that tells us to allow defaults or not
		   * @return The TPF Macros file name string
		   */
			  private static String getTPFMacrosFileName(boolean use_defaults) {
				  String tpfParser = getDummyParser().getTPFMacrosFileName();
				  if (tpfParser == null && use_defaults) {
					  tpfParser = S_DEFAULT_TPF_MACROS_FILE;
				  }
				  return tpfParser;
			  };
			  
		  /**
		   * Private method to retrieve initial commands
		   * 
		   * @return The command string
		   */
		  private static String getInitialCommandsString() {
			  return getDummyParser().getInitialCommands();
		  };
		  
		  /**
		   * Private method to retrieve CPP initial commands
		   * 
		   * @return The command string
		   */
		  private static String getInitialCommandsStringCPP() {
			  return getDummyCPPParser().getInitialCommands();
		  };
	  
	  /**
	   * Analyzes a specific command to determine if it is an autocomment command.
	   * 
	   * @param command The single, isolated command to analyze.
	   * @return The details of the command; it is marked as an autocomment command if it
	   * is to be removed from the initial commands collection.
	   *
	   */
	  private static AutoCommentCommandParameters analyzeAutoCommentCommand(String command) {
			
			AutoCommentCommandParameters commandInfo = new AutoCommentCommandParameters();
			
			// Only a command beginning with the autocomment starter is examined. Anything else
			// comes back with isAutoCommentCommand false and stays in the command list.
			if ((command != null) && (command.startsWith(AutoCommenter.getAutoCommentCommandStarter())))
			{
				// this is an auto comment command, so determine what it's telling us to do
				String nextToken;
				LpexStringTokenizer commandTokens = new LpexStringTokenizer(command);
				// The first token is the starter itself and is skipped.
				commandTokens.nextToken(); // this will return the "autocomment"
				
				if (commandTokens.hasMoreTokens()) {
					
					// get the next token in order to determine if this is "on" or "off" command
					nextToken = commandTokens.nextToken();
					
					// if it says "on", then parse out the other parameters if there are any
					if (nextToken.compareToIgnoreCase(AutoCommentMessages.getMessage("S_ON")) == 0) { //$NON-NLS-1$
						String profile_name = AutoCommentMessages.getMessage("S_DEFAULT"); //$NON-NLS-1$
						String base_code = ""; // is there an optional parameter that we can use for base comment? //$NON-NLS-1$
						
						// With "on" there are three forms. "on" alone sets nothing. "on X" means
						// base comment X with the default profile. "on P X" means profile P with
						// base comment X.
						if (commandTokens.hasMoreTokens())
						{
							// there is an additional parameter...
							// we don't know yet if this is a profile or built-in base comment at this
							// point, so just store it for now...
							nextToken = commandTokens.nextToken();
							profile_name = LpexStringTokenizer.trimQuotes(nextToken);
							
							if (commandTokens.hasMoreTokens())
							{
								// there is a third parameter...
								// so we know that this must be a base comment now...
								nextToken = commandTokens.nextToken();
								base_code = LpexStringTokenizer.trimQuotes(nextToken);
							}
							else
							{
								// must have only been a base comment
								base_code = profile_name;
								profile_name = AutoCommentMessages.getMessage("S_DEFAULT"); //$NON-NLS-1$
							}
						}
						
						// ignore the auto comment command if it specified a non-default profile
						if (base_code != null && base_code.length() > 0 && profile_name.compareToIgnoreCase(AutoCommentMessages.getMessage("S_DEFAULT")) == 0) { //$NON-NLS-1$
							commandInfo.baseComment = base_code;
							commandInfo.isAutoCommentCommand = true;
							commandInfo.isTurnedOn = true;
						}
					}
					// not "on" so check whether it says "off"
					else if (nextToken.compareToIgnoreCase(AutoCommentMessages.getMessage("S_OFF")) == 0) { //$NON-NLS-1$
						commandInfo.isAutoCommentCommand = true;
						commandInfo.isTurnedOn = false;
			  		}
				}
			}
			
			return commandInfo;
	  }
	  
	  /**
	   * Parses initial commands into the separate commands, while also separating the autocomment
	   * command into its own attribute.
	   * 
	   * @param unseparatedCommands Commands that have not been separated yet
	   * @param defaultCommandString Commands to use when no commands were given
	   * @return a collection with AutoCommentCommand removed from it
	   */
	  public static InitialCommandsParseResult parseInitialCommands(String unseparatedCommands, String defaultCommandString) {
		  // The local variable hides the static HLASM cache of the same name. Only the returned
		  // result is stored by callers.
		  InitialCommandsParseResult initalCommandsInfo = new InitialCommandsParseResult();
		  Vector<String> initialCommands = new Vector<String>();
		  // A null string means the previous release never set the commands, so the default is
		  // parsed and the result is flagged as default.
		  if (unseparatedCommands == null) {
			  unseparatedCommands = defaultCommandString;
			  initalCommandsInfo.setIsCommandListDefault(true);
		  }
		  if (unseparatedCommands != null) {
			  // Commands are split on ";" and trimmed. For example, "set tabs 10 16 40 72 ; set
			  // insertMode off" gives "set tabs 10 16 40 72" and "set insertMode off". The empty
			  // CPP default gives an empty list.
			  StringTokenizer commands = new StringTokenizer(unseparatedCommands, ";"); //$NON-NLS-1$
			  while (commands.hasMoreTokens()) {
				  String next_command = commands.nextToken().trim();		
				
				  AutoCommentCommandParameters commandDetails = analyzeAutoCommentCommand(next_command);
				  if (commandDetails.isAutoCommentCommand) {
					  // When several autocomment commands appear, the last one sets the on or off
					  // state. The base comment is replaced only by an "on" command, so a later
					  // "off" leaves the earlier base comment in place.
					  initalCommandsInfo.setIsAutoCommentOn(commandDetails.isTurnedOn);
					  if (commandDetails.isTurnedOn) {
						  initalCommandsInfo.setBaseComment(commandDetails.baseComment);
					  }
				  } else {
					  initialCommands.addElement(next_command);
				  }
			  }
		  }
		  
		  initalCommandsInfo.setInitialCommandsList(initialCommands);
		  
		  return initalCommandsInfo;
	  }
	  
	  /**
	   * Same as getUserMacroF1HelpFilesForHLAsm but reads the C/C++ parser property. An unset
	   * property gives an empty Vector.
	   */
	  public static Vector<String> getUserMacroF1HelpFilesForCPP() 
	  {
		  Vector<String> helpFileNames = new Vector<String>();
		  String unSeparatedHelpFileNames = getDummyCPPParser().getProperty("global.c_cpp_user_macro_f1_help_file"); //$NON-NLS-1$
		  if (unSeparatedHelpFileNames != null) {
			HelpFileLocation[] allFiles = HelpFileLocation.getHelpFilesFromString(unSeparatedHelpFileNames);
			
			for (int i = 0; i < allFiles.length; i ++) {
				helpFileNames.addElement(allFiles[i].getDisplayName());
			}
				return helpFileNames;
		  } else {
			  return helpFileNames;
		  }
		  
	  };
	  /**
	   * Built lazily over a throwaway view, like the HLASM parser, only to read stored CPP
	   * preferences.
	   */
	  private static TPFCPPParser getDummyCPPParser() {
		  if (dummyCPPParser == null) {
			  LpexView tempView = new LpexView();
			  dummyCPPParser = new TPFCPPParser(tempView);
		  }
		  return dummyCPPParser;
	  }
	  
	  public static boolean isAutoCommentOnForCPP() {
		  if (cppInitialCommandsInfo == null) {
				String unseparatedCPPCommands = getDummyCPPParser().getInitialCommands();				
				cppInitialCommandsInfo = parseInitialCommands(unseparatedCPPCommands, S_CPP_INITIAL_COMMANDS_DEFAULT);
			}
			return cppInitialCommandsInfo.isAutoCommentOn();
	  }
	  
	  public static String getAutoCommentBaseCommentForCPP() {
		  if (cppInitialCommandsInfo == null) {
				String unseparatedCPPCommands = getDummyCPPParser().getInitialCommands();				
				cppInitialCommandsInfo = parseInitialCommands(unseparatedCPPCommands, S_CPP_INITIAL_COMMANDS_DEFAULT);
			}
			return cppInitialCommandsInfo.getBaseComment();
	  }
}
